/*
 * Builds a paged list of the corporate entities attached to the logged-in user for an OpenAPI
 * response. getEntityList takes the user's entities from checkUserEntity and checks limit and
 * offset against their count. For each entity it then loads the entity file, turns the file's XML
 * into JSON and lets setAddressToEntity pick out three address blocks. Optional name and
 * short-name request parameters then narrow the built list, and the item and page counts in the
 * returned Meta are taken from that narrowed list. The entity id is included only when the
 * REQUEST-FROM header of the injected request is INTERNAL.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.corporateprofile.Address;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EntityService {

    @Autowired
    AjaxActionProvider ajaxActionProvider;

    /**
     * Current HTTP request, read only for the REQUEST-FROM header; Spring injects a proxy bound to
     * the request being served, so this singleton component can hold it as a field.
     */
    @Autowired
    HttpServletRequest request;

    /**
     * Selectors passed to setAddressToEntity; each picks its own set of JSON keys, and any other
     * value yields an Address with no lines set.
     */
    private static final String CHARGE_ACCOUNT_ADDRESS = "ChargeAccountAddress";
    private static final String ALTERNATIVE_ADDRESS = "AlternativeAddress";
    private static final String POSTAL_ADDRESS = "PostalAddress";
    /**
     * JSON key of the postal code inside the converted entity file.
     */
    private static final String POSTAL_CODE = "post_code";
    /**
     * Header name and value that together decide whether the entity id is put on each item.
     */
    private static final String REQUEST_FROM = "REQUEST-FROM";
    private static final String INTERNAL_REQUEST = "INTERNAL";

	/**
	 * Validation failures from both paging checks are collected into one list and thrown together
	 * as a single ValidationFieldException before any entity file is loaded.
	 */
	public Entities getEntityList(RunData data, Integer limit, Integer offset,int companyId) throws Exception {

		int limitCount = 0;
        // One EntityFile is reused for every entity; each pass calls
        // retrieveEntityFileFromEntityId on it before toXML, so the XML read in a pass follows
        // that pass's retrieve call.
        EntityFile entityFile = new EntityFile();
        String entityName = data.getParameters().getString("EntityName");
        String entityShortName = data.getParameters().getString("EntityshortName");
        List<ValidationFailure> validateFields = null;
        Entities entityDetails = new Entities();
        // The unfiltered entity count feeds validateLimitAndOffset, so paging is checked against
        // all of the user's entities, not against the filtered result.
        List<Entity> userEntities = checkUserEntity(data);
        List<com.peltedex.openapi.model.corporateprofile.Entity> entityListArray = new ArrayList<>();

		validateFields = ValidationUtils.validateInputParameters(limit, offset,"en");
		validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, userEntities.size(),Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		if (!validateFields.isEmpty()) {
			throw new ValidationFieldException(validateFields);
		}

        // limitCount counts built items and the loop stops once it equals limit; for example, with
        // limit 2 and five entities only the first two entities in the user's list are built.
        for (Entity entity : userEntities) {
            limitCount++;
            com.peltedex.openapi.model.corporateprofile.Entity entityList = new com.peltedex.openapi.model.corporateprofile.Entity();
            entityList.setShortName(entity.getAbbv_name().toString());
            entityList.setName(entity.getName().toString());
            entityFile.retrieveEntityFileFromEntityId(String.valueOf(entity.getEntity_id()),String.valueOf(companyId));

            // converting xml response to Json
            JSONObject xmlResult = XML.toJSONObject(entityFile.toXML("en"));

            // All three addresses are read from the same JSON object, and each call reads only the
            // keys for its own address type.
            entityList.setChargeAccountAddress(setAddressToEntity(xmlResult, CHARGE_ACCOUNT_ADDRESS));
            entityList.setAlternativeAddress(setAddressToEntity(xmlResult, ALTERNATIVE_ADDRESS));
            entityList.setPostalAddress(setAddressToEntity(xmlResult, POSTAL_ADDRESS));

            entityList.setBic(entity.getBei().toString());
            entityList.setCountry(entity.getCountry().toString());
            entityListArray.add(entityList);
            // The item was already added to the list, and setting the id afterwards still reaches
            // it because the list holds the same object reference.
            if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM)))
                entityList.setId(entity.getEntity_id().toString());

            if (limitCount == limit) {
                break;
            }
        }

        // Starts as the built list, so with both parameters blank it is returned unchanged. Each
        // filter creates a new list, and the short-name filter runs on the output of the name
        // filter, so an item must match both values with case-sensitive equals.
        List<com.peltedex.openapi.model.corporateprofile.Entity> entityArrayList = entityListArray;

        if (StringUtils.isNotBlank(entityName)){
             entityArrayList = entityListArray.stream().filter(i -> i.getName().equals(entityName)).collect(Collectors.toList());
        }

        if (StringUtils.isNotBlank(entityShortName)){
            entityArrayList = entityArrayList.stream().filter(i -> i.getShortName().equals(entityShortName)).collect(Collectors.toList());
        }
        
        // itemCount and pageCount describe the filtered list, not the user's total number of
        // entities.
        int count = entityArrayList.size();
        Meta entitiesMeta = new Meta()
        		.itemCount(count)
        		.pageCount(OpenAPIUtil.getPageCount(count, limit))
                .limit(limit);

	    entityDetails.setItems(entityArrayList);
	    entityDetails.setMeta(entitiesMeta);

        return entityDetails;
    }

    /**
     * Maps one address block of the entity file JSON to an Address. isNull is true both for a
     * missing key and for a JSON null, so either case gives an empty string instead of an
     * exception.
     */
    private Address setAddressToEntity(JSONObject xmlResult, String addressType) {

        Address address = new Address();

        if (addressType.equals(CHARGE_ACCOUNT_ADDRESS)) {
            address.setLine1((!xmlResult.isNull("address_line_1")) ? xmlResult.get("address_line_1").toString() : "");
            address.setLine2(OpenAPIUtil.getEncodedData((!xmlResult.isNull("address_line_2")) ? xmlResult.get("address_line_2").toString() : ""));
            address.setLine3(OpenAPIUtil.getEncodedData((!xmlResult.isNull("dom")) ? xmlResult.get("dom").toString() : ""));
            address.setLine4(OpenAPIUtil.getEncodedData((!xmlResult.isNull("address_line_4")) ? xmlResult.get("address_line_4").toString() : ""));
        }

        if (addressType.equals(ALTERNATIVE_ADDRESS)) {
            address.setLine1(OpenAPIUtil.getEncodedData((!xmlResult.isNull("alternative_address_line_1")) ? xmlResult.getString("alternative_address_line_1") : ""));
            address.setLine2(OpenAPIUtil.getEncodedData((!xmlResult.isNull("alternative_address_line_2")) ? xmlResult.getString("alternative_address_line_2") : ""));
            address.setLine3(OpenAPIUtil.getEncodedData((!xmlResult.isNull("alternative_address_line_3")) ? xmlResult.getString("alternative_address_line_3") : ""));
            address.setLine4(OpenAPIUtil.getEncodedData((!xmlResult.isNull("alternative_address_line_4")) ? xmlResult.get("alternative_address_line_4").toString() : ""));
        }

        // Postal address lines are, in order, street, town, country subdivision and postcode.
        if (addressType.equals(POSTAL_ADDRESS)) {
            address.setLine1(OpenAPIUtil.getEncodedData((!xmlResult.isNull("street_name")) ? xmlResult.getString("street_name") : ""));
            address.setLine2(OpenAPIUtil.getEncodedData((!xmlResult.isNull("town_name")) ? xmlResult.getString("town_name") : ""));
            address.setLine3(OpenAPIUtil.getEncodedData((!xmlResult.isNull("country_sub_div")) ? xmlResult.getString("country_sub_div") : ""));
            String postCode = "";
            // A digit-only postal code may arrive as a number after XML conversion, so the value
            // is read as text, keeping every digit as given.
            if (!xmlResult.isNull(POSTAL_CODE)) {
                try {
                    postCode = xmlResult.get(POSTAL_CODE).toString();
                } catch (JSONException e) {
                    postCode = String.valueOf(xmlResult.getString(POSTAL_CODE));
                }
            }
            address.setLine4(OpenAPIUtil.getEncodedData(postCode));
        }

        return address;
    }

    /**
     * Casts the session user to GTPUser; the returned list drives both the validation count and
     * the items built in getEntityList.
     */
    public List<Entity> checkUserEntity(RunData data) {
    	GTPUser user =  (GTPUser) data.getUser();
        return user.getEntities();
    }

}
