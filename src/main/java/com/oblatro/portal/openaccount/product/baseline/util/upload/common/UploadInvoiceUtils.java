package com.oblatro.portal.openaccount.product.baseline.util.upload.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletOutputStream;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static lookups and checks used during invoice upload, plus storage and download of failed-record
 * files.
 */
public class UploadInvoiceUtils {

	/** code Constants */
	private static final String SQL_SELECT_PROGRAM_TYPE_BY_COMPANY_ID_ABBV_NAME = "SELECT DISTINCT a.PROGRAM_CODE FROM ((GTP_FSCM_PROGRAM a "
			+ "LEFT OUTER JOIN GTP_PROGRAM_CPTY b ON a.program_code = b.program_code) LEFT OUTER JOIN "
			+ "GTP_MASTER_BENEFICIARY c ON b.cpty_customer_id = c.company_id) WHERE (c.company_id = ?) AND (c.abbv_name = ?) "
			+ "AND (a.program_code=?)";	
	
   	/**
   	 * Placeholders in order: company id, BO_STATUS, PROG_CPTY_ASSN_STATUS, STATUS, CUSTOMER_ROLE,
   	 * PROGRAM_CODE. Callers must bind values in exactly this order.
   	 */
   	private static final String QUERY_GET_PROGRAM =
        "SELECT DISTINCT PROGRAM_CODE FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ?" +
        " AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ?"+
        " AND PROG_CPTY_ASSN_STATUS = ? AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID)"+
        " AND STATUS = ? AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.INVOICE_SUBMITTED_BY AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? AND PROGRAM_CODE = ?";
	
	/** Logger */
	private static final Logger LOG = LoggerFactory.getLogger(UploadInvoiceUtils.class);

	/**
	 * Default constructor
	 */
	private UploadInvoiceUtils() {
		// private constructor
	}


	/**
	 * Method to check whether the program code is associated with the logged in user's company and the counterparty
	 * Based on GTP_FSCM_PROGRAM, GTP_PROGRAM_CPTY, GTP_MASTER_BENEFICIARY tables
	 * @param user logged in user
	 * @param counterparty counterparty abbv_name
	 * @param fscmProgramCode program code
	 * @param productCode product code
	 * @return <code>boolean</code> a boolean true when program code is valid or false when its not valid. 
	 * @throws <code>GTPException</code> GTPException.
	 */
	public static boolean  getValidProgramIdAssociation(final GTPUser user,
			final String counterparty, final String fscmProgramCode,
			final String productCode) throws GTPException {

		Connection con = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		final List bindValuespstmt = new ArrayList();
		boolean isValid = false;
		

		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_PROGRAM_TYPE_BY_COMPANY_ID_ABBV_NAME);
			// Bind order must match the placeholders: company id, counterparty abbv_name, program
			// code.
			bindValuespstmt.add(user.getCompanyId());
			bindValuespstmt.add(counterparty);
			bindValuespstmt.add(fscmProgramCode);
			Utils.bindValueToPreparedStatement(pstmt, bindValuespstmt);
			rs = pstmt.executeQuery();

			// One matching row is enough; the program counts as valid whether one or many rows
			// match.
			if (rs.next()) {
				isValid = true;
			}

		} catch (final Exception e) {
			LOG.error("Error Occured while validating Program Id with Associated Customer and Counterparty");
			// Any failure is logged and rethrown as GTPException; the connection is still closed
			// in finally.
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return isValid;

	}


	/**
	 * Method to check the program code for the customer role of the product with invoice_submitted_by = customer_role
	 * @param companyId company id
	 * @param productCode product code (IN or IP)
	 * @param programCode program code
	 * @return <code>boolean</code> a boolean true when program code is valid or false when its not valid.
	 * @throws <code>GTPException</code> GTPException.
	 */
	public static boolean  validateCustomerRoleAndProgram(final int companyId,
			final String productCode, final String programCode) throws GTPException {

		Connection con = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		final List bindValuespstmt = new ArrayList();
        boolean isValid = false;

        try 
        {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(QUERY_GET_PROGRAM);
            bindValuespstmt.add(companyId);
            bindValuespstmt.add("02");
            bindValuespstmt.add("A");
            bindValuespstmt.add("A");
            // The role value chosen here fills the fifth placeholder, between the status values
            // and the program code.
            if ("IP".equals(productCode))
            {
                bindValuespstmt.add("01");
            }
            else if ("IN".equals(productCode))
            {
                bindValuespstmt.add("02");
            }
            bindValuespstmt.add(programCode);
            Utils.bindValueToPreparedStatement(pstmt, bindValuespstmt);
            rs = pstmt.executeQuery();
            if (rs.next()) 
            {
                isValid = true;
            }
        } 
        catch (final SQLException e)
        {
            LOG.error("SQLException Error Occured while validating user role for program");
            throw new GTPException(e);
        }
        catch (final Exception e)
        {
            LOG.error("GTPException Error Occured while validating user role for program");
            throw new GTPException(e);
        } 
        finally 
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return isValid;
    }


	/**
	 * Method to compare customer's abbvName with oa user's abbv name. 
	 * @param abbvName customer's abbvName
	 * @param userAbbvName logged in OA user's abbvName 
	 * @return <code>boolean</code> a boolean true when both names are equal or false when its not equal.
	 */
	
    public static boolean validateCustomerAbbvName(final String abbvName,
                                                   final String userAbbvName)
    {
        boolean isValid = false;
        // The comparison is case-sensitive. A null abbvName throws NullPointerException, and a
        // null userAbbvName gives false.
        if (abbvName.equals(userAbbvName))
        {
            isValid = true;
        }
        
        return isValid;
    }
    
    /**
     * Retrieve failed file from database
     * @param data
     * @param attachmentid
     * @throws GTPException
     */
   
    public static void retrieveFailedFilefromDB(RunData data,String attachmentid)throws GTPException
    {
    	Connection conn=null;
    	PreparedStatement pstmt=null;
    	ResultSet resultSet=null;
    	
		ServletOutputStream fos=null;
		byte[] buffer=null;
		InputStream is=null;

    	try {
				conn=PoolBrokerService.getConnection();
				String sql="SELECT file_attachment from GTP_ATTACHMENT_TNX where attachment_id = ? ";
				pstmt=conn.prepareStatement(sql);
				pstmt.setString(1, attachmentid);
				resultSet=pstmt.executeQuery();
				
				// The response headers are set only when a row matches. With no match, nothing is
				// written and no download headers are sent.
				while(resultSet.next())
				{

					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition", "attachment; fileName=FailedRecords.txt");
					fos=data.getResponse().getOutputStream();

					// A one-byte buffer means read returns 1 or -1, so the loop copies byte by
					// byte until end of stream.
					buffer=new byte[1];
					is=resultSet.getBinaryStream(1);
					// with a document store the content is there, not in the column
					if (is == null)
					{
						Attachment stored = new Attachment();
						stored.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("attachment_id", attachmentid)));
						stored.retrieveAttachmentData();
						is = new ByteArrayInputStream(stored.getFile_attachment().getValue());
					}
					while (is.read(buffer)>0) 
					{
						fos.write(buffer);
					}
					fos.close();

				}
	    	

    	} catch (SQLException e) {
    		LOG.error("Error occured while retriving uploaded file from DB",e);
    		throw new GTPException(e);
		} catch (IOException e) {
    		LOG.error("Error occured while retriving uploaded file from DB",e);
			throw new GTPException(e);
		}  catch (Exception e) {
    		LOG.error("Error occured while retriving uploaded file from DB",e);
			throw new GTPException(e);
		} finally {
    		Utils.closeResources(conn, pstmt, resultSet);
    	}
    }

    /**
     * Saving failed file to database
     * @param failedStringBuilder
     * @param attachmentid
     * @throws GTPException
     */
    public static void saveFilestoDB(StringBuilder failedStringBuilder, Integer attachmentid)throws GTPException
    {

    	// create a java date to get current time
		java.util.Date today = new java.util.Date();
		
		// The current time at save is recorded as the upload date.
		Timestamp time = new Timestamp(today.getTime());
		
		try {
		Attachment attachment = new Attachment();

		attachment.setAttachment_id(new IdField(attachmentid));
		attachment.setType(new StringField("01"));
		attachment.setFile_name(new StringField("failed_record"));
			
		// The text is encoded with the platform default charset.
		attachment.getFile_attachment().setValue(failedStringBuilder.toString().getBytes());
		attachment.setUpload_date(new TimeField(time));
		attachment.setBrch_code(new StringField("00001"));
		// the report belongs to no company: it is kept in the default document store
		attachment.getDms_id().setValue(DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_ID);
		attachment.saveIntoDB();
		} catch (GTPException e) {
			LOG.error("Error while saving the Attachement",e);
			throw new GTPException(e);
		}
    }
    
}
