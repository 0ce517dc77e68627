/*
 * Builds a fixed seven-day meal plan once, when the class initializes, and exposes it as the
 * static list days. There is no method, so callers read the list directly. Each day entry carries
 * the day name, two day-level figures and its meals. Each meal carries its slot, a description,
 * two figures, an optional image path and a list of tags. Only Monday's breakfast and lunch have
 * an image path; every other meal passes null, so readers of that field must handle null.
 */
package app.coach;

import com.zalvevex.deboh.data.JourMenu;
import com.zalvevex.deboh.data.Repas;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Menu hebdomadaire type : quatre repas par jour, du lundi au dimanche.
 */
public abstract class WeeklyMenu {
    /**
     * The list is ordered Monday to Sunday, so index 0 is Monday and index 6 is Sunday; nothing
     * here looks days up by name. Every day lists exactly four meals in the same slot order:
     * Petit-déjeuner, Déjeuner, Collation, Dîner. A day's first figure equals the sum of its
     * meals' first figures. On Monday, 320 + 520 + 180 + 460 = 1480, and the same holds for each
     * other day, for example Friday with 330 + 510 + 170 + 460 = 1470. Tag lists hold one or two
     * strings; single tags use the one-element listOf overload instead of an array.
     */
    public static final List<JourMenu> days = CollectionsKt.listOf(new JourMenu[]{
            // --- LUNDI ---
            new JourMenu("Lundi", 1480, 112, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Yaourt grec, myrtilles & graines de chia", 320, 24, "/images/plat2.png", CollectionsKt.listOf(new String[]{"Riche en protéines", "Sans cuisson"})),
                    new Repas("Déjeuner", "Bowl saumon grillé, quinoa & avocat", 520, 38, "/images/plat1.png", CollectionsKt.listOf(new String[]{"Oméga-3", "IG bas"})),
                    new Repas("Collation", "Skyr & poignée d'amandes", 180, 15, null, CollectionsKt.listOf("Rapide")),
                    new Repas("Dîner", "Blanc de poulet, légumes rôtis & patate douce", 460, 35, null, CollectionsKt.listOf("Familial"))})),
            // --- MARDI ---
            new JourMenu("Mardi", 1420, 108, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Omelette 3 œufs, épinards & feta", 340, 26, null, CollectionsKt.listOf("Riche en protéines")),
                    new Repas("Déjeuner", "Curry doux de lentilles corail au lait de coco light", 480, 22, null, CollectionsKt.listOf(new String[]{"Végétarien", "Fibres"})),
                    new Repas("Collation", "Fromage blanc 0 % & compote sans sucre", 150, 14, null, CollectionsKt.listOf("Rapide")),
                    new Repas("Dîner", "Cabillaud en papillote, riz complet & brocoli", 450, 36, null, CollectionsKt.listOf("Léger le soir"))})),
            // --- MERCREDI ---
            new JourMenu("Mercredi", 1500, 116, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Porridge protéiné, banane & beurre de cacahuète", 380, 25, null, CollectionsKt.listOf("Satiété longue")),
                    new Repas("Déjeuner", "Salade César allégée au poulet grillé", 470, 40, null, CollectionsKt.listOf("Riche en protéines")),
                    new Repas("Collation", "Œufs durs & crudités", 160, 13, null, CollectionsKt.listOf("Zéro préparation")),
                    new Repas("Dîner", "Soupe de courge & tartines de chèvre chaud", 490, 18, null, CollectionsKt.listOf(new String[]{"Confort", "Facile à digérer"}))})),
            // --- JEUDI ---
            new JourMenu("Jeudi", 1450, 110, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Pancakes protéinés à la banane", 350, 24, null, CollectionsKt.listOf("Plaisir sain")),
                    new Repas("Déjeuner", "Wok de bœuf maigre, nouilles de riz & légumes croquants", 540, 38, null, CollectionsKt.listOf(new String[]{"Fer", "Énergie"})),
                    new Repas("Collation", "Skyr vanille & framboises", 140, 15, null, CollectionsKt.listOf("Rapide")),
                    new Repas("Dîner", "Omelette aux fines herbes & grande salade verte", 420, 33, null, CollectionsKt.listOf("Léger le soir"))})),
            // --- VENDREDI ---
            new JourMenu("Vendredi", 1470, 114, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Bowl yaourt grec, granola maison & kiwi", 330, 22, null, CollectionsKt.listOf("Fibres")),
                    new Repas("Déjeuner", "Poke bowl au thon, mangue & riz vinaigré", 510, 37, null, CollectionsKt.listOf(new String[]{"Frais", "Oméga-3"})),
                    new Repas("Collation", "Houmous & bâtonnets de concombre", 170, 8, null, CollectionsKt.listOf("Apéro sain")),
                    new Repas("Dîner", "Escalope de dinde, purée de brocoli & champignons", 460, 42, null, CollectionsKt.listOf("Riche en protéines"))})),
            // --- SAMEDI ---
            new JourMenu("Samedi", 1520, 112, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Œufs brouillés, saumon fumé & pain complet", 390, 28, null, CollectionsKt.listOf("Brunch")),
                    new Repas("Déjeuner", "Burger maison : steak 5 %, pain complet, salade", 560, 40, null, CollectionsKt.listOf("Plaisir sain")),
                    new Repas("Collation", "Fromage blanc & pomme", 160, 12, null, CollectionsKt.listOf("Rapide")),
                    new Repas("Dîner", "Curry de crevettes, lait de coco light & riz basmati", 410, 32, null, CollectionsKt.listOf("Exotique"))})),
            // --- DIMANCHE ---
            new JourMenu("Dimanche", 1440, 109, CollectionsKt.listOf(new Repas[]{
                    new Repas("Petit-déjeuner", "Bircher muesli au skyr & pomme râpée", 340, 21, null, CollectionsKt.listOf("Préparé la veille")),
                    new Repas("Déjeuner", "Poulet rôti, ratatouille & semoule complète", 520, 38, null, CollectionsKt.listOf("Familial")),
                    new Repas("Collation", "Smoothie vert protéiné", 150, 16, null, CollectionsKt.listOf("Hydratant")),
                    new Repas("Dîner", "Velouté de légumes & croque monsieur au chèvre light", 430, 24, null, CollectionsKt.listOf("Confort"))}))});
}
