package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.EngineContext;

import java.util.Iterator;

import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Button;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Builds an anchor that will go through the turbine portlet mechanism and be redirected to the specified Turbine screen
 * with the specified parameters (simple anchor) or post them (post anchor).
 * 
 */
public class AnchorBuilder {
	
	/**
	 * Escaped form put into the href by the String-title GET anchor and the view-all anchor, e.g.
	 * ?a=1&b=2 becomes ?a=1&amp;b=2.
	 */
	public static final String AMPERSAND = "&";
	public static final String ESCAPED_AMPERSAND = "&amp;";

	/**
	 * Returns the 'relative' URL for the specified screen name with the specified parameters set 
	 * added into the query string.
	 * <br /><br />
	 * The URL is 'relative' because the turbine's mechanism can handle it to generate the desired
	 * URL depending on the current portal server context path.
	 * <br /><br />
	 * Eg: /ENGINE/screen/LCIssueLC?access=DOCUMENT_ISSUANCE&mode=DRAFT&referenceid=EMP350N20070149&subTnxType=01&task=entry&toFolder=1 
	 * 
	 * @param screenName
	 * @param requestParametersSet
	 * @return url
	 */
	public static String getRelativeURL(final String screenName, final RequestParametersSet requestParametersSet) {
	    // this is the base URL
	    final TurbineURI duri = new TurbineURI(EngineContext.getServerData());
	    duri.setScreen(screenName);
	    // A null set gives a URL that carries the screen only, with no query data.
	    if (requestParametersSet != null) {
	        // add query string parameters
		    RequestParameter requestParameter = null;
		    for (final Iterator paramsIterator = requestParametersSet.iterator(); 
		    	paramsIterator.hasNext();) {
		    	requestParameter = (RequestParameter) paramsIterator.next();
		    	// A null value is replaced by "-" and written back into the caller's parameter, so
		    	// this call changes the set. Any later build from the same set then sees "-",
		    	// which means the parameter is left out.
		    	requestParameter.setValue(requestParameter.getValue() == null ? "-" : requestParameter.getValue());
				// The value cannot be null here. With double-encoding prevention on, a bare "%"
				// value is added without normalizeURLParameters; its name is still normalized.
				if (DefaultResourceProvider.PREVENT_DOUBLE_ENCODING && requestParameter.getValue().equals("%")) {
					duri.addQueryData(ConvertTools.normalizeURLParameters(requestParameter.getName()), requestParameter.getValue());
				}
				else if(!"-".equals(requestParameter.getValue())) {
					// Reached only for values other than "-", so parameters that were "-" or null
					// never reach the query string.
					duri.addQueryData(ConvertTools.normalizeURLParameters(requestParameter.getName()), 
				    		  ConvertTools.normalizeURLParameters(requestParameter.getValue()));
				}
		    }
	    }
	    // Turbine makes the link relative to the current context path, e.g.
	    // /ENGINE/screen/LCIssueLC?mode=DRAFT&task=entry.
	    return duri.getRelativeLink();
	}
	
	/**
	 * Creates a new anchor which will perform a GET (standard link) to call.
	 * 
	 * @param anchorContent
	 * @param screenName
	 * @param requestParametersSet
	 * @return newly created anchor
	 */
	public static A newGETAnchor(final Element anchorContent, final String screenName, final RequestParametersSet requestParametersSet) {
		// Unlike the String-title overload, this href keeps "&" unescaped.
		return new A(getRelativeURL(screenName, requestParametersSet)).addElement(anchorContent); 
	}
	
	/**
	 * Creates a new button which will perform an onclick returning location.href to call.
	 * 
	 * @param anchorContent
	 * @param screenName
	 * @param requestParametersSet
	 * @return newly created button
	 */
	public static Button newGETButton(final String anchorContent, final String screenName, final RequestParametersSet requestParametersSet) {
		final Button button = new Button();
		button.addElement(anchorContent);
		button.addAttribute("onclick", getButtonOnClick(screenName, requestParametersSet));	
		return button; 
	}
	
	/**
	 * Get button's onclick
	 * 
	 * @param screenName
	 * @param requestParametersSet
	 * @return onclick script
	 */
	public static String getButtonOnClick(final String screenName, final RequestParametersSet requestParametersSet){
		// The URL sits inside a single-quoted script string. "return false" stops the button's
		// default action, such as submitting an enclosing form, so only the navigation happens.
		return "location.href = '" + getRelativeURL(screenName, requestParametersSet) + "'; return false;";
	}
	
	/**
	 * Creates a new anchor which will perform a GET (standard link) to call.
	 * 
	 * @param title
	 * @param screenName
	 * @param requestParametersSet
	 * @return newly created anchor
	 */
	public static A newGETAnchor(final String title, final String screenName, final RequestParametersSet requestParametersSet) {
		// Every "&" becomes "&amp;" before the URL goes into the href.
		return new A(replaceAll(getRelativeURL(screenName, requestParametersSet),
				AMPERSAND,
				ESCAPED_AMPERSAND)).addElement(title); 
	}
	
	/**
	 * Creates a new anchor which will perform a POST to call.
	 * 
	 * @param anchorContent
	 * @param screenName
	 * @param requestParametersSet
	 * @return newly created anchor
	 */
	public static A newPOSTAnchor(final Element anchorContent, final String screenName, final RequestParametersSet requestParametersSet) {
		// The href is a javascript: URL that calls oblatro.post, so the parameters are sent by that
		// client function and not in the link.
		return new A(newPOSTCallback(screenName, requestParametersSet)).addElement(anchorContent); 
	}
	/**
	 * Creates a new anchor which will perform a POST to call.
	 * 
	 * @param title
	 * @param screenName
	 * @param requestParametersSet
	 * @return newly created anchor
	 */
	public static A newPOSTAnchor(final String title, final String screenName, final RequestParametersSet requestParametersSet) {
		return new A(newPOSTCallback(screenName, requestParametersSet)).addElement(title); 
	}

       /**
     * Creates the arguments which will perform a POST to call.
     * 
     * @param screenName
     * @param requestParametersSet
     * @return post arguments
     */
    @SuppressWarnings("rawtypes")
    public static String newPOSTArguments(final String screenName, final RequestParametersSet requestParametersSet) {
        final StringBuilder result = new StringBuilder();
        RequestParameter reqParameter = null;
        String productCode = ""; 
        String option = ""; 
        String operation = ""; 
        String date = ""; 
        
        // The four routing values are read only when the SWIFT 2019 flag is on and a set is given;
        // otherwise they stay empty. If a name repeats, its last value wins.
        if (DefaultResourceProvider.isSwift2019Enabled() && requestParametersSet != null){
            for ( 
                    final Iterator paramIterator = requestParametersSet.iterator(); 
                    paramIterator.hasNext();)
                {
                reqParameter = (RequestParameter) paramIterator.next();
                if ("productcode".equals(reqParameter.getName())){
                    productCode = reqParameter.getValue();
                }else if ("operation".equals(reqParameter.getName())){
                    operation = reqParameter.getValue();
                }else if ("option".equals(reqParameter.getName())){
                    option = reqParameter.getValue();
                }else if ("date".equals(reqParameter.getName())){
                    date = reqParameter.getValue();
                }
            }
        }
        // This branch needs option HISTORY, which only the scan above can set, so the set is
        // non-null in the loops below.
        if(DefaultResourceProvider.isSwift2019Enabled() && DefaultResourceProvider.SWIFT_2019_PRODUCTS.contains(productCode) && "HISTORY".equals(option) && "LIST_INQUIRY".equals(operation)){
            RequestParameter requestParameter = null;
            boolean hasQuery = false;
            result.append("{action: '").append(new TurbineURI(
                    EngineContext.getServerData()).getRelativeLink()).append("/screen/").append(screenName);
            for (final Iterator paramsIterator = requestParametersSet.iterator(); 
                    paramsIterator.hasNext();) {
                requestParameter = (RequestParameter) paramsIterator.next();
                // Only the first referenceid whose value is not "-" goes into the action as
                // "/?referenceid=..."; break stops at it.
                if (!"-".equals(requestParameter.getValue())
                    && "referenceid".equals(requestParameter.getName())){
                    result.append("/?").append(ConvertTools.normalizeURLParameters(requestParameter.getName())).append("=")
                            .append(ConvertTools.filterString(ConvertTools.normalizeURLParameters(requestParameter.getValue())));
                    hasQuery = true;
                    break;
                }
            }
            // Every other parameter is appended to the action with "&" (or "/?" when it starts the
            // query), including "-" values. It
            // also goes into params below.
            for (final Iterator iterator = requestParametersSet.iterator(); 
                    iterator.hasNext();) {
                requestParameter = (RequestParameter) iterator.next();
                       if (!"referenceid".equals(requestParameter.getName())){
                           result.append(hasQuery ? "&" : "/?").append(ConvertTools.normalizeURLParameters(requestParameter.getName())).append("=")
                                   .append(ConvertTools.filterString(ConvertTools.normalizeURLParameters(requestParameter.getValue())));
                           hasQuery = true;
                       }
            }
        }else if("FullEventsScreen".equals(screenName) && date != null && !date.equals("") && operation != null && !operation.equals("") ){
            // Reached only when the scan found both date and operation, so the SWIFT 2019 flag is
            // on. Both are normalized and escaped for the quoted script string like the other values.
            result.append("{action: '").append(new TurbineURI(
                    EngineContext.getServerData()).getRelativeLink()).append("/screen/").append(screenName).append("?date=").append(ConvertTools.filterString(ConvertTools.normalizeURLParameters(date))).append("&operation=").append(ConvertTools.filterString(ConvertTools.normalizeURLParameters(operation)));
        }else{
            result.append("{action: '").append(new TurbineURI(
                    EngineContext.getServerData()).getRelativeLink()).append("/screen/").append(screenName);
        }
        
        // Closes the quoted action. The result is a script object literal, e.g. {action:
        // '/ENGINE/screen/X', params: [{name:'a',value:'1'}]}.
        result.append("', params: [");

        if (requestParametersSet != null) {
            // add query string parameters
            RequestParameter requestParameter = null;
            // isFirst puts commas only between entries; if every value is "-" or the set is null,
            // params stays [].
            boolean isFirst = true;
            for (final Iterator paramsIterator = requestParametersSet.iterator(); 
                    paramsIterator.hasNext();) {
                requestParameter = (RequestParameter) paramsIterator.next();
                // Values of "-" are left out of params.
                if(!"-".equals(requestParameter.getValue())) {
                    if (!isFirst) {
                        result.append(',');
                    }
                    else {
                        isFirst = false;
                    }
                   result.append("{name:'").append(ConvertTools.normalizeURLParameters(requestParameter.getName())).append("',value:'")
                   .append(ConvertTools.filterString(ConvertTools.normalizeURLParameters(requestParameter.getValue()))).append("'}");
                }
            }
        }
        result.append("]}");

        return result.toString();
    }
	
	/**
     * Replaces all occurences of a pattern in a string given a replacement pattern.
     * 
     * @param str
     * @param pattern
     * @param replace
     * @return string with replacements
     */
    public static String replaceAll(final String str, final String pattern, final String replace){
    	// most of the time there is nothing to replace so
    	// we look for a single occurence
        int idx = str.lastIndexOf(pattern);
        // Matches are replaced from right to left. Each edit lies after every match still to come,
        // so indices found in the unchanged str stay valid in ret.
        if(idx != -1) {
        	// at least one occurence: let's use StringBuilder as it
        	// is way slower to concat a large string with String
            StringBuilder ret = new StringBuilder(str);
            ret.replace(idx, idx + pattern.length(), replace);
            // For example, "a&b&c" with "&" to "&amp;" replaces index 3, then index 1, giving
            // "a&amp;b&amp;c".
            while((idx = str.lastIndexOf(pattern, idx - 1)) != -1){
                ret.replace(idx, idx + pattern.length(), replace);
            }
            // finally we transform the StringBuilder back into a String
            return ret.toString();
        }
        else {
        	// With no match, the same String instance is returned.
        	return str;
        }
    }

    /**
	 * Prepares the callback that will be posted on click.
	 * <br /><br />
	 * Returns something like this:
	 * <pre><code>
	 * 		javascript:oblatro.post({action: '/ENGINE/screen/LCIssueLC', params: [{name:'access',value:'DOCUMENT_ISSUANCE'},{name:'mode',value:'DRAFT'},{name:'referenceid',value:'EMP350N20070149'},{name:'subTnxType',value:'01'},{name:'task',value:'entry'},{name:'toFolder',value:'1'}]});
	 * </code></pre>
	 * 
	 * @param screenName
	 * @param requestParametersSet
	 * @return callback
	 */
	private static String newPOSTCallback(final String screenName, final RequestParametersSet requestParametersSet) {
		final StringBuilder result = new StringBuilder();
			
		// Wraps the POST arguments in a javascript: call to oblatro.post, as in the example above.
		result.append("javascript:oblatro.post(");
		result.append(newPOSTArguments(screenName, requestParametersSet));
		result.append(");");
		
		return result.toString();
	}

	/**
	 * Creates a new anchor whose bookmark callback will be posted on click.
	 * 
	 * @param anchorContent
	 * @param bookmarkUrl
	 * @param requestParametersSet
	 * @return newly created anchor
	 */
	public static A newBookmarkPOSTAnchor(final Element anchorContent, final String bookmarkUrl, final RequestParametersSet requestParametersSet) {
		final StringBuilder result = new StringBuilder();
			
		result.append("javascript:oblatro.post(");
		result.append(newBookmarkPOSTArguments(bookmarkUrl, requestParametersSet));
		result.append(");");
		
		return new A(result.toString()).addElement(anchorContent); 
	}
	
	/**
	 * Prepares the bookmark callback arguments that will be posted on click.
	 * 
	 * @param bookmarkUrl
	 * @param requestParametersSet
	 * @return bookmark post arguments
	 */
	@SuppressWarnings("rawtypes")
	public static String newBookmarkPOSTArguments(final String bookmarkUrl, final RequestParametersSet requestParametersSet) {
		final StringBuilder result = new StringBuilder();
			
		result.append("{action: '");
		// The bookmark URL is appended right after the cash bookmark context path, with no
		// separator added.
		result.append(DefaultResourceProvider.BOOKMARK_CONTEXT_PATH_CASH);
		result.append(bookmarkUrl);
		result.append("', params: [");

		if(requestParametersSet != null) {
			// add query string parameters
		    RequestParameter requestParameter = null;
		    boolean isFirst = true;
		    for (final Iterator paramsIterator = requestParametersSet.iterator(); 
		    	paramsIterator.hasNext();) {
		    	requestParameter = (RequestParameter) paramsIterator.next();
		    	// Values of "-" are skipped and commas go only between kept entries, so a null set
		    	// or all-"-" set gives params: [].
		    	if(!"-".equals(requestParameter.getValue())) {
		    		if(!isFirst) {
		    			result.append(',');
		    		}
		    		else {
		    			isFirst = false;
		    		}
			    	result.append("{name:'");
					result.append(ConvertTools.normalizeURLParameters(requestParameter.getName()));
			    	result.append("',value:'");
					result.append(ConvertTools.normalizeURLParameters(requestParameter.getValue()));
					result.append("'}");
		    	}
		    }
	    }
    	result.append("]}");
	    
		return result.toString();
	}
	
	  
	/**
	 * Creates a new anchor which will perform a GET (standard link) to call for View all link.
	 * 
	 * @param title
	 * @param option
	 * @return newly created anchor
	 */
	public static A newGETAnchorForUXViewAll(final String title, final String option) {
		// Builds <contextPath><servletPath>#/productListing?dashboardType=GLOBAL&option=<option>;
		// the part after "#" is not sent to the server. String.valueOf turns a null context path
		// into "null".
		final StringBuilder completeUrl = new StringBuilder(new StringBuilder(String.valueOf(EngineContext.getContextPath()))
		.append(EngineContext.getServletPath())
		.append("#/").toString());
		completeUrl.append("productListing");
		completeUrl.append("?").append("dashboardType").append("=").append("GLOBAL");
		completeUrl.append("&").append("option").append("=").append(option);
		
		// As in the String-title GET anchor, every "&" is escaped for the href.
		return new A(replaceAll(completeUrl.toString(), AMPERSAND, ESCAPED_AMPERSAND)).addElement(title); 
	}
}
