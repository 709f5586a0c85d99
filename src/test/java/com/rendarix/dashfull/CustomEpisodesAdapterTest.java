/*
 * Checks one CustomEpisodesAdapter row built from a single ClassEpisodes: which of its five
 * buttons show, with what words, and what a tap reports. Each row() call builds a new activity and
 * adapter and renders row 0 with no recycled view. The clicks list records every handler call as
 * contentId/slot/extra.
 */
package com.rendarix.dashfull;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CustomEpisodesAdapterTest {

    private final List<String> clicks = new ArrayList<>();

    private View row(String... ids) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomEpisodesAdapter adapter = new CustomEpisodesAdapter(activity, new ArrayList<>(Arrays.asList(
                new ClassEpisodes(ids[0], ids[1], ids[2], ids[3], ids[4], 1, 2, 3, 4, 5))));
        // The extra argument is joined in as well, so the adapter's "" leaves a trailing slash.
        adapter.setHandler_Item_Click((contentId, slot, extra) -> clicks.add(contentId + "/" + slot + "/" + extra));
        return adapter.getView(0, null, new ListView(activity));
    }

    /** The words of the row's visible buttons. */
    private static List<String> shown(View row) {
        List<String> words = new ArrayList<>();
        for (int id : new int[] {R.id.r1c1, R.id.r1c2, R.id.r1c3, R.id.r1c4, R.id.r1c5}) {
            TextView button = (TextView) row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                words.add(button.getText().toString());
            }
        }
        return words;
    }

    @Test
    public void fullRowShowsFiveEpisodes() {
        assertEquals(Arrays.asList("Tập 1", "Tập 2", "Tập 3", "Tập 4", "Tập 5"), shown(row("a", "b", "c", "d", "e")));
    }

    @Test
    public void emptyIdHidesThatSlotAndTheLaterOnes() {
        // Slot 3 is empty, so buttons 3 to 5 stay hidden even though slots 4 and 5 hold ids.
        assertEquals(Arrays.asList("Tập 1", "Tập 2"), shown(row("a", "b", "", "d", "e")));
    }

    @Test
    public void tapReportsContentIdAndSlot() {
        View row = row("a", "b", "c", "d", "e");
        row.findViewById(R.id.r1c4).performClick();
        // Button 4 of ids a to e reports content id d, slot 4 and an empty extra: "d/4/".
        assertEquals(Arrays.asList("d/4/"), clicks);
    }
}
