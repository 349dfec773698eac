/*
 * Sets up the application at startup by creating Hawk storage and the Dagger graph, which then
 * injects this instance. androidInjector returns the injected dispatcher, which is set only after
 * onCreate runs.
 */
package com.brarelin.speedometer

import android.app.Application
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.di.ContextModule
import com.brarelin.speedometer.di.DaggerApplicationComponent
import com.brarelin.speedometer.di.DataModule
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class App : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        // Hawk is initialized before the graph is built, so objects created during injection can
        // already use it.
        Hawk.init(this).build()
        DaggerApplicationComponent.builder()
            .contextModule(ContextModule(this))
            .dataModule(DataModule(this))
            .build()
            .inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }
}
