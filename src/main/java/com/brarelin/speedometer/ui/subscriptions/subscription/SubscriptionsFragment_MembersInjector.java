package com.brarelin.speedometer.ui.subscriptions.subscription;

/**
 * Sets SubscriptionsFragment.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class SubscriptionsFragment_MembersInjector {
  public static void injectVmFactory(SubscriptionsFragment instance, SubscriptionsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
