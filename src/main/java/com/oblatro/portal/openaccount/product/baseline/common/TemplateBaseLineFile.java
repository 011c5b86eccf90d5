/*
 * Holds a baseline template together with its line item files, four banks sorted by role and eight
 * bulk sets of contacts, payment terms, inco terms, allowances, user info and transports. The
 * object can be filled in three ways: by parsing an XML string with GTPDocumentParser and a
 * stylesheet named by the subclass, or by reading every part back from the database for one
 * template and company. A static query separately lists the template ids a company holds for a
 * product code. save writes the baseline first, then replaces the line items and each set by
 * deleting stored rows keyed on template and company before inserting. delete removes each part in
 * the same order. Subclasses supply the concrete baseline instance and the stylesheet.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TemplateBaseLineFile extends TemplateFile 
{
	/**
	 * Used only to log the incoming XML string in the parsing constructor.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TemplateBaseLineFile.class);
	 
	/**
	 * Returns the list of template ids for a specific company and product code
	 * @param companyId the company whose templates are listed
	 * @param product_code the product code of the templates
	 * @return the list of template ids belonging to that company
	 * @throws GTPException Generic GTPException
	 */
	public static String[] getListOfTemplates(int companyId,String product_code) throws GTPException
	{
		// Collects template ids in the order the result set returns them; an empty list yields an
		// empty array, not null.
		List result = new ArrayList();
		StringBuilder statementText = new StringBuilder(100);
		// Two bound parameters, company id then product code, so neither value is concatenated
		// into the SQL text.
		statementText.append("SELECT ").append("template_id").append(" FROM ")
						  .append("GTP_TEMPLATE_PO")
						  .append(" WHERE ").append(" company_id = ?")
						  .append(" and product_code = ?");

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(statementText.toString());
			stmt.setInt(1, companyId);
			stmt.setString(2, product_code);
			rset = stmt.executeQuery();
			while (rset.next())
				result.add(rset.getString(1));
		}
		catch (Exception e)
		{
			// The message carries the company id and the full SQL text, and the original exception
			// is kept as the cause.
			String error = new StringBuilder("Unable to read upload template definition; company: ")
										.append(companyId).append(" (")
										.append(statementText.toString()).append(").").toString();
			throw new GTPException(error,e);
		}
		finally {
			try
			{
				if (stmt != null)
				{
					try { stmt.close(); } catch(Exception ee) { new GTPException(ee); }
				}
				// Runs in the finally block, so the pooled connection is handed back on success
				// and on failure alike.
				PoolBrokerService.releaseConnection(con);

			}
			catch (Exception eee)
			{
				new GTPException(eee);
			}
		}

		// Converts the raw list to a String array sized exactly to the number of rows read.
		return (String[])result.toArray(new String[result.size()]);
	}

	/**
	 * Final, so the list is never replaced: setListOfItems and retrieveFileFromTemplate append to
	 * it, and the constructor adds parsed items to it.
	 */
	private final List listOfItems = new ArrayList();
 
	/**
	* The various entities links to the product template
	*/
	private TemplateBank issuing_bank = new TemplateBank();
	/**
	 * Each bank starts as an empty instance, so the getters return an object even when no bank of
	 * that role was parsed or retrieved.
	 */
	private TemplateBank seller_bank = new TemplateBank();
	private TemplateBank buyer_bank = new TemplateBank();

    private TemplateBank advising_bank = new TemplateBank();
	/**
	 * Each set is typed by its element class; taxes, adjustments and freight charges all hold
	 * TemplateAllowance and differ only by the allowance type they are filled and saved with.
	 */
	private BulkDataSet 
	listOfContacts = new BulkDataSet(TemplateContactPerson.class),
	listOfPayments = new BulkDataSet(TemplatePaymentTerm.class),
	listOfIncoTerms = new BulkDataSet(TemplateIncoTerm.class),
	listOfAdjustments = new BulkDataSet(TemplateAllowance.class),
	listOfTaxes = new BulkDataSet(TemplateAllowance.class),
	listOfUserInfo = new BulkDataSet(TemplateUserInfo.class),
	listOfFreightCharges = new BulkDataSet(TemplateAllowance.class),
	listOfRoutingSummaries = new BulkDataSet(TemplateTransport.class);

	/**
	 * The main baseline document
	 */
	private TemplateBaseLine baseline;

	/**
	 * Installs a fresh baseline from the subclass, so getBaseLine is set even if parsing later
	 * finds no purchase order entry.
	 */
	public TemplateBaseLineFile()
	{
		setTemplate(getNewTemplateBaseLineInstance());
	}

	/**
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public TemplateBaseLineFile(String xmlString, String language) throws GTPException 
	{
		// Runs the default constructor first so the baseline and every bank and set exist before
		// parsed data is sorted into them.
		this();
		
		URL stylesheet = null;
		try {
			// The subclass names the stylesheet; a missing or unreadable resource surfaces as a
			// GTPException wrapping the IOException.
			stylesheet = PortalResources.getResource(getSaveStylesheet());
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		LOG.debug("Template Base Line File, xml string = \n" + xmlString);
		
		/**
		 * Get the list of all the bulk objects
		 */
		Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, stylesheet, language);
        
        /**
		 * Parsing the purchase order itself
		 */
		List purchaseOrderSet;
		// The parsed baseline is keyed by a fixed class name string; only the first entry of that
		// list is used, and when the key is absent the baseline from the default constructor stays
		// in place.
		if ((purchaseOrderSet = (List)bulkObjects.get("com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder")) != null)
		{
			setBaseLine((TemplateBaseLine)purchaseOrderSet.iterator().next());
		}
		
		// The product code is taken from a freshly built subclass instance rather than from the
		// parsed document.
		setProduct_code(getNewTemplateBaseLineInstance().getProduct_code());

		// The banks are sorted only after the baseline is set, because each bank copies the
		// baseline's branch code and template id.
		Iterator ite = ((List)bulkObjects.get(TemplateBank.class.getName())).iterator();
		//Sort the banks into the corresponding categories 
		while (ite.hasNext())
		{
			TemplateBank tmpBank = (TemplateBank)ite.next();
			tmpBank.setBrch_code(getBaseLine().getBrch_code());
			tmpBank.setTemplate_id(getBaseline().getTemplate_id());
			// Role 01 becomes the issuing bank, 14 the seller, 15 the buyer and 02 the advising
			// bank; any other role is dropped, and a second bank with the same role replaces the
			// first.
			if (tmpBank.getRole_code().getValue().equals("01"))
				setIssuing_bank(tmpBank);
			else if (tmpBank.getRole_code().getValue().equals("14"))
				setSeller_bank(tmpBank);
			else if (tmpBank.getRole_code().getValue().equals("15"))
				setBuyer_bank(tmpBank);
			else if (tmpBank.getRole_code().getValue().equals("02"))
				setAdvising_bank(tmpBank);
		}
		
		// Each optional set is filled only when the parser returned entries of its class; an
		// absent key leaves the set empty.
		if (bulkObjects.get(TemplateContactPerson.class.getName()) != null) 
		{
			List list = (List)bulkObjects.get(TemplateContactPerson.class.getName());
			Iterator ite1 = list.iterator();

			/**
			 * Get the list of all contacts for this template
			 */
			while (ite1.hasNext())
				this.getListOfContacts().add(ite1.next());
		}

		/**
		 * Get the list of all the payments
		 */
		if (bulkObjects.get(TemplatePaymentTerm.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(TemplatePaymentTerm.class.getName());
			Iterator ite1 = list.iterator();

			
			while (ite1.hasNext())
				this.getListOfPayments().add(ite1.next());
		}
		
		/**
		 * Get the list of all the inco terms
		 */
		if (bulkObjects.get(TemplateIncoTerm.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(TemplateIncoTerm.class.getName());
			Iterator ite1 = list.iterator();
			
			while (ite1.hasNext())
				this.getListOfIncoTerms().add(ite1.next());
		}
		
		if (bulkObjects.get(TemplateUserInfo.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(TemplateUserInfo.class.getName());
			Iterator ite1 = list.iterator();
			
			while (ite1.hasNext())
				this.getListOfUserInfo().add(ite1.next());
		}
		
		if (bulkObjects.get(TemplateTransport.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(TemplateTransport.class.getName());
			Iterator ite1 = list.iterator();
			 
			while (ite1.hasNext())
				this.getListOfRoutingSummaries().add(ite1.next());
		}
		
		if (bulkObjects.get(TemplateAllowance.class.getName()) != null)
		{
			// One parsed allowance list is split by type: 01 goes to taxes, 03 to freight charges,
			// 02 to adjustments, and any other type is not kept.
			Iterator ite1 = ((List)bulkObjects.get(TemplateAllowance.class.getName())).iterator();
			while (ite1.hasNext())
			{
				TemplateAllowance allowance = (TemplateAllowance)ite1.next();
				if ("01".equals(allowance.getAllowance_type().getValue()))
					getListOfTaxes().add(allowance);
				else if ("03".equals(allowance.getAllowance_type().getValue()))
					getListOfFreightCharges().add(allowance);
				else if ("02".equals(allowance.getAllowance_type().getValue()))
					getListOfAdjustments().add(allowance);
			}
		}
		
		/**
		 * Get the list of all the line items for this Template
		 */
		if (bulkObjects.get("lt_tnx_record") == null)  
			return;
		// Each lt_tnx_record entry is a String node; a missing key returns early with no line
		// items, which is why this step comes last.
		Iterator ite1 = ((List)bulkObjects.get("lt_tnx_record")).iterator();
		while (ite1.hasNext())
		{
			String node = (String)ite1.next();
			// Passing this gives each line item its parent file while it is built.
			TemplateLineItemFile lineFile = new TemplateLineItemFile(node, this);
			this.getListOfItems().add(lineFile);
		}
	}

	/**
	 * Delete the baseline itself, then its line items, banks and linked lists
	 * @throws GTPException Generic GTPException
	 */
	@Override
	public void delete() throws GTPException
	{
		// Deletion starts with the baseline, then every line item file, then the four banks, then
		// each bulk set.
		this.getBaseLine().deletePrevious();

        Iterator ite = this.getListOfItems().iterator();
        while (ite.hasNext())
            ((File)ite.next()).delete();
        this.getIssuing_bank().deletePrevious();
		
		this.getSeller_bank().deletePrevious();
		this.getBuyer_bank().deletePrevious();
		this.getAdvising_bank().deletePrevious();

		this.getListOfContacts().deletePrevious();
		this.getListOfPayments().deletePrevious();
		this.getListOfIncoTerms().deletePrevious();
		
		this.getListOfAdjustments().deletePrevious();
		this.getListOfTaxes().deletePrevious();
		
		this.getListOfUserInfo().deletePrevious();
		this.getListOfFreightCharges().deletePrevious();
		this.getListOfRoutingSummaries().deletePrevious();
	}
	
    /**
     * @return Returns the advising_bank.
     */
    public TemplateBank getAdvising_bank() {
        return advising_bank;
    }
	/**
	 * @return Returns the baseline.
	 */
	public TemplateBaseLine getBaseline() 
	{
		// Same field as getBaseLine; both spellings are used inside this class.
		return baseline;
	}
	
	/**
	 * @return Returns the baseline.
	 */
	public TemplateBaseLine getBaseLine() 
	{
		return baseline;
	}
	/**
	 * @return the buyer_bank
	 */
	public TemplateBank getBuyer_bank() {
		return buyer_bank;
	}

	/**
	 * @return Returns the issuing_bank.
	 */
	public TemplateBank getIssuing_bank() 
	{
		return issuing_bank;
	}
	/**
	 * @return Returns the listOfAdjustments.
	 */
	public BulkDataSet getListOfAdjustments() {
		return listOfAdjustments;
	}
	/**
	 * @return Returns the listOfContacts.
	 */
	public BulkDataSet getListOfContacts() {
		return listOfContacts;
	}
	/**
	 * @return Returns the listOfFreightCharges.
	 */
	public BulkDataSet getListOfFreightCharges() {
		return listOfFreightCharges;
	}
	/**
	 * @return Returns the listOfIncoTerms.
	 */
	public BulkDataSet getListOfIncoTerms() {
		return listOfIncoTerms;
	}
	/** 
	 * @return Returns the listOfItems.
	 */
	public final List getListOfItems() 
	{
		return this.listOfItems;
	}
	/**
	 * @return Returns the listOfPayments.
	 */
	public BulkDataSet getListOfPayments() {
		return listOfPayments;
	}
	/**
	 * @return Returns the listOfRoutingSummaries.
	 */
	public BulkDataSet getListOfRoutingSummaries() {
		return listOfRoutingSummaries;
	}
	/**
	 * @return Returns the listOfTaxes.
	 */
	public BulkDataSet getListOfTaxes() {
		return listOfTaxes;
	}
	
	public BulkDataSet getListOfUserInfo() {
		return listOfUserInfo;
	}
	
	/**
	 * The issuing bank is the main bank, matching role code 01 returned by getMain_bank_role_code.
	 */
	@Override
	public TemplateBank getMain_bank()
	{
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		// Same role code the constructor and retrieveFileFromTemplate use for the issuing bank.
		return "01";
	}
	
	/**
	 * Called by the default constructor and again while parsing, so each call should return a new,
	 * unsaved baseline.
	 */
	public abstract TemplateBaseLine getNewTemplateBaseLineInstance();
	
	@Override
	public Template getTemplate() 
	{
		// The generic template is the baseline itself, so Template-level callers read and write
		// this same object.
		return this.getBaseLine();
	}
	
	/**
	 * Resource name resolved through PortalResources in the parsing constructor.
	 */
	public abstract String getSaveStylesheet();
	
	
	
	public final TemplateBank getSeller_bank() 
	{
		return seller_bank;
	}
	
	
	
	/**
	 * Retrieves this template from the specified record in the database
	 * @param templateId
	 * @param companyId
	 * @param productCode
	 * @param subProductCode
	 * @throws com.oblatro.portal.common.tracer.GTPException
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId,int companyId,String productCode,String subProductCode) throws GTPException
	{
		// Line items are appended to the existing list, so items already held are kept next to the
		// ones read here.
		this.getBaseLine().retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
        this.getListOfItems().addAll(TemplateLineItemFile.retrieveListOf(templateId, companyId));
        // Each bank is read with the same role code the parser uses to sort it: 01 issuing, 14
        // seller, 15 buyer, 02 advising.
        this.getIssuing_bank().retrieveBankFromTemplate(templateId, companyId,"01", productCode, subProductCode);
        this.getSeller_bank().retrieveBankFromTemplate(templateId, companyId,"14", productCode, subProductCode);
        this.getBuyer_bank().retrieveBankFromTemplate(templateId, companyId, "15", productCode, subProductCode);
        this.getAdvising_bank().retrieveBankFromTemplate(templateId, companyId, "02", productCode, subProductCode);
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("template_id",templateId));
		referenceSet.add(new BulkReference("company_id",companyId+""));

		// The reference set is cleared and rebuilt before each query so a filter added for one set
		// does not carry over to the next.
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));
		this.getListOfContacts().retrieveListOf(referenceSet,"ctcprsn_id");
		
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));
		this.getListOfPayments().retrieveListOf(referenceSet,"payment_id");
		
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));
		this.getListOfIncoTerms().retrieveListOf(referenceSet,"inco_term_id");
		
		// Adjustments, taxes and freight charges are told apart by an extra allowance_type filter
		// of 02, 01 and 03, matching how the constructor sorts parsed allowances.
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));referenceSet.add(new BulkReference("allowance_type","02"));
		this.getListOfAdjustments().retrieveListOf(referenceSet,"allowance_id");
		
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));referenceSet.add(new BulkReference("allowance_type","01"));
		this.getListOfTaxes().retrieveListOf(referenceSet,"allowance_id");
		
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));referenceSet.add(new BulkReference("allowance_type","03"));
		this.getListOfFreightCharges().retrieveListOf(referenceSet,"allowance_id");
		
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));
		this.getListOfUserInfo().retrieveListOf(referenceSet,"user_info_id");
		
		referenceSet.clear();referenceSet.add(new BulkReference("template_id",templateId));referenceSet.add(new BulkReference("company_id",companyId+""));
		this.getListOfRoutingSummaries().retrieveListOf(referenceSet,"transport_id");
	

	}

	/**
	 * @throws GTPException Generic GTPException
	 * @see com.oblatro.portal.product.util.File#save()
	 */
	@Override
	public void save() throws GTPException 
	{
		//Synchronize template ids first of all
		if (getBaseLine().getTemplate_id().isNull())  
			return;
		// A null template id makes save return at once with nothing written; otherwise the same id
		// is pushed to all four banks before they are saved.
		StringField templateId = getBaseLine().getTemplate_id();
		this.getIssuing_bank().setTemplate_id(templateId);
		this.getSeller_bank().setTemplate_id(templateId);
		this.getBuyer_bank().setTemplate_id(templateId);
		this.getAdvising_bank().setTemplate_id(templateId);
		
		BulkReferencesSet references = new BulkReferencesSet();
		// These template and company references key every delete below, so only rows of this
		// template and company are replaced.
		references.add(new BulkReference("template_id",getTemplate_id().getValue()));
		references.add(new BulkReference("company_id",getCompany_id().getValue()+""));

		// The baseline is written before its children, which are then synchronised with it.
		this.getBaseLine().saveIntoDB();
        
        // Stored line items for the template and company are removed first, then each held item is
        // resynchronised with this parent and saved, so the stored list matches the in-memory
        // list.
        TemplateLineItemFile.deletePrevious(getTemplate_id().getValue(), Integer.parseInt(getCompany_id().getValue() + ""));
        Iterator ite = this.getListOfItems().iterator();
        while (ite.hasNext())
        {
            TemplateLineItemFile line = (TemplateLineItemFile)ite.next();
            line.synchronizeWithParent(this);
            line.save();
        }
		this.getIssuing_bank().saveIntoDB();
		
		this.getSeller_bank().saveIntoDB();
		this.getAdvising_bank().saveIntoDB();
		this.getBuyer_bank().saveIntoDB();
		
		// Each set is replaced by deleting its stored rows for the references and then inserting
		// what it currently holds.
		this.getListOfContacts().delete(references);
		this.getListOfContacts().saveIntoDB();
		
		this.getListOfPayments().delete(references);
		this.getListOfPayments().saveIntoDB();
		
		this.getListOfIncoTerms().delete(references);
		this.getListOfIncoTerms().saveIntoDB();
		
		// The allowance_type reference is added to the shared references only for this delete,
		// limiting it to type 02 so the taxes and freight rows sharing the allowance class are
		// left alone.
		this.getListOfAdjustments().delete(references.add(new BulkReference("allowance_type","02")));
		this.getListOfAdjustments().saveIntoDB();
		
		// The previous allowance_type is removed before the next type is added, so each delete
		// carries exactly one allowance filter.
		references.remove("allowance_type");
		this.getListOfTaxes().delete(references.add(new BulkReference("allowance_type","01")));
		this.getListOfTaxes().saveIntoDB();
		
		references.remove("allowance_type");
		this.getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type","03")));
		this.getListOfFreightCharges().saveIntoDB();
		
		// Removed again so user info and routing summaries are deleted by template and company
		// only.
		references.remove("allowance_type");
		this.getListOfUserInfo().delete(references);
		this.getListOfUserInfo().saveIntoDB();
		this.getListOfRoutingSummaries().delete(references);
		this.getListOfRoutingSummaries().saveIntoDB();
	}
    /**
     * @param advising_bank The advising_bank to set.
     */
    public void setAdvising_bank(TemplateBank advising_bank) {
        this.advising_bank = advising_bank;
    }
    
	/**
	 * @param baseline The baseline to set.
	 */
	public void setBaseline(TemplateBaseLine baseline) {
		this.baseline = baseline;
	}
	/**
	 * @param purchaseOrder The baseline to set.
	 */
	public void setBaseLine(TemplateBaseLine purchaseOrder) {
		this.baseline = purchaseOrder;
	}
	/**
	 * @param buyer_bank the buyer_bank to set
	 */
	public void setBuyer_bank(TemplateBank buyer_bank) {
		this.buyer_bank = buyer_bank;
	}
	/**
	 * @param newIssuing_bank The issuing_bank to set.
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) 
	{
		this.issuing_bank = newIssuing_bank;
	}
	/**
	 * @param listOfAdjustments The listOfAdjustments to set.
	 */
	public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
		this.listOfAdjustments = listOfAdjustments;
	}
	/**
	 * @param listOfContacts The listOfContacts to set.
	 */
	public void setListOfContacts(BulkDataSet listOfContacts) {
		this.listOfContacts = listOfContacts;
	}
	/**
	 * @param listOfFreightCharges The listOfFreightCharges to set.
	 */
	public void setListOfFreightCharges(BulkDataSet listOfFreightCharges) {
		this.listOfFreightCharges = listOfFreightCharges;
	}
	/**
	 * @param listOfIncoTerms The listOfIncoTerms to set.
	 */
	public void setListOfIncoTerms(BulkDataSet listOfIncoTerms) {
		this.listOfIncoTerms = listOfIncoTerms;
	}
	/**
	 * @param listOfItems The line items to add to the listOfItems.
	 */
	public final void setListOfItems(List listOfItems) {
		// Appends to the existing items instead of replacing them, because the list field is
		// final.
		this.listOfItems.addAll(listOfItems);
	}
	/**
	 * @param listOfPayments The listOfPayments to set.
	 */
	public void setListOfPayments(BulkDataSet listOfPayments) {
		this.listOfPayments = listOfPayments;
	}
	/**
	 * @param listOfRoutingSummaries The listOfRoutingSummaries to set.
	 */
	public void setListOfRoutingSummaries(BulkDataSet listOfRoutingSummaries) {
		this.listOfRoutingSummaries = listOfRoutingSummaries;
	}
	/**
	 * @param listOfTaxes The listOfTaxes to set.
	 */
	public void setListOfTaxes(BulkDataSet listOfTaxes) {
		this.listOfTaxes = listOfTaxes;
	}
	
	public void setListOfUserInfo(BulkDataSet listOfUserInfo) {
		this.listOfUserInfo = listOfUserInfo;
	}
	
	@Override
	public void setMain_bank(TemplateBank mainBank)
	{
		// The main bank and the issuing bank are the same slot, so setting one replaces the other.
		this.setIssuing_bank(mainBank);
	}
	
	@Override
	public void setTemplate(Template po) 
	{
		// The cast throws ClassCastException for any Template that is not a TemplateBaseLine.
		setBaseLine((TemplateBaseLine)po);
	}
	
	/**
	 * @param seller_bank The seller_bank to set.
	 */
	public final void setSeller_bank(TemplateBank seller_bank) 
	{
		this.seller_bank = seller_bank;
	}

}
