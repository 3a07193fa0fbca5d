/*
 * Binds the fragment_collection layout: its root ConstraintLayout plus a RecyclerView, two
 * TextViews, an ImageView and a plain View, each found by ID in bind. Callers go through one of
 * the inflate overloads or call bind on an existing root. Either way they get every field
 * non-null, or else an exception that names the first view that was missing.
 */
package com.velrivex.caipuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velrivex.caipuapp.R;

public final class FragmentCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView classifyListRv;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final TextView searchContentTv;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final View statusBar;

  private FragmentCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView classifyListRv, @NonNull TextView noDataTv,
      @NonNull TextView searchContentTv, @NonNull ImageView settingIv, @NonNull View statusBar) {
    this.rootView = rootView;
    this.classifyListRv = classifyListRv;
    this.noDataTv = noDataTv;
    this.searchContentTv = searchContentTv;
    this.settingIv = settingIv;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false means the root gets no layout params from a parent. The caller must
    // supply them when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that bind runs on the detached root. addView below does the
    // attaching, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in the order shown, and the first failure ends the block. If classify_list_rv
    // and status_bar were both missing, the message would name only classify_list_rv.
    missingId: {
      id = R.id.classify_list_rv;
      RecyclerView classifyListRv = rootView.findViewById(id);
      if (classifyListRv == null) {
        break missingId;
      }

      id = R.id.no_data_tv;
      TextView noDataTv = rootView.findViewById(id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.search_content_tv;
      TextView searchContentTv = rootView.findViewById(id);
      if (searchContentTv == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // Declared as a plain View, so a view of any type carrying this ID satisfies the check.
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new FragmentCollectionBinding((ConstraintLayout) rootView, classifyListRv, noDataTv,
          searchContentTv, settingIv, statusBar);
    }
    // getResourceName returns the package:type/entry form. A missing no_data_tv, for example, is
    // reported with its full name ending in id/no_data_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
