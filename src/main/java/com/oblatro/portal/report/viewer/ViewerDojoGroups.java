/*
 * Renders a report model as HTML and JavaScript for a Dojo data grid by walking the model as a
 * visitor. transform stores the request, user, language, list definition, output stream and a
 * timestamp id in fields, then starts the walk. visit(ListDef) builds the outer container.
 * visit(List) builds the grid, its data store and a layout script from the JSON that
 * visit(Columns), visit(Column) and visit(GroupNode) return. Search and parameter visits return
 * form HTML strings and collect hidden mirror inputs in a shared container. Columns must be
 * visited before group nodes, because the column count they build becomes the span of group header
 * and footer cells.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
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
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Small;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.parser.ParserUtils;
import org.apache.turbine.util.uri.TurbineURI;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ViewerDojoGroups contains the business logic that allows write a list definition in
 * HTML format targeted toward Dojo Toolkit.
 * <p>
 * In particular, it allows you to write groups.
 * </p>
 */
public class ViewerDojoGroups implements Viewer {

    /** The LOG. */
    private static final Logger LOG = LoggerFactory
        .getLogger(ViewerDojoGroups.class);

    /**
     * The Constant TYPE to indicate the type of this viewer which is a HTML content with
     * dojo especially targeted for groups.
     */
    public static final String TYPE = "HTMLGroups";

    /** The Constant CENTER. */
    private static final String CENTER = "center";

    /** The Constant SPACE. */
    private static final String SPACE = "&nbsp;";

    /** The Constant ZERO_STRING. */
    private static final String ZERO_STRING = "0";

    /** Empty String */
    private static final String EMPTY_STRING = "";

    /** Hidden */
    private static final String HIDDEN = "hidden";

    /**
     * RunData gives information about the user request
     */
    private RunData runData;

    /**
     * List definition being transformed to HTML
     */
    private ListDef listDef;

    /**
     * Language as set by the user
     */
    private String language;

    /**
     * Implementation of {@link GTPUser} for the current request
     */
    private GTPUser user;

    /**
     * When direct output is used by one of the parameters
     */
    private OutputStream outputStream;

    /**
     * The Class NonQuotedString is a wrapper that overrides the usual behaviour of the JSONObject
     * regarding quoted string. This class overrides the toJSONString method to hardcode the value
     * without quotes.
     */
    private class NonQuotedString implements JSONString {
        /**
         * The non quoted String value.
         */
        private final String value;

        /**
         * Instantiates a new non quoted string.
         *
         * @param value the non quoted String value
         */
        private NonQuotedString(final String value) {
            // The string is kept exactly as given, so it must already be valid JavaScript at the
            // point where it lands in the layout.
            this.value = value;
        }

        /*
         * (non-Javadoc)
         * @see org.json.JSONString#toJSONString()
         */
        @Override
        public String toJSONString() {
            // Returning the raw value makes JSONObject write it without quotes, so a name such as
            // oblatro.grid.getURL lands in the layout script as a JavaScript function reference
            // rather than as a string.
            return this.value;
        }
    }

    /**
     * The element container collecting hidden fields that mirror the parameter values.
     */
    private final ElementContainer hiddenParameters = new ElementContainer();

    int count = 0;
    /**
     * Number of columns visited so far in the current transform call. transform resets it to zero
     * and each visit(Column) adds one. visit(GroupNode) then uses it as the colSpan of group
     * header and footer cells, so it is only complete once the Columns node has been visited.
     */
    private int columnCount;
    /**
     * Set by transform to the current time in milliseconds as a decimal string. After
     * normalization it becomes the suffix of the grid, store, layout variable, chart, root and
     * expand/hide ids, which ties the generated markup to the script that refers to it.
     */
    private String id;

    /**
     * Protected constructor to prevent direct instantiation.
     */
    protected ViewerDojoGroups() {
    //Nothing to do
    }

    /**
     * Return the list definition.
     *
     * @return The list definition originating from the configuration file.
     */
    public ListDef getListDef() {
        return this.listDef;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.viewer.Viewer#getType()
     */
    @Override
    public String getType() {
        // visit(ParameterExport) also compares export values against this constant,
        // case-insensitively, to decide whether the chosen format stays on screen.
        return TYPE;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
     */
    @Override
    public boolean isOutput() {
        // Returns a constant. The markup built by this viewer is handed back from transform, while
        // direct output is only used when a parameter export delegates to another viewer.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.viewer.Viewer#isPaginal()
     */
    @Override
    public boolean isPaginal() {
        // Always reports true. In the grid, paging appears as the rowsPerPage attribute set in
        // visit(List).
        return true;
    }

    /**
     * Set the list definition taht will be used to transform to HTML
     *
     * @param listDef The list definition the XML resource file
     */
    public void setListDef(final ListDef listDef) {
        // Needed before the several*ActionResult helpers are used on their own, because they read
        // the file and record results from this list definition. transform replaces it on each
        // call.
        this.listDef = listDef;
    }

    /**
     * Set the implementation of {@link GTPUser} to be used
     *
     * @param user The object implementing {@link GTPUser} for the current request
     */
    public void setUser(final GTPUser user) {
        // The several*ActionResult helpers read the company type from this user. transform
        // overwrites it with the user taken from RunData.
        this.user = user;
    }

    /**
     * Write the step associated to a list result in several delete.
     *
     * @param data : the RunData.
     * @param root : the Element where write the result
     */
    public void severalDeleteActionResult(final RunData data, final Div root) {
        // Takes the language from the RunData user rather than the language field, so it works
        // without transform having run. It still needs listDef, because the count shown after the
        // help text comes from nbRecordsDeleted, for example "message&nbsp;3" when three records
        // were deleted.
        final String language = ((GTPUser) data.getUser()).getLanguage();
        // Show Delete Success String
        root.addElement(
            new P().addElement(
                Localization.getGTPString(language, "LIST_HELP_MAINTAIN_RESULT"))
                .addElement(SPACE).addElement(Integer.toString(this.listDef.nbRecordsDeleted)));
    }

    /**
     * Write the step associated to a list result in severalInit.
     * accepeted Files
     * rejected Files
     * failed Files
     *
     * @param data : the RunData.
     * @param root : the Element where write the result
     */
    public void severalInitActionResult(final RunData data, final ElementContainer root) {

        // We add a line break in the root to separate it from the list per se.
        root.addElement(new BR());
        // One BR element gathers the LI entries of a group, nested inside it by ECS. The accepted
        // group uses this first instance, and the rejected and failed groups each build a fresh
        // one so their items do not mix.
        BR lines = new BR();
        // test the list accepeted of the file submissions
        if (!this.listDef.acceptedFiles.isEmpty()) {
            // Filled with one of two wordings, chosen by company type below.
            String message = null;
            // Companies whose type is in the customer/counterparty list get the client message key
            // and all others the bank key. The letter passed along matches the group: A for
            // accepted, F for rejected and E for failed files. The user field must be set, whether
            // by setUser or by transform.
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user
                    .getCompanyType())) {
                message = GTPMessage.buildMessage(data,
                    "message.submitmultiple.client", "A", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank",
                    "A", null, null);
            }
            // Each map key is cast to TransactionProductFile, so a key of another ProductFile
            // subtype ends rendering with a ClassCastException. Every file becomes a list item
            // holding a link from buildTnxAnchor, labelled with its reference id.
            for (final ProductFile file : this.listDef.acceptedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null)
                        .addElement(tnxFile.getRef_id().getValue())));
            }
            // The message paragraph is followed by its item list, and groups appear in the fixed
            // order accepted, rejected, failed, each only when non-empty.
            root.addElement(new P().addElement(message).addElement(lines));
        }
        // Rejected files are rendered the same way as accepted ones, with F as the status letter
        // for both the message and the links.
        if (!this.listDef.rejectedFiles.isEmpty()) {
            String message = null;
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user
                    .getCompanyType())) {
                message = GTPMessage.buildMessage(data,
                    "message.submitmultiple.client", "F", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank",
                    "F", null, null);
            }
            // A fresh holder keeps the accepted items out of this group.
            lines = new BR();
            for (final ProductFile file : this.listDef.rejectedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "F", null)
                        .addElement(tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }
        // Failed files are handled last and listed by reference id only, without a transaction
        // link.
        if (!this.listDef.failedFiles.isEmpty()) {
            String message = null;
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user
                    .getCompanyType())) {
                message = GTPMessage.buildMessage(data,
                    "message.submitmultiple.client", "E", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank",
                    "E", null, null);
            }
            lines = new BR();
            for (final ProductFile file : this.listDef.failedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                // Only the reference id is shown here, as plain text.
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            // After this paragraph the method ends; nothing else follows the failed group.
            root.addElement(new P().addElement(message).addElement(lines));
            return;
        }
    }

    /**
     * Write the step associated to a list result in several submit.
     *
     * @param data : the RunData.
     * @param root : the Element where write the result
     */
    public void severalSubmitActionResult(final RunData data, final Div root) {

        // We add a line break in the root to separate it from the list per se.
        root.addElement(new BR());
        // Follows the same accepted, rejected, failed sequence as severalInitActionResult, with
        // the same message keys and status letters, but appends into a Div.
        BR lines = new BR();
        // test the list accepeted of the file submissions
        if (!this.listDef.acceptedFiles.isEmpty()) {
            String message = null;
            // Company type chooses between client and bank wording. Letter A marks the accepted
            // group.
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user
                    .getCompanyType())) {
                message = GTPMessage.buildMessage(data,
                    "message.submitmultiple.client", "A", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank",
                    "A", null, null);
            }
            // Every key must be a TransactionProductFile for the cast to succeed. Each one becomes
            // a linked list item labelled with its reference id.
            for (final ProductFile file : this.listDef.acceptedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null)
                        .addElement(tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }
        if (!this.listDef.rejectedFiles.isEmpty()) {
            String message = null;
            // Same client-or-bank choice, using letter F for rejected files.
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user
                    .getCompanyType())) {
                message = GTPMessage.buildMessage(data,
                    "message.submitmultiple.client", "F", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank",
                    "F", null, null);
            }
            // A new holder, so rejected items are listed separately from accepted ones.
            lines = new BR();
            for (final ProductFile file : this.listDef.rejectedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "F", null)
                        .addElement(tnxFile.getRef_id().getValue())));
            }
            root.addElement(new P().addElement(message).addElement(lines));
        }
        if (!this.listDef.failedFiles.isEmpty()) {
            String message = null;
            // Same choice again, using letter E for failed files.
            if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user
                    .getCompanyType())) {
                message = GTPMessage.buildMessage(data,
                    "message.submitmultiple.client", "E", null, null);
            } else {
                message = GTPMessage.buildMessage(data, "message.submitmultiple.bank",
                    "E", null, null);
            }
            lines = new BR();
            for (final ProductFile file : this.listDef.failedFiles.keySet()) {
                final TransactionProductFile tnxFile = (TransactionProductFile) file;
                // Failed files are listed as plain reference ids with no link.
                lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
            }
            root.addElement(new P().addElement(message).addElement(lines));
            return;
        }
    }

    /**
     * Set the RunData, language and list definition then fire the visitor pattern.
     *
     * @param aRunData The RunData
     * @param model The list profile needed to retrieve the layout
     * @param aListDef The List Definition from XML
     * @param stream An outputstream for direct output parameter
     *
     * @return The result of visiting the model
     */
    @Override
    public Object transform(final RunData aRunData, final ProcessorNode model,
        final ListDef aListDef, final OutputStream stream) {

        // store values into members
        this.runData = aRunData;
        // The user is re-read from RunData here, replacing anything passed to setUser. The
        // language used by every later visit is taken from it.
        this.user = (GTPUser) this.runData.getUser();
        this.language = this.user.getLanguage();
        this.listDef = aListDef;
        // Restarts the column count so that this traversal's Column visits alone decide the group
        // cell span.
        this.columnCount = 0;
        // Used only when a parameter export streams another format. If it is null,
        // visit(ParameterExport) falls back to the response stream.
        this.outputStream = stream;
        // A decimal count of milliseconds, so each call gets a fresh suffix unless two calls fall
        // in the same millisecond.
        this.id = Long.toString(new Date().getTime());

        // Double dispatch: the model's accept picks the visit overload that matches its runtime
        // type, and that overload's result is returned unchanged.
        return model.accept(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.Action)
     */
    @Override
    public Object visit(final Action node) {
        // Actions, records and cells produce no output in this viewer. Row data is loaded by the
        // grid over Ajax, so a null result lets visit(List) skip the node in its flat mode.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.ActionBox)
     */
    @Override
    public Object visit(final ActionBox node) {
        // Action boxes add nothing to the grid page.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.AggregateRecord)
     */
    @Override
    public Object visit(final AggregateRecord node) {
        // Aggregate rows come from the JSON data feed, not from this markup.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.BulkAction)
     */
    @Override
    public Object visit(final BulkAction node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.Cell)
     */
    @Override
    public Object visit(final Cell node) {
        // Cell content is produced on the client by the getter and formatter functions named in
        // visit(Column), so nothing is rendered per cell here.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.CellAction)
     */
    @Override
    public Object visit(final CellAction node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.CellAggregate)
     */
    @Override
    public Object visit(final CellAggregate node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.CellPassBack)
     */
    @Override
    public Object visit(final CellPassBack node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.CellURL)
     */
    @Override
    public Object visit(final CellURL node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.Column)
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object visit(final Column node) {
        // Builds one Dojo grid cell definition. name is the header text, field the JSON data key,
        // styles and headerStyles hold CSS, and get and formatter are bare references to
        // client-side functions.
        final JSONObject column = new JSONObject();
        try {
            // Action columns get a single-space header and all share the field name action, so the
            // JSON rows must carry action content under that key.
            if (node.isAction()) {
                column.put("name", " ");
            } else {
                // The localized header is HTML-encoded before it goes into the layout, since the
                // grid writes header names as markup.
                column.put("name", SecurityUtils.encodeHTML(node.getLocalizedName(this.language)));
            }
            if (node.isAction()) {
                column.put("field", "action");
            } else {
                column.put("field", node.getName());
            }
            // An align of right, for example, gives "text-align: right;". Action URL columns
            // replace this style further down.
            if (node.align != null) {
                column.put("styles", ("text-align: " + node.align + ';'));
            }
            // Default relative width of the column
            column.put("relWidth", "1");
            // Headers are always centred, whatever the cell alignment.
            column.put("headerStyles", "text-align: center");
            // Stored first as the string true. For grouped or aggregated lists the same key is
            // later overwritten with a JSON boolean.
            column.put("noresize", "true");
            // Only URL columns get a custom getter and formatter, in three cases: action columns
            // show icons, script URLs use the JS formatter, and any other URL uses the link
            // formatter. Non-URL columns use the grid's default rendering of the field value.
            if (node.isUrl()) {
                if (node.isAction()) {
                    // when it's an action, we show an icon
                    column.put("get", new NonQuotedString("oblatro.grid.getActions"));
                    // Action columns are given a fixed width and centred content, because they
                    // hold an icon rather than text.
                    column.put("formatter", new NonQuotedString("oblatro.grid.formatActions"));
                    // to center the icon in the middle of the cell
                    column.put("styles", new String("text-align:center;"));
                    // we fix the width to 4em
                    column.put("width", "4em");
                } else if (node.isScriptUrl()) {
                    // Script URL columns share the URL getter with plain links and differ only in
                    // the formatter.
                    column.put("get", new NonQuotedString("oblatro.grid.getURL"));
                    column.put("formatter", new NonQuotedString("oblatro.grid.formatJS"));
                } else {
                    column.put("get", new NonQuotedString("oblatro.grid.getURL"));
                    column.put("formatter", new NonQuotedString("oblatro.grid.formatURL"));
                }
            }

            // In grouped or aggregated mode, header and footer cells span columnCount columns, and
            // this overwrites the earlier string with the boolean true.
            if (this.listDef.isGrouped() || this.listDef.isAggregated()) {
                // Prevent resizing the column when in grouped mode.
                column.put("noresize", true);
            }
        } catch (final JSONException e) {
            // On a JSONException the partly filled object is still returned and counted, so the
            // column keeps its position in the layout row.
            LOG.error("Couldn't create the JSOBObject.", e);
        }
        // Every column counts, including action columns. With five columns, group header and
        // footer cells get colSpan 5.
        this.columnCount++;
        return column;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.Columns)
     */
    @Override
    public Object visit(final Columns node) {
        // Collects each child's result, in iteration order, into one JSON array. That array forms
        // one row of cells in the grid layout, and whatever a child returns is appended as it is.
        final JSONArray columns = new JSONArray();
        final Iterator<ProcessorNode> ite = node.iterator();
        while (ite.hasNext()) {
            // Children are expected to be Column nodes, whose visits also advance columnCount.
            final Object add = ite.next().accept(this);
            columns.put(add);
        }
        return columns;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.ConstrainedParameter)
     */
    @Override
    public Object visit(final ConstrainedParameter node) {
        // The encoded name serves both as the select's field name and as the row's label target.
        final String name = SecurityUtils.encodeHTML(node.getName());
        // A localized name such as Status becomes "Status:&nbsp;".
        final String localizedName = SecurityUtils.encodeHTML(node.getLocalizedName(this.language))
            + (":" + SPACE);

        final FilteringSelect parameterSelector = new FilteringSelect(name);
        // One option per allowed value. When a labels array is present it is indexed in parallel,
        // so it must be at least as long as allowedValues; otherwise each label is decoded from
        // the business code mapped to the parameter's column.
        for (int i = 0; i < node.getAllowedValues().length; i++) {
            final Option option = new Option(
                SecurityUtils.encodeHTML(node.getAllowedValues()[i]));
            // A non-empty value gets a label, while an empty value becomes a blank choice with no
            // label text.
            if (!EMPTY_STRING.equals(node.getAllowedValues()[i])) {
                option.addElement(node.getAllowedValuesLabels() == null
                    ? Localization.getDecode(this.language,
                        BusinessCodesResourceProvider.getCode(node.getColumnName()),
                        node.getAllowedValues()[i])
                    : node.getAllowedValuesLabels()[i]);
            } else {
                // An empty allowed value is sent as a single space, and the same space is set as
                // the select's value, so the select starts on this blank choice.
                option.setValue(" ");
                parameterSelector.addAttribute("value", " ");
            }

            parameterSelector.addElement(option);
        }

        final FormFieldRow row = new FormFieldRow(name, localizedName);
        row.addElement(parameterSelector);
        // Returned as a String, because visit(SearchParameters) casts each child result to String
        // before adding it to the form.
        return row.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord
     * )
     */
    @Override
    public Object visit(final GlobalAggregateRecord node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.
     * GlobalCellAggregate)
     */
    @Override
    public Object visit(final GlobalCellAggregate node) {

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.GroupNode)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object visit(final GroupNode node) {
        // Grouped lists return two rows: a header row at index 0 and a footer row at index 1, each
        // a single cell spanning columnCount. visit(List) reads them back by those indexes.
        if (this.listDef.isGrouped()) {
            final JSONArray arrayOfRows = new JSONArray();
            final JSONArray headerRow = new JSONArray();
            final JSONArray footerRow;

            JSONObject headerField;
            JSONObject footerField;
            try {
                // Header
                headerField = new JSONObject();
                // The header cell is titled with the localized name of the column the list is
                // grouped by.
                headerField.put("name", node.getGroupInfo().column.getLocalizedName(this.language));
                // The group getter and formatter are client functions referenced without quotes.
                headerField.put("get", new NonQuotedString("oblatro.grid.getGroupHeader"));
                headerField.put("formatter", new NonQuotedString("oblatro.grid.formatFolderGroupHeader"));
                // Uses the columns counted so far. If the Columns node were visited after this
                // one, the span would be 0 or too small.
                headerField.put("colSpan", this.columnCount);
                headerField.put("classes", "dojoxGridGroupHeader");
                headerField.put("headerClasses", "dojoxGridGroupHeaderHeader");
                headerField.put("cellClasses", "dojoxGridGroupHeaderCell");
                headerRow.put(headerField);

                // Header row first, footer row second. This order is what visit(List) relies on
                // when it reads index 0 and index 1.
                arrayOfRows.put(headerRow);

                // Footer
                footerRow = new JSONArray();
                footerField = new JSONObject();
                // The footer cell keeps a fixed internal name; its content comes from the footer
                // getter and formatter.
                footerField.put("name", "Footer");
                footerField.put("get", new NonQuotedString("oblatro.grid.getGroupFooter"));
                footerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupFooter"));
                footerField.put("colSpan", this.columnCount);
                footerField.put("classes", "dojoxGridGroupFooter");
                footerField.put("headerClasses", "dojoxGridGroupFooterHeader");
                footerField.put("cellClasses", "dojoxGridGroupFooterCell");
                footerRow.put(footerField);
                arrayOfRows.put(footerRow);
            } catch (final JSONException e) {
                // On error, whatever rows were already added are still returned, so visit(List)
                // may find only the header or an empty array.
                LOG.error("Error occured", e);
            }

            return arrayOfRows;
        } else if (this.listDef.isAggregated()) {
            final JSONArray footerRow = new JSONArray();
            final JSONObject footerField = new JSONObject();
            try {
                // Footer
                footerField.put("name", "Footer");
                footerField.put("get", new NonQuotedString("oblatro.grid.getGroupFooter"));
                footerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupFooter"));
                footerField.put("colSpan", this.columnCount);
                footerField.put("classes", "dojoxGridGroupFooter");
                footerField.put("headerClasses", "dojoxGridGroupFooterHeader");
                footerField.put("cellClasses", "dojoxGridGroupFooterCell");
                footerRow.put(footerField);
            } catch (final JSONException e) {
                LOG.error("Error occured", e);
            }
            return footerRow;
        }
        // Plain lists add no header or footer rows. In flat mode visit(List) skips this null.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.ImageAction)
     */
    @Override
    public Object visit(final ImageAction node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.processor.List)
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object visit(final List node) {
        // Outer wrapper for the expand/hide buttons, layout script, grid, rates table and batch
        // buttons. It is returned as an HTML string so visit(ListDef) can cast it.
        final Div result = new Div();

        // An empty placeholder with a fixed id, always emitted first inside the wrapper.
        final Div resultRow = (Div) new Div().setID("batchContainer");

        result.addElement(resultRow);

        /* Needs to normalize the id to have a valid javascript variable name */
        String normalizedJsId = ConvertTools.normalizeJavascriptVariableName(this.id);

        // The expand and hide buttons exist only for grouped or aggregated grids. Their ids,
        // open<id> and close<id>, and the grid id passed to the client functions let one button
        // swap to the other.
        if (this.listDef.isGrouped() || this.listDef.isAggregated()) {
            // then add expand all + hide all buttons
            final Div expand = new Div();
            final DojoButton expandButton = new DojoButton(
                Localization.getGTPString(this.language, "REPORT_EXPAND_ALL"));
            expandButton.setClass("noborder-button groupButton");
            expandButton.setOnClick(
                "oblatro.grid.showGroups('grid" + normalizedJsId + "','" + normalizedJsId + "')");
            expand.addElement(expandButton);
            expand.setID("open" + normalizedJsId);
            final Div hide = new Div();
            final DojoButton hideButton = new DojoButton(
                Localization.getGTPString(this.language, "REPORT_HIDE_ALL"));
            hideButton.setClass("noborder-button groupButton");
            hideButton.setOnClick(
                "oblatro.grid.hideGroups('grid" + normalizedJsId + "'," + "'" + normalizedJsId + "')");
            hide.addElement(hideButton);
            hide.setID("close" + normalizedJsId);
            // Which button is visible first depends on charting: charted lists show expand, all
            // others show hide.
            if (this.listDef.isCharted()) {
                // Only the expand button is shown initially
                hide.setStyle("display:none");
                expand.setStyle("display:block");
            } else {
                hide.setStyle("display:block");
                expand.setStyle("display:none");
            }
            result.addElement(expand);
            result.addElement(hide);
        }

        // Data source precedence: templateId, then reportId, then the list definition source, with
        // empty strings treated as absent. A templateId of T1 gives
        // <context><servlet>/screen/AjaxScreen/action/GetJSONData?templateId=T1.
        DataStore store = null;

        final String reportId = this.listDef.getReportId();
        final String templateId = this.listDef.getTemplateId();
        if (templateId != null && !"".equals(templateId)) {
            store =
                new QueryReadStore("store" + normalizedJsId,
                    EngineContext.getContextPath() + EngineContext.getServletPath()
                        + "/screen/AjaxScreen/action/GetJSONData?templateId=" + templateId);
        } else if (reportId != null && !"".equals(reportId)) {
            store =
                new QueryReadStore("store" + normalizedJsId,
                    EngineContext.getContextPath() + EngineContext.getServletPath()
                        + "/screen/AjaxScreen/action/GetJSONData?reportId=" + reportId);
        } else {
            store =
                new QueryReadStore("store" + normalizedJsId,
                    EngineContext.getContextPath() + EngineContext.getServletPath()
                        + "/screen/AjaxScreen/action/GetJSONData?listdef="
                        + this.listDef.getSource());
        }

        // Name of the global JavaScript variable that will hold the layout. The grid is given this
        // name, not the JSON itself.
        final String structureId = "gridLayout" + normalizedJsId;
        final Script script = new Script();
        // The language attribute is dropped from the generated script tag.
        script.removeAttribute("language");

        final JSONObject layout = new JSONObject();
        try {
            // Grouped mode: the cells become header row, column row, footer row in that order,
            // whatever order the children come in. The onBeforeRow hook is the client function
            // registered for grouped rows.
            if (this.listDef.isGrouped()) {
                layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setGroupBeforeRow"));
                Object groupHeaderLayout = null;
                Object groupFooterLayout = null;
                Object columnslayout = null;

                final Iterator<ProcessorNode> ite = node.iterator();
                while (ite.hasNext()) {
                    final ProcessorNode childNode = ite.next();
                    if (childNode instanceof Columns) {
                        // The column row must be produced before the GroupNode visit for the span
                        // to be right, which depends on children arriving Columns first.
                        columnslayout = childNode.accept(this);
                    } else if (childNode instanceof GroupNode) {
                        // The cast assumes the grouped branch of visit(GroupNode), which always
                        // returns a JSONArray. opt returns null for a missing index, so a short
                        // array leaves that slot unset.
                        final JSONArray child = (JSONArray) childNode.accept(this);

                        if (child.opt(0) != null) {
                            groupHeaderLayout = child.opt(0);
                        }
                        if (child.opt(1) != null) {
                            groupFooterLayout = child.opt(1);
                        }
                    }
                }

                if (groupHeaderLayout != null) {
                    // org.json's append creates the cells array on its first call and adds to it
                    // afterwards. The result is cells = [[header], [col1, col2, ...], [footer]].
                    layout.append("cells", groupHeaderLayout);
                }
                if (columnslayout != null) {
                    layout.append("cells", columnslayout);
                }
                if (groupFooterLayout != null) {
                    layout.append("cells", groupFooterLayout);
                }
            } else if (this.listDef.isAggregated()) {
                // Aggregated mode uses a different onBeforeRow hook and builds cells = [[col1,
                // col2, ...], [footer]].
                layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setFooterBeforeRow"));
                Object groupFooterLayout = null;
                Object columnslayout = null;

                final Iterator<ProcessorNode> ite = node.iterator();
                while (ite.hasNext()) {
                    final ProcessorNode childNode = ite.next();
                    if (childNode instanceof Columns) {
                        columnslayout = childNode.accept(this);
                    } else if (childNode instanceof GroupNode) {
                        // Takes the single footer row returned by the aggregated branch of
                        // visit(GroupNode).
                        groupFooterLayout = childNode.accept(this);
                    }
                }

                if (columnslayout != null) {
                    layout.append("cells", columnslayout);
                }
                if (groupFooterLayout != null) {
                    layout.append("cells", groupFooterLayout);
                }
            } else {
                // Flat mode: every non-null child result is appended in order. Typically this
                // leaves cells holding the one column row.
                final Iterator<ProcessorNode> ite = node.iterator();
                while (ite.hasNext()) {
                    final Object child = ite.next().accept(this);
                    if (child != null) {
                        layout.append("cells", child);
                    }
                }
            }
        } catch (final JSONException e) {
            // If JSON building fails, the layout written below may be partial or empty.
            LOG.error("Error occured", e);
        }
        // Produces "var gridLayout<id>;dojo.ready(function(){ gridLayout<id>= {...}});". The
        // variable is declared at once but only assigned once Dojo is ready, and NonQuotedString
        // values appear in it as bare function names.
        final StringBuilder scriptLayout = new StringBuilder();
        scriptLayout
            .append("var ")
            .append(structureId)
            .append(";dojo.ready(function(){ ")
            .append(structureId)
            .append("= ");

        scriptLayout.append(layout.toString());
        scriptLayout.append("});");

        script.addElement(scriptLayout.toString());
        result.addElement(script);

        // Attributes passed through to the grid widget, starting with localized loading and
        // no-data messages.
        final Map<String,String> customAttributes = new HashMap<String,String>();
        customAttributes.put("loadingMessage",
            Localization.getString(this.language, "TABLE_LOADING_RECORDS_LIST"));
        customAttributes.put("noDataMessage",
            Localization.getString(this.language, "TABLE_NO_DATA"));

        if (this.listDef.isCharted()) {
            // The trailing space lets the grouped branch append another class, giving for example
            // "grid ischarted group ".
            customAttributes.put("class", "grid ischarted ");
        }
        // Grouped or aggregated grids load up to 1000 rows per page at a fixed 40em height,
        // presumably so whole groups sit on one page; plain grids use the list page size and
        // autoHeight, which defaults to 20 when unset.
        if (this.listDef.isGrouped() || this.listDef.isAggregated()) {
            customAttributes.put("rowsPerPage",
                "1000");
            customAttributes.put("class",
                (customAttributes.get("class") != null ? customAttributes.get("class") : EMPTY_STRING)
                    + "group ");
            customAttributes.put("height", "40em");
        } else {
            customAttributes.put("rowsPerPage",
                (this.listDef.pageSize) + EMPTY_STRING);
            if (this.listDef.autoHeight != null) {
                customAttributes.put("autoHeight", this.listDef.autoHeight);
            } else {
                customAttributes.put("autoHeight", "20");
            }
        }
        // Batches force multiple selection with a 20px row selector. Otherwise a configured
        // selection mode is used together with the client selection-change handler. With neither,
        // no selection attributes are set.
        if (this.listDef.hasBatches()) {
            customAttributes.put("selectionMode", "multiple");
            customAttributes.put("rowSelector", "20px");
        } else if (this.listDef.getSelectionMode() != null
            && !"".equals(this.listDef.getSelectionMode())) {
            customAttributes.put("selectionMode", this.listDef.getSelectionMode());
            customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
        }
        if (this.listDef.getOnSelectionClearedScript() != null) {
            customAttributes.put("onSelectionClearedScript", this.listDef.getOnSelectionClearedScript());
        }
        // The id grid<id> is the one the expand/hide, batch and search buttons look up with
        // dijit.byId.
        final TopicListenerDataGrid grid =
            new TopicListenerDataGrid("grid" + normalizedJsId, store, structureId, customAttributes);

        result.addElement(grid);

        // Huge-mode lists start with the extra notready class on the wrapper.
        String resultDivClass = this.listDef.isHugeMode() ? "gridContainer notready" : "gridContainer";
        result.setClass(resultDivClass);

        // The equivalent-rates table follows the grid whenever the list carries rates.
        if (!this.listDef.equivalentRates.isEmpty()) {
            final Table currenciesTable = this.createCurrenciesTable();
            result.addElement(currenciesTable);
        }

        // Batch buttons appear only when the list has batches and batch permission, and each batch
        // is also checked on its own. Each permitted batch gets a right-floated div inside one
        // table row.
        if (this.listDef.hasBatches() && this.listDef.hasBatchesPermission()) {
            final TR actionRow = new TR();

            final Iterator<Batch> ite = this.listDef.getBatches().iterator();
            while (ite.hasNext()) {
                final Batch theBatch = ite.next();
                if (theBatch.hasPermission()) {
                    final Div actions = new Div();
                    actions.setClass("widgetContainer");
                    actions.setStyle("float:right");

                    // Submit builds a relative URL such as
                    // /screen/AjaxScreen/action/RunGroupSubmission?s=MyScreen&ref=CODE. A
                    // parameter with a binding code takes its value from the binding resource,
                    // otherwise one with a business code takes it from the business code resource,
                    // and a parameter with neither is left out.
                    if (theBatch.getType().equals("submit")) {
                        final DojoButton addButton =
                            new DojoButton(
                                Localization.getGTPString(this.language, "ACTION_USER_SUBMIT"));
                        final StringBuilder url =
                            new StringBuilder("/screen/AjaxScreen/action/RunGroupSubmission?");
                        url.append("s=").append(this.runData.getScreen());

                        final Iterator<URLParameter> iter = theBatch.getParameters().values().iterator();

                        while (iter.hasNext()) {
                            final URLParameter param = iter.next();
                            String paramName;
                            String paramValue;
                            if (param.getBindingCode() != null) {
                                paramName =
                                    TechnicalResourceProvider.getTechnicalResource(param.getName());
                                paramValue =
                                    BindingCodesResourceProvider.getBindingCodeResource(param
                                        .getBindingCode());
                                // The technical parameter name goes through Turbine's
                                // convertAndTrim before it is appended.
                                url.append('&').append(ParserUtils.convertAndTrim(paramName)).append('=')
                                    .append(paramValue);
                            } else if (param.getBusinessCode() != null) {
                                paramName =
                                    TechnicalResourceProvider.getTechnicalResource(param.getName());
                                paramValue =
                                    BusinessCodesResourceProvider.getValueOfBusinessCode(param
                                        .getBusinessCode());
                                url.append('&').append(ParserUtils.convertAndTrim(paramName)).append('=')
                                    .append(paramValue);
                            }
                        }
                        // The URL is embedded in single quotes inside the onClick script and
                        // passed with the grid widget to the client processing function.
                        addButton.addAttribute("onClick",
                            "oblatro.grid.processRecords(dijit.byId('grid" + normalizedJsId
                                + "'), '" + url + "')");
                        actions.addElement(addButton);
                    } else if (theBatch.getType().equals("delete")) {
                        // Delete asks for confirmation on the client before posting the selected
                        // rows to the RunDelete action.
                        final DojoButton addButton =
                            new DojoButton(Localization.getGTPString(this.language,
                                "ACTION_USER_DELETE_SELECTED"));
                        addButton
                            .addAttribute(
                                "onClick",
                                "oblatro.grid.confirmDeleteRecords(dijit.byId('grid"
                                    + normalizedJsId
                                    + "'), '/screen/AjaxScreen/action/RunDelete')");
                        actions.addElement(addButton);
                    } else if (theBatch.getType().equals("print")) {
                        // Print calls the client print function with no grid or URL argument.
                        final DojoButton addButton =
                            new DojoButton(Localization.getGTPString(this.language,
                                "ACTION_USER_PRINT"));
                        addButton.addAttribute("onClick", "oblatro.grid.printRecords()");
                        actions.addElement(addButton);
                    } else if (theBatch.getIconPath() != null
                        && theBatch.getLocalizationKey() != null) {
                        // When the batch supplies no script of its own, the button falls back to
                        // oblatro.grid.processRecords().
                        final String javascript =
                            theBatch.getJavascript() != null ? theBatch.getJavascript()
                                : "oblatro.grid.processRecords()";
                        final DojoButton addButton =
                            new DojoButton(Localization.getGTPString(this.language,
                                theBatch.getLocalizationKey()));
                        addButton.addAttribute(
                            "onClick", javascript);
                        actions.addElement(addButton);
                    } else if (theBatch.getType().equals("forward")) {
                        // Forward confirms on the client, then sends the selection to the
                        // RunForward action.
                        final DojoButton addButton =
                            new DojoButton(Localization.getGTPString(this.language,
                                "ACTION_USER_FORWARD_SELECTED"));
                        addButton
                            .addAttribute(
                                "onClick",
                                "oblatro.grid.confirmForwardRecords(dijit.byId('grid"
                                    + normalizedJsId
                                    + "'), '/screen/AjaxScreen/action/RunForward')");
                        actions.addElement(addButton);
                    }
                    // The div is added even when the type matched no branch, which leaves an empty
                    // container.
                    actionRow.addElement(actions);
                }
            }
            result.addElement(actionRow);
        }

        // Serialized here, so the caller receives plain HTML rather than an element tree.
        return result.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.ListDef)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object visit(final ListDef node) {

        // Times the whole rendering under the viewer's name. Stop, print and release run at the
        // end of the normal path.
        final Profiler profiler = Profiler.inst();
        profiler.start(this.getClass(), "ViewerDojoGroups");

        final Div root = new Div();
        // The dialog is built only when a re-authentication mode is set and differs from
        // NO_REAUTH.
        if (this.user.getReauthMode() != null && !"NO_REAUTH".equals(this.user.getReauthMode())) {
            try {
                // Build the re-authentication dialog
                final Div top = new Div();
                final Div bottom = new Div();

                // Dijit dialog class names for the content pane and the button bar.
                top.setClass("dijitDialogPaneContentArea");
                bottom.setClass("dijitDialogPaneActionBar field");

                final Div dialog = new Div();
                dialog.setID("reauth_dialog");
                dialog.setTitle(Localization.getGTPString(this.language, "REAUTHENTICATION"));
                dialog.setClass("validate");
                // Declared as a Dojo widget by its dojoType attribute, so the page parser turns
                // this div into the dialog.
                dialog.addAttribute("dojoType", "oblatro.widget.Dialog");

                final Input reauth = new Input();
                reauth.setID("reauth_mode");
                reauth.addAttribute("type", HIDDEN);
                // Carries the current mode to the client in a hidden input with the fixed id
                // reauth_mode.
                reauth.addAttribute("value", this.user.getReauthMode().toString());
                top.addElement(reauth);

                // Emitted empty, with only an id and the hidden type.
                final Input srtType = new Input();
                srtType.setID("srtType");
                srtType.addAttribute("type", HIDDEN);
                top.addElement(srtType);

                final Label passwdLabel = new Label();
                passwdLabel.setID("passwdLabel");
                // The prompt text is set both as an attribute and as the label body.
                passwdLabel.addAttribute("value",
                    Localization.getGTPString(this.language, "LOGIN_PASSWORDMSG"));
                passwdLabel.setTagText(Localization.getGTPString(this.language,
                    "LOGIN_PASSWORDMSG"));
                top.addElement(passwdLabel);

                // The password field is a validating Dojo text box with the fixed id
                // reauth_password.
                final Input passwd = new Input();
                passwd.setID("reauth_password");
                passwd.addAttribute("type", "password");
                passwd.addAttribute("dojoType", "dijit.form.ValidationTextBox");
                top.addElement(passwd);

                bottom.addElement(new Label());
                // Both buttons use type button, so clicking them does not submit an enclosing
                // form. Their fixed ids are doReauthentication and cancelReauthentication.
                final Button submitButton = new Button();
                submitButton.addAttribute("dojoType", "dijit.form.Button");
                submitButton.setType("button");
                submitButton.setID("doReauthentication");
                submitButton.setTagText(Localization.getGTPString(this.language,
                    "XSL_ACTION_SUBMIT"));

                bottom.addElement(submitButton);

                final Button cancelButton = new Button();
                cancelButton.addAttribute("dojoType", "dijit.form.Button");
                cancelButton.setType("button");
                cancelButton.setID("cancelReauthentication");

                cancelButton.setTagText(Localization.getGTPString(this.language,
                    "XSL_ACTION_CANCEL"));
                bottom.addElement(cancelButton);

                final Div wContainer = new Div();
                wContainer.setClass("widgetContainer");

                // The dialog module is required in the same output, so the oblatro.widget.Dialog
                // markup below is declared before the page parses it.
                root.addElement("<script>dojo.require('oblatro.binding.dialog.reauth');</script>");
                // Nesting: widgetContainer > dialog > content area and action bar.
                wContainer.addElement(dialog);
                dialog.addElement(top);
                dialog.addElement(bottom);
                root.addElement(wContainer);
            } catch (final Exception e) {
                // Any failure while building the dialog replaces the whole list output with the
                // error element from GTPException, localized with the RunData user's language.
                return new GTPException(this.runData, "ViewerHTML, re authentifcation", e)
                    .toECS(((GTPUser) this.runData.getUser()).getLanguage(),
                        "ERROR_MSG_SCREEN");
            }
        }

        // For charted lists a placeholder image is emitted, with the real chart URL stored in its
        // alt text and the id chart<id>.
        if (this.listDef.isCharted()) {

            /* Needs to normalize the id to have a valid javascript variable name */
            String normalizedJsId = ConvertTools.normalizeJavascriptVariableName(this.id);

            final URL listDefUrl = this.listDef.getUrl();
            final String srcBase = EngineContext.getContextPath() + EngineContext.getServletPath()
                + "/screen/AjaxScreen/action/GetChartImage";
            final StringBuilder srcOpt = new StringBuilder();
            // A list definition URL takes precedence over the report id when choosing the chart
            // source parameter.
            if (listDefUrl != null && !"".equals(listDefUrl.toString())) {
                final String list = this.listDef.getUrl().toString();
                srcOpt.append("?listdef=").append(list);
            } else {
                srcOpt.append("?reportid=").append(this.listDef.getReportId());
            }
            // For each parameter declared on the list, the matching request value is appended only
            // when present, with key and value URL-encoded. A currency value of USD, for example,
            // adds &currency=USD.
            final Map parameters = this.listDef.getParameters();
            if (!parameters.isEmpty()) {
                final Iterator ite = parameters.keySet().iterator();
                while (ite.hasNext()) {
                    final String key = (String) ite.next();
                    final String value = this.runData.getParameters().get(key);
                    if (value != null) {
                        srcOpt.append("&");
                        srcOpt.append(encodeQueryComponent(key)).append('=')
                            .append(encodeQueryComponent(value));
                    }
                }
            }
            final IMG chart = new IMG("/content/images/blank.gif");
            chart.setAlt(srcBase + srcOpt);
            chart.setClass("chartImg");
            chart.setID("chart" + normalizedJsId);
            root.addElement(chart);
            // The image map named map is built from a fresh, empty rendering info object.
            final String imageMap =
                ChartUtilities.getImageMap("map", new ChartRenderingInfo());
            root.addElement(imageMap);
        }
        /* Needs to normalize the id to have a valid javascript variable name */
        String normalizedJsId = ConvertTools.normalizeJavascriptVariableName(this.id);

        // The root gets the id id<id>, sharing its suffix with the grid and chart.
        root.setID("id" + normalizedJsId);
        root.setClass("widgetContainer");

        if (this.listDef.getSubscribeTopic() != null) {
            // The list's subscribe topic is copied onto the root as a custom attribute.
            root.addAttribute("subscribe_topic", this.listDef.getSubscribeTopic());
        }
        if (this.listDef.getDescription() != null) {
            // The description is HTML-encoded and shown in bold above the children.
            root.addElement(new B(SecurityUtils.encodeHTML(this.listDef.getDescription())));
        }

        // Each child is rendered in order, cast to String and followed by an empty paragraph. Only
        // visit(List) and visit(SearchParameters) are shown returning strings, so any child that
        // returns something else breaks the cast.
        final Iterator<ProcessorNode> ite = node.iterator();
        while (ite.hasNext()) {
            root
                .addElement((String) ite.next().accept(this))
                .addElement(new P());
        }

        // A non-empty message is shown in its own paragraph.
        if (this.listDef.getMessage() != null && this.listDef.getMessage().length() != 0) {
            // A non-empty list message is HTML-encoded and shown after the children.
            root.addElement(new P().addElement(SecurityUtils.encodeHTML(this.listDef.getMessage())));
        }

        if (!this.listDef.equivalentRates.isEmpty()) {
            // Rates are also appended at the root level, after all children.
            final Table currenciesTable = this.createCurrenciesTable();
            root.addElement(currenciesTable);
        }

        Utils.expireList(this.runData);
        // Profiling ends only after expireList has run.
        profiler.stop(this.getClass(), "ViewerDojoGroups");
        profiler.print(this.getClass(), "ViewerDojoGroups", "HTML Dojo ");
        profiler.release(this.getClass(), "ViewerDojoGroups");
        // Wrapped in an ECS container, which is what transform returns to its caller.
        return new ElementContainer(root);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.Parameter)
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object visit(final Parameter node) {

        // HIDDEN PARAMETER
        if (node.isHidden()) {
            // A hidden parameter renders nothing and adds no mirror input to hiddenParameters.
            return EMPTY_STRING;
        }

        // The label is encoded and suffixed, so From becomes "From:&nbsp;".
        final String localizedName =
            (SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + (":" + SPACE));
        final String name = SecurityUtils.encodeHTML(node.getName());
        final ElementContainer container = new ElementContainer();

        // DATE PARAMETER
        if (node.getType().equalsIgnoreCase("Date")) {
            // Date parameters use a Dojo date box limited to 10 characters, the length of an ISO
            // yyyy-mm-dd string. The node must be a DateParameter for the cast.
            final FormFieldRow row = new FormFieldRow(name, localizedName);
            final TextBox field = new TextBox(name);
            field.addAttribute("size", node.getSize());
            field.addAttribute("dojoType", "dijit.form.DateTextBox");
            field.setMaxlength(10);
            field.setClass("small");

            // The stored date is converted to ISO form before encoding, since Dojo date boxes take
            // ISO values.
            field.setValue(SecurityUtils.encodeHTML(ConvertTools
                .stringDateToIsoDateString(((DateParameter) node).getValue())));

            row.addElement(field);
            container.addElement(row);
        } else if (node.getType().equalsIgnoreCase("Range")) {
            // A range row is labelled DATEFROM instead of the parameter's own name.
            final FormFieldRow row =
                new FormFieldRow(name, Localization.getGTPString(this.language,
                    "DATEFROM"));
            final TextBox field = new TextBox(name);
            field.addAttribute("size", node.getSize());
            field.addAttribute("dojoType", "dijit.form.DateTextBox");
            field.setMaxlength(10);
            field.setClass("small");

            field.setValue(SecurityUtils.encodeHTML(ConvertTools
                .stringDateToIsoDateString(((RangeParameter) node).getValue())));

            row.addElement(field);

            // The end field is named after the parameter with 2 appended, so period gives period2.
            final String rangeFieldName = name + "2";

            final Label endLabel =
                new Label(rangeFieldName).addElement(Localization.getGTPString(this.language,
                    "DATETO")
                    + SPACE);
            endLabel.setStyle("width:50px");
            row.addElement(endLabel);
            final TextBox rangeField = new TextBox(rangeFieldName);
            rangeField.addAttribute("size", node.getSize());
            // Unlike the start box, the end box takes its maxlength from the parameter size rather
            // than 10.
            rangeField.addAttribute("maxlength", node.getSize());
            rangeField.setClass("small");

            rangeField.setValue(SecurityUtils.encodeHTML(ConvertTools
                .stringDateToIsoDateString(((RangeParameter) node).getValue2())));
            rangeField.addAttribute("dojoType", "dijit.form.DateTextBox");
            row.addElement(rangeField);

            // Set the value of the second range field as a hidden one
            final TextBox rangeHiddenField = new TextBox(rangeField.getAttribute("name"));
            rangeHiddenField.addAttribute("type", HIDDEN);
            rangeHiddenField.addAttribute("value", rangeField.getAttribute("value"));
            this.hiddenParameters.addElement(rangeHiddenField);

            container.addElement(row);

            // AMOUNT PARAMETER
        } else if (node.getType().equalsIgnoreCase("Amount")) {

            // Amount parameters pair a currency text box named <name>_cur with a currency-aware
            // amount box and a search button.
            final FormFieldRow row = new FormFieldRow(name, localizedName);
            final TextBox field = new TextBox(name);
            field.addAttribute("size", node.getSize());
            field.setStyle("width: " + node.getSize() + "em");
            field.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
            field.setMaxlength(15);

            final DojoButton button = new DojoButton(EMPTY_STRING);
            button
                .setClass("noborder-button");
            // The button opens the currency search dialog aimed at <name>_cur. The &quot; entities
            // wrap the target array, so it survives inside the double-quoted onClick attribute,
            // and return false stops the default button action.
            button.setOnClick("oblatro.showSearchDialog('currency'," + "&quot;[" + "'" + name + "_cur"
                + "'" + "]&quot;" + ", '', '', '', 'width:400px;height:400px');" + "return false;");
            final IMG image = new IMG("/content/images/pic_search.gif");
            image.setAlt("");
            image.setWidth(15);
            image.setHeight(15);
            button.addElement(image);

            // The currency box is limited to 3 characters, the length of an ISO currency code.
            final TextBox currencyField = new TextBox(name + "_cur");
            currencyField.addAttribute("size", 3);
            currencyField.addAttribute("maxLength", 3);

            currencyField.setValue(SecurityUtils.encodeHTML(((AmountParameter) node).getCurrency()));
            // Client-side validation and an onChange that pushes the chosen currency to the amount
            // field named here.
            currencyField.addAttribute("isValid", "oblatro.validateCurrency");
            currencyField.addAttribute(
                "onChange", "oblatro.setCurrency(this.get('value'), new Array('" + name + "'));");

            // Fields appear in the order currency, amount, search button.
            row.addElement(currencyField);
            row.addElement(field);
            row.addElement(button);

            container.addElement(row);
            // The hidden mirror copies the currency field's name and value. The amount itself gets
            // no mirror.
            final TextBox curHiddenField = new TextBox(currencyField.getAttribute("name"));
            curHiddenField.addAttribute("type", HIDDEN);
            curHiddenField.addAttribute("value", currencyField.getAttribute("value"));
            this.hiddenParameters.addElement(curHiddenField);

            // SIMPLE PARAMETER
        } else {

            final FormFieldRow row = new FormFieldRow(name, localizedName);
            final TextBox field = new TextBox(name);
            // A maxLength of -1 means unset, so the size is used instead. Size 20 with maxLength
            // -1 gives maxlength 20.
            final int maxLength =
                node.getMaxLength() != -1 ? node.getMaxLength() : node.getSize();
            field.addAttribute("size", node.getSize());
            field.addAttribute("maxlength", maxLength);
            field.setStyle("width: " + node.getSize() + "em");
            field.setValue(SecurityUtils.encodeHTML(node.getValue()));
            // Each simple parameter's initial value is mirrored in a hidden input of the same name
            // in hiddenParameters.
            final TextBox hidden = new TextBox(field.getAttribute("name"));
            hidden.addAttribute("type", HIDDEN);
            hidden.addAttribute("value", field.getAttribute("value"));
            this.hiddenParameters.addElement(hidden);
            row.addElement(field);

            // With a URL configured, a search icon link is added that runs it as a javascript:
            // href.
            if (node.getUrl() != null) {
                row.addElement(new A().setHref("javascript:" + node.getUrl()).addElement(
                    new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0)));
            }
            container.addElement(row);
        }
        return container.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.ParameterExport)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object visit(final ParameterExport node) {

        // Any other export type triggers direct output
        if (!node.getValue().equalsIgnoreCase(TYPE)
            && !node.getValue().equalsIgnoreCase("screen")) {

            // trigger the direct output
            final Viewer viewer = ViewerFactory.newViewer(node.getValue());

            final HttpServletResponse response = this.runData.getResponse();

            response.setContentType("application/octet-stream");

            final String fileName = node.getFileName();

            if (fileName != null) {
                this.runData
                    .getResponse()
                    .setHeader(
                        "Content-Disposition",
                        "attachment;filename=\"" + fileName + "." + viewer.getType() + "\"");
            } else {
                response.setHeader("Content-disposition", "attachment;");
            }

            response.setHeader("Accept-Ranges", "bytes");

            this.runData.declareDirectResponse();

            if (this.outputStream == null) {
                try {
                    this.outputStream = this.runData.getResponse().getOutputStream();
                } catch (final IOException e) {
                    LOG.error("Couldn't get output stream.", e);
                    throw new RuntimeException(e.toString());
                }
            }
            viewer.transform(this.runData, this.listDef, this.listDef, this.outputStream);
        }

        // After any delegated output, the format selector is rendered as usual.
        final String name = SecurityUtils.encodeHTML(node.getName());
        final FilteringSelect selectOutput = new FilteringSelect(name);

        // One option per allowed value, with the option at index choosenValue selected and labels
        // decoded from the N031 code table.
        for (int i = 0; i < node.getAllowedValues().length; i++) {

            selectOutput
                .addElement(new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
                    .setSelected(i == node.getChoosenValue())
                    .addElement(Localization.getDecode(this.language, "N031",
                        node.getAllowedValues()[i])));
        }

        // The chosen value must be a valid index into allowedValues, or this lookup throws.
        final TextBox hiddenField = new TextBox(name);
        hiddenField.addAttribute("type", HIDDEN);
        hiddenField.setValue(SecurityUtils
            .encodeHTML(node.getAllowedValues()[node.getChoosenValue()]));
        this.hiddenParameters.addElement(hiddenField);

        // Empty hidden inputs for filename and list_keys are emitted with the selector.
        final TextBox filename = new TextBox("filename");
        filename.addAttribute("type", HIDDEN);

        final TextBox listkey = new TextBox("list_keys");
        listkey.addAttribute("type", HIDDEN);

        final FormFieldRow row =
            new FormFieldRow(name, SecurityUtils.encodeHTML(node.getLocalizedName(this.language)));
        row.addElement(selectOutput);
        row.addElement(filename);
        row.addElement(listkey);

        return row.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.PopupAction)
     */
    @Override
    public Object visit(final PopupAction node) {

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.ProcessorNode)
     */
    @Override
    public Object visit(final ProcessorNode node) {

        // Fallback for node types without a dedicated overload. It logs a warning and renders
        // nothing.
        LOG.warn("[ViewerDojoGroups] Passing through visit(final ProcessorNode node)");

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.Record)
     */
    @Override
    public Object visit(final Record node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.SearchParameters)
     */
    @Override
    public Object visit(final SearchParameters node) {

        // Builds the search form: help text, one row per parameter, a search button, and hidden
        // copies of screen binding and method parameters taken from the request.
        final Div formContainer = new Div();
        formContainer.setClass("widgetContainer clear");

        // Request parameters supply the values copied into the hidden inputs below.
        final ParameterParser params = this.runData.getParameters();

        final TurbineURI duri = new TurbineURI(EngineContext.getServerData());
        duri.setScreen(this.runData.getScreen());

        // The form is a div turned into a Dojo form through dojoType. Its fixed id
        // TransactionSearchForm is the one search popups pass to the dialog function.
        final Div form = new Div();
        form
            .setID("TransactionSearchForm");
        form.addAttribute("name", "TransactionSearchForm");
        form.addAttribute("dojoType", "dijit.form.Form");

        // Help text and the hint appear only when there is at least one parameter.
        if (node.size() > 0) {
            if (this.listDef.additionalHelp != null) {
                formContainer.addElement(new P().addElement(Localization.getGTPString(this.language,
                    this.listDef.additionalHelp)));
            }

            // Configuration flag lists.show.hint, read with a default of true.
            if (JetspeedResources.getBoolean("lists.show.hint", true)) {
                formContainer.addElement(new BR());
                formContainer.addElement(new Small().addElement(Localization.getGTPString(
                    this.language, "LIST_HELP_SDATA")));
            }

            final Iterator<ProcessorNode> ite = node.iterator();

            while (ite.hasNext()) {
                // Each child must return a String, as the parameter visits here do.
                form.addElement((String) ite.next().accept(this));
            }
        }

        // The search button submits the form and first calls the client setListKey with the grid
        // widget.
        if (node.size() != 0) {
            final FormFieldRow submitButtonRow = new FormFieldRow("submitButton", EMPTY_STRING);

            final DojoButton button =
                new DojoButton(Localization.getGTPString(this.language,
                    "ACTION_USER_SEARCH"));
            /* Needs to normalize the id to have a valid javascript variable name */
            String normalizedJsId = ConvertTools.normalizeJavascriptVariableName(this.id);

            button.addAttribute("onClick",
                "oblatro.grid.setListKey(dijit.byId('grid" + normalizedJsId + "'))");
            button.addAttribute("type", "submit");
            button.addAttribute("id", "submitButton");
            submitButtonRow.addElement(button);
            form.addElement(submitButtonRow);
        }

        /* Add an hidden field with the bindingParameter code */
        final GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());

        if (gtpScreen != null) {
            final Div hiddenFields = new Div();
            String key, value;

            // adding screen specific parameters
            Iterator<String> ite = gtpScreen.getBindingParameters().iterator();

            // Binding parameters are copied first and method parameters after, both only when the
            // request value is non-null, non-empty and not "-". Names and values are HTML-encoded.
            while (ite.hasNext()) {
                key = ite.next();
                value = params.getString(key);

                if (value != null && !EMPTY_STRING.equals(value) && !"-".equals(value)) {
                    final TextBox hiddenInput = new TextBox(SecurityUtils.encodeHTML(key));
                    hiddenInput.setType("hidden");
                    hiddenInput.setValue(SecurityUtils.encodeHTML(value));

                    hiddenFields.addElement(hiddenInput);
                }
            }

            // "method" parameter
            ite = gtpScreen.getMethodParameters().iterator();

            while (ite.hasNext()) {
                key = ite.next();
                value = params.getString(key);

                if (value != null && !EMPTY_STRING.equals(value) && !"-".equals(value)) {
                    final TextBox hiddenInput = new TextBox(SecurityUtils.encodeHTML(key));
                    hiddenInput.setType("hidden");
                    hiddenInput.setValue(SecurityUtils.encodeHTML(value));
                    hiddenFields.addElement(hiddenInput);
                }
            }

            // The hidden fields share one div appended after the search button row.
            form.addElement(hiddenFields);
        }

        // The form is wrapped in a container and returned as a String for visit(ListDef).
        formContainer.addElement(form);

        return formContainer.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.SearchPopupParameter)
     */
    @Override
    public Object visit(final SearchPopupParameter node) {

        final String subType = node.getSubType();
        // Builds an onclick of the form showSearchDialog('bank', 'TransactionSearchForm',
        // "['fieldName']");return false;. The subtype and name pass through filterString, and the
        // surrounding double quotes are JavaScript-encoded.
        final String functionCall =
            "oblatro.showSearchDialog('"
                + ConvertTools.filterString(subType)
                + "'"
                + ", 'TransactionSearchForm', "
                + SecurityUtils.encodeJavaScript("\"")
                + "['"
                + ConvertTools.filterString(node.getName())
                + "']"
                + SecurityUtils.encodeJavaScript("\"")
                + ")"
                + ";return false;";

        // The text field

        final String name = SecurityUtils.encodeHTML(node.getName());
        final TextBox field = new TextBox(name);
        field.setSize(node.getSize());
        field.setMaxlength(node.getMaxLength());
        field.setValue(SecurityUtils.encodeHTML(node.getValue()));

        // "magnifying glass" icon

        String alternateText = null;
        // The icon tooltip depends on the subtype. Subtypes other than the four listed leave the
        // title null.
        if ("beneficiary".equals(subType)) {
            alternateText = Localization.getGTPString(this.language,
                "XSL_ALT_BENEFICIARY");
        } else if ("bank".equals(subType)) {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_BANK");
        } else if ("account".equals(subType)) {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_ACCOUNT");
        } else if ("currency".equals(subType)) {
            alternateText = Localization.getGTPString(this.language, "XSL_ALT_CURRENCY");
        }

        // A root context path of / becomes empty, so the image path does not start with //.
        String path = EngineContext.getContextPath();
        if ("/".equals(path)) {
            path = "";
        }

        final A searchAnchor = new A();
        searchAnchor.addAttribute("onclick", functionCall);

        // The href does nothing itself; the onclick call does the work.
        searchAnchor.setHref("javascript:void(0)").addElement(
            new IMG().setBorder(0)
                .setSrc(path + "/content/images/pic_search.gif").setTitle(alternateText));

        // The row holds the text field followed by the search icon link.
        final FormFieldRow row =
            new FormFieldRow(name, SecurityUtils.encodeHTML(node.getLocalizedName(this.language)));
        row.addElement(field);
        row.addElement(searchAnchor);

        return row.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.report.ModelVisitor#visit(com.oblatro.portal.report.UsersAction)
     */
    @Override
    public Object visit(final UsersAction node) {
        return null;
    }

    /**
     * Encodes a value for use as a query string component.
     *
     * @param value the raw value
     * @return the URL encoded value
     */
    private static String encodeQueryComponent(final String value) {
        // UTF-8 is a charset every Java platform must support, so the catch only wraps a checked
        // exception that cannot normally occur.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the table of equivalent currency rates.
     *
     * @return the table
     */
    private Table createCurrenciesTable() {
        // Two-column table: currency name, and its equivalent in the company's base currency.
        final Table currenciesTable = new Table();

        currenciesTable.setBgColor(ViewerHTML.COLOR_BORDER).setCellPadding("3").setCellSpacing("1")
            .setBorder("0").setClass("LIST");

        currenciesTable.setWidth("40%").setAlign("left");

        try {
            // The header shows the company base currency name. An unknown base code throws before
            // any row is built.
            final String companyCurrency = CurrencyData
                .getCurrency(this.listDef.getCompany().getBase_cur_code()).getName()
                .getStringValue();
            currenciesTable
                .addElement(new TR()
                    .addElement(
                        new TD().addElement(Localization.getGTPString(this.language,
                            "CURCODE"))
                            .setAlign(CENTER).setStyle("font-size: 7pt;"))
                    .addElement(
                        new TD().addElement(Localization.getGTPString(this.language, "IN")
                            + ' ' + companyCurrency).setAlign(CENTER)
                            .setStyle("font-size: 7pt;"))

                    .setBgColor(ViewerHTML.COLOR_LIST_TITLE_BG));

            // Rows alternate colours, starting with the even colour for the first rate.
            boolean isOdd = false;

            final Iterator<String> ite = this.listDef.equivalentRates.keySet().iterator();
            while (ite.hasNext()) {
                // Each key is a currency code whose display name is looked up. The map value is
                // cast to String and right-aligned.
                final String key = ite.next();
                final String currencyName =
                    CurrencyData.getCurrency(key).getName().getStringValue();

                currenciesTable.addElement(new TR()
                    .addElement(new TD().addElement(currencyName).setStyle("font-size: 7pt;"))
                    .addElement(
                        new TD().addElement((String) this.listDef.equivalentRates.get(key)).setAlign("right")
                            .setStyle("font-size: 7pt;")).setAlign(CENTER)
                    .setBgColor(isOdd ? ViewerHTML.COLOR_ODD_BG : ViewerHTML.COLOR_EVEN_BG));

                isOdd = !isOdd;
            }

            return currenciesTable;

        } catch (final UnknownCurrencyException e) {
            // An unknown currency code fails the whole rendering with a RuntimeException, not just
            // the table.
            LOG.error("Can't ouput currencies rates.", e);
            throw new RuntimeException("Can't ouput currencies rates. " + e.toString());
        }
    }
}
