package orders

/** Who an entry comes from. */
data class Author(val name: String)

/** An entry: its label, whether it is marked new, and its date. */
data class Entry(val label: String, val highlighted: Boolean, val date: String)
