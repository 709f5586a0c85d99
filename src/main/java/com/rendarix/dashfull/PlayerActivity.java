/*
 * Wires the player screen. Loading the grid waits for the player: the first video load starts only
 * in the initialisation callback, so on failure the grid stays empty and a long toast names the
 * result. Each button builds a fresh loader task, hands it the same progress bar, grid root,
 * activity, page size and text colour, and then runs it.
 */
package com.rendarix.dashfull;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * The player screen: the YouTube player over a grid of the channel's videos, its playlists or a
 * search's matches, each filled by its loader, 18 a page.
 */
public class PlayerActivity extends YouTubeBaseActivity {
	/**
	 * One value for all three loaders, so every grid pages the same way.
	 */
	private static final int RECORD_PER_PAGE = 18;

	private ProgressBar pgb;
	private LinearLayout lnroot;
	private int textColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		// Set before the player initialises or any button is pressed, so it is in Conf before any
		// loader starts.
		Conf.POP_CHANNEL_ID = getResources().getString(R.string.channel_id);
		pgb = (ProgressBar) findViewById(R.id.progressBar);
		lnroot = (LinearLayout) findViewById(R.id.lnroot);
		textColor = getResources().getColor(R.color.color_text_menu);
		final EditText txtSearch = (EditText) findViewById(R.id.txtSearch);

		YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtubePlayer);
		playerView.initialize(Conf.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
				// The player is stored before the first load begins.
				Conf.ControlYoutubePlayer = player;
				loadVideos();
			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
				Toast.makeText(getApplicationContext(), "YouTube player: " + result, Toast.LENGTH_LONG).show();
			}
		});

		findViewById(R.id.btnVideos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadVideos();
			}
		});
		findViewById(R.id.btnPlaylists).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClsLoadPlayLists task = new ClsLoadPlayLists();
				task.set_pro(pgb);
				task.set_lnroot(lnroot);
				task.set_activity(PlayerActivity.this);
				task.set_recordPerPage(RECORD_PER_PAGE);
				task.set_textColor(textColor);
				task.execute();
			}
		});
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClsSearchVideos task = new ClsSearchVideos();
				// The text is read when the button is tapped, so the search uses whatever is typed
				// then; an empty box passes "".
				task.set_Q_search(txtSearch.getText().toString());
				task.set_pro(pgb);
				task.set_lnroot(lnroot);
				task.set_activity(PlayerActivity.this);
				task.set_recordPerPage(RECORD_PER_PAGE);
				task.set_textColor(textColor);
				task.execute();
			}
		});
	}

	/**
	 * Shared by the initialisation callback and the videos button. Each call builds a new task
	 * because an AsyncTask can run only once.
	 */
	private void loadVideos() {
		ClsLoadVideos task = new ClsLoadVideos();
		task.set_pro(pgb);
		task.set_lnroot(lnroot);
		task.set_activity(this);
		task.set_recordPerPage(RECORD_PER_PAGE);
		task.set_textColor(textColor);
		task.execute();
	}
}
