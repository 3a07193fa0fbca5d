/*
 * Shows a fixed settings menu of five rows, each an icon and a label taken from two parallel
 * resource arrays at the same index. A tap hands the row's position to the listener, which has to
 * map positions to actions in the same order as these arrays.
 */
package com.velrivex.caipuapp.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivex.caipuapp.R

class SettingAdapter(private val mListener: OnItemClickListener) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    /**
     * iconList and nameList must stay the same length and order; the count comes from nameList, so
     * a shorter iconList would throw at bind.
     */
    private val iconList = arrayOf(R.drawable.ic_setting_feedback, R.drawable.ic_setting_user_agreement,R.drawable.ic_setting_user_privacy,
            R.drawable.ic_setting_share, R.drawable.ic_setting_add_comment)
    private val nameList = arrayOf(R.string.feedback, R.string.user_agreement, R.string.user_privacy,
            R.string.share_to_friends, R.string.add_comment)

    override fun getItemCount(): Int {
        return nameList.size
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.iconIv.setImageResource(iconList[position])
        holder.nameTv.text = holder.itemView.context.getText(nameList[position])
        holder.itemView.setOnClickListener {
            // The captured position stays valid because the rows never change.
            mListener.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_item_layout, parent, false)
        return SettingViewHolder(view)
    }

    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }

    inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val iconIv = itemView.findViewById<ImageView>(R.id.icon_iv)
        val nameTv = itemView.findViewById<TextView>(R.id.content_tv)
    }
}
