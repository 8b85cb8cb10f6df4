/*
 * Single-method callback through which a transfer reports its progress as text.
 */
package com.elvalio.itelmobiledialer.ims;

public interface TransferProgressListener {
    void onProgress(String progress);
}
