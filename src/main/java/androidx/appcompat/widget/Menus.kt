package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList

// A library piece that app/notifications/CameraResultHelper.kt uses.
// AppCompat is not part of this app's libraries; only the members that code reads are here.

/** A menu view: [menuCallback] is told of menu mode changes, [presenter] shows its overflow. */
class ActionMenuView {
    @JvmField
    var menuCallback: MenuCallback? = null

    @JvmField
    var presenter: Presenter? = null

    fun interface MenuCallback {
        fun onMenuModeChange(menu: k.MenuBuilder)
    }

    /** The overflow menu's presenter; [popup] is its popup. */
    class Presenter {
        @JvmField
        var popup: Popup? = null
    }

    /** [isShowing] tells whether the popup is showing. */
    fun interface Popup {
        fun isShowing(): Boolean
    }
}

/** A toolbar: [menuView] its menu view, [menuHost] its menu providers' host. */
class Toolbar {
    @JvmField
    val menuView = ActionMenuView()

    @JvmField
    val menuHost = MenuHost()

    class MenuHost {
        @JvmField
        val providers = CopyOnWriteArrayList<Any>()
    }
}
