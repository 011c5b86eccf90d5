/*
 * Runs the maker-checker lifecycle of a customer company's roles: showing a role, editing it,
 * storing the edit as a pending role transaction, and letting a second user approve, return or
 * reject that transaction. Every action takes the role name from the featureid parameter and the
 * company from the logged-in user. It then looks the role up either in the live company ACL
 * (GTPSecurity.getACL) or in the ACL of pending transactions (GTPSecurity.getACLTnx). Views wrap
 * the role's XML in a role_record element and render it through the XSLTService with a dictionary
 * of request data, menu items and tokens. Writes run between PoolBrokerService.beginTransaction
 * and commitTransaction, with a rollback in the catch block. Failures found by the checks or
 * caught by the try blocks come back as localized messages in an ElementContainer.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.user.common.RoleHandler;
import com.oblatro.portal.user.common.RoleHandlerMC;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class CSFRoleMCPortlet  extends  ActionPortlet {

	/**
	 * checkRoleMC puts this key with FORM_VIEW_MODE as its value into the stylesheet dictionary,
	 * so the check screen is rendered with displaymode set to view.
	 */
	private static String DISPLAYMODE = "displaymode"; 
	private static String FORM_VIEW_MODE = "view";  
	
	/**
	 * Read once when the portlet instance is created; displayRoleMC, modifyReturnedRoleMC,
	 * modifyRoleMC and the success-message choice use this field, while checkRoleMC and saveRoleMC
	 * call GTPSecurity.isMakerCheckerEnabled() again on each request.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	
	// Dictionary key for the draft mode
	protected static final String DRAFT_MODE = "draftMode";
	
	/**
	 * Applies a pending role transaction as the checker. The pending copy is looked up in
	 * getACLTnx and must pass, in order: a valid operation for its status and type, the
	 * maker/checker sameness rule, the same-company rule and the concurrent-modification check.
	 * Only then is the database written. Each failed step returns its own localized message and
	 * stops before any write.
	 */
	public ElementContainer approveRoleMC(RunData data)
	{


		GTPUser loggedInUser = (GTPUser) data.getUser();
		String language = loggedInUser.getLanguage();
		String operation = data.getParameters().getString("operation");
		// The role name travels in featureid; the null default turns a missing parameter into the
		// FEATURES_KO return below rather than an exception.
		String roleName = data.getParameters().getString("featureid", null);

		// Built before the null check because the same argument array fills every MessageFormat
		// pattern used later, including the success and FEATURES_ACTION_KO messages.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

		if (roleName == null)
		{
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", loggedInUser, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		String tnxStatCode = null;
		String tnxTypeCode = null;

		GTPCompany currentCompany;
		GTPAccessControlList rolesTnxSet;

		try
		{
			currentCompany = GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
			// getACLTnx gives the company's pending role transactions, not its live roles, which
			// is why the lookup below casts the result to GTPRoleTnx.
			rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);		
		}
		catch (GTPException e)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		
		if (rolesTnxSet.getRoles() == null)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		
		
		GTPRoleTnx currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);
		
		if (currentRoleTnx == null) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		
		tnxStatCode = currentRoleTnx.getTnxStatCode();
		tnxTypeCode = currentRoleTnx.getTnxTypeCode();


		Integer makerId = currentRoleTnx.getMakerId();
		Integer checkerId = currentRoleTnx.getCheckerId();

		// The status and type codes stored on the transaction decide whether the requested
		// operation is allowed now, so for example an approval request reaching a transaction in
		// an unsuitable state is refused here.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", loggedInUser, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		//Same Maker and Checker check
		try
		{
			// The maker id and checker id come from the stored transaction, while the current user
			// is reached through data; any exception here is reported as FEATURES_KO rather than
			// letting the approval continue.
			if (MakerCheckerTools.isMakerCheckerSame(data,operation,makerId,checkerId,tnxStatCode,tnxTypeCode))
			{
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", loggedInUser, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
			}
		}catch (Exception exception) {						
			return new GTPException(data, "Unable to retrieve Role", exception).toECS(language, "FEATURES_KO");
		}

		// Maker & Checker should belong to same company
		try
		{
			// A GTPException from this check is mapped to a generic FEATURES_KO message without
			// passing the cause along.
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId,checkerId))
			{
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", loggedInUser, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		}
		catch (GTPException e) {
			return new GTPException(data, "Approve Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
		}
		// validate last modified time
		try
			{
				// Compares the transaction's stored maker and checker times using the request, so
				// an approval based on a screen shown before another user changed the transaction
				// is rejected with ERROR_ACTION_CONCURRENT_MODIFICATION.
				if(MakerCheckerTools.isAlreadyModified(data,currentRoleTnx.getMakerDateTime(), currentRoleTnx.getCheckerDateTime()))
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", loggedInUser, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			}
			catch (GTPException e) {
				return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
			}

			try
			{
				// Started only after all checks pass, so every early return above leaves no
				// database transaction open.
				PoolBrokerService.beginTransaction();

				// Only type code 02, the type saveRoleMC gives to pending modifications, is
				// applied; for any other type nothing is changed here, yet the commit and the
				// success message below still follow.
				if(currentRoleTnx.getTnxTypeCode().equals("02"))
				{

					currentRoleTnx.setCheckerId(loggedInUser.getId());
					// The checker id, status 04 and checker time are set on the in-memory
					// transaction before it is removed and saved, so saveRole receives the object
					// with these values.
					currentRoleTnx.setTnxStatCode("04");
					java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
					currentRoleTnx.setCheckerDateTime(time);

					// Removing the pending copy and saving the role run inside one database
					// transaction, so a failure in saveRole rolls back the removal as well.
					GTPSecurity.removeRoleTnx(currentRoleTnx);

					if(currentRoleTnx.getTnxTypeCode().equals("02"))
					{
						GTPSecurity.saveRole(currentCompany, currentRoleTnx);
						
					}

				}


				PoolBrokerService.commitTransaction();

				// The audit context is updated after the commit here, so it records only an
				// approval that was stored.
				Audit.updateContext(data, currentRoleTnx);					
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

			}
			catch (Exception e)
			{
				// A failure of the rollback itself is caught so that the response still reports
				// the original exception with FEATURES_ACTION_KO.
				try{PoolBrokerService.rollbackTransaction();} catch (Exception ee) { new GTPException(data, ee.toString()); }
				return new GTPException(data, "Error while approving Role", e).toECS(language, "FEATURES_ACTION_KO", args);
			}
	}

	

	/**
	 * Renders the checker's review screen for a pending role transaction. It runs the same lookup
	 * and checks as approveRoleMC except the timestamp check, then builds role_record XML and
	 * transforms it with the role-description maker-checker stylesheet. The dictionary carries the
	 * menu items, a security token, the transaction's processdttm and the crypto parameters.
	 */
	public ElementContainer checkRoleMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();	
		String operation = data.getParameters().getString("operation");	
		String roleName = data.getParameters().getString("featureid", null);
		String option = data.getParameters().getString("option");


		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

		if (roleName == null)
		{
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}

		GTPCompany currentCompany;
		GTPAccessControlList rolesTnxSet;
		

		try
		{
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
		}
		catch (Exception e)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		if (rolesTnxSet.getRoles() == null)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}			

		// The pending transaction is cast from the getACLTnx role set; a missing name yields
		// ERROR_ACTION_TRANSACTION_NOT_FOUND formatted with the role name.
		GTPRoleTnx currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

		if (currentRoleTnx == null)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		String tnxStatCode = null	;   
		String tnxTypeCode = null	;   
			tnxStatCode = currentRoleTnx.getTnxStatCode();
			tnxTypeCode = currentRoleTnx.getTnxTypeCode();
		

		Integer makerId = currentRoleTnx.getMakerId();
		Integer checkerId = currentRoleTnx.getCheckerId();


		// Refuses to show the check screen when the stored status and type codes do not allow the
		// requested operation.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}
		//Same Maker and Checker check
		try 
		{
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,tnxTypeCode))
			{
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
			}
		}catch (Exception exception) {						
			return new GTPException(data, "Revert Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		// Maker & Checker should belong to same company
		try
		{
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId,checkerId))
			{
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
			}
			catch (GTPException e) {
				return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
			}


			// Build the XML document
			StringBuilder xmlResult = new StringBuilder();

			// The role_record wrapper is the root element the stylesheet receives; the transaction
			// serializes itself inside it through toXML.
			xmlResult.append("<role_record>");
			xmlResult.append(currentRoleTnx.toXML());
			// company_type is written as the fixed value 03 for every role shown by this portlet,
			// not taken from the user.
			xmlResult.append("<company_type>").append("03").append("</company_type>");
			xmlResult.append("</role_record>");

			
			try {
				// Whether Maker Checker is enabled?
				boolean makerCheckerMode = GTPSecurity.isMakerCheckerEnabled() && 
										   CSFDualControlCheck.isDualControlEnabled(user);

				// Build a Dictionary
				Map dic = new HashMap();

				// The stylesheet dictionary holds the request itself, the next screen, the view
				// display mode and the option parameter echoed back from the request.
				dic.put("rundata", data);
				dic.put("nextscreen", data.getScreen());
				dic.put(DISPLAYMODE, FORM_VIEW_MODE);	
				dic.put("option", option);
				
				// The master link points at the live role identified by role name and the user's
				// company abbreviation, using the CUST_ROLE type.
				String masterLink = MakerCheckerTools.getMasterViewLink(roleName,user.getCompany_abbv_name(),null,"CUST_ROLE");
				dic.put("master_url", masterLink);
				
				// Menu items are chosen from the CHECK context, the combined maker-checker and
				// dual-control flag, and the transaction's current type and status codes.
				MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerMode, tnxTypeCode, tnxStatCode, dic);
				// Set Security Token
				String sectoken = SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data);
				// The token is derived from the company abbreviation joined with the user id and
				// is placed in the form for the follow-up request.
				dic.put("token", sectoken);

				// processdttm carries the transaction's process time into the rendered form.
				dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(currentRoleTnx));

				// Populate Dictionary with Client Side Encryption Keys
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

				// Add Transaction Encryption/Tampering parameters
				CryptoUtility.populateTransactionCryptoParams(data, dic);

				// The XSLTService is fetched from TurbineServices on each call and transforms the
				// XML string with the stylesheet found through the URL alias.
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL), dic);

				return new ElementContainer(new ClearElement(content));

			}catch(Exception e){
				// If the buffer were empty the error context falls back to ??, otherwise the built
				// XML is included in the logged message.
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();						
				return new GTPException(data, new StringBuffer("Display Role: ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}

		/**
		 * Shows a live role read-only. It reads the role from getACL rather than from pending
		 * transactions, and lookup failures use FEATURES_BELONG_KO instead of the
		 * transaction-not-found message. No operation-state or maker/checker checks run. Unlike
		 * the check and modify screens, no token, processdttm or crypto parameters are added, and
		 * no company_type element is written.
		 */
		public ElementContainer displayRoleMC( RunData data )
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();

			String operation = data.getParameters().getString("operation", null);
			String option = data.getParameters().getString("option");
			String roleName = data.getParameters().getString("featureid", null);

			Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

			if (roleName == null)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}

			GTPAccessControlList companyACL = null;
			GTPCompany currentCompany = null;
			try
			{
				currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
				// getACL returns the committed roles of the company, so pending edits are not
				// visible in this view.
				companyACL = GTPSecurity.getACL(currentCompany);		

			}
			catch (GTPException e)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_BELONG_KO"), args)));
			}

			if (companyACL.getRoles() == null)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_BELONG_KO"), args)));
			}			

			GTPRole currentRole = companyACL.getRoles().getRole(roleName);

			if (currentRole == null)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_BELONG_KO"), args)));
			}

			StringBuilder xmlResult = new StringBuilder();

			xmlResult.append("<role_record>");
			xmlResult.append(currentRole.toXML());
			xmlResult.append("</role_record>");

			// The audit context is set before rendering, so it is updated even when the
			// transformation then fails.
			Audit.updateContext(data, currentRole);

			try {
				// Build a Dictionary
				Map dic = new HashMap();

				dic.put("rundata", data);
				dic.put("nextscreen", data.getScreen());
				dic.put("option", option);

				// DISPLAY menu items depend only on the maker-checker flag and dual control; null
				// type and status codes are passed because a live role has none.
				MakerCheckerTools.setMCMenuItems("DISPLAY", this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);

				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_ROLEPERMISSION_URL), dic);

				return new ElementContainer(new ClearElement(content));

			}catch(Exception e){
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();						
				return new GTPException(data, new StringBuffer("Display Role: ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}

		/**
		 * Reopens a returned pending transaction for the maker to edit. After the lookup and the
		 * operation-state, sameness and same-company checks, it renders the role-description
		 * maker-checker stylesheet with operation preset to MAKER_SAVE_FEATURES.
		 * saveReturnedRoleMC is the method that then stores the edit.
		 */
		public ElementContainer modifyReturnedRoleMC(RunData data)
		{
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String operation = data.getParameters().getString("operation");
			String roleName = data.getParameters().getString("featureid", null);
			String option = data.getParameters().getString("option");

			Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

			if (roleName == null)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}

			String tnxStatCode = null;
			String tnxTypeCode = null;

			GTPCompany currentCompany;
			GTPAccessControlList rolesTnxSet;

			try
			{
				currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
				rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);		
			}
			catch (GTPException e)
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			if (rolesTnxSet.getRoles() == null)
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			GTPRoleTnx currentRoleTnx = null;
			
			try {
			// Here the lookup and its cast sit inside a try, so a ClassCastException or other
			// failure while fetching the transaction gives ERROR_ACTION_TRANSACTION_NOT_FOUND
			// instead of the generic error.
			currentRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

			if (currentRoleTnx == null)
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			}catch ( Exception e) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			tnxStatCode = currentRoleTnx.getTnxStatCode();
			tnxTypeCode = currentRoleTnx.getTnxTypeCode();


			Integer makerId = currentRoleTnx.getMakerId();
			Integer checkerId = currentRoleTnx.getCheckerId();

			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			//Same Maker and Checker check
			try
			{
				if (MakerCheckerTools.isMakerCheckerSame(data,operation,makerId,checkerId,tnxStatCode,tnxTypeCode))
				{
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			}catch (Exception exception) {						
				return new GTPException(data, "Error during  validation. customer Role ", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// Maker & Checker should belong to same company
			try
			{
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId,checkerId))
				{
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			}
			catch (GTPException e) {
				return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
			}


			StringBuilder xmlResult = new StringBuilder();

			xmlResult.append("<role_record>");
			xmlResult.append(currentRoleTnx.toXML());
			xmlResult.append("<company_type>").append("03").append("</company_type>");
			xmlResult.append("</role_record>");

			Audit.updateContext(data, currentRoleTnx);

			try {
				Map dic = new HashMap();

				dic.put("rundata", data);
				dic.put("nextscreen", data.getScreen());
				// The form is told which operation to submit next, overriding the operation that
				// brought the user to this screen.
				dic.put("operation", "MAKER_SAVE_FEATURES");
				dic.put("option", option);

				// The MODIFY_RETURN menu context receives the transaction's type and status codes
				// so the offered actions match the returned transaction.
				MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);

				String sectoken = SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data);
				dic.put("token", sectoken);
				// Assign transaction timestamp parameter
				dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(currentRoleTnx));
				// Same stylesheet as the check screen; the dictionary differs by the operation key
				// and by having no display mode or crypto parameters.
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL), dic);

				return new ElementContainer(new ClearElement(content));

			}catch(Exception e){
				String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();						
				return new GTPException(data, new StringBuffer("Modified Returned Role: ").append(context).toString(), e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
		}
		
		/**
		 * Opens the edit form for a live role, except for sy_bank_admin_user,
		 * sy_bank_group_admin_user and sy_admin_user, which return FEATURES_DEFAULT_ROLE_DELETE_KO
		 * instead. The role comes from getACL. The form carries DRAFT_MODE EXISTING, MODIFY menu
		 * items, a security token and client-side encryption and crypto parameters. No
		 * maker-checker state checks run because no pending transaction is involved.
		 */
		public ElementContainer modifyRoleMC( RunData data )
		{
			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			
			String operation= data.getParameters().getString("operation");
			String roleName = data.getParameters().getString("featureid", null);	
			String option = data.getParameters().getString("option");

			Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

			if (roleName == null)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}
			
			// Default admin roles cannot be modified
			if(!"sy_bank_admin_user".equals(roleName) && !"sy_bank_group_admin_user".equals(roleName) && !"sy_admin_user".equals(roleName)){
			
				GTPAccessControlList companyACL = null;
				GTPCompany currentCompany = null;
	
				try
				{
					currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());		
					companyACL = GTPSecurity.getACL(currentCompany);
				}
				catch (GTPException e)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
	
				if (companyACL.getRoles() == null)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}						
	
				GTPRole currentRole = companyACL.getRoles().getRole(roleName);	
	
				if (currentRole == null)
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}
	
				StringBuilder xmlResult = new StringBuilder();
	
				xmlResult.append("<role_record>");
				xmlResult.append(currentRole.toXML());
				xmlResult.append("<company_type>").append("03").append("</company_type>");
				xmlResult.append("</role_record>");
	
				Audit.updateContext(data, currentRole);
	
				try {
				HashMap dic = new HashMap();
	                
                dic.put("nextscreen", data.getScreen());
                dic.put("rundata", data);
                dic.put("option", option);	
				// EXISTING tells the stylesheet that the form edits a role that already exists.
				dic.put(DRAFT_MODE, "EXISTING");
				
	            // Type and status codes are null because a live role has none, only the flags
	            // decide the MODIFY menu.
	            MakerCheckerTools.setMCMenuItems("MODIFY", this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
	            
				String sectoken = SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data);
				dic.put("token", sectoken);
				
				// Populate Dictionary with Client Side Encryption Keys
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
				
				// Add Transaction Encryption/Tampering parameters
				CryptoUtility.populateTransactionCryptoParams(data, dic);
	            
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL), dic);
				return new ElementContainer(new ClearElement(content));
	
				}catch(Exception e){
					String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();						
					String error = new StringBuffer("Modify Role: ").append(context).toString();	                    
	                return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
			}else{
				// Reached only for the three protected admin role names checked above; args
				// supplies the role name to the message.
				return new GTPException(data, "Can't modify default admin roles").toECS(language, "FEATURES_DEFAULT_ROLE_DELETE_KO",args);

			}
				
		}

		/**
		 * Ends a pending role transaction without applying it, either by returning it to the maker
		 * (operation RETURN_FEATURES) or by any other allowed operation such as a cancel. After
		 * lookup and checks, the checker id, new status and checker time are set and the pending
		 * copy is removed in one database transaction. The live role is not touched here.
		 */
		public ElementContainer revertRoleMC(RunData data)
		{
			GTPUser loggedInUser = (GTPUser) data.getUser();
			String language = loggedInUser.getLanguage();
			String operation = data.getParameters().getString("operation");
			String roleName = data.getParameters().getString("featureid", null);

			data.getParameters().getBoolean("SKIP_TOKEN", false);
			
			Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);

			if (roleName == null)
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_KO", loggedInUser, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
			}
			
			// The outer try lets any exception in the writes below, including ones from
			// RoleHandlerMC, reach the rollback and the FEATURES_ACTION_KO response.
			try
			{
			String tnxStatCode = null;
			String tnxTypeCode = null;
			GTPAccessControlList rolesTnxSet;
			
			try
			{
				GTPCompany currentCompany = GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
				rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);
			}
			catch (GTPException gtpException)
			{
				// Unlike the other actions, a failure loading the company or its pending ACL is
				// reported through GTPException with FEATURES_ACTION_KO and the formatted
				// arguments.
				return new GTPException(data, "Error getting company ACL ", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
			}
			

			if (rolesTnxSet.getRoles() == null)
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			
			GTPRoleTnx currentRoleTnx = (GTPRoleTnx)rolesTnxSet.getRoles().getRole(roleName);

			if (currentRoleTnx == null) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
			
			tnxStatCode = currentRoleTnx.getTnxStatCode();
			tnxTypeCode = currentRoleTnx.getTnxTypeCode();
			

			Integer makerId = currentRoleTnx.getMakerId();
			Integer checkerId = currentRoleTnx.getCheckerId();

			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", loggedInUser, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			//Same Maker and Checker check
			try
			{
				if (MakerCheckerTools.isMakerCheckerSame(data,operation,makerId,checkerId,tnxStatCode,tnxTypeCode))
				{
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", loggedInUser, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
				}
			}
			catch (Exception exception){						
				return new GTPException(data, "Revert role: Maker and Checker should belong to the same company", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

			// Maker & Checker should belong to same company
			try
			{
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId,checkerId))
				{
					MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", loggedInUser, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			}
			catch (GTPException e) {
				return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
			}

			// Optimistic locking, skipped when cancelling
			try
			{
				// A cancel is checked only for state and maker rules; every other operation must
				// also pass the timestamp comparison.
				if (!"CANCEL_FEATURES".equals(operation) && MakerCheckerTools.isAlreadyModified(data,currentRoleTnx.getMakerDateTime(), currentRoleTnx.getCheckerDateTime()))
				{
					MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", loggedInUser, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			}	
			catch (GTPException e) {
				return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
			}

				// Opened only after every check, so refusals above return without touching the
				// database.
				PoolBrokerService.beginTransaction();


			// The current user is recorded as checker whatever the outcome, return or otherwise.
			currentRoleTnx.setCheckerId(new Integer(loggedInUser.getId()));


			// RETURN_FEATURES sets status 54 and applies the transactiondata XML through
			// RoleHandlerMC; any other operation sets status 52 with no data applied.
			// saveReturnedRoleMC later changes a 54 transaction to 55 when the maker resubmits.
			if ("RETURN_FEATURES".equals(operation))
			{
				// save the transaction for modify
				currentRoleTnx.setTnxStatCode("54");
				
				RoleHandlerMC roleHandlerMC = new RoleHandlerMC();
				// With the null default a missing transactiondata reaches processRole as null.
				String xmlDocument = data.getParameters().getString("transactiondata", null);
				roleHandlerMC.processRole(xmlDocument, currentRoleTnx, data);
			}else
				currentRoleTnx.setTnxStatCode("52");


			// The checker time is taken after the status change so it matches the moment of the
			// decision.
			java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			currentRoleTnx.setCheckerDateTime(time);

			
			// The pending copy is removed inside the transaction; the status and checker fields
			// set above are on the object passed in.
			GTPSecurity.removeRoleTnx(currentRoleTnx);
			
			// The audit context is updated before the commit, so it is set even if the commit then
			// fails and is rolled back.
			Audit.updateContext(data, currentRoleTnx);

			PoolBrokerService.commitTransaction();


			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
		}
		catch (Exception e)
		{
			try{PoolBrokerService.rollbackTransaction();} catch (Exception ee) { new GTPException(data, ee.toString()); }
			return new GTPException(data, "Error while reverting Role", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	/**
	 * Stores the maker's edit of a returned pending transaction as a new pending transaction. It
	 * requires both transactiondata and featureid, runs the state and timestamp checks, and
	 * requires the feature to be locked by a maker of the same company instead of the
	 * maker/checker sameness checks. The submitted XML is applied to the returned transaction, its
	 * fields are copied into a fresh GTPRoleTnx, and in one database transaction the old one is
	 * closed and removed while the new one is added and granted to the global group.
	 */
	public ElementContainer saveReturnedRoleMC(RunData data)
	{
		GTPUser loggedInUser = (GTPUser) data.getUser();

		String language = loggedInUser.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		String roleName = data.getParameters().getString("featureid", null);


		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);



		// transactiondata holds the edited role XML from the form rendered by
		// modifyReturnedRoleMC.
		String xmlString = data.getParameters().getString("transactiondata", null);

		// Either value missing ends the request with FEATURES_KO before any lookup.
		if (xmlString == null || roleName == null) {

			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", loggedInUser, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		try
		{
		String tnxStatCode = null;
		String tnxTypeCode = null;

		GTPCompany currentCompany;
		GTPAccessControlList rolesTnxSet;

		try
		{
			currentCompany = GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
			rolesTnxSet = GTPSecurity.getACLTnx(currentCompany);		
		}
		catch (GTPException e)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		
		if (rolesTnxSet.getRoles() == null)
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		GTPRoleTnx returnRoleTnx = (GTPRoleTnx) rolesTnxSet.getRoles().getRole(roleName);

		if (returnRoleTnx == null)
		{

			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
		
			tnxStatCode = returnRoleTnx.getTnxStatCode();
			tnxTypeCode = returnRoleTnx.getTnxTypeCode();
		

		// Only the maker id is needed here because the lock check below compares the stored maker
		// with the current user's company.
		Integer makerId = returnRoleTnx.getMakerId();


		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		{
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", loggedInUser, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}
		// validate last modified time
		try
		{
			// Protects against saving over a returned transaction that changed after the edit form
			// was shown.
			if(MakerCheckerTools.isAlreadyModified(data,returnRoleTnx.getMakerDateTime(), returnRoleTnx.getCheckerDateTime()))
			{
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", loggedInUser, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
			}
		}
		catch (GTPException e) {
			return new GTPException(data, "Save Role", e).toECS(language, "FEATURES_KO");
		}
		
		
		// The feature must be locked by a maker of the same company
		try
		{
			// The log key is FEATURES_BELONG_KO while the message shown is
			// MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
			if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, loggedInUser))
			{
				MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", loggedInUser, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
			}
		}catch (GTPException e) {
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
		}
		
			// processRole writes the submitted changes into the returned transaction object, which
			// then serves as the source for the new transaction's fields.
			RoleHandlerMC roleHandlerMC = new RoleHandlerMC();
			roleHandlerMC.processRole(xmlString, returnRoleTnx, data);

			// A new transaction object is filled instead of reusing the returned one, so the
			// returned one can be closed with its own status while the new one carries a fresh
			// transaction id.
			GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance();

			roleTnx.setName(returnRoleTnx.getName());
			roleTnx.setDescription(returnRoleTnx.getDescription());
			roleTnx.setDest(returnRoleTnx.getDest());
			roleTnx.setType(returnRoleTnx.getType());
			roleTnx.setOwnerId(returnRoleTnx.getOwnerId());
			// TransactionIdGenerator gives the new transaction its own id, while setId keeps the
			// role id of the returned transaction.
			roleTnx.setTnxId(TransactionIdGenerator.generate());
			roleTnx.setId(returnRoleTnx.getId());
			roleTnx.setMakerId(new Integer(loggedInUser.getId()));
			roleTnx.setTnxStatCode("01");

			// DRAFT_FEATURES keeps the new transaction at status 01; any other operation submits
			// it with status 02.
			if ("DRAFT_FEATURES".equals(operation)){
				roleTnx.setTnxStatCode("01");
			}else{
				roleTnx.setTnxStatCode("02");	
			}	

			// The type code is carried over, so a modification returned as type 02 is still
			// applied by approveRoleMC after a later approval.
			roleTnx.setTnxTypeCode(returnRoleTnx.getTnxTypeCode());

			// One timestamp is used both as the new maker time and, below, as the old
			// transaction's checker time, so the two records share the same moment.
			java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			roleTnx.setMakerDateTime(time);

	
			// All work above this line only changes objects in memory; the database transaction
			// starts here.
			PoolBrokerService.beginTransaction();

			// The current user, who is the maker of the new transaction, is recorded as checker on
			// the returned one.
			returnRoleTnx.setCheckerId(new Integer(loggedInUser.getId()));

			// Old status 01 or 02 becomes 56 and 54 becomes 55, for example a returned transaction
			// at 54 that is resubmitted ends at 55 while the new one starts at 02; any other
			// status is left as it was.
			if (returnRoleTnx.getTnxStatCode().equals("01"))
			{
				returnRoleTnx.setTnxStatCode("56");
			}

			else if (returnRoleTnx.getTnxStatCode().equals("02"))
			{
				returnRoleTnx.setTnxStatCode("56");
			}

			else if (returnRoleTnx.getTnxStatCode().equals("54"))
			{
				returnRoleTnx.setTnxStatCode("55");
			}

			returnRoleTnx.setCheckerDateTime(time);

			// The returned transaction is removed before the new one is added, both within the
			// same database transaction.
			GTPSecurity.removeRoleTnx(returnRoleTnx);
			// Store the new role transaction
			GTPSecurity.addRoleTnx(roleTnx,currentCompany);

			
			// The new transaction is granted to the global group in the user's company, as
			// saveRoleMC does for new pending edits.
			GTPGroup defaultGroup = GTPSecurity.getGroup("global");
			GTPSecurity.grantTnx(currentCompany,defaultGroup,roleTnx);

			// The audit context records the new transaction rather than the closed one.
			Audit.updateContext(data, roleTnx,"Y",true);

			PoolBrokerService.commitTransaction();

			// getSuccessMessage picks the message key from the operation and the combined
			// maker-checker and dual-control flag, and args fills in the role name.
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, MakerCheckerTools.getSuccessMessage(operation,  this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser))), args)));
		}
		catch (Exception e)
		{
			try{PoolBrokerService.rollbackTransaction();} catch (Exception ee) { new GTPException(data, ee.toString()); }
			return new GTPException(data, "Error while saving Returned Role", e).toECS(language, "FEATURES_ACTION_KO", args);
		}
	}	

	/**
	 * Saves an edited live role. When maker-checker is enabled and dual control applies to the
	 * user, it stores a new pending transaction of type 02 with status 01 for DRAFT_FEATURES or 02
	 * otherwise, granted to the global group, leaving the live role to approveRoleMC. Otherwise it
	 * saves the role directly. Both branches apply the transactiondata XML through RoleHandler
	 * first and run their writes in one database transaction.
	 */
	public ElementContainer saveRoleMC(RunData data)
	{
		GTPUser loggedInUser = (GTPUser) data.getUser();
		String language = loggedInUser.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		String roleName = data.getParameters().getString("featureid", null);
		String xmlString = data.getParameters().getString("transactiondata", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_ROLE", roleName);
		
		// Dual control is read per user before the input check and combined with the global
		// maker-checker setting below.
		boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(loggedInUser);
		
		if (xmlString == null || roleName == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", loggedInUser, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		
		// This flag decides between creating a pending transaction and saving the role directly.
		final boolean makerCheckerMode = GTPSecurity.isMakerCheckerEnabled() && dualControlEnabled;
		
		try
		{
			// The company, ACL and role lookups sit inside the outer try, so a null role set or
			// any lookup failure ends with FEATURES_IDENTIFY_KO after the rollback attempt.
			GTPCompany currentCompany = GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());		
			GTPAccessControlList currentCompanyACL = GTPSecurity.getACL(currentCompany);		
			GTPRoleSet companyRoles = currentCompanyACL.getRoles();
			GTPRole role = companyRoles.getRole(roleName);

			if (role == null) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			RoleHandler roleHandler = new RoleHandler();

			// processRole receives the live role object together with the submitted XML; its
			// description is read back afterwards through getDescription.
			roleHandler.processRole(xmlString, role, data);

			if (makerCheckerMode)
			{	
				GTPRoleTnx roleTnx = GTPSecurity.getRoleTnxInstance();
				
				roleTnx.setName(role.getName());
				roleTnx.setDescription(roleHandler.getDescription());
				roleTnx.setDest(role.getDest());
				roleTnx.setType(role.getType());
				roleTnx.setOwnerId(role.getOwnerId());
				roleTnx.setTnxId(TransactionIdGenerator.generate());
				roleTnx.setId(role.getId());
				roleTnx.setMakerId(new Integer(loggedInUser.getId()));

				// Type 02 marks the transaction as a modification, the only type approveRoleMC
				// turns into a saved role.
				roleTnx.setTnxTypeCode("02");
				roleTnx.setTnxId(TransactionIdGenerator.generate());
				roleTnx.setMakerId(new Integer(loggedInUser.getId()));

				// DRAFT_FEATURES stores status 01 and any other operation stores 02, the same rule
				// saveReturnedRoleMC applies.
				if ("DRAFT_FEATURES".equals(operation)){
					roleTnx.setTnxStatCode("01");
				}else{
					roleTnx.setTnxStatCode("02");	
				}			
					
				java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());			
				roleTnx.setMakerDateTime(time);
			
				// The transaction opens after the pending object is fully filled in, so only the
				// add, the grant and the audit update fall inside it.
				PoolBrokerService.beginTransaction();
	
				GTPSecurity.addRoleTnx(roleTnx,currentCompany);
				GTPGroup defaultGroup = GTPSecurity.getGroup("global");
				GTPSecurity.grantTnx(currentCompany,defaultGroup,roleTnx);
				Audit.updateContext(data, roleTnx,"Y",true);
	
				PoolBrokerService.commitTransaction();
			}else{	
	
				// In direct mode the description from RoleHandler is copied onto the role before
				// saveRole writes it.
				role.setDescription(roleHandler.getDescription());
				PoolBrokerService.beginTransaction();

				GTPSecurity.saveRole(currentCompany, role);

				Audit.updateContext(data, role,"Y",true);

				PoolBrokerService.commitTransaction();		
			}

			 {
				// The success message key is chosen with the field value and a fresh dual-control
				// check, not with makerCheckerMode computed above.
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, MakerCheckerTools.getSuccessMessage(operation, this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser))), args)));
			}
		}
		catch (Exception e)
		{
			// Rollback is attempted for any exception in the try, and a failure of the rollback
			// does not replace the FEATURES_IDENTIFY_KO response.
			try{PoolBrokerService.rollbackTransaction();} catch (Exception ee) { new GTPException(data, ee.toString()); }
			return new GTPException(data, "Error saving role attributes", e).toECS(language, "FEATURES_IDENTIFY_KO", args);				
		}
	}		
}
