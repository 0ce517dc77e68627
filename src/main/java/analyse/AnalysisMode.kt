package analyse

/** Phase of the analysis screen: waiting for a photo, analysing it, showing its result. */
enum class AnalysisMode { ATTENTE, ANALYSE, RESULTAT }

/** The same phases under the name the screen reads. */
typealias PhaseAnalyse = AnalysisMode
