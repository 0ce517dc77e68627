package D

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A future's callback (CameraX FutureCallback): [i] on success, [x] on failure. */
interface c_2<T> {
    fun i(result: T)
    fun x(e: Throwable)
}
