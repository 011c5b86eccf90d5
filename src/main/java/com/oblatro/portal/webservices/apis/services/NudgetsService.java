/*
 * Chooses the nudges to show for a widget from a JSON configuration stored in the GTP_NUDGES
 * table. getNudgetsList loads that configuration through getNudges, parses it, and takes the array
 * at nudgesList.nudgesData. Entries flagged active come first, up to the MAX_FAVOURITE_NUDGETS
 * limit. Remaining places are filled from the inactive rest through FavouriteNudgets, and
 * generateNudgetResponse converts the chosen objects. The injected NudgetResponse is shared:
 * getNudgetsList clears its list, generateNudgetResponse replaces it, and both return that same
 * object. Loading or parsing errors are logged, and the response is returned as it stands.
 */
package com.oblatro.portal.webservices.apis.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.nudgets.FavouriteNudgets;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.webservices.apis.pojo.response.NudgetResponse;
import com.oblatro.portal.webservices.apis.pojo.response.Nudgets;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NudgetsService {

	@Autowired
	NudgetResponse response;
	
	/** Log */
	private static final Logger LOG = LoggerFactory.getLogger(NudgetsService.class);
	private static final String NUDGETS_LIST="nudgesList";
	private static final String NUDGETS_DATA="nudgesData";
	private static final String TEXT="text";
	private static final String PRODUCT_PROCESSOR="productProcessor";
	private static final String URL_KEY="urlKey";
	private static final String ACTIVE ="active";
	
	
	public NudgetResponse getNudgetsList(String widgetConfig, String productCode, String subProductCode) {
		JsonArray filteredNudgets = null;
		JsonArray jarray = new JsonArray();
		// Clearing first means a failed load returns an empty list rather than entries left over
		// from an earlier call.
		if(response.getNudgetList() != null ) {
			response.getNudgetList().clear();
		}
		JsonArray activeNudgesArray= new JsonArray(); 
		// Upper bound on the active nudges collected below. It is parsed outside the try, so a
		// non-numeric setting propagates as NumberFormatException.
		int maxRange = Integer.parseInt(DefaultResourceProvider.MAX_FAVOURITE_NUDGETS);

		try {
			String nudgesData = getNudges(widgetConfig,productCode,subProductCode);

			JsonElement element = JsonParser.parseString(nudgesData);
			// A JSON null document leaves the response with its cleared list.
			if (!(element instanceof JsonNull)) {
			    JsonObject json = (JsonObject) element;
			    JsonObject nudgetsObject = (JsonObject) json.get(NUDGETS_LIST);
					// Without a widget name or a nudgesData array, the else branch converts the
					// still-empty jarray and produces an empty list.
					if(StringUtils.isNotBlank(widgetConfig) && nudgetsObject.get(NUDGETS_DATA)!= null) {
						jarray = nudgetsObject.get(NUDGETS_DATA).getAsJsonArray();
		
						// The loop walks the copy while removing matches from the original, so
						// indexes stay valid. For example, with maxRange 3 and entries [A active,
						// B, C active, D], active becomes [A, C] and jarray becomes [B, D].
						JsonArray jarrayCopy = jarray.deepCopy(); // To get each object 
	                	for(int i=0; i<jarrayCopy.size(); i++) {
	                		if(jarrayCopy.get(i).getAsJsonObject().has(ACTIVE) && jarrayCopy.get(i).getAsJsonObject().get(ACTIVE).getAsBoolean()) {
		                		activeNudgesArray.add(jarrayCopy.get(i));
		                		jarray.remove(jarrayCopy.get(i));
		                		if(activeNudgesArray.size()== maxRange) {
		                			break;
		                		}
	                		}
	                	}
	                	if(activeNudgesArray.size()< maxRange) {
	                		// Only two or more leftover entries go to FavouriteNudgets. One or
	                		// none are appended directly, after the active ones.
	                		if(jarray.size() > 1) {
			                    // Receives the leftover inactive entries and the count already
			                    // chosen, and its result is appended after the active entries.
			                    filteredNudgets= FavouriteNudgets.getInstance().getFavouriteNudges(jarray,activeNudgesArray.size());
								activeNudgesArray.addAll(filteredNudgets);
			                    response = generateNudgetResponse(activeNudgesArray);
			                }
			                else { 
			                	activeNudgesArray.addAll(jarray);
			                    response = generateNudgetResponse(activeNudgesArray);
			                }
	                	}
	                	else { 
	                    response = generateNudgetResponse(activeNudgesArray);
	                }	
				} else {
					response = generateNudgetResponse(jarray);
				}
			    
			}

		}
		catch(Exception e) {
			LOG.error("Exception occured while parsing the input nudgets json config file",e);
		}
		return response;
	}
	
	
	
	/**
	 * Keeps array order. Each element must be an object with text, productProcessor and urlKey,
	 * because a missing key makes getAsString fail.
	 */
	public  NudgetResponse generateNudgetResponse(JsonArray nudgets) {
		Iterator iterator = nudgets.iterator();
		List<Nudgets> nudgetList = new ArrayList<Nudgets>();
		while (iterator.hasNext()) {
			JsonObject key = (JsonObject)iterator.next();
			Nudgets nudget = new Nudgets();
			nudget.setText(key.get(TEXT).getAsString());
			nudget.setProductProcessor(key.get(PRODUCT_PROCESSOR).getAsString());
			nudget.setUrlKey(key.get(URL_KEY).getAsString());
			nudgetList.add(nudget);	
		}
		response.setNudgetList(nudgetList);
		return response;
		
	}
	
	
	/**
	 * The query has two or three bind values. It has only widget_name when productCode is null,
	 * and it adds sub_product_code when subProductCode is not blank. Column 2 of every matching
	 * row is streamed into one buffer, and the concatenation is returned as a string in the
	 * platform default charset.
	 */
	private String getNudges(String widgetName, String productCode, String subProductCode) throws GTPException {

		Connection con = null;
		PreparedStatement pstmt = null;
		final StringBuilder query = new StringBuilder();
		ResultSet rset = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = null;
		try {

			if (productCode != null) {
				query.append("select * from ").
						append("GTP_NUDGES").
						append(" where widget_name = ? AND product_code = ?");
				if (StringUtils.isNotBlank(subProductCode)) {
					query.append(" AND sub_product_code = ?");
				}
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement(query.toString());
				pstmt.setString(1, widgetName);
				pstmt.setString(2, productCode);
				if (StringUtils.isNotBlank(subProductCode)) {
					pstmt.setString(3, subProductCode);
				}

			} else {
				query.append("select * from ").append("GTP_NUDGES").append(" where widget_name = ? ");
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement(query.toString());
				pstmt.setString(1, widgetName);
			}
			rset = pstmt.executeQuery();
			while (rset.next()) {
				InputStream instream = rset.getBinaryStream(2);
				int length = -1;
				// Copies in chunks of up to 10000 bytes until read returns -1.
				buffer = new byte[10000];
				while ((length = instream.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}
				instream.close();
			}

		} catch (final Exception e) {
			throw new GTPException("Error while retreiving loan", e);
		} finally {
			// Connection, statement and result set are closed whether the query succeeds or
			// throws. Failures reach the caller as GTPException.
			Utils.closeResources(con, pstmt, rset);
		}
		return output.toString() ;
	}
}
