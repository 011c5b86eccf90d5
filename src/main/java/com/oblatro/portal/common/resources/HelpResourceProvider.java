package com.oblatro.portal.common.resources;

import org.apache.turbine.Turbine;

/**
 * This resource provider gives to the front office the help structure.
 * 
 */
public class HelpResourceProvider extends StaticResourceProvider
{
	/**
	 * 	Base section and projects
	 */
	public static final int HELP_PROJECT = 1;
	
	/**
	 * Help section ids, separate from the project id above.
	 */
	public static final int ROOT_HELP_SECTION = 0;
	
	public static final int CORPORATE_OFFICE_HELP_SECTION = 1;
	
	public static final int CORPORATE_OFFICE_HELP_SECTION_EN = 10;
	
	public static final int CORPORATE_OFFICE_HELP_SECTION_FR = 11;
	
	public static final int BANK_OFFICE_HELP_SECTION_EN = 12;
	
	public static final int MIDDLE_OFFICE_HELP_SECTION = 2;
	
	public static final String ACCES_KEY = "accesskey";
	
	public static final String SEARCH_LANGUAGE = "helplanguage";
	
	public static final String SEARCH = "search";
	
	public static final String CONTENT_SAVE_FORMAT_HTML = "H";
	
	public static final String CONTENT_SAVE_FORMAT_PLAIN = "P";
	
	/**
	 * Read once, when the class is initialized, from the Turbine configuration.
	 */
	static final String[] HELP_LANGUAGES = Turbine.getConfiguration().getStringArray("help.languages");
	
	/**
	 * Empty constructor.
	 */
	public HelpResourceProvider()
	{
		super();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.oblatro.portal.common.resources.StaticResourceProvider#getDomain()
	 */
	@Override
	public String getDomain()
	{
		return "help";
	}

	/**
	 * Perform all initialization for this resource provider.
	 */
	@Override
	public void initialize()
	{
	}
	
	/**
	 * @param locale The locale to be used
	 * @return Either the corporate english or french section id depending on the locale used.
	 */
	public static int getCustomerRootSectionId(String locale)
    {
		// "fr" gives the French section, 11. Anything else, including "us" and null, gives the
		// English section, 10.
		return "fr".equals(locale) ? 
				CORPORATE_OFFICE_HELP_SECTION_FR :  CORPORATE_OFFICE_HELP_SECTION_EN;
    }
	
	/**
     * Constructs and returns the help languages as an XML structured string.
	 * @return The help languages as an XML structured string.
     */
	public static String getHelpLanguagesAsXML()
	{
		// Languages are appended as read. Example: en and fr give
		// <help_languages><language>en</language><language>fr</language></help_languages>. No
		// languages give an empty root element.
		StringBuilder languagesString = new StringBuilder("<help_languages>");
		
		for (int counter = 0; counter < HELP_LANGUAGES.length; counter++)
		{
			languagesString.append("<language>").append(HELP_LANGUAGES[counter]).append("</language>");
		}
		
		languagesString.append("</help_languages>");
		
		return languagesString.toString();
	}
}
