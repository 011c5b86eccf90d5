/*
 * Holds one baseline open-account template together with its four role-coded banks, its line items
 * and its related lists, and moves it between an uploaded XML document, the database and deletion.
 * The XML constructor parses the document through a stylesheet chosen by the subclass, then sorts
 * the parsed objects into the baseline, the banks, the typed lists and the line-item files.
 * retrieveFileFromTemplate fills the same members from stored rows keyed by template id and
 * company id. save writes the baseline first, then replaces the line items and each related list
 * by deleting their stored rows before inserting the current ones, while delete calls
 * deletePrevious on every member. The bank role codes 01, 14, 15 and 02 and the allowance types
 * 01, 02 and 03 are shared by parsing, retrieval and saving, so they must stay consistent across
 * all three.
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
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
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

/**
 * Subclasses decide which TemplateBaseLine instance a file holds and which stylesheet maps its
 * upload XML.
 */
public abstract class TemplateBaseLineOAFile extends TemplateFile {
	
	private static final Logger LOG = LoggerFactory.getLogger(TemplateBaseLineOAFile.class);
	
	/**
	 * Set by the no-argument constructor and possibly replaced by the parsed purchase order; later
	 * methods dereference it without a null check.
	 */
	private TemplateBaseLine baseline;
	
	/**
	 * Gets the list of templates
	 * 
	 * @param companyId
	 * @param product_code
	 * @return the list of template ids
	 */
	public static String[] getListOfTemplates(int companyId, String product_code) throws GTPException {
		// Template ids are collected in result-set order, and an empty array is returned when no
		// row matches the company and product code.
		List result = new ArrayList();
		StringBuilder statementText = new StringBuilder(100);
		// Parameters are bound by position: the first is the company id and the second is the
		// product code, while the table name is fixed.
		statementText.append("SELECT template_id FROM ").append("GTP_TEMPLATE_PO").append(" WHERE ").append(
				" company_id = ?").append(
				" and product_code = ?");

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(statementText.toString());
			stmt.setInt(1, companyId);
			stmt.setString(2, product_code);
			rset = stmt.executeQuery();
			while (rset.next()) {
				result.add(rset.getString(1));
			}
		} 
		catch (Exception e) {
			// Any failure, from getting the connection to reading the rows, is rethrown as a
			// GTPException that carries the company id and the SQL text.
			String error = new StringBuilder("Unable to read upload template definition; company: ").append(companyId).append(" (").append(
					statementText.toString()).append(").").toString();
			throw new GTPException(error, e);
		}
		finally {
			// Runs on both success and failure; closing the statement has its own catch, so the
			// connection still goes back to the pool if that close fails.
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ee) {
						new GTPException(ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(eee);
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Holds the line-item files; the field is final, so setListOfItems and retrieval append to
	 * this one list rather than replacing it.
	 */
	private final List listOfItems = new ArrayList();

	/**
	 * The banks start as empty instances, so save and delete can call them even when an upload
	 * carried no bank of that role.
	 */
	private TemplateBank issuing_bank = new TemplateBank();

	private TemplateBank seller_bank = new TemplateBank();
	
	
	private TemplateBank buyer_bank = new TemplateBank();
	
	private TemplateBank advising_bank = new TemplateBank();

	/**
	 * Each set is bound to the class of the rows it holds; adjustments, taxes and freight charges
	 * share TemplateAllowance and differ only by allowance_type 02, 01 and 03.
	 */
	private BulkDataSet listOfContacts = new BulkDataSet(TemplateContactPerson.class);

	private BulkDataSet listOfPayments = new BulkDataSet(TemplatePaymentTerm.class);

	private BulkDataSet listOfIncoTerms = new BulkDataSet(TemplateIncoTerm.class);

	private BulkDataSet listOfAdjustments = new BulkDataSet(TemplateAllowance.class);

	private BulkDataSet listOfTaxes = new BulkDataSet(TemplateAllowance.class);

	private BulkDataSet listOfUserInfo = new BulkDataSet(TemplateUserInfo.class);

	private BulkDataSet listOfFreightCharges = new BulkDataSet(TemplateAllowance.class);

	private BulkDataSet listOfRoutingSummaries = new BulkDataSet(TemplateTransport.class);

	public TemplateBaseLineOAFile() {
		// This overridable call runs before any subclass field initializer or constructor body, so
		// an implementation must not depend on subclass instance state; setTemplate stores the
		// result as the baseline.
		setTemplate(getNewTemplateBaseLineInstance());
	}

	/**
	 * Called at construction and again by the XML constructor, which uses the second instance only
	 * to read its product code.
	 */
	public abstract TemplateBaseLine getNewTemplateBaseLineInstance();

	public TemplateBaseLineOAFile(String xmlString, String language) throws GTPException {

		// Installs a default baseline first, so the bank loop below can read a branch code and
		// template id even when no purchase order was parsed.
		this();

		URL stylesheet;
		try {
			// The stylesheet name comes from the subclass; a missing or unreadable resource
			// surfaces as a GTPException before any parsing.
			stylesheet = PortalResources.getResource(getSaveStylesheet());
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}

		LOG.debug(new StringBuilder("Template Base Line File, xml string = \n").append(xmlString).toString());
		// The parser returns a map from a fully qualified class name, or the key lt_tnx_record, to
		// the list of objects parsed for it.
		Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, stylesheet, language);

		List purchaseOrderSet;
		if ((purchaseOrderSet = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder")) != null) {
			// Only the first parsed purchase order becomes the baseline; any further ones are
			// ignored.
			setBaseLine((TemplateBaseLine)purchaseOrderSet.iterator().next());
		}
		// The product code comes from a fresh default instance rather than from the XML, so each
		// subclass fixes its own product code.
		setProduct_code(getNewTemplateBaseLineInstance().getProduct_code());
		
		Iterator ite;
		List list;
		TemplateBank tmpBank;
		// The TemplateBank list is read without a null test, so the parsed document has to produce
		// that key.
		ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator();

		while (ite.hasNext()) {
			// A bank whose role matches none of the four codes is dropped, and when two banks
			// share a role the later one wins.
			tmpBank = (TemplateBank) ite.next();
			// Each bank inherits branch code and template id from the baseline, which is why the
			// baseline is set before this loop.
			tmpBank.setBrch_code(getBaseLine().getBrch_code());
			tmpBank.setTemplate_id(getBaseline().getTemplate_id());
			
			// Role codes: 01 issuing, 14 seller, 15 buyer, 02 advising
			if (tmpBank.getRole_code().getValue().equals("01")) {
				setIssuing_bank(tmpBank);
			} else if (tmpBank.getRole_code().getValue().equals("14")) {
				setSeller_bank(tmpBank);
			} else if (tmpBank.getRole_code().getValue().equals("15")) {
				setBuyer_bank(tmpBank);
			} else if (tmpBank.getRole_code().getValue().equals("02")) {
				setAdvising_bank(tmpBank);
			}
		}

		// Each optional list is filled only when its key is present; an absent key leaves that set
		// empty, and parsed order is kept.
		if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson") != null) {
			list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson");
			ite = list.iterator();
			while (ite.hasNext()) {
				getListOfContacts().add(ite.next());
			}
		}

		if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm") != null) {
			list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm");
			ite = list.iterator();
			while (ite.hasNext()) {
				getListOfPayments().add(ite.next());
			}
		}
		
		if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm") != null) {
			list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm");
			ite = list.iterator();
			while (ite.hasNext()) {
				getListOfIncoTerms().add(ite.next());
			}
		}

		if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo") != null) {
			list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo");
			ite = list.iterator();
			while (ite.hasNext()) {
				getListOfUserInfo().add(ite.next());
			}
		}

		if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport") != null) {
			list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport");
			ite = list.iterator();
			while (ite.hasNext()) {
				getListOfRoutingSummaries().add(ite.next());
			}
		}

		if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance") != null) {
			ite = ((List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance")).iterator();
			TemplateAllowance allowance;
			while (ite.hasNext()) {
				allowance = (TemplateAllowance) ite.next();
				// Type 01 goes to taxes, 03 to freight charges and 02 to adjustments; an allowance
				// of any other type is dropped.
				if ("01".equals(allowance.getAllowance_type().getValue())) {
					getListOfTaxes().add(allowance);
				} else if ("03".equals(allowance.getAllowance_type().getValue())) {
					getListOfFreightCharges().add(allowance);
				} else if ("02".equals(allowance.getAllowance_type().getValue())) {
					getListOfAdjustments().add(allowance);
				}
			}
		}
		
		TemplateLineItemFile lineFile;	
		String node;
		// Each line-item node arrives as a string and becomes a TemplateLineItemFile with this
		// file as its parent, in document order.
		if (bulkObjects.get("lt_tnx_record") != null) {
			ite = ((List) bulkObjects.get("lt_tnx_record")).iterator();
			while (ite.hasNext()) {
				node = (String) ite.next();
				lineFile = new TemplateLineItemFile(node, this);
				getListOfItems().add(lineFile);
			}
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
	}

	/**
	 * Delete this template and its related objects
	 */
	@Override
	public void delete() throws GTPException {

		// Removal runs in this order: baseline, line items, banks, then the related lists.
		getBaseLine().deletePrevious();
		// Each line item removes its own stored data through File.delete.
		Iterator ite = getListOfItems().iterator();
		while (ite.hasNext()) {
			((File) ite.next()).delete();
		}
		
		/* Banks */
		getIssuing_bank().deletePrevious();
		getSeller_bank().deletePrevious();
		getBuyer_bank().deletePrevious();
		getAdvising_bank().deletePrevious();
		
		/* Related objects */
		getListOfContacts().deletePrevious();
		getListOfPayments().deletePrevious();
		getListOfIncoTerms().deletePrevious();
		getListOfAdjustments().deletePrevious();
		getListOfTaxes().deletePrevious();
		getListOfUserInfo().deletePrevious();
		getListOfFreightCharges().deletePrevious();
		getListOfRoutingSummaries().deletePrevious();

	}

	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	public TemplateBank getAdvising_bank() {
		return advising_bank;
	}

	/**
	 * @return the baseline
	 */
	public TemplateBaseLine getBaseline() {
		return baseline;
	}

	/**
	 * @return the baseline
	 */
	public TemplateBaseLine getBaseLine() {
		return baseline;
	}

	public TemplateBank getBuyer_bank() {
		return buyer_bank;
	}

	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return the listOfAdjustments
	 */
	public BulkDataSet getListOfAdjustments() {
		return listOfAdjustments;
	}

	/**
	 * @return the listOfContacts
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
	 * @return the listOfItems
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
	 * @return the listOfRoutingSummaries
	 */
	public BulkDataSet getListOfRoutingSummaries() {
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
	 * @return the issuing bank
	 */
	@Override
	public TemplateBank getMain_bank() {
		// The main bank is the same object as the issuing bank, matching role code 01.
		return getIssuing_bank ();
	}

	/**
	 * @return the Main bank role
	 */
	@Override
	public String getMain_bank_role_code() {
		// Matches the code the XML constructor uses for the issuing bank and the code retrieval
		// passes for it.
		return "01";
	}

	public abstract String getSaveStylesheet();

	/**
	 * @return the seller_bank
	 */
	public final TemplateBank getSeller_bank() {
		return seller_bank;
	}

	@Override
	public Template getTemplate() {
		// The template view of this file is the baseline itself; setTemplate is its counterpart.
		return getBaseLine();
	}

	/**
	 * Retrieve Template purchase order from DB
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId,String productCode, String subProductCode) throws GTPException {
		// The baseline loads first; line items are appended, so a second call on the same instance
		// keeps the items from both calls.
		getBaseLine().retrieveFromTemplate(templateId, companyId, productCode, subProductCode);

		getListOfItems().addAll(TemplateLineItemFile.retrieveListOf(templateId, companyId));

		// Each bank is loaded by its role code: 01 issuing, 14 seller, 15 buyer, 02 advising.
		getIssuing_bank().retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		
		getSeller_bank().retrieveBankFromTemplate(templateId, companyId, "14", productCode, subProductCode);
		
		getBuyer_bank().retrieveBankFromTemplate(templateId, companyId, "15", productCode, subProductCode);
		
		getAdvising_bank().retrieveBankFromTemplate(templateId, companyId, "02", productCode, subProductCode);

		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// Default references to retrieve objects from the database
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		// The set is cleared and rebuilt before each list, so each lookup filters only by template
		// id and company id, plus allowance type for the three allowance lists.
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		// The second argument names the id column of the rows being read.
		getListOfContacts().retrieveListOf(referenceSet, "ctcprsn_id");


		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		getListOfPayments().retrieveListOf(referenceSet, "payment_id");

		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");		
		
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));
		// Allowance type 02 picks adjustments out of the shared allowance rows; 01 picks taxes and
		// 03 picks freight charges below.
		referenceSet.add(new BulkReference("allowance_type", "02"));

		getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");

		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));
		referenceSet.add(new BulkReference("allowance_type", "01"));

		getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");

		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));
		referenceSet.add(new BulkReference("allowance_type", "03"));

		getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");
		
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		getListOfUserInfo().retrieveListOf(referenceSet, "user_info_id");
		
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		getListOfRoutingSummaries().retrieveListOf(referenceSet, "transport_id");

	}

	@Override
	public void save() throws GTPException {

		// When the template id is null, save writes nothing and reports no error.
		if (!getBaseLine().getTemplate_id().isNull()) {
			StringField templateId = getBaseLine().getTemplate_id();
			// The template id is pushed to all four banks before saving, so their rows are stored
			// under this template.
			getIssuing_bank().setTemplate_id(templateId);
			getSeller_bank().setTemplate_id(templateId);
            getBuyer_bank().setTemplate_id(templateId);
            getAdvising_bank().setTemplate_id(templateId);
            
			BulkReferencesSet references = new BulkReferencesSet();
			// The delete references are read through this file's getTemplate_id and getCompany_id,
			// not through the baseline.
			references.add(new BulkReference("template_id", getTemplate_id().getValue()));
			references.add(new BulkReference("company_id", getCompany_id().getValue() + ""));

			// The baseline is saved, then the stored lines for this template and company are
			// deleted before each current line is saved. For example, a company value of 42
			// becomes "42" and then 42; a non-numeric value throws NumberFormatException.
			getBaseLine().saveIntoDB();
			TemplateLineItemFile.deletePrevious(getTemplate_id().getValue(), Integer.parseInt(getCompany_id().getValue() + ""));
			Iterator ite = getListOfItems().iterator();
			TemplateLineItemFile line;
			while (ite.hasNext()) {
				line = (TemplateLineItemFile) ite.next();
				// Each line is synchronized with this parent before it is saved.
				line.synchronizeWithParent(this);
				line.save();
			}

			
			getIssuing_bank().saveIntoDB();
			getSeller_bank().saveIntoDB();
			getAdvising_bank().saveIntoDB();
			getBuyer_bank().saveIntoDB();
			
			// Each list is replaced by deleting its stored rows for the template and company, then
			// inserting the rows it currently holds.
			getListOfContacts().delete(references);
			getListOfContacts().saveIntoDB();
			getListOfPayments().delete(references);
			getListOfPayments().saveIntoDB();
			getListOfIncoTerms().delete(references);
			getListOfIncoTerms().saveIntoDB();
			// Save individual allowances
			getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
			getListOfAdjustments().saveIntoDB();
			references.remove("allowance_type");
			// taxes
			getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
			getListOfTaxes().saveIntoDB();
			references.remove("allowance_type");
			// freight charges
			getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
			getListOfFreightCharges().saveIntoDB();
			references.remove("allowance_type");
			
			// By now the references hold only template id and company id again.
			getListOfUserInfo().delete(references);
			getListOfUserInfo().saveIntoDB();

			getListOfRoutingSummaries().delete(references);
			getListOfRoutingSummaries().saveIntoDB();

		}
	}

	/**
	 * @param advising_bank
	 *            the advising_bank to set
	 */
	public void setAdvising_bank(TemplateBank advising_bank) {
		this.advising_bank = advising_bank;
	}

	/**
	 * @param baseline
	 *            the baseline to set
	 */
	public void setBaseline(TemplateBaseLine baseline) {
		this.baseline = baseline;
	}

	/**
	 * @param purchaseOrder
	 *            the purchaseOrder to set
	 */
	public void setBaseLine(TemplateBaseLine purchaseOrder) {
		// setBaseline and setBaseLine write the same field, just as getBaseline and getBaseLine
		// read it.
		this.baseline = purchaseOrder;
	}

	/**
	 * @param buyer_bank
	 *            the buyer_bank to set
	 */
	public void setBuyer_bank(TemplateBank buyer_bank) {
		this.buyer_bank = buyer_bank;
	}

	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * @param listOfAdjustments
	 *            the listOfAdjustments to set
	 */
	public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
		this.listOfAdjustments = listOfAdjustments;
	}

	/**
	 * @param listOfContacts
	 *            the listOfContacts to set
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
	 * @param listOfItems
	 *            the items to add to listOfItems
	 */
	public final void setListOfItems(List listOfItems) {
		// Appends to the existing list instead of replacing it; a null argument makes addAll throw
		// NullPointerException.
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
	 * @param listOfRoutingSummaries
	 *            the listOfRoutingSummaries to set
	 */
	public void setListOfRoutingSummaries(BulkDataSet listOfRoutingSummaries) {
		this.listOfRoutingSummaries = listOfRoutingSummaries;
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
	 * @param mainBank
	 *            the issuing bank to set
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		// Setting the main bank replaces the issuing bank.
		setIssuing_bank (mainBank);
	}

	/**
	 * @param seller_bank
	 *            the seller_bank to set
	 */
	public final void setSeller_bank(TemplateBank seller_bank) {
		this.seller_bank = seller_bank;
	}

	@Override
	public void setTemplate(Template product) {
		// Called by the no-argument constructor; any Template that is not a TemplateBaseLine
		// throws ClassCastException here.
		setBaseLine((TemplateBaseLine)product);
	}
}
