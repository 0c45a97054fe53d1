package com.taltalia.qvweb.publico.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a device's HTTP failure (a status outside 2xx, usually with an HTML page) into an XML
 * reply whose error is minus the status, so the caller reads it like any device error.
 */
public class XmlErrorHandlingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful()) {
            return response;
        }
        int code = response.code();
        response.close();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><body><error>" + (-code)
                + "</error></body></response>";
        return response.newBuilder()
                .code(200)
                .message("OK")
                .body(ResponseBody.create(xml, MediaType.get("text/xml; charset=utf-8")))
                .build();
    }
}
