/*
 * Loads the next page of a YouTube channel's playlists and appends them as thumbnail rows to a
 * scrolling list. As an AsyncTask, onPreExecute shows the progress bar and clears the stored
 * response. doInBackground then fetches the page into PRI_PLAYLIST_MORE on a worker thread, and
 * onPostExecute builds the rows on the UI thread from that field rather than from the returned
 * value. The page token in Conf is read before the request and replaced after parsing, so each run
 * continues where the last one stopped. The views, activity and page size must be set through the
 * setters before execute, because the callbacks use them without null checks.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

/*
 * Class qui permet de charger les playlists suivantes
 * */
@SuppressWarnings("rawtypes")
public class ClsLoadPlayListsMore extends AsyncTask {

	/**
	 * Raw JSON body of the last successful fetch. It is written on the worker thread and read in
	 * buildPlaylistViews on the UI thread, which AsyncTask runs only after doInBackground has
	 * finished. onPreExecute resets it, so a failed run cannot rebuild an earlier page.
	 */
	private String PRI_PLAYLIST_MORE = ""; // save thong tin playlist de xu ly

	/**
	 * Shown while the task runs and hidden on both the success and failure paths of
	 * buildPlaylistViews; it is also handed to the item loader started by a click.
	 */
	private ProgressBar _pro = null;
	/**
	 * Vertical container that receives one horizontal row per group of playlists and, when more
	 * pages remain, the _lmore row at its end.
	 */
	private LinearLayout _lnroot = null;
	/**
	 * Running base for the ids given to thumbnail images, raised by each cell's index. Example on
	 * tablets starting from 0: row 0 gets 0, 1, 3 and row 1 gets 6, 10, 15; phones give 0, 1, then
	 * 3, 6, then 10, 15.
	 */
	private int _fixID = 0;
	/**
	 * Sent as maxResults in the request, so it sets how many playlists one run can add.
	 */
	private int _recordPerPage = 0;
	private Activity _activity = null;
	/**
	 * Not applied to this task's own views; it is only forwarded to ClsLoadPlayListItems when a
	 * playlist is clicked.
	 */
	private int _textColor = 0;
	/**
	 * Row that offers the next page; buildPlaylistViews appends it after the new rows so it stays
	 * the last child of _lnroot.
	 */
	private RelativeLayout _lmore = null;

	/* ham dung de load playlist */
	@SuppressWarnings("resource")
	protected String fetchPlaylists(String... play) {

		// A new client is made per run, and its connection manager is shut down in the finally
		// block on every exit, including the early return for a non-OK status.
		HttpClient client = new DefaultHttpClient();
		try {
			// lay ve thong tin ve danh sach playlist
			// xu ly load playlist
			String playlisturl = "https://www.googleapis.com/youtube/v3/playlists?part=contentDetails,snippet&maxResults="+ _recordPerPage;
			// The pageToken is the nextPageToken that the previous run's buildPlaylistViews saved
			// in Conf, so successive runs walk the channel's playlists page by page.
			playlisturl += "&channelId=" + Conf.POP_CHANNEL_ID;
			playlisturl += "&key=" + Conf.DEVELOPER_KEY;
			playlisturl += "&pageToken=" + Conf.POP_PAGETOKEN_NEXT_PLAYLIST;

			// Blocking request, allowed here because fetchPlaylists runs from doInBackground; any
			// I/O failure jumps to the catch and leaves the field empty.
			HttpResponse response = client.execute(new HttpGet(playlisturl));
			// An error status (quota, bad key) leaves PRI_PLAYLIST_MORE empty, as a failed fetch does.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return "";

			// lay ve ket qua tra ve
			HttpEntity entityresult = response.getEntity();
			// The body is decoded as UTF-8 so that non-ASCII titles survive.
			InputStream content = entityresult.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					content, "UTF-8"), 8);
			StringBuilder builder = new StringBuilder();
			String line = null;
			// Lines are joined without separators; JSON allows no raw line breaks inside strings,
			// so this only drops whitespace between tokens.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			// Assigned only after the whole body is read, so an exception partway through leaves
			// the field at the "" set by onPreExecute.
			PRI_PLAYLIST_MORE = builder.toString();

		} catch (Exception e) {
			// Exceptions are logged and absorbed; the task still completes and buildPlaylistViews
			// takes its empty-field path.
			Log.e("LoadPlayListsMore", e.toString());
			e.getStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Always returns ""; the response travels through PRI_PLAYLIST_MORE, and
		// buildPlaylistViews never reads its argument.
		return "";
	}

	/* builds the playlist views. */
	protected void buildPlaylistViews(String result) {
		// PRI_PLAYLIST_MORE still holds the "" that onPreExecute assigned when the fetch failed, so
		// no rows are built, the page token stays unchanged and the "more" row comes back to retry.
		if (PRI_PLAYLIST_MORE == "") {
			// ViewGroup.addView throws IllegalStateException if _lmore still has a parent, so the
			// row must have been detached before this task runs.
			_lnroot.addView(_lmore);
			_pro.setVisibility(View.GONE);
			return;
		}

		// Sizes are given in dp and converted to pixels: with DENSITY 2 the padding is 10 px and
		// the count badge is 160 px wide.
		int margin = (int) (5 * Conf.DENSITY);
		int WIDTH_COUNT_VIDEO = (int) (80 * Conf.DENSITY);
		// The badge background and text colours come from resources; titles reuse the same menu
		// colour as the badge text.
		int COLOR_VIDEOS = _activity.getResources().getColor(R.color.text_transparent);
		int COLOR_TEXT = _activity.getResources().getColor(R.color.color_text_menu);
		int colorTitle = _activity.getResources().getColor(R.color.color_text_menu);

		JsonParser parse = new JsonParser();
		// Parsing runs on the UI thread outside any try, so a body that is not a JSON object
		// throws here.
		JsonObject rootobj = parse.parse(PRI_PLAYLIST_MORE).getAsJsonObject();

		// xac dinh url cho lan tiep theo
		if (rootobj.has("nextPageToken")) {
			// The stored token feeds the next request and decides at the end whether _lmore is
			// re-added. An empty value marks the last page.
			Conf.POP_PAGETOKEN_NEXT_PLAYLIST = rootobj.get("nextPageToken").getAsString();
		} else {
			Conf.POP_PAGETOKEN_NEXT_PLAYLIST = "";
		}

		// Each element of items becomes one cell, and cells fill rows left to right in array
		// order.
		JsonArray jsonArray = rootobj.get("items").getAsJsonArray();

		int totalplaylist = jsonArray.size();
		// khoi tao
		ImageDownloader imgDownloader = new ImageDownloader();

		// kiem tra tablet hoac khong
		if (Conf.IS_TABLET == 1) {
			// Three columns: each cell's padding takes a margin on both sides, so six margins come
			// off the screen width. Example: X_WIDTH 1200 and DENSITY 2 give (1200 - 60) / 3 = 380
			// px wide and 380 * 0.57 = 216.6, truncated to 216 px high.
			int width = (Conf.X_WIDTH - 6 * margin) / 3;

			int height = (int) (width * 0.57);

			// margin cho phan hien thi tong so video
			int marginvideos = width - WIDTH_COUNT_VIDEO;

			// Ceiling division by three, completed by the increment below. For example, 7 items
			// give 2 full rows plus 1 for the remainder, so 3 rows, and the last one holds a
			// single cell; 0 items give no rows.
			int count = totalplaylist / 3;
			// Kiem tra neu video lon hon so luong cot
			if (totalplaylist % 3 == 0) {

			} else {
				count++;
			}

			// These three parameter objects are shared by every row, cell and thumbnail of this
			// run, since their values never differ.
			LinearLayout.LayoutParams lparamrow = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams lparamrl = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams paramimg = new LinearLayout.LayoutParams(
					width, height);

			for (int i = 0; i < count; i++) {

				LinearLayout layout = new LinearLayout(_activity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(lparamrow);

				// lay ve va item thu 1
				int index = i * 3;
				// The id base grows by the row's first index (0, 3, 6, ...), so thumbnails in
				// later rows get larger ids.
				_fixID += index;

				// The first cell of a row always exists: index = 3i with i below ceil(total / 3)
				// keeps index under total.
				Itemplaylist item = new Itemplaylist(index, jsonArray);
				final String playlist = item.get_videos();
				final String title = item.get_title();
				String logo = item.get_logo();
				int videos = item.get_countclips();

				// rl cho phan chuwa img,title,total video
				RelativeLayout rl = new RelativeLayout(_activity);
				rl.setLayoutParams(lparamrl);
				rl.setPadding(margin, margin, margin, margin);

				// add image
				ImageView img = new ImageView(_activity);
				// The id is the anchor for the title's BELOW rule; it only has to differ from the
				// other children of rl, which is the only thing the rule looks at.
				img.setId(_fixID);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setLayoutParams(paramimg);

				// gan su kien lick vào
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No setter carries the selected playlist, so the id is handed over only
						// through Conf.POP_PLAYLIST_ID and must be written before execute.
						Conf.POP_PLAYLIST_ID = playlist;
						// The loader gets a fixed id base of 10000 and 18 items per page,
						// independent of this task's fields. It also receives the same progress
						// bar, root and more-row, so the items load into the same container.
						ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
						playlistitems.set_pro(_pro);
						playlistitems.set_fixID(10000);
						playlistitems.set_recordPerPage(18);
						playlistitems.set_activity(_activity);
						playlistitems.set_lmore(_lmore);
						playlistitems.set_textColor(_textColor);
						playlistitems.set_lnroot(_lnroot);
						playlistitems.execute(new String[0]);
					}
				});

				// xac dinh anh
				if (logo.equals("")) {
					// For the first cell only, an empty logo URL falls back to the bundled default
					// drawable instead of a download.
					img.setBackgroundResource(R.drawable.logo_default);
				} else {
					imgDownloader.download(logo, img);
				}

				rl.addView(img);

				// Add TextView
				final TextView tvtitle = new TextView(_activity);
				RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Places the title under the thumbnail, whose id was just set from the same _fixID
				// value.
				lptitle.addRule(RelativeLayout.BELOW, _fixID);
				lptitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tvtitle.setLayoutParams(lptitle);
				// fromHtml renders markup and entities in the title as styled text.
				tvtitle.setText(Html.fromHtml(title));
				tvtitle.setTextColor(colorTitle);

				// tao su kien lick cho title
				tvtitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Conf.POP_PLAYLIST_ID = playlist;
						ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
						playlistitems.set_pro(_pro);
						playlistitems.set_fixID(10000);
						playlistitems.set_recordPerPage(18);
						playlistitems.set_activity(_activity);
						playlistitems.set_lmore(_lmore);
						playlistitems.set_textColor(_textColor);
						playlistitems.set_lnroot(_lnroot);
						playlistitems.execute(new String[0]);
					}
				});

				rl.addView(tvtitle);

				// add text view chua tong so video
				TextView tvtotal = new TextView(_activity);
				// The badge is a WIDTH_COUNT_VIDEO by height box whose left margin is width minus
				// the badge width, so its right edge meets the thumbnail's right edge. Example:
				// 380 - 160 = 220 px.
				RelativeLayout.LayoutParams lptotal = new RelativeLayout.LayoutParams(
						WIDTH_COUNT_VIDEO, height);
				lptotal.leftMargin = marginvideos;
				lptotal.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tvtotal.setLayoutParams(lptotal);
				tvtotal.setBackgroundColor(COLOR_VIDEOS);
				tvtotal.setTextColor(COLOR_TEXT);
				tvtotal.setGravity(Gravity.CENTER);

				// The line break puts the count over the label, for example "12" above "VIDEOS".
				String strVideos = videos + "<br>VIDEOS";
				tvtotal.setText(Html.fromHtml(strVideos));

				rl.addView(tvtotal);
				layout.addView(rl);

				// kiem tra
				if ((index + 1) < totalplaylist) {
					// Adds index + 1, so for example row 0 raises the base by 1 and row 1 by 4.
					_fixID += (index + 1);
					item = new Itemplaylist((index + 1), jsonArray);
					final String playlist2 = item.get_videos();
					String title2 = item.get_title();
					String logo2 = item.get_logo();
					int videos2 = item.get_countclips();

					// rl cho phan chuwa img,title,total video
					RelativeLayout rl2 = new RelativeLayout(_activity);
					rl2.setLayoutParams(lparamrl);
					rl2.setPadding(margin, margin, margin, margin);

					// add image
					ImageView img2 = new ImageView(_activity);
					img2.setLayoutParams(paramimg);
					img2.setId(_fixID);
					img2.setScaleType(ScaleType.CENTER_INSIDE);
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_PLAYLIST_ID = playlist2;
                            ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
                            playlistitems.set_pro(_pro);
                            playlistitems.set_fixID(10000);
                            playlistitems.set_recordPerPage(18);
                            playlistitems.set_activity(_activity);
                            playlistitems.set_lmore(_lmore);
                            playlistitems.set_textColor(_textColor);
                            playlistitems.set_lnroot(_lnroot);
                            playlistitems.execute(new String[0]);
                        }
                    });
					// Later cells call download even when the logo URL is empty.
					imgDownloader.download(logo2, img2);
					rl2.addView(img2);

					// Add TextView
					TextView tvtitle2 = new TextView(_activity);
					RelativeLayout.LayoutParams lptitle2 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lptitle2.addRule(RelativeLayout.BELOW, _fixID);
					lptitle2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tvtitle2.setTextColor(colorTitle);
					tvtitle2.setText(Html.fromHtml(title2));
					tvtitle2.setLayoutParams(lptitle2);
					// tao su kien lick cho title
					tvtitle2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Conf.POP_PLAYLIST_ID = playlist2;
							ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
							playlistitems.set_pro(_pro);
							playlistitems.set_fixID(10000);
							playlistitems.set_recordPerPage(18);
							playlistitems.set_activity(_activity);
							playlistitems.set_lmore(_lmore);
							playlistitems.set_textColor(_textColor);
							playlistitems.set_lnroot(_lnroot);
							playlistitems.execute(new String[0]);
						}
					});
					rl2.addView(tvtitle2);

					// Img count video
					// add text view chua tong so video
					TextView tvtotal2 = new TextView(_activity);
					// Reuses the first cell's lptotal, so every badge in the row has the same
					// size, margin and top alignment.
					tvtotal2.setLayoutParams(lptotal);
					tvtotal2.setBackgroundColor(COLOR_VIDEOS);
					tvtotal2.setTextColor(COLOR_TEXT);
					tvtotal2.setGravity(Gravity.CENTER);

					String strVideos2 = videos2 + "<br>VIDEOS";
					tvtotal2.setText(Html.fromHtml(strVideos2));
					rl2.addView(tvtotal2);

					layout.addView(rl2);
				}

				// kiem tra phan thu 3
				if ((index + 2) < totalplaylist) {

					// Adds index + 2 (2, 5, 8, ...), giving the third thumbnail an id above the
					// second one's.
					_fixID += (index + 2);
					final Itemplaylist item3 = new Itemplaylist((index + 2), jsonArray);
					final String playlist3 = item3.get_videos();
					String title3 = item3.get_title();
					String logo3 = item3.get_logo();
					int videos3 = item3.get_countclips();

					// rl cho phan chuwa img,title,total video
					RelativeLayout rl3 = new RelativeLayout(_activity);
					rl3.setPadding(margin, margin, margin, margin);
					rl3.setLayoutParams(lparamrl);

					// add image
					ImageView img3 = new ImageView(_activity);
					img3.setLayoutParams(paramimg);
					img3.setId(_fixID);
					img3.setScaleType(ScaleType.CENTER_INSIDE);
                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_PLAYLIST_ID = playlist3;
                            ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
                            playlistitems.set_pro(_pro);
                            playlistitems.set_fixID(10000);
                            playlistitems.set_recordPerPage(18);
                            playlistitems.set_activity(_activity);
                            playlistitems.set_lmore(_lmore);
                            playlistitems.set_textColor(_textColor);
                            playlistitems.set_lnroot(_lnroot);
                            playlistitems.execute(new String[0]);
                        }
                    });
					imgDownloader.download(logo3, img3);
					rl3.addView(img3);

					// Add TextView
					TextView tvtitle3 = new TextView(_activity);
					RelativeLayout.LayoutParams lptitle3 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lptitle3.addRule(RelativeLayout.BELOW, _fixID);
					lptitle3.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tvtitle3.setLayoutParams(lptitle3);
					tvtitle3.setText(Html.fromHtml(title3));
					tvtitle3.setTextColor(colorTitle);

					tvtitle3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Conf.POP_PLAYLIST_ID = playlist3;
							ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
							playlistitems.set_pro(_pro);
							playlistitems.set_fixID(10000);
							playlistitems.set_recordPerPage(18);
							playlistitems.set_activity(_activity);
							playlistitems.set_lmore(_lmore);
							playlistitems.set_textColor(_textColor);
							playlistitems.set_lnroot(_lnroot);
							playlistitems.execute(new String[0]);
						}
					});
					rl3.addView(tvtitle3);

					// add text view chua tong so video
					TextView tvtotal3 = new TextView(_activity);
					tvtotal3.setLayoutParams(lptotal);
					tvtotal3.setBackgroundColor(COLOR_VIDEOS);
					tvtotal3.setTextColor(COLOR_TEXT);
					tvtotal3.setGravity(Gravity.CENTER);

					String strVideos3 = videos3 + "<br>VIDEOS";
					tvtotal3.setText(Html.fromHtml(strVideos3));

					rl3.addView(tvtotal3);
					layout.addView(rl3);
				}

				// Rows are appended after the existing children, so each page accumulates below
				// the rows of earlier pages.
				_lnroot.addView(layout);
			}
		} else {
			// Two columns with four margins. Example: X_WIDTH 720 and DENSITY 2 give (720 - 40) /
			// 2 = 340 px wide and 340 * 0.57 = 193.8, truncated to 193 px high.
			int width = (Conf.X_WIDTH - 4 * margin) / 2;

			int height = (int) (width * 0.57);

			// margin cho phan hien thi tong so video
			int marginvideos = width - WIDTH_COUNT_VIDEO;

			// xac dinh bao nhieu row
			int count = totalplaylist / 2;
			// Kiem tra neu video lon hon so luong cot
			if (totalplaylist % 2 == 0) {

			} else {
				// Ceiling division by two: 5 items give 2 + 1 = 3 rows, and the last one holds one
				// cell.
				count++;
			}

			LinearLayout.LayoutParams lparamrow = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams lparamrl = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams paramimg = new LinearLayout.LayoutParams(
					width, height);

			for (int i = 0; i < count; i++) {

				LinearLayout layout = new LinearLayout(_activity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(lparamrow);

				// lay ve va item thu 1
				int index = i * 2;
				// The base grows by 0, 2, 4, ... per row, so phone ids run 0, 1, then 3, 6, then
				// 10, 15 from a base of 0.
				_fixID += index;

				Itemplaylist item = new Itemplaylist(index, jsonArray);
				final String playlist = item.get_videos();
				final String title = item.get_title();
				String logo = item.get_logo();
				int videos = item.get_countclips();

				// rl cho phan chuwa img,title,total video
				RelativeLayout rl = new RelativeLayout(_activity);
				rl.setLayoutParams(lparamrl);
				rl.setPadding(margin, margin, margin, margin);

				// add image
				ImageView img = new ImageView(_activity);
				img.setId(_fixID);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setLayoutParams(paramimg);

				// gan su kien lick vào
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Conf.POP_PLAYLIST_ID = playlist;
						ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
						playlistitems.set_pro(_pro);
						playlistitems.set_fixID(10000);
						playlistitems.set_recordPerPage(18);
						playlistitems.set_activity(_activity);
						playlistitems.set_lmore(_lmore);
						playlistitems.set_textColor(_textColor);
						playlistitems.set_lnroot(_lnroot);
						playlistitems.execute(new String[0]);
					}
				});

				// Phone cells download every logo, with no default drawable for an empty URL.
				imgDownloader.download(logo, img);
				rl.addView(img);

				// Add TextView
				final TextView tvtitle = new TextView(_activity);
				RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lptitle.addRule(RelativeLayout.BELOW, _fixID);
				lptitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tvtitle.setLayoutParams(lptitle);
				tvtitle.setText(Html.fromHtml(title));
				tvtitle.setTextColor(colorTitle);

				// tao su kien lick cho title
				tvtitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Conf.POP_PLAYLIST_ID = playlist;
						ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
						playlistitems.set_pro(_pro);
						playlistitems.set_fixID(10000);
						playlistitems.set_recordPerPage(18);
						playlistitems.set_activity(_activity);
						playlistitems.set_lmore(_lmore);
						playlistitems.set_textColor(_textColor);
						playlistitems.set_lnroot(_lnroot);
						playlistitems.execute(new String[0]);
					}
				});

				rl.addView(tvtitle);

				// add text view chua tong so video
				TextView tvtotal = new TextView(_activity);
				RelativeLayout.LayoutParams lptotal = new RelativeLayout.LayoutParams(
						WIDTH_COUNT_VIDEO, height);
				// Same badge placement as on tablets. Example: 340 - 160 = 180 px.
				lptotal.leftMargin = marginvideos;
				lptotal.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tvtotal.setLayoutParams(lptotal);
				tvtotal.setBackgroundColor(COLOR_VIDEOS);
				tvtotal.setTextColor(COLOR_TEXT);
				tvtotal.setGravity(Gravity.CENTER);

				String strVideos = videos + "<br>VIDEOS";
				tvtotal.setText(Html.fromHtml(strVideos));

				rl.addView(tvtotal);
				layout.addView(rl);

				// kiem tra
				if ((index + 1) < totalplaylist) {
					_fixID += (index + 1);
					item = new Itemplaylist((index + 1), jsonArray);
					final String playlist2 = item.get_videos();
					String title2 = item.get_title();
					String logo2 = item.get_logo();
					int videos2 = item.get_countclips();

					// rl cho phan chuwa img,title,total video
					RelativeLayout rl2 = new RelativeLayout(_activity);
					rl2.setLayoutParams(lparamrl);
					rl2.setPadding(margin, margin, margin, margin);

					// add image
					ImageView img2 = new ImageView(_activity);
					img2.setLayoutParams(paramimg);
					img2.setId(_fixID);
					img2.setScaleType(ScaleType.CENTER_INSIDE);
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conf.POP_PLAYLIST_ID = playlist2;
                            ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
                            playlistitems.set_pro(_pro);
                            playlistitems.set_fixID(10000);
                            playlistitems.set_recordPerPage(18);
                            playlistitems.set_activity(_activity);
                            playlistitems.set_lmore(_lmore);
                            playlistitems.set_textColor(_textColor);
                            playlistitems.set_lnroot(_lnroot);
                            playlistitems.execute(new String[0]);
                        }
                    });
					imgDownloader.download(logo2, img2);
					rl2.addView(img2);

					// Add TextView
					TextView tvtitle2 = new TextView(_activity);
					RelativeLayout.LayoutParams lptitle2 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lptitle2.addRule(RelativeLayout.BELOW, _fixID);
					lptitle2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tvtitle2.setTextColor(colorTitle);
					tvtitle2.setText(Html.fromHtml(title2));
					tvtitle2.setLayoutParams(lptitle2);
					// tao su kien lick cho title
					tvtitle2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Conf.POP_PLAYLIST_ID = playlist2;
							ClsLoadPlayListItems playlistitems = new ClsLoadPlayListItems();
							playlistitems.set_pro(_pro);
							playlistitems.set_fixID(10000);
							playlistitems.set_recordPerPage(18);
							playlistitems.set_activity(_activity);
							playlistitems.set_lmore(_lmore);
							playlistitems.set_textColor(_textColor);
							playlistitems.set_lnroot(_lnroot);
							playlistitems.execute(new String[0]);
						}
					});
					rl2.addView(tvtitle2);

					// Img count video
					// add text view chua tong so video
					TextView tvtotal2 = new TextView(_activity);
					// Shares lptotal with the first badge, so both badges in the row line up the
					// same way.
					tvtotal2.setLayoutParams(lptotal);
					tvtotal2.setBackgroundColor(COLOR_VIDEOS);
					tvtotal2.setTextColor(COLOR_TEXT);
					tvtotal2.setGravity(Gravity.CENTER);

					String strVideos2 = videos2 + "<br>VIDEOS";
					tvtotal2.setText(Html.fromHtml(strVideos2));
					rl2.addView(tvtotal2);

					layout.addView(rl2);
				}

				// Each finished row goes below whatever _lnroot already holds.
				_lnroot.addView(layout);
			}
		}
		
		// thêm pagetoken more
		if (!Conf.POP_PAGETOKEN_NEXT_PLAYLIST.equals("")) {
			// Raises the id base once more before the more-row is shown.
			_fixID++;
			// _lmore is re-added only when a next page exists, so it disappears after the
			// channel's last page.
			_lnroot.addView(_lmore);
		}
		// Hidden here because the success path reaches this line after the rows are added.
		_pro.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so showing the bar here is allowed.
		super.onPreExecute();
		_pro.setVisibility(View.VISIBLE);
		// Moves the bar above its siblings so it is not drawn underneath the rows added earlier.
		_pro.bringToFront();
		// Clearing the field makes a failed fetch reach the early return of buildPlaylistViews
		// instead of rebuilding the previous response.
		PRI_PLAYLIST_MORE = "";
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast succeeds only if execute receives a String array, such as new String[0].
		// Calling execute() with no arguments passes an Object array and throws
		// ClassCastException; fetchPlaylists ignores the values.
		return fetchPlaylists((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, where views may be changed; the result is always "", and the rows
		// come from PRI_PLAYLIST_MORE.
		buildPlaylistViews((String) result);
	}

	/* Ham de _activity */
	public Activity get_activity() {
		return _activity;
	}

	public void set_activity(Activity _activity) {
		this._activity = _activity;
	}

	/* Ham de _fixID */
	public int get_fixID() {
		// Read after a run, this returns the base as advanced by buildPlaylistViews, not the value
		// that was set.
		return _fixID;
	}

	public void set_fixID(int _fixID) {
		// Sets the starting id base; buildPlaylistViews increases it for every cell.
		this._fixID = _fixID;
	}

	/* Ham de _recordPerPage */
	public int get_recordPerPage() {
		return _recordPerPage;
	}

	public void set_recordPerPage(int _recordPerPage) {
		// Must be set before execute, since the value goes straight into maxResults and the
		// default is 0.
		this._recordPerPage = _recordPerPage;
	}

	/* Ham de _textColor */
	public int get_textColor() {
		return _textColor;
	}

	public void set_textColor(int _textColor) {
		this._textColor = _textColor;
	}

	public RelativeLayout get_lmore() {
		return _lmore;
	}

	public void set_lmore(RelativeLayout _lmore) {
		// The row handed in here is re-added by buildPlaylistViews and forwarded to the item
		// loader on click.
		this._lmore = _lmore;
	}

	public LinearLayout get_lnroot() {
		return _lnroot;
	}

	public void set_lnroot(LinearLayout _lnroot) {
		// Both this task and the item loader it starts append their views to this container.
		this._lnroot = _lnroot;
	}

	/* Ham de _pro */
	public ProgressBar get_pro() {
		return _pro;
	}

	public void set_pro(ProgressBar _pro) {
		// Required before execute, because onPreExecute makes it visible without a null check.
		this._pro = _pro;
	}

}
