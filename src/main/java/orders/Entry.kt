package orders

/** Who an entry comes from (entryMeta). */
data class Author(val name: String)

/** An entry: its label, whether it is marked new, and its date (entryMeta). */
data class Entry(val label: String, val highlighted: Boolean, val date: String)
