/*
 * Loads a page of a channel's newest videos from the YouTube search endpoint off the UI thread,
 * then builds a grid of thumbnail-and-title cells in a caller-supplied root layout. onPreExecute
 * resets the shared Conf.POP_VIDEOS_COLLECT list, fetchVideos fills it with {videoId, shortened
 * title, thumbnail url} triples and stores the next page token in Conf, and showVideos reads both
 * back on the UI thread. Tablets get three columns and other devices two. Tapping a cell stores
 * its id in Conf.POP_VIDEO_ID and runs ClsReloadVideo. When a next page token exists, a "more"
 * button hands the same views and counters to ClsLoadVideosMore.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The setters must be called before execute(): onPreExecute uses _pro, and showVideos uses _lnroot
 * and _activity, with no null checks. The String result carries no data, because the videos travel
 * through static Conf fields.
 */
public class ClsLoadVideos extends AsyncTask<String, String, String> {
	
	/**
	 * The same progress bar is passed on to ClsReloadVideo and ClsLoadVideosMore, so all three
	 * tasks show and hide one shared indicator.
	 */
	private ProgressBar _pro = null;//Progress indicator
	private LinearLayout _lnroot = null;//This is the ROOT view of all contents
	/**
	 * Running view-id counter. showVideos resets it to 10000 and then raises it for each
	 * thumbnail. Its final value is passed to ClsLoadVideosMore so later pages can keep counting
	 * from it.
	 */
	private int _fixID = 0;//Fix unique id for children
	/**
	 * Used as maxResults in the request URL, so it caps how many items one request can return.
	 */
	private int _recordPerPage = 0;//Number of records per page
	private Activity _activity = null;//Current activity
	private int _textColor = 0;//Video Title Color
	/**
	 * Holds the current "more" row so that its click handler can remove exactly that row from
	 * _lnroot.
	 */
	private RelativeLayout _lmore = null;//Load more layout

	@Override
	protected String doInBackground(String... params) {
		// Runs on a worker thread. All of its output goes into Conf, and the returned string is
		// always empty.
		return fetchVideos(params);
	}
  
 	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread after the fetch, which is why all view building happens here and
		// not in fetchVideos.
		showVideos(result);
	};
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//create the list to collect
		if(Conf.POP_VIDEOS_COLLECT != null){
			Conf.POP_VIDEOS_COLLECT.clear();
		}else{
			Conf.POP_VIDEOS_COLLECT = new ArrayList<String[]>();
		}
		_pro.setVisibility(View.VISIBLE);
		_pro.bringToFront();
	};
	
	protected String fetchVideos(String... params) {
		//Http Client Requester
		HttpClient client = new DefaultHttpClient();
		// Asks the search endpoint for up to _recordPerPage videos of Conf.POP_CHANNEL_ID, newest
		// first. The query values are joined in as they are, without URL encoding.
		HttpGet getReq = new HttpGet("https://www.googleapis.com/youtube/v3/search?key=" + Conf.DEVELOPER_KEY + "&channelId="+Conf.POP_CHANNEL_ID+"&part=snippet,id&order=date&maxResults=" + _recordPerPage + "&type=video");
		try {
			HttpResponse execute = client.execute(getReq);
			InputStream content = execute.getEntity().getContent();

			// readLine drops the line breaks, which is harmless here because JSON does not depend
			// on whitespace between tokens.
			BufferedReader buffer = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = "";
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			String data = sb.toString();
			
			//The fetched contents as JSON
			JsonParser parser = new JsonParser();
			JsonObject rootObject = parser.parse(data).getAsJsonObject();
			
			//Get the Page Token
			if (rootObject.has("nextPageToken")) {
				Conf.POP_PAGETOKEN_NEXT_VIDEO = rootObject.get("nextPageToken").getAsString();	
			} else {
				Conf.POP_PAGETOKEN_NEXT_VIDEO = "";
			}
			
			//Title size depends on device
			int size = 18;
			if(Conf.IS_TABLET == 1){
				size = 20;
			}
			
			// If "items" is absent, get returns null and this line throws. The outer catch then
			// only logs, the list stays empty, and showVideos shows the failure toast.
			JsonArray items = rootObject.get("items").getAsJsonArray();
			for(int i = 0; i < items.size(); i++){
				// Each item has its own try, so an item missing id.videoId or
				// thumbnails.medium.url is skipped silently while the rest are still collected.
				try{
					JsonObject parseElement = items.get(i).getAsJsonObject().get("snippet").getAsJsonObject();
					// Items without a "thumbnails" object are left out, so the list can be shorter
					// than the number of items returned.
					if(parseElement.has("thumbnails")){
						JsonObject id = items.get(i).getAsJsonObject().get("id").getAsJsonObject();
					    JsonElement video = id.get("videoId");
						
						id = items.get(i).getAsJsonObject().get("snippet").getAsJsonObject();
					    JsonElement title = id.get("title");
					    
						JsonElement vurl = items.get(i).getAsJsonObject().get("snippet").getAsJsonObject().get("thumbnails").getAsJsonObject().get("medium").getAsJsonObject().get("url");
					    String url = vurl.toString().replace("\"", "");
					    
					    String vTitle = title.getAsString();
					    if(vTitle.length() > size){
					    	vTitle = vTitle.substring(0, size) + "...";
					    }
						// Array order is fixed, and showVideos reads it by index: [0] video id,
						// [1] shortened title, [2] thumbnail url.
						Conf.POP_VIDEOS_COLLECT.add(new String[]{video.toString().replace("\"", ""), vTitle, url});	
					}
				}catch(Exception ex){}
			}	
		} catch (Exception e) {
			Log.e("LoadVideos()", e.toString());
			e.getStackTrace();
		} finally {
			// Runs on success and on failure alike, so the client's connections are released even
			// after an exception.
			client.getConnectionManager().shutdown();
		}
		return "";
	}

	protected void showVideos(String result) {
		// An empty list covers both a failed request and a channel whose items all lacked
		// thumbnails. Both cases go to the toast branch.
		if (Conf.POP_VIDEOS_COLLECT.size() > 0) {
			// Clears the root first, so a new load replaces the grid instead of being added below
			// the old one.
			_lnroot.removeAllViews();
			// Thumbnail ids start at 10000 and only ever grow within one pass. For example, on a
			// tablet, the first row gets 10000, 10001 and 10003, and the second row gets 10006,
			// 10010 and 10015.
			_fixID = 10000;
			// Converts 5 dp to pixels. For example, with Conf.DENSITY 2 this gives 10 px on each
			// side of every cell.
			int dp5padding = (int) (5 * Conf.DENSITY);
			int childSize = Conf.POP_VIDEOS_COLLECT.size();
			
			//Video thumb handler
			ImageDownloader imgDownloader = new ImageDownloader();

			//Is tablet device
			if (Conf.IS_TABLET == 1) {
				
				// Divides the width left after six paddings (two per cell) among three cells and
				// keeps a 0.57 height ratio. For example, with X_WIDTH 1200 and 10 px padding,
				// (1200-60)/3 = 380 wide and (int)216.6 = 216 high.
				int videoWidth = (Conf.X_WIDTH - (dp5padding * 6)) / 3;
				int videoHeight = (int) (videoWidth * 0.57);
				
				// Row count is the ceiling of childSize/3. For example, 7 videos give 7/3+1 = 3
				// rows, and the last row holds only its first cell.
				int parentSize;
				if(childSize %  3 == 0){
					parentSize = childSize /3;
				}
				else{
					parentSize = (childSize /3) + 1;
				}
				
				//Row layout param
				LinearLayout.LayoutParams lparentParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				//Child param
				LinearLayout.LayoutParams lchildParam = new LinearLayout.LayoutParams(0, 0);
				// Cells take their own size, which comes from the fixed-size image plus padding,
				// rather than sharing the row by weight.
				lchildParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				lchildParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				//Image param
				LinearLayout.LayoutParams limgParam = new LinearLayout.LayoutParams(videoWidth, videoHeight);
				
				// The first cell of a row is always present, because every row index below
				// parentSize starts at a valid list position. The second and third cells are
				// guarded by index checks.
				for (int counter = 0; counter < parentSize; counter++) {
					LinearLayout lnmain = new LinearLayout(_activity);
					lnmain.setOrientation(LinearLayout.HORIZONTAL);
					lnmain.setLayoutParams(lparentParam);
					
					//1st child
					final int colm = counter * 3;
					// Raising the id by the list index before assigning it keeps ids distinct
					// within the pass. The first cell adds 0, and every later add is at least 1.
					_fixID += colm;
					final String[] ss = Conf.POP_VIDEOS_COLLECT.get(colm);
					final String videoId = ss[0];
					String title = ss[1];
					String vurl = ss[2];
					
					// The newest video, at list position 0, becomes the selected one as the grid
					// is built.
					if(colm == 0){
						Conf.POP_VIDEO_ID = videoId;
					}
					
					RelativeLayout
					rchild1 = new RelativeLayout(_activity);
					rchild1.setLayoutParams(lchildParam);
					rchild1.setPadding(dp5padding, dp5padding, dp5padding, dp5padding);

					//Image
					ImageView vIm1 = new ImageView(_activity);
					// The id must be set before the title's BELOW rule below refers to it.
					// Otherwise the title would not be placed under its own thumbnail.
					vIm1.setId(_fixID);
					vIm1.setScaleType(ScaleType.CENTER_INSIDE);
					vIm1.setLayoutParams(limgParam);
					// Tapping a thumbnail or its title does the same thing: it stores the captured
					// id as the selected video and runs ClsReloadVideo with this task's progress
					// bar.
					vIm1.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Conf.POP_VIDEO_ID = videoId;
							ClsReloadVideo _reloadVideo = new ClsReloadVideo();
							_reloadVideo.set_pro(get_pro());
							_reloadVideo.execute();
						}
					});
					
					// The image is fetched through ImageDownloader. The ImageView is added to the
					// layout straight away without waiting for the image.
					imgDownloader.download(vurl, vIm1);

					rchild1.addView(vIm1);

					//Text
					TextView textView1 = new TextView(_activity);
					RelativeLayout.LayoutParams tParam1 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					// Places the title under the thumbnail that was just given the current _fixID,
					// centered across the cell.
					tParam1.addRule(RelativeLayout.BELOW, _fixID);
					tParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					textView1.setLayoutParams(tParam1);
					// Turns any HTML markup or entities in the title into styled text before
					// display.
					textView1.setText(Html.fromHtml(title));
					textView1.setTextColor(_textColor);
					textView1.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Conf.POP_VIDEO_ID = videoId;
							ClsReloadVideo _reloadVideo = new ClsReloadVideo();
							_reloadVideo.set_pro(get_pro());
							_reloadVideo.execute();
						}
					});
					
					rchild1.addView(textView1);
					lnmain.addView(rchild1);

					//2nd child
					final int colm2 = colm + 1;
					if ((colm2) < childSize) {
					   _fixID += colm2;
						String[] ss2 = Conf.POP_VIDEOS_COLLECT.get(colm2);
						final String videoId2 = ss2[0];
						String title2 = ss2[1];
						String vurl2 = ss2[2];
						RelativeLayout
						rchild2 = new RelativeLayout(_activity);
						rchild2.setLayoutParams(lchildParam);
						rchild2.setPadding(dp5padding, dp5padding, dp5padding, dp5padding);

						//Image
						ImageView vIm2 = new ImageView(_activity);
						vIm2.setLayoutParams(limgParam);
						vIm2.setId(_fixID);
						vIm2.setScaleType(ScaleType.CENTER_INSIDE);
						vIm2.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = videoId2;
								ClsReloadVideo _reloadVideo = new ClsReloadVideo();
								_reloadVideo.set_pro(get_pro());
								_reloadVideo.execute();
							}
						});
						
						imgDownloader.download(vurl2, vIm2);

						rchild2.addView(vIm2);

						//Text
						TextView textView2 = new TextView(_activity);
						RelativeLayout.LayoutParams tParam2 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						tParam2.addRule(RelativeLayout.BELOW, _fixID);
						tParam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
						textView2.setTextColor(_textColor);
						textView2.setText(Html.fromHtml(title2));
						textView2.setLayoutParams(tParam2);
						textView2.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = videoId2;
								ClsReloadVideo _reloadVideo = new ClsReloadVideo();
								_reloadVideo.set_pro(get_pro());
								_reloadVideo.execute();
							}
						});
						
						rchild2.addView(textView2);
						lnmain.addView(rchild2);
					}

					//3rd child
					final int colm3 = colm2 + 1;
					if ((colm3) < childSize) {
						_fixID += colm3;
						String[] ss3 = Conf.POP_VIDEOS_COLLECT.get(colm3);
						final String videoId2 = ss3[0];
						String title3 = ss3[1];
						String vurl3 = ss3[2];
						RelativeLayout
						rchild3 = new RelativeLayout(_activity);
						rchild3.setPadding(dp5padding, dp5padding, dp5padding, dp5padding);
						rchild3.setLayoutParams(lchildParam);

						//Image
						ImageView vIm3 = new ImageView(_activity);
						vIm3.setLayoutParams(limgParam);
						vIm3.setId(_fixID);
						vIm3.setScaleType(ScaleType.CENTER_INSIDE);
						vIm3.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = videoId2;
								ClsReloadVideo _reloadVideo = new ClsReloadVideo();
								_reloadVideo.set_pro(get_pro());
								_reloadVideo.execute();
							}
						});
						
						imgDownloader.download(vurl3, vIm3);

						rchild3.addView(vIm3);

						//Text
						TextView textView3 = new TextView(_activity);
						RelativeLayout.LayoutParams tParam3 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						tParam3.addRule(RelativeLayout.BELOW, _fixID);
						tParam3.addRule(RelativeLayout.CENTER_HORIZONTAL);
						textView3.setLayoutParams(tParam3);
						textView3.setText(Html.fromHtml(title3));
						textView3.setTextColor(_textColor);
						textView3.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = videoId2;
								ClsReloadVideo _reloadVideo = new ClsReloadVideo();
								_reloadVideo.set_pro(get_pro());
								_reloadVideo.execute();
							}
						});
						
						rchild3.addView(textView3);
						lnmain.addView(rchild3);
					}

					_lnroot.addView(lnmain);
				}
			} else {//2 Colomn per device
				// Two columns share the width left after four paddings. For example, with X_WIDTH
				// 720 and 10 px padding, (720-40)/2 = 340 wide and (int)193.8 = 193 high.
				int videoWidth = (Conf.X_WIDTH - (dp5padding * 4)) / 2;
				int videoHeight = (int) (videoWidth * 0.57);
				
				int parentSize;
				// Ceiling of childSize/2. For example, 5 videos give 3 rows, and the last row has
				// a single cell.
				if(childSize %  2 == 0){
					parentSize = childSize /2;
				}
				else{
					parentSize = (childSize /2) + 1;
				}
				
				//Row layout param
				LinearLayout.LayoutParams lparentParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				//Layout param
				LinearLayout.LayoutParams lchildParam = new LinearLayout.LayoutParams(0, 0);
				lchildParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				lchildParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				//Image param
				LinearLayout.LayoutParams limgParam = new LinearLayout.LayoutParams(videoWidth, videoHeight);
				
				for (int counter = 0; counter < parentSize; counter++) {
					LinearLayout lnmain = new LinearLayout(_activity);
					lnmain.setOrientation(LinearLayout.HORIZONTAL);
					lnmain.setLayoutParams(lparentParam);
					
					//1st child
					final int colm = counter * 2;
					// Ids grow the same way as in the tablet branch. For example, the first two
					// rows get 10000 and 10001, then 10003 and 10006.
					_fixID += colm;
					final String[] ss1 = Conf.POP_VIDEOS_COLLECT.get(colm);
					final String videoId = ss1[0];
					String title = ss1[1];
					String vurl = ss1[2];
					
					if(colm == 0){
						Conf.POP_VIDEO_ID = videoId;
					}
					
					RelativeLayout
					rchild1 = new RelativeLayout(_activity);
					rchild1.setLayoutParams(lchildParam);
					rchild1.setPadding(dp5padding, dp5padding, dp5padding, dp5padding);

					//Image
					ImageView vIm1 = new ImageView(_activity);
					vIm1.setId(_fixID);
					vIm1.setScaleType(ScaleType.CENTER_INSIDE);
					vIm1.setLayoutParams(limgParam);
					vIm1.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Conf.POP_VIDEO_ID = videoId;
							ClsReloadVideo _reloadVideo = new ClsReloadVideo();
							_reloadVideo.set_pro(get_pro());
							_reloadVideo.execute();
						}
					});
					
					imgDownloader.download(vurl, vIm1);

					rchild1.addView(vIm1);

					//Text
					TextView textView1 = new TextView(_activity);
					RelativeLayout.LayoutParams tParam1 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tParam1.addRule(RelativeLayout.BELOW, _fixID);
					tParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					textView1.setLayoutParams(tParam1);
					textView1.setText(Html.fromHtml(title));
					textView1.setTextColor(_textColor);
					textView1.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Conf.POP_VIDEO_ID = videoId;
							ClsReloadVideo _reloadVideo = new ClsReloadVideo();
							_reloadVideo.set_pro(get_pro());
							_reloadVideo.execute();
						}
					});
					rchild1.addView(textView1);
					lnmain.addView(rchild1);

					//2nd child
					final int colm2 = colm + 1;
					// The second cell is added only while colm+1 is still inside the list.
					if ((colm2) < childSize) {
						final String[] ss2 = Conf.POP_VIDEOS_COLLECT.get(colm2);
						final String videoId2 = ss2[0];
						String title2 = ss2[1];
						String vurl2 = ss2[2];
						_fixID += colm2;
						RelativeLayout
						rchild2 = new RelativeLayout(_activity);
						rchild2.setLayoutParams(lchildParam);
						rchild2.setPadding(dp5padding, dp5padding, dp5padding, dp5padding);

						//Image
						ImageView vIm2 = new ImageView(_activity);
						vIm2.setLayoutParams(limgParam);
						vIm2.setId(_fixID);
						vIm2.setScaleType(ScaleType.CENTER_INSIDE);
						vIm2.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = videoId2;
								ClsReloadVideo _reloadVideo = new ClsReloadVideo();
								_reloadVideo.set_pro(get_pro());
								_reloadVideo.execute();
							}
						});
						imgDownloader.download(vurl2, vIm2);

						rchild2.addView(vIm2);

						//Text
						TextView textView2 = new TextView(_activity);
						RelativeLayout.LayoutParams tParam2 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						tParam2.addRule(RelativeLayout.BELOW, _fixID);
						tParam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
						textView2.setTextColor(_textColor);
						textView2.setText(Html.fromHtml(title2));
						textView2.setLayoutParams(tParam2);
						textView2.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Conf.POP_VIDEO_ID = videoId2;
								ClsReloadVideo _reloadVideo = new ClsReloadVideo();
								_reloadVideo.set_pro(get_pro());
								_reloadVideo.execute();
							}
						});
						rchild2.addView(textView2);
						lnmain.addView(rchild2);
					}
					_lnroot.addView(lnmain);
				}
			}
			
			 //If have more records
	         if (!Conf.POP_PAGETOKEN_NEXT_VIDEO.equals("")) {
	        	_lmore = null;
	     		_lmore = new RelativeLayout(_activity);
	     		_lmore.setPadding(dp5padding, dp5padding, dp5padding, dp5padding);
	     		RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	     		_lmore.setLayoutParams(lparam);
	     		
	     		// The button is 60 x 21 dp, turned into pixels with the screen density.
	     		int btnWidth = (int) (60 * Conf.DENSITY);
	     		int btnHeight  = (int) (21 * Conf.DENSITY);
	     		
	     		RelativeLayout.LayoutParams ltParam = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
	     		ltParam.addRule(RelativeLayout.CENTER_IN_PARENT);
	     		
	     		ImageView viewMoreTxt = new ImageView(_activity);
	     		viewMoreTxt.setLayoutParams(ltParam);
	     		// Takes the last thumbnail id, which no other view in _lmore uses.
	     		viewMoreTxt.setId(_fixID);
	     		viewMoreTxt.setScaleType(ScaleType.CENTER_INSIDE);
				viewMoreTxt.setImageDrawable(_activity.getResources().getDrawable(R.drawable.btn_more));
	     		viewMoreTxt.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Removes this row before the next page loads, so the button does not
							// stay between the old and new videos.
							_lnroot.removeView(_lmore);//Remove the View more layout
							
							// Moves the counter past the last id used, so the next task's ids
							// start above this page's ids.
							_fixID++;
				 			ClsLoadVideosMore loadvideos = new ClsLoadVideosMore();
				 			loadvideos.set_pro(_pro);
				 			loadvideos.set_fixID(_fixID);
				 			// Later pages are always requested 18 at a time, whatever
				 			// _recordPerPage was for this first page.
				 			loadvideos.set_recordPerPage(18);
				 			loadvideos.set_activity(_activity);
				 			// The next task receives the same root, progress bar and "more" row,
				 			// so it can add its videos and its own button under this grid.
				 			loadvideos.set_lmore(_lmore);
				 			loadvideos.set_textColor(_textColor);
				 			loadvideos.set_lnroot(_lnroot);
				 			loadvideos.execute();
						}});
	     		
	     		_lmore.addView(viewMoreTxt);
	     		_lnroot.addView(_lmore);
	         }
			// Always true here, because this block is only reached with a non-empty list. The
			// first video is selected and loaded as soon as the grid is built.
			if(Conf.POP_VIDEOS_COLLECT.size() > 0){
				Conf.POP_VIDEO_ID = Conf.POP_VIDEOS_COLLECT.get(0)[0];
				ClsReloadVideo _reloadVideo = new ClsReloadVideo();
				_reloadVideo.set_pro(get_pro());
				_reloadVideo.execute();
			}

			
		} 
		else {
			// Nothing was collected, so the progress bar is hidden and a toast tells the user the
			// channel could not be loaded. The existing root content is left as it was.
			_pro.setVisibility(View.GONE);
			Toast.makeText(_activity.getApplicationContext(),
					 "Unable load pops channel", Toast.LENGTH_LONG)
					.show();
		}
		
		// Hides the progress bar on both paths, after any ClsReloadVideo or "more" setup has been
		// started.
		_pro.setVisibility(View.GONE);
		
	}

	/**
	 * These accessors only read or replace the fields. They have effect only when called before
	 * execute(), or before a click handler reads the field.
	 */
	public ProgressBar get_pro() {
		return _pro;
	}

	public void set_pro(ProgressBar _pro) {
		this._pro = _pro;
	}

	public int get_recordPerPage() {
		return _recordPerPage;
	}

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

	public void set_lmore(RelativeLayout _lmore) {
		this._lmore = _lmore;
	}

	public LinearLayout get_lnroot() {
		return _lnroot;
	}

	public void set_lnroot(LinearLayout _lnroot) {
		this._lnroot = _lnroot;
	}

	/**
	 * Lets a caller read how far the id counter has advanced after showVideos has run.
	 */
	public int get_fixID() {
		return _fixID;
	}

	public void set_fixID(int _fixID) {
		this._fixID = _fixID;
	}
}
