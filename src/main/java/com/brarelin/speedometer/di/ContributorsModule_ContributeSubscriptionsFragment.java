/*
 * Declares the per-fragment injection subcomponent for SubscriptionsFragment and places its
 * factory in the dagger.android injector map, keyed by the fragment class.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent.class
)
public abstract class ContributorsModule_ContributeSubscriptionsFragment {
  private ContributorsModule_ContributeSubscriptionsFragment() {}

  /**
   * The map entry is keyed by SubscriptionsFragment.class, so only a fragment of that exact class
   * resolves to this factory; the factory is bound as the value with no wrapper.
   */
  @Binds
  @IntoMap
  @ClassKey(SubscriptionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SubscriptionsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SubscriptionsFragmentSubcomponent extends AndroidInjector<SubscriptionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SubscriptionsFragment> {
    }
  }
}
