/*
 * Checks an XML stream against a W3C XML Schema read from a URL and reports the result as a
 * boolean rather than by throwing.
 */
package cyrotra.com;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class UBLChecker {

    /**
     * Validates the stream against the schema; a validation or parse error is printed, not thrown.
     */
    public boolean check(final URL schema, final InputStream is) {
        try {
            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            factory.newSchema(schema).newValidator().validate(new StreamSource(is));
            return true;
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
