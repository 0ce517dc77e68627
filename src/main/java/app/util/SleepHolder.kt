package app.util

import app.sync.SyncStore

/** Le sommeil par nuit ({date: minutes}), gardé dans le magasin sous la clé hermes-sommeil. */
class SleepHolder(val store: SyncStore)
