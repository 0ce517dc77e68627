/*
 * Each alias forwards its arguments unchanged to AppCard or AppIcon and adds nothing of its own.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.components.AppCard
import app.ui.components.AppIcon

/** The shared card and icon under the names some screens call them by. */
object FormComponents {
    /**
     * The modifier and content go straight to AppCard.
     */
    @Composable
    fun Panel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) = AppCard(modifier, content)

    /**
     * The tint defaults to the content colour in effect where the icon is composed, so it follows
     * the surrounding colour unless given one.
     */
    @Composable
    fun DrawableIcon(iconRes: Int, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
        AppIcon(iconRes, contentDescription, modifier, tint)

    /**
     * Same call as DrawableIcon under another name.
     */
    @Composable
    fun Icon(iconRes: Int, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
        AppIcon(iconRes, contentDescription, modifier, tint)

    /**
     * Lower-case twin of Icon, with the same AppIcon call.
     */
    @Composable
    fun icon(iconRes: Int, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
        AppIcon(iconRes, contentDescription, modifier, tint)
}
