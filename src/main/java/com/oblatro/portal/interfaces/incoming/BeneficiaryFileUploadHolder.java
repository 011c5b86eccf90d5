package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountSet;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holder of Beneficiary upload.
 */
public class BeneficiaryFileUploadHolder implements StaticDataFile  {

    private static final Logger LOG = LoggerFactory
            .getLogger(BeneficiaryFileUploadHolder.class);

    /**
     * the static beneficarys set
     */
    private StaticAccountSet staticAccountSet = new StaticAccountSet();

    /**
     * the beneficiary upload
     */
    private BeneficiaryUpload beneUpload;
    /**
     * Store the index of each column identified by the column's header:
     * key=header label, value = column number
     */
    private Map<String, Integer> headerColumnIndexMap = new HashMap<String, Integer>();

    /**
     * @return the headerColumnIndexMap
     */
    public Map<String, Integer> getHeaderColumnIndexMap() {
        // Returns the live map, not a copy, so callers that change it change this holder's state.
        return this.headerColumnIndexMap;
    }

    /**
     * @param headerColumnIndexMap
     *            the headerColumnIndexMap to set
     */
    public void setHeaderColumnIndexMap(
            final Map<String, Integer> headerColumnIndexMap) {
        this.headerColumnIndexMap = headerColumnIndexMap;
    }

    /**
     * List of line numbers of the file.
     */
    private List<Integer> lineNumberList = new ArrayList<Integer>();

    /**
     * Map of account id by beneficiary id.
     */
    private Map<String, Integer> accountIdByBeneficiaryId = new HashMap<String, Integer>();

    /**
     * Channel of the upload ("restAPI" for the REST API), and the errors met while handling it
     * that the REST caller reports (null when there were none).
     */
    private String requestType;

    private String errorMessage;

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(final String requestType) {
        this.requestType = requestType;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Default constructor to initialize the BeneficiaryUpload.
     */
    public BeneficiaryFileUploadHolder() {
        this.beneUpload = new BeneficiaryUpload();
    }

    /**
     * @param staticAccount the beneficiary to be added
     */
    public void add(final StaticAccount staticAccount) {
        // Appends to whichever set is current, so after setStaticAccountSet new beneficiaries go
        // into the replacement set.
        getStaticAccountSet().getStaticAccountList().add(staticAccount);
    }

    /**
     * @return the beneficiary upload to store
     */
    public BeneficiaryUpload getBeneficiaryUpload() {
        return this.beneUpload;
    }


    /**
     * Returns the accountIdByBeneficiaryId.
     *
     * @return the accountIdByBeneficiaryId.
     */
    public Map<String, Integer> getAccountIdByBeneficiaryId() {
        return this.accountIdByBeneficiaryId;
    }

    /**
     * Set the accountIdByBeneficiaryId reference.
     *
     * @param accountIdByRef
     *            map of accountId by beneficiary id.
     */
    public void setAccountIdByBeneficiaryId(
            final Map<String, Integer> accountIdByRef) {
        this.accountIdByBeneficiaryId = accountIdByRef;
    }

    /**
     * @return the staticAccountSet
     */
    public StaticAccountSet getStaticAccountSet() {
        return this.staticAccountSet;
    }

    /**
     * @param bulkObjects
     * @throws GTPException
     */
    public void fillFileWith(final Map<String, Object> bulkObjects)
            throws GTPException {
        // no need to do anything here
    }

    /**
     * Saves the beneficiary upload and its beneficiary details.
     *
     * @see com.oblatro.portal.systemfeatures.common.StaticDataFile#process()
     *
     */
    public void process() throws Exception {
        // The upload record is saved first, then each beneficiary in list order.
        this.beneUpload.saveIntoDB();

        LOG.info("Persisting list of beneficiaries from upload -STARTS");

        // The list is iterated raw and each element is cast, so every element must be a
        // StaticAccount or the loop stops with a ClassCastException.
        Iterator itr = getStaticAccountSet().getStaticAccountList().iterator();
        while (itr.hasNext()) {
            final StaticAccount staticBeneficiary = (StaticAccount) itr.next();
            // The id is populated before the save so each beneficiary is persisted with its id.
            staticBeneficiary.populateId();
            staticBeneficiary.saveIntoDB();
        }

        LOG.info("Persisting list of beneficiaries from upload -ENDS");

    }

    /**
     * @param beneUpload
     *            the beneUpload to set
     */
    public void setBeneficiaryUpload(final BeneficiaryUpload beneUpload) {
        // process() and the audit getters all read this field, so replacing it changes what is
        // saved and audited.
        this.beneUpload = beneUpload;
    }

    /**
     * @param staticAccountSet the staticAccountSet to set
     */
    public void setStaticAccountSet(final StaticAccountSet staticAccountSet) {
        this.staticAccountSet = staticAccountSet;
    }

    public List<Integer> getlineNumberList() {
        return this.lineNumberList;
    }

    /**
     * @param lineNumberList
     *            the lineNumberList to set
     */
    public void setlineNumberList(final List<Integer> lineNumberList) {
        this.lineNumberList = lineNumberList;
    }

	@Override
	public void validate() throws GTPBusinessValidationException
	{
		
	}
	
    /**
     * Audit ids, product code, text and type all come from the current upload.
     */
    public String getAuditItem_Id1() {
        return beneUpload.getAuditItem_Id1();
    }

    public String getAuditItem_Id2() {
        return beneUpload.getAuditItem_Id2();
    }

    public String getAuditProduct_code() {
        return beneUpload.getAuditProduct_code();
    }

    public String getAuditText(RunData data) {
        return beneUpload.getAuditText(data);
    }

    public String getAuditType() {
        return beneUpload.getAuditType();
    }

    @Override
    public GTPCompany getAuditCompany() throws GTPException {
        // The audit company is the owner of the upload's company, not that company itself. It
        // takes two lookups: upload company id, then that company's owner id.
        GTPCompany thisCompany = GTPSecurity.getCompany(beneUpload
                .getCompany_id().getValue().intValue());
        GTPCompany ownerCompany = GTPSecurity.getCompany(thisCompany
                .getOwner_id().intValue());
        return ownerCompany;
    }

	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		
	}
	
}
