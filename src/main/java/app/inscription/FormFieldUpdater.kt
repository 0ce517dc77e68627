package app.inscription

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.profile.ProfilForm

/**
 * Mises à jour d'UN seul champ d'un InscriptionForm / ProfilForm (immuables) :
 * chaque fonction renvoie la transformation à appliquer au formulaire courant.
 */
internal fun withPrenom(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(prenom = v) }
/**
 * Values are stored exactly as typed. Nothing here trims or validates, so an empty or non-numeric
 * string is kept as is.
 */
internal fun withEmail(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(email = v) }
internal fun withPassword(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(password = v) }
internal fun withAge(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(age = v) }
internal fun withTaille(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(taille = v) }
internal fun withPoidsDepart(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(poidsDepart = v) }
internal fun withPoidsActuel(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(poidsActuel = v) }
internal fun withObjectif(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(objectif = v) }
internal fun withDatePremiereInjection(v: String): (InscriptionForm) -> InscriptionForm =
    { it.copy(datePremiereInjection = v) }
internal fun withTraitement(v: String): (InscriptionForm) -> InscriptionForm = { it.copy(traitement = v) }

/** Idem pour le ProfilForm. */
internal fun pPrenom(v: String): (ProfilForm) -> ProfilForm = { it.copy(prenom = v) }
internal fun pEmail(v: String): (ProfilForm) -> ProfilForm = { it.copy(email = v) }
internal fun pSexe(v: String): (ProfilForm) -> ProfilForm = { it.copy(sexe = v) }
internal fun pTaille(v: String): (ProfilForm) -> ProfilForm = { it.copy(taille = v) }
internal fun pPoidsDepart(v: String): (ProfilForm) -> ProfilForm = { it.copy(poidsDepart = v) }
internal fun pPoidsActuel(v: String): (ProfilForm) -> ProfilForm = { it.copy(poidsActuel = v) }
internal fun pObjectif(v: String): (ProfilForm) -> ProfilForm = { it.copy(objectif = v) }
internal fun pTraitement(v: String): (ProfilForm) -> ProfilForm = { it.copy(traitement = v) }
internal fun pDatePremiereInjection(v: String): (ProfilForm) -> ProfilForm =
    { it.copy(datePremiereInjection = v) }
internal fun pAge(v: String): (ProfilForm) -> ProfilForm = { it.copy(age = v) }
// Sans valeur, le niveau par défaut est "débutant".
internal fun pSportNiveau(v: String?): (ProfilForm) -> ProfilForm = { it.copy(sportNiveau = v ?: "débutant") }
internal fun pPreferences(v: String): (ProfilForm) -> ProfilForm = { it.copy(preferences = v) }
/**
 * Null, empty, non-numeric or out-of-range text such as "abc" or "99999999999" clears the override
 * to null. A valid value like "1800" is stored as 1800.
 */
internal fun pKcalOverride(v: String?): (ProfilForm) -> ProfilForm = { it.copy(kcalOverride = v?.toIntOrNull()) }

/** Sémantique d'une image : description lue par l'accessibilité et rôle Image. */
internal fun imageSemantics(description: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = description
    role = Role.Image
}

/**
 * One of the updaters above as the field callbacks build it (analyse/InputCallbackAdapter.kt):
 * [tag] 0..9 the registration form's fields, 10..22 the profile form's, each in its form's field
 * order (the two treatment tags, set from the protocol cards, go unused there).
 */
class FormFieldUpdater(private val value: String?, private val tag: Int) : (Any?) -> Any? {
    override fun invoke(form: Any?): Any? = when (tag) {
        0 -> withPrenom(value!!)(form as InscriptionForm)
        1 -> withEmail(value!!)(form as InscriptionForm)
        2 -> withPassword(value!!)(form as InscriptionForm)
        3 -> withAge(value!!)(form as InscriptionForm)
        4 -> withTaille(value!!)(form as InscriptionForm)
        5 -> withPoidsDepart(value!!)(form as InscriptionForm)
        6 -> withPoidsActuel(value!!)(form as InscriptionForm)
        7 -> withObjectif(value!!)(form as InscriptionForm)
        8 -> withTraitement(value!!)(form as InscriptionForm)
        9 -> withDatePremiereInjection(value!!)(form as InscriptionForm)
        10 -> pPrenom(value!!)(form as ProfilForm)
        11 -> pEmail(value!!)(form as ProfilForm)
        12 -> pAge(value!!)(form as ProfilForm)
        13 -> pSexe(value!!)(form as ProfilForm)
        14 -> pTaille(value!!)(form as ProfilForm)
        15 -> pPreferences(value!!)(form as ProfilForm)
        16 -> pPoidsDepart(value!!)(form as ProfilForm)
        17 -> pPoidsActuel(value!!)(form as ProfilForm)
        18 -> pObjectif(value!!)(form as ProfilForm)
        19 -> pTraitement(value!!)(form as ProfilForm)
        20 -> pDatePremiereInjection(value!!)(form as ProfilForm)
        21 -> pSportNiveau(value)(form as ProfilForm)
        else -> pKcalOverride(value)(form as ProfilForm)
    }
}
