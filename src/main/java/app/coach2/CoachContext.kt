package app.coach2

import app.coach.PlannedInjection
import com.zalvevex.deboh.model.PeseeDto
import com.zalvevex.deboh.model.ProfilDto

/** An effect felt today, as "label (level)". */
typealias Symptom = String

/** A weigh-in. */
typealias WeightEntry = PeseeDto

/**
 * Immutable snapshot of the dashboard data the coach uses in its messages.
 * Produced by [HermesViewModel.buildContext].
 */
data class CoachContext(
    val profil: ProfilDto,
    val prenom: String,
    val semaine: Int,
    val dose: String,
    val protoNom: String,
    val palier: Pair<String, Int>?,
    val perduNum: Double,
    val perdu: String,
    val prochaineInj: PlannedInjection?,
    val kcalCible: Int,
    val protCible: Int,
    val verres: Int,
    val proteinesG: Int,
    val kcalJour: Int,
    val seancesSemaine: Int,
    val effetsAujourdhui: List<Symptom>,
    val pesees: List<WeightEntry>,
)
