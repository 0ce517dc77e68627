package app.platform

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.tracing.FirebaseTrace

/** Builds [component] with its own factory, traced under [name], as Firebase's ComponentMonitor wraps it. */
class TracedComponentFactory(private val name: String, private val component: Component<Any?>) : ComponentFactory<Any?> {
    override fun create(container: ComponentContainer): Any? {
        FirebaseTrace.pushTrace(name)
        try {
            return component.factory.create(container)
        } finally {
            FirebaseTrace.popTrace()
        }
    }
}
