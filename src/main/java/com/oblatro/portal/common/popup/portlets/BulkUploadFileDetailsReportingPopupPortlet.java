/*
 * Builds the popup that shows one bulk upload file's details, either on screen or as a PDF or CSV
 * download. getErrorLog reads reference id, transaction id and output option from the request. It
 * loads the "SE" product file from the transaction when a transaction id is given, otherwise from
 * the master record. It then assembles a single XML document from the product, the cross-reference
 * count, the user, the issuing bank, the error log, the back-office comment and the service
 * format. That document is rendered to PDF, replaced by a CSV list export, or turned into HTML by
 * XSLT between two export toolbars built by prepareBulkExport.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkUploadFileDetailsReportingPopupPortlet extends GTPPopupPortlet {


	private static final Logger LOG = LoggerFactory.getLogger(BulkUploadFileDetailsReportingPopupPortlet.class);

	private static String EXPORT_FIELD = "export_field";
	private static String EXPORT_FIELD_BOTTOM = "export_field_bottom";
	private static String FLEXI = "FLEXI";

	/**
	 * Turns any failure of getErrorLog into an error element in the user's language, except an
	 * instantiation failure, which is only logged and yields null.
	 */
	@Override
	public ConcreteElement getContent(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		try {
			return getErrorLog(data);
		} catch (org.apache.turbine.services.InstantiationException e) {
			LOG.error("Error occured", e);
		} catch (IOException e) {
			return new GTPException(data, "Could not Retreive Bulk File Upload Details", e).toECS(user.getLanguage(), "BULK_UPLOAD_SUMMARY_ERROR");
		} catch (Exception e) {
			return new GTPException(data, "Could not Retreive Bulk File Upload Details", e).toECS(user.getLanguage(), "BULK_UPLOAD_SUMMARY_ERROR");
		}
		return null;
	}

	public ConcreteElement getErrorLog
	(RunData data)
					throws org.apache.turbine.services.InstantiationException, IOException,
					Exception {
		ParameterParser params = data.getParameters();
		GTPUser user = (GTPUser) data.getUser();
		params.getString("productcode");
		String refId = params.getString("referenceid");
		String tnxId = params.getString("tnxid");
		String option = params.getString("option");
		String language = user.getLanguage();
		ProductFile tnxFile = null;
		
		// Parameters for the XSLT stylesheet, used only by the on-screen rendering branch.
		Hashtable dic = new Hashtable();
		
		ElementContainer root = new ElementContainer();
		
		Div toolsDiv = new Div();
		toolsDiv.setClass("menu widgetContainer");
		// The top toolbar goes into root first so it sits above the rendered details; in the PDF
		// and CSV branches root is never returned.
		prepareBulkExport(language, "SE", refId, tnxId, toolsDiv, false);
		root.addElement(toolsDiv);
		
		BulkUploadFileFormatService service = ((BulkUploadFileFormatService) TurbineServices.getInstance().getService("BulkUploadFileFormatService"));
		String serviceformat =service.getServiceFormat();
		
		StringBuilder fileDetailsXml = new StringBuilder();
	

		fileDetailsXml.append("<bulk_upload_file_details>");
		
        dic.put("displaymode", "view");
        dic.put("collaborationmode", "none");	
        dic.put("language", language);

		
		// A non-null, non-empty tnxid selects the transaction file; otherwise the file is read
		// from the master record by reference id alone.
		if (tnxId != null && !("".equals(tnxId)))
			{				
				TransactionProductFile tnxFileTemp = ProductFactory.newTransactionProductFile("SE");
				tnxFileTemp.retrieveFileFromTnx(refId, tnxId);
				tnxFile=tnxFileTemp;
			}
			else
			{
				MasterProductFile masterFileTemp=ProductFactory.newMasterProductFile("SE");
				masterFileTemp.retrieveFileFromExisting(refId);
				tnxFile=masterFileTemp;
			}	
		fileDetailsXml.append("<se_tnx_record>");
		// The resulting XML nests product, bulk count and user details inside se_tnx_record, with
		// issuing bank, error log, comment and format as siblings under bulk_upload_file_details.
		fileDetailsXml.append(tnxFile.getProduct().toXML(language));
		
		fileDetailsXml.append(fillBulkDetails(tnxFile));
	
		
		fileDetailsXml.append(fillUserDetails(user));
		fileDetailsXml.append("</se_tnx_record>");
	 
		fileDetailsXml.append("<issuing_bank>");
        // The cast in each branch depends on which factory method produced tnxFile above, so the
        // two branches must stay aligned with the two retrieval branches.
        if(tnxFile instanceof TransactionProductFile)
        {
         fileDetailsXml.append(((SecureEmailFile)tnxFile).getIssuing_bank().toXML(language));
        }
        else if(tnxFile instanceof MasterProductFile)
        {
         fileDetailsXml.append(((MasterSecureEmailFile)(Object)tnxFile).getIssuing_bank().toXML(language));
        } 
        fileDetailsXml.append("</issuing_bank>");
		
        fileDetailsXml.append(ErrorHandler.generateErrorLogFlexiXml(refId, tnxId, language));
        
        
        if (tnxFile instanceof TransactionProductFile) {			
            fileDetailsXml.append("<bo_comment>");
            // The comment text is XML-encoded so that characters such as '<' or '&' in it keep the
            // assembled document well formed.
            fileDetailsXml.append( SecurityUtils.encodeXML(((SecureEmailFile) tnxFile).getBo_comment().getText().getValue()) );
            fileDetailsXml.append("</bo_comment>");
        } else if (tnxFile instanceof MasterProductFile) {				
            fileDetailsXml.append("<bo_comment>");
            fileDetailsXml.append( SecurityUtils.encodeXML(((MasterSecureEmailFile) (Object) tnxFile).getBo_comment().getText().getValue()) );
            fileDetailsXml.append("</bo_comment>");
        }

        
        fileDetailsXml.append("<format>");
        fileDetailsXml.append(serviceformat);
        fileDetailsXml.append("</format>");
        fileDetailsXml.append("</bulk_upload_file_details>");
        
		// These option strings are the values offered by the select built in prepareBulkExport.
		if("PDF_BK_UPLOAD_DETAILS".equals(option)){
			String styleSheet = URLAliasesResourceProvider.STYLESHEET_BK_UPLOAD_FO_URL;
			// The PDF is written straight to the response and null comes back, so the toolbar in
			// root is discarded.
			return PDFProductdoBuild(data, fileDetailsXml.toString(), styleSheet, tnxFile.getRef_id().getStringValue());
		}else if("CSV_BK_UPLOAD_DETAILS".equals(option)){
			return buildCSVBulkFileUpload(data,tnxFile,option);
		}else{
 			
       
        Div toolsDivBottom = new Div();
		toolsDivBottom.setClass("menu widgetContainer");
		
		// The whole XML string is transformed in memory with the bulk-details stylesheet and the
		// three view parameters, and the HTML result is added unescaped through ClearElement.
		String content = 
				((XSLTService)TurbineServices.getInstance().getService("XSLTService"))
				.transform(new StreamSource(new StringReader(fileDetailsXml.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_BK_FILE_UPLOAD_DETAILS), dic);
		
		root.addElement(new ClearElement(content));
			
		// Passing true gives the bottom select the id export_field_bottom, so it does not clash
		// with the top one, and also passes true into the export onclick call.
		prepareBulkExport(language, "SE", refId, tnxId, toolsDivBottom, true);
		root.addElement(toolsDivBottom);
		
		}
		return root;
	}

	/**
	 * Writes the PDF to the servlet output stream and declares a direct response, so no page
	 * layout is added around it. If the stream cannot be obtained, a GTPException is thrown before
	 * the response is declared direct.
	 */
	public ConcreteElement PDFProductdoBuild
	(RunData data, String xmlBuffer, String styleSheet, String fileName)
					throws GTPException {
		OutputStream httpOutput;
		try {
			httpOutput = data.getResponse().getOutputStream();
			ProductTool.PDFProductDoBuild(data, xmlBuffer, styleSheet, httpOutput, fileName);
		} catch (IOException e) {
			throw new GTPException(data,
							"ReportingPopup, unable to retrieve output stream",
							e);
		}
		data.declareDirectResponse();
		return null;
	}

	/**
	 * Fills toolsDiv with an export button, a PDF/CSV format select and print and close buttons,
	 * all wired to oblatro.popup scripts. The export call receives, in order, "export", the
	 * filtered CSV_BK_DETAILS code, refId, tnxId or an empty string when it is null, productCode,
	 * and secondDiv as an unquoted boolean. Each string value passes through
	 * ConvertTools.filterString before it is placed between quotes.
	 */
	public void prepareBulkExport
	(String language, String productCode, String refId, 
			String tnxId, Div toolsDiv, boolean secondDiv) {
	    final String onclick = new StringBuilder("oblatro.popup.showBulkSummary('").append("export")
	        .append("',").append(" '")
	        .append(ConvertTools.filterString("CSV_BK_DETAILS"))
	        .append("', '")
	        .append(ConvertTools.filterString(refId)).append("','")
	        .append(ConvertTools.filterString(tnxId != null ? tnxId : ""))
	        .append("','").append(ConvertTools.filterString(productCode)).append("',").append(secondDiv).append(")")
	        .toString();
	    
	    Button exportTransactionButton = new Button();
	    exportTransactionButton.addAttribute("dojoType", "dijit.form.Button");
	    exportTransactionButton.addAttribute("onclick", onclick);
	    exportTransactionButton.addElement(Localization.getGTPString(language, "ACTION_USER_EXPORT_AS"));
	    toolsDiv.addElement(exportTransactionButton);
	    
	    String filteringSelectId =  (!secondDiv) ? EXPORT_FIELD : EXPORT_FIELD_BOTTOM;
	    FilteringSelect selectOutput = new FilteringSelect(filteringSelectId);
	    selectOutput.setClass("small");
	    // PDF is preselected; the option values are the strings getErrorLog compares with the
	    // option parameter.
	    selectOutput.addElement(new Option("PDF_BK_UPLOAD_DETAILS").setSelected(true).addElement(Localization.getDecode(language, "N031", "pdf")));
	    selectOutput.addElement(new Option("CSV_BK_UPLOAD_DETAILS").addElement(Localization.getDecode(language, "N031", "csv")));
	    toolsDiv.addElement(selectOutput);
	    
	    Button printButton = new Button();
	    printButton.addAttribute("dojoType", "dijit.form.Button");
	    printButton.addAttribute("onclick", "javascript:oblatro.popup.showSummary('print')");
	    printButton.addElement(Localization.getGTPString(language, "ACTION_USER_PRINT"));
	    toolsDiv.addElement(printButton);
	    
	    Button closeButton = new Button();
	    closeButton.addAttribute("dojoType", "dijit.form.Button");
	    closeButton.addAttribute("onclick", "javascript:oblatro.popup.showSummary('close')");
	    closeButton.addElement(Localization.getGTPString(language, "ACTION_USER_CLOSE"));
	    toolsDiv.addElement(closeButton);
	  }
	
	/**
	 * Streams the file's upload records as a CSV attachment named after the reference id, for
	 * example ref id X gives X.csv. It picks the error listing or the normal listing from the
	 * product status code. The listing is then run against the response output stream.
	 */
	private ConcreteElement buildCSVBulkFileUpload(RunData data, ProductFile tnxGalileo, String option) {

		ParameterParser params = data.getParameters();

		String tnx_id = params.getString("tnxid");

		final String APPLICATION_CSV = "application/x-comma-separated-values";
		final String APPLICATION_DEFAULT = "application/octet-stream";

		data.getResponse().setHeader("Accept-Ranges", "bytes");
		data.getResponse().setHeader("Content-disposition", "attachment; filename=" + tnxGalileo.getRef_id().getValue() + ".csv");

		if ("CSV_BK_UPLOAD_DETAILS".equals(option))
		{
			data.getResponse().setContentType(APPLICATION_CSV);
		}
		else
		{			
			data.getResponse().setContentType(APPLICATION_DEFAULT);
		}
		
		String ref_id = tnxGalileo.getRef_id().getValue();
		String productStatusCode = tnxGalileo.getProd_stat_code().getValue();
		
		// Marks the response as written directly, so Turbine renders no page around the CSV
		// output.
		data.declareDirectResponse();
		ListDef list;
		// Status codes "01" and "25" get the error listing
		if ("01".equals(productStatusCode) || "25".equals(productStatusCode))
		{
			list = new ListDef(new ClassPathInputSource("core/listdef/customer/BK/listBKUploadErrorCSV.xml"));
		}
		else
		{			
			list = new ListDef(new ClassPathInputSource("core/listdef/customer/BK/listBKUploadCSV.xml"));
		}
		// The reference id and, when the request carried tnxid, the transaction id are added to
		// the request parameters before list.execute receives data.
		data.getParameters().add("ref_id", ref_id);
		
		if (tnx_id != null)
		{
			data.getParameters().add("tnx_id", tnx_id);
		}

		list.setViewerType("csv");

		try
		{
			list.execute(data, data.getResponse().getOutputStream());
		}
		catch (IOException e)
		{

			new GTPException(e);
		}

		return null;
	}
	private String fillBulkDetails
	(ProductFile tnxFile)
					throws GTPException {

		StringBuilder bulkDetails = new StringBuilder();
		// Produces, for example, <upload_resulting_bulk>3</upload_resulting_bulk> when the file
		// has three cross references.
		bulkDetails.append("<upload_resulting_bulk>").append(tnxFile.getCrossReferences().size()).append("</upload_resulting_bulk>");
		return bulkDetails.toString();
	}


	/**
	 * Looks up the user's company by its abbreviated name to get the country. The user element
	 * holds last name, a space, then first name, each XML-encoded. The user_country element is
	 * left out when the company has no country, and a failed company lookup propagates as
	 * CompanyNotFoundException.
	 */
	private String fillUserDetails
	(GTPUser user)
					throws CompanyNotFoundException, GTPException {
		StringBuilder userDetails = new StringBuilder();
		String userCompanyAbbvName = user.getCompany_abbv_name();
		GTPCompany userCompany = GTPSecurity.getCompany(userCompanyAbbvName);
		userDetails.append("<user>").append(SecurityUtils.encodeXML(user.getLastName())).append(" ").append(SecurityUtils.encodeXML(user.getFirstName())).append("</user>");
		if (userCompany.getCountry() != null) {
			userDetails.append("<user_country>").append(userCompany.getCountry()).append("</user_country>");
		}
		return userDetails.toString();
	}
}
