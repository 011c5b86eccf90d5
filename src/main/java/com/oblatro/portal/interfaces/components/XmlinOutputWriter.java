package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Insert the XML in the
 * output table.
 */
public class XmlinOutputWriter
	extends
	AbstractObjectProducer
	implements ObjectConsumer {

	private static final org.slf4j.Logger LOG=LoggerFactory.getLogger(XmlinOutputWriter.class);
	
	/**
	 * Counts the distinct transactions for one reference. getKey1 uses the count to withhold a
	 * reference that spans several transactions.
	 */
	private static final String QUERY_GET_TNXIDS_COUNT = "SELECT COUNT(DISTINCT TNX_ID) FROM GTP_PRODUCT_BANK_TNX WHERE REF_ID = ?";
	
    /**
     * The configured type and subtype of this component instance, set by init().
     */
    private String type;
    private String subtype;

    private static final String NAME = "filename.name";

    private static final String TYPE_PARAMETER = "type";

    private static final String SUB_TYPE_PARAMETER = "subtype";
    
    private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
    
    
    private static final String FILETYPE_PRODUCT_XML = "product_xml";
    
    private static final String FILETYPE_PRODUCT_ATTACHMENT = "product_attachment";
    
    private static final String FILETYPE_REPORT = "report";
    
    private static final String FILETYPE_PDF = "pdf";
    
    private static final String FILETYPE_SWIFT = "swift";

    private static final String FILETYPE_PDU ="PDU";

    private static final String FILETYPE_ZIP ="Zip";
    private static final String RECORD_TYPE = "type";
    private static final String RECORD_SUB_TYPE_PRODUCT_XML = "01";
    private static final String RECORD_SUB_TYPE_PRODUCT_ATTACHMENT = "02";
    private static final String RECORD_SUB_TYPE_REPORT = "03";
    private static final String RECORD_SUB_TYPE_PDF = "04";
    private static final String RECORD_SUB_TYPE_SWIFT = "05";

    private String instance;
    private String encoding;

    /**
     * Get the value of the BRCH_CODE key of the environment
     *
     * @return
     */
    private String getBrchCode() {
        return getEnvironment().getEntry("BRCH_CODE").toString();
    }

    /**
     * Get the value of the COMPANY_ID key of the environment
     *
     * @return
     */
    private int getCompanyId() {
        // A missing or non-numeric COMPANY_ID throws here, and handle wraps that in an
        // InterfaceException.
        return Integer.parseInt(getEnvironment().getEntry("COMPANY_ID").toString());
    }

    /**
     * Get the file name from the environment. The environment key is in the parameter NAME
     *
     * @return
     */
    private String getFileName() {
        String name = getConfiguration().getProperty(NAME);
        // A missing entry gives an empty name, so this method never returns null.
        if (getEnvironment().getEntry(name) == null)
            return "";
        name = getEnvironment().getEntry(name).toString();
        // Keeps only the part after the last separator of either style, e.g. "C:\in/data\a.xml"
        // gives "a.xml". With no separator both indexes are -1 and the whole name is kept.
        int lastIndexDos = name.lastIndexOf('\\');
        int lastIndexUnix = name.lastIndexOf('/');
        if(lastIndexDos > lastIndexUnix)
            return name.substring(lastIndexDos+1);
        else
            return name.substring(lastIndexUnix+1);
    }

    /**
     * This component has no identifier
     *
     * @return
     */
    public String getID() {
        return null;
    }

    /**
     * Get the value of the KEY_1 key of the environment
     *
     * @return
     */
    private String getKey1() {
        String key1 = (getEnvironment().getEntry("KEY_1") != null
                ? getEnvironment().getEntry("KEY_1").toString() : null);
        // Check if the combo is extracted from multiple ref Ids
        int count = 0;

        Connection con = null;
        PreparedStatement pstmt = null;
		ResultSet rs = null;

		if (key1 != null) {
			try {

				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement(QUERY_GET_TNXIDS_COUNT);
				pstmt.setString(1, key1);
				rs = pstmt.executeQuery();

				// COUNT returns a single row, so the loop reads one value.
				while (rs.next()) {
					count = rs.getInt(1);
				}
				rs.close();

				pstmt.close();
				pstmt = null;

			} catch (Exception e) {
				GTPException.log("Error in getting the count of Ref Ids", e);

			} finally {
				Utils.closeResources(con, pstmt, rs);
				LOG.debug("Query to fetch the count of ref ids from the table ENDS");
			}

		}

        //if count is more than 1 then the key should not be returned.
        if(count>1) {
            // A REF_ID shared by more than one distinct TNX_ID gives null, and handle then writes
            // no rows for this object. If the count query fails, count stays 0 and the environment
            // value is returned unchanged.
            return null;
        }
        return key1;
    }

    /**
     * Get the value of the KEY_2 key of the environment
     *
     * @return
     */
    private String getKey2() {
        return (getEnvironment().getEntry("KEY_2") != null
                ? getEnvironment().getEntry("KEY_2").toString() : null);
    }

    /**
     * Get the value of the KEY_3 key of the environment
     *
     * @return
     */
    private String getKey3() {
        return (getEnvironment().getEntry("KEY_3") != null
                ? getEnvironment().getEntry("KEY_3").toString() : null);
    }

    /**
     * Get the value of the KEY_4 key of the environment
     *
     * @return
     */
    private String getKey4() {
        return (getEnvironment().getEntry("KEY_4") != null
                ? getEnvironment().getEntry("KEY_4").toString() : null);
    }

    /**
     * Get the value of the KEY_5 key of the environment
     *
     * @return
     */
    private String getKey5() {
        return (getEnvironment().getEntry("KEY_5") != null
                ? getEnvironment().getEntry("KEY_5").toString() : null);
    }

    /**
     * Get the value of the SUB_TYPE_PARAMETER parameter or the subtype of the environment
     * If the environment value exists then the subtype in the filetype will be considered,
     * with 01 as default for an unknown filetype.
     * If none of the values exists then null is returned.
     * @return
     */
    private String getSubType() {

        // An environment filetype takes precedence over the configured subtype. PDU maps to 01 and
        // Zip to 02. Any other value, including an entry that is not a String, falls back to 01.
        if (getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY) != null ) {
            // Check for the value of the Environment.
            if (FILETYPE_PRODUCT_XML.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_XML;
            } else if (FILETYPE_PRODUCT_ATTACHMENT.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_ATTACHMENT;
            } else if (FILETYPE_REPORT.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_REPORT;
            } else if (FILETYPE_PDF.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PDF;
            } else if (FILETYPE_SWIFT.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_SWIFT;
            }else if (FILETYPE_PDU.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_XML;
            }else if (FILETYPE_ZIP.equals(getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_ATTACHMENT;
            } else {
                return RECORD_SUB_TYPE_PRODUCT_XML;
            }
        } else if (subtype != null) {
            return subtype;
        }
        return null;
    }

    /**
     * Get the value of the TYPE_PARAMETER parameter or the type of the environment
     *
     * @return
     */
    private String getType() {
        // The environment "type" entry overrides the configured type. The result is null only when
        // neither is set.
        if (getEnvironment().getEntry(RECORD_TYPE) != null) {
            return getEnvironment().getEntry(RECORD_TYPE).toString();
        }
        else if (type != null) {
            return type;
        }
        return null;
    }

    /**
     * This method is called by the broker to handle an object
     *
     * @param object The object to handle
     * @throws InterfaceException In case of error
     */
    public void handle(Object object)
            throws
            InterfaceException {

        Connection con = null;
        PreparedStatement ps = null;

        StringBuilder statementString = new StringBuilder();

        String insert = "insert into ";

        String subTypeCode = null;
        try {
        	
            if (getSubType() == null) {
            	// Set subtype as default incase we could not find a subtype from the
            	// configuration or environment.
            	subTypeCode = RECORD_SUB_TYPE_PRODUCT_XML;
            } else {
            	subTypeCode = getSubType();
            }
        	
            byte [] xmlbytes = objectToString(object);

            // One id links the GTP_OUTPUT_KEYS row to its GTP_OUTPUT_CONTENT row. It is taken
            // before any insert so that both rows use the same value.
            int outputId = Utils.getNextId("GTP_OUTPUT_SEQ");

            statementString.append(insert).append("GTP_OUTPUT_KEYS");
            statementString
                    .append(" (OUTPUT_ID, BRCH_CODE, COMPANY_ID, TYPE_CODE, SUB_TYPE_CODE, FILE_NAME, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, CREATION_DTTM, GTP_INSTANCE) VALUES(");
            statementString.append(
                    "?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?, ?, " + "?, ?)");

            con = PoolBrokerService.getConnection();

            LOG.debug(
                    new StringBuilder().append("Output writer, key request: ").append(statementString.toString()).toString());

            ps = con.prepareStatement(statementString.toString());

            // Bind order must follow the column list above: thirteen placeholders, from OUTPUT_ID
            // to GTP_INSTANCE.
            int paramNb = 1;
            ps.setInt(paramNb++, outputId);
            ps.setString(paramNb++, getBrchCode());
            ps.setInt(paramNb++, getCompanyId());
            ps.setString(paramNb++, getType());
            ps.setString(paramNb++, subTypeCode);
            if (getFileName() != null) {
                ps.setString(paramNb++, getFileName());
            } else {
                ps.setString(paramNb++, "");
            }
            // Add support for multiple keys.
            if (getKey1() != null) {
                ps.setString(paramNb++, getKey1());
                ps.setString(paramNb++, getKey2());
                ps.setString(paramNb++, getKey3());
                ps.setString(paramNb++, getKey4());
                ps.setString(paramNb++, getKey5());
                ps.setTimestamp(paramNb++, new Timestamp(System.currentTimeMillis()));
                ps.setString(paramNb++, instance);
                ps.executeUpdate();
                ps.close();

                String databaseAdaptor = PoolBrokerService.getDBAdapter().getName();

                // 1- Insert the content
                if ("DBOracle8i".equals(databaseAdaptor)) {
                	
                    statementString = new StringBuilder();
                    statementString.append(insert).append("GTP_OUTPUT_CONTENT");
                    statementString
                            .append(" (OUTPUT_ID, CONTENT) VALUES (?, empty_blob()) ");
                    LOG.debug(
                            new StringBuilder().append("Output writer, content request: ").append(statementString.toString()).toString());

                    ps = con.prepareStatement(statementString.toString());

                    ps.setInt(1, outputId);
                    ps.executeUpdate();
                    ps.close();

                    // 2- Get the blob

                    statementString = new StringBuilder();
                    statementString.append("SELECT CONTENT FROM ")
                            .append("GTP_OUTPUT_CONTENT")
                            .append(" WHERE OUTPUT_ID = ").append(outputId)
                            .append(PoolBrokerService.getDBAdapter().getLockString());
                    PoolBrokerService.getDBAdapter().saveBLOB(con, statementString.toString(), "CONTENT", xmlbytes);
                }
                // Other databases do not need empty lob
                else {
                    statementString = new StringBuilder();
                    statementString.append(insert).append("GTP_OUTPUT_CONTENT");
                    statementString.append(" (OUTPUT_ID, CONTENT) VALUES (?, ?) ");

                    LOG.debug(
                            new StringBuilder().append("Output writer, content request: ").append(statementString.toString()).toString());
                    
                    ps = con.prepareStatement(statementString.toString());

                    ps.setInt(1, outputId);
                    ByteArrayInputStream is = new ByteArrayInputStream(xmlbytes);
                    if (xmlbytes != null) {
                        // The length is passed so the driver knows the stream size up front.
                        ps.setBinaryStream(2, is, xmlbytes.length);
                    } else {
                        ps.setBlob(2, (Blob) null);
                    }

                    ps.executeUpdate();
                    ps.close();
                    is.close();
                }
            } else {
                if (ps != null) {
                    ps.close();
                }
            }

        } catch (SQLException e) {
            // Any failure, including a bad environment entry, is rethrown with the text of the
            // last statement built.
            throw new InterfaceException(
                    new StringBuilder().append("OutputWriter Save Into DB, Exception, Query : ").append(statementString.toString()).toString(), e);
        } catch (Exception e) {
            throw new InterfaceException(
                    new StringBuilder().append("OutputWriter Save Into DB, IOException, Query : ").append(statementString.toString()).toString(), e);
        } finally {
            // Closing an already closed statement has no effect, so this is harmless after the
            // branches close it. It also covers exits by exception before those closes.
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException ee) {
                GTPException.log("Exception while closing the connection", ee);
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception ee) {
                GTPException.log("Exception while closing the connection", ee);
            }
        }
    }

    /**
     * The initialization method
     */
    public void init() {
    	
        type = getConfiguration().getProperty(TYPE_PARAMETER);
        subtype = getConfiguration().getProperty(SUB_TYPE_PARAMETER);
        
        // Initialize the Encoding from the Static Interfaces API
        encoding = Interfaces.getEncoding();
        
    }

    /**
     * Convert an object to String
     *
     * @param object object : the object to convert
     * @return String : the String representing the object
     */
    protected byte[] objectToString(Object object) {
		byte[] objectBytes = null;
        // Null becomes an empty array, and a byte array is returned as given.
        if (object == null) {
            return new byte[0];
        } else if (object instanceof byte[])
            return (byte []) object;

        // Uses the same precedence as handle: environment filetype first, then the configured
        // subtype.
        String subType = getSubType();

        // used for auto-dispatch attachment => "String -> byte[]"
        if(StringUtils.isNotEmpty(subType) && RECORD_SUB_TYPE_PRODUCT_ATTACHMENT.equals(subType)
        		&& object instanceof String) {
            try {
            	objectBytes=object.toString().getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
            	// Falls back to the platform default charset, so the stored bytes may differ from
            	// the configured encoding.
            	LOG.warn("The encoding "+encoding+" is not supported.", e);
            	objectBytes=object.toString().getBytes();
            }
            return objectBytes;
            
        }
        else if (StringUtils.isNotEmpty(subType) && (RECORD_SUB_TYPE_PRODUCT_ATTACHMENT.equals(subType))) {
            //used for auto-dispatch attachment => is of type byte[]
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            if (object instanceof File) {
                //the object retrieved is a File in case we saved an attached document with the good sub type.
                //Get the file to read byte by byte.
                File file = (File)object;
                FileInputStream fin = null;
                boolean complete = false;
                try {
                    fin = new FileInputStream(file);

                    byte[] temp = new byte[1024];
                    int read = 0;
					try {
						read = fin.read( temp );
						// read returns -1 at end of file. A short final block is written using
						// only the count actually read.
						while(read>=0){
							buffer.write( temp, 0, read );
						    read = fin.read( temp );
						}
						buffer.flush();
						buffer.close();
						complete = true;
					}
					catch (IOException e) {
						GTPException.log("Exception while closing the reading the ZIP file", e);
						throw new IllegalStateException("Unable to read the attached file " + file.getName(), e);
					}
                } catch (FileNotFoundException e) {
                	GTPException.log("File Not Found in the uploaded ZIP", e);
                	throw new IllegalStateException("Unable to open the attached file " + file.getName(), e);
                } finally {
                    // The file is deleted only once its whole content has been read.
                    if (complete)
                        file.delete();
                    try {
                    	if(fin != null)
                    		fin.close();
                    } catch (IOException e) {
                    	LOG.warn("Error in closing file input stream");
                    }
                }
            }
            //return the buffer with the appropriate subtype
            return buffer.toByteArray();
        } else {
            //else it is a simple xml message => is of type "String"
            try {
            	objectBytes=object.toString().getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
            	LOG.warn("The encoding "+encoding+" is not supported.", e);
            	objectBytes=object.toString().getBytes();
            }
            return objectBytes;
        }
    }
}
