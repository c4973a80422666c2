/*
 * Contract for loading home-screen data and reporting it to a HomeApiListenner.
 */
package com.caldania.wisdomhill.helper;

/**
 * 首页数据加载助手
 */
public interface HomeApiHelper {

    public void loadData();

    public void setHomeApiListenner(HomeApiListenner homeApiListenner);
}
