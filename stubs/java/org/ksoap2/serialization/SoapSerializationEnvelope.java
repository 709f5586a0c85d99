/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope: an envelope whose body is a
 * SoapObject.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET services want the method's children in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
