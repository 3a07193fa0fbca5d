package com.velrivex.caipuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velrivex.caipuapp.ui.views.CustomFlowLayout;

import com.velrivex.caipuapp.R;

/**
 * Holds typed references to the ID-bearing views of activity_search.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final ImageView clearRecordIv;

  @NonNull
  public final ProgressBar loadingAvi;

  @NonNull
  public final TextView noSearchDataTv;

  @NonNull
  public final EditText searchContentEt;

  @NonNull
  public final CustomFlowLayout searchRecordCfl;

  @NonNull
  public final LinearLayout searchRecordCl;

  @NonNull
  public final RecyclerView searchRecordRv;

  @NonNull
  public final View statusBar;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv, @NonNull TextView cancelTv, @NonNull ImageView clearIv, @NonNull ImageView clearRecordIv, @NonNull ProgressBar loadingAvi, @NonNull TextView noSearchDataTv, @NonNull EditText searchContentEt, @NonNull CustomFlowLayout searchRecordCfl, @NonNull LinearLayout searchRecordCl, @NonNull RecyclerView searchRecordRv, @NonNull View statusBar) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.cancelTv = cancelTv;
    this.clearIv = clearIv;
    this.clearRecordIv = clearRecordIv;
    this.loadingAvi = loadingAvi;
    this.noSearchDataTv = noSearchDataTv;
    this.searchContentEt = searchContentEt;
    this.searchRecordCfl = searchRecordCfl;
    this.searchRecordCl = searchRecordCl;
    this.searchRecordRv = searchRecordRv;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.clear_iv;
      ImageView clearIv = rootView.findViewById(id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.clear_record_iv;
      ImageView clearRecordIv = rootView.findViewById(id);
      if (clearRecordIv == null) {
        break missingId;
      }

      id = R.id.loading_avi;
      ProgressBar loadingAvi = rootView.findViewById(id);
      if (loadingAvi == null) {
        break missingId;
      }

      id = R.id.no_search_data_tv;
      TextView noSearchDataTv = rootView.findViewById(id);
      if (noSearchDataTv == null) {
        break missingId;
      }

      id = R.id.search_content_et;
      EditText searchContentEt = rootView.findViewById(id);
      if (searchContentEt == null) {
        break missingId;
      }

      id = R.id.search_record_cfl;
      CustomFlowLayout searchRecordCfl = rootView.findViewById(id);
      if (searchRecordCfl == null) {
        break missingId;
      }

      id = R.id.search_record_cl;
      LinearLayout searchRecordCl = rootView.findViewById(id);
      if (searchRecordCl == null) {
        break missingId;
      }

      id = R.id.search_record_rv;
      RecyclerView searchRecordRv = rootView.findViewById(id);
      if (searchRecordRv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new ActivitySearchBinding((ConstraintLayout) rootView, backIv, cancelTv, clearIv, clearRecordIv, loadingAvi, noSearchDataTv, searchContentEt, searchRecordCfl, searchRecordCl, searchRecordRv, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
