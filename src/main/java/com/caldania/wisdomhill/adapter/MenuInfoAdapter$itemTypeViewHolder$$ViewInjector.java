/*
 * Binds the three views of a menu item row onto a MenuInfoAdapter.itemTypeViewHolder and clears
 * them again; the holder's own constructor reaches inject through ButterKnife.inject.
 */
package com.caldania.wisdomhill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;

public class MenuInfoAdapter$itemTypeViewHolder$$ViewInjector<T extends MenuInfoAdapter.itemTypeViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Each view is looked up by id in source and cast to its field's type; the quoted field name
     * only labels the error raised when a required view is absent or of the wrong type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'");
        target.iconIv = finder.castView(view, R.id.iconIv, "field 'iconIv'");
        view = finder.findRequiredView(source, R.id.iconTv, "field 'iconTv'");
        target.iconTv = finder.castView(view, R.id.iconTv, "field 'iconTv'");
        view = finder.findRequiredView(source, R.id.redPointTv, "field 'redPointTv'");
        target.redPointTv = finder.castView(view, R.id.redPointTv, "field 'redPointTv'");
    }

    @Override
    public void reset(T target) {
        target.iconIv = null;
        target.iconTv = null;
        target.redPointTv = null;
    }
}
