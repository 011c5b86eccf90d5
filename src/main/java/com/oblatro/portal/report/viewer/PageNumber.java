/*
 * Draws a footer on each PDF page through iText page events. The page number and a slash go on the
 * left, followed by a placeholder template, with the footer text centered and the date, formatted
 * at construction in the user's language, on the right. onOpenDocument must run first because it
 * creates the shared template and the font that the later events use. Every page reuses that one
 * template, and onCloseDocument writes the page count into it once, so all pages show the final
 * total.
 */
package com.oblatro.portal.report.viewer;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Class used to write page numbers header and footer on the 
 * number form : number / total_page number 
 * e.g : 1 / 3 on page 1
 * 
 */

public class PageNumber extends PdfPageEventHelper {

  private static final Logger LOG = LoggerFactory.getLogger(PageNumber.class);

  protected PdfTemplate total;

  protected BaseFont helv;

  protected Date today;
  
  protected String dateOut;
  
  protected String footerText;

  protected RunData aRunData;
  
  
  /**
   * The run data user must be a GTPUser. The date is taken once here, so every page shows the same
   * date. The footer text is used as given.
   */
  public PageNumber(RunData run, String footerText){
	  aRunData = run;
      GTPUser user = (GTPUser)aRunData.getUser();
      String language = user.getLanguage();
      String dateString = ConvertTools.timestampToDateString(new Timestamp(System.currentTimeMillis()));
      this.dateOut = ConvertTools.internalDateToStringDate(dateString, language);
      
      this.footerText = footerText;
  }
  
  
  /**
   * At close the writer's page number is one past the last written page, so subtracting one gives
   * the page count. After three pages it is 4, and "3" is drawn.
   */
  public void onCloseDocument(PdfWriter writer, Document document) {
    total.beginText();
    total.setFontAndSize(this.helv, 12);
    total.setTextMatrix(0, 0);
    total.showText(String.valueOf(writer.getPageNumber() - 1));
    total.endText();
  }

  public void onEndPage(PdfWriter writer, Document document) {

    PdfContentByte cb = writer.getDirectContent();
    cb.saveState();

    String text;
    float len;
    // compute the footer position

    float footersize = 12;

    // The baseline sits 20 points below the bottom margin, inside the margin area.
    float textBase = document.bottom() - 20;
    
    int runDirection;
    // Only the exact string "true" selects right-to-left, and it affects just the centered footer
    // text, not the page number or the date.
    if (JetspeedResources.getString("gtp.bidi.rtl", "false").equals("true"))
    	runDirection = PdfWriter.RUN_DIRECTION_RTL;
    else 
        runDirection = PdfWriter.RUN_DIRECTION_LTR;

    // Print current page number / total page number
    text = writer.getPageNumber() + " / ";
    len = helv.getWidthPoint(text, footersize);

    cb.beginText();
    cb.setFontAndSize(this.helv, footersize);
    cb.setTextMatrix(document.left(), textBase);
    cb.showText(text);
    cb.endText();
    // The template is placed right after the measured width of "n / ", so the total follows the
    // slash.
    cb.addTemplate(total, document.left() + len, textBase);

    //Footer text
    text = footerText;
    len = helv.getWidthPoint(text, footersize);
    
    ColumnText ct = new ColumnText(writer.getDirectContent());
    ct.setSimpleColumn(textBase, textBase,
                       document.right(), -textBase, 1,
                       Element.ALIGN_CENTER);
    ct.setRunDirection(runDirection);
    Font ft = new Font(helv, footersize);
    ct.addText(new Phrase(footerText, ft));
    try {
        // If the footer text fails to lay out, the error is logged and the page is still finished
        // with the date.
        ct.go();
    } catch (DocumentException e1) {
        PageNumber.LOG.error("Exception caught in Class - PageNumber, Method - onEndPage()");
    }
    
    //Print footer date
    text = this.dateOut;
    len = helv.getWidthPoint(text, footersize);

    cb.beginText();
    cb.setFontAndSize(this.helv, footersize);
    cb.setTextMatrix(document.right() - len, textBase);
    cb.showText(text);
    cb.endText();
    cb.restoreState();
  }

  public void onOpenDocument(PdfWriter writer, Document document) {

    total = writer.getDirectContent().createTemplate(100, 100);
    total.setBoundingBox(new Rectangle(-20, -20, 100, 100));
    try {
      // The font path comes from gtp.pdf.font.basedir. Any failure is rethrown unchecked through
      // ExceptionConverter.
      helv = BaseFont.createFont(JetspeedResources.getString("gtp.pdf.font.basedir", null) + "/arialuni.ttf",
                                 BaseFont.IDENTITY_H, true);
    }
    catch (Exception e) {
      throw new ExceptionConverter(e);
    }
  }
}
