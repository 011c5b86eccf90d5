/*
 * Records a failed message in two tables inside one pooled transaction: a key row in
 * GTP_OUTPUT_KEYS and its payload in GTP_OUTPUT_CONTENT, linked by one id drawn from the
 * GTP_OUTPUT_SEQ sequence. insertErrorMessage turns the payload into bytes through objectToString,
 * then picks how to write the content from the database adapter's name. For the Oracle adapter, it
 * inserts an empty_blob row and hands a locking SELECT to the adapter's saveBLOB. For any other
 * adapter, it runs one parameterized insert with a binary stream. Failures roll back the
 * transaction and are logged, not rethrown, and the connection is released on every path.
 */
package com.oblatro.portal.interfaces.components.tsu;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TMErrorMessageManager {

    private static final Logger LOG = LoggerFactory.getLogger(TMErrorMessageManager.class);

    /**
     * Charset that objectToString uses to encode the toString form of non-byte[] payloads.
     */
    private String encoding = DefaultResourceProvider.DEFAULT_ENCODING;

    private static final String INSERT_XSD_VALIDATION_OBJECT_KEYS = "INSERT INTO GTP_OUTPUT_KEYS"
                    + "(OUTPUT_ID, BRCH_CODE, TYPE_CODE, CREATION_DTTM, SUB_TYPE_CODE,FILE_NAME,MESSAGE_TYPE,COMPANY_ID) VALUES(?,?,?,?,?,?,?,?)";

    private static final String INSERT_XSD_VALIDATION_OBJECT_CONTENT = "INSERT INTO GTP_OUTPUT_CONTENT (OUTPUT_ID, CONTENT) VALUES(?,empty_blob())";

    private static final String INSERT_GENERIC_XSD_VALIDATION_OBJECT_CONTENT = "INSERT INTO GTP_OUTPUT_CONTENT"
                    + "(OUTPUT_ID, CONTENT) VALUES(?,?)";

    /**
     * One formatter is shared by all instances, and SimpleDateFormat keeps mutable state, so every
     * use must hold its lock.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * @param object
     * @param fileName
     * @param msgType
     * @param msgFailureType
     * @param companyId
     * @throws InterfaceException
     */
    public void insertErrorMessage(final Object object, final String fileName, final String msgType,
                    final String msgFailureType, final String companyId) throws InterfaceException {
        Connection conn = null;
        PreparedStatement psmt = null;
        String databaseAdaptor = null;
        StringBuilder statementString = new StringBuilder();
        ByteArrayInputStream inputStream = null;

        try {
            databaseAdaptor = PoolBrokerService.getDBAdapter().getName();
            String formattedNow;
            // Without this lock, concurrent calls could interleave inside the formatter and
            // produce a garbled or unparsable string.
            synchronized (simpleDateFormat) {
                formattedNow = simpleDateFormat.format(new Date());
            }
            // The pattern matches the form Timestamp.valueOf parses, so the round trip keeps the
            // current time to millisecond precision.
            Timestamp startedMasterTimestamp = Timestamp.valueOf(formattedNow);
            // The same id keys both the GTP_OUTPUT_KEYS row and the GTP_OUTPUT_CONTENT row, which
            // ties the payload to its metadata.
            int outputId = Utils.getNextId("GTP_OUTPUT_SEQ");
            conn = PoolBrokerService.getConnection();
            // The transaction starts before the first insert, so the key row and the content row
            // are committed or rolled back together.
            PoolBrokerService.beginTransaction();
            // store object
            psmt = conn.prepareStatement(INSERT_XSD_VALIDATION_OBJECT_KEYS);
            // paramNb counts from 1 to 8 to follow the placeholders in the column order of
            // INSERT_XSD_VALIDATION_OBJECT_KEYS.
            int paramNb = 1;
            psmt.setInt(paramNb++, outputId);
            psmt.setString(paramNb++, "00001");
            psmt.setString(paramNb++, "09");
            psmt.setTimestamp(paramNb++, startedMasterTimestamp);
            // The failure type goes into SUB_TYPE_CODE and msgType into MESSAGE_TYPE, following
            // the column order of the insert.
            psmt.setString(paramNb++, msgFailureType);
            psmt.setString(paramNb++, fileName);
            psmt.setString(paramNb++, msgType);
            psmt.setString(paramNb++, companyId);
            psmt.executeUpdate();
            psmt.close();

            // objectToString turns a null object into an empty array, so the content row is still
            // written with zero bytes.
            byte[] xmlbytes = objectToString(object);
            if ("DBOracle8i".equals(databaseAdaptor)) {
                // db adaptor is Oracle
                if (LOG.isDebugEnabled()) {
                    LOG.debug(new StringBuilder("db adaptor is ").append(databaseAdaptor).toString());
                }

                // db adaptor is oracle
                // insert dummy content in gtp_output_content table
                psmt = conn.prepareStatement(INSERT_XSD_VALIDATION_OBJECT_CONTENT);
                psmt.setInt(1, outputId);
                psmt.executeUpdate();
                // another call to save content as blob
                statementString.append("SELECT CONTENT FROM ").append("GTP_OUTPUT_CONTENT").append(" WHERE OUTPUT_ID = ")
                                .append(outputId).append(PoolBrokerService.getDBAdapter().getLockString());

                PoolBrokerService.getDBAdapter().saveBLOB(conn, statementString.toString(), "CONTENT", xmlbytes);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug(new StringBuilder("db adaptor is ").append(databaseAdaptor).toString());
                    LOG.debug(
                                    new StringBuilder("query to insert content ")
                                                    .append(statementString.toString()).toString());
                }
                // use generic statement to store the content
                psmt = conn.prepareStatement(INSERT_GENERIC_XSD_VALIDATION_OBJECT_CONTENT);
                psmt.setInt(1, outputId);
                // store input stream in the db
                inputStream = new ByteArrayInputStream(xmlbytes);
                if (xmlbytes != null) {
                    // Passing the length makes the driver read exactly xmlbytes.length bytes from
                    // the stream.
                    psmt.setBinaryStream(2, inputStream, xmlbytes.length);
                } else {
                    psmt.setBlob(2, (Blob) null);
                }
                // execute statement
                psmt.executeUpdate();
            }
            // The commit comes only after both inserts succeed; any exception before it takes the
            // rollback path.
            PoolBrokerService.commitTransaction();
        } catch (SQLException se) {
            try {
                // The rollback has its own try block, so a failing rollback is logged and the
                // original exception is still logged after it.
                PoolBrokerService.rollbackTransaction();
            } catch (Exception e) {
                LOG.error("Sql Exception occured ", e);
            }
            LOG.error(new StringBuilder("Sql Exception occured ").append(se.getMessage()).toString(), se);
        } catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ex) {
                LOG.error("Sql Exception occured ", ex);
            }
            LOG.error(new StringBuilder("Exception occured ").append(e.getMessage()).toString(), e);
        } finally {
            // The finally block closes the stream, the last prepared statement and the connection,
            // whichever step failed.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.error(
                                    new StringBuilder(
                                                    "IO Exception occured while closing the input stream  ")
                                                    .append(e.getMessage()).toString(), e);
                }
            }

            if (null != psmt) {
                try {
                    psmt.close();
                } catch (SQLException e) {
                    LOG.error(new StringBuilder(
                                    "SQL Exception occured while closing prepared statement  ")
                                    .append(e.getMessage()).toString(), e);
                }
            }
            // Returns the connection to the pool even when an insert or the commit failed.
            PoolBrokerService.releaseConnection(conn);
        }

    }

    /**
     * Converts an object into String in order to serialise it in database
     * 
     * @param object The object o be sent
     * @return byte[] The String representation of the object
     */
    protected byte[] objectToString(final Object object) {
        // The result is never null: a null object yields an empty array, a byte[] is returned as
        // the same array, and anything else is encoded from its toString, so the String "abc" in
        // UTF-8 gives 3 bytes.
        byte objectBytes[] = null;

        if (object == null) {
            LOG.warn("Object is null. No data to convert to bytes");
            objectBytes = new byte[0];
        } else if (object instanceof byte[]) {
            objectBytes = (byte[]) object;
        } else {
            try {
                objectBytes = object.toString().getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
                LOG.warn(
                                new StringBuilder("The encoding ").append(encoding)
                                                .append(" is not supported.").toString(), e);

                // in case the encoding does not exist, we'll try to get the
                // byte array with the platform default encoding
                objectBytes = object.toString().getBytes();
            }
        }

        return objectBytes;
    }
}
