/*
 * Fetches a single lookup value from the search service off the UI thread, for the field given as
 * the first argument to execute, and hands it to the caller's Handler.Callback as Message.obj.
 * doInBackground builds the request, reads response.docs and returns a string; onPostExecute then
 * delivers that string; onCancelled drops the callback so a cancelled task sends no message.
 */
package com.miroto.iwmipubs.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscAPI extends AsyncTask<String, Void, String>
{
    private Handler.Callback callBack;

    public MiscAPI(Handler.Callback callback)
    {
        callBack = callback;
    }

    @Override
    protected String doInBackground(String... params)
    {
        String url = "http://mobile.service.example:8983/iPubs/ServiceReceiver?field=" + params[0];
        // Stays empty when no JSON comes back, docs is empty, or parsing throws, so in those cases
        // the callback receives "" rather than null.
        String retval = "";
        JSONObject jRootObj = Utils.getJSONObject(url);

        if(jRootObj != null)
        {
            try
            {
                JSONArray jArray = jRootObj.getJSONObject("response").getJSONArray("docs");
                if(jArray != null &&  jArray.length() > 0)
                {
                    // For lookup services, only the first value of the first entry is used
                    JSONObject jObj = (JSONObject)jArray.get(0);
                    retval = jObj.getString(jObj.keys().next());
                }
            }
            catch(JSONException jse)
            {
                jse.printStackTrace();
            }
        }
        
        return retval;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        // With the callback cleared, the null check in onPostExecute stops any message from
        // reaching the caller after cancellation.
        callBack = null;
    }

    @Override
    protected void onPostExecute(String result)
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
