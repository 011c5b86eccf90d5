/*
 * A PDF document whose page size and margins are read at construction from centimeter strings in
 * the default resources and converted to points. It also keeps the usable width between the side
 * margins and the configured font size, so layout code can size tables to them.
 */
package com.oblatro.portal.report.viewer;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

public class DocumentCustom extends Document {

  //Centimeter to point ratio...
  private static final float RATIO_CM_TO_PT = 28.35f;
  private float display_area;
  private final float fontSize;

  public DocumentCustom() {

    //Retrieving page layout parameters..
    float margin_left = (new Float(DefaultResourceProvider.PDF_MARGIN_LEFT.replaceAll("cm", "")))
        * RATIO_CM_TO_PT;
    float margin_top = (new Float(DefaultResourceProvider.PDF_MARGIN_TOP.replaceAll("cm", "")))
        * RATIO_CM_TO_PT;
    float margin_right = (new Float(DefaultResourceProvider.PDF_MARGIN_RIGHT.replaceAll("cm", "")))
        * RATIO_CM_TO_PT;
    float margin_bottom = (new Float(DefaultResourceProvider.PDF_MARGIN_BOTTOM.replaceAll("cm",
        ""))) * RATIO_CM_TO_PT;
    float page_height = (new Float(DefaultResourceProvider.PDF_PAGE_HEIGHT.replaceAll("cm", "")))
        * RATIO_CM_TO_PT;
    float page_width = (new Float(DefaultResourceProvider.PDF_PAGE_WIDTH.replaceAll("cm", "")))
        * RATIO_CM_TO_PT;

    // For example, a 21 cm page with 2 cm side margins gives 595.35 - 56.7 - 56.7 = 481.95 points.
    display_area = page_width - margin_left - margin_right;
    // Only the "pt" suffix is stripped, and the value is not scaled by RATIO_CM_TO_PT because it
    // is already in points.
    fontSize = new Float(DefaultResourceProvider.PDF_FONT_SIZE.replaceAll("pt", ""));

    // Initialisation of document
    this.setPageSize(new Rectangle(page_width, page_height));
    this.setMargins(margin_left, margin_right, margin_top, margin_bottom);

  }

  public float getDisplayArea() {
    return this.display_area;
  }


  public float getFontSize() {
    return fontSize;
  }

  /**
   * Replaces only the stored width; the page size and margins set in the constructor stay as they
   * were.
   */
  public void setDisplay_area(float display_area) {
    this.display_area = display_area;
  }
}
