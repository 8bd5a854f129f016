/*
 * Describes one quality level of a video for playback, holding its descriptive fields and a
 * BO_VideoSourceURL with the matching dash tracks. All values are plain properties set from
 * outside, and nothing here derives or checks them.
 */
package com.os.bltv.model.bomodel;

import java.util.List;

/**
 * One playable quality of a video: its tracks, codecs and the dash duration in seconds.
 */
public class BO_VideoSource {
    private Integer quality;
    private String description;
    private String format;
    /**
     * This is null until set, unlike the two track lists inside sources, which start empty.
     */
    private List<String> codecs;
    private Long duration;
    /**
     * Boxed like the other numbers, so a source not yet filled reads null here rather than 0.
     */
    private Double minBufferTime;
    private BO_VideoSourceURL sources;

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List<String> getCodecs() {
        return codecs;
    }

    public void setCodecs(List<String> codecs) {
        this.codecs = codecs;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Double getMinBufferTime() {
        return minBufferTime;
    }

    public void setMinBufferTime(Double minBufferTime) {
        this.minBufferTime = minBufferTime;
    }

    public BO_VideoSourceURL getSources() {
        return sources;
    }

    public void setSources(BO_VideoSourceURL sources) {
        this.sources = sources;
    }
}
