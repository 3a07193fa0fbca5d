/*
 * Lays out one recipe as a single list with all material rows first and all step rows after them.
 * getItemViewType splits positions at the material count, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches on the holder's class. Step binding subtracts the
 * material count to index stepList. Each bound step reports its full image URL to the
 * OnDownloadListener before Glide loads the image into the step view.
 */
package com.velrivex.caipuapp.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrivex.caipuapp.R
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.ui.views.WrapHeightImageView

class DetailAdapter(private val mData: MenuBean, private val mListener: OnDownloadListener) :
    RecyclerView.Adapter<ViewHolder>() {

    companion object {
        const val TYPE_MATERIAL = 0
        const val TYPE_STEP = 1
    }

    /**
     * Built once and shared by all step images: RoundedCorners takes a radius in pixels, so 40 is
     * not density-scaled; the same drawable covers loading and failure, and the transformed
     * resource is what gets disk-cached.
     */
    private val options: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(40))
        .placeholder(R.drawable.error_img_place_holder)
        .error(R.drawable.error_img_place_holder)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    private fun bindMaterialItem(holder: MaterialHolder, position: Int) {
        // A null material list leaves the row untouched, though with a null list getItemViewType
        // yields no material positions anyway.
        mData.metarialList?.let {
            val materialBean = it[position]
            holder.nameTv.text = materialBean.metarialName?.trim()
            holder.amountTv.text = materialBean.metarialNum?.trim()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindStepItem(holder: StepHolder, position: Int) {
        mData.stepList?.let {
            // Steps follow the materials, so the adapter position is offset by the material count
            val stepBean = it[position - (mData.metarialList?.size ?: 0)]
            holder.numTv.text = "步骤${stepBean.stepNum}"
            holder.describeTv.text = stepBean.stepContent
            val url = "https://oss.example/apptools/android/caipu/" + stepBean.stepImg
            // Runs on every bind, so scrolling a step back into view reports the same URL again.
            mListener.starDownload(url)
            Glide.with(holder.itemView.context).asDrawable().load(url).apply(options).into(holder.stepIv)
        }
    }

    override fun getItemCount(): Int {
        // Null lists count as zero, e.g. 3 materials and 4 steps give 7 rows.
        return (mData.metarialList?.size ?: 0) + (mData.stepList?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 materials, positions 0–2 are materials and 3 onward are steps; with no materials
        // every row is a step.
        return if (position >= (mData.metarialList?.size ?: 0)) TYPE_STEP else TYPE_MATERIAL
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is MaterialHolder) {
            bindMaterialItem(holder, position)
        } else if (holder is StepHolder) {
            bindStepItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        // Any view type other than TYPE_STEP falls through to the material layout.
        if (viewType == TYPE_STEP) {
            val stepView = LayoutInflater.from(parent.context).inflate(R.layout.step_item_layout, parent, false)
            viewHolder = StepHolder(stepView)
        } else {
            val matrialView = LayoutInflater.from(parent.context).inflate(R.layout.matrial_item_layout, parent, false)
            viewHolder = MaterialHolder(matrialView)
        }
        return viewHolder
    }

    interface OnDownloadListener {
        fun starDownload(url: String)
    }

    inner class MaterialHolder(itemView: View) : ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.material_name_tv)
        val amountTv: TextView = itemView.findViewById(R.id.material_amount_tv)
    }

    inner class StepHolder(itemView: View) : ViewHolder(itemView) {
        val numTv: TextView = itemView.findViewById(R.id.step_num_tv)
        val stepIv: WrapHeightImageView = itemView.findViewById(R.id.step_iv)
        val describeTv: TextView = itemView.findViewById(R.id.step_describe_tv)
    }
}
