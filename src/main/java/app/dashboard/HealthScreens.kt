/*
 * Builds a scrolling health dashboard in Jetpack Compose from a DashboardUiState: a hero banner, a
 * progress card, a grid of stat tiles, lists, counters and cards, plus an alert dialog while
 * alerts exist. showDashboard is the entry point. It reads everything from the state and reports
 * user actions back only through callbacks, so what is shown changes only when the caller supplies
 * a new state. Its own remembered state is two booleans that open the weigh-in and measurements
 * dialogs; each confirm forwards the entered value and then closes its dialog. Plain helpers
 * format weights with a decimal comma and step counts with space-separated thousands, and a
 * composable helper formats durations as hours and minutes.
 */
package app.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bilan.MeasureInputs
import app.bilan.MeasuresCard
import app.bilan.ProgressChartCard
import app.bilan.ProteinCard
import app.bilan.SectionComposable
import app.legal.ScreenLambda
import app.legal.actionButtons
import app.planning.PlanDay
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.AppCard as FormSection
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

val colorPaleBlue: Color = Color(0xFFBAE6FD)

val colorLightBlue: Color = Color(0xFF38BDF8)

val colorBlue: Color = Color(0xFF0EA5E9)

val colorDeepBlue: Color = Color(0xFF0284C7)

/**
 * Tint of the weight-loss and sleep tiles in showStatGrid.
 */
val colorGreen: Color = Color(0xFF059669)

val colorAmber: Color = Color(0xFFD97706)

/**
 * Tint of the target-weight tile; HealthScreens also exposes it.
 */
val colorGold: Color = Color(0xFFB3872F)

/**
 * HealthScreens exposes this value.
 */
val colorSand: Color = Color(0xFFFAF4E4)

val colorGrey: Color = Color(0xFF9AA39B)

val colorSage: Color = Color(0xFFE5E3D8)

const val ZERO_VALUE = 0

/**
 * Renders each string as one body-text line inside a full-width card; an empty list gives an empty
 * card. The dashboard feeds it state.conseils.
 */
@Composable
fun showItemList(items: List<String>) {
    FormSection(Modifier.fillMaxWidth()) {
        Column {
            items.forEach { Text(it, style = AppTextStyles.body) }
        }
    }
}

/**
 * Renders exactly like showItemList; the dashboard feeds this one state.rappels.
 */
@Composable
fun showSummaryList(items: List<String>) {
    FormSection(Modifier.fillMaxWidth()) {
        Column {
            items.forEach { Text(it, style = AppTextStyles.body) }
        }
    }
}

// jour du planning : icône, libellé selon l'état du jour, badge cliquable
@Composable
fun showPlanDay(day: PlanDay, onClick: () -> Unit) {
    // jour starts as the date's text form and is replaced by the weekday name in the device
    // locale; if parsing or formatting throws, the catch keeps the raw text.
    var jour = day.date.toString()
    // Compared with the device's current date, which is read again on every recomposition.
    val isToday = day.date == LocalDate.now()
    try {
        jour = DateTimeFormatter.ofPattern("EEEE", Locale.getDefault()).format(LocalDate.parse(jour))
    } catch (e: Exception) {
        // on garde la date brute
    }
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.bgCard)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(AppColors.chip),
            contentAlignment = Alignment.Center,
        ) {
            Icon(painterResource(2131165353), null, Modifier.size(20.dp), tint = AppColors.accent)
        }
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // Branch order matters: scheduled is tested before done, so a day flagged as both
            // shows as scheduled. Only the scheduled case that is not today puts the weekday name
            // into its string.
            val titre = when {
                day.isScheduled && isToday -> stringResource(2131689539)
                day.isScheduled -> stringResource(2131689543, jour)
                day.isDone && day.isOnTime -> stringResource(2131689541)
                day.isDone -> stringResource(2131689540)
                else -> stringResource(2131689542)
            }
            Text(
                text = titre,
                color = AppColors.accent,
                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
            )
            // The subtitle depends on isScheduled alone, not on whether the day is done or on
            // time.
            Text(
                text = stringResource(if (day.isScheduled) 2131689544 else 2131689545),
                color = AppColors.muted,
                style = AppTextStyles.caption,
            )
        }
        // The badge has no handler of its own; the clickable on the whole row means a tap
        // anywhere, badge included, runs onClick.
        Text(
            text = stringResource(2131689538),
            modifier = Modifier.clip(CircleShape)
                .background(AppColors.badgeBg)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = AppColors.badgeText,
            style = AppTextStyles.caption.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

@Composable
fun showAlertesDialog(alertes: List<String>, onDismiss: () -> Unit) {
    // The first alert becomes the title and the rest become the body. first() throws on an empty
    // list, and showDashboard only opens this dialog when alertes is non-empty. Both OK and
    // dismissing outside the dialog call onDismiss. The dialog stays up until the caller's state
    // drops the alerts.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        },
        title = { Text(alertes.first(), style = AppTextStyles.heading) },
        text = {
            Column {
                // With a single alert, drop(1) is empty and the body is blank.
                alertes.drop(1).forEach { Text(it, style = AppTextStyles.body) }
            }
        },
        containerColor = AppColors.dialogBg,
    )
}

// courbe des pesées
@Composable
fun showWeightChart(pesees: List<Double>) {
    val textMeasurer = rememberTextMeasurer()
    FormSection(Modifier.fillMaxWidth()) {
        Canvas(Modifier.fillMaxWidth().height(120.dp)) {
            // Points are scaled so the heaviest weight sits at the top (y 0) and the lightest at
            // the bottom (y height). If all weights are equal, ecart falls back to 1.0 and every
            // point lies at y 0. Example: weights 80, 78, 79 give ecart 2, with x at 0, width/2
            // and width, and y at 0, height and height/2.
            val min = pesees.min()
            val max = pesees.max()
            val ecart = (max - min).takeIf { it > 0.0 } ?: 1.0
            val pasX = size.width / (pesees.size - 1)
            val points = pesees.mapIndexed { index, poids ->
                Offset(index * pasX, ((max - poids) / ecart * size.height).toFloat())
            }
            // Each segment joins a point to the one before it, so n weights draw n−1 segments.
            for (index in 1 until points.size) {
                drawLine(AppColors.accent, points[index - 1], points[index], strokeWidth = 3.dp.toPx())
            }
            // No position is given, so the latest weight label is drawn at the canvas's top-left
            // corner.
            drawText(textMeasurer, formatWeight(pesees.last()) + " kg", style = AppTextStyles.caption)
        }
    }
}

@Composable
fun showDashboard(
    state: DashboardUiState,
    onSetVerres: (Int) -> Unit,
    onAddProteines: (Int) -> Unit,
    onAjouterPesee: (Double) -> Unit,
    onEnregistrerMesures: (Map<String, String>) -> Unit,
    onDiscuter: () -> Unit,
    onDemanderSante: () -> Unit,
    onOuvrirActivite: () -> Unit,
    onFermerAlertes: () -> Unit,
    onOuvrirPlanning: () -> Unit,
    onOuvrirPhotos: () -> Unit,
) {
    // Plain remember keeps these across recompositions but not when showDashboard leaves the
    // composition.
    var showPesee by remember { mutableStateOf(false) }
    var showMesures by remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The header line and the next plan day appear only when non-null; tapping the day runs
        // onOuvrirPlanning.
        state.entete?.let {
            Text(it, color = AppColors.muted, style = AppTextStyles.caption)
        }
        state.prochainJour?.let {
            showPlanDay(it, onOuvrirPlanning)
        }
        // The hero's weigh-in action only opens the local dialog. The weight reaches the caller
        // through onAjouterPesee once the dialog confirms it.
        showHero(state, { showPesee = true }, onDiscuter)
        // progression vers l'objectif : pourcentage, barre, poids de départ et actuel
        FormSection(Modifier.fillMaxWidth()) { ScreenLambda(2, state)(currentComposer, 0) }
        // Tiles lacking a health permission call onDemanderSante when tapped.
        showStatGrid(state, onDemanderSante)
        // une courbe n'a de sens qu'à partir de deux pesées
        if (state.pesees.size >= 2) {
            // The chart draws state.courbe, while the condition above counts state.pesees.
            FormSection(Modifier.fillMaxWidth()) { ProgressChartCard(state.courbe, rememberTextMeasurer()) }
        }
        showHeader(state)
        showSummaryList(state.rappels)
        showItemList(state.conseils)
        // The counter passes the proposed new count to onSetVerres; the shown number changes only
        // once state.verres does.
        showItemCountSection(state.verres, onSetVerres)
        FormSection(Modifier.fillMaxWidth()) { ProteinCard(state, onAddProteines) }
        FormSection(Modifier.fillMaxWidth()) { MeasuresCard({ showMesures = true }, state) }
        // The whole activity card is clickable and runs onOuvrirActivite.
        showActivityCard(state.activiteNombre, state.activiteTitre, state.activiteDetail, onOuvrirActivite)
        // photos de progression : nombre, première et dernière date ; la ligne ouvre les photos
        FormSection(Modifier.fillMaxWidth().clickable(onClick = onOuvrirPhotos)) {
            SectionComposable(2, state.photosDerniere, state.photosNombre, state.photosPremiere)
        }
    }
    // The dialogs sit outside the scrolling Column. While alertes stays non-empty, the alert
    // dialog is shown on every recomposition; onFermerAlertes is how the caller clears it.
    if (state.alertes.isNotEmpty()) {
        showAlertesDialog(state.alertes, onFermerAlertes)
    }
    // Confirming forwards the weight and then hides the dialog; dismissing hides it without
    // calling back.
    if (showPesee) {
        showPeseeDialog(
            onConfirm = {
                onAjouterPesee(it)
                showPesee = false
            },
            onDismiss = { showPesee = false },
        )
    }
    if (showMesures) {
        showMesuresDialog(
            state,
            onConfirm = {
                onEnregistrerMesures(it)
                showMesures = false
            },
            onDismiss = { showMesures = false },
        )
    }
}

@Composable
fun showMesuresDialog(state: DashboardUiState, onConfirm: (Map<String, String>) -> Unit, onDismiss: () -> Unit) {
    // The whole MutableState is passed to MeasureInputs so it can write entries, while mesures
    // reads the current map through delegation. The map starts empty whenever the dialog enters
    // the composition, and OK sends the entries as typed, unparsed strings.
    val saisies = remember { mutableStateOf(emptyMap<String, String>()) }
    val mesures by saisies
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(mesures) }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text("Mesures", style = AppTextStyles.heading) },
        text = {
            // Every zone of the catalogue, so a first measurement has its field too.
            MeasureInputs(saisies, state)
        },
        containerColor = AppColors.dialogBg,
    )
}

@Composable
fun showPeseeDialog(onConfirm: (Double) -> Unit, onDismiss: () -> Unit) {
    // The typed text starts empty each time the dialog is opened from showDashboard.
    var saisie by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { saisie.replace(',', '.').toDoubleOrNull()?.let(onConfirm) }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text("Nouvelle pesée", style = AppTextStyles.heading) },
        text = {
            OutlinedTextField(
                value = saisie,
                onValueChange = { saisie = it },
                label = { Text("kg") },
                singleLine = true,
            )
        },
        containerColor = AppColors.dialogBg,
    )
}

// bandeau d'accueil : image, dégradé, protocole et bilan de perte
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showHero(state: DashboardUiState, onAjouterPesee: () -> Unit, onDiscuter: () -> Unit) {
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))) {
        Image(
            painter = painterResource(2131165364),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // The gradient darkens the image behind the text, going from alpha 0.85 at the top through
        // 0.55 to transparent at the bottom.
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(
                    listOf(
                        AppColors.dark.copy(alpha = 0.85f),
                        AppColors.dark.copy(alpha = 0.55f),
                        Color.Transparent,
                    ),
                ),
            ),
        )
        Column(Modifier.padding(24.dp)) {
            Box(
                Modifier.background(AppColors.chip, CircleShape)
                    .padding(horizontal = 10.dp, vertical = 3.dp),
            ) {
                // The pill holds one formatted string built from the week number, the protocol
                // name and the dose.
                Text(
                    text = stringResource(2131689718, state.semaine.toString(), state.protoNom, state.dose),
                    color = AppColors.dark,
                    style = AppTextStyles.caption.copy(fontWeight = FontWeight.Bold),
                )
            }
            // suffixe carries its own leading space, or is empty when prenom is null, so the title
            // reads correctly either way.
            val suffixe = state.prenom?.let { " $it" } ?: ""
            // The title switches at exactly 2.0 kg lost: 2.0 takes the first string and 1.9 the
            // second.
            val titre = if (state.poidsPerdu >= 2.0) {
                stringResource(2131689686, suffixe)
            } else {
                stringResource(2131689687, suffixe)
            }
            Text(
                text = titre,
                modifier = Modifier.padding(top = 12.dp),
                color = Color.White,
                style = AppTextStyles.heading,
            )
            // The loss phrase is prefixed only when poidsPerdu is positive; for example, 3.0 is
            // formatted as "3". The second fixed string always follows.
            val perte = if (state.poidsPerdu > 0.0) stringResource(2131689685, formatWeight(state.poidsPerdu)) else ""
            Text(
                text = perte + stringResource(2131689688),
                modifier = Modifier.padding(top = 12.dp),
                color = Color.White.copy(alpha = 0.8f),
                style = AppTextStyles.body,
            )
            FlowRow(
                modifier = Modifier.padding(top = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // actionButtons returns a lambda that is applied to the FlowRow's scope, so its
                // buttons wrap onto new lines when space runs out.
                actionButtons(onAjouterPesee, onDiscuter)(this)
            }
        }
    }
}

/**
 * The minus button is disabled at zero, so it never proposes −1; plus has no upper bound. The
 * shown value is the count parameter, so nothing changes until the caller passes a new count.
 */
@Composable
fun showItemCountSection(count: Int, onClick: (Int) -> Unit) {
    FormSection(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onClick(count - 1) }, enabled = count > 0) { Text("\u2212") }
            Text(count.toString(), style = AppTextStyles.heading, color = AppColors.accent)
            TextButton(onClick = { onClick(count + 1) }) { Text("+") }
        }
    }
}

/**
 * Each entry's value goes through formatWeight, so it shows rounded to a tenth with a decimal
 * comma and no unit. The button only runs onClick.
 */
@Composable
fun showMesuresCard(state: DashboardUiState, onClick: () -> Unit) {
    FormSection(Modifier.fillMaxWidth()) {
        Column {
            Text("Mesures", style = AppTextStyles.heading)
            state.dernieresMesures.forEach { (nom, valeur) ->
                Text("$nom : ${formatWeight(valeur)}", style = AppTextStyles.body, color = AppColors.muted)
            }
            Button(onClick = onClick) { Text("Ajouter des mesures") }
        }
    }
}

/**
 * Shows the protocol name and the dose on two lines in the dark colour.
 */
@Composable
fun showHeader(state: DashboardUiState) {
    FormSection(Modifier.fillMaxWidth()) {
        Column {
            Text(state.protoNom, style = AppTextStyles.label, color = AppColors.dark)
            Text(state.dose, style = AppTextStyles.label, color = AppColors.dark)
        }
    }
}

/**
 * The whole card runs onClick when tapped, and the count is shown below the title and detail.
 */
@Composable
fun showActivityCard(count: Int, title: String, detail: String, onClick: () -> Unit) {
    FormSection(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column {
            Text(title, style = AppTextStyles.body)
            Text(detail, style = AppTextStyles.caption, color = AppColors.muted)
            Text(count.toString(), style = AppTextStyles.heading, color = AppColors.accent)
        }
    }
}

@Composable
fun showProteinesCard(state: DashboardUiState, onAddProteines: (Int) -> Unit) {
    FormSection(Modifier.fillMaxWidth()) {
        // The remembered text lives inside FormSection's content lambda.
        var grammes by remember { mutableStateOf("") }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = grammes,
                onValueChange = { grammes = it },
                modifier = Modifier.weight(1f),
                label = { Text("g") },
                singleLine = true,
            )
            // Text that is not a whole number, such as "12.5" or an empty field, is ignored, but
            // the field is cleared in every case. Valid grams go to onAddProteines.
            Button(onClick = {
                grammes.toIntOrNull()?.let(onAddProteines)
                grammes = ""
            }) { Text("+") }
        }
    }
}

// carreau de statistique, cliquable seulement s'il porte une action
@Composable
fun showStatTile(tile: StatTile) {
    // Copied to a local so the non-null check covers the exact value handed to clickable; tiles
    // with no action get no click handling at all.
    val onClick = tile.onClick
    FormSection(
        Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    ) {
        Column {
            showIconLabel(tile.icon, tile.color, tile.title)
            Text(tile.value, style = AppTextStyles.heading, color = tile.color)
            Text(tile.subtitle, style = AppTextStyles.caption, color = AppColors.muted)
        }
    }
}

// grille des six statistiques, deux par rangée
@Composable
fun showStatGrid(state: DashboardUiState, onDemanderSante: () -> Unit) {
    // An em dash stands in wherever a value is missing or zero.
    val poids = StatTile(
        2131165345,
        stringResource(2131689711),
        state.poidsActuel?.let { formatWeight(it) + " kg" } ?: "\u2014",
        state.datePesee?.let { stringResource(2131689691, it) } ?: "\u2014",
        AppColors.primary,
        null,
    )
    val perte = StatTile(
        2131165357,
        stringResource(2131689703),
        if (state.poidsPerdu > 0.0) "\u2212" + formatWeight(state.poidsPerdu) + " kg" else "\u2014",
        stringResource(2131689682),
        colorGreen,
        null,
    )
    val cible = StatTile(
        2131165354,
        stringResource(2131689697),
        state.poidsCible?.let { formatWeight(it) + " kg" } ?: "\u2014",
        state.ecartCible?.let { stringResource(2131689684, formatWeight(it)) } ?: "\u2014",
        colorGold,
        null,
    )
    val injection = StatTile(
        2131165353,
        stringResource(2131689713),
        state.prochaineInjection ?: "\u2014",
        state.detailInjection ?: "",
        AppColors.primary,
        null,
    )
    // formatThousands turns 12345 into "12 345".
    val pas = StatTile(
        2131165320,
        stringResource(2131689699),
        if (state.pas > 0L) formatThousands(state.pas) else "\u2014",
        when {
            // A non-zero average takes precedence over the permission message, so a tile can show
            // an average even when pasAutorises is false.
            state.moyennePas > 0L -> stringResource(2131689701, formatThousands(state.moyennePas))
            !state.pasAutorises -> stringResource(2131689700)
            else -> stringResource(2131689702)
        },
        AppColors.primary,
        // sans autorisation santé, le carreau la demande
        if (!state.pasAutorises) onDemanderSante else null,
    )
    // formatDuration turns 135 minutes into the hours-and-minutes string with 2 and 15.
    val sommeil = StatTile(
        2131165335,
        stringResource(2131689719),
        if (state.sommeilMinutes > 0L) formatDuration(state.sommeilMinutes) else "\u2014",
        when {
            state.moyenneSommeil > 0L -> stringResource(2131689722, formatDuration(state.moyenneSommeil))
            !state.sommeilAutorise -> stringResource(2131689720)
            else -> stringResource(2131689723)
        },
        colorGreen,
        if (!state.sommeilAutorise) onDemanderSante else null,
    )
    // Six tiles in pairs give three full rows; the filler box below only matters if the count
    // becomes odd.
    val tiles = listOf(poids, perte, cible, injection, pas, sommeil)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for (rangee in tiles.chunked(2)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for (tile in rangee) {
                    Box(Modifier.weight(1f)) {
                        showStatTile(tile)
                    }
                }
                // rangée incomplète : une case vide garde la demi-largeur
                if (rangee.size == 1) {
                    Box(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * The icon takes the given colour, but the label is always in the accent colour, with its font
 * size forced to 16sp.
 */
@Composable
fun showIconLabel(icon: Int, color: Color, label: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), null, Modifier.size(16.dp), tint = color)
        Text(
            text = label,
            color = AppColors.accent,
            style = AppTextStyles.label.copy(fontSize = 16.sp),
        )
    }
}

// Durée en heures et minutes.
@Composable
fun formatDuration(minutes: Long): String =
    stringResource(2131689721, (minutes / 60).toInt(), (minutes % 60).toInt())

// Poids arrondi au dixième, sans décimale superflue, virgule décimale.
fun formatWeight(kg: Double): String {
    // The weight is rounded to one decimal. 72.46 becomes 724.6, then 725, then 72.5, shown as
    // "72,5". 72.96 rounds to 73.0, which is whole and shows as "73".
    val rounded = (kg * 10).roundToInt() / 10.0
    return if (rounded % 1.0 == 0.0) rounded.toLong().toString() else rounded.toString().replace('.', ',')
}

// Milliers séparés par une espace.
fun formatThousands(n: Long): String =
    n.toString().reversed().chunked(3).joinToString(" ").reversed()

/** The dashboard pieces under the names the activity and improvement lists read. */
object HealthScreens {
    // The package qualifier is needed because an unqualified colorGold inside the object would
    // refer back to this property itself. The getter reads the top-level value on each access.
    val colorGold: Color get() = app.dashboard.colorGold
    val colorSand: Color get() = app.dashboard.colorSand

    // Forwards its arguments unchanged to showIconLabel.
    @Composable
    fun showStat(icon: Int, color: Color, label: String) = showIconLabel(icon, color, label)
}
