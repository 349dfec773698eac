package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.brarelin.speedometer.R;

public final class FragmentMetricsBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView kphButton;

  @NonNull
  public final MaterialCardView mphButton;

  /**
   * The view found under this ID must be an AppCompatTextView or a subclass, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView phone;

  private FragmentMetricsBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView kphButton, @NonNull MaterialCardView mphButton,
      @NonNull AppCompatTextView phone) {
    this.rootView = rootView;
    this.kphButton = kphButton;
    this.mphButton = mphButton;
    this.phone = phone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMetricsBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetricsBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_metrics_bottom, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetricsBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id set to the
    // ID that failed.
    missingId: {
      id = R.id.kphButton;
      MaterialCardView kphButton = ViewBindings.findChildViewById(rootView, id);
      if (kphButton == null) {
        break missingId;
      }

      id = R.id.mphButton;
      MaterialCardView mphButton = ViewBindings.findChildViewById(rootView, id);
      if (mphButton == null) {
        break missingId;
      }

      id = R.id.phone;
      AppCompatTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      return new FragmentMetricsBottomBinding((ConstraintLayout) rootView, kphButton, mphButton,
          phone);
    }
    // For example, a missing phone view gives Missing required view with ID:
    // com.brarelin.speedometer:id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
