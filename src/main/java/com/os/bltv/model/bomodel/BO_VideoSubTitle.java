package com.os.bltv.model.bomodel;

/**
 * A subtitle track of a video: its language and where its lines are fetched from.
 */
public class BO_VideoSubTitle {
    private Integer id;
    private String lan;
    private String lanDoc;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getLanDoc() {
        return lanDoc;
    }

    public void setLanDoc(String lanDoc) {
        this.lanDoc = lanDoc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
