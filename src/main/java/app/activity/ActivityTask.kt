package app.activity

import com.zalvevex.deboh.ui.MainActivity

class ActivityTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    /**
     * Kind 0 refreshes the options menu. Any other value runs BackPressedHandler.handle, and only two
     * exact failure messages are swallowed.
     */
    override fun run() { when (kind) {
        0 -> activity.invalidateOptionsMenu()

        else -> try {
                BackPressedHandler.handle(activity)
            } catch (e: IllegalStateException) {
                // seul l'echec connu apres onSaveInstanceState est ignore
                if (e.message != "Can not perform this action after onSaveInstanceState") {
                    // An IllegalStateException with any other message still propagates.
                    throw e
                }
            } catch (e: NullPointerException) {
                // seul l'echec connu sur un FragmentHostCallback absent est ignore
                if (e.message != "Attempt to invoke virtual method " +
                    "'android.os.Handler android.app.FragmentHostCallback.getHandler()' " +
                    "on a null object reference"
                ) {
                    throw e
                }
            }
    }
    }
}
