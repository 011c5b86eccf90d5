package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterDataSetTnx;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterHandlerTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GenericAuditContext;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameters;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParametersFactory;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet for maintaining generic parameters. It builds audit entries for single, transaction and
 * large parameter records, the key grid for a selected parameter, and the list of parameters the
 * user may open.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet
{

    /**
     * LOG
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(GenericParameterMaintenancePortlet.class);

    /**
     * Read once when the portlet is created. It decides both the success message used and whether
     * the grid gets the status and maker user columns.
     */
    protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * Get the parameter audit Item
     * 
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected Auditable getParameterAuditItem(final String language, final String companyAbbrvName, final LargeParameterData element,
            final MaintainParameter currentParamConfig)
    {

        // When the empty-display flag is off, the audit key has the same text as the context
        // below. Each call returns its own builder, so appending data to the context never changes
        // the key.
        StringBuilder auditKey = this.getAuditKey(language, companyAbbrvName, element,
                currentParamConfig);

        StringBuilder bufferContext = this.getAuditKeyContext(language, companyAbbrvName, element,
                currentParamConfig);

        // Each data field adds one line, e.g. "Amount : 10 , 20 , \n", with one value for every
        // row that is not "**".
        for (Data data : currentParamConfig.getDatas())
        {
            bufferContext.append(
                    Localization.getGTPString(DefaultResourceProvider.LANGUAGE, data.getLabel()))
                    .append(" : ");
            List<Map<String, String>> dataList = element.getData();

            // Iterate through all the data rows
            for (Map<String, String> dataRow : dataList)
            {

                String dataValue = dataRow.get(data.getColumn());

                // "**" values are left out. A missing column gives null, which is appended as the
                // text "null".
                if (!"**".equals(dataValue))
                {
                    bufferContext.append(dataValue);
                    bufferContext.append(" , ");
                }
            }

            bufferContext.append("\n");
        }

        // The audit key may be empty (see getAuditKey), while the context always carries the key
        // and data text.
        return GenericAuditContext.getGenericAuditContextParam(auditKey.toString(),
                companyAbbrvName, bufferContext.toString(), "09",
                null);
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKeyContext(final String language, final String companyAbbrvName,
            final LargeParameterDataTnx element, final MaintainParameter currentParamConfig)
    {

        // This header holds only the localised parameter label. The ParameterData overload also
        // adds the parm id.
        StringBuilder bufferImpArea = new StringBuilder(
                Localization.getGTPString(language, currentParamConfig.getLabel())).append(" ");

        for (Key key : currentParamConfig.getKeys())
        {

            String keyValue = element.getKeys().getKey(key.getColumn());

            if (!"**".equals(keyValue))
            {

                String keyDisplayedValue = keyValue;
                // Only keys typed CODE are decoded through their code table. The decode uses the
                // default language, not the language of the caller.
                if (!StringUtils.isEmpty(key.getType()) && "CODE".equals(key.getType()))
                {
                    keyDisplayedValue = Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                            key.getCode(), keyValue);
                }
                // Country and currency keys are left out of the audit text for this parameter

                if (StringUtils.equals(currentParamConfig.getParmid(),
                        "P109"))
                {
                    // For P109 these two keys are skipped and the other keys are joined by spaces
                    // instead of tabs.
                    if (StringUtils.equals(key.getLabel(),"XSL_COUNTRY") ||
                    		StringUtils.equals(key.getLabel(),"XSL_CURRENCY"))
                    {
                    	continue;
                    }
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append(" ");
                }
                else
                {
                    // Keys are tab-separated on a single line here. The ParameterData overload
                    // puts each key on its own line.
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append("\t");

                }
            }

        }

        if (bufferImpArea != null)
        {
            bufferImpArea.toString().trim();
            // Trimming drops the separator after the last key. A new builder is returned, so each
            // caller owns its copy.
            bufferImpArea = new StringBuilder(bufferImpArea.toString().trim());
        }

        return bufferImpArea;
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKey(final String language, final String companyAbbrvName,
            final LargeParameterDataTnx element, final MaintainParameter currentParamConfig)
    {

        // When the flag is set, the audit key is blank and the key details appear only in the
        // context text.
        if (!DefaultResourceProvider.DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY)
        {
            return getAuditKeyContext(language, companyAbbrvName, element, currentParamConfig);
        }
        else
        {
            return new StringBuilder();
        }
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected Auditable getParameterAuditItem(final String language, final String companyAbbrvName,
            final LargeParameterDataTnx element, final MaintainParameter currentParamConfig)
    {

        StringBuilder auditKey = this.getAuditKey(language, companyAbbrvName, element,
                currentParamConfig);

        StringBuilder bufferContext = this.getAuditKeyContext(language, companyAbbrvName, element,
                currentParamConfig);

        // Same layout as the LargeParameterData overload: one line per data field, listing the
        // values of all rows.
        for (Data data : currentParamConfig.getDatas())
        {
            bufferContext.append(
                    Localization.getGTPString(DefaultResourceProvider.LANGUAGE, data.getLabel()))
                    .append(" : ");
            List<Map<String, String>> dataList = element.getData();

            // Iterate through all the data rows
            for (Map<String, String> dataRow : dataList)
            {

                String dataValue = dataRow.get(data.getColumn());

                if (!"**".equals(dataValue))
                {
                    bufferContext.append(dataValue);
                    bufferContext.append(" , ");
                }
            }

            bufferContext.append("\n");
        }

        return GenericAuditContext.getGenericAuditContextParam(auditKey.toString(),
                companyAbbrvName, bufferContext.toString(), "09",
                null);
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKeyContext(final String language, final String companyAbbrvName,
            final ParameterData element, final MaintainParameter currentParamConfig)
    {

        // Header line, e.g. "Parm ID: P109 (Label) " followed by a newline. Key lines come after
        // it.
        StringBuilder bufferImpArea = new StringBuilder(
                new StringBuilder("Parm ID: ")
                        .append(currentParamConfig.getParmid()).append(" (")
                        .append(Localization.getGTPString(language, currentParamConfig.getLabel()))
                        .append(") ")
                        .append("\n").toString());

        for (Key key : currentParamConfig.getKeys())
        {

            String keyValue = element.getKeys().getKey(key.getColumn());

            if (!"**".equals(keyValue))
            {

                String keyDisplayedValue = keyValue;
                if (!StringUtils.isEmpty(key.getType()) && "CODE".equals(key.getType()))
                {
                    keyDisplayedValue = Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                            key.getCode(), keyValue);
                }
                
                // Country and currency keys are left out of the audit text for this parameter

                if (StringUtils.equals(currentParamConfig.getParmid(),
                        "P109"))
                {
                    if (StringUtils.equals(key.getLabel(),"XSL_COUNTRY") ||
                    		StringUtils.equals(key.getLabel(),"XSL_CURRENCY"))
                    {
                    	continue;
                    }
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append(" ");
                }
                else
                {
                    // One line per key. The newline after the last key is trimmed below.
                    bufferImpArea
                            .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                                    key.getLabel()))
                            .append(" : ").append(keyDisplayedValue).append("\n");
                }
            }

        }

        if (bufferImpArea != null)
        {
            bufferImpArea.toString().trim();
            bufferImpArea = new StringBuilder(bufferImpArea.toString().trim());
        }

        return bufferImpArea;
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected StringBuilder getAuditKey(final String language, final String companyAbbrvName,
            final ParameterData element, final MaintainParameter currentParamConfig)
    {

        if (!DefaultResourceProvider.DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY)
        {
            return getAuditKeyContext(language, companyAbbrvName, element, currentParamConfig);
        }
        else
        {
            return new StringBuilder();
        }
    }

    /**
     * @param language
     * @param companyAbbrvName
     * @param element
     * @param currentParamConfig
     * @return
     */
    protected Auditable getParameterAuditItem(final String language, final String companyAbbrvName,
            final ParameterData element, final MaintainParameter currentParamConfig)
    {

        StringBuilder auditKey = this.getAuditKey(language, companyAbbrvName, element,
                currentParamConfig);

        StringBuilder bufferContext = this.getAuditKeyContext(language, companyAbbrvName, element,
                currentParamConfig);

        Hashtable<String, String> dataHash = element.getData();

        for (Data data : currentParamConfig.getDatas())
        {
            // Here the newline comes before each data field, so the trimmed key text ends right
            // before the first field.
            bufferContext.append("\n")
                    .append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, data.getLabel()))
                    .append(" : ");
            // A column missing from the data table gives null, which is appended as "null".
            bufferContext.append(dataHash.get(data.getColumn()));
        }

        return GenericAuditContext.getGenericAuditContextParam(auditKey.toString(),
                companyAbbrvName, bufferContext.toString(), "09",
                null);
    }

    @SuppressWarnings("unchecked")
    private ParameterKey getParameterKeyFromTransactionData(String xmlString, String parmid,
            RunData rundata)
    {
        // Values passed to the save stylesheet. Both flags are false, so the XML is processed as a
        // single, non-update entry.
        Map dic = new HashMap();
        GTPUser user = (GTPUser) rundata.getUser();
        String language = user.getLanguage();
        dic.put("parm_id", parmid);
        dic.put("company_id", String.valueOf(user.getCompanyId()));
        dic.put("company_abbv_name", user.getCompany_abbv_name());
        dic.put("mutipleparam", Boolean.FALSE);
        dic.put("updatemode", Boolean.FALSE);

        ParameterHandler parameterHandler = new ParameterHandler();
        ParameterKey paramkey = null;
        try
        {
            parameterHandler.processParameter(xmlString, language,
                    URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

            ParameterDataSet parameters = parameterHandler.getParameterDataSet();

            // Only the keys of the first entry are returned. An empty set or a GTPException
            // returns null.
            for (@SuppressWarnings("rawtypes")
            Iterator iter = parameters.iterator(); iter.hasNext();)
            {
                ParameterData element = (ParameterData) iter.next();
                paramkey = element.getKeys();
                break;
            }

        }
        catch (GTPException e)
        {
            paramkey = null;
            LOG.error(e.getMessage(), e);
        }
        return paramkey;

    }

    @SuppressWarnings("unchecked")
    private ParameterKeyTnx getParameterKeyTnxFromTransactionData(String xmlString, String parmid,
            RunData rundata)
    {
        Map dic = new HashMap();
        GTPUser user = (GTPUser) rundata.getUser();
        String language = user.getLanguage();
        dic.put("parm_id", parmid);
        dic.put("company_id", String.valueOf(user.getCompanyId()));
        dic.put("company_abbv_name", user.getCompany_abbv_name());
        dic.put("mutipleparam", Boolean.FALSE);
        dic.put("updatemode", Boolean.FALSE);

        ParameterHandlerTnx parameterHandler = new ParameterHandlerTnx();
        ParameterKeyTnx paramkey = null;
        try
        {
            parameterHandler.processParameter(xmlString, language,
                    URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

            ParameterDataSetTnx parameters = parameterHandler.getParameterDataSetTnx();

            // Same as above for transaction data: first entry only, null if there is none or on
            // error.
            for (@SuppressWarnings("rawtypes")
            Iterator iter = parameters.iterator(); iter.hasNext();)
            {
                ParameterDataTnx element = (ParameterDataTnx) iter.next();
                paramkey = element.getKeys();
                break;
            }

        }
        catch (GTPException e)
        {
            paramkey = null;
            LOG.error(e.getMessage(), e);
        }
        return paramkey;

    }

    private ElementContainer getParamGrid(MaintainParameter maintParm, String language,
            RunData runData)
    {
        ElementContainer root = new ElementContainer();

        // The query separator is already written as the HTML entity &amp;.
        String REQUEST_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
				.append(EngineContext.getServletPath())
				.append("/screen/AjaxScreen/action/GenericParameterMaintAction")
				.append("?ajaxoption=").append("KEY")
				.append("&amp;selparm=").append(maintParm.getName()).toString();

        DataStore store = new ItemFileReadStore("getParameterKeyGridData", REQUEST_URL);

        // The columns of the data Grid
        int size = maintParm.getKeys().size() + 7;
        // Sized for the most columns possible: company id, every key, MANKEYS, DATA, RM group,
        // status, maker user and action, which is keys + 7. With 3 keys that is 10 slots. Without
        // P261 and maker-checker only 7 are filled and the rest stay null.
        DataGridHeader[] headers = new DataGridHeader[size];
        int index = 0;

        String columnWidth = Integer.toString(getGridColumnWidth(maintParm));
        // The special case for the companyId column
        Key keycompanyId = maintParm.getCompanyId();
        DataGridHeader keyHeader;
        if (keycompanyId.getHidden())
        {
            // Hidden columns get width 0% as well as the hidden attribute.
            keyHeader = new DataGridHeader(keycompanyId.getColumn(), "0%",
                    Localization.getGTPString(language, keycompanyId.getLabel()));

            keyHeader.addAttribute("hidden", "true");
        }
        else
        {
            keyHeader = new DataGridHeader(keycompanyId.getColumn(),
                    new StringBuilder(String.valueOf(columnWidth)).append("%").toString(),
                    Localization.getGTPString(language, keycompanyId.getLabel()));
        }

        headers[index++] = keyHeader;

        Map comparators = new HashMap();

        // The keys of the selected list
        for (Key key : maintParm.getKeys())
        {
            String label = null;
            // If permission not set or permission set and allowed , build the column
            if (StringUtils.isEmpty(key.getPermission())
                    || GTPSecurityCheck.hasPermission(runData, key.getPermission()))
            {
                if (key.getHidden())
                {
                    label = key.getColumn();
                    // Hidden keys are labelled with their raw column name, not a localised label.
                    keyHeader = new DataGridHeader(key.getColumn(), "0%",
							SecurityUtils.encodeHTML(label));
                    keyHeader.addAttribute("hidden", "true");
				}
				else
				{
					label = Localization.getGTPString(language, key.getLabel());
					keyHeader = new DataGridHeader(key.getColumn(),
							new StringBuilder(String.valueOf(columnWidth)).append("%").toString(),
							SecurityUtils.encodeHTML(label));
                    // Visible keys must have a non-null type, because it is compared directly.
                    if (key.getType().equals("DATE"))
                    {
                        // Align center if date type
                        keyHeader.addAttribute("classes",
                                "align-center");
                    }
                    if (key.getType().equals("AMOUNT"))
                    {
                        // Amount columns get a custom client-side sort function, registered
                        // through addGridComparator below.
                        comparators.put(key.getColumn(), "oblatro.grid.sortAmountColumn");
                    }
                }
            }
            headers[index++] = keyHeader;

        }

        // Two hidden columns, they contain all the parms and data defined in the xml allowing to
        // create, update or delete a selected entry of this kind
        DataGridHeader paramHeader = null;
        paramHeader = new DataGridHeader("MANKEYS", "0%",
                "MANKEYS");
        paramHeader.addAttribute("hidden", "true");

        headers[index++] = paramHeader;

        paramHeader = new DataGridHeader("DATA", "0%", "DATA");
        paramHeader.addAttribute("hidden", "true");
        headers[index++] = paramHeader;

        // the rm group
        if ("P261".equalsIgnoreCase(maintParm.getParmid()))
        {
            DataGridHeader RmGroupName = new DataGridHeader("RM_GROUP_NAME", "90%",
                    Localization.getGTPString(language, "XSL_PARA_RM_GROUP_NAME"));
            // Only P261 gets the RM group column, and it takes up 90% of the width.
            headers[index++] = RmGroupName;
        }

        if (makerCheckerEnabled)
        {
            DataGridHeader statusColumn = new DataGridHeader("STATUS", "75px",
                    Localization.getGTPString(language, "STATUS"));
            headers[index++] = statusColumn;
            DataGridHeader makerUser = new DataGridHeader("MAKER_USER", "75px",
                    Localization.getGTPString(language, "MAKER_USER"));
            headers[index++] = makerUser;
        }

        DataGridHeader actionHeader = new DataGridHeader("ACTION", "40px", "&nbsp;",
				"oblatro.grid.formatHTML");
        headers[index++] = actionHeader;

        Map customAttributes = new HashMap();
        customAttributes.put("selectionMode", "single");
        customAttributes.put("onSelected","oblatro.selectionChanged();");
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_PARAMETERS_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_PARAMETER_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_PARAMETER_DATA"));
        // Sorting allowed on all columns except the last one
        customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
        customAttributes.put("onDeselected", "oblatro.onDeselected()");
        // The grid does not escape cell data, so the HTML in the ACTION column renders. Any
        // escaping of cell values has to happen where the store data is built.
        customAttributes.put("escapeHTMLInData", "false");

        // add custom column sorting
        addGridComparator(runData, "keyParameterGrid", comparators);

        EnhancedDataGrid paramsGrid = new EnhancedDataGrid(
				"keyParameterGrid", store, headers, customAttributes);

        // grid title
        Div container = new Div();
        H3 h3 = new H3();
        Span span = new Span();
		// Header texts are HTML-encoded here because the grid does not escape them.
		span.addElement(SecurityUtils.encodeHTML(Localization.getGTPString(language, "XSL_GENPARMMAINT_KEY")));
        h3.addElement(span);
        container.addElement(h3);
        container.addElement(paramsGrid);

        root.addElement(container);

        return root;
    }

    private String getParamsAsXml(RunData data, String language)
    {
        MaintainParameters params = MaintainParametersFactory.getInstance().getParameters();
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<parms>");
        for (MaintainParameter parm : params.getParmeters())
        {
            // Each parameter's permission is checked against the user's ACL and entities.
            // Parameters the user may not access are left out of the list.
            boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            		parm.getPermission(), ((GTPUser) data.getUser())
                    .getEntities());

            if (!bAccess)
            {
                continue;
            }

            // Name and label go into the attributes unescaped, so they must not contain quotes,
            // '<' or '&'. The label is the raw key, not localised.
            xmlResult.append("<parm name=\"");
            xmlResult.append(parm.getName());
            xmlResult.append("\" label= \"");
            xmlResult.append(parm.getLabel());
            xmlResult.append("\" />");
        }
        xmlResult.append("</parms>");

        return xmlResult.toString();
    }

    private Set<String> getParamsConfig()
    {
        // Returns the factory's set itself, not a copy.
        Set<String> parms = MaintainParametersFactory.getInstance().getParms();
        return parms;
    }

    /**
     * @param data
     * @param args
     * @param selectedparam
     * @param language
     * @return
     */
    private ElementContainer getSuccessMessageContent(final RunData data, final Object[] args,
            final String selectedparam, final String language)
    {
        // The operation may be absent (null). The maker-checker setting then picks the success
        // message key.
        final String operation = data.getParameters().getString("operation",
                null);
        final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                makerCheckerEnabled);
        // MessageFormat treats single quotes in the localised pattern as escape characters. The
        // result is HTML-encoded after formatting, so the args are encoded as well.
        String message = SecurityUtils.encodeHTML(MessageFormat.format(
                Localization.getGTPString(language, successMessage), args));
        // The encoded message is stored as the "message" parameter and also passed to
        // maintainParams.
        data.getParameters().setString("message", message);

        return maintainParams(data, selectedparam, message);
    }
}
