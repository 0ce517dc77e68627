package app.concurrent

import java.util.concurrent.ThreadFactory

class NamedDaemonThreadFactory(private val name: String, private val daemon: Boolean) : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        // Every thread from this factory gets the same name.
        val t = Thread(r, name)
        t.isDaemon = daemon
        return t
    }
}
