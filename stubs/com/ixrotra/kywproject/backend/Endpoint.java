/* Stand-in for the app's backend server: one endpoint of the stand-in. */
package com.ixrotra.kywproject.backend;

public interface Endpoint {
    Object handle(Request request) throws Exception;
}
