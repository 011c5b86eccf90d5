/*
 * Renders report cells and actions for a JSON display, where each cell visit returns a one-entry
 * map from the column name to a rendered string. Plain cells are HTML-encoded and may be masked.
 * Pass-back cells become JSON text holding the displayed value and the filtered parameters. Action
 * cells combine comma-separated action names with a JSON array of list actions. visit(CellAction)
 * calls accept(this) on each child, which routes back into visit(Action), and that method returns
 * either a JSONObject or a String depending on the action's origin.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON viewer that renders cells, pass-back cells and actions
 * as maps of column name to value for the JSON display definition.
 *
 */
public class ViewerJSONStructure extends ViewerJSON {
    private static final Logger LOG = LoggerFactory.getLogger(ViewerJSONStructure.class);
    public static final String TYPE = "ViewerJSONStructure";
    /**
     * An action whose origin equals this marker is rendered as a JSON object, and the remaining
     * constants except ACTION_KEY are that object's keys.
     */
    public static final String ACTIONS_LIST = "ACTIONS_LIST";
    public static final String ACTION_NAME = "actionName";
    public static final String URL_LINK = "urlLink";
    public static final String ALTERNATE_URL_LINK = "alternateUrlLink";
    public static final String URL_SCREEN_TYPE = "urlScreenType";
    public static final String URL_TYPE = "urlType";
    public static final String IMAGE_PATH = "imagePath";
    public static final String ACTION_TYPE = "actionType";
    public static final String BUTTON_CLASS = "buttonClass";
    public static final String SECURITY_TYPE = "securityType";
    public static final String QUERY_PARAMETER = "queryParameter";
    public static final String HTTP_METHOD = "httpMethod";
    public static final String URL_LOAD_TYPE = "urlLoadType";
    /**
     * An action with this name, in any letter case, yields an empty JSON object, which
     * visit(CellAction) then drops.
     */
    public static final String ACTION_KEY = "Action";
    public static final String ACTION_PARAM = "actionParam";
    public static final String SUB_ACTIONS = "subActions";
    public static final String HIDE_TOOLTIP = "hideTooltip";
    
    
	public ViewerJSONStructure() {
		super();
	}
	
	
	@Override
	public Object visit(final Cell node)
	{
		// Value and extra are joined before encoding, so both reach the output HTML-encoded.
		final String content = node.getValue() + node.getExtra();
		Map value = new HashMap();
        if (DefaultResourceProvider.MASKING_ENABLED)
        {
         // Masking needs all three conditions: the global switch, a true masking request
         // parameter, and a column maskable flag equal to "y" (case-sensitive).
         boolean eyeStatus = runData.getParameters().getBoolean("masking");
        	if ("y".equals(node.getColumn().getMaskable())
                && (eyeStatus))
        	{
        		// The masked text is looked up in the user's language, so runData's user must be a
        		// GTPUser.
        		value.put(node.getColumn().getName(),SecurityUtils.encodeHTML(Localization.getGTPString(((GTPUser) runData.getUser()).getLanguage(),"MASKED_VALUE")));
        	}
        	else
        	{
        	value.put(node.getColumn().getName(),SecurityUtils.encodeHTML(content));	
        	}
        }
        else
        {
        value.put(node.getColumn().getName(),SecurityUtils.encodeHTML(content));	
        }
       return value;
		

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object visit(final CellPassBack node)
	{
		

		final Map value = new HashMap();
		final Map nodepassBackArrayElements = node.getPassBackArrayElements();

		JSONObject fieldValueJson = new JSONObject();
		JSONObject fieldValuePassbackJson = new JSONObject();

		final int arrayIndex = nodepassBackArrayElements.keySet().size();
		// iterate Map containing get and set parameters and extract key value pairs
		// from the map and then adding them to the pass-back json object
		for (int i = 0; i < arrayIndex; i++)
		{

			final Iterator ite = nodepassBackArrayElements.entrySet().iterator();
			while (ite.hasNext())
			{
				final Map.Entry entry = (Map.Entry) ite.next();
				final String key = (String) entry.getKey();
				// Keys and values must be Strings or the casts throw ClassCastException, and each
				// value is filtered by ConvertTools.filterString before it is stored under its
				// key.
				final String fieldvalue =  ConvertTools.filterString((String) entry.getValue());
				fieldValuePassbackJson.put(key, fieldvalue);

			}
		}
		
		// adding value and get-set parameters as json objects
		fieldValueJson.put("displayedFieldValue", SecurityUtils.encodeHTML(node.getValue()));
		fieldValueJson.put("fieldValuePassbackParameters", fieldValuePassbackJson);

		if (LOG.isDebugEnabled())
		{
		LOG.debug("fieldValueJSON: " + fieldValueJson.toString());
		}
		// The column maps to the JSON text, not the object, for example
		// {"displayedFieldValue":"...","fieldValuePassbackParameters":{...}}.
		value.put(node.getColumn().getName(), fieldValueJson.toString());
		return value;
	}
	
	@Override
	public Object visit(final CellAction node)
	{
		
		final Map value = new HashMap();
		final StringBuilder buffer = new StringBuilder();
		final JSONArray jArray = new JSONArray();

		for (final Iterator ite = node.iterator(); ite.hasNext();)
		{
			final ProcessorNode nodeDetails = (ProcessorNode) ite.next();
			// Every child must be an Action, or this cast throws ClassCastException.
			final Action action = (Action) nodeDetails;
			final String origin = action.getOrigin();
			if (StringUtils.isNotBlank(origin))
			{
				// For a list action, visit(Action) returns a JSONObject. The length check drops
				// the empty object made for an action named "Action" before get is called, because
				// org.json's get throws on a missing key.
				final JSONObject jsonValue = (JSONObject) nodeDetails.accept(this);
				if (jsonValue.length() != 0 && jsonValue.get(ACTION_NAME) != null)
				{
					jArray.put(jsonValue);
				}
			}
			else
			{
				// An action with a blank origin contributes its name followed by a comma.
				buffer.append((String) nodeDetails.accept(this));
				buffer.append(",");
			}
		}
		if (jArray.length() > 0)
		{
			// List actions follow the names as a single JSON array, and the final trailing comma
			// is cut off, for example "Edit,View,[{...}]".
			buffer.append(jArray.toString()).append(",");
			if (buffer.length() > 0)
			{
				final String bufferString1 = buffer.substring(0, buffer.length() - 1);
				value.put(node.getColumn().getName(), bufferString1);
			}
		}
		else
		{
			// Without list actions only the trailing comma is removed, so "Edit,View," becomes
			// "Edit,View", and a cell with no children gives an empty string.
			final String bufferString = StringUtils.isNotEmpty(buffer.toString()) ? buffer.substring(0, buffer.length() - 1) : "";

			value.put(node.getColumn().getName(), bufferString);
		}


		
		return value;
		
	}
	
	@Override
	public Object visit(final Action node) {

		String actionName = node.getName();
		final String actionOrigin = node.getOrigin();

		// Blank action names are normalised to an empty string
		if (StringUtils.isBlank(actionName)) {
			actionName = "";
		}
		// Only the ACTIONS_LIST origin builds a JSON object; any other origin, or none, returns
		// just the name string.
		if (StringUtils.isNotBlank(actionOrigin) && actionOrigin.equals(ACTIONS_LIST)) {
			final String urlLink = node.getUrlLink();
			final String urlScreenType = node.getUrlScreenType();
			final String urlType = node.getUrlType();
			final String imagePath = node.getImagePath();
			final String actionType = node.getActionType();
			final String buttonClass = node.getButtonClass();
			final String urlLoadType = node.getUrlLoadType();
			final String securityType = node.getSecurityType();
			final String queryParameter = node.getQueryParameter();
			final String httpMethod = node.getHttpMethod();
			final String alternateUrlLink = node.getAlternateUrlLink();
			final String actionParam = node.getActionParam();
			final String subActions = node.getSubActions();
			final Boolean hideTooltip= node.getHideTooltip();
			final JSONObject json = new JSONObject();

			if (!actionName.equalsIgnoreCase(ACTION_KEY)) {
				// org.json's put drops a key whose value is null, so unset action properties are
				// absent from the output rather than null.
				json.put(ACTION_NAME, actionName);
				json.put(URL_LINK, urlLink);
				json.put(URL_SCREEN_TYPE, urlScreenType);
				json.put(URL_TYPE, urlType);
				json.put(URL_LOAD_TYPE, urlLoadType);
				json.put(IMAGE_PATH, imagePath);
				json.put(ACTION_TYPE, actionType);
				json.put(BUTTON_CLASS, buttonClass);
				json.put(SECURITY_TYPE, securityType);
				json.put(QUERY_PARAMETER, queryParameter);
				json.put(HTTP_METHOD, httpMethod);
				// hideTooltip appears only when it is true; null or false leaves the key out.
				if(hideTooltip!=null&&hideTooltip)
				{
				json.put(HIDE_TOOLTIP, hideTooltip);
				}
				json.put(ALTERNATE_URL_LINK, alternateUrlLink);
				json.put(ACTION_PARAM, actionParam);
				json.put(SUB_ACTIONS, subActions);
			}


			return json;
		}

		return actionName;
	}

	
	


 }
