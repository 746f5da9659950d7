/*
 * Holds file bytes and a filename; setFile keeps the caller's array itself, so later changes to
 * that array show here.
 */
package com.obveren.kuaichudaili.domain.params;

public class UploadParams {

    private byte[] file;
    private String filename;

    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
