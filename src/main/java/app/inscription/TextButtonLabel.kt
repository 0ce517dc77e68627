package app.inscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors

class TextButtonLabel(private val kind: Int) {

    @Composable
    fun RowScope.Label() {
        // kind 0 selects the confirm label, and any other value the cancel label.
        Text(
            text = stringResource(
                if (kind == 0) 2131690012 else 2131689669
            ),
            color = AppColors.TextButtonColor,
        )
    }

    /**
     * These two shared instances cover both kinds: the confirm and the cancel label.
     */
    companion object {
        @JvmField
        val CONFIRM_LABEL = TextButtonLabel(0)

        @JvmField
        val CANCEL_LABEL = TextButtonLabel(1)
    }
}
