/*
 * Implements the report Viewer so that the processed node tree itself is the result. transform
 * hands back the root it receives without walking it, and it never reads the request or the list
 * definition and never writes to the output stream. Because transform does not call accept, no
 * visit method runs during a transform. Each visit returns null, so any caller that dispatches a
 * node to this viewer directly also gets null. The class holds no fields, so calls cannot affect
 * one another. It reports itself as producing output and as not paginated.
 */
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

import java.io.OutputStream;

import org.apache.turbine.util.RunData;

/**
 * Every answer comes from constants or from the arguments; no state is kept between calls.
 */
public class ViewerProcessorResult implements Viewer
{

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#getType()
    */
   public String getType(){
      // Returns the constant processor_result declared at the bottom of the class.
      return TYPE;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
    */
   public boolean isOutput(){
      // Always true, unlike ViewerSimpleTable, which returns false because its transform ignores
      // the stream and builds an HTML string instead.
      return true;
   }
   
   
   public boolean isPaginal()
   {
	   // Always false; the whole tree is returned in one piece, so there is nothing to split into
	   // pages.
	   return false;
   }
   
   
   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData, com.oblatro.portal.report.processor.ProcessorNode, com.oblatro.portal.report.ListDef, java.io.OutputStream)
    */
   public Object transform(RunData aRunData, ProcessorNode root, ListDef aListDef, OutputStream stream)
   {
      // Returns the very object passed as root, without calling accept on it, so a null root
      // yields null. aRunData, aListDef and stream are ignored.
      return root;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Action)
    */
   public Object visit(Action node)
   {
      // Like every visit method here except the GlobalCellAggregate one, this returns null without
      // inspecting the node.
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ActionBox)
    */
   public Object visit(ActionBox node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.AggregateRecord)
    */
   public Object visit(AggregateRecord node)
   {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.BulkAction)
    */
   public Object visit(BulkAction node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Cell)
    */
   public Object visit(Cell node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAction)
    */
   public Object visit(CellAction node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAggregate)
    */
   public Object visit(CellAggregate node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellPassBack)
    */
   public Object visit(CellPassBack node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellURL)
    */
   public Object visit(CellURL node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Column)
    */
   public Object visit(Column node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Columns)
    */
   public Object visit(Columns node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ConstrainedParameter)
    */
   public Object visit(ConstrainedParameter node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
    */
   public Object visit(GlobalAggregateRecord node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
    */
   public Object visit(GlobalCellAggregate node)
   {
      // The cast makes overload resolution pick visit(CellAggregate) at compile time instead of
      // recursing into this method; the result is therefore whatever that method returns,
      // currently null.
      return visit((CellAggregate)node);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GroupNode)
    */
   public Object visit(GroupNode node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ImageAction)
    */
   public Object visit(ImageAction node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.List)
    */
   public Object visit(List node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ListDef)
    */
   public Object visit(ListDef node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Parameter)
    */
   public Object visit(Parameter node)
   {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ParameterExport)
    */
   public Object visit(ParameterExport node)
   {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.PopupAction)
    */
   public Object visit(PopupAction node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.ProcessorNode)
    */
   public Object visit(ProcessorNode node)
   {
      // Fallback overload for the general node type; it also returns null.
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Record)
    */
   public Object visit(Record node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.SearchParameters)
    */
   public Object visit(SearchParameters node)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.SearchPopupParameter)
    */
   public Object visit(SearchPopupParameter node)
   {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.UsersAction)
    */
   public Object visit(UsersAction node)
   {
      return null;
   }

   /**
    * Value returned by getType, by which this viewer is identified.
    */
   public static final String TYPE = "processor_result";

}
