package com.oblatro.portal.report.viewer;

import com.lowagie.text.DocumentException;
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
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Visitor that renders a report tree into PDF with iText. Layout state lives in fields and changes
 * across passes, so one instance handles one transform at a time.
 */
public class ViewerPDF implements Viewer
{
	private static final Logger LOG = LoggerFactory.getLogger(ViewerPDF.class);

	public static final String TYPE = "PDF";
	/**
	 * Space character for the cells.
	 */
	private static final String SPACE = " ";

	private static final String EMPTY_STRING = "";

	private static final String PERCENT = "%";

	/**
	 * Table whose cells never have borders, drawn in a Unicode font loaded for each instance at
	 * the given size.
	 */
	private class PdfPTableNoBorder extends PdfPTable
	{
		private Font defaultFont;

		private BaseFont otherFont;

		private Font labelFont;

		PdfPTableNoBorder(int columns, float fontSize)
		{
			super(columns);
			getDefaultCell().setBorder(PdfPCell.NO_BORDER);
			getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
			getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			// runDirection is the protected PdfPTable field. Text runs right-to-left only when
			// gtp.bidi.rtl is exactly "true".
			this.runDirection = JetspeedResources.getString("gtp.bidi.rtl", "false").equals("true") ? PdfWriter.RUN_DIRECTION_RTL : PdfWriter.RUN_DIRECTION_LTR;
			try
			{
				// Identity-H encoding with embedding lets the Unicode font render any glyph it
				// contains. If loading fails, the fonts stay null and only warnings are logged.
				otherFont = BaseFont.createFont(JetspeedResources.getString("gtp.pdf.font.basedir", null) + "/arialuni.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
				defaultFont = new Font(otherFont, fontSize);
				labelFont = new Font(defaultFont);
				labelFont.setStyle(Font.BOLD);
			}
			catch (DocumentException e)
			{
				LOG.warn("Warning ", e);
				LOG.warn("Warning ", e);
			}
			catch (IOException e)
			{
				LOG.warn("Warning ", e);
			}
		}

		@Override
		public void addCell(PdfPCell cell)
		{
			cell.setBorder(PdfPCell.NO_BORDER);
			super.addCell(cell);
		}

		@Override
		public void addCell(PdfPTable tab)
		{
			PdfPCell cell = new PdfPCell(tab);
			cell.setBorder(PdfPCell.NO_BORDER);
			// Nested tables get 4pt bottom padding, text cells 3pt, and bold cells the default
			// padding.
			cell.setPaddingBottom(4);
			super.addCell(cell);
		}

		@Override
		public void addCell(String txt)
		{
			PdfPCell cell = new PdfPCell(new Paragraph(txt, defaultFont));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPadding(3);
			super.addCell(cell);
		}

		public void addCellBold(String txt)
		{
			PdfPCell cell = new PdfPCell(new Paragraph(txt, labelFont));
			cell.setBorder(PdfPCell.NO_BORDER);
			super.addCell(cell);
		}
	}

	private static final String MARGIN_LEFT = DefaultResourceProvider.PDF_MARGIN_LEFT;

	private static final String MARGIN_RIGHT = DefaultResourceProvider.PDF_MARGIN_RIGHT;

	private static final String PAGE_WIDTH = DefaultResourceProvider.PDF_PAGE_WIDTH;

	/**
	 * Points per centimetre: 72 pt per inch / 2.54 cm per inch ≈ 28.35.
	 */
	private static final float RATIO_CM_TO_PT = 28.35f;

	/**
	 * Rewritten in points when a report page is widened.
	 */
	private String pageHeight = DefaultResourceProvider.PDF_PAGE_HEIGHT;

	/**
	 * Minimum column size used by default.
	 */
	private static final int MIN_COLUMN_SIZE = new Double(DefaultResourceProvider.PDF_MIN_COLUMN_SIZE).intValue();

	private static final int GRAPH_HEIGHT = 400;

	/**
	 * RunData for output variation rules.
	 */
	private RunData runData;

	/**
	 * OutputStream for the PDF.
	 */
	private OutputStream outputStream;

	private int totalWidth;

	private int totalfixWidth;

	private final int defaultColumnWidth;

	private String pagewidth;

	private int smallestColumnWidth;

	private boolean searchSmallestColumn;

	/**
	 * Boolean used to indicate if records have to be printed.
	 */
	private boolean produceRow;

	private boolean allColumnsWidth;

	private int columnCount;

	private int columnCountNotFix;

	private int cellCount;

	private boolean isFirstRecord;

	private boolean isFirstColumn;

	@SuppressWarnings("unused")
	private int adjustColumnWidth;

	/**
	 * Relative column weights in visiting order, fed to setWidths. They can mix percentages,
	 * default widths and values derived from fixed widths.
	 */
	private final ArrayList columnsWidths;

	private String language;

	private String companyCurrency;

	private ListDef listDef;

	private GTPUser user;

	private boolean hasGroups = false;

	protected DocumentCustom document;

	protected PdfWriter writer;

	protected PdfPTableCustom table;

	private float fontSize;

	private float display_area;

	protected ViewerPDF()
	{

		allColumnsWidth = false;
		searchSmallestColumn = false;
		produceRow = false;
		totalWidth = 0;
		columnCount = 0;
		totalfixWidth = 0;
		columnCountNotFix = 0;
		smallestColumnWidth = 0;
		defaultColumnWidth = MIN_COLUMN_SIZE;
		columnsWidths = new ArrayList();
	}

	/**
	 * Return the Viewer type.
	 * @return Viewer type.
	 */
	public String getType()
	{
		return TYPE;
	}

	/**
	 * Check if the Viewer is able to produce an output.
	 * @return True if the Viewer can handle an output stream.
	 */
	public boolean isOutput()
	{
		return true;
	}

	/**
	 * Check if the Viewer is able to produce one record per output.
	 * @return True if the Viewer is able to produce one record per generation.
	 */
	public boolean isPaginal()
	{
		return false;
	}

	/**
	 * Transform the list into a PDF output.
	 * @param aRunData RunData context.
	 * @param root Root of the tree.
	 * @param aListDef ListDef of the list.
	 * @param stream OutputStream to generate the binary into.
	 * @return Object null on success, not null otherwise.
	 */
	public Object transform(RunData aRunData, ProcessorNode root, ListDef aListDef, OutputStream stream)
	{
		runData = aRunData;
		user = (GTPUser) aRunData.getUser();
		language = user.getLanguage();
		listDef = aListDef;
		try
		{
			// An unknown company base currency aborts the transform with an unchecked exception.
			companyCurrency = CurrencyData.getCurrency(aListDef.getCompany().getBase_cur_code()).getName().getStringValue();
		}
		catch (UnknownCurrencyException e)
		{
			throw new RuntimeException(e.toString());
		}
		outputStream = stream;

		return root.accept(this);

	}

	/**
	 * Visit an Action Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(Action node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit an Action Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(ActionBox node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit an AggregateRecord Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(AggregateRecord node)
	{
		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}

		if (produceRow)
		{
			boolean isFirst = true;
			for (Iterator ite = node.iterator(); ite.hasNext();)
			{
				Cell cell = (Cell) ite.next();
				if (cell.getValue() != null && cell.getValue().length() != 0)
				{
					if (isFirst)
					{
						String content = "";
						PdfPTableNoBorder total = new PdfPTableNoBorder(1, fontSize);
						total.addCellBold(content);
						isFirst = false;
						total.addCell((PdfPTable) cell.accept(this));
						table.addLargeCellTotal(total, columnCount);

					}
					else
					{
						return cell.accept(this);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Visit a BulkAction Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(BulkAction node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a Cell Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(Cell node)
	{

		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}
		// Hidden columns produce no cell and don't advance cellCount.
		if (!node.getColumn().isHidden())
		{
			cellCount++;

			if (node.getValue() != null)
			{
				int align = PdfPCell.ALIGN_CENTER;
				// An empty value becomes a single space and stays centred whatever getAlign says.
				// The node itself is modified.
				if (node.getValue().equals(EMPTY_STRING))
				{
					node.setValue(SPACE);
				}
				else if ("right".equals(node.getAlign()))
				{
					align = PdfPCell.ALIGN_RIGHT;
				}
				else if ("left".equals(node.getAlign()))
				{
					align = PdfPCell.ALIGN_LEFT;
				}
				if (!"&nbsp;".equalsIgnoreCase(node.getValue()))
				{
					table.addCell(node.getValue() + node.getExtra(), align);
				}
				else
				{
					table.addCell(node.getValue() + node.getExtra(), align);
				}

				// Child nodes are visited only when the value is non-null.
				for (Iterator ite = node.iterator(); ite.hasNext();)
				{
					((ProcessorNode) ite.next()).accept(this);
				}
			}
			else
			{
				table.addCell(SPACE, PdfPCell.ALIGN_CENTER);
			}
		}

		return null;
	}

	/**
	 * Visit a CellAction Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(CellAction node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a CellAggregate Node.
	 * @param node Current visitor pattern Node. extends all of Cell nodes
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(CellAggregate node)
	{
		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}
		cellCount++;

		if (node.getValue() != null)
		{
			int align = PdfPCell.ALIGN_CENTER;
			if (node.getValue().equals(EMPTY_STRING))
			{
				node.setValue(SPACE);
			}
			else if ("right".equals(node.getAlign()))
			{
				align = PdfPCell.ALIGN_RIGHT;
			}
			else if ("left".equals(node.getAlign()))
			{
				align = PdfPCell.ALIGN_LEFT;
			}

			if (!"&nbsp;".equalsIgnoreCase(node.getValue()))
			{
				table.addCell(node.getValue() + node.getExtra(), align);
			}
			else
			{
				table.addCell(node.getValue() + node.getExtra(), align);
			}
		}
		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);

		}
		return null;
	}

	/**
	 * Visit a CellPassBack Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(CellPassBack node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a CellURL Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(CellURL node)
	{

		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}
		cellCount++;

		if (node.getValue() != null)
		{
			int align = PdfPCell.ALIGN_CENTER;
			if (node.getValue().equals(EMPTY_STRING))
			{
				node.setValue(SPACE);
			}
			else if ("right".equals(node.getAlign()))
			{
				align = PdfPCell.ALIGN_RIGHT;
			}
			else if ("left".equals(node.getAlign()))
			{
				align = PdfPCell.ALIGN_LEFT;
			}

			if (!"&nbsp;".equalsIgnoreCase(node.getValue()))
			{
				table.addCell(node.getValue() + node.getExtra(), align);
			}
			else
			{
				table.addCell(node.getValue() + node.getExtra(), align);
			}
		}
		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);

		}
		return null;
	}

	/**
	 * Visit a Column Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(Column node)
	{
		// Action, users-action, bulk-upload and image columns are skipped in every pass. They get
		// no width and no header, and they are not counted in columnCount.
		if (node.isAction() || node.isUsersAction() || node.isBulkUploadAction() || node.isImage())
		{
			// nothing to do here.
			return null;
		}

		if (searchSmallestColumn)
		{
			if (node.width != null)
			{
				if (node.width.endsWith(PERCENT))
				{
					if (isFirstColumn)
					{
						isFirstColumn = false;
						// Percentages are truncated to whole numbers, so "12.5%" counts as 12. The
						// first percentage column seeds the minimum; columns with no width or a
						// fixed width are ignored in this pass.
						smallestColumnWidth = new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue();
					}
					else
					{
						if (smallestColumnWidth > new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue())
						{
							smallestColumnWidth = new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue();
						}
					}
				}
			}

			return null;
		}

		if (allColumnsWidth)
		{
			columnCount++;

			if (node.width != null && !node.width.equals(EMPTY_STRING))
			{
				try
				{
					// A width without a trailing percent sign must parse as an integer. If it
					// doesn't, the catch below adds defaultColumnWidth to totalWidth and counts
					// the column as not fixed, and records defaultColumnWidth as its relative width.
					if (!node.width.endsWith(PERCENT))
					{
						totalWidth += new Integer(node.width).intValue();
						totalfixWidth += new Integer(node.width).intValue();
						int nodeWidth = new Integer(node.width).intValue();
						columnsWidths.add(new Float(nodeWidth));
					}
					else if (node.width.endsWith(PERCENT))
					{
						columnCountNotFix++;
						if (new Double(node.width.substring(0, node.width.indexOf(PERCENT))).intValue() == (smallestColumnWidth))
						{
							// Assignment, not addition: when this column holds the smallest
							// percentage, totalWidth becomes the width at which that column gets
							// exactly defaultColumnWidth, and widths added by earlier columns are
							// discarded. With a default of 3 and a smallest share of 10%,
							// totalWidth = 3 * 100 / 10 = 30; integer division truncates.
							totalWidth = defaultColumnWidth * 100 / smallestColumnWidth;
						}
						columnsWidths.add(new Float(node.width.substring(0, node.width.indexOf(PERCENT))));
					}
				}
				catch (Exception e)
				{
					if (!node.width.endsWith(PERCENT))
					{
						totalWidth += defaultColumnWidth;
						columnCountNotFix++;
					}
					columnsWidths.add(new Float(defaultColumnWidth));
				}

			}
			else
			{
				totalWidth += defaultColumnWidth;
				columnCountNotFix++;
				columnsWidths.add(new Float(defaultColumnWidth));
			}

			return null;
		}

		if (produceRow)
		{
			table.addHeader(node.getLocalizedName(language));
		}
		else
		{
			return null;
		}
		return null;
	}

	/**
	 * Visit a Columns Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(Columns node)
	{
		if (allColumnsWidth || searchSmallestColumn)
		{
			for (Iterator ite = node.iterator(); ite.hasNext();)
			{
				((ProcessorNode) ite.next()).accept(this);
			}
			return null;
		}

		if (!produceRow)
		{
			for (Iterator ite = node.iterator(); ite.hasNext();)
			{
				((ProcessorNode) ite.next()).accept(this);
			}
			return null;
		}

		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);
		}
		produceRow = true;

		return null;
	}

	/**
	 * Visit a ConstrainedParameter Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(ConstrainedParameter node)
	{
		//nothing to do
		return null;
	}

	/**
	 * Visit a GlobalAggregateRecord Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(GlobalAggregateRecord node)
	{
		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}

		if (produceRow)
		{
			boolean isFirst = true;
			for (Iterator ite = node.iterator(); ite.hasNext();)
			{
				Cell cell = (Cell) ite.next();
				if (cell.getValue() != null && cell.getValue().length() != 0)
				{
					// Same rule as for AggregateRecord: only the first non-empty cell gets the
					// total label, and the loop returns at the second one.
					if (isFirst)
					{
						// The label is padded with four spaces to separate it from the totals
						// beside it in the two-column sub-table.
						String content = Localization.getGTPString(language, "REPORT_TOTAL") + SPACE + SPACE + SPACE + SPACE;
						PdfPTableNoBorder total = new PdfPTableNoBorder(2, fontSize);
						total.addCellBold(content);
						isFirst = false;
						total.addCell((PdfPTable) cell.accept(this));
						table.addLargeCellTotal(total, columnCount);
					}
					else
					{
						return cell.accept(this);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Visit a GlobalCellAggregate Node, extends of Cell Nodes.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(GlobalCellAggregate node)
	{
		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}
		// Returns a table holding the bold field name and value, or an empty table when the value
		// is null or empty. The total rows above nest this result beside their label.
		PdfPTableNoBorder stack = new PdfPTableNoBorder(2, fontSize);

		if (node.getValue() != null && node.getValue().length() != 0)
		{
			if (node.getValue().equals(EMPTY_STRING))
			{
				node.setValue(SPACE + SPACE);
			}

			stack.addCellBold(node.getField().getName());
			stack.addCellBold(node.getValue() + node.getExtra());
		}

		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);

		}
		return stack;
	}

	/**
	 * Visit a GroupNode Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(GroupNode node)
	{
		if (allColumnsWidth || searchSmallestColumn || !produceRow)
		{
			return null;
		}

		// From the second group on, isFirstRecord is reset before the group's records are drawn.
		if (hasGroups)
		{
			isFirstRecord = true;
		}
		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);
		}

		// A group's label row is added after its records, and only when the group info names a
		// column.
		if (!node.getGroupInfo().isEmpty() && !node.getGroupInfo().getColumnName().isEmpty())
		{
			PdfPTableNoBorder total = new PdfPTableNoBorder(1, fontSize);
			total.addCellBold(node.getGroupInfo().getColumnValue());
			table.addLargeCellTotal(total, columnCount);
		}
		hasGroups = true;
		return null;
	}

	/**
	 * Visit a ImageAction Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(ImageAction node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a List Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(List node)
	{

		// With a zero totalWidth the children are visited once with produceRow unchanged.
		// Otherwise they are visited twice: first with produceRow false, then with produceRow
		// true, which is when headers and rows are drawn.
		if (allColumnsWidth || searchSmallestColumn || totalWidth == 0)
		{
			for (Iterator ite = node.iterator(); ite.hasNext();)
			{
				((ProcessorNode) ite.next()).accept(this);
			}
			return null;
		}
		produceRow = false;
		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);
		}
		produceRow = true;

		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);
		}
		return null;
	}

	/**
	 * Visit a ListDef Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(ListDef node)
	{

		ParameterData param = null;
		boolean hasLogo = false;
		String logoPath = null;
		String pathAndLogo = null;
		ParameterKey keys = new ParameterKey();

		try
		{
			//get parameters
			keys.setBrch_code("00001");
			keys.setCompany_id(user.getCompanyId());
			keys.setParm_id("P060");
			param = new ParameterData(runData, keys);

		}
		catch (GTPException e1)
		{
			param = null;
			LOG.error("Error occured", e1);
		}

		pathAndLogo = param != null ? getLogopath(param) : null;
		// "**" in DATA_1 is treated as unset, and so is a failed first lookup. In both cases
		// parameter P060 is read again for the company's owner.
		if (param == null || "**".equals(param.getData("DATA_1")))
		{
			try
			{
				GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				keys.setCompany_id(company.getOwner_id());
				param = new ParameterData(runData, keys);
				pathAndLogo = getLogopath(param);
				if (pathAndLogo != null)
				{
					// '$' is escaped because split takes a regular expression. arr[0] is the file
					// path and arr[1] the flag from getLogopath.
					String[] arr = pathAndLogo.split("\\$");
					logoPath = arr[0];
					hasLogo = Boolean.valueOf(arr[1]).booleanValue();

				}
			}
			catch (GTPException e)
			{
				param = null;
				LOG.warn("Warning ", e);
			}
		}
		else
		{
			if (pathAndLogo != null)
			{
				String[] arr = pathAndLogo.split("\\$");
				logoPath = arr[0];
				hasLogo = Boolean.valueOf(arr[1]).booleanValue();
			}
		}

		//Search for smallest column
		searchSmallestColumn = true;
		isFirstColumn = true;
		for (Iterator ite = node.iterator(); ite.hasNext();)
		{
			((ProcessorNode) ite.next()).accept(this);
		}

		searchSmallestColumn = false;
		// Pass two collects columnCount, totalWidth and columnsWidths. Cell, record and group
		// visits return early while either flag is set, so nothing is drawn during these passes.
		allColumnsWidth = true;
		for (Iterator allWidthsIte = node.iterator(); allWidthsIte.hasNext();)
		{
			((ProcessorNode) allWidthsIte.next()).accept(this);
		}
		allColumnsWidth = false;

		//dynamic page layout
		document = new DocumentCustom();
		display_area = document.getDisplayArea();
		Float defaultDisplayArea = document.getDisplayArea();

		//check if its report or list def
		if (listDef.getReportId() != null && totalWidth != 0)
		{
			if (totalWidth >= display_area)
			{
				// Converts the configured page height from centimetres to points, e.g. "21cm"
				// gives 21 * 28.35 = 595.35. From here on pageHeight holds this point value
				// without the "cm" suffix.
				Float temp = Float.parseFloat(pageHeight.replaceAll("cm", "")) * RATIO_CM_TO_PT;
				// Margins are read up to "cm" and truncated to whole numbers, so "1.5cm" adds 1.
				// Each margin string must contain "cm", or substring throws.
				pagewidth = (totalWidth + (new Double(MARGIN_LEFT.substring(0, MARGIN_LEFT.indexOf("cm"))).intValue() + new Double(MARGIN_RIGHT.substring(0, MARGIN_RIGHT.indexOf("cm"))).intValue()))
						+ "cm";
				display_area = totalWidth;
				pageHeight = temp.toString();
				document.setPageSize(new Rectangle(new Float(pagewidth.replaceAll("cm", "")).floatValue(), new Float(pageHeight.replaceAll("cm", "")).floatValue()));

				// The document's display area only grows here, never shrinks below its default.
				if (defaultDisplayArea < display_area)
				{
					document.setDisplay_area(display_area);
				}
			}
		}
		try
		{
			fontSize = document.getFontSize();
			writer = PdfWriter.getInstance(document, outputStream);
			//create PdfWriter and add events
			String footerText;
			// "**" marks an unset field. The footer and header lines DATA_4 to DATA_6 fall back to
			// empty text.
			if (param != null && !"**".equals(param.getData("DATA_3")))
			{
				footerText = param.getData("DATA_3");
			}
			else
			{

				footerText = "";
			}

			writer.setPageEvent(new PageNumber(runData, footerText));

			//Document PDF
			document.open();
		}
		catch (DocumentException e)
		{
			LOG.warn("Warning ", e);

		}

		// Five columns: the logo or a blank, the header message, the list name and two blank cells
		// fill one row. The header is added to the document only when parameter data was found.
		PdfPTableCustom header = new PdfPTableCustom(5, fontSize, display_area, true);
		header.setWidthPercentage(100);
		try
		{
			if (hasLogo)
			{
				try
				{
					Image img = Image.getInstance(logoPath);
					header.addCell(img);
				}
				catch (Exception e)
				{
					LOG.warn("Warning ", e);
				}
			}
			else
			{
				header.addHeader(EMPTY_STRING);
			}
			if (param != null)
			{
				String headerMessage = "";
				// Each unset line still contributes a newline, so the three header lines keep
				// their vertical positions.
				if (!"**".equals(param.getData("DATA_4")))
				{
					headerMessage += param.getData("DATA_4") + "\n";
				}
				else
				{

					headerMessage += "\n";
				}

				if (!"**".equals(param.getData("DATA_5")))
				{
					headerMessage += param.getData("DATA_5") + "\n";
				}
				else
				{

					headerMessage += "\n";
				}

				if (!"**".equals(param.getData("DATA_6")))
				{
					headerMessage += param.getData("DATA_6") + "\n";
				}
				else
				{

					headerMessage += "\n";
				}

				header.addLeftAlignedHeader(headerMessage);

				if (node.getName() != null)
				{
					header.addHeader(node.getName());
				}
				else
				{
					header.addHeader(EMPTY_STRING);
				}
				header.addHeader(EMPTY_STRING);
				header.addHeader(EMPTY_STRING);
				document.add(header);
			}
		}
		catch (DocumentException e1)
		{
			LOG.warn("Warning ", e1);
		}

		//chart
		if (listDef.isCharted())
		{
			try
			{
				// A non-numeric lists.chart.pdf.height throws, and like any chart failure it is
				// only logged; the chart is then omitted.
				int chartHeight = Integer.parseInt(JetspeedResources.getString("lists.chart.pdf.height", Integer.toString(GRAPH_HEIGHT)));
				ViewerChartPDF vectorGraph = (ViewerChartPDF) ViewerFactory.newViewer("ChartPDF");
				vectorGraph.transform(runData, listDef, listDef, outputStream);
				PdfTemplate tp = vectorGraph.getGraphVector(node, this.writer, (int) display_area, chartHeight, new DefaultFontMapper());
				ImgTemplate graph = new ImgTemplate(tp);
				document.add(graph);
			}

			catch (Exception e)
			{
				LOG.warn("Warning ", e);
			}

		}

		if (columnCount > 0)
		{

			try
			{
				table = new PdfPTableCustom(columnCount, fontSize, display_area, false);
				table.setWidthPercentage(100);
				float[] widths = new float[columnsWidths.size()];
				int index = 0;
				for (Iterator it = columnsWidths.iterator(); it.hasNext();)
				{
					Object next = it.next();
					widths[index] = ((Float) next).floatValue();
					index++;
				}
				// iText's setWidths throws DocumentException when the array length differs from
				// the column count. The catch below then logs it, and the list table is left out
				// of the document.
				table.setWidths(widths);
				for (Iterator rowIte = node.iterator(); rowIte.hasNext();)
				{
					((ProcessorNode) rowIte.next()).accept(this);
				}
				PdfPTable container = new PdfPTable(1);
				// The whole list sits in the one cell of this wrapper. Without
				// setSplitLate(false), that single large row would be moved to a new page rather
				// than broken across pages from where it starts.
				container.setSplitLate(false);
				container.setSpacingBefore(30f);
				container.getDefaultCell().setBorderWidth(3);
				// The colour resource holds a hex code; the '#' prefix makes Color.decode read it
				// as hexadecimal.
				container.getDefaultCell().setBorderColor(Color.decode("#" + ColorResourceProvider.getResource("row_pdf_font_title1")));
				container.setWidthPercentage(100);
				container.getDefaultCell().setPadding(0);
				container.addCell(table);
				document.add(container);
			}
			catch (DocumentException e1)
			{
				LOG.warn("Warning ", e1);
			}

		}

		//Currencies Table
		if (!listDef.equivalentRates.isEmpty())
		{
			createCurrenciesTable();
		}
		//close document
		try
		{
			// Closing the document writes the rest of the PDF to outputStream. Failures are
			// logged, not rethrown.
			producePDF(runData);
		}
		catch (Exception e)
		{
			LOG.error("Error occured", e);
		}
		if (this.runData.getResponse() != null)
		{
			this.runData.getResponse().setContentType("application/pdf");
		}

		return null;

	}

	/**
	 * Visit a Parameter Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(Parameter node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a ParameterExport Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(ParameterExport node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a PopupAction Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(PopupAction node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a ProcessorNode Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(ProcessorNode node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a Record Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(Record node)
	{
		if (allColumnsWidth || searchSmallestColumn)
		{
			return null;
		}
		if (node.isPrinted())
		{
			if (produceRow)
			{
				// cellCount restarts at each printed record. Records not marked printed draw
				// nothing but still clear isFirstRecord.
				cellCount = 0;
				for (Iterator ite = node.iterator(); ite.hasNext();)
				{
					ProcessorNode pn = (ProcessorNode) ite.next();
					if (pn != null)
					{
						pn.accept(this);
					}
				}
			}
			isFirstRecord = false;
		}
		return null;
	}

	/**
	 * Visit a SearchParameters Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(SearchParameters node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a SearchPopupParameter Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(SearchPopupParameter node)
	{
		// do nothing
		return null;
	}

	/**
	 * Visit a UsersAction Node.
	 * @param node Current visitor pattern Node.
	 * @return Object null on success, not null otherwise.
	 */
	public Object visit(UsersAction node)
	{
		// do nothing
		return null;
	}

	/**
	 * Build the Currencies table.
	 */
	private void createCurrenciesTable()
	{
		PdfPTableCustom tableCurrencies = new PdfPTableCustom(2, fontSize, display_area, false);
		// The table takes 40% of the width, with the name column twice as wide as the rate column.
		tableCurrencies.setWidthPercentage(40);
		float[] widths = new float[] { 2, 1 };
		try
		{
			tableCurrencies.setWidths(widths);

			tableCurrencies.addHeader(Localization.getGTPString(language, "CURCODE"));
			tableCurrencies.addHeader(Localization.getGTPString(language, "IN") + " " + companyCurrency);
			String key;
			for (Iterator ite = listDef.equivalentRates.keySet().iterator(); ite.hasNext();)
			{
				key = (String) ite.next();
				try
				{
					// An unknown currency code in equivalentRates throws unchecked, propagating
					// out of visit(ListDef).
					tableCurrencies.addLabel(CurrencyData.getCurrency(key).getName().getStringValue());
					tableCurrencies.addCell((String) listDef.equivalentRates.get(key));
				}
				catch (UnknownCurrencyException e)
				{
					throw new RuntimeException(e.toString());
				}
			}
			document.add(tableCurrencies);
		}
		catch (DocumentException e)
		{
			LOG.error("iText error, cannot add the Currencies Table");
			LOG.warn("Warning ", e);
		}

	}

	/**
	 * Launch generation the PDF of the List.
	 * @param rundata RunData context of the GTP screen.
	 * @throws GTPException A GTPException may be thrown.
	 */
	protected void producePDF(RunData rundata) throws GTPException
	{
		if (this.runData.getResponse() != null)
		{
			this.runData.getResponse().setContentType("application/pdf");
		}
		document.close();
	}

	/**
	 * Returns the cached logo path joined to "true" with '$', or null when file or database access
	 * fails.
	 */
	public String getLogopath(ParameterData param)
	{
		// get param logo

		boolean hasLogo = false;
		String logoPath = null;
		String pathAndLogo = null;

		try
		{
			logoPath = Turbine.getConfiguration().getString("temp.directory");
			File path = new File(logoPath);
			if (!path.exists())
			{
				path.mkdirs();
			}
			logoPath += File.separator + param.getData("DATA_1") + ".gif";
			File file = new File(logoPath);

			// The logo is cached in the temp directory under its DATA_1 id. An existing file is
			// reused without reading the database.
			if (!file.exists())
			{
				StaticLogo tmpLogo = new StaticLogo();
				BulkReference tmpReference = new BulkReference("logo_id", param.getData("DATA_1"));
				tmpLogo.retrieveFromDB(new BulkReferencesSet().add(tmpReference));
				tmpLogo.retrieveLogoData();
				if (!tmpLogo.getFile_attachment().isNull())
				{
					FileOutputStream fos = new FileOutputStream(logoPath);
					try
					{
						fos.write(tmpLogo.getFile_attachment().getValue());
					}
					finally
					{
						fos.close();
					}
				}

			}
			// hasLogo is reported true whenever no exception occurs, even if the stored attachment
			// was null and no file was written. A missing file then fails in Image.getInstance,
			// where the error is only logged.
			hasLogo = true;
			pathAndLogo = logoPath + "$" + String.valueOf(hasLogo);
		}
		catch (FileNotFoundException e1)
		{
			param = null;
			LOG.error("Error occured", e1);
		}
		catch (GTPException e1)
		{
			param = null;
			LOG.error("Error occured", e1);
		}
		catch (IOException e1)
		{
			param = null;
			LOG.error("Error occured", e1);
		}

		return pathAndLogo;
	}

}
