/*
 * Drives PlayerActivity under Robolectric against servers that answer from the files of a data
 * folder. Each test refills that folder, sets the screen metrics in Conf, opens the screen and
 * waits until the grid is loaded. It then checks tile texts, paging through the more button, and
 * what the player view holds. Harness.tiles flattens the grid row by row into texts, with "[more]"
 * for a more button. A failing service is simulated by deleting its data file for one tap and
 * writing it back afterwards.
 */
package com.rendarix.dashfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PlayerActivityTest {

    private Path data;
    private PlayerActivity activity;
    private LinearLayout root;
    private TextView player;

    @Before
    public void setUp() throws Exception {
        // Copying stubs/data anew means a file that an earlier test deleted or rewrote does not
        // carry over into this test.
        data = Harness.freshData();
        // what the login screen measures on a 720-pixel phone
        Conf.X_WIDTH = 720;
        Conf.DENSITY = 2;
        Conf.IS_TABLET = 0;
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        root = (LinearLayout) activity.findViewById(R.id.lnroot);
        player = (TextView) activity.findViewById(R.id.youtubePlayer);
        // 18 tiles is the first page: on a phone that is 9 rows of two, plus the row holding the
        // more button.
        waitForTiles(18);
    }

    private List<String> tiles() {
        return Harness.tiles(root);
    }

    /** Waits until the grid holds that many tiles (texts, "[more]" aside) and the loader is done. */
    private void waitForTiles(final int count) throws Exception {
        // The "[more]" entry is left out of the count, so 19 entries with a more button count as
        // 18. The progress bar must also be hidden, so a grid that is still filling is not
        // accepted.
        Harness.waitFor(count + " tiles", () -> tiles().size() - (hasMore() ? 1 : 0) == count
                && activity.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
    }

    private boolean hasMore() {
        List<String> tiles = tiles();
        // Only the last entry is checked, so a more button is recognised only at the end of the
        // grid.
        return !tiles.isEmpty() && tiles.get(tiles.size() - 1).equals("[more]");
    }

    private void more(int total) throws Exception {
        assertTrue("a more button", hasMore());
        // The more button is the first child of the grid's last row.
        ViewGroup row = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        Harness.click(row.getChildAt(0));
        // total is the number of tiles expected after the tap, that is the tiles already shown
        // plus the next page.
        waitForTiles(total);
    }

    /** A "more" tap while the service behind the file is down: the grid stays, with its button to retry. */
    private void moreFails(String file, int shown) throws Exception {
        // The bytes are kept so the file can be written back; without that, the following more()
        // would fail as well. If the tap itself fails, the next setUp still restores the folder.
        byte[] saved = Files.readAllBytes(data.resolve(file));
        Files.delete(data.resolve(file));
        more(shown);
        assertTrue("the more button is back", hasMore());
        Files.write(data.resolve(file), saved);
    }

    /** The cell of the grid's n-th tile (0-based), phones having two a row. */
    private RelativeLayout cell(int n, int perRow) {
        // For example, n = 5 with perRow = 2 gives row 5 / 2 = 2 and column 5 % 2 = 1.
        return (RelativeLayout) ((ViewGroup) root.getChildAt(n / perRow)).getChildAt(n % perRow);
    }

    private void tapButton(int id) throws Exception {
        Harness.click(activity.findViewById(id));
    }

    @Test
    public void opensWithTheLatestVideosPlayingTheFirst() throws Exception {
        open();

        List<String> tiles = tiles();
        // On a phone, long titles are cut to 18 characters plus "...". "Street Food Tour" fits and
        // is shown whole.
        assertEquals("Lantern Festival N...", tiles.get(0));
        assertEquals("Street Food Tour", tiles.get(1));
        assertEquals("Mekong Delta Trave...", tiles.get(4));
        assertEquals("[more]", tiles.get(18));
        // 9 rows of two tiles; the extra child is the more row.
        assertEquals(9, root.getChildCount() - 1);
        // The player view's text names what it plays: "Video: " followed by the video id, or
        // "Playlist: " followed by the playlist id.
        Harness.waitFor("the first video", () -> player.getText().toString().equals("Video: tvbVid00025"));

        // A failed tap keeps the 18 tiles and brings the more button back. The next tap loads all
        // 25 tiles, and the button goes away because the list has ended.
        moreFails("videos.tsv", 18);
        more(25);
        assertEquals("Evening News Episo...", tiles().get(24));
        assertTrue(!hasMore());
    }

    @Test
    public void playlistsListTheirCountsAndPlayWhenTapped() throws Exception {
        open();
        tapButton(R.id.btnPlaylists);
        waitForTiles(6);
        assertEquals("Evening News", tiles().get(0));
        // Each playlist cell gives two texts, its title and then its count, so entries 1 and 3 are
        // the counts of the first and second playlists.
        assertEquals("20 VIDEOS", tiles().get(1));
        assertEquals("2 VIDEOS", tiles().get(3));

        // Tapping a playlist's title plays the playlist and replaces the grid with its videos.
        Harness.click(cell(0, 2).getChildAt(1));
        assertEquals("Playlist: PLtvbNews", player.getText().toString());
        waitForTiles(18);
        assertEquals("Evening News Episode 01", tiles().get(0));
        moreFails("playlists.tsv", 18);
        more(20);
        assertEquals("Evening News Episode 20", tiles().get(19));
    }

    @Test
    public void playlistsPageWithMore() throws Exception {
        StringBuilder playlists = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // 20 playlists, two texts each. The first page of 18 playlists shows 36 texts and all
            // 20 show 40, so "List 20" is entry 38 and its count is entry 39.
            playlists.append("PL").append(i).append("\tUCTVBoxDemoChannel000001\t-\ttvbVid00001\tList ").append(i).append('\n');
        }
        Files.write(data.resolve("playlists.tsv"), playlists.toString().getBytes(StandardCharsets.UTF_8));
        open();
        tapButton(R.id.btnPlaylists);
        waitForTiles(36);

        moreFails("playlists.tsv", 36);
        more(40);
        assertEquals("List 20", tiles().get(38));
        assertTrue(!hasMore());
    }

    @Test
    public void aFailedOrEmptyListStopsTheProgressBar() throws Exception {
        open();
        // With the file gone the list call fails. The grid shows one "No Playlist" text, and
        // waitForTiles also requires the progress bar to stop.
        Files.delete(data.resolve("playlists.tsv"));
        tapButton(R.id.btnPlaylists);
        waitForTiles(1);
        assertEquals("No Playlist", tiles().get(0));

        // A one-line playlists file. Opening its single playlist yields zero tiles, and the loader
        // must still stop.
        Files.write(data.resolve("playlists.tsv"),
                "PLempty\tUCTVBoxDemoChannel000001\t-\tnoSuchVideo\tEmpty\n".getBytes(StandardCharsets.UTF_8));
        tapButton(R.id.btnPlaylists);
        waitForTiles(2);
        Harness.click(cell(0, 2).getChildAt(1));
        waitForTiles(0);
    }

    @Test
    public void searchFindsMatchesOrSaysNone() throws Exception {
        open();
        EditText field = (EditText) activity.findViewById(R.id.txtSearch);
        // Upper-case "TRAVEL" matches titles written "Travel".
        field.setText("TRAVEL");
        tapButton(R.id.btnSearch);
        waitForTiles(2);
        assertEquals("Ha Long Bay Travel...", tiles().get(0));
        assertEquals("Mekong Delta Trave...", tiles().get(1));

        field.setText("episode");
        tapButton(R.id.btnSearch);
        // Search results page like the main list: 18 tiles first, then 20 after a more tap.
        waitForTiles(18);
        more(20);

        field.setText("weather");
        tapButton(R.id.btnSearch);
        waitForTiles(1);
        assertEquals("Search Not match", tiles().get(0));
    }

    @Test
    public void tappingATilePlaysItsVideo() throws Exception {
        open();

        // Both the thumbnail (child 0) and the title (child 1) of a cell start its video.
        Harness.click(cell(1, 2).getChildAt(0));
        Harness.waitFor("the second video", () -> player.getText().toString().equals("Video: tvbVid00024"));
        Harness.click(cell(2, 2).getChildAt(1));
        Harness.waitFor("the third video", () -> player.getText().toString().equals("Video: tvbVid00023"));
    }

    @Test
    public void tilesShowTheirThumbnails() throws Exception {
        open();

        final ImageView thumbnail = (ImageView) cell(0, 2).getChildAt(0);
        Harness.waitFor("the thumbnail", () -> thumbnail.getDrawable() instanceof BitmapDrawable);
        // A width of 320 shows that the bitmap came from the downloaded thumbnail, not from a
        // placeholder.
        assertEquals(320, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tabletsGetRowsOfThreeAndLongerTitles() throws Exception {
        // With tablet metrics, 18 tiles fill 6 rows of three, plus the more row.
        Conf.IS_TABLET = 1;
        Conf.X_WIDTH = 1200;
        open();

        assertEquals(3, ((ViewGroup) root.getChildAt(0)).getChildCount());
        assertEquals(6 + 1, root.getChildCount());
        assertEquals("Lantern Festival Nig...", tiles().get(0));
        assertEquals("Mekong Delta Travel", tiles().get(4));
        // Tablet cells carry no background but still hold their thumbnail.
        assertNull(cell(0, 3).getBackground());
        assertNotNull(cell(0, 3).getChildAt(0));
    }
}
