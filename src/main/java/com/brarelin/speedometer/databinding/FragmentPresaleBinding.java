package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.brarelin.speedometer.R;

public final class FragmentPresaleBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same CoordinatorLayout object as the public rootView field.
   */
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final MaterialButton proModeLabel;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled by bind from the root view itself rather than by ID, so it is always the object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout serviceImageContainer;

  @NonNull
  public final MaterialButton startButton;

  /**
   * Private, so bind is the only way in, and every argument has been checked non-null before this
   * runs.
   */
  private FragmentPresaleBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull AppBarLayout appBar, @NonNull ImageView logoImage,
      @NonNull NestedScrollView nestedScroll, @NonNull MaterialButton proModeLabel,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout serviceImageContainer, @NonNull MaterialButton startButton) {
    this.rootView_ = rootView_;
    this.appBar = appBar;
    this.logoImage = logoImage;
    this.nestedScroll = nestedScroll;
    this.proModeLabel = proModeLabel;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.serviceImageContainer = serviceImageContainer;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentPresaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching is done separately below, so the
    // returned view is always the layout's own root.
    View root = inflater.inflate(R.layout.fragment_presale, parent, false);
    // parent is dereferenced when this is true, so it must be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresaleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.proModeLabel;
      MaterialButton proModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (proModeLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, before
      // serviceImageContainer and startButton are checked.
      CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

      id = R.id.serviceImageContainer;
      FrameLayout serviceImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceImageContainer == null) {
        break missingId;
      }

      id = R.id.startButton;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The first argument feeds the private rootView_, and the local rootView_ feeds the public
      // rootView; both are the same cast root.
      return new FragmentPresaleBinding((CoordinatorLayout) rootView, appBar, logoImage, nestedScroll,
          proModeLabel, recyclerView, rootView_, serviceImageContainer, startButton);
    }
    // id holds the ID of the failed lookup, for example com.brarelin.speedometer:id/startButton
    // when only startButton is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
