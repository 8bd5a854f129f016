/*
 * Wraps a result for JSON transport: a success flag with code and message, an optional payload,
 * and paging counts. Constructors fix success and let init fill the code and a default message;
 * chained setters then add data, with setData deriving total from the payload size and setTotal
 * deriving totalPages from total and that size. toJson serialises the whole object with fastjson,
 * and reSetDataForPageData copies status and paging onto a new result carrying other data.
 */
package com.os.bltv.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一返回的json结果集对象
 */

public class XJsonInfo<T> {
    //总数
    private Long total;
    //分页后的页数
    private Long totalPages;
    //是否成功
    private Boolean success;
    // 关联错误码
    private Integer code;
    //错误提示
    private String msg;
    //相关数据
    private T data;

    public XJsonInfo() {
        this(true);
    }

    /**
     * 设置success
     */
    public XJsonInfo(boolean success) {
        this.success = success;
        // init must run after success and msg are set, since it reads both; it fills msg only when
        // none was given.
        this.init();
    }

    /**
     * 设置success和msg
     */
    public XJsonInfo(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
        this.init();
    }

    /**
     * 初始化默认提示和状态码
     */
    private void init() {
        if (this.success) {
            this.code = 0;
            if (msg == null) {
                this.msg = "操作成功";
            }
        } else {
            this.code = 10006;
            if (this.msg == null) {
                this.msg = "操作失败";
            }
        }
    }

    /**
     * getter,setter函数
     */
    public Long getTotal() {
        return this.total;
    }

    public XJsonInfo setTotal(Long total) {
        this.total = total;
        if (this.data != null) {
            // Pages are counted using the current payload size as page size, rounding up: total 45
            // with a 10-element list gives ceil(4.5) = 5. Calling this before setData leaves
            // totalPages unchanged, and payloads other than arrays or ArrayList are skipped.
            if (this.data.getClass().isArray()) {
                Object[] list = (Object[]) this.data;
                this.totalPages = (long) Math.ceil(total.doubleValue() / list.length);
            } else if (this.data instanceof ArrayList) {
                ArrayList list = (ArrayList) this.data;
                this.totalPages = (long) Math.ceil(total.doubleValue() / list.size());
            }
        }
        return this;
    }

    public Long getTotalPages() {
        return this.totalPages;
    }

    public void setTotalPages(Long totalPages) {
        this.totalPages = totalPages;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public XJsonInfo setSuccess(Boolean success) {
        this.success = success;
        return this;
    }

    public Boolean isSuccess() {
        return this.success;
    }

    public Boolean isNotSuccess() {
        return !this.success;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public T getData() {
        return this.data;
    }

    public static XJsonInfo success() {
        return new XJsonInfo(true);
    }

    public static XJsonInfo error() {

        return new XJsonInfo(false);
    }

    public XJsonInfo setData(T data) {
        // A null payload is ignored, so an earlier payload and total stay in place.
        if (data == null) {
            return this;
        } else {
            this.data = data;
            // total is derived only while unset: an array or list of 3 gives 3, any other object
            // gives 1, and a later setData keeps the first total.
            if (this.total == null) {
                if (data.getClass().isArray()) {
                    this.total = (long)((Object[]) data).length;
                } else if (data instanceof ArrayList) {
                    this.total = (long)((ArrayList) data).size();
                } else if (data instanceof JSONArray) {
                    this.total = (long)((JSONArray) data).size();
                } else {
                    this.total = 1L;
                }
            }

            return this;
        }
    }

    public XJsonInfo setData(T data, Long total) {
        this.setData(data);
        // The explicit total replaces whatever setData derived, even when it is null.
        this.total = total;
        return this;
    }

    public XJsonInfo setData(T data, Long total, Long totalPages) {
        this.setData(data);
        this.total = total;
        this.totalPages = totalPages;
        return this;
    }

    public XJsonInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public XJsonInfo setCode(Integer code) {
        this.code = code;
        return this;
    }

    /**
     * 转为json字符串
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    public List<T> toDataModelList() {
        return (List) this.data;
    }

    public String toDataString() {
        String r = null;
        try {
            // A null payload makes toString throw, which is caught, so the result is null.
            r = this.data.toString();
        } catch (Exception e) {
        }
        return r;
    }

    public byte[] toByte() {
        // getBytes without a charset uses the platform default encoding.
        return this.toJson().getBytes();
    }

    /**
     * 为分页数据重新设置Data数据
     */
    public <T,S> XJsonInfo<T> reSetDataForPageData(T data, XJsonInfo<S> src) {
        XJsonInfo<T> m = new XJsonInfo<T>();
        // setData derives a total from the new payload, but the next lines replace it and
        // totalPages with src's values, so paging follows src.
        m.setData(data);
        m.setTotalPages(src.getTotalPages());
        m.total = src.getTotal();
        m.setSuccess(src.getSuccess());
        m.setMsg(src.getMsg());
        m.setCode(src.getCode());
        return m;
    }
}
