package app.xun.api;

import java.util.List;

/**
 * The envelope most calls answer with: a result flag, the data list and a message.
 * Subclasses read and write result themselves.
 */
public class ApiResp<T> {

    protected boolean result;

    private List<T> datas;

    private String msg;

    public boolean isResult() {
        return result;
    }

    public List<T> getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }
}
