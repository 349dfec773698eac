/*
 * Supplies RoutesRepositoryImpl instances: each get() asks both providers for an AppDatabase and a
 * Context and passes them to newInstance, which calls the constructor. Because the constructor is
 * private, create() is the only way to obtain this factory.
 */
package com.brarelin.speedometer.repositories;

import android.content.Context;

import com.brarelin.speedometer.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoutesRepositoryImpl_Factory implements Factory<RoutesRepositoryImpl> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private RoutesRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoutesRepositoryImpl get() {
    // A new repository object is constructed on every call.
    return newInstance(databaseProvider.get(), contextProvider.get());
  }

  public static RoutesRepositoryImpl_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new RoutesRepositoryImpl_Factory(databaseProvider, contextProvider);
  }

  public static RoutesRepositoryImpl newInstance(AppDatabase database, Context context) {
    return new RoutesRepositoryImpl(database, context);
  }
}
