package app.legal

/** A quick-choice chip's value, handed back to onPick (quickChoiceChips). */
typealias QuickChoice = String
