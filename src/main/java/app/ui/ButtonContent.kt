package app.ui

import F0.n_2
import androidx.compose.foundation.layout.RowScope
import components.FormComponents
import n1.K_2
import q0.c2_2
import s1.y_2
import t0.o_2
import app.ui.theme.AppTextStyles
import y1.i

class ButtonContent(
    private val icon: Int?,
    private val text: String,
    private val variant: Int
) : (RowScope, o_2, Int) -> Unit {
    override fun invoke(RowScope: RowScope, composer: o_2, num: Int) {
        if ((num and 0x11) == 16 && composer.z()) {
            composer.N()
        } else if (variant == 0 || variant == 1) {
            // Optional icon followed by the label, padded when an icon is shown
            composer.S(if (variant == 0) 1982638030 else 1006319672)
            val modifierA = n_2.J
            if (icon != null) {
                FormComponents.ResourceIcon(icon, null, androidx.compose.foundation.layout.c_2.k(modifierA, 16f), 0L, composer, 432, 8)
            }
            // Closes the group opened above whether or not the icon was emitted.
            composer.p(false)
            val textStyleA = K_2.a(AppTextStyles.buttonLabel, 0L, 0L, y_2.O, null, 0L, null, 0L, null, null, 16777211)
            // The label gets 8 of start padding only after an icon; without one it starts flush.
            c2_2.b(text, androidx.compose.foundation.layout.a_2.k(modifierA, if (icon != null) 8f else 0f, 0.0f, 0.0f, 0.0f, 14), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyleA, composer, 0, 0, 65532)
        } else {
            // Compact: small icon, spacer and a single centered line of text
            composer.S(-2094337528)
            if (icon != null) {
                val modifierA2 = n_2.J
                FormComponents.ResourceIcon(icon, null, androidx.compose.foundation.layout.c_2.k(modifierA2, 14f), 0L, composer, 432, 8)
                // The 6 spacer is added only with an icon, so iconless compact buttons have no
                // leading gap.
                b0.c_2.a(androidx.compose.foundation.layout.c_2.o(modifierA2, 6f), composer)
            }
            composer.p(false)
            val textStyleA2 = K_2.a(AppTextStyles.compactButtonLabel, 0L, 0L, y_2.O, null, 0L, null, 0L, null, null, 16777211)
            c2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, i(3), 0L, 0, false, 1, 0, null, textStyleA2, composer, 0, 3072, 56830)
        }
    }
}
