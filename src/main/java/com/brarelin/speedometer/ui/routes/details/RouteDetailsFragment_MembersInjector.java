package com.brarelin.speedometer.ui.routes.details;

/**
 * Sets RouteDetailsFragment.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class RouteDetailsFragment_MembersInjector {
  public static void injectVmFactory(RouteDetailsFragment instance, RouteDetailsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
