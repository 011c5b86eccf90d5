/*
 * Loads SWIFT BIC records from a text file into the GTP_BANK_DATA table through JDBC batch
 * inserts. handle takes the file and a separator flag from the environment, times the run and
 * calls saveSwiftBics. saveSwiftBics reads the file one character at a time, cuts it into lines
 * and passes each line to performEndOfLineOperations. That method parses the line either as
 * tab-separated columns or as fixed-width text, binds the insert parameters and adds the row to
 * the batch. The three static counters are shared by every instance and every call.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class UploadSwiftBics extends AbstractObjectProducer implements ObjectConsumer {

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(UploadSwiftBics.class);

    /**
     * Rows added to the batch since the last executeBatch; performEndOfLineOperations increments
     * it, and saveSwiftBics sets it back to zero after a flush at the maximum batch size.
     */
    private static int noOfFilesBatched = 0;
    
    /**
     * Next number for the generated ID; handle never resets it, so IDs carry on from the previous
     * upload while the class stays loaded.
     */
    private static int swiftIdSequence = 1;
    
    private static int totalBicCount = 0;
    
    /**
     * Column positions in a tab-separated record, read as buffer[INDEX] after the split. TAG is 0
     * and also seeds the placeholder counter, which is pre-incremented so the first parameter
     * bound is 1.
     */
    private static final int TAG = 0;

    private static final int MODIFICATION_FLAG = 1;

    private static final int BIC_CODE = 2;

    private static final int BRANCH_CODE = 3;

    private static final int INSTITUTION_NAME = 4;

    private static final int BRANCH_INFORMATION = 5;

    private static final int CITY_HEADING = 6;

    private static final int SUBTYPE_INDICATION = 7;

    private static final int VALUE_ADDED_SERVICES = 8;

    private static final int EXTRA_INFO = 9;
    
    private static final int PHYSICAL_ADDRESS_1 = 10;
    
    private static final int PHYSICAL_ADDRESS_2 = 11;
    
    private static final int PHYSICAL_ADDRESS_3 = 12;
    
    private static final int PHYSICAL_ADDRESS_4 = 13;
    
    private static final int LOCATION = 14;
    
    private static final int COUNTRY_NAME = 15;
    
    private static final int POB_NUMBER = 16;

    private static final int POB_LOCATION = 17;

    private static final int POB_COUNTRY_NAME = 18;
    
	/**
	 * The eleven placeholders are bound in exactly this column order by both branches of
	 * performEndOfLineOperations.
	 */
	private static final String INSERT_BIC_INTO_TABLE_GTP_BANK_DATA = 
			"INSERT INTO GTP_BANK_DATA (ID,TYPE,BANK_NAME,BANK_CODE,NAME,BRANCH,ADDRESS,POSTCODE,CITY,COUNTRY,BIC) "
			+ "VALUES (?,?,?,?,?,?,?,?,?,?,?) ";

	/**
	 * Constructor of the UploadSwiftBics class
	 */
	public UploadSwiftBics() {
		super();
	}	

    /*
     * (non-Javadoc)
     * 
     * @see ObjectConsumer#handle(Object)
     */
    public void handle(Object object) throws InterfaceException {
        LOG.info("Inside - UploadSwiftBics handler");
        long startBicUpload=System.currentTimeMillis();
    	totalBicCount = 0;
         // The environment must hold the upload file under swift_bic_file and a Boolean under
         // isSeparatorExist; the Boolean is unboxed for this call, so it cannot be null.
         boolean isSuccessful = saveSwiftBics(object, (File) getEnvironment().getEntry("swift_bic_file"), (Boolean)getEnvironment().getEntry("isSeparatorExist"));
         long endBicUpload=System.currentTimeMillis();
         long timeTaken=endBicUpload-startBicUpload;
         
         if (isSuccessful) {
        	 // Durations use integer division, so 125000 ms is logged as 125 seconds and 2
        	 // minutes. Read and batch failures throw instead of returning false, so this summary
        	 // is skipped only when closing the statement fails.
        	 LOG.info(new StringBuilder("\nSWIFT BIC codes uploading process completed. It took nearly ").append(timeTaken).append(" ms | ").append(timeTaken/1000).append(" seconds | ").append(timeTaken/1000/60).append(" minutes ").append(" to insert/upload ").append(totalBicCount).append(" entries into the System.").toString());
         }
         totalBicCount = 0;
         LOG.info("Leaving - UploadSwiftBics handler");
    }

    private boolean saveSwiftBics(Object object, File currentFile, boolean isSeparatorExist)
    throws InterfaceException {
    	boolean isSuccess = true;
        StringBuffer buf = new StringBuffer();
        int ch;
        Reader reader = null;
        Connection connection = null;
        PreparedStatement preparedStmt = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(currentFile), DefaultResourceProvider.DEFAULT_ENCODING));
            connection = PoolBrokerService.getConnection();
            preparedStmt = connection.prepareStatement(INSERT_BIC_INTO_TABLE_GTP_BANK_DATA);
            // The buffer holds the line including its '\n'; text after the last '\n' is
            // inserted after the loop.
            while ((ch = reader.read()) > -1) {
                buf.append((char) ch);
                if (ch == '\n') {
                	// A line of two characters or fewer, such as a bare "\r\n", is dropped without
                	// counting; every longer line is treated as a record.
                	if(buf.length() > 2) {
                		performEndOfLineOperations(connection, preparedStmt, buf, isSeparatorExist);
                		buf.delete(0, buf.length());
                		totalBicCount ++;
                		// With a maximum of 500, for example, the batch executes after rows 500,
                		// 1000 and so on.
                		if(noOfFilesBatched >= DefaultResourceProvider.maxFTBatchSize) {
                			preparedStmt.executeBatch();
                			preparedStmt.clearBatch();
                			LOG.info(new StringBuilder("Uploaded ").append(totalBicCount).append(" SWIFT BIC entries so far...").toString());
                			noOfFilesBatched = 0;
                		}
                	} else {
                		buf.delete(0, buf.length());
                	}
                }
            }
            if (buf.length() > 2) {
                performEndOfLineOperations(connection, preparedStmt, buf, isSeparatorExist);
                buf.delete(0, buf.length());
                totalBicCount ++;
            }
            // Sends the rows left below the limit, so 1250 rows with a maximum of 500 end with a
            // batch of 250 here.
            if (preparedStmt != null && noOfFilesBatched > 0) {
                preparedStmt.executeBatch();
                preparedStmt.clearBatch();
                LOG.info(new StringBuilder("Uploaded ").append(totalBicCount).append(" SWIFT BIC entries.").toString());
            }
            reader.close();    
        } catch (BatchUpdateException e2) { 
        	isSuccess = false;
        	LOG.warn("\n Hint: Before uploading ensure the deletion of the existing BIC codes in the system. " +
			"Upon configuration Application supports both Manual and Automatic deletion. ");
        	LOG.error("ERRLOG: Encountering this Batch Update Exception ", e2);
			throw new InterfaceException("Encountering this Batch Update Exception ", e2);
        } catch(Exception e3) {
        	// Any other failure lands here, including index errors from substring or the tab split
        	// on a short or malformed line.
        	isSuccess = false;
        	LOG.error("ERRLOG: Error occured while reading the file", e3);
            throw new InterfaceException("Error occured while reading the file", e3);
        } finally {
            if (preparedStmt != null) {
                try {
                    preparedStmt.close();
                } catch (SQLException e) {
                    isSuccess = false;
                	LOG.error("Unable to close the Prepared statement ", e);
                }
            }
            if(connection != null){
                PoolBrokerService.releaseConnection(connection);
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LOG.error("Unable to close the reader ", e);
                }
            }
        }
        return isSuccess;
    }
    
    /**
     * Parses the line in buf and appends one row to the batch without executing it. With
     * isSeparatorExist the line is split on tabs; otherwise fields are cut from fixed character
     * positions.
     */
    private static void performEndOfLineOperations(Connection connection,PreparedStatement preparedStmt,StringBuffer buf, boolean isSeparatorExist) throws Exception{
        if(isSeparatorExist) {
            String[] buffer = buf.toString().split("\\t");
            int placeholderIndex = TAG;
                // The ID is "SWF" right-padded with zeros to 9 minus the number's digit count,
                // then the number: sequence 42 gives "SWF0000" plus "42", so "SWF000042".
                preparedStmt.setString(++placeholderIndex, new StringBuilder(StringUtils.rightPad("SWF", 9-String.valueOf(swiftIdSequence).length(), "0")).append(swiftIdSequence++).toString());
                preparedStmt.setString(++placeholderIndex, "01");
                preparedStmt.setString(++placeholderIndex, buffer[INSTITUTION_NAME]);
                // The bank code is the BIC's first four characters and the country is characters 4
                // and 5. For example, "AAAABBCCDDD" gives "AAAA" and "BB", so the BIC needs at
                // least six characters.
                preparedStmt.setString(++placeholderIndex, buffer[BIC_CODE].substring(0, 4));
                preparedStmt.setString(++placeholderIndex, buffer[BRANCH_INFORMATION]);
                preparedStmt.setString(++placeholderIndex, buffer[BRANCH_CODE]);
            String address = "";
                    // The address is the first non-empty of the four physical address columns. If
                    // all four are empty, the address is the empty string. It is cut to 35
                    // characters like location and city heading.
                    if (!buffer[PHYSICAL_ADDRESS_1].isEmpty())
                    	address = buffer[PHYSICAL_ADDRESS_1];
                    else if (!buffer[PHYSICAL_ADDRESS_2].isEmpty())
                    	address = buffer[PHYSICAL_ADDRESS_2];
                    else if (!buffer[PHYSICAL_ADDRESS_3].isEmpty())
                    	address = buffer[PHYSICAL_ADDRESS_3];
                    else if (!buffer[PHYSICAL_ADDRESS_4].isEmpty())
                    	address = buffer[PHYSICAL_ADDRESS_4];
                    preparedStmt.setString(++placeholderIndex, address.length()>35?address.substring(0, 35):address);
	                preparedStmt.setString(++placeholderIndex, buffer[LOCATION].length()>35?buffer[LOCATION].substring(0, 35):buffer[LOCATION]);
	                preparedStmt.setString(++placeholderIndex, buffer[CITY_HEADING].length()>35?buffer[CITY_HEADING].substring(0, 35):buffer[CITY_HEADING]);
	                preparedStmt.setString(++placeholderIndex, buffer[BIC_CODE].substring(4, 6));
	                preparedStmt.setString(++placeholderIndex, buffer[BIC_CODE]);
            preparedStmt.addBatch();
            noOfFilesBatched++;
        } else {
            // Fixed-width fields start at offset 3. The BIC spans 3 to 14, the bank code is 3 to
            // 7, the country is 7 to 9 and the branch code is 11 to 14.
            int startIndex = 3;
            int placeholderIndex = TAG;
                preparedStmt.setString(++placeholderIndex, new StringBuilder(StringUtils.rightPad("SWF", 9-String.valueOf(swiftIdSequence).length(), "0")).append(swiftIdSequence++).toString());
                preparedStmt.setString(++placeholderIndex, "01");
                // The bank name spans positions 14 to 119, which is 105 characters with padding
                // trimmed. NAME comes from 119 to 189 with every parenthesis removed.
                preparedStmt.setString(++placeholderIndex, buf.substring(startIndex + 11, startIndex + 11 + 105).trim());
                preparedStmt.setString(++placeholderIndex, buf.substring(startIndex, startIndex + 4).trim());
                preparedStmt.setString(++placeholderIndex, buf.substring(119, 189).replaceAll("[)(]", "").trim());
                preparedStmt.setString(++placeholderIndex, buf.substring(startIndex + 8, startIndex + 8 + 3).trim());
            String address = "";
                    // Four 35-character address slots sit at 323, 358, 393 and 428, and the first
                    // non-blank one wins. If all four are blank, the 70-character block at 463 is
                    // used instead.
                    if (buf.substring(323, 358).trim().length() > 0)
                    	address = buf.substring(323, 358).trim();
                    else if (buf.substring(358, 393).trim().length() > 0)
                    	address = buf.substring(358, 393).trim();
                    else if (buf.substring(393, 428).trim().length() > 0)
                    	address = buf.substring(393, 428).trim();
                    else if (buf.substring(428, 463).trim().length() > 0)
                    	address = buf.substring(428, 463).trim();
                    else if (buf.substring(463, 533).trim().length() > 0) {
                    	// Runs of two or more spaces collapse to one before the 35-character cut,
                    	// so "NORTH    QUAY" becomes "NORTH QUAY".
                    	String location = buf.substring(463, 533).replaceAll("[ ]{2,}", " ").trim();
                        address = location.length() > 35 ? location.substring(0, 35) : location; 
                    }
                    preparedStmt.setString(++placeholderIndex, address);
                    // POSTCODE takes positions 463 to 498, the start of the fallback block above.
                    // Every line must therefore reach at least 498 characters.
                    preparedStmt.setString(++placeholderIndex, buf.substring(463, 498).trim());
                    preparedStmt.setString(++placeholderIndex, buf.substring(189, 224).trim());
                    preparedStmt.setString(++placeholderIndex, buf.substring(startIndex + 4, startIndex + 4 + 2));
                    startIndex = 3;
                    // The full 11-character BIC is bound untrimmed, so trailing spaces in a
                    // shorter code stay in the value.
                    preparedStmt.setString(++placeholderIndex, buf.substring(startIndex, startIndex + 11));
            preparedStmt.addBatch();
            noOfFilesBatched++;
        }
    }
}
