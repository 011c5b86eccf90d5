/*
 * Holds a baseline-style trade document whose product code is PO, IN, SO or IP, together with its
 * four role banks, typed narratives, line items and child sets of contacts, payment terms,
 * incoterms, allowances, user information and routing summaries. It moves that whole graph between
 * parsed XML, the transaction tables and copies built from another file, a master file or a
 * template. Subclasses supply the concrete baseline, the master file and the save stylesheet.
 * doAmt derives header and line totals through doLineItemAmt and doAllowancesAmt. saveFile stamps
 * fresh ids on children before the superclass save, while save writes the baseline and then each
 * child set after deleting earlier rows for the same ref_id and tnx_id.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterTransport;
import com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class BaseLineFile.
 */
public abstract class BaseLineFile extends TransactionProductFile
{

	private static final Logger LOG = LoggerFactory
			.getLogger(BaseLineFile.class);

	/**
	 * Public and mutable flag read by fillFileWith. While it equals "N", any child set, allowance
	 * group, line item list or cross-reference list not supplied in the parsed input is loaded
	 * from the database by ref_id and tnx_id. Any other value skips those lookups and leaves those
	 * parts as parsed.
	 */
	public static String IGNORE_MASTER = "N";

	/**
	 * @param staticBenficiary
	 * @param custRefId the Customer Reference
	 * @param companyId
	 * @param productCode
	 * @return
	 * @throws GTPException
	 */
	public static String[] getRefFromCustRefId(
			StaticBeneficiary staticBenficiary, String custRefId,
			int companyId, String productCode) throws GTPException {

		// Stays null when no row matches, so callers must test for null rather than for an empty
		// array.
		String result[] = null;
		List<String> parameters = new ArrayList<String>();
		StringBuilder statementText = new StringBuilder(100);
		// Example: for product code "PO" and a null beneficiary the text ends "... and
		// product_code = ? and cust_ref_id = ? and seller_abbv_name is null", with two bound
		// parameters. companyId is an int, so it is appended as a numeric literal and is not
		// bound.
		statementText.append("SELECT ref_id, tnx_id FROM ")
				.append(ProductFactory.getTransactionTableName(productCode))
				.append(" WHERE ").append("company_id = ").append(companyId)
				.append(" and product_code = ?")
				.append(" and cust_ref_id = ?");
		// Parameters are added in the same order as their placeholders, because the loop below
		// binds them by position.
		parameters.add(productCode);
		parameters.add(custRefId);
		// IP and PO filter on the seller abbreviated name, while IN and SO filter on the buyer
		// abbreviated name. Any other product code gets no party filter, so it matches on company,
		// product code and customer reference alone.
		if ("IP".equals(productCode) || "PO".equals(productCode)) {
			statementText.append(" and seller_abbv_name ");
			// With a beneficiary the name is bound as a third parameter. Without one the query
			// requires the column to be null, so rows carrying a party name are not matched.
			if (staticBenficiary != null) {
				statementText.append("= ?");
				parameters.add(staticBenficiary.getAbbv_name().getValue());
			} else {
				statementText.append("is null");
			}
		} else if ("IN".equals(productCode) || "SO".equals(productCode)) {
			statementText.append(" and buyer_abbv_name ");
			if (staticBenficiary != null) {
				statementText.append("= ?");
				parameters.add(staticBenficiary.getAbbv_name().getValue());
			} else {
				statementText.append("is null");
			}
		}

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// Get connection to the JDBC database
			con = PoolBrokerService.getConnection();

			stmt = con.prepareStatement(statementText.toString());
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < parameters.size(); i++) {
				stmt.setString(i + 1, parameters.get(i));
			}
			rset = stmt.executeQuery();

			// Only the first row is read. If several rows share the same customer reference, which
			// one is returned depends on database order, since the query has no ORDER BY.
			if (rset.next()) {
				result = new String[2];
				result[0] = rset.getString(1);
				result[1] = rset.getString(2);
			}
		} catch (Exception e) {
			// Any failure in connecting, preparing or executing is rethrown as a GTPException that
			// carries the company id and the full SQL text.
			String error = new StringBuilder(
					"Unable to read upload template definition; company: ")
					.append(companyId).append(" (")
					.append(statementText.toString()).append(").").toString();
			throw new GTPException(error, e);
		} finally {

			// Cleanup closes the statement and hands the connection back to the pool on both the
			// success and the failure path.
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

		return result;
	}

	/** The return_comments for an instance */
	protected Narrative return_comments = new Narrative();

	/** The close_comments for an instance */
	private Narrative close_comments = new Narrative();

	/** The amd_details for an instance */
	private Narrative amd_details = new Narrative();

	/** The reject_comments for an instance */
	private Narrative reject_comments = new Narrative();

	/** The Goods description for an instance */
	private Narrative narrative_goods = new Narrative();;

	/** A reference to a BaseLine as entity */
	private BaseLine baseline;

	/** The list of LineItemFile */
	private final List<LineItemFile> listOfItems = new ArrayList<LineItemFile>();

	/** The issuing_bank for an instance */
	private Bank issuing_bank = new Bank();

	/** The seller_bank for an instance */
	private Bank seller_bank = new Bank();

	/** The buyer_bank for an instance */
	private Bank buyer_bank = new Bank();

	/** The fscmProgram for an instance */
	private FSCMProgram fscmProgram = new FSCMProgram();

	/** The advising_bank for an instance */
	private Bank advising_bank = new Bank();

	/** The listOfContacts for an instance */
	private BulkDataSet listOfContacts = new BulkDataSet(ContactPerson.class);

	/** The listOfPayments for an instance */
	private BulkDataSet listOfPayments = new BulkDataSet(PaymentTerm.class);

	/** The listOfIncoTerms for an instance */
	private BulkDataSet listOfIncoTerms = new BulkDataSet(IncoTerm.class);

	/** The listOfAdjustments for an instance */
	private BulkDataSet listOfAdjustments = new BulkDataSet(Allowance.class);

	/** The listOfTaxes for an instance */
	private BulkDataSet listOfTaxes = new BulkDataSet(Allowance.class);

	/** The listOfUserInfo for an instance */
	private BulkDataSet listOfUserInfo = new BulkDataSet(UserInfo.class);

	/** The listOfFreightCharges for an instance */
	private BulkDataSet listOfFreightCharges = new BulkDataSet(Allowance.class);

	/** The listOfRoutingSummaries for an instance */
	private BulkDataSet listOfRoutingSummaries = new BulkDataSet(
			Transport.class);

	/** The bo_comment for an instance */
	private Narrative bo_comment = new Narrative();

	/** The free_format_text for an instance */
	private Narrative free_format_text = new Narrative();

	/** The mismatches for an instance */
	private Narrative mismatches = new Narrative();

	/**
	 * Creates an empty file with a fresh baseline from the subclass factory.
	 * getNewBaseLineInstance runs here, before subclass field initialisers, so implementations
	 * must not rely on subclass instance state.
	 */
	public BaseLineFile() {
		super();
		setBaseLine(getNewBaseLineInstance());
	}

	/**
	 * Copy constructor that produces a new, unsaved document from baseFile. Values are copied, but
	 * reference, transaction and customer identifiers are cleared, so a later save creates new
	 * records rather than overwriting those of baseFile. Only the goods and free-format narratives
	 * are carried over; the other comment narratives and the FSCM program keep their empty
	 * defaults.
	 */
	public BaseLineFile(BaseLineFile baseFile) throws GTPException {
		this();
		setBaseLine(getNewBaseLineInstance());

		// The fresh baseline takes its values from the source product, and then the identifying
		// fields are blanked on both the file and its baseline.
		this.getBaseLine().completeWith(baseFile.getProduct());
		this.getRef_id().setValue(null);
		this.getCust_ref_id().setValue(null);
		this.getEntity().setValue(null);
		this.getBaseLine().getEntity().setValue(null);

		// Line items are rebuilt through the LineItemFile copy constructor. Their own ids and
		// their links to a purchase order (po_ref_id, po_tnx_id) are cleared, so the copy is not
		// tied to the source document.
		for (Iterator<LineItemFile> ite = baseFile.getListOfItems().iterator(); ite
				.hasNext();) {
			LineItemFile tnx = new LineItemFile(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			tnx.getPo_ref_id().setValue(null);
			tnx.getPo_tnx_id().setValue(null);
			this.getListOfItems().add(tnx);
		}

		// Each role bank is rebuilt from the source bank. Unlike the lists below, bank ref and tnx
		// ids are not cleared here; save overwrites them from the file before writing.
		setIssuing_bank(new Bank(new Bank(baseFile.getIssuing_bank())));
		setSeller_bank(new Bank(new Bank(baseFile.getSeller_bank())));
		setAdvising_bank(new Bank(new Bank(baseFile.getAdvising_bank())));
		setBuyer_bank(new Bank(new Bank(baseFile.getBuyer_bank())));

		// Each child set is copied item by item with ref_id and tnx_id cleared. save stamps these
		// ids again from the parent file before the rows are written.
		for (Iterator<ContactPerson> ite = baseFile.getListOfContacts()
				.iterator(); ite.hasNext();) {
			ContactPerson tnx = new ContactPerson(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfContacts().add(tnx);
		}

		for (Iterator<PaymentTerm> ite = baseFile.getListOfPayments()
				.iterator(); ite.hasNext();) {
			PaymentTerm tnx = new PaymentTerm(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfPayments().add(tnx);
		}

		for (Iterator<IncoTerm> ite = baseFile.getListOfIncoTerms().iterator(); ite
				.hasNext();) {
			IncoTerm tnx = new IncoTerm(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfIncoTerms().add(tnx);
		}

		for (Iterator<Allowance> ite = baseFile.getListOfAdjustments()
				.iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfAdjustments().add(tnx);
		}

		for (Iterator<Allowance> ite = baseFile.getListOfTaxes().iterator(); ite
				.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfTaxes().add(tnx);
		}

		for (Iterator<UserInfo> ite = baseFile.getListOfUserInfo().iterator(); ite
				.hasNext();) {
			UserInfo tnx = new UserInfo(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfUserInfo().add(tnx);
		}

		for (Iterator<Allowance> ite = baseFile.getListOfFreightCharges()
				.iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfFreightCharges().add(tnx);
		}

		for (Iterator<Transport> ite = baseFile.getListOfRoutingSummaries()
				.iterator(); ite.hasNext();) {
			Transport tnx = new Transport(ite.next());
			tnx.getRef_id().setValue(null);
			tnx.getTnx_id().setValue(null);
			this.getListOfRoutingSummaries().add(tnx);
		}

		// Goods description and free-format text are taken over; bo_comment, mismatches and the
		// return, close, amendment and reject narratives are not.
		this.narrative_goods = new Narrative(
				new Narrative(baseFile.getNarrative_goods()));

		this.free_format_text = new Narrative(new Narrative(
				baseFile.getFree_format_text()));

		for (Iterator<Charge> ite = baseFile.getListOfCharges().iterator(); ite
				.hasNext();) {
			// Ids are cleared on the copy only, so baseFile keeps its own.
			final Charge tnxCharge = new Charge(ite.next());
			tnxCharge.getRef_id().setValue(null);
			tnxCharge.getTnx_id().setValue(null);
			this.getListOfCharges().add(tnxCharge);
		}

		// Cross references are taken from baseFile only when this file has none yet, so entries
		// already present are not duplicated.
		if (this.getCrossReferences().isEmpty()) {
			this.getCrossReferences().addAll(baseFile.getCrossReferences());
		}
	}

	/**
	 * Builds a transaction file from a master file. Unlike the copy constructor, ids carried by
	 * the master children are not cleared here.
	 */
	public BaseLineFile(MasterBaseLineFile masterFile) throws GTPException {
		this();

		// The subclass converts the master baseline into its own baseline type, replacing the one
		// created by this().
		this.setBaseLine(this.getNewBaseLineInstance(masterFile.getBaseLine()));

		for (Iterator<MasterLineItemFile> ite = masterFile.getListOfItems()
				.iterator(); ite.hasNext();) {
			LineItemFile tnx = new LineItemFile(ite.next());
			this.getListOfItems().add(tnx);
		}

		// Banks are rebuilt once from the master banks; role and other bank values come from the
		// master.
		setIssuing_bank(new Bank(masterFile.getIssuing_bank()));
		setSeller_bank(new Bank(masterFile.getSeller_bank()));
		setAdvising_bank(new Bank(masterFile.getAdvising_bank()));
		setBuyer_bank(new Bank(masterFile.getBuyer_bank()));

		for (Iterator<MasterContactPerson> ite = masterFile.getListOfContacts()
				.iterator(); ite.hasNext();) {
			ContactPerson tnx = new ContactPerson(ite.next());
			this.getListOfContacts().add(tnx);
		}

		for (Iterator<MasterPaymentTerm> ite = masterFile.getListOfPayments()
				.iterator(); ite.hasNext();) {
			PaymentTerm tnx = new PaymentTerm(ite.next());
			this.getListOfPayments().add(tnx);
		}

		for (Iterator<MasterIncoTerm> ite = masterFile.getListOfIncoTerms()
				.iterator(); ite.hasNext();) {
			IncoTerm tnx = new IncoTerm(ite.next());
			this.getListOfIncoTerms().add(tnx);
		}

		for (Iterator<MasterAllowance> ite = masterFile.getListOfAdjustments()
				.iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			this.getListOfAdjustments().add(tnx);
		}

		for (Iterator<MasterAllowance> ite = masterFile.getListOfTaxes()
				.iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			this.getListOfTaxes().add(tnx);
		}

		for (Iterator<MasterUserInfo> ite = masterFile.getListOfUserInfo()
				.iterator(); ite.hasNext();) {
			UserInfo tnx = new UserInfo(ite.next());
			this.getListOfUserInfo().add(tnx);
		}

		for (Iterator<MasterAllowance> ite = masterFile
				.getListOfFreightCharges().iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			this.getListOfFreightCharges().add(tnx);
		}

		for (Iterator<MasterTransport> ite = masterFile
				.getListOfRoutingSummaries().iterator(); ite.hasNext();) {
			Transport tnx = new Transport(ite.next());
			this.getListOfRoutingSummaries().add(tnx);
		}

		// Only the goods narrative is taken from the master file; the other narratives stay empty.
		this.narrative_goods = new Narrative(masterFile.getNarrative_goods());

		for (Iterator<MasterCharge> ite = masterFile.getListOfCharges()
				.iterator(); ite.hasNext();) {
			final MasterCharge masterCharge = ite.next();
			this.getListOfCharges().add(new Charge(masterCharge));
		}
		// The same FSCMProgram object as the master file's is assigned, not a new one, so later
		// changes through either file are seen by both.
		setFscmProgram(masterFile.getFscmProgram());
	}

	/**
	 * Instantiates a new Baseline, from a list of GTPObjects.
	 *
	 * @param xmlString the xml string
	 * @param language the language
	 * @throws GTPException the GTP exception
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public BaseLineFile(String xmlString, String language) throws GTPException {
		// Builds a file from an XML document. The subclass stylesheet and the language turn the
		// document into a map from class name to lists of objects, which fillFileWith then
		// distributes.
		this();

		Map bulkObjects;
		try {
			// An IOException raised while reading the stylesheet or parsing is rethrown wrapped in
			// a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, getSaveStylesheet(),
					language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		LOG.debug("Baseline constructor, xmlstring=" + xmlString);
		fillFileWith(bulkObjects);
		// Validation steps are looked up only after fillFileWith, because they are keyed by the
		// ref_id and tnx_id that the parsed data has just set.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id()
				.getValue());
	}

	/**
	 * Builds a transaction file from a template. It starts from super(templateFile) rather than
	 * this(), so the superclass copies its own template data and the default baseline is never
	 * created. Narratives and charges are not taken from the template.
	 */
	public BaseLineFile(TemplateBaseLineFile templateFile) throws GTPException {
		super(templateFile);
		this.setBaseLine(this.getNewBaseLineInstance(templateFile.getBaseLine()));

		for (Iterator<TemplateLineItemFile> ite = templateFile.getListOfItems()
				.iterator(); ite.hasNext();) {
			LineItemFile tnx = new LineItemFile(ite.next());
			this.getListOfItems().add(tnx);
		}

		setIssuing_bank(new Bank(templateFile.getIssuing_bank()));
		setSeller_bank(new Bank(templateFile.getSeller_bank()));
		setBuyer_bank(new Bank(templateFile.getBuyer_bank()));
		setAdvising_bank(new Bank(templateFile.getAdvising_bank()));

		for (Iterator<TemplateContactPerson> ite = templateFile
				.getListOfContacts().iterator(); ite.hasNext();) {
			ContactPerson tnx = new ContactPerson(ite.next());
			this.getListOfContacts().add(tnx);
		}

		for (Iterator<TemplatePaymentTerm> ite = templateFile
				.getListOfPayments().iterator(); ite.hasNext();) {
			PaymentTerm tnx = new PaymentTerm(ite.next());
			this.getListOfPayments().add(tnx);
		}

		for (Iterator<TemplateIncoTerm> ite = templateFile.getListOfIncoTerms()
				.iterator(); ite.hasNext();) {
			IncoTerm tnx = new IncoTerm(ite.next());
			this.getListOfIncoTerms().add(tnx);
		}

		for (Iterator<TemplateAllowance> ite = templateFile
				.getListOfAdjustments().iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			this.getListOfAdjustments().add(tnx);
		}

		for (Iterator<TemplateAllowance> ite = templateFile.getListOfTaxes()
				.iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			this.getListOfTaxes().add(tnx);
		}

		for (Iterator<TemplateUserInfo> ite = templateFile.getListOfUserInfo()
				.iterator(); ite.hasNext();) {
			UserInfo tnx = new UserInfo(ite.next());
			this.getListOfUserInfo().add(tnx);
		}

		for (Iterator<TemplateAllowance> ite = templateFile
				.getListOfFreightCharges().iterator(); ite.hasNext();) {
			Allowance tnx = new Allowance(ite.next());
			this.getListOfFreightCharges().add(tnx);
		}

		for (Iterator<TemplateTransport> ite = templateFile
				.getListOfRoutingSummaries().iterator(); ite.hasNext();) {
			Transport tnx = new Transport(ite.next());
			this.getListOfRoutingSummaries().add(tnx);
		}
		
		// When the template supplied at least one payment term, the baseline payment terms type is
		// forced to "PRCT"; with none it keeps whatever the template baseline gave it.
		if(this.getListOfPayments() != null && this.getListOfPayments().size() !=0) {

	      this.getBaseLine().getPayment_terms_type().setValue("PRCT");

		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Merges tnxFile into this file part by part by delegating to each part's own completeWith:
	 * baseline, line items, the four banks, the eight child sets, five narratives and the FSCM
	 * program. bo_comment, free-format text and mismatches are not merged.
	 */
	public void completeWith(BaseLineFile tnxFile) throws GTPException {
		this.getBaseLine().completeWith(tnxFile.getProduct());

		LineItemFile.completeWith(this.getListOfItems(),
				tnxFile.getListOfItems());
		this.getIssuing_bank().completeWith(tnxFile.getIssuing_bank());
		this.getSeller_bank().completeWith(tnxFile.getSeller_bank());
		this.getBuyer_bank().completeWith(tnxFile.getBuyer_bank());
		this.getAdvising_bank().completeWith(tnxFile.getAdvising_bank());
		this.getListOfContacts().completeWith(tnxFile.getListOfContacts());
		this.getListOfPayments().completeWith(tnxFile.getListOfPayments());
		this.getListOfIncoTerms().completeWith(tnxFile.getListOfIncoTerms());
		this.getListOfAdjustments().completeWith(tnxFile.getListOfAdjustments());
		this.getListOfTaxes().completeWith(tnxFile.getListOfTaxes());
		this.getListOfUserInfo().completeWith(tnxFile.getListOfUserInfo());
		this.getListOfFreightCharges().completeWith(
				tnxFile.getListOfFreightCharges());
		this.getListOfRoutingSummaries().completeWith(
				tnxFile.getListOfRoutingSummaries());
		this.return_comments.completeWith(tnxFile.getReturn_comments());
		this.getClose_comments().completeWith(tnxFile.getClose_comments());
		this.getAmd_details().completeWith(tnxFile.getAmd_details());
		this.getReject_comments().completeWith(tnxFile.getReject_comments());
		this.getNarrative_goods().completeWith(tnxFile.getNarrative_goods());
		this.getFscmProgram().completeWith(tnxFile.getFscmProgram());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void defaultValues(RunData data, String productCode,
			String subProductCode) throws GTPException {
		// Superclass defaults are applied first; the goods narrative is then adjusted on top of
		// them.
		super.defaultValues(data, productCode, subProductCode);

		final String tnxType = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");

		// When the request has tnxtype "01" and option "EXISTING", the goods narrative text is
		// emptied so that the new transaction does not inherit the text.
		if ("01".equals(tnxType) && "EXISTING".equals(option)) {
			this.getNarrative_goods().text.setValue(null);
		}
	}

	@Override
	public void delete() throws GTPException {
		// Removes previously stored rows for every part in turn: baseline, each line item, banks,
		// the eight child sets and all eight narratives.
		this.getBaseLine().deletePrevious();
		for (Iterator<LineItemFile> ite = this.getListOfItems().iterator(); ite
				.hasNext();) {
			ite.next().delete();
		}
		this.getIssuing_bank().deletePrevious();
		this.getSeller_bank().deletePrevious();
		this.getAdvising_bank().deletePrevious();
		this.getBuyer_bank().deletePrevious();
		this.getListOfContacts().deletePrevious();
		this.getListOfPayments().deletePrevious();
		this.getListOfIncoTerms().deletePrevious();
		this.getListOfAdjustments().deletePrevious();
		this.getListOfTaxes().deletePrevious();
		this.getListOfUserInfo().deletePrevious();
		this.getListOfFreightCharges().deletePrevious();
		this.getListOfRoutingSummaries().deletePrevious();
		this.getBo_comment().deletePrevious();
		this.getFree_format_text().deletePrevious();
		this.getMismatches().deletePrevious();
		this.return_comments.deletePrevious();
		this.getClose_comments().deletePrevious();
		this.getAmd_details().deletePrevious();
		this.getReject_comments().deletePrevious();
		this.getNarrative_goods().deletePrevious();
		// The superclass delete runs last, after all dependent parts have been removed.
		super.delete();
	}

	/**
	 * Returns the signed sum of a set of allowances, expressed in currency. Each allowance uses
	 * its fixed amount or, when that is missing, its rate as a percentage of totalAmount. Types
	 * "01" and "03" always add. Type "02" adds or subtracts by direction when it has no discount
	 * expiry date. When dated, only a DISC allowance can count, and only as a subtraction for tnx
	 * type 63 or 85 on sub-product ISO while the date is not past. An empty set gives zero.
	 */
	public BigDecimal doAllowancesAmt(final BulkDataSet allowances,
			String currency, BigDecimal totalAmount) {

		BigDecimal result = new BigDecimal(0);

		for (Iterator<Allowance> ite = allowances.iterator(); ite.hasNext();) {
			// Rates are stored as percentages. Dividing by 100 is exact, so the unscaled divide
			// cannot fail on a non-terminating quotient.
			final BigDecimal RATE_PERCENT = new BigDecimal(100);
			final Allowance allowance = ite.next();

			BigDecimal allowanceAmt = allowance.getAmt().getValue();
			// allowanceRate starts at zero and is never null afterwards, so an allowance with
			// neither amount nor rate contributes zero.
			BigDecimal allowanceRate = new BigDecimal(0);
			Date allowanceExpiryDate = null;
			// The expiry date is read into a separate Date only when present; a null date is what
			// routes a type "02" allowance to the direction check below.
			if (allowance.getDiscount_exp_date().getValue()!=null){
				allowanceExpiryDate = new Date(allowance.getDiscount_exp_date()
						.getValue().getTime());
			}
			String allowanceType = allowance.getType().getValue();
			if (allowance.getRate().getValue() != null) {
				allowanceRate = allowance.getRate().getValue()
						.divide(RATE_PERCENT);
			}

			String allowanceCurrency = allowance.getCur_code().getStringValue();

			BigDecimal additionalAmount = new BigDecimal(0);

			// Example: rate 5 becomes 0.05, and with totalAmount 200.00 the amount is 10.0000. A
			// rate-based amount is already in the target currency, so its currency is replaced to
			// skip conversion.
			if (allowanceAmt == null && allowanceRate != null) {
				allowanceAmt = allowanceRate.multiply(totalAmount);
				allowanceCurrency = currency;
			}

			// Amounts in another currency are converted at the rates of the issuing bank,
			// identified by its abbreviated name.
			if (currency.equals(allowanceCurrency)) {
				additionalAmount = allowanceAmt;
			} else {
				// Both conversion failures, a general error and a missing exchange rate, are
				// logged and rethrown as an unchecked UnsupportedOperationException, which
				// propagates through doLineItemAmt and doAmt to their callers.
				try {
					additionalAmount = CurrencyData.convertAmount(allowanceAmt,
							allowanceCurrency, currency, this.getIssuing_bank()
									.getAbbv_name().getValue());
				} catch (GTPException gtpe) {
					LOG.error(
							"Something got wrong when adding two amounts.",
							gtpe);
					throw new UnsupportedOperationException(
							"Something got wrong when adding two amounts:"
									+ gtpe.getMessage());
				} catch (RateNotFoundException e) {
					LOG.error(
							"Unable to convert amount, no exch rate "
									+ allowanceCurrency
									+ "/"
									+ currency
									+ " available for "
									+ this.getIssuing_bank().getAbbv_name()
											.getValue(), e);
					throw new UnsupportedOperationException(
							"Unable to convert amount, no exch rate "
									+ allowanceCurrency
									+ "/"
									+ currency
									+ " available for "
									+ this.getIssuing_bank().getAbbv_name()
											.getValue(), e);
				}
			}

			if (additionalAmount != null) {
				// Types "01" and "03" are always added, whatever their direction. These are the
				// codes that fillFileWith files under taxes and freight charges.
				if ("01".equals(allowance.getAllowance_type()
							.getStringValue())|| 
						"03".equals(allowance.getAllowance_type()
								.getStringValue())) {
					result = result.add(additionalAmount);
				} else if ("02".equals(allowance.getAllowance_type()
						.getStringValue())) {					
					// An undated type "02" allowance adds when the direction is ADDD and subtracts
					// when it is SUBS; any other direction leaves the sum unchanged.
					if(allowanceExpiryDate == null) {	
						if("ADDD".equals(allowance.getDirection().getStringValue())) {
							result = result.add(additionalAmount);
						} else if("SUBS".equals(allowance.getDirection().getStringValue())) {
							result = result.subtract(additionalAmount);
						}
					} else if (StringUtils.equals(allowanceType,"DISC")) {
						// allowance amount should be excluded in case allowance discount date is expired 
						// only if discount validation is executed for an early payment
						if (("63".equals(getBaseLine().getTnx_type_code().getValue())||
							"85".equals(getBaseLine().getTnx_type_code().getValue())) && 
							"ISO".equals(this.getSub_product_code().getValue())){
								// The discount is subtracted only while its expiry date is today
								// or later. An expired dated discount, or one on any other
								// transaction, contributes nothing.
								if (isDiscountValid(allowanceExpiryDate)){
									 result = result.subtract(additionalAmount); 
								}	
						}
					}
				}
			}
		}
		return result;
	}
	
	  /**
	   * Returns true when allowanceDate is at or after the start of the current day in the default
	   * time zone. Example: on 10 March, a date of 9 March 23:00 gives false, while 10 March at
	   * any time gives true. A null date fails in compareTo, is caught, logged and gives false.
	   */
	  public static boolean isDiscountValid(Date allowanceDate) {
	        try {
	            Calendar today = Calendar.getInstance();
	            // Clearing the hour fields and zeroing milliseconds and HOUR_OF_DAY moves today to
	            // midnight, so a discount expiring earlier today still counts as valid.
	            today.clear(Calendar.HOUR);
	            today.clear(Calendar.MINUTE);
	            today.clear(Calendar.SECOND);
	            today.set(Calendar.MILLISECOND, 0);
	            today.set(Calendar.HOUR_OF_DAY, 0);
	            Date todayDate = today.getTime();
 
	            // Compare dates
	            if (allowanceDate.compareTo(todayDate) < 0) {
	                return false;
	            } else {
	                return true;
	            }
	        } catch (Exception e) {
	            // Any failure counts as an invalid discount rather than propagating.
	            LOG.error("compareDates : Unable to retrieve Date", e);
	            return false;
	        }
	    }

	public void doAmt() {
		BigDecimal result = new BigDecimal(0);

		String refCurrency = this.getCur_code().getValue();

		for (Iterator<LineItemFile> ite = this.getListOfItems().iterator(); ite
				.hasNext();) {
			LineItemFile itemFile = ite.next();
			// The running sum keeps unrounded line amounts. With 100.004 and 50.003 each line is
			// stored as 100.00 and 50.00, while the header total rounds 150.007 to 150.01.
			BigDecimal lineItemTotalNetAmt = doLineItemAmt(itemFile);
			result = result.add(lineItemTotalNetAmt);
			// Scale follows the currency: three decimals for currencies listed in
			// CURRENCY_DECIMALPLACES_THREE, none for those in CURRENCY_DECIMALPLACES_ZERO, two
			// otherwise. Each case rounds half up.
			if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE
					.contains(refCurrency)) {
				itemFile.getLineItem()
						.getTotal_net_amt()
						.setValue(
								lineItemTotalNetAmt.setScale(3,
										BigDecimal.ROUND_HALF_UP));
			} else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO
					.contains(refCurrency)) {
				itemFile.getLineItem()
						.getTotal_net_amt()
						.setValue(
								lineItemTotalNetAmt.setScale(0,
										BigDecimal.ROUND_HALF_UP));
			} else {
				itemFile.getLineItem()
						.getTotal_net_amt()
						.setValue(
								lineItemTotalNetAmt.setScale(2,
										BigDecimal.ROUND_HALF_UP));
			}
		}
		BigDecimal totalAmount = result;
		if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE
				.contains(refCurrency)) {
			totalAmount = result.setScale(3, BigDecimal.ROUND_HALF_UP);
		} else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO
				.contains(refCurrency)) {
			totalAmount = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else {
			totalAmount = result.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		// total_amt holds the rounded sum of line items before any header allowance.
		this.getBaseLine().getTotal_amt().setValue(totalAmount);
		this.getBaseLine().getTotal_cur_code().setValue(refCurrency);
		// Header adjustments use the rounded line total as the base for rate-based amounts.
		result = result.add(doAllowancesAmt(this.getListOfAdjustments(),
				refCurrency, totalAmount));

		// The base is recomputed after adjustments, so rate-based header taxes and freight apply
		// to the adjusted amount rather than the raw line total.
		if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE
				.contains(refCurrency)) {
			totalAmount = result.setScale(3, BigDecimal.ROUND_HALF_UP);
		} else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO
				.contains(refCurrency)) {
			totalAmount = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else {
			totalAmount = result.setScale(2, BigDecimal.ROUND_HALF_UP);
		}

		result = result.add(doAllowancesAmt(this.getListOfTaxes(), refCurrency,
				totalAmount));
		result = result.add(doAllowancesAmt(this.getListOfFreightCharges(),
				refCurrency, totalAmount));

		BigDecimal netAmount = result;

		if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE
				.contains(refCurrency)) {
			netAmount = result.setScale(3, BigDecimal.ROUND_HALF_UP);
		} else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO
				.contains(refCurrency)) {
			netAmount = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else {
			netAmount = result.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		// The net amount is also written as the transaction amount, and all currencies are set to
		// the file's cur_code.
		this.getBaseLine().getTotal_net_amt().setValue(netAmount);
		this.getBaseLine().getTotal_net_cur_code()
				.setValue(this.getCur_code().getValue());
		this.getBaseLine().getTnx_amt().setValue(netAmount);

		this.getBaseLine().getTnx_cur_code()
				.setValue(this.getCur_code().getValue());
		// This uses the file's own tnx_type_code rather than the baseline's; for type 63 the
		// liability total and its currency are left as they were.
		if (!"63".equals(this.getTnx_type_code().getValue())) {
			this.getBaseLine().getLiab_total_amt().setValue(netAmount);
			this.getBaseLine().getLiab_total_cur_code()
					.setValue(this.getCur_code().getValue());
		}
	}

	/**
	 * Computes one line item's net amount in the file currency from its total_amt, without
	 * rounding. Adjustments are based on the gross line amount, while taxes and freight are based
	 * on the amount after adjustments. A line with no total_amt counts as zero and its allowances
	 * are ignored.
	 */
	public BigDecimal doLineItemAmt(LineItemFile itemFile) {
		final String currency = this.getCur_code().getValue();

		BigDecimal amount = itemFile.getLineItem().getTotal_amt().getValue();
		if (amount != null) {

			amount = amount.add(doAllowancesAmt(
					itemFile.getListOfAdjustments(), currency, amount));

			// Snapshotting the adjusted amount keeps the freight base from including the taxes
			// added on the next line.
			BigDecimal totalAmount = amount;

			amount = amount.add(doAllowancesAmt(itemFile.getListOfTaxes(),
					currency, totalAmount));
			amount = amount.add(doAllowancesAmt(
					itemFile.getListOfFreightCharges(), currency, totalAmount));
		} else {
			amount = new BigDecimal(0);
		}

		return amount;
	}

	/**
	 * Fill file with the list of GTPObjects.
	 *
	 * @param bulkObjects the list.
	 * @throws GTPException the GTP exception
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException {
		// Distributes the parsed objects, keyed by class name, onto this file in a fixed order.
		// First comes the baseline and product code, then banks by role, narratives by type code,
		// the FSCM program, the child sets, allowances, line items, cross references and
		// settlement data. Parts the input leaves out are, depending on flags and IGNORE_MASTER,
		// loaded from the database. The superclass fill runs last.
		BaseLine tmpBaseLine = this.getBaseLine();

		// We first deal with the baseline itself, and set the product code
		if (bulkObjects.containsKey("com.oblatro.portal.openaccount.product.po.common.PurchaseOrder")) {
			// Only the first list element is used. The keys are tested in the order PO, IN, SO, IP
			// and the first present wins.
			tmpBaseLine = ((List<BaseLine>) bulkObjects
					.get("com.oblatro.portal.openaccount.product.po.common.PurchaseOrder"))
					.get(0);
			this.getProduct_code().setValue("PO");
		} else if (bulkObjects
				.containsKey("com.oblatro.portal.openaccount.product.in.common.Invoice")) {
			tmpBaseLine = ((List<BaseLine>) bulkObjects
					.get("com.oblatro.portal.openaccount.product.in.common.Invoice"))
					.get(0);
			this.getProduct_code().setValue("IN");
		} else if (bulkObjects
				.containsKey("com.oblatro.portal.openaccount.product.so.common.SellOrder")) {
			tmpBaseLine = ((List<BaseLine>) bulkObjects
					.get("com.oblatro.portal.openaccount.product.so.common.SellOrder"))
					.get(0);
			this.getProduct_code().setValue("SO");
		} else if (bulkObjects
				.containsKey("com.oblatro.portal.openaccount.product.ip.common.InvoicePayable")) {
			tmpBaseLine = ((List<BaseLine>) bulkObjects
					.get("com.oblatro.portal.openaccount.product.ip.common.InvoicePayable"))
					.get(0);
			this.getProduct_code().setValue("IP");
		}

		// When none of the four keys is present, the current baseline and product code are kept,
		// and everything below works on them.
		this.setBaseLine(tmpBaseLine);

		// Then we initialize the parties
		if (bulkObjects.containsKey("com.oblatro.portal.product.common.Bank")) {
			// Each bank takes the baseline's branch code and ref id, then is placed by role code:
			// "01" issuing, "14" seller, "15" buyer, "02" advising. Banks with another role are
			// dropped, and a later bank with the same role replaces an earlier one.
			for (Iterator<Bank> ite = ((List<Bank>) bulkObjects
					.get("com.oblatro.portal.product.common.Bank")).iterator(); ite
					.hasNext();) {
				final Bank tmpBank = ite.next();
				tmpBank.setBrch_code(this.baseline.getBrch_code());
				tmpBank.setRef_id(this.baseline.getRef_id());

				if ("01".equals(tmpBank.getRole_code()
						.getValue())) {
					this.setIssuing_bank(tmpBank);
					// A missing ISO code of the issuing bank is looked up from company data by
					// its abbreviated name, when one is given.
					if (StringUtils.isEmpty(this.getIssuing_bank().getIso_code().getStringValue())
							&& StringUtils.isNotEmpty(this.getIssuing_bank().getAbbv_name().getValue())) {
						// The company record is looked up only when the ISO code is empty and an
						// abbreviated name exists; a present ISO code is never overwritten.
						GTPCompany bank = Utils
								.retrieveCompanyData(this.getIssuing_bank()
										.getAbbv_name().getValue());
						this.getIssuing_bank().getIso_code()
								.setValue(bank.getIso_code());
					}
				} else if ("14".equals(tmpBank
						.getRole_code().getValue())) {
					this.setSeller_bank(tmpBank);
				} else if ("15".equals(tmpBank.getRole_code()
						.getValue())) {
					this.setBuyer_bank(tmpBank);
				} else if ("02".equals(tmpBank
						.getRole_code().getValue())) {
					this.setAdvising_bank(tmpBank);
				}
			}
		}

		// Then we initialize the narrative
		if (bulkObjects.containsKey("com.oblatro.portal.product.common.Narrative")) {
			for (Iterator<Narrative> ite = ((List<Narrative>) bulkObjects
					.get("com.oblatro.portal.product.common.Narrative")).iterator(); ite
					.hasNext();) {
				// Narratives are placed by type code. Unknown codes are ignored, and a later
				// narrative with the same code replaces an earlier one.
				final Narrative tmpNarrative = ite.next();

				if ("11".equals(tmpNarrative
						.getType_code().getValue())) {
					this.setBo_comment(tmpNarrative);
				} else if ("12".equals(tmpNarrative
						.getType_code().getValue())) {
					this.setFree_format_text(tmpNarrative);
				} else if ("34".equals(tmpNarrative
						.getType_code().getValue())) {
					this.setMismatches(tmpNarrative);
				} else if ("20".equals(tmpNarrative
						.getType_code().getValue())) {
					this.return_comments = tmpNarrative;
				} else if ("27".equals(tmpNarrative
						.getType_code().getValue())) {
					this.setClose_comments(tmpNarrative);
				} else if ("13".equals(tmpNarrative
						.getType_code().getValue())) {
					this.setAmd_details(tmpNarrative);
				} else if ("33".equals(tmpNarrative
						.getType_code().getValue())) {
					this.setReject_comments(tmpNarrative);
				} else if ("01"
						.equals(tmpNarrative.getType_code().getValue())) {
					this.setNarrative_goods(tmpNarrative);
				}
			}
		}

		// A missing program id is derived from the FSCM programme code plus a customer reference.
		// That reference is the seller reference for IN, the buyer reference for IP and empty for
		// other products.
		if (baseline.getProgram_id().isNull()) {
			String customerReference = "";
			if ("IN".equals(this
					.getProduct_code().getValue())) {
				customerReference = this.getBaseLine().getSeller_reference()
						.getStringValue();
			} else if ("IP".equals(this
					.getProduct_code().getValue())) {
				customerReference = this.getBaseLine().getBuyer_reference()
						.getStringValue();
			}

			final Integer programId = FSCMUtils.getProgramIdFromAbbvName(this
					.getBaseLine().getFscm_programme_code().getStringValue(),
					customerReference);
			baseline.getProgram_id().setValue(programId);
		}
		// The program is then loaded by id. The same reference set is reused below, which is why
		// each later lookup clears it first, dropping the program_id entry.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("program_id", this.getProgramId()
				.toString()));
		this.fscmProgram.retrieveFromDB(referenceSet);
		this.setFscmProgram(fscmProgram);

		// Then we initialize the lists
		BulkField contactList = baseline.getObjectData().getField("hasContact");
		// The hasContact flag on the baseline decides the source. With "Y" and parsed contacts
		// present they are appended; "N" means none. Any other value, or "Y" without parsed
		// contacts, leaves the set unchanged. Only when the flag is absent is the set loaded from
		// the database.
		if (contactList != null) {
			String contactListFlag = contactList.getStringValue();
			if ("Y".equals(contactListFlag)
					&& (bulkObjects
							.get("com.oblatro.portal.openaccount.product.baseline.util.ContactPerson") != null)) {
				final List list = (List) bulkObjects
						.get("com.oblatro.portal.openaccount.product.baseline.util.ContactPerson");
				for (Iterator ite = list.iterator(); ite.hasNext();) {
					this.getListOfContacts().add(ite.next());
				}
			} else if ("N".equals(contactListFlag)) {
				LOG.info("No Contacts, Nothing to do here");
			}
		} else {
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				this.getListOfContacts().initialize(referenceSet, "ctcprsn_id");
			}
		}

		// Payment terms follow the same flag rule as contacts, using hasPayment.
		BulkField PaymentsList = baseline.getObjectData().getField(
				"hasPayment");
		if (PaymentsList != null) {
			String paymentsListFlag = PaymentsList.getStringValue();
			if ("Y".equals(paymentsListFlag)
					&& (bulkObjects
							.get("com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm") != null)) {
				final List list = (List) bulkObjects
						.get("com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm");
				for (Iterator ite = list.iterator(); ite.hasNext();) {
					this.getListOfPayments().add(ite.next());
				}
			} else if ("N".equals(paymentsListFlag)) {
				LOG.info("No Payment Terms, Nothing to do here");
			}
		} else {
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				this.getListOfPayments().initialize(referenceSet, "payment_id");
			}
		}

		// Incoterms follow the same flag rule, using hasIncoTerm.
		BulkField incoTermsList = baseline.getObjectData().getField(
				"hasIncoTerm");
		if (incoTermsList != null) {
			String incoTermsListFlag = incoTermsList.getStringValue();
			if ("Y".equals(incoTermsListFlag)
					&& (bulkObjects
							.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm") != null)) {
				final List list = (List) bulkObjects
						.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm");
				for (Iterator ite = list.iterator(); ite.hasNext();) {
					this.getListOfIncoTerms().add(ite.next());
				}
			} else if ("N".equals(incoTermsListFlag)) {
				LOG.info("No Inco Terms, Nothing to do here");
			}
		} else {
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				this.getListOfIncoTerms().initialize(referenceSet,
						"inco_term_id");
			}
		}
		
		// Initialize UserInfo

		BulkField userInfoList = baseline.getObjectData().getField(
				"hasUserInformation");

		// User information follows the same flag rule, using hasUserInformation.
		if (userInfoList != null) {
			String userInfoListFlag = userInfoList.getStringValue();
			if ("Y".equals(userInfoListFlag)
					&& (bulkObjects
							.get("com.oblatro.portal.openaccount.product.baseline.util.UserInfo") != null)) {
				final List list = (List) bulkObjects
						.get("com.oblatro.portal.openaccount.product.baseline.util.UserInfo");
				for (Iterator ite = list.iterator(); ite
						.hasNext();) {
					this.getListOfUserInfo().add(ite.next());
				}
			} else if ("N".equals(userInfoListFlag)) {
				LOG.info("No User Info, Nothing to do here");
			}
		} else {
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				this.getListOfUserInfo().initialize(referenceSet,
						"user_info_id");
			}
		}
		// Initialize routingsummary

		BulkField routingSummaryList = baseline.getObjectData().getField(
				"hasRoutingSummary");

		// Routing summaries follow the same flag rule, using hasRoutingSummary.
		if (routingSummaryList != null) {
			String routingSummaryListFlag = routingSummaryList.getStringValue();
			if ("Y".equals(routingSummaryListFlag)
					&& (bulkObjects
							.get("com.oblatro.portal.openaccount.product.baseline.util.Transport") != null)) {
				final List list = (List) bulkObjects
						.get("com.oblatro.portal.openaccount.product.baseline.util.Transport");
				for (Iterator ite = list.iterator(); ite.hasNext();) {
					this.getListOfRoutingSummaries().add(ite.next());
				}
			} else if ("N".equals(routingSummaryListFlag)) {
				LOG.info("No Routing Summary, Nothing to do here");
			}
		} else {
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				this.getListOfRoutingSummaries().initialize(referenceSet,
						"transport_id");
			}
		}

		// Initialize Allowances
		if ((bulkObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.Allowance") != null)) {
			// Parsed allowances are split by allowance_type: "01" to taxes, "03" to freight
			// charges, "02" to adjustments. Any other type is dropped.
			final List list = (List) bulkObjects
					.get("com.oblatro.portal.openaccount.product.baseline.util.Allowance");
			for (Iterator ite = list.iterator(); ite.hasNext();) {
				Allowance allowance = (Allowance) ite.next();
				if("01".equals(allowance.getAllowance_type().getValue())) {
					this.getListOfTaxes().add(allowance);
				} else if("03".equals(allowance.getAllowance_type().getValue())) {
					this.getListOfFreightCharges().add(allowance);
				} else if("02".equals(allowance.getAllowance_type().getValue())) {
					this.getListOfAdjustments().add(allowance);
				}
			}
		} else if (baseline.getObjectData()!= null
							&& baseline.getObjectData().getField(
							"hasTax") != null &&
							baseline.getObjectData().getField(
							"hasAdjustment") != null &&
							baseline.getObjectData().getField(
							"hasFreightCharge") != null
				&& "N".equals(baseline.getObjectData().getField(
					"hasTax").getStringValue())
				&& "N".equals(baseline.getObjectData().getField(
								"hasAdjustment").getStringValue())
				&& "N".equals(baseline.getObjectData().getField(
										"hasFreightCharge").getStringValue())) {
			// Only when hasTax, hasAdjustment and hasFreightCharge are all present and all "N" is
			// the database skipped. A missing or other-valued flag triggers the lookups below.
			LOG.info("No Allowances, Nothing to do here");
		} else {
			// Each allowance group is loaded separately, with its type code added to the ref_id
			// and tnx_id filter so the three sets do not mix.
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				referenceSet.add(new BulkReference("allowance_type","02"));
				this.getListOfAdjustments()
						.initialize(referenceSet, "allowance_id");
				
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				referenceSet.add(new BulkReference("allowance_type","01"));
				this.getListOfTaxes().initialize(referenceSet,
						"allowance_id");
				
				referenceSet.clear();
				referenceSet.add(new BulkReference("ref_id", baseline
						.getRef_id().getValue()));
				referenceSet.add(new BulkReference("tnx_id", baseline
						.getTnx_id().getValue()));
				referenceSet.add(new BulkReference("allowance_type","03"));
				this.getListOfFreightCharges().initialize(referenceSet,
						"allowance_id");
			}

		}

	
		BulkField LItem = baseline.getObjectData().getField(
				"hasLineItem");
		
		if (LItem != null) {
			String lineItemFlag = LItem.getStringValue();
			// With "Y", parsed line items are appended when present. Unlike the other sets, a
			// database lookup happens only when the hasLineItem flag is absent.
			if ("Y".equals(lineItemFlag)) {
				if (bulkObjects
						.get("com.oblatro.portal.openaccount.product.baseline.common.LineItemFile") != null) {
					for (Iterator<LineItemFile> ite = ((List<LineItemFile>) bulkObjects
							.get("com.oblatro.portal.openaccount.product.baseline.common.LineItemFile"))
							.iterator(); ite.hasNext();) {
						LineItemFile lineFile = ite.next();

						this.getListOfItems().add(lineFile);
					}
				}

			} else if ("N".equals(lineItemFlag)) {
				LOG.info("No Line Items, Nothing to do here");
			}
		} else {
			if (StringUtils.equals(IGNORE_MASTER, "N")) {
				// Line items stored for this ref_id and tnx_id are preferred. When there are none,
				// the items of the master file with the same ref_id are converted and used
				// instead.
				List<LineItemFile> items = LineItemFile
						.retrieveListOfPOLineItems(baseline.getRef_id()
								.getValue(), baseline.getTnx_id().getValue());
				if (items.size() == 0) {
					MasterBaseLineFile masterFile = this
							.getNewMasterBaseLineFileInstance();
					masterFile.retrieveFileFromExisting(baseline.getRef_id()
							.getValue());
					if (masterFile.getListOfItems() != null
							&& masterFile.getListOfItems().size() != 0) {
						for (Iterator<MasterLineItemFile> ite = masterFile
								.getListOfItems().iterator(); ite.hasNext();) {
							LineItemFile tnx = new LineItemFile(ite.next());
							this.getListOfItems().add(tnx);
						}
					}
				} else {
					this.getListOfItems().addAll(items);
				}
			}
		}
		
		// Cross references are loaded only when none were parsed and IGNORE_MASTER is "N".
		if (getCrossReferences().isEmpty() && StringUtils.equals(IGNORE_MASTER, "N")) {
			List crossref = retrieveListOfCrossReferences(
					getRef_id().getStringValue(),
					getTnx_id().getStringValue(),
					getProduct_code().getStringValue());
			getCrossReferences().addAll(crossref);
		}
		
		// For tnx type 85 at status 04, the settlement amount is turned into a percentage of the
		// master file's outstanding liability net amount.
		if("85".equals(this.getBaseLine().getTnx_type_code().getValue()) &&
				"04".equals(this.getBaseLine().getTnx_stat_code().getValue())){
			LOG.info("Setting settlement amount on approval");
			final BigDecimal settlementAmt = this.getBaseLine().getSettlement_amt().getValue();
			final MasterBaseLineFile masterBaseLineActual = (MasterBaseLineFile) ProductFactory.newMasterProductFile(this.getBaseLine().getProduct_code().getValue());
			masterBaseLineActual.retrieveFileFromExisting(this.getBaseLine().getRef_id().getValue());
			final BigDecimal originalOutstandingAmt = masterBaseLineActual.getBaseLine().getLiab_total_net_amt().getValue();
			// Example: settlement 250.00 against an outstanding 1000.00 gives 25.00. The result is
			// kept at two decimals, rounded half up.
			BigDecimal percentage = settlementAmt
                    .multiply(
                            new BigDecimal("100.00"))
                    .divide(originalOutstandingAmt,2,BigDecimal.ROUND_HALF_UP);
			this.getBaseLine().getSettlement_percentage().setValue(percentage);
			// Product status E1 clears the collection request flag and E0 sets it; other statuses
			// leave it as parsed.
			if("E1".equals(this.getBaseLine().getProd_stat_code().getValue())){
				this.getBaseLine().getCollection_req_flag().setValue("N");
			} else if("E0".equals(this.getBaseLine().getProd_stat_code().getValue())){
				this.getBaseLine().getCollection_req_flag().setValue("Y");
			}
			// With the cash customisation switch on, E1 and E0 also set the collection discount
			// flag; otherwise that flag is untouched.
			if(DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE){
				if("E1".equals(this.getBaseLine().getProd_stat_code().getValue())
						|| "E0".equals(this.getBaseLine().getProd_stat_code().getValue())){
					this.getBaseLine().getCollection_discount_flag().setValue("Y");
				}
			}
		}
		
		// The superclass fill runs after the baseline and parts are in place, so it works on the
		// final baseline.
		super.fillFileWith(bulkObjects);
	}

	public final Bank getAdvising_bank() {
		return advising_bank;
	}

	public Narrative getAmd_details() {
		return amd_details;
	}

	public BaseLine getBaseLine() {
		return baseline;
	}

	@Override
	public Narrative getBo_comment() {
		return bo_comment;
	}

	public Bank getBuyer_bank() {
		return buyer_bank;
	}

	public Narrative getClose_comments() {
		return close_comments;
	}

	/**
	 * These field accessors read through the current baseline, so after setBaseLine they return
	 * the new baseline's fields.
	 */
	public CodeField getEligibility_flag() {
		return this.getBaseLine().getEligibility_flag();
	}

	public CodeField getCollection_req_flag() {
		return this.getBaseLine().getCollection_req_flag();
	}

	public AmountField getFinance_amt() {
		return this.getBaseLine().getFinance_amt();
	}

	public CurrencyField getFinance_cur_code() {
		return this.getBaseLine().getFinance_cur_code();
	}

	public CodeField getFinanceReqFlag() {
		return this.getBaseLine().getFinance_requested_flag();
	}

	@Override
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	public StringField getFscm_programme_code() {
		return this.getBaseLine().getFscm_programme_code();
	}

	public FSCMProgram getFscmProgram() {
		return fscmProgram;
	}

	public StringField getGroup_id() {
		return this.getBaseLine().getGroup_id();
	}

	public AmountField getInv_eligible_amt() {
		return this.getBaseLine().getInv_eligible_amt();
	}

	public CurrencyField getInv_eligible_cur_code() {
		return this.getBaseLine().getInv_eligible_cur_code();
	}

	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Returns the baseline's liability total currency field.
	 */
	public CurrencyField getLiab_cur_code() {
		return this.getBaseLine().getLiab_total_cur_code();
	}

	public BulkDataSet getListOfAdjustments() {
		return listOfAdjustments;
	}

	public BulkDataSet getListOfContacts() {
		return listOfContacts;
	}

	public BulkDataSet getListOfFreightCharges() {
		return listOfFreightCharges;
	}

	public BulkDataSet getListOfIncoTerms() {
		return listOfIncoTerms;
	}

	/**
	 * Returns the live list; callers that add to it change this file.
	 */
	public final List<LineItemFile> getListOfItems() {
		return listOfItems;
	}

	public BulkDataSet getListOfPayments() {
		return listOfPayments;
	}

	public BulkDataSet getListOfRoutingSummaries() {
		return listOfRoutingSummaries;
	}

	public BulkDataSet getListOfTaxes() {
		return listOfTaxes;
	}

	public BulkDataSet getListOfUserInfo() {
		return listOfUserInfo;
	}

	public Narrative getMismatches() {
		return mismatches;
	}

	public Narrative getNarrative_goods() {
		return narrative_goods;
	}

	/**
	 * Instantiate a new instance of Baseline (typically appropriate class for
	 * product instantiation)
	 * 
	 * @return an instance of BaseLine
	 */
	public abstract BaseLine getNewBaseLineInstance();

	/**
	 * 
	 * @param masterBaseLine
	 * @return a new instance of BaseLine
	 * @throws GTPException
	 */
	public abstract BaseLine getNewBaseLineInstance(
			MasterBaseLine masterBaseLine) throws GTPException;

	/**
	 * 
	 * @param templateBaseLine
	 * @return a new instance of BaseLine
	 * @throws GTPException
	 */
	public abstract BaseLine getNewBaseLineInstance(
			TemplateBaseLine templateBaseLine) throws GTPException;

	/**
	 * @return an new instance of the appropriate MasterBaseLineFile
	 */
	public abstract MasterBaseLineFile getNewMasterBaseLineFileInstance();

	/**
	 * The program id lives on the baseline; fillFileWith fills it when the parsed data has none.
	 */
	public IdField getProgramId() {
		return this.getBaseLine().getProgram_id();
	}

	public Narrative getReject_comments() {
		return reject_comments;
	}

	@Override
	public Narrative getReturn_comments() {
		return return_comments;
	}

	
	/**
	 * Returns the stylesheet to write this object.
	 *
	 * @return the save stylesheet
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public abstract URL getSaveStylesheet() throws IOException;

	public final Bank getSeller_bank() {
		return seller_bank;
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		// The baseline is the transaction product of this file, and setTransactionProduct replaces
		// it.
		return this.getBaseLine();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void retrieveFileFromTnx(final String refId, final String tnxId)
			throws GTPException {
		// Loads the whole file from the transaction tables. The baseline is read first, because
		// the FSCM program lookup further down keys on the baseline's program id. Line items are
		// appended to any already present, and each child set is queried by ref_id and tnx_id. The
		// superclass part is loaded last.
		this.getBaseLine().retrieveFromTnx(refId, tnxId);

		this.getListOfItems().addAll(LineItemFile.retrieveListOfPOLineItems(refId, tnxId));
		// Bank role codes match the ones fillFileWith uses: "01" issuing, "14" seller, "15" buyer,
		// "02" advising.
		this.getIssuing_bank().retrieveBankFromProductTnx(refId, tnxId, "01");
		this.getSeller_bank().retrieveBankFromProductTnx(refId, tnxId, "14");
		this.getBuyer_bank().retrieveBankFromProductTnx(refId, tnxId, "15");
		this.getAdvising_bank().retrieveBankFromProductTnx(refId, tnxId, "02");
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// The reference set is cleared before every query, because each query needs its own filter
		// and sets are not shared between lookups.
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		this.getListOfContacts().retrieveListOf(referenceSet, "ctcprsn_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("program_id", this.getProgramId()
				.toString()));
		this.getFscmProgram().retrieveFromDB(referenceSet);
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		this.getListOfPayments().retrieveListOf(referenceSet, "payment_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		this.getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));		
		// The three allowance groups share a table and are told apart only by the allowance_type
		// filter: "02" adjustments, "01" taxes, "03" freight.
		referenceSet.add(new BulkReference("allowance_type", "02"));		
		this.getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));	
		referenceSet.add(new BulkReference("allowance_type", "01"));
		this.getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("allowance_type", "03"));
		this.getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		this.getListOfUserInfo().retrieveListOf(referenceSet, "user_info_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		this.getListOfRoutingSummaries().retrieveListOf(referenceSet,
				"transport_id");
		// Each narrative is read by its type code; these codes are the same ones save writes.
		this.getBo_comment().retrieveNarrativeFromTnx(refId, tnxId,
				"11");
		this.getFree_format_text().retrieveNarrativeFromTnx(refId, tnxId,
				"12");
		this.getMismatches().retrieveNarrativeFromTnx(refId, tnxId,
				"34");
		this.return_comments.retrieveNarrativeFromTnx(refId, tnxId,
				"20");
		this.getClose_comments().retrieveNarrativeFromTnx(refId, tnxId,
				"27");
		this.getAmd_details().retrieveNarrativeFromTnx(refId, tnxId,
				"13");
		this.getReject_comments().retrieveNarrativeFromTnx(refId, tnxId,
				"33");
		this.getNarrative_goods().retrieveNarrativeFromTnx(refId, tnxId,
				"01");

		super.retrieveFileFromTnx(refId, tnxId);
	}


	
	/**
	 * Persists the whole file under the ref_id and tnx_id in effect after super.save. The baseline
	 * and banks are written first. Line items and each child set then replace the rows previously
	 * stored for the same ids, and every narrative is written last with its type code.
	 */
	@Override
	public void save() throws GTPException {
		super.save();

		// The ids are read after super.save, so any value it assigns is what every child receives.
		final ReferenceIdField refId = this.getRef_id();
		final TransactionIdField tnxId = this.getTnx_id();
		final StringField brchCode = this.getBrch_code();
		final IdField companyId = this.getCompany_id();

		this.getBaseLine().getTnx_id().setValue(tnxId.getValue());

		this.getIssuing_bank().getRef_id().setValue(this.getRef_id().getValue());
		this.getIssuing_bank().getTnx_id().setValue(tnxId.getValue());

		this.getBuyer_bank().getRef_id().setValue(this.getRef_id().getValue());
		this.getBuyer_bank().getTnx_id().setValue(tnxId.getValue());

		this.getSeller_bank().getRef_id().setValue(this.getRef_id().getValue());
		this.getSeller_bank().getTnx_id().setValue(tnxId.getValue());

		this.getAdvising_bank().getRef_id().setValue(this.getRef_id().getValue());
		this.getAdvising_bank().getTnx_id().setValue(tnxId.getValue());

		// This reference set is the delete filter for the child sets below; allowance groups
		// extend it temporarily.
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("ref_id", this.getRef_id()
				.getValue()));
		references.add(new BulkReference("tnx_id", this.getTnx_id()
				.getValue()));

		this.getBaseLine().saveIntoDB();
		
		// Earlier line items for this ref_id and tnx_id are removed first, so items dropped from
		// the list also disappear from the database.
		LineItemFile.deletePrevious(this.getRef_id().getValue(), this
				.getTnx_id().getValue());

		for (Iterator<LineItemFile> ite = this.getListOfItems().iterator(); ite
				.hasNext();) {
			final LineItemFile line = ite.next();
			// Each line item takes its parent's identifiers before saving.
			line.synchronizeWithParent(this);

			
			line.save();
			
		}

		this.getIssuing_bank().saveIntoDB();
		this.getSeller_bank().saveIntoDB();
		this.getBuyer_bank().saveIntoDB();
		this.getAdvising_bank().saveIntoDB();

		// Children are stamped with the parent ids before their old rows are deleted and the
		// current ones written.
		for (Iterator<ContactPerson> ite = this.getListOfContacts()
				.iterator(); ite.hasNext();) {
			final ContactPerson tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		// Delete then save, so the stored set matches the in-memory set exactly, including
		// removals.
		this.getListOfContacts().delete(references);
		this.getListOfContacts().saveIntoDB();
	

		for (Iterator<PaymentTerm> ite = this.getListOfPayments().iterator(); ite
				.hasNext();) {
			final PaymentTerm tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		this.getListOfPayments().delete(references);
		this.getListOfPayments().saveIntoDB();
	

		for (Iterator<IncoTerm> ite = this.getListOfIncoTerms()
				.iterator(); ite.hasNext();) {
			final IncoTerm tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		this.getListOfIncoTerms().delete(references);
		this.getListOfIncoTerms().saveIntoDB();
	

		for (Iterator<Allowance> ite = this.getListOfAdjustments()
				.iterator(); ite.hasNext();) {
			final Allowance tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		// The allowance_type filter is added only for this delete and removed right after, so the
		// next group's delete sees ref_id, tnx_id and its own type.
		this.getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
		this.getListOfAdjustments().saveIntoDB();
		references.remove("allowance_type");
		

		for (Iterator<Allowance> ite = this.listOfTaxes.iterator(); ite
				.hasNext();) {
			final Allowance tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		this.getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
		this.getListOfTaxes().saveIntoDB();
		references.remove("allowance_type");
		

		for (Iterator<Allowance> ite = this.getListOfFreightCharges()
				.iterator(); ite.hasNext();) {
			final Allowance tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		this.getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
		this.getListOfFreightCharges().saveIntoDB();
		references.remove("allowance_type");

		for (Iterator<UserInfo> ite = this.getListOfUserInfo()
				.iterator(); ite.hasNext();) {
			final UserInfo tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		this.getListOfUserInfo().delete(references);
		this.getListOfUserInfo().saveIntoDB();
		

		for (Iterator<Transport> ite = this.getListOfRoutingSummaries()
				.iterator(); ite.hasNext();) {
			final Transport tmp = ite.next();
			tmp.getRef_id().setValue(this.getRef_id().getValue());
			tmp.getTnx_id().setValue(this.getTnx_id().getValue());
		}
		this.getListOfRoutingSummaries().delete(references);
		this.getListOfRoutingSummaries().saveIntoDB();
		

		// Each narrative gets its ref, tnx, type and branch before saving. Only the last five also
		// get the company id here.
		this.getBo_comment().getRef_id().setValue(this.getRef_id().getStringValue());
		this.getBo_comment().getTnx_id().setValue(tnxId.getStringValue());
		this.getBo_comment().getType_code().setValue("11");
		this.getBo_comment().getBrch_code().setValue(this.getBrch_code().getStringValue());
		this.getBo_comment().saveIntoDB();

		this.getFree_format_text().getRef_id().setValue(this.getRef_id().getStringValue());
		this.getFree_format_text().getTnx_id().setValue(tnxId.getStringValue());
		this.getFree_format_text().getType_code().setValue("12");
		this.getFree_format_text().getBrch_code().setValue(this.getBrch_code().getStringValue());
		this.getFree_format_text().saveIntoDB();

		this.getMismatches().getRef_id().setValue(this.getRef_id().getStringValue());
		this.getMismatches().getTnx_id().setValue(tnxId.getStringValue());
		this.getMismatches().getType_code().setValue("34");
		this.getMismatches().getBrch_code().setValue(this.getBrch_code().getStringValue());
		this.getMismatches().saveIntoDB();

		// return_comments is written with the type code it already carries; it is not set here.
		this.return_comments.getTnx_id().setValue(tnxId.getStringValue());
		this.return_comments.getRef_id().setValue(this.getRef_id().getStringValue());
		this.return_comments.getBrch_code().setValue(brchCode.getStringValue());
		this.return_comments.getCompany_id().setValue(companyId.getValue());
		this.return_comments.saveIntoDB();

		this.getClose_comments().getTnx_id().setValue(tnxId.getStringValue());
		this.getClose_comments().getRef_id().setValue(refId.getStringValue());
		this.getClose_comments().getType_code().setValue("27");
		this.getClose_comments().getBrch_code().setValue(brchCode.getStringValue());
		this.getClose_comments().getCompany_id().setValue(companyId.getValue());
		this.getClose_comments().saveIntoDB();

		this.getAmd_details().getTnx_id().setValue(tnxId.getStringValue());
		this.getAmd_details().getRef_id().setValue(refId.getStringValue());
		this.getAmd_details().getType_code().setValue("13");
		this.getAmd_details().getBrch_code().setValue(brchCode.getStringValue());
		this.getAmd_details().getCompany_id().setValue(companyId.getValue());
		this.getAmd_details().saveIntoDB();

		this.getReject_comments().getTnx_id().setValue(tnxId.getStringValue());
		this.getReject_comments().getRef_id().setValue(refId.getStringValue());
		this.getReject_comments().getType_code().setValue("33");
		this.getReject_comments().getBrch_code().setValue(brchCode.getStringValue());
		this.getReject_comments().getCompany_id().setValue(companyId.getValue());
		this.getReject_comments().saveIntoDB();

		this.getNarrative_goods().getTnx_id().setValue(tnxId.getStringValue());
		this.getNarrative_goods().getRef_id().setValue(refId.getStringValue());
		this.getNarrative_goods().getType_code().setValue("01");
		this.getNarrative_goods().getBrch_code().setValue(brchCode.getStringValue());
		this.getNarrative_goods().getCompany_id().setValue(companyId.getValue());
		this.getNarrative_goods().saveIntoDB();
		// For product status D8, the transaction amount is replaced by the baseline's total repaid
		// amount once everything above has been written.
		if("D8".equals(this.getProd_stat_code().getValue())){
			this.getTnx_amt().setValue(this.getBaseLine().getTotal_repaid_amt().getValue());
		}

	}

	/**
	 * Prepares every line item and every header child before the superclass save. Each line item
	 * gets a ref id if it lacks one, and its children take that line's ids. Every header child
	 * takes the file's ref, branch and company. Each child row receives a freshly generated id on
	 * every call, so ids are not kept between saves.
	 */
	@Override
	public void saveFile(GTPAuthorisation authorised, String productCode,
			String operation, String mode, String tnxTypeCode, GTPUser user)
			throws GTPException {
		for (LineItemFile liFile : this.getListOfItems()) {
			// A line item without a reference gets a newly generated one with prefix "LT"; an
			// existing reference is kept.
			if (StringUtils.isEmpty(liFile.getLineItem().getRef_id()
					.getValue())) {
				liFile.getLineItem().getRef_id()
						.setValue(ReferenceIdGenerator.generate("LT"));
			}
			// Synchronising with the parent happens before reading the line's branch and company,
			// so its children inherit the parent's values.
			liFile.synchronizeWithParent(this);

			final String liRefId = liFile.getLineItem().getRef_id().getValue();
			final String liBrchCode = liFile.getBrch_code().getValue();
			final Integer liCompanyId = liFile.getCompany_id().getValue();

			// Line-level children are keyed to the line item's ref id, not the file's.
			for (Iterator<IncoTerm> ite = liFile.getListOfIncoTerms()
					.iterator(); ite.hasNext();) {
				final IncoTerm incoTerm = ite.next();
				incoTerm.getRef_id().setValue(liRefId);
				incoTerm.getBrch_code().setValue(liBrchCode);
				incoTerm.getCompany_id().setValue(liCompanyId);
				incoTerm.getInco_term_id().setValue(IncoTerm.generateId());
			}

			for (Iterator<Allowance> ite = liFile.getListOfAdjustments()
					.iterator(); ite.hasNext();) {
				final Allowance allowance = ite.next();
				allowance.getRef_id().setValue(liRefId);
				allowance.getBrch_code().setValue(liBrchCode);
				allowance.getCompany_id().setValue(liCompanyId);
				allowance.getAllowance_id().setValue(Allowance.generateId());
			}

			for (Iterator<Allowance> ite = liFile.getListOfTaxes().iterator(); ite
					.hasNext();) {
				final Allowance allowance = ite.next();
				allowance.getRef_id().setValue(liRefId);
				allowance.getBrch_code().setValue(liBrchCode);
				allowance.getCompany_id().setValue(liCompanyId);
				allowance.getAllowance_id().setValue(Allowance.generateId());
			}

			for (Iterator<Allowance> ite = liFile.getListOfFreightCharges()
					.iterator(); ite.hasNext();) {
				final Allowance allowance = ite.next();
				allowance.getRef_id().setValue(liRefId);
				allowance.getBrch_code().setValue(liBrchCode);
				allowance.getCompany_id().setValue(liCompanyId);
				allowance.getAllowance_id().setValue(Allowance.generateId());
			}

			for (Iterator<Goods> ite = liFile.getListOfProductIdentifiers()
					.iterator(); ite.hasNext();) {
				final Goods goods = ite.next();
				goods.getRef_id().setValue(liRefId);
				goods.getBrch_code().setValue(liBrchCode);
				goods.getCompany_id().setValue(liCompanyId);
				goods.getGoods_id().setValue(Goods.generateId());
			}

			for (Iterator<Goods> ite = liFile.getListOfProductCategories()
					.iterator(); ite.hasNext();) {
				final Goods goods = ite.next();
				goods.getRef_id().setValue(liRefId);
				goods.getBrch_code().setValue(liBrchCode);
				goods.getCompany_id().setValue(liCompanyId);
				goods.getGoods_id().setValue(Goods.generateId());
			}

			for (Iterator<Goods> ite = liFile.getListOfProductCharacteristics()
					.iterator(); ite.hasNext();) {
				final Goods goods = ite.next();
				goods.getRef_id().setValue(liRefId);
				goods.getBrch_code().setValue(liBrchCode);
				goods.getCompany_id().setValue(liCompanyId);
				goods.getGoods_id().setValue(Goods.generateId());
			}

			for (Iterator<RoutingSummaryFile> ite = liFile.getListOfRoutingSummaries()
					.iterator(); ite.hasNext();) {
				final RoutingSummaryFile transport = ite.next();
				// Routing summaries under a line item take the file's ref, branch and company
				// fields rather than the line item's.
				transport.setRef_id(this.getRef_id());
				transport.setBrch_code(this.getBrch_code());
				transport.setCompany_id(this.getCompany_id());
			}
		}

		// Header-level children are keyed to the file's ref id.
		for (Iterator<IncoTerm> ite = getListOfIncoTerms().iterator(); ite
				.hasNext();) {
			final IncoTerm incoTerm = ite.next();
			incoTerm.getRef_id().setValue(this.getRef_id().getValue());
			incoTerm.getBrch_code().setValue(this.getBrch_code().getValue());
			incoTerm.getCompany_id().setValue(this.getCompany_id().getValue());
			incoTerm.getInco_term_id().setValue(IncoTerm.generateId());
		}

		for (Iterator<Allowance> ite = this.getListOfAdjustments().iterator(); ite
				.hasNext();) {
			final Allowance allowance = ite.next();
			allowance.getRef_id().setValue(this.getRef_id().getValue());
			allowance.getBrch_code().setValue(this.getBrch_code().getValue());
			allowance.getCompany_id().setValue(this.getCompany_id().getValue());
			allowance.getAllowance_id().setValue(Allowance.generateId());
		}

		for (Iterator<Allowance> ite = this.getListOfTaxes().iterator(); ite
				.hasNext();) {
			final Allowance allowance = ite.next();
			allowance.getRef_id().setValue(this.getRef_id().getValue());
			allowance.getBrch_code().setValue(this.getBrch_code().getValue());
			allowance.getCompany_id().setValue(this.getCompany_id().getValue());
			allowance.getAllowance_id().setValue(Allowance.generateId());
		}

		for (Iterator<Allowance> ite = this.getListOfFreightCharges()
				.iterator(); ite.hasNext();) {
			final Allowance allowance = ite.next();
			allowance.getRef_id().setValue(this.getRef_id().getValue());
			allowance.getBrch_code().setValue(this.getBrch_code().getValue());
			allowance.getCompany_id().setValue(this.getCompany_id().getValue());
			allowance.getAllowance_id().setValue(Allowance.generateId());
		}

		for (Iterator<ContactPerson> ite = this.getListOfContacts()
				.iterator(); ite.hasNext();) {
			final ContactPerson contact = ite.next();
			contact.getRef_id().setValue(this.getRef_id().getValue());
			contact.getBrch_code().setValue(this.getBrch_code().getValue());
			contact.getCompany_id().setValue(this.getCompany_id().getValue());
			contact.getCtcprsn_id().setValue(ContactPerson.generateId());
		}

		for (Iterator<PaymentTerm> ite = this.getListOfPayments().iterator(); ite
				.hasNext();) {
			final PaymentTerm payment = ite.next();
			payment.getRef_id().setValue(this.getRef_id().getValue());
			payment.getBrch_code().setValue(this.getBrch_code().getValue());
			payment.getCompany_id().setValue(this.getCompany_id().getValue());
			payment.getPayment_id().setValue(PaymentTerm.generateId());
		}

		for (Iterator<UserInfo> ite = this.getListOfUserInfo().iterator(); ite
				.hasNext();) {
			final UserInfo userInfo = ite.next();
			userInfo.getRef_id().setValue(this.getRef_id().getValue());
			userInfo.getBrch_code().setValue(this.getBrch_code().getValue());
			userInfo.getCompany_id().setValue(this.getCompany_id().getValue());
			userInfo.getUser_info_id().setValue(UserInfo.generateId());
		}

		for (Iterator<Transport> ite = this.getListOfRoutingSummaries()
				.iterator(); ite.hasNext();) {
			final Transport transport = ite.next();
			transport.getRef_id().setValue(this.getRef_id().getValue());
			transport.getBrch_code().setValue(this.getBrch_code().getValue());
			transport.getCompany_id().setValue(this.getCompany_id().getValue());
			transport.getTransport_id().setValue(Transport.generateId());
		}
		
		// The superclass save runs only after all children carry their ids.
		super.saveFile(authorised, productCode, operation, mode,
				tnxTypeCode, user);

	}

	/**
	 * Only the advising bank is replaced; the parameter name does not change which bank is set.
	 */
	public final void setAdvising_bank(final Bank seller_bank) {
		this.advising_bank = seller_bank;
	}

	public void setAmd_details(Narrative amd_details) {
		this.amd_details = amd_details;
	}

	public void setBaseLine(final BaseLine baseline) {
		this.baseline = baseline;
	}

	@Override
	public void setBo_comment(Narrative bo_comment) {
		this.bo_comment = bo_comment;
	}

	public void setBuyer_bank(Bank bank) {
		this.buyer_bank = bank;
	}

	public void setClose_comments(Narrative close_comments) {
		this.close_comments = close_comments;
	}

	/**
	 * Propagates the new company id to the four banks, bo_comment, free-format text, each line
	 * item and every element of the eight child sets. The remaining narratives receive their
	 * company id in save instead.
	 */
	@Override
	public final void setCompany_id(IdField newCompany_id) {
		super.setCompany_id(newCompany_id);
		this.getIssuing_bank().setCompany_id(newCompany_id);
		this.getBuyer_bank().setCompany_id(newCompany_id);
		this.getAdvising_bank().setCompany_id(newCompany_id);
		this.getSeller_bank().setCompany_id(newCompany_id);
		this.getBo_comment().setCompany_id(newCompany_id);
		this.getFree_format_text().setCompany_id(newCompany_id);
			for (Iterator<Allowance> iterator = this.getListOfAdjustments().iterator(); iterator
				.hasNext();) {
			final Allowance item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<ContactPerson> iterator = this.getListOfContacts().iterator(); iterator
				.hasNext();) {
			final ContactPerson item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<Allowance> iterator = this.getListOfFreightCharges().iterator(); iterator
				.hasNext();) {
			final Allowance item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<IncoTerm> iterator = this.getListOfIncoTerms().iterator(); iterator
				.hasNext();) {
			final IncoTerm item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<LineItemFile> iterator = this.getListOfItems().iterator(); iterator
				.hasNext();) {
			final LineItemFile item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<PaymentTerm> iterator = this.getListOfPayments().iterator(); iterator
				.hasNext();) {
			final PaymentTerm item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<Transport> iterator = this.getListOfRoutingSummaries().iterator(); iterator
				.hasNext();) {
			final Transport item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<Allowance> iterator = this.getListOfTaxes().iterator(); iterator
				.hasNext();) {
			final Allowance item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
		for (Iterator<UserInfo> iterator = this.getListOfUserInfo().iterator(); iterator
				.hasNext();) {
			final UserInfo item = iterator.next();
			item.setCompany_id(newCompany_id);
		}
	}

	@Override
	public final void setCompany_name(StringField newCompany_name) {
		// The company name is passed on to line items only.
		super.setCompany_name(newCompany_name);
		for (Iterator<LineItemFile> iterator = this.getListOfItems().iterator(); iterator
				.hasNext();) {
			final LineItemFile item = iterator.next();
			item.setCompany_name(newCompany_name);
		}
	}

	/**
	 * Copies the flag value into the baseline's existing field rather than replacing the field
	 * object, unlike setFscm_programme_code and setGroup_id below.
	 */
	public void setEligibility_flag(CodeField eligibility_flag) {
		this.getBaseLine().getEligibility_flag()
				.setValue(eligibility_flag.getValue());
	}
	
	public void setCollection_req_flag(CodeField collection_req_flag) {
		this.getBaseLine().getCollection_req_flag()
				.setValue(collection_req_flag.getValue());
	}

	@Override
	public void setFree_format_text(Narrative free_format_text) {
		this.free_format_text = free_format_text;
	}

	public void setFscm_programme_code(StringField fscm_programme_code) {
		// Replaces the baseline's field object itself.
		this.getBaseLine().setFscm_programme_code(fscm_programme_code);
	}

	public void setFscmProgram(FSCMProgram fscmProgram) {
		this.fscmProgram = fscmProgram;
	}

	public void setGroup_id(StringField group_id) {
		this.getBaseLine().setGroup_id(group_id);
	}

	public void setIssuing_bank(Bank bank) {
		this.issuing_bank = bank;
	}

	public void setLiab_cur_code(CurrencyField cur_code) {
		this.getBaseLine().setLiab_total_cur_code(cur_code);
	}

	public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
		this.listOfAdjustments = listOfAdjustments;
	}

	public void setListOfContacts(BulkDataSet listOfContacts) {
		this.listOfContacts = listOfContacts;
	}

	public void setListOfFreightCharges(BulkDataSet listOfFreightCharges) {
		this.listOfFreightCharges = listOfFreightCharges;
	}

	public void setListOfIncoTerms(BulkDataSet listOfIncoTerms) {
		this.listOfIncoTerms = listOfIncoTerms;
	}

	/**
	 * Appends to the existing list instead of replacing it; passing null throws
	 * NullPointerException from ArrayList.addAll.
	 */
	public final void setListOfItems(final List<LineItemFile> listOfItems) {
		this.listOfItems.addAll(listOfItems);
	}

	public void setListOfPayments(BulkDataSet listOfPayments) {
		this.listOfPayments = listOfPayments;
	}

	public void setListOfRoutingSummaries(BulkDataSet listOfRoutingSummaries) {
		this.listOfRoutingSummaries = listOfRoutingSummaries;
	}

	public void setListOfTaxes(BulkDataSet listOfTaxes) {
		this.listOfTaxes = listOfTaxes;
	}

	public void setListOfUserInfo(BulkDataSet listOfUserInfo) {
		this.listOfUserInfo = listOfUserInfo;
	}

	@Override
	public void setMain_bank(Bank mainBank) {
		this.issuing_bank = mainBank;
	}

	public void setMismatches(Narrative mismatches) {
		this.mismatches = mismatches;
	}

	public void setNarrative_goods(Narrative narrative_goods) {
		this.narrative_goods = narrative_goods;
	}

	public void setReject_comments(Narrative reject_comments) {
		this.reject_comments = reject_comments;
	}

	@Override
	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}

	public final void setSeller_bank(final Bank seller_bank) {
		this.seller_bank = seller_bank;
	}

	@Override
	public void setTransactionProduct(TransactionProduct tp) {
		// tp must be a BaseLine; any other TransactionProduct throws ClassCastException.
		this.setBaseLine((BaseLine) tp);
	}
}
