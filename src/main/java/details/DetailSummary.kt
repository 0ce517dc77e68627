package details

/** The second chip of detailChips, shown when [extraLabel] is set. */
data class DetailSummary(val extraLabel: String?, val extraValue: Any)
