// Stand-in for ksoap2's SoapPrimitive (the library is not served here): the text of a SOAP result.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    /**
     * ksoap2's constructor also takes namespace and name.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
