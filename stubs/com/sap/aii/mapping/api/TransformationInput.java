// Stand-in for SAP's mapping library.
package com.sap.aii.mapping.api;

/**
 * Holds only the payload, while the library's TransformationInput also gives headers and
 * parameters.
 */
public class TransformationInput {

    private final InputPayload inputPayload;

    public TransformationInput(InputPayload inputPayload) {
        this.inputPayload = inputPayload;
    }

    public InputPayload getInputPayload() {
        return inputPayload;
    }
}
