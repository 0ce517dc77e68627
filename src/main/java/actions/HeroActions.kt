package actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.ButtonContent
import com.zalvevex.deboh.R

/** The dashboard hero's two button contents: add a weigh-in, talk with the coach. */
val PrimaryActionContent: @Composable RowScope.() -> Unit = { ButtonContent(R.drawable.ic_scale, "Ajouter une pesée", 0)(this) }
val SecondaryActionContent: @Composable RowScope.() -> Unit = { ButtonContent(null, "Discuter", 1)(this) }
