package com.oblatro.portal.ktp.common.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.ktp.utils.Tools;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This AJAX Action is used to give the choice of the centralizing entity to the bank user,
 * through a combo box so he does not have to remember or typed himself this value
 *
 */
public class BankRetrieveCentralizingEntities extends AjaxAction
{
   /** Logger */
   private static final Logger LOG = LoggerFactory.getLogger(BankRetrieveCentralizingEntities.class);

   /** Query used to retrieve the entities related to a given SIREN number. Parameters: 1--> A string, the SIREN of the
    * entity */
   private static final String SQL_SELECT_ENTITIES_FROM_ENTITY_SIREN = "select entity_id, company_id from GTP_ENTITY_OBJECTDATA "
      + "where name = 'legal_id_no' and string_value = ?";

   /**
    * This method retrieve all entities linked to a given SIREN number, using GTP_ENTITY_OBJECTDATA database table
    *
    * @param sirenNumber
    *
    * @return the entities linked to the SIREN number, empty on error
    */
   public static List<Entity> retrieveEntitiesFromEntitySIREN(String sirenNumber)
   {
      Connection connection = null;
      PreparedStatement preparedStmt = null;
      ResultSet rset = null;
      List<Entity> entities = new ArrayList<Entity>();

      try
      {
         connection = PoolBrokerService.getConnection();
         preparedStmt = connection.prepareStatement(SQL_SELECT_ENTITIES_FROM_ENTITY_SIREN);
         preparedStmt.setString(1, sirenNumber);

         rset = preparedStmt.executeQuery();

         while (rset.next())
         {
            int entityId = rset.getInt(1);
            int companyId = rset.getInt(2);
            Entity entity = new Entity();
            BulkReferencesSet referenceSet = new BulkReferencesSet();
            referenceSet.add(new BulkReference("company_id", Integer.toString(companyId)));
            referenceSet.add(new BulkReference("entity_id", Integer.toString(entityId)));
            entity.retrieveFromDB(referenceSet);
            entities.add(entity);
         }
         preparedStmt.close();
         preparedStmt = null;
         
         return entities;
      }
      catch (Exception e)
      {
         LOG.error("Error while processing retrieveEntitiesFromEntitySIREN, unable to retrieve entities from legal Id no: {}", sirenNumber, e);
         return entities;
      } 
      finally
      {
        Utils.closeResources(connection, preparedStmt, rset);
      }	   
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void doPerform(RunData data) throws Exception
   {
      StringBuilder jsonStringBuilder = new StringBuilder(
         "{\"identifier\": \"value\", \"label\": \"name\", \"items\": [{\"value\": \"\", \"name\": \"\"}]}");
      String url = JetspeedResources.getString("ktp.centralizing.list.url");

      // Get the SIREN of the centralized entity
      String centralizedEntitySIREN = data.getParameters().get("centralizedEntitySIREN");

      LOG.debug("Centralized entity SIREN: {}", centralizedEntitySIREN);

      url += "/" + encodePathSegment(centralizedEntitySIREN);

      // Get access token to Open API
      String securityToken = Tools.retrieveSecurityToken();

      // Execute request
      LOG.debug("Centralized entity URL: {}", url);
      String response = Tools.securedQueryGet(url, securityToken);

      LOG.debug("Centralizing entities response returned: {}", response);

      // Create the response to the combo box client request
      if (response != null)
      {
         // Construct the json response from the response
         JSONArray recordsArr = new JSONArray(response);

         if (recordsArr.length() > 0)
         {
            // clear the default value from the json string
            jsonStringBuilder.setLength(0);
            jsonStringBuilder.append("{\"identifier\": \"value\", \"label\": \"name\", \"items\": [");

            // Iterate to parse the information in the response
            for (int i = 0; i < recordsArr.length(); i++)
            {
               JSONArray valuesArr = recordsArr.getJSONArray(i);
               String value = valuesArr.getString(0);
               String description = value; 
               jsonStringBuilder.append(i > 0 ? "," : "").append("{\"value\":\"").append(value).append("\",")
                  .append("\"name\":\"").append(description).append("\"}");
            }
            jsonStringBuilder.append("]}");
         }
      }
      LOG.debug("JSON response: {}", jsonStringBuilder);
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0"); //$NON-NLS-1$ //$NON-NLS-2$
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); //$NON-NLS-1$ //$NON-NLS-2$
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
         jsonStringBuilder.toString().getBytes(StandardCharsets.UTF_8));
   }

   /**
    * Encodes a value so that it is sent as a single URL path segment.
    */
   private static String encodePathSegment(String value) throws UnsupportedEncodingException
   {
      if (value == null)
      {
         return null;
      }
      return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
   }
}
