/*
 * Stand-in for the Ibex XSL-FO processor's document (commercial, served by no registry): generate() renders the
 * XSL-FO to PDF with Apache FOP.
 */
package ibex4;

import java.io.InputStream;
import java.io.OutputStream;

import ibex4.logging.Logger;

import org.apache.fop.apps.MimeConstants;

public class FODocument
{
    /** Rendering settings. */
    public static class DocumentSettings
    {
        /** Whether TrueType fonts are embedded in the PDF (FOP embeds the fonts it is configured with). */
        public boolean EmbedTrueTypeFonts;
    }

    public final DocumentSettings Settings = new DocumentSettings();

    /** Reads XSL-FO from in and writes the PDF to out. */
    public void generate(InputStream in, OutputStream out) throws Exception
    {
        Logger.getLogger().log(4, "Rendering XSL-FO to PDF", null);
        try
        {
            FOPRenderer.render(in, out, MimeConstants.MIME_PDF);
        }
        catch (Exception e)
        {
            Logger.getLogger().log(8, "XSL-FO rendering failed", e);
            throw e;
        }
    }
}
