/*
 * Renders a list of category names in which one position is marked selected, shown through the
 * text view's selected state plus fake-bold text. Data arrives through bindData. The selection
 * changes either from code via selectItem or from a tap. Each of these rebinds every row with
 * notifyDataSetChanged. A tap on a different row updates curSelPosition first and then passes that
 * row's name to the listener.
 */
package com.velrivex.caipuapp.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivex.caipuapp.R

class ClassifyAdapter : RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder>() {

    private val mDataList = ArrayList<String>()
    /**
     * Index into mDataList with no bounds check; a value outside the list simply leaves no row
     * highlighted, since no position can equal it.
     */
    var curSelPosition = 0
    private var mListener: OnItemClickListener? = null

    fun bindData(list: List<String>) {
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun selectItem(index: Int){
        curSelPosition = index
        notifyDataSetChanged()
    }

    fun setItemClickListener(ls: OnItemClickListener) {
        mListener = ls
    }

    inner class ClassifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val endBlank = itemView.findViewById<Space>(R.id.end_blank)
        val startBlank = itemView.findViewById<Space>(R.id.start_blank)
        val contentTv = itemView.findViewById<TextView>(R.id.content_tv)
    }

    override fun onBindViewHolder(holder: ClassifyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The end spacer appears only on the last row and only when there are at least two rows;
        // with 3 items row 0 gets the start spacer and row 2 the end spacer, while a single item
        // gets just the start spacer.
        holder.endBlank.visibility = if (mDataList.size > 1 && position == mDataList.size - 1) View.VISIBLE else View.GONE
        holder.startBlank.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.contentTv.text = mDataList[position]
        holder.contentTv.isSelected = position == curSelPosition
        holder.contentTv.paint.isFakeBoldText = position == curSelPosition
        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected neither rebinds nor notifies the listener.
            if (position == curSelPosition) return@setOnClickListener
            curSelPosition = position
            notifyDataSetChanged()
            mListener?.onItemClick(mDataList[curSelPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.classify_item_layout, parent, false)
        return ClassifyViewHolder(contentView)
    }

    interface OnItemClickListener {
        fun onItemClick(name: String)
    }
}
