package app.photos.progression

import android.content.Context

/**
 * The progress photos kept on the device (index: com.zalvevex.deboh.photos.Index). Only the type
 * that the dashboard's and the profile's view models take for now; its reads and writes come with
 * the photos screen.
 */
class PhotoStorage(val context: Context)
