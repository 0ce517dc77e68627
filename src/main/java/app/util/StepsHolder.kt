package app.util

import app.sync.SyncStore

/** Les pas par jour ({date: nombre}), gardés dans le magasin sous la clé hermes-pas. */
class StepsHolder(val store: SyncStore)
