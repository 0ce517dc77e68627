/*
 * Draws one centered summary cell: a muted label on top, the integer value in a large title style,
 * and a fixed muted caption below. The object is invoked like a composable lambda: it emits one
 * full-width column with 12 dp padding and then its three Text children in order. Only
 * highlighted changes the value's color, so one cell can stand out among several.
 */
package app.recap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.theme.AppColors.accent as AccentSage

public class MacroValueText(public final val value: Int,
                            public final val label: String,
                            public final val highlighted: Boolean) {
   @Composable
   public operator fun invoke() {
         // Children stack from the top and are each centered horizontally, which is what centers
         // the value and caption texts that set no text alignment of their own.
         Column(Modifier.fillMaxWidth(1.0F).padding(12.dp), Arrangement.Top, Alignment.CenterHorizontally) {
         Text(
            label,
            Modifier,
            AppColors.TextMuted,
            TextUnit.Unspecified,
            null,
            null,
            null,
            TextUnit.Unspecified,
            null,
            TextAlign.Center,
            TextUnit.Unspecified,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            AppTextStyles.TextLabel,
         );
         // The value is shown with plain Int.toString, so 1500 prints as "1500" with no grouping,
         // unlike the figures passed through formatThousands in the recap card.
         // The color depends only on highlighted: AccentSage when true, the primary text color
         // otherwise. The size is the title style raised to 24 sp.
         Text(
            value.toString(),
            Modifier,
            if (highlighted) AccentSage else AppColors.TextPrimary,
            TextUnit.Unspecified,
            null,
            null,
            null,
            TextUnit.Unspecified,
            null,
            null,
            TextUnit.Unspecified,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            AppTextStyles.TextTitle.copy(fontSize = 24.sp),
         );
         // The caption comes from a fixed string resource, so it reads the same in every cell
         // whatever the value or label.
         Text(
            stringResource(2131689599),
            Modifier,
            AppColors.TextMuted,
            TextUnit.Unspecified,
            null,
            null,
            null,
            TextUnit.Unspecified,
            null,
            null,
            TextUnit.Unspecified,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            AppTextStyles.TextLabel,
         );
         // Closes the column; the three Text calls above are its only children.
         }

      return Unit;
   }
}
