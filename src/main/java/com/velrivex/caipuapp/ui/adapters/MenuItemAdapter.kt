/*
 * Shows recipe cards, each a cover image and a name, for a list of MenuBean. Tapping a card opens
 * the detail screen and reports a click event tagged with uiName. Covers load through Glide with
 * corners rounded by 18 dp, converted to pixels by DisplayUtils. A holder's pending load is
 * cleared when it is recycled, but only when a Context was supplied. When needMargin is true, the
 * last card also shows a bottom spacer.
 */
package com.velrivex.caipuapp.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.ui.activities.DetailAct
import com.velrivex.caipuapp.ui.views.WrapHeightImageView
import com.velrivex.caipuapp.utils.AppStatisticUtils
import com.velrivex.caipuapp.utils.DisplayUtils

class MenuItemAdapter(
    private val ctx: Context?,
    private val uiName: String,
    private val needMargin: Boolean? = false
) : RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder>() {

    private var mDataList = ArrayList<MenuBean>()

    /**
     * Evaluated once at construction with ctx as given, so the corner radius is fixed for the
     * adapter's lifetime.
     */
    private val options: RequestOptions = RequestOptions.bitmapTransform(
            RoundedCorners(
                DisplayUtils.dip2px(
                    ctx, 18
                )
            )
        )
            .placeholder(R.drawable.error_img_place_holder)
            .error(R.drawable.error_img_place_holder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    fun bindDataList(ls: List<MenuBean>) {
        mDataList.clear()
        mDataList.addAll(ls)
        // mDataList ends up as a new ArrayList copied from ls, so later changes to the caller's
        // list do not reach the adapter.
        mDataList = ArrayList(ls)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val dataBean = mDataList[position]
        val imgUrl = "https://oss.example/apptools/android/caipu/" + dataBean.cookbookTitleImgSmall
        // Resetting to the placeholder before the asynchronous load keeps a reused holder from
        // briefly showing the previous recipe's cover.
        holder.coverIv.setImageResource(R.drawable.error_img_place_holder)
        holder.nameTv.text = dataBean.cookbookName
        holder.itemView.setOnClickListener {
            DetailAct.startAct(holder.coverIv.context, dataBean)
            // The reported label is dataBean.title, with an empty string when it is null, rather
            // than the cookbookName shown on the card.
            AppStatisticUtils.reportClickEvent("clickDetail", uiName, dataBean.title ?: "")
        }
        // A null needMargin counts as false; with 10 items only position 9 shows the spacer.
        holder.space.visibility = if (needMargin == true && position == itemCount - 1) View.VISIBLE else View.GONE
        Glide.with(holder.itemView.context).asDrawable().load(imgUrl).apply(options).into(holder.coverIv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.menu_item_layout, parent, false)
        return MenuItemViewHolder(contentView)
    }

    override fun onViewRecycled(holder: MenuItemViewHolder) {
        super.onViewRecycled(holder)
        ctx?.let {
            // Clearing cancels any in-flight load so it cannot land in the reused view; with a
            // null ctx this step is skipped.
            Glide.with(it).clear(holder.coverIv)
        }
    }

    inner class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.name_tv)
        val coverIv: WrapHeightImageView = itemView.findViewById(R.id.cover_iv)
        val space: Space = itemView.findViewById(R.id.bottom_space)
    }
}
