/*
 * Fetches one page of items of the playlist in Conf.POP_PLAYLIST_ID from the YouTube Data API and
 * builds a grid of thumbnail-and-title cells for them. The caller must set the progress bar, root
 * layout, activity and page size before execute(), because onPreExecute and the render step use
 * them straight away. onPreExecute clears the root view and resets the shared Conf fields. The
 * background step stores the raw JSON in Conf.POP_PLAY_LIST_ITEMS, and onPostExecute parses it on
 * the UI thread. Clicking a cell puts its video id in Conf.POP_VIDEO_ID and runs ClsReloadVideo.
 * When the response has a next-page token, a "more" button passes this task's state on to
 * ClsLoadPlayListItemsMore.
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ClsLoadPlayListItems extends AsyncTask {
	/**
	 * Shown in onPreExecute and hidden first thing in rendering; it is also passed to every
	 * ClsReloadVideo started by a click.
	 */
	private ProgressBar _pro = null;
	/**
	 * Container that gets one horizontal LinearLayout per row, then the optional "more" container.
	 */
	private LinearLayout _lnroot = null;
	/**
	 * Running base for view ids. Each thumbnail gets the current value as its id, so its title can
	 * be placed BELOW it inside the same cell.
	 */
	private int _fixID = 0;
	/**
	 * Sent to the API as maxResults, so it sets how many items one page holds.
	 */
	private int _recordPerPage = 0;
	private Activity _activity = null;
	/**
	 * Not read by this class's rendering, which takes its text colour from a resource; it is only
	 * handed on to the "more" task.
	 */
	private int _textColor = 0;
	/**
	 * Holds the current "more" button container so it can be cleared, removed from the root and
	 * passed to the next task.
	 */
	private RelativeLayout _lmore = null;

	/**
	 * Downloads the playlist items JSON into Conf.POP_PLAY_LIST_ITEMS.
	 */
	protected String fetchPlayListItems(String... p) {
		// A new client is made for every fetch, and the finally block shuts down its connection
		// manager.
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(
				"https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults="
						+ _recordPerPage + "&playlistId="
						+ Conf.POP_PLAYLIST_ID + "&key=" + Conf.DEVELOPER_KEY);

		// Any failure here is logged, and Conf.POP_PLAY_LIST_ITEMS keeps the empty value set in
		// onPreExecute, so rendering adds no cells.
		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			// Joins the response lines without separators; this works because JSON needs no line
			// breaks between its tokens.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			// The JSON goes into shared Conf state rather than the task's result, so the render
			// step reads it back from there.
			Conf.POP_PLAY_LIST_ITEMS = sb.toString();
		} catch (Exception e) {
			Log.e("getPlayListItems()", e.toString());
			e.getStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// The return value is always empty; the data travels only through Conf.
		return "";
	}

	/**
	 * Builds the grid of playlist items (3 per row on tablets, 2 otherwise)
	 * and a "more" button when a next page exists.
	 */
	protected void renderPlayListItems(String s) {
		// The progress bar is hidden before any check, so it also disappears when the fetch failed
		// or parsing throws.
		_pro.setVisibility(View.GONE);
		if (!Conf.POP_PLAY_LIST_ITEMS.equals("")) {
			try {
				JsonParser parser = new JsonParser();
				JsonObject object = parser
						.parse(Conf.POP_PLAY_LIST_ITEMS)
						.getAsJsonObject();
				// A missing token is stored as "", and that empty value is what later stops the
				// "more" button from being added.
				Conf.POP_PAGETOKEN_NEXT_LISTITEM =(object.has("nextPageToken")) ? object
						.get("nextPageToken").getAsString()
						: "";
				// A response without "items" throws here, and the catch leaves the grid as
				// onPreExecute left it.
				JsonArray array = object.get("items").getAsJsonArray();
				int total = array.size();
				if (total > 0) {
					int size = 0;
					String img = "";
					String title = "";
					String videoIds = "";
					LinearLayout lnrow = null;
					Itemplaylistitem item = null;
					ImageDownloader imageDownloader = new ImageDownloader();
					LayoutParams params_main = null;
					LayoutParams params_text = null;
					LayoutParams params_image = null;

					RelativeLayout rlcell = null;
					RelativeLayout.LayoutParams rlparams = null;
					TextView txt = null;
					ImageView image = null;
					// Five density-scaled pixels of padding on every side of each cell.
					int padding = (int) (Conf.DENSITY * 5);
					// Every title takes this resource colour.
					final int textColor = _activity.getResources().getColor(
							R.color.color_text_menu);

					int widthCell = 0;
					int heightCell = 0;
					int recordLoop = 0;

					if (Conf.IS_TABLET == 1) {
						// Each of the three cells has padding on both sides, so six paddings come
						// off the screen width. Example: X_WIDTH 1080 and DENSITY 2 give padding
						// 10, width (1080-60)/3 = 340 and height (int)(340*0.57) = 193.
						widthCell = (Conf.X_WIDTH - (padding * 6)) / 3;
						heightCell = (int) (widthCell * 0.57);

						// Rounds the row count up. Example: 7 items gives 7/3+1 = 3 rows, and the
						// last row holds only item 6.
						recordLoop = (total % 3 == 0) ? total / 3
								: (total / 3) + 1;
						params_main = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params_text = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params_image = new LayoutParams(widthCell, heightCell);
						// Row z starts at item z*3. The second and third cells are added only
						// while their index is below total.
						for (int z = 0; z < recordLoop; z++) {
							lnrow = new LinearLayout(_activity);
							lnrow.setOrientation(LinearLayout.HORIZONTAL);
							lnrow.setLayoutParams(params_main);
							// _fixID grows on every cell and is never reset inside the loop, so
							// ids rise within one render. Example from 10000: cells get 10000,
							// 10001, 10003, and the next row 10006, 10010, 10015.
							_fixID = _fixID + (z * 3);
							size = (z * 3);
							// Video id, title and thumbnail come from Itemplaylistitem for array
							// index size.
							item = new Itemplaylistitem(size, array);
							videoIds = item.get_videos();
							title = item.get_title();
							img = item.get_logo();

							rlcell = new RelativeLayout(_activity);
							rlcell.setLayoutParams(params_text);
							rlcell.setPadding(padding, padding, padding,
									padding);
							image = new ImageView(_activity);
							// The id must be set with the current _fixID before _fixID moves on,
							// because the title's BELOW rule refers to this same value.
							image.setId(_fixID);
							image.setScaleType(ScaleType.CENTER_INSIDE);
							image.setLayoutParams(params_image);
							// A final copy is needed for the listeners. videoIds is reassigned for
							// the later cells of the row, and the anonymous classes may only
							// capture effectively final locals.
							final String videoId = videoIds;
							image.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Image and title clicks do the same thing: store the chosen
									// video id globally and start ClsReloadVideo with this task's
									// progress bar.
									Conf.POP_VIDEO_ID = videoId;
									ClsReloadVideo syn = new ClsReloadVideo();
									syn.set_pro(get_pro());
									syn.execute(new String[0]);
								}
							});

							// One downloader serves every thumbnail in this render.
							imageDownloader.download(img, image);
							rlcell.addView(image);

							txt = new TextView(_activity);
							rlparams = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							rlparams.addRule(RelativeLayout.BELOW, _fixID);
							rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							txt.setLayoutParams(rlparams);
							// Html.fromHtml turns markup and entities in the title into styled
							// text before it is shown.
							txt.setText(Html.fromHtml(title));
							txt.setTextColor(textColor);

							txt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Conf.POP_VIDEO_ID = videoId;
									ClsReloadVideo syn = new ClsReloadVideo();
									syn.set_pro(get_pro());
									syn.execute(new String[0]);
								}
							});

							rlcell.addView(txt);
							lnrow.addView(rlcell);

							// Skips the second cell when the last row has only one item.
							if ((size + 1) < total) {
								// Moves _fixID by the item index plus one, which gives this
								// thumbnail an id different from the first cell's.
								_fixID = _fixID + (size + 1);
								item = new Itemplaylistitem((size + 1), array);
								videoIds = item.get_videos();
								title = item.get_title();
								img = item.get_logo();

								rlcell = new RelativeLayout(_activity);
								rlcell.setLayoutParams(params_text);
								rlcell.setPadding(padding, padding, padding,
										padding);
								image = new ImageView(_activity);
								image.setLayoutParams(params_image);
								image.setId(_fixID);

								image.setScaleType(ScaleType.CENTER_INSIDE);
								final String videoId2 = videoIds;
								image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Conf.POP_VIDEO_ID = videoId2;
										ClsReloadVideo syn = new ClsReloadVideo();
										syn.set_pro(get_pro());
										syn.execute(new String[0]);
									}
								});
								imageDownloader.download(img, image);
								rlcell.addView(image);

								txt = new TextView(_activity);
								rlparams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rlparams.addRule(RelativeLayout.BELOW, _fixID);
								rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								txt.setTextColor(textColor);
								txt.setText(Html.fromHtml(title));
								txt.setLayoutParams(rlparams);

								txt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Conf.POP_VIDEO_ID = videoId2;
										ClsReloadVideo syn = new ClsReloadVideo();
										syn.set_pro(get_pro());
										syn.execute(new String[0]);
									}
								});

								rlcell.addView(txt);
								lnrow.addView(rlcell);

							}

							// Skips the third cell when the last row has fewer than three items.
							if ((size + 2) < total) {
								_fixID = _fixID + (size + 2);
								item = new Itemplaylistitem((size + 2), array);
								videoIds = item.get_videos();
								title = item.get_title();
								img = item.get_logo();

								rlcell = new RelativeLayout(_activity);
								rlcell.setPadding(padding, padding, padding,
										padding);
								rlcell.setLayoutParams(params_text);
								image = new ImageView(_activity);
								image.setLayoutParams(params_image);
								image.setId(_fixID);

								image.setScaleType(ScaleType.CENTER_INSIDE);
								final String videoId3 = videoIds;
								image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Conf.POP_VIDEO_ID = videoId3;
										ClsReloadVideo syn = new ClsReloadVideo();
										syn.set_pro(get_pro());
										syn.execute(new String[0]);
									}
								});
								imageDownloader.download(img, image);
								rlcell.addView(image);

								txt = new TextView(_activity);
								rlparams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rlparams.addRule(RelativeLayout.BELOW, _fixID);
								rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								txt.setLayoutParams(rlparams);
								txt.setText(Html.fromHtml(title));
								txt.setTextColor(textColor);

								txt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Conf.POP_VIDEO_ID = videoId3;
										ClsReloadVideo syn = new ClsReloadVideo();
										syn.set_pro(get_pro());
										syn.execute(new String[0]);
									}
								});

								rlcell.addView(txt);
								lnrow.addView(rlcell);
							}

							// The row is added even when it is not full, so a short last row is
							// left-aligned.
							_lnroot.addView(lnrow);
						}
					} else {
						// Phone layout: two cells per row, so four paddings come off. Example:
						// 1080 wide at padding 10 gives (1080-40)/2 = 520 by (int)(520*0.57) =
						// 296.
						widthCell = (Conf.X_WIDTH - (padding * 4)) / 2;
						heightCell = (int) (widthCell * 0.57);

						// Rounds up. Example: 5 items gives 3 rows, and the last row holds only
						// item 4.
						recordLoop = (total % 2 == 0) ? total / 2
								: (total / 2) + 1;
 
						params_main = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params_text = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params_image = new LayoutParams(widthCell, heightCell);
						for (int z = 0; z < recordLoop; z++) {
							lnrow = new LinearLayout(_activity);
							lnrow.setOrientation(LinearLayout.HORIZONTAL);
							lnrow.setLayoutParams(params_main);
							// Same id stepping as the tablet loop with a step of 2. From 10000 the
							// cells get 10000, 10001, then 10003, 10006.
							_fixID = _fixID + (z * 2);
							size = (z * 2);
							item = new Itemplaylistitem(size, array);
							videoIds = item.get_videos();
							title = item.get_title();
							img = item.get_logo();

							rlcell = new RelativeLayout(_activity);
							rlcell.setLayoutParams(params_text);
							rlcell.setPadding(padding, padding, padding,
									padding);
							image = new ImageView(_activity);
							image.setId(_fixID);
							image.setScaleType(ScaleType.CENTER_INSIDE);
							image.setLayoutParams(params_image);
							final String videoId = videoIds;
							image.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Conf.POP_VIDEO_ID = videoId;
									ClsReloadVideo syn = new ClsReloadVideo();
									syn.set_pro(get_pro());
									syn.execute(new String[0]);
								}
							});

							imageDownloader.download(img, image);
							rlcell.addView(image);

							txt = new TextView(_activity);
							rlparams = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							rlparams.addRule(RelativeLayout.BELOW, _fixID);
							rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							txt.setLayoutParams(rlparams);
							txt.setText(Html.fromHtml(title));
							txt.setTextColor(textColor);

							txt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Conf.POP_VIDEO_ID = videoId;
									ClsReloadVideo syn = new ClsReloadVideo();
									syn.set_pro(get_pro());
									syn.execute(new String[0]);
								}
							});

							rlcell.addView(txt);
							lnrow.addView(rlcell);

							// Skips the second cell when the item count is odd and this is the
							// last row.
							if ((size + 1) < total) {
								_fixID = _fixID + (size + 1);
								item = new Itemplaylistitem((size + 1), array);
								videoIds = item.get_videos();
								title = item.get_title();
								img = item.get_logo();

								rlcell = new RelativeLayout(_activity);
								rlcell.setLayoutParams(params_text);
								rlcell.setPadding(padding, padding, padding,
										padding);
								image = new ImageView(_activity);
								image.setLayoutParams(params_image);
								image.setId(_fixID);

								image.setScaleType(ScaleType.CENTER_INSIDE);
								final String videoId2 = videoIds;
								image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Conf.POP_VIDEO_ID = videoId2;
										ClsReloadVideo syn = new ClsReloadVideo();
										syn.set_pro(get_pro());
										syn.execute(new String[0]);
									}
								});
								imageDownloader.download(img, image);
								rlcell.addView(image);

								txt = new TextView(_activity);
								rlparams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rlparams.addRule(RelativeLayout.BELOW, _fixID);
								rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								txt.setTextColor(textColor);
								txt.setText(Html.fromHtml(title));
								txt.setLayoutParams(rlparams);

								txt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Conf.POP_VIDEO_ID = videoId2;
										ClsReloadVideo syn = new ClsReloadVideo();
										syn.set_pro(get_pro());
										syn.execute(new String[0]);
									}
								});

								rlcell.addView(txt);
								lnrow.addView(rlcell);
							}

							_lnroot.addView(lnrow);
						}

					}

					// "More" button to load the next page of items
					if (!Conf.POP_PAGETOKEN_NEXT_LISTITEM.equals("")) {
						// Clears any earlier "more" container and drops the reference before a new
						// one is built.
						if (_lmore != null) {
							_lmore.removeAllViews();
							_lmore = null;
						}
						_lmore = new RelativeLayout(_activity);
						_lmore.setPadding(padding, padding, padding, padding);
						rlparams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						_lmore.setLayoutParams(rlparams);

						// The button is a fixed 60 by 21 dp, centred in a full-width row.
						rlparams = new RelativeLayout.LayoutParams(
								(int) (60 * Conf.DENSITY),
								(int) (21 * Conf.DENSITY));
						rlparams.addRule(RelativeLayout.CENTER_IN_PARENT,
								RelativeLayout.TRUE);

						ImageView imgMore = new ImageView(_activity);
						imgMore.setLayoutParams(rlparams);
						imgMore.setScaleType(ScaleType.CENTER_INSIDE);
						imgMore.setImageDrawable(_activity.getResources()
								.getDrawable(R.drawable.btn_more));
						imgMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The button removes itself before loading, so only the next
								// task's rows and its own possible button follow.
								_lnroot.removeView(_lmore);
								// Moving past the last id used here keeps the next task's
								// thumbnail ids from reusing ones already in _lnroot.
								_fixID = _fixID + 1;
								ClsLoadPlayListItemsMore syn = new ClsLoadPlayListItemsMore();
								syn.set_pro(_pro);
								syn.set_fixID(_fixID);
								syn.set_recordPerPage(_recordPerPage);
								syn.set_activity(_activity);
								syn.set_lmore(_lmore);
								syn.set_textColor(_textColor);
								syn.set_lnroot(_lnroot);
								syn.execute(new String[0]);
							}
						});
						_lmore.addView(imgMore);
						_lnroot.addView(_lmore);
					}
				}
			} catch (Exception e) {
				// A parse failure after some rows were added leaves those rows on screen.
				Log.e("renderPlayListItems()", e.toString());
				e.getStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] p) {
		// The cast works only when execute receives a String[], as the calls in this class do with
		// new String[0]; the argument is then ignored by the fetch.
		return fetchPlayListItems((String[]) p);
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

	@Override
	protected void onPostExecute(Object s) {
		// s is always the empty string from the fetch; the data is read from
		// Conf.POP_PLAY_LIST_ITEMS.
		renderPlayListItems((String) s);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the background fetch, so _pro and _lnroot must already be
		// set.
		_pro.setVisibility(View.VISIBLE);
		_pro.bringToFront();
		if(Conf.ControlYoutubePlayer!=null){
			// The player is told to load the same playlist only when a player instance exists.
			Conf.ControlYoutubePlayer.loadPlaylist(Conf.POP_PLAYLIST_ID);
		}
		// Earlier rows are removed, so each run of this task shows only the first page.
		_lnroot.removeAllViews();
		// Resetting both values means a failed fetch renders nothing and a token left from an
		// earlier page cannot bring back the "more" button.
		Conf.POP_PLAY_LIST_ITEMS = "";
		Conf.POP_PAGETOKEN_NEXT_LISTITEM = "";
		// Overrides any value given through set_fixID, so ids always start from 10000 in this
		// task.
		_fixID = 10000;
		// Makes sure the shared collection exists and is empty before a new playlist is shown.
		if(Conf.POP_VIDEOS_COLLECT!=null){
			Conf.POP_VIDEOS_COLLECT.clear();
		}else{
			Conf.POP_VIDEOS_COLLECT = new ArrayList<>();
		}
	}

	/**
	 * @param _activity
	 *            the _activity to set
	 */
	public void set_activity(Activity _activity) {
		this._activity = _activity;
	}

	/**
	 * @param _fixID
	 *            the _fixID to set
	 */
	public void set_fixID(int _fixID) {
		// A value set here before execute() is replaced by 10000 in onPreExecute.
		this._fixID = _fixID;
	}

	public void set_lmore(RelativeLayout _lmore) {
		// The render step replaces this container whenever the response has a next-page token.
		this._lmore = _lmore;
	}

	/**
	 * @param _lnroot
	 *            the _lnroot to set
	 */
	public void set_lnroot(LinearLayout _lnroot) {
		this._lnroot = _lnroot;
	}

	/**
	 * @param _pro
	 *            the _pro to set
	 */
	public void set_pro(ProgressBar _pro) {
		this._pro = _pro;
	}

	/**
	 * @param _recordPerPage
	 *            the _recordPerPage to set
	 */
	public void set_recordPerPage(int _recordPerPage) {
		// Must be set before execute(); the value goes into the request URL as maxResults.
		this._recordPerPage = _recordPerPage;
	}

	/**
	 * @param _textColor
	 *            the _textColor to set
	 */
	public void set_textColor(int _textColor) {
		// Only forwarded to the "more" task; cells in this class do not read it.
		this._textColor = _textColor;
	}
}
