package com.oblatro.portal.report.viewer;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.SplitCharacter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfChunk;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;

import java.awt.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A custom table for pdf generation.
 */
public class PdfPTableCustom extends PdfPTable {

	private static final Logger LOG = LoggerFactory.getLogger(PdfPTableCustom.class);

  /**
   * Only a space is a break point, so long words are never split mid-word by this rule.
   */
  private class Split implements SplitCharacter {
    public boolean isSplitCharacter(int start, int current, int end, char cc[], PdfChunk ck[]) {
      // The chunk index is clamped to the last chunk, so a position past the chunk array uses the
      // last chunk's character mapping.
      char c = (ck == null ? cc[current] : (char) ck[Math.min(current, ck.length - 1)].getUnicodeEquivalent(cc[current]));
      if (c == ' ')
		return true;
      return false;
    }
  }

  /**
   * Add a title banner to the document
   * @param document : the pdf document
   * @param title : string content of the title
   */
  public static void pdfHeader(Document document, String title) throws DocumentException {
    // Three-column banner: an empty cell, the title, and an empty text cell, all on the title
    // background colour.
    PdfPTable table = new PdfPTable(3);
    table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
    table.getDefaultCell().setBackgroundColor(Color.decode("#"+ ColorResourceProvider.getResource("row_pdf_font_title1")));
    table.setWidthPercentage(100);
    table.setSpacingAfter(10);
    float fontSize = new Float(DefaultResourceProvider.PDF_FONT_SIZE.replaceAll("pt", ""));
    try {
      Color textHeader = Color.decode("#"+ ColorResourceProvider.getWhite());
      BaseFont otherFont = BaseFont.createFont(JetspeedResources.getString("gtp.pdf.font.basedir", null) + "/arialuni.ttf",
        BaseFont.IDENTITY_H, true);
      // The title is 5pt larger than the configured body size, bold and white.
      Font defaultFont = new Font(otherFont, fontSize + 5);
      defaultFont.setStyle(Font.BOLD);
      defaultFont.setColor(textHeader);
      // empty logo cell
      PdfPCell logocell = new PdfPCell();
      logocell.setBackgroundColor(Color.decode("#"+ ColorResourceProvider.getResource("row_pdf_font_title1")));
      logocell.setBorder(Rectangle.NO_BORDER);
      table.addCell(logocell);
      // title cell
      PdfPCell text = new PdfPCell(new Paragraph(title, defaultFont));
      if (JetspeedResources.getString("gtp.bidi.rtl", "false").equals("true")) {
        text.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      }
      text.setHorizontalAlignment(Element.ALIGN_CENTER);
      text.setBorder(Rectangle.NO_BORDER);
      text.setBackgroundColor(Color.decode("#"+ ColorResourceProvider.getResource("row_pdf_font_title1")));
      table.addCell(text);
      table.addCell("");
      document.add(table);
    }
    catch (Exception e) {
      // Any failure, including font loading or document.add, only logs a warning. The document
      // continues without the banner.
      LOG.warn("Warning ", e);
    }
  }

  /**
   * Field initializers run before the constructor body, so these colours exist when the default
   * cell border is set.
   */
  private final Color backgroundHeader = Color.decode("#"+ ColorResourceProvider.getResource("row_pdf_font_title1"));
  private final Color textHeader = Color.decode("#"+ ColorResourceProvider.getWhite());
  private final Color textLabel = Color.decode("#"+ ColorResourceProvider.getBlack());
  private Color cellColor;
  private final Color color1 = Color.white;
  private final Color color2 = Color.decode("#DCEFF5");
  /**
   * Counts completed rows. Its parity selects color1 or color2 for the current row.
   */
  private int mod = 0;
  private final int cells;//number of cells to be printed
  /**
   * 1-based position within the current row. Header, empty and regular cell methods all advance
   * it.
   */
  private int currentCell = 0; // number of cells already printed
  private final Font defaultFont;
  private final Font labelFont;
  private final BaseFont otherFont;
  private final float paddingLeft = 2;
  private final float paddingRight = 2;
  private float colWidth[]; //actual width in points for each column
  private Font headerFont;
  private final boolean rtl;

  /**
   * totalWidth is in points. With header true and exactly 2 columns, relative widths come from
   * config (defaults 8 and 92). Otherwise columns stay equal. Font loading failures are rethrown
   * unchecked.
   */
  public PdfPTableCustom(int numColumns, float fontSize, float totalWidth, boolean header) {
    super(numColumns);

    this.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
    this.getDefaultCell().setBorderColor(this.backgroundHeader);
    this.getDefaultCell().setPadding(0);

    this.rtl = JetspeedResources.getString("gtp.bidi.rtl", "false").equals("true");

    this.cells = numColumns;
    this.setSpacingBefore(10);
    // base color for cells
    this.cellColor = this.color1;

    try {
    	if (header){
    		Float leftLogoSize = new Float(JetspeedResources.getString("gtp.pdf.header.logo.left.column.size", "8"));
    		Float rightLogoTextSize = new Float(JetspeedResources.getString("gtp.pdf.header.logo.text.right.size", "92"));
    		float[] size = {leftLogoSize, rightLogoTextSize};
    		if (numColumns==2) {
    			this.setWidths(size);
    		}
    	}
	    // fonts generation used in the current table
    	this.otherFont = BaseFont.createFont(JetspeedResources.getString("gtp.pdf.font.basedir", null) + "/arialuni.ttf",
        BaseFont.IDENTITY_H, true);
      //font generation
      this.defaultFont = new Font(this.otherFont, fontSize);
      this.headerFont = new Font(this.defaultFont);
      this.headerFont.setStyle(Font.BOLD);
      this.headerFont.setColor(this.textHeader);
      this.labelFont = new Font(this.defaultFont);
      this.labelFont.setStyle(Font.BOLD);
      this.labelFont.setColor(this.textLabel);
      this.setTotalWidth(totalWidth);
    }
    catch (Exception e) {
      throw new ExceptionConverter(e);
    }
    // Must come after setWidths and setTotalWidth, because it reads relativeWidths and totalWidth.
    this.computeColumnWidth();
  }

  /**
   * Simple cell addition
   */
  @Override
	public void addCell(PdfPCell cell) {
    // computation of the number of cell to take off the current color if it is
    // needed
    this.currentCell += cell.getColspan();
    if (this.currentCell > this.cells) {
      this.currentCell -= this.cells;
      // The header row counts as the first row, so data rows alternate starting with color1. With
      // 3 columns, three addHeader calls bring currentCell to 3. The next cell wraps to 1 with mod
      // 1, giving color1. The following row gives color2.
      this.cellColor = ((++this.mod + 1) & 1) == 0 ? this.color1 : this.color2;
    }
    // color and background scheme application
    cell.setBackgroundColor(this.cellColor);
    cell.setBorderColor(this.backgroundHeader);
    cell.setNoWrap(false);
    if (this.rtl) {
    	cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    }
    // add the cell
    super.addCell(cell);
  }

  /**
   * Add sub table in a cell
   */
  @Override
public void addCell(PdfPTable table) {
    PdfPCell cell = new PdfPCell(table);

    // add table on cell
    this.addCell(cell);
  }

  /**
   * Add simple text in a cell
   */
  @Override
public void addCell(String text) {
    Chunk cellText = new Chunk(text, this.defaultFont);
    cellText.setSplitCharacter(new Split());
    // cell generation
    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    // Computed before addCell advances currentCell, so it measures against the column at the
    // current row position.
    cell.setNoWrap(this.defineNoWarp(text));

    // cell addition
    this.addCell(cell);
  }

  /**
   * Add simple text in a cell
   */
  public void addCell(String text, int align) {
    Chunk cellText = new Chunk(text, this.defaultFont);
    cellText.setSplitCharacter(new Split());
    // cell generation
    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.setNoWrap(this.defineNoWarp(text));
    cell.setHorizontalAlignment(align);

    // cell addition
    this.addCell(cell);
  }

  /**
   * Add simple text in a cell no warp
   */
  public void addCellNoWarp(String text, int align) {
    // Uses the paragraph's default font, not the table font, and has no custom split rule.
    PdfPCell cell = new PdfPCell(new Paragraph(text));
    cell.setHorizontalAlignment(align);
    cell.setNoWrap(true);
    // cell addition
    this.addCell(cell);
  }

  /**
   * add text subtotal to a table (raw)
   */
  public void addCellSubtotal(String sous_total) {
    // add a total text
    Chunk cellText = new Chunk(sous_total, this.labelFont);
    cellText.setSplitCharacter(new Split());

    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.disableBorderSide(Rectangle.LEFT | Rectangle.RIGHT);
    cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    // A width of 2 applies to the top and bottom borders set above.
    cell.setBorderWidth(2);
    // total addition
    this.addCell(cell);
  }

  /**
   * add a table subtotal to a table (raw)
   */
  public void addCellTotal(PdfPTable table) {

    PdfPCell cell = new PdfPCell(table);
    cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    cell.setBorderColor(this.backgroundHeader);
    cell.setBorderWidthTop(2);
    cell.setBorderWidthBottom(2);
    // sub total adding
    this.addCell(cell);
  }

  /**
   * add text total to a table (raw)
   */
  public void addCellTotal(String total) {
    // add a total text
    Chunk cellText = new Chunk(total, this.labelFont);
    cellText.setSplitCharacter(new Split());

    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    cell.setBorderColor(this.backgroundHeader);
    cell.setBorderWidthTop(2);
    cell.setBorderWidthBottom(2);
    // total addition
    this.addCell(cell);
  }

  /**
   * add empty cell
   */
  public void addEmptyCell() {

    // Bypasses the overridden addCell. It does its own one-column row counting, has no border and
    // no RTL setting.
    PdfPCell cell = new PdfPCell(new Paragraph(""));

    this.currentCell++;

    if (this.currentCell > this.cells) {
      this.currentCell -= this.cells;
      this.cellColor = ((++this.mod + 1) & 1) == 0 ? this.color1 : this.color2;
    }
    cell.setBackgroundColor(this.cellColor);
    cell.setBorder(0);

    // add the cell
    super.addCell(cell);

  }

  /**
   * Add header to a pdf table
   * @param headerTable : {@link PdfPTable}
   */
  public void addHeader(PdfPTable headerTable) {
    // Advances the row position without the wrap check or colour change, so headers should fill
    // exactly one row before data cells follow.
    this.currentCell++;
    PdfPCell header_cell = new PdfPCell(headerTable);
    // add the header cell
    header_cell.setBackgroundColor(this.backgroundHeader);
    header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    header_cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    header_cell.setBorderColor(this.backgroundHeader);
    if (this.rtl) {
    	header_cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    }

    super.addCell(header_cell);
    
  }

  /**
   * Add header to a pdf table
   * @param header : string content of the header
   */
  public void addHeader(String header) {
    this.currentCell++;
    PdfPCell header_cell = new PdfPCell(new Paragraph(header, this.headerFont));
    // add the header cell
    header_cell.setBackgroundColor(this.backgroundHeader);
    header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    header_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    header_cell.setBorderColor(this.backgroundHeader);
    if (this.rtl) {
    	header_cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    }

    super.addCell(header_cell);
    
  }

  /**
   * Add information key in a cell
   * @param text  : string content of the key
   */
  public void addLabel(String text) {
    Chunk cellText = new Chunk(text, this.labelFont);
    cellText.setSplitCharacter(new Split());

    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    cell.setBorderColor(this.backgroundHeader);
    this.addCell(cell);
  }

  /**
   * Add sub table in multiple cell
   * @param table : sub table {@link PdfPTable}
   * @param colspan : number of cell used
   */
  public void addLargeCell(PdfPTable table, int colspan) {
    PdfPCell cell = new PdfPCell(table);
    cell.setColspan(colspan);
    this.addCell(cell);
  }

  /**
   * Add simple text in multiple cell
   * @param text : string value
   * @param colspan : number of cell used
   */
  public void addLargeCell(String text, int colspan) {
    Chunk cellText = new Chunk(text, this.defaultFont);
    cellText.setSplitCharacter(new Split());

    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.setColspan(colspan);
    this.addCell(cell);
  }

  /**
   * add text subtotal to a table (raw)
   * 
   * @param sous_total
   */
  public void addLargeCellSubtotal(String sous_total, int colspan) {

    // add a sub total text
    Chunk cellText = new Chunk(sous_total, this.labelFont);
    cellText.setSplitCharacter(new Split());

    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    cell.setBorderColor(this.backgroundHeader);
    cell.setBorderWidthTop(2);
    cell.setBorderWidthBottom(2);
    cell.setColspan(colspan);
    // sub total adding
    this.addCell(cell);
  }

  /**
   * Add sub table in multiple cell
   * @param table : sub table {@link PdfPTable}
   * @param colspan : number of cell used
   */
  public void addLargeCellTotal(PdfPTable table, int colspan) {
    PdfPCell cell = new PdfPCell(table);
    cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
    cell.setBorderWidthTop(1);
    cell.setBorderWidthBottom(1);
    cell.setBorderColorTop(this.backgroundHeader);
    cell.setBorderColorBottom(this.backgroundHeader);
    cell.setColspan(colspan);
    this.addCell(cell);
  }

  /**
   * Add simple text in multiple cell
   * @param text : string value
   * @param colspan : number of cell used
   */
  public void addLargeCellTotal(String text, int colspan) {
    Chunk cellText = new Chunk(text, this.labelFont);
    cellText.setSplitCharacter(new Split());

    PdfPCell cell = new PdfPCell(new Paragraph(cellText));
    cell.setBorderColor(this.backgroundHeader);
    cell.setBorderWidthTop(2);
    cell.setBorderWidthBottom(2);
    cell.setColspan(colspan);
    this.addCell(cell);
  }

  /**
   * Add header to a pdf table left alignment
   * @param header : string content of the header
   */
  public void addLeftAlignedHeader(String header) {
    this.currentCell++;
    PdfPCell header_cell = new PdfPCell(new Paragraph(header, this.headerFont));
    // add the header cell
    header_cell.setBackgroundColor(this.backgroundHeader);
    header_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    header_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
    header_cell.setBorderColor(this.backgroundHeader);
    if (this.rtl) {
    	header_cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    }

    super.addCell(header_cell);
   
  }



  public float getColumnWidth(int columnNumber) {
    // columnNumber is 1-based. Zero or a value above the column count throws
    // ArrayIndexOutOfBoundsException.
    return this.colWidth[columnNumber - 1];
  }

  /**
   * Compute the exact width of each column on this table
   * 
   */
  private void computeColumnWidth() {
    float acc = 0;
    this.colWidth = new float[this.cells];
    // compute the accumulated width
    for (int count = 0; count < this.cells; count++)
      acc += this.relativeWidths[count];

    // The usable text width is the column's share of the table width minus 2pt of padding on each
    // side. For example, totalWidth 400 at 100% with relative widths 8 and 92 gives 400*0.08 - 4 =
    // 28pt and 368 - 4 = 364pt.
    for (int count = 0; count < this.cells; count++)
      this.colWidth[count] = this.totalWidth * (this.widthPercentage / 100f)
          * (this.relativeWidths[count] / acc) - this.paddingLeft - this.paddingRight;
  }

  /**
   * Tell whether the longest word of the text is wider than the current column
   * @param word : string value
   * @return boolean
   */
  private boolean defineNoWarp(String word) {
    // Splits on single spaces and measures each word in the table font. Returns true only when the
    // widest word is wider than the column. An empty string measures as zero.
    String splits[] = word.split(" ");

    float wordLen;
    float maxlen = 0;

    for (final String split : splits) {
      wordLen = this.otherFont.getWidthPoint(split, this.defaultFont.getSize());
      maxlen = maxlen < wordLen ? wordLen : maxlen;
    }
    if (this.getColumnWidth(this.currentCell % this.cells + 1) < maxlen) {
      return true;
    }
    return false;
  }

}
