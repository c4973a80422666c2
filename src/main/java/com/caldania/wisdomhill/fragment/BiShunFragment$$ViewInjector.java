/*
 * Binds the view fields of a BiShunFragment to the views with matching ids under a root, and
 * clears them again. inject looks up each id as a required view, casts it to the field's type and
 * stores it on the target. reset sets the same fields back to null. BiShunFragment calls
 * ButterKnife.inject when it inflates its layout and ButterKnife.reset in onDestroyView, so the
 * fields hold views only between those two calls.
 */
package com.caldania.wisdomhill.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldania.wisdomhill.R;
import com.caldania.bishun.HanziView;

public class BiShunFragment$$ViewInjector<T extends BiShunFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView fails if the id is absent from source, and
   * castView fails if the view is not of the field's type. The quoted text names the field in that
   * error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inputEt, "field 'inputEt'");
    target.inputEt = finder.castView(view, R.id.inputEt, "field 'inputEt'");
    view = finder.findRequiredView(source, R.id.clearIv, "field 'clearIv'");
    target.clearIv = finder.castView(view, R.id.clearIv, "field 'clearIv'");
    // Here, as for fl_loading, the resource id and the field name differ, so the error text uses
    // the field name, ivSearch, rather than the id.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.gifview, "field 'gifview'");
    target.gifview = finder.castView(view, R.id.gifview, "field 'gifview'");
    view = finder.findRequiredView(source, R.id.bihuaCountTv, "field 'bihuaCountTv'");
    target.bihuaCountTv = finder.castView(view, R.id.bihuaCountTv, "field 'bihuaCountTv'");
    view = finder.findRequiredView(source, R.id.bushouTv, "field 'bushouTv'");
    target.bushouTv = finder.castView(view, R.id.bushouTv, "field 'bushouTv'");
    view = finder.findRequiredView(source, R.id.structTv, "field 'structTv'");
    target.structTv = finder.castView(view, R.id.structTv, "field 'structTv'");
    view = finder.findRequiredView(source, R.id.jiegou, "field 'jiegou'");
    target.jiegou = finder.castView(view, R.id.jiegou, "field 'jiegou'");
    view = finder.findRequiredView(source, R.id.vocieIv, "field 'vocieIv'");
    target.vocieIv = finder.castView(view, R.id.vocieIv, "field 'vocieIv'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.detailTv, "field 'detailTv'");
    target.detailTv = finder.castView(view, R.id.detailTv, "field 'detailTv'");
    view = finder.findRequiredView(source, R.id.LinearLayout, "field 'LinearLayout'");
    target.LinearLayout = finder.castView(view, R.id.LinearLayout, "field 'LinearLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.upIb, "field 'upIb'");
    target.upIb = finder.castView(view, R.id.upIb, "field 'upIb'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no views from a destroyed layout. Any
   * field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.inputEt = null;
    target.clearIv = null;
    target.ivSearch = null;
    target.recyclerView = null;
    target.gifview = null;
    target.bihuaCountTv = null;
    target.bushouTv = null;
    target.structTv = null;
    target.jiegou = null;
    target.vocieIv = null;
    target.flLoading = null;
    target.detailTv = null;
    target.LinearLayout = null;
    target.scrollView = null;
    target.upIb = null;
  }
}
