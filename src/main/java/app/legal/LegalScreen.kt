package app.legal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.i18n.currentLanguage
import app.ui.components.AppIcon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

/**
 * A legal document, opened from the profile's legal menu, in the app's language (English when the
 * app is set to English, French otherwise). onFermer closes it (back row and system Back).
 */
@Composable
fun LegalScreen(kind: DocumentKind, onFermer: () -> Unit) {
    BackHandler(onBack = onFermer)
    val document = LegalDocuments.getDocument(kind, currentLanguage())
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        Row(
            Modifier.fillMaxWidth().background(AppColors.surface).padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(Modifier.clickable(onClick = onFermer).padding(6.dp)) {
                AppIcon(R.drawable.ic_back, stringResource(R.string.fermer), Modifier.size(18.dp), AppColors.textMuted)
            }
            Text(document.title, color = AppColors.textPrimary, style = AppTextStyles.title, modifier = Modifier.weight(1f))
        }
        HorizontalDivider(color = AppColors.border)
        Column(Modifier.verticalScroll(rememberScrollState())) {
            Text(
                document.summary,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                color = AppColors.textSecondary,
                style = AppTextStyles.caption,
            )
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
                document.sections.forEach { RenderBlock(it) }
            }
        }
    }
}

/** Draws one block of a legal document. */
@Composable
fun RenderBlock(block: LegalBlock) {
    when (block) {
        is Heading -> Text(
            block.text,
            modifier = Modifier.padding(top = 16.dp, bottom = 6.dp),
            color = AppColors.textPrimary,
            style = AppTextStyles.sectionTitle,
        )
        is Paragraph -> Text(block.text, modifier = Modifier.padding(bottom = 8.dp), color = AppColors.body, style = AppTextStyles.body)
        is ContactTable -> Column(
            Modifier.fillMaxWidth().padding(bottom = 8.dp).border(1.dp, AppColors.border, RoundedCornerShape(12.dp)),
        ) {
            block.rows.forEachIndexed { index, (label, value) ->
                if (index > 0) HorizontalDivider(color = AppColors.divider)
                Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                    Text(label, color = AppColors.textMuted, style = AppTextStyles.caption)
                    Text(value, color = AppColors.textPrimary, style = AppTextStyles.body)
                }
            }
        }
        is Callout -> Column(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .background(AppColors.warningBackground, RoundedCornerShape(12.dp))
                .border(1.dp, AppColors.warningBorder, RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            block.items.forEach { Text(it, color = AppColors.warningText, style = AppTextStyles.body) }
        }
        is BulletList -> Column(Modifier.padding(bottom = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            block.items.forEach { Bullet(it, AppColors.body) }
        }
        is GooglePlayNote -> Column(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .background(AppColors.infoBackground, RoundedCornerShape(12.dp))
                .border(1.dp, AppColors.infoBorder, RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(block.label, color = AppColors.infoText, style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold))
            block.bullets.forEach { Bullet(it, AppColors.infoText) }
        }
    }
}

@Composable
private fun Bullet(text: String, color: Color) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("•", color = color, style = AppTextStyles.body)
        Text(text, color = color, style = AppTextStyles.body)
    }
}
