/*
 * Sub-category callback that receives a whole Category object instead of names.
 */
package com.caldania.wisdomhill.listenners;

import com.caldania.wisdomhill.model.Category;

public interface OnNewSubCategoryListenner2 {
	public void onNewSubCategory(Category category);
}
