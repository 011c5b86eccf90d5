/*
 * Writes the report as quoted, separator-delimited text straight to the output stream, and every
 * visit returns null. transform writes a byte order mark when the default encoding is UTF-8, then
 * visits the root's children. The Columns visit writes the header line and counts exported columns
 * in columnCount. Each Record or aggregate row starts a new line and resets columnIndex, which the
 * cell visits advance to decide whether a field separator follows. Each group ends with a line
 * separator. Write failures are logged and rethrown as RuntimeException.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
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
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewerSwiftMessage text export of results
 */
public class ViewerSwiftMessage implements Viewer
{
   private static final Logger LOG = LoggerFactory.getLogger(ViewerSwiftMessage.class);

   /**
    * TYPE is swift, while getType returns the type field, txt.
    */
   public static final String TYPE = "swift";
   
   private final String type = "txt";

   private RunData runData;

   private ListDef listDef;

   private String language;

   private OutputStream outputStream;

   /**
    * Number of exported header columns, counted by the Column visit; it has to be final before any
    * row is written so that separators land correctly.
    */
   private int columnCount = 0;

   /**
    * Position of the current cell among the exported columns of the row being written.
    */
   private int columnIndex = 0;
   
   /**
    * Written before each row and after each group.
    */
   private byte[] lineSeparator;

   /**
    * Written between header names and between row values.
    */
   private byte[] fieldSeparator;

   public String getType()
   {
      return type;
   }

   public boolean isOutput()
   {
      return true;
   }
   
   public boolean isPaginal()
   {
      return false;
   }

   public Object transform(RunData aRunData, ProcessorNode root, ListDef aListDef, OutputStream stream)
   {
      this.runData = aRunData;
      this.outputStream = stream;
      // The BOM U+FEFF is written only when the encoding is UTF-8 and a stream was given.
      if ("UTF-8".equalsIgnoreCase(DefaultResourceProvider.DEFAULT_ENCODING) && outputStream!=null)
      {
         try
         {
            // byte order mark
            outputStream.write("\uFEFF".getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
         }
         catch (IOException e) 
         {
            LOG.error("Can't write to Outputstream.",e);
            throw new RuntimeException("Can't write MT940: "+e.toString());
         }
      }

      this.listDef = aListDef;
      this.language = ((GTPUser) runData.getUser()).getLanguage();
      // Only the root's children are visited, not the root node itself.
      Iterator ite = root.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      // Reached only if no write failed, since failures throw before this line.
      aRunData.getSession().setAttribute("swiftExport","true");
      return null;
   }

   /**
    * visit Action
    */
   public Object visit(Action node)
   {
      return null;
   }

   /**
    * visit ActionBox
    */
   public Object visit(ActionBox node)
   {
      return null;
   }

   /**
    * visit AggregateRecord
    */
   public Object visit(AggregateRecord node)
   {
      // columnIndex is reset here and advanced by the cell visits.
      columnIndex = 0;
      try
      {
         // The separator comes before the row, so the header line stays unterminated until the
         // first row is written.
         outputStream.write(lineSeparator);
         
         Iterator ite = node.iterator();
         while (ite.hasNext())
         {
            ((ProcessorNode) ite.next()).accept(this);
         }
      }
      catch (IOException e) 
      {
         LOG.error("Can't write MT940.",e);
         throw new RuntimeException("Can't write MT940: "+e.toString());
      }
      return null;
   }

   /**
    * visit BulkAction
    */
   public Object visit(BulkAction node)
   {
      return null;
   }

   /**
    * visit Cell
    */
   public Object visit(Cell node)
   {
      // Hidden columns write nothing and do not advance columnIndex, which matches the Column
      // visit counting no hidden header. A null value writes nothing, not even a separator, but
      // still advances the index.
      if (node.getValue() != null && !node.getColumn().isHidden())
      {
         try
         {
            // Embedded quotes are doubled; e.g. a"b is written as "a""b".
            outputStream.write(("\"" + node.getValue().replace("\"", "\"\"") + "\"").getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
            
            // With 3 header columns, cells at indexes 0 and 1 are each followed by a separator.
            if (columnIndex < columnCount - 1)
            {
               outputStream.write(fieldSeparator);
            }
         }
         catch (IOException e) 
         {
            LOG.error("Can't write MT940.",e);
            throw new RuntimeException("Can't write MT940: "+e.toString());
         }
      }
      if (!node.getColumn().isHidden())
      {
         columnIndex++;
      }
      // Children of the cell are visited after it and share the same columnIndex.
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      return null;
   }

   /**
    * visit CellAction
    */
   public Object visit(CellAction node)
   {
      return null;
   }

   /**
    * visit CellAggregate
    */
   public Object visit(CellAggregate node)
   {
      // Unlike the Cell visit, inner quotes are not doubled here, and the index advances even for
      // hidden columns.
      if (node.getValue() != null)
      {
         try
         {
            outputStream.write(("\"" + node.getValue() + "\"").getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
            
            if (columnIndex < columnCount - 1)
            {
               outputStream.write(fieldSeparator);
            }
         }
         catch (IOException e) 
         {
            LOG.error("Can't write MT940.",e);
            throw new RuntimeException("Can't write MT940: "+e.toString());
         }
      }
      columnIndex++;
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      return null;
   }

   /**
    * visit CellPassBack
    */
   public Object visit(CellPassBack node)
   {
      return null;
   }

   /**
    * visit CellURL
    */
   public Object visit(CellURL node)
   {
      // Only the link text is exported and the URL parameters are ignored. Quotes are doubled as
      // in the Cell visit, and the index advances whether or not a value was written.
      if (node.getValue() != null)
      {
         try
         {
            outputStream.write(("\"" + node.getValue().replace("\"", "\"\"") + "\"").getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
            
            if (columnIndex < columnCount - 1)
            {
               outputStream.write(fieldSeparator);
            }
         }
         catch (IOException e) 
         {
            LOG.error("Can't write MT940.",e);
            throw new RuntimeException("Can't write MT940: "+e.toString());
         }
      }
      columnIndex++;
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      return null;
   }

   /**
    * visit Column
    */
   public Object visit(Column node)
   {
      // Action, users, bulk upload, image and hidden columns get no header and do not count
      // towards columnCount.
      if (node.isAction())
      {
         return null;
      }
      
      // users button is not exported
      if (node.isUsersAction())
      {
         return null;
      }

      if (node.isBulkUploadAction())
      {
         return null;
      }
      
      if (node.isImage())
      {
         return null;
      }
      
      if(node.isHidden()){
         return null;
      }
      
      try
      {
         // A separator goes before every header after the first, so three columns give "A",
         // separator, "B", separator, "C"; header names are not quote-escaped.
         if (columnCount > 0)
         {
            outputStream.write(fieldSeparator);
         }
         outputStream.write(("\"" + node.getLocalizedName(language) + "\"").getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
      }
      catch (IOException e) 
      {
         LOG.error("Can't write CSV.",e);
         throw new RuntimeException("Can't write CSV: "+e.toString());
      }
      columnCount++;
      return null;
   }

   /**
    * visit Columns
    */
   public Object visit(Columns node)
   {
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      return null;
   }

   /**
    * visit ConstrainedParameter
    */
   public Object visit(ConstrainedParameter node)
   {
      return null;
   }

   /**
    * visit GlobalAggregateRecord
    */
   public Object visit(GlobalAggregateRecord node)
   {
      // The cast selects the AggregateRecord overload, so grand totals are written like any
      // aggregate row.
      return this.visit((AggregateRecord) node);
   }

   /**
    * visit GlobalCellAggregate
    */
   public Object visit(GlobalCellAggregate node)
   {
      // The cast selects the CellAggregate overload, so the value is written the same way.
      return this.visit((CellAggregate) node);
   }

   /**
    * visit GroupNode
    */
   public Object visit(GroupNode node)
   {
      // The group's rows are written first, then a line separator closes the group; because each
      // row also starts with one, two separators appear in a row between groups.
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }

      try
      {
         outputStream.write(lineSeparator);
      }
      catch (IOException e) 
      {
         LOG.error("Can't write MT940.",e);
         throw new RuntimeException("Can't write MT940: "+e.toString());
      }

      return null;
   }

   /**
    * visit ImageAction
    */
   public Object visit(ImageAction node)
   {
      return null;
   }

   public Object visit(List node)
   {
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      return null;
   }

   public Object visit(ListDef node)
   {
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ((ProcessorNode) ite.next()).accept(this);
      }
      return null;
   }

   /**
    * visit Parameter
    */
   public Object visit(Parameter node)
   {
      return null;
   }

   /**
    * visit ParameterExport
    */
   public Object visit(ParameterExport node)
   {
      return null;
   }

   /**
    * visit PopupAction
    */
   public Object visit(PopupAction node)
   {
      return null;
   }

   /**
    * visit default ProcessorNode
    */
   public Object visit(ProcessorNode node)
   {
      return null;
   }

   public Object visit(Record node)
   {
      // Each row restarts columnIndex at zero, so the separator rule counts from the first column
      // again.
      columnIndex = 0;
      
      try
      {
         outputStream.write(lineSeparator);
         
         Iterator ite = node.iterator();
         while (ite.hasNext())
         {
            ((ProcessorNode) ite.next()).accept(this);
            // columnIndex is advanced by the cell visits, counting only exported columns.
         }
      }
      catch (IOException e) 
      {
         LOG.error("Can't write MT940.",e);
         throw new RuntimeException("Can't write MT940: "+e.toString());
      }
      return null;
   }

   /**
    * visit SearchParameters
    */
   public Object visit(SearchParameters node)
   {
      return null;
   }

   /**
    * visit SearchPopupParameter
    */
   public Object visit(SearchPopupParameter node)
   {
      return null;
   }

   /**
    * visit UsersAction
    */
   public Object visit(UsersAction node)
   {
      return null;
   }
   
}
