/*
 * ArrayAdapter that shows each ClassEpisodes item as a row of up to five episode cells, reusing
 * inflated rows through a ViewHolder kept in the view tag. For each position, getView first makes
 * all five cells visible, then checks slots 1 to 5 in order. A slot with a non-empty content ID
 * gets a label and a click listener that passes the ID and slot number to the registered
 * Handle_Item_Click. An empty slot hides itself and every slot after it. setHandler_Item_Click
 * must be called before the first tap, since the listeners call the handler without a null check.
 */
package com.rendarix.dashfull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomEpisodesAdapter extends ArrayAdapter<ClassEpisodes> {

    /**
     * Receives the content ID, the slot number 1 to 5 and an empty string on every tap.
     */
    private Handle_Item_Click handle_item_click;
    /**
     * Kept as a reference to the same list given to super, so changes to it are visible to the
     * adapter.
     */
    private ArrayList<ClassEpisodes> dataSet;
    public void setHandler_Item_Click(Handle_Item_Click handle_item_click) {
        this.handle_item_click = handle_item_click;
    }
    private final Activity context;

    public CustomEpisodesAdapter(Activity context, ArrayList<ClassEpisodes> data) {
        super(context, R.layout.item_episodes, data);
        this.context = context;
        dataSet = data;
    }

    /* private view holder class */
    private static class ViewHolder {
        TextView episode1, episode2, episode3, episode4, episode5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A row is inflated only when no recycled view is passed in. The row height comes from the
        // h_episode dimension, and padding is applied on the left, top and right but not the
        // bottom.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = context.getLayoutInflater();

            convertView = inflater.inflate(R.layout.item_episodes, parent, false);

            int height_item = (int) (context.getResources().getDimension(R.dimen.h_episode));
            int frmpadding = (int) (context.getResources().getDimension(R.dimen.frmpadding));
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height_item));
            convertView.setPadding(frmpadding, frmpadding, frmpadding, 0);

            viewHolder.episode1 = (TextView) convertView.findViewById(R.id.r1c1);
            viewHolder.episode2 = (TextView) convertView.findViewById(R.id.r1c2);
            viewHolder.episode3 = (TextView) convertView.findViewById(R.id.r1c3);
            viewHolder.episode4 = (TextView) convertView.findViewById(R.id.r1c4);
            viewHolder.episode5 = (TextView) convertView.findViewById(R.id.r1c5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still have cells hidden for its previous item, so all five are made
        // visible again before the checks.
        viewHolder.episode1.setVisibility(View.VISIBLE);
        viewHolder.episode2.setVisibility(View.VISIBLE);
        viewHolder.episode3.setVisibility(View.VISIBLE);
        viewHolder.episode4.setVisibility(View.VISIBLE);
        viewHolder.episode5.setVisibility(View.VISIBLE);
        final ClassEpisodes episode = getItem(position);
        // A hidden slot also hides every later slot, and later branches only change text and
        // listeners, never visibility. For example, with IDs "a", "b", "", "d", "e", slot 3 hides
        // cells 3 to 5, so cells 4 and 5 stay hidden even though they get labels.
        if (!episode.getContentID1().equals("")) {
            // Each label is a fixed prefix followed by the item's episode number. Listeners are
            // set again on every bind, so a recycled cell always refers to the current item.
            viewHolder.episode1.setText("Tập " + episode.getC1());
            viewHolder.episode1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handle_item_click.setOnclick(episode.getContentID1(),1,"");

                }
            });
        } else {
            viewHolder.episode1.setVisibility(View.GONE);
            viewHolder.episode2.setVisibility(View.GONE);
            viewHolder.episode3.setVisibility(View.GONE);
            viewHolder.episode4.setVisibility(View.GONE);
            viewHolder.episode5.setVisibility(View.GONE);
        }
        if (!episode.getContentID2().equals("")) {
            viewHolder.episode2.setText("Tập " + episode.getC2());
            viewHolder.episode2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handle_item_click.setOnclick(episode.getContentID2(),2,"");
                }
            });
        } else {
            viewHolder.episode2.setVisibility(View.GONE);
            viewHolder.episode3.setVisibility(View.GONE);
            viewHolder.episode4.setVisibility(View.GONE);
            viewHolder.episode5.setVisibility(View.GONE);
        }
        if (!episode.getContentID3().equals("")) {
            viewHolder.episode3.setText("Tập " + episode.getC3());
            viewHolder.episode3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handle_item_click.setOnclick(episode.getContentID3(),3,"");
                }
            });
        } else {
            viewHolder.episode3.setVisibility(View.GONE);
            viewHolder.episode4.setVisibility(View.GONE);
            viewHolder.episode5.setVisibility(View.GONE);
        }
        if (!episode.getContentID4().equals("")) {
            viewHolder.episode4.setText("Tập " + episode.getC4());
            viewHolder.episode4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handle_item_click.setOnclick(episode.getContentID4(),4,"");
                }
            });
        } else {
            viewHolder.episode4.setVisibility(View.GONE);
            viewHolder.episode5.setVisibility(View.GONE);
        }
        if (!episode.getContentID5().equals("")) {
            viewHolder.episode5.setText("Tập " + episode.getC5());
            viewHolder.episode5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handle_item_click.setOnclick(episode.getContentID5(),5,"");
                }
            });
        } else {
            viewHolder.episode5.setVisibility(View.GONE);
        }
        return convertView;
    }
}
