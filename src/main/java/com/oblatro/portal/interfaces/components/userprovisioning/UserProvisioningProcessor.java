/*
 * Runs one user-provisioning step for a user record received as an event. addTempfield first
 * enriches the GTPUserFile with temp flags read from entitlement and permission data. handle then
 * picks a UserProvisioning call (create, modify, enable/disable or delete) from the operation_type
 * temp value and the fccFcmUser flag. For modify and delete it first calls checkFCMUserExists and
 * branches on the userStatus and userId it returns. A ResourceAccessException whose message
 * matches a configured retry phrase marks the record through isRetryCand and updateRetryRecords
 * and is not rethrown; other failures become InterfaceException. When nothing escapes, the record,
 * or null for unrecognised input, is handed on with fire.
 */
package com.oblatro.portal.interfaces.components.userprovisioning;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.SubsidiaryEntitlement;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.CompanyEntitlementFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.userprovisioning.fcm.model.UserStatus;
import com.oblatro.portal.userprovisioning.services.UserProvisioning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.ResourceAccessException;

/**
 * User Provisioning Processor
 */
public class UserProvisioningProcessor extends AbstractObjectProducer implements ObjectConsumer{

	private static final Logger LOG = LoggerFactory.getLogger(UserProvisioningProcessor.class);
	public static final String COMPANY_FILE = "COMPANY_FILE";
	/**
	 * Key under which a HashMap input carries the GTPUserFile; handle reads no other key from the
	 * map.
	 */
	public static final String USER_FILE = "USER_FILE";
	/**
	 * Both of these fields must be present in the checkFCMUserExists JSON for the remote user to
	 * count as found.
	 */
	private static final String USER_STATUS="userStatus";
	private static final String USER_ID = "userId";
	/**
	 * Substrings that isRetryCand matches against exception messages. The static block below
	 * replaces this list when the class loads.
	 */
	private static List<String> errorCodesList = new ArrayList<>();

	static {
		// Reads records.errorcodes.retry from the Turbine configuration, falling back to three
		// connection and timeout phrases. It runs once per class load, so changing the setting
		// needs a reload of the class.
		errorCodesList = Turbine.getConfiguration().getList(
				"records.errorcodes.retry",
				Arrays.asList(new String[]{"Connection refused:", "Read timed out", "connect timed out"}))  ;
	}
	
	/**
	 * Needs no setup: the only shared state is the static retry list, and everything else is local
	 * to each handle call.
	 */
	@Override
	public void init() throws InitializationException {
		// Default implementation
	}
	
	/**
	 * Accepts a GTPUserFile, or a HashMap holding one under USER_FILE. Any other input, or a
	 * record without a user, skips provisioning but still reaches the final serialization and
	 * fire.
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		LOG.debug("UserProvisioningProcessor - Start of the processing");
		GTPUserFile userFile = null;
		// Becomes true at the first retryable ResourceAccessException. Because the checks require
		// it to be false, a later retryable failure in the same call is rethrown. At the end it
		// decides whether isRetryCandidate is set to N.
		boolean retryFlag = false;
		ResponseEntity<String> responseCreate = null;
		ResponseEntity<String> responseModify = null;
		ResponseEntity<String> responseEnableDisable = null;
		ResponseEntity<String> responseDelete = null;
		// Types are tested with instanceof HashMap, so Map types that do not extend HashMap fall
		// through unprocessed.
		if (object instanceof HashMap  || object instanceof GTPUserFile) {
            if (object instanceof HashMap) {
		    	Map map = (HashMap) object;
		    	if(map.get(USER_FILE) != null){
		    		userFile = (GTPUserFile) map.get(USER_FILE);
		    	}
		    } else {
				userFile = (GTPUserFile)object;
			}
			if (userFile != null && userFile.getUser() != null) {
				try {
					// Must run before the branching below, because it sets fccFcmUser (read
					// further down) and the subsidiary and permission temps. Any failure, checked
					// or not, aborts with InterfaceException before any remote call is made.
					addTempfield(userFile);
				} catch (Exception e) {
					throw new InterfaceException("UserProvisioningProcessor -Exception occured while fetching User details from DB.", e);
				}
				// The RunData from the producer environment is passed to every UserProvisioning
				// call. The processing context is copied into its template temp storage under the
				// same key.
				RunData data = (RunData) getEnvironment().getEntry(
						"rundata");
				Object interfaceProcessingContext = null;
				interfaceProcessingContext = getEnvironment().getEntry("interface_processing_context");
				data.getTemplateInfo().setTemp("interface_processing_context", interfaceProcessingContext);

				// Without an operation_type temp value nothing is provisioned. fccFcmEntity
				// defaults to N when addTempfield did not set fccFcmUser, which happens whenever
				// externalLob is not 01.
				if (userFile.getTemp("operation_type") != null) {
					String operationType = (String) (userFile.getTemp("operation_type"));
					String fccFcmEntity = userFile.getTemp("fccFcmUser") != null
							? userFile.getTemp("fccFcmUser").toString() : "N";
					LOG.debug("Operation type is", operationType);
					// Operation 01 is a create. CreateCorporateUsers is called only when
					// fccFcmUser is Y; with N the branch just logs.
					if("01".equals(operationType) && "Y".equals(fccFcmEntity))
					{
					    LOG.info("Scenario 2");
						LOG.debug("UserProvisioningProcessor - Create Corporate User in FCC and FCM.");
						try {
							responseCreate = (ResponseEntity<String>) UserProvisioning.getInstance().CreateCorporateUsers(userFile, data);
							LOG.debug("FCM User creation API response: ",responseCreate);
						} catch (ResourceAccessException e) {
							LOG.error(e.getMessage());
							if(isRetryCand(e.getMessage())&& !retryFlag){
								updateRetryRecords(userFile);
								retryFlag = true;
							}
							else{
								throw new InterfaceException("Resource Access Exception", e);
							}
						} catch (Exception e) {
							LOG.debug("UserProvisioningProcessor -Exception occured while processing creating User request");
							LOG.error(e.getMessage(), e);
							if(!(userFile.getTemp("isRetryCandidate") != null)){
								throw new InterfaceException("UserProvisioningProcessor -Exception occured while processing creating User request", e);
							}

						}
						
					}
					else if("01".equals(operationType) && "N".equals(fccFcmEntity))
					{
					    LOG.info("Scenario 1");
						//SCENARIO 1
						
					}
					else if("02".equals(operationType)){
						LOG.debug("UserProvisioningProcessor - Modify User in FCC and FCM.");
						try {
							String apiResponseCheck =     UserProvisioning.getInstance().checkFCMUserExists(userFile.getUser().getId(), data);
							LOG.debug("FCM User check API response: ", apiResponseCheck);
							JSONObject jsonPayResponse = new JSONObject(apiResponseCheck);
						
							if(jsonPayResponse.has(USER_STATUS) && jsonPayResponse.has(USER_ID))
							{
								String userStatusFCM = jsonPayResponse.getString(USER_STATUS);
								String userIdFCM = jsonPayResponse.getString(USER_ID);
								LOG.info("FCC User available in FCM. FCM user Status: " + userStatusFCM+ " user Id: " + userIdFCM);
								// The remote userId must equal the local id as text (local 1042
								// matches "1042"), and the status must equal ACTIVE ignoring case.
								// If the id differs, neither this branch nor the INACTIVE one
								// runs, and no call is made.
								if((String.valueOf(userFile.getUser().getId()).equals(userIdFCM))&&(UserStatus.ACTIVE.getValue().equalsIgnoreCase(userStatusFCM)))
								{
									LOG.debug("UserProvisioningProcessor - Modify User in FCC and FCM.");
									try {
										LOG.info("Scenario 6");
										// A non-empty ETag from the lookup is stored for
										// ModifyCorporateUsers. An absent or empty ETag leaves any
										// earlier ETag temp unchanged.
										if(jsonPayResponse.has("ETag") && StringUtils.isNotEmpty(jsonPayResponse.getString("ETag")))
										{
											String eTag = jsonPayResponse.getString("ETag");
											userFile.setTemp("ETag", eTag);
										}
										// FCMAuditRequired mirrors fccFcmUser. With N, the modify
										// is followed by a switch to INACTIVE with last argument Y
										// (Scenario 3), so the user is updated first and then
										// deactivated.
										if("N".equals(fccFcmEntity))
										{
											userFile.setTemp("FCMAuditRequired", "N");
										}
										else
										{
											userFile.setTemp("FCMAuditRequired", "Y");
										}
										responseModify = (ResponseEntity<String>) UserProvisioning.getInstance().ModifyCorporateUsers(userFile, data);
											
										LOG.debug("FCM User modification API response: ", responseModify);
										if("N".equals(fccFcmEntity))
										{
											LOG.info("Scenario 3");
											responseEnableDisable = (ResponseEntity<String>) UserProvisioning.getInstance().enableDisableFCCFCMUser(userFile.getUser().getId(), UserStatus.INACTIVE.getValue(), data, "Y");
											LOG.debug("FCM User enable/disable API response: ", responseEnableDisable);
											
										}
										
									} catch (ResourceAccessException e) {
										LOG.error(e.getMessage());
										if(isRetryCand(e.getMessage())&& !retryFlag){
											updateRetryRecords(userFile);
											retryFlag = true;
										}
										else{
											throw new InterfaceException("Resource Access Exception", e);
										}
									}
									 catch (Exception e) {
										LOG.debug("UserProvisioningProcessor -Exception occured while processing Modify User request");
										LOG.error(e.getMessage(), e);
										 if(!(userFile.getTemp("isRetryCandidate") != null))
										 {
											throw new InterfaceException("UserProvisioningProcessor -Exception occured while processing Modify User request", e);
										 }
									}
								}
								else if((String.valueOf(userFile.getUser().getId()).equals(userIdFCM))&&(UserStatus.INACTIVE.getValue().equalsIgnoreCase(userStatusFCM)))
								{
									
									if("Y".equals(fccFcmEntity))
									{
										LOG.debug("UserProvisioningProcessor - Modify User in FCC and FCM.");
										try {
											LOG.info("Scenario 7");
											responseEnableDisable = (ResponseEntity<String>) UserProvisioning.getInstance().enableDisableFCCFCMUser(userFile.getUser().getId(), UserStatus.ACTIVE.getValue(), data, "N");
											LOG.debug("FCM User enable/disable API response: ", responseEnableDisable);
											
											// The second lookup runs after the enable call and
											// before the status check, so it happens even when the
											// enable did not return 200. An ETag found here
											// replaces the one stored from the first lookup.
											String apiResponseCheck2 =     UserProvisioning.getInstance().checkFCMUserExists(userFile.getUser().getId(), data);
											LOG.debug("FCM User check API response: ", responseEnableDisable);
											JSONObject jsonPayResponse2 = new JSONObject(apiResponseCheck2);
											
											// Any status other than 200 skips the modify and only
											// logs.
											if(responseEnableDisable.getStatusCodeValue()==200){
												
											    LOG.debug("UserProvisioningProcessor - Modify User in FCC and FCM.");
											    try {
													if(jsonPayResponse2.has("ETag") && StringUtils.isNotEmpty(jsonPayResponse2.getString("ETag")))
													{
														String eTag = jsonPayResponse2.getString("ETag");
														userFile.setTemp("ETag", eTag);
													}
													userFile.setTemp("FCMAuditRequired", "Y");
													responseModify = (ResponseEntity<String>) UserProvisioning.getInstance().ModifyCorporateUsers(userFile, data);
													
													LOG.debug("FCM User modify API response: ", responseModify);
											    } catch (ResourceAccessException e) {
													LOG.error(e.getMessage());
													if(isRetryCand(e.getMessage())&& !retryFlag){
														updateRetryRecords(userFile);
														retryFlag = true;
													}
													else{
														throw new InterfaceException("Resource Access Exception", e);
													}
												}
												catch (Exception e) {
													LOG.debug("UserProvisioningProcessor -Exception occured while processing Modify User request");
													LOG.error(e.getMessage(), e);
													if(!(userFile.getTemp("isRetryCandidate") != null))
													{
														throw new InterfaceException("UserProvisioningProcessor -Exception occured while processing Modify User request", e);
													}
											    }
											}
											else
											{
												LOG.info("FCC User not Present in FCM.");
											}
											
										} catch (ResourceAccessException e) {
											LOG.error(e.getMessage());
											if(isRetryCand(e.getMessage())&& !retryFlag){
												updateRetryRecords(userFile);
												retryFlag = true;
											}
											else{
												throw new InterfaceException("Resource Access Exception", e);
											}
										}
										 catch (Exception e) {
											LOG.debug("FCMInterfaceUtil - Exception occured while processing enable disable User request");
											LOG.error(e.getMessage(), e);
											 if(!(userFile.getTemp("isRetryCandidate") != null))
											 {
												throw new InterfaceException("FCMInterfaceUtil - Exception occured while processing enable disable User request", e);
											 }
										}
									
									}
									else
									{
										//Scenario 4
									    LOG.info("Scenario 4");
									}
								}
							}
							else 
							{
								// Without a userStatus and userId pair the user is treated as
								// absent remotely. It is created only when fccFcmUser is Y
								// (Scenario 8); otherwise nothing is called.
								LOG.info("FCC User not Present in FCM.");
								LOG.debug("UserProvisioningProcessor - Create Corporate User in FCC and FCM.");
								LOG.info("Scenario 5");
								if("Y".equals(fccFcmEntity)){
									//Scenario 8
									
									LOG.info("Scenario 8");
									try {
										responseCreate = (ResponseEntity<String>) UserProvisioning.getInstance().CreateCorporateUsers(userFile, data);
										LOG.debug("FCM User creation API response: ",responseCreate);
									} catch (ResourceAccessException e) {
										LOG.error(e.getMessage());
										if(isRetryCand(e.getMessage())&& !retryFlag){
											updateRetryRecords(userFile);
											retryFlag = true;
										}
										else{
											throw new InterfaceException("Resource Access Exception", e);
										}
									} catch (Exception e) {
										LOG.debug("UserProvisioningProcessor -Exception occured while processing creating User request");
										LOG.error(e.getMessage(), e);
										if(!(userFile.getTemp("isRetryCandidate") != null))
										{	
											throw new InterfaceException("UserProvisioningProcessor -Exception occured while processing creating User request", e);
										}
		
									}
								}							
							}
							
						} catch (ResourceAccessException e) {
							LOG.error(e.getMessage());
							if(isRetryCand(e.getMessage())&& !retryFlag){
								updateRetryRecords(userFile);
								retryFlag = true;
							}
							else{

								throw new InterfaceException("Resource Access Exception", e);
							}

						}
						 catch (Exception e) {
							 LOG.debug("UserProvisioningProcessor -Exception occured while processing creating User request");
							 LOG.error(e.getMessage(), e);
							 if(!(userFile.getTemp("isRetryCandidate") != null))
							 {
								 throw new InterfaceException("UserProvisioningProcessor -Exception occured while processing creating User request", e);
							 }
						}
						
					}
					else if("12".equals(operationType)){
						LOG.debug("UserProvisioningProcessor - Delete User request API invoked");
						try {
							String apiResponseCheck =     UserProvisioning.getInstance().checkFCMUserExists(userFile.getUser().getId(), data);
							LOG.debug("FCM User check API response: ", apiResponseCheck);
							JSONObject jsonPayResponse = new JSONObject(apiResponseCheck);
						
							if(jsonPayResponse.has(USER_STATUS) && jsonPayResponse.has(USER_ID))
							{
								String userStatusFCM = jsonPayResponse.getString(USER_STATUS);
								String userIdFCM = jsonPayResponse.getString(USER_ID);
								if((String.valueOf(userFile.getUser().getId()).equals(userIdFCM))&&(UserStatus.ACTIVE.getValue().equalsIgnoreCase(userStatusFCM)))
								{
									LOG.info("Scenario 9 and 12");
									responseDelete = (ResponseEntity<String>) UserProvisioning.getInstance().deleteUser(userFile, data);
									LOG.debug("FCM User delete API response: ", responseDelete);
								}
								LOG.info("Scenario 10 and 13");
							}
							else if(jsonPayResponse.has("statusCode") && jsonPayResponse.getInt("statusCode") != 200)
							{
								
								LOG.info("Scenario 11 and 14");
							}
						} 
						catch (ResourceAccessException e) {
							LOG.error(e.getMessage());
							if(isRetryCand(e.getMessage())&& !retryFlag){
								updateRetryRecords(userFile);
								retryFlag = true;
							}
							else{
								throw new InterfaceException("Resource Access Exception", e);
							}
						}
						catch (Exception e) {
							LOG.debug("UserProvisioningProcessor -Exception occured while processing delete User request");
							LOG.error(e.getMessage(), e);
							if(!(userFile.getTemp("isRetryCandidate") != null))
							{
								throw new InterfaceException("UserProvisioningProcessor -Exception occured while delete User request", e);
							}
						}	
					}
					LOG.info("Scenario 2");
				}
				
			}
		} 
		// Records reaching this point without a retryable failure, including ones never
		// provisioned, get N. A Y set by updateRetryRecords in this call is kept.
		if(!retryFlag && userFile != null) {
			userFile.setTemp("isRetryCandidate", "N");
		}
		
		// The mapper serializes fields of any visibility and ignores getters, setters and
		// creators. The resulting string is used only for the debug log line below.
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(
		mapper.
			getSerializationConfig().
			getDefaultVisibilityChecker().
			withFieldVisibility(JsonAutoDetect.Visibility.ANY).
			withGetterVisibility(JsonAutoDetect.Visibility.NONE).
			withSetterVisibility(JsonAutoDetect.Visibility.NONE).
			withCreatorVisibility(JsonAutoDetect.Visibility.NONE)
		);

		String jsonPayLoad;
		try {
			Object requestService = "";
			jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(requestService);					
		} catch (JsonProcessingException e) {
			LOG.error(e.getMessage(), e);
			throw new InterfaceException("UserProvisioningProcessor -Exception occured while converting the payload from java to json string",e);
		}
		LOG.debug("UserProvisioningProcessor -Json Payload to API Component {}",jsonPayLoad);
		 
		// Hands the enriched record on through the inherited fire method. When the input matched
		// neither accepted type, the value passed is null.
		fire(userFile);   
	}

	//To get  Record details from DB.
	private void addTempfield(final GTPUserFile userFile) throws GTPException, TurbineSecurityException {
		// Derives temp flags from the user: fccFcmUser Y when externalLob is 01 (any case);
		// default_subsidiary; subsidiary_code; and superUser, confidential and templateOnly Y for
		// the matching global permissions. These Y flags are only ever set, never cleared.
		GTPUser user = userFile.getUser();
		int userId = user.getId();
		String entitlementCode = user.getEntitlementCode();
		int companyId = user.getCompanyId();
		String externalLob = user.getExternalLob();
		
		//To Set FCC/FCM user Flag
		if (StringUtils.isNotEmpty(externalLob) && "01".equalsIgnoreCase(externalLob)){
			userFile.setTemp("fccFcmUser", "Y");
	    }
		List<SubsidiaryEntitlement> subsidairylist = new ArrayList<SubsidiaryEntitlement>();
		String subCode = "";
		// The default subsidiary is resolved from the user id and entitlement code, with the third
		// argument true, and stored as returned.
		String defaultSubsidiaryCode = CompanyEntitlementFile.getDefaultSubsidiary(
				userId,
				entitlementCode,
				true
		);
		userFile.setTemp("default_subsidiary", defaultSubsidiaryCode);	
		
		try {
			subsidairylist = CompanyEntitlementFile.retrieveSubsidiaries(
					entitlementCode, 
					Integer.toString(companyId)
					);
			Iterator subsidiaryIterator = subsidairylist.iterator();
            while (subsidiaryIterator.hasNext()) {
				SubsidiaryEntitlement subsidiaryelement = (SubsidiaryEntitlement) subsidiaryIterator.next();
				String subsidiariesCode = subsidiaryelement.getSubsidiary_code().getValue();
				
				//BOReferenceBrokerService call made
				List preList = BOReferenceBrokerService.getEntityIdAndAbbvFromSubsidiariesCode(subsidiariesCode);
		        // Each broker row is read as subscription at index 0 and entity id at index 1.
		        // When there are several rows, each overwrites the previous one, so the last row
		        // wins; an empty list leaves both null.
		        Integer entity_id = null;
		        String generalSubscription = null;
		        Iterator itr = preList.iterator();
		        while(itr.hasNext()){
		        List data = (List)itr.next();
		        generalSubscription = (String) data.get(0);
		        entity_id = (Integer) data.get(1);
		        }
		        // Builds the permission path as company abbreviation, a slash, then subscription,
		        // for example abc/sub1. String.valueOf turns a null abbreviation into the text
		        // null.
		        String entitiyAbbvName = new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append("/").append(generalSubscription).toString();
		        
		      //method for get call permission
		        List permissions = Utils.getPermissions(Integer.toString(entity_id), Integer.toString(userId), entitiyAbbvName);
		        
		      //fcm permission check
		        boolean fcmPermission = false;
		        if(!permissions.isEmpty()){
		        	fcmPermission = permissions.contains("fcm_access");
		        }
		        
				// Codes where the user holds fcm_access are joined with commas in list order: S1
				// and S3 qualifying give "S1,S3". When none qualify, subsidiary_code is stored
				// empty.
				if(fcmPermission){
					if(subCode.isEmpty()){
						subCode = subCode.concat(subsidiariesCode);	
					}else{
						subCode = subCode.concat(",").concat(subsidiariesCode);	
					}
				}
			}
            userFile.setTemp("subsidiary_code", subCode);
            //super user check
            boolean superUserPermission = GTPSecurityCheck.hasPermission(GTPSecurity.getACL(user),"sy_cms_super_user", "global");
            if(superUserPermission){
            	userFile.setTemp("superUser", "Y");
            }
            // confidential user check
            boolean confidentialPermission = GTPSecurityCheck.hasPermission(GTPSecurity.getACL(user),"sy_cms_confidential_user", "global");
            if(confidentialPermission){
            	userFile.setTemp("confidential","Y");
            }
            // templateOnly user check
            boolean templateOnlyPermission = GTPSecurityCheck.hasPermission(GTPSecurity.getACL(user),"sy_cms_template_only_user", "global");
            if(templateOnlyPermission){
            	userFile.setTemp("templateOnly","Y");
            }
           
		}catch (DataBackendException | UnknownEntityException e) {
			LOG.error("Error while checking Fcm permission ", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Error while fetching permission or fcm specific subsidiary ", e);
			throw e;
		}
	}

	/**
	 * Method to update retry records
	 * @param theFile
	 */
	public static void updateRetryRecords(GTPUserFile theFile){ 	
		// Once this Y is set, handle keeps it instead of writing N, and its generic catches stop
		// throwing for this record.
		theFile.setTemp("isRetryCandidate","Y");
		if(LOG.isDebugEnabled()){
			LOG.debug("This user id record is candidate for retry: "+theFile.getUser().getId());
        }
	}
	
	/**
	 * Method to decide if its a retry candidate
	 * @param ErrorMessage
	 * @return
	 */
	public static boolean isRetryCand(String ErrorMessage){
		// Case-sensitive substring match against each configured phrase in order, stopping at the
		// first hit. For example, "Connection refused: connect" matches "Connection refused:". The
		// message must not be null, because contains is called on it.
		boolean isCandForRetry = false;
		for(String str:errorCodesList)
		{
			if(LOG.isDebugEnabled()){
				LOG.debug("Retry ErrorCode: "+str);
	        }
			if(ErrorMessage.contains(str)){
				isCandForRetry = true;
				LOG.info("Response contains ErrorCode: "+str);
				break;
			}
		}
		return isCandForRetry;
	}
}
