/*
 * Fills a button row with a 15 dp drawable icon, a 6 dp gap and a bold caption label from a string
 * resource. As a RowScope extension, it can only be called inside a Row-scoped content block, such
 * as a Button's content.
 */
package app.coach.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTextStyles
import app.ui.FormComponents
import com.zalvevex.deboh.R

@Composable
fun RowScope.GenerateButtonContent() {
    FormComponents.DrawableIcon(R.drawable.ic_tyx_generate, null, modifier = Modifier.size(15.dp))
    Spacer(Modifier.width(6.dp))
    Text(
        text = stringResource(R.string.menus_cta),
        style = AppTextStyles.Caption.copy(fontWeight = FontWeight.Bold)
    )
}
