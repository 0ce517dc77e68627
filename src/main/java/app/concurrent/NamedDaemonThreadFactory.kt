/*
 * Creates each thread with the same fixed name, daemon or not as set at construction.
 */
package app.concurrent

import java.util.concurrent.ThreadFactory

class NamedDaemonThreadFactory(private val name: String, private val daemon: Boolean) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, name)
        thread.isDaemon = daemon
        return thread
    }
}
