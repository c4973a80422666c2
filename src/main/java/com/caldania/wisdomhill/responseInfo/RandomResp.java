/*
 * Response holder whose getRandom reads the nested data.random value and throws
 * NullPointerException when data is absent.
 */
package com.caldania.wisdomhill.responseInfo;

public class RandomResp {
    private String status;

    public String getStatus() {
        return status;
    }

    public String getRandom() {
        return data.random;
    }

    private Data data;

    class Data{
        String random;
    }
}
