package app.activity

import com.zalvevex.deboh.ui.MainActivity

/** The activity's own back handling, which ComponentActivity reaches through super.onBackPressed(). */
object BackPressedHandler {
    fun handle(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
