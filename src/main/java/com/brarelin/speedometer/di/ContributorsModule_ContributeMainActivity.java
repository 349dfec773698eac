/*
 * Hooks MainActivity into dagger.android injection by declaring a subcomponent for it and adding
 * that subcomponent's factory to the class-keyed injector map.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.ui.main.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.class
)
public abstract class ContributorsModule_ContributeMainActivity {
  private ContributorsModule_ContributeMainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    /**
     * create, inherited from AndroidInjector.Factory, takes the activity instance and builds a
     * subcomponent whose inject fills that activity's fields.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {
    }
  }
}
