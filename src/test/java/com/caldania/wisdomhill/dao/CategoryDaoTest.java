/*
 * Tests CategoryDao on the database Robolectric provides. The category helper builds a tree in
 * memory, the tree is saved under a tag, and then it is read back by tag, by parent id and by id.
 * Saving again under the same tag must replace the stored tree. A second test reads random
 * children inside a transaction while a save runs. It checks the views filter on the picks and
 * that the save inside the transaction persists once the transaction ends.
 */
package com.caldania.wisdomhill.dao;

import static org.junit.Assert.*;

import com.activeandroid.ActiveAndroid;
import com.caldania.wisdomhill.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryDaoTest {

    /**
     * Builds one node whose name is "分类" plus its id. Views is kept as a string; the random test
     * parses it back with Integer.parseInt.
     */
    private static Category category(String id, String views, Category... children) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setCategory("分类" + id);
        category.setViews(views);
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the random test adds
        // children through getSubCategories().
        category.setSubCategories(new ArrayList<>(Arrays.asList(children)));
        return category;
    }

    /**
     * Keeps list order, so the assertions check the order of children as well as which ones are
     * present.
     */
    private static List<String> ids(List<Category> categories) {
        List<String> ids = new ArrayList<>();
        for (Category category : categories) {
            ids.add(category.getCategoryId());
        }
        return ids;
    }

    @Test
    public void aTreeIsReadByParentAndByIdAndReplacedUnderItsTag() {
        // Saves the tree 1 -> {11 -> {111}, 12}. The tag resolves to the top id, children of 1
        // come back as 11 then 12, and the grandchild 111 records 11 as its parent.
        CategoryDao.saveAll(category("1", "0", category("11", "5", category("111", "1")), category("12", "9")), "story");
        assertEquals("1", CategoryDao.findCategoryIdByPath("story"));
        assertEquals(Arrays.asList("11", "12"), ids(CategoryDao.loadsByParentId("1")));
        assertEquals("11", CategoryDao.findById("111").getParentCategoryId());
        assertTrue(CategoryDao.isHaveChildCategory("11"));

        // A new tree for the same top id drops every child not in it: only 13 remains, and 111 can
        // no longer be found.
        CategoryDao.saveAll(category("1", "0", category("13", "2")), "story");
        assertEquals(Arrays.asList("13"), ids(CategoryDao.loadsByParentId("1")));
        assertNull(CategoryDao.findById("111"));

        // another top category under the tag replaces the first one
        CategoryDao.saveAll(category("2", "0", category("21", "2")), "story");
        assertEquals("2", CategoryDao.findCategoryIdByPath("story"));
        assertNull(CategoryDao.findById("1"));
    }

    @Test
    public void randomTopCategoriesComeFromTheTenMostViewedAndLeaveTheDatabaseOpen() {
        Category top = category("1", "0");
        // Twelve children with views 1 to 12. The ten most viewed are 3 to 12, so each random pick
        // must have at least 3 views.
        for (int views = 1; views <= 12; views++) {
            top.getSubCategories().add(category("c" + views, String.valueOf(views)));
        }
        CategoryDao.saveAll(top, "story");
        // as the category screen saves on its thread while its banner reads
        ActiveAndroid.beginTransaction();
        List<Category> random = CategoryDao.loadsByParentIdRandom("1");
        CategoryDao.saveAll(category("1", "0", category("c12", "12")), "story");
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        // Four picks are expected from the ten candidates.
        assertEquals(4, random.size());
        for (Category category : random) {
            assertTrue(Integer.parseInt(category.getViews()) >= 3);
        }
        // c12 is still found after endTransaction, so the save made inside the transaction was
        // committed with it.
        assertNotNull(CategoryDao.findById("c12"));
    }
}
