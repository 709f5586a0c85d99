/*
 * Stand-in for ExoPlayer's DataSource (not served by any registry here): only the Factory type
 * that Conf holds.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
