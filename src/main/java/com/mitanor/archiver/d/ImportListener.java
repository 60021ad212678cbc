package com.mitanor.archiver.d;

/**
 * Receives the steps and messages of an import: its start, the end of the copy, the start and
 * progress of the extraction, its success, and the message of each failure.
 */
public interface ImportListener {
    void onImportSucceeded();

    void onExtractProgress(int percent);

    void onImportFailed(String message);

    void onSourceMissing(String message);

    void onExtractFailed(String message);

    void onImportStarted();

    void onCopyFinished();

    void onExtractStarted();
}
