package com.brarelin.speedometer.ui.subscriptions.presale;

/**
 * Sets PreSaleFragment.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class PreSaleFragment_MembersInjector {
  public static void injectVmFactory(PreSaleFragment instance, PreSaleViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
