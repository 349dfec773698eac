/*
 * Supplies the Application from a ContextModule to the Dagger graph, through either the
 * instance-bound get or the static provideApplication.
 */
package com.brarelin.speedometer.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideApplicationFactory implements Factory<Application> {
  private final ContextModule module;

  private ContextModule_ProvideApplicationFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ContextModule_ProvideApplicationFactory create(ContextModule module) {
    return new ContextModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(ContextModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so injected code never
    // receives a null Application.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
