package unnamed;

import androidx.core.util.Pair;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import java.util.List;

/**
 * One HTTP request for YBHttpDispatcher: where it goes, what it sends and what its answer is
 * parsed into.
 */
public class HttpRequest {

    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;

    /** A relative url is put behind YBHttpDispatcher's base url when sent. */
    public String url;

    /** Sent as the request body, except for GET. */
    public String body;

    /** Null means none; YBHttpDispatcher adds the common headers to this list. */
    public List<Pair<String, String>> headers;

    /**
     * The class the JSON answer is parsed into and handed to callback(YBBusinessResponse). Null
     * hands the raw answer to callback(String).
     */
    public Class<? extends YBBusinessResponse> responseClass;

    /** 100 for business requests, 101 for the token requests. */
    public int requestType = 100;

    /** GET, POST, PUT or DELETE. */
    public int method = POST;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeaders(List<Pair<String, String>> headers) {
        this.headers = headers;
    }

    public void setResponseClass(Class<? extends YBBusinessResponse> responseClass) {
        this.responseClass = responseClass;
    }
}
