/*
 * Binds the collapsing_toolbar layout, whose AppBarLayout root contains a MaterialToolbar and a
 * CollapsingToolbarLayout. It can be inflated on its own or bound to an included copy, as
 * ActivitySettingsBinding does with its appToolbar view. bind casts the root and then requires
 * both children. If either is absent, bind throws a NullPointerException naming the first missing
 * id.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.brarelin.speedometer.R;

public final class CollapsingToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * The same object as rootView: bind casts the root rather than searching for a child with that
   * id.
   */
  @NonNull
  public final AppBarLayout containerAppBar;

  @NonNull
  public final MaterialToolbar containerToolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private so that bind, which validates both children first, is the only way to obtain an
   * instance.
   */
  private CollapsingToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout containerAppBar, @NonNull MaterialToolbar containerToolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.containerAppBar = containerAppBar;
    this.containerToolbar = containerToolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that parent only supplies layout params. addView runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.collapsing_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingToolbarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing required view.
    int id;
    missingId: {
      // No id check is needed for the root, so this cast runs before id is first assigned. Every
      // break comes after an assignment, so id is always set when the block is left. The cast
      // throws ClassCastException if the root is not an AppBarLayout.
      AppBarLayout containerAppBar = (AppBarLayout) rootView;

      id = R.id.containerToolbar;
      // findChildViewById searches the root's descendants, so the toolbar is found even when it
      // sits inside toolbarLayout.
      MaterialToolbar containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new CollapsingToolbarBinding((AppBarLayout) rootView, containerAppBar,
          containerToolbar, toolbarLayout);
    }
    // Resolves the failing id to its resource name, either containerToolbar or toolbarLayout, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
