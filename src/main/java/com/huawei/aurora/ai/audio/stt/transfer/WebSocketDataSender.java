/*
 * Streams audio frames to a speech recognition or translation service over a WebSocket and passes
 * the parsed text to a ResultListener. start connects on the caller's thread. send, sendEnd and
 * most socket callbacks post numbered messages to one HandlerThread, whose MessageHandler sends
 * frames and the end marker, parses results, and handles close and error. Session replies are
 * handled directly on the socket thread; they set sessionId, and isReady needs that id before any
 * frame goes out. A close or a failed connect ends in one report or onComplete and quits the
 * handler thread, after which threadQuit drops further posts.
 */
package com.huawei.aurora.ai.audio.stt.transfer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.aurora.ai.audio.stt.EnvType;
import com.huawei.aurora.ai.audio.stt.ResultListener;
import com.huawei.aurora.ai.audio.stt.SttConfig;
import com.huawei.aurora.ai.audio.stt.SttResultData;
import com.huawei.aurora.ai.audio.stt.SttTranslateResultData;
import com.huawei.aurora.ai.audio.stt.benchmark.WsBenchmarkListener;
import com.huawei.aurora.ai.audio.stt.error.ErrorDetail;
import com.huawei.aurora.ai.audio.stt.error.ErrorInfo;
import com.huawei.aurora.ai.audio.stt.transfer.token.IAccessTokenProvider;
import com.huawei.aurora.ai.audio.stt.vad.VadCloudConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.Protocol;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UrlBuilder;
import unnamed.AudioEncoder;
import unnamed.LogMessageBuilder;
import unnamed.StringUtils;
import unnamed.Logger;

/**
 * 通过WebSocket发送音频数据，在独立的线程中处理收发消息，返回识别结果
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WebSocketDataSender implements ISender<Data> {
    // Includes the instance hash and the creating thread's id, so log lines from several senders
    // can be told apart.
    public final String logTag = String.format(Locale.getDefault(), "WebSocketDataSender-%s-tid@%s", hashCode(), Thread.currentThread().getId());

    public final WsBenchmarkListener observer;

    public final String customUrl;
    public final SttConfig config;
    public final String language;
    public final boolean translate;
    public final VadCloudConfig vadConfig;
    public final Map<String, String> extraParams;

    // Started in the constructor; its looper is quit on close or on a failed connect, and it is
    // never restarted.
    public final HandlerThread handlerThread = new HandlerThread("WebSocketThread");
    public final Handler handler;

    /**
     * Typed by the converter: SttTranslateResultData when translating, SttResultData otherwise.
     */
    public volatile ResultListener listener;
    // Replaced by a new client on each webSocketConnect call.
    public WebSocketClient client;
    // Set to TRUE only after the looper quits; sendMessage and sendEndMessage check it and drop
    // their message instead of posting to a dead thread.
    public Boolean threadQuit = Boolean.FALSE;
    public enum Status {
        IDLE,
        CONNECTING,
        CONNECTED,
        READY,
        WAIT_CLOSE,
        ERROR
    }
    // Moves IDLE, CONNECTING (webSocketConnect), CONNECTED (handshake 101), READY (session id
    // received), WAIT_CLOSE (end sent or close notice), then IDLE at close; ERROR on a non-101
    // handshake or a socket error.
    public Status status;
    // Set only on a 101 handshake and never cleared; at close it separates a failed connection
    // from a session that ended.
    public boolean connected;

    // Set when the end is requested while still CONNECTING; onOpen then re-posts the end message
    // once the handshake succeeds.
    public boolean closeOnConnected;

    // Text of finished sentences, accumulated over the whole session.
    public final StringBuilder textResult = new StringBuilder();

    // Words of the sentence still in progress; reset at the start of every result message.
    public final StringBuilder progressiveResult = new StringBuilder();

    // Translations of finished sentences, accumulated in translate mode.
    public final StringBuilder doneTexts = new StringBuilder();

    // Translation of the sentence in progress, replaced by each "doneText" field.
    public final StringBuilder doneText = new StringBuilder();

    public final SttResultData sentenceSink = new SttResultData();

    public final SttTranslateResultData channelSink = new SttTranslateResultData();

    // Taken from the first successful session reply and not changed afterwards.
    public String sessionId;

    // First error reported; it blocks any later onFail call.
    public ErrorInfo lastError = null;

    /**
     * 构造方法
     *  @param config            配置
     * @param language          语种
     * @param listener          监听者
     * @param translate     是否翻译
     * @param observer          数据采集监听器
     * @param vadConfig          VAD配置
     * @param extraParams        拼接到URL后的参数
     * @param tokenProvider      签名校验
     * @param customUrl          自定义URL，非空时直接使用
     */
    public WebSocketDataSender(SttConfig config,
                               String language,
                               ResultListener listener,
                               boolean translate,
                               WsBenchmarkListener observer,
                               VadCloudConfig vadConfig,
                               Map<String, String> extraParams,
                               IAccessTokenProvider tokenProvider,
                               String customUrl) {
        // Both sinks share the same two builders, so clearing or appending here changes what
        // either sink reports. The translation sink also carries the translated text.
        this.sentenceSink.text = textResult;
        this.sentenceSink.progressive = progressiveResult;
        this.channelSink.text = textResult;
        this.channelSink.progressive = progressiveResult;
        this.channelSink.translation = doneTexts;
        this.channelSink.progressiveTranslation = doneText;
        this.lastError = null;
        this.config = config;

        this.language = language;
        this.listener = listener;
        this.translate = translate;
        this.status = Status.IDLE;
        this.observer = observer;
        this.vadConfig = vadConfig;
        this.extraParams = extraParams;
        // The thread must be started before getLooper, which waits for the looper to exist; the
        // handler is then bound to that thread.
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
        this.customUrl = customUrl;
    }

    // Throws NullPointerException when config is null and otherwise returns false, so callers
    // using !checkConfig() always add the appId and appKey headers.
    public final boolean checkConfig() {
        Objects.requireNonNull(this.config);
        return false;
    }

    /**
     * Connects on the caller's thread.
     */
    @Override
    public void start() {
        // The library's connect returns without waiting for the handshake; the outcome arrives
        // later in onOpen, onClose or onError.
        webSocketConnect(false);
    }

    /**
     * Queues one audio frame. It is sent only once the session is ready.
     */
    @Override
    public void send(Data data) {
        // Posted as message 1001. If the session is not ready when the handler runs it, the frame
        // is discarded, not kept for later.
        sendMessage(handler.obtainMessage(1001, data.datas));
    }

    @Override
    public void sendEnd() {
        // Posts message 1002, which the handler turns into the end marker or a deferred end.
        sendEndMessage();
    }

    /**
     * Later results, errors and completion are dropped.
     */
    @Override
    public void clearResultListener() {
        // reportError still records lastError, so an error arriving after this call is counted as
        // reported but not delivered.
        listener = NO_RESULT_LISTENER;
    }

    public static final ResultListener NO_RESULT_LISTENER = new ResultListener() {
        @Override
        public void onSuccess(SttResultData result) {
        }

        @Override
        public void onFail(ErrorInfo errorInfo) {
        }

        @Override
        public void onComplete() {
        }
    };

    // Both checks are needed: READY alone is not enough without a non-empty session id.
    public boolean isReady() {
        return status == Status.READY && !StringUtils.isEmpty(sessionId);
    }

    // Gives at most one onFail per sender. For example, a connect failure reported as -2 is not
    // followed by a second report when the close message arrives.
    public final void reportError(ErrorInfo newError) {
        if (this.lastError != null) {
            Logger.info(this.logTag, LogMessageBuilder.create("reportError: already reported!! ").append(this.lastError).toString());
            return;
        }

        this.lastError = newError;
        this.listener.onFail(newError);
    }

    /**
     * 构造JSON消息，发送一帧音频数据
     */
    private void socketSendData(byte[] oData) {
        // The encoded bytes are read as UTF-8 text and sent in the "data" field together with the
        // sessionId.
        byte[] byte_data = AudioEncoder.encode(oData);
        try {
            JSONObject object = new JSONObject();
            object.put("sessionId", sessionId);
            object.put("data", new String(byte_data, "UTF-8"));
            Logger.debug(logTag, "socketSendData() begin");
            client.send(object.toString());
            Logger.debug(logTag, "socketSendData() end");
            observer.onDataSend();
        } catch (JSONException | WebsocketNotConnectedException | UnsupportedEncodingException e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * 发送音频数据接收完毕消息
     */
    private void socketSendEnd() {
        // While the handshake is pending nothing can be sent, so the request is stored and
        // replayed by onOpen.
        if (status == Status.CONNECTING) {
            Logger.info(logTag, "socketSendEnd(): no send, waitCloseOnConnected");
            closeOnConnected = true;
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("end", true);
                Logger.info(logTag, "socketSendEnd(): do send");
                client.send(object.toString());
                observer.onDataSend();
            } catch (JSONException e) {
                Logger.error(logTag, e);
            } catch (WebsocketNotConnectedException e) {
                Logger.error(logTag, e);
            }

        }
        // WAIT_CLOSE makes isReady false, so frames still queued behind this end message are
        // dropped; the queue itself is kept.
        setStatusWaitClose(this, false);
    }

    public void sendEndMessage() {
        Logger.warn(logTag, "sendEndMessage");
        if (threadQuit) {
            Logger.warn(logTag, LogMessageBuilder.create("sendEndMessage but thread is quit!! status = ").append(status).toString());
            return;
        }
        handler.sendEmptyMessage(1002);
    }

    public final void sendMessage(Message msg) {
        if (threadQuit) {
            Logger.warn(logTag, LogMessageBuilder.create("sendMessage but thread is quit!! status = ").append(status).toString());
            return;
        }
        handler.sendMessage(msg);
    }

    // Each "w" under every ws[i].cw[j] is appended to progressiveResult. For example, with
    // textResult "Hello" and ws [{cw:[{w:"wor"}]},{cw:[{w:"ld"}]}] of msgtype "sentence",
    // progressiveResult becomes "world", then textResult becomes "Helloworld" and
    // progressiveResult is emptied. A missing key throws JSONException, which the caller counts as
    // failure. The method always returns true.
    public final boolean parseResult(JSONObject data) throws JSONException {
        if (translate && data.has("doneText")) {
            doneText.setLength(0);
            doneText.append(data.getString("doneText"));
        }
        JSONArray wsArrays = data.getJSONArray("ws");
        for (int i = 0; i < wsArrays.length(); i++) {
            JSONObject wsArray = wsArrays.getJSONObject(i);
            JSONArray cwArray = wsArray.getJSONArray("cw");
            for (int j = 0; j < cwArray.length(); j++) {
                JSONObject cwObj = cwArray.getJSONObject(j);
                String ret = cwObj.getString("w");
                progressiveResult.append(ret);
            }
        }
        String type = data.getString("msgtype");
        Logger.debug(logTag, String.format(Locale.getDefault(), "type=%s, progressiveResult=%s, textResult=%s", type, progressiveResult, textResult));

        if (type.equals("sentence")) {
            textResult.append(progressiveResult);
            Logger.debug(logTag, String.format(Locale.getDefault(), "type=%s, textResult=%s", type, textResult));
            progressiveResult.setLength(0);
            // In translate mode a finished sentence also moves its translation into doneTexts, the
            // same way the text moves into textResult.
            if (translate) {
                doneTexts.append(doneText);
                doneText.setLength(0);
            }
        }
        return true;
    }

    public final void webSocketConnect(boolean isRetry) {
        Logger.info(logTag, "webSocketConnect");
        if (isRetry) {
            Logger.info(logTag, "isRetry = true !!");
        }
        // Any exception, for example a malformed URL, is logged and reported as -2.
        try {
            // Set first so that a sendEnd arriving during the handshake is deferred instead of
            // written to a closed client.
            status = Status.CONNECTING;
            String path = buildUrl();
            Map<String, String> headers = new HashMap<>();
            if (!checkConfig()) {
                headers.put("X-HW-ID", config.appId);
                headers.put("X-HW-APPKEY", config.appKey);
            }
            Logger.info(logTag, "socket.connect(), url = " + path);
            // config fields go into both the headers and, through buildUrl, the query string.
            client = new WebSocketClient(new URI(path), headers);
            observer.onHandshakeBegin();
            client.connect();
        } catch (Exception e) {
            Logger.info(logTag, LogMessageBuilder.create("socket.connect() exception = ").append(e.getMessage()).toString());
            Logger.error(logTag, e);
            // A failure here ends the sender at once, because no close callback will arrive.
            quitOnConnectFailed(ErrorInfo.parse(-2, String.valueOf(e)));
        }
    }

    /**
     * Ends a sender that never connected, as a close would: reports, then quits the thread.
     */
    private void quitOnConnectFailed(ErrorInfo error) {
        // Reports, marks the sender IDLE and quits the looper; messages still queued are never
        // handled.
        reportError(error);
        status = Status.IDLE;
        handlerThread.getLooper().quit();
        threadQuit = Boolean.TRUE;
    }

    public final void appendParam(StringBuilder builder, String s, String s2) {
        // A key that also appears in extraParams is skipped here, so the value from extraParams,
        // appended later, is the only one sent. Values added here are not URL-encoded.
        if (!this.extraParams.keySet().contains(s)) {
            UrlBuilder.append(builder, "&", s, "=", s2);
        }
    }

    public final String buildUrl() {
        // customUrl must not be null. A non-empty value is used exactly as given, with no
        // parameters added, and it also switches result handling to the plain "data" string path.
        if (customUrl.length() > 0) {
            return customUrl;
        }
        StringBuilder urlSb = new StringBuilder();

        // Translation picks its host from envType and sends the language as "from".
        if (translate) {
            if (EnvType.PRODUCTION == config.envType) {
                urlSb.append("wss://api-gateway.example/ws/service/api/LgSpeech_translate");
            } else {
                urlSb.append("wss://api-gateway-beta.example/ws/service/api/LgSpeech_translate");
            }
            urlSb.append("?sid=NAN&hotFlag=true");
            appendParam(urlSb, "from", language);
        } else {
            // The setting "itravel.speech.server" (e.g. ws://127.0.0.1:PORT) replaces the envType
            // host.
            String server = System.getProperty("itravel.speech.server");
            if (server != null) {
                urlSb.append(server).append("/ws/service/api/LgSpeech_recognition");
            } else if (EnvType.PRODUCTION == config.envType) {
                urlSb.append("wss://api-gateway.example/ws/service/api/LgSpeech_recognition");
            } else {
                urlSb.append("wss://api-gateway-beta.example/ws/service/api/LgSpeech_recognition");
            }
            urlSb.append("?sid=NAN&hotFlag=true");
            // Recognition always sends fixed codec and bitrate values and the language as "lang".
            urlSb.append("&codec=pcm_s16le&bitrate=16000");
            appendParam(urlSb, "lang", language);
        }
        StringBuilder urlWithRequiredParams = new StringBuilder(urlSb);
        appendParam(urlWithRequiredParams, "appId", config.appId);
        appendParam(urlWithRequiredParams, "userId", config.userId);
        // The VAD silence settings travel as query parameters.
        appendParam(urlWithRequiredParams, "bos", String.valueOf(vadConfig.bos)); // 前向时间（静默）
        appendParam(urlWithRequiredParams, "eos", String.valueOf(vadConfig.eos)); // 后向静默时间（静默）

        // Keys and values are URL-encoded as UTF-8. For example, {"a b":"x&y"} appends
        // "&a+b=x%26y". If encoding fails, the unencoded text is used.
        for (String key : extraParams.keySet()) {
            urlWithRequiredParams.append("&");
            String keyEncode = key;
            try {
                keyEncode = URLEncoder.encode(key, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error(logTag, e);
            }

            urlWithRequiredParams.append(keyEncode);
            urlWithRequiredParams.append("=");

            String value = extraParams.get(key);
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error(logTag, e);
            }

            urlWithRequiredParams.append(value);
        }
        return urlWithRequiredParams.toString();
    }

    public class WebSocketClient extends org.java_websocket.client.WebSocketClient {
        public WebSocketClient(URI url, Map<String, String> headers) {
            // No extensions, one empty subprotocol, no frame-size limit, and a 5000 ms connect
            // timeout.
            super(url, new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("")), Integer.MAX_VALUE), headers, 5000);
        }

        /**
         * Written in onClose on the socket thread and read by the handler thread, so it is
         * volatile.
         */
        public volatile int closeCode = 0;

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            // Socket callbacks run on the library's own thread, not on the handler thread.
            observer.onHandshakeComplete(serverHandshake.getHttpStatus() == 101);
            Logger.info(logTag, LogMessageBuilder.create("onOpen() serverHandshake, httpStatus=").append(serverHandshake.getHttpStatus()).toString());
            // Only 101 Switching Protocols counts as connected; any other status leaves connected
            // false, so the later close is treated as a connect failure.
            if (serverHandshake.getHttpStatus() == 101) {
                status = Status.CONNECTED;
                connected = true;
                if (closeOnConnected) {
                    sendEndMessage();
                }
            } else {
                status = Status.ERROR;
            }
        }

        @Override
        public void onError(Exception ex) {
            Logger.info(logTag, "onError: " + ex);
            // Only errors whose text contains UnknownHostException are reported; other errors set
            // ERROR and wait for the close.
            sendMessage(handler.obtainMessage(1005, ex.toString()));
        }

        /**
         * Result messages (with "data") go through the handler; session replies and notices are
         * handled here at once, so the session id is known before the next frame is sent.
         */
        @Override
        public void onMessage(String txt) {
            Logger.debug(logTag, "onMessage: " + txt);
            try {
                JSONObject json = new JSONObject(txt);
                if (json.has("data")) {
                    // The parsed object is passed on, so the handler does not parse it again.
                    sendMessage(handler.obtainMessage(1003, json));
                } else {
                    handleServerResponse(txt, json);
                }
            } catch (JSONException e) {
                Logger.info(logTag, "onMessage: not json, ignored");
                Logger.error(logTag, e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger.info(logTag, LogMessageBuilder.create("onClose: code=").append(code).append(", reason=")
                    .append(reason).append(", remote=").append(remote).toString());
            closeCode = code;
            // A null reason becomes "", so the handler's msg.obj.toString() cannot throw.
            sendMessage(handler.obtainMessage(1004, reason == null ? "" : reason));
        }

        /**
         * A ready session that did not ask to end, and whose notice message contains the close
         * marker text, moves to WAIT_CLOSE with the queue cleared and notifies the VAD listener.
         * Otherwise the first reply with retCode 0 and a non-empty sessionId makes the session
         * READY. Any non-zero retCode fails with -54 when the message starts with the
         * parameter-error marker, or -2 otherwise, carrying the full reply text.
         */
        public final void handleServerResponse(String txt, JSONObject attributes) throws JSONException {
            String errMsg = "";
            if (attributes.has("message")) {
                errMsg = attributes.getString("message");
            }

            if (!closeOnConnected && isReady() && errMsg.contains("连接关闭")) {
                setStatusWaitClose(WebSocketDataSender.this, true);
                vadConfig.listener.onVad();
                return;
            }

            // Defaults to 1, so a reply without retCode is treated as a failure.
            int retCode = 1;
            if (attributes.has("retCode")) {
                retCode = attributes.getInt("retCode");
            }
            if (sessionId == null && attributes.has("sessionId")) {
                String sid = attributes.getString("sessionId");
                if (retCode == 0 && !StringUtils.isEmpty(sid)) {
                    sessionId = sid;
                    status = Status.READY;
                    observer.onFactoryConnected(true);
                    return;
                }
            }

            if (retCode != 0) {
                observer.onFactoryConnected(false);
                reportError(errMsg.startsWith("参数错误") ? ErrorInfo.parse(-54, txt) : ErrorInfo.parse(-2, txt));
            }
        }
    }

    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String errorMessage = "";
            switch (msg.what) {
                case 1002:
                    socketSendEnd();
                    break;
                case 1001:
                    if (isReady()) {
                        socketSendData((byte[]) msg.obj);
                    }
                    break;
                case 1003:
                    // Clearing first means each message replaces the partial sentence rather than
                    // adding to it.
                    progressiveResult.setLength(0);
                    JSONObject json = (JSONObject) msg.obj;
                    boolean success = true;
                    // With a custom URL, "data" is a plain string that replaces textResult, and
                    // channelSink is delivered whether or not translate is set.
                    if (customUrl.length() > 0) {
                        textResult.setLength(0);
                        progressiveResult.setLength(0);
                        try {
                            String data = json.getString("data");
                            textResult.append(data);
                        } catch (JSONException e) {
                            errorMessage = "parseDataMessageAsChannel failed";
                            success = false;
                        }
                        if (!success) {
                            Logger.info(logTag, errorMessage);
                        } else {
                            observer.onConvertResult(textResult.toString());
                            listener.onSuccess(channelSink);
                        }
                    } else {
                        try {
                            // Standard replies carry data.attributes.retCode: 0 is parsed, 1 is a
                            // failed sentence, and any other value fails with the server's
                            // message.
                            JSONObject data = json.getJSONObject("data");
                            JSONObject attributes = data.getJSONObject("attributes");

                            int retCode = attributes.getInt("retCode");
                            if (retCode == 0) {
                                success = parseResult(attributes);
                            } else if (retCode == 1) { // 一句话识别失败
                                success = false;
                                errorMessage = "one piece recognize failed!";
                            } else {
                                success = false;
                                errorMessage = attributes.getString("message");
                            }

                        } catch (Exception e) {
                            success = false;
                            errorMessage = e.getMessage();
                        }
                        // Result failures are only logged; the listener is not told and the
                        // session continues.
                        if (!success) {
                            Logger.info(logTag, "handleDataMessage failed!! errorMsg = " + errorMessage);
                        } else {
                            // The observer gets the finished text followed by the current partial
                            // sentence.
                            observer.onConvertResult(textResult.toString() + progressiveResult.toString());
                            if (translate) {
                                listener.onSuccess(channelSink);
                            } else {
                                listener.onSuccess(sentenceSink);
                            }
                        }
                    }
                    break;

                case 1004:
                    String message = msg.obj.toString();
                    Logger.info(logTag, "handleOnClose, message=" + message);

                    // If the handshake never succeeded, a reason beginning with the status-code
                    // text is parsed into an ErrorDetail. A gateway 403 maps to -51 and a 404 to
                    // -50, each given a readable message; any other code stays -2. Any other
                    // reason is reported as code 10.
                    if (!connected) {
                        if (message.startsWith("Invalid status code received")) {
                            int errCode = -2;
                            checkConfig();
                            ErrorDetail errorDetail = ErrorDetail.parse(message);
                            if (errorDetail.source == ErrorDetail.ErrorSource.GATEWAY_ROMA) {
                                if (errorDetail.code == 403) {
                                    errCode = -51;
                                } else if (errorDetail.code == 404) {
                                    errCode = -50;
                                } else {
                                    errCode = -2;
                                }
                                if (errCode != -2) {
                                    errorDetail.message = ErrorInfo.getReadableMessage(errCode);
                                }
                            }
                            ErrorInfo error = new ErrorInfo(errCode, errorDetail);
                            checkConfig();
                            reportError(error);
                        } else {
                            reportError(ErrorInfo.parse(10, message));
                        }
                    } else {
                        // A connection without a session id is a failure; otherwise the session
                        // completes, and a 1006 close code also notifies the VAD listener.
                        if (StringUtils.isEmpty(sessionId)) {
                            reportError(ErrorInfo.parse(-2, message));
                        } else {
                            observer.onClose();
                            if (client.closeCode == 1006) {
                                vadConfig.listener.onVad();
                            }
                            listener.onComplete();
                        }
                    }
                    // Every close ends the sender here: status IDLE, looper quit, and later posts
                    // are dropped.
                    status = Status.IDLE;
                    handlerThread.getLooper().quit();
                    threadQuit = Boolean.TRUE;
                    Logger.warn(logTag, "handlerThread quit, end of close");
                    break;

                case 1005:
                    status = Status.ERROR;
                    // Only an unknown-host error is reported; the close that follows finishes the
                    // sender.
                    String errMsg = msg.obj == null ? "" : msg.obj.toString();
                    if (errMsg.contains("UnknownHostException")) {
                        reportError(ErrorInfo.parse(-21, errMsg));
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    // Called from the socket thread for a server notice (clearQueue true) and from socketSendEnd
    // (false). Clearing removes every pending frame, result and end message.
    public static void setStatusWaitClose(WebSocketDataSender sender, boolean clearQueue) {
        sender.status = Status.WAIT_CLOSE;
        if (clearQueue) {
            // Checked before removal, since clearing also drops a pending close; a new
            // empty-reason close is then posted so the sender still finishes.
            boolean hasMessageNotSend = sender.handler.hasMessages(1004);
            Logger.info(sender.logTag, "setStatusWaitClose() clearMessageInQueue!");
            sender.handler.removeCallbacksAndMessages(null);
            if (hasMessageNotSend) {
                Logger.info(sender.logTag, "setStatusWaitClose() inClosing!");
                sender.sendMessage(sender.handler.obtainMessage(1004, ""));
            }
        }
    }
}
