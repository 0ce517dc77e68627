package app.ui.node

import android.view.ViewGroup

/** The view that holds [host]; it fails when the host is not attached. */
fun requireOwner(host: ViewGroup): Any = checkNotNull(host.parent) { "host is not attached" }
