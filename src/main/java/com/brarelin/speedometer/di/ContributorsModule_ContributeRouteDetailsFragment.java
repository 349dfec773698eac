/*
 * Makes RouteDetailsFragment injectable through dagger.android by declaring a subcomponent for
 * each fragment instance and entering its factory in the class-keyed map of injector factories.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent.class
)
public abstract class ContributorsModule_ContributeRouteDetailsFragment {
  private ContributorsModule_ContributeRouteDetailsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RouteDetailsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RouteDetailsFragmentSubcomponent.Factory builder);

  /**
   * Extending AndroidInjector of RouteDetailsFragment gives this subcomponent an inject method for
   * that fragment type; it has no modules of its own.
   */
  @Subcomponent
  public interface RouteDetailsFragmentSubcomponent extends AndroidInjector<RouteDetailsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RouteDetailsFragment> {
    }
  }
}
