/*
 * Checks whether the device has any of a fixed list of startup or battery management settings
 * screens and, if one exists, builds a dialog that sends the user to it.
 * getResolveableComponentName walks the list from getComponentNames in order and returns the first
 * entry the PackageManager can resolve. Both isBatteryOptimizationAvailable and the dialog builder
 * use that same lookup, so they agree on whether a screen exists. The positive button launches the
 * component found when the dialog was built, and no state is kept between calls.
 */
package com.brarelin.speedometer.features.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brarelin.speedometer.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryOptimizationUtil {

	/**
	 * Called by the positive button before the settings activity is started, so it runs even if
	 * the launch then fails.
	 */
	public interface OnBatteryOptimizationAccepted {
		void onBatteryOptimizationAccepted();
	}

	/**
	 * Called only from the negative button's listener.
	 */
	public interface OnBatteryOptimizationCanceled {
		void onBatteryOptimizationCanceled();
	}

	/**
	 * Overload with no callbacks; it also returns null when no listed settings screen resolves on
	 * this device.
	 */
	public static AlertDialog getBatteryOptimizationDialog(final Context context) {
		return getBatteryOptimizationDialog(context, null, null);
	}

	public static AlertDialog getBatteryOptimizationDialog(final Context context, final OnBatteryOptimizationAccepted positiveCallback, final OnBatteryOptimizationCanceled negativeCallback) {
		// Resolving once here means a null target yields no dialog, and the button later launches
		// this exact component without searching again.
		final ComponentName resolveableComponentName = getResolveableComponentName(context);
		if (resolveableComponentName == null) return null;

		// The dialog is created but not shown; the caller has to show it.
		return new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
				.setTitle(R.string.dialog_battery_title)
				.setMessage(R.string.dialog_battery_message)
				.setNegativeButton(R.string.dialog_battery_button_negative, (dialog, which) -> {
					if (negativeCallback != null) negativeCallback.onBatteryOptimizationCanceled();
				})
				.setPositiveButton(R.string.dialog_battery_button_positive, (dialog, which) -> {
					// An exception from the callback or from startActivity is caught here: the
					// trace is printed and the dialog is dismissed, so a failed launch does not
					// propagate.
					try {
						if (positiveCallback != null) positiveCallback.onBatteryOptimizationAccepted();
						// An explicit intent carrying only the component and no action.
						Intent intent = new Intent();
						intent.setComponent(resolveableComponentName);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				})
				.create();

	}

	/**
	 * Repeats the full PackageManager lookup on every call.
	 */
	public static boolean isBatteryOptimizationAvailable(final Context context) {
		return getResolveableComponentName(context) != null;
	}

	/**
	 * The first resolvable entry wins, so if a device has several listed screens the earliest one
	 * in the list is used. Returns null when none resolves.
	 */
	private static ComponentName getResolveableComponentName(final Context context) {
		final List<ComponentName> componentNames = getComponentNames();
		for (ComponentName componentName : componentNames) {
			final Intent intent = new Intent();
			intent.setComponent(componentName);
			// A non-null ResolveInfo is taken to mean the component exists on this device.
			final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfo != null) {
				return componentName;
			}
		}
		return null;
	}

	/**
	 * A new list is built on each call, and its insertion order sets lookup priority. Several
	 * entries share a package but name different activity classes.
	 */
	private static List<ComponentName> getComponentNames() {
		final List<ComponentName> componentNames = new ArrayList<>();
		componentNames.add(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
		componentNames.add(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
		componentNames.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
		componentNames.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
		componentNames.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
		componentNames.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
		componentNames.add(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
		componentNames.add(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
		componentNames.add(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"));
		componentNames.add(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.FakeActivity"));
		// The entries from here on are further class names within packages already listed above,
		// tried only after every earlier entry has failed to resolve.
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.permission.startupapp.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.permission.startupmanager.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.coloros.safe",
				"com.coloros.safe.permission.startup.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.coloros.safe",
				"com.coloros.safe.permission.startupapp.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.coloros.safe",
				"com.coloros.safe.permission.startupmanager.StartupAppListActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.permission.startsettings"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.permission.startupapp.startupmanager"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.permission.startupmanager.startupActivity"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.permission.startup.startupapp.startupmanager"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.privacypermissionsentry.PermissionTopActivity.Startupmanager"));
		componentNames.add(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.FakeActivity"));
		return componentNames;
	}
}
