/*
 * Binds the activity_routes layout: a back button, a title view, a RecyclerView named
 * routesRecyclerView and a text named emptyText. inflate creates the layout and hands the root to
 * bind. bind requires all four children and checks them in the order back button, empty text,
 * list, title. The first one it cannot find is named in a NullPointerException.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brarelin.speedometer.R;

public final class ActivityRoutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * Required like every other child here, so the binding never holds a null view.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView routesRecyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * Private so that construction goes through bind, which checks all four views first.
   */
  private ActivityRoutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull TextView emptyText,
      @NonNull RecyclerView routesRecyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyText = emptyText;
    this.routesRecyclerView = routesRecyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means parent only contributes layout params. addView runs
    // only when attachToParent is true, and a null parent then fails.
    View root = inflater.inflate(R.layout.activity_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutesBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing required view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it identifies the view that was not
      // found.
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.routesRecyclerView;
      RecyclerView routesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (routesRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // all four children were found.
      return new ActivityRoutesBinding((ConstraintLayout) rootView, backButton, emptyText,
          routesRecyclerView, titleView);
    }
    // Turns the failing numeric id into its full resource name so the exception message reads as a
    // view name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
