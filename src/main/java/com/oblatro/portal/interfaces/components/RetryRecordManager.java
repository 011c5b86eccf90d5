/*
 * Keeps a table of records to retry, keyed by reference id and transaction id, and works as one
 * pipeline stage whose configured operation decides what handle does. init reads the operation, a
 * read filter and an optional product list from configuration. handle checks the input and then
 * calls one of four handlers. Read builds a SELECT from the product and retry-count filters,
 * rebuilds a TransactionProductFile for each row and fires it downstream, ignoring the incoming
 * object. Insert, update and delete take a TransactionProductFile and write, bump or remove its
 * row, each on its own pooled connection closed in finally.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryRecordManager extends AbstractObjectProducer implements ObjectConsumer
{
	private static final Logger LOG = LoggerFactory.getLogger(RetryRecordManager.class);

	private static final String OPERATION_INSERT = "insert";
	private static final String OPERATION_READ = "read";
	private static final String OPERATION_UPDATE = "update";
	private static final String OPERATION_DELETE = "delete";

	private static final String READ_FILTER_BELOW_MAX = "belowmax";
	private static final String READ_FILTER_ABOVE_MAX = "abovemax";

	private static final String CONFIG_FILTER_PRODUCT = "product";
	private static final String CONFIG_OPERATION = "operation";
	private static final String CONFIG_READ_FILTER = "readfilter";

	/**
	 * Read once when the class loads from "max.retry.count", defaulting to 10; it is the line
	 * between rows still eligible for retry and rows that have used up their retries.
	 */
	private static final int MAX_RETRY_COUNT = JetspeedResources.getInt("max.retry.count", 10);

	/**
	 * handleRead reads the three columns by position as ref id, tnx id and product code; the
	 * trailing space lets the filter methods append their "AND" clauses directly.
	 */
	private static final String RETRY_RECORDS_READ = "SELECT KEY_5, KEY_6, KEY_1 FROM GTP_INTERFACE_MESSAGE_KEYS WHERE KEY_1 IS NOT NULL ";

	private static final String RETRY_RECORDS_INSERT = "INSERT INTO GTP_INTERFACE_MESSAGE_KEYS "
			+ "(MESSAGE_ID, BRCH_CODE, MAIN_BANK, COMPANY_ID, CREATION_DTTM, STATUS, RETRY_COUNT, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, FAILURE_REASON) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * RETRY_COUNT is incremented inside the SQL, so each update raises the count that later reads
	 * compare against MAX_RETRY_COUNT without reading it first.
	 */
	private static final String RETRY_RECORDS_UPDATE = "UPDATE GTP_INTERFACE_MESSAGE_KEYS "
			+ "SET PROCESS_DTTM = ?, STATUS = ?, RETRY_COUNT = RETRY_COUNT + 1, FAILURE_REASON = ? WHERE KEY_5 = ? AND KEY_6 = ?";

	private static final String RETRY_RECORDS_DELETE = "DELETE FROM GTP_INTERFACE_MESSAGE_KEYS WHERE KEY_5 = ? AND KEY_6 = ?";

	/**
	 * When unset, or set to an unknown value, handle still runs validate but matches no branch and
	 * does nothing.
	 */
	private String operation;
	private String readFilter;
	/**
	 * Empty means no product restriction; it is replaced only by a non-empty configured list.
	 */
	private List<String> productFilter = new ArrayList<String>();

	@Override
	public void handle(final Object object) throws InterfaceException
	{
		validate(object);
		if (OPERATION_READ.equals(operation))
		{
			// Retry file loading
			handleRead();
		}
		else if (OPERATION_INSERT.equals(operation))
		{
			// Write record to retry table
			handleInsert(object);
		}
		else if (OPERATION_UPDATE.equals(operation))
		{
			// Update the retry count
			handleUpdate(object);
		}
		else if (OPERATION_DELETE.equals(operation))
		{
			// Delete from the retry table
			handleDelete(object);
		}
	}

	@Override
	public void init() throws InitializationException
	{
		operation = getConfiguration().getProperty(CONFIG_OPERATION);
		// A missing readfilter defaults to belowmax, and updateRetryCountFilter treats any value
		// other than "abovemax" the same way.
		readFilter = getConfiguration().getProperty(CONFIG_READ_FILTER) == null ? READ_FILTER_BELOW_MAX
				: getConfiguration().getProperty(CONFIG_READ_FILTER);

		final List<String> configProduct = getConfiguration().getListProperty(CONFIG_FILTER_PRODUCT);
		if ((null != configProduct) && !configProduct.isEmpty())
		{
			productFilter = configProduct;
		}
	}

	protected void validate(final Object object) throws InterfaceException
	{
		// Only read ignores the incoming object; every other operation, including an unset one,
		// requires a TransactionProductFile and fails before any database work.
		if (!OPERATION_READ.equals(operation) && !(object instanceof TransactionProductFile))
		{
			throw new InterfaceException("An instance of TransactionProductFile is expected for operation " + operation);
		}
	}

	protected void handleRead() throws InterfaceException
	{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet retryRecords = null;

		try
		{
			connection = PoolBrokerService.getConnection();
			statement = connection.prepareStatement(getQueryForRead());
			// Values are bound under the same condition getQueryForRead used to add the product
			// clause, so the statement and its bound values come from the same list.
			if (!productFilter.isEmpty())
			{
				Utils.bindValueToPreparedStatement(statement, productFilter);
			}
			retryRecords = statement.executeQuery();

			while (retryRecords.next())
			{
				// Get ref id, tnx id and product code
				final String refId = retryRecords.getString(1);
				final String tnxId = retryRecords.getString(2);
				// Column 3 is KEY_1, the product code, which ProductFactory uses to choose the
				// concrete file type.
				final TransactionProductFile file = ProductFactory.newTransactionProductFile(retryRecords.getString(3));

				// Read the corresponding file
				file.retrieveFileFromTnx(refId, tnxId);
				// Fire the object
				fire(file);
			}

		}
		catch (final Exception e)
		{
			LOG.error("Error retrieving records for retry", e);
			throw new InterfaceException("Error retrieving records for retry", e);
		}
		finally
		{
			Utils.closeResources(connection, statement);
		}
	}

	protected void handleInsert(final Object object) throws InterfaceException
	{
		final TransactionProductFile file = (TransactionProductFile) object;
		Connection connection = null;
		PreparedStatement statement = null;

		try
		{
			connection = PoolBrokerService.getConnection();
			statement = connection.prepareStatement(RETRY_RECORDS_INSERT);

			final List<Object> values = new ArrayList<Object>();
			// The values below must stay in the same order as the fourteen columns in
			// RETRY_RECORDS_INSERT, because they are bound by position.
			values.add(new BigDecimal(Utils.getNextId("GTP_INTERFACE_MESSAGE_SEQ")));
			values.add("00001");
			// The main bank is optional and is stored as null when the file has none.
			values.add(file.getMain_bank() != null ? file.getMain_bank().getAbbv_name().getValue() : null);
			values.add(file.getCompany_id().getValue());
			values.add(new Timestamp(System.currentTimeMillis()));
			values.add("01");
			// A new row starts at zero retries, so belowmax readers pick it up as long as
			// MAX_RETRY_COUNT is above zero.
			values.add(0);
			values.add(file.getProduct_code().getValue());
			values.add(file.getSub_product_code().getValue());
			values.add(file.getTnx_type_code().getValue());
			values.add(file.getSub_tnx_type_code().getValue());
			values.add(file.getRef_id().getValue());
			values.add(file.getTnx_id().getValue());
			// No failure reason is recorded at insert time.
			values.add(null);
			Utils.bindValueToPreparedStatement(statement, values);
			statement.executeUpdate();
			LOG.info("Retry record inserted with ref_id " + file.getRef_id().getValue() + " and tnx_id "
					+ file.getTnx_id().getValue());
		}
		catch (final Exception e)
		{
			LOG.error("Error inserting record for retry", e);
			throw new InterfaceException("Error inserting record for retry", e);
		}
		finally
		{
			Utils.closeResources(connection, statement);
		}

	}

	protected void handleUpdate(final Object object) throws InterfaceException
	{
		final TransactionProductFile file = (TransactionProductFile) object;
		Connection connection = null;
		PreparedStatement statement = null;

		try
		{
			connection = PoolBrokerService.getConnection();
			statement = connection.prepareStatement(RETRY_RECORDS_UPDATE);

			final List<Object> values = new ArrayList<Object>();
			// Bound in placeholder order: process time, status and failure reason for SET, then
			// ref id and tnx id for the WHERE keys.
			values.add(new Timestamp(System.currentTimeMillis()));
			values.add("02");
			values.add(null);
			values.add(file.getRef_id().getValue());
			values.add(file.getTnx_id().getValue());
			Utils.bindValueToPreparedStatement(statement, values);
			// If no row matches the keys, zero rows change, no error is raised and the info line
			// is still logged.
			statement.executeUpdate();
			LOG.info("Retry record updated with ref_id " + file.getRef_id().getValue() + " and tnx_id "
					+ file.getTnx_id().getValue());
		}
		catch (final Exception e)
		{
			LOG.error("Error updating record for retry", e);
			throw new InterfaceException("Error updating record for retry", e);
		}
		finally
		{
			Utils.closeResources(connection, statement);
		}

	}

	protected void handleDelete(final Object object) throws InterfaceException
	{
		final TransactionProductFile file = (TransactionProductFile) object;
		Connection connection = null;
		PreparedStatement statement = null;

		try
		{
			connection = PoolBrokerService.getConnection();
			statement = connection.prepareStatement(RETRY_RECORDS_DELETE);

			final List<Object> values = new ArrayList<Object>();
			// KEY_5 and KEY_6 hold the ref id and tnx id written by handleInsert, so delete
			// removes exactly that transaction's row.
			values.add(file.getRef_id().getValue());
			values.add(file.getTnx_id().getValue());
			Utils.bindValueToPreparedStatement(statement, values);
			statement.executeUpdate();
			LOG.info("Retry record deleted with ref_id " + file.getRef_id().getValue() + " and tnx_id "
					+ file.getTnx_id().getValue());
		}
		catch (final Exception e)
		{
			LOG.error("Error deleting record for retry", e);
			throw new InterfaceException("Error deleting record for retry", e);
		}
		finally
		{
			Utils.closeResources(connection, statement);
		}

	}

	protected String getQueryForRead()
	{
		// The product clause goes first and the retry-count clause last. For example, with no
		// products and the default filter, the query is the base SELECT followed by " AND
		// RETRY_COUNT < 10".
		final StringBuilder statementBuilder = new StringBuilder(RETRY_RECORDS_READ);
		updateProductFilter(statementBuilder);
		updateRetryCountFilter(statementBuilder);
		return statementBuilder.toString();
	}

	private void updateRetryCountFilter(final StringBuilder statementBuilder)
	{
		if (READ_FILTER_ABOVE_MAX.equals(readFilter))
		{
			// The threshold is inlined as a literal, so the only bound parameters are product
			// codes. With the default of 10, abovemax selects rows whose count is 10 or more.
			statementBuilder.append(" AND RETRY_COUNT >= ").append(MAX_RETRY_COUNT);
			LOG.info("About to fetch all retry records with retry_count above " + MAX_RETRY_COUNT);
		}
		else
		{
			statementBuilder.append(" AND RETRY_COUNT < ").append(MAX_RETRY_COUNT);
			LOG.info("About to fetch all retry records with retry_count upto " + MAX_RETRY_COUNT);
		}
	}

	private void updateProductFilter(final StringBuilder statementBuilder)
	{
		if (!productFilter.isEmpty())
		{
			final List<SearchCriteria> productFilters = new ArrayList<SearchCriteria>();
			// This local shadows the field, so the field is reached through this.productFilter as
			// the IN values.
			final SearchCriteria productFilter = new SearchCriteria();
			productFilter.setColumnName("KEY_1");
			productFilter.setColumnDataType("STRING");
			productFilter.setOperator(SearchCriteria.OPERATOR_IN);
			productFilter.setValue(this.productFilter);
			productFilters.add(productFilter);
			Utils.filterCriteriaBind(productFilters, statementBuilder);
			LOG.info("About to fetch retry records for product codes " + this.productFilter);
		}
		else
		{
			LOG.info("No product filter set. About to fetch retry records for all product codes");
		}
	}
}
