package app.coach

import com.zalvevex.deboh.model.LignePrescription
import com.zalvevex.deboh.model.ProfilDto
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

/** Logique de planification des injections, des doses et des cibles nutritionnelles. */
object InjectionScheduler {

    /** Format court de jour (EEE d MMM, en français). */
    private val DAY_FORMAT = DateTimeFormatter.ofPattern("EEE d MMM", Locale.FRENCH)

    /** Dose à utiliser à la date ref : latestPrescription(ref) > override manuel > protocole. */
    fun treatmentFor(profil: ProfilDto, ref: LocalDate): String =
        latestPrescription(profil, ref)?.dose
            ?: profil.doseOverride
            ?: doseForWeek(profil.treatment ?: "wegovy", weeksSinceStart(profil.firstInjectionDate, ref))

    /** Dose prescrite à la date du jour (voir treatmentFor). */
    fun currentTreatment(profil: ProfilDto): String = treatmentFor(profil, LocalDate.now())

    /** Dose du protocole pour un numéro de semaine. */
    fun doseForWeek(traitement: String?, week: Int): String {
        // Unknown treatments fall back to "wegovy". getValue throws if that key is absent.
        val protocol = ProtocolCatalog.protocolsByKey[traitement] ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")
        // Past the last step, its dose is kept. For example, steps 1..4 and 5..8 at week 12 give
        // the second dose. This needs non-empty steps.
        return (protocol.steps.firstOrNull { week in it.start..it.end } ?: protocol.steps.last()).dose
    }

    /** Date de la prochaine injection à saisir, ou null si déjà faite cette semaine. */
    fun nextInjectionDate(profil: ProfilDto, injectionHistory: List<String>, today: LocalDate): LocalDate? {
        val injDate = weekInjectionDate(profil, today) ?: return null
        val injRaw = injDate.toString()
        val todayRaw = today.toString()
        // ISO yyyy-MM-dd strings sort in date order. Any entry from injDate to today inclusive
        // counts.
        val doneThisWeek = injectionHistory.any { it in injRaw..todayRaw }
        return if (doneThisWeek) null else injDate
    }

    /** Date d'injection de la semaine courante, ou null. */
    fun weekInjectionDate(profil: ProfilDto, today: LocalDate): LocalDate? {
        val parsedStart: LocalDate? = try { LocalDate.parse(profil.firstInjectionDate) } catch (_: Exception) { null }
        val day = profil.injectionDay
        // An invalid day still works if the start date parses, because its weekday is used.
        if ((day == null || day !in 0..6) && parsedStart == null) return null
        val injDow = injectionWeekday(profil, parsedStart)
        // diffDays is 0..6. An injection on Monday with today Sunday gives 6, which returns null.
        // That leaves the injection day plus five days.
        val diffDays = Math.floorMod(today.dayOfWeek.value - injDow.value, 7)
        if (diffDays > 5) return null
        val injDate = today.minusDays(diffDays.toLong())
        if (parsedStart != null && injDate.isBefore(parsedStart)) return null
        return injDate
    }

    /** Jour-de-semaine canonique correspondant au jour d'injection choisi (0=dim … 6=sam). */
    fun injectionWeekday(profil: ProfilDto, parsedStart: LocalDate?): DayOfWeek {
        val day = profil.injectionDay
        if (day != null && day in 0..6) {
            // 0 means Sunday (DayOfWeek 7), and 1..6 map directly to Monday..Saturday.
            return DayOfWeek.of(if (day == 0) 7 else day)
        }
        val refDate = parsedStart ?: try { LocalDate.parse(profil.firstInjectionDate) } catch (_: Exception) { null }
        return refDate?.dayOfWeek ?: DayOfWeek.MONDAY
    }

    /** Bilan de semaine dû, ou null. */
    fun weekSummary(
        profil: ProfilDto,
        injectionHistory: List<String>,
        weighingDates: List<String>,
        toleranceDoseDates: List<String>,
    ): BilanSemaine? {
        val today = LocalDate.now()
        val injDate = weekInjectionDate(profil, today) ?: return null
        // Weighings count from 3 days before the injection date, tolerance entries from the
        // injection date, both through today.
        val weekStart = injDate.minusDays(3).toString()
        val injRaw = injDate.toString()
        val todayRaw = today.toString()
        val injectionDue = nextInjectionDate(profil, injectionHistory, today) != null
        val weighingDue = weighingDates.none { it in weekStart..todayRaw }
        val toleranceDue = toleranceDoseDates.none { it in injRaw..todayRaw }
        return if (injectionDue || weighingDue || toleranceDue) BilanSemaine(injDate, injectionDue, weighingDue, toleranceDue) else null
    }

    /** Prescription appliquée à la date donnée : confirmée, la plus récente <= ref. */
    fun latestPrescription(profil: ProfilDto, ref: LocalDate): LignePrescription? {
        val refRaw = ref.toString()
        // If dates tie, the first matching line in the list wins.
        return profil.prescription
            .filter { it.confirmed && !it.date.isBlank() && it.date <= refRaw }
            .maxByOrNull { it.date }
    }

    /** Cible kcal : override manuel (1200–2500) sinon formule BMR × 1,375 − 400, au moins 1200. */
    fun computeCalorieTarget(profil: ProfilDto): Int {
        val override = profil.kcalOverride
        // An override outside 1200..2500 is ignored and the formula applies.
        if (override != null && override >= 1200 && override <= 2500) return override.roundToInt()
        val weight = profil.currentWeight ?: 80.0
        val height = profil.height ?: 168.0
        val age = profil.age ?: 40.0
        // With all defaults, male: 10·80 + 6.25·168 − 5·40 + 5 = 1655, then 1655·1.375 − 400 ≈
        // 1876.
        val bmr = 10.0 * weight + 6.25 * height - 5.0 * age + if (profil.sex == "f") -161.0 else 5.0
        val deficit = 400.0
        return maxOf(1200, ((bmr * 1.375) - deficit).roundToInt())
    }

    /** Protéines cibles (g/j) = override manuel (60–250) > 1,5 × poids plafonné à 90. */
    fun computeProteinTarget(profil: ProfilDto): Int {
        val override = profil.protOverride
        if (override != null && override >= 60 && override <= 250) return override.roundToInt()
        val weight = profil.currentWeight ?: return 0
        // 100 kg is capped to 90, giving 135 g. With no weight and no valid override, the result
        // is 0.
        return (1.5 * minOf(weight, 90.0)).roundToInt()
    }

    /** Prochaine montée de dose pas encore appliquée. */
    fun nextDoseStep(profil: ProfilDto): DoseStep? {
        val today = LocalDate.now()
        val todayRaw = today.toString()
        // Prescription confirmée postérieure à aujourd'hui (montée à venir déjà prévue).
        val upcoming = profil.prescription
            .filter { it.confirmed && it.date > todayRaw }
            .minByOrNull { it.date }
        if (upcoming != null) {
            // The week bounds are 0 because a prescription has no protocol range.
            return DoseStep(0, 0, upcoming.dose)
        }
        // Des prescriptions confirmées existent : pas de montée automatique selon le protocole.
        if (profil.prescription.any { it.confirmed }) return null
        val week = weeksSinceStart(profil.firstInjectionDate, today)
        val protocol = ProtocolCatalog.protocolsByKey[profil.treatment] ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")
        // Null once the current week is at or past the last step's start.
        return protocol.steps.firstOrNull { it.start > week }
    }

    /** Weeks écoulées depuis le premier jour d'injection (≥ 1). */
    fun weeksSinceStart(firstInjectionDate: String?, ref: LocalDate): Int {
        if (firstInjectionDate == null) return 1
        val start = try { LocalDate.parse(firstInjectionDate) } catch (_: Exception) { return 1 }
        val days = ChronoUnit.DAYS.between(start, ref)
        // Days 0–6 give week 1 and day 7 gives week 2. Dates before the start clamp to 1.
        return maxOf(1, days.floorDiv(7L).toInt() + 1)
    }

    /** Numéro de semaine courante à partir de la date 1re injection. */
    fun currentWeekNumber(firstInjectionDate: String?): Int = weeksSinceStart(firstInjectionDate, LocalDate.now())

    /** Liste des N prochaines injections planifiées, dose prescrite. */
    fun planInjections(profil: ProfilDto, count: Int, siteIndexOffset: Int): ArrayList<InjectionPlanifiee> {
        val injDow = injectionWeekday(profil, parsedStart = try { LocalDate.parse(profil.firstInjectionDate) } catch (_: Exception) { null })
        // Prochaine fois depuis AUJOURD'HUI (le jour d'injection le plus proche, inclus aujourd'hui).
        var cursor = LocalDate.now()
        // Today counts if it is the injection weekday, so the loop advances at most six days.
        while (cursor.dayOfWeek != injDow) cursor = cursor.plusDays(1)
        val result = ArrayList<InjectionPlanifiee>()
        // Seeded with today's dose, so the first entry is flagged if its dose differs.
        var previousDose = currentTreatment(profil)
        val sites = ProtocolCatalog.injectionSites
        for (i in 0 until count) {
            val date = cursor.plusWeeks(i.toLong())
            val dose = treatmentFor(profil, date)
            // Capitalise le premier caractère en Locale.ROOT.
            val rawDate = DAY_FORMAT.format(date)
            val label = if (rawDate.isEmpty()) rawDate else rawDate[0].toString().uppercase(Locale.ROOT) + rawDate.substring(1)
            // Sites rotate from siteIndexOffset, which requires a non-empty site list.
            val site = sites[(siteIndexOffset + i) % sites.size].label
            val changed = dose != previousDose
            result.add(InjectionPlanifiee(id = i + 1, date = date, label = label, dose = dose, site = site, monteeDeDose = changed))
            previousDose = dose
        }
        return result
    }
}
