/*
 * Supplies TripsRepositoryImpl instances: get() draws an AppDatabase and a Context from their
 * providers and hands them to newInstance, which constructs the repository. The factory is
 * obtained only through create(), because its constructor is private.
 */
package com.brarelin.speedometer.repositories.trip;

import android.content.Context;

import com.brarelin.speedometer.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TripsRepositoryImpl_Factory implements Factory<TripsRepositoryImpl> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private TripsRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TripsRepositoryImpl get() {
    // Each call constructs a separate repository.
    return newInstance(databaseProvider.get(), contextProvider.get());
  }

  public static TripsRepositoryImpl_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new TripsRepositoryImpl_Factory(databaseProvider, contextProvider);
  }

  public static TripsRepositoryImpl newInstance(AppDatabase database, Context context) {
    return new TripsRepositoryImpl(database, context);
  }
}
