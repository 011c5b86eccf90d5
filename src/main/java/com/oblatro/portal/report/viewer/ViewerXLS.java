/*
 * Writes a report's processed node tree to an Excel workbook on the given output stream, using the
 * JExcelApi (jxl) writer. transform stores the request, stream and list definition, builds the
 * shared fonts and formats, then visits the root's children. The List node opens the workbook,
 * visits its own children and finally writes and closes it. Column headers, records, cells,
 * aggregate rows and group values each place text labels at the position held in the shared
 * rowCount and columnCount fields, which the visits advance or reset, so the layout depends on the
 * order in which the tree is visited. Action, parameter and popup nodes return null and write
 * nothing.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.BatchTools;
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
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.DisplayFormat;
import jxl.format.Alignment;
import jxl.write.DateFormats;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerXLS implements Viewer
{
	
	/** Logging instance. */
	private static final Logger LOG = LoggerFactory
			.getLogger(ViewerXLS.class);
	public static final String TYPE = "xls";		
	private RunData runData;
	private ListDef listDef;
	private String language;
	private WritableSheet sheet;
	/**
	 * Column of the next cell to write. Record, GlobalCellAggregate and createCurrenciesTable set
	 * it back to 0, and each written cell adds one.
	 */
	private int columnCount;
	/**
	 * Row of the current line. It is incremented before a record's cells are written, so headers
	 * land on row 0 and the first record on row 1 when no limit message comes first.
	 */
	private int rowCount;
	private OutputStream outputStream;
	/**
	 * Header format, which GlobalCellAggregate and GroupNode also reassign. Whichever assignment
	 * ran last is the one used by later headers, the limit message and the currencies table.
	 */
	private WritableCellFormat columnNameCellFormat;
	/**
	 * Arial 10, not bold, italic: the boolean constructor argument sets italic.
	 */
	private WritableFont aggregateFont;
	private WritableFont globalAggregateFont;
	
	/**
	 * Visitor that picks the jxl display format from a field's type. A fresh instance is made for
	 * each cell, so format stays null until accept calls one of the visit methods, and a
	 * ReferenceField throws instead of setting one.
	 */
	private static class FieldDisplayFormatCreator implements FieldVisitor
	{
		/** Logging instance. */
		private static final Logger LOG = LoggerFactory
				.getLogger(FieldDisplayFormatCreator.class);
		private DisplayFormat format = null;
		
		public DisplayFormat getDisplayFormat()
		{
			return format;
		}
		
		public void visit(AmountCField field)
		{
			String currency = field.getCurrency();
			// For currency code EUR this builds "#,##0.00\ [$EUR];-#,##0.00\ [$EUR]": a positive
			// and a negative section, each with two decimals, thousands grouping and the code
			// after an escaped space.
			format = new NumberFormat(
					"#,##0.00\\ [$" + currency + "];-#,##0.00\\ [$" + currency + "]");
		}
		
		public void visit(BigDecimalCField field)
		{
			format = NumberFormats.FLOAT;
		}
		
		public void visit(ClobCField field)
		{
			format = NumberFormats.TEXT;
		}
		
		public void visit(DateCField field)
		{
			format = DateFormats.DEFAULT;
		}
	
		public void visit(IntegerCField field)
		{
			format = NumberFormats.INTEGER;
		}
	
		public void visit(LongCField field)
		{
			format = NumberFormats.INTEGER;
		}
	
		public void visit(NullCField field)
		{
			format = NumberFormats.TEXT;
		}
		
		public void visit(ReferenceField field)
		{
			throw new RuntimeException("Can't format a reference field.");
		}
		
		public void visit(StringCField field)
		{
			format = NumberFormats.TEXT;
		}
	}
	/**
	 * Column at which GroupNode writes a group's value. GlobalCellAggregate sets it to the column
	 * of its name label; otherwise it stays 0.
	 */
	private int columnIndex = 0;
	/**
	 * Set by Record only for LIST_BATCH_OPERATION lists, from the record's first cell.
	 */
	private String batchId;
	/**
	 * Total transaction count for batchId as a numeric string; Record skips the row when it parses
	 * to zero or less.
	 */
	private String batchTotalTnx;

	public String getType()
	{
		return TYPE;
	}
	public boolean isOutput()
	{
		return true;
	}
	public boolean isPaginal()
	{
		return false;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData, com.oblatro.portal.report.processor.ProcessorNode, com.oblatro.portal.report.ListDef, java.io.OutputStream)
	 */
	public Object transform(RunData aRunData, ProcessorNode root, ListDef aListDef, OutputStream stream)
	{
		runData = aRunData;
		outputStream = stream;
		listDef = aListDef;
		// The user is cast to GTPUser to read the language for localized strings; any other User
		// type makes the cast throw ClassCastException.
		language = ((GTPUser)runData.getUser()).getLanguage();
		columnNameCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL,10, WritableFont.BOLD));	
		aggregateFont = new WritableFont(WritableFont.ARIAL,10, WritableFont.NO_BOLD, true);	
		globalAggregateFont = new WritableFont(WritableFont.ARIAL,11, WritableFont.BOLD);
		try 
		{
			columnNameCellFormat.setAlignment(Alignment.CENTRE);	
		} catch (WriteException e) {
			LOG.error("Couldn't configure XLS fonts.",e);
			throw new RuntimeException(e.toString()); 
		}
		// A null root produces no workbook, because only the List node creates and writes one.
		if(root != null)
		{
			Iterator ite = root.iterator();
			while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		}
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Action)
	 */
	public Object visit(Action node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ActionBox)
	 */
	public Object visit(ActionBox node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.AggregateRecord)
	 */
	public Object visit(AggregateRecord node)
	{
		// Unlike Record, this does not reset columnCount, so aggregate cells continue from the
		// column position the preceding row left.
		rowCount++;	
		Iterator ite = node.iterator();
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.BulkAction)
	 */
	public Object visit(BulkAction node)
	{
		return null;
	}	
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Cell)
	 */
	public Object visit(Cell node)
	{
		// Null values and hidden columns produce no cell and do not advance columnCount, so the
		// next visible cell takes this column.
		if(node.getValue() != null && !node.getColumn().isHidden()){
			// When the value is non-empty and the list of macro start characters is not empty,
			// every "|" is removed and, if the first character is in that list, the avoidance
			// character is prefixed. The first character is read before the pipes are removed, so
			// a value starting with "|" is tested on that "|".
			java.util.List macro = DefaultResourceProvider.CSV_MACRO_INJECTION_CHAR;
			 if (!node.getValue().isEmpty() && !macro.isEmpty()) { 
		        	String firstChar = node.getValue().substring(0, 1);
		        	      	
		        	if (node.getValue().contains("|")) {
		        		node.setValue(node.getValue().replace("|", ""));
		        	}		        				        	
		        	
		        	 if (macro.contains(firstChar))
				    {
				    	node.setValue(DefaultResourceProvider.CSV_MACRO_INJECTION_AVOIDANCE_CHAR+node.getValue());
				    }		        	
			}
			// The format is chosen by field type; the value is still written as a text Label with
			// that format attached.
			FieldDisplayFormatCreator creator = new FieldDisplayFormatCreator();
			node.getField().accept(creator);
			DisplayFormat displayFormat = creator.getDisplayFormat();
			WritableCellFormat format = new WritableCellFormat(displayFormat);
		  	if(node.getAlign() != null)
		  	{
		  		String align = node.getAlign();
		        try 
		        {
		        	// Only "center" or "middle", "left" and "right" change the alignment; any
		        	// other text keeps the format's default.
		        	if("center".equals(align) || "middle".equals(align))
		  			{
		        		format.setAlignment(Alignment.CENTRE);
		  			}
			  		if ("left".equals(node.getAlign()))
					{
						format.setAlignment(Alignment.LEFT);
					}
					if ("right".equals(node.getAlign()))
					{
						format.setAlignment(Alignment.RIGHT);
					}
				} catch (WriteException e)
				{
					LOG.error("Couldn't write cell.",e);
					throw new RuntimeException(e.toString());
				}
		  	}
			WritableCell cell = new Label(columnCount, rowCount, node.getValue(), format);
			try 
			{
				sheet.addCell(cell);
			} catch (RowsExceededException e) {
				LOG.error("Couldn't create row.",e);
				throw new RuntimeException(e.toString()); 
			} catch (WriteException e) {
				LOG.error("Couldn't write row.",e);
				throw new RuntimeException(e.toString());
			}
			columnCount++;
		}
		// Child nodes are visited after this cell, including when the cell itself was skipped.
		Iterator ite = node.iterator();
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		return null;
	}	
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAction)
	 */
	public Object visit(CellAction node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAggregate)
	 */
	public Object visit(CellAggregate node)
	{
		if(node.getValue() != null)
		{
			FieldDisplayFormatCreator creator = new FieldDisplayFormatCreator();
			node.getField().accept(creator); 
			DisplayFormat displayFormat = creator.getDisplayFormat();
			// Aggregate cells combine the italic aggregate font with the field's display format,
			// so they differ from plain cells only in font.
			WritableCellFormat format = new WritableCellFormat(aggregateFont, displayFormat);
		  	if(node.getAlign() != null)
		  	{
		  		String align = node.getAlign();
		        try 
		        {
		  			if("center".equals(align) || "middle".equals(align))
		  			{
		  				format.setAlignment(Alignment.CENTRE);
		  			}
			  		if ("left".equals(node.getAlign()))
					{
						format.setAlignment(Alignment.LEFT);
					}
					if ("right".equals(node.getAlign()))
					{
						format.setAlignment(Alignment.RIGHT);
					}
				} catch (WriteException e)
				{
					LOG.error("Couldn't create cell.",e);
					throw new RuntimeException(e.toString());
				}
		  	}
			// The text written is the value followed by getExtra, joined by string concatenation.
			Label label = new Label(columnCount, rowCount, node.getValue()+node.getExtra(), format);
			try 
			{
				sheet.addCell(label);
			} catch (RowsExceededException e) {
				LOG.error("Couldn't create row.",e);
				throw new RuntimeException(e.toString()); 
			} catch (WriteException e) {
				LOG.error("Couldn't write row.",e);
				throw new RuntimeException(e.toString());
			}
			columnCount++;
		}
		Iterator ite = node.iterator();
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellPassBack)
	 */
	public Object visit(CellPassBack node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellURL)
	 */
	public Object visit(CellURL node)
	{
		// URL cells write only the value text, as a label with the default format.
		if(node.getValue() != null)
		{
			Label label = new Label(columnCount, rowCount, node.getValue());
			try 
			{
				sheet.addCell(label);
			} catch (RowsExceededException e) {
				LOG.error("Couldn't create row.",e);
				throw new RuntimeException(e.toString()); 
			} catch (WriteException e) {
				LOG.error("Couldn't write row.",e);
				throw new RuntimeException(e.toString());
			}
			columnCount++;
		}
		Iterator ite = node.iterator();
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		return null;
	}	
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Column)
	 */
	public Object visit(Column node)
	{
		// Action, users-action, bulk-upload and image columns get no header and no column slot.
		// Together with the hidden-column check in the Cell visit, these checks decide which
		// header lines up with which value column.
		if(node.isAction()) return null; // don't export the action column
		if(node.isUsersAction()) return null;        
		if(node.isBulkUploadAction()) return null;
		if(node.isImage()) return null;
		Label label;
		try 
		{

			String columnName = node.getLocalizedName(((GTPUser)runData.getUser()).getLanguage()); 	
        	// Headers remove pipes before testing the first character, the reverse of the order
        	// used for cell values.
        	if (columnName.contains("|")) {
        		columnName = columnName.replace("|", "");
        	}
            java.util.List macro = DefaultResourceProvider.CSV_MACRO_INJECTION_CHAR;
            if(!columnName.isEmpty() && !macro.isEmpty()) { 
            	
            	String firstChar = columnName.substring(0, 1);
		        
		        if (macro.contains(firstChar))
			    {
		        	columnName = DefaultResourceProvider.CSV_MACRO_INJECTION_AVOIDANCE_CHAR+columnName;
			    }
            }
			label = new Label(columnCount, rowCount, columnName, columnNameCellFormat);
			sheet.addCell(label);
			CellView column = sheet.getColumnView(columnCount);
			// Width is requested as 256 units per character of the header text, so a 12-character
			// name asks for 3072.
			column.setDimension(columnName.length() * 256);
		} catch (RowsExceededException e) {
			LOG.error("Couldn't create row.",e);
			throw new RuntimeException(e.toString()); 
		} catch (WriteException e) {
			LOG.error("Couldn't write row.",e);
			throw new RuntimeException(e.toString());
		}
		columnCount++;
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Columns)
	 */
	public Object visit(Columns node)
	{
		Iterator ite = node.iterator();
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		return null;
	}

	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ConstrainedParameter)
	 */
	public Object visit(ConstrainedParameter node)
	{
		return null;
	}

	 /**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
	 */
	public Object visit(GlobalAggregateRecord node)
	 {
		 // A global aggregate row is laid out like any aggregate row: it advances one row and
		 // visits its cells.
		 return visit((AggregateRecord) node);
	 }
	 
	 
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
	 */
	public Object visit(GlobalCellAggregate node)
	{
		if(node.getValue() != null)
		{
			if (node.getField().getName()!= null){
				Label label;
				try
				{
					FieldDisplayFormatCreator creator = new FieldDisplayFormatCreator();
					node.getField().accept(creator);
					DisplayFormat displayFormat = creator.getDisplayFormat();
					// Each global aggregate restarts at column 0. The name goes in column 0 and
					// the value in column 1, columnIndex becomes 0, and columnCount ends at 2.
					columnCount = 0;
					// Replaces the shared header format with bold Arial 11 plus the field's
					// display format; GroupNode and createCurrenciesTable read this field
					// afterwards.
					columnNameCellFormat = new WritableCellFormat(globalAggregateFont, displayFormat);
					if(node.getAlign() != null)
					{
						String align = node.getAlign();
						try 
						{
							if("center".equals(align) || "middle".equals(align))
							{
								columnNameCellFormat.setAlignment(Alignment.CENTRE);
							}
							if ("left".equals(node.getAlign()))
							{
								columnNameCellFormat.setAlignment(Alignment.LEFT);
							}
							if ("right".equals(node.getAlign()))
							{
								columnNameCellFormat.setAlignment(Alignment.RIGHT);
							}
						} catch (WriteException e)
						{
							LOG.error("Couldn't create cell.",e);
							throw new RuntimeException(e.toString());
						}
					}
					label = new Label(columnCount, rowCount, node.getField().getName(),columnNameCellFormat);
					sheet.addCell(label);
					label = new Label(++columnCount, rowCount, node.getValue()+node.getExtra(),columnNameCellFormat);
					sheet.addCell(label);
					columnIndex = columnCount - 1;
				} catch (RowsExceededException e) {
					LOG.error("Couldn't create row.",e);
					throw new RuntimeException(e.toString()); 
				} catch (WriteException e) {
					LOG.error("Couldn't write row.",e);
					throw new RuntimeException(e.toString());
				}
				columnCount++;
			}
			// Child nodes are visited only when the value is non-null; a null value returns
			// without descending, unlike Cell.
			Iterator ite = node.iterator();
			while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
			return null;
		}
		return null;
	}
	
	public Object visit(GroupNode node) {
		// The group's children are written first, then the group value goes on a new row below
		// them at columnIndex, so it follows the group's records and totals.
		Iterator ite = node.iterator();
		
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		if(!node.getGroupInfo().getColumnName().isEmpty()) {			
			// Rebuilds a bold Arial 10 header format without the centring set in transform,
			// replacing any format GlobalCellAggregate left.
			columnNameCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL,10, WritableFont.BOLD));
			try {
				sheet.addCell(new Label(columnIndex,++rowCount,node.getGroupInfo().getColumnValue(),columnNameCellFormat));
			} catch (RowsExceededException e) {
				LOG.error("Error while adding XLS Cell.", e);
				throw new RuntimeException("Error while adding XLS Cell" + e);
			} catch (WriteException e) {
				LOG.error("Error while adding XLS Cell", e);
				throw new RuntimeException("Error while adding XLS Cell" + e);
			}
		}	
		 return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ImageAction)
	 */
	public Object visit(ImageAction node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.List)
	 */
	public Object visit(com.oblatro.portal.report.processor.List node)
	{
		try 
		{
			WorkbookSettings settings = new WorkbookSettings();
			// The locale is built from the user's language code with an empty country.
			settings.setLocale(new Locale(((GTPUser)runData.getUser()).getLanguage(), ""));			
			WritableWorkbook workbook = Workbook.createWorkbook(outputStream, settings);
			sheet = workbook.createSheet("Sheet", 0);
			int recordsCount = runData.getParameters().getInt("recordcount");
			// For FEE_ENQUIRY requests whose recordcount exceeds FEE_RECORDS_DOWNLOAD_LIMIT, a
			// localized DOWNLOAD_LIMIT message with the limit filled in goes on the current row
			// and the row advances, so the headers start one row lower. A non-numeric limit throws
			// NumberFormatException, and a failed write of this message is only logged, unlike
			// other cells.
			if (runData.getParameters().containsKey("operation") && "FEE_ENQUIRY".equals(runData.getParameters().get("operation")) && recordsCount > 0 && recordsCount > Integer.parseInt(DefaultResourceProvider.FEE_RECORDS_DOWNLOAD_LIMIT)){
				final Object[] args = { DefaultResourceProvider.FEE_RECORDS_DOWNLOAD_LIMIT };
				final String message = Localization.getFormattedString(this.language, "DOWNLOAD_LIMIT", args);				
				try {
					sheet.addCell(new Label(columnCount, rowCount, message,columnNameCellFormat));
					final CellView column = sheet.getColumnView(columnCount);
					column.setDimension(message.length() * 256);
				} catch (WriteException e) {
					LOG.error("Couldn't write row.",e);
				} 
				rowCount++;
			}
			Iterator ite = node.iterator();
			while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
			// The rates table is appended after all records, only when equivalentRates has
			// entries.
			if(!listDef.equivalentRates.isEmpty())
			{
				createCurrenciesTable();
			}
			// The workbook is written out only here, after every node and the rates table have
			// been added; IOException and WriteException become a RuntimeException.
			workbook.write();
			workbook.close();
			return null;
		} catch (IOException | WriteException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ListDef)
	 */
	public Object visit(ListDef node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Parameter)
	 */
	public Object visit(Parameter node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ParameterExport)
	 */
	public Object visit(ParameterExport node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.PopupAction)
	 */
	public Object visit(PopupAction node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.ProcessorNode)
	 */
	public Object visit(ProcessorNode node)
	{
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Record)
	 */
	public Object visit(Record node)
	{	
		// Every record starts again at column 0, so its cells fill the row from the left.
		columnCount = 0;
		String operation = listDef.getRunData().getParameters().get("operation");
		// For batch-operation lists, the first child is cast to Cell and read as the batch id. A
		// batch whose total is zero or less returns before rowCount moves, so it leaves no blank
		// row. A non-numeric total makes parseInt throw NumberFormatException.
		if ("LIST_BATCH_OPERATION".equals(operation)) {
				
			batchId = ((Cell)node.getChild(0)).getValue();
			
			batchTotalTnx = BatchTools.getBatchTotalTnx(listDef.getRunData(), batchId, false);
			if (Integer.parseInt(batchTotalTnx) <= 0) {
				return null;
			}
		}		
		// The row advances before the cells are visited, so the cells use the new rowCount.
		rowCount++;
		Iterator ite = node.iterator();
		while(ite.hasNext()) ((ProcessorNode)ite.next()).accept(this);
		return null;
	}	
	
	
	public Object visit(SearchParameters node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.SearchPopupParameter)
	 */
	public Object visit(SearchPopupParameter node)
	{
		return null;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.UsersAction)
	 */
	public Object visit(UsersAction node)
	{
		return null;
	}	
	
	/**
	 * Appends a two-column rates table below the report. A header row holds the CURCODE label and
	 * "IN" plus the company base currency name, then each equivalentRates key gets a row with the
	 * currency name and its rate. Rows follow the map's key iteration order, and an unknown
	 * currency code stops the export with a RuntimeException.
	 */
	private void createCurrenciesTable()
	{
		try 
		{
			columnCount = 0;
			// Adding two leaves one empty row between the last report row and the table.
			rowCount = rowCount + 2;
			String companyCurrency = CurrencyData.getCurrency(listDef.getCompany().getBase_cur_code()).getName().getStringValue();
			sheet.addCell(new Label(columnCount, rowCount, Localization.getGTPString(language, "CURCODE") , columnNameCellFormat));
			columnCount++;
			sheet.addCell(new Label(columnCount, rowCount, Localization.getGTPString(language, "IN") + ' ' + companyCurrency , columnNameCellFormat));
			Iterator ite = listDef.equivalentRates.keySet().iterator();
			while(ite.hasNext())
			{
				String key = (String)ite.next();
				String currencyName = CurrencyData.getCurrency(key).getName().getStringValue();
				columnCount = 0;
				rowCount++;
				sheet.addCell(new Label(columnCount, rowCount, currencyName));
				columnCount++;
				// Each rate is cast to String, so a non-String map value throws
				// ClassCastException.
				sheet.addCell(new Label(columnCount, rowCount, (String)listDef.equivalentRates.get(key)));
			}
		} catch (RowsExceededException e)
		{
			LOG.error("Can't add cell.",e);
			throw new RuntimeException("Can't add cell." + e.toString());
		} catch (WriteException e) {
			LOG.error("Can't write cell.",e);
			throw new RuntimeException("Can't write cell." + e.toString());
		} catch (UnknownCurrencyException e)
		{
			LOG.error("Can't ouput currencies rates.",e);
			throw new RuntimeException("Can't ouput currencies rates. " + e.toString());
		}
	}
}
