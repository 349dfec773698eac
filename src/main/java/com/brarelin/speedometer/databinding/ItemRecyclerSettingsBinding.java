/*
 * Gives typed access to the views of a settings list row: an icon, a name, a description and the
 * layout holding them, inside a RelativeLayout root. inflate builds
 * R.layout.item_recycler_settings, attaches it only on request, and hands the root to bind. bind
 * casts the root into container and looks up the four children by id in order. It throws with the
 * resource name of the first one it cannot find.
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

public final class ItemRecyclerSettingsBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

/**
 * Not looked up by id: bind stores the root RelativeLayout here as well as in rootView.
 */
@NonNull
public final RelativeLayout container;

@NonNull
public final LinearLayout mainContent;

@NonNull
public final TextView menuDescription;

@NonNull
public final AppCompatImageView menuIcon;

@NonNull
public final TextView menuName;

private ItemRecyclerSettingsBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout container, @NonNull LinearLayout mainContent,
        @NonNull TextView menuDescription, @NonNull AppCompatImageView menuIcon,
        @NonNull TextView menuName) {
    this.rootView = rootView;
    this.container = container;
    this.mainContent = mainContent;
    this.menuDescription = menuDescription;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
    }

@Override
@NonNull
public RelativeLayout getRoot() {
    return rootView;
    }

@NonNull
public static ItemRecyclerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

@NonNull
public static ItemRecyclerSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root is returned; the parent, when given, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.item_recycler_settings, parent, false);
    if (attachToParent) {
        parent.addView(root);
        }
    return bind(root);
    }

@NonNull
public static ItemRecyclerSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        // The cast comes first, so a root that is not a RelativeLayout fails with
        // ClassCastException before any lookup.
        RelativeLayout container = (RelativeLayout) rootView;

        id = R.id.mainContent;
        LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
        if (mainContent == null) {
            break missingId;
            }

        id = R.id.menuDescription;
        TextView menuDescription = ViewBindings.findChildViewById(rootView, id);
        if (menuDescription == null) {
            break missingId;
            }

        id = R.id.menuIcon;
        // Typed as AppCompatImageView, so the view under this id must be that class or a subclass,
        // or the assignment throws ClassCastException.
        AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
        if (menuIcon == null) {
            break missingId;
            }

        id = R.id.menuName;
        TextView menuName = ViewBindings.findChildViewById(rootView, id);
        if (menuName == null) {
            break missingId;
            }

        return new ItemRecyclerSettingsBinding((RelativeLayout) rootView, container, mainContent,
                menuDescription, menuIcon, menuName);
        }
    // Reached only via a break; for example, a missing menuIcon gives a message ending in
    // id/menuIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
