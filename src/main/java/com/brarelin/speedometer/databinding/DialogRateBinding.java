/*
 * Binds the dialog_rate layout, a MaterialCardView root holding a MaterialButton named rateButton
 * and a TextView named problemButton. inflate and bind work as in the other bindings: the layout
 * is inflated, then both children are looked up by id. bind throws a NullPointerException naming
 * the first one missing, checking problemButton before rateButton.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.brarelin.speedometer.R;

public final class DialogRateBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as a TextView despite its name, so only TextView members are available without a cast.
   */
  @NonNull
  public final TextView problemButton;

  @NonNull
  public final MaterialButton rateButton;

  /**
   * Private so that instances are built only by bind after both children are found.
   */
  private DialogRateBinding(@NonNull MaterialCardView rootView, @NonNull TextView problemButton,
      @NonNull MaterialButton rateButton) {
    this.rootView = rootView;
    this.problemButton = problemButton;
    this.rateButton = rateButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only gives layout params. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing required view.
    int id;
    missingId: {
      // id is set before each lookup so the exception below can name whichever view was not found.
      id = R.id.problemButton;
      TextView problemButton = ViewBindings.findChildViewById(rootView, id);
      if (problemButton == null) {
        break missingId;
      }

      id = R.id.rateButton;
      MaterialButton rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a MaterialCardView.
      return new DialogRateBinding((MaterialCardView) rootView, problemButton, rateButton);
    }
    // Converts the numeric id into its full resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
