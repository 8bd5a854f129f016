package com.os.bltv.model.dtomodel;

/**
 * A byte range of a media file to load, both ends inclusive.
 */
public class DTO_BILI_LoadMedia {
    private String url;
    private long startByte;
    private long endByte;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartByte() {
        return startByte;
    }

    public void setStartByte(long startByte) {
        this.startByte = startByte;
    }

    public long getEndByte() {
        return endByte;
    }

    public void setEndByte(long endByte) {
        this.endByte = endByte;
    }
}
