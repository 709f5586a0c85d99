/*
 * Renderer stand-in for the YouTube Android Player API's YouTubeInitializationResult. The
 * stand-in player never fails to initialize.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INTERNAL_ERROR
}
