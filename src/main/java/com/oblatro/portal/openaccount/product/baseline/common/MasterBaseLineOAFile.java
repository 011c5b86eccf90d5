package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterBankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represent a master baseline file.
 */
public abstract class MasterBaseLineOAFile extends MasterProductFile {

	/** The baseline. */
	private MasterBaseLineFSCM baseline;

	/** The Commercial object. */
	private MasterNarrative commercial_dataset = new MasterNarrative();

	/** The payment Transport object. */
	private MasterNarrative payment_transport_dataset = new MasterNarrative();

	/** The payment Insurance object. */
	private MasterNarrative payment_insurance_dataset = new MasterNarrative();

	/** The payment Certificate object. */
	private MasterNarrative payment_certificate_dataset = new MasterNarrative();

	/** The payment other Certificate object. */
	private MasterNarrative payment_other_certificate_dataset = new MasterNarrative();
	
	/** The Transport object. */
	private MasterNarrative transport_dataset = new MasterNarrative();

	/** The Insurance object. */
	private MasterNarrative insurance_dataset = new MasterNarrative();

	/** The Certificate object. */
	private MasterNarrative certificate_dataset = new MasterNarrative();

	/** The other Certificate object. */
	private MasterNarrative other_certificate_dataset = new MasterNarrative();

	/** The bank_payment_obligation object. */
	private MasterNarrative bank_payment_obligation = new MasterNarrative();

	/** The forward_dataset_submission object. */
	private MasterNarrative forward_dataset_submission = new MasterNarrative();

	/** The dataset_match_report object. */
	private MasterNarrative dataset_match_report = new MasterNarrative();

	/** The baseline_report object. */
	private MasterNarrative baseline_report = new MasterNarrative();

	/** The full_push_through_report object. */
	private MasterNarrative full_push_through_report = new MasterNarrative();

	/** The delta_report object. */
	private MasterNarrative delta_report = new MasterNarrative();

	/** The amendment_acceptance object. */
	private MasterNarrative amendment_acceptance = new MasterNarrative();

	/** The amendment_rejection object. */
	private MasterNarrative amendment_rejection = new MasterNarrative();

	/** The baseline_match_report object. */
	private MasterNarrative baseline_match_report = new MasterNarrative();

	/** The mismatches object. */
	private MasterNarrative mismatches = new MasterNarrative();

	/** The list of line items. */
	private final List listOfItems = new ArrayList();

	/** The issuing bank. */
	private MasterBank issuing_bank = new MasterBank();
	
	/** The seller bank. */
	private MasterBank seller_bank = new MasterBank();
	
	/** The buyer bank. */
	private MasterBank buyer_bank = new MasterBank();
	
	/** The advising bank. */
	private MasterBank advising_bank = new MasterBank();

	/** The list of attachments. */
	private ArrayList listOfAttachments = new ArrayList();

	/** The list of contacts. */
	private BulkDataSet listOfContacts = new BulkDataSet(
			MasterContactPerson.class);

	/** The list of payments. */
	private BulkDataSet listOfPayments = new BulkDataSet(
			MasterPaymentTerm.class);

	/** The list of incos terms. */
	private BulkDataSet listOfIncoTerms = new BulkDataSet(
			MasterIncoTerm.class);

	/** The list of adjustments. */
	private BulkDataSet listOfAdjustments = new BulkDataSet(
			MasterAllowance.class);

	/** The list of taxes. */
	private BulkDataSet listOfTaxes = new BulkDataSet(
			MasterAllowance.class);

	/** The list of UserInfo. */
	private BulkDataSet listOfUserInfo = new BulkDataSet(
			MasterUserInfo.class);

	/** The list of freight charges. */
	private BulkDataSet listOfFreightCharges = new BulkDataSet(
			MasterAllowance.class);
	
	
	/**
	 * List of general routing summaries.
	 */
	private final List<MasterRoutingSummaryFile> listOfRoutingSummaries = new ArrayList<MasterRoutingSummaryFile>();

	/** The list of bank payment obligations. */
	private BulkDataSet listOfBPOs = new BulkDataSet(
			MasterBankPaymentObligation.class);

	/**
	 * Default Constructor
	 */
	public MasterBaseLineOAFile() {
		// The baseline stays null here. Until setBaseLine or setProduct is called, getProduct
		// returns null, and save, delete and the baseline getters throw NullPointerException.
		super();
	}

	/**
	 * Constructor associated to a Baseline.
	 * 
	 * @param tnxFile
	 *            a transaction validation file
	 * @throws GTPException
	 *             in case of error
	 */
	@SuppressWarnings("unchecked")
	public MasterBaseLineOAFile(BaseLineOAFile tnxFile)
			throws GTPException {
		// The default constructor already gives every bank, narrative and list a fresh empty
		// instance. The setters below replace those instances.
		this();

		// The transaction product must be a BaseLineFSCM, or the cast throws ClassCastException.
		// The subclass decides which master baseline type wraps it.
		setBaseLine(getNewMasterBaseLineInstance((BaseLineFSCM) tnxFile.getProduct()));

		setIssuing_bank(new MasterBank(tnxFile.getIssuing_bank()));
		setSeller_bank(new MasterBank(tnxFile.getSeller_bank()));
		setBuyer_bank(new MasterBank(tnxFile.getBuyer_bank()));
		setAdvising_bank(new MasterBank(tnxFile.getAdvising_bank()));
		
		// Every child of the transaction file is wrapped in a new master object, and the results
		// are appended to this file's lists. The only child dropped is a payment term flagged as
		// created in session.
		Iterator ite = tnxFile.getListOfItems().iterator();
		while (ite.hasNext()) {
			MasterLineItemFile master = new MasterLineItemFile(
					(LineItemFile) ite.next());
			getListOfItems().add(master);
		}
		ite = tnxFile.getListOfContacts().iterator();
		while (ite.hasNext()) {
			MasterContactPerson master = new MasterContactPerson(
					(ContactPerson) ite.next());
			getListOfContacts().add(master);
		}
		ite = tnxFile.getListOfPayments().iterator();
		while (ite.hasNext()) {
			// The value is compared as "Y".equals(...), so a null or any other value counts as not
			// created in session, and that term is copied.
			PaymentTerm paymentTerm=(PaymentTerm) ite.next();
			/* Payment terms created in session are not kept */
			if (!"Y".equals(paymentTerm.getCreated_in_session().getValue())) {
			MasterPaymentTerm master = new MasterPaymentTerm(
					paymentTerm);
			getListOfPayments().add(master);
			}
		}
		ite = tnxFile.getListOfIncoTerms().iterator();
		while (ite.hasNext()) {
			MasterIncoTerm master = new MasterIncoTerm(
					(IncoTerm) ite.next());
			getListOfIncoTerms().add(master);
		}
		ite = tnxFile.getListOfAdjustments().iterator();
		while (ite.hasNext()) {
			MasterAllowance master = new MasterAllowance(
					(Allowance) ite.next());
			getListOfAdjustments().add(master);
		}
		ite = tnxFile.getListOfTaxes().iterator();
		while (ite.hasNext()) {
			MasterAllowance master = new MasterAllowance(
					(Allowance) ite.next());
			getListOfTaxes().add(master);
		}
		ite = tnxFile.getListOfFreightCharges().iterator();
		while (ite.hasNext()) {
			MasterAllowance master = new MasterAllowance(
					(Allowance) ite.next());
			getListOfFreightCharges().add(master);
		}
		ite = tnxFile.getListOfUserInfo().iterator();
		while (ite.hasNext()) {
			MasterUserInfo master = new MasterUserInfo(
					(UserInfo) ite.next());
			getListOfUserInfo().add(master);
		}
		ite = tnxFile.getListOfRoutingSummaries().iterator();
		while (ite.hasNext()) {
			MasterRoutingSummaryFile master = new MasterRoutingSummaryFile(
					(RoutingSummaryFile) ite.next());
			getListOfRoutingSummaries().add(master);
		}
		ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge masterCharge = new MasterCharge((Charge) ite.next());
			getListOfCharges().add(masterCharge);
		}		
		ite = tnxFile.getCrossReferences().iterator();
		while (ite.hasNext()) {
			MasterCrossReference master = new MasterCrossReference(
					(CrossReference) ite.next());
			getCrossReferences().add(master);
		}
		ite = tnxFile.getListOfBPOs().iterator();
		while (ite.hasNext()) {
			MasterBankPaymentObligation master = new MasterBankPaymentObligation(
					(BankPaymentObligation) ite.next());
			getListOfBPOs().add(master);
		}
		setCommercial_dataset(new MasterNarrative(tnxFile.getCommercial_dataset()));
		setTransport_dataset(new MasterNarrative(tnxFile.getTransport_dataset()));
		setInsurance_dataset(new MasterNarrative(tnxFile.getInsurance_dataset()));
		setCertificate_dataset(new MasterNarrative(tnxFile.getCertificate_dataset()));
		setOther_certificate_dataset(new MasterNarrative(tnxFile.getOther_certificate_dataset()));
		setBank_payment_obligation(new MasterNarrative(tnxFile.getBank_payment_obligation()));
		setForward_dataset_submission(new MasterNarrative(tnxFile.getForward_dataset_submission()));
		setDataset_match_report(new MasterNarrative(tnxFile.getDataset_match_report()));
		setBaseline_report(new MasterNarrative(tnxFile.getBaseline_report()));
		setFull_push_through_report(new MasterNarrative(tnxFile.getFull_push_through_report()));
		setDelta_report(new MasterNarrative(tnxFile.getDelta_report()));
		setAmendment_acceptance(new MasterNarrative(tnxFile.getAmendment_acceptance()));
		setAmendment_rejection(new MasterNarrative(tnxFile.getAmendment_rejection()));
		setBaseline_match_report(new MasterNarrative(tnxFile.getBaseline_match_report()));
		setMismatches(new MasterNarrative(tnxFile.getMismatches()));
		setPayment_transport_dataset(new MasterNarrative(tnxFile.getPayment_transport_dataset()));
		setPayment_certificate_dataset(new MasterNarrative(tnxFile.getPayment_certificate_dataset()));
		setPayment_insurance_dataset(new MasterNarrative(tnxFile.getPayment_insurance_dataset()));
		setPayment_other_certificate_dataset(new MasterNarrative(tnxFile.getPayment_other_certificate_dataset()));
	}

	/**
	 * Deletes the current file.
	 * 
	 * @throws GTPException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void delete() throws GTPException {
		// The baseline is removed first, then line items and routing summaries through their own
		// delete, then every other dependent set through deletePrevious.
		getBaseLine().deletePrevious();
		Iterator ite = getListOfItems().iterator();
		while (ite.hasNext()) {
			((File) ite.next()).delete();
		}
		getIssuing_bank().deletePrevious();
		getSeller_bank().deletePrevious();
		getAdvising_bank().deletePrevious();
		getBuyer_bank().deletePrevious();
		getListOfContacts().deletePrevious();
		getListOfPayments().deletePrevious();
		getListOfIncoTerms().deletePrevious();
		getListOfAdjustments().deletePrevious();
		getListOfTaxes().deletePrevious();
		getListOfUserInfo().deletePrevious();
		getListOfFreightCharges().deletePrevious();
		ite = getListOfRoutingSummaries().iterator();
		while (ite.hasNext()) {
			((File) ite.next()).delete();
		}
		deletePreviousCharges();
		deletePreviousCrossReferences();
		getListOfBPOs().deletePrevious();
		getCommercial_dataset().deletePrevious();
		getTransport_dataset().deletePrevious();
		getInsurance_dataset().deletePrevious();
		getCertificate_dataset().deletePrevious();
		getOther_certificate_dataset().deletePrevious();
		getBank_payment_obligation().deletePrevious();
		getFull_push_through_report().deletePrevious();
		getDelta_report().deletePrevious();
		getForward_dataset_submission().deletePrevious();
		getBaseline_report().deletePrevious();
		getDataset_match_report().deletePrevious();
		getBaseline_match_report().deletePrevious();
		getMismatches().deletePrevious();
		getPayment_transport_dataset().deletePrevious();
		getPayment_certificate_dataset().deletePrevious();
		getPayment_insurance_dataset().deletePrevious();
		getPayment_other_certificate_dataset().deletePrevious();
	}

	/**
	 * @return the advising_bank
	 */
	public MasterBank getAdvising_bank() {
		return advising_bank;
	}

	/**
	 * @return the amendment_acceptance
	 */
	public MasterNarrative getAmendment_acceptance() {
		return amendment_acceptance;
	}

	/**
	 * @return the amendment_rejection
	 */
	public MasterNarrative getAmendment_rejection() {
		return amendment_rejection;
	}

	/**
	 * @return the bank_payment_obligation
	 */
	public MasterNarrative getBank_payment_obligation() {
		return bank_payment_obligation;
	}

	/**
	 * @return the baseline
	 */
	public MasterBaseLineFSCM getBaseline() {
		return baseline;
	}

	/**
	 * Gets the baseline.
	 * 
	 * @return the baseline
	 */
	public MasterBaseLineFSCM getBaseLine() {
		// This returns the same field as getBaseline. Both names are kept and both read one value.
		return baseline;
	}

	/**
	 * @return the baseline_match_report
	 */
	public MasterNarrative getBaseline_match_report() {
		return baseline_match_report;
	}

	/**
	 * @return the baseline_report
	 */
	public MasterNarrative getBaseline_report() {
		return baseline_report;
	}

	/**
	 * @return the buyer_bank
	 */
	public MasterBank getBuyer_bank() {
		return buyer_bank;
	}

	/**
	 * @return the certificate_dataset
	 */
	public MasterNarrative getCertificate_dataset() {
		return certificate_dataset;
	}

	/**
	 * @return the commercial_dataset
	 */
	public MasterNarrative getCommercial_dataset() {
		return commercial_dataset;
	}

	/**
	 * @return the dataset_match_report
	 */
	public MasterNarrative getDataset_match_report() {
		return dataset_match_report;
	}

	/**
	 * @return the delta_report
	 */
	public MasterNarrative getDelta_report() {
		return delta_report;
	}

	/**
	 * @return the eligibility flag of the baseline.
	 */
	public CodeField getEligibility_flag() {
		// The flag is read through the baseline, so a null baseline throws NullPointerException.
		return getBaseLine().getEligibility_flag();
	}

	/**
	 * @return the finance_request_flag.
	 */
	public CodeField getFinanceReqFlag() {
		return getBaseLine().getFinance_requested_flag();
	}

	/**
	 * @return the forward_dataset_submission
	 */
	public MasterNarrative getForward_dataset_submission() {
		return forward_dataset_submission;
	}

	/**
	 * @return the full_push_through_report
	 */
	public MasterNarrative getFull_push_through_report() {
		return full_push_through_report;
	}

	/**
	 * @return the group id of the baseline.
	 */
	public StringField getGroup_id() {
		return getBaseLine().getGroup_id();
	}

	/**
	 * @return the insurance_dataset
	 */
	public MasterNarrative getInsurance_dataset() {
		return insurance_dataset;
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return the listOfAdjustments
	 */
	public BulkDataSet getListOfAdjustments() {
		return listOfAdjustments;
	}

	/**
	 * Gets the list of attachments.
	 * 
	 * @return the list of attachments
	 */
	public ArrayList getListOfAttachments() {
		return listOfAttachments;
	}

	/**
	 * @return the listOfBPOs
	 */
	public BulkDataSet getListOfBPOs() {
		return listOfBPOs;
	}

	/**
	 * Gets the list of contacts.
	 * 
	 * @return the list of contacts
	 */
	public BulkDataSet getListOfContacts() {
		return listOfContacts;
	}

	/**
	 * @return the listOfFreightCharges
	 */
	public BulkDataSet getListOfFreightCharges() {
		return listOfFreightCharges;
	}

	/**
	 * @return the listOfIncoTerms
	 */
	public BulkDataSet getListOfIncoTerms() {
		return listOfIncoTerms;
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getListOfIssuingBanks() {
		// This returns the single issuing bank, the same object as getIssuing_bank.
		return issuing_bank;
	}

	/**
	 * @return the list of line items.
	 */
	public final List getListOfItems() {
		return listOfItems;
	}

	/**
	 * @return the listOfPayments
	 */
	public BulkDataSet getListOfPayments() {
		return listOfPayments;
	}

	/**
	 * Gets the list of general routing summaries.
	 * 
	 * @return a list
	 */
	public List<MasterRoutingSummaryFile> getListOfRoutingSummaries() {
		return listOfRoutingSummaries;
	}

	/**
	 * @return the listOfTaxes
	 */
	public BulkDataSet getListOfTaxes() {
		return listOfTaxes;
	}

	/**
	 * @return the listOfUserInfo
	 */
	public BulkDataSet getListOfUserInfo() {
		return listOfUserInfo;
	}

	/**
	 * @return the issuing bank.
	 */
	@Override
	public MasterBank getMain_bank() {
		// This returns the same object as getIssuing_bank, which is the bank loaded with role code
		// "01".
		return getIssuing_bank();
	}

	/**
	 * Returns the main bank role code.
	 * 
	 * @return always "01"
	 */
	@Override
	public String getMain_bank_role_code() {
		// This must equal the role code used when the issuing bank is loaded in
		// retrieveFileFromExisting.
		return "01";
	}

	/**
	 * @return the mismatches
	 */
	public MasterNarrative getMismatches() {
		return mismatches;
	}

	/**
	 * @param baseLine
	 *            the transaction baseline
	 * @return the new instance of the underlying POJO.
	 * @throws GTPException
	 *             in case of error
	 */
	public abstract MasterBaseLineFSCM getNewMasterBaseLineInstance(
			BaseLineFSCM baseLine)
			throws GTPException;

	/**
	 * @return the other_certificate_dataset
	 */
	public MasterNarrative getOther_certificate_dataset() {
		return other_certificate_dataset;
	}
	/**
	 * @return the payment_certificate_dataset
	 */
	public MasterNarrative getPayment_certificate_dataset() {
		return payment_certificate_dataset;
	}

	/**
	 * @return the payment_insurance_dataset
	 */
	public MasterNarrative getPayment_insurance_dataset() {
		return payment_insurance_dataset;
	}

	/**
	 * @return the payment_other_certificate_dataset
	 */
	public MasterNarrative getPayment_other_certificate_dataset() {
		return payment_other_certificate_dataset;
	}

	/**
	 * @return the payment_transport_dataset
	 */
	public MasterNarrative getPayment_transport_dataset() {
		return payment_transport_dataset;
	}

	/**
	 * Gets product.
	 * 
	 * @return the product
	 */
	@Override
	public Product getProduct() {
		// The baseline serves as the product, so this is null until a baseline is set.
		return getBaseLine();
	}

	/**
	 * @return the seller_bank
	 */
	public final MasterBank getSeller_bank() {
		return seller_bank;
	}

	/**
	 * @return the transport_dataset
	 */
	public MasterNarrative getTransport_dataset() {
		return transport_dataset;
	}

	/**
	 * Loads the file and all its dependent data from the master tables.
	 * 
	 * @param refId
	 *            reference id of the file
	 * @throws GTPException
	 *             in case of error
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void retrieveFileFromExisting(String refId)
			throws GTPException {
		// The baseline is loaded first. The cross references below read this file's own ref id and
		// product code rather than refId, so those values must already be set when they are read.
		getBaseLine().retrieveFromMaster(refId);
		// All loaded children are appended to the existing collections. Calling this on a file
		// that already holds data will duplicate entries.
		getListOfItems().addAll(
				MasterLineItemFile.retrieveListOf(refId));
		// The role code decides which bank row is loaded into each field. "01" for the issuing
		// bank matches getMain_bank_role_code.
		getIssuing_bank().retrieveBankFromProduct(refId,"01");
		getSeller_bank().retrieveBankFromProduct(refId, "14");
		getBuyer_bank().retrieveBankFromProduct(refId, "15");
		getAdvising_bank().retrieveBankFromProduct(refId,"02");
		// The set is cleared and ref_id is added again before each list is retrieved, so that an
		// allowance_type filter from an earlier step never carries over into a later query.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		getListOfContacts().retrieveListOf(referenceSet, "ctcprsn_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		getListOfPayments().retrieveListOf(referenceSet, "payment_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		// Adjustments, taxes and freight charges live in the same kind of row and are told apart
		// only by allowance_type: "02", "01" and "03". The same codes are used in save.
		referenceSet.add(new BulkReference("allowance_type", "02"));
		getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("allowance_type", "01"));
		getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("allowance_type", "03"));
		getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		getListOfUserInfo().retrieveListOf(referenceSet, "user_info_id");			
		getListOfRoutingSummaries().addAll(
				MasterRoutingSummaryFile
						.retrieveListOfRoutingSummaries(refId));		
		retrieveListOfCharges(refId);
		retrieveListOfAttachments(refId);
		getCrossReferences().addAll(
				retrieveListOfCrossReferences(getRef_id().getValue(),
						getProduct_code().getValue()));
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		getListOfBPOs().retrieveListOf(referenceSet, "bpo_id");
		// Each narrative is selected by its type code. A narrative moved to a different code here
		// will no longer load what save wrote under the old one.
		getCommercial_dataset().retrieveNarrativeFromExisting(refId, "21");
		getTransport_dataset().retrieveNarrativeFromExisting(refId, "22");
		getInsurance_dataset().retrieveNarrativeFromExisting(refId, "23");
		getCertificate_dataset().retrieveNarrativeFromExisting(refId, "24");
		getOther_certificate_dataset().retrieveNarrativeFromExisting(refId, "25");
		getBank_payment_obligation().retrieveNarrativeFromExisting(refId, "26");
		getForward_dataset_submission().retrieveNarrativeFromExisting(refId, "28");
		getBaseline_report().retrieveNarrativeFromExisting(refId, "30");
		getDataset_match_report().retrieveNarrativeFromExisting(refId, "29");
		getFull_push_through_report().retrieveNarrativeFromExisting(refId, "31");
		getDelta_report().retrieveNarrativeFromExisting(refId, "32");
		getBaseline_match_report().retrieveNarrativeFromExisting(refId, "36");
		getMismatches().retrieveNarrativeFromExisting(refId, "34");
		getPayment_transport_dataset().retrieveNarrativeFromExisting(refId, "35");
		getPayment_certificate_dataset().retrieveNarrativeFromExisting(refId, "37");
		getPayment_insurance_dataset().retrieveNarrativeFromExisting(refId, "38");
		getPayment_other_certificate_dataset().retrieveNarrativeFromExisting(refId, "39");
	}

	/**
	 * Retrieves the attachments of the file.
	 * 
	 * @param referenceId
	 *            reference id of the parent
	 * @throws GTPException
	 *             in case of error
	 */
	public void retrieveListOfAttachments(String referenceId)
			throws GTPException {
		// Each attachment id found is loaded into its own Attachment and appended to the current
		// list. Nothing is cleared first, so a second call with the same id adds duplicates.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement("select attachment_id from gtp_attachment_tnx where ref_id = ? order by 1");
			preparedStmt.setString(1, referenceId);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				String attachmentId = rset.getString(1);
				Attachment tempAttachment = new Attachment();
				tempAttachment.retrieveAttachmentsFromTnx(referenceId, null,
						attachmentId);
				getListOfAttachments().add(tempAttachment);
			}
			rset.close();
		} catch (Exception e) {
			throw new GTPException(
					null,
					"retrieveListOfAttachments - Select from gtp_attachment_tnx with ref_id = "
							+ referenceId, e);
		} finally {
			// Errors while closing are only logged, so a close failure never hides the original
			// exception. The connection is released even when the statement could not be closed.
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (Exception exc) {
					GTPException.log(
							"Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log(
						"Error in closing resource", exc);
			}
		}
	}
	
	/**
	 * Saves the file and all its dependent data.
	 * 
	 * @throws GTPException
	 *             in case of error
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void save() throws GTPException {
		// The status branch applies only to product code "EA" with a status code of "A6" or "54",
		// both compared without regard to case. In that branch the baseline is cast to
		// MasterExportOpenAccount, so a baseline of any other type throws ClassCastException here.
		// All other files take the else branch below.
		if ("EA".equalsIgnoreCase(getProduct_code().getStringValue())
				&& ("A6".equalsIgnoreCase(getProd_stat_code().getStringValue()) || "54".equalsIgnoreCase(getProd_stat_code().getStringValue()))) {
			MasterExportOpenAccount masterexp = (MasterExportOpenAccount) getBaseline();
			// Totals are reset to the original amounts only when both original amounts equal the
			// accepted totals. The comparison uses compareTo, not equals, so values that differ
			// only in scale count as equal. When either pair differs, total_amt, total_net_amt and
			// the event-in-progress flag are left as they are before the baseline is saved.
			if (masterexp.getOriginal_amt().getValue()
					.compareTo(getBaseline().getAccpt_total_amt().getValue()) == 0
					&& masterexp
							.getOriginal_net_amt()
							.getValue()
							.compareTo(
									getBaseline().getAccpt_total_net_amt()
											.getValue()) == 0)

			{
				getBaseline().getTotal_amt().setValue(
						masterexp.getOriginal_amt().getValue());
				getBaseline().getTotal_net_amt().setValue(
						masterexp.getOriginal_net_amt().getValue());
				// The flag is cleared before saveIntoDB below, so the cleared value is what gets
				// stored.
				masterexp.getEvent_in_progress_flag().setValue("");
			}
			getBaseLine().saveIntoDB();
			// Line items are left untouched for status "54"
			if (!"54".equalsIgnoreCase(getProd_stat_code().getStringValue()))
			{
				// For status "A6", the ref ids of the line items held in memory are passed to
				// deletePrevious together with the list itself. The surviving items are then saved
				// one by one.
				List<String> refIdList = new ArrayList<String>();
				Iterator ite = getListOfItems().iterator();
				while (ite.hasNext()) {
					refIdList.add(((ProductFile) ite.next()).getRef_id()
							.toString());
				}
				MasterLineItemFile.deletePrevious(getRef_id().getValue(), refIdList, getListOfItems());
				ite = getListOfItems().iterator();
				while (ite.hasNext()) {
					((ProductFile) ite.next()).save();
				}
			}
		} else {
			getBaseLine().saveIntoDB();
			// Outside the status branch, rows are removed by ref id only before every line item in
			// memory is saved.
			MasterLineItemFile.deletePrevious(getRef_id().getValue());
			Iterator ite = getListOfItems().iterator();
			while (ite.hasNext()) {
				((ProductFile) ite.next()).save();
			}
		}
		getIssuing_bank().saveIntoDB();
		getSeller_bank().saveIntoDB();
		getBuyer_bank().saveIntoDB();
		getAdvising_bank().saveIntoDB();
		// This one reference set is shared by every bulk delete below. It must hold only ref_id
		// whenever a list without an allowance type is deleted.
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("ref_id", getRef_id()
				.getValue()));
		// Each bulk list is first deleted by the current reference filter and then written from
		// memory. Both calls are needed so that entries removed in memory do not stay stored.
		getListOfContacts().delete(references);		
		getListOfContacts().saveIntoDB();
		getListOfPayments().delete(references);
		getListOfPayments().saveIntoDB();
		getListOfIncoTerms().delete(references);
		getListOfIncoTerms().saveIntoDB();
		// The value returned by add is passed straight to delete, so the adjustments delete
		// filters on ref_id plus allowance_type "02". Taxes use "01" and freight charges "03".
		// These codes must stay the same as the ones used in retrieveFileFromExisting, or saved
		// rows will not load back into the right list.
		getListOfAdjustments().delete(
				references.add(new BulkReference("allowance_type", "02")));
		getListOfAdjustments().saveIntoDB();
		// Removing the type restores the ref_id-only filter. Without this call the next add would
		// put a second allowance_type into the set, and the user info and bank payment obligation
		// deletes would be filtered by the wrong criteria.
		references.remove("allowance_type");
		getListOfTaxes().delete(
				references.add(new BulkReference("allowance_type", "01")));
		getListOfTaxes().saveIntoDB();
		references.remove("allowance_type");
		getListOfFreightCharges().delete(
				references.add(new BulkReference("allowance_type", "03")));
		getListOfFreightCharges().saveIntoDB();
		references.remove("allowance_type");
		getListOfUserInfo().delete(references);		
		getListOfUserInfo().saveIntoDB();
		// Earlier routing summaries are removed by ref id before each summary in the list is
		// saved.
		MasterRoutingSummaryFile.deletePrevious(getRef_id().getValue());
		Iterator ite = getListOfRoutingSummaries().iterator();
		while (ite.hasNext()) {
			((MasterRoutingSummaryFile) ite.next()).save();
		}
		// Old charges are removed before the current list is written. Calling only the saves would
		// risk leaving earlier rows next to the new ones.
		deletePreviousCharges();
		ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			((MasterCharge) ite.next()).saveIntoDB();
		}
		ite = getCrossReferences().iterator();
		while (ite.hasNext()) {
			((MasterCrossReference) ite.next()).saveIntoDB();
		}
		// This relies on the remove after the freight charges, so that bank payment obligations
		// are deleted by ref_id alone.
		getListOfBPOs().delete(references);
		getListOfBPOs().saveIntoDB();
		getCommercial_dataset().saveIntoDB();
		getTransport_dataset().saveIntoDB();
		getInsurance_dataset().saveIntoDB();
		getCertificate_dataset().saveIntoDB();
		getOther_certificate_dataset().saveIntoDB();
		getBank_payment_obligation().saveIntoDB();
		getForward_dataset_submission().saveIntoDB();
		getBaseline_report().saveIntoDB();
		getDataset_match_report().saveIntoDB();
		getFull_push_through_report().saveIntoDB();
		getDelta_report().saveIntoDB();
		getBaseline_match_report().saveIntoDB();
		getMismatches().saveIntoDB();
		getPayment_certificate_dataset().saveIntoDB();
		getPayment_insurance_dataset().saveIntoDB();
		getPayment_other_certificate_dataset().saveIntoDB();
		getPayment_transport_dataset().saveIntoDB();
	}

	/**
	 * @param advising_bank
	 *            the advising_bank to set
	 */
	public void setAdvising_bank(MasterBank advising_bank) {
		this.advising_bank = advising_bank;
	}

	/**
	 * @param amendment_acceptance
	 *            the amendment_acceptance to set
	 */
	public void setAmendment_acceptance(
			MasterNarrative amendment_acceptance) {
		this.amendment_acceptance = amendment_acceptance;
	}

	/**
	 * @param amendment_rejection
	 *            the amendment_rejection to set
	 */
	public void setAmendment_rejection(MasterNarrative amendment_rejection) {
		this.amendment_rejection = amendment_rejection;
	}

	/**
	 * @param bank_payment_obligation
	 *            the bank_payment_obligation to set
	 */
	public void setBank_payment_obligation(
			MasterNarrative bank_payment_obligation) {
		this.bank_payment_obligation = bank_payment_obligation;
	}

	/**
	 * @param baseline
	 *            the baseline to set
	 */
	public void setBaseline(MasterBaseLineFSCM baseline) {
		this.baseline = baseline;
	}

	/**
	 * Sets the baseline.
	 * 
	 * @param newBaseLine
	 *            the new baseline
	 */
	public void setBaseLine(MasterBaseLineFSCM newBaseLine) {
		// This writes the same field as setBaseline.
		baseline = newBaseLine;
	}

	/**
	 * @param baseline_match_report
	 *            the baseline_match_report to set
	 */
	public void setBaseline_match_report(
			MasterNarrative baseline_match_report) {
		this.baseline_match_report = baseline_match_report;
	}

	/**
	 * @param baseline_report
	 *            the baseline_report to set
	 */
	public void setBaseline_report(MasterNarrative baseline_report) {
		this.baseline_report = baseline_report;
	}

	/**
	 * @param buyer_bank
	 *            the buyer_bank to set
	 */
	public void setBuyer_bank(MasterBank buyer_bank) {
		this.buyer_bank = buyer_bank;
	}

	/**
	 * @param certificate_dataset
	 *            the certificate_dataset to set
	 */
	public void setCertificate_dataset(MasterNarrative certificate_dataset) {
		this.certificate_dataset = certificate_dataset;
	}

	/**
	 * @param commercial_dataset
	 *            the commercial_dataset to set
	 */
	public void setCommercial_dataset(MasterNarrative commercial_dataset) {
		this.commercial_dataset = commercial_dataset;
	}

	/**
	 * Sets the company id.
	 * 
	 * @param newCompany_id
	 *            the new company id
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final void setCompany_id(IdField newCompany_id) {
		// The new company id is pushed to the superclass, the four banks and every bulk or list
		// child. The narratives, charges and cross references are not touched by this method.
		super.setCompany_id(newCompany_id);
		getIssuing_bank().setCompany_id(newCompany_id);
		getBuyer_bank().setCompany_id(newCompany_id);
		getAdvising_bank().setCompany_id(newCompany_id);
		getSeller_bank().setCompany_id(newCompany_id);
		Iterator iterator;
		// Each element is cast to the type named in its loop, so every element in these lists must
		// be of that type or ClassCastException is thrown. For example, routing summaries are cast
		// to Transport.
		iterator = getListOfAdjustments().iterator();
		while (iterator.hasNext()) {
			Allowance item = (Allowance) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfContacts().iterator();
		while (iterator.hasNext()) {
			ContactPerson item = (ContactPerson) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfFreightCharges().iterator();
		while (iterator.hasNext()) {
			Allowance item = (Allowance) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfIncoTerms().iterator();
		while (iterator.hasNext()) {
			IncoTerm item = (IncoTerm) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfItems().iterator();
		while (iterator.hasNext()) {
			LineItemFile item = (LineItemFile) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfPayments().iterator();
		while (iterator.hasNext()) {
			PaymentTerm item = (PaymentTerm) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfRoutingSummaries().iterator();
		while (iterator.hasNext()) {
			Transport item = (Transport) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfTaxes().iterator();
		while (iterator.hasNext()) {
			Allowance item = (Allowance) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfUserInfo().iterator();
		while (iterator.hasNext()) {
			UserInfo item = (UserInfo) iterator.next();
			item.setCompany_id(newCompany_id);
		}
		iterator = getListOfBPOs().iterator();
		while (iterator.hasNext()) {
			BankPaymentObligation item = (BankPaymentObligation) iterator
					.next();
			item.setCompany_id(newCompany_id);
		}
	}

	/**
	 * Sets the company name.
	 * 
	 * @param newCompany_name
	 *            the new company name
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void setCompany_name(StringField newCompany_name) {
		// Only the line items receive the new company name. The other children keep whatever name
		// they had.
		super.setCompany_name(newCompany_name);
		Iterator iterator = getListOfItems().iterator();
		while (iterator.hasNext()) {
			LineItemFile item = (LineItemFile) iterator.next();
			item.setCompany_name(newCompany_name);
		}
	}

	/**
	 * @param dataset_match_report
	 *            the dataset_match_report to set
	 */
	public void setDataset_match_report(MasterNarrative dataset_match_report) {
		this.dataset_match_report = dataset_match_report;
	}

	/**
	 * @param delta_report
	 *            the delta_report to set
	 */
	public void setDelta_report(MasterNarrative delta_report) {
		this.delta_report = delta_report;
	}

	/**
	 * Sets the eligibility flag.
	 * 
	 * @param eligibility_flag
	 *            flag
	 * */
	public void setEligibility_flag(CodeField eligibility_flag) {
		// The value is copied into the baseline's existing field instead of replacing the field
		// object. A null argument throws NullPointerException, and the baseline must already be
		// set.
		getBaseLine().getEligibility_flag()
				.setValue(eligibility_flag.getValue());
	}

	/**
	 * @param forward_dataset_submission
	 *            the forward_dataset_submission to set
	 */
	public void setForward_dataset_submission(
			MasterNarrative forward_dataset_submission) {
		this.forward_dataset_submission = forward_dataset_submission;
	}

	/**
	 * @param full_push_through_report
	 *            the full_push_through_report to set
	 */
	public void setFull_push_through_report(
			MasterNarrative full_push_through_report) {
		this.full_push_through_report = full_push_through_report;
	}

	/**
	 * Sets the group id.
	 * 
	 * @param group_id
	 *            the new group id
	 */
	public void setGroup_id(StringField group_id) {
		// Unlike setEligibility_flag, this hands the field object itself to the baseline.
		getBaseLine().setGroup_id(group_id);
	}

	/**
	 * @param insurance_dataset
	 *            the insurance_dataset to set
	 */
	public void setInsurance_dataset(MasterNarrative insurance_dataset) {
		this.insurance_dataset = insurance_dataset;
	}

	/**
	 * Sets the issuing bank.
	 * 
	 * @param newIssuing_bank
	 *            the new issuing bank
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * @param listOfAdjustments
	 *            the listOfAdjustments to set
	 */
	public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
		this.listOfAdjustments = listOfAdjustments;
	}

	/**
	 * Sets the list of attachments.
	 * 
	 * @param listOfAttachments
	 *            the new list of attachments
	 */
	public void setListOfAttachments(ArrayList listOfAttachments) {
		this.listOfAttachments = listOfAttachments;
	}

	/**
	 * @param listOfBPOs
	 *            the listOfBPOs to set
	 */
	public void setListOfBPOs(BulkDataSet listOfBPOs) {
		this.listOfBPOs = listOfBPOs;
	}

	/**
	 * Sets the list of contacts.
	 * 
	 * @param listOfContacts
	 *            the new list of contacts
	 */
	public void setListOfContacts(BulkDataSet listOfContacts) {
		this.listOfContacts = listOfContacts;
	}

	/**
	 * @param listOfFreightCharges
	 *            the listOfFreightCharges to set
	 */
	public void setListOfFreightCharges(BulkDataSet listOfFreightCharges) {
		this.listOfFreightCharges = listOfFreightCharges;
	}

	/**
	 * @param listOfIncoTerms
	 *            the listOfIncoTerms to set
	 */
	public void setListOfIncoTerms(BulkDataSet listOfIncoTerms) {
		this.listOfIncoTerms = listOfIncoTerms;
	}

	/**
	 * Adds the given line items to the list of line items.
	 * 
	 * @param listOfItems
	 *            the line items to add
	 */
	public final void setListOfItems(List listOfItems) {
		// The field is final, so this appends to the current items and never replaces them.
		// Calling it twice keeps both batches, and a null argument throws NullPointerException.
		this.listOfItems.addAll(listOfItems);
	}

	/**
	 * @param listOfPayments
	 *            the listOfPayments to set
	 */
	public void setListOfPayments(BulkDataSet listOfPayments) {
		this.listOfPayments = listOfPayments;
	}

	/**
	 * Adds the given routing summaries to the list of general routing summaries.
	 * 
	 * @param listOfRoutingSummaries
	 *            a list of routing summaries
	 */
	public void setListOfRoutingSummaries(
			List<MasterRoutingSummaryFile> listOfRoutingSummaries) {
		// This appends just like setListOfItems, because the list is final and cannot be replaced.
		this.listOfRoutingSummaries.addAll(listOfRoutingSummaries);
	}

	/**
	 * @param listOfTaxes
	 *            the listOfTaxes to set
	 */
	public void setListOfTaxes(BulkDataSet listOfTaxes) {
		this.listOfTaxes = listOfTaxes;
	}

	/**
	 * @param listOfUserInfo
	 *            the listOfUserInfo to set
	 */
	public void setListOfUserInfo(BulkDataSet listOfUserInfo) {
		this.listOfUserInfo = listOfUserInfo;
	}

	/**
	 * Sets the issuing bank.
	 * 
	 * @param mainBank
	 *            the new issuing bank
	 */
	@Override
	public void setMain_bank(MasterBank mainBank) {
		// The main bank and the issuing bank are the same object, so setting one replaces the
		// other.
		setIssuing_bank(mainBank);
	}

	/**
	 * @param mismatches
	 *            the mismatches to set
	 */
	public void setMismatches(MasterNarrative mismatches) {
		this.mismatches = mismatches;
	}

	/**
	 * @param other_certificate_dataset
	 *            the other_certificate_dataset to set
	 */
	public void setOther_certificate_dataset(
			MasterNarrative other_certificate_dataset) {
		this.other_certificate_dataset = other_certificate_dataset;
	}
	/**
	 * @param payment_certificate_dataset
	 *            the payment_certificate_dataset to set
	 */
	public void setPayment_certificate_dataset(
			MasterNarrative payment_certificate_dataset) {
		this.payment_certificate_dataset = payment_certificate_dataset;
	}

	/**
	 * @param payment_insurance_dataset
	 *            the payment_insurance_dataset to set
	 */
	public void setPayment_insurance_dataset(
			MasterNarrative payment_insurance_dataset) {
		this.payment_insurance_dataset = payment_insurance_dataset;
	}

	/**
	 * @param payment_other_certificate_dataset
	 *            the payment_other_certificate_dataset to set
	 */
	public void setPayment_other_certificate_dataset(
			MasterNarrative payment_other_certificate_dataset) {
		this.payment_other_certificate_dataset = payment_other_certificate_dataset;
	}

	/**
	 * @param payment_transport_dataset
	 *            the payment_transport_dataset to set
	 */
	public void setPayment_transport_dataset(
			MasterNarrative payment_transport_dataset) {
		this.payment_transport_dataset = payment_transport_dataset;
	}

	/**
	 * Sets product.
	 * 
	 * @param product
	 *            the product
	 */
	@Override
	public void setProduct(Product product) {
		// A product that is not a MasterBaseLineFSCM throws ClassCastException.
		setBaseLine((MasterBaseLineFSCM) product);
	}

	/**
	 * @param seller_bank
	 *            the seller_bank
	 */
	public final void setSeller_bank(MasterBank seller_bank) {
		this.seller_bank = seller_bank;
	}

	/**
	 * @param transport_dataset
	 *            the transport_dataset to set
	 */
	public void setTransport_dataset(MasterNarrative transport_dataset) {
		this.transport_dataset = transport_dataset;
	}

	/**
	 * Generate a String which contains a XML representation of all collected
	 * attachments.
	 * 
	 * @param language
	 *            the language
	 * 
	 * @return the XML representation as String.
	 */
	public final String toXMLAttachments(String language){
		List attachments = getListOfAttachments();
		// With no attachments the result is an empty string rather than an empty attachments
		// element. A null list gives the same result.
		if (attachments != null && !attachments.isEmpty()) {
			Iterator iAttachment;
			StringBuilder buffer = new StringBuilder();
			buffer.append("<attachments>");
			iAttachment = attachments.iterator();
			while (iAttachment.hasNext()) {
				Attachment attachment = (Attachment) iAttachment.next();
				// Each attachment's XML is wrapped in an attachment element here, so
				// Attachment.toXML is expected to return only the inner content.
				buffer.append("<attachment>")
						.append(attachment.toXML(language))
						.append("</attachment>");
			}
			buffer.append("</attachments>");
			return buffer.toString();
		}
		return "";
	}

}
