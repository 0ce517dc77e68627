package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.
// AppCompat is not part of this app's libraries; only the members that code reads are here.

/** A menu view: [f0] is told of menu mode changes, [e0] shows its overflow. */
class ActionMenuView {
    @JvmField
    var f0: MenuCallback? = null

    @JvmField
    var e0: Presenter? = null

    fun interface MenuCallback {
        fun onMenuModeChange(menu: k.i)
    }

    /** The overflow menu's presenter; [a0] is its popup. */
    class Presenter {
        @JvmField
        var a0: Popup? = null
    }

    /** [b] tells whether the popup is showing. */
    fun interface Popup {
        fun b(): Boolean
    }
}

/** A toolbar: [J] its menu view, [s0] its menu providers' host. */
class Toolbar {
    @JvmField
    val J = ActionMenuView()

    @JvmField
    val s0 = MenuHost()

    class MenuHost {
        @JvmField
        val J = CopyOnWriteArrayList<Any>()
    }
}
