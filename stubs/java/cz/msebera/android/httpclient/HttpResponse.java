package cz.msebera.android.httpclient;

/** Stand-in for the HTTP client library's response: b() is its entity. */
public class HttpResponse {
    private final HttpEntity entity;

    public HttpResponse(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity b() {
        return entity;
    }
}
