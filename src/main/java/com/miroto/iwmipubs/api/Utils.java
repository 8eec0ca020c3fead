/*
 * Static helpers that fetch a URL with a plain GET and parse the body as JSON, read asset files
 * and whole streams into strings, and join string lists. getJSONObject and readFileAsString both
 * pass their stream to convertStreamToString, which reads it fully and closes it.
 */
package com.miroto.iwmipubs.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens and the api classes: HTTP GET of JSON, reading assets and streams,
 * and joining strings.
 */
public class Utils
{
    // Returns the body of a GET on url as a JSONObject, or null when the request or the parse fails
    public static JSONObject getJSONObject(String url)
    {
        try
        {
            // The connection is opened before the inner try, so disconnect in finally runs only
            // once a connection object exists. An error status of 400 or above makes
            // getInputStream throw IOException, which ends in null like a parse failure.
            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
            try
            {
                return new JSONObject(convertStreamToString(conn.getInputStream()));
            }
            finally
            {
                conn.disconnect();
            }
        }
        catch(IOException | JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Reads the asset of the given name as UTF-8 text
    public static String readFileAsString(Context context, String name) throws IOException
    {
        return convertStreamToString(context.getAssets().open(name));
    }

    // Reads the whole stream as UTF-8 text and closes it; a read error ends the text where it occurs
    public static String convertStreamToString(InputStream is)
    {
        // The \\A delimiter matches only at the start of input, so the single token from next() is
        // the whole stream. An empty stream has no token, which is why hasNext is checked and an
        // empty string returned.
        Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
        try
        {
            return scanner.hasNext() ? scanner.next() : "";
        }
        finally
        {
            scanner.close();
        }
    }

    public static String joinArray(List<String> arr, String separator)
    {
        return TextUtils.join(separator, arr);
    }
}
