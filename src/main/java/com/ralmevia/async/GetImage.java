/*
 * Calls the GetImageDetails SOAP method on a background thread. It builds the envelope and
 * transport itself and stores the returned text in preferences under Constatnts.IMG. When it
 * finishes it calls back the hosting Context through OnPost.
 */
package com.ralmevia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class GetImage extends AsyncTask<String, String, String> {


    private OnPostlistener post;
    private PreferenceUtils utils;
    Context context;
    String res;
    boolean error=false;

    public interface OnPostlistener {
        public void OnPost();
    }

    /**
     * The cast is not guarded, so a context that does not implement OnPostlistener throws
     * ClassCastException here.
     */
    public GetImage(Context context) {
        this.context = context;
        utils = new PreferenceUtils(context);
        post = (OnPostlistener) context;
    }
    @Override
    protected String doInBackground(String... params) {
        if (Functions.isOnline(context)) {

            SoapObject request = new SoapObject(Constatnts.LINK,"GetImageDetails");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Makes ksoap2 encode the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constatnts.URL);

            try {
                // The SOAP action is the namespace followed by the method name.
                androidHttpTransport.call(Constatnts.LINK + "GetImageDetails", envelope);
                // Assumes the response is a single primitive; the preference is written only when
                // the call succeeds.
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                res = sa.toString();
                utils.setPrefrences(Constatnts.IMG,res);
                Log.e("IMAGE",res);



            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }



        }else{
            // Only the offline case sets error; res stays null and the callback still fires.
            error=true;
        }

        return res;
    }


    @Override

    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        // Fires whether or not the fetch succeeded, so the listener gets no result and must read
        // the preference itself.
        if (post != null) {
            post.OnPost();
        }

    }


}
