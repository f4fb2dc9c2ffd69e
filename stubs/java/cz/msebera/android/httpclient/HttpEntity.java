package cz.msebera.android.httpclient;

import java.io.InputStream;

/** Stand-in for the HTTP client library's entity, a body: a() is its content. */
public class HttpEntity {
    private final InputStream content;

    public HttpEntity(InputStream content) {
        this.content = content;
    }

    public InputStream a() {
        return content;
    }
}
