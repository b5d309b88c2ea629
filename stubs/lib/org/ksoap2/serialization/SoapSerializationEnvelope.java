// Stand-in for ksoap2's SoapSerializationEnvelope (the library is not served here): carries the request
// SoapObject to HttpTransportSE and hands back the result it read.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Kept for the callers; the request is always written in the .NET (ASMX) form. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The SoapPrimitive holding the result text of the last call. */
    public Object getResponse() {
        // Returns bodyIn as is and never throws SoapFault, unlike ksoap2's getResponse.
        return bodyIn;
    }
}
