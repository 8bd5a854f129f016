/*
 * Holds display fields for one course entry as boxed properties with getters and setters only.
 * Every field is null until set, and no value is checked or derived here.
 */
package com.os.bltv.model.vomodel;

/**
 * A purchased course and how far it was watched.
 */
public class VO_Lesson {
    private Long id;
    private String title;
    private String subTitle;
    private String cover;
    /**
     * totalCount and updateInfo describe the course's episodes: one as a number, the other as free
     * text.
     */
    private Integer totalCount;
    private String updateInfo;
    /**
     * price and payStatus are Integers whose unit and codes are not fixed here; their meaning
     * comes from whatever fills them.
     */
    private Integer price;
    private Integer payStatus;
    /**
     * A boxed Boolean, so null (unknown) is distinct from false, and unboxing it in a condition
     * throws when it is null.
     */
    private Boolean expired;
    /**
     * The last watched episode is kept three ways: its id, its index as text, and lastEpTime, a
     * whole number within that episode.
     */
    private Integer lastEpId;
    private String lastEpIndex;
    private Integer lastEpTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Boolean getExpired() {
        return expired;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public Integer getLastEpId() {
        return lastEpId;
    }

    public void setLastEpId(Integer lastEpId) {
        this.lastEpId = lastEpId;
    }

    public String getLastEpIndex() {
        return lastEpIndex;
    }

    public void setLastEpIndex(String lastEpIndex) {
        this.lastEpIndex = lastEpIndex;
    }

    public Integer getLastEpTime() {
        return lastEpTime;
    }

    public void setLastEpTime(Integer lastEpTime) {
        this.lastEpTime = lastEpTime;
    }
}
