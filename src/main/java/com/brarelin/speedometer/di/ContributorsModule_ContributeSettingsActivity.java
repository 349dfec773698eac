/*
 * Lets dagger.android inject SettingsActivity by declaring a subcomponent for it and adding the
 * subcomponent's factory to the class-keyed map of injector factories.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.settings.SettingsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.class
)
public abstract class ContributorsModule_ContributeSettingsActivity {
  private ContributorsModule_ContributeSettingsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsActivitySubcomponent.Factory builder);

  /**
   * Each call to the factory's create builds a new subcomponent for one SettingsActivity instance,
   * whose inject then sets that activity's fields.
   */
  @Subcomponent
  public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsActivity> {
    }
  }
}
