/*
 * Declares the injection subcomponent for PreSaleFragment and binds its factory into the
 * dagger.android map, so injecting a PreSaleFragment resolves to this subcomponent.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.class
)
public abstract class ContributorsModule_ContributePreSaleFragment {
  private ContributorsModule_ContributePreSaleFragment() {}

  /**
   * The map value type is a wildcard factory, so entries for different classes share one map; the
   * PreSaleFragment.class key selects this one.
   */
  @Binds
  @IntoMap
  @ClassKey(PreSaleFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PreSaleFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface PreSaleFragmentSubcomponent extends AndroidInjector<PreSaleFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PreSaleFragment> {
    }
  }
}
