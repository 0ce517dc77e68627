package com.zalvevex.deboh

import app.core.AppContainer
import core.ActivityCounter

import android.app.Application
import android.content.Context

import util.wrapContext

class DebohApplication : Application() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var container: AppContainer

    var activityCount: Int = 0

    override fun attachBaseContext(base: Context) {
        // Le contexte de base est enveloppé avant d'être attaché.
        super.attachBaseContext(base.wrapContext())
    }

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
        // Registered after container is assigned, so these callbacks always find it set.
        registerActivityLifecycleCallbacks(ActivityCounter(this))
    }
}
