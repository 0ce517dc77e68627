package app.sport

/**
 * Screen state; jobs replace it with copies instead of changing fields.
 */
data class SportUiState(
    val loading: Boolean,
    // The workout programme.
    val programme: List<Seance>,
    val personnalise: Boolean,
    // Ids of the sessions done this week.
    val seancesFaites: List<String>,
    // True while the coach generates a programme.
    val generation: Boolean,
    val erreur: String?,
) {
    // The same values under the names the screens read
    val personalised: Boolean get() = personnalise
    val completedSessions: List<String> get() = seancesFaites
    val generating: Boolean get() = generation
    val error: String? get() = erreur
}

/** A session of the programme. */
typealias Seance = com.zalvevex.deboh.data.Seance
