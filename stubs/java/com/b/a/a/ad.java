// Stands in for the shortened name of com.loopj.android.http.RequestParams; a(key, value) hands on to put.
package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.io.InputStream;

public class ad extends RequestParams {
    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }

    /** Numbers, booleans and lists; loopj sends them by their string form (lists as key[i]). */
    public void a(String key, Object value) {
        put(key, value);
    }

    public void a(String key, InputStream stream) {
        put(key, stream);
    }
}
