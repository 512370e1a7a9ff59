/*
 * Runs a customer-feedback client on a shared singleton. After config sets the app ID, user ID and
 * VIP flag, each request method builds a JSON body from createCommonBody plus its own fields and
 * sends it through YBHttpDispatcher. Submissions with attachments go to SCFileUploadDecorator with
 * the prepared params; the upload hooks build each file request and record the returned remote
 * URL, and handleAllFileUploadSuccess then posts the feedback. Replies feed two caches, the
 * feedback list and the summary, and every change is announced through notifyAction under the two
 * notify IDs.
 */
package com.selsavan.scfbbusiness;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.selsavan.scbusiness.SCBaseModule;
import com.selsavan.scbusiness.SCBusinessCallback;
import com.selsavan.scbusiness.SCBusinessResponse;
import com.selsavan.scnetwork.SCHttpChannel;
import com.selsavan.scnetwork.UiThreadExecutor;
import com.selsavan.scnetwork.dispatch.MapResponse;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * 客服反馈互动
 */

public class SCFBModule extends SCBaseModule{

    /**
     * Paths appended to SC_BASE_URL for each call; SUBJECT_ID and TEXT_CONTENT are also keys in
     * both request bodies and server reply maps.
     */
    public static final String SCFB_URL_FEEDBACK = "/submitfeedback";
    public static final String SCFB_URL_UPLOAD_FILE = "/uploadfeedbackfile";
    public static final String SCFB_URL_NOTIFY = "/getfeedbacknotify";
    public static final String SCFB_URL_FEEDBACKS = "/getfeedbacklist";
    public static final String SCFB_URL_FEEDBACK_DETAIL = "/getfeedbackdetail";
    public static final String SUBJECT_ID = "subjectid";
    public static final String PIC_URL = "pic1url";
    public static final String TEXT_CONTENT = "textcontent";

    /**
     * NOTIFY_ID_FEEDBACK_CHANGED is always sent with null data, so listeners read mCacheAbstract
     * themselves; NOTIFY_ID_FEEDBACKS_CHANGED carries the cached list, or null plus the server
     * message when the list request fails.
     */
    public static String NOTIFY_ID_FEEDBACK_CHANGED = "NOTIFY_ID_FEEDBACK_CHANGED";//反馈摘要信息更新时的通知ID
    public static String NOTIFY_ID_FEEDBACKS_CHANGED = "NOTIFY_ID_FEEDBACKS_CHANGED";//客服的反馈列表更新时的通知ID

    /**
     * Null means the list was never loaded or was cleared; each list reply replaces it with a new
     * list, and a local submission inserts at index 0 so the newest entry comes first.
     */
    public List<SCFBEntity> mCacheFeedbacks;//反馈记录表
    /**
     * Stays null until a summary reply arrives; while it is set, getFeedbackNotify(false) sends
     * nothing.
     */
    public SCFBNotify mCacheAbstract;//反馈摘要信息

    public String mUserId = "";//业务方开发者的用户ID
    public String mAppId = "";//开发者为自己的app申请的appid
    public boolean mIsVip;//当前用户是不是VIP用户

    /**
     * Created eagerly, but the constructor is public and each instance keeps its own caches and
     * config.
     */
    public static final SCFBModule sInstance = new SCFBModule();
    public static SCFBModule sharedModule(){
        return sInstance;
    }

    public SCFBModule(){
        Log.i("LogUtils", "nothing");
    }


    //以下为设置数据，以及提供业务供调用的方法===================================================
    public void config(String userId, @NonNull String appid,  boolean isVip){
        // Must run before any request: while mAppId is empty, all four request methods return
        // without sending anything.
        mUserId = userId;
        mAppId = appid;
        mIsVip = isVip;
    }
    @Override
    public void clear() {
        // Nulling both caches makes the next submission reload them from the server instead of
        // patching them. Clearing the list first also empties the same list object that listeners
        // received through NOTIFY_ID_FEEDBACKS_CHANGED.
        if (mCacheAbstract != null){
            mCacheAbstract = null;
        }
        if (mCacheFeedbacks != null){
            mCacheFeedbacks.clear();
            mCacheFeedbacks = null;
        }
    }

    //提交用户反馈
    public void submitFeedback(@NonNull final List<SCFileEntity> attaches, final String clientMessage,
                               final String versionInfo, final String feedbackId, final HttpCallback callback){
        // Returns silently, without calling the callback, when no app ID is configured or there is
        // nothing to send, e.g. an empty attachment list and empty text.
        if (TextUtils.isEmpty(mAppId)  || (attaches.isEmpty() && TextUtils.isEmpty(clientMessage))){
            return;
        }
        // isvip is sent as "Y"/"N". subjectid is added only when replying to an existing feedback,
        // and its presence later stops handleSubmitFeedbackResponse from touching the caches.
        final Map<String, String> params = new HashMap<String, String>(){{
            put(TEXT_CONTENT, clientMessage);
            put("version", versionInfo);
            put("isvip", mIsVip ? "Y" : "N");
            if (!TextUtils.isEmpty(feedbackId)){
                put(SUBJECT_ID, feedbackId);
            }
        }};

        //有文件上传
        if (!attaches.isEmpty()){
            // Attachments are uploaded first, and the feedback itself is posted from
            // handleAllFileUploadSuccess once the files have remote URLs.
            new SCFileUploadDecorator(attaches, callback, params).uploadFile();
        }else {
            doSubmitFeedback(attaches, params, callback);
        }
    }

    //获取当前用户反馈列表
    public List<SCFBEntity> getFeedbackList(){
        // The return value is null on every path; the list arrives asynchronously through
        // NOTIFY_ID_FEEDBACKS_CHANGED.
        if (TextUtils.isEmpty(mAppId)){
            return null;
        }
        final String timeStamp = timestamp();
        String url = SC_BASE_URL + SCFB_URL_FEEDBACKS;
        // The list request carries only the common channelid, requesttime and opid fields.
        Map body = createCommonBody(timeStamp);
        String requestBody = new Gson().toJson(body, Map.class);

        HttpRequest request = new HttpRequest(url);
        request.setBody(requestBody);
        request.setHeaders(new ArrayList<Pair<String, String>>(){{
            add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
        }});
        request.setResponseClass(FeedbackListRsp.class);
        
        YBHttpDispatcher.INSTANCE.send(request, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                // On success the parsed rows rebuild the cache; on failure listeners get a null
                // list together with the server message.
                if (response.success()){
                    FeedbackListRsp rsp = (FeedbackListRsp) response;
                    handleGetFeedbackListResponse(rsp.getList(), rsp.getMessage());
                }else {
                    notifyAction(NOTIFY_ID_FEEDBACKS_CHANGED, null, response.getMessage());
                }
            }

            @Override
            public void callback(String jsonRsp) {

            }
        }, true, true);
        return null;
    }

    //获取当前用户反馈概览信息
    public void getFeedbackNotify(boolean refresh){
        if (TextUtils.isEmpty(mAppId)){
            return;
        }
        // A cached summary is reused unless refresh is true.
        if (mCacheAbstract == null || refresh) {
            final String timeStamp = timestamp();
            String url = SC_BASE_URL + SCFB_URL_NOTIFY;
            HashMap body = createCommonBody(timeStamp);
            String requestBody = new Gson().toJson(body, Map.class);

            HttpRequest request = new HttpRequest(url);
            request.setBody(requestBody);
            request.setHeaders(new ArrayList<Pair<String, String>>() {{
                add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
            }});
            request.setResponseClass(MapResponse.class);

            YBHttpDispatcher.INSTANCE.send(request, new HttpCallback() {
                @Override
                public void callback(YBBusinessResponse response) {
                    // A failed reply is dropped with no notification, so mCacheAbstract keeps its
                    // previous value, possibly null.
                    if (response.success()) {
                        MapResponse mapResponse = (MapResponse) response;
                        handleGetFeedbackNotifyResponse(mapResponse.getData());
                    }
                }

                @Override
                public void callback(String jsonRsp) {

                }
            }, true, true);
        }
    }

    //根据反馈ID获取详情
    public void getFeedbackDetail(@NonNull final String contentID, final HttpCallback callback){
        if (TextUtils.isEmpty(mAppId)){
            return;
        }
        final String timeStamp = timestamp();
        String url = SC_BASE_URL + SCFB_URL_FEEDBACK_DETAIL;
        Map body = createCommonBody(timeStamp);
        // The feedback thread to fetch is identified by subjectid.
        body.put(SUBJECT_ID, contentID);
        String requestBody = new Gson().toJson(body, Map.class);

        HttpRequest request = new HttpRequest(url);
        request.setBody(requestBody);
        request.setHeaders(new ArrayList<Pair<String, String>>() {{
            add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
        }});
        request.setResponseClass(FeedbackDetailRsp.class);

        YBHttpDispatcher.INSTANCE.send(request, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                // Every reply, failed or not, is passed on unparsed on the UI thread;
                // handleGetFeedbackDetailResponse is what turns it into contents and clears the
                // new-reply flag in the caches.
                if (callback != null){
                    callbackOnMainThread(callback, response);
                }
            }

            @Override
            public void callback(String jsonRsp) {

            }
        }, true, true);
    }








    @Override
    public SCFileRequest createFileUploadRequest(@NonNull SCFileEntity file) {
        // Each file upload sends the bearer token and api-type header directly, plus the common
        // fields as params, with a fresh timestamp taken per file.
        final String timeStamp = timestamp();
        String url = SC_BASE_URL + SCFB_URL_UPLOAD_FILE; //文件上传接口

        SCFileRequest request = new SCFileRequest();
        request.addHeader("Authorization", YBHttpDispatcher.INSTANCE.getBearerToken());
        request.addHeader("api-type", "service");
        request.setUrl(url);
        request.setFile(file);
        request.getParams().putAll(createCommonBody(timeStamp));

        return request;
    }

    @Override
    public boolean handleFileUploadResult(@NonNull SCFileEntity file, String jsonRsp) {
        // An empty reply counts as a failed upload.
        if (TextUtils.isEmpty(jsonRsp)){
            return false;
        }
        Gson gson = new Gson();
        Map<String , String > map;
        try {
            HashMap mapType = new HashMap<String, String>();
            map = gson.fromJson(jsonRsp, mapType.getClass());
        }catch (Exception e){
            // Unparseable JSON is reported to SCHttpChannel and counts as a failure.
            SCHttpChannel.sharedInstance().postException(e);
            return false;
        }

        // Success needs a non-empty "url" in the reply; it is stored on the file so putAttaches
        // can send it with the feedback.
        String remoteUrl = map.get("url");
        if (!TextUtils.isEmpty(remoteUrl)){
            file.setFileRemoteUrl(remoteUrl);
            return true;
        }
        return false;
    }

    @Override
    public void handleAllFileUploadSuccess(List<SCFileEntity> attaches, HttpCallback callback, Map<String, String> params) {
        // params is the map built in submitFeedback, and the entities now hold their remote URLs.
        doSubmitFeedback(attaches, params, callback);
    }

    // Feedback requests go through YBHttpDispatcher, and its uploads answer an HttpCallback, so
    // the SCHttpChannel request hooks and the SCBusinessCallback upload hook stay unused.
    @Override
    protected void handleAllFileUploadSuccess(List<SCFileEntity> attaches, SCBusinessCallback callback, Map<String, String> params) {
    }

    @Override
    protected void handleResponseError(String url, SCBusinessResponse response) {
    }

    @Override
    protected void handleResponseSuccess(String url, Map<String, Object> response, SCBusinessResponse scBusinessResponse) {
    }







    //================================================================================================



    private void doSubmitFeedback(final List<SCFileEntity> attaches, final Map<String, String> params, HttpCallback callback){
        // The common fields go into the same params map, so its requesttime is later read back by
        // handleSubmitFeedbackResponse as the submit time of the cached entry.
        params.putAll(createCommonBody(timestamp()));
        params.put("channeltype", "21");
        params.put("phonemodel", Build.MODEL);
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        // Attachments become voiceurl/voicetime and pic1url to pic4url entries in the body.
        putAttaches(attaches, params);
        String url = SC_BASE_URL + SCFB_URL_FEEDBACK;
        String requestBody = new Gson().toJson(params, Map.class);

        HttpRequest request = new HttpRequest(url);
        request.setBody(requestBody);
        request.setHeaders(new ArrayList<Pair<String, String>>(){{
            add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
        }});
        request.setResponseClass(FeedbackSubmitRsp.class);

        YBHttpDispatcher.INSTANCE.send(request, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                // Caches are updated only on success, before the caller's callback is queued; the
                // callback gets the response whether it succeeded or not.
                if (response.success()){
                    handleSubmitFeedbackResponse(response, params);
                }
                if (callback != null){
                    callbackOnMainThread(callback, response);
                }
            }

            @Override
            public void callback(String jsonRsp) {

            }
        }, true, true);
    }

    /**
     * Advances pic1url to pic2url, then pic3url, then pic4url, and stays at pic4url; any other key
     * is returned unchanged. With five pictures the fifth URL overwrites the fourth under pic4url.
     */
    private String nextPictureKey(String picUrl){
        String nextKey = picUrl;
        switch (picUrl){
            case "pic1url":
                nextKey = "pic2url";
                break;
            case "pic2url":
                nextKey = "pic3url";
                break;
            case "pic3url":
                nextKey = "pic4url";
                break;
            case "pic4url":
                nextKey = "pic4url";
                break;
        }
        return nextKey;
    }

    private void putAttaches(List<SCFileEntity> attaches, Map<String, String> params){
        // A null list adds nothing; types other than audio and picture are skipped.
        if (attaches == null){
            return;
        }

        String picKey = "pic1url";
        for (SCFileEntity entity : attaches){
            if (entity.getType() == SCFileEntity.TYPE.AUDIO) {
                // A second audio entry overwrites the first one's voiceurl and voicetime.
                params.put("voiceurl", entity.getFileRemoteUrl());
                params.put("voicetime", String.valueOf(entity.getDuration()));
            }else if (entity.getType() == SCFileEntity.TYPE.PICTURE){
                params.put(picKey, entity.getFileRemoteUrl());
                picKey = nextPictureKey(picKey);
            }
        }
    }

    private void handleSubmitFeedbackResponse(YBBusinessResponse response, final Map<String, String> params){
        //对已有反馈的追加回复，不更新缓存
        if (!TextUtils.isEmpty(params.get(SUBJECT_ID))){
            return;
        }
        //追加一个客服会话记录
        FeedbackSubmitRsp rsp = (FeedbackSubmitRsp) response;
        // The cast relies on doSubmitFeedback having set FeedbackSubmitRsp as the response class.
        String subjectId = rsp.getSubjectid();
        // Without a cached list the whole list is fetched, which should include the new thread;
        // otherwise a local entry is prepended, using requesttime as both submit and modify time
        // and the message text as its first words.
        if (mCacheFeedbacks == null){
            getFeedbackList();
        }else {
            SCFBEntity entity = new SCFBEntity();
            entity.setFeedbackId(subjectId);
            entity.setFeedbackSubmitTime(params.get("requesttime"));
            entity.setFeedbackModifyTime(entity.getFeedbackSubmitTime());
            entity.setFirstWord(params.get(TEXT_CONTENT));
            if (mCacheFeedbacks.isEmpty()) {
                mCacheFeedbacks.add(entity);
            }else {
                mCacheFeedbacks.add(0, entity);//新反馈排在第一条
            }
            notifyAction(NOTIFY_ID_FEEDBACKS_CHANGED, mCacheFeedbacks, null);//通知反馈列表已刷新
        }

        //摘要如果未初始化，先初始化，需要获取
        if (mCacheAbstract == null){
            // An absent summary is fetched; a cached one has its count raised by one for the new
            // thread.
            getFeedbackNotify(true);
        }else {
            mCacheAbstract.setFeedbackCount(mCacheAbstract.getFeedbackCount() + 1);
            notifyAction(NOTIFY_ID_FEEDBACK_CHANGED, null, null);
        }
    }

    private void handleGetFeedbackListResponse(List<Map<String, Object>> list, String message){
        // A null or empty reply still leaves an empty, non-null list, so later submissions patch
        // it instead of refetching.
        mCacheFeedbacks = new ArrayList<>();
        if (list != null && !list.isEmpty()){
            for (Map<String, Object> entityMap : list) {
                SCFBEntity entity = new SCFBEntity();
                entity.setFeedbackId(toStr(entityMap.get(SUBJECT_ID)));
                entity.setFeedbackSubmitTime(toStr(entityMap.get("submittime")));
                entity.setFeedbackModifyTime(toStr(entityMap.get("updatetime")));
                entity.setFirstWord(toStr(entityMap.get("contenttextfirst")));
                // Only the exact string "Y" marks a new reply.
                entity.setFeedbackHasNewReply("Y".equals(toStr(entityMap.get("hasnewreply"))));
                mCacheFeedbacks.add(entity);
            }
        }
        // The summary flag becomes true if any entry has a new reply; for entries marked "N" and
        // "Y" it is true. The summary is updated only if it was already loaded.
        boolean hasNewReply = false;
        for (SCFBEntity entity : mCacheFeedbacks){
            if (entity.isFeedbackHasNewReply()){
                hasNewReply = true;
                break;
            }
        }
        if (mCacheAbstract != null) {
            mCacheAbstract.setHasNewReply(hasNewReply);
            notifyAction(NOTIFY_ID_FEEDBACK_CHANGED, null, null);
        }
        notifyAction(NOTIFY_ID_FEEDBACKS_CHANGED, mCacheFeedbacks, message);
    }

    private void handleGetFeedbackNotifyResponse(Map<String, Object> map){
        mCacheAbstract = new SCFBNotify();
        Object newReply = map.get("hasnewreply");
        // The raw value equals "Y" only if it is the String "Y"; anything else, including a
        // missing key, gives false.
        mCacheAbstract.setHasNewReply("Y".equals(newReply));
        mCacheAbstract.setFeedbackCount(toInt(map.get("totalsubjectnum")));
        notifyAction(NOTIFY_ID_FEEDBACK_CHANGED, null, null);
    }


    /**
     * Expects the response that getFeedbackDetail passed to its callback, since the cast relies on
     * FeedbackDetailRsp. An empty content list returns null, not an empty list.
     */
    public List<SCFBContent> handleGetFeedbackDetailResponse(YBBusinessResponse response){
        FeedbackDetailRsp rsp = (FeedbackDetailRsp) response;
        List<Map<String, String>> contentlist = rsp.getSubmitcontentlist();
        if (contentlist.isEmpty()){
            return null;
        }
        List<SCFBContent> msgList = new ArrayList<>(contentlist.size());
        parseResponse(contentlist, msgList);

        // The thread ID is read from the first message, and caches are touched only if the list is
        // loaded.
        String contentID = contentlist.get(0).get(SUBJECT_ID);
        if (contentID != null){
            if (mCacheFeedbacks != null){
                updateCache(contentID);
            }
        }
        return  msgList;
    }

    private void updateCache(String feedbackid){
        boolean hasNewReply = false;
        // Clears the flag on the matching entry, notifying the list change, and in the same pass
        // recomputes the aggregate. With A and B both new, viewing A clears A, and the summary
        // stays true because of B.
        for (SCFBEntity entity : mCacheFeedbacks){
            if (entity.getFeedbackId().equals(feedbackid) && entity.isFeedbackHasNewReply()){
                entity.setFeedbackHasNewReply(false);
                notifyAction(NOTIFY_ID_FEEDBACKS_CHANGED, mCacheFeedbacks, null);
            }
            if (entity.isFeedbackHasNewReply()){
                hasNewReply = true;
            }
        }
        if (mCacheAbstract != null) {
            mCacheAbstract.setHasNewReply(hasNewReply);
            notifyAction(NOTIFY_ID_FEEDBACK_CHANGED, null, null);
        }
    }

    private void parseResponse(List<Map<String, String>> maps, List<SCFBContent> contents){
        for (Map<String, String> msgmap : maps){
            SCFBContent content = new SCFBContent();

            content.setContentId(toStr(msgmap.get("submitid")));
            // true marks messages whose sender is "C".
            content.setSender("C".equals(msgmap.get("sender")));
            content.setContentSubmitTime(toStr(msgmap.get("submittime")));
            content.setContentText(toStr(msgmap.get("textcontent")));

            //语音
            String voiceUrl = toStr(msgmap.get("voiceurl"));
            // Attachments are listed as voice first, then pictures in pic1url to pic4url order;
            // blank URLs are skipped.
            if (!TextUtils.isEmpty(voiceUrl)){
                SCFileEntity file = new SCFileEntity(SCFileEntity.TYPE.AUDIO, null, null);
                file.setFileRemoteUrl(voiceUrl);
                file.setDuration(toInt(msgmap.get("voicetime")));
                content.getContentAttaches().add(file);
            }

            parsePicture(content.getContentAttaches(), toStr(msgmap.get("pic1url")));
            parsePicture(content.getContentAttaches(), toStr(msgmap.get("pic2url")));
            parsePicture(content.getContentAttaches(), toStr(msgmap.get("pic3url")));
            parsePicture(content.getContentAttaches(), toStr(msgmap.get("pic4url")));

            contents.add(content);
        }
    }

    private void parsePicture(List<SCFileEntity> attaches, String picUrl){
        if (!TextUtils.isEmpty(picUrl)){
            SCFileEntity file = new SCFileEntity();
            file.setFileRemoteUrl(picUrl);
            attaches.add(file);
        }
    }

    private void callbackOnMainThread(final HttpCallback callback, final YBBusinessResponse response){
        // The response is handed over on the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                callback.callback(response);
            }
        }, 0L);
    }

    private String timestamp(){
        // Local time as 14 digits, year through seconds; a new formatter per call, since
        // SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    private HashMap<String, String> createCommonBody(final String timeStamp){
        // A new map is built on every call, so callers can add keys to it; mAppId and mUserId are
        // read at call time, so config changes take effect on the next request.
        return new HashMap<String, String>(){{
            put("channelid", mAppId);
            put("requesttime", timeStamp);
            put("opid", mUserId);
        }};
    }
}
