/* Stand-in for the app's backend server: a file part of a multipart request. */
package com.ixrotra.kywproject.backend;

public final class Upload {
    public final String fileName;
    public final byte[] bytes;

    public Upload(String fileName, byte[] bytes) {
        this.fileName = fileName;
        this.bytes = bytes;
    }
}
