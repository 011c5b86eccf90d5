/*
 * Validates beneficiary requests, list filters, return comments and uploaded files for the
 * beneficiary API. Field problems are reported as a ValidationFieldException carrying
 * ValidationFailure entries, and rejected files as a TurbineException. The instance
 * validateInputParams combines entity, amount and currency checks with two duplicate checks, each
 * of which runs a portal action on the shared RunData and reads its JSON result. validateDocument
 * and validateFile run the same chain of size, extension, empty-content and antivirus checks, but
 * differ in how the size limit is expressed and in when executable-content scanning is skipped.
 * getHttpStatus maps string error codes to HTTP statuses.
 */
package com.peltedex.openapi.api.beneficiary.validation;

import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.LCConfigService;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.beneficiaries.BeneficiaryDetails;
import com.peltedex.openapi.model.beneficiaries.ReturnComments;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.AntivirusTools;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.upload.PortalUploadService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * As a singleton Spring bean, every caller shares the makerCheckerEnabled value.
 */
@Service
@SuppressWarnings({"rawtypes","unchecked"})
public class BeneficiaryValidationUtils extends PortalUploadService{

    // String codes matched in getHttpStatus; a switch on strings needs constant case labels.
    private static final String _500 = "500";
	private static final String _404 = "404";
	private static final String _403 = "403";
    private static final String _401 = "401";
	private static final String _400 = "400";
	private static final String _200 = "200";

    @Autowired
    EntityValidationUtils entityValidationUtils;

    @Autowired
    AppendJSONResponse appendJSONResponse;

    @Autowired
    AjaxActionProvider ajaxActionProvider;

    @Autowired
    LCConfigService configService;
    private static final Logger LOG = LoggerFactory.getLogger(DocumentService.class
		);
    // Allowed values of the transactionStatus filter, checked by the static validateInputParams.
    public static final List<String> txnStatus = Arrays.asList("APPROVED", "PENDINGAPPROVAL", "RETURNED", "REJECTED", "SUBMITTED");
	// Read once when the bean is created and shared by every caller, so a later change in
	// GTPSecurity is not seen by this instance.
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /*
	* This method is used for beneficiary validation
	*/
	public List<ValidationFailure> validateInputParams(RunData data, BeneficiaryDetails request, String language) throws Exception
	{
		List<ValidationFailure> vf = new ArrayList<>();
		// The duplicate checks below run only when maker-checker is on globally and dual control
		// is enabled for the calling user.
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled((GTPUser) data.getUser());
		// Starts from the list returned by the entity short-name check; later failures are
		// appended to it.
		vf = entityValidationUtils.validatateEntityShortName(data, request.getEntityShortName());
		// Limit amount and limit currency are optional and checked only when present, while the
		// main currency is always checked.
		if(request.getLimitAmount() != null) 
		{
			ValidationUtils.genericAmountValidator(vf, request.getLimitAmount());
		}
		ValidationUtils.genericCurrencyValidator(vf, request.getCurrency());
		if(request.getLimitCurrency() != null)
        {
			ValidationUtils.genericCurrencyValidator(vf, request.getLimitCurrency());
        }
		if(isMakerChecker) {
		// Both duplicate checks execute portal actions against data, so they depend on request
		// parameters already set on it, such as option, benename and beneaccountnumber.
		if (isDuplicateBeneficiaryExit(data)) 
		{
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Duplicate Beneficiary Name Exist");
			vfid.setDescription("Duplicate Beneficiary Name Exist");
			vf.add(vfid);
		}
		if (isDuplicateBeneficiaryAccountsExit(data)) 
		{
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Duplicate Beneficiary Account number Exist");
			vfid.setDescription("Duplicate Beneficiary Account number Exist");
			vf.add(vfid);
		}
		}
		// All failures are collected first and thrown together, so a normal return always yields
		// an empty list.
		if (!vf.isEmpty()) 
		{
			throw new ValidationFieldException(vf);
		}
		return vf;
	}
    /*
	* This method is used for Return Beneficiary validation
	*/
	
	public void validateReturnComments(ReturnComments returnComments){
		// Accepts comments of 1 to 250 characters inclusive; for example 250 characters pass,
		// while 0 or 251 fall through to the exception.
		if(returnComments.getComments().length() <= 250 && returnComments.getComments().length() !=0){
			return;
		}
		ArrayList validationFailureLst = new ArrayList();
		ValidationFailure validationFailure = new ValidationFailure();
		validationFailure.setField("comments");
		validationFailure.setDescription("Length of returnComments must be between 1 to 250 characters");
		validationFailureLst.add(validationFailure);
		throw new ValidationFieldException(validationFailureLst);
	}
	
	/*
	* Validate Input Parameters
	*/
    
	public static List<ValidationFailure> validateInputParams(String subProductCode, String transactionStatus, Boolean preApproved)
	{
		// Each filter is optional and null skips its check, so a call with all nulls returns an
		// empty list; unlike the instance overload, this one returns failures instead of throwing
		// them.
		List<ValidationFailure> vf = new ArrayList<>();
		if (subProductCode != null && !DefaultResourceProvider.BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES.contains(subProductCode)) 
		{
			ValidationFailure subProductcodeParam = new ValidationFailure();
			subProductcodeParam.setField("Product Code");
			subProductcodeParam.setDescription("Invalid Product Code. Try with DOM or TPT or MT103 as product codes");
			vf.add(subProductcodeParam);
		}
		if (transactionStatus != null && !txnStatus.contains(transactionStatus)) 
		{
			ValidationFailure txnStatusParam = new ValidationFailure();
			txnStatusParam.setField("transactionStatus");
			txnStatusParam.setDescription(
					"Invalid transactionStatus. Status should be either PENDINGAPPROVAL, APPROVED, REJECTED, RETURNED");
			vf.add(txnStatusParam);
		}

		if (preApproved != null && !BooleanUtils.isFalse(preApproved) && !BooleanUtils.isTrue(preApproved)) 
		{
			ValidationFailure preApprovedParam = new ValidationFailure();
			preApprovedParam.setField("preApproved");
			preApprovedParam.setDescription("Invalid boolean input. preApproved must be either true or false");
			vf.add(preApprovedParam);
		}
		return vf;
	}

	/**
	 * Check If Beneficiary Already Exists
	 */
	public boolean isDuplicateBeneficiaryExit(RunData data) throws Exception
	{
		// Runs only for the create option or when a benename parameter is present, and only if the
		// name-validation flag is on; otherwise it reports no duplicate.
		if(("create".equals(data.getParameters().getString("option")) || data.getParameters().containsKey("benename")) && DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG)
		{
			GTPUser user = (GTPUser) data.getUser();

			// Replaces the action set on data, executes it through Turbine's ActionLoader and
			// returns the boolean at items.valid in the success response JSON; validateInputParams
			// treats true as a duplicate.
			data.setAction(ajaxActionProvider.getActionName("CheckBeneficiaryNameAction"));
			ActionLoader.getInstance().exec(data, data.getAction());
			String resultData = appendJSONResponse.addSuccessResponse((GTPRunData) data, user);
			JSONObject jsonResult = new JSONObject(resultData);
			JSONObject items = (JSONObject) jsonResult.get("items");
			return (Boolean) items.get("valid");
		}
		return false;
	}
	
	/**
	 * Check If a Beneficiary with the same account number already exists
	 */

	public boolean isDuplicateBeneficiaryAccountsExit(RunData data) throws Exception
	{
		// Same flow as isDuplicateBeneficiaryExit, gated by the beneaccountnumber parameter and
		// the account flag and running the account-number validation action.
		if(("create".equals(data.getParameters().getString("option")) || data.getParameters().containsKey("beneaccountnumber")) && DefaultResourceProvider.DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG)
		{
			GTPUser user = (GTPUser) data.getUser();

			data.setAction(ajaxActionProvider.getActionName("ValidateBeneficiaryMasterAccountNumber"));
			ActionLoader.getInstance().exec(data, data.getAction());
			String resultData = appendJSONResponse.addSuccessResponse((GTPRunData) data, user);
			JSONObject jsonResult = new JSONObject(resultData);
			JSONObject items = (JSONObject) jsonResult.get("items");
			return (Boolean) items.get("valid");
		}
		return false;
	}

	/** Document Validation **/

	public void validateDocument(HttpServletRequest request, RunData data, MultipartFile multipartFile)
			throws TurbineException
	{
		if (multipartFile != null)
		{
			String fileName = multipartFile.getOriginalFilename();
			long fileSize = multipartFile.getSize();
			// Here the configured limit is compared with the byte count as is, whereas
			// validateFile scales its limit from megabytes.
			long maxFileSize = DefaultResourceProvider.BENEFICIARY_UPLOAD_MAX_SIZE;
			// Text after the last dot, e.g. report.v2.pdf gives pdf; a name without a dot yields
			// the whole name because lastIndexOf returns -1.
			String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

			if (fileSize > maxFileSize)
			{
				throw new TurbineException("the request was rejected because it's size exceeds allowed range");
			}
			byte[] fileContent = null;
			// A read failure is only logged, and the checks below then receive null content.
			try
			{
				fileContent = multipartFile.getBytes();
			} catch (IOException e)
			{
				LOG.error(e.getMessage(), e);
			}
			
			List errorMsgExtList = null;
			errorMsgExtList = DefaultResourceProvider.BENEFICIARY_UPLOAD_ALLOWED_EXT;
			
			if (errorMsgExtList != null)
			{
				validateFileExtensions(request, errorMsgExtList, null, fileName);
			}
			
			if (multipartFile instanceof CommonsMultipartFile)
			{
				// Registers the upload's FileItem among the run data parameters under its original
				// file name.
				data.getParameters().append(fileName, ((CommonsMultipartFile) multipartFile).getFileItem());
			}
			
	        // Executable-content scanning is skipped for extensions listed in
	        // FILEUPLOAD_EXTENSIONS_ALLOWED; validateFile always scans.
	        if(!DefaultResourceProvider.FILEUPLOAD_EXTENSIONS_ALLOWED.contains(ext)){
	        	performExectuableContentValidation(request, fileContent);
	        }
			performEmptyContentValidation(request, fileContent);
			
			performAntiVirusCheck(request, fileName, fileSize, fileContent);
	        // The infection flag is read from the session after the antivirus check; when it is
	        // true, the scan results are handed to AntivirusTools before the upload is rejected.
	        if(Objects.nonNull(request.getSession().getAttribute("isFileInfected"))){				
				boolean isFileInfected = (Boolean)request.getSession().getAttribute("isFileInfected");				
				Map<String, String> scanResults = (Map<String, String>)request.getSession().getAttribute("scan_results");
				if(isFileInfected){
					AntivirusTools.runAntivirusInterface(data, scanResults);
					throw new TurbineException(
							"the request was rejected because it has malicious content.");
				}
			}

		}
	}
	
	/**
	 * This method will check down the type of error that occurred and will accordingly return HTTP Code
	 */
	public HttpStatus getHttpStatus(String errorCode)
	{
    	// Codes outside the listed cases, such as 302, keep this BAD_REQUEST default.
    	HttpStatus httpstatus = HttpStatus.BAD_REQUEST;
		switch (errorCode){
		case _200:
			httpstatus = HttpStatus.OK;
			break;
		case _400:
			httpstatus = HttpStatus.BAD_REQUEST;
			break;
		case _401:
			httpstatus = HttpStatus.UNAUTHORIZED;
			break;
		case _403:
			httpstatus = HttpStatus.FORBIDDEN;
			break;
		case _404:
			httpstatus = HttpStatus.NOT_FOUND;
			break;
		case _500:
			httpstatus = HttpStatus.INTERNAL_SERVER_ERROR;
			break;
		}
		
		return httpstatus;
	}


	// Generic form of validateDocument: the caller supplies the allowed-extension list and a limit
	// in megabytes, and a null file passes without any check.
	public void validateFile(HttpServletRequest request, RunData data, MultipartFile multipartFile,
			List errorMsgExtList, long maxFileSize)
			throws TurbineException
	{
		if (multipartFile != null)
		{
			String fileName = multipartFile.getOriginalFilename();
			long fileSize = multipartFile.getSize();
			
			// maxFileSize is given in megabytes
			if (fileSize > maxFileSize * 1048576L)
			{
				// Reached when the size exceeds maxFileSize times 1,048,576 bytes, e.g. above
				// 5,242,880 bytes for a limit of 5.
				throw new TurbineException("the request was rejected because it's size exceeds allowed range");

			}
			byte[] fileContent = null;
			try
			{
				fileContent = multipartFile.getBytes();
			} catch (IOException e)
			{
				LOG.error(e.getMessage(), e);
			}
			
			// A null extension list skips the extension check.
			if (errorMsgExtList != null)
			{
				validateFileExtensions(request, errorMsgExtList, null, fileName);
			}
			
			if (multipartFile instanceof CommonsMultipartFile)
			{
				data.getParameters().append(fileName, ((CommonsMultipartFile) multipartFile).getFileItem());
			}
			
			performExectuableContentValidation(request, fileContent);
			performEmptyContentValidation(request, fileContent);

			performAntiVirusCheck(request, fileName, fileSize, fileContent);
	        // Same session-based infection handling as in validateDocument.
	        if(Objects.nonNull(request.getSession().getAttribute("isFileInfected"))){				
				boolean isFileInfected = (Boolean)request.getSession().getAttribute("isFileInfected");				
				Map<String, String> scanResults = (Map<String, String>)request.getSession().getAttribute("scan_results");
				if(isFileInfected){
					AntivirusTools.runAntivirusInterface(data, scanResults);
					throw new TurbineException(
							"the request was rejected because it has malicious content.");
				}
			}
		}
	}
	
	
}
