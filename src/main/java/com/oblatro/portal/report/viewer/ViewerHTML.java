/*
 * Renders a report's processed node tree as HTML for a portal screen by acting as a visitor.
 * transform stores the request, user, language, list definition and output stream, then calls
 * accept on the root node. Each visit returns its node's markup, built from its children's
 * results. The visits share state on the instance: column headers count columns and set the
 * full-width flag, record rows flip a stripe counter, and group visits reset and then flush the
 * subtotal row that aggregate visits fill. Parameter visits collect hidden copies of search
 * values, which the list-definition visit later places in the form used by batch actions.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.AmountParameter;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.DateParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.RangeParameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.URLParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.I;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.TT;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.uri.TurbineURI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The per-render state lives in instance fields. transform overwrites some of them, and the visits
 * change others while they run, so one render's values are read by later visits of the same
 * render.
 */
public class ViewerHTML implements Viewer {
    private static final Logger LOG = LoggerFactory.getLogger(ViewerHTML.class);
    public static final String TYPE = "html";

    /**
     * isFirst starts true so the first non-empty aggregate line rendered before any group visit
     * gets its total label. visit(GroupNode) sets it back to true for each group.
     */
    protected ViewerHTML() {
        this.isFirst = true;
    }

    public ListDef getListDef() {
        return this.listDef;
    }

    public String getType() {
        return TYPE;
    }

    public boolean isOutput() {
        return true;
    }

    public boolean isPaginal() {
        return true;
    }

    public void setListDef(ListDef listDef) {
        this.listDef = listDef;
    }

    public void setUser(GTPUser user) {
        this.user = user;
    }

    /**
     * Shows the result of a batching operation. list_keys is parsed into rows of keys, and only
     * the first key of each row is listed, HTML-encoded, under a localized message that embeds the
     * encoded batch_id request parameter.
     */
    public void severalBatchActionResult(RunData data, ElementContainer root) {
        root.addElement(new BR());
        URLListKeys list = new URLListKeys(data.getParameters().getString("list_keys"));

        // The list items are nested inside a BR element, the container used for item lists
        // throughout these result methods.
        BR lines = new BR();
        Object[] args = { SecurityUtils.encodeHTML(data.getParameters().getString("batch_id")) };
        String message = Localization.getFormattedString(this.language, "BATCHING_SUCCESSFUL", args);

        for (int i = 0; i < list.size(); i++) {
            lines.addElement(new LI().addElement(SecurityUtils.encodeHTML(list.get(i, 0))));
        }

        root.addElement(new P().addElement(message).addElement(lines));
    }

    /**
     * Renders the outcome of cancelling several transactions from listDef's acceptedFiles,
     * failedFiles and businessValidationRejectFiles. Each non-empty map gets its own paragraph.
     * Keys are cast to TransactionProductFile, so these maps must hold only such files. The letter
     * passed to buildMessage selects the accepted ("A") or error ("E") variant of the message key.
     */
    public void severalCancelActionResult(RunData data, ElementContainer root) {
        BR lines = new BR();

        if (!this.listDef.acceptedFiles.isEmpty()) {
            final String message;
            // The explanatory message is built only for companies whose type is in the
            // customer-counterparty list. For any other user message stays null and the paragraph
            // holds just the references.
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
            {
                message = GTPMessage.buildMessage(data,
                    "message.cancelmultiple.client", "A", null, null);
            }
            else
            {
                message = null;
            }

            // Accepted references become links to each transaction's detail page through
            // buildTnxAnchor, while the failed references further down are plain text.
            for (final ProductFile file :this.listDef.acceptedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null).addElement(
                    tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }

        if (!this.listDef.failedFiles.isEmpty()) {
            final String message;
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
            {
                message = GTPMessage.buildMessage(data,
                    "message.cancelmultiple.client", "E", null, null);
            }
            else
            {
                message = null;
            }

            lines = new BR();
            for (final ProductFile file :this.listDef.failedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }

        // Unlike acceptedFiles and failedFiles, this map may be null and is checked first. Its
        // values are the GTPBusinessValidationException of each file, whose message key and
        // arguments become a localized GTPMessage placed right after that file's reference item.
        if ((this.listDef.businessValidationRejectFiles != null)
                && (!this.listDef.businessValidationRejectFiles.isEmpty())) {
            lines = new BR();

            String message = Localization.getGTPString(this.language, "BUSINESS_ERROR_BATCH_CANCEL_MSG");
            root.addElement(new P().addElement(message));

            for (final ProductFile file :this.listDef.businessValidationRejectFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                root.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
                GTPBusinessValidationException businessValidationException = (GTPBusinessValidationException)
                        this.listDef.businessValidationRejectFiles.get(file);
                GTPMessage businessErrorMessage = new GTPMessage(this.language, businessValidationException.getMessageKey(),
                        businessValidationException.getMessageArgs());
                root.addElement(businessErrorMessage).addElement(lines);
            }
        }
    }

    /**
     * Shows the localized maintenance-result label in bold, then listDef.nbRecordsDeleted in
     * italics. For example, a count of 3 gives the label, a non-breaking space and "3". The first
     * paragraph holds only a non-breaking space and acts as a gap.
     */
    public void severalDeleteActionResult(ElementContainer root) {
        root.addElement(new P().addElement("&nbsp;")).addElement(new P().addElement(new B(Localization.getGTPString(
                this.language, "LIST_HELP_MAINTAIN_RESULT")).addElement("&nbsp;").addElement(new I(Integer.toString(
                this.listDef.nbRecordsDeleted)))));
    }

    /**
     * Renders the outcome of forwarding several transactions in up to three paragraphs. Accepted
     * ("A") and rejected ("F") files appear as links to their detail pages, and failed ("E") files
     * as plain references. The rejected and failed sections each start a new BR, so items never
     * carry over between paragraphs.
     */
    public void severalForwardActionResult(RunData data, ElementContainer root) {
        root.addElement(new BR());
        BR lines = new BR();
        if (!this.listDef.acceptedFiles.isEmpty()) {
            final String message;
            message = GTPMessage.buildMessage(data, "message.forwardmultiple", "A", null, null);
            for (final ProductFile file :this.listDef.acceptedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null).addElement(
                    tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }

        if (!this.listDef.rejectedFiles.isEmpty()) {
            final String message;
            message = GTPMessage.buildMessage(data, "message.forwardmultiple", "F", null, null);
            lines = new BR();
            
            for (final ProductFile file :this.listDef.rejectedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "F", null).addElement(
                    tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }

        if (!this.listDef.failedFiles.isEmpty()) {
            final String message;
            message = GTPMessage.buildMessage(data, "message.forwardmultiple", "E", null, null);
            lines = new BR();
            
            for (final ProductFile file :this.listDef.failedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }
    }

    /**
     * The result of sending the messages of several transactions again: the transactions sent
     * (with a link to each) and those that failed, each under its message.
     */
    public void severalResendActionResult(RunData data, ElementContainer root) {
        // The leading BR separates these results from whatever root already holds. The accepted
        // and failed sections each build their own local list.
        root.addElement(new BR());
        if (!this.listDef.acceptedFiles.isEmpty()) {
            BR lines = new BR();
            for (final ProductFile file :this.listDef.acceptedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null).addElement(
                    tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(GTPMessage.buildMessage(data, "message.resendmultiple", "A", null, null))
                .addElement(lines));
        }
        if (!this.listDef.failedFiles.isEmpty()) {
            BR lines = new BR();
            for (final ProductFile file :this.listDef.failedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            root.addElement(new P().addElement(GTPMessage.buildMessage(data, "message.resendmultiple", "E", null, null))
                .addElement(lines));
        }
    }

    /**
     * Renders the outcome of submitting several transactions, one paragraph per non-empty group:
     * accepted, rejected, failed, auto-forwarded and business-rejected files, then any
     * re-authentication failure text. Client-type companies get the client wording and others the
     * bank wording; each section repeats the same company-type check. acceptedFiles, rejectedFiles
     * and failedFiles are read without a null check, so listDef must have them set.
     */
    public void severalSubmitActionResult(RunData data, ElementContainer root) {
        root.addElement(new BR());
        BR lines = new BR();

        LOG.info(" Accepetd files size" + this.listDef.acceptedFiles.size());
        if (!this.listDef.acceptedFiles.isEmpty()) {
            LOG.info("Inside Accepted Files");
            
            final String message;
            String legalmessage = null;
            boolean flag = false;
            
            // legalmessage is loaded only for client companies. On the bank branch it stays null.
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
            {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "A", null, null);
                legalmessage = Localization.getGTPString(this.language,"LegalTextAcceptance");
            }
            else
            {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "A", null, null);
                LOG.info("Bank Message is " + message);
            }

            for (final ProductFile file :this.listDef.acceptedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                // this adds an anchor element with a link to the tnx detail page
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null).addElement(
                    tnxFile.getRef_id().getValue())));
                
                // flag records whether any accepted file has product code "LN". It decides below
                // whether the legal acceptance text is shown.
                if (file.getProduct_code().toString().equals("LN")) 
                {
                	flag = true;
                }
            }

            LOG.info("Add the message to the root element " + message);

         // adds the previous message to the root element
            if( flag &&
            		(DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_DRAWDOWM.equals("Y")
            				|| DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_REPRICING.equals("Y")
            				|| DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_PAYMENT.equals("Y")
            				|| DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_INCREASE.equals("Y")))
            {
                // The legal text is added when a loan was accepted and at least one of the four
                // loan legal-text switches equals "Y". Only the message goes inside the paragraph;
                // the break, the legal text and the list are then added to root as siblings after
                // it.
                root.addElement(new P().addElement(message))
	                .addElement(new BR())
	                .addElement(legalmessage)
	                .addElement(lines);
            }
            else
            {
		root.addElement(new P().addElement(message).addElement(lines));
	    }
        }
        
        if (!this.listDef.rejectedFiles.isEmpty())
        {
            String message;
            
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
            {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "F", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "F", null, null);
            }
            
            // The wording is decided by the first key the rejectedFiles iterator returns, so with
            // several rejected files the choice follows the map's iteration order. For product
            // "TD" (compared ignoring case) with transaction status code "53", the generic
            // rejection wording is replaced by the localized value-date/creation-date mismatch
            // text.
            final TransactionProductFile theFile = 
                (TransactionProductFile)this.listDef.rejectedFiles.keySet().iterator().next();
            final String productCode = theFile.getProduct_code().getStringValue();
            final String tnxStatCode = theFile.getTnx_stat_code().getStringValue();
            if(productCode != null && productCode.length() > 0
                    && "TD".equalsIgnoreCase(productCode)
                    && tnxStatCode != null && tnxStatCode.length() > 0
                    && "53".equals(theFile.getTnx_stat_code().toString()) )
            {
                message = "";
                message = Localization.getGTPString(this.language, "VALUE_DATE_CREATION_DATE_MISMATCH");
            } 
            lines = new BR();
            for (final ProductFile file :this.listDef.rejectedFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                // this adds an anchor element with a link to the tnx detail page
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "F", null).addElement(
                    tnxFile.getRef_id().getValue())));
            
                // The value stored for each rejected file carries status flags. "L" adds the
                // daily-limit text and "O" the text about not authorising one's own transaction,
                // each as a span after that file's link. Both can appear for the same file.
                if(this.listDef.rejectedFiles.get(tnxFile).hasStatus("L")) {
                    lines.addElement(new Span().addElement(Localization.getGTPString(this.language,"DAILY_LIMIT_EXCEEDED")));
                }
                if(this.listDef.rejectedFiles.get(tnxFile).hasStatus("O")) {
                    lines.addElement(new Span().addElement(Localization.getGTPString(this.language,"NO_AUTHORISE_OWN_TRANSACTION")));
                }
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }
        if (!this.listDef.failedFiles.isEmpty())
        {
            final String message;
            
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
            {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "E", null, null);
            }
            else
            {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "E", null, null);
            }
            
            lines = new BR();
            for (final ProductFile file :this.listDef.failedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }

        // autoForwardedFiles and businessValidationRejectFiles may be null and are checked before
        // use, unlike the three maps above.
        if ((this.listDef.autoForwardedFiles != null) && (!this.listDef.autoForwardedFiles.isEmpty())) {
            String message = Localization.getGTPString(this.language, "AUTO_FORWARDED_BATCH_MSG");
            lines = new BR();
            for (final ProductFile file :this.listDef.autoForwardedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }

        if ((this.listDef.businessValidationRejectFiles != null)
                && (!this.listDef.businessValidationRejectFiles.isEmpty())) {
            lines = new BR();

            String message = Localization.getGTPString(this.language, "BUSINESS_ERROR_BATCH_MSG");
            root.addElement(new P().addElement(message));
            
            for (final ProductFile file :this.listDef.businessValidationRejectFiles.keySet())
            {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                root.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));

                GTPBusinessValidationException businessValidationException = 
                    (GTPBusinessValidationException)this.listDef.businessValidationRejectFiles.get(file);
                GTPMessage businessErrorMessage =
                        new GTPMessage(this.language, businessValidationException.getMessageKey(),
                                businessValidationException.getMessageArgs());
                root.addElement(businessErrorMessage).addElement(lines);
            }
        }

        // A null or empty re-authentication failure message adds nothing. Any other text is shown
        // in its own paragraph.
        if ((this.listDef.getReauthFailureMessage() != null) && (!this.listDef.getReauthFailureMessage().equals(""))) {
            root.addElement(new P().addElement(this.listDef.getReauthFailureMessage()));
        }
    }

    /**
     * Stores the request, its user (which must be a GTPUser), that user's language, the list
     * definition and the stream used by export and print viewers. It resets columnCount before any
     * Column visit increments it. The four navigation images are instance fields whose titles are
     * localized here, before any visit places them. The result is whatever the root node's visit
     * returns; for a ListDef root that is the ElementContainer from visit(ListDef).
     */
    public Object transform(RunData aRunData, ProcessorNode model, ListDef aListDef, OutputStream stream) {
        this.runData = aRunData;
        this.user = ((GTPUser) this.runData.getUser());
        this.language = this.user.getLanguage();
        this.listDef = aListDef;
        this.columnCount = 0;
        this.outputStream = stream;

        IMG_PREVIOUS_PAGE.setTitle(Localization.getGTPString(this.language, "PREVIOUS_PAGE"));
        IMG_NEXT_PAGE.setTitle(Localization.getGTPString(this.language, "NEXT_PAGE"));
        IMG_UP.setTitle(Localization.getGTPString(this.language, "SORT_ASC"));
        IMG_DOWN.setTitle(Localization.getGTPString(this.language, "SORT_DESC"));

        return model.accept(this);
    }

    /**
     * Returns the HTML of a link around the action's image, titled with the localized alt text.
     * The image key picks one of three forms: a DETAILS popup, a TRASH delete confirmation, or a
     * POST anchor to a screen. The method removes "option" and "SCREEN" from the node's parameter
     * map, so those keys are not sent on as request parameters.
     */
    public Object visit(Action node) {
        Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage())).setBorder(0).setTitle(
            Localization.getGTPString(this.language, node.getAlt()));

        Map nodeParameters = node.getParameters();

        // Example: productcode "P1", referenceid "R1", and no option, tnxid or screen give
        // javascript:oblatro.popup.showReporting('DETAILS','P1','R1','','') when filterString
        // leaves the values unchanged. A missing tnxid or screen still leaves its empty argument,
        // so the positions stay fixed. Each value passes through ConvertTools.filterString before
        // it is quoted.
        if (node.getImage().equals("DETAILS")) {
            String option = "DETAILS";
            if (nodeParameters.containsKey("option")) {
                option = (String) nodeParameters.get("option");
                nodeParameters.remove("option");
            }
            StringBuilder href = new StringBuilder();
            href.append("javascript:oblatro.popup.showReporting('").append(ConvertTools.filterString(option))
                    .append("','").append(ConvertTools.filterString((String) nodeParameters.get("productcode")))
                    .append("','").append(ConvertTools.filterString((String) nodeParameters.get("referenceid")));
            if (nodeParameters.containsKey("tnxid")) {
                href.append("','").append(ConvertTools.filterString((String) nodeParameters.get("tnxid")));
            } else {
                href.append("','");
            }
            if (nodeParameters.containsKey("screen")) {
                href.append("','").append(ConvertTools.filterString((String) nodeParameters.get("screen")));
            } else {
                href.append("','");
            }
            href.append("')");

            A link = new A();
            link.setHref(href.toString()).addElement(insideAnchor).toString();
            // The link id is the filtered reference id plus "_details_link", the same suffix
            // visit(UsersAction) gives its link.
            link.setID(new StringBuilder().append(ConvertTools.filterString((String) nodeParameters.get("referenceid")))
                    .append("_details_link").toString());
            return link.toString();
        }
        TurbineURI uri = new TurbineURI(EngineContext.getServerData());

        String screenName = (String) nodeParameters.get("SCREEN");

        // A missing SCREEN parameter, or the value CURRENT in any letter case, targets the screen
        // of the current request.
        if ((screenName == null) || (screenName.equalsIgnoreCase("CURRENT"))) {
            screenName = this.runData.getScreen();
            uri.setScreen(screenName);
        } else {
            uri.setScreen(screenName);
        }
        nodeParameters.remove("SCREEN");

        RequestParametersSet paramsSet = new RequestParametersSet();
        // For TRASH, each remaining parameter is normalized with normalizeURLParameters.
        // confirmDelete then receives the filtered templateid and the POST arguments for the
        // target screen.
        if (node.getImage().equals("TRASH")) {
            Iterator ite = nodeParameters.keySet().iterator();
            while (ite.hasNext()) {
                String name = (String) ite.next();
                paramsSet
                        .add(new RequestParameter(name, ConvertTools
                                .normalizeURLParameters((String) node.getParameters().get(name))));
            }
            StringBuilder href = new StringBuilder();
            href.append("javascript:oblatro.confirmDelete('")
                    .append(ConvertTools.filterString((String) nodeParameters.get("templateid")))
                    .append("',")
                    .append(AnchorBuilder.newPOSTArguments(screenName, paramsSet))
                    .append(')');

            return new A().setHref(href.toString()).addElement(insideAnchor).toString();

        }
        // Any other image posts every remaining parameter unchanged to the screen. The link id is
        // the filtered reference id plus "_link".
        Iterator ite = nodeParameters.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry entry = (Map.Entry) ite.next();
            paramsSet.add(new RequestParameter((String) entry.getKey(), (String) entry.getValue()));
        }

        A link = AnchorBuilder.newPOSTAnchor(insideAnchor, screenName, paramsSet);
        link.setID(new StringBuilder().append(ConvertTools.filterString((String) nodeParameters.get("referenceid")))
                .append("_link").toString());
        return link.toString();
    }

    /**
     * Produces the checkbox cell for one row only when the list has batches and the user holds
     * batch permission; otherwise the empty container renders as an empty string. The checkbox
     * name packs the row's reference id, transaction id and product code. If building it throws,
     * the method returns the GTPException's localized global error element instead of the row
     * markup.
     */
    public Object visit(ActionBox node) {
        ElementContainer result = new ElementContainer();

        String refId = (String) node.getParameters().get("REFERENCE_ID");
        String tnxId = (String) node.getParameters().get("TRANSACTION_ID");
        String productCode = (String) node.getParameters().get("PRODUCT_CODE");
        try {
            if ((this.listDef.hasBatches()) && (this.listDef.hasBatchesPermission())) {
                result.addElement(new TD().addElement(new Div().addElement(createCheckbox(refId, tnxId, productCode,
                        node.checked)).setStyle("font-size: 8pt")));
            }
        } catch (Exception e) {
            GTPException gtpException = new GTPException(this.runData, "Viewer HTML, buildCheckbox", e);
            return gtpException.toECS(this.language, "ERROR_MSG_GLOBAL_SUBMIT");
        }

        return result.toString();
    }

    /**
     * Adds one subtotal table to the current group's aggregate row and returns null, so it
     * contributes nothing at its own position; visit(GroupNode) appends that row after the group's
     * records. Each child that renders to a non-null string becomes one line. The first line while
     * isFirst is true is labelled with the localized subtotal text; later ones get a blank bold
     * cell.
     */
    public Object visit(AggregateRecord node) {
        this.modulo = 1;

        Table result = new Table().setWidth("60%");
        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            String child = (String) ((ProcessorNode) ite.next()).accept(this);
            if (child != null) {
                if (this.isFirst) {
                    TR firstLine = new TR().addElement(
                            new TD().addElement(new B(new StringBuilder().append(
                                    Localization.getGTPString(this.language, "REPORT_SUBTOTAL")).append("&nbsp;")
                                    .append("&nbsp;").toString()))).addElement(child);

                    result.addElement(firstLine);
                    this.isFirst = false;
                } else {
                    result.addElement(new TR().addElement(new TD().addElement(new B("&nbsp;"))).addElement(child));
                }
            }
        }
        // The aggregate row is created once per group. visit(GroupNode) clears record, so the
        // first aggregate visit builds it as one right-aligned cell spanning columnCount columns,
        // and later aggregates in the same group add their tables to that same cell.
        if (this.record == null) {
            this.record = new TR();
            this.record.setBgColor(COLOR_BG);
            this.groupAggregates = new TD().setColSpan(this.columnCount).setAlign("right");
            this.record.addElement(this.groupAggregates);
        }

        this.groupAggregates.addElement(result);

        return null;
    }

    public Object visit(BulkAction node) {
        return null;
    }

    /**
     * Returns a td for the cell's value followed by the concatenated markup of the cell's
     * children. A null value or a hidden column yields only the children's markup, which is an
     * empty string when there are none.
     */
    public Object visit(Cell node) {
        StringBuilder result = new StringBuilder(32);

        // a hidden column has no header: its value is not drawn, as in ViewerCSV and ViewerPDF
        if (node.getValue() != null && !node.getColumn().isHidden()) {
            // An empty value is stored back on the node as the non-breaking space entity. A value
            // equal to that entity, whether set here or supplied, is written as is. Any other
            // value is HTML-encoded after abbreviation, while the extra text is appended
            // unchanged.
            if (node.getValue().equals("")) {
                node.setValue("&nbsp;");
            }
            if (node.getAlign() != null) {
                result.append("<td align=\"").append(node.getAlign()).append('"');
            } else {
                result.append("<td");
            }
            String content = node.getValue();
            // When the column's abbreviation flag is "Y" and the value is longer than
            // ABBREVIATED_COLUMN_LENGTH, only the first 75 characters are kept and "..." is
            // appended. For example, an 80-character value becomes 78 characters. The length is
            // checked on the raw value, before encoding.
            if (("Y".equals(node.getColumn().getAbbreviation())) && (content.length() > ABBREVIATED_COLUMN_LENGTH)) {
                content = new StringBuilder().append(content.substring(0, ABBREVIATED_COLUMN_LENGTH)).append("...")
                        .toString();
            }
            result.append(">").append("&nbsp;".equals(node.getValue()) ? "&nbsp;" : SecurityUtils.encodeHTML(content))
                    .append(node.getExtra()).append("</td>");
        }

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            result.append((String) ((ProcessorNode) ite.next()).accept(this));
        }

        return result.toString();
    }

    /**
     * Wraps the markup of every child in a single left-aligned cell.
     */
    public Object visit(CellAction node) {
        TD cell = new TD();
        cell.setAlign("left");

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            cell.addElement((String) ((ProcessorNode) ite.next()).accept(this));
        }

        return cell.toString();
    }

    /**
     * Works like visit(Cell) but without the hidden-column and abbreviation rules, and it
     * HTML-encodes the extra text as well as the value.
     */
    public Object visit(CellAggregate node) {
        StringBuilder result = new StringBuilder(32);

        if (node.getValue() != null) {
            if (node.getValue().equals("")) {
                node.setValue("&nbsp;");
            }
            if (node.getAlign() != null) {
                result.append("<td align=\"").append(node.getAlign()).append('"');
            } else {
                result.append("<td");
            }
            result.append(">")
                    .append("&nbsp;".equals(node.getValue()) ? "&nbsp;" : SecurityUtils.encodeHTML(node.getValue()))
                    .append(SecurityUtils.encodeHTML(node.getExtra())).append("</td>");
        }

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            result.append((String) ((ProcessorNode) ite.next()).accept(this));
        }

        return result.toString();
    }

    public Object visit(CellPassBack node) {
        return null;
    }

    public Object visit(CellURL node) {
        // a column script's display condition that is false leaves the value without its link, as in ViewerJSON
        if (!node.getDisplayCondition()) {
            return visit((Cell) node);
        }
        // The link is built on a Turbine URI. The SCREEN parameter (absent or CURRENT meaning the
        // current screen) becomes the target and is removed from the node's map. Every other
        // parameter is added as query data in the relative link, and the link text is the encoded
        // value.
        ElementContainer elt = new ElementContainer();
        if (node.getValue() != null) {
            TD cell = new TD();

            if (node.getValue().equals("")) {
                node.setValue("&nbsp;");
            }

            if (node.getAlign() != null) {
                cell.setAlign(node.getAlign());
            }

            TurbineURI uri = new TurbineURI(EngineContext.getServerData());

            String screenName = (String) node.getParameters().get("SCREEN");

            if ((screenName == null) || (screenName.equalsIgnoreCase("CURRENT"))) {
                uri.setScreen(this.runData.getScreen());
            } else {
                uri.setScreen(screenName);
            }
            node.getParameters().remove("SCREEN");

            Iterator ite = node.getParameters().keySet().iterator();
            while (ite.hasNext()) {
                String name = (String) ite.next();
                uri.addQueryData(name, (String) node.getParameters().get(name));
            }

            cell.addElement(new A(uri.getRelativeLink()).addElement(SecurityUtils.encodeHTML(node.getValue())));

            elt.addElement(cell);
        }

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            elt.addElement((String) ((ProcessorNode) ite.next()).accept(this));
        }

        return elt.toString();
    }

    /**
     * Returns one header cell and increments columnCount, which the aggregate and separator
     * colspans read, so every Column must be visited before the groups. Unordered lists and
     * action, users-action, bulk-upload or image columns get a plain header, with the localized
     * name only for ordinary columns. Ordered lists get ascending and descending sort arrows
     * around the name.
     */
    public Object visit(Column node)
	{
		TD column = new TD();
		if ((!this.listDef.isOrdered()) || (node.isAction()) || (node.isUsersAction()) || (node.isBulkUploadAction())
				|| (node.isImage()))
		{
			// A width containing the character with code 37, or no width at all, sets maxWidth.
			// maxWidth makes visit(List) stretch both list tables to 100%. Nothing in this class
			// sets it back to false.
			if (node.width != null)
			{
				column.setWidth(node.width);
				if (node.width.lastIndexOf(37) != -1)
				{
					this.maxWidth = true;
				}
			}
			else
			{
				this.maxWidth = true;
			}
			if ((!node.isAction()) && (!node.isUsersAction()) && (!node.isBulkUploadAction()) && (!node.isImage()))
			{
				column.addElement("&nbsp;" + SecurityUtils.encodeHTML(node.getLocalizedName(this.language))
						+ "&nbsp;");
			}
		}
		else
		{
			// The sort key is the column's sort index as text, and "a" or "d" selects ascending or
			// descending order. fncSortList writes both into the search form and submits it; for
			// example, sort index 2 gives fncSortList('2','a') on the up arrow.
			A anchorAsc = createSortAnchor("", this.runData, node.getSortIndex() + "", "a").addElement(IMG_UP);
			A anchorDesc = createSortAnchor("", this.runData, node.getSortIndex() + "", "d").addElement(IMG_DOWN);
			if (node.width != null)
			{
				column.setWidth(node.width);
				if (node.width.lastIndexOf(37) != -1)
				{
					this.maxWidth = true;
				}
			}
			else
			{
				this.maxWidth = true;
			}
			column.addElement(anchorAsc)
					.addElement("&nbsp;" + SecurityUtils.encodeHTML(node.getLocalizedName(this.language))
							+ "&nbsp;").addElement(anchorDesc);
		}

		this.columnCount++;

		return column.toString();

	}

    /**
     * Builds the header row from each column's cell. With batches and batch permission, a final
     * select-all checkbox cell is added, lining up with the checkbox cell visit(ActionBox) adds to
     * each row.
     */
    public Object visit(Columns node) {
        TR columns = new TR();
        columns.setStyle(COLOR_LIST_TITLE_BG_STYLE);

        for (Iterator ite = node.iterator(); ite.hasNext();) {
            columns.addElement((String) ((ProcessorNode) ite.next()).accept(this));
        }
        // case of listDef is batch
        if ((this.listDef.hasBatches()) && (this.listDef.hasBatchesPermission())) {

            TextBox input = new TextBox("select_all_box");
            input.setType("dijit.form.CheckBox");
            input.addAttribute("onclick", "oblatro.grid.selectAll()");

            columns.addElement(new TD().addElement(input));
        }
        return columns.toString();
    }

    /**
     * Renders a search row with a drop-down of the allowed values, where option i is selected when
     * i equals the chosen index. Labels come from getAllowedValuesLabels when that array is
     * present; otherwise each value is decoded through the business code mapped from the column
     * name. A labels array, if given, must be at least as long as the allowed values.
     */
    public Object visit(ConstrainedParameter node) {
        Select parameterSelecter = new Select();
        parameterSelecter.setName(SecurityUtils.encodeHTML(node.getName()));

        for (int i = 0; i < node.getAllowedValues().length; i++) {
            parameterSelecter.addElement(new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
                    .setSelected(i == node.getChoosenValue()).addElement(node.getAllowedValuesLabels() != null
                            ? node.getAllowedValuesLabels()[i]
                            : Localization.getDecode(this.language, BusinessCodesResourceProvider.getCode(node
                                    .getColumnName()), node.getAllowedValues()[i])));
        }

        return new TR()
                .addElement(
                        new TD().addElement(new StringBuilder().append(
                                SecurityUtils.encodeHTML(node.getLocalizedName(this.language))).append(':').append(
                                "&nbsp;").toString())).addElement(new TD().addElement(parameterSelecter)).toString();
    }

    /**
     * Builds the grand-total table. Each child must be a Cell, null or empty values are skipped,
     * and the first line shown while isFirst is true carries the localized total label. Like
     * visit(AggregateRecord) it returns null and adds its table to the shared aggregate row. If it
     * creates that row, it uses the list-title background rather than the plain background.
     */
    public Object visit(GlobalAggregateRecord node) {
        Table result = new Table().setWidth("60%");

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            Cell cell = (Cell) ite.next();

            if ((cell.getValue() != null) && (cell.getValue().length() != 0)) {
                if (this.isFirst) {
                    TR firstLine = new TR()
                            .addElement(
                                    new TD().addElement(new B(new StringBuilder().append(
                                            Localization.getGTPString(this.language, "REPORT_TOTAL")).append("&nbsp;")
                                            .append("&nbsp;").toString()))).addElement(
                                    (String) cell.accept(this));
                    result.addElement(firstLine);
                    this.isFirst = false;
                } else {
                    result.addElement(new TR().addElement(new TD().addElement(new B("&nbsp;"))).addElement(
                            (String) cell.accept(this)));
                }

            }

        }

        if (this.record == null) {
            this.record = new TR();
            this.record.setBgColor(COLOR_LIST_TITLE_BG);
            this.groupAggregates = new TD().setColSpan(this.columnCount).setAlign("right");
            this.record.addElement(this.groupAggregates);
        }

        this.groupAggregates.addElement(result);

        return null;
    }

    /**
     * Returns a 50%-wide cell with the bold encoded field name, a 30%-wide cell with the value and
     * extra text joined, encoded and bold, then any children. A null or empty value returns null;
     * visit(GlobalAggregateRecord) calls accept only on cells with a non-empty value.
     */
    public Object visit(GlobalCellAggregate node) {
        if ((node.getValue() != null) && (node.getValue().length() > 0)) {
            ElementContainer elt = new ElementContainer();
            if (node.getValue().equals("")) {
                node.setValue("&nbsp;");
            }

            B label = new B(SecurityUtils.encodeHTML(node.getField().getName()));
            TD cell = new TD().setWidth("50%").setAlign("left").addElement(label);
            elt.addElement(cell);

            cell = new TD().setWidth("30%").setAlign("left").addElement(
                    new B(SecurityUtils.encodeHTML(new StringBuilder().append(node.getValue()).append(node.getExtra())
                            .toString())));
            elt.addElement(cell);
            Iterator ite = node.iterator();
            while (ite.hasNext()) {
                elt.addElement((String) ((ProcessorNode) ite.next()).accept(this));
            }
            return elt.toString();
        }
        return null;
    }

    /**
     * Renders one group: a separator row when both the previous group and this one have children,
     * then the children, then the aggregate row filled by any subtotal visits. isFirst, record and
     * groupAggregates are reset before the children, which keeps subtotal lines and labels from
     * carrying over from the previous group.
     */
    public Object visit(GroupNode node) {
        ElementContainer content = new ElementContainer();

        if ((this.hasGroups) && (node.size() > 0)) {
            // The separator cell spans columnCount columns. With batching, an extra empty cell
            // covers the checkbox column; otherwise null is passed in its place.
            content.addElement(new TR().addElement(
                    new TD().setHeight(1).addElement("&nbsp;").setColSpan(this.columnCount)).setBgColor(COLOR_BG)
                    .addElement((this.listDef.hasBatches()) && (this.listDef.hasBatchesPermission()) ? new TD() : null));
        }
        this.isFirst = true;
        this.record = null;
        this.groupAggregates = null;

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            content.addElement((String) ((ProcessorNode) ite.next()).accept(this));
        }

        if (this.record != null) {
            content.addElement(this.record);
        }

        // hasGroups records whether this group had children, so an empty group suppresses the
        // separator before the next one.
        this.hasGroups = (node.size() > 0);

        return content.toString();
    }

    public Object visit(ImageAction node) {
        return null;
    }

    /**
     * Wraps the rendered rows in the LIST table, itself inside an outer table using the border
     * colour. Below it come a spacer row, the page navigation and, when listDef has equivalent
     * rates, the currency table. With batches and permission, a row of buttons follows, one group
     * per permitted batch. Everything is placed in the form named TopForm.
     */
    public Object visit(List node) {
        TBody list = new TBody();

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            list.addElement((String) ((ProcessorNode) ite.next()).accept(this));
        }

        Table topTable = new Table();
        topTable.setBgColor(COLOR_BORDER).setCellPadding("0").setCellSpacing("0").setBorder("0");
        if (this.maxWidth) {
            topTable.setWidth("100%");
        }

        Table listTable = new Table();
        listTable.setClass("LIST");
        listTable.setBgColor(COLOR_BORDER).setCellPadding("3").setCellSpacing("1").setBorder("0");
        if (this.maxWidth) {
            listTable.setWidth("100%");
        }

        listTable.addElement(list);

        TBody body = new TBody().addElement(new TR().addElement(new TD().addElement(listTable))).addElement(
                new TR().addElement(new TD().addElement("&nbsp;")).setBgColor(COLOR_BG));

        Table tablePages = new Table();

        Element pageAnchors = createPageAnchors();

        tablePages.addElement(pageAnchors);

        body.addElement(new TR().addElement(new TD().addElement(tablePages).setAlign("center").setBgColor(COLOR_BG)));

        if (!this.listDef.equivalentRates.isEmpty()) {
            Table currenciesTable = createCurrenciesTable();

            body.addElement(new TR().addElement(new TD().addElement(currenciesTable).setAlign("center").setBgColor(
                    COLOR_BG)));
        }

        topTable.addElement(body);
        Form topForm;
        // Submit, delete and print batches get fixed buttons calling the oblatro.grid functions.
        // Any other batch needs both an icon path and a localization key to get a button, whose
        // click runs the batch's own JavaScript, or oblatro.grid.processRecords() when none is
        // set.
        if ((this.listDef.hasBatches()) && (this.listDef.hasBatchesPermission())) {
            TR actionRow = new TR();
            Iterator batchIte = this.listDef.getBatches().iterator();
            while (batchIte.hasNext()) {
                Batch theBatch = (Batch) batchIte.next();
                if (theBatch.hasPermission()) {
                    Div actions = new Div();
                    actions.setClass("widgetContainer");
                    actions.setStyle("float:right");
                    if (theBatch.getType().equals("submit")) {
                        DojoButton addButton = new DojoButton(Localization.getGTPString(
                                this.language, "ACTION_USER_SUBMIT"));
                        addButton.addAttribute("onClick", "oblatro.grid.submitRecords()");
                        actions.addElement(addButton);
                    }
                    else if (theBatch.getType().equals("delete"))
                    {
                        DojoButton addButton = new DojoButton(Localization.getGTPString(
                                this.language, "ACTION_USER_DELETE"));
                        addButton.addAttribute("onClick", "oblatro.grid.deleteRecords()");
                        actions.addElement(addButton);
                    }
                    else if (theBatch.getType().equals("print"))
                    {
                        DojoButton addButton = new DojoButton(Localization.getGTPString(
                                this.language, "ACTION_USER_PRINT"));
                        addButton.addAttribute("onClick", "oblatro.grid.printRecords()");
                        actions.addElement(addButton);
                    }
                    else if ((theBatch.getIconPath() != null) && (theBatch.getLocalizationKey() != null))
                    {
                        String javascript =
                                (theBatch.getJavascript() != null) ? theBatch.getJavascript() : "oblatro.grid.processRecords()";
                        DojoButton addButton = new DojoButton(Localization.getGTPString(
                                this.language, theBatch.getLocalizationKey()));
                        addButton.addAttribute("onClick", javascript);
                        actions.addElement(addButton);
                    }
                    else
                    {
                        Form batchForm = new Form("TopForm");
                        batchForm.addElement(topTable);
                    }
                    actionRow.addElement(actions);
                }
            }
            topForm = new Form("TopForm");
            topForm.addElement(topTable).addElement(new Table().addElement(actionRow));

        } else {
            topForm = new Form("TopForm");
            topForm.addElement(topTable);
        }
        return topForm.toString();
    }

    /**
     * Renders the whole page into an ElementContainer, returned as is rather than as a string. The
     * order is: the scripts, the optional description, the results of batch actions, each child
     * followed by a paragraph, the optional message, then the RealForm when batch permission is
     * held. Children are visited before RealForm is built because their Parameter visits fill
     * hiddenParameters, which that form carries.
     */
    public Object visit(ListDef node) {
        Profiler profiler = Profiler.inst();

        profiler.start(getClass(), "ViewerHTML");

        ElementContainer root = new ElementContainer();

        Script script = new Script().setType("text/javascript");
        script.removeAttribute("language");
        // contextPath and servletPath are written as page-level JavaScript variables.
        script.addElement(new StringBuilder().append("var contextPath = '").append(EngineContext.getContextPath())
                .append("';").toString());
        script.addElement(new StringBuilder().append("var servletPath = '").append(EngineContext.getServletPath())
                .append("';").toString());
        root.addElement(script);

        // The helper scripts are resolved through URLAliasesResourceProvider, and the error-script
        // address is chosen per language.
        Script script2 = new Script().setType("text/javascript").setSrc(
                URLAliasesResourceProvider.getWebSource("/content/OLD/javascript/com_functions.js"));
        script2.removeAttribute("language");
        root.addElement(script2);

        Script script3 = new Script().setType("text/javascript").setSrc(
                URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL,
                        this.language));
        script3.removeAttribute("language");
        root.addElement(script3);

        Script script4 = new Script().setType("text/javascript").setSrc(
                URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_DATE_URL));
        script4.removeAttribute("language");
        root.addElement(script4);

        Script script5 = new Script().setType("text/javascript").setSrc(
                URLAliasesResourceProvider.getWebSource("/content/OLD/javascript/com_currency.js"));
        script5.removeAttribute("language");
        root.addElement(script5);

        Script script6 = new Script().setType("text/javascript").setSrc(
                URLAliasesResourceProvider.getWebSource("/content/OLD/javascript/com_amount.js"));
        script6.removeAttribute("language");
        root.addElement(script6);

        // fncSortList and fncPageList fill the order_col, order_type and page inputs that
        // createSearchForm adds to TransactionSearchForm, then submit that form. The sort and page
        // anchors call them, so they depend on the search form rendered by
        // visit(SearchParameters).
        Script script7 = new Script().setType("text/javascript").addElement(
             " function fncSortList(strOrderCol, strOrderType) {").addElement(
             "  document.TransactionSearchForm.elements['order_col'].value = strOrderCol;").addElement(
             "  document.TransactionSearchForm.elements['order_type'].value = strOrderType;").addElement(
             "  document.TransactionSearchForm.submit(); }");
        script7.removeAttribute("language");
        root.addElement(script7);

        Script script8 = new Script().setType("text/javascript").addElement(
             " function fncPageList(strPageOffset) {").addElement(
             "  document.TransactionSearchForm.elements['page'].value = strPageOffset;").addElement(
             "  document.TransactionSearchForm.submit(); }");
        script8.removeAttribute("language");
        root.addElement(script8);

        if (this.listDef.getDescription() != null) {
            root.addElement(new BR()).addElement(new P()).addElement(
                    new B(SecurityUtils.encodeHTML(this.listDef.getDescription()))).addElement(new P());
        }

        // A batch's result is shown only when the batch is permitted and listDef.listKeys is
        // non-null and non-empty. Submit and delete write their outcome into root, while print
        // passes the list definition to a PRINT viewer that writes to outputStream. Other batch
        // types show nothing here.
        if (this.listDef.hasBatches()) {
            Iterator ite = this.listDef.getBatches().iterator();
            while (ite.hasNext()) {
                Batch theBatch = (Batch) ite.next();
                if ((theBatch.hasPermission()) && (this.listDef.listKeys != null)
                        && (!"".equals(this.listDef.listKeys))) {
                    if (theBatch.getType().equals("submit")) {
                        severalSubmitActionResult(this.runData, root);
                    } else if (theBatch.getType().equals("delete")) {
                        severalDeleteActionResult(root);
                    } else if (theBatch.getType().equals("print")) {
                        Viewer viewer = ViewerFactory.newViewer("PRINT");
                        viewer.transform(this.runData, this.listDef, this.listDef, this.outputStream);
                    } 
                }

            }

        }

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            root.addElement((String) ((ProcessorNode) ite.next()).accept(this)).addElement(new P());
        }

        if (this.listDef.getMessage() != null) {
            root.addElement(new BR()).addElement(new P()).addElement(SecurityUtils.encodeHTML(this.listDef
                    .getMessage())).addElement(new P());
        }

        Utils.expireList(this.runData);

        if ((this.listDef.hasBatches()) && (this.listDef.hasBatchesPermission())) {
            TurbineURI duriRealForm = new TurbineURI(EngineContext.getServerData());
            duriRealForm.setScreen(this.runData.getScreen());

            ParameterParser params = this.runData.getParameters();

            Form submitForm = new Form("RealForm");

            // parameters tracks the names already emitted. Across batches, the first value for a
            // name wins, and later batches cannot add that name to the action URL again.
            HashSet parameters = new HashSet();

            Iterator batchIte = this.listDef.getBatches().iterator();

            while (batchIte.hasNext()) {
                Batch theBatch = (Batch) batchIte.next();
                // Batches without permission or without parameters add nothing to RealForm.
                if ((theBatch.hasPermission()) && (theBatch.getParameters() != null)) {
                    // For submit and delete batches, each URL parameter resolves its technical
                    // name and its value from a binding code or, failing that, a business code. It
                    // then becomes query data on RealForm's action URL; a parameter with neither
                    // code is skipped. For example, if two batches both bind the same name, only
                    // the first value is kept.
                    if ((theBatch.getType().equals("submit")) || (theBatch.getType().equals("delete"))) {
                        Iterator iter = theBatch.getParameters().values().iterator();
                        URLParameter param = null;

                        String paramName = null;
                        String paramValue = null;
                        while (iter.hasNext()) {
                            param = (URLParameter) iter.next();

                            if (param.getBindingCode() != null) {
                                paramName = TechnicalResourceProvider.getTechnicalResource(param.getName());
                                paramValue = BindingCodesResourceProvider.getBindingCodeResource(param
                                        .getBindingCode());

                                if (!parameters.contains(paramName)) {
                                    duriRealForm.addQueryData(paramName, paramValue);
                                    parameters.add(paramName);
                                }
                            } else if (param.getBusinessCode() != null) {
                                paramName = TechnicalResourceProvider.getTechnicalResource(param.getName());
                                paramValue = BusinessCodesResourceProvider.getValueOfBusinessCode(param
                                        .getBusinessCode());

                                if (!parameters.contains(paramName)) {
                                    duriRealForm.addQueryData(paramName, paramValue);
                                    parameters.add(paramName);
                                }

                            }

                        }
                        continue;
                    }
                    // A print batch copies the current screen's binding and method parameters from
                    // the request as hidden inputs. It skips null, empty and "-" values and names
                    // already in parameters.
                    if (theBatch.getType().equals("print")) {
                        GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());

                        java.util.List parametersVector = new ArrayList();

                        parametersVector.addAll(gtpScreen.getBindingParameters());
                        parametersVector.addAll(gtpScreen.getMethodParameters());

                        Iterator iter = parametersVector.iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = params.getString(key);

                            if ((value != null) && (!"".equals(value)) && (!"-".equals(value))
                                    && (!parameters.contains(key))) {
                                TextBox hiddenInput = new TextBox(SecurityUtils.encodeHTML(key));
                                hiddenInput.setType("hidden");
                                hiddenInput.setValue(SecurityUtils.encodeHTML(value));
                                submitForm.addElement(hiddenInput);
                                parameters.add(key);
                            }

                        }

                        continue;
                    }
                    // For any other batch type, the screen's binding and method parameter names
                    // are first marked as used. Each batch parameter with a binding or business
                    // code then becomes an encoded hidden input under its technical name, without
                    // a check against parameters.
                    if (theBatch.getParameters() != null) {
                        GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());

                        parameters.addAll(gtpScreen.getBindingParameters());
                        parameters.addAll(gtpScreen.getMethodParameters());

                        Iterator iter = theBatch.getParameters().keySet().iterator();

                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            URLParameter param = (URLParameter) theBatch.getParameters().get(key);

                            String paramName = null;
                            String paramValue = null;

                            if (param.getBindingCode() != null) {
                                paramName = TechnicalResourceProvider.getTechnicalResource(param.getName());
                                paramValue = BindingCodesResourceProvider.getBindingCodeResource(param
                                        .getBindingCode());
                            } else if (param.getBusinessCode() != null) {
                                paramName = TechnicalResourceProvider.getTechnicalResource(param.getName());
                                paramValue = BusinessCodesResourceProvider.getValueOfBusinessCode(param
                                        .getBusinessCode());
                            }

                            if (paramName != null) {
                                TextBox hiddenInput = new TextBox(SecurityUtils.encodeHTML(paramName));
                                hiddenInput.setType("hidden");
                                hiddenInput.setValue(SecurityUtils.encodeHTML(paramValue));
                                submitForm.addElement(hiddenInput);
                                parameters.add(key);
                            }
                        }
                    }
                }
            }

            // list_keys is emitted without a value; severalBatchActionResult reads a request
            // parameter of that name.
            TextBox hiddenInput = new TextBox("list_keys");
            hiddenInput.setType("hidden");

            // RealForm posts to the current screen with the batch query data. It carries the
            // hidden twins of the search inputs and the request's order_col and order_type,
            // encoded or empty when absent, and an empty page.
            submitForm.addAttribute("action", duriRealForm.getRelativeLink());
            submitForm.addElement(this.hiddenParameters).addElement(hiddenInput);

            String orderCol = params.getString("order_col");
            String orderType = params.getString("order_type");

            submitForm.addElement(new Input().setType("hidden").setName("order_col").setValue(
                    orderCol != null ? SecurityUtils.encodeHTML(orderCol) : ""));
            submitForm.addElement(new Input().setType("hidden").setName("order_type").setValue(
                    orderType != null ? SecurityUtils.encodeHTML(orderType) : ""));
            submitForm.addElement(new Input().setType("hidden").setName("page").setValue(""));

            root.addElement(submitForm);
        }

        profiler.stop(getClass(), "ViewerHTML");
        profiler.print(getClass(), "ViewerHTML", "HTML viewer ");
        profiler.release(getClass(), "ViewerHTML");

        return root;
    }

    /**
     * Renders one search-parameter row for text, date, date-range, amount or URL-search
     * parameters. A hidden parameter returns an empty string and adds nothing else. Each visible
     * text box gets a hidden twin with the same name and value in hiddenParameters, which
     * visit(ListDef) places in RealForm.
     */
    public Object visit(Parameter node) {
        if (node.isHidden()) {
            return "";
        }

        TR parameter = new TR().addElement(
                new TD().addElement(new StringBuilder().append(
                        SecurityUtils.encodeHTML(node.getLocalizedName(this.language))).append(':').append("&nbsp;")
                        .toString()));

        TextBox input = new TextBox(SecurityUtils.encodeHTML(node.getName()));
        input.setSize(node.getSize());
        input.setValue(SecurityUtils.encodeHTML(node.getValue()));
        // A max length of -1 means no limit and leaves the attribute unset.
        if (node.getMaxLength() != -1) {
            input.setMaxlength(node.getMaxLength());
        }

        // The twin copies the box's value before the Date and Range branches replace it with the
        // date from internalDateToStringDate. The twin keeps the encoded stored value while the
        // visible box shows the localized date.
        TextBox hiddenInput = new TextBox(input.getAttribute("name"));
        hiddenInput.setType("hidden");
        hiddenInput.setValue(input.getAttribute("value"));
        this.hiddenParameters.addElement(hiddenInput);

        if (node.getType().equalsIgnoreCase("Date")) {

            input.setOnBlur("fncCheckRangeDate(this);");

            input.setValue(SecurityUtils.encodeHTML(ConvertTools.internalDateToStringDate(
                    ((DateParameter) node).getValue(), this.language)));

            parameter.addElement(new TD().addElement(input));
        } else if (node.getType().equalsIgnoreCase("Range")) {

            // A range adds a second box named after the parameter plus "2", holding getValue2 and
            // given its own hidden twin. Both boxes are shown as a from/to pair inside one TT
            // element; for a parameter named d the boxes are d and d2.
            input.setOnBlur("fncCheckRangeDate(this);");

            input.setValue(SecurityUtils.encodeHTML(ConvertTools.internalDateToStringDate(
                    ((RangeParameter) node).getValue(), this.language)));

            TextBox rangeInput = new TextBox(
                    new StringBuilder().append(SecurityUtils.encodeHTML(node.getName())).append('2').toString());
            rangeInput.setSize(node.getSize());
            rangeInput.setValue(SecurityUtils.encodeHTML(ConvertTools.internalDateToStringDate(
                    ((RangeParameter) node).getValue2(), this.language)));
            if (node.getMaxLength() != -1) {
                rangeInput.setMaxlength(node.getMaxLength());
            }

            TextBox rangeHiddenInput = new TextBox(rangeInput.getAttribute("name"));
            rangeHiddenInput.setType("hidden");
            rangeHiddenInput.setValue(rangeInput.getAttribute("value"));
            this.hiddenParameters.addElement(rangeHiddenInput);

            rangeInput.setOnBlur("fncCheckRangeDate(this);");

            parameter.addElement(new TD().addElement(new TT()
                    .addElement(new StringBuilder().append(
                            Localization.getGTPString(this.language, "DATEFROM")).append(' ').toString()).addElement(
                            input).addElement(
                            new StringBuilder().append(' ').append(
                                    Localization.getGTPString(this.language, "DATETO")).append(' ').toString())
                    .addElement(rangeInput)));
        } else if (node.getType().equalsIgnoreCase("Amount")) {
            // The amount box is reformatted on blur using the decimal count of the company's base
            // currency. A three-character currency box named after the parameter plus "_cur" comes
            // before it and also gets a hidden twin.
            input.setOnBlur(new StringBuilder().append("fncFormatAmount(this,fncGetCurrencyDecNo('").append(
                    ConvertTools.filterString(this.listDef.getCompany().getBase_cur_code())).append("'));")
                    .toString());

            TextBox curInput = new TextBox(new StringBuilder().append(SecurityUtils.encodeHTML(node.getName()))
                    .append("_cur").toString());
            curInput.setSize(3);
            curInput.setMaxlength(3);
            curInput.setValue(SecurityUtils.encodeHTML(((AmountParameter) node).getCurrency()));

            TextBox curInputHidden = new TextBox(curInput.getAttribute("name"));
            curInputHidden.setType("hidden");
            curInputHidden.setValue(curInput.getAttribute("value"));
            this.hiddenParameters.addElement(curInputHidden);

            parameter.addElement(new TD().addElement(curInput).addElement(input));
        } else if (node.getUrl() != null) {
            // A parameter with a URL gets a search image whose link runs that URL as JavaScript.
            parameter.addElement(new TD().addElement(input).addElement("&nbsp;").addElement(
                    new A().setHref(new StringBuilder().append("javascript:").append(node.getUrl()).toString())
                            .addElement(
                                    new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0))));
        } else {
            parameter.addElement(new TD().addElement(input));
        }

        return parameter.toString();
    }

    /**
     * Any chosen format other than html or screen (ignoring case) starts a download. The response
     * becomes an octet stream with an attachment disposition and is declared a direct response. A
     * viewer for that format then writes the list definition to outputStream, opened from the
     * response when transform received none. The format select is still built and returned
     * afterwards.
     */
    public Object visit(ParameterExport node) {

        if (!node.getValue().equalsIgnoreCase("html") && !node.getValue().equalsIgnoreCase("screen")) {
            Viewer viewer = ViewerFactory.newViewer(node.getValue());

            HttpServletResponse response = this.runData.getResponse();

            response.setContentType("application/octet-stream");

            String fileName = this.runData.getRequest().getParameter("filename");
            // The filename request parameter is quoted in the header as given. Without it, the
            // disposition is a bare attachment.
            if (fileName != null) {
                this.runData.getResponse().setHeader("Content-Disposition",
                        new StringBuilder().append("attachment;filename=\"").append(fileName).append("\"").toString());
            } else {
                response.setHeader("Content-disposition", "attachment;");
            }

            response.setHeader("Accept-Ranges", "bytes");

            this.runData.declareDirectResponse();

            if (this.outputStream == null) {
                try {
                    this.outputStream = this.runData.getResponse().getOutputStream();
                } catch (IOException e) {
                    LOG.error("Couldn't get output stream.", e);
                    // A failure to open the response stream is logged and rethrown as an unchecked
                    // exception, which ends the render.
                    throw new RuntimeException(e.toString());
                }
            }

            viewer.transform(this.runData, this.listDef, this.listDef, this.outputStream);
        }

        Select selectOutput = new Select();
        selectOutput.setName(SecurityUtils.encodeHTML(node.getName()));

        for (int i = 0; i < node.getAllowedValues().length; i++) {
            selectOutput.addElement(new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
                    .setSelected(i == node.getChoosenValue()).addElement(
                            Localization.getDecode(this.language, "N031", node.getAllowedValues()[i])));
        }

        // The hidden twin holds the currently chosen format, so RealForm carries it too.
        // getChoosenValue must be a valid index into the allowed values.
        this.hiddenParameters.addElement(new Input().setName(SecurityUtils.encodeHTML(node.getName())).setValue(
                SecurityUtils.encodeHTML(node.getAllowedValues()[node.getChoosenValue()])).setType("hidden"));

        // When the user picks a format other than screen, the onchange script points
        // TransactionSearchForm at the current screen with ?filename=<fileName>.<format>. For
        // example, file name report and format csv give ...?filename=report.csv. Choosing screen
        // leaves the action unchanged.
        StringBuilder javaScriptCmd = new StringBuilder();
        javaScriptCmd.append("var strCurrentFormat = document.TransactionSearchForm.").append(
                SecurityUtils.encodeHTML(node.getName())).append(".options[document.TransactionSearchForm.").append(
                SecurityUtils.encodeHTML(node.getName())).append(".selectedIndex].value; ");
        javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append(
                "{document.TransactionSearchForm.action = '");
        javaScriptCmd.append(new TurbineURI(EngineContext.getServerData(), this.runData.getScreen()).getRelativeLink())
                .append("?filename=").append(node.getFileName()).append(".' + strCurrentFormat;}");
        selectOutput.setOnChange(javaScriptCmd.toString());

        return new TR()
                .addElement(
                        new TD().addElement(new StringBuilder().append(
                                SecurityUtils.encodeHTML(node.getLocalizedName(this.language))).append(':').append(
                                "&nbsp;").toString())).addElement(new TD().addElement(selectOutput)).toString();
    }

    public Object visit(PopupAction node) {
        return null;
    }

    /**
     * Fallback for node types without their own visit: it logs a warning and renders nothing.
     */
    public Object visit(ProcessorNode node) {
        LOG.warn("[ViewerHTML] Passing through visit(ProcessorNode node)");
        return null;
    }

    /**
     * Stripes rows using modulo: 0 gives COLOR_EVEN_BG and sets it to 1, and 1 gives COLOR_ODD_BG
     * and sets it to 0. modulo starts at 0, so the first record gets the even colour.
     * visit(AggregateRecord) sets it to 1, so the row after a subtotal gets the odd colour.
     */
    public Object visit(Record node) {
        String color = this.modulo == 0 ? COLOR_EVEN_BG : COLOR_ODD_BG;

        if (this.modulo == 0) {
            this.modulo = 1;
        } else {
            this.modulo = 0;
        }
        TR recordTr = new TR();
        recordTr.setBgColor(color);

        Iterator ite = node.iterator();
        while (ite.hasNext()) {
            recordTr.addElement((String) ((ProcessorNode) ite.next()).accept(this));
        }

        return recordTr.toString();
    }

    /**
     * Renders the search area inside TransactionSearchForm. With at least one parameter, it shows
     * the optional additional help, the hint (unless lists.show.hint is false; the default is
     * true), each parameter's row and a search submit button. With none, the form holds only a
     * spacer row and the hidden fields from createSearchForm.
     */
    public Object visit(SearchParameters node) {
        Table searchTable = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0").addElement(
                new TR().addElement(new TD().addElement("&nbsp;")));

        if (node.size() > 0) {
            if (this.listDef.additionalHelp != null) {
                searchTable.addElement(new TR().addElement(new TD().setColSpan(2).addElement(
                        new Div().addElement(Localization.getGTPString(this.language,
                                this.listDef.additionalHelp))))).addElement(new TR().addElement(new TD().addElement(
                        "&nbsp;")));
            }
            if (JetspeedResources.getBoolean("lists.show.hint", true)) {
                searchTable.addElement(new TR().addElement(new TD().setColSpan(2).addElement(
                        new P().addElement(Localization.getGTPString(this.language, "LIST_HELP_SDATA")).setStyle(
                                "font-size: 8pt")))).addElement(new TR().addElement(new TD().addElement("&nbsp;")));
            }
            Iterator ite = node.iterator();
            while (ite.hasNext()) {
                searchTable.addElement((String) ((ProcessorNode) ite.next()).accept(this));
            }

        }

        if (node.size() != 0) {
            searchTable.addElement(new TR().addElement(new TD().addElement("&nbsp;"))).addElement(
                    new TR().addElement(new TD().setColSpan(2).addElement(
                            new Input().setName("SUBMIT").setType("SUBMIT").setValue(Localization.getGTPString(
                                    this.language, "ACTION_USER_SEARCH")))));
        }

        return createSearchForm(searchTable).toString();
    }

    /**
     * Renders a text box whose max length equals its display size, plus a search icon. The icon's
     * onclick calls fncSearchPopup with the filtered sub type, the form name TransactionSearchForm
     * and the filtered field name, then returns false so the javascript:void(0) link does not
     * navigate. The icon title is set for the beneficiary, bank, account and currency sub types;
     * any other leaves it null.
     */
    public Object visit(SearchPopupParameter node) {
        String subType = node.getSubType();
        final String functionCall =
            new StringBuilder().append("fncSearchPopup('").append(ConvertTools.filterString(subType)).append("', ")
                .append("'TransactionSearchForm', ")
                .append(SecurityUtils.encodeHTML("\"")).append("['")
                .append(ConvertTools.filterString(node.getName())).append("']")
                .append(SecurityUtils.encodeHTML("\"" ) + ");")
                .append("return false;")
                .toString();

        TextBox input = new TextBox(SecurityUtils.encodeHTML(node.getName()));
        input.setSize(node.getSize());
        input.setMaxlength(node.getSize());
        input.setValue(SecurityUtils.encodeHTML(node.getValue()));

        String alternateText = null;
        if ("beneficiary".equals(subType))
        {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_BENEFICIARY");
        }
        else if ("bank".equals(subType))
        {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_BANK");
        }
        else if ("account".equals(subType))
        {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_ACCOUNT");
        }
        else if ("currency".equals(subType))
        {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_CURRENCY");
        }
        
        String path = EngineContext.getContextPath();
        if ("/".equals(path))
        {
            // avoid a double slash when the context path is the root
            path = "";
        }
        A searchAnchor = new A();
        searchAnchor.addAttribute("onclick", functionCall);
        searchAnchor.setHref("javascript:void(0)")
            .addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png")
                .setTitle(alternateText)); 

        return new TR().addElement(
                new TD().addElement(new StringBuilder().append(
                        SecurityUtils.encodeHTML(node.getLocalizedName(this.language))).append(':').append("&nbsp;")
                        .toString())).addElement(new TD().addElement(input).addElement("&nbsp;").addElement(
                searchAnchor)).toString();
    }

    
    /**
     * Builds a link that opens the transaction users dialog. It passes a JavaScript object with
     * the filtered refId and tnxId and the transaction type decoded from tnxtype, then the
     * filtered product code and the localized title. An absent or empty tnxtype gives an empty
     * tnxType; for example, referenceid R1 and tnxid T1 yield {refId:'R1', tnxId:'T1',
     * tnxType:''}.
     */
    public Object visit(UsersAction node) {
        Element insideAnchor = new IMG(ImageResourceProvider.getImage("USERS_BUTTON")).setBorder(0).setTitle(
                Localization.getGTPString(this.language, node.getAlt()));
        Map nodeParameters = node.getParameters();
        String typeOfTnx = "";
        if ((nodeParameters.get("tnxtype") != null) && (!nodeParameters.get("tnxtype").equals("")))
        {
            typeOfTnx = Localization.getDecode(this.language, "N002",
                    ConvertTools.filterString((String) nodeParameters.get("tnxtype")));
        }

        String parameterSet =
                "{refId:'" + ConvertTools.filterString((String) nodeParameters.get("referenceid")) + "', tnxId:'"
                        + ConvertTools.filterString((String) nodeParameters.get("tnxid")) + "', tnxType:'" + typeOfTnx + "'}";
        StringBuilder href = new StringBuilder();

        href.append(new StringBuilder()
                .append("javascript:oblatro.showTransactionUsersDialog(").append(parameterSet)
                .append(",'")
                .append(ConvertTools.filterString((String) nodeParameters.get("productcode")))
                .append("','").append(Localization.getGTPString(this.language, "USERS")).append("');")
                .toString());
        
        A link = new A();
        link.setHref(href.toString()).addElement(insideAnchor).toString();
        link.setID(new StringBuilder().append(ConvertTools.filterString((String) nodeParameters.get("referenceid")))
                .append("_details_link").toString());
        return link.toString();

    }

    /**
     * Builds the equivalent-rates table. A title row holds the currency-code label and "IN" plus
     * the name of the company's base currency. Each equivalentRates key then gets a row with that
     * currency's name and its rate string, right-aligned, with row colours alternating from
     * COLOR_EVEN_BG. An unknown currency code, whether the base or a listed one, is logged and
     * aborts the render with a RuntimeException.
     */
    private Table createCurrenciesTable() {
        Table currenciesTable = new Table();
        currenciesTable.setBgColor(COLOR_BORDER).setCellPadding("3").setCellSpacing("1").setBorder("0").setClass(
                "LIST");
        currenciesTable.setWidth("40%").setAlign("left");

        try {
            String companyCurrency = CurrencyData.getCurrency(this.listDef.getCompany().getBase_cur_code()).getName()
                    .getStringValue();

            currenciesTable.addElement(new TR().addElement(
                    new TD().addElement(Localization.getGTPString(this.language, "CURCODE")).setAlign("center")
                            .setStyle(CURRENCIES_FONT_SIZE)).addElement(
                    new TD().addElement(
                            new StringBuilder().append(Localization.getGTPString(this.language, "IN")).append(' ')
                                    .append(companyCurrency).toString()).setAlign("center").setStyle(
                            CURRENCIES_FONT_SIZE)).setBgColor(COLOR_LIST_TITLE_BG));

            boolean isOdd = false;
            Iterator ite = this.listDef.equivalentRates.keySet().iterator();
            while (ite.hasNext()) {
                String key = (String) ite.next();

                String currencyName = CurrencyData.getCurrency(key).getName().getStringValue();

                currenciesTable
                        .addElement(new TR()
                                .addElement(new TD().addElement(currencyName).setStyle(CURRENCIES_FONT_SIZE))
                                .addElement(
                                        new TD().addElement((String) this.listDef.equivalentRates.get(key)).setAlign(
                                                "right").setStyle(CURRENCIES_FONT_SIZE)).setAlign("center").setBgColor(
                                        isOdd ? COLOR_ODD_BG : COLOR_EVEN_BG));
                isOdd = !isOdd;
            }
        } catch (UnknownCurrencyException e) {
            LOG.error("Can't ouput currencies rates.", e);
            throw new RuntimeException(
                    new StringBuilder().append("Can't ouput currencies rates. ").append(e.toString()).toString());
        }

        return currenciesTable;
    }

    /**
     * Wraps content in a link that calls fncPageList with the filtered one-based record offset of
     * the target page.
     */
    private A createPageAnchor(Element content, String pageOffset) {
        return new A(new StringBuilder().append("javascript:fncPageList('").append(ConvertTools.filterString(pageOffset))
                .append("')").toString(), content);
    }

    /**
     * Builds the pager row from listDef's pageOffset (the one-based index of the first record
     * shown), pageSize and pageCount. The previous arrow appears after the first page and goes to
     * pageOffset minus pageSize. With a single page, no page numbers are listed.
     */
    private Element createPageAnchors() {
        TR content = new TR();

        if (this.listDef.pageOffset > 1) {
            A previousAnchor = createPageAnchor(IMG_PREVIOUS_PAGE,
                    new StringBuilder().append(this.listDef.pageOffset - this.listDef.pageSize).toString());
            content.addElement(new TD().addElement(previousAnchor));
        }
        if (this.listDef.pageCount > 1) {
        	// Page i starts at record i*pageSize+1. The current page is a plain number. Other
        	// pages are linked when they are among the first 10, the last 10, or strictly within
        	// 10 pages of the current one; a page exactly 10 away shows "..." instead, and the
        	// rest are left out. With pageSize 10, pageCount 50 and pageOffset 251 (page 26),
        	// pages 1-10, 17-35 and 41-50 are listed, pages 16 and 36 show "...", and pages 11-15
        	// and 37-40 are left out.
        	for (int i = 0; i < this.listDef.pageCount; i++) {
        		int pageOffset = (i * this.listDef.pageSize) + 1;
        		if (this.listDef.pageOffset == (i * this.listDef.pageSize) + 1) {
        			content.addElement(new TD().addElement(new StringBuilder().append(i + 1).toString()));
        		}else 
        			if ((this.listDef.pageOffset-((this.listDef.pageSize)*10) < pageOffset) && (pageOffset < (this.listDef.pageOffset+((this.listDef.pageSize)*10))) 
        				|| (i >= (this.listDef.pageCount - 10)) || (i < 10)) {
			            A pageAnchor = createPageAnchor(new StringElement(new StringBuilder().append(i + 1).toString()),
			                    new StringBuilder().append((i * this.listDef.pageSize) + 1).toString());
			
			            content.addElement(new TD().addElement(pageAnchor));
		            }else if((this.listDef.pageOffset-((this.listDef.pageSize)*10)) == pageOffset) {
		            	content.addElement(new TD().addElement("..."));
		            }else if(pageOffset == (this.listDef.pageOffset+((this.listDef.pageSize)*10))) {
		            	content.addElement(new TD().addElement("..."));
		            }
            }
        }

        // The next arrow appears when the rounded current page number is below pageCount. With
        // pageOffset 251 and pageSize 10, 25.1 plus 0.5 truncates to 25, and 25 plus 1 gives 26,
        // which is less than 50, so next points to offset 261. On the last page, at offset 491, 49
        // plus 1 gives 50, which is not below 50, so the arrow is hidden.
        if ((1 + (int) (((double) this.listDef.pageOffset / this.listDef.pageSize) + 0.5D)) < this.listDef.pageCount) {
            A nextAnchor = createPageAnchor(IMG_NEXT_PAGE,
                    new StringBuilder().append(this.listDef.pageOffset + this.listDef.pageSize).toString());
            content.addElement(new TD().addElement(nextAnchor));
        }

        return content;
    }

    /**
     * Wraps the given content in TransactionSearchForm, posting to the current screen. order_col
     * and order_type keep the request's current sort and page starts empty; these are the three
     * inputs fncSortList and fncPageList fill before submitting.
     */
    private Form createSearchForm(ConcreteElement innerComponent) {
        ParameterParser params = this.runData.getParameters();

        String orderCol = params.getString("order_col");
        String orderType = params.getString("order_type");

        TurbineURI duri = new TurbineURI(EngineContext.getServerData());
        duri.setScreen(this.runData.getScreen());

        Form searchForm = new Form("TransactionSearchForm");
        searchForm.addAttribute("action", duri.getRelativeLink());
        searchForm.addElement(innerComponent);

        GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());

        // When GTPRequestActionBinder has no GTPScreen for the current screen, no hidden fields
        // are added here, including reportid and token. Otherwise, binding and method parameters
        // present in the request, and not empty or "-", are carried as encoded hidden inputs.
        if (gtpScreen != null) {
            Div hiddenFields = new Div();
            Iterator ite = gtpScreen.getBindingParameters().iterator();
            while (ite.hasNext()) {
                String key = (String) ite.next();
                String value = params.getString(key);

                if ((value != null) && (!"".equals(value)) && (!"-".equals(value))) {
                    hiddenFields.addElement(new Input().setType("hidden").setName(SecurityUtils.encodeHTML(key))
                            .setValue(SecurityUtils.encodeHTML(value)));
                }

            }

            Iterator methodIte = gtpScreen.getMethodParameters().iterator();
            while (methodIte.hasNext()) {
                String key = (String) methodIte.next();
                String value = params.getString(key);

                if ((value != null) && (!"".equals(value)) && (!"-".equals(value))) {
                    hiddenFields.addElement(new Input().setType("hidden").setName(SecurityUtils.encodeHTML(key))
                            .setValue(SecurityUtils.encodeHTML(value)));
                }

            }

            // a designed report's run (ReportDesignerPortlet.executeReport) reads its id, posted with the session's token
            for (String key : new String[] {"reportid", "token"}) {
                String value = params.getString(key);
                if ((value != null) && (!"".equals(value))) {
                    hiddenFields.addElement(new Input().setType("hidden").setName(key).setValue(SecurityUtils.encodeHTML(value)));
                }
            }

            searchForm.addElement(hiddenFields);
        }

        searchForm.addElement(new Input().setType("hidden").setName("order_col").setValue(
                orderCol != null ? SecurityUtils.encodeHTML(orderCol) : ""));
        searchForm.addElement(new Input().setType("hidden").setName("order_type").setValue(
                orderType != null ? SecurityUtils.encodeHTML(orderType) : ""));

        searchForm.addElement(new Input().setType("hidden").setName("page").setValue(""));

        return searchForm;
    }

    /**
     * Returns an anchor without content whose href calls fncSortList with the filtered column and
     * direction; callers add the arrow image.
     */
    private A createSortAnchor(String menuText, RunData data, String orderCol, String orderType) {
        return new A(new StringBuilder().append("javascript:fncSortList('").append(
                ConvertTools.filterString(orderCol)).append("','").append(
                ConvertTools.filterString(orderType)).append("')").toString());
    }

    /**
     * Holds the hidden twins of the search inputs. The Parameter and ParameterExport visits fill
     * it, and visit(ListDef) emits it inside RealForm. The container is created once, with the
     * viewer.
     */
    private final ElementContainer hiddenParameters = new ElementContainer();

    private ListDef listDef;
    private String language;
    private GTPUser user;
    private OutputStream outputStream;
    /**
     * True after a non-empty group, so that the next group gets a separator row.
     */
    private boolean hasGroups = false;
    /**
     * The current group's aggregate row. It and groupAggregates, its single spanning cell, are
     * created by the first aggregate visit and cleared by visit(GroupNode).
     */
    private TR record;
    private TD groupAggregates;
    /**
     * Row-stripe toggle, 0 or 1, read and flipped by visit(Record) and set to 1 by
     * visit(AggregateRecord).
     */
    private int modulo;
    /**
     * Set from column widths in visit(Column); when true, visit(List) makes both list tables 100%
     * wide.
     */
    private boolean maxWidth;
    /**
     * Number of header cells rendered so far, used as the colspan of separator and aggregate rows;
     * reset by transform.
     */
    private int columnCount;
    /**
     * Whether the next aggregate line is the first one, which gets the total or subtotal label.
     */
    private boolean isFirst;
    private RunData runData;
    int count=0;

    /**
     * The maximum number of characters kept from an abbreviated column's value; visit(Cell) then
     * appends a literal "...", equal to ABBREVIATION_SYMBOL.
     */
    public static final int ABBREVIATED_COLUMN_LENGTH = 75;
    public static final String ABBREVIATION_SYMBOL = "...";
    public static final String CURRENCIES_FONT_SIZE = "font-size: 7pt;";
    /**
     * These colours are static finals, read once from ColorResourceProvider when the class is
     * initialised.
     */
    public static final String COLOR_ODD_BG = ColorResourceProvider.getBackGroundList2();
    public static final String COLOR_EVEN_BG = ColorResourceProvider.getBackGroundList1();
    public static final String COLOR_BORDER = ColorResourceProvider.getBorderList();
    public static final String COLOR_LIST_TITLE_BG = ColorResourceProvider.getRowListTitle();
    /**
     * Inline style for the header row, with the # prepended here: a title colour value C gives
     * "background-color: #C;".
     */
    private static final String COLOR_LIST_TITLE_BG_STYLE =
            new StringBuilder().append("background-color: #").append(COLOR_LIST_TITLE_BG).append(';').toString();

    public static final String COLOR_BG = ColorResourceProvider.getBackGroundColor();
    private static final String SCREEN = "SCREEN";
    
    private static final String TOP_FORM = "TopForm";
    private static final String CENTER = "center";
    private static final String FONT_SIZE = "font-size: 8pt";
    private static final String SPACE = "&nbsp;";
    private static final String ZERO_STRING = "0";
    private static final String EMPTY_STRING = "";
    private static final String POST = "POST";
    private static final String HIDDEN = "hidden";
    private static final String JAVA_SCRIPT = "text/javascript";

    /**
     * The navigation and sort images belong to the instance. transform sets their localized titles
     * on every render, and the same image objects are placed in every sort and page anchor.
     */
    private final IMG IMG_PREVIOUS_PAGE = new IMG(ImageResourceProvider.getImage("PREVIOUS_MONTH_IMAGE")).setBorder(0);

    private final IMG IMG_NEXT_PAGE = new IMG(ImageResourceProvider.getImage("NEXT_MONTH_IMAGE")).setBorder(0);

    private final IMG IMG_UP = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);

    private final IMG IMG_DOWN = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);

    /**
     * Builds a dijit CheckBox named with the encoded reference that URLListKeys.buildReference
     * packs from the reference id, transaction id and product code, in that order, and checked as
     * given. Clicking it calls oblatro.grid.selectAll with the box itself, while the header box in
     * visit(Columns) calls it with no argument.
     */
    public static Element createCheckbox(final String ref_id, String tnx_id, String product_code, final boolean checked)
    {
        ArrayList keys = new ArrayList();
        keys.add(ref_id);
        keys.add(tnx_id);
        keys.add(product_code);
        TextBox input =  new TextBox(SecurityUtils.encodeHTML(URLListKeys.buildReference(keys)));
        input.setType("dijit.form.CheckBox");
        input.setChecked(checked);
        input.addAttribute("onclick", "oblatro.grid.selectAll(this)");
        return input;
    }

}
