/*
 * Draws the weekly menu screen as one vertically scrolling column: a title and subtitle, the
 * header buttons, a progress line and error banner, an info banner, a row of day tabs, the chosen
 * day's badges and meals, and a week summary card. Every value shown comes from the MenusUiState
 * passed in. The screen itself keeps only scroll positions and one flag per meal. Day picks,
 * generation and onRevenirAuType are reported through the three callbacks, so nothing changes on
 * screen until the caller supplies a new state.
 */
package app.coach.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.MaintenirEcranAllume
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.FormComponents
import com.zalvevex.deboh.R
import com.zalvevex.deboh.data.JourMenu
import com.zalvevex.deboh.data.Recette
import com.zalvevex.deboh.data.Repas
import app.bilan.RepasCard
import app.bilan.WeekMenusCard
import app.ui.DebohContentLambda

/**
 * BannerGradientEnd closes the horizontal gradient that starts at AppColors.Accent in the info
 * banner. ErrorBannerBackground, WarningYellow and ErrorBannerText give the fill, the outline and
 * the icon and text colour of the banner shown for state.erreur.
 */
val BannerGradientEnd = Color(0xFF2C4F3D)
val ErrorBannerBackground = Color(0xFFFFFBEB)
val WarningYellow   = Color(0xFFFDE68A)
val ErrorBannerText = Color(0xFF92400E)
val HighlightGold   = Color(0xFFB3872F)
val ChipGreen       = Color(0xFFF0F3EC)

/**
 * A pill-shaped label with an icon tinted iconTint followed by the text on bg. When bordered is
 * true, a 1 dp AppColors.Border outline follows the same CircleShape.
 */
@Composable
fun MacroBadge(
    iconRes: Int,
    iconTint: Color,
    text: String,
    bg: Color,
    bordered: Boolean = false
) {
    // The background comes before the border and padding, so the fill and outline cover the padded
    // area. Putting padding first would shrink them to the bare content.
    Row(
        modifier = Modifier
            .background(bg, CircleShape)
            .let { if (bordered) it.border(1.dp, AppColors.Border, CircleShape) else it }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FormComponents.DrawableIcon(iconRes, null, modifier = Modifier.size(14.dp), tint = iconTint)
        Text(
            text = text,
            color = AppColors.TextPrimary,
            style = AppTextStyles.Body
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MenusScreen(
    state: MenusUiState,
    onChoisirJour: (String) -> Unit,
    onGenerer: () -> Unit,
    onRevenirAuType: () -> Unit
) {
    val generating = state.generation
    MaintenirEcranAllume(generating)

    // verticalScroll sits before padding, so the 16/20 dp inset scrolls with the content instead
    // of framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FormComponents.DrawableIcon(2131165361, null, modifier = Modifier.size(28.dp), tint = AppColors.Accent)
            Text(
                text = stringResource(2131689888),
                color = AppColors.TextPrimary,
                style = AppTextStyles.Title.copy(fontSize = 24.sp)
            )
        }

        // targets only when the menu is personalised
        val sousTitre = if (state.personnalise) {
            // cibleKcal and cibleProt are passed as format arguments in that order; for example,
            // 2000 and 120 fill the string's first and second placeholders.
            stringResource(2131689880, state.cibleKcal, state.cibleProt)
        } else {
            stringResource(2131689890)
        }
        Text(
            text = sousTitre,
            color = AppColors.TextSecondary,
            style = AppTextStyles.Body
        )

        // FlowRow lets the header buttons wrap to a second line when the width cannot fit both
        // side by side.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            MenusHeaderContent(state, onRevenirAuType, onGenerer)
        }

        // Driven by the same flag passed to MaintenirEcranAllume above, so both follow
        // state.generation together.
        if (generating) {
            Text(
                text = stringResource(R.string.menus_generating),
                color = AppColors.TextSecondary,
                style = AppTextStyles.Caption
            )
        }

        // erreur reads message, so the banner appears whenever message is non-null. A blank but
        // non-null message still draws an empty banner.
        state.erreur?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ErrorBannerBackground, RoundedCornerShape(12.dp))
                    .border(1.dp, WarningYellow, RoundedCornerShape(12.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                FormComponents.DrawableIcon(2131165292, null, modifier = Modifier.size(16.dp), tint = ErrorBannerText)
                Text(
                    text = it,
                    color = ErrorBannerText,
                    style = AppTextStyles.Body
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(listOf(AppColors.Accent, BannerGradientEnd)),
                    RoundedCornerShape(16.dp)
                )
                .padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            FormComponents.DrawableIcon(2131165312, null, modifier = Modifier.size(24.dp), tint = AppColors.OnAccent)
            Column {
                Text(
                    text = stringResource(2131689887),
                    color = Color.White,
                    style = AppTextStyles.Body.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = stringResource(2131689886),
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White.copy(alpha = 0.8f),
                    style = AppTextStyles.Caption
                )
            }
        }

        // onglets jours
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.TabBarBackground, RoundedCornerShape(12.dp))
                .padding(4.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // One tab per entry of state.menu, in list order. Tapping only calls onChoisirJour, so
            // the highlight moves only once the caller sends a state whose jour matches. The bar's
            // background and 4 dp padding come before horizontalScroll, so the bar stays fixed
            // while the tabs scroll inside it.
            state.menu.forEach { menuDay ->
                val selected = menuDay.jour == state.jour
                Box(
                    modifier = Modifier
                        .background(if (selected) AppColors.TabSelected else Color.Transparent, RoundedCornerShape(9.dp))
                        .clickable { onChoisirJour(menuDay.jour) }
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    // The label is the first three characters plus a dot, so Lundi gives Lun.; a
                    // name shorter than three characters is kept whole. Selection changes only the
                    // colour and the font weight.
                    if (selected) {
                        Text(
                            text = menuDay.jour.take(3) + ".",
                            color = AppColors.TextPrimary,
                            style = AppTextStyles.Body.copy(fontWeight = FontWeight.Bold)
                        )
                    } else {
                        Text(
                            text = menuDay.jour.take(3) + ".",
                            color = AppColors.TextSecondary,
                            style = AppTextStyles.Body.copy(fontWeight = FontWeight.SemiBold)
                        )
                    }
                }
            }
        }

        // repas du jour
        val jourData = state.menu.firstOrNull { it.jour == state.jour }
            ?: state.menu.lastOrNull()
        // jourData falls back to the last day when state.jour matches no entry, so one day is
        // always shown while menu is non-empty. An empty menu leaves it null, which skips the
        // badges and meals.
        if (jourData != null) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                JourMenuContent(jourData)
            }
            // Meals are emitted without keys, so each RepasItem's remembered flag belongs to its
            // position. Switching to a day with as many meals keeps the same flags at the same
            // positions.
            jourData.repas.forEach { repas ->
                RepasItem(repas)
            }
        }

        // The footer card is drawn in every state, including an empty menu.
        MenusFooterCard(state, onChoisirJour)
    }
}

@Composable
fun MenusFooterCard(state: MenusUiState, onChoisirJour: (String) -> Unit) {
    FormComponents.Panel(Modifier.fillMaxWidth()) {
        MenusFooterContent(state, onChoisirJour)
    }
}

@Composable
fun RepasItem(repas: Repas) {
    // A Boolean state per meal, starting false, that survives recomposition. It is handed in
    // writable form to RepasCard through RepasItemContent.
    val ouvert = remember { mutableStateOf(false) }
    FormComponents.Panel(Modifier.fillMaxWidth()) {
        RepasItemContent(repas, ouvert)
    }
}

// Other names of the menu pieces: the generate button's content, the day's badges, a meal's tags
// and its recipe (DebohContentLambda cases 2 to 5), the week card and the meal card
// (app/bilan/ScreenContent.kt).

/** The header's actions, as on the sport screen: back to the standard week, and generate. */
@Composable
fun MenusHeaderContent(state: MenusUiState, onRevenirAuType: () -> Unit, onGenerer: () -> Unit) {
    OutlinedButton(onClick = onRevenirAuType) {
        Text(text = "Changer de type")
    }
    // Disabled while a menu is being generated, so a second request cannot start.
    Button(onClick = onGenerer, enabled = !state.generation) {
        // this is the Button content's RowScope receiver, passed to the content returned for case
        // 2.
        DebohContentLambda(2, state)(this)
    }
}

/**
 * Called with null rather than a scope, unlike the header button's content.
 */
@Composable
fun JourMenuContent(jour: JourMenu) = DebohContentLambda(3, jour)(null)

/**
 * Tapping an entry in WeekMenusCard goes through the same onChoisirJour as the day tabs, passing
 * the tapped item's jour.
 */
@Composable
fun MenusFooterContent(state: MenusUiState, onChoisirJour: (String) -> Unit) =
    WeekMenusCard(state) { onChoisirJour(it.jour) }

@Composable
fun RepasItemContent(repas: Repas, ouvert: MutableState<Boolean>) = RepasCard(repas, ouvert)

@Composable
fun RepasTags(repas: Repas) = DebohContentLambda(4, repas)(null)

@Composable
fun RecetteDetails(recette: Recette) = DebohContentLambda(5, recette)(null)
