/*
 * Supplies static helpers for corporate entities: flag-to-code conversions, role and company id
 * lookups, and reading entity records as JSON. retrieveCorporateEntityDetail finds the owning
 * company for a single entity id and passes the work to retrieveEntityFileAsJSONObject.
 * retrieveCorporateEntities builds a filtered SQL query over GTP_ENTITY and runs the same
 * conversion for each row it returns. That shared converter loads an EntityFile, turns its
 * exported XML into JSON, and adds role names and bank-grouped reference keys inside the
 * entity_details object.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityUtils {
    private static final Logger LOG = LoggerFactory.getLogger(EntityUtils.class);
    public static final String INVALID_ENTITY_FORMAT = "INVALID_ENTITY_FORMAT";
    public static final String ASTERISTIC_CHAR = "*";
    private static final String PERCENT_CHAR = "%";

    /**
     * @return whether charge account details are captured for customer entities
     *
     */
    public static boolean isChargingAccountEnabled() {
        // The warning is written on every call while the setting is off, not just once.
        if(!DefaultResourceProvider.CUSTOMER_ENTITIES_CHARGE_ACCOUNT_ENABLED) {
            LOG.warn("WARNING!!!..Charge Account and Address Details will not be captured");
        }
        return DefaultResourceProvider.CUSTOMER_ENTITIES_CHARGE_ACCOUNT_ENABLED;
    }

    /**
     * Returns "Y" only for a case-insensitive "true", so "TRUE" gives "Y" and any other text gives
     * "N"; a null argument throws NullPointerException.
     */
    public static String isValueEnable(String val){
        return val.equalsIgnoreCase("true")?"Y":"N";
    }

    /**
     * Uses the same test as isValueEnable but maps it to the codes "01" for true and "02" for
     * anything else; a null argument also throws here.
     */
    public static String getCheckedValue(String val){
        return val.equalsIgnoreCase("true")? "01" : "02";
    }

    /**
     * Backend and unknown-role errors are only logged, so the method returns null instead of
     * throwing and callers must check for null.
     */
    public IdField getRoleIdFromRoleName(String roleName) {
        IdField id = null;
        try {
            final GTPRole role = GTPSecurity.getRole(roleName);
            id = new IdField(role.getId());
        }
        catch (final DataBackendException e) {
            LOG.error("Error in accessing backend data",e);
        }
        catch (final UnknownEntityException e) {
            LOG.error("Entity Not available",e);
        }
        return id;
    }

    /**
     * A CompanyNotFoundException from the lookup is caught and logged, so an unknown name returns
     * null rather than reaching the caller.
     */
    public static IdField getCompanyIdFromCompanyName(String name) throws CompanyNotFoundException, GTPException {
        IdField id = null;
        try {
            GTPCompany company = GTPSecurity.getCompany(name);
            id = new IdField(company.getIdAsInt());
        } catch (CompanyNotFoundException e) {
            LOG.error("Company not Found",e);
        }
        return id;
    }

    /**
     * @param entityId
     * @return the entity details as JSON
     * @throws GTPException
     */
    public static JSONObject retrieveCorporateEntityDetail(final String entityId)
            throws GTPException {
        // Initialise the instance
        final EntityFile entityFile = new EntityFile();
        JSONObject responJsonObject = null;

        try {
            // A non-numeric id such as "12a" makes parseInt throw, and the catch below turns that
            // into a validation error with code INVALID_ENTITY_FORMAT; a null company id means no
            // entity has that id.
            final String companyId = entityFile.getCompanyIdByEntityId(Integer.parseInt(entityId));
            if (companyId != null) {

                responJsonObject = retrieveEntityFileAsJSONObject(
                        entityFile, entityId, companyId);
                return responJsonObject;
            } else {
                // For id 42 the message key reads "Entity Id 42 does not exist ", and the argument
                // array names the entityId field.
                throw new GTPBusinessValidationException("entityId is not valid",
                        new StringBuilder("Entity Id ").append(entityId).append(
                                " does not exist ").toString(), new Object[]{"entityId"});
            }

        } catch (final NumberFormatException e) {
            LOG.error("Invalid entity" , e);
            throw new GTPBusinessValidationException("entityId is not valid", INVALID_ENTITY_FORMAT,
                    new Object[]{"entityId"}, e);
        }

    }

    /**
     *
     * @param entityFile
     * @param entityId
     * @param companyId
     * @return JSONObject
     * @throws GTPException
     */
    private static JSONObject retrieveEntityFileAsJSONObject(final EntityFile entityFile,
            final String entityId, final String companyId)
                    throws GTPException {

        // Load the entity file
        entityFile.retrieveEntityFileFromEntityId(entityId,
                companyId);

        // The entity file must already be loaded by the call above. The root of the converted XML
        // must contain an entity_details object, otherwise getJSONObject throws a JSONException.
        final String entityXml = entityFile.toExportedXML();
        final JSONObject xmlJSONObj = XML.toJSONObject(entityXml);
        final JSONObject entityDetailObj = xmlJSONObj.getJSONObject("entity_details");

        JSONArray roles = new JSONArray();
        JSONObject roleTemp;
        // Each role becomes an object that holds only its roleName; the entity-roles key is added
        // only when at least one role exists.
        for (final EntityRole role : entityFile.getEntityRoles()) {
            roleTemp = new JSONObject();
            roleTemp.put("roleName", role.getRoleName());
            roles.put(roleTemp);
        }

        if(!roles.isEmpty()) {
            entityDetailObj.put("entity-roles", roles);
        }

        final List<EntityReference> referenceList = entityFile.getEntityReference();

        // With no references the JSON is returned without a references key.
        if(referenceList == null || referenceList.isEmpty()) {
            return xmlJSONObj;
        }

        //Group BankAbbavName
        Map<String, List<EntityReference>> groupByBankAbbvNameMap =
                referenceList.stream().collect(Collectors.groupingBy(reference -> reference.getBank_abbv_name().getStringValue()));

        // Groups come from a HashMap, so their order is not defined. For example, references for
        // banks A, A and B give two entries: A with two referenceKey objects and B with one.
        JSONArray reference = new JSONArray();
        for (Map.Entry<String, List<EntityReference>> entry : groupByBankAbbvNameMap.entrySet()) {

            JSONObject referTemp = new JSONObject();
            referTemp.put("bankShortName", entry.getKey());

            JSONArray referenceKeyArray = new JSONArray();
            for (EntityReference entityRefer : entry.getValue()) {
                JSONObject referKeyTemp = new JSONObject();
                referKeyTemp.put("referenceKey", entityRefer.getReference().getValue());
                referenceKeyArray.put(referKeyTemp);
            }

            referTemp.put("referenceList",referenceKeyArray);
            reference.put(referTemp);
        }
        entityDetailObj.put("references", reference);

        // The root object is returned, not entity_details; the roles and references added above
        // appear in it because entityDetailObj is nested inside the root.
        return xmlJSONObj;
    }

    /**
     * @param entityShortName
     * @param bankAbbvName
     * @param entityName
     * @param companyShortName
     * @param status
     * @return the matching entities as JSON
     * @throws GTPException
     */
    public static List<JSONObject> retrieveCorporateEntities(
            String companyShortName,
            String entityShortName,
            String bankAbbvName,
            String entityName,
            String status) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();
        // Values are added in the same order that their placeholders are appended, which keeps
        // each parameter index aligned with its condition.
        final List<Object> bindvalues = new ArrayList<>();
        try {
            con = PoolBrokerService.getConnection();

            query.append("select entity.entity_id, entity.company_id ");
            query.append(" from ").append("GTP_ENTITY").append(" entity");
            // WHERE is added only when at least one filter is non-null; when every filter is null,
            // all entities are selected.
            if (Objects.nonNull(bankAbbvName) || Objects.nonNull(companyShortName) || Objects.nonNull(entityShortName) ||
                    Objects.nonNull(entityName) || Objects.nonNull(status)) {
                query.append(" where ");
            }
            if (Objects.nonNull(bankAbbvName)) {
                // The bank filter is a subquery on references, so an entity matches when any one
                // of its references carries that bank name.
                query.append(" entity.entity_id in ( ");
                query.append(" select entity_id from ").append("GTP_ENTITY_REFERENCE");
                query.append(" reference where ");
                // An asterisk becomes the SQL wildcard and switches the test from = to LIKE; for
                // example "AB*" is bound as "AB%". Other LIKE characters such as underscore are
                // passed through unchanged.
                if(bankAbbvName.contains(ASTERISTIC_CHAR)){
                    bankAbbvName = bankAbbvName.replace(ASTERISTIC_CHAR, PERCENT_CHAR);
                    query.append(" reference.bank_abbv_name LIKE ? )");
                } else {
                    query.append(" reference.bank_abbv_name = ? )");
                }
                bindvalues.add(bankAbbvName);
            }
            if (Objects.nonNull(companyShortName)) {
                // Each later filter adds " and " only when an earlier filter was present, so the
                // conditions never start with a stray AND.
                if (Objects.nonNull(bankAbbvName)) {
                    query.append(" and ");
                }
                if(companyShortName.contains(ASTERISTIC_CHAR)){
                    companyShortName = companyShortName.replace(ASTERISTIC_CHAR, PERCENT_CHAR);
                    query.append(" entity.company_abbv_name LIKE ?");
                } else {
                    query.append(" entity.company_abbv_name = ?");
                }
                bindvalues.add(companyShortName);
            }
            if (Objects.nonNull(entityShortName)) {
                if (Objects.nonNull(bankAbbvName) || Objects.nonNull(companyShortName)) {
                    query.append(" and ");
                }
                if(entityShortName.contains(ASTERISTIC_CHAR)){
                    entityShortName = entityShortName.replace(ASTERISTIC_CHAR, PERCENT_CHAR);
                    query.append(" entity.abbv_name LIKE ?");
                } else {
                    query.append(" entity.abbv_name = ?");
                }
                bindvalues.add(entityShortName);
            }
            if (Objects.nonNull(entityName)) {
                if (Objects.nonNull(bankAbbvName) || Objects.nonNull(companyShortName) || Objects.nonNull(entityShortName)) {
                    query.append(" and ");
                }
                if(entityName.contains(ASTERISTIC_CHAR)){
                    entityName = entityName.replace(ASTERISTIC_CHAR, PERCENT_CHAR);
                    query.append(" entity.name LIKE ?");
                } else {
                    query.append(" entity.name = ?");
                }
                bindvalues.add(entityName);
            }
            if (Objects.nonNull(status)) {
                if (Objects.nonNull(bankAbbvName) || Objects.nonNull(companyShortName) || Objects.nonNull(entityShortName) || Objects.nonNull(entityName)) {
                    query.append(" and ");
                }
                // Status is always compared exactly, with no wildcard handling.
                query.append(" entity.status = ?");
                bindvalues.add(status);
            }

            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt, bindvalues);
            rset = pstmt.executeQuery();
            final List<JSONObject> entityList = new ArrayList<>();
            while (rset.next()) {
                final EntityFile entityFile = new EntityFile();
                // Each matching row triggers its own EntityFile load, so a large result means many
                // further lookups.
                JSONObject entityObjectFile = retrieveEntityFileAsJSONObject(
                        entityFile, String.valueOf(rset.getInt(1)),
                        String.valueOf(rset.getInt(2)));
                entityList.add(entityObjectFile);
            }

            return entityList;
        } catch (final Exception e) {
            // Any failure, whether an SQL error or a GTPException from the conversion, is wrapped
            // together with the query text; the bound values are not included.
            throw new GTPException("Entity  List, Query : " + query.toString(), e);
        } finally {
            // Closing the resources
            Utils.closeResources(con, pstmt, rset);
        }
    }

}
