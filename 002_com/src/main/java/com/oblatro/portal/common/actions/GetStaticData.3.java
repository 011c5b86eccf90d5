package com.oblatro.portal.common.actions;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajax action that returns JSON stores for picker dialogs. Each item carries a javascript: link
 * that hands the row's values back through oblatro.dialog.passBack.
 */
public class GetStaticData extends AjaxAction
{
   // Logger
   private static final Logger LOG                  = LoggerFactory.getLogger(GetStaticData.class);
   /**
    * Product types for which accounts with customer bank '*' are also offered.
    */
   private static final List<String> SWIFT_TRANSFER_TYPES = Arrays.asList("MT101", "MT103", "FI103", "FI202");

   /**
    * Request parameter holding the JSON array of field names the dialog expects back.
    */
   protected static String FIELDS_PARAMETER      = "fields";

    /**
     * Lists the companies owned by the user's company that match the type below and hold the
     * bank_trust_relationship role. The name column goes into NAME only, not into the pass-back
     * values, and contact and phone go into the pass-back values only.
     */
    private String getBanksForTrustRelationship(RunData data, ParameterParser params) {
            GTPUser user = (GTPUser)data.getUser();
            String FIELDS = params.getString(FIELDS_PARAMETER);
            JSONObject jsonParentObject = new JSONObject();
            Connection con = null;
    	    PreparedStatement pstmt = null;
    	    ResultSet rs = null;
            try
            {
                        jsonParentObject.put("identifier", "ID");
            	 	jsonParentObject.put("label", "ABBVNAME");
            		JSONArray jsonParentArray = new JSONArray();
            		String fieldsArray = toFieldsArray(FIELDS);
  
			    con = PoolBrokerService.getConnection();
			    pstmt =
				    con.prepareStatement("select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code,gtc.contact_name,gtc.phone,gtc.company_id "
									    + "FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role "
									    +"where gtc.OWNER_ID = ? and type = ? AND crole.COMPANY_ID = gtc.COMPANY_ID AND crole.ROLE_ID = role.ROLE_ID and role.ROLENAME = ?");
				pstmt.setInt(1, user.getCompanyId());
				pstmt.setString(2, "01");
				pstmt.setString(3, "bank_trust_relationship");
			rs = pstmt.executeQuery();
			int count = 0;
			while(rs.next()) {
				String abbv_name = rs.getString(1);
			    	String name = rs.getString(2);
			    	String addresse_line1 = rs.getString(3);
			    	String addresse_line2 = rs.getString(4);
			    	String dom =rs.getString(5);
			    	String iso_code =rs.getString(6);
			    	String contact_name =rs.getString(7);
			    	String phone =rs.getString(8);
			    	Integer compId = rs.getInt(9);

			    	StringBuilder fieldsValues = new StringBuilder();
				// The value order is abbreviated name, company id, two address lines, domicile,
				// ISO code, contact, phone. It must match the fields list the dialog sent.
				fieldsValues.append("['")
				.append(ConvertTools.filterString(abbv_name))
				.append("','")
				.append(ConvertTools.filterString(String.valueOf(compId)))
				.append("','").append(ConvertTools.filterString(addresse_line1))
				.append("','")
				.append(ConvertTools.filterString(addresse_line2))
				.append("','")
				.append(ConvertTools.filterString(dom))
				.append("','").append(ConvertTools.filterString(iso_code))
				.append("','")
				.append(ConvertTools.filterString(contact_name))
				.append("','")
				.append(ConvertTools.filterString(phone))
				.append("']");
			    	StringBuilder jsPassBackCall = new StringBuilder();
			    	jsPassBackCall
					.append("javascript:oblatro.dialog.passBack(")
					.append(fieldsArray).append(", ")
					.append(fieldsValues.toString())
					.append(", ").append(false).append(",")
					.append("'swift_bic'").append(")");

			 	JSONObject jsonObj = new JSONObject();
			 	
			 	 // Only the link text is HTML-encoded. The href carries the JavaScript call built
			 	 // above.
			 	 A link =
			     	     new A(jsPassBackCall.toString())
			     		 .addElement(SecurityUtils.encodeHTML(abbv_name));
			         jsonObj.put("ABBVNAMELINK", link);
			         jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
			         jsonObj.put("NAME", ConvertTools.filterNull(name));
			         jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
			         jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
			         jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
			         jsonObj.put("BICCODE", ConvertTools.filterNull(iso_code));
			         jsonObj.put("ID", new StringBuilder("bank_").append(count).toString());
			         jsonParentArray.put(jsonObj);
				 // IDs step by two, giving bank_0, bank_2, bank_4 and so on. They stay unique but
				 // are not consecutive.
				 count += 2;
		
			}
		 jsonParentObject.put("items", jsonParentArray);
            }
            catch (Exception e)
            {
                    GTPException.log("Error on List of List of Banks For Trust Relationship : ", e);
            }
            finally
            {
            	Utils.closeResources(con, pstmt, rs);
            }
            // On any error the result keeps identifier and label but has no items, because items
            // is set only after the loop finishes.
            return jsonParentObject.toString();
    }

	/**
	 * Get the list of static counterparty accounts
	 * @param data the run data of the request
	 * @param params the request parameters
	 * @return the accounts as a JSON string
	 */
	private String getBeneficiaryAccounts(RunData data, ParameterParser params) {
		// Lists the user's company's active counterparty accounts for the requested product,
		// optionally narrowed by entity and customer bank. Non pre-approved entries are dropped
		// under the PAB rule below.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String bank_abbv_name = params.getString("bank_abbv_name");
		// Get the account entity
		String entity = params.getString("entity_name");
		// Select on Product type
		String productType = params.getString("productcode");
		// pabAccStat flag for PAB accounts (value not used here)
		params.getString("pabAccStat");
		String debitAcctNo = params.getString("debitAcctNo");
		boolean isGroupCust = false;
		boolean isPAB = false;
		String debitAccountId = null;

		// Without a debit account number, no pre-approval filtering happens.
		if ( null != debitAcctNo )
		{
			debitAccountId = AccountUtils.getAccountIdFromAccountNo(debitAcctNo);
		}
		if ( GTPSecurity.isGroupCustomer(user))
		{
			isGroupCust = true;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		// Returned parameters var list
		JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME1");
			JSONArray jsonParentArray = new JSONArray();
			String fieldsArray = toFieldsArray(FIELDS);
			con = PoolBrokerService.getConnection();
			List<Object> bindVarList = new ArrayList<>();
			query.append("select account_id, account_no, address_line_1, address_line_2, address_line_3, bank_name, counterparty_name, country, dom, entity, iso_code,"
							+ " counterparty_name_2, counterparty_name_3, bank_address_line_1, bank_address_line_2, bank_dom, branch_address_line_1, "
							+ " branch_address_line_2, branch_dom, product_type, bank_iso_code, bank_code, brch_code, cur_code, branch_name, "
							+ "pre_approved,threshold_amt,threshold_cur_code,beneficiary_id,mailing_name,mailing_address_line_1,mailing_address_line_2, "
							+ "mailing_address_line_3,mailing_address_line_4,mailing_address_line_5,postal_code,beneficiary_country,email_1,email_2,bene_details_postal_code, "
							+ "bene_details_country,fax,phone ");
			// This condition must stay the same as the one on the customer_bank filter below.
			if (isGroupCust && StringUtils.isNotBlank(bank_abbv_name)) {
				query.append(",customer_bank");
			}
			query.append(" from ").append("GTP_MASTER_ACCOUNT").append(" account");
			query.append(" where active_flag = ?");
			bindVarList.add("Y");
			query.append(" and company_id = ?");
			bindVarList.add(user.getCompanyId());

			// Both product codes select accounts stored with product type DD.
			if( "PICO".equals(productType) || "PIDD".equals(productType) ) {
				query.append(" and product_type in (?)");
				bindVarList.add("DD");
			} else {
				query.append(" and product_type = ?");
				bindVarList.add(productType);
			}
			if (entity != null) {
				// Rows with entity '*' match every entity.
				query.append(" and entity in ('*', ?)");
				bindVarList.add(entity);
			}

			if (isGroupCust && StringUtils.isNotBlank(bank_abbv_name)) {
				// For the listed Swift transfer types, accounts with customer_bank '*' are also
				// offered. Other products need an exact bank match.
				if(SWIFT_TRANSFER_TYPES.contains(productType)){
					query.append(" and customer_bank IN ('*',?)");
					bindVarList.add(bank_abbv_name);
				} else {
					query.append(" and customer_bank = ?");
					bindVarList.add(bank_abbv_name);
				}
			}
			// only plain column names and sort directions are put into the SQL
			if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("[\\w.]+(\\s*,\\s*[\\w.]+)*")) {
				// "counterparty_name, account_no" passes the pattern. "name desc" fails because of
				// the space, and the sort falls back to the first two columns.
				query.append(" order by ").append(ORDER_COL);
			} else {
				// Positions 1 and 2 are account_id and account_no.
				query.append(" order by 1, 2");
			}
			// The direction is appended once, after the whole column list, so it applies only to
			// the last column. For example, "bank_name, account_no" with "desc" gives order by
			// bank_name, account_no desc.
			if (ORDER_TYPE != null && !"".equals(ORDER_TYPE)
					&& ("asc".equalsIgnoreCase(ORDER_TYPE.trim()) || "desc".equalsIgnoreCase(ORDER_TYPE.trim()))) {
				query.append(" ").append(ORDER_TYPE.trim());
			} else {
				query.append(" asc");
			}
			stmt = con.prepareStatement(query.toString());

			// Values are bound in list order, so every placeholder append above must add its value
			// in the same order.
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();

			int count = 0;
			int index;
			while (rset.next()) {
				// Each ++index follows the select list in order. Adding, removing or reordering a
				// column means changing the reads here in step. The optional customer_bank column
				// comes last and is never read.
				index = 0;
				String accountId = rset.getString(++index);
				String accountNo = rset.getString(++index);
				String addressLineOne = rset.getString(++index);
				String addressLineTwo = rset.getString(++index);
				String addressLineThree = rset.getString(++index);
				String bankName = rset.getString(++index);
				String counterPartyName = rset.getString(++index);
				String country = rset.getString(++index);
				String dom = rset.getString(++index);
				// entity
				++index;
				String isoCode = rset.getString(++index);
				String counterPartyNameTwo = rset.getString(++index);
				String counterPartyNameThree = rset.getString(++index);
				String bankAddressLineOne = rset.getString(++index);
				String bankAddressLineTwo = rset.getString(++index);
				String bankDom = rset.getString(++index);
				String branchAddressLineOne = rset.getString(++index);
				String branchAddressLineTwo = rset.getString(++index);
				String branchDom = rset.getString(++index);
				// product_type
				++index;
				String bankIsoCode = rset.getString(++index);
				String bankCode = rset.getString(++index);
				String branchCode = rset.getString(++index);
				String curCode = rset.getString(++index);
				String branchName = rset.getString(++index);
				String preApproved = rset.getString(++index);
				
				// This filter runs only when a debit account number was sent. When it drops a row,
				// `continue` leaves the remaining columns unread, which is harmless because index
				// is reset for every row.
				if (debitAccountId != null)
				{
					// This depends only on the user, the debit account and the entity, so every
					// row gets the same result.
					isPAB = Utils.isPAB(user.getIdAsString(), debitAccountId,user.getEntity(entity));
					// Non pre-approved beneficiaries are skipped without regular beneficiary access or for a PAB debit account
					if ( preApproved != null 
							&& "N".equals(preApproved)
							&& (!GTPSecurityCheck.hasPermission (((GTPRunData)data).getUserAcl(), "ft_regular_beneficiary_access",((GTPUser)data.getUser()).getEntities())
										|| isPAB))
					{
						if (LOG.isDebugEnabled())
						{
							LOG.debug("This debit account doesn't allow Non PAB");
						}
						// Skipped rows still advance the counter, so IDs keep the row's position
						// in the result. For example, if the second of three rows is skipped, the
						// IDs are CP_0 and CP_2.
						count++;
						continue;
					}
				}
								
				// counterparty_account.threshold_amt
				String thresholdAmount = rset.getString(++index);
				// counterparty_account.threshold_cur_code
				String thresholdCurrency = rset.getString(++index);
				// beneficiary_id
				String beneId = rset.getString(++index);
				// mailing_name
				String mailingName = rset.getString(++index);
				// mailing_address_line_1
				String mailingAdd1 = rset.getString(++index);
				// mailing_address_line_2
				String mailingAdd2 = rset.getString(++index);
				// mailing_address_line_3
				String mailingAdd3 = rset.getString(++index);
				// mailing_address_line_4
				String mailingAdd4 = rset.getString(++index);
				// mailing_address_line_5
				String mailingAdd5 = rset.getString(++index);
				// postal_code
				String postalCode = rset.getString(++index);
				// beneficiary_country
				String beneCountry = rset.getString(++index);
				// email_1
				String beneEmail1 = rset.getString(++index);
				// email_2
				String beneEmail2 = rset.getString(++index);
				// bene_details_postal_code
				String beneDetailPostalCode = rset.getString(++index);
				// bene_details_country
				String beneDetailCountry = rset.getString(++index);
				// fax
				String beneFax = rset.getString(++index);
				// phone
				String benePhone = rset.getString(++index);
				
				// The positions in this array are fixed and must match the fields list the dialog
				// sent. The accountOwner slot is always empty but is kept so that later values do
				// not shift.
				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['");
				//"name"
				fieldsValues.append(ConvertTools.filterString(counterPartyName));
				// "accountno"
				fieldsValues.append("','").append(ConvertTools.filterString(accountNo));
				// "accountcurrency"
				fieldsValues.append("','").append(
						ConvertTools.filterString(curCode));
				// "address_line_1"
				fieldsValues.append("','").append(
						ConvertTools.filterString(addressLineOne));
				// "address_line_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(addressLineTwo));
				// "address_line_3"
				fieldsValues.append("','").append(
						ConvertTools.filterString(addressLineThree));
				// "dom"
				fieldsValues.append("','").append(
						ConvertTools.filterString(dom));
				// "pre_approved"
				fieldsValues.append("','").append(
						ConvertTools.filterString(preApproved));
				// "counterparty_name_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(counterPartyNameTwo));
				// "counterparty_name_3"
				fieldsValues.append("','").append(
						ConvertTools.filterString(counterPartyNameThree));
				// "bank_name"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankName));
				// "bank_address_line_1"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankAddressLineOne));
				// "bank_address_line_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankAddressLineTwo));
				// "bank_dom"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankDom));
				// "branch_address_line_1"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchAddressLineOne));
				// "branch_address_line_2"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchAddressLineTwo));
				// "branch_dom"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchDom));
				// "country"
				fieldsValues.append("','").append(
						ConvertTools.filterString(country));
				// "iso_code" -counterparty Bank Swift BIC
				fieldsValues.append("','").append(
						ConvertTools.filterString(isoCode));
				// "bank_iso_code"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankIsoCode));
				// "bank_code"
				fieldsValues.append("','").append(
						ConvertTools.filterString(bankCode));
				// "brch_code"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchCode));
				// "branch_name"
				fieldsValues.append("','").append(
						ConvertTools.filterString(branchName));
				// "account_id"
				fieldsValues.append("','").append(
						ConvertTools.filterString(accountId));
				// counterparty_account.threshold_amt
				fieldsValues.append("','").append(
						ConvertTools.filterString(thresholdAmount));
				// counterparty_account.threshold_cur_code
				fieldsValues.append("','").append(
						ConvertTools.filterString(thresholdCurrency));
				// beneficiary_id
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneId));
				// mailing_name
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingName));
				// mailing_address_line_1
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd1));
				// mailing_address_line_2
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd2));
				// mailing_address_line_3
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd3));
				// mailing_address_line_4
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd4));
				// mailing_address_line_5
				fieldsValues.append("','").append(
						ConvertTools.filterString(mailingAdd5));
				// postal_code
				fieldsValues.append("','").append(
						ConvertTools.filterString(postalCode));
				// beneficiary_country
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneCountry));
				// email_1
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneEmail1));
				// email_2
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneEmail2));
				// bene_details_postal_code
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneDetailPostalCode));
				// bene_details_country
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneDetailCountry));
				// fax
				fieldsValues.append("','").append(
						ConvertTools.filterString(beneFax));
				// accountOwner
				fieldsValues.append("','").append("");
				// phone
				fieldsValues.append("','").append(
						ConvertTools.filterString(benePhone));
				//Intermediary bank details
				fieldsValues.append("','").append(
						getIntermediaryBankDetails(accountId));
				// The intermediary bank details add six more values inside this array, before it
				// is closed.
				fieldsValues.append("']");

				StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
						.append(fieldsArray).append(", ")
						.append(fieldsValues.toString()).append(", ")
						.append(false).append(", ")
						.append("'beneficiary_accounts'").append(")");

				JSONObject jsonObj = new JSONObject();
				A link = new A(jsPassBackCall.toString())
						.addElement(SecurityUtils.encodeHTML(counterPartyName));
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("BENEFICIARY_NAME", ConvertTools.filterNull(counterPartyName));
				jsonObj.put("HEADER_BENEFICIARY_NAME", ConvertTools.filterNull(counterPartyName));
				// For DOM accounts without a currency, the base currency of the first related bank
				// is used. If the company has no relations, this key is left out.
				if (null == curCode && "DOM".equals(productType)) {
					GTPCompany company = GTPSecurity
							.getCompany(user.getCompany_abbv_name());
					CompanySet bankSet = GTPSecurity.getRelations(company);
					Iterator itr = bankSet.elements();
					if (itr.hasNext()) {
						GTPCompany bank = (GTPCompany) itr.next();
						jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", bank
								.getBase_cur_code() == null ? "" : bank
								.getBase_cur_code());
					}
				} else if ((null == curCode && ("PICO".equals(productType) || "PIDD".equals(productType)))) {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", Localization.getGTPString(language, "NOT_APPLICABLE") );	
				} else {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", ConvertTools.filterNull(curCode));
				}
				jsonObj.put("HEADER_BENEFICIARY_ADDRESS", ConvertTools.filterNull(addressLineOne));
				if (null == accountNo && ("PICO".equals(productType) || "PIDD".equals(productType))) {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", Localization.getGTPString(language, "NOT_APPLICABLE") );
				} else {
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", ConvertTools.filterNull(accountNo));
				}
			
				if(preApproved != null) {
					// The flag is shown through the N034 decode table in the user's language.
					jsonObj.put("HEADER_BENEFICIARY_PRE_APPROVED", Localization.getDecode(language,"N034", ConvertTools.filterNull(preApproved) ));
				}
				jsonObj.put("ID", new StringBuilder("CP_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}
			jsonParentObject.put("items", jsonParentArray);

			rset.close();
			stmt.close();
			stmt = null;

		} catch (Exception e) {
			LOG.error("Error on List of Static Counterparties : ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		// On any error the result has identifier and label but no items.
		return jsonParentObject.toString();
	}
	
	/**
	 * Turns the JSON array text from the request into a JavaScript array literal with each name in
	 * single quotes. For example, ["a","b"] becomes ['a','b']. Null input gives the literal null.
	 * Input that is not a JSON array throws JSONException, which ends the caller's request.
	 */
	private static String toFieldsArray(String fields) throws JSONException
	{
		if (fields == null)
		{
			return "null";
		}
		JSONArray names = new JSONArray(fields);
		StringBuilder result = new StringBuilder("[");
		for (int i = 0; i < names.length(); i++)
		{
			if (i > 0)
			{
				result.append(",");
			}
			result.append("'").append(ConvertTools.filterString(names.optString(i))).append("'");
		}
		return result.append("]").toString();
	}

	/**
	 * Reads the name and value rows stored for the account. Names not listed below are ignored, a
	 * repeated name keeps its last value, and names with no row stay empty.
	 */
	private String getIntermediaryBankDetails(String accountId)
	{
		String intermediaryBankSwiftBicCode = "";
		String intermediaryBankName = "";
		String intermediaryBankAddressLine1 = "";
		String intermediaryBankAddressLine2 = "";
		String intermediaryBankDom = "";
		String intermediaryBankCountry = "";
		StringBuilder returnParams = new StringBuilder();
		Connection con = null;
		StringBuilder query = new StringBuilder();
		List<Object> bindVarList = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		query.append("select name, string_value ");
		query.append(" from ").append("GTP_MASTER_OBJECTDATA");
		query.append(" where element_id = ?");
		bindVarList.add(accountId);
		
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			while (rset.next()) {
				int index = 0;
				
				// name holds the intermediary bank field, string_value its value
				String temp = rset.getString(++index);
				if(temp.equals("intermediary_bank_swift_bic_code"))
				{
					intermediaryBankSwiftBicCode = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_name"))
				{
					intermediaryBankName = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_address_line_1"))
				{
					intermediaryBankAddressLine1 = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_address_line_2"))
				{
					intermediaryBankAddressLine2 = rset.getString(++index);
				}
				else if(temp.equals("intermediary_bank_dom"))
				{
					intermediaryBankDom = rset.getString(++index);
				}		
				else if(temp.equals("intermediary_bank_country"))
				{
					intermediaryBankCountry = rset.getString(++index);
				}
			}
			
			
			// The six values are joined with "','" but have no outer quotes, because the caller
			// writes this string between its own "','" and "']". For example, BIC X and name Y
			// give X','Y','','','',''. The order must match the intermediary bank names in the
			// caller's fields list.
			returnParams.append(ConvertTools.filterString(intermediaryBankSwiftBicCode));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankName));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankAddressLine1));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankAddressLine2));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankDom));
			returnParams.append("','").append(ConvertTools.filterString(intermediaryBankCountry));
			return returnParams.toString();
		} catch (Exception e) {
			LOG.error("Error on List of Static Counterparties : ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		// Reached only when the lookup fails. It returns just the Swift BIC read so far, often
		// empty, instead of the six values, so the caller's pass-back array then holds fewer
		// entries than on success.
		return intermediaryBankSwiftBicCode;
	}
}
