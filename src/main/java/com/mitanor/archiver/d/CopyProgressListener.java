package com.mitanor.archiver.d;

/**
 * Receives the progress of copying the source Uri into the temporary zip.
 */
public interface CopyProgressListener {
    void onCopyProgress(String name, int percent);
}
