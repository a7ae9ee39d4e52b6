/*
 * Runs a classpath XSLT stylesheet over an input stream, validates the result as a UBL document,
 * and writes the result to the output stream only if the check passes. The mapping runtime's
 * transform and the command-line main both hand their streams to process. process sends the input
 * through simpleTransform into an in-memory buffer and replays that buffer to Invoice or
 * CreditNote for the check. It then copies the same bytes to the output. Every failure, including
 * a failed check, reaches the caller as a StreamTransformationException.
 */
package cyrotra.com;

import com.sap.aii.mapping.api.AbstractTransformation;
import com.sap.aii.mapping.api.InputPayload;
import com.sap.aii.mapping.api.OutputPayload;
import com.sap.aii.mapping.api.StreamTransformationException;
import com.sap.aii.mapping.api.TransformationInput;
import com.sap.aii.mapping.api.TransformationOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.BasicTransformerFactory;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XsltCompiler;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;

public class Main extends AbstractTransformation {

    /**
     * Local entry point that reads one file and writes the transformed result to another; args[0]
     * and args[1] override the default paths.
     */
    public static void main(String[] args) throws FileNotFoundException, StreamTransformationException {
        File xml = new File(args.length > 0 ? args[0] : "C:\\projekte\\SamplePublisher\\XRECHNUNG\\INVOIC.INVOICE02.xml");
        File transformResult = new File(args.length > 1 ? args[1] : "C:\\projekte\\SamplePublisher\\XRECHNUNG\\OUTPUT.xml");
        process(new FileInputStream(xml), new FileOutputStream(transformResult));
    }

    /**
     * Transforms the input with the classpath stylesheet, checks the result, then writes it to
     * out. Any exception or failed check is printed and thrown, and out receives nothing.
     */
    private static void process(final InputStream is, final OutputStream out) throws StreamTransformationException {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("SAP_ApplicationID", "");
        parameters.put("idoc_number", "");
        parameters.put("SNDPOR", "SAPQ23");
        parameters.put("RCVPOR", "SAPQ23");
        parameters.put("RCVPRN", "Q23CLNT100");
        parameters.put("b2b_department", "Sample Publisher Germany");
        parameters.put("b2b_direction", "OUT");
        parameters.put("b2b_step_name", "IDoc");
        parameters.put("b2b_process", "XRechnung");
        parameters.put("sender_vat_id_unformatted", "/INVOIC02/IDOC[1]/E1EDK01[1]/KUNDEUINR[1]");
        parameters.put("idoc_response_TransferId", "format-number(//idoc:E1EDK01/idoc:BELNR, '00000000000000000000')");
        parameters.put("xrechnung_document_id", "//idoc:E1EDK01/idoc:BELNR");
        parameters.put("receiver_partn", "string(number(//idoc:E1EDKA1[idoc:PARVW = 'RE']/idoc:PARTN))");

        try {
            // document type key -> 380 (invoice) or 381 (credit note)
            HashMap<String, Integer> crInv = new HashMap<>();
            crInv.put("K", 381);
            crInv.put("L", 380);
            crInv.put("M", 380);
            crInv.put("N", 381);
            crInv.put("O", 381);
            crInv.put("P", 380);
            crInv.put("S", 380);
            crInv.put("F2", 380);
            crInv.put("G2", 381);
            crInv.put("RE", 381);
            crInv.put("L2", 381);
            crInv.put("ZPG", 381);
            crInv.put("ZML", 381);

            // fixed document type key used for the lookup
            String eschl = "P";

            // Keys missing from crInv fall back to 380, so any unknown key counts as an invoice.
            // Example: eschl "P" maps to 380, which gives true, so Invoice is used. "K" would give
            // 381 and select CreditNote.
            boolean invoice = (crInv.getOrDefault(eschl, 380) == 380);

            BasicTransformerFactory f = new BasicTransformerFactory();
            f.setAttribute("http://saxon.sf.net/feature/version-warning", Boolean.FALSE);

            final TransformerFactory transformerFactory = TransformerFactory.newInstance("net.sf.saxon.TransformerFactoryImpl", null);


            // The whole transform result is held in memory so it can be validated before any byte
            // reaches out. On failure, out is left empty.
            ByteArrayOutputStream tmpOS = new ByteArrayOutputStream();

            // Mapping ausführen
            StreamSource streamSource = new StreamSource(Main.class.getClassLoader().getResourceAsStream("invoic_to_xrechnung.xsl"));
            simpleTransform(streamSource, is, tmpOS);

            // The checker reads from this separate stream, while tmpOS still holds the bytes that
            // are written after validation.
            ByteArrayInputStream xRechnung = new ByteArrayInputStream(tmpOS.toByteArray());

            final boolean valid;
            if (invoice) {
                final Invoice inv = new Invoice();
                valid = inv.check(xRechnung);

            } else {
                final CreditNote creditNote = new CreditNote();
                valid = creditNote.check(xRechnung);
            }
            // This exception is caught by the block below and rethrown as
            // StreamTransformationException, so the write to out is skipped.
            if (!valid) {
                throw new IllegalStateException("invalid XRechnung");
            }

            // write to output Stream
            out.write(tmpOS.toByteArray());
            // Flushing pushes the buffered result through to the runtime or file stream. Neither
            // stream is closed here.
            out.flush();

        } catch (Exception err) {
            // Saxon errors, I/O errors and the invalid-result case all end here, are printed, and
            // are wrapped with their original cause.
            err.printStackTrace();
            throw new StreamTransformationException(err.getMessage(), err);
        }
    }

    /**
     * Compiles the stylesheet on every call. Saxon errors are printed and thrown.
     */
    public static void simpleTransform(final StreamSource xslt, final InputStream in, final OutputStream os) throws SaxonApiException {
        try {
            // The false argument asks Saxon for a processor without licensed-edition features.
            Processor proc = new Processor(false);

            XsltCompiler comp = proc.newXsltCompiler();
            // Compiling again on each call means repeated use pays the full stylesheet compile
            // cost every time.
            XsltExecutable exp = comp.compile(xslt);
            // The entire input is parsed into an in-memory tree before the transformation starts.
            XdmNode source = proc.newDocumentBuilder().build(new StreamSource(in));

            XsltTransformer trans = exp.load();
            // The stylesheet starts with the parsed input document as its context node.
            trans.setInitialContextNode(source);
            // The serializer writes to the caller's stream. In process, this is the temporary
            // buffer rather than the final output.
            trans.setDestination(proc.newSerializer(os));
            trans.transform();
        } catch (SaxonApiException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Mapping runtime entry point.
     */
    @Override
    public void transform(final TransformationInput transformationInput, final TransformationOutput transformationOutput) throws StreamTransformationException {
        // The payload streams come from the runtime and are passed straight to process. The same
        // buffering and validation rules therefore apply here as in main.
        final InputPayload inputPayload = transformationInput.getInputPayload();
        final OutputPayload outputPayload = transformationOutput.getOutputPayload();
        process(inputPayload.getInputStream(),outputPayload.getOutputStream());
    }


}
