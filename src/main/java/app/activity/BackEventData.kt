package app.activity

import android.window.BackEvent

/**
 * Progression d'un geste de retour systeme.
 */
class BackEventData(backEvent: android.window.BackEvent) {

    /**
     * Position X du point de contact.
     */
    val touchX: Float = backEvent.touchX

    /**
     * Position Y du point de contact.
     */
    val touchY: Float = backEvent.touchY

    /**
     * Avancement du geste de retour.
     */
    val progress: Float = backEvent.progress

    /**
     * Bord d'ou part le geste.
     *
     * @see BackEvent.EDGE_LEFT
     *
     * @see BackEvent.EDGE_RIGHT
     */
    val swipeEdge: Int = backEvent.swipeEdge

    /**
     * The four values were copied from the BackEvent at construction. Later changes to that event
     * are not shown here.
     */
    override fun toString(): String {
        return "BackEventCompat{touchX=$touchX, touchY=$touchY, " +
            "progress=$progress, swipeEdge=$swipeEdge}"
    }
}
