/*
 * Binds the activity_settings layout, whose CoordinatorLayout root holds a RecyclerView named
 * menuRecyclerView and an included collapsing toolbar. bind finds the toolbar's root by id and
 * delegates to CollapsingToolbarBinding.bind, so the nested binding is built before the list is
 * checked. A missing view in either binding ends in a NullPointerException that names its id.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelin.speedometer.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a plain view. Its own fields give typed access to the toolbar's
   * children.
   */
  @NonNull
  public final CollapsingToolbarBinding appToolbar;

  /**
   * The same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final CoordinatorLayout clContainer;

  @NonNull
  public final RecyclerView menuRecyclerView;

  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarBinding appToolbar, @NonNull CoordinatorLayout clContainer,
      @NonNull RecyclerView menuRecyclerView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.clContainer = clContainer;
    this.menuRecyclerView = menuRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.appToolbar;
      // Looked up as a plain View because it is only the root of the nested layout, which is
      // handed straight to the nested bind.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // If the toolbar's own children are missing, this call throws with that inner id, and
      // menuRecyclerView is never checked.
      CollapsingToolbarBinding binding_appToolbar = CollapsingToolbarBinding.bind(appToolbar);

      // Throws ClassCastException if the layout root is not a CoordinatorLayout. This cast happens
      // before menuRecyclerView is looked up.
      CoordinatorLayout clContainer = (CoordinatorLayout) rootView;

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((CoordinatorLayout) rootView, binding_appToolbar,
          clContainer, menuRecyclerView);
    }
    // id holds either R.id.appToolbar or R.id.menuRecyclerView here, because failures inside the
    // nested bind throw on their own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
