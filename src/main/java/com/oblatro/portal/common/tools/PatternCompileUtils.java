package com.oblatro.portal.common.tools;

import com.oblatro.portal.core.util.JetspeedResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is for compile pattern for given String.
 *
 */
public class PatternCompileUtils {
	
    /**
     * Compiled once at class load from subdomain.regex, which must define capture group 1.
     */
    private static final Pattern HOST_EXTRACTOR_REGEX_PATTERN =Pattern.compile(JetspeedResources.getString("subdomain.regex"));
    
    /**
     * Returns the first label of the host captured by the configured subdomain regex, or null when it does not match.
     */
    public static String getSubDomainName(String subdomainUrl) {
        final Matcher m= HOST_EXTRACTOR_REGEX_PATTERN.matcher(subdomainUrl);
        if (m.find()){
        	// Keeps the first dot-separated label of group 1, e.g. bank1 for bank1.my.
        	String  subDomainName[]= m.group(1).split("\\.");
        	return subDomainName[0];        
        }
        return null;
        
    }
	
}
