package com.os.bltv.model.vomodel;

/**
 * A tag of a video.
 */
public class VO_VideoInfoTagItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
