package com.oblatro.portal.common.security;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPSecurityCheck {

    private static final Logger                LOG               = LoggerFactory.getLogger(GTPSecurityCheck.class);
    private static Map<String, String>         dbCache           = new HashMap<String, String>();

    public static Integer getCompany_id(RunData aData) {
        Integer company_id = null;
        if (GTPSecurity.isCustomer(aData) || GTPSecurity.isCounterparty(aData)) {
            company_id = ((GTPUser) aData.getUser()).getCompanyId();
        } else {
            String xmlString = null;
            try {
                xmlString = Crypto.decrypt(aData);
            } catch (DataBackendException e) {
                LOG.error("Error in getting the transaction data");
            } catch (TurbineSecurityException e) {
                LOG.error("Error in getting the transaction data");
            }
            if (!StringUtils.isEmpty(xmlString)) {
                if (xmlString.contains("<company_id>")) {
                    String str_company_id =
                        xmlString.substring(
                            xmlString.indexOf("<company_id>") + new String("<company_id>").length(),
                            xmlString.indexOf("</company_id>"));
                    if (!StringUtils.isEmpty(str_company_id)) {
                        company_id = Integer.valueOf(str_company_id);
                    }
                }

            }
        }
        return company_id;
    }

    public static String getCustomerDescByReference(RunData data, String customerReference) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String customerDesc = null;

        try {
            con = PoolBrokerService.getConnection();
            stmt =
                con.prepareStatement(" SELECT DISTINCT DESCRIPTION FROM GTP_CUSTOMER_REFERENCE WHERE " + "REFERENCE = ? ");
            stmt.setString(1, customerReference);
            rset = stmt.executeQuery();
            if (rset.next()) {
                customerDesc = rset.getString(1);
            }
        } catch (SQLException sqlE) {
            LOG.error("Error occured while executing the query: ", sqlE);
        } catch (Exception e) {
            LOG.error("Unable to get customer description with associated customer reference", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return customerDesc;
    }

    public static String getDojoMode() {
        return JetspeedResources.getString("dojo.mode", "PROD");
    }

    public static Map<String, List<String>> getEntityAndCustomerBanksByCompanyInMap(RunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
        String customerCompanyName = data.getParameters().getString("company");

        try {
            GTPUser user = (GTPUser) data.getUser();
            if ((customerCompanyName == null) && GTPSecurity.isGroupCustomer(user)) {
                customerCompanyName = user.getCompany_abbv_name();
            }

            con = PoolBrokerService.getConnection();

            stmt =
                con.prepareStatement(" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME, " +
                    "ER.REFERENCE, ER.DESCRIPTION FROM GTP_ENTITY_REFERENCE ER, GTP_CUSTOMER_REFERENCE CR, " +
                    "GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID AND ER.CUSTOMER_ID=E.COMPANY_ID AND " +
                    "ER.BANK_ABBV_NAME=CR.BANK_ABBV_NAME AND ER.CUSTOMER_ABBV_NAME= ? " +
                    "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ");

            stmt.setString(1, customerCompanyName);
            rset = stmt.executeQuery();

            String anEntity = null;
            String aBank = null;

            List<String> bankList = null;

            while (rset.next()) {
                anEntity = rset.getString(2);
                aBank = rset.getString(3);

                if (entityBanksMap.containsKey(anEntity)) {
                    bankList = entityBanksMap.get(anEntity);
                } else {
                    bankList = new ArrayList<String>();
                }
                if (!bankList.contains(aBank)) {
                    bankList.add(aBank);
                }
                entityBanksMap.put(anEntity, bankList);
            }

        } catch (SQLException sqlE) {
            LOG.error("Error occured while executing the query: ", sqlE);
        } catch (Exception e) {
            LOG.error("Unable to get Entity and Customer associated Banks", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return entityBanksMap;
    }

    private static String getPermissionFromDB(String productCode, String subProductCode) {
        String subProductCodeKey = (subProductCode == null) ? "**" : subProductCode;
        String productCodeKey = productCode.trim();
        subProductCodeKey = subProductCodeKey.trim();

        final String key = new StringBuilder(productCodeKey).append(":").append(subProductCodeKey).toString();

        if (dbCache.containsKey(key)) {
            return "notfound".equals(dbCache.get(key)) ? null : dbCache.get(key);
        }

        final ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setCompany_id("*");
        keys.setParm_id("P120");
        keys.addKey("KEY_1", productCodeKey);
        keys.addKey("KEY_2", subProductCodeKey);

        ParameterData parameterData = null;

        try {
            parameterData = new ParameterData(keys);
            if (parameterData.exactMatch) {
                final String result = parameterData.getData("DATA_1");
                dbCache.put(key, result);
                return result;
            } else {
                dbCache.put(key, "notfound");
                return null;
            }
        } catch (final Exception e) {
            // something go wrong in getting the configured parameter
        }
        return null;
    }

    public static Map<String, Set<CustomerReference>> getEntityBankReferenceByCompanyMap(RunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String customerCompanyName = data.getParameters().getString("company");
        Map<String, Set<CustomerReference>> entityBankRefMap = new HashMap<String, Set<CustomerReference>>();
        Set<CustomerReference> referenceset = null;
        Set<CustomerReference> WildCardreferenceset = null;
        CustomerReference reference = null;

        try {
            GTPUser user = (GTPUser) data.getUser();
            if ((customerCompanyName == null) && GTPSecurity.isCustomer(user)) {
                customerCompanyName = user.getCompany_abbv_name();
            }
            con = PoolBrokerService.getConnection();
            stmt =
                con.prepareStatement(" SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME, " +
                    "ER.REFERENCE, ER.DESCRIPTION FROM GTP_ENTITY_REFERENCE ER, GTP_CUSTOMER_REFERENCE CR, " +
                    "GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID AND ER.CUSTOMER_ID=E.COMPANY_ID AND " +
                    "ER.BANK_ABBV_NAME=CR.BANK_ABBV_NAME AND ER.CUSTOMER_ABBV_NAME= ? " +
                    "ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ");

            stmt.setString(1, customerCompanyName);
            rset = stmt.executeQuery();

            String entity = null;
            String custRef = null;
            String bank = null;
            String custDesc = null;

            while (rset.next()) {
                entity = rset.getString("ABBV_NAME");
                bank = rset.getString("BANK_ABBV_NAME");
                custRef = rset.getString("REFERENCE");
                custDesc = rset.getString("DESCRIPTION");
                reference = new CustomerReference();
                reference.setReference(custRef);
                reference.setBank(bank);
                reference.setDescription(custDesc);
                if (entityBankRefMap.get(new StringBuilder().append(entity).append("_").append(bank).toString()) == null) {
                    referenceset = new HashSet<CustomerReference>();
                    referenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append(bank).toString(),
                        referenceset);
                } else {
                    referenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append(bank).toString(),
                        referenceset);
                }
                if (entityBankRefMap.get(new StringBuilder().append(entity).append("_").append("wildCard")
                    .toString()) == null) {
                    WildCardreferenceset = new HashSet<CustomerReference>();
                    WildCardreferenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append("wildCard").toString(),
                        WildCardreferenceset);
                } else {
                    WildCardreferenceset.add(reference);
                    entityBankRefMap.put(new StringBuilder().append(entity).append("_").append("wildCard").toString(),
                        WildCardreferenceset);
                }
            }

        } catch (SQLException sqlE) {
            LOG.error("Error occured while executing the query: ", sqlE);
        } catch (Exception e) {
            LOG.error("Unable to get Entity and Customer associated Banks", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return entityBankRefMap;
    }

    public static String getProductPermission(String productCode, boolean isCustomer) {
        return getProductPermission(productCode, null, isCustomer);
    }

    public static String getProductPermission(String productCode, String subProductCode, boolean isCustomer) {

        final String DBpermission = getPermissionFromDB(productCode, subProductCode);

        if (DBpermission != null) {
            return !isCustomer ? "tradeadmin_" + DBpermission : DBpermission;
        }
        final StringBuilder permission = new StringBuilder();
        final String productCodePrefix =
            (productCode.length() >= 2) ? productCode.toUpperCase().substring(0, 2) : productCode.toUpperCase();

        if (!isCustomer) {
            permission.append("TRADEADMIN_");
        }
        permission.append(productCodePrefix);

        if (!(StringUtils.isEmpty(subProductCode) || "*".equals(subProductCode))) {
            permission.append("_").append(subProductCode);
        }
        permission.append("_ACCESS");
        return PermissionsResourceProvider.getPermissionResource(permission.toString().toUpperCase());
    }

    /**
     * getReAuthType
     * 
     * Obtain which type of re-authentication is enabled for a given
     * permission resource.
     * 
     * @param user GTPUser
     * @param action String
     * @return String
     * @throws GTPException
     */
    public static String getReAuthType(GTPUser user, String action,
        Map<String, String> reAuthConfigParams) throws GTPException {

        return getAuthenticationService().getReAuthType(user, action,
            reAuthConfigParams, null);
    }

    /**
     * getReAuthType
     * 
     * Obtain which type of re-authentication is enabled for a given
     * permission resource.
     * 
     * @param user GTPUser
     * @param action String
     * @param runData
     *        The run data object in effect. Optional, for passing to strategy implementation
     *        for context-specific information perhaps.
     * @return String
     * @throws GTPException
     */
    public static String getReAuthType(GTPUser user, String action,
        Map<String, String> reAuthConfigParams, RunData runData)
        throws GTPException {

        return getAuthenticationService().getReAuthType(user, action,
            reAuthConfigParams, runData);
    }

    public static String getSubProductPermission(String productCode, String subProductCode,
        boolean isCustomer) {

        final String DBpermission = getPermissionFromDB(productCode, subProductCode);

        if (DBpermission != null) {
            return !isCustomer ? "tradeadmin_" + DBpermission : DBpermission;
        }
        final StringBuilder subProductPermission = new StringBuilder();

        if (subProductCode == null) {
            return null;
        }

        if (!isCustomer) {
            subProductPermission.append("TRADEADMIN_");
        }
        subProductPermission.append(productCode).append("_").append(subProductCode).append("_ACCESS");

        return PermissionsResourceProvider.getPermissionResource(subProductPermission.toString().toUpperCase());
    }

    private static String getTokenValue(RunData data) {
        String tokenValue = data.getParameters().getString("token", "");

        String xmlString = null;

        if (tokenValue.length() == 0) {
            try {
                xmlString = Crypto.decrypt(data);
            } catch (DataBackendException e) {
                LOG.error("Error in getting the transaction data");
            } catch (TurbineSecurityException e) {
                LOG.error("Error in getting the transaction data");
            }
            if (!StringUtils.isEmpty(xmlString)) {
                if (xmlString.contains("<token>")) {
                    tokenValue =
                        xmlString.substring(xmlString.indexOf("<token>") + new String("<token>").length(),
                            xmlString.indexOf("</token>"));
                }
            }
        }

        return tokenValue;
    }

    /**
     * Checks if the company of the current user of the specified rundata object has the given permission
     * 
     * @param data
     *        Information about the current user request
     * @param permission
     *        Permission to be checked
     * @return true if the company of the current user of the request has the given permission, false otherwise
     */
    public static boolean hasCompanyPermission(RunData data, String permission) {
        if ((data == null) || (((GTPRunData) data).getCompanyAcl() == null)) {
            return false;
        }
        return ((GTPRunData) data).getCompanyAcl().hasPermission(permission);
    }

    /**
     * Checks if a given company of the current user of the specified rundata object has the given
     * permission
     * 
     * @param data
     *        Information about the current user request
     * @param companyAbbvName
     *        the abbreviated name of the company
     * @param permission
     *        Permission to be checked
     * @return true if the given company of the current user of the request has the given permission,
     *         false otherwise
     */
    public static boolean hasCompanyPermission(RunData data, String companyAbbvName, String companyType,
        String permission) {

        final GTPUser user = (GTPUser) data.getUser();

        // no extra process in case we check company's own permission.
        if (!(companyAbbvName.equals(user.getCompany()))) {
            GTPCompany updatedCompany = null;
            try {
                updatedCompany = GTPSecurity.getCompany(companyAbbvName, companyType);
            } catch (final Exception e) { // $JL-EXC$
                new GTPException(data, "Check company permission, get company " + companyAbbvName, e);
                return false;
            }
            // company is not belong to the user, then log the exception and
            // return false directly.
            if (!(companyAbbvName.equals(user.getCompany())) && (updatedCompany.getOwner_id() == null || !updatedCompany
                .getOwner_id().equals(new Integer(user.getCompanyId())))) {
                new GTPException(data, "Check company permission : " + companyAbbvName + " doesn't belong to the bank.");
                return false;
            }
            try {
                return GTPSecurity.getACL(updatedCompany).hasPermission(permission);
            } catch (final Exception e) { // $JL-EXC$
                new GTPException(data, "Check company permission, get ACL for " + companyAbbvName, e);
            }
        } else {
            return hasCompanyPermission(data, permission);
        }

        return false;
    }

    public static boolean hasCompanyProductPermission(GTPCompany company, String productCode) {
        return hasCompanyProductPermission(company, productCode, null);
    }

    /**
     * Check if current user has permission to specified product.
     * 
     * @param data
     *        Information about the current request of the user
     * @param productCode
     *        Product code of the product to check
     * @return true if current user has permission to use the product with the given code, false
     *         otherwise
     */
    public static boolean hasCompanyProductPermission(RunData data, String productCode) {
        final boolean isCustomer = GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data);
        return ((GTPRunData) data).getCompanyAcl().hasPermission(getProductPermission(productCode, isCustomer));
    }

    /**
     * Access control by permission only.
     * 
     * @param userACL
     *        current user's ACL
     * @param permission
     *        to be checked
     * @param userEntities
     *        entities of the current user
     * @return true if current user has permission to perform action with resource, false otherwise
     */
    public static boolean hasPermission(GTPAccessControlList userACL, String permission, List<Entity> userEntities) {

        if (userACL != null) {
            StringBuilder buffer = new StringBuilder();
            if (userEntities != null && userEntities.size() > 0) {
                Iterator<Entity> itr = userEntities.iterator();

                while (itr.hasNext()) {
                    Entity entity = itr.next();
                    buffer.append(entity.getCompany_abbv_name().getValue()).append("/").append(
                        entity.getAbbv_name().getValue());
                    if (userACL.hasPermission(permission, buffer.toString())) {
                        return true;
                    } else {
                        buffer.setLength(0);
                    }
                }
                return userACL.hasPermission(permission, "global");

            } else {
                return userACL.hasPermission(permission, "global");
            }
        } else {
            return false;
        }

    }

    public static boolean hasPermission(GTPAccessControlList userACL, String permission, String group) {

        if (group != null) {
            if (userACL.hasPermission(permission, group) || userACL.hasPermission(permission, "global")) {
                return true;
            } else {
                return false;
            }
        } else {
            return userACL.hasPermission(permission, "global");
        }
    }

    /**
     * Access control by permission only.
     * 
     * @param data
     *        information about the current request of the user
     * @param permission
     *        to be checked
     * @return true if current user has permission to perform action with resource, false otherwise
     */
    public static boolean hasPermission(RunData data, String permission) {

        if ("no_permission".equals(permission)) {
            return true;
        }

        GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
        List<Entity> userEntities = ((GTPUser) data.getUser()).getEntities();
        StringBuilder buffer = new StringBuilder();

        if (userEntities != null && userEntities.size() > 0) {
            Iterator<Entity> itr = userEntities.iterator();
            while (itr.hasNext()) {
                Entity entity = itr.next();
                buffer.append(entity.getCompany_abbv_name().getValue()).append("/").append(
                    entity.getAbbv_name().getValue());
                if (userACL.hasPermission(permission, buffer.toString())) {
                    return true;
                } else {
                    buffer.setLength(0);
                }
            }
            return userACL.hasPermission(permission, "global");

        } else {
            return userACL.hasPermission(permission, "global");
        }

    }

    public static boolean hasPermission(RunData data, String permission, String entityName, String companyId) {
        if ("no_permission".equals(permission)) {
            return true;
        }

        GTPAccessControlList userACL = ((GTPRunData) data).getUserAcl();
        StringBuilder buffer = new StringBuilder();
        Entity entity = null;
        if (StringUtils.isNotEmpty(entityName)) {
            try {
                entity = Entity.retrieveFromAbbvName(entityName, companyId);
            } catch (GTPException e) {
                LOG.error(
                    new StringBuilder().append("Error while retrieving entity ").append(entityName).append(
                        " for company with id: ").append(companyId).toString(), e);
            }

            if (entity != null) {
                buffer.append(entity.getCompany_abbv_name().getValue()).append("/").append(
                    entity.getAbbv_name().getValue());
                if (userACL.hasPermission(permission, buffer.toString())) {
                    return true;
                }
            }
        } else {
            return userACL.hasPermission(permission, "global");
        }

        return false;
    }

    public static boolean hasProductPermission(GTPAccessControlList acl, String companyType,
        String productCode, String subProductCode, List<Entity> entities) {
        if (subProductCode == null || subProductCode.equals("*")) {
            return hasPermission(acl, getProductPermission(productCode,
                DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), entities);
        }
        if (hasPermission(acl, getProductPermission(productCode,
            DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), entities)
            && hasPermission(acl, getSubProductPermission(productCode, subProductCode,
                DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), entities)) {
            return true;
        }
        return false;
    }

    public static boolean hasProductPermission(GTPAccessControlList acl, String companyType,
        String productCode, String subProductCode, String group) {
        if (subProductCode == null || subProductCode.equals("*")) {
            return acl.hasPermission(
                getProductPermission(productCode, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
                    .contains(companyType)), group);
        }
        if (acl.hasPermission(
            getProductPermission(productCode, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
                .contains(companyType)), group)
            && acl.hasPermission(getSubProductPermission(productCode, subProductCode,
                DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType)), group)) {
            return true;
        }
        return false;
    }

    public static GTPAuthorisation hasSignPermission(String mode, GTPAccessControlList acl, GTPUser user,
        TransactionProductFile file) throws GTPException {
        return getAuthorisationService().hasSignPermission(mode, acl, user, file);
    }

    public static boolean isAntivirusServiceEnabled() {
        return getAntivirusBrokerService().isEnabled();
    }
}
