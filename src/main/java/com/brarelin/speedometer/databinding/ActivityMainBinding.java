/*
 * Binds the activity_main layout to typed fields: the speed, distance and time readouts with their
 * titles, six MaterialButtons, an AdView, and guidelines and LinearLayouts. Both inflate overloads
 * pass the new root to bind. bind looks up each child by id in a fixed order and builds the
 * instance only when every required lookup succeeds. Fields marked NonNull are required.
 * countersContainer, guideline2 and the three LinearLayouts are fetched without a check and may be
 * null. If a required view is absent, bind throws a NullPointerException that names the first id
 * it failed on.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.brarelin.speedometer.R;
import com.robinhood.ticker.TickerView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView averageSpeedText;

  @NonNull
  public final TextView averageSpeedTitle;

  /**
   * May be null because bind fetches it without a presence check, so callers must test it before
   * use.
   */
  @Nullable
  public final LinearLayout countersContainer;

  /**
   * Typed as a TickerView rather than a TextView, so its value is set through that widget's API.
   */
  @NonNull
  public final TickerView distanceText;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final Guideline guideline;

  /**
   * Nullable for the same reason as countersContainer: a missing view is stored as null instead of
   * failing the bind.
   */
  @Nullable
  public final Guideline guideline2;

  /**
   * This field and the two LinearLayouts after it are optional lookups and can each be null
   * independently.
   */
  @Nullable
  public final LinearLayout linearLayout;

  @Nullable
  public final LinearLayout linearLayout2;

  @Nullable
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView maxSpeedText;

  @NonNull
  public final TextView maxSpeedTitle;

  @NonNull
  public final MaterialButton pauseButton;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final MaterialButton routesButton;

  @NonNull
  public final MaterialButton settingsButton;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final MaterialButton subsButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView txtCurrentSpeedText;

  @NonNull
  public final TextView txtCurrentSpeedTitle;

  /**
   * Private so that instances come only from bind, after bind has checked the required views. The
   * arguments are in the same order as the fields.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull TextView averageSpeedText, @NonNull TextView averageSpeedTitle,
      @Nullable LinearLayout countersContainer, @NonNull TickerView distanceText,
      @NonNull TextView distanceTitle, @NonNull Guideline guideline, @Nullable Guideline guideline2,
      @Nullable LinearLayout linearLayout, @Nullable LinearLayout linearLayout2,
      @Nullable LinearLayout linearLayout3, @NonNull TextView maxSpeedText,
      @NonNull TextView maxSpeedTitle, @NonNull MaterialButton pauseButton,
      @NonNull MaterialButton resetButton, @NonNull MaterialButton routesButton,
      @NonNull MaterialButton settingsButton, @NonNull MaterialButton startButton,
      @NonNull MaterialButton subsButton, @NonNull TextView timeText, @NonNull TextView timeTitle,
      @NonNull TextView txtCurrentSpeedText, @NonNull TextView txtCurrentSpeedTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.averageSpeedText = averageSpeedText;
    this.averageSpeedTitle = averageSpeedTitle;
    this.countersContainer = countersContainer;
    this.distanceText = distanceText;
    this.distanceTitle = distanceTitle;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.maxSpeedText = maxSpeedText;
    this.maxSpeedTitle = maxSpeedTitle;
    this.pauseButton = pauseButton;
    this.resetButton = resetButton;
    this.routesButton = routesButton;
    this.settingsButton = settingsButton;
    this.startButton = startButton;
    this.subsButton = subsButton;
    this.timeText = timeText;
    this.timeTitle = timeTitle;
    this.txtCurrentSpeedText = txtCurrentSpeedText;
    this.txtCurrentSpeedTitle = txtCurrentSpeedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view itself; attaching happens below, and only
    // when asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing required view.
    int id;
    missingId: {
      // id is set before each required lookup so that it still holds the failing id after a break.
      // For example, if adView and averageSpeedText are found but averageSpeedTitle is not, id
      // equals R.id.averageSpeedTitle when control leaves the block.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.averageSpeedText;
      TextView averageSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeedText == null) {
        break missingId;
      }

      id = R.id.averageSpeedTitle;
      TextView averageSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeedTitle == null) {
        break missingId;
      }

      // Optional lookup: it neither updates id nor breaks, so a null result is kept and the
      // remaining lookups still run.
      LinearLayout countersContainer = ViewBindings.findChildViewById(rootView,
          R.id.countersContainer);

      id = R.id.distanceText;
      TickerView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Optional in the same way as countersContainer, as are the three LinearLayout lookups that
      // follow.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);

      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.linearLayout);

      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.linearLayout2);

      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, R.id.linearLayout3);

      id = R.id.maxSpeedText;
      TextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.maxSpeedTitle;
      TextView maxSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTitle == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      MaterialButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.routesButton;
      MaterialButton routesButton = ViewBindings.findChildViewById(rootView, id);
      if (routesButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      MaterialButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.startButton;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.subsButton;
      MaterialButton subsButton = ViewBindings.findChildViewById(rootView, id);
      if (subsButton == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.txtCurrentSpeedText;
      TextView txtCurrentSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentSpeedText == null) {
        break missingId;
      }

      id = R.id.txtCurrentSpeedTitle;
      TextView txtCurrentSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentSpeedTitle == null) {
        break missingId;
      }

      // Reached only after every required lookup returned non-null. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, adView, averageSpeedText,
          averageSpeedTitle, countersContainer, distanceText, distanceTitle, guideline, guideline2,
          linearLayout, linearLayout2, linearLayout3, maxSpeedText, maxSpeedTitle, pauseButton,
          resetButton, routesButton, settingsButton, startButton, subsButton, timeText, timeTitle,
          txtCurrentSpeedText, txtCurrentSpeedTitle);
    }
    // getResourceName converts the numeric id into its full package:type/entry name, which ends in
    // id/adView for the first check, so the message shows which view is missing. It throws
    // Resources.NotFoundException for an id the resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
