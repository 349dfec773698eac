/*
 * Supplies PurchasesRepositoryImpl instances by taking an AppDatabase and a Context from their
 * providers on each get() and passing them to the constructor. The private constructor means
 * instances come only from create(), while newInstance builds a repository directly from values
 * already in hand.
 */
package com.brarelin.speedometer.repositories;

import android.content.Context;

import com.brarelin.speedometer.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PurchasesRepositoryImpl_Factory implements Factory<PurchasesRepositoryImpl> {
  /**
   * The providers themselves are stored, so nothing is resolved until get() runs.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private PurchasesRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchasesRepositoryImpl get() {
    return newInstance(databaseProvider.get(), contextProvider.get());
  }

  public static PurchasesRepositoryImpl_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new PurchasesRepositoryImpl_Factory(databaseProvider, contextProvider);
  }

  public static PurchasesRepositoryImpl newInstance(AppDatabase database, Context context) {
    return new PurchasesRepositoryImpl(database, context);
  }
}
