package com.rendarix.dashfull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image off the UI thread and sets it on a view. An empty or failing URL leaves the
 * view as it is.
 */
public class ImageDownloader {

	public void download(String url, ImageView imageView) {
		if (url == null || url.equals("")) {
			return;
		}
		new BitmapTask(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	private static class BitmapTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;

		BitmapTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try (InputStream in = new URL(params[0]).openStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception ex) {
				Conf.GlobalLog("ImageDownloader " + params[0] + ": " + ex);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
