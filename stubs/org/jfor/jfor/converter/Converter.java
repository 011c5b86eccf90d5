/*
 * Stand-in for the jfor XSL-FO to RTF converter (no artifact on a registry): the conversion is handed on to
 * Apache FOP's RTF output. As with jfor, constructing the converter writes the whole RTF document.
 */
package org.jfor.jfor.converter;

import java.io.ByteArrayOutputStream;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.xml.sax.InputSource;

public class Converter
{
    /** Conversion options; FOP's RTF output takes none. */
    public static class ConverterOption
    {
    }

    public static ConverterOption createConverterOption()
    {
        return new ConverterOption();
    }

    /** Converts the XSL-FO read from input to RTF written (and flushed) to output. */
    public Converter(InputSource input, Writer output, ConverterOption option) throws Exception
    {
        ByteArrayOutputStream rtf = new ByteArrayOutputStream();
        Fop fop = FopFactory.newInstance().newFop(MimeConstants.MIME_RTF, rtf);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(new SAXSource(input), new SAXResult(fop.getDefaultHandler()));
        // RTF is 7-bit text: each byte is one character.
        output.write(rtf.toString("ISO-8859-1"));
        output.flush();
    }
}
