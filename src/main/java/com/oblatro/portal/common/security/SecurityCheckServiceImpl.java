/*
 * Decides whether the current user may act on a product record, identified by reference and
 * optionally by transaction id, by querying the product table and the bank transaction tables over
 * pooled JDBC connections. Bank-side users, who are neither customer nor counterparty, are matched
 * by bank abbreviation name for the file's main bank role code. Customers and counterparties are
 * matched by company id and entity, and then by account, transaction status and the request's
 * "mode" and "option" parameters. When a check refuses access under the TASKS_MONITORING
 * operation, a second lookup based on ownership alone can grant it. Every refusal that reaches the
 * end of a check method is logged as a warning.
 */
package com.oblatro.portal.common.security;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This service checks the data row linked to a transaction context prior to
 * allow to manipulate its linked data.
 * 
 */
public class SecurityCheckServiceImpl extends TurbineBaseService implements
		SecurityCheckService {

	/**
	 * Product codes whose party for the applicant reference check is the receiver rather than the
	 * sender.
	 */
	private static final String[] PRODUCTS_WITH_RECEIVER_AS_COMPANY = { "IR", "BR" };
	protected static final List PRODUCTS_WITH_RECEIVER_AS_COMPANY_LIST = Arrays
			.asList(PRODUCTS_WITH_RECEIVER_AS_COMPANY);	
	private static final Logger LOG = LoggerFactory
			.getLogger(SecurityCheckServiceImpl.class);	
	/**
	 * SQL fragments used to build the queries: table and key column names are concatenated into
	 * the text, while reference, role code and transaction id values are bound to the ?
	 * placeholders.
	 */
	private static final String REF_ID = "ref_id";
	private static final String PRODUCT_CONTEXT_ERROR = "Check product context: Reference: ";
	private static final String USER_ID = ", user Id: ";
	private static final String WHERE_BANK=" where bank.";
	private static final String WHERE_CLAUSE=" where ";
	private static final String FROM=" from ";
	private static final String BANK=" bank ";
	private static final String QUERY_PARAMETER=" = ? ";
	
	private static final String BANK_ROLE_CODE=" and bank.role_code= ? ";
	private static final String AND_QUERY=" and ";
	
	/**
	 * {@inheritDoc}
	 */
	public boolean checkProductContext(RunData data, String reference,
			String productCode, String tnxId, boolean verifyToken,
			boolean allowNew) throws GTPException {
		// Builds a master or transaction product file from the request, then runs two queries in
		// turn, each closing the previous statement. The first query checks ownership of any row
		// for the reference. The second checks the exact record, including its status. A false
		// result can still be overturned by the TASKS_MONITORING recheck further down.
		GTPUser user = (GTPUser)data.getUser();
		boolean result = false;
		String keyColumnName = null;
		String tnxStatCode = "";
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		String tnxType = data.getParameters().getString("tnxtype");
		final ProductInitializerService productService = (ProductInitializerService) TurbineServices
			.getInstance()
			.getService("ProductInitializerService");

		// A missing or empty product code grants access without any lookup.
		if (productCode == null || productCode.length() == 0) {
			return true;
		}
		
		// With a null reference, no query runs and result stays false, so only the monitoring
		// recheck can grant access.
		if (reference != null) {
			
			String dbTable = null;
			String roleCode = null;
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			ProductFile file = null;
			Product product = null;
			
			// A transaction id selects a transaction file carrying the id and, when present, the
			// "tnxtype" parameter. Otherwise a master file is used.
			if (tnxId != null) {
				file = ProductFactory.newTransactionProductFile(productCode);				
				((TransactionProduct) file.getProduct()).getTnx_id().setValue(tnxId);
				if(tnxType != null){
					((TransactionProduct) file.getProduct()).getTnx_type_code().setValue(tnxType);
				}					
			} else {
				file = ProductFactory.newMasterProductFile(productCode);								
			}			
			product = file.getProduct();
			product.getRef_id().setValue(reference);			
			// The token check runs against the file after the reference has been set on it and
			// before any query.
			if (verifyToken)
				GTPSecurityCheck.checkSecurityToken(data, file);			
			dbTable = file.getProduct().getDatabaseTableName();							
			roleCode = file.getMain_bank_role_code();
			// Non-null only for products with an account field. It adds the account and
			// sub_product_code columns to the customer query.
			String accountColumnName = file.getAccount() != null?file.getAccount().getName() : null;
			keyColumnName = REF_ID;			
			try {		
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder(); 
				
				
				// Bank-side path: ownership is the bank abbreviation name stored for the file's
				// main bank role.
				if (!GTPSecurity.isCustomer(data) 
						&& !GTPSecurity.isCounterparty(data)) {
					// First query: any bank transaction row for this reference and role. No row at
					// all grants access, and a row naming another bank refuses it.
					query.append("select bank.abbv_name from ")
						 .append("GTP_PRODUCT_BANK_TNX")
						 .append(" bank ").append(", ").append(dbTable)
						 .append(" prod ").append(WHERE_BANK).append(keyColumnName)
						 .append(QUERY_PARAMETER).append(" and prod.ref_id = bank.ref_id ")
						 .append(BANK_ROLE_CODE);
					stmt = con.prepareStatement(query.toString());
					stmt.setString(1, reference);
					stmt.setString(2, roleCode);
					rset = stmt.executeQuery();					
					if(rset.next()){
						if (!rset.getString(1).equals(user.getCompany())) {
							result = false;
						}else{
							
							// The builder is reused, and the first result set and statement are
							// closed here because the variables are reassigned and the finally
							// block closes only the last ones.
							query.setLength(0);
							rset.close();
							stmt.close();
							// With a transaction id, the bank transaction table is joined on
							// tnx_id and the status is read. Without one, the master bank table is
							// used and only the name is read.
							if (tnxId != null) {
								query.append("select bank.abbv_name, prod.tnx_stat_code from ")
								.append("GTP_PRODUCT_BANK_TNX");
							}else{
								query.append("select bank.abbv_name from ").append("GTP_PRODUCT_BANK");
							}

							query.append(" bank ").append(", ").append(dbTable)
							.append(" prod ").append(WHERE_BANK).append(keyColumnName)
							.append(QUERY_PARAMETER).append(" and prod.ref_id = bank.ref_id ");
							if (tnxId != null) {
								query.append(" and prod.tnx_id = bank.tnx_id ");

							}

							query.append(BANK_ROLE_CODE);
							
							// Placeholder order is reference, role code, then transaction id,
							// matching the order of the bindings below.
							if(tnxId != null){
								query.append(AND_QUERY).append("prod.tnx_id = ? ");
							}
							stmt = con.prepareStatement(query.toString());
							stmt.setString(1, reference);
							stmt.setString(2, roleCode);
							if(tnxId != null){
								stmt.setString(3, tnxId);
							}
							rset = stmt.executeQuery();							
							if(rset.next()){
								if (!rset.getString(1).equals(user.getCompany())) {
									return false;
								} else {
									if(tnxId == null){
										return true;
									}
									tnxStatCode = rset.getString(2);
									// For bank users, status "01" or "02" refuses access unless
									// the operation is TASKS_MONITORING. For example, "03" gives
									// true, and "01" with no operation gives false.
									result = (!"01".equals(tnxStatCode)
											&& !"02".equals(tnxStatCode))
											|| "TASKS_MONITORING".equals(data.getParameters().getString("operation"));
									// In UNSIGNED mode, a bank user is refused for any status
									// other than "06".
									if(StringUtils.isNotEmpty(mode) && mode.equals("UNSIGNED")
											&& !"06".equals(tnxStatCode)){
										return false;
									}
								}
							
							} else if(allowNew){
								result = true;
							}else{
								result = false;
							}
							
						}
					}else{
						result = true;
					}
				} else {
					// Customer path: first compare the company_id of the row for this reference
					// with the user's company id.
					query.append("select company_id ");
					query.append(" from " ).append( dbTable);
					query.append(WHERE_CLAUSE ).append(keyColumnName ).append( "= ? ");
					
					stmt = con.prepareStatement(query.toString());
					stmt.setString(1, reference);				
					rset = stmt.executeQuery();
					if(rset.next()){
						if(rset.getInt(1) != user.getCompanyId()) {
							result = false;
						}else{
							// Column positions are 1 company_id and 2 entity, then, with a
							// transaction id, 3 tnx_stat_code and 4 inp_user_id, then 5 account
							// and 6 sub_product_code when there is an account column.
							query.setLength(0);
							rset.close();
							stmt.close();
							if(tnxId != null)
								query.append("select company_id, entity, tnx_stat_code, inp_user_id  ");
							else
								query.append("select company_id, entity ");
							
							if(accountColumnName != null){
								query.append(',' ).append(accountColumnName).append(' ');
								query.append(",sub_product_code");
								
							}							
							query.append(" from ").append(dbTable);
							query.append(WHERE_CLAUSE ).append(keyColumnName ).append( "= ? ");
							if(tnxId != null)
								query.append(" and tnx_id = ? ");
							stmt = con.prepareStatement(query.toString());
							stmt.setString(1, reference);
							if(tnxId != null)
								stmt.setString(2, tnxId);
							rset = stmt.executeQuery();
							if(rset.next()) {
								// A null or empty entity passes. A non-empty entity must be one of
								// the user's entities.
								if(rset.getInt(1) != user.getCompanyId() ||
										(rset.getString(2) != null && 
												rset.getString(2).length() != 0 && 
												!((GTPUser)data.getUser()).hasEntity(rset.getString(2))) ) {
									result = false;
								}else{
									// Without a transaction id, ownership and entity are enough,
									// so the positions 3 to 6 are read only when a transaction id
									// was given.
									if(tnxId == null){
										return true;
									}
									tnxStatCode = rset.getString(3);
									String inpUser = rset.getString(4);
									
									// With no input user, statuses "05" and "06" are refused. With
									// an input user, any status passes this step.
									if (inpUser == null) {
										result = !"05".equals(tnxStatCode) &&
										!"06".equals(tnxStatCode);
										
									} else {
										result = true;
									}
									// the account must belong to the user when the product requires it
									if(result && accountColumnName != null){
										String entity = rset.getString(2);
										String account = rset.getString(5);
										String subProductCode = rset.getString(6);
										// The account check applies only when both account and
										// entity are set and the product service requires it for
										// this product and sub-product pair.
										if(account != null && entity != null 
												&& productService.isUserAccountCheckRequired(productCode, subProductCode)
												&& !user.getAccounts().hasAccount(account, entity)){
											return false;
										}
									}

									// In UNSIGNED mode, only status "02", "03" with option CANCEL,
									// or "04" with option ACCEPT pass. For example, CANCEL with
									// "03" passes, and CANCEL with "04" returns false.
									if(StringUtils.isNotEmpty(mode) &&
											"UNSIGNED".equals(mode)
											&& !"02".equals(tnxStatCode)
											&& !("CANCEL".equals(option) && "03".equals(tnxStatCode))
											&& !("ACCEPT".equals(option) && "04".equals(tnxStatCode))){
										return false;
									}

									
								}
							} else if(!"UNSIGNED".equals(mode) && allowNew){
								result = true;
							}else{
								result = false;
							}
						}
					}else if(!"UNSIGNED".equals(mode) && allowNew){
						result = true;
					}else{
						result = false;
					}
				}
				
				// The statement is closed and nulled on the normal path before the finally block
				// releases the connection and result set.
				stmt.close();
				stmt = null;

			} catch (Exception e) {
				result = false;				
				// Any failure, SQL or casting, is rethrown as GTPException carrying the reference
				// and user id, so the monitoring recheck does not run.
				StringBuilder error = new StringBuilder(PRODUCT_CONTEXT_ERROR).append(reference).append(USER_ID)
						.append(data.getUser().getId());
				throw new GTPException(data, error.toString(), e);
			} finally {
				Utils.closeResources(con, stmt, rset);
			}
		}
		// The monitoring recheck takes its table and role code from a collaboration transaction
		// file for the product, whether or not a transaction id was given.
		if(!result && "TASKS_MONITORING".equals(data.getParameters().getString("operation"))){
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;			
			
			TransactionProductFile file = com.oblatro.portal.collaboration.product.util.ProductFactory
					.newTransactionProductFile(productCode);
			String dbTable = file.getProduct().getDatabaseTableName();							
			String roleCode = file.getMain_bank_role_code();
			keyColumnName = REF_ID;	
			
			try {		
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				
				if (!GTPSecurity.isCustomer(data) 
						&& !GTPSecurity.isCounterparty(data)) {
					// A bank user is granted access when the stored bank name matches the user's
					// company or when no bank row exists.
					query.append("select abbv_name ");
					query.append(" from " ).append( "GTP_PRODUCT_BANK_TNX" );
					query.append(WHERE_CLAUSE ).append( keyColumnName ).append("=?");
					query.append(" and role_code=?");
					Utils.closeResources(null, stmt, rset);
					stmt = con.prepareStatement(query.toString());
					stmt.setString(1, reference);
					stmt.setString(2, roleCode);
					rset = stmt.executeQuery();
					if(rset.next()){						
						result = rset.getString(1).equals(user.getCompany());							
					} else {
						result = true;
					}
				}else{
					// A customer is granted access only when a row exists with the user's company
					// id. No row leaves the refusal in place.
					query.append("select company_id, entity  ");
					query.append(" from " ).append( dbTable);
					query.append(WHERE_CLAUSE ).append( keyColumnName ).append( "=? ");			
					stmt = con.prepareStatement(query.toString());
					stmt.setString(1, reference);
					rset = stmt.executeQuery();
					if(rset.next()){							
						result = rset.getInt(1) == user.getCompanyId();							
					}
				}
			}catch (Exception e) {
				result = false;				
				StringBuilder error = new StringBuilder(PRODUCT_CONTEXT_ERROR).append(reference).append(USER_ID)
						.append(data.getUser().getId());
				throw new GTPException(data, error.toString(), e);
			}
			finally {
				Utils.closeResources(con, stmt, rset);
			}
		}
		if (!result) {
			// keyColumnName is still null only when neither query block ran, and then the product
			// code is logged. The logged text carries the column name rather than the reference
			// value.
			if (keyColumnName == null) {
				keyColumnName = productCode;
			}
			LOG.warn(new StringBuilder("Access to reference ").append(
					keyColumnName).append(" refused to user").append(
					user.getName()).append("/").append(
					user.getCompany_abbv_name()).toString());
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean checkProductContext(TransactionProductFile file, RunData data)
	throws GTPException {
		// Runs performSecurityChecks, then a single query whose columns depend on the user type.
		// Early returns are taken inside the try block, so the finally block still closes both
		// statement pairs and the connection. A refusal under TASKS_MONITORING is rechecked
		// afterwards on a fresh connection.
		GTPUser user = (GTPUser) data.getUser();
		boolean result = false;
		String tnxStatCode = "";
		String dbTable = file.getProduct().getDatabaseTableName();
		String roleCode = file.getMain_bank_role_code();
		String keyColumnName = REF_ID;
		// Reference and transaction id come from the file itself. A null transaction id drops the
		// tnx_id condition from the queries.
		String refId = file.getRef_id().getValue();
		String tnxId = file.getTnx_id().getValue();
		String accountColumnName = file.getAccount() != null ? file
				.getAccount().getName() : null;

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PreparedStatement stmt2 = null;
		ResultSet rset2 = null;

		try {
			con = PoolBrokerService.getConnection();
			final StringBuilder query = new StringBuilder();
			// The connection is taken before this check, so a refusal here still passes through
			// the finally block that releases it.
			if (!performSecurityChecks(file, data)) {
				return false;
			}

			if (GTPSecurity.isCustomer(user) 
					|| GTPSecurity.isCounterparty(user)) {
				// Column positions are 1 company_id, 2 entity, 3 tnx_stat_code and, for products
				// with an account field, 4 account.
				query.append("select company_id, entity, tnx_stat_code  ");
				if (accountColumnName != null) {
					query.append(',').append(accountColumnName).append(' ');
				}
				query.append(" from ").append(dbTable);
				query.append(WHERE_CLAUSE).append(keyColumnName)
						.append(" = ? ");
				if (tnxId != null) {
					query.append(" and ").append("tnx_id= ? ");
				}

				stmt = con.prepareStatement(query.toString());
				stmt.setString(1, refId);
				if (tnxId != null) {
					stmt.setString(2, tnxId);
				}
				rset = stmt.executeQuery();
				if (rset.next()) {
					// A blank entity passes. Any other entity must belong to the user.
					if (rset.getInt(1) != user.getCompanyId()
							|| (StringUtils.isNotBlank(rset.getString(2)) 
									&& rset.getString(2).length() != 0 && !user
									.hasEntity(rset.getString(2)))) {
						return false;
					} else {
						if (tnxId == null) {
							return true;
						}
						tnxStatCode = rset.getString(3);
						// Statuses "05" and "06" are refused for customers and counterparties.
						result = !"05".equals(tnxStatCode)
								&& !"06".equals(tnxStatCode);

						// For products with an account column, the decision is made here: a null
						// account or one the user holds returns true, so the mode checks below
						// apply only to products without an account column.
						if (result && accountColumnName != null) {
							String entity = rset.getString(2);
							String account = rset.getString(4);
							if (account != null
									&& !user.getAccounts().hasAccount(account,
											entity)) {
								return false;
							}else{
								return true;
							}
						}
						final String mode = data.getParameters().getString(
								"mode");
						final String option = data.getParameters().getString(
								"option");
						if (StringUtils.isNotEmpty(mode)
								&& "UNSIGNED".equals(mode)
								&& !"02".equals(tnxStatCode)
								&& !("CANCEL".equals(option) && "03".equals(tnxStatCode))
								&& !("ACCEPT".equals(option) && "04".equals(tnxStatCode))) {
							return false;
						}

						// DRAFT and INITIATE modes allow status "01" or "02", "03" with option
						// CANCEL, or "04" with option ACCEPT. For example, DRAFT with "03" and no
						// option returns false.
						if (StringUtils.isNotEmpty(mode)
								&& ("DRAFT".equals(mode) 
										|| "INITIATE".equals(mode))
								&& !"01".equals(tnxStatCode)
								&& !"02".equals(tnxStatCode)
								&& !("CANCEL".equals(option) && "03".equals(tnxStatCode))
								&& !("ACCEPT".equals(option) && "04".equals(tnxStatCode))) {
							return false;
						}
					}
				} else {
					// No customer row for the reference and transaction grants access.
					return true;
				}
				
			}  else {
				
				// Bank path: the product table is joined to bank transactions on both ref_id and
				// tnx_id, and the stored bank name and status are read. Bindings are reference,
				// role code, then the optional transaction id.
				query.append("select bank.abbv_name, tnx.tnx_stat_code ");				
				query.append(" from " ).append("GTP_PRODUCT_BANK_TNX").append(BANK);				
				query.append(", " ).append( dbTable ).append(" tnx ");
				query.append(WHERE_BANK ).append( keyColumnName ).append( "= ? ");
				query.append(" and tnx.ref_id = bank.ref_id and tnx.tnx_id = bank.tnx_id ");
				query.append(BANK_ROLE_CODE);
				
				if (tnxId != null) {
					query.append(AND_QUERY).append("tnx.tnx_id= ? ");
				}

				stmt2 = con.prepareStatement(query.toString());
				stmt2.setString(1, refId);
				stmt2.setString(2, roleCode);
				if (tnxId != null) {
					stmt2.setString(3, tnxId);
				}
				rset2 = stmt2.executeQuery();
				if (rset2.next()) {
					if (!rset2.getString(1).equals(user.getCompany())) {
						return false;
					} else {
						tnxStatCode = rset2.getString(2);
						// With a transaction id, bank users are refused statuses "01" and "02"
						// unless the operation is TASKS_MONITORING. Without one, a matching bank
						// name is enough.
						if(tnxId != null) {
							result = (!"01".equals(tnxStatCode) && 
									!"02".equals(tnxStatCode))
									|| "TASKS_MONITORING".equals(data.getParameters().getString("operation"));
						} else {
							return true;
						}
					}
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			result = false;
			StringBuilder error = new StringBuilder(
					PRODUCT_CONTEXT_ERROR).append(refId).append(
					USER_ID).append(user.getId());
			throw new GTPException(data, error.toString(), e);
		}

		finally {
			// All statements, result sets and the connection are released here, before the recheck
			// below reuses the con variable for a new connection.
			Utils.closeResources(rset2);
			Utils.closeResources(stmt2);
			Utils.closeResources(con, stmt, rset);
		}

		// For TASKS_MONITORING a refusal is re-checked here on ownership alone. A matching
		// company, or no row at all, turns it into access.
		if (!result && "TASKS_MONITORING".equals(data.getParameters().getString("operation"))) {
			PreparedStatement stmt3 = null;
			ResultSet rset3 = null;
			PreparedStatement stmt4 = null;
			ResultSet rset4 = null;
			try {
				// A new connection is needed because the earlier one was closed in the finally
				// block above.
				con = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				if (!GTPSecurity.isCustomer(user) 
						&& !GTPSecurity.isCounterparty(user)) {
					query.append("select abbv_name ");
					query.append(" from " ).append( "GTP_PRODUCT_BANK_TNX" );
					query.append(WHERE_CLAUSE ).append( keyColumnName ).append( "= ? ");
					query.append(" and role_code= ? ");
					stmt4 = con.prepareStatement(query.toString());
					stmt4.setString(1, refId);
					stmt4.setString(2, roleCode);
					rset4 = stmt4.executeQuery();
					if(rset4.next()){						
						result = rset4.getString(1).equals(user.getCompany());							
					} else {
						result = true;
					}
				}else{
					// The customer recheck grants access on a matching company id and, unlike the
					// request-based overload, also when no row exists.
					query.append("select company_id, entity  ");
					query.append(" from " ).append( dbTable);
					query.append(WHERE_CLAUSE ).append( keyColumnName ).append( "= ? ");
					stmt3 = con.prepareStatement(query.toString());
					stmt3.setString(1, refId);
					rset3 = stmt3.executeQuery();
					if(rset3.next()){							
						result = rset3.getInt(1) == user.getCompanyId();							
					} else {
						result = true;
					}
				}
			} catch (Exception e) {
				result = false;
				StringBuilder error = new StringBuilder(
						PRODUCT_CONTEXT_ERROR).append(refId).append(
						USER_ID).append(user.getId());
				throw new GTPException(data, error.toString(), e); 
			} finally {
				Utils.closeResources(rset4);
				Utils.closeResources(stmt4);
				Utils.closeResources(con, stmt3, rset3);
			}
		}
		if (!result) {
			LOG.warn(new StringBuilder("Access to reference ").append(refId)
					.append(" refused to user").append(user.getName())
					.append("/").append(user.getCompany_abbv_name())
					.toString());

		}
		return result;
	}

	/**
	 * Server-side checks for customers and counterparties. The main bank must be one of the
	 * company's related banks, and the decrypted applicant reference must be registered for that
	 * bank and company. Bank users pass once their company resolves, and any lookup failure is
	 * logged and refuses.
	 */
	protected static boolean performSecurityChecks(
			final TransactionProductFile file, final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String mainBankAbbvName = file.getMain_bank_abbv_name().getValue();
		String userCompanyAbbvName = null;
		GTPCompany userCompany = null;
		CompanySet attachedBanks = new CompanySet();
		Correspondent party = file.getProduct().getSender();
		// Sender & Receiver can be different at times, Hence for server side
		// validations
		final String productCode = file.getProduct().getProduct_code().getStringValue();
		// The list check reads the file's product code, while productCode above is read from the
		// product object.
		if (PRODUCTS_WITH_RECEIVER_AS_COMPANY_LIST.contains(file
				.getProduct_code().getValue())) {
			party = file.getProduct().getReceiver();
		}
		
		try {
			// Failing to resolve the user's company refuses access for every user type.
			userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());			
			userCompanyAbbvName = userCompany.getAbbv_name();
		} catch (final GTPException e) {
			LOG.error(new StringBuilder(
					"Server Side Validation Check [Fetch user company]:  Error while fetching company instance for ")
							.append(user.getCompany_abbv_name()).toString(), e);
			return false;
		}
		
		// Only customers and counterparties go on to the bank relation and reference checks.
		if (GTPSecurity.isCustomer(user)  
				|| GTPSecurity.isCounterparty(user)) {

			try {
				attachedBanks = GTPSecurity.getRelations(userCompany);
			} catch (final GTPException e) {
				LOG.error(new StringBuilder(
						"Server Side Validation Check [Fetch Attached Banks]:  Error while fetching attached bank for ")
								.append(user.getCompany_abbv_name())
								.toString(), e);
				return false;
			}
			
			// An empty main bank name passes without checking the applicant reference.
			if (StringUtils.isEmpty(mainBankAbbvName)) {
				return true;
			}else if (!attachedBanks.contains(mainBankAbbvName)) {
				LOG.error(new StringBuilder(
						"Server Side Validation Check [Main Bank]: ")
						.append(mainBankAbbvName)
						.append(" doesn't belong to the user's company ")
						.append(userCompanyAbbvName).toString());
				return false;
			}
			
			// These product codes are accepted once the main bank is related, and their reference
			// is not checked.
			if( productCode.equals("EL") || 
					productCode.equals("BR") ||
					productCode.equals("IN") ||
					productCode.equals("IP") ||
					productCode.equals("IC")) {
				return true;
			}
			
			// The party reference is decrypted before the lookup. An empty result skips the
			// reference check and passes.
			final String reference = Utils.decryptApplicantReference(party
					.getReference().getValue());
			try {
				if (StringUtils.isNotEmpty(reference)) {
					final CustomerReference customerReference = new CustomerReference();
					final BulkReferencesSet bulkReferencesSet = new BulkReferencesSet();
					// The main bank's company is found via attachedBanks, which the contains check
					// above has already confirmed. The stored record is looked up by bank id,
					// customer id and reference, and a different or missing stored reference
					// refuses access.
					bulkReferencesSet.add(new BulkReference("bank_id", attachedBanks.getCompany(mainBankAbbvName).getIdAsString()));
					bulkReferencesSet.add(new BulkReference("customer_id", userCompany.getIdAsString()));
					bulkReferencesSet.add(new BulkReference("reference", reference));
					customerReference.retrieveFromDB(bulkReferencesSet);
					if (!reference.equals(customerReference.getReference())) {
						LOG.error(new StringBuilder(
								"Server Side Validation Check [Applicant Reference]: ")
								.append(reference)
								.append(" doesn't belong to the user's company ")
								.append(userCompanyAbbvName).toString());
						return false;
					}
				}
			} catch (final GTPException e) {
				LOG.error(new StringBuilder(
						"Server Side Validation Check [Fetch Applicant Reference]:  Error while fetching the applicant reference ")
								.append(reference).toString(), e);
				return false;
			}
		}
		// Reached by bank users and by customers whose main bank and reference checks passed.
		return true;

	}

}
