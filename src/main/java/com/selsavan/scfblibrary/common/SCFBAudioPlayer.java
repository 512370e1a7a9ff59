/*
 * Plays one audio clip at a time through a single shared MediaPlayer and reports its start and end
 * to a delegate. playAudio stops whatever is loaded and builds a new player. Its prepared listener
 * starts playback and fires onPlayStart, and its completion listener calls stopAudio, which
 * releases the player and fires onPlayComplete. An HTTP URL with a "filename" query parameter is
 * cached in the app files directory: a cached file plays at once, and a missing one is downloaded
 * and played only if that request is still current. mPlayer, mPath and mDelegate are shared by
 * every caller of the single instance.
 */
package com.selsavan.scfblibrary.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.selsavan.scnetwork.SCHttpChannel;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;
import com.selsavan.scnetwork.file.SCFileCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Headers;

/**
 ** 音频播放器
 **/
public class SCFBAudioPlayer {

    /**
     * Created when the class loads; sharedInstance hands out this same object on every call.
     */
    private static SCFBAudioPlayer sInstance = new SCFBAudioPlayer();
    /**
     * 获取单例对象
     */
    public static SCFBAudioPlayer sharedInstance() {
        return sInstance;
    }

    /**
     * Null when nothing is loaded; stopAudio releases the player and sets this back to null.
     */
    private MediaPlayer mPlayer;
    /**
     * Last requested URL or path; stopAudio does not clear it, so onPlayComplete still receives
     * the clip that ended.
     */
    private String mPath;

    private SCFBPlayerDelegate mDelegate;
    public interface SCFBPlayerDelegate {

        /**
         * 播放开始
         */
        void onPlayStart(String url);
        /**
         * 播放完成
         */
        void onPlayComplete(String url);
    }

    SCFBAudioPlayer() { Log.i("LogUtils", "nothing"); }

    /**
     * 是否正在播放
     * @param url 音频地址
     */
    public boolean isPlaying(String url) { return mPlayer != null && mPlayer.isPlaying() && mPath.equals(url); }

    /**
     * 播放音频
     * @param url           音频地址
     * @param delegate      播放结果代理类
     * @param context       上下文
     */
    public void playAudio(String url, SCFBPlayerDelegate delegate, Context context) {
        // Calling playAudio again with the URL that is playing acts as a toggle: the clip stops
        // and nothing restarts.
        if (mPlayer != null && mPlayer.isPlaying()) {
            stopAudio();
            if (url.equals(mPath)) { return; }
        }
        // Also releases a player that is still preparing or waiting on a download; after the stop
        // above mPlayer is null and this does nothing.
        stopAudio();
        // Replaced only after the stops above, so a clip stopped here is reported to the delegate
        // that asked for it.
        mDelegate = delegate;
        mPlayer = new MediaPlayer();
        // prepareAsync in playLocal leads here, so playback and onPlayStart both wait until the
        // data source is ready.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                callbackBegin();
            }
        });
        // A finished clip goes through the same release path as a manual stop, so onPlayComplete
        // fires in both cases.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) { stopAudio(); }
        });
        doPlay(url, context);
    }

    /**
     * 播放音频
     * @param url           音频地址
     * @param context       上下文
     */
    private void doPlay(String url, Context context) {
        // Any URL that starts with "http", "https" included, takes the cache or download route;
        // everything else is given to the player as a local path.
        if (url.startsWith("http")) {
            doPlayHttp(url, context);
        } else {
            playLocal(url);
            mPath = url;
        }
    }
    /**
     * 播放网络音频
     * @param url           音频地址
     * @param context       上下文
     */
    private void doPlayHttp(String url, Context context) {
        // A query of filename=voice.amr maps to <filesDir>/voice.amr.
        String filename = Uri.parse(url).getQueryParameter("filename");
        File cache = filename != null ? new File(context.getFilesDir().getAbsolutePath(), filename) : null;
        // Names such as "../x" resolve outside filesDir and fail this check; those URLs, and URLs
        // without the parameter, are streamed straight from the URL.
        if (cache != null && isInsideDirectory(context.getFilesDir(), cache)) {
            if (cache.exists()) {
                playLocal(cache.getAbsolutePath());
                mPath = url;
            } else {
                // mPath holds the URL while the download runs too; the download result plays only
                // on the player that asked for it.
                mPath = url;
                // The download request sends the dispatcher's bearer token and an api-type of
                // service.
                Headers headers = new Headers.Builder()
                        .add("Authorization", "Bearer " + YBHttpDispatcher.INSTANCE.getToken())
                        .add("api-type", "service")
                        .build();
                downloadFile(headers, cache, url);
            }
        } else {
            playLocal(url);
            mPath = url;
        }
    }
    /**
     * 判断文件是否位于指定目录内
     * @param dir       目录
     * @param file      文件
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The added separator keeps a sibling such as "files2" from counting as inside
            // "files"; canonical paths also resolve ".." and symlinks first.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // An unresolvable path counts as outside, so the URL is streamed rather than cached.
            return false;
        }
    }
    /**
     * 下载音频
     * @param headers   头信息
     * @param file      下载文件实体
     * @param url       下载地址
     */
    private void downloadFile(Headers headers, File file, String url) {
        // Captures the requesting player so onResult can tell whether a stop or a newer playAudio
        // has replaced it since.
        final MediaPlayer player = mPlayer;
        SCHttpChannel.sharedInstance().downloadFile(file.getAbsolutePath(), url, headers, new SCFileCallback() {
            @Override
            public void onProgress(String filepath, int progress) {
                // 下载进度回调
                Log.i(getClass().getSimpleName(), "onProgress: " + progress);
            }
            @Override
            public void onResult(String filepath, boolean success, String error) {
                // 下载结果回调
                if (success && url.equals(mPath) && mPlayer == player && !isPlaying(url)) {
                    playLocal(filepath);
                }
            }
        });
    }
    /**
     * 播放本地文件
     * @param url       音频地址
     */
    private void playLocal(String url) {
        // Only sets the source and starts async preparation; the prepared listener does the actual
        // start.
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure the error is reported and the player stays loaded with no source, so no
            // start callback follows.
            SCHttpChannel.sharedInstance().postException(e);
        }
    }

    /**
     * 停止播放声音
     */
    public void stopAudio() {
        // Returns early when nothing is loaded, so repeated calls fire onPlayComplete only once
        // per player.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) { mPlayer.stop(); }
            mPlayer.release();
            mPlayer = null;
            // Fires after mPlayer is cleared, so a delegate that calls isPlaying here gets false.
            callbackComplete();
        }
    }

    /**
     * 播放完成
     */
    private void callbackComplete() {
        if (mDelegate != null) { mDelegate.onPlayComplete(mPath); }
    }

    /**
     * 播放开始
     */
    private void callbackBegin() {
        if (mDelegate != null) { mDelegate.onPlayStart(mPath); }
    }
}
