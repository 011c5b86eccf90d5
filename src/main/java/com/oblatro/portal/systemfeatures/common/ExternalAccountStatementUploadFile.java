/*
 * Holds one statement upload bean together with a list of upload beans found by a search. The XML
 * constructor parses the XML with the statement-upload save stylesheet and keeps the first parsed
 * bean through fillFileWith. retrieveAll queries GTP_EXT_STMT_FILE_UPLOAD with the given search
 * criteria, newest creation date first, and appends one bean per row. save synchronizes the held
 * bean's attachment first and then saves the bean.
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

public class ExternalAccountStatementUploadFile implements BulkObjectHolder, Validatable {

    private static final Logger LOG = LoggerFactory.getLogger(ExternalAccountStatementUploadFile.class);

    /**
     * Starts as a blank bean, so getStatementUpload is non-null unless a setter passes null.
     * fillFileWith replaces it.
     */
    public ExternalAccountStatementUpload stmtupload = new ExternalAccountStatementUpload();

    /**
     * retrieveAll fills this list and setExternalAccountStatementList replaces it; stmtupload is
     * kept apart from it.
     */
    private List externalaccountstatementlist = new ArrayList();

    public ExternalAccountStatementUploadFile() {
    }

    public ExternalAccountStatementUploadFile(String xmlString, String language) throws GTPException {
        this();

        Map bulkObjects = null;

        /*Extract file related information*/
        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATEMENT_UPLOAD_SAVE_URL), language);
        } catch (IOException io) {
            throw new GTPException(io);
        }

        // Parsing errors stop the constructor above, so the bean is only filled from a parsed map.
        fillFileWith(bulkObjects);
    }

    /*Take the first parsed statement upload, if any*/
    @SuppressWarnings("unchecked")
    @Override
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
        // A missing entry leaves the blank default bean in place. An empty but present list makes
        // next() throw NoSuchElementException, and beans after the first are ignored.
        List temp = (List)bulkObjects.get("com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload");
        if (temp != null) {
            setExternalAccountStatementUpload((ExternalAccountStatementUpload)temp.iterator().next());
        }
    }

    public List getExternalAccountStatementUploadList() {
        return externalaccountstatementlist;
    }

    public ExternalAccountStatementUpload getStatementUpload() {
        return stmtupload;
    }

    /**
     * "1=1" keeps the WHERE clause valid when no criteria are added.
     */
    private static final String SQL_SELECT_ACCOUNT_STATEMENT_UPLOAD = "select upload.statement_upload_id, upload.brch_code, upload.company_id, upload.customer_abbv_name, upload.entity, upload.bank_id, upload.bank_abbv_name, upload.description, upload.status, upload.last_maintenance_user, upload.last_maintenance_date, upload.creation_date, upload.created_user, upload.attachment_id  " +
    "\tfrom GTP_EXT_STMT_FILE_UPLOAD upload where 1=1 ";

    @SuppressWarnings("unchecked")
    public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception {

        // The connection is taken outside the try, so a failure here propagates without the
        // GTPException wrapping below.
        final Connection con = PoolBrokerService.getConnection();

        StringBuilder query = new StringBuilder();

        PoolBrokerService.getDBAdapter();

        PreparedStatement st = null;
        ResultSet rs = null;

        try {

            query.append(SQL_SELECT_ACCOUNT_STATEMENT_UPLOAD);
            // The criteria text follows "where 1=1", and the values are later bound from parameter
            // index 1. Both calls must receive the same list so placeholders and values line up.
            Utils.filterCriteriaBind(searchCriteriaList, query);
            query.append(" ORDER BY ");
            query.append("upload.creation_date ");
            query.append("DESC");

            st = con.prepareStatement(query.toString());

            int indexValue = 1;
            //bind variable value
            Utils.filterCriteriaBindVariable(searchCriteriaList, st, indexValue);

            rs = st.executeQuery();
            ExternalAccountStatementUpload tmpUpload;
            // getInt returns 0 for SQL NULL, so a missing id or attachment_id becomes 0 rather
            // than null.
            while (rs.next()) {
                tmpUpload = new ExternalAccountStatementUpload();
                tmpUpload.getStatement_upload_id().setValue(Integer.valueOf(rs.getInt(1)));
                tmpUpload.getBrch_code().setValue(rs.getString(2));
                tmpUpload.getCompany_id().setValue(Integer.valueOf(rs.getInt(3)));
                tmpUpload.getCust_abbv_name().setValue(rs.getString(4));
                tmpUpload.getEntity().setValue(rs.getString(5));
                tmpUpload.getBank_id().setValue(rs.getBigDecimal(6));
                tmpUpload.getBank_abbv_name().setValue(rs.getString(7));
                tmpUpload.getDescription().setValue(rs.getString(8));
                tmpUpload.getStatus().setValue(rs.getString(9));
                tmpUpload.getLast_maintenance_user().setValue(rs.getBigDecimal(10));
                tmpUpload.getLast_maintenance_date().setValue(rs.getTimestamp(11));
                tmpUpload.getCreation_date().setValue(rs.getTimestamp(12));
                tmpUpload.getCreated_user().setValue(rs.getBigDecimal(13));
                tmpUpload.getAttachment_id().setValue(Integer.valueOf(rs.getInt(14)));
                // Rows are appended and the list is never cleared, so repeated calls keep adding
                // results.
                getExternalAccountStatementUploadList().add(tmpUpload);
            }

            // Setting them to null after closing keeps the finally block from closing the
            // statement a second time.
            rs.close();
            rs = null;
            st.close();
            st = null;

        } catch (Exception e) {
            // Every failure inside the try, including SQL and binding errors, is rethrown as one
            // GTPException with a fixed message.
            throw new GTPException(null,
                    "External Account Statement Upload File : exception thrown while processing while processing retrieveAll",
                    e);

        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (Exception e) {
                    LOG.error("Error retrieveAll: ", e);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                GTPException.log("Exception while releasing the connection ", e);
            }
        }
    }

    public void save() throws GTPException {
        // Order matters: if attachment synchronization throws, the bean is not saved.
        synchronizeAttachment();
        getStatementUpload().saveIntoDB();
    }

    public void setExternalAccountStatementList(List externalstatementuploadlist) {
        this.externalaccountstatementlist = externalstatementuploadlist;
    }

    public void setExternalAccountStatementUpload(ExternalAccountStatementUpload upload) {
        this.stmtupload = upload;
    }

    public void synchronizeAttachment() throws GTPException{
        String attachmentID = getStatementUpload().getAttachment_id().getValue().toString();
        Utils.synchronizeAttachment(attachmentID, "");
        }

    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        // The result is the held bean's full XML, declaration and attachments included.
        xmlString.append(getStatementUpload().toXML(language));
        return xmlString.toString();
    }

    @Override
    public void validate() throws GTPBusinessValidationException, GTPException {
    }
}
