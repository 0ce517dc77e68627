@file:JvmName("DataStoreHolder")

package app.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Preferences store of the app, run on the IO dispatcher. */
val Context.appDataStore: DataStore<Preferences> by d2.b_2(
    d2.a_2.J,
    CoroutineScope(Dispatchers.IO + SupervisorJob()),
)
