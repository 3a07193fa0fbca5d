/*
 * Binds the fragment_home layout to typed fields: a ViewPager, a SlidingTabLayout from the
 * com.flyco.tablayout library, two TextViews, a plain View and a Space under a ConstraintLayout
 * root. The inflate overloads inflate the resource and pass the root to bind. bind looks up the
 * six IDs in a fixed order and stops with an exception at the first one not found.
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
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velrivex.caipuapp.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager classifyVp;

  @NonNull
  public final SlidingTabLayout homeStl;

  @NonNull
  public final TextView noNetTv;

  @NonNull
  public final TextView searchContentTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final Space topSpace;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager classifyVp,
      @NonNull SlidingTabLayout homeStl, @NonNull TextView noNetTv,
      @NonNull TextView searchContentTv, @NonNull View statusBar, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.classifyVp = classifyVp;
    this.homeStl = homeStl;
    this.noNetTv = noNetTv;
    this.searchContentTv = searchContentTv;
    this.statusBar = statusBar;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the inflated root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by addView below, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each break skips the remaining lookups and keeps id pointing at the view that failed. The
    // resource-name lookup after the block depends on that.
    missingId: {
      id = R.id.classify_vp;
      ViewPager classifyVp = rootView.findViewById(id);
      if (classifyVp == null) {
        break missingId;
      }

      id = R.id.home_stl;
      // findViewById's result is cast to the declared type on assignment. A view with this ID that
      // is not a SlidingTabLayout throws ClassCastException instead of producing the missing-view
      // message.
      SlidingTabLayout homeStl = rootView.findViewById(id);
      if (homeStl == null) {
        break missingId;
      }

      id = R.id.no_net_tv;
      TextView noNetTv = rootView.findViewById(id);
      if (noNetTv == null) {
        break missingId;
      }

      id = R.id.search_content_tv;
      TextView searchContentTv = rootView.findViewById(id);
      if (searchContentTv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the inflated root to be a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, classifyVp, homeStl, noNetTv,
          searchContentTv, statusBar, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
