package com.oblatro.portal.common.security;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GTPSecurityCheck {

    private static final Logger LOG = LoggerFactory.getLogger(GTPSecurityCheck.class);

    /*
     * Map for Document Element node names for different parameter maintenance
     */
    public static Map<String, Integer> docElemNodeNameIndex = new HashMap<String, Integer>();

    public static Map<Integer, String> docElemNodeNameByIndex;

    /**
     * Method validateParameterDocumentData.
     *
     * Gets parameter XML in string and uses document builder factory to parse the xml and index the required data
     * values for validation
     *
     * @param data
     * @param paramTnxData
     *
     * @throws GTPException
     */
    private static final boolean validateParameterDocumentData(RunData data, String paramTnxData) throws GTPException {
        boolean returnValue = true;
        try {
            if (!StringUtils.isNumeric(paramTnxData)) {
                final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // reject DOCTYPE declarations so no external entities are resolved
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                final Document document = docBuilder.parse(new InputSource(new StringReader(paramTnxData)));
                if (docElemNodeNameIndex.get(document.getDocumentElement().getNodeName()) != null) {
                    final int docEleNodeIndex = docElemNodeNameIndex.get(document.getDocumentElement().getNodeName())
                            .intValue();
                    final String docElemNodeName = docElemNodeNameByIndex.get(docEleNodeIndex);
                    if (StringUtils.isNotBlank(docElemNodeName)) {
                        switch (docEleNodeIndex) {
                        case 0:
                        case 1:
                        case 2:
                            returnValue = validateParameterForProfiles(data, document, docElemNodeName);
                            break;
                        case 3:
                            returnValue = validateParameterForParamMaintenance(data, document, docElemNodeName);
                            break;
                        default:
                            returnValue = true;
                            break;
                        }
                    }
                }
            }
        } catch (final ParserConfigurationException pce) {
            LOG.error("Error occured", pce);
        } catch (final SAXException saxe) {
            LOG.error("Error occured", saxe);
        } catch (final IOException ioe) {
            LOG.error("Error occured", ioe);
        }
        // default fallback return
        return returnValue;
    }

    /**
     * Method validateParameterForProfiles.
     *
     * Validates the company id or owner id sent in the profile XML against the company of the logged in user,
     * depending on the company type of the user.
     *
     * @param data
     * @param document
     * @param docElemNodeName
     *
     * @return true if the id sent in the XML matches the logged in user's company, else false
     *
     * @throws GTPException
     */
    private static final boolean validateParameterForProfiles(RunData data, Document document, String docElemNodeName)
            throws GTPException {
        boolean returnValue = true;
        String companyIDFromUI = Utils.extractXmlTagValueFromXPath(document, "//company_id");
        final String ownerIDFromUI = Utils.extractXmlTagValueFromXPath(document, "//owner_id");

        if (data.getUser() != null && (StringUtils.isNotBlank(companyIDFromUI) || StringUtils.isNotBlank(ownerIDFromUI))) {
            final GTPUser currentUser = (GTPUser) data.getUser();
            final String currentUserCompType = currentUser.getCompanyType();
            final int currentUserCompanyID = currentUser.getCompanyId();

            if ("03".equals(currentUserCompType)) {
                // Obtaining Company ID from user information
                companyIDFromUI = Utils.extractXmlTagValueFromXPath(document, new StringBuilder(docElemNodeName)
                        .append("/static_user_info/").append("company_id").toString());

                if (StringUtils.isBlank(companyIDFromUI)) {
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/")
                                    .append("company_id").toString());
                }
                if (StringUtils.isNumeric(companyIDFromUI)) {
                    returnValue = StringUtils.equals(companyIDFromUI, String.valueOf(currentUserCompanyID));
                }
            } else if ("01".equals(currentUserCompType)) {
                if (StringUtils.isNotBlank(ownerIDFromUI)) {
                    // Owner ID must be the user's company
                    // Obtaining Owner ID from company information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_company_info/")
                                    .append("owner_id").toString());

                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equalsIgnoreCase(companyIDFromUI,
                                String.valueOf(currentUserCompanyID));
                    }
                } else if (data.getParameters().containsKey("company")) {
                    // The owner of the selected company must be the user's company
                    // Obtaining Company ID from user information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_user_info/").append("company_id")
                                    .toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = GTPSecurity.getCompany(Integer.valueOf(companyIDFromUI).intValue()).getOwner_id().intValue() == currentUserCompanyID;
                    }
                } else {
                    // Company ID must be the user's company
                    // Obtaining Company ID from user information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_user_info/").append("company_id")
                                    .toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equals(companyIDFromUI, String.valueOf(currentUserCompanyID));
                    }
                }
            } else if ("02".equals(currentUserCompType)) {
                if (StringUtils.isNotBlank(ownerIDFromUI)) {
                    // Owner ID must be the user's company
                    // Obtaining Owner ID from XML
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/")
                                    .append("owner_id").toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/static_company_info/")
                                        .append("owner_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equalsIgnoreCase(companyIDFromUI,
                                String.valueOf(currentUserCompanyID));
                    }

                } else if (data.getParameters().containsKey("company")) {
                    // The owner of the selected company must be the user's company
                    // Obtaining Company ID from XML
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/")
                                    .append("company_id").toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/static_user_info/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = GTPSecurity.getCompany(Integer.valueOf(companyIDFromUI).intValue()).getOwner_id().intValue() == currentUserCompanyID;
                    }
                } else {
                    // Company ID must be the user's company
                    // Obtaining Company ID from user information
                    companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                            new StringBuilder(docElemNodeName).append("/static_user_info/").append("company_id")
                                    .toString());
                    if (StringUtils.isBlank(companyIDFromUI)) {
                        companyIDFromUI = Utils.extractXmlTagValueFromXPath(document,
                                new StringBuilder(docElemNodeName).append("/")
                                        .append("company_id").toString());
                    }
                    if (StringUtils.isNumeric(companyIDFromUI)) {
                        returnValue = StringUtils.equals(companyIDFromUI, String.valueOf(currentUserCompanyID));
                    }
                }
            }
        }
        // default fallback
        return returnValue;
    }

    /**
     * Method validateParameterForParamMaintenance.
     *
     * @param data
     * @param document
     * @param docElemNodeName
     *
     * @return true if Company Abbr Name matches with Company Abbr Name of logged in user else false
     *
     * @throws GTPException
     */
    private static final boolean validateParameterForParamMaintenance(RunData data, Document document,
            String docElemNodeName) throws GTPException {
        boolean returnValue = true;

        final String paramOption = data.getParameters().getString("option");
        // The method validates the logged in user's company abbreviated name against the Company Abbreviated name sent
        // in the XML for GENERIC_PARAMETER_MAINTENANCE
        if ("GENERIC_PARAMETER_MAINTENANCE".equals(paramOption) && StringUtils.isNotBlank(Utils.extractXmlTagValueFromXPath(document,
                new StringBuilder(docElemNodeName).append("/")
                        .append("KEY_1".toLowerCase()).toString()))) {
            final String companyAbbvName = Utils.extractXmlTagValueFromXPath(document,
                    new StringBuilder(docElemNodeName).append("/")
                            .append("KEY_1".toLowerCase()).toString());
            final GTPUser user = (GTPUser) data.getUser();
            final GTPCompany userCompany = Utils.retrieveCompanyData(user.getCompanyId());

            returnValue = userCompany.getAbbv_name().equals(companyAbbvName);
        }
        return returnValue;
    }

    /**
     * Method getEntityAbbvName.
     *
     * This method returns the entity abbreviated name from given entity id
     *
     * @param entityId
     *
     * @return String
     *
     * @throws GTPException
     */

    public static String getEntityAbbvName(String entityId) throws GTPException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String abbv_name = "";
        final StringBuilder script = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();

            script.append(" SELECT abbv_name FROM GTP_ENTITY WHERE entity_id = ? ");
            stmt = con.prepareStatement(script.toString());
            stmt.setString(1, entityId);
            rset = stmt.executeQuery();
            if (rset.next()) {
                abbv_name = rset.getString("abbv_name");
            }
        } catch (final SQLException sqlE) {
            throw new GTPException(null, "Error occured while executing the query:", sqlE);
        } catch (final Exception e) {
            throw new GTPException(null, "Unable to Get Entity name for the given entity id", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return abbv_name;
    }

    /**
     * Method getBankEntityReferenceMapping.
     *
     * This method returns the mapping between entity abbreviated name, bank abbreviated name and reference
     * from tables GTP_CUSTOMER_REFERENCE and GTP_ENTITY_REFERENCE for a given customer abbreviated name
     *
     * @param companyName
     *
     * @return map of entity abbreviated name to a map of bank abbreviated name to references
     *
     * @throws GTPException
     */
    public static Map<String, HashMap<String, List<String>>> getBankEntityReferenceMapping(String companyName)
            throws GTPException {
        final Map<String, HashMap<String, List<String>>> map = new HashMap<String, HashMap<String, List<String>>>();
        Connection con = null;

        PreparedStatement stmt = null;
        ResultSet rset = null;
        final StringBuilder script = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();
            script.append("select CR.REFERENCE,  CR.CUSTOMER_ABBV_NAME, CR.BANK_ABBV_NAME, ");
            script.append("ER.reference,ER.DESCRIPTION, ER.ENTITY_ID, E.abbv_name ");
            script.append("from GTP_CUSTOMER_REFERENCE CR, GTP_ENTITY_REFERENCE ER, GTP_ENTITY E  ");
            script.append("where ER.REFERENCE=CR.reference and E.ENTITY_ID = ER.ENTITY_ID  and CR.CUSTOMER_ABBV_NAME = ? ");
            stmt = con.prepareStatement(script.toString());
            stmt.setString(1, companyName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                HashMap<String, List<String>> bankRefMap = new HashMap<String, List<String>>();
                List<String> list = new ArrayList<String>();
                if (!map.isEmpty() && map.containsKey(rset.getString("abbv_name"))) {
                    bankRefMap = map.get(rset.getString("abbv_name"));

                    if (bankRefMap.containsKey(rset.getString("bank_abbv_name"))) {
                        list = bankRefMap.get(rset.getString("bank_abbv_name"));
                        list.add(rset.getString("reference"));

                    } else {
                        list.add(rset.getString("reference"));
                        bankRefMap.put(rset.getString("bank_abbv_name"), list);
                    }
                    map.put(rset.getString("abbv_name"), bankRefMap);
                } else {
                    list.add(rset.getString("reference"));
                    bankRefMap.put(rset.getString("bank_abbv_name"), list);
                    map.put(rset.getString("abbv_name"), bankRefMap);
                }
            }
        } catch (final SQLException sqlE) {
            throw new GTPException(null, "Error occured while executing the query:", sqlE);
        } catch (final Exception e) {
            throw new GTPException(null, "Unable to Get Entity name for the given entity id", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return map;
    }

    /**
     * Method isAttachmentAccesible.
     *
     * This method checks if user is authorized to view the attachment or not
     *
     * @param companyId
     * @param user
     * @param reference
     * @param isAttachmentAvailable
     * @param mainBankAbbvName
     *
     * @return boolean
     *
     * @throws GTPException
     */
    public static boolean isAttachmentAccesible(IdField companyId, GTPUser user, String reference,
            boolean isAttachmentAvailable, String mainBankAbbvName) throws GTPException {
        final Integer userCompanyId = user.getCompanyId();
        Integer ownerId = null;
        GTPCompany userCompany = null;
        GTPCompany customerCompany = null;
        boolean isRefIdExist = false;
        // check if attachments ref_id is present in the transaction table of its product
        isRefIdExist = isRefIdExistsInDB(reference);
        boolean result = true;
        if (isRefIdExist) {
            // check if the attachment belongs to the user's company

            if (companyId != null && companyId.getValue() != null) {
                customerCompany = GTPSecurity.getCompany(companyId.getValue().intValue());
                userCompany = GTPSecurity.getCompany(user.getCompany());
                if (userCompany != null) {
                    ownerId = userCompany.getOwner_id();
                }
            }
            if (GTPSecurity.isCustomer(user) && (companyId != null) && (companyId.getValue() != null)
                    && userCompanyId.intValue() != 0 && !companyId.getValue().equals(userCompanyId)) {

                result = false;
            }

            if (GTPSecurity.isCustomer(user) && (companyId != null) && (companyId.getValue() != null)
                    && (ownerId != null) && companyId.getValue().equals(ownerId)) {
                if (isAttachmentAvailable) {
                    result = true;
                }
            }
            if (GTPSecurity.isBank(user)) {
                CompanySet companyset = null;
                Integer customerId = null;
                if (customerCompany != null) {
                    customerId = customerCompany.getIdAsInteger();
                }
                if (customerId != null) {
                    companyset = GTPSecurity.getRelations(userCompany, customerId);
                }

                if ((customerCompany != null) && (companyset != null) && !companyset.contains(customerCompany)
                        && customerId != null && !customerId.equals(userCompanyId)
                        && mainBankAbbvName != null && user.getCompany_abbv_name() != null && !mainBankAbbvName.equals(user.getCompany_abbv_name())) {

                    // neither he is part of that customer nor he is main bank to which ref id belong
                    result = false;

                } else if (customerId != null && customerId.equals(userCompanyId)) {
                    // He is part of that customer.
                    result = true;
                }
            }

        } else {
            // ref_id is not in the transaction table: the attachment must belong to the user's company
            if (companyId != null && companyId.getValue() != null && userCompanyId.intValue() != 0
                    && !companyId.getValue().equals(userCompanyId)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Method isRefIdExistsInDB.
     *
     * This method checks if ref_id is present or not in the transaction table of the product given by its first two
     * characters
     *
     * @param refId
     *
     * @return boolean
     *
     * @throws GTPException
     */
    public static boolean isRefIdExistsInDB(String refId) throws GTPException {
        final String prodCode = refId.substring(0, 2);
        final String tableName = ProductFactory.getTransactionTableName(prodCode);
        String script = "";
        if (tableName == null) {
            return false;
        }
        script = "select count(*) from " + tableName + " where ref_id = ?";

        PreparedStatement stmt = null;
        ResultSet rset = null;
        Connection connection = null;

        try {
            connection = PoolBrokerService.getConnection();
            stmt = connection.prepareStatement(script.toString());
            stmt.setString(1, refId);
            rset = stmt.executeQuery();

            if (rset.next() && rset.getInt(1) > 0) {
                return true;
            }

        } catch (final Exception e) {
            throw new GTPException(null, e.getMessage());
        } finally {
            Utils.closeResources(connection, stmt, rset);
        }
        return false;
    }

    /**
     * function to check beneficiary permissions for various source types.
     *
     * @param data
     * @param uploadType
     * @param isCustomer
     * @param perm
     *
     * @return true if the user's company has the permission
     */
    public static boolean hasBeneficiaryPermission(RunData data, String uploadType, boolean isCustomer, String perm) {
        LOG.debug("Inside hasBeneficiaryPermission method");

        boolean hasPermission = false;

        // permission was passed, check that permission
        if (hasCompanyPermission(data, perm)) {
            hasPermission = true;
        } else {

            if ("DD".equals(uploadType)) {
                if (hasCompanyPermission(data,
                        getProductPermission("FT", "PICO", isCustomer))
                        || hasCompanyPermission(data, getProductPermission("FT",
                                "PIDD", isCustomer))) {
                    hasPermission = true;
                }
            } else if ("TRSRY".equals(uploadType)) {
                if (hasCompanyPermission(data, getProductPermission("FX", null, isCustomer))) {
                    hasPermission = true;
                }
            }
        }

        LOG.debug("Leaving hasBeneficiaryPermission method");

        return hasPermission;
    }

    /**
     * function to check is document available in static or not for pdf viewing.
     *
     * @param paramIdBank
     * @param paramIdCustomer
     * @param companyId
     * @param docId
     * @param compAbbvName
     * @param userEntities
     * @return
     * @throws GTPException
     */
    public static boolean isStaticDocumentAccesible(String paramIdBank, String paramIdCustomer, String companyId,
            String docId, String compAbbvName, List<Entity> userEntities) throws GTPException {
        LOG.info("Static document validation...");
        boolean isAccesible = false;
        boolean isEntityFound = false;
        String documentId = "";
        String sblcText = "";
        String standard = "";
        final ParameterKey pKeyBank = new ParameterKey();
        pKeyBank.setBrch_code("00001");
        pKeyBank.setParm_id(paramIdBank);
        pKeyBank.setCompany_id(companyId);
        final List<ParameterData> pDataListBank = ParameterData.retrieveAllParameterSet(pKeyBank);
        final Iterator iteBank = pDataListBank.iterator();
        while (iteBank.hasNext()) {
            final ParameterData pDataBank = (ParameterData) iteBank.next();
            documentId = pDataBank.getData("DATA_9"); // DATA_9 stores the attachment id
            sblcText = pDataBank.getKeys().getKey("KEY_1"); // Key_1 stores the sblc text
            standard = pDataBank.getData("DATA_4");
            if (StringUtils.isNotEmpty(documentId) && StringUtils.isNotEmpty(docId) && documentId.equals(docId)) {
                LOG.info("Attachment is accesible");
                // user can view the pdf
                isAccesible = true;
                // break loop
                break;
            }
        }
        if (StringUtils.isNotEmpty(standard) && "N".equals(standard)) {

            if (isAccesible && paramIdCustomer != null && compAbbvName != null) {
                final ParameterKey pKeyCustomer = new ParameterKey();
                pKeyCustomer.setBrch_code("00001");
                pKeyCustomer.setParm_id(paramIdCustomer);
                pKeyCustomer.setCompany_id(companyId);
                final List<ParameterData> pDataListCustomer = ParameterData.retrieveAllParameterSet(pKeyCustomer);
                final Iterator iteCustomer = pDataListCustomer.iterator();
                while (iteCustomer.hasNext()) {
                    final ParameterData pDataCustomer = (ParameterData) iteCustomer.next();
                    final String sblcText2 = pDataCustomer.getKeys().getKey("KEY_1");
                    final String companyAbbvName = pDataCustomer.getKeys().getKey("KEY_2");
                    final String entityAbbvName = pDataCustomer.getKeys().getKey("KEY_3");
                    String entAbbvName = null;
                    // user has some entities and customer has entity based Parameters
                    if (userEntities != null && userEntities.size() > 0 && StringUtils.isNotEmpty(entityAbbvName)
                            && !"**".equals(entityAbbvName) && !"*".equals(entityAbbvName)) {
                        // check user entity exists for pdf parameters
                        final Iterator<Entity> itr = userEntities.iterator();
                        while (itr.hasNext()) {
                            final Entity entity = itr.next();
                            entAbbvName = entity.getAbbv_name().getValue();
                            if (StringUtils.isNotEmpty(sblcText2) && sblcText2.equals(sblcText)
                                    && compAbbvName.equals(companyAbbvName) && entAbbvName.equals(entityAbbvName)) {
                                LOG.info("Attachment is accesible");
                                // user can view the pdf
                                isAccesible = true;
                                // set Entity Found to true
                                isEntityFound = true;
                                // break loop
                                break;
                            }
                            isAccesible = false;
                        }
                    } else if ("*".equals(entityAbbvName)) {
                        entAbbvName = "*";
                        // pdf parameters are set to *
                        if (StringUtils.isNotEmpty(sblcText2) && sblcText2.equals(sblcText)
                                && compAbbvName.equals(companyAbbvName) && entAbbvName.equals(entityAbbvName)) {
                            LOG.info("Attachment is accesible");
                            // user can view the pdf
                            isAccesible = true;
                        } else {
                            isAccesible = false;
                        }
                    } else {
                        entAbbvName = "**";
                        // pdf parameters must be set to **
                        if (StringUtils.isNotEmpty(sblcText2) && sblcText2.equals(sblcText)
                                && compAbbvName.equals(companyAbbvName) && entAbbvName.equals(entityAbbvName)) {
                            LOG.info("Attachment is accesible");
                            // user can view the pdf
                            isAccesible = true;
                        } else {
                            isAccesible = false;
                        }
                    }
                    if (isEntityFound || isAccesible) {
                        // matching pdf parameter found
                        break;
                    }
                }
                // check attachment accessibility
                if (isAccesible) {
                    isAccesible = true;
                }
            }
        }
        return isAccesible;
    }
}
