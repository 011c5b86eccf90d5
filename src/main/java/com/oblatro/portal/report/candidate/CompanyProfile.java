/*
 * Describes the company-profile report source, whose rows are GTPExtendedCompany objects.
 * getReference turns a "Prefix@column" field name into a ReferenceField: it builds the related
 * candidate through CandidateFactory and a Filter that joins that candidate to this one. Any
 * prefix it does not know gives null. hasPermission lets every user in. On each call,
 * updateExecutionContext adds global filters through addFilter, chosen by the user's company type
 * and two permissions, so rows are narrowed per user rather than refused outright.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.ObjectData;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPExtendedCompany;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.turbine.util.RunData;

public class CompanyProfile extends Candidate {

    protected CompanyProfile() {
        super("companyprofile");

        // Both the backing class and a sample instance are GTPExtendedCompany.
        type = GTPExtendedCompany.class;
        instance = new GTPExtendedCompany();
    }

    @Override
    public String[] getAliases() {
        // Holds three spellings of one name; the array passed to toArray has exactly three slots,
        // so it is filled in place.
        Vector aliases = new Vector(3);
        aliases.add("companyprofile");
        aliases.add("companyProfile");
        aliases.add("CompanyProfile");
        return (String[]) aliases.toArray(new String[3]);
    }

    @Override
    public ReferenceField getReference(String aFieldName) {

        // The text before the first '@' picks the related entity and the rest names its column, so
        // "CustomerBank@bank_id" gives "CustomerBank" and "bank_id". A name without '@' makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String referenceName = aFieldName.substring(0, aFieldName.indexOf('@'));

        if (referenceName.equalsIgnoreCase("OwnerCompany")) {
            Candidate ownerCompany = CandidateFactory.newCandidate("Company");

            Filter filter = new Filter();
            // Inner join from this profile's owner_id to the company's company_id, under the alias
            // "Company".
            filter.addJoin("owner_id", ownerCompany, "company_id", "Company");

            return new ReferenceField("Company", ownerCompany.getField(new Column(aFieldName.substring(aFieldName
                .indexOf('@') + 1))), ownerCompany, filter);

        } else if (referenceName.equalsIgnoreCase("CustomerBank")) {
            Candidate customerBank = CandidateFactory.newCandidate("CustomerBank");

            Filter filter = new Filter();
            // Joins this profile's company_id to the bank record's customer_id.
            filter.addJoin("company_id", customerBank, "customer_id", "CustomerBank");

            return new ReferenceField("CustomerBank", customerBank.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), customerBank, filter);

        } else if (referenceName.equalsIgnoreCase("CompanyRolePermission")) {
            Candidate companyRolePermission = CandidateFactory.newCandidate("CompanyRolePermission");

            Filter filter = new Filter();
            // Both sides join on company_id.
            filter.addJoin("company_id", companyRolePermission, "company_id", "CompanyRolePermission");

            return new ReferenceField("CompanyRolePermission", companyRolePermission.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), companyRolePermission, filter);

        } else if (referenceName.equalsIgnoreCase("CustomerReference")) {
            Candidate customerReference = CandidateFactory.newCandidate("CustomerReference");

            Filter filter = new Filter();
            // Joins this profile's company_id to the reference's customer_id.
            filter.addJoin("company_id", customerReference, "customer_id", "CustomerReference");

            return new ReferenceField("CustomerReference", customerReference.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), customerReference, filter);

        } else if (referenceName.startsWith("ObjectData")) {
            ObjectData objectData = (ObjectData) CandidateFactory.newCandidate(referenceName);
            // The column part serves both as the object-data name and as the column read, and the
            // table is fixed to GTP_COMPANY_OBJECTDATA.
            objectData.setName(aFieldName.substring(aFieldName.indexOf('@') + 1));
            objectData.setDatabaseTableName("GTP_COMPANY_OBJECTDATA");
            
            Filter filter = new Filter();
            // Keeps only object-data rows whose name equals the requested column; this filter is
            // attached to objectData itself, not to the join.
            filter.addOuterJoin("name", aFieldName.substring(aFieldName.indexOf('@') + 1));
            objectData.getFilters().add(filter);
            
            filter = new Filter();
            // Outer join on company_id whose alias is the whole field name, so each distinct
            // "ObjectData...@name" field gets its own joined copy.
            filter.addOuterJoin("company_id", objectData, "company_id", aFieldName);

            return new ReferenceField(aFieldName, objectData.getField(new Column(aFieldName.substring(aFieldName
                .indexOf('@') + 1))), objectData, filter);
        }else if(referenceName.equalsIgnoreCase("StaticBeneficiary")){
        	Candidate staticBeneficiary = CandidateFactory.newCandidate("StaticBeneficiary");

            Filter filter = new Filter();
            // Joins by abbreviated name rather than by id: this profile's abbv_name matches
            // beneficiary_company_abbv_name.
            filter.addJoin("abbv_name", staticBeneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");

            return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), staticBeneficiary, filter);
        }else if(referenceName.equalsIgnoreCase("CustomerAccount")){
        	Candidate customerAccount = CandidateFactory.newCandidate("CustomerAccount");

            Filter filter = new Filter();
            // Outer join from company_id to the account's customer_id.
            filter.addOuterJoin("company_id", customerAccount, "customer_id","CustomerAccount");

            return new ReferenceField("CustomerAccount", customerAccount.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), customerAccount, filter);
        }
        else if("entity".equalsIgnoreCase(referenceName)){
        	Candidate entity = CandidateFactory.newCandidate("entity");

            Filter filter = new Filter();
            // Outer join on company_id on both sides.
            filter.addOuterJoin("company_id", entity, "company_id","entity");

            return new ReferenceField("entity", entity.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), entity, filter);
        }
        else if("NewsChannel".equalsIgnoreCase(referenceName)){
        	Candidate newsChannel = CandidateFactory.newCandidate("NewsChannel");

            Filter filter = new Filter();
            // Outer join from this profile's internal_channel to the channel's channel_id.
            filter.addOuterJoin("internal_channel", newsChannel, "channel_id", "NewsChannel");

            return new ReferenceField("NewsChannel", newsChannel.getField(new Column(aFieldName
                .substring(aFieldName.indexOf('@') + 1))), newsChannel, filter);
        }

        return null;
    }

    @Override
    public String getTranslatedFieldName(String fieldName) {

        // This is the only field that gets a different column name; every other name passes
        // through unchanged.
        if ("contract_reference".equals(fieldName)) {
            return "reference";
        }
        return fieldName;
    }

    @Override
    public boolean hasPermission(RunData runData) {
        // Every user passes; row visibility is narrowed only by the filters from
        // updateExecutionContext.
        return true;
    }

    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef) {
        GTPUser user = (GTPUser) runData.getUser();
        // The list collects StringValue type codes to exclude; the flag records whether any were
        // added.
        List companyTypeValuesToExclude = new ArrayList();
        boolean excludeCompanyType = false;
        // Users whose company type is in the customer/counterparty list see only the profile whose
        // owning company is their own.
        if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {

            // Only the User company
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("OwnerCompany@company_id", Criteria.EQUAL, user.getCompanyId());
            addFilter(filter);

        } else if (DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(user.getCompanyType())) {
            // Only the User company and Customer related to the User Bank
            Filter filter = new Filter();
            filter.setGlobal(true);
            // The outer filter ORs its two sub-filters, so a bank user with company id 42 sees its
            // own profile and every profile whose CustomerBank@bank_id is 42.
            filter.setOr(true);

            Filter filter1 = new Filter();
            filter1.setGlobal(true);
            filter1.add("OwnerCompany@company_id", Criteria.EQUAL, user.getCompanyId());
            filter.add(filter1);

            Filter filter2 = new Filter();
            filter2.setGlobal(true);
            filter2.add("CustomerBank@bank_id", Criteria.EQUAL, user.getCompanyId());
            filter.add(filter2);

            addFilter(filter);

            // Without sy_bank_access, rows of type "01" are removed.
            if (!GTPSecurityCheck.hasPermission(runData, "sy_bank_access")) {
                excludeCompanyType = true;
                companyTypeValuesToExclude.add(new StringValue("01"));
            }

            // Without access_customer_mc, rows of types "03" and "06" are removed.
            if (!GTPSecurityCheck.hasPermission(runData, "access_customer_mc")) {
                excludeCompanyType = true;
                companyTypeValuesToExclude.add(new StringValue("03"));
                companyTypeValuesToExclude.add(new StringValue("06"));
            }
            
            // A user of type "02" loses "01" rows whatever its permissions, so "01" can appear in
            // the list twice.
            if ("02".equals(user.getCompanyType())) {
                excludeCompanyType = true;
                companyTypeValuesToExclude.add(new StringValue("01"));
            }            
            
        }

        // The flag is set only inside the bank branch, so users of other types never get a NOT IN
        // filter. For example, a "02" user without either permission gets type NOT IN "01", "03",
        // "06", "01".
        if (excludeCompanyType) {
            Filter filter = new Filter();
            filter.setGlobal(true);
            // The array is sized to the list, so toArray fills and returns it.
            filter.addNotIn("type", (StringValue[]) companyTypeValuesToExclude.toArray(new StringValue[companyTypeValuesToExclude
                .size()]));
            addFilter(filter);
        }
    }
}
