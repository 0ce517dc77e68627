package basecontext

import android.content.Context
import util.wrapContext

/** The activity's form of util.wrapContext. */
fun wrapBaseContext(base: Context): Context = base.wrapContext()
