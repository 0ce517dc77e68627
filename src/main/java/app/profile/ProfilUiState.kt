package app.profile

import app.coach.EntrySource
import com.zalvevex.deboh.model.LignePrescription

/** État de l'écran Profil : compte, profil, ordonnance, mot de passe et suppression du compte. */
data class ProfilUiState(
    val loading: Boolean = true,
    val form: ProfilForm = ProfilForm(
        firstName = "",
        email = "",
        age = "",
        sex = "f",
        heightCm = "",
        preferences = "",
        startWeight = "",
        currentWeight = "",
        goalWeight = "",
        treatment = "wegovy",
        firstInjectionDate = "",
        injectionDay = null,
        doseOverride = null,
        sportLevel = "débutant",
        sportEquipment = "",
        kcalOverride = null,
        protOverride = null
    ),
    val sauvegarde: Boolean = false,
    val imc: String = "—",
    val perdus: String = "0,0",
    val reste: String = "0,0",
    val semainesRestantes: Int = 0,
    val semaine: Int = 1,
    val doseAuto: String = "",
    val doseAppliquee: String = "",
    val palierTexte: String = "",
    val origineDose: EntrySource = EntrySource.PROTOCOLE,
    val ordonnance: List<LignePrescription> = emptyList(),
    val ordonnanceEnAttente: List<LignePrescription> = emptyList(),
    val lie: Boolean = false,
    val lienLabel: String? = null,
    val codeLiaison: String? = null,
    val mdpOuvert: Boolean = false,
    val mdpActuel: String = "",
    val mdpNouveau: String = "",
    val mdpMessage: Pair<Boolean, String>? = null,
    val suppressionOuverte: Boolean = false,
    val suppressionMdp: String = "",
    val suppressionEnCours: Boolean = false,
    val suppressionErreur: String? = null
)
