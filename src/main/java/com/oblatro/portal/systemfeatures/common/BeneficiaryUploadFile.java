/*
 * Holds one beneficiary upload record built from request XML, and a list of records loaded from
 * GTP_BENE_FILE_UPLOAD. The XML constructor parses the document with the save stylesheet and hands
 * the resulting map to fillFileWith, which picks the single record to work on. save then
 * synchronizes that record's attachment and writes it through the record's own saveIntoDB.
 * retrieveAll is separate: it builds a filtered query, maps each row into a new record and appends
 * it to the list, newest creation date first.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeneficiaryUploadFile implements BulkObjectHolder,Validatable {
	//private variables
	private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryUploadFile.class);
	/**
	 * Column order fixes the positions read in retrieveAll, from 1 for bene_upload_id to 15 for
	 * attachment_id. The constant 1=1 condition gives criteria text appended later a WHERE clause
	 * to join onto.
	 */
	private static final String SQL_SELECT_BENEFICIARY_UPLOAD = "select upload.bene_upload_id, upload.brch_code, upload.company_id, upload.customer_abbv_name, upload.entity, upload.bank_id, upload.bank_abbv_name, upload.product_type, upload.description, upload.status, upload.last_maintenance_user, upload.last_maintenance_date, upload.creation_date, upload.created_user, upload.attachment_id  " +
	        "\tfrom GTP_BENE_FILE_UPLOAD upload where 1=1 ";
	
	/**
	 * Starts as an empty record; fillFileWith and setBeneficiaryUpload replace the object rather
	 * than copy into it.
	 */
	public BeneficiaryUpload beneficiaryupload = new BeneficiaryUpload();
	/**
	 * Filled by retrieveAll, which appends, so earlier rows stay unless the list is replaced
	 * through setBeneficiaryUploadList.
	 */
	private List beneficiaryuploadlist = new ArrayList();

    /**
     * Default Constructor
     */
    public BeneficiaryUploadFile()
    {	super();
    }
    
    public BeneficiaryUploadFile(String xmlString, String language)
			throws GTPException
	{
		this();
		Map bulkObjects;
		try
		{
			// The map is keyed by class name, as fillFileWith expects; only an IOException is
			// wrapped here.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_BENEFICIARYUPLOAD_SAVE_URL),
					language);
		}
		catch (IOException io)
		{
			throw new GTPException(io);
		}
		fillFileWith(bulkObjects);
	}
    

	@SuppressWarnings("unchecked")
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
		List entityTnxTemp;
		// Only the first element is used; a missing key keeps the current record, and an empty
		// list makes next() throw NoSuchElementException.
		if ((entityTnxTemp = (List) bulkObjects.get("com.oblatro.portal.systemfeatures.common.BeneficiaryUpload")) != null)
		{
			setBeneficiaryUpload((BeneficiaryUpload) entityTnxTemp.iterator().next());
		}
	}
    
    /**
     * @return metaData
     */
    public BeneficiaryUpload getBeneficiaryUpload()
    {
        return this.beneficiaryupload;
    }
    
	/**
	 * @return list of beneficiary uploads
	 */
	public List getBeneficiaryUploadList() {
		return beneficiaryuploadlist;
	}
    
    /**
     * Fetch all rows matching the search criteria
     *
     * @param searchCriteriaList
     * @throws Exception
     */
    public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception
    {
        // The connection is taken before the try, so the finally block only ever releases one that
        // was obtained.
        Connection con = PoolBrokerService.getConnection();
        StringBuilder query = new StringBuilder();
        PoolBrokerService.getDBAdapter();
        PreparedStatement st = null;
		ResultSet rs = null;
        try
        {
        	query.append(SQL_SELECT_BENEFICIARY_UPLOAD);
        	 // filterCriteriaBind appends the criteria's SQL text and filterCriteriaBindVariable
        	 // binds their values, so both must get the same list for the placeholders to line up.
        	 Utils.filterCriteriaBind(
 		                searchCriteriaList,
 		                query);
        	 query.append(" ORDER BY ");
             query.append("upload.creation_date ");
             query.append("DESC");
        	st=con.prepareStatement(
	                query.toString());
        	
        	// The base query has no placeholders of its own, so criteria values start at index 1.
        	int indexValue = 1;
        	Utils.filterCriteriaBindVariable(searchCriteriaList, st, indexValue);
            rs = st.executeQuery();

            while(rs.next())
          	{
                BeneficiaryUpload tmpBeneficiaryUpload =  new BeneficiaryUpload();
              	// getInt returns 0 for SQL NULL, so a missing id, company, bank or attachment
              	// becomes 0; the string, BigDecimal and timestamp reads keep null.
              	tmpBeneficiaryUpload.getBene_upload_id().setValue(Integer.valueOf(rs.getInt(1)));
              	tmpBeneficiaryUpload.getBrch_code().setValue(rs.getString(2));
              	tmpBeneficiaryUpload.getCompany_id().setValue(Integer.valueOf(rs.getInt(3)));
              	tmpBeneficiaryUpload.getCust_abbv_name().setValue(rs.getString(4));
              	tmpBeneficiaryUpload.getEntity().setValue(rs.getString(5));
              	tmpBeneficiaryUpload.getBank_id().setValue(Integer.valueOf(rs.getInt(6)));
              	tmpBeneficiaryUpload.getBank_abbv_name().setValue(rs.getString(7));
              	tmpBeneficiaryUpload.getProduct_type().setValue(rs.getString(8));
              	tmpBeneficiaryUpload.getDescription().setValue(rs.getString(9));
              	tmpBeneficiaryUpload.getStatus().setValue(rs.getString(10));
              	tmpBeneficiaryUpload.getLast_maintenance_user().setValue(rs.getBigDecimal(11));
              	tmpBeneficiaryUpload.getLast_maintenance_date().setValue(rs.getTimestamp(12));
              	tmpBeneficiaryUpload.getCreation_date().setValue(rs.getTimestamp(13));
              	tmpBeneficiaryUpload.getCreated_user().setValue(rs.getBigDecimal(14));
              	tmpBeneficiaryUpload.getAttachment_id().setValue(Integer.valueOf(rs.getInt(15)));
              	this.getBeneficiaryUploadList().add(tmpBeneficiaryUpload);
          	}
          	// On success both are closed and nulled here, so the finally block does not close the
          	// statement a second time.
          	rs.close();
          	rs = null;
          	st.close();
          	st = null;
        }
        catch (Exception e)
        {
            // Any SQL or mapping failure is rethrown as one GTPException carrying the cause.
            throw new GTPException(null, "Beneficiary Upload File : exception thrown while processing while processing retrieveAll", e );
        }
		finally
		{
			if(st != null)
			{
				try {
					st.close();
				} catch (Exception e) {
					LOG.error("Error retrieveAll: ",e);
				}				
			}
			// A release failure is only logged, so it never replaces the query's own outcome.
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("Exception while releasing the connection ", e);			
			}
		}
    }
    
	/**
   * Save or update the entity
   * @throws GTPException
   */
	public void save() throws GTPException
	{		
		// Attachment sync runs first; if it throws, saveIntoDB is not reached and nothing is
		// written.
		synchronizeAttachment();
		this.getBeneficiaryUpload().saveIntoDB();
	}
    
    /**
     * @param beneficiaryupload
     */
    public void setBeneficiaryUpload(BeneficiaryUpload beneficiaryupload)
    {
        this.beneficiaryupload = beneficiaryupload;
    }

	/**
	 * set list of beneficiary uploads
	 */
	public void setBeneficiaryUploadList(List beneficiaryuploadlist) {
		this.beneficiaryuploadlist = beneficiaryuploadlist;
	}

    /**
	 * Synchronize attachments after save
	 * 
	 * @throws GTPException
	 */
	public void synchronizeAttachment() throws GTPException
	{
		// The attachment id must be set: a null value makes toString throw NullPointerException,
		// while an id of 0 is passed on as the string "0".
		String attachmentID = getBeneficiaryUpload().getAttachment_id().getValue().toString();
		Utils.synchronizeAttachment(attachmentID, "");

	}
    
    /**
     * Generate the xml representing the file object
     * @param language
     * @return xml code representing the file object
     */
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(this.getBeneficiaryUpload().toXML(language));
        return xmlString.toString();
    }

	@Override
	public void validate() throws GTPBusinessValidationException,
			GTPException {
		
	}
}
