/*
 * Binds the step_item_layout views: two TextViews and a WrapHeightImageView under a
 * ConstraintLayout root. Both inflate overloads pass the new root to bind. bind resolves the three
 * IDs once, so callers read fields instead of searching the tree, and it throws at the first ID it
 * cannot find.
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
import com.velrivex.caipuapp.ui.views.WrapHeightImageView;

public final class StepItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stepDescribeTv;

  @NonNull
  public final WrapHeightImageView stepIv;

  @NonNull
  public final TextView stepNumTv;

  private StepItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stepDescribeTv, @NonNull WrapHeightImageView stepIv,
      @NonNull TextView stepNumTv) {
    this.rootView = rootView;
    this.stepDescribeTv = stepDescribeTv;
    this.stepIv = stepIv;
    this.stepNumTv = stepNumTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the layout params type while attachToRoot stays false. addView below
    // runs only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.step_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in the order describe, image, number. A break leaves id at the first missing
    // one, so only that view is named even if later ones are missing too.
    missingId: {
      id = R.id.step_describe_tv;
      TextView stepDescribeTv = rootView.findViewById(id);
      if (stepDescribeTv == null) {
        break missingId;
      }

      id = R.id.step_iv;
      // The result is cast to WrapHeightImageView on assignment. A view of a different type with
      // this ID throws ClassCastException.
      WrapHeightImageView stepIv = rootView.findViewById(id);
      if (stepIv == null) {
        break missingId;
      }

      id = R.id.step_num_tv;
      TextView stepNumTv = rootView.findViewById(id);
      if (stepNumTv == null) {
        break missingId;
      }

      // Built only after all three lookups succeed. The root must be a ConstraintLayout for this
      // cast.
      return new StepItemLayoutBinding((ConstraintLayout) rootView, stepDescribeTv, stepIv,
          stepNumTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
