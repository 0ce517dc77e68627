/*
 * Three reusable button contents, each a composable lambda with a RowScope receiver, so each can
 * be passed straight into a button's content slot and lay out horizontally there. Two put a 15dp
 * icon, a 6dp gap and a bold label in a row. The third shows only accent-coloured text. Labels
 * come from string resources when composed.
 */
package app.sport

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
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.AppIcon as DrawableIcon

/**
 * The lambdas are vals on an object, so each is created once and shared by every caller.
 */
object ActionButtonContent {
    val secondaryButton: @Composable RowScope.() -> Unit = {
        DrawableIcon(
            2131165343,
            null,
            Modifier.size(15.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(2131690054),
            style = AppTextStyles.label.copy(fontWeight = FontWeight.Bold)
        )
    }

    /**
     * Same layout as secondaryButton; only the drawable and string resources differ.
     */
    val textButton: @Composable RowScope.() -> Unit = {
        DrawableIcon(
            2131165311,
            null,
            Modifier.size(15.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(2131690052),
            style = AppTextStyles.label.copy(fontWeight = FontWeight.Bold)
        )
    }

    // Content of a TextButton
    val primaryButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131690048),
            color = AppColors.accent
        )
    }
}
