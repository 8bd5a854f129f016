package com.os.bltv.model.bomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the player menu from assets json/player_menu.json; children are the choices under
 * a parent and are filled in at run time for some parents, so the list is never null.
 */
public class BO_PlayerMenu {
    private Integer id;
    private String txt;
    private Boolean isSelect = false;
    private List<BO_PlayerMenu> children = new ArrayList<>();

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

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<BO_PlayerMenu> getChildren() {
        return children;
    }

    public void setChildren(List<BO_PlayerMenu> children) {
        this.children = children;
    }
}
