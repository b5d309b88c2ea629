// Stand-in for ksoap2's HttpTransportSE (the library is not served here): posts a SOAP 1.1 request for the
// envelope's SoapObject and reads the <Method>Result text of the answer into the envelope.
package org.ksoap2.transport;

import android.text.TextUtils;
import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private static final int TIMEOUT = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // This stub handles only a flat SoapObject and writes each property as text under a fixed
        // SOAP 1.1 envelope, whereas ksoap2 serializes nested objects through the envelope and
        // follows its SOAP version.
        SoapObject request = (SoapObject) envelope.bodyOut;
        byte[] body = requestXml(request).getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                // A SOAP Fault comes with HTTP 500.
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            try {
                String answer = parse(in, request.getName() + "Result");
                if (answer == null) {
                    throw new XmlPullParserException("No " + request.getName() + "Result in the answer");
                }
                // Here bodyIn becomes a SoapPrimitive holding only the result element's text,
                // while ksoap2 sets bodyIn to a SoapObject parsed from the whole response element.
                envelope.bodyIn = new SoapPrimitive(answer);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String requestXml(SoapObject request) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
                .append('<').append(request.getName())
                .append(" xmlns=\"").append(TextUtils.htmlEncode(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            sb.append('<').append(name).append('>')
                    .append(TextUtils.htmlEncode(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
        }
        sb.append("</").append(request.getName()).append('>')
                .append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Reads a SOAP answer: the text of the element named result, or null when it has none. */
    private static String parse(InputStream in, String result) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals(result)) {
                return parser.nextText();
            }
        }
        return null;
    }
}
