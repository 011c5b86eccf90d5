/*
 * Holds one counterparty upload record together with the StaticBeneficiary rows read for it, and
 * persists them as a StaticDataFile. Rows are added one at a time to the beneficiary set. process
 * then saves the upload record first and each row after it. The audit methods report the upload
 * record's values, and the audit company is the owner of the upload's company.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.common.CounterpartyUpload;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterpartyFileUploadHolder  implements StaticDataFile {

	private static final Logger LOG = LoggerFactory
			.getLogger(CounterpartyFileUploadHolder.class);
	/**
	 * Rows passed to add land in this set's list, so replacing the set through setStaticAccountSet
	 * sends later adds to the new set.
	 */
	private StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
	private CounterpartyUpload counterUpload;
	/**
	 * This map and lineNumberList are only stored and handed back here; no method of this class
	 * reads them.
	 */
	private Map<String, Integer> headerColumnIndexMap = new HashMap<String, Integer>();
	private List<Integer> lineNumberList = new ArrayList<Integer>();


	/**
	 * @return the headerColumnIndexMap
	 */
	public Map<String, Integer> getHeaderColumnIndexMap() {
		return this.headerColumnIndexMap;
	}

	/**
	 * @param headerColumnIndexMap the headerColumnIndexMap to set
	 */
	public void setHeaderColumnIndexMap(final Map<String, Integer> headerColumnIndexMap) {
		this.headerColumnIndexMap = headerColumnIndexMap;
	}

	public CounterpartyFileUploadHolder() {
		// Starts with an empty upload record, so the audit getters and process have an object to
		// delegate to before setCounterpartyUpload is called.
		this.counterUpload = new CounterpartyUpload();

	}
	/**
	 * @param staticBeneficiary
	 */
	public void add(final StaticBeneficiary staticBeneficiary) {
		this.getStaticBeneficiarySet().getStaticBeneficiaryList().add(staticBeneficiary);
	}
	/**
	 * @return counterparty records
	 */
	public CounterpartyUpload getCounterpartyUpload() {
		return this.counterUpload;
	}
	/**
	 * @return counterparty records
	 */
	public StaticBeneficiarySet getStaticBeneficiarySet() {
		return this.staticBeneficiarySet;
	}

	/**
	 * Makes no checks, so no row is rejected here before process.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {

	}

	/**
	 * Saves the upload and then each counterparty of the set.
	 */
	@Override
	public void process() throws Exception {
		// The upload record is saved before any row, so if this save throws, no row is saved.
		this.counterUpload.saveIntoDB();
		LOG.info("Persisting list of counterparties from upload -STARTS");
		Iterator itr =this.getStaticBeneficiarySet().getStaticBeneficiaryList().iterator();
		while(itr.hasNext()) {
			StaticBeneficiary staticBeneficiary = (StaticBeneficiary) itr.next();
			// populateId runs before each save so the row has its id when written. An exception
			// from any row stops the loop, and the rows after it are not saved.
			staticBeneficiary.populateId();
			staticBeneficiary.saveIntoDB();

		}
		LOG.info("Persisting list of counterparties from upload -ENDS");
	}

	/**
	 * @param counterUpload
	 */
	public void setCounterpartyUpload(CounterpartyUpload counterUpload) {
		this.counterUpload = counterUpload;

	}


	/**
	 * @param staticBeneficiarySet
	 */
	public void setStaticAccountSet(StaticBeneficiarySet staticBeneficiarySet) {
		this.staticBeneficiarySet = staticBeneficiarySet;
	}

	/**
	 * Does nothing with the bulk objects; rows reach this holder through add or
	 * setStaticAccountSet instead.
	 */
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {}

	/**
	 * @return the lineNumberList
	 */
	public List<Integer> getlineNumberList() {
		return this.lineNumberList;
	}

	/**
	 * @param lineNumberList the lineNumberList to set
	 */
	public void setlineNumberList(List<Integer> lineNumberList) {
		this.lineNumberList = lineNumberList;
	}

	/**
	 * This getter and the audit getters that follow all delegate to the upload record.
	 */
	public String getAuditItem_Id1() {

		return this.counterUpload.getAuditItem_Id1();

	}

	public String getAuditItem_Id2() {

		return this.counterUpload.getAuditItem_Id2();

	}

	public String getAuditProduct_code() {

		return this.counterUpload.getAuditProduct_code();

	}

	public String getAuditText(RunData data) {

		return this.counterUpload.getAuditText(data);

	}

	public String getAuditType() {

		return this.counterUpload.getAuditType();

	}
	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		// Looks up the upload's company and returns that company's owner. For an upload under
		// company 7 whose owner id is 1, company 1 is returned.
		GTPCompany thisCompany = GTPSecurity.getCompany(this.counterUpload.getCompany_id().getValue().intValue());
		GTPCompany ownerCompany = GTPSecurity.getCompany(thisCompany.getOwner_id().intValue());
		return ownerCompany;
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
