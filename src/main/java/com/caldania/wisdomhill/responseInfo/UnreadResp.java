/*
 * Holds a result flag and a nested set of per-category unread counts, each field with a setter and
 * getter so a parser or caller can fill it.
 */
package com.caldania.wisdomhill.responseInfo;

public class UnreadResp {

    /**
     * Stays null until setDatas is called, so getDatas can return null.
     */
    private DatasEntity datas;
    /**
     * Reads as false when never set.
     */
    private boolean result;

    /**
     * Stores the given reference, so this response and the caller share the same entity object.
     */
    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Static nested, so instances need no enclosing UnreadResp. Each count is a long and reads as
     * 0 if never set. The field names are the JSON keys, underscores included.
     */
    public static class DatasEntity {
        /**
         * One count per category; each setter stores its argument and each getter returns it, with
         * no check on range or sign.
         */
        private long story;
        private long xiao_xue_shu_xue;
        private long huo_dong;
        private long xiao_xue_yu_wen;
        private long jiao_yu_zi_yuan;
        private long app_jing_xuan;
        private long xiao_xue_ying_yu;

        /**
         * Values are stored as given, negative included, and nothing here sums or compares them.
         */
        public void setStory(long story) {
            this.story = story;
        }

        public void setXiao_xue_shu_xue(long xiao_xue_shu_xue) {
            this.xiao_xue_shu_xue = xiao_xue_shu_xue;
        }

        public void setHuo_dong(long huo_dong) {
            this.huo_dong = huo_dong;
        }

        public void setXiao_xue_yu_wen(long xiao_xue_yu_wen) {
            this.xiao_xue_yu_wen = xiao_xue_yu_wen;
        }

        public void setJiao_yu_zi_yuan(long jiao_yu_zi_yuan) {
            this.jiao_yu_zi_yuan = jiao_yu_zi_yuan;
        }

        public void setApp_jing_xuan(long app_jing_xuan) {
            this.app_jing_xuan = app_jing_xuan;
        }

        public void setXiao_xue_ying_yu(long xiao_xue_ying_yu) {
            this.xiao_xue_ying_yu = xiao_xue_ying_yu;
        }

        public long getStory() {
            return story;
        }

        public long getXiao_xue_shu_xue() {
            return xiao_xue_shu_xue;
        }

        public long getHuo_dong() {
            return huo_dong;
        }

        public long getXiao_xue_yu_wen() {
            return xiao_xue_yu_wen;
        }

        public long getJiao_yu_zi_yuan() {
            return jiao_yu_zi_yuan;
        }

        public long getApp_jing_xuan() {
            return app_jing_xuan;
        }

        public long getXiao_xue_ying_yu() {
            return xiao_xue_ying_yu;
        }
    }
}
