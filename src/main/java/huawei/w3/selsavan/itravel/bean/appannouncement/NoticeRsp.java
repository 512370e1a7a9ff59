/*
 * Holds an announcement answer: the common response fields plus a nested Data object whose id,
 * title and content can only be read through its getters.
 */
package huawei.w3.selsavan.itravel.bean.appannouncement;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * The server's announcement.
 */
public class NoticeRsp extends YBBusinessResponse {
    /**
     * Null until set, so it must be checked before calling its getters.
     */
    public Data data;

    public static class Data {
        private long id;
        private String title;
        private String content;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
