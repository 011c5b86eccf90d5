/*
 * Holds one Banker Guarantee transaction as a single aggregate: the guarantee record, five banks
 * keyed by role code, a limit record, seven narratives keyed by type code and a list of license
 * links. The aggregate is filled from the parsed browser XML (fillFileWith), from the database by
 * reference and transaction id (retrieveFileFromTnx), or from a master or template file
 * (constructors). It leaves through save, toXML and toFakeXML. Fill, retrieval and delete handle
 * the inherited part after the product parts, while save handles it first and then hands its id
 * fields to every child. Status-driven rules in canCreateMaster, deletePreviousCrossReferences,
 * manageActionRequired, signProductFile and updateValues govern how the transaction links to its
 * master record and to its cross-references.
 */
package com.oblatro.portal.product.bg.common;

import com.oblatro.portal.TenorService.BankerGuranteeCalculateTenorService;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.cache.FAOCacheUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.LimitProduct;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.BGValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.tidy.Tidy;
import org.xml.sax.SAXException;

/**
 * Subclass of TransactionProductFile whose product code is set to "BG" on every construction path
 * and again in fillFileWith. Its main bank is the recipient bank.
 */
public class BankerGuaranteeFile extends TransactionProductFile {

	/*
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(BankerGuaranteeFile.class);

	/**
	 * Name of the document for Banker Guarantee
	 */
	public static final String BG_DOCUMENT_FILENAME = "bg_document.pdf"; //$NON-NLS-1$

	/**
	 * Product status codes for which the limit cross-references are not reset.
	 */
	private static final String[] IGNORE_CROSS_REFERENCE_UPDATE = { "33", "32", "82" }; 

	/**
	 * XML to XSL_FO transformer.
	 * 
	 * @param xmlDoc
	 *            is the DOM document containing the XML source of the document.
	 * @param stylesheetURL
	 *            is the URL of the XSL-FO Stylesheet to apply.
	 * @return a DOM document containing the Formatting Objects.
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	private static Document xml2FO(final Document xmlDoc,
			final URL stylesheetURL) throws GTPException {
		// The DOMResult is created without a node, so the XSLTService transform supplies the
		// result tree that is cast back to Document at the end.
		final DOMSource xmlDomSource = new DOMSource(xmlDoc);
		final DOMResult domResult = new DOMResult();
		try {
			((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(xmlDomSource, stylesheetURL,
					domResult, null);
		} catch (final SAXException se) {
			// A SAXException may carry a GTPException raised during the transform. That one is
			// rethrown unchanged so callers see the original error instead of a second wrapper.
			if (se.getException() instanceof GTPException) {
				throw (GTPException) se.getException();
			}
			// Any other SAX failure is wrapped in a GTPException with no message.
			throw new GTPException(null, se);
		} catch (final Exception te) {
			// Transformer and service lookup failures are wrapped the same way, so callers only
			// ever see GTPException.
			throw new GTPException(null, te);
		}
		return (Document) domResult.getNode();
	}

	/**
	 * The main tnx object ("Banker Guarantee"/Guarantee), convenience pointer
	 * to product.
	 */
	private BankerGuarantee bankerGuarantee = new BankerGuarantee();

	/**
	 * The recipient bank - role code "09"
	 */
	private Bank recipient_bank = new Bank();

	/**
	 * The issuing bank - role code "01"
	 */
	private Bank issuing_bank = new Bank();

	/**
	 * The confirming bank - role code "10"
	 */
	private Bank confirming_bank = new Bank();

	/**
	 * The advising bank - role code "02"
	 */
	private Bank advising_bank = new Bank();

	/**
	 * The processing bank - role code "16"
	 */
	private Bank processing_bank = new Bank();

	/**
	 * The limit details
	 */
	private LimitProduct limit_details = new LimitProduct();

	/**
	 * The List of licenses
	 */
	private List<ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();

	/**
	 * The Narrative, type code "03"
	 */
	private Narrative narrative_additional_instructions = new Narrative();

	/**
	 * The Narrative, type code "11"
	 */
	private Narrative bo_comment = new Narrative();

	/**
	 * The Narrative, type code "12"
	 */
	private Narrative free_format_text = new Narrative();

	/**
	 * The Narrative, type code "13"
	 */
	private Narrative amd_details = new Narrative();

	/**
	 * The Narrative, type code "18"
	 */
	private Narrative bg_document = new Narrative();

	/**
	 * The Narrative, type code "19" xml/xslfo
	 */
	private Narrative xsl_fo = new Narrative();

	/**
	 * The Narrative, type code "20"
	 */
	private Narrative return_comments = new Narrative();

	/**
	 * Default constructor.
	 */
	public BankerGuaranteeFile() {
		// Every other constructor either reaches this through this() or repeats the product code
		// step itself, so a new file always carries "BG" before any part is filled.
		super();
		getProduct_code().setValue("BG");
	}

	/**
	 * Constructor from master file.
	 * 
	 * @param masterFile
	 *            is the reference master file.
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	public BankerGuaranteeFile(MasterBankerGuaranteeFile masterFile)
			throws GTPException {
		this();

		// Goes through setBankerGuarantee so that getTransactionProduct and the getters that
		// delegate to the guarantee all see the new record.
		setBankerGuarantee(new BankerGuarantee(masterFile.getBankerGuarantee()));

		// Each bank and the limit are built from their master counterparts through the
		// constructors that take a master object, keeping the same role-code-to-field mapping.
		recipient_bank = new Bank(masterFile.getRecipient_bank());
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		confirming_bank = new Bank(masterFile.getConfirming_bank());
		advising_bank = new Bank(masterFile.getAdvising_bank());
		processing_bank = new Bank(masterFile.getProcessing_bank());
		limit_details = new LimitProduct(masterFile.getLimit_details());

		narrative_additional_instructions = new Narrative(
				masterFile.getNarrative_additional_instructions());

		// The back-office comment, free-format text and amendment details start empty rather than
		// coming from the master. return_comments is not touched and keeps the empty narrative
		// from its field initializer.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		// The guarantee document and its XSL-FO rendering are carried over, so a transaction built
		// from a master can be printed without re-running the conversion done in fillFileWith.
		bg_document = new Narrative(masterFile.getBg_document());
		xsl_fo = new Narrative(masterFile.getXsl_fo());

		// Charges are appended one by one, each converted from MasterCharge, to the inherited
		// charge list.
		Iterator ite = masterFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge masterCharge = (MasterCharge) ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}

		// License links are converted from the master link type and appended to listOfLicenses,
		// which starts empty from its field initializer because this() ran first.
		Iterator ite1 = masterFile.getListOfLicenses().iterator();
		while (ite1.hasNext()) {
			ProductLicenseLink lsLink = new ProductLicenseLink(
					(MasterProductLicenseLink) ite1.next());
			getListOfLicenses().add(lsLink);
		}
	}

	/**
	 * Constructor from XML file.
	 * 
	 * @param xmlString
	 *            is the XML file returned by the browser when the transaction
	 *            was entered.
	 * @param language
	 *            is the language code chosen by the user.
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	public BankerGuaranteeFile(String xmlString, String language)
			throws GTPException {
		// The browser XML is parsed against the BG save stylesheet into a map whose keys are class
		// names and whose values are lists of parsed objects. That map is the input fillFileWith
		// expects.
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser
					.getBulkObjects(xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_BG_SAVE_URL),
							language);
		} catch (IOException ioe) {
			// An IOException from the parser is wrapped, so the constructor only throws
			// GTPException.
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
		// Runs after fillFileWith, so it reads the reference and transaction ids as left by the
		// filled data.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id()
				.getValue());

	}

	/**
	 * Constructor from template file.
	 * 
	 * @param templateBankerGuaranteeFile
	 *            is the template file. Only part of the constructed object will
	 *            be set from this template file.
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	public BankerGuaranteeFile(TemplateBankerGuaranteeFile templateBankerGuaranteeFile)
			throws GTPException {
		// Unlike the other constructors, this one starts from the superclass template constructor
		// instead of this(), so the product code has to be set again here.
		super(templateBankerGuaranteeFile);
		getProduct_code().setValue("BG");
		// The guarantee and the five banks are rebuilt from the template through their
		// template-accepting constructors.
		setBankerGuarantee(new BankerGuarantee(templateBankerGuaranteeFile.getBankerGuarantee()));
		recipient_bank = new Bank(templateBankerGuaranteeFile.getRecipient_bank());
		issuing_bank = new Bank(templateBankerGuaranteeFile.getIssuing_bank());
		confirming_bank = new Bank(templateBankerGuaranteeFile.getConfirming_bank());
		advising_bank = new Bank(templateBankerGuaranteeFile.getAdvising_bank());
		processing_bank = new Bank(templateBankerGuaranteeFile.getProcessing_bank());
		// Only the additional instructions narrative comes from the template. limit_details, the
		// license list and return_comments keep the empty defaults of their field initializers.
		narrative_additional_instructions = new Narrative(
				templateBankerGuaranteeFile.getNarrative_additional_instructions());
		// All other narratives start empty, including the document and its XSL-FO rendering, which
		// the master constructor would carry over.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		bg_document = new Narrative();
		xsl_fo = new Narrative();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro
	 * .portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor) {
		// The visitor's overload is picked by the static type of this, so the BankerGuaranteeFile
		// variant of visit is the one called.
		visitor.visit(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.common.TransactionFile#calculateTenorDays()
	 * The tenor is calculated by the Banker Guarantee tenor service.
	 */
	@Override
	public String calculateTenorDays() {
		// Reads the three dates from the guarantee record. Only the expiry date is required.
		Timestamp expTime = getBankerGuarantee().getExp_date().getValue();
		final Timestamp issTime = getBankerGuarantee().getIss_date().getValue();
		final Timestamp applTime = getBankerGuarantee().getAppl_date()
				.getValue();
		// The issue and application dates are passed to the tenor service as they are, possibly
		// null.
		if (expTime != null) {

			BankerGuranteeCalculateTenorService bankerGuranteeCalculateTenorService = (BankerGuranteeCalculateTenorService) TurbineServices
					.getInstance()
					.getService("BankerGuranteeCalculateTenorService");
			return bankerGuranteeCalculateTenorService.calculateTenorDays(
					expTime, issTime, applTime);
		} else {
			// With no expiry date no service is looked up and callers get null instead of a day
			// count.
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionFile#canCreateMaster(java.
	 * lang.String, boolean, boolean)
	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank,
			boolean isSigned) {
		// A master is only created on a signed SUBMIT whose product status is not "01". When
		// DONOT_MERGE_INPROGRESS_TNX_TOMASTER is on, status "18" is excluded too.
		if (isSigned && "SUBMIT".equals(operation) //$NON-NLS-1$
				&& !"01".equals(getProd_stat_code()
						.getValue())
				&& (!DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER || !"18"
						.equals(getProd_stat_code().getValue()))) {
			// Bank users always qualify once the outer test passes. A customer qualifies only with
			// status "87" and sub type "62" or "25", or with status "88" and sub type "63".
			// Example: signed customer SUBMIT, status "87", sub type "25" gives true; the same
			// with sub type "63" gives false.
			if (isBank
					|| ("87"
							.equals(getProd_stat_code().getValue())
							&& ("62"
									.equals(getSub_tnx_type_code().getValue()) || "25"
									.equals(getSub_tnx_type_code().getValue())) || ("88"
							.equals(getProd_stat_code().getValue()) && "63"
							.equals(getSub_tnx_type_code().getValue())))) {
				return true;
			}
		}
		// Every unsigned call, and every operation other than SUBMIT, falls through to false.
		return false;
	}

	/**
	 * Complete the tnxFile attributes with non NULL value of the newFile
	 * attributes.
	 * 
	 * @param tnxFile
	 *            is the TnxReference file from which you can find missing
	 *            values.
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	public void completeWith(BankerGuaranteeFile tnxFile) throws GTPException {
		// Each product part is completed from the matching part of tnxFile, field by field.
		// Charges, license links and the inherited fields are not passed through here.
		getProduct().completeWith(tnxFile.getProduct());
		recipient_bank.completeWith(tnxFile.getRecipient_bank());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		confirming_bank.completeWith(tnxFile.getConfirming_bank());
		advising_bank.completeWith(tnxFile.getAdvising_bank());
		processing_bank.completeWith(tnxFile.getProcessing_bank());
		limit_details.completeWith(tnxFile.getLimit_details());
		narrative_additional_instructions.completeWith(tnxFile
				.getNarrative_additional_instructions());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());
		bg_document.completeWith(tnxFile.getBg_document());
		xsl_fo.completeWith(tnxFile.getXsl_fo());
		return_comments.completeWith(tnxFile.getReturn_comments());
	}

	/**
	 * Delete the Banker Guarantee data from the database.
	 * 
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	@Override
	public void delete() throws GTPException {
		// Each child part is removed through deletePrevious before the inherited part.
		bankerGuarantee.deletePrevious();
		recipient_bank.deletePrevious();
		issuing_bank.deletePrevious();
		confirming_bank.deletePrevious();
		advising_bank.deletePrevious();
		processing_bank.deletePrevious();
		limit_details.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		bg_document.deletePrevious();
		xsl_fo.deletePrevious();
		return_comments.deletePrevious();
		// License links are deleted individually; an empty list simply skips the loop.
		Iterator ite = getListOfLicenses().iterator();
		while (ite.hasNext()) {

			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			lsLink.deletePrevious();
		}
		// The inherited delete runs last, only after all product-specific rows have been removed.
		super.delete();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#deletePreviousCrossReferences
	 * ()
	 */
	@Override
	public void deletePreviousCrossReferences() throws GTPException {
		// Reset cross-references
		Connection con = null;
		// The statement and builder are declared outside the try so the finally block can close
		// whatever statement is still open when an exception escapes.
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try {
			con = PoolBrokerService.getConnection();
			// Step 1 : Delete the cross-references with type code other than "01"
			statement = new StringBuilder();
			// Matches rows where this transaction is either the parent or the child side. The same
			// three ids are therefore bound twice, at positions 1 to 3 and 4 to 6. The type code
			// is written into the SQL as a literal, not bound.
			statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX") //$NON-NLS-1$
					.append(" where ") //$NON-NLS-1$
					.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ") //$NON-NLS-1$
					.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ") //$NON-NLS-1$
					.append("and type_code !='") //$NON-NLS-1$
					.append("01")
					.append("'"); //$NON-NLS-1$
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.setString(3, getProduct_code().getValue());
			preparedStmt.setString(4, getRef_id().getValue());
			preparedStmt.setString(5, getTnx_id().getValue());
			preparedStmt.setString(6, getProduct_code().getValue());
			preparedStmt.executeUpdate();
			// Each statement is closed as soon as it has run. preparedStmt keeps the closed
			// reference until it is reassigned or nulled further down.
			preparedStmt.close();

			// Step 2 : Reset cross-references limit
			if ("78".equals((getProd_stat_code()
					.getValue()))
					|| "79".equals((getProd_stat_code()
							.getValue()))
					|| "01".equals((getProd_stat_code()
							.getValue()))
					|| "03".equals((getProd_stat_code()
							.getValue()))) {
				// For statuses "78", "79", "01" and "03", only the type "01" rows where this
				// transaction is the parent are detached. Rows where it appears as the child keep
				// their CHILD_TNX_ID.
				statement.setLength(0);
				statement.append("update ") //$NON-NLS-1$
						.append("GTP_PRODUCT_CROSS_REF_TNX")
						.append(" set CHILD_TNX_ID=null ") //$NON-NLS-1$
						.append(" where ") //$NON-NLS-1$
						.append(" (ref_id = ? and tnx_id = ? and product_code = ?) ") //$NON-NLS-1$
						.append("and type_code ='") //$NON-NLS-1$
						.append("01")
						.append("'"); //$NON-NLS-1$
				// Only three parameters are bound here because the WHERE clause has no child side.
				preparedStmt = con.prepareStatement(statement.toString());
				preparedStmt.setString(1, getRef_id().getValue());
				preparedStmt.setString(2, getTnx_id().getValue());
				preparedStmt.setString(3, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();
			} else if (Arrays.asList(IGNORE_CROSS_REFERENCE_UPDATE).contains(getProd_stat_code().getValue())){
				// Do nothing for these statuses
			} else {
				// Any status outside both lists detaches type "01" rows on both sides. A null
				// status lands here too, since none of the equals tests or the list lookup match
				// it. Example: status "04" clears CHILD_TNX_ID on every type "01" row where this
				// file is parent or child, while status "33" leaves them untouched.
				statement.setLength(0);
				statement.append("update ") //$NON-NLS-1$
						.append("GTP_PRODUCT_CROSS_REF_TNX")
						.append(" set CHILD_TNX_ID=null ") //$NON-NLS-1$
						.append(" where ") //$NON-NLS-1$
						.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ") //$NON-NLS-1$
						.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ") //$NON-NLS-1$
						.append("and type_code ='") //$NON-NLS-1$
						.append("01")
						.append("'"); //$NON-NLS-1$
				preparedStmt = con.prepareStatement(statement.toString());
				preparedStmt.setString(1, getRef_id().getValue());
				preparedStmt.setString(2, getTnx_id().getValue());
				preparedStmt.setString(3, getProduct_code().getValue());
				preparedStmt.setString(4, getRef_id().getValue());
				preparedStmt.setString(5, getTnx_id().getValue());
				preparedStmt.setString(6, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();
			}

			// Nulling after the last close stops the finally block from closing the same statement
			// twice.
			preparedStmt = null;
		} catch (Exception e) {
			// Any SQL or pool failure is reported as a GTPException with this message and the
			// original cause.
			throw new GTPException(
					"unable to deletePreviousCrossReferences", e); //$NON-NLS-1$
		} finally {
			// Only reached with a live statement when an exception left it open. A failure while
			// closing is logged at debug level so it cannot hide the original exception.
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (Exception ee) {
					LOG.debug("Ignoring the exception", ee); //$NON-NLS-1$
				}
			}
			// The connection goes back to the pool on every path, after the statement is closed.
			PoolBrokerService.releaseConnection(con);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionFile#fillFileWith(java.util
	 * .Map)
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException {
		// Only the first guarantee in the list is used. If the key is absent, the current
		// bankerGuarantee object is kept, and the banks and narratives below copy their branch
		// code and reference id from it.
		List bankerGuaranteeSet = null;

		if ((bankerGuaranteeSet = (List) bulkObjects
				.get("com.oblatro.portal.product.bg.common.BankerGuarantee")) != null) { //$NON-NLS-1$
			setBankerGuarantee((BankerGuarantee) bankerGuaranteeSet.iterator()
					.next());
		}

		Bank tmpBank = null;
		getProduct_code().setValue("BG");
		// Unlike the guarantee and limit entries, the Bank and Narrative lists are read without a
		// null check, so the map must contain both keys.
		List bankSet = (List) bulkObjects
				.get("com.oblatro.portal.product.common.Bank"); //$NON-NLS-1$
		Iterator iteratorBank = bankSet.iterator();

		// Iterates exactly bankSet.size() times, so the iterator never runs past the end.
		for (int i = 0; i < bankSet.size(); i++) {
			tmpBank = new Bank();
			tmpBank = (Bank) iteratorBank.next();
			// Each bank takes the guarantee's branch code and reference id, which is why the
			// guarantee has to be set before this loop.
			tmpBank.setBrch_code(bankerGuarantee.getBrch_code());
			tmpBank.setRef_id(bankerGuarantee.getRef_id());

			// Banks are placed by role code. A later bank with the same role replaces an earlier
			// one, and a bank with any other role code is dropped.
			if ("01".equals(tmpBank.getRole_code().getValue())) { //$NON-NLS-1$
				issuing_bank = tmpBank;
			} else if ("10".equals(tmpBank.getRole_code().getValue())) { //$NON-NLS-1$
				confirming_bank = tmpBank;
			} else if ("02".equals(tmpBank.getRole_code().getValue())) { //$NON-NLS-1$
				advising_bank = tmpBank;
			} else if ("09".equals(tmpBank.getRole_code().getValue())) { //$NON-NLS-1$
				recipient_bank = tmpBank;
			} else if ("16".equals(tmpBank.getRole_code().getValue())) {
				processing_bank = tmpBank;
			}
		}

		List limitSet = null;

		if ((limitSet = (List) bulkObjects
				.get("com.oblatro.portal.product.common.LimitProduct")) != null) { //$NON-NLS-1$
			// Only the first limit is used. Without the key, the existing limit_details object
			// stays.
			setLimit_details((LimitProduct) limitSet.iterator().next());
		}

		Narrative tmpNarrative = null;

		List narrativeSet = (List) bulkObjects
				.get("com.oblatro.portal.product.common.Narrative"); //$NON-NLS-1$

		Iterator iteNarrative = narrativeSet.iterator();

		// Narratives follow the same pattern as banks, keyed by type code, and also take the
		// guarantee's branch code and reference id. A type "19" narrative in the map is ignored,
		// because xsl_fo is derived below from the type "18" document.
		while (iteNarrative.hasNext()) {
			tmpNarrative = new Narrative();
			tmpNarrative = (Narrative) iteNarrative.next();
			tmpNarrative.setBrch_code(bankerGuarantee.getBrch_code());
			tmpNarrative.setRef_id(bankerGuarantee.getRef_id());

			if ("03".equals(tmpNarrative.getType_code().getValue())) { //$NON-NLS-1$
				narrative_additional_instructions = tmpNarrative;
			} else if ("11".equals(tmpNarrative.getType_code().getValue())) { //$NON-NLS-1$
				bo_comment = tmpNarrative;
			} else if ("12".equals(tmpNarrative.getType_code().getValue())) { //$NON-NLS-1$
				free_format_text = tmpNarrative;
			} else if ("13".equals(tmpNarrative.getType_code().getValue())) { //$NON-NLS-1$
				amd_details = tmpNarrative;
			} else if ("18".equals(tmpNarrative.getType_code().getValue())) {
				bg_document = tmpNarrative;

				final String text = bg_document.getText().getValue();
				// A null or empty document leaves xsl_fo as it was, so a rendering set earlier is
				// kept.
				if ((text != null) && (!"".equals(text))) { //$NON-NLS-1$
					// Parsing the XHTML document with JTidy
					final Tidy tidy = new Tidy();
					// The XHTML text is encoded as ISO-8859-1 before JTidy parses it into a DOM.
					// String.getBytes with a Charset replaces characters outside that charset with
					// '?'.
					final ByteArrayInputStream bais = new ByteArrayInputStream(
							text.getBytes(Charset.forName("ISO-8859-1")));
					final Document xhtmlDoc = tidy.parseDOM(bais, null);

					// The tidied DOM is turned into XSL-FO with the XHTML-to-XSL-FO stylesheet. A
					// transform failure aborts the whole fill with a GTPException.
					final Document xslFoDoc = xml2FO(
							xhtmlDoc,
							URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_XHTML_TO_XSLFO));

					// The FO tree is serialized with the same ISO-8859-1 encoding and no
					// indentation, and the bytes are decoded with that charset below, so the text
					// keeps its characters.
					OutputFormat outputFormat = new OutputFormat(xslFoDoc,
							"ISO-8859-1", false); //$NON-NLS-1$
					final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					final XMLSerializer serializer = new XMLSerializer(
							outputStream, outputFormat);

					try {
						// asDOMSerializer is called before serialize, so the serializer writes the
						// DOM tree directly.
						serializer.asDOMSerializer();
						serializer.serialize(xslFoDoc);
					} catch (IOException ioe) {
						throw new GTPException(ioe);
					}
					// xsl_fo takes type code "19" and the keys of bg_document, so it is saved and
					// retrieved as its own narrative row next to the document.
					xsl_fo.getType_code().setValue("19"); //$NON-NLS-1$
					xsl_fo.setRef_id(bg_document.getRef_id());
					xsl_fo.setTnx_id(bg_document.getTnx_id());
					xsl_fo.setCompany_id(bg_document.getCompany_id());
					xsl_fo.setBrch_code(bg_document.getBrch_code());
					xsl_fo.getText().setValue(new String(outputStream.toByteArray(),
							Charset.forName("ISO-8859-1"))); //$NON-NLS-1$
				}
			} else if ("20".equals(tmpNarrative.getType_code().getValue())) {
				return_comments = tmpNarrative;
			}
		}

		// License links are appended to the existing list, not replacing it. Each is stamped with
		// the guarantee's reference, branch and company ids.
		if (bulkObjects
				.containsKey("com.oblatro.portal.product.ls.common.ProductLicenseLink")) {
			Iterator itr = ((List) bulkObjects
					.get("com.oblatro.portal.product.ls.common.ProductLicenseLink"))
					.iterator();
			while (itr.hasNext()) {
				ProductLicenseLink bgLink = (ProductLicenseLink) itr.next();
				bgLink.setRef_id(this.getBankerGuarantee().getRef_id());
				bgLink.setBrch_code(this.getBankerGuarantee().getBrch_code());
				bgLink.setCompany_id(this.getBankerGuarantee().getCompany_id());
				getListOfLicenses().add(bgLink);
			}
		}
		// The inherited part is filled last, once all product-specific objects are in place.
		super.fillFileWith(bulkObjects);
	}

	/**
	 * @return Returns the advising_bank.
	 */
	public Bank getAdvising_bank() {
		return advising_bank;
	}

	/**
	 * @return Returns the amd_details.
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}

	/**
	 * @return Returns the bankerGuarantee.
	 */
	public BankerGuarantee getBankerGuarantee() {
		// Returns the field itself, so changes through this reference act on the record that save
		// writes.
		return bankerGuarantee;
	}

	/**
	 * @return Returns the bg_document.
	 */
	public Narrative getBg_document() {
		return bg_document;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#getBo_comment()
	 */
	@Override
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * @return Returns the confirming_bank.
	 */
	public Bank getConfirming_bank() {
		return confirming_bank;
	}

	@Override
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * Getter method for the field issuance date.
	 * 
	 * @return Returns the iss_date field of the bankerGuarantee.
	 */
	public DateField getIss_date() {
		// Delegates to the guarantee record, so after setBankerGuarantee this returns the new
		// record's field.
		return getBankerGuarantee().getIss_date();
	}

	/**
	 * @return Returns the issuing_bank.
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#getLimit_details()
	 */
	@Override
	public LimitProduct getLimit_details() {
		return limit_details;
	}

	/**
	 * @return the List of licenses
	 */
	public List<ProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.TransactionFile#getMain_bank()
	 */
	@Override
	public Bank getMain_bank() {
		// The recipient bank serves as the main bank, matching the role code "09" from
		// getMain_bank_role_code. setMain_bank and setRecipient_banks write this same field.
		return recipient_bank;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.TransactionFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code() {
		return "09"; // By default, the main bank role code
		// is 09, can be overriden by the
		// sub-products

	}

	/**
	 * @return Returns the narrative_additional_instructions.
	 */
	public Narrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * Getter for processing_bank.
	 * 
	 * @return processing_bank
	 */
	public Bank getProcessing_bank() {
		return processing_bank;
	}

	/**
	 * @return Returns the recipient_bank.
	 */
	public Bank getRecipient_bank() {
		return recipient_bank;
	}

	/**
	 * @return the return_comments
	 */
	@Override
	public Narrative getReturn_comments() {
		return return_comments;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct
	 * ()
	 */
	@Override
	public TransactionProduct getTransactionProduct() {
		// The guarantee is the product record the inherited code reads and writes.
		return getBankerGuarantee();
	}

	/**
	 * @return Returns the xsl_fo.
	 */
	public Narrative getXsl_fo() {
		return xsl_fo;
	}

	/**
	 * This method fills the xml_text field dynamically and sets which one of
	 * the corporates banks are available based on credit relationship and Lead
	 * bank Scenario.
	 * 
	 * @param data
	 *            is the RunData from which will be get the user logged.
	 * @param guaranteeCompanyId
	 *            is the guarantee Company ID
	 * @throws GTPException
	 *             - GTPException from GTPSecurity.
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public void initializeListOfGuaranteeTypeBanks(final RunData data,
			String guaranteeCompanyId) throws GTPException {

		// The logged-in user's company supplies partner relations and references. The guarantee
		// company's type decides which banks are offered.
		final GTPUser user = (GTPUser) data.getUser();
		final int companyId = user.getCompanyId();

		try {
			final GTPCompany company = Utils.retrieveCompanyData(companyId);

			// guaranteeCompanyId must be a decimal integer string. Otherwise new Integer throws
			// NumberFormatException, which the GTPException handler below does not catch.
			final GTPCompany guaranteeCompany = GTPSecurity
					.getCompany(new Integer(guaranteeCompanyId).intValue());

			final CompanySet partners = GTPSecurity.getRelations(company);

			// Collects the banks actually written into the XML. Its size decides at the end
			// whether a single bank is preselected.
			final CompanySet filterPartners = new CompanySet();

			final String productCode = getProduct_code().getValue();

			// Accumulates one bank element per eligible bank. It stays empty when none qualifies.
			final StringBuilder xmlString = new StringBuilder();

			/* MT798 flag of each eligible bank */
			boolean isMT798Enable = false;
			// The permission name is looked up per product code; for product "BG" the key is
			// "BG_LEAD_BANK_ACCESS". An empty result skips every lead bank check and leaves
			// hasLeadBankAccess false.
			final String leadBankPermission = PermissionsResourceProvider
					.getPermissionResource(productCode + "_LEAD_BANK_ACCESS");
			boolean hasLeadBankAccess = false;

			// Guarantee company of type "02": every partner of the user's company is a candidate.
			if ("02".equals(guaranteeCompany
					.getType())) {
				final Iterator iter = partners.elements();
				while (iter.hasNext()) {
					final GTPCompany tmpBank = (GTPCompany) iter.next();
					// The MT798 flag is computed for every partner, eligible or not, and
					// overwritten on each pass.
					isMT798Enable = Utils.isMT798Enable(company.getIdAsString(), tmpBank
							.getAbbv_name(), getProduct_code().getValue(),
							getSub_product_code().getValue());
					// If the company has lead bank access then set the tag
					// leadBankAccess to true
					if (StringUtils.isNotEmpty(leadBankPermission)) {
						// Checked against the partner bank's cached ACL under the "global" scope,
						// and recomputed for each partner.
						hasLeadBankAccess = GTPSecurityCheck.hasPermission(
								FAOCacheUtils.getBankACL(data, tmpBank),
								leadBankPermission, "global"); //$NON-NLS-1$
					}
					// A partner is listed only if its type is "01" or "02" and its ACL grants the
					// product and sub-product for the user's entities.
					if (("01".equals(tmpBank
							.getType()) || "02"
							.equals(tmpBank.getType()))
							&& GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(tmpBank),
									tmpBank.getType(), productCode,
									getSub_product_code().getValue(),
									((GTPUser) data.getUser()).getEntities())) {
						final Bank mainBank = new Bank(tmpBank);
						// "<bank>".substring(0, 5) yields "<bank", an open start tag, so the
						// attributes can follow. Example output: <bank mt798_enabled="true"
						// lead_bank_access="false">, then the bank XML and the company references
						// for that bank's abbreviated name, then </bank>.
						xmlString.append("<bank>".substring(0, "<bank>".length() - 1)) //$NON-NLS-1$ //$NON-NLS-2$
								/* passing the value for the attributes Mt798enable & lead_bank_access to populate the value to the backend*/
								.append(" mt798_enabled=\"") //$NON-NLS-1$
								.append(isMT798Enable)
								.append("\" lead_bank_access=\"").append(hasLeadBankAccess).append("\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								.append(mainBank.toXML(((GTPUser) data.getUser())
										.getLanguage()))
								.append(GTPSecurity.getReferences(company)
										.toXML(((GTPUser) data.getUser())
												.getEntities(productCode),
												((GTPUser) data.getUser())
														.getLanguage(),
												mainBank.getAbbv_name()
														.getValue(),
												productCode)).append("</bank>"); //$NON-NLS-1$
						// Only banks that passed the permission check are counted for
						// preselection.
						filterPartners.add(tmpBank);
					}
				}
			} else if ("01".equals(guaranteeCompany
					.getType())) {
				
				// If the company has lead bank access then set the tag leadBankAccess to true
				if(StringUtils.isNotEmpty(leadBankPermission)) {
					// Guarantee company of type "01": the company itself is the only candidate. It
					// gets the same lead bank and product permission checks, applied to its own
					// ACL and type.
					hasLeadBankAccess = GTPSecurityCheck.hasPermission(
							FAOCacheUtils.getBankACL(data, guaranteeCompany), leadBankPermission, "global");
			    }
				
				if (GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(guaranteeCompany),
						guaranteeCompany.getType(), productCode,
						getSub_product_code().getValue(),
						((GTPUser) data.getUser()).getEntities())) {
					final Bank mainBank = new Bank(guaranteeCompany);
					// Here the MT798 flag is computed only after the permission check has passed,
					// using the bank's abbreviated name as a string.
					isMT798Enable = Utils.isMT798Enable(company.getIdAsString(),
							mainBank.getAbbv_name().getStringValue(),
							getProduct_code().getValue(),
							getSub_product_code().getValue());
					xmlString
							.append("<bank>".substring(0, "<bank>".length() - 1)) //$NON-NLS-1$ //$NON-NLS-2$
							/* passing the value for the attributes Mt798enable & lead_bank_access to populate the value to the backend*/
							.append(" mt798_enabled=\"") //$NON-NLS-1$
							.append(isMT798Enable)
							.append("\" lead_bank_access=\"").append(hasLeadBankAccess).append("\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.append(mainBank.toXML(((GTPUser) data.getUser()).getLanguage()))
							.append(GTPSecurity.getReferences(company)
											.toXML(((GTPUser) data.getUser())
													.getEntities(productCode),
													((GTPUser) data.getUser())
															.getLanguage(),
													mainBank.getAbbv_name()
															.getValue(),
													productCode)).append("</bank>"); //$NON-NLS-1$
					filterPartners.add(guaranteeCompany);
				}
			}

			// The fragment is published as the presentation field avail_main_banks. It is empty
			// when no bank qualified or when the guarantee company type is neither "01" nor "02".
			final XMLTextField field = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");

			/*
			 * List of the available banks, each with its MT798 and lead bank
			 * attributes
			 */
			field.setValue(xmlString.toString());
			field.setName("avail_main_banks"); //$NON-NLS-1$
			getPresentationFields().addField("avail_main_banks", field); //$NON-NLS-1$

			/*
			 * if only one filtered partner, it becomes the main bank
			 */
			if (filterPartners.size() == 1) {
				// With exactly one eligible bank, that bank is preselected by copying its
				// abbreviated name, name and ISO code into the main bank, which is recipient_bank.
				// With none or several, the main bank is left as it was.
				final GTPCompany singleBank = (GTPCompany) filterPartners
						.getCompanies().get(0);
				getMain_bank().getAbbv_name().setValue(
						singleBank.getAbbv_name());
				getMain_bank().getName().setValue(singleBank.getName());
				getMain_bank().getIso_code().setValue(singleBank.getIso_code());
			}
		} catch (GTPException e) {
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#manageActionRequired
	 * ()
	 */
	@Override
	public void manageActionRequired() throws GTPException {
		// When an action is required, the method ensures there is a self-referencing type "01"
		// cross-reference: same reference id and product code on both sides, this transaction as
		// parent, no child transaction.
		if (!getActionRequired().isNull()) {
			for (final Iterator ite = getCrossReferences().iterator(); ite
					.hasNext();) {
				final CrossReference crossRef = (CrossReference) ite.next();
				if (getRef_id().getValue().equals(crossRef.getRef_id().getValue())
						&& getProduct_code().getValue().equals(crossRef.getProduct_code().getValue())
						&& getRef_id().getValue().equals(crossRef.getChild_ref_id().getValue())
						&& getProduct_code().getValue().equals(crossRef.getChild_product_code().getValue())
						&& getTnx_id().getValue().equals(crossRef.getTnx_id().getValue())
						&& "01".equals(crossRef.getType_code().getValue())
						&& crossRef.getChild_tnx_id().isNull()) {
					// A matching entry already exists, so the method returns without adding a
					// duplicate.
					return;
				}
			}
			// Otherwise a new self-reference with an empty child transaction id is added to the
			// in-memory cross-reference list.
			final CrossReference reference = new CrossReference();
			reference.getBrch_code().setValue(getBrch_code().getValue());
			reference.getRef_id().setValue(getRef_id().getValue());
			reference.getProduct_code().setValue(getProduct_code().getValue());
			reference.getTnx_id().setValue(getTnx_id().getValue());
			reference.getType_code().setValue("01");
			reference.getChild_ref_id().setValue(getRef_id().getValue());
			reference.getChild_product_code()
					.setValue(getProduct_code().getValue());
			reference.getChild_tnx_id().setValue(null);
			getCrossReferences().add(reference);
			return;
		} else { // Action required is null
			// With no action required, status "01" and a sub type other than "88" or "89", the
			// method detaches self-references whose child transaction is this one by clearing that
			// child id. Example: ref R, tnx T, sub type "62", a type "01" row R/BG to R/BG with
			// child tnx T ends with child tnx null.
			if ("01".equals(getProd_stat_code().getValue())
					&& !"88".equals(getBankerGuarantee().getSub_tnx_type_code().getValue())
					&& !"89".equals(getBankerGuarantee().getSub_tnx_type_code().getValue())) {
				for (final Iterator ite = getCrossReferences().iterator(); ite.hasNext();) {
					final CrossReference crossRef = (CrossReference) ite.next();
					if (getRef_id().getValue().equals(crossRef.getRef_id().getValue())
							&& getProduct_code().getValue().equals(crossRef.getProduct_code().getValue())
							&& getRef_id().getValue().equals(crossRef.getChild_ref_id().getValue())
							&& getProduct_code().getValue().equals(crossRef.getChild_product_code().getValue())
							&& getTnx_id().getValue().equals(crossRef.getChild_tnx_id().getValue())
							&& "01".equals(crossRef.getType_code().getValue())) {
						if (crossRef.getTnx_id() != null) {
							// reset the child transaction
							crossRef.getChild_tnx_id().setValue(null);
						}
					}
				}
			}
		}
	}

	/**
	 * Inherited presentation fields are prepared first.
	 */
	@Override
	public void preparePresentationFields(RunData data) throws GTPException {
		super.preparePresentationFields(data);

		final boolean isBank = GTPSecurity.isBank(data);
		// Facility details are fetched only when a limit with a non-empty limit reference exists.
		// The bank-user flag of the request is passed along.
		if (getLimit_details() != null
				&& !StringUtils.isEmpty(getLimit_details().getLimit_reference()
						.getStringValue())) {
			FacilityFile.getBankReportingFacilityDetails(this, isBank);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#
	 * retrieveFileFromTnx(java.lang.String, java.lang.String)
	 */
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId)
			throws GTPException {
		// Each part is loaded by reference and transaction id. Banks are told apart by role code
		// and narratives by type code, the same codes fillFileWith uses to place parsed objects.
		bankerGuarantee.retrieveFromTnx(refId, tnxId);

		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(refId, tnxId,
				"09");
		recipient_bank
				.retrieveBankFromProductTnx(refId, tnxId,
						"09");
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId,
				"01");
		confirming_bank.retrieveBankFromProductTnx(refId, tnxId,
				"10");
		advising_bank.retrieveBankFromProductTnx(refId, tnxId,
				"02");
		processing_bank.retrieveBankFromProductTnx(refId, tnxId,
				"16");

		// The limit is loaded without a code; it is the single limit row of this transaction.
		limit_details.retrieveLimitFromTnx(refId, tnxId);
		narrative_additional_instructions.retrieveNarrativeFromTnx(refId,
				tnxId, "03");

		bo_comment.retrieveNarrativeFromTnx(refId, tnxId,
				"11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId,
				"12");
		amd_details.retrieveNarrativeFromTnx(refId, tnxId,
				"13");
		bg_document.retrieveNarrativeFromTnx(refId, tnxId,
				"18");

		// The XSL-FO rendering is loaded as its own narrative row with type "19", as written by
		// save.
		xsl_fo.retrieveNarrativeFromTnx(refId, tnxId,
				"19");

		return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

		// Each row from getLinkedLicenses is a list holding, in order, the reference id,
		// transaction id and license reference id used to load one link.
		List references = Utils.getLinkedLicenses(refId, tnxId);
		Iterator itr = references.iterator();
		String ref_id = null, tnx_id = null, ls_ref_id = null;
		while (itr.hasNext()) {
			List ref = (List) itr.next();
			ref_id = (String) ref.get(0);
			tnx_id = (String) ref.get(1);
			ls_ref_id = (String) ref.get(2);
			ProductLicenseLink lsLink = new ProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
			// Loaded links are appended to whatever the list already holds.
			getListOfLicenses().add(lsLink);
		}

		// The inherited part loads last.
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.common.TransactionProductFile#retrieveTenorTypeCode(String, String)
	 */
	@Override
	public List retrieveTenorTypeCode(String language, String tenorDays) throws GTPException {
		 // Reads code table C015 for this company and product in the given language. Returns the
		 // code_val of every entry whose short_desc day range accepts the tenor.
		 List<String> tenorTypeCodeList = new ArrayList<String>();
		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("product_code", "code_val", true);
		ListElementSet tmpSet = CodeData.retrieveCodeData("00001", //$NON-NLS-1$
				""+getBankerGuarantee().getCompany_id().getValue(), getBankerGuarantee().getProduct_code().getValue(), "*", //$NON-NLS-1$
				"C015", //$NON-NLS-1$
				language, tmpComparator, false);
		Iterator itr = tmpSet.elements();
		while (itr.hasNext()) {
			boolean flag = false;
			ListElement element = (ListElement) itr.next();
			String codeProductCode = (String) element.getData("product_code");
			String fileProductCode = getBankerGuarantee().getProduct_code()
					.getValue();
			String shortDescription = (String) element
					.getData("short_desc", "");
			// Entries whose short description is "*" carry no range and are skipped.
			if ("*".equals(shortDescription)) { //$NON-NLS-1$
				continue;
			}

			// The short description holds a day range "min-max" or a lower bound "min"
			String[] short_desc_array = shortDescription.split("-"); //$NON-NLS-1$

			// An empty part counts as -1. split drops trailing empty strings, so "30-" gives one
			// part and acts as the lower bound 30, while "-90" gives ["", "90"], meaning -1 to 90.
			// A non-numeric part throws NumberFormatException.
			final int short_desc_1 = !StringUtils.isEmpty(short_desc_array[0]) ? Integer
					.valueOf(short_desc_array[0]) : -1;
			// flag marks a two-part range. A single value leaves short_desc_2 at 0 and is only a
			// lower bound.
			int short_desc_2 = 0;
			if (short_desc_array.length == 2) {
				short_desc_2 = !StringUtils.isEmpty(short_desc_array[1]) ? Integer
						.valueOf(short_desc_array[1]) : -1;
				flag = true;
			}
			// With a null tenor nothing matches and the list comes back empty. A non-numeric tenor
			// throws NumberFormatException.
			if (tenorDays != null) {
				int value = Integer.valueOf(tenorDays);

				// Entries whose product code differs from the guarantee's are ignored.
				if (fileProductCode.equals(codeProductCode)) {
					// Example: "30-90" with tenor 45 passes the range test, while tenor 120 fails
					// it and, being a range, is not retried. "365" with tenor 400 fails here
					// because the upper bound is 0, then matches through the lower-bound test
					// below.
					if (value >= short_desc_1 && value <= short_desc_2) {
						tenorTypeCodeList.add((String) element.getData(
								"code_val", "")); //$NON-NLS-1$
					} else {
						if ((!flag && value >= short_desc_1)) {
							tenorTypeCodeList.add((String) element.getData(
									"code_val", "")); //$NON-NLS-1$
						}
					}
				}
			}
		}
		return tenorTypeCodeList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.TransactionProductFile#save()
	 */
	@Override
	public void save() throws GTPException {
		// The inherited part is saved first. Its id fields are then handed to every child part
		// before any child is written.
		super.save();

		TransactionIdField tnxId = getTnx_id();
		StringField brchCode = getBrch_code();
		IdField companyId = getCompany_id();
		ReferenceIdField refId = getRef_id();
		// All children share this file's tnx_id field object, so each is saved under the file's
		// transaction id; the banks also take the file's company.
		recipient_bank.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		confirming_bank.setTnx_id(tnxId);
		advising_bank.setTnx_id(tnxId);
		processing_bank.setTnx_id(tnxId);
		recipient_bank.setCompany_id(companyId);
		issuing_bank.setCompany_id(companyId);
		confirming_bank.setCompany_id(companyId);
		advising_bank.setCompany_id(companyId);
		processing_bank.setCompany_id(companyId);

		// The limit gets the transaction id only when both the limit and facility references are
		// filled. It is still saved below whenever limit_details is non-null.
		if (getLimit_details() != null
				&& !StringUtils.isEmpty(getLimit_details().getLimit_reference()
						.getStringValue())
				&& !StringUtils.isEmpty(getLimit_details()
						.getFacility_reference().getStringValue())) {
			limit_details.setTnx_id(tnxId);
		}
		narrative_additional_instructions.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		amd_details.setTnx_id(tnxId);
		bg_document.setTnx_id(tnxId);

		xsl_fo.setTnx_id(tnxId);

		// Write order is the guarantee, then the banks, then the limit, then the narratives.
		bankerGuarantee.saveIntoDB();
		recipient_bank.saveIntoDB();
		issuing_bank.saveIntoDB();
		confirming_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		processing_bank.saveIntoDB();
		// The stored limit row is removed before the current one is saved, so only one remains.
		deletePreviousLimitProduct();
		if (getLimit_details() != null)
		limit_details.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
		bg_document.saveIntoDB();
		xsl_fo.saveIntoDB();

		// return_comments receives transaction, reference, branch and company ids together, right
		// before it is saved.
		return_comments.setTnx_id(tnxId);
		return_comments.setRef_id(refId);
		return_comments.setBrch_code(brchCode);
		return_comments.setCompany_id(companyId);
		return_comments.saveIntoDB();

		// Stored license links for this reference and transaction are removed first, so the rows
		// saved below replace them instead of adding to them.
		deleteLicensesFromList(getRef_id().getValue(), getTnx_id().getValue());

		Iterator ite = getListOfLicenses().iterator();
		while (ite.hasNext()) {

			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			// Each link takes its transaction id from the guarantee record rather than from the
			// file's own tnx id field, plus the file's reference and company.
			lsLink.setTnx_id(this.getBankerGuarantee().getTnx_id());
			lsLink.setRef_id(refId);
			lsLink.setCompany_id(companyId);
			lsLink.saveIntoDB();
		}
	}

	/**
	 * @param newAdvising_bank
	 *            The advising_bank to set.
	 */
	public void setAdvising_bank(Bank newAdvising_bank) {
		advising_bank = newAdvising_bank;
	}

	/**
	 * @param narrative
	 *            The amd_details to set.
	 */
	public void setAmd_details(Narrative narrative) {
		amd_details = narrative;
	}

	/**
	 * @param newBankerGuarantee
	 *            The bankerGuarantee to set.
	 */
	public final void setBankerGuarantee(BankerGuarantee newBankerGuarantee) {
		// Declared final, so the constructors that call it always run this assignment and never a
		// subclass override.
		bankerGuarantee = newBankerGuarantee;
	}

	/**
	 * @param narrative
	 *            The bg_document to set.
	 */
	public void setBg_document(Narrative narrative) {
		bg_document = narrative;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#setBo_comment(com
	 * .oblatro.portal.product.common.Narrative)
	 */
	@Override
	public void setBo_comment(Narrative narrative) {
		bo_comment = narrative;
	}

	/**
	 * @param newConfirming_bank
	 *            The confirming_bank to set.
	 */
	public void setConfirming_bank(Bank newConfirming_bank) {
		confirming_bank = newConfirming_bank;
	}

	@Override
	public void setFree_format_text(Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * @param newIssuing_bank
	 *            The issuing_bank to set.
	 */
	public void setIssuing_bank(Bank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * @param limit_details
	 *            The limit_details to set.
	 */
	public void setLimit_details(LimitProduct limit_details) {
		this.limit_details = limit_details;
	}

	/**
	 * @param listOfLicenses
	 *            the List of licenses to set.
	 */
	public void setListOfLicenses(List<ProductLicenseLink> listOfLicenses) {
		this.listOfLicenses = listOfLicenses;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.TransactionFile#setMain_bank(com.oblatro
	 * .portal.product.common.Bank)
	 */
	@Override
	public void setMain_bank(Bank bank) {
		// Writes the same field as setRecipient_banks.
		recipient_bank = bank;
	}

	/**
	 * @param newNarrative_additional_instructions
	 *            The narrative_additional_instructions to set.
	 */
	public void setNarrative_additional_instructions(
			Narrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * Setter for processing_bank.
	 * 
	 * @param processing_bank
	 *            The new processing_bank value.
	 */
	public void setProcessing_bank(Bank processing_bank) {
		this.processing_bank = processing_bank;
	}

	/**
	 * @param recipientBanks
	 *            The recipient_bank to set.
	 */
	public void setRecipient_banks(Bank recipientBanks) {
		// Writes the same field as setMain_bank.
		recipient_bank = recipientBanks;
	}

	/**
	 * @param return_comments
	 *            the return_comments to set
	 */
	@Override
	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct
	 * (com.oblatro.portal.product.common.TransactionProduct)
	 */
	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct) {
		// The cast throws ClassCastException for any product that is not a BankerGuarantee.
		setBankerGuarantee((BankerGuarantee) transactionProduct);
	}

	/**
	 * @param narrative
	 *            The xsl_fo to set.
	 */
	public void setXsl_fo(Narrative narrative) {
		xsl_fo = narrative;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#signProductFile(
	 * org.apache.turbine.util.RunData, java.lang.String, java.lang.String)
	 */
	@Override
	public GTPAuthorisation signProductFile(RunData data, String mode,
			String tnxTypeCode) throws GTPException {
		final GTPAuthorisation authorised;
		// Bypass path: status "78", sub type "88" or "89", tnx type "13" and
		// DISABLE_WORDING_AUTH_MATRIX on. The file is authorised without running the inherited
		// signing.
		if ("78".equals(getBankerGuarantee()
				.getProd_stat_code().getValue())
				&& ("88"
						.equals(getBankerGuarantee().getSub_tnx_type_code()
								.getValue()) || "89"
						.equals(getBankerGuarantee().getSub_tnx_type_code()
								.getValue()))
				&& "13"
						.equals(tnxTypeCode)
				&& DefaultResourceProvider.DISABLE_WORDING_AUTH_MATRIX) {
			// Authorized
			authorised = new GTPAuthorisation();
			authorised.setAuthorise(true);
			// The authorisation carries status "N" and the sub transaction status becomes "05".
			authorised.addStatus("N"); //$NON-NLS-1$
			getSub_tnx_stat_code().setValue("05");
		} else {
			// All other cases use the inherited signing.
			authorised = super.signProductFile(data, mode, tnxTypeCode);
			if (authorised.isAuthorised()
					&& BusinessCodesResourceProvider
							.getValueOfBusinessCode("N028_DIRECT")
							.equals(getBankerGuarantee()
									.getIssuing_bank_type_code().getValue())) {
				// Only after a successful signature, and only when the issuing bank type code
				// equals the N028_DIRECT business code, is the issuing bank completed from the
				// recipient bank.
				getIssuing_bank().completeWith(getRecipient_bank());
			}
		}
		return authorised;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#toFakeXML(java
	 * .lang.String)
	 */
	public String toFakeXML(String language) {
		// Builds the same root and part tags as toXML from each part's toFakeXML. License links,
		// xsl_fo, return comments and the inherited XML are not written.
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		xmlString.append("<bg_tnx_record>"); //$NON-NLS-1$

		xmlString.append(bankerGuarantee.toFakeXML(language));
		xmlString.append("<recipient_bank>").append(recipient_bank.toFakeXML(language)).append("</recipient_bank>"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlString.append("<issuing_bank>").append(issuing_bank.toFakeXML(language)).append("</issuing_bank>"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlString.append("<confirming_bank>") //$NON-NLS-1$
				.append(confirming_bank.toFakeXML(language))
				.append("</confirming_bank>"); //$NON-NLS-1$
		xmlString.append("<advising_bank>").append(advising_bank.toFakeXML(language)).append("</advising_bank>"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlString.append("<processing_bank>").append(processing_bank.toFakeXML(language)).append("</processing_bank>"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlString.append("<limit_details>").append(limit_details.toFakeXML(language)).append("</limit_details>"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlString
				.append("<narrative_additional_instructions>") //$NON-NLS-1$
				.append(narrative_additional_instructions
						.toFakeXML(language))
				.append("</narrative_additional_instructions>"); //$NON-NLS-1$
		xmlString.append("<bo_comment>").append(bo_comment.toFakeXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toFakeXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toFakeXML(language)).append("</amd_details>");
		xmlString.append("<bg_document>").append(bg_document.toFakeXML(language)).append("</bg_document>");

		xmlString.append("</bg_tnx_record>"); //$NON-NLS-1$

		return xmlString.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#toXML(java.
	 * lang.String)
	 */
	@Override
	public String toXML(String language) {
		// Produces one bg_tnx_record document. It holds the guarantee, the five banks in fixed
		// tags, the license links, the limit, every narrative except xsl_fo, and then the
		// inherited XML inside the same root.
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		xmlString.append("<bg_tnx_record>"); //$NON-NLS-1$
		xmlString.append(bankerGuarantee.toXML(language));
		xmlString.append("<recipient_bank>").append(recipient_bank.toXML(language)).append("</recipient_bank>");
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<confirming_bank>") //$NON-NLS-1$
				.append(confirming_bank.toXML(language))
				.append("</confirming_bank>"); //$NON-NLS-1$
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)) //$NON-NLS-1$
				.append("</advising_bank>"); //$NON-NLS-1$
		xmlString.append("<processing_bank>").append(processing_bank.toXML(language)).append("</processing_bank>");
		xmlString.append("<linked_licenses>");
		// Each link is wrapped in <license> using its exported XML. An empty list still yields an
		// empty linked_licenses element.
		Iterator ite = getListOfLicenses().iterator();
		while (ite.hasNext()) {
			xmlString.append("<license>");
			xmlString.append(((ProductLicenseLink) ite.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		xmlString.append("<limit_details>").append(limit_details.toXML(language)).append("</limit_details>");
		xmlString
				.append("<narrative_additional_instructions>") //$NON-NLS-1$
				.append(narrative_additional_instructions.toXML(language))
				.append("</narrative_additional_instructions>"); //$NON-NLS-1$
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		xmlString.append("<bg_document>").append(bg_document.toXML(language)).append("</bg_document>");

		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");

		// The superclass XML goes inside the root element, just before the closing tag.
		xmlString.append(super.toXML(language));

		xmlString.append("</bg_tnx_record>"); //$NON-NLS-1$

		return xmlString.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#updateValues(java
	 * .lang.String, com.oblatro.portal.common.security.GTPAuthorisation,
	 * java.lang.String, java.lang.String, java.lang.String,
	 * com.oblatro.portal.security.GTPUser)
	 */
	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised,
			String operation, String mode, String tnxTypeCode, GTPUser user)
			throws GTPException {
		// The inherited updates run first, so the checks below see the status and sub type as the
		// superclass left them.
		super.updateValues(productCode, authorised, operation, mode,
				tnxTypeCode, user);
		/*
		 * If the product status is 84, the operation is SUBMIT, the user is
		 * not a bank and the sub tnx type code is 62, 63 or 25, the
		 * transaction is released and the product status is updated.
		 */
		if ("84"
				.equals(getBankerGuarantee().getProd_stat_code().getValue())
				&& "SUBMIT".equals(operation)
				&& !GTPSecurity.isBank(user)
				&& ("62"
						.equals(getBankerGuarantee().getSub_tnx_type_code()
								.getValue()) || "63"
						.equals(getBankerGuarantee().getSub_tnx_type_code()
								.getValue()) || "25"
						.equals(getBankerGuarantee().getSub_tnx_type_code()
								.getValue()))
				&& authorised.isAuthorised()) {
			// The back-office release time is set to now and the transaction status to "04" before
			// the product status is remapped. Example: an authorised customer SUBMIT with status
			// "84" and sub type "63" ends with status "88".
			getBo_release_dttm().setValue(new Timestamp(
					System.currentTimeMillis()));
			getBankerGuarantee().getTnx_stat_code().setValue("04");
			
			/*	
			 * sub tnx type codes 25 and 62 set the product status to 87,
			 * 63 sets it to 88
			 */
			if (("25"
					.equals(getBankerGuarantee().getSub_tnx_type_code().getValue())) || ("62"
					.equals(getBankerGuarantee().getSub_tnx_type_code().getValue()))) {	
				getBankerGuarantee().getProd_stat_code().setValue("87");
			} else if ("63"
					.equals(getBankerGuarantee().getSub_tnx_type_code().getValue())) {
				getBankerGuarantee().getProd_stat_code().setValue("88");
			}
		}
	}

	/**
	 * Validate the business rules.
	 * 
	 * @throws GTPBusinessValidationException
	 *             if some business rules are not followed.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {
		// The generic validator registered for "BG" runs first.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("BG");

		nonCustServiceImpl.validate(this);

		// Add BG Specific validation
		BGValidatorService bgValidatorService = (BGValidatorService) TurbineServices
				.getInstance().getService("BGValidatorService");
		// The BG-specific service runs only if the generic stage threw nothing, since the first
		// GTPBusinessValidationException ends the method.
		bgValidatorService.validate(this);
	}

	/**
	 * Validate the business rules.
	 * 
	 * @param context
	 *            a map of parameters which will guide the validation
	 *            process.
	 * @throws GTPBusinessValidationException
	 *             if the business rules are not followed.
	 */
	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {

		// Same two-stage order as validate, with the context map passed to both stages.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("BG");

		nonCustServiceImpl.validateContext(this, context);

		// Add BG Specific validation
		BGValidatorService bgValidatorService = (BGValidatorService) TurbineServices
				.getInstance().getService("BGValidatorService");
		bgValidatorService.validateContext(this, context);
	}
}
