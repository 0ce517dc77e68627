package app.inscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppColors

class TextButtonLabel(private val kind: Int) {

    @Composable
    fun RowScope.Label() {
        // kind 0 selects the first string resource, and any other value selects the second.
        Text(
            text = stringResource(
                if (kind == 0) 2131690012 else 2131689669
            ),
            color = AppColors.TextButtonColor,
        )
    }

    /**
     * These two shared instances cover both kinds.
     */
    companion object {
        @JvmField
        val FIRST_LABEL = TextButtonLabel(0)

        @JvmField
        val SECOND_LABEL = TextButtonLabel(1)
    }
}
