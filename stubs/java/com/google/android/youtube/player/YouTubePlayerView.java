/*
 * Renderer stand-in for the YouTube Android Player API's YouTubePlayerView. It plays nothing: the
 * view shows the id of the video or playlist last loaded into its player.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                setText("Video: " + videoId);
            }

            @Override
            public void loadPlaylist(String playlistId) {
                setText("Playlist: " + playlistId);
            }
        }, false);
    }
}
