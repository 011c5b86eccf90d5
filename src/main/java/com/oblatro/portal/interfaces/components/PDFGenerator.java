/*
 * Turns a transaction product file into PDF bytes and passes them down the interface chain. handle
 * picks a full or summary export from the transaction type code, fills in the main bank from
 * company data when a lookup finds one, then calls PDFProductdoBuild. That method serializes the
 * file to XML, transforms it with a bank-specific XSL-FO stylesheet or, on any failure, a default
 * one, and renders the FO into the output stream. The generated file name and the file type are
 * stored in the shared environment before the bytes are fired. init must run first, since it
 * supplies the language and the environment key for the file name.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

/**
 * 
 * Output - bytes - PDF
 * Input - ProductFile
 * 
 *
 */
public class PDFGenerator extends AbstractObjectProducer implements ObjectConsumer 
{
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(PDFGenerator.class);

    /** Langauge of PDF. */
    private String language;
    
    /** Name of the file. */ 
    private String filename;
    
    /**
     * Configuration keys read by init. The value found under FILENAME is not the file name itself
     * but the environment key under which handle stores the generated name.
     */
    private static final String  LANGUAGE = "language";
    private static final String  FILENAME = "filename.name";
    private static final String  FILETYPE = "filetype";
    
    
    /**
     * Value stored under the FILETYPE environment entry for each PDF this component fires.
     */
    private static final String PDF = "pdf";
    
    
	/**
	 * Objects that are not TransactionProductFile instances are dropped: nothing is fired for
	 * them.
	 */
	public void handle(Object object) throws InterfaceException 
	{
		if (object instanceof TransactionProductFile) 
		{
			TransactionProductFile product = (TransactionProductFile)object;
			// Transaction type code "01" selects the full export; any other value, null included,
			// gets the summary.
			String option = "01".equals(product.getTnx_type_code().getValue()) ? "EXPORT_PDF_FULL"
            		: "EXPORT_PDF_SUMMARY";
			Bank bankPDF = product.getMain_bank();
            try
            {
	            // The company is looked up by the bank's abbreviated name; a null result or an id
	            // of -1 means no match, so the bank keeps its current data.
	            GTPCompany company = Utils.retrieveCompanyData(bankPDF.getAbbv_name().getValue());
	            if (company != null && company.getIdAsInt() != -1)
	            {
	            	Bank tempBank =  new Bank(company);   
	            	bankPDF.completeWith(tempBank);
	            }
            }
            catch (GTPException exc)
            {
            	// that is no big issue as we have already a bank to build the PDF
            	LOG.error("Error while retriving Comany. But this can be ignored.");
            }
            
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try
            {
            	PDFProductdoBuild(language, product, option, out);
            	// The entry key is the configured name and the value joins the reference and
            	// transaction ids, e.g. ref_id R1 and tnx_id T2 give "R1_T2.pdf". Any build
            	// failure is rethrown with both ids, so no bytes are fired for that file.
            	getEnvironment().setEntry(filename,product.getRef_id() + "_" + product.getTnx_id() + ".pdf");
            }
            catch (Exception e)
            {
            	throw new InterfaceException("PDF generator, unable to generate the PDF. ref_id="+ product.getRef_id() + ", tnx_id=" + product.getTnx_id(), e);
            }
            // The file type is set only after a successful build, right before the PDF bytes go to
            // the consumers.
            getEnvironment().setEntry(FILETYPE,PDF);
            fire(out.toByteArray());
			
		}
		
	}
	
	/**
	 * Initialize the generator.
	 */
	public void init() 
	{
		language = getConfiguration().getProperty(LANGUAGE);
		filename = getConfiguration().getProperty(FILENAME);
        
	}
	
	/**
     * Create PDF.
     * 
     * @param language
     *            the language used to export the product file
     * @param file
     *            the product file where the data is extracted
     * @param option
     *            the export mode (EXPORT_PDF_FULL, EXPORT_PDF_DETAILS or EXPORT_PDF_SUMMARY)
     * @param result
     *            output where the resulting doc must be placed
     * @throws GTPException
     */
    public void PDFProductdoBuild(String language, ProductFile file, String option, OutputStream result)
            throws GTPException
    {
        String product_code = file.getProduct_code().getValue();
        file.getRef_id().getValue();
        // Only transaction product files carry a main bank; its abbreviated name prefixes the
        // bank-specific stylesheet names below.
        String bankName = null;
        if (file instanceof TransactionProductFile)
        {
        	bankName = ((TransactionProductFile)file).getMain_bank().getAbbv_name().getValue();
        }
        

        String xsl_fo = null;

        
        URL stylesheetURL = null;
        HashMap<String, Object> parameters = new HashMap<String, Object>();
    	// Characters 0-3, 4-5 and 6-7 of the timestamp string are reordered as 6-7/4-5/0-3, so a
    	// string starting "YYYYMMDD" yields "DD/MM/YYYY" for the systemDate parameter.
    	String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0, 8);
		time = time.substring(6) + "/" + time.substring (4, 6) + "/" + time.substring (0, 4);
		parameters.put("systemDate", time);
		parameters.put("base_url",  Utils.getImageFolderBaseUrl());
        
		TransformerFactory.newInstance();
		// If a parent request is found under code "12", its XML is attached as the presentation
		// field org_discrepant_file. This must happen before file.toXML below so that the
		// stylesheet sees it.
		if (file instanceof TransactionProductFile)
		{
			TransactionProductFile father = ((TransactionProductFile) file).getActionRequiredRequest("12");
			if (father != null)
			{
    			XMLTextField field = (XMLTextField) BulkFieldFactory
    					.newAdditionalField("xml_text");
				field.setValue(Utils.cutXMLHeader(father.toXML(language)));
    			field.setName("org_discrepant_file");
				file.getPresentationFields().addField("org_discrepant_file", field);
			}
		}
		
		try
		{
			// First attempt uses a bank-specific stylesheet: bank ABC, product LC in full mode
			// resolves FO_FOLDER_URL/ABC_LC_export_pdf.xsl, and summary mode resolves
			// FO_FOLDER_URL/ABC_export_pdf_summary.xsl. Any exception thrown here, including the
			// one for an unknown option, sends control to the default stylesheets.
			String foFolder = URLAliasesResourceProvider.FO_FOLDER_URL;
	        // searching for the stylesheet
	        if ("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option))
	        {
	        	stylesheetURL = URLAliasesResourceProvider.resolveURL(foFolder
						+ '/' + bankName + "_" + product_code + "_export_pdf.xsl");
	        }
	        else if ("EXPORT_PDF_SUMMARY".equals(option))
	        	stylesheetURL = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.FO_FOLDER_URL + '/' + bankName +"_export_pdf_summary.xsl");
	        else
	            throw new Exception("Unknown option: " + option);
			
			xsl_fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(  new StreamSource(new StringReader(file.toXML(language))), stylesheetURL, parameters);
			
			
		}
		catch (Exception e)
		{
			// falling back to the default stylesheets
			if ("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option))
			{
				// Full and details modes fall back to a stylesheet named after the lower-cased
				// product code (LC gives FO_FOLDER_URL/lc_fo.xsl). Summary mode falls back to the
				// shared summary URL, and any other option leaves stylesheetURL unchanged.
				try
				{
					stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.FO_FOLDER_URL + '/' + product_code
						.toLowerCase()
						+ "_fo.xsl");
				}
				catch (Exception ee)
				{
					throw new GTPException("Product " + product_code + ", PDF Generation, unable to get the stylesheetURL", ee);
				}
			}
			else
			if ("EXPORT_PDF_SUMMARY".equals(option))
				stylesheetURL = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_PDF_SUMMARY_URL);

			try
			{
				// Only the fallback transform gets the environment's rundata entry, and only when
				// that entry is present.
				if (!parameters.containsKey("rundata") && getEnvironment().getEntry("rundata") != null)
					parameters.put("rundata", getEnvironment().getEntry("rundata"));
				
				xsl_fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(  new StreamSource(new StringReader(file.toXML(language))), stylesheetURL, parameters);
				
			}
			catch (Exception ee)
			{
	            throw new GTPException("Product " + product_code + ", PDF Generation, unable to process product, check CLASSPATH and JAXP configuration", ee);
			}
		}
        
        // Renders the FO from whichever transform succeeded into the caller's stream; handle reads
        // the bytes from that stream afterwards.
        FOTools.buildPDFfromFO(xsl_fo, result);

    }

}
