/*
 * Home screen that loads the category list and turns each named group into a HomeClassifyFragment
 * page in a ViewPager with a matching tab strip. It also toggles a no-network banner from
 * NetStateChangeEvent posts on EventBus. onDestroyView undoes the registration and clears the
 * binding.
 */
package com.velrivex.caipuapp.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.velrivex.caipuapp.constant.NetStateChangeEvent
import com.velrivex.caipuapp.databinding.FragmentHomeBinding
import com.velrivex.caipuapp.ui.activities.SearchAct
import com.velrivex.caipuapp.ui.adapters.ClassifyPagerAdapter
import com.velrivex.caipuapp.ui.base.BaseFragment
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.viewmodel.HomeViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @Desc: 主界面
 */
class HomeFragment : BaseFragment() {
    private var _viewBinding: FragmentHomeBinding? = null
    /**
     * This non-null accessor throws if it is used after onDestroyView has cleared the backing
     * field.
     */
    private val viewBinding get() = _viewBinding!!

    private var mVpAdapter: ClassifyPagerAdapter? = null

    private lateinit var viewModel: HomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = FragmentHomeBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initData() {
        // Registration happens after the view exists and is removed in onDestroyView, so events
        // only arrive while the binding is set.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider.NewInstanceFactory().create(HomeViewModel::class.java)

        viewModel.loadClassifyList(context) {
            it.sort?.let {
                val fragmentList = ArrayList<Fragment>()
                val nameList = ArrayList<String>()

                // Groups with a null name are skipped, so nameList and fragmentList stay the same
                // length and index-aligned for the tab strip.
                for (homeClassifyGroup in it) {
                    var tabName = homeClassifyGroup.name
                    if (tabName == null) {
                        continue
                    }

                    nameList.add(tabName)

                    fragmentList.add(
                        HomeClassifyFragment.newInstance(
                            tabName,
                            homeClassifyGroup.group
                        )
                    )
                }

                mVpAdapter = ClassifyPagerAdapter(childFragmentManager, fragmentList)
                viewBinding.classifyVp.adapter = mVpAdapter
                // it.size also counts skipped groups, so the limit is at least the page count plus
                // two. Every page therefore stays in memory once it has been created.
                viewBinding.classifyVp.offscreenPageLimit = it.size + 2

                viewBinding.homeStl.setViewPager(viewBinding.classifyVp, nameList.toTypedArray())
                viewBinding.homeStl.onPageSelected(0)
            }
        }
    }

    override fun initListener() {
        viewBinding.searchContentTv.setOnClickListener {
            context?.let { SearchAct.startAct(it, 0) }
            AppStatisticUtils.reportClickEvent("clickSearch", "home_page", null)
        }
        viewBinding.noNetTv.setOnClickListener {
            startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
        _viewBinding = null
    }

    @Subscribe
    fun onEvent(event: NetStateChangeEvent) {
        // A true state hides the banner and shows topSpace, and false does the opposite, so
        // exactly one of the two is visible.
        viewBinding.noNetTv.visibility = if (event.state) View.GONE else View.VISIBLE
        viewBinding.topSpace.visibility = if (event.state) View.VISIBLE else View.GONE
    }
}
