/*
 * Lets dagger.android inject FullMapFragment instances by adding a per-fragment subcomponent
 * factory to the map of injector factories keyed by class.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.routes.full_map.FullMapFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent.class
)
public abstract class ContributorsModule_ContributeFullMapFragment {
  private ContributorsModule_ContributeFullMapFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FullMapFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FullMapFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface FullMapFragmentSubcomponent extends AndroidInjector<FullMapFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FullMapFragment> {
    }
  }
}
