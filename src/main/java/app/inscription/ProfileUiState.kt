package app.inscription

/**
 * State of the registration steps (ProfileViewModel). The derived values are rebuilt by
 * ProfileViewModel.withDerivedValues.
 */
data class ProfileUiState(
    val step: Int,
    val form: InscriptionForm,
    val error: String?,
    val loading: Boolean,
    val bmi: String?,
    val weightToLose: String?,
    val weeksToGoal: Int,
    val weekNumber: Int,
    val dose: String,
) {
    /** The names the step contents and buttons read. */
    val errorMessage: String? get() = error
    val isLocked: Boolean get() = loading
    val currentWeek: Int get() = weekNumber
    val currentDose: String get() = dose
}

/** The name the registration step rules (InscriptionNextStep, app/navigation/Actions.kt) use. */
typealias InscriptionUiState = ProfileUiState
