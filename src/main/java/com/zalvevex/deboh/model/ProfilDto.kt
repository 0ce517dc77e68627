package com.zalvevex.deboh.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts a partial profile: absent fields become null, and
 * an absent prescription becomes an empty list.
 */
@Serializable
data class ProfilDto(
    val prenom: String? = null,
    val email: String? = null,
    val sexe: String? = null,
    val age: Double? = null,
    val taille: Double? = null,
    val poidsDepart: Double? = null,
    val poidsActuel: Double? = null,
    val objectif: Double? = null,
    val traitement: String? = null,
    val datePremiereInjection: String? = null,
    val jourInjection: Int? = null,
    val doseOverride: String? = null,
    val kcalOverride: Double? = null,
    val protOverride: Double? = null,
    val preferences: String? = null,
    val sportNiveau: String? = null,
    val sportMateriel: String? = null,
    val onboarded: Boolean? = null,
    val prescription: List<LignePrescription> = emptyList(),
)
