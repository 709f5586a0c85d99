/*
 * Loads the video id in Conf.POP_VIDEO_ID into the shared player in Conf.ControlYoutubePlayer,
 * showing the progress bar meanwhile. The background step does nothing, so the task only shows the
 * bar and then makes the load call on the UI thread. set_pro must be called before execute.
 */
package com.rendarix.dashfull;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

public class ClsReloadVideo extends AsyncTask<String, String, String> {

    private ProgressBar _pro = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _pro.setVisibility(View.VISIBLE);
        _pro.bringToFront();
    }

    protected String runInBackground(String... params) {
        return "";
    }

    @Override
    protected String doInBackground(String... params) {
        return runInBackground(params);
    }

    protected void loadIntoPlayer(String result) {
        // An empty id or a null player skips loading, but the bar is still hidden below.
        if (!Conf.POP_VIDEO_ID.equals("")) {
            if (Conf.ControlYoutubePlayer != null) {
                try {
                    Conf.ControlYoutubePlayer.loadVideo(Conf.POP_VIDEO_ID);
                } catch (Exception ex) {
                    Log.e("ReloadVideo()", ex.toString());
                    _pro.setVisibility(View.GONE);
                }
            }
        }
        _pro.setVisibility(View.GONE);
    }

    @Override
    protected void onPostExecute(String result) {
        loadIntoPlayer(result);
    }

    /**
     * @return the _pro
     */
    public ProgressBar get_pro() {
        return _pro;
    }

    /**
     * @param _pro the _pro to set
     */
    public void set_pro(ProgressBar _pro) {
        this._pro = _pro;
    }
}
