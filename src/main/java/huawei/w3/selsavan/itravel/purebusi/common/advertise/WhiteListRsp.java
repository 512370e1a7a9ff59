/*
 * A response listing scopes, each pairing an app ID and a scope ID with a list of interface URLs.
 * Unlike the scope's own getter, the top-level getter passes null through.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class WhiteListRsp extends YBBusinessResponse {
    private Data data;

    public static class Scope {
        private String appId;
        private List<String> interfaceUrlList;
        private int scopeId;

        /**
         * A missing URL list yields a new empty list on each call, so items added to it are not
         * kept.
         */
        public List<String> getInterfaceNameList() {
            return this.interfaceUrlList == null ? new ArrayList<>() : this.interfaceUrlList;
        }

        public String getAppId() {
            return this.appId;
        }

        public int getScopeId() {
            return this.scopeId;
        }
    }

    public static class Data {
        private List<Scope> scopeList;

        private Data() {
        }

        public List<Scope> getScopeList() {
            return this.scopeList;
        }
    }

    /**
     * Returns null both when data is absent and when data has no scope list, so callers must check
     * for null before iterating.
     */
    public List<Scope> getWhiteList() {
        return this.data == null ? null : this.data.getScopeList();
    }
}
