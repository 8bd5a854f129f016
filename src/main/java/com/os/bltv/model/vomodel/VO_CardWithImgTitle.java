package com.os.bltv.model.vomodel;

/**
 * A video card with a picture and a title, as the home pages and the video wall show.
 */
public class VO_CardWithImgTitle {
    private Long aid;
    private Long cid;
    private String bvid;
    private String title;
    private String pic;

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
}
