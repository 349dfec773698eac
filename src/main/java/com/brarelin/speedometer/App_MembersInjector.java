package com.brarelin.speedometer;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets App.androidInjector by direct field assignment, so that field must stay non-private.
 */
public final class App_MembersInjector {
  public static void injectAndroidInjector(App instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
