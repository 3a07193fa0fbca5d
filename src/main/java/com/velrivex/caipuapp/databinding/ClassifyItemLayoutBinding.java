/*
 * Inflates or wraps the classify_item_layout view tree and keeps direct references to its root
 * ConstraintLayout, one TextView and two Space views. Both inflate overloads end in bind, which
 * looks up each child by ID once, so callers use the fields instead of calling findViewById again.
 * bind throws if any of the three views is absent.
 */
package com.velrivex.caipuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velrivex.caipuapp.R;

public final class ClassifyItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final Space endBlank;

  @NonNull
  public final Space startBlank;

  /**
   * Private, so the only way to get an instance is through bind, after every field has been found
   * to be non-null.
   */
  private ClassifyItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTv, @NonNull Space endBlank, @NonNull Space startBlank) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.endBlank = endBlank;
    this.startBlank = startBlank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassifyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassifyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot set to false. The inflater can then build layout
    // params from the parent without attaching the view. Attaching happens below only when asked
    // for, and then parent must be non-null.
    View root = inflater.inflate(R.layout.classify_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassifyItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A break leaves id holding the ID of the view that was not found. The code after the block
    // turns that ID into a resource name.
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.end_blank;
      Space endBlank = rootView.findViewById(id);
      if (endBlank == null) {
        break missingId;
      }

      id = R.id.start_blank;
      Space startBlank = rootView.findViewById(id);
      if (startBlank == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ClassifyItemLayoutBinding((ConstraintLayout) rootView, contentTv, endBlank,
          startBlank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
