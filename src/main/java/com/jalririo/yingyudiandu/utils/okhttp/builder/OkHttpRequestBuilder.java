/*
 * Holds the request parts shared by GET and POST. The self-typed T lets each setter return the
 * subclass, so a chain can end in that subclass's build(). Headers and params merge into
 * insertion-ordered maps: repeated calls add keys, and a later value replaces an earlier one for
 * the same key.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** Common part of the request builders: url, tag, headers and params, each returning the builder itself. */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params.putAll(params);
        return (T) this;
    }

    public abstract RequestCall build();
}
