package improvements

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.components.InfoChip
import com.zalvevex.deboh.R

/** The signs of improvement (ListContent kind 2): one chip for each text. */
@OptIn(ExperimentalLayoutApi::class)
fun showImprovementChips(items: List<*>): @Composable FlowRowScope.() -> Unit = {
    for (item in items) InfoChip(R.drawable.benefits, item.toString())
}
