/*
 * Wraps the menu_item_layout views: a Space, an image view of the project's WrapHeightImageView
 * type and a TextView, all under a ConstraintLayout root. Both inflate overloads hand the inflated
 * root to bind, which looks up the three IDs in order. bind either builds the binding or throws at
 * the first ID it cannot find.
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
import com.velrivex.caipuapp.ui.views.WrapHeightImageView;

public final class MenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final WrapHeightImageView coverIv;

  @NonNull
  public final TextView nameTv;

  private MenuItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull WrapHeightImageView coverIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.coverIv = coverIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, so the inflated root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attachToRoot false, the inflater can still derive layout params from
    // parent. addView below attaches only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Every break exits with id holding the failed lookup's ID, which is resolved to a name after
    // the block.
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      // The assignment casts to WrapHeightImageView. If the ID belongs to a view of another type,
      // it throws ClassCastException rather than the missing-view message.
      WrapHeightImageView coverIv = rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      // Only reached when all three views were found. The root itself must be a ConstraintLayout
      // for the cast.
      return new MenuItemLayoutBinding((ConstraintLayout) rootView, bottomSpace, coverIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
