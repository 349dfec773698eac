/*
 * Gives typed access to the views of the route details screen: the average speed, distance,
 * maximum speed and time blocks, a date, a map, buttons and labels. inflate builds the view tree
 * from R.layout.fragment_route_details, adds it to the parent only if asked, and passes the root
 * to bind. bind looks up each required child by id in a fixed order. The first lookup that returns
 * null stops the search, and bind throws with that view's resource name. An instance therefore
 * exists only when every field was found. The root view fills both the rootView and scrollView
 * fields.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.brarelin.speedometer.R;

import org.osmdroid.views.MapView;

public final class FragmentRouteDetailsBinding implements ViewBinding {
/**
 * Root of the inflated tree, returned by getRoot; bind sets it to the same object as scrollView.
 */
@NonNull
private final NestedScrollView rootView;

@NonNull
public final LinearLayout averageSpeedContainer;

@NonNull
public final TextView averageSpeedText;

@NonNull
public final TextView averageSpeedTitle;

@NonNull
public final ConstraintLayout container;

@NonNull
public final TextView dateText;

@NonNull
public final LinearLayout distanceContainer;

@NonNull
public final TextView distanceText;

@NonNull
public final TextView distanceTitle;

@NonNull
public final MaterialButton fullScreenButton;

@NonNull
public final Guideline guideline;

@NonNull
public final MaterialCardView line;

/**
 * osmdroid map view found in the layout like any other child, so a layout without it makes bind
 * fail.
 */
@NonNull
public final MapView mapview;

@NonNull
public final LinearLayout maxSpeedContainer;

@NonNull
public final TextView maxSpeedText;

@NonNull
public final TextView maxSpeedTitle;

@NonNull
public final FrameLayout proLayer;

@NonNull
public final MaterialButton proModeLabel;

/**
 * Not a child lookup: bind casts the root into this field, so it always equals getRoot().
 */
@NonNull
public final NestedScrollView scrollView;

@NonNull
public final MaterialButton shareButton;

@NonNull
public final LinearLayout timeContainer;

@NonNull
public final TextView timeText;

@NonNull
public final TextView timeTitle;

@NonNull
public final TextView trialLabel;

private FragmentRouteDetailsBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout
        averageSpeedContainer, @NonNull TextView averageSpeedText, @NonNull TextView
        averageSpeedTitle, @NonNull ConstraintLayout container, @NonNull TextView dateText,
        @NonNull LinearLayout distanceContainer, @NonNull TextView distanceText,
        @NonNull TextView distanceTitle, @NonNull MaterialButton fullScreenButton,
        @NonNull Guideline guideline, @NonNull MaterialCardView line, @NonNull MapView mapview,
        @NonNull LinearLayout maxSpeedContainer, @NonNull TextView maxSpeedText,
        @NonNull TextView maxSpeedTitle, @NonNull FrameLayout proLayer,
        @NonNull MaterialButton proModeLabel, @NonNull NestedScrollView scrollView,
        @NonNull MaterialButton shareButton, @NonNull LinearLayout timeContainer,
        @NonNull TextView timeText, @NonNull TextView timeTitle, @NonNull TextView trialLabel) {
    this.rootView = rootView;
    this.averageSpeedContainer = averageSpeedContainer;
    this.averageSpeedText = averageSpeedText;
    this.averageSpeedTitle = averageSpeedTitle;
    this.container = container;
    this.dateText = dateText;
    this.distanceContainer = distanceContainer;
    this.distanceText = distanceText;
    this.distanceTitle = distanceTitle;
    this.fullScreenButton = fullScreenButton;
    this.guideline = guideline;
    this.line = line;
    this.mapview = mapview;
    this.maxSpeedContainer = maxSpeedContainer;
    this.maxSpeedText = maxSpeedText;
    this.maxSpeedTitle = maxSpeedTitle;
    this.proLayer = proLayer;
    this.proModeLabel = proModeLabel;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.timeContainer = timeContainer;
    this.timeText = timeText;
    this.timeTitle = timeTitle;
    this.trialLabel = trialLabel;
    }

@Override
@NonNull
public NestedScrollView getRoot() {
    return rootView;
    }

@NonNull
public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
    }

@NonNull
public static FragmentRouteDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout root rather than the
    // parent; the parent, when given, is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_route_details, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
        parent.addView(root);
        }
    return bind(root);
    }

@NonNull
public static FragmentRouteDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor call and
    // falling through to the throw below.
    missingId: {
        id = R.id.averageSpeedContainer;
        // findChildViewById searches the descendants of rootView and yields null when no view
        // carries the id; the typed assignment means a view of another class fails with
        // ClassCastException, not the missing-view error.
        LinearLayout averageSpeedContainer = ViewBindings.findChildViewById(rootView, id);
        if (averageSpeedContainer == null) {
            break missingId;
            }

        // Lookups run in a fixed order, and only the first missing view is reported: if both
        // distanceText and timeText were absent, the error would name distanceText alone.
        id = R.id.averageSpeedText;
        TextView averageSpeedText = ViewBindings.findChildViewById(rootView, id);
        if (averageSpeedText == null) {
            break missingId;
            }

        id = R.id.averageSpeedTitle;
        TextView averageSpeedTitle = ViewBindings.findChildViewById(rootView, id);
        if (averageSpeedTitle == null) {
            break missingId;
            }

        id = R.id.container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            break missingId;
            }

        id = R.id.dateText;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
            }

        id = R.id.distanceContainer;
        LinearLayout distanceContainer = ViewBindings.findChildViewById(rootView, id);
        if (distanceContainer == null) {
            break missingId;
            }

        id = R.id.distanceText;
        TextView distanceText = ViewBindings.findChildViewById(rootView, id);
        if (distanceText == null) {
            break missingId;
            }

        id = R.id.distanceTitle;
        TextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
        if (distanceTitle == null) {
            break missingId;
            }

        id = R.id.fullScreenButton;
        MaterialButton fullScreenButton = ViewBindings.findChildViewById(rootView, id);
        if (fullScreenButton == null) {
            break missingId;
            }

        id = R.id.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline == null) {
            break missingId;
            }

        id = R.id.line;
        MaterialCardView line = ViewBindings.findChildViewById(rootView, id);
        if (line == null) {
            break missingId;
            }

        id = R.id.mapview;
        MapView mapview = ViewBindings.findChildViewById(rootView, id);
        if (mapview == null) {
            break missingId;
            }

        id = R.id.maxSpeedContainer;
        LinearLayout maxSpeedContainer = ViewBindings.findChildViewById(rootView, id);
        if (maxSpeedContainer == null) {
            break missingId;
            }

        id = R.id.maxSpeedText;
        TextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
        if (maxSpeedText == null) {
            break missingId;
            }

        id = R.id.maxSpeedTitle;
        TextView maxSpeedTitle = ViewBindings.findChildViewById(rootView, id);
        if (maxSpeedTitle == null) {
            break missingId;
            }

        id = R.id.proLayer;
        FrameLayout proLayer = ViewBindings.findChildViewById(rootView, id);
        if (proLayer == null) {
            break missingId;
            }

        id = R.id.proModeLabel;
        MaterialButton proModeLabel = ViewBindings.findChildViewById(rootView, id);
        if (proModeLabel == null) {
            break missingId;
            }

        // Casts the root instead of searching for it, so a root that is not a NestedScrollView
        // throws ClassCastException here, after the lookups above have passed.
        NestedScrollView scrollView = (NestedScrollView) rootView;

        id = R.id.shareButton;
        MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
        if (shareButton == null) {
            break missingId;
            }

        id = R.id.timeContainer;
        LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
        if (timeContainer == null) {
            break missingId;
            }

        id = R.id.timeText;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            break missingId;
            }

        id = R.id.timeTitle;
        TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
        if (timeTitle == null) {
            break missingId;
            }

        id = R.id.trialLabel;
        TextView trialLabel = ViewBindings.findChildViewById(rootView, id);
        if (trialLabel == null) {
            break missingId;
            }

        // The root is cast again for the rootView field, so rootView and scrollView refer to one
        // object.
        return new FragmentRouteDetailsBinding((NestedScrollView) rootView, averageSpeedContainer,
                averageSpeedText, averageSpeedTitle, container, dateText, distanceContainer,
                distanceText, distanceTitle, fullScreenButton, guideline, line, mapview,
                maxSpeedContainer, maxSpeedText, maxSpeedTitle, proLayer, proModeLabel, scrollView,
                shareButton, timeContainer, timeText, timeTitle, trialLabel);
        }
    // Only reached through a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing trialLabel gives "Missing required view with ID: " followed by the
    // name ending in id/trialLabel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
