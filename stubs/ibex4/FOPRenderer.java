/*
 * Stand-in for the Ibex XSL-FO processor (commercial, served by no registry): the rendering is handed on to
 * Apache FOP, which the portal already uses in ApacheFOProcessorService. Not part of the Ibex API.
 */
package ibex4;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

public final class FOPRenderer
{
    private FOPRenderer()
    {
    }

    /** Renders the XSL-FO document read from in to out, in the output format of the MIME type. */
    public static void render(InputStream in, OutputStream out, String mimeType) throws Exception
    {
        Fop fop = FopFactory.newInstance().newFop(mimeType, out);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(new StreamSource(in), new SAXResult(fop.getDefaultHandler()));
    }
}
