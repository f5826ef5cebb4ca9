package com.example.lib_tencentvideo.entity;

import java.io.Serializable;

/**
 * A video found on the phone by TCVideoEditerMgr; duration is in milliseconds.
 */
public class TCVideoFileInfo implements Serializable {

    private long fileId;
    private String filePath;
    private String fileName;
    private String thumbPath;
    private long duration;
    private long size;
    private boolean isSelected;

    public TCVideoFileInfo() {
    }

    public TCVideoFileInfo(long fileId, String filePath, String fileName, long duration) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.duration = duration;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
