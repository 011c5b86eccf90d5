/*
 * Holds one master payee transaction record and its set of reference-field transaction records,
 * and moves them between XML, the database and the validation services. The XML constructor parses
 * input into a map of bulk objects that fillFileWith merges into the held state.
 * retrieveFileFromDB loads the header first and then its references. save writes the header and
 * then each reference, and toXML wraps both in one record element. The remaining public methods
 * are JDBC helpers, each taking and releasing its own pooled connection: they count, delete,
 * inactivate, update and list payee rows. retrieveMasterPayeeFileFromTnxFile copies the held
 * transaction state into a MasterPayeeFile.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.payee.validation.MasterPayeeValidationService;
import com.oblatro.portal.common.payee.validation.NCMasterPayeeValidationServiceImpl;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class MasterPayeeFileTnx extends File implements BulkObjectHolder 
{
	/**
	 * Counts master payees matching payee type, payee code and a given service code.
	 */
	private static final String SQL_COUNT_MASTER_PAYEE_BY_SERVICE_CODE = " select count(mp.MASTER_PAYEE_ID) from GTP_MASTER_PAYEE mp where mp.PAYEE_TYPE=? and mp.PAYEE_CODE=? and mp.SERVICE_CODE=?";

	/**
	 * Used when no service code is given; a separate IS NULL query is needed because "SERVICE_CODE
	 * = ?" bound to null matches no rows.
	 */
	private static final String SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE = " select count(mp.MASTER_PAYEE_ID) from GTP_MASTER_PAYEE mp where mp.PAYEE_TYPE=? and mp.PAYEE_CODE=? and mp.SERVICE_CODE IS NULL";

	/**
	 * Counts rows in the transaction table matching type, code and service code, limited to the
	 * three transaction statuses listed.
	 */
	private static final String SQL_COUNT_TNX_PAYEE_BY_SERVICE_CODE = " select count(mp.MASTER_PAYEE_ID) from GTP_MASTER_PAYEE_TNX mp where mp.PAYEE_TYPE=? and mp.PAYEE_CODE=? and mp.SERVICE_CODE=? and mp.TNX_STAT_CODE in ('01','02','54')";

	/**
	 * Transaction-table counterpart of the null-service-code count, with the same status limit.
	 */
	private static final String SQL_COUNT_TNX_PAYEE_BY_PAYEE_TYPE_CODE = " select count(mp.MASTER_PAYEE_ID) from GTP_MASTER_PAYEE_TNX mp where mp.PAYEE_TYPE=? and mp.PAYEE_CODE=? and mp.SERVICE_CODE IS NULL and mp.TNX_STAT_CODE in ('01','02','54')";

	/**
	 * Counts customer payee registrations with status 'A' that point at the given master payee.
	 */
	private static final String SQL_REGISTRATION_MADE_BY_PAYEE_ID = "select count(cp.MASTER_PAYEE_ID) from  GTP_CUSTOMER_PAYEE cp where cp.status='A' and  cp.master_payee_id= ? ";

	/**
	 * Ten placeholders, bound in this order by updateCustomerPayeeCommonDetails; the master payee
	 * id is the tenth and selects every customer payee row linked to it.
	 */
	private static final String SQL_UPDATE_CUSTOMER_PAYEE_BY_MASTER_PAYEE_ID = "update   GTP_CUSTOMER_PAYEE set PAYEE_CODE = ? ,PAYEE_NAME=? , LOCAL_PAYEE_NAME = ?, PAYEE_CATEGORY = ?, CUR_CODE = ? , LIMIT_AMT = ?  , END_DATE= ? , SAMP_BILL_PATH = ? ,ADDITIONAL_INFO = ?   where master_payee_id= ? ";

	/**
	 * Master rows that have no transaction row in the three bound statuses. Placeholders are the
	 * category lookup key_2 (bound to the user's bank abbreviation), the company id, then three
	 * status codes. Category text comes from parameter table P304 through an outer join.
	 */
	private static final String SELECT_MASTER_PAYEE_SEARCH_ACK = "select distinct gmp.bank_abbv_name,gmp.master_payee_id,gmp.payee_code,gmp.payee_name,p_cat.data_1, gmp.description,gmp.end_date,gmp.creation_date from GTP_MASTER_PAYEE gmp left outer join GTP_PARAM_DATA p_cat on gmp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' and p_cat.key_2 = ? where gmp.company_id = ? and gmp.master_payee_id not in (select gmp_tnx.master_payee_id from GTP_MASTER_PAYEE_TNX gmp_tnx where gmp_tnx.tnx_stat_code in (?, ?,?))";

	/**
	 * Transaction columns spliced into the pending-record query; retrieveAll reads them by
	 * position, so their order matters.
	 */
	private static final String SQL_TRANSACTION_COLUMNS = "gmp_tnx.tnx_id, gmp_tnx.tnx_type_code, gmp_tnx.tnx_stat_code, gmp_tnx.maker_id, gmp_tnx.checker_id, gmp_tnx.maker_dttm, gmp_tnx.checker_dttm, gmp_tnx.local_payee_name";

	private static final String SQL_TRANSACTION_COLUMNS_MASTER = "gmp.tnx_id, gmp.tnx_type_code, gmp.tnx_stat_code, gmp.maker_id, gmp.checker_id, gmp.maker_dttm, gmp.checker_dttm, maker_user.login_id, gmp.local_payee_name";

	/**
	 * Transaction rows in the bound statuses, with the maker's login joined from GTP_USER. Result
	 * columns are 1-8 as in the acknowledged query, 9 payee_category, 10-16 the transaction
	 * columns, 17 the maker login and 18 the local name. The trailing "where 1=1" lets filter
	 * conditions be appended as " and ...".
	 */
	private static final String SELECT_MASTER_PAYEE_SEARCH_NOT_ACK = "select  gmp.bank_abbv_name,gmp.master_payee_id,gmp.payee_code,gmp.payee_name,gmp.data_1, gmp.description,gmp.end_date,gmp.creation_date,gmp.payee_category,gmp.tnx_id, gmp.tnx_type_code, gmp.tnx_stat_code, gmp.maker_id, gmp.checker_id, gmp.maker_dttm, gmp.checker_dttm, maker_user.login_id, gmp.local_payee_name from (select gmp_tnx.master_payee_id,gmp_tnx.bank_abbv_name,gmp_tnx.payee_code,gmp_tnx.payee_name,p_cat.data_1, gmp_tnx.description,gmp_tnx.end_date,gmp_tnx.creation_date, gmp_tnx.payee_type, gmp_tnx.payee_category,"
			+ SQL_TRANSACTION_COLUMNS
			+ " from "
			+ " GTP_MASTER_PAYEE_TNX gmp_tnx left outer join GTP_PARAM_DATA p_cat on gmp_tnx.payee_category = p_cat.key_1 and p_cat.parm_id='P304' and p_cat.key_2 = ? "
			+ " where gmp_tnx.company_id = ? and gmp_tnx.tnx_stat_code in (?, ?,?)) gmp left join GTP_USER maker_user on gmp.maker_id = maker_user.user_id where 1=1";

	/**
	 * Removes every transaction row for a master payee, whatever its transaction id.
	 */
	private static final String SQL_DELETE_MASTER_PAYEE_BY_PAYEE_ID = "delete from GTP_MASTER_PAYEE_TNX "
			+ "where master_payee_id = ? ";
	private static final String SQL_DELETE_MASTER_PAYEE_OBJECTDATA_TNX_BY_PAYEE_ID = "delete from GTP_MAS_PAYEE_OBJECTDATA_TNX "
			+ "where master_payee_id = ? ";

	/**
	 * Ref ids for one payee and transaction, ordered by reference_seq; getMasterPayeeRef loads
	 * each id in full.
	 */
	private static final String SQL_SELECT_GTP_MASTER_PAYEE_REF_LIST = "select mpf.reference_id,mpf.tnx_id from GTP_MASTER_PAYEE_REF_TNX mpf where mpf.master_payee_id=? and mpf.tnx_id=? order by mpf.reference_seq asc ";

	private static final String SQL_DELETE_MASTER_PAYEE_REFBY_PAYEE_ID = "delete from GTP_MASTER_PAYEE_REF_TNX "
			+ "where master_payee_id=? ";

	/**
	 * Marks every customer payee row linked to the master payee with status 'I'.
	 */
	private static final String SQL_INACTIVATE_CUSTOMER_PAYEE_BY_PAYEE_ID = "update GTP_CUSTOMER_PAYEE set status='I' where master_payee_id= ? ";

	/**
	 * Prefix that ends inside an open "in (" list; selectServiceMasterPayee completes it with one
	 * placeholder per bank.
	 */
	private String SQL_SERVICE_PAYEE = "SELECT MASTER_PAYEE_ID FROM GTP_MASTER_PAYEE mp WHERE mp.PAYEE_CATEGORY IN ( select KEY_1 from GTP_PARAM_DATA where  parm_id= 'P304' and brch_code= '00001' and DATA_2='N'  )and mp.BANK_ABBV_NAME in ( ";
	
	
	/**
	 * Filled by retrieveAll with one MasterPayeeTnx per result row; the getter hands out this same
	 * list.
	 */
	private final List masterPayeeTnxList = new ArrayList();

	/**
	 * Final, so incoming data is merged into this instance through completeWith rather than
	 * replacing it.
	 */
	private final MasterPayeeTnx masterPayeeTnx = new MasterPayeeTnx();

	/**
	 * A TreeSet, so iteration and XML output follow MasterPayeeRefTnx ordering, and refs that
	 * compare equal collapse into one entry.
	 */
	private Set<MasterPayeeRefTnx> masterPayeeReferenceList = new TreeSet<MasterPayeeRefTnx>();

	public MasterPayeeFileTnx()
	{}

	/**
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public MasterPayeeFileTnx(final String xmlString, final String language)
			throws GTPException
	{
		this();

		Map bulkObjects = null;
		try
		{
			// Parses the XML through the master payee save stylesheet into a map keyed by class
			// name; an IOException from the resource is rethrown wrapped in GTPException.
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_MASTER_PAYEE_SAVE_MC_URL),
							language);
		}
		catch (final IOException ioe)
		{
			throw new GTPException(ioe);
		}

		// Copies the parsed header and references into this instance.
		fillFileWith(bulkObjects);
	}

	/**
	 * Visitor dispatch and delete are deliberately empty overrides for this type.
	 */
	@Override
	public void accept(final FileVisitor visitor)
	{}

	@Override
	public void delete() throws GTPException
	{}
	
	/**
	 * @param masterPayeeId
	 * @throws GTPException
	 */
	public void deleteMasterPayeeByMasterPayeeId(final int masterPayeeId) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		final StringBuilder query = new StringBuilder();

		try 
		{
			// Both deletes run on one pooled connection; object-data rows for the payee are
			// removed before the payee's transaction rows.
			con = PoolBrokerService.getConnection();
			
			pstmt = con.prepareStatement(MasterPayeeFileTnx.SQL_DELETE_MASTER_PAYEE_OBJECTDATA_TNX_BY_PAYEE_ID);
			pstmt.setInt(1, masterPayeeId);
			pstmt.executeUpdate();
			// Closes the first statement before the variable is reused, so only the second
			// statement is left for the finally block.
			pstmt.close();
			
			pstmt = con.prepareStatement(MasterPayeeFileTnx.SQL_DELETE_MASTER_PAYEE_BY_PAYEE_ID);
			pstmt.setInt(1, masterPayeeId);
			pstmt.executeUpdate();
			

		}
		catch (final Exception e)
		{
			// Any failure, including getting the connection, surfaces as a GTPException carrying
			// the cause.
			throw new GTPException(null, "Error deleting data from Master payee table", e);

		}
		finally
		{
			try
			{
				if (pstmt != null)
				{
					try
					{
						pstmt.close();
					}
					catch (final Exception ee)
					{
						new GTPException(null, "Error closing the statement", ee);
					}
				}

				// The connection is released on both success and failure paths.
				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(null, "Error releasing the connection", e);
			}
		}

	}

	public void deleteMasterPayeeRefByMasterPayeeId(final int payeeId) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		final StringBuilder query = new StringBuilder();

		try
		{
			con = PoolBrokerService.getConnection();
			// Deletes every reference row for the payee, across all its transaction ids.
			pstmt = con.prepareStatement(MasterPayeeFileTnx.SQL_DELETE_MASTER_PAYEE_REFBY_PAYEE_ID);
			pstmt.setInt(1, payeeId);
			pstmt.executeUpdate();
		}
		catch (final Exception e)
		{
			throw new GTPException(null, "Error deleting data from master payee ref table", e);
		}
		finally
		{
			try
			{
				if (pstmt != null)
				{
					try
					{
						pstmt.close();
					}
					catch (final Exception ee)
					{
						new GTPException(null, "Error closing the statement", ee);
					}
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(null, "Error releasing the connection", e);
			}
		}

	}

	@Override
	public void fillFileWith(final Map<String, Object> bulkObjects)	throws GTPException 
	{
		List cpTemp = null;

		// Only the first MasterPayeeTnx in the parsed list is used; it is merged into the held
		// header. If the key is absent the header is left as it was.
		if ((cpTemp = (List) bulkObjects
				.get("com.oblatro.portal.common.payee.MasterPayeeTnx")) != null)
		{
			setMasterPayeeTnx((MasterPayeeTnx) cpTemp.iterator().next());
		}

		final List cprlTemp = (List) bulkObjects.get("com.oblatro.portal.common.payee.MasterPayeeRefTnx");
		if (cprlTemp != null)
		{
			// References are added to those already held, not substituted; an absent key leaves
			// the set unchanged.
			masterPayeeReferenceList.addAll(cprlTemp);
		}
	}//End fillFileWith

	public void filterCriteria(final List<SearchCriteria> searchCriteriaList, final StringBuilder query)
	{
		// Appends one " and column ..." clause per criterion; an empty list adds nothing.
		for (final SearchCriteria searchCriteria : searchCriteriaList)
		{
			query.append(" and ");
			query.append(searchCriteria.getColumnName());

			// For example, a text criterion with LIKE and value "AB*" becomes " and col like
			// 'AB%'", and one with EQUAL and value "X" becomes " and col='X'".
			if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
			{
				query.append(" like '");
			}
			else
			{
				query.append("=");
			}

			if (searchCriteria.getColumnDataType().equals("NUMBER"))
			{
				// Number values go through BigDecimal, so " 007 " is written as 7 and a
				// non-numeric value throws NumberFormatException.
				query.append(new BigDecimal(searchCriteria.getValue().trim()).toPlainString());
				// A numeric LIKE gets its closing quote here, giving for example " and col like
				// '7'".
				if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
				{
					query.append("'");
				}
			}
			else
			{
				if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL))
				{
					query.append("'");
					query.append(ConvertTools.prepareStringForQuery(searchCriteria.getValue()));
				}
				else
				{
					// Asterisks in the value are turned into SQL '%' wildcards before quoting.
					query.append(ConvertTools.prepareStringForQuery(searchCriteria.getValue().replace(
							'*', '%')));
				}
				query.append("'");
			}
		}
	}

	public Set<MasterPayeeRefTnx> getMasterPayeeReferenceList()
	{
		// Returns the live set, so changes by the caller affect save and toXML.
		return masterPayeeReferenceList;
	}

	public MasterPayeeTnx getMasterPayeeTnx()
	{
		return masterPayeeTnx;
	}

	public List getMasterPayeeTnxList()
	{
		return masterPayeeTnxList;
	}

	/**
	 * @param master_payeeId
	 * @throws GTPException
	 */
	public void inactivateCustomerPayee(final int master_payeeId) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		final StringBuilder query = new StringBuilder();

		try
		{
			// Inactivates all customer registrations of the master payee in one update.
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(MasterPayeeFileTnx.SQL_INACTIVATE_CUSTOMER_PAYEE_BY_PAYEE_ID);
			pstmt.setInt(1, master_payeeId);
			pstmt.executeUpdate();

		}
		catch (final Exception e)
		{
			throw new GTPException(null,
					"Error in inactivating the customer payee table", e);

		}
		finally
		{
			try
			{
				if (pstmt != null)
				{
					try
					{
						pstmt.close();
					}
					catch (final Exception ee)
					{
						new GTPException(null, "Error closing the statement", ee);
					}
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(null, "Error releasing the connection", e);
			}
		}

	}

	/**
	 * @param masterPayeeId
	 * @return
	 * @throws GTPException
	 */
	public boolean isRegistrationsMade(final Integer masterPayeeId) throws GTPException
	{
		// Stays -1 when no row comes back, which makes the method return false; a count of zero
		// also gives false.
		int no_of_records = -1;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List paramList = new ArrayList();

		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(MasterPayeeFileTnx.SQL_REGISTRATION_MADE_BY_PAYEE_ID);
			// Unboxes the Integer, so a null id fails here and is rethrown as a GTPException.
			pstmt.setInt(1, masterPayeeId);
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				no_of_records = rs.getInt(1);
			}
		}
		catch (final Exception e)
		{
			final String error = "Comparable In DB, Exception, Query:  " + MasterPayeeFileTnx.SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE;

			throw new GTPException(null, error, e);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if (pstmt != null)
				{
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(
						null,
						"Master Payee File : Failed to release the connection while retrieving master payee ref.",
						e);
			}
		}

		if (no_of_records > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @param payeeType
	 * @param value
	 * @param serviceCode
	 * @return
	 * @throws GTPException
	 */
	public int noOfMasterPayeeByPayeeTypePayeeCode(final String payeeType,	final String value, final String serviceCode)
			throws GTPException
	{
		// Returns -1 if the count query yields no row, otherwise the count. A null serviceCode
		// picks the IS NULL query and binds only two parameters; an empty string still takes the
		// "=" branch.
		int no_of_records = -1;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List paramList = new ArrayList();

		try
		{
			con = PoolBrokerService.getConnection();
			// For example, ("B", "P1", null) counts master rows of type B and code P1 that have no
			// service code.
			if (serviceCode != null)
			{
				pstmt = con
						.prepareStatement(MasterPayeeFileTnx.SQL_COUNT_MASTER_PAYEE_BY_SERVICE_CODE);
			}
			else
			{
				pstmt = con
						.prepareStatement(MasterPayeeFileTnx.SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE);
			}
			pstmt.setString(1, payeeType);
			pstmt.setString(2, value);
			if (serviceCode != null)
			{
				pstmt.setString(3, serviceCode);
			}
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				no_of_records = rs.getInt(1);
			}
		}
		catch (final Exception e)
		{
			final String error = "Comparable In DB, Exception, Query:  " + MasterPayeeFileTnx.SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE;

			throw new GTPException(null, error, e);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if (pstmt != null)
				{
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(
						null,
						"Master Payee File : Failed to release the connection while retrieving master payee ref.",
						e);
			}
		}
		return no_of_records;
	}

	/**
	 * @param payeeType
	 * @param value
	 * @param serviceCode
	 * @return
	 * @throws GTPException
	 */
	public int noOfTnxPayeeByPayeeTypePayeeCode(final String payeeType,	final String value, final String serviceCode)
			throws GTPException
	{
		// Same shape as the master count, but against pending transaction rows in statuses 01, 02
		// and 54, so callers can check both tables for a clash.
		int no_of_records = -1;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List paramList = new ArrayList();

		try
		{
			con = PoolBrokerService.getConnection();
			if (serviceCode != null)
			{
				pstmt = con
						.prepareStatement(MasterPayeeFileTnx.SQL_COUNT_TNX_PAYEE_BY_SERVICE_CODE);
			}
			else
			{
				pstmt = con
						.prepareStatement(MasterPayeeFileTnx.SQL_COUNT_TNX_PAYEE_BY_PAYEE_TYPE_CODE);
			}
			pstmt.setString(1, payeeType);
			pstmt.setString(2, value);
			if (serviceCode != null)
			{
				pstmt.setString(3, serviceCode);
			}
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				no_of_records = rs.getInt(1);
			}
		}
		catch (final Exception e)
		{
			final String error = "Comparable In DB, Exception, Query:  " + MasterPayeeFileTnx.SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE;

			throw new GTPException(null, error, e);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if (pstmt != null)
				{
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				new GTPException(
						null,
						"Master Payee File : Failed to release the connection while retrieving master payee ref.",
						e);
			}
		}
		return no_of_records;
	}

	/**
	 * To retrieve all records of master payee
	 *
	 * @param searchCriteriaList
	 * @param searchCriteriaNameList
	 * @param companyId
	 * @param data
	 * @throws Exception
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList, final List<SearchCriteria> searchCriteriaNameList, final Integer companyId, final RunData data) throws Exception
	{
		// Taken outside the try, so a failure to get a connection propagates directly instead of
		// being wrapped.
		final Connection con = PoolBrokerService.getConnection();
		final StringBuilder query = new StringBuilder();
		PreparedStatement ackPstmt = null;
		PreparedStatement notAckPstmt = null;
		List<Object> bindVarList;
		final List<Object> bindCompanyList = new ArrayList<Object>();
		bindCompanyList.add(companyId.toString());

		final List<Object> bindBankList = new ArrayList<Object>();
		// The logged-in user's bank abbreviation is bound as the category lookup key, so category
		// text comes from that bank's parameter rows.
		bindBankList.add(((GTPUser) data.getUser()).getCompany_abbv_name().toString());

		bindVarList = new ArrayList<Object>();
		// These three statuses fill placeholders 3 to 5 in both queries: excluded in the
		// acknowledged query and required in the pending one.
		bindVarList.add("01");
		bindVarList.add("02");
		bindVarList.add("54");
		final Map reportMap = new HashMap();
		ResultSet ackRecords = null;
		ResultSet tnxRecords = null;
		ResultSet rs = null;
		try
		{
			query.append(MasterPayeeFileTnx.SELECT_MASTER_PAYEE_SEARCH_ACK);
			// Both criteria lists are appended to the base query before it is prepared, and the
			// same filters are reapplied to the pending query below.
			Utils.filterCriteria(searchCriteriaList, query);
			Utils.filterCriteria(searchCriteriaNameList, query);
			ackPstmt = con.prepareStatement(query.toString());
			bindDataToStatement(ackPstmt, bindBankList, 1);
			bindDataToStatement(ackPstmt, bindCompanyList, 2);
			bindDataToStatement(ackPstmt, bindVarList, 3);
			ackRecords = ackPstmt.executeQuery();
			// Both result sets stay open on the same connection until the finally block, because
			// they are read only after both queries have run.
			reportMap.put("RECORD_ACK", ackRecords);

			// Resets the builder so the pending query does not inherit the acknowledged SQL.
			query.setLength(0);
			
			query.append(MasterPayeeFileTnx.SELECT_MASTER_PAYEE_SEARCH_NOT_ACK);
			Utils.filterCriteria(searchCriteriaList, query);
			Utils.filterCriteria(searchCriteriaNameList, query);
			notAckPstmt = con.prepareStatement(query.toString());
			bindDataToStatement(notAckPstmt, bindBankList, 1);
			bindDataToStatement(notAckPstmt, bindCompanyList, 2);
			bindDataToStatement(notAckPstmt, bindVarList, 3);
			tnxRecords = notAckPstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK", tnxRecords);

			// Clears earlier results so repeated searches do not accumulate.
			getMasterPayeeTnxList().clear();
			// A HashMap gives no fixed order, so acknowledged and pending rows may come out in
			// either order in the list.
			final Iterator itr = reportMap.keySet().iterator();
			while (itr.hasNext())
			{
				final String recordType = (String) itr.next();

				rs = (ResultSet) reportMap.get(recordType);

				while (rs.next())
				{
					final MasterPayeeTnx tempMasterPayeeTnx = new MasterPayeeTnx();
					String bank_name;
					bank_name = rs.getString(1);
					tempMasterPayeeTnx.getBank_abbv_name().setValue(bank_name);

					String payee_id;
					payee_id = rs.getString(2);
					// The id is read as a string and parsed, so a non-numeric value would fail the
					// whole search.
					tempMasterPayeeTnx.getMaster_payee_id().setValue(
							Integer.parseInt(payee_id));

					String payee_code_value;
					payee_code_value = rs.getString(3);
					tempMasterPayeeTnx.getPayee_Code()
							.setValue(payee_code_value);

					String payee_name;
					payee_name = rs.getString(4);
					tempMasterPayeeTnx.getPayee_name().setValue(payee_name);

					String categoryName;
					categoryName = rs.getString(5);
					tempMasterPayeeTnx.getPayee_category().setValue(
							categoryName);

					String description;
					description = rs.getString(6);
					tempMasterPayeeTnx.getDescription().setValue(description);

					Timestamp end_date;
					end_date = rs.getTimestamp(7);
					tempMasterPayeeTnx.getEnd_date().setValue(end_date);

					Timestamp iss_date;
					iss_date = rs.getTimestamp(8);
					tempMasterPayeeTnx.getCreation_date().setValue(iss_date);
					// Starts at 9 because ++index is used before each read, so the pending branch
					// reads columns 10 to 17 and skips payee_category in column 9.
					int index = 9;
					if (recordType.equals("RECORD_ACK"))
					{
						// Acknowledged rows come from the master table without transaction
						// columns, so fixed status "04" and type "05" are set instead.
						tempMasterPayeeTnx.getTnx_stat_code().setValue("04");
						tempMasterPayeeTnx.getTnx_type_code().setValue("05");
					}
					else
					{
						tempMasterPayeeTnx.getTnx_id().setValue(rs.getString(++index));
						tempMasterPayeeTnx.getTnx_type_code().setValue(rs.getString(++index));
						tempMasterPayeeTnx.getTnx_stat_code().setValue(rs.getString(++index));
						tempMasterPayeeTnx.getMaker_id().setValue(rs.getInt(++index));
						tempMasterPayeeTnx.getChecker_id().setValue(rs.getInt(++index));
						tempMasterPayeeTnx.getMaker_dttm().setValue(rs.getTimestamp(++index));
						tempMasterPayeeTnx.getChecker_dttm().setValue(rs.getTimestamp(++index));
						// Column 17 is the maker's login id from the GTP_USER join.
						tempMasterPayeeTnx.setMakerUserName(rs.getString(++index));
					}
					getMasterPayeeTnxList().add(tempMasterPayeeTnx);
				}
			}
		}
		catch (final Exception e)
		{
			throw new GTPException(null, "StaticAccountTnxSet : Error in retrieveAll", e);
		}
		finally
		{
			try
			{
				if (tnxRecords != null)
				{
					tnxRecords.close();
				}
				if (ackRecords != null)
				{
					ackRecords.close();
				}
				// rs is the last result set iterated, which is one of the two already closed
				// above; closing a closed ResultSet has no effect in JDBC.
				if (rs != null)
				{
					rs.close();
				}
				if (ackPstmt != null)
				{
					ackPstmt.close();
				}
				if (notAckPstmt != null)
				{
					notAckPstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				// Cleanup failures are only logged, so they never hide the search result or the
				// original exception.
				GTPException.log("StaticAccountTnxSet: Error in finally of retrieveAll: ", e);
			}
		}
	}

	@Override
	public void retrieveFileFromDB(final BulkReferencesSet references) throws GTPException
	{
		// The header is loaded first because the reference lookup needs its payee id and
		// transaction id.
		masterPayeeTnx.retrieveFromDB(references);
		// Replaces rather than merges the references, so a reused instance reflects only this
		// load.
		masterPayeeReferenceList.clear();
		masterPayeeReferenceList.addAll(getMasterPayeeRef(masterPayeeTnx.getMasterPayeeId(), masterPayeeTnx.getTnx_id()));
	}
	
	public MasterPayeeFile retrieveMasterPayeeFileFromTnxFile(){
		
		MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
		
		//Sets the masterPayee
		MasterPayee masterPayee = new MasterPayee();
		// Copies each header field value into a new MasterPayee; the transaction id and maker and
		// checker fields are not carried over.
		masterPayee.getMaster_payee_id().setValue(getMasterPayeeTnx().getMaster_payee_id().getValue());
		masterPayee.getBank_abbv_name().setValue(getMasterPayeeTnx().getBank_abbv_name().getValue());
		masterPayee.getBrch_code().setValue(getMasterPayeeTnx().getBrch_code().getValue());
		masterPayee.getCompany_id().setValue(getMasterPayeeTnx().getCompany_id().getValue());
		masterPayee.getCur_code().setValue(getMasterPayeeTnx().getCur_code().getValue());
		masterPayee.getLimit_amt().setValue(getMasterPayeeTnx().getLimit_amt().getValue());
		masterPayee.getDescription().setValue(getMasterPayeeTnx().getDescription().getValue());
		masterPayee.getLocal_description().setValue(getMasterPayeeTnx().getLocal_description().getValue());
		masterPayee.getLocal_payee_name().setValue(getMasterPayeeTnx().getLocal_payee_name().getValue());
		masterPayee.getLocal_service_name().setValue(getMasterPayeeTnx().getLocal_service_name().getValue());
		masterPayee.getPayee_category().setValue(getMasterPayeeTnx().getPayee_category().getValue());
		masterPayee.getPayee_code().setValue(getMasterPayeeTnx().getPayee_code().getValue());
		masterPayee.getPayee_name().setValue(getMasterPayeeTnx().getPayee_name().getValue());
		masterPayee.getPayee_type().setValue(getMasterPayeeTnx().getPayee_type().getValue());
		masterPayee.getSamp_bill_path().setValue(getMasterPayeeTnx().getSamp_bill_path().getValue());
		masterPayee.getService_Code().setValue(getMasterPayeeTnx().getService_Code().getValue());
		masterPayee.getService_name().setValue(getMasterPayeeTnx().getService_name().getValue());
		masterPayee.getAdditional_Info().setValue(getMasterPayeeTnx().getAdditional_Info().getValue());
		masterPayee.getCreation_date().setValue(getMasterPayeeTnx().getCreation_date().getValue());
		masterPayee.getEnd_date().setValue(getMasterPayeeTnx().getEnd_date().getValue());
		masterPayee.getLocal_additional_Info().setValue(getMasterPayeeTnx().getLocal_additional_Info().getValue());
		// Hands the transaction's object data to the master payee and sets its owner to the master
		// payee.
		masterPayee.setObjectData(getMasterPayeeTnx().getObjectData());
		masterPayee.getObjectData().setOwner(masterPayee);
		
		try
		{
			// A failure here is only logged, so the returned file may lack its master payee.
			masterPayeeFile.setMasterPayee(masterPayee);
		} catch (GTPException e)
		{
			GTPException.log("retrieveMasterPayeeFileFromTnxFile method has problem during conversion to masterfile", e);
		}
		
		//Sets the masterPayeeReferenceList
		Set<MasterPayeeRef> newMasterPayeeReferenceList = new TreeSet<MasterPayeeRef>();
		// Converts each transaction reference into a MasterPayeeRef with the same field values;
		// the result is again a TreeSet, so ordering follows MasterPayeeRef comparison.
		for(MasterPayeeRefTnx ref: getMasterPayeeReferenceList()){
			
			MasterPayeeRef masterPayeeReference = new MasterPayeeRef();
			masterPayeeReference.getExternal_validation().setValue(ref.getExternal_validation().getValue());
			masterPayeeReference.getField_type().setValue(ref.getField_type().getValue());
			masterPayeeReference.getHelp_message().setValue(ref.getHelp_message().getValue());
			masterPayeeReference.getLocal_help_message().setValue(ref.getLocal_help_message().getValue());
			masterPayeeReference.getInput_in_type().setValue(ref.getInput_in_type().getValue());
			masterPayeeReference.getLabel().setValue(ref.getLabel().getValue());
			masterPayeeReference.getLocal_label().setValue(ref.getLocal_label().getValue());
			masterPayeeReference.getMasterPayeeId().setValue(ref.getMasterPayeeId().getValue());
			masterPayeeReference.getOptional().setValue(ref.getOptional().getValue());
			masterPayeeReference.getReference_id().setValue(ref.getReference_id().getValue());
			masterPayeeReference.getReference_seq().setValue(ref.getReference_seq().getValue());
			masterPayeeReference.getValidation_format().setValue(ref.getValidation_format().getValue());
			newMasterPayeeReferenceList.add(masterPayeeReference);
		}
		masterPayeeFile.setMasterPayeeReferenceList(newMasterPayeeReferenceList);
		
		return masterPayeeFile;
	}

	@Override
	public void save() throws GTPException
	{
		// Writes the header before the references; each object issues its own saveIntoDB, so a
		// failing reference leaves earlier writes to whatever the connection handling does.
		masterPayeeTnx.saveIntoDB();
		for (final MasterPayeeRefTnx mpRef : masterPayeeReferenceList)
		{
			mpRef.saveIntoDB();
		}
	}

	@Override
	public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap)
			throws GTPException
	{
		// Batch saving is not supported for this type and throws on every call.
		throw new MethodNotImplementedException();
	}

	/**
	 * @param bankList
	 * @return
	 * @throws GTPException
	 */
	public List<MasterPayee> selectServiceMasterPayee(final List bankList) throws GTPException
	{
		// Finds service payees for the given banks and loads each one fully. Elements of bankList
		// must be Strings, because they are cast and bound as is.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List<MasterPayee> masterPayeeList = new ArrayList<MasterPayee>();
		final Iterator iterator = bankList.iterator();
		Integer mater_payee_id;
		String serviceQuery = SQL_SERVICE_PAYEE;
		int i=0;
		// one bind placeholder per bank
		while(iterator.hasNext()){
			final String bank = (String) iterator.next();
			i++;
			if(i<bankList.size()){
			serviceQuery = serviceQuery +"?"+" ,";
		}
			else{
				serviceQuery = serviceQuery +"?"+" )";
			}
		}
	
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(serviceQuery);
			// Binds the banks to placeholders 1..n in list order.
			bindDataToStatement(pstmt, bankList, 1);
			rs = pstmt.executeQuery();
			while(rs.next()){
				MasterPayee masterPayee = new MasterPayee();
				mater_payee_id = rs.getInt(1);
				BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference(
						"master_payee_id", mater_payee_id.toString()));
				// Each payee is loaded by id in its own retrieveFromDB call, giving one extra
				// lookup per row.
				masterPayee.retrieveFromDB(refSet);
				masterPayeeList.add(masterPayee);
			}
		}
		catch (final Exception e)
		{
			final String error = "Comparable In DB, Exception, Query: "	+ serviceQuery;
				throw new GTPException(null, error, e);
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if (pstmt != null)
				{
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(
						null,
						"Master Payee File : Failed to release the connection while retrieving master payee ref.",
						e);
			}
		}
		return masterPayeeList;
	}

	public void setMasterPayeeReferenceList(final Set<MasterPayeeRefTnx> masterPayeeReferenceList)
	{
		// Replaces the set itself, so later changes to the caller's set are seen here.
		this.masterPayeeReferenceList = masterPayeeReferenceList;
	}

	public void setMasterPayeeTnx(final MasterPayeeTnx next) throws GTPException
	{
		// Merges into the held header instead of reassigning it.
		masterPayeeTnx.completeWith(next);
	}

	@Override
	public String toXML(final String language) 
	{
		final StringBuilder xmlString = new StringBuilder();

		// Wraps the header and the references, for example
		// <master_payee_record>header<master_payee_refs><master_payee_ref_record>ref</master_payee_ref_record></master_payee_refs></master_payee_record>;
		// with no references the refs element is empty.
		xmlString.append("<master_payee_record>");
		xmlString.append(masterPayeeTnx.toXML(language));
		xmlString.append("<master_payee_refs>");
		for (final MasterPayeeRefTnx ref : masterPayeeReferenceList)
		{
			xmlString.append("<master_payee_ref_record>");
			xmlString.append(ref.toXML(language));
			xmlString.append("</master_payee_ref_record>");
		}
		xmlString.append("</master_payee_refs>");
		xmlString.append("</master_payee_record>");

		return xmlString.toString();
	}

	/**
	 * @param newMasterPayee
	 * @throws GTPException
	 */
	public void updateCustomerPayeeCommonDetails(final MasterPayee newMasterPayee) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		final StringBuilder query = new StringBuilder();

		try
		{
			con = PoolBrokerService.getConnection();
			// Propagates the new master payee's shared fields to all customer payees linked to it;
			// a null master payee id fails on unboxing and is rethrown wrapped.
			pstmt = con.prepareStatement(MasterPayeeFileTnx.SQL_UPDATE_CUSTOMER_PAYEE_BY_MASTER_PAYEE_ID);
			pstmt.setString(1, newMasterPayee.getPayee_Code().getValue());
			pstmt.setString(2, newMasterPayee.getPayee_name().getValue());
			pstmt.setString(3, newMasterPayee.getLocal_payee_name().getValue());
			pstmt.setString(4, newMasterPayee.getPayee_category().getValue());

			pstmt.setString(5, newMasterPayee.getCur_code().getValue());

			pstmt.setBigDecimal(6, newMasterPayee.getLimit_amt().getValue());
			pstmt.setTimestamp(7, newMasterPayee.getEnd_date().getValue());
			pstmt.setString(8, newMasterPayee.getSamp_bill_path().getValue());
			pstmt.setString(9, newMasterPayee.getAdditional_Info().getValue());
			pstmt.setInt(10, newMasterPayee.getMasterPayeeId().getValue());

			pstmt.executeUpdate();

		}
		catch (final Exception e)
		{
			throw new GTPException(null,
					"Error in updating  the customer payee table", e);

		}
		finally
		{
			try
			{
				if (pstmt != null)
				{
					try
					{
						pstmt.close();
					}
					catch (final Exception ee)
					{
						new GTPException(null, "Error closing the statement", ee);
					}
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception e)
			{
				new GTPException(null, "Error releasing the connection", e);
			}
		}

	}

	/**
	 * @throws GTPBusinessValidationException
	 */
	public void validate() throws GTPBusinessValidationException
	{
		// The non-customer validator runs first; if it throws, the Turbine-registered service is
		// not reached.
		final NCMasterPayeeValidationServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getMasterPayeeValidatorInstance();
		nonCustServiceImpl.validate(this);

		getMasterPayeeValidationService().validate(this);

	}

	/**
	 * @param context
	 * @throws GTPBusinessValidationException
	 */
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException
	{
		// Same order as validate, with the caller's context passed to both validators.
		final NCMasterPayeeValidationServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getMasterPayeeValidatorInstance();
		nonCustServiceImpl.validateContext(this, context);

		getMasterPayeeValidationService().validateContext(this, context);
	}

	/**
	 * @param pstmt
	 * @param bindvarList
	 * @param index
	 * @throws SQLException
	 */
	private void bindDataToStatement(final PreparedStatement pstmt, final List<Object> bindvarList,
			int index) throws SQLException
	{
		// Binds consecutive positions starting at index; for example index 3 with ["01","02","54"]
		// sets parameters 3, 4 and 5. The caller must pass each list's start position.
		for (final Object obj : bindvarList)
		{
			pstmt.setObject(index++, obj);
		}
	}

	/**
	 * @param payeeId
	 * @param tnxId
	 * @return
	 * @throws GTPException
	 */
	private List<MasterPayeeRefTnx> getMasterPayeeRef(final IdField payeeId,
			final StringField tnxId) 
												throws GTPException
  {
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    final List payeeRefList = new ArrayList();

    try
    {
      con = PoolBrokerService.getConnection();
      // Reads reference ids for the payee and transaction in reference_seq order, then loads each
      // one through its own retrieveFromDB call keyed by payee id, reference id and transaction
      // id.
      pstmt = con.prepareStatement(SQL_SELECT_GTP_MASTER_PAYEE_REF_LIST);

      pstmt.setInt(1, payeeId.getValue());
      pstmt.setString(2, tnxId.getValue());
      rs = pstmt.executeQuery();

      while (rs.next())
      {
        final MasterPayeeRefTnx masterPayeeRefTnx = new MasterPayeeRefTnx();
        BulkReferencesSet referencesSet = new BulkReferencesSet();
        referencesSet.add(new BulkReference("master_payee_id", payeeId
            .getStringValue()));
        referencesSet.add(new BulkReference("reference_id", rs.getString(1)));
        referencesSet.add(new BulkReference("tnx_id", rs.getString(2)));
        masterPayeeRefTnx.retrieveFromDB(referencesSet);
        payeeRefList.add(masterPayeeRefTnx);
        
      }
      // Returning inside the try still runs the finally block, so resources are released before
      // the list reaches the caller.
      return payeeRefList;
    }
    catch (Exception e)
    {
      String error = "Comparable In DB, Exception, Query: " + SQL_SELECT_GTP_MASTER_PAYEE_REF_LIST;
      throw new GTPException(null, error, e);
    }
    finally
    {
      try
      {
        if (rs != null)
        {
          rs.close();
        }
        if (pstmt != null)
        {
          pstmt.close();
        }

        PoolBrokerService.releaseConnection(con);
      }
      catch (Exception e)
      {
        new GTPException(null,
            "Master Payee File : Failed to release the connection while retrieving master payee ref.", e);
      }
    }
  }

	private MasterPayeeValidationService getMasterPayeeValidationService()
	{
		// Looked up by name from Turbine on each call rather than cached.
		return ((MasterPayeeValidationService) TurbineServices.getInstance().getService("MasterPayeeValidationService"));
	}
}
