/*
 * Builds a fixed weekly training plan once, when the class initializes, and exposes it as the
 * static list sessions, with one session per day. Callers read the list directly. Each session
 * carries the day name, a title, a category, a display duration string, a number and its ordered
 * exercises. Each exercise carries a name, a display label, two nullable numbers and instruction
 * text. The display strings are never parsed here; the numbers sit beside them as separate
 * arguments. Categories take four values: Renforcement, Cardio doux, Mobilité and Repos.
 */
package app.coach;

import com.zalvevex.deboh.data.Exercice;
import com.zalvevex.deboh.data.Seance;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Plan d'entraînement hebdomadaire : une séance par jour, du lundi au dimanche.
 */
public abstract class WorkoutPlans {
    /**
     * Index 0 is Monday and index 6 is Sunday. Where an exercise label states a time, the third
     * exercise argument matches it in seconds: "3 min" gives 180, "35 min" 2100 and "60 min au
     * choix" 3600. For timed sets the value is per set, so "3 × 40 s" gives 40 and "5 × 1 min"
     * gives 60. The argument is null for repetition sets such as "3 × 12". The fourth argument is
     * set, to 45 or 60, on exactly the exercises whose label contains "×", and is null everywhere
     * else. Sunday uses the duration "—" with the number 0, and Saturday has a single exercise.
     */
    public static final List<Seance> sessions = CollectionsKt.listOf(new Seance[]{
            // --- LUNDI — Full body — Haut du corps ---
            new Seance("Lundi", "Full body — Haut du corps", "Renforcement", "35 min", 240, CollectionsKt.listOf(new Exercice[]{
                    new Exercice("Échauffement", "3 min", 180, null, "Marche sur place, rotations d'épaules et de poignets, ouvertures de bras."),
                    new Exercice("Développé épaules haltères", "3 × 12", null, 60, "Haltères légers ou bouteilles d'eau. Dos droit, abdos gainés, poussez sans verrouiller les coudes."),
                    new Exercice("Rowing unilatéral", "3 × 12 / côté", null, 60, "Une main en appui sur une chaise, dos plat, tirez le coude vers la hanche."),
                    new Exercice("Pompes surélevées", "3 × 10", null, 60, "Mains sur un meuble stable. Corps aligné, descendez en contrôlant."),
                    new Exercice("Gainage", "3 × 40 s", 40, 45, "Sur les avant-bras, corps aligné de la tête aux talons, respirez calmement."),
                    new Exercice("Retour au calme", "2 min", 120, null, "Étirez épaules et poitrine, respirez profondément.")})),
            // --- MARDI — Marche rapide active ---
            new Seance("Mardi", "Marche rapide active", "Cardio doux", "45 min", 280, CollectionsKt.listOf(new Exercice[]{
                    new Exercice("Mise en jambe", "5 min", 300, null, "Marche tranquille pour préparer les articulations."),
                    new Exercice("Marche soutenue 6 km/h", "35 min", 2100, null, "Rythme où parler reste possible mais chanter difficile. Bras actifs."),
                    new Exercice("Côtes ou escaliers", "5 × 1 min", 60, 60, "Montez d'un bon pas, redescendez en récupérant. 5 répétitions.")})),
            // --- MERCREDI — Full body — Bas du corps ---
            new Seance("Mercredi", "Full body — Bas du corps", "Renforcement", "35 min", 260, CollectionsKt.listOf(new Exercice[]{
                    new Exercice("Échauffement", "3 min", 180, null, "Marche sur place, cercles de hanches, montées de genoux douces."),
                    new Exercice("Squat goblet", "4 × 12", null, 60, "Poids serré contre la poitrine, pieds largeur d'épaules, descendez comme pour vous asseoir."),
                    new Exercice("Fentes arrière", "3 × 10 / jambe", null, 60, "Genou avant à 90°, buste droit. Tenez une chaise si besoin d'équilibre."),
                    new Exercice("Hip thrust", "4 × 12", null, 60, "Épaules sur le canapé, poussez le bassin vers le haut en serrant les fessiers."),
                    new Exercice("Mollets debout", "3 × 15", null, 45, "Montez sur la pointe des pieds, descente lente. Sur une marche pour plus d'amplitude."),
                    new Exercice("Retour au calme", "2 min", 120, null, "Étirez quadriceps, ischio-jambiers et mollets.")})),
            // --- JEUDI — Yoga & mobilité ---
            new Seance("Jeudi", "Yoga & mobilité", "Mobilité", "30 min", 120, CollectionsKt.listOf(new Exercice[]{
                    new Exercice("Salutation au soleil", "5 cycles", 600, null, "Enchaînez lentement, en synchronisant le souffle avec chaque mouvement."),
                    new Exercice("Ouverture de hanches", "10 min", 600, null, "Posture du pigeon, papillon, fente basse — 1 à 2 min par posture, sans forcer."),
                    new Exercice("Respiration diaphragmatique", "5 min", 300, null, "Allongé, une main sur le ventre : inspirez 4 s, expirez 6 s. Excellent pour la digestion.")})),
            // --- VENDREDI — Circuit métabolique ---
            new Seance("Vendredi", "Circuit métabolique", "Renforcement", "30 min", 300, CollectionsKt.listOf(new Exercice[]{
                    new Exercice("Échauffement", "3 min", 180, null, "Marche rapide sur place, talons-fesses, rotations du buste."),
                    new Exercice("Kettlebell swing", "4 × 15", null, 45, "Kettlebell ou haltère. Le mouvement part des hanches, pas des bras. Dos plat."),
                    new Exercice("Squat + press", "4 × 12", null, 45, "Squat puis poussée des haltères au-dessus de la tête en remontant. Un seul mouvement fluide."),
                    new Exercice("Planche épaules touchées", "3 × 20", null, 45, "En planche haute, touchez l'épaule opposée sans balancer les hanches."),
                    new Exercice("Burpees adaptés", "3 × 8", null, 60, "Version douce : sans saut ni pompe. Écoutez votre énergie du jour."),
                    new Exercice("Retour au calme", "2 min", 120, null, "Marchez lentement, secouez bras et jambes, étirez-vous.")})),
            // --- SAMEDI — Activité plaisir ---
            new Seance("Samedi", "Activité plaisir", "Cardio doux", "60 min", 320,
                    CollectionsKt.listOf(new Exercice("Vélo, natation ou randonnée", "60 min au choix", 3600, null, "L'activité qui vous fait plaisir, à intensité modérée. Emportez de l'eau."))),
            // --- DIMANCHE — Repos actif ---
            new Seance("Dimanche", "Repos actif", "Repos", "—", 0, CollectionsKt.listOf(new Exercice[]{
                    new Exercice("Promenade digestive", "20 min après le repas", 1200, null, "Une marche tranquille après le repas aide la digestion, souvent ralentie sous GLP-1."),
                    new Exercice("Étirements doux", "10 min", 600, null, "Nuque, dos, jambes — sans douleur, juste une tension agréable.")}))});
}
