/*
 * Shows categories in a RecyclerView, each with a rounded image, a title and a view count. A tap
 * on a row hands its Category to the simple item listener. sortByHot reorders the shared list by
 * view count and keeps a copy of the prior order, and sortByDefault puts that copy back.
 * isSortedByDefault reports which of the two orders is showing.
 */
package com.caldania.wisdomhill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 分类列表 adapter */
public class StoryCategoryAdapter extends RecyclerViewAdapter<Category, StoryCategoryAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView photoIv;
        LinearLayout rootFl;
        TextView viewCountTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView)itemView.findViewById(R.id.tv_title);
            photoIv = (ImageView)itemView.findViewById(R.id.photoIv);
            rootFl = (LinearLayout)itemView.findViewById(R.id.fl_root);
            viewCountTv = (TextView) itemView.findViewById(R.id.viewCountTv);
        }
    }

    /**
     * Holds the order from before the last sortByHot. While it is empty the list is taken to be in
     * its default order.
     */
    private List<Category> defaultSortedList = new ArrayList<>();

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_story_category, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.titleTv.setText(getItem(position).getCategory());
        String url = UrlUtils.getUrl(getItem(position).getImageLarge());
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(4)
                .oval(false)
                .build();
        Picasso.with(holder.photoIv.getContext()).load(url).fit().centerCrop()
                .transform(transformation)
                .placeholder(R.drawable.ic_app_category_placeholder)
                .into(holder.photoIv);
        // The whole row is the click target, and the listener receives the Category itself, not
        // its position.
        holder.rootFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(getItem(position));
                }
            }
        });
        holder.viewCountTv.setText(getItem(position).getViews());
    }

    /**
     * True when no copy of the earlier order is held. This includes the case where sortByHot ran
     * on an empty list.
     */
    public boolean isSortedByDefault(){
        return defaultSortedList.isEmpty();
    }

    /**
     * Saves the current order before sorting, then sorts in descending order of views. For
     * example, views "12", "40" and "7" give 40, 12, 7. Every getViews value must parse as an int,
     * or parseInt throws NumberFormatException.
     */
    public void sortByHot(){
        defaultSortedList.clear();
        defaultSortedList.addAll(list);
        Collections.sort(this.list, new Comparator<Category>() {
            @Override
            public int compare(Category lhs, Category rhs) {
                int lViewCount = Integer.parseInt(lhs.getViews());
                int rViewCount = Integer.parseInt(rhs.getViews());
                return rViewCount - lViewCount;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Restores the saved order and then empties the copy, so isSortedByDefault becomes true again.
     */
    public void sortByDefault(){
        this.list.clear();
        this.list.addAll(defaultSortedList);
        defaultSortedList.clear();
        notifyDataSetChanged();
    }
}
