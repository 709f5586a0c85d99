/*
 * Process-wide settings and state, held in mutable public static fields that other classes read
 * and write directly. The search task reads the screen metrics, tablet flag, API key, channel ID
 * and page token from here, and writes back the next page token, the selected video ID and the
 * collected results. Nothing here is synchronized or reset automatically, so any value lasts until
 * some caller overwrites it.
 */
package com.rendarix.dashfull;

import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.List;

public class Conf {

    //Global Varible
    public static String URL_HSL = "";
    public static String URL_DASH = "";
    public static int Flag_EPG_NULL = 0;
    public static int timeRequest = 0;
    public static String GenDefault = "";
    /**
     * The value 1 selects the three-column tablet grid and the 20-character title cap; any other
     * value gives two columns and 18 characters.
     */
    public static int IS_TABLET = 0;
    /**
     * Screen width in pixels, from which the search grid derives its thumbnail width.
     */
    public static int X_WIDTH = 0;
    public static int Y_HEIGHT = 0;
    /**
     * Multiplier from dp to pixels, used for example to turn 5 dp of padding into 10 px at a
     * density of 2.
     */
    public static float DENSITY = 0;
    public static float SCALED_DENSITY=0;
    public static int DEFAULT_TEXT_SIZE=0;
    public static int play_index = 0;
    public static long ReSerTime = 0;
    public static long CurrentPosition=-1;
    public static int CurrentWindowIndex = -1;
    public static String CHANNEL_LIST = "";
    public static String CHANNEL_NAME = "";
    public static String SERIAL_ID = "";
    public static String CHANNEL_ID = "";
    public static String MAC_ADDRESS = "";
    public static String VERSION_NAME = "";
    public static String KEY_ID = "";
    public static String UUID_REGISTER = "";
    public static String UUID_AUTHEN = "";
    public static String tagVast = "";
    public static String category_id = "";
    public static String genre_id = "";
    public static String genrelist = "";
    public static List<String[]> renderChannelList;
    public static DataSource.Factory mediaDataSourceFactoryPubic;
    public static YouTubePlayer ControlYoutubePlayer;

    // Key Youtube Data API
    public static String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    public static String POP_PLAY_LIST_ITEMS = "";
    public static String POP_PLAY_LIST = "";
    public static String POP_VIDEO_LIST = "";
    /**
     * Written by a tap on a search result just before ClsReloadVideo runs.
     */
    public static String POP_VIDEO_ID = "";
    public static String POP_CHANNEL_ID = "";
    public static String POP_PLAYLIST_ID = "";
    /**
     * Continuation token for the video search; an empty value means no further page is known.
     */
    public static String POP_PAGETOKEN_NEXT_VIDEOQ = "";
    public static String POP_PAGETOKEN_NEXT_LISTITEM = "";
    public static String POP_PAGETOKEN_NEXT_PLAYLIST = "";
    public static String POP_PAGETOKEN_NEXT_VIDEO = "";
    public static boolean  isExits=false;
    public static String CASE_ERROR = "";

    // Array Collect Search list Videos
    public static List<String[]> POP_VIDEOS_COLLECT;

    public static String errTag = "";

    /**
     * Writes the given text to the error log under a fixed tag.
     */
    public static void GlobalLog(String tag) {
        Log.e("UNO", tag);
    }

}
