/*
 * Fills MainActivity's vmFactory field. injectMembers fetches a MainViewModel.Factory from the
 * provider and passes it to injectVmFactory, which assigns it directly. The field therefore cannot
 * be private, and injection has to happen before the activity reads vmFactory.
 */
package com.brarelin.speedometer.ui.main;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainViewModel.Factory> vmFactoryProvider;

  private MainActivity_MembersInjector(Provider<MainViewModel.Factory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainViewModel.Factory> vmFactoryProvider) {
    return new MainActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectVmFactory(MainActivity instance, MainViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
