/*
 * Shows the user's loved categories in a three-column grid from a layout file. The view is bound
 * with ButterKnife, filled once from the loved-category DAO, and unbound when the view is
 * destroyed. Tapping a category opens its detail screen with the category's name and id.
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
import com.caldania.wisdomhill.dao.LovedCategoryDao;
import com.caldania.wisdomhill.model.Category;

public class LovedCategoryFragment extends Fragment {
    /**
     * Package-private so the generated injector in this package can assign it.
     */
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    StoryCategoryAdapter storyCategoryAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_loved_category, null, false);
        // Must come before any use of recyclerView, which stays null until this call.
        ButterKnife.inject(this, view);
        storyCategoryAdapter = new StoryCategoryAdapter();
        storyCategoryAdapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<Category>() {
            @Override
            public void onItemClicked(Category category) {
                StoryDetailActivity.start(getActivity(), category.getCategory(), category.getCategoryId());
            }
        });
        // Read synchronously once per view creation; changes made elsewhere appear only after the
        // view is recreated.
        storyCategoryAdapter.setList(LovedCategoryDao.loadAll());
        // Three columns per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(storyCategoryAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analyse.onResume("喜欢的专辑");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("喜欢的专辑");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recyclerView so the destroyed view is not held by the fragment.
        ButterKnife.reset(this);
    }
}
