/*
 * Renders a popup for a Summit trade or transaction. It loads a product file either from a stored
 * transaction, using the reference and transaction ids, or straight from Summit by trade id, then
 * fills in a missing reference id and the bank data. Depending on the request's option parameter,
 * it either renders HTML through a product stylesheet with export, print and close buttons, or
 * streams a PDF. getContent does the loading and the HTML work and hands the EXPORT_PDF options to
 * PDFProductdoBuild, which turns the file's XML into XSL-FO and writes the PDF to the response.
 * Every return from getContent stops and releases the Profiler entry it started.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.popup.portlets.ReportingPopupPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitProductFileFactory;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.services.SummitService3;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class SummitReportingPopupPortlet extends ReportingPopupPortlet
{
    private static final Logger LOG = LoggerFactory.getLogger(SummitReportingPopupPortlet.class);
    /**
     * Reads option, productcode, referenceid, tradeid and tnxid from the request. A null or empty
     * option yields only a localized "no option" paragraph. Errors come back as error elements
     * rather than being thrown: a GTPException renders its own message under
     * ERROR_MSG_GLOGAL_FORM, and any other exception is wrapped in a GTPException and shown under
     * ERROR_MSG_PRODUCTFILE_RETRIEVE.
     */
    @Override
	public ConcreteElement getContent(RunData data) 
	{
    	Profiler profiler = Profiler.inst();
    	profiler.start(getClass(), "SummitReportingPopupPortlet");
    	
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();     
      
       
        ParameterParser params = data.getParameters();
       
        String option = params.getString("option");
       
        String productCode = params.getString("productcode");
        String refId = params.getString("referenceid");
        String tradeId = params.getString("tradeid");
        	
        String tnxId = params.getString("tnxid");
       
        ElementContainer root = new ElementContainer();
       
        // Parameters handed to the stylesheet transform in ProductTool.parseToECS; they set
        // display mode to view and collaboration mode to none.
        Hashtable dic = new Hashtable();
        dic.put("displaymode", "view");
        dic.put("collaborationmode", "none");
        
        try 
        {
        	
        		if (option != null && !"".equals(option))
        		{
        			Div tnxSummaryDiv = new Div();
        			tnxSummaryDiv.setID("tnxSummary");
       
        			ElementContainer discrepantDetails = null;
                 
                  	SummitTransactionProductFile file = SummitProductFileFactory.getSummitProductFile(productCode);
                   
                    // Without a trade id, the file is read from the stored transaction identified
                    // by refId and tnxId. With one, the trade is fetched from Summit as an XML
                    // document and loaded into the file, and refId and tnxId play no part in
                    // loading.
                    if (tradeId ==null){
                    		file.retrieveFileFromTnx(refId, tnxId);
                    }else {
                    	    
                    	    Document doc = SummitService3.getTrade(file , tradeId, data);
                    	    file.fromSummitXML(doc);
                    }
                    // Reference ids are expected to begin with the product code. When the loaded
                    // id is null or lacks that prefix, SummitUtils derives one from the product
                    // code and bo_ref_id.
                    if (file.getRef_id().getValue() == null || !file.getRef_id().getValue().startsWith(file.getProduct_code().getStringValue())){
                    	file.getRef_id().setValue(SummitUtils.getRefIdFromSummitId(file.getProduct_code().getStringValue(), file.getBo_ref_id().getValue()));
                    }
                    
                    // Bank details come from SummitUtils, which is given a new SwapFile. If that
                    // throws a GTPException, the file falls back to initializing its own list of
                    // main banks, so the popup still renders.
                    try {
                    	SummitUtils.retrieveBankDetails(file, new SwapFile(), data);
					} catch (GTPException e) {
						file.initializeListOfMainBanks(data);
					}
                   
                    // DETAILS and FULL render the file to HTML with the stylesheet found under the
                    // alias code STYLESHEET_<productCode>_DETAILS_URL.
                    if ("DETAILS".equals(option) || "FULL".equals(option))
                    {
                    	String stylesheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + productCode + "_DETAILS_URL");

                    	final String companyType = user.getCompanyType();

                    	// Users whose company type is "01" or "02" get the
                    	// STYLESHEET_<productCode>_BANK_DETAILS_URL stylesheet instead.
                    	if ("01".equals(companyType) || "02".equals(companyType))
                    	{
                    		stylesheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + productCode + "_BANK_DETAILS_URL");
                    	}
                    
                        tnxSummaryDiv.addElement(ProductTool.parseToECS(file, data, stylesheet, dic));
                        
                    	
                    }else if ("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option) || "EXPORT_PDF_SUMMARY".equals(option) ) 
                    {
	                    // The three EXPORT_PDF options skip all HTML building. The PDF has already
	                    // been written to the response, so the profiler entry is closed here and
	                    // the element from PDFProductdoBuild is returned as it is.
	                    ConcreteElement pdfElement = PDFProductdoBuild(data, file, option);
	                    profiler.stop(getClass(), "SummitReportingPopupPortlet");
	                    profiler.release(getClass(), "SummitReportingPopupPortlet");
	                    return pdfElement;
	                    
                    }
                    
                    
                    if ("SUMMARY".equals(option) || "DETAILS".equals(option))
                    {
                    	tnxSummaryDiv.addElement(discrepantDetails);
                    	
                    }
                    
                    // The toolbar is built for every option that is not a PDF export. Options
                    // other than DETAILS and FULL add no stylesheet output to the summary div.
                    Div toolsDiv = new Div();
                    toolsDiv.setClass("menu widgetContainer");
                    String onclick = null;
                    
                    // The export button's script call follows how the file was loaded. For stored
                    // transactions it passes option, refId, tnxId and productCode to
                    // fncSummitSummaryPerform. For Summit trades it passes option, tradeId and
                    // productCode to fncSummitSummaryPerform2. Each value goes through
                    // ConvertTools.filterString before it is placed inside the quoted script
                    // arguments.
                    if (tradeId == null) 
                    {
                    
	                	onclick ="fncSummitSummaryPerform('export', '"
	                     + ConvertTools.filterString(option)
	                     + "', '"       
	                     + ConvertTools.filterString( refId)
	                     + "','"
	                     + ConvertTools.filterString(tnxId)
	    				 + "','"
	                     + ConvertTools.filterString(productCode)
	                     + "')";
                    }else {
                    	
                    	onclick = "fncSummitSummaryPerform2('export', '"
	                         + ConvertTools.filterString(option)
	                         + "', '"       
	                         + ConvertTools.filterString( tradeId)
	       					 + "','"
	                         + ConvertTools.filterString(productCode)
	                         + "')";
	                   
                    }
                    Button exportTransactionButton = new Button();
                    
                    exportTransactionButton.addAttribute("dojoType", "dijit.form.Button");
                    
                    exportTransactionButton.addAttribute("onclick", onclick);
                    exportTransactionButton.addElement(Localization.getGTPString(language,"ACTION_USER_PDF"));
                    toolsDiv.addElement(exportTransactionButton);
                    
                    Button printButton = new Button();
                    
                    printButton.addAttribute("dojoType", "dijit.form.Button");
                    
                    // Print and close both call the same client function,
                    // oblatro.popup.showSummary, and differ only in the action string.
                    printButton.addAttribute("onclick", "javascript:oblatro.popup.showSummary('print')");
                    printButton.addElement(Localization.getGTPString(language,"ACTION_USER_PRINT"));
                    toolsDiv.addElement(printButton);
                    
                    Button closeButton = new Button();
                    closeButton.addAttribute("dojoType", "dijit.form.Button");
                    
                    closeButton.addAttribute("onclick", "javascript:oblatro.popup.showSummary('close')");
                    closeButton.addElement(Localization.getGTPString(language, "ACTION_USER_CLOSE"));
                    toolsDiv.addElement(closeButton);
                    
               
                    Div mainDiv = new Div();
    			
    				mainDiv.setID("mainDiv");
    				
    				// Hidden dialog markup is embedded as a raw string for the client-side
    				// widgets. It holds an alert dialog with a progress bar and Ok/Cancel buttons,
    				// plus an empty xhr dialog.
    				mainDiv.addElement("<div id='dialogContainer' class='hide'><div dojoType='oblatro.widget.Dialog' id='alertDialog' title='Alert' name='alertDialog' refocus='false' draggable='false'><p id='alertDialogContent'><div indeterminate='true' id='dialogProgressBar' dojoType='dijit.ProgressBar'></div><div id='dialogButtons' class='dialogButtons'><button id='okButton' dojoType='dijit.form.Button'>Ok</button><button id='cancelButton' dojoType='dijit.form.Button' onmouseup=\"dijit.byId('alertDialog').hide()\">Cancel</button></div></div><div dojoType='oblatro.widget.Dialog' id='xhrDialog' title='Alert' name='xhrDialog' refocus='false' draggable='false'></div></div>");
    				
    				// Inside mainDiv the toolbar comes before the transaction summary.
    				mainDiv.addElement(toolsDiv);
                    mainDiv.addElement(tnxSummaryDiv);
    				
                    root.addElement(mainDiv);
                
                    root.addElement(toolsDiv);
            
        		}
        		else
    			{
    				root.addElement(new P().addElement(Localization.getGTPString(language, "LIST_TITLE_NOOPTION")));
    			}
        		
        		// Only the successful HTML path prints the profiler entry, tagged with refId and
        		// tnxId, before releasing it.
        		profiler.stop(getClass(), "SummitReportingPopupPortlet");
        		profiler.print(getClass(), "SummitReportingPopupPortlet", "Summit Reporting Popup (ref_id="+refId+", tnx="+tnxId+")");
        		profiler.release(getClass(), "SummitReportingPopupPortlet");
        		
                return root;
        }
        catch (GTPException gtpException)
        {
        	profiler.stop(getClass(), "SummitReportingPopupPortlet");
    		profiler.print(getClass(), "SummitReportingPopupPortlet", "Summit Reporting Popup (ref_id="+refId+", tnx="+tnxId+"), error");
    		profiler.release(getClass(), "SummitReportingPopupPortlet");
    		
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
        }
        catch (Exception exception)
        {
            profiler.stop(getClass(), "SummitReportingPopupPortlet");
            profiler.release(getClass(), "SummitReportingPopupPortlet");
            GTPException gtpex = new GTPException(exception);
            return gtpex.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");

        }

      
    }

    /**
     * Builds the PDF for an EXPORT_PDF option and writes it directly to the servlet response. It
     * returns null because, once declareDirectResponse has been called, nothing is left to render.
     * Transform and output-stream failures surface as a GTPException. The main bank's abbreviated
     * name also serves as the prefix of the bank-specific stylesheet names below.
     */
    @Override
    public ConcreteElement PDFProductdoBuild(RunData data, ProductFile file, String option)throws GTPException
    {
    	String product_code = file.getProduct_code().getValue();
    	String ref_id = file.getRef_id().getValue();
		//set the main bank
		String bankName = file.getMain_bank_abbv_name().getValue();
    	
		try
		{
			// The file's main bank is completed with the company record found under the bank's
			// abbreviated name, but only when a company is found and its id is not -1. Only
			// transaction and master files are completed. A lookup failure is just logged, so the
			// PDF is still produced with whatever bank data the file already has.
			final GTPCompany company = Utils.retrieveCompanyData(bankName);
			if (company != null && company.getIdAsInt() != -1){
				Bank tempBank = new Bank(company);
				
			if (file instanceof TransactionProductFile )
	    	{
	    		 ((TransactionProductFile )file).getMain_bank().completeWith(tempBank);
	    	}else if (file instanceof MasterProductFile)
	    	{
	    		 ((MasterProductFile )file).getMain_bank().completeWith(tempBank);
	    	}
			}
    	}
		catch(GTPException exc)
		{
			LOG.error("Error occured", exc);
		}
		
    	ConcreteElement pdfECSElement = null;
        try {
            // Headers are set before any output is written. The PDF is sent as an attachment named
            // after the reference id, so a ref_id of ABC123 downloads as ABC123.pdf.
            data.getResponse().setHeader("Accept-Ranges", "bytes");
            data.getResponse().setContentType("application/pdf");
            data.getResponse().setHeader("Content-disposition", "attachment; filename=" + ref_id + ".pdf");
            
            HashMap parameters = new HashMap();
            
            // date and time for PDF document generation
            String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0,8);
			time = time.substring(6) + "/" + time.substring(4,6) + "/" + time.substring(0,4);
			parameters.put("systemDate",time);
			parameters.put("base_url", Utils.getImageFolderBaseUrl());
			parameters.put("rundata", data);
            
			String xsl_fo = null;
			URL stylesheetURL = null;
            try {
            	// transform the product XML file into FO file
            	try{
            		// A bank-specific stylesheet is tried first under the Summit FO folder:
            		// <bank>_<product>_export_pdf.xsl for FULL and DETAILS, or
            		// <bank>_export_pdf_summary.xsl for SUMMARY.
            		if("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option)){
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.SUMMIT_FO_FOLDER_URL + '/'+ bankName + "_" + product_code + "_export_pdf.xsl");
            		} else if("EXPORT_PDF_SUMMARY".equals(option)){
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.SUMMIT_FO_FOLDER_URL + '/'+ bankName + "_export_pdf_summary.xsl");
					}else throw(new Exception("Unknown option: " + option));
            	} catch(Exception e){
					// If the bank-specific lookup throws, the generic product FO stylesheet or the
					// shared summary stylesheet is used. An unknown option throws in both branches
					// and ends as the GTPException below.
					if("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option)){
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_"+product_code+"_FO_URL"));
            		} else if("EXPORT_PDF_SUMMARY".equals(option)){
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_PDF_SUMMARY_URL);
					}else throw(new Exception("Unknown option: " + option));
				}

                // The file's XML, produced in the user's language, is transformed to an XSL-FO
                // string by the portal's XSLTService. Any failure while choosing the stylesheet or
                // transforming is rethrown as a GTPException naming the product.
                xsl_fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
                		new StreamSource(new StringReader(file.toXML(((GTPUser) data.getUser()).getLanguage()))), 
                		stylesheetURL,
						parameters);
            } catch (Exception e) {
                throw new GTPException(data, "Product " + product_code + ", PDF Generation, unable to process product, check CLASSPATH and JAXP configuration", e);
            }
    
            // The FO is rendered to PDF straight into the response stream. An IOException while
            // getting the stream becomes a GTPException.
            FOTools.buildPDFfromFO(xsl_fo, data.getResponse().getOutputStream());
            
        } catch (IOException e) {
            throw new GTPException(data, "ReportingPopup, unable to retrieve output stream", e);
        }

        // Tells Turbine the response has already been written, so no page is rendered over the
        // PDF.
        data.declareDirectResponse();
        return pdfECSElement;
    }



}
