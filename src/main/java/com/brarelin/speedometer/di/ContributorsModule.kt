/*
 * Makes Dagger generate an Android injector subcomponent for each listed activity and fragment, so
 * each one can be injected through dagger.android. The methods are declarations only: Dagger reads
 * their return types, and they have no bodies to call.
 */
package com.brarelin.speedometer.di

import com.brarelin.speedometer.ui.main.MainActivity
import com.brarelin.speedometer.ui.routes.RoutesActivity
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment
import com.brarelin.speedometer.ui.routes.full_map.FullMapFragment
import com.brarelin.speedometer.ui.settings.SettingsActivity
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleFragment
import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleFragment
import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface ContributorsModule {
    /**
     * A new activity or fragment that needs injection must get its own method here, or injecting
     * it fails at runtime because no injector factory is bound for its class.
     */
    @ContributesAndroidInjector
    fun contributeMainActivity(): MainActivity

    @ContributesAndroidInjector
    fun contributeFullMapFragment(): FullMapFragment

    @ContributesAndroidInjector
    fun contributeRoutesActivity(): RoutesActivity

    @ContributesAndroidInjector
    fun contributeSettingsActivity(): SettingsActivity

    @ContributesAndroidInjector
    fun contributeRouteDetailsFragment(): RouteDetailsFragment

    @ContributesAndroidInjector
    fun contributeSubscriptionsFragment(): SubscriptionsFragment

    @ContributesAndroidInjector
    fun contributePreSaleFragment(): PreSaleFragment

    @ContributesAndroidInjector
    fun contributeAfterSaleFragment(): AfterSaleFragment
}
