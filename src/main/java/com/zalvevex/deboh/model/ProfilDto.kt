/*
 * Holds a user profile for kotlinx.serialization, mapping French JSON keys onto English property
 * names through SerialName, while unannotated fields keep their own names as keys.
 */
package com.zalvevex.deboh.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON that omits any key: missing scalars
 * become null and a missing prescription becomes an empty list rather than null.
 */
@Serializable
data class ProfilDto(
    @SerialName("prenom") val firstName: String? = null,
    val email: String? = null,
    @SerialName("sexe") val sex: String? = null,
    val age: Double? = null,
    @SerialName("taille") val height: Double? = null,
    @SerialName("poidsDepart") val startWeight: Double? = null,
    @SerialName("poidsActuel") val currentWeight: Double? = null,
    @SerialName("objectif") val goal: Double? = null,
    @SerialName("traitement") val treatment: String? = null,
    @SerialName("datePremiereInjection") val firstInjectionDate: String? = null,
    @SerialName("jourInjection") val injectionDay: Int? = null,
    val doseOverride: String? = null,
    val kcalOverride: Double? = null,
    val protOverride: Double? = null,
    val preferences: String? = null,
    @SerialName("sportNiveau") val sportLevel: String? = null,
    @SerialName("sportMateriel") val sportEquipment: String? = null,
    val onboarded: Boolean? = null,
    val prescription: List<LignePrescription> = emptyList(),
)
