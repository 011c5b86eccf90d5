package com.oblatro.portal.common.security;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.crypto.Crypto;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.util.CompanySet;
import java.util.Iterator;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.antivirus.AntivirusBrokerService;
import com.oblatro.portal.services.security.authentication.GTPAuthenticationService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.apache.turbine.util.security.UnknownEntityException;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.services.security.authentication.AuthenticationException;
import com.oblatro.portal.services.security.authentication.Credentials;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import org.apache.turbine.util.parser.ParameterParser;
import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.common.bulk.field.IdField;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * These are static helpers that check request data, such as banks, customers and tasks, against
 * the logged-in user's company. All state is static and shared across requests. The lists built
 * with Arrays.asList are fixed-size views of their arrays.
 */
public class GTPSecurityCheck
{
	/**
	 * static Logger instance
	 */
	private static final Logger LOG = LoggerFactory.getLogger ( GTPSecurityCheck.class );

	/** The Constant XML_TAG_OPEN_REF_ID. */
	private static final String XML_TAG_OPEN_REF_ID = "<ref_id>";

	/** The Constant XML_TAG_CLOSE_REF_ID. */
	private static final String XML_TAG_CLOSE_REF_ID = "</ref_id>";

	/** The Constant XML_TAG_OPEN_TNX_ID. */
	private static final String XML_TAG_OPEN_TNX_ID = "<tnx_id>";

	/** The Constant XML_TAG_CLOSE_TNX_ID. */
	private static final String XML_TAG_CLOSE_TNX_ID = "</tnx_id>";

	/** The Constant XML_TAG_OPEN_TOKEN. */
	private static final String XML_TAG_OPEN_TOKEN = "<token>";

	/** The Constant XML_TAG_CLOSE_TOKEN. */
	private static final String XML_TAG_CLOSE_TOKEN = "</token>";

	/**
	 * In LIKE, the underscore is a single-character wildcard. So '%_SCREEN' matches any P131 key
	 * ending in "SCREEN" that has at least one character before it, not only keys containing a
	 * literal "_SCREEN".
	 */
	private static final String FETCH_CUSTOM_SCREENS = "select data_1 from GTP_PARAM_DATA where parm_id='P131' and key_1 like '%_SCREEN'";

	/*
	 * Retrieves the custom screens from the database
	 */

	private static volatile List<String> customScreens = null;

	/** The valid navigation operations. */
	private static final String[] CSRF_OPERATIONS =
	{ "SAVE", "SUBMIT", "REJECT", "MULTIPLE_SUBMIT", "DRAFT_FEATURES", "NEW", "DELETE_TEMPLATE", "MODIFY_TEMPLATE", "SAVE_TEMPLATE", "DELETE",
			"CHECK_FEATURES", "APPROVE_FEATURES", "REVERT_FEATURES", "RETURN_FEATURES", "CANCEL_FEATURES", "VALIDATE_FEATURES",
			"MAKER_SAVE_FEATURES", "MAKER_MODIFY_FEATURES", "MODIFY_AWAITING_FEATURES", "MODIFY_DRAFT_FEATURES", "OPERATION_DELETE_BATCH",
			"SAVE_PASSWORD", "SAVE_USER_ACCOUNT", "SAVE_PERMISSIONS", "SAVE_ACCOUNT", "SAVE_FEATURES", "DELETE_FEATURES", "DELETE_ACCOUNT",
			"COPY_FEATURES", "REPORT_SAVE_SCHEDULE", "REPORT_SAVE", "REPORT_DELETE_SCHEDULE", "REPORT_DELETE", "RESUBMIT", "SAVE_PROFILE",
			"UPLOAD_TEMPLATE_SAVE", "UPLOAD_TEMPLATE_DELETE", "SEARCH_FEATURES", "UPLOAD", "ADD_BULK" };

	/** String to be used as the form field for the token value. */
	private static final String TOKEN = "token";

	private static final Object customScreensLock = new Object();

	/** The List view of Valid Navigation Operations. */
	private static List CSRF_OPERATIONS_LIST = Arrays.asList(CSRF_OPERATIONS);

	/** The local cache to store values retrieved from database */
	private static Map<String, String> dbCache = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * SQL query to check whether a customer is associated to an entity, entity reference, customer reference
	 * & Operation Id for a given party abbv_name
	 */
	private static final String SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_AND_REF_BY_COMPANY_ABBV_NAME =
			" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME, ER.REFERENCE, ER.DESCRIPTION FROM GTP_ENTITY_REFERENCE ER, GTP_CUSTOMER_REFERENCE CR, GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID AND ER.CUSTOMER_ID=E.COMPANY_ID AND ER.BANK_ABBV_NAME=CR.BANK_ABBV_NAME AND ER.CUSTOMER_ABBV_NAME= ? ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ";

	/* SQL query to check whether a customer is associated to a bank for a given party abbv_name */
	private static final String SQL_SELECT_DISTINCT_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME =
			" SELECT DISTINCT BANK_ABBV_NAME FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ";

	/* SQL query to check whether a customer is associated to a bank & Customer Reference ID for a given party abbv_name */
	private static final String SQL_SELECT_DISTINCT_CUSTOMER_REFERENCE_BY_COMPANY_ABBV_NAME =
			" SELECT DISTINCT BANK_ABBV_NAME, REFERENCE, DESCRIPTION FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ";

	/* SQL query to retrive description for a given Customer Reference ID */
	private static final String SQL_SELECT_DISTINCT_CUSTOMER_DESCRIPTION_BY_CUSTOMER_REFERENCE =
			" SELECT DISTINCT DESCRIPTION FROM GTP_CUSTOMER_REFERENCE WHERE REFERENCE = ? ";

	/* SQL query to check whether an entity is associated to an bank & entity reference ID for a given party abbv_name */
	private static final String SQL_SELECT_DISTINCT_ENTITY_REFERENCE_BY_COMPANY_ABBV_NAME =
			" SELECT DISTINCT BANK_ABBV_NAME, REFERENCE, DESCRIPTION FROM GTP_ENTITY_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ";

	/* Sql query used to check whether users customer has associated any account with id from request*/
	private static final String SQL_SELECT_ACCOUNT_ID_FROM_ACCOUNT = " SELECT A.ACCOUNT_ID FROM GTP_ACCOUNT A "
			+ "JOIN GTP_CUSTOMER_ACCOUNT CA ON CA.ACCOUNT_ID = A.ACCOUNT_ID "
			+ "JOIN GTP_COMPANY C ON CA.CUSTOMER_ID = C.COMPANY_ID "
			+ "WHERE A.ACCOUNT_ID = ? AND C.COMPANY_ID = ? ";
	/* SQL to select bank code correspond to an entity from Request for a given party abbv_name */
	private static final String SQL_SELECT_ENTITY_BANK_REFERENCE =
						  "select CR.REFERENCE,  CR.CUSTOMER_ABBV_NAME, CR.BANK_ABBV_NAME, ER.reference,ER.DESCRIPTION, ER.ENTITY_ID, E.abbv_name "
						+ "from GTP_CUSTOMER_REFERENCE CR, GTP_ENTITY_REFERENCE ER, GTP_ENTITY E "
						+ " where ER.REFERENCE=CR.reference and E.ENTITY_ID = ER.ENTITY_ID "
						+ " and CR.CUSTOMER_ABBV_NAME = ? ";

	/* List of operations that apply to customers */
	private static final String[] BSF_CUSTOMER_MAINTENANCE_OPTIONS = new String[]
	{
		/* Selected options that retrieve customer entity data */
		"CUSTOMER_ACCOUNT_MAINTENANCE_MC",
		"CUSTOMER_REFERENCES_MAINTENANCE",
		"CUSTOMER_AUTHORISATION_MAINTENANCE_MC",
		"CUSTOMER_USER_PROFILE_MAINTENANCE_MC",
		"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC",
		"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC",
		"CUSTOMER_BOREFERENCE_MAINTENANCE",
		"CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC",
		"ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
		"CUSTOMER_ENTITY_MAINTENANCE_MC",
		"CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC",
		"FACILITY_MAINTENANCE",
		"TRUST_RELATIONSHIP",
		"TRUST_RELATIONSHIP_USER"

	};

	/* List view of the operations that apply to customers */
	public static final List BSF_CUSTOMER_MAINTENANCE_OPTIONS_LIST = Arrays.asList(BSF_CUSTOMER_MAINTENANCE_OPTIONS);

	/* AJAX Options used in getData service for bank administration */
	private static final String[] BSF_CUSTOMER_MAINTENANCE_AJAX_OPTIONS = new String[]
	{
		"BENTMC",
		"BCSTMRAUTHORMC",
		"BCSTMRPROFMC",
		"BCSTMRUSERLISTFORUSERAUTHMC",
		"BUSRCSTMRENTITY",
		"BUSRCSTMRACCOUNTSMC",
		"BOREFIDS",
		"BCSTMRBENMASTERC",
		"BSEXTMC",
		"BCSTMRBENUPLOADMC"
	};

	/* AJAX Options used in getData service for bank administration */
	public static final List BSF_CUSTOMER_MAINTENANCE_AJAX_OPTIONS_LIST = Arrays.asList(BSF_CUSTOMER_MAINTENANCE_AJAX_OPTIONS);

	/** The valid screen names that took part as part of the navigation operations. */
	private static final String[] VALID_SCREEN_NAMES = new String[]
	{
		"LetterOfCreditScreen",
		"ExportLetterOfCreditScreen",
		"ShippingGuaranteeScreen",
		"FinancingRequestScreen",
		"MessageCenterScreen",
		"BankerGuaranteeScreen",
		"GuaranteeReceivedScreen",
		"ExportCollectionScreen",
		"ReceivedLetterOfIndemnityScreen",
		"ImportCollectionScreen",
		"StandbyIssuedScreen",
		"StandbyReceivedScreen",
		"FundTransferScreen",
		"FundTransferScreen",
		"FundTransferScreen",
		"FundTransferScreen",
		"InwardRemittanceScreen",
		"LetterOfIndemnityScreen",
		"PurchaseOrderScreen",
		"InvoicePayableScreen",
		"PurchaseOrderScreen",
		"SellOrderScreen",
		"InvoiceScreen",
		"LoanScreen",
		"SecureEmailScreen",
		"FullEventsScreen",
		"TradeAdminScreen",
		"TMAScreen",
		"CustomerSystemFeaturesScreen",
		"BankSystemFeaturesScreen",
		"AuditScreen",
		"NewsScreen",
		"StaticDataListPopup",
		"ReportingPopup",
		"SummitReportingPopup",
		"MainMenu",
		"FactoringScreen",
		"FundTransferScreen",
		"FundTransferScreen",
		"FundTransferScreen",
		"BulkScreen",
		"DocumentManagementScreen",
		"DMReportingPopup",
		"AdvicePopup",

		"SwapScreen", "TotalReturnSwapScreen", "SwaptionScreen", "IndexTrancheCreditDefaultSwapScreen", "CreditDefaultSwapScreen", "IndexCreditDefaultSwapScreen",
		"EquityOptionScreen", "CapFloorScreen", "FXOptionsScreen", "ForwardRateAgreementScreen", "FutureScreen", "ListedOptionScreen", "EquitySwapScreen",
		"ForeignExchangeScreen", "TermDepositScreen", "ForeignExchangeOrderScreen", "AccountBalanceScreen", "CashManagementScreen", "CashLoanScreen", "TransferOrderScreen", "SweepScreen",
		"CounterpartyMessageCenterScreen",
		"TradeFundTransferScreen", "CreditNoteScreen", "CreditNoteCRScreen", "TMAScreen", "TMAReportingPopup",
		"ImportOpenAccountScreen",
		"LicenseScreen",
		"TreasuryFundTransferScreen",
		"DocumentTrackingScreen",
		"ExportOpenAccountScreen",
		"TreasuryTermDepositScreen",
		"LiquidityScreen",
		"BillEnquiryScreen"
	};

	/** The List view of Valid Screen Names. */
	public static final List VALID_SCREEN_NAMES_LIST = Arrays.asList(VALID_SCREEN_NAMES);

	/** List of Products where receiver is Company */
	private static final String[] PRODUCTS_WITH_RECEIVER_AS_COMPANY = new String[]
	{
		"IR",
		"BR"
	};

	/** The List view of Products Where Receiver Is Company.*/
	public static final List PRODUCTS_WITH_RECEIVER_AS_COMPANY_LIST = Arrays.asList(PRODUCTS_WITH_RECEIVER_AS_COMPANY);

	/** The xml tag for the user static base access control.*/
	public static final String DOC_ELE_NODE_STATIC_USER ="static_user";

	/** The xml tag for the Company static base access control.*/
	public static final String DOC_ELE_NODE_STATIC_COMPANY ="static_company";

	/** The xml tag for the Bank maintenace Profile.*/
	public static final String DOC_ELE_NODE_BANK_MAINTENANCE_PROFILE ="static_bank";

	/** The xml tag for the Maintenace Parameter.*/
	public static final String DOC_ELE_NODE_MAINTAINPARAMETER ="maintainParameter";

	/* SQL query to check whether a customer is associated to an entity & bank
  	 for a given party abbv_name */
	private static final String SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME =
			" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME "
					+ " FROM GTP_ENTITY_REFERENCE ER, "
					+ "GTP_ENTITY E "
					+ "WHERE ER.ENTITY_ID=E.ENTITY_ID "
					+ "AND ER.CUSTOMER_ID=E.COMPANY_ID "
					+ "AND ER.CUSTOMER_ABBV_NAME= ? "
					+ "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ";

	/* SQL query to check whether a customer is associated to a bank for a given
	   party abbv_name, for an ext acc perm and user id */
	private static final String SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME_FOR_EXT_ACC =
			" SELECT DISTINCT EA.ENTITY_ID, E.ABBV_NAME, A.BANK_ABBV_NAME"
					+ " FROM GTP_ENTITY_ACCOUNT EA,"
					+ " GTP_ENTITY E,"
					+ " GTP_ENTITY_REFERENCE ER,"
					+ " GTP_ACCOUNT A,"
					+ " GTP_USER_ACCOUNT UA "
					+ " WHERE EA.ACCOUNT_ID       = A.ACCOUNT_ID "
					+ " AND UA.ACCOUNT_ID = A.ACCOUNT_ID "
					+ " AND UA.ENTITY_ID = E.ENTITY_ID "
					+ " AND EA.ENTITY_ID = E.ENTITY_ID "
					+ " AND ER.CUSTOMER_ID = E.COMPANY_ID "
					+ " AND ER.CUSTOMER_ABBV_NAME = ? "
					+ " AND A.OWNER_TYPE <> ? "
					+ " AND UA.USER_ID = ? "
					+ " ORDER BY E.ABBV_NAME, "
					+ " A.BANK_ABBV_NAME ";

	/* SQL query to check whether a customer is associated to a bank for a given party abbv_name with role extended account */
	private static final String SQL_SELECT_DISTINCT_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME_WITH_EXT_ACC =
			" SELECT DISTINCT A.BANK_ABBV_NAME"
					+" FROM GTP_CUSTOMER_REFERENCE CR, GTP_ACCOUNT A, GTP_CUSTOMER_ACCOUNT CA"
					+" WHERE CR.CUSTOMER_ID = CA.CUSTOMER_ID"
					+" AND A.ACCOUNT_ID = CA.ACCOUNT_ID"
					+" and CUSTOMER_ABBV_NAME = ? ORDER BY A.BANK_ABBV_NAME ";

	/* SQL query to check the flag status to disable the access for user for an ext acc perm and user id */
	private static final String SQL_SELECT_FLAG_STATUS_FOR_USER = " SELECT ACTV_FLAG FROM GTP_USER WHERE USER_ID = ? ";

	/* SQL query to get the abbv_name from entity where entity id is passed */
	private static final String SQL_SELECT_ENTITY_NAME_FOR_ENTITY_ID = " SELECT abbv_name FROM GTP_ENTITY WHERE entity_id = ? ";

	/* Map for storing the index of xml doc element node names */
	public static Map<String, Integer> docElemNodeNameIndex =new HashMap<String, Integer>();
	static {
		// Indexes 0 to 3 here must stay the exact inverse of docElemNodeNameByIndex below. A new
		// node name has to be added to both maps with the same index.
		docElemNodeNameIndex.put(DOC_ELE_NODE_STATIC_USER,0);
		docElemNodeNameIndex.put(DOC_ELE_NODE_STATIC_COMPANY,1);
		docElemNodeNameIndex.put(DOC_ELE_NODE_BANK_MAINTENANCE_PROFILE,2);
		docElemNodeNameIndex.put(DOC_ELE_NODE_MAINTAINPARAMETER,3);
	}
	/**Map for storing the name of xml doc element node based on the index*/
	public static Map<Integer, String> docElemNodeNameByIndex=new HashMap<Integer,String>();
	static {
		// These are the reverse lookups of docElemNodeNameIndex above, and each pair must agree
		// with it.
		docElemNodeNameByIndex.put(0,DOC_ELE_NODE_STATIC_USER);
		docElemNodeNameByIndex.put(1,DOC_ELE_NODE_STATIC_COMPANY);
		docElemNodeNameByIndex.put(2,DOC_ELE_NODE_BANK_MAINTENANCE_PROFILE);
		docElemNodeNameByIndex.put(3,DOC_ELE_NODE_MAINTAINPARAMETER);
	}

	/* List of options that includes web parameter tampering check */
	private static final String[] OPTIONS_THAT_INCLUDES_WEB_PARAM_TAMPERING_CHECK = new String[]
			{
				/* Selected options for which to check whether entity ID is tampered. */
				"USER_ACCOUNT_MAINTENANCE_MC",
				"GENERIC_PARAMETER_MAINTENANCE",
				"USER_AUTHENTICATION_MAINTENANCE_MC",
				"CUSTOMER_ACCOUNT_MAINTENANCE_MC",
				"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC"
			};

	/* List view of OPTIONS_THAT_INCLUDES_WEB_PARAM_TAMPERING_CHECK */
	public static final List OPTIONS_THAT_INCLUDES_WEB_PARAM_TAMPERING_CHECK_LIST =
			Arrays.asList(OPTIONS_THAT_INCLUDES_WEB_PARAM_TAMPERING_CHECK);

	/**
	 * Function to check if the logged in user & concerned bank party has been subscribed by the bank owning the data.
	 * @param data						runData
	 * @param bank						Bank
	 * @param customerId				customerId
	 * @return							true if customer is assosicated to the same bank
	 * @throws GTPException
	 */
	public static boolean checkBankCustomerPermission(RunData data, Bank bank, Integer customerId) throws GTPException
	{
		// Only the value is checked for null, so getAbbv_name() itself must not return null.
		if(bank != null && bank.getAbbv_name().getValue() != null && customerId != null)
		{
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;

			try
			{
				// Retrieve company id for bank
				StringBuilder query = new StringBuilder();
				query.append("select company_id ");
				query.append(" from ").append("GTP_COMPANY");
				query.append(" where abbv_name = ? ");

				// Execute
				con = PoolBrokerService.getConnection();
				// The bank abbv_name is bound as a parameter, not concatenated into the SQL text.
				stmt = con.prepareStatement(query.toString());
				stmt.setString(1, bank.getAbbv_name().getValue());
				rset = stmt.executeQuery();

				// check result
				if(rset.next())
				{
					// The bank's company_id is read as a string and later bound with setString. It
					// is not bound with setInt.
					String bankId = rset.getString(1);

					query = new StringBuilder();
					// The session user must be a GTPUser. Any other type throws ClassCastException
					// here, which the generic catch below wraps in a GTPException.
					GTPUser user = (GTPUser) data.getUser();

					// Company type "02" is matched against GTP_COMPANY rows whose company_id is
					// the customer and whose owner_id is the bank. Every other type is matched
					// against the GTP_CUSTOMER_BANK link table. Both branches bind their
					// placeholders in the same order, customer then bank, so one set of setters
					// below serves either query.
					if("02".equals(user.getCompanyType()))
					{
						query.append("select company_id ");
						query.append(" from ").append("GTP_COMPANY");
						query.append(" where company_id = ? ");
						query.append(" and owner_id = ? ");

						// This repeats the same select against the _TNX table and joins the two
						// with UNION, so a row in either the main table or its _TNX counterpart is
						// enough to pass. The result has four placeholders: customer, bank,
						// customer, bank.
						String query2 = query.toString().replace("GTP_COMPANY", "GTP_COMPANY_TNX");
						query.append(" UNION ");
						query.append(query2);
					}
					else
					{
						query.append("select bank_id ");
						query.append(" from ").append("GTP_CUSTOMER_BANK");
						query.append(" where customer_id = ? ");
						query.append(" and bank_id = ? ");

						String query2 = query.toString().replace("GTP_CUSTOMER_BANK", "GTP_CUSTOMER_BANK_TNX");
						query.append(" UNION ");
						query.append(query2);
					}

					// The first result set and statement are closed here because the variables are
					// about to be reassigned. The finally block only closes whatever the variables
					// hold last.
					try	{			rset.close();		}catch (Exception e){			new GTPException(null,"Unable to Close Result Set",e);		}
					try	{			stmt.close();		}catch (Exception e){			new GTPException(null,"Unable to Close Statement",e);		}

					// Bind indexes 1 and 3 are the customer and 2 and 4 are the bank, one pair for
					// each half of the UNION. If either branch changes its placeholder order or
					// count, these setters must change with it.
					stmt = con.prepareStatement(query.toString());
					stmt.setInt(1, customerId);
					stmt.setString(2, bankId);
					stmt.setInt(3, customerId);
					stmt.setString(4, bankId);

					rset =  stmt.executeQuery();

					// If neither table has a matching row, the customer is not linked to this bank
					// and the check fails.
					if(!rset.next())
					{
						return false;
					}
				}
				else
				{
					// invalid bank abbv_name
					return false;
				}
			}
			catch (SQLException e)
			{
				throw new GTPException(e);
			}
			catch (Exception e)
			{
				// Any other failure, including a bad cast or a null bank row value, is wrapped the
				// same way as SQL errors. The early returns above still go through the finally
				// block, so the connection is closed on every path.
				throw new GTPException(e);
			}
			finally
			{
				// Close JDBC Connection
				Utils.closeResources( con, stmt, rset );
			}
		}
		// This is reached when both lookups found a row. It is also reached, with no query run at
		// all, when the bank, its abbv_name value or customerId is null.
		return true;
	}

	/**
	 * Validate task_id & current user company is either issue or receiver company by loading the task from the database
	 * @param taskId
	 * @param user
	 * @return true/false
	 * @throws GTPException
	 */
	public static boolean checkCollaborationTaskContext(String taskId, GTPUser user) throws GTPException
	{
		Task task = new Task();
		BulkReferencesSet bulkreferenceSet =  new BulkReferencesSet();
		// The task is loaded only by its task_id. No other key narrows the lookup.
		bulkreferenceSet.add( new BulkReference( "task_id", taskId ) );
		// Load data from database
		task.retrieveFromDB( bulkreferenceSet );

		// If the user has no company abbv_name, equals() returns false against both task parties,
		// so the method returns false.
		String userCompanyAbbvname = user.getCompany_abbv_name();
		// Access is granted when the user's company is either the issuing company or the
		// destination company of the task. Both task fields are compared through toString(), so
		// they must be non-null after loading.
		if (task.getIssue_company_abbv_name().toString().equals( userCompanyAbbvname ) ||
				task.getDest_company_abbv_name().toString().equals( userCompanyAbbvname ))
		{
			return true;
		}
		return false;
	}

	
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
						if (StringUtils.isEmpty(xmlString)) {
							xmlString = paramTnxData;
						}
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
							result = validateParameterDocumentData(data,xmlString);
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
					if (!(rset.getString(1).equals(user.getCompany())))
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

		if (result || !"TASKS_MONITORING".equals(data.getParameters().getString("operation")))
		{
			return result;
		}
		
		// Transaction refused for task monitoring => check access at reference level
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
					result = rset.getString(1).equals(user.getCompany());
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

	public static void checkSecurityToken(RunData data, ProductFile file) throws GTPException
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


	/**
	 * Check template context (company, entity, bank role)
	 *
	 * @param templateFile TemplateFile
	 * @param data         RunData
	 * @return boolean template valid template value
	 * @throws GTPException
	 */
	public static boolean checkTemplateContext(TemplateFile templateFile, RunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();

		boolean result = false;

		// The security token is checked before any template data is read from the database.
		SecurityUtils.checkSecurityToken(templateFile, data);

		// This is part of the control added to avoid that a customer is able to, directly
		// through the URL, to access an existing template from another customer
		// the security concern arise from the fact that the template can be create for a specific role only (customer, bank ...)
		// so this check is totally linked of a specific role and global
		String dbTable = templateFile.getTemplate().getDatabaseTableName();
		String roleCode = templateFile.getMain_bank_role_code();

		String keyColumnName = "template_id";
		String template_id = templateFile.getTemplate_id().getValue();

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();

			// Customers and counterparties are matched by company and entity. Every other user is
			// treated as a bank user.
			if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) {
				// check if the template is a company
				query.append("select company_id, entity  ");
				query.append(" from ").append(dbTable);
				// The template id is escaped by ConvertTools before it is placed in the query.
				query.append(" where ").append(keyColumnName).append("='").append(ConvertTools.prepareStringForQuery(
						template_id));
				query.append("'");

				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());

				boolean doesATemplateBelongToCurrentCompany = false;
				while (rset.next()) {
					// A row belongs to the user if its company matches and its entity is either
					// empty (the template is company-wide) or one the user holds. The first
					// matching row is enough. If no row matches, result stays false and the
					// refusal is logged below.
					if (rset.getInt(1) == user.getCompanyId() && (rset.getString(
						2) == null || rset.getString(2).length() == 0 || ((GTPUser) data.getUser()).hasEntity(rset
							.getString(2)))) {
						doesATemplateBelongToCurrentCompany = true;
						break;
					}
				}

				rset.close();
				stmt.close();

				if (doesATemplateBelongToCurrentCompany) {
					return true;
				}
			}
			// bank user access
			else {
				query.append("select abbv_name ");
				query.append(" from ").append("GTP_TEMPLATE_BANK");
				query.append(" where ").append(keyColumnName).append("='").append(ConvertTools.prepareStringForQuery(
						template_id));
				query.append("'");
				query.append(" and role_code='").append(ConvertTools.prepareStringForQuery(roleCode)).append("'");

				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());

				// Without a GTP_TEMPLATE_BANK row for this template and role, the template is open
				// to the role. With a row, only the bank whose abbreviated name matches may use
				// it.
				if (rset.next()) {
					// template created for the bank (role)
					result = rset.getString(1).equals(user.getCompany());
				} else {
					result = true;
				}

				rset.close();
				stmt.close();
			}
		} catch (Exception e) {
			result = false;
			final String error = new StringBuilder("Check template context: Template Id: ").append(template_id).append(
				", user Id: ").append(data.getUser().getId()).toString();
			throw new GTPException(data, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		// Only refusals are logged. An early return on a company match skips this.
		if (!result) {
			LOG.warn(new StringBuilder("Acces to reference ").append(template_id).append(" refused to user").append(
				user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
		}

		return result;
	}

	/**
	 * Check that the transaction has not been released, nor modified since the given
	 * control date, and for bank users that the customer is related to the transaction.
	 *
	 * @param data       RunData
	 * @param file       TransactionProductFile
	 * @param oldCtlDate the control date previously read
	 * @return boolean valid transaction context
	 * @throws GTPException
	 */
	public static boolean checkTransactionContext(RunData data, TransactionProductFile file, Timestamp oldCtlDate)
			throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		String prodStatCode = file.getProd_stat_code().getValue();
		String language = user.getLanguage();
		// The control date goes through a string in the user's language and back. This drops any
		// precision the formatted string does not carry, so an oldCtlDate that was read the same
		// way compares equal rather than earlier. The bo control date below is handled the same
		// way. Release dates are only tested for null.
		Timestamp ctlDate = file.getCtl_dttm() == null ? null : ConvertTools.stringDateTimeToTimestamp(
				ConvertTools.timestampToDateTimeString(file.getCtl_dttm().getValue(), ((GTPUser) data.getUser())
						.getLanguage()), ((GTPUser) data.getUser()).getLanguage());
		Timestamp releaseDate = file.getRelease_dttm() == null ? null : file.getRelease_dttm().getValue();
		Timestamp boCtlDate = file.getBo_ctl_dttm() == null ? null : ConvertTools.stringDateTimeToTimestamp(
				ConvertTools.timestampToDateTimeString(file.getBo_ctl_dttm().getValue(), ((GTPUser) data.getUser())
						.getLanguage()), ((GTPUser) data.getUser()).getLanguage());
		Timestamp boReleaseDate = file.getBo_release_dttm() == null ? null : file.getBo_release_dttm().getValue();

		// Bank users are checked against the back-office dates (bo_release_dttm, bo_ctl_dttm).
		// Customers and counterparties are checked against release_dttm and ctl_dttm.
		if (!GTPSecurity.isCustomer(user) && !GTPSecurity.isCounterparty(user)) {
			// refuse if already released, except for prod stat code 18, FX products and tnx type 13
			if (boReleaseDate != null && !"18".equals(prodStatCode) && !"FX".equals(file.getProduct_code().getValue())
					&& !"13".equals(file.getTnx_type_code().getValue())) {
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, bo release date is not null."
					+ " BO Release Date :").append(ConvertTools.normalizeDateTimeXML(boReleaseDate, language))
						.toString());
				return false;
			}
			// check the bo_ctl_dttm
			if (oldCtlDate == null) {
				if (boCtlDate != null) {
					LOG
							.warn(new StringBuilder(
								"GTPSecurityCheck, Check Transaction Context, bo old control date is"
										+ " null, but current is populated. BO Old Control Date :").append(
									ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).toString());
					return false;
				}
			} else if (boCtlDate == null || oldCtlDate.before(boCtlDate)) {
				// the object has been released before you save.
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, bo old control date"
					+ " is ealier than current bo control date. BO Old Control Date :").append(
						ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).append(", BO Current Control Date :")
						.append(ConvertTools.normalizeDateTimeXML(boCtlDate, language)).toString());
				return false;
			}

			// check that customer is effectively the one related to the transaction
			if (!checkBankCustomerPermission(data, file.getMain_bank(), file.getCompany_id().getValue())) {
				return false;
			}

		} else {
			// refuse if already released, except for prod stat code 18, FX products and tnx type 13
			if (releaseDate != null && !"18".equals(prodStatCode) && !"FX".equals(file.getProduct_code().getValue())
					&& !"13".equals(file.getTnx_type_code().getValue())) {
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, release date is not null."
					+ " Release Date :").append(ConvertTools.normalizeDateTimeXML(releaseDate, language)).toString());
				return false;
			}
			// check the ctl_dttm
			if (oldCtlDate == null) {
				if (ctlDate != null) {
					LOG
							.warn(new StringBuilder(
								"GTPSecurityCheck, Check Transaction Context, old control date is null,"
										+ " but current is populated. Old Control Date :").append(
									ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).toString());
					return false;
				}
			} else if (ctlDate == null || oldCtlDate.before(ctlDate)) {
				// the object has been released before you save.
				LOG.warn(new StringBuilder("GTPSecurityCheck, Check Transaction Context, old control date is"
					+ " ealier than current control date. Old Control Date :").append(
						ConvertTools.normalizeDateTimeXML(oldCtlDate, language)).append(", Current Control Date :")
						.append(ConvertTools.normalizeDateTimeXML(ctlDate, language)).toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns whether the user may act on the transaction, by entity, by product permission and,
	 * when the file has an account, by account entitlement. An empty entity means a global
	 * transaction.
	 */
	public static boolean checkUserAccessToTransaction(GTPUser user, TransactionProductFile file) throws GTPException {

		String entityName = file.getEntity().getValue();
		String productCode = file.getProduct_code().getValue();
		String subProductCode = file.getSub_product_code().getValue();
		GTPAccessControlList userAcl = user.getACL();
		UserAccountSet userAccounts = user.getAccounts();

		// Global user
		if (StringUtils.isEmpty(entityName)) {
			// A user holding entities may not act on a global transaction.
			if (user.hasEntities()) {
				return false;
			}
			if (!hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, "global")) {
				return false;
			}

			// Account entitlement if account not blank
			if (file.getAccount() != null) {
				if (userAccounts == null) {
					return false;
				}
				java.util.Map<Integer, java.util.Map<Integer, java.util.List<UserAccount>>> accounts = userAccounts
						.getUserAccounts();
				// Every entity's accounts are scanned. An account number matching under one entity
				// without the product still lets later entities match.
				for (final Integer entityId : accounts.keySet()) {
					for (final Integer accountId : accounts.get(entityId).keySet()) {
						final String acctNo = userAccounts.getAccounts().get(accountId).getAccount_no()
								.getValue();
						if (acctNo.equals(file.getAccount().getValue())) {
							// if yes then check if the account belongs to the user's accessible product
							final List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId,
								"product");

							// Entitlements are stored as "product:subproduct". For example,
							// product AB with sub-product XY must appear as "AB:XY".
							if (accountProducts.contains(new StringBuilder(String.valueOf(productCode)).append(":")
									.append(subProductCode).toString())) {
								return true;
							}
						}
					}
				}
				// account not found in the user's list
				return false;
			}
		} else if (StringUtils.isNotEmpty(entityName)) {
			// Entity user
			if (!user.hasEntity(entityName)) {
				return false;
			}
			// Check entity product permission
			final Entity entity = user.getEntity(entityName);

			// The group name is "companyAbbv/entityAbbv", for example "C1/E1". The same name is
			// used for the group lookup and the user ACL check.
			final StringBuilder entityGroupName = new StringBuilder();
			entityGroupName.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity
					.getAbbv_name().getValue());
			final GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(),
				entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id().getStringValue(),
				entity.getAbbv_name().getStringValue());

			final String productPermission = getProductPermission(productCode, subProductCode, GTPSecurity
					.isCustomer(user) || GTPSecurity.isCounterparty(user));
			GTPGroup entityGroup;
			try {
				entityGroup = GTPSecurity.getGroup(entityGroupName.toString());
			} catch (DataBackendException e) {
				throw new GTPException(new StringBuilder("Unable to get group for entity ").append(entityGroupName
						.toString()).toString(), e);
			} catch (UnknownEntityException e) {
				throw new GTPException(new StringBuilder("Unable to get group for entity ").append(entityGroupName
						.toString()).toString(), e);
			}
			// Read as !A || (!B && !C). Access is refused if the entity's ACL lacks the product
			// permission for the entity group, or if the user has that product neither for the
			// entity group nor globally. A global grant on its own does not get past a missing
			// entity ACL permission.
			if (!entityAcl.hasPermission(productPermission, entityGroup) || !hasProductPermission(userAcl, user
					.getCompanyType(), productCode, subProductCode, entityGroupName.toString())
					&& !hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, "global")) {
				return false;
			}

			// Account entitlement if account not blank
			if (file.getAccount() != null) {
				if (userAccounts == null) {
					return false;
				}
				final Integer entityId = entity.getEntity_id().getValue();
				java.util.Map<Integer, java.util.Map<Integer, java.util.List<UserAccount>>> accounts = userAccounts
						.getUserAccounts();
				// A user with no accounts under this entity cannot be entitled to any account on
				// it.
				if (accounts.get(entity.getEntity_id().getValue()) == null) {
					return false;
				}
				for (final Integer accountId : accounts.get(entityId).keySet()) {
					if (userAccounts.getAccounts().get(accountId) != null) {
						final String acctNo = userAccounts.getAccounts().get(accountId).getAccount_no()
								.getValue();
						if (acctNo.equals(file.getAccount().getValue())) {
							// if yes then check if the account belongs to the user's accessible
							// product
							final List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId,
								"product");

							if (accountProducts.contains(new StringBuilder(String.valueOf(productCode)).append(":")
									.append(subProductCode).toString())) {
								return true;
							}
						}
					}
				}
				// account not found in the user's list
				return false;
			}
		}
		// Reached when the entity and product checks passed and the file carries no account.
		return true;
	}

	public static boolean doesAccountBelongsToCompany(int accountId, int companyId) throws GTPException {

		CustomerAccountSet custaccset = new CustomerAccountSet();

		// True when the account is registered for the company in the customer account set.
		return custaccset.hasAccount(accountId, companyId);

	}

	public static boolean doesAccountBelongsToEntity(Integer accountId, Integer entityId, Integer companyId)
			throws DataBackendException {

		// The entity and company ids are unboxed, so null values throw NullPointerException.
		return EntityAccountSet.hasAccount(accountId, entityId.intValue(), companyId.intValue());

	}

	public static boolean doesAccountBelongsToEntity(String accountId, String entityAbbvName, String companyId)
			throws GTPException, DataBackendException {

		// return true if account or entity abbv_name is empty or a wildcard
		if (StringUtils.isEmpty(accountId) || "*".equalsIgnoreCase(accountId) || StringUtils.isEmpty(entityAbbvName)
				|| "*".equalsIgnoreCase(entityAbbvName)) {
			return true;
		}

		// The entity is resolved by abbreviated name within the given company.
		Entity entity = Entity.retrieveFromAbbvName(entityAbbvName, companyId);

		// A non-numeric accountId or companyId makes parseInt throw NumberFormatException.
		return EntityAccountSet.hasAccount(Integer.valueOf(Integer.parseInt(accountId)), entity.getEntity_id()
				.getValue().intValue(), Integer.parseInt(companyId));

	}

	private static List<String> fetchCustomScreens() throws GTPException {
		if (customScreens == null) {
			synchronized (customScreensLock) {
				if (customScreens != null) {
					return customScreens;
				}
				// The list is synchronized so that readers sharing it after the load can traverse
				// it from several threads.
				final List<String> screens = Collections.synchronizedList(new ArrayList<String>());

				PreparedStatement st = null;
				ResultSet rs = null;
				java.sql.Connection con = null;
				try {
					con = PoolBrokerService.getConnection();
					st = con.prepareStatement(
						"select data_1 from GTP_PARAM_DATA where parm_id='P131' and key_1 like '%_SCREEN'");
					rs = st.executeQuery();
					while (rs.next()) {
						screens.add(rs.getString(1));
					}
					customScreens = screens;
					rs.close();
					rs = null;
				} catch (java.sql.SQLException e) {
					throw new GTPException(null, "GTPSecurityCheck : exception thrown while retrieving custom screens",
							e);
				} catch (Exception e) {
					throw new GTPException(null, "GTPSecurityCheck : exception thrown while retrieving custom screens",
							e);
				} finally {
					try {
						if (st != null) {
							st.close();
							st = null;
						}
					} catch (Exception e) {
						LOG.error(new StringBuilder("Error while closing connection: ").append(e).toString());
					}
					try {
						PoolBrokerService.releaseConnection(con);
					} catch (Exception e) {
						LOG.error(new StringBuilder("Error while relesing connection ").append(e).toString());
					}
				}
			}
		}
		return customScreens;
	}

	public static AntivirusBrokerService getAntivirusBrokerService() {
		// The service is looked up by its registered name and cast.
		return (AntivirusBrokerService) TurbineServices.getInstance().getService("AntivirusBrokerService");
	}

	public static com.oblatro.portal.services.security.authentication.GTPAuthenticationService getAuthenticationService() {
		return (GTPAuthenticationService) TurbineServices.getInstance().getService("GTPAuthenticationService");
	}

	public static GTPAuthorisationService getAuthorisationService() {
		return (GTPAuthorisationService) TurbineServices.getInstance().getService("GTPAuthorisationService");
	}

	/**
	 * retrieve all customer reference belonging to banks
	 *
	 * @param data - RunData
	 * @return Map<String,Set<CustomerReference>>
	 */

	public static Map<String, Set<CustomerReference>> getBankAndCustomerRefByCompanyInMap(RunData data) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, Set<CustomerReference>> bankRefMap = new HashMap<String, Set<CustomerReference>>();
		// Customer references are read per company, keyed by bank abbreviated name.
		String customerCompanyName = data.getParameters().getString("company");

		try {
			final GTPUser user = (GTPUser) data.getUser();
			// if the user is a customer then always use the user's company name
			if (GTPSecurity.isCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
			}

			con = PoolBrokerService.getConnection();
			// DISTINCT drops duplicate rows. ORDER BY groups them by bank.
			stmt = con
					.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME, REFERENCE, DESCRIPTION FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");

			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();

			String anBank = null;
			String aRef = null;
			String aDesc = null;
			Set<CustomerReference> refSet = null;

			while (rset.next()) {

				final CustomerReference custRef = new CustomerReference();

				anBank = rset.getString("BANK_ABBV_NAME");
				aRef = rset.getString("REFERENCE");
				aDesc = rset.getString("DESCRIPTION");

				custRef.setBank(anBank);
				custRef.setReference(aRef);
				custRef.setDescription(aDesc);

				// The references are grouped into one set per bank name.
				if (bankRefMap.containsKey(anBank)) {
					refSet = bankRefMap.get(anBank);
					refSet.add(custRef);
				} else {
					refSet = new HashSet<CustomerReference>();
					refSet.add(custRef);
					bankRefMap.put(anBank, refSet);
				}
			}
		} catch (final SQLException sqlE) {
			GTPSecurityCheck.LOG.error("Error occured while executing the query: ", sqlE);
		} catch (final Exception e) {
			GTPSecurityCheck.LOG.error("Unable to get bank and associated Cutomer Reference", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return bankRefMap;
	}

	/**
	 * retrieve all customer reference belonging to banks for the entities of a customer
	 *
	 * @param data - RunData
	 * @return Map<String,Set<CustomerReference>>
	 */

	public static Map<String, Set<CustomerReference>> getEntityBankAndCustomerRefByCompanyInMap(RunData data) {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, Set<CustomerReference>> bankRefMap = new HashMap<String, Set<CustomerReference>>();
		// Entity references are read per company, keyed by bank abbreviated name.
		String customerCompanyName = data.getParameters().getString("company");

		try {
			final GTPUser user = (GTPUser) data.getUser();
			// if the user is a customer then always use the user's company name
			if (GTPSecurity.isCustomer(user)) {
				// A customer is always limited to their own company. Other users take the company
				// from the "company" request parameter.
				customerCompanyName = user.getCompany_abbv_name();
			}

			con = PoolBrokerService.getConnection();
			stmt = con
					.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME, REFERENCE, DESCRIPTION FROM GTP_ENTITY_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");

			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();

			String anBank = null;
			Set<CustomerReference> refSet = null;
			CustomerReference ref = null;

			while (rset.next()) {

				// initialize variables
				anBank = rset.getString("BANK_ABBV_NAME");
				ref = new CustomerReference();

				ref.setBank(anBank);
				ref.setReference(rset.getString("REFERENCE"));
				ref.setDescription(rset.getString("DESCRIPTION"));
				if (bankRefMap.containsKey(anBank)) {
					// refSet still holds the set built for the previous row. ORDER BY
					// BANK_ABBV_NAME keeps each bank's rows together, so when anBank is already a
					// key, that set is this bank's. Without the ORDER BY, references would land in
					// another bank's set.
					refSet.add(ref);
					bankRefMap.put(anBank, refSet);
				} else {
					refSet = new HashSet<CustomerReference>();
					refSet.add(ref);
					bankRefMap.put(anBank, refSet);
				}
			}
		} catch (final SQLException sqlE) {
			GTPSecurityCheck.LOG.error("Error occured while executing the query: ", sqlE);
		} catch (final Exception e) {
			GTPSecurityCheck.LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return bankRefMap;
	}


    public static Integer getCompany_id(RunData aData) {
        Integer company_id = null;
        if (GTPSecurity.isCustomer(aData) || GTPSecurity.isCounterparty(aData)) {
            company_id = ((GTPUser) aData.getUser()).getCompanyId();
        } else {
            String xmlString = null;
            try {
                xmlString = Crypto.decrypt(aData);
            } catch (DataBackendException e) {
                LOG.error("Error in getting the transaction data");
            } catch (TurbineSecurityException e) {
                LOG.error("Error in getting the transaction data");
            }
            if (!StringUtils.isEmpty(xmlString)) {
                if (xmlString.contains("<company_id>")) {
                    String str_company_id =
                        xmlString.substring(
                            xmlString.indexOf("<company_id>") + new String("<company_id>").length(),
                            xmlString.indexOf("</company_id>"));
                    if (!StringUtils.isEmpty(str_company_id)) {
                        company_id = Integer.valueOf(str_company_id);
                    }
                }

            }
        }
        return company_id;
    }

    public static String getCustomerDescByReference(RunData data, String customerReference) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String customerDesc = null;

        try {
            con = PoolBrokerService.getConnection();
            stmt =
                con.prepareStatement(" SELECT DISTINCT DESCRIPTION FROM GTP_CUSTOMER_REFERENCE WHERE " + "REFERENCE = ? ");
            stmt.setString(1, customerReference);
            rset = stmt.executeQuery();
            if (rset.next()) {
                customerDesc = rset.getString(1);
            }
        } catch (SQLException sqlE) {
            LOG.error("Error occured while executing the query: ", sqlE);
        } catch (Exception e) {
            LOG.error("Unable to get customer description with associated customer reference", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return customerDesc;
    }

    public static String getDojoMode() {
        return JetspeedResources.getString("dojo.mode", "PROD");
    }

    public static Map<String, List<String>> getEntityAndCustomerBanksByCompanyInMap(RunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
        String customerCompanyName = data.getParameters().getString("company");

        try {
            GTPUser user = (GTPUser) data.getUser();
            if ((customerCompanyName == null) && GTPSecurity.isGroupCustomer(user)) {
                customerCompanyName = user.getCompany_abbv_name();
            }

            con = PoolBrokerService.getConnection();

            stmt =
                con.prepareStatement(" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME, " +
                    "ER.REFERENCE, ER.DESCRIPTION FROM GTP_ENTITY_REFERENCE ER, GTP_CUSTOMER_REFERENCE CR, " +
                    "GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID AND ER.CUSTOMER_ID=E.COMPANY_ID AND " +
                    "ER.BANK_ABBV_NAME=CR.BANK_ABBV_NAME AND ER.CUSTOMER_ABBV_NAME= ? " +
                    "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ");

            stmt.setString(1, customerCompanyName);
            rset = stmt.executeQuery();

            String anEntity = null;
            String aBank = null;

            List<String> bankList = null;

            while (rset.next()) {
                anEntity = rset.getString(2);
                aBank = rset.getString(3);

                if (entityBanksMap.containsKey(anEntity)) {
                    bankList = entityBanksMap.get(anEntity);
                } else {
                    bankList = new ArrayList<String>();
                }
                if (!bankList.contains(aBank)) {
                    bankList.add(aBank);
                }
                entityBanksMap.put(anEntity, bankList);
            }

        } catch (SQLException sqlE) {
            LOG.error("Error occured while executing the query: ", sqlE);
        } catch (Exception e) {
            LOG.error("Unable to get Entity and Customer associated Banks", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return entityBanksMap;
    }

    private static String getPermissionFromDB(String productCode, String subProductCode) {
        String subProductCodeKey = (subProductCode == null) ? "**" : subProductCode;
        String productCodeKey = productCode.trim();
        subProductCodeKey = subProductCodeKey.trim();

        final String key = new StringBuilder(productCodeKey).append(":").append(subProductCodeKey).toString();

        if (dbCache.containsKey(key)) {
            return "notfound".equals(dbCache.get(key)) ? null : dbCache.get(key);
        }

        final ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setCompany_id("*");
        keys.setParm_id("P120");
        keys.addKey("KEY_1", productCodeKey);
        keys.addKey("KEY_2", subProductCodeKey);

        ParameterData parameterData = null;

        try {
            parameterData = new ParameterData(keys);
            if (parameterData.exactMatch) {
                final String result = parameterData.getData("DATA_1");
                dbCache.put(key, result);
                return result;
            } else {
                dbCache.put(key, "notfound");
                return null;
            }
        } catch (final Exception e) {
            // something go wrong in getting the configured parameter
        }
        return null;
    }

    public static Map<String, Set<CustomerReference>> getEntityBankReferenceByCompanyMap(RunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String customerCompanyName = data.getParameters().getString("company");
        Map<String, Set<CustomerReference>> entityBankRefMap = new HashMap<String, Set<CustomerReference>>();
        Set<CustomerReference> referenceset = null;
        Set<CustomerReference> WildCardreferenceset = null;
        CustomerReference reference = null;

        try {
            GTPUser user = (GTPUser) data.getUser();
            if ((customerCompanyName == null) && GTPSecurity.isCustomer(user)) {
                customerCompanyName = user.getCompany_abbv_name();
            }
            con = PoolBrokerService.getConnection();
            stmt =
                con.prepareStatement(" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME, " +
                    "ER.REFERENCE, ER.DESCRIPTION FROM GTP_ENTITY_REFERENCE ER, GTP_CUSTOMER_REFERENCE CR, " +
                    "GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID AND ER.CUSTOMER_ID=E.COMPANY_ID AND " +
                    "ER.BANK_ABBV_NAME=CR.BANK_ABBV_NAME AND ER.CUSTOMER_ABBV_NAME= ? " +
                    "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ");

            stmt.setString(1, customerCompanyName);
            rset = stmt.executeQuery();

            String entity = null;
            String custRef = null;
            String bank = null;
            String custDesc = null;

            while (rset.next()) {
                entity = rset.getString("ABBV_NAME");
                bank = rset.getString("BANK_ABBV_NAME");
                custRef = rset.getString("REFERENCE");
                custDesc = rset.getString("DESCRIPTION");
                reference = new CustomerReference();
                reference.setReference(custRef);
                reference.setBank(bank);
                reference.setDescription(custDesc);
                if (entityBankRefMap.get(new StringBuilder().append(entity).append("_").append(bank).toString()) == null) {
                    referenceset = new HashSet<CustomerReference>();
                    referenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append(bank).toString(),
                        referenceset);
                } else {
                    referenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append(bank).toString(),
                        referenceset);
                }
                if (entityBankRefMap.get(new StringBuilder().append(entity).append("_").append("wildCard")
                    .toString()) == null) {
                    WildCardreferenceset = new HashSet<CustomerReference>();
                    WildCardreferenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append("wildCard").toString(),
                        WildCardreferenceset);
                } else {
                    WildCardreferenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append("wildCard").toString(),
                        WildCardreferenceset);
                }
            }

        } catch (SQLException sqlE) {
            LOG.error("Error occured while executing the query: ", sqlE);
        } catch (Exception e) {
            LOG.error("Unable to get Entity and Customer associated Banks", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return entityBankRefMap;
    }

    public static String getProductPermission(String productCode, boolean isCustomer) {
        return getProductPermission(productCode, null, isCustomer);
    }

    public static String getProductPermission(String productCode, String subProductCode, boolean isCustomer) {

        final String DBpermission = getPermissionFromDB(productCode, subProductCode);

        if (DBpermission != null) {
            return !isCustomer ? "tradeadmin_" + DBpermission : DBpermission;
        }
        final StringBuilder permission = new StringBuilder();
        final String productCodePrefix =
            (productCode.length() >= 2) ? productCode.toUpperCase().substring(0, 2) : productCode.toUpperCase();

        if (!isCustomer) {
            permission.append("TRADEADMIN_");
        }
        permission.append(productCodePrefix);

        if (!(StringUtils.isEmpty(subProductCode) || "*".equals(subProductCode))) {
            permission.append("_").append(subProductCode);
        }
        permission.append("_ACCESS");
        return PermissionsResourceProvider.getPermissionResource(permission.toString().toUpperCase());
    }

    /**
     * getReAuthType
     * 
     * Obtain which type of re-authentication is enabled for a given
     * permission resource.
     * 
     * @param user GTPUser
     * @param action String
     * @return String
     * @throws GTPException
     */
    public static String getReAuthType(GTPUser user, String action,
        Map<String, String> reAuthConfigParams) throws GTPException {

        return getAuthenticationService().getReAuthType(user, action,
            reAuthConfigParams, null);
    }

    /**
     * getReAuthType
     * 
     * Obtain which type of re-authentication is enabled for a given
     * permission resource.
     * 
     * @param user GTPUser
     * @param action String
     * @param runData
     *        The run data object in effect. Optional, for passing to strategy implementation
     *        for context-specific information perhaps.
     * @return String
     * @throws GTPException
     */
    public static String getReAuthType(GTPUser user, String action,
        Map<String, String> reAuthConfigParams, RunData runData)
        throws GTPException {

        return getAuthenticationService().getReAuthType(user, action,
            reAuthConfigParams, runData);
    }

    public static String getSubProductPermission(String productCode, String subProductCode,
        boolean isCustomer) {

        final String DBpermission = getPermissionFromDB(productCode, subProductCode);

        if (DBpermission != null) {
            return !isCustomer ? "tradeadmin_" + DBpermission : DBpermission;
        }
        final StringBuilder subProductPermission = new StringBuilder();

        if (subProductCode == null) {
            return null;
        }

        if (!isCustomer) {
            subProductPermission.append("TRADEADMIN_");
        }
        subProductPermission.append(productCode).append("_").append(subProductCode).append("_ACCESS");

        return PermissionsResourceProvider.getPermissionResource(subProductPermission.toString().toUpperCase());
    }

    private static String getTokenValue(RunData data) {
        String tokenValue = data.getParameters().getString("token", "");

        String xmlString = null;

        if (tokenValue.length() == 0) {
            try {
                xmlString = Crypto.decrypt(data);
            } catch (DataBackendException e) {
                LOG.error("Error in getting the transaction data");
            } catch (TurbineSecurityException e) {
                LOG.error("Error in getting the transaction data");
            }
            if (!StringUtils.isEmpty(xmlString)) {
                if (xmlString.contains("<token>")) {
                    tokenValue =
                        xmlString.substring(xmlString.indexOf("<token>") + new String("<token>").length(),
                            xmlString.indexOf("</token>"));
                }
            }
        }

        return tokenValue;
    }

    /**
     * Checks if the company of the current user of the specified rundata object has the given permission
     * 
     * @param data
     *        Information about the current user request
     * @param permission
     *        Permission to be checked
     * @return true if the company of the current user of the request has the given permission, false otherwise
     */
    public static boolean hasCompanyPermission(RunData data, String permission) {
        if ((data == null) || (((GTPRunData) data).getCompanyAcl() == null)) {
            return false;
        }
        return ((GTPRunData) data).getCompanyAcl().hasPermission(permission);
    }

    /**
     * Checks if a given company of the current user of the specified rundata object has the given
     * permission
     * 
     * @param data
     *        Information about the current user request
     * @param companyAbbvName
     *        the abbreviated name of the company
     * @param permission
     *        Permission to be checked
     * @return true if the given company of the current user of the request has the given permission,
     *         false otherwise
     */
    public static boolean hasCompanyPermission(RunData data, String companyAbbvName, String companyType,
        String permission) {

        final GTPUser user = (GTPUser) data.getUser();

        // no extra process in case we check company's own permission.
        if (!(companyAbbvName.equals(user.getCompany()))) {
            GTPCompany updatedCompany = null;
            try {
                updatedCompany = GTPSecurity.getCompany(companyAbbvName, companyType);
            } catch (final Exception e) { // $JL-EXC$
                new GTPException(data, "Check company permission, get company " + companyAbbvName, e);
                return false;
            }
            // company is not belong to the user, then log the exception and
            // return false directly.
            if (!(companyAbbvName.equals(user.getCompany())) && (updatedCompany.getOwner_id() == null || !updatedCompany
                .getOwner_id().equals(new Integer(user.getCompanyId())))) {
                new GTPException(data, "Check company permission : " + companyAbbvName + " doesn't belong to the bank.");
                return false;
            }
            try {
                return GTPSecurity.getACL(updatedCompany).hasPermission(permission);
            } catch (final Exception e) { // $JL-EXC$
                new GTPException(data, "Check company permission, get ACL for " + companyAbbvName, e);
            }
        } else {
            return hasCompanyPermission(data, permission);
        }

        return false;
    }

    public static boolean hasCompanyProductPermission(GTPCompany company, String productCode) {
        return hasCompanyProductPermission(company, productCode, null);
    }

    /**
     * Check if current user has permission to specified product.
     * 
     * @param data
     *        Information about the current request of the user
     * @param productCode
     *        Product code of the product to check
     * @return true if current user has permission to use the product with the given code, false
     *         otherwise
     */
    public static boolean hasCompanyProductPermission(RunData data, String productCode) {
        final boolean isCustomer = GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data);
        return ((GTPRunData) data).getCompanyAcl().hasPermission(getProductPermission(productCode, isCustomer));
    }

    /**
     * Access control by permission only.
     * 
     * @param userACL
     *        current user's ACL
     * @param permission
     *        to be checked
     * @param userEntities
     *        entities of the current user
     * @return true if current user has permission to perform action with resource, false otherwise
     */
    public static boolean hasPermission(GTPAccessControlList userACL, String permission, List<Entity> userEntities) {

        if (userACL != null) {
            StringBuilder buffer = new StringBuilder();
            if (userEntities != null && userEntities.size() > 0) {
                Iterator<Entity> itr = userEntities.iterator();

                while (itr.hasNext()) {
                    Entity entity = itr.next();
                    buffer.append(entity.getCompany_abbv_name().getValue()).append("/").append(
                        entity.getAbbv_name().getValue());
                    if (userACL.hasPermission(permission, buffer.toString())) {
                        return true;
                    } else {
                        buffer.setLength(0);
                    }
                }
                return userACL.hasPermission(permission, "global");

            } else {
                return userACL.hasPermission(permission, "global");
            }
        } else {
            return false;
        }

    }

    public static boolean hasPermission(GTPAccessControlList userACL, String permission, String group) {

        if (group != null) {
            if (userACL.hasPermission(permission, group) || userACL.hasPermission(permission, "global")) {
                return true;
            } else {
                return false;
            }
        } else {
            return userACL.hasPermission(permission, "global");
        }
    }

    /**
     * Access control by permission only.
     * 
     * @param data
     *        information about the current request of the user
     * @param permission
     *        to be checked
     * @return true if current user has permission to perform action with resource, false otherwise
     */
    public static boolean hasPermission(RunData data, String permission) {

        if ("no_permission".equals(permission)) {
            return true;
        }

        GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
        List<Entity> userEntities = ((GTPUser) data.getUser()).getEntities();
        StringBuilder buffer = new StringBuilder();

        if (userEntities != null && userEntities.size() > 0) {
            Iterator<Entity> itr = userEntities.iterator();
            while (itr.hasNext()) {
                Entity entity = itr.next();
                buffer.append(entity.getCompany_abbv_name().getValue()).append("/").append(
                    entity.getAbbv_name().getValue());
                if (userACL.hasPermission(permission, buffer.toString())) {
                    return true;
                } else {
                    buffer.setLength(0);
                }
            }
            return userACL.hasPermission(permission, "global");

        } else {
            return userACL.hasPermission(permission, "global");
        }

    }

    public static boolean hasPermission(RunData data, String permission, String entityName, String companyId) {
        if ("no_permission".equals(permission)) {
            return true;
        }

        GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
        StringBuilder buffer = new StringBuilder();
        Entity entity = null;
        if (StringUtils.isNotEmpty(entityName)) {
            try {
                entity = Entity.retrieveFromAbbvName(entityName, companyId);
            } catch (GTPException e) {
                LOG.error(
                    new StringBuilder().append("Error while retrieving entity ").append(entityName).append(
                        " for company with id: ").append(companyId).toString(), e);
            }

            if (entity != null) {
                buffer.append(entity.getCompany_abbv_name().getValue()).append("/").append(
                    entity.getAbbv_name().getValue());
                if (userACL.hasPermission(permission, buffer.toString())) {
                    return true;
                }
            }
        } else {
            return userACL.hasPermission(permission, "global");
        }

        return false;
    }

    public static boolean hasProductPermission(GTPAccessControlList acl, String companyType,
        String productCode, String subProductCode, List<Entity> entities) {
        if (subProductCode == null || subProductCode.equals("*")) {
            return hasPermission(acl, getProductPermission(productCode,
                DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), entities);
        }
        if (hasPermission(acl, getProductPermission(productCode,
            DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), entities)
            && hasPermission(acl, getSubProductPermission(productCode, subProductCode,
                DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), entities)) {
            return true;
        }
        return false;
    }

    public static boolean hasProductPermission(GTPAccessControlList acl, String companyType,
        String productCode, String subProductCode, String group) {
        if (subProductCode == null || subProductCode.equals("*")) {
            return acl.hasPermission(
                getProductPermission(productCode, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
                    .contains(companyType)), group);
        }
        if (acl.hasPermission(
            getProductPermission(productCode, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
                .contains(companyType)), group)
            && acl.hasPermission(getSubProductPermission(productCode, subProductCode,
                DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), group)) {
            return true;
        }
        return false;
    }

    public static GTPAuthorisation hasSignPermission(String mode, GTPAccessControlList acl, GTPUser user,
        TransactionProductFile file) throws GTPException {
        return getAuthorisationService().hasSignPermission(mode, acl, user, file);
    }

    public static boolean isAntivirusServiceEnabled() {
        return getAntivirusBrokerService().isEnabled();
    }


    /**
     * Checks whether the entity with the given abbreviated name belongs to the
     * given company. An empty name or "*" is always accepted.
     *
     * @param entityAbbvName
     * @param companyId
     * @return
     * @throws GTPException
     */
    public static boolean isEntityBelongsToCompany(String entityAbbvName, String companyId)
            throws GTPException {
        boolean found = false;

        if (StringUtils.isEmpty(entityAbbvName) || "*".equalsIgnoreCase(entityAbbvName)) {
            return true;
        }
        // The name match ignores case. A company with no entities yields false.
        List<Entity> entities = Entity.retrieveFromCompany(companyId);
        for (Entity entity : entities) {
            if (entity.getAbbv_name().getStringValue().equalsIgnoreCase(entityAbbvName)) {
                found = true;
                break;
            }

        }
        return found;
    }



    /**
     * returns true if the user is active.
     * @param user
     * @return
     */
    public static boolean isUserActive(final GTPUser user) {
        // The user is active it the user's status is 'A' (Active).
        // And if the user is an external user his company should be active.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();
        try {
            query.append("select user_id from gtp_user userdata");
            // Customer and counterparty users also need an active company, so the join and a third
            // placeholder are added only for them. The parameter binding below must follow the
            // same condition and order, or the statement fails or binds the wrong values.
            boolean isCustomerUser = GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user);
            if (isCustomerUser){
                query.append(" inner join gtp_company comp on comp.company_id = userdata.company_id");
            }
            query.append(" where userdata.actv_flag =? ");
            query.append(" and userdata.user_id = ? ");
            if (isCustomerUser){
                query.append(" and comp.actv_flag = ? ");
            }
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(query.toString());

            // Now let's inject the values of the parameters
            int index = 1;
            // The binding order matches the placeholders: the user flag, then the user id, then
            // the company flag when the join was added.
            preparedStmt.setString(index++, "A");
            preparedStmt.setInt(index++, user.getId());
            if (isCustomerUser){
                preparedStmt.setString(index++, "A");
            }

            rset = preparedStmt.executeQuery();
            // No row means the user id is unknown, the user flag is not "A", or, for customers,
            // the company flag is not "A".
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            // Any failure, including a database error, is reported as inactive.
            LOG.error("Unable to query User Status", e);
            return false;
        } finally {
            // Runs on every path, including the early false return.
            Utils.closeResources(con, preparedStmt, rset);
        }

        return true;
    }

    /**
     * Checks the Product file main bank
     *
     * @param file
     * @param data
     */
    private static boolean performSecurityChecks(final TransactionProductFile file, final RunData data) {
        // Returns false at the first failed check. Returns true when the user is neither customer
        // nor counterparty, when no main bank is set, for the product codes listed below, or when
        // the decrypted reference is empty.
        final GTPUser user = (GTPUser) data.getUser();
        final String mainBankAbbvName = file.getMain_bank_abbv_name().getValue();
        String userCompanyAbbvName = null;
        GTPCompany userCompany = null;
        CompanySet attachedBanks = new CompanySet();
        Correspondent party = file.getProduct().getSender();
        final String productCode = file.getProduct().getProduct_code().getStringValue();

        // For these product codes the receiver, not the sender, holds the customer reference
        // checked below.
        if (PRODUCTS_WITH_RECEIVER_AS_COMPANY_LIST.contains(file.getProduct_code().getValue())) {
            party = file.getProduct().getReceiver();
        }

        try {
            userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
            userCompanyAbbvName = userCompany.getAbbv_name();
        } catch (GTPException e) {
            new GTPException(
                    data,
                    "Server Side Validation Check [Fetch user company]:  Error while fetching company instance for " + user.getCompany_abbv_name());
            return false;
        }

        // check with the attached banks only for a customer
        if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) {
            try {
                attachedBanks = GTPSecurity.getRelations(userCompany);
            } catch (GTPException e) {
                new GTPException(
                        data,
                        "Server Side Validation Check [Fetch Attached Banks]:  Error while fetching attached bank for " + user.getCompany_abbv_name());
                return false;
            }

            // An empty main bank skips every remaining check.
            if (!StringUtils.isEmpty(mainBankAbbvName)) {
                // check if the main bank belongs to the attached banks of the
                // user's company
                if (!attachedBanks.contains(mainBankAbbvName)) {
                    new GTPException(
                            data,
                            "Server Side Validation Check [Main Bank]: " + mainBankAbbvName + " doesn't belong to the user's company " + userCompanyAbbvName);
                    return false;
                }

                if ((productCode.equals("EL"))
                        || (productCode.equals("IN"))
                        || (productCode.equals("IP"))
                        || (productCode.equals("IC"))) {
                    return true;// Not Applicable for the above mentioned
                    // product associates
                }
                // The party reference is held encrypted and is decrypted before the empty check
                // and the lookup.
                final String reference = Utils.decryptApplicantReference(party.getReference().getValue());
                try {
                    if (StringUtils.isEmpty(reference)) {
                        return true;
                    }
                    final CustomerReference customerReference = new CustomerReference();
                    final BulkReferencesSet bulkReferencesSet = new BulkReferencesSet();
                    // The lookup is keyed by bank id, customer company id and reference. A
                    // reference registered to another company, or at another attached bank, is not
                    // found. getCompany cannot miss here because contains was checked above.
                    bulkReferencesSet.add(new BulkReference("bank_id", attachedBanks.getCompany(mainBankAbbvName).getIdAsString()));
                    bulkReferencesSet.add(new BulkReference("customer_id", userCompany.getIdAsString()));
                    bulkReferencesSet.add(new BulkReference("reference", reference));
                    customerReference.retrieveFromDB(bulkReferencesSet);
                    // When no row matches, the retrieved reference differs from the submitted one,
                    // so the check fails.
                    if (!reference.equals(customerReference.getReference())) {
                        new GTPException(
                                data,
                                "Server Side Validation Check [Applicant Reference]: " + reference + " doesn't belong to the user's company " + userCompanyAbbvName);
                        return false;
                    }
                } // try end
                catch (GTPException e) {
                    new GTPException(
                            data,
                            "Server Side Validation Check [Fetch Applicant Reference]:  Error while fetching the applicant reference " + reference);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delegates to the authentication service; its exceptions propagate to the caller.
     */
    public static GTPAuthentication reauthenticate(RunData data, GTPUser user, Credentials credentials, String reauthType) throws AuthenticationException, GTPException {
    	return getAuthenticationService().reauthenticate(data, user, credentials, reauthType);
    }

    /**
     * Sanitizes All ORDER BY parameters
     *
     * @param data
     * @return
     */
    private static boolean sanitizeOrderParameters(final RunData data) {
        final ParameterParser parameters = data.getParameters();

        /**
         * order_col will contain the column name to be sorted on in case of a
         * list
         */
        if (parameters.getString("order_col") != null && parameters.getString("order_col").length() != 0) {
            String orderCol = parameters.getString("order_col");

            try {

                // Only letters, digits and underscore are allowed, up to 100 characters, since the
                // value names a sort column. matches() requires the whole string to fit, so "name
                // desc" or "a;b" fail.
                final Pattern orderColPattern = Pattern.compile("[0-9a-zA-Z_]{0,100}");

                final Matcher orderColMatcher = orderColPattern.matcher(orderCol);
                if (!orderColMatcher.matches()) {
                    return false;
                }
            } catch (Exception e) {
                // in case the pattern throws any exception
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries sorting list using: " + parameters.getString("order_col"));

                return false;
            }
        }

        /**
         * order_type will contain the type of ordering of a list that is, the
         * value if asc, desc or a or d
         */
        if (parameters.getString("order_type") != null && parameters.getString("order_type").length() != 0) {
            final String orderType = parameters.getString("order_type");
            // Accepts asc, desc, a or d in any letter case. An absent or empty value is not
            // checked.
            if (!"asc".equalsIgnoreCase(orderType) && !"desc".equalsIgnoreCase(orderType) && !"a".equalsIgnoreCase(orderType)
                    && !"d".equalsIgnoreCase(orderType)) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries sorting list using: " + parameters.getString("order_type"));

                return false;
            }
        }
        return true;
    }

    /**
     * Sanitizes All parameters
     *
     * @param data
     * @return
     * @throws GTPException
     */
    public static boolean sanitizeParameters(final RunData data) throws GTPException {
        // Sanitise all
        if (!sanitizeOrderParameters(data)) {
            return false;
        }

        final ParameterParser parameters = data.getParameters();
        /**
         * companyid will be a numerical id of the user's company
         */
        if (parameters.getString("companyid") != null && parameters.getString("companyid").length() != 0) {
            // Absent or empty values pass, but any present value must parse as an int. "-5" is
            // accepted. "3000000000" (above int range), "1.0" and " 5" are rejected.
            try {
                Integer.parseInt(parameters.getString("companyid"));
            } catch (Exception e) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using companyid: " + parameters.getString("companyid"));

                return false;
            }
        }

        /**
         * eventid would be used as the action anme when sending out mails
         */
        if (parameters.getString("eventid") != null && parameters.getString("eventid").length() != 0) {
            try {
                Integer.parseInt(parameters.getString("eventid"));
            } catch (Exception e) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using eventid: " + parameters.getString("eventid"));

                return false;
            }
        }

        /**
         * item_no will be the item number of an item in the item list of a file
         */
        if (parameters.getString("item_no") != null && parameters.getString("item_no").length() != 0) {
            try {
                Integer.parseInt(parameters.getString("item_no"));
            } catch (Exception e) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using itemno: " + parameters.getString("item_no"));

                return false;
            }
        }

        /**
         * product code will be used as an identifier for a product where ever
         * needed
         */
        final String productCode = parameters.getString("productcode");

        if (StringUtils.isNotEmpty(productCode)) {
            // The code must appear in at least one of these three business code tables.
            if (!BusinessCodesResourceProvider.checkBusinessCode("N001", productCode)
                    && !BusinessCodesResourceProvider.checkBusinessCode("N047", productCode)
                    && !BusinessCodesResourceProvider.checkBusinessCode("N502", productCode)) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using product code: " + productCode);

                return false;
            }
        }

        /**
         * will contain the name of the screen, which is the identifier for a
         * screen
         */
        final String screenName = parameters.getString("screenName");

        if (StringUtils.isNotEmpty(screenName)) {
            // The custom screen list is fetched only when the fixed list does not contain the
            // name.
            if (!VALID_SCREEN_NAMES_LIST.contains(screenName) && !fetchCustomScreens().contains(screenName)) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using screen name: " + screenName);

                return false;
            }
        }

        /**
         * the borrower id parameter will be common to all the list screens.
         * this requires special treatment.
         */
        final String borrowerid = parameters.getString("borrowerid");
        // found starts true, so a borrower id from a non-customer passes. Only customers must own
        // the id among their LN references.
        boolean found = true;

        if (StringUtils.isNotBlank(borrowerid)) {
            // in case of a customer check the references
            if (GTPSecurity.isCustomer(data)) {
                found = false;
                // Each map value is a set of references, and the id may be in any of them. An
                // empty map leaves found false.
                final Map<String, Set<String>> custReferences = Utils.getCustRefSet((GTPUser) data.getUser(), "LN", null, true);
                final Set<String> keys = custReferences.keySet();
                for (final String key : keys) {
                    final Set<String> refSet = custReferences.get(key);
                    if (refSet.contains(borrowerid)) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries accessing the Screen:" + screenName + ", using Borrower Id: " + borrowerid);

                return false;
            }
        } else {
            GTPSecurity.isBank(data);
        }
        // fields - this is meant for the Advanced Search functionality
        final String field = parameters.getString("fields");

        if (StringUtils.isNotEmpty(field) && (!checkIsTheFieldValid(field))) {
            LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                    + ") tries using field: " + field);

            return false;
        }

        // dimensions - this is meant for popups opened from screens
        final String dimensions = parameters.getString("dimensions");

        if (StringUtils.isNotEmpty(dimensions)) {
            // Only letters, digits, colon, semicolon and whitespace are allowed, at any length,
            // e.g. "width:400;height:300".
            final Pattern orderColPattern = Pattern.compile("[0-9a-zA-Z:;\\s]*");

            final Matcher orderColMatcher = orderColPattern.matcher(dimensions);
            if (!orderColMatcher.matches()) {
            LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                    + ") tries using popup dimensions: " + dimensions);
            return false;
            }
        }

        // tnx id of transactions (only numbers allowed)
        final String tnxId = parameters.getString("tnxid");

        // StringUtils.isNumeric accepts digits only, so "-1" and "1.5" are rejected while a blank
        // value passes. Unlike the int checks, there is no length or range limit.
        if (StringUtils.isNotBlank(tnxId) && !StringUtils.isNumeric(tnxId)) {
            LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                    + ") tries using transaction id: " + tnxId);
            return false;
        }

        return true;
    }

    /**
     * This method is to validate the Product file. This will be common for all
     * products.
     *
     * @param theFile
     * @param data
     *            the RunData containing the request and its related data (user,
     *            parameters, etc)
     * @throws GTPException
     */
    private static void validateCommonFileContext(final RunData data, final TransactionProductFile theFile)
            throws GTPException {

        final List references = theFile.getCrossReferences();
        final String subTnxTypeCode = theFile.getSub_tnx_type_code().getStringValue();
        final String tnxTypeCode = theFile.getTnx_type_code().getValue();
        // Every cross reference must pass the product context check before the file itself is
        // checked. The first failure throws, naming the file, not the reference.
        if ((references != null) && !references.isEmpty()) {
            String productCode;
            String checkRefId;
            String checkTnxId;
            final Iterator iReferences = references.iterator();
            while (iReferences.hasNext()) {
                final CrossReference tempReference = (CrossReference) iReferences.next();
                productCode = tempReference.getProduct_code().toString();
                final String childProductCode = tempReference.getChild_product_code().getValue();
                // These are reset on each pass so a tnx id from a previous reference is not
                // carried into the next check.
                checkRefId = null;
                checkTnxId = null;
                // For LN with sub type 97, the child reference is checked alone. For a CN child
                // with tnx type 05, the child reference and child tnx are checked. For BK with sub
                // type 97, the parent reference is checked with the child tnx. Any other case
                // checks the parent reference alone.
                if ("LN".equals(productCode)
                        && "97".equals(subTnxTypeCode)
                        && StringUtils.isNotEmpty(tempReference.getChild_ref_id().toString())) {
                    checkRefId = tempReference.getChild_ref_id().toString();
                } else if ("CN".equals(childProductCode)
                        && "05".equals(tnxTypeCode)
                        && StringUtils.isNotEmpty(tempReference.getChild_ref_id().getValue())) {
                    checkRefId = tempReference.getChild_ref_id().getValue();
                    checkTnxId = tempReference.getChild_tnx_id().getValue();
                } else if ("BK".equals(productCode)
                        && "97".equals(subTnxTypeCode)
                        && StringUtils.isNotEmpty(tempReference.getChild_ref_id().toString())) {
                    checkRefId = tempReference.getRef_id().getValue();
                    checkTnxId = tempReference.getChild_tnx_id().getValue();
                } else {
                    checkRefId = tempReference.getRef_id().toString();
                }

                // checkRefId and checkTnxId have been set in the course of this routine above
                if (!checkProductContext(data, checkRefId, productCode, checkTnxId, false, false)) {
                    throw new GTPException(data, "Security Exception, Submit "
                            + theFile.getProduct_code().getValue() + ", ref_id="
                            + theFile.getRef_id());
                }
            } // while iRef has next end
        }

        // The order is: cross references, the file, PortalSecurityCheck, control date, then
        // pending responses. Security failures throw before any synchronisation error is raised.
        if (!checkProductContext(theFile, data)) {
            throw new GTPException(data, "Security Exception, Submit "
                    + theFile.getProduct_code().getValue() + ", ref_id="
                    + theFile.getRef_id());
        }

        if (!PortalSecurityCheck.validate(theFile, data)) {
            throw new GTPException(data, "Security Exception, Submit "
                    + theFile.getProduct_code().getValue() + ", ref_id="
                    + theFile.getRef_id());
        }

        // Worked, up to now. Do transaction validation to avoid multisessions.
        // Retrieve time value from the product.
        final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

        // Do transaction validation only when we have something set.
        if ((oldCtlDate != null) && !checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
            // Skipped when the product has no old_ctl_dttm field. Raised as a business validation
            // error with a message key, unlike the security failures above.
            throw new GTPBusinessValidationException("The file status has changed, you should refresh your transaction details.",
                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        }

        // Only customers and counterparties are stopped when another response to the same request
        // is already pending.
        if ((GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data))
        		&& !checkActionRequiredTransactionContext(theFile)) {
            throw new GTPBusinessValidationException("The file status has changed for action required response, you should refresh your transaction details.",
                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        }
    }

    /**
     * This method is used to prevent user to submit a file to a product which
     * is in Action required status.
     *
     * @param file
     * @return true if there is no existing pending response
     * @throws GTPException
     */
    public static boolean checkActionRequiredTransactionContext(final TransactionProductFile file)
            throws GTPException {
        final String tnxId = file.getTnx_id().getValue();
        final String productCode = file.getProduct_code().getValue();
        final Iterator ite = file.getCrossReferences().iterator();

        // Each cross reference with type 01 points to a request. That request is loaded and its
        // own type 01 entries are scanned for a response from another transaction.
        while (ite.hasNext()) {
            CrossReference crossRef = (CrossReference) ite.next();
            if ("01".equals(crossRef.getType_code().getValue())) {
                // The request is loaded with this file's product code.
                TransactionProductFile request = ProductFactory.newTransactionProductFile(productCode);
                request.retrieveFileFromTnx(crossRef.getRef_id().getValue(),
                        crossRef.getTnx_id().getValue());
                Iterator iteReq = request.getCrossReferences().iterator();
                while (iteReq.hasNext()) {
                    CrossReference crossRefReq = (CrossReference) iteReq.next();
                    // Matching cross_reference_id ties the request's entry to this one. This
                    // file's own transaction is excluded, so an earlier save of the same response
                    // does not count as a competing one.
                    if ("01".equals(crossRefReq.getType_code().getValue())
                            && crossRefReq.getChild_tnx_id().getValue() != null
                            && crossRef.getCross_reference_id().getValue()
                                    .equals(crossRefReq.getCross_reference_id().getValue())
                            && !crossRefReq.getChild_tnx_id().getValue().equals(tnxId)) {
                        TransactionProduct child = ProductFactory.newTransactionProduct(productCode);
                        child.retrieveFromTnx(crossRefReq.getChild_ref_id().getValue(),
                                crossRefReq.getChild_tnx_id().getValue());
                        // A competing response whose product status is anything other than 01
                        // blocks submission. A competing response still at 01 is ignored.
                        if (!"01".equals(child.getProd_stat_code().getValue())) {
                            LOG.warn("GTPSecurityCheck, Check Transaction Context, a existing response: "
                                    + crossRefReq.getChild_tnx_id()
                                    + " already exists for this request: "
                                    + request.getRef_id() + '/' + request.getTnx_id());
                             // The first blocking response ends the scan. A file with no type 01
                             // references returns true.
                             return false;
                        }
                    }
                }
            }
        }
        return true;
    }


	/**
	 * Checks RM group access and the common file context; on a submit operation
	 * also validates the file against the request context.
	 * 
	 * @param data
	 * @param theFile
	 * @throws GTPException
	 */
	public static void validateFile(RunData data, TransactionProductFile theFile) throws GTPException {
		
		Boolean isRMSuperUser = GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
		// Users without the view-only RM group permission are always checked for RM group access;
		// holders of that permission are checked only when the sub-transaction status code is
		// "17".
		if(isRMSuperUser==false || (isRMSuperUser==true && "17".equals(theFile.getSub_tnx_stat_code().getValue()))){
			validateRMGroupAccess(data, theFile);
		}
		validateCommonFileContext(data, theFile);
		// Only the submit operations (SUBMIT, AUTO_FORWARD_SUBMIT, OPERATION_SUBMIT_BATCH, or the
		// RunSubmission action) go on to context and file validation; every other request returns
		// here after the RM group and common checks.
		if (!("SUBMIT".equals(data.getParameters().get("operation")) || "AUTO_FORWARD_SUBMIT".equals(data.getParameters().getString("operation")) || "RunSubmission".equals(data.getParameters().get("action")) || "OPERATION_SUBMIT_BATCH".equals(data.getParameters().get("operation"))))
			return;
		
		String bank_abbv_name = theFile.getMain_bank_abbv_name().getStringValue();
		Map<String, Object> context = new HashMap<String, Object>();
		
		context.put("user", data.getUser());
		context.put("bank_abbv_name", bank_abbv_name);
		context.put("rundata", data);
		
		// Request parameters are copied in after the fixed entries, so a parameter named "user",
		// "bank_abbv_name" or "rundata" replaces the value put above.
		Set<String> paramKeys = data.getParameters().keySet();
		for (String key : paramKeys) {
			context.put(key, data.getParameters().getObject(key));
		}
		// Context validation runs before the file's own validation.
		theFile.validateContext(context);
		theFile.validate();

	}
	
	/**
	 * Validates if user has access to this RM Group or not
	 * 
	 * @param data
	 * @param theFile
	 * @throws GTPException
	 */
	public static void validateRMGroupAccess(RunData data, 
                                             ProductFile theFile) throws GTPException{
	
		Boolean isRMGroupEnable = DefaultResourceProvider.RM_GROUP_ENABLED;
		Boolean dispNonRMGrpFlag = DefaultResourceProvider.DISPLY_NON_RM_GROUP_TNXS;
		
		GTPUser user 	= (GTPUser) data.getUser();
		
		// Only bank users are restricted, and only while RM groups are enabled; any other user
		// passes without a check.
		if (GTPSecurity.isBank(user) && isRMGroupEnable) {
			
			String userRmGroup = user.getRmGroup();
			
			// The record's RM group is the group of the company owning the file. A user without an
			// RM group may only reach customers that also have none.
			GTPCompany customer = GTPSecurity.getCompany(theFile.getCompany_id().getValue().intValue());
			
			/** User's RM Group Exists */
			if (StringUtils.isNotEmpty(userRmGroup)) {
				
				// When non-RM-group transactions may be shown, a customer with no RM group is open
				// to any grouped user, and only a different non-empty group is refused.
				if(dispNonRMGrpFlag){
					if(StringUtils.isNotEmpty(customer.getRmGroup())){
						if(!userRmGroup.equals(customer.getRmGroup())){
							throwRMAccessException(userRmGroup);
						}
					}
				}else{
					/** RECORD RM Group NULL or Different */				
					if (StringUtils.isEmpty(customer.getRmGroup())
							|| (StringUtils.isNotEmpty(customer.getRmGroup()) && !userRmGroup
									.equals(customer.getRmGroup()))) {
						// Otherwise the customer must carry exactly the user's group, so a
						// customer with an empty group is refused as well.
						throwRMAccessException(userRmGroup);
					}
			}
			 
			/** User's RM Group is NULL */
			} else if (StringUtils.isNotEmpty(customer.getRmGroup())) {
				
				/** RECORD RM Group NOT Empty */
                throwRMAccessException(userRmGroup);
			}
		}
	}

	/**
	 * The same message goes to the log and to the exception, which carries the key
	 * ERROR_RMGROUP_TNX.
	 */
	public static void throwRMAccessException(String userRmGroup) throws GTPBusinessValidationException {
		LOG.error(new StringBuilder().append("User of RM Group '").append(userRmGroup).append("' Can not submit transaction of non-associated RM Group's transactions").toString());
		throw new GTPBusinessValidationException(new StringBuilder().append("User of RM Group '").append(userRmGroup).append("' Can not submit transaction of non-associated RM Group's transactions").toString(), "ERROR_RMGROUP_TNX");
	}
    
    /**
     * Maps each bank of the customer to its company instance.
     * @param data
     * @return
     */
    public static Map<String, GTPCompany> getCustomerBankAndInstancesInMap(RunData data){
    	   	
    	//Contains instances of the same bank mapped against their unique bank abbv name
    	Map<String, GTPCompany> bankInstancesMap = new HashMap<String, GTPCompany>();
    	
    	// A failed query yields an empty list, so the map is then empty rather than an error.
    	List<String> bankList = getCustomerBanksInList(data);
    	    	
		try {
			
			for(String bankName: bankList){
				GTPCompany bankCompany = null;
				// Keeps a single company lookup per bank name.
				if(!bankInstancesMap.containsKey(bankName)){			 										
					bankCompany = GTPSecurity.getCompany(bankName);
					bankInstancesMap.put(bankName, bankCompany);														 					
				}
																
			}
			
		} catch (Exception e) {
			// A lookup failure is logged, and the returned map holds the banks resolved before it.
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		}
    	
		return bankInstancesMap;		
    }
    
	/**
	 * Fetches a de-duplicated bank list, ordered by bank name, for the specified Customer Company Name.
	 * 
	 * @param data
	 * @return List of banks
	 */
	public static List<String> getCustomerBanksInList(RunData data) {		
		String customerCompanyName = data.getParameters().getString("company");
		List<String> bankList = new ArrayList<String>();		
		String aBank = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			GTPUser user = (GTPUser)data.getUser();
			// A blank "company" parameter is replaced by the user's own company only for group
			// customers; otherwise the parameter value is bound as it is.
			if (StringUtils.isBlank(customerCompanyName) && GTPSecurity.isGroupCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
			}
			
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				aBank = rset.getString(1);
				// Keeps the first occurrence, so the order from the ORDER BY is preserved.
				if(bankList.contains(aBank)){
					continue;
				}
				bankList.add(aBank);
			}
						
		}catch (SQLException sqlE) {
			// Failures are logged, not thrown, and callers get whatever list was built, possibly
			// empty.
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return bankList;
	}
    /**
     * Fetches the banks of the accounts linked to the customer, including external banks.
     * @param data
     * @return
     */
    public static List<String> getCustomerBanksWithExtBanks(RunData data) {
		
		String customerCompanyName = data.getParameters().getString("company");
		List<String> bankList = new ArrayList<String>();
		String aBank = null;		 
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			
			GTPUser user = (GTPUser)data.getUser();
			if (StringUtils.isBlank(customerCompanyName) && GTPSecurity.isGroupCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
			}
			
			con = PoolBrokerService.getConnection();			
			// Banks come from the accounts linked to the customer, so a bank appears only when the
			// customer holds an account with it.
			stmt = con.prepareStatement(" SELECT DISTINCT A.BANK_ABBV_NAME " +
					 					"FROM GTP_CUSTOMER_REFERENCE CR, " +
					 					"GTP_ACCOUNT A, " +
					 					"GTP_CUSTOMER_ACCOUNT CA " +
					 					"WHERE CR.CUSTOMER_ID = CA.CUSTOMER_ID " +
					 					"AND A.ACCOUNT_ID = CA.ACCOUNT_ID " +
					 					"and CUSTOMER_ABBV_NAME = ? " +
					 					"ORDER BY A.BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				aBank = rset.getString(1);
				// Blank bank names are dropped here, unlike in getCustomerBanksInList.
				if(StringUtils.isNotBlank(aBank) && !bankList.contains(aBank)){
					bankList.add(aBank);																						 	
				
                }
				}
			
		}catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return bankList;
	}

    
	/**
	 * Returns the union of the permissions of every role cached for the entity. A null entity or
	 * no cached roles gives an empty set, and on an error the permissions gathered so far are
	 * returned.
	 */
	public static GTPPermissionSet getPermissions(Entity entity) {
    	GTPRole role = null;
    	GTPPermissionSet permissions = new GTPPermissionSet();
    	try {
    		if(entity != null) {
    			
    			List<EntityRole> entityRoleList = FAOApplicationCacheUtils.getEntityRoles(entity.getEntity_id().toString());
    			GTPPermissionSet rolePermissions = null;
    			if(entityRoleList != null){
    				
    				
    				for (EntityRole  entityRole: entityRoleList) {
    					role = GTPSecurity.getRoleInstance();
    					role.setName(entityRole.getRoleName());
    					if(entityRole.getOwnerId() != null){
    						role.setOwnerId(new Integer(entityRole.getOwnerId()));
    					}
    					role.setDescription(entityRole.getRole_description().getValue());
    					role.setDest(entityRole.getRoleDest());
    					role.setType(entityRole.getRoleType());
    					role.setId(entityRole.getRole_id().getValue());
        				rolePermissions = GTPSecurity.getPermissions(role);
        				permissions.add(rolePermissions);	
    				}
    				return permissions;		
 				}
				
    		} 	
    	} catch (GTPException e){ 
			LOG.error("Error while retrieveEntityRoles for the entity : " + entity.getName().getValue(), e);
    	}catch (DataBackendException e) {
    		LOG.error("Error while retrieving permissionsSet for the role " + role.getName(), e);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
		return permissions;
	}
	
	/**
	 * 
	 * @param customerCompanyName  - customer company name
	 * @return - list of banks names.
	 */
	public static List<String> getCustomerBanksInList(String customerCompanyName) {		
		List<String> bankList = new ArrayList<String>();		
		String aBank = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Same query as the RunData variant, but the company name is taken as given, with no
			// group-customer fallback.
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(" SELECT DISTINCT BANK_ABBV_NAME FROM GTP_CUSTOMER_REFERENCE WHERE CUSTOMER_ABBV_NAME = ? ORDER BY BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				aBank = rset.getString(1);
				if(bankList.contains(aBank)){
					continue;
				}
				bankList.add(aBank);
			}
			
		}catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to Get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return bankList;
	}		
	/**
	 * Method to get all entities and associated banks with external banks
	 * 
	 * @param data
	 * @return Map<String, List<String>> of entity abbreviation to the names of its banks
	 */
	public static Map<String, List<String>> getEntityAndCustomerBanksWithExternalBanks(RunData data) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
				
		String customerCompanyName = (data.getParameters().getString("company"));
		try {
			GTPUser user = (GTPUser)data.getUser();
			// Unlike the other bank lookups, only a missing parameter triggers the fallback here;
			// an empty string is bound as it is.
			if (customerCompanyName == null && GTPSecurity.isGroupCustomer(user)) {
				customerCompanyName = user.getCompany_abbv_name();
				
			}
			con = PoolBrokerService.getConnection();
			stmt = con
				.prepareStatement(" SELECT DISTINCT EA.ENTITY_ID, E.ABBV_NAME, A.BANK_ABBV_NAME " 
										+ "FROM GTP_ENTITY_ACCOUNT EA, "
										+ "GTP_ENTITY E, " + "GTP_ENTITY_REFERENCE ER, " 
										+ "GTP_ACCOUNT A, " + "GTP_USER_ACCOUNT UA "
										+ " WHERE EA.ACCOUNT_ID       = A.ACCOUNT_ID "
										+ " AND UA.ACCOUNT_ID = A.ACCOUNT_ID "
										+ " AND UA.ENTITY_ID = E.ENTITY_ID "
										+ " AND EA.ENTITY_ID = E.ENTITY_ID "
										+ " AND ER.CUSTOMER_ID = E.COMPANY_ID " 
										// fetching the entity and Customer associated Banks with External banks
										+ " AND ER.CUSTOMER_ABBV_NAME = ? " 
										+ " AND A.OWNER_TYPE <> ? "										 
										+ " AND UA.USER_ID = ? "
										+ " ORDER BY E.ABBV_NAME, " + " A.BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);
			 
			// account owner type left out of the result
			stmt.setString(2, "09");
			// Limits rows to accounts assigned to the current user.
			stmt.setString(3, user.getIdAsString());
			rset = stmt.executeQuery();
			String anEntity = null;
			String aBank = null;
			List<String> bankList = null;
			while (rset.next()) {
				anEntity = rset.getString(2);
				aBank = rset.getString(3);
				// Rows are grouped by entity abbreviation, not by entity id. The ORDER BY keeps
				// each entity's banks sorted, and an entity whose rows all have blank banks still
				// gets a key with an empty list.
				if(entityBanksMap.containsKey(anEntity)){
					bankList = entityBanksMap.get(anEntity);
				} else{
					bankList = new ArrayList<String>();
				}
				if(StringUtils.isNotBlank(aBank)){
					bankList.add(aBank);
				}				
				entityBanksMap.put(anEntity, bankList);
			}
			
		} catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);

        } catch (Exception e) {
			LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return entityBanksMap;
	}

	/**
	 * Maps each entity of the given customer to the banks on its entity reference rows, with no
	 * user filter and no filtering of blank banks.
	 */
	public static Map<String, List<String>> getEntityAndCustomerBanksByCompanyInMap(
			String customerCompanyName) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
				
		try {
			con = PoolBrokerService.getConnection();
			stmt = con
			.prepareStatement(" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME " +
							  " FROM GTP_ENTITY_REFERENCE ER, GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID " +
							  "AND ER.CUSTOMER_ID=E.COMPANY_ID " +
							  "AND ER.CUSTOMER_ABBV_NAME= ? " +							  
							  "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ");
			stmt.setString(1, customerCompanyName);			
			rset = stmt.executeQuery();
			String anEntity = null;
			String aBank = null;
			List<String> bankList = null;
			while (rset.next()) {
				anEntity = rset.getString(2);
				aBank = rset.getString(3);
				if(entityBanksMap.containsKey(anEntity)){
					bankList = entityBanksMap.get(anEntity);
				} else{
					bankList = new ArrayList<String>();
				}
				// Null bank names are added as they come.
				bankList.add(aBank);					 
				entityBanksMap.put(anEntity, bankList);
			}
			
		} catch (SQLException sqlE) {
			LOG.error("Error occured while executing the query: ", sqlE);
		
		} catch (Exception e) {
			LOG.error("Unable to get Entity and Customer associated Banks", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return entityBanksMap;
}

	public static boolean hasPermission(Entity entity, String permission) {
    	
		GTPRole role = null;
		boolean returnValue = false;
		try {
			// "no_permission" is granted without looking at roles, even for an empty entity.
			if ("no_permission".equals(permission)) {
				returnValue = true;
			} else {
			    if(!entity.isEmpty()) {
					GTPRoleSet roles = GTPSecurity.retrieveEntityRoles(entity);
					GTPPermissionSet rolePermissions = null;
					GTPPermissionSet permissions = new GTPPermissionSet();
			    	Iterator rolesIterator = roles.elements();
					while (rolesIterator.hasNext()) {
						role = (GTPRole) rolesIterator.next();
						rolePermissions = GTPSecurity.getPermissions(role);
						permissions.add(rolePermissions);
					}
        		
					// Permission sets of all roles are merged first, so it is enough for any one
					// role to grant the permission.
					if (permissions.contains(permission)) {
					    returnValue = true;
					}
	    	
				}
			}
		} catch (GTPException e){ 
			LOG.error("Error while retrieveEntityRoles for the entity : " + entity.getName().getValue(), e);
    	}catch (DataBackendException e) {
    		LOG.error("Error while retrieving permissionsSet for the role " + role.getName(), e);
		} catch (Exception e) {
			// Any failure is logged and reported as false.
			LOG.error(e.getMessage(), e);
		}
    	
		return returnValue;
	}

    /**
     * Check company product permission.
     * @param company
     * @param productCode
     * @param subProductCode
     * @return
     */
    public static boolean hasCompanyProductPermission(GTPCompany company, String productCode, String subProductCode) {
        // The customer flag is passed to getProductPermission together with the product and
        // sub-product codes.
        boolean isCustomer = DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType());
        try {
            return GTPSecurity.getACL(company).hasPermission(getProductPermission(productCode, subProductCode, isCustomer));
        } catch (GTPException gtpException) {
            LOG.error("GTP SEcurity Check, unable to check company product permission. Company :" + company.getAbbv_name() + ", product code : " + productCode + "Return false." , gtpException);
        }
        // An ACL lookup failure is logged and treated as no permission.
        return false;
    }

    /**
     * Indicates whether re-authentication is enabled by the authentication service;
     * when re-authentication of the last authorizer is enabled, only for an authorizing action.
     * @return TRUE if re-authentication applies, FALSE otherwise;
     */
    public static boolean isReauthenticationEnabled(boolean authorized) {
        // With last-authorizer re-authentication on, only authorizing calls follow the service
        // flag and all others get false; with it off, the service flag applies to every call.
        if (DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED) {
            return authorized ? getAuthenticationService().isEnabled() : false;
        } else {
            return getAuthenticationService().isEnabled();
        }
    }	
	
	/**
	 * Returns the account id only when the account is linked to the given company. It returns null
	 * when there is no row and throws when there is more than one.
	 */
	public static String retrieve(String featuresId, int companyId) throws Exception {
		Connection con = null;	
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String accountId = null;
		
		try
		{
			int count = 0;
			con = PoolBrokerService.getConnection();	
			stmt = con.prepareStatement(" SELECT A.ACCOUNT_ID " +
					                    "FROM GTP_ACCOUNT A " +
					                    "JOIN GTP_CUSTOMER_ACCOUNT CA ON CA.ACCOUNT_ID = A.ACCOUNT_ID " +
					                    "JOIN GTP_COMPANY C ON CA.CUSTOMER_ID = C.COMPANY_ID " +
					                    "WHERE A.ACCOUNT_ID = ? AND C.COMPANY_ID = ? ");
			stmt.setString(1,featuresId);
			stmt.setInt(2,companyId);
			rs = stmt.executeQuery();
			while(rs.next()) {
				accountId = rs.getString(1);
			 count++;
			}
			// Closing again in the finally block is harmless, because JDBC makes close on a closed
			// ResultSet a no-op.
			rs.close();
			
			if(count > 1){
				throw new GTPException(null,"Account " + Obfuscation.obfuscate(featuresId) + " is not unique.");
			}else if (count == 1){
				return accountId;
			} else {
				return null;
			}
		} catch(Exception e) {
			throw e;
		} finally {
			Utils.closeResources(con, stmt, rs);
		}
		
		
	
	}
	
	/**
	 * Checks whether the user record is flagged as deleted.
	 * @param userId
	 * @return
	 * @throws GTPException
	 */
	public static boolean isUserDeleted(String userId) throws GTPException {
		LOG.info("Checking whether the status is deleted or not for the user " + userId + ". isUserDeleted method calling - start.");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean returnValue = false;		
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(" SELECT ACTV_FLAG FROM GTP_USER WHERE USER_ID = ? ");
			stmt.setString(1,userId);
			rset = stmt.executeQuery();
			// An unknown user id gives false rather than an error.
			if(rset.next()){
				String activeFlag = rset.getString("ACTV_FLAG");
				// Case is ignored, so "d" also counts as deleted.
				if(activeFlag.equalsIgnoreCase("D")){
					returnValue = true;
				}
			}
		} catch (SQLException e) {
			// Every failure is wrapped in GTPException, unlike the bank lookups, which only log.
			throw new GTPException(e);
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		return returnValue;
    }


    /**
     * Method validateParameterDocumentData.
     *
     * Gets parameter XML in string and uses document builder factory to parse the xml and index the required data
     * values for validation
     *
     * @param data
     * @param paramTnxData
     *
     * @throws GTPException
     */
    private static final boolean validateParameterDocumentData(RunData data, String paramTnxData) throws GTPException {
        boolean returnValue = true;
        try {
            if (!StringUtils.isNumeric(paramTnxData)) {
                final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // reject DOCTYPE declarations so no external entities are resolved
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                final Document document = docBuilder.parse(new InputSource(new StringReader(paramTnxData)));
                if (docElemNodeNameIndex.get(document.getDocumentElement().getNodeName()) != null) {
                    final int docEleNodeIndex = docElemNodeNameIndex.get(document.getDocumentElement().getNodeName())
                            .intValue();
                    final String docElemNodeName = docElemNodeNameByIndex.get(docEleNodeIndex);
                    if (StringUtils.isNotBlank(docElemNodeName)) {
                        switch (docEleNodeIndex) {
                        case 0:
                        case 1:
                        case 2:
                            returnValue = validateParameterForProfiles(data, document, docElemNodeName);
                            break;
                        case 3:
                            returnValue = validateParameterForParamMaintenance(data, document, docElemNodeName);
                            break;
                        default:
                            returnValue = true;
                            break;
                        }
                    }
                }
            }
        } catch (final ParserConfigurationException pce) {
            LOG.error("Error occured", pce);
            returnValue = false;
        } catch (final SAXException saxe) {
            LOG.error("Error occured", saxe);
            returnValue = false;
        } catch (final IOException ioe) {
            LOG.error("Error occured", ioe);
            returnValue = false;
        }
        // default fallback return
        return returnValue;
    }

    /**
     * Method validateParameterForProfiles.
     *
     * Validates the company id or owner id sent in the profile XML against the company of the logged in user,
     * depending on the company type of the user.
     *
     * @param data
     * @param document
     * @param docElemNodeName
     *
     * @return true if the id sent in the XML matches the logged in user's company, else false
     *
     * @throws GTPException
     */
    private static final boolean validateParameterForProfiles(RunData data, Document document, String docElemNodeName)
            throws GTPException {
        boolean returnValue = true;
        String companyIDFromUI = Utils.extractXmlTagValueFromXPath(document, "//company_id");
        final String ownerIDFromUI = Utils.extractXmlTagValueFromXPath(document, "//owner_id");

        if (data.getUser() != null && (StringUtils.isNotBlank(companyIDFromUI) || StringUtils.isNotBlank(ownerIDFromUI))) {
            final GTPUser currentUser = (GTPUser) data.getUser();
            final String currentUserCompType = currentUser.getCompanyType();
            final int currentUserCompanyID = currentUser.getCompanyId();

            if ("03".equals(currentUserCompType)) {
                // Obtaining Company ID from user information
                companyIDFromUI = Utils.extractXmlTagValueFromXPath(document, new StringBuilder(docElemNodeName)
                        .append("/static_user_info/").append("company_id").toString());

                if (StringUtils.isBlank(companyIDFromUI)) {
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/")
                                    .append("company_id").toString());
                }
                if (StringUtils.isNumeric(companyIDFromUI)) {
                    returnValue = StringUtils.equals(companyIDFromUI, String.valueOf(currentUserCompanyID));
                }
            } else if ("01".equals(currentUserCompType)) {
                if (StringUtils.isNotBlank(ownerIDFromUI)) {
                    // Owner ID must be the user's company
                    // Obtaining Owner ID from company information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_company_info/")
                                    .append("owner_id").toString());

                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equalsIgnoreCase(companyIDFromUI,
                                String.valueOf(currentUserCompanyID));
                    }
                } else if (data.getParameters().containsKey("company")) {
                    // The owner of the selected company must be the user's company
                    // Obtaining Company ID from user information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_user_info/").append("company_id")
                                    .toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = GTPSecurity.getCompany(Integer.valueOf(companyIDFromUI).intValue()).getOwner_id().intValue() == currentUserCompanyID;
                    }
                } else {
                    // Company ID must be the user's company
                    // Obtaining Company ID from user information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_user_info/").append("company_id")
                                    .toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equals(companyIDFromUI, String.valueOf(currentUserCompanyID));
                    }
                }
            } else if ("02".equals(currentUserCompType)) {
                if (StringUtils.isNotBlank(ownerIDFromUI)) {
                    // Owner ID must be the user's company
                    // Obtaining Owner ID from XML
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/")
                                    .append("owner_id").toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/static_company_info/")
                                        .append("owner_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equalsIgnoreCase(companyIDFromUI,
                                String.valueOf(currentUserCompanyID));
                    }

                } else if (data.getParameters().containsKey("company")) {
                    // The owner of the selected company must be the user's company
                    // Obtaining Company ID from XML
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/")
                                    .append("company_id").toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/static_user_info/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = GTPSecurity.getCompany(Integer.valueOf(companyIDFromUI).intValue()).getOwner_id().intValue() == currentUserCompanyID;
                    }
                } else {
                    // Company ID must be the user's company
                    // Obtaining Company ID from user information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_user_info/").append("company_id")
                                    .toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equals(companyIDFromUI, String.valueOf(currentUserCompanyID));
                    }
                }
            }
        }
        // default fallback
        return returnValue;
    }

    /**
     * Method validateParameterForParamMaintenance.
     *
     * @param data
     * @param document
     * @param docElemNodeName
     *
     * @return true if Company Abbr Name matches with Company Abbr Name of logged in user else false
     *
     * @throws GTPException
     */
    private static final boolean validateParameterForParamMaintenance(RunData data, Document document,
            String docElemNodeName) throws GTPException {
        boolean returnValue = true;

        final String paramOption = data.getParameters().getString("option");
        // The method validates the logged in user's company abbreviated name against the Company Abbreviated name sent
        // in the XML for GENERIC_PARAMETER_MAINTENANCE
        if ("GENERIC_PARAMETER_MAINTENANCE".equals(paramOption) && StringUtils.isNotBlank(Utils.extractXmlTagValueFromXPath(document,
                new StringBuilder(docElemNodeName).append("/")
                        .append("KEY_1".toLowerCase()).toString()))) {
            final String companyAbbvName = Utils.extractXmlTagValueFromXPath(document,
                    new StringBuilder(docElemNodeName).append("/")
                            .append("KEY_1".toLowerCase()).toString());
            final GTPUser user = (GTPUser) data.getUser();
            final GTPCompany userCompany = Utils.retrieveCompanyData(user.getCompanyId());

            returnValue = userCompany.getAbbv_name().equals(companyAbbvName);
        }
        return returnValue;
    }

    /**
     * Method getEntityAbbvName.
     *
     * This method returns the entity abbreviated name from given entity id
     *
     * @param entityId
     *
     * @return String
     *
     * @throws GTPException
     */

    public static String getEntityAbbvName(String entityId) throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String abbv_name = "";
        final StringBuilder script = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();

            script.append(" SELECT abbv_name FROM GTP_ENTITY WHERE entity_id = ? ");
            stmt = con.prepareStatement(script.toString());
            stmt.setString(1, entityId);
            rset = stmt.executeQuery();
            if (rset.next()) {
                abbv_name = rset.getString("abbv_name");
            }
        } catch (final SQLException sqlE) {
            throw new GTPException(null, "Error occured while executing the query:", sqlE);
        } catch (final Exception e) {
            throw new GTPException(null, "Unable to Get Entity name for the given entity id", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return abbv_name;
    }

    /**
     * Method getBankEntityReferenceMapping.
     *
     * This method returns the mapping between entity abbreviated name, bank abbreviated name and reference
     * from tables GTP_CUSTOMER_REFERENCE and GTP_ENTITY_REFERENCE for a given customer abbreviated name
     *
     * @param companyName
     *
     * @return map of entity abbreviated name to a map of bank abbreviated name to references
     *
     * @throws GTPException
     */
    public static Map<String, HashMap<String, List<String>>> getBankEntityReferenceMapping(String companyName)
            throws GTPException {
        final Map<String, HashMap<String, List<String>>> map = new HashMap<String, HashMap<String, List<String>>>();
        Connection con = null;

        PreparedStatement stmt = null;
        ResultSet rset = null;
        final StringBuilder script = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();
            script.append("select CR.REFERENCE,  CR.CUSTOMER_ABBV_NAME, CR.BANK_ABBV_NAME, ");
            script.append("ER.reference,ER.DESCRIPTION, ER.ENTITY_ID, E.abbv_name ");
            script.append("from GTP_CUSTOMER_REFERENCE CR, GTP_ENTITY_REFERENCE ER, GTP_ENTITY E  ");
            script.append("where ER.REFERENCE=CR.reference and E.ENTITY_ID = ER.ENTITY_ID  and CR.CUSTOMER_ABBV_NAME = ? ");
            stmt = con.prepareStatement(script.toString());
            stmt.setString(1, companyName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                HashMap<String, List<String>> bankRefMap = new HashMap<String, List<String>>();
                List<String> list = new ArrayList<String>();
                if (!map.isEmpty() && map.containsKey(rset.getString("abbv_name"))) {
                    bankRefMap = map.get(rset.getString("abbv_name"));

                    if (bankRefMap.containsKey(rset.getString("bank_abbv_name"))) {
                        list = bankRefMap.get(rset.getString("bank_abbv_name"));
                        list.add(rset.getString("reference"));

                    } else {
                        list.add(rset.getString("reference"));
                        bankRefMap.put(rset.getString("bank_abbv_name"), list);
                    }
                    map.put(rset.getString("abbv_name"), bankRefMap);
                } else {
                    list.add(rset.getString("reference"));
                    bankRefMap.put(rset.getString("bank_abbv_name"), list);
                    map.put(rset.getString("abbv_name"), bankRefMap);
                }
            }
        } catch (final SQLException sqlE) {
            throw new GTPException(null, "Error occured while executing the query:", sqlE);
        } catch (final Exception e) {
            throw new GTPException(null, "Unable to Get Entity name for the given entity id", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return map;
    }

    /**
     * Method isAttachmentAccesible.
     *
     * This method checks if user is authorized to view the attachment or not
     *
     * @param companyId
     * @param user
     * @param reference
     * @param isAttachmentAvailable
     * @param mainBankAbbvName
     *
     * @return boolean
     *
     * @throws GTPException
     */
    public static boolean isAttachmentAccesible(IdField companyId, GTPUser user, String reference,
            boolean isAttachmentAvailable, String mainBankAbbvName) throws GTPException {
        final Integer userCompanyId = user.getCompanyId();
        Integer ownerId = null;
        GTPCompany userCompany = null;
        GTPCompany customerCompany = null;
        boolean isRefIdExist = false;
        // check if attachments ref_id is present in the transaction table of its product
        isRefIdExist = isRefIdExistsInDB(reference);
        boolean result = true;
        if (isRefIdExist) {
            // check if the attachment belongs to the user's company

            if (companyId != null && companyId.getValue() != null) {
                customerCompany = GTPSecurity.getCompany(companyId.getValue().intValue());
                userCompany = GTPSecurity.getCompany(user.getCompany());
                if (userCompany != null) {
                    ownerId = userCompany.getOwner_id();
                }
            }
            if (GTPSecurity.isCustomer(user) && (companyId != null) && (companyId.getValue() != null)
                    && userCompanyId.intValue() != 0 && !companyId.getValue().equals(userCompanyId)) {

                result = false;
            }

            if (GTPSecurity.isCustomer(user) && (companyId != null) && (companyId.getValue() != null)
                    && (ownerId != null) && companyId.getValue().equals(ownerId)) {
                if (isAttachmentAvailable) {
                    result = true;
                }
            }
            if (GTPSecurity.isBank(user)) {
                CompanySet companyset = null;
                Integer customerId = null;
                if (customerCompany != null) {
                    customerId = customerCompany.getIdAsInteger();
                }
                if (customerId != null) {
                    companyset = GTPSecurity.getRelations(userCompany, customerId);
                }

                if ((customerCompany != null) && (companyset != null) && !companyset.contains(customerCompany)
                        && customerId != null && !customerId.equals(userCompanyId)
                        && mainBankAbbvName != null && user.getCompany_abbv_name() != null && !mainBankAbbvName.equals(user.getCompany_abbv_name())) {

                    // neither he is part of that customer nor he is main bank to which ref id belong
                    result = false;

                } else if (customerId != null && customerId.equals(userCompanyId)) {
                    // He is part of that customer.
                    result = true;
                }
            }

        } else {
            // ref_id is not in the transaction table: the attachment must belong to the user's company
            if (companyId != null && companyId.getValue() != null && userCompanyId.intValue() != 0
                    && !companyId.getValue().equals(userCompanyId)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Method isRefIdExistsInDB.
     *
     * This method checks if ref_id is present or not in the transaction table of the product given by its first two
     * characters
     *
     * @param refId
     *
     * @return boolean
     *
     * @throws GTPException
     */
    public static boolean isRefIdExistsInDB(String refId) throws GTPException {
        final String prodCode = refId.substring(0, 2);
        final String tableName = ProductFactory.getTransactionTableName(prodCode);
        String script = "";
        if (tableName == null) {
            return false;
        }
        script = "select count(*) from " + tableName + " where ref_id = ?";

        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection connection = null;

        try {
            connection = PoolBrokerService.getConnection();
            stmt = connection.prepareStatement(script.toString());
            stmt.setString(1, refId);
            rset = stmt.executeQuery();

            if (rset.next() && rset.getInt(1) > 0) {
                return true;
            }

        } catch (final Exception e) {
            throw new GTPException(null, e.getMessage());
        } finally {
            Utils.closeResources(connection, stmt, rset);
        }
        return false;
    }

    /**
     * function to check beneficiary permissions for various source types.
     *
     * @param data
     * @param uploadType
     * @param isCustomer
     * @param perm
     *
     * @return true if the user's company has the permission
     */
    public static boolean hasBeneficiaryPermission(RunData data, String uploadType, boolean isCustomer, String perm) {
        LOG.debug("Inside hasBeneficiaryPermission method");

        boolean hasPermission = false;

        // permission was passed, check that permission
        if (hasCompanyPermission(data, perm)) {
            hasPermission = true;
        } else {

            if ("DD".equals(uploadType)) {
                if (hasCompanyPermission(data,
                        getProductPermission("FT", "PICO", isCustomer))
                        || hasCompanyPermission(data, getProductPermission("FT",
                                "PIDD", isCustomer))) {
                    hasPermission = true;
                }
            } else if ("TRSRY".equals(uploadType)) {
                if (hasCompanyPermission(data, getProductPermission("FX", null, isCustomer))) {
                    hasPermission = true;
                }
            }
        }

        LOG.debug("Leaving hasBeneficiaryPermission method");

        return hasPermission;
    }

    /**
     * function to check is document available in static or not for pdf viewing.
     *
     * @param paramIdBank
     * @param paramIdCustomer
     * @param companyId
     * @param docId
     * @param compAbbvName
     * @param userEntities
     * @return
     * @throws GTPException
     */
    public static boolean isStaticDocumentAccesible(String paramIdBank, String paramIdCustomer, String companyId,
            String docId, String compAbbvName, List<Entity> userEntities) throws GTPException {
        LOG.info("Static document validation...");
        boolean isAccesible = false;
        boolean isEntityFound = false;
        String documentId = "";
        String sblcText = "";
        String standard = "";
        final ParameterKey pKeyBank = new ParameterKey();
        pKeyBank.setBrch_code("00001");
        pKeyBank.setParm_id(paramIdBank);
        pKeyBank.setCompany_id(companyId);
        final List<ParameterData> pDataListBank = ParameterData.retrieveAllParameterSet(pKeyBank);
        final Iterator iteBank = pDataListBank.iterator();
        while (iteBank.hasNext()) {
            final ParameterData pDataBank = (ParameterData) iteBank.next();
            documentId = pDataBank.getData("DATA_9"); // DATA_9 stores the attachment id
            sblcText = pDataBank.getKeys().getKey("KEY_1"); // Key_1 stores the sblc text
            standard = pDataBank.getData("DATA_4");
            if (StringUtils.isNotEmpty(documentId) && StringUtils.isNotEmpty(docId) && documentId.equals(docId)) {
                LOG.info("Attachment is accesible");
                // user can view the pdf
                isAccesible = true;
                // break loop
                break;
            }
        }
        if (StringUtils.isNotEmpty(standard) && "N".equals(standard)) {

            if (isAccesible && paramIdCustomer != null && compAbbvName != null) {
                final ParameterKey pKeyCustomer = new ParameterKey();
                pKeyCustomer.setBrch_code("00001");
                pKeyCustomer.setParm_id(paramIdCustomer);
                pKeyCustomer.setCompany_id(companyId);
                final List<ParameterData> pDataListCustomer = ParameterData.retrieveAllParameterSet(pKeyCustomer);
                final Iterator iteCustomer = pDataListCustomer.iterator();
                while (iteCustomer.hasNext()) {
                    final ParameterData pDataCustomer = (ParameterData) iteCustomer.next();
                    final String sblcText2 = pDataCustomer.getKeys().getKey("KEY_1");
                    final String companyAbbvName = pDataCustomer.getKeys().getKey("KEY_2");
                    final String entityAbbvName = pDataCustomer.getKeys().getKey("KEY_3");
                    String entAbbvName = null;
                    // user has some entities and customer has entity based Parameters
                    if (userEntities != null && userEntities.size() > 0 && StringUtils.isNotEmpty(entityAbbvName)
                            && !"**".equals(entityAbbvName) && !"*".equals(entityAbbvName)) {
                        // check user entity exists for pdf parameters
                        final Iterator<Entity> itr = userEntities.iterator();
                        while (itr.hasNext()) {
                            final Entity entity = itr.next();
                            entAbbvName = entity.getAbbv_name().getValue();
                            if (StringUtils.isNotEmpty(sblcText2) && sblcText2.equals(sblcText)
                                    && compAbbvName.equals(companyAbbvName) && entAbbvName.equals(entityAbbvName)) {
                                LOG.info("Attachment is accesible");
                                // user can view the pdf
                                isAccesible = true;
                                // set Entity Found to true
                                isEntityFound = true;
                                // break loop
                                break;
                            }
                            isAccesible = false;
                        }
                    } else if ("*".equals(entityAbbvName)) {
                        entAbbvName = "*";
                        // pdf parameters are set to *
                        if (StringUtils.isNotEmpty(sblcText2) && sblcText2.equals(sblcText)
                                && compAbbvName.equals(companyAbbvName) && entAbbvName.equals(entityAbbvName)) {
                            LOG.info("Attachment is accesible");
                            // user can view the pdf
                            isAccesible = true;
                        } else {
                            isAccesible = false;
                        }
                    } else {
                        entAbbvName = "**";
                        // pdf parameters must be set to **
                        if (StringUtils.isNotEmpty(sblcText2) && sblcText2.equals(sblcText)
                                && compAbbvName.equals(companyAbbvName) && entAbbvName.equals(entityAbbvName)) {
                            LOG.info("Attachment is accesible");
                            // user can view the pdf
                            isAccesible = true;
                        } else {
                            isAccesible = false;
                        }
                    }
                    if (isEntityFound || isAccesible) {
                        // matching pdf parameter found
                        break;
                    }
                }
                // check attachment accessibility
                if (isAccesible) {
                    isAccesible = true;
                }
            }
        }
        return isAccesible;
    }

    /**
     * Sanitizes the request of an Ajax action and all its parameters: the request must be
     * present, and its parameters must pass {@link #sanitizeParameters(RunData)}.
     *
     * @param data the current request
     * @return true when the request and its parameters are sane
     * @throws GTPException if a parameter cannot be checked
     */
    public static boolean sanitizeRequestAndParameters(final RunData data) throws GTPException {
        if (data == null || data.getRequest() == null) {
            LOG.warn("Security : request without an HTTP request");
            return false;
        }
        return sanitizeParameters(data);
    }

    /**
     * Access control by permission without the global role check: the permission on the entity
     * of the request (entity_abbv_name_from_entity) when it names one, else on any of the user's
     * entities or globally, as {@link #hasPermission(RunData, String)}.
     *
     * @param data the current request of the user
     * @param permission the permission to check
     * @param companyId the id of the company of the entity
     * @return true if the user has the permission
     */
    public static boolean isHavingPermission(RunData data, String permission, String companyId) {
        String entityName = data.getParameters().getString("entity_abbv_name_from_entity");
        return StringUtils.isNotEmpty(entityName) ? hasPermission(data, permission, entityName, companyId)
            : hasPermission(data, permission);
    }

    /**
     * Access control by permission for an entity, where the user's global role is enough too:
     * the user has the permission on the entity or globally.
     *
     * @param data the current request of the user
     * @param permission the permission to check
     * @param entityName the abbreviated name of the entity, may be empty
     * @param companyId the id of the company of the entity
     * @return true if the user has the permission on the entity or globally
     */
    public static boolean hasEntityOrUserPermission(RunData data, String permission, String entityName,
            String companyId) {
        if (hasPermission(data, permission, entityName, companyId)) {
            return true;
        }
        return ((GTPRunData) data).getUserAcl().hasPermission(permission, "global");
    }
}
