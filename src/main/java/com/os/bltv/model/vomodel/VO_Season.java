/*
 * Holds one season's details as a plain mutable bean: identifiers, titles, cover, area, style
 * tags, rating, stat counters and progress text. Every field starts as null and is only read and
 * written through its own getter and setter pair. There is no validation, no default and no
 * derived value, so callers fill it field by field in any order. Because all numbers are boxed
 * types, an unset value reads back as null rather than zero.
 */
package com.os.bltv.model.vomodel;

import java.util.List;

public class VO_Season {
    /**
     * Identifiers are boxed Long so a missing id stays null. Unboxing one into a primitive long
     * throws NullPointerException, so callers must check first.
     */
    private Long seasonId;
    private String title;
    private String seasonTypeName;
    private String areas;
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter hands back
     * that same object. A change made through either side therefore shows up in this bean and in
     * every other holder of the list.
     */
    private List<String> listStyle;
    /**
     * Kept as raw text, with no date parsing or format check here, so whatever string is set comes
     * back unchanged.
     */
    private String renewalTime;
    /**
     * A boxed Integer that stays null until set. Nothing here compares it with updateTo or
     * progress.
     */
    private Integer totalCount;
    private Long mdid;
    private String subTitle;
    private String cover;
    private String updateTo;
    private Integer seasonStatus;
    private String seasonTitle;
    private Long epId;

    public Long getEpId() {
        return epId;
    }

    public void setEpId(Long epId) {
        this.epId = epId;
    }

    public String getUpdateTo() {
        return updateTo;
    }

    public void setUpdateTo(String updateTo) {
        this.updateTo = updateTo;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    /**
     * The backing field is declared further down the class, which Java allows for instance fields.
     * Like the other counters, it is null until set.
     */
    public Integer getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

    /**
     * The score is stored as a String, so it is never rounded or compared as a number here. Code
     * that needs arithmetic must parse it itself and handle null or non-numeric text.
     */
    public String getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(String ratingScore) {
        this.ratingScore = ratingScore;
    }

    private Integer ratingCount;
    private String ratingScore;

    public Long getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Long seasonId) {
        this.seasonId = seasonId;
    }

    public Integer getSeasonStatus() {
        return seasonStatus;
    }

    public void setSeasonStatus(Integer seasonStatus) {
        this.seasonStatus = seasonStatus;
    }

    public String getSeasonTitle() {
        return seasonTitle;
    }

    public void setSeasonTitle(String seasonTitle) {
        this.seasonTitle = seasonTitle;
    }

    public Integer getStatCoin() {
        return statCoin;
    }

    public void setStatCoin(Integer statCoin) {
        this.statCoin = statCoin;
    }

    public Integer getStatDanmaku() {
        return statDanmaku;
    }

    public void setStatDanmaku(Integer statDanmaku) {
        this.statDanmaku = statDanmaku;
    }

    public Integer getStatFavorite() {
        return statFavorite;
    }

    public void setStatFavorite(Integer statFavorite) {
        this.statFavorite = statFavorite;
    }

    public Integer getStatFollow() {
        return statFollow;
    }

    public void setStatFollow(Integer statFollow) {
        this.statFollow = statFollow;
    }

    public Integer getStatLikes() {
        return statLikes;
    }

    public void setStatLikes(Integer statLikes) {
        this.statLikes = statLikes;
    }

    public Integer getStatReply() {
        return statReply;
    }

    public void setStatReply(Integer statReply) {
        this.statReply = statReply;
    }

    public Integer getStatSeriesFollow() {
        return statSeriesFollow;
    }

    public void setStatSeriesFollow(Integer statSeriesFollow) {
        this.statSeriesFollow = statSeriesFollow;
    }

    public Integer getStatSeriesView() {
        return statSeriesView;
    }

    public void setStatSeriesView(Integer statSeriesView) {
        this.statSeriesView = statSeriesView;
    }

    public Integer getStatView() {
        return statView;
    }

    public void setStatView(Integer statView) {
        this.statView = statView;
    }

    /**
     * Each stat counter is a boxed Integer that stays null until its setter runs. Code that sums
     * or formats them must check for null, since auto-unboxing null throws. Each value is bounded
     * by the int range, at most 2147483647.
     */
    private Integer statCoin;
    private Integer statDanmaku;
    private Integer statFavorite;
    private Integer statFollow;
    private Integer statLikes;
    private Integer statReply;
    private Integer statSeriesFollow;
    private Integer statSeriesView;
    private Integer statView;

    public List<String> getListStyle() {
        return listStyle;
    }

    public void setListStyle(List<String> listStyle) {
        this.listStyle = listStyle;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getSeasonTypeName() {
        return seasonTypeName;
    }

    public void setSeasonTypeName(String seasonTypeName) {
        this.seasonTypeName = seasonTypeName;
    }

    public String getRenewalTime() {
        return renewalTime;
    }



    public void setRenewalTime(String renewalTime) {
        this.renewalTime = renewalTime;
    }

    public Long getMdid() {
        return mdid;
    }

    public void setMdid(Long mdid) {
        this.mdid = mdid;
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

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getLastEPTitle() {
        return lastEPTitle;
    }

    public void setLastEPTitle(String lastEPTitle) {
        this.lastEPTitle = lastEPTitle;
    }

    public String getLastDesc() {
        return lastDesc;
    }

    public void setLastDesc(String lastDesc) {
        this.lastDesc = lastDesc;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Free text, stored exactly as given.
     */
    private String evaluate;
    private String lastEPTitle; // 最后一话标题
    private String lastDesc;
    /**
     * Progress is plain text rather than a number. Nothing here derives it from totalCount or
     * updateTo, so all three are set independently and can disagree.
     */
    private String progress;
}
