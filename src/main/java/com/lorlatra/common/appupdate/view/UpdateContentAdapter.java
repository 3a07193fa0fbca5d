/*
 * Feeds a RecyclerView with one row per line of an update description, splitting the text at line
 * breaks in the constructor. Each row shows a dot image and the line's text. The isDefault flag,
 * fixed for the adapter's life, sets every dot's selected state and picks one of two text colors.
 */
package com.lorlatra.common.appupdate.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatra.common.appupdate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 更新介绍列表适配器
 */
public class UpdateContentAdapter extends RecyclerView.Adapter<UpdateContentAdapter.UpdateViewHolder> {

    private List<String> dataList = new ArrayList<>();

    private boolean isDefault;

    public UpdateContentAdapter(String updateContent, boolean isDefault) {
        this.isDefault = isDefault;
        // String.split drops trailing empty strings, so "a\nb\n" gives two rows, while a blank
        // line between entries stays as an empty row.
        dataList.addAll(Arrays.asList(updateContent.split("\n")));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UpdateViewHolder holder, int position) {
        String content = dataList.get(position);
        holder.dotIv.setSelected(isDefault);
        holder.contentTv.setText(content);
        if (isDefault) {
            holder.contentTv.setTextColor(Color.parseColor("#81889C"));
        } else {
            holder.contentTv.setTextColor(Color.parseColor("#747474"));
        }
    }

    @NonNull
    @Override
    public UpdateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dbt_update_content_item_layout, parent, false);
        return new UpdateViewHolder(itemView);
    }

    /**
     * Looks up the dot and text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class UpdateViewHolder extends RecyclerView.ViewHolder {

        private ImageView dotIv;
        private TextView contentTv;

        public UpdateViewHolder(@NonNull View itemView) {
            super(itemView);
            dotIv = itemView.findViewById(R.id.iv_update_dot);
            contentTv = itemView.findViewById(R.id.tv_update_content);
        }
    }
}
