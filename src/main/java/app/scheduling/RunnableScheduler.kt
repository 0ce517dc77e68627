package app.scheduling

import android.os.Handler
import android.os.Looper

/** Runs tasks later on [handler], the main thread's by default (WorkManager's default RunnableScheduler). */
class RunnableScheduler(val handler: Handler = Handler(Looper.getMainLooper()))
