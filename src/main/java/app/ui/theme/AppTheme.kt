package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's colours. */
object AppColors {
    val Primary = Color(0xFF2C4F3D)
    val background = Color(0xFFF6F4EF)
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = AppColors.Primary, background = AppColors.background),
        content = content,
    )
}
