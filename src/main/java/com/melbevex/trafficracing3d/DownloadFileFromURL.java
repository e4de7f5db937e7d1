package com.melbevex.trafficracing3d;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the promoted app's package id, a plain text at the given URL, into M.DOWNLOAD. On any
 * failure M.DOWNLOAD keeps its value.
 */
public class DownloadFileFromURL extends AsyncTask<String, String, String>
{
	@Override
	protected String doInBackground(String... f_url)
	{
		try
		{
			URL url = new URL(f_url[0]);
			try (InputStream input = new BufferedInputStream(url.openStream(), 8192))
			{
				M.DOWNLOAD = new Scanner(input, "UTF-8").useDelimiter("\\A").next().trim();
			}
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
		}
		return null;
	}
}
