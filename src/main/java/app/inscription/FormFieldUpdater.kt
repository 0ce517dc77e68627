/*
 * Builds single-field updates for the two immutable form types. Each helper takes a new value and
 * returns a function that copies the given form with only that field changed. FormFieldUpdater
 * stores a value and an integer tag, so a generic (Any?) -> Any? callback can apply the matching
 * helper later to a form it receives as Any?. The tag chooses both the field and the form type the
 * argument must have. imageSemantics is a separate helper that builds an accessibility block
 * marking a node as an image.
 */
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
internal fun withPrenom(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(prenom = value) }
/**
 * Nothing is mutated: the returned lambda captures the value and makes a new copy on each call, so
 * one lambda can be applied to successive form states.
 */
internal fun withEmail(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(email = value) }
internal fun withPassword(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(password = value) }
internal fun withAge(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(age = value) }
internal fun withTaille(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(taille = value) }
internal fun withPoidsDepart(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(poidsDepart = value) }
internal fun withPoidsActuel(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(poidsActuel = value) }
internal fun withObjectif(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(objectif = value) }
internal fun withDatePremiereInjection(value: String): (InscriptionForm) -> InscriptionForm =
    { it.copy(datePremiereInjection = value) }
internal fun withTraitement(value: String): (InscriptionForm) -> InscriptionForm = { it.copy(traitement = value) }

/** Idem pour le ProfilForm. */
internal fun pPrenom(value: String): (ProfilForm) -> ProfilForm = { it.copy(prenom = value) }
internal fun pEmail(value: String): (ProfilForm) -> ProfilForm = { it.copy(email = value) }
internal fun pSexe(value: String): (ProfilForm) -> ProfilForm = { it.copy(sexe = value) }
internal fun pTaille(value: String): (ProfilForm) -> ProfilForm = { it.copy(taille = value) }
internal fun pPoidsDepart(value: String): (ProfilForm) -> ProfilForm = { it.copy(poidsDepart = value) }
internal fun pPoidsActuel(value: String): (ProfilForm) -> ProfilForm = { it.copy(poidsActuel = value) }
internal fun pObjectif(value: String): (ProfilForm) -> ProfilForm = { it.copy(objectif = value) }
internal fun pTraitement(value: String): (ProfilForm) -> ProfilForm = { it.copy(traitement = value) }
internal fun pDatePremiereInjection(value: String): (ProfilForm) -> ProfilForm =
    { it.copy(datePremiereInjection = value) }
internal fun pAge(value: String): (ProfilForm) -> ProfilForm = { it.copy(age = value) }
// Sans valeur, le niveau par défaut est "débutant".
internal fun pSportNiveau(value: String?): (ProfilForm) -> ProfilForm = { it.copy(sportNiveau = value ?: "débutant") }
internal fun pPreferences(value: String): (ProfilForm) -> ProfilForm = { it.copy(preferences = value) }
/**
 * Input that is not a whole number, such as "1 800" or "abc", becomes null just like a null value;
 * "1800" becomes 1800.
 */
internal fun pKcalOverride(value: String?): (ProfilForm) -> ProfilForm = { it.copy(kcalOverride = value?.toIntOrNull()) }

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
    /**
     * The tag fixes the form type through the cast: tags 0 to 9 need an InscriptionForm and all
     * other tags need a ProfilForm, otherwise a ClassCastException is thrown. Tags 0 to 20 also
     * need a non-null value, or !! throws.
     */
    override fun invoke(form: Any?): Any? = when (tag) {
        // Example: FormFieldUpdater("Léa", 0) applied to a form returns that form copied with
        // prenom = "Léa".
        0 -> withPrenom(value!!)(form as InscriptionForm)
        1 -> withEmail(value!!)(form as InscriptionForm)
        2 -> withPassword(value!!)(form as InscriptionForm)
        3 -> withAge(value!!)(form as InscriptionForm)
        4 -> withTaille(value!!)(form as InscriptionForm)
        5 -> withPoidsDepart(value!!)(form as InscriptionForm)
        6 -> withPoidsActuel(value!!)(form as InscriptionForm)
        7 -> withObjectif(value!!)(form as InscriptionForm)
        // Here treatment comes before the first-injection date, the reverse of the order in which
        // their helpers are declared.
        8 -> withTraitement(value!!)(form as InscriptionForm)
        9 -> withDatePremiereInjection(value!!)(form as InscriptionForm)
        // Profile tags start here, in an order that differs from the helper declarations above;
        // for example, 12 is age and 15 is preferences.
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
        // Tag 21 and the else branch pass the value through without !!, so null is accepted. The
        // else branch catches 22 and every other unlisted tag, including negative ones.
        21 -> pSportNiveau(value)(form as ProfilForm)
        else -> pKcalOverride(value)(form as ProfilForm)
    }
}
