/*
 * Fetches the next page of a channel's videos from the YouTube Data API search endpoint on a
 * background thread and appends them to a layout as a grid of thumbnails with titles. onPreExecute
 * shows the progress bar and empties the shared Conf.POP_VIDEOS_COLLECT list. doInBackground fills
 * that list with {videoId, title, thumbnail URL} arrays and advances
 * Conf.POP_PAGETOKEN_NEXT_VIDEO. onPostExecute lays out three columns on tablets or two otherwise,
 * then appends the load-more view while a next token remains. Tapping any thumbnail or title
 * stores its id in Conf.POP_VIDEO_ID and runs a ClsReloadVideo task with the same progress bar.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The String type parameters carry no data: params are never read, and the result string is always
 * empty because every output goes through Conf statics.
 */
public class ClsLoadVideosMore extends AsyncTask<String, String, String> {

    /**
     * Raw JSON body of the last response, reset to empty in onPreExecute before each run.
     */
    private String MORE_LIST_VIDEOS = "";
    private ProgressBar _pro = null;
    private LinearLayout _lnroot = null;
    /**
     * Running counter used as the view id of each thumbnail, so that the title beside it can be
     * placed below it; its final value can be read back through get_fixID.
     */
    private int _fixID = 0;
    /**
     * Sent as maxResults, so it caps how many videos one page can add.
     */
    private int _recordPerPage = 0;
    private Activity _activity = null;
    private int _textColor = 0;
    /**
     * Load-more view appended after the new rows only when another page token exists.
     */
    private RelativeLayout _lmore = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the request, so set_pro must have been called or this line
        // throws.
        _pro.setVisibility(View.VISIBLE);
        _pro.bringToFront();
        MORE_LIST_VIDEOS = "";
        // Only this page's videos are rendered from the list, while rows from earlier pages stay
        // in _lnroot because rows are only ever added to it.
        if (Conf.POP_VIDEOS_COLLECT != null)
            Conf.POP_VIDEOS_COLLECT.clear();
        else
            Conf.POP_VIDEOS_COLLECT = new ArrayList<String[]>();
    }

    /**
     * Runs on the worker thread and always returns an empty string; the parsed videos and the next
     * page token are written to Conf instead, for buildVideoGrid to read on the UI thread.
     */
    protected String loadVideoList(String... params) {
        String result = "";
        HttpClient httpclient = new DefaultHttpClient();
        // Results are newest first and limited to videos; the page token from the previous
        // response selects which page comes back.
        String url = "https://www.googleapis.com/youtube/v3/search?key=" + Conf.DEVELOPER_KEY + "&channelId=" + Conf.POP_CHANNEL_ID + "&part=snippet,id&order=date&maxResults=" + _recordPerPage +
                "&type=video&pageToken=" + Conf.POP_PAGETOKEN_NEXT_VIDEO;
        HttpGet request = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(request);
            // An error status (quota, bad key) keeps the page token, so the load-more view stays.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return result;
            InputStream is = response.getEntity().getContent();
            // Decodes the body as UTF-8 so non-ASCII titles survive; the 8-char buffer size only
            // affects read chunking.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sBuff = new StringBuilder();
            String line = null;
            // readLine drops line breaks, which JSON does not need between tokens.
            while ((line = reader.readLine()) != null) {
                sBuff.append(line);
            }
            MORE_LIST_VIDEOS = sBuff.toString();
            JsonParser parser = new JsonParser();
            JsonObject rootObject = parser.parse(MORE_LIST_VIDEOS).getAsJsonObject();
            // A missing nextPageToken becomes an empty string, which later stops the load-more
            // view from being added.
            Conf.POP_PAGETOKEN_NEXT_VIDEO = rootObject.has("nextPageToken") ? rootObject.get("nextPageToken").getAsString() : "";
            // maximum title length before it is shortened
            int wLength = 18;
            if (Conf.IS_TABLET == 1)
                wLength = 20;
            // A body without "items" throws here and lands in the outer catch, leaving the list
            // empty, although the page token has already been updated.
            JsonArray items = rootObject.get("items").getAsJsonArray();
            for (int i = 0; i < items.size(); i++) {
                // Per-item catch: an entry lacking id.videoId or snippet.thumbnails.medium.url is
                // skipped without stopping the rest.
                try {
                    JsonObject obj = items.get(i).getAsJsonObject();
                    if (obj.get("snippet").getAsJsonObject().has("thumbnails")) {
                        // toString on a JSON string keeps its quotes, so they are stripped to get
                        // the bare id.
                        String videoID = obj.get("id").getAsJsonObject().get("videoId").toString().replace("\"", "");
                        String title = obj.get("snippet").getAsJsonObject().get("title").getAsString();
                        String thumbnails = obj.get("snippet").getAsJsonObject().get("thumbnails").getAsJsonObject().get("medium").getAsJsonObject().get("url").toString().replace("\"", "");
                        // Example: a 25-char title on a phone keeps its first 18 chars plus "...",
                        // giving 21 chars.
                        if (title.length() > wLength)
                            title = title.substring(0, wLength) + "...";
                        Conf.POP_VIDEOS_COLLECT.add(new String[]{videoID, title, thumbnails});
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception e) {
            // Any videos added before the failure stay in the list and are still rendered.
            Log.e("LoadVideosMore()", e.toString());
            e.getStackTrace();
        } finally {
            // Runs on every path, including the early return on a non-OK status, so the connection
            // is always released.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Runs on the UI thread; the result argument is ignored and the data comes from
     * Conf.POP_VIDEOS_COLLECT.
     */
    protected void buildVideoGrid(String result) {

        // With an empty list the loops below add no rows, yet the load-more check and hiding of
        // the bar still run.
        final int dataSize = Conf.POP_VIDEOS_COLLECT.size();

        // One downloader instance serves every thumbnail in this grid.
        ImageDownloader dlimg = new ImageDownloader();

        String videoID = "";
        String title = "";
        String thumbnails = "";

        // Five density-independent pixels in screen pixels, e.g. density 2.0 gives 10 px of
        // padding per side.
        final int grid_space = (int) (5 * Conf.DENSITY);

        LinearLayout.LayoutParams hllayout = null;
        LinearLayout.LayoutParams w_layout = null;
        LinearLayout.LayoutParams w_thumbnail = null;

        int _layoutSize;

        int _thumbSize;

        LinearLayout hLayout;
        RelativeLayout item;
        ImageView ithumbnail;

        if (Conf.IS_TABLET == 1) {

            // Each of three items is padded on both sides, so six gaps come off the width.
            // Example: X_WIDTH 1200, grid_space 10 gives (1200 - 60) / 3 = 380 px wide and a
            // thumbnail height of (int)(0.57 * 380) = 216 px.
            _layoutSize = (Conf.X_WIDTH - (6 * grid_space)) / 3;

            _thumbSize = (int) (0.57 * _layoutSize);

            hllayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            w_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            w_thumbnail = new LinearLayout.LayoutParams(_layoutSize, _thumbSize);

            // Row count is dataSize divided by three, rounded up, e.g. 7 videos give 3 rows with
            // one video in the last.
            for (int j = 0; j < (dataSize % 3 == 0 ? dataSize / 3 : (dataSize / 3) + 1); j++) {
                hLayout = new LinearLayout(_activity);
                hLayout.setOrientation(LinearLayout.HORIZONTAL);
                hLayout.setLayoutParams(hllayout);
                // column - 1 start
                item = new RelativeLayout(_activity);
                item.setLayoutParams(w_layout);
                item.setPadding(grid_space, grid_space, grid_space, grid_space);
                ithumbnail = new ImageView(_activity);
                // The id grows cumulatively: starting from 0, row 0 gives ids 0, 1, 3 and row 1
                // gives 6, 10, 15. A RelativeLayout resolves BELOW only among its own children, so
                // the id need only differ within this item.
                ithumbnail.setId(_fixID += j * 3);
                ithumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ithumbnail.setLayoutParams(w_thumbnail);
                // The first column always has data, since j below the row count means j * 3 is
                // below dataSize.
                String[] model = Conf.POP_VIDEOS_COLLECT.get(j * 3);
                videoID = model[0];
                title = model[1];
                thumbnails = model[2];
                // listener
                final String fVideoID = videoID;
                ithumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conf.POP_VIDEO_ID = fVideoID;
                        ClsReloadVideo clsv = new ClsReloadVideo();
                        // The same progress bar is passed on, so the reload task shows and hides
                        // the bar this grid uses.
                        clsv.set_pro(get_pro());
                        clsv.execute();
                    }
                });
                dlimg.download(thumbnails, ithumbnail);
                item.addView(ithumbnail);
                TextView titleView = new TextView(_activity);
                RelativeLayout.LayoutParams rlparamtitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Refers to the id just given to this item's thumbnail, placing the title directly
                // under it.
                rlparamtitle.addRule(RelativeLayout.BELOW, _fixID);
                rlparamtitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleView.setLayoutParams(rlparamtitle);
                // Renders HTML entities in the title as characters.
                titleView.setText(Html.fromHtml(title));
                titleView.setTextColor(_textColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conf.POP_VIDEO_ID = fVideoID;
                        ClsReloadVideo clsv = new ClsReloadVideo();
                        clsv.set_pro(get_pro());
                        clsv.execute();
                    }
                });
                item.addView(titleView);
                hLayout.addView(item);
                // column - 1 end
                // column - 2 start
                if (((j * 3) + 1) < dataSize) {
                    item = new RelativeLayout(_activity);
                    item.setLayoutParams(w_layout);
                    item.setPadding(grid_space, grid_space, grid_space, grid_space);
                    ithumbnail = new ImageView(_activity);
                    ithumbnail.setLayoutParams(w_thumbnail);
                    // Same cumulative id step as the first column, now with offset j * 3 + 1.
                    ithumbnail.setId(_fixID += (j * 3) + 1);
                    ithumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    model = Conf.POP_VIDEOS_COLLECT.get((j * 3) + 1);
                    videoID = model[0];
                    title = model[1];
                    thumbnails = model[2];
                    // listener
                    final String nVideoID = videoID;
                    ithumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_VIDEO_ID = nVideoID;
                            ClsReloadVideo clsv = new ClsReloadVideo();
                            clsv.set_pro(get_pro());
                            clsv.execute();
                        }
                    });
                    dlimg.download(thumbnails, ithumbnail);
                    item.addView(ithumbnail);
                    titleView = new TextView(_activity);
                    rlparamtitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlparamtitle.addRule(RelativeLayout.BELOW, _fixID);
                    rlparamtitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    titleView.setTextColor(_textColor);
                    titleView.setText(Html.fromHtml(title));
                    titleView.setLayoutParams(rlparamtitle);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_VIDEO_ID = nVideoID;
                            ClsReloadVideo clsv = new ClsReloadVideo();
                            clsv.set_pro(get_pro());
                            clsv.execute();
                        }
                    });
                    item.addView(titleView);
                    hLayout.addView(item);
                }
                // column - 2 end
                // column - 3 start
                if (((j * 3) + 2) < dataSize) {
                    item = new RelativeLayout(_activity);
                    item.setPadding(grid_space, grid_space, grid_space, grid_space);
                    item.setLayoutParams(w_layout);
                    ithumbnail = new ImageView(_activity);
                    ithumbnail.setLayoutParams(w_thumbnail);
                    // Id set before the title's BELOW rule reads _fixID, so the rule points at
                    // this thumbnail.
                    ithumbnail.setId(_fixID += (j * 3) + 2);
                    ithumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    model = Conf.POP_VIDEOS_COLLECT.get((j * 3) + 2);
                    videoID = model[0];
                    title = model[1];
                    thumbnails = model[2];
                    // listener
                    final String vVideoID = videoID;
                    ithumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_VIDEO_ID = vVideoID;
                            ClsReloadVideo clsv = new ClsReloadVideo();
                            clsv.set_pro(get_pro());
                            clsv.execute();
                        }
                    });
                    dlimg.download(thumbnails, ithumbnail);
                    item.addView(ithumbnail);
                    titleView = new TextView(_activity);
                    rlparamtitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlparamtitle.addRule(RelativeLayout.BELOW, _fixID);
                    rlparamtitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    titleView.setLayoutParams(rlparamtitle);
                    titleView.setText(Html.fromHtml(title));
                    titleView.setTextColor(_textColor);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_VIDEO_ID = vVideoID;
                            ClsReloadVideo clsv = new ClsReloadVideo();
                            clsv.set_pro(get_pro());
                            clsv.execute();
                        }
                    });
                    item.addView(titleView);
                    hLayout.addView(item);
                }
                // column - 3 end
                // add view
                _lnroot.addView(hLayout);
            }
        } else {
            // Phone layout: two columns with four gaps. Example: X_WIDTH 720, grid_space 10 gives
            // (720 - 40) / 2 = 340 px wide and (int)(0.57 * 340) = 193 px high.
            _layoutSize = (Conf.X_WIDTH - (4 * grid_space)) / 2;
            _thumbSize = (int) (0.57 * _layoutSize);

            hllayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            w_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            w_thumbnail = new LinearLayout.LayoutParams(_layoutSize, _thumbSize);

            // Row count is dataSize divided by two, rounded up, e.g. 5 videos give 3 rows.
            for (int j = 0; j < (dataSize % 2 == 0 ? dataSize / 2 : (dataSize / 2) + 1); j++) {
                hLayout = new LinearLayout(_activity);
                hLayout.setOrientation(LinearLayout.HORIZONTAL);
                hLayout.setLayoutParams(hllayout);
                // column - 1 start
                item = new RelativeLayout(_activity);
                item.setLayoutParams(w_layout);
                item.setPadding(grid_space, grid_space, grid_space, grid_space);
                ithumbnail = new ImageView(_activity);
                // Cumulative id step for two columns: starting from 0, row 0 gives 0, 1 and row 1
                // gives 3, 6.
                ithumbnail.setId(_fixID += j * 2);
                ithumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ithumbnail.setLayoutParams(w_thumbnail);
                // Index j * 2 is always below dataSize here, so the first column always has data.
                String[] model = Conf.POP_VIDEOS_COLLECT.get(j * 2);
                videoID = model[0];
                title = model[1];
                thumbnails = model[2];
                // listener
                final String fVideoID = videoID;
                ithumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conf.POP_VIDEO_ID = fVideoID;
                        ClsReloadVideo clsv = new ClsReloadVideo();
                        clsv.set_pro(get_pro());
                        clsv.execute();
                    }
                });
                dlimg.download(thumbnails, ithumbnail);
                item.addView(ithumbnail);
                TextView titleView = new TextView(_activity);
                RelativeLayout.LayoutParams rlparamtitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlparamtitle.addRule(RelativeLayout.BELOW, _fixID);
                rlparamtitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleView.setLayoutParams(rlparamtitle);
                titleView.setText(Html.fromHtml(title));
                titleView.setTextColor(_textColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conf.POP_VIDEO_ID = fVideoID;
                        ClsReloadVideo clsv = new ClsReloadVideo();
                        clsv.set_pro(get_pro());
                        clsv.execute();
                    }
                });
                item.addView(titleView);
                hLayout.addView(item);
                // column - 1 end
                // column - 2 start
                if (((j * 2) + 1) < dataSize) {
                    item = new RelativeLayout(_activity);
                    item.setLayoutParams(w_layout);
                    item.setPadding(grid_space, grid_space, grid_space, grid_space);
                    ithumbnail = new ImageView(_activity);
                    ithumbnail.setLayoutParams(w_thumbnail);
                    // Id assigned before the title rule below reads it.
                    ithumbnail.setId(_fixID += (j * 2) + 1);
                    ithumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    model = Conf.POP_VIDEOS_COLLECT.get((j * 2) + 1);
                    videoID = model[0];
                    title = model[1];
                    thumbnails = model[2];
                    // listener
                    final String nVideoID = videoID;
                    ithumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_VIDEO_ID = nVideoID;
                            ClsReloadVideo clsv = new ClsReloadVideo();
                            clsv.set_pro(get_pro());
                            clsv.execute();
                        }
                    });
                    dlimg.download(thumbnails, ithumbnail);
                    item.addView(ithumbnail);
                    titleView = new TextView(_activity);
                    rlparamtitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlparamtitle.addRule(RelativeLayout.BELOW, _fixID);
                    rlparamtitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    titleView.setTextColor(_textColor);
                    titleView.setText(Html.fromHtml(title));
                    titleView.setLayoutParams(rlparamtitle);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_VIDEO_ID = nVideoID;
                            ClsReloadVideo clsv = new ClsReloadVideo();
                            clsv.set_pro(get_pro());
                            clsv.execute();
                        }
                    });
                    item.addView(titleView);
                    hLayout.addView(item);
                }
                // column - 2 end
                // add view
                _lnroot.addView(hLayout);
            }
        }
        // Appended after the new rows so it sits at the bottom. It is a single view object, so it
        // must be detached from any parent before this call, since addView rejects a child that
        // already has one.
        if (!Conf.POP_PAGETOKEN_NEXT_VIDEO.equals("")) {
            // add load more
            ++_fixID;
            _lnroot.addView(_lmore);
        }

        // Hidden even when the request failed or returned no videos.
        _pro.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... params) {
        // Kept off the UI thread because it performs the blocking HTTP request.
        return loadVideoList(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after the background step, which is required because it creates
        // and attaches views.
        buildVideoGrid(result);
    }

    /**
     * @return the _fixID
     */
    public int get_fixID() {
        // Read after the task finishes to get the last id assigned.
        return _fixID;
    }

    /**
     * @param _fixID the _fixID to set
     */
    public void set_fixID(int _fixID) {
        // Sets the base the cumulative ids grow from; it must be set before execute.
        this._fixID = _fixID;
    }

    /**
     * @return the _lnroot
     */
    public LinearLayout get_lnroot() {
        return _lnroot;
    }

    /**
     * @param _lnroot the _lnroot to set
     */
    public void set_lnroot(LinearLayout _lnroot) {
        // Must be set before execute; each new row and the load-more view go into this layout.
        this._lnroot = _lnroot;
    }

    /**
     * @return the _pro
     */
    public ProgressBar get_pro() {
        // Also used by the click listeners to hand this bar to each reload task.
        return _pro;
    }

    /**
     * @param _pro the _pro to set
     */
    public void set_pro(ProgressBar _pro) {
        this._pro = _pro;
    }

    /**
     * @return the _recordPerPage
     */
    public int get_recordPerPage() {
        return _recordPerPage;
    }

    /**
     * @param _recordPerPage the _recordPerPage to set
     */
    public void set_recordPerPage(int _recordPerPage) {
        // Must be set before execute, because its value is read when the request URL is built.
        this._recordPerPage = _recordPerPage;
    }

    /**
     * @return the _activity
     */
    public Activity get_activity() {
        return _activity;
    }

    /**
     * @param _activity the _activity to set
     */
    public void set_activity(Activity _activity) {
        // Context used to create every view in the grid; it must be set before execute.
        this._activity = _activity;
    }

    /**
     * @return the _textColor
     */
    public int get_textColor() {
        return _textColor;
    }

    /**
     * @param _textColor the _textColor to set
     */
    public void set_textColor(int _textColor) {
        // Applied to every title; left at 0 unless set.
        this._textColor = _textColor;
    }

    /**
     * @return the _lmore
     */
    public RelativeLayout get_lmore() {
        return _lmore;
    }

    /**
     * @param _lmore the _lmore to set
     */
    public void set_lmore(RelativeLayout _lmore) {
        // Must be set before execute for the load-more view to be appended.
        this._lmore = _lmore;
    }

}
