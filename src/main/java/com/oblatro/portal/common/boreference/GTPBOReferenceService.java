package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves the company a customer bank reference belongs to, from GTP_CUSTOMER_REFERENCE and the
 * entity linked to the same reference in GTP_ENTITY_REFERENCE. As the portal's back-office reference
 * service (GTPBOReferenceManagerService), it also gives a customer reference its back-office
 * reference: the back-office type of a product comes from the matrix of the setting
 * services.GTPBOReferenceManagerService.matrix (BOTypeHandler), the column of a type from the
 * reference.backoffice<n>.type settings, the value from that column of GTP_CUSTOMER_REFERENCE.
 * Everything else answers as NoBOReferenceService.
 */
public class GTPBOReferenceService extends NoBOReferenceService
{
	private static final Logger LOG = LoggerFactory.getLogger(GTPBOReferenceService.class);

	/** Number of elements of the array returned by retrieveCompanyInfosFrom. */
	public static final int COMPANY_INFOS_SIZE = 5;

	private static final String DEFAULT = "DEFAULT";

	/** Product code to sub product code (or DEFAULT) to back-office type. */
	private Map matrix = new HashMap();

	public void init() throws InitializationException
	{
		final String path = getConfiguration().getString("matrix", "");
		if (StringUtils.isNotBlank(path))
		{
			try
			{
				final BOTypeHandler handler = new BOTypeHandler();
				handler.process(path);
				if (handler.getMatrix() != null)
				{
					matrix = handler.getMatrix();
				}
			}
			catch (Exception e)
			{
				throw new InitializationException("Back office type matrix " + path + " unreadable", e);
			}
		}
		super.init();
	}

	public String getBackOfficeType(String productCode)
	{
		return getBackOfficeType(productCode, null);
	}

	public String getBackOfficeType(String productCode, String subProductCode)
	{
		final Map types = (Map) matrix.get(productCode);
		if (types == null)
		{
			return null;
		}
		final String type = (String) (subProductCode != null && types.containsKey(subProductCode) ? types.get(subProductCode)
				: types.get(DEFAULT));
		return StringUtils.trimToNull(type);
	}

	public String getBOTypeCustRefColumnName(String productCode, String subProductCode)
	{
		return columnName(getBackOfficeType(productCode, subProductCode));
	}

	/** The GTP_CUSTOMER_REFERENCE column of a back-office type (its reference.backoffice<n>.type slot). */
	private static String columnName(String boType)
	{
		final CustomerReferenceDetails details = StringUtils.isBlank(boType) ? null
				: CustomerReferenceValidationManager.getCustRefDetails(boType);
		return details == null ? null : details.getBoColumnType();
	}

	/**
	 * The back-office reference of the type of a customer reference; an empty one gives the
	 * reference itself when reference.empty.backoffice.use.reference holds.
	 */
	public String getBORefByCustRef(String ref, String boType) throws GTPException
	{
		final String column = columnName(boType);
		if (column == null || StringUtils.isBlank(ref))
		{
			return null;
		}
		final String boRef = Utils.queryFirstString("SELECT " + column + " FROM GTP_CUSTOMER_REFERENCE WHERE REFERENCE = ?", ref);
		return StringUtils.isBlank(boRef) && DefaultResourceProvider.REFERENCE_EMPTY_BACK_OFFICE_USE_REFERENCE ? ref : boRef;
	}

	public String getBOTypeCustRef(String custRef, String productCode, String subProductCode) throws GTPException
	{
		return getBORefByCustRef(custRef, getBackOfficeType(productCode, subProductCode));
	}

	public String getBOTypeCustRef(CustomerReference ref, String productCode, String subProductCode) throws GTPException
	{
		final String column = getBOTypeCustRefColumnName(productCode, subProductCode);
		return ref == null || column == null ? null : ref.getBOTypeRef(column);
	}

	private static final String SQL_COUNT_ALLOCATED = "SELECT COUNT(*) FROM GTP_LARGE_PARAM_KEY K"
			+ " INNER JOIN GTP_LARGE_PARAM_DATA D ON D.PARAM_ID = K.PARAM_ID"
			+ " WHERE K.PARM_ID = ? AND K.KEY_1 = ? AND D.DATA_1 = ?";

	/**
	 * Saves the back-office references a bank allocates to a customer (P225, saveBoRefId): each parameter's range, from
	 * KEY_4 to KEY_5 (the last one alone when only it is set), gives a data row per reference (DATA_1, DATA_2 N: not
	 * used yet), the next reference being the previous one with its trailing number increased (same length). A
	 * parameter without a range keeps the references it holds. The first and last references of a range share their
	 * length and the part before the number, the first not after the last, else BoRefLengthException; a reference the
	 * bank has already allocated gives DuplicateReferenceException.
	 */
	public void generateBOReferences(LargeParameterDataSet parameters)
			throws GTPException, DuplicateReferenceException, BoRefConfigurationException, BoRefLengthException
	{
		for (final Iterator it = parameters.iterator(); it.hasNext();)
		{
			final LargeParameterData parameter = (LargeParameterData) it.next();
			final String from = value(parameter.getKeys().getKey("KEY_4"));
			final String to = from == null ? null : StringUtils.defaultString(value(parameter.getKeys().getKey("KEY_5")), from);
			if (from != null)
			{
				final int digits = from.length() - StringUtils.stripEnd(from, "0123456789").length();
				final String prefix = from.substring(0, from.length() - digits);
				if (digits == 0 || from.length() != to.length() || !to.startsWith(prefix)
						|| !StringUtils.isNumeric(to.substring(prefix.length())) || from.compareTo(to) > 0)
				{
					throw new BoRefLengthException("ERROR_BOREF_LENGTH");
				}
				parameter.getData().clear();
				for (long n = Long.parseLong(from.substring(prefix.length())); n <= Long.parseLong(to.substring(prefix.length())); n++)
				{
					parameter.putData(prefix + StringUtils.leftPad(String.valueOf(n), digits, '0'));
					parameter.putData("DATA_2", "N");
				}
			}
			for (final Map<String, String> row : parameter.getData())
			{
				if (!"0".equals(Utils.queryFirstString(SQL_COUNT_ALLOCATED, "P225", parameter.getKeys().getKey("KEY_1"), row.get("DATA_1"))))
				{
					final DuplicateReferenceException duplicate = new DuplicateReferenceException("ERROR_BOREF_DUPLICATE");
					duplicate.setReference(row.get("DATA_1"));
					throw duplicate;
				}
			}
		}
		for (final Iterator it = parameters.iterator(); it.hasNext();)
		{
			((LargeParameterData) it.next()).save();
		}
	}

	private static String value(String key)
	{
		return StringUtils.isBlank(key) || "**".equals(key) ? null : key.trim();
	}

	/**
	 * The customer reference row, with the abbreviated name of the entity that uses the same
	 * reference (none when no entity is linked to it).
	 */
	private static final String SQL_SELECT_COMPANY_INFOS =
			"SELECT R.CUSTOMER_ABBV_NAME, R.BANK_ABBV_NAME, R.DESCRIPTION, E.ABBV_NAME, R.CUSTOMER_ID"
			+ " FROM GTP_CUSTOMER_REFERENCE R"
			+ " LEFT OUTER JOIN GTP_ENTITY_REFERENCE ER ON (ER.REFERENCE = R.REFERENCE"
			+ " AND ER.CUSTOMER_ID = R.CUSTOMER_ID AND ER.BANK_ID = R.BANK_ID)"
			+ " LEFT OUTER JOIN GTP_ENTITY E ON (E.ENTITY_ID = ER.ENTITY_ID)"
			+ " WHERE R.REFERENCE = ?";

	/**
	 * Retrieves the company infos of a customer bank reference:
	 * <ul>
	 * <li>[0] the abbreviated name of the customer company,</li>
	 * <li>[1] the abbreviated name of the bank,</li>
	 * <li>[2] the description of the reference,</li>
	 * <li>[3] the abbreviated name of the entity linked to the reference,</li>
	 * <li>[4] the id of the customer company.</li>
	 * </ul>
	 * The array always has five elements; they are all null when the reference is unknown, so
	 * callers test [1] and [4] for null to detect an unknown reference. When the reference is
	 * linked to several entities, the first one returned is taken.
	 *
	 * @param customerRef the customer bank reference
	 * @return the company infos
	 * @throws Exception on a database error
	 */
	public String[] retrieveCompanyInfosFrom(String customerRef) throws Exception
	{
		String[] infos = new String[COMPANY_INFOS_SIZE];
		if (customerRef == null)
		{
			return infos;
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(SQL_SELECT_COMPANY_INFOS);
			stmt.setString(1, customerRef);
			rset = stmt.executeQuery();
			if (rset.next())
			{
				infos[0] = rset.getString(1);
				infos[1] = rset.getString(2);
				infos[2] = rset.getString(3);
				infos[3] = rset.getString(4);
				infos[4] = rset.getString(5);
			}
			else if (LOG.isDebugEnabled())
			{
				LOG.debug("No company found for the customer reference " + customerRef);
			}
		}
		finally
		{
			if (rset != null)
			{
				try
				{
					rset.close();
				}
				catch (Exception e)
				{
					LOG.error("Error while closing the result set", e);
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
					LOG.error("Error while closing the statement", e);
				}
			}
			if (con != null)
			{
				try
				{
					PoolBrokerService.releaseConnection(con);
				}
				catch (Exception e)
				{
					LOG.error("Error while releasing the connection", e);
				}
			}
		}
		return infos;
	}
}
