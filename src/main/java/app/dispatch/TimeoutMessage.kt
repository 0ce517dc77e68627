package app.dispatch

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

/** Cancels a coroutine whose time limit ran out (kotlinx.coroutines' TimeoutCancellationException, whose constructor with the coroutine is internal). */
class TimeoutMessage(message: String, @JvmField val coroutine: Job?) : CancellationException(message)
