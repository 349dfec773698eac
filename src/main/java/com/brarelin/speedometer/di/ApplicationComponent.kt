package com.brarelin.speedometer.di

import com.brarelin.speedometer.App
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ContextModule::class,
        DataModule::class,
        ContributorsModule::class,
        ImplementationsModule::class,
        AndroidSupportInjectionModule::class,
    ]
)
interface ApplicationComponent {
    @Component.Builder
    interface Builder {
        fun contextModule(contextModule: ContextModule): Builder
        fun dataModule(dataModule: DataModule): Builder
        fun build(): ApplicationComponent
    }

    fun inject(app: App)
}
