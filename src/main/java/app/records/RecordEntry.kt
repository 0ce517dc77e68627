package app.records

/** What a record click hands on (app/navigation/ActionBlock.kt kind 7). */
interface RecordEntry
