package app.navigation

/** What the session start (TreatmentViewModel.startup) runs last, e.g. showing HOME. */
fun interface NavigationAction {
    suspend fun execute()
}
