/*
 * Walks a report processor tree as a visitor and returns JSON instead of writing to the stream.
 * Cell visits return maps of column name to value. Record and aggregate visits merge those maps
 * into JSON rows tagged with _row_type and _group_id. GroupNode visits return lists of rows, the
 * List visit flattens them into one JSONArray, and the ListDef visit wraps that array with a row
 * count. The groupId counter is shared: each group header increments it and later rows carry it,
 * so groups must be visited in output order.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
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

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewerSummitJSON JSON formatting of results
 */
public class ViewerSummitJSON implements Viewer
{
   private static final Logger LOG = LoggerFactory.getLogger(ViewerSummitJSON.class);
   public static final String TYPE = "SummitJSON";
   /**
    * Abbreviated cells keep this many characters before ABBREVIATION_SYMBOL is appended.
    */
   public static final int ABBREVIATED_COLUMN_LENGTH = 75;
   public static final String ABBREVIATION_SYMBOL = "...";

   private RunData runData;

   private ListDef listDef;

   private String language;
   private GTPUser user;
   
   /**
    * Last group number handed out: the GroupNode visit increments it, and Record and aggregate
    * visits stamp it as _group_id. transform does not reset it, so a reused instance continues the
    * numbering.
    */
   private int groupId = 0;

  
   int count = 0;
   /**
    * constructor ViewerSummitJSON
    */
   protected ViewerSummitJSON()
   {
   }

   /**
    * @return the listDef
    */
   public ListDef getListDef()
   {
      return listDef;
   }

   public String getType()
   {
      return ViewerSummitJSON.TYPE;
   }

   public boolean isOutput()
   {
      return true;
   }
   
   public boolean isPaginal()
   {
      return true;
   }

   /**
    * @param listDef the listDef to set
    */
   public void setListDef(ListDef listDef)
   {
      this.listDef = listDef;
   }

   public void setUser(GTPUser user)
   {
      this.user = user;
   }

   /**
    * The stream is ignored and the JSON tree built by the visits is the return value. The user
    * comes from the request, replacing any value given through setUser, and its language drives
    * every localized string below.
    */
   public Object transform(RunData aRunData, ProcessorNode model, ListDef aListDef, OutputStream stream)
   {
      this.runData = aRunData;
      this.user = (GTPUser) runData.getUser();
      this.language = user.getLanguage();
      this.listDef = aListDef;
      return model.accept(this);
   }

   public Object visit(Action node)
   {
      // The anchor wraps a localized icon, and its href calls fncSummitShowReporting with option,
      // productcode, tradeid and SCREEN, each passed through filterString.
      Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage())).setBorder(0).setTitle(
               Localization.getGTPString(language, node.getAlt()));

      Map nodeParameters = node.getParameters();

      String option = "DETAILS";

      // The option entry is taken out of the map returned by getParameters; when it is absent the
      // call uses DETAILS.
      if (nodeParameters.containsKey("option"))
      {
         option = (String) nodeParameters.get("option");
         nodeParameters.remove("option");
      }

      StringBuilder href = new StringBuilder();
      href.append("javascript:fncSummitShowReporting('").append(ConvertTools.filterString(option)).append("','")
               .append(ConvertTools.filterString((String) nodeParameters.get("productcode"))).append("','").append(
                        ConvertTools.filterString((String) nodeParameters.get("tradeid"))).append("','").append(
                        ConvertTools.filterString((String) nodeParameters.get("SCREEN"))).append("')");

      A link = new A();
      link.setHref(href.toString()).addElement(insideAnchor).toString();

      // The id is the filtered tradeid plus a suffix, e.g. tradeid T1 gives T1_details_link.
      link.setID(ConvertTools.filterString((String) nodeParameters.get("tradeid")) + "_details_link");

      return link.toString();
   }

   /**
    * Returns the row's checkbox data as box_ref and box_checked. When the list has no batches or
    * the batch permission check fails, the map is empty and the row gets no checkbox fields.
    */
   public Object visit(ActionBox node)
   {
      Map value = new HashMap();
      String refId = (String) node.getParameters().get("REFERENCE_ID");
      String tnxId = (String) node.getParameters().get("TRANSACTION_ID");
      String productCode = (String) node.getParameters().get("PRODUCT_CODE");

      try
      {
         if (listDef.hasBatches() && listDef.hasBatchesPermission())
         {
            // The reference is built from reference id, transaction id and product code in that
            // order, then HTML-encoded.
            ArrayList keys = new ArrayList();
            keys.add(refId);
            keys.add(tnxId);
            keys.add(productCode);

            value.put("box_ref", SecurityUtils.encodeHTML(URLListKeys.buildReference(keys)));
            value.put("box_checked", (node.checked ? "true" : "false"));
         }
         return value;
      }

      catch (Exception e)
      {
         // Any failure returns an error element instead of a map.
         GTPException gtpException = new GTPException(runData, "ActionBox", e);
         return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
      }
   }

   /**
    * Merges the maps of all children into one row of _row_type 2, named after the group's column
    * value. A row with no child values returns null, so the grouped branch of the GroupNode visit
    * leaves it out and it is not counted.
    */
   public Object visit(AggregateRecord node)
   {
      JSONObject item = new JSONObject();
      boolean foundValues = false;
      try
      {
         Iterator ite = node.iterator();
         while (ite.hasNext())
         {
            // add item values from nested nodes Map<Key,Value>
            Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);

            if (cell != null)
            {
               Iterator ite2 = cell.entrySet().iterator();
               while (ite2.hasNext())
               {
                  Map.Entry entry = (Map.Entry) ite2.next();
                  // A later entry with the same key, such as several _group_footer entries,
                  // overwrites an earlier one.
                  item.put(entry.getKey().toString(), entry.getValue());
                  foundValues = true;
               }
            }
         }
         
         // add row metadata
         item.put("_row_type",2);
         item.put("_group_id",groupId);
         item.put("_group_name",node.getGroupInfo().getColumnValue());
         
      }
      catch (JSONException e)
      {
         GTPException gtpException = new GTPException(runData, "AggregateRecord", e);
         return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
      }
      if (foundValues)
      {
         // Only aggregate rows that carry values are counted; the total becomes numRows in the
         // ListDef visit.
         listDef.numberOfRows++;
         return item;
      }else{
         return null;
      }
   }

   public Object visit(BulkAction node)
   {
      // currently no bulk action allowed in JSON export
      return null;
   }

   public Object visit(Cell node)
   {
      String content = node.getValue();
      // With abbreviation Y, a 100-character value becomes its first 75 characters plus the
      // symbol, 78 in all; a value of exactly 75 characters stays unchanged.
      if ("Y".equals(node.getColumn().getAbbreviation()) && content.length() > ABBREVIATED_COLUMN_LENGTH)
      {
         content = new StringBuilder(content.substring(0, ABBREVIATED_COLUMN_LENGTH)).append(
                  ViewerSummitJSON.ABBREVIATION_SYMBOL).toString();
      }
      Map value = new HashMap();
      value.put(node.getColumn().getName(), content);
      return value;
   }

   /**
    * Concatenates the strings returned by child visits, such as the anchors from the Action and
    * UsersAction visits, and stores the builder under the column name plus _uri.
    */
   public Object visit(CellAction node)
   {
      Map value = new HashMap();
      StringBuilder buffer = new StringBuilder();
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         buffer.append((String) (((ProcessorNode) ite.next()).accept(this)));
      }
      value.put(node.getColumn().getName() + "_uri", buffer);
      return value; 
   }

   /**
    * visit CellAggregate
    */
   public Object visit(CellAggregate node)
   {
      Map value = new HashMap();
      value.put(node.getColumn().getName(), node.getValue());
      return value;
   }

   /**
    * visit CellPassBack
    */
   public Object visit(CellPassBack node)
   {
      // Returns null so the Record visit adds nothing for this cell.
      return null;
   }

   /**
    * visit CellURL
    */
   public Object visit(CellURL node)
   {
      // Builds a relative link whose screen comes from the SCREEN parameter, unless that parameter
      // is missing or equals CURRENT in any case; then the current request's screen is used.
      TurbineURI uri = new TurbineURI(EngineContext.getServerData());
      String screenName = (String) node.getParameters().get("SCREEN");
      if ((screenName != null) && (!screenName.equalsIgnoreCase("CURRENT")))
      {
         uri.setScreen(screenName);
      }
      else
      {
         uri.setScreen(runData.getScreen());
      }
      // SCREEN is removed so it does not also become query data; every remaining parameter becomes
      // a query pair.
      node.getParameters().remove("SCREEN");
      Iterator ite = node.getParameters().keySet().iterator();
      while (ite.hasNext())
      {
         String name = (String) ite.next();
         uri.addQueryData(name, (String) node.getParameters().get(name));
      }
      

      Map value = new HashMap();
      // The displayed value is HTML-encoded, and the link is stored next to it under the column
      // name plus _uri.
      value.put(node.getColumn().getName(), SecurityUtils.encodeHTML(node.getValue()));
      value.put(node.getColumn().getName() + "_uri", uri.getRelativeLink());
      return value;
   }

   /**
    * visit Column
    */
   public Object visit(Column node)
   {
      // skip column content
      return null;
   }

   /**
    * visit Columns
    */
   public Object visit(Columns node)
   {
      // skip all inner columns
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
    * Same as the AggregateRecord visit except that the group name is fixed to _root, which marks
    * totals for the whole list.
    */
   public Object visit(GlobalAggregateRecord node)
   {
      JSONObject item = new JSONObject();
      boolean foundValues = false;
      try
      {
         Iterator ite = node.iterator();
         while (ite.hasNext())
         {
            // add item values from nested nodes Map<Key,Value>
            Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);

            if (cell != null)
            {
               Iterator ite2 = cell.entrySet().iterator();
               while (ite2.hasNext())
               {
                  Map.Entry entry = (Map.Entry) ite2.next();
                  item.put(entry.getKey().toString(), entry.getValue());
                  foundValues = true;
               }
            }
         }
         
         // add row metadata
         item.put("_row_type",2);
         item.put("_group_id",groupId);
         item.put("_group_name","_root");
         
      }
      catch (JSONException e)
      {
         GTPException gtpException = new GTPException(runData, "GlobalAggregateRecord", e);
         return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
      }
      if (foundValues)
      {
         listDef.numberOfRows++;
         return item;
      }else{
         return null;
      }
   }

   public Object visit(GlobalCellAggregate node)
   {
      // Only a non-empty value yields a footer entry; e.g. field amount, value 100 and extra "
      // EUR" give _group_footer "amount:100 EUR".
      if (node.getValue() != null && node.getValue().length() > 0)
      {
         String name = node.getField().getName();
         String content = new StringBuilder(node.getValue()).append(node.getExtra()).toString();
         Map value = new HashMap();
         value.put("_group_footer", name + ":" + content);
         return value;
      }
      return null;
   }
   
   /**
    * visit GroupNode
    */
   public Object visit(GroupNode node)
   {

      // Logs the group's column value at debug level.
      LOG.debug(new StringBuilder("[ViewerJSON] Passing through visit(GroupNode node):").append(node.getGroupInfo().getColumnValue()).toString());
      
      // if there is a column request group otherwise a list with no group
      if (node.getGroupInfo().column != null)
      {
         ArrayList items = new ArrayList();
         JSONObject groupRow = new JSONObject();
         
         try
         {
            groupRow.put("_group_name", node.getGroupInfo().getColumnValue());
            groupRow.put("_row_type", 0);
            // Pre-increment: the first group gets id 1, and the rows that follow carry that id
            // until the next group starts.
            groupRow.put("_group_id", ++groupId);
            items.add(groupRow);
            // Header rows count towards numRows.
            listDef.numberOfRows++;
            
            Iterator ite = node.iterator();
            while (ite.hasNext())
            {
               Object item = ((ProcessorNode) ite.next()).accept(this);
               // Null results, such as aggregate rows without values, are left out here.
               if (item != null){
                  items.add(item);
               }
            }
            return items;
         }
         catch (JSONException e)
         {
            GTPException gtpException = new GTPException(runData, "GroupNode", e);
            return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
         }
      
      }else{
         
         
         
            // Without a grouping column, the children's results are passed through unchanged,
            // nulls included, and no header row or new group id is produced.
            ArrayList items = new ArrayList();

            Iterator ite = node.iterator();
            
            while (ite.hasNext())
            {
               items.add(((ProcessorNode) ite.next()).accept(this));
            }
            
            return items;
         
      }
  
   }

   /**
    * visit ImageAction
    */
   public Object visit(ImageAction node)
   {
      // skip content
      return null;
   }

   /**
    * Flattens the row lists returned by the group visits into one JSONArray in visit order; a
    * child whose result is null adds nothing.
    */
   public Object visit(List node)
   {
      JSONArray items = new JSONArray();
      Iterator ite = node.iterator();
      while (ite.hasNext())
      {
         ArrayList child = (ArrayList) ((ProcessorNode) ite.next()).accept(this);
         if (child != null)
         {
            Iterator ite2 = child.iterator();
            while (ite2.hasNext())
            {
               Object object = ite2.next();
               items.put(object);
            }
         }
      }
      return items;
   }

   /**
    * Each non-null child result is stored under items and replaces any earlier one, so the last
    * non-null child wins; the column and parameter visits here return null.
    */
   public Object visit(ListDef node)
   {

      JSONObject list = new JSONObject();
      try
      {
         Iterator ite = node.iterator();
         while (ite.hasNext())
         {
            Object child = ((ProcessorNode) ite.next()).accept(this);
            if (child != null)
            {
               list.put("items", child);
            }
         }

         list.put("label", "label");
         // numRows is read only after the traversal, so it includes the header and aggregate rows
         // counted during the visits.
         list.put("numRows", node.numberOfRows);

      }
      catch (JSONException e)
      {
         GTPException gtpException = new GTPException(runData, "ListDef", e);
         return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
      }

      return list;
   }

   /**
    * visit Parameter
    */
   public Object visit(Parameter node)
   {
      // parameter content is skipped
      return null;
   }

   public Object visit(ParameterExport node)
   {
      // parameter content is skipped
      return null;
   }

   public Object visit(PopupAction node)
   {
      return null;
   }

   /**
    * visit default ProcessorNode
    */
   public Object visit(ProcessorNode node)
   {
      // Fallback for node types without a specific visit; returns null so that callers skip the
      // node.
      LOG.warn("[ViewerHTML] Passing through visit(ProcessorNode node)");
      return null;
   }

   /**
    * visit Record
    */
   public Object visit(Record node)
   {
      // Merges child maps into a row of _row_type 1 stamped with the current groupId. Unlike
      // aggregate rows, it is returned even when no cell produced a value, and it is not counted
      // in numberOfRows.
      JSONObject item = new JSONObject();
      try
      {
         Iterator ite = node.iterator();
         while (ite.hasNext())
         {
            // add item values from nested nodes Map<Key,Value>
            Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);

            // Cells such as CellPassBack, and the skipped column and action nodes, return null and
            // contribute nothing.
            if (cell == null)
            {
               continue;
            }
            Iterator ite2 = cell.entrySet().iterator();

            while (ite2.hasNext())
            {
               Map.Entry entry = (Map.Entry) ite2.next();

               item.put(entry.getKey().toString(), entry.getValue());
            }

         }
         
         // add row metadata
         item.put("_row_type",1);
         item.put("_group_id",groupId);
         
      }
      catch (JSONException e)
      {
         GTPException gtpException = new GTPException(runData, "Record", e);
         return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
      }
      return item;
   }

   /**
    * visit SearchParameters
    */
   public Object visit(SearchParameters node)
   {
      // parameter content is skipped
      return null;
   }

   /**
    * visit SearchPopupParameter
    */
   public Object visit(SearchPopupParameter node)
   {
      // parameter content is skipped
      return null;
   }

   public Object visit(UsersAction node)
   {
      Element insideAnchor = new IMG(ImageResourceProvider.getImage("USERS_BUTTON")).setBorder(0).setTitle(
               Localization.getGTPString(language, node.getAlt()));

      // Builds an anchor calling oblatro.showTransactionUsersDialog with a JS object holding refId,
      // tnxId and the decoded transaction type, followed by the product code and the localized
      // USERS title.
      Map nodeParameters = node.getParameters();
      // typeOfTnx stays empty when tnxtype is missing or empty; otherwise it is the filtered code
      // decoded with getDecode under N002 for the user's language.
      String typeOfTnx = "";
      if(nodeParameters.get("tnxtype")!=null &&  !nodeParameters.get("tnxtype").equals("")) {
   		  typeOfTnx = Localization.getDecode(language, "N002", ConvertTools.filterString((String) nodeParameters.get("tnxtype")));
      }

      String parameterSet = new StringBuilder("{refId:'").append(ConvertTools.filterString((String) nodeParameters.get("referenceid"))).append("', ").append("tnxId:'")
               .append(ConvertTools.filterString((String) nodeParameters.get("tnxid"))).append("', tnxType:'").append(typeOfTnx).append("'}").toString();

    	
  	  StringBuilder href = new StringBuilder();
      href.append(new StringBuilder("javascript:oblatro.showTransactionUsersDialog(").append(parameterSet)
               .append(",'").append(ConvertTools.filterString((String) nodeParameters.get("productcode")))
               .append("','").append(Localization.getGTPString(language, "USERS")).append("');").toString());

      A link = new A();
      link.setHref(href.toString()).addElement(insideAnchor).toString();

      // The id reuses the _details_link suffix but is keyed on the reference id.
      link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid")) + "_details_link");

      return link.toString();
   }
}
