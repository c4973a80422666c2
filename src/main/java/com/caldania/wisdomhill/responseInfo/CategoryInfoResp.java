package com.caldania.wisdomhill.responseInfo;

/**
 * A category's own information; result is false for an unknown category.
 */
public class CategoryInfoResp {

    private boolean result;

    private CategoryInfo datas;

    public boolean isResult() {
        return result;
    }

    public CategoryInfo getDatas() {
        return datas;
    }

    public static class CategoryInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
