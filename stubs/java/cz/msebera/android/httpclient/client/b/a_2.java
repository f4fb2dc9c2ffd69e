package cz.msebera.android.httpclient.client.b;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;

/** Stand-in for the HTTP client library's URL-encoded form body: its name=value pairs joined by &. */
public class a_2 extends HttpEntity {
    public a_2(List<?> parameters, String charset) {
        super(new ByteArrayInputStream(join(parameters).getBytes(Charset.forName(charset))));
    }

    private static String join(List<?> parameters) {
        StringBuilder form = new StringBuilder();
        for (Object pair : parameters) {
            form.append(form.length() == 0 ? "" : "&").append(pair);
        }
        return form.toString();
    }
}
