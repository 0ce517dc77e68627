/*
 * Stores composable lambdas once as values, so every use site passes the same instance: a
 * typing-indicator list item and two row-scoped button labels drawn from string resources.
 */
package app.coach2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.ui.theme.AppColors

/** Shared composable content lambdas for list items and buttons. */
object ComposeLambdas {
    val TYPING_ROW: @Composable LazyItemScope.() -> Unit = { TypingIndicator() }

    val SEND_LABEL: @Composable RowScope.() -> Unit = { Text(stringResource(2131689643)) }

    /**
     * Only this label sets a color, taken from the theme's accent.
     */
    val CLEAR_LABEL: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131689669), color = AppColors.accent)
    }
}
