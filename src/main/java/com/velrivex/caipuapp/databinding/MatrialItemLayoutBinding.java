/*
 * Binds the matrial_item_layout view tree, two TextViews under a ConstraintLayout root, so each
 * one is found by ID only once. The inflate overloads and bind all finish in bind, which either
 * returns every field non-null or throws an exception naming the missing view.
 */
package com.velrivex.caipuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velrivex.caipuapp.R;

public final class MatrialItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView materialAmountTv;

  @NonNull
  public final TextView materialNameTv;

  private MatrialItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView materialAmountTv, @NonNull TextView materialNameTv) {
    this.rootView = rootView;
    this.materialAmountTv = materialAmountTv;
    this.materialNameTv = materialNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrialItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no parent layout params until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrialItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind sees the inflated root itself. Attaching is done
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.matrial_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrialItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Checks the amount view before the name view. If both are missing, only material_amount_tv is
    // reported.
    missingId: {
      id = R.id.material_amount_tv;
      TextView materialAmountTv = rootView.findViewById(id);
      if (materialAmountTv == null) {
        break missingId;
      }

      id = R.id.material_name_tv;
      TextView materialNameTv = rootView.findViewById(id);
      if (materialNameTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new MatrialItemLayoutBinding((ConstraintLayout) rootView, materialAmountTv,
          materialNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
