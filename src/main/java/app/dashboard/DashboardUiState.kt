package app.dashboard

import app.coach.WeekSummary
import app.planning.PlanDay
import com.zalvevex.deboh.model.MesureDto

/** Données d'affichage du tableau de bord. */
data class DashboardUiState(
    val loading: Boolean,
    val bilan: WeekSummary?,
    val prenom: String?,
    val semaine: Int,
    val protoNom: String,
    val dose: String,
    val perdu: Double,
    val poidsActuel: Double?,
    val objectif: Double?,
    val restant: Double?,
    val imc: String?,
    val prochaineInjLabel: String?,
    val prochaineInjSous: String?,
    val pasAujourdhui: Long,
    val moyennePas: Long,
    val pasAutorises: Boolean,
    val sommeilMinutes: Long,
    val moyenneSommeil: Long,
    val sommeilAutorise: Boolean,
    val courbe: List<PointCourbe>,
    val progression: Int,
    val poidsDepart: Double?,
    val badges: List<String>,
    val badgesNouveaux: List<String>,
    val activite: List<LigneActivite>,
    val verres: Int,
    val proteines: Int,
    val proteinesCible: Int,
    val kcalJour: Int,
    val mesures: Map<String, MesureDto>,
    val photosNombre: Int,
    val photosPremiere: String?,
    val photosDerniere: String?,
    val message: String?,
    /** jour d'injection de la semaine ; null sans date d'injection cette semaine. */
    val prochainJour: PlanDay? = null,
    /** date de la dernière pesée (« d MMM »). */
    val datePesee: String? = null,
) {
    // Les noms que lisent les écrans.
    val poidsPerdu: Double get() = perdu
    val poidsCible: Double? get() = objectif
    val ecartCible: Double? get() = restant
    val prochaineInjection: String? get() = prochaineInjLabel
    val detailInjection: String? get() = prochaineInjSous
    val pas: Long get() = pasAujourdhui
    val steps: Long get() = pasAujourdhui
    val proteinGrams: Int get() = proteines
    val proteinTarget: Int get() = proteinesCible
    val latestMeasures: Map<String, MesureDto> get() = mesures
    val dernieresMesures: Map<String, Double> get() = mesures.mapValues { it.value.dernier }
    val entete: String? get() = message

    /** Les poids de la courbe (départ, pesées, aujourd'hui), sans la projection. */
    val pesees: List<Double> get() = courbe.mapNotNull { it.poids }

    /** Les badges pas encore fêtés ; les fermer les marque vus. */
    val alertes: List<String> get() = badgesNouveaux

    /** Les badges obtenus. */
    val conseils: List<String> get() = badges

    /** Ce que le bilan de la semaine attend encore. */
    val rappels: List<String>
        get() = bilan?.let { b ->
            listOfNotNull(
                "Injection à faire".takeIf { b.injection },
                "Pesée à faire".takeIf { b.pesee },
                "Effets à noter".takeIf { b.tolerance },
            )
        } ?: emptyList()

    /** Jours de la semaine à l'objectif de protéines : le compteur ne garde que le jour courant. */
    val daysOnTarget: Int get() = if (proteinesCible > 0 && proteines >= proteinesCible) 1 else 0

    val activiteNombre: Int get() = activite.size
    val activiteTitre: String get() = activite.firstOrNull()?.texte ?: ""
    val activiteDetail: String get() = activite.firstOrNull()?.heure ?: ""
}
