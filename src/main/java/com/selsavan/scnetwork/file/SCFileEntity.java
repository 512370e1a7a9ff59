/*
 * Describes one media file for upload or display: local name and path, remote URL, type, duration
 * and storage metadata. displayUrl prefers a local file that exists and is non-empty. Otherwise it
 * returns the remote URL, or a "_small" variant of it. getGroupName falls back to a name chosen by
 * the encrypt flag when no group name was set.
 */
package com.selsavan.scnetwork.file;

import android.text.TextUtils;

import java.io.File;

import unnamed.Logger;

public class SCFileEntity {
    private String mFileName;
    private String mFilePath;
    private String mFileRemoteUrl;
    private int mDuration;
    /**
     * Defaults to PICTURE. There is no setter, so a no-argument instance always keeps this type.
     */
    private TYPE mType = TYPE.PICTURE;
    private String accessUrl;

    private boolean encrypt;

    private String groupName;

    private String timestamp;

    private String memberId;

    private String sourceType;

    public String displayUrl(boolean isSmall) {
        //存在本地图片
        String filePath = getFilePath();
        // File.length() returns 0 for a path that does not exist, so this single test rejects both
        // a missing file and an empty file.
        boolean exists = !TextUtils.isEmpty(filePath) && new File(filePath).length() > 0;
        if (exists) {
            return getFilePath();
        }

        if (!isSmall) {
            return getFileRemoteUrl();
        } else {
            int index = getFileRemoteUrl().lastIndexOf(".");
            // Only a dot in the last path segment starts an extension, not one in the host.
            if (index > getFileRemoteUrl().lastIndexOf("/")) {
                // .jpg
                String suffix = getFileRemoteUrl().substring(index);
                // Inserts the marker before the extension. For a URL ending in /a/xxx222.png, the
                // last dot comes after the last slash, so suffix is ".png" and small is
                // "_small.png".
                String small = "_small" + suffix;
                // xxx222_small.jpg
                return getFileRemoteUrl().replace(suffix, small);
            } else {
                // With no dot after the last slash, as in a path ending "/img", there is no
                // extension, so the full-size URL is returned.
                return getFileRemoteUrl();
            }
        }
    }

    /**
     * Sets only the local side. The remote URL, duration and storage metadata stay unset until
     * their setters run.
     */
    public SCFileEntity(TYPE type, String name, String path) {
        this.mType = type;
        this.mFileName = name;
        this.mFilePath = path;
    }

    public SCFileEntity() {
        Logger.log("LogUtils", "nothing");
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFileRemoteUrl() {
        return mFileRemoteUrl;
    }

    public void setFileRemoteUrl(String remoteUrl) {
        this.mFileRemoteUrl = remoteUrl;
    }

    public TYPE getType() {
        return mType;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getGroupName() {
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        }
        // A non-empty explicit name wins. Otherwise encrypted files map to "private" and all
        // others to "itravel".
        return isEncrypt() ? "private" : "itravel";
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public enum TYPE {
        PICTURE, AUDIO, VIDEO;
    }
}
