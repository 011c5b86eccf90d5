package com.oblatro.portal.common.security;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPSecurityCheck
{
	// Logger variable initialisation
	private static final Logger LOG = LoggerFactory.getLogger(GTPSecurityCheck.class);

	private static List CSRF_OPERATIONS_LIST = Arrays.asList(GTPSecurityCheck.CSRF_OPERATIONS);

	public static final List BSF_CUSTOMER_MAINTENANCE_OPTIONS_LIST = Arrays
			.asList(GTPSecurityCheck.BSF_CUSTOMER_MAINTENANCE_OPTIONS);


	/**
	 * @category Checks that the user may access the product transaction
	 * @param file
	 *            TransactionProductFile
	 * @param data
	 *            RunData
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean checkProductContext(TransactionProductFile file, RunData data) throws GTPException
	{
		GTPUser user = (GTPUser) data.getUser(); // To retrieve user who is
		// with the request
		boolean result = false;
		String tnxStatCode = ""; // To retrieve transaction status code
		String dbTable = file.getProduct().getDatabaseTableName(); // Table
		// name
		// of
		// transaction
		// Role code of main bank
		String roleCode = file.getMain_bank_role_code();
		String keyColumnName = "ref_id"; // Key column name
		String ref_id = file.getRef_id().getValue(); // Key value
		String tnx_id = file.getTnx_id().getValue(); // Transaction identifier
		String accountColumnName = file.getAccount() != null ? file.getAccount().getName() : null; // Product
		// account
		// reference

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try
		{
			con = PoolBrokerService.getConnection(); // Open connection
			StringBuilder query = new StringBuilder();
			
			if(!performSecurityChecks(file, data))
				return false;
			if ((GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)))
			{
				// customer company access permission base on company_id
				query.append("select company_id, entity, tnx_stat_code  ");
				// Account column name identified => must be retrieve also
				if (accountColumnName != null)
				{
					query.append(',').append(accountColumnName).append(' ');
				}

				query.append(" from ").append(dbTable);
				query.append(" where ").append(keyColumnName).append(" = ? ");

				if(tnx_id != null)
				{
					query.append(" and ").append("tnx_id= ? ");
				}

				stmt = con.prepareStatement(query.toString());
				stmt.setString(1, ref_id);
				
				if(tnx_id != null)
				{
					stmt.setString(2, tnx_id);
				}
				
				rset = stmt.executeQuery();

				if (rset.next())
				{
					// Check that company and entity of the transaction
					// correspond to user
					if (!(rset.getInt(1) == user.getCompanyId() && (rset.getString(2) == null || rset.getString(2).length() == 0 || user.hasEntity(rset.getString(2)))))
					{
						return false;
					}
					else if (tnx_id != null)
					{
						tnxStatCode = rset.getString(3);
						// transactions in status 05 or 06 are not readable by
						// the user
						result = !("05".equals(tnxStatCode) || "06".equals(tnxStatCode));

						if (result && accountColumnName != null)
						{
							String entity = rset.getString(2);
							String account = rset.getString(4);
							if (account != null && !user.getAccounts().hasAccount(account, entity))
								return false;
							else
								return true;
						}
					}
					else
					{
						return true;
					}
				}
				else
				{
					// No rset could be retrieve for this ref_id
					// => access granted
					result = true;
				}
			}
			else
			{
				// bank access permission
				query.append("select bank.abbv_name, tnx.tnx_stat_code ");
				query.append(" from ").append("GTP_PRODUCT_BANK_TNX").append(" bank ");
				query.append(", ").append(dbTable).append(" tnx ");
				query.append(" where bank.").append(keyColumnName).append("= ? ");
				query.append(" and tnx.ref_id = bank.ref_id and tnx.tnx_id = bank.tnx_id ");
				query.append(" and bank.role_code= ? ");

				if(tnx_id != null)
				{
					query.append(" and ").append("tnx.tnx_id= ? ");
				}

				stmt = con.prepareStatement(query.toString());
				stmt.setString(1, ref_id);
				stmt.setString(2, roleCode);
				if(tnx_id != null)
				{
					stmt.setString(3, tnx_id);
				}

				rset = stmt.executeQuery();
				if (rset.next())
				{
					if (!(((String) rset.getString(1)).equals(user.getCompany())))
					{
						return false;
					}
					else
					{
						tnxStatCode = rset.getString(2);
						result = true;
						if (tnx_id != null)
						{
							result = (!("01".equals(tnxStatCode) || "02".equals(tnxStatCode)) || "TASKS_MONITORING".equals(data.getParameters().getString("operation")));
						}
					}
				}
				else
				{
					result = true;
				}

			}
		}
		catch (Exception e)
		{
			result = false;
			String error = new StringBuilder("Check product context: Reference: ").append(ref_id).append(", user Id: ").append(user.getId()).toString();
			throw new GTPException(data, error, e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}

		if (result)
		{
			return result;
		}
		
		// Transaction refused => check access at reference level
		PreparedStatement stmt2 = null;
		try
		{
			con = PoolBrokerService.getConnection();

			rset = null;

			StringBuilder query = new StringBuilder();

			if ((GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)))
			{
				// customer company access permission base on company_id
				query.append("select company_id, entity  ");
				query.append(" from ").append(dbTable);
				query.append(" where ").append(keyColumnName).append("= ? ");

				stmt2 = con.prepareStatement(query.toString());
				stmt2.setString(1, ref_id);

				rset = stmt2.executeQuery();

				// company_id & entity of transaction are available
				if (rset.next())
				{
					// Check if the company of the transaction
					// corresponds to user
					result = (rset.getInt(1) == user.getCompanyId());
				}
				else
				{
					// No rset could be retrieve for this ref_id
					result = true;
				}
			}
			else
			{
				// bank access permission

				query.append("select abbv_name ");
				query.append(" from ").append("GTP_PRODUCT_BANK_TNX");
				query.append(" where ").append(keyColumnName).append("= ? ");
				query.append(" and role_code= ? ");

				stmt2 = con.prepareStatement(query.toString());
				stmt2.setString(1, ref_id);
				stmt2.setString(2, roleCode);

				rset = stmt2.executeQuery();

				// bank of transaction is available
				if (rset.next())
				{
					result = ((String) rset.getString(1)).equals(user.getCompany());
				}
				else
				{
					result = true;
				}
			}
			stmt2.close();
		}
		catch (Exception e)
		{
			result = false;
			String error = new StringBuilder("Check product context: Reference: ").append(ref_id).append(", user Id: ").append(user.getId()).toString();
			throw new GTPException(data, error, e);
		}
		finally
		{
			Utils.closeResources(con, stmt2, rset);
		}

		if (!result)
		{
			LOG.warn(new StringBuilder("Access to reference ").append(ref_id).append(" refused to user").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
		}
		return result;
	}

	/**
	 * @category Functionnality to check the security token when executing a
	 *           CSRF protected operation
	 * @param data
	 *            RunData object
	 * @throws GTPException
	 *             in case of problems in the validation process
	 */
	private static void checkSecurityToken(RunData data) throws GTPException
	{
		String operation = data.getParameters().get("operation");
		// Method called only for the CSRF protected operations
		if (!StringUtils.isEmpty(operation) && CSRF_OPERATIONS_LIST.contains(operation))
		{
			String tokenValue = data.getParameters().getString("token", "");
			if (tokenValue.length() == 0)
			{
				String xmlString = null;
				try
				{
					xmlString = Crypto.decrypt(data);
				}
				catch (DataBackendException e)
				{
					LOG.error("Error in getting the transaction data");
				}
				catch (TurbineSecurityException e)
				{
					LOG.error("Error in getting the transaction data");
				}
				if (!StringUtils.isEmpty(xmlString) && xmlString.contains("<token>"))
				{
					tokenValue = xmlString.substring(xmlString.indexOf("<token>") + "<token>".length(), xmlString.indexOf("</token>"));
				}
			}

			if (tokenValue == null)
			{
				throw new GTPException(data, "checkSecurityToken, empty Token");
			}
			GTPUser user = (GTPUser) data.getUser();

			SecurityUtils.checkSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data, tokenValue);

		}
	}

	private static void checkSecurityToken(RunData data, ProductFile file) throws GTPException
	{
		String operation = data.getParameters().get("operation");
		// Method called only for the CSRF protected operations
		if (!StringUtils.isEmpty(operation) && CSRF_OPERATIONS_LIST.contains(operation))
		{
			String tokenValue = getTokenValue(data);
			if (tokenValue == null)
			{
				throw new GTPException(data, "checkSecurityToken, empty Token");
			}

			// Token received from UI:
			StringField tokenField = (StringField) BulkFieldFactory.newAdditionalField("string");
			tokenField.setValue(tokenValue);
			file.getProduct().getObjectData().addField("token", tokenField);

			Integer company_id = getCompany_id(data);
			file.getProduct().getCompany_id().setValue(company_id);
			SecurityUtils.checkSecurityToken(file, data);
		}
	}

	private static void checkSecurityToken(RunData data, TemplateFile file) throws GTPException
	{
		String operation = data.getParameters().get("operation");
		// Method called only for the CSRF protected operations
		if (!StringUtils.isEmpty(operation) && CSRF_OPERATIONS_LIST.contains(operation))
		{
			String tokenValue = getTokenValue(data);
			if (tokenValue == null)
			{
				throw new GTPException(data, "checkSecurityToken, empty Token");
			}

			GTPUser user = (GTPUser) data.getUser();
			SecurityUtils.checkSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString(), data, tokenValue);
			SecurityUtils.checkSecurityToken(file, data);
		}
	}

	/**
	 * @category To permit or not to check the Static value
	 * @param selectionColumnName
	 * @param fieldId
	 * @param columnName
	 * @param tableName
	 * @param userId
	 * @return true/false
	 * @throws GTPException
	 */
	public static boolean checkStaticFieldContext(String selectionColumnName, String fieldId, String columnName, String tableName, String userId) throws GTPException
	{
		boolean returnValue = true;

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try
		{

			StringBuilder query = new StringBuilder();
			query.append("select ").append(selectionColumnName);
			query.append(" from ").append(tableName);
			query.append(" where ").append(columnName).append("=?");

			con = PoolBrokerService.getConnection();

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, fieldId);
			rset = stmt.executeQuery();

			if (rset.next())
			{
				String customerId = rset.getString(1);
				returnValue = false;
				if (customerId.equalsIgnoreCase(userId))
					returnValue = true;
			}
		}
		catch (SQLException e)
		{
			throw new GTPException(e);
		}
		catch (Exception e)
		{
			throw new GTPException(e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return returnValue;

	}

	/**
	 * Check the context of the user when accessing the System Features
	 * 
	 * @param data
	 *            RunData
	 * @return true/false
	 */

	private static boolean checkSystemFeaturesContext(RunData data)
	{
		try
		{
			checkSecurityToken(data);
		}
		catch (GTPException e)
		{
			return false;
		}
		GTPUser user = (GTPUser) data.getUser();

		// returns the full name of the requested screen
		String requestedScreen = data.getScreen();

		// check if the user is trying to access a screen not meant for his
		// company type
		if ((requestedScreen.equals("CustomerSystemFeaturesScreen") || requestedScreen.equals("MessageCenterScreen")) && GTPSecurity.isBank(user))
		{
			LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).append(" tried to access the screen ").append(requestedScreen).toString());
			return false;
		}

		if ((requestedScreen.equals("BankSystemFeaturesScreen") || requestedScreen.equals("TradeAdminScreen")) && (GTPSecurity.isCounterparty(user) || GTPSecurity.isCustomer(user)))
		{
			LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).append(" tried to access the screen ").append(requestedScreen).toString());
			return false;
		}

		String option = data.getParameters().getString("option", null);

		String operation = data.getParameters().getString("operation", null);

		if ((requestedScreen.equals("BankSystemFeaturesScreen")) && StringUtils.isNotEmpty(option) && BSF_CUSTOMER_MAINTENANCE_OPTIONS_LIST.contains(option))
		{
			String companyAbbvName = data.getParameters().getString("company", null);
			if (StringUtils.isEmpty(companyAbbvName))
			{
				companyAbbvName = data.getParameters().getString("featureid", null);
			}
			if (StringUtils.isNotEmpty(companyAbbvName))
			{
				try
				{
					// bank of the user
					Bank userBank = new Bank(user.getCompanyId());
					int customerId = 0;
					GTPCompany customerCompany = Utils.retrieveCompanyData(companyAbbvName);
					if (StringUtils.isNotEmpty(customerCompany.getAbbv_name()))
					{
						customerId = customerCompany.getIdAsInt();
					}
					else
					{
						try
						{
							customerCompany = GTPSecurity.getCompanyTnx(companyAbbvName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
							customerId = customerCompany.getIdAsInt();
						}
						catch (CompanyNotFoundException e)
						{
							customerId = Integer.parseInt(companyAbbvName);
							customerCompany = GTPSecurity.getCompany(customerId);
						}
					}
					// check if the user is from the same bank
					if (customerCompany.getOwner_id().equals(user.getCompanyId()))
					{
						return true;
					}
					if ("CUSTOMER_ACCOUNT_MAINTENANCE_MC".equals(option) && "DISPLAY_FEATURES".equals(operation) || "CUSTOMER_ENTITY_MAINTENANCE_MC".equals(option) && "DISPLAY_FEATURES".equals(operation))
					{
						if (!checkBankCustomerPermission(data, userBank, customerId))
						{
							LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).append(" tried to access details for customer ").append(companyAbbvName)
									.toString());
							return false;
						}
						return true;
					}
					// only the display of these options is checked against
					// the customer permission
					if ("CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC".equals(option) || "CUSTOMER_ENTITY_MAINTENANCE_MC".equals(option))
					{
						if (operation == null || "DISPLAY_FEATURES".equals(operation))
						{
							if (!checkBankCustomerPermission(data, userBank, customerId))
							{
								LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name())
										.append(" tried to access details for customer ").append(companyAbbvName).toString());
								return false;
							}
							return true;
						}
						return false;
					}
					if ("CUSTOMER_ENTITY_MAINTENANCE_MC".equals(option) || "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option) || "CUSTOMER_USER_PROFILE_MAINTENANCE_MC".equals(option))
					{
						if (!checkBankCustomerPermission(data, userBank, customerId))
						{
							LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name())
									.append(" tried to access details for customer ").append(companyAbbvName).toString());
							return false;
						}
						return true;
					}
					else if ("FACILITY_MAINTENANCE".equals(option))
					{
						CompanySet banks = GTPSecurity.getRelations(customerCompany);
						if (banks != null && banks.contains(user.getCompanyId()))
							return true;
						else
						{
							LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name())
									.append(" tried to access details for customer ").append(companyAbbvName).toString());
							return false;
						}
					}
					LOG.warn(new StringBuilder("The user ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).append(" tried to access details for customer ").append(companyAbbvName)
							.toString());
					return false;
				}
				catch (GTPException e1)
				{
					new GTPException(" Error while checking the customer context ", e1);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @category Method which checks the system feature of a given Customer
	 *           whether you are the same bank or not
	 * @param company_id
	 *            ID of Bank/Customer
	 * @param user
	 *            GTPUser
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean checkSystemFeaturesContext(String company_id, GTPUser user) throws GTPException
	{
		// Check if the user is trying to access the system features from other
		// than the Company that he is within
		if (company_id.equals(new Integer(user.getCompanyId()).toString()))
			return true;

		if (GTPSecurity.isBank(user))
		{
			// Get the company of the user's bank
			GTPCompany bank = GTPSecurity.getCompany(user.getCompanyId());
			// Get the customers of the bank
			CompanySet customerSet = GTPSecurity.getCustomers(bank);

			// Fetch all the customer Company available in the current bank
			List<GTPCompany> companyList = customerSet.getCompanies();

			for (Iterator iterator = companyList.iterator(); iterator.hasNext();)
			{
				GTPCompany company = (GTPCompany) iterator.next();
				if (company_id.equalsIgnoreCase(company.getIdAsString()))
				{
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * @category Method for checking permission
	 * @param data
	 * @param template_id
	 * @param productCode
	 * @return true/false
	 * @throws GTPException
	 */
	public static boolean checkTemplateContext(RunData data, String template_id, String productCode) throws GTPException
	{
		GTPUser user = (GTPUser) data.getUser();	// To retrieve user who is
		// with the request

		boolean result = false;
		String keyColumnName = null; // Key column name

		if ((productCode == null) || (productCode.length() == 0))
		{
			return true;
		}
		if (template_id != null)
		{
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;

			TemplateFile file = ProductFactory.newTemplateFile(productCode); // Template
			// file
			String dbTable = file.getTemplate().getDatabaseTableName(); // Table
			// name
			// of
			// template
			String roleCode = file.getMain_bank_role_code(); // Role code of
			// main bank

			keyColumnName = "template_id"; // Key column name

			checkSecurityToken(data);

			try
			{
				con = PoolBrokerService.getConnection(); // Open connection
				StringBuilder query = new StringBuilder();
				if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user))
				{
					// customer company access permission base on company_id
					query.append("select company_id, entity  ");
					query.append(" from ").append(dbTable);
					query.append(" where ").append(keyColumnName).append(" = ? and company_id = ? ");
				
					stmt = con.prepareStatement(query.toString());

					stmt.setString(1, ConvertTools.prepareURLParametersForQuery(template_id));
					stmt.setInt(2, user.getCompanyId());
					rset = stmt.executeQuery();

					boolean doesATemplateBelongToCurrentCompany = true;

					while (rset.next())
					{
						String entity = rset.getString(2);
						if (!(rset.getInt(1) == user.getCompanyId() && (StringUtils.isEmpty(entity) || ((GTPUser) data.getUser()).hasEntity(entity))))
						{
							doesATemplateBelongToCurrentCompany = false;
						}
						else
						{
							break;
						}

					}
					rset.close();
					stmt.close();
					return doesATemplateBelongToCurrentCompany;
				}
					query.append("select abbv_name ");
					query.append(" from ").append("GTP_TEMPLATE_BANK");
					query.append(" where ").append(keyColumnName).append("=?");
					query.append(" and role_code=?");

					stmt = con.prepareStatement(query.toString());
					stmt.setString(1, ConvertTools.prepareURLParametersForQuery(template_id));
					stmt.setString(2, roleCode);

					rset = stmt.executeQuery();
					if (rset.next())
					{
						result = rset.getString(1).equals(user.getCompany());
					}
					else
					{
						result = true;
					}
					rset.close();
					stmt.close();
			}
			catch (Exception e)
			{
				result = false;
				String error = new StringBuilder("Check template context: Template Id: ").append(template_id).append(", user Id: ").append(data.getUser().getId()).toString();
				throw new GTPException(data, error, e);
			}
			finally
			{
				Utils.closeResources(con, stmt, rset);
			}
		}

		if (!result)
		{
			LOG.warn(new StringBuilder("Acces to reference ").append(keyColumnName).append(" refused to user").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
		}

		return result;
	}
}
