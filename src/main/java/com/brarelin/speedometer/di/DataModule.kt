/*
 * Opens the app database once, when the module is built, and hands that same instance to the graph
 * as a singleton.
 */
package com.brarelin.speedometer.di

import android.content.Context
import com.brarelin.speedometer.database.AppDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
open class DataModule(
        context: Context
) {
    private var database: AppDatabase? = AppDatabase.getAppDataBase(context)

    @Provides
    @Singleton
    open fun providesDatabase(): AppDatabase = database!!
}
