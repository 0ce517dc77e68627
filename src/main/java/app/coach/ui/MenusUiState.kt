package app.coach.ui

data class MenusUiState(
    val loading: kotlin.Boolean,
    val menu: kotlin.collections.List<com.zalvevex.deboh.data.JourMenu>,
    val personnalise: kotlin.Boolean,
    val jour: kotlin.String,
    val cibleKcal: kotlin.Int,
    val cibleProt: kotlin.Int,
    val generation: kotlin.Boolean,
    val erreur: kotlin.String?
)
