/* Stand-in for xUtils 2's HttpRequest: holds the HttpMethod enum that HttpUtils.send takes. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST exist here; xUtils 2's HttpMethod also has others such as PUT and
         * DELETE.
         */
        GET, POST
    }
}
