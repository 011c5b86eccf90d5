/*
 * Stores each received object under one new id drawn from GTP_OUTPUT_SEQ, as a descriptive row in
 * GTP_OUTPUT_KEYS and its bytes in GTP_OUTPUT_CONTENT. handle first turns the object into bytes
 * through objectToString, then fills the key row from environment entries (BRCH_CODE, COMPANY_ID,
 * KEY_1 to KEY_5 and the configured file-name entry). Type and sub-type come from the environment
 * first, with the configured values as fallback. init must run before handle, because it loads
 * those fallbacks and the text encoding. How the content column is written depends on the database
 * adapter's name.
 */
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
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutputWriter extends AbstractObjectProducer implements ObjectConsumer {
    
    private static final Logger LOG = LoggerFactory.getLogger(OutputWriter.class);
    
    /**
     * Fallback record type from configuration, used only when the environment has no "type" entry.
     */
    private String type = null;    
    
    /**
     * Fallback sub-type code from configuration, used only when the environment has no "filetype"
     * entry.
     */
    private String subtype = null;
    
    /**
     * Configuration key whose value is itself the name of the environment entry that holds the
     * file name, so the lookup is two steps.
     */
    private static final String NAME = "filename.name";
    
    private static final String TYPE = "type";
    
    private static final String SUBTYPE = "subtype";

    /**
     * the name of the property used to retrieve the file type 
     */
    private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";

    /**
     * File type names that getSubType compares, case-sensitively, against the environment's
     * filetype entry.
     */
    private static final String FILETYPE_PRODUCT_XML = "product_xml";

    private static final String FILETYPE_PRODUCT_ATTACHMENT = "product_attachment";
    
    private static final String FILETYPE_REPORT = "report"; 

    private static final String FILETYPE_PDF = "pdf";
    
    private static final String FILETYPE_SWIFT = "swift";
    
    private static final String FILETYPE_PDU = "PDU"; 
    
    private static final String FILETYPE_ZIP = "Zip";
    
    private static final String RECORD_TYPE = "type";

    /**
     * Sub-type codes stored in SUB_TYPE_CODE; "02" also switches objectToString to its attachment
     * handling.
     */
    private static final String RECORD_SUB_TYPE_PRODUCT_XML = "01";

    private static final String RECORD_SUB_TYPE_PRODUCT_ATTACHMENT = "02";

    private static final String RECORD_SUB_TYPE_REPORT = "03"; 
    
    private static final String RECORD_SUB_TYPE_PDF = "04";

    private static final String RECORD_SUB_TYPE_SWIFT = "05"; 
    
    private String instance;
    
    /**
     * The encoding used when converting characater stream into byte[].
     */
    private String encoding;
        
    private BigDecimal generateId()  throws Exception{
        BigDecimal sequence = null;
        Connection con = null;
        Statement stmt = null;
        try {
            con = PoolBrokerService.getConnection();
            ResultSet rset = null;
            stmt = con.createStatement();
            rset = stmt.executeQuery(PoolBrokerService.getDBAdapter().getSequenceSql("GTP_OUTPUT_SEQ"));
            rset.next();
            sequence = new BigDecimal((rset.getString(1)!=null?rset.getString(1):"0"));
            rset.close();            
            return sequence;
        } catch(Exception e) {
            GTPException.log("Exception in closing/Releasing the connection ",e);
            throw e;
        } finally {            
            if (stmt != null) {
                try {
                    stmt.close(); 
                } catch(Exception e) {
                    GTPException.log("Exception in closing/Releasing the connection ",e);
                }                                        
            }            
            try {
                PoolBrokerService.releaseConnection(con);
            } catch(Exception e) {
                GTPException.log("Exception in closing/Releasing the connection ",e);
            }
                    
        }
    }
    
    private String getBrchCode() {
        // The entry must be present: a missing one makes toString throw NullPointerException,
        // which handle turns into an InterfaceException.
        return this.getEnvironment().getEntry("BRCH_CODE").toString();
    }
    
    private int getCompanyId() {
        // A missing or non-numeric COMPANY_ID fails here and likewise ends as an
        // InterfaceException in handle.
        return Integer.parseInt(this.getEnvironment().getEntry("COMPANY_ID").toString());
    }    
    
    private String getFileName() {
        // Returns an empty string, never null, when the named entry is absent.
        String name = getConfiguration().getProperty(NAME);
        if (this.getEnvironment().getEntry(name) == null ) {
            return "";
        }
        name = this.getEnvironment().getEntry(name).toString();
        // Cuts the name of a file so that it no longer features 
        // the path of a temporary directory.
        int lastIndexDos = name.lastIndexOf('\\');
        // Whichever separator occurs last wins, so "C:\tmp\a.xml" gives "a.xml" and "/tmp/x/b.pdf"
        // gives "b.pdf". With no separator both indexes are -1 and substring(0) keeps the whole
        // name.
        int lastIndexUnix = name.lastIndexOf('/');
        if (lastIndexDos > lastIndexUnix) {
            return name.substring(lastIndexDos + 1);
        } 
        return name.substring(lastIndexUnix + 1);
    }
    
    public String getID(){
        return null;
    }
    
    private String getKey1() {
        // Each KEY_n getter returns null when the entry is absent, and that null is bound as is
        // into the key row.
        return this.getEnvironment().getEntry("KEY_1") != null ? this.getEnvironment().getEntry("KEY_1").toString(): null;
    }

    private String getKey2() {
        return this.getEnvironment().getEntry("KEY_2") != null ? this.getEnvironment().getEntry("KEY_2").toString(): null;
    }

    private String getKey3() {
        return this.getEnvironment().getEntry("KEY_3") != null ? this.getEnvironment().getEntry("KEY_3").toString(): null;
    }

    private String getKey4() {
        return this.getEnvironment().getEntry("KEY_4") != null ? this.getEnvironment().getEntry("KEY_4").toString(): null;
    }

    private String getKey5() {
        return this.getEnvironment().getEntry("KEY_5") != null ? this.getEnvironment().getEntry("KEY_5").toString(): null;
    }    

    private String getSubType() {
        // An environment filetype always takes precedence over the configured subtype. PDU shares
        // code "01" with product XML and Zip shares "02" with attachments. Any unrecognised value,
        // including other letter cases such as "zip", falls to "01". The configured subtype is
        // only consulted when no filetype entry exists.
        if( this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY) != null ) {
            if(FILETYPE_PRODUCT_XML.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_XML;
            } else if (FILETYPE_PRODUCT_ATTACHMENT.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_ATTACHMENT;
            } else if (FILETYPE_REPORT.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_REPORT;
            } else if (FILETYPE_PDF.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PDF;
            } else if (FILETYPE_SWIFT.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_SWIFT;
            } else if (FILETYPE_PDU.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) {
                return RECORD_SUB_TYPE_PRODUCT_XML;
            } else if (FILETYPE_ZIP.equals(this.getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY))) { 
                return RECORD_SUB_TYPE_PRODUCT_ATTACHMENT;
            } else {
            //Default file type
                return RECORD_SUB_TYPE_PRODUCT_XML;
            }
        } else if (subtype != null) {
            return subtype;
        } 
        return null;
    }

    private String getType() {
        // Like getSubType, the environment entry wins over configuration; null results when
        // neither is set.
        if (this.getEnvironment().getEntry(RECORD_TYPE) != null ) {
            return this.getEnvironment().getEntry(RECORD_TYPE).toString();
        } else if (type != null) {
            return type;
        }
        return null;
    }
   
    /**
     * @see ObjectConsumer#handle(Object)
     */    
    public void handle(Object object) throws InterfaceException {
         
        // The content is converted before any database work, so a File source is already read and
        // deleted even if the inserts below fail.
        byte[] xmlbytes = objectToString(object);
        Connection con = null;
        
        PreparedStatement ps = null;
        StringBuilder statementString = new StringBuilder();
        
        try {
            String subTypeCode;
            // Without any sub-type source the row is recorded as product XML ("01").
            if(getSubType() == null){
                subTypeCode = RECORD_SUB_TYPE_PRODUCT_XML;
            } else {
                subTypeCode = getSubType();
            }
            // The same id keys both the GTP_OUTPUT_KEYS row and the GTP_OUTPUT_CONTENT row,
            // linking metadata to content.
            int outputId = Utils.getNextId("GTP_OUTPUT_SEQ");
            
            statementString.append("insert into ").append("GTP_OUTPUT_KEYS").
                          append(" (OUTPUT_ID, BRCH_CODE, COMPANY_ID, TYPE_CODE, SUB_TYPE_CODE, FILE_NAME, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, CREATION_DTTM, GTP_INSTANCE) VALUES(")
                          .append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            
            con =  PoolBrokerService.getConnection();
           
            LOG.debug("Output writer, key request: " + statementString.toString());
            
            ps = con.prepareStatement(statementString.toString());
            // Parameters are bound by an incrementing index, so their order must stay identical to
            // the column list above.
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
            ps.setString(paramNb++, getKey1());
            ps.setString(paramNb++, getKey2());
            ps.setString(paramNb++, getKey3());
            ps.setString(paramNb++, getKey4());
            ps.setString(paramNb++, getKey5());
            // CREATION_DTTM comes from the application server clock, not from the database.
            ps.setTimestamp(paramNb++, new Timestamp(System.currentTimeMillis()));       
            ps.setString(paramNb++, instance);
            ps.executeUpdate();
            ps.close();

            // The adapter name picks the BLOB strategy: the "DBOracle8i" adapter gets a two-step
            // empty-blob write, every other adapter a direct stream bind.
            String databaseAdaptor = PoolBrokerService.getDBAdapter().getName();

            if ("DBOracle8i".equals(databaseAdaptor)) {
                statementString =  new StringBuilder();
                statementString.append("insert into ").append("GTP_OUTPUT_CONTENT").
                              append(" (OUTPUT_ID, CONTENT) VALUES (?, empty_blob()) ");
                
                LOG.debug("Output writer, content request: " + statementString.toString());
                
                ps = con.prepareStatement(statementString.toString());
                ps.setInt(1, outputId);
                ps.executeUpdate(); 
                ps.close();
                 
                statementString =  new StringBuilder();
                // The id is concatenated into the SQL text, and the adapter's lock clause is
                // appended so the row is locked while the BLOB is written.
                statementString.append("SELECT CONTENT FROM ").append("GTP_OUTPUT_CONTENT").append(" WHERE OUTPUT_ID = ").
                              append(outputId).append(PoolBrokerService.getDBAdapter().getLockString());
                
                PoolBrokerService.getDBAdapter().saveBLOB(con, statementString.toString(), "CONTENT", xmlbytes);
            } else { 
                statementString =  new StringBuilder();
                statementString.append("insert into ").append("GTP_OUTPUT_CONTENT").
                              append(" (OUTPUT_ID, CONTENT) VALUES (?, ?) ");
                
                LOG.debug("Output writer, content request: " + statementString.toString());
                
                ps = con.prepareStatement(statementString.toString());
                ps.setInt(1, outputId);

                // objectToString returns an empty array rather than null for a null object, so the
                // stream bind with the array length is what runs for normal input.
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
        } catch (SQLException e) {

           // SQL failures and all other failures are both wrapped with the last statement text
           // built, which shows which step failed.
           throw new InterfaceException("OutputWriter Save Into DB, Exception, Query : " +  statementString.toString() , e);
        } catch (Exception e) {
            throw new InterfaceException("OutputWriter Save Into DB, IOException, Query : " +  statementString.toString(), e);
        } finally {

            // The statement is closed again on every path; closing an already closed JDBC
            // statement has no effect, so the earlier close calls do not clash with this one.
            try {
                if (ps != null) {
                    ps.close();
                } 
            } catch (SQLException ee) {
                GTPException.log("Exception while closing the connection",ee);
            }
            try {
                // The pooled connection is handed back even when an insert failed.
                PoolBrokerService.releaseConnection(con);
            } catch (Exception ee) {
                GTPException.log("Exception while closing the connection",ee);
            }
        }
    }

    public void init() {
        type = this.getConfiguration().getProperty(TYPE);
        subtype = this.getConfiguration().getProperty(SUBTYPE);
        // The encoding is taken from the Interfaces service once, at init, and used for every
        // later String conversion.
        encoding = Interfaces.getEncoding(); 
    }
 
    protected byte[] objectToString(Object object) {
        // A null object becomes an empty array and a byte[] is passed through as is, before any
        // sub-type check.
        if (object == null) {
            return new byte[0];
        } else if ( object instanceof byte[] ) {
            return (byte[])object;
        }
        // An attachment given as a String is encoded with the configured encoding, falling back to
        // the platform default when that encoding is unsupported.
        if (this.getSubType() != null && 
            getSubType().equals(RECORD_SUB_TYPE_PRODUCT_ATTACHMENT) &&
                object instanceof String) {
            byte[] objectBytes; 
            try {
                objectBytes = object.toString().getBytes(this.encoding);    
            } catch (UnsupportedEncodingException e) {
                LOG.warn("The encoding " + this.encoding + " is not supported.", e);
                objectBytes = object.toString().getBytes();
            }
            return objectBytes;
        } else if (this.getSubType() != null && 
                   getSubType().equals(RECORD_SUB_TYPE_PRODUCT_ATTACHMENT)) {
                   // For other attachment objects only a File is read, and any other type yields
                   // an empty array.
                   ByteArrayOutputStream buffer = new ByteArrayOutputStream();  
    			if (object instanceof File) {
    			 File file = (File) object;
    				try {
    					FileInputStream fin = new FileInputStream(file);
    					byte[] temp = new byte[1024];
    					int read;
    					try {
    						// The loop reads 1024-byte chunks until read returns -1 at end of
    						// file.
    						while ((read = fin.read(temp)) >= 0) {
    							buffer.write(temp, 0, read);
    						}
    						buffer.flush();
    						buffer.close();
    					} catch (IOException e) {
    						// A read error is only logged, so the bytes read so far are still
    						// returned as the content.
    						GTPException.log("Exception while closing the reading the ZIP file",e);
    					} finally {
    						try {
    							fin.close();
    						} catch (IOException ee) {
    							GTPException.log("Exception while closing the reading the ZIP file",ee);
    						}
    					}
    				} catch (FileNotFoundException e) {
    					GTPException.log("File Not Found in the uploaded ZIP",e);
    				} finally {
    					// The source file is deleted whether or not it could be opened or fully
    					// read.
    					file.delete();
    				}
    			}
                   return buffer.toByteArray();
        } else {
            // Every non-attachment object is stored as the encoded text of its toString.
            byte[] objectBytes; 
            try {
                objectBytes = object.toString().getBytes(this.encoding);    
            } catch (UnsupportedEncodingException e) {
                LOG.warn("The encoding " + this.encoding + " is not supported.", e);
                objectBytes = object.toString().getBytes();
            }
            return objectBytes;
        }        
    }
}
