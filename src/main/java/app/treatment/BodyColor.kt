package app.treatment

import androidx.compose.ui.graphics.Color

/** Fill of the body figure on which the injection sites are drawn. */
val BodyColor = Color(0xFFE5E3D8)
