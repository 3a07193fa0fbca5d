package com.velrivex.caipuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.velrivex.caipuapp.R;

/**
 * Holds the fragment_home_classify views: two RecyclerViews and a SwipeRefreshLayout under a
 * ConstraintLayout root. Instances come only from bind, so no field is ever null.
 */
public final class FragmentHomeClassifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final SwipeRefreshLayout dataSrl;

  @NonNull
  public final RecyclerView tagListRv;

  private FragmentHomeClassifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dataRv, @NonNull SwipeRefreshLayout dataSrl,
      @NonNull RecyclerView tagListRv) {
    this.rootView = rootView;
    this.dataRv = dataRv;
    this.dataSrl = dataSrl;
    this.tagListRv = tagListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false gives the root layout params suited to the parent.
    // The view is added only when attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_home_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeClassifyBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The three IDs are checked in the order shown. The first null lookup breaks out with id still
    // set to that view's ID.
    missingId: {
      id = R.id.data_rv;
      RecyclerView dataRv = rootView.findViewById(id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.data_srl;
      SwipeRefreshLayout dataSrl = rootView.findViewById(id);
      if (dataSrl == null) {
        break missingId;
      }

      id = R.id.tag_list_rv;
      RecyclerView tagListRv = rootView.findViewById(id);
      if (tagListRv == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentHomeClassifyBinding((ConstraintLayout) rootView, dataRv, dataSrl,
          tagListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, not the numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
