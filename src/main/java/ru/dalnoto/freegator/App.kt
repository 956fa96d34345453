/*
 * Prepares the process: multidex is installed when the base context attaches, then a debug Timber
 * tree is planted on creation.
 */
package ru.dalnoto.freegator

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import timber.log.Timber

class App : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
