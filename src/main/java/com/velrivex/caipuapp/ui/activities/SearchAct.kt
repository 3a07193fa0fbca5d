/*
 * Runs a search screen in one of two modes, which the launch intent's type extra selects:
 * TYPE_HOME searches menu data, and any other value searches collected items. initData reads the
 * mode, loads the saved search-record chips for it and sets up a two-column staggered result grid.
 * initListener sends the keyboard's search action and chip taps to startSearch, which picks one of
 * two handlers that toggle the same views. The screen is then in either record mode (chips and
 * cancel shown) or result mode (list or empty text, and the back arrow shown), and the clear
 * button switches it back to record mode.
 */
package com.velrivex.caipuapp.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.dao.bean.SearchRecordBean
import com.velrivex.caipuapp.databinding.ActivitySearchBinding
import com.velrivex.caipuapp.ui.adapters.MenuItemAdapter
import com.velrivex.caipuapp.ui.base.BaseAct
import com.velrivex.caipuapp.ui.views.CustomFlowLayout
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.utils.KeyboardUtils
import com.velrivex.caipuapp.viewmodel.SearchViewModel

class SearchAct : BaseAct() {
    private lateinit var viewModel : SearchViewModel
    private lateinit var viewBinding : ActivitySearchBinding
    /**
     * Stays null until initData creates it, so the ?. calls below do nothing before that.
     */
    private var mAdapter : MenuItemAdapter?=null
    private var currentTag = SEARCH_MENU_TAG
    /**
     * The mode from the intent. Only TYPE_HOME searches menus, and every other value is treated as
     * collect mode. The same value also keys record loading, saving and deletion in the view
     * model.
     */
    private var curType = TYPE_HOME

    private fun checkToSaveRecord(content :String){
        // The block adds the new entry as a chip only: the search started next may answer first,
        // and its results must stay in view.
        viewModel.addNewSearchRecord(curType,content){
            viewBinding.searchRecordCfl.addNewRecord(content)
        }
    }

    /**
     * Shows the spinner until the view model's callback runs. It then either fills the grid or
     * shows the empty-data text, and in both cases leaves record mode.
     */
    private fun doSearchCollectData(content: String){
        viewBinding.loadingAvi.visibility = View.VISIBLE
        viewModel.searchCollectMenu(content){
            AppStatisticUtils.reportOpenEvent("searchResult_page")
            if (it.isNotEmpty()){
                mAdapter?.bindDataList(it)
                viewBinding.noSearchDataTv.visibility = View.GONE
                viewBinding.searchRecordRv.visibility = View.VISIBLE
                // The new list replaces the previous results, so the grid is scrolled back to its
                // first item.
                viewBinding.searchRecordRv.smoothScrollToPosition(0)
            }else{
                viewBinding.noSearchDataTv.visibility = View.VISIBLE
                viewBinding.searchRecordRv.visibility = View.GONE
            }
            // These steps run after either branch, so the record panel and spinner are hidden even
            // when no results came back.
            viewBinding.searchRecordCl.visibility = View.GONE
            viewBinding.cancelTv.visibility = View.GONE
            viewBinding.backIv.visibility = View.VISIBLE
            viewBinding.loadingAvi.visibility = View.GONE
        }
    }


    /**
     * Follows the same view flow as doSearchCollectData but queries through searchMenuData. Change
     * both together, or the two modes will show results differently.
     */
    private fun doSearchMenuData(content : String) {
        viewBinding.loadingAvi.visibility = View.VISIBLE
        viewModel.searchMenuData(content){
            AppStatisticUtils.reportOpenEvent("searchResult_page")
            if (it.isNotEmpty()){
                mAdapter?.bindDataList(it)
                viewBinding.noSearchDataTv.visibility = View.GONE
                viewBinding.searchRecordRv.visibility = View.VISIBLE
                viewBinding.searchRecordRv.smoothScrollToPosition(0)
            }else{
                viewBinding.noSearchDataTv.visibility = View.VISIBLE
                viewBinding.searchRecordRv.visibility = View.GONE
            }
            viewBinding.searchRecordCl.visibility = View.GONE
            viewBinding.cancelTv.visibility = View.GONE
            viewBinding.backIv.visibility = View.VISIBLE
            viewBinding.loadingAvi.visibility = View.GONE
        }
    }

    /**
     * 开始搜索
     */
    private fun startSearch(content : String){
        KeyboardUtils.hideInput(this,viewBinding.searchContentEt)

        // For example, a launch with type 1 gives curType 1, so the search goes to
        // doSearchCollectData.
        if (curType == TYPE_HOME){
            doSearchMenuData(content)
        }else{
            doSearchCollectData(content)
        }
    }


    /**
     * Must run before initData and initListener, because both read the lateinit viewBinding.
     */
    override fun initBindingView() {
        viewBinding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
    }

    override fun initData() {
        // The factory's create builds a new instance directly. It is not obtained from a
        // ViewModelStore, so it is not kept across a configuration change.
        viewModel = ViewModelProvider.NewInstanceFactory().create(
            SearchViewModel::class.java)
        // If the extra is missing, the screen falls back to TYPE_HOME.
        curType = intent.getIntExtra(SEARCH_TYPE_TAG,TYPE_HOME)
        val hintId = if (curType == TYPE_HOME) R.string.search_menu_hint else R.string.search_collect_hint
        currentTag = if (curType == TYPE_HOME) SEARCH_MENU_TAG else SEARCH_COLLECT_TAG
        viewBinding.searchContentEt.hint = getText(hintId)
        // The record panel becomes visible only when this callback binds the loaded records.
        viewModel.loadSearchRecord(curType){
            viewBinding.searchRecordCfl.bindDataList(it)
            viewBinding.searchRecordCl.visibility = View.VISIBLE
        }
        mAdapter = MenuItemAdapter(this,"searchResult_page")
        viewBinding.searchRecordRv.adapter = mAdapter
        viewBinding.searchRecordRv.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)

        // Posts the keyboard request to the main thread with a 300 ms delay, so it runs after
        // setup has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            KeyboardUtils.showInput(this,viewBinding.searchContentEt)
        },300)
    }

    override fun initListener() {
        viewBinding.cancelTv.setOnClickListener {
            finish()
        }
        viewBinding.backIv.setOnClickListener {
            finish()
        }
        viewBinding.clearIv.setOnClickListener {
            // Clearing the text also fires afterTextChanged, which hides clearIv.
            viewBinding.searchContentEt.setText(null)
            KeyboardUtils.showInput(this,viewBinding.searchContentEt)
            // A visible back arrow means result mode. This block restores record mode, reversing
            // what the search handlers toggled.
            if (viewBinding.backIv.visibility  == View.VISIBLE){
                viewBinding.backIv.visibility = View.GONE
                viewBinding.searchRecordCl.visibility = View.VISIBLE
                viewBinding.cancelTv.visibility = View.VISIBLE
                viewBinding.noSearchDataTv.visibility = View.GONE
                viewBinding.searchRecordRv.visibility = View.GONE
            }
        }

        viewBinding.searchContentEt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the field has text. For null or empty text it
                // is gone.
                viewBinding.clearIv.visibility = if (s?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
            }

        })


        // Only the keyboard's search action with non-empty text starts a search, and text made
        // only of spaces still counts. Returning false leaves the action unconsumed.
        viewBinding.searchContentEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = viewBinding.searchContentEt.text.toString()
                if (content.isNotEmpty()){
                    checkToSaveRecord(content)
                    startSearch(content)
                }
           }
            false
        }

        viewBinding.searchRecordCfl.bindOperateListener(object : CustomFlowLayout.OnRecordItemOperateListener{
            // A chip tap fills the field, puts the cursor at the end and searches, but does not
            // call checkToSaveRecord, so no new record is added.
            override fun onRecordItemClick(name: String) {
                viewBinding.searchContentEt.setText(name)
                viewBinding.searchContentEt.setSelection(name.length)
                startSearch(name)
            }

            // Only the stored record for the current mode is deleted here.
            override fun onRecordItemRemoved(name: String) {
                viewModel.deleteCurrentSearchRecord(curType,name)
            }

        })


        // Clears every record of the current mode from storage and from the chips, then hides the
        // record panel.
        viewBinding.clearRecordIv.setOnClickListener {
            viewModel.deleteAllSearchRecord(curType)
            viewBinding.searchRecordCfl.clearAllRecord()
            viewBinding.searchRecordCl.visibility = View.GONE

        }
    }

    companion object {
        private const val SEARCH_TYPE_TAG = "searchTypeTag"
        const val TYPE_HOME = 0
        const val TYPE_COLLECT = 1
        private const val SEARCH_MENU_TAG = "searchMenuTag"
        private const val SEARCH_COLLECT_TAG = "searchCollectTag"
        /**
         * The type is stored under the private extra key that initData reads. Pass TYPE_HOME or
         * TYPE_COLLECT.
         */
        fun startAct(ctx: Context,type : Int){
            val intent = Intent(ctx,SearchAct::class.java)
            intent.putExtra(SEARCH_TYPE_TAG,type)
            ctx.startActivity(intent)
        }
    }
}
