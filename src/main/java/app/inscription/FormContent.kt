/*
 * Draws either the multi-step profile form or the login form, keeping state and callbacks in
 * untyped fields set by one of two public constructors. The ProfileUiState constructor sets kind
 * 0; invoke then casts model and onChange back, picks a step composable from state.step, shows any
 * error, and adds a row of a text button and a main button whose contents come from
 * ActionButtonContent. The LoginUiState constructor sets kind 1, which lays out email and password
 * fields, an error line and two buttons. The casts hold only because the private constructor ties
 * each kind to the types its public constructor passes.
 */
package app.inscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zalvevex.deboh.R
import app.ui.components.ErrorText
import app.ui.components.InputField
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.components.SectionDivider
import app.ui.components.SectionTitle
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/** Screen content: kind 0 draws the profile steps, kind 1 the login form. */
class FormContent private constructor(
    val kind: Int,
    val model: Any,
    val onChange: Function<Unit>,
    val onConfirm: Function<Unit>,
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit,
) {
    /**
     * Profile mode: onChange receives a function from the old InscriptionForm to the new one, and
     * onConfirm takes no arguments; note that onConfirm comes last here but is passed ahead of
     * onPrimary to the primary constructor.
     */
    constructor(
        state: ProfileUiState,
        onChange: ((InscriptionForm) -> InscriptionForm) -> Unit,
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
        onConfirm: () -> Unit,
    ) : this(0, state, onChange, onConfirm, onPrimary, onSecondary)

    /**
     * Login mode: onChange receives the typed email and onConfirm the typed password, both as
     * String callbacks.
     */
    constructor(
        login: LoginUiState,
        onChange: (String) -> Unit,
        onConfirm: (String) -> Unit,
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
    ) : this(1, login, onChange, onConfirm, onPrimary, onSecondary)

    /**
     * The function-type casts below can't be fully checked at runtime because their parameter
     * types are erased, so a mismatch would only show up when the callback is called.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val state = model as ProfileUiState
                val onChange = this.onChange as ((InscriptionForm) -> InscriptionForm) -> Unit
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Steps 0 to 2 each have their own input content; any other value, including a
                    // negative one, shows the completed content.
                    when (state.step) {
                        0 -> FirstStepContent(state, onChange)
                        1 -> SecondStepContent(state, onChange)
                        2 -> ThirdStepContent(state, onChange)
                        else -> CompletedStepContent(state)
                    }
                    // The error line sits under the step content and appears only while
                    // errorMessage is non-null.
                    state.errorMessage?.let { errorText ->
                        ErrorText(errorText)
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // On step 0 the left button runs onPrimary and on later steps onSecondary;
                        // ActionButtonContent kind 0 uses the same step test to pick its label.
                        TextButton(onClick = { if (state.step == 0) onPrimary() else onSecondary() }) {
                            ActionButtonContent(state, 0)(this)
                        }
                        // While isLocked the main button is disabled, which is also when
                        // ActionButtonContent shows the clinical reservation label at the last
                        // step.
                        Button(
                            onClick = onConfirm as () -> Unit,
                            enabled = !state.isLocked,
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppColors.buttonContainer,
                                contentColor = AppColors.buttonContent,
                            ),
                        ) {
                            // `this` here is the Button's RowScope, handed on so the icon and text
                            // lay out in a row.
                            ActionButtonContent(state, 1)(this)
                        }
                    }
                }
                return
            }
            else -> {
                val login = model as LoginUiState
                val onChange = this.onChange as (String) -> Unit
                Column(modifier = Modifier.padding(20.dp)) {
                    SectionTitle(stringResource(R.string.email_title))
                    InputField(
                        value = login.email,
                        onValueChange = { onChange(it) },
                        label = stringResource(R.string.email_hint),
                        icon = R.drawable.ic_mail,
                        modifier = Modifier.padding(top = 6.dp),
                        keyboardType = KeyboardType.Email,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        SectionTitle(stringResource(R.string.password_title))
                        Text(
                            text = stringResource(R.string.password_warning),
                            style = AppTextStyles.caption,
                            color = AppColors.accent,
                        )
                    }
                    // Password edits go to onConfirm, so in login mode onConfirm acts as the
                    // password setter and does not submit the form.
                    InputField(
                        value = login.password,
                        onValueChange = onConfirm as (String) -> Unit,
                        label = "••••••••",
                        icon = R.drawable.ic_lock,
                        modifier = Modifier.padding(top = 6.dp),
                        isPassword = true,
                        keyboardType = KeyboardType.Password,
                    )
                    login.errorMessage?.let { errorText ->
                        ErrorText(errorText, Modifier.padding(top = 16.dp))
                    }
                    // While isLoading the primary button is disabled and shows the cancel label;
                    // otherwise it shows the start-account label and runs onPrimary.
                    PrimaryButton(
                        label = if (login.isLoading) stringResource(R.string.cancel)
                        else stringResource(R.string.profile_start_account),
                        onClick = onPrimary,
                        modifier = Modifier.padding(top = 16.dp),
                        icon = R.drawable.ic_swap,
                        enabled = !login.isLoading,
                    )
                    SectionDivider(Modifier.padding(vertical = 20.dp))
                    // The secondary button is disabled during loading too, so neither action can
                    // start while a request is in progress.
                    SecondaryButton(
                        label = stringResource(R.string.action_enroll),
                        onClick = onSecondary,
                        icon = R.drawable.ic_done,
                        enabled = !login.isLoading,
                    )
                }
                return
            }
        }
    }
}
