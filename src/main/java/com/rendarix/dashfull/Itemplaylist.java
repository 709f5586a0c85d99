package com.rendarix.dashfull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One item of a YouTube Data API playlists answer.
 */
public class Itemplaylist {
	private final String _videos;
	private final String _title;
	private final String _logo;
	private final int _countclips;

	public Itemplaylist(int index, JsonArray items) {
		JsonObject item = items.get(index).getAsJsonObject();
		JsonObject snippet = item.get("snippet").getAsJsonObject();
		_videos = item.get("id").getAsString();
		_title = snippet.get("title").getAsString();
		_logo = mediumThumbnail(snippet);
		_countclips = item.get("contentDetails").getAsJsonObject().get("itemCount").getAsInt();
	}

	/**
	 * @return snippet.thumbnails.medium.url, or "" when absent
	 */
	static String mediumThumbnail(JsonObject snippet) {
		if (!snippet.has("thumbnails")) {
			return "";
		}
		JsonObject thumbnails = snippet.get("thumbnails").getAsJsonObject();
		return thumbnails.has("medium") ? thumbnails.get("medium").getAsJsonObject().get("url").getAsString() : "";
	}

	/**
	 * @return the playlist id
	 */
	public String get_videos() {
		return _videos;
	}

	public String get_title() {
		return _title;
	}

	public String get_logo() {
		return _logo;
	}

	/**
	 * @return the number of videos in the playlist
	 */
	public int get_countclips() {
		return _countclips;
	}
}
