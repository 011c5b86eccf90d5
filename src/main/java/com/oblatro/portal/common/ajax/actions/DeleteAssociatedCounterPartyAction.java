/*
 * Marks a program-to-counterparty association as deleted and, when a row actually changes,
 * prepares data for the back office. doPerform loads the association by prgCptyId to choose the
 * new back-office status. It then calls updateAssociatedCounterPartyStatus, which sets that status
 * and the 'D' association flag by programId and beneficiaryId. After a successful update it
 * reloads the association and loads the beneficiary into a ProgramCounterpartyFile, placed under
 * the "__interface_data_source" template key. The JSON body is always an empty object, and
 * failures surface as a GTPException with no response headers set.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.ProgramCounterparty;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ::Used by the Ajax action servlet to delete a Association
 */
public class DeleteAssociatedCounterPartyAction extends AjaxAction {
    private static final Logger   LOG                                     = LoggerFactory
                                                                                  .getLogger(DeleteAssociatedCounterPartyAction.class);

    /**
     * Shared log message for both the load-and-update flow in doPerform and the SQL update.
     */
    private static final String   SQL_EXCEPTION_OCCURED_WHILE_UPDATING_THE_DELETE_STATUS = "SQL Exception occured while updating the bo status and program cpty status in database";

    /**
     * A row already flagged 'D' is updated again only while its bo_status is '01'. For example, a
     * row at 'D' with bo_status '02' matches nothing, so a repeat delete updates zero rows.
     */
    private static final String   SQL_PROGRAM_COUNTERPARTY_UPDATE_STATUS                  = "update GTP_PROGRAM_CPTY set bo_status= ? , prog_cpty_assn_status=? where program_id=? and beneficiary_id=? and ((PROG_CPTY_ASSN_STATUS ='D' and bo_status ='01') or (PROG_CPTY_ASSN_STATUS !='D'))";



    /*
     * (Non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
     */
    @Override
    public void doPerform(final RunData data) throws GTPException {
        LOG.info("START Delete association :: DeleteAssociatedCounterPartyAction");
        final JSONObject resultJSON = new JSONObject();

        // prgCptyId selects the row to read, while the update keys on programId and beneficiaryId,
        // so all three must describe the same association.
        final String prgCptyId = data.getParameters().getString("prgCptyId");

        final String beneficiaryId = data.getParameters().getString("beneficiaryId");

        final String programId = data.getParameters().getString("programId");
        try {
            BulkReferencesSet referencesSet = new BulkReferencesSet();
            referencesSet.add(new BulkReference("program_cpty_id", prgCptyId));
            ProgramCounterparty pgmCpty = new ProgramCounterparty();
            pgmCpty.retrieveFromDB(referencesSet);

            final String currentBoStatus = pgmCpty.getBo_status().getValue();
            final String currentPrgCptyAssnStatus = pgmCpty.getProg_cpty_assn_status().getValue();
            // An association at back-office status "03" with association status "I" moves to "02";
            // every other state moves to "01".
            final boolean flag = ("03".equals(currentBoStatus)) && "I".equals(currentPrgCptyAssnStatus);
            int result;
            if(flag){
                result = updateAssociatedCounterPartyStatus(programId, beneficiaryId, "02");
            }else{
                result = updateAssociatedCounterPartyStatus(programId, beneficiaryId, "01");
            }
            // Only an update that changed at least one row prepares back-office data; with zero
            // rows the reply is sent without it.
            if (result > 0) {
                LOG.info("Start setting interface parameters to send XML to BO");

                referencesSet = new BulkReferencesSet();
                final List<StaticBeneficiary> benList = new ArrayList<StaticBeneficiary>();


                referencesSet.add(new BulkReference("program_cpty_id", prgCptyId));
                final ProgramCounterparty updatedPgmCpty = new ProgramCounterparty();

                // Reloaded after the update so the file carries the new bo_status and the 'D' flag
                // rather than the values read above.
                updatedPgmCpty.retrieveFromDB(referencesSet);


                referencesSet = new BulkReferencesSet();
                final StaticBeneficiary ben = new StaticBeneficiary();

                referencesSet.add(new BulkReference("beneficiary_id", beneficiaryId));
               
                ben.retrieveFromDB(referencesSet);

                benList.add(ben);
                final ProgramCounterpartyFile pgmCptyFile = new ProgramCounterpartyFile();
               
                pgmCptyFile.getCounterpartyList().addAll(benList);
                pgmCptyFile.setProgramCounterparty(updatedPgmCpty);
                // The file is tagged with operation type "12" before it is handed on.
                pgmCptyFile.setTemp("operation_type", "12");

                // A one-entry map holding the file, stored in this request's template data.
                final Map interfaceParameters = new HashMap(1);
                interfaceParameters.put("PROGRAM_COUNTERPARTY_FILE", pgmCptyFile);
                data.getTemplateInfo().setTemp("__interface_data_source",
                        interfaceParameters);
                LOG.info("End setting interface parameters to send XML to BO");
            }
            // Reached whatever the update count was; an exception above skips both these headers
            // and the response body.
            data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
                    "application/json; charset=utf-8");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString()
                    .getBytes("UTF-8"));

            LOG.info("END Delete association :: DeleteAssociatedCounterPartyAction");

        } catch (final GTPException e) {
            LOG.error(SQL_EXCEPTION_OCCURED_WHILE_UPDATING_THE_DELETE_STATUS, e);
            // Logged, then rethrown unchanged, so the caller sees the original GTPException.
            throw e;
        } catch (final UnsupportedEncodingException e) {
            throw new GTPException(e);
        }

    }

    /**
     * Runs the conditional status update on its own pooled connection and returns the number of
     * rows changed, which is 0 when the WHERE clause matches nothing. Any exception, SQL or
     * otherwise, is logged and wrapped in a GTPException. The connection and statement are closed
     * in the finally block on every path.
     */
    private int updateAssociatedCounterPartyStatus(final String programId, final String beneficiaryId, String boStatus)
            throws GTPException {
        LOG.info("START Update association.");

        Connection con = null;
        PreparedStatement preparedStmt = null;
        int result = 0;

        try {
            con = PoolBrokerService.getConnection();

            
            preparedStmt = con.prepareStatement(SQL_PROGRAM_COUNTERPARTY_UPDATE_STATUS);
            // The placeholders are filled in order: the new bo_status, association status 'D', the
            // program id and the beneficiary id.
            preparedStmt.setString(1, boStatus);
            preparedStmt.setString(2, "D");
            preparedStmt.setString(3, programId);
            preparedStmt.setString(4, beneficiaryId);
            LOG.info("END Update association.");
            result = preparedStmt.executeUpdate();
        } catch (final SQLException e) {
            LOG.error(SQL_EXCEPTION_OCCURED_WHILE_UPDATING_THE_DELETE_STATUS, e);
            throw new GTPException(e);
        } catch (final Exception e) {
            LOG.error(SQL_EXCEPTION_OCCURED_WHILE_UPDATING_THE_DELETE_STATUS, e);
            throw new GTPException(e);
        } finally {
            Utils.closeResources(con, preparedStmt);
        }

        return result;
    }
}
