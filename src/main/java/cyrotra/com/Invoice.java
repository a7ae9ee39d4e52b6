/*
 * Validates an XML stream against the UBL Invoice 2.1 schema from the classpath and returns
 * UBLChecker's true or false result.
 */
package cyrotra.com;

import java.io.InputStream;
import java.net.URL;

public class Invoice {

    public boolean check(InputStream is) {
        final URL resource = getClass().getClassLoader().getResource("xsd/maindoc/UBL-Invoice-2.1.xsd");
        final UBLChecker ublChecker = new UBLChecker();
        return ublChecker.check(resource, is);
    }
}
