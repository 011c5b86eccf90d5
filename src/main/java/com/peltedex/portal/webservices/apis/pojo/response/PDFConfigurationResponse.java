/*
 * Holds a flat set of PDF layout settings, grouped by the page element each field is named for:
 * product and sub-product codes, left and right bars, section headers, sub-section headers,
 * labels, content, footer, bank address and tables, plus show flags. Each field is private and
 * reached through a plain getter and setter pair. No accessor checks, converts or links values, so
 * one setter never changes another field. Any value left unset keeps its Java default: 0 for sizes
 * and widths, false for flags and null for strings. These settings are carried on top of whatever
 * ResultData holds.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

/**
 * The class declares no constructor, so it is built through the implicit no-argument one and then
 * filled with setters. It does not override equals or hashCode, so comparing two instances falls
 * to whatever ResultData or Object provides.
 */
public class PDFConfigurationResponse extends ResultData {

	/**
	 * Sizes are plain ints and any value is stored unchanged, including zero and negatives. An
	 * unset size also reads as 0, so a reader cannot tell "never set" apart from "set to 0".
	 */
	private int pdfProductCodeFontSize;
	/**
	 * Font values are free-form strings and nothing here checks them against real fonts. A null
	 * here means the value was never set.
	 */
	private String pdfProductCodeFont;
	/**
	 * Colours are opaque strings kept in whatever notation the sender used; this class neither
	 * parses nor normalises them.
	 */
	private String pdfProductCodeFontColour;

	/**
	 * The sub-product code group repeats the product code trio field for field: size, font and
	 * colour, with no style.
	 */
	private int pdfSubProductCodeFontSize;
	private String pdfSubProductCodeFont;
	private String pdfSubProductCodeFontColour;

	/**
	 * The left bar is the only bar with text settings. Width is an int with no bounds, and an
	 * unset width reads as 0.
	 */
	private String pdfLeftBarColour;
	private int pdfLeftBarWidth;
	private String pdfLeftBarTextColour;
	private int pdfLeftBarTextSize;
	private String pdfLeftBarTextFont;
	/**
	 * Style is kept as its own string beside the font name. The product code and sub-product code
	 * groups have no such field.
	 */
	private String pdfLeftBarTextFontStyle;

	/**
	 * The section header, sub-section header, label and content groups each hold the same four
	 * values: size, font, style and colour. Their declaration order differs, so match fields by
	 * name, not by position.
	 */
	private int pdfSectionHeaderFontSize;
	private String pdfSectionHeaderFont;
	private String pdfSectionHeaderFontStyle;
	private String pdfSectionHeaderFontColour;

	private int pdfSubSectionHeaderFontSize;
	private String pdfSubSectionHeaderFont;
	private String pdfSubSectionHeaderFontStyle;
	private String pdfSubSectionHeaderFontColour;

	private int pdfSectionLabelFontSize;
	private String pdfSectionLabelFont;
	private String pdfSectionLabelFontColour;
	private String pdfSectionLabelFontStyle;

	private int pdfSectionContentFontSize;
	private String pdfSectionContentFont;
	private String pdfSectionContentFontColour;
	private String pdfSectionContentFontStyle;

	/**
	 * The footer group has font, size and colour but no style. The right bar fields that follow
	 * hold only a colour and a width, with no text settings and no show flag of their own.
	 */
	private String pdfFooterFont;
	private int pdfFooterFontSize;
	private String pdfFooterFontColour;
	private String pdfRightBarColour;
	private int pdfRightBarWidth;

	/**
	 * The bank address group is another size, font and colour trio with no style field.
	 */
	private int pdfBankAddressFontSize;
	private String pdfBankAddressFont;
	private String pdfBankAddressFontColour;

	/**
	 * Every show flag defaults to false, so a freshly built response has each of these turned off
	 * until its setter is called with true.
	 */
	private boolean pdfHeaderShow;
	private boolean pdfFooterShow;
	private boolean pdfLogoShow;
	private boolean pdfLeftBarShow;
	private boolean pdfWatermarkShow;

    /**
     * This flag is stored apart from pdfLogoShow and nothing reconciles the two. It can therefore
     * be true while pdfLogoShow is false.
     */
    private boolean pdfLogoShowAllPages;

	/**
	 * The table group adds header background and header text colours to the usual size, font,
	 * colour and style.
	 */
	private int pdfTableFontSize;
	private String pdfTableFont;
	private String pdfTableFontColour;
	private String pdfTableFontStyle;
	private String pdfTableHeaderBackgroundColour;
	private String pdfTableHeaderTextColour;

	/**
	 * Int getters never return null; they return 0 when unset. The String getters in this class
	 * return null for any value never assigned.
	 */
	public int getPdfProductCodeFontSize() {
		return pdfProductCodeFontSize;
	}

	/**
	 * Setters assign the argument as given, with no range check or copy. A later call simply
	 * overwrites the earlier value.
	 */
	public void setPdfProductCodeFontSize(int pdfProductCodeFontSize) {
		this.pdfProductCodeFontSize = pdfProductCodeFontSize;
	}

	public String getPdfProductCodeFontColour() {
		return pdfProductCodeFontColour;
	}

	public void setPdfProductCodeFontColour(String pdfProductCodeFontColour) {
		this.pdfProductCodeFontColour = pdfProductCodeFontColour;
	}

	public String getPdfProductCodeFont() {
		return pdfProductCodeFont;
	}

	public void setPdfProductCodeFont(String pdfProductCodeFont) {
		this.pdfProductCodeFont = pdfProductCodeFont;
	}

	public String getPdfLeftBarColour() {
		return pdfLeftBarColour;
	}

	public void setPdfLeftBarColour(String pdfLeftBarColour) {
		this.pdfLeftBarColour = pdfLeftBarColour;
	}

	public int getPdfLeftBarWidth() {
		return pdfLeftBarWidth;
	}

	public void setPdfLeftBarWidth(int pdfLeftBarWidth) {
		this.pdfLeftBarWidth = pdfLeftBarWidth;
	}

	public String getPdfLeftBarTextColour() {
		return pdfLeftBarTextColour;
	}

	public void setPdfLeftBarTextColour(String pdfLeftBarTextColour) {
		this.pdfLeftBarTextColour = pdfLeftBarTextColour;
	}

	public int getPdfLeftBarTextSize() {
		return pdfLeftBarTextSize;
	}

	public void setPdfLeftBarTextSize(int pdfLeftBarTextSize) {
		this.pdfLeftBarTextSize = pdfLeftBarTextSize;
	}

	public String getPdfLeftBarTextFont() {
		return pdfLeftBarTextFont;
	}

	public void setPdfLeftBarTextFont(String pdfLeftBarTextFont) {
		this.pdfLeftBarTextFont = pdfLeftBarTextFont;
	}

	public String getPdfLeftBarTextFontStyle() {
		return pdfLeftBarTextFontStyle;
	}

	public void setPdfLeftBarTextFontStyle(String pdfLeftBarTextFontStyle) {
		this.pdfLeftBarTextFontStyle = pdfLeftBarTextFontStyle;
	}

	public int getPdfSectionHeaderFontSize() {
		return pdfSectionHeaderFontSize;
	}

	public void setPdfSectionHeaderFontSize(int pdfSectionHeaderFontSize) {
		this.pdfSectionHeaderFontSize = pdfSectionHeaderFontSize;
	}

	public String getPdfSectionHeaderFont() {
		return pdfSectionHeaderFont;
	}

	public void setPdfSectionHeaderFont(String pdfSectionHeaderFont) {
		this.pdfSectionHeaderFont = pdfSectionHeaderFont;
	}

	public String getPdfSectionHeaderFontStyle() {
		return pdfSectionHeaderFontStyle;
	}

	public void setPdfSectionHeaderFontStyle(String pdfSectionHeaderFontStyle) {
		this.pdfSectionHeaderFontStyle = pdfSectionHeaderFontStyle;
	}

	public String getPdfSectionHeaderFontColour() {
		return pdfSectionHeaderFontColour;
	}

	public void setPdfSectionHeaderFontColour(String pdfSectionHeaderFontColour) {
		this.pdfSectionHeaderFontColour = pdfSectionHeaderFontColour;
	}

	public int getPdfSubSectionHeaderFontSize() {
		return pdfSubSectionHeaderFontSize;
	}

	public void setPdfSubSectionHeaderFontSize(int pdfSubSectionHeaderFontSize) {
		this.pdfSubSectionHeaderFontSize = pdfSubSectionHeaderFontSize;
	}

	public String getPdfSubSectionHeaderFont() {
		return pdfSubSectionHeaderFont;
	}

	public void setPdfSubSectionHeaderFont(String pdfSubSectionHeaderFont) {
		this.pdfSubSectionHeaderFont = pdfSubSectionHeaderFont;
	}

	/**
	 * This getter and its setter sit apart, with the colour accessors between them. They still
	 * pair by name with pdfSubSectionHeaderFontStyle.
	 */
	public String getPdfSubSectionHeaderFontStyle() {
		return pdfSubSectionHeaderFontStyle;
	}

	public String getPdfSubSectionHeaderFontColour() {
		return pdfSubSectionHeaderFontColour;
	}

	public void setPdfSubSectionHeaderFontColour(String pdfSubSectionHeaderFontColour) {
		this.pdfSubSectionHeaderFontColour = pdfSubSectionHeaderFontColour;
	}

	public void setPdfSubSectionHeaderFontStyle(String pdfSubSectionHeaderFontStyle) {
		this.pdfSubSectionHeaderFontStyle = pdfSubSectionHeaderFontStyle;
	}

	public int getPdfSectionLabelFontSize() {
		return pdfSectionLabelFontSize;
	}

	public void setPdfSectionLabelFontSize(int pdfSectionLabelFontSize) {
		this.pdfSectionLabelFontSize = pdfSectionLabelFontSize;
	}

	public String getPdfSectionLabelFont() {
		return pdfSectionLabelFont;
	}

	public void setPdfSectionLabelFont(String pdfSectionLabelFont) {
		this.pdfSectionLabelFont = pdfSectionLabelFont;
	}

	public String getPdfSectionLabelFontColour() {
		return pdfSectionLabelFontColour;
	}

	public void setPdfSectionLabelFontColour(String pdfSectionLabelFontColour) {
		this.pdfSectionLabelFontColour = pdfSectionLabelFontColour;
	}

	public String getPdfSectionLabelFontStyle() {
		return pdfSectionLabelFontStyle;
	}

	public void setPdfSectionLabelFontStyle(String pdfSectionLabelFontStyle) {
		this.pdfSectionLabelFontStyle = pdfSectionLabelFontStyle;
	}

	public int getPdfSectionContentFontSize() {
		return pdfSectionContentFontSize;
	}

	public void setPdfSectionContentFontSize(int pdfSectionContentFontSize) {
		this.pdfSectionContentFontSize = pdfSectionContentFontSize;
	}

	public String getPdfSectionContentFont() {
		return pdfSectionContentFont;
	}

	public void setPdfSectionContentFont(String pdfSectionContentFont) {
		this.pdfSectionContentFont = pdfSectionContentFont;
	}

	public String getPdfSectionContentFontColour() {
		return pdfSectionContentFontColour;
	}

	public void setPdfSectionContentFontColour(String pdfSectionContentFontColour) {
		this.pdfSectionContentFontColour = pdfSectionContentFontColour;
	}

	public String getPdfSectionContentFontStyle() {
		return pdfSectionContentFontStyle;
	}

	public void setPdfSectionContentFontStyle(String pdfSectionContentFontStyle) {
		this.pdfSectionContentFontStyle = pdfSectionContentFontStyle;
	}

	public String getPdfFooterFont() {
		return pdfFooterFont;
	}

	public void setPdfFooterFont(String pdfFooterFont) {
		this.pdfFooterFont = pdfFooterFont;
	}

	public int getPdfFooterFontSize() {
		return pdfFooterFontSize;
	}

	public void setPdfFooterFontSize(int pdfFooterFontSize) {
		this.pdfFooterFontSize = pdfFooterFontSize;
	}

	public String getPdfFooterFontColour() {
		return pdfFooterFontColour;
	}

	public void setPdfFooterFontColour(String pdfFooterFontColour) {
		this.pdfFooterFontColour = pdfFooterFontColour;
	}

	public String getPdfRightBarColour() {
		return pdfRightBarColour;
	}

	public void setPdfRightBarColour(String pdfRightBarColour) {
		this.pdfRightBarColour = pdfRightBarColour;
	}

	public int getPdfRightBarWidth() {
		return pdfRightBarWidth;
	}

	public void setPdfRightBarWidth(int pdfRightBarWidth) {
		this.pdfRightBarWidth = pdfRightBarWidth;
	}
	
	public int getPdfBankAddressFontSize() {
		return pdfBankAddressFontSize;
	}

	public void setPdfBankAddressFontSize(int pdfBankAddressFontSize) {
		this.pdfBankAddressFontSize = pdfBankAddressFontSize;
	}

	public String getPdfBankAddressFont() {
		return pdfBankAddressFont;
	}

	public void setPdfBankAddressFont(String pdfBankAddressFont) {
		this.pdfBankAddressFont = pdfBankAddressFont;
	}

	public String getPdfBankAddressFontColour() {
		return pdfBankAddressFontColour;
	}

	public void setPdfBankAddressFontColour(String pdfBankAddressFontColour) {
		this.pdfBankAddressFontColour = pdfBankAddressFontColour;
	}

	/**
	 * Boolean getters use the "is" prefix, which the JavaBeans convention pairs with the setters
	 * to form properties named like pdfHeaderShow.
	 */
	public boolean isPdfHeaderShow() {
		return pdfHeaderShow;
	}

	public void setPdfHeaderShow(boolean pdfHeaderShow) {
		this.pdfHeaderShow = pdfHeaderShow;
	}

	public boolean isPdfFooterShow() {
		return pdfFooterShow;
	}

	public void setPdfFooterShow(boolean pdfFooterShow) {
		this.pdfFooterShow = pdfFooterShow;
	}

	public boolean isPdfLogoShow() {
		return pdfLogoShow;
	}

	public void setPdfLogoShow(boolean pdfLogoShow) {
		this.pdfLogoShow = pdfLogoShow;
	}

	public boolean isPdfLeftBarShow() {
		return pdfLeftBarShow;
	}

	public void setPdfLeftBarShow(boolean pdfLeftBarShow) {
		this.pdfLeftBarShow = pdfLeftBarShow;
	}

	public boolean isPdfWatermarkShow() {
		return pdfWatermarkShow;
	}

	public void setPdfWatermarkShow(boolean pdfWatermarkShow) {
		this.pdfWatermarkShow = pdfWatermarkShow;
	}

	public int getPdfSubProductCodeFontSize() {
		return pdfSubProductCodeFontSize;
	}

	public void setPdfSubProductCodeFontSize(int pdfSubProductCodeFontSize) {
		this.pdfSubProductCodeFontSize = pdfSubProductCodeFontSize;
	}

	public String getPdfSubProductCodeFont() {
		return pdfSubProductCodeFont;
	}

	public void setPdfSubProductCodeFont(String pdfSubProductCodeFont) {
		this.pdfSubProductCodeFont = pdfSubProductCodeFont;
	}

	public String getPdfSubProductCodeFontColour() {
		return pdfSubProductCodeFontColour;
	}

	public void setPdfSubProductCodeFontColour(String pdfSubProductCodeFontColour) {
		this.pdfSubProductCodeFontColour = pdfSubProductCodeFontColour;
	}

	/**
	 * This returns only the stored flag and does not combine it with isPdfLogoShow.
	 */
	public boolean isPdfLogoShowAllPages() {
		return pdfLogoShowAllPages;
	}

	public void setPdfLogoShowAllPages(boolean pdfLogoShowAllPages) {
		this.pdfLogoShowAllPages = pdfLogoShowAllPages;
	}

	public int getPdfTableFontSize() {
		return pdfTableFontSize;
	}

	public void setPdfTableFontSize(int pdfTableFontSize) {
		this.pdfTableFontSize = pdfTableFontSize;
	}

	public String getPdfTableFont() {
		return pdfTableFont;
	}

	public void setPdfTableFont(String pdfTableFont) {
		this.pdfTableFont = pdfTableFont;
	}

	public String getPdfTableFontColour() {
		return pdfTableFontColour;
	}

	public void setPdfTableFontColour(String pdfTableFontColour) {
		this.pdfTableFontColour = pdfTableFontColour;
	}

	public String getPdfTableFontStyle() {
		return pdfTableFontStyle;
	}

	public void setPdfTableFontStyle(String pdfTableFontStyle) {
		this.pdfTableFontStyle = pdfTableFontStyle;
	}

	/**
	 * Header background and header text colours are separate strings from pdfTableFontColour, so
	 * setting one leaves the others unchanged.
	 */
	public String getPdfTableHeaderBackgroundColour() {
		return pdfTableHeaderBackgroundColour;
	}

	public void setPdfTableHeaderBackgroundColour(String pdfTableHeaderBackgroundColour) {
		this.pdfTableHeaderBackgroundColour = pdfTableHeaderBackgroundColour;
	}

	public String getPdfTableHeaderTextColour() {
		return pdfTableHeaderTextColour;
	}

	public void setPdfTableHeaderTextColour(String pdfTableHeaderTextColour) {
		this.pdfTableHeaderTextColour = pdfTableHeaderTextColour;
	}
}
