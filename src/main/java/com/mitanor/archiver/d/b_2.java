package com.mitanor.archiver.d;

/**
 * Receives the progress of copying the source Uri into the temporary zip.
 */
public interface b_2 {
    void d(String name, int percent);
}
