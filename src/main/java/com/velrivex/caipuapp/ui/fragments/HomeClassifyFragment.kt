/*
 * Shows one home category: a horizontal strip of sub-category tags above a two-column staggered
 * grid of menu items for the selected tag. The category name and tag list arrive through arguments
 * built by newInstance. initData sets up the tag strip, but the grid adapter and view model are
 * only created in lazyInit, which also makes the first load. Tag clicks and swipe-to-refresh both
 * go through loadCurrentData using curSubCategoryName, and that method stops the refresh spinner
 * afterwards.
 */
package com.velrivex.caipuapp.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.databinding.FragmentHomeClassifyBinding
import com.velrivex.caipuapp.ui.adapters.ClassifyAdapter
import com.velrivex.caipuapp.ui.adapters.MenuItemAdapter
import com.velrivex.caipuapp.ui.base.LazyFragment
import com.velrivex.caipuapp.viewmodel.HomeClassifyViewModel

class HomeClassifyFragment : LazyFragment() {
    private lateinit var viewBinding: FragmentHomeClassifyBinding

    private var mAdapter: MenuItemAdapter? = null
    private var tagAdapter: ClassifyAdapter? = null

    private lateinit var viewModel: HomeClassifyViewModel

    private var curCategoryName = ""
    private var curSubCategoryName = ""

    private var mSubCategoryList: ArrayList<String>? = null

    /**
     * viewModel is assigned only in lazyInit, so this must not run before it. A null list leaves
     * the grid's current data in place. In either case the grid scrolls to the top and the spinner
     * stops 400 ms later.
     */
    private fun loadCurrentData(showInfo: Boolean) {
        viewModel.loadCurItemDataList(context, curCategoryName, curSubCategoryName, showInfo) { _, listBeans ->
            listBeans?.let {
                mAdapter?.bindDataList(listBeans)
            }

            Handler(Looper.getMainLooper()).postDelayed({
                viewBinding.dataRv.smoothScrollToPosition(0)
                viewBinding.dataSrl.isRefreshing = false
            }, 400L)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentHomeClassifyBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initData() {
        mSubCategoryList = arguments?.getStringArrayList(SUB_CATEGORY_LIST)

        curCategoryName = arguments?.getString(CATEGORY_NAME) ?: ""

        // The first tag starts selected, so a non-null list needs at least one entry. With no
        // list, the tag strip gets no adapter and tag clicks are never wired.
        mSubCategoryList?.let { subList ->
            curSubCategoryName = subList[0]

            tagAdapter = ClassifyAdapter()
            viewBinding.tagListRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            viewBinding.tagListRv.adapter = tagAdapter
            tagAdapter?.bindData(subList)
        }

        viewBinding.dataSrl.setColorSchemeColors(resources.getColor(R.color.yellow_fab))
    }

    override fun initListener() {
        viewBinding.dataSrl.setOnRefreshListener {
            loadCurrentData(true)
        }

        tagAdapter?.setItemClickListener(object : ClassifyAdapter.OnItemClickListener {
            override fun onItemClick(name: String) {
                curSubCategoryName = name
                // The spinner is set before loading because loadCurrentData is what clears it
                // again.
                viewBinding.dataSrl.isRefreshing = true
                viewBinding.tagListRv.smoothScrollToPosition(tagAdapter?.curSelPosition ?: 0)
                loadCurrentData(true)
            }
        })
    }

    override fun lazyInit() {
        viewBinding.dataSrl.isRefreshing = true

        viewModel = ViewModelProvider.NewInstanceFactory().create(HomeClassifyViewModel::class.java)

        mAdapter = MenuItemAdapter(context, "home_page", true)
        viewBinding.dataRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        viewBinding.dataRv.adapter = mAdapter

        // This first load passes false, while user-triggered loads pass true.
        loadCurrentData(false)
    }

    companion object {
        const val SUB_CATEGORY_LIST = "sub_category_list"
        const val CATEGORY_NAME = "category_name"

        /**
         * list may be null. In that case no tags are shown and curSubCategoryName stays empty.
         */
        fun newInstance(category: String, list: ArrayList<String>?): HomeClassifyFragment {
            val args = Bundle()
            args.putStringArrayList(SUB_CATEGORY_LIST, list)
            args.putString(CATEGORY_NAME, category)

            val fragment = HomeClassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
