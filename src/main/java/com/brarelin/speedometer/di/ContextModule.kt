/*
 * Supplies the Application passed to the constructor, and that Application's base context, to the
 * dependency graph as singletons.
 */
package com.brarelin.speedometer.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(
        private val application: Application,
) {
    @Provides
    @Singleton
    fun provideContext(): Context {
        return application.baseContext
    }

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return application
    }
}
