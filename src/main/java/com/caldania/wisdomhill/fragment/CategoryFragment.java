/*
 * Lists the child categories of one parent category in a RecyclerView grid, read from the local
 * category database. The parent is known by id or, when the id argument is null, is looked up from
 * a path once showList runs. Taps open a leaf category's stories or hand a category with children
 * to the listener. The options menu toggles between default and hot sort order, and changeLine
 * cycles the column count.
 */
package com.caldania.wisdomhill.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.StoryDetailActivity;
import com.caldania.wisdomhill.adapter.StoryCategoryAdapter;
import com.caldania.wisdomhill.dao.CategoryDao;
import com.caldania.wisdomhill.listenners.OnNewSubCategoryListenner;
import com.caldania.wisdomhill.model.Category;

import java.util.List;

public class CategoryFragment extends Fragment {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private StoryCategoryAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    private String parentId;
    private int spanCount = 3;
    private OnNewSubCategoryListenner onNewSubCategoryListenner;
    private String path;

    /**
     * Both values are strings stored with putSerializable and read back with getString; either one
     * may be null.
     */
    public static CategoryFragment newInstance(String path, String id) {
        CategoryFragment categoryFragment=new CategoryFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("extra_path",path);
        bundle.putSerializable("extra_parent_id", id);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onOptionsItemSelected is not called for the sort action.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    void init(){
        adapter=new StoryCategoryAdapter();
        adapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<Category>() {
            @Override
            public void onItemClicked(Category data) {
                boolean isHaveChild=CategoryDao.isHaveChildCategory(data.getCategoryId());
                if(!isHaveChild)
                    StoryDetailActivity.start(getActivity(),data.getCategory(),data.getCategoryId());
                else{
                    // Passes the id and name to the listener; with no listener set, the tap is
                    // ignored.
                    if(onNewSubCategoryListenner!=null)
                        onNewSubCategoryListenner.onNewSubCategory(data.getCategoryId(),data.getCategory());
                }
            }
        });
        parentId = getArguments().getString("extra_parent_id");
        path = getArguments().getString("extra_path");
        // With no parent id, the grid starts empty until showList resolves one from the path.
        if(parentId!=null){
            List<Category> categories=CategoryDao.loadsByParentId(parentId);
            // A null result from the DAO leaves the adapter unchanged.
            if (categories!=null) adapter.setList(categories);
        }
        gridLayoutManager=new GridLayoutManager(getActivity(),spanCount,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Goes 3, 2, 1, then back to 3; the layout manager must already exist, so call this only after
     * the view is created.
     */
    public void changeLine() {
        if(spanCount==1)
            spanCount=3;
        else
            --spanCount;
        gridLayoutManager.setSpanCount(spanCount);
        adapter.notifyDataSetChanged();
    }


    public void setOnNewSubCategoryListenner(OnNewSubCategoryListenner onNewSubCategoryListenner) {
        this.onNewSubCategoryListenner = onNewSubCategoryListenner;
    }

    /**
     * Resolves parentId from path on the first call and keeps it, so later calls reuse the same
     * parent; needs init to have run, since it uses the adapter.
     */
    public void showList(){
        Log.v("Category", "resource showlist");
        if(parentId==null)
            parentId = CategoryDao.findCategoryIdByPath(path);
        List<Category> list= CategoryDao.loadsByParentId(parentId);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_sort) {
            // Toggles between default and hot order and names the new order in a toast.
            if (adapter.isSortedByDefault()) {
                adapter.sortByHot();
                Toast.makeText(getActivity(), "热门顺序", Toast.LENGTH_SHORT).show();
            } else {
                adapter.sortByDefault();
                Toast.makeText(getActivity(), "默认顺序", Toast.LENGTH_SHORT).show();
            }
            // Scrolls back to the first item only when the list has items.
            if (adapter.getItemCount() > 0)
                recyclerView.smoothScrollToPosition(0);
        }
        // Returns the base result, so the sort item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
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
        Analyse.onResume("专辑列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("专辑列表页");
    }
}
