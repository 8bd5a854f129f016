package com.os.bltv.model.bomodel;

/**
 * A home tab from assets json/home_menu.json. type 1 is a page tab, 2 a logo button that opens
 * an activity; enable 1 shows the tab; selector names the logo's drawable.
 */
public class BO_HomeMenu {
    private Integer id;
    private String txt;
    private String key;
    private Integer type;
    private Integer enable;
    private String selector;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }
}
