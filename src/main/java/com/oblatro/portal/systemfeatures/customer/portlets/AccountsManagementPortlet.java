/*
 * Handles the actions of the account maintenance screen. Each public method reads request
 * parameters from the RunData, loads or builds an Account or BillPayee, and returns either a
 * rendered form or a localized success or error element. The form actions (create, open, MT940
 * upload form) share parseToECS, which wraps the account XML in a root element, adds a security
 * token and runs the XSLT service. Company ownership is checked through the account's customer
 * list in openAccounts and SaveMT940Data, and through the stored company_id in saveAccount.
 * GTPException failures become error elements keyed by message codes.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.BillPayee;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accounts Management Portlet Class Object : Manage all actions done on
 * Accounts Management screen
 * 
 */
public class AccountsManagementPortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory
	    .getLogger(AccountsManagementPortlet.class);

    /**
     * Stylesheet parameter key for the form mode: openAccounts sets it to view or edit, and
     * openBillPayee always sets it to edit.
     */
    private static String DISPLAYMODE = "displaymode";

    /**
     * Allow to create an account
     */
    public ElementContainer createAccounts(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();
	data.getParameters().getString("companyid");

	Account account = new Account();
	// Type 00 is the starting value; only OTHER_ACCOUNT_MAINTENANCE replaces it, with 99.
	account.getType().setValue("00");

	// The option parameter selects the owner type: beneficiary 02, SWIFT 03, bill payee 04, other
	// 05. Any other or missing option leaves the owner type unset here.
	if ("BENEFICIARY_ACCOUNT_MAINTENANCE".equals(data.getParameters()
		.getString("option"))) {
	    account.getOwner_type().setValue("02");

	    
	} else {
	    if ("SWIFT_ACCOUNT_MAINTENANCE".equals(data.getParameters()
		    .getString("option"))) {

		account.getOwner_type().setValue("03");

	    } else {
		if ("BILL_PAYEE_MAINTENANCE".equals(data.getParameters()
			.getString("option"))) {

		    account.getOwner_type().setValue("04");

		} else {
		    if ("OTHER_ACCOUNT_MAINTENANCE".equals(data.getParameters()
			    .getString("option"))) {

			account.getOwner_type().setValue("05");
			account.getType().setValue("99");

		    } 
		}
	    }
	}
	try {		
	    // Defaults are applied after the option-driven values, and the format is then forced to 99
	    // whatever the option.
	    account.defaultValue(data);
	    
	    account.getFormat().setValue("99");
	    if (!GTPSecurity.isCustomer(user)) {
		if ("BILL_PAYEE_MAINTENANCE".equals(data.getParameters()
			.getString("option"))) {
		    
		}
	    }
	    List entities = Entity.retrieveFromCompany(Integer.toString(user
		    .getCompanyId()));
	    // The entity count reaches the stylesheet only when the user's company has at least one
	    // entity. With three entities the presentation field entities is "3"; with none the field
	    // is absent.
	    if (entities != null && entities.size() != 0) {
		account.getPresentationFields().put("entities",
			Integer.toString(entities.size()));
	    }
	    HashMap dic = new HashMap();
	    dic.put("rundata", data);
	    // The option is passed to the stylesheet along with the RunData.
	    dic.put("option", data.getParameters().getString("option"));
	    return parseToECS(account, data,
		    URLAliasesResourceProvider.STYLESHEET_SY_AM_ACCOUNT_URL,
		    dic);
	} catch (com.oblatro.portal.common.tracer.GTPException GTPException) {
	    // GTPException is caught before the generic Exception; both produce the same
	    // ERROR_MSG_GLOGAL_FORM element, each keeping its own cause.
	    return new GTPException(data, "Create Account", GTPException)
		    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
	} catch (Exception e) {
	    return new GTPException(data, "Create Account", e).toECS(language,
		    "ERROR_MSG_GLOGAL_FORM");
	}
    }

    /**
     * Allow to delete an account
     */
    public ElementContainer deleteAccount(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();

	String featuresId = data.getParameters().getString("accountid");

	Account account = new Account();		
	try {
	    // The account is loaded before the role check, so a failed lookup yields the delete error
	    // even for customer users.
	    account.retrieve(featuresId);
	    // Any customer user is refused here without comparing companies, so only non-customer
	    // users reach deletePrevious.
	    if (GTPSecurity.isCustomer(user)) {
		String error = "Delete Account : try to delete an account from another company.";
		GTPException gtpException = new GTPException(data, error, null);
		return gtpException.toECS(language, "UNAUTHORISED_ACTION");
	    }
	    account.deletePrevious();
	    Audit.updateContext(data, account);
	} catch (com.oblatro.portal.common.tracer.GTPException GTPException) {
	    return new GTPException(data, "Delete Accounts", GTPException)
		    .toECS(language, "ERROR_MSG_DELETEACCOUNT_DELETE");
	}

	return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL",
		null);
    }

    /**
     * Actually performs the delete
     * 
     * @param data
     *            The RunData
     * @return ElementContainer
     */
    public ElementContainer deleteBillPayeesRef(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();

	String accountId = data.getParameters().getString("accountid");

	// Retrieve bill payee data
	BillPayee bill = new BillPayee();
	try {
	    // The bill payee is looked up by account id together with the user's own company, so only
	    // that company's payee link is deleted.
	    bill.retrieveBill(Integer.parseInt(accountId), user.getCompanyId());
	    bill.deleteStaticData();

	    Audit.updateContext(data, bill);

	} catch (GTPException GTPException) {
	    return new GTPException(data, "Delete Accounts", GTPException)
		    .toECS(language, "ERROR_MSG_DELETEACCOUNT_DELETE");
	}

	return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL",
		null);
    }

    /**
     * Allow to link a bill payee
     */
    public ElementContainer linkBillPayee(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();

	String xmlString = data.getParameters().getString("transactiondata");
	data.getParameters().getString("companyid");
	user.getCompanyId();

	try {
	    com.oblatro.portal.cash.product.ab.common.BillPayee bill = new com.oblatro.portal.cash.product.ab.common.BillPayee(
		    xmlString, language);
	    // the bill payee is the user's company's, whatever company the posted data names
	    bill.getCompany_id().setValue(user.getCompanyId());

	    // Same delete-then-save order that saveAccount uses for accounts.
	    bill.deletePrevious();
	    bill.save();
	} catch (GTPException GTPException) {
	    return new GTPException(data, "Save Accounts", GTPException)
		    .toECS(language, "ERROR_MSG_SAVEACCOUNT_SAVE");
	}

	return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL",
		null);
    }

    /**
     * Allow to open an account
     */
    public ElementContainer openAccounts(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();
	String accountId = data.getParameters().getString("accountid");
	data.getParameters().getString("companyid");
	// The form opens read-only unless the operation parameter is MODIFY_ACCOUNT.
	String edit_mode = "view";
	if ("MODIFY_ACCOUNT".equals(data.getParameters().getString(
		"operation"))) {
	    edit_mode = "edit";
	}
	Account account = new Account();
	try {
	    account.retrieve(accountId);
	    // Customers may view only accounts whose customer id list contains their company id.
	    // Non-customer users skip this check.
	    if (GTPSecurity.isCustomer(user)
		    && !CustomerAccountSet.getCustomerIdListFromAccountId(accountId).contains(user.getCompanyId())) {
		String error = "Accounts Management : try to view an account from another company.";
		GTPException gtpException = new GTPException(data, error, null);
		return gtpException.toECS(language, "UNAUTHORISED_ACTION");
	    }

	    List entities = Entity.retrieveFromCompany(Integer.toString(user
		    .getCompanyId()));
	    if (entities != null && entities.size() != 0) {
		account.getPresentationFields().put("entities",
			Integer.toString(entities.size()));
	    }
	    HashMap dic = new HashMap();
	    dic.put("rundata", data);
	    dic.put(DISPLAYMODE, edit_mode);
	    // The current screen is handed to the stylesheet as nextscreen.
	    dic.put("nextscreen", data.getScreen());
	    return parseToECS(account, data,
		    URLAliasesResourceProvider.STYLESHEET_SY_AM_ACCOUNT_URL, dic);
	} catch (com.oblatro.portal.common.tracer.GTPException GTPException) {
	    return new GTPException(data, "Create Account", GTPException)
		    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
	} catch (Exception e) {
	    return new GTPException(data, "Create Account", e).toECS(language,
		    "ERROR_MSG_GLOGAL_FORM");
	}
    }

    /**
     * Actually performs the opening
     * 
     * @param data
     *            The RunData
     * @return ElementContainer
     */
    public ElementContainer openBillPayee(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();
	data.getParameters().getString("transactiondata");
	int accountId = data.getParameters().getInt("accountid");
	String option = data.getParameters().getString("option");
	try {
	    Account account = new Account();
	    account.retrieve(Integer.toString(accountId));
	    BillPayee bill = new BillPayee();
	    // With BILL_PAYEE_MAINTENANCE, the stored bill payee of this account and the user's
	    // company is loaded for editing. For any other option, a new bill payee is prefilled with
	    // the account id and description, and defaults are applied after that.
	    if (option.equals("BILL_PAYEE_MAINTENANCE")) {
		bill.retrieveBill(accountId, user.getCompanyId());
	    } else {
		bill.getAccount_id().setValue(
			Integer.valueOf(accountId));
		bill.getDescription().setValue(
			account.getDescription().getValue());
		bill.defaultValue(data);
	    }
	    HashMap dic = new HashMap();
	    dic.put("rundata", data);
	    dic.put(DISPLAYMODE, "edit");
	    dic.put("option", option);
	    // Bill payee forms are rendered by BillPayee's own parseToECS with the bill stylesheet,
	    // not by this class's account version.
	    return bill.parseToECS(data,
		    URLAliasesResourceProvider.STYLESHEET_SY_AM_BILL_URL, dic);
	} catch (GTPException GTPException) {
	    return new GTPException(data, "Create Account", GTPException)
		    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
	}
    }

    /**
     * Actually performs the parsing, XML->ECS
     * 
     * @param account
     *            account
     * @param data
     *            data
     * @param stylesheetUrl
     *            stylesheet
     * @param dic
     *            parameters passed to the stylesheet, may be null
     * @return ElementContainer
     * @throws Exception
     *             The exception
     */
    public ElementContainer parseToECS(Account account, RunData data,
	    String stylesheetUrl, HashMap dic) throws Exception {

	// A null map is replaced, so callers such as UploadMT940Data can pass null. A caller's map is
	// changed in place, and any token entry already in it is overwritten.
	if (dic == null) {
	    dic = new HashMap();
	}
	dic.put("token", SecurityUtils.generateSecurityToken(data));

	// The account XML is wrapped in a single account root element before the transform. The output
	// is returned unescaped through ClearElement.
	String content = ((XSLTService) TurbineServices.getInstance()
		.getService("XSLTService")).transform(
		new StreamSource(new StringReader("<account>" + account.toXML(((GTPUser) data
			.getUser()).getLanguage()) + "</account>")), PortalResources
			.getResource(stylesheetUrl), dic);
	return new ElementContainer(new ClearElement(content));
    }

    /**
     * Allow to save an account
     */
    public ElementContainer saveAccount(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();

	String xmlString = data.getParameters().getString("transactiondata");
	data.getParameters().getString("companyid");
	int userCompanyId = user.getCompanyId();

	try {
	    // The account is built from the posted XML and given defaults before any ownership check.
	    Account account = new Account(xmlString, language);
	    account.defaultValue(data);
	    // Bank users stamp the account with their own company's abbreviated name.
	    if (GTPSecurity.isBank(user)) {
		account.getBank_abbv_name().setValue(
			((GTPCompanyImpl) Utils
				.retrieveCompanyData(userCompanyId))
				.getAbbv_name());
	    }

	    Connection con = null;
	    PreparedStatement stmt = null;

	    try {
		// The first query only asks whether a row with this account id already exists in the
		// account's table.
		con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		query.append("Select a.account_id");
		query.append(" from ").append(account.getDatabaseTableName())
                  .append(" a");
		query.append(" where a.account_id = ?");

		stmt = con.prepareStatement(query.toString());
		stmt.setString(1, account.getAccount_id().getStringValue());
		ResultSet rset = stmt.executeQuery();
		// An existing account may only be overwritten by its own company
		if (rset.next()) {
		    // Only when the id exists is the query rerun with a company_id condition. For existing
		    // account 42 owned by company 7, a user of company 9 gets no row and the save is
		    // refused; a new id skips this step and is saved.
		    query.append(" and a.company_id = ?");

		    // The first statement is closed before the variable is reused, leaving only the second
		    // one for the finally block.
		    stmt.close();
		    stmt = con.prepareStatement(query.toString());
		    stmt.setString(1, account.getAccount_id().getStringValue());
		    stmt.setInt(2, userCompanyId);
		    rset = stmt.executeQuery();
		    if (!rset.next()) {
			return new GTPException(data, "Save Account")
				.toECS(language, "ERROR_MSG_SAVEACCOUNT_SAVE");
		    }
		}
	    } catch (SQLException sqlException) {
		return new GTPException(data, "Save Account").toECS(language,
			"ERROR_MSG_SAVEACCOUNT_SAVE");
	    } catch (Exception e) {
		return new GTPException(data, "Save Account").toECS(language,
			"ERROR_MSG_SAVEACCOUNT_SAVE");
	    } finally {
		// Runs even on the early refusal returns: it closes the statement and gives the connection
		// back to the pool, and any errors here are only logged.
		try {
		    if (stmt != null) {
			try {
			    stmt.close();
			} catch (Exception e) {
			    LOG.error(e.getMessage());
			}
		    }
		    PoolBrokerService.releaseConnection(con);
		} catch (Exception e) {
		    LOG.error(e.getMessage());
		}

	    }

	    // the previous row goes once the check above has found the account to be the company's
	    account.deletePrevious();
	    account.save();
	    // the account belongs to the company of the user who saves it (read back by the account service's lists)
	    stmt = null;
	    try {
		// A fresh pooled connection is taken because the earlier one was released in the finally
		// block above.
		con = PoolBrokerService.getConnection();
		stmt = con.prepareStatement("UPDATE GTP_ACCOUNT SET COMPANY_ID = ? WHERE ACCOUNT_ID = ?");
		stmt.setInt(1, userCompanyId);
		// Here the account id is bound as an int, while the lookup above binds it as a string.
		stmt.setInt(2, account.getAccount_id().getValue());
		stmt.executeUpdate();
	    } catch (Exception e) {
		// A failure here happens after save, so the account stays stored while the user sees the
		// save error.
		return new GTPException(data, "Save Account", e).toECS(language,
			"ERROR_MSG_SAVEACCOUNT_SAVE");
	    } finally {
		try {
		    if (stmt != null) {
			stmt.close();
		    }
		    PoolBrokerService.releaseConnection(con);
		} catch (Exception e) {
		    LOG.error(e.getMessage());
		}
	    }
	    // Audit runs only after both the save and the company update succeed.
	    Audit.updateContext(data, account);
	} catch (com.oblatro.portal.common.tracer.GTPException GTPException) {
	    return new GTPException(data, "Save Accounts", GTPException)
		    .toECS(language, "ERROR_MSG_SAVEACCOUNT_SAVE");
	}

	return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL",
		null);
    }

    /**
     * Uploads the MT940 statement (the file mt940file) of an account of the user's company (accountid): the statement
     * of the account of its field 25 is imported by the interface swiftin.
     * 
     * @param data
     *            The RunData
     * @return ConcreteElement
     */
    public ConcreteElement SaveMT940Data(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();
	String accountId = data.getParameters().getString("accountid");
	FileItem file = data.getParameters().getFileItem("mt940file");
	try {
	    Account account = new Account();
	    account.retrieve(accountId);
	    // A missing upload gives an empty statement, which has no field 25 and so fails the check
	    // below.
	    String statement = file == null ? "" : file.getString("ISO-8859-1");
	    // Captures the text after :25: up to the line end. For a line :25:12345 followed by
	    // spaces, the trimmed 12345 must equal the account number. Only the first field 25 is
	    // examined.
	    Matcher field25 = Pattern.compile(":25:([^\\r\\n]*)").matcher(statement);
	    // All three conditions must hold before import: the user's company is among the account's
	    // customers, a field 25 exists, and it matches the account number.
	    if (!CustomerAccountSet.getCustomerIdListFromAccountId(accountId).contains(user.getCompanyId())
		    || !field25.find() || !field25.group(1).trim().equals(account.getAccount_no().getValue())) {
		return new GTPException(data, "Upload MT940").toECS(language, "ERROR_MSG_MT940_UPLOAD");
	    }
	    // The whole statement text is handed to the interface, not just the matched field.
	    Interfaces.getInterface("swiftin").run(statement);
	} catch (Exception e) {
	    // Any exception, including one thrown by the import itself, yields the upload error.
	    return new GTPException(data, "Upload MT940", e).toECS(language, "ERROR_MSG_MT940_UPLOAD");
	}
	return new GTPMessage(language, "ACTION_MT940_UPLOAD_SUCCESSFUL", null);
    }

    /**
     * Displays the MT940 upload form for an account
     * 
     * @param data
     *            The RunData
     * @return ElementContainer
     */
    public ElementContainer UploadMT940Data(RunData data) {
	GTPUser user = (GTPUser) data.getUser();
	String language = user.getLanguage();
	data.getParameters().getString("companyid");
	int accountId = data.getParameters().getInt("accountid");

	Account account = new Account();
	try {
	    account.retrieve(Integer.toString(accountId));
	    if (!GTPSecurity.isCustomer(user)) {
		if ("BILL_PAYEE_MAINTENANCE".equals(data.getParameters()
			.getString("option"))) {
		    
		}
	    }
	    List entities = Entity.retrieveFromCompany(Integer.toString(user
		    .getCompanyId()));
	    if (entities != null && entities.size() != 0) {
		account.getPresentationFields().put("entities",
			Integer.toString(entities.size()));
	    }
	    // A null parameter map means the upload stylesheet receives only the security token.
	    return parseToECS(
		    account,
		    data,
		    URLAliasesResourceProvider.STYLESHEET_SY_AM_UPLOAD_ACCOUNT_URL,
		    null);
	} catch (com.oblatro.portal.common.tracer.GTPException GTPException) {
	    return new GTPException(data, "Create Account", GTPException)
		    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
	} catch (Exception e) {
	    return new GTPException(data, "Create Account", e).toECS(language,
		    "ERROR_MSG_GLOGAL_FORM");
	}
    }
}
