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

	private static List<String> customScreens = null;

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
	private static Map<String, String> dbCache = new HashMap<String, String>();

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

}
