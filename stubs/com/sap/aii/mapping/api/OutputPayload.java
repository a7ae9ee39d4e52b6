// Stand-in for SAP's mapping library.
package com.sap.aii.mapping.api;

import java.io.OutputStream;

public class OutputPayload {

    private final OutputStream outputStream;

    public OutputPayload(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
