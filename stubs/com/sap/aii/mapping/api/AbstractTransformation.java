// Stand-in for SAP's mapping library.
package com.sap.aii.mapping.api;

public abstract class AbstractTransformation {

    public abstract void transform(TransformationInput in, TransformationOutput out) throws StreamTransformationException;
}
