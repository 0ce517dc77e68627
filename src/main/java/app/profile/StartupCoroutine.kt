package app.profile

import app.navigation.NavigationAction

// ----------------------------------------------------------- Démarrage

/**
 * Démarrage de session connectée, dans l'ordre : jeton push, refresh du compte,
 * restauration des cookies, remise à zéro du store, chargement des photos,
 * puis action de navigation.
 */
internal suspend fun TreatmentViewModel.startup(navigation: NavigationAction) {
    syncPushToken()
    authRepository.refresh()
    cookieJar.restore()
    syncStore.reset()
    photosStore.load()
    // This runs last, and never happens if any step above throws.
    navigation.execute()
}
