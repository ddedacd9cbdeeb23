// Replacement for xUtils' RequestParams: headers plus either a body entity or form fields.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        // A repeated header name replaces the earlier value here, while the library keeps both.
        headers.put(name, value);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        // A repeated field name keeps only its last value here, unlike the library, which keeps
        // every pair.
        bodyParams.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body entity if set, else the form fields url-encoded, else null (no body). */
    public HttpEntity getEntity() {
        if (bodyEntity != null || bodyParams.isEmpty()) {
            return bodyEntity;
        }
        StringBuilder sb = new StringBuilder();
        StringEntity entity;
        try {
            for (Map.Entry<String, String> p : bodyParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            entity = new StringEntity(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        return entity;
    }
}
