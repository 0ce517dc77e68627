package app.scheduling

/** Stands for one scheduled run of a piece of work, for as long as it is tracked (WorkManager's StartStopToken). */
class ScheduleToken
