/*
 * Shows the sub-categories of a category, passed in as an argument, in a RecyclerView grid.
 * Tapping a leaf category opens its story list. A category with children goes to the registered
 * listener, so the host can show the next level. The column count can be cycled from outside, and
 * page views are reported for analytics on resume and pause.
 */
package com.caldania.wisdomhill.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.adapter.StoryCategoryAdapter;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.listenners.OnNewSubCategoryListenner2;
import com.caldania.wisdomhill.model.Category;

public class BannerCategoryFragment extends Fragment {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private StoryCategoryAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    private int spanCount = 3;
    private OnNewSubCategoryListenner2 onNewSubCategoryListenner;

    private View.OnClickListener listener;

    /**
     * The category is stored serialized in the arguments, so the fragment can be recreated from
     * them.
     */
    public static BannerCategoryFragment newInstance(Category category) {
        BannerCategoryFragment categoryFragment=new BannerCategoryFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("extra_category",category);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_category, container, false);
        // Binding must come before init, because init uses recyclerView.
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    void init(){
        adapter=new StoryCategoryAdapter();
        adapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<Category>() {
            @Override
            public void onItemClicked(Category data) {
                // Whether a category is a leaf is checked against the database at each tap.
                boolean isHaveChild=CategoryDao.isHaveChildCategory(data.getCategoryId());
                if(!isHaveChild)
                    StoryDetailActivity.start(getActivity(),data.getCategory(),data.getCategoryId());
                else{
                    // With no listener set, a tap on a category with children does nothing.
                    if(onNewSubCategoryListenner!=null)
                        onNewSubCategoryListenner.onNewSubCategory(data);
                }
            }
        });
        // Requires arguments created by newInstance; the category's sub-category list fills the
        // adapter.
        Category category= (Category) getArguments().getSerializable("extra_category");

        adapter.setList(category.getSubCategories());

        gridLayoutManager=new GridLayoutManager(getActivity(),spanCount,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Cycles the column count 3, 2, 1, then back to 3.
     */
    public void changeLine() {
        if(spanCount==1)
            spanCount=3;
        else
            --spanCount;
        gridLayoutManager.setSpanCount(spanCount);
        adapter.notifyDataSetChanged();
    }


    public void setOnNewSubCategoryListenner(OnNewSubCategoryListenner2 onNewSubCategoryListenner) {
        this.onNewSubCategoryListenner = onNewSubCategoryListenner;
    }

    public void setNavigationOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view field once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same page label, so each resume has a matching pause.
        Analyse.onResume("从首页轮播图点进来的专辑列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("从首页轮播图点进来的专辑列表页");
    }
}
