package app.core

import app.ui.Destination

object Routes {

    /** The section a route opens ("/menus", "/coach/", ...), or null for a route with none. */
    fun routeFor(route: String?): Destination? {
        val path = route?.trimEnd('/') ?: return null
        return Destination.entries.firstOrNull { it.route == path }
    }
}
