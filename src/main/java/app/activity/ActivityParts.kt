package app.activity

import com.zalvevex.deboh.ui.MainActivity
import java.util.WeakHashMap

// What ComponentActivity keeps per activity for the pieces of this package: the executor that
// runs on the next draw and the fully-drawn reporter, built on first use.

private val drawExecutors = WeakHashMap<MainActivity, DrawDelayedExecutor>()

private val reporters = WeakHashMap<MainActivity, Lazy<FullyDrawnReporter>>()

val MainActivity.drawExecutor: DrawDelayedExecutor
    get() = synchronized(drawExecutors) { drawExecutors.getOrPut(this) { DrawDelayedExecutor(this) } }

val MainActivity.drawReporter: Lazy<FullyDrawnReporter>
    get() = synchronized(reporters) {
        reporters.getOrPut(this) { lazy { ActivityInitializer(this, 2)() as FullyDrawnReporter } }
    }
