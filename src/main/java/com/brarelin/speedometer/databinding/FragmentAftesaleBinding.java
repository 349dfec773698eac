/*
 * Wraps one inflated fragment_aftesale layout and exposes its required children as final fields,
 * so callers reach the cards, ticker texts, guideline, button and RecyclerView without doing their
 * own ID lookups. Both inflate overloads end in bind, which resolves every child once, in
 * alphabetical ID order. It either returns a fully populated instance or throws naming the first
 * ID it could not find. The instance only holds references, and none of them is reassigned after
 * construction.
 */
package com.brarelin.speedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.brarelin.speedometer.R;
import com.robinhood.ticker.TickerView;

public final class FragmentAftesaleBinding implements ViewBinding {
  /**
   * Backs getRoot and refers to the same ConstraintLayout object as the public rootView field,
   * because bind passes the cast root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final MaterialCardView avContainer;

  @NonNull
  public final TickerView avText;

  @NonNull
  public final MaterialCardView contactContainer;

  @NonNull
  public final MaterialCardView distanceContainer;

  @NonNull
  public final TickerView distanceText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialCardView maxContainer;

  @NonNull
  public final TickerView maxText;

  @NonNull
  public final MaterialButton proModeLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialCardView reviewContainer;

  /**
   * Not found by an ID lookup: bind fills it with the root view itself, so it is always what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView routesContainer;

  @NonNull
  public final TickerView routesText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAftesaleBinding(@NonNull ConstraintLayout rootView_,
      @NonNull MaterialCardView avContainer, @NonNull TickerView avText,
      @NonNull MaterialCardView contactContainer, @NonNull MaterialCardView distanceContainer,
      @NonNull TickerView distanceText, @NonNull Guideline guideline,
      @NonNull MaterialCardView maxContainer, @NonNull TickerView maxText,
      @NonNull MaterialButton proModeLabel, @NonNull RecyclerView recyclerView,
      @NonNull MaterialCardView reviewContainer, @NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView routesContainer, @NonNull TickerView routesText) {
    this.rootView_ = rootView_;
    this.avContainer = avContainer;
    this.avText = avText;
    this.contactContainer = contactContainer;
    this.distanceContainer = distanceContainer;
    this.distanceText = distanceText;
    this.guideline = guideline;
    this.maxContainer = maxContainer;
    this.maxText = maxText;
    this.proModeLabel = proModeLabel;
    this.recyclerView = recyclerView;
    this.reviewContainer = reviewContainer;
    this.rootView = rootView;
    this.routesContainer = routesContainer;
    this.routesText = routesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static FragmentAftesaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAftesaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always passing false for attachment lets parent supply layout params to
    // the root. The attach decision is left to the explicit addView below, so the returned view is
    // always the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_aftesale, parent, false);
    // parent is dereferenced when attachToParent is true, so callers must pass a non-null parent
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAftesaleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching. A null result breaks out of this block
    // with id still holding that ID, which the code after the block turns into an exception.
    missingId: {
      id = R.id.avContainer;
      MaterialCardView avContainer = ViewBindings.findChildViewById(rootView, id);
      if (avContainer == null) {
        break missingId;
      }

      id = R.id.avText;
      TickerView avText = ViewBindings.findChildViewById(rootView, id);
      if (avText == null) {
        break missingId;
      }

      id = R.id.contactContainer;
      MaterialCardView contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.distanceContainer;
      MaterialCardView distanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceContainer == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TickerView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.maxContainer;
      MaterialCardView maxContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxContainer == null) {
        break missingId;
      }

      id = R.id.maxText;
      TickerView maxText = ViewBindings.findChildViewById(rootView, id);
      if (maxText == null) {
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

      id = R.id.reviewContainer;
      MaterialCardView reviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewContainer == null) {
        break missingId;
      }

      // The cast sits between the reviewContainer and routesContainer checks, so a root that is
      // not a ConstraintLayout throws ClassCastException before the last two IDs are checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.routesContainer;
      MaterialCardView routesContainer = ViewBindings.findChildViewById(rootView, id);
      if (routesContainer == null) {
        break missingId;
      }

      id = R.id.routesText;
      TickerView routesText = ViewBindings.findChildViewById(rootView, id);
      if (routesText == null) {
        break missingId;
      }

      // The constructor's first parameter becomes the private rootView_, and the local rootView_
      // becomes the public rootView; both hold the same object, so swapping them changes nothing.
      return new FragmentAftesaleBinding((ConstraintLayout) rootView, avContainer, avText,
          contactContainer, distanceContainer, distanceText, guideline, maxContainer, maxText,
          proModeLabel, recyclerView, reviewContainer, rootView_, routesContainer, routesText);
    }
    // getResourceName gives the package:type/entry form, so a missing avText yields Missing
    // required view with ID: com.brarelin.speedometer:id/avText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
