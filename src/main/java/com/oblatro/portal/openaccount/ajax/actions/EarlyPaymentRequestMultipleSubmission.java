/*
 * Handles an AJAX request that submits early payment requests for a batch of invoice (IN) masters
 * named in list_keys. For each reference the master is loaded and flagged as finance requested,
 * then a transaction event file is derived from it and given the counterparty's conditions. The
 * event is checked against the product context, then signed and saved. No eligibility check is
 * made, so every reference is submitted, and results split into unauthorised and submitted lists
 * under localized headings. Saved event files are handed to the template, and the audit context is
 * saved in a finally block.
 */
package com.oblatro.portal.openaccount.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AjaxAction to run through AJAX and perform submission of early payment requests.
 * 
 * 
 */
public class EarlyPaymentRequestMultipleSubmission extends AjaxAction {

    /** Logger for message trace. */
    private static final Logger LOG = LoggerFactory.getLogger(EarlyPaymentRequestMultipleSubmission.class);

    /**
     * Every request goes to the single IN submission path; no option parameter is read.
     */
    @Override
    public void doPerform(final RunData rundata) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug(rundata.getParameters().toString());
        }

        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                submitMultipleIN(rundata).toString()); //$NON-NLS-1$
    }

    /**
     * Submitting of multiple Early Payment Request files.
     * 
     * @param data
     *            : RunData
     * @return ElementContainer : ECS
     */
    private ElementContainer submitMultipleIN(final RunData data) {
        // The language is read before the try block so the catch branch can localize its error
        // fragment.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String mode = data.getParameters().getString("mode"); //$NON-NLS-1$
        final ElementContainer container = new ElementContainer();
        try {
            Audit.audit(data, "Y"); //$NON-NLS-1$
            // Receives every event file that went through saveFile, authorised or not.
            final List earlyPaymentRequestFiles = new ArrayList();
            final URLListKeys references = new URLListKeys(data.getParameters().getString(
                    "list_keys")); //$NON-NLS-1$

            final UL poLines = new UL();
            final UL poLinesUnsigned = new UL();

            // Each key is submitted without an eligibility check. The only master field this
            // method sets is the finance request flag.
            for (int i = 0; i < references.size(); i++) {
                final String refId = references.get(i, 0);
                // A new master object is created for each reference, so no state carries over
                // between iterations.
                final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
                        .newMasterProductFile("IN");
                masterBaseLineFile.retrieveFileFromExisting(refId);
                // Mark the file as finance requested
                masterBaseLineFile.getFinanceReqFlag().setValue("Y");
                final BaseLineFile eventFile = (BaseLineFile) ProductFactory
                        .newTransactionProductFile(masterBaseLineFile);
                // Set transaction specific details
                eventFile.getProd_stat_code().setValue("50"); //$NON-NLS-1$
                eventFile.getTnx_type_code().setValue("13");
                eventFile.getSub_tnx_type_code().setValue("74");
                eventFile.getTnx_stat_code().setValue("04");
                final Invoice invoice = (Invoice) eventFile.getProduct();
                eventFile.setTnx_amt(invoice.getTotal_net_amt());
                eventFile.setTnx_cur_code(invoice.getTotal_net_cur_code());
                // Add the Condition field to Product object of Event File
                final BaseLine baseLine = (BaseLine) eventFile.getProduct();
                // The counterparty is found by seller abbreviation with product code IN.
                // conditions_01 is copied when present, otherwise an empty string is used.
                final StaticBeneficiary staticBeneficiary = Utils.getCounterParty(data, baseLine.getSeller_abbv_name()
                        .getStringValue(), "IN");
                String conditions = "";
                if (staticBeneficiary.getObjectData().getField("conditions_01") != null) {
                    conditions = staticBeneficiary.getObjectData().getField("conditions_01")
                            .getStringValue();
                }

                eventFile.getProduct().getObjectData().addField("conditions", new StringField(conditions));

                // Assign new TnxId
                eventFile.setNewTnxId();
                // Must follow setNewTnxId so the main bank carries the newly generated transaction
                // id.
                eventFile.getMain_bank().getTnx_id().setValue(eventFile.getTnx_id().getValue());

                // Runs before any save for this reference. A failure audits C, throws, and is
                // audited E in the catch, leaving earlier references already saved.
                if (!GTPSecurityCheck.checkProductContext(eventFile, data)) {
                    Audit.audit(data, "C"); //$NON-NLS-1$
                    throw new GTPSecurityException("Action not authorized");
                }
                // The master is saved before the event file is signed and saved.
                masterBaseLineFile.save();

                // The authorisation outcome is stored by saveFile and then picks the result list;
                // the event is saved in both cases.
                final GTPAuthorisation authorised = eventFile.signProductFile(data, mode, "13");

                eventFile.saveFile(authorised, "IN", "SUBMIT", mode, "13", user);
                earlyPaymentRequestFiles.add(eventFile);
                // Audit outgoing file
                Audit.updateContext(data, eventFile, "Y"); //$NON-NLS-1$

                if (!authorised.isAuthorised()) {
                    poLinesUnsigned.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
                } else {
                    poLines.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
                }
            }

            // The argument array is empty, so MessageFormat substitutes no values into the
            // headings.
            final Object[] args = {

            };

            // The unauthorised list comes first under the ko message key, then the submitted list.
            // An empty list emits no heading, so an empty list_keys yields an empty container.
            if (!poLinesUnsigned.isEmpty()) {
                container
                        .addElement(new P()
                                .addElement(new B()
                                        .addElement(MessageFormat.format(
                                                Localization.getGTPString(language,
                                                        "message.ko.SubmitMultipleIPEarlyPaymentRequest"), args)))); //$NON-NLS-1$
                container.addElement(poLinesUnsigned);
            }

            if (!poLines.isEmpty()) {

                container
                        .addElement(new P()
                                .addElement(new B().addElement(MessageFormat.format(
                                        Localization.getGTPString(language,
                                                "message.ok.SubmitMultipleIPEarlyPaymentRequest"), args)))); //$NON-NLS-1$
                container.addElement(poLines);

            }

            // The saved event files reach the template only on success; the catch branch never
            // sets this value.
            data.getTemplateInfo().setTemp("__interface_data_source", earlyPaymentRequestFiles); //$NON-NLS-1$

            return container;
        }

        catch (final Exception exception) {
            // Audit submission error
            Audit.audit(data, "E"); //$NON-NLS-1$

            // Any exception, including the security exception, is returned as a localized error
            // fragment instead of propagating to doPerform.
            return new GTPException(exception).toECS(language, "");
        } finally {
            Audit.saveContext(data);
        }
    }

}
