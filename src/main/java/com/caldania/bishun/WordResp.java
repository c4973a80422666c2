/*
 * Response wrapper that pairs a result flag with one Word payload in datas.
 */
package com.caldania.bishun;

public class WordResp {
    private boolean result;
    private Word datas;

    public boolean isResult() {
        return result;
    }

    public Word getDatas() {
        return datas;
    }
}
