/*
 * Binds the six views of a recent-play row onto a RecentPlayAdapter.MyViewHolder and nulls them
 * again on reset; the holder's constructor triggers inject through ButterKnife.inject.
 */
package com.caldania.wisdomhill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class RecentPlayAdapter$MyViewHolder$$ViewInjector<T extends RecentPlayAdapter.MyViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Lookups run in field order; the first required id missing from source stops injection with
     * an error naming that field, so later fields stay unset.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field is ivPhoto while the layout id is photoIv; the quoted label follows the field
        // name.
        view = finder.findRequiredView(source, R.id.photoIv, "field 'ivPhoto'");
        target.ivPhoto = finder.castView(view, R.id.photoIv, "field 'ivPhoto'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
        target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
        view = finder.findRequiredView(source, R.id.btn_list_item_story_detail_download, "field 'btnListItemStoryDetailDownload'");
        target.btnListItemStoryDetailDownload = finder.castView(view, R.id.btn_list_item_story_detail_download, "field 'btnListItemStoryDetailDownload'");
        view = finder.findRequiredView(source, R.id.timesTv, "field 'timesTv'");
        target.timesTv = finder.castView(view, R.id.timesTv, "field 'timesTv'");
        view = finder.findRequiredView(source, R.id.rootLl, "field 'rootLl'");
        target.rootLl = finder.castView(view, R.id.rootLl, "field 'rootLl'");
    }

    /**
     * Clears all six fields so the holder no longer refers to the row's views.
     */
    @Override
    public void reset(T target) {
        target.ivPhoto = null;
        target.titleTv = null;
        target.tvSummary = null;
        target.btnListItemStoryDetailDownload = null;
        target.timesTv = null;
        target.rootLl = null;
    }
}
