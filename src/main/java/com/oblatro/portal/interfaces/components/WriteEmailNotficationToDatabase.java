/*
 * Stores an email notification XML string as an output record in two tables. handle casts the
 * incoming object to String and passes it to saveNotificationToDB. That method takes the next id
 * from a sequence, inserts a key row into GTP_OUTPUT_KEYS with the configured target component,
 * then writes the XML bytes into GTP_OUTPUT_CONTENT under the same id. init must run first: it
 * reads targetComponent from configuration and stops startup when it is blank.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class WriteEmailNotficationToDatabase extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(WriteEmailNotficationToDatabase.class);

	/**
	 * Written to the TYPE_CODE column of each key row.
	 */
	private static final String TYPE_CODE_DB_EMAIL_NOTIFICATION = "99";


	private static final String SQL_INSERT = "insert into " + "GTP_OUTPUT_KEYS"
			+" (OUTPUT_ID, BRCH_CODE, KEY_1, KEY_2, TYPE_CODE, CREATION_DTTM) VALUES("
			+ "?, ?, ?, ?, ?, ?)";

	/**
	 * Creates the content row with an empty blob, which is filled afterwards through a locking
	 * select.
	 */
	private static final String SQL_INSERT_CONTENT =
			"insert into " + "GTP_OUTPUT_CONTENT" +
			" (OUTPUT_ID, CONTENT) VALUES (?, empty_blob()) ";

	/**
	 * Set only by init and null until it runs; written to KEY_2 of each key row.
	 */
	private String targetComponent = null;

	/**
	 * Configuration property name read by init.
	 */
	public static final String TARGET_COMPONENT = "targetComponent";



	@Override
	public void handle(Object object) throws InterfaceException {
		// A non-String object throws ClassCastException here, outside the try, so it is not
		// wrapped in InterfaceException.
		String emailNotificationXML = (String) object;
		LOG.info("Write Email Notification to DB - Start");

		saveNotificationToDB(emailNotificationXML);

		LOG.info("Write Email Notification to DB - End");
	}

	@Override
	public void init() throws InitializationException  {
		this.targetComponent = this.getConfiguration().getProperty(TARGET_COMPONENT);
		// isBlank rejects null, empty and whitespace-only values, so the component cannot start
		// without a target.
		if (StringUtils.isBlank(this.targetComponent ))
		{
			String errorMessage = "The property targetcomponent was not set/configured for interface component definition WriteEmailNotficiationToDatabase";
			LOG.error(errorMessage);
			throw new InitializationException(errorMessage);
		}

	}

	private void saveNotificationToDB(String emailNotificationXML) throws InterfaceException {

		// Declared outside the try so the finally block can release whichever resources were
		// opened.
		Connection con = null;
		PreparedStatement ps = null;

		try {
			// The same id is used as OUTPUT_ID in both tables, which links the content row to its
			// key row.
			int outputId = Utils.getNextId("GTP_OUTPUT_SEQ");

			LOG.debug("Generated Sequence ID: " + outputId);

			con = PoolBrokerService.getConnection();
			//insert data into GTP_OUTPUT_KEYS
			ps = con.prepareStatement(SQL_INSERT);
			// Parameter positions follow the column order in SQL_INSERT.
			ps.setInt(1, outputId);
			ps.setString(2, "00001");
			ps.setString(3, "FT");
			ps.setString(4, this.targetComponent);
			ps.setString(5, TYPE_CODE_DB_EMAIL_NOTIFICATION);
			// The current time is wrapped as a java.sql.Date for CREATION_DTTM.
			ps.setDate(6, new Date(new java.util.Date().getTime()));
			// The row count is only reported in the closing log line.
			int insertCount = ps.executeUpdate();
			// Closed before ps is reassigned, because the finally block closes only the last
			// statement ps refers to.
			ps.close();

			// insert data into GTP_OUTPUT_CONTENT
			String databaseAdaptor =  PoolBrokerService.getDBAdapter().getName();
			StringBuilder statementString = new StringBuilder();
			byte[] xmlbytes;
			// getBytes() uses the platform default charset.
			xmlbytes = emailNotificationXML.getBytes();

			// For the named adapter, an empty blob is inserted and then filled by saveBLOB through
			// a select that carries the adapter's lock clause. Other adapters bind the bytes
			// directly in one insert.
			if ("DBOracle8i".equals(databaseAdaptor)) {
				ps = con.prepareStatement(SQL_INSERT_CONTENT);
				ps.setInt(1, outputId);
				ps.executeUpdate();
				ps.close();

				statementString.append("SELECT CONTENT FROM " + "GTP_OUTPUT_CONTENT");
				// The select targets the content row inserted just above, under the same id.
				statementString.append(" WHERE OUTPUT_ID = " + outputId);
				statementString.append(PoolBrokerService.getDBAdapter().getLockString());
				PoolBrokerService.getDBAdapter().saveBLOB(con, statementString.toString(), "CONTENT",
						emailNotificationXML.getBytes());
			} else {
				statementString.append("insert into " + "GTP_OUTPUT_CONTENT");
				statementString.append(" (OUTPUT_ID, CONTENT) VALUES (?, ?) ");

				LOG.debug("Output writer, content request: "+statementString.toString());
				ps = con.prepareStatement(statementString.toString());
				ps.setInt(1, outputId);

				// The stream length passed to setBinaryStream is the byte count, so the full XML
				// is written.
				ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlbytes);

				if (xmlbytes != null) {
					ps.setBinaryStream(2, inputStream, xmlbytes.length);
				} else {
					ps.setBlob(2, (Blob)null);
				}
				ps.executeUpdate();
				ps.close();
				inputStream.close();

			}



			// Logged only after both inserts succeed.
			LOG.info("Email Notification Sucessfully saved into database. Update Status: " + insertCount);

		} catch (Exception e) {

			// Failures are logged and rethrown, so handle does not return normally when saving
			// fails.
			LOG.error("Unexcepted Error while saving the email notification into the database",e);
			// The original exception is kept as the cause, so callers of handle see the SQL or I/O
			// error behind the failure.
			throw new InterfaceException("Unexcepted Error while saving the email notification into the database", e);
		} finally {

			//close resources
			Utils.closeResources(con, ps);

		}
	}

}
