/*
 * Turns an account statement report tree into JSON grid rows and stores export copies of them in
 * the user's temp storage. visit(Columns) runs first, recording each column's position in
 * displayedColumns and collecting export column formats. visit(GlobalAggregateRecord) adds totals
 * to globalAggregates. visit(List) then gathers the rows built by visit(Record), whose cells pass
 * through visit(Cell), folds the totals into the last row and hands every row to
 * setInMemoryStatementData. The fields currentTransactionRefId and source carry a
 * related-transaction lookup from a record's reference_2 cell to that record, so its cells must be
 * visited before it builds its description.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.cash.common.services.AdditionalPostingDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.processor.AccountStatementInputSource;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "unchecked", "rawtypes"})
public class ViewerJSONAccountStatement extends ViewerJSON
{
   //Static logger
   private static final Logger LOG = LoggerFactory.getLogger(ViewerJSONAccountStatement.class);
      
   // Column name left out of the export formats and removed from exported rows.
   private static final String ACTION = "action";
   // Localization key whose text is compared, ignoring case, with a row's account@owner_type to
   // decide whether the external movements export is built.
   private static final String OTHER_BANK = "N081_05";
   // Reference of a related transaction found from the current record's reference_2 cell; reset to
   // null at the start of each record and read once all its cells are merged.
   String currentTransactionRefId = null;   
   // Column formats collected by visit(Columns) and paired with the row data in both exports; set
   // to null once the statement export is stored.
   JSONArray exportItemsFormat = new JSONArray();
   // Value of source when the related transaction was found through the back office reference
   // lookup; the link then uses product code SE.
   private static final String BANK_REF = "bo_ref_id";
   // Value of source when the first reference lookup matched; the link then opens
   // FundTransferScreen with the reference's first two characters as product code.
   private static final String REF_ID = "ref_id";
   // Not reset per record: it is read only when currentTransactionRefId is set, and every path
   // that sets that field also sets source.
   private String source = ""; 

   /**
    * Visit action
    * 
    * @param Node Target Node to visit
    * @return Object 
    */
   public Object visit(Action node)
   {
      // The icon and its localized tooltip are built first but only end up in the output when the
      // link below is built.
      Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage())).setBorder(0).setTitle(Localization.getGTPString(language, node.getAlt()));
      String response = "";
      Map nodeParameters = node.getParameters();
      boolean isAdditionalDetailsAvailable = false;
	  // If the availability check throws, the flag stays false and the action renders as an empty
	  // string.
	  try {
		  isAdditionalDetailsAvailable = AdditionalPostingDetails
				  .isAdditionalDetailsAvailable(nodeParameters);
	  }
	  catch(Exception e) {
	       new GTPException("Error in intializing the service");
	  }
      // Only a DETAILS action with additional posting details becomes a link; every other action
      // yields an empty string.
      if (isAdditionalDetailsAvailable && node.getImage().equals("DETAILS"))
      {
         if (nodeParameters.containsKey("SCREEN"))
         {
            // SCREEN is dropped so it is not passed as an argument to the JavaScript call.
            nodeParameters.remove("SCREEN");
         }
         StringBuilder href = new StringBuilder();
         href.append("javascript:oblatro.openAdditionalPostingDetails(");
         // Each remaining value becomes one quoted, escaped argument, in the order the map's
         // values iterate, separated by commas; values A1 and B 2 make the href end with ('A1','B
         // 2').
         int i = 0;
         for (Iterator iter = nodeParameters.values().iterator(); iter
               .hasNext();)
         {
            String postvalue = (String) iter.next();
            href.append("'");
            href.append(escapeJavaScriptString(String.valueOf(postvalue)));
            href.append("'");
            if (i < nodeParameters.size() - 1)
            {
               href.append(",");
            }
            i++;
         }
         href.append(")");
         A link = new A();
         response = link.setHref(href.toString())
               .addElement(insideAnchor).toString();
         return link.toString() ;
      }
      return response;

   }

   /**
    * Encodes a value for use inside a single-quoted JavaScript string literal
    * placed in a javascript: link.
    */
   private static String escapeJavaScriptString(String value)
   {
      StringBuilder sb = new StringBuilder(value.length());
      for (int k = 0; k < value.length(); k++)
      {
         char c = value.charAt(k);
         if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == ' ')
         {
            sb.append(c);
         }
         else
         {
            sb.append(String.format("\\u%04x", (int) c));
         }
      }
      return sb.toString();
   }

   /**
    * Encodes a plain text value for inclusion in HTML content or attributes.
    */
   private static String escapeHtml(String value)
   {
      // Replaces the five characters that matter in HTML text and quoted attributes by entities
      // and copies the rest, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". An existing entity
      // is escaped again: &amp; becomes &amp;amp;.
      StringBuilder sb = new StringBuilder(value.length());
      for (int k = 0; k < value.length(); k++)
      {
         char c = value.charAt(k);
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * Visit to add cells
    * 
    * @param Node
    *           Target Node to visit
    */
   public Object visit(Cell node)
   {
	  // Returns a one-entry map from column name to raw value; visit(Record) merges these maps
	  // into its row object.
	  String content = node.getValue();
	
	  // Only the reference_2 column triggers the related-transaction lookup; null or blank content
	  // leaves currentTransactionRefId at the null set by visit(Record).
	  if ("line@reference_2".equals(node.getColumn().getName())) {
			
		  if (content != null && !"".equals(content.trim())) {
			  currentTransactionRefId = AccountStatementInputSource.checkRelatedTransactionFromRefId(content,  runData);
		  }
		  
		  /**
		   * Search the reference number from column BO Reference Id
		   */
		  
		  if (currentTransactionRefId == null) {
			  
			  if (content != null && !"".equals(content.trim())) {
				 // The back office reference lookup is the fallback, tried with the same content
				 // only when the first lookup found nothing.
				 currentTransactionRefId = AccountStatementInputSource.checkRelatedTransactionFromBORefId(content,  runData);
			  }
			
			  if (currentTransactionRefId != null) {
				  source = BANK_REF;
			  }
		  } else {
			 // The first lookup matched, so the link targets the fund transfer screen.
			 source = REF_ID;
			  
		  }
	  }
	  
	  final Map value = new HashMap();
	  value.put(node.getColumn().getName(), content);
      return value;
   }

   /**
   * Visit to visit children node
   * 
   * @param Node Target Node to visit
   */
   public Object visit(Columns node)
   {
      // Hidden columns are recorded too, keyed by what each child's accept returns, so positions
      // follow the full column order that visit(List) uses to place totals.
      displayedColumns = new HashMap();
      for (int i = 0; i < (node.getChildren().size()); i++)
      {
         displayedColumns.put((String) node.getChild(i).accept(this), i);
         Column column = (Column) node.getChild(i);
         // Hidden columns get no export format.
         if (!column.isHidden())
         {
              try {
            	  String colName = column.getName().toString();
            	  // The action column is compared ignoring case and never gets an export format.
            	  if (!colName.equalsIgnoreCase(ACTION)){
            		  JSONObject object = new JSONObject();
	        		  object.put("column_label", column.getLocalizedName(language)); 
	        		  object.put("column_alignment", column.align);
	        		  // column_order is 1-based: the first child gets 1.
	        		  object.put("column_order", i+1);
	        		  object.put("column_width",column.width);
	        		  // '@' is removed so the name matches the export keys written in
	        		  // setInMemoryStatementData, e.g. line@deposit becomes linedeposit.
	        		  object.put("column_name", colName.replace("@", ""));
	        		  exportItemsFormat.put(object);
            	  }
        	  } catch (JSONException e) {
        		  new GTPException(
                          "Failed to store formatting details of column: "
                              + node.getName());
        	  }
         }
      }
      
      // Results live only in displayedColumns and exportItemsFormat.
      return null;
   }

   /**
    * Visit to create the grid with the data
    * 
    * @param Node
    *           Target Node to visit
    */
   public Object visit(GlobalAggregateRecord node)
   {

      try
      {
         // Each non-null child JSON object is tagged with the record's name in colName, which
         // visit(List) looks up in displayedColumns to place the value; a null name becomes "",
         // which sends the value to the summary cell.
         boolean aggregateExists = false;
         for (Iterator ite = node.iterator(); ite.hasNext();)
         {
            JSONObject cell = (JSONObject) ((ProcessorNode) ite.next())
                  .accept(this);
            if (cell != null)
            {
               cell.put("colName", node.getName() != null ? node.getName() : "");
               globalAggregates.put(cell);
               aggregateExists = true;
            }
         }
         // A record with no values still adds one entry with an empty value, so each record
         // contributes at least one entry and visit(List) still builds the aggregate row.
         if (!aggregateExists)
         {
            JSONObject cell =  new JSONObject();
            cell.put("colName", node.getName() != null ? node.getName() : "");
            cell.put("value", "");
            globalAggregates.put(cell);
         }
      }
      catch (JSONException e)
      {
         // On a JSON failure an error element is returned instead of null.
         GTPException gtpException = new GTPException(runData, "JSonException", e);
         return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
      }

      return null;
   }

   /**
   * Visit to rename the data
   * 
   * @param Node Target Node to visit
   */
   public Object visit(List node) 
   {
       JSONArray items = new JSONArray();
       String layoutposition = ""; //$NON-NLS-1$

       // Each child yields a list of rows, which are flattened into one array; null children add
       // nothing.
       for (Iterator ite = node.iterator(); ite.hasNext();)
       {
           Object child = ((ProcessorNode) ite.next()).accept(this);

           if (child != null)
           {
               for (Iterator ite2 = ((ArrayList) child).iterator(); ite2.hasNext(); )
                   items.put(ite2.next());
           }
       }
       // Totals are added only when there are rows, the list is aggregated with aggregates
       // defined, and global aggregates were visited before this list; otherwise rows go to the
       // export unchanged.
       if (items.length() > 0 && listDef.isAggregated() && listDef.getAggregates().size() > 0 && globalAggregates.length() > 0)
       {
           try
           {
               // Totals are not a separate row: they are written into the last row as aggregate-N
               // keys.
               JSONObject lastItem = (JSONObject) items.get(items.length() - 1);
               // One slot per displayed column; slot 0 holds the row itself, so a total can only
               // get its own column in slots 1 and above.
               JSONObject[] subrow = new JSONObject[displayedColumns.size()];
               subrow[0] = lastItem;
               lastItem.put("aggregate-" + 0, "");

               if (lastItem.has("_row_type"))
               {
            	   // visit(Record) sets _row_type to 1, so the last row becomes 3, the same value
            	   // used when the key is absent.
            	   lastItem.put("_row_type", lastItem.getInt("_row_type")+2);
               }
               else
               {
                   lastItem.put("_row_type", 3);
               }
               for (int i = 0; i < globalAggregates.length(); i++)
               {
                   JSONObject aggregate = globalAggregates.getJSONObject(i);
                   int j = 0;
                   String name = aggregate.getString("colName");

                   if (name.length() > 0)
                   {
                       // j is the total's column position; an empty colName keeps j at 0.
                       j = displayedColumns.get(name).intValue();
                   }
                   // A total at position 0 or past the last slot goes into the aggregate-0 summary
                   // instead of a column of its own.
                   if (j > 0 && j < subrow.length)
                   {
                       subrow[j] = new JSONObject().put("value", aggregate.get("value"));
                       if (aggregate.has("name") && aggregate.getString("name").length() > 0)
                       {
                           // A named column total replaces aggregate-0 with its name, dropping any
                           // summary text built before it.
                           lastItem.put("aggregate-" + 0, aggregate.getString("name"));
                       }
                   }
                   else
                   {
                       String aggregateSummary = lastItem.getString("aggregate-" + 0);

                       if (aggregateSummary.length() > 0)
                       {
                           aggregateSummary += "<br>"; //$NON-NLS-1$
                       }
                       // A summary line is name, space, value and then extra with no separator, so
                       // name Total, value 100 and extra % give "Total 100%"; lines are joined
                       // with <br>.
                       aggregateSummary += aggregate.getString("name") + " " +
                               aggregate.get("value") + aggregate.get("extra");
                       lastItem.put("aggregate-" + 0, aggregateSummary);

                   }
               }
               // aggregate-1, aggregate-2, ... are numbered consecutively. A filled column gets
               // its value. The first empty column after a filled one gets &nbsp;. Leading empty
               // columns and further consecutive empty ones add nothing.
               int colIndex = 1;
               boolean spannableCol = true;
               for (int i = 1; i < subrow.length; i++)
               {
                   // _layout gets "0" for each slot from 1 on, plus a "1" right after it for a
                   // filled slot; slots 1 to 3 as empty, filled, empty give "0010".
                   layoutposition += "0";
                   if (subrow[i] == null)
                   {
                       if (spannableCol == false)
                       {
                           spannableCol = true;
                           lastItem.put("aggregate-" + colIndex++, "&nbsp;");
                       }
                   }
                   else
                   {

                       layoutposition += "1";
                       spannableCol = false;
                       lastItem.put("aggregate-" + colIndex++, subrow[i].get("value"));
                   }
               }
               lastItem.put("_layout", layoutposition);
           }
           catch (JSONException e)
           {
               GTPException gtpException = new GTPException(runData, "JSonException", e);
               return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
           }

       }
       // The export copies are stored before the rows are returned; the error returns above skip
       // this.
       setInMemoryStatementData(items);
       return items;
   }

   /**
    * Visit to write out the record
    * 
    * @param Node
    *           Target Node to visit
    */
   public Object visit(Record node)
   {
       JSONObject item = new JSONObject();
       // Cleared before the cells are visited so a lookup made for the previous record cannot link
       // this one.
       currentTransactionRefId = null;

       try
       {
           for (Iterator ite = node.iterator(); ite.hasNext();)
           {
               // Every child returns a Map, or null (a pass-back cell), which adds nothing.
               Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);
               if (cell == null)
               {
                   continue;
               }
               for (Iterator ite2 = cell.entrySet().iterator(); ite2.hasNext();)
               {
                   Map.Entry entry = (Map.Entry) ite2.next();
                   item.put(entry.getKey().toString(), entry.getValue());
               }
           }

           // _row_type 1 marks a plain row; visit(List) raises it on the row that carries the
           // totals.
           item.put("_row_type", 1);
           item.put("_group_id", 0);
           if (node.getOnSelectionChangedScript() != null)
           {
               item.put("onSelectionChangedScript", node.getOnSelectionChangedScript());
           }
           try{
        	   // The raw description stays under Description while line@description is rebuilt
        	   // below as HTML.
        	   item.put("Description",item.has("line@description")?item.get("line@description"):"");
	           String newDescription ="";
	           // Cell values are escaped because the result holds markup; only the <br> and anchor
	           // tags added here are left unescaped.
	           newDescription =escapeHtml(item.getString("Description"));
	           ArrayList<String> descriptionElements = new ArrayList<String>();
	           descriptionElements.add(!item.has("line@cust_ref_id")?"":item.getString("line@cust_ref_id"));
	           // With a related transaction the back office reference becomes a link to its
	           // history inquiry instead of a plain element.
	           if(currentTransactionRefId != null){
	        	 
	        	 TurbineURI uri = new TurbineURI(EngineContext.getServerData());
		         /* Setting URI parameters */
		         uri.addQueryData("operation","LIST_INQUIRY");
		         uri.addQueryData("referenceid", currentTransactionRefId);
		         uri.addQueryData("option", "HISTORY");
		         if (source.equals(REF_ID)) {
			         uri.setScreen("FundTransferScreen");
			         // The first two characters of the reference become the product code, e.g.
			         // reference AB123 gives AB.
			         uri.addQueryData("productcode", currentTransactionRefId.substring(0,2));
		         } else {
		        	 uri.addQueryData("productcode", "SE");
		         }
		         String generateHRef = ("<br><a href=\"" + escapeHtml(uri.getRelativeLink()) + "\">");
		         // getString throws JSONException when line@bo_ref_id is absent; the inner catch
		         // then leaves line@description as the raw cell value.
		         generateHRef = generateHRef.concat(escapeHtml(item.getString("line@bo_ref_id")));
		         generateHRef = generateHRef.concat("</a>");
		         newDescription = newDescription.concat(generateHRef);
	           } else {
	        	   descriptionElements.add(!item.has("line@bo_ref_id")?"":item.getString("line@bo_ref_id"));
	           }
	           descriptionElements.add(!item.has("line@supplementary_details")?"":item.getString("line@supplementary_details"));
	           descriptionElements.add(!item.has("line@cheque_number")?"":item.getString("line@cheque_number"));
	           descriptionElements.add(!item.has("line@branch_teller")?"":item.getString("line@branch_teller"));
	           descriptionElements.add(!item.has("line@reference_1")?"":item.getString("line@reference_1"));
	           descriptionElements.add(!item.has("line@reference_2")?"":item.getString("line@reference_2"));
	           descriptionElements.add(!item.has("line@reference_3")?"":item.getString("line@reference_3"));
	           descriptionElements.add(!item.has("line@reference_4")?"":item.getString("line@reference_4"));
	           descriptionElements.add(!item.has("line@reference_5")?"":item.getString("line@reference_5"));	
	           // Elements that are empty or equal to the text null are skipped; each other one is
	           // appended as a space, its escaped value and <br>.
	           for (String element : descriptionElements){
	        	   if (!element.equals("null")){
	        		   if(!"".equals(element))
	        		   {
		        		   newDescription = newDescription.concat(" " + escapeHtml(element));
		        		   newDescription = newDescription.concat("<br>");
	        		   }
	        	   }
	           }
	           // The trailing <br> is cut: description Fee with customer reference C1, back office
	           // reference B2 and no link gives "Fee C1<br> B2".
	           if (newDescription.endsWith("<br>")){
	        	newDescription = newDescription.substring(0,(newDescription.length()-4));		    	
		       }
	           item.put("line@description", newDescription);   
           }catch (JSONException e){
        	   // A missing field ends the description build, but the row is still returned.
        	   LOG.debug("Could not find description");
           }
       }
       catch (JSONException e)
       {
           GTPException gtpException = new GTPException(runData, "JSonException", e);
           return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
       }
       return item;
   }
   
   // Builds the external movements export from all rows and stores it with the column formats
   // under in_memory_external_movements, replacing any earlier value, since each call rebuilds it
   // from the whole list.
   private void setExternalMovementsData(JSONArray items){
	   try{
		   JSONArray exportMovementsItemsData = new JSONArray();
		   for(int i=0;i<items.length();i++)
		   {			   
			   JSONObject rowData;
			   JSONObject tempRowData;
			   // Each row is parsed twice from its JSON text: rowData is edited while tempRowData
			   // keeps the original values to copy from.
			   rowData = new JSONObject(items.get(i).toString());
			   tempRowData = new JSONObject(items.get(i).toString());
			   
			   if(rowData.has("line@post_date")){
				   // Renamed keys lose '@', e.g. line@post_date is stored as linepost_date, and
				   // the original key is removed below.
				   rowData.put("line@post_date".replace("@", ""),tempRowData.get("line@post_date"));
			   }
			   if(rowData.has("OpeningBalance@value_date")){
				   rowData.put("OpeningBalance@value_date".replace("@", ""),tempRowData.get("OpeningBalance@value_date"));
			   }
			   if(rowData.has("OpeningBalance@amt")){
				   rowData.put("OpeningBalance@amt".replace("@", ""),tempRowData.get("OpeningBalance@amt"));
			   }
			   if(rowData.has("ClosingBalance@value_date")){
				   rowData.put("ClosingBalance@value_date".replace("@", ""),tempRowData.get("ClosingBalance@value_date"));
			   }
			   if(rowData.has("ClosingBalance@amt")){
				   rowData.put("ClosingBalance@amt".replace("@", ""),tempRowData.get("ClosingBalance@amt"));
			   }
			   if(rowData.has("AvailableBalance@amt")){
				   rowData.put("AvailableBalance@amt".replace("@", ""),tempRowData.get("AvailableBalance@amt"));
			   }

			   rowData.remove("line@post_date");
			   rowData.remove("OpeningBalance@value_date");
			   rowData.remove("OpeningBalance@amt");
			   rowData.remove("ClosingBalance@value_date");
			   rowData.remove("ClosingBalance@amt");
			   rowData.remove("AvailableBalance@amt");	

			   //Columns not included in the movements export
			   rowData.remove("account_id");
			   rowData.remove("account@account_no");
			   rowData.remove("EntityAccount@entity@abbv_name");
			   rowData.remove("account@owner_type");
			   // Supplementary details are dropped from this export rather than renamed.
			   rowData.remove("line@supplementary_details");
			   rowData.remove(ACTION);
			   rowData.remove("action_uri");
			   rowData.remove("account@iso_code");
			   			   
			   if(rowData.has("line@line_id")){
				   rowData.put("line@line_id".replace("@", ""),tempRowData.get("line@line_id"));
			   }
			   rowData.remove("line@line_id");
			   
			   if(rowData.has("line@bo_ref_id")){
				   rowData.put("line@bo_ref_id".replace("@", ""),tempRowData.get("line@bo_ref_id"));
			   }
				rowData.remove("line@bo_ref_id");
				
				if(rowData.has("line@reference_5")){
				   rowData.put("line@reference_5".replace("@", ""),tempRowData.get("line@reference_5"));
			   }
				rowData.remove("line@reference_5");
				
				if(rowData.has("line@reference_4")){
				   rowData.put("line@reference_4".replace("@", ""),tempRowData.get("line@reference_4"));
			   }
				rowData.remove("line@reference_4");
				
				if(rowData.has("line@reference_1")){
					   rowData.put("line@reference_1".replace("@", ""),tempRowData.get("line@reference_1"));
				   }
					rowData.remove("line@reference_1");
					
				if(rowData.has("line@reference_3")){
					   rowData.put("line@reference_3".replace("@", ""),tempRowData.get("line@reference_3"));
				   }
					rowData.remove("line@reference_3");
					
				if(rowData.has("line@reference_2")){
					   rowData.put("line@reference_2".replace("@", ""),tempRowData.get("line@reference_2"));
				   }
					rowData.remove("line@reference_2");
					
				if(rowData.has("line@runbal_booked")){
					   rowData.put("line@runbal_booked".replace("@", ""),tempRowData.get("line@runbal_booked"));
				   }
					rowData.remove("line@runbal_booked");
					
				if(rowData.has("line@value_date")){
					   rowData.put("line@value_date".replace("@", ""),tempRowData.get("line@value_date"));
				   }
					rowData.remove("line@value_date");
					
				if(rowData.has("line@cust_ref_id")){
					   rowData.put("line@cust_ref_id".replace("@", ""),tempRowData.get("line@cust_ref_id"));
				   }
					rowData.remove("line@cust_ref_id");
					
				if(rowData.has("line@description")){
					   rowData.put("line@description".replace("@", ""),tempRowData.get("line@description"));
				   }
					rowData.remove("line@description");
					
				if(rowData.has("line@withdrawal")){
					   rowData.put("line@withdrawal".replace("@", ""),tempRowData.get("line@withdrawal"));
				   }
					rowData.remove("line@withdrawal");
					
				if(rowData.has("line@deposit")){
					   rowData.put("line@deposit".replace("@", ""),tempRowData.get("line@deposit"));
				   }
					rowData.remove("line@deposit");
					
				if(rowData.has("line@cur_code")){
					   rowData.put("line@cur_code".replace("@", ""),tempRowData.get("line@cur_code"));
				   }
					rowData.remove("line@cur_code");

					// Any key not handled above is kept as it came, '@' included.
					exportMovementsItemsData.put(rowData);
				}

		   //This will set the data to include movement items
		   runData.getUser().getTempStorage().put("in_memory_external_movements",  new JSONArray().put(exportMovementsItemsData).put(exportItemsFormat));
		   exportMovementsItemsData = null;	   
	   }
	   catch (JSONException e) {            
		   LOG.debug("Failed to format json data for external account statement movements output format" + e);
	   }
   }
 		
   // Builds the statement export from all rows and stores it with the column formats under
   // in_memory_statement_export; visit(List) calls it after any totals are folded into the last
   // row.
   private void setInMemoryStatementData(JSONArray items){
	   JSONArray exportItemsData = new JSONArray();
	   
	   for(int i=0;i<items.length();i++)
	   {
		   JSONObject rowData;
		   try {
			   // Rows are reparsed so the edits below do not touch the grid rows that visit(List)
			   // returns.
			   rowData = new JSONObject(items.get(i).toString());
			   
			   if(rowData.has("line@description")){
				   String desc = (rowData.get("line@description") == null) ? "" : (String) rowData.get("line@description");
				   // <br> separators of the HTML description become newlines in the export; an
				   // anchor added by visit(Record) keeps its tags.
				   desc = desc.replace("<br>", "\n");
				   rowData.put("line@description".replace("@", ""),desc);
				   rowData.remove("line@description");
			   }
			   if(rowData.has("line@reference_1")){
				   rowData.put("line@reference_1".replace("@", ""),rowData.get("line@reference_1"));
				   rowData.remove("line@reference_1");
			   }
			   if(rowData.has("line@cust_ref_id")){
				   rowData.put("line@cust_ref_id".replace("@", ""),rowData.get("line@cust_ref_id"));
				   rowData.remove("line@cust_ref_id");
			   }		
			   if(rowData.has("line@bo_ref_id")){
				   rowData.put("line@bo_ref_id".replace("@", ""),rowData.get("line@bo_ref_id"));
				   rowData.remove("line@bo_ref_id");
			   }
			   if(rowData.has("line@value_date")){
				   rowData.put("line@value_date".replace("@", ""),rowData.get("line@value_date"));
				   rowData.remove("line@value_date");
			   }
			   if(rowData.has("line@supplementary_details")){
				   rowData.put("line@supplementary_details".replace("@", ""),rowData.get("line@supplementary_details"));
				   rowData.remove("line@supplementary_details");
			   }
			   if(rowData.has("line@cheque_number")){
				   rowData.put("line@cheque_number".replace("@", ""),rowData.get("line@cheque_number"));
				   rowData.remove("line@cheque_number");
			   }
			   if(rowData.has("line@branch_teller")){
				   rowData.put("line@branch_teller".replace("@", ""),rowData.get("line@branch_teller"));
				   rowData.remove("line@branch_teller");
			   }
			
			   // Keys Reference1 to Reference7 are always written, with "" for each
			   // line@reference_x not in the row at this point.
			   for(int x =1; x<=7;x++ ){
			    	String columnName = "line@reference_" + x;
			    	String exportColumnName = "Reference" + x;
			    	
			    	if(rowData.has(columnName)){
			    	   rowData.put(exportColumnName, rowData.get(columnName));
					   rowData.remove(columnName);
			    	}
			    	else{
			    	   rowData.put(exportColumnName, "");
			    	}
			    	
			     }
			   	
			   if(rowData.has("line@deposit")){
				   rowData.put("line@deposit".replace("@", ""),rowData.get("line@deposit"));
				   rowData.remove("line@deposit");
			   }
			   if(rowData.has("line@withdrawal")){
				   rowData.put("line@withdrawal".replace("@", ""),rowData.get("line@withdrawal"));
				   rowData.remove("line@withdrawal");
			   }
			   
			   if(rowData.has("line@statement_id")){
				   rowData.put("line@statement_id".replace("@", ""),rowData.get("line@statement_id"));
				   rowData.remove("line@statement_id");	   
			   }		
			   
			   if(rowData.has("line@cur_code")){
				   rowData.put("line@cur_code".replace("@", ""),rowData.get("line@cur_code"));
			   } 
				   // line@cur_code is removed whether or not it was present.
				   rowData.remove("line@cur_code");
			   
				// get throws when time or line@runbal_booked is absent, which skips the rest of
				// this block; the next block then moves line@post_date instead.
				try{
					rowData.put("Timestamp",rowData.get("time"));
					rowData.remove("time");
					
					rowData.put("line@runbal_booked".replace("@", ""),rowData.get("line@runbal_booked"));
					rowData.remove("line@runbal_booked");
					
					if(rowData.has("line@post_date")){
						rowData.put("line@post_date".replace("@", ""),rowData.get("line@post_date"));
						rowData.remove("line@post_date");
					}
					
				   
				}catch (Exception e) {
					LOG.debug("Timestamp/Balance value does not exists");
				}
				
				try{
					if(rowData.has("line@post_date")){
						rowData.put("line@post_date".replace("@", ""),rowData.get("line@post_date"));
						rowData.remove("line@post_date");
					}
					
					if(rowData.has("line@value_date")){
						rowData.put("line@value_date".replace("@", ""),rowData.get("line@value_date"));
						rowData.remove("line@value_date");
					}
					
				}catch (Exception e) {
					LOG.debug("Value date/post date does not exist");
				}
				
				
				//Columns not included in the statement export
				rowData.remove("account@owner_type");
				rowData.remove("account_id");
				rowData.remove("group_id");
				rowData.remove("_row_type");
				// The account number is kept under accountaccount_no.
				if(rowData.has("account@account_no")){
					   rowData.put("account@account_no".replace("@", ""),rowData.get("account@account_no"));
					   rowData.remove("account@account_no");
				}
				rowData.remove("EntityAccount@entity@abbv_name");
				rowData.remove("line@line_id");
				rowData.remove(ACTION);
				rowData.remove("action_uri");
				rowData.remove("account@iso_code");
				// The export reads every column under its name without '@' (exportItemsFormat's column_name, the
				// MT940's OpeningBalanceamt and ClosingBalanceamt): the columns not renamed above lose it too.
				for (final String key : JSONObject.getNames(rowData)) {
					if (key.contains("@")) {
						rowData.put(key.replace("@", ""), rowData.remove(key));
					}
				}
				
			// The row is added before its totals are split off; the array holds this same object,
			// so the removals below also apply to the exported row.
			exportItemsData.put(rowData);
			
			//This logic assumes that we will have the aggregates of type aggregate-0, aggregate-1, aggregate-2...at the last row if it exists
			try{
 				//if this row contains "aggregate-0", then prepare data which will later be displayed under the master grid in the export option
 				if(rowData.has("aggregate-0")){
 					// Only the row given totals by visit(List) has aggregate-0; aggregate-0 to
 					// aggregate-2 move to a separate row placed right after it as Aggregate-0 to
 					// Aggregate-2, while aggregate-3 or later stay in the row.
 					JSONObject aggregateRow = new JSONObject();
 					aggregateRow.put("Aggregate-0", rowData.get("aggregate-0"));
 					rowData.remove("aggregate-0");
 					if(rowData.has("aggregate-1")){
 	 					aggregateRow.put("Aggregate-1", rowData.get("aggregate-1"));
 	 					rowData.remove("aggregate-1");
 					}
 					if(rowData.has("aggregate-2")){
 	 					aggregateRow.put("Aggregate-2", rowData.get("aggregate-2"));
 	 					rowData.remove("aggregate-2");
 					}
 					exportItemsData.put(aggregateRow);
 				}
 			}
 			catch(JSONException e)
 			{
 				//log the fact that we have not found aggregates at all
 				LOG.debug("[ViewerJSONAccountStatement] - No Aggregates found");
 			}
			
		   } catch (JSONException e) {
			   // A row that fails here is left out of the export and the loop goes on.
			   LOG.error("Failed to format json data for output format"+e);
		   }

		   try {
			   // Reparsed from the original row, since the copy above had account@owner_type
			   // removed.
			   rowData = new JSONObject(items.get(i).toString());
			   String ownerType = null;
			   String ownerTypeValue = Localization.getGTPString(language, OTHER_BANK);
			   if(rowData.has("account@owner_type")){
				   ownerType = rowData.get("account@owner_type").toString();
			   }
			   // A row whose owner type matches the localized text and that has an opening balance
			   // value date or amount triggers the movements export for all rows; each such row
			   // rebuilds it.
			   if(ownerType!=null && ownerType.equalsIgnoreCase(ownerTypeValue)){			   
				   if(rowData.has("OpeningBalance@value_date") || rowData.has("OpeningBalance@amt")){
					   //This will set the data to include movement items
					   setExternalMovementsData(items);
				   }
			   }
		   } catch (JSONException e) {
			   LOG.error("Failed to format json data for output format"+e);
		   }
	   }
		   
	   //This will set the data to include no movement items
	   runData.getUser().getTempStorage().put("in_memory_statement_export",  new JSONArray().put(exportItemsData).put(exportItemsFormat));
	   exportItemsData = null;
	   // Both exports have used the formats by now, so they are cleared.
	   exportItemsFormat = null;
   }
}
