package app.activity

import java.util.concurrent.Executor

/**
 * Tells when the activity is fully drawn (androidx.activity's FullyDrawnReporter, whose state is
 * internal): [ready] is read and written under [lock]; [reportFullyDrawn] runs on [executor].
 */
class FullyDrawnReporter(val executor: Executor, val reportFullyDrawn: () -> Any?) {
    val lock = Any()
    var ready = false
}
