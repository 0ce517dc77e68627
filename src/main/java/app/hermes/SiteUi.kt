package app.hermes

/** An injection site on the 100 x 120 body figure; [selected] marks the next site. */
data class SiteUi(val id: String, val label: String, val x: Int, val y: Int, val selected: Boolean) {
    val done: Boolean get() = selected
}

/** The same site, under the name the body figure reads. */
typealias PlanItem = SiteUi
