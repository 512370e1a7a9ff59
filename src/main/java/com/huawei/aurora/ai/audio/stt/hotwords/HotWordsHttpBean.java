package com.huawei.aurora.ai.audio.stt.hotwords;

/**
 * Gson beans of the hotword endpoint.
 */
public class HotWordsHttpBean {

    /** 热词列表: the POST body and the GET reply */
    public static class Item {
        public String appId;
        public String userId;
        public String[] words;

        public Item(String appId, String userId, String[] words) {
            this.appId = appId;
            this.userId = userId;
            this.words = words;
        }
    }

    public static class UpdateResult {
        public int retCode;
        public String message;
    }

    public static class DeleteResult {
        public int retCode;
        public String message;
    }
}
