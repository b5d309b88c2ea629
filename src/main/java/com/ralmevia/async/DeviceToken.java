/*
 * Registers this device with the SOAP service on a background thread. It first stores the Firebase
 * token under KEY_REGID if none is saved. It then sends AutoRegistrationDetails with the client
 * id, token, device type and a unique id, and only logs the response. onPostExecute then marks the
 * token as sent and notifies the hosting Context when it implements OnPostListener.
 */
package com.ralmevia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceToken extends AsyncTask<String, String, String> {

    private Context context;
    private PreferenceUtils utils;
    private OnPostListener post;

    /**
     * The listener is taken from the context by cast; on failure post stays null and the callback
     * is skipped.
     */
    public DeviceToken(Context context) {
        this.context = context;
        utils = new PreferenceUtils(context);
        try {
            post = (OnPostListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected String doInBackground(String... params) {

        // When offline nothing is sent, but onPostExecute still runs and still sets token_sent.
        if (Functions.isOnline(context)) {
            // Fills KEY_REGID only when it is null or empty, so a token already stored is reused
            // rather than refreshed.
            if (utils.getPrefrence(Constatnts.KEY_REGID, "") == null || utils.getPrefrence(Constatnts.KEY_REGID, "").isEmpty())
                utils.setPrefrences(Constatnts.KEY_REGID, FirebaseInstanceId.getInstance().getToken());
            SoapObject request = new SoapObject(Constatnts.LINK, "AutoRegistrationDetails");
            // String concatenation turns a null preference into the text "null" in the request.
            request.addProperty("ClientId", "" + utils.getPrefrence(Constatnts.KEY_CLIANTID, ""));
            request.addProperty("DeviceToken", "" + utils.getPrefrence(Constatnts.KEY_REGID, ""));
            request.addProperty("DeviceType", "android");
            request.addProperty("Mac", "" + Functions.getUniqueId(context));

            Log.e("reqqqq",request.toString());
            try {
                // Only IOException and XmlPullParserException are caught here; they are logged and
                // the task still completes.
                String response = Functions.loadService(request, "AutoRegistrationDetails");
                Log.e("response_token", response);

            } catch (IOException | XmlPullParserException e) {
                Log.e("Error_DEVICE_TOKEN",e.toString());

                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Set on every completion, whether the call was made, failed or skipped offline.
        utils.setPrefrences("token_sent", true);
        if (post != null) {
            post.onPost();
        }
    }

    public interface OnPostListener {
        void onPost();
    }
}
