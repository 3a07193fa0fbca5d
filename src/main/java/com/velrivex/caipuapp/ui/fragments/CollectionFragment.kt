/*
 * Favourites screen that lists collected menu items in a two-column staggered grid and links its
 * buttons to the settings and search screens. initData builds the adapter and view model, then
 * loads once through refreshData. The refreshData callback fills the adapter and toggles the
 * empty-state text.
 */
package com.velrivex.caipuapp.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.velrivex.caipuapp.databinding.FragmentCollectionBinding
import com.velrivex.caipuapp.ui.activities.SearchAct
import com.velrivex.caipuapp.ui.activities.SettingAct
import com.velrivex.caipuapp.ui.adapters.MenuItemAdapter
import com.velrivex.caipuapp.ui.base.BaseFragment
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.viewmodel.CollectViewModel

/**
 * @Desc: 收藏夹
 */
class CollectionFragment : BaseFragment() {
    private var viewBinding: FragmentCollectionBinding? = null

    private var mAdapter: MenuItemAdapter? = null
    private var viewModel: CollectViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentCollectionBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun initData() {
        mAdapter = MenuItemAdapter(context, "favorite_page", true)
        viewBinding?.classifyListRv?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        viewBinding?.classifyListRv?.adapter = mAdapter

        // NewInstanceFactory.create builds a fresh instance that is not stored in the fragment's
        // ViewModelStore, so it is not kept across configuration changes.
        viewModel = ViewModelProvider.NewInstanceFactory().create(CollectViewModel::class.java)

        refreshData()
    }

    override fun initListener() {
        viewBinding?.settingIv?.setOnClickListener {
            AppStatisticUtils.reportClickEvent(
                "clickSettings",
                "favorite_page", null
            )
            startActivity(Intent(context, SettingAct::class.java))
        }
        viewBinding?.searchContentTv?.setOnClickListener {
            // The search screen is opened with 1 here, while the home page passes 0. The call is
            // skipped when context is null, as when the fragment is detached.
            context?.let { SearchAct.startAct(it, 1) }
        }
    }

    fun refreshData() {
        viewModel?.loadCollectList {
            mAdapter?.bindDataList(it)

            // This is evaluated inside the loadCollectList callback, so every refreshData call
            // re-checks whether the no-data text should show.
            viewBinding?.noDataTv?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
