/*
 * Gives typed access to the views of a card-shaped list row showing a title, distance, time and a
 * maximum value. inflate builds R.layout.item_recycler_most_route, attaches it only on request,
 * and passes the root to bind. bind casts the root card into container and then looks up four text
 * views by id. It throws with the resource name of the first one that is missing.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.brarelin.speedometer.R;

public final class ItemRecyclerMostRouteBinding implements ViewBinding {
@NonNull
private final MaterialCardView rootView;

/**
 * Not a child lookup: bind casts the root into this field, so it is the same card that getRoot
 * returns.
 */
@NonNull
public final MaterialCardView container;

@NonNull
public final TextView distanceText;

@NonNull
public final TextView maxText;

@NonNull
public final TextView timeText;

@NonNull
public final TextView titleText;

private ItemRecyclerMostRouteBinding(@NonNull MaterialCardView rootView,
        @NonNull MaterialCardView container, @NonNull TextView distanceText,
        @NonNull TextView maxText, @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.distanceText = distanceText;
    this.maxText = maxText;
    this.timeText = timeText;
    this.titleText = titleText;
    }

@Override
@NonNull
public MaterialCardView getRoot() {
    return rootView;
    }

@NonNull
public static ItemRecyclerMostRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

@NonNull
public static ItemRecyclerMostRouteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the row root is returned; a list adapter would
    // typically pass its parent only for layout params.
    View root = inflater.inflate(R.layout.item_recycler_most_route, parent, false);
    if (attachToParent) {
        parent.addView(root);
        }
    return bind(root);
    }

@NonNull
public static ItemRecyclerMostRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        // The cast comes before any lookup, so a root that is not a MaterialCardView throws
        // ClassCastException before any missing-view check.
        MaterialCardView container = (MaterialCardView) rootView;

        id = R.id.distanceText;
        TextView distanceText = ViewBindings.findChildViewById(rootView, id);
        if (distanceText == null) {
            break missingId;
            }

        id = R.id.maxText;
        TextView maxText = ViewBindings.findChildViewById(rootView, id);
        if (maxText == null) {
            break missingId;
            }

        id = R.id.timeText;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            break missingId;
            }

        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
            }

        // Reached only when all four text views were found; the root is passed twice, as rootView
        // and as container.
        return new ItemRecyclerMostRouteBinding((MaterialCardView) rootView, container,
                distanceText, maxText, timeText, titleText);
        }
    // Uses the id of the text view that was not found, for example one ending in id/maxText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
