/*
 * Turns one column element of a report list definition into an object that viewers render, and
 * builds the action links shown on each row. fromNode copies the element's attributes into fields
 * and then walks its description, url, js-pass-back, value and script children, filling the
 * per-candidate maps urlParameters, passBackArrayElements and values. At render time each row's
 * marker cell names its candidate, which selects a parameter map by that name or else the
 * "default" entry. getActions then derives a target screen and branches on the candidate's class
 * into template, master, transaction or generic action builders. Parameter values come from row
 * cells, binding codes, business codes, literal values or BeanShell scripts bound to the row as
 * "row". The row-level methods therefore need fromNode to have stored a map for the row's
 * candidate or for "default".
 */
package com.oblatro.portal.report;

import bsh.EvalError;
import bsh.Interpreter;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.candidate.Master;
import com.oblatro.portal.report.candidate.Template;
import com.oblatro.portal.report.candidate.Transaction;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.tools.DOMTools;
import com.oblatro.portal.report.viewer.Viewer;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.xml.XML;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Besides instances built by fromNode, the name-only constants below serve as keys for Record.get,
 * for example MARKER_COLUMN, which reads the cell that names a row's candidate.
 */
public class Column extends ProcessorNode implements ListDefNode {

    /**
     * The logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Column.class);
    

    /**
     * createMasterActions accepts this spelling and LICENSE_MASTER alike when deciding whether to
     * add the linked-products action.
     */
    private static final String LICENSEMASTER = "LicenseMaster";

    /**
     * The other spelling of the same marker value, compared against the row's marker cell in
     * createMasterActions.
     */
    private static final String LICENSE_MASTER = "license_master";
    
    /**
     * The *_PARAM names are looked up as keys of a candidate's parameter map, and readUrlNode
     * stores those keys upper-cased, so a configured parameter named "transaction_type_code" still
     * matches this constant.
     */
    public static final String TRANSACTION_TYPE_CODE_PARAM = "TRANSACTION_TYPE_CODE";

    public static final String TRANSACTION_ID_PARAM = "TRANSACTION_ID";

    /**
     * Configured as a column for transactions, where createTransactionActions reads it without a
     * presence check to build the save-permission name.
     */
    public static final String PRODUCT_CODE_PARAM = "PRODUCT_CODE";

    public static final String SUB_PRODUCT_CODE_PARAM = "SUB_PRODUCT_CODE";
    
    public static final String OPTION_CODE_PARAM = "OPTION_CODE";
    
    public static final String REFERENCE_ID_PARAM = "REFERENCE_ID";

    public static final String PARENT_REFERENCE_ID_PARAM = "PARENT_REFERENCE_ID";
    
    public static final String BATCH_ID_PARAM = "BATCH_ID";
    
    public static final String TEMPLATE_ID_PARAM = "TEMPLATE_ID";
    
    public static final String ATTACHMENT_ID_PARAM = "ATTACHMENT_ID";
    
    public static final String OUTPUT_ID = "OUTPUT_ID";
    
    /**
     * When present, its column, value or script decides the target screen in extractActionScreen;
     * getURLParameters compares the key with "screen" case-insensitively instead of using this
     * constant.
     */
    public static final String SCREEN_PARAM = "SCREEN";

    public static final String CALLBACK_PARAM = "CALLBACK";

    /**
     * Its literal value is a comma-separated list of action keys to hide. For example,
     * "HISTORY,USER_DELETE" makes getFilteredAction set both flags, so createMasterActions drops
     * the history and delete icons.
     */
    public static final String ACTION_FILTER_PARAM = "ACTION_FILTER";
    
    public static final String ACTION_FILTER_DETAILS = "DETAILS";

    public static final String ACTION_FILTER_HISTORY = "HISTORY";

    public static final String ACTION_FILTER_USER_DELETE = "USER_DELETE";
    
    /**
     * getFilteredAction passes this to StringTokenizer, which treats each character as a delimiter
     * and skips empty tokens, so "DETAILS,,HISTORY" yields two keys.
     */
    public static final String ACTION_FILTER_DELIMETER = ",";

    /**
     * Only the key's presence is tested. It switches the master history action to option
     * PAYMENTHISTORY with operation LIST_PAYMENT.
     */
    public static final String PAYMENT_PARAM = "PAYMENT_INQUIRY";
    
    public static final String SUB_TRANSACTION_TYPE_CODE_PARAM = "SUB_TRANSACTION_TYPE_CODE";
    
    /**
     * REF_ID, TYPE_CODE, ERROR_CODE, TNX_ID and FILE_NAME serve getDowloadAction twice: as lookup
     * keys and as the unchanged output parameter names, unlike the lower-case names other builders
     * write.
     */
    public static final String REF_ID = "REF_ID";

    public static final String TYPE_CODE = "TYPE_CODE";

    public static final String ERROR_CODE = "ERROR_CODE";

    public static final String TNX_ID = "TNX_ID";

    public static final String FILE_NAME = "FILE_NAME";

    public static final String CHILD_PRODUCT_CODE_PARAM = "CHILD_PRODUCT_CODE";
    
    /**
     * Differs from ATTACHMENT_ID_PARAM. getDowloadAction looks up "ATTACHMENTID" while
     * getBulkUploadAction looks up "ATTACHMENT_ID".
     */
    public static final String ATTACHMENT_ID = "ATTACHMENTID";


    /**
     * The marker column.
     */
    public static final Column MARKER_COLUMN = new Column("marker");

    /**
     * Product status code.
     */
    public static final Column PROD_STAT_CODE = new Column("prod_stat_code");
    
    /**
     * Product code.
     */
    public static final Column PRODUCT_CODE_COLUMN = new Column("product_code");

    /**
     * The column that marks a record of the FCM APIs: "fcmPermissionCheck" has its actions checked
     * against the FCM permissions.
     */
    public static final Column FCM_COLUMN = new Column("fcm_permission_check");

    /**
     * Default decode keys by column name.
     */
    private static Map decodeKeys = new Hashtable();

    /**
     * A fourth filter key known only to createMasterActions. Listing it in ACTION_FILTER hides the
     * linked-products (PIC_LIST) action.
     */
    private static final String ACTION_FILTER_OPEN_BOOK = "OPEN_BOOK";

    /**
     * Upper-cased to "POPUP" for the image key of every PopupAction built by getPopupAction.
     */
    public static final String POPUP = "popup";

    public static final String COMPANY_ID_PARAM = "COMPANY_ID";

    /**
     * The column align.
     */
    public String align;

    /**
     * The width attribute.
     */
    public String width;

    /**
     * The abbreviation attribute.
     */
    public String abbreviation;

    /**
     * true if hidden.
     */
    public boolean hidden;

    /**
     * Position assigned from outside through setIndex. Within this class only getIndex reads it.
     */
    private int index;
    
    /**
     * Assigned through setSortIndex and only read back by getSortIndex here.
     */
    private int sortIndex;
    

    /**
     * The description attribute.
     */
    private Map descriptions;

    /**
     * The anonymous function attribute.
     */
    private String script;

    /**
     * Determines whether the order is specified.
     */
    private boolean ordered;

    /**
     * The order type.
     */
    private String orderType;

    /**
     * The computation.
     */
    protected String computation;

    /**
     * The module to check for permission.
     */
    private String permission;

    /**
     * Image to be displayed as column value.
     */
    private String img;

    /**
     * Indicates whether the column is sorted or not.
     */
    public boolean sort = true;

    /**
     * Indicates the alignment in header columns.
     */
    public String headerAlign = "center";

    /**
     * Copied verbatim from the "paramCur" attribute by fromNode and not interpreted in this class.
     */
    public String paramCur;

    /**
     * Taken from the "loca_key" attribute. getLocalizedName tries it before the inline
     * descriptions and the name.
     */
    protected String localizationkey;

    /**
     * Values that can be associated to this column.
     */
    protected Map values = new HashMap();

    /**
     * Raw "template" attribute value, stored by fromNode and not read again in this class.
     */
    protected String template;

    /**
     * Recomputed at the end of attribute parsing as currency != null. A present but empty "cur"
     * attribute leaves it false.
     */
    protected boolean showRate;

    /**
     * Set when any url child is parsed, or directly through setIsUrl.
     */
    protected boolean url;

    /**
     * Set as soon as a js-pass-back child is read, even if that child holds no usable
     * array-element.
     */
    protected boolean passBack;

    /**
     * Set with urlScript when a url element contains a script child. urlScript holds that child's
     * trimmed text.
     */
    protected boolean scriptUrl;

    /**
     * True if the value shall be an action link.
     */
    protected boolean actionColumn;

    /**
     * Parsed from the script child's displayCondition attribute ("y" in any case). Each script
     * child resets it, so the last one read decides.
     */
    protected boolean displayCondition;

    /**
     * True if the value shall be a bulk action link.
     */
    protected boolean bulkActionColumn;

    /**
     * True if the value shall be a bulk upload action link.
     */
    protected boolean bulkUploadActionColumn;
    
     /**
     * True if the value shall be a download action link.
     */
    protected boolean downloadActionColumn;

    /**
     * Candidate/URL Parameters list.
     */
    protected Map urlParameters = new HashMap();

    /**
     * Candidate/pass-back array elements list.
     */
    protected Map passBackArrayElements = new HashMap();

    /**
     * Trimmed text of a script element nested in a url child. Each such element overwrites the
     * previous one.
     */
    protected String urlScript;

    /**
     * "y" when the values of the column are masked on request (attribute "maskable").
     */
    protected String maskable;

    /**
     * Comes from "decode_key" when present. Otherwise it is looked up in decodeKeys by the exact
     * column name, and is null for names not listed there.
     */
    protected String decodeKey;

    /**
     * Null when the "cur" attribute is absent or empty, so an empty attribute behaves as if it
     * were missing.
     */
    protected String currency;

    /**
     * Parsed from the url child's usersAction attribute. isUsersAction exposes it.
     */
    protected boolean userColumn;
    
    /**
     * Time column or not
     */
    protected boolean showTime;
    
    /**
     * Popup column or not
     */
    protected boolean popupColumn;

    /**
     * Stored through setHierarchy from the "hierarchy" attribute, after a debug log of the column
     * name and value.
     */
    private String hierarchy;

    
    /**
     * Alias for the column.
     */
    private String alias;

    /**
     * Column Formatter.
     */

    private String formatter;

    static {
        // Keys are full column names, including any prefix before '@'. fromNode uses exact
        // getName() equality, so only a column named exactly like a key and lacking decode_key
        // gets that default.
        decodeKeys.put("ObjectDataString@mlt_ship_detl", "N057");
        decodeKeys.put("ObjectDataString@evergreen", "N058");
        decodeKeys.put("ObjectDataString@cheque_type", "N115");
        decodeKeys.put("applicable_rules", "N065");
    }

    /**
     * Default constructor.
     */
    public Column() {
        // Leaves the name null until fromNode reads the "name" attribute and calls setName.
        super(null);
    }


    
    /**
     * Constructor with the column name.
     * @param name The column name.
     */
    public Column(String name) {
        // Used for the static marker and code columns, which only need a name to act as keys into
        // Record.get.
        super(name);
    }

    @Override
    public Object accept(Viewer viewer) {
        // Double dispatch: the viewer's overload for Column runs, so each viewer decides how a
        // column is drawn.
        return viewer.visit(this);
    }

    /**
     * @param language
     * @param description
     */
    private void addDescription(String language, String description) {
        // The map is created lazily with room for a few locales. A second description with the
        // same locale replaces the first.
        if (descriptions == null) {
            descriptions = new HashMap(3);
        }

        descriptions.put(language, description);
    }

    /**
     * Fallback for candidates that are neither Template, Master nor Transaction. It always returns
     * a single DETAILS action. Each configured parameter is written under its technical resource
     * name, or its own name when none is defined.
     */
    private List createGenericAction(Record record, ListDef listDef,
            Map candidateURLParameters, String screenName) {
        List actions = new ArrayList();

        Map decodedURLParameters = new HashMap();
        decodedURLParameters.put(SCREEN_PARAM, screenName);
        for (Iterator urlParametersIterator = candidateURLParameters.keySet()
                .iterator(); urlParametersIterator.hasNext();) {
            String key = urlParametersIterator.next().toString();
            URLParameter urlParameter = (URLParameter) candidateURLParameters
                    .get(key);
            String parameterName = urlParameter.getName();
            String technicalResourceName = TechnicalResourceProvider
                    .getTechnicalResource(parameterName);
            if (technicalResourceName == null) {
                technicalResourceName = parameterName;
            }

            // Sources are applied in the order binding code, column, value. All write the same
            // key, so a later non-empty source wins: a parameter with both column "ref_id" and
            // value "X" ends up with "X".
            if ((urlParameter.getBindingCode() != null)
                    && !"".equals(urlParameter.getBindingCode())) {
                decodedURLParameters.put(technicalResourceName,
                        BindingCodesResourceProvider
                                .getBindingCodeResource(urlParameter
                                        .getBindingCode()));
            }
            if ((urlParameter.getColumn() != null)
                    && !"".equals(urlParameter.getColumn())) {
                // The parameter's column name is resolved against the list definition first, then
                // the row's cell for that column is read and turned into text.
                SimpleField field = record.get(listDef
                        .getColumn(urlParameter.getColumn()));
                decodedURLParameters
                        .put(technicalResourceName, field.toString());
            }

            if ((urlParameter.getValue() != null)
                    && !"".equals(urlParameter.getValue())) {
                decodedURLParameters.put(technicalResourceName, urlParameter
                        .getValue());
            }

        }

        Action action = new Action();

        action.setParameters(decodedURLParameters);

        // Image and tooltip keys are fixed here, whatever parameters were configured.
        action.image = "DETAILS";
        action.alt = "ALT_DETAILS_TNX";

        actions.add(action);
        return actions;
    }

    /**
     * Builds up to four actions for a master candidate: details, history, linked products
     * (license-master rows only) and full delete (only when OPTION_CODE resolves to FULL_DELETE).
     * Each action is added only if it passes isActionAuthorised and its filter flag is false. Each
     * action gets its own newly built parameter map.
     */
    private List createMasterActions(Record record, ListDef listDef,
            Map candidateURLParameters, String screenName) {
        List actions = new ArrayList();

        listDef.getRunData().getUser();
        
        //Action Filter for the Master type.
        Map<String, Boolean> filterActionsMap = new HashMap<String, Boolean>();
        // All four keys must stay in the map, because each later .get(...).booleanValue() unboxes
        // the flag; a missing key would throw NullPointerException instead of keeping the action.
        filterActionsMap.put(ACTION_FILTER_DETAILS, Boolean.FALSE);
        filterActionsMap.put(ACTION_FILTER_HISTORY, Boolean.FALSE);
        filterActionsMap.put(ACTION_FILTER_USER_DELETE, Boolean.FALSE);
        filterActionsMap.put(ACTION_FILTER_OPEN_BOOK, Boolean.FALSE);
        // getFilteredAction mutates and returns the same map. Tokens that are not among the four
        // keys are ignored, so an unknown name hides nothing.
        if (candidateURLParameters.containsKey(ACTION_FILTER_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(ACTION_FILTER_PARAM);
            if (par.getValue() != null) {
                String filters = par.getValue();
                filterActionsMap = getFilteredAction(filters,filterActionsMap);
            }
        }
    
        Action action = new Action();

        Map decodedURLParameters = new HashMap();
        decodedURLParameters.put(SCREEN_PARAM, screenName);
        // Only a column source is honoured for the reference id; a value or binding code
        // configured on REFERENCE_ID adds nothing here.
        if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("referenceid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            } else if (par.getScript() != null) {
                Interpreter intp = new Interpreter();
                try {
                    intp.set("row", record);
                    decodedURLParameters.put("productcode", intp.eval(par
                            .getScript()).toString());
                } catch (EvalError e) {
                    LOG
                            .error(new StringBuilder(
                                    "Error while evaluating the URL Parameter Script : ")
                                    .append(par.getScript()).toString());
                }
            }
        }

        if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SUB_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }

        // Three outcomes: no OPTION_CODE gives "DETAILS"; OPTION_CODE with a binding code gives
        // the resolved resource; OPTION_CODE without a binding code leaves "option" out entirely.
        if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(OPTION_CODE_PARAM);
            if (par.getBindingCode() != null) {
                String option = par.getBindingCode();
                decodedURLParameters.put("option",
                        BindingCodesResourceProvider
                                        .getBindingCodeResource(option));
            }
        } else { // Default
            decodedURLParameters.put("option", "DETAILS");
        }

        action.setParameters(decodedURLParameters);

        action.image = "DETAILS";
        action.alt = "ALT_DETAILS_TNX";

        // Both the authorisation check and the DETAILS filter flag must allow the action.
        if(isActionAuthorised(action,listDef.getRunData()) && !filterActionsMap.get(ACTION_FILTER_DETAILS).booleanValue()){
            actions.add(action);
        }
        
        // The history action rebuilds its parameters from scratch with the same reference and
        // product lookups, then adds a child product code the details action lacks.
        action = new Action();

        decodedURLParameters = new HashMap();
        decodedURLParameters.put(SCREEN_PARAM, screenName);

        if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("referenceid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            } else if (par.getScript() != null) {
                Interpreter intp = new Interpreter();
                try {
                    intp.set("row", record);
                    decodedURLParameters.put("productcode", intp.eval(par
                            .getScript()).toString());
                } catch (EvalError e) {
                    LOG
                            .error(new StringBuilder(
                                    "Error while evaluating the URL Parameter Script : ")
                                    .append(par.getScript()).toString());
                }
            }
        }

        if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SUB_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }
        
        // Child product code appears only in the history action of a master row.
        if (candidateURLParameters.containsKey(CHILD_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(CHILD_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("childproductcode", field.toString());
            }
        }

        // The option set here replaces nothing from the details map, since this map is new.
        // PAYMENT_INQUIRY selects the payment list, otherwise the inquiry list is used.
        if (candidateURLParameters.containsKey(PAYMENT_PARAM)) {
            decodedURLParameters.put("option", "PAYMENTHISTORY");
            decodedURLParameters.put("operation", "LIST_PAYMENT");
        } else {
            decodedURLParameters.put("option", "HISTORY");
            decodedURLParameters.put("operation", "LIST_INQUIRY");
        }

        action.setParameters(decodedURLParameters);

        action.image = "HISTORY";
        action.alt = "ALT_HISTORY_TNX";
        // Without braces, only the next statement depends on the condition.
        if(isActionAuthorised(action,listDef.getRunData()) && !filterActionsMap.get(ACTION_FILTER_HISTORY).booleanValue())
        actions.add(action);
        
        // The marker cell holds the candidate name. Both constant spellings are compared, so
        // either name adds the linked-products action.
        String candidateName = record.get(MARKER_COLUMN).toString();
        if (LICENSE_MASTER.equals(candidateName) 
                || LICENSEMASTER.equals(candidateName)) {
            action = new Action();
            decodedURLParameters = new HashMap();
            decodedURLParameters.put(SCREEN_PARAM, screenName);
            if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(REFERENCE_ID_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters.put("referenceid", field.toString());
                }
            }
            if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(PRODUCT_CODE_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters.put("productcode", field.toString());
                }
            }
            if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(SUB_PRODUCT_CODE_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters
                            .put("subproductcode", field.toString());
                }
            }
            // The option is fixed to LS_LINKED_PRODUCTS whenever OPTION_CODE exists, whatever its
            // binding code. Without OPTION_CODE the action carries no option.
            if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
                decodedURLParameters.put("option",
                        "LS_LINKED_PRODUCTS");
            }
            action.setParameters(decodedURLParameters);
            action.image = "PIC_LIST";
            action.alt = "ALT_LS_LINKED_TNX";
            if (isActionAuthorised(action, listDef.getRunData()) && !filterActionsMap.get(ACTION_FILTER_OPEN_BOOK).booleanValue()) {
                actions.add(action);
            }
        }
        // The delete action exists only when OPTION_CODE has a binding code whose resource is
        // exactly "FULL_DELETE"; a missing or different resource skips it silently.
        if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
            .get(OPTION_CODE_PARAM);
            if(par.getBindingCode() != null && "FULL_DELETE".equals(
                BindingCodesResourceProvider.getBindingCodeResource(
                        par.getBindingCode()))){
                action = new Action();
                decodedURLParameters = new HashMap();
                decodedURLParameters.put(SCREEN_PARAM, screenName);
                if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
                    // par is reused to hold the reference and product parameters, so the
                    // OPTION_CODE parameter is not needed past the test above.
                    par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);                                      
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("referenceid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
                    par = (URLParameter) candidateURLParameters.get(PRODUCT_CODE_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                        decodedURLParameters.put("productcode", field.toString());
                    }
                }

                // Fixed option and operation, independent of what OPTION_CODE itself resolved to.
                decodedURLParameters.put("option", "FULL_DELETE");
                decodedURLParameters.put("operation", "LIST_INQUIRY");

                action.setParameters(decodedURLParameters);
                action.image = "TRASH";
                action.alt = "ACTION_USER_DELETE";
                // Hidden when ACTION_FILTER contains USER_DELETE.
                if(isActionAuthorised(action,listDef.getRunData()) && !filterActionsMap.get(ACTION_FILTER_USER_DELETE).booleanValue()){
                    actions.add(action);
                }
            }
        }

        return actions;
    }
    

    /**
     * Builds an edit action and a delete action for a template candidate. Both carry the same
     * template id, product codes and option, and differ only in operation, image and tooltip. No
     * action filter applies here, only isActionAuthorised.
     */
    private List createTemplateActions(Record record, ListDef listDef,
            Map candidateURLParameters, String screenName) {
        List actions = new ArrayList();

        Action action = new Action();

        Map decodedURLParameters = new HashMap();
        decodedURLParameters.put(SCREEN_PARAM, screenName);

        // The template id comes only from a configured column; without TEMPLATE_ID the action
        // carries no id.
        if (candidateURLParameters.containsKey(TEMPLATE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TEMPLATE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("templateid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SUB_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }

        // As in the master builder: a missing OPTION_CODE defaults to "TEMPLATE", while
        // OPTION_CODE without a binding code leaves the option out.
        if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(OPTION_CODE_PARAM);
            if (par.getBindingCode() != null) {
                String option = par.getBindingCode();
                decodedURLParameters.put("option",
                        BindingCodesResourceProvider
                                        .getBindingCodeResource(option));
            }
        } else { // Default
            decodedURLParameters.put("option", "TEMPLATE");
        }
        // The operation is set whatever the option was, so every edit action targets
        // MODIFY_TEMPLATE.
        decodedURLParameters.put("operation", "MODIFY_TEMPLATE");
        
        action.setParameters(decodedURLParameters);

        action.image = "EDIT";
        action.alt = "ACTION_USER_MODIFY";

        if(isActionAuthorised(action,listDef.getRunData())){
            actions.add(action);
        }

        // The delete action repeats the parameter building instead of reusing the edit map.
        action = new Action();

        decodedURLParameters = new HashMap();
        decodedURLParameters.put(SCREEN_PARAM, screenName);

        if (candidateURLParameters.containsKey(TEMPLATE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TEMPLATE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("templateid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SUB_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(OPTION_CODE_PARAM);
            if (par.getBindingCode() != null) {
                String option = par.getBindingCode();
                decodedURLParameters.put("option",
                        BindingCodesResourceProvider
                                        .getBindingCodeResource(option));
            }
        } else { // Default
            decodedURLParameters.put("option", "TEMPLATE");
        }
        // Same option rules as the edit action; only the operation differs.
        decodedURLParameters.put("operation", "DELETE_TEMPLATE");
        
        action.setParameters(decodedURLParameters);

        action.image = "TRASH";
        action.alt = "ACTION_USER_DELETE";

        if(isActionAuthorised(action,listDef.getRunData())){
            actions.add(action);
        }

        return actions;
    }

    /**
     * Chooses transaction actions from the row's status and type codes: edit and sign for pending
     * rows the user may save, details otherwise, then optional delete or bulk details, then the
     * cash actions. PRODUCT_CODE must be configured for the candidate, because its column is read
     * with no presence check.
     */
    private List createTransactionActions(Record record, ListDef listDef,
            Map candidateURLParameters, String screenName) {
        List actions = new ArrayList();

        // Product Code
        URLParameter par_product_code = (URLParameter) candidateURLParameters
                .get(PRODUCT_CODE_PARAM);
        SimpleField productCode = record.get(listDef
                .getColumn(par_product_code.getColumn()));
        // Sub Product Code
        URLParameter par_sub_product_code = (URLParameter) candidateURLParameters
                .get(SUB_PRODUCT_CODE_PARAM);
        // Sub-product and child product codes are optional. When the parameter is not configured
        // they stay null and drop out of the permission test below.
        SimpleField subproductCode = par_sub_product_code != null ? record
                .get(listDef.getColumn(par_sub_product_code.getColumn()))
                : null;

        // Child Product Code
        URLParameter par_child_product_code = (URLParameter) candidateURLParameters
                .get(CHILD_PRODUCT_CODE_PARAM);
        SimpleField childProductCode = par_child_product_code != null ? record
                .get(listDef.getColumn(par_child_product_code.getColumn()))
                : null;
        // Access Permission
        String access_perm = "";

        // Access Permission
        if (productCode != null) {
            // The permission name is built from the field text and lower-cased below. A BK row
            // with child LN and a sub-product becomes product_sub_save; any other row becomes
            // product_save, so "FT" gives "ft_save". With no product field it stays empty.
            if ("BK".equals(productCode.toString())
                    && childProductCode != null
                    && childProductCode.toString() != null
                    && "LN".equals(childProductCode.toString())
                    && subproductCode != null) {
                access_perm = productCode + "_" + subproductCode + "_save";
            } else {
                access_perm = productCode + "_save";
            }
        }

        // Casts require the request data to be GTPRunData and the user a GTPUser. The user's
        // entities are passed along with the ACL.
        boolean save_permission = GTPSecurityCheck
                .hasPermission(((GTPRunData) listDef.getRunData())
                        .getUserAcl(), access_perm.toLowerCase(),
                        ((GTPUser) listDef.getRunData().getUser()).getEntities());
        
        
        String tnxStatCode = "";
        
        String tnxTypeCode = "";
        

        // The status code comes from a column, or else from a business code. It stays "" when
        // TRANSACTION_STAT_CODE is not configured.
        if (candidateURLParameters
                .containsKey("TRANSACTION_STAT_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get("TRANSACTION_STAT_CODE");
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                tnxStatCode = field.toString();
            } else if (par.getBusinessCode() != null) {
                tnxStatCode = BusinessCodesResourceProvider
                        .getValueOfBusinessCode(par.getBusinessCode());
            }
        }
        
        // Same source rules for the type code, which is also "" when absent. The empty defaults
        // keep the equals calls below from meeting null.
        if (candidateURLParameters
                .containsKey(TRANSACTION_TYPE_CODE_PARAM)) {
            URLParameter tnxTypeCodeParameter = (URLParameter) candidateURLParameters
                    .get(TRANSACTION_TYPE_CODE_PARAM);
            if (tnxTypeCodeParameter.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(tnxTypeCodeParameter.getColumn()));
                tnxTypeCode = field.toString();
            } else if (tnxTypeCodeParameter.getBusinessCode() != null) {
                tnxTypeCode = BusinessCodesResourceProvider
                        .getValueOfBusinessCode(tnxTypeCodeParameter.getBusinessCode());
            }
        }
      
        
        // && binds tighter than ||, so a row qualifies when its status is not 03, 04 or 09 and
        // either its type is not 54 or its status is not 01, 02 or 07. Status 02 with type 01
        // enters; status 02 with type 54 falls to details; status 05 enters but gets no edit or
        // sign.
        if (!"03".equals(tnxStatCode)
                && !"04".equals(tnxStatCode)
                && !"09".equals(tnxStatCode)
                && (!"54".equals(tnxTypeCode)
                || !tnxStatCode.equals("02")
                && !tnxStatCode.equals("01") 
                && !tnxStatCode.equals("07"))) {
            // Edit is offered for statuses 01 and 02 with save permission. Sign, further down,
            // needs 02, so a 02 row can get both actions.
            if ((tnxStatCode.equals("02") || tnxStatCode.equals("01"))
                    && save_permission) {
                // Edit action
                Action action = new Action();
                Map decodedURLParameters = new HashMap();
                decodedURLParameters.put(SCREEN_PARAM, screenName);
                if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(REFERENCE_ID_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("referenceid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(TRANSACTION_ID_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("tnxid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(PRODUCT_CODE_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters
                                .put("productcode", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(SUB_PRODUCT_CODE_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("subproductcode", field.toString());
                    }
                }

                Map subTnxTypeCodePar = new HashMap();
                SimpleField newCodefield = null;
                // A business code is written first and a configured column overwrites it.
                // newCodefield reads the same cell again for the "12" test below.
                if (candidateURLParameters.containsKey(SUB_TRANSACTION_TYPE_CODE_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(SUB_TRANSACTION_TYPE_CODE_PARAM);
                    if (par.getBusinessCode() != null) {
                        decodedURLParameters.put("subtnxtype", BusinessCodesResourceProvider
                                .getValueOfBusinessCode(par.getBusinessCode()));
                        subTnxTypeCodePar.put("subtnxtype", BusinessCodesResourceProvider
                                .getValueOfBusinessCode(par.getBusinessCode()));
                    }
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("subtnxtype", field.toString());
                        subTnxTypeCodePar.put("subtnxtype", field.toString());
                        String newColumn = par.getColumn().toString();
                        newCodefield = record.get(listDef
                                .getColumn(newColumn));
                    }
                }
                // OPTION_KEY's column attribute must name two columns joined by ':'. The first
                // cell is compared with "EL" and, in the else branch, both cells feed the option
                // lookup in DRAFT mode.
                if (candidateURLParameters.containsKey("OPTION_KEY")) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get("OPTION_KEY");
                    if (par.getColumn() != null && (par.getColumn().contains(":"))) {

                        String[] columns = par.getColumn().split(":");
                        SimpleField firstCodefield = record
                                .get(listDef.getColumn(columns[0]));

                        SimpleField secondCodefield = record
                                .get(listDef.getColumn(columns[1]));
                        // EL rows whose sub-transaction type is "12" use the sub-transaction
                        // lookup. Every other row, including EL without that type, uses the
                        // sub-product lookup with the second column.
                        if ("EL".equals(firstCodefield.toString())
                                && newCodefield != null
                                && "12".equals(newCodefield.toString())) {
                            decodedURLParameters.put("option", Utils
                                    .getOptionValueForSubTnxTypeCode(firstCodefield
                                            .toString(), newCodefield
                                            .toString(),
                                            "DRAFT"));
                        } else {
                            decodedURLParameters
                                    .put("option",
                                            Utils.getOptionValueForSubProductCode(
                                                    firstCodefield.toString(),
                                                    secondCodefield.toString(),
                                                    "DRAFT"));
                        }
                    }
                }

                // tnxtype follows the same order: a business code first, then a column value,
                // which overwrites it when both are configured.
                if (candidateURLParameters.containsKey(TRANSACTION_TYPE_CODE_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(TRANSACTION_TYPE_CODE_PARAM);
                    if (par.getBusinessCode() != null) {
                        decodedURLParameters.put("tnxtype", BusinessCodesResourceProvider
                                        .getValueOfBusinessCode(par.getBusinessCode()));
                    }
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("tnxtype", field.toString());
                    }
                }

                // DRAFT marks the edit action. The sign action below uses UNSIGNED.
                decodedURLParameters.put("mode", "DRAFT");

                action.setParameters(decodedURLParameters);

                action.image = "EDIT";
                action.alt = "ALT_EDIT_TNX";

                if(isActionAuthorised(action,listDef.getRunData())){
                    actions.add(action);
                }
            }

            // Status 02 only. A row in status 01 gets edit but never sign.
            if (tnxStatCode.equals("02")
                    && save_permission) {
                // Sign action
                Action action = new Action();
                Map decodedURLParameters = new HashMap();
                decodedURLParameters.put(SCREEN_PARAM, screenName);
                if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(REFERENCE_ID_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("referenceid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(TRANSACTION_ID_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("tnxid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(TRANSACTION_TYPE_CODE_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters
                            .get(TRANSACTION_TYPE_CODE_PARAM);
                    if (par.getBusinessCode() != null) {
                        decodedURLParameters.put("tnxtype", BusinessCodesResourceProvider
                                        .getValueOfBusinessCode(par.getBusinessCode()));
                    }
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("tnxtype", field.toString());
                    }
                }

                // The parameter assembly mirrors the edit action, but with UNSIGNED passed to the
                // option lookups.
                Map subTnxTypeCodePar = new HashMap();
                SimpleField newCodefield = null;
                
                if (candidateURLParameters.containsKey(SUB_TRANSACTION_TYPE_CODE_PARAM)) {
                    URLParameter par = (URLParameter) candidateURLParameters.get(SUB_TRANSACTION_TYPE_CODE_PARAM);
                           
                            if (par.getBusinessCode() != null) {
                                decodedURLParameters.put("subtnxtype", BusinessCodesResourceProvider
                                        .getValueOfBusinessCode(par.getBusinessCode()));
                                subTnxTypeCodePar.put("subtnxtype", BusinessCodesResourceProvider
                                        .getValueOfBusinessCode(par.getBusinessCode()));
                            }    
                            if (par.getColumn() != null) {
                                SimpleField field = record.get(listDef.getColumn(par.getColumn()));                               
                                decodedURLParameters.put("subtnxtype", field.toString());
                                subTnxTypeCodePar.put("subtnxtype", field.toString());
                                String newColumn = par.getColumn().toString();
                                newCodefield = record.get(listDef.getColumn(newColumn));
                            }
                      
                }
                        // OPTION_KEY is resolved as for the edit action, with mode "UNSIGNED"
                        // passed to the Utils lookups.
                        if (candidateURLParameters.containsKey("OPTION_KEY")) {
                            URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_KEY");
                            if (par.getColumn() != null && (par.getColumn().contains(":"))) {

                                String[] columns = par.getColumn().split(":");
                                SimpleField firstCodefield = record.
                                        get(listDef.getColumn(columns[0]));

                                SimpleField secondCodefield = record.get(listDef
                                        .getColumn(columns[1]));
                                
                                if("EL".equals(firstCodefield.toString())&& 
                            newCodefield != null && "12".equals(newCodefield.toString()))
                                {
                                    decodedURLParameters.put("option",
                                            Utils.getOptionValueForSubTnxTypeCode(firstCodefield.toString(),
                                                    newCodefield.toString(),
                                                    "UNSIGNED"));
                                }
                                else{
                                    decodedURLParameters.put("option", Utils.getOptionValueForSubProductCode(
                                    firstCodefield.toString(), secondCodefield.toString(), "UNSIGNED"));
                                }
                            }
                        }
                        
                        // Runs after OPTION_KEY, so a child product code of IN or IP replaces any
                        // computed option with "BULK". It also reassigns the childProductCode
                        // local read at the top.
                        if (candidateURLParameters
                                .containsKey(CHILD_PRODUCT_CODE_PARAM)) {
                            URLParameter par = (URLParameter) candidateURLParameters
                                    .get(CHILD_PRODUCT_CODE_PARAM);
                            if (par.getColumn() != null) {
                                childProductCode = record
                                        .get(listDef.getColumn(par.getColumn()));                            
                                if("IN".equals(childProductCode != null ? childProductCode.toString() : null))
                                {
                                    decodedURLParameters.put("option",
                                            "BULK");
                                }
                                else if("IP".equals(childProductCode != null ? childProductCode.toString() : null))
                                {
                                    decodedURLParameters.put("option",
                                            "BULK");
                                }                         
                            }
                        }

                // Set last, so no configured parameter can change the sign action's mode.
                decodedURLParameters.put("mode", "UNSIGNED");

                action.setParameters(decodedURLParameters);

                action.image = "LOCK";
                action.alt = "ALT_SIGN_TNX";

                // Without braces, only the add depends on the check.
                if(isActionAuthorised(action,listDef.getRunData()))
                actions.add(action);
            }
        } else {
            // Details action
            Action action = new Action();

            Map decodedURLParameters = new HashMap();
            decodedURLParameters.put(SCREEN_PARAM, screenName);

            if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(REFERENCE_ID_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters.put("referenceid", field.toString());
                }
            }

            if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(TRANSACTION_ID_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters.put("tnxid", field.toString());
                }
            }

            if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(PRODUCT_CODE_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters.put("productcode", field.toString());
                }
            }

            if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(SUB_PRODUCT_CODE_PARAM);
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters
                            .put("subproductcode", field.toString());
                }
            }

            if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(OPTION_CODE_PARAM);
                if (par.getBindingCode() != null) {
                    decodedURLParameters.put("option",
                            BindingCodesResourceProvider
                                            .getBindingCodeResource(par
                                                    .getBindingCode()));
                }
            } else { // Default
                decodedURLParameters.put("option", "DETAILS");
            }

            action.setParameters(decodedURLParameters);

            action.image = "DETAILS";
            action.alt = "ALT_DETAILS_TNX";

            if(isActionAuthorised(action,listDef.getRunData())){
                actions.add(action);
            }

        }
        
        // Runs after either branch. The filter map here has no OPEN_BOOK key and is consulted only
        // by the delete action and by the bulk details action.
        if (candidateURLParameters.containsKey(OPTION_CODE_PARAM)) {
            //Action Filter for the Transaction type.
            Map<String, Boolean> filterActionsMap = new HashMap<String, Boolean>();
            filterActionsMap.put(ACTION_FILTER_DETAILS, Boolean.FALSE);
            filterActionsMap.put(ACTION_FILTER_HISTORY, Boolean.FALSE);
            filterActionsMap.put(ACTION_FILTER_USER_DELETE, Boolean.FALSE);
            if (candidateURLParameters.containsKey(ACTION_FILTER_PARAM)) {
                URLParameter filterPar = (URLParameter) candidateURLParameters
                        .get(ACTION_FILTER_PARAM);
                if (filterPar.getValue() != null) {
                    filterActionsMap = getFilteredAction(filterPar.getValue(), filterActionsMap);
                }
            }
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(OPTION_CODE_PARAM);
            // FULL_DELETE adds a trash action. OPERATION_BULK_TRANSACTION_DETAILS instead
            // delegates to the bulk details builder, which appends to the same list.
            if(par.getBindingCode() != null && "FULL_DELETE".equals(
                    BindingCodesResourceProvider.getBindingCodeResource(
                            par.getBindingCode()))){
                Action action = new Action();
                Map decodedURLParameters = new HashMap();
                decodedURLParameters.put(SCREEN_PARAM, screenName);
                if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
                    par = (URLParameter) candidateURLParameters
                            .get(REFERENCE_ID_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("referenceid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
                    par = (URLParameter) candidateURLParameters
                            .get(TRANSACTION_ID_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("tnxid", field.toString());
                    }
                }

                if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
                    par = (URLParameter) candidateURLParameters
                            .get(PRODUCT_CODE_PARAM);
                    if (par.getColumn() != null) {
                        SimpleField field = record.get(listDef
                                .getColumn(par.getColumn()));
                        decodedURLParameters.put("productcode", field.toString());
                    }
                }

                // Fixed option and operation, with the transaction id included unlike the master
                // delete action.
                decodedURLParameters.put("option", "FULL_DELETE");
                decodedURLParameters.put("operation", "LIST_INQUIRY");

                action.setParameters(decodedURLParameters);
                action.image = "TRASH";
                action.alt = "ACTION_USER_DELETE";
                if(isActionAuthorised(action,listDef.getRunData()) && !filterActionsMap.get(ACTION_FILTER_USER_DELETE).booleanValue()){
                    actions.add(action);
                }
            }else if(par.getBindingCode() != null && 
                        "OPERATION_BULK_TRANSACTION_DETAILS".equals(
                        BindingCodesResourceProvider.getBindingCodeResource(
                                    par.getBindingCode()))) {
                
                getActionsForBulkTransactions(record, listDef, candidateURLParameters, screenName,
                        actions,filterActionsMap);
            }
        } 
        // Always runs last, so any cash cancel or terminate action follows all the other icons.
        addCashActions(record, listDef, candidateURLParameters, screenName, actions);
        return actions;
    }

    /**
     * The cash lists' cancel of a post-dated transfer (filter ACTION_FILTER_CVDC) and termination of a recurring one
     * (ACTION_TERMINATE), offered as ColumnActionService names them (its permissions) on a row they apply to: a
     * transfer (a bulk: its value date) submitted (03) for a later date opens to be cancelled (option CANCEL_POST_DATED); a transfer the bank
     * has processed (04) and not terminated (06) opens for termination (option TERMINATE, tnxtype 14); a standing order
     * the bank's system holds (product status 03 new or 07 updated) opens for termination (option TERMINATE, tnxtype 13).
     */
    private void addCashActions(Record record, ListDef listDef, Map candidateURLParameters, String screenName,
            List actions) {
        // cell returns "" for columns the list lacks, so a missing status column simply fails
        // every equality test below.
        String tnxStat = cell(record, listDef, "tnx_stat_code");
        String prodStat = cell(record, listDef, "prod_stat_code");
        boolean order = "TO".equals(cell(record, listDef, "product_code"));
        // A new transfer is a type 01 transaction whose product status is not 06.
        boolean newTransfer = "01".equals(cell(record, listDef, "tnx_type_code"))
                && !"06".equals(prodStat);
        // iss_date is preferred. value_date is used only when the list has no iss_date, and
        // issDate stays null if neither exists.
        String dateColumn = listDef.getColumn("iss_date") == null ? "value_date" : "iss_date";
        SimpleField issDate = listDef.getColumn(dateColumn) == null ? null : record.get(listDef.getColumn(dateColumn));
        Action action = null;
        String option = null;
        // The instanceof test also rejects null. The date must be strictly after now, and this
        // branch wins over termination when both filters are configured.
        if (candidateURLParameters.containsKey("ACTION_FILTER_CVDC") && newTransfer && "03".equals(tnxStat)
                && issDate instanceof DateCField && !issDate.isNull()
                && ((DateCField) issDate).getValue().after(new java.util.Date())) {
            // The service supplies the Action itself. A null action, or one without a name, ends
            // the method below with nothing added.
            action = service().futureDatedCancelActionName(record, listDef, candidateURLParameters);
            option = "CANCEL_POST_DATED";
        } else if (candidateURLParameters.containsKey("ACTION_TERMINATE") && newTransfer
                && (order ? "03".equals(prodStat) || "07".equals(prodStat) : "04".equals(tnxStat))) {
            // Order rows qualify by product status 03 or 07; other rows by transaction status 04.
            action = service().terminateActionName(record, listDef, candidateURLParameters);
            option = "TERMINATE";
        }
        if (action == null || action.getName() == null) {
            return;
        }
        // Reference and transaction ids come straight from the ref_id and tnx_id cells, and are ""
        // when the list lacks them.
        Map parameters = new HashMap();
        parameters.put(SCREEN_PARAM, screenName);
        parameters.put("option", option);
        parameters.put("referenceid", cell(record, listDef, "ref_id"));
        parameters.put("tnxid", cell(record, listDef, "tnx_id"));
        if ("TERMINATE".equals(option)) {
            // tnxtype distinguishes the two terminations: 13 for an order, 14 for a recurring
            // transfer.
            parameters.put("tnxtype", order ? "13" : "14");
        }
        action.setParameters(parameters);
        action.image = "CANCEL";
        // The tooltip key depends on the case. A post-dated cancel on product "FT" gives
        // "FT_CANCEL_POST_DATED", while termination uses TO_TERMINATE or FT_TERMINATE_RECURRING
        // whatever the product.
        action.alt = "TERMINATE".equals(option) ? (order ? "TO_TERMINATE" : "FT_TERMINATE_RECURRING") : cell(record, listDef, "product_code") + "_CANCEL_POST_DATED";
        actions.add(action);
    }

    private static ColumnActionService service() {
        // The service is looked up by name on each call. A registered service of another type
        // would fail the cast with ClassCastException.
        return (ColumnActionService) TurbineServices.getInstance().getService("ColumnActionService");
    }

    /** The text of a column of the row, empty when the list has no such column. */
    private static String cell(Record record, ListDef listDef, String name) {
        // The column is resolved once for the null test and again for the read. String.valueOf
        // turns a null cell into the text "null".
        return listDef.getColumn(name) == null ? "" : String.valueOf(record.get(listDef.getColumn(name)));
    }

   /**
    * see if the permission is set.
    * @return true if permission check is required
     */
    public boolean doCheckPermission() {
        // True once a permission was read by fromNode or set through setPermission.
        return permission != null ? true : false;
    }
    
    /**
     * Works out the screen name placed in every action built from the same parameter map. It
     * starts at "CURRENT" and keeps it when SCREEN is missing or its script fails.
     */
    private String extractActionScreen(Record record, ListDef listDef,
            Map candidateURLParameters) {
        String screenName = "CURRENT";
        if (candidateURLParameters.containsKey(SCREEN_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SCREEN_PARAM);
            if (par.getColumn() != null) {
                // A colon list of up to three columns goes to Utils.getScreenName, with "" for
                // missing parts. "product_code:sub_product_code" calls it with both cells and "".
                if (par.getColumn().contains(":")) {
                    String[] columns = par.getColumn().split(":");
                    SimpleField firstCodefield = record
                            .get(listDef.getColumn(columns[0]));
                    SimpleField secondCodefield = columns.length > 1 ? record
                            .get(listDef.getColumn(columns[1]))
                            : null;
                    SimpleField thirdCodefield = columns.length > 2 ? record
                            .get(listDef.getColumn(columns[2]))
                            : null;
                    screenName = Utils.getScreenName(
                            firstCodefield.toString(),
                            secondCodefield == null ? ""
                                    : secondCodefield.toString(),
                            thirdCodefield == null ? "" : thirdCodefield
                                    .toString());
                    LOG.debug(
                            new StringBuilder(
                                    "The Screen Name is : ")
                                    .append(screenName).toString());
                } else {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    // A single column's text is upper-cased and suffixed, so a cell "lc" looks up
                    // the technical resource "LC_SCREEN".
                    screenName = TechnicalResourceProvider
                            .getTechnicalResource(new StringBuilder(field.toString().toUpperCase())
                                    .append("_SCREEN").toString());
                }
            } else if (par.getValue() != null) {
                // "current" in any case stays CURRENT. Any other literal is upper-cased and looked
                // up as a technical resource without a suffix.
                if (par.getValue().equalsIgnoreCase("CURRENT")) {
                    screenName = "CURRENT";
                }
                else screenName = TechnicalResourceProvider
                .getTechnicalResource(par.getValue().toUpperCase());
            }else if (par.getScript() != null) {
                // The script result gets "_SCREEN" appended without upper-casing, unlike the
                // column path above.
                Interpreter intp = new Interpreter();
                try {
                    intp.set("row", record);
                    screenName = TechnicalResourceProvider
                            .getTechnicalResource(new StringBuilder(String.valueOf(intp.eval(par.getScript()).toString()))
                                    .append("_SCREEN").toString());
                } catch (EvalError e) {
                    LOG
                            .error(new StringBuilder(
                                    "Error while evaluating the URL Parameter Script : ")
                                    .append(par.getScript()).toString());
                }
            }
        }
        return screenName;
    }

    /**
     * Extract columns.
     * @param record the record.
     * @return the column.
     */
    public SimpleField extractColumn(Record record) {
        // A value child configured for the row's candidate replaces the cell with a localized
        // constant. There is no fallback to the "default" entry here, so a value child without a
        // candidate attribute matches only a marker that is literally "default".
        if(values != null && !values.isEmpty()) {
            String candidateName = record.get(MARKER_COLUMN).toString();
            if (values.containsKey(candidateName)) {
                StringCField value = new StringCField((String) values.get(candidateName));
                value.setLocalized(true);
                return value;
            } 
        } 
        return record.get(this);
    }
    
    /**
     * Builds a qualified reference as text, dropping everything up to the first '@'. Name
     * "ObjectDataString@evergreen" with alias "t" gives "t.evergreen".
     */
    public SimpleField extractColumn(String alias) {
        if (getName().contains("@")) {
            return new StringCField(alias + "."
                    + getName().substring(getName().indexOf('@') + 1));
        } else {
            return new StringCField(alias + "." + getName());
        }
    }
    
    /**
     * Attributes are read first and child elements last. Derived flags such as showRate and the
     * date_time showTime are settled before the children are read.
     */
    @Override
    public void fromNode(Node node) {
        NamedNodeMap attr = node.getAttributes();

        if (attr.getNamedItem("name") != null) {
            setName(attr.getNamedItem("name").getNodeValue());

            // Default alignment comes from substrings of the name, checked in order:
            // "tnx_cur_code" is centred by "cur" before "code" is tested, and "tnx_amt" is
            // right-aligned. An explicit align attribute, read later, overrides these defaults.
            if (getName().indexOf("cur") != -1) {
                align = "center";
            } else if ((getName().indexOf("_id") != -1)
                    || (getName().indexOf("date") != -1)
                    || (getName().indexOf("type") != -1)
                    || (getName().indexOf("code") != -1)) {
                align = "center";
            } else if (getName().indexOf("amt") != -1) {
                align = "right";
            }
        }

        if (attr.getNamedItem("computation") != null) {
            computation = attr.getNamedItem("computation").getNodeValue();
        }

        if (attr.getNamedItem("permission") != null) {
            permission = attr.getNamedItem("permission").getNodeValue();
        }

        
        if (attr.getNamedItem("paramCur") != null) {
            paramCur = attr.getNamedItem("paramCur").getNodeValue();
        }

        if (attr.getNamedItem("cur") != null) {

            // An empty cur is stored as null, which keeps showRate false below.
            currency = "".equals(attr.getNamedItem("cur").getNodeValue()) ? null
                    : attr.getNamedItem("cur").getNodeValue();
        }

        if (attr.getNamedItem("align") != null) {
            align = attr.getNamedItem("align").getNodeValue();
        }

        if (attr.getNamedItem("width") != null) {
            width = attr.getNamedItem("width").getNodeValue();
        }

        if (attr.getNamedItem("abbreviation") != null) {
            abbreviation = attr.getNamedItem("abbreviation").getNodeValue();
        }
        if (attr.getNamedItem("loca_key") != null) {
            localizationkey = attr.getNamedItem("loca_key").getNodeValue();
        }

        // An explicit decode_key always wins. The static table is a fallback only for exact name
        // matches.
        if (attr.getNamedItem("decode_key") != null) {
            decodeKey = attr.getNamedItem("decode_key").getNodeValue();
        } else if(getName() != null){
            decodeKey = (String)decodeKeys.get(getName());
        }

        if (attr.getNamedItem("template") != null) {
            template = attr.getNamedItem("template").getNodeValue();
        }

        // Only "y" in any case hides the column; any other value shows it.
        if (attr.getNamedItem("hidden") != null) {
            hidden = attr.getNamedItem("hidden").getNodeValue()
                    .equalsIgnoreCase("y");
        }
        if (attr.getNamedItem("img") != null) {
            img = attr.getNamedItem("img").getNodeValue();
        }        
        
        if (attr.getNamedItem("showTime") != null) {
            showTime = attr.getNamedItem("showTime").getNodeValue().equalsIgnoreCase("y");
        } 
        // Sorting is on by default. Only the value "n", in any case, turns it off.
        if (attr.getNamedItem("sort") != null) {
            sort = !"n".equalsIgnoreCase(attr.getNamedItem("sort").getNodeValue());
        } 
        if (attr.getNamedItem("headerAlign") != null) {
            headerAlign = attr.getNamedItem("headerAlign").getNodeValue();
        }
        
        if (attr.getNamedItem("hierarchy") != null) {
            String hierarchyAtt = attr.getNamedItem("hierarchy").getNodeValue();
            LOG.debug(new StringBuilder("Hierarchy configured on column ").append(getName())
                    .append(" with ").append(hierarchyAtt).toString());
            setHierarchy(hierarchyAtt);
        }

        // Derived here, so it reflects the cur attribute only after the code above has parsed it.
        showRate = currency != null;

        // A column named date_time always shows time, overriding a showTime attribute of "n".
        showTime = "date_time".equalsIgnoreCase(getName()) ? true : showTime;

        if (attr.getNamedItem("alias") != null) {
            alias = attr.getNamedItem("alias").getNodeValue();
        }

        if (attr.getNamedItem("formatter") != null) {
            formatter = attr.getNamedItem("formatter").getNodeValue();
        }

        if (attr.getNamedItem("maskable") != null) {
            maskable = attr.getNamedItem("maskable").getNodeValue();
        }

        // Child elements are parsed last. A url child may also set several action flags that are
        // not attributes of the column element.
        readSubNodes(node);
    }

    public void fromString(String string) {
    }

    /**
     * Returns the abbreviation.
     * @return the abbreviation.
     */
    public String getAbbreviation() {
        // Plain accessor for the abbreviation attribute read by fromNode.
        return abbreviation;
    }

    /**
     * @param record
     * @param listDef
     * @return
     */
    public List getActions(Record record, ListDef listDef) throws GTPException {
        // The candidate parameter map is chosen by the marker cell, or by "default" when no map
        // carries that candidate name. The screen is extracted once and shared by every action the
        // chosen builder creates.
        String candidateName = record.get(MARKER_COLUMN).toString();
        Map candidateURLParameters;
        if (urlParameters.containsKey(candidateName)) {
            candidateURLParameters = (Map) urlParameters.get(candidateName);
        } else {
            candidateURLParameters = (Map) urlParameters.get("default");
        }
        Class candidateClass = CandidateFactory.getCandidateClass(candidateName);
        String screenName = extractActionScreen(record, listDef,
                candidateURLParameters);
        List actions = null;
        // Checks run in this order, so a candidate class that is a subtype of several of these
        // gets the first matching builder. Classes matching none get the generic single action.
        if (Template.class.isAssignableFrom(candidateClass)) {
            actions = createTemplateActions(record, listDef,
                    candidateURLParameters, screenName);
        } else if (Master.class.isAssignableFrom(candidateClass)) {
            actions = createMasterActions(record, listDef,
                    candidateURLParameters, screenName);
        } else if (Transaction.class.isAssignableFrom(candidateClass)) {
            actions = createTransactionActions(record, listDef,
                    candidateURLParameters, screenName);
        } else {
            actions = createGenericAction(record, listDef,
                    candidateURLParameters, screenName);
        }
        return actions;
    }
    
    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param screenName
     * @param actions
     * @param filterActionsMap
     */
    private void getActionsForBulkTransactions(Record record, ListDef listDef,
            Map candidateURLParameters, String screenName, List actions, Map<String, Boolean> filterActionsMap) {
        

        // Details Action
        Action action = new Action();

        Map decodedURLParameters = new HashMap();

        decodedURLParameters.put(SCREEN_PARAM, screenName);

        if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("referenceid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SUB_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TRANSACTION_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("tnxid", field.toString());
            }
        }

        decodedURLParameters.put("option", "FULL");

        action.setParameters(decodedURLParameters);

        action.image = "DETAILS";
        action.alt = "ALT_DETAILS_TNX";

        if(isActionAuthorised(action,listDef.getRunData()) && !filterActionsMap.get(ACTION_FILTER_DETAILS).booleanValue()){
            actions.add(action);
        }
    }

    /**
     * returns the list of bulk actions.
     * @param record the record.
     * @param listDef the list definition.
     * @return a list of bulk actions.
     */
    public List getBulkAction(Record record, ListDef listDef) {
        // Builds edit and delete bulk actions from one common map. The copy constructor gives each
        // action its own entries, so "option" and "operation" do not leak between them.
        String candidateName = record.get(MARKER_COLUMN).toString();
        Map candidateURLParameters;
        if (urlParameters.containsKey(candidateName)) {
            candidateURLParameters = (Map) urlParameters.get(candidateName);
        } else {
            candidateURLParameters = (Map) urlParameters.get("default");
        }

        String screenName = extractActionScreen(record, listDef, 
                candidateURLParameters);

        List actions = new ArrayList();

        Map commonDecodedURLParameters = new HashMap();
        commonDecodedURLParameters.put(SCREEN_PARAM, screenName);
        // Every bulk action carries mode BULK plus any CALLBACK literal, reference id and
        // transaction id that are configured.
        commonDecodedURLParameters.put("mode", "BULK");

        if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                commonDecodedURLParameters.put("referenceid", field.toString());
            }
        }
        
        if (candidateURLParameters.containsKey(CALLBACK_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(CALLBACK_PARAM);
            if (par.getValue() != null) {
                commonDecodedURLParameters.put("callback", par.getValue());
            }
        }
        
        if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TRANSACTION_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                commonDecodedURLParameters.put("tnxid", field.toString());
            }
        }
        
        Map editParameters = new HashMap(commonDecodedURLParameters);
        // Edit reopens the pending bulk; delete sends operation DELETE with no option.
        editParameters.put("option", "PENDING");
        
        Map deleteParameters = new HashMap(commonDecodedURLParameters);
        deleteParameters.put("operation", "DELETE");

        Action action = new Action();
        
        action.setParameters(editParameters);
        
        action.image = "EDIT_BULK";
        action.alt = "ALT_EDIT_BULK_TNX";

        if(isActionAuthorised(action,listDef.getRunData())){
            actions.add(action);
        }
        
        action = new Action();
        
        action.setParameters(deleteParameters);
        
        action.image = "TRASH_BULK";
        action.alt = "ACTION_BULK_DELETE_TNX";

        if(isActionAuthorised(action,listDef.getRunData())){
            actions.add(action);
        }
       
        return actions;
    }
    
    
    /**
     * returns the list of bulk upload action.
     * @param record the record.
     * @param listDef the list definition.
     * @return a list of bulk upload actions.
     */
    public List getBulkUploadAction(Record record, ListDef listDef) {
        // The status and attachment id are read by column name, not through the configured
        // parameters. Both columns must exist in the row, since their values are turned to text
        // directly.
        String candidateName = record.get(MARKER_COLUMN).toString();
        String prodStatCode = record.getColumnValue("prod_stat_code").toString();
        String attachmentId = record.getColumnValue("Attachment@attachment_id").toString();
        
        RunData runData = listDef.getRunData();
        
        Map candidateURLParameters;
        if (urlParameters.containsKey(candidateName)) {
            candidateURLParameters = (Map) urlParameters.get(candidateName);
        } else {
            candidateURLParameters = (Map) urlParameters.get("default");
        }

        String screenName = extractActionScreen(record, listDef, 
                candidateURLParameters);

        List actions = new ArrayList();

        Map commonDecodedURLParameters = new HashMap();
        commonDecodedURLParameters.put(SCREEN_PARAM, screenName);
        commonDecodedURLParameters.put("mode", "UPLOAD");

        if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                commonDecodedURLParameters.put("referenceid", field.toString());
            }
        }
               
        if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TRANSACTION_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                commonDecodedURLParameters.put("tnxid", field.toString());
            }
        }
        
        // Only the presence of a column attribute on ATTACHMENT_ID matters. The value written is
        // always the row's Attachment@attachment_id, whatever column is named.
        if (candidateURLParameters.containsKey(ATTACHMENT_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(ATTACHMENT_ID_PARAM);
            if (par.getColumn() != null) {               
                commonDecodedURLParameters.put("attachmentid", attachmentId);
            }
        }
        
        Map editParameters = new HashMap(commonDecodedURLParameters);
        editParameters.put("option", "PENDING");
        
        // View-bulks appears only for product status 03 or 25, and only when the user holds
        // bk_access. File details and download are added for every row.
        if(("03".equals(prodStatCode) 
            || "25".equals(prodStatCode))
            && GTPSecurityCheck
            .hasPermission(((GTPRunData) runData)
                    .getUserAcl(), "bk_access",
                    ((GTPUser) runData.getUser()).getEntities()))
        {
            BulkAction action = new BulkAction();

            action.image = "VIEW_BULKS_IMAGE";
            action.alt = "ALT_VIEW_BULKS_TNX";
            
            action.setType("VIEW_BULK");
            action.setParameters(editParameters);

            
                actions.add(action);
        }
        // All three actions are given the same editParameters map, with mode UPLOAD and option
        // PENDING.
        BulkAction fileDetail = new BulkAction();
        
        fileDetail.image = "VIEW_FILE_DETAILS_IMAGE";
        fileDetail.alt = "ALT_FILE_DETAILS";
        
        fileDetail.setType("VIEW_FILE_DETAILS");
        fileDetail.setParameters(editParameters);
        
        actions.add(fileDetail);
        
        BulkAction action = new BulkAction();
        
        action.image = "VIEW_FILE_DOWNLOAD_IMAGE";
        action.alt = "ALT_VIEW_FILE_DOWNLOAD";
        
        action.setType("VIEW_FILE_DOWNLOAD");
        action.setParameters(editParameters);

        actions.add(action);        

        return actions;
    }

    public String getComputation() {
        // Plain accessor for the computation attribute read by fromNode.
        return computation;
    }

    /**
     * Returns the currency.
     * @return the currency.
     */
    public String getCurrency() {
        // Null when the cur attribute was absent or empty.
        return currency;
    }

    /**
     * Returns the decode Key.
     * @return the decode Key.
     */
    public String getDecodeKey() {
        return decodeKey;
    }

    /**
     * Return the column description in a given language.
     * @param language The requested language.
     * @return The description in the language requested.
     */
    public String getDescription(String language) {
        // An exact locale match wins. Otherwise the first entry in HashMap iteration order is
        // returned, which is unspecified when several locales exist. Null means no description was
        // parsed.
        if ((descriptions != null) && descriptions.containsKey(language)) {
            return (String) descriptions.get(language);
        } else {
            if ((descriptions != null) && !descriptions.isEmpty()) {
                return (String) descriptions.get(descriptions.keySet()
                        .iterator().next());
            } else {
                return null;
            }
        }
    }

    /**
     * @param record
     * @param listDef
     * @return
     */
    public List getDowloadAction(Record record, ListDef listDef) {
        // Each of the five cells is read only when present. Its text is kept, otherwise it stays
        // null.
        String candidateName = record.get(MARKER_COLUMN).toString();
        String outputId = null;
        String ref_id = null;
        String tnx_id = null;
        String file_name = null;
        String attachment_id = null;
        
        if(record.getColumnValue("OutputContent@output_id") != null){
        	outputId= record.getColumnValue("OutputContent@output_id").toString();
        }
        if(record.getColumnValue("ref_id") != null){
        	ref_id= record.getColumnValue("ref_id").toString();
        }
        if(record.getColumnValue("tnx_id") != null){
        	tnx_id= record.getColumnValue("tnx_id").toString();
        }
        if(record.getColumnValue("file_name") != null){
        	file_name= record.getColumnValue("file_name").toString();
        }
        if(record.getColumnValue("Attachment@attachment_id") != null){
        	attachment_id= record.getColumnValue("Attachment@attachment_id").toString();
        }
        
        Map candidateURLParameters;
        if (urlParameters.containsKey(candidateName)) {
            candidateURLParameters = (Map) urlParameters.get(candidateName);
        } else {
            candidateURLParameters = (Map) urlParameters.get("default");
        }

        String screenName = extractActionScreen(record, listDef, 
                candidateURLParameters);

        List actions = new ArrayList();

        Map commonDecodedURLParameters = new HashMap();
        commonDecodedURLParameters.put(SCREEN_PARAM, screenName);

        // With OUTPUT_ID configured, the action targets a generated output (outputid, error code,
        // file name). Without it, the row's own reference, transaction, attachment and type codes
        // are used.
        if (candidateURLParameters.containsKey(OUTPUT_ID)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(OUTPUT_ID);
            if (par.getColumn() != null) {
                commonDecodedURLParameters.put("outputid", outputId);
            }

            if (candidateURLParameters.containsKey(ERROR_CODE)) {
                par = (URLParameter) candidateURLParameters.get(ERROR_CODE);
                if (par.getBusinessCode() != null) {
                    commonDecodedURLParameters.put(ERROR_CODE,
                            BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
                }
            }

            if (candidateURLParameters.containsKey(FILE_NAME)) {
                par = (URLParameter) candidateURLParameters
                        .get(FILE_NAME);
                if (par.getColumn() != null) {
                    commonDecodedURLParameters.put(FILE_NAME,
                            file_name);
                }
            }
        } else {

            if (candidateURLParameters.containsKey(REF_ID)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(REF_ID);
                if (par.getColumn() != null) {
                    commonDecodedURLParameters.put(REF_ID, ref_id);
                }
            }

            if (candidateURLParameters.containsKey(TNX_ID)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(TNX_ID);
                if (par.getColumn() != null) {
                    commonDecodedURLParameters.put(TNX_ID, tnx_id);
                }
            }
            
            if (candidateURLParameters.containsKey(ATTACHMENT_ID)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(ATTACHMENT_ID);
                if (par.getColumn() != null) {
                    // A row whose attachment id is "0" returns the empty list immediately, so it
                    // shows no download icon at all.
                    if(StringUtils.isNotEmpty(attachment_id)
                            && ("0".equals(attachment_id) ))
                    {
                      return actions;  
                    }
                    commonDecodedURLParameters.put(ATTACHMENT_ID, attachment_id);
                }
            }

            if (candidateURLParameters.containsKey(TYPE_CODE)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(TYPE_CODE);
                if (par.getBusinessCode() != null) {
                    commonDecodedURLParameters.put(TYPE_CODE,
                            BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
                }
            }

            if (candidateURLParameters.containsKey(ERROR_CODE)) {
                URLParameter par = (URLParameter) candidateURLParameters
                        .get(ERROR_CODE);
                if (par.getBusinessCode() != null) {
                    commonDecodedURLParameters.put(ERROR_CODE,
                    BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
                }
            }
        }        

        Map editParameters = new HashMap(commonDecodedURLParameters);
        editParameters.put("operation", "DOWNLOAD");

        BulkAction action = new BulkAction();
        // TYPE_CODE is only filled in the non-output branch, so output-based rows always take the
        // plain download branch. A business code resolving to "4" gives the PDF icon and may add
        // payment.
        if ("4".equals(commonDecodedURLParameters.get(TYPE_CODE))) {
            action.image = "EXPORTPDF";
            action.alt = "ALT_VIEW_FILE_DOWNLOAD";

            action.setType("VIEW_FILE_DOWNLOAD");
            action.setParameters(editParameters);

            actions.add(action);
            
            // Invoice payment action, shown for authorised unpaid invoices
            GTPUser user = (GTPUser) listDef.getRunData().getUser();
            boolean hasPermission = GTPSecurityCheck
                    .hasPermission(((GTPRunData) listDef.getRunData()).getUserAcl(),
                            "ft_bankb_access", user.getEntities());
            // Payment needs ft_bankb_access, status "A" in any case, and payment_status other than
            // exactly "Paid". The status and payment_status columns must exist because their
            // values are turned to text directly.
            if ((hasPermission) && "A".equalsIgnoreCase(record
                    .getColumnValue("status").toString())
                    && !"Paid".equals(record
                            .getColumnValue("payment_status").toString())) {
                BulkAction invoicePayment = new BulkAction();

                // The PAYMENT option is put into editParameters, the same map instance already
                // given to the download action.
                editParameters.put("option", "PAYMENT");
                invoicePayment.image = "PAYMENT_ICON";
                invoicePayment.alt = "ALT_INVOICE_PAYMENT";

                invoicePayment.setType("VIEW_PAYMENT_DETAILS");
                invoicePayment.setParameters(editParameters);

                actions.add(invoicePayment);
            }
        } else {
            action.image = "VIEW_FILE_DOWNLOAD_IMAGE";
            action.alt = "ALT_VIEW_FILE_DOWNLOAD";

            action.setType("VIEW_FILE_DOWNLOAD");
            action.setParameters(editParameters);

            actions.add(action);
        }

        return actions;
    }
    
    /**
     * @param filterParameter Filter action parameter from config file
     * @param filterActions Action Filter List
     * @return
     */
    private Map<String, Boolean> getFilteredAction(String filterParameter,Map<String, Boolean> filterActions){
    //Iterating over the Action Filter List to get the User's choice
        if(filterParameter != null){
        // Matching is exact and case-sensitive. "HISTORY, DETAILS" yields the token " DETAILS"
        // with a leading space, so only HISTORY is flagged. A null filter returns the map
        // unchanged.
        StringTokenizer st = new StringTokenizer(filterParameter,ACTION_FILTER_DELIMETER);
        while(st.hasMoreTokens()){
             String key = st.nextToken();
             if(filterActions.containsKey(key)){
                 filterActions.put(key,Boolean.TRUE);
             }
        }
        return filterActions;
    }
    return filterActions;
    }
    
    public final String getHierarchy() {
        // Raw hierarchy attribute stored by fromNode through setHierarchy.
        return hierarchy;
    }
    
    /**
     * @param record
     * @param listDef
     * @return
     */
    public ImageAction getImageAction(Record record, ListDef listDef) {
        // The parameters come from getURLParameters for the row, and the image from the img
        // attribute.
        ImageAction action = new ImageAction();
        action.setParameters(getURLParameters(record, listDef));
        action.setImage(getImg());
        return action;
    }

    /**
     * Get the image.
     * @return the image.
     */
    public String getImg() {
        // Null unless an img attribute or setImg supplied one, which is what isImage tests.
        return img;
    }

    /**
     * Returns the index.
     * @return the index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the localizationkey.
     * @return the localizationkey.
     */
    public String getLocalizationkey() {
        return localizationkey;
    }

    /**
     * Tries, in order, the localization bundle under loca_key, then the inline descriptions, then
     * the column name, and returns "" last. A MissingResourceException is logged and the next
     * source is tried.
     */
    public String getLocalizedName(String language) {
        String description;
        if (localizationkey != null) {
            // The description exists in the locales
            try {
                return Localization.getString(language, localizationkey);
            } catch (MissingResourceException e) {
                // Falls back to the other localized descriptions
                LOG.error("Error occured", e);
            }
        }
        if ((description = getDescription(language)) != null) {
            return description;
        } else {
            return (getName() != null ? getName() : "");
        }
    }

    public final String getOrderType() {
        // Set only through the package-level setOrderType.
        return orderType;
    }
    
    public Map getPassBackArrayElements(){
        // Returns the live map keyed by candidate, which readPassBackNode always fills under
        // "default".
        return passBackArrayElements;
    }

    /**
     * @param record
     * @param listDef
     * @return
     */
    public Map getPassBackArrayElements(Record record, ListDef listDef) {

        // Only the "default" entry is read, because readPassBackNode stores everything there. A
        // js-pass-back child must have been parsed, or that entry is missing.
        if (passBackArrayElements == null) {
            LOG.error("Error occured", new NullPointerException("passBackArrayElements not properly initialized."));
            return null;
        }
        

        Map candidatepassBackArrayElements = (Map)passBackArrayElements.get("default");

        Map decodedURLParameters = new HashMap();

        Iterator candidateParamsIter = candidatepassBackArrayElements.entrySet()
                .iterator();
        while (candidateParamsIter.hasNext()) {
            Map.Entry entry = (Map.Entry) candidateParamsIter.next();
            String key = (String) entry.getKey();
            PassBack passBackTemp = (PassBack) entry.getValue();

            // Sources are tried column first, then binding code, business code and value, and the
            // first non-null wins. This differs from createGenericAction, where a later source
            // overwrites an earlier one.
            if ((passBackTemp.getColumn() != null)) {
                SimpleField field = record.get(listDef
                        .getColumn(passBackTemp.getColumn()));
                decodedURLParameters.put(key, field.toString());
            } else if (passBackTemp.getBindingCode() != null) {
                // Codes are upper-cased before lookup. An unresolved code is passed on as written
                // instead of as null.
                String value = BindingCodesResourceProvider
                        .getBindingCodeResource(passBackTemp.getBindingCode()
                                .toUpperCase());
                if (value == null) {
                    value = passBackTemp.getBindingCode();
                }
                decodedURLParameters.put(key, value);
            } else if (passBackTemp.getBusinessCode() != null) {
                String value = BusinessCodesResourceProvider
                        .getValueOfBusinessCode(passBackTemp.getBusinessCode()
                                .toUpperCase());
                if (value == null) {
                    value = passBackTemp.getBusinessCode();
                }
                decodedURLParameters.put(key, value);
            } else if (passBackTemp.getValue() != null) {
                decodedURLParameters.put(key, passBackTemp.getValue());
            }

        }

        return decodedURLParameters;
    }

    /**
     * Returns the permission attribute.
     * @return permission
     */
    public String getPermission() {
        return permission;
    }
   
    /**
     * @return the alias.
     */
    public String getAlias() {
        return alias;
    }


    /**
     * @param record
     * @param listDef
     * @param value
     * @return
     */
    public PopupAction getPopupAction(Record record, ListDef listDef,
            String value) {
        // The caller's value becomes the tooltip text, and the parameters are the row's decoded
        // URL parameters.
        PopupAction action = new PopupAction();
        action.setParameters(getURLParameters(record, listDef));
        action.alt = value;
        action.image = POPUP.toUpperCase();
        return action;
    }

    /**
     * Returns the script.
     * @return the script.
     */
    public final String getScript() {
        // Trimmed text of the column's script child, or null when none was parsed.
        return script;
    }

    public int getSortIndex() {
        return sortIndex;
    }    
    
   /**
     * @return Returns the urlParameters.
     */
    public Map getUrlParameters() {
        // Returns the live map from candidate name to that candidate's parameter map, which
        // readUrlNode builds.
        return urlParameters;
    }

    /**
     * @param record
     * @param listDef
     */
    public Map getURLParameters(Record record, ListDef listDef) {

        // Decodes every configured parameter of the row's candidate into a name-to-value map. The
        // screen entry is resolved separately and other keys are renamed through technical
        // resources.
        if (urlParameters == null) {
            LOG.error("Error occured", new NullPointerException("urlParameters not properly initialized."));
            return null;
        }
        String candidateName = record.get(MARKER_COLUMN).toString();
        Map candidateURLParameters;
        if (urlParameters.containsKey(candidateName)) {
            // A parameter list exists with that name.
            candidateURLParameters = (Map) urlParameters.get(candidateName);
        } else {
            // You get the default parameter list
            candidateURLParameters = (Map) urlParameters.get("default");
        }

        Map decodedURLParameters = new HashMap();

        Iterator candidateParamsIter = candidateURLParameters.entrySet()
                .iterator();
        while (candidateParamsIter.hasNext()) {
            Map.Entry entry = (Map.Entry) candidateParamsIter.next();
            String key = (String) entry.getKey();
            URLParameter par = (URLParameter) entry.getValue();

            // The screen entry supports a column or a literal value but, unlike
            // extractActionScreen, no colon lists and no script.
            if (key.equalsIgnoreCase("screen")) {
                if (par.getColumn() != null) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    String screenName = TechnicalResourceProvider
                            .getTechnicalResource(new StringBuilder(field.toString().toUpperCase())
                                    .append("_SCREEN").toString());
                    decodedURLParameters.put(SCREEN_PARAM, screenName);
                } else if (par.getValue() != null) {
                    String screenName = null;
                    if (par.getValue().equalsIgnoreCase("CURRENT")) {
                        screenName = "CURRENT";
                    }
                    else screenName = TechnicalResourceProvider
                    .getTechnicalResource(par.getValue().toUpperCase());
                    decodedURLParameters.put(SCREEN_PARAM, screenName);
                }
            } else {

                // Keys without a technical resource are logged and skipped, so a mistyped
                // parameter name drops out of the URL instead of failing the row.
                String decodedKey = TechnicalResourceProvider
                        .getTechnicalResource(key);
                if (decodedKey == null) {
                    LOG.error(new StringBuilder("[Column.getURLParameters] ")
                            .append(key)
                            .append(" is not a valid Technical Resource key.")
                            .toString());
                    continue;
                }

                // The first non-null source wins: column, binding code, business code, then value.
                // Codes are upper-cased and fall back to their raw text when unresolved.
                if ((par.getColumn() != null)) {
                    SimpleField field = record.get(listDef
                            .getColumn(par.getColumn()));
                    decodedURLParameters.put(decodedKey, field.toString());
                } else if (par.getBindingCode() != null) {
                    String value = BindingCodesResourceProvider
                            .getBindingCodeResource(par.getBindingCode()
                                    .toUpperCase());
                    if (value == null) {
                        value = par.getBindingCode();
                    }
                    decodedURLParameters.put(decodedKey, value);
                } else if (par.getBusinessCode() != null) {
                    String value = BusinessCodesResourceProvider
                            .getValueOfBusinessCode(par.getBusinessCode()
                                    .toUpperCase());
                    if (value == null) {
                        value = par.getBusinessCode();
                    }
                    decodedURLParameters.put(decodedKey, value);
                } else if (par.getValue() != null) {
                    decodedURLParameters.put(decodedKey, par.getValue());
                }
            }

        }

        return decodedURLParameters;
    }

    public String getUrlScript() {
        return urlScript;
    }

    public String getMaskable() {
        return maskable;
    }

    /**
     * @param record
     * @param listDef
     * @return
     */
    public UsersAction getUsersAction(Record record, ListDef listDef) {

        // Only column sources are read for the five parameters. Binding codes and values
        // configured on them are ignored here.
        String candidateName = record.get(MARKER_COLUMN).toString();
        Map candidateURLParameters;
        if (urlParameters.containsKey(candidateName)) {
            // A parameter list exists with that name.
            candidateURLParameters = (Map) urlParameters.get(candidateName);
        } else {
            // You get the default parameter list
            candidateURLParameters = (Map) urlParameters.get("default");
        }

        UsersAction action = new UsersAction();
        Map decodedURLParameters = new HashMap();

        if (candidateURLParameters.containsKey(PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(SUB_PRODUCT_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(SUB_PRODUCT_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(TRANSACTION_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TRANSACTION_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("tnxid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(REFERENCE_ID_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(REFERENCE_ID_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("referenceid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey(TRANSACTION_TYPE_CODE_PARAM)) {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get(TRANSACTION_TYPE_CODE_PARAM);
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef
                        .getColumn(par.getColumn()));
                decodedURLParameters.put("tnxtype", field.toString());
            }
        }

        action.setParameters(decodedURLParameters);
        // The tooltip key is always "USERS", and no screen parameter is set.
        action.alt = "USERS";

        return action;
    }
    /**
     * Returns the corresponding XMLTag description.
     * @return the XMLTag.
     */
    public String getXMLTag() {
        // Serves toXML as the element name.
        return "column";
    }

    public boolean isAction() {
        // Set from the url child's action attribute.
        return actionColumn;
    }
    
    /**
     * @param action
     * @param runData
     * @return
     */
    private boolean isActionAuthorised(Action action, RunData runData) {
        
        return true;
    }

    public boolean isBulkAction() {
        return bulkActionColumn;
    }
    
    
    public boolean isBulkUploadAction() {
        return bulkUploadActionColumn;
    }

    public boolean isDisplayCondition() {
        return displayCondition;
    }
    
    public boolean isDownloadAction() {
        return downloadActionColumn;
    }

    /**
     * returns true == hidden.
     * @return true == hidden.
     */
    public boolean isHidden() {
        return hidden;
    }
    /**
     * True once an img attribute or setImg supplied a value, even an empty string.
     */
    public boolean isImage() {
        if (img != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the column specifies order expression and sort type.
     * @return True if the column specifies order expression and sort type.
     */
    public final boolean isOrdered() {
        // Set only through the package-level setOrdered.
        return ordered;
    }
    public boolean isPassBack() {
        // Becomes true after any js-pass-back child is parsed.
        return passBack;
    }

    public boolean isPopupAction() {
        // Set from the url child's popup attribute or through setPopupColumn.
        return popupColumn;
    }

    /**
     * @param popupColumn the popupColumn to set
     */
    public void setPopupColumn(boolean popupColumn) {
        this.popupColumn = popupColumn;
    }

    public boolean isScriptUrl() {
        return scriptUrl;
    }

    public final boolean isShowRate() {
        // True after fromNode whenever a non-empty cur attribute was given.
        return showRate;
    }

    public boolean isShowTime() {
        return showTime;
    }

    /**
     * isSortable.
     * 
     * @return sort
     */
    
    public boolean isSort() {
        // False only when the sort attribute was "n" in any case.
        return sort;
    }
    public boolean isUrl() {
        return url;
    }

    /**
     * isUsersAction.
     * 
     * @return true if the column is a users action.
     */
    public boolean isUsersAction() {
        return userColumn;
    }
    /**
     * A description without a locale attribute is skipped. The text is trimmed before being stored
     * under that locale.
     */
    private void readDescriptionNode(Node child) throws DOMException {
        if (child.getAttributes().getNamedItem("locale") != null) {
            addDescription(child.getAttributes().getNamedItem("locale")
                    .getNodeValue(), DOMTools.getNodeValue(child).trim());
        }
    }

    /**
     * @param child
     * @throws DOMException
     */
    private void readPassBackNode(Node child) throws DOMException {
        
        // Each js-pass-back element replaces the whole "default" map, so only the last one in a
        // column survives.
        passBack = true;
        Map passBackArrayElementsTemp = new HashMap();
        String candidate = "default";
        NodeList passBackChildren = child.getChildNodes();

        for (int j = 0; j < passBackChildren.getLength(); j++) {
            Node passBackArrayElement = passBackChildren.item(j);

            // Only array-element children with an index attribute count. Their upper-cased index
            // becomes the key, so indexes "a" and "A" collide.
            if ((passBackArrayElement.getNodeName()
                    .equalsIgnoreCase("array-element"))&& passBackArrayElement.getAttributes()
                        .getNamedItem("index") != null) {

                PassBack passBackTemp = new PassBack();
                passBackTemp.setName(passBackArrayElement.getAttributes()
                        .getNamedItem("index").getNodeValue());

                if (passBackArrayElement.getAttributes().getNamedItem("column") != null) {
                    passBackTemp.setColumn(passBackArrayElement.getAttributes()
                            .getNamedItem("column").getNodeValue());
                }
                if (passBackArrayElement.getAttributes().getNamedItem("value") != null) {
                    passBackTemp.setValue(passBackArrayElement.getAttributes()
                            .getNamedItem("value").getNodeValue());
                }

                if (passBackArrayElement.getAttributes().getNamedItem("binding_code") != null) {
                    passBackTemp.setBindingCode(passBackArrayElement
                            .getAttributes().getNamedItem("binding_code").getNodeValue());
                }

                if (passBackArrayElement.getAttributes().getNamedItem("business_code") != null) {
                    passBackTemp.setBusinessCode(passBackArrayElement
                            .getAttributes().getNamedItem("business_code").getNodeValue());
                }
            

            // Stored under the same upper-cased index that getPassBackArrayElements later writes
            // as an output key.
            passBackArrayElementsTemp.put(passBackArrayElement
                    .getAttributes().getNamedItem("index").getNodeValue()
                    .toUpperCase(), passBackTemp);
            }

        }

        passBackArrayElements.put(candidate, passBackArrayElementsTemp);

    }

    /**
     * @param child
     */
    private void readScriptNode(Node child) throws DOMException {
        // Takes the text of the first child node, trimmed, as the script body.
        script = child.getFirstChild().getNodeValue().trim();
        if (child.getAttributes().getNamedItem("displayCondition") != null) {
            displayCondition = child.getAttributes()
                    .getNamedItem("displayCondition").getNodeValue()
                    .equalsIgnoreCase("y");
        } else {
            displayCondition = false;
        }
    }

    /**
     * A DOMException on one child is logged and parsing moves on to the next child. Element names
     * match case-insensitively, and text or other nodes fall through untouched.
     */
    private void readSubNodes(Node node) {
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            try {
                Node child = children.item(i);
                if (child.getNodeName().equalsIgnoreCase("description")) {
                    readDescriptionNode(child);
                } else if (child.getNodeName().equalsIgnoreCase("url")) {
                    readUrlNode(child);
                } else if (child.getNodeName().equalsIgnoreCase("js-pass-back")) {
                    readPassBackNode(child);

                } else if (child.getNodeName().equalsIgnoreCase("value")) {
                    // A value child without a candidate is stored under "default". Its text is the
                    // loca_key attribute, or "" when absent, and a later child for the same
                    // candidate replaces it.
                    String candidate = "default";
                    if (child.getAttributes().getNamedItem("candidate") != null) {
                        candidate = child.getAttributes()
                        .getNamedItem("candidate").getNodeValue();
                    }
                    String value = "";
                    if (child.getAttributes().getNamedItem("loca_key") != null) {
                        value = child.getAttributes()
                                .getNamedItem("loca_key")
                                .getNodeValue();
                    }
                    values.put(candidate, value);
                } else if (child.getNodeName().equalsIgnoreCase("script")) {
                    readScriptNode(child);
                }
            } catch (DOMException e) {
                LOG.error("Error occured", e);
            }
        }
    }

    /**
     * @param child
     * @throws DOMException
     */
    private void readUrlNode(Node child) throws DOMException {
        
        // Each url element becomes one candidate's parameter map, under "default" unless a
        // candidate attribute is set. A second url element for the same candidate replaces the
        // first one's map.
        url = true;
        Map newUrlParameters = new HashMap();
        String candidate = "default";
        if(child.getAttributes().getNamedItem("action") != null){
            actionColumn = child.getAttributes()
            .getNamedItem("action").getNodeValue()
            .equalsIgnoreCase("y");
        }
        
        if (child.getAttributes().getNamedItem("usersAction") != null) {

            userColumn = child.getAttributes()
                    .getNamedItem("usersAction").getNodeValue()
                    .equalsIgnoreCase("y");
        }
        if (child.getAttributes().getNamedItem("popup") != null) {
            // The literal-first comparison means only "y" in any case sets the flag.
            popupColumn = "Y".equalsIgnoreCase(child.getAttributes()
                    .getNamedItem("popup").getNodeValue());
        }
        
        if (child.getAttributes().getNamedItem("bulkUploadAction") != null) {
            bulkUploadActionColumn = child.getAttributes()
            .getNamedItem("bulkUploadAction").getNodeValue()
            .equalsIgnoreCase("y");            
        }
        
        if (child.getAttributes().getNamedItem("downloadAction") != null) {
            downloadActionColumn = child.getAttributes()
            .getNamedItem("downloadAction").getNodeValue()
            .equalsIgnoreCase("y");            
        }
        
        if (child.getAttributes().getNamedItem("bulkAction") != null) {            
            bulkActionColumn = child.getAttributes()
                    .getNamedItem("bulkAction").getNodeValue()
                    .equalsIgnoreCase("y");
        }

        if (child.getAttributes().getNamedItem("candidate") != null) {
            candidate = child.getAttributes()
                    .getNamedItem("candidate").getNodeValue();
        }
        NodeList urlChildren = child.getChildNodes();
        
        for (int j = 0; j < urlChildren.getLength(); j++) {
            Node urlParameter = urlChildren.item(j);
            // A parameter without a name attribute is dropped. Names are upper-cased as keys,
            // which is how the *_PARAM constants match them.
            if (urlParameter.getNodeName().equalsIgnoreCase("parameter")) {
                if (urlParameter.getAttributes().getNamedItem("name") != null) {
                    URLParameter par = new URLParameter();
                    par.setName(urlParameter.getAttributes().getNamedItem(
                            "name").getNodeValue());

                    if (urlParameter.getAttributes().getNamedItem("column") != null) {
                        par.setColumn(urlParameter.getAttributes().getNamedItem(
                                "column").getNodeValue());
                    }

                    if (urlParameter.getAttributes().getNamedItem("value") != null) {
                        par.setValue(urlParameter.getAttributes().getNamedItem(
                                "value").getNodeValue());
                    }

                    if (urlParameter.getAttributes().getNamedItem("binding_code") != null) {
                        par.setBindingCode(urlParameter
                                .getAttributes().getNamedItem("binding_code").getNodeValue());
                    }

                    if (urlParameter.getAttributes().getNamedItem("business_code") != null) {
                        par.setBusinessCode(urlParameter
                                .getAttributes().getNamedItem("business_code").getNodeValue());
                    }

                    if (urlParameter.getAttributes().getNamedItem("script") != null) {
                        par.setScript(urlParameter.getAttributes().getNamedItem(
                                "script").getNodeValue());
                    }

                    newUrlParameters
                    .put(urlParameter.getAttributes().getNamedItem("name")
                            .getNodeValue().toUpperCase(), par);

                }

            } else if (urlParameter.getNodeName().equalsIgnoreCase("script")) {
                // A script inside url records the text and sets the scriptUrl flag. It does not
                // add an entry to the parameter map.
                urlScript = DOMTools.getNodeValue(urlParameter).trim();
                scriptUrl = true;

            }
        }
        urlParameters.put(candidate, newUrlParameters);
    }

    public final void setHierarchy(String hierarchy) {
        // Called by fromNode for the hierarchy attribute. It is final, so subclasses cannot change
        // this storage.
        this.hierarchy = hierarchy;
    }

    /**
     * @param img the image to set.
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Sets the index.
     * @param index The index to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @param isUrl the isUrl to set
     */
    public void setIsUrl(boolean isUrl) {
        this.url = isUrl;
    }

    /**
     * Sets the localizationkey.
     * @param localizationkey The localizationkey to set.
     */
    public void setLocalizationkey(String localizationkey) {
        this.localizationkey = localizationkey;
    }

    /**
     * Sets to true if the column specifies an order expression.
     * @param ordered True if the column specifies an order expression.
     */
    final void setOrdered(boolean ordered) {
        // Package-level, so only code in this package marks the column as ordered.
        this.ordered = ordered;
    }

    /**
     * Sets the order type.
     * @param orderType the order type.
     */
    final void setOrderType(String orderType) {
        // Package-level partner of setOrdered, recording the order type that getOrderType returns.
        this.orderType = orderType;
    }

    /**
     * Sets the permission.
     * @param permission  the security permission.
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
    
    /**
     * @param alias the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Gets the column formatter.
     */
    public final String getFormatter() {
        return formatter;
    }

    /**
     * Sets the column formatter.
     */
    public final void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    @Override
    public String toString() {
        // Returns the column name, which is null for a column made with the no-argument
        // constructor until fromNode sets it.
        return getName();
    }

    @Override
    public String toXML() {
        // Writes a "column" element carrying only the name attribute. Every other attribute that
        // fromNode parsed is left out.
        return new XML(getXMLTag()).addXMLAttribute("name", getName())
                .toString();
    }

}
