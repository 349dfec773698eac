package com.brarelin.speedometer.ui.settings;

import com.brarelin.beauty.ui.settings.SettingsViewModel;

/**
 * Sets SettingsActivity.vmFactory by direct field assignment, so that field must stay non-private.
 */
public final class SettingsActivity_MembersInjector {
  public static void injectVmFactory(SettingsActivity instance, SettingsViewModel.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
