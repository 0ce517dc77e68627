package com.zalvevex.deboh

import core.BulletList
import core.GooglePlayNote

import android.app.Application
import android.content.Context

import util.wrapContext

class DebohApplication : Application() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appContainer: BulletList

    var activityCount: Int = 0

    override fun attachBaseContext(base: Context) {
        // Le contexte de base est enveloppé avant d'être attaché.
        super.attachBaseContext(base.wrapContext())
    }

    override fun onCreate() {
        super.onCreate()
        appContainer = BulletList(this)
        // Registered after appContainer is assigned, so these callbacks always find it set.
        registerActivityLifecycleCallbacks(GooglePlayNote(this))
    }
}
