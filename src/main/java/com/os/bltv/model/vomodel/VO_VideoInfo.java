/*
 * Carries one list row for a video or an episode as plain properties, and nothing is computed
 * here. Every field is boxed, so each reads null until set.
 */
package com.os.bltv.model.vomodel;

/**
 * A video, or a season episode (epid > 0, kid = season id), as the video lists show it. The
 * stat fields hold display text.
 */
public class VO_VideoInfo {
    private Long aid;
    private Long cid;
    private String bvid;
    private String title;
    private String pic;
    private String upName;
    /**
     * upId is a String even though aid, cid, epid, kid and oid are Longs.
     */
    private String upId;
    /**
     * statPlay and statDanmaku keep whatever formatting was applied when they were filled, so
     * comparing them as numbers needs parsing first.
     */
    private String statPlay;
    private String statDanmaku;
    /**
     * createTime is text as well, not a timestamp.
     */
    private String createTime;
    private String badge;
    private String desc;
    /**
     * Because epid is boxed, test it for null before comparing it with 0; otherwise unboxing
     * throws.
     */
    private Long epid;
    private Long kid;
    private Long oid;
    /**
     * type and isVip are Integers whose allowed values are not fixed in this class.
     */
    private Integer type;
    private Integer isVip;

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getBvid() {
        return bvid;
    }

    public void setBvid(String bvid) {
        this.bvid = bvid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUpName() {
        return upName;
    }

    public void setUpName(String upName) {
        this.upName = upName;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getStatPlay() {
        return statPlay;
    }

    public void setStatPlay(String statPlay) {
        this.statPlay = statPlay;
    }

    public String getStatDanmaku() {
        return statDanmaku;
    }

    public void setStatDanmaku(String statDanmaku) {
        this.statDanmaku = statDanmaku;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getEpid() {
        return epid;
    }

    public void setEpid(Long epid) {
        this.epid = epid;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }
}
