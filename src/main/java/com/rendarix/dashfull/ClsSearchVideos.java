/*
 * Runs a YouTube Data API search limited to one channel on a background thread, stores each hit as
 * an id/title/thumbnail triple in the shared Conf.POP_VIDEOS_COLLECT, then builds a grid of
 * tappable thumbnail cells inside _lnroot on the UI thread. The setters must be called before
 * execute(), because onPreExecute already uses _pro and _lnroot. onPreExecute clears the grid and
 * the shared list and resets the view-id counter. Next, doInBackground fetches and parses the
 * results, and onPostExecute lays them out three per row on tablets and two per row otherwise.
 * Tapping a cell sets Conf.POP_VIDEO_ID and runs ClsReloadVideo; a "more" button hands the same
 * settings to ClsSearchVideosMore.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The varargs passed to execute() reach searchVideos but are never read; the query comes from
 * _q_search, and the String result is always empty.
 */
public class ClsSearchVideos extends AsyncTask<String, Void, String>{
	
	/**
	 * Holds the raw response body of the latest request; onPreExecute resets it to empty.
	 */
	private String SEARCH_VIDEO = "";
	/**
	 * Raw query text; it is URL-encoded as UTF-8 only when the request URL is built.
	 */
	private String _q_search = "";
	private ProgressBar _pro = null;
	private LinearLayout _lnroot = null;
	/**
	 * Running counter for view ids, reset to 10000 in onPreExecute. Each cell adds its list
	 * position to it, and the more button passes it on plus one so later pages keep counting
	 * upward.
	 */
	private int _fixID = 0;
	/**
	 * Sent as maxResults, and also the threshold the result count must reach before the more
	 * button appears.
	 */
	private int _recordPerPage = 0;
	private Activity _activity = null;
	/**
	 * Not read by showResults, which loads its own text color from resources; it is only forwarded
	 * to the next-page task.
	 */
	private int _textColor = 0;
	private RelativeLayout _lmore = null;



	@Override
	protected String doInBackground(String... params) {
		return searchVideos(params);
	}

	/**
	 * Returns an empty string on success and on failure alike. Callers learn the outcome only from
	 * how many entries were added to Conf.POP_VIDEOS_COLLECT.
	 */
	protected String searchVideos(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// order=date and type=video restrict results to videos, newest first. Encoding the
			// query keeps spaces and symbols from breaking the query string.
			String URL = "https://www.googleapis.com/youtube/v3/search?key="
					+ Conf.DEVELOPER_KEY + "&channelId="
					+ Conf.POP_CHANNEL_ID
					+ "&part=snippet,id&order=date&maxResults="
					+ _recordPerPage
					+ "&type=video&q="
					+ URLEncoder.encode(_q_search, "UTF-8");
			HttpGet httpGet = new HttpGet(URL);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			// readLine drops line breaks, so the lines are joined with no separator; JSON parsing
			// still works because whitespace between tokens is optional.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			SEARCH_VIDEO = sb.toString();

			JsonObject jsonObj = new JsonParser().parse(SEARCH_VIDEO)
					.getAsJsonObject();
			// An empty string means no further page exists; showResults tests for this to decide
			// whether to offer the more button.
			Conf.POP_PAGETOKEN_NEXT_VIDEOQ = jsonObj.has("nextPageToken") ? jsonObj.get("nextPageToken").getAsString() : "";

			JsonArray arrIds = jsonObj.get("items").getAsJsonArray();

			// Titles longer than the limit are cut and get "..." appended; for example, a
			// 25-character title becomes its first 18 characters plus "...", 21 characters in all.
			int textLengh = 18;
			if (Conf.IS_TABLET == 1) {
				textLengh = 20;
			}
			
			for (int i = 0; i < arrIds.size(); i++) {
				// Each item is parsed inside its own try, so an item lacking id.videoId or a
				// medium thumbnail is skipped silently while the rest are still collected.
				try {
					if (arrIds.get(i).getAsJsonObject().get("snippet")
							.getAsJsonObject().has("thumbnails")) {
						// toString on a JSON string element returns it with its quotes, which is
						// why the quotes are stripped afterwards; the thumbnail URL is handled the
						// same way.
						String id = arrIds.get(i).getAsJsonObject()
								.get("id").getAsJsonObject().get("videoId")
								.toString();
						id = id.replace("\"", "");

						String title = arrIds.get(i).getAsJsonObject()
								.get("snippet").getAsJsonObject().get("title")
								.getAsString();
						String thumbnail = arrIds.get(i).getAsJsonObject()
								.get("snippet").getAsJsonObject()
								.get("thumbnails").getAsJsonObject()
								.get("medium").getAsJsonObject().get("url")
								.toString();

						thumbnail = thumbnail.replace("\"", "");

						if (title.length() > textLengh) {
							title = title.substring(0, textLengh) + "...";
						}
						// Entries keep the order the API returned them in; showResults reads index
						// 0 as the id, 1 as the title and 2 as the thumbnail URL.
						Conf.POP_VIDEOS_COLLECT.add(new String[] { id, title,
								thumbnail });

					}
				} catch (Exception e) {

				}

			}

			return "";

		} catch (Exception e) {
			Log.e("SearchVideos()", e.toString());
			e.getStackTrace();
		} finally {
			// Runs on both the success and the exception path, so the client's connections are
			// released either way.
			httpClient.getConnectionManager().shutdown();
		}

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		showResults(result);

	}

	/**
	 * Runs on the UI thread after the fetch. An empty list shows a single "Search Not match"
	 * label; otherwise rows are built, followed by an optional more button, and finally the
	 * progress bar is hidden.
	 */
	protected void showResults(String result) {
		int len = Conf.POP_VIDEOS_COLLECT.size();
		if (len == 0) {
			TextView txt1 = new TextView(_activity);
			txt1.setText("Search Not match");

			_lnroot.addView(txt1);
		} else {
			/***** make video */

			ImageDownloader downloader = new ImageDownloader();
			RelativeLayout.LayoutParams rlp;
			int margin = 5;
			
			// Converts a 5 dp padding to pixels; at density 2 it is 10 px.
			int pMargin1 = (int) (margin * Conf.DENSITY);
			int textColor = _activity.getResources().getColor(R.color.color_text_menu);

			if (Conf.IS_TABLET == 1) {

				// Each of the three cells is padded on both sides, giving six paddings per row.
				// With X_WIDTH 1200 and pMargin1 10, the width is (1200 - 60) / 3 = 380 and the
				// height is (int)(380 * 0.57) = 216.
				int videoWidth = (Conf.X_WIDTH - 6 * pMargin1) / 3;// 3 video
																	// per row
																	// on
																	// tablet
				int videoHeight = (int) (videoWidth * 0.57);

				int v;
				// Ceiling division: 7 results give 7 / 3 + 1 = 3 rows, and the last row holds one
				// cell.
				if (len % 3 == 0) {
					v = len / 3;
				} else {
					v = (len / 3) + 1;
				}

				LinearLayout.LayoutParams wFill = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout.LayoutParams wWrap = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(
						videoWidth, videoHeight);

				for (int row = 0; row < v; row++) {
					LinearLayout ll1 = new LinearLayout(_activity);
					ll1.setOrientation(LinearLayout.HORIZONTAL);
					ll1.setLayoutParams(wFill);

					// video on position 1
					int pos = 0 + (3 * row);
					// Adding the position gives strictly rising ids: starting at 10000, positions
					// 0, 1 and 2 get 10000, 10001 and 10003, and positions 3, 4 and 5 get 10006,
					// 10010 and 10015.
					_fixID = _fixID + pos;

					// The first cell of a row always exists, because row < ceil(len / 3) means 3 *
					// row < len.
					String[] vi = Conf.POP_VIDEOS_COLLECT.get(pos);
					final String vid = vi[0];
					String vtit = vi[1];
					String vthumb = vi[2];

					RelativeLayout rl1 = new RelativeLayout(_activity);
					rl1.setLayoutParams(wWrap);
					rl1.setPadding(pMargin1, pMargin1, pMargin1, pMargin1);

					ImageView iv = new ImageView(_activity);
					iv.setId(_fixID);
					iv.setScaleType(ScaleType.CENTER_INSIDE);
					iv.setLayoutParams(lpv);

					// The image and the title of a cell both start the same action for the
					// captured id, reusing this task's progress bar.
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Conf.POP_VIDEO_ID = vid;
							ClsReloadVideo obj = new ClsReloadVideo();
							obj.set_pro(get_pro());
							obj.execute();
						}
					});

					downloader.download(vthumb, iv);
					rl1.addView(iv);

					TextView txt1 = new TextView(_activity);

					rlp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The title is placed under the image by referring to the id just given to
					// that image, so the id must be set before this rule is built.
					rlp.addRule(RelativeLayout.BELOW, _fixID);
					rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

					txt1.setLayoutParams(rlp);
					// Html.fromHtml turns HTML entities in API titles into plain characters before
					// display.
					txt1.setText(Html.fromHtml(vtit));
					txt1.setTextColor(textColor);
					txt1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
								Conf.POP_VIDEO_ID = vid;
								ClsReloadVideo obj = new ClsReloadVideo();
								obj.set_pro(get_pro());
								obj.execute();
						}
					});

					rl1.addView(txt1);
					ll1.addView(rl1);
					// end video 1
					pos = pos + 1;

					// The second and third cells are added only while pos < len, so the last row
					// can hold one or two cells.
					if (pos < len) {
						_fixID = _fixID + pos;

						// video on position 2
						String[] v2 = Conf.POP_VIDEOS_COLLECT
								.get(pos);
						final String vid2 = v2[0];
						final String vtit2 = v2[1];
						String vthumb2 = v2[2];

						RelativeLayout rl2 = new RelativeLayout(_activity);
						rl2.setLayoutParams(wWrap);
						rl2.setPadding(pMargin1, pMargin1, pMargin1, pMargin1);

						ImageView iv2 = new ImageView(_activity);
						iv2.setLayoutParams(lpv);
						iv2.setId(_fixID);
						iv2.setScaleType(ScaleType.CENTER_INSIDE);
						iv2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
									Conf.POP_VIDEO_ID = vid2;
									ClsReloadVideo obj = new ClsReloadVideo();
									obj.set_pro(get_pro());
									obj.execute();
							}
						});

						downloader.download(vthumb2, iv2);
						rl2.addView(iv2);

						TextView txt2 = new TextView(_activity);
						rlp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rlp.addRule(RelativeLayout.BELOW, _fixID);
						rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						txt2.setTextColor(textColor);
						txt2.setText(Html.fromHtml(vtit2));
						txt2.setLayoutParams(rlp);
						txt2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
									Conf.POP_VIDEO_ID = vid2;
									ClsReloadVideo obj = new ClsReloadVideo();
									obj.set_pro(get_pro());
									obj.execute();
							}
						});

						rl2.addView(txt2);
						ll1.addView(rl2);
						// end video 2
					}

					pos = pos + 1;
					if (pos < len) {
						_fixID = _fixID + pos;

						// video on position 3
						String[] v3 = Conf.POP_VIDEOS_COLLECT
								.get(pos);
						final String vid3 = v3[0];
						final String vtit3 = v3[1];
						String vthumb3 = v3[2];
						RelativeLayout rl3 = new RelativeLayout(_activity);
						rl3.setPadding(pMargin1, pMargin1, pMargin1, pMargin1);
						rl3.setLayoutParams(wWrap);

						ImageView iv3 = new ImageView(_activity);
						iv3.setLayoutParams(lpv);

						iv3.setId(_fixID);
						iv3.setScaleType(ScaleType.CENTER_INSIDE);
						iv3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = vid3;
								ClsReloadVideo obj = new ClsReloadVideo();
								obj.set_pro(get_pro());
								obj.execute();
							}
						});
						downloader.download(vthumb3, iv3);
						rl3.addView(iv3);

						TextView txt3 = new TextView(_activity);
						rlp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rlp.addRule(RelativeLayout.BELOW, _fixID);
						rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

						txt3.setLayoutParams(rlp);
						txt3.setText(Html.fromHtml(vtit3));
						txt3.setTextColor(textColor);
						txt3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = vid3;
								ClsReloadVideo obj = new ClsReloadVideo();
								obj.set_pro(get_pro());
								obj.execute();
							}
						});

						rl3.addView(txt3);
						ll1.addView(rl3);
						// end video 3
					}

					_lnroot.addView(ll1);

				}

			} else {
				/***** make video */
				int videoWidth2 = (Conf.X_WIDTH - 4 * pMargin1) / 2;// 2 video per row
				int videoHeight2 = (int) (videoWidth2 * 0.57);

				int v;
				// Ceiling division for two columns: 5 results give 3 rows, and the last row holds
				// one cell.
				if (len % 2 == 0) {
					v = len / 2;
				} else {
					v = (len / 2) + 1;
				}

				LinearLayout.LayoutParams wFill = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout.LayoutParams wWrap = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(
						videoWidth2, videoHeight2);

				for (int row = 0; row < v; row++) {
					LinearLayout ll1 = new LinearLayout(_activity);
					ll1.setOrientation(LinearLayout.HORIZONTAL);
					ll1.setLayoutParams(wFill);

					int pos = 0 + (2 * row);
					// Same id accumulation as the tablet branch, with a step of two: 10000, 10001,
					// then 10003, 10006, and so on.
					_fixID = _fixID + pos;

					String[] vi = Conf.POP_VIDEOS_COLLECT.get(pos);
					final String vid = vi[0];
					String vtit = vi[1];
					String vthumb = vi[2];

					RelativeLayout rl1 = new RelativeLayout(_activity);
					rl1.setLayoutParams(wWrap);
					rl1.setPadding(pMargin1, pMargin1, pMargin1, pMargin1);

					ImageView iv = new ImageView(_activity);
					iv.setId(_fixID);
					iv.setScaleType(ScaleType.CENTER_INSIDE);
					iv.setLayoutParams(lpv);
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
								Conf.POP_VIDEO_ID = vid;
								ClsReloadVideo obj = new ClsReloadVideo();
								obj.set_pro(get_pro());
								obj.execute();

						}
					});
					downloader.download(vthumb, iv);
					rl1.addView(iv);

					TextView txt1 = new TextView(_activity);
					rlp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.BELOW, _fixID);
					rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

					txt1.setLayoutParams(rlp);
					txt1.setText(Html.fromHtml(vtit));
					txt1.setTextColor(textColor);
					txt1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
								Conf.POP_VIDEO_ID = vid;
								ClsReloadVideo obj = new ClsReloadVideo();
								obj.set_pro(get_pro());
								obj.execute();
							
						}
					});

					rl1.addView(txt1);

					ll1.addView(rl1);
					// end video 1

					pos = pos + 1;

					// Only the second cell is conditional here; an odd count leaves one cell in
					// the last row.
					if (pos < len) {
						_fixID = _fixID + pos;

						// video on position 2
						String[] v2 = Conf.POP_VIDEOS_COLLECT
								.get(pos);
						final String vid2 = v2[0];
						final String vtit2 = v2[1];
						String vthumb2 = v2[2];

						RelativeLayout rl2 = new RelativeLayout(_activity);
						rl2.setLayoutParams(wWrap);
						rl2.setPadding(pMargin1, pMargin1, pMargin1, pMargin1);

						ImageView iv2 = new ImageView(_activity);
						iv2.setLayoutParams(lpv);
						iv2.setId(_fixID);
						iv2.setScaleType(ScaleType.CENTER_INSIDE);
						iv2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
									Conf.POP_VIDEO_ID = vid2;
									ClsReloadVideo obj = new ClsReloadVideo();
									obj.set_pro(get_pro());
									obj.execute();
								
							}
						});
						downloader.download(vthumb2, iv2);
						rl2.addView(iv2);

						TextView txt2 = new TextView(_activity);
						rlp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rlp.addRule(RelativeLayout.BELOW, _fixID);
						rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

						txt2.setTextColor(textColor);
						txt2.setText(Html.fromHtml(vtit2));
						txt2.setLayoutParams(rlp);
						txt2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
									Conf.POP_VIDEO_ID = vid2;
									ClsReloadVideo obj = new ClsReloadVideo();
									obj.set_pro(get_pro());
									obj.execute();
								
							}
						});

						rl2.addView(txt2);
						ll1.addView(rl2);
						// end video 2
					}

					_lnroot.addView(ll1);
				}

			}
			// end make video by api

			// "more" button for the next page of results
			if (!Conf.POP_PAGETOKEN_NEXT_VIDEOQ.equals("") && len >= _recordPerPage) {
				// The button appears only when a next-page token arrived and at least
				// _recordPerPage results were collected. Any earlier button held in _lmore is
				// emptied and dropped before a new one is built.
				if (_lmore != null) {
					_lmore.removeAllViews();
					_lmore = null;
				}

				_lmore = new RelativeLayout(_activity);
				_lmore.setPadding(pMargin1, pMargin1, pMargin1, pMargin1);
				RelativeLayout.LayoutParams rlpMore = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				_lmore.setLayoutParams(rlpMore);

				// Fixed 60 by 21 dp button size, converted to pixels and centred in its container.
				int rWidth = (int) (60 * Conf.DENSITY);
				int rHeight = (int) (21 * Conf.DENSITY);

				RelativeLayout.LayoutParams rlpMoreImg = new RelativeLayout.LayoutParams(
						rWidth, rHeight);
				rlpMoreImg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				ImageView imgMore = new ImageView(_activity);
				imgMore.setLayoutParams(rlpMoreImg);
				imgMore.setScaleType(ScaleType.CENTER_INSIDE);

				Drawable dr = _activity.getResources().getDrawable(
						R.drawable.btn_more);

				imgMore.setImageDrawable(dr);

				imgMore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button is removed from the grid first, so the next page's cells are
						// appended where it stood. The task then receives the query, page size,
						// views and the advanced id counter.
						_lnroot.removeView(_lmore);
						// Moves the counter one past the last id used, so ids on the next page do
						// not repeat this page's ids.
						_fixID = _fixID + 1;

						ClsSearchVideosMore obj = new ClsSearchVideosMore();
						obj.set_Q_search(_q_search);
						obj.set_pro(_pro);
						obj.set_fixID(_fixID);
						obj.set_recordPerPage(_recordPerPage);
						obj.set_activity(_activity);
						obj.set_lmore(_lmore);
						obj.set_textColor(_textColor);
						obj.set_lnroot(_lnroot);
						obj.execute();
					}
				});

				_lmore.addView(imgMore);
				_lnroot.addView(_lmore);
			}

		}
		// Reached on both the empty and the non-empty path, so the spinner shown in onPreExecute
		// is always hidden.
		_pro.setVisibility(View.GONE);
	}

	/**
	 * Runs on the UI thread before the fetch. It clears old rows and any previous results so a new
	 * search never appends to the last one, and it creates the shared list on first use.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_pro.setVisibility(View.VISIBLE);
		_pro.bringToFront();
		_lnroot.removeAllViews();
		SEARCH_VIDEO = "";
		// Starting value of the id counter for each new search; showResults and the more button
		// build on it.
		_fixID = 10000;
		if (Conf.POP_VIDEOS_COLLECT != null) {
			Conf.POP_VIDEOS_COLLECT.clear();
		} else {
			Conf.POP_VIDEOS_COLLECT = new ArrayList<String[]>();
		}

	}

	public String get_Q_search() {
		return _q_search;
	}

	public void set_Q_search(String _q_search) {
		this._q_search = _q_search;
	}

	public ProgressBar get_pro() {
		return _pro;
	}

	/**
	 * The same progress bar is shown here, handed to ClsReloadVideo on every tap, and passed on to
	 * the next-page task.
	 */
	public void set_pro(ProgressBar _pro) {
		this._pro = _pro;
	}

	public LinearLayout get_lnroot() {
		return _lnroot;
	}

	public void set_lnroot(LinearLayout _lnroot) {
		this._lnroot = _lnroot;
	}

	public int get_fixID() {
		return _fixID;
	}

	public void set_fixID(int _fixID) {
		this._fixID = _fixID;
	}

	public int get_recordPerPage() {
		return _recordPerPage;
	}

	/**
	 * Must be set before execute(): the value is sent in the request URL and also decides whether
	 * the more button is shown.
	 */
	public void set_recordPerPage(int _recordPerPage) {
		this._recordPerPage = _recordPerPage;
	}

	public Activity get_activity() {
		return _activity;
	}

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
	 * The value set here is replaced whenever showResults builds a new more button.
	 */
	public void set_lmore(RelativeLayout _lmore) {
		this._lmore = _lmore;
	}

}
