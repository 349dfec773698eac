package com.brarelin.speedometer.ui.routes.full_map;

import com.brarelin.speedometer.ui.routes.details.RouteDetailsViewModel;

/**
 * Sets FullMapFragment.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class FullMapFragment_MembersInjector {
  public static void injectVmFactory(FullMapFragment instance, RouteDetailsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
