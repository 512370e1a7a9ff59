/*
 * Subclass of SCBaseModule that attaches a token header to requests sent through it and parses
 * successful responses. sendRequest prefixes ApiClient's base url, and sendRequestWithFullUrl adds
 * the TOKEN header before handing off to the base class. handleResponseSuccess picks a parser by
 * command name and fills the SCBusinessResponse with either a response object or the NoResult
 * error text. The error, clear and file upload hooks only log or return null or false.
 */
package huawei.w3.selsavan.itravel.common.http;

import androidx.core.util.Pair;

import com.selsavan.scbusiness.SCBaseModule;
import com.selsavan.scbusiness.SCBusinessCallback;
import com.selsavan.scbusiness.SCBusinessResponse;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;

import huawei.w3.selsavan.itravel.common.LogUtils;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SCModule extends SCBaseModule {
    private static final String NO_RESULT = "NoResult";

    @Override
    protected void handleResponseError(String s, SCBusinessResponse scBusinessResponse) {
        LogUtils.log();
    }

    /**
     * NoResult is set first and cleared only once the first list element is stored, so missing,
     * non-list and empty data all end as NoResult.
     */
    private void handleNotice(Map<String, Object> params, SCBusinessResponse scBusinessResponse) {
        // geteffectnotice
        scBusinessResponse.setErrorDesc(NO_RESULT);
        Object data = params.get("data");
        if (data == null) {
            return;
        }
        if (data instanceof List) {
            List list = (List) data;
            if (list.size() > 0) {
                scBusinessResponse.setResponseObject(list.get(0));
                scBusinessResponse.setErrorDesc("");
            }
        }
    }

    private void handleSimpleConfig(Map<String, Object> params, SCBusinessResponse scBusinessResponse) {
        Object object = params.get("Data");
        if (object != null) {
            // Data must be a map. Its IsActive value becomes the response object, and that value
            // is null when the key is absent.
            Map result = (Map) object;
            scBusinessResponse.setResponseObject(result.get("IsActive"));
        } else {
            scBusinessResponse.setErrorDesc(NO_RESULT);
        }
    }

    private void handleOther(Map<String, Object> params, SCBusinessResponse scBusinessResponse) {
        Object resultCode = params.get("TIS");
        if (resultCode != null) {
            // TIS must be a list of maps. Only the first entry's TN value is used, and an empty
            // list yields NoResult.
            List results = (List) resultCode;
            if (results.size() > 0) {
                Map result = (Map) results.get(0);
                scBusinessResponse.setResponseObject(result.get("TN"));
            } else {
                scBusinessResponse.setErrorDesc(NO_RESULT);
            }
        } else {
            scBusinessResponse.setErrorDesc(NO_RESULT);
        }
    }

    @Override
    protected void handleResponseSuccess(String cmd, Map<String, Object> params, SCBusinessResponse scBusinessResponse) {
        // Matching is by substring and in this order, so a command containing both names goes to
        // the notice parser. Any other command falls through to the TIS parser.
        if (cmd.contains("geteffectnotice")) {
            handleNotice(params, scBusinessResponse);
        } else if (cmd.contains("simpleconfig")) {
            handleSimpleConfig(params, scBusinessResponse);
        } else {
            handleOther(params, scBusinessResponse);
        }
    }

    @Override
    protected SCFileRequest createFileUploadRequest(SCFileEntity scFileEntity) {
        return null;
    }

    @Override
    protected void handleAllFileUploadSuccess(List<SCFileEntity> list, SCBusinessCallback scBusinessCallback, Map<String, String> map) {
        LogUtils.log();
    }

    @Override
    protected boolean handleFileUploadResult(SCFileEntity scFileEntity, String s) {
        return false;
    }

    @Override
    public void clear() {
        LogUtils.log();
    }

    public String sendRequest(String url, String cmd, int mark, boolean isAsync, Object obj, SCBusinessCallback callBack) {
        // For example, url "/a" becomes ApiClient.url() followed by "/a"; no separator is added.
        return sendRequestWithFullUrl(ApiClient.url() + url, cmd, mark, isAsync, obj, callBack);
    }

    public String sendRequestWithFullUrl(String url, String cmd, int mark, boolean isAsync, Object obj, SCBusinessCallback callBack) {
        List<Pair<String, String>> exHeaders = new ArrayList<>();
        // The token is read from shared preferences on every call, so a newly stored token applies
        // to the next request.
        exHeaders.add(new Pair<>("TOKEN", MyApplication.getSPUtil().getString("selsavan_itravel_token")));
        return super.sendRequest(url, cmd, mark, isAsync, obj, exHeaders, callBack);
    }
}
