package analyse

import androidx.compose.foundation.layout.c_2
import b0.d0_2
import b0.o_2
import app.ui.FormComponents
import F0.n_2
import n1.K_2
import q0.c2_2
import s1.y_2
import app.ui.theme.AppTextStyles

/**
 * kind 0 selects the first icon and label; any other value selects the second, so
 * SecondaryInstance's 1 is never compared exactly.
 */
class ButtonContent(val kind: Int) : E5.f_2<d0_2, t0.o_2, Int, Unit> {

    // Button row content: an icon, a spacer and a styled label.
    override fun j(scope: d0_2, composer: t0.o_2, changed: Int) {
        val n = n_2.J
        when (kind) {
            0 -> {
                // When changed masked by 0x11 equals 16 and composer.z() returns true, nothing is
                // drawn and composer.N() runs instead.
                if ((changed and 0x11) == 16 && composer.z()) {
                    composer.N()
                } else {
                    FormComponents.DrawableIcon(2131165359, null, c_2.k(n, 15), 0L, composer, 432, 8)
                    o_2.a(c_2.o(n, 6), composer, 6)
                    c2_2.b(y.c_2.I(2131689507, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, K_2.a(AppTextStyles.baseStyle, 0L, 0L, y_2.O, null, 0L, null, 0L, null, null, 16777211),
                        composer, 0, 0, 65534)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.z()) {
                    composer.N()
                } else {
                    FormComponents.DrawableIcon(2131165322, null, c_2.k(n, 15), 0L, composer, 432, 8)
                    o_2.a(c_2.o(n, 6), composer, 6)
                    c2_2.b(y.c_2.I(2131689501, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, K_2.a(AppTextStyles.baseStyle, 0L, 0L, y_2.O, null, 0L, null, 0L, null, null, 16777211),
                        composer, 0, 0, 65534)
                }
            }
        }
    }

    /**
     * Shared instances; kind is fixed at construction, and these two cover both branches.
     */
    companion object {
        val PrimaryInstance = ButtonContent(0)
        val SecondaryInstance = ButtonContent(1)
    }
}
