/*
 * Passes bytes to the wrapped stream while counting them, and after each write reports the running
 * count to a listener as a percentage of a length fixed at construction. Both write overloads
 * update the same counter and send one update per call.
 */
package com.elvalio.itelmobiledialer.ims.upload;

import android.util.Log;

import com.elvalio.itelmobiledialer.ims.TransferProgressListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {
    long totalLength;
    String transferKey;
    String partName;
    String contentType;
    private TransferProgressListener progressListener = null;
    /**
     * Counts only bytes sent through this wrapper, starting at zero for each instance.
     */
    private long bytesWritten;

    public ProgressOutputStream(
            final OutputStream out,
            final TransferProgressListener progressListener,
            String transferKey,
            String partName,
            String contentType,
            long contentLength) {
        super(out);
        this.progressListener = progressListener;
        this.bytesWritten = 0;
        this.transferKey = transferKey;
        this.partName = partName;
        this.contentType = contentType;
        this.totalLength = contentLength;
    }


    /**
     * Forwards the whole slice in one call instead of byte by byte as FilterOutputStream would,
     * then adds len to the count.
     */
    @Override
    public final void write(final byte[] b, final int off, final int len) throws IOException {
        out.write(b, off, len);
        this.bytesWritten += len;

        Log.e("transfer amount", " " + bytesWritten);

        if (progressListener != null) {
            progressListener.onProgress(formatPercent(bytesWritten, totalLength));
        }

    }

    @Override
    public final void write(final int b) throws IOException {

        out.write(b);
        this.bytesWritten++;

        Log.e("transfer amounts", " " + bytesWritten);

        if (progressListener != null) {
            progressListener.onProgress(formatPercent(bytesWritten, totalLength));
        }
    }

    /**
     * Returns "0" without a percent sign when total is 0, otherwise an integer percent capped at
     * 100: 512 of 2048 gives "25%", and 3000 of 2048 gives "100%".
     */
    private static String formatPercent(long part, long total) {

        String formatted;

        if (total == 0) {
            formatted = "0";
        } else {
            long percent = part * 100 / total;
            percent = percent <= 100 ? percent : 100;
            formatted = percent + "%";
        }

        return formatted;
    }

}
