/*
 * Fills a row with profile summary content chosen by kind. Kind 0 shows three chips for BMI,
 * weight and water. Any other kind shows a single line whose text depends on whether a profile
 * already exists.
 */
package app.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalvevex.deboh.R
import app.ui.components.InfoChip

internal class SummaryContent(
    private val kind: Int,
    private val state: ProfilUiState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> {
                InfoChip("IMC : ", state.imc)
                // The weight chip adds " kg" after state.poids, so a poids of 72 shows as "72 kg".
                InfoChip(stringResource(R.string.pv_poids), "${state.poids} kg")
                InfoChip(
                    stringResource(R.string.eau),
                    stringResource(R.string.litre, state.eau.toString(), state.verresEau.toString())
                )
            }
            else -> {
                Text(
                    stringResource(
                        if (state.profilExistant) R.string.profil_save_existing
                        else R.string.profil_save_create
                    )
                )
            }
        }
    }
}
