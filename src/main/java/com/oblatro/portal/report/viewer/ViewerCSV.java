/*
 * Writes a report's processed node tree to the output stream as CSV by visiting each node.
 * transform sets up the stream, language and separators, then walks the root's children. Visible
 * Column nodes write the header line and count themselves in columnCount. Each Record and
 * AggregateRecord starts a new line, and its cells append quoted values, each followed by the
 * field separator. columnCount is reused to pad aggregate labels and group lines past the last
 * header column, and a currency-rate table follows a List's rows; write failures become
 * RuntimeExceptions.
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
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the export's state in fields that transform fills in before any visit method runs; the
 * visit methods then read them.
 */
public class ViewerCSV
implements Viewer
{
    private static final Logger LOG = LoggerFactory.getLogger(ViewerCSV.class);

    // Viewer type.
    public static final String TYPE = "csv";

    // Request data.
    private RunData runData;

    // List definition information.
    private ListDef listDef;

    // User's language.
    private String language;

    // Outputstream
    private OutputStream outputStream;

    // Column count
    private int columnCount = 0;

    // Column index
    private int columnIndex = 0;

    // Line separator
    private byte[] lineSeparator;

    // Field separator
    private byte[] fieldSeparator;

    // Batch TnxNumber
    private String batchTotalTnx;

    // Batch ID
    private String batchId;

    // =============================================================================
    // Viewer implementation
    // =============================================================================

    @Override
	public String getType()
    {
        return ViewerCSV.TYPE;
    }

    @Override
	public boolean isOutput()
    {
        return true;
    }

    @Override
	public boolean isPaginal()
    {
        return false;
    }

    /**
     * Only root's children are visited, not root itself. The CSV goes entirely to the stream, so
     * the return value is always null. The request's user must be a GTPUser for the language
     * lookup.
     */
    @Override
	public Object transform(RunData aRunData,
                            ProcessorNode root,
                            ListDef aListDef,
                            OutputStream stream)
    {
        runData = aRunData;
        outputStream = stream;
        
        final int recordsCount = aListDef.numberOfRows;
        // A byte order mark, which marks the text as UTF-8 for readers that check for one, is
        // written first only when the configured encoding is UTF-8 and a stream exists; a failure
        // here aborts the export.
        if (DefaultResourceProvider.DEFAULT_ENCODING.equalsIgnoreCase("UTF-8") && (outputStream != null))
        {         
          try
        {
          // Byte order mark
          outputStream.write("\ufeff".getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
        }
          catch (IOException e)
        {
              ViewerCSV.LOG.error("Can't write to Outputstream.", e);
              throw new RuntimeException("Can't write CSV: " + e.toString());
        }
        }
     

        listDef = aListDef;
        language =  ((GTPUser)runData.getUser()).getLanguage();

        // The line separator comes from the platform, falling back to "\n", and is encoded with
        // the default charset. The field separator is a localized string, so the delimiter can
        // differ with the user's language.
        lineSeparator = System.getProperty("line.separator", "\n").getBytes();
        fieldSeparator = Localization.getGTPString(language, "CSV_LIST_SEPARATOR").getBytes();
        if (aRunData.getParameters().containsKey("operation")){
          final String operationFound = aRunData.getParameters().get("operation");
          // For a fee enquiry whose row count exceeds the configured download limit, a localized
          // notice line is written ahead of the data and the rows are still exported after it. A
          // failed write here is only logged. Example: with a limit of 500 and 620 rows, the
          // notice comes first, then the header.
          if ("FEE_ENQUIRY".equals(operationFound) && recordsCount > 0 
        	      && recordsCount > Integer.parseInt(DefaultResourceProvider.FEE_RECORDS_DOWNLOAD_LIMIT))
              {
        	final Object[] args = {DefaultResourceProvider.FEE_RECORDS_DOWNLOAD_LIMIT };
            final String message = Localization.getFormattedString(language, "DOWNLOAD_LIMIT", args);
        	        try
        	        {
        		  outputStream.write(message.getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
        		  outputStream.write(lineSeparator);
        	        }
        	        catch (IOException e)
        	        {
        			ViewerCSV.LOG.error("Can't write to OutputstreamFile.", e);
        	        }
        
              }  
        }
        if (root != null)
        {
            // Each child dispatches back to its matching visit overload. Columns must be visited
            // before records, groups and the list's currency table, because those pad with
            // columnCount.
            for (Iterator ite = root.iterator(); ite.hasNext();)
            {
                ((ProcessorNode)ite.next()).accept(this);
            }
        }
        aRunData.getParameters().setString("csvExport", "true");
        return null;
    }

    // =============================================================================
    // ProcessorVisitor implementation
    // =============================================================================

    @Override
	public Object visit(Action node)
    {
        // Actions are not exported.
        return null;
    }

    @Override
	public Object visit(ActionBox node)
    {
        // Actions boxes are not exported.
        return null;
    }

    /**
     * Starts a new line for a totals row and resets columnIndex. The loop never advances
     * columnIndex, so every CellAggregate inside sees index 0 and takes the label branch in
     * visit(CellAggregate).
     */
    @Override
	public Object visit(AggregateRecord node)
    {
        columnIndex = 0;
        try
        {
            outputStream.write(lineSeparator);
            for (Iterator ite = node.iterator(); ite.hasNext();)
            {
                ((ProcessorNode)ite.next()).accept(this);
            }
        }
        catch (IOException e)
        {
            ViewerCSV.LOG.error("Can't write CSV.", e);
            throw new RuntimeException("Can't write CSV: " + e.toString());
        }

        return null;
    }

	@Override
	public Object visit(BulkAction node) {
		// Actions are not exported.
        return null;
	}

	/**
	 * Hidden columns write nothing here, just as they write no header, so data fields line up with
	 * the header fields.
	 */
	@Override
	public Object visit(Cell node)
    {
        // A null value in a visible column writes only a separator, leaving an empty field.
        if (node.getValue() != null)
        {
            if (!node.getColumn().isHidden())
            {
            	// Applies the same rule as neutralize, but in place: every "|" is removed, a value
            	// starting with a listed character gets the avoidance prefix, and the result is
            	// stored back into the node. With "=" in the list, "=A1|B" becomes the avoidance
            	// character followed by "=A1B". An empty list disables both steps.
            	List macro = DefaultResourceProvider.CSV_MACRO_INJECTION_CHAR;
            	 if (!node.getValue().isEmpty()){
            	 if (! macro.isEmpty())
                   {
                   if (node.getValue().contains("|")) node.setValue(node.getValue().replace("|", ""));
                   // Removing "|" can leave nothing, for example from "||", and substring(0, 1) on
                   // an empty string would throw.
                   if (!node.getValue().isEmpty())
                   {
                   final String firstChar = node.getValue().substring(0, 1);
                   if (macro.contains(firstChar)) node.setValue(DefaultResourceProvider.CSV_MACRO_INJECTION_AVOIDANCE_CHAR + node.getValue());
                   }
                   }
                   }
                try
                {
                    outputStream.write(quote(node.getValue()).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                    
                  
                    // A separator follows every written cell, so a row ends with a separator.
                    outputStream.write(fieldSeparator);
                }
                catch (IOException e)
                {
                    ViewerCSV.LOG.error("Can't write CSV.", e);
                    throw new RuntimeException("Can't write CSV: " + e.toString());
                }
            }
        }
        else if (!node.getColumn().isHidden())
        {
            try
            {
                outputStream.write(fieldSeparator);
            }
            catch (IOException e)
            {
                ViewerCSV.LOG.error("Can't write CSV.", e);
                throw new RuntimeException("Can't write CSV: " + e.toString());
            }
        }

        // Children are visited even for hidden or null-valued cells.
        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        return null;
    }

    @Override
	public Object visit(CellAction node)
    {
        // Cell Actions are not exported.
        return null;
    }

    /**
     * An empty value writes nothing, not even a separator. With a report id and columnIndex 0, the
     * value is preceded by columnCount separators and the quoted field name, so the label lands
     * just past the last header column. Example with 3 header columns and ";": ;;;"Total";"120";
     */
    @Override
	public Object visit(CellAggregate node)
    {
        if (!node.getValue().isEmpty())
        {
            try
            {
               if (listDef.getReportId() != null && columnIndex == 0 ) {
            	   for (int i=1;i<=columnCount;i++){
            		   outputStream.write(fieldSeparator);
                   }
            	   outputStream.write(quote(node.getField().getName()).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                   // Since columnIndex is 0 under an aggregate record, this always holds there.
                   // Inside a Record it fails only for a child whose position exceeds columnCount.
                   if (columnIndex<=columnCount){
                   	outputStream.write(fieldSeparator); 
                   }
               }
               outputStream.write(quote(neutralize(node.getValue())).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
               if (columnIndex<=columnCount){
               	outputStream.write(fieldSeparator); 
               }
            }
            catch (IOException e)
            {
                ViewerCSV.LOG.error("Can't write CSV.", e);
                throw new RuntimeException("Can't write CSV: " + e.toString());
            }
        }

        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        return null;
    }

    @Override
	public Object visit(CellPassBack node)
    {
        // Pass-back cells are not exported.
        return null;
    }

    /**
     * Unlike visit(Cell), the column's hidden flag is not checked, so every URL cell adds a field.
     */
    @Override
	public Object visit(CellURL node)
    {
        try
        {
            // URL cells are exported by their value only, neutralized and quoted; a null value
            // leaves an empty field.
            if (node.getValue() != null)
            {
                outputStream.write(quote(neutralize(node.getValue())).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
            }
            outputStream.write(fieldSeparator);
        }
        catch (IOException e)
        {
            ViewerCSV.LOG.error("Can't write CSV.", e);
            throw new RuntimeException("Can't write CSV: " + e.toString());
        }

        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        return null;
    }

    /**
     * Only a column that is not an action, users action, bulk-upload action, image or hidden
     * produces a header field. columnCount counts those fields and sets the width that aggregates,
     * group lines and the currency table pad to.
     */
    @Override
	public Object visit(Column node)
    {
        if (!node.isAction())
        {
            if (!node.isUsersAction())
            {
                if (!node.isBulkUploadAction())
                {
                    if (!node.isImage())
                    {
                        if (!node.isHidden())
                        {
                            try
                            {
                                // The separator goes before every header field after the first, so
                                // the header line has no trailing separator, unlike data rows.
                                // Example with ";": columns A, B and C give "A";"B";"C" and a
                                // count of 3.
                                if (columnCount > 0)
                                {
                                    outputStream.write(fieldSeparator);
                                }
                            	outputStream.write(quote(node.getLocalizedName(language)).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                            }
                            catch (IOException e)
                            {
                                ViewerCSV.LOG.error("Can't write CSV.", e);
                                throw new RuntimeException("Can't write CSV: " + e.toString());
                            }
                            columnCount++;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
	public Object visit(Columns node)
    {
        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        return null;
    }

    @Override
	public Object visit(ConstrainedParameter node)
    {
        // Parameters are not exported.
        return null;
    }

    // =============================================================================
    // RawVisitor implementation
    // =============================================================================

    @Override
	public Object visit(GlobalAggregateRecord node)
    {
        // The cast makes overload resolution pick visit(AggregateRecord), so global totals are
        // written like ordinary totals. Without it, the call would resolve back to this same
        // method.
        return visit((AggregateRecord) node);
    }

    @Override
	public Object visit(GlobalCellAggregate node)
    {
        return visit((CellAggregate) node);
    }

    /**
     * The group's rows are written first. If the group has a column name, a label line follows: a
     * line break, columnCount separators, the quoted neutralized group value, and a line break.
     * With 3 columns and ";", the value EUR gives ;;;"EUR", one field past the header. Because the
     * next record also opens with a line break, a blank line follows.
     */
    @Override
	public Object visit(GroupNode node)
    {
        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        try
        {
            if (!(node.getGroupInfo().isEmpty() || node.getGroupInfo().getColumnName().isEmpty()))
            {
                outputStream.write(lineSeparator);
                for (int i=1;i<=columnCount;i++){
                	outputStream.write(fieldSeparator); 
                }
                outputStream.write(quote(neutralize(node.getGroupInfo().getColumnValue())).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                outputStream.write(lineSeparator);
            }
        }
        catch (IOException e)
        {
            ViewerCSV.LOG.error("Can't write CSV.", e);
            throw new RuntimeException("Can't write CSV: " + e.toString());
        }

        return null;
    }

    @Override
	public Object visit(ImageAction node)
    {
        // Image Actions are not exported.
        return null;
    }

    @Override
	public Object visit(com.oblatro.portal.report.processor.List node)
    {
        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        // The currency table is appended after all rows, and only when the list definition holds
        // equivalent rates.
        if (!listDef.equivalentRates.isEmpty())
        {
            writeCurrenciesTable();
        }

        return null;
    }

    @Override
	public Object visit(ListDef node)
    {
        for (Iterator ite = node.iterator(); ite.hasNext();)
        {
            ((ProcessorNode)ite.next()).accept(this);
        }

        return null;
    }

    @Override
	public Object visit(Parameter node)
    {
        // Parameters are not exported.
        return null;
    }

    @Override
	public Object visit(ParameterExport node)
    {
        // Parameters are not exported.
        return null;
    }

    @Override
	public Object visit(PopupAction node)
    {
        // Popup Actions are not exported.
        return null;
    }

    @Override
	public Object visit(ProcessorNode node)
    {
        // Nothing to do !
        return null;
    }

    /**
     * Each record opens with a line break, so the first row lands on the line after the header.
     * columnIndex counts the children visited so far and is read by visit(CellAggregate).
     */
    @Override
	public Object visit(Record node)
    {
        columnIndex = 0;
        final String operation = listDef.getRunData().getParameters().get("operation");
        
       // For batch listings, the first child must be a Cell holding the batch id. A batch whose
       // transaction total parses to zero or less is skipped entirely, with no line written; a
       // non-numeric total makes parseInt throw NumberFormatException.
       if ("LIST_BATCH_OPERATION".equals(operation)){
       batchId = ((Cell) node.getChild(0)).getValue();
       batchTotalTnx = BatchTools.getBatchTotalTnx(listDef.getRunData(),batchId,false);
       if (Integer.parseInt(batchTotalTnx) <=0){
    	   return null;
       }
       }
        try
        {
            outputStream.write(lineSeparator);
           
            for (Iterator ite = node.iterator(); ite.hasNext();)
            {
                ((ProcessorNode)ite.next()).accept(this);
                columnIndex++;
            }
        }
        catch (IOException  e)
        {
            ViewerCSV.LOG.error("Can't write CSV.", e);
            throw new RuntimeException("Can't write CSV: " + e.toString());
        }
        return null;
    }

    @Override
	public Object visit(SearchParameters node)
    {
        // Parameters are not exported.
        return null;
    }

    @Override
	public Object visit(SearchPopupParameter node)
    {
        // Parameters are not exported.
        return null;
    }

    @Override
	public Object visit(UsersAction node)
    {
        // Actions are not exported.
        return null;
    }

    // =============================================================================
    // Private methods
    // =============================================================================

    private static String quote(String value)
    {
        // Wraps the value in double quotes and doubles any embedded quote, the usual CSV escaping:
        // say "hi" becomes "say ""hi""". A null becomes the quoted text null through
        // String.valueOf.
        return '"' + String.valueOf(value).replace("\"", "\"\"") + '"';
    }

    /**
     * Null and empty values, and every value when the injection list is empty, come back
     * unchanged. Otherwise every "|" is removed, and the avoidance character is prefixed when the
     * first remaining character is listed. The lookup uses a one-character string, so only
     * single-character entries can match.
     */
    private static String neutralize(String value)
    {
        List macro = DefaultResourceProvider.CSV_MACRO_INJECTION_CHAR;
        if (value == null || value.isEmpty() || macro.isEmpty())
        {
            return value;
        }
        String result = value.replace("|", "");
        if (!result.isEmpty() && macro.contains(result.substring(0, 1)))
        {
            result = DefaultResourceProvider.CSV_MACRO_INJECTION_AVOIDANCE_CHAR + result;
        }
        return result;
    }

    /**
     * Writes a header line over columnCount fields: the unquoted CURCODE label first, "IN" plus
     * the company's base currency name second, and bare separators after those. With columnCount 1
     * only CURCODE is written; with 0 the line is empty.
     */
    private void writeCurrenciesTable()
    {
        try
        {
            String companyCurrency = CurrencyData.getCurrency(listDef.getCompany().getBase_cur_code()).getName().getStringValue();

            outputStream.write(lineSeparator);
            for (int i = 0; i < columnCount; i++)
            {
                if (i == 0)
                {
                    outputStream.write(Localization.getGTPString(language, "CURCODE").getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                    outputStream.write(fieldSeparator);
                }
                else if (i == 1)
                {
                    outputStream.write((Localization.getGTPString(language, "IN") + ' ' + companyCurrency).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                    outputStream.write(fieldSeparator);
                }
                else
                {
                    outputStream.write(fieldSeparator);
                }
            }

            // Writes one line per equivalent rate, holding the quoted currency name and the
            // neutralized, quoted rate, in the iteration order of the map's key set.
            for (Iterator ite = listDef.equivalentRates.keySet().iterator(); ite.hasNext();)
            {
                String key = (String)ite.next();
                String currencyName = CurrencyData.getCurrency(key).getName().getStringValue();
                outputStream.write(lineSeparator);
                outputStream.write(quote(currencyName).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
                outputStream.write(fieldSeparator);
                outputStream.write(quote(neutralize((String) listDef.equivalentRates.get(key))).getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
            }
        }
        catch (IOException e)
        {
            ViewerCSV.LOG.error("Can't write CSV.", e);
            throw new RuntimeException("Can't write CSV: " + e.toString());
        }
        catch (UnknownCurrencyException e)
        {
            // An unknown currency code, for the company or for a rate, aborts the export with a
            // RuntimeException.
            ViewerCSV.LOG.error("Can't ouput currencies rates.", e);
            throw new RuntimeException("Can't ouput currencies rates. " + e.toString());
        }
    }
}
