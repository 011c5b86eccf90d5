/*
 * Holds one beneficiary upload transaction built from request XML, plus a list that merges master
 * upload rows with transaction rows. The XML constructor parses the document with the transaction
 * save stylesheet, and fillFileWith takes the record to work on; save writes it through its own
 * saveIntoDB and toXML renders only that record. retrieveAll runs one UNION query: master rows
 * from GTP_BENE_FILE_UPLOAD with no transaction in three bound statuses, and transaction rows from
 * GTP_BENE_FILE_UPLOAD_TNX in those statuses, both filtered by the same criteria and sorted newest
 * first. convertMasterToTnx and convertTnxToMaster copy the shared fields between the two record
 * types.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeneficiaryUploadFileTnx implements BulkObjectHolder
{
	/**
	 * Fifteen columns shared by both halves of the union, read at positions 1 to 15 the same way
	 * for master and transaction rows.
	 */
	private static final String SQL_UPLOAD_COLUMNS = 
			"upload.bene_upload_id, upload.brch_code, upload.company_id, upload.customer_abbv_name, " +
		    "upload.entity, upload.bank_id, upload.bank_abbv_name, upload.product_type, " +
		    "upload.description, upload.status, upload.last_maintenance_user, upload.last_maintenance_date, " +
		    "upload.creation_date, upload.created_user, upload.attachment_id ";
	/**
	 * Fills positions 16 to 24 for transaction rows: seven transaction fields, the maker's login
	 * id from the joined user table, and a null at 24 so record_type is null for these rows.
	 */
	private static final String SQL_TRANSACTION_COLUMNS = "upload.tnx_id, upload.tnx_type_code, " + 
			"upload.tnx_stat_code, upload.maker_id, upload.checker_id, upload.maker_dttm, upload.checker_dttm, " +
			"maker_user.login_id, null";
	private static final String SQL_null_columns = "null, null, null, null, null, null, null, null, 'MASTER' as record_type ";
	/**
	 * Pads the master select with eight nulls at 16 to 23 and 'MASTER' at 24, so both halves have
	 * the 24 columns UNION needs and retrieveAll can tell the row kinds apart. The subquery drops
	 * an upload once any of its transactions has one of the three bound statuses, so that upload
	 * shows up only through its transaction rows.
	 */
	private static final String SQL_SELECT_BENEFICIARY_UPLOAD_ACK = "select " + SQL_UPLOAD_COLUMNS + ", " +
	 		"null, null, null, null, null, null, null, null, 'MASTER' as record_type " +
	        "\tfrom GTP_BENE_FILE_UPLOAD upload where 1=1 and upload.bene_upload_id not in (select upload_tnx.bene_upload_id from GTP_BENE_FILE_UPLOAD_TNX " +
	        "upload_tnx where upload_tnx.tnx_stat_code in (? ,? ,?))";
	/**
	 * The left join keeps transactions whose maker_id matches no user, leaving login_id null. With
	 * the same three status codes as the master half, each upload appears either once as a master
	 * row or once per matching transaction row.
	 */
	private static final String SQL_SELECT_BENEFICIARY_UPLOAD_NOT_ACK = "select "+ SQL_UPLOAD_COLUMNS + ", " + 
			SQL_TRANSACTION_COLUMNS + " " +
    		"from GTP_BENE_FILE_UPLOAD_TNX upload left join GTP_USER maker_user on upload.maker_id = maker_user.user_id where 1=1 and upload.tnx_stat_code in (?,?,?)"; 
	
	/**
	 * Starts as an empty record; fillFileWith and setBeneficiaryUploadTnx replace the object
	 * rather than copy into it.
	 */
	private BeneficiaryUploadTnx beneficiaryuploadTnx = new BeneficiaryUploadTnx();
	/**
	 * Rebuilt by retrieveAll, which clears it before adding rows.
	 */
	private List beneficiaryuploadTnxlist = new ArrayList();
    /**
     * Default Constructor
     */
    public BeneficiaryUploadFileTnx()
    {
        super();
    }
    
    public BeneficiaryUploadFileTnx(String xmlString, String language) throws GTPException
    {
    	this();
    	Map bulkObjects;
		
    	try
    	{
    		// The map is keyed by class name, as fillFileWith expects; only an IOException is
    		// wrapped here.
    		bulkObjects = GTPDocumentParser.getBulkObjects(	xmlString, 
    				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_BENEFICIARYUPLOAD_SAVE_TNX_URL),
    				language);
    	}
    	catch (IOException io)
    	{
    		throw new GTPException(io);
    	}
    	fillFileWith(bulkObjects);
    }
	
	/**
	 * Copies thirteen fields into a new transaction record, text fields through getStringValue and
	 * the rest through getValue; transaction id, maker and checker data and the maintenance and
	 * created-user fields keep the new record's defaults.
	 */
	public BeneficiaryUploadTnx convertMasterToTnx(BeneficiaryUpload beneficairyUpload){
		
		BeneficiaryUploadTnx beneUploadTnx = new BeneficiaryUploadTnx();
		beneUploadTnx.getAttachment_id().setValue(beneficairyUpload.getAttachment_id().getValue());
		beneUploadTnx.getBank_abbv_name().setValue(beneficairyUpload.getBank_abbv_name().getStringValue());
		beneUploadTnx.getBank_id().setValue(beneficairyUpload.getBank_id().getValue());
		beneUploadTnx.getBene_upload_id().setValue(beneficairyUpload.getBene_upload_id().getValue());
		beneUploadTnx.getBrch_code().setValue(beneficairyUpload.getBrch_code().getStringValue());
		beneUploadTnx.getCompany_id().setValue(beneficairyUpload.getCompany_id().getValue());
		beneUploadTnx.getCustomer_abbv_name().setValue(beneficairyUpload.getCust_abbv_name().getStringValue());
		beneUploadTnx.getCreation_date().setValue(beneficairyUpload.getCreation_date().getValue());
		beneUploadTnx.getDescription().setValue(beneficairyUpload.getDescription().getStringValue());
		beneUploadTnx.getEntity().setValue(beneficairyUpload.getEntity().getStringValue());
		beneUploadTnx.getError_details().setValue(beneficairyUpload.getError_details().getValue());
		beneUploadTnx.getProduct_type().setValue(beneficairyUpload.getProduct_type().getValue());
		beneUploadTnx.getStatus().setValue(beneficairyUpload.getStatus().getStringValue());
		return beneUploadTnx;
	}
	
	/**
	 * The same thirteen fields copied the other way; transaction-only data is dropped, and the new
	 * master's maintenance and created-user fields keep their defaults.
	 */
	public BeneficiaryUpload convertTnxToMaster(BeneficiaryUploadTnx beneficiaryTnx){
		
		BeneficiaryUpload beneficiaryUload = new BeneficiaryUpload();
		beneficiaryUload.getAttachment_id().setValue(beneficiaryTnx.getAttachment_id().getValue());
		beneficiaryUload.getBank_abbv_name().setValue(beneficiaryTnx.getBank_abbv_name().getStringValue());
		beneficiaryUload.getBank_id().setValue(beneficiaryTnx.getBank_id().getValue());
		beneficiaryUload.getBene_upload_id().setValue(beneficiaryTnx.getBene_upload_id().getValue());
		beneficiaryUload.getBrch_code().setValue(beneficiaryTnx.getBrch_code().getStringValue());
		beneficiaryUload.getCompany_id().setValue(beneficiaryTnx.getCompany_id().getValue());
		beneficiaryUload.getCust_abbv_name().setValue(beneficiaryTnx.getCustomer_abbv_name().getStringValue());
		beneficiaryUload.getCreation_date().setValue(beneficiaryTnx.getCreation_date().getValue());
		beneficiaryUload.getDescription().setValue(beneficiaryTnx.getDescription().getStringValue());
		beneficiaryUload.getEntity().setValue(beneficiaryTnx.getEntity().getStringValue());
		beneficiaryUload.getError_details().setValue(beneficiaryTnx.getError_details().getValue());
		beneficiaryUload.getProduct_type().setValue(beneficiaryTnx.getProduct_type().getValue());
		beneficiaryUload.getStatus().setValue(beneficiaryTnx.getStatus().getStringValue());
		return beneficiaryUload;
	}
    
    /**
     * Populates all the relevant objects of the file with all the data coming from the request.
     *
     * @param bulkObjects is a map containing all the objects parsed from the request
     * @throws GTPException
     */
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
	{
		List beneficiaryUploadTnx;
		// Only the first record under the key is used; a missing key keeps the current record, and
		// an empty list makes next() throw NoSuchElementException.
		if ((beneficiaryUploadTnx = (List) bulkObjects.get("com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx")) != null)
		{
			setBeneficiaryUploadTnx((BeneficiaryUploadTnx) beneficiaryUploadTnx.iterator().next());
		}
	}
    
	    /**
     * @return metaData
     */
    public BeneficiaryUploadTnx getBeneficiaryUploadTnx()
    {
        return this.beneficiaryuploadTnx;
    }
    
    /**
	 * @return list of beneficiary upload transactions
	 */
	public List getBeneficiaryUploadTnxList() {
		return beneficiaryuploadTnxlist;
	}
    
    /**
     * Fetch all rows matching the search criteria
     *
     * @param searchCriteriaList
     * @throws Exception
     */
    public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception
    {
        // Taken before the try, so the finally block only releases a connection that was obtained.
        Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		StringBuilder unionQuery = new StringBuilder();
        PreparedStatement ackPstmt = null;
        PreparedStatement notAckPstmt = null;
        PreparedStatement pstmt = null;
        // transaction status codes bound to both parts of the union
        List<Object> bindVarList = new ArrayList<Object>();
        bindVarList.add("01");
        bindVarList.add("02");
        bindVarList.add("54");
        ResultSet rs = null;

		try
		{
			query.append(SQL_SELECT_BENEFICIARY_UPLOAD_ACK);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			unionQuery.append(query);

			// The first half, with its criteria, is already copied into unionQuery, so query can
			// be emptied and reused for the second half.
			query.setLength(0);

			query.append(SQL_SELECT_BENEFICIARY_UPLOAD_NOT_ACK);
        	 
	        // The same criteria are appended to the second half, so their values must be bound
	        // twice.
	        Utils.filterCriteriaBind(
			                searchCriteriaList,
			                query);
	        // UNION rather than UNION ALL also drops rows that match in all 24 columns.
	        unionQuery.append(" union ");
			unionQuery.append(query);
       
	        
	        // After a UNION the sort names a result column, so creation_date takes no table alias
	        // here.
	        unionQuery.append(" ORDER BY ");
	        unionQuery.append("creation_date ");
	        unionQuery.append("DESC");
    		/**
			 * Bind the status codes and criteria values of each part of the union
			 */

			pstmt = con.prepareStatement(unionQuery.toString());
			// Placeholders run in text order: three status codes, the first half's criteria, the
			// three codes again, then the second half's criteria. Each call continues from the
			// index the previous one returned; with one single-value criterion the values land at
			// 1–3, 4, 5–7 and 8.
			int indexValue = Utils.bindValueToPreparedStatement(pstmt,
					bindVarList);

			indexValue = Utils.filterCriteriaBindVariable(
						searchCriteriaList, pstmt, indexValue);
			indexValue = Utils.bindValueToPreparedStatement(pstmt, bindVarList, indexValue);
			Utils.filterCriteriaBindVariable(
					searchCriteriaList, pstmt, indexValue);
 		 
			// Clearing first makes each call replace the earlier results instead of adding to
			// them.
			this.getBeneficiaryUploadTnxList().clear();
			rs = pstmt.executeQuery();
          	while(rs.next())
          	{
          		BeneficiaryUploadTnx beneUploadTnx = new BeneficiaryUploadTnx();

        		// getInt turns SQL NULL into 0, so absent numeric ids become 0; strings and
        		// timestamps keep null.
        		beneUploadTnx.getBene_upload_id().setValue(Integer.valueOf(rs.getInt(1)));
        		beneUploadTnx.getBrch_code().setValue(rs.getString(2));
        		beneUploadTnx.getCompany_id().setValue(Integer.valueOf(rs.getInt(3)));
        		beneUploadTnx.getCustomer_abbv_name().setValue(rs.getString(4));
        		beneUploadTnx.getEntity().setValue(rs.getString(5));
        		beneUploadTnx.getBank_id().setValue(Integer.valueOf(rs.getInt(6)));
        		beneUploadTnx.getBank_abbv_name().setValue(rs.getString(7));
        		beneUploadTnx.getProduct_type().setValue(rs.getString(8));
        		beneUploadTnx.getDescription().setValue(rs.getString(9));
        		beneUploadTnx.getStatus().setValue(rs.getString(10));
        		beneUploadTnx.getLast_maintenance_user().setValue(rs.getBigDecimal(11));
        		beneUploadTnx.getLast_maintenance_date().setValue(rs.getTimestamp(12));
        		beneUploadTnx.getCreation_date().setValue(rs.getTimestamp(13));
        		beneUploadTnx.getCreated_user().setValue(Integer.valueOf(rs.getInt(14)));
        		beneUploadTnx.getAttachment_id().setValue(Integer.valueOf(rs.getInt(15)));
        		
        		// Transaction columns follow the 15 shared ones; each ++index reads the next of
        		// positions 16 to 23 in SQL_TRANSACTION_COLUMNS order.
        		int index = 15;
				// Column 24 holds 'MASTER' only for master rows; for transaction rows it is the
				// trailing null, so equals returns false and the else branch runs.
				if ("MASTER".equals(rs.getString(24)))
				{
					// Master rows carry no transaction data, so fixed type and status codes are
					// set, and the tnx id, maker and checker fields keep their defaults.
					beneUploadTnx.getTnx_stat_code().setValue("04");
					beneUploadTnx.getTnx_type_code().setValue("05");
				}
				else
				{
					beneUploadTnx.getTnx_id().setValue(rs.getString(++index));
					beneUploadTnx.getTnx_type_code().setValue(rs.getString(++index));
					beneUploadTnx.getTnx_stat_code().setValue(rs.getString(++index));
					beneUploadTnx.getMaker_id().setValue(Integer.valueOf(rs.getInt(++index)));
					beneUploadTnx.getChecker_id().setValue(Integer.valueOf(rs.getInt(++index)));
					beneUploadTnx.getMaker_dttm().setValue(rs.getTimestamp(++index));
					beneUploadTnx.getChecker_dttm().setValue(rs.getTimestamp(++index));
					// Position 23 is maker_user.login_id, which is null when the left join found
					// no user.
					beneUploadTnx.setMakerUserName(rs.getString(++index));
				}
					
				this.getBeneficiaryUploadTnxList().add(beneUploadTnx);
          	}
        }
        catch (Exception e)
        {
            // Any failure while building, binding or reading is rethrown as a GTPException
            // carrying the cause.
            throw new GTPException(null, "StaticAccountTnxSet : Error in retrieveAll", e);
        }
        finally
        {
            // Errors while closing or releasing are only logged, so they never replace the query's
            // own exception.
            try
            {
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
                if (pstmt != null)
                {
                	pstmt.close();
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception ex)
            {
                GTPException.log("StaticAccountTnxSet: Error in finally of retrieveAll: ",  ex);
            }
        }
    }
    
	
    /**
     * Save or update the entity
     * @throws GTPException
     */
    public void save() throws GTPException
    {
        // Only the single record is written; the list from retrieveAll is not saved.
        this.getBeneficiaryUploadTnx().saveIntoDB();
    }
    
    /**
     * @param beneficiaryupload
     */
    public void setBeneficiaryUploadTnx(BeneficiaryUploadTnx beneficiaryupload)
    {
        this.beneficiaryuploadTnx = beneficiaryupload;
    }
    
    /**
	 * set list of beneficiary upload transactions
	 */
	public void setBeneficiaryUploadTnxList(List beneficiaryuploadTnxlist) {
		this.beneficiaryuploadTnxlist = beneficiaryuploadTnxlist;
	}
	
	
    /**
     * Generate the xml representing the file object
     * @param language
     * @return xml code representing the file object
     */
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(this.getBeneficiaryUploadTnx().toXML(language));
        return xmlString.toString();
    }
    
    /**
	 * This method will bind the values to the prepared statement
	 * 
	 * @param pstmt
	 *            Prepared statement instance
	 * @param bindvarList
	 *            List of bind values
	 * @throws SQLException
	 */
	private void bindDataToStatement(PreparedStatement pstmt, List<Object> bindvarList) throws SQLException
	{

		int index = 1;
		for (Object obj : bindvarList)
		{
			pstmt.setObject(index++, obj);
		}
	}
    
}
