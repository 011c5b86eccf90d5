/*
 * Creates letters of credit from a batch of selected purchase orders and returns an HTML summary
 * for an ajax request. doPerform calls submitMultiplePo. When reauthentication is enabled, that
 * method first reauthenticates the user. It then passes the list_keys references and templateid to
 * the POGroupingService with "SAVE", and hands the resulting LC files to severalInitAction to
 * render. Each LC is shown with a link, its cross-reference count and the ref ids of its POs.
 * Errors become localized messages, and the audit context is saved in a finally block on every
 * path.
 */
package com.oblatro.portal.openaccount.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.grouping.rule.POGroupingService;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the controller called to create LCs from the selected
 * POs
 */
public class LCFromPOMultipleSubmission extends AjaxAction {

    /**
     * <code>LOG</code> Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(LCFromPOMultipleSubmission.class);

    /** the constant list definition folder. */
    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/PO/";

    /** the constant list file extension. */
    public static final String LISTDEF_EXT = ".xml";

    /**
     * The Constant LIST_ERROR_MSG which represents the Error Message key for
     * global list alert
     */
    public static final String LIST_ERROR_MSG = "ERROR_MSG_GLOGAL_LIST";

    /**
     * Instantiates a new LC from PO multiple submission.
     */
    public LCFromPOMultipleSubmission() {
        super();
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
     */
    @Override
    public void doPerform(RunData rundata) throws Exception {

        // Logs the request parameters at debug level, then stores the rendered summary as the ajax
        // response string.
        if (LOG.isDebugEnabled()) {
            LOG.debug("START doPerform " //$NON-NLS-1$
                    + rundata.getParameters().toString());
        }
        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                this.submitMultiplePo(rundata).toString());
    }

    /**
     * Builds the element container with the created LCs and their POs, and
     * the failed POs
     * 
     * @param data
     *            the data
     * @param user
     *            the user
     * @param failedFiles
     *            the failed files
     * @param groupedAcceptedFiles
     *            the grouped accepted files
     * @return the element container
     */
    @SuppressWarnings("unchecked")
    private ElementContainer severalInitAction(final RunData data,
            final GTPUser user, final List failedFiles,
            final List groupedAcceptedFiles) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("START severalInitAction");
        }
        final String language = user.getLanguage();
        final ElementContainer root = new ElementContainer();
        // A leading line break separates the summary from whatever the page shows above it.
        root.addElement(new BR());

        /*
         * For the POs that are grouped in some LC's *
         */
        if (LOG.isDebugEnabled()) {
            LOG.debug("Iterating the purchase order files");
        }
        P para;
        // Every element must be a LetterOfCreditFile, or the cast throws. That exception reaches
        // the generic catch in submitMultiplePo.
        final Iterator ite = groupedAcceptedFiles.iterator();
        while (ite.hasNext()) {
            para = new P();
            final LetterOfCreditFile lcTnxFile = (LetterOfCreditFile) ite
                    .next();
            // The anchor is built for the LC transaction with arguments "Y" and null, and its
            // visible text is the LC ref id.
            final A link = GTPMessage.buildTnxAnchor(lcTnxFile, "Y", null) //$NON-NLS-1$
                    .addElement(lcTnxFile.getRef_id().getValue());
            // The message receives {0} the localized N001_LC label, {1} the anchor HTML and {2}
            // the cross-reference count. For example, an LC grouping three POs passes 3.
            final Object[] args = {
                    Localization.getString(user.getLanguage(), "N001_LC"), //$NON-NLS-1$ 
                    link.toString(),
                    new Integer(lcTnxFile.getCrossReferences().size()) };
            // The bold heading sits in an inner paragraph, and the PO list is then appended to the
            // same outer paragraph.
            para.addElement(new P().addElement(new B().addElement(MessageFormat
                    .format(Localization.getGTPString(language,
                            "message.ok.SaveMultiplePOFolderForLC"), args)))); //$NON-NLS-1$

            final UL ulPO = new UL();
            // Each cross reference attached to the LC contributes its ref id as one list item.
            final Iterator iter = lcTnxFile.getCrossReferences().iterator();
            while (iter.hasNext()) {
                ulPO.addElement(new LI()
                        .addElement(((CrossReference) iter.next()).getRef_id()
                                .getValue()));
            }
            root.addElement(para.addElement(ulPO));
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Iterating the purchase order files has done");
        }

        /*
         * For the POs which are failed *
         */
        if (!failedFiles.isEmpty()) {
            LOG.warn("Found some purchase orders FAILED");
            root.addElement(new BR());
            String poRefId;
            final Object[] args = {
                    Localization.getString(user.getLanguage(), "N001_LC"), //$NON-NLS-1$ 
                    new Integer(failedFiles.size()) };
            root.addElement(new P()
                    .addElement(new B()
                            .addElement(MessageFormat
                                    .format(Localization
                                            .getGTPString(
                                                    language,
                                                    "message.ko.SaveMultiplePOFolderForLC"), args)))); //$NON-NLS-1$
            final UL ul = new UL();
            final Iterator ite1 = failedFiles.iterator();
            while (ite1.hasNext()) {
                // Failed entries must be MasterPurchaseOrderFile objects, and only their ref ids
                // are shown.
                final MasterPurchaseOrderFile masterPOFile = (MasterPurchaseOrderFile) ite1
                        .next();
                poRefId = masterPOFile.getRef_id().getValue();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("filed PO system ids/ref ids " + poRefId);
                }
                ul.addElement(new LI().addElement(poRefId));
            }
            root.addElement(new P().addElement(ul));
        }
        {
            // The bare block only scopes the closing debug log and the return.
            if (LOG.isDebugEnabled()) {
                LOG.debug("END severalInitAction");
            }
            return root;
        }
    }

    /**
     * Reauthenticates the user when required, then calls the service that
     * groups the selected POs into LCs saved with the selected template.
     *
     * @param data
     *            the data
     * 
     * @return formatted message with the list of the created LCs
     */
    @SuppressWarnings("unchecked")
    private ElementContainer submitMultiplePo(final RunData data) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("START submitMultiplePo");
        }
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // list_keys and templateid are read as raw strings, and a null templateid is passed on
        // unchanged.
        final String listKeys = data.getParameters().get("list_keys"); //$NON-NLS-1$
        final String templateId = data.getParameters().get("templateid");
        final ElementContainer root = new ElementContainer();

        // Nothing is ever added to this list, so reauthentication credentials are requested with
        // an empty transaction list.
        final List<TransactionProductFile> tnxFileList = new ArrayList<TransactionProductFile>();
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("checking for the reauthentication "); //$NON-NLS-1$ 
            }
            // The reauth type is resolved for the submit action using product LC and transaction
            // type "01". A resolved type of "01" skips reauthentication altogether.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                        "submit", getReAuthConfigParams("01")); //$NON-NLS-1$
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user,
                                    GTPSecurity.getReAuthCredentials(data,
                                            tnxFileList), reAuthType);
                    // A failed reauthentication audits "U" and returns only the server error
                    // message, so no LC is created.
                    if (!authentication.isAuthenticated()) {
                        Audit.audit(data, "U");
                        LOG.error("Reauthentication has failed");
                        root.addElement(Tools.getServerMessage(
                                "serverMessage", //$NON-NLS-1$
                                Localization.getGTPString(user.getLanguage(),
                                        "ERROR_MESSAGE_REAUTH_FAILED"))); //$NON-NLS-1$
                        return root;
                    }
                }
            }

            // A null or empty list_keys skips grouping, and the method returns the empty container
            // without an error message.
            if (listKeys != null && !"".equals(listKeys)) {

                final URLListKeys poReferences = new URLListKeys(listKeys);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Calling the POGrouping service ");
                }
                // create the LCs . It calls a dedicated service
                final List lcs = ((POGroupingService) TurbineServices
                        .getInstance().getService("POGroupingService"))
                        .groupPOsIntoLCs(data, poReferences, "SAVE",
                                templateId);

                // Refresh the display and the message parts
                root.addElement(this.severalInitAction(data, user,
                        new ArrayList(), lcs));
            }
        } catch (final GTPException gtpException) {
            // Both error handlers audit "E" before building their response.
            Audit.audit(data, "E");
            // Only a business validation error with key PO_ERROR_005 maps to the
            // LC_ERROR_MSG_PO_ALREADY_USED message. Every other GTP error is rendered through its
            // own toECS output.
            if (gtpException instanceof GTPBusinessValidationException
                    && "PO_ERROR_005".equals(((GTPBusinessValidationException) gtpException).getMessageKey())) {
                LOG.error("GTP Exception Occured " + gtpException.getMessage());
                return new GTPMessage(user.getLanguage(),
                        "LC_ERROR_MSG_PO_ALREADY_USED", null);
            }

            LOG.error("GTP Exception Occured " + gtpException.getMessage());
            return gtpException.toECS(language, "");

        } catch (final Exception exception) {
            Audit.audit(data, "E");
            LOG.error("Exception Occured " + exception.getMessage());
            // Non-GTP exceptions are wrapped in a GTPException so they render the same way.
            return new GTPException(exception).toECS(language, "");
        } finally {
            // Runs after every return above, including the reauthentication failure, so the audit
            // context is always saved.
            Audit.saveContext(data);
        }

        // return the list of the LCs as way of information.
        if (LOG.isDebugEnabled()) {
            LOG.debug("END submitMultiplePo");
        }
        return root;

    }

    /**
     * The Method getReAuthConfigParams .
     *
     * @param tnxTypeCode
     *            the tnx type code
     * @return Map
     */
    protected Map<String, String> getReAuthConfigParams(
            final String tnxTypeCode) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("START getReAuthConfigParams"); //$NON-NLS-1$
        }
        final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
        if (LOG.isDebugEnabled()) {
            LOG.debug("setting the reauth configuration parameters "); //$NON-NLS-1$
        }
        reAuthConfigParams.put("productCode",
                "LC");
        reAuthConfigParams
                .put("transactionTypeCode",
                        tnxTypeCode);
        if (LOG.isDebugEnabled()) {
            LOG.debug("END getReAuthConfigParams");
        }
        return reAuthConfigParams;
    }
}
