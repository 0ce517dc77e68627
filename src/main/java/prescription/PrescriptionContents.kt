package prescription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.ButtonContent
import com.zalvevex.deboh.R

/** The confirm button's content on a prescription line awaiting review. */
val ConfirmLineContent: @Composable RowScope.() -> Unit = {
    ButtonContent(R.drawable.ic_check, stringResource(R.string.ordonnance_confirmer), 2)(this)
}

/** The notes field's placeholder. */
val NotesPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.profil_notes_exemple)) }
