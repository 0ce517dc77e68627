package app.activity

import android.view.View

// parent d'une vue, s'il s'agit lui-meme d'une vue
val parentView: (View) -> View? = { it.parent as? View }

// proprietaire enregistre en tag sur la vue
val taggedOwner: (View) -> ViewTreeOwner? = { it.getTag(2131296455) as? ViewTreeOwner }
