package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializes each line of the result as a stream of bytes to be processed by
 * the next component.
 * 
 * For each line:
 *  read the content
 *  write the content
 *  update the gtp output extraction table
 */
public class OutputSerializer extends AbstractByteProducer implements ObjectConsumer {    
    
    private static final Logger LOG = LoggerFactory.getLogger(OutputSerializer.class);
            
    /**
     * The name of environment entry where the name of the file is stored
     */
    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
    
    /**
     * The name of the property from which the extractor name is read
     */
    private static final String EXTRACTOR_CONFIG_PROPERTY = "extractor";
    
    /**
     * The name of the environment entry where extractor string is stored. It has
     * priority over the property Extractor
     */
    private static final String EXTRACTOR_ENVIRONMENT_PROPERTY = "extractor";

    /**
     * The name of the property from which the output directory is queried
     */
    private static final String DIRECTORY_PROPERTY = "directory";   
   
    
    
    /**
     * the name of the extractor read from the configuration
     */
    private String extractor = null;
    
    /**
     * The directory storing this output 
     */
    private String directory;

    /**
     * Get absolute directory of the xml export
     * @param brchCode the bank name
     * @param credCode the product name
     * @return the absolute File directory 
     */ 
    private File getAbsoluteOutputDirectory(String brchCode, String credCode) {     
        File path = null;
        if (directory != null) {
            path = new File(new File(directory, brchCode), credCode);
        } else {
            path = new File(new File(brchCode), credCode);	
        }
        return path;
    }

    /**
     * The environment entry extractor takes priority over the configured property. Returns null
     * when neither is set.
     */
    private String getExtractor() {
        String extractorName = null;
        if (this.getEnvironment().getEntry(EXTRACTOR_ENVIRONMENT_PROPERTY) != null) {
            extractorName = this.getEnvironment().getEntry(EXTRACTOR_ENVIRONMENT_PROPERTY).toString();
        } else if (extractor != null) {
            return extractor;
        }
        return extractorName;
    }    
    
    /**
     * @see ObjectConsumer#handle(Object)
     */
    public void handle(Object o)
      throws InterfaceException {
        Connection con = null; 
        PreparedStatement ps = null; 
        BigDecimal outputid = null;
        byte[] content = null;
        
        // The incoming object must be JDBCValues, and anything else fails with ClassCastException.
        // Each line yields one byte stream and one extraction row.
        JDBCValues values = (JDBCValues) o; 
        for (int j = 0; j < values.size(); j++) {
            List line = values.getLine(j);
            outputid = null;
            content = null;
            List element = null;
            String name = null;
            for (int i = 0; i < line.size(); i++) {
                element = values.getElement(j, i);

                // The value of a column is element.get(1). Any column whose name contains KEY_
                // anywhere, not only as a prefix, is copied into the environment under that name.
                name = values.getName(element);
                // Columns whose value is null are skipped, so they never overwrite an environment
                // entry.
                if( !values.isNullValue(element)) {
                    if ("FILE_NAME".equals(name)) {
                        getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
                                element.get(1));                    
                    } else if ("CONTENT".equals(name)) {
                        content = (byte[]) values.getValue(element);
                    } else if ("OUTPUT_ID".equals(name)) {
                        outputid = (BigDecimal) element.get(1);
                    } else if (name.indexOf("KEY_") != -1) {
                        // keep the key values in the environment
                        getEnvironment().setEntry(name, element.get(1));                 
                    }
                }
            }
            // The output id is needed
            if (outputid == null) {
                // Thrown before any content of this line is fired. Lines handled earlier stay
                // fired and recorded.
                throw new InterfaceException("The Output ID could not be found");
            }
            // With both KEY_5 and KEY_4 set, the directory becomes directory/KEY_5/KEY_4. For
            // example, /out, BANK and LC give /out/BANK/LC, or BANK/LC when no directory is
            // configured. The entry then holds a File; otherwise it holds the configured directory
            // string or an empty string.
            if (getEnvironment().getEntry("KEY_4")!=null && getEnvironment().getEntry("KEY_5")!=null) {
                File fullDirectory = getAbsoluteOutputDirectory(
                        (String) getEnvironment().getEntry("KEY_5"), 
                        (String) getEnvironment().getEntry("KEY_4"));
                getEnvironment().setEntry(DIRECTORY_PROPERTY,
                        fullDirectory != null ? fullDirectory: "");
            } else {            
                getEnvironment().setEntry(DIRECTORY_PROPERTY,
                        directory != null ? directory : "");            
            }

            // get the content and write it
            if (content != null) {
                // Bytes are fired one at a time, then -1 marks the end of this line's content. The
                // marker is sent even when there is no content, so the consumer always sees a
                // terminated stream.
                for (int k = 0;k < content.length; k++) {
                    fire(content[k]);
                }
            }
            // end of the content
            fire(-1);
            // create an entry in the GTP output extraction table
            try {
                // The extraction row is written only after the content and end marker were fired,
                // so a failed insert does not take back bytes already passed on. Each line opens
                // and releases its own connection.
                con = PoolBrokerService.getConnection();
                StringBuilder statementString = new StringBuilder();
                statementString.append("insert into  ").append("GTP_OUTPUT_EXTRACTION").
                          append(" (output_id, extractor, extraction_dttm) values (? , ? , ?)");
                ps = con.prepareStatement(statementString.toString());
                // The output id is bound as an int, so it must fit in int range to be stored as
                // read.
                ps.setInt(1, outputid.intValue());
                ps.setString(2, getExtractor());
                ps.setTimestamp(3,new Timestamp(System.currentTimeMillis()));
                ps.executeUpdate();
            } catch (Exception e) {
                throw new InterfaceException("", e);
            } finally {
                if (ps != null) {
                    try {

                        ps.close();
                    } catch (Exception exc) {
                        GTPException.log("Error in closing resource", exc );
                    }
                }

                try {
                    // Released even when the insert failed. Close errors are only logged, so they
                    // never replace the exception already thrown.
                    PoolBrokerService.releaseConnection(con);
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc );
                }
            }
        }
        
        LOG.info("Ouptut serializer : end");
    }

    /**
     * @see ObjectConsumer#init()
     */
    public void init() {
        // Read once at init. The environment can override extractor per run, but not the directory
        // field.
        extractor = getConfiguration().getProperty(EXTRACTOR_CONFIG_PROPERTY);
        directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
    }
 
}
