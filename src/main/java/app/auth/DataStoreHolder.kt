@file:JvmName("DataStoreHolder")

package app.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Preferences store of the app, run on the IO dispatcher. */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(
    "deboh",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
)
