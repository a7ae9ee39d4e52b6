// Stand-in for SAP's mapping library.
package com.sap.aii.mapping.api;

/**
 * Holds only the payload, while the library's TransformationOutput also gives headers and
 * parameters.
 */
public class TransformationOutput {

    private final OutputPayload outputPayload;

    public TransformationOutput(OutputPayload outputPayload) {
        this.outputPayload = outputPayload;
    }

    public OutputPayload getOutputPayload() {
        return outputPayload;
    }
}
