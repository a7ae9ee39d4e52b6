// Stands in for the PI mapping runtime: runs the mapping on the file args[0] into the file args[1].

import com.sap.aii.mapping.api.InputPayload;
import com.sap.aii.mapping.api.OutputPayload;
import com.sap.aii.mapping.api.TransformationInput;
import com.sap.aii.mapping.api.TransformationOutput;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MappingRunner {

    public static void main(String[] args) throws Exception {
        new cyrotra.com.Main().transform(new TransformationInput(new InputPayload(new FileInputStream(args[0]))),
                new TransformationOutput(new OutputPayload(new FileOutputStream(args[1]))));
    }
}
