package app.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import com.zalvevex.deboh.ui.MainActivity
import java.util.concurrent.Executor
import tasks.DrawRunnable

// Execute le runnable recu au prochain dessin de la fenetre de l'activite.
class DrawDelayedExecutor(private val activity: MainActivity) :
    ViewTreeObserver.OnDrawListener, Runnable, Executor {
    /**
     * Only the last runnable given before a draw is kept. A second call before the draw replaces
     * the first one.
     */
    private var runnable: Runnable? = null
    var onDrawScheduled = false

    // au-dela de 10 s apres la creation, l'ecouteur de dessin est retire
    private val deadline = SystemClock.uptimeMillis() + 10000

    fun register(decor: View) {
        if (!onDrawScheduled) {
            onDrawScheduled = true
            decor.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(r: Runnable) {
        runnable = r
        val decor = activity.window.decorView
        if (onDrawScheduled) {
            // sur le thread principal, invalide directement ; sinon poste l'invalidation
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate()
            } else {
                decor.postInvalidate()
            }
        } else {
            // When the draw listener is not registered yet, a DrawRunnable is posted for the next
            // animation frame instead of invalidating.
            decor.postOnAnimation(DrawRunnable(19, this))
        }
    }

    override fun onDraw() {
        val r = runnable
        if (r != null) {
            r.run()
            runnable = null
            val reporter = activity.drawReporter.value
            // The ready flag is read under the reporter's lock, since it may be written from another
            // thread.
            val isReady = synchronized(reporter.lock) { reporter.ready }
            if (isReady) {
                onDrawScheduled = false
                // Removal is posted, because ViewTreeObserver forbids removing an OnDrawListener
                // while it is dispatching onDraw.
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            // aucun runnable et delai depasse depuis la creation : retire l'ecouteur
            onDrawScheduled = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
