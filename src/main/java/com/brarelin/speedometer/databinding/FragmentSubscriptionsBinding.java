/*
 * Gives typed access to the views of the subscriptions screen: a collapsing toolbar, a scrolling
 * container with a list and a title, a cancel text and a subscribe button. inflate builds
 * R.layout.fragment_subscriptions, attaches the result only on request, and hands the root to
 * bind. bind resolves each child by id and stops at the first one that is missing, throwing with
 * its resource name. The toolbar is not a single view: bind wraps it in its own
 * CollapsingToolbarBinding. The root itself fills clContainer.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brarelin.speedometer.R;

public final class FragmentSubscriptionsBinding implements ViewBinding {
@NonNull
private final CoordinatorLayout rootView;

/**
 * A nested binding, not a view; its views are reached through it, for example
 * appToolbar.getRoot().
 */
@NonNull
public final CollapsingToolbarBinding appToolbar;

@NonNull
public final TextView cancelText;

@NonNull
public final CoordinatorLayout clContainer;

@NonNull
public final NestedScrollView container;

@NonNull
public final LinearLayout linear;

@NonNull
public final TextView listTitle;

@NonNull
public final RecyclerView recyclerView;

@NonNull
public final MaterialButton subsButton;

private FragmentSubscriptionsBinding(@NonNull CoordinatorLayout rootView,
        @NonNull CollapsingToolbarBinding appToolbar, @NonNull TextView cancelText,
        @NonNull CoordinatorLayout clContainer, @NonNull NestedScrollView container,
        @NonNull LinearLayout linear, @NonNull TextView listTitle,
        @NonNull RecyclerView recyclerView, @NonNull MaterialButton subsButton) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.cancelText = cancelText;
    this.clContainer = clContainer;
    this.container = container;
    this.linear = linear;
    this.listTitle = listTitle;
    this.recyclerView = recyclerView;
    this.subsButton = subsButton;
    }

@Override
@NonNull
public CoordinatorLayout getRoot() {
    return rootView;
    }

@NonNull
public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

@NonNull
public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned; the parent only supplies
    // layout params, and addView below attaches it if asked.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
        parent.addView(root);
        }
    return bind(root);
    }

@NonNull
public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw, with id still holding the
    // id that failed.
    missingId: {
        id = R.id.appToolbar;
        // Looked up as a plain View because bind keeps only the nested binding made from it.
        View appToolbar = ViewBindings.findChildViewById(rootView, id);
        if (appToolbar == null) {
            break missingId;
            }
        // The nested bind checks the toolbar's own children and throws its own missing-view error,
        // which ends this bind before cancelText is tried.
        CollapsingToolbarBinding binding_appToolbar = CollapsingToolbarBinding.bind(appToolbar);

        id = R.id.cancelText;
        TextView cancelText = ViewBindings.findChildViewById(rootView, id);
        if (cancelText == null) {
            break missingId;
            }

        // The root is cast rather than searched for; a root of another type throws
        // ClassCastException at this point.
        CoordinatorLayout clContainer = (CoordinatorLayout) rootView;

        id = R.id.container;
        NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            break missingId;
            }

        id = R.id.linear;
        LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
        if (linear == null) {
            break missingId;
            }

        id = R.id.listTitle;
        TextView listTitle = ViewBindings.findChildViewById(rootView, id);
        if (listTitle == null) {
            break missingId;
            }

        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
            }

        id = R.id.subsButton;
        MaterialButton subsButton = ViewBindings.findChildViewById(rootView, id);
        if (subsButton == null) {
            break missingId;
            }

        return new FragmentSubscriptionsBinding((CoordinatorLayout) rootView, binding_appToolbar,
                cancelText, clContainer, container, linear, listTitle, recyclerView, subsButton);
        }
    // Reached only after a break; the message gives the resource name of the missing id, such as
    // one ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
