/*
 * Builds MainViewModel.Factory objects from an Application plus the routes, purchases and trip
 * repositories. get() pulls one value from each of the four providers and passes them in that
 * order to newInstance, which calls the Factory constructor. The constructor is private, so
 * create() is the only way to obtain this class. Each get() builds a new Factory, but whether the
 * repositories are shared depends on their providers.
 */
package com.brarelin.speedometer.ui.main;

import android.app.Application;

import com.brarelin.speedometer.repositories.PurchasesRepository;
import com.brarelin.speedometer.repositories.RoutesRepository;
import com.brarelin.speedometer.repositories.trip.TripRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory_Factory implements Factory<MainViewModel.Factory> {
  /**
   * The providers are held instead of their values, so no dependency is resolved until get() is
   * called.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<RoutesRepository> routesRepositoryProvider;

  private final Provider<PurchasesRepository> purchasesRepositoryProvider;

  private final Provider<TripRepository> tripRepositoryProvider;

  private MainViewModel_Factory_Factory(Provider<Application> applicationProvider,
      Provider<RoutesRepository> routesRepositoryProvider,
      Provider<PurchasesRepository> purchasesRepositoryProvider,
      Provider<TripRepository> tripRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.routesRepositoryProvider = routesRepositoryProvider;
    this.purchasesRepositoryProvider = purchasesRepositoryProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
  }

  @Override
  public MainViewModel.Factory get() {
    // Each provider is queried exactly once per call.
    return newInstance(applicationProvider.get(), routesRepositoryProvider.get(), purchasesRepositoryProvider.get(), tripRepositoryProvider.get());
  }

  public static MainViewModel_Factory_Factory create(
      Provider<Application> applicationProvider,
      Provider<RoutesRepository> routesRepositoryProvider,
      Provider<PurchasesRepository> purchasesRepositoryProvider,
      Provider<TripRepository> tripRepositoryProvider) {
    return new MainViewModel_Factory_Factory(applicationProvider, routesRepositoryProvider, purchasesRepositoryProvider, tripRepositoryProvider);
  }

  /**
   * The argument order must match the MainViewModel.Factory constructor: application, then routes,
   * purchases and trip.
   */
  public static MainViewModel.Factory newInstance(Application application,
      RoutesRepository routesRepository, PurchasesRepository purchasesRepository,
      TripRepository tripRepository) {
    return new MainViewModel.Factory(application, routesRepository, purchasesRepository, tripRepository);
  }
}
