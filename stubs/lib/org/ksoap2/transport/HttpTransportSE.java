// Stand-in for ksoap2's HttpTransportSE (the library is not served here): posts a SOAP 1.1 request for the
// envelope's SoapObject and reads the <Method>Result text of the answer into the envelope.
package org.ksoap2.transport;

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
                String fault = null;
                InputStream err = connection.getErrorStream();
                if (err != null) {
                    try {
                        fault = parse(err, request.getName())[1];
                    } catch (XmlPullParserException | IOException e) {
                        // not a SOAP answer: report the status alone
                    } finally {
                        err.close();
                    }
                }
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage()
                        + (fault != null ? ": " + fault : ""));
            }
            InputStream in = connection.getInputStream();
            try {
                String[] answer = parse(in, request.getName());
                if (answer[1] != null) {
                    throw new XmlPullParserException("SOAP Fault: " + answer[1]);
                }
                if (answer[0] == null) {
                    throw new XmlPullParserException("No " + request.getName() + "Result in the answer");
                }
                envelope.bodyIn = new SoapPrimitive(answer[0]);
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
                .append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            sb.append('<').append(name).append('>')
                    .append(escape(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
        }
        sb.append("</").append(request.getName()).append('>')
                .append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads a SOAP answer: returns {text of the element named method + "Result", faultstring of a
     * SOAP Fault}, either null when absent.
     */
    private static String[] parse(InputStream in, String method) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        String resultName = method + "Result";
        boolean fault = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("Fault")) {
                fault = true;
            } else if (fault && name.equals("faultstring")) {
                return new String[]{null, parser.nextText()};
            } else if (!fault && name.equals(resultName)) {
                return new String[]{parser.nextText(), null};
            }
        }
        return new String[]{null, fault ? "(no faultstring)" : null};
    }
}
