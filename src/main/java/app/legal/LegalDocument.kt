package app.legal

/** A legal text: its title, its one-line summary and its blocks in reading order. */
data class LegalDocument(
    val title: String,
    val summary: String,
    val blocks: List<LegalBlock>,
) {
    /** The same blocks, under the name the screen reads. */
    val sections: List<LegalBlock> get() = blocks
}

/** The three legal texts of the profile's legal menu. */
enum class DocumentKind {
    MENTIONS_LEGALES,
    POLITIQUE_CONFIDENTIALITE,
    CONDITIONS_GENERALES;

    /** The same kinds, under the names the legal menu uses. */
    companion object {
        val MENTIONS = MENTIONS_LEGALES
        val CONFIDENTIALITE = POLITIQUE_CONFIDENTIALITE
        val CGU = CONDITIONS_GENERALES
    }
}

/** One block of a legal text, drawn by RenderBlock. */
sealed interface LegalBlock

data class Heading(val text: String) : LegalBlock

data class Paragraph(val text: String) : LegalBlock

/** (label, value) rows. */
data class ContactTable(val rows: List<Pair<String, String>>) : LegalBlock

/** Paragraphs set apart as a warning. */
data class Callout(val items: List<String>) : LegalBlock

data class BulletList(val items: List<String>) : LegalBlock

/** The summary to copy into the store listing's data safety form. */
data class GooglePlayNote(val label: String, val bullets: List<String>) : LegalBlock
