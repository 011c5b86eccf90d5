/*
 * Holds one standby letter of credit transaction with its banks, narratives and charges, and moves
 * it between parsed bulk XML, the database and several XML outputs. The XML-string constructor and
 * fillFileWith route each Bank by role code and each Narrative by type code into its own field.
 * retrieveFileFromTnx reads the same codes back from the database, and save, delete and
 * completeWith then walk that same set of fields. The letter of credit is the shared anchor:
 * children take its branch code, reference and transaction id. A static SWIFT 2018 switch, read
 * once when the class loads, decides whether the requested confirmation party and the narratives
 * of types 40 to 46 take part in copying, completing, deleting, saving and XML output.
 * amendmentExportedXML compares the transaction with its master record and emits mainly the fields
 * that differ.
 */
package com.oblatro.portal.product.si.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.product.validator.SIValidatorService;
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
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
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

public class StandbyIssuedFile extends TransactionProductFile
{

	/**
	 * Used only to log a swallowed close failure in deletePreviousCrossReferences.
	 */
	private static final Logger   LOG = LoggerFactory.getLogger(StandbyIssuedFile.class);

	public static final String SI_DOCUMENT_FILENAME = "si_document.pdf";
	/**
	 * Evaluated once when the class is initialised, so every instance sees the same setting for
	 * the life of the class. It gates the requested confirmation party and the narratives of types
	 * 40 to 46 (and type 48 on retrieval) in the constructors, completeWith, delete,
	 * retrieveFileFromTnx, save and the XML builders.
	 */
	private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();

	/**
	 * @param xmlDoc
	 * @param stylesheetURL
	 * @throws GTPException
	 */
	private static Document xml2FO(Document xmlDoc, URL stylesheetURL) throws GTPException
	{
		// Wraps the DOM in a transform source and collects the output in an empty DOMResult, so
		// the caller gets a Document rather than a byte stream. fillFileWith passes the tidied
		// XHTML of the SI document through here.
		DOMSource xmlDomSource = new DOMSource(xmlDoc);
		DOMResult domResult = new DOMResult();
		// The XSLTService is looked up by name in the Turbine service registry on every call; the
		// trailing null argument is passed to its transform method as is.
		try
		{
			((XSLTService)TurbineServices.getInstance().getService(
				"XSLTService"))
				.transform(xmlDomSource,stylesheetURL,
				           domResult,null);
		}
		catch (SAXException se)
		{

			// A GTPException raised during stylesheet processing arrives wrapped in a
			// SAXException; it is unwrapped so callers see the original error instead of a second
			// wrapper around it.
			if (se.getException() instanceof GTPException)
			{
				throw (GTPException) se.getException();
			}
			// Any other SAX failure is wrapped with a null message key and the SAXException as
			// cause.
			throw new GTPException(null, se);
		}
		catch (Exception te)
		{
			// Failures outside SAX, such as the service lookup or the cast to XSLTService failing,
			// are wrapped the same way as GTPException.
			throw new GTPException(null, te);
		}
		// The DOMResult was created without a node, so the transformer supplies the result node;
		// the cast assumes that node is a Document.
		Document resultDocument = (Document)domResult.getNode();
		return resultDocument;
	}

	/**
	 * The product record this file wraps; fillFileWith and save read its branch, reference and
	 * transaction id and push them into the children.
	 */
	private LetterOfCredit	letterOfCredit										  = new LetterOfCredit();
	/**
	 * Role code 01; getMain_bank and setMain_bank also read and write this field.
	 */
	private Bank			issuing_bank										  = new Bank();
	/**
	 * Role code 02 in fillFileWith and retrieveFileFromTnx.
	 */
	private Bank			advising_bank										  = new Bank();
	/**
	 * Role code 03; amendmentExportedXML uses it as the requested confirmation party when the flag
	 * is Advise Thru Bank.
	 */
	private Bank			advise_thru_bank									 = new Bank();	
	/**
	 * Role code 04.
	 */
	private Bank			credit_available_with_bank							   = new Bank();
	/**
	 * Role code 05.
	 */
	private Bank			drawee_details_bank									  = new Bank();
	// --------- new Requested_confirmation_party  ------
	private Bank			requested_confirmation_party									  = new Bank();
	
	/**
	 * Narrative type 40, part of the SWIFT 2018 set.
	 */
	private Narrative		narrative_special_beneficiary						 = new Narrative();
	/**
	 * Master-side text of the special beneficiary narrative; only its setter fills it, and toXML
	 * prints its text when the switch is on. It is never loaded, saved or deleted here.
	 */
	private Narrative		narrative_special_beneficiary_master						= new Narrative();
	/**
	 * Narrative type 41, part of the SWIFT 2018 set.
	 */
	private Narrative		narrative_special_recvbank						        = new Narrative();
	/**
	 * Master-side text of the receiving bank narrative; filled only through its setter and printed
	 * by toXML under the switch.
	 */
	private Narrative		narrative_special_recvbank_master								= new Narrative();
	/**
	 * Narrative type 42; its text also forces the amendment charges code into
	 * amendmentExportedXML.
	 */
	private Narrative		narrative_amend_charges_other						   = new Narrative();
	// --------- New Legacy Fields ------
	private Narrative narrative_legacy_partial_shipment = new Narrative();
	/**
	 * Legacy narratives of types 44, 45 and 46 follow type 43 above; all four are handled only
	 * when the switch is on, except in fillFileWith.
	 */
	private Narrative narrative_legacy_tran_shipment = new Narrative();
	private Narrative narrative_legacy_period_of_presentation = new Narrative();
	private Narrative narrative_legacy_max_credit_amount = new Narrative();
	
	/**
	 * Narrative type 01; getGoods and getNarrative_goods both return it.
	 */
	private Narrative		narrative_goods										= new Narrative();
	/**
	 * Master-side goods text, filled only through its setter and printed by toXML under the
	 * switch.
	 */
	private Narrative		narrative_goods_master								= new Narrative();
	/**
	 * Narrative type 02.
	 */
	private Narrative		narrative_documents_required						   = new Narrative();
	/**
	 * Master-side documents text, filled only through its setter.
	 */
	private Narrative		narrative_documents_master							  = new Narrative();
	/**
	 * Narrative type 03.
	 */
	private Narrative		narrative_additional_instructions					   = new Narrative();
	/**
	 * Master-side additional instructions text, filled only through its setter.
	 */
	private Narrative		narrative_additional_instructions_master				  = new Narrative();
	//------------------------------------------------------------//
	private Narrative		narrative_charges									  = new Narrative();
	/**
	 * Narrative types 05 to 10 are held in order by the additional amount, payment instructions,
	 * period of presentation, shipment period, sender to receiver and full details fields; the
	 * charges narrative above is type 04.
	 */
	private Narrative		narrative_additional_amount							   = new Narrative();
	private Narrative		narrative_payment_instructions						= new Narrative();
	private Narrative		narrative_period_presentation								= new Narrative();
	private Narrative		narrative_shipment_period							 = new Narrative();
	private Narrative		narrative_sender_to_receiver						  = new Narrative();
	private Narrative		narrative_full_details								= new Narrative();
	//------------------------------------------------------------//
	private Narrative		bo_comment											= new Narrative();
	/**
	 * Type 12, and amd_details below is type 13; the back-office comment above is type 11.
	 */
	private Narrative		free_format_text									= new Narrative();
	private Narrative		amd_details											= new Narrative();
	/**
	 * Type 20; save gives it the file's reference, branch and company besides the transaction id.
	 */
	private Narrative	return_comments																	= new Narrative();
	/**
	 * Type 18; when fillFileWith finds text in it, xsl_fo is derived from that text.
	 */
	private Narrative		si_document											   = new Narrative();
	/**
	 * Type 19, produced from si_document by fillFileWith and stored under the same reference and
	 * transaction.
	 */
	private Narrative		xsl_fo												= new Narrative();


	/**
	 * Starts an empty SI transaction: each bank and narrative field already holds a fresh object
	 * from its initialiser, and only the product code is set.
	 */
	public StandbyIssuedFile()
	{
		super();
		getProduct_code().setValue("SI");
	}

	public StandbyIssuedFile(MasterStandbyIssuedFile masterFile)
			throws GTPException
	{
		// this() runs first, so the product code is SI before any copying.
		this();
		// setLetterOfCredit is final, so calling it from a constructor cannot reach a subclass
		// override.
		setLetterOfCredit(new LetterOfCredit(masterFile.getLetterOfCredit()));
		// Each child is rebuilt through its copy constructor from the master's counterpart rather
		// than sharing the master's reference.
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		advising_bank = new Bank(masterFile.getAdvising_bank());
		advise_thru_bank = new Bank(masterFile.getAdvise_thru_bank());
		credit_available_with_bank = new Bank(masterFile.getCredit_available_with_bank());
		drawee_details_bank = new Bank(masterFile.getDrawee_details_bank());
		
		narrative_additional_amount= new Narrative(masterFile.getNarrative_additional_amount());
		narrative_additional_instructions= new Narrative(masterFile.getNarrative_additional_instructions());
		narrative_charges= new Narrative(masterFile.getNarrative_charges());
		narrative_documents_required= new Narrative(masterFile.getNarrative_documents_required());
		narrative_goods= new Narrative(masterFile.getNarrative_goods());
		narrative_payment_instructions= new Narrative(masterFile.getNarrative_payment_instructions());
		narrative_period_presentation= new Narrative(masterFile.getNarrative_period_presentation());
		narrative_sender_to_receiver= new Narrative(masterFile.getNarrative_sender_to_receiver());
		narrative_shipment_period= new Narrative(masterFile.getNarrative_shipment_period());
		narrative_full_details= new Narrative(masterFile.getNarrative_full_details());
		
		// These three start blank for every transaction made from a master instead of carrying the
		// master's content; return_comments and the master-side narratives keep their blank
		// initial objects.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		si_document = new Narrative(masterFile.getSi_document());
		xsl_fo = new Narrative(masterFile.getXsl_fo());
		
		// The requested confirmation party and the type 40 to 46 narratives are taken from the
		// master only when the switch is on; otherwise they stay as the blank objects from the
		// field initialisers.
		if(isSWIFT2018Enabled)
		{
			requested_confirmation_party = new Bank(masterFile.getRequested_confirmation_party());
			narrative_special_beneficiary = new Narrative(masterFile.getNarrative_special_beneficiary());
			narrative_special_recvbank = new Narrative(masterFile.getNarrative_special_recvbank());
			narrative_amend_charges_other = new Narrative(masterFile.getNarrative_amend_charges_other());
			
			narrative_legacy_partial_shipment = new Narrative(masterFile.getNarrative_legacy_partial_shipment());
		    narrative_legacy_tran_shipment = new Narrative(masterFile.getNarrative_legacy_tran_shipment());
		    narrative_legacy_period_of_presentation = new Narrative(masterFile.getNarrative_legacy_period_of_presentation());
		    narrative_legacy_max_credit_amount = new Narrative(masterFile.getNarrative_legacy_max_credit_amount());
		}
		
		// Each MasterCharge becomes a Charge appended to the charges list held by the superclass;
		// an element of another type fails the cast with ClassCastException.
		for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();)
		{
			MasterCharge masterCharge = (MasterCharge) ite.next();
			getListOfCharges().add(new Charge(masterCharge));
		}
	}

    /**
     * Builds a transaction from submitted XML: GTPDocumentParser turns the string into lists of
     * bulk objects keyed by class name, using the letter of credit save stylesheet, and
     * fillFileWith distributes them.
     */
    public StandbyIssuedFile(String xmlString, String language)
            throws GTPException
    {
        this();
        Map bulkObjects;
        try
        {
            bulkObjects = GTPDocumentParser.getBulkObjects(
                xmlString, PortalResources
                        .getResource(URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_SAVE_URL), language);
        }
        catch (IOException ioe)
        {
            // An IOException from the parser surfaces as GTPException.
            throw new GTPException(ioe);
        }
        fillFileWith(bulkObjects);
        // Runs after fillFileWith because the reference and transaction ids it needs only exist
        // once the parsed data is in place.
        retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
    }

	/**
	 * Creates a transaction from a template: the superclass constructor copies the shared parts,
	 * then the letter of credit, banks and most narratives are rebuilt from the template's
	 * objects.
	 */
	public StandbyIssuedFile(TemplateStandbyIssuedFile templateFile,
			RunData data) throws GTPException
	{
		super(templateFile);
		// Set here because this constructor calls super(templateFile) rather than this(), so the
		// default constructor's product code assignment does not run.
		getProduct_code().setValue("SI");
		setLetterOfCredit(new LetterOfCredit(templateFile.getLetterOfCredit()));
		// Called after setLetterOfCredit, so the defaults act on the copy now held in
		// letterOfCredit rather than on the blank object from the initialiser.
		letterOfCredit.defaultValues(data, "SI");
		issuing_bank = new Bank(templateFile.getIssuing_bank());
		advising_bank = new Bank(templateFile.getAdvising_bank());
		advise_thru_bank = new Bank(templateFile.getAdvise_thru_bank());
		credit_available_with_bank = new Bank(templateFile.getCredit_available_with_bank());
		drawee_details_bank = new Bank(templateFile.getDrawee_details_bank());
		
		if(isSWIFT2018Enabled)
		{
			// Under the switch only the requested confirmation party and special beneficiary come
			// from the template; the other 2018 narratives stay blank.
			requested_confirmation_party = new Bank(templateFile.getRequested_confirmation_party());
			narrative_special_beneficiary = new Narrative(templateFile.getNarrative_special_beneficiary());		
		}
		
		narrative_additional_amount= new Narrative(templateFile.getNarrative_additional_amount());
		narrative_additional_instructions= new Narrative(templateFile.getNarrative_additional_instructions());
		narrative_charges= new Narrative(templateFile.getNarrative_charges());
		narrative_documents_required= new Narrative(templateFile.getNarrative_documents_required());
		narrative_goods= new Narrative(templateFile.getNarrative_goods());
		narrative_payment_instructions= new Narrative(templateFile.getNarrative_payment_instructions());
		narrative_period_presentation= new Narrative(templateFile.getNarrative_period_presentation());
		narrative_sender_to_receiver= new Narrative(templateFile.getNarrative_sender_to_receiver());
		narrative_shipment_period= new Narrative(templateFile.getNarrative_shipment_period());
		narrative_full_details= new Narrative(templateFile.getNarrative_full_details());
		
		// Comments, amendment details, the SI document and its XSL-FO rendering are never taken
		// from a template.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		si_document = new Narrative();
		xsl_fo = new Narrative();
	}

	@Override
	public void accept(FileVisitor visitor)	{
		// Double dispatch: the visitor overload taking this class is chosen because the argument's
		// static type is StandbyIssuedFile.
		visitor.visit(this);
	}

	/**
	 * Decides whether a master record may be created from this transaction. It returns true only
	 * for a signed SUBMIT (compared case-sensitively) whose product status is none of 01, 31, 32
	 * or 18; a bank user then qualifies for any such status, while a non-bank user needs status 87
	 * with sub type 62 or 25, or status 88 with sub type 63.
	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank,
			boolean isSigned)
	{
		// Example: signed non-bank SUBMIT, status 87, sub type 25 gives true; the same with sub
		// type 63 gives false; status 01 gives false even for a bank; an unsigned call always
		// gives false. These pairs match what updateValues writes on release, so the two methods
		// must change together.
		if (isSigned
				&& "SUBMIT".equals(operation)
				&& !("01".equals(getProd_stat_code()
						.getValue()))
				&& !("31"
						.equals(getProd_stat_code().getValue()))
				&& !("32".equals(getProd_stat_code().getValue()))
				&& !("18".equals(getProd_stat_code().getValue()))
				&& ((isBank
						|| ("87"
								.equals(getProd_stat_code().getValue()) && ("62".equals(
								getSub_tnx_type_code().getValue()) || "25"
								.equals(getSub_tnx_type_code().getValue()))) || ("88"
								.equals(getProd_stat_code().getValue()) && ("63"
								.equals(getSub_tnx_type_code().getValue())))))) 
		{
			return true;
		}
		return false;
  }
	
	public void completeWith(StandbyIssuedFile tnxFile) throws GTPException
  	{
  		// Merges another SI transaction into this one child by child, each child's completeWith
  		// receiving its counterpart from tnxFile; what completing means is decided by the child
  		// classes.
  		getProduct().completeWith(tnxFile.getProduct());
  		issuing_bank.completeWith(tnxFile.getIssuing_bank());
  		advising_bank.completeWith(tnxFile.getAdvising_bank());
  		advise_thru_bank.completeWith(tnxFile.getAdvise_thru_bank());
  		credit_available_with_bank.completeWith(tnxFile.getCredit_available_with_bank());
  		drawee_details_bank.completeWith(tnxFile.getDrawee_details_bank());
  		
		// With the switch off, these fields keep their current contents and tnxFile's counterparts
		// are not consulted.
		if(isSWIFT2018Enabled){
			requested_confirmation_party.completeWith(tnxFile.getRequested_confirmation_party());
			narrative_special_beneficiary.completeWith(tnxFile.getNarrative_special_beneficiary());
			narrative_special_recvbank.completeWith(tnxFile.getNarrative_special_recvbank());
			narrative_amend_charges_other.completeWith(tnxFile.getNarrative_amend_charges_other());
			 narrative_legacy_partial_shipment.completeWith(tnxFile.getNarrative_legacy_partial_shipment());
		     narrative_legacy_tran_shipment.completeWith(tnxFile.getNarrative_legacy_tran_shipment());
		     narrative_legacy_period_of_presentation.completeWith(tnxFile.getNarrative_legacy_period_of_presentation());
		     narrative_legacy_max_credit_amount.completeWith(tnxFile.getNarrative_legacy_max_credit_amount());
		}
		
  		narrative_additional_amount.completeWith(tnxFile.getNarrative_additional_amount());
  		narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
  		narrative_charges.completeWith(tnxFile.getNarrative_charges());
  		narrative_documents_required.completeWith(tnxFile.getNarrative_documents_required());
  		narrative_goods.completeWith(tnxFile.getNarrative_goods());
  		narrative_payment_instructions.completeWith(tnxFile.getNarrative_payment_instructions());
  		narrative_period_presentation.completeWith(tnxFile.getNarrative_period_presentation());
  		narrative_sender_to_receiver.completeWith(tnxFile.getNarrative_sender_to_receiver());
  		narrative_shipment_period.completeWith(tnxFile.getNarrative_shipment_period());
  		narrative_full_details.completeWith(tnxFile.getNarrative_full_details());
  		
		// The master-side narratives, narrative_transfer_conditions and the charges list are not
		// merged by this method.
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());
		return_comments.completeWith(tnxFile.getReturn_comments());
		si_document.completeWith(tnxFile.getSi_document());
		xsl_fo.completeWith(tnxFile.getXsl_fo());
  	}
	
	public void delete() throws GTPException
	{
		// Removes the previous records of the letter of credit and every child before super.delete
		// runs, so the transaction itself is handled last.
		letterOfCredit.deletePrevious();
		issuing_bank.deletePrevious();
		advising_bank.deletePrevious();
		advise_thru_bank.deletePrevious();
		credit_available_with_bank.deletePrevious();
		drawee_details_bank.deletePrevious();
		
		narrative_additional_amount.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		narrative_charges.deletePrevious();
		narrative_documents_required.deletePrevious();
		
		narrative_goods.deletePrevious();
		narrative_payment_instructions.deletePrevious();
		narrative_period_presentation.deletePrevious();
		narrative_sender_to_receiver.deletePrevious();
		narrative_shipment_period.deletePrevious();
		narrative_full_details.deletePrevious();
		
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		return_comments.deletePrevious();
		si_document.deletePrevious();
		xsl_fo.deletePrevious();
		
		// The SWIFT 2018 children are deleted only when the switch is on.
		if(isSWIFT2018Enabled){
			requested_confirmation_party.deletePrevious();
			narrative_special_beneficiary.deletePrevious();
			narrative_special_recvbank.deletePrevious();
			narrative_amend_charges_other.deletePrevious();
			narrative_legacy_partial_shipment.deletePrevious();
			narrative_legacy_tran_shipment.deletePrevious();
			narrative_legacy_period_of_presentation.deletePrevious();
	        narrative_legacy_max_credit_amount.deletePrevious();
		}
		
		super.delete();
	}
	
	public void deletePreviousCrossReferences() throws GTPException
	{
		// Clears cross references of this transaction in two statements on one pooled connection:
		// non-01 references are deleted, while type 01 references are kept and only have
		// CHILD_TNX_ID set to null.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try
		{
			con = PoolBrokerService.getConnection();
			// Delete the cross references of this transaction, as parent or as child, except those of type 01
			statement = new StringBuilder();
			// Placeholders 1 to 3 and 4 to 6 are the same ref id, tnx id and product code, once
			// for the parent columns and once for the child columns; the excluded type code 01 is
			// literal in the SQL.
			statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" where ").append(
							" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
							.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").append(
							"and type_code !='").append("01").append("'");
			preparedStmt = con.prepareStatement(statement.toString());
			preparedStmt.setString(1, getRef_id().getValue());
			preparedStmt.setString(2, getTnx_id().getValue());
			preparedStmt.setString(3, getProduct_code().getValue());
			preparedStmt.setString(4, getRef_id().getValue());
			preparedStmt.setString(5, getTnx_id().getValue());
			preparedStmt.setString(6, getProduct_code().getValue());
			preparedStmt.executeUpdate();
			// Closed before the variable is reused for the update below.
			preparedStmt.close();

			// Emptied so the update is built from scratch instead of being appended to the delete
			// text.
			statement.setLength(0);

			// Reset CHILD_TNX_ID on the type 01 cross references
			if("78".equals(getProd_stat_code().getValue())
					|| "79".equals(getProd_stat_code().getValue())
					|| "01".equals(getProd_stat_code().getValue())
					|| "03".equals(getProd_stat_code().getValue())){
				
				// For product status 78, 79, 01 or 03 only rows where this transaction is the
				// parent are detached. Example: with status 03, a type 01 row whose child columns
				// point here but whose parent is another transaction keeps its child tnx id.
				statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ").append(" where ").append(
						" (ref_id = ? and tnx_id = ? and product_code = ?) ").append(
						"and type_code ='").append("01").append("'");
				preparedStmt = con.prepareStatement(statement.toString());
				preparedStmt.setString(1, getRef_id().getValue());
				preparedStmt.setString(2, getTnx_id().getValue());
				preparedStmt.setString(3, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();
			}else{
				// Any other status also detaches type 01 rows in which this transaction is the
				// child, matching the scope of the delete above.
				statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ").append(" where ").append(
						" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
						" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").append(
						"and type_code ='").append("01").append("'");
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

			// Cleared after a successful close so the finally block does not close it twice; if an
			// exception interrupts the sequence, the statement still open is closed there instead.
			preparedStmt = null;

		}
		catch (Exception e)
		{
			// Any failure, SQL or otherwise, surfaces as GTPException with the original cause;
			// statements already executed are not rolled back by this method.
			throw new GTPException("unable to deletePreviousCrossReferences",e);
		}
		finally
		{
			if (preparedStmt != null)
			{
				try
				{
					preparedStmt.close();
				}
				catch (Exception ee)
				{
					// A close failure is logged at debug level and swallowed so it cannot replace
					// the original exception or skip releasing the connection.
					LOG.debug("Ignoring the exception",ee);
				}
			}
			// The connection returns to the pool on success and on failure.
			PoolBrokerService.releaseConnection(con);
		}
	}
	
	public void fillFileWith(Map bulkObjects) throws GTPException
  {
		List letterOfCreditSet;
		// Only the first LetterOfCredit in the list is used. When the map has no entry the current
		// letterOfCredit stays, and its branch and reference are what the banks and narratives
		// receive below.
		if ((letterOfCreditSet = (List) bulkObjects.get("com.oblatro.portal.product.lc.common.LetterOfCredit")) != null)
		{
			setLetterOfCredit((LetterOfCredit) letterOfCreditSet.iterator().next());
		}
		// Set after the letter of credit may have been replaced, so the code is SI whatever the
		// parsed data held.
		getProduct_code().setValue("SI");

		// The map must contain a Bank list; an empty list leaves every bank field as it was.
		List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Bank");
		Iterator iteratorBank = bankSet.iterator();
		Bank tmpBank;
		// The loop counts up to the list size but takes elements from the iterator, so each bank
		// is visited once in list order.
		for (int i = 0; i < bankSet.size(); i++)
		{
			tmpBank = new Bank();
			tmpBank = (Bank) iteratorBank.next();
			// Each bank inherits branch code and reference from the letter of credit, which is why
			// the letter of credit is set first.
			tmpBank.setBrch_code(letterOfCredit.getBrch_code());
			tmpBank.setRef_id(letterOfCredit.getRef_id());
			// Role codes map to fields: 01 issuing, 02 advising, 03 advise thru, 04 credit
			// available with, 05 drawee details, 17 requested confirmation party. Other codes are
			// dropped, a repeated code keeps the last bank, and every bank must carry a role code
			// value because equals is called on it.
			if (tmpBank.getRole_code().getValue().equals("02"))
			{
				advising_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals(
					"03"))
			{
				advise_thru_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals(
					"04"))
			{
				credit_available_with_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals(
			"05"))
			{
				drawee_details_bank = tmpBank;
			}
			else if (tmpBank.getRole_code().getValue().equals(
			"01"))
			{
				issuing_bank = tmpBank;
			}
			else if ("17".equals(tmpBank.getRole_code().getValue()))
			{	
				// Role 17 is stored whatever the switch; whether it reaches the database later
				// depends on the switch and the requested confirmation party flag.
				requested_confirmation_party = tmpBank;
			}
		}

		Narrative tmpNarrative;
		// Like the Bank list, the Narrative list must be present; each narrative takes the letter
		// of credit's branch and reference before it is routed.
		List narrativeSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Narrative");
		Iterator iteratorNarrative = narrativeSet.iterator();
		for (int j = 0; j < narrativeSet.size(); j++)
		{
			tmpNarrative = new Narrative();
			tmpNarrative = (Narrative) iteratorNarrative.next();
			tmpNarrative.setBrch_code(letterOfCredit.getBrch_code());
			tmpNarrative.setRef_id(letterOfCredit.getRef_id());
			// Type codes map to fields: 01 goods, 02 documents, 03 additional instructions, 04
			// charges, 05 additional amount, 06 payment instructions, 07 period of presentation,
			// 08 shipment period, 09 sender to receiver, 10 full details, 11 to 13 comment, free
			// text and amendment details, 20 return comments, 40 to 46 the SWIFT 2018 set, 18 the
			// SI document. Unknown codes are ignored and a repeated code keeps the last narrative.
			if (tmpNarrative.getType_code().getValue().equals(
					"05"))
			{
				narrative_additional_amount = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"03"))
			{
				narrative_additional_instructions = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"04"))
			{
				narrative_charges = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"02"))
			{
				narrative_documents_required = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"01"))
			{
				narrative_goods = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"06"))
			{
				narrative_payment_instructions = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"07"))
			{
				narrative_period_presentation = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"09"))
			{
				narrative_sender_to_receiver = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"08"))
			{
				narrative_shipment_period = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"10"))
			{
				narrative_full_details = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"11"))
			{
				bo_comment = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"12"))
			{
				free_format_text = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals(
					"13"))
			{
				amd_details = tmpNarrative;
			}
			else if ("20".equals(tmpNarrative.getType_code().getValue()))
			{
				return_comments = tmpNarrative;
			}
			else if("40".equals(tmpNarrative.getType_code().getValue())){
				// The SWIFT 2018 types are accepted here whether or not the switch is on.
				narrative_special_beneficiary = tmpNarrative;
			}
			else if("41".equals(tmpNarrative.getType_code().getValue())){
				narrative_special_recvbank = tmpNarrative;
			}
			else if("42".equals(tmpNarrative.getType_code().getValue()))
                {
                narrative_amend_charges_other = tmpNarrative;   
		    }
		    else if ("43".equals(tmpNarrative.getType_code().getValue()))
		    {
		        this.narrative_legacy_partial_shipment = tmpNarrative;
		    }		    
		    else if ("44".equals(tmpNarrative.getType_code().getValue()))
		    {
		        this.narrative_legacy_tran_shipment = tmpNarrative;
		    }
		    else if ("45".equals(tmpNarrative.getType_code().getValue()))
		    {
		        this.narrative_legacy_period_of_presentation = tmpNarrative;
		    }    
		    else if ("46".equals(tmpNarrative.getType_code().getValue()))
		    {
		        this.narrative_legacy_max_credit_amount = tmpNarrative;
		    }
			
			else if ("18".equals(tmpNarrative.getType_code().getValue())){
				// Type 18 holds the SI document; when it has text, the type 19 XSL-FO narrative is
				// derived from it in the same pass.
				si_document = tmpNarrative;
				final String text = si_document.getText().getValue();
				// Skipped for null or empty text, so xsl_fo then keeps whatever it held.
				if(text!=null && !"".equals(text)){
					// JTidy parses the text as HTML, so loosely formed markup still yields a DOM
					// for the stylesheet to read.
					Tidy tidy = new Tidy();
					ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes());
					Document xhtmlDoc = tidy.parseDOM(bais, null);
					// The XHTML-to-XSL-FO stylesheet is found through its URL alias; transform
					// errors come back as GTPException from xml2FO.
					Document xslFoDoc = xml2FO(xhtmlDoc, URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_XHTML_TO_XSLFO));
					
					// The FO document is serialised as ISO-8859-1 without indentation, and decoded
					// below with the same charset so the bytes and the stored string agree.
					OutputFormat outputFormat = new OutputFormat(xslFoDoc, "ISO-8859-1", false);
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					XMLSerializer serializer = new XMLSerializer(outputStream, outputFormat);
					try
					{
						// Puts the serializer into DOM mode before the whole document is passed to
						// serialize.
						serializer.asDOMSerializer();
						serializer.serialize(xslFoDoc);
					}
					catch (IOException ioe)
					{
						throw new GTPException(ioe);
					}
					
					// xsl_fo takes the reference, transaction, company and branch of the SI
					// document so both are stored and retrieved together, under types 18 and 19.
					xsl_fo.getType_code().setValue("19");
					xsl_fo.setRef_id(si_document.getRef_id());
					xsl_fo.setTnx_id(si_document.getTnx_id());
					xsl_fo.setCompany_id(si_document.getCompany_id());
					xsl_fo.setBrch_code(si_document.getBrch_code());
					xsl_fo.getText().setValue(new String(outputStream.toByteArray(), StandardCharsets.ISO_8859_1));
				}
			}
	
		}
		// The superclass reads its own entries from the same map last, after banks and narratives
		// are placed.
		super.fillFileWith(bulkObjects);
   }

	public Bank getAdvise_thru_bank()
	{
		return advise_thru_bank;
	}

	public Bank getAdvising_bank()
	{
		return advising_bank;
	}

	public Narrative getAmd_details()
	{
		return amd_details;
	}

	public Narrative getBo_comment()
	{
		return bo_comment;
	}

	public Bank getCredit_available_with_bank()
	{
		return credit_available_with_bank;
	}

	public Bank getDrawee_details_bank()
	{
		return drawee_details_bank;
	}

	public Narrative getFree_format_text()
	{
		return free_format_text;
	}

	/**
	 * Returns the same object as getNarrative_goods.
	 */
	public Narrative getGoods()
	{
		return narrative_goods;
	}

	public DateField getIss_date()
	{
		// Delegates to the letter of credit currently set, so replacing it changes what this
		// returns.
		return getLetterOfCredit().getIss_date();
	}

	public Bank getIssuing_bank()
	{
		return issuing_bank;
	}

	public LetterOfCredit getLetterOfCredit()
	{
		return letterOfCredit;
	}

	/** @return the main bank */
	public Bank getMain_bank()
	{
		// The main bank is the issuing bank; setMain_bank writes the same field.
		return getIssuing_bank();
	}

	/** @return the main bank type code */
	public String getMain_bank_role_code()
	{
		// The same role code fillFileWith and retrieveFileFromTnx use for issuing_bank.
		return "01";
	}

	public Narrative getNarrative_additional_amount()
	{
		return narrative_additional_amount;
	}

	public Narrative getNarrative_additional_instructions()
	{
		return narrative_additional_instructions;
	}

	public Narrative getNarrative_amend_charges_other()
	{
		return narrative_amend_charges_other;
	}

	public Narrative getNarrative_charges()
	{
		return narrative_charges;
	}

	public Narrative getNarrative_documents_required()
	{
		return narrative_documents_required;
	}

	public Narrative getNarrative_full_details()
	{
		return narrative_full_details;
	}

	public Narrative getNarrative_goods()
	{
		return narrative_goods;
	}

	public Narrative getNarrative_payment_instructions()
	{
		return narrative_payment_instructions;
	}

	public Narrative getNarrative_period_presentation()
	{
		return narrative_period_presentation;
	}

	public Narrative getNarrative_sender_to_receiver()
	{
		return narrative_sender_to_receiver;
	}

	public Narrative getNarrative_shipment_period()
	{
		return narrative_shipment_period;
	}

	public Narrative getNarrative_special_beneficiary()
	{
		return narrative_special_beneficiary;
	}
	
	public Narrative getNarrative_special_recvbank()
	{
		return narrative_special_recvbank;
	}

	public Bank getRequested_confirmation_party()
	{
		return requested_confirmation_party;
	}
	
	public Narrative getNarrative_legacy_partial_shipment()
    {
        return narrative_legacy_partial_shipment;
    }

    public Narrative getNarrative_legacy_tran_shipment()
    {
        return narrative_legacy_tran_shipment;
    }

    public Narrative getNarrative_legacy_period_of_presentation()
    {
        return narrative_legacy_period_of_presentation;
    }

    public Narrative getNarrative_legacy_max_credit_amount()
    {
        return narrative_legacy_max_credit_amount;
    }

	public Narrative getReturn_comments() {
		return return_comments;
	}

	public Narrative getSi_document() {
		return si_document;
	}

	/**
	 * @return the transactionProduct
	 */
	public TransactionProduct getTransactionProduct()
	{
		// The letter of credit serves as this file's transaction product.
		return getLetterOfCredit();
	}
	
	public Narrative getXsl_fo() {
		return xsl_fo;
	}

	/**
	 * @param data
	 * @param standbyTemplateCompanyId 
	 * @throws GTPException
	 */
	public void initializeListOfStandbyTypeBanks(RunData data,String standbyTemplateCompanyId)
			throws GTPException {
		// Builds the avail_main_banks XML list of banks offered as issuing bank and presets the
		// main bank when exactly one qualifies. A template company of type 02 lists every partner
		// of the user's company that is of type 01 or 02 and holds the SI permission for the
		// user's entities; type 01 lists the template company itself when it holds that
		// permission; any other type yields an empty list.
		GTPUser user = (GTPUser) data.getUser();
		int companyId = user.getCompanyId();
		try {
			GTPCompany company = Utils.retrieveCompanyData(companyId);
			// standbyTemplateCompanyId must be a decimal integer string; otherwise Integer.valueOf
			// throws NumberFormatException, which the GTPException catch below does not handle.
			GTPCompany guaranteeCompany = GTPSecurity.getCompany(Integer
					.valueOf(standbyTemplateCompanyId));

			// Partners are the companies related to the user's company; the type and permission
			// checks below narrow them to candidate banks.
			CompanySet partners = GTPSecurity.getRelations(company);
			CompanySet filterPartners = new CompanySet();
			String productCode = getProduct_code().getValue();

			StringBuilder xmlString = new StringBuilder();

			boolean isMT798Enable = false;
			if("02".equals(guaranteeCompany.getType())){
				// Get banks list
				for (Iterator iter = partners.elements(); iter.hasNext();)
				{

					GTPCompany tmpBank = (GTPCompany) iter.next();
					// Computed for every partner before the filter, including partners the filter
					// then rejects.
					isMT798Enable = Utils.isMT798Enable(company.getIdAsString(),
							tmpBank.getAbbv_name(),getProduct_code().getValue(),getSub_product_code().getValue());

					// Only banks of type 01 or 02 with the product permission
					// for the user's entities are listed
					if ((("02".equals(tmpBank.getType()) || "01"
							.equals(tmpBank.getType())) && (GTPSecurityCheck
									.hasProductPermission(
											GTPSecurity.getACL(tmpBank),
											tmpBank.getType(), productCode,getSub_product_code()
											.getValue(),
											((GTPUser) data
													.getUser())
											.getEntities())))) {

						Bank mainBank = new Bank(tmpBank);
						// "<bank>" has length 6, so substring(0, 5) gives "<bank" and the
						// attribute goes in before the bracket, e.g. <bank mt798_enabled="true">,
						// followed by the bank's XML, the company references for the user's
						// entities under this bank's abbreviated name, and </bank>.
						xmlString.append(
								"<bank>".substring(0,
										"<bank>".length() - 1)).append(" mt798_enabled=\"").append(isMT798Enable).append("\">").append(
												mainBank.toXML((((GTPUser) data.getUser())
														.getLanguage()))).append(GTPSecurity.getReferences(company)
																.toXML(((GTPUser) data.getUser()).getEntities(productCode), (((GTPUser) data
																		.getUser()).getLanguage()), mainBank.getAbbv_name().getValue(), productCode))
																		.append("</bank>");

						// filterPartners holds only the banks written into the XML, which the
						// single-bank check below relies on.
						filterPartners.add(tmpBank);
					}
				}
			}
			else if ("01".equals(guaranteeCompany.getType())
					&& (GTPSecurityCheck.hasProductPermission(GTPSecurity
							.getACL(guaranteeCompany), guaranteeCompany
							.getType(), productCode, getSub_product_code()
							.getValue(), ((GTPUser) data.getUser())
							.getEntities()))) {

				// The template company itself becomes the only candidate, and its MT798 flag is
				// looked up by its abbreviated name.
				Bank mainBank = new Bank(guaranteeCompany);
				isMT798Enable = Utils.isMT798Enable(company.getIdAsString(), mainBank.getAbbv_name().getStringValue(),
						getProduct_code().getValue(),getSub_product_code().getValue());


				xmlString.append(
						"<bank>".substring(0, "<bank>".length() - 1))
						.append(" mt798_enabled=\"").append(isMT798Enable).append("\">").append(
								mainBank.toXML((((GTPUser) data.getUser())
										.getLanguage()))).append(GTPSecurity.getReferences(company)
												.toXML(((GTPUser) data.getUser()).getEntities(productCode), (((GTPUser) data
														.getUser()).getLanguage()), mainBank.getAbbv_name().getValue(), productCode))
														.append("</bank>");

				filterPartners.add(guaranteeCompany);
			    } 

			// The field is added even when no bank qualified, in which case its value is an empty
			// string.
			XMLTextField field = (XMLTextField)BulkFieldFactory
						.newAdditionalField("xml_text");
			field.setValue(xmlString.toString());
			field.setName("avail_main_banks");
			// Set the list of banks in Presentation header.
			getPresentationFields().addField("avail_main_banks", field);
			// With exactly one candidate its abbreviated name, name and ISO code are written into
			// the issuing bank; with zero or several candidates the main bank is left unchanged.
			if (filterPartners.size() == 1)
			{
				// Set the single bank as main bank
				GTPCompany singleBank = (GTPCompany)filterPartners.getCompanies().get(0);
				getMain_bank().getAbbv_name().setValue(singleBank.getAbbv_name());
				getMain_bank().getName().setValue(singleBank.getName());
				getMain_bank().getIso_code().setValue(singleBank.getIso_code());
			}
		}
		
		catch (GTPException e) 
		{
			throw e;
		}
		
		
	}
	
	/**
	 * @throws GTPException
	 */
	public void manageActionRequired() throws GTPException
	{
		// When an action is required, ensures a type 01 self cross reference exists: same
		// reference and product on both sides, this transaction as parent and no child
		// transaction. Finding one returns early, so repeated calls add only one.
		if (!getActionRequired().isNull())
		{
			// Create a self cross reference when none exists yet
			CrossReference reference;
			for (Iterator ite = getCrossReferences().iterator(); ite.hasNext();)
			{
				reference = (CrossReference) ite.next();
				if ((getRef_id().getValue().equals(reference.getRef_id().getValue()))
					&& (getProduct_code().getValue().equals(reference.getProduct_code()
						.getValue()))
					&& (getRef_id().getValue().equals(reference.getChild_ref_id().getValue()))
					&& (getProduct_code().getValue().equals(reference.getChild_product_code()
						.getValue()))
					&& (getTnx_id().getValue().equals(reference.getTnx_id().getValue()))
					&& ("01".equals(reference.getType_code()
						.getValue()) && reference.getChild_tnx_id().isNull())
				)
				{
					return;
				}
			}
			// No match was found, so a new self reference with a null child transaction id is
			// appended to the in-memory list.
			reference = new CrossReference();
			reference.getBrch_code().setValue(getBrch_code().getValue());
			reference.getRef_id().setValue(getRef_id().getValue());
			reference.getProduct_code().setValue(getProduct_code().getValue());
			reference.getTnx_id().setValue(getTnx_id().getValue());
			reference.getType_code().setValue("01");
			reference.getChild_ref_id().setValue(getRef_id().getValue());
			reference.getChild_product_code().setValue(getProduct_code().getValue());
			reference.getChild_tnx_id().setValue(null);
			getCrossReferences().add(reference);
		}
		else if ("01".equals(getProd_stat_code().getValue())&& 
				!"88".equals(getLetterOfCredit().getSub_tnx_type_code().getValue()) && !"89".equals(getLetterOfCredit().getSub_tnx_type_code().getValue()))
		{
			// Detach the self cross reference from this transaction
			CrossReference reference;
			// With no action required, a transaction in product status 01 whose letter of credit
			// sub type is neither 88 nor 89 detaches type 01 self references that name it as
			// child. Example: status 01 with sub type 88 leaves every reference untouched.
			for (Iterator ite = getCrossReferences().iterator(); ite.hasNext();)
			{
				reference = (CrossReference) ite.next();
				if ((getRef_id().getValue().equals(reference.getRef_id().getValue()))
					&& (getProduct_code().getValue().equals(reference.getProduct_code()
						.getValue()))
					&& (getRef_id().getValue().equals(reference.getChild_ref_id().getValue()))
					&& (getProduct_code().getValue().equals(reference.getChild_product_code()
						.getValue()))
					&& (getTnx_id().getValue().equals(reference.getChild_tnx_id().getValue()))
					&& ("01".equals(reference.getType_code()
						.getValue()) && reference.getTnx_id() != null)
				)
				{
					// Only the in-memory reference changes here.
					reference.getChild_tnx_id().setValue(null);
				}
			}
		}
	}
	
	public void retrieveFileFromTnx(String referenceId, String transactionId)
		throws GTPException
	{
		// A fresh letter of credit is loaded, while banks and narratives reuse their current
		// objects and are filled in place by the same role and type codes fillFileWith uses.
		letterOfCredit = new LetterOfCredit();
		letterOfCredit.retrieveFromTnx(referenceId, transactionId);

		issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");
		advising_bank.retrieveBankFromProductTnx(referenceId, transactionId, "02");
		advise_thru_bank.retrieveBankFromProductTnx(referenceId, transactionId, "03");
		credit_available_with_bank.retrieveBankFromProductTnx(referenceId, transactionId, "04");
		drawee_details_bank.retrieveBankFromProductTnx(referenceId, transactionId, "05");
		// Role 17 is loaded here whatever the switch, and again below when the switch is on.
		requested_confirmation_party.retrieveBankFromProductTnx(referenceId, transactionId, "17");
		
		narrative_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
		narrative_documents_required.retrieveNarrativeFromTnx(referenceId, transactionId, "02");
		narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "03");
		narrative_charges.retrieveNarrativeFromTnx(referenceId, transactionId, "04");
		narrative_additional_amount.retrieveNarrativeFromTnx(referenceId, transactionId, "05");
		narrative_payment_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "06");
		narrative_period_presentation.retrieveNarrativeFromTnx(referenceId, transactionId, "07");
		narrative_shipment_period.retrieveNarrativeFromTnx(referenceId, transactionId, "08");
		narrative_sender_to_receiver.retrieveNarrativeFromTnx(referenceId, transactionId, "09");
		narrative_full_details.retrieveNarrativeFromTnx(referenceId, transactionId, "10");
		
		bo_comment.retrieveNarrativeFromTnx(referenceId,transactionId,"11");
		free_format_text.retrieveNarrativeFromTnx(referenceId,transactionId,"12");
		amd_details.retrieveNarrativeFromTnx(referenceId,transactionId,"13");
		return_comments.retrieveNarrativeFromTnx(referenceId, transactionId,
				"20");
		// Loads the SI document and its XSL-FO rendering as types 18 and 19, the pair fillFileWith
		// produces.
		si_document.retrieveNarrativeFromTnx(referenceId,transactionId,"18");
		xsl_fo.retrieveNarrativeFromTnx(referenceId,transactionId,"19");
		if(isSWIFT2018Enabled){
			requested_confirmation_party.retrieveBankFromProductTnx(referenceId, transactionId, "17");
			narrative_special_beneficiary.retrieveNarrativeFromTnx(referenceId, transactionId,"40");
			narrative_special_recvbank.retrieveNarrativeFromTnx(referenceId, transactionId,"41");
			// Type 48 fills narrative_transfer_conditions; apart from its getter, this is the only
			// place in the class that touches it.
			narrative_transfer_conditions.retrieveNarrativeFromTnx(referenceId, transactionId, "48");
			narrative_amend_charges_other.retrieveNarrativeFromTnx(referenceId, transactionId,"42");
			
			narrative_legacy_partial_shipment.retrieveNarrativeFromTnx(referenceId, transactionId,"43");
			narrative_legacy_tran_shipment.retrieveNarrativeFromTnx(referenceId, transactionId,"44");
			narrative_legacy_period_of_presentation.retrieveNarrativeFromTnx(referenceId, transactionId,"45");
			narrative_legacy_max_credit_amount.retrieveNarrativeFromTnx(referenceId, transactionId,"46");
		}

		// The superclass loads its own parts last, after the product-specific children.
		super.retrieveFileFromTnx(referenceId, transactionId);
	}

	public void save() throws GTPException
	{
		// The superclass saves first; only afterwards is the transaction id read from the letter
		// of credit and handed to the children, so they are written under the id current after
		// super.save.
		super.save();

		// The transaction id comes from the letter of credit, while reference, branch and company
		// come from the file itself.
		TransactionIdField tnxId = letterOfCredit.getTnx_id();
		ReferenceIdField refId = getRef_id();
		StringField brchCode = getBrch_code();
		IdField companyId = getCompany_id();
		
		// Read up front; at the end it decides whether the requested confirmation party is
		// written.
		StringField requestedConfirmationPartyFlag = getLetterOfCredit().getReq_conf_party_flag();
		// Every child is given the transaction id before any of them is saved.
		issuing_bank.setTnx_id(tnxId);
		advising_bank.setTnx_id(tnxId);
		advise_thru_bank.setTnx_id(tnxId);
		credit_available_with_bank.setTnx_id(tnxId);
		drawee_details_bank.setTnx_id(tnxId);
		issuing_bank.setCompany_id(companyId);
		advising_bank.setCompany_id(companyId);
		advise_thru_bank.setCompany_id(companyId);
		credit_available_with_bank.setCompany_id(companyId);
		drawee_details_bank.setCompany_id(companyId);
		
		narrative_additional_amount.setTnx_id(tnxId);
		narrative_additional_instructions.setTnx_id(tnxId);
		narrative_charges.setTnx_id(tnxId);
		narrative_documents_required.setTnx_id(tnxId);
		
		narrative_goods.setTnx_id(tnxId);
		narrative_payment_instructions.setTnx_id(tnxId);
		narrative_period_presentation.setTnx_id(tnxId);
		narrative_sender_to_receiver.setTnx_id(tnxId);
		narrative_shipment_period.setTnx_id(tnxId);
		narrative_full_details.setTnx_id(tnxId);
		
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		amd_details.setTnx_id(tnxId);
		return_comments.setTnx_id(tnxId);
		// return_comments also takes its ref id, branch code and company id from the file here (the
		// banks take the company above). The other children keep whatever they already hold.
		return_comments.setRef_id(refId);
		return_comments.setBrch_code(brchCode);
		return_comments.setCompany_id(companyId);
		si_document.setTnx_id(tnxId);
		xsl_fo.setTnx_id(tnxId);
		
		// The SWIFT 2018 children receive the transaction id only when the switch is on.
		if(isSWIFT2018Enabled){
			requested_confirmation_party.setTnx_id(tnxId);
			narrative_special_beneficiary.setTnx_id(tnxId);
			narrative_special_recvbank.setTnx_id(tnxId);
			narrative_amend_charges_other.setTnx_id(tnxId);
			
			narrative_legacy_partial_shipment.setTnx_id(tnxId);
			narrative_legacy_period_of_presentation.setTnx_id(tnxId);
			narrative_legacy_tran_shipment.setTnx_id(tnxId);
			narrative_legacy_max_credit_amount.setTnx_id(tnxId);
		}
		
		// Writes start once every id is set: the letter of credit first, then banks, then
		// narratives.
		letterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		
		narrative_additional_amount.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		narrative_charges.saveIntoDB();
		narrative_documents_required.saveIntoDB();
		
		narrative_goods.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_period_presentation.saveIntoDB();
		narrative_sender_to_receiver.saveIntoDB();
		narrative_shipment_period.saveIntoDB();
		narrative_full_details.saveIntoDB();
		
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
		return_comments.saveIntoDB();
		si_document.saveIntoDB();
		// xsl_fo carries the reference, company and branch it took from the SI document in
		// fillFileWith.
		xsl_fo.saveIntoDB();
		
		if(isSWIFT2018Enabled){
			// The party is written only when the switch is on and the flag is exactly Other; for
			// Advising Bank or Advise Thru Bank, amendmentExportedXML takes the party from those
			// existing banks instead.
			if(requestedConfirmationPartyFlag.getValue()!= null && requestedConfirmationPartyFlag.getValue().equals("Other")) {
				requested_confirmation_party.saveIntoDB();
			}
			narrative_special_beneficiary.saveIntoDB();
			narrative_special_recvbank.saveIntoDB();
			narrative_amend_charges_other.saveIntoDB();
			
			narrative_legacy_partial_shipment.saveIntoDB();
			narrative_legacy_period_of_presentation.saveIntoDB();
			narrative_legacy_tran_shipment.saveIntoDB();
			narrative_legacy_max_credit_amount.saveIntoDB();
		}
	}

	public void setAdvise_thru_bank(Bank newAdvise_thru_bank)
	{
		advise_thru_bank = newAdvise_thru_bank;
	}

	public void setAdvising_bank(Bank newAdvising_bank)
	{
		advising_bank = newAdvising_bank;
	}

	public void setAmd_details(Narrative narrative)
	{
		amd_details = narrative;
	}

	public void setBo_comment(Narrative narrative)
	{
		bo_comment = narrative;
	}

	public void setCredit_available_with_bank(Bank newCredit_available_with_bank)
	{
		credit_available_with_bank = newCredit_available_with_bank;
	}

	public void setDrawee_details_bank(Bank newDrawee_details_bank)
	{
		drawee_details_bank = newDrawee_details_bank;
	}

	public void setFree_format_text(Narrative narrative)
	{
		free_format_text = narrative;
	}

	public void setIssuing_bank(Bank bank)
	{
		issuing_bank = bank;
	}

	/**
	 * @param newLetterOfCredit
	 */
	public final void setLetterOfCredit(LetterOfCredit newLetterOfCredit)
	{
		letterOfCredit = newLetterOfCredit;
	}

	/**
	 * @param bank
	 *            The main_bank to set.
	 */
	public void setMain_bank(Bank bank)
	{
		// Alias for setIssuing_bank, pairing with getMain_bank.
		setIssuing_bank(bank);
	}

	public void setNarrative_additional_amount(
			Narrative newNarrative_additional_amount)
	{
		narrative_additional_amount = newNarrative_additional_amount;
	}

	public void setNarrative_additional_instructions(
			Narrative newNarrative_additional_instructions)
	{
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_charges(Narrative newNarrative_charges)
	{
		narrative_charges = newNarrative_charges;
	}

	public void setNarrative_documents_required(
			Narrative newNarrative_documents_required)
	{
		narrative_documents_required = newNarrative_documents_required;
	}

	public void setNarrative_full_details(
			Narrative newNarrative_full_details)
	{
		narrative_full_details = newNarrative_full_details;
	}

	public void setNarrative_goods(Narrative newNarrative_goods)
	{
		narrative_goods = newNarrative_goods;
	}

	public void setNarrative_payment_instructions(
			Narrative newNarrative_payment_instructions)
	{
		narrative_payment_instructions = newNarrative_payment_instructions;
	}

	public void setNarrative_period_presentation(
			Narrative newNarrative_period_presentation)
	{
		narrative_period_presentation = newNarrative_period_presentation;
	}

	public void setNarrative_sender_to_receiver(
			Narrative newNarrative_sender_to_receiver)
	{
		narrative_sender_to_receiver = newNarrative_sender_to_receiver;
	}

	public void setNarrative_shipment_period(
			Narrative newNarrative_shipment_period)
	{
		narrative_shipment_period = newNarrative_shipment_period;
	}

	public void setNarrative_special_beneficiary(
			Narrative newNarrative_special_beneficiary)
	{
		narrative_special_beneficiary = newNarrative_special_beneficiary;
	}

	public void setNarrative_special_recvbank(
			Narrative newNarrative_special_recvbank)
	{
		narrative_special_recvbank = newNarrative_special_recvbank;
	}
	
	public void setNarrative_amend_charges_other(
			Narrative newNarrative_amend_charges_other)
	{
		narrative_amend_charges_other = newNarrative_amend_charges_other;
	}

	public void setRequested_confirmation_party(
			Bank newRequested_confirmation_party)
	{
		requested_confirmation_party = newRequested_confirmation_party;
	}

	public void setReturn_comments(Narrative narrative) {
		this.return_comments = narrative;
	}

	public void setSi_document(Narrative si_document) {
		this.si_document = si_document;
	}

	/**
	 * @param transactionProduct the transactionProduct to set
	 */
	public void setTransactionProduct(TransactionProduct transactionProduct)
	{
		// A TransactionProduct that is not a LetterOfCredit fails this cast with
		// ClassCastException.
		setLetterOfCredit((LetterOfCredit)transactionProduct);
	}

	public void setXsl_fo(Narrative xsl_fo) {
		this.xsl_fo = xsl_fo;
	}

	/**
	 * The master-side narratives are filled only through these setters; toXML prints their text
	 * beside the transaction's own when the switch is on.
	 */
	public Narrative getNarrative_goods_master() {
		return narrative_goods_master;
	}

	public Narrative getNarrative_documents_master() {
		return narrative_documents_master;
	}

	public Narrative getNarrative_additional_instuction_master() {
		return narrative_additional_instructions_master;
	}

	public Narrative getNarrative_spcl_bene_master() {
		return narrative_special_beneficiary_master;
	}

	public void setNarrative_goods_master(Narrative narrative_goods_master) {
		this.narrative_goods_master = narrative_goods_master;
	}

	public void setNarrative_documents_master(Narrative narrative_documents_master) {
		this.narrative_documents_master = narrative_documents_master;
	}

	public void setNarrative_additional_instuction_master(
			Narrative narrative_additional_instructions_master) {
		this.narrative_additional_instructions_master = narrative_additional_instructions_master;
	}

	public void setNarrative_spcl_bene_master(
			Narrative narrative_special_beneficiary_master) {
		this.narrative_special_beneficiary_master = narrative_special_beneficiary_master;
	}

	public Narrative getNarrative_special_recvbank_master() {
		return narrative_special_recvbank_master;
	}

	public void setNarrative_special_recvbank_master(
			Narrative narrative_special_recvbank_master) {
		this.narrative_special_recvbank_master = narrative_special_recvbank_master;
	}

	public String toFakeXML(String language)
	{
		// Builds the same si_tnx_record envelope as toXML but asks each child for its toFakeXML
		// form. The legacy narratives, the master-side narratives and xsl_fo are not included.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<si_tnx_record>");
		xmlString.append(letterOfCredit.toFakeXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toFakeXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toFakeXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toFakeXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toFakeXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toFakeXML(language)).append("</drawee_details_bank>");
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toFakeXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toFakeXML(language)).append("</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toFakeXML(language)).append("</narrative_additional_instructions>");
		// Under the switch the 2018 elements sit between additional instructions and charges.
		if(isSWIFT2018Enabled)
		{
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toFakeXML(language)).append("</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>").append(narrative_special_beneficiary.toFakeXML(language)).append("</narrative_special_beneficiary>");
			xmlString.append("<narrative_special_recvbank>").append(narrative_special_recvbank.toFakeXML(language)).append("</narrative_special_recvbank>");
			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toFakeXML(language)).append("</narrative_amend_charges_other>");
		}
		xmlString.append("<narrative_charges>").append(narrative_charges.toFakeXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toFakeXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toFakeXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toFakeXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toFakeXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toFakeXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toFakeXML(language)).append("</narrative_full_details>");
		xmlString.append("<bo_comment>").append(bo_comment.toFakeXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toFakeXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toFakeXML(language)).append("</amd_details>");
		xmlString.append("<si_document>").append(si_document.toFakeXML(language)).append("</si_document>");
		xmlString.append("<return_comments>").append(return_comments.toFakeXML(language)).append("</return_comments>");
		// The superclass contributes its normal toXML output, not a fake one.
		xmlString.append(super.toXML(language));
		xmlString.append("</si_tnx_record>");
		return xmlString.toString();
	}
	
	/**
	 * @param language
	 * @return
	 */
	public String toXML(String language)
 	{
		// Produces the si_tnx_record document: letter of credit, banks, narratives, comments, then
		// the superclass XML inside one root element. The switch changes both content and order.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<si_tnx_record>");
		xmlString.append(letterOfCredit.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		// With the switch on, goods, documents and additional instructions are written as plain
		// text beside their master counterparts, e.g.
		// <narrative_description_goods>text</narrative_description_goods><narrative_master_description_goods>master
		// text</narrative_master_description_goods>; a null text gives an empty element. With it
		// off, each narrative's own toXML output is wrapped instead.
		if(isSWIFT2018Enabled)
		{
			xmlString.append("<narrative_description_goods>");
            if(narrative_goods.getText().getValue()!=null)
                xmlString.append(narrative_goods.getText().getValue());
            xmlString.append("</narrative_description_goods>");
            xmlString.append("<narrative_master_description_goods>");
            if(narrative_goods_master.getText().getValue()!=null)
                xmlString.append(narrative_goods_master.getText().getValue());
            xmlString.append("</narrative_master_description_goods>");
            xmlString.append("<narrative_documents_required>");
            if(narrative_documents_required.getText().getValue()!=null)
                xmlString.append(narrative_documents_required.getText().getValue());
            xmlString.append("</narrative_documents_required>");
            xmlString.append("<narrative_master_documents_required>");
            if(narrative_documents_master.getText().getValue()!=null)
                xmlString.append(narrative_documents_master.getText().getValue());
            xmlString.append("</narrative_master_documents_required>");            
            xmlString.append("<narrative_additional_instructions>");
            if(narrative_additional_instructions.getText().getValue()!=null)
                xmlString.append(narrative_additional_instructions.getText().getValue());
            xmlString.append("</narrative_additional_instructions>");
            xmlString.append("<narrative_master_additional_instructions>");
            if(narrative_additional_instructions_master.getText().getValue()!=null)
                xmlString.append(narrative_additional_instructions_master.getText().getValue());
            xmlString.append("</narrative_master_additional_instructions>");
		}
		else
		{
            xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
            xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
            xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		}
		if(isSWIFT2018Enabled)
		{
			// The requested confirmation party, amend charges and legacy narratives use the
			// child's toXML, while special beneficiary and receiving bank are written as plain
			// text with their masters.
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>");
			if(narrative_special_beneficiary.getText().getValue()!=null)xmlString.append(narrative_special_beneficiary.getText().getValue());
			xmlString.append("</narrative_special_beneficiary>");
            xmlString.append("<narrative_master_special_beneficiary>");
            if(narrative_special_beneficiary_master.getText().getValue()!=null)xmlString.append(narrative_special_beneficiary_master.getText().getValue());
            xmlString.append("</narrative_master_special_beneficiary>");
            xmlString.append("<narrative_special_recvbank>");
            if(narrative_special_recvbank.getText().getValue()!=null)xmlString.append(narrative_special_recvbank.getText().getValue());
            xmlString.append("</narrative_special_recvbank>");
            xmlString.append("<narrative_master_special_recvbank>");
            if(narrative_special_recvbank_master.getText().getValue()!=null)xmlString.append(narrative_special_recvbank_master.getText().getValue());
            xmlString.append("</narrative_master_special_recvbank>");
			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append("</narrative_amend_charges_other>");
			
			xmlString.append("<narrative_legacy_partial_shipment>").append(narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");
            xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language)).append("</narrative_legacy_tran_shipment>");
            xmlString.append("<narrative_legacy_period_of_presentation>").append(narrative_legacy_period_of_presentation.toXML(language)).append("</narrative_legacy_period_of_presentation>");
            xmlString.append("<narrative_legacy_max_credit_amount>").append(narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");
		}
		// These narratives and comments are written in this order whatever the switch.
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		xmlString.append("<si_document>").append(si_document.toXML(language)).append("</si_document>");
		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
		xmlString.append(super.toXML(language));
		xmlString.append("</si_tnx_record>");
		return xmlString.toString();
	}
	
	/**
	 * @param language
	 * @param incAmt
	 * @param decAmt
	 * @param orgAmt
	 * @return
	 */
	public String toXML(String language, AmountField incAmt, AmountField decAmt, AmountField orgAmt)
	{
		// Variant for amendment output: same envelope, plus inc_amt, dec_amt and org_lc_amt right
		// after the letter of credit. Here the 2018 block precedes the goods narrative and every
		// narrative uses its own toXML, with no master text.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<si_tnx_record>");
		xmlString.append(letterOfCredit.toXML(language));
		// Each amount is normalised for the language with its currency; a null value gives an
		// empty element such as <dec_amt></dec_amt>. The AmountField arguments themselves must not
		// be null.
		xmlString
				.append("<inc_amt>")
				.append(
						incAmt.getValue() != null ? ConvertTools.normalizeXML(incAmt.getValue(), incAmt.getCurrencyName(), language) : "")
				.append("</inc_amt>");
		xmlString
		.append("<dec_amt>")
		.append(
				decAmt.getValue() != null ? ConvertTools.normalizeXML(decAmt.getValue(), decAmt.getCurrencyName(), language) : "")
		.append("</dec_amt>");
		xmlString
		.append("<org_lc_amt>")
		.append(
				orgAmt.getValue() != null ? ConvertTools.normalizeXML(orgAmt.getValue(), orgAmt.getCurrencyName(), language) : "")
		.append("</org_lc_amt>");

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		if(isSWIFT2018Enabled)
		{
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>").append(narrative_special_beneficiary.toXML(language)).append("</narrative_special_beneficiary>");
			xmlString.append("<narrative_special_recvbank>").append(narrative_special_recvbank.toXML(language)).append("</narrative_special_recvbank>");
			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append("</narrative_amend_charges_other>");
			xmlString.append("<narrative_legacy_partial_shipment>").append(narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");
            xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language)).append("</narrative_legacy_tran_shipment>");
            xmlString.append("<narrative_legacy_period_of_presentation>").append(narrative_legacy_period_of_presentation.toXML(language)).append("</narrative_legacy_period_of_presentation>");
            xmlString.append("<narrative_legacy_max_credit_amount>").append(narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");
		}
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		xmlString.append("<si_document>").append(si_document.toXML(language)).append("</si_document>");
		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
		xmlString.append(super.toXML(language));
		xmlString.append("</si_tnx_record>");
		return xmlString.toString();
	}
	
	public void updateValues(String productCode, GTPAuthorisation authorised, String operation,
			String mode, String tnxTypeCode, GTPUser user)
		throws GTPException
	{
		// The superclass updates first; this override then handles only a non-bank SUBMIT of a
		// letter of credit in product status 84.
		super.updateValues(productCode,authorised,operation,mode,tnxTypeCode,user);

		// Non-bank submit of a transaction in status 84: release it and set the product status
		if(("84".equals(getLetterOfCredit().getProd_stat_code().getValue()))
				&& ("SUBMIT".equals(operation) && !GTPSecurity.isBank(user)))
		{
			// Only sub types 62, 63 and 25 are acted on, and only when the authorisation reports
			// authorised; otherwise the status stays 84.
			if(("62".equals(getLetterOfCredit().getSub_tnx_type_code().getValue()))
					|| ("63".equals(getLetterOfCredit().getSub_tnx_type_code().getValue())) 
					|| "25".equals(getLetterOfCredit().getSub_tnx_type_code().getValue()))
			{
				//If not authorised then do nothing
				if(authorised.isAuthorised())
				{
					// Release time becomes now, transaction status 04, and product status 87 for
					// sub types 25 or 62 or 88 for 63. Example: status 84, sub type 63, authorised
					// non-bank submit ends in product status 88.
					getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
					getLetterOfCredit().getTnx_stat_code().setValue("04");
					if ("25".equals(getLetterOfCredit().getSub_tnx_type_code().getValue())
							|| "62".equals(getLetterOfCredit().getSub_tnx_type_code().getValue()))
					{
						getLetterOfCredit().getProd_stat_code().setValue("87");
					}
					else if ("63".equals(getLetterOfCredit().getSub_tnx_type_code().getValue()))
					{
						getLetterOfCredit().getProd_stat_code().setValue("88");
					}
				}
			}
		}
	}

    @Override
    public void validate() throws GTPBusinessValidationException
    {    	
        // Runs the generic non-customer validator for SI first, then the SI-specific Turbine
        // service; an exception from the first stops the second.
        NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
        .getNCProductValidatorInstance("SI");
        nonCustServiceImpl.validate(this);
        SIValidatorService siValidatorService = (SIValidatorService)TurbineServices.getInstance().getService("SIValidatorService");
        siValidatorService.validate(this);
    }
    
    @Override
    public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
    {    	
        // Same two-stage order as validate, with the context map passed to both stages.
        NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
        .getNCProductValidatorInstance("SI");
        nonCustServiceImpl.validateContext(this, context);
        SIValidatorService siValidatorService = (SIValidatorService)TurbineServices.getInstance().getService("SIValidatorService");
        siValidatorService.validateContext(this, context);
    }
    
    public String amendmentExportedXML() throws GTPException
    {    
	    // Builds an XML fragment with no root element: identifiers and status fields always, other
	    // letter of credit fields only where they differ from the master record, then changed
	    // banks, the requested confirmation party and narratives.
	    StringBuffer xmlString = new StringBuffer();
	    MasterStandbyIssuedFile masterFile = new MasterStandbyIssuedFile();
	    LetterOfCredit lc = this.getLetterOfCredit();
	    // These flags carry decisions from the field comparisons to the party and for-account
	    // output further down.
	    boolean requestedConfirmationPartyFlagAmended = false;
	    boolean amdChargesAmended = false;
	    boolean alternatePartyDetailsAmended = false;
	    try
	    {
	        // The master is read by this transaction's reference id; a failure is rewrapped with a
	        // message naming the master record.
	        masterFile.retrieveFileFromExisting(this.getRef_id().getValue());
	    }
	    catch (GTPException e)
	    {
	        throw new GTPException(null, "Error fetching Master LC Record: ", e);
	    }
	    // Field comparisons below use this master letter of credit; banks and narratives are
	    // compared against the master file's own objects.
	    MasterLetterOfCredit masterLC = masterFile.getLetterOfCredit();
	    StringField requestedConfirmationPartyFlag = lc.getReq_conf_party_flag();
	    // Identification, type, status and date fields such as these are written whether or not
	    // they changed.
	    xmlString.append(lc.brch_code.toExportedXML());
	    xmlString.append(lc.ref_id.toExportedXML());
	    xmlString.append(lc.bo_ref_id.toExportedXML());
	    xmlString.append(lc.bo_tnx_id.toExportedXML());
	    xmlString.append(lc.cust_ref_id.toExportedXML());
	    xmlString.append(lc.tnx_id.toExportedXML());
	    xmlString.append(lc.company_id.toExportedXML());
	    xmlString.append(lc.company_name.toExportedXML());
		// Pattern used below: the field is exported only when its toCompare against the master
		// value returns false.
		if(!lc.adv_send_mode.toCompare(masterLC.getAdv_send_mode()))
			xmlString.append(lc.adv_send_mode.toExportedXML());
	    xmlString.append(lc.tnx_type_code.toExportedXML());
	    xmlString.append(lc.sub_tnx_type_code.toExportedXML());
	    xmlString.append(lc.prod_stat_code.toExportedXML());
	    xmlString.append(lc.tnx_stat_code.toExportedXML());
	    xmlString.append(lc.sub_tnx_stat_code.toExportedXML());
	    xmlString.append(lc.product_code.toExportedXML());
	    xmlString.append(lc.sub_product_code.toExportedXML());
	    xmlString.append(lc.inp_user_id.toExportedXML());
	    xmlString.append(lc.inp_dttm.toExportedXML());
	    xmlString.append(lc.tnx_val_date.toExportedXML());
	    xmlString.append(lc.appl_date.toExportedXML());
	    xmlString.append(lc.iss_date.toExportedXML());
		
		if(!lc.exp_date.toCompare(masterLC.getExp_date()))
	    xmlString.append(lc.exp_date.toExportedXML());
	    xmlString.append(lc.amd_date.toExportedXML());
	    xmlString.append(lc.amd_no.toExportedXML());
		
		if(!lc.last_ship_date.toCompare(masterLC.getLast_ship_date()))
	    xmlString.append(lc.last_ship_date.toExportedXML());
	    
		// A changed credit amount exports the transaction currency and amount and the credit
		// currency with it, so the amount never appears without its currency.
		if(!lc.lc_amt.toCompare(masterLC.getLc_amt())){
			xmlString.append(lc.tnx_cur_code.toExportedXML());
			xmlString.append(lc.tnx_amt.toExportedXML());
		    xmlString.append(lc.lc_cur_code.toExportedXML());
		    xmlString.append(lc.lc_amt.toExportedXML());
			}
	    
	    // For sub type 05 the liability amount goes out in the block below with both currencies
	    // and the release amount, changed or not; for other sub types only when it changed.
	    if(!lc.lc_liab_amt.toCompare(masterLC.getLc_liab_amt()) && !("05".equals(getSub_tnx_type_code().getValue())))
	        xmlString.append(lc.lc_liab_amt.toExportedXML());
		
		if("05".equals(getSub_tnx_type_code().getValue()))
		{
			 xmlString.append(lc.lc_cur_code.toExportedXML());
		     xmlString.append(lc.lc_liab_amt.toExportedXML());
		     xmlString.append(lc.tnx_cur_code.toExportedXML());
		     xmlString.append(lc.release_amt.toExportedXML());
		}
		
		if(!lc.lc_outstanding_amt.toCompare(masterLC.getLc_outstanding_amt()))
	    xmlString.append(lc.lc_outstanding_amt.toExportedXML());
		
		if(!lc.lc_available_amt.toCompare(masterLC.getLc_available_amt()))
	    xmlString.append(lc.lc_available_amt.toExportedXML());
		
	    if(!lc.lc_type.toCompare(masterLC.getLc_type()))
	        xmlString.append(lc.lc_type.toExportedXML());
	    
		    if(!lc.beneficiary_abbv_name.toCompare(masterLC.getBeneficiary_abbv_name()))
		        xmlString.append(lc.beneficiary_abbv_name.toExportedXML());
		    if(!lc.beneficiary_name.toCompare(masterLC.getBeneficiary_name()))
		        xmlString.append(lc.beneficiary_name.toExportedXML());
		    if(!lc.beneficiary_address_line_1.toCompare(masterLC.getBeneficiary_address_line_1()))
		        xmlString.append(lc.beneficiary_address_line_1.toExportedXML());
		    if(!lc.beneficiary_address_line_2.toCompare(masterLC.getBeneficiary_address_line_2()))
		        xmlString.append(lc.beneficiary_address_line_2.toExportedXML());
		    if(!lc.beneficiary_dom.toCompare(masterLC.getBeneficiary_dom()))
		        xmlString.append(lc.beneficiary_dom.toExportedXML());
		    if(!lc.beneficiary_address_line_4.toCompare(masterLC.getBeneficiary_address_line_4()))
		        xmlString.append(lc.beneficiary_address_line_4.toExportedXML());
		    if(!lc.beneficiary_country.toCompare(masterLC.getBeneficiary_country()))
		        xmlString.append(lc.beneficiary_country.toExportedXML());
		
		if(!lc.beneficiary_reference.toCompare(masterLC.getBeneficiary_reference()))
	    xmlString.append(lc.beneficiary_reference.toExportedXML());
	    if(!lc.claim_cur_code.toCompare(masterLC.getClaim_cur_code()))
	        xmlString.append(lc.claim_cur_code.toExportedXML());
	    if(!lc.claim_amt.toCompare(masterLC.getClaim_amt()))
	        xmlString.append(lc.claim_amt.toExportedXML());
	    if(!lc.claim_reference.toCompare(masterLC.getClaim_reference()))
	        xmlString.append(lc.claim_reference.toExportedXML());
	    if(!lc.claim_present_date.toCompare(masterLC.getClaim_present_date()))
	        xmlString.append(lc.claim_present_date.toExportedXML());
		if(!lc.applicant_abbv_name.toCompare(masterLC.getApplicant_abbv_name()))
		    xmlString.append(lc.applicant_abbv_name.toExportedXML());
		if(!lc.applicant_name.toCompare(masterLC.getApplicant_name()))
	    xmlString.append(lc.applicant_name.toExportedXML());
		if(!lc.applicant_address_line_1.toCompare(masterLC.getApplicant_address_line_1()))
	    xmlString.append(lc.applicant_address_line_1.toExportedXML());
		if(!lc.applicant_address_line_2.toCompare(masterLC.getApplicant_address_line_2()))
	    xmlString.append(lc.applicant_address_line_2.toExportedXML());
		if(!lc.applicant_dom.toCompare(masterLC.getApplicant_dom()))
	    xmlString.append(lc.applicant_dom.toExportedXML());
		if(!lc.applicant_country.toCompare(masterLC.getApplicant_country()))
	    xmlString.append(lc.applicant_country.toExportedXML());
		
		// Applicant reference and entity are exported unconditionally.
		xmlString.append(lc.applicant_reference.toExportedXML());
		
		xmlString.append(lc.entity.toExportedXML());
		if(!lc.expiry_place.toCompare(masterLC.getExpiry_place()))
	    xmlString.append(lc.expiry_place.toExportedXML());
		if(!lc.inco_term.toCompare(masterLC.getInco_term()))
	    xmlString.append(lc.inco_term.toExportedXML());
		if(!lc.inco_place.toCompare(masterLC.getInco_place()))
	    xmlString.append(lc.inco_place.toExportedXML());
		if(!lc.part_ship_detl.toCompare(masterLC.getPart_ship_detl()))
	    xmlString.append(lc.part_ship_detl.toExportedXML());
		if(!lc.tran_ship_detl.toCompare(masterLC.getTran_ship_detl()))
	    xmlString.append(lc.tran_ship_detl.toExportedXML());
		if(!lc.ship_from.toCompare(masterLC.getShip_from()))
	    xmlString.append(lc.ship_from.toExportedXML());
	    // The release flag is exported only for sub type 05, changed or not.
	    if("05".equals(getSub_tnx_type_code().getValue())) xmlString.append(lc.lc_release_flag.toExportedXML());
		if(!lc.ship_loading.toCompare(masterLC.getShip_loading()))
	    xmlString.append(lc.ship_loading.toExportedXML());
		if(!lc.ship_discharge.toCompare(masterLC.getShip_discharge()))
	    xmlString.append(lc.ship_discharge.toExportedXML());
		if(!lc.ship_to.toCompare(masterLC.getShip_to()))
	    xmlString.append(lc.ship_to.toExportedXML());
		if(!lc.draft_term.toCompare(masterLC.getDraft_term()))
	    xmlString.append(lc.draft_term.toExportedXML());
		if(!lc.cty_of_dest.toCompare(masterLC.getCty_of_dest()))
		xmlString.append(lc.cty_of_dest.toExportedXML());
		
		if(!lc.rvlv_lc_type_code.toCompare(masterLC.getRvlv_lc_type_code()))
	    xmlString.append(lc.rvlv_lc_type_code.toExportedXML());
		if(!lc.max_no_of_rvlv.toCompare(masterLC.getMax_no_of_rvlv()))
	    xmlString.append(lc.max_no_of_rvlv.toExportedXML());
		if(!lc.neg_tol_pct.toCompare(masterLC.getNeg_tol_pct()))
	    xmlString.append(lc.neg_tol_pct.toExportedXML());
		if(!lc.pstv_tol_pct.toCompare(masterLC.getPstv_tol_pct()))
	    xmlString.append(lc.pstv_tol_pct.toExportedXML());
		if(!lc.cr_avl_by_code.toCompare(masterLC.getCr_avl_by_code()))
	    xmlString.append(lc.cr_avl_by_code.toExportedXML());
		if(!lc.dir_reim_flag.toCompare(masterLC.getDir_reim_flag()))
	    xmlString.append(lc.dir_reim_flag.toExportedXML());

		if(!lc.irv_flag.toCompare(masterLC.getIrv_flag()))
	    xmlString.append(lc.irv_flag.toExportedXML());
		if(!lc.ntrf_flag.toCompare(masterLC.getNtrf_flag()))
	    xmlString.append(lc.ntrf_flag.toExportedXML());
		if(!lc.stnd_by_lc_flag.toCompare(masterLC.getStnd_by_lc_flag()))
	    xmlString.append(lc.stnd_by_lc_flag.toExportedXML());
		if(!lc.product_type_code.toCompare(masterLC.getProduct_type_code()))
	    xmlString.append(lc.product_type_code.toExportedXML());
		if(!lc.product_type_details.toCompare(masterLC.getProduct_type_details()))
	    xmlString.append(lc.product_type_details.toExportedXML());
		if(!lc.stand_by_lc_code.toCompare(masterLC.getStand_by_lc_code()))
		xmlString.append(lc.stand_by_lc_code.toExportedXML());
		if(!lc.standby_rule_code.toCompare(masterLC.getStandby_rule_code()))
		xmlString.append(lc.standby_rule_code.toExportedXML());
		if(!lc.standby_rule_other.toCompare(masterLC.getStandby_rule_other()))
		xmlString.append(lc.standby_rule_other.toExportedXML());
		
		if(!lc.cfm_inst_code.toCompare(masterLC.getCfm_inst_code()))
		xmlString.append(lc.cfm_inst_code.toExportedXML());
		
		// A changed requested confirmation party flag is exported and remembered; with an
		// unchanged flag of Other, the flag is still exported when the party's toCompare against
		// the master party returns true.
		if(!lc.req_conf_party_flag.toCompare(masterLC.getReq_conf_party_flag())){
			requestedConfirmationPartyFlagAmended = true;
			xmlString.append(lc.req_conf_party_flag.toExportedXML());
			}
		else if (!requestedConfirmationPartyFlagAmended && requestedConfirmationPartyFlag.getValue() != null && requestedConfirmationPartyFlag.getValue().equals("Other") && this.getRequested_confirmation_party().toCompare(masterFile.getRequested_confirmation_party())){
			xmlString.append(lc.req_conf_party_flag.toExportedXML());
		}
			if(!lc.cfm_chrg_brn_by_code.toCompare(masterLC.getCfm_chrg_brn_by_code()))
				xmlString.append(lc.cfm_chrg_brn_by_code.toExportedXML());
				if(!lc.corr_chrg_brn_by_code.toCompare(masterLC.getCorr_chrg_brn_by_code()))
					xmlString.append(lc.corr_chrg_brn_by_code.toExportedXML());
					if(!lc.open_chrg_brn_by_code.toCompare(masterLC.getOpen_chrg_brn_by_code()))
						xmlString.append(lc.open_chrg_brn_by_code.toExportedXML());
						// The amendment charges code goes out when it changed, or when it did not
						// but the amend charges other narrative has text, so that narrative is
						// never exported without its code.
						if(!lc.amd_chrg_brn_by_code.toCompare(masterLC.getAmd_chrg_brn_by_code())){
								xmlString.append(lc.amd_chrg_brn_by_code.toExportedXML());
							amdChargesAmended = true;
						}
						else if (!amdChargesAmended && this.getNarrative_amend_charges_other() != null && !this.getNarrative_amend_charges_other().getText().isNull()){
							xmlString.append(lc.amd_chrg_brn_by_code.toExportedXML());
						}
						if(!lc.renew_flag.toCompare(masterLC.getRenew_flag()))
							xmlString.append(lc.renew_flag.toExportedXML());
							if(!lc.renew_on_code.toCompare(masterLC.getRenew_on_code()))
								xmlString.append(lc.renew_on_code.toExportedXML());
								if(!lc.renewal_calendar_date.toCompare(masterLC.getRenewal_calendar_date()))
									xmlString.append(lc.renewal_calendar_date.toExportedXML());
									if(!lc.renew_for_nb.toCompare(masterLC.getRenew_for_nb()))
										xmlString.append(lc.renew_for_nb.toExportedXML());
										if(!lc.renew_for_period.toCompare(masterLC.getRenew_for_period()))
											xmlString.append(lc.renew_for_period.toExportedXML());
											if(!lc.advise_renewal_flag.toCompare(masterLC.getAdvise_renewal_flag()))
												xmlString.append(lc.advise_renewal_flag.toExportedXML());
												if(!lc.advise_renewal_days_nb.toCompare(masterLC.getAdvise_renewal_days_nb()))
													xmlString.append(lc.advise_renewal_days_nb.toExportedXML());
													if(!lc.rolling_renewal_flag.toCompare(masterLC.getRolling_renewal_flag())  && !lc.rolling_renewal_flag.toCompare(masterLC.getRolling_renewal_flag()))
														xmlString.append(lc.rolling_renewal_flag.toExportedXML());
														// Rolling renewal fields with an empty current value
														// are skipped even if the master held a value.
														if(StringUtils.isNotEmpty(lc.rolling_renew_on_code.getStringValue()) && !lc.rolling_renew_on_code.toCompare(masterLC.getRolling_renew_on_code()))
															xmlString.append(lc.rolling_renew_on_code.toExportedXML());
															if(StringUtils.isNotEmpty(lc.rolling_renew_for_nb.getStringValue()) && !lc.rolling_renew_for_nb.toCompare(masterLC.getRolling_renew_for_nb()))
																xmlString.append(lc.rolling_renew_for_nb.toExportedXML());
																if(StringUtils.isNotEmpty(lc.rolling_renew_for_period.getStringValue()) && !lc.rolling_renew_for_period.toCompare(masterLC.getRolling_renew_for_period()))
																	xmlString.append(lc.rolling_renew_for_period.toExportedXML());
																	if(!lc.rolling_renewal_nb.toCompare(masterLC.getRolling_renewal_nb()))
																		xmlString.append(lc.rolling_renewal_nb.toExportedXML());
																		if(StringUtils.isNotEmpty(lc.rolling_day_in_month.getStringValue()) && !lc.rolling_day_in_month.toCompare(masterLC.getRolling_day_in_month()))
																			xmlString.append(lc.rolling_day_in_month.toExportedXML());
																			if(!lc.rolling_cancellation_days.toCompare(masterLC.getRolling_cancellation_days()))
																				xmlString.append(lc.rolling_cancellation_days.toExportedXML());
																				if(!lc.renew_amt_code.toCompare(masterLC.getRenew_amt_code()))
																					xmlString.append(lc.renew_amt_code.toExportedXML());
																					if(StringUtils.isNotEmpty(lc.projected_expiry_date.getStringValue()) && !lc.projected_expiry_date.toCompare(masterLC.getProjected_expiry_date()))
																						xmlString.append(lc.projected_expiry_date.toExportedXML());
																						if(StringUtils.isNotEmpty(lc.final_expiry_date.getStringValue()) && !lc.final_expiry_date.toCompare(masterLC.getFinal_expiry_date()))
																							xmlString.append(lc.final_expiry_date.toExportedXML());
																							
																							// Account numbers are also forced out for sub type
																							// 05.
																							if(!lc.principal_act_no.toCompare(masterLC.getPrincipal_act_no()) || "05".equals(getSub_tnx_type_code().getValue())){
																								xmlString.append(lc.principal_act_no.toExportedXML());
																							}
																							if(!lc.fee_act_no.toCompare(masterLC.getFee_act_no()) || "05".equals(getSub_tnx_type_code().getValue())){
																								xmlString.append(lc.fee_act_no.toExportedXML());
																							}
																							
		if(!lc.eucp_flag.toCompare(masterLC.getEucp_flag()))
			xmlString.append(lc.eucp_flag.toExportedXML());
		if(!lc.eucp_version.toCompare(masterLC.getEucp_version()))
			xmlString.append(lc.eucp_version.toExportedXML());
		if(!lc.eucp_presentation_place.toCompare(masterLC.getEucp_presentation_place()))
			xmlString.append(lc.eucp_presentation_place.toExportedXML());
		if(!lc.doc_ref_no.toCompare(masterLC.getDoc_ref_no()))
			xmlString.append(lc.doc_ref_no.toExportedXML());
		
		if(!lc.latest_answer_date.toCompare(masterLC.getLatest_answer_date()))
			xmlString.append(lc.latest_answer_date.toExportedXML());
		
		if(!lc.applicable_rules.toCompare(masterLC.getApplicable_rules()))
			xmlString.append(lc.applicable_rules.toExportedXML());
		if(!lc.applicable_rules_text.toCompare(masterLC.getApplicable_rules_text()))
			xmlString.append(lc.applicable_rules_text.toExportedXML());
		
		if(!lc.advising_bank_lc_ref_id.toCompare(masterLC.getAdvising_bank_lc_ref_id()))
		    xmlString.append(lc.advising_bank_lc_ref_id.toExportedXML());
		if(!lc.tenor_type.toCompare(masterLC.getTenor_type()))
		    xmlString.append(lc.tenor_type.toExportedXML());
		if(!lc.tenor_maturity_date.toCompare(masterLC.getTenor_maturity_date()))
		    xmlString.append(lc.tenor_maturity_date.toExportedXML());
		if(!lc.tenor_days.toCompare(masterLC.getTenor_days()))
		    xmlString.append(lc.tenor_days.toExportedXML());
		if(!lc.tenor_period.toCompare(masterLC.getTenor_period()))
		    xmlString.append(lc.tenor_period.toExportedXML());
		if(!lc.tenor_from_after.toCompare(masterLC.getTenor_from_after()))
		    xmlString.append(lc.tenor_from_after.toExportedXML());
		if(!lc.tenor_days_type.toCompare(masterLC.getTenor_days_type()))
		    xmlString.append(lc.tenor_days_type.toExportedXML());
		if(!lc.tenor_type_details.toCompare(masterLC.getTenor_type_details()))
		    xmlString.append(lc.tenor_type_details.toExportedXML());
		if(!lc.debit_amt.toCompare(masterLC.getDebit_Amt()))
		    xmlString.append(lc.debit_amt.toExportedXML());
		if(!lc.transport_mode.toCompare(masterLC.getTransport_mode()))
		    xmlString.append(lc.transport_mode.toExportedXML());
		if(!lc.revolve_period.toCompare(masterLC.getRevolve_period()))
		    xmlString.append(lc.revolve_period.toExportedXML());
		// The revolving flag is exported when the letter of credit reports any revolving detail
		// modified against the master.
		if(lc.isRevolvingDetailsModified(masterLC))
			xmlString.append(lc.revolving_flag.toExportedXML());
		if(!lc.revolve_frequency.toCompare(masterLC.getRevolve_frequency()))
		    xmlString.append(lc.revolve_frequency.toExportedXML());
		if(!lc.cumulative_flag.toCompare(masterLC.getCumulative_flag()))
		    xmlString.append(lc.cumulative_flag.toExportedXML());
		        if(!lc.charge_upto.toCompare(masterLC.getCharge_upto()))
			    xmlString.append(lc.charge_upto.toExportedXML());
			if(!lc.revolve_time_no.toCompare(masterLC.getRevolve_time_no()))
			    xmlString.append(lc.revolve_time_no.toExportedXML());
		        if(!lc.notice_days.toCompare(masterLC.getNotice_days()))
			    xmlString.append(lc.notice_days.toExportedXML());
		        if(!lc.next_revolve_date.toCompare(masterLC.getNext_revolve_date()))
		            xmlString.append(lc.next_revolve_date.toExportedXML());
		        // A change in any alternate applicant field also forces the for-account flag out,
		        // even when that flag is unchanged.
		        if(!lc.alt_applicant_name.toCompare(masterLC.getAlt_applicant_name())){
		        		alternatePartyDetailsAmended = true;
		                xmlString.append(lc.alt_applicant_name.toExportedXML());
		        }
		        if(!lc.alt_applicant_address_line_1.toCompare(masterLC.getAlt_applicant_address_line_1())){
		        		alternatePartyDetailsAmended = true;
		                xmlString.append(lc.alt_applicant_address_line_1.toExportedXML());
		        }
		        if(!lc.alt_applicant_address_line_2.toCompare(masterLC.getAlt_applicant_address_line_2())){
	        			alternatePartyDetailsAmended = true;
		                xmlString.append(lc.alt_applicant_address_line_2.toExportedXML());
		        }
		        if(!lc.alt_applicant_dom.toCompare(masterLC.getAlt_applicant_dom())){
	        			alternatePartyDetailsAmended = true;
		                xmlString.append(lc.alt_applicant_dom.toExportedXML());
		        }
		        if(!lc.alt_applicant_address_line_4.toCompare(masterLC.getAlt_applicant_address_line_4())){
	        			alternatePartyDetailsAmended = true;
		                xmlString.append(lc.alt_applicant_address_line_4.toExportedXML());
		        }
		        if(!lc.alt_applicant_country.toCompare(masterLC.getAlt_applicant_country())){
	        			alternatePartyDetailsAmended = true;
		                xmlString.append(lc.alt_applicant_country.toExportedXML());
		        }
		        if(alternatePartyDetailsAmended || !lc.for_account_flag.toCompare(masterLC.getFor_account_flag()))
		            xmlString.append(lc.for_account_flag.toExportedXML());
		        if(!lc.alt_applicant_cust_ref.toCompare(masterLC.getAlt_applicant_cust_ref()))
		            xmlString.append(lc.alt_applicant_cust_ref.toExportedXML());
		        if(!lc.period_presentation_days.toCompare(masterLC.getPeriod_presentation_days()))
			    xmlString.append(lc.period_presentation_days.toExportedXML());
			// A bank is exported only when at least one of abbreviated name, name or ISO code is
			// set and its toCompare against the master bank returns true.
			if ((!this.getCredit_available_with_bank().abbv_name.isNull() || !this.getCredit_available_with_bank().name.isNull() || !this.getCredit_available_with_bank().iso_code.isNull()) && (this.getCredit_available_with_bank().toCompare(masterFile.getCredit_available_with_bank())))
			{
			xmlString.append("<credit_available_with_bank>").append(this.getCredit_available_with_bank().toExportedXML()).append("</credit_available_with_bank>");
			}
			if ((!this.getDrawee_details_bank().abbv_name.isNull() || !this.getDrawee_details_bank().name.isNull() || !this.getDrawee_details_bank().iso_code.isNull()) && (this.getDrawee_details_bank().toCompare(masterFile.getDrawee_details_bank())))
			{
			xmlString.append("<drawee_details_bank>").append(this.getDrawee_details_bank().toExportedXML()).append("</drawee_details_bank>");
			}
		
		// When the flag changed, the party element comes from the bank the flag names: Advising
		// Bank gives the advising bank, Advise Thru Bank the advise thru bank, anything else
		// including null the requested confirmation party.
		if(!lc.req_conf_party_flag.toCompare(masterLC.getReq_conf_party_flag())){
			if(requestedConfirmationPartyFlag.getValue()!= null && requestedConfirmationPartyFlag.getValue().equals("Advising Bank")){
				xmlString.append("<requested_confirmation_party>").append(this.getAdvising_bank().toExportedXML()).append("</requested_confirmation_party>");
			}
			else if(requestedConfirmationPartyFlag.getValue()!= null && requestedConfirmationPartyFlag.getValue().equals("Advise Thru Bank")){
				xmlString.append("<requested_confirmation_party>").append(this.getAdvise_thru_bank().toExportedXML()).append("</requested_confirmation_party>");
			}
			else{
			xmlString.append("<requested_confirmation_party>").append(this.getRequested_confirmation_party().toExportedXML()).append("</requested_confirmation_party>");
			}
		}
		// With the flag unchanged and equal to Other, the party is exported when its toCompare
		// against the master party returns true.
		if (!requestedConfirmationPartyFlagAmended && requestedConfirmationPartyFlag.getValue() != null && requestedConfirmationPartyFlag.getValue().equals("Other") && this.getRequested_confirmation_party().toCompare(masterFile.getRequested_confirmation_party())){
			xmlString.append("<requested_confirmation_party>").append(this.getRequested_confirmation_party().toExportedXML()).append("</requested_confirmation_party>");
			}
		
		// Goods, documents, additional instructions and special beneficiary rely on the
		// narrative's own isAmended and use the 2018 export form; the special beneficiary check
		// alone does not require text.
		if(this.getNarrative_goods()!=null && !this.getNarrative_goods().getText().isNull() && this.getNarrative_goods().isAmended())
		{
			xmlString.append("<narrative_description_goods>").append(this.getNarrative_goods().toExportedXML2018()).append("</narrative_description_goods>");
		}
		if(this.getNarrative_documents_required()!=null && !this.getNarrative_documents_required().getText().isNull() && this.getNarrative_documents_required().isAmended())
		{
			xmlString.append("<narrative_documents_required>").append(this.getNarrative_documents_required().toExportedXML2018()).append("</narrative_documents_required>");
		}
		if(this.getNarrative_additional_instructions()!=null && !this.getNarrative_additional_instructions().getText().isNull() && this.getNarrative_additional_instructions().isAmended())
		{
			xmlString.append("<narrative_additional_instructions>").append(this.getNarrative_additional_instructions().toExportedXML2018()).append("</narrative_additional_instructions>");
		}
		if(this.getNarrative_special_beneficiary()!=null && this.getNarrative_special_beneficiary().isAmended())
		{
			xmlString.append("<narrative_special_beneficiary>").append(this.getNarrative_special_beneficiary().toExportedXML2018()).append("</narrative_special_beneficiary>");
		}
		
		// The remaining narratives need text and a true toCompare against the master narrative,
		// and use the plain export form.
		if(this.getNarrative_charges()!=null && !this.getNarrative_charges().getText().isNull() && this.getNarrative_charges().toCompare(masterFile.getNarrative_charges()))
		{
			xmlString.append("<narrative_charges>").append(this.getNarrative_charges().toExportedXML()).append("</narrative_charges>");
		}
		if(this.getNarrative_additional_amount()!=null && !this.getNarrative_additional_amount().getText().isNull() && this.getNarrative_additional_amount().toCompare(masterFile.getNarrative_additional_amount()))
		{
			xmlString.append("<narrative_additional_amount>").append(this.getNarrative_additional_amount().toExportedXML()).append("</narrative_additional_amount>");
		}
		if(this.getNarrative_payment_instructions()!=null && !this.getNarrative_payment_instructions().getText().isNull() && this.getNarrative_payment_instructions().toCompare(masterFile.getNarrative_payment_instructions()))
		{
			xmlString.append("<narrative_payment_instructions>").append(this.getNarrative_payment_instructions().toExportedXML()).append("</narrative_payment_instructions>");
		}
		if(this.getNarrative_period_presentation()!=null && !this.getNarrative_period_presentation().getText().isNull() && this.getNarrative_period_presentation().toCompare(masterFile.getNarrative_period_presentation()))
		{
			xmlString.append("<narrative_period_presentation>").append(this.getNarrative_period_presentation().toExportedXML()).append("</narrative_period_presentation>");
		}
		if(this.getNarrative_shipment_period()!=null && !this.getNarrative_shipment_period().getText().isNull() && this.getNarrative_shipment_period().toCompare(masterFile.getNarrative_shipment_period()))
		{
			xmlString.append("<narrative_shipment_period>").append(this.getNarrative_shipment_period().toExportedXML()).append("</narrative_shipment_period>");
		}
		if(this.getNarrative_sender_to_receiver()!=null && !this.getNarrative_sender_to_receiver().getText().isNull() && this.getNarrative_sender_to_receiver().toCompare(masterFile.getNarrative_sender_to_receiver()))
		{
			xmlString.append("<narrative_sender_to_receiver>").append(this.getNarrative_sender_to_receiver().toExportedXML()).append("</narrative_sender_to_receiver>");
		}
		if(this.getNarrative_full_details()!=null && !this.getNarrative_full_details().getText().isNull() && this.getNarrative_full_details().toCompare(masterFile.getNarrative_full_details()))
		{
			xmlString.append("<narrative_full_details>").append(this.getNarrative_full_details().toExportedXML()).append("</narrative_full_details>");
		}
	    if(this.getNarrative_amend_charges_other()!=null && !this.getNarrative_amend_charges_other().getText().isNull() && this.getNarrative_amend_charges_other().toCompare(masterFile.getNarrative_amend_charges_other()))
	    {
	        xmlString.append("<narrative_amend_charges_other>").append(this.getNarrative_amend_charges_other().toExportedXML()).append("</narrative_amend_charges_other>");
	    }
		
		// The back-office comment is exported whenever it has text, with no comparison to the
		// master.
		if(this.getBo_comment()!=null && !this.getBo_comment().getText().isNull())
		{
			xmlString.append("<bo_comment>").append(this.getBo_comment().toExportedXML()).append("</bo_comment>");
		}
		// For sub type 05 free format text and amendment details are always exported, even when
		// empty.
		if((this.getFree_format_text()!=null && !this.getFree_format_text().getText().isNull()) || "05".equals(getSub_tnx_type_code().getValue()))
		{
			xmlString.append("<free_format_text>").append(this.getFree_format_text().toExportedXML()).append("</free_format_text>");
		}
		if(	(this.getAmd_details()!=null && !this.getAmd_details().getText().isNull()) || "05".equals(getSub_tnx_type_code().getValue()))
		{
			xmlString.append("<amd_details>").append(this.getAmd_details().toExportedXML()).append("</amd_details>");
		}
		return xmlString.toString();
    }

	/** The delivery-to narrative of the SWIFT undertaking fields, as the undertaking files hold it (kept by the caller, not stored). */
	private Narrative narrative_delivery_to = new Narrative();
	/** The transfer conditions (narrative type 48, as for the undertakings). */
	private Narrative narrative_transfer_conditions = new Narrative();

	/**
	 * No method in this class loads, saves, completes or outputs this narrative; it starts as a
	 * blank Narrative.
	 */
	public Narrative getNarrative_delivery_to() {
		return narrative_delivery_to;
	}

	/**
	 * Filled only by retrieveFileFromTnx, and only when the switch is on; no save, delete or XML
	 * method in this class uses it.
	 */
	public Narrative getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}
}
