/*
 * Draws one centered summary cell: a muted label on top, the integer value in a large title style,
 * and a fixed muted caption below. The object is called like a composable lambda with a Composer
 * and change flags. It either skips and keeps its previous output, or it emits one full-width
 * column node with 12 dp padding and then its three Text children in order. Only highlighted
 * changes the value's color, so one cell can stand out among several.
 */
package app.recap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.theme.AppColors.accent as AccentSage

public class MacroValueText(public final val value: Int,
                            public final val label: String,
                            public final val highlighted: Boolean) : Function2<Any?, Any?, Any?> {
   public override fun invoke(p1: Any?, p2: Any?): Any? {
      val composer: Composer = p1 as Composer;
      val changed: Int = (p2 as Number).toInt();
      // When the low two bits of the change flags equal 2 and the composer allows skipping,
      // nothing is re-emitted and the group keeps its last output. Otherwise the node is created
      // or updated below.
      if ((changed and 3) == 2 && composer.skipping) {
         composer.skipToGroupEnd();
      } else {
         val columnModifier: Modifier = Modifier.fillMaxWidth(1.0F).padding(12.dp);
         // Children stack from the top and are each centered horizontally, which is what centers
         // the value and caption texts that set no text alignment of their own.
         val measurePolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48);
         val compositeKeyHash: Int = composer.compoundKeyHash;
         val localMap: CompositionLocalMap = composer.currentCompositionLocalMap;
         val materializedModifier: Modifier = composer.materializeModifier(columnModifier);
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor);
         } else {
            composer.useNode();
         }

         Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy);
         Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals);
         // Store the composite key hash on the node when it changed
         if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash);
            composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash);
         }

         Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier);
         Text(
            this.label,
            null,
            AppColors.TextMuted,
            0L,
            null,
            null,
            null,
            0L,
            null,
            TextAlign.Center,
            0L,
            0,
            false,
            0,
            0,
            null,
            AppTextStyles.TextLabel,
            composer,
            0,
            0,
            65018
         );
         // The value is shown with plain Int.toString, so 1500 prints as "1500" with no grouping,
         // unlike the figures passed through formatThousands in the recap card.
         val valueText: String = this.value.toString();
         // The color depends only on highlighted: AccentSage when true, the primary text color
         // otherwise. The size is the title style raised to 24 sp.
         Text(
            valueText,
            null,
            if (this.highlighted) AccentSage else AppColors.TextPrimary,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            AppTextStyles.TextTitle.copy(fontSize = 24.sp),
            composer,
            0,
            0,
            65530
         );
         // The caption comes from a fixed string resource, so it reads the same in every cell
         // whatever the value or label.
         Text(
            stringResource(2131689599, composer),
            null,
            AppColors.TextMuted,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            AppTextStyles.TextLabel,
            composer,
            0,
            0,
            65530
         );
         // Closes the column opened by startReusableNode; the three Text calls above are its only
         // children.
         composer.endNode();
      }

      return Unit;
   }
}
