// Stand-in for SAP's mapping library.
package com.sap.aii.mapping.api;

public class StreamTransformationException extends Exception {

    public StreamTransformationException(String message, Throwable cause) {
        super(message, cause);
    }
}
