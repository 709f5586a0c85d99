/*
 * Pulls one video's id, title and thumbnail address out of entry index of a YouTube playlistItems
 * answer's items array, once, into final fields.
 */
package com.rendarix.dashfull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One item of a YouTube Data API playlistItems answer.
 */
public class Itemplaylistitem {
	private final String _videos;
	private final String _title;
	private final String _logo;

	public Itemplaylistitem(int index, JsonArray items) {
		JsonObject snippet = items.get(index).getAsJsonObject().get("snippet").getAsJsonObject();
		_videos = snippet.get("resourceId").getAsJsonObject().get("videoId").getAsString();
		_title = snippet.get("title").getAsString();
		// Uses Itemplaylist's lookup, so a missing medium thumbnail gives "" instead of an
		// exception.
		_logo = Itemplaylist.mediumThumbnail(snippet);
	}

	/**
	 * @return the video id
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
}
