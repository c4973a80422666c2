/*
 * Stores and queries a tree of Category rows linked by parentCategoryId, with the root of each
 * tree marked by a header tag. saveAll replaces a tagged tree: clearByTag finds the root by header
 * and clearByParentId deletes its descendants depth first. Then the new root is saved and
 * saveSubCategories writes its children recursively, stamping each with its parent's categoryId.
 * Other methods look rows up by id, header or parent, and loadsByParentIdRandom runs raw SQL on
 * ActiveAndroid's database.
 */
package com.caldania.wisdomhill.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类dao
 */
public class CategoryDao {

    /**
     * 根据id查询
     * @param categoryId
     * @return
     */
    @Nullable
    public static Category findById(String categoryId) {
        // A null id returns null without running a query.
        if (categoryId == null) {
            return null;
        }

        return new Select().
                from(Category.class).
                where("categoryId=?", categoryId).
                executeSingle();
    }

    /**
     * 根据父CategoryId，清除所有,使用递归删除
     * @param parentCategoryId
     */
    private static void clearByParentId(String parentCategoryId) {
        // loadsByParentId returns null only for a null id, and a leaf gives an empty list, so both
        // cases end the recursion.
        List<Category> categoryList = loadsByParentId(parentCategoryId);
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }

        for (Category category : categoryList) {
            // Descendants are deleted before the node itself; for a root A with child B and
            // grandchild C, C goes first, then B, then the caller deletes A.
            clearByParentId(category.getCategoryId());
            category.delete();
        }
    }

    @Nullable
    public static String findCategoryIdByPath(String tag) {
        // If several rows share this header, executeSingle returns just one of them.
        Category category = new Select().
                from(Category.class).
                where("header=?", tag).
                executeSingle();

        return category != null?category.getCategoryId():null;
    }

    /**
     * 根据tag清除所有
     * @param tag
     */
    private static void clearByTag(String tag) {
        Category category = new Select().
                from(Category.class).
                where("header=?", tag).
                executeSingle();
        // When no row has this header, nothing is deleted.
        if(category != null){
            clearByParentId(category.getCategoryId());
            category.delete();
        }
    }

    /**
     * 保存所有category
     * @param category
     * @param tag
     */
    public static void saveAll(Category category, String tag) {
        //删除相同tag的数据
        clearByTag(tag);

        // Only the root gets the tag as its header, so later saveAll and findCategoryIdByPath
        // calls with the same tag find it; children are reached through parentCategoryId.
        category.setHeader(tag);
        category.save();

        //插入所有记录
        saveSubCategories(category);
    }

    /**
     * 保存子category
     * @param category
     */
    private static void saveSubCategories(Category category) {
        List<Category> subCategories = category.getSubCategories();
        for (Category subCategory : subCategories) {
            // The link is the parent's categoryId string, not its database row id, and it must be
            // set before save for the row to store it.
            subCategory.setParentCategoryId(category.getCategoryId());//设置父Id

            subCategory.save();

            //存在子类，递归调用
            if (subCategory.getSubCategories() != null) {
                // Recursion happens only when the child carries a sub-list, so its depth follows
                // the depth of the tree.
                saveSubCategories(subCategory);
            }
        }
    }

    /**
     * 查询存在父id的子类
     * @param parentId
     * @return
     */
    public static List<Category> loadsByParentId(String parentId) {
        if (parentId == null) {
            return null;
        }

        return new Select().
                from(Category.class).
                where("parentCategoryId=?", parentId).
                execute();
    }

    /**
     * 随机读取4个
     * @param parentCategoryId
     * @return
     */
    public static List<Category> loadsByParentIdRandom(String parentCategoryId) {
        if(parentCategoryId == null){
            return null;
        }

        List<Category> categories = new ArrayList<>();
        // The inner query keeps the 10 most viewed children, casting views to INTEGER so that "9"
        // sorts below "10" rather than above it as text. The outer query then picks 4 of those at
        // random, so a parent with fewer than 4 children returns all of them.
        String sqlString = "select * from (select * from Category where parentCategoryId=? order by CAST(views AS INTEGER) DESC limit 10) order by random() limit 4";
        SQLiteDatabase db = ActiveAndroid.getDatabase();// activeAndroid使用的sqlitedatabase实例
        // The raw query skips ActiveAndroid's model loading, so each row is copied column by
        // column into a new, unsaved Category below.
        Cursor cursor = db.rawQuery(sqlString, new String[]{parentCategoryId} );

        while (cursor.moveToNext()) {
            String image = cursor.getString(cursor.getColumnIndex("image"));
            String imageMiddle = cursor.getString(cursor.getColumnIndex("imageMiddle"));
            String imageLarge = cursor.getString(cursor.getColumnIndex("imageLarge"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
            String parentcategoryId = cursor.getString(cursor.getColumnIndex("parentCategoryId"));
            String header = cursor.getString(cursor.getColumnIndex("header"));
            String views = cursor.getString(cursor.getColumnIndex("views"));

            Category categoryInfo = new Category();
            categoryInfo.setImage(image);
            categoryInfo.setImageMiddle(imageMiddle);
            categoryInfo.setImageLarge(imageLarge);
            categoryInfo.setCategory(category);
            categoryInfo.setCategoryId(categoryId);
            categoryInfo.setParentCategoryId(parentcategoryId);
            categoryInfo.setHeader(header);
            categoryInfo.setViews(views);
            categories.add(categoryInfo);
        }
        // The cursor is closed only after every row has been read.
        cursor.close();

        return categories;
    }

    /**
     * 是否有子分类
     * @param categoryId
     * @return
     */
    public static boolean isHaveChildCategory(String categoryId) {
        List<Category> childCategoryList = new Select().
                from(Category.class).
                where("parentCategoryId=?", categoryId).
                execute();
        // Returns true when at least one row names this id as its parent.
        return !childCategoryList.isEmpty();
    }
}
