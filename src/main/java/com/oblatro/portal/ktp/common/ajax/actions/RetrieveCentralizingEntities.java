package com.oblatro.portal.ktp.common.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.ktp.utils.Tools;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This AJAX Action is used to give the choice of the centralizing entity to the customer,
 * through a combo box so he does not have to remember or typed himself this value
 *
 */
public class RetrieveCentralizingEntities extends AjaxAction
{
   /** Logger */
   private static final Logger LOG = LoggerFactory.getLogger(RetrieveCentralizingEntities.class);


   /**
    * This method retrieve the entity CENTRALIZING ABBV NAME from a given SIREN
    *
    * @param entitySiren
    * @param companyId
    *
    * @return the value of the entity CENTRALIZING ABBV NAME, empty if none matches
    * @throws GTPException
    */
   private String retrieveEntityAbbvNameFromSiren(String entitySiren, int companyId) throws GTPException
   {
      List<Entity> entitiesList = Entity.retrieveFromCompany(Integer.toString(companyId));
      Iterator<Entity> entitiesIterator = entitiesList.iterator();
      while (entitiesIterator.hasNext())
      {
         Entity entity = entitiesIterator.next();
         String currentEntitySiren = entity.getObjectData().getField("legal_id_no").getStringValue();
         if (entitySiren.equals(currentEntitySiren))
         {
               return entity.getAbbv_name().getStringValue();
         }
      }
      return "";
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
      String centralizedEntity = data.getParameters().get("centralizedEntity");
      int companyId = ((GTPUser) data.getUser()).getCompanyId();
      Entity entity = Entity.retrieveFromAbbvName(centralizedEntity, Integer.toString(companyId));
      String entitySiren = entity.getObjectData().getField("legal_id_no").getStringValue();
      
      LOG.debug("Centralized entity SIREN: {}", entitySiren);

      url += "/" + encodePathSegment(entitySiren);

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
               String description = retrieveEntityAbbvNameFromSiren(value, companyId); 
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
