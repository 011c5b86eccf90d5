package com.oblatro.portal.cash.product.la.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Transaction file for a loan. It holds the loan, the issuing bank (role "01") and three
 * narratives (types "11", "12" and "15"), while charges and cross references are kept by the
 * parent class.
 */
public class CashLoanFile extends TransactionProductFile
{
	private CashLoan cashLoan;
	private Bank issuing_bank = new Bank();
	private Narrative remarks = new Narrative();
	private Narrative bo_comment = new Narrative();
	private Narrative free_format_text = new Narrative();
	

	public CashLoanFile()
	{
		setProduct(new CashLoan());		
	}
	
	public CashLoanFile(MasterCashLoanFile masterProductFile) throws GTPException
	{
		this();
		// The loan and issuing bank are copied from the master, but the three narratives start
		// empty rather than being taken from it.
		setCashLoan(getNewCashLoanInstance(masterProductFile.getCashLoan()));
		issuing_bank = new Bank(masterProductFile.getIssuing_bank());
		remarks = new Narrative();
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		
		// Each master charge and cross reference is converted and appended to the lists already
		// held, in the master's order.
		Iterator ite = masterProductFile.getListOfCharges().iterator();
		while(ite.hasNext())
		{
			MasterCharge masterCharge = (MasterCharge)ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}
		//Add cross reference
		Iterator iterator = masterProductFile.getCrossReferences().iterator();
		while (iterator.hasNext())
		{
			CrossReference tnx = new CrossReference((MasterCrossReference)iterator.next()); 
			getCrossReferences().add(tnx);
		}
	}
	
	public CashLoanFile(String xmlString, String language) throws GTPException
	{

		Map bulkObjects;
		// retrieve beans from xml
		try 
		{
			// The save stylesheet and the language drive the parsing. An IOException while reading
			// is rethrown as GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, getSaveStylesheet(), language, new Hashtable());
		} 
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		
		fillFileWith(bulkObjects);
		// This runs after fillFileWith because ref_id and tnx_id are only known once the parsed
		// beans are loaded.
		retrieveListOfValidationSteps(getRef_id().getValue(),getTnx_id().getValue());
	}
	
	/**
	 * <code>accept</code> method from the visitor design pattern
	 * @param visitor: the visitor
	 */
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);		
	}
	
	/**
	 * <code>canCreateMaster(String, boolean, boolean)</code>
	 * 
	 * @param operation the current operation executed
	 * @param isBank whether the user is a bank user
	 * @param isSigned a <code>boolean</code> as to whether this product transaction
	 * is signed
	 * @return a boolean as to whether the master can be created or not
	 */
	public boolean canCreateMaster(String operation, boolean isBank,
			boolean isSigned)
	{
		// create the master if the transaction is signed, submitted and the
		// product status is neither "01" nor "18"
		return isSigned
				&&
				"SUBMIT".equals(operation)
				&& 
				!"01".equals(getProd_stat_code().getValue())
				&&
				!"18".equals(getProd_stat_code().getValue());
	}
	
	/**
	 * Merges the product, main bank, back-office comment and free-format text from the other file
	 * into this one.
	 */
	public void completeWith(CashLoanFile tnxFile) throws GTPException
	{
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
	}
	
	public void delete() throws GTPException
	{
		// delete la
		cashLoan.deletePrevious();
		
		// delete issuing bank
		issuing_bank.deletePrevious();
		
		// delete remarks
		remarks.deletePrevious();
		
		// delete bo_comment
		bo_comment.deletePrevious();
		
		// delete free_format_text
		free_format_text.deletePrevious();
		
		// Parent deletion runs last, after the loan, bank and narrative rows are deleted.
		super.delete();
	}
	
	public void fillFileWith(Map bulkObjects) throws GTPException
	{
		// The parsed map must hold lists for Bank and Narrative. If either key is absent,
		// iterating it throws NullPointerException.
		List bulkBean;
		//la
		if((bulkBean = (List)bulkObjects.get("com.oblatro.portal.cash.product.la.common.CashLoan")) != null)
		{
			// Only the first parsed CashLoan is kept. Without one, the current loan stays in place
			// and its branch code and ref_id are still read below, so a null loan throws there.
			setCashLoan((CashLoan)bulkBean.iterator().next());
			getProduct_code().setValue("LA");
		}

		// issuing bank
		Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
		Bank tmpBank;
		while(ite.hasNext())
		{
			tmpBank = (Bank)ite.next();
			// Every parsed bank takes the loan's branch code and ref_id, but only a bank with role
			// "01" becomes the issuing bank. If several carry that role, the last one wins.
			tmpBank.setBrch_code(cashLoan.getBrch_code());
			tmpBank.setRef_id(cashLoan.getRef_id());
			// rebuild the correct object depending on the bank role
			if(tmpBank.getRole_code().getValue().equals("01"))
				issuing_bank = tmpBank;
		}
		
		// narrative
		Iterator ite1 = ((List)bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();
		Narrative tmpNarrative;
		while(ite1.hasNext())
		{
			// Narratives are assigned by type code. Other types are dropped, and for a repeated
			// type the last one is kept.
			tmpNarrative = (Narrative)ite1.next();
			
			// rebuild the correct object depending on the narrative type
			if(tmpNarrative.getType_code().getValue().equals("11"))
				bo_comment = tmpNarrative;
			else if(tmpNarrative.getType_code().getValue().equals("12"))
				free_format_text = tmpNarrative;
			else if(tmpNarrative.getType_code().getValue().equals("15"))
				remarks = tmpNarrative;
		}		
		super.fillFileWith(bulkObjects);
		
	}
	
	public Narrative getBo_comment()
	{
		return bo_comment;
	}

	public CashLoan getCashLoan()
	{
		return cashLoan;
	}

	public Narrative getFree_format_text()
	{
		return free_format_text;
	}

	public DateField getIss_date()
	{
		return getCashLoan().getIss_date();
	}

	public Bank getIssuing_bank()
	{
		return issuing_bank;
	}

	public Bank getMain_bank()
	{
		return getIssuing_bank();
	}

	/**
	 * Must match the role used when filling and retrieving the issuing bank.
	 */
	public String getMain_bank_role_code()
	{
		return "01";
	}
	
	public CashLoan getNewCashLoanInstance()
	{
		return new CashLoan();
	}

	public CashLoan getNewCashLoanInstance(MasterCashLoan master) throws GTPException
	{
		return new CashLoan(master);
	}

	public Narrative getRemarks()
	{
		return remarks;
	}

	public URL getSaveStylesheet()  throws IOException
	{
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LA_SAVE_URL);
	}
	
	public TransactionProduct getTransactionProduct()
	{
		return getCashLoan();
	}
	
	/**
	 * The role and type codes here must match those used in fillFileWith so the same records are
	 * read back.
	 */
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{
		// la
		cashLoan.retrieveFromTnx(refId, tnxId);
		
		// bank
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		
		// narrative
		remarks.retrieveNarrativeFromTnx(refId, tnxId, "15");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		
		super.retrieveFileFromTnx(refId, tnxId);
	}

	public void save() throws GTPException
	{
		// Parent save runs first, and the transaction id is read only after it. The ref_id, branch
		// code and company id come from the loan and are pushed to the bank and narratives before
		// any row is written.
		super.save();
		final TransactionIdField tnxId = getTnx_id();
		final StringField refId = cashLoan.getRef_id();
		final StringField brchCode = cashLoan.getBrch_code();
		final IdField companyId = cashLoan.getCompany_id();
		
		// put tnx_id
		cashLoan.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		remarks.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		
		// put ref_id
		issuing_bank.setRef_id(refId);
		remarks.setRef_id(refId);
		bo_comment.setRef_id(refId);
		free_format_text.setRef_id(refId);
		
		// put brch_code
		issuing_bank.setBrch_code(brchCode);
		remarks.setBrch_code(brchCode);
		bo_comment.setBrch_code(brchCode);
		free_format_text.setBrch_code(brchCode);
		
		// put company_id
		issuing_bank.setCompany_id(companyId);
		remarks.setCompany_id(companyId);
		bo_comment.setCompany_id(companyId);
		free_format_text.setCompany_id(companyId);
		
		// la
		cashLoan.saveIntoDB();
		
		// bank
		issuing_bank.saveIntoDB();
		
		// narratives
		remarks.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
	}

	public void setBo_comment(Narrative narrative)
	{
		bo_comment = narrative;
	}

	/**
	 * Final, so subclasses cannot change what the constructors call.
	 */
	public final void setCashLoan(CashLoan newCashLoan)
	{
		cashLoan = newCashLoan;
	}

	public void setFree_format_text(Narrative narrative)
	{
		free_format_text = narrative;
	}

	public void setIssuing_bank(Bank bank)
	{
		issuing_bank = bank;
	}

	public void setMain_bank(Bank mainBank)
	{
		issuing_bank = mainBank;		
	}

	public void setRemarks(Narrative remarks)
	{
		this.remarks = remarks;
	}

	public void setTransactionProduct(TransactionProduct transactionProduct)
	{
		// Any product that is not a CashLoan throws ClassCastException.
		setCashLoan((CashLoan)transactionProduct);
	}

	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<la_tnx_record>" );
		
		// la
		xmlString.append( cashLoan.toXML(language));
		
		// issuing bank
		xmlString.append( "<issuing_bank>" );
		xmlString.append( issuing_bank.toXML(language) );
		xmlString.append( "</issuing_bank>" );
		
		// remarks
		xmlString.append( "<remarks>" );
		xmlString.append( remarks.toXML(language) );
		xmlString.append( "</remarks>" );
		
		// bo_comment
		xmlString.append( "<bo_comment>" );
		xmlString.append( bo_comment.toXML(language) );
		xmlString.append( "</bo_comment>" );
		
		// free_format_text
		xmlString.append( "<free_format_text>" );
		xmlString.append( free_format_text.toXML(language) );
		xmlString.append( "</free_format_text>" );

		// Parent content goes inside la_tnx_record after the narratives, so the closing tag must
		// stay last.
		xmlString.append(super.toXML(language) );
		
		xmlString.append("</la_tnx_record>" );

		return xmlString.toString();
	}

	/**
	 * <code>updateValues(String, GTPAuthorisation, String, String, String, GTPUser)</code>
	 * update the main bean (file) depending on the final action
	 * 
	 * @param productCode the code of the product being saved
	 * @param authorised a reference to the <code>GTPAuthorisation</code> security bean
	 * @param operation the current operation executed
	 * @param mode the product transaction mode
	 * @param tnxTypeCode the transaction type code
	 * @param user the user executing the operation
	 * 
	 * @throws GTPException
	 */
	public void updateValues(String productCode, GTPAuthorisation authorised,
		String operation, String mode, String tnxTypeCode, GTPUser user)
		throws GTPException
	{
		// Parent update runs first, so the statuses and dates set below take precedence over any
		// the parent set for the same fields.
		super.updateValues(productCode, authorised, operation, mode,
			tnxTypeCode, user);

		// When the master can be created:
		// - for a new transaction, update the product status, the BO dates and
		//   the issue date, and set the transaction currency and amounts to the
		//   loan currency and amount
		// - update the transaction status
		if (canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised()))
		{
			// canCreateMaster receives authorised.isAuthorised() as isSigned, so this block runs
			// only for authorised submissions. The else branch below then sets the same values
			// again with a second timestamp, and that is the one kept.
			if("01".equals(getTnx_type_code().getValue()))
			{
				final Timestamp now = new Timestamp(System.currentTimeMillis());
				getProd_stat_code().setValue("03");
				getBo_inp_dttm().setValue(now);
				if (getBo_ctl_dttm() != null)
					getBo_ctl_dttm().setValue(now);
				getBo_release_dttm().setValue(now);
				getIss_date().setValue(now);
				// Transaction and liability amounts take the loan amount, and the transaction
				// currency takes the loan currency.
				getTnx_amt().setValue(getAmt().getValue());
				getLiab_amt().setValue(getAmt().getValue());
				getTnx_cur_code().setValue(getCur_code().getValue());
			}
			
			getTnx_stat_code().setValue("04");
    	}
		
		// update master status if transaction is not authorised
		final Timestamp now = new Timestamp(System.currentTimeMillis());
		// An unauthorised transaction always gets product status "01", with rate and maturity date
		// cleared, whatever the operation.
		if (!authorised.isAuthorised())
		{
			getTnx_stat_code().setValue("04");

			getProd_stat_code().setValue("01");
			getBo_inp_dttm().setValue(now);
			if (getBo_ctl_dttm() != null)
				getBo_ctl_dttm().setValue(now);
			getBo_release_dttm().setValue(now);
			
			getCashLoan().getRate().setValue(null);
			getCashLoan().getMaturity_date().setValue(null);		
		}
		else
		{
			if (canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised()))
			{
				if("01".equals(getTnx_type_code().getValue()))
				{
					getProd_stat_code().setValue("03");
					getBo_inp_dttm().setValue(now);
					if (getBo_ctl_dttm() != null)
						getBo_ctl_dttm().setValue(now);
					getBo_release_dttm().setValue(now);
					getIss_date().setValue(now);
					getTnx_amt().setValue(getAmt().getValue());
					getLiab_amt().setValue(getAmt().getValue());
					getTnx_cur_code().setValue(getCur_code().getValue());
				}
				else if("13".equals(getTnx_type_code().getValue()))
				{
					getProd_stat_code().setValue("07");
					getBo_inp_dttm().setValue(now);
					if (getBo_ctl_dttm() != null)
						getBo_ctl_dttm().setValue(now);
					getBo_release_dttm().setValue(now);
				}
				
				getTnx_stat_code().setValue("04");
			}
		}
	}
}
