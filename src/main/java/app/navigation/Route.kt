package app.navigation

/** The app's top-level screens. */
enum class Route { LOGIN, INSCRIPTION, HOME }
