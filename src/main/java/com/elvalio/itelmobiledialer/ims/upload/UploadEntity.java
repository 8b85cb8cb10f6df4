/*
 * Multipart entity whose writeTo sends the body through a ProgressOutputStream so each chunk
 * written is reported to the listener. Percentages are measured against the length passed to the
 * constructor; when that is the file size alone, boundaries and text fields push the count past it
 * and the figure stays at 100%.
 */
package com.elvalio.itelmobiledialer.ims.upload;

import com.elvalio.itelmobiledialer.ims.TransferProgressListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public final class UploadEntity extends MultipartEntity {
    private TransferProgressListener progressListener = null;
    private ProgressOutputStream progressStream;
    String transferKey;
    long contentLength;
    String partName;
    String contentType;

    public UploadEntity() {
    }

    public UploadEntity(TransferProgressListener progressListener, String transferKey, long contentLength) {
        this.progressListener = progressListener;
        this.transferKey = transferKey;
        this.contentLength = contentLength;
    }

    @Override
    public final void writeTo(OutputStream outstream) throws IOException {
        // A new wrapper is built on each call, so the byte count restarts at zero for every write.
        progressStream = new ProgressOutputStream(outstream, progressListener, transferKey, partName, contentType, contentLength);
        super.writeTo(progressStream);
    }
}
