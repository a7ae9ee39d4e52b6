/*
 * Runs Main end to end on the sample IDoc file. Its transform is called through the stubbed SAP
 * payload wrappers, and its main writes from one file to another. The Invoice and CreditNote check
 * methods are applied to the output, and an empty IDoc and a malformed stylesheet must fail. Each
 * test calls transform again to rebuild its output, so the tests share only the sample path.
 */
package cyrotra.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.aii.mapping.api.InputPayload;
import com.sap.aii.mapping.api.OutputPayload;
import com.sap.aii.mapping.api.StreamTransformationException;
import com.sap.aii.mapping.api.TransformationInput;
import com.sap.aii.mapping.api.TransformationOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.SaxonApiException;

import org.junit.Test;

public class MainTest {

    private static final String SAMPLE = "src/test/resources/INVOIC02.xml";

    /**
     * Runs Main.transform into an in-memory buffer and decodes the bytes as UTF-8, so the
     * assertions compare text.
     */
    private static String transform(final InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Main().transform(new TransformationInput(new InputPayload(in)), new TransformationOutput(new OutputPayload(out)));
        return out.toString("UTF-8");
    }

    /**
     * getBytes() uses the platform default charset, so how non-ASCII test XML is encoded depends
     * on the JVM.
     */
    private static InputStream stream(final String xml) {
        return new ByteArrayInputStream(xml.getBytes());
    }

    @Test
    public void transformMapsSampleToValidInvoice() throws Exception {
        String xml = transform(new FileInputStream(SAMPLE));
        // Each fragment is a plain substring match on the serialized XML. It fixes values and
        // attributes, such as unitCode C62 on 2.000, whatever the prefixes or layout, and the
        // assertion message names the fragment that is missing.
        for (String part : new String[] {"ID>0090001234<", ">2026-12-01<", ">Sample Publisher GmbH<", ">DE987654321<",
                ">100.00<", "PayableAmount currencyID=\"EUR\">107.00<", "unitCode=\"C62\">2.000<", ">Atlas Europa<"}) {
            assertTrue(part, xml.contains(part));
        }
    }

    @Test
    public void mainWritesInvoiceFile() throws Exception {
        File out = File.createTempFile("xrechnung", ".xml");
        Main.main(new String[] {SAMPLE, out.getPath()});
        // main must write exactly the text that transform produces for the same input file.
        assertEquals(transform(new FileInputStream(SAMPLE)), new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test
    public void checksTellValidFromInvalid() throws Exception {
        String xml = transform(new FileInputStream(SAMPLE));
        // Removing the cbc:ID element must make Invoice.check fail, while the unchanged output
        // must pass CreditNote.check; the replace only works if the output has that exact prefix
        // and text.
        assertFalse(new Invoice().check(stream(xml.replace("<cbc:ID>0090001234</cbc:ID>", ""))));
        assertTrue(new CreditNote().check(stream(xml)));
    }

    @Test
    public void emptyIdocOrBrokenStylesheetThrows() throws Exception {
        // An IDOC element with no content must fail with StreamTransformationException, the only
        // checked exception the transform signature declares.
        assertThrows(StreamTransformationException.class, () -> transform(stream("<INVOIC02><IDOC/></INVOIC02>")));
        // A stylesheet source that cannot be parsed must make simpleTransform throw
        // SaxonApiException.
        assertThrows(SaxonApiException.class, () -> Main.simpleTransform(new StreamSource(new StringReader("<broken")),
                new FileInputStream(SAMPLE), new ByteArrayOutputStream()));
    }
}
