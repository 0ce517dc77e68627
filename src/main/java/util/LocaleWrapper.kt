package util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language saved in SharedPreferences "app_i18n" under "langue" (written by
 * LanguageChangeCallback); with none saved, the context is returned as it is.
 */
fun Context.wrapContext(): Context {
    val code = getSharedPreferences("app_i18n", Context.MODE_PRIVATE).getString("langue", null)
    if (code.isNullOrBlank()) return this
    val locale = Locale.forLanguageTag(code)
    Locale.setDefault(locale)
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration)
}
