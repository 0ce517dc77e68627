package com.zalvevex.deboh.data

import kotlinx.serialization.Serializable

/** Une séance du programme : jour, titre, catégorie, durée affichée ("35 min"), kcal et exercices. */
@Serializable
data class Seance(
    val jour: String,
    val titre: String,
    val categorie: String,
    val duree: String,
    val kcal: Int,
    val exercices: List<Exercice> = emptyList(),
) {
    /** Une séance par jour : le jour l'identifie. */
    val id: String get() = jour
    val name: String get() = titre
    val label: String get() = titre
    val badge: String get() = categorie
    val infos: String get() = duree
    val calories: Int get() = kcal
    val exercises: List<Exercice> get() = exercices

    /** Durée en minutes : "35 min" donne 35, "—" donne 0. */
    val duration: Int get() = duree.substringBefore(' ').toIntOrNull() ?: 0
}
