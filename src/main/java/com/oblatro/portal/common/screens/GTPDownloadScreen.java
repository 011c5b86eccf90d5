/*
 * Streams an attachment's bytes back as an HTTP file download once the current user passes the
 * access rule for it. doBuild sends news attachments to downloadNewsAttachment. Any other
 * attachment is loaded either through GTPOutputDownloadScreen, when operation is DOWNLOAD and
 * chosen by type_code, or from the database by attachmentid. The attachment's type code then picks
 * the rule: no check, login only, product and entity permissions, company ownership, or refusal.
 * An allowed attachment is either left in the "Attachment" template temp for the openAPI channel
 * or written straight to the response, and the screen returns null.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.admin.news.common.NewsAttachment;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPDownloadScreen extends Screen 
{

	private static final Logger LOG = LoggerFactory.getLogger(GTPDownloadScreen.class);
	
	/**
	 * Resource key, not a charset: its value, read through JetspeedResources, names the charset
	 * used to encode the download file name.
	 */
	private static final String ENCODING = "default.charset";
	
	/**
	 * A value of "news", in any case, routes the request to downloadNewsAttachment and past every
	 * type-code check below.
	 */
	private static final String ATTACHMENT_TYPE_PARAM = "attachment_type";
	/**
	 * to build the GTPDownloadScreen screen
	 */
	public ConcreteElement doBuild(RunData data) throws Exception {

		// Several exit branches below stop, print and release this profiler under the same
		// "GTPDownloadScreen" name.
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPDownloadScreen");
		
		// Attachment ID
		String attachmentid = data.getParameters().getString("attachmentid");

		String operation = data.getParameters().getString("operation");
		String output_id = data.getParameters().getString("outputid");
		String ref_id = data.getParameters().getString("ref_id");
		String tnx_id = data.getParameters().getString("tnx_id");
		String type_code = data.getParameters().getString("type_code");
		String error_code = data.getParameters().getString("error_code");
		String file_name = data.getParameters().getString("file_name");
		
		String attachment_type = data.getParameters().getString(ATTACHMENT_TYPE_PARAM);
		// News attachments need only a logged-in user; no product or company check applies to
		// them.
		if("news".equalsIgnoreCase(attachment_type)){
			if (!data.getUser().hasLoggedIn()) {
				return new GTPException(data, "User is not logged in. He can't download an attachment." ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
			return downloadNewsAttachment(data);
		}

		// Each loading branch replaces or fills this object; the non-DOWNLOAD branch fills this
		// very instance from the database.
		Attachment tmpAttachment = new Attachment();

		if ("DOWNLOAD".equalsIgnoreCase(operation)){
			
			// Ref and tnx ids are copied from the request onto the attachment because the product
			// check further down reads them from the attachment, not from the request.
			if("16".equalsIgnoreCase(type_code)){
				GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
				tmpAttachment = outputDownloadScreen.flushNarrativeData(data, ref_id, tnx_id,type_code, error_code);
				tmpAttachment.getRef_id().setValue(ref_id);
				tmpAttachment.getTnx_id().setValue(tnx_id);
			}else if("4".equalsIgnoreCase(type_code)){
				GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
				tmpAttachment = outputDownloadScreen.getInvoiceAttachmentData(data, attachmentid);
				tmpAttachment.getRef_id().setValue(ref_id);
				tmpAttachment.getTnx_id().setValue(tnx_id);
			}else{
				// Any type_code other than "16" or "4" loads the attachment by outputid.
				GTPOutputDownloadScreen outputDownloadScreen = new GTPOutputDownloadScreen();
				tmpAttachment = outputDownloadScreen.flushAttachmentData(data, output_id);
			}
			
			// This overrides the loaded type code: "03" only for type_code "4" asked for by a
			// customer, otherwise "07", which sends the download through the product-permission
			// branch.
			if("4".equalsIgnoreCase(type_code) && GTPSecurity.isCustomer(data))
			{
				tmpAttachment.getType().setValue("03");
			}
			else
				tmpAttachment.getType().setValue("07");
		
			// The request's file_name is only a fallback, used when the loaded attachment has no
			// name of its own.
			if(StringUtils.isNotEmpty(file_name) && StringUtils.isEmpty(tmpAttachment.getFile_name().getStringValue())){
				tmpAttachment.getFile_name().setValue(file_name);
			}
		}
		else
		{
			// Other operations look the attachment up by attachment_id and then fetch its content
			// as a second step.
			BulkReference tmpReference = new BulkReference("attachment_id",attachmentid);
			tmpAttachment.retrieveFromDB(new BulkReferencesSet().add(tmpReference));
			tmpAttachment.retrieveAttachmentData();
		}
		
		// No content means a null result with no headers or body written.
		if (tmpAttachment.getFile_attachment().isNull()) {
			profiler.stop(this.getClass(), "GTPDownloadScreen");
			profiler.print(this.getClass(), "GTPDownloadScreen", "GTP Download");
			profiler.release(this.getClass(), "GTPDownloadScreen");

			return null;
		}

		// Type code "04" needs only a logged-in user.
		if ("04".equals(tmpAttachment.getType().getValue())) 
		{
			if (!data.getUser().hasLoggedIn()) {
				profiler.stop(this.getClass(), "GTPDownloadScreen");
				profiler.print(this.getClass(), "GTPDownloadScreen", "GTP Download");
				profiler.release(this.getClass(), "GTPDownloadScreen");
				return new GTPException(data, "User is not logged. He can't download a private news attachment." ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			} 
		} else if("03".equals(tmpAttachment.getType().getValue())) {
			// no access check for this attachment type
		} else if("01".equals(tmpAttachment.getType().getValue())
				|| "02".equals(tmpAttachment.getType().getValue())
				|| "07".equals(tmpAttachment.getType().getValue())
				|| "08".equals(tmpAttachment.getType().getValue())) {
			if (!data.getUser().hasLoggedIn()) {
				profiler.stop(this.getClass(), "GTPDownloadScreen");
				profiler.print(this.getClass(), "GTPDownloadScreen", "GTP Download");
				profiler.release(this.getClass(), "GTPDownloadScreen");
				return new GTPException(data, "User is not logged in. He can't download an attachment." ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			} 
			else 
			{
				// For codes 01, 02, 07 and 08 the product check runs only when ref_id is longer
				// than two characters; ProductFactory derives the product code from that
				// reference.
				String reference = tmpAttachment.getRef_id().getValue();
				TransactionProductFile tnxFile = null;
				boolean result = false;
				if(!StringUtils.isEmpty(reference)&& reference.length()>2)
				{
					String productCode = ProductFactory.getProductCode(reference);
					String attachmentTnxId = tmpAttachment.getTnx_id().getValue();
					
					// The product-context result is kept in isAttachmentAvailable and then
					// overwritten by isAttachmentAccesible, which also takes the attachment's
					// company id, the user and the transaction file's main bank name; only that
					// second value reaches the final result test.
					result = GTPSecurityCheck.checkProductContext(data,
							reference, productCode, attachmentTnxId, true);
					boolean isAttachmentAvailable = result;	
					tnxFile = ProductFactory.newTransactionProductFile(productCode);
					tnxFile.retrieveFileFromTnx(reference, attachmentTnxId);	
					
					
					GTPUser user = (GTPUser) data.getUser();
					ElementContainer root = new ElementContainer();
					String language = user.getLanguage();
					IdField companyId = tmpAttachment.getCompany_id();
					
					result = GTPSecurityCheck.isAttachmentAccesible(companyId,user,reference,isAttachmentAvailable,tnxFile.getMain_bank_abbv_name().getStringValue());
					
					// A null product code or tnx id ends with an audited UNAUTHORISED_ACTION
					// message.
					if(productCode == null || attachmentTnxId == null)
					{
						LOG.error("The user doesnot have access to file with reference " + reference);
						Audit.audit(data, "C");
						 String errorMessage = Localization.getGTPString(language,"UNAUTHORISED_ACTION");
						 return root.addElement(errorMessage);	    			
		    		
					}				
					
					
					// Check the user's permission on the product and sub-product of the file
					String productPermission = GTPSecurityCheck.getProductPermission(productCode, tnxFile.getSub_product_code().getValue(),  (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)));								
					
					// Permission is tried on the "global" group first, then on "company/entity"
					// when the file has an entity, e.g. company ABC and entity EU1 gives the group
					// "ABC/EU1".
					boolean hasPermission = false;
					hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), productPermission, "global");
						
					if(!hasPermission){
						if(StringUtils.isNotEmpty(tnxFile.getEntity().getValue())){									
							StringBuilder entityGroupName = new StringBuilder();
							entityGroupName.append(user.getCompany_abbv_name()).append('/').append(tnxFile.getEntity().getValue());
							hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), productPermission, entityGroupName.toString());	
						}
						
						// Failing both groups is logged, audited with "C" and answered with the
						// localized UNAUTHORISED_ACTION message.
						if(!hasPermission){
							LOG.error("The user doesnot have access to file with reference " + reference);
							Audit.audit(data, "C");
							String errorMessage = Localization.getGTPString(language,"UNAUTHORISED_ACTION");
							return root.addElement(errorMessage);	
						}
					}					
				}
				else if("DOWNLOAD".equalsIgnoreCase(operation) && StringUtils.isNotEmpty(error_code) && "01".equalsIgnoreCase(error_code)){
					result=true;
				}
				else
				{
					result=false;
				}
				if(!result){
					return new GTPException(data, "The attachment doesn't belong to you" ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
				}
				
				
			}
		}else if("06".equals(tmpAttachment.getType().getValue())){
			// Type code "06" needs a logged-in user whose company is linked to the attachment's
			// company.
			if (!data.getUser().hasLoggedIn()) {
				profiler.stop(this.getClass(), "GTPDownloadScreen");
				profiler.print(this.getClass(), "GTPDownloadScreen", "GTP Download");
				profiler.release(this.getClass(), "GTPDownloadScreen");
				return new GTPException(data, "User is not logged in. He can't download an attachment." ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
			GTPUser user = (GTPUser) data.getUser();
			IdField loggedCompanyId = new IdField(((GTPUser) data.getUser()).getCompanyId());
			GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name()); 		
			String userOwnerCompanyId = userCompany.getOwner_id().toString();
			GTPCompany attachmentCompany = GTPSecurity.getCompany(Integer.parseInt(tmpAttachment.getCompany_id().toString()));
			int attachmentCompanyOwnerId = attachmentCompany.getOwner_id();
			boolean isValid = false;
			if(LOG.isDebugEnabled()){
				LOG.debug("Checking the attachment's company's owner id with the Logged company id or the attachment's company id with the Logged company id ");
			}
			// Allowed when the attachment's company is the user's own company; or is the owner of
			// the user's company, provided the user is a bank user or the attachment's customer id
			// equals the user's company id; or is a company owned by the user's company.
			if(tmpAttachment.getCompany_id()!=null){
				if(tmpAttachment.getCompany_id().toString().equals(loggedCompanyId.toString())){
					isValid=true;
				}else if(tmpAttachment.getCompany_id().toString().equals(userOwnerCompanyId)){
					if(GTPSecurity.isBank(user) || StringUtils.equals(tmpAttachment.getCustomer_id().getStringValue(), userCompany.getIdAsString())){
						isValid=true;
					}else{
						isValid=false;
					}
				}else{
					if(GTPSecurity.getCompany(tmpAttachment.getCompany_id().getValue().intValue()).getOwner_id().toString().equals(loggedCompanyId.toString())){
						isValid=true;
					}
				}
			}else{
				// Here the attachment company's owner must be the user's company.
				if(attachmentCompanyOwnerId==userCompany.getIdAsInt()){
					isValid=true;
				}
			}
			if(!isValid){
				return new GTPException(data, "The attachment doesn't belong to you" ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
		}
		else
		{
			// Any other type code is refused.
			return new GTPException(data, "The attachment doesn't belong to you" ).toECS(DefaultResourceProvider.LANGUAGE,"N019_N");			
		}
		// the REST API's download (DocumentService.downloadFiles) reads the attachment from the "Attachment" temp
		if ("openAPI".equals(data.getParameters().getString("channel")))
		{
			data.getTemplateInfo().setTemp("Attachment", tmpAttachment);
			return null;
		}
		// The length comes from the same byte array written below, so header and body agree.
		data.getResponse().setContentLength(tmpAttachment.getFile_attachment().getValue().length);
		String mime_type = tmpAttachment.getMime_type().getValue();
		// A null or empty mime type falls back to generic binary.
		if (mime_type != null && mime_type.length() > 0) 
		{
			data.getResponse().setContentType(mime_type);
		} 
		else 
		{
			data.getResponse().setContentType("application/octet-stream");
		}
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		
		// Encode the file name depending on the browser
		String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
		String encoding = JetspeedResources.getString(ENCODING);
		
		String encodedFileName = null;
		// Browsers whose agent has none of MSIE, Opera or Trident get an encoded-word
		// "=?charset?B?base64?=", e.g. with UTF-8 "a.pdf" becomes "=?UTF-8?B?YS5wZGY=?="; the
		// others get URL encoding, where a space becomes "+".
		if (userAgent.indexOf("MSIE") == -1 && userAgent.indexOf("Opera") == -1  && userAgent.indexOf("Trident") == -1 )
		{
			encodedFileName = "=?" + encoding + "?B?"+ new String(Base64.encodeBase64(tmpAttachment.getFile_name().getStringValue().getBytes( encoding)), encoding) + "?=";
		} 
		else
		{
			encodedFileName =  URLEncoder.encode(tmpAttachment.getFile_name().getStringValue(), encoding);
		}
		
		data.getResponse().setHeader("Content-disposition", "attachment; filename=\"" + encodedFileName + "\"");
	
		ServletOutputStream out = data.getResponse().getOutputStream();
		out.write(tmpAttachment.getFile_attachment().getValue());
		// Marks the response as written directly, so Turbine renders no page around the returned
		// null.
		data.declareDirectResponse();
		profiler.stop(this.getClass(), "GTPDownloadScreen");
		profiler.print(this.getClass(), "GTPDownloadScreen", "GTP Download Screen ");
		profiler.release(this.getClass(), "GTPDownloadScreen");
		return null;
	}

	/**
	 * Loads the news attachment by its numeric attachmentid, where a missing or non-numeric id
	 * throws NumberFormatException, then writes it with the same headers and file-name encoding as
	 * doBuild, without profiling or the openAPI handoff.
	 */
	private ConcreteElement downloadNewsAttachment(RunData data) throws Exception{
		String attachmentId = data.getParameters().getString("attachmentid");
		
		NewsAttachment newsAttachment = new NewsAttachment();
		newsAttachment.retreiveAttachmentFromId(new IdField(new Integer(attachmentId)));
		newsAttachment.retrieveAttachmentData();
		
		data.getResponse().setContentLength(newsAttachment.getFile_attachment().getValue().length);
		String mime_type = newsAttachment.getMime_type().getValue();
		if (mime_type != null && mime_type.length() > 0) 
		{
			data.getResponse().setContentType(mime_type);
		} 
		else 
		{
			data.getResponse().setContentType("application/octet-stream");
		}
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		
		// Encode the file name depending on the browser
		String userAgent = StringUtils.defaultString(data.getRequest().getHeader("User-Agent"));
		String encoding = JetspeedResources.getString(ENCODING);
		
		String encodedFileName = null;
		
		if (userAgent.indexOf("MSIE") == -1 && userAgent.indexOf("Opera") == -1  && userAgent.indexOf("Trident") == -1 )
		{
			encodedFileName = "=?" + encoding + "?B?"+ new String(Base64.encodeBase64(newsAttachment.getFile_name().getStringValue().getBytes( encoding)), encoding) + "?=";
		} 
		else
		{
			encodedFileName =  URLEncoder.encode(newsAttachment.getFile_name().getStringValue(), encoding);
		}
		
		data.getResponse().setHeader("Content-disposition", "attachment; filename=\"" + encodedFileName + "\"");
	
		ServletOutputStream out = data.getResponse().getOutputStream();
		out.write(newsAttachment.getFile_attachment().getValue());
		data.declareDirectResponse();
		
		return null;
	}
}
