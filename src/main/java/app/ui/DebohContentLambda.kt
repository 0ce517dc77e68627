/*
 * Packs several small Compose bodies behind one callable object. The constructor fixes which
 * branch runs and an untyped payload that the branch casts to the type it expects. Each branch
 * emits its items straight into the caller's layout scope, without a wrapping layout of its own,
 * except the recipe branch. The branches draw chips, a generate-button label, macro badges, a
 * recipe's ingredients and steps, or legal document links. A payload whose type does not match its
 * index fails at the cast.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.R
import com.zalvevex.deboh.data.JourMenu
import com.zalvevex.deboh.data.Recette
import com.zalvevex.deboh.data.Repas
import app.legal.DocumentKind
import app.sport.SportUiState
import app.coach.ui.MenusUiState
import app.coach.ui.MacroBadge
import app.coach.ui.WarningYellow
import app.ui.components.AppIcon as DrawableIcon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/** Contenus composables partagés, choisis par [caseIndex] et paramétrés par [payload]. */
class DebohContentLambda(
    private val caseIndex: Int,
    private val payload: Any?,
) {
    /**
     * Being an operator, an instance is called like a composable function; the receiver argument
     * is not read by any branch.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        // Indices 0 to 6 are matched explicitly, and any other value, negative ones included,
        // falls through to the sport branch.
        when (caseIndex) {
            // Case 0 only runs the composable lambda passed as payload, which lets a caller wrap
            // arbitrary content in this type.
            0 -> {
                (payload as @Composable () -> Unit)()
            }
            1 -> {
                // Draws one pill chip per string, side by side in whatever layout the caller
                // provides; an empty list draws nothing.
                for (label in (payload as List<String>)) {
                    Box(Modifier.background(AppColors.chip, CircleShape).padding(horizontal = 10.dp, vertical = 4.dp)) {
                        Text(label, color = AppColors.grey, style = AppTextStyles.body)
                    }
                }
            }
            2 -> {
                val menusState = payload as MenusUiState
                // While generation is true, a 14dp spinner replaces the icon and the label shows
                // the generating text. Otherwise, personnalise picks between the create-own and
                // generate labels.
                if (menusState.generation) {
                    CircularProgressIndicator(Modifier.size(14.dp), AppColors.buttonContent, 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.generating), style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold))
                } else {
                    DrawableIcon(R.drawable.ic_generate, null, Modifier.size(15.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(if (menusState.personnalise) stringResource(R.string.menus_create_own) else stringResource(R.string.menus_generate), style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold))
                }
            }
            3 -> {
                val jour = payload as JourMenu
                // The kcal text is built inline from totalKcal, while protein goes through a
                // formatted string resource that receives totalProt.
                MacroBadge(R.drawable.ic_kcal, WarningYellow, "${jour.totalKcal} kcal", AppColors.chip)
                MacroBadge(R.drawable.ic_prot, AppColors.primaryGreen, stringResource(R.string.protein_badge, jour.totalProt), AppColors.chip)
                // Unlike the two macro badges, this one gets a white colour and the trailing true
                // flag.
                MacroBadge(R.drawable.ic_info, AppColors.accent, stringResource(R.string.recipe_cta), Color.White, true)
            }
            4 -> {
                // This is a smaller chip variant than case 1, with 8dp by 2dp padding and 10sp
                // text.
                for (ingredient in (payload as Repas).ingredients) {
                    Box(Modifier.background(AppColors.chip, CircleShape).padding(horizontal = 8.dp, vertical = 2.dp)) {
                        Text(ingredient, color = AppColors.grey, style = AppTextStyles.body.copy(fontSize = 10.sp))
                    }
                }
            }
            5 -> {
                val recette = payload as Recette
                // Titre de section : petit, gras, espacé
                val sectionTitle = AppTextStyles.body.copy(fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp)
                Column(Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each section is drawn only when its list is non-empty; if both are empty,
                    // only the padded Column remains.
                    if (recette.ingredients.isNotEmpty()) {
                        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(stringResource(R.string.ingredients), color = AppColors.accent, style = sectionTitle)
                            for (ingredient in recette.ingredients) {
                                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    Text("\u2022", color = AppColors.primaryGreen, style = AppTextStyles.body)
                                    Text(ingredient, color = AppColors.body, style = AppTextStyles.body)
                                }
                            }
                        }
                    }
                    if (recette.etapes.isNotEmpty()) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(stringResource(R.string.steps), color = AppColors.accent, style = sectionTitle)
                            recette.etapes.forEachIndexed { idx, etape ->
                                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    // Numbering is 1-based, so the step at index 0 shows as "1.".
                                    Text("${idx + 1}.", color = WarningYellow, style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold))
                                    Text(etape, color = AppColors.body, style = AppTextStyles.body)
                                }
                            }
                        }
                    }
                }
            }
            6 -> {
                val onOpen = payload as (DocumentKind) -> Unit
                // The array order fixes the display order: mentions first, then confidentiality,
                // then CGU.
                val legales = arrayOf(
                    Pair(DocumentKind.MENTIONS, R.string.legal_menu_mentions),
                    Pair(DocumentKind.CONFIDENTIALITE, R.string.legal_menu_confidentialite),
                    Pair(DocumentKind.CGU, R.string.legal_menu_cgu),
                )
                // Each Pair is destructured into the document kind passed to onOpen and the string
                // resource used as the row title.
                legales.asList().forEachIndexed { index, (kind, titre) ->
                    if (index > 0) {
                        HorizontalDivider(color = AppColors.divider)
                    }
                    Row(
                        Modifier.fillMaxWidth().clickable { onOpen(kind) }.padding(vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(stringResource(titre), Modifier.weight(1f), AppColors.body, style = AppTextStyles.bodyLarge)
                        // A down chevron rotated by -90 degrees points right, marking the row as a
                        // link.
                        DrawableIcon(R.drawable.ic_chevron_down, null, Modifier.size(18.dp).rotate(-90f), AppColors.accent)
                    }
                }
            }
            else -> {
                // This mirrors case 2 but reads generating and personalised from the sport state,
                // and it chooses between the personalised and AI generate labels.
                val sportState = payload as SportUiState
                if (sportState.generating) {
                    CircularProgressIndicator(Modifier.size(14.dp), AppColors.buttonContent, 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.generating), style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold))
                } else {
                    DrawableIcon(R.drawable.ic_generate, null, Modifier.size(15.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(if (sportState.personalised) stringResource(R.string.sports_generate_personalised) else stringResource(R.string.sports_generate_ai), style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold))
                }
            }
        }
    }
}
