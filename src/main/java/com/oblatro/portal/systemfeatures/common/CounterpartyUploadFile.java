/*
 * Holds a single CounterpartyUpload to be saved and a list of uploads read back from
 * GTP_COUNTERPARTY_FILE_UPLOAD. The XML constructor parses its input through GTPDocumentParser
 * with a stylesheet resource, then passes the resulting map to fillFileWith, which keeps the first
 * CounterpartyUpload it finds. retrieveAll builds a filtered query ordered newest first and
 * appends one populated CounterpartyUpload per row to the list. save synchronizes the attachment
 * before persisting the single record, and toXML delegates to that record.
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

public class CounterpartyUploadFile implements BulkObjectHolder, Validatable { 

    /**
     * The column order here fixes the result-set indexes 1 to 15 read in retrieveAll, so adding or
     * moving a column means updating those reads. The trailing "where 1=1" gives appended filter
     * text a WHERE clause to extend.
     */
    private static final String SQL_SELECT_COUNTERPARTY_UPLOAD = 
    				  "select upload.counter_upload_id, upload.brch_code, upload.company_id, upload.customer_abbv_name, upload.entity, upload.bank_id, upload.bank_abbv_name, upload.product_type, upload.description, upload.status, upload.last_maintenance_user, upload.last_maintenance_date, upload.creation_date, upload.created_user, upload.attachment_id " +
    				  " \tfrom GTP_COUNTERPARTY_FILE_UPLOAD upload where 1=1 ";
    
	public CounterpartyUpload counterpartyupload;

	/**
	 * retrieveAll adds to this list without clearing it, so calling it twice on the same object
	 * holds both result sets.
	 */
	private List counterpartyuploadlist;
	
	/**
	 * Both fields start non-null, so the getters return usable objects until a setter replaces
	 * them.
	 */
	public CounterpartyUploadFile() {
	    super();
	    counterpartyupload           = new CounterpartyUpload();
	    counterpartyuploadlist        = new ArrayList();
	}

	public CounterpartyUploadFile(String xmlString, String language) throws GTPException {
	    // Calling this() first means that if the parsed map has no CounterpartyUpload entry, the
	    // empty default record stays in place.
	    this(); 
	    final Map bulkObjects;
	    try {
		    bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,  PortalResources.getResource( URLAliasesResourceProvider.STYLESHEET_COUNTRPARTY_UPLOAD_SAVE_URL ), language );
	    } catch (IOException io) {
		    throw new GTPException(io);
	    }
	    fillFileWith(bulkObjects);
	}

	@Override
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
		List  entityTnxTemp = null;

		// Only the first element of the parsed list is kept and any others are ignored. An empty
		// list makes next() throw NoSuchElementException.
		if ( (entityTnxTemp = (List) bulkObjects.get("com.oblatro.portal.systemfeatures.common.CounterpartyUpload") )!= null)
		{
			setCounterpartyUpload((CounterpartyUpload) entityTnxTemp.iterator().next());
		}
	}

	public CounterpartyUpload getCounterpartyUpload() {
		return counterpartyupload;
	}

	public List getCounterpartyUploadList() {
	    return counterpartyuploadlist;
	}

	public void retrieveAll(final List<SearchCriteria> searchCriteriaList) throws Exception {
	    Connection con = null;
	    StringBuilder query = new StringBuilder();
	    PreparedStatement st = null;
	    ResultSet rs = null;
	    try {
	
	    	CounterpartyUpload tmpCounterpartyUpload = null;
	        con = PoolBrokerService.getConnection();
	
	        query.append(SQL_SELECT_COUNTERPARTY_UPLOAD);
	        
	        // The same criteria list is used here to append filter text and again below to bind
	        // its values, so the placeholders and bound values come from one source.
	        Utils.filterCriteriaBind( searchCriteriaList , query );
	        query.append( " ORDER BY " );
	        query.append( "upload.creation_date " );
	        query.append( "DESC" );
	        st = con.prepareStatement( query.toString() );
	
	        // JDBC parameter indexes start at 1, so binding begins at the first placeholder.
	        int indexValue = 1;
	        Utils.filterCriteriaBindVariable( searchCriteriaList, st , indexValue );
	
	        rs = st.executeQuery();
	        while(rs.next()) {
	        	 tmpCounterpartyUpload = new CounterpartyUpload();
	         
	        	 // getInt returns 0 for an SQL NULL, so a missing id, company, bank or attachment
	        	 // is stored as 0 rather than null.
	        	 tmpCounterpartyUpload.getCounter_upload_id().setValue(rs.getInt(1));
	        	 tmpCounterpartyUpload.getBrch_code().setValue(rs.getString(2));
	        	 tmpCounterpartyUpload.getCompany_id().setValue(Integer.valueOf(rs.getInt(3)));
	        	 tmpCounterpartyUpload.getCust_abbv_name().setValue(rs.getString(4));
	        	 tmpCounterpartyUpload.getEntity().setValue(rs.getString(5));
	        	 tmpCounterpartyUpload.getBank_id().setValue(rs.getInt(6));
	        	 tmpCounterpartyUpload.getBank_abbv_name().setValue(rs.getString(7));
	        	 tmpCounterpartyUpload.getProduct_type().setValue(rs.getString(8));
	        	 tmpCounterpartyUpload.getDescription().setValue(rs.getString(9));
	        	 tmpCounterpartyUpload.getStatus().setValue(rs.getString(10));
	        	 tmpCounterpartyUpload.getLast_maintenance_user().setValue(rs.getBigDecimal(11));
	        	 tmpCounterpartyUpload.getLast_maintenance_date().setValue(rs.getTimestamp(12));
	        	 tmpCounterpartyUpload.getCreation_date().setValue(rs.getTimestamp(13));
	        	 tmpCounterpartyUpload.getCreated_user().setValue(rs.getBigDecimal(14));
	        	 tmpCounterpartyUpload.getAttachment_id().setValue(rs.getInt(15));
	         
	        	 getCounterpartyUploadList().add(tmpCounterpartyUpload);
	        	
	        	
	        }
	        // The result set and statement are closed and nulled on success, so the finally block
	        // only closes what is still open.
	        rs.close();
	        rs = null;
	        st.close();
	        st = null;
	
	    } catch (Exception e) {
	        // Any failure, SQL or otherwise, is rethrown as a GTPException carrying the cause; the
	        // finally block still releases the connection.
	        throw new GTPException (null,"Counterparty Upload File : exception thrown while processing while processing retrieveAll", e);
	    } finally {
	        Utils.closeResources( con, st, rs );
	    }
	}	

	public void save() throws GTPException{
		// The attachment is synchronized before the record is written, so a failure there throws
		// before saveIntoDB runs.
		synchronizeAttachment();
		getCounterpartyUpload().saveIntoDB();
	}

	public void setCounterpartyUpload(CounterpartyUpload counterpartyupload) {
	    this.counterpartyupload = counterpartyupload;
	}

	public void setCounterpartyUploadList(List counterpartyuploadlist) {
	    this.counterpartyuploadlist = counterpartyuploadlist;
	}
	
	public void synchronizeAttachment() throws GTPException
    {
    	// If the attachment id holds no value, calling toString on it throws NullPointerException
    	// before any synchronization happens.
    	String attachmentID = this.getCounterpartyUpload().getAttachment_id().getValue().toString();

    	Utils.synchronizeAttachment(attachmentID, "");
    }

	public String toXML(String language) {
	    StringBuilder xmlString = new StringBuilder();

	    xmlString.append(getCounterpartyUpload().toXML(language));

	    return xmlString.toString();
	}

	/**
	 * There are no checks here, so validation never rejects this file.
	 */
	public void validate() throws GTPBusinessValidationException,GTPException{
	}
	
}
