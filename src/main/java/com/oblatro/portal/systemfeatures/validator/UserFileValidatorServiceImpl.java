package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

/**
 * User file validator implementation.
 */
public class UserFileValidatorServiceImpl extends TurbineBaseService implements UserFileValidatorService {

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.systemfeatures.validator.UserFileValidatorService#bValidate
     * (com.oblatro.portal.systemfeatures.common.StaticDataFile)
     */
    @Override
    public void bValidate(StaticDataFile staticDataFile) throws GTPBusinessValidationException {
        // Files of any other type pass without any check.
        if (staticDataFile instanceof GTPUserFile) {
            GTPUserFile userFile = (GTPUserFile) staticDataFile;
            GTPUser user = userFile.getUser();
            // The operation type comes from a temp attribute and may be null. A null type is
            // treated like any type other than "01" or "12".
            String operationType = (String) userFile.getTemp("operation_type");

            // Abbreviated name of the company of the user
            this.bValidateCompany(user.getCompany_abbv_name(), operationType);

            // Username
            this.bValidateUser(user, operationType);

            // Company and user were already validated above. Those two checks are the only ones
            // applied to this operation type, so keep them before this return.
            if ("12".equals(operationType)) {
                // This operation requires no further validation
                return;
            }

            GTPCompany company = null;
            try {
                // The abbreviated name was already confirmed to exist by bValidateCompany. This
                // lookup only fetches the company type.
                company = GTPSecurity.getCompany(user.getCompany_abbv_name());
            } catch (GTPException e) {
                throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                         "SD_ERROR_02", e);
            }

            // When no company is returned, the type-specific field checks are skipped without an
            // error.
            if (company != null) {
                // Fields that need to be validated based on company type
                String companyType = company.getType();
                // Types "03" and "06" take the customer path, which adds re-authentication and
                // group company checks. Any type not listed here is rejected.
                if ("03".equals(companyType) || "06".equals(companyType)) {
                    this.bValidateCustomerUserFields(userFile);
                } else if ("01".equals(companyType) || "02".equals(companyType)) {
                    // Both of these company types are validated as bank users
                    this.bValidateBankUserFields(userFile);
                } else {
                    throw new GTPBusinessValidationException("The company type is not valid.",
                                                             "CFB_ERROR_17");
                }
            }
        }

    }

    /**
     * Fetches the Re-Auth modes configured in LargeParameterData for the user's company
     * 
     * @param user
     * @return
     * @throws GTPBusinessValidationException
     */
    private List<Map<String, String>> getReauthModesFromParamData(GTPUser user) throws GTPBusinessValidationException {
        LargeParameterData authModes = null;
        LargeParameterKey key = new LargeParameterKey();
        key.setParm_id("P212");
        try {
            GTPCompany customer = GTPSecurity.getCompany(user.getCompany_abbv_name());
            // The owner of the user's company supplies the company id and bank key for the lookup.
            // The customer company's own abbreviated name is the second key.
            GTPCompany bank = Utils.retrieveCompanyData(customer.getOwner_id().intValue());
            key.setCompany_id(bank.getIdAsInt());
            key.setBrch_code("00001"); // Branch code is defaulted to 00001
            key.addKey("KEY_1", bank.getAbbv_name());
            key.addKey("KEY_2", user.getCompany_abbv_name());

            // Retrieving authentication Mode from LargeParameterData
            authModes = LargeParameterData.retrieveBestMatchLargeParameterData(key);
        } catch (GTPException e) {
            throw new GTPBusinessValidationException("Technical error while validating UserFile. Retrieval of "
                                                             + "Reauth modes from Large Param Data failed",
                                                     "SD_ERROR_02", e);
        }

        // Each map is one configured row. An empty list means no modes are configured, and callers
        // then accept any mode.
        return authModes.getData();

    }

    /**
     * Checks if all the mandatory fields are filled for bank type user.
     * 
     * @param user the GTPUser to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bPerformMandCheckOnBankUserFields(GTPUser user) throws GTPBusinessValidationException {
        // User's employee number is mandatory
        if (DefaultResourceProvider.EMPLOYEE_NUMBER_REQUIRED && StringUtils.isEmpty(user.getEmployeeNo())) {
            // Each of these checks applies only while its DefaultResourceProvider flag is set.
            // With the flag off, an empty value passes.
            throw new GTPBusinessValidationException("User's employee number is mandatory",
                                                     "UFM_ERROR_09");
        }

        // User's department is mandatory
        if (DefaultResourceProvider.DEPARTMENT_REQUIRED && StringUtils.isEmpty(user.getEmployeeDepartment())) {
            throw new GTPBusinessValidationException("User's department is mandatory",
                                                     "UFM_ERROR_10");
        }
    }

    /**
     * Checks if all the mandatory fields are filled for user.
     * 
     * @param user the GTPUser to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bPerformMandCheckOnCommonFields(GTPUser user, String operationType) throws GTPBusinessValidationException {
        // Username is mandatory
        if (StringUtils.isEmpty(user.getName())) {
            // The checks run in a fixed order and stop at the first failure, so only one missing
            // field is reported per call.
            throw new GTPBusinessValidationException("Username is mandatory", "UFM_ERROR_02");
        }

        // User's first name is mandatory
        if (StringUtils.isEmpty(user.getFirstName())) {
            throw new GTPBusinessValidationException("User's first name is mandatory",
                                                     "UFM_ERROR_03");
        }

        // User's last name is mandatory
        if (StringUtils.isEmpty(user.getLastName())) {
            throw new GTPBusinessValidationException("User's last name is mandatory", "UFM_ERROR_04");
        }

        // User language is mandatory
        if (StringUtils.isEmpty(user.getLanguage())) {
            throw new GTPBusinessValidationException("User's language is mandatory", "UFM_ERROR_05");
        }

        // User's default currency is mandatory
        if (StringUtils.isEmpty(user.getCur_code())) {
            throw new GTPBusinessValidationException("User's currency code is mandatory",
                                                     "UFM_ERROR_06");
        }

        // User's timezone is mandatory
        if (StringUtils.isEmpty(user.getTimeZone())) {
            throw new GTPBusinessValidationException("User's timezone is mandatory", "UFM_ERROR_07");
        }

        // whether the user is active or not is mandatory
        if (StringUtils.isEmpty(user.getActvFlag())) {
            throw new GTPBusinessValidationException("The active flag is mandatory", "UFM_ERROR_08");
        }

    }

    /**
     * Checks if all the mandatory fields are filled for customer type user.
     * 
     * @param user the GTPUser to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bPerformMandCheckOnCustomerUserFields(GTPUser user, String operationType, List<Map<String, String>> authModes) throws GTPBusinessValidationException {
        // Reauthentication mode is mandatory for this operation type if large param data contains
        // authentication modes
        if ("01".equals(operationType) && (authModes != null && authModes.size() > 0)) {
            // The mode is required only for operation type "01", and only when at least one mode
            // row is configured. Otherwise an empty mode passes this check.
            if (StringUtils.isEmpty(user.getReauthMode())) {
                throw new GTPBusinessValidationException("User's reauthentication mode is mandatory",
                                                         "UFM_ERROR_13");
            }
        }

    }

    /**
     * Checks if the given string is a valid active flag.
     * 
     * @param activeFlag the whether the user is active or not
     * @throws GTPBusinessValidationException
     */
    protected void bValidateActiveFlag(String activeFlag) throws GTPBusinessValidationException {
        // Exactly "A", "I", "L" and "D" are accepted, case-sensitive. Null and any other value
        // give UFB_ERROR_10.
        if (!"A".equals(activeFlag) && !"I".equals(activeFlag)
            && !"L".equals(activeFlag) && !"D".equals(activeFlag)) {
            throw new GTPBusinessValidationException("The active flag is not valid.", "UFB_ERROR_10");

        }
    }

    /**
     * Checks if the authorized group companies attached to the given user are subsidiaries of user's
     * company.
     * 
     * @param user the GTPUser for which group companies are validated.
     * @throws GTPBusinessValidationException
     */
    protected void bValidateAuthorizationGroup(GTPUser user, Map<String, GTPRoleSet> groupRoleMap) throws GTPBusinessValidationException {
        String invalidGroupName = null;
        CompanySet attachedCompanySet;

        try {
            // Gets the children companies of user's company
            GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
            // The related companies found here are the set that every non-global group company
            // must belong to.
            attachedCompanySet = GTPSecurity.getRelations(userCompany);
        } catch (CompanyNotFoundException e) {
            // A missing user company gives UFB_ERROR_01. Other lookup failures give SD_ERROR_02
            // with the cause attached.
            throw new GTPBusinessValidationException("Company doesn't exist", "UFB_ERROR_01");
        } catch (GTPException e) {
            throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                     "SD_ERROR_02", e);
        }

        // Not validated if there are no subsidiaries for this company
        if (attachedCompanySet != null && groupRoleMap != null) {
            // Group companies are checked only when the map has more than one entry. A map with a
            // single entry is accepted unchecked.
            if (groupRoleMap.size() > 1) {
                // Goes through each group company attached to the user
                for (String groupName : groupRoleMap.keySet()) {
                    // The "global" key is never resolved as a company. All other keys must be
                    // company abbreviated names.
                    if (!"global".equals(groupName)) {
                        // If it's not the global group, do the validation
                        GTPCompany company = null;
                        try {
                            company = GTPSecurity.getCompany(groupName);
                        } catch (CompanyNotFoundException e) {
                            // An unknown group company fails at once with UFB_ERROR_25, before
                            // membership in the related set is tested.
                            throw new GTPBusinessValidationException(new StringBuilder().append("Group Company ").append(groupName)
                                                                             .append(" doesn't exist").toString(),
                                                                     "UFB_ERROR_25",
                                                                     new Object[] { groupName });
                        } catch (GTPException e) {
                            throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                                     "SD_ERROR_02", e);
                        }
                        if (!attachedCompanySet.contains(company)) {
                            // Only the first offending group is reported. The loop stops there,
                            // and the error is raised after the loop.
                            invalidGroupName = groupName;
                            break;
                        }
                    }
                }
                if (invalidGroupName != null) {
                    throw new GTPBusinessValidationException(new StringBuilder().append("User's company is not attached to the group ").append(invalidGroupName).toString(),
                                                             "UFB_ERROR_26",
                                                             new Object[] { invalidGroupName });
                }
            }
        }
    }

    /**
     * Validates user fields for user which their company is bank type.
     * 
     * @param userFile the GTPUserFile which to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bValidateBankUserFields(GTPUserFile userFile) throws GTPBusinessValidationException {
        // Checks if all the mandatory fields are filled for bank type user
        // performs mandatory validations on generic fields first
        bPerformMandCheckOnCommonFields(userFile.getUser(), (String) userFile.getTemp("operation_type"));
        // Bank-only mandatory checks run after the common ones, so a missing common field is
        // reported first.
        bPerformMandCheckOnBankUserFields(userFile.getUser());
        // generic validations on Bank and Customer users.
        bValidateCommonUserFields(userFile);

    }

    /**
     * Validates common user fields for both bank and customer type users
     * 
     * @param userFile the GTPUserFile which to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bValidateCommonUserFields(GTPUserFile userFile) throws GTPBusinessValidationException {
        GTPUser user = userFile.getUser();
        String operationType = (String) userFile.getTemp("operation_type");
        // User's language
        this.bValidateLanguage(user.getLanguage());

        // User's timezone
        this.bValidateTimezone(user.getTimeZone());

        // User's default currency
        this.bValidateCurrency(user.getCur_code());

        // User's email address
        this.bValidateEmail(user.getEmail());

        // User's phone number
        this.bValidatePhone(user.getPhone());

        // User's fax number
        this.bValidateFax(user.getFax());

        // Whether the user is active or not
        this.bValidateActiveFlag(user.getActvFlag());

        // User's name
        this.bValidateUserName(user.getName());

        // Creator fields are checked only for operation type "01", and each one only when present.
        // A missing creator company or login is accepted.
        if ("01".equals(operationType)) {
            if (user.getCreatorCompany() != null) {
                // Creator company
                this.bValidateCreatorCompany(user);
            }
            if (user.getCreatorLogin() != null) {
                // Creator login
                this.bValidateCreatorLogin(user);
            }
        }

        // Roles and optional group company
        this.bValidateUserGroupRoles(user.getCompany_abbv_name(), userFile.getGroupRoleMap());

    }

    /**
     * Checks if the given string is a company's Abbreviated Name.
     * 
     * @param companyName the Abbreviated Name of the company
     * @throws GTPBusinessValidationException
     */
    protected void bValidateCompany(String companyName, String operationType) throws GTPBusinessValidationException {
        // Both null and empty names are rejected with UFM_ERROR_01.
        if ((companyName != null) && !StringUtils.isEmpty(companyName)) {
            boolean companyExists = false;
            try {
                companyExists = GTPSecurity.companyExists(companyName);
            } catch (CompanyNotFoundException e) {
                throw new GTPBusinessValidationException("Company doesn't exist", "UFB_ERROR_01");
            } catch (GTPException e) {
                throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                         "SD_ERROR_02", e);
            }
            // A false result and a CompanyNotFoundException both give UFB_ERROR_01. Only other
            // lookup failures become SD_ERROR_02.
            if (!companyExists) {
                throw new GTPBusinessValidationException("Company doesn't exist", "UFB_ERROR_01");
            }
        } else {
            throw new GTPBusinessValidationException("Company Abbreviated Name cannot be null or empty",
                                                     "UFM_ERROR_01");
        }

    }

    /**
     * Checks whether the creator company mentioned in the user file is valid or not
     * 
     * @param processingUser processing user (the user in the row of the file already processed)
     * @throws GTPBusinessValidationException if creator company is not valid
     */
    protected void bValidateCreatorCompany(GTPUser processingUser) throws GTPBusinessValidationException {

        // Processing user company details
        String processingUserCompanyName = processingUser.getCompany_abbv_name();
        String creatorCompanyName = processingUser.getCreatorCompany();

        // Initializing the Processing User and Creator User
        GTPCompany processingCompany = null;
        GTPCompany creatorCompany = null;

        try {
            // Retrieve the ProcessingUser company
            processingCompany = GTPSecurity.getCompany(processingUserCompanyName);
        } catch (GTPException e) {
            throw new GTPBusinessValidationException("Error occured while retrieving the company for the processingUser bearing abbv name :"
                                                             + processingUserCompanyName, "UFB_ERROR_30");
        }

        try {
            // Retrieve the Creator company also
            creatorCompany = GTPSecurity.getCompany(creatorCompanyName);
        } catch (GTPException e) {
            throw new GTPBusinessValidationException("Error occured while retrieving the company for the mentioned Creator company bearing name :"
                                                             + creatorCompanyName, "UFB_ERROR_31");
        }

        // Both companies must be resolved before the access check between them. A missing company
        // on either side raises UFB_ERROR_23.
        if (processingCompany == null || creatorCompany == null) {
            // throw exception if processingCompany or creator company is null
            throw new GTPBusinessValidationException("Unable to retrieve the company for the processing user bearing abbv name :"
                                                             + processingUser.getCompany_abbv_name(),
                                                     "UFB_ERROR_23");
        }
        // Checks the user creation access between the processing company and the creator company
        GTPUserFile.userCreationAccess(processingCompany, creatorCompany);

    }

    /**
     * Checks whether the creator login mentioned in the user file is valid or not
     * 
     * @param user user (the user in the row of the file already processed)
     * @throws GTPBusinessValidationException if creator login is not valid.
     */
    protected void bValidateCreatorLogin(GTPUser user) throws GTPBusinessValidationException {
        boolean creatorLoginExists = false;
        try {
            // The login is looked up inside the creator company, not the user's company. Any
            // failure, including the company lookup, becomes SD_ERROR_02.
            GTPCompany creatorCompany = GTPSecurity.getCompany(user.getCreatorCompany());
            creatorLoginExists = GTPSecurity.accountExists(user.getCreatorLogin(), creatorCompany);
        } catch (Exception e) {
            throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                     "SD_ERROR_02", e);
        }
        if (!creatorLoginExists) {
            throw new GTPBusinessValidationException("The creator login id is not valid.",
                                                     "UFB_ERROR_14");
        }

    }

    /**
     * Checks if the given string is a valid currency code.
     * 
     * @param currency the currency code
     * @throws GTPBusinessValidationException
     */
    protected void bValidateCurrency(String currency) throws GTPBusinessValidationException {
        if (!ValidationUtils.validateCurrency(currency)) {
            throw new GTPBusinessValidationException("The currency is not valid.", "UFB_ERROR_06");
        }
    }

    /**
     * Validates user fields for user which their company is customer type (bank customer
     * financial/non-financial).
     * 
     * @param userFile the GTPUserFile which to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bValidateCustomerUserFields(GTPUserFile userFile) throws GTPBusinessValidationException {
        // performs mandatory validations on generic fields first
        bPerformMandCheckOnCommonFields(userFile.getUser(), (String) userFile.getTemp("operation_type"));

        // retrieve reauth modes from large parameter data
        List<Map<String, String>> authModes = getReauthModesFromParamData(userFile.getUser());

        // Users reauthentication auth mode
        bPerformMandCheckOnCustomerUserFields(userFile.getUser(),
                                              (String) userFile.getTemp("operation_type"),
                                              authModes);

        // Order on the customer path: common mandatory fields, then the re-auth mandatory check,
        // then common field formats, then the re-auth mode value, then group companies. The first
        // failure stops the rest.
        bValidateCommonUserFields(userFile);

        // Users reauthentication method mode
        this.bValidateReauthMode(userFile.getUser(), authModes);

        // User's authorized group companies
        this.bValidateAuthorizationGroup(userFile.getUser(), userFile.getGroupRoleMap());

    }

    /**
     * Checks if the given string is a valid email address.
     * 
     * @param email the email address
     * @throws GTPBusinessValidationException
     */
    protected void bValidateEmail(String email) throws GTPBusinessValidationException {
        // A null email is skipped. Any non-null value, even an empty one, goes to the validator.
        if (email != null && !Utils.ValidateEmailId(email)) {
            throw new GTPBusinessValidationException("The email address is not valid.", "UFB_ERROR_07");
        }

    }

    /**
     * Checks if the given string is a valid fax number.
     * 
     * @param fax the fax number
     * @throws GTPBusinessValidationException
     */
    protected void bValidateFax(String fax) throws GTPBusinessValidationException {
        // Fax is a numeric field
        if (fax != null && !StringUtils.isNumeric(fax)) {
            throw new GTPBusinessValidationException("The fax number is not valid.", "UFB_ERROR_09");
        }

    }

    /**
     * Checks if the given string is a valid ISO language.
     * 
     * @param language the language code
     * @throws GTPBusinessValidationException
     */
    protected void bValidateLanguage(String language) throws GTPBusinessValidationException {
        // Only languages listed in DefaultResourceProvider.AVAILABLE_LANGUAGES are accepted. The
        // mandatory check already rejects an empty language on both paths.
        if (!DefaultResourceProvider.AVAILABLE_LANGUAGES.contains(language)) {
            throw new GTPBusinessValidationException("The language is not valid.", "UFB_ERROR_04");
        }

    }

    /**
     * Checks if the given string is a valid ID type.
     * 
     * @param legalIDType the ID type (legal)
     * @throws GTPBusinessValidationException
     */
    protected void bValidateLegalIDType(String legalIDType) throws GTPBusinessValidationException {
        if (!ValidationUtils.validateLegalIdType(legalIDType)) {
            throw new GTPBusinessValidationException("The legal id type is not valid.",
                                                     "UFB_ERROR_11");
        }
    }

    /**
     * Checks if the given string is a valid phone number.
     * 
     * @param phone the phone number
     * @throws GTPBusinessValidationException
     */
    protected void bValidatePhone(String phone) throws GTPBusinessValidationException {
        // Phone is a numeric field
        if (phone != null && !StringUtils.isNumeric(phone)) {
            throw new GTPBusinessValidationException("The phone number is not valid.", "UFB_ERROR_08");
        }

    }

    /**
     * Checks if the user's reauthentication mode is a valid authentication mode
     * 
     * @param user
     *            the user whose reauthentication mode is validated
     * @param authModes
     *            the authentication modes fetched from paramdata
     * @throws GTPBusinessValidationException
     *             if authentication mode doesn't match with the list fetched from paramdata
     */
    protected void bValidateReauthMode(GTPUser user, List<Map<String, String>> authModes) throws GTPBusinessValidationException {
        boolean isReAuthModeValid = false;
        // Checks if re-Authentication Modes are configured or not in ParamData
        // if it is configured, validated against the configured list
        if (authModes != null && authModes.size() > 0) {
            for (Map<String, String> authModesMap : authModes) {
                // A mode is accepted if it equals any value in any configured row, whatever the
                // column. The first hit ends the search.
                if (authModesMap.containsValue(user.getReauthMode())) {
                    isReAuthModeValid = true;
                    break;
                }
            }
        } else {
            // if below parameters are not configured any value is valid
            isReAuthModeValid = true;
        }
        // Throw Exception if user Re-authentication mode is not valid
        if (!isReAuthModeValid) {
            throw new GTPBusinessValidationException("User's reauthentication mode is not valid",
                                                     "UFB_ERROR_15");
        }
    }

    /**
     * Checks if the given string is a valid timezone ID.
     * 
     * @param timezone the timezone code
     * @throws GTPBusinessValidationException
     */
    protected void bValidateTimezone(String timezone) throws GTPBusinessValidationException {
        if (!ValidationUtils.validateTimezone(timezone)) {
            throw new GTPBusinessValidationException("The timezone is not valid.", "UFB_ERROR_05");
        }

    }

    /**
     * Checks whether the user exists or not.
     * 
     * @param user the User to be validated.
     * @param operationType the type of action happened to the user
     * @throws GTPBusinessValidationException
     */
    protected void bValidateUser(GTPUser user, String operationType) throws GTPBusinessValidationException {
        boolean userExists = false;
        boolean userTnxExists = false;
        GTPCompany company = null;
        String userName = user.getName();
        String companyAbbvName = user.getCompany_abbv_name();

        // Only null is rejected here. An empty name still reaches the account lookups and is
        // caught later by the mandatory checks.
        if (userName == null) {
            throw new GTPBusinessValidationException("Username cannot be null or empty", "UFM_ERROR_02");
        }
        try {
            company = GTPSecurity.getCompany(companyAbbvName);
            // Both existence lookups run before the operation type is checked, so a lookup failure
            // gives SD_ERROR_02 whatever the type.
            userExists = GTPSecurity.accountExists(userName, company);
            userTnxExists = GTPSecurity.accountTnxExists(userName, company);
        } catch (Exception e) {
            throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                     "SD_ERROR_02", e);
        }

        // Operation type "01" is the only type that rejects an already existing account. Every
        // other type, including a null type, falls to the else branch and needs the account to
        // exist.
        if ("01".equals(operationType)) {
            if (userExists) {
                throw new GTPBusinessValidationException(new StringBuilder().append("A user already exists with this username ").append(userName).toString(),
                                                         "UFB_ERROR_02", new Object[] { userName });
            } else if (userTnxExists) {
                // Checks is the UserTnx belongs to the same User
                // not an error
                GTPUserTnx oldUserTnx = null;
                try {
                    oldUserTnx = GTPSecurity.getUserTnx(userName, company);
                } catch (Exception e) {
                    throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                             "SD_ERROR_02", e);
                }
                // The pending transaction is tolerated only when its id matches this user's id.
                // The same name under a different id counts as a duplicate and raises
                // UFB_ERROR_02.
                if (!user.getIdAsString().equals(oldUserTnx.getIdAsString())) {
                    throw new GTPBusinessValidationException(new StringBuilder().append("A user already exists with this username ").append(userName).toString(),
                                                             "UFB_ERROR_02", new Object[] { userName });
                }
            }
        } else {
            // Any other operation requires an existing user
            if (!userExists) {
                throw new GTPBusinessValidationException(new StringBuilder().append("No user found with username ").append(userName).toString(),
                                                         "UFB_ERROR_03", new Object[] { userName });
            }
        }

    }

    /**
     * Checks whether the roles and the optional group companies of the user exist or not.
     * 
     * @param userCompanyAbbvName the abbv name of the company of the user.
     * @param userGroupRoleMap the Map of the group company (String from file) and the user Roles
     *            (GTPRoleSet)
     * @throws GTPBusinessValidationException
     */
    protected void bValidateUserGroupRoles(String userCompanyAbbvName, Map<String, GTPRoleSet> userGroupRoleMap) throws GTPBusinessValidationException {
        GTPCompany userCompany;
        GTPAccessControlList userCompanyACL;
        try {
            // Get the company and the company ACL
            userCompany = GTPSecurity.getCompany(userCompanyAbbvName);
            // The ACL supplies the set of role names the user's company may grant.
            userCompanyACL = GTPSecurity.getACL(userCompany);
        } catch (GTPException e) {
            throw new GTPBusinessValidationException("Technical error while validating UserFile.",
                                                     "SD_ERROR_02", e);
        }

        // A null ACL or a null role map skips all role checks without an error.
        if (userCompanyACL != null && userGroupRoleMap != null) {
            GTPRoleSet companyRoles = userCompanyACL.getRoles();
            // Goes through each group and then each role to check if the role exists in the company
            for (String groupName : userGroupRoleMap.keySet()) {
                GTPRoleSet thisGroupRoles = userGroupRoleMap.get(groupName);
                // Every group is checked, including "global". Each role is matched against the
                // user's own company roles, never against the group company's roles.
                for (GTPRole userRole : thisGroupRoles.getRolesArray()) {
                    // The limit currency is validated only when it is given. Null and empty are
                    // accepted.
                    if (StringUtils.isNotEmpty(userRole.getLimitCurCode())) {
                        this.bValidateCurrency(userRole.getLimitCurCode());
                    }
                    // validating the user role limit amount is not negative
                    if ((userRole.getLimitAmt() != null) && userRole.getLimitAmt().compareTo(BigDecimal.ZERO) < 0) {
                        // Only a negative limit is rejected. Zero and null limits are accepted.
                        throw new GTPBusinessValidationException(" The limit amount of the user role is not valid",
                                                                 "UFB_ERROR_33");
                    }
                    // A role passes only if its name is in the company ACL and its destination
                    // equals the company type. For example, a role whose destination is "01" is
                    // rejected for a company of type "03", even when the name matches.
                    if (!companyRoles.contains(userRole.getName())
                        || !userCompany.getType().equals(userRole.getDest())) {
                        // If the role doesn't exist or does not belong to the company (existence and
                        // type should contextually match)
                        throw new GTPBusinessValidationException(new StringBuilder().append("User's Role ").append(userRole.getName()).append(" does not belong to user's company").toString(),
                                                                 "UFB_ERROR_27",
                                                                 new Object[] { userRole.getName() });
                    }
                }
            }
        }

    }

    /**
     * Checks if the given String has any space or not
     * 
     * @param userName the user name to be validated
     * @throws GTPBusinessValidationException
     */
    protected void bValidateUserName(String userName) throws GTPBusinessValidationException {
        // What counts as a space is defined by ValidationUtils. Any failing name gives
        // UFB_ERROR_12.
        if (!ValidationUtils.validateStringHasNoSpaces(userName)) {
            throw new GTPBusinessValidationException("The user name  is not valid.", "UFB_ERROR_12");
        }

    }

}
