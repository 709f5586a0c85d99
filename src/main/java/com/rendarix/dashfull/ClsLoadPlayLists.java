/*
 * Fetches a channel's playlists from the YouTube Data API on a background thread and lays them out
 * as a grid of thumbnail tiles inside a LinearLayout supplied by the caller. The caller injects
 * the views, activity, page size and colours through the setters, then calls execute. onPreExecute
 * clears the container and resets shared state, doInBackground stores the raw JSON in
 * Conf.POP_PLAY_LIST, and onPostExecute parses that JSON into rows of three tiles on tablets or
 * two otherwise. Tapping a tile's image or title starts ClsLoadPlayListItems for that playlist.
 * When the response carries a next-page token, a more button hands the same views to
 * ClsLoadPlayListsMore.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The String result carries nothing, because the JSON travels through Conf.POP_PLAY_LIST instead;
 * fetch and render rely on running as doInBackground followed by onPostExecute of the same task.
 */
public class ClsLoadPlayLists extends AsyncTask<String, Integer, String>{
	 /**
	  * Spinner shown in onPreExecute and hidden at the start of rendering; it is also handed to
	  * follow-on tasks.
	  */
	 private ProgressBar _pro=null;
     /**
      * Container that onPreExecute empties and rendering fills with one horizontal row per group
      * of tiles, plus the optional more button.
      */
     private LinearLayout _lnroot=null;
     /**
      * Base for generated view IDs; onPreExecute resets it to 10000, so any value set before
      * execute is replaced.
      */
     private int _fixID=0;
	 /**
	  * Sent as maxResults in the request and passed on unchanged to the more loader.
	  */
	 private int _recordPerPage = 0;
	 private Activity _activity = null;
	 /**
	  * Not used for drawing here; it is only forwarded to the tasks started from clicks.
	  */
	 private int _textColor = 0;
	 /**
	  * Holder for the more button; rendering replaces it with a fresh layout whenever a next page
	  * exists.
	  */
	 private RelativeLayout _lmore=null;
	
	 public ProgressBar get_pro() {
	  return _pro;
	 }
	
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
	 
	 /**
	  * Runs on the worker thread and touches no views; every path returns "", and success shows up
	  * only as a non-empty Conf.POP_PLAY_LIST.
	  */
	 protected String fetchPlayLists(String... args)
     {
		 HttpClient httpclient = new DefaultHttpClient();
		 String data="";
	        
	     StringBuilder builder = new StringBuilder();
		 try
		 {
			 // Requests snippet and contentDetails for up to _recordPerPage playlists of
			 // Conf.POP_CHANNEL_ID, authenticated with Conf.DEVELOPER_KEY.
			 String sUrl = "https://www.googleapis.com/youtube/v3/playlists?";
			 
			 sUrl = sUrl + "part=contentDetails,snippet&";
			 sUrl = sUrl + "maxResults=" + _recordPerPage + "&";
			 sUrl = sUrl + "channelId=" + Conf.POP_CHANNEL_ID + "&";
			 sUrl = sUrl + "key=" + Conf.DEVELOPER_KEY;
			 
			 HttpGet get = new HttpGet(sUrl);
             HttpResponse response = httpclient.execute(get);
             // An error status (quota, bad key) leaves the "" from onPreExecute, as a failed fetch does.
             if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                 return "";
            
             HttpEntity entity = response.getEntity();
             InputStream content = entity.getContent();
             // Lines are appended without separators, which still yields valid JSON because
             // newlines in JSON are only whitespace.
             BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
             String line;
             while ((line = reader.readLine()) != null) {
                 builder.append(line);
             }
             data = builder.toString();
             // Written on the worker thread and read by renderPlayLists on the UI thread after
             // AsyncTask delivers the result.
             Conf.POP_PLAY_LIST = data;
             return "";
		 }
		 catch (java.lang.Exception ex1)
		 {
			 Log.e("LoadPlayLists", ex1.toString());
	         ex1.getStackTrace();
	         return "";
		 }
		 finally
		 {
			 // A new client is created on each call, so its connection manager is shut down on
			 // every path, including exceptions.
			 httpclient.getConnectionManager().shutdown();
		 }
     }
	 
	 /**
	  * Runs on the UI thread; it parses Conf.POP_PLAY_LIST, records the next-page token, builds
	  * the tile rows and adds a more button when a token exists.
	  */
	 protected void renderPlayLists(String data)
     {
		 _pro.setVisibility(View.GONE);
		 // An empty store means the fetch failed or returned a non-OK status, so a single "No
		 // Playlist" label replaces the grid.
		 if (Conf.POP_PLAY_LIST == "")
		 {
			 TextView text = new TextView(_activity);
			 text.setText("No Playlist");
			 _lnroot.addView(text);
			 return;
		 }
		 
		 String videos = "";
		 String title = "";
		 String logo = "";
		 int countVideos = 80;
		 // 80dp converted to pixels, for example 160px at density 2; this is the width of each
		 // tile's video-count overlay.
		 countVideos = (int)( countVideos *  Conf.DENSITY);
		 
		 LinearLayout.LayoutParams lnPar;

		 // Tile padding of 5dp, for example 10px at density 2, applied on all four sides of each
		 // tile.
		 int padding = 5;
		 padding = (int)(padding * Conf.DENSITY);
		 
         int count_text_backcolor = _activity.getResources().getColor(R.color.text_transparent);
		 int count_text_frontcolor = _activity.getResources().getColor(R.color.color_text_menu);

		  
		 int text_title_color = _activity.getResources().getColor(R.color.color_text_menu);
					 		 
		 int width_title=0;
		 int width_countVideos=0;
		 int margin_countVideos=0;
			
		 int height=0;
		 LinearLayout.LayoutParams  lnImagePar=null;
		  
		 
		 JsonParser parser = new JsonParser();
		 // Gson parse of the whole response; the root must be a JSON object for getAsJsonObject to
		 // succeed.
		 JsonObject root = parser.parse(Conf.POP_PLAY_LIST).getAsJsonObject();
		 
		 // The token, or "" when absent, decides below whether a more button is added; the more
		 // loader also reads it from Conf.
		 if (root.has("nextPageToken"))
			 Conf.POP_PAGETOKEN_NEXT_PLAYLIST = root.get("nextPageToken").getAsString();
		 else
			 Conf.POP_PAGETOKEN_NEXT_PLAYLIST = "";
		 
		 JsonArray  items = root.get("items").getAsJsonArray();
		 
		 int _item_count = items.size();

		 int _loop=0;
		  
		 ImageDownloader imageDownloader = new ImageDownloader();
		 
		 // Tablets get three columns and other devices two; the branches differ only in column
		 // count and in the fallback for a missing logo.
		 if(Conf.IS_TABLET==1)
		 {
		 	// Screen width minus six paddings, split into three; for example X_WIDTH 1080 and
		 	// padding 10 give (1080-60)/3 = 340px wide and (int)(340*0.57) = 193px high.
		 	int width=(Conf.X_WIDTH -(padding*6)) / 3;
			height = (int)(width * 0.57);
			
			width_title=(Conf.X_WIDTH -(padding*6)) / 3;
			// width_countVideos and margin_countVideos must be taken here, while countVideos still
			// holds the 80dp width; inside the loop countVideos is overwritten with each item's
			// clip count.
			width_countVideos = countVideos;
			margin_countVideos=width_title-countVideos;
			 
			// Ceiling division of items by three; for example 7 items give 7/3+1 = 3 rows, and 6
			// items give 2.
			_loop  =  _item_count % 3;
			if(_loop==0)
				_loop  =  _item_count / 3;
			else
				_loop  =  (_item_count / 3) +1;
			
			 lnPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 LinearLayout.LayoutParams  lnTem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 
		 	 // Shared by every image, so all thumbnails get the same width-by-height box.
		 	 lnImagePar = new LinearLayout.LayoutParams(width, height);
			 
			 for(int j=0 ; j < _loop; j++)
		 	 {
				LinearLayout row = new LinearLayout(_activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setLayoutParams(lnPar);
							
	 		 //start frontposition
				int LCount=((j+1)*3)-1;
				
				// Row j covers item indexes 3j through 3j+2; the loop's bound on _item_count stops
				// the last row early, so with 7 items row 2 holds only index 6.
				int MIndex=((j+1)*3)-3;
								
				for(int i=MIndex ; i <= LCount && i < _item_count; i++)
		 		{
					Itemplaylist item = new Itemplaylist(i,items);
		 			videos = item.get_videos();
		 			title = item.get_title();
		 			logo = item.get_logo();
		 			countVideos = item.get_countclips();
		 		//start each columns
		 			_fixID += i; 
		 			
		 			//start relativelayout
		 			RelativeLayout rel = new RelativeLayout(_activity);
		 			rel.setLayoutParams(lnTem);
		 			rel.setPadding(padding, padding, padding, padding);
		 			
		 			//start 	ImageView
		 			final String finalvideos = videos;
		 		  	ImageView img = new ImageView(_activity);
		 		  	// _fixID grows by i for each tile, so from 10000 the IDs run 10000, 10001,
		 		  	// 10003, 10006 and never repeat within one render; the title below uses this
		 		  	// ID to sit under its own image.
		 		  	img.setId(_fixID);
		 			img.setScaleType(ScaleType.CENTER_INSIDE);
			 		img.setLayoutParams(lnImagePar);
			 		// The value from get_videos becomes Conf.POP_PLAYLIST_ID, then a
			 		// playlist-items loader reuses this screen's spinner, container and more
			 		// holder, with IDs from 10000 and 18 items per page.
			 		img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
			 				
			 				Conf.POP_PLAYLIST_ID = finalvideos;
			 				ClsLoadPlayListItems LoadPlayistItems = new ClsLoadPlayListItems();
				 			
			 				LoadPlayistItems.set_pro(_pro);
			 				LoadPlayistItems.set_fixID(10000);
			 				LoadPlayistItems.set_recordPerPage(18);
			 				LoadPlayistItems.set_activity(_activity);
			 				LoadPlayistItems.set_lmore(_lmore);
			 				LoadPlayistItems.set_textColor(_textColor);
			 				LoadPlayistItems.set_lnroot(_lnroot);
			 				LoadPlayistItems.execute(new String[0]);
			 			
			 			}
					});

			 		// only the first column of a row falls back to the default logo
			 		if(i == MIndex && logo.equals(""))
					  	img.setBackgroundResource(R.drawable.logo_default);
			 		else
			 			imageDownloader.download(logo, img);
			 				  
			 		rel.addView(img);
			 									
		 			//end ImageView

		 			//start TextView
		 			  
				 		final String finalvideos_tv = videos;
		 				 
						TextView tv = new TextView(_activity);
		 			  	RelativeLayout.LayoutParams lnLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 			  	// BELOW needs the ID just given to the image, so the title lines up under
		 			  	// the thumbnail in the same RelativeLayout.
		 			  	lnLeft.addRule(RelativeLayout.BELOW, _fixID);
		 			  	lnLeft.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 			  	
		 			  	tv.setLayoutParams(lnLeft);
		 			  	
		 			  	// Titles are passed through Html.fromHtml, so entities and simple tags in
		 			  	// the text are rendered rather than shown literally.
		 			  	tv.setText(Html.fromHtml(title));
		 			  	tv.setTextColor(text_title_color);
		 			  	// Gives the title the same click behaviour as the image.
		 			  	tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				 				Conf.POP_PLAYLIST_ID = finalvideos_tv;
				 				ClsLoadPlayListItems LoadPlayistItems = new ClsLoadPlayListItems();
					 			
				 				LoadPlayistItems.set_pro(_pro);
				 				LoadPlayistItems.set_fixID(10000);
				 				LoadPlayistItems.set_recordPerPage(18);
				 				LoadPlayistItems.set_activity(_activity);
				 				LoadPlayistItems.set_lmore(_lmore);
				 				LoadPlayistItems.set_textColor(_textColor);
				 				LoadPlayistItems.set_lnroot(_lnroot);
				 				LoadPlayistItems.execute(new String[0]);
				 			
				 			}
						});
		 			  	
			 			rel.addView(tv);
		 			  
		 			//end TextView
			 			    			  	  	
						//start video count label
				  	 	TextView itemtitle_title = new TextView(_activity);
			  	 		// The overlay is 80dp wide and as tall as the thumbnail; with the left
			  	 		// margin it covers the rightmost 80dp of the image, for example pixels 180
			  	 		// to 340 of a 340px tile.
			  	 		RelativeLayout.LayoutParams lnTitlePar = new RelativeLayout.LayoutParams(width_countVideos,height);
			  	 		lnTitlePar.leftMargin = margin_countVideos;
			  	 		lnTitlePar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			  	 		
			  	 		itemtitle_title.setLayoutParams(lnTitlePar);
			  	 		itemtitle_title.setBackgroundColor(count_text_backcolor);
			  	 		itemtitle_title.setTextColor(count_text_frontcolor);
			  	 		itemtitle_title.setGravity(Gravity.CENTER);
			  	 		countVideos  =  item.get_countclips();
	  	 				// The <br> makes the label two lines, the count above the word VIDEOS.
	  	 				itemtitle_title.setText(Html.fromHtml(countVideos + "<br>" + "VIDEOS"));
				  	 	rel.addView(itemtitle_title);

				  							 				  	 	
						//end video count label
	  	 		 		
				  	 	row.addView(rel);
		  	 			//end each columns
		   		 	}					
	 			    // end fron position layout
	 			  	
		 			//Add into RootLayout
		 			_lnroot.addView(row);
 			  	
		 	}
		 }else{

		 	// Two columns share the width minus four paddings; for example 1080 and padding 10
		 	// give 520px wide and (int)(520*0.57) = 296px high, with the overlay offset 520-160 =
		 	// 360px.
		 	int width=(Conf.X_WIDTH-(padding*4)) / 2;
			height = (int)(width * 0.57);
			
			width_title=(Conf.X_WIDTH-(padding*4)) / 2;
			width_countVideos = countVideos;
			margin_countVideos=width_title-countVideos;
			 
			// Ceiling division by two, so 5 items make 3 rows and the last row holds one tile.
			_loop  =  _item_count % 2;
			if(_loop==0)
				_loop  =  _item_count / 2;
			else
				_loop  =  (_item_count / 2) +1;
			
			 lnPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 LinearLayout.LayoutParams  lnTem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 
		 	 lnImagePar = new LinearLayout.LayoutParams(width, height);
			 
			 for(int j=0 ; j < _loop; j++)
		 	 {
				LinearLayout row = new LinearLayout(_activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setLayoutParams(lnPar);
							
	 		 //start frontposition
				int LCount=((j+1)*2)-1;
				
				// Row j covers indexes 2j and 2j+1, and the bound on _item_count drops the second
				// slot when the count is odd.
				int BIndex=((j+1)*2)-2;
								
				for(int i=BIndex ; i <= LCount && i < _item_count; i++)
		 		{
					Itemplaylist item = new Itemplaylist(i,items);
		 			videos = item.get_videos();
		 			title = item.get_title();
		 			logo = item.get_logo();
		 			countVideos = item.get_countclips();
		 		//start each columns
		 			_fixID += i; 
		 			
		 			RelativeLayout rel = new RelativeLayout(_activity);
		 			rel.setLayoutParams(lnTem);
		 			rel.setPadding(padding, padding, padding, padding);
		 			
		 			//start 	ImageView
		 			final String finalvideos = videos;
		 			 
		 		  	ImageView img = new ImageView(_activity);
		 		  	img.setId(_fixID);
		 			img.setScaleType(ScaleType.CENTER_INSIDE);
			 		img.setLayoutParams(lnImagePar);
			 		img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
			 				
			 				Conf.POP_PLAYLIST_ID = finalvideos;
			 				ClsLoadPlayListItems LoadPlayistItems = new ClsLoadPlayListItems();
				 			
			 				LoadPlayistItems.set_pro(_pro);
			 				LoadPlayistItems.set_fixID(10000);
			 				LoadPlayistItems.set_recordPerPage(18);
			 				LoadPlayistItems.set_activity(_activity);
			 				LoadPlayistItems.set_lmore(_lmore);
			 				LoadPlayistItems.set_textColor(_textColor);
			 				LoadPlayistItems.set_lnroot(_lnroot);
			 				LoadPlayistItems.execute(new String[0]);
			 			
			 			}
					});
			 				  
			 		// In this branch every thumbnail goes through imageDownloader, including items
			 		// whose logo is empty.
			 		imageDownloader.download(logo, img);
			 		
			 		rel.addView(img);
		 								
		 			//end ImageView

		 			//start TextView
	 			  
			 		final String finalvideos_tv = videos;
					
					TextView tv = new TextView(_activity);
		 			  	RelativeLayout.LayoutParams lnLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 			  	// As in the tablet branch, this ties the title to its own image through
		 			  	// the ID set just above.
		 			  	lnLeft.addRule(RelativeLayout.BELOW, _fixID);
		 			  	lnLeft.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 			  	tv.setLayoutParams(lnLeft);
		 			  		
		 			  	tv.setText(Html.fromHtml(title));
		 			  	tv.setTextColor(text_title_color);
		 			  	
		 			  	tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				 				Conf.POP_PLAYLIST_ID = finalvideos_tv;
				 				ClsLoadPlayListItems LoadPlayistItems = new ClsLoadPlayListItems();
					 			
				 				LoadPlayistItems.set_pro(_pro);
				 				LoadPlayistItems.set_fixID(10000);
				 				LoadPlayistItems.set_recordPerPage(18);
				 				LoadPlayistItems.set_activity(_activity);
				 				LoadPlayistItems.set_lmore(_lmore);
				 				LoadPlayistItems.set_textColor(_textColor);
				 				LoadPlayistItems.set_lnroot(_lnroot);
				 				LoadPlayistItems.execute(new String[0]);
				 			
				 			}
						});

		 			  	rel.addView(tv);
		 			  
		 			//end TextView

		 			    			  	  	
			 			//start video count label
				  	 	TextView itemtitle_title = new TextView(_activity);
			  	 		// Same overlay geometry as the tablet branch, built from this branch's
			  	 		// wider tile.
			  	 		RelativeLayout.LayoutParams lnTitlePar = new RelativeLayout.LayoutParams(width_countVideos,height);
			  	 		lnTitlePar.leftMargin = margin_countVideos;
			  	 		lnTitlePar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			  	 		
			  	 		itemtitle_title.setLayoutParams(lnTitlePar);
			  	 		itemtitle_title.setBackgroundColor(count_text_backcolor);
			  	 		itemtitle_title.setTextColor(count_text_frontcolor);
			  	 		itemtitle_title.setGravity(Gravity.CENTER);
			  	 		
			  	 		countVideos  =  item.get_countclips();
	  	 				
			  	 		itemtitle_title.setText(Html.fromHtml(countVideos + "<br>" + "VIDEOS"));
		
				  	 	rel.addView(itemtitle_title);

				  	 	
				  							 				  	 	
				  	 //end video count label

	  	 		 		
				  	 	row.addView(rel);
		  	 			//end each columns
		   		 	}					
	 			    // end fron position layout
	 			  	
		 			//Add into RootLayout
		 			_lnroot.addView(row);
 			  	
		 	}
		 	
		  }
		 
		 
		// A non-empty token means the API has another page, so a tappable more button is appended
		// below the grid.
		if(!Conf.POP_PAGETOKEN_NEXT_PLAYLIST.equals(""))
        {
			_lmore=null;
			
			// A fresh holder is built for this page's button; the click handler later removes it
			// and passes it on.
			_lmore = new RelativeLayout(_activity);
			_lmore.setPadding(padding, padding, padding, padding);
			
			RelativeLayout.LayoutParams relMoreParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			_lmore.setLayoutParams(relMoreParam);
			
			Drawable drb = _activity.getResources().getDrawable(R.drawable.btn_more);
			// Button image box of 60 by 21 dp, for example 120 by 42 px at density 2, centred in a
			// full-width row.
			int width_img=(int) ( 60 * Conf.DENSITY);
			int height_img=(int) ( 21 * Conf.DENSITY);
			 
			RelativeLayout.LayoutParams param_img= new RelativeLayout.LayoutParams(width_img, height_img);
			 
			param_img.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                 
			ImageView morebutton = new ImageView(_activity);
			morebutton.setLayoutParams(param_img);
			morebutton.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
			
			morebutton.setImageDrawable(drb);
			
			morebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The button is removed before loading, so the next page's rows are appended
					// where it stood and it cannot be tapped twice.
					_lnroot.removeView(_lmore);
					
					// Moves the ID base past the value used by the last tile before the more
					// loader continues numbering from it.
					_fixID += 1;
					
					ClsLoadPlayListsMore LoadPlayListsMore = new ClsLoadPlayListsMore();
					
					LoadPlayListsMore.set_pro(_pro);
					LoadPlayListsMore.set_fixID(_fixID);
					LoadPlayListsMore.set_recordPerPage(_recordPerPage);
					LoadPlayListsMore.set_activity(_activity);
					LoadPlayListsMore.set_lmore(_lmore);
					LoadPlayListsMore.set_textColor(_textColor);
					LoadPlayListsMore.set_lnroot(_lnroot);
					LoadPlayListsMore.execute(new String[0]);
				
				}
			});
			
			_lmore.addView(morebutton);
			_lnroot.addView(_lmore);
			 
        }
     }
	 
	 @Override
	 protected void onPreExecute() {
		 super.onPreExecute();
	 
		 // bringToFront keeps the spinner drawn above sibling views while the container is being
		 // emptied.
		 _pro.setVisibility(View.VISIBLE);
		 _pro.bringToFront();
		 _lnroot.removeAllViews();
		 // Cleared before the fetch, so a failure or non-OK response leaves it empty and rendering
		 // shows the "No Playlist" label.
		 Conf.POP_PLAY_LIST = "";
		 // Every fresh load numbers its views from 10000, whatever was passed to set_fixID.
		 _fixID = 10000;
	 }
	 
	 @Override
	 protected String doInBackground(String... params) {
		 // The params are passed through, but the request is built only from fields and Conf
		 // values.
		 return fetchPlayLists(params);
	 }
	 
	 @Override
	 protected void onPostExecute(String results) {
		 // The rendering path reads its data from Conf.POP_PLAY_LIST, not from the returned
		 // string.
		 renderPlayLists(results);
	 }
}
