/*
 * Builds a landscape PDF document whose page size, margins and font size come from configured
 * strings with unit suffixes. The constructor converts centimetres to points and works out the
 * usable text width.
 */
package com.oblatro.portal.report.viewer;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

public class DocumentLandscapeCustom extends Document
{
	private final float fontSize;
	private final float display_area;

    //-- CONSTRUCTORS --
    public DocumentLandscapeCustom() {
		super();

		// Define margins (converting from cm to points)
		final float margin_left = new Float(DefaultResourceProvider.PDF_MARGIN_LEFT.replaceAll("cm", "")) * RATIO_CM_TO_PT;
		// Each setting has "cm" stripped, is parsed as a Float and is scaled by 28.35 points per
		// cm, so "2cm" becomes 56.7 pt; a non-numeric setting throws NumberFormatException.
		final float margin_top = new Float(DefaultResourceProvider.PDF_MARGIN_TOP.replaceAll("cm", ""))* RATIO_CM_TO_PT;
		final float margin_right = new Float(DefaultResourceProvider.PDF_MARGIN_RIGHT.replaceAll("cm", "")) * RATIO_CM_TO_PT;
		final float margin_bottom = new Float(DefaultResourceProvider.PDF_MARGIN_BOTTOM.replaceAll("cm", "")) * RATIO_CM_TO_PT;

		// Define height and width
		final float page_height = new Float(DefaultResourceProvider.PDF_PAGE_WIDTH.replaceAll("cm", "")) * RATIO_CM_TO_PT;
		// The configured width and height are swapped here, which turns the page to landscape.
		final float page_width  = new Float(DefaultResourceProvider.PDF_PAGE_HEIGHT.replaceAll("cm", "")) * RATIO_CM_TO_PT;

		// Display area
		this.display_area = page_width - margin_left - margin_right;

		//font size to use for pdf
		this.fontSize =  new Float(DefaultResourceProvider.KTP_PDF_FONT_SIZE.replaceAll("pt", ""));

		setPageSize(new Rectangle(page_width, page_height));
		// iText takes the margins in the order left, right, top, bottom.
		setMargins(margin_left, margin_right, margin_top, margin_bottom);
    }

    //-- METHODS  -- //
	public float getDisplayArea() {
		return display_area;
	}
	public float getFontSize() {
		return fontSize;
	}
    // Constants
	private static final float RATIO_CM_TO_PT = 28.35F;
}
