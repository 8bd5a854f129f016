package com.os.bltv.model.bomodel;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The dash video tracks of one quality and the audio tracks that go with it.
 */
public class BO_VideoSourceURL {
    private List<JSONObject> video = new ArrayList<>();
    private List<JSONObject> audio = new ArrayList<>();

    public List<JSONObject> getVideo() {
        return video;
    }

    public void setVideo(List<JSONObject> video) {
        this.video = video;
    }

    public List<JSONObject> getAudio() {
        return audio;
    }

    public void setAudio(List<JSONObject> audio) {
        this.audio = audio;
    }
}
