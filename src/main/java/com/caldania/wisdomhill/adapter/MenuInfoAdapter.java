/*
 * Supplies a fixed set of eight menu entries to a RecyclerView, each drawn as an icon, a label and
 * a red unread dot. The constructor fills the list once, and each bind draws an entry and wires
 * its click. A click hides the dot, passes the entry's aliases to UnReadDao and then notifies the
 * listeners held by the base adapter.
 */
package com.caldania.wisdomhill.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.dao.UnReadDao;
import com.caldania.wisdomhill.model.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuInfoAdapter extends RecyclerViewAdapter<MenuInfo, MenuInfoAdapter.itemTypeViewHolder> {

    /**
     * The order of entries here is both the display order and the position later handed to click
     * listeners; the fifth entry is built without a fourth argument, unlike the others.
     */
    public MenuInfoAdapter() {
        List<MenuInfo> result = new ArrayList<>();
        result.add(new MenuInfo(R.drawable.type_01, "story", "故事", "story"));
        result.add(new MenuInfo(R.drawable.type_02, "xiao-xue-yu-wen", "语文", "xiao_xue_yu_wen"));
        result.add(new MenuInfo(R.drawable.type_03, "xiao-xue-ying-yu", "英语", "xiao_xue_ying_yu"));
        result.add(new MenuInfo(R.drawable.type_04, "xiao-xue-shu-xue", "数学", "xiao_xue_shu_xue"));
        result.add(new MenuInfo(R.drawable.type_05, MenuInfo.TYPE_BISHUN, "笔顺"));
        result.add(new MenuInfo(R.drawable.type_06, MenuInfo.TYPE_TOP, "精选", "app_jing_xuan"));
        result.add(new MenuInfo(R.drawable.type_07, "jiao-yu-zi-yuan", "资源", "jiao_yu_zi_yuan"));
        result.add(new MenuInfo(R.drawable.type_08, MenuInfo.TYPE_ACTIVITY, "活动", "huo_dong"));
        setList(result);
    }


    @Override
    public itemTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new itemTypeViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final itemTypeViewHolder holder, final int position) {
        final MenuInfo info = getItem(position);
        holder.iconIv.setImageResource(info.getPhotoRes());
        holder.iconTv.setText(info.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dot is hidden on the view at once, before UnReadDao.update runs and before
                // either listener is called.
                holder.redPointTv.setVisibility(View.GONE);
                UnReadDao.update(info.getAliases());
                // Both listeners are optional, and both fire when both are set: the first gets the
                // clicked view and position, the second the MenuInfo at that position.
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(view, position);
                }
                if (onSimpleItemClickListenner != null) {
                    onSimpleItemClickListenner.onItemClicked(getItem(position));
                }
            }
        });

        // Visibility is set on every bind in both directions because holders are reused; without
        // the GONE branch, a recycled holder would keep a dot that was shown for an earlier item.
        int redPointVisibility = info.isUnRead() ? View.VISIBLE : View.GONE;
        holder.redPointTv.setVisibility(redPointVisibility);

    }

    public static class itemTypeViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iconIv)
        ImageView iconIv;
        @InjectView(R.id.iconTv)
        TextView iconTv;
        @InjectView(R.id.redPointTv)
        TextView redPointTv;

        public itemTypeViewHolder(View itemView) {
            super(itemView);
            // After this call iconIv, iconTv and redPointTv are filled, so they are set before any
            // bind.
            ButterKnife.inject(this, itemView);
        }
    }


}
