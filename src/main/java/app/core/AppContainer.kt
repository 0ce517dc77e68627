package app.core

import android.app.Application
import android.content.Context

/** The app's shared objects, created once by DebohApplication. */
class AppContainer(application: Application) {

    val context: Context = application
}
