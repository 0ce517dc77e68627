package scroll

/** The cache a [ScrollHolder] owns. */
internal class ScrollCache

/** Marks a run under Robolectric (see [RobolectricCheck]). */
internal class RobolectricEnvironment
