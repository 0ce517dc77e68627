package app.inscription

/**
 * busy is cleared, and error is set or reset, in LoginViewModel.handleLoginResult.
 */
data class LoginUiState(
    val email: String,
    val password: String,
    val busy: Boolean,
    val error: String?,
) {
    /** The names the login form (FormContent) reads. */
    val isLoading: Boolean get() = busy
    val errorMessage: String? get() = error
}
