package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.EngineContext;

import java.util.Iterator;

import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Facade builder for hyperlink (a href) elements.
 */
public class AnchorBuilder {

	/**
	 * Strings used to replace ampersands in query parameters + URI.
	 */
	public static final String AMPERSAND = "&";

	/**
	 * Used only by the String overload of newGETAnchor, which escapes every "&" in the link before
	 * it becomes the href.
	 */
	public static final String ESCAPED_AMPERSAND = "&amp;";
	
    /**
	 * Returns relative link anchor and query parameters (if provided).
	 * Parameters whose value is "-" are not added.
	 * 
	 * @param screenName
	 *            a screen template name
	 * @param requestParametersSet
	 *            RequestParametersSet containing key,value parameters to be added
	 *            in the query string.
	 * @return String
	 */
	public static String getRelativeURL(final String screenName,
			final RequestParametersSet requestParametersSet) {

		// Create turbine URI
		final TurbineURI uri = new TurbineURI(EngineContext.getServerData());

		// Assign screen name
		uri.setScreen(screenName);

		// Add each extra paramater encoding html in key, value strings
		if (requestParametersSet != null) {
			// Iterator on each query data
			RequestParameter requestParameter = null;
			final Iterator<RequestParameter> paramsIterator = requestParametersSet.iterator();
			while (paramsIterator.hasNext()) {
				// Retrieve parameter
				requestParameter = paramsIterator.next();
				// Do not send default values
				if (!"-".equals(requestParameter.getValue())) {
					// Name and value both go through normalizeURLParameters; parameters whose
					// value is "-" are dropped, and a null or empty set gives just the screen
					// link.
					uri.addQueryData(ConvertTools.normalizeURLParameters(requestParameter.getName()), 
							ConvertTools.normalizeURLParameters(requestParameter.getValue()));
				}
				
			}
		}

		// Build and return relative link
		return uri.getRelativeLink();
	}

	/**
	 * Creates a new Turbine enabled GET hyperlink with the given element as
	 * content. HTTP parameters encoding is included.
	 * 
	 * @param anchorContent
	 *            the anchor content
	 * @param screenName
	 *            the Turbine screen targeted by this hyperlink
	 * @param requestParametersSet
	 *            The set of parameters in the format of key, value.
	 * @return an anchor element
	 */
	public static A newGETAnchor(final Element anchorContent,
			final String screenName,
			final RequestParametersSet requestParametersSet) {
		return new A(getRelativeURL(screenName, requestParametersSet)).addElement(anchorContent);
	}

	/**
	 * Creates a new Turbine enabled GET hyperlink with the given content (text
	 * or HTML entity). HTTP parameters encoding is included.
	 * 
	 * @param anchorContent
	 *            the anchor text or entity content
	 * @param screenName
	 *            the Turbine screen targeted by this hyperlink
	 * @param requestParametersSet
	 *            The set of parameters in the format of key, value.
	 * @return an anchor element
	 */
	public static A newGETAnchor(final String anchorContent,
			final String screenName,
			final RequestParametersSet requestParametersSet) {
		// Only this overload rewrites "&" as "&amp;" in the link; the Element overload above
		// passes the link unchanged.
		return new A(replaceAll(getRelativeURL(screenName, requestParametersSet), AMPERSAND, ESCAPED_AMPERSAND)).addElement(anchorContent);
	}

	/**
	 * Creates a new Turbine enabled POST hyperlink (actually a
	 * JavaScript call) in a single isolated function call, with the given
	 * element as content.
	 * 
	 * @param anchorContent
	 *            the anchor content
	 * @param screenName
	 *            the Turbine screen targeted by this hyperlink
	 * @param requestParametersSet
	 *            The set of parameters in the format of key, value.
	 * @return an anchor element
	 */
	public static A newPOSTAnchor(final Element anchorContent,
			final String screenName,
			final RequestParametersSet requestParametersSet) {
		return new A(newPOSTCallback(screenName, requestParametersSet)).addElement(anchorContent);
	}

	/**
	 * Creates a new Turbine enabled POST hyperlink (actually a
	 * JavaScript call) in a single isolated function call, with the given
	 * content (text or HTML entity).
	 * 
	 * @param anchorContent
	 *            the anchor text or entity content
	 * @param screenName
	 *            the Turbine screen targeted by this hyperlink
	 * @param requestParametersSet
	 *            The set of parameters in the format of key, value.
	 * @return a anchor
	 */
	public static A newPOSTAnchor(final String anchorContent,
			final String screenName,
			final RequestParametersSet requestParametersSet) {
		return new A(newPOSTCallback(screenName, requestParametersSet)).addElement(anchorContent);
	}

	/**
	 * Returns a JSON based object for POST parameters, targeting a Turbine
	 * screen.
	 * 
	 * @param screenName
	 *            the Turbine screen targeted by this hyperlink
	 * @param requestParametersSet
	 *            The set of parameters in the format of key, value.
	 * @return a JSON POST object
	 */	
	public static String newPOSTArguments(final String screenName,
			final RequestParametersSet requestParametersSet) {
		
		// Build javascript oblatro object
		final StringBuilder result = new StringBuilder();
		// The action is the relative link of a TurbineURI with no screen set, plus
		// "/screen/<name>"; for screen "X" the result is "{action: '<link>/screen/X', params:
		// [...]}".
		result.append("{action: '").append(new TurbineURI(EngineContext.getServerData()).getRelativeLink()).append("/screen/").append(screenName).append("', params: [");

		// Add each extra paramater encoding html in key, value strings
		if (requestParametersSet != null) {
			
			// Iterator on each query data
			RequestParameter requestParameter = null;
			final Iterator<RequestParameter> paramsIterator = requestParametersSet.iterator();
			// The comma goes before every kept entry but the first, so skipped "-" values leave no
			// stray commas; a null or fully skipped set gives "params: []".
			boolean isFirst = true;
			while (paramsIterator.hasNext()) {
				// Retrieve parameter
				requestParameter = paramsIterator.next();
				// Do not send default values
				if (!"-".equals(requestParameter.getValue())) {
					// Non-first element ?
					if (!isFirst) {
						result.append(',');
					} else {
						isFirst = false;
					}
					// Generate name, value object
					result.append("{name:'").append(ConvertTools.normalizeURLParameters(requestParameter.getName())).append("',value:'").append(ConvertTools.normalizeURLParameters(requestParameter.getValue())).append("'}");
				}
			}
		}
		
		// End JSON object
		result.append("]}");
		
		// Return POST JSON object
		return result.toString();		
	}


	
	/**
	 * Replace every occurrence of a pattern using a replacing string.
	 */
	public static String replaceAll(String str, final String pattern,
			final String replace) {
		// Matches are found on the unchanged str from the end backwards, so replacing inside ret
		// never shifts a position still to be replaced. For example, "a&b&c" with "&" to "&amp;"
		// replaces index 3, then index 1, giving "a&amp;b&amp;c".
		int idx = str.lastIndexOf(pattern);
		if (idx != -1) {
			final StringBuilder ret = new StringBuilder(str);
			ret.replace(idx, idx + pattern.length(), replace);
			// When the last match was at index 0, the search starts at -1 and returns -1, which
			// ends the loop.
			while ((idx = str.lastIndexOf(pattern, idx - 1)) != -1) {
				ret.replace(idx, idx + pattern.length(), replace);
			}
			str = ret.toString();
		}
		// Without a match, the same str instance is returned; str must not be null.
		return str;
	}

	/**
	 * Builds the javascript oblatro.post call for the given screen and parameters,
	 * ended with ')' plus semi-colon ';'.
	 * 
	 * @param screenName
	 *            the Turbine screen targeted by the call
	 * @param requestParametersSet
	 *            The set of parameters in the format of key, value.
	 * @return the isolated call into a function
	 */
	private static String newPOSTCallback(final String screenName, final RequestParametersSet requestParametersSet) {
		// Build javascript oblatro object as a dedicated onclick event executed callback function
		final StringBuilder result = new StringBuilder();
		// For example, "javascript:oblatro.post({action: '...', params: []});" becomes the href of
		// the POST anchors.
		result.append("javascript:oblatro.post(").append(newPOSTArguments(screenName, requestParametersSet)).append(");");

		// Return POST JSON object
		return result.toString();	
	}
}
