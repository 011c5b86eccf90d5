/*
 * Collects company and subsidiary entitlements and acts as a StaticDataFile over them.
 * fillFileWith fills the company list from a bulk map, while subsidiary entitlements arrive
 * through add. The audit methods summarise both lists, but process runs only the company
 * entitlements.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.CompanyEntitlement;
import com.oblatro.portal.product.util.SubsidiaryEntitlement;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntitlementSet implements StaticDataFile {

	/**
	 * Company
	 */

	private static final Logger LOG = LoggerFactory.getLogger(EntitlementSet.class);

	/**
	 * Keeps insertion order and allows duplicates; the audit text and process walk it in that
	 * order.
	 */
	private final ArrayList<CompanyEntitlement> entitlementCompList = new ArrayList<CompanyEntitlement>();

	public void add(final CompanyEntitlement companyEntitlement) {
		this.entitlementCompList.add(companyEntitlement);
	}

	/**
	 * Subsidiary
	 */

	private final ArrayList<SubsidiaryEntitlement> subsidiaryEntitlementList = new ArrayList<SubsidiaryEntitlement>();

	public void add(final SubsidiaryEntitlement subsidiaryEntitlement) {
		this.subsidiaryEntitlementList.add(subsidiaryEntitlement);
	}

	public void fillFileWith(final Map<String, Object> bulkObjects) throws GTPException {

		LOG.debug("EntitlementSet:fillFileWith");

		// The list is looked up under the full class name of CompanyEntitlement. A missing key
		// leaves the set unchanged, and a value that is not a List fails the cast.
		final Object entitlementCompLists = bulkObjects
				.get("com.oblatro.portal.product.util.CompanyEntitlement");
		if (entitlementCompLists != null) {
			final Iterator<CompanyEntitlement> ite = ((List<CompanyEntitlement>) entitlementCompLists)
					.iterator();

			while (ite.hasNext()) {
				final CompanyEntitlement bulk = ite.next();
				// Entries from the bulk map are filled before they join the list.
				bulk.fillEntitlement();
				this.add(bulk);
			}

		}

	}

	/**
	 * @return the <code>ArrayList</code> of all <code>CompanyEntitlement</code>
	 */
	public List<CompanyEntitlement> geCompanyEntitlements() {
		return this.entitlementCompList;
	}

	/**
	 * @return the <code>ArrayList</code> of all <code>SubsidiaryEntitlement</code>
	 */
	public List<SubsidiaryEntitlement> getSubsidiaryEntitlements() {
		return this.subsidiaryEntitlementList;
	}

	public String getAuditItem_Id1() {
		// The checks run in order: exactly one company entitlement gives its id; otherwise exactly
		// one subsidiary entitlement gives its id; otherwise more than one in either list gives *;
		// otherwise null. With one company and three subsidiary entitlements, the company id is
		// returned. With none at all, the result is null.
		if (this.entitlementCompList.size() == 1) {
			return this.entitlementCompList.get(0).getAuditItem_Id1();
		}
		if (this.subsidiaryEntitlementList.size() == 1) {
			return this.subsidiaryEntitlementList.get(0).getAuditItem_Id1();
		}
		if ((this.entitlementCompList.size() > 1) || (this.subsidiaryEntitlementList.size() > 1)) {
			return "*";
		}
		return null;

	}

	public String getAuditItem_Id2() {

		return null;
	}

	public String getAuditProduct_code() {

		return null;
	}

	public String getAuditText(final RunData data) {

		final StringBuilder buffer = new StringBuilder();

		// Company entries come first, then subsidiary ones, each followed by a dashed separator
		// line; with both lists empty the text is empty.
		for (final CompanyEntitlement bulk : this.entitlementCompList) {
			buffer.append(bulk.getAuditText(data));
			buffer.append("\n---------------------------------\n");
		}

		for (final SubsidiaryEntitlement bulk : this.subsidiaryEntitlementList) {
			buffer.append(bulk.getAuditText(data));
			buffer.append("\n---------------------------------\n");
		}

		return buffer.toString();
	}

	public String getAuditType() {

		return "55";
	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {

		return null;
	}

	/**
	 * Processes each company entitlement.
	 */
	@Override
	public void process() throws Exception {
		// Subsidiary entitlements are held and audited but not processed here.
		for (final CompanyEntitlement bulk : this.entitlementCompList) {
			bulk.process();
		}
	}

	/**
	 * No checks are made on this set before process.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {

	}

	@Override
	public void validateContext(final Map<String, Object> context)
			throws GTPBusinessValidationException {

	}

	/**
	 * Both lookups below throw MethodNotImplementedException on every call.
	 */
	public void retrieveDataFileFromDB(final BulkReferencesSet references) throws GTPException {
		throw new MethodNotImplementedException();
	}

	public BulkReferencesSet getSpecificFields(final Object object) throws GTPException {
		throw new MethodNotImplementedException();
	}

}
