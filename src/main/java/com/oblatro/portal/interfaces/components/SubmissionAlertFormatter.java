/*
 * Builds submission email alerts for a transaction product file. processEmail picks the customer
 * or the bank from the local alert code and loads the P200 alert parameter rows for that company
 * and transaction. It then drops rows whose amount threshold the transaction does not meet and
 * turns each remaining data row into recipients grouped by user type, which go to AlertUtils.
 * Dynamic recipients come from user ids on the transaction; for the customer input, control and
 * release users, the code falls back to the initiating row of the product table. FFDC alerts are
 * either saved through FFDCAlertProcessor or posted to a configured URL as JSON.
 */
package com.oblatro.portal.interfaces.components;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.components.ffdc.alerts.model.NotificationData;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmissionAlertFormatter implements EmailAlertFormatterInterface, FFDCAlertFormatterInterface {
	
	private static final Logger LOG = LoggerFactory.getLogger(SubmissionAlertFormatter.class);
    /**
     * Grouping key for static addresses when the destination is "01".
     */
    private static final String BO_CUSTOM_USER = "BO_CUSTOM_USER";
    /**
     * Grouping key for static addresses when the destination is "00".
     */
    private static final String CUSTOM_USER = "CUSTOM_USER";
    /**
     * Marker value in DATA_1 that asks for the entity's or company's contact email instead of a
     * literal address.
     */
    private static final String BO_ENTITY_CONTACT = "BO_ENTITY_CONTACT";
    
	
	/**
	 * Retrieve the user from the initiation for the specified user type.
	 * 
	 * @param tnx -
	 *            the Transaction product file object
	 * @param userType -
	 *            the user type (Input|Controller|Release)
	 * @return the input/controller/release user.
	 * @throws GTPException -
	 *             if an error occurs
	 */
	private GTPUser retrieveUserFromInitiation(TransactionProductFile tnx,
			String userType) throws GTPException {
		final String ref_id = tnx.getRef_id().getValue();

		// Without a product table there is nothing to query, so the caller gets no user.
		final String table = tnx.getProduct().getDatabaseTableName();

		if (table == null) {
			return null;
		}

        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
		final StringBuilder query = new StringBuilder();

		// The table name is concatenated because it cannot be bound. ref_id and the initiation
		// type code "01" are bound as parameters.
		query.append("select inp_user_id, ctl_user_id, release_user_id from ")
				.append(table).append(" where ref_id = ? ").append(
						" and tnx_type_code = ? ");

		try {
			connection = PoolBrokerService.getConnection();
			stmt = connection.prepareStatement(query.toString());

			stmt.setString(1, ref_id);
			stmt.setString(2, "01");

			rset = stmt.executeQuery();

			BigDecimal inp = null;
			BigDecimal ctl = null;
			BigDecimal release = null;

			// If several initiation rows match, the values of the last row read win.
			while (rset.next()) {
				inp = rset.getBigDecimal(1);
				ctl = rset.getBigDecimal(2);
				release = rset.getBigDecimal(3);
			}

			stmt.close();
			stmt = null;

			// Only the id column that matches userType is used. An unknown type or a null id falls
			// through to the null return at the end.
			if ("INPUT_USER".equals(userType)
					&& inp != null) {
				return Utils.retrieveUserData(inp.intValue());
			}

			if ("CONTROL_USER".equals(userType)
					&& ctl != null) {
				return Utils.retrieveUserData(ctl.intValue());
			}

			if ("RELEASE_USER".equals(userType)
					&& release != null) {
				return Utils.retrieveUserData(release.intValue());
			}

		} catch (Exception e) {
			// Failures from the query and from retrieveUserData are both wrapped here, with the
			// query text in the message.
			throw new GTPException("Unable to execute the query: "
					+ query, e);
		} finally {
            Utils.closeResources(connection, stmt, rset);
		}
        return null;
	}

	/**
	 * Create the large parameter key and retrieve the parameter dataset for the specified TransactionProductFile
	 * 
	 * @param tnx -
	 *            the transaction product file instance.
	 * @param companyId -
	 *            the company id
	 * @param localAlertDest -
	 *            the alert destination (Customer | Bank)
	 * @return parameter retrieved.
	 * @throws RateNotFoundException -
	 *             if an error occurs when a rate value is required
	 * @throws GTPException -
	 *             if an error occurs
	 */
	private LargeParameterDataSet retrieveSubmissionAlertDataSet(final TransactionProductFile tnx,
			final int companyId, String localAlertDest) throws RateNotFoundException, GTPException {

		LargeParameterKey keys = new LargeParameterKey();

		// Lookup keys: parameter P200, default branch, the company, KEY_1 "01", product code,
		// transaction type, product status and sub-product. KEY_11 and KEY_6 are added
		// conditionally below.
		keys.setParm_id("P200");
		//Add Default Branch Code
		keys.setBrch_code("00001");
		keys.setCompany_id(companyId);

		keys.addKey("KEY_1", "01");
		keys.addKey("KEY_2", tnx.getProduct_code()
				.getValue());
		keys.addKey("KEY_3", tnx.getTnx_type_code()
				.getValue());
        // The company name is only part of the key for bank-side ("01") alerts.
        if ("01".equals(localAlertDest)) {
            keys.addKey("KEY_11", tnx.getCompany_name().getValue());        	
        }
		keys.addKey("KEY_15", tnx.getProd_stat_code()
				.getValue());
		keys.addKey("KEY_16", tnx
				.getSub_product_code().getValue());

		// An entity that is null or empty is matched as the wildcard "*".
		if (tnx.getEntity().isNull() || tnx.getEntity().getValue().length() == 0) {
			keys.addKey("KEY_6", "*");
		} else {
			keys.addKey("KEY_6", tnx.getEntity().getValue());
		}

		LargeParameterDataSet dataSet = new LargeParameterDataSet(keys);

        String bankAbbvName = null;
        // The pivot currency belongs to the bank. That is the company itself if it is a bank,
        // otherwise its owner company.
        final GTPCompany comp = GTPSecurity.getCompany(companyId);
		if(GTPSecurity.isBank(comp)) {
			bankAbbvName = comp.getAbbv_name();
		} else {
			bankAbbvName = GTPSecurity.getCompany(comp.getOwner_id().intValue()).getAbbv_name();
		}
        		
		/* Trying to find out if there is some alert parameter limit. */
		if (!tnx.getCur_code().isNull()) {
			
			String curr = null;
			try {
				curr = CurrencyData.getPivotCurrency(bankAbbvName).getIso_code().getValue();
			} catch (Exception e) {
				throw new GTPException(null,"Unable to generate the pivot currency",e);
			}

			// Iterates from the end so that remove(pos) does not shift rows that have not been
			// visited yet.
			for (int pos = dataSet.size() - 1; pos >= 0; pos--) {
				final LargeParameterData data = (LargeParameterData) dataSet.get(pos);

				// KEY_12 "01" keeps a row only while the transaction amount is below the
				// threshold. Both sides are converted to the pivot currency, and the KEY_14
				// threshold has commas stripped and is read in currency KEY_13. Example: with
				// KEY_14 "10,000" and a transaction worth 12000 in pivot terms, the row is
				// removed.
				if ("01"
						.equals(data.getKeys().getKey(
								"KEY_12"))) {

					if (CurrencyData.convertAmount(tnx.getTnx_amt().getValue(),
							tnx.getTnx_cur_code().getValue(), curr,bankAbbvName).compareTo(
							CurrencyData.convertAmount(new BigDecimal(data
									.getKeys().getKey(
											"KEY_14")
									.replace(",", "")), data.getKeys().getKey(
									"KEY_13"),
									curr,bankAbbvName)) >= 0) {
						dataSet.remove(pos);
					}

				} else if ("02"
						.equals(data.getKeys().getKey(
								"KEY_12"))) {
					if (CurrencyData.convertAmount(tnx.getTnx_amt().getValue(),
							tnx.getTnx_cur_code().getValue(), curr,bankAbbvName).compareTo(
							CurrencyData.convertAmount(new BigDecimal(data
									.getKeys().getKey(
											"KEY_14")
									.replace(",", "")), data.getKeys().getKey(
									"KEY_13"),
									curr, bankAbbvName)) <= 0) {
						dataSet.remove(pos);
					}
				}
			}

		}

		return dataSet;

	}

	/**
	 * Retrieve the user type & email address attached to a specified dataset
	 * and return a emailAlert data structure.
	 * 
	 * @param dataSet -
	 *            the dataset contains the parameter definitions.
	 * @param tnx -
	 *            the transaction product file instance.
	 * @param defaultLanguage -
	 *            the correspondence language.
	 * @param localAlertDest -
	 *            the alert destination (Customer | Bank)
	 * @return the emailAlert data structure.
	 * @throws GTPException -
	 *             if an error occurs
	 */
	private Map<String, List<UserTypeForAlert>> getUserType(final LargeParameterDataSet dataSet, 
													 		final TransactionProductFile tnx, 
													 		final String defaultLanguage,
													 		String localAlertDest)
			throws GTPException {
		List<UserTypeForAlert> innerClassList = null;
		// Recipients keyed by user type. Each key collects every address from every parameter row
		// in insertion order, duplicates included.
		Map<String, List<UserTypeForAlert>> alertMap = new HashMap<String, List<UserTypeForAlert>>();
		boolean isDynamicAddress = false;
		for (final Object element : dataSet) {
			// Declared per parameter row, so an entry that sets no type reuses the type of the
			// previous data map in the same row, or null.
			String UserType = null;
			UserTypeForAlert emailAlert = null;
			final LargeParameterData alertParam = (LargeParameterData) element;

			final Iterator<Map<String, String>> paramDataIterator = alertParam
					.getData().iterator();

			while (paramDataIterator.hasNext()) {
				// Reset for every data map, so an earlier dynamic match does not leak into a later
				// row.
				isDynamicAddress = false;
				final Map<String, String> alertParamData = paramDataIterator.next();

				GTPUser user = null;

				String language;
				String tmpAddress = alertParamData
						.get("DATA_1");

				// A data map with an empty or missing DATA_1 adds no recipient.
				if (tmpAddress != null && tmpAddress.length() != 0) {
					// Each of the six user tokens reads the matching user id from the transaction.
					// user stays null when that id is absent.
					if ("INPUT_USER"
							.equals(tmpAddress)) {
						isDynamicAddress = true;
						if (tnx.getInp_user_id() != null && tnx.getInp_user_id().getValue() != null) {
							user = Utils.retrieveUserData(tnx.getInp_user_id().getValue()); 
						}
						UserType = "INPUT_USER";

					} else if ("CONTROL_USER"
							.equals(tmpAddress)) {
						isDynamicAddress = true;
						if (tnx.getCtl_user_id() != null &&  tnx.getCtl_user_id().getValue() != null) {
							user = Utils.retrieveUserData(tnx.getCtl_user_id().getValue());
						}
						UserType = "CONTROL_USER";
					} else if ("RELEASE_USER"
							.equals(tmpAddress)) {
						isDynamicAddress = true;
						if (tnx.getRelease_user_id() != null &&  tnx.getRelease_user_id().getValue() != null) {
							user = Utils.retrieveUserData(tnx.getRelease_user_id().getValue());
						} 
						UserType = "RELEASE_USER";
					} else if ("BO_INPUT_USER"
							.equals(tmpAddress)) {
						isDynamicAddress = true;
						if (tnx.getBo_inp_user_id() != null &&  tnx.getBo_inp_user_id().getValue() != null) {
							user = Utils.retrieveUserData(tnx.getBo_inp_user_id().getValue());
						} 
						UserType = "BO_INPUT_USER";
					} else if ("BO_CONTROL_USER"
							.equals(tmpAddress)) {
						isDynamicAddress = true;
						if (tnx.getBo_ctl_user_id() != null &&  tnx.getBo_ctl_user_id().getValue() != null) {
							user = Utils.retrieveUserData(tnx.getBo_ctl_user_id().getValue());
						} 
						UserType = "BO_CONTROL_USER";
					} else if ("BO_RELEASE_USER"
							.equals(tmpAddress)) {
						isDynamicAddress = true;
						if (tnx.getBo_release_user_id() != null &&  tnx.getBo_release_user_id().getValue() != null) {
							user = Utils.retrieveUserData(tnx.getBo_release_user_id().getValue());
						} 
						UserType = "BO_RELEASE_USER";
					} else if ("00".equals(localAlertDest)){
						UserType = CUSTOM_USER;
					} else if ("01".equals(localAlertDest)){
						UserType = BO_CUSTOM_USER;
					}
					
					// Only the customer-side tokens fall back to the initiation row. An unresolved
					// back-office user ends up skipped at the final else.
					if (isDynamicAddress && user == null
							&& ("INPUT_USER"
									.equals(tmpAddress)
									|| "CONTROL_USER"
											.equals(tmpAddress) || "RELEASE_USER"
									.equals(tmpAddress))) {
						user = retrieveUserFromInitiation(tnx, tmpAddress);
					}

					// Uses the user's correspondence language, or the default when it is blank. A
					// user without an email produces no recipient.
					if (isDynamicAddress && user != null) 
					{
						// Its a dynamic alert address (user)
						language = user.getCorrespondenceLanguage();
						if (language == null || language.length() == 0) {
							language = defaultLanguage;
						}

						tmpAddress = user.getEmail();
						if (tmpAddress == null || tmpAddress.length() == 0) {
							continue;
						}
					} 
					else if (!isDynamicAddress
							&& BO_ENTITY_CONTACT.equals(tmpAddress)) {
						
						// The company is looked up by transaction company name and supplies the
						// language whatever address is chosen.
						final GTPCompany company = GTPSecurity
								.getCompany(tnx.getCompany_name()
										.toString());
						language = company.getLanguage();
						// Get the Entity details
						if (tnx.getEntity().getValue() != null) {
							Entity entity = Entity.retrieveFromAbbvName(tnx
									.getEntity().toString(),
									company.getIdAsString());
							// The entity's contact email is used only when the entity belongs to
							// the transaction's company, with the company email as fallback.
							// Otherwise tmpAddress keeps the marker and the row is skipped below.
							if (entity.getCompany_id().toString().equals(
									tnx.getCompany_id().toString())) {
								tmpAddress = (entity.getContact_email() == null ? ""
										: entity.getContact_email()
												.toString());

								if (tmpAddress.equals("")) {
									if (!StringUtils.isEmpty(company.getEmail()))
										tmpAddress = company.getEmail();
								}
							}
						} else {
							// Use the company contact details
							if (!StringUtils.isEmpty(company.getEmail()))
								tmpAddress = company.getEmail();
						}
						// No contact address was found, so the row produces no recipient.
						if (BO_ENTITY_CONTACT.equals(tmpAddress) || tmpAddress.length() == 0) {
							continue;
						}
						
					} else if (!isDynamicAddress) 
					{
						// Its a static alert address
						if ("**".equals(tmpAddress)) {
							continue;
						}

						// KEY_5 gives the alert language, with "*" meaning the default company
						// language.
						if ("*"
								.equals(alertParam.getKeys().getKey(
										"KEY_5"))) {
							language = defaultLanguage;
						} else {
							language = alertParam.getKeys().getKey(
									"KEY_5");
						}
					} else {
						// Reached only for a dynamic token whose user could not be resolved.
						continue;
					}

					emailAlert = new UserTypeForAlert();
					emailAlert.setLanguage(language);
					emailAlert.setMail(tmpAddress);
					emailAlert.setUserType(UserType);
					// Appends to the existing list for this type, or starts a new one.
					if (alertMap.containsKey(UserType) == true) {
						alertMap.get(UserType).add(emailAlert);
					} else {
						innerClassList = new ArrayList<UserTypeForAlert>();
						innerClassList.add(emailAlert);
						alertMap.put(UserType, innerClassList);

					}
				} // if on the emailAlerts Destination
			} // loop on the list of alerts parameters
		} // loop on the email alert list
		return alertMap;
	}
	
    /**
     * Generate an error with the specified message.
     * 
     * @param msg -
     *            the error message
     * @throws InterfaceException -
     *             the interface exception with the specified message
     */
    private void error(final String msg) throws InterfaceException {
        // Logs, then always throws, so callers never continue after it.
        LOG.error(msg);
        throw new InterfaceException(msg);
    }

	@Override
	public void processEmail(Object object, EmailData emailData,
            GenericEmailFormatter genericEmailFormatter) throws RateNotFoundException, GTPException, InterfaceException {

		if(object instanceof TransactionProductFile){
			TransactionProductFile tnxFile = (TransactionProductFile)object;	
			// The customer is resolved by company name and the bank by the main bank's
			// abbreviation. Both are needed because each destination uses one for parameters and
			// the other for the email.
			final GTPCompany customer = GTPSecurity.getCompany(tnxFile.getCompany_name().getValue(), DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
	        final String bankAbbvName = tnxFile.getMain_bank().getAbbv_name().getValue();
	        final GTPCompany bank = GTPSecurity.getCompany(bankAbbvName, DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
			int companyId = -1;
			String companyLanguage;
		    // Parameters are read under the customer for "00" and "02" and under the bank for
		    // "01". Any other code sends nothing.
		    if ("00".equals(emailData.getLocalAlert()) || "02".equals(emailData.getLocalAlert())) {
		        companyId = customer.getIdAsInt();
		        companyLanguage = customer.getLanguage();
		    } else if ("01".equals(emailData.getLocalAlert())) {
		        companyId = bank.getIdAsInt();
		        companyLanguage = bank.getLanguage();
		    } else {
		        return;
		    }
			// Retrieve the parameter dataset.
			final LargeParameterDataSet dataSet = retrieveSubmissionAlertDataSet(
					tnxFile, companyId, emailData.getLocalAlert());
			// Retrieve the user(s) email address(es).
			Map<String, List<UserTypeForAlert>> alertMap = getUserType(dataSet, tnxFile, companyLanguage, emailData.getLocalAlert());
			
			AlertUtils cfa = new AlertUtils();
			
			// The id passed on is the counterpart side: the bank's for customer alerts and the
			// customer's for "01" and "02".
			if ("00".equals(emailData.getLocalAlert())) {
	            // customer alert
				cfa.createEmailAlert(alertMap, tnxFile, bank.getIdAsInt(), emailData, genericEmailFormatter);
	        } else if ("01".equals(emailData.getLocalAlert()) || "02".equals(emailData.getLocalAlert())) {
	            // bank alert
				cfa.createEmailAlert(alertMap, tnxFile, customer.getIdAsInt(), emailData, genericEmailFormatter);
	        } else {
	        	return;
	        }
		}else{
			// Any object that is not a TransactionProductFile is rejected with an
			// InterfaceException.
			error("Unable to produce an email message, the source is not a Product.");
		}
		
	}

	/**
	 * The overload with an error list does nothing, so alerts are only produced through the
	 * three-argument form.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, List<String> errorList) throws Exception {
	}

	/**
	 * Stores the FFDC submission alert of the product file (FFDCAlertProcessor.saveAlert) under the
	 * handler's alert type.
	 */
	@Override
	public void saveFfdcAlert(Object object, NotificationData ffdcAlert, FFDCAlertHandler ffdcAlertHandler) throws Exception {
		// The cast assumes a ProductFile. Any other object fails with a ClassCastException.
		FFDCAlertProcessor.saveAlert((ProductFile) object, ffdcAlert, ffdcAlertHandler.getAlertType());
	}

	/**
	 * Posts the alert, as JSON, to the FFDC submission event endpoint (setting ffdc.alerts.submission.url).
	 */
	@Override
	public void postAlertToFFDC(Object object, NotificationData ffdcAlert, FFDCAlertHandler ffdcAlertHandler) throws Exception {
		// The whole NotificationData is serialised with a fresh ObjectMapper on each call.
		FFDCAlertProcessor.postAlertToFFDC(new ObjectMapper().writeValueAsString(ffdcAlert),
				JetspeedResources.getString("ffdc.alerts.submission.url"));
	}
}
