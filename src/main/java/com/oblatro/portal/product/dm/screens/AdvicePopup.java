package com.oblatro.portal.product.dm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.product.dm.common.DocumentInstance;
import com.oblatro.portal.product.dm.common.MasterDocumentInstance;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Meta;
import org.apache.ecs.html.Script;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvicePopup extends Screen {
	
	/**
	 * The logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AdvicePopup.class);
	
	/**
	 * Build method for bolero advices
	 * 
	 * @param data runData
	 * @param refId Product main reference identifier
	 * @param tnxId Product sub reference identifier
	 * @param documentId document identifier
	 * @param paramData parameter data
	 * @return ElementContainer document content
	 * @throws GTPException 
	 */
	protected ElementContainer boleroDoBuild(RunData data, 
										  	 String refId,
										  	 String tnxId,
										  	 String documentId,	
										  	 ParameterData paramData) throws GTPException {
		
		return xslDoBuild(data, refId, tnxId, documentId, paramData);
	}
	
	/**
	 * Main build method for the advice popup.
	 * This method is in charge of determining how to generate the document :
	 * - PDF
	 * - RTF
	 * - Bolero
	 * - XSL
	 * - Download
	 * @param data runData
	 * @return ConcreteElement
	 */
	@Override
	public ConcreteElement doBuild(RunData data) throws PortletException {
		// User
		GTPUser user = (GTPUser) data.getUser();	    
		
		if(!data.getUser().hasLoggedIn()) {
			return null;
		}
		
		// Content type meta tag
		data.getPage().getHead().addElement(new Meta().setHttpEquiv("content-type").setContent("text/html"));
		
		// Get the user language
		String language = ((GTPUser) data.getUser()).getLanguage();
		
		// Parameters
		ParameterParser params = data.getParameters();
		
		// By default, retrieve the product external
	    // identifiers from the request
		
		// Option (PRINT, etc..)
		String option = params.getString("option");
		
		// Advice code passed (example : APP -> PRINT is the option)
		String documentCode = params.getString("advicecode");
				
		// Advice format passed
		String documentFormat = params.getString("adviceformat");
		
		// Parameters
		ParameterData paramData = null;
		
		// The id of the document to generate
		// This parameter is used only when the controller is the 
		// document manager module. The document identifier
		// is used to retrieve the document which must be generated
		String documentId = params.getString("featureid");
		
		// The reference ID 
		String refId = params.getString("referenceid");
		
		// The transaction ID
		String tnxId = params.getString("tnxid");
	    
	    // Product code
	    String productCode = params.getString("productcode");
		
		String transformationType = null;
		
		try {	
			// Determine how the advice is to be generated
			if(option != null && !"".equals(option)) {		
				// 1. Get the STYLESHEET information from P050
				ParameterKey keys = new ParameterKey();
				keys.setBrch_code("00001");
				keys.setCompany_id(user.getCompanyId());
				keys.setParm_id("P050");
				keys.addKey("KEY_1", option);
				keys.addKey("KEY_2", documentFormat);
				keys.addKey("KEY_3", documentCode);		 
				paramData = new ParameterData(data, keys);
				if(paramData.match) {
					
					// Retrieve the transformation type from P050
					transformationType = paramData.getData("DATA_1");
					 // PDF generation
					 if ("PDF".equals(transformationType)) {
						if (productCode != null && !"DM".equals(productCode)) {
							// PDF document generation for a product
							return PDFdoBuild(data, refId, tnxId, productCode, paramData);
						}
						else {
							// PDF document generation for a product
							// from the document manager screen
							return PDFdoBuildDM(data, refId, tnxId, documentId, paramData);
						}
					 }
					 
					 // RTF generation
					 else if("RTF".equals(transformationType)) {
						return RTFdoBuild(data, refId, tnxId, documentId, paramData);
					 }
					 
					 // Bolero generation
					 else if("BOLERO".equals(transformationType)) {
						return boleroDoBuild(data, refId, tnxId, documentId, paramData);
					 }	

					 // XSL generation (apply a given xsl to the document)
					 else if("XSL".equals(transformationType)) {
						return xslDoBuild(data, refId, tnxId, documentId, paramData);
					 }	 					 
					 
					 // Download of the original file
					 else if("DOWNLOAD".equals(transformationType)) {
						return fileDownload(data, refId, tnxId, documentId, paramData);
					 }	 
					 
					 // Unknown transformation type
					 else {
						 throw new GTPException(data, "Unknown document transformation type found in P050: " + transformationType + ".");
					 }				 		
				}		
				else {
					throw new GTPException(data, "Document transformation " + option + " not found in P050 for document " + documentCode + ".");
				}
			} else {
				throw new GTPException(data, "No option passed");
			}
		} catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}
	
	
	/**
	 * Get the original file and download it as it is.
	 * This method is useful when attachment are to download.
	 * Virtually no transformation are performed here. The only transformation
	 * which would fit here is an onscreen viewing if it is supported by the
	 * browser (such as, pdf, jpg, txt, doc, etc...)
	 * @param data
	 * @param refId Product main reference identifier
	 * @param tnxId Product sub reference identifier
	 * @param documentId document identifier
	 * @param paramData parameter data
	 * @return download screen content, or a script closing the popup
	 * @throws GTPException 
	 */
	protected ElementContainer fileDownload(RunData data, 
			  			   				    String refId,
			  			   				    String tnxId,
			  			   				    String documentId,	
			  			   				    ParameterData paramData) throws GTPException {			
		try {		
			if(tnxId != null && !"".equals(tnxId)) {
				// Transaction document				
				DocumentInstance document = new DocumentInstance();
				document.retrieveDocumentFromProductTnx(refId, tnxId, documentId);					
				
				// Define the URL of the file to download				
				if(document.getAttachment_id() != null) {
					data.getParameters().add("attachmentid", document.getAttachment_id().toString());
					data.getParameters().add("file", document.getAttachment_id().toString());
					return new ElementContainer(ScreenLoader.getInstance().eval(data, "GTPDownloadScreen"));
				}
			}
			else {
				// Master 
				MasterDocumentInstance document = new MasterDocumentInstance();
				document.retrieveDocumentFromProduct(refId, documentId);
				
				// Define the URL of the file to download				
				if(document.getAttachment_id() != null) {
					data.getParameters().add("attachmentid", document.getAttachment_id().toString());
					return new ElementContainer(ScreenLoader.getInstance().eval(data, "GTPDownloadScreen"));
				}
			}

		} catch (Exception e) {
			throw new GTPException(data, "Error downloading file", e);
		}
		
		// Otherwise, close the popup
		ElementContainer rootClose = new ElementContainer();
		Script script = (new Script()).addElement("close();");
		script.removeAttribute("language");
		rootClose.addElement(script);
		return rootClose;
	}
		
	/**
	 * This method generates the XSL-FO output for the product
	 * using the stylesheet URL passed as an argument.
	 * @param rundata runData
	 * @param transformationUrl xslt stylesheet url
	 * @param hasLogo boolean flag to determine if a logo is to add or not
	 * @param isDraft boolean flag to determine if a DRAFT watermark is to add or not
	 * @param productFile product file object to transform
	 * @return String containing the generated format object
	 * @throws GTPException
	 */
	private String generateFO(RunData rundata, URL transformationUrl, boolean hasLogo, boolean isDraft, File productFile) throws GTPException {		
		// User
		GTPUser user = (GTPUser) rundata.getUser();
		
		// XSLT parameters
		Hashtable params = new Hashtable();

		if(hasLogo) {
			// Setting the logo file to use
			URL logoPath = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.ADVICE_LOGO_URL +
													 	 		 '/' +
													 	 		 user.getCompany() +
													     		 ".gif");
			params.put("logo_url", logoPath);
		}
		
		// Draft
        params.put("isDraft", (isDraft ? "Y" : "N"));
        
		// Passing the rundata object to allow the stylesheet to
        // call any java method
        params.put("rundata", rundata);
        
		// Return the generated FO
		try {
			XSLTService xslService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			return xslService.transform(new StreamSource(new StringReader(productFile.toXML(((GTPUser) rundata.getUser()).getLanguage()))), transformationUrl, params);
		} catch (Exception e) {
			throw new GTPException(rundata, "Document Preparation, FO Generation, unable to process product, check CLASSPATH and JAXP configuration" , e);
		}	
	}
	
	/** Returns the popup layout
	 */
	public String getLayout(RunData data) {
		return "GTPPopupLayout";
	}
	
	/**
	 * Generates a new file in PDF
	 * @param data
	 * @param refId Product main reference identifier
	 * @param tnxId Product sub reference identifier
	 * @param productCode Product code
	 * @param paramData parameter data
	 * @return generated PDF
	 * @throws GTPException 
	 */
	protected ConcreteElement PDFdoBuild(RunData data, 
										 String refId,
										 String tnxId,
										 String productCode,
										 ParameterData paramData) throws GTPException {
		// - The stylesheet to be used 
		// - Whether or not to view the logo 
		// - Whether it is a draft or not
		
		// Get stylesheet url is
		String stylesheetUrl = paramData.getData("DATA_3");
		
		// Logo
		boolean hasLogo = false;
		if(("Y").equals(paramData.getData("DATA_4"))) {
			hasLogo = true;
		}
		
		// Output extension (pdf)
		String outputExtention = paramData.getData("DATA_5");
		
		// Mode (ie DRAFT)
	    String mode = data.getParameters().getString("mode");

		// Resolve the stylesheet URL for the product
		URL url = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + productCode + "_FO_FOLDER_URL")
																				 + '/'
																				 + stylesheetUrl);
		
		try {		
			String fo = null;
			if(tnxId != null && !"".equals(tnxId)) {
				// Transaction file
				// Create a product instance related to the product code
				TransactionProductFile tnxFile = null;
				
				tnxFile = ProductFactory.newTransactionProductFile(productCode);
				
				tnxFile.retrieveFileFromTnx(refId, tnxId);
				fo = generateFO(data, 
								url,
								hasLogo,
								"DRAFT".equals(mode),
								tnxFile);
			}
			else {
				// Master file
				MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
				masterFile.retrieveFileFromExisting(refId);
				fo = generateFO(data, 
								url,
								hasLogo,
								"DRAFT".equals(mode),
								masterFile);
			}
			data.getResponse().setHeader("Pragma", "no-cache");
	        data.getResponse().setHeader("Accept-Ranges", "bytes");
	        data.getResponse().setContentType("application/"+ outputExtention);
	        data.getResponse().setHeader("Content-disposition", "attachment; filename=document.pdf");
	        data.getResponse().setHeader("Content-disposition", "inline; filename=document.pdf");
	        FOTools.buildPDFfromFO(fo, data.getResponse().getOutputStream());
	        data.getResponse().setHeader("Content-disposition", "attachment; filename=document.pdf");			
		} catch (IOException e) {
			throw new GTPException(data, "ReportingPopup, unable to retrieve output stream", e); //$NON-NLS-1$
		}		
		
		data.declareDirectResponse();
		ElementContainer rootClose = new ElementContainer();
		Script script = (new Script()).addElement("close();");
		script.removeAttribute("language");
		rootClose.addElement(script);
		return rootClose;
	}
	
	/**
	 * Generates a new file in PDF
	 * @param data
	 * @param refId Product main reference identifier
	 * @param tnxId Product sub reference identifier
	 * @param documentId document identifier
	 * @param paramData parameter data
	 * @return generated PDF
	 * @throws GTPException 
	 */
	protected ConcreteElement PDFdoBuildDM(RunData data, 
										 String refId,
										 String tnxId,
										 String documentId,
										 ParameterData paramData) throws GTPException {
		// - The stylesheet to be used 
		// - Whether or not to view the logo 
		// - Whether it is a draft or not
		
		// Get stylesheet url is
		String stylesheetUrl = paramData.getData("DATA_3");
		
		// Logo
		boolean hasLogo = false;
		if(("Y").equals(paramData.getData("DATA_4"))) {
			hasLogo = true;
		}
		
		// Output extension (pdf)
		String outputExtention = paramData.getData("DATA_5");
		
		String documentCode = null;
		
		// Mode (ie DRAFT)
	    String mode = data.getParameters().getString("mode");
	    
	    // Generation
	    StringBuilder fileName = new StringBuilder();
	    
		try {		
			String fO = null;
			
			if(tnxId != null && !"".equals(tnxId)) {
				// Transaction document
				DocumentInstance document = new DocumentInstance();
				document.retrieveDocumentFromProductTnx(refId, tnxId, documentId);
				
				if("DRAFT".equals(mode)) {
					fO = document.generateFO(data, stylesheetUrl, hasLogo, true);
				}
				else {
					fO = document.generateFO(data, stylesheetUrl, hasLogo, false);
				}
				
				documentCode = document.getCode().getValue();
			}
			else {
				// Master document
				MasterDocumentInstance document = new MasterDocumentInstance();
				document.retrieveDocumentFromProduct(refId, documentId);
				
				fO = document.generateFO(data, stylesheetUrl, hasLogo, false);
				
				documentCode = document.getCode().getValue();
			}
			
			// Generate the file name
			fileName.append(refId)
		 			.append(" - ")
		 			.append(Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "C064", documentCode).replace('/', '-'))
		 			.append(".")
		 			.append(outputExtention);
			
			data.getResponse().setHeader("Pragma", "no-cache");
	        data.getResponse().setHeader("Accept-Ranges", "bytes");
	        data.getResponse().setContentType("application/"+ outputExtention);
	        data.getResponse().setHeader("Content-disposition", "attachment; filename=document.pdf");
	        data.getResponse().setHeader("Content-disposition", "inline; filename=document.pdf");
	        FOTools.buildPDFfromFO(fO, data.getResponse().getOutputStream());
	        data.getResponse().setHeader("Content-disposition", "attachment; filename=" + fileName.toString() + "");			
		} catch (IOException e) {
			throw new GTPException(data, "ReportingPopup, unable to retrieve output stream", e); //$NON-NLS-1$
		}		
		
		data.declareDirectResponse();
		ElementContainer rootClose = new ElementContainer();
		Script script = (new Script()).addElement("close();");
		script.removeAttribute("language");
		rootClose.addElement(script);
		return rootClose;
	}
	
	/**
	 * Generates a new file in RTF
	 * @param data
	 * @param refId Product main reference identifier
	 * @param tnxId Product sub reference identifier
	 * @param documentId document identifier
	 * @param paramData parameter data
	 * @return generated RTF
	 * @throws GTPException 
	 */
	protected ConcreteElement RTFdoBuild(RunData data, 
			  			 				 String refId,
			  			 				 String tnxId,
			  			 				 String documentId,
			  			 				 ParameterData paramData) throws GTPException {
		// - The stylesheet to be used 
		// - Whether or not to view the logo 
		// - Whether it is a draft or not
		
		// Get stylesheet url is
		String stylesheetUrl = paramData.getData("DATA_3");
		
		// Logo
		boolean hasLogo = false;
		if(("Y").equals(paramData.getData("DATA_4"))) {
			hasLogo = true;
		}
		
		// Output extension
		String outputExtention = paramData.getData("DATA_5");
		
		String documentCode = null;
		
		// Mode (ie DRAFT)
	    String mode = data.getParameters().getString("mode");
	    
	    // Generation
	    StringBuilder fileName = new StringBuilder();
	    
		try {		
			String fO = null;
			
			if(tnxId != null && !"".equals(tnxId)) {
				// Transaction document
				DocumentInstance document = new DocumentInstance();
				document.retrieveDocumentFromProductTnx(refId, tnxId, documentId);
				
				if("DRAFT".equals(mode)) {
					fO = document.generateFO(data, stylesheetUrl, hasLogo, true);
				}
				else {
					fO = document.generateFO(data, stylesheetUrl, hasLogo, false);
				}
				
				documentCode = document.getCode().getValue();
			}
			else {
				// Master document
				MasterDocumentInstance document = new MasterDocumentInstance();
				document.retrieveDocumentFromProduct(refId, documentId);
				
				fO = document.generateFO(data, stylesheetUrl, hasLogo, false);		
				
				documentCode = document.getCode().getValue();
			}
						
			// Generate the file name
			fileName.append(refId)
		 			.append(" - ")
		 			.append(Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "C064", documentCode).replace('/', '-'))
		 			.append(".")
		 			.append(outputExtention);
			
			data.getResponse().setHeader("Pragma", "no-cache");
	        data.getResponse().setHeader("Accept-Ranges", "bytes");
	        data.getResponse().setContentType("application/"+ outputExtention);
	        data.getResponse().setHeader("Content-disposition", "attachment; filename=document.rtf");
	        data.getResponse().setHeader("Content-disposition", "inline; filename=document.rtf");
	        FOTools.buildRTFfromFO(fO, data.getResponse().getOutputStream());
		} catch (Exception e) {
			throw new GTPException(data, "ReportingPopup, unable to retrieve output stream", e); //$NON-NLS-1$
		}		
		
		data.declareDirectResponse();
		return null;
	}
	
	
	/**
	 * Apply a given XSL file to a document
	 * @param data
	 * @param refId Product main reference identifier
	 * @param tnxId Product sub reference identifier
	 * @param documentId document identifier
	 * @param paramData parameter data
	 * @return TEXT
	 * @throws GTPException 
	 */
	protected ElementContainer xslDoBuild(RunData data, 
			  			 			 	  String refId,
			  			 			 	  String tnxId,
			  			 			 	  String documentId,	
			  			 			 	  ParameterData paramData) throws GTPException {

		// Get stylesheet url is
		String stylesheetURL = paramData.getData("DATA_3");
		
		// Output extension
		String outputExtention = paramData.getData("DATA_5");
		
		String documentCode = null;
	    
	    // Generation
	    StringBuilder fileName = new StringBuilder();
	    
	    ElementContainer result = null; 
		
		if(tnxId != null && !"".equals(tnxId)) {
			// Transaction document				
			DocumentInstance document = new DocumentInstance();
			document.retrieveDocumentFromProductTnx(refId, tnxId, documentId);					
			
			result = document.applyXSL(data, stylesheetURL);
			
			documentCode = document.getCode().getValue();
		}
		else {
			// Master 
			MasterDocumentInstance document = new MasterDocumentInstance();
			document.retrieveDocumentFromProduct(refId, documentId);
			
			result = document.applyXSL(data, stylesheetURL);
			
			documentCode = document.getCode().getValue();
		}
		
		// Generate the file name
		fileName.append(refId)
	 			.append(" - ")
	 			.append(Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "C064", documentCode).replace('/', '-'))
	 			.append(".")
	 			.append(outputExtention);
		
		data.getResponse().setHeader("Pragma", "no-cache");
        data.getResponse().setHeader("Accept-Ranges", "bytes");
        data.getResponse().setContentType("text/"+ outputExtention);
        data.getResponse().setHeader("Content-disposition", "inline; filename=" + fileName.toString() + "");
        
        data.declareDirectResponse();   
        
        try {
        	result.output(data.getResponse().getOutputStream());
        } catch (IOException io) {
        	LOG.error(io.getMessage());
        }
   
		return null;
	}
}
