/*
 * Stand-in for the ksoap2 library's SoapEnvelope (no registry here serves ksoap2): the request
 * and answer bodies of one SOAP 1.1 call, with the version constants the app names.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER10 = 100;

    /** The parsed answer, set by the transport. */
    public Object bodyIn;
    /** The request object that the transport writes. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
