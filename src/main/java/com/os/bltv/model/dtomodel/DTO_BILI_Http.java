package com.os.bltv.model.dtomodel;

import java.util.Map;

/**
 * One request for BiliHttp: the url (it may already carry a query), the query and form
 * parameters, and cookies sent besides the jar's. Null values are left out of the request.
 */
public class DTO_BILI_Http {
    private String url;
    private Map<String, Object> mapQuery;
    private Map<String, Object> mapFormData;
    private Map<String, String> mapCookies;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getMapQuery() {
        return mapQuery;
    }

    public void setMapQuery(Map<String, Object> mapQuery) {
        this.mapQuery = mapQuery;
    }

    public Map<String, Object> getMapFormData() {
        return mapFormData;
    }

    public void setMapFormData(Map<String, Object> mapFormData) {
        this.mapFormData = mapFormData;
    }

    public Map<String, String> getMapCookies() {
        return mapCookies;
    }

    public void setMapCookies(Map<String, String> mapCookies) {
        this.mapCookies = mapCookies;
    }
}
