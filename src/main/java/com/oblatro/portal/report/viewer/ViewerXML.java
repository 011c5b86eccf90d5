package com.oblatro.portal.report.viewer;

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
import com.oblatro.portal.report.aggregate.Aggregate;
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

import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.xml.XML;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML Viewer.
 * Produces xml data based on a ListDef object model representing a report listing.
 * 
 * Can be used in 2 different modes:
 * 
 * - full info with headers. to use, add "&requestFullInfo=Y" to query string.
 *   Each header carries its English display name and its name translated
 *   to the session language.
 * 
 * - record only, without the headers.
 * 
 */

public class ViewerXML implements Viewer {

		/**
		 * Logger Class
		 */
		private static final Logger LOG = LoggerFactory.getLogger(ViewerXML.class);
		
		private static final String DD_MM_YYYY_FORMAT = "dd/MM/yyyy";
		private static final String LISTDEF = "listDef";	
		private static final String LIST = "list";	
		
		private static final String RECORD_COUNT = "recordCount";	
		private static final String TOTAL_RECORD_COUNT = "totalRecordCount";	
		private static final String GROUP_NODE = "groupNode";	
		private static final String GLOBAL_CELL_AGGREGATE = "globalCellAggregate";	
		private static final String GLOBAL_AGGREGATE_RECORD = "globalAggregateRecord";	
		private static final String COLUMNS = "columns";	
		private static final String COMPUTATION = "computation";	
		private static final String CELL_AGGREGATE = "cellAggregate";	
		private static final String CELL = "cell";	
		private static final String AGGREGATE_RECORD = "aggregateRecord";	
		private static final String HEADERS = "headers";	
		private static final String RECORD = "record";	
		private static final String DATE_FORMAT = "dateFormat";	
		private static final String TRANSLATED_NAME = "translatedName";	
		private static final String CODE = "code";	
		private static final String NUMBER = "number";	
		private static final String AMOUNT = "amount";	
		private static final String NAME = "name";	
		private static final String HEADER = "header";	
		private static final String DATA_TYPE = "dataType";	
		private static final String DISPLAY_NAME = "displayName";	
		
	/**
	 * viewer type
	 */		
	public static final String TYPE = "XML";
	
	private static final String VALUE = "value";
	private static final String LOCALIZED_VALUE = "localizedValue";
	
	/**
	 * Counters
	 */
	private int cellCount;
	private int recordCount;
	
	/**
	 * Columns of the listing, indexed by cellCount to name aggregate and URL cells
	 */
	private Vector vectorOfColumns;
	
	/**
	 * localized header node
	 */
	XML headerNode = new XML(HEADERS);

	/**
	 * User Languages used to localize the column name
	 * */
	private String language;

	/**
	 * User 
	 */
	private GTPUser user;
	
	/**
	 * The run data
	 */
	protected RunData runData;

	protected ViewerXML()
	{
		cellCount=0;
	}
	
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#getType()
	 */
	@Override
	public String getType()
	{		
		return TYPE;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
	 */
	@Override
	public boolean isOutput()
	{		
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#isPaginal()
	 */
	@Override
	public boolean isPaginal()
	{		
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#transform(RunData, com.oblatro.portal.report.processor.ProcessorNode, ListDef, OutputStream)
	 */
	@Override
	public Object transform (RunData runData, ProcessorNode root, ListDef listDef, OutputStream stream)
	{
		// The language must be stored before the tree is visited, because aggregate, URL and
		// header names are localized with it.
		user = (GTPUser) runData.getUser();
		language = user.getLanguage();
		// Kept for visit(ListDef), which reads the requestFullInfo request parameter.
		this.runData = runData;

		final Object result = root.accept(this);
		// an export (the list's export format) hands a stream: the document is written to it
		write(result, stream);
		return result;
		
	}

	static void write(Object result, OutputStream stream)
	{
		if (result != null && stream != null)
		{
			try
			{
				stream.write(result.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
			catch (java.io.IOException e)
			{
				throw new RuntimeException("Can't write the list: " + e);
			}
		}
	}
	
	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (Action node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (ActionBox node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return The aggregate record
	 */
	@Override
	public Object visit (AggregateRecord node)
	{		
		XML aggregateRecord = new XML(AGGREGATE_RECORD);
		//cell
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			aggregateRecord.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		return aggregateRecord;
	}

	/**
	 * @param node
	 * @return null
	 */
	@Override
	public Object visit (BulkAction node)
	{
		return null;
	}

	/**
	 * @param node
	 * @return The cell
	 */
	@Override
	public Object visit (Cell node)
	{	

		XML cell = new XML(CELL);
		// Uses the column's untranslated name, unlike aggregate and URL cells, which use the
		// localized name.
		cell.addAttribute(NAME, node.getColumn().getName());
		
		// Decoded fields keep the raw field text as value and put the displayed text in
		// localizedValue; other fields put the displayed text in value.
		if(StringUtils.isNotEmpty(node.getField().getDecodeKey())){
			cell.addAttribute(VALUE, node.getField().toString());
			cell.addAttribute(LOCALIZED_VALUE, new StringBuilder(String.valueOf(node.getValue())).append(node.getExtra()).toString());
		}else{
			cell.addAttribute(VALUE, new StringBuilder(String.valueOf(node.getValue())).append(node.getExtra()).toString());
		}
		
		// Incremented after the attributes are written so the next CellURL or CellAggregate
		// indexes the following column; this cell's own name comes from its node, not from
		// vectorOfColumns.
		cellCount++;
		
		//cell
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			cell.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		return cell;
	}
	
	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (CellAction node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return The cells
	 */
	@Override
	public Object visit (CellAggregate node)
	{
		XML cellAggregate = new XML(CELL_AGGREGATE);

		// The column is looked up by cellCount, which visit(Cell), visit(CellURL) and this method
		// advance and visit(Record) resets, so this index is the aggregate's position in its
		// record; visit(Columns) must have run first or vectorOfColumns is null.
		cellAggregate.addAttribute(NAME, ((Column)vectorOfColumns.elementAt(cellCount)).getLocalizedName(language));
		cellAggregate.addAttribute(VALUE, new StringBuilder(String.valueOf(node.getValue())).append(node.getExtra()).toString());
		// The computation attribute is written only for columns that are Aggregate instances.
		if( ( (Column)vectorOfColumns.elementAt(cellCount)) instanceof Aggregate){
			cellAggregate.addAttribute(COMPUTATION, ((Column)vectorOfColumns.elementAt(cellCount)).getComputation());
		}
		cellCount++;
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			cellAggregate.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		return cellAggregate;
	}

	/**
	 * @param node
	 * @return null 
	 */
	@Override
	public Object visit (CellPassBack node)
	{
		return null;
	}

	/**
	 * @param node
	 * @return The cell URL
	 */
	@Override
	public Object visit (CellURL node)
	{
		XML cellURL = new XML(CELL);
		// The name is read before cellCount is incremented, so a URL cell takes the column at its
		// own position; swapping these two steps shifts every later name by one.
		cellURL.addAttribute(NAME, ((Column)vectorOfColumns.elementAt(cellCount)).getLocalizedName(language));
		cellURL.addAttribute(VALUE, node.getValue());
		cellCount++;
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			cellURL.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}		
		return cellURL;
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (Column node)
	{
		// Columns are stored in visit order, which is the order cellCount indexes them.
		vectorOfColumns.addElement(node);
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (Columns node)
	{
		/*
		 *  Let's initialize everything since visit(Column node) will build the vector,
		 *  and visit(CellAggregate node) and visit(CellURL node) will need it.
		 */
		
		vectorOfColumns = new Vector();
		
		XML columns = new XML(COLUMNS);
		
		//columns
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			columns.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		
		return new ElementContainer();
		
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (ConstrainedParameter node)
	{
		return new ElementContainer();
	}
	
	/**
	 * @param node
	 * @return aggregate 
	 */
	@Override
	public Object visit (GlobalAggregateRecord node)
	{
		XML globalAggregateRecord = new XML(GLOBAL_AGGREGATE_RECORD);
		
		//cell
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			globalAggregateRecord.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		
		return globalAggregateRecord;
	}
	
	/**
	 * @param node
	 * @return the global aggregate values, or null when the value is empty
	 */
	@Override
	public Object visit (GlobalCellAggregate node)
	{
		XML globalCellAggregate = null;
		
		// String.valueOf turns a null value into the text "null", and appending a null extra adds
		// "null" too, so the element is skipped only when both render as empty strings.
		if (!StringUtils.isEmpty(new StringBuilder(String.valueOf(node.getValue())).append(node.getExtra()).toString()))
		{
			globalCellAggregate = new XML(GLOBAL_CELL_AGGREGATE);
			globalCellAggregate.addAttribute(VALUE, new StringBuilder(String.valueOf(node.getValue())).append(node.getExtra()).toString());
			globalCellAggregate.addAttribute(NAME, node.getColumn().getLocalizedName(language));
			
			//cell
			Iterator ite = node.iterator();
			while (ite.hasNext())
			{
				globalCellAggregate.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
			}
			
			return globalCellAggregate;
		} else
		{
			return globalCellAggregate;
		}
	}

	/**
	 * @param node
	 * @return Group node
	 */
	@Override
	public Object visit (GroupNode node)
	{
		
		recordCount = 0;
		
		XML groupNode = new XML(GROUP_NODE);
		
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{			
			groupNode.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		
		// Set after the loop so the count covers the records visited under this group;
		// visit(Record) increments it and this method resets it to zero first.
		groupNode.addAttribute(RECORD_COUNT, new Integer(recordCount).toString());
		return groupNode;
	}

	/**
	 * @param node
	 * @return null
	 */
	@Override
	public Object visit (ImageAction node)
	{
		return null;
	}

	/**
	 * @param node
	 * @return The list
	 */
	@Override
	public Object visit (List node)
	{
		XML list = new XML(LIST);
		//record or group node
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			list.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}	
		
		return list;
	}

	/**
	 * @param node
	 * @return The ListDef(list)
	 */
	@Override
	public Object visit (ListDef node)
	{
		ElementContainer root =  new ElementContainer();
		// Raw text placed before the root element so the output starts with the XML declaration.
		root.addElement("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		XML listDef = new XML(LISTDEF);
		XML totalRecordCount = new XML(TOTAL_RECORD_COUNT);
		//List
		
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			listDef.addElement((Element)((ProcessorNode)ite.next()).accept(this));
		}	
		
		//the requestFullInfo flag tells us that headers should be displayed.
		
		if ("Y".equalsIgnoreCase(runData.getParameters().getString("requestFullInfo")))
		{
			// Added after the children are visited, because headerNode is filled while the records
			// are visited; when the flag is absent the parameter is null and no headers are
			// emitted.
			listDef.addElement(headerNode);
		}

		// The total is the ListDef's row count, independent of the records counted in this page.
		totalRecordCount.setTagText(String.valueOf(node.numberOfRows));
		listDef.addElement(totalRecordCount);
		root.addElement(listDef);
		
		return root;
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (Parameter node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (ParameterExport node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return null
	 */
	@Override
	public Object visit (PopupAction node)
	{
		return null;
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (ProcessorNode node)
	{
		LOG.warn("[ViewerXML] Passing through visit(ProcessorNode node)");

		return new ElementContainer();
	}
	
	/**
	 * Number of records visited so far; headers are built from the first one only
	 */
	private int i;

	/**
	 * Alimentation of the header XML, which if not requested by the flag requestFullInfo, will always exist,
	 * but display will be empty.
	 * 
	 * @param node
	 * @return Record
	 */
	@Override
	public Object visit (Record node)
	{
				
		// Restarts the column index for each record, so cell names line up with vectorOfColumns
		// from position zero.
		cellCount=0;
		recordCount++;
		
		XML record = new XML(RECORD);
		//cell
		Iterator ite = node.iterator();
		
		while (ite.hasNext())
		{
			record.addElement((Element) ((ProcessorNode)ite.next()).accept(this));
		}
		
		/* headers, built from the first record only */
		if(i==0){
			Iterator ite1 = node.iterator();
			ProcessorNode pnode;
			
			while (ite1.hasNext())
			{
				pnode = (ProcessorNode)ite1.next();
				// CellAction and CellPassBack are excluded explicitly, so they must be kinds of
				// Cell that carry no data column worth a header.
				if ( (pnode instanceof Cell) && ! (pnode instanceof CellAction) && ! (pnode instanceof CellPassBack) )
				{
					XML header = new XML(HEADER);
					Cell cell = (Cell)pnode;
					header.addAttribute(NAME, cell.getColumn().getName());
					// Header Name translation in English
					header.addAttribute(DISPLAY_NAME, cell.getColumn().getLocalizedName(Locale.ENGLISH.toString()));
					String xmlTag = cell.getField().getXMLTag();
					// Data type precedence: an "amount" tag (any case) becomes "number", otherwise
					// a decode key makes it "code", otherwise the raw XML tag is used.
					if("amount".equalsIgnoreCase(xmlTag)){
						header.addAttribute(DATA_TYPE, NUMBER);
					} else if(StringUtils.isNotEmpty(cell.getField().getDecodeKey())){
						header.addAttribute(DATA_TYPE, CODE);
					} else {
						header.addAttribute(DATA_TYPE, xmlTag);
					}
					// Localized to the session language taken in transform.
					header.addAttribute(TRANSLATED_NAME, cell.getColumn().getLocalizedName(language));
					// Unlike the amount check this match is case-sensitive, so a tag "Date" gets
					// no dateFormat attribute.
					if("date".equals(xmlTag)){
						header.addAttribute(DATE_FORMAT, DD_MM_YYYY_FORMAT);
					}
					headerNode.addElement(header);
				}
			}
		}
		
		i++;
		return record;
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (SearchParameters node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (SearchPopupParameter node)
	{
		return new ElementContainer();
	}

	/**
	 * @param node
	 * @return an empty container
	 */
	@Override
	public Object visit (UsersAction node)
	{
		return new ElementContainer();
	}
}
