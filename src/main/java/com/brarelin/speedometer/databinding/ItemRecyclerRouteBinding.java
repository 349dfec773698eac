/*
 * Gives typed access to the views of a list row for a route: an image card, a click target, date
 * and distance texts, a row layout and a more button. inflate builds R.layout.item_recycler_route,
 * attaches it only when asked, and passes the root to bind. bind looks up each child by id in a
 * fixed order and casts the root CardView into container between two of those lookups. The first
 * missing view ends bind with an exception that names its resource.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.brarelin.speedometer.R;

public final class ItemRecyclerRouteBinding implements ViewBinding {
@NonNull
private final CardView rootView;

@NonNull
public final MaterialCardView cardImage;

@NonNull
public final ImageView clickView;

/**
 * The row's root CardView, stored here as well as in rootView; bind does not look it up by id.
 */
@NonNull
public final CardView container;

@NonNull
public final TextView dateText;

@NonNull
public final TextView distanceText;

@NonNull
public final LinearLayout linearLayout4;

@NonNull
public final MaterialButton moreButton;

private ItemRecyclerRouteBinding(@NonNull CardView rootView,
        @NonNull MaterialCardView cardImage, @NonNull ImageView clickView,
        @NonNull CardView container, @NonNull TextView dateText, @NonNull TextView distanceText,
        @NonNull LinearLayout linearLayout4, @NonNull MaterialButton moreButton) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.clickView = clickView;
    this.container = container;
    this.dateText = dateText;
    this.distanceText = distanceText;
    this.linearLayout4 = linearLayout4;
    this.moreButton = moreButton;
    }

@Override
@NonNull
public CardView getRoot() {
    return rootView;
    }

@NonNull
public static ItemRecyclerRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

@NonNull
public static ItemRecyclerRouteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the row root is returned; attaching, when requested, is done
    // by the addView below.
    View root = inflater.inflate(R.layout.item_recycler_route, parent, false);
    if (attachToParent) {
        parent.addView(root);
        }
    return bind(root);
    }

@NonNull
public static ItemRecyclerRouteBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labelled block; id then names the view that was not
    // found.
    missingId: {
        id = R.id.cardImage;
        MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
        if (cardImage == null) {
            break missingId;
            }

        id = R.id.clickView;
        ImageView clickView = ViewBindings.findChildViewById(rootView, id);
        if (clickView == null) {
            break missingId;
            }

        // The root cast sits between the lookups, so when the root is not a CardView the error
        // appears only after cardImage and clickView were found.
        CardView container = (CardView) rootView;

        id = R.id.dateText;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
            }

        id = R.id.distanceText;
        TextView distanceText = ViewBindings.findChildViewById(rootView, id);
        if (distanceText == null) {
            break missingId;
            }

        id = R.id.linearLayout4;
        LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout4 == null) {
            break missingId;
            }

        id = R.id.moreButton;
        MaterialButton moreButton = ViewBindings.findChildViewById(rootView, id);
        if (moreButton == null) {
            break missingId;
            }

        // Builds the binding only after all six lookups and the root cast succeed, so every field
        // is set.
        return new ItemRecyclerRouteBinding((CardView) rootView, cardImage, clickView, container,
                dateText, distanceText, linearLayout4, moreButton);
        }
    // The message ends with the resource name of the failing id, such as one ending in
    // id/moreButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
