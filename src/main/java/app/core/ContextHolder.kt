package app.core

/** The cookie jar, under the name the profile screen gives it. */
typealias ContextHolder = storage.CookieStore
