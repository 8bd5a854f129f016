package com.os.bltv.model.bomodel;

/**
 * An entry of the title menus: id, title, an optional count shown beside it, and a type the
 * page that owns the menu interprets.
 */
public class BO_Common_Menu {
    private Long id;
    private String title;
    private Integer total;
    private String type;

    public BO_Common_Menu() {
    }

    public BO_Common_Menu(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public BO_Common_Menu(Long id, String title, Integer total, String type) {
        this(id, title);
        this.total = total;
        this.type = type;
    }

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

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
