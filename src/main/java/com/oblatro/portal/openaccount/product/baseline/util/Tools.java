/*
 * Static helpers for open-account baseline processing. The routing-summary builders filter summary
 * records by type and transport mode and join their XML into one fragment: multimodal records come
 * first, then one wrapper element each for air, sea, road and rail. The JDBC helpers take a pooled
 * connection per call, run one parameterised query, and return the connection in a finally block.
 * The line-item helpers move quantities and amounts between master and transaction files, and they
 * recompute pending values from originals or from earlier pending values. The remaining helpers
 * set flags on master records, and they turn a purchase or sell order into XML through an XSL
 * stylesheet. Apart from constant arrays and SQL strings, the class keeps no shared state.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so callers use the class directly and nothing is carried over between
 * calls.
 */
public class Tools {

	private static final Logger LOG = LoggerFactory.getLogger(Tools.class);

	 /**
	  * Indexed by the parsed mode string: "01" gives 1 (air), "02" sea, "03" road, "04" rail. Slot
	  * 0 is empty, so mode "00" would produce an empty tag name.
	  */
	 public static final String[]	ROOT_NODES			= {"", "air_routing_summaries", "sea_routing_summaries", "road_routing_summaries",
         "rail_routing_summaries"					}	;
	 /**
	  * Parallel to SUB_ELEMENT_NODES. Position n holds the plural container name and
	  * SUB_ELEMENT_NODES[n] the singular element, for example 3 is loading_ports/loading_port.
	  * Slot 0 is empty.
	  */
	 public static final String[]	SUB_ROOT_NODES		= {"", "departures", "destinations", "loading_ports",
       "discharge_ports", "road_receipt_places", "road_delivery_places", "rail_receipt_places",
		"rail_delivery_places"};
	 /**
	  * Positions 1 to 8 follow the same order as the cases in getReqFieldName: departure,
	  * destination, loading port, discharge port, then road and rail receipt and delivery places.
	  */
	 public static final String[]	SUB_ELEMENT_NODES	= {"", "departure", "destination", "loading_port", "discharge_port",
       "road_receipt_place", "road_delivery_place", "rail_receipt_place", "rail_delivery_place"};
	 /**
	  * Values returned by getReqFieldName. Indexes 0-2 are departure air fields, 3-5 destination
	  * air fields, 6-7 port names, and 8-11 road and rail place names.
	  */
	 public static final String[]	REQ_FIELD_NAMES		= {"departure_airport_code", "departure_airport_name",
       "departure_air_town", "destination_airport_code", "destination_airport_name",
		"destination_air_town", "loading_port_name", "discharge_port_name",
		"road_receipt_place_name", "road_delivery_place_name", "rail_receipt_place_name",
		"rail_delivery_place_name"	};
	 /**
	  * Generic field names that getReqFieldName accepts. Indexes 0-2 apply to air locations, 3 to
	  * ports and 4 to road and rail places.
	  */
	 public static final String[]	FIELD_NAMES			= {"airport_code", "airport_name", "town", "port_name", "place_name"					}	;

	  /**
	   * One bind parameter, the beneficiary abbreviated name. getCounterpartyCustomer reads
	   * company_id from each matching row.
	   */
	  public static final String                 SQL_SELECT_COMPANY_FOR_COUNTERPARTY = "select company_id from "
      + "GTP_MASTER_BENEFICIARY" + " where beneficiary_company_abbv_name = ?";
      
	   /**
	    * Same filter as the company query, but it reads the entity column. Used by
	    * getCounterpartyEntity.
	    */
	   public static final String                 SQL_SELECT_ENTITY_FOR_COUNTERPARTY = "select entity from "
      + "GTP_MASTER_BENEFICIARY" + " where beneficiary_company_abbv_name = ?";

	/**
	 * mode must parse to 1-4 so it can index ROOT_NODES. A non-numeric mode throws
	 * NumberFormatException, and a value above 4 runs past the array. Only type "01" summaries
	 * with exactly that mode are wrapped. The wrapper is written even when none match, so mode
	 * "02" with no sea records gives "<sea_routing_summaries></sea_routing_summaries>".
	 */
	public static StringBuilder buildMasterRsTagStructure(String mode, String language,
      List<MasterRoutingSummaryFile> listOfRoutingSummaries) {

      // Leading zeros are dropped by parseInt, so "03" selects ROOT_NODES[3],
      // road_routing_summaries.
      int i = Integer.parseInt(mode);
		StringBuilder rsXmlString = new StringBuilder();
		rsXmlString.append("<").append(ROOT_NODES[i]).append(">");
		// The type is fixed at "01" here, so multimodal (type "02") records never appear inside a
		// mode wrapper.
		List<MasterRoutingSummaryFile> listOfRoutingSummariesByMode = getMasterRsByTypeAndMode(
				"01", mode, listOfRoutingSummaries);
		Iterator<MasterRoutingSummaryFile> ite = listOfRoutingSummariesByMode
				.iterator();
		while (ite.hasNext()) {
			MasterRoutingSummaryFile file = ite.next();
			// Records keep the order of the input list, because the filter preserves it.
			rsXmlString.append(file.toXML(language));
		}
		rsXmlString.append("</").append(ROOT_NODES[i]).append(">");
		return rsXmlString;
	}

	/**
	 * The result is the unwrapped multimodal records followed by four wrapper elements in the
	 * order air, sea, road, rail. Each wrapper is present even if empty, so an empty input list
	 * still yields the four empty wrapper pairs.
	 */
	public static StringBuilder buildMasterRsToXMLTags(String language,List<MasterRoutingSummaryFile> listOfRoutingSummaries) {
		StringBuilder xmlString = new StringBuilder();
		//MR
		List<MasterRoutingSummaryFile> listOfMultimodalRoutingSummaries = getMasterRsByTypeAndMode(
				"02", null, listOfRoutingSummaries);
		// A null mode matches only records whose mode value is null. StringUtils.equals treats two
		// nulls as equal, but an empty string does not match null.
		Iterator<MasterRoutingSummaryFile> ite = listOfMultimodalRoutingSummaries.iterator();
		while (ite.hasNext()) {
			MasterRoutingSummaryFile file = ite.next();
			xmlString.append(file.toXML(language));
		}
      

		// Each buildMasterRsTagStructure call returns a new builder. Its text is copied into
		// xmlString through toString before the variable is reassigned.
		StringBuilder rsSubXmlString = new StringBuilder();

		// air
		rsSubXmlString.delete(0, rsSubXmlString.length());
		// "01" maps to ROOT_NODES[1], so this appends the air_routing_summaries block.
		rsSubXmlString = buildMasterRsTagStructure(
				"01", language, listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		// sea
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildMasterRsTagStructure(
				"02", language, listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		// road
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildMasterRsTagStructure("03",
      language, listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		// rail
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildMasterRsTagStructure("04",
      language, listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		return xmlString;

	}

	 /**
	  * Transaction-level counterpart of buildMasterRsTagStructure, with the same mode-to-index
	  * rules and empty-wrapper behaviour. language is passed straight to toXML, and
	  * buildRsToExportedXMLTags passes null.
	  */
	 public static StringBuilder buildRsTagStructure(String mode, String language,
		List<RoutingSummaryFile> listOfRoutingSummaries)
		{

		int i = Integer.parseInt(mode);
		StringBuilder rsXmlString = new StringBuilder();
		rsXmlString.append("<").append(ROOT_NODES[i]).append(">");
		// Only type "01" records with the given mode are kept. Type "02" records are written
		// separately by the callers.
		List<RoutingSummaryFile> listOfRoutingSummariesByMode = getRsByTypeAndMode(
		"01", mode, listOfRoutingSummaries);
      Iterator<RoutingSummaryFile> ite = listOfRoutingSummariesByMode.iterator();
		while (ite.hasNext())
		{
         RoutingSummaryFile file = ite.next();
         rsXmlString.append(file.toXML(language));
		}
		rsXmlString.append("</").append(ROOT_NODES[i]).append(">");
		return rsXmlString;
	 }

	/**
	 * Builds the export form of the summaries. Multimodal records use toExportedXML with a
	 * "routing_summaries" argument, while the four mode groups go through buildRsTagStructure and
	 * toXML with a null language. The output order is multimodal, air, sea, road, rail.
	 */
	public static StringBuilder buildRsToExportedXMLTags(List<RoutingSummaryFile> listOfRoutingSummaries) {

		StringBuilder xmlString = new StringBuilder();
		// MR
		List<RoutingSummaryFile> listOfMultimodalRoutingSummaries = getRsByTypeAndMode(
				"02", null, listOfRoutingSummaries);
		Iterator<RoutingSummaryFile> ite = listOfMultimodalRoutingSummaries.iterator();
		while (ite.hasNext()) {
			RoutingSummaryFile file = ite.next();
			// Only the multimodal records get the exported serialisation. Mode-specific records
			// are written further down by the plain toXML path.
			xmlString.append(file.toExportedXML("routing_summaries", true));
		}

		StringBuilder rsXmlString = new StringBuilder();

		// air
		rsXmlString.delete(0, rsXmlString.length());
		// A null language is passed because this method takes no language parameter.
		rsXmlString = buildRsTagStructure("01", null,
				listOfRoutingSummaries);
		xmlString.append(rsXmlString.toString());

		// sea
		rsXmlString.delete(0, rsXmlString.length());
		rsXmlString = buildRsTagStructure("02", null,
				listOfRoutingSummaries);
		xmlString.append(rsXmlString.toString());

		// road
		rsXmlString.delete(0, rsXmlString.length());
		rsXmlString = buildRsTagStructure("03", null,
				listOfRoutingSummaries);
		xmlString.append(rsXmlString.toString());

		// rail
		rsXmlString.delete(0, rsXmlString.length());
		rsXmlString = buildRsTagStructure("04", null,
				listOfRoutingSummaries);
		xmlString.append(rsXmlString.toString());
      
		return xmlString;

	}
      
	 /**
	  * Same layout as buildMasterRsToXMLTags, but for transaction RoutingSummaryFile records.
	  * Every record, multimodal or per mode, is written with toXML(language).
	  */
	 public static StringBuilder buildRsToXMLTags(String language, List<RoutingSummaryFile> listOfRoutingSummaries)
	{

		StringBuilder xmlString = new StringBuilder();

      // MR
		List<RoutingSummaryFile> listOfMultimodalRoutingSummaries = getRsByTypeAndMode(
				"02", null, listOfRoutingSummaries);
		// Selects type "02" records whose mode value is null, matched with null-safe equality.
		Iterator<RoutingSummaryFile> ite = listOfMultimodalRoutingSummaries.iterator();
		while (ite.hasNext()) {
			RoutingSummaryFile file = ite.next();
			xmlString.append(file.toXML(language));
		}

		StringBuilder rsSubXmlString = new StringBuilder();

		// air
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildRsTagStructure("01", language,
				listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		// sea
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildRsTagStructure("02", language,
				listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		// road
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildRsTagStructure("03", language,
				listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		// rail
		rsSubXmlString.delete(0, rsSubXmlString.length());
		rsSubXmlString = buildRsTagStructure("04", language,
				listOfRoutingSummaries);
		xmlString.append(rsSubXmlString.toString());

		return xmlString;

	}

	/**
	 * Requires newFile's item list to already hold a LineItemFile at index i. updateLineItems adds
	 * it just before the call. The new item's quantity, total and net total are set to what
	 * remains outstanding on the master item. If nothing has been consumed yet (pending quantity
	 * blank), the originals are used, otherwise the pending values. Example: original quantity 10
	 * with pending 4 gives the new item quantity 4.
	 */
	public static void calculatePendingLineItems(ExportOpenAccountFile newFile,MasterLineItemFile srcFile, int i) {
		// A blank pending quantity is the marker that the master item has not been drawn on yet.
		// It is tested as a string so that an unset value does not reach getValue.
		if (StringUtils.isEmpty(srcFile.getLineItem().getPending_qty().getStringValue())) {
			((LineItemFile)newFile.getListOfItems().get(i)).getLineItem().getQty_val().setValue(srcFile.getLineItem().getOriginal_qty().getValue());
			((LineItemFile)newFile.getListOfItems().get(i)).getLineItem().getTotal_amt().setValue(srcFile.getLineItem().getOriginal_amt().getValue());
			((LineItemFile)newFile.getListOfItems().get(i)).getLineItem().getTotal_net_amt().setValue(srcFile.getLineItem().getOriginal_net_amt().getValue());
			}
		else {
			((LineItemFile)newFile.getListOfItems().get(i)).getLineItem().getQty_val().setValue(srcFile.getLineItem().getPending_qty().getValue());
			((LineItemFile)newFile.getListOfItems().get(i)).getLineItem().getTotal_amt().setValue(srcFile.getLineItem().getPending_amt().getValue());
			((LineItemFile)newFile.getListOfItems().get(i)).getLineItem().getTotal_net_amt().setValue(srcFile.getLineItem().getPending_net_amt().getValue());
		}
	}
	
	/**
	 * Derives the pending values on a transaction item from its master item. Blank master pending:
	 * pending = original - this item, for example 10 - 3 = 7. Master pending numerically zero: the
	 * master item is reset instead. Otherwise pending = master pending - this item, for example 7
	 * - 2 = 5. Any branch that writes pending values also sets payment_in_progress to "Y".
	 */
	public static void calculatePendingLineItems(LineItemFile ltItemFile,	MasterLineItemFile currentItem) {
		// The blank check must come before the zero comparison, because a blank pending quantity
		// has no numeric value to compare.
		if(StringUtils.isEmpty(currentItem.getLineItem().getPending_qty().getStringValue())){
			ltItemFile.getLineItem().getPending_qty().setValue(currentItem.getLineItem().getOriginal_qty().getValue().subtract(ltItemFile.getLineItem().getQty_val().getValue()));
			ltItemFile.getLineItem().getPending_amt().setValue(currentItem.getLineItem().getOriginal_amt().getValue().subtract(ltItemFile.getLineItem().getTotal_amt().getValue()));
			ltItemFile.getLineItem().getPending_net_amt().setValue(currentItem.getLineItem().getOriginal_net_amt().getValue().subtract(ltItemFile.getLineItem().getTotal_net_amt().getValue()));
			ltItemFile.getLineItem().getPayment_in_progress().setValue("Y");
		} 
		 else if(currentItem.getLineItem().getPending_qty().getValue().compareTo(BigDecimal.ZERO)==0){
				// This branch changes currentItem, not ltItemFile. It writes amt rather than
				// total_amt, and nothing in this method saves the change.
				currentItem.getLineItem().getQty_val().setValue(currentItem.getLineItem().getOriginal_qty().getValue());
				currentItem.getLineItem().getAmt().setValue(currentItem.getLineItem().getOriginal_amt().getValue());
				currentItem.getLineItem().getTotal_net_amt().setValue(currentItem.getLineItem().getOriginal_net_amt().getValue());
				currentItem.getLineItem().getPayment_in_progress().setValue("N");

		} 
		
			else{
				// Subtracting from the earlier pending value lets successive transactions draw
				// down the same master item step by step.
				ltItemFile.getLineItem().getPending_qty().setValue(currentItem.getLineItem().getPending_qty().getValue().subtract(ltItemFile.getLineItem().getQty_val().getValue()));
				ltItemFile.getLineItem().getPending_amt().setValue(currentItem.getLineItem().getPending_amt().getValue().subtract(ltItemFile.getLineItem().getTotal_amt().getValue()));
				ltItemFile.getLineItem().getPending_net_amt().setValue(currentItem.getLineItem().getPending_net_amt().getValue().subtract(ltItemFile.getLineItem().getTotal_net_amt().getValue()));
				ltItemFile.getLineItem().getPayment_in_progress().setValue("Y");
		   }
		
		// Originals are copied only when the item has none, so originals already on the item are
		// kept.
		if(StringUtils.isEmpty(ltItemFile.getLineItem().getOriginal_qty().getStringValue())){
			ltItemFile.getLineItem().getOriginal_qty().setValue(currentItem.getLineItem().getOriginal_qty().getValue());
			ltItemFile.getLineItem().getOriginal_amt().setValue(currentItem.getLineItem().getOriginal_amt().getValue());
			ltItemFile.getLineItem().getOriginal_net_amt().setValue(currentItem.getLineItem().getOriginal_net_amt().getValue());
		}
	}
	
	/**
	 * Returns the company_id of the beneficiary with the given abbreviated name, or null when no
	 * row matches. Any SQL or other failure is logged and rethrown as GTPException. The result
	 * set, statement and connection are closed or released in the finally block on both paths.
	 */
	public static Integer getCounterpartyCustomer(String beneficiaryCompAbbvName) throws GTPException {
		Connection conn = null;		
		StringBuilder query = new StringBuilder();
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		Integer custCompanyId = null;
		
		try {			
			// Open a connection with the database
			conn = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_COMPANY_FOR_COUNTERPARTY);	
			
			// Prepare the SQL statement.
			preparedStmt = conn.prepareStatement(query.toString());		
			
			// Set the value for the bind parameter to a variable
			// The parameters are added one by one and & after execution
			// they always start from 1 and are added from left to right.
			preparedStmt.setString(1, beneficiaryCompAbbvName);
			
			// Execute the query, Issue a query and store the retrieved values in
			// a result set object.
			rset = preparedStmt.executeQuery();
			
			// Move the cursor through the result set  
			while(rset.next()){
				// The loop keeps the last row when several match. getInt returns 0 for a SQL NULL,
				// so a matched row with no company gives 0, not null.
				custCompanyId = rset.getInt("company_id");
			}
			
		} catch (SQLException e1) {
			LOG.error("Could not get customer company for the counterparty");
			throw new GTPException("Could not get customer company for the counterparty", e1);
		} catch (Exception e2) {
			LOG.error("Could not get customer company for the counterparty");
			throw new GTPException("Could not get customer company for the counterparty", e2);
		}finally{
			// Each close has its own try so that a failure closing the result set still lets the
			// statement close and the connection return to the pool.
			if (rset != null) {
				try {
					rset.close();
				} catch (SQLException e) {
					LOG.error("Error while closing result",e);
				}
			}			
			if(preparedStmt != null){
				try {
					preparedStmt.close();
        } catch (Exception ee) {
          new GTPException(null, "Error closing the statement", ee);
        }
	      }
			
			// The connection goes back to the pool whether the query succeeded or threw.
			PoolBrokerService.releaseConnection(conn);
		}
		
		return custCompanyId;
	}
   
	/**
	 * Returns the entity of the beneficiary with the given abbreviated name. It follows the same
	 * steps and error handling as getCounterpartyCustomer, but reads a string column.
	 */
	public static String getCounterpartyEntity(String beneficiaryCompAbbvName) throws GTPException {
		Connection conn = null;
		StringBuilder query = new StringBuilder();
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		String entity = null;
      
		try {
			// Open a connection with the database
			conn = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_ENTITY_FOR_COUNTERPARTY);
          
			// Prepare the SQL statement.
			preparedStmt = conn.prepareStatement(query.toString());
          
			// Set the value for the bind parameter to a variable
			// The parameters are added one by one and & after execution
			// they always start from 1 and are added from left to right.
			preparedStmt.setString(1, beneficiaryCompAbbvName);
          
			// Execute the query, Issue a query and store the retrieved values in
			// a result set object.
			rset = preparedStmt.executeQuery();
          
			// Move the cursor through the result set
			while(rset.next()){
				// The last matching row wins. The result stays null when there is no row or the
				// column is NULL.
				entity = rset.getString("entity");
			}
          
		} catch (SQLException e1) {
			LOG.error("Could not get customer company for the counterparty");
			throw new GTPException("Could not get customer company for the counterparty", e1);
		} catch (Exception e2) {
			LOG.error("Could not get customer company for the counterparty");
			throw new GTPException("Could not get customer company for the counterparty", e2);
		}finally{
			if (rset != null) {
				try {
					rset.close();
				} catch (SQLException e) {
					LOG.error("Error while closing result",e);
				}
			}
			if(preparedStmt != null){
				try {
					preparedStmt.close();
        } catch (Exception ee) {
          new GTPException(null, "Error closing the statement", ee);
        }
	 }
          
			PoolBrokerService.releaseConnection(conn);
		}
      
		return entity;
	}
   
   /**
    * Returns a sequence of <value> elements, one per object-data name flagged 'Y' for the seller's
    * beneficiary record that contains "access_opened_prog". No match gives an empty builder. If
    * the abbreviated name matches more than one beneficiary, the scalar subquery fails at the
    * database, and the error is rethrown as GTPException.
    */
   public static StringBuilder getFSCMProgrammeList(String sellerAbbvName) throws GTPException {
    StringBuilder xmlBuffer = new StringBuilder();
    Connection connection = null;
    PreparedStatement preparedStmt = null;
    ResultSet resultSet = null;
    try {
      connection = PoolBrokerService.getConnection();
      StringBuilder query = new StringBuilder("Select name from ");
      // The subquery yields one beneficiary_id, and the outer query keeps that beneficiary's
      // object-data rows whose string_value is 'Y'.
      query.append("GTP_MASTER_OBJECTDATA").append(" where string_value = 'Y' and element_id = (select beneficiary_id from ");
      query.append("GTP_MASTER_BENEFICIARY").append(" where BENEFICIARY_COMPANY_ABBV_NAME=?").append(")");
      
      preparedStmt = connection.prepareStatement(query.toString());
      preparedStmt.setString(1, sellerAbbvName);
      resultSet = preparedStmt.executeQuery();
      while(resultSet.next()){
        String progAccessCode = resultSet.getString(1);
        // contains is a substring check, so the marker may appear anywhere in the name. The cut
        // below still works from the first character.
        if(StringUtils.contains(progAccessCode, "access_opened_prog")){
          // "access_opened_prog" is 18 characters, so substring(19) drops it plus one separator.
          // For example, "access_opened_prog_ABC" becomes "ABC". A name of 18 characters throws
          // StringIndexOutOfBoundsException, which the catch below wraps.
          xmlBuffer.append("<value>").append(progAccessCode.substring(19)).append("</value>");
        }
      }
    } catch (SQLException sqlException) {
      LOG.error("LOGERR: Error in executing the query.", sqlException);
      throw new GTPException("Exception Caught in GTPException()", sqlException);
    } catch (Exception e) {
      LOG.error("LOGERR: Error in executing the query.", e);
      throw new GTPException("Exception Caught in GTPException()", e);
    } finally {
      try {
        // Only the statement is closed here. The connection is released just below, and only when
        // it was obtained.
        if (preparedStmt != null) {
          preparedStmt.close();
        }
      } catch (SQLException sqlException) {
        LOG.error("Unable to close the Prepared Statement/Result Set ", sqlException);
      }
      if (connection != null) {
        PoolBrokerService.releaseConnection(connection);
      }
    }
    return xmlBuffer;
  }

	/**
	 * Returns a new list, in input order, of master summaries whose type and mode both equal the
	 * arguments. The input list is not modified. An empty input gives an empty list, and a null
	 * list throws NullPointerException at iterator().
	 */
	public static List<MasterRoutingSummaryFile> getMasterRsByTypeAndMode(String type, String mode,
			List<MasterRoutingSummaryFile> listOfRoutingSummaries) {
		List<MasterRoutingSummaryFile> rsList = new ArrayList<MasterRoutingSummaryFile>();

		Iterator<MasterRoutingSummaryFile> ite = listOfRoutingSummaries.iterator();
		while (ite.hasNext()) {
			MasterRoutingSummaryFile file = ite.next();
			// The type is checked first and the mode only for records that pass, both with
			// null-safe equality.
			if (StringUtils.equals(file.getRoutingSummary().getRouting_summary_type().getValue(), type)) {
				if (StringUtils.equals(file.getRoutingSummary().getRouting_summary_mode().getValue(), mode)) {
					rsList.add(file);
				}
			}
		}
		return rsList;
	}

	 /**
	  * fieldVal is a location kind from 1 to 8, in the same order as SUB_ELEMENT_NODES. fieldName
	  * must be a generic name valid for that kind. For example, ("town", "2") gives
	  * "destination_air_town", ("port_name", "4") gives "discharge_port_name", and
	  * ("airport_code", "3") gives null. A non-numeric fieldVal throws NumberFormatException.
	  */
	 public static String getReqFieldName(String fieldName, String fieldVal)
	 {
		 switch (Integer.parseInt(fieldVal))
		 {
			 // Kinds 1 and 2 (air departure and destination) accept the three air field names.
			 // Kinds 3-4 accept only port_name, and kinds 5-8 only place_name.
			 case 1:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[0]))
					{
					return REQ_FIELD_NAMES[0];
				 }
				 if (StringUtils.equals(fieldName, FIELD_NAMES[1]))
					{
					return REQ_FIELD_NAMES[1];
				 }
				 if (StringUtils.equals(fieldName, FIELD_NAMES[2]))
				 {
					return REQ_FIELD_NAMES[2];
				 }
				 // An unmatched name leaves the switch and reaches the null return at the end.
				 break;
			}
			 case 2:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[0]))
				 {
					return REQ_FIELD_NAMES[3];
				 }
				 if (StringUtils.equals(fieldName, FIELD_NAMES[1]))
				 {
					return REQ_FIELD_NAMES[4];
				 }
				 if (StringUtils.equals(fieldName, FIELD_NAMES[2]))
				 {
					return REQ_FIELD_NAMES[5];
				 }
				 break;
			}
			 case 3:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[3]))
				 {
					return REQ_FIELD_NAMES[6];
				 }
				 break;
			}
			 case 4:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[3]))
				 {
					return REQ_FIELD_NAMES[7];
				 }
				 break;
			}
			 case 5:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[4]))
				 {
					return REQ_FIELD_NAMES[8];
				 }
				 break;
			}
			 case 6:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[4]))
				 {
					return REQ_FIELD_NAMES[9];
				 }
				 break;
			}
			 case 7:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[4]))
				 {
					return REQ_FIELD_NAMES[10];
				 }
				 break;
			}
			 case 8:
				 {
				 if (StringUtils.equals(fieldName, FIELD_NAMES[4]))
				 {
					return REQ_FIELD_NAMES[11];
				 }
				 break;
			}
			// Any number outside 1-8 falls through to return null.
			default:
		}
		return null;
	}

	 /**
	  * Transaction-level counterpart of getMasterRsByTypeAndMode, with the same order-preserving,
	  * null-safe type and mode filter.
	  */
	 public static List<RoutingSummaryFile> getRsByTypeAndMode(String type, String mode,
		List<RoutingSummaryFile> listOfRoutingSummaries)
	{
		List<RoutingSummaryFile> rsList = new ArrayList<RoutingSummaryFile>();
	  
		Iterator<RoutingSummaryFile> ite = listOfRoutingSummaries.iterator();
		while (ite.hasNext())
		{
			RoutingSummaryFile file = ite.next();
         if (StringUtils.equals(file.getRoutingSummary().getRouting_summary_type().getValue(), type))
			{
			 if (StringUtils.equals(file.getRoutingSummary().getRouting_summary_mode().getValue(), mode))
			 {
				rsList.add(file);
			 }
		  }
	  }
	  return rsList;
	}

	/**
	 * Maps tnx_id to baseline_stat_code for rows of transaction tId with prod_stat_code "02" and
	 * any of the given message types. The map is returned only when the rows' message types match
	 * the request, as checked at the end. A SQLException is rethrown as a plain Exception that
	 * carries only a fixed message.
	 */
	public static Map<String,String> getTmTnxData(String tId, List<String> messageTypes) throws Exception{
	    Connection con = null;
	    PreparedStatement pStmt = null;
	    ResultSet rSet = null;
	    Map<String,String> tmTnxAndStatCodeMap = new HashMap<String, String>();
	    List<String> msgTypes = new ArrayList<String>();
	    try {
	      con = PoolBrokerService.getConnection();
	      StringBuilder query = new StringBuilder();
	      query.append("select tnx_id, baseline_stat_code, message_type from ")
	      	.append("GTP_PRODUCT_TM_TNX")
	        .append(" where (");
	
	      // Adds one placeholder per message type, joined by "or". Two types give "where
	      // ((message_type = ? ) or (message_type = ? )) and tid = ? and prod_stat_code = ?".
	      for (int i = 0; i < messageTypes.size(); i++) {
	    	  if(i!=0){
	    		  query.append(" or ");
	    	  }
	        query.append("(message_type = ? )");
	      }
	      query.append(") and tid = ? and prod_stat_code = ?");
	      pStmt = con.prepareStatement(query.toString());
	      int count = 1;
	      // Binding order must match the SQL text: the message types first, then tId, then the
	      // status code. With two types, tId takes index 3 and "02" index 4.
	      for (int i = 0; i < messageTypes.size(); i++) {
	        pStmt.setString(count++, messageTypes.get(i));    
	      }
	      pStmt.setString(count++, tId);
	      
	      pStmt.setString(count, "02");
	      
	      rSet = pStmt.executeQuery();
	      while (rSet.next()) {
	    	  String tnxId = rSet.getString("tnx_id");
	    	  String baselineStatCode =  rSet.getString("baseline_stat_code");
	          // Rows with the same tnx_id overwrite each other in the map, but every row's message
	          // type is still recorded in msgTypes.
	          tmTnxAndStatCodeMap.put(tnxId, baselineStatCode);
	          String msgType = rSet.getString("message_type");
	          msgTypes.add(msgType);
	      }
	    } catch (SQLException sqlException) {
	      LOG.error(new StringBuilder("SQL exception occured ").append(sqlException.getMessage()).toString());
	      throw new Exception("SQL exception occured ");
	    } catch (Exception exception) {
	      LOG.error(new StringBuilder("exception occured ").append(exception.getMessage()).toString());
	      throw exception;
	    } finally {
	      if (pStmt != null) {
	        try {
	          pStmt.close();
	        } catch (SQLException sqlException) {
	          LOG.error(new StringBuilder("SQL exception occured ").append(sqlException.getMessage()).toString());
	        }
	      }
	      try {
	        PoolBrokerService.releaseConnection(con);
	      } catch (Exception exception) {
	        LOG.error(new StringBuilder("exception occured ").append(exception.getMessage()).toString());
	      }
	    }
	    // Data is only returned when every requested message type was found
	    if(msgTypes.size() != messageTypes.size() || !msgTypes.containsAll(messageTypes)){
	    	tmTnxAndStatCodeMap.clear();
	    }
	    return tmTnxAndStatCodeMap;
	  }
	 
	 /**
	  * The database query runs before either field is created, so a lookup failure leaves
	  * baselineFile unchanged. On success, two presentation fields are added, company_type set to
	  * "06" and fscmProgcode holding the <value> list, and the latter is returned.
	  */
	 public static final BulkField initializeFSCMProgList(BaseLineFile baselineFile, String sellerAbbvName) throws GTPException {

		    StringBuilder xmlString = getFSCMProgrammeList(sellerAbbvName);

		    XMLTextField fscmProgField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		    XMLTextField companytype = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		    companytype.setValue("06");
		    companytype.setName("company_type");
		    baselineFile.getPresentationFields().addField("company_type", companytype);
		    fscmProgField.setValue(xmlString.toString());
		    fscmProgField.setName("fscmProgcode");
		    baselineFile.getPresentationFields().addField("fscmProgcode", fscmProgField);
		    
		    return fscmProgField;
	 }
	 
	 /**
	  * Looks for an open intent-to-pay transaction: the same ref_id, total_amt equal to this
	  * file's intent amount, type "59", and received status "N". Only the first row returned is
	  * used. When one is found, that transaction is loaded, its received status is set to "Y", and
	  * it is saved. When none is found, nothing changes.
	  */
	 public static void setIntenttoPay(ExportOpenAccount eoaTnxFile) throws GTPException{
			Connection con = null;
			PreparedStatement pStmt = null;
			ResultSet rSet = null;
			String tnxId = null;    
			try{
				con = PoolBrokerService.getConnection();
			    StringBuilder query = new StringBuilder();
			    query.append("select  tnx_id from ")
			      	.append("GTP_PRODUCT_EA_TNX")
			        .append(" where ref_id = ? and total_amt = ?")
			        .append(" and tnx_type_code = '").append("59")
			        .append("' and intent_to_pay_received_status = '").append("N")
			        .append("' order by ref_id ");
			    pStmt = con.prepareStatement(query.toString());
			    pStmt.setString(1, eoaTnxFile.getRef_id().getStringValue());
			    // The amount is bound as a string, so the match depends on the database comparing
			    // total_amt with that text.
			    pStmt.setString(2, eoaTnxFile.getIntent_to_pay_amt().getStringValue());

			    rSet = pStmt.executeQuery();
			    ExportOpenAccountFile eoaTnx;
			    if(rSet.next()){
					tnxId = rSet.getString(1);
				}
			    // tnxId stays null when no row matched, and then no file is loaded or saved.
			    if(!StringUtils.isEmpty(tnxId)){
					eoaTnx= new ExportOpenAccountFile();
			    	eoaTnx.retrieveFileFromTnx(eoaTnxFile.getRef_id().getStringValue(), tnxId);
					eoaTnx.getExportOpenAccount().getIntent_to_pay_received_status().setValue("Y");
					eoaTnx.save();
				}
			  } catch (SQLException sqlException) {
				  throw new GTPException(sqlException);
			    } catch (Exception exception) {
			      throw new GTPException(exception);
			    } finally {
			      if (pStmt != null) {
			        try {
			          pStmt.close();
			        } catch (SQLException sqlException) {
			          LOG.error(new StringBuilder("SQL exception occured ").append(sqlException.getMessage()).toString());
			        }
			      }
			      try {
			        PoolBrokerService.releaseConnection(con);
			      } catch (Exception exception) {
			        LOG.error(new StringBuilder("exception occured ").append(exception.getMessage()).toString());
			      }
			    }
	}
	 
	/**
	 * Uses the same lookup as the overload above, but takes the amount from the file's
	 * ExportOpenAccount. On a match, this file's line items are replaced with those of the matched
	 * transaction. A finance flag of "N" is copied across, while "Y" is not. Nothing is saved
	 * here.
	 */
	public static void setIntenttoPay(ExportOpenAccountFile eoaFile) throws GTPException{
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		String tnxId = null;    
		try{
			con = PoolBrokerService.getConnection();
		    StringBuilder query = new StringBuilder();
		    query.append("select  tnx_id from ")
		      	.append("GTP_PRODUCT_EA_TNX")
		        .append(" where ref_id = ? and total_amt = ?")
		        .append(" and tnx_type_code = '").append("59")
		        .append("' and intent_to_pay_received_status = '").append("N")
		        .append("' order by ref_id ");
		    pStmt = con.prepareStatement(query.toString());
		    pStmt.setString(1, eoaFile.getRef_id().getStringValue());
		    pStmt.setString(2, eoaFile.getExportOpenAccount().getIntent_to_pay_amt().getStringValue());

		    rSet = pStmt.executeQuery();
		    ExportOpenAccountFile eoaTnx;
		    if(rSet.next()){
				tnxId = rSet.getString(1);
			}else{
				// No matching transaction is only logged, and the file's items and flags are left
				// as they were.
				LOG.error("Intent to Pay Amount doesn't match the matched Amount");
			}
		    if(!StringUtils.isEmpty(tnxId)){
		    	// The items are cleared before the matched transaction is loaded. If
		    	// retrieveFileFromTnx throws, eoaFile is left with no items.
		    	eoaFile.getListOfItems().clear();
		    	eoaTnx= new ExportOpenAccountFile();
		    	eoaTnx.retrieveFileFromTnx(eoaFile.getRef_id().getStringValue(), tnxId);
		    	eoaFile.getListOfItems().addAll(eoaTnx.getListOfItems());
		    	// Only an "N" is propagated, so a file that already holds "N" is never switched
		    	// back to "Y" by this method.
		    	if("N".equalsIgnoreCase(eoaTnx.getFinanceReqFlag().getStringValue())){
		    		eoaFile.getFinanceReqFlag().setValue("N");
		    	}
			}
		  } catch (SQLException sqlException) {
			  throw new GTPException(sqlException);
		    } catch (Exception exception) {
		      throw new GTPException(exception);
		    } finally {
		      if (pStmt != null) {
		        try {
		          pStmt.close();
		        } catch (SQLException sqlException) {
		          LOG.error(new StringBuilder("SQL exception occured ").append(sqlException.getMessage()).toString());
		        }
		      }
		      try {
		        PoolBrokerService.releaseConnection(con);
		      } catch (Exception exception) {
		        LOG.error(new StringBuilder("exception occured ").append(exception.getMessage()).toString());
		      }
		    }
	}
	 
	 /**
	  * Adds the master baseline's accepted totals to this file's totals; for example, 100 + 250
	  * gives 350. Each call adds again, so calling it twice counts the master amounts twice.
	  */
	 public static void updateAmounts(ExportOpenAccountFile eoaFile, MasterExportOpenAccountFile masterFile) {
		 	eoaFile.getBaseLine().getAccpt_total_amt().setValue(eoaFile.getBaseLine().getAccpt_total_amt().getValue().add(masterFile.getBaseline().getAccpt_total_amt().getValue()));
			eoaFile.getBaseLine().getAccpt_total_net_amt().setValue(eoaFile.getBaseLine().getAccpt_total_net_amt().getValue().add(masterFile.getBaseline().getAccpt_total_net_amt().getValue()));
	}
	 
	 /**
	  * Sets event_in_progress_flag on the master record for refId and saves it. Only product codes
	  * "IO" and "EA" are handled, and any other code does nothing. A record that does not exist in
	  * the database is not created.
	  */
	 public static void updateEventFlagInMaster(String refId, String flagValue, String productCode) throws GTPException{
    		if(StringUtils.equals(productCode, "IO")){
    			MasterImportOpenAccountFile masterImportOpenAccountFile = (MasterImportOpenAccountFile) ProductFactory
						.newMasterProductFile("IO");
    			masterImportOpenAccountFile.retrieveFileFromExisting(refId);
    			if(masterImportOpenAccountFile.existsInDB()){
    				((MasterImportOpenAccount) masterImportOpenAccountFile.getProduct()).getEvent_in_progress_flag().setValue(flagValue);
    				masterImportOpenAccountFile.save();
    			}
    		}else{
    			if(StringUtils.equals(productCode, "EA")){
        			MasterExportOpenAccountFile masterExportOpenAccountFile = (MasterExportOpenAccountFile) ProductFactory
    						.newMasterProductFile("EA");
        			masterExportOpenAccountFile.retrieveFileFromExisting(refId);
        			if(masterExportOpenAccountFile.existsInDB()){
        				((MasterExportOpenAccount) masterExportOpenAccountFile.getProduct()).getEvent_in_progress_flag().setValue(flagValue);
        				masterExportOpenAccountFile.save();
        			}
        		}
    		}
	 }
	 
	 /**
	  * Rebuilds newFile's item list from the master items. With a blank paymentFlag, items whose
	  * pending quantity is blank or non-zero are added, and their outstanding quantity and amounts
	  * are set. With "Y" (case-insensitive), only items whose payment_in_progress matches are
	  * copied as they are. Any other flag leaves the list empty.
	  */
	 public static void updateLineItems(ExportOpenAccountFile newFile, MasterExportOpenAccountFile masterFile, String paymentFlag) throws GTPException{
		 	// i is the index of the next item added to newFile. It is passed to
		 	// calculatePendingLineItems so that the call edits the item just appended.
		 	int i=0;
		 	newFile.getListOfItems().clear();
		 	Iterator ite = masterFile.getListOfItems().iterator();
			while(ite.hasNext()){
				MasterLineItemFile srcFile = (MasterLineItemFile) ite.next();
				if(StringUtils.isEmpty(paymentFlag)){
				if(StringUtils.isEmpty(srcFile.getLineItem().getPending_qty().getStringValue())){
					newFile.getListOfItems().add(new LineItemFile(srcFile));
					calculatePendingLineItems(newFile,srcFile,i);
					// i advances only when an item is added, which keeps it aligned with list
					// positions. Master pending values [blank, 0, 3] give two items: index 0 with
					// the original quantity and index 1 with quantity 3.
					i++;
				} else if(srcFile.getLineItem().getPending_qty().getValue().compareTo(BigDecimal.ZERO)!=0) {
					newFile.getListOfItems().add(new LineItemFile(srcFile));
					calculatePendingLineItems(newFile,srcFile,i);
					i++;
				} 
			}else if("Y".equalsIgnoreCase(paymentFlag)){
					// Items added under the "Y" flag are not recalculated and keep the values
					// copied from the master item.
					if((paymentFlag.equalsIgnoreCase(srcFile.getLineItem().getPayment_in_progress().getStringValue())))
				
					{
						newFile.getListOfItems().add(new LineItemFile(srcFile));
			}
			
			}
			}
	 }
	 /**
	  * For each line-item reference of PO ref_id, the master line item is loaded by the first
	  * column of the reference row. Each item in listOfItems with the same ref_id, compared
	  * ignoring case, then gets its pending values computed from that master item.
	  */
	 public static void updateLineItems(List listOfItems, String ref_id) throws GTPException{
			List references = MasterLineItemFile.getReferencesFromPO(ref_id);
			
			Iterator<List> ite1 = references.iterator();
			while (ite1.hasNext()) {
				List reference = ite1.next();
				Object lt_ref_id = reference.get(0);
				MasterLineItemFile currentItem = new MasterLineItemFile();
				// The master item is loaded once per reference and reused against every item in
				// the list.
				currentItem.retrieveFileFromExisting(lt_ref_id.toString());

				Iterator<LineItemFile> item = listOfItems.iterator();
				while (item.hasNext()) {
					LineItemFile ltItemFile = item.next();
	  
					if (ltItemFile.getRef_id().getStringValue().equalsIgnoreCase(currentItem.getRef_id().getStringValue())) {
						calculatePendingLineItems(ltItemFile,currentItem);
				}
		  }
			}
		}
		 /**
		  * Sets payment_flag on the master record and saves it. Only product code "IO" is handled,
		  * and any other code does nothing. A missing record is not created.
		  */
		 public static void updatePaymentFlagInMaster(String refId, String flagValue, String productCode) throws GTPException{
	    		if(StringUtils.equals(productCode, "IO")){
	    			MasterImportOpenAccountFile masterImportOpenAccountFile = (MasterImportOpenAccountFile) ProductFactory
							.newMasterProductFile("IO");
	    			masterImportOpenAccountFile.retrieveFileFromExisting(refId);
	    			if(masterImportOpenAccountFile.existsInDB()){
	    				((MasterImportOpenAccount) masterImportOpenAccountFile.getProduct()).getPayment_flag().setValue(flagValue);
	    				masterImportOpenAccountFile.save();
	    			}
	    		}
		 }
		 
		/**
		 * Loads the master purchase order for poRefId and builds a transaction file from it with
		 * type "15" and status "04". That file is serialised to XML without embedded attachments
		 * and transformed with the updatePOFromBaselineReport stylesheet. The baseline report is
		 * passed as the "source" parameter when it is not null. The transformed text is returned
		 * and nothing is saved.
		 */
		public static String updatePOFromBaselineReport(String poRefId, String xmlBaselineReport) throws Exception {
			String xmlPoFile;
			MasterPurchaseOrderFile masterPoFile = new MasterPurchaseOrderFile();
			masterPoFile.retrieveFileFromExisting(poRefId);
			PurchaseOrderFile poFile = new PurchaseOrderFile(masterPoFile);
			poFile.getTnx_type_code().setValue("15");
			poFile.getTnx_stat_code().setValue("04");
	        SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
	        visitor.setEmbedAttachments(false);
	        visitor.setExportPath("");
	      	poFile.accept(visitor);
	      	xmlPoFile = visitor.toString();
	      	
			// A new TransformerFactory and Transformer are created on each call, so the stylesheet
			// is compiled every time.
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(TurbineServlet.getResource("/config/swift/OpenAccount/updatePOFromBaselineReport.xsl").toString()));

			// With a null report, the "source" parameter is left unset and the stylesheet sees its
			// default for it.
			if (xmlBaselineReport != null) {
				transformer.setParameter("source", xmlBaselineReport);
			}

			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);

			transformer.transform(new StreamSource(new StringReader(xmlPoFile)), result);

			return writer.toString();
		}
		
		/**
		 * Same steps as updatePOFromBaselineReport, but for a sell order. poRefId is used as the
		 * sell order reference, and the updateSOFromBaselineReport stylesheet is applied.
		 */
		public static String updateSOFromBaselineReport(String poRefId, String xmlBaselineReport) throws Exception {
			String xmlSoFile;
			MasterSellOrderFile masterSoFile = new MasterSellOrderFile();
			masterSoFile.retrieveFileFromExisting(poRefId);
			SellOrderFile soFile = new SellOrderFile(masterSoFile);
			// The transaction type and status are set before serialisation so that they appear in
			// the XML the stylesheet receives.
			soFile.getTnx_type_code().setValue("15");
			soFile.getTnx_stat_code().setValue("04");
	        SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
	        visitor.setEmbedAttachments(false);
	        visitor.setExportPath("");
	      	soFile.accept(visitor);
	      	xmlSoFile = visitor.toString();
	      	
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(TurbineServlet.getResource("/config/swift/OpenAccount/updateSOFromBaselineReport.xsl").toString()));

			if (xmlBaselineReport != null) {
				transformer.setParameter("source", xmlBaselineReport);
			}

			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);

			transformer.transform(new StreamSource(new StringReader(xmlSoFile)), result);

			return writer.toString();
		}
}
