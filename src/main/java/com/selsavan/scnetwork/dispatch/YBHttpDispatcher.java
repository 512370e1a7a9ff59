/*
 * Sends HTTP requests through a shared task queue and recovers when the server reports an invalid
 * token. send resolves relative URLs against baseUrl, appends headers from buildHeaders, wraps the
 * caller's callback in YBDispatchCallback and queues an HttpManager task. When a response reports
 * an invalid token, YBDispatchCallback parks ordinary requests in the shared RequestQueue while a
 * single refresh runs, then resends them with the new bearer token. If no refresh token is stored,
 * the queue is dropped and the user is logged out or the local data is cleared. Tokens live in
 * prefs, which must be assigned before any token getter runs or send is called with common
 * headers.
 */
package com.selsavan.scnetwork.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scnetwork.FrontLoginRequest;
import com.selsavan.scnetwork.HttpManager;
import com.selsavan.scnetwork.dispatch.token.RefreshTokenReq;
import com.selsavan.scnetwork.dispatch.token.RefreshTokenRsp;
import com.selsavan.scnetwork.dispatch.token.RmmTokenLoginRsp;

import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPermissions;
import unnamed.AppProviderImpl;
import unnamed.DeviceUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.LogUtil;
import unnamed.LoginListenerImpl;
import unnamed.PrefsUtils;

/**
 * 业务请求分发器
 */
public class YBHttpDispatcher {


  /**
   * The same pair instance is added to every RMM-token login request's header list.
   */
  public static final Pair<String, String> SERVICE_TYPE_PAIR = new Pair<>("api-type",
      "service");

  //业务宿主信息提供接口，需要实现
  public AppProvider appProvider;

  //用户失效体验监听器，需要实现
  public static LoginListener loginListener;


  public int defaultMode = 1;

  /**
   * Passed as the message when a 401 response is built because no refresh token is stored.
   */
  public String expiredMessage = "会话过期";

  /**
   * Ends with "/" once set, so send can join it to a path with no leading slash.
   */
  public String baseUrl;


  /**
   * Callbacks and buildHeaders read tokens, the queue and the refreshing flag from this instance,
   * not from whichever dispatcher created them.
   */
  public static final YBHttpDispatcher INSTANCE = new YBHttpDispatcher();

  public YBHttpDispatcher() {
    // An empty base becomes "/", so until a real base is set, "trip/list" resolves to
    // "/trip/list".
    setBaseUrl("");
  }

  public void setBaseUrl(String baseUrl) {
    // Null keeps the previous base; otherwise a missing trailing slash is added, so "api" becomes
    // "api/".
    if (baseUrl == null) {
      return;
    }
    this.baseUrl = baseUrl;
    if (!this.baseUrl.endsWith("/")) {
      this.baseUrl += "/";
    }
  }

  /**
   * 本地存储，包含token，RMMToken，memberLoginKey以及其他信息
   */
  public SharedPreferences prefs;

  /**
   * 保存token到缓存 可供其他基于ybnetdispatcher的业务调用以供储存
   */
  public void saveTokens(String accessToken, String refreshToken) {
    // getToken and getRefreshToken read these keys back, and the RMM login callback overwrites
    // them.
    PrefsUtils.putString(prefs, "TOKEN", accessToken);
    PrefsUtils.putString(prefs, "REFRESH_TOKEN", refreshToken);
  }

  /**
   * 获取缓存的token(无Bearer前缀)
   */
  public String getToken() {
    // Returns "" rather than null when nothing is stored, so callers test with isEmpty.
    return prefs.getString("TOKEN", "");
  }

  /**
   * 获取缓存的Bearer token
   */
  public String getBearerToken() {
    return toBearer(getToken());
  }

  /**
   * 获取缓存的refreshToken
   */
  public String getRefreshToken() {
    return prefs.getString("REFRESH_TOKEN", "");
  }

  /**
   * 获取缓存的memberLoginKey
   */
  public String getMemberLoginKey() {
    // Sent as the memberLoginKey header by buildHeaders whenever it is non-empty.
    return prefs.getString("MEMBER_LOGIN_KEY", "");
  }

  /**
   * 清除prefs全部数据，从登录开始重新跑流程
   */
  public void clearPrefs() {
    // Also removes LAST_LOGIN_PARAM and RMM_TOKEN, so retryWithRmmToken returns false afterwards.
    prefs.edit().clear().apply();
  }

  /**
   * Both buildHeaders and retryPendingRequests use this, so original and rewritten Authorization
   * headers share one format.
   */
  public final String toBearer(String token) {
    return String.format("Bearer %s", token);
  }

  /**
   * prepare the header for the request
   */
  public List<Pair<String, String>> buildHeaders(boolean needCommonHeader,
      boolean needAuthorized) {
    // A new list on each call; send appends it to any headers the request already has.
    List<Pair<String, String>> headers = new ArrayList<>();
    Context context = MyApplication.context;

    YBBusinessRequest request = new YBBusinessRequest(context);
    //已读隐私协议时才带设备ID
    String clientInfo = "model=" + request.Hmodel + ";net=" + request.Hnet
        + ";channel=" + request.Hchannel + ";version=" + request.Hversion + ";x-device-id="
        + (!TextUtils.isEmpty(context.getSharedPreferences("selsavan.itravel", 0)
        .getString("PRIVACY_READ_STRUCT", "")) ? DeviceUtil.getDeviceId() : "");
    // Added whatever the flags are; the device id is filled in only when PRIVACY_READ_STRUCT is
    // non-empty, and otherwise x-device-id is left blank.
    headers.add(new Pair<>("SC-CLIENT-INFO", clientInfo));

    if (needCommonHeader) {
      YBHttpDispatcher instance = INSTANCE;
      String storedToken = instance.getToken();
      // Authorization is added only when both flags are true and a token is stored.
      if (needAuthorized && !TextUtils.isEmpty(storedToken)) {
        String token = toBearer(storedToken);
        headers.add(new Pair<>("Authorization", token));
      }
      String language = "zh";
      // Requires appProvider to be an AppProviderImpl, since it is cast to reach its application;
      // a null provider keeps "zh".
      if (appProvider != null
          && !DeviceUtil.isChineseLanguage(((AppProviderImpl) appProvider).application)) {
        //not Chinese
        language = "en";
      }
      headers.add(new Pair<>("Accept-Language", language));
      headers.add(new Pair<>("Content-Type", "application/json"));

      String memberLoginKey = instance.getMemberLoginKey();
      if (!TextUtils.isEmpty(memberLoginKey)) {
        headers.add(new Pair<>("memberLoginKey", memberLoginKey));
      }
    }
    return headers;
  }


  /**
   * 发送请求API
   *
   * @param req 请求内容
   * @param listener 请求回调
   * @param needAuthorized 通用参数头中是否包含Authorization
   * @param needCommonHeader 请求是否需要通用参数头 (包含token，accept-language和content-type)
   * @return 请求ID
   */
  public int send(HttpRequest req, HttpCallback listener,
      boolean needAuthorized, boolean needCommonHeader) {
    String url = req.url;
    LogUtil.info("YBHttpDispatcher", "send reqUrl: " + url);
    // A null or empty URL queues nothing, and 0 is returned instead of a task id.
    if (TextUtils.isEmpty(url)) {
      return 0;
    }
    // A URL not starting with "http" is treated as relative, and one leading slash is dropped
    // because baseUrl already ends with one: "/trip/list" on base "api/" becomes "api/trip/list".
    if (!url.startsWith("http")) {
      req.setUrl(baseUrl + (url.startsWith("/") ? url.substring(1) : url));
    }

    // Resends pass both flags false, so each resend appends only another SC-CLIENT-INFO pair.
    if (req.headers == null) {
      req.headers = buildHeaders(needCommonHeader, needAuthorized);
    } else {
      req.headers.addAll(buildHeaders(needCommonHeader, needAuthorized));
    }

    HttpManager manager = HttpManager.instance;
    // The wrapper sees every response before the caller's listener, so invalid-token responses can
    // be held back.
    YBDispatchCallback callback = new YBDispatchCallback(req, listener);
    HttpManager.TaskQueue taskQueue = manager.taskQueue;
    int taskId;
    //加入请求队列并唤醒处理线程
    synchronized (taskQueue) {
      // The increment runs under the queue monitor, so concurrent sends get distinct ids; on
      // reaching MAX_VALUE the counter restarts at 1, so no task gets that id.
      if (++taskQueue.lastId == Integer.MAX_VALUE) {
        taskQueue.lastId = 1;
      }
      taskQueue.tasks.add(new HttpManager.Task(taskQueue.lastId, req, callback));
      // notify needs the monitor of lock itself, and it wakes one thread waiting on it.
      synchronized (taskQueue.lock) {
        taskQueue.lock.notify();
      }
      // Read inside the block so another send cannot change lastId before it is returned.
      taskId = taskQueue.lastId;
    }
    return taskId;
  }

  /**
   * token本地缓存任务，加入Requests任务队列等待token更新后发送。
   */
  public static class RequestQueue {

    /**
     * A zero-length array used only as a monitor.
     */
    public final byte[] lock = new byte[0];

    /**
     * Callbacks waiting for a token refresh; guarded by lock.
     */
    public final ArrayList<YBDispatchCallback> queue = new ArrayList<>();
  }

  public RequestQueue queue = new RequestQueue();

  /**
   * True from the moment a type-100 request starts a refresh until retryPendingRequests or
   * handleTokenExpired clears it; volatile because handleTokenExpired writes it outside the lock.
   */
  public volatile boolean refreshing = false;

  /**
   * 分发回调处理
   */
  public static class YBDispatchCallback implements HttpCallback {

    /**
     * Kept so the same body and headers can be resent after a refresh.
     */
    public final HttpRequest request;
    public final HttpCallback listener;

    public YBDispatchCallback(HttpRequest request,
        HttpCallback listener) {
      this.request = request;
      this.listener = listener;
    }

    /**
     * Snapshots and empties the queue under the lock, then resends outside it, so requests failing
     * meanwhile land in a fresh queue. refreshing is cleared under the same lock as the last take,
     * before resending, so a request queued after it starts another refresh.
     */
    public void retryPendingRequests(String accessToken) {
      YBHttpDispatcher dispatchInstance = YBHttpDispatcher.INSTANCE;
      RequestQueue queue = dispatchInstance.queue;
      ArrayList<YBDispatchCallback> pending;
      synchronized (queue.lock) {
        pending = new ArrayList<>(queue.queue);
        queue.queue.clear();
      }
      RequestQueue currentQueue = dispatchInstance.queue;
      synchronized (currentQueue.lock) {
        pending.addAll(currentQueue.queue);
        currentQueue.queue.clear();
        dispatchInstance.refreshing = false;
      }
      for (YBDispatchCallback r : pending) {
        if (r != null) {
          // Only an existing Authorization header is replaced, and only the first match; requests
          // sent without one are resent without one.
          List<Pair<String, String>> headers = r.request.headers;
          if (headers != null) {
            int authIndex = -1;
            for (int i = 0; i < headers.size(); i++) {
              Pair<String, String> header = headers.get(i);
              if (!"Authorization".equals(header.first)) {
                continue;
              }
              authIndex = i;
              break;
            }
            if (authIndex != -1) {
              headers.set(authIndex,
                  new Pair<>("Authorization", dispatchInstance.toBearer(accessToken)));
              r.request.headers = headers;
            }
          }
          // Both flags are false, so no new Authorization header is built; send wraps the request
          // in a new callback, so it can be queued again if the new token is also rejected.
          dispatchInstance.send(r.request, r.listener, false, false);
        }
      }
    }

    /**
     * The queued callbacks are dropped without their listeners being called.
     */
    public final void handleTokenExpired() {
      YBHttpDispatcher msgDispatchInstance = YBHttpDispatcher.INSTANCE;
      //先清除内存中的刷token请求
      RequestQueue queue = msgDispatchInstance.queue;
      synchronized (queue.lock) {
        queue.queue.clear();
      }
      //清除刷token标识符
      msgDispatchInstance.refreshing = false;

      if (loginListener != null) {
        // Requires loginListener to be a LoginListenerImpl; logout and the broadcast happen only
        // while the user is logged in.
        if (((LoginListenerImpl) loginListener).loginState.isLoggedIn()) {
          LoginLogic.getInstance().logout();
          //通知外部，刷token没了，直接登出处理。
          Intent intent = new Intent(SCBaseApi.ACTION_TOKEN_INVALID);
          // Only receivers holding BROADCAST_PERMISSION get the broadcast.
          MyApplication.instance.sendBroadcast(intent, AppPermissions.BROADCAST_PERMISSION);
        }
      } else {
        //未设置登录监听时只清除本地数据
        msgDispatchInstance.clearPrefs();
      }
    }

    /**
     * Returns false when no login parameters were saved; true means only that the login request
     * was queued, and the result arrives later in the callback.
     */
    public final boolean retryWithRmmToken(String api) {
      YBHttpDispatcher msgDispatchInstance = YBHttpDispatcher.INSTANCE;
      String lastParam = msgDispatchInstance.prefs.getString("LAST_LOGIN_PARAM", "");
      if (TextUtils.isEmpty(lastParam)) {
        return false;
      }

      // The body is built from the saved login parameters and the stored RMM_TOKEN.
      String loginBody = new FrontLoginRequest(MyApplication.context)
          .getBody(lastParam, msgDispatchInstance.prefs.getString("RMM_TOKEN", ""));
      HttpRequest loginRequest = new HttpRequest(api);
      loginRequest.body = loginBody;
      // A non-null list, so send appends the common headers after SERVICE_TYPE_PAIR;
      // needAuthorized is false, so no Authorization header is added.
      loginRequest.headers = new ArrayList<Pair<String, String>>() {
        {
          this.add(SERVICE_TYPE_PAIR);
        }
      };
      loginRequest.responseClass = RmmTokenLoginRsp.class;
      // Type 101 means an invalid-token answer to this login is passed straight to its callback
      // instead of being queued.
      loginRequest.requestType = 101;
      msgDispatchInstance.send(loginRequest,
          new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
              if (response.success()) {
                // The cast relies on responseClass having been set to RmmTokenLoginRsp above.
                RmmTokenLoginRsp rsp = (RmmTokenLoginRsp) response;
                YBHttpDispatcher msgDispatchInstance = YBHttpDispatcher.INSTANCE;
                //使用刷新的token进行任务执行操作，需要做状态变更
                msgDispatchInstance.prefs
                    .edit()
                    .putString("TOKEN", rsp.getAccessToken())
                    .putString("REFRESH_TOKEN", rsp.getRefreshToken())
                    .putString("RMM_TOKEN", rsp.getRmmToken())
                    .apply();

                //通知RN层新的token
                if (YBHttpDispatcher.loginListener != null) {
                  // The new tokens are emitted to the React Native side only when a login listener
                  // is set.
                  WritableMap map = new WritableNativeMap();
                  map.putString("access_token", rsp.getAccessToken());
                  map.putString("refresh_token", rsp.getRefreshToken());
                  map.putString("rmmToken", rsp.getRmmToken());
                  RNTools.emit("ResetTokenFormNative", map);
                }
                // Resends every queued request with the new access token and clears refreshing.
                retryPendingRequests(rsp.getAccessToken());
              } else {
                //刷token失败，驳回
                handleTokenExpired();
              }
            }

            @Override
            public void callback(String responseBody) {

            }
          }, false, true);
      return true;
    }

    /**
     * Returns true for any invalid-token response, whatever its type, but only type 100 is queued
     * or starts a refresh, so a rejected refresh request does not trigger another refresh.
     */
    public final boolean handleInvalidToken(YBBusinessResponse response) {
      if (response.isTokenInvalid()) {

        //普通业务请求先加入等待队列，token刷新后重发
        if (request.requestType == 100) {
          YBHttpDispatcher instance = YBHttpDispatcher.INSTANCE;
          RequestQueue queue = instance.queue;
          boolean startRefresh;
          synchronized (queue.lock) {
            // Queued before the refreshing check so the request is resent by whichever refresh is
            // running or about to start. Check and set share the lock, so one refresh starts.
            queue.queue.add(this);
            startRefresh = !instance.refreshing;
            instance.refreshing = true;
          }
          if (startRefresh) {
            String targetUrlNoHost = null;
            String refreshToken = instance.getRefreshToken();
            //自知不能刷了，先驳回再说，走刷token流程驳回
            if (TextUtils.isEmpty(refreshToken)) {
              YBBusinessResponse.build("401",instance.expiredMessage);
              handleTokenExpired();
              return true;
            } else {
              //开始执行刷新token任务标识
              instance.refreshing = true;
              //准备刷新token请求
              RefreshTokenReq tokenReq = new Gson().fromJson(request.body, RefreshTokenReq.class);
              if (tokenReq == null) {
                // A request without a body (e.g. GET) gives no fields to copy.
                tokenReq = new RefreshTokenReq(MyApplication.context);
              }
              // These setters overwrite any token values copied from the original body.
              tokenReq.setRefreshToken(instance.getRefreshToken());
              tokenReq.setAccessToken(instance.getToken());
              targetUrlNoHost = "/userprofile/user/refresh_token";
              // The path is relative, so send joins it to baseUrl after dropping the leading
              // slash.
              HttpRequest refreshRequest = new HttpRequest(targetUrlNoHost);
              refreshRequest.body = new Gson().toJson(tokenReq);
              refreshRequest.responseClass = RefreshTokenRsp.class;
              refreshRequest.requestType = 101;
              // needAuthorized is true, so the refresh request carries the currently stored access
              // token.
              instance.send(refreshRequest,
                  new RefreshTokenCallback(this),
                  true, true);
            }
          }
        }
        return true;
      }
      return false;
    }

    @Override
    public void callback(YBBusinessResponse response) {
      LogUtil.info("YBHttpDispatcher", "callback1: " + response.code + " " + response.getMessage());
      // Type-101 responses still reach the listener when the token is invalid; other invalid-token
      // responses are held back, and type 100 is resent after the refresh.
      if (handleInvalidToken(response)) {
        //刷token相关请求直接回调结果
        if (listener != null && request.requestType == 101) {
          listener.callback(response);
        }
        return;
      }

      if (listener != null) {
        listener.callback(response);
      }
    }

    @Override
    public void callback(String responseBody) {
      try {
        LogUtil.info("YBHttpDispatcher",
            "callback2: length=" + (responseBody == null ? 0 : responseBody.length()));
        String input = responseBody.trim(); // 移除字符串两端的空白字符

        // 检查输入字符串是否以"{"开始并且以"}"结束
        boolean isJsonLike = input.startsWith("{") && input.endsWith("}");

        if (!isJsonLike) {
          Log.d("YBHttpDispatcher", "rspBody : " + responseBody);
            return;
        }

        // The body is parsed only to check the token state; the listener still receives the raw
        // string.
        YBBusinessResponse response = new Gson().fromJson(responseBody, YBBusinessResponse.class);
        if (handleInvalidToken(response)) {
          //刷token相关请求直接回调结果
          if (listener != null && request.requestType == 101) {
            listener.callback(responseBody);
          }
          return;
        }

        if (listener != null) {
          listener.callback(responseBody);
        }
      }catch (IllegalStateException e)
      {
        // An IllegalStateException thrown while parsing or handling is logged, and the listener is
        // not called.
        Log.d("YBHttpDispatcher", "callback");
      }
    }
  }

  /**
   * Empty; buildHeaders casts the value to AppProviderImpl to reach its application.
   */
  public interface AppProvider {

  }

  /**
   * Empty; handleTokenExpired casts the listener to LoginListenerImpl to read loginState, while
   * retryWithRmmToken only checks it for null.
   */
  public interface LoginListener {

  }
}
