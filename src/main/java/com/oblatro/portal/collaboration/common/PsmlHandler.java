package com.oblatro.portal.collaboration.common;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.portletmarkup.Entry;
import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.Turbine;
import org.xml.sax.SAXException;

public class PsmlHandler extends com.oblatro.portal.user.common.PsmlHandler
{
	/**
	 * Psml parser.
	 */
    protected SAXParser psmlParser;
	
    /**
     * Current element.
     */
    protected StringBuilder element;
    
    /**
     * Element flag.
     */
    protected boolean isElement;
    
    /**
     * Parent names collected from the psml entries.
     */
    ArrayList parents = new ArrayList();
    
    /**
     * Default constructor.
     * Parser factory initialization.
     * @throws GTPException handle with parsing error.
     * 
     */
    public PsmlHandler() throws GTPException
    {
		SAXParserFactory factory = null;
		try
		{
			factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// External entities are not resolved.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.psmlParser = factory.newSAXParser();
		}
		catch (SAXException se)
		{
			String error = "PSML Handler";
			throw new GTPException(null, error, se);
		}
		catch (ParserConfigurationException se)
		{
			String error = "PSML Handler";
			throw new GTPException(null, error, se);
		}
    }
    
    /**
     * Load the list of available languages from the
     * configuration file
     * 
     * @return a list containing al the available languages
     */
    private List getAvailableLanguages() 
    {
    	// Get languages.
    	ArrayList defaultList = new ArrayList();
    	defaultList.add(DefaultResourceProvider.LANGUAGE);
        List availableLanguages = Turbine.getConfiguration().getList("languages", defaultList);
    	
    	return availableLanguages;
    }

	/**
	 * Collect the parents of all entries, nested portlets included.
	 * @param portlets
	 */
	private void readPortlets(Portlets portlets)
	{
		if(portlets == null)
		{
			return;
		}
		
	    Enumeration nexLevelEnum = portlets.enumeratePortlets();
	    while(nexLevelEnum.hasMoreElements())
	    {
	    	Portlets nextLevelPortlets = (Portlets) nexLevelEnum.nextElement();
	    	readPortlets(nextLevelPortlets);
	    }
		
	    Enumeration entryEnum = portlets.enumerateEntry();
	    while(entryEnum.hasMoreElements())
	    {
	    	Entry entry = (Entry) entryEnum.nextElement();
	    	if(entry.getParent() != null)
	    	{
	    		this.parents.add(entry.getParent());
	    	} 		
	    }
	}

	/**
	 * change the parent in the psml file
	 * @param portlets
	 * @param provider
	 * @param feed
	 * @param oldProvider
	 * @param oldFeed
	 */
	private void replacePortlets(Portlets portlets, String provider, String feed, String oldProvider, String oldFeed)
	{
		if(portlets == null)
		{
			return;
		}
		
	    Enumeration nexLevelEnum = portlets.enumeratePortlets();
	    while(nexLevelEnum.hasMoreElements())
	    {
	    	Portlets nextLevelPortlets = (Portlets) nexLevelEnum.nextElement();
	    	replacePortlets(nextLevelPortlets, provider, feed,oldProvider, oldFeed);
	    }
		
	    Enumeration entryEnum = portlets.enumerateEntry();
	    while(entryEnum .hasMoreElements())
	    {
	    	Entry entry = (Entry) entryEnum.nextElement();
	    	if(oldProvider.equals(entry.getParent())) {
	    		entry.setParent(provider);
	    	}
	    	if(oldFeed.equals(entry.getParent())) {
	    		entry.setParent(feed);
	    	}
	    }
	}
	
	protected InputStream psmlTemplateFile(String companyType, String language) 
 	throws GTPException
 	{
 		if(language == null)
 		{
 			throw new GTPException("psmlPath or language, language=" + language);
 		}
 		
 		// Template file name prefix.
 		String templateFilter = "counterpartytemplate";
 		
		// Initialize with default value :
		String folderPath = null;
		try
		{	
			// Resolve psml template folder.
			folderPath = URLAliasesResourceProvider.resolveURL(
								JetspeedResources.getString( "psml.base.template.url", URLAliasesResourceProvider.TEMPLATE_PSML_FOLDER_URL)
								).toString();
			// Compose default psml file name.
			URL templateURL = URLAliasesResourceProvider.resolveURL(folderPath + "/" + templateFilter + "_" + language +".psml");
			return templateURL.openStream();		

		}
		catch (Exception e)
		{
			throw new GTPException("Failed to find PSML template root :", e);
		}
 	} 
	
}
