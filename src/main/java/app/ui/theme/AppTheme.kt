package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's colours. */
object AppColors {
    val Primary = Color(0xFF2C4F3D)
    val background = Color(0xFFF6F4EF)

    // Greens
    val accent = Primary
    val onAccent = Color.White
    val surface = Color.White
    val surfaceTint = Color(0xFFF0F4EC)
    val selectorBackground = Color(0xFFEEF0E9)
    val chip = Color(0xFFF0F3EC)
    val border = Color(0xFFD8DCD2)
    val outline = Color(0xFFE3E8DD)
    val divider = Color(0xFFE5E3D8)
    val track = Color(0xFFEEF0E9)
    val highlight = Color(0xFFB3872F)
    val onHighlight = Color.White

    // Text
    val textPrimary = Color(0xFF1F2A24)
    val textSecondary = Color(0xFF5C665E)
    val textMuted = Color(0xFF9AA39B)

    // Amber: warnings and notices
    val warningBackground = Color(0xFFFFFBEB)
    val warningBorder = Color(0xFFFDE68A)
    val warningText = Color(0xFF92400E)
    val warning = Color(0xFFD97706)

    // Sky: information
    val infoBackground = Color(0xFFE0F2FE)
    val infoBorder = Color(0xFFBAE6FD)
    val infoText = Color(0xFF075985)

    val success = Color(0xFF059669)
    val error = Color(0xFFB42318)
    val errorContainer = Color(0xFFFEE4E2)

    // The same values under the names the screens read
    @get:JvmName("getAccentAlias") val Accent = accent
    @get:JvmName("getPrimaryLowerCase") val primary = accent
    val primaryGreen = accent
    val progress = accent
    val stepActive = accent
    val buttonContainer = accent
    val TextButtonColor = accent
    val suggestionTextColor = accent
    val badgeText = accent
    @get:JvmName("getOnAccentAlias") val OnAccent = onAccent
    val OnPrimary = onAccent
    val onStepActive = onAccent
    val buttonContent = onAccent
    val onButtonContainer = onAccent
    val headerStart = Color(0xFF35543F)
    @get:JvmName("getHighlightAlias") val Highlight = highlight
    val CardBackground = surface
    val bgCard = surface
    val dialogBg = surface
    val TabSelected = surface
    val surfaceUnread = surfaceTint
    val selectedBackground = surfaceTint
    val pendingBackground = surfaceTint
    val badgeBackground = surfaceTint
    val badgeBg = surfaceTint
    val suggestionBackgroundColor = surfaceTint
    val TabBarBackground = selectorBackground
    val stepUpcoming = selectorBackground
    @get:JvmName("getBorderAlias") val Border = border
    @get:JvmName("getTextPrimaryAlias") val TextPrimary = textPrimary
    val text = textPrimary
    val body = textPrimary
    val dark = textPrimary
    val overlay = textPrimary
    @get:JvmName("getTextSecondaryAlias") val TextSecondary = textSecondary
    @get:JvmName("getTextMutedAlias") val TextMuted = textMuted
    val muted = textMuted
    val grey = textMuted
}

/** The app's font. */
val AppFontFamily: FontFamily = FontFamily.SansSerif

/** The app's text styles. */
object AppTextStyles {
    val headline = TextStyle(fontFamily = AppFontFamily, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    val heading = TextStyle(fontFamily = AppFontFamily, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val title = TextStyle(fontFamily = AppFontFamily, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    val sectionTitle = TextStyle(fontFamily = AppFontFamily, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val bodyLarge = TextStyle(fontFamily = AppFontFamily, fontSize = 16.sp)
    val body = TextStyle(fontFamily = AppFontFamily, fontSize = 14.sp)
    val bodySmall = TextStyle(fontFamily = AppFontFamily, fontSize = 12.sp)
    val label = TextStyle(fontFamily = AppFontFamily, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    val caption = TextStyle(fontFamily = AppFontFamily, fontSize = 12.sp)
    val buttonLabel = TextStyle(fontFamily = AppFontFamily, fontSize = 15.sp)
    val compactButtonLabel = TextStyle(fontFamily = AppFontFamily, fontSize = 13.sp)
    val suggestion = TextStyle(fontFamily = AppFontFamily, fontSize = 13.sp)

    // The same styles under the names the screens read
    @get:JvmName("getBodyAlias") val Body = body
    val TextBody = body
    val baseStyle = body
    @get:JvmName("getCaptionAlias") val Caption = caption
    @get:JvmName("getLabelAlias") val Label = label
    val TextLabel = label
    @get:JvmName("getTitleAlias") val Title = title
    val TextTitle = title
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = AppColors.Primary, background = AppColors.background),
        content = content,
    )
}
