/*
 * Tracks favourite categories as LovedCategory rows that hold only a categoryId. isHave, save and
 * del work per id, and loadAll resolves every saved id to its full Category row with one IN query.
 */
package com.caldania.wisdomhill.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.model.Category;
import com.caldania.wisdomhill.model.LovedCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 收藏dao
 */
public class LovedCategoryDao {
    public static boolean isHave(String categoryId) {
       List<LovedCategory> lovedCategories = new Select().
                from(LovedCategory.class).
                where("categoryId=?", categoryId).
                execute();

        return !lovedCategories.isEmpty();
    }


    /**
     * 保存收藏分类
     * @param categoryId
     */
    public static void save(String categoryId) {
        // save does not check isHave first, so saving the same id twice adds a duplicate; del
        // removes all duplicates at once.
        LovedCategory lovedCategory = new LovedCategory();
        lovedCategory.setCategoryId(categoryId);

        lovedCategory.save();
    }

    /**
     * 删除key指定的收藏分类
     * @param categoryId
     */
    public static void del(String categoryId) {
        new Delete().from(LovedCategory.class).
                where("categoryId=?", categoryId).
                execute();
    }

    /**
     * 查询所有收藏的分类
     * @return
     */
    public static List<Category> loadAll() {
        List<Category> lovedCategoryList = new ArrayList<>();

        List<LovedCategory> lovedCategories = new Select().
                from(LovedCategory.class).
                execute();

        List<String> categoryIdList = new ArrayList<>();
        for (LovedCategory lovedCategory : lovedCategories) {
            categoryIdList.add(lovedCategory.getCategoryId());
        }

        // One "?" placeholder per id keeps the values bound rather than concatenated into the SQL;
        // for example, three favourites give "categoryId in (?,?,?)".
        List<String> wenhaoList = new ArrayList<>();
        for (int i=0; i<categoryIdList.size(); i++) {
            wenhaoList.add("?");
        }
        String wenhaos = StringUtils.join(wenhaoList.toArray(), ",");

        String where = "categoryId in ("+wenhaos+")";
        // With no favourites the query is skipped and an empty list is returned.
        if(categoryIdList.size() > 0){
            List<Category> categoryList =  new Select().
                    from(Category.class).
                    where(where,categoryIdList.toArray()).
                    execute();


            // The order follows the Category query rather than the order favourites were saved,
            // and ids with no Category row are dropped.
            lovedCategoryList.addAll(categoryList);
        }


        return lovedCategoryList;
    }
}
