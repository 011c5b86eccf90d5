/*
 * Turns an upload template's XML into plain values. The constructor runs the input through an XSLT
 * stylesheet whose output is streamed as SAX events into this handler, so all fields are filled
 * before the constructor returns and the getters are read afterwards. Element text is gathered in
 * one shared buffer, which is reset at each start tag and read into the matching field at each end
 * tag. Inside the definition element the buffer is not reset; nested tags are written back into
 * it, so the definition is kept as an XML fragment string.
 */
package com.oblatro.portal.openaccount.product.baseline.util.upload;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.net.URL;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class loads upload template data
 */
public final class UploadTemplateHandler extends DefaultHandler
{
    private String brch_code;
    private String description;
    private String upload_template_id;
    private String invoice_type;
    private boolean executable;
    private String product_code;
    private String default_template;
    private String name;
    private String definition;
    /**
     * Text buffer shared by the SAX callbacks; it exists only between startDocument and
     * endDocument.
     */
    private StringBuilder element;
    /**
     * True from the definition start tag until its end tag; switches the callbacks from collecting
     * text to rebuilding markup.
     */
    private boolean parsingDefinition;

    /**
     * Constructor
     * @param xml
     *            the xml
     */
    public UploadTemplateHandler(final String xml)  throws GTPException
    {
        super();
        try
        {
            final URL stylesheetName =PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SAVE_BASELINE_UPLOAD_TEMPLATE_URL);
            // Wrapping this handler as the SAX result makes the transform's output drive the
            // callbacks below instead of producing a document.
            final SAXResult result = new SAXResult(this);
            ((XSLTService)TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(
                    new StringReader(xml)), stylesheetName, result, null);
        }
        catch (Exception e)
        {
                String error = "Upload Template parsing error.";
                // Any failure, from the resource lookup to a SAX error, surfaces as one
                // GTPException carrying the cause.
                throw new GTPException(error, e);
        }
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException
    {
        final String text = new String(ch, start, length);
        // Appends rather than assigns because a parser may deliver one text node over several
        // calls; inside the definition the text goes through SecurityUtils.encodeXML since it is
        // stored as markup.
        element.append(parsingDefinition ? SecurityUtils.encodeXML(text) : text);
    }

    @Override
    public void endDocument() throws SAXException
    {
        element = null;
    }

    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName)
            throws SAXException
        {
            if ("upload_template_id".equals(qName))
            {
                // upload_template_id, executable and default_template take the last occurrence;
                // the other fields are guarded by a null check and keep the first.
                upload_template_id = element.toString();
            }
            else if ("brch_code".equals(qName) && brch_code == null)
            {
                brch_code = element.toString();
            }
            else if ("name".equals(qName) && name == null)
            {
                name = element.toString();
            }
            else if ("description".equals(qName) && description == null)
            {
                description = element.toString();
            }
            else if ("executable".equals(qName))
            {
                // Only the exact text Y gives true; y, N or an empty element give false.
                executable = element.toString().equals("Y") ? true : false;
            }
            else if ("product_code".equals(qName) && product_code == null)
            {
                product_code = element.toString();
            }
            else if ("definition".equals(qName) && definition == null)
            {
                definition = element.toString();
                // The buffer now holds the definition's whole inner fragment, rebuilt by
                // startElement and the else branch below.
                parsingDefinition = false;
            }
            else if ("default_template".equals(qName))
            {
                default_template = element.toString();
            }
            else if ("invoice_type".equals(qName) && invoice_type == null)
            {
                invoice_type = element.toString();
            }
            else
            {
                if (parsingDefinition)
                {
                    // Closes a nested tag that startElement reopened, so the rebuilt fragment
                    // keeps matching start and end tags.
                    element.append("</" + qName + '>');
                }
            }
        }

        /**
         * @return the brch_code
         */
        public final String getBranchCode()
    {
        return brch_code;
    }

    /**
     * @return the definition
     */
    public final String getDefinition()
    {
        return definition;
    }

    /**
     * @return the description
     */
    public final String getDescription()
    {
        return description;
    }

    /**
     * @return the invoiceType
     */
    public final String getinvoiceType()
    {
        return invoice_type;
    }

    /**
     * @return the name
     */
    public final String getName()
    {
        return name;
    }

    /**
     * @return the product_code
     */
    public final String getProductCode()
    {
        return product_code;
    }

    /**
     * @return the upload_template_id
     */
    public final String getUpload_template_id()
    {
        return upload_template_id;
    }

    /**
     * @return the default_template
     */
    public final String isDefaultTemplate()
    {
        return default_template;
    }

    /**
     * @return the executable
     */
    public final boolean isExecutable()
    {
        return executable;
    }

    @Override
    public void startDocument() throws SAXException
    {
        element = new StringBuilder();
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName,
            final Attributes atts) throws SAXException
    {
        if (!parsingDefinition)
        {
            // Discards text left from the previous element, so endElement sees only what was
            // collected since this start tag.
            element.setLength(0);
        }
        else
        {
            element.append('<').append(qName);
            if (atts.getLength() > 0)
            {
                element.append(' ');
                for (int i = 0; i < atts.getLength(); i++)
                {
                    // Each attribute is written as name="value" with the value encoded; two
                    // attributes a and b give <tag a="…" b="…">, with one space between them and
                    // none before the closing bracket.
                    element.append(atts.getQName(i)).append('=').append('"')
                            .append(SecurityUtils.encodeXML(atts.getValue(i))).append('"');
                    if (i != atts.getLength() - 1)
                    {
                        element.append(' ');
                    }
                }
            }
            element.append('>');

        }
        // Set after the branch above, so the definition tag itself only clears the buffer and is
        // not copied into the fragment.
        if ("definition".equals(qName))
        {
            parsingDefinition = true;
        }
    }

}
