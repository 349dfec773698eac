/*
 * Supplies the AppDatabase from a DataModule to the Dagger graph, through the instance-bound get
 * or the static providesDatabase.
 */
package com.brarelin.speedometer.di;

import com.brarelin.speedometer.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesDatabaseFactory implements Factory<AppDatabase> {
  private final DataModule module;

  private DataModule_ProvidesDatabaseFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return providesDatabase(module);
  }

  public static DataModule_ProvidesDatabaseFactory create(DataModule module) {
    return new DataModule_ProvidesDatabaseFactory(module);
  }

  /**
   * Calls the module method again on every call; checkNotNullFromProvides throws if it returns
   * null, so a null database never reaches consumers.
   */
  public static AppDatabase providesDatabase(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDatabase());
  }
}
