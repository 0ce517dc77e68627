package app.sport

/**
 * Screen state; jobs replace it with copies instead of changing fields.
 */
data class SportUiState(
    val loading: Boolean,
    // The workout programme.
    val programme: List<Seance>,
    val personnalise: Boolean,
    // Completed sessions.
    val seancesFaites: List<Seance>,
    // True while the coach generates a programme.
    val generation: Boolean,
    val erreur: String?,
)
