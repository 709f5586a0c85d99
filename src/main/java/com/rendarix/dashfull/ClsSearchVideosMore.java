/*
 * Fetches one more page of YouTube Data API search results for a configured channel and query on a
 * background thread, then lays the results out under a root layout as a grid of clickable
 * thumbnails with titles. onPreExecute shows the progress bar and empties the shared
 * Conf.POP_VIDEOS_COLLECT list. loadSearchResults builds the request from Conf values and the
 * query, stores the next page token back into Conf, and fills that list with {videoId, shortened
 * title, thumbnail url} entries. showResults then reads the list on the UI thread. The progress
 * bar, root layout, activity and "more" view must be set before execute(), because they are
 * dereferenced without checks.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The String arguments given to execute() reach loadSearchResults but are not read there, and the
 * result string is always empty; showResults works from Conf.POP_VIDEOS_COLLECT instead.
 */
public class ClsSearchVideosMore extends AsyncTask<String, Void, String> {

	/**
	 * Holds the raw response body of the last request; onPreExecute resets it to empty before each
	 * run.
	 */
	private String SEARCH_VIDEO_MORE = "";
	private String _q_search = "";
	private ProgressBar _pro = null;
	private LinearLayout _lnroot = null;
	/**
	 * Running counter used as the view ID of each thumbnail, so that the title below it can refer
	 * to it; it keeps growing across rows and runs and can be read or preset through get_fixID and
	 * set_fixID.
	 */
	private int _fixID = 0;
	/**
	 * Sent as the maxResults parameter, so it caps how many items one page returns.
	 */
	private int _recordPerPage = 0;
	private Activity _activity = null;
	private int _textColor = 0;
	/**
	 * View appended after the grid only when the response carried a next page token.
	 */
	private RelativeLayout _lmore = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_pro.setVisibility(View.VISIBLE);
		// Brought to front so the spinner is not drawn behind views already in the layout.
		_pro.bringToFront();
		SEARCH_VIDEO_MORE = "";

		// The shared list is emptied, or created on first use, on the UI thread before
		// doInBackground starts, so each run shows only its own page.
		if (Conf.POP_VIDEOS_COLLECT != null) {
			Conf.POP_VIDEOS_COLLECT.clear();
		} else {
			Conf.POP_VIDEOS_COLLECT = new ArrayList<String[]>();
		}

	}

	@Override
	protected String doInBackground(String... args) {

		return loadSearchResults(args);
	}

	/**
	 * Runs on the background thread. Any failure, such as a network error or missing "items", is
	 * logged and swallowed. The list then keeps whatever was added before the failure, and
	 * showResults shows the no-match text if the list is empty. The client's connection manager is
	 * shut down in finally on every path.
	 */
	protected String loadSearchResults(String... args) {
		HttpClient httpclient = new DefaultHttpClient();
		String url = "";
		try {

			// The request asks for videos of Conf.POP_CHANNEL_ID, newest first, filtered by the
			// query and continued from Conf.POP_PAGETOKEN_NEXT_VIDEOQ, so that token must already
			// hold the value saved by an earlier search. The query is URL-encoded as UTF-8; for
			// example, "a b" is sent as "a+b".
			url = "https://www.googleapis.com/youtube/v3/search?part=snippet,id&order=date&key="
					+ Conf.DEVELOPER_KEY;
			url += "&channelId=" + Conf.POP_CHANNEL_ID;
			url += "&maxResults=" + this._recordPerPage;
			url += "&type=video";
			url += "&q=" + URLEncoder.encode(this._q_search, "UTF-8");
			url += "&pageToken=" + Conf.POP_PAGETOKEN_NEXT_VIDEOQ;

			HttpGet httpget = new HttpGet(url);

			HttpResponse response;

			response = httpclient.execute(httpget);
			InputStream in = response.getEntity().getContent();
			// The body is read line by line and joined without newlines, which leaves the JSON
			// unchanged apart from line breaks.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in, "UTF-8"), 8);
			StringBuilder str = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				str.append(line);
			}
			SEARCH_VIDEO_MORE = str.toString();

			JsonParser jp = new JsonParser();
			JsonObject jo = jp.parse(SEARCH_VIDEO_MORE).getAsJsonObject();
			// Overwrites the shared token with this page's nextPageToken, or with "" when the API
			// sends none; showResults uses "" to decide not to add the "more" view.
			Conf.POP_PAGETOKEN_NEXT_VIDEOQ = jo.has("nextPageToken") ? jo.get(
					"nextPageToken").getAsString() : "";
			JsonArray video = jo.get("items").getAsJsonArray();
			// Title length cap: 20 characters on tablets, 18 otherwise. For example, a
			// 25-character title on a phone becomes its first 18 characters plus "...".
			int limit_string = 0;
			// Check Tablet Device
			if (Conf.IS_TABLET == 1) {
				limit_string = 20;
			} else {
				limit_string = 18;
			}

			String videoID = "";
			String videoTitle = "";
			String videoThumbnails = "";
			for (int i = 0; i < video.size(); i++) {
				try {
					// Items without snippet.thumbnails are skipped. If any other field is missing,
					// the inner catch drops only that item and the loop goes on with the next one.
					if (video.get(i).getAsJsonObject().get("snippet")
							.getAsJsonObject().has("thumbnails")) {
						// toString() on a JSON string element returns it with its surrounding
						// quotes, so the next line strips the quote characters.
						videoID = video.get(i).getAsJsonObject().get("id")
								.getAsJsonObject().get("videoId").toString();
						videoID = videoID.replace("\"", "");
						videoTitle = video.get(i).getAsJsonObject()
								.get("snippet").getAsJsonObject().get("title")
								.getAsString();
						// Takes the "medium" thumbnail URL; like the ID, it comes back quoted and
						// is stripped on the next line.
						videoThumbnails = video.get(i).getAsJsonObject()
								.get("snippet").getAsJsonObject().get("thumbnails")
								.getAsJsonObject().get("medium").getAsJsonObject()
								.get("url").toString();

						videoThumbnails = videoThumbnails.replace("\"", "");
						if (videoTitle.length() > limit_string)
							videoTitle = videoTitle.substring(0, limit_string)
									+ "...";

						Conf.POP_VIDEOS_COLLECT.add(new String[] { videoID,
								videoTitle, videoThumbnails });
					}
				} catch (Exception ex) {

				}
			}

		} catch (Exception e) {

			Log.e("SearchVideosMore()", e.toString());
			e.getStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		showResults(result);
	}

	/**
	 * Runs on the UI thread after the background step. An empty list adds a single "not match"
	 * TextView. Otherwise one horizontal row per group of cells is appended to _lnroot: three
	 * cells per row on tablets, two per row on phones.
	 */
	protected void showResults(String result) {

		int count = Conf.POP_VIDEOS_COLLECT.size();
		if (count == 0) {
			TextView tv = new TextView(this._activity);
			tv.setText("Search Not match");
			this._lnroot.addView(tv);
		} else {

			int row = 0;
			// Cell padding is 5 dp converted to pixels; for example, DENSITY 2 gives 10 px.
			int padds = (int) (5 * Conf.DENSITY);
			int textColor = _activity.getResources().getColor(R.color.color_text_menu);
			ImageDownloader downloader = new ImageDownloader();
			// Check Tablet Device
			if (Conf.IS_TABLET == 1) {
				// Tablet: three cells per row, each padded on both sides, so six paddings are
				// subtracted. Example: X_WIDTH 1200, padds 10 gives imgW (1200-60)/3 = 380 and
				// imgH (int)(380*0.57) = 216.
				int imgW = ((Conf.X_WIDTH - (6 * padds)) / 3);
				int imgH = (int) (imgW * 0.57);
				// Ceiling division: 7 videos give 2 full rows plus a third row holding one video.
				if ((count % 3) == 0)
					row = count / 3;
				else
					row = (count / 3) + 1;
				LayoutParams lpRows = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				LayoutParams lpCel = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				LayoutParams lpThu = new LayoutParams(imgW, imgH);
				int startIndex = 0;
				int endIndex = 0;

				// The first cell of each row (index i*3) always exists because of the ceiling
				// division; the second and third cells are added only when their index is below
				// count.
				for (int i = 0; i < row; i++) {
					LinearLayout ll = new LinearLayout(this._activity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setLayoutParams(lpRows);
					startIndex = i * 3;
					// Thumbnail IDs accumulate the item index. Starting from _fixID 10, row 0
					// gives IDs 10, 11 and 13, and row 1 gives 16, 20 and 25. Each title's BELOW
					// rule uses the same value, so the title sits under its own thumbnail inside
					// the cell.
					_fixID += startIndex;
					String[] c1 = Conf.POP_VIDEOS_COLLECT.get(startIndex);
					final String id1 = c1[0];
					String title1 = c1[1];
					String thumb1 = c1[2];

					RelativeLayout rlm1 = new RelativeLayout(this._activity);
					rlm1.setLayoutParams(lpCel);
					rlm1.setPadding(padds, padds, padds, padds);

					ImageView iv1 = new ImageView(this._activity);
					iv1.setId(_fixID);
					iv1.setScaleType(ScaleType.CENTER_INSIDE);
					iv1.setLayoutParams(lpThu);
					// The final copy id1 is captured per cell. A tap stores it in
					// Conf.POP_VIDEO_ID and starts a new ClsReloadVideo that uses this task's
					// progress bar; the title below has the same behaviour.
					iv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Conf.POP_VIDEO_ID = id1;
							ClsReloadVideo reloadVideo = new ClsReloadVideo();
							reloadVideo.set_pro(get_pro());
							reloadVideo.execute();

						}
					});
					// One ImageDownloader instance is shared by every cell; each call is given the
					// thumbnail URL and the target ImageView.
					downloader.download(thumb1, iv1);
					rlm1.addView(iv1);

					TextView tv1 = new TextView(this._activity);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.BELOW, _fixID);
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);

					tv1.setLayoutParams(lp1);
					// The title is passed through Html.fromHtml, so HTML entities in it are shown
					// as characters.
					tv1.setText(Html.fromHtml(title1));
					tv1.setTextColor(textColor);

					tv1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							Conf.POP_VIDEO_ID = id1;
							ClsReloadVideo reloadVideo = new ClsReloadVideo();
							reloadVideo.set_pro(get_pro());
							reloadVideo.execute();

						}
					});
					rlm1.addView(tv1);
					ll.addView(rlm1);
					// The second cell is index i*3+1; on the last row it is left out when the
					// count is not a multiple of three.
					endIndex = startIndex + 1;
					if (endIndex < count) {
						_fixID += endIndex;
						String[] c2 = Conf.POP_VIDEOS_COLLECT.get(endIndex);
						final String id2 = c2[0];
						String title2 = c2[1];
						String thumb2 = c2[2];

						RelativeLayout rlm2 = new RelativeLayout(this._activity);
						rlm2.setLayoutParams(lpCel);
						rlm2.setPadding(padds, padds, padds, padds);

						ImageView iv2 = new ImageView(this._activity);
						iv2.setLayoutParams(lpThu);
						iv2.setId(_fixID);
						iv2.setScaleType(ScaleType.CENTER_INSIDE);

						iv2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								Conf.POP_VIDEO_ID = id2;
								ClsReloadVideo reloadVideo = new ClsReloadVideo();
								reloadVideo.set_pro(get_pro());
								reloadVideo.execute();
							}
						});
						downloader.download(thumb2, iv2);
						rlm2.addView(iv2);

						TextView tv2 = new TextView(this._activity);
						RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp2.addRule(RelativeLayout.BELOW, _fixID);

						lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
						tv2.setTextColor(textColor);
						tv2.setText(Html.fromHtml(title2));
						tv2.setLayoutParams(lp2);

						tv2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Conf.POP_VIDEO_ID = id2;
								ClsReloadVideo reloadVideo = new ClsReloadVideo();
								reloadVideo.set_pro(get_pro());
								reloadVideo.execute();
							}
						});
						rlm2.addView(tv2);
						ll.addView(rlm2);

					}
					// The third cell is index i*3+2, checked against count in the same way.
					startIndex = endIndex + 1;
					if (startIndex < count) {
						_fixID += startIndex;
						String[] c3 = Conf.POP_VIDEOS_COLLECT.get(startIndex);
						final String id3 = c3[0];
						String title3 = c3[1];
						String thumb3 = c3[2];

						RelativeLayout rlm3 = new RelativeLayout(this._activity);
						rlm3.setPadding(padds, padds, padds, padds);
						rlm3.setLayoutParams(lpCel);

						ImageView iv3 = new ImageView(this._activity);
						iv3.setLayoutParams(lpThu);
						iv3.setId(_fixID);
						iv3.setScaleType(ScaleType.CENTER_INSIDE);
						iv3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Conf.POP_VIDEO_ID = id3;
								ClsReloadVideo reloadVideo = new ClsReloadVideo();
								reloadVideo.set_pro(get_pro());
								reloadVideo.execute();
							}
						});
						downloader.download(thumb3, iv3);
						rlm3.addView(iv3);

						TextView tv3 = new TextView(this._activity);
						RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp3.addRule(RelativeLayout.BELOW, _fixID);

						lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);

						tv3.setLayoutParams(lp3);
						tv3.setText(Html.fromHtml(title3));
						tv3.setTextColor(textColor);

						tv3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								Conf.POP_VIDEO_ID = id3;
								ClsReloadVideo reloadVideo = new ClsReloadVideo();
								reloadVideo.set_pro(get_pro());
								reloadVideo.execute();

							}
						});
						rlm3.addView(tv3);
						ll.addView(rlm3);

					}
					this._lnroot.addView(ll);

				}

			} else {
				// Phone: two videos per row
				int imgW = ((Conf.X_WIDTH - (4 * padds)) / 2);
				int imgH = (int) (imgW * 0.75);
				// Ceiling division: 5 videos give 3 rows, and the last row has only its first
				// cell.
				if ((count % 2) == 0)
					row = count / 2;
				else
					row = (count / 2) + 1;

				LayoutParams lpRows = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				LayoutParams lpCel = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				LayoutParams lpThu = new LayoutParams(imgW, imgH);
				int startIndex = 0;
				int endIndex = 0;

				for (int i = 0; i < row; i++) {

					LinearLayout ll = new LinearLayout(this._activity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setLayoutParams(lpRows);
					startIndex = i * 2;
					_fixID += startIndex;

					String[] c1 = Conf.POP_VIDEOS_COLLECT.get(startIndex);
					final String id1 = c1[0];
					String title1 = c1[1];
					String thumb1 = c1[2];

					RelativeLayout rlm1 = new RelativeLayout(this._activity);
					rlm1.setLayoutParams(lpCel);
					rlm1.setPadding(padds, padds, padds, padds);

					ImageView iv1 = new ImageView(this._activity);
					iv1.setId(_fixID);
					iv1.setScaleType(ScaleType.CENTER_INSIDE);
					iv1.setLayoutParams(lpThu);
					iv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							Conf.POP_VIDEO_ID = id1;
							ClsReloadVideo reloadVideo = new ClsReloadVideo();
							reloadVideo.set_pro(get_pro());
							reloadVideo.execute();
						}
					});
					downloader.download(thumb1, iv1);
					rlm1.addView(iv1);

					TextView tv1 = new TextView(this._activity);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.BELOW, _fixID);

					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);

					tv1.setLayoutParams(lp1);
					tv1.setText(Html.fromHtml(title1));
					tv1.setTextColor(textColor);
					tv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Conf.POP_VIDEO_ID = id1;
							ClsReloadVideo reloadVideo = new ClsReloadVideo();
							reloadVideo.set_pro(get_pro());
							reloadVideo.execute();
						}
					});
					rlm1.addView(tv1);
					ll.addView(rlm1);
					endIndex = startIndex + 1;
					if (endIndex < count) {
						_fixID += endIndex;
						String[] c2 = Conf.POP_VIDEOS_COLLECT.get(endIndex);
						final String id2 = c2[0];
						String title2 = c2[1];
						String thumb2 = c2[2];

						RelativeLayout rlm2 = new RelativeLayout(this._activity);
						rlm2.setLayoutParams(lpCel);
						rlm2.setPadding(padds, padds, padds, padds);

						ImageView iv2 = new ImageView(this._activity);
						iv2.setLayoutParams(lpThu);
						iv2.setId(_fixID);
						iv2.setScaleType(ScaleType.CENTER_INSIDE);
						iv2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								Conf.POP_VIDEO_ID = id2;
								ClsReloadVideo reloadVideo = new ClsReloadVideo();
								reloadVideo.set_pro(get_pro());
								reloadVideo.execute();

							}
						});
						downloader.download(thumb2, iv2);
						rlm2.addView(iv2);

						TextView tv2 = new TextView(this._activity);
						RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lp2.addRule(RelativeLayout.BELOW, _fixID);

						lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
						tv2.setTextColor(textColor);
						tv2.setText(Html.fromHtml(title2));
						tv2.setLayoutParams(lp2);
						tv2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Conf.POP_VIDEO_ID = id2;
								ClsReloadVideo reloadVideo = new ClsReloadVideo();
								reloadVideo.set_pro(get_pro());
								reloadVideo.execute();
							}
						});
						rlm2.addView(tv2);
						ll.addView(rlm2);

					}
					this._lnroot.addView(ll);

				}
			}
			// The "more" view is appended after the new rows only when loadSearchResults stored a
			// non-empty next page token.
			if (!Conf.POP_PAGETOKEN_NEXT_VIDEOQ.equals("")) {
				_fixID++;
				this._lnroot.addView(this._lmore);
			}

		}
		// The progress bar is hidden in both the empty and the non-empty case.
		_pro.setVisibility(View.GONE);

	}

	public String get_Q_search() {
		return _q_search;
	}

	public Activity get_activity() {
		return _activity;
	}

	public int get_fixID() {
		return _fixID;
	}

	public RelativeLayout get_lmore() {
		return _lmore;
	}

	public LinearLayout get_lnroot() {
		return _lnroot;
	}

	public ProgressBar get_pro() {
		return _pro;
	}

	public int get_recordPerPage() {
		return _recordPerPage;
	}

	public int get_textColor() {
		return _textColor;
	}

	public void set_Q_search(String q_search) {
		_q_search = q_search;
	}

	public void set_activity(Activity _activity) {
		this._activity = _activity;
	}

	/**
	 * Sets the starting value from which showResults numbers the thumbnail views.
	 */
	public void set_fixID(int fixID) {
		_fixID = fixID;
	}

	public void set_lmore(RelativeLayout lmore) {
		_lmore = lmore;
	}

	public void set_lnroot(LinearLayout lnroot) {
		_lnroot = lnroot;
	}

	public void set_pro(ProgressBar pro) {
		_pro = pro;
	}

	public void set_recordPerPage(int recordPerPage) {
		_recordPerPage = recordPerPage;
	}

	public void set_textColor(int textColor) {
		_textColor = textColor;
	}

}
