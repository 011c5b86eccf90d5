/*
 * Streams an attachment of a transaction to the browser, either as stored or rendered into a PDF
 * report. doBuild loads the transaction's secure email data to find the issuing bank, then
 * retrieveDownloadFileParamDetails reads the transaction's upload file type and sub type and looks
 * up the best-matching parameter set. From that set DATA_3 gives the permission the user must
 * hold, DATA_5 whether to render a PDF and DATA_8 the download file name. The PDF path wraps the
 * attachment text and bank details in XML and turns it into PDF through an XSLT to FO stylesheet.
 * The raw path writes the bytes with a MIME type and extension taken from the stored file name.
 * Any failure writes a localized error text file and rethrows as GTPException.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericFileDownloadScreen extends Screen 
{
   
   private static final Logger LOG = 
	         LoggerFactory.getLogger(GenericFileDownloadScreen.class);
   
   /**
    * Key of the portal resource holding the charset used to URL-encode the download file name.
    */
   private static final String  ENCODING                = "default.charset";
   
   private static final String  FILE_EXTENSION_DELIMITER            = ".";
     
   /**
    * Streams the requested attachment, rendering it as a PDF when configured to do so
 * @throws GTPException 
    * @see org.apache.turbine.modules.Screen#doBuild(org.apache.turbine.util.RunData)
    */
   public ConcreteElement doBuild(RunData data) throws GTPException
   {
	   GTPUser user = (GTPUser) data.getUser();
	   String language = user.getLanguage();
		   
      try 
      {
	     //parameter to retrieve custom setting
	     String issuing_bank = null;
         
         Profiler profiler = Profiler.inst();
         profiler.start(this.getClass(), "GenericFileDownloadScreen");   

         // att_ref_id identifies the attachment, while referenceid and tnxid identify the
         // transaction it belongs to.
         String attachmentId = data.getParameters().getString("att_ref_id");
         //See if there is a value on the request for referenceid
         String refId = data.getParameters().getString("referenceid");
         String tnxId = data.getParameters().getString("tnxid");         
         
         //retrieve secure Email files.
         SecureEmailFile secureEmailFile  = new SecureEmailFile();
         // Loads the secure email file of the transaction; the main bank list initialized next
         // supplies the name and address shown in the PDF header.
         secureEmailFile.retrieveFileFromTnx(refId,tnxId);       
         secureEmailFile.initializeListOfMainBanks(data);
         
         issuing_bank = secureEmailFile.getIssuing_bank().getAbbv_name().getValue();
         
         // This string value of the issuing bank abbreviation is the one passed as KEY_1 of the
         // parameter lookup.
         issuing_bank = secureEmailFile.getIssuing_bank().getAbbv_name().getStringValue();
         
         // retrieve information from parameters table
         ParameterData parameterData = retrieveDownloadFileParamDetails(data, refId, tnxId, issuing_bank);
         
         //check the permissions for the download of the file
         String permission = parameterData.getData("DATA_3");
         
         // A missing or empty DATA_3 denies the download; otherwise the user's ACL must grant that
         // permission for the user's entities.
         if (permission == null 
               || StringUtils.isEmpty(permission)
               || !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),permission,((GTPUser)data.getUser()).getEntities()))
         {
            LOG.error("The user: " + user.getId() + " does not have the permission: " + " to download the selected file ");
            // The denial is returned as a page element, so no file is streamed and the
            // direct-response declaration at the end is not reached.
            return new GTPMessage(user.getLanguage(), "message.ko.genericFileDownload", null);                        
         }
         //Retrieving attachment details from the database
         Attachment attachments = new Attachment();
         
         // Loads the attachment by transaction reference, transaction id and attachment id before
         // its content is read.
         attachments.retrieveAttachmentsFromTnx(refId,tnxId,attachmentId);
         
         // retrieve the attachment content
         attachments.retrieveAttachmentData();
         //if Display_PDF setting is not present by default consider it as N
         String isPdfFile = "N";
         // DATA_5 equal to "Y" in any letter case selects PDF rendering; any other value, empty or
         // missing, streams the raw file.
         String configuredPDFOption = parameterData.getData("DATA_5");
         if(configuredPDFOption != null && !StringUtils.isEmpty(configuredPDFOption) && "Y".equalsIgnoreCase(parameterData.getData("DATA_5")))
         {
        	 isPdfFile = "Y";
         }
         else
         {
        	 isPdfFile = "N";
         }
         String fileName = null;
         
         //generate user friendly file name
         String reportName = parameterData.getData("DATA_8");
         
         // Get the encoding from the portal resources to ensure proper display of locale characters
         String encoding=JetspeedResources.getString(ENCODING);

         
         
         // Both branches set the headers and write the body themselves; the method ends by
         // declaring a direct response.
         if (isPdfFile.equalsIgnoreCase("Y"))
         {  
        	 
        	 String xmlString = null;
        	 
        	 // Each main bank field is read null-safely here, and only non-null ones are added to
        	 // the XML below.
        	 String issuing_bank_abbv_name = secureEmailFile.getMain_bank().getAbbv_name() == null ? null : 
        		 secureEmailFile.getMain_bank().getAbbv_name().getValue();
        	 
	         String issuing_bank_addr1 = secureEmailFile.getMain_bank().getAddress_line_1() == null ? null :
	        	 secureEmailFile.getMain_bank().getAddress_line_1().getValue();
	         
	         // The attachment bytes are decoded with the platform default charset to become the
	         // report text.
	         xmlString = new String(attachments.getFile_attachment().getValue());     
        	 
        	 if (issuing_bank_abbv_name != null)
        	 {        		 
        		 //Retrieve value as a string
        		 issuing_bank_abbv_name = secureEmailFile.getMain_bank().getAbbv_name().toString();
        	 }
        	 if (issuing_bank_addr1 != null)
        	 {
        		 //Retrieve value as a string               		 
        		 issuing_bank_addr1 = new String(secureEmailFile.getMain_bank().getAddress_line_1().toString()) ;
        
        	 }
             
        	 // Builds
        	 // <se_report_tnx><issuing_bank><name/><address_line_1/></issuing_bank><se_report>...</se_report></se_report_tnx>
        	 // as input for the FO stylesheet.
        	 StringBuilder sReportXML = new StringBuilder();
        	 
        	 	sReportXML.append("<se_report_tnx>");
         	 	
         	 	sReportXML.append("<issuing_bank>");
         	 			 	 	
				if (issuing_bank_abbv_name != null)
				{
				
					sReportXML.append("<name>");
					
					// Values are HTML-encoded so characters such as < and & in bank data stay text
					// content instead of breaking the XML.
					sReportXML.append(SecurityUtils.encodeHTML(issuing_bank_abbv_name.toString().trim()));
					
					sReportXML.append("</name>");
				}
				
				if (issuing_bank_addr1 != null)
				{
					sReportXML.append("<address_line_1>");
					
					sReportXML.append(SecurityUtils.encodeHTML(issuing_bank_addr1.toString().trim()));
					
					sReportXML.append("</address_line_1>");
				}
				
				sReportXML.append("</issuing_bank>");
				
				sReportXML.append("<se_report>");
				
				// The whole attachment text is HTML-encoded too, so any markup it contains reaches
				// the stylesheet as plain text within se_report.
				sReportXML.append(SecurityUtils.encodeHTML(xmlString.toString().trim()));
				
				sReportXML.append("</se_report>");
				
			sReportXML.append("</se_report_tnx>");
                        	                 
             data.getResponse().setHeader("Accept-Ranges", "bytes");    
             data.getResponse().setContentType("application/pdf");        
                      
             data.getRequest().getHeader("User-Agent");
             // URLEncoder uses form encoding, so a DATA_8 of "Monthly Report" becomes
             // "Monthly+Report"; a null DATA_8 makes encode throw and the catch block answers.
             fileName = URLEncoder.encode(reportName, encoding);
             // The PDF download is always named "<encoded name>.pdf", whatever the stored
             // attachment is called.
             data.getResponse().setHeader("Content-disposition", 
                   "attachment; filename=\"" + fileName+FILE_EXTENSION_DELIMITER+"PDF".toLowerCase()+"\"");
             
            // set alternate FO picture and stylesheet
            URL url = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SE_REPORTING_FO_URL);             

               // The stylesheet receives the user's language and the image folder base URL as
               // parameters.
               Hashtable parameters = new Hashtable();
               parameters.put("language", language);
               parameters.put("base_url", Utils.getImageFolderBaseUrl());

               //  Transform xml to fo with passed stylesheet 
               String fo = ((XSLTService)TurbineServices.getInstance().getService("XSLTService"))
 	          .transform(new StreamSource(new StringReader(sReportXML.toString())), 
               url, parameters);

            //  converting in pdf and send it as a response
            FOTools.buildPDFfromFO(fo, data.getResponse().getOutputStream());
     
         } 
         else 
         {                                  
            //get the mime-type of the attachment.
            String mimeType="application/octet-stream";
            
            // The MIME type follows the stored file name's suffix, matched only all-lowercase or
            // all-uppercase: "a.TXT" gives application/txt, but "a.Txt" and "b.xlsx" stay
            // application/octet-stream.
            String fileNamefromAttachment=attachments.getFile_name().getStringValue();
            
            if((fileNamefromAttachment != null) && (fileNamefromAttachment.endsWith("TXT".toLowerCase()) || fileNamefromAttachment.endsWith("TXT".toUpperCase())))
            	mimeType="application/txt";
            else if((fileNamefromAttachment != null) && (fileNamefromAttachment.endsWith("XLS".toLowerCase()) || fileNamefromAttachment.endsWith("XLS".toUpperCase())))
            	mimeType="application/vnd.ms-excel";
            else if((fileNamefromAttachment != null) && (fileNamefromAttachment.endsWith("PDF".toLowerCase()) || fileNamefromAttachment.endsWith("PDF".toUpperCase())))
             	mimeType="application/pdf";
            
            //set the file content length to allow display of a download progress bar within most browsers
             data.getResponse().setContentLength(attachments.getFile_attachment().getValue().length);
        
             // The content length set just before lets browsers show download progress for the raw
             // file.
             data.getResponse().setContentType(mimeType);
                      
             data.getResponse().setHeader("Accept-Ranges", "bytes");
             
             //get filename from PARM as the user-friendly version
              
             data.getRequest().getHeader("User-Agent");
             fileName = URLEncoder.encode(reportName, encoding);
     
             // The friendly name from DATA_8 gets the stored file's extension, e.g.
             // "Monthly+Report.csv"; without one the name is sent bare.
             String fileExtension = this.getFileExtension(attachments);
             if(fileExtension != null) {
            	 data.getResponse().setHeader("Content-disposition", 
                         "attachment; filename=\""+ fileName + FILE_EXTENSION_DELIMITER+ fileExtension + "\"");
             }else
             {
            	 data.getResponse().setHeader("Content-disposition", 
                         "attachment; filename=\"" + fileName + "\"");
             }
           
             //write the actual file
             ServletOutputStream out = data.getResponse().getOutputStream();
             // The whole attachment is written in one call from the byte array already held in
             // memory.
             out.write(attachments.getFile_attachment().getValue());         
         }   
      } 
      catch (Exception e)
      {
         //retrieve the error message
         data.getResponse().setHeader("Accept-Ranges", "bytes");
         // On any failure the user gets a downloadable report.txt holding the localized "file not
         // found" text instead of a broken file.
         data.getResponse().setContentType("application/txt");
         data.getResponse().setHeader("Content-disposition", 
               "attachment; filename=report.txt");

         try
         {
            OutputStream httpOutput = data.getResponse().getOutputStream();         
            String errorMessage = Localization.getGTPString(language, 
                  "DOWNLOAD_FILE_NOT_FOUND");
            // The message is encoded with the platform default charset.
            httpOutput.write(errorMessage.getBytes());
         }
         catch (IOException e1)
         {
            // If even the output stream cannot be obtained, the original exception is wrapped and
            // thrown from here.
            throw new GTPException(data, "GenericFileDownloadScreen, " +
                  "unable to retrieve output stream", e);
         }

         // After the error text has been written, the exception is still thrown so the failure
         // reaches the caller.
         throw new GTPException(data, "GenericFileDownloadScreen, " +
               "unable to retrieve output stream", e);         
      }
      
      // Reached only after one of the streaming branches succeeded; Turbine then adds no template
      // output.
      data.declareDirectResponse();
      return null;
   }
   
   /**
    * Returns the text after the last dot of the stored file name, or null when the name or its
    * value is null or has no dot. Examples: "report.final.csv" gives "csv", ".bashrc" gives
    * "bashrc", while "name." gives null because split drops the trailing empty piece, leaving one
    * element.
    */
   private String  getFileExtension(Attachment attachments)
   {
	   if(attachments.getFile_name() == null)
		   return null;
	   if(attachments.getFile_name().getStringValue() == null)
		   return null;
	   
	   if(attachments.getFile_name().getStringValue().contains(FILE_EXTENSION_DELIMITER))
	   {
		   String fileName = attachments.getFile_name().getStringValue();
		   // The dot is escaped because split takes a regular expression, where a bare dot matches
		   // any character.
		   String fileExtensionArray[] = fileName.split("\\" + FILE_EXTENSION_DELIMITER);
		   if(fileExtensionArray.length >= 2)
		   {
			   return fileExtensionArray[fileExtensionArray.length - 1];
		   }
		   
	   }
	   
	   return null;
   }
   
   /**
    * Reads the transaction's upload_file_type and optional sub_type rows and, for each, looks up
    * the best-matching parameter set keyed by bank abbreviation, type and sub type. Each row that
    * finds a match replaces the previous result, so the last matching row wins. With no rows or no
    * match, the new ParameterData created at the start is returned unfilled. Database errors and
    * any other exception are wrapped in GTPException, and the connection is always released.
    */
   private ParameterData retrieveDownloadFileParamDetails(RunData data, String refId, 
		                                    String tnxId, String bankAbbvName) 
   throws GTPException
   {
	   data.getUser();
	   Connection connection = null;

	   PreparedStatement ps = null;

	   ResultSet rset = null;

	   ParameterData param = new ParameterData();


	   try 
	   {

		   PoolBrokerService.getDBAdapter();
		   connection = PoolBrokerService.getConnection();

		   // The left outer join keeps a row when no sub_type entry exists, in which case the
		   // second column, and so KEY_3, is null.
		   ps = connection
		   .prepareStatement(" select obj.string_value, obj1.string_value from GTP_PRODUCT_OBJECTDATA_TNX obj left outer join GTP_PRODUCT_OBJECTDATA_TNX obj1 on obj.ref_id = obj1.ref_id and obj.tnx_id = obj1.tnx_id AND obj1.name = 'sub_type' where obj.ref_id = ? and obj.tnx_id = ? and  obj.name = 'upload_file_type' ");

		   ps.setString(1, refId);
		   ps.setString(2, tnxId);

		   rset = ps.executeQuery();

		   while (rset.next()) 
		   {  
			   String reportType = rset.getString(1);
			   String reportSubType = rset.getString(2);

			   // The company, parameter and branch keys are fixed; only the three KEY values vary
			   // per transaction.
			   ParameterKey keys = new ParameterKey();
			   keys.setCompany_id("**");
			   keys.setParm_id("P652");
			   keys.setBrch_code("00001");
			   keys.addKey("KEY_1",bankAbbvName);
			   keys.addKey("KEY_2",reportType);  
			   keys.addKey("KEY_3",reportSubType);  

			   // Only the first entry of the best-match list is used.
			   List paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);          
			   if(paramDataList.size() >0 )
			   {
				   param = (ParameterData) paramDataList.get(0);
			   }
		   }

		   // The statement is nulled after closing so the finally block does not close it again;
		   // the result set is still closed there a second time.
		   rset.close();

		   ps.close();
		   ps = null;
		   return param;
	   }
	   catch (SQLException sqle) 
	   {
		   throw new GTPException(null, "ReferenceIdGenerator", sqle);
	   } 
	   catch (Exception exception) 
	   {

		   throw new GTPException(null, "ReferenceIdGenerator", exception);
	   }
	   finally 
	   {
		   // Close failures are only logged, so they cannot hide the result or the original
		   // exception.
		   if (ps != null) {
			   try {
				   ps.close();
			   } catch (Exception e) {
				   GTPException.log("Error in closing resource", e);
			   }
		   }
		   if (rset != null) {
			   try {
				   rset.close();
			   } catch (Exception e) {
				   GTPException.log("Error in closing resource", e);
			   }
		   }

		   // Releasing the connection in finally returns it to the pool on success and on failure
		   // alike.
		   PoolBrokerService.releaseConnection(connection);

	   }
   }
   
}
