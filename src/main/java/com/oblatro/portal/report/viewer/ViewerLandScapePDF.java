/*
 * Renders a report processing tree into a landscape PDF with iText, acting as a visitor: transform
 * stores the request context and hands itself to the root node. The ListDef visit drives the work
 * by opening the document and then walking the tree three times. The first walk finds the smallest
 * percentage or em column width, the second counts columns and collects their relative widths, and
 * the third writes headers, rows and totals into the shared table. The flags searchSmallestColumn,
 * allColumnsWidth and produceRow are shared by every visit method and decide which walk each node
 * acts in, so they must change in that order. Around the table it adds a logo and header block
 * from a company parameter, an optional chart, search parameters and a currency equivalence table,
 * then closes the document into the output stream.
 */
package com.oblatro.portal.report.viewer;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.ImgTemplate;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.ktp.utils.Tools;
import com.oblatro.portal.product.common.StaticLogo;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.ktp.KTPConstrainedParameter;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most visit methods return null; only the GlobalCellAggregate visit returns a value, a borderless
 * table that the aggregate-record visits cast and nest into a total row.
 */
public class ViewerLandScapePDF implements Viewer {
	
	private static final Logger LOG = LoggerFactory.getLogger(ViewerLandScapePDF.class);
    
    private static final String WARNING_LOG = "Warning: {}";
  
    private static final String RIGHT_ALIGN= "right";
    
	static public final String TYPE = "PDF";
	private static final String SPACE = " ";
	private static final String EMPTY_STRING = "";
	private static final String PERCENT = "%";
	private static final String EM_SIZE = "em";

	/**
	 * Basic table without border.
	 */
	private class PdfPTableNoBorder extends PdfPTable {
	
		/**
		 * Regular and bold fonts are built from otherFont; all three stay null if the font file
		 * cannot be loaded.
		 */
		private Font defaultFont;
		private BaseFont otherFont;
		private Font labelFont;

		/**
		 * Constructor.
		 * @param numColumns number of columns
		 * @param fontSize font size
		 */
		PdfPTableNoBorder(int numColumns, float fontSize) {
			super(numColumns);
			
			// Reads the configured font size.
			float ktpFontSize = Float.parseFloat(DefaultResourceProvider.KTP_PDF_FONT_SIZE.replace("pt", ""));
			// These defaults only reach cells that PdfPTable builds from its default cell; cells
			// passed in are handled by the overloads below.
			this.getDefaultCell().setBorder(Rectangle.NO_BORDER);
			this.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
			this.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			// Right-to-left is used only when gtp.bidi.rtl is exactly "true"; any other value, or
			// none, gives left-to-right.
			this.runDirection = "true".equals(JetspeedResources.getString("gtp.bidi.rtl", "false")) ? PdfWriter.RUN_DIRECTION_RTL : PdfWriter.RUN_DIRECTION_LTR;

			try {
				// Loads arialuni.ttf from the configured font directory with Identity-H encoding
				// and embedding; if the directory key is absent, string concatenation makes the
				// path start with "null/".
				otherFont = BaseFont.createFont(JetspeedResources.getString("gtp.pdf.font.basedir", null)+"/arialuni.ttf", BaseFont.IDENTITY_H, true);
				this.defaultFont = new Font(otherFont, ktpFontSize);
				this.labelFont = new Font(this.defaultFont);
				this.labelFont.setStyle(Font.BOLD);
				
			} catch (DocumentException | IOException e) {
				// A missing or unreadable font is only logged, so construction still succeeds.
				LOG.warn( WARNING_LOG, e.getMessage());
			}
		}
		
		/**
		 * Adds a PDFCell to the table without border.
		 * @param cell the cell to add
		 */
		public void addCell(PdfPCell cell) {
			// The border is cleared even if the caller set one, so every cell added through this
			// table is borderless.
			cell.setBorder(Rectangle.NO_BORDER);
			super.addCell(cell);
		}
		
		/**
		 * Adds a PDFTable (containing a PDFCell) to the table without border.
		 * @param cells the table to add
		 */
		@Override
		public void addCell(PdfPTable cells) {
			// Wrapping the nested table in a cell lets the outer border be removed; the nested
			// table's own cells keep their settings.
			PdfPCell cell = new PdfPCell(cells);
			cell.setBorder(Rectangle.NO_BORDER);
			super.addCell(cell);
		}

		/**
		 * Adds a String content to the table without border.
		 * @param content the value to add
		 */
		public void addCell(String content) {
			PdfPCell cell = new PdfPCell(new Paragraph(content, defaultFont));
			cell.setBorder(Rectangle.NO_BORDER);
			super.addCell(cell);
		}

		/**
		 * Adds a bold String content to the table without border.
		 * @param content the value to add
		 */
		public void addCellBold(String content) {
			PdfPCell cell = new PdfPCell(new Paragraph(content, labelFont));
			cell.setBorder(Rectangle.NO_BORDER);
			super.addCell(cell);
		}
	
	}
	
	/**
	 * The configured minimum is parsed as a double and truncated, e.g. "12.7" gives 12; columns
	 * without a usable width get this value.
	 */
	private static final int MIN_COLUMN_SIZE = new Double(DefaultResourceProvider.PDF_MIN_COLUMN_SIZE).intValue();
	/**
	 * Chart height used when lists.chart.pdf.height is not configured.
	 */
	private static final int GRAPH_HEIGHT = 400;
	private RunData runData;
	private OutputStream outputStream;

	/**
	 * Sum of fixed and default widths; the rendering walk in the List visit runs only when it is
	 * non-zero, and a column matching the smallest percentage resets it.
	 */
	private int totalWidth;
	private final int defaultColumnWidth;
	/**
	 * Smallest percentage, or em value times the rounded font size, found in the first walk;
	 * percentage columns are compared against it in the second.
	 */
	private int smallestColumnWidth;
	/**
	 * While searchSmallestColumn or allColumnsWidth is set, record and cell visits write nothing;
	 * produceRow must be true for headers and rows to be written.
	 */
	private boolean searchSmallestColumn;
	private boolean produceRow;
	private boolean allColumnsWidth;
	/**
	 * Columns counted in the width walk; it sizes the main table, sets the span of total rows and
	 * gates the SearchParameters output.
	 */
	private int columnCount;
	/**
	 * Columns whose width is missing, unparsable or a percentage.
	 */
	int columnCountNotFix;
	/**
	 * Cells emitted for the current record; reset at each printed record.
	 */
	private int cellCount;
	/**
	 * Set at the start of each group after the first and cleared by each printed record.
	 */
	private boolean isFirstRecord;
	/**
	 * True until the first sized column seeds smallestColumnWidth.
	 */
	private boolean isFirstColumn;
	
	/**
	 * Relative widths, one per counted column, holding Integer or Float values that the ListDef
	 * visit converts to a float array.
	 */
	private final ArrayList columnsWidths;

	private String language;
	private String companyCurrency;
	private ListDef listDef;
	private GTPUser user;
	/**
	 * Becomes true after the first group, so only later groups set isFirstRecord.
	 */
	private boolean hasGroups = false;
	// the PDF document.
	protected DocumentLandscapeCustom document;
	// the PDF writer
	protected PdfWriter writer;
	// the PDF table
	protected PdfPTableCustom table;

	/**
	 * Point size shared by every custom table; overwritten with the same configured value when the
	 * document is created.
	 */
	private float fontSize;

	/**
	 * Usable page width read from the document; passed to every custom table and used as the chart
	 * width.
	 */
	private float displayArea;
	
	/**
	 * Protected, so it is reachable from subclasses and this package; the font size is the
	 * configured value with "pt" removed, e.g. "9pt" gives 9.0.
	 */
	protected ViewerLandScapePDF() {
		
		this.allColumnsWidth = false;
		this.searchSmallestColumn = false;
		this.produceRow = false;
		this.totalWidth = 0;
		this.columnCount = 0;
		this.columnCountNotFix = 0;
		this.smallestColumnWidth = 0;
		this.defaultColumnWidth = ViewerLandScapePDF.MIN_COLUMN_SIZE;
		this.columnsWidths = new ArrayList();
		this.fontSize = Float.parseFloat(DefaultResourceProvider.KTP_PDF_FONT_SIZE.replace("pt", ""));
	}

	/**
	 * Creates the table of currencies equivalences
	 */
	private void createCurrenciesTable() {

		// Two columns at 40% of the page width in a 2:1 ratio: the currency name and its rate in
		// the company currency.
		PdfPTableCustom tab_ccy = new PdfPTableCustom(2, fontSize, displayArea, false);
		tab_ccy.setWidthPercentage(40);
		float[] widths = { 2f, 1f };
		try {
			tab_ccy.setWidths(widths);
			tab_ccy.addHeader(Localization.getGTPString(this.language, "CURCODE"));
			tab_ccy.addHeader(Localization.getGTPString(this.language, "IN") + SPACE + this.companyCurrency);
			// Keys of equivalentRates are currency codes and values are rate strings, as the casts
			// require.
			Iterator ite = listDef.equivalentRates.keySet().iterator();
			while (ite.hasNext()) {
				String key = (String)ite.next();
				try {
					// An unknown code throws before either cell is added, so the whole row is
					// skipped and the two-column layout stays aligned.
					tab_ccy.addLabel(CurrencyData.getCurrency(key, null).getName().getStringValue());
					tab_ccy.addCell((String) listDef.equivalentRates.get(key));
				} catch (UnknownCurrencyException e) {
					LOG.warn("Currency {} not found!", key);
				}
			}
			// Added directly to the document after the main table, outside the bordered container.
			document.add(tab_ccy);
		} catch (DocumentException e) {
			LOG.error("iText error, cannot add the Currencies Table");
			LOG.warn(WARNING_LOG, e.getMessage());
		}
	}

	public String getType() {
		return ViewerLandScapePDF.TYPE;
	}

	public boolean isOutput() {
		return true;
	}

	public boolean isPaginal() {
		return false;
	}

	/**
	 * Closing the document flushes the remaining pages to the output stream; nothing can be added
	 * afterwards. The content type is set only when an HTTP response exists.
	 */
	protected void producePDF() {
		if ( this.runData.getResponse() != null ) {
			this.runData.getResponse().setContentType("application/pdf");
		}
		this.document.close();
	}

	/**
	 * Stores the context every later visit reads, then starts the walk and returns whatever the
	 * root's visit returns. If the company's base currency is unknown, companyCurrency stays null.
	 */
	public Object transform(RunData aRunData, ProcessorNode root, ListDef aListDef, java.io.OutputStream stream) {

		this.runData = aRunData;
		this.user = (GTPUser) aRunData.getUser();
		this.language = this.user.getLanguage();
		this.listDef = aListDef;
		try {
			this.companyCurrency = CurrencyData.getCurrency(aListDef.getCompany().getBase_cur_code(), null).getName().getStringValue();
		} catch (UnknownCurrencyException e) {
			LOG.warn("No currency found for the company {}.", aListDef.getCompany().getBase_cur_code());
		}

		this.outputStream = stream;

		return root.accept(this);
	}
	
	public Object visit(Action node) {
		return null;
	}

	public Object visit(ActionBox node) {
		return null;
	}

	/**
	 * Writes a total row for the first non-empty cell: a one-column borderless table with an empty
	 * bold line above the cell's rendered table, spanning columnCount columns. On the next
	 * non-empty cell it returns that cell's own result, so no further cells of this record are
	 * written.
	 */
	public Object visit(AggregateRecord node) {
		if (!this.allColumnsWidth && !this.searchSmallestColumn) {
			if (this.produceRow) {
				boolean isFirst = true;
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					Cell cell = (Cell) ite.next();
					if (cell.getValue() != null && cell.getValue().length() != 0) {
						if (isFirst) {							
              String content = EMPTY_STRING;    
							PdfPTableNoBorder total = new PdfPTableNoBorder(1, fontSize);
							total.addCellBold(content);
							isFirst = false;							
              // The cast expects the cell visit to return a table, as the GlobalCellAggregate
              // visit does.
              total.addCell((PdfPTable) cell.accept(this));
							this.table.addLargeCellTotal(total, this.columnCount);
						} else {
							return cell.accept(this);
						}
					}
				}
			}
		}
		return null;
	}

	public Object visit(BulkAction node) {
		return null;
	}

	/**
	 * Adds one cell to the shared table for each visible column, then visits the cell's children
	 * so nested nodes can add their own output.
	 */
	public Object visit(Cell node) {
		if ((!this.allColumnsWidth) && (!this.searchSmallestColumn) && !node.getColumn().isHidden()) {
			
			this.cellCount++;
			if (node.getValue() != null) {
				int align = Element.ALIGN_CENTER;
				// An empty value is printed as a single space and written back to the node. It
				// stays centred, because alignment is read only for non-empty values. A null value
				// adds a blank cell.
				if (node.getValue().equals(EMPTY_STRING)) {
					node.setValue(SPACE);
				} else if (RIGHT_ALIGN.equals(node.getAlign())) {
					align = Element.ALIGN_RIGHT;
				} else if ("left".equals(node.getAlign())) {
					align = Element.ALIGN_LEFT;
				}
				// The extra text is appended to the value, e.g. value "12" with extra "%" prints
				// "12%".
				this.table.addCell(node.getValue() + node.getExtra(), align);
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					((ProcessorNode) ite.next()).accept(this);
				}
			} else {
				this.table.addCell(SPACE, Element.ALIGN_CENTER);
			}
		}
		return null;
	}

	public Object visit(CellAction node) {
		return null;
	}

	/**
	 * Unlike the Cell visit, it ignores the column's hidden flag, adds nothing for a null value
	 * and visits its children in every case.
	 */
	public Object visit(CellAggregate node) {
		if (!this.allColumnsWidth && !this.searchSmallestColumn) {	
		      
			this.cellCount++;
			if (node.getValue() != null) {
				int align = Element.ALIGN_CENTER;
				if (node.getValue().equals(EMPTY_STRING)) {
					node.setValue(SPACE);
				} else if (RIGHT_ALIGN.equals(node.getAlign())) {
					align = Element.ALIGN_RIGHT;
				} else if ("left".equals(node.getAlign())) {
					align = Element.ALIGN_LEFT;
				}
				this.table.addCell(node.getValue() + node.getExtra(), align);
			}
			Iterator ite = node.iterator();
			while (ite.hasNext()) {
				((ProcessorNode) ite.next()).accept(this);
			}
		}
		return null;
	}

	public Object visit(CellPassBack node) {
		return null;
	}

	/**
	 * Only the value text goes into the cell; no link is written to the PDF.
	 */
	public Object visit(CellURL node) {
		if (!this.allColumnsWidth && !this.searchSmallestColumn) {
			this.cellCount++;
			if (node.getValue() != null) {
				int align = Element.ALIGN_CENTER;
				if (node.getValue().equals(EMPTY_STRING)) {
					node.setValue(SPACE);
				} else if (RIGHT_ALIGN.equals(node.getAlign())) {
					align = Element.ALIGN_RIGHT;
				} else if ("left".equals(node.getAlign())) {
					align = Element.ALIGN_LEFT;
				}
				this.table.addCell(node.getValue() + node.getExtra(), align);
			}
			Iterator ite = node.iterator();
			while (ite.hasNext()) {
				((ProcessorNode) ite.next()).accept(this);
			}
		}
		return null;
	}

	/**
	 * Action, users-action, bulk-upload and image columns are left out of every walk, so they get
	 * no width, count or header.
	 */
	public Object visit(Column node) {
		if (!node.isAction() && !node.isUsersAction() && !node.isBulkUploadAction() && !node.isImage()) {
			if (this.searchSmallestColumn) {
				if (node.width != null) {
					// First walk: "15%" gives 15 as is, while "3em" at a 9pt font gives 3 * 9 =
					// 27; the smaller of such values is kept.
					if (node.width.endsWith(PERCENT)) {
						if (this.isFirstColumn) {
							this.isFirstColumn = false;
							this.smallestColumnWidth = new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue();
						} else {
							if (this.smallestColumnWidth > new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue()) {
								this.smallestColumnWidth = new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue();
							}
						}
					} else if (node.width.endsWith(EM_SIZE)) {
						// em widths are scaled by the font size
						if (this.isFirstColumn) {
							this.isFirstColumn = false;
							this.smallestColumnWidth = new Double(node.width.substring(0, node.width.indexOf(EM_SIZE))).intValue()
									* Math.round(this.fontSize);
						} else {
							if (this.smallestColumnWidth > new Double(node.width.substring(0, node.width.indexOf(EM_SIZE))).intValue()
									* Math.round(this.fontSize)) {
								this.smallestColumnWidth = new Double(node.width.substring(0, node.width.indexOf(EM_SIZE))).intValue()
										* Math.round(this.fontSize);
							}
						}
					}
				}
			} else {
				// Second walk: every counted column adds exactly one entry to columnsWidths, so
				// the list length matches columnCount.
				if (this.allColumnsWidth) {
					this.columnCount++;
					if ((node.width != null) && !node.width.equals(EMPTY_STRING)) {
						try {
							if (!node.width.endsWith(PERCENT)) {
								if (node.width.endsWith(EM_SIZE)) {
									// An em width is taken as a bare number here, e.g. "4em" adds
									// 4 to both totalWidth and the width list.
									int nodeWidth = new Integer(node.width.substring(0, node.width.indexOf(EM_SIZE)));
									this.totalWidth += nodeWidth;
									this.columnsWidths.add(nodeWidth);
								} else {
									// A plain number such as "30" adds 30 to totalWidth and 30.0
									// as a Float to the width list.
									this.totalWidth += new Integer(node.width);
									int nodeWidth = new Integer(node.width);
									this.columnsWidths.add(1f * nodeWidth);
								}
							} else {
								if (node.width.endsWith(PERCENT)) {
									// Percentages stay out of totalWidth; when one equals the
									// smallest found, totalWidth is replaced by
									// defaultColumnWidth*100/smallest, e.g. 12*100/5 = 240,
									// dropping the sum built so far.
									this.columnCountNotFix++;
									if (new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue() == this.smallestColumnWidth) {
										this.totalWidth = this.defaultColumnWidth * 100 / this.smallestColumnWidth;
									}
									// The percentage is kept as a relative width, so "25%" and
									// "5%" give a 5:1 ratio.
									this.columnsWidths.add(new Float(node.width.substring(0, node.width.indexOf(PERCENT))));
								}
							}
						} catch (Exception e) {
							// A width that does not parse, e.g. "2.5em", falls back to the default
							// width; a percentage was already counted in columnCountNotFix above,
							// so it is not counted again.
							if (!node.width.endsWith(PERCENT)) {
								this.totalWidth += this.defaultColumnWidth;
								this.columnCountNotFix++;
							}
							this.columnsWidths.add(this.defaultColumnWidth);
						}
					} else {
						// A missing or empty width gets the default width and counts as not fixed.
						this.totalWidth += this.defaultColumnWidth;
						this.columnCountNotFix++;
						this.columnsWidths.add(this.defaultColumnWidth);
					}
				} else {
					// Third walk: headers are written only after the List visit has set
					// produceRow.
					if (this.produceRow) {
						this.table.addHeader(node.getLocalizedName(this.language));
					}
				}
			}
		}
		return null;
	}

	public Object visit(Columns node) {
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
			((ProcessorNode) ite.next()).accept(this);
		}
		return null;
	}

	public Object visit(ConstrainedParameter node) {
		return null;
	}

	/**
	 * Writes one full-width total row per non-empty cell; the first row is labelled with the
	 * localized REPORT_TOTAL text plus four spaces, and later rows carry an empty label so their
	 * values line up under it.
	 */
	public Object visit(GlobalAggregateRecord node) {
		if (!this.allColumnsWidth && !this.searchSmallestColumn) {
			if (this.produceRow) {
				boolean isFirst = true;
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					Cell cell = (Cell) ite.next();
					if (cell.getValue() != null && cell.getValue().length() != 0) {
						if (isFirst) {							
              String content = Localization.getGTPString(this.language, "REPORT_TOTAL") + "    ";						
							PdfPTableNoBorder total = new PdfPTableNoBorder(2, fontSize);
							total.addCellBold(content);
							isFirst = false;							
                total.addCell((PdfPTable) cell.accept(this));
							this.table.addLargeCellTotal(total, this.columnCount);
						} else {
							PdfPTableNoBorder next = new PdfPTableNoBorder(2, fontSize);
							next.addCellBold(EMPTY_STRING);
							next.addCell((PdfPTable) cell.accept(this));
							this.table.addLargeCellTotal(next, this.columnCount);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns a two-column borderless table with the field name and value in bold for the
	 * aggregate-record visits to nest; an empty value leaves the table without cells. During the
	 * width walks it returns null.
	 */
	public Object visit(GlobalCellAggregate node) {
		if (!this.allColumnsWidth && !this.searchSmallestColumn) {
			PdfPTableNoBorder stack = new PdfPTableNoBorder(2, fontSize);
			if (node.getValue() != null && node.getValue().length() != 0) {
				if (node.getValue().equals(EMPTY_STRING)) {
					node.setValue("  ");
				}
				stack.addCellBold(node.getField().getName());
                stack.addCellBold(node.getValue() + node.getExtra());
			}
			Iterator ite = node.iterator();
			while (ite.hasNext()) {
				((ProcessorNode) ite.next()).accept(this);
			}
			return stack;
		}
		return null;
	}

	/**
	 * Acts only while rows are produced; each group after the first resets isFirstRecord before
	 * its records are visited.
	 */
	public Object visit(GroupNode node) {
		if (!this.allColumnsWidth && !this.searchSmallestColumn && this.produceRow) {
			if (this.hasGroups) {
				this.isFirstRecord = true;
			}
			Iterator ite = node.iterator();
			while (ite.hasNext()) {
				((ProcessorNode) ite.next()).accept(this);
			}
			this.hasGroups = true;
		}
		return null;
	}

	public Object visit(ImageAction node) {
		return null;
	}

	/**
	 * During the two width walks only the second loop runs, reaching the columns. In the rendering
	 * walk with a non-zero totalWidth, the children are walked first with produceRow false, where
	 * header and record visits write nothing, then again with it true. If totalWidth is zero,
	 * produceRow is never set and no headers or rows are written.
	 */
	public Object visit(List node) {

		if ((!allColumnsWidth) && (!searchSmallestColumn) && (totalWidth != 0)) {
			produceRow = false;
			Iterator ite = node.iterator();
			while (ite.hasNext()) {
				((ProcessorNode) ite.next()).accept(this);
			}

			produceRow = true;
		}
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
			((ProcessorNode) ite.next()).accept(this);
		}

		return null;
	}


	public Object visit(ListDef node) {
		
		ParameterData param = null;
		boolean hasLogo = false;
		String logoPath = null;
		try {

			// Company parameter P060 for branch "00001" supplies the logo id in DATA_1, the footer
			// in DATA_3 and header lines in DATA_4 to DATA_6; a field holding "**" is treated as
			// not set.
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setCompany_id(this.user.getCompanyId());
			keys.setParm_id("P060");

			param = new ParameterData(this.runData, keys);
			
		} catch (GTPException e1) {
			// Without the parameter there is no footer text, no logo and no header block.
			param = null;
			LOG.error(e1.getMessage());
		}

		try {
      this.document = new DocumentLandscapeCustom();
      // The usable width is read from the new document and, with the font size, feeds every custom
      // table built below.
      this.displayArea = this.document.getDisplayArea();
      // set the default font size.
      this.fontSize = Float.parseFloat(DefaultResourceProvider.KTP_PDF_FONT_SIZE.replace("pt", ""));
			this.writer = PdfWriter.getInstance(this.document, this.outputStream);
			String footerText = (param != null && !"**".equals(param.getData("DATA_3")))?param.getData("DATA_3"):EMPTY_STRING;
			// The page event is registered before the document opens so it applies from the first
			// page; it receives the footer text.
			this.writer.setPageEvent(new PageNumber(this.runData, footerText ));
			// The document must be open before any add call; a failure here is only logged.
			this.document.open();
		} catch (DocumentException e) {
			LOG.warn(WARNING_LOG, e.getMessage());
		}
 
		try {
			if (param != null && !"**".equals(param.getData("DATA_1"))) {			
				// Logos are cached in the configured temp directory as <DATA_1>.gif, and the
				// directory is created if absent, so the database is read only when that file does
				// not exist yet.
				logoPath  = Turbine.getConfiguration().getString( "temp.directory" );
				File path = new File(logoPath);
				if (!path.exists()) {
					path.mkdirs();
				}
				logoPath += File.separator + param.getData("DATA_1") + ".gif"; 
				File file = new File(logoPath);
				if (!file.exists()) {					
					StaticLogo tmpLogo = new StaticLogo();
					BulkReference tmpReference = new BulkReference("logo_id", 
							param.getData("DATA_1"));
					tmpLogo.retrieveFromDB(new BulkReferencesSet().add(tmpReference ));
					tmpLogo.retrieveLogoData();
					// hasLogo is set whether or not a file was written; if none exists, the image
					// load below throws and its exception is logged.
					if (!tmpLogo.getFile_attachment().isNull()) {
						try (FileOutputStream fos = new FileOutputStream(logoPath)) {
							fos.write(tmpLogo.getFile_attachment().getValue());
						}
					}
				}
			
				hasLogo = true;		
			}
		} catch (GTPException | IOException e1) {
			// A failed logo lookup also drops the parameter, which suppresses the header block.
			param = null;
			LOG.error(e1.getMessage());
		}

		// First walk: only the Column visits act, recording the smallest percentage or em width.
		this.searchSmallestColumn = true;
		this.isFirstColumn = true;
		
		
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
			((ProcessorNode) ite.next()).accept(this);
		}
		this.searchSmallestColumn = false;
		// Second walk: counts columns and collects their widths, relying on smallestColumnWidth
		// from the first walk.
		this.allColumnsWidth = true;

		Iterator ite1 = node.iterator();

		while (ite1.hasNext()) {
			((ProcessorNode) ite1.next()).accept(this);
		}
		this.allColumnsWidth = false;
		
		
		
		// Five columns: the logo or an empty cell, the header message, then three empty cells that
		// complete the row.
		PdfPTableCustom header = new PdfPTableCustom(5, fontSize, displayArea, false);
		header.setWidthPercentage((float) 100);
		try {

			if (hasLogo) {
				try {					
					Image img = Image.getInstance(logoPath);
					header.addCell(img);
				} catch (Exception e){
					LOG.warn(WARNING_LOG, e.getMessage()); 
					
				}
				
			} else {
				header.addHeader(EMPTY_STRING);
			}
			
			if (!StringUtils.isEmpty(listDef.getDescription()))
			{
				
				// The list description, if any, is added as its own full-width title above the
				// header block.
				PdfPTableCustom titleHeader = new PdfPTableCustom(1, fontSize, displayArea,false);
				titleHeader.setWidthPercentage((float) 100);
				titleHeader.addLeftAlignedHeader(listDef.getDescription());
				this.document.add(titleHeader);
			}
			if (param != null) {
				// DATA_4 to DATA_6 each add one line, or a blank line when set to "**", so the
				// message always has three lines.
				String headerMessage = EMPTY_STRING;
				
				if (!"**".equals(param.getData("DATA_4"))) {
					headerMessage += param.getData("DATA_4") + "\n";
				} else {
					headerMessage += "\n";
				}
				
				if (!"**".equals(param.getData("DATA_5"))) {
					headerMessage += param.getData("DATA_5") + "\n";
				} else {
					headerMessage += "\n";
				}
							
				if (!"**".equals(param.getData("DATA_6"))) {
					headerMessage += param.getData("DATA_6") + "\n";
				} else {
					headerMessage += "\n";
				}
								
				header.addLeftAlignedHeader(headerMessage);		
					
				
				header.addHeader(EMPTY_STRING);
				header.addHeader(EMPTY_STRING);
				header.addHeader(EMPTY_STRING);
			
				// The header table is added only when the parameter was loaded.
				this.document.add(header);
			}
		
     
			// This list gets a fixed two-column table in a 19:88 ratio holding only the two column
			// headers, wrapped in the same bordered container as the main table; this.table is
			// replaced below if columns were counted.
			if ("SPEC_VIEW_CONVENTION".equals(listDef.getName())) {
			this.table = new PdfPTableCustom(2, fontSize, displayArea,false);
			int[] widths = new int[2];
			widths[0] = 19; 
			widths[1] = 88;
			this.table.setWidths(widths);
			this.table.addHeader(node.getColumn("CENTRALIZING_ACCOUNTS").getDescription(this.language));
			this.table.addHeader(node.getColumn("CENTRALIZED_ACCOUNTS").getDescription(this.language));
			PdfPTable container = new PdfPTable(1);
			container.setSplitLate(false);
			container.setSpacingBefore(3f);
			container.getDefaultCell().setBorderWidth(3);
			container.getDefaultCell().setBorderColor(Color.decode("#" + ColorResourceProvider
                .getResource("row_pdf_font_title1")));
			container.setWidthPercentage((float) 100);
			container.getDefaultCell().setPadding(0);
			container.addCell(this.table);
			this.document.add(container);
			}
		} catch (DocumentException e1) {
			LOG.warn(WARNING_LOG, e1.getMessage());
		}
   
		if (this.listDef.isCharted()) {
			try {
				// The chart height comes from lists.chart.pdf.height, defaulting to 400; the chart
				// is drawn as a vector template as wide as the display area and added as an image,
				// and any failure only skips it.
				int chartHeight = Integer.parseInt(JetspeedResources.getString("lists.chart.pdf.height",  Integer.toString(ViewerLandScapePDF.GRAPH_HEIGHT)));
				ViewerChartPDF vectorGraph = (ViewerChartPDF) ViewerFactory.newViewer("ChartPDF");
				vectorGraph.transform(this.runData, this.listDef, this.listDef, this.outputStream);
				PdfTemplate tp = vectorGraph.getGraphVector(node, writer, (int)this.displayArea,chartHeight, new DefaultFontMapper());
				ImgTemplate graph = new ImgTemplate(tp);						
				this.document.add(graph);
			} catch (Exception e) {
				LOG.warn(WARNING_LOG, e.getMessage());
			}
		}

		// columnCount is zero when no column was counted, and then no main table is built.
		if (this.columnCount > 0) {

			try {
				this.table = new PdfPTableCustom(this.columnCount, fontSize, displayArea, false);
				this.table.setWidthPercentage(100f);
				// Integer and Float entries are both converted, and setWidths treats them as
				// relative, e.g. entries 10, 20 and a default of 12 give a 10:20:12 ratio.
				float[] widths = new float[this.columnsWidths.size()];
				int index = 0;
				for (Iterator it = this.columnsWidths.iterator(); it.hasNext();) {
					Object next = it.next();
					float value = 0;
					if (next instanceof Integer) {
						value = ((Integer) next).floatValue();
					} else {
						value = (Float) next;
					}
					widths[index] = value;
					index++;
				}
				this.table.setWidths(widths);
				// Third walk: with both width flags off, the List, Record and cell visits write
				// headers and rows into this.table.
				Iterator ite2 = node.iterator();
				while (ite2.hasNext()) {
					((ProcessorNode) ite2.next()).accept(this);
				}
				PdfPTable container = new PdfPTable(1);
				// One bordered outer cell holds the whole table; setSplitLate(false) lets that
				// single row split across pages rather than being moved whole to the next page.
				container.setSplitLate(false);
				container.setSpacingBefore(3f);
				container.getDefaultCell().setBorderWidth(3);
				// The border colour is the hex value of resource row_pdf_font_title1 with "#"
				// prepended.
				container.getDefaultCell().setBorderColor(Color.decode("#"+ColorResourceProvider.getResource("row_pdf_font_title1")));
				container.setWidthPercentage((float)100);
				container.getDefaultCell().setPadding(0);				
				container.addCell(this.table);
				this.document.add(container);
				
			} catch (DocumentException e1) {
				LOG.warn(WARNING_LOG, e1.getMessage()); 
			}
		}

		// The currency table follows only when there are equivalent rates.
		if (!this.listDef.equivalentRates.isEmpty()) {
			createCurrenciesTable();
		}
		try {
			// Closing the document ends the output; the content type is set again below when a
			// response exists.
			producePDF();
		} catch (Exception e) {
			LOG.error(e.getMessage());
		}
		if ( this.runData.getResponse() != null ) {
			this.runData.getResponse().setContentType("application/pdf");
		}
		return null;
	}

	public Object visit(Parameter node) {
		return null;
	}

	public Object visit(ParameterExport node) {
		return null;
	}

	public Object visit(ProcessorNode node) {
		return null;
	}

	/**
	 * Records not marked as printed are skipped entirely. For printed ones, cellCount is reset and
	 * the children are visited only while produceRow is set; isFirstRecord is cleared in either
	 * case.
	 */
	public Object visit(Record node) {
		if ((!this.allColumnsWidth) && (!this.searchSmallestColumn)
				&& (node.isPrinted())) {
			if (this.produceRow) {
				this.cellCount = 0;
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					ProcessorNode pn = (ProcessorNode) ite.next();
					// Null children are skipped so one empty slot does not end the row.
					if (pn != null) {
						pn.accept(this);
					}
				}
			}
			this.isFirstRecord = false;
		}
		return null;
	}

	public Object visit(SearchPopupParameter node) {
		return null;
	}

	public Object visit(UsersAction node) {
		return null;
	}

	public Object visit(PopupAction node) {
		return null;
	}
	
	/**
	 * Writes one paragraph per non-export parameter with a non-empty value, as "name: value", in
	 * the document's default font rather than the table font. columnCount is non-zero only once
	 * the width walk has counted a column, and that gates this output.
	 */
	public Object visit(SearchParameters node) {
		boolean isPDFDocumentAlreadyPreProcessed = (this.columnCount > 0);
		try {
			if (isPDFDocumentAlreadyPreProcessed) {
				for (int i = 0; i < node.getChildren().size(); i++) {
					// A child that is not a Parameter throws ClassCastException, which is caught
					// below and stops the remaining parameters.
					Parameter parameter = (Parameter) node.getChild(i);
					if (!(parameter instanceof ParameterExport)) {
						/*
						 * KTP LINK AND LISTDEF VALUE PREPARATION
						 */
						// Name of the column
						String name = parameter.getLocalizedName(this.user.getLanguage());
						// Value of the column
						String value = parameter.getValue();
						if (!StringUtils.isEmpty(value)) {
							if (parameter instanceof KTPConstrainedParameter) {
								String url = JetspeedResources.getString("ktp.smartviews.column.values.list.url");
								url = url + "/" + this.listDef.getName() + "/"
										+ parameter.getName();
								try {
									String securityToken = Tools.retrieveSecurityToken();
									String response = Tools.securedQueryGet(url, securityToken);
									JSONArray valuesArr = new JSONArray(response);
									if (valuesArr.length() > 0) {
										for (int j = 0; j < valuesArr.length(); j++) {
											JSONArray recordArr = valuesArr.getJSONArray(j);
											String ktpValue = recordArr.getString(0);
											String ktpDescription = recordArr.getString(1);
											if (ktpValue.equals(value)) {
												value = ktpDescription;
												break;
											}
										}
									}

								} catch (Exception exc) {
									// On any failure of the lookup the raw value is kept and
									// printed.
									LOG.error("ViewerDojo - Error while executing KTP report service. ({})", exc.getMessage());
								}
							}
							String parameterText = name + ": "	+ value;
							Paragraph p = new Paragraph(parameterText);
							this.document.add(p);
						}
					}
				}
			}
		} catch (DocumentException e1) {
			LOG.warn(WARNING_LOG, e1.getMessage());
		} catch (Exception e2) {
			LOG.warn(WARNING_LOG, e2.getMessage());
		}
		return null;
	}

}
