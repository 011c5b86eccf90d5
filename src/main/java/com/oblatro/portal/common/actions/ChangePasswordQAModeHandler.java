/*
 * Decides at login whether a first-time customer-type user must change an expired password, shows
 * the change-password screen, and then applies the submitted form. amINext makes the decision and
 * stores this handler's mode name as the user's temp "mode". buildMyScreen renders the screen's
 * XML fragment and returns its stylesheet. handleMyMode reads that temp "mode" back. It validates
 * the three password fields, optionally builds and validates a provisioning user file, and then
 * works inside one database transaction: an optional login id change, contact details capture, the
 * password change and profile provisioning. After the commit it triggers an outbound interface and
 * records an audit entry.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Mode Handler is in charge of changing the user password and performing user profile provisioning
 * when the user first logs in with an expired password.
 */
public class ChangePasswordQAModeHandler implements ILoginHandler 
{
    private static final Logger LOG = LoggerFactory.getLogger(ChangePasswordQAModeHandler.class);    

    /**
     * 
     * @see com.oblatro.portal.common.services.ILoginHandler#amINext(org.apache.turbine.util.RunData, com.oblatro.portal.security.GTPUser)
     */
    public boolean amINext(RunData data, GTPUser user) throws GTPException
    {
        // Only a first login by a user whose company type is in the customer counterparty list
        // goes on to the expiry check; every other user falls to the else branch and this handler
        // is not chosen.
        boolean isFirstLogin = LoginUtils.checkUserFirstLoggedIn(user);
        if (isFirstLogin && DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
        {
            LOG.debug("The user " + user.getName() + " is logging in for the first time.");
            
            // Get user password expiry date
            Timestamp expiryDate = user.getPasswordExpiryDate();
            // Stays null when the user has no last-change date, so the stored expiry date is used
            // unchanged.
            Timestamp calculatedExpiryDate = null;
            
            // Get company password validity period
            GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
            // Validity in days, unboxed to long; the company value falls back to the default
            // validity when it cannot be parsed.
            long companyPasswordValidity = this.getCompanyPasswordValidity(company);
            
            // Calculate password expiry date from company password config
            Timestamp lastPasswordChange = user.getLastPasswordChangeDate();
            
            if (lastPasswordChange != null) 
            {
                // Days are converted to milliseconds in long arithmetic, for example 90 days adds
                // 90 * 86,400,000 = 7,776,000,000 ms to the last change time. A stored expiry date
                // that is null stays null even when a calculated date exists.
                calculatedExpiryDate =  new Timestamp(lastPasswordChange.getTime() + (companyPasswordValidity * 24L * 60L * 60L * 1000L));
                // The earlier of the stored and the calculated expiry dates applies
                if(expiryDate != null && calculatedExpiryDate.before(expiryDate))
                	expiryDate = calculatedExpiryDate;
            }
            
            LOG.debug("Validating the password expiryDate of the user " + user.getName());
            LOG.debug("Password expiryDate is: " + expiryDate);
            
            // A null expiry date counts as expired, as does any date before the current time.
            if (expiryDate == null ||  expiryDate.before(new Timestamp(System.currentTimeMillis())))
            {
                LOG.info("The password for user " + user.getName() + " has expired");
                //If first login then set the Mode and raise Password Expired error flag
                user.setTemp("mode", myModeName());
                LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PASSWORD_EXPIRED");
                LOG.debug("Sending the user " + user.getName() + " to CHANGE_PASSWORD Screen");
                return true;
            } 
            else
            {
                LOG.debug("The password for user " + user.getName() + " has not yet expired");
                return false;
            }
        }
        else
        {
            LOG.debug("The user " + user.getName() + " is Not logging in for the first time.");
            return false;
        }
       
    }

    /**
     * 
     * @see com.oblatro.portal.common.services.ILoginHandler#buildMyScreen(org.apache.turbine.util.RunData, java.lang.StringBuilder, java.util.HashMap)
     */
    public URL buildMyScreen(RunData data, StringBuilder xmlResult, HashMap dic) throws GTPException
    {
        // Stays null only if an exception leaves the method before assignment; on success it holds
        // the stylesheet from myScreen.
        URL stylesheet = null;
        try
        {
            this.populateDataForMyScreen(data, xmlResult, dic);
            stylesheet = myScreen();
        }
        catch (IOException e)
        {
            // An IOException from loading the stylesheet resource is replaced by a GTPException
            // with an empty message, and the cause is not attached.
            throw new GTPException("", false);
        }
        
        return stylesheet;
    }

    /**
     * 
     * @see com.oblatro.portal.common.services.ILoginHandler#handleMyMode(org.apache.turbine.util.RunData)
     */
    public GTPUser handleMyMode(RunData data) throws GTPException
    {
    	// The first-login flag is read before anything below changes the user, so the renaming and
    	// the password change cannot affect which branches run.
    	GTPUser user = (GTPUser) data.getUser();
    	boolean firstLoginFlag = LoginUtils.checkUserFirstLoggedIn(user);
        String mode = (String) user.getTemp("mode");
        // Accepts both the generic change_password mode and this handler's own mode; for any other
        // mode the user is returned untouched.
        if ("change_password".equals(mode)||myModeName().equals(mode)) {
            // The old password comes from the standard login parameters, and the new and confirm
            // values default to empty strings so that absent fields fail the emptiness check.
            String password = LoginUtils.getPasswordFromDataParameters(data);
            String newPassword = data.getParameters().getString(
                    "password_value", "");
            String confirmPassword = data.getParameters().getString(
                    "password_confirm", "");
     
            // All three values are required; this check runs before any transaction is opened, so
            // nothing needs undoing.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword)) {
                LoginUtils.setErrorMessageOnScreen(data,"FEATURES_MISSING_ELEMENT_PASSWORD");
                LOG.debug("Save new password: missing mandatory password data.");
                throw new GTPException("Save new password: missing mandatory password data.", false);
            }

            // A mismatch between the new and confirm values is rejected here, before any database
            // work.
            if (!newPassword.equals(confirmPassword)) {
                data.setMessage(Localization.getGTPString(
                        user.getLanguage(),
                        "FEATURES_INVALID_CONFIRM_PASSWORD"));
                LOG.debug("Save new password: Invalid password data.");
                throw new GTPException(
                        "Save new password: Invalid password data.",
                        false);
            }
  
            try {
                GTPUserFile userFile = null;
                // The provisioning file is built and validated only on a first login with a
                // company type other than "01" or "02"; otherwise userFile stays null. Validation
                // runs before the transaction begins.
                if (firstLoginFlag && !"01".equals(user.getCompanyType()) && !"02".equals(user.getCompanyType())) {
                    // Group and entity role maps are both extracted from the user's ACL and passed
                    // into the user file.
                    Map<String, GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(user, GTPSecurity.getACL(user));
                    Map<String, GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(user, GTPSecurity.getACL(user));
                    ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();
                    userFile = new GTPUserFile();
                    // The action code "02" is passed through to the common population step and to
                    // the custom-data hook.
                    populateUserFileForProvisioning(userFile, data, user, "02", groupRoleMap, entityRoleMap);
                    provisioningService.validateUser(userFile);
                }

                // Every step from here to the commit belongs to this transaction, and most catch
                // blocks below roll it back before rethrowing.
                PoolBrokerService.beginTransaction();
                //Start of login id change
                String userName = data.getParameters().getString("username"); // Old User Name
                String newUserName = data.getParameters().getString("new_user_name");
                // A rename happens only when a non-empty new name is given and it differs from the
                // submitted old name.
                if (!StringUtils.isEmpty(newUserName) && !newUserName.equals(userName)) 
                {
                    GTPCompany currentCompany = GTPSecurity.getCompany(LoginUtils.getCompanyNameFromDataParameters(data));
                    // Uniqueness is checked only within the company named in the request
                    // parameters.
                    if (GTPSecurity.accountExists(newUserName, currentCompany)) {
                        data.setMessage(Localization.getGTPString(
                                user.getLanguage(),
                                "FEATURES_USER_ALREADY_EXIST"));
                        LOG.debug("Save new password with userId change : New User Name Already Exists");
                        throw new GTPException(
                                "Save new password with userId change : New User Name Already Exists",
                                false);
                    } 
                    else 
                    {
                        // The current name is kept as the original user name before it is
                        // overwritten, and updateUser persists the rename inside the open
                        // transaction.
                        user.setOrgUserName(user.getName());                        
                        user.setName(newUserName);
                        GTPSecurity.updateUser(user);
                    }
                }
                //End login id change
               
                
                //Contact details are captured on the first login from a non-mobile device
                if(firstLoginFlag && DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()) 
                		&& !TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile() )
                {
                    // Throws when phone or email is missing; the exception reaches the catch-all
                    // below, which rolls back the rename as well.
                    changeContactDetails(data, user);
                }
                
                // The login id change, the password change and the provisioning step all run
                // between begin and commit.
                GTPSecurity.changePassword(user, password, newPassword);
                // Runs with the user file prepared before the transaction, so the provisioning
                // changes are committed together with the password change.
                if (firstLoginFlag) {
                    StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
                }
                PoolBrokerService.commitTransaction();
                if (firstLoginFlag)
                {
                    // The interface runs only after the commit, with the user file under the key
                    // USER_FILE; any failure is only logged and leaves the committed changes in
                    // place.
                    HashMap interfaceParameters = new HashMap(1);
                    try {
                        interfaceParameters.put("USER_FILE", userFile);
                        Interface intface = Interfaces.getInterface("staticdataxmlout");
                        intface.run(interfaceParameters);
                    }
                    catch (Exception e) {
                        LOG.error("Error triggering the interface chain :staticdataxmlout"+e);
                    }
                }
                // The audit context is updated only when every step above has completed without an
                // exception.
                Audit.updateContext(data, getLoginChangePasswordAuditContext(data),"Y");
            } catch (PasswordInvalidException e) {
                try {
                    // A failed rollback is swallowed so that the screen message and the rethrow
                    // below still happen.
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                	new GTPException(ee);
                }
                // PasswordInvalidException is shown as an illegal new password, while a wrong old
                // password is handled by the PasswordMismatchException branch.
                data.setMessage(Localization.getGTPString(
                        user.getLanguage(),
                        "FEATURES_ILLEGAL_NEW_PASSWORD"));
                LOG.debug("Save new password: Invalid password data.");
                throw new GTPException(
                        "Save new password: Invalid password data.",
                        false);
            } catch (PasswordMismatchException e) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                	new GTPException(ee);
                }
                data.setMessage(Localization.getGTPString(
                        user.getLanguage(),
                        "FEATURES_INVALID_OLD_PASSWORD"));
                LOG.debug("Save new password: PasswordMismatchException");
                throw new GTPException("Save new password: PasswordMismatchException",false);
            } catch (DataBackendException e) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                	new GTPException(ee);
                }
                // Backend failures are wrapped together with the request data and their original
                // cause.
                throw new GTPException(data,
                    "Exception at handleChangePassword", e);
            }
            catch (GTPBusinessValidationException e)
	        {
	            // Business validation errors raised during provisioning are wrapped and rethrown.
	            throw new GTPException(data, "Business validation ERROR while provisiong the  user profile: ", e);
	        }
            catch (GTPProvisioningException e) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                	new GTPException(ee);
                }
                // Provisioning failures roll back the transaction, so the password change and the
                // rename are undone as well.
                throw new GTPException(data,
                    "Error while provisiong the user profile: ", e);
            } catch (Exception e) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                	new GTPException(ee);
                }
                // The GTPExceptions thrown above for a duplicate user name or missing contact
                // details also land in this catch-all and are wrapped again, while the screen
                // message already set on data stays in place.
                throw new GTPException(data,
                    "Exception at handleChangePassword", e);
                } finally {
                    try {
                        PoolBrokerService.rollbackTransaction();
                    } catch (Exception ee) {
                    	new GTPException(ee);
                    }
            }
            
        }// End if("change_password".equals(mode))
        
        // Returns the same user object, which may now carry a new name and updated contact
        // details.
        return user;
    }
    
  

    /**
     * 
     * @see com.oblatro.portal.common.services.ILoginHandler#myModeName()
     */
    public String myModeName()
    {
        // This value is stored in the user's temp "mode" by amINext and matched in handleMyMode.
        return "change_password_qa";
    }

    /**
     * 
     * @return the stylesheet of the change password screen
     * @throws IOException
     */
    public URL myScreen() throws IOException
    {
        return  PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_QA_URL);
    }
    
    /**
     * 
     * @see com.oblatro.portal.common.services.ILoginHandler#populatePreRequisitsForMyMode(org.apache.turbine.util.RunData)
     */
    public void populatePreRequisitsForMyMode(RunData data)
    {
        // Sends the request to the login screen class before this mode's screen is built.
        data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);
    }
    
    
    /**
     * Both phone and email are required. Only the in-memory user object is updated; no save call
     * is made in this method.
     */
    protected void changeContactDetails(RunData data, GTPUser user) throws GTPException{

        String phone =  data.getParameters().getString("phone","");
        String email =  data.getParameters().getString("email","");   
        
        if( StringUtils.isEmpty(phone) || StringUtils.isEmpty(email)){
        	
        	data.setMessage(Localization.getGTPString(
        			user.getLanguage(),"FEATURES_MISSING_DETAILS_PASSWORD"));
			
			LOG.error("Save Conatact Details: missing mandatory Email or Phone data.");
			
			throw new GTPException("Save Conatact Details: missing mandatory Email or Phone data.", false);	
        }
        
        // Each setter is called only when the submitted value differs from the current one.
        if(!phone.equals(user.getPhone())){
	        user.setPhone(phone);
        }
        if(!email.equals(user.getEmail())){
        	user.setEmail(email);
        }
    
    }
    
    /**
     * Builds an audit item of type "02". Item id 1 is the user name followed by "-Password
     * Change", for example "u1-Password Change", and item id 2 is the company name from the
     * request.
     */
    protected Auditable getLoginChangePasswordAuditContext(RunData data)
    {
        AuditItem item = new LoginAuditItem();
        item.getItem_id1().setValue(LoginUtils.getUserNameFromDataParameters(data)+"-"+"Password Change");
        item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
        item.getType().setValue("02");
        StringBuilder buffer = new StringBuilder();
        // The context holds three lines with upper-cased labels (LOGIN_ID, COMPANY_ABBV_NAME and
        // the change label) and the current time on the last line.
        buffer.append("login_id".toUpperCase()).append(": ").append(item.getItem_id1().getValue()).append("\n");
        buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id2().getValue()).append("\n");
        buffer.append("Password Chage".toUpperCase()).append(": ").append(new Date()).append("\n");
        item.getContext().setValue(buffer.toString());
        return item;
    }
    
    /**
     * This method retrieves the map containing the questions
     * and answers set by the user
     * 
     * @param data
     * 
     */
    protected Map<String, Map<String, String>> getUserSetQuestionAnwer(RunData data)
    {
        // The map is keyed by the 1-based index as a string, and each value is a one-entry map
        // from question to answer. For totalquestions 2 the result is {"1": {q1: a1}, "2": {q2:
        // a2}}; a count below 1 gives an empty map.
        Map<String, Map<String, String>>  map = new HashMap<String, Map<String, String>> ();
        
        int totalQuestions =  data.getParameters().getInt("totalquestions");
        for(int i = 1; i <= totalQuestions; i++){
        	String question = data.getParameters().getString("question_" + (i), "");
			String answer= data.getParameters().getString("answer_" + (i), "");		
			Map<String,String> questionAnswerMap =  new HashMap<String, String>();
			questionAnswerMap.put(question, answer);
			map.put(Integer.toString(i), questionAnswerMap);
        }
            
        return map;
    }
    
    /**
     * Empty hook, called by populateUserFileForProvisioning after the common population step, so
     * that subclasses can add their own data to the user file.
     */
    protected void populateCustomDataInUserFile(RunData data, GTPUserFile userFile,String action) throws GTPException {
    }
    

    /**
     * This method is responsible of creating the screen content
     * 
     * @param data
     * @param xmlResult
     * @param dic
     */
    protected void populateDataForMyScreen(RunData data, StringBuilder xmlResult, HashMap dic)
        throws GTPException, CompanyNotFoundException
    {
        String url = (String) dic.get("url");
        dic.put("url", url);
        // Adds the password policy values to the dictionary that the screen uses.
        SecurityUtils.populatePasswordPolicy(dic);
        GTPUser user = (GTPUser)data.getUser();
        GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name());
        // Every value is HTML-encoded, and a null phone or email becomes an empty string through
        // defaultString.
        xmlResult.append("<username>").append(SecurityUtils.encodeHTML(user.getName())).append("</username>");
        xmlResult.append("<company>").append(SecurityUtils.encodeHTML(company.getAbbv_name())).append("</company>");        
        xmlResult.append("<phone>").append(SecurityUtils.encodeHTML(StringUtils.defaultString(user.getPhone()))).append("</phone>");
        xmlResult.append("<email>").append(SecurityUtils.encodeHTML(StringUtils.defaultString(user.getEmail()))).append("</email>"); 
    }
    
    /**
     * This method populates the user file for
     * user profile provisioning
     * 
     * @param userFile
     * @param data
     * @param user
     */
    protected void populateUserFileForProvisioning(GTPUserFile userFile, RunData data, GTPUser user, String action, Map<String, GTPRoleSet> groupRoleMap, Map<String, GTPRoleSet> entityRoleMap)
       throws GTPException
    {
        // The common user, action and role data is filled first, then the overridable hook adds
        // any custom fields.
        StaticDataProvisioningUtils.populateUserFileForProvisioning( userFile, user, action,  groupRoleMap,  entityRoleMap);
        populateCustomDataInUserFile(data, userFile,action);
    }
    
    /**
     * Retrieve the password validity defined for the company.
     *
     * @param company the company to retrieve the validity for
     *
     * @return the validity in number of days.
     */
    protected Long getCompanyPasswordValidity(GTPCompany company) 
    {
        Long companyPasswordValidity = null;
        try 
        {
            // A null or non-numeric expiry value throws here; it is logged at debug level, and the
            // default validity is returned instead, for example "90" gives 90 while "abc" gives
            // the default.
            companyPasswordValidity = Long.parseLong(company.getPasswordExpiry());
        } 
        catch (Exception e) 
        {
            // Couldn't get the company specific validity, 
            // move on with the default password validity.
            LOG.debug("In DBUserManagerQA.getCompanyPasswordValidity", e);
        }
        
        if (companyPasswordValidity == null)
        {
        	return DefaultResourceProvider.PASSWORD_VALIDITY;
        }      
        return companyPasswordValidity;
    }
  

}
