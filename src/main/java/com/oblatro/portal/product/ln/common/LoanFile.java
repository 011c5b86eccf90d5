package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.LNValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Files used to share Loan transactions.
 *
 */
public class LoanFile extends TransactionProductFile {

	/**
	 * Name of a temporary field which tells the pages that the repriced
	 * loan transaction linked to the current one has been moved back to draft.
	 * Its value is "Y" when the repriced loan has changed.
	 */
	public static final String REPRICED_LOAN_HAS_CHANGED 	= "repriced_loan_has_changed";
	private static final String REPRICING_DATE 				= "repricing_date";
	private static final String BO_TNX_ID					= "bo_tnx_id";
	private static final String TNX_CUR_CODE				= "tnx_cur_code";
	private static final String PROD_STAT_CODE				= "prod_stat_code";
	private static final String TNX_AMT						= "tnx_amt";
	private static final String LN_AMT 						= "ln_amt";
	private static final String LN_LIAB_AMT 				= "ln_liab_amt";
	private static final String REF_ID 						= "ref_id";
	private static final String TNX_ID 						= "tnx_id";
	private static final String PAYMENT_ID 					= "payment_id";
	
	
	/**
	 * Loan
	 */
	private Loan loan = new Loan();

	/**
	 * Issuing bank
	 */
	private Bank issuing_bank = new Bank();

	/**
	 * Back Office Comments
	 */
	private Narrative bo_comment = new Narrative();

	/**
	 * Free format text : information sent for the BO within loan transaction
	 */
	private Narrative free_format_text = new Narrative();

	/**
	 * Amendments details
	 */
	private Narrative amd_details = new Narrative();

	/**
	 * List of payments.
	 */
	private BulkDataSet listOfPayments = new BulkDataSet(PaymentTerm.class);

	/**
	 * Return comments
	 */
	private Narrative return_comments = new Narrative();

	//Interest detail XML, appended as is to the file XML
	private String intrestDetails;

	/**
	 * Default constructor.
	 */
	public LoanFile() {
		super();
		// Every LoanFile carries product code "LN"; the other constructors and fillFileWith set it
		// again.
		getProduct_code().setValue("LN");
	}

	/**
	 * This constructor should be used when creating or updating a Loan
	 * transaction.
	 */
	public LoanFile(final MasterLoanFile masterloanfile) throws GTPException {
		this();
		setLoan(new Loan(masterloanfile.getLoan()));
		issuing_bank		= new Bank(masterloanfile.getIssuing_bank());
		bo_comment			= new Narrative();
		free_format_text	= new Narrative();
		amd_details			= new Narrative();
		final Iterator ite = masterloanfile.getListOfCharges().iterator();

		while (ite.hasNext()) {
			// Master charges and payments are converted one by one. Entries of another type fail
			// the cast with ClassCastException.
			getListOfCharges().add(new Charge((MasterCharge) ite.next()));
		}

		final Iterator ite1 = masterloanfile.getListOfPayments().iterator();

		while (ite1.hasNext()) {
			getListOfPayments().add(new PaymentTerm((MasterPaymentTerm) ite1.next()));
		}
	}

	/**
	 * This constructor should be used when suggesting or releasing a
	 * Loan transaction.
	 */
	public LoanFile(final String xml_string, final String language)
			throws GTPException  {
		this();

		final Map bulk_objects;

		try {

				// The XML is read with the LN save stylesheet. An IOException comes out as a
				// GTPException.
				bulk_objects = GTPDocumentParser.getBulkObjects(xml_string,
					PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_LN_SAVE_URL),
					language);

		} catch (IOException ioe) { throw new GTPException(ioe); }

		fillFileWith(bulk_objects);

		// Validation steps are loaded only after filling, because ref_id and tnx_id come from the
		// parsed XML.
		retrieveListOfValidationSteps(
				getRef_id().getValue(),
				getTnx_id().getValue());
	}

	/**
	 * This constructor must be used when creating or updating a Loan
	 * transaction from a template file.
	 */
	public LoanFile(final TemplateLoanFile templateloanfile,
					final RunData data)
			throws GTPException {
		// This calls super(templateloanfile) instead of this(), so the product code is set again
		// here.
		super(templateloanfile);
		getProduct_code().setValue("LN");

		setLoan(new Loan(templateloanfile.getLoan()));
		// Template values are copied first, then the loan defaults for "LN" are applied from the
		// request.
		loan.defaultValues(data,"LN");
		issuing_bank		= new Bank(templateloanfile.getIssuing_bank());
		bo_comment			= new Narrative();
		free_format_text	= new Narrative();
		amd_details			= new Narrative();
	}

   /**
    * Accepts the visitor
    */
	public void accept(final FileVisitor visitor){
		visitor.visit(this);
	}

	/**
	 * Completes each fields such as dates or amount.
	 */
	public void completeWith(final LoanFile fileToCompleteWith) throws GTPException {

		getProduct().completeWith(fileToCompleteWith.getProduct());

		issuing_bank.completeWith(fileToCompleteWith.getIssuing_bank());
		bo_comment.completeWith(fileToCompleteWith.getBo_comment());
		free_format_text.completeWith(fileToCompleteWith.getFree_format_text());
		amd_details.completeWith(fileToCompleteWith.getAmd_details());
		return_comments.completeWith(fileToCompleteWith.getReturn_comments());

		//Attach the cross references of the other file to this transaction
		final Iterator iterator =  fileToCompleteWith.getCrossReferences().iterator();

		while(iterator.hasNext()){
			final CrossReference crossRef= (CrossReference) iterator.next();
			// The other file's CrossReference objects themselves are re-pointed to this
			// transaction and then shared, not copied.
			crossRef.getRef_id().setValue(this.getRef_id().getValue());
			crossRef.getTnx_id().setValue(this.getTnx_id().getValue());

			this.getCrossReferences().add(crossRef);
		}
	}

	/**
	 * This will check if any other extra steps needed for Loan Product.
	 */
	public void delete() throws GTPException {

		final String tnx_type_code 		= getLoan().getTnx_type_code().getValue();
		final String sub_tnx_type_code 	= getLoan().getSub_tnx_type_code().getValue();
		//Only in case of this Exact state we should remove link with Master.
		if("01".equals(tnx_type_code) &&
				"97".equals(sub_tnx_type_code)) {
			final List listOfCrossReferences = retrieveListOfCrossReferences(
					getRef_id().getValue(),
					getTnx_id().getValue(),
					"LN");
			if(listOfCrossReferences.size()>0){
				final List reinitializeRefIdList = new ArrayList();
				final Iterator iterator = listOfCrossReferences.iterator();
				while (iterator.hasNext()) {
					final CrossReference cr = (CrossReference) iterator.next();
					reinitializeRefIdList.add(cr.getChild_ref_id().getValue());
				}

				//Now reinitialize Under repricing Flag
	            LoanUtils.updateRepricingStatusForMasterLoans(reinitializeRefIdList,"N");
			}
		}


		// The child records are removed before super.delete(), which comes last.
		loan.deletePrevious();
		issuing_bank.deletePrevious();

		getListOfPayments().deletePrevious();

		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		return_comments.deletePrevious();
		super.delete();
	}

	/**
	 * This method complete the LoanFile with values retrieved from the XML
	 * bulk objects.
	 */
	public void fillFileWith(final Map bulk_objects) throws GTPException {

		final List loans 	= (List)bulk_objects.get("com.oblatro.portal.product.ln.common.Loan");
		// Without a Loan list the current loan is kept. An empty list throws
		// NoSuchElementException from next().
		if(loans!=null)
			setLoan((Loan)loans.iterator().next());
		getProduct_code().setValue("LN");

		// The map must contain a Bank list and a Narrative list, or this throws
		// NullPointerException. Only a bank with role 01 becomes the issuing bank; if there are
		// several, the last one wins. Others still get the branch and reference set but are
		// dropped.
		final Iterator ite=((List)bulk_objects.get("com.oblatro.portal.product.common.Bank")).iterator();
		Bank tmpBank=null;

		while(ite.hasNext()) {
			tmpBank=(Bank)ite.next();
			tmpBank.setBrch_code(loan.getBrch_code());
			tmpBank.setRef_id(loan.getRef_id());

			if ("01".equals(tmpBank.getRole_code().getValue()))
				issuing_bank=tmpBank;
		}

		final Iterator ite1=((List)bulk_objects.get("com.oblatro.portal.product.common.Narrative")).iterator();

		Narrative tmpNarrative=null;

		while(ite1.hasNext()) {
			tmpNarrative=(Narrative)ite1.next();
			tmpNarrative.setBrch_code(loan.getBrch_code());
			tmpNarrative.setRef_id(loan.getRef_id());	
			// Narrative type codes 11, 12, 13 and 20 go to the four fields, and any other code is
			// ignored. With a duplicate code, the last narrative wins.
			if ("11".equals(tmpNarrative.getType_code().getValue()))
				bo_comment = tmpNarrative;
			else if ("12".equals(tmpNarrative.getType_code().getValue()))
				free_format_text=tmpNarrative;
			else if ("13".equals(tmpNarrative.getType_code().getValue()))
				amd_details=tmpNarrative;
			else if ("20".equals(tmpNarrative.getType_code().getValue()))
				return_comments=tmpNarrative;
		}

		if(bulk_objects.get("com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm")!=null){
			final List list = (List)bulk_objects.get("com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm");
			final Iterator ite2 = list.iterator();
			while(ite2.hasNext()) getListOfPayments().add( ite2.next());
		}
		else {
			//No payments in the XML: load them from the database
			final BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.clear();
			referenceSet.add(new BulkReference(REF_ID, getRef_id().getValue()));
			referenceSet.add(new BulkReference(TNX_ID, getTnx_id().getValue()));
			getListOfPayments().initialize(referenceSet, PAYMENT_ID);
		}

		// The parent fill runs last, after the loan and child records are in place.
		super.fillFileWith(bulk_objects);
	}

	/**
	 * Returns the amd_details.
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}

	/**
	 * Returns the bo_comment.
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * Returns the free_format_text.
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * Returns the issuing_bank.
	 */
	public Bank getIssuing_bank() {
		return this.issuing_bank;
	}

	/**
	 * Returns the listOfPayments.
	 */
	public BulkDataSet getListOfPayments() {
		return listOfPayments;
	}

	/**
	 * Returns the loan.
	 */
	public Loan getLoan() {
		return loan;
	}

	/**
	 * Returns the main bank.
	 */
    public Bank getMain_bank() {
        // getMain_bank, getMainBank and getIssuing_bank all return the same issuing bank.
        return this.issuing_bank;
    }

    /**
     * Returns the issuing bank role code.
     */
    public String getMain_bank_role_code() {
        // This matches the role code used to pick and retrieve the issuing bank.
        return "01";
    }


	public Bank getMainBank() {
		return this.getIssuing_bank();
	}

	/**
	 * Returns the return_comments.
	 */
	public Narrative getReturn_comments() {
		return return_comments;
	}

	/**
	 * Returns the product transaction.
	 */
	public TransactionProduct getTransactionProduct() {
		return getLoan();
	}

	/**
	 * This method is called just before showing the file on a page.
	 * A usual use concerns the preparation of
	 * candidates for drop down lists.
	 */
	public void preparePresentationFields(RunData data) throws GTPException {
		if(getCrossReferences().size()>0){
			final List listOfLoans = new ArrayList();
			Iterator iterator = getCrossReferences().iterator();
			while (iterator.hasNext()) {
				final CrossReference cr = (CrossReference) iterator.next();
				// Only links from this transaction or from its bulk give child loans for the
				// linked loan details.
				if(cr.getRef_id().getValue().equals(getRef_id().getValue())
						|| cr.getRef_id().getValue().equals(loan.getBulk_ref_id().getValue())){
					listOfLoans.add(cr.getChild_ref_id().getValue());
				}
			}
			if(listOfLoans.size()>0)
				LoanUtils.populateLinkedLoanDetails(((GTPUser) data.getUser()).getLanguage(), this, listOfLoans);
			super.preparePresentationFields(data);
		}
	}
	
	/**
	 * This method will retrieve the LoanFile from the database.
	 */
	public void retrieveFileFromTnx(final String ref_id, final String tnx_id)
			throws GTPException {

		loan = new Loan();
		loan.retrieveFromTnx(ref_id, tnx_id);
		//For a repricing linked to a bulk, load the cross references of the bulk
		//so that the latest status is shown
	    if(StringUtils.isNotEmpty(loan.getBulk_ref_id().getValue()) &&
		   "97".equals(loan.getSub_tnx_type_code().getValue())&&
		   "03".equals(loan.getProd_stat_code().getValue()))
	    {
	        getCrossReferences().addAll(retrieveListOfCrossReferences(
				        loan.getBulk_ref_id().getValue(),
		    	      	   loan.getBulk_tnx_id().getValue(),
		    	      	   "BK"));
	    }
		issuing_bank.retrieveBankFromProductTnx(ref_id, tnx_id,"01");
		bo_comment.retrieveNarrativeFromTnx(ref_id, tnx_id,"11");
		free_format_text.retrieveNarrativeFromTnx(ref_id, tnx_id,"12");
		amd_details.retrieveNarrativeFromTnx(ref_id, tnx_id,"13");
		return_comments.retrieveNarrativeFromTnx(ref_id, tnx_id,"20");
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.clear();
		referenceSet.add(new BulkReference(REF_ID, getRef_id().getValue()));
		referenceSet.add(new BulkReference(TNX_ID, getTnx_id().getValue()));
		// Payments are keyed by the file's own ref_id and tnx_id, read after the loan has been
		// retrieved.
		getListOfPayments().initialize(referenceSet, PAYMENT_ID);
		// The parent retrieve runs last.
		super.retrieveFileFromTnx(ref_id, tnx_id);
	}

	/**
	 * This method stores the file into the database.
	 */
	public void save() throws GTPException {
		//Validation steps already set on the file (e.g. overridden by the user) are kept.
		if (getValidationSteps() == null || getValidationSteps().isEmpty()) {
			// Validation steps already set on the file are kept; they are reloaded only when none
			// or an empty list is set.
			retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
		}
		super.save();

		// Read after super.save(), so the child records get the keys the file holds once it is
		// saved.
		final ReferenceIdField ref_id				= getRef_id();
		final TransactionIdField tnx_id				= getTnx_id();
		final StringField brch_code					= getBrch_code();
		final IdField company_id					= getCompany_id();
		final BulkReferencesSet references 			= new BulkReferencesSet();
		references.add(new BulkReference(REF_ID, 	getRef_id().getValue()));
		references.add(new BulkReference(TNX_ID, 	getTnx_id().getValue()));

		issuing_bank.setTnx_id(tnx_id);
		issuing_bank.setRef_id(ref_id);
		issuing_bank.setBrch_code(brch_code);
		issuing_bank.setCompany_id(company_id);

		bo_comment.setTnx_id(tnx_id);
		bo_comment.setRef_id(ref_id);
		bo_comment.setBrch_code(brch_code);
		bo_comment.setCompany_id(company_id);
		// Only bo_comment has its type code forced here. The other narratives keep the type code
		// they were parsed or retrieved with.
		bo_comment.getType_code().setValue("11");

		free_format_text.setTnx_id(tnx_id);
		free_format_text.setRef_id(ref_id);
		free_format_text.setBrch_code(brch_code);
		free_format_text.setCompany_id(company_id);

		amd_details.setTnx_id(tnx_id);
		amd_details.setRef_id(ref_id);
		amd_details.setBrch_code(brch_code);
		amd_details.setCompany_id(company_id);

		return_comments.setTnx_id(tnx_id);
		return_comments.setRef_id(ref_id);
		return_comments.setBrch_code(brch_code);
		return_comments.setCompany_id(company_id);

		//Complete Payment Terms details with ref_id, tnx_id,company_id and brch_code
    	for (final Iterator ite = getListOfPayments().iterator(); ite.hasNext();) {

    		PaymentTerm tmp = (PaymentTerm)ite.next();
    		tmp.setRef_id(ref_id);
	    	tmp.setTnx_id(tnx_id);
	    	tmp.setBrch_code(brch_code);
	    	tmp.setCompany_id(company_id);

		}

		// Payments are replaced, not merged. Every stored row for this ref_id and tnx_id is
		// deleted, then the current list is inserted again.
		getListOfPayments().delete(references);

		getListOfPayments().saveIntoDB();

		loan.saveIntoDB();
		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
		return_comments.saveIntoDB();

		/**
		 * following code links the master loans with the current transaction:
		 * 1) for a repricing, the linked master loans are updated
		 * 2) for some other transactions, a repricing in progress on this loan is moved back to draft
		 */
		if("04".equals(getTnx_stat_code().getValue())){
		   // Sub type 97 at status 04: with product status 01 the linked masters are only released
		   // from repricing. Any other product status applies the acknowledged values to each
		   // linked master.
		   if("97".equals(getSub_tnx_type_code().getValue())){
		      if("01".equals(getProd_stat_code().getValue())){
		    	//Release the linked master loans from repricing
		        markOldMasterLoansAsNotUnderRepricing();
		      }else {
		    	//Acknowledged repricing: update the linked master loans and create their transactions
		        processAcknowledgedRepricing();
		      }
		   }

		   // For these transaction types, a repricing in progress on the same loan keeps its
		   // master flagged under repricing. A repricing already at status 02 is sent back to
		   // draft with a return comment.
		   if("03".equals(getTnx_type_code().getValue()) || "13".equals(getTnx_type_code().getValue()) || "62".equals(getTnx_type_code().getValue())){
			   //Take the bulk reference of the loan, if one is found
			   final String bulkRefId=LoanUtils.getLoanBulkRefFromLNRefId(getRef_id().getValue());
			   if (StringUtils.isNotEmpty(bulkRefId)) loan.getBulk_ref_id().setValue(bulkRefId);

			   //If a repricing is in progress on this loan, the master loan stays under repricing
			   final LoanFile repricedFile = LoanUtils.getRepricedLoanFileIfParticipatingInRepricing(getRef_id().getValue());
			   if(repricedFile != null){
			        MasterLoan masterLoan = new MasterLoan();
			        masterLoan.retrieveFromMaster(getRef_id().getValue());
			        masterLoan.setUnderRepricing("Y");
			        masterLoan.saveIntoDB();

			        if("02".equals(repricedFile.getTnx_stat_code().getValue())) {
			        	//Now let's make the repriced file DRAFT again
			        	repricedFile.getTnx_stat_code().setValue("01");
			        	repricedFile.getSub_tnx_stat_code().setValue("18");
			        	repricedFile.getListOfNextAuthorisers().clear();
			            repricedFile.getListOfTodoLists().clear();
			        	final Object[] args   = {repricedFile.getRef_id().getValue(),getRef_id().getValue()};
			           	final Narrative retCom = new Narrative();

			        	retCom.getBrch_code().setValue(	repricedFile.getBrch_code().getValue());
			    		retCom.getCompany_id().setValue(repricedFile.getCompany_id().getValue());
			    		retCom.getRef_id().setValue(	repricedFile.getRef_id().getValue());
			    		retCom.getTnx_id().setValue(	repricedFile.getTnx_id().getValue());
			    		retCom.getType_code().setValue("20");
			    		retCom.getText().setValue(Localization.getFormattedString(DefaultResourceProvider.LANGUAGE,"LN_REPRICING_MOVED_TO_DRAFT_MESSAGE",args));
			    		repricedFile.setReturn_comments(retCom);
			    		repricedFile.save();

			           //Tell the pages that the repriced loan has changed
			           StringField tempField = new StringField(1);
				       tempField.setValue("Y");
				       tempField.setTemp(true);
			           getProduct().getObjectData().addField(REPRICED_LOAN_HAS_CHANGED, tempField);
			        }
			   }
		   }

		}
	}

	/**
	 * Sets the amd_details.
	 * @param amd_details The amd_details to set
	 */
	public void setAmd_details(final Narrative amd_details) {
		this.amd_details = amd_details;
	}

	/**
	 * Sets the bo_comment.
	 */
	public void setBo_comment(final Narrative narrative) {
		bo_comment = narrative;
	}

	/**
	 * Sets the free_format_text.
	 */
	public void setFree_format_text(final Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * Sets the issuing_Bank.
	 */
	public void setIssuing_bank(final Bank bank) {
		this.issuing_bank = bank;
	}

	/**
	 * Sets the listOfPayments.
	 */
	public void setListOfPayments(final BulkDataSet listofpayments) {
		listOfPayments = listofpayments;
	}

	/**
	 * Sets the loan.
	 * @param new_loan The loan to set
	 */
	public final void setLoan(final Loan new_loan) {
		this.loan = new_loan;
	}

	/**
	 * Sets the main bank.
	 */
    public void setMain_bank(final Bank main_bank) {
        // Both main bank setters replace the issuing bank.
        this.issuing_bank = main_bank;
    }

	public void setMainBank(final Bank mainbank) {
		this.setIssuing_bank(mainbank);
	}

	/**
	 * Sets the return_comments.
	 */
	public void setReturn_comments(final Narrative nartv) {
		return_comments = nartv;
	}

	/**
	 * Sets the product transaction field of a Transaction Product File.
	 */
	public void setTransactionProduct(final TransactionProduct loan) {
		this.setLoan((Loan)loan);
	}

	/**
	 * This method returns the file as a XML string.
	 */
	public String toXML(String language)
	{
		final StringBuilder xmlstring = new StringBuilder();
		xmlstring.append("<ln_tnx_record>");
		xmlstring.append(loan.toXML(language));

		xmlstring.append("<issuing_bank>");
		xmlstring.append(issuing_bank.toXML(language));
		xmlstring.append("</issuing_bank>");

		xmlstring.append("<bo_comment>");
		xmlstring.append(bo_comment.toXML(language));
		xmlstring.append("</bo_comment>");

		xmlstring.append("<free_format_text>");
		xmlstring.append(free_format_text.toXML(language));
		xmlstring.append("</free_format_text>");

		xmlstring.append("<amd_details>");
		xmlstring.append(amd_details.toXML(language));
		xmlstring.append("</amd_details>");

		// The parent's XML sits between amd_details and the payments, and the interest detail XML
		// comes last. Readers of this record depend on this element order.
		xmlstring.append(super.toXML(language));

		// Payments are written as a "payments" element with one "payment" child per entry.
		xmlstring.append(getListOfPayments().toXML(language, "payments", "payment"));

		xmlstring.append("<return_comments>");
		xmlstring.append(return_comments.toXML(language));
		xmlstring.append("</return_comments>");
		if (intrestDetails != null) xmlstring.append(intrestDetails);
		xmlstring.append("</ln_tnx_record>");

		return xmlstring.toString();
	}

	/**
	 * This method validate the current LoanFile checking every field.
	 */
	public void validate() throws GTPBusinessValidationException {

		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LN");
		// The non-customer LN validator runs first. If it throws, the LNValidatorService check is
		// never reached.
		nonCustServiceImpl.validate(this);


		final LNValidatorService service = (LNValidatorService) TurbineServices.getInstance().getService("LNValidatorService");
		service.validate(this);

	}

	/**
	 * @param context validation context
	 * If a context object is specified then validation can be done
	 * on a simple validation rule basis.
	 */
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
	{
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LN");
		// Same order as validate(), using the rule context.
		nonCustServiceImpl.validateContext(this,context);


		final LNValidatorService service = (LNValidatorService) TurbineServices.getInstance().getService("LNValidatorService");
		service.validateContext(this, context);

	}
	//Resets the under repricing flag of the master loans linked to this transaction
	private void markOldMasterLoansAsNotUnderRepricing() throws GTPException {
		// The same release as in delete(): every child master loan linked by an LN cross reference
		// gets its under-repricing flag set to "N". With no links, nothing is updated.
		final List listOfCrossReferences = retrieveListOfCrossReferences(getRef_id().getValue(),getTnx_id().getValue(),"LN");
        if(listOfCrossReferences.size()>0){
			final List reinitializeRefIdList = new ArrayList();
			final Iterator iterator = listOfCrossReferences.iterator();
			while (iterator.hasNext()) {
				final CrossReference cr = (CrossReference) iterator.next();
				reinitializeRefIdList.add(cr.getChild_ref_id().getValue());
			}

			//Now reinitialize Under repricing Flag
            LoanUtils.updateRepricingStatusForMasterLoans(reinitializeRefIdList,"N");
        }

	}

	/**
	 * Description : This method is use to process (when Repricing from Issued Loan is acknowledged) acknowledged repricing file received from BO
	 * @throws GTPException - GTPException
	 */
	protected void processAcknowledgedRepricing() throws GTPException {
		CrossReference ref=null;
		String linkedRefId=null;
		String linkedTnxId=null;
		MasterLoanFile linkedMasterFile = null;
		LoanFile linkedLoanFile = null;
		BigDecimal outstandingAmt = null;
		BigDecimal loanAmt = null;
		BigDecimal tnxAmt = null;
		String tnxCurCode = null;
		String boTnxId = null;
		String prodStatCode = null;
		Timestamp repricingDate = null;
		final Iterator iterator = getCrossReferences().iterator();
		while (iterator.hasNext()) {
		    ref = (CrossReference) iterator.next();
		    outstandingAmt = null; loanAmt = null; tnxAmt = null; tnxCurCode = null;
		    boTnxId = null; prodStatCode = null; repricingDate = null;

			linkedRefId = ref.getChild_ref_id().getValue();
    		linkedTnxId = ref.getChild_tnx_id().getValue();
		    if (ref.getObjectData() != null) {

			    if (ref.getObjectData().getField(LN_LIAB_AMT) != null) {
			    	outstandingAmt = (BigDecimal)(ref.getObjectData().getField(LN_LIAB_AMT)).getValue();
			    }
			    if (ref.getObjectData().getField(LN_AMT) != null) {
			    	loanAmt = (BigDecimal)(ref.getObjectData().getField(LN_AMT)).getValue();
			    }
			    if (ref.getObjectData().getField(TNX_AMT) != null) {
			    	tnxAmt = (BigDecimal)(ref.getObjectData().getField(TNX_AMT)).getValue();
			    }
			    if (ref.getObjectData().getField(TNX_CUR_CODE) != null) {
			    	tnxCurCode = (String)(ref.getObjectData().getField(TNX_CUR_CODE)).getValue();
			    }
			    if (ref.getObjectData().getField(PROD_STAT_CODE) != null) {
			    	prodStatCode = (String)(ref.getObjectData().getField(PROD_STAT_CODE)).getValue();
			    }
			    if (ref.getObjectData().getField(BO_TNX_ID) != null) {
			    	boTnxId = (String)(ref.getObjectData().getField(BO_TNX_ID)).getValue();
			    }
			    if (ref.getObjectData().getField(REPRICING_DATE) != null) {
			    	repricingDate = (Timestamp)(ref.getObjectData().getField(REPRICING_DATE)).getValue();
			    }
		    }

			//Get Previous File
			linkedMasterFile = new MasterLoanFile();
			linkedMasterFile.retrieveFileFromExisting(linkedRefId);

			if(outstandingAmt==null)
				outstandingAmt = new BigDecimal(0);
			if(tnxAmt==null){
				final BigDecimal masterOutstandingAmt =  linkedMasterFile.getLoan().getLn_liab_amt().getValue();
				// This must run before the master's ln_liab_amt is overwritten below, because it
				// reads the master's current outstanding. If the cross reference gives an
				// outstanding of 800 and the master holds 1000, tnxAmt becomes -200. With no
				// outstanding in the cross reference it counts as 0, so tnxAmt is minus the
				// master's whole outstanding.
				tnxAmt = outstandingAmt.subtract(masterOutstandingAmt);
			}

			//Initialises the Outstanding on the Master Loan with the value from transaction
			if(loanAmt !=null)
			   linkedMasterFile.getLoan().getLn_amt().setValue(loanAmt);
			linkedMasterFile.getLoan().getLn_liab_amt().setValue(outstandingAmt);
			linkedMasterFile.getLoan().setUnderRepricing("N");
			//Repricing date comes from the cross reference data
			linkedMasterFile.getLoan().getRepricing_date().setValue(repricingDate);
        	linkedMasterFile.getProd_stat_code().setValue(prodStatCode);

			// The master's loan, bank, charges and payments are copied only after the master has
			// been updated above, so the new transaction carries the new amounts, repricing date
			// and product status.
			linkedLoanFile = new LoanFile(linkedMasterFile);
			linkedLoanFile.getTnx_id().setValue(linkedTnxId);
			linkedLoanFile.getTnx_amt().setValue(tnxAmt);
			linkedLoanFile.getTnx_cur_code().setValue(tnxCurCode);
			linkedLoanFile.getBo_tnx_id().setValue(boTnxId);
			linkedLoanFile.getTnx_type_code().setValue("58");
			linkedLoanFile.getTnx_stat_code().setValue("04");
			linkedLoanFile.getInp_dttm().setValue(getInp_dttm().getValue());
			linkedLoanFile.getInp_user_id().setValue(getInp_user_id().getValue());
			linkedLoanFile.getRelease_dttm().setValue(getRelease_dttm().getValue());
			linkedLoanFile.getRelease_user_id().setValue(getRelease_user_id().getValue());
			linkedLoanFile.getBo_inp_dttm().setValue(getBo_inp_dttm().getValue());
			linkedLoanFile.getBo_inp_user_id().setValue(getBo_inp_user_id().getValue());
			linkedLoanFile.getBo_release_dttm().setValue(getBo_release_dttm().getValue());
			linkedLoanFile.getBo_release_user_id().setValue(getBo_release_user_id().getValue());

			// The master is saved before the transaction built from it. Both use the transaction
			// id taken from the cross reference's child_tnx_id.
			linkedMasterFile.save();
			linkedLoanFile.save();
		}
	}

	@Override
	public void deletePreviousCrossReferences() throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement		   = null;

		try {
			con = PoolBrokerService.getConnection();
	
			statement = new StringBuilder();
			statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" where ").append(
					" (ref_id = ? and tnx_id = ? and product_code = ?) ");
			// The first statement removes the cross references this transaction owns. The second
			// then clears CHILD_TNX_ID on type 01 links where this transaction is the parent or
			// the child. Rows already deleted are not touched, so in practice only the links
			// pointing to it as child remain to be cleared.
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.setString(3, getProduct_code().getValue());
			preparedStmt.executeUpdate();
			// Closed here because the variable is reused for the second statement. The finally
			// block closes only the last one.
			preparedStmt.close();
			statement.setLength(0);
			statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ").append(" where ").append(
					" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
					" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").append("and type_code ='").append("01").append("'");
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.setString(3, getProduct_code().getValue());
			preparedStmt.setString(4, getRef_id().getValue());
			preparedStmt.setString(5, getTnx_id().getValue());
			preparedStmt.setString(6, getProduct_code().getValue());
			preparedStmt.executeUpdate();

		} catch (Exception e) {
			// Any failure, including on the connection, comes out as a GTPException. The delete
			// may already have run when the update fails.
			throw new GTPException("unable to deletePreviousCrossReferences", e);
		}
		finally {
    		Utils.closeResources(con, preparedStmt);
		}
	}

	public String getAuditText(RunData data){
		String auditString = null;
		String audittext		  = super.getAuditText(data);
		
		String prod_stat_code = this.getProd_stat_code().getStringValue();
		String tnx_stat_code  = this.getTnx_stat_code().getStringValue();
		String sub_tnx_stat_code = this.getSub_tnx_stat_code().getStringValue();

		// The parent audit text is extended with the product, transaction and sub-transaction
		// status codes.
		auditString = LoanUtils.getAuditBuilderText(audittext, prod_stat_code, tnx_stat_code, sub_tnx_stat_code);
		return auditString;
	}


}
