package cz.msebera.android.httpclient.client.c;

import cz.msebera.android.httpclient.HttpEntity;

/** Stand-in for the HTTP client library's POST request under its shortened name. */
public class h {
    public final String uri;
    public HttpEntity entity;

    public h(String uri) {
        this.uri = uri;
    }

    /** setEntity */
    public void a(HttpEntity entity) {
        this.entity = entity;
    }
}
