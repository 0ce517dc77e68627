package app.activity

/** What an activity registers on its views under R.id.view_tree_owner. */
interface ViewTreeOwner
