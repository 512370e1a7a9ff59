/*
 * Sends HTTP requests through the shared SCHttpChannel and turns their JSON replies into
 * SCBusinessResponse objects for subclasses and callers. sendRequest makes the module itself the
 * channel callback and files the caller's callback and request parameter under the returned
 * interact id. callback() takes both back out, parses the body with Gson, passes the result to the
 * subclass's handleResponseError or handleResponseSuccess hook, then posts the caller's callback
 * to the UI thread. Observers registered per notify id receive notifyAction posts.
 * SCFileUploadDecorator uploads a batch of files one after another and reports a single success or
 * failure at the end.
 */
package com.selsavan.scbusiness;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selsavan.scnetwork.SCHttpChannel;
import com.selsavan.scnetwork.SCUtils;
import com.selsavan.scnetwork.UiThreadExecutor;
import com.selsavan.scnetwork.business.SCHttpCallback;
import com.selsavan.scnetwork.business.SCHttpRequest;
import com.selsavan.scnetwork.business.SCHttpResponse;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.file.SCFileCallback;
import com.selsavan.scnetwork.file.SCFileEntity;
import com.selsavan.scnetwork.file.SCFileRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.HttpCallback;

public abstract class SCBaseModule implements SCHttpCallback {

    protected abstract SCFileRequest createFileUploadRequest(SCFileEntity scFileEntity);

    protected abstract void handleAllFileUploadSuccess(List<SCFileEntity> files, SCBusinessCallback callback, Map<String, String> extras);

    /**
     * The same for an upload batch started with an HttpCallback.
     */
    protected void handleAllFileUploadSuccess(List<SCFileEntity> files, HttpCallback callback, Map<String, String> extras) {
    }

    protected abstract boolean handleFileUploadResult(SCFileEntity scFileEntity, String result);

    protected abstract void handleResponseError(String url , SCBusinessResponse scBusinessResponse);

    protected abstract void handleResponseSuccess(String url , Map<String, Object> response , SCBusinessResponse scBusinessResponse);

    /**
     * Starts empty until setBaseUrl assigns it.
     */
    protected String SC_BASE_URL = "";
    /**
     * Compared with equals against parsed values, so only the JSON string "0" matches.
     */
    private static final String RESULT_CODE_SUCCESS = "0";

    /**
     * Both maps hold an entry from sendRequest until callback or cancelRequest removes it.
     */
    private Map<String , SCBusinessCallback> mCallbacks = new ConcurrentHashMap<>();
    private Map<String , Object> mRequestParams = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so every access goes through the synchronized observer methods.
     */
    private Map<String , List<SCBusinessObserver>> mObservers = new HashMap<>();
    /**
     * Copy-on-write, so the decorator can loop over it without taking the module's lock.
     */
    private List<SCFileNotify> mFileObservers = new CopyOnWriteArrayList<>();

    public void setBaseUrl(String baseUrl){
        SC_BASE_URL  = baseUrl;
        SCUtils.log(SC_BASE_URL);
    }

    /**
     * The returned id is the handle for cancelRequest and the key under which callback() later
     * finds this request's callback and parameter.
     */
    protected String sendRequest(String url,String body,int timeoutSeconds,boolean delay,Object requestParam,List<Pair<String,String>> headers,SCBusinessCallback callback){
        SCHttpRequest httpRequest = new SCHttpRequest(url,body,delay ,timeoutSeconds);
        httpRequest.setHeaders(headers);
        String interactId =  SCHttpChannel.sharedInstance().sendRequest(httpRequest,this);
        add(interactId,requestParam,callback);
        return interactId;
    }


    /**
     * Nulls are skipped because ConcurrentHashMap rejects null values.
     */
    private void add(String interactId,Object requestParam,SCBusinessCallback callback){
        if (callback != null){
            mCallbacks.put(interactId,callback);
        }
        if(requestParam != null){
            mRequestParams.put(interactId,requestParam);
        }
    }

    /**
     * Removing rather than reading means a second reply for the same id finds no callback.
     */
    private SCBusinessCallback getCallback(String interactId){
       return mCallbacks.remove(interactId);
    }


    private Object getRequestParam(String interactId){
        return mRequestParams.remove(interactId);
    }

    /**
     * Dropping both entries means a reply that still arrives afterwards reaches the hooks but not
     * the caller.
     */
    protected void cancelRequest(String interactId){
        if (TextUtils.isEmpty(interactId)) return ;
        mRequestParams.remove(interactId);
        mCallbacks.remove(interactId);
        SCHttpChannel.sharedInstance().cancelRequest(interactId);
    }
    /// SCHttpCallback start

    @Override
    public void callback(String interactId, SCHttpResponse scHttpResponse) {
        // Without an id nothing can be looked up, so neither the hooks nor the caller are called.
        if (TextUtils.isEmpty(interactId)){
            return ;
        }
        SCBusinessCallback callback = getCallback(interactId);
        Object reqParam = getRequestParam(interactId);
        SCBusinessResponse rsp = new SCBusinessResponse();
        // The transport's description is kept unless an error path below replaces it.
        rsp.setErrorDesc(scHttpResponse.getErrorDesc());
        rsp.setRequestParam(reqParam);
        rsp.setInteractId(interactId);
        if (!TextUtils.isEmpty(scHttpResponse.getResponseBody())){
            Map<String, Object> responseAll = new HashMap<>();
            try {
                Gson gson = new Gson();
                // With a raw Map target, Gson yields strings, Doubles, lists and nested maps; a
                // body of "null" gives a null map, which responseError treats as an error.
                responseAll = gson.fromJson(scHttpResponse.getResponseBody(), responseAll.getClass());
                if (responseError(responseAll)){
                    rsp.setErrorDesc(errorDescription(responseAll, rsp));
                    rsp.setResponseObject(scHttpResponse.getResponseBody());
                    rsp.code = errorCode(responseAll);
                    handleResponseError(scHttpResponse.getUrl(), rsp);
                }else {
                    // code is left null here, which is what marks a successful response.
                    handleResponseSuccess(scHttpResponse.getUrl(),responseAll,rsp);
                }

            }catch (JsonSyntaxException e){
                Context context = SCUtils.globalContext();
                rsp.setErrorDesc(context != null ? context.getString(com.selsavan.scnetwork.R.string.scnetwork_error_remote) : "服务暂不可用，请稍后再试");
                rsp.code = "-1";
                handleResponseError(scHttpResponse.getUrl(), rsp);
            }
        }else {
            // An empty body keeps the transport's description and is reported as a network error.
            rsp.code = "-1";
            handleResponseError(scHttpResponse.getUrl(), rsp);
        }

        // The hooks above run on the current thread first, so any changes they make to rsp are
        // visible to the caller's callback.
        if(callback != null){
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(rsp);
                }
            }, 0L);
        }
    }

    /// SCHttpCallback end


    // inner private methods start

    // The response counts as an error only when none of the known result-code keys reports success
    private boolean responseError(Map<String, Object> responseAll){
        if (responseAll == null) {
            return true;
        }
        // Example: {"ret":"5","code":"0"} makes rcIsError false, so it is a success; {"ret":0}
        // parses 0 as Double 0.0, which is not "0", so it is an error.
        boolean retIsError = !RESULT_CODE_SUCCESS.equals(responseAll.get("ret")) && !RESULT_CODE_SUCCESS.equals(responseAll.get("ResultCode"));
        boolean rcIsError = !RESULT_CODE_SUCCESS.equals(responseAll.get("RC")) && !RESULT_CODE_SUCCESS.equals(responseAll.get("code"));
        boolean resultCodeIsError = !RESULT_CODE_SUCCESS.equals(responseAll.get("resultCode"));
        return retIsError && rcIsError && resultCodeIsError;
    }

    private String errorCode(Map<String, Object> responseAll) {
        if (responseAll == null){
            return "-1";
        }
        // Takes the first non-empty value in the order ret, ResultCode, RC, code, resultCode; a
        // numeric {"ret":5} yields "5.0".
        String code = toStr(responseAll.get("ret"));
        if (TextUtils.isEmpty(code)) {
            code = toStr(responseAll.get("ResultCode"));
        }
        if (TextUtils.isEmpty(code)) {
            code = toStr(responseAll.get("RC"));
        }
        if (TextUtils.isEmpty(code)) {
            code = toStr(responseAll.get("code"));
        }
        if (TextUtils.isEmpty(code)) {
            code = toStr(responseAll.get("resultCode"));
        }
        if(TextUtils.isEmpty(code)){
            code = "-1";
        }
        return code;
    }

    private String errorDescription(Map<String, Object> responseAll, SCBusinessResponse scBusinessResponse) {
        if (responseAll == null){
            return scBusinessResponse.getErrorDesc();
        }
        String description = "";
        // The first key present wins even if its value is empty. For example,
        // {"msg":"","message":"x"} falls through to the default text rather than "x".
        if (responseAll.containsKey("msg")) {
            description = toStr(responseAll.get("msg"));
        } else if (responseAll.containsKey("message")) {
            description = toStr(responseAll.get("message"));
        } else if (responseAll.containsKey("D")) {
            description = toStr(responseAll.get("D"));
        } else if (responseAll.containsKey("description")) {
            description = toStr(responseAll.get("description"));
        } else {
            description = toStr(responseAll.get("Description"));
        }
        if(TextUtils.isEmpty(description)){
            description = "系统繁忙，请稍后再试。";
        }
        return description;
    }


    // inner private methods end


    // 消息监听

     public synchronized void registObserver(String notifyId ,SCBusinessObserver observer){
        // Lists are created per id on first use; registering the same observer again under one id
        // is ignored, but it may sit under several ids.
        List<SCBusinessObserver> observers = mObservers.get(notifyId);
        if (observers == null){
            observers = new CopyOnWriteArrayList<>();
            mObservers.put(notifyId,observers);
        }

        if (!observers.contains(observer)){
            observers.add(observer);
        }

    }

    public synchronized void unRegistObserver(SCBusinessObserver observer){
         // Removes the observer from every id; emptied lists stay in the map.
         for(String notifyId:mObservers.keySet()){
             List<SCBusinessObserver> observers = mObservers.get(notifyId);
             if (observers != null){
                 observers.remove(observer);
             }
         }
    }

    /**
     * Returns the stored list itself, copy-on-write so a loop over it is not disturbed by observers
     * (un)registering meanwhile. An unknown id gets a fresh empty list, so callers need no null
     * check.
     */
    private synchronized List<SCBusinessObserver> getObservers(String notifyId){
         List<SCBusinessObserver> observers = mObservers.get(notifyId);
         return observers == null ? new ArrayList<>() : observers;
    }

    /**
     * Registering the same listener twice is ignored.
     */
    public synchronized void registFileObserver(SCFileNotify fileNotify){
        if(!mFileObservers.contains(fileNotify)){
            mFileObservers.add(fileNotify);
        }
    }

    public synchronized void unregistFileObserver(SCFileNotify fileNotify){
        mFileObservers.remove(fileNotify);
    }

    /**
     * The observer list is read when the posted task runs, not when notifyAction is called, and
     * each observer gets its own SCBusinessNotify.
     */
    protected void notifyAction(String notifyId,Object notifyObject,String errorDesc){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                for (SCBusinessObserver observer : getObservers(notifyId)){
                    observer.onNotify(new SCBusinessNotify(notifyId, notifyObject, errorDesc));
                }
            }
        }, 0L);
    }

    public abstract void clear();
    // 消息监听 end


    //SC_FILE_MANAGER start

    public class SCFileUploadDecorator implements SCFileCallback {

        /**
         * The HttpCallback constructor leaves mCallback null, so fail() and the final success
         * report go to whichever callback was supplied.
         */
        private SCBusinessCallback mCallback;
        private HttpCallback mHttpCallback;
        private Map<String,String> mExtras;
        private List<SCFileEntity> mFiles;
        /**
         * Its size is the index of the next file in mFiles to upload, so files go strictly in list
         * order.
         */
        private List<String> mUploadedFiles;

        /**
         * Keeps the caller's list itself; files must be non-null.
         */
        public SCFileUploadDecorator(List<SCFileEntity> files,SCBusinessCallback callback , Map<String,String> extras){
            this.mFiles = files;
            this.mCallback = callback;
            this.mExtras = extras;
            mUploadedFiles = new ArrayList<>(files.size());
        }

        public SCFileUploadDecorator(List<SCFileEntity> files, HttpCallback callback, Map<String,String> extras){
            // The cast selects this class's SCBusinessCallback constructor for the null argument.
            this(files, (SCBusinessCallback) null, extras);
            this.mHttpCallback = callback;
        }

        /**
         * Forwarded on the calling thread, without posting to the UI thread.
         */
        @Override
        public void onProgress(String path,int progress) {
            for (SCFileNotify notify: mFileObservers){
                notify.notifyProgress(path,progress);
            }
        }

        @Override
        public void onResult(String path,boolean success,String msg){
            // File listeners learn the result before it is checked against the batch.
            for (SCFileNotify notify: mFileObservers){
                notify.notifyResult(path,success);
            }

            // A path that matches no entry in mFiles counts as a failure and ends the batch.
            SCFileEntity scFileEntity = getFile(path);
            if(!success || scFileEntity == null){
                fail();
                return ;
            }
            // The path is counted before the subclass checks the reply, but a rejection still ends
            // the batch through fail().
            mUploadedFiles.add(scFileEntity.getFilePath());
            if(handleFileUploadResult(scFileEntity,msg)){
                // Example: with 3 files, the third accepted result makes 3 == 3. The batch then
                // finishes through the HttpCallback overload if one was given, and otherwise
                // through the SCBusinessCallback overload.
                if(mUploadedFiles.size() == mFiles.size() && mHttpCallback != null){
                    handleAllFileUploadSuccess(mFiles,mHttpCallback,mExtras);
                }else if(mUploadedFiles.size() == mFiles.size()){
                    handleAllFileUploadSuccess(mFiles,mCallback,mExtras);
                }else {
                    // 递归上传
                    uploadFile();
                }
            }else {
                fail();
            }

        }

        /**
         * Call once to start a batch; each accepted result calls it again for the next file. An
         * empty file list makes get(0) throw IndexOutOfBoundsException.
         */
        public void uploadFile(){
            SCFileRequest req = createFileUploadRequest(mFiles.get(mUploadedFiles.size()));
            SCHttpChannel.sharedInstance().uploadFile(req, this);
        }

        /**
         * Reports code "-1000" on the UI thread, which keeps upload failures apart from the "-1"
         * network code.
         */
        private void fail(){
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null){
                        SCBusinessResponse rsp = new SCBusinessResponse() ;
                        rsp.code = "-1000";
                        Context context = SCUtils.globalContext();
                        rsp.setErrorDesc(context != null ? context.getString(R.string.scbusiness_error_upload_file) : String.valueOf(R.string.scbusiness_error_upload_file));
                        mCallback.onResponse(rsp);
                    }
                    if (mHttpCallback != null){
                        Context context = SCUtils.globalContext();
                        mHttpCallback.callback(YBBusinessResponse.build("-1000", context != null ? context.getString(R.string.scbusiness_error_upload_file) : String.valueOf(R.string.scbusiness_error_upload_file)));
                    }
                }
            }, 0L);
        }

        /**
         * Returns the first entry whose path equals the reported one, or null.
         */
        private SCFileEntity getFile(String filePath){
            for(SCFileEntity fileEntity :mFiles){
                if (fileEntity.getFilePath().equals(filePath)){
                    return fileEntity;
                }
            }
            return null;
        }

    }

    // SCFileManager End


    // 通用
    public SCBaseModule (){

    }

    /**
     * Null becomes "", so callers can test with TextUtils.isEmpty; a Double 5 becomes "5.0".
     */
    protected String toStr(Object object){
        if (object == null){
            return "";
        }
        return String.valueOf(object);
    }
    /**
     * Dots are removed only for the digit check, so "12.7" passes and truncates to 12, while "-3"
     * fails the check and gives 0.
     */
    protected int toInt(Object object){
        if (object == null || TextUtils.isEmpty(object.toString()) || !TextUtils.isDigitsOnly(object.toString().replace(".", ""))){
            return 0;
        }

        return (int) Double.parseDouble(object.toString());
    }

}
