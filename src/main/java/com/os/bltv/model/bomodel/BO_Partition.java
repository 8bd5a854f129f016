package com.os.bltv.model.bomodel;

import java.util.List;

/**
 * A partition from assets json/partition.json, with its sub-partitions. pic names a colour
 * resource; deep 1 lists it in the Dark browser; sort is the use count the Dark page orders by.
 */
public class BO_Partition {
    private Integer id;
    private String name;
    private String pic;
    private Integer deep;
    private int sort;
    private List<BO_Partition> children;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getDeep() {
        return deep;
    }

    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<BO_Partition> getChildren() {
        return children;
    }

    public void setChildren(List<BO_Partition> children) {
        this.children = children;
    }
}
