package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Portlet methods that build the authorisation matrix and customer authorisation screens
// for maker-checker editing.
public class BSFAuthorisationMatrixPortlet extends ActionPortlet {

    private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    public ElementContainer modifyAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
        String featureId = data.getParameters().getString("featureid");
        String tnxId = data.getParameters().getString("tnxid");

        String operation = data.getParameters().getString("operation", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", featureId);
        if (featureId == null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        String companyName, companyType;
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option) || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                return new GTPException(data, "Modify Bank Authorisation").
                        toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
            if (user.getCompany().equals(companyName)) {
                companyType = user.getCompanyType();
            } else {
                companyType = "01";
            }

        } else {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }
        GTPCompany updatedCompany;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (Exception e) {
            LOG.error("Modify Bank Authorisation", e);
            return new GTPException(data, "Modify Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (!companyName.equals(user.getCompany()) && updatedCompany.getOwner_id() == null) {
            return new GTPException(data, "Modify Bank Authorisation, bank : " + companyName).
                    toECS(language, "FEATURES_BELONG_KO", args);
        }

        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
        StringField tnxTypeCode = null;
        GTPRoleSet attachedRoles;
        try {
            if (operation.equals("MODIFY_DRAFT_FEATURES")) {
                authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
                if (authorisationTnxFile.getAuthorisationTnx() != null) {
                    tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getTnx_type_code();
                }
            } else {
                AuthorisationFile authorisationFile = new AuthorisationFile();
                authorisationFile.retrieveFileFromMatrixId(featureId);
                authorisationTnxFile = authorisationFile.retrieveAuthorisationTnxFromAuthorisation();
                if (authorisationFile.getAuthorisation() != null) {
                    tnxTypeCode = authorisationFile.getAuthorisation().getTnx_type_code();
                }
            }
            attachedRoles  = GTPSecurity.getACL(updatedCompany).getRoles();
        } catch (Exception gtpe) {
            LOG.error("Modify Authorisation ", gtpe);
            return new GTPException(data, "Modify Authorisation ", gtpe).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        StringBuilder availableRoles = new StringBuilder();
        Iterator roleItr = attachedRoles.elements();
        while (roleItr.hasNext()) {
            GTPRole currentRole = (GTPRole) roleItr.next();
            String roleName = currentRole.getDescription();
            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName)) {
                availableRoles.append(currentRole.toXML());
            }
        }
        XMLTextField field = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        field.setValue(availableRoles.toString());
        field.setName("avail_roles");
        authorisationTnxFile.getPresentationFields().addField("avail_roles", field);

        XMLTextField fieldAvailProducts = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
        try {
            XMLTextField transferPurposeTenorField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            transferPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
            transferPurposeTenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor", transferPurposeTenorField);

            XMLTextField transferPurposeField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            transferPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
            transferPurposeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code", transferPurposeField);

            XMLTextField tnxTypeCodes = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
            tnxTypeCodes.setName("tnx_type_codes");
            authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
        } catch (GTPException e) {
            LOG.error("Display Authorisation", e);
            return new GTPException(data, "Display Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        List entities;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        } catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return new GTPException(data, "Add Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (entities != null && !entities.isEmpty()) {
            authorisationTnxFile.getPresentationFields().addField("entities", new StringField());
        }
        try {
            Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            dic.put("company_type", updatedCompany.getType());
            dic.put("tnx_type_code_value", tnxTypeCode);
            dic.put("draftMode", "EXISTING");
            if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
                dic.put("override_company_abbv_name", companyName);
            }
            MakerCheckerTools.setMCMenuItems("MODIFY", this.makerCheckerEnabled, null, null, dic);
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            String content = null;
            if ("AUTHORISATION_MAINTENANCE_MC".equals(option)) {
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
                        PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL), dic);
            } else if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
                        PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL), dic);
            }
            
            this.addAuditContext(data, authorisationTnxFile, attachedRoles);
           
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            LOG.error("Modify Authorisation ", e);
            return new GTPException(data, "Modify Authorisation ", e).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

    }

    public ElementContainer modifyCustomerAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
        String featureId = data.getParameters().getString("featureid");
        String tnxId = data.getParameters().getString("tnxid");
        String operation = data.getParameters().getString("operation", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", featureId);
        if (featureId == null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(user.getLanguage(), "FEATURES_KO")));
        }
        String companyName = data.getParameters().getString("company", null);
        if (companyName == null) {
            return new GTPException(data, "Modify Customer Authorisation").
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        GTPCompany updatedCompany;
        try {
            if (user.getCompany().equals(companyName)) {
                updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
            } else {
                updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            }
        } catch (Exception e) {
            LOG.error("Modify Customer Authorisation", e);
            return new GTPException(data, "Modify Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (!companyName.equals(user.getCompany()) && updatedCompany.getOwner_id() == null) {
            return new GTPException(data, "Modify Customer Authorisation, Customer : " + companyName).
                    toECS(language, "FEATURES_BELONG_KO", args);
        }
        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
        GTPRoleSet attachedRoles;
        StringField tnxTypeCode = null;
        try {
            if (operation.equals("MODIFY_DRAFT_FEATURES")) {
                authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
                if (authorisationTnxFile.getAuthorisationTnx() != null) {
                    tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getTnx_type_code();
                }
            } else {
                AuthorisationFile authorisationFile = new AuthorisationFile();
                Authorisation authorisation = authorisationFile.getAuthorisation();
                authorisationFile.retrieveFileFromMatrixId(featureId);
                if (authorisationFile.getAuthorisation() != null) {
                    tnxTypeCode = authorisationFile.getAuthorisation().getTnx_type_code();
                }
                AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                authorisationTnx.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                authorisationTnx.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                authorisationTnx.getEntity().setValue(authorisation.getEntity().getValue());
                authorisationTnx.getBrch_code().setValue(authorisation.getBrch_code().getValue());
                authorisationTnx.getIso_code().setValue(authorisation.getIso_code().getValue());
                authorisationTnx.getProduct_code().setValue(authorisation.getProduct_code().getValue());
                authorisationTnx.getAmt_type().setValue(authorisation.getAmt_type().getValue());
                authorisationTnx.getSequential().setValue(authorisation.getSequential().getValue());
                authorisationTnx.getLmt_amt().setValue(authorisation.getLmt_amt().getValue());
                authorisationTnx.getTnx_type_code().setValue(authorisation.getTnx_type_code().getValue());
                authorisationTnx.getWild_card_ind().setValue(authorisation.getWild_card_ind().getValue());

                authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                authorisationTnx.getMc_tnx_stat_code().setValue("02");
                authorisationTnx.getMc_tnx_type_code().setValue("12");
                Timestamp time = new Timestamp(System.currentTimeMillis());
                authorisationTnx.getMaker_dttm().setValue(time);
                authorisationTnx.getReturn_comments().setValue(authorisationTnx.getReturn_comments().getValue());
                authorisationTnx.getSub_product_code().setValue(authorisation.getSub_product_code().getValue());
                authorisationTnx.getTenor_type_code().setValue(authorisation.getTenor_type_code().getValue());
                authorisationTnx.getProduct_type_code().setValue(authorisation.getProduct_type_code().getValue());
                authorisationTnx.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code().getValue());
                authorisationTnx.getAccount_no().setValue(authorisation.getAccount_no().getValue());
                authorisationTnx.setObjectData(authorisation.getObjectData().cloneForMaster());
                authorisationTnx.getObjectData().setOwner(authorisationTnx);

                List<LevelTnx> levelTnxList = new ArrayList<LevelTnx>();
                List<Level> levels = new ArrayList<Level>();
                levels = authorisationFile.getLevels();
                Iterator iterator = levels.iterator();
                while (iterator.hasNext()) {
                    Level level = (Level) iterator.next();
                    LevelTnx levelTnx = new LevelTnx();
                    levelTnx.getEntity().setValue(level.getEntity().getValue());
                    levelTnx.getOrder_number().setValue(level.getOrder_number().getValue());
                    levelTnx.getRole_id().setValue(level.getRole_id().getValue());
                    levelTnx.getLevel_id().setValue(level.getLevel_id().getValue());
                    levelTnx.getMatrix_id().setValue(level.getMatrix_id().getValue());
                    levelTnx.getCompany_id().setValue(level.getCompany_id().getValue());
                    levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
                    levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
                    levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
                    levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
                    levelTnxList.add(levelTnx);
                }
                authorisationTnxFile.setLevels(levelTnxList);

            }
            attachedRoles  = GTPSecurity.getACL(updatedCompany).getRoles();
        } catch (Exception gtpe) {
            LOG.error("Modify Authorisation ", gtpe);
            return new GTPException(data, "Modify Authorisation ", gtpe).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        StringBuilder availableRoles = new StringBuilder();
        Iterator roleItr = attachedRoles.elements();
        while (roleItr.hasNext()) {
            GTPRole currentRole = (GTPRole) roleItr.next();
            String roleName = currentRole.getName();

            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName)) {
                availableRoles.append(currentRole.toXML());
            }
        }
        XMLTextField field = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        field.setValue(availableRoles.toString());
        field.setName("avail_roles");
        authorisationTnxFile.getPresentationFields().addField("avail_roles", field);

        XMLTextField fieldAvailProducts = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
        
        try {
            XMLTextField transferPurposeTenorField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            transferPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
            transferPurposeTenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor", transferPurposeTenorField);

            XMLTextField transferPurposeField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            transferPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
            transferPurposeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code", transferPurposeField);

            XMLTextField tnxTypeCodes = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
            tnxTypeCodes.setName("tnx_type_codes");
            authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
        } catch (GTPException e) {
            LOG.error("Display Authorisation", e);
            return new GTPException(data, "Display Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        List entities;
        try {
            if (user.getCompany().equals(companyName)) {
                updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
            } else {
                updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            }
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        } catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return new GTPException(data, "Add Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (entities != null && !entities.isEmpty()) {
            authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
        }
        try {
            Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            dic.put("override_company_abbv_name", companyName);
            dic.put("company_type", updatedCompany.getType());
            dic.put("user_company_type", user.getCompanyType());
            dic.put("tnx_type_code_value", tnxTypeCode);
            dic.put("draftMode", "EXISTING");            
            MakerCheckerTools.setMCMenuItems("MODIFY", this.makerCheckerEnabled, null, null, dic);
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL), dic);
            this.addAuditContext(data, authorisationTnxFile, attachedRoles);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            LOG.error("Modify Authorisation ", e);
            return new GTPException(data, "Modify Authorisation ", e).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

    }

}
