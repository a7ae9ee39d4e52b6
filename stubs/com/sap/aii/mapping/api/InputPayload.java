// Stand-in for SAP's mapping library.
package com.sap.aii.mapping.api;

import java.io.InputStream;

public class InputPayload {

    private final InputStream inputStream;

    public InputPayload(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
