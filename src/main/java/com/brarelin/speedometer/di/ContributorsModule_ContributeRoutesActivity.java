/*
 * Registers a subcomponent and its factory so dagger.android can inject RoutesActivity, with the
 * factory stored in the injector map under the activity's class.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.routes.RoutesActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent.class
)
public abstract class ContributorsModule_ContributeRoutesActivity {
  private ContributorsModule_ContributeRoutesActivity() {}

  /**
   * Binds the subcomponent factory into the map under RoutesActivity.class; the lookup uses the
   * exact runtime class, so this key must match the activity class.
   */
  @Binds
  @IntoMap
  @ClassKey(RoutesActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RoutesActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface RoutesActivitySubcomponent extends AndroidInjector<RoutesActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RoutesActivity> {
    }
  }
}
