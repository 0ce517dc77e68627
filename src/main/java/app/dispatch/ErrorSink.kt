package app.dispatch

/** Receives an error that a callback could not handle itself. */
fun interface ErrorSink {
    fun onError(error: Throwable)
}
