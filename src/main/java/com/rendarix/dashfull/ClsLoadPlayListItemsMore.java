/*
 * Loads the next page of a YouTube playlist from the Data API v3 playlistItems endpoint and
 * appends it to a scrolling container as rows of clickable thumbnails with titles. onPreExecute
 * shows the progress bar and clears the body field. fetchPlaylistItems then reads the response
 * body into that field on a worker thread, and renderPlaylistItems parses it on the UI thread,
 * saves the next page token in Conf and builds three cells per row on tablets or two on phones.
 * The progress bar, container, activity and footer view must all be set through the setters before
 * execute, because the callbacks use them without null checks. The page token in Conf is shared
 * state: each request reads it and each parsed response overwrites it.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * As an AsyncTask each instance can run only once. The String parameters and the String result
 * carry nothing, since the response travels from the worker thread to the UI thread through
 * PLAYLIST_ITEM_MORE instead.
 */
public class ClsLoadPlayListItemsMore extends AsyncTask<String, Integer, String> {
    /**
     * Raw JSON body of the response. It stays empty when the request throws or returns a non-200
     * status, and renderPlaylistItems treats an empty value as no page.
     */
    private String PLAYLIST_ITEM_MORE = ""; // โหลดรายการ playlist ทั้งหมด
    private ProgressBar _pro = null;
    private LinearLayout _lnroot = null;
    /**
     * _fixID is the running base for view ids: each logo takes its current value, and it keeps
     * growing during a render so each title can refer to its logo. _recordPerPage is sent as the
     * maxResults query value.
     */
    private int _fixID = 0,_recordPerPage=0;
    /**
     * Used as the Context for every created view and for reading the title colour resource.
     */
    private Activity _activity=null;  // เอาไว้อ้างถึง Ui
    private int _textColor=0;

    private RelativeLayout _lmore=null; // footer view with the "more" link

    /**
     * Runs on a worker thread and delegates to fetchPlaylistItems, whose return value is always an
     * empty string.
     */
    @Override
    protected String doInBackground(String... arg0) {
        return fetchPlaylistItems(arg0);
    }

    /**
     * Runs on the UI thread after the fetch. The body is read from the field, which AsyncTask
     * makes visible here once doInBackground has finished.
     */
    @Override
    protected void onPostExecute(String result) {
        renderPlaylistItems(result);
    }

    /**
     * Dereferences _pro directly, so set_pro must be called before execute or this throws.
     */
    protected void onPreExecute() {  // ทำงานก่อน onbackground
        super.onPreExecute();
        _pro.setVisibility(ProgressBar.VISIBLE);
        _pro.bringToFront();

        // Resetting here means an empty field after the fetch can only mean that no body was read
        // in this run.
        PLAYLIST_ITEM_MORE="";
    }

    /**
     * Builds the request URL from the page size and from the playlist id, key and page token kept
     * in Conf. It performs a blocking GET and stores the whole body in PLAYLIST_ITEM_MORE. Every
     * path returns an empty string.
     */
    protected String fetchPlaylistItems(String[] arg0) {  // doInbackground
        HttpClient httpClient = new DefaultHttpClient();

        // Example: with _recordPerPage set to 10 the query carries maxResults=10, and pageToken
        // carries whatever token the previous render saved in Conf.
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=" +
                _recordPerPage + "&playlistId=" + Conf.POP_PLAYLIST_ID + "&key=" + Conf.DEVELOPER_KEY +
                "&pageToken=" + Conf.POP_PAGETOKEN_NEXT_LISTITEM;
        HttpGet httpGet = new HttpGet(url);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            // An error status (quota, bad key) leaves the field empty, as a failed request does.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return "";
            HttpEntity entity = response.getEntity();

            InputStream is = entity.getContent();
            // 8 is the reader's buffer size in characters, and decoding is fixed to UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            // readLine drops line breaks, so the lines are joined without them. JSON tolerates
            // this because its strings cannot hold a raw line break.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            PLAYLIST_ITEM_MORE = sb.toString();
        } catch (Exception e) {
            Log.e("LoadPlayListItemsMore()", e.toString());
            e.getStackTrace();
        } finally {
            // Runs on every path, including the early return for a non-200 status, so the
            // connections of this one-shot client are released each time.
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    /**
     * Hides the progress bar, then turns the stored body into rows appended to _lnroot; the result
     * parameter is not used. On a parse or layout error the exception is logged and any rows
     * already added stay in place.
     */
    protected void renderPlaylistItems(String result) { // onPostExcute
        _pro.setVisibility(ProgressBar.GONE);  // ปิด progressdialog

        // An empty body means the request failed or returned nothing: the page is then skipped,
        // and the more link, whose token is unchanged, comes back to retry.
        if (!PLAYLIST_ITEM_MORE.equals("")) {
            JsonParser parser = null;
            JsonArray jitems = null;
            JsonObject rootObject = null;
            int ITEM_SIZE = 0;
            try {
                parser = new JsonParser();
                // Throws into the catch below if the body is not a JSON object.
                rootObject = parser.parse(PLAYLIST_ITEM_MORE).getAsJsonObject();

                // The token is saved before the items are read, so it advances even if a later
                // step throws. A response without nextPageToken stores an empty token, which keeps
                // the more link from being added below.
                if(rootObject.has("nextPageToken"))
                    Conf.POP_PAGETOKEN_NEXT_LISTITEM=rootObject.get("nextPageToken").getAsString();
                else
                    Conf.POP_PAGETOKEN_NEXT_LISTITEM="";

                jitems = rootObject.get("items").getAsJsonArray();
                ITEM_SIZE = jitems.size();

                // With an empty items array no rows are built, and the more link is not added
                // either.
                if (ITEM_SIZE > 0) {

                    Itemplaylistitem item =null;

                    ImageDownloader downloader = new ImageDownloader();
                    LinearLayout.LayoutParams params = null;
                    LinearLayout.LayoutParams paramschild = null;
                    RelativeLayout.LayoutParams paramschild2 = null;
                    LinearLayout.LayoutParams paramslogo = null;
                    RelativeLayout childLayout = null;
                    // 5 dp converted to pixels with the stored density. For example, DENSITY 2
                    // gives 10 px on each side of every cell.
                    final int padding = (int)(5*Conf.DENSITY);
                    String _videos="",_title="";
                    String _logo="";
                    LinearLayout rootLayout = null;
                    TextView tvtitle = null;
                    TextView tview = null;
                    ImageView logo = null;


                    // Titles take their colour from this resource, not from _textColor.
                    int textColor = _activity.getResources().getColor(R.color.color_text_menu);

                    // Only IS_TABLET == 1 selects three cells per row. Any other value gives the
                    // two-cell phone layout.
                    if (Conf.IS_TABLET == 1) {
                        // set layout when is tablet
                        int img_size = (Conf.X_WIDTH - (padding*6))/3;
                        // Each cell has padding on both sides, so three cells use six paddings of
                        // the width. For example, X_WIDTH 1080 with padding 10 gives (1080-60)/3 =
                        // 340 px wide, and the 0.57 ratio gives 193 px high after truncation.
                        int height_picture=(int)(img_size*0.57);

                        int nrow = 0;
                        // Rounds the row count up so a partial last row is still drawn. For
                        // example, 7 items give 3 rows holding 3, 3 and 1 items.
                        if((ITEM_SIZE % 3)==0) {
                            nrow=(ITEM_SIZE/3);
                        }
                        else {
                            nrow = (ITEM_SIZE/3) + 1;
                        }

                        // One params object of each kind is shared by every row, cell and logo in
                        // this branch. Only the title params are made fresh, because they carry a
                        // per-item rule.
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramschild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramslogo = new LinearLayout.LayoutParams(img_size,height_picture);

                        // Cell k of row i shows item i*3+k. The second and third cells check xi
                        // against ITEM_SIZE so the last row stops at the final item. The first
                        // cell is always in range because i is below nrow.
                        for(int i=0; i<nrow; i++) {
                            rootLayout = new LinearLayout(_activity);
                            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rootLayout.setLayoutParams(params);

                            // Child Layout

                            int xi=0;
                            //-- Item No 1
                            if(xi < ITEM_SIZE) {
                                // xi starts at 0 only to pass the check above; here it becomes the
                                // index of the row's first item.
                                xi=(i*3);
                                // Adding the item index each time keeps ids rising within one
                                // render. From a start of F, row 0 gets F, F+1 and F+3, and row 1
                                // gets F+6, F+10 and F+15.
                                _fixID=_fixID+xi;

                                // Itemplaylistitem is built from the index and the whole items
                                // array, and it supplies the video id, title and thumbnail
                                // address.
                                item=new Itemplaylistitem(xi,jitems);
                                _videos=item.get_videos();
                                _title=item.get_title();
                                _logo=item.get_logo();
                                // A final copy per cell is needed because _videos is overwritten
                                // by the next cell, and each listener must keep its own video id.
                                final String videoId = _videos;

                                childLayout=new RelativeLayout(_activity);
                                childLayout.setLayoutParams(paramschild);
                                childLayout.setPadding(padding,padding,padding,padding);


                                logo = new ImageView(_activity);
                                logo.setId(_fixID);
                                logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                logo.setLayoutParams(paramslogo);

                                // Clicking the logo or the title does the same thing. It publishes
                                // the video id through Conf.POP_VIDEO_ID, then starts a
                                // ClsReloadVideo that shares this task's progress bar, read
                                // through get_pro() at click time.
                                logo.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                // ImageDownloader receives the thumbnail address and the view that
                                // should show it.
                                downloader.download(_logo, logo);
                                childLayout.addView(logo);

                                // create title
                                tvtitle= new TextView(_activity);

                                paramschild2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Places the title under the logo that was just given this id. The
                                // rule resolves because that logo is a sibling inside the same
                                // RelativeLayout.
                                paramschild2.addRule(RelativeLayout.BELOW, _fixID);
                                paramschild2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                tvtitle.setLayoutParams(paramschild2);
                                // Html.fromHtml renders markup and entities in the title instead
                                // of showing them as raw text.
                                tvtitle.setText(Html.fromHtml(_title));
                                tvtitle.setTextColor(textColor);

                                tvtitle.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                childLayout.addView(tvtitle);

                                // add childlayout to rootlayout
                                rootLayout.addView(childLayout);

                                logo = null;
                                item=null;
                                childLayout=null;
                                tvtitle=null;
                            }

                            // Item No 2
                            xi++;
                            // Second cell, at index i*3+1. It is skipped when the page ends after
                            // the row's first cell.
                            if(xi < ITEM_SIZE) {
                                // xi is at least 1 here, so this id is always higher than the
                                // previous logo's.
                                _fixID = _fixID + xi;

                                item = new Itemplaylistitem(xi, jitems);
                                _videos=item.get_videos();
                                _title=item.get_title();
                                _logo=item.get_logo();
                                final String videoId = _videos;

                                childLayout = new RelativeLayout(_activity);
                                childLayout.setLayoutParams(paramschild);
                                childLayout.setPadding(padding,padding,padding,padding);


                                logo = new ImageView(_activity);



                                logo.setLayoutParams(paramslogo);
                                logo.setId(_fixID);
                                logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                logo.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                downloader.download(_logo, logo);
                                childLayout.addView(logo);

                                // create title

                                tvtitle= new TextView(_activity);
                                paramschild2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                paramschild2.addRule(RelativeLayout.BELOW, _fixID);
                                paramschild2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                tvtitle.setTextColor(textColor);
                                tvtitle.setText(Html.fromHtml(_title));

                                tvtitle.setLayoutParams(paramschild2);
                                tvtitle.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                childLayout.addView(tvtitle);


                                // add childlayout to rootlayout
                                rootLayout.addView(childLayout);

                                logo = null;
                                item = null;
                                childLayout = null;
                                tvtitle = null;
                            }

                            //--- Item No 3
                            xi++;
                            // Third cell, at index i*3+2. It is filled only when the page reaches
                            // that far.
                            if(xi < ITEM_SIZE) {
                                _fixID = _fixID + xi;

                                item = new Itemplaylistitem(xi, jitems);
                                _videos=item.get_videos();
                                _title=item.get_title();
                                _logo=item.get_logo();
                                final String videoId = _videos;

                                childLayout = new RelativeLayout(_activity);
                                childLayout.setLayoutParams(paramschild);
                                childLayout.setPadding(padding,padding,padding,padding);

                                logo = new ImageView(_activity);

                                logo.setLayoutParams(paramslogo);
                                logo.setId(_fixID);
                                logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                logo.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                downloader.download(_logo, logo);
                                childLayout.addView(logo);

                                tvtitle = new TextView(_activity);
                                paramschild2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                paramschild2.addRule(RelativeLayout.BELOW, _fixID);
                                paramschild2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                tvtitle.setLayoutParams(paramschild2);
                                tvtitle.setText(Html.fromHtml(_title));
                                tvtitle.setTextColor(textColor);

                                tvtitle.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                childLayout.addView(tvtitle);

                                // add childlayout to rootlayout
                                rootLayout.addView(childLayout);
                            }

                            // The row is attached even when only its first cell was filled.
                            _lnroot.addView(rootLayout);

                        } // end for
                    }
                    else {
                        // set layout when is mobile
                        int img_size = (Conf.X_WIDTH - (padding*4))/2;
                        // Two cells use four paddings of the width. For example, X_WIDTH 1080 with
                        // padding 10 gives (1080-40)/2 = 520 px wide and 296 px high.
                        int height_picture=(int)(img_size*0.57);

                        int nrow = 0;
                        // For example, 5 items give 3 rows holding 2, 2 and 1 items.
                        if((ITEM_SIZE % 2)==0) {
                            nrow=(ITEM_SIZE/2);
                        }
                        else {
                            nrow = (ITEM_SIZE/2) + 1;
                        }

                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramschild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramslogo = new LinearLayout.LayoutParams(img_size,height_picture);

                        // Cells are built the same way as in the tablet branch, but with two per
                        // row: cell k of row i shows item i*2+k.
                        for(int i=0; i<nrow; i++) {
                            rootLayout = new LinearLayout(_activity);
                            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rootLayout.setLayoutParams(params);

                            // Child Layout

                            int xi=0;
                            //-- Item No 1
                            if(xi < ITEM_SIZE) {
                                // Index of the row's first item. From a start of F the logo ids
                                // run F and F+1, then F+3 and F+6, then F+10 and F+15.
                                xi=(i*2);
                                _fixID=_fixID+xi;

                                item=new Itemplaylistitem(xi,jitems);
                                _videos=item.get_videos();
                                _title=item.get_title();
                                _logo=item.get_logo();
                                final String videoId = _videos;

                                childLayout=new RelativeLayout(_activity);
                                childLayout.setLayoutParams(paramschild);
                                childLayout.setPadding(padding,padding,padding,padding);


                                logo = new ImageView(_activity);
                                logo.setId(_fixID);
                                logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                logo.setLayoutParams(paramslogo);

                                logo.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                downloader.download(_logo, logo);
                                childLayout.addView(logo);

                                // create title
                                tvtitle= new TextView(_activity);

                                paramschild2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                paramschild2.addRule(RelativeLayout.BELOW, _fixID);
                                paramschild2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                tvtitle.setLayoutParams(paramschild2);
                                tvtitle.setText(Html.fromHtml(_title));
                                tvtitle.setTextColor(textColor);

                                tvtitle.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                childLayout.addView(tvtitle);

                                // add childlayout to rootlayout
                                rootLayout.addView(childLayout);

                                logo = null;
                                item=null;
                                childLayout=null;
                                tvtitle=null;
                            }


                            // Item No 2
                            xi++;
                            // Second cell, at index i*2+1. It is skipped on the last row of an
                            // odd-sized page.
                            if(xi < ITEM_SIZE) {
                                _fixID = _fixID + xi;

                                item = new Itemplaylistitem(xi, jitems);
                                _videos=item.get_videos();
                                _title=item.get_title();
                                _logo=item.get_logo();
                                final String videoId = _videos;

                                childLayout = new RelativeLayout(_activity);
                                childLayout.setLayoutParams(paramschild);
                                childLayout.setPadding(padding,padding,padding,padding);


                                logo = new ImageView(_activity);



                                logo.setLayoutParams(paramslogo);
                                logo.setId(_fixID);
                                logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                logo.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                downloader.download(_logo, logo);
                                childLayout.addView(logo);

                                // create title

                                tvtitle= new TextView(_activity);
                                paramschild2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                paramschild2.addRule(RelativeLayout.BELOW, _fixID);
                                paramschild2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                tvtitle.setTextColor(textColor);
                                tvtitle.setText(Html.fromHtml(_title));

                                tvtitle.setLayoutParams(paramschild2);
                                tvtitle.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Conf.POP_VIDEO_ID = videoId;
                                        ClsReloadVideo vr = new ClsReloadVideo();
                                        vr.set_pro(get_pro());
                                        vr.execute(new String[]{});
                                    }
                                });

                                childLayout.addView(tvtitle);


                                // add childlayout to rootlayout
                                rootLayout.addView(childLayout);

                                logo = null;
                                item = null;
                                childLayout = null;
                                tvtitle = null;
                            }



                            _lnroot.addView(rootLayout);
                        } // end for
                    }

                    // check for show link more page

                    if(!Conf.POP_PAGETOKEN_NEXT_LISTITEM.equals("")) {
                        // add link more
                        _fixID = _fixID + 1;
                        // Appended after all rows so the footer stays at the bottom of the
                        // container.
                        _lnroot.addView(_lmore);
                    }
                }
            } catch (Exception e) {
                // Logs the failure. Views already added stay, and on this path the footer is not
                // appended.
                Log.e("renderPlaylistItems()", e.toString());
                e.getStackTrace();
            }
        } else {
            // On this path no rows are built, so the footer is the only view this run appends.
            _lnroot.addView(_lmore);
        }
    }

    // getter and setter
    public ProgressBar get_pro() {
        // Also read by the click listeners, so the progress bar stored here is the one each
        // ClsReloadVideo uses.
        return _pro;
    }

    public void set_pro(ProgressBar _pro) {
        this._pro = _pro;
    }

    public LinearLayout get_lnroot() {
        return _lnroot;
    }

    /**
     * Container that receives one horizontal LinearLayout per row, plus the footer.
     */
    public void set_lnroot(LinearLayout _lnroot) {
        this._lnroot = _lnroot;
    }

    public int get_fixID() {
        return _fixID;
    }

    /**
     * Sets the starting id base before execute. renderPlaylistItems reads and raises it, and
     * get_fixID afterwards returns the raised value.
     */
    public void set_fixID(int _fixID) {
        this._fixID = _fixID;
    }

    public int get_recordPerPage() {
        return _recordPerPage;
    }

    /**
     * Becomes the maxResults value of the request. It must be set before execute, or the query
     * asks for 0 results.
     */
    public void set_recordPerPage(int _recordPerPage) {
        this._recordPerPage = _recordPerPage;
    }

    public Activity get_activity() {
        return _activity;
    }

    /**
     * Must be set before execute, since renderPlaylistItems creates every view with it and reads
     * the colour resource through it.
     */
    public void set_activity(Activity _activity) {
        this._activity = _activity;
    }

    public int get_textColor() {
        return _textColor;
    }

    public void set_textColor(int _textColor) {
        this._textColor = _textColor;
    }

    public RelativeLayout get_lmore() {
        return _lmore;
    }

    /**
     * The footer is not created here. It is appended after a rendered page that has a next token,
     * and after an empty or failed fetch.
     */
    public void set_lmore(RelativeLayout _lmore) {
        this._lmore = _lmore;
    }
}
