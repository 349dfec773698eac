package com.brarelin.speedometer.ui.subscriptions.aftersale;

/**
 * Sets AfterSaleFragment.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class AfterSaleFragment_MembersInjector {
  public static void injectVmFactory(AfterSaleFragment instance, AfterSaleViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
