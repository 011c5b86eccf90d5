/*
 * Loads customer references for the requesting user from the database and validates the entity and
 * bank short-name filters. fetchLinkedCustomerReferences uses the customer-reference table when
 * the user has no entities, and the entity-reference table otherwise. In the entity case the IN
 * list is built either from the EntityShortName parameter alone or from all of the user's
 * entities. The BankShortName parameter overrides the user's owner bank in both queries.
 * validateInputParams checks entity and bank names against the user's entities and owner bank, and
 * throws one exception listing every failure.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CorporateReferenceService
{

    @Autowired
    EntityService entityService;

    /**
     * Two binds: company id, then bank short name; rows are ordered by reference.
     */
    private static final String FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITHOUT_ENTITY = "SELECT custRef.reference , custRef.BANK_ABBV_NAME , custRef.CUSTOMER_ABBV_NAME , custRef.description"
            + " FROM GTP_CUSTOMER_REFERENCE custRef" + " WHERE custRef.customer_id= ? AND custRef.bank_abbv_name = ?"
            + " ORDER BY reference ASC";

    /**
     * "#abbvname#" must be replaced by one or more "?" markers before preparing. Binds 1 and 2 are
     * the company short name and the bank, and entity names follow from 3.
     */
    private static final String FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITH_ENTITY_START = "SELECT entity.ABBV_NAME, eRef.reference , eRef.BANK_ABBV_NAME,  eRef.CUSTOMER_ABBV_NAME , eRef.description"
            + " FROM GTP_ENTITY_REFERENCE eRef,GTP_ENTITY entity "
            + " WHERE eRef.customer_id= entity.company_id AND eRef.ENTITY_ID = entity.ENTITY_ID AND entity.COMPANY_ABBV_NAME= ? AND eRef.bank_abbv_name = ?"
            + " AND entity.ABBV_NAME in(" + "#abbvname#" + ")";

    private static final String BANK_SHORT_NAME = "BankShortName";
    private static final String ENTITY_SHORT_NAME ="EntityShortName";

    /*
     * Fetching all associated customer references with entity
     */
    public References fetchLinkedCustomerReferences(RunData data) throws GTPException
    {
        GTPUser user = (GTPUser) data.getUser();
        References references = new References();
        List<Entity> entitiesList = user.getEntities();
        String bankAbbvName = user.getOwnerBankAbbvname();
        List<CorporateReference> customerReferencesList = new ArrayList<>();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            con = PoolBrokerService.getConnection();
            // Users with no entities get company-level references; the bank comes from the request
            // when given, else from the user's owner bank.
            if (entitiesList.isEmpty()) {
                stmt = con.prepareStatement(FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITHOUT_ENTITY);
                stmt.setInt(1, user.getCompanyId());
                if (StringUtils.isNotBlank(data.getParameters().getString(BANK_SHORT_NAME))) {
                    stmt.setString(2, data.getParameters().getString(BANK_SHORT_NAME));
                } else {
                    stmt.setString(2, bankAbbvName);
                }

            } else {
                StringBuilder inParameterBuider = new StringBuilder();

                String strQuery = FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITH_ENTITY_START;
                // Starts at 2 so that the pre-incremented stmt.setString(++index, ...) binds the
                // first entity name to position 3, right after company and bank.
                int index = 2;

                if (StringUtils.isNotBlank(data.getParameters().getString(ENTITY_SHORT_NAME))) {
                    strQuery = FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITH_ENTITY_START.replace("#abbvname#", "?");
                } else {
                    // Three entities give "?,?,?,", and the trailing comma is then stripped to
                    // "?,?,?". This branch is only reached with at least one entity.
                    for (int lstSize = 1; lstSize <= entitiesList.size(); lstSize++) {
                        inParameterBuider.append("?,");
                    }
                    if (inParameterBuider.lastIndexOf(",") != -1) {
                        inParameterBuider.replace(inParameterBuider.lastIndexOf(","), inParameterBuider.length(), "");
                    }

                    strQuery = FETCH_ASSOCIATED_CUSTOMER_REFERENCE_WITH_ENTITY_START.replace("#abbvname#", inParameterBuider.toString());

                }
                stmt = con.prepareStatement(strQuery);
                stmt.setString(1, user.getCompany_abbv_name());
                if (StringUtils.isNotBlank(data.getParameters().getString(BANK_SHORT_NAME))) {
                    stmt.setString(2, data.getParameters().getString(BANK_SHORT_NAME));
                } else {
                    stmt.setString(2, user.getOwnerBankAbbvname());
                }
                // Binding mirrors the placeholder choice above: one marker when EntityShortName is
                // given, otherwise one per user entity, in list order.
                if(StringUtils.isBlank(data.getParameters().getString(ENTITY_SHORT_NAME))) {
                    for (Entity entityObj :  entitiesList) {
                        stmt.setString(++index, entityObj.getAbbv_name().getValue());
                    }
                } else {
                    stmt.setString(++index, data.getParameters().getString(ENTITY_SHORT_NAME));
                }

            }
            rset = stmt.executeQuery();
            while (rset.next()) {

                CorporateReference linkedCustomerReferencesObject = new CorporateReference();
                linkedCustomerReferencesObject.setReference(rset.getString("reference"));
                linkedCustomerReferencesObject.setBankShortName(rset.getString("BANK_ABBV_NAME"));
                linkedCustomerReferencesObject.setCompanyShortName(rset.getString("CUSTOMER_ABBV_NAME"));
                linkedCustomerReferencesObject.setDescription(rset.getString("description"));
                // Only the entity query selects ABBV_NAME. Checking entitiesList first prevents
                // reading that column from a customer-level result, and those rows get an empty
                // entity name instead.
                if (!entitiesList.isEmpty() && StringUtils.isNotBlank(rset.getString("ABBV_NAME"))) {
                    linkedCustomerReferencesObject.setEntityShortName(rset.getString("ABBV_NAME"));
                } else {
                    linkedCustomerReferencesObject.setEntityShortName("");
                }
                customerReferencesList.add(linkedCustomerReferencesObject);
            }
        } catch (Exception e) {
            // Any failure, including SQL errors, is wrapped in a GTPException. The finally block
            // closes connection, statement and result set on both paths.
            throw new GTPException("Error occured while fetching associated list of customer references", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        references.setItems(customerReferencesList);
        return references;

    }

    /**
     * The entity check applies only when the user has entities and a name is given; a blank name
     * or an entity-less user passes. A non-blank bank must equal the user's owner bank exactly.
     * Both failures are collected before throwing, so the caller sees all of them in one
     * ValidationsFieldsException.
     */
    public void validateInputParams(RunData data, String entityShortName , String bankShortName ){

        GTPUser user = (GTPUser)data.getUser();
        List<Entity> entitiesList = user.getEntities();
        List<ValidationFailure> vf = new ArrayList<>();

        if ((entitiesList.stream().findAny().isPresent())
                && StringUtils.isNotBlank(entityShortName)
                && entitiesList.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(entityShortName))) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("entity");
            vfid.setTitle("Invalid Entity Short Name");
            vfid.setFieldValue(entityShortName);
            vf.add(vfid);
        }

        if (StringUtils.isNotBlank(bankShortName) && !user.getOwnerBankAbbvname().equals(bankShortName)) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("bank name");
            vfid.setTitle("Invalid Bank Short Name");
            vfid.setFieldValue(bankShortName);
            vf.add(vfid);
        }


        if (!vf.isEmpty()) {
            throw new ValidationsFieldsException(vf);
        }

    }
}
