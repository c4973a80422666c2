/*
 * Callback for a new sub-category name added under a category name.
 */
package com.caldania.wisdomhill.listenners;

/**
 * 添加一个子分类
 * 
 */
public interface OnNewSubCategoryListenner {
	public void onNewSubCategory(String category,String subCategory);
}
