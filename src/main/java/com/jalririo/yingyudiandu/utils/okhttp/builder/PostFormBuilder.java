/*
 * Builds the POST request, with the params as form fields in insertion order and the tag and
 * headers copied over.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

/** POST request: the params go into a url-encoded form body. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or null value are skipped, so they never reach the form
            // body.
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).headers(Headers.of(headers)).post(form.build()).build());
    }
}
