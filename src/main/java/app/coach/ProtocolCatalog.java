package app.coach;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * A protocol's dose steps cover consecutive weeks with no gap (1–4, 5–8, and so on). The last step
 * ends at 999, which formatStepLabel shows as open-ended. Map keys are lowercase. Left and right
 * injection sites share a y, and their x values mirror each other around 50 (38 + 62 = 100).
 */
public abstract class ProtocolCatalog {
    /**
     * Protocoles d'escalade de dose par clé de traitement (Wegovy, Mounjaro).
     * Chaque protocole regroupe ses paliers de dose successifs.
     */
    public static final Map<String, InjectionProtocol> protocolsByKey = MapsKt.mapOf(new Pair[]{
            new Pair("wegovy", new InjectionProtocol("Wegovy", "Sémaglutide", CollectionsKt.listOf(new DoseStep[]{
                    new DoseStep(1, 4, "0,25 mg"),
                    new DoseStep(5, 8, "0,5 mg"),
                    new DoseStep(9, 12, "1,0 mg"),
                    new DoseStep(13, 16, "1,7 mg"),
                    new DoseStep(17, 999, "2,4 mg")}))),
            new Pair("mounjaro", new InjectionProtocol("Mounjaro", "Tirzépatide", CollectionsKt.listOf(new DoseStep[]{
                    new DoseStep(1, 4, "2,5 mg"),
                    new DoseStep(5, 8, "5 mg"),
                    new DoseStep(9, 12, "7,5 mg"),
                    new DoseStep(13, 16, "10 mg"),
                    new DoseStep(17, 20, "12,5 mg"),
                    new DoseStep(21, 999, "15 mg")})))});

    /** Sites d'injection et leur position sur le schéma. */
    public static final List<InjectionSite> injectionSites = CollectionsKt.listOf(new InjectionSite[]{
            new InjectionSite(38, 58, "abd-g", "Abdomen gauche"),
            new InjectionSite(62, 58, "abd-d", "Abdomen droit"),
            new InjectionSite(38, 82, "cui-g", "Cuisse gauche"),
            new InjectionSite(62, 82, "cui-d", "Cuisse droite")});

    /**
     * A zone is equal to another by label alone, so labels in this list should stay distinct.
     */
    public static final List<MeasurementZone> measurementZones = CollectionsKt.listOf(new MeasurementZone[]{
            new MeasurementZone("Tour de taille"),
            new MeasurementZone("Tour de hanches"),
            new MeasurementZone("Tour de poitrine"),
            new MeasurementZone("Tour de cuisse"),
            new MeasurementZone("Tour de bras")});

    /** Effets secondaires proposés à la saisie. */
    public static final List<String> sideEffects = CollectionsKt.listOf(new String[]{
            "Nausées",
            "Fatigue",
            "Ballonnements",
            "Constipation",
            "Perte d'appétit forte",
            "RGO / reflux",
            "Vertiges",
            "Douleur au point d'injection"});

    /** Les mêmes listes, sous les noms que lisent l'adaptateur des écrans et les cartes du bilan. */
    public static final Map<String, InjectionProtocol> byKey = protocolsByKey;
    public static final List<String> symptoms = sideEffects;
    public static final List<MeasurementZone> zones = measurementZones;

    /** Libellé des semaines d'un palier ; une fin à 999 ou plus marque un palier ouvert. */
    public static final String formatStepLabel(DoseStep step) {
        // A step from 17 to 999 gives "Sem. 17+" and a step from 5 to 8 gives "Sem. 5–8". The
        // range separator is an en dash.
        return step.end >= 999 ? "Sem. " + step.start + "+" : "Sem. " + step.start + "–" + step.end;
    }
}
