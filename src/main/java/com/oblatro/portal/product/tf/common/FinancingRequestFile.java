/*
 * Holds one trade finance transaction as a financing request with its issuing bank and four
 * narratives, and moves it between XML, the database and the validators. An instance starts empty,
 * is copied from a master template, or is parsed from XML; in the XML case fillFileWith sorts the
 * parsed bulk objects into fields by role or type code before the superclass handles the rest.
 * retrieveFileFromTnx loads each part by reference and transaction id, and save lets the
 * superclass save first before the parts are written. delete and deletePreviousCrossReferences
 * clear earlier rows, while toXML and validate work on the whole record.
 */
package com.oblatro.portal.product.tf.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.product.validator.TFValidatorService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The issuing bank acts as the main bank with role code 01, and the financing request acts as the
 * transaction product, so generic code reaches both through getMain_bank and
 * getTransactionProduct.
 */
public class FinancingRequestFile extends TransactionProductFile {

	private static final Logger LOG = LoggerFactory.getLogger(FinancingRequestFile.class);

	/**
	 * Each part starts as an empty instance, so delete, save and toXML can call into it before
	 * anything is loaded; issuing_bank gets its instance in the constructor instead.
	 */
	private FinancingRequest	financingRequest	= new FinancingRequest();

	private Bank				issuing_bank;

	private Narrative			goods_desc			= new Narrative();

	private Narrative			bo_comment			= new Narrative();

	private Narrative			free_format_text	= new Narrative();

	private Narrative			return_comments	= new Narrative();

	/**
	 * Initialize the financing request.
	 */
	public FinancingRequestFile()
	{
		super();

		this.issuing_bank = new Bank();
		// TF is written into the superclass product code field; fillFileWith writes the same value
		// again after swapping in parsed objects.
		this.getProduct_code().setValue("TF");
	}

	/**
	 * Initialize the financing request from a template.
	 * 
	 * @param masterFile
	 * @throws GTPException thrown if an error occurs
	 */
	public FinancingRequestFile(MasterFinancingRequestFile masterFile) throws GTPException
	{
		// this() runs first so the product code and empty parts exist before the template copies
		// replace some of them.
		this();
		this.financingRequest = new FinancingRequest(masterFile.getFinancingRequest());

		this.issuing_bank = new Bank(masterFile.getIssuing_bank());

		this.goods_desc = new Narrative(masterFile.getGoods_desc());

		// Back office comments and free text are not taken from the template and start empty, and
		// return_comments keeps the empty narrative from this().
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();

		// Each master charge becomes a new Charge appended to the inherited charge list; the raw
		// Iterator needs the cast.
		for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();)
		{
			MasterCharge masterCharge = (MasterCharge) ite.next();
			this.getListOfCharges().add(new Charge(masterCharge));
		}
	}

	/**
	 * Initialize the financing request from a XML string.
	 * 
	 * @param xmlString
	 * @param language
	 * @throws GTPException thrown if an error occurs
	 */
	public FinancingRequestFile(String xmlString, String language) throws GTPException
	{
		this();
		Map bulkObjects;
		try
		{
			// The XML goes through the TF save stylesheet into a map of lists keyed by fully
			// qualified class name, which fillFileWith reads; an IOException is wrapped in
			// GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_TF_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
		// This must follow fillFileWith, because the ref and tnx ids used for the lookup only hold
		// values once the parsed objects are in place.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	/** {@inheritDoc}. */
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	/** {@inheritDoc}. */
	public void delete() throws GTPException
	{
		// Each part removes its previous rows before the superclass delete runs.
		this.financingRequest.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.goods_desc.deletePrevious();
		this.bo_comment.deletePrevious();
		this.free_format_text.deletePrevious();
		this.return_comments.deletePrevious();
		super.delete();
	}

	/**
	 * Rewrites the cross references of this transaction in GTP_PRODUCT_CROSS_REF_TNX. Rows where
	 * it is parent or child are deleted unless their type is 01, and type 01 rows are then
	 * repointed or cleared depending on the product status code. Any failure becomes a
	 * GTPException, and the connection is released in every case.
	 */
	public void deletePreviousCrossReferences() throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try
		{
			// Delete from cross reference
			con = PoolBrokerService.getConnection();

			statement = new StringBuilder();
			statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" where ").append(
							" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
							" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
					.append("and type_code !='").append(
							"01").append("'");

			// Only the ids and product code are bound as parameters; the 01 type code is part of
			// the SQL text.
			preparedStmt = con.prepareStatement(statement.toString());

			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.setString(3, getProduct_code().getValue());
			preparedStmt.setString(4, getRef_id().getValue());
			preparedStmt.setString(5, getTnx_id().getValue());
			preparedStmt.setString(6, getProduct_code().getValue());
			preparedStmt.executeUpdate();
			preparedStmt.close();

			// The builder is emptied so the same instance can hold the update statement.
			statement.setLength(0);

			// Example: status 03 takes the first branch, so the type 01 rows where this
			// transaction is parent get CHILD_TNX_ID set to its own tnx id. A status such as 04
			// falls to the else branch, which sets CHILD_TNX_ID to null on type 01 rows where the
			// transaction is parent or child.
			if("08".equals(getProd_stat_code().getValue()) || 
					"32".equals(getProd_stat_code().getValue()) ||
					"06".equals(getProd_stat_code().getValue()) ||
					"82".equals(getProd_stat_code().getValue()) ||
					"98".equals(getProd_stat_code().getValue()) ||
					"03".equals(getProd_stat_code().getValue())){

				// Point the parent reference of this transaction's cross references back to this transaction
				statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX")
				.append(" set CHILD_TNX_ID=? ").append(" where ").append(
				" (ref_id = ? and tnx_id = ? and product_code = ?) ")
				.append("and type_code ='").append(
						"01").append("'");

				preparedStmt = con.prepareStatement(statement.toString());

				// The first parameter is the new CHILD_TNX_ID, so the tnx id is bound twice: once
				// as the value and once in the where clause.
				preparedStmt.setString(1, getTnx_id().getValue());
				preparedStmt.setString(2, getRef_id().getValue());
				preparedStmt.setString(3, getTnx_id().getValue());
				preparedStmt.setString(4, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();
			}else{
				statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX")
				.append(" set CHILD_TNX_ID=null ").append(" where ").append(
				" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
				" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
				.append("and type_code ='").append(
						"01").append("'");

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
			
			// Both branches have already closed their statement, so the reference is cleared to
			// keep the finally block from closing it again.
			preparedStmt = null;

		}
		catch (Exception e)
		{
			throw new GTPException("unable to delete Previous CrossReferences", e);
		}
		finally
		{
			// preparedStmt is still set only when an exception interrupted a step; a close failure
			// here is logged so it does not replace the GTPException being thrown.
			if (preparedStmt != null)
			{
				try
				{
					preparedStmt.close();
				}
				catch (Exception ee)
				{
					LOG.error("Ignoring the exception", ee);
				}
			}
			PoolBrokerService.releaseConnection(con);
		}

	}

	/** {@inheritDoc}. */
	public void fillFileWith(Map bulkObjects) throws GTPException
	{

		// Objects for which we know there is only one entry are initialized outside the loop.
		List financingRequestList;

		// Only the first FinancingRequest is used. A missing key keeps the current request, and an
		// empty list throws NoSuchElementException from next().
		if ((financingRequestList = (List) bulkObjects
				.get("com.oblatro.portal.product.tf.common.FinancingRequest")) != null)
		{
			this.financingRequest = (FinancingRequest) financingRequestList.iterator().next();
		}

		this.getProduct_code().setValue("TF");

		Bank tmpBank;
		// The Bank list must be present, or iterator() is called on null. Each bank gets the
		// request's branch and ref id, and only a bank with role 01 is kept, the last one winning;
		// a null role code value throws.
		for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank"))
				.iterator(); ite.hasNext();)
		{
			tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code(financingRequest.getBrch_code());
			tmpBank.setRef_id(financingRequest.getRef_id());
			if (tmpBank.getRole_code().getValue().equals("01"))
			{
				this.issuing_bank = tmpBank;
			}
		}

		Narrative tmpNarrative;
		for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative"))
				.iterator(); ite.hasNext();)
		{
			// Narratives are matched by type code: 14 goods_desc, 11 bo_comment, 12
			// free_format_text, 20 return_comments. The last one of a type wins, and other types
			// are dropped. A null type code value throws at the first equals call. Every narrative gets
			// the request's branch and ref id, as the banks above.
			tmpNarrative = (Narrative) ite.next();
			tmpNarrative.setBrch_code(financingRequest.getBrch_code());
			tmpNarrative.setRef_id(financingRequest.getRef_id());
			if (tmpNarrative.getType_code().getValue().equals(
					"14"))
			{
				this.goods_desc = tmpNarrative;
			}
			if (tmpNarrative.getType_code().getValue().equals(
					"11"))
			{
				this.bo_comment = tmpNarrative;
			}
			if (tmpNarrative.getType_code().getValue().equals(
					"12"))
			{
				this.free_format_text = tmpNarrative;
			}
			if ("20".equals(tmpNarrative.getType_code()
					.getValue()))
			{
				this.return_comments = tmpNarrative;
			}
		}

		// The superclass fills the shared fields after the product parts are set.
		super.fillFileWith(bulkObjects);
	}

	/** {@inheritDoc}. */
	public Narrative getBo_comment()
	{
		return this.bo_comment;
	}

	/**
	 * @return the financing request
	 */
	public FinancingRequest getFinancingRequest()
	{
		return this.financingRequest;
	}

	/** {@inheritDoc}. */
	public Narrative getFree_format_text()
	{
		return this.free_format_text;
	}

	/**
	 * @return the goods_desc
	 */
	public Narrative getGoods_desc()
	{
		return this.goods_desc;
	}

	/**
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank()
	{
		return this.issuing_bank;
	}

	/** {@inheritDoc}. */
	public Bank getMain_bank()
	{
		// getMain_bank and setMain_bank alias the issuing bank field.
		return getIssuing_bank();
	}

	/** {@inheritDoc}. */
	public String getMain_bank_role_code()
	{
		// Same role code that fillFileWith and retrieveFileFromTnx use to pick the issuing bank.
		return "01";
	}

	/**
	 * @return the return_comments
	 */
	public Narrative getReturn_comments()
	{
		return this.return_comments;
	}

	/** {@inheritDoc}. */
	public TransactionProduct getTransactionProduct()
	{
		return getFinancingRequest();
	}

	/** {@inheritDoc}. */
	public void retrieveFileFromTnx(String referenceId, String transactionId) throws GTPException
	{
		// Retrieve product's data
		this.financingRequest.retrieveFromTnx(referenceId, transactionId);

		// Retrieve bank's info
		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(referenceId, transactionId,
				"01");
		// The issuing bank is loaded with role 01, and the narratives below use the same type
		// codes fillFileWith matches: 14, 11, 12 and 20.
		this.issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId,
				"01");

		// Retrieve goods description
		this.goods_desc.retrieveNarrativeFromTnx(referenceId, transactionId,
				"14");

		// Retrieve BO Comments
		this.bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId,
				"11");

		// Retrieve Free Text
				this.free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId,
						"12");
		
		//Retrieve return comments
		this.return_comments.retrieveNarrativeFromTnx(referenceId, transactionId, "20");
		
		// The superclass part loads after every product part.
		super.retrieveFileFromTnx(referenceId, transactionId);
	}

	public void save() throws GTPException
	{
		// The common part is saved first, and the tnx id it leaves in place is then pushed to the
		// bank and every narrative. The bank also receives the company id, return_comments the ref
		// id, branch and company id. Save order is request, bank, then the narratives.
		super.save();

		// These are read after super.save() so the values reflect whatever that save left in the
		// shared fields.
		final TransactionIdField tnxId = getTnx_id();
		final ReferenceIdField refId = getRef_id();
		final StringField brchCode = getBrch_code();
		final IdField companyId = getCompany_id();

		this.issuing_bank.setTnx_id(tnxId);
		this.issuing_bank.setCompany_id(companyId);
		this.goods_desc.setTnx_id(tnxId);
		this.bo_comment.setTnx_id(tnxId);
		this.free_format_text.setTnx_id(tnxId);
		this.return_comments.setTnx_id(tnxId);
		this.return_comments.setRef_id(refId);
		this.return_comments.setBrch_code(brchCode);
		this.return_comments.setCompany_id(companyId);
		this.financingRequest.saveIntoDB();

		this.issuing_bank.saveIntoDB();

		this.goods_desc.saveIntoDB();

		this.bo_comment.saveIntoDB();

		this.free_format_text.saveIntoDB();

		this.return_comments.saveIntoDB();
	}

	/** {@inheritDoc}. */
	public void setBo_comment(Narrative bo_comment)
	{
		this.bo_comment = bo_comment;
	}

	/**
	 * @param newFinancingRequest The financing request to set.
	 */
	public void setFinancingRequest(FinancingRequest newFinancingRequest)
	{
		this.financingRequest = newFinancingRequest;
	}

	/** {@inheritDoc}. */
	public void setFree_format_text(Narrative free_format_text)
	{
		this.free_format_text = free_format_text;
	}

	/**
	 * @param goods_desc the goods_desc to set
	 */
	public void setGoods_desc(Narrative goods_desc)
	{
		this.goods_desc = goods_desc;
	}

	/**
	 * @param issuing_bank the issuing_bank to set
	 */
	public void setIssuing_bank(Bank issuing_bank)
	{
		this.issuing_bank = issuing_bank;
	}

	/** {@inheritDoc}. */
	public void setMain_bank(Bank main_bank)
	{
		setIssuing_bank(main_bank);
	}

	/**
	 * @param return_comments the return_comments to set
	 */
	public void setReturn_comments(Narrative return_comments)
	{
		this.return_comments = return_comments;
	}

	/** {@inheritDoc}. */
	public void setTransactionProduct(TransactionProduct transactionProduct)
	{
		// Anything other than a FinancingRequest throws ClassCastException here.
		setFinancingRequest((FinancingRequest) transactionProduct);
	}

	/** {@inheritDoc}. */
	@SuppressWarnings("nls")
	public String toXML(String language)
	{

		// Build and return the XML string
		StringBuilder xmlString = new StringBuilder();
		// Builds a tf_tnx_record root holding the request's own XML unwrapped, then each part
		// wrapped in an element named after its field, then the superclass XML. A part set to null
		// through its setter makes this throw.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<tf_tnx_record>");
		xmlString.append(this.financingRequest.toXML(language));
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append(
				"</issuing_bank>");
		xmlString.append("<goods_desc>").append(this.goods_desc.toXML(language)).append(
				"</goods_desc>");
		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append(
				"</bo_comment>");
		xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language))
				.append("</free_format_text>");
		xmlString.append("<return_comments>").append(this.return_comments.toXML(language)).append("</return_comments>");		
		xmlString.append(super.toXML(language));
		xmlString.append("</tf_tnx_record>");

		return xmlString.toString();
	}

	/** {@inheritDoc}. */

	public void validate() throws GTPBusinessValidationException {
		// The non-customer TF validator runs before the TF validator service looked up from
		// Turbine; the first one to throw stops validation, so the second never runs.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("TF");
		nonCustServiceImpl.validate(this);

		TFValidatorService tfValidatorService = (TFValidatorService) TurbineServices.getInstance()
				.getService("TFValidatorService");
		tfValidatorService.validate(this);

	}

	@Override
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {
		// Same order as validate, with the caller's context passed to both validators.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("TF");
		nonCustServiceImpl.validateContext(this, context);

		TFValidatorService tfValidatorService = (TFValidatorService) TurbineServices.getInstance()
				.getService("TFValidatorService");
		tfValidatorService.validateContext(this, context);

	}
}
