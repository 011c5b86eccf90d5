/*
 * Stores uploaded files as news or product attachments and deletes attachments by setting their
 * status to "02", answering browser callers with a reply wrapped in a textarea and API channels
 * through a template temp. upload first reads the file through getUploadedFileItem. When file E2EE
 * is on, buildAppletParams copies the colon-separated txId pairs into the request parameters and
 * Crypto decrypts the bytes. upload can then run one of two MD5 duplicate checks against hashes
 * recorded for the user's company in the last 12 hours, save the attachment inside a pooled
 * transaction and write the reply. The static flags bulkFileExists and genericFileUploadExists are
 * set by the checks and read by the failure handlers of upload and delete to pick the localized
 * message, so they are shared by every request that runs this class.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.admin.news.common.NewsAttachment;
import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.FileItemWrapper;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.StringUtil;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.peltedex.openapi.model.files.DocumentUpload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadPortlet extends GTPRootPortlet
{
   private static final Logger LOG = LoggerFactory.getLogger(UploadPortlet.class);
   
   /**
    * Name of the entity object-data field that the bulk duplicate check reads; only the value "Y"
    * turns the check on.
    */
   private static final String CHECK_DUPLICATE_FILE = "check_duplicate_file";
   /**
    * Used both as the MessageDigest algorithm name and as the validation_type parameter value that
    * selects the generic duplicate check in upload.
    */
   private static final String VALIDATION_TYPE_MD5 = "MD5";
   
   private static final String OPERATION_PARAM     = "operation";
   private static final String ATTACHMENT_GROUP_PARAM = "attachmentgroup";
   private static final String ATTACHMENT_TYPE_PARAM = "attachment_type";
   private static final String FILE_TITLE_PARAM = "file_title";
   private static final String FILE_NAME_PARAM = "file_name";
   /**
    * attachment_type value that selects the bulk duplicate check in upload when validation_type is
    * not MD5.
    */
   private static final String BULK_FILE_UPLOAD_TYPE = "BULK_FILE_UPLOAD";
   /**
    * Set by the bulk check just before it throws, and reset only by upload's GTPException handler;
    * being static, its value is visible to all requests.
    */
   private static boolean bulkFileExists = false;
   /**
    * Set by the generic MD5 check just before it throws, and reset only by upload's GTPException
    * handler; delete reads it without resetting it.
    */
   private static boolean genericFileUploadExists = false;
   /**
    * Selects stored hash strings under a given name for transactions of one company, input between
    * two timestamps inclusive, with one sub product code; the bind order is name, company id,
    * from, to, sub product code.
    */
   private static final String SQL_SELECT_GTP_PRODUCT_OBJECT_DATA_TNX = 
		   		"select string_value from GTP_PRODUCT_OBJECTDATA_TNX " +
		   		"WHERE name = ? " +
		   		" and ref_id in ( " +
		   		"select ref_id from GTP_PRODUCT_SE_TNX where " +
		   		"company_id = ? " +
		   		" AND inp_dttm >= ? " +
		   		" AND inp_dttm <= ? " +
		   		"and sub_product_code = ? )";
   /**
    * Bound as the first placeholder (the row name) of SQL_SELECT_GTP_PRODUCT_OBJECT_DATA_TNX by
    * the bulk check.
    */
   private static final Object FILE_HASH_CODE = "file_hash_code";
   /**
    * Parses txId as alternating key and value tokens, so "k1 : v1:k2:v2" gives {k1=v1, k2=v2}
    * after trimming, and writes each pair into the request parameters before decryption. A null
    * txId or an odd token count throws, which is logged with the raw txId and rethrown.
    */
   private Map buildAppletParams(RunData data) throws Exception {
	   String txId = null;
	    try {
	      //Get all the key value pairs that come in through the txId from applet
	      txId = data.getParameters().get("txId");
	      //Split it based on colon
	      String splitArray[] = txId.split(":");
	      //Store these key value pairs as a map and also as request parameters
	      Map<String,String> txIdMap = new HashedMap();
	      int splitLength = splitArray.length;
	      for (int i = 0; i < splitLength; i = i + 2)
	      {
	         txIdMap.put(splitArray[i].trim(), splitArray[i + 1].trim());
	         data.getParameters().setString(splitArray[i].trim(),
	            splitArray[i + 1].trim());
	      }
	      return txIdMap;
	   }
	    catch (Exception e)
	      {
	         LOG.error("Exception in builAppletParams. Value of txId is: " + txId);
	         throw e;
	      }
   }
	  /**
	   * Reads the id from the parameter "attachmentid" plus the group value, for example group "2"
	   * gives "attachmentid2"; a missing or non-numeric value makes parseInt throw before any
	   * transaction starts.
	   */
	  public void delete(RunData data) throws Exception
	  {
	    ParameterParser params = data.getParameters();
	    Object o ;
	    // "news" selects NewsAttachment, and any other attachment_type, including none, selects
	    // Attachment; the same test is repeated below to cast o back.
	    if("news".equalsIgnoreCase(params.get(ATTACHMENT_TYPE_PARAM)))
	    {
	    	NewsAttachment attachment = new NewsAttachment();
	    	attachment.getAttachment_id().setValue( Integer.valueOf(Integer.parseInt(params.get("attachmentid"+params.get(ATTACHMENT_GROUP_PARAM)))));
            attachment.getStatus().setValue("02");
            o = attachment;
	    }else {
	    	Attachment attachment = new Attachment();
	    	attachment.getAttachment_id().setValue( Integer.valueOf(Integer.parseInt(params.get("attachmentid"+params.get(ATTACHMENT_GROUP_PARAM)))));
            attachment.getStatus().setValue("02");
            o = attachment;
	    }
      JSONObject responseJson = new JSONObject();
      try
      {
      	// The status update runs in its own transaction so a failure can be rolled back before the
      	// error reply is written.
      	PoolBrokerService.beginTransaction();
      	if("news".equalsIgnoreCase(params.get(ATTACHMENT_TYPE_PARAM))){
      		((NewsAttachment) o).updateStatus("02");
      	}else{
      		((Attachment) o).updateStatus("02");
      	}
      	PoolBrokerService.commitTransaction();
      }
      catch (Exception e)
      {
      	// After rollback the message is chosen from the static duplicate flags, which only
      	// upload's checks set, falling back to the generic upload error.
      	PoolBrokerService.rollbackTransaction();
         Object[] args = {""};
         String message="";
         if(bulkFileExists)
         {
         	message = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_BULK_FILE_UPLOAD"), args);
         }
         else if(genericFileUploadExists)
         {
         	message = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_SIMILAR_FILE_UPLOAD_GENERIC_MSG"), args);
         }
         else
         {
			message = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "ERROR_UPLOAD_GENERIC_MSG"), args);
         }
         
         responseJson.put("status", "failure");
         responseJson.put("details", new JSONObject().put("message", message));
         // Writes the failure JSON inside a textarea as text/html and also hands the message to
         // AjaxScreen.returnErrorMsg before returning.
         StringBuilder response = new StringBuilder(AjaxScreen
			         .getHeader());
         response.append("<textarea>");
         response.append(responseJson.toString());
         response.append("</textarea>");
         data.getResponse().setContentType("text/html");
	     ServletOutputStream out = data.getResponse().getOutputStream();
	     out.print(response.toString());
	    AjaxScreen.returnErrorMsg(data, message);
          return ;
      }
      // A reply is written only when operation is DELETE; other values commit the status change
      // and write nothing, and a missing operation parameter makes equalsIgnoreCase throw.
      if(params.get(OPERATION_PARAM).equalsIgnoreCase("DELETE")){
    	  StringField fileName;
	        if("news".equalsIgnoreCase(params.get(ATTACHMENT_TYPE_PARAM))){
	    		fileName = ((NewsAttachment) o).getFile_name();
	    	}else{
	    		fileName = ((Attachment) o).getFile_name();
	    	}
	        StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
	        response.append("<textarea>");
			responseJson.put("status", "success");
	    	responseJson.put("details", new JSONObject().put("name", fileName));
	    	response.append(responseJson.toString());
	        response.append("</textarea>");
	        response.append(AjaxScreen.getFooter());
	        data.getResponse().setContentType("text/html");
	        data.getResponse().getOutputStream().print(response.toString());
	        // Marks the response as written directly, so no template output follows the textarea.
	        data.declareDirectResponse();
		}
	  }
	  
	  /**
	   * Hashes the whole in-memory content with MD5, always using VALIDATION_TYPE_MD5. Each byte
	   * becomes two lowercase hex digits: 0x0a gives 10 + 256 = 266, which is "10a" in hex, and
	   * substring(1) leaves "0a". The 16 digest bytes therefore give a 32-character string.
	   */
	  private String getFileHashCode(FileItemWrapper file, String method) throws NoSuchAlgorithmException{
		     MessageDigest messageDigest = MessageDigest.getInstance(VALIDATION_TYPE_MD5);
		     byte [] dataBytes = file.getContent();
		     messageDigest.update(dataBytes);
	          byte[] mdbytes = messageDigest.digest();
	          StringBuilder fileHashCodeStringBuilder = new StringBuilder();
	          for (int i = 0; i < mdbytes.length; i++) {
	      		fileHashCodeStringBuilder.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
	          }
	          return fileHashCodeStringBuilder.toString();
	  }
	  
	  private String getFileNameAfterEscaping(String fileName){
		  StringUtil util = new StringUtil(fileName);
		  String strFileName = util.replace("\\u", "\\\\u");
		  return strFileName;
	  }
	  
	  /**
		 * 
		 * @param data
		 * @return wrapper holding the uploaded file's name and content
		 * @throws GTPException
		 */
		protected FileItemWrapper getUploadedFileItem(RunData data) throws GTPException
		{
			// Under E2EE, the encrypted item "uploadFile" is decrypted into memory; otherwise the
			// raw bytes of item "file" are used. Any failure, including a missing item, is logged
			// and rethrown as GTPException. upload and each duplicate check call this separately,
			// so the file is read, and decrypted under E2EE, once per call.
			FileItemWrapper fileItemWraper = new FileItemWrapper();
			FileItem fileItem = null;
			try{
				//If file E2EE encrypted is enabled, then decrypt the file after it being uploaded from client
				if (Crypto.isFileE2EEEnabled())
				{
					/*
					 * In this method isFileE2EEEnabled is called multiple times, if at all any problem arises one needs to handle the same
					 */
					//Get the parameter values which will be the key values for the decryption engine
					buildAppletParams(data);

					//Get the encrypted file
					fileItem = data.getParameters().getFileItem("uploadFile");
					//Get the Input Stream for the file so that decryption engine can decrypt the same
					InputStream fileItemInputStream = fileItem.getInputStream();
					// The finally clause closes the encrypted input stream even when decryption
					// throws.
					try {
					//Get the output stream to write the decrypted file data out
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					//Get the handle to output stream
					BufferedOutputStream outputStreamIsprint = new BufferedOutputStream(outputStream);

					/*
					 *  At this point we will have all the FileItem - uploadedFile, the Crypto parameters used for decryption and an output stream
					   to which we will write the decrypted values from decryption engine
					 */
					//Decrypt the file and write the same to output
					Crypto.decryptFile(data,
							new BufferedInputStream(fileItemInputStream), // Input stream encryption
							outputStreamIsprint);

					//Get the decrypted file data as byte array
					byte[] bufferFile = outputStream.toByteArray();
					//Get and set the file name and data to a file item wrapper
					fileItemWraper.setName(fileItem.getName());
					fileItemWraper.setContent(bufferFile);

					//Close all streams which were used at one point of time
					outputStream.close();
					outputStreamIsprint.close();
					} finally {
						fileItemInputStream.close();
					}
				}
				else
				{
					//If file E2EE is not enabled, then obtain the file uploaded and set the data to a file item wrapper
					fileItem = data.getParameters().getFileItem("file");
					//Set the file name and data to a file item wrapper
					fileItemWraper.setName(fileItem.getName());
					// FileItem.get() returns the whole upload as one byte array.
					fileItemWraper.setContent(fileItem.get());
				}

			}catch(Exception e){
				LOG.error("Exception thrown while getting the uploaded file from the HTTPRequest. The value for isFileE2EEEnabled is "
						+Crypto.isFileE2EEEnabled() +" and the fileItem = "+ fileItem,e);
				throw new GTPException(data, "Exception thrown while getting the uploaded file from the HTTPRequest.", e);
			}
			return fileItemWraper;
		}
		
		
		/**
		 * Builds the success reply from the saved attachment after saveIntoDB; file_size is the
		 * stored byte length, and type stays empty for news attachments because only Attachment
		 * carries a type. upload calls this only on its E2EE path.
		 */
		private void setUploadSuccessResponse(RunData data, BulkObject attachmentbulk) throws JSONException,IOException
		{
			String saved_file_name = "";
	        long file_size = 0L;
	        String type = "";
	        int att_id;
	        if(attachmentbulk instanceof NewsAttachment){
	        	att_id = ((NewsAttachment)attachmentbulk).getAttachment_id().getValue();
	        	saved_file_name  = ((NewsAttachment)attachmentbulk).getFile_name().getValue();
	        	file_size = ((NewsAttachment)attachmentbulk).getFile_attachment().getValue().length;
	        }else{
	        	att_id = ((Attachment)attachmentbulk).getAttachment_id().getValue();
	        	saved_file_name  = ((Attachment)attachmentbulk).getFile_name().getValue();
	        	file_size = ((Attachment)attachmentbulk).getFile_attachment().getValue().length;
	        	type =  ((Attachment)attachmentbulk).getType().getValue();
	        }
	        // Without E2EE the reply is single-quoted text inside a textarea; with E2EE it is
	        // plain JSON with size and id as strings.
	        boolean fileEncryptionEnabled = Crypto.isFileE2EEEnabled();
			if (!fileEncryptionEnabled)
			{
				StringBuilder response = new StringBuilder();
		        response.append(AjaxScreen.getHeader());
		        response.append("<textarea>");
		        response.append(new StringBuilder("{'status':'success',details: {name:'")
							.append(getFileNameAfterEscaping(saved_file_name))
							.append("',size:'")
				            .append(file_size)
				            .append("',file_name:'")
				            .append(getFileNameAfterEscaping(saved_file_name))
				            .append("',type:'")
				            .append(type)
				            .append("',id:'")
				            .append(att_id)
				            .append("'}}")
				            .toString());				
		        response.append("</textarea>");
		        response.append(AjaxScreen.getFooter());
		        data.getResponse().getOutputStream().print(response.toString());
		        data.declareDirectResponse();
			}
			else
			{
				JSONObject jsonObject = new JSONObject().put("status", "success").put("details", new JSONObject()
						.put("name", saved_file_name).put("size", String.valueOf(file_size))
						.put("file_name", saved_file_name).put("type", type).put("id", String.valueOf(att_id)));
				data.getResponse().getOutputStream().print(jsonObject.toString());
				data.declareDirectResponse();
			}
		}
		
		/**
		 * Without E2EE, writes the message in double quotes inside a textarea as text/html and
		 * passes it to AjaxScreen.returnErrorMsg. With E2EE, the single-quoted text is parsed by
		 * org.json, which accepts single quotes and unquoted keys, and is written back out as
		 * JSON. A message containing an apostrophe ends the quoted value early and the parse
		 * throws JSONException.
		 */
		private void setUploadtFailureResponse(RunData data, String aMessage) throws JSONException,IOException
		{
			if (!Crypto.isFileE2EEEnabled())
			{
				StringBuilder response = new StringBuilder(AjaxScreen
					         .getHeader());
				response.append("<textarea>");
				response.append(new StringBuilder("{'status':'failure',details: {message:\"").append(aMessage).append("\"}}").toString());
				response.append("</textarea>");
				response.append(AjaxScreen.getFooter());
				data.getResponse().setContentType("text/html");
				data.getResponse().getOutputStream().print(response.toString());
			    data.declareDirectResponse();
				AjaxScreen.returnErrorMsg(data, aMessage);
			}
			else
			{
				StringBuilder response = new StringBuilder();
				response.append(new StringBuilder("{'status':'failure',details: {message:'").append(aMessage).append("'}}").toString());
				JSONObject jsonObject = new JSONObject(response.toString());
				data.getResponse().getOutputStream().print(jsonObject.toString());
				data.declareDirectResponse();
			}
			
		}
		
	  public void upload(RunData data) throws Exception
	  {
	    ParameterParser params = data.getParameters();
	    // The content comes from the wrapper (decrypted under E2EE), while the raw FileItem under
	    // the same parameter name supplies the client's file name and the size shown in the
	    // non-E2EE reply.
	    FileItemWrapper fileItemWraper = getUploadedFileItem(data);
	    FileItem file = params.getFileItem(Crypto.isFileE2EEEnabled() ? "uploadFile" : "file");
	    String dms_id = "";
	    int companyId = ((GTPUser) data.getUser()).getCompanyId();

    	// Removes path and only keeps the filename
		String[] splitArray = file.getName().split("[\\\\/]");
		String file_name = splitArray[splitArray.length - 1]; 

	    DMSAttachmentService dmsService = (DMSAttachmentService)
				TurbineServices.getInstance().getService("DMSAttachmentService");

	    // One timestamp serves as the upload date for both attachment kinds.
	    Timestamp time = new Timestamp(System.currentTimeMillis());
	    Object o ;
	    if("news".equalsIgnoreCase(params.get(ATTACHMENT_TYPE_PARAM))){
	    	NewsAttachment attachment = new NewsAttachment();
	    	// att_item_id must parse as an integer. The title key uses the raw group value, so a
	    	// missing group gives the key "file_titlenull", while the Attachment branch uses
	    	// defaultString and gets "file_title".
	    	attachment.getItem_id().setValue(Integer.valueOf(Integer.parseInt(params.get("att_item_id"))));
	    	attachment.getTitle().setValue(params.get(FILE_TITLE_PARAM+params.get(ATTACHMENT_GROUP_PARAM)));
	    	attachment.getFile_name().setValue(file_name);
	    	attachment.setFile_attachment(new BinaryField(fileItemWraper.getContent()));
	    	attachment.getStatus().setValue("01");
	    	attachment.setUpload_date(new TimeField(time));
	    	// For news, the DMS id is built from the abbreviated name of the user's own company.
	    	if(dmsService.isDMSEnabled()) {

	    		// Prepare the document id
	    		GTPCompany company = GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId());
	    		dms_id = dmsService.getDmsId(company.getAbbv_name());
	    		attachment.getDms_id().setValue(dms_id);
	    	}
	    	o = attachment;
	    }else{
	    	Attachment attachment = new Attachment();

	    	// Prepare the document id
	    	if(dmsService.isDMSEnabled()) {
	    		attachment.getCompany_id().setValue(Integer.valueOf(((GTPUser) data.getUser()).getCompanyId()));
	    		if (!GTPSecurity.isBank(data)) {
	    			GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId());
	    			GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
	    			dms_id = dmsService.getDmsId(ownerCompany.getAbbv_name());
	    		}else{
	    			GTPCompany company = GTPSecurity.getCompany(attachment.getCompany_id().getValue().intValue());
	    			dms_id = dmsService.getDmsId(company.getAbbv_name());
	    		}
	    		attachment.getDms_id().setValue(dms_id);
	    	}

	    	// Reference and transaction ids come straight from the att_ref_id and att_tnx_id
	    	// parameters.
	    	attachment.setRef_id(new ReferenceIdField(params.get("att_ref_id")));
	    	attachment.setTnx_id(new TransactionIdField(params.get("att_tnx_id")));
	    	attachment.getTitle().setValue(params.get(FILE_TITLE_PARAM+StringUtils.defaultString(params.get(ATTACHMENT_GROUP_PARAM))));			
	    	attachment.getBrch_code().setValue("00001");
	    	attachment.setCompany_id(new IdField(companyId));
	    	String group = params.get(ATTACHMENT_GROUP_PARAM);
	    	// Type rules in order: group "other" with a reference id containing "EL" gives "08".
	    	// Any other non-empty group except "invoice" and "purchaseorder" gives "06". Otherwise
	    	// a non-bank user gives "01" and a bank user "02". Example: group "invoice" uploaded
	    	// by a bank user gives "02", and group "other" with ref "LC123" gives "06".
	    	if(group != null && group.equalsIgnoreCase("other")  
	    			&& attachment.getRef_id().getValue() != null   
	    			&& attachment.getRef_id().getValue().contains("EL")){
	    		attachment.getType().setValue("08");
	    	}else if(group != null && !"".equals(group) && !group.equals("invoice") && !group.equals("purchaseorder")){
	    		attachment.getType().setValue("06");				
	    	}else if(!GTPSecurity.isBank(data)){
	    		attachment.getType().setValue("01");				
	    	}else{
	    		attachment.getType().setValue("02");				
	    	}
	    	// The file_name parameter for the group overrides the uploaded name; only an exactly
	    	// empty value falls back to the name taken from the upload path.
	    	if(!"".equals(params.get(FILE_NAME_PARAM+StringUtils.defaultString(params.get(ATTACHMENT_GROUP_PARAM))))){
	    		attachment.getFile_name().setValue(params.get(FILE_NAME_PARAM+StringUtils.defaultString(params.get(ATTACHMENT_GROUP_PARAM))));
	    	}else{
	    		attachment.getFile_name().setValue(file_name);
	    	}
	    	attachment.setFile_attachment(new BinaryField(fileItemWraper.getContent()));
	    	attachment.getStatus().setValue("01");
	    	attachment.setUpload_date(new TimeField(time));	    	
	    	o = attachment;
	    }
	    try
	    {
	  	 // The duplicate check and the save share one transaction, so a detected duplicate rolls
	  	 // back without saving.
	  	 PoolBrokerService.beginTransaction();
	  	 // validation_type must be present: a null makes equals throw, which the generic handler
	  	 // turns into the generic message. MD5 takes precedence over the bulk check, and the bulk
	  	 // check receives the fileType and entity parameters.
	  	 if(params.get("validation_type").equals(VALIDATION_TYPE_MD5)){
	  		 validateDuplicateFileCheck(data);
	  	 }else if(params.get(ATTACHMENT_TYPE_PARAM).equals(BULK_FILE_UPLOAD_TYPE)){
	  		 validateDuplicateFileCheck(data,params.get("fileType"),params.get("entity"));
	  	 }
	  	((BulkObject)o).saveIntoDB();
	     PoolBrokerService.commitTransaction();
	    }
		catch (GTPException e)
		{
			// Duplicate checks wrap every failure in GTPException, so this handler also catches
			// SQL errors. The flags decide the message and are cleared here so a later request
			// does not reuse them.
			PoolBrokerService.rollbackTransaction();
			Object[] args = {""};
			String aMessage = "";
			if(bulkFileExists)
			{
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), 
						"ERROR_UPLOAD_BULK_FILE_UPLOAD"), args);
				bulkFileExists = false;
			}
			else if(genericFileUploadExists)
			{
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),
						"ERROR_SIMILAR_FILE_UPLOAD_GENERIC_MSG"), args);
				genericFileUploadExists = false;
			}
			else
			{
				aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),
						"ERROR_UPLOAD_GENERIC_MSG"), args);
			}
			setUploadtFailureResponse(data, aMessage);
			return;
		}
		catch (Exception e)
		{
			// Any non-GTPException failure gets the generic message, and the duplicate flags are
			// left as they are.
			PoolBrokerService.rollbackTransaction();
			Object[] args = {""};
			String aMessage = MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), 
					"ERROR_UPLOAD_GENERIC_MSG"), args);
			setUploadtFailureResponse(data, aMessage);
			return;
		}
		// Values are read from the saved object after commit; att_id is whatever saveIntoDB left
		// in the attachment id field.
		file_name = "";
		String type = "";
		String title = "";
		Integer att_id;
		if("news".equalsIgnoreCase(params.get(ATTACHMENT_TYPE_PARAM))){
			att_id = ((NewsAttachment)o).getAttachment_id().getValue();
			file_name = ((NewsAttachment)o).getFile_name().getValue();
			title = ((NewsAttachment)o).getTitle().getValue();
		}else{
			att_id = ((Attachment)o).getAttachment_id().getValue();
			file_name = ((Attachment)o).getFile_name().getValue();
			type = ((Attachment)o).getType().getValue();
			title = ((Attachment)o).getTitle().getValue();
		}	
		// The reply name is recomputed from the client path rather than the stored file_name, and
		// apostrophes are removed because the reply wraps values in single quotes, so "O'Neil.pdf"
		// becomes "ONeil.pdf".
		splitArray = file.getName().split("[\\\\/]");
		String temp_file_name = splitArray[splitArray.length - 1];
		if(temp_file_name.contains("'")){
			temp_file_name = temp_file_name.replace("'", "");
		}

		// the REST API's upload (DocumentService) reads the saved file's id from the api_response temp
		if ("openAPI".equals(params.get("channel")) || "restAPI".equals(params.get("channel"))) {
			data.getTemplateInfo().setTemp("api_response", new DocumentUpload().docId(String.valueOf(att_id)));
			return;
		}
		// In the non-E2EE reply the name is HTML-encoded and then backslash-escaped, file_name is
		// only HTML-encoded, and the title is HTML-encoded twice.
		boolean fileEncryptionEnabled = Crypto.isFileE2EEEnabled();
		if(!fileEncryptionEnabled)
		{
			StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
			response.append("<textarea>");
			response.append(new StringBuilder("{'status':'success',details: {name:'")
					.append(getFileNameAfterEscaping(SecurityUtils.encodeHTML(temp_file_name)))
					.append("',size:'")
					.append(file.getSize())
					.append("',file_name:'")
					.append(SecurityUtils.encodeHTML(temp_file_name))
					.append("',type:'")
					.append(type)
					.append("',id:'")
					.append(String.valueOf(att_id))
					.append("',title:'").append(SecurityUtils.encodeHTML(SecurityUtils.encodeHTML(title)))
					.append("'}}")
					.toString());
			data.getResponse().setContentType("text/html");
			response.append("</textarea>");
			response.append(AjaxScreen.getFooter());
			data.getResponse().getOutputStream().print(response.toString());
			data.declareDirectResponse();
		}
		else
		{
			setUploadSuccessResponse(data, (BulkObject) o);
		}
	}
	  
	
		/**
		 * Fetches every hash stored as 'fileHashCode' for transactions of the user's company input
		 * in the last 12 hours and compares each with the MD5 of the current upload. A match sets
		 * genericFileUploadExists and throws, and every error is rewrapped as GTPException so
		 * upload's GTPException handler picks the message.
		 */
		private void validateDuplicateFileCheck(RunData data)
				throws GTPException {
			GTPUser user = (GTPUser)data.getUser();
			Connection connection = null;
			PreparedStatement st = null;
			ResultSet rset = null;
			Calendar calendar = Calendar.getInstance();
			Calendar compareToCalendar = Calendar.getInstance();
			// Calendar.HOUR with -12 moves back twelve hours, so a check at 15:00 covers 03:00 to
			// 15:00 inclusive through BETWEEN.
			compareToCalendar.add(Calendar.HOUR, -12);
			FileItemWrapper fileItemWraper = getUploadedFileItem(data);
			String uploadFileHashCode;
			String query;
			try{
			uploadFileHashCode= getFileHashCode(fileItemWraper,VALIDATION_TYPE_MD5);
			PoolBrokerService.getDBAdapter();
			connection = PoolBrokerService.getConnection();
			query="SELECT STRING_VALUE FROM GTP_PRODUCT_OBJECTDATA_TNX WHERE NAME = 'fileHashCode' AND REF_ID IN ( SELECT REF_ID FROM GTP_PRODUCT_SE_TNX WHERE COMPANY_ID = ? AND INP_DTTM BETWEEN ? AND ? )";
			st = connection.prepareStatement(query);
			st.setInt(1, user.getCompanyId());
			st.setTimestamp(2, new Timestamp(compareToCalendar.getTimeInMillis()));
			st.setTimestamp(3, new Timestamp(calendar.getTimeInMillis()));
			rset = st.executeQuery();
			String resultSetHashCode;
			List existingFileHashCodes = new ArrayList();
			while (rset.next()) {
				resultSetHashCode = rset.getString(1);
				existingFileHashCodes.add(resultSetHashCode);
			}
			rset.close();
			st.close();
			st = null;
			for (Iterator i = existingFileHashCodes.iterator(); i.hasNext();) {
				if (i.next().equals(uploadFileHashCode)) {
					genericFileUploadExists = true;
					throw new GTPException("Same file has been Uploaded within 12 hours previous upload");
				}
			}
			}catch (GTPException sqle){
		  		throw new GTPException(null, "ReferenceIdGenerator", sqle);
			}catch (SQLException sqle){
		  		throw new GTPException(null, "ReferenceIdGenerator", sqle);
			}catch (Exception exception){
		  		throw new GTPException(null, "ReferenceIdGenerator", exception);
			}finally {
				// Resources are closed in finally whether the query, the comparison or the hashing
				// failed.
				Utils.closeResources(connection, st, rset);
		  	}
		}
		
		/**
		 * Runs only when the duplicate flag is exactly "Y": the company's checkDuplicateFile when
		 * no entity is given, otherwise the entity's check_duplicate_file field, with a null value
		 * in either case counting as "N". Reading and hashing the file happen before the try, so
		 * their exceptions propagate unwrapped.
		 */
		private void validateDuplicateFileCheck(RunData data,String bulkFileType, String entityAbbvName)
				throws GTPException,NoSuchAlgorithmException{
			GTPUser user = (GTPUser)data.getUser();
			GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
			FileItemWrapper fileItemWraper = getUploadedFileItem(data);
			String uploadFileHashCode = getFileHashCode(fileItemWraper, VALIDATION_TYPE_MD5);
			Connection connection = null;
			PreparedStatement pstmt = null;
			ResultSet rset = null;
			Calendar calendar = Calendar.getInstance();
			Calendar compareToCalendar = Calendar.getInstance();
			compareToCalendar.add(Calendar.HOUR, -12);
			List bindVarList = new ArrayList();
			try{
				//Obtain the isDuplicate check flag from Entity or Company to proceed or skip.
				String isDuplicateCheckNeeded = null;
				if (StringUtils.isEmpty(entityAbbvName))
				{
					isDuplicateCheckNeeded = company.getCheckDuplicateFile() == null ? "N" : company.getCheckDuplicateFile();
				}
				else
				{
					Entity entity = Entity.retrieveFromAbbvName(entityAbbvName, company.getIdAsString());		
					isDuplicateCheckNeeded = entity.getObjectData().getField(CHECK_DUPLICATE_FILE) == null ? "N" :
						entity.getObjectData().getField(CHECK_DUPLICATE_FILE).getStringValue();
				}
				
				if(isDuplicateCheckNeeded.equals("Y"))
				{
					//Get the connection from Pool broker
					connection = PoolBrokerService.getConnection();
					StringBuilder queryBuffer = new StringBuilder(SQL_SELECT_GTP_PRODUCT_OBJECT_DATA_TNX);
					//Build prepared statement
					pstmt = connection.prepareStatement(queryBuffer.toString());
					// Bind values follow the placeholder order of the query: hash row name,
					// company id, window start, window end and sub product code "BKUPL".
					bindVarList.add(FILE_HASH_CODE);
					bindVarList.add(Integer.valueOf (user.getCompanyId()));
					bindVarList.add(new Timestamp(compareToCalendar.getTimeInMillis()));
					bindVarList.add(new Timestamp(calendar.getTimeInMillis()));
					bindVarList.add("BKUPL");
					Utils.bindValueToPreparedStatement(pstmt, bindVarList);
					List existingFileHashCodes = new ArrayList();
					rset = pstmt.executeQuery();
					while (rset.next()) {
						String resultSetHashCode = rset.getString(1);
						existingFileHashCodes.add(resultSetHashCode);
					}
					rset.close();
					pstmt.close();
					pstmt = null;
					// A list membership test compares the stored strings with equals; a match sets
					// bulkFileExists before throwing, so upload reports the bulk duplicate
					// message.
					if(existingFileHashCodes.contains(uploadFileHashCode))
					{
						bulkFileExists = true;
						throw new GTPException("Same bulk file has been Uploaded within 12 hours previous upload");
					}
				}
			}
		
			catch (GTPException sqle){
		  		throw new GTPException(null, "Duplicate Check for Bulk file Upload", sqle);
			}catch (SQLException sqle){
		  		throw new GTPException(null, "Duplicate Check for Bulk file Upload", sqle);
			}catch (Exception exception){
		  		throw new GTPException(null, "Duplicate Check for Bulk file Upload", exception);
			}finally {
				Utils.closeResources(connection, pstmt, rset);
		  	}
		}
		

}
