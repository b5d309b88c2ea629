// Stand-in for ksoap2's SoapEnvelope (the library is not served here): holds the SOAP version and the
// outgoing and incoming bodies that HttpTransportSE sends and fills.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public int version;
    /** The request sent by the transport (a SoapObject). */
    public Object bodyOut;
    /** The answer read by the transport (a SoapPrimitive). */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
