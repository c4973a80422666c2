/*
 * Serializable holder of a result flag and one Category, exposed through getters only.
 */
package com.caldania.wisdomhill.responseInfo;

import com.caldania.wisdomhill.model.Category;

import java.io.Serializable;

public class CategoryResp implements Serializable {

    private boolean result;

    private Category datas;

    public boolean isResult() {
        return result;
    }

    public Category getDatas() {
        return datas;
    }

}
