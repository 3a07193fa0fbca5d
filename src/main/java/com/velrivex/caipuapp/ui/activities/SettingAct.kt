/*
 * Shows the settings screen. Opening it reports a settings_page statistic event, and its list
 * passes each tapped row's position to a when block that starts the matching action. Positions 0
 * to 4 map in order to feedback, terms of service, privacy policy, sharing the app and a comment
 * prompt, and any other position does nothing. The adapter must list its rows in that same order.
 */
package com.velrivex.caipuapp.ui.activities

import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.databinding.ActivitySettingBinding
import com.velrivex.caipuapp.ui.adapters.SettingAdapter
import com.velrivex.caipuapp.ui.base.BaseAct
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.utils.CommonUtils
import com.weltaria.common.BaseActivityHelper
import com.weltaria.common.policy.PrivacyHelper
import com.weltaria.share.SystemShareHelper
import com.wedobest.feedback.FeedbackAPI

class SettingAct : BaseAct() {
    private lateinit var viewBinding : ActivitySettingBinding
    override fun initBindingView() {
        viewBinding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
    }

    override fun initData() {
        AppStatisticUtils.reportOpenEvent("settings_page")
    }

    override fun initListener() {
        viewBinding.backIv.setOnClickListener {
            finish()
        }
        // The list's layout manager and adapter are set up here in initListener, not in initData.
        viewBinding.settingRv.layoutManager = LinearLayoutManager(this)
        val settingAdapter = SettingAdapter(object : SettingAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // For example, tapping the fourth row gives position 3, which shares the app.
                when(position){
                    0 -> {
                        FeedbackAPI.showFeedback(this@SettingAct)
                    }
                    1 -> {
                        PrivacyHelper.gotoTermsServiceStatic(this@SettingAct)
                    }
                    2 -> {
                        PrivacyHelper.gotoPrivacyPolicyStatic(this@SettingAct)
                    }
                    3 -> {
                        // The share uses the app name as its title, the default share text as its
                        // body and the market share URL as its link.
                        SystemShareHelper.getInstance().shareApp(this@SettingAct,getString(R.string.app_name),resources.getString(R.string.default_share_content),CommonUtils.marketShareUrl)
                    }
                    4 -> {
                        BaseActivityHelper.showComment(this@SettingAct)
                    }
                }
            }

        })
        viewBinding.settingRv.adapter = settingAdapter
    }
}
