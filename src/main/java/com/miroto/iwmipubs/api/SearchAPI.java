/*
 * Runs a paged search query off the UI thread and delivers the raw JSON root to the caller's
 * Handler.Callback. Only the first SearchAPIParam passed to execute is read. Its field, value and
 * owner are URL-encoded, while the row count and start offset are appended as plain integers. A
 * null Message.obj means the URL could not be built or Utils.getJSONObject returned nothing.
 */
package com.miroto.iwmipubs.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SearchAPI extends AsyncTask<DataTypes.SearchAPIParam, Void, JSONObject>
{
    private Handler.Callback callBack;

    public SearchAPI(Handler.Callback callback)
    {
        callBack = callback;
    }

    @Override
    protected JSONObject doInBackground(DataTypes.SearchAPIParam... params)
    {
        String url = null;
        try
        {
            // Encoding keeps user input from breaking the query string: a value of "soil water"
            // becomes "soil+water", and an "&" becomes "%26".
            url = "http://mobile.service.example:8983/iPubs/ServiceReceiver?rows=" + params[0].itemsPerPage + "&start=" + params[0].startCount + "&field=" + URLEncoder.encode(params[0].field, "UTF-8") + "&value=" + URLEncoder.encode(params[0].value, "UTF-8") + "&owner=" + URLEncoder.encode(params[0].owner, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        Log.d("Utils", url);

        JSONObject jRootObj = null;
        if(url != null)
        {
            jRootObj = Utils.getJSONObject(url);
        }
        
        return jRootObj;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        callBack = null;
    }

    @Override
    protected void onPostExecute(JSONObject result)
    {
        super.onPostExecute(result);

        if(callBack != null)
        {
            // This portion must run in the UI thread. Otherwise it will crash
            Handler h = new Handler(callBack);
            Message msg = new Message();
            msg.obj = result;
            h.sendMessage(msg);
        }
    }
}
