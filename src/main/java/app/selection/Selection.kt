package app.selection

/** What a selection click hands on (app/navigation/ActionBlock.kt kind 6). */
interface Selection
