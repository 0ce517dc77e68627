package app.profile

import app.coach.EntrySource
import com.zalvevex.deboh.model.LignePrescription

/** État de l'écran Profil : compte, profil, ordonnance, mot de passe et suppression du compte. */
data class ProfilUiState(
    val loading: Boolean = true,
    val form: ProfilForm = ProfilForm(
        prenom = "",
        email = "",
        age = "",
        sexe = "f",
        taille = "",
        preferences = "",
        poidsDepart = "",
        poidsActuel = "",
        objectif = "",
        traitement = "wegovy",
        datePremiereInjection = "",
        jourInjection = null,
        doseOverride = null,
        sportNiveau = "débutant",
        sportMateriel = "",
        kcalOverride = null,
        protOverride = null
    ),
    /** Today's glasses of water (hermes-eau), whether hermes-profil is stored and whether its reminders are on; set by buildState. */
    val verresEau: Int = 0,
    val profilExistant: Boolean = false,
    val rappelsActifs: Boolean = false,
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
    val currentPassword: String = "",
    val newPassword: String = "",
    val mdpMessage: Pair<Boolean, String>? = null,
    val suppressionOuverte: Boolean = false,
    val deletePassword: String = "",
    val saving: Boolean = false,
    val deleteError: String? = null
) {
    /** The names the account-deletion readers use (app/bilan/ScreenContent.kt, app/navigation/ActionBlock.kt). */
    val password: String get() = deletePassword
    val isSaving: Boolean get() = saving
    val deleting: Boolean get() = saving
    val passwordError: String? get() = deleteError

    /** The form fields the schedule section (ScheduleSection) reads. */
    val startWeight: String get() = form.poidsDepart
    val currentWeight: String get() = form.poidsActuel
    val targetWeight: String get() = form.objectif
    val selectedProtocol: String get() = form.traitement
    val startDate: String get() = form.datePremiereInjection
    val injectionDay: Int? get() = form.jourInjection
    val selectedDose: String? get() = form.doseOverride

    /** The summary chips' weight and litres of water (SummaryContent; 250 ml a glass). */
    val poids: String get() = form.poidsActuel
    val eau: String get() = (verresEau * 0.25).oneDecimal()

    /** The names the prescription pieces read (app/legal/PrescriptionContent.kt, as PrescriptionSummary). */
    val pendingLines: List<LignePrescription> get() = ordonnanceEnAttente
    val lines: List<LignePrescription> get() = ordonnance
}
