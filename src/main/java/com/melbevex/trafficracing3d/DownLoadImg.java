/*
 * Downloads an image in the background from the first URL argument and decodes it into the static
 * HTTRenderer.bit_ExitAds. Afterwards it calls CreateBanner on the renderer reached through
 * HTTRenderer.mStart.
 */
package com.melbevex.trafficracing3d;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadImg extends AsyncTask<String, String, String> 
{
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... f_url) 
	{
		try 
		{
			URL url = new URL(f_url[0]);
			System.out.println(f_url[0]);
			URLConnection connection = url.openConnection();
			connection.connect();

			// download the file
			InputStream input = new BufferedInputStream(connection.getInputStream(),
					8192);

			// decodeStream returns null for data it cannot decode, and that null is stored.
			HTTRenderer.bit_ExitAds = BitmapFactory
					.decodeStream(input);
			input.close();
		} catch (Exception e) {
			// On any failure only the message is logged, and onPostExecute still calls
			// CreateBanner.
			Log.e("Error: ", "" + e.getMessage());
		}

		return null;

	}

	@Override
	protected void onProgressUpdate(String... progress) 
	{
	}

	@Override
	protected void onPostExecute(String file_url) {

		HTTRenderer.mStart.mGR.CreateBanner();
	}

}
