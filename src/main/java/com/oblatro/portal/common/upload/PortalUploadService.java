/*
 * Parses multipart uploads for the portal on top of Turbine's upload service and runs checks
 * around the parse. init loads up to three extension allow-lists from configuration before the
 * base service initialises. parseRequest first rejects requests that are not multipart or are too
 * large. It then walks the parsed items: form fields go into the ParameterParser as strings, and
 * file parts are extension-checked, appended, then checked for executable content, emptiness and
 * antivirus results. Each failing check throws TurbineException, and several first set a Boolean
 * session attribute under one of the key constants declared below.
 */
package com.oblatro.portal.common.upload;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.antivirus.AntivirusBrokerService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.upload.TurbineUploadService;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortalUploadService extends TurbineUploadService 
{
	/**
	 * Reference to the logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(PortalUploadService.class);
	/**
	 * Session attribute keys, each set to Boolean true just before the matching check throws;
	 * validateFileExtensions writes the fileExtensionNotAllowed text as a literal rather than
	 * through FILE_EXTENSION_NOT_ALLOWED, so renaming the constant does not change those keys.
	 */
	protected static final String MAX_FILE_UPLOAD_LIMIT = "maxFileUploadLimit";
	protected static final String FILE_EXTENSION_NOT_ALLOWED = "fileExtensionNotAllowed";
	protected static final String FILE_TYPE_NO_EXTENSION = "fileNoExtensionNotAllowed";
	protected static final String EXECUTABLE_FILE_CONTENT = "executableFileContent";
	protected static final String ANTIVIRUS_CHECK_FAILED = "maliciousFileContent";
	protected static final String USER_ALLOCATED_LIMIT_EXCEDED = "userAllocatedLimitExceded";
	protected static final String SYSTEM_ALLOCATED_FILE_LIMIT_EXCEDED = "systemAllocatedFileLimitExceded";
	protected static final String FILE_EMPTY = "emptyFile";


	/**
	 * Messages carried by the TurbineException that each check throws.
	 */
	protected static final String STRING_MESSAGE_SIZE_EXCEEDS_RANGE = 
		"the request was rejected because it's size exceeds allowed range";
	protected static final String STRING_MESSAGE_SIZE_EXCEEDED_USER_COMPANY = 
		"the request was rejected because it's size exceeds allocated file size for the user's company";

	protected static final String SIZE_IS_UNKNOWN_MESSAGE = "the request was rejected because it's size is unknown";
	protected static final String EXCEPTION_MESSAGE_STRING = "the request doesn't contain a multipart/form-data stream";
	
	protected static final String EXECUTABLE_CONTENT_MSG_STRING = "the request was rejected because it has executable content.";
	protected static final String ANTIVIRUS_CHECK_FAILED_MSG_STRING = "the request was rejected because it has malicious content.";
	
	/**
	 * Configuration keys for the three extension allow-lists read in init.
	 */
	protected static final String FILEEXTENSION_AVAILABLE="extensions.allowed";
	protected static final String BULK_AND_BENEFICIARY_FILEEXTENSION_AVAILABLE="bulk.and.beneficiary.extensions.allowed";
	protected static final String IMGEXTENSION_AVAILABLE="img.extensions.allowed";
	/** Length of Attachment.file_name. */
	protected static final int MAX_FILE_NAME_LENGTH = 255;
	protected static final String EMPTY_FILE_MSG_STRING = "the request was rejected beacuse the file size is zero.";
	
	/**
	 * Allowed extensions, null when the configured list is missing or empty; the bulk list serves
	 * three attachment types and the image list serves the logofile field.
	 */
	protected List availableExt;
	protected List availableImgExt;
	protected List bulkavailableExt;
	
	public void init ()
	throws InitializationException
	{
		// Each list is stored only when present and non-empty, otherwise null, and a null list
		// makes parseRequest skip extension checks for the files that would use it.
		Configuration conf = getConfiguration();
		if(conf.getList(FILEEXTENSION_AVAILABLE)!=null && !conf.getList(FILEEXTENSION_AVAILABLE).isEmpty())
			availableExt = conf.getList(FILEEXTENSION_AVAILABLE);
		else
			availableExt = null;	
		if(conf.getList(BULK_AND_BENEFICIARY_FILEEXTENSION_AVAILABLE)!=null && !conf.getList(BULK_AND_BENEFICIARY_FILEEXTENSION_AVAILABLE).isEmpty())
			bulkavailableExt = conf.getList(BULK_AND_BENEFICIARY_FILEEXTENSION_AVAILABLE);
		else
			bulkavailableExt = null;	
		if(conf.getList(IMGEXTENSION_AVAILABLE)!=null && !conf.getList(IMGEXTENSION_AVAILABLE).isEmpty())
			availableImgExt = conf.getList(IMGEXTENSION_AVAILABLE);
		else
			availableImgExt = null;	
		super.init();
	}

	/**
	 * Parses a multipart request into params, appending form field values as strings and file
	 * parts as FileItems under their field names.
	 */
	public void parseRequest(HttpServletRequest req, ParameterParser params, String path)
	throws TurbineException
	{
		// sanity checks to avoid unnessary work.
		performContentTypeValidations(req);
		// Content-Length covers the whole request body, form fields included, so this size check
		// runs once per request rather than per file.
		performRequestSizeValidations(req, req.getContentLength());

		try
		{
			// Make the parameters.
			// Threshold, maximum size and repository are the ones the service was initialised with.
			List fileList = fileUpload.parseRequest(req);

			if(fileList == null)
			{
				// A null list ends parsing with nothing added to params.
				return;
			}

			//for all the fields, add them to the parameters if they
			//are form fields and as FileItems if they are not.
			//Also, sanity-check them.
			Iterator it = fileList.iterator();
			while (it.hasNext())
			{
				FileItem fi = (FileItem) it.next();

				String fieldName = fi.getFieldName();
				
				// This reads whatever params already holds, including a file_name form field
				// appended by an earlier iteration; a file_name field sent after the file part is
				// not yet there.
				String file_name = params.getString("file_name");
				
				if (fi.isFormField())
				{
					if (LOG.isDebugEnabled()) 
					{
						LOG.debug("Found an simple form field: " + fieldName + ", adding value " + fi.getString());
					}
						String value = null;
						try
						{
							// Decoded with the parser's character encoding; an unsupported
							// encoding falls back to the no-argument getString.
							value =  fi.getString(params.getCharacterEncoding());
						}
						catch (UnsupportedEncodingException e)
						{
							LOG.error(params.getCharacterEncoding() +" encoding is not supported."
									+ "Used the default when reading form data.");
							value = fi.getString();
						}
						params.append(fieldName, value);
				}
				else
				{
					String fileName = fi.getName();

					long fileSize = fi.getSize();
					byte[] fileContent = fi.get();
					List errorMsgExtList = null;
					
					// The logofile field is checked against the image list; every other file field
					// uses the list chosen by attachment-type.
					if(fieldName.equals("logofile"))
						{
							errorMsgExtList = availableImgExt;
						}
					else
						{
							errorMsgExtList = getExtensionListBasedOnAttachmentType(params);
						}

					// Extension validation runs before the item is appended, while the content
					// checks below run after it, so a file that fails them is already in params
					// when the exception is thrown.
					if(errorMsgExtList!=null)
					{
						validateFileExtensions(req, errorMsgExtList,fileName,file_name); 
					}
					
					if (LOG.isDebugEnabled()) {
							LOG.debug("Found an uploaded file: " + fileName + " (" + fieldName + ").");
							LOG.debug("It has " + fileSize + " Bytes and is " + (fi.isInMemory() ? "" : "not ") + "in Memory");
			                LOG.debug("Adding FileItem as " + fieldName +
			                			" to the params");
					}
					params.append(fieldName, fi);
				
					// Executable content is tested first, then zero length, then the antivirus
					// scan, and the first failure stops the rest, so at most one of these session
					// flags is set per file.
					performExectuableContentValidation(req, fileContent);
					performEmptyContentValidation(req, fileContent);
					performAntiVirusCheck(req, fileName, fileSize, fileContent);
				}
			}
		}
		catch (FileUploadException e)
		{
			throw new TurbineException(e);
		}
	}

	/**
	 * Reads the per-user limit in megabytes from the session; "5" gives 5 * 1024 * 1024 = 5242880
	 * bytes. When the attribute is absent or empty, a fixed large default is returned instead. A
	 * non-numeric value makes the Integer constructor throw NumberFormatException.
	 */
	private long getAllocatedMaxSize(HttpServletRequest request) {
		HttpSession session = request.getSession();
		if (!StringUtils.isEmpty((String)session.getAttribute(MAX_FILE_UPLOAD_LIMIT))){
		Integer maxSizeInt = new Integer((String)session.getAttribute(MAX_FILE_UPLOAD_LIMIT));
		return maxSizeInt.longValue() * 1024 * 1024;
		}
		else{
			return 999999999L;
		}
		}
	
	/**
	 * Customers and counterparties get the abbreviated name of the company that owns their
	 * company; bank users get their own company's. Other users, or any exception from the lookups,
	 * yield null, and the error is only logged.
	 */
	protected String getBankAbbvName(final GTPUser currentUser){
		int companyId = currentUser.getCompanyId();
		String bankAbbvName = null;
		try{
			if(GTPSecurity.isCustomer(currentUser) || GTPSecurity.isCounterparty(currentUser)){
				int ownerId = GTPSecurity.getCompany(companyId).getOwner_id();
				bankAbbvName = GTPSecurity.getCompany(ownerId).getAbbv_name();
			}else if(GTPSecurity.isBank(currentUser)){
				bankAbbvName = currentUser.getCompany_abbv_name();
			}
		}catch(Exception e){
			String msg ="Unable to retrieve Bank abbreviated name";
			LOG.error(msg);
		}
		return bankAbbvName;
	}
	/**
	 * Only BULK_FILE_UPLOAD, BENEFICIARY_FILE_UPLOAD and EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD select
	 * the bulk list; any other or missing attachment-type selects the general list. The result may
	 * be null, which parseRequest treats as no extension check.
	 */
	protected List getExtensionListBasedOnAttachmentType(ParameterParser params) 
	{
		List errorMsgExtList = new ArrayList();
		if((params.getString("attachment-type") != null && params.getString("attachment-type").equals("BULK_FILE_UPLOAD")) || 
				(params.getString("attachment-type")!=null && params.getString("attachment-type").equals("BENEFICIARY_FILE_UPLOAD")) ||
				(params.getString("attachment-type")!=null && params.getString("attachment-type").equals("EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD")))
		{
			errorMsgExtList = bulkavailableExt;
		}
		else
		{
			errorMsgExtList = availableExt;
		}
		return errorMsgExtList;
	}
	/**
	 * Checks whether the Antivirus service is enabled. If it is, the file is scanned and the scan result is verified;
	 * in case of malicious content or a missing scan result the upload action is aborted, else it is continued.
	 * 
	 * @param req
	 * @param fileName
	 * @param fileSize
	 * @param fileContent
	 * @throws GTPException
	 * @throws TurbineException - if file is reported as infected.
	 */
	protected void performAntiVirusCheck(HttpServletRequest req,
			String fileName, long fileSize, byte[] fileContent)
			throws GTPException, TurbineException  {
	
		
		//check if Antivirus service is enabled or not
		if(GTPSecurityCheck.isAntivirusServiceEnabled()){
			boolean isFileInfected=false;
			Map<String, String> scanResults = new TreeMap<String, String>();
	
			// AntivirusService: Start Antivirus scan for this file.
			if (LOG.isDebugEnabled()){
				LOG.debug("AntivirusService: Start Antivirus scan for file " + fileName);
			}
			AntivirusBrokerService scanServiceBroker = GTPSecurityCheck.getAntivirusBrokerService();
			GTPUser currentUser = (GTPUser) req.getSession().getAttribute("turbine.user");
			//to check if Antivirus service exists or not, if yes then get scan Results.
			if (scanServiceBroker != null) {
				HashMap<String, String> metadata = new HashMap<String, String>();
				metadata.put("file_name", fileName);
				// Double.intValue saturates, so sizes above Integer.MAX_VALUE are sent as
				// Integer.MAX_VALUE.
				metadata.put("file_size_bytes", String.valueOf(new Double(fileSize).intValue()));
	
				if(LOG.isDebugEnabled()){
					LOG.debug("AntivirusService: About to scan file " + fileName);
				}
				// The scan is keyed by the bank abbreviation of the session user, which
				// getBankAbbvName may return as null.
				scanResults = scanServiceBroker.scan(getBankAbbvName(currentUser), metadata, fileContent);
				if (LOG.isDebugEnabled()){
					LOG.debug("AntivirusService: Scan completed for file " + fileName + ". Results: " + scanResults.toString());
				}
	
				// any scan result other than "00000", or no result at all, is treated as infected
				if (scanResults.containsKey("scan_result")) {
					String scanResult = scanResults.get("scan_result");
					if (!"00000".equals(scanResult)) {
						isFileInfected = true;
						LOG.warn("AntivirusService: Malicious content detected in File "
										+ fileName + ". Attachment upload is aborted.");
					} 
				} else {
					isFileInfected = true;
					LOG.warn("AntivirusService: Scan result not available for File "
							+ fileName
							+ ". Attachment upload is aborted.");
	
				}
			} else {
				// With no broker, isFileInfected stays false and the upload continues unscanned.
				LOG.warn("AntivirusService: No implementation of GTPAntivirusService found. Antivirus scan is not performed.");
			}
	
			LOG.info("AntivirusService: End Antivirus scan for file " + fileName);
	
			if (isFileInfected) {
				// The scan results map is stored in the session next to the failure flag before
				// throwing, so later code in the session can read what the scanner reported.
				req.getSession().setAttribute(
						ANTIVIRUS_CHECK_FAILED, new Boolean(true));
				LOG.info("AntivirusService: About to send email to CRM");
				req.getSession().setAttribute(
						"scan_results", scanResults);
				throw new TurbineException(ANTIVIRUS_CHECK_FAILED_MSG_STRING);
			}
		}
		else{
			LOG.warn("AntivirusService: Antivirus service is not enabled. File "+ fileName +" has not been checked for malicious content");
		}
	}

	protected void performContentTypeValidations(HttpServletRequest req)
			throws TurbineException {
		// startsWith is case-sensitive, so "multipart/form-data; boundary=..." passes but a
		// differently cased value does not.
		String contentType = req.getHeader("Content-type");
		if (contentType == null || !contentType.startsWith("multipart/form-data")) {
			throw new TurbineException(EXCEPTION_MESSAGE_STRING);
		}
	}

	protected void performEmptyContentValidation(HttpServletRequest req,
			byte[] content) throws TurbineException {
		// Only zero-length content is rejected; a one-byte file passes.
		if (content.length == 0) {
			req.getSession().setAttribute(
					FILE_EMPTY, new Boolean(true));
			throw new TurbineException(EMPTY_FILE_MSG_STRING);
		}

	}

	protected void performExectuableContentValidation(HttpServletRequest req,
			byte[] content) throws GTPException, TurbineException {

		// The executable decision is made entirely by GTPSecurityCheck on the raw bytes.
		boolean isExecutable = GTPSecurityCheck
				.checkIsExecutableFile(content);

		if (isExecutable) {
			req.getSession().setAttribute(
					EXECUTABLE_FILE_CONTENT, new Boolean(true));
			throw new TurbineException(EXECUTABLE_CONTENT_MSG_STRING);
		}
	}

	protected void performRequestSizeValidations(HttpServletRequest req,
			int requestSize) throws TurbineException {

		// -1 is the servlet API's value for an unknown Content-Length.
		if (requestSize == -1) {
			throw new TurbineException(SIZE_IS_UNKNOWN_MESSAGE);
		}
		// The user's session limit is tested before the service's configured maximum, so when both
		// are exceeded only USER_ALLOCATED_LIMIT_EXCEDED is set.
		if (requestSize > getAllocatedMaxSize(req)){
			req.getSession().setAttribute(
					USER_ALLOCATED_LIMIT_EXCEDED, new Boolean(true));
			throw new TurbineException(STRING_MESSAGE_SIZE_EXCEEDED_USER_COMPANY);
		}
		if (requestSize> getSizeMax()) {
			
			req.getSession().setAttribute(
					SYSTEM_ALLOCATED_FILE_LIMIT_EXCEDED, new Boolean(true));
			
			throw new TurbineException(STRING_MESSAGE_SIZE_EXCEEDS_RANGE);
		}
	}

	protected void validateFileExtensions(HttpServletRequest req,  List errorMsgExtList,String fileName, String file_name)
			throws TurbineException {
		// The extension is the text after the last dot, lower-cased, so "Report.PDF" checks "pdf"
		// and "data.tar.gz" checks "gz"; list entries must be lower case to match. A name with no
		// dot is rejected outright, and a null name goes straight to the file_name check.
		if (fileName!=null && fileName.lastIndexOf(".") == -1){
			req.getSession().setAttribute(
					FILE_TYPE_NO_EXTENSION, new Boolean(true));
			
			throw new TurbineException("the request was rejected because there is no extension for uploaded file "+fileName );
		}
		else if(fileName!=null && fileName.lastIndexOf(".") != -1 && 
				!errorMsgExtList.contains(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase())){
			req.getSession().setAttribute("fileExtensionNotAllowed", new Boolean(true));
			throw new TurbineException("the request was rejected because one of the attachments ("+fileName+")has an extension which is not allowed.");
		}
		else if(file_name!=null && file_name.lastIndexOf(".") != -1 && 
				!errorMsgExtList.contains(file_name.substring(file_name.lastIndexOf(".") + 1).toLowerCase())){ 
			req.getSession().setAttribute("fileExtensionNotAllowed", new Boolean(true));
			throw new TurbineException("the request was rejected because one of the attachments ("+file_name+")has an extension which is not allowed.");
		}
	
	}

	/**
	 * Rejects a file name with a character the attachment title pattern
	 * (attachment.section.file.details.title.regex) does not allow. A null name passes.
	 */
	protected void validateFileName(HttpServletRequest req, String fileName) throws TurbineException
	{
		// String.matches requires the whole name to match the pattern, not just a part of it.
		if (fileName != null && !fileName.matches(DefaultResourceProvider.ATTACHMENT_SECTION_FILE_DETAILS_TITLE_REGEX)) {
			throw new TurbineException("the request was rejected because an unallowed/invalid-character found in the name of the uploaded file " + fileName);
		}
	}

	/**
	 * Rejects an upload whose file name fields differ, for example the name of the file part and
	 * the name given with it.
	 */
	protected void validateAllFileNameFieldsAreEqual(HttpServletRequest req, String fileName, String uploadName) throws TurbineException
	{
		// StringUtils.equals treats two nulls as equal, so the check passes when both names are
		// null but fails when only one is.
		if (!StringUtils.equals(fileName, uploadName)) {
			throw new TurbineException("the request was rejected because the file names " + fileName + " and " + uploadName + " differ");
		}
	}

	/**
	 * Rejects a file name longer than the attachment's file_name column (255 characters).
	 */
	protected void validateFileNameLength(HttpServletRequest req, String fileName) throws TurbineException
	{
		// A name of exactly 255 characters still passes; 256 is the first rejected length.
		if (fileName != null && fileName.length() > MAX_FILE_NAME_LENGTH) {
			throw new TurbineException("the request was rejected because the name of the uploaded file is longer than " + MAX_FILE_NAME_LENGTH + " characters: " + fileName);
		}
	}
}
