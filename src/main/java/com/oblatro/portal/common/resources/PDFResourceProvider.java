/*
 * Holds the styling, sizing and show/hide settings used when building PDFs, each read from the
 * portal configuration through JetspeedResources. Every setting pairs a private configuration key
 * with a public static final value. Each value is resolved once, when the class is initialised,
 * and falls back to the literal default given in its call when the key is absent. Because of this,
 * configuration changes made after the class has loaded are not seen until the application
 * restarts. Callers read the public constants directly; the class has no methods.
 */
package com.oblatro.portal.common.resources;

import com.oblatro.portal.core.util.JetspeedResources;

/**
 * Utility class to provide access to the PDF resources within the config.
 */
public class PDFResourceProvider {

	/**
	 * This is a compile-time constant, so it is already set when the later static initialisers use
	 * it as a default. Defaults that use it are lower-case "helvetica", while some other sections
	 * spell "Helvetica" literally, so the default spelling differs between sections.
	 */
	private static final String FONT_TYPE_HELVETICA = "helvetica";
	
	//	attributes related to notice section
	private static final String PDF_NOTICE_SECTION_BORDER_COLOUR = "pdf.notice.section.border.colour";
	/**
	 * Colour defaults throughout are six-character strings, and the matching configuration entries
	 * are read as plain strings in the same form.
	 */
	public static final String PDF_NOTICE_SECTION_BORDER_COLOUR_VALUE = JetspeedResources.getString( PDF_NOTICE_SECTION_BORDER_COLOUR, "7692B7");
	
	private static final String PDF_NOTICE_SECTION_FONT_SIZE = "pdf.notice.section.font.size";
	/**
	 * Integer settings use getInt with an int default, so for example the notice font size is 8
	 * when "pdf.notice.section.font.size" is not configured.
	 */
	public static final int PDF_NOTICE_SECTION_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_NOTICE_SECTION_FONT_SIZE, 8 );
	
	private static final String PDF_NOTICE_SECTION_FONT_COLOUR = "pdf.notice.section.font.colour";
	public static final String PDF_NOTICE_SECTION_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_NOTICE_SECTION_FONT_COLOUR, "000000");
	
	private static final String PDF_NOTICE_SECTION_FONT = "pdf.notice.section.font";
	/**
	 * The notice section, header and section content default to "Courier", while most other
	 * sections default to a Helvetica spelling.
	 */
	public static final String PDF_NOTICE_SECTION_FONT_VALUE = JetspeedResources.getString(PDF_NOTICE_SECTION_FONT, "Courier");
	
	//	attributes related to top header section
	private static final String PDF_HEADER_FONT_SIZE = "pdf.header.font.size";
	/**
	 * The header font size defaults to 10, larger than the notice and content sizes of 8.
	 */
	public static final int PDF_HEADER_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_HEADER_FONT_SIZE, 10 );
	
	private static final String PDF_HEADER_FONT = "pdf.header.font";
	/**
	 * Although this constant's name ends in STYLE_VALUE, it is read from the "pdf.header.font" key
	 * and its default is a font name, "Courier".
	 */
	public static final String PDF_HEADER_FONT_STYLE_VALUE = JetspeedResources.getString(PDF_HEADER_FONT, "Courier");
	
	private static final String PDF_HEADER_FONT_COLOUR = "pdf.header.font.colour";
	public static final String PDF_HEADER_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_HEADER_FONT_COLOUR, "000000");
	
	//attributes related to left sections Bar
	private static final String PDF_LEFT_BAR_COLOUR = "pdf.left.bar.colour";
	/**
	 * The left bar and several borders share the same default colour string, so changing one key
	 * does not change the others.
	 */
	public static final String PDF_LEFT_BAR_COLOUR_VALUE = JetspeedResources.getString( PDF_LEFT_BAR_COLOUR, "7692B7");
	
	private static final String PDF_LEFT_BAR_WIDTH = "pdf.left.bar.width";
	/**
	 * The left bar width defaults to 9; the right bar width further down defaults to 50.
	 */
	public static final int PDF_LEFT_BAR_WIDTH_VALUE = JetspeedResources.getInt( PDF_LEFT_BAR_WIDTH, 9);
	
	private static final String PDF_LEFT_BAR_TEXT_COLOUR = "pdf.left.bar.text.colour";
	public static final String PDF_LEFT_BAR_TEXT_COLOUR_VALUE = JetspeedResources.getString( PDF_LEFT_BAR_TEXT_COLOUR, "FFFFFF");
	
	private static final String PDF_LEFT_BAR_TEXT_SIZE = "pdf.left.bar.text.size";
	public static final int PDF_LEFT_BAR_TEXT_SIZE_VALUE = JetspeedResources.getInt( PDF_LEFT_BAR_TEXT_SIZE, 8);
	
	//attributes related to major section's header
	private static final String PDF_SECTION_HEADER_FONT_SIZE = "pdf.section.header.font.size";
	/**
	 * The major section header default of 18 is the largest font size here apart from the two
	 * product code sizes, 30 and 15.
	 */
	public static final int PDF_SECTION_HEADER_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_SECTION_HEADER_FONT_SIZE, 18);
	
	private static final String PDF_SECTION_HEADER_FONT = "pdf.section.header.font";
	public static final String PDF_SECTION_HEADER_FONT_VALUE = JetspeedResources.getString( PDF_SECTION_HEADER_FONT, "Helvetica");
	
	private static final String PDF_SECTION_HEADER_FONT_STYLE = "pdf.section.header.font.style";
	/**
	 * Style settings are free strings such as "bold" or "normal", read as they stand from the
	 * configuration.
	 */
	public static final String PDF_SECTION_HEADER_FONT_STYLE_VALUE = JetspeedResources.getString( PDF_SECTION_HEADER_FONT_STYLE, "bold");
	
	private static final String PDF_SECTION_HEADER_FONT_COLOUR = "pdf.section.header.font.colour";
	public static final String PDF_SECTION_HEADER_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_SECTION_HEADER_FONT_COLOUR, "7692B7");
	
	private static final String PDF_SECTION_HEADER_BORDER_COLOUR = "pdf.section.header.border.colour";
	public static final String PDF_SECTION_HEADER_BORDER_COLOUR_VALUE = JetspeedResources.getString( PDF_SECTION_HEADER_BORDER_COLOUR, "7692B7");
	
	private static final String PDF_SUB_SECTION_HEADER_BORDER_COLOUR = "pdf.sub-section.header.border.colour";
	/**
	 * Sub-section keys use a hyphenated "sub-section" segment, so configuration entries must spell
	 * it the same way to be found.
	 */
	public static final String PDF_SUB_SECTION_HEADER_BORDER_COLOUR_VALUE = JetspeedResources.getString( PDF_SUB_SECTION_HEADER_BORDER_COLOUR, "7692B7");
	
	
	
	private static final String PDF_SUB_SECTION_HEADER_FONT_SIZE = "pdf.sub-section.header.font.size";
	/**
	 * The sub-section header defaults to size 10, smaller than the major section header default of
	 * 18.
	 */
	public static final int PDF_SUB_SECTION_HEADER_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_SUB_SECTION_HEADER_FONT_SIZE, 10);
	
	private static final String PDF_SUB_SECTION_HEADER_FONT = "pdf.sub-section.header.font";
	/**
	 * Sub-section headers default to "Helvetica" with a capital H, unlike the lower-case constant
	 * used for the table and footer fonts.
	 */
	public static final String PDF_SUB_SECTION_HEADER_FONT_VALUE = JetspeedResources.getString( PDF_SUB_SECTION_HEADER_FONT, "Helvetica");
	
	private static final String PDF_SUB_SECTION_HEADER_FONT_STYLE = "pdf.sub-section.header.font.style";
	public static final String PDF_SUB_SECTION_HEADER_FONT_STYLE_VALUE = JetspeedResources.getString( PDF_SUB_SECTION_HEADER_FONT_STYLE, "bold");
	
	private static final String PDF_SUB_SECTION_HEADER_FONT_COLOUR = "pdf.sub-section.header.font.colour";
	public static final String PDF_SUB_SECTION_HEADER_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_SUB_SECTION_HEADER_FONT_COLOUR, "000000");
	
	//attributes related to sections labels
	private static final String PDF_SECTION_LABEL_FONT_SIZE = "pdf.section.label.font.size";
	public static final int PDF_SECTION_LABEL_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_SECTION_LABEL_FONT_SIZE, 8);
	
	private static final String PDF_SECTION_LABEL_FONT = "pdf.section.label.font";
	public static final String PDF_SECTION_LABEL_FONT_VALUE = JetspeedResources.getString( PDF_SECTION_LABEL_FONT, "Helvetica");
	
	private static final String PDF_SECTION_LABEL_FONT_COLOUR = "pdf.section.label.font.colour";
	public static final String PDF_SECTION_LABEL_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_SECTION_LABEL_FONT_COLOUR, "000000");
	
	private static final String PDF_SECTION_LABEL_FONT_STYLE = "pdf.section.label.font.style";
	/**
	 * Section labels default to bold, while the section content default further down is "normal".
	 */
	public static final String PDF_SECTION_LABEL_FONT_STYLE_VALUE = JetspeedResources.getString( PDF_SECTION_LABEL_FONT_STYLE, "bold");
	
	
	//attributes related to sections contents
	private static final String PDF_SECTION_CONTENT_FONT_SIZE = "pdf.section.content.font.size";
	public static final int PDF_SECTION_CONTENT_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_SECTION_CONTENT_FONT_SIZE, 8);
	
	private static final String PDF_SECTION_CONTENT_FONT = "pdf.section.content.font";
	public static final String PDF_SECTION_CONTENT_FONT_VALUE = JetspeedResources.getString( PDF_SECTION_CONTENT_FONT, "Courier");
	
	private static final String PDF_SECTION_CONTENT_FONT_COLOUR = "pdf.section.content.font.colour";
	public static final String PDF_SECTION_CONTENT_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_SECTION_CONTENT_FONT_COLOUR, "000000");
	
	
	// common (table) font properties for the entire PDF
	private static final String PDF_TABLE_FONT = "pdf.table.font";
	/**
	 * The table font settings apply to the whole document; the table and footer defaults take the
	 * lower-case Helvetica constant.
	 */
	public static final String PDF_TABLE_FONT_VALUE = JetspeedResources.getString( PDF_TABLE_FONT, FONT_TYPE_HELVETICA);
	
	private static final String PDF_TABLE_FONT_SIZE = "pdf.table.font.size";
	public static final int PDF_TABLE_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_TABLE_FONT_SIZE, 10);
	
	private static final String PDF_TABLE_FONT_COLOUR = "pdf.table.font.colour";
	public static final String PDF_TABLE_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_TABLE_FONT_COLOUR, "000000");
	
	private static final String PDF_TABLE_FONT_STYLE = "pdf.table.font.style";
	/**
	 * The table style default "normal" matches the left bar text and section content style
	 * defaults.
	 */
	public static final String PDF_TABLE_FONT_STYLE_VALUE = JetspeedResources.getString( PDF_TABLE_FONT_STYLE, "normal");
	
	private static final String PDF_TABLE_HEADER_BACKGROUND_COLOUR = "pdf.table.header.background.color";
	/**
	 * The two table header keys end in "color" rather than the "colour" spelling used by every
	 * other key here, so the configuration must use that spelling for them.
	 */
	public static final String PDF_TABLE_HEADER_BACKGROUND_COLOUR_VALUE = JetspeedResources.getString( PDF_TABLE_HEADER_BACKGROUND_COLOUR, "6956e4");
	
	private static final String PDF_TABLE_HEADER_TEXT_COLOUR = "pdf.table.header.text.color";
	public static final String PDF_TABLE_HEADER_TEXT_COLOUR_VALUE = JetspeedResources.getString( PDF_TABLE_HEADER_TEXT_COLOUR, "FFFFFF");
	
	//attributes related to footer section
	private static final String PDF_FOOTER_FONT_SIZE = "pdf.footer.font.size";
	public static final int PDF_FOOTER_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_FOOTER_FONT_SIZE, 8);
	
	private static final String PDF_FOOTER_FONT_COLOUR = "pdf.footer.font.colour";
	/**
	 * The footer colour default differs from the other text colours, most of which default to
	 * "000000".
	 */
	public static final String PDF_FOOTER_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_FOOTER_FONT_COLOUR, "00BFFF");
	
	private static final String PDF_FOOTER_FONT = "pdf.footer.font";
	public static final String PDF_FOOTER_FONT_VALUE = JetspeedResources.getString( PDF_FOOTER_FONT, FONT_TYPE_HELVETICA);
	
	
	//attributes related to right bar
	private static final String PDF_RIGHT_BAR_COLOUR = "pdf.right.bar.colour";
	public static final String PDF_RIGHT_BAR_COLOUR_VALUE = JetspeedResources.getString( PDF_RIGHT_BAR_COLOUR, "FFFFFF");
	
	private static final String PDF_RIGHT_BAR_WIDTH = "pdf.right.bar.width";
	/**
	 * The right bar defaults to colour "FFFFFF" and width 50, which differs from the left bar
	 * defaults of colour "7692B7" and width 9.
	 */
	public static final int PDF_RIGHT_BAR_WIDTH_VALUE = JetspeedResources.getInt( PDF_RIGHT_BAR_WIDTH, 50);
	
	//other header attributes
	private static final String PDF_HEADER_PRODUCT_CODE_FONT_SIZE = "pdf.header.product.code.font.size";
	/**
	 * The product code font size default of 30 is the largest size in this class; the sub product
	 * code default of 15 follows it.
	 */
	public static final int PDF_HEADER_PRODUCT_CODE_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_HEADER_PRODUCT_CODE_FONT_SIZE, 30);
	
	private static final String PDF_HEADER_PRODUCT_CODE_FONT = "pdf.header.product.code.font";
	public static final String PDF_HEADER_PRODUCT_CODE_FONT_VALUE = JetspeedResources.getString( PDF_HEADER_PRODUCT_CODE_FONT, FONT_TYPE_HELVETICA);
	
	private static final String PDF_HEADER_PRODUCT_CODE_FONT_COLOUR = "pdf.header.product.code.font.colour";
	public static final String PDF_HEADER_PRODUCT_CODE_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_HEADER_PRODUCT_CODE_FONT_COLOUR, "862671");
	
	//bank address attributes
	private static final String PDF_BANK_ADDRESS_FONT_SIZE = "pdf.bank.address.font.size";
	public static final int PDF_BANK_ADDRESS_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_BANK_ADDRESS_FONT_SIZE, 10);
	
	private static final String PDF_BANK_ADDRESS_FONT = "pdf.bank.address.font";
	public static final String PDF_BANK_ADDRESS_FONT_VALUE = JetspeedResources.getString( PDF_BANK_ADDRESS_FONT, FONT_TYPE_HELVETICA);
	
	private static final String PDF_BANK_ADDRESS_FONT_COLOUR = "pdf.bank.address.font.colour";
	/**
	 * The bank address uses its own colour default rather than the common text default "000000".
	 */
	public static final String PDF_BANK_ADDRESS_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_BANK_ADDRESS_FONT_COLOUR, "4a4a4a");
	
	//left bar text styles
	private static final String PDF_LEFT_BAR_TEXT_FONT = "pdf.left.bar.text.font";
	public static final String PDF_LEFT_BAR_TEXT_FONT_VALUE = JetspeedResources.getString( PDF_LEFT_BAR_TEXT_FONT, FONT_TYPE_HELVETICA);
	
	private static final String PDF_LEFT_BAR_TEXT_STYLE = "pdf.left.bar.text.style";
	public static final String PDF_LEFT_BAR_TEXT_STYLE_VALUE = JetspeedResources.getString( PDF_LEFT_BAR_TEXT_STYLE, "normal");
	
	//section contents styles attributes
	private static final String PDF_SECTION_CONTENT_FONT_STYLE = "pdf.section.content.font.style";
	public static final String PDF_SECTION_CONTENT_FONT_STYLE_VALUE = JetspeedResources.getString( PDF_SECTION_CONTENT_FONT_STYLE, "normal");
	
	//show/hide flags for pdf parts
	private static final String PDF_HEADER_SHOW = "pdf.header.show";
	/**
	 * Boolean flags use getBoolean with a default of true, so each part is shown unless its key is
	 * set to false.
	 */
	public static final boolean PDF_HEADER_SHOW_VALUE = JetspeedResources.getBoolean( PDF_HEADER_SHOW, true);
	
	private static final String PDF_FOOTER_SHOW = "pdf.footer.show";
	public static final boolean PDF_FOOTER_SHOW_VALUE = JetspeedResources.getBoolean( PDF_FOOTER_SHOW, true);
	
	private static final String PDF_LOGO_SHOW = "pdf.logo.show";
	public static final boolean PDF_LOGO_SHOW_VALUE = JetspeedResources.getBoolean( PDF_LOGO_SHOW, true);
	
	private static final String PDF_LEFT_BAR_SHOW = "pdf.left.ribbon.show";
	/**
	 * This flag is read from the "pdf.left.ribbon.show" key, not from a "left.bar" key like the
	 * other left bar settings.
	 */
	public static final boolean PDF_LEFT_BAR_SHOW_VALUE = JetspeedResources.getBoolean( PDF_LEFT_BAR_SHOW, true);
	
	private static final String PDF_WATERMARK_SHOW = "pdf.watermark.show";
	/**
	 * The watermark flag also defaults to true, so a watermark is enabled when the key is absent.
	 */
	public static final boolean PDF_WATERMARK_SHOW_VALUE = JetspeedResources.getBoolean( PDF_WATERMARK_SHOW, true);
	
	// Sub Product Code attributes in PDFs
	private static final String PDF_HEADER_SUB_PRODUCT_CODE_FONT_SIZE = "pdf.header.sub.product.code.font.size";
	/**
	 * Sub product code keys are built from dotted "sub.product" segments, unlike the hyphenated
	 * "sub-section" keys above.
	 */
	public static final int PDF_HEADER_SUB_PRODUCT_CODE_FONT_SIZE_VALUE = JetspeedResources.getInt( PDF_HEADER_SUB_PRODUCT_CODE_FONT_SIZE, 15);

	private static final String PDF_HEADER_SUB_PRODUCT_CODE_FONT = "pdf.header.sub.product.code.font";
	public static final String PDF_HEADER_SUB_PRODUCT_CODE_FONT_VALUE = JetspeedResources.getString( PDF_HEADER_SUB_PRODUCT_CODE_FONT, FONT_TYPE_HELVETICA);

	private static final String PDF_HEADER_SUB_PRODUCT_CODE_FONT_COLOUR = "pdf.header.sub.product.code.font.colour";
	public static final String PDF_HEADER_SUB_PRODUCT_CODE_FONT_COLOUR_VALUE = JetspeedResources.getString( PDF_HEADER_SUB_PRODUCT_CODE_FONT_COLOUR, "493595");
	
	//logo all pages
	private static final String PDF_LOGO_ALL_PAGES_SHOW = "pdf.logo.all.pages";
	/**
	 * With the default of true the logo flag applies to all pages, alongside the separate
	 * "pdf.logo.show" flag.
	 */
	public static final boolean PDF_LOGO_ALL_PAGES_SHOW_VALUE = JetspeedResources.getBoolean( PDF_LOGO_ALL_PAGES_SHOW, true);
}
