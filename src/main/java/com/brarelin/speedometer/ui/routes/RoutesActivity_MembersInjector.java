package com.brarelin.speedometer.ui.routes;

/**
 * Sets RoutesActivity.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class RoutesActivity_MembersInjector {
  public static void injectVmFactory(RoutesActivity instance, RoutesViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
