package cz.msebera.android.httpclient.client;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.c.h;

import java.io.IOException;

/** Stand-in for the HTTP client library's client interface. */
public interface HttpClient {
    HttpResponse execute(h request) throws IOException;
}
