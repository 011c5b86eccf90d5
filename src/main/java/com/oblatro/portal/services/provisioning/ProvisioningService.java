package com.oblatro.portal.services.provisioning;

import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import org.apache.turbine.services.Service;

/**
 * ProvisioningService
 * <p>
 * Validation, processing and rollback of company, user and facility provisioning.
 */
public interface ProvisioningService extends Service {
	
	/**
	 * Key under which Turbine registers the provisioning implementation. Validate methods signal
	 * failure only by throwing GTPBusinessValidationException and are documented to run before the
	 * matching process method. When they do nothing, the shown implementations return false from
	 * process methods and true from rollback methods.
	 */
	public static final String SERVICE_NAME = "ProvisioningService";
	
	/**
	 * Attribute keys naming the provisioning operation and its sub type.
	 */
	public static final String OPERATION_TYPE = "operation_type";
	public static final String OPERATION_SUB_TYPE = "operation_sub_type";

	/**
	 * Additional field keys for the group and entity abbreviated names and the limit currency code
	 * and amount.
	 */
	public static final String GROUP_ABBV_NAME_ADDL_FIELD = "group_abbv_name"; 
	public static final String ENTITY_ABBV_NAME_ADDL_FIELD = "entity_name";
	public static final String LIMIT_CUR_CODE_ADDL_FIELD = "limit_cur_code";
	public static final String LIMIT_AMT_ADDL_FIELD = "limit_amt";
	
	//Finshare

	public static final String FINSHARE_ROLE_DELETED_FLAG = "finshare_role_deleted_flag";
	/**
	 * Keys for the Finshare role added and deleted flags and the Finshare bank code.
	 */
	public static final String FINSHARE_ROLE_ADDED_FLAG = "finshare_role_added_flag";
	public static final String FINSHARE_BANK_CODE = "finshare_bank_code";

	
	
    /**
     * When company information changed from the Bank Administration Front End, a CompanyFile has been dispatched.
     * This CompanyFile will contain the new company information and can be send to internal or external system or customized services
     * so the receiving system can update the company.
     * 
     * NB: In case of rejection of a company change, this object is send again with the status attributes and 
     * comments having been updated
     * 
     * @param companyFile
     * @return boolean Return False if the customization is not implemented
     * @throws GTPProvisioningException 
     */
    public boolean processCompany(GTPCompanyFile companyFile) throws GTPProvisioningException ;

    /**
     * This service should implement a rollback of the provisioning operation. This service
     * is invoked this in case one of the company provisioning failed.
     * 
     * NB: the companyFile in input should be the one that was used earlier with 
     * the related processCompany method called 
     * 
     * @param companyFile
     * @return boolean Return False if the customization is not implemented
     * @throws GTPProvisioningException 
     */
    public boolean rollbackCompany(GTPCompanyFile companyFile) throws GTPProvisioningException ;

    /**
     * When user information changed from the Bank Administration Front End, a UserFile has been dispatched.
     * This UserFile will contain the new user information and can be send to internal or external system or customized services
     * so the receiving system can update the user.
     * 
     * NB: In case of rejection of a user change, this object is send again with the status attributes and 
     * comments having been updated
     * 
     * @param userFile
     * @return boolean Return False if the customization is not implemented
     * @throws GTPProvisioningException 
     */
    public boolean processUser(GTPUserFile userFile) throws GTPProvisioningException ;

    /**
     * This service should implement a rollback of the provisioning operation. This service
     * is invoked this in case one of the user provisioning failed.
     * 
     * NB: the userFile in input should be the one that was used earlier with 
     * the related processUser method called 
     * 
     * @param userFile
     * @return boolean Return False if the customization is not implemented
     * @throws GTPProvisioningException 
     */
    public boolean rollbackUser(GTPUserFile userFile) throws GTPProvisioningException ;

    /**
     * Allows validation of the CompanyFile before its dispatching.
     * When implemented, this service will be automatically invoked prior to the processCompany 
     * 
     * If the validation is successful no exceptions should be thrown, else a GTPBusinessValidationException must be raised
     * holding the error messages to be displayed.
     * 
     * NB: The implementation of this service is optional 
     * 
     * @param companyfile
     * 
     * @throws GTPBusinessValidationException
     */
    public void validateCompany(GTPCompanyFile companyfile) throws GTPBusinessValidationException;
    
    /**
     * Allows validation of the UserFile before its dispatching.
     * When implemented, this service will be automatically invoked prior to the processUser 
     * 
     * If the validation is successful no exceptions should be thrown, else a GTPBusinessValidationException must be raised
     * holding the error messages to be displayed.
     * 
     * NB: The implementation of this service is optional 
     * 
     * @param userFile
     * 
     * @throws GTPBusinessValidationException
     */ 
    public void validateUser(GTPUserFile userFile) throws GTPBusinessValidationException;
    
    /**
     * Allows validation of the Facility (Service Provisioning) before its dispatching.
     * When implemented, this service will be automatically invoked prior to the processFacility 
     * 
     * If the validation is successful no exceptions should be thrown, else a GTPBusinessValidationException must be raised
     * holding the error messages to be displayed.
     * 
     * NB: The implementation of this service is optional 
     * 
     * @param facilityFile
     * 
     * @throws GTPBusinessValidationException
     */ 
    public void validateFacility(FacilityFile facilityFile) throws GTPBusinessValidationException;
    
    /**
     * When service onbaroding / provisioning is performed from the Bank Administration Front End, a FacilityFile has been dispatched.
     * This FacilityFile will contain the new Facility information and can be sent to internal or external system 
     * or customized services so the receiving system can update the Facility.
     * 
     * NB: In case of rejection of a Facility change, this object is send again with the status attributes and 
     * comments having been updated
     * 
     * @param facilityFile
     * @return boolean Return False if the customization is not implemented
     * @throws GTPProvisioningException
     */
    public boolean processFacility(FacilityFile facilityFile) throws GTPProvisioningException;    
}
