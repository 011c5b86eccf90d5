package com.oblatro.portal.common.security;

import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPSecurityCheck 
{	

	private static final Logger LOG = LoggerFactory.getLogger(GTPSecurityCheck.class);
	public static final List OPTIONS_THAT_INCLUDES_WEB_PARAM_TAMPERING_CHECK_LIST;

	
	public static boolean checkContext(RunData data) {
		boolean result = false;
		try
		{
			
					String reference = null;
					String productCode = null;
					String xmlString = null;

					// Get the document data from the request
					final String paramTnxData = data.getParameters().getString("transactiondata");
					final String paramOption =  data.getParameters().getString("option");
					if (!StringUtils.isEmpty(paramTnxData)){
						try{
							xmlString = Crypto.decrypt(data);
							data.getParameters().setString("transactiondata", xmlString);
							data.getParameters().add("DocumentDataIsDecrypted", "true");
						}
						catch (DataBackendException de){
							LOG.error(de.getMessage());
						}
						catch (TurbineSecurityException te){
							LOG.error(te.getMessage());
						}
					}
					
					if (!StringUtils.isEmpty(paramTnxData)){
						xmlString = paramTnxData;
						final String refID = Utils.extractXmlTagValue(xmlString,"ref_id");
						final String tnxID = Utils.extractXmlTagValue(xmlString,"tnx_id");
						if((!StringUtils.isEmpty(refID)) && (!StringUtils.isEmpty(tnxID))){
							result = checkProductContext(data, refID,
									ProductFactory.getProductCode(refID), tnxID, false);
							if(!result) {
								return result;
							}
						} else if(data.getUser() != null 
								&& OPTIONS_THAT_INCLUDES_WEB_PARAM_TAMPERING_CHECK_LIST.contains(paramOption)){
							result = validateParameterDocumentData(data,paramTnxData);
							if(!result) {
								return result;
							}
						}
					}

					if ((data.getParameters().getString("referenceid") != null)
							&& (data.getParameters().getString("referenceid").length() != 0)) {
						reference = data.getParameters().getString("referenceid");
	
					// Retrieve the reference from the document data if it hasnt already been retrieved above
					} else if(!StringUtils.isEmpty(xmlString) && xmlString.contains("<ref_id>")) {
						reference = xmlString.substring(xmlString.indexOf("<ref_id>") + "<ref_id>".length(), xmlString.indexOf("</ref_id>"));
					}
	
					if (!StringUtils.isEmpty(reference)) {
						if(reference.length() > 2) {
							productCode = ProductFactory.getProductCode(reference);
						} else {
							result = false;
							return result;
						}
						String tnx_id = null;
	
						if ((data.getParameters().getString("tnxid") != null)
								&& (data.getParameters().getString("tnxid").length() != 0)) {
							tnx_id = data.getParameters().getString("tnxid");
						// Retrieve the tnx_id from the document data if it hasnt already been retrieved above
						} else if (xmlString != null && xmlString.contains("<tnx_id>")) {
							tnx_id = xmlString.substring(xmlString.indexOf("<tnx_id>") + "<tnx_id>".length(), xmlString.indexOf("</tnx_id>"));
							if(tnx_id.length() == 0) {
								tnx_id = null;
							}
						}
						result = checkProductContext(data, reference, productCode, tnx_id,true);
						return result;
					} else if ((data.getParameters().getString("list_keys") != null)
							&& (data.getParameters().getString("list_keys").length() != 0)) { 	// else if there is a list of keys check each is OK
						
						final String listKeys = data.getParameters().getString("list_keys");
						result = true;
						final URLListKeys list = new URLListKeys(listKeys);
						for(int i = 0; ((i < list.size()) && result); i++){
							result = checkProductContext(data, list.getRef_id(i),list.getProduct_code(i), list.getTnx_id(i),true);
						}
						return result;
					} else if ((data.getParameters().getString("templateid") != null)
							&& (data.getParameters().getString("templateid").length() != 0)) {
						reference = data.getParameters().getString("templateid");
						productCode = data.getParameters().getString("productcode");
						if(productCode == null){
							if("LetterOfCreditScreen".equals(data.getScreen())){
								productCode = "LC";
							}else if("BankerGuaranteeScreen".equals(data.getScreen())){
								productCode = "BG";
							}
							else if("StandbyIssuedScreen".equals(data.getScreen())){
								productCode = "SI";
							}
							else if("ExportCollectionScreen".equals(data.getScreen())){
								productCode = "EC";
							}
							else{
								return true;
							}
						}
						
						result = checkTemplateContext(data,reference,productCode);
						return result;
					} else {
							result = checkSystemFeaturesContext(data);
							return result;	
					}
			}
			
			catch (Exception e) {
				return false;
			}
	}
	
	public static boolean checkIsExecutableFile(final byte[] content) throws GTPException {
		byte[] buffer = new byte[512];
		StringBuilder firstByteData = new StringBuilder();
		StringBuilder secondByteData = new StringBuilder();
		final ByteArrayInputStream stream = new ByteArrayInputStream(content);

		try {				
				if(stream.read(buffer) > 0){
					for(int i = 0; i < 2; i++){
						if(i == 0){
							firstByteData.append(Integer
								.toHexString(buffer[i]));	
						} else {
							secondByteData.append(Integer
									.toHexString(buffer[i]));									
						}						
					}
				}
			     stream.close();
			     
				if(!("4d".equalsIgnoreCase(firstByteData.toString()) && "5a".equalsIgnoreCase(secondByteData
						.toString()))){
					return  false;
				}else{
					LOG.info("The file contains executable content");
					return true;
				}			    
	      }	catch (IOException e) {
				LOG.error("IOException while reading the File", e);
				throw new com.oblatro.portal.common.tracer.GTPException(e);					
	      }	catch (Exception e) {
				LOG.error("Generic Exception while checking the File", e);
				throw new com.oblatro.portal.common.tracer.GTPException(e);
	      }
	}
	
	public static boolean checkIsTheCurrencyValid(final String currencyCode) throws GTPException {
		
		Connection con = null;		
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		int count = 0;
		boolean validCurrency = false;
		
		try {			
			con = PoolBrokerService.getConnection();				
			
			preparedStmt = con.prepareStatement("SELECT COUNT(*) FROM GTP_MASTER_CURRENCY WHERE ISO_CODE = ?");
			preparedStmt.setString(1, currencyCode);
			rset = preparedStmt.executeQuery();
						
			while (rset.next())	{
				count = rset.getInt(1);			
			}
						
			if(count == 1) {
				validCurrency = true;
			}

			return validCurrency;
			
		} catch (Exception e) {
			throw new com.oblatro.portal.common.tracer.GTPException("Unable to query Master Currency", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}		
	}
	
	public static boolean checkIsTheFieldValid(final String field) {
		
		if((null != field) && !("").equals(field)) {
			if((field.indexOf("[")==0) && (field.lastIndexOf("]") == field.length()-1)) {
				final String fieldSubString = field.substring(1, field.lastIndexOf("]"));
				final String [] fieldsArray = fieldSubString.split(",");
				for(int i=0; i<fieldsArray.length; i++) {
					String fieldValue = fieldsArray[i].trim();
					if((fieldValue.indexOf("'")!=0) || 
							(fieldValue.lastIndexOf("'") != fieldValue.length()-1)) {
							return false;
					}  else {
						Pattern orderColPattern = Pattern.compile("[0-9a-zA-Z_']*");
					    Matcher orderColMatcher = orderColPattern.matcher(fieldValue);
					    if(!orderColMatcher.matches()) {
					    	return false;
					    }  
					}
				}
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Performs a bunch of necessary checks to make sure the user is allowed
	 * to consult the current product. Essentially the checks are supposed to
	 * detect access to unauthorized product, this happens when the user is
	 * trying to get access to a product that is relative to another bank.
	 * and more
	 * 
	 * @param data
	 *            The current state of the application.
	 * @param reference
	 *            The referenece of the product. If the reference does not
	 *            correspond to any existing product it may be considered as
	 *            a user that may be allowed to continue.
	 * @param productCode
	 *            The product code.
	 * @return true if the current user is allowed to consult the product that
	 *         is associated with the given reference. False otherwise.
	 * @throws GTPException
	 *             Throws an exception.
	 */
	public static boolean checkProductContext(RunData data, String reference,
			String productCode) throws GTPException {
		return checkProductContext(data, reference, productCode, null, true);
	}
	
	public static boolean checkProductContext(RunData data, String reference,
			String productCode, String tnx_id, boolean verifyToken) throws GTPException {
		
		return checkProductContext(data, reference,
				productCode, tnx_id,verifyToken, true);
		
	}

	public static boolean checkProductContext(RunData data, String reference,
			String productCode, String tnx_id, boolean verifyToken, boolean allowNew) throws GTPException {

		// When productCode is not known, save the process
		GTPUser user = (GTPUser) data.getUser();
		String dbTable = null;
		boolean result = false;
		String keyColumnName = null;
		String tnxStatCode = "";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		String tnxType = data.getParameters().getString("tnxtype");
		
		final ProductInitializerService productService = (ProductInitializerService) TurbineServices.getInstance()
		.getService("ProductInitializerService");
		
		if ((productCode != null) && (productCode.length() != 0)) {
			if (reference != null) {
				// Check user is allowed to access the reference given
				// the role code.
				ProductFile file;
				Product product = null;
				String roleCode = null;
				file = null;
				if (tnx_id != null) {
					file = ProductFactory.newTransactionProductFile(productCode);
					((TransactionProduct) file.getProduct()).getTnx_id().setValue(tnx_id);
					if (tnxType != null){
						((TransactionProduct) file.getProduct()).getTnx_type_code().setValue(tnxType);
					}
				} else {
					file = ProductFactory.newMasterProductFile(productCode);
				}
				product = file.getProduct();
				product.getRef_id().setValue(reference);
				
				if (verifyToken) {
					checkSecurityToken(data, file);
				}
				
				dbTable = file.getProduct().getDatabaseTableName();
				roleCode = file.getMain_bank_role_code();

				final String accountColumnName = file.getAccount() != null ? file.getAccount().getName() : null;
				keyColumnName = "ref_id";

				try {
					// Gets the connection
					con = PoolBrokerService
							.getConnection();
					// prepare the statement to execute
					final StringBuilder query = new StringBuilder();

					if (GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data)) {

						// Check the company is the same
						// for the given reference
						query.append("select company_id ");
						query.append(" from ").append(dbTable);
						query.append(" where ").append(keyColumnName)
								.append("= ? ");
						stmt = con.prepareStatement(query.toString());
						stmt.setString(1, reference);
						rset = stmt.executeQuery();
						if (rset.next()) {
							if (rset.getInt(1) != user.getCompanyId()) {
								result = false;
							} else {
								query.setLength(0);
								rset.close();
								stmt.close();
								if (tnx_id != null) {
									query.append("select company_id, entity, tnx_stat_code, inp_user_id  ");
								} else {
									query.append("select company_id, entity ");
								}
								if (accountColumnName != null){
									query.append(",").append(
												accountColumnName).append(" ");
									query.append(",sub_product_code");
								}
								query.append(" from ").append(dbTable);
								query.append(" where ").append(keyColumnName).append(	"= ? ");
								if (tnx_id != null) {
									query.append(" and tnx_id = ? ");
								}
								stmt = con.prepareStatement(query.toString());
								stmt.setString(1, reference);
								if (tnx_id != null) {
									stmt.setString(2, tnx_id);
								}
								rset = stmt.executeQuery();
								if (rset.next()) {
									if ((rset.getInt(1) == user.getCompanyId())
											&& ((rset.getString(2) == null)
													|| (rset.getString(2).length() == 0 
															|| ((GTPUser)data.getUser()).hasEntity(rset.getString(2))))){
										
										if (tnx_id == null) {
											return true;
										}
										
										tnxStatCode = rset.getString(3);
										final String inpUser = rset.getString(4);
										
										if(null == inpUser){
											result = !"05".equals(tnxStatCode) && !"06".equals(tnxStatCode);
										}
										else{
											result = true;
										}
										
										// The user must own the account of the product when the check is required
										if (result && accountColumnName != null){
											final String entity = rset.getString(2);
											final String account = rset.getString(5);
											final String subProductCode = rset.getString(6);
											if (account != null && entity != null && productService.isUserAccountCheckRequired(productCode,subProductCode) && !user.getAccounts().hasAccount(account, entity)){
												return false;
											}
										}
										
										if ((StringUtils.isNotEmpty(mode) && mode.equals("UNSIGNED") && !"02".equals(tnxStatCode)) && 
													 ((!"CANCEL".equals(option) || !"03".equals(tnxStatCode)) && 
												 	(!"ACCEPT".equals(option) || !"04".equals(tnxStatCode)))){
											return false;
									    }
									}
									else{
										result = false;
									}
								} else 
								{
									if ("UNSIGNED".equals(mode) || !allowNew){
										result = false;
									} else {
										result = true;
									}
								}
							}
						} else {
							if ("UNSIGNED".equals(mode) || !allowNew){
								result = false;
							} else {
								result = true;
							}
						}
					} else {

						// Check the bank abbv_name is the same
						// for the given reference
						query.append("select bank.abbv_name from ");
						query.append("GTP_PRODUCT_BANK_TNX");
						query.append(" bank ").append(", ").append(dbTable)
								.append(" prod ").append(" where bank.")
								.append(keyColumnName).append(" = ? ")
								.append(" and prod.ref_id = bank.ref_id ")
								.append(" and bank.role_code= ? ");
						stmt = con.prepareStatement(query.toString());
						stmt.setString(1, reference);
						stmt.setString(2, roleCode);
						rset = stmt.executeQuery();
						if (rset.next()) {
							if (!rset.getString(1).equals(user.getCompany())) {
								result = false;
							} else {
								query.setLength(0);
								rset.close();
								stmt.close();
								if (tnx_id != null) {
									query.append("select bank.abbv_name, prod.tnx_stat_code from ");
									query.append("GTP_PRODUCT_BANK_TNX");
								} else {
									query.append("select bank.abbv_name from ");
									query.append("GTP_PRODUCT_BANK");
								}

								query.append(" bank ").append(", ").append(dbTable)
										.append(" prod ").append(" where bank.")
										.append(keyColumnName).append(" = ? ")
										.append(" and prod.ref_id = bank.ref_id ");
								if (tnx_id != null) {
									query.append(" and prod.tnx_id = bank.tnx_id ");
								}
								query.append(" and bank.role_code= ? ");
								if (tnx_id != null) {
									query.append(" and ").append("prod.tnx_id = ? ");
								}
								stmt = con.prepareStatement(query.toString());
								stmt.setString(1, reference);
								stmt.setString(2, roleCode);
								if (tnx_id != null) {
									stmt.setString(3, tnx_id);
								}

								// execute statement
								rset = stmt.executeQuery();
								if (rset.next()) {
									if (!rset.getString(1).equals(user.getCompany())) {
										return false;
									} else {
										if (tnx_id == null) {
											return true;
										}

										tnxStatCode = rset.getString(2);
										result = (("01".equals(tnxStatCode) || "02".equals(tnxStatCode)) && !"TASKS_MONITORING".equals(data.getParameters().getString("operation"))) ? false : true;
										if ((StringUtils.isNotEmpty(mode) && mode.equals("UNSIGNED") && !"06".equals(tnxStatCode))){
											return false;
										}

									}
								} else if (allowNew) {
									result = true;
								} else {
									result = false;
								}
							}
						} else {
							result = true;
						}
					}
					stmt.close();
					stmt = null;
				} catch (Exception e) {
					result = false;
					final String error = new StringBuilder(
							"Check product context: Reference: ")
							.append(reference).append(", user Id: ")
							.append(data.getUser().getId()).toString();
					throw new GTPException(data, error, e);
				}
				finally{
					Utils.closeResources(con, stmt, rset);
				}
			}

			// When access was refused, check again against the collaboration product for task monitoring
					if(!result && "TASKS_MONITORING".equals(data.getParameters().getString("operation"))){
						con = null;
						stmt = null;

						rset = null;
						final TransactionProductFile file = com.oblatro.portal.collaboration.product.util.ProductFactory.newTransactionProductFile(productCode);
						dbTable = file.getProduct().getDatabaseTableName();

						final String roleCode = file.getMain_bank_role_code();
						keyColumnName = "ref_id";

						try {
							// Gets the connection
							con = PoolBrokerService.getConnection();
							// prepare the statement to execute
							final StringBuilder query = new StringBuilder();

							if (!GTPSecurity.isCustomer(data) && !GTPSecurity.isCounterparty(data)) {
								// Product banks
								// product reference, banks should be the same
								query.append("select abbv_name ");
								query.append(" from ").append(
										"GTP_PRODUCT_BANK_TNX");
								query.append(" where ").append(keyColumnName)
										.append("=?").append(" and role_code=?");
								stmt = con.prepareStatement(query.toString());
								stmt.setString(1, reference);
								stmt.setString(2, roleCode);
								rset = stmt.executeQuery();
								if (rset.next()) {
									result = rset.getString(1).equals(user.getCompany());
								} else {
									result = true;
								}
							} else {

								query.append("select company_id, entity  ");
								query.append(" from ").append(dbTable);
								query.append(" where ").append(keyColumnName)
										.append("=? ");
								stmt = con.prepareStatement(query.toString());
								stmt.setString(1, reference);
								rset = stmt.executeQuery();
								if (rset.next()) {
									result = rset.getInt(1) == user.getCompanyId();
								}
							}
							stmt.close();
						} catch (Exception e) {
						    result = false;
							final String error = new StringBuilder("Check product context: Reference: ").append(reference).append(", user Id: ").append(data.getUser().getId()).toString();
							throw new GTPException(data, error, e);
						} finally{
							Utils.closeResources(con, stmt, rset);
						}
					}
					if(!result){
						if(null == keyColumnName){
							keyColumnName = productCode;
						}
						LOG.warn("Access to reference " + keyColumnName + " refused to user" + user.getName() + "/" + user.getCompany_abbv_name());
					}
					return result;
		} else {
			return true;
		}
	}
}
