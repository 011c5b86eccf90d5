package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.user.common.CompanyHandlerMC;
import com.oblatro.portal.user.common.CustomerPermissionsHandler;
import com.oblatro.portal.user.common.PsmlHandler;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet handling the maker-checker maintenance of bank permissions.
 */
public class BSFBankPermissionMCPortlet extends ActionPortlet
{
	/*
	 * LOG 
	 */
    private static final Logger LOG = LoggerFactory.getLogger(BSFBankPermissionMCPortlet.class);

	/**
	 * the value of actv_flag attribute to be used
	 */
	protected static final String ACTV_FLAG = "actv_flag";
	/**
	 * View Mode constant for forms in xml definitions used in this portlet
	 */
	private static final String FORM_VIEW_MODE = "view";
	
	/**
	 * The Portlet parameter that stores the display mode i.e view , edit
	 */
	private static final String DISPLAYMODE = "displaymode"; 
	
	/**
	 * Is master maker checker
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	
	/**
	 * The Maker Checker screens state
	 */
	protected static final String MAKER_CHECKER_STATE = "makerCheckerState";
	
	/**
	 * Hide the maker checker Standard menu when screen mode is MC
	 */
	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	
	/**
     * The company type section
     */
    protected static final String COMPANY_TYPE = "companyType";
	/**
	 * Mode in which maker checker screen is invoked
	 */
	protected static final String MC_SCREEN_MODE = "screenMode";
	
	/**
	 * The allow draft mode
	 */
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	/////////////////////////////////////////////////////////////////
	// delete the pending role transactions of a company
	/////////////////////////////////////////////////////////////////
	private static void removeCompanyRoleTnx(int compId, String tnxid) throws DataBackendException {

		// Rows are deleted only where both company_id and tnx_id match, so other transactions of
		// the same company are untouched. Any failure is rethrown as a DataBackendException
		// carrying the original message.
		try {
			Connection con = null;
			Statement stmt = null;
			PreparedStatement statement = null;
			try {
				con = PoolBrokerService.getConnection();

				// Each table listed here is purged with the same two-column condition, so any
				// table added must have company_id and tnx_id columns.
				String[] tablesToDelete = new String[] {
					     "GTP_COMPANY_ROLE_TNX"
				};

				StringBuilder query = new StringBuilder();
				for (int i=0; i < tablesToDelete.length; i++){
					query.setLength(0);
					query.append("delete from ").append(tablesToDelete[i]);
					query.append(" where company_id = ? "+ "and tnx_id = ?");
					statement = con.prepareStatement(query.toString());
					statement.setInt(1, compId);
					statement.setString(2, tnxid);
					statement.executeUpdate();
				}
		
				if(statement != null)
					statement.close();
			}
			catch (Exception e) {
			   throw e;
			}
			finally {
			
				   try{
						if (stmt != null) stmt.close();
						if (statement != null) statement.close();
					} catch (Exception exc) {
						GTPException.log(" Failed to release the resource ",exc);
					}
				    try {
				    	// The pooled connection is released in finally on both success and
				    	// failure.
				    	PoolBrokerService.releaseConnection(con);
					} catch (Exception e) {
						GTPException.log(" Failed to release the resource ",e);
					}
			}
		} 
		catch (Exception e) {
			new GTPException (null,"DBSecurityService : Failed to delete a Role",e);
			throw new DataBackendException("deleteRole: "+e.getMessage());
		}
	}


    /**
     * This is read once when the portlet instance is built. It drives both the save path and the
     * menus offered on the screens.
     */
    protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    /**
     * Approve Account MC.
     * 
     * @param aData
     *            RunData
     * @return ElementContainer messages
     */
    public ElementContainer approveBankPermissionMC(final RunData aData)
	{
    	// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();
        String operation = aData.getParameters().getString("operation");

		// Get the account abbreviated name from the aData parameter
		String companyName = aData.getParameters().getString("featureid", null);
		String xmlString = aData.getParameters().getString("transactiondata", null);

        if (xmlString == null){
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer( new ClearElement( Localization.getGTPString(language,
	                                                                             "FEATURES_KO")));
		}
		
		// Get the account transaction from the above information
		GTPCompanyTnx approvedCompanyTnx = null;

        // Localisation
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_PERMISSIONS", companyName);

		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                                                                                     "FEATURES_KO")));
		}

		try {
			// Type "01" is fixed here. Ownership is checked before any maker-checker rule, so a
			// transaction of a bank owned elsewhere is rejected without revealing its state.
			approvedCompanyTnx = GTPSecurity.getCompanyTnx(companyName, "01");
			
			// ( Bank permissions belong to the bank )
            if (approvedCompanyTnx.getOwner_id() == null
                    || !approvedCompanyTnx.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                return new GTPException(aData, "Approve Customer Account, company: "
					+ user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
			}
        
            String tnxStatCode = approvedCompanyTnx.getTnxStatCode();
            String tnxTypeCode = approvedCompanyTnx.getTnxTypeCode();
            Integer makerId = approvedCompanyTnx.getMakerId();
            Integer checkerId = approvedCompanyTnx.getCheckerId();
            
            // The operation must be allowed for the transaction's current status and type before
            // the maker and checker identities are examined.
            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            
            }

            // 1. Check checker is not maker
            try{
                // The four checks run in a fixed order: operation valid for the state, checker
                // differs from maker, both in one company, and no change since the screen was
                // opened. The first failure returns its own message.
                if (MakerCheckerTools.isMakerCheckerSame(aData, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
                {
                    MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                    return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                
                }
            }
            catch (Exception exception)
            {
                return new GTPException(aData, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
            }

            // 2. Check maker and checker belong to 1 single company
            try{
                if (!MakerCheckerTools.isMakerCheckerCompanySame(aData, operation, makerId, checkerId))
                {
                    MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer( new ClearElement( Localization.getGTPString(
                            language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                
                }
            }
            catch (GTPException e)
            {
                return new GTPException(aData, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            
            }
            
            
            // 3. Check the object has not been modified since the time it has been opened by the
            // checker (Concurrent modification)
            try{
                Date makerDateTime = approvedCompanyTnx.getMakerDateTime();
                Date checkerDateTime = approvedCompanyTnx.getCheckerDateTime();
                // The maker and checker times are compared with the timestamp the form carried
                // back. A transaction changed after the screen was built is refused.
                if (MakerCheckerTools.isAlreadyModified(aData, makerDateTime, checkerDateTime))
                {
                    MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                    return new ElementContainer( new ClearElement( Localization.getGTPString(
                            language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                
                }
            }
            catch (GTPException e)
            {
                return new GTPException(aData, "Approve Customer User", e).toECS(language, "FEATURES_KO");
            
            }
            

			CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
			companyHandlerMC.processCompany(xmlString,approvedCompanyTnx, aData);

			CustomerPermissionsHandler permissionHandler = new CustomerPermissionsHandler();
			GTPAccessControlList newCompanyACL = permissionHandler.processCustomerPermissions(
					xmlString, aData);
			newCompanyACL.getRoles();

			// Handler parsing above happens before the transaction begins. Checker id, status "04"
			// and checker time are set on the object before updateCompanyTnx writes it, so all of
			// them commit or roll back together.
			PoolBrokerService.beginTransaction();
			approvedCompanyTnx.setCheckerId(new Integer(user.getId()));
			approvedCompanyTnx.setTnxStatCode("04");
			Timestamp time = new Timestamp(System.currentTimeMillis());
			approvedCompanyTnx.setCheckerDateTime(time);

			String passDisplayFormat = "";


			// Only a transaction of type "38" carries roles to apply. Other types are still marked
			// approved and saved below.
			if ( approvedCompanyTnx.getTnxTypeCode().equals("38")) {

				approveMakerCheckerRoles(aData, approvedCompanyTnx, false);

			}

			 GTPSecurity.updateCompanyTnx(approvedCompanyTnx);
			 Audit.updateContext(aData, approvedCompanyTnx );
			 PoolBrokerService.commitTransaction();
			
			// The first message argument is replaced with the localised label and the abbreviated
			// name, so the success text names the approved bank.
			args[0] = Localization.getGTPString(language, "FEATURES_CUSTOMER") + " ("
                    + approvedCompanyTnx.getAbbv_name() + ")";
            ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args));
            if (approvedCompanyTnx.getTnxTypeCode().equals("01") && DefaultResourceProvider.SECURITY_DISPLAY_BANK_PASSWORD_AUTOGENERATED)
            {
                root.addElement(passDisplayFormat);
            }
            return new ElementContainer(new ClearElement(root.toString()));
            
		} catch (Exception e) {
		
			// Account transaction not found
			if (e instanceof CompanyNotFoundException) {
                MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
                return new ElementContainer( new ClearElement( MessageFormat.format(
	                      Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Rollback
		    try {
                PoolBrokerService.rollbackTransaction();
                PsmlHandler.rollbackTransaction(companyName);
            } catch (Exception ee) {
    			new GTPException(aData, ee.toString());
            }

			return new GTPException(aData, "Approve Bank Permission", e).toECS(language, "FEATURES_ACTION_KO", args);
		
		}

	}

    /**
     * Checks Bank's Permission
     * 
     * @param aData
     *            RunData
     * @return ElementContainer messages
     */
    public ElementContainer checkBankPermissionMC(final RunData aData)
	{
    	// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();

        Object[] args = { Localization.getGTPString(language, "FEATURES_CUSTOMER"),
                 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		// get the company abbreviated name to modify from the aData parameter
		String companyName = aData.getParameters().getString("featureid", null);
		String companyType = "01";
		String operation   = aData.getParameters().getString("operation");
        if (companyName == null)
        {
            return new GTPException(aData, "Modify Bank Permissions")
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
                                         
        // check that this account is one of the ones that used to belong to the user's customer
		
        GTPCompanyTnx updatedCompany;

		try {
            updatedCompany = GTPSecurity.getCompanyTnx(companyName, companyType);
			// ( Bank permissions belong to the bank )
            if (updatedCompany.getOwner_id() == null
                    || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                return new GTPException(aData, "Modify Bank Permissions, company : "
					+ user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
			}
		}
		catch (Exception e) {
            return new GTPException(aData, "Modify Bank Permissions", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // the bank must be one of the branches of the user's bank
        CompanyComparator comparator = new CompanyComparator();
        comparator.setAscending(false);
        comparator.setComparatorField("ABBV_NAME");
        GTPCompany currentBank;
        CompanySet customers;
        try {
            currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            customers = GTPSecurity.getBranchList(currentBank, comparator);
        } catch (GTPException e) {
            return new GTPException(aData, "Modify Bank Permissions, company : "
                    + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
        }
        // The user's own bank is taken out of the branch list, so only its branches pass this
        // membership test and the bank itself cannot be edited here.
        customers.remove(currentBank);
        if (!customers.contains(updatedCompany)) {
            return new GTPException(aData, "Modify Bank Permissions, company : "
                    + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
        }

        String tnxStatCode = updatedCompany.getTnxStatCode();
        String tnxTypeCode = updatedCompany.getTnxTypeCode();
        Integer makerId = updatedCompany.getMakerId();
        Integer checkerId = updatedCompany.getCheckerId();

        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        {
            MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                    "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }

        // 1. Check checker is not maker
        try{
            if (MakerCheckerTools.isMakerCheckerSame(aData, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                        "MAKER_CHECKER_SAME_KO")));
            }
        }
        catch (Exception exception)
        {
            return new GTPException(aData, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
        }

        // 2. Check maker and checker belong to 1 single company
        try{
            if (!MakerCheckerTools.isMakerCheckerCompanySame(aData, operation, makerId, checkerId))
            {
                MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                return new ElementContainer( new ClearElement( Localization.getGTPString(
                        language, "MAKER_CHECKER_SAME_COMPANY_KO")));
            }
        }
        catch (GTPException e)
        {
            return new GTPException(aData, "Maker checker Approve: Maker or checker Unknown")
                    .toECS(language, "FEATURES_KO");
        }

        // 2) Get the Bank Permissions            

        GTPRoleSet attachedRoleSet;

		try {
			// The check screen shows the roles staged in the pending transaction (getACLTnx). The
			// modify screen shows the master roles (getACL).
			attachedRoleSet = GTPSecurity.getACLTnx(updatedCompany).getRoles();
		}
		catch (GTPException gtpe) {
            return new GTPException(aData,
                                    "Modify Bank Permissions, error getting ACL for "
                    + user.getCompanyId(), gtpe).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

		GTPRoleSet potentialRoleSet;
		try {
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
                    user.getCompanyType());
			potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
		}
		catch (Exception e) {
            return new GTPException(aData, "Modify Bank Permissions", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // populate result xml
        StringBuilder xmlResult = new StringBuilder();

		// Static Bank Information
        xmlResult.append("<roles_record>");
		xmlResult.append("<company_type>").append("01").append("</company_type>");

		// This tells the stylesheet whether the user holds sy_manage_entity over their entities.
		// Approval enforces the same permission for roles whose dest is "04".
		if( GTPSecurityCheck.hasPermission(((GTPRunData)aData).getUserAcl(), "sy_manage_entity", ((GTPUser) (aData.getUser())).getEntities())){
            xmlResult.append("<entity_role_access>").append("Y").append("</entity_role_access>");
        } else {
            xmlResult.append("<entity_role_access>").append("N").append("</entity_role_access>");
		}

		xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append("</static_bank>");

		// Maker Checker Information
		xmlResult.append("<maker_checker_status>");
		xmlResult.append("");
		xmlResult.append("</maker_checker_status>");

		// Groups
        xmlResult.append("<group_record>");
        xmlResult.append("<group_abbv_name/>");
        xmlResult.append("<group_name/>");

		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
        StringBuilder availableRoles = new StringBuilder("<avail_roles>");

        // roleNumber starts at the number of attached roles and drops once for each attached role
        // found among the user's bank roles, admin roles included. Example: 5 attached, of which 1
        // is an admin role and 4 are listed, gives 0. An attached role outside the bank's ACL
        // leaves it above 0.
        int roleNumber = attachedRoleSet.size();

        // walk thru all the roles:
        // obtain the list of available roles: available = all roles - attached roles
        Iterator roleItr = potentialRoleSet.elements();

		while (roleItr.hasNext()) {
            GTPRole tmpRole = (GTPRole) roleItr.next();
			String roleName = tmpRole.getName();

			// The three admin roles are never offered or shown as attached. They are only counted,
			// so the form cannot add or remove them.
			if ("sy_bank_admin_user".equals(roleName)
					|| "sy_bank_group_admin_user".equals(roleName)
					|| "sy_admin_user".equals(roleName)) {
				if (attachedRoleSet.contains(tmpRole)){
                    roleNumber--;
                }
				// admin roles are not listed
			} else if (attachedRoleSet.contains(tmpRole)) {
                attachedRoles.append(tmpRole.toXML());
                // go thru all the roles, count the number of attached roles
                // (they all must appear in the list of potential roles)
                --roleNumber;
			}
			else {
                availableRoles.append(tmpRole.toXML());
			}
		}

		if (roleNumber != 0){
            new GTPException(aData,
                             "Modify Bank's Permissions, Error: all roles don't belong to the owner company!");
        }

        attachedRoles.append("</existing_roles>");
        availableRoles.append("</avail_roles>");

        xmlResult.append(attachedRoles.toString());
        xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");

		// end-of populate result xml

        xmlResult.append("</roles_record>");

        // MC screen mode
        HashMap dic = new HashMap();
        dic.put("nextscreen", aData.getScreen());
        dic.put("option", "BANK_PERMISSIONS_MAINTENANCE_MC");
        dic.put("rundata", aData);
        dic.put("allowDraftMode", true);

		// Menus for modification

        MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);

        // Assign token to prevent CSRF attack
        try {
            // The token is built from the user's company abbreviated name plus user id, and the
            // posted form must return it.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), aData));
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(aData, dic, language);
        } catch (GTPException ge) {
            return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        
        // All fields must be disabled if operation = CHECK
		
		dic.put(DISPLAYMODE, FORM_VIEW_MODE);

        ////////////////////////////////////////////////////////////
        // Menus for checking
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
		// The form carries this timestamp back so approve and revert can detect, through
		// isAlreadyModified, a change made after this screen was built.
		dic.put("processdttm", getPorcessDTTM(updatedCompany));

		Audit.updateContext(aData,  updatedCompany );
			
		try {
			CryptoUtility.populateTransactionCryptoParams(aData, dic);
            XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");
            String content =
                    xslt.transform(new StreamSource(new StringReader(xmlResult.toString())),
						           PortalResources
								   .getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_MC_URL), dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			// The generated XML is attached to the error context, or "??" when nothing was built,
			// so a stylesheet failure can be traced to its input.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(aData, "Modify Bank Permissions, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Displays Bank permission; delegates to the modify screen.
	 * 
	 * @param aData
	 *            RunData
	 * @return ElementContainer
	 */
	public ElementContainer displayBankPermissionMC(final RunData aData) {
		// Display reuses the modify screen, which renders read-only when the operation is
		// DISPLAY_FEATURES.
		return modifyBankPermissionMC(aData);
	}

	/**
     * Modify Bank Permissions.
     * 
     * @param aData
     *            RunData
     * @return ElementContainer
     */
    public ElementContainer modifyBankPermissionMC(final RunData aData)
	{
		// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();
        Object[] args = { Localization.getGTPString(language, "FEATURES_CUSTOMER"),
                 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		// get the company abbreviated name to modify from the aData parameter
		String companyName = aData.getParameters().getString("featureid", null);
		String companyType = "01";
        if (companyName == null)
        {
            return new GTPException(aData, "Modify Bank Permissions")
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // check that this account is one of the ones that used to belong to the user's customer

		GTPCompany updatedCompany;

		try {
			// This screen reads the master company, not its pending transaction, so the form
			// starts from the currently approved roles.
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			// ( Bank permissions belong to the bank )
            if (updatedCompany.getOwner_id() == null
                    || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                return new GTPException(aData, "Modify Bank Permissions, company : "
					+ user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
			}
		}
		catch (Exception e) {
            return new GTPException(aData, "Modify Bank Permissions", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // the bank must be one of the branches of the user's bank
        CompanyComparator comparator = new CompanyComparator();
        comparator.setAscending(false);
        comparator.setComparatorField("ABBV_NAME");
        GTPCompany currentBank;
        CompanySet customers;
        try {
            currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            customers = GTPSecurity.getBranchList(currentBank, comparator);
        } catch (GTPException e) {
            return new GTPException(aData, "Modify Bank Permissions, company : "
                    + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
        }
        customers.remove(currentBank);
        if (!customers.contains(updatedCompany)) {
            return new GTPException(aData, "Modify Bank Permissions, company : "
                    + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
        }

        // 2) Get the Bank Permissions            

        GTPRoleSet attachedRoleSet;

		try {
			attachedRoleSet = GTPSecurity.getACL(updatedCompany).getRoles();
		}
		catch (GTPException gtpe) {
            return new GTPException(aData,
                                    "Modify Bank Permissions, error getting ACL for "
                    + user.getCompanyId(), gtpe).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

		GTPRoleSet potentialRoleSet;
		try {
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
                    user.getCompanyType());
			potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
		}
		catch (Exception e) {
            return new GTPException(aData, "Modify Bank Permissions", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // populate result xml
        StringBuilder xmlResult = new StringBuilder();

		// Static Bank Information
        xmlResult.append("<roles_record>");
		xmlResult.append("<company_type>").append("01").append("</company_type>");

		if( GTPSecurityCheck.hasPermission(((GTPRunData)aData).getUserAcl(), "sy_manage_entity", ((GTPUser) (aData.getUser())).getEntities())){
            xmlResult.append("<entity_role_access>").append("Y").append("</entity_role_access>");
        } else {
            xmlResult.append("<entity_role_access>").append("N").append("</entity_role_access>");
		}

		xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append("</static_bank>");

		// Groups
        xmlResult.append("<group_record>");
        xmlResult.append("<group_abbv_name/>");
        xmlResult.append("<group_name/>");

		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
		List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();
        StringBuilder availableRoles = new StringBuilder("<avail_roles>");

        int roleNumber = attachedRoleSet.size();

        // walk thru all the roles:
        // obtain the list of available roles: available = all roles - attached roles
        Iterator roleItr = potentialRoleSet.elements();

		while (roleItr.hasNext()) {
            GTPRole tmpRole = (GTPRole) roleItr.next();
			String roleName = tmpRole.getName();

			if ("sy_bank_admin_user".equals(roleName)
					|| "sy_bank_group_admin_user".equals(roleName)
					|| "sy_admin_user".equals(roleName)) {
				if (attachedRoleSet.contains(tmpRole)){
                    roleNumber--;
                }
				// admin roles are not listed
			} else if (attachedRoleSet.contains(tmpRole)) {
				attachedRolesList.add(tmpRole);
                // go thru all the roles, count the number of attached roles
                // (they all must appear in the list of potential roles)
                --roleNumber;
			}
			else {
                availableRoles.append(tmpRole.toXML());
			}
		}
		// Only this screen orders the attached roles, using GtpRoleImpl.DescComparator. The check
		// and returned screens keep the iteration order of the bank's role set.
		Collections.sort(attachedRolesList, GtpRoleImpl.DescComparator);
		for (GTPRole role : attachedRolesList) {
			attachedRoles.append(role.toXML());
		}
		if (roleNumber != 0){
            new GTPException(aData,
                             "Modify Bank's Permissions, Error: all roles don't belong to the owner company!");
        }

        attachedRoles.append("</existing_roles>");
        availableRoles.append("</avail_roles>");

        xmlResult.append(attachedRoles.toString());
        xmlResult.append(availableRoles.toString());
		xmlResult.append("</group_record>");

		// end-of populate result xml

        xmlResult.append("</roles_record>");

        // MC screen mode
        HashMap dic = new HashMap();
        dic.put("nextscreen", aData.getScreen());
        dic.put("option", "BANK_PERMISSIONS_MAINTENANCE_MC");
        dic.put("rundata", aData);
        dic.put("allowDraftMode", true);

		// Menus for modification

        MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);

        // Assign token to prevent CSRF attack
        try {
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), aData));
        } catch (GTPException ge) {
            return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        
        // All fields must be disabled if operation = DISPLAY_FEATURES
		
		String styleSheet = URLAliasesResourceProvider.STYLESHEET_SY_ROLE_MC_URL;
        // DISPLAY_FEATURES makes the form read-only. Any other operation leaves it editable.
        if ("DISPLAY_FEATURES".equals(aData.getParameters().getString("operation")))
        {
			dic.put(DISPLAYMODE, FORM_VIEW_MODE);
			styleSheet = URLAliasesResourceProvider.STYLESHEET_SY_ROLE_MC_URL;
        }		

		Audit.updateContext(aData,  updatedCompany );
			
		try {
			CryptoUtility.populateTransactionCryptoParams(aData, dic);
            XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
					"XSLTService");
			String content = xslt.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(styleSheet), dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(aData, "Modify Bank Permissions, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
     * Modifies returned Bank Permissions.
     * 
     * @param aData
     *            RunData
     * @return ElementContainer
     */
    public ElementContainer modifyReturnedBankPermissionMC(final RunData aData)
	{
		// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();
        Object[] args = { Localization.getGTPString(language, "FEATURES_CUSTOMER"),
                 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		// get the company abbreviated name to modify from the aData parameter
		String companyName = aData.getParameters().getString("featureid", null);
		String companyType = "01";
        if (companyName == null)
        {
            return new GTPException(aData, "Modify Bank Permissions")
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // check that this account is one of the ones that used to belong to the user's customer

        GTPCompanyTnx updatedCompany;

		try {
			// This screen reads the pending transaction, so the returned form starts from the
			// roles the maker staged, not the master.
			updatedCompany = GTPSecurity.getCompanyTnx(companyName, companyType);
			// ( Bank permissions belong to the bank )
            if (updatedCompany.getOwner_id() == null
                    || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                return new GTPException(aData, "Modify Bank Permissions, company : "
					+ user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
			}
		}
		catch (Exception e) {
            return new GTPException(aData, "Modify Bank Permissions", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // the bank must be one of the branches of the user's bank
        CompanyComparator comparator = new CompanyComparator();
        comparator.setAscending(false);
        comparator.setComparatorField("ABBV_NAME");
        GTPCompany currentBank;
        CompanySet customers;
        try {
            currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            customers = GTPSecurity.getBranchList(currentBank, comparator);
        } catch (GTPException e) {
            return new GTPException(aData, "Modify Bank Permissions, company : "
                    + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
        }
        customers.remove(currentBank);
        if (!customers.contains(updatedCompany)) {
            return new GTPException(aData, "Modify Bank Permissions, company : "
                    + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
        }

        // 2) Get the Bank Permissions            

        GTPRoleSet attachedRoleSet;

		try {
			// The attached roles come from the transaction tables, which hold the roles staged
			// before the return.
			attachedRoleSet = GTPSecurity.getACLTnx(updatedCompany).getRoles();
		}
		catch (GTPException gtpe) {
            return new GTPException(aData,
                                    "Modify Bank Permissions, error getting ACL for "
                    + user.getCompanyId(), gtpe).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

		GTPRoleSet potentialRoleSet;
		try {
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
                    user.getCompanyType());
			potentialRoleSet = GTPSecurity.getACL(currentCompany).getRoles();
		}
		catch (Exception e) {
            return new GTPException(aData, "Modify Bank Permissions", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // populate result xml
        StringBuilder xmlResult = new StringBuilder();

		// Static Bank Information
        xmlResult.append("<roles_record>");
		xmlResult.append("<company_type>").append("01").append("</company_type>");

		if( GTPSecurityCheck.hasPermission(((GTPRunData)aData).getUserAcl(), "sy_manage_entity", ((GTPUser) (aData.getUser())).getEntities())){
            xmlResult.append("<entity_role_access>").append("Y").append("</entity_role_access>");
        } else {
            xmlResult.append("<entity_role_access>").append("N").append("</entity_role_access>");
		}

		xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append("</static_bank>");

		// Groups
        xmlResult.append("<group_record>");
        xmlResult.append("<group_abbv_name/>");
        xmlResult.append("<group_name/>");

		StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
        StringBuilder availableRoles = new StringBuilder("<avail_roles>");

        int roleNumber = attachedRoleSet.size();

        // walk thru all the roles:
        // obtain the list of available roles: available = all roles - attached roles
        Iterator roleItr = potentialRoleSet.elements();

		while (roleItr.hasNext()) {
            GTPRole tmpRole = (GTPRole) roleItr.next();
			String roleName = tmpRole.getName();

			if ("sy_bank_admin_user".equals(roleName)
					|| "sy_bank_group_admin_user".equals(roleName)
					|| "sy_admin_user".equals(roleName)) {
				if (attachedRoleSet.contains(tmpRole)){
                    roleNumber--;
                }
				// admin roles are not listed
			} else if (attachedRoleSet.contains(tmpRole)) {
                attachedRoles.append(tmpRole.toXML());
                // go thru all the roles, count the number of attached roles
                // (they all must appear in the list of potential roles)
                --roleNumber;
			}
			else {
                availableRoles.append(tmpRole.toXML());
			}
		}

		if (roleNumber != 0){
            new GTPException(aData,
                             "Modify Bank's Permissions, Error: all roles don't belong to the owner company!");
        }

		// start maker checker role comment section
        attachedRoles.append("</existing_roles>");
        availableRoles.append("</avail_roles>");

        xmlResult.append(attachedRoles.toString());
        xmlResult.append(availableRoles.toString());
		
		xmlResult.append("<maker_checker_status>");
		xmlResult.append("");
		xmlResult.append("</maker_checker_status>");
		// end maker checker role comment section
        
		xmlResult.append("</group_record>");

		// end-of populate result xml

        xmlResult.append("</roles_record>");
        // MC screen mode
        HashMap dic = new HashMap();
        dic.put("nextscreen", aData.getScreen());
        dic.put("option", "BANK_PERMISSIONS_MAINTENANCE_MC");
        dic.put("rundata", aData);
        // The returned form posts back as MAKER_SAVE_FEATURES, which routes to the save of the
        // existing returned transaction rather than creating a new one.
        dic.put("operation", "MAKER_SAVE_FEATURES");


        // Assign token to prevent CSRF attack
        try {
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), aData));
        } catch (GTPException ge) {
            return ge.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        
        // All fields must be disabled if operation = DISPLAY_FEATURES
		if ("DISPLAY_FEATURES".equals(aData.getParameters().getString("operation")))
        {
			dic.put(DISPLAYMODE, FORM_VIEW_MODE);
        }
		// Menus: [Modify the transaction]
        MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, updatedCompany
                .getTnxTypeCode(), updatedCompany.getTnxStatCode(), dic);

		Audit.updateContext(aData,  updatedCompany );
			
		try {
			CryptoUtility.populateTransactionCryptoParams(aData, dic);
            XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");
            String content = xslt.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_MC_URL), dic);

			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
			return new GTPException(aData, "Modify Bank Permissions, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	/**
	 * Reverts (returns or cancels) Bank Permission MC.
	 * 
	 * @param aData
	 *            RunData
	 * @return ElementContainer
	 */
    public ElementContainer revertBankPermissionMC(final RunData aData)
	{
		// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();
        String operation = aData.getParameters().getString("operation");

		// Get the account abbreviated name from the aData parameter
		String companyName = aData.getParameters().getString("featureid", null);
		
		// Get the account transaction from the above information
		GTPCompanyTnx revertCompanyTnx = null;

        // Localisation
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_BANK", companyName);

		if (companyName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                                                                                     "FEATURES_KO")));
		}

		try {
			// The same type list constant is used as for saving returned permissions, so revert
			// finds the same pending transaction.
			revertCompanyTnx = GTPSecurity.getCompanyTnx(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
		
			// ( Bank permissions belong to the bank )
            if (revertCompanyTnx.getOwner_id() == null
                    || !revertCompanyTnx.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                return new GTPException(aData, "Revert Bank Account, company: "
					+ user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
			}

            String tnxStatCode = revertCompanyTnx.getTnxStatCode();
            String tnxTypeCode = revertCompanyTnx.getTnxTypeCode();
            Integer makerId = revertCompanyTnx.getMakerId();
            Integer checkerId = revertCompanyTnx.getCheckerId();
            
            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            
            }

            // 1. Check checker is not maker
            try{
                if (MakerCheckerTools.isMakerCheckerSame(aData, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
                {
                    MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                    return new ElementContainer( new ClearElement( Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                
                }
            }
            catch (Exception exception)
            {
                return new GTPException(aData, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
            }

            // 2. Check maker and checker belong to 1 single company
            try{
                if (!MakerCheckerTools.isMakerCheckerCompanySame(aData, operation, makerId, checkerId))
                {
                    MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer( new ClearElement( Localization.getGTPString(
                            language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                
                }
            }
            catch (GTPException e)
            {
                return new GTPException(aData, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            
            }
            
            // 3. Check the object has not been modified since the time it has been opened by the
            // checker (Concurrent modification)
            try{
                // Cancelling skips the concurrency check, so a cancel goes through even if the
                // transaction changed after the screen was opened. Return still requires the maker
                // and checker times to match the screen.
                if (!"CANCEL_FEATURES".equals(operation))
                {
                    Date makerDateTime = revertCompanyTnx.getMakerDateTime();
                    Date checkerDateTime = revertCompanyTnx.getCheckerDateTime();
                    if (MakerCheckerTools.isAlreadyModified(aData, makerDateTime, checkerDateTime))
                    {
                        MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                        return new ElementContainer( new ClearElement( Localization.getGTPString(
                                language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                    
                    }
                }
            }
            catch (GTPException e)
            {
                return new GTPException(aData, "Approve Bank User", e).toECS(language, "FEATURES_KO");
            
            }

			PoolBrokerService.beginTransaction();
			revertCompanyTnx.setCheckerId(new Integer(user.getId()));
			
            // A return stores status "54" and keeps the checker's comment. Any other valid
            // operation stores "52".
            if ("RETURN_FEATURES".equals(operation)) {
                revertCompanyTnx.setTnxStatCode("54");
                // Extract the comment from transaction data
    			String xmlDocument = aData.getParameters().getString("transactiondata", null);
    			aData.getParameters().getString("transactiondata", null);
    			
    			CompanyHandlerMC companyHandlerMC = new CompanyHandlerMC();
    			// The submitted XML is parsed into a scratch transaction object only to extract
    			// the return comment, so no other field of the pending transaction is overwritten.
    			GTPCompanyTnx tempCompanyTnx = GTPSecurity.getCompanyTnxInstance();
    			companyHandlerMC.processCompany(xmlDocument,tempCompanyTnx, aData);
    			revertCompanyTnx.setReturnComments(companyHandlerMC.getReturnComments());
            } else {
                revertCompanyTnx.setTnxStatCode("52");
            }

            // The checker time is refreshed on both return and cancel, which moves the concurrency
            // timestamp forward for any screen still open on this transaction.
            Timestamp time = new Timestamp(System.currentTimeMillis());
			revertCompanyTnx.setCheckerDateTime(time);

			GTPSecurity.updateCompanyTnx(revertCompanyTnx);
			PoolBrokerService.commitTransaction();

			
			// Unlike approval, the audit context here is updated after the commit.
			Audit.updateContext(aData, revertCompanyTnx );
			
			args[0] = Localization.getGTPString(language, "FEATURES_BANK") + " ("
					+ revertCompanyTnx.getAbbv_name() + ")";
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
			
		} catch (Exception e) {
			// Rollback
			try {
				PoolBrokerService.rollbackTransaction();
				PsmlHandler.rollbackTransaction(companyName);
			} catch (Exception ee) {
    			new GTPException(aData, ee.toString());
    		}
			
            // Account transaction not found
            if (e instanceof CompanyNotFoundException) {
                MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
                return new ElementContainer( new ClearElement( MessageFormat.format(
	                      Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			return new GTPException(aData, "Revert Bank Account", e).toECS(language, "FEATURES_ACTION_KO", args);
		}

	}
	
    /**
     * Saves Bank Permission.
     * 
     * @param aData
     *            RunData
     * @return ElementContainer containing success or error message
     */
    public ElementContainer saveBankPermissionMC(final RunData aData)
	{

    	// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();
        Object[] args = { Localization.getGTPString(language, "FEATURES_PERMISSIONS"),
                 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		// get all the parameters
		String companyName = aData.getParameters().getString("featureid", null);
		String companyType = "01";
		String operation = aData.getParameters().getString("operation", null);
		String xmlString = aData.getParameters().getString("transactiondata", null);


		// Both the bank name and the submitted transaction XML are required, and the method
		// returns before any database work when either is missing.
		if (companyName == null || xmlString == null){
			return new GTPException(aData, "Missing input data : loginid, company").toECS(language, "FEATURES_KO");
        }

		try {
			// Type "01" is fixed. Permissions may be saved only for a bank whose owner id equals
			// the user's company id.
			GTPCompany updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			// Company must belong to the user's customer
			if (updatedCompany.getOwner_id() == null
                    || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
            return new GTPException(aData,
                                        "Save Bank Permissions, company: "
                                + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
						}
			
			CustomerPermissionsHandler permissionHandler = new CustomerPermissionsHandler();
			GTPAccessControlList newCompanyACL = permissionHandler.processCustomerPermissions(xmlString, aData);
			GTPRoleSet newRoles = newCompanyACL.getRoles();
			PoolBrokerService.beginTransaction();

			// With maker-checker enabled, the roles are staged in a company transaction for a
			// checker to approve. Otherwise they are applied to the master permissions at once,
			// inside the same database transaction.
			if (makerCheckerEnabled) {
				saveBankRolesTnx(aData, updatedCompany, user, newRoles);
			}  else {
				saveBankRolesMaster(aData, updatedCompany, user,newRoles);

			}

            PoolBrokerService.commitTransaction();

			// The audit context is updated only after a successful commit; a failure returns from
			// the catch first.
			Audit.updateContext(aData,  updatedCompany, "Y", true );
			

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(aData, ee.toString());
			}
            return new GTPException(aData, "Save Bank Permissions", e)
                    .toECS(language, "FEATURES_ACTION_KO", args);
		}

        // The success text depends on the operation and on whether maker-checker is on, for
        // example whether the change was staged or applied.
        String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
        // This is logged only after the commit has succeeded.
        LOG.info("Bank permission changed for bank " + companyName + " by " + user.getName());
        return new ElementContainer(new ClearElement(MessageFormat.format(
                Localization.getGTPString(language, successMessage), args)));
	}

    /**
	 * Saves returned Bank Permission.
	 * 
	 * @param aData
	 *            RunData
	 * @return ElementContainer containing success or error message
	 */
    public ElementContainer saveReturnedBankPermissionMC(final RunData aData)
	{

    	// Get user information
    	GTPUser user = (GTPUser) aData.getUser();
		String language = user.getLanguage();
        Object[] args = { Localization.getGTPString(language, "FEATURES_PERMISSIONS"),
                 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		// get all the parameters
		String companyName = aData.getParameters().getString("featureid", null);
		String xmlString = aData.getParameters().getString("transactiondata", null);
		String operation = aData.getParameters().getString("operation", null);

		if (companyName == null || xmlString == null){
			return new GTPException(aData, "Missing input data : loginid, company").toECS(language, "FEATURES_KO");
        }

        GTPCompanyTnx updatedCompany;
		try {
			// get the company of the user who is trying to modify the roles
			GTPSecurity.getCompany(user.getCompany(), user
					.getCompanyType());
			// The lookup uses the bank type list constant rather than the single type "01" used
			// when the transaction was staged.
			updatedCompany = GTPSecurity.getCompanyTnx(companyName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
			// Company must belong to the user's customer
			if (updatedCompany.getOwner_id() == null
                    || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
            return new GTPException(aData,
                                        "Save Bank Permissions, company: "
                                + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);
						}

			CustomerPermissionsHandler permissionHandler = new CustomerPermissionsHandler();
			GTPAccessControlList newCompanyACL = permissionHandler.processCustomerPermissions(xmlString, aData);
			GTPRoleSet newRoles = newCompanyACL.getRoles();
			PoolBrokerService.beginTransaction();

			// The returned transaction passed in is reused with its own tnx id, and no new
			// transaction is created. Its role rows are replaced by the submission.
			saveReturnedBankRolesTnx(aData, updatedCompany, user, newRoles);


			// commit changes
			PoolBrokerService.commitTransaction();

			
			Audit.updateContext(aData,  updatedCompany, "Y", true );
			

		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(aData, ee.toString());
			}
            return new GTPException(aData, "Save Bank Permissions", e)
                    .toECS(language, "FEATURES_ACTION_KO", args);
		}

        String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
        return new ElementContainer(new ClearElement(MessageFormat.format(
                Localization.getGTPString(language, successMessage), args)));
	}


	/**
	 * Applies the roles of the company transaction to the company.
	 *
	 * @param aData
	 * @param companyTnx
	 * @param deleteMaster
	 */
	private void approveMakerCheckerRoles(RunData aData, GTPCompanyTnx companyTnx, boolean deleteMaster) throws GTPException {

		// With deleteMaster false, which is the only value passed from approveBankPermissionMC,
		// roles already on the master are dropped from the transaction set. The second loop then
		// grants, and clears from the transaction, only the roles that are actually new.
		try {
			GTPGroup defaultGroup = GTPSecurity.getGroup("global");
			GTPRole existingRole;
			
			GTPRoleSet existingRoleSet = GTPSecurity.getACL(companyTnx).getRoles();// retrieves actual company roles
			GTPRoleSet attachedRoleSet = GTPSecurity.getACLTnx(companyTnx).getRoles(); // retrieves company roles from tnx table

			// loop through the existing role set
			Iterator itr = existingRoleSet.elements();
			while (itr.hasNext()) {
				existingRole = (GTPRole) itr.next();

				// Every master role that is missing from the transaction's role set is revoked
				// here, except sy_bank_group_admin_user, which is kept. sy_bank_admin_user and
				// sy_admin_user are granted again right after this loop, so they survive even
				// though the permission screens never list them.
				if (!attachedRoleSet.contains(existingRole)
						&& !"sy_bank_group_admin_user".equals(existingRole.getName())) {
					// delete any old roles
					
					GTPSecurity.revoke(companyTnx, defaultGroup, existingRole);
				} else if (!deleteMaster) {
					// if we're not deleting from the master table
					// just remove it from the list of roles to create
					attachedRoleSet.remove(existingRole);
				}
			}

			///////////
			// add the roles
			
			GTPRole bankAdminRole = GTPSecurity.getRole("sy_bank_admin_user");
			GTPGroup globalGroup = GTPSecurity.getGroup("global");
            // Add the bank admin role
            // + the customer admin role
            GTPRole customerAdminRole = GTPSecurity.getRole("sy_admin_user");
			globalGroup = GTPSecurity.getGroup("global");

			// Both admin roles are granted on every approval, whatever the transaction contains.
			GTPSecurity.grant(companyTnx, globalGroup, bankAdminRole);
			GTPSecurity.grant(companyTnx, globalGroup, customerAdminRole);

			// Example: the master holds {A, B} and the transaction holds {B, C}. A was revoked
			// above and B was removed from the set, so this loop grants C and revokes only C from
			// the transaction rows.
			Iterator newIterator = attachedRoleSet.elements();
			while (newIterator.hasNext()) {
				GTPRole tmpRole = (GTPRole) newIterator.next();

				if (!deleteMaster) {
					// We have to check that user can manage entities : only some special groups can manage entity roles
					if (tmpRole.getDest().equals("04")) {
						if( !GTPSecurityCheck.hasPermission(((GTPRunData)aData).getUserAcl(), "sy_manage_entity", ((GTPUser) (aData.getUser())).getEntities())){
							throw new GTPException(aData, "Do not have access to approve entity roles for the customer");
						}
					}
					// grant to group
                    GTPSecurity.grant(companyTnx, defaultGroup, tmpRole);
				}
				// remove from tnx
                GTPSecurity.revokeTnx(companyTnx, defaultGroup, tmpRole);

				Audit.updateContext(aData,  companyTnx);
					

            }
		} catch (Exception e) {
			throw new GTPException(aData, "Modify Customer Permissions", e);
		}
	}

	/**
	 * Creates a new customer transaction object based on the existing customer object
	 * 
	 * @param company
	 *            
	 * @return newly created customer transaction.
	 */
	private GTPCompanyTnx createCompanyTnx(GTPCompany company) throws GTPException{
		// This copies every master field, including the company id, into a new transaction object.
		// Role rows keyed by company id then match the master company. The tnx id is set by the
		// caller.
		GTPCompanyTnx companyTnx = GTPSecurity.getCompanyTnxInstance();


	
		/** Company abbreviate name */
		companyTnx.setAbbv_name(company.getAbbv_name());
		/** Company address - line1 */
		companyTnx.setAddress_line_1(company.getAddress_line_1());
		/** Company address - line2 */
		companyTnx.setAddress_line_2(company.getAddress_line_2());
		/** Company charge account address - line1 */
		companyTnx.setCharge_account_address_line_1(company
				.getCharge_account_address_line_1());
		/** Company charge account address - line2 */
		companyTnx.setCharge_account_address_line_2(company
				.getCharge_account_address_line_2());
		/** Company charge account address - line3 */
		companyTnx.setCharge_account_address_line_3(company
				.getCharge_account_address_line_3());
		/** Company charge account address - line4 */
		companyTnx.setCharge_account_address_line_4(company
				.getCharge_account_address_line_4());
		/** Charge account account id */
		companyTnx.setCharge_account(company.getCharge_account());
		/** Company base currency code */
		companyTnx.setBase_cur_code(company.getBase_cur_code());
		/** Company BEI */
		companyTnx.setBei(company.getBei());
		/** Company group */
		companyTnx.setCompany_group(company.getCompany_group());
		/** Company contact name */
		companyTnx.setContact_name(company.getContact_name());
		/** Company country */
		companyTnx.setCountry(company.getCountry());
		/** Company country sub division */
		companyTnx.setCountry_sub_div(company.getCountry_sub_div());
		/** Company CRMEmail */
		companyTnx.setCRMEmail(company.getCRMEmail());
		/** Company DOM */
		companyTnx.setDom(company.getDom());
		/** Company email address */
		companyTnx.setEmail(company.getEmail());
		/** Company fax number */
		companyTnx.setFax(company.getFax());
		/** Company id */
		companyTnx.setId(company.getIdAsInt());
		/** Company iso code */
		companyTnx.setIso_code(company.getIso_code());
		/** Company language */
		companyTnx.setLanguage(company.getLanguage());
		/** Company name */
		companyTnx.setName(company.getName());
		/** Company owner id */
		companyTnx.setOwner_id(company.getOwner_id());
		/** Company permission storage */
		companyTnx.setPermStorage(company.getPermStorage());
		/** Company phone number */
		companyTnx.setPhone(company.getPhone());
		/** Company post code */
		companyTnx.setPost_code(company.getPost_code());
		/** Company reference */
		companyTnx.setReference(company.getReference());
		/** Company street name */
		companyTnx.setStreet_name(company.getStreet_name());
		/** Company telex */
		companyTnx.setTelex(company.getTelex());
		/** Company town name */
		companyTnx.setTown_name(company.getTown_name());
		/** Company type */
		companyTnx.setType(company.getType());
		/** Company web address */
		companyTnx.setWeb_address(company.getWeb_address());

		return companyTnx;
	}

	/**
	 * Saves the roles directly to the company (master) permissions
	 * 
	 * @param aData
	 * @param company
	 * @param user
	 * @param newRoles
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	private void saveBankRolesMaster(RunData aData, GTPCompany company, GTPUser user, GTPRoleSet newRoles)
			throws GTPException, DataBackendException, UnknownEntityException {
		GTPGroup defaultGroup = GTPSecurity.getGroup("global");
		
		GTPRoleSet existingRoles = GTPSecurity.getACL(company).getRoles();

		ArrayList<String> context = new ArrayList<String>();

		// Revoke the customer permissions
		GTPRole tmpRole;

		Iterator oldIterator = existingRoles.elements();
		while (oldIterator.hasNext()) {
			tmpRole = (GTPRole) oldIterator.next();

			// get role name
			String roleName = tmpRole.getName();
			// skip the default role; skip the new role
			if (!newRoles.contains(roleName) && !"sy_bank_admin_user".equals(roleName) && !"sy_bank_group_admin_user".equals(roleName) && !"sy_admin_user".equals(roleName)) {
				GTPSecurity.revoke(company, defaultGroup, tmpRole);
				context.add("Remove: " + tmpRole.getName() + " (" + tmpRole.getDescription() + ")");
			}
			// if a role exists in the list, don't grant it again
			else {
				newRoles.remove(tmpRole);
			}
		}

		// Grant new roles
		// get parent's permissions
		GTPRoleSet roleSet = GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name())).getRoles();

		Iterator newIterator = newRoles.elements();
		while (newIterator.hasNext()) {

			tmpRole = (GTPRole) newIterator.next();

			// The description comes from the user's bank ACL, and the role name is used when it is
			// null.
			String desc = roleSet.getRole(tmpRole.getName()).getDescription();
			// fall back on the role name when there is no description
			tmpRole.setDescription(desc == null? tmpRole.getName() : desc); 
			
			Audit.updateContext(aData,  tmpRole);

		GTPSecurity.grant(company, defaultGroup, tmpRole);
		context.add("Add: " + tmpRole.getName() + " (" + tmpRole.getDescription() + ")");
		} 
	}

	/**
	 * This is where roles to be approved are saved in the database
	 * 
	 * @param aData
	 * @param company
	 * @param user
	 * @param newRoles
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	private void saveBankRolesTnx(RunData aData, GTPCompany company, GTPUser user, GTPRoleSet newRoles)
			throws GTPException, DataBackendException, UnknownEntityException {
		String operation  = aData.getParameters().getString("operation", null);
		// The maker id, type, status and maker time are set on the fresh copy before the lookup
		// below decides which transaction is used.
		GTPCompanyTnx companyTnx = createCompanyTnx(company);
		companyTnx.setMakerId(new Integer(user.getId()));
		companyTnx.setTnxTypeCode("38");

		// The operation parameter must be present, since a null value fails here. "DRAFT_FEATURES"
		// stores status "01" with type "80"; any other operation keeps type "38" with status "02".
		if ( operation.equals("DRAFT_FEATURES")) {
			companyTnx.setTnxStatCode("01");
			companyTnx.setTnxTypeCode("80");
		} else {
			companyTnx.setTnxStatCode("02");
		}
		// set the current datetime as makerDateTime

		Timestamp time = new Timestamp(System.currentTimeMillis());
		companyTnx.setMakerDateTime(time);
		// reuse a pending transaction, otherwise create a new one
		try {
			// If a pending transaction exists for this abbreviated name, it replaces the copy
			// built above, keeping its own tnx id and taking the new maker id, type, status and
			// maker time. Only when the lookup throws
			// CompanyNotFoundException is a fresh id generated and the copy inserted.
			GTPCompanyTnx pendingTnx = GTPSecurity.getCompanyTnx(companyTnx.getAbbv_name(), DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
			pendingTnx.setMakerId(companyTnx.getMakerId());
			pendingTnx.setTnxTypeCode(companyTnx.getTnxTypeCode());
			pendingTnx.setTnxStatCode(companyTnx.getTnxStatCode());
			pendingTnx.setMakerDateTime(time);
			companyTnx = pendingTnx;
		} catch (CompanyNotFoundException e) {
			companyTnx.setTnxId(TransactionIdGenerator.generate());
			GTPSecurity.createCompanyTnx(companyTnx);
			
		}
		GTPGroup defaultGroup = GTPSecurity.getGroup("global");
		
		GTPSecurity.getACL(company).getRoles();

		// first, delete the old roles
		removeCompanyRoleTnx(companyTnx.getIdAsInt(), companyTnx.getTnxId());

		ArrayList<String> context = new ArrayList<String>();

		GTPRole tmpRole;
		
		// second, assign the new roles.
		// get parent's permissions
		GTPRoleSet roleSet = GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name()))
                .getRoles();

		Iterator newIterator = newRoles.elements();
		while (newIterator.hasNext()) {

			tmpRole = (GTPRole) newIterator.next();

			// Each submitted role's description is read from the ACL of the user's own bank, so
			// every submitted role is expected to exist there. A null description falls back to
			// the role name.
			String desc = roleSet.getRole(tmpRole.getName()).getDescription();
			// fall back on the role name when there is no description
			tmpRole.setDescription(desc == null? tmpRole.getName() : desc); 
			
			
		// last, grant new roles
		GTPSecurity.grantTnx(companyTnx, defaultGroup, tmpRole);
		Audit.updateContext(aData,  tmpRole);
		context.add("Add: " + tmpRole.getName() + " (" + tmpRole.getDescription() + ")");
		}
    	GTPSecurity.updateCompanyTnx(companyTnx);
	}
	

	/**
	 * This is where returned Maker Checker roles are saved in the database
	 * 
	 * @param aData
	 * @param companyTnx
	 * @param user
	 * @param newRoles
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	private void saveReturnedBankRolesTnx(RunData aData,
			GTPCompanyTnx companyTnx, GTPUser user, GTPRoleSet newRoles)
			throws GTPException, DataBackendException, UnknownEntityException {
		String operation  = aData.getParameters().getString("operation", null);
		companyTnx.setMakerId(new Integer(user.getId()));
		companyTnx.setTnxTypeCode("38");

		// The same draft and submit codes apply as for a fresh save: "01" with "80" for a draft,
		// otherwise "02" with "38".
		if ( operation.equals("DRAFT_FEATURES")) {
			companyTnx.setTnxStatCode("01");
			companyTnx.setTnxTypeCode("80");
		} else {
			companyTnx.setTnxStatCode("02");
		}
		// set the current datetime as makerDateTime

		Timestamp time = new Timestamp(System.currentTimeMillis());
		companyTnx.setMakerDateTime(time);
		
		GTPGroup defaultGroup = GTPSecurity.getGroup("global");
		
		GTPSecurity.getACL(companyTnx).getRoles();

		ArrayList<String> context = new ArrayList<String>();
		
		// first, delete the old roles
		removeCompanyRoleTnx(companyTnx.getIdAsInt(), companyTnx.getTnxId());


		// second, assign the new roles using the parent's permissions
		GTPRole tmpRole;
        GTPRoleSet roleSet =
                GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name())).getRoles();

		Iterator newIterator = newRoles.elements();
		while (newIterator.hasNext()) {
			tmpRole = (GTPRole) newIterator.next();

			String desc = roleSet.getRole(tmpRole.getName()).getDescription();
			tmpRole.setDescription(desc == null? tmpRole.getName() : desc); 

		// last, grant new roles
		GTPSecurity.grantTnx(companyTnx, defaultGroup, tmpRole);
		Audit.updateContext(aData,  tmpRole);
		}
		GTPSecurity.updateCompanyTnx(companyTnx);
	}
	



	/**
	 * Maker Checker - Time stamp required by concurrency control.
	 * 
	 * @param companyTnx
	 * @return the latest of the maker and checker date times, in milliseconds
	 */
	protected long getPorcessDTTM(GTPCompanyTnx companyTnx) {
		Date makerDTTM = companyTnx.getMakerDateTime();
		Date checkerDTTM = companyTnx.getCheckerDateTime();

		// The concurrency timestamp is the later of the maker and checker times, with null counted
		// as 0. Example: maker 1000 and checker null give 1000; maker 1000 and checker 2500 give
		// 2500; both null give 0.
		long makerDTTMLong = (makerDTTM == null) ? 0 : makerDTTM.getTime();
		long checkerDTTMLong = (checkerDTTM == null) ? 0 : checkerDTTM.getTime();
		long processDTTM = (makerDTTMLong > checkerDTTMLong) ? makerDTTMLong
				: checkerDTTMLong;

		return processDTTM;
	}
}
