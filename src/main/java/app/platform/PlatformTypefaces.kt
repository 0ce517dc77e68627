package app.platform

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily

/** Builds the platform typeface of a Compose font (Compose's PlatformTypefaces, which is internal). */
interface PlatformTypefaces {
    fun createDefault(style: Int, fontWeight: FontWeight): Typeface

    fun createNamed(family: GenericFontFamily, fontWeight: FontWeight, style: Int): Typeface
}

/** The platform style of a weight and a Compose font style: bold from W600, italic for an italic style. */
fun typefaceStyle(style: Int, fontWeight: FontWeight): Int {
    val bold = fontWeight >= FontWeight.W600
    val italic = style == FontStyle.Italic.value
    return when {
        bold && italic -> Typeface.BOLD_ITALIC
        bold -> Typeface.BOLD
        italic -> Typeface.ITALIC
        else -> Typeface.NORMAL
    }
}
