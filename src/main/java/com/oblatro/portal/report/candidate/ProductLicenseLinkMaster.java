/*
 * Registers MasterProductLicenseLink records as a report candidate named
 * "productlicenselink_master". The constructor fixes the record class and adds a global filter.
 * getReference turns "LicenseMaster@column" names into a field joined from the LicenseMaster
 * candidate. hasPermission gates access on the ls_access permission, and field names pass through
 * untranslated.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class ProductLicenseLinkMaster extends Master {

    protected ProductLicenseLinkMaster() {
        super("productlicenselink_master");
        this.type = MasterProductLicenseLink.class;
        this.instance = new MasterProductLicenseLink();
        // The filter is marked global and added to the inherited filter list. It keeps only rows
        // whose ls_ref_id is non-null, which is the column getReference joins on.
        final Filter filter = new Filter();
        filter.setGlobal(true);
        filter.addIsNotNull("ls_ref_id");
        filters.add(filter);
    }

    @Override
    public String[] getAliases() {
        final List aliases = new ArrayList(2);
        aliases.add("productlicenselink_master");
        aliases.add("ProductLicenseLinkMaster");
        return (String[]) aliases.toArray(new String[2]);
    }

    @Override
    public ReferenceField getReference(String name) {
        // The name must contain '@': without one, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. For example, "licensemaster@x" matches
        // case-insensitively and asks the LicenseMaster candidate for column "x", joined through
        // ls_ref_id = ref_id.
        final String fieldReference = name.substring(0, name.indexOf('@'));

        if (fieldReference.equalsIgnoreCase("LicenseMaster")) {
            final Candidate lsMaster = CandidateFactory
                    .newCandidate("LicenseMaster");
            final Filter filter = new Filter();
            filter.addJoin("ls_ref_id",
                    lsMaster, "ref_id", "LicenseMaster");
            return new ReferenceField("LicenseMaster",
                    lsMaster.getField(new Column(name.substring(name
                            .indexOf('@') + 1))), lsMaster, filter);
        }
        // Any other prefix yields null; it is not passed on to Master.
        return null;
    }

    @Override
    public String getTranslatedFieldName(String name) {
        return name;
    }

    @Override
    public boolean hasPermission(RunData rundata) {
        return GTPSecurityCheck.hasPermission(((GTPRunData) rundata)
                .getUserAcl(), "ls_access",
                ((GTPUser) rundata.getUser()).getEntities());
    }

    @Override
    public void updateExecutionContext(RunData rundata,
            ListDef listCandidate) {
    }
}
