/*
 * Maps each entry of a button-content enum to the composable row drawn inside a button, so callers
 * pick a button's label by entry. The entry's invoke is a RowScope extension, so it has to run
 * inside a row-based slot such as a Button's content. Callers reach it through with(entry) {
 * invoke() }, as MeasuresButtonContent does for the icon entry.
 */
package app.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.FormComponents
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

enum class ActionButtonContent {
    boldBodyButton,
    accentTextButton,
    secondBoldBodyButton,
    secondAccentTextButton,
    iconCaptionButton,
    plainButton,
    thirdAccentTextButton,
    fallbackButton;

    // Content of a Button or TextButton, chosen by the entry.
    @Composable
    fun RowScope.invoke() {
        // The branch is chosen by the receiving enum entry, and each of the eight entries has its
        // own branch.
        when (this@ActionButtonContent) {
            boldBodyButton -> Text(
                stringResource(2131689704),
                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
            )
            // accentTextButton and thirdAccentTextButton use the same string resource and colour,
            // so they render identically.
            accentTextButton -> Text(stringResource(2131689669), color = AppColors.text)
            secondBoldBodyButton -> Text(
                stringResource(2131689683),
                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
            )
            secondAccentTextButton -> Text(stringResource(2131689675), color = AppColors.text)
            // Because the receiver is a RowScope, the 14 dp icon, the 8 dp spacer and the semibold
            // caption are laid out side by side.
            iconCaptionButton -> {
                FormComponents.Icon(2131165344, null, Modifier.size(14.dp))
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(2131689693),
                    style = AppTextStyles.caption.copy(fontWeight = FontWeight.SemiBold),
                )
            }
            // plainButton and fallbackButton show the same string resource with the default text
            // style.
            plainButton -> Text(stringResource(2131689670))
            thirdAccentTextButton -> Text(stringResource(2131689669), color = AppColors.text)
            fallbackButton -> Text(stringResource(2131689670))
        }
    }
}

/** The measurements card's button content: the edit icon and its caption. */
val MeasuresButtonContent: @Composable RowScope.() -> Unit = { with(ActionButtonContent.iconCaptionButton) { invoke() } }
