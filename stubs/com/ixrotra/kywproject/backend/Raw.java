/* Stand-in for the app's backend server: a non-JSON answer (image, file). */
package com.ixrotra.kywproject.backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Raw {
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    public Raw(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public Raw header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
