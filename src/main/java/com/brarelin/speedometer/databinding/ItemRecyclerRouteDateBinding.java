/*
 * Gives typed access to a list row that shows one date text inside a FrameLayout root. inflate
 * builds R.layout.item_recycler_route_date and passes the root to bind, which casts the root into
 * container and requires a child with the dateText id. If that child is missing, bind throws with
 * its resource name.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelin.speedometer.R;

public final class ItemRecyclerRouteDateBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final FrameLayout container;

@NonNull
public final TextView dateText;

private ItemRecyclerRouteDateBinding(@NonNull FrameLayout rootView,
        @NonNull FrameLayout container, @NonNull TextView dateText) {
    this.rootView = rootView;
    this.container = container;
    this.dateText = dateText;
    }

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
    }

@NonNull
public static ItemRecyclerRouteDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

@NonNull
public static ItemRecyclerRouteDateBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the FrameLayout root, not the parent, is returned.
    View root = inflater.inflate(R.layout.item_recycler_route_date, parent, false);
    if (attachToParent) {
        parent.addView(root);
        }
    return bind(root);
    }

@NonNull
public static ItemRecyclerRouteDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        // Casts the root directly; a root of another type throws ClassCastException before the
        // dateText lookup.
        FrameLayout container = (FrameLayout) rootView;

        id = R.id.dateText;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
            }

        // The root is passed twice, so rootView and container refer to one FrameLayout.
        return new ItemRecyclerRouteDateBinding((FrameLayout) rootView, container, dateText);
        }
    // Only dateText can be missing here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
