/*
 * Shows one recipe: a header image and name, a step list with tips, a favorite toggle, and a back
 * button whose icons follow the collapsing app bar. startAct passes the MenuBean as a Serializable
 * extra. initData reads it back, asks DetailViewModel whether the title is collected, and binds
 * the bean directly or first loads its full detail when haveNotLoad is set. The offset listener
 * sets whiteState, and checkSelectedImg combines it with isCollected to pick the favorite icon.
 */
package com.velrivex.caipuapp.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.databinding.ActivityDetailBinding
import com.velrivex.caipuapp.ui.adapters.DetailAdapter
import com.velrivex.caipuapp.ui.base.BaseAct
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.viewmodel.DetailViewModel
import com.weltaria.common.utils.DBTLogger
import kotlin.math.abs

class DetailAct : BaseAct() {
    companion object {
        /**
         * Key under which startAct stores the bean and initData reads it back.
         */
        private const val DETAIL_DATA = "detailData"
        fun startAct(ctx: Context, data: MenuBean) {
            val intent = Intent(ctx, DetailAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable(DETAIL_DATA, data)
            intent.putExtras(bundle)
            ctx.startActivity(intent)
        }
    }

    private lateinit var viewBinding: ActivityDetailBinding
    private var viewModel: DetailViewModel? = null
    private var mAdapter: DetailAdapter? = null
    /**
     * True while the app bar is expanded and false once it is collapsed; it picks the white or
     * black icon for the uncollected favorite button.
     */
    private var whiteState: Boolean = true
    /**
     * Last app bar state, kept so that icons are swapped only when a new state is entered.
     */
    private var mCurrentState: State = State.IDLE
    /**
     * Collects the step image URLs the adapter reports; the download starts once their count
     * equals the number of steps.
     */
    private val downloadUrlList = mutableListOf<String>()

    /**
     * Starts as the bean from the intent and is replaced by the fully loaded bean when
     * loadMenuDetail answers.
     */
    private var curMenuBean: MenuBean? = null
    /**
     * Null until checkIsCollect answers; while it is null no favorite icon is drawn and clicks are
     * ignored.
     */
    private var isCollected: Boolean? = null

    override fun initBindingView() {
        viewBinding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
    }

    override fun initData() {
        // If the extra is absent, curMenuBean stays null and the screen is left unfilled.
        curMenuBean = intent?.extras?.get(DETAIL_DATA) as MenuBean?
        val reqOptions = RequestOptions()
            .placeholder(R.drawable.common_place_holder)
            .error(R.drawable.common_place_holder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        curMenuBean?.let {
            // create is called directly, so a fresh view model is made rather than one kept in the
            // activity's store.
            viewModel = ViewModelProvider.NewInstanceFactory().create(DetailViewModel::class.java)
            viewBinding.menuNameTv.text = it.cookbookName
            // The title image URL is this fixed base joined with the bean's cookbookTitleImg.
            val oss = "https://cdn.example/apptools/android/caipu/"
            Glide.with(this).load("${oss}${it.cookbookTitleImg}").apply(
                reqOptions
            ).into(viewBinding.topDetailIv)
            val title = it.title
            // Without a title, neither the collect state nor the step list is loaded.
            title?.let { name ->
                viewModel?.checkIsCollect(title) { isC ->
                    isCollected = isC
                    checkSelectedImg()
                }
                // When this flag is set, the full bean is fetched by subcategory and title, and it
                // replaces curMenuBean before binding, so the favorite click then sees a loaded
                // bean.
                if (it.haveNotLoad) {
                    viewModel?.loadMenuDetail(this, it.subCategoryName, name) { menuData ->
                        curMenuBean = menuData
                        bindListData(menuData)
                    }
                } else {
                    bindListData(it)
                }
            }
        }
    }

    override fun initListener() {
        viewBinding.detailCollectIv.setOnClickListener {
            val menuBean = curMenuBean
            // The toggle works only on a loaded bean whose collect state is already known;
            // otherwise it only logs.
            if (menuBean != null && !menuBean.haveNotLoad && isCollected != null) {
                // The callback receives the new collect state, which redraws the icon and reports
                // clickFavorite or cancelFavorite with the title.
                viewModel?.operateCurMenuCollect(curMenuBean) { isC ->
                    isCollected = isC
                    checkSelectedImg()
                    val name = if (isC) "clickFavorite" else "cancelFavorite"
                    AppStatisticUtils.reportClickEvent(name, "recipeDetail_page", curMenuBean?.title ?: "")
                }
            } else {
                DBTLogger.LogE("TestDemo", "数据还未加载")
            }
        }
        viewBinding.backIv.setOnClickListener {
            finish()
        }
        // An offset of 0 means fully expanded, and an absolute offset of at least totalScrollRange
        // means collapsed; for example, with a range of 300, -300 collapses, while -120 is IDLE.
        viewBinding.appBarAbl.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val nextState: State = if (verticalOffset == 0) {
                // Icons change only on entry into EXPANDED, not on every repeated callback with
                // offset 0.
                if (mCurrentState != State.EXPANDED) {//修改状态标记为展开
                    viewBinding.backIv.setImageResource(R.drawable.ic_white_back)
                    whiteState = true
                    checkSelectedImg()
                    State.EXPANDED
                } else {
                    State.EXPANDED
                }
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {//修改状态标记为折叠
                if (mCurrentState != State.COLLAPSED) {
                    viewBinding.backIv.setImageResource(R.drawable.ic_black_back)
                    whiteState = false
                    checkSelectedImg()
                    State.COLLAPSED
                } else {
                    State.COLLAPSED
                }
            } else {
                // IDLE leaves the icons from the last end state in place.
                State.IDLE
            }
            // Storing IDLE means that reaching either end again triggers the icon swap once more.
            mCurrentState = nextState
        })
    }

    /**
     * Reports a page-open event on each call, then sets up the step list and the tips.
     */
    private fun bindListData(data: MenuBean) {
        AppStatisticUtils.reportOpenEvent("recipeDetail_page")
        mAdapter = DetailAdapter(data, object : DetailAdapter.OnDownloadListener {
            override fun starDownload(url: String) {
                downloadUrlList.add(url)
                // For example, with 5 steps the whole URL list goes to startDownloadImgToDisk on
                // the fifth report.
                if (downloadUrlList.size == data.stepList!!.size) {
                    viewModel?.startDownloadImgToDisk(this@DetailAct, downloadUrlList)
                }
            }
        })
        viewBinding.detailDataRv.layoutManager = LinearLayoutManager(this)
        viewBinding.detailDataRv.adapter = mAdapter
        // The tips views are only made visible and filled when the tips are non-empty.
        if (!data.tips.isNullOrEmpty()) {
            viewBinding.tipsTitleTv.visibility = View.VISIBLE
            viewBinding.tipsContentTv.visibility = View.VISIBLE
            viewBinding.tipsContentTv.text = data.tips
        }
    }

    /**
     * A collected recipe always shows the selected icon; otherwise the white or black outline
     * follows whiteState.
     */
    private fun checkSelectedImg() {
        isCollected?.let {
            if (it) {
                viewBinding.detailCollectIv.setImageResource(R.drawable.ic_detail_collect_sel)
            } else {
                viewBinding.detailCollectIv.setImageResource(
                    if (whiteState) R.drawable.ic_detail_collect_nor else R.drawable.ic_detail_collect_black_nor
                )
            }
        }
    }

    /**
     * App bar position as derived by the offset listener.
     */
    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
