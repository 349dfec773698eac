/*
 * Registers member injection for AfterSaleFragment with dagger.android. It declares a subcomponent
 * for one fragment instance and puts that subcomponent's factory into the class-keyed map of
 * injector factories.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.class
)
public abstract class ContributorsModule_ContributeAfterSaleFragment {
  private ContributorsModule_ContributeAfterSaleFragment() {}

  /**
   * The AfterSaleFragment.class key is how the injector lookup finds this factory; Dagger rejects
   * a second map entry with the same key at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(AfterSaleFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AfterSaleFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AfterSaleFragmentSubcomponent extends AndroidInjector<AfterSaleFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AfterSaleFragment> {
    }
  }
}
