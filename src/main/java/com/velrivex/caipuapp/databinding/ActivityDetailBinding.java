package com.velrivex.caipuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;

import com.velrivex.caipuapp.R;

/**
 * Holds typed references to the ID-bearing views of activity_detail.
 */
public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarAbl;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView detailCollectIv;

  @NonNull
  public final RecyclerView detailDataRv;

  @NonNull
  public final TextView menuNameTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tipsContentTv;

  @NonNull
  public final TextView tipsTitleTv;

  @NonNull
  public final ImageView topDetailIv;

  private ActivityDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarAbl, @NonNull ImageView backIv, @NonNull ImageView detailCollectIv, @NonNull RecyclerView detailDataRv, @NonNull TextView menuNameTv, @NonNull View statusBar, @NonNull TextView tipsContentTv, @NonNull TextView tipsTitleTv, @NonNull ImageView topDetailIv) {
    this.rootView = rootView;
    this.appBarAbl = appBarAbl;
    this.backIv = backIv;
    this.detailCollectIv = detailCollectIv;
    this.detailDataRv = detailDataRv;
    this.menuNameTv = menuNameTv;
    this.statusBar = statusBar;
    this.tipsContentTv = tipsContentTv;
    this.tipsTitleTv = tipsTitleTv;
    this.topDetailIv = topDetailIv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_abl;
      AppBarLayout appBarAbl = rootView.findViewById(id);
      if (appBarAbl == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.detail_collect_iv;
      ImageView detailCollectIv = rootView.findViewById(id);
      if (detailCollectIv == null) {
        break missingId;
      }

      id = R.id.detail_data_rv;
      RecyclerView detailDataRv = rootView.findViewById(id);
      if (detailDataRv == null) {
        break missingId;
      }

      id = R.id.menu_name_tv;
      TextView menuNameTv = rootView.findViewById(id);
      if (menuNameTv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tips_content_tv;
      TextView tipsContentTv = rootView.findViewById(id);
      if (tipsContentTv == null) {
        break missingId;
      }

      id = R.id.tips_title_tv;
      TextView tipsTitleTv = rootView.findViewById(id);
      if (tipsTitleTv == null) {
        break missingId;
      }

      id = R.id.top_detail_iv;
      ImageView topDetailIv = rootView.findViewById(id);
      if (topDetailIv == null) {
        break missingId;
      }

      return new ActivityDetailBinding((CoordinatorLayout) rootView, appBarAbl, backIv, detailCollectIv, detailDataRv, menuNameTv, statusBar, tipsContentTv, tipsTitleTv, topDetailIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
