/*
 * Supplies the portal's hex colour strings, each read once at class load from JetspeedResources
 * under a "gtp.color." key with a hard-coded fallback. The fixed getters return those constants.
 * getResource instead finds a colour by the name of one of the private static String fields
 * through reflection, and when no field has that name it reads the "gtp.color." property for the
 * key directly.
 */
package com.oblatro.portal.common.resources;

import com.oblatro.portal.core.util.JetspeedResources;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This resource provider retrieves and caches color resource. These colors can be defined in the
 * JetSpeed.properties file.
 * 
 */
public final class ColorResourceProvider
{
	private static final Logger			LOG		= LoggerFactory.getLogger(ColorResourceProvider.class);

	private static final String WHITE					= JetspeedResources.getString("gtp.color.white", "FFFFFF");

	private static final String BLACK					= JetspeedResources.getString("gtp.color.black", "000000");

	private static final String ROW_UNRELEASED			= JetspeedResources.getString("gtp.color.row_unreleased", "FFFF00");

	private static final String MESSAGE					= JetspeedResources.getString("gtp.color.message", "DBF4F1");

	private static final String ROW_LIST_TITLE			= JetspeedResources.getString("gtp.color.row_list_title", "B3E8E1");

	private static final String TITLE_COLOR				= JetspeedResources.getString("gtp.color.title_color", "BBBEDF");

	private static final String ROW_PDF_TITLE1			= JetspeedResources.getString("gtp.color.row_pdf_title1", "B3E8E1");

	private static final String ROW_PDF_TITLE2			= JetspeedResources.getString("gtp.color.row_pdf_title2", "D7D9EC");

	private static final String ROW_PDF_TITLE3			= JetspeedResources.getString("gtp.color.row_pdf_title3", "D7D9EC");

	private static final String BG_MENU					= JetspeedResources.getString("gtp.color.bg_menu", "DBF4F1");

	/**
	 * getWhite() runs during static initialisation and sees a value only because WHITE is
	 * declared, and so initialised, earlier; placed above WHITE this default would be null.
	 */
	private static final String BG_POPUP 				= JetspeedResources.getString("gtp.color.bg_popup", getWhite());

	private static final String BG_LIST1 				= JetspeedResources.getString("gtp.color.bg_list1", "FFFFFF");

	private static final String BG_LIST2 				= JetspeedResources.getString("gtp.color.bg_list2", "DBF4F1");

	private static final String BORDER_LIST				= JetspeedResources.getString("gtp.color.border_list", "999999");

	private static final String BACKGROUND_COLOR		= JetspeedResources.getString("gtp.color.background_color", "FFFFFF");

	private static final String SCREEN_BACKGROUND_COLOR	= JetspeedResources.getString("gtp.color.screen_background_color", "FFFFFF");

	private static final String BORDER_COLOR			= JetspeedResources.getString("gtp.color.border_color", "BBBEDF");

	private static final String TOP_NAVIG_USER			= JetspeedResources.getString("gtp.color.top_navig_user", "B3E8E1");

	private static final String TOP_NAVIG_COMPANY		= JetspeedResources.getString("gtp.color.top_navig_company", "BBBEDF");

	/**
	 * The fallback is whatever BLACK resolved to, so setting gtp.color.black also changes the font
	 * colour unless gtp.color.font_color is set.
	 */
	private static final String FONT_COLOR				= JetspeedResources.getString("gtp.color.font_color", BLACK);

	/**
	 * Used only so getResource can reach this class's fields through getClass(); it is created
	 * after all the colour constants.
	 */
	private static final ColorResourceProvider	MYSELF	= new ColorResourceProvider();

	public static String getBackGroundColor()
	{
		return BACKGROUND_COLOR;
	}

	public static String getBackGroundList1()
	{
		return BG_LIST1;
	}

	public static String getBackGroundList2()
	{
		return BG_LIST2;
	}

	public static String getBackGroundMenu()
	{
		return BG_MENU;
	}

	public static String getBackGroundPopup()
	{
		return BG_POPUP;
	}

	public static String getBlack()
	{
		return BLACK;
	}

	public static String getBorderColor()
	{
		return BORDER_COLOR;
	}

	public static String getBorderList()
	{
		return BORDER_LIST;
	}

	public static String getFontColor()
	{
		return FONT_COLOR;
	}

	public static String getMessage()
	{
		return MESSAGE;
	}

	/**
	 * Get resource
	 * 
	 * @param key
	 * 
	 * @return The value
	 */
	public static String getResource(String key)
	{
		return getResource(key, null);
	}

	/**
     * Get resource. If the value is not found, return the default value.
     * 
     * @param key The key of the resource to get.
     * @param defaultValue The default value to return if not found.
     * 
     * @return The value.
     */
    public static String getResource(String key, String defaultValue)
    {
        // if the key is null
        if (key == null)
        {
        	//Look up the default value as a key if not null.
            LOG.warn("Color Resource Provider, key is null.");
            // With a null key the default value is looked up as a field name, so getResource(null,
            // "BLACK") returns BLACK's value; with both null, white is returned.
            if (defaultValue != null)
            {
            	return getResource(defaultValue);
            }
            	
            return getWhite();
        }

        String result = defaultValue;
        // try to instanciate a Field object with the key name
        try
        {
            // Matching is case-sensitive on field names: "BLACK" finds the constant, while "black"
            // throws, is caught, and reads the property gtp.color.black instead.
            Field f = MYSELF.getClass().getDeclaredField(key);
            
            // A field that exists but is not a String, such as LOG or MYSELF, yields defaultValue
            // without consulting the properties.
            if (!f.getType().equals(String.class))
            {
            	//Return default
                return result;
            }
            //Return value
            return (String) f.get(null);
        }
        // otherwise, if no field matches the key, read it from the properties
        catch (Exception e)
        {
            LOG.debug("Color Resource Provider, key +" + key + " not found.");
            // Reached for any name with no matching field; for example key "link" reads
            // gtp.color.link and otherwise gives defaultValue, which may be null.
            return JetspeedResources.getString("gtp.color." + key, defaultValue);
        }
    }

	public static String getRowListTitle()
	{
		return ROW_LIST_TITLE;
	}

	public static String getRowPDFTitle1()
	{
		return ROW_PDF_TITLE1;
	}

	public static String getRowPDFTitle2()
	{
		return ROW_PDF_TITLE2;
	}

	public static String getRowPDFTitle3()
	{
		return ROW_PDF_TITLE3;
	}

	public static String getRowUnreleased()
	{
		return ROW_UNRELEASED;
	}
	
	public static String getScreenBackGroundColor()
	{
		return SCREEN_BACKGROUND_COLOR;
	}

	public static String getTitleColor()
	{
		return TITLE_COLOR;
	}

	public static String getTopNavigCompany()
	{
		return TOP_NAVIG_COMPANY;
	}

	public static String getTopNavigUser()
	{
		return TOP_NAVIG_USER;
	}

	public static String getWhite()
	{
		return WHITE;
	}
}
