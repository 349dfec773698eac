/*
 * Binds the item_recycler_subscription layout and exposes its RelativeLayout root, the mainContent
 * LinearLayout, the icon, and the title and description texts as fields. inflate builds the root
 * detached, adds it to the parent if asked, then hands it to bind. bind checks description, icon,
 * mainContent and title in that order and throws for the first one not found. A layout edit that
 * drops or renames one of these ids therefore fails at bind time rather than at later field use.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelin.speedometer.R;

public final class ItemRecyclerSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the one root view once for this field and again for
   * rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView title;

  private ItemRecyclerSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView description,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout mainContent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.icon = icon;
    this.mainContent = mainContent;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at this step; attaching happens below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_recycler_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerSubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the id of the first missing child view.
    int id;
    missingId: {
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.description;
      // A null result means no view with this id exists under the root, and the check below leaves
      // the block with id still set to it.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemRecyclerSubscriptionBinding((RelativeLayout) rootView, container, description,
          icon, mainContent, title);
    }
    // For example, if mainContent is missing, id still holds R.id.mainContent when the break
    // happens, so the message names mainContent, and title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
