/*
 * Holds one guarantee transaction with product code BG as an IssuedUndertaking record plus
 * separate bank, narrative, party-detail, license-link and variation parts, and moves it between
 * XML, the database and exports. Parts come in through the copy constructors, through fillFileWith
 * on a parsed XML map, or through retrieveFileFromTnx. In the last two, a role or type code
 * decides which field receives each part, and the same codes are used in both directions. save and
 * saveBatch run the base class first and then write each part. toXML, toFakeXML and
 * amendmentExportedXML render the parts, and the last one compares most values with the master
 * record.
 */
package com.oblatro.portal.product.iu.common;

import com.oblatro.portal.TenorService.BankerGuranteeCalculateTenorService;
import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.MultiBankUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.cache.FAOCacheUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.LimitProduct;
import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.common.ProductPartyDetails;
import com.oblatro.portal.product.common.Variation;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.IUValidatorService;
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
import java.lang.reflect.Field;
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
import java.util.TimeZone;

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
 * A class describing an Issued Undertaking as a whole.
 * 
 * Allows to retrieve, save, delete and display an Issued Undertaking
 * File described by its object fields
 *
 */

@SuppressWarnings({"rawtypes"})
public class IssuedUndertakingFile extends TransactionProductFile {


	/**
	 * 
	 * CONSTANTS
	 * 
	 */
	
	/* Logger */
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingFile.class);
	
	/* IU Document filename */
  public static final String IU_DOCUMENT_FILENAME = "iu_document.pdf";

  /* Product statuses for which the cross references are kept unchanged */
  private static final String[] IGNORE_CROSS_REFERENCE_UPDATE = {"33", "32", "82"};

	/* SQL Constants */
  private static final String MIG_SQL_DELETE_PREVIOUS_AUTHORISER_TNX = 
      "DELETE FROM GTP_PRODUCT_AUTHORISER_TNX WHERE REF_ID = ? AND TNX_ID = ? ";
	
	/**
	 * Transforms an XML document into an XSL-FO document with the given stylesheet
	 */

  private static Document xml2FO( org.w3c.dom.Document xmlDoc,
                                  URL stylesheetURL) throws GTPException {
      
      // Create XSLT source, result and transformer
      DOMSource xmlDomSource = new DOMSource( xmlDoc);
      // No node is given to the DOMResult, so the tree it holds after the transform comes from the
      // stylesheet run. The cast in the return statement assumes that tree is a Document and
      // throws a ClassCastException if it is not.
      DOMResult domResult = new DOMResult();
      
      try {
         // The XSLT service is looked up by name in the Turbine registry on every call. A missing
         // service, or one of another type, ends in the generic catch below and comes out as a
         // GTPException.
         XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
         xsltService.transform(xmlDomSource, stylesheetURL, domResult, null);

      } catch (SAXException se) {
          // A SAXException that carries a GTPException is unwrapped, so callers get the original
          // GTPException without a second wrapper. Any other SAX failure is wrapped with a null
          // message and the SAXException kept as the cause.
          if (se.getException() instanceof GTPException) {
        	  throw (GTPException) se.getException();
          }
          throw new GTPException(null, se);
          
      } catch (Exception te) {
          // Every other failure, including a failed service lookup or cast, is wrapped the same
          // way with a null message, so this method only ever throws GTPException.
          throw new GTPException(null, te);
      }      
      
      return (Document)domResult.getNode();
  }
  
	/**
	 * 
	 * FILE OBJECT FIELDS
	 * 
	 */

	/* Issued Undertaking */
	private IssuedUndertaking 		issuedUndertaking = new IssuedUndertaking();
  /* Recipient Bank */
  private Bank recipient_bank = new Bank();
  /* Issuing Bank */
	private Bank issuing_bank = new Bank();
	/* Confirming Bank */
  private Bank confirming_bank = new Bank();
	/* Advising Bank */
  private Bank advising_bank = new Bank();
	/* Processing Bank */
  private Bank processing_bank = new Bank();
	/* Credit Available With Bank */
  private Bank credit_available_with_bank = new Bank();
  /* Beneficiary Counter-guarantee Credit Available With Bank */
  private Bank cu_credit_available_with_bank = new Bank();
	/* Counter-Guarantee recipient bank */
  private Bank cu_recipient_bank = new Bank();
	/* Advise Thru Bank */
  private Bank advisethru_bank = new Bank();
	/* Confirmation Requested To */
  private Bank requested_confirmation_party = new Bank();
	/* Advise Thru Local Bank */
  private Bank advisethru_bank_local = new Bank();
	/* Limit Details */
  private LimitProduct limit_details = new LimitProduct();
	/* Linked Licenses */
  private List<ProductLicenseLink> listOfLicenses = new ArrayList<>();
	/**
	 * The list of linked Variations
	 */
  private List<Variation> variationList = new ArrayList<>();
	/* Linked CU Variations */
  private List<Variation> cuVariationList = new ArrayList<>();
	/* Instructions to the Issuing Bank */
  private Narrative narrative_additional_instructions = new Narrative();
	/* Instructions to BO */
  private Narrative bo_comment = new Narrative();
	/* Amendment Details */
	private Narrative amd_details = new Narrative();
	/* Amendment Details */
	private Narrative amd_details_cu = new Narrative();
	/* Bank Guarantee XHTML Document */
	private Narrative bg_document = new Narrative();
	/* Bank Guarantee XSL FO */
	private Narrative xsl_fo = new Narrative();
	/* Return Comments */
  private Narrative return_comments = new Narrative();
	/* Additional Amounts */
  private Narrative narrative_additional_amount = new Narrative();
	/* Cancellation Details */
  private Narrative narrative_cancellation = new Narrative();
	/* Transfer Conditions */
  private Narrative narrative_transfer_conditions = new Narrative();
	/* Underlying Transaction Details */
  private Narrative narrative_underlying_transaction_details = new Narrative();
	/* Shipment Period */
  private Narrative narrative_shipment_period = new Narrative();
	/* Presentation Instructions */
  private Narrative narrative_presentation_instructions = new Narrative();
	/* Terms and Conditions for CU */
  private Narrative narrative_undertaking_terms_and_conditions_cu = new Narrative();
	/* Presentation Instructions */
  private Narrative narrative_presentation_instructions_cu = new Narrative();
	/* Additional amount */
  private Narrative narrative_additional_amount_cu = new Narrative();
	/* Undertaking Details */
	private Narrative narrative_text_undertaking = new Narrative();
	/* Free format text */
	private Narrative free_format_text = new Narrative();
	/* Underlying transaction details */
  private Narrative narrative_underlying_transaction_details_cu = new Narrative();
	/* Transfer conditions */
  private Narrative narrative_transfer_conditions_cu = new Narrative();
  /* Cancellation Details */
  private Narrative narrative_cancellation_cu = new Narrative();
	/* Customer Contact Details */
	private Narrative customer_contact_details = new Narrative();
	/* CU Beneficiary */
  private ProductPartyDetails cu_beneficiary = new ProductPartyDetails();
	/* CU Contact */
  private ProductPartyDetails cu_contact = new ProductPartyDetails();
	/* Charges */
  private Narrative narrative_charges = new Narrative();
	/* Sender to Receiver information */
	private Narrative narrative_sender_to_receiver = new Narrative();
	/* Full Details */
	private Narrative narrative_full_details = new Narrative();
	/* Delivery To */
	private Narrative narrative_delivery_to = new Narrative();
	/* Special Receiving Bank */
	private Narrative narrative_special_recvbank = new Narrative();
	/* Amendment Charges Other */
	private Narrative narrative_amend_charges_other = new Narrative();

  
	
	
	// The six narratives from charges to amendment charges other are reached only through these
	// accessors and written only in saveBatch. The constructors, fillFileWith,
	// retrieveFileFromTnx, save, delete and toXML of this class do not touch them, so a value set
	// through these setters reaches the database only by the batch path.
	public Narrative getNarrative_charges() {
		return narrative_charges;
	}

	public void setNarrative_charges(Narrative narrative_charges) {
		this.narrative_charges = narrative_charges;
	}

	public Narrative getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}

	public void setNarrative_sender_to_receiver(
			Narrative narrative_sender_to_receiver) {
		this.narrative_sender_to_receiver = narrative_sender_to_receiver;
	}

	public Narrative getNarrative_full_details() {
		return narrative_full_details;
	}

	public void setNarrative_full_details(Narrative narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}

	public Narrative getNarrative_delivery_to() {
		return narrative_delivery_to;
	}

	public void setNarrative_delivery_to(Narrative narrative_delivery_to) {
		this.narrative_delivery_to = narrative_delivery_to;
	}

	public Narrative getNarrative_special_recvbank() {
		return narrative_special_recvbank;
	}

	public void setNarrative_special_recvbank(Narrative narrative_special_recvbank) {
		this.narrative_special_recvbank = narrative_special_recvbank;
	}

	public Narrative getNarrative_amend_charges_other() {
		return narrative_amend_charges_other;
	}

	public void setNarrative_amend_charges_other(
			Narrative narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}

	/**
	 * 
	 * CONSTRUCTORS
	 * 
	 */
	
	/**
	 * Constructor
	 */
	public IssuedUndertakingFile() {
		/* Set product code */
		getProduct_code().setValue("BG");
	}

	/**
	 * Constructor creates a new instance from a master version
	 * @param masterFile   the master file
	 * @exception  com.oblatro.portal.common.tracer.GTPException   generic GTP exception
	 */
	public IssuedUndertakingFile(MasterIssuedUndertakingFile masterFile) throws GTPException {
		// Running the no-argument constructor first sets product code BG. Each part is then
		// replaced by a new object built from the master's counterpart. Back-office comment, free
		// format text, both amendment narratives and customer contact details start empty instead
		// of being copied, while the guarantee document and its XSL-FO are carried over. Return
		// comments keep the object from the field initializer.
		this();
	
		/*
		 * Copy common objects from the master file
		 */

		/* Customer transaction */
		setIssuedUndertaking(new IssuedUndertaking(masterFile.getIssuedUndertaking()));
		/* Banks */
    this.recipient_bank = new Bank(masterFile.getRecipient_bank());
		this.issuing_bank   = new Bank(masterFile.getIssuing_bank());
		this.confirming_bank   = new Bank(masterFile.getConfirming_bank());
		this.advising_bank   = new Bank(masterFile.getAdvising_bank());
		this.processing_bank   = new Bank(masterFile.getProcessing_bank());
		this.advisethru_bank   = new Bank(masterFile.getAdvisethru_bank());
		this.cu_recipient_bank   = new Bank(masterFile.getCu_recipient_bank());
		this.requested_confirmation_party   = new Bank(masterFile.getRequested_confirmation_party());
		this.credit_available_with_bank = new Bank(masterFile.getCredit_available_with_bank());
		this.cu_credit_available_with_bank = new Bank(masterFile.getCu_credit_available_with_bank());
		this.advisethru_bank_local   = new Bank(masterFile.getAdvisethru_bank_local());   
		/* Limit details */
		this.limit_details   = new LimitProduct(masterFile.getLimit_details());
		/* Instructions to the Issuing Bank */
    this.narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());
  
		/* Additional amount */
		this.narrative_additional_amount = new Narrative(masterFile.getNarrative_additional_amount());
		/* Commission or cancellation instructions */
		this.narrative_cancellation = new Narrative(masterFile.getNarrative_cancellation());
		/* Transfer conditions */
		this.narrative_transfer_conditions = new Narrative(masterFile.getNarrative_transfer_conditions());
		/* Underlying transaction details */
    this.narrative_underlying_transaction_details = new Narrative(masterFile.getNarrative_underlying_transaction_details());
		/* Shipment period */
    this.narrative_shipment_period = new Narrative(masterFile.getNarrative_shipment_period());
		/* Presentation instructions */
    this.narrative_presentation_instructions = new Narrative(masterFile.getNarrative_presentation_instructions());
		/* Terms and conditions */
    this.narrative_undertaking_terms_and_conditions_cu = new Narrative(masterFile.getNarrative_undertaking_terms_and_conditions_cu());
		/* Additional amount */
    this.narrative_additional_amount_cu = new Narrative(masterFile.getNarrative_additional_amount_cu());
		/* Undertaking Details */
    this.narrative_text_undertaking = new Narrative(masterFile.getNarrative_text_undertaking());
		/* Underlying transaction details */
    this.narrative_underlying_transaction_details_cu = new Narrative(masterFile.getNarrative_underlying_transaction_details_cu());
		/* Transfer conditions */
    this.narrative_transfer_conditions_cu = new Narrative(masterFile.getNarrative_transfer_conditions_cu());
		/* CU Cancellation */
    this.narrative_cancellation_cu = new Narrative(masterFile.getNarrative_cancellation_cu());
		/* Presentation instructions */
    this.narrative_presentation_instructions_cu = new Narrative(masterFile.getNarrative_presentation_instructions_cu());
		/* CU Beneficiary */
    this.cu_beneficiary = new ProductPartyDetails(masterFile.getCu_beneficiary());
		/* CU Contact */
    this.cu_contact = new ProductPartyDetails(masterFile.getCu_contact());
		/* Instructions to BO */
		this.bo_comment =  new Narrative();
		/* Free format text */
		this.free_format_text = new Narrative();
		/* Amendment details */
		this.amd_details = new Narrative();
		/* Amendment details */
		this.amd_details_cu = new Narrative();
		/* Customer contact details */
		this.customer_contact_details =  new Narrative();
		/* Bank guarantee document */
		this.bg_document = new Narrative(masterFile.getBg_document());
		/* Bank guarantee XSL stylesheet */
		this.xsl_fo = new Narrative(masterFile.getXsl_fo());

		
		/* Linked Licenses*/
		Iterator ite = masterFile.getListOfLicenses().iterator();
		// Master license links are turned into transaction links one at a time. Every element must
		// be a MasterProductLicenseLink or the cast throws a ClassCastException. The new links are
		// appended to the list created by the field initializer, which is empty at this point.
		while (ite.hasNext() ) {
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink) ite.next();
			ProductLicenseLink licenseLink = new ProductLicenseLink(lsLink);
			getListOfLicenses().add(licenseLink);
		}
    // Main and CU variations are copied into their own lists in the master's order. No section
    // type is checked here, so the master's split between the two lists is kept as it is. Each
    // element must be a MasterVariation for the cast to succeed.
    Iterator ite1 = masterFile.getVariationList().iterator();
    while (ite1.hasNext() ) {
      Variation variation = new Variation((MasterVariation) ite1.next());
      getVariationList().add(variation);
    }
    Iterator ite2 = masterFile.getCuVariationList().iterator();
    while (ite2.hasNext() ) {
      Variation cuVariation = new Variation((MasterVariation) ite2.next());
      getCuVariationList().add(cuVariation);
    }
	}

	
	/**
	 * Constructs an issued undertaking file from a XMLdatastream
	 * @param xmlString       the XML data
	 * @param language        the language
	 * @exception  com.oblatro.portal.common.tracer.GTPException   generic GTP exception
	 */ 
	
	public IssuedUndertakingFile(String xmlString,String language) throws GTPException {
		// The XML is parsed with the IU save stylesheet into a map of bulk objects keyed by class
		// name. An IOException from the parser becomes a GTPException, and no part is filled when
		// parsing fails.
		this();
		Map bulkObjects = null;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					                                       PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_IU_SAVE_URL),
					                                       language);
		} catch(IOException ioe)
		{
			throw new GTPException(ioe);
		}
		// fillFileWith has to run first. The validation steps are then looked up by the reference
		// and transaction ids the parsed data supplied, so those ids must be present in the XML
		// for the lookup to match.
		this.fillFileWith(bulkObjects);
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}
	
	/**
	 * Constructs an issued undertaking file from a template version
	 * @param templateIssuedUndertakingFile   a template file
	 * @exception  com.oblatro.portal.common.tracer.GTPException   generic GTP exception
	 */
	public IssuedUndertakingFile(TemplateIssuedUndertakingFile templateIssuedUndertakingFile) throws GTPException {
		
		// This constructor goes through the base-class copy instead of this(), so product code BG
		// is set again here. Unlike the master copy, requested_confirmation_party and
		// limit_details are not copied and keep fresh initial objects. Free format text is copied,
		// while the guarantee document and XSL-FO start empty, as do the back-office comment, both
		// amendment narratives and customer contact details.
		super(templateIssuedUndertakingFile);

		/* Set product code */
		getProduct_code().setValue("BG");

		// Copy common objects from template IssuedUndertakingFile file
		setIssuedUndertaking(new IssuedUndertaking(templateIssuedUndertakingFile.getIssuedUndertaking()));
		/* Recipient bank */
		this.recipient_bank = new Bank(templateIssuedUndertakingFile.getRecipient_bank());
		this.issuing_bank   = new Bank(templateIssuedUndertakingFile.getIssuing_bank());
		this.confirming_bank   = new Bank(templateIssuedUndertakingFile.getConfirming_bank());
		this.advising_bank   = new Bank(templateIssuedUndertakingFile.getAdvising_bank());
		this.processing_bank   = new Bank(templateIssuedUndertakingFile.getProcessing_bank());
		this.advisethru_bank   = new Bank(templateIssuedUndertakingFile.getAdvisethru_bank());
		this.cu_recipient_bank   = new Bank(templateIssuedUndertakingFile.getCu_recipient_bank());
		this.credit_available_with_bank = new Bank(templateIssuedUndertakingFile.getCredit_available_with_bank());
		this.cu_credit_available_with_bank = new Bank(templateIssuedUndertakingFile.getCu_credit_available_with_bank());
		this.advisethru_bank_local   = new Bank(templateIssuedUndertakingFile.getAdvisethru_bank_local());
		/* Instructions to the Issuing Bank */
		this.narrative_additional_instructions = new Narrative(templateIssuedUndertakingFile.getNarrative_additional_instructions());
		/* Commission or cancellation instructions */
		this.narrative_cancellation = new Narrative(templateIssuedUndertakingFile.getNarrative_cancellation());
		/* Transfer conditions */
		this.narrative_transfer_conditions = new Narrative(templateIssuedUndertakingFile.getNarrative_transfer_conditions());
		/* Transfer conditions */
    this.narrative_transfer_conditions_cu = new Narrative(templateIssuedUndertakingFile.getNarrative_transfer_conditions_cu());
		/* CU Cancellation */
		this.narrative_cancellation_cu = new Narrative(templateIssuedUndertakingFile.getNarrative_cancellation_cu());
		/* Additional amount */
		this.narrative_additional_amount = new Narrative(templateIssuedUndertakingFile.getNarrative_additional_amount());
		/* Undertaking Details */
    this.narrative_text_undertaking = new Narrative(templateIssuedUndertakingFile.getNarrative_text_undertaking());
		/* Underlying transaction details */
		this.narrative_underlying_transaction_details = new Narrative(templateIssuedUndertakingFile.getNarrative_underlying_transaction_details());
		this.narrative_shipment_period = new Narrative(templateIssuedUndertakingFile.getNarrative_shipment_period());
		/* Presentation instructions */
    this.narrative_presentation_instructions = new Narrative(templateIssuedUndertakingFile.getNarrative_presentation_instructions());
		/* Additional amount */
    this.narrative_additional_amount_cu = new Narrative(templateIssuedUndertakingFile.getNarrative_additional_amount_cu());
		/* Terms and conditions */
    this.narrative_undertaking_terms_and_conditions_cu = new Narrative(templateIssuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu());
		/* Presentation instructions */
    this.narrative_presentation_instructions_cu = new Narrative(templateIssuedUndertakingFile.getNarrative_presentation_instructions_cu());
		/* Underlying transaction details */
    this.narrative_underlying_transaction_details_cu = new Narrative(templateIssuedUndertakingFile.getNarrative_underlying_transaction_details_cu());
		/* Free format text */
    this.free_format_text = new Narrative(templateIssuedUndertakingFile.getFree_format_text());
		/* CU Beneficiary */
    this.cu_beneficiary = new ProductPartyDetails(templateIssuedUndertakingFile.getCu_beneficiary());
		/* CU Contact */
    this.cu_contact = new ProductPartyDetails(templateIssuedUndertakingFile.getCu_contact());
		/* Instructions to BO */
		this.bo_comment =  new Narrative();
		/* Amendment details */
		this.amd_details = new Narrative();
		/* Amendment details */
		this.amd_details_cu = new Narrative();
		/* Customer contact details */
		this.customer_contact_details =  new Narrative();
		/* Bank guarantee document */
		this.bg_document = new Narrative();
		/* Bank guarantee XSL stylesheet */
		this.xsl_fo = new Narrative();
	}
	
	/**
	 * Interface for visitor pattern
	 */	
	public void accept(FileVisitor visitor)
	{
		// Double dispatch. Overloads are chosen by static type, so the visitor method picked is
		// the one for IssuedUndertakingFile.
		visitor.visit(this);
	}

	
    /**
     * Calculates the tenor days from the expiry, issue and application dates
     */
   
    public String calculateTenorDays()
    {
           // Tenor days come from the banker guarantee tenor service, which is given the expiry,
           // issue and application timestamps of the undertaking. Only the expiry date is
           // required. When it is null the service is not called and null is returned. Issue and
           // application dates are passed on even when they are null.
           String tenorDays = null;
           
           Timestamp expTime = getIssuedUndertaking().getExp_date().getValue();
           Timestamp issTime = getIssuedUndertaking().getIss_date().getValue();
           Timestamp applTime = getIssuedUndertaking().getAppl_date().getValue();
           if (expTime != null){
               BankerGuranteeCalculateTenorService bankerGuranteeCalculateTenorService = 
            		      (BankerGuranteeCalculateTenorService) TurbineServices.getInstance().
            		      										getService("BankerGuranteeCalculateTenorService");                  
               tenorDays = bankerGuranteeCalculateTenorService.calculateTenorDays(expTime, issTime,applTime);
           }
           
           return tenorDays;
    }

		
	/**
	 * Override function to compute accesibility of master creation
	 * @param operation                the operation
	 * @param isBank                   specifies whether the operation is performed by a bank or not
	 * @param isSigned                 specifies whether the operation is signed
	 * @return              true of false
	 */		
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned) {
		// A master may be created only for a signed SUBMIT whose product status is none of 01, 31,
		// 32, C3 or B5. Status 18 is also refused while the DONOT_MERGE_INPROGRESS_TNX_TOMASTER
		// flag is on.
		if (isSigned &&
				"SUBMIT".equals(operation) &&
				!"01".equals(getProd_stat_code().getValue()) &&
				!"31".equals(getProd_stat_code().getValue()) &&
				!"32".equals(getProd_stat_code().getValue()) &&
         !(DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER && "18".equals(getProd_stat_code().getValue())) &&
         (!"C3".equals(getProd_stat_code().getValue()))&&
         (!"B5".equals(getProd_stat_code().getValue()))) {
	      // Because && binds tighter than ||, this reads: a bank user, or status 87 with sub type
	      // 62 or 25, or status 88 with sub type 63. For example, a customer submitting sub type
	      // 25 on status 87 gets true, and sub type 62 on status 88 gets false. These pairs are
	      // the statuses that updateValues sets after such a submission.
	      if (isBank ||
	          "87".equals(getProd_stat_code().getValue())
           && ("62".equals(getSub_tnx_type_code().getValue()) || 
               "25".equals(getSub_tnx_type_code().getValue())) ||
            "88".equals(getProd_stat_code().getValue())
           && "63".equals(getSub_tnx_type_code().getValue())){
	        return true;
	      }
		}
		return false;
	}
	
	/**
	 * Complete the file with the given one
	 *                  and partially fill the object
	 * @param tnxFile   a transaction file
	 * @exception  GTPException   generic GTP exception
	 */
	public void completeWith(IssuedUndertakingFile tnxFile) throws GTPException {
		// Each part is completed from the same part of tnxFile, starting with the base product.
		// The pairing is field by field, so a part added to this class needs its own line here to
		// take part in the merge.
		getProduct().completeWith(tnxFile.getProduct());
    recipient_bank.completeWith(tnxFile.getRecipient_bank());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		confirming_bank.completeWith(tnxFile.getConfirming_bank());
		advising_bank.completeWith(tnxFile.getAdvising_bank());
		processing_bank.completeWith(tnxFile.getProcessing_bank());
		cu_recipient_bank.completeWith(tnxFile.getCu_recipient_bank());
    advisethru_bank.completeWith(tnxFile.getAdvisethru_bank());
    credit_available_with_bank.completeWith(tnxFile.getCredit_available_with_bank());
    cu_credit_available_with_bank.completeWith(tnxFile.getCu_credit_available_with_bank());
		advisethru_bank_local.completeWith(tnxFile.getAdvisethru_bank_local());   
		requested_confirmation_party.completeWith(tnxFile.getRequested_confirmation_party());   
		limit_details.completeWith(tnxFile.getLimit_details());  
		narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
		narrative_additional_amount.completeWith(tnxFile.getNarrative_additional_amount());
		narrative_cancellation.completeWith(tnxFile.getNarrative_cancellation());
		narrative_transfer_conditions.completeWith(tnxFile.getNarrative_transfer_conditions());
		narrative_underlying_transaction_details.completeWith(tnxFile.getNarrative_underlying_transaction_details());
		narrative_shipment_period.completeWith(tnxFile.getNarrative_shipment_period());
		narrative_presentation_instructions.completeWith(tnxFile.getNarrative_presentation_instructions());
		narrative_presentation_instructions_cu.completeWith(tnxFile.getNarrative_presentation_instructions_cu());
		narrative_undertaking_terms_and_conditions_cu.completeWith(tnxFile.getNarrative_undertaking_terms_and_conditions_cu());
		narrative_additional_amount_cu.completeWith(tnxFile.getNarrative_additional_amount_cu());
		narrative_text_undertaking.completeWith(tnxFile.getNarrative_text_undertaking());
		narrative_underlying_transaction_details_cu.completeWith(tnxFile.getNarrative_underlying_transaction_details_cu());
		narrative_presentation_instructions_cu.completeWith(tnxFile.getNarrative_presentation_instructions_cu());
		narrative_transfer_conditions_cu.completeWith(tnxFile.getNarrative_transfer_conditions_cu());
		narrative_cancellation_cu.completeWith(tnxFile.getNarrative_cancellation_cu());
		cu_beneficiary.completeWith(tnxFile.getCu_beneficiary()); 
		cu_contact.completeWith(tnxFile.getCu_contact());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());
		amd_details_cu.completeWith(tnxFile.getAmd_details_cu());
		customer_contact_details.completeWith(tnxFile.getCustomer_contact_details());
		bg_document.completeWith(tnxFile.getBg_document());
		xsl_fo.completeWith(tnxFile.getXsl_fo());
		return_comments.completeWith(tnxFile.getReturn_comments());
	}

	/**
	 * This method retrieves from the DB the list of availabe main bank
	 * @param data
	 * @param guaranteeCompanyId
	 * @throws GTPException 
	 */
	public void initializeListOfGuaranteeTypeBanks(RunData data, String guaranteeCompanyId) throws GTPException {
		// Builds an XML list of the banks that may serve as main bank for this product and stores
		// it in the presentation field avail_main_banks. When exactly one bank qualifies, it also
		// becomes the main bank. The type of the company named by guaranteeCompanyId decides the
		// candidates. For type 02 they are the partner banks of the user's company, for type 01
		// only that company itself, and any other type gives an empty list.
		try {
			GTPUser user = (GTPUser)data.getUser();
			int companyId = user.getCompanyId();
			GTPCompany company;
			CompanySet partners;
			GTPCompany guaranteeCompany;
			try {
				company = Utils.retrieveCompanyData(companyId);
				// guaranteeCompanyId must be a decimal integer. Otherwise new Integer throws a
				// NumberFormatException, which is not a GTPException and passes through both
				// handlers.
				guaranteeCompany = GTPSecurity.getCompany(new Integer(guaranteeCompanyId).intValue());
				partners = GTPSecurity.getRelations(company);
			} catch (GTPException e) {
				throw e;
			}

			Iterator iter;
			CompanySet filterPartners = new CompanySet();
			String productCode = getProduct_code().getValue();
			StringBuilder xmlString = new StringBuilder();
			boolean isMT798Enable = false;
			// The lead-bank permission name is resolved from the product code plus
			// _LEAD_BANK_ACCESS, for example BG_LEAD_BANK_ACCESS. An empty result leaves
			// hasLeadBankAccess false for every bank written below.
			String leadBankPermission = PermissionsResourceProvider.getPermissionResource(new StringBuilder(String.valueOf(productCode)).append("_LEAD_BANK_ACCESS").toString());
			boolean hasLeadBankAccess = false;
			if("02".equals(guaranteeCompany.getType())
					){
				iter = partners.elements();
				while (iter.hasNext()) {
					GTPCompany tmpBank = (GTPCompany) iter.next();
					isMT798Enable = Utils.isMT798Enable(company.getIdAsString(),
							 tmpBank.getAbbv_name(), this.getProduct_code().getValue(), this.getSub_product_code().getValue());
					if(StringUtils.isNotEmpty(leadBankPermission)){
						hasLeadBankAccess = GTPSecurityCheck.hasPermission(
								FAOCacheUtils.getBankACL(data,tmpBank), leadBankPermission, "global");
					}
					// Only partners of type 01 or 02 that hold the product permission for the
					// user's entities are written to the list and counted in filterPartners.
					if ("01".equals(tmpBank.getType()) ||
							"02".equals(tmpBank.getType())) {
						if(GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(tmpBank),tmpBank.getType(), productCode,
								getSub_product_code().getValue(),((GTPUser)data.getUser()).getEntities())){
							Bank mainBank = new Bank(tmpBank);

							// Taking all but the last character of <bank> gives <bank, so the two
							// attributes can be added before the tag is closed, for example <bank
							// mt798_enabled="true" lead_bank_access="false">. The bank's own XML
							// and the company references filtered for that bank and product
							// follow.
							xmlString.append("<bank>".substring(0,"<bank>".length() -1 ))
							.append(" mt798_enabled=\"").append(isMT798Enable).append("\"")
							.append(" lead_bank_access=\"").append(hasLeadBankAccess).append("\"")
							.append(">")
							.append(mainBank.toXML(((GTPUser)data.getUser()).getLanguage()))
							.append(GTPSecurity.getReferences(company).toXML(((GTPUser)data.getUser()).getEntities(productCode), ((GTPUser)data.getUser()).getLanguage(), 
									mainBank.getAbbv_name().getValue(),productCode))
									.append("</bank>");

							filterPartners.add(tmpBank);
						}             	      		 
					}
				}
			}else if("01".equals(guaranteeCompany.getType())) {
				// Here the guarantee company itself is the only candidate. It is written only if
				// it holds the product permission, and its MT798 setting is looked up by its
				// abbreviated name.
				if(StringUtils.isNotEmpty(leadBankPermission)){
					hasLeadBankAccess = GTPSecurityCheck.hasPermission(
							FAOCacheUtils.getBankACL(data,guaranteeCompany), leadBankPermission, "global");
				}
				if(GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(guaranteeCompany),guaranteeCompany.getType(), productCode,
						getSub_product_code().getValue(),((GTPUser)data.getUser()).getEntities())){
					Bank mainBank = new Bank(guaranteeCompany);

					isMT798Enable = Utils.isMT798Enable(company.getIdAsString(),
							mainBank.getAbbv_name().getStringValue(), this.getProduct_code().getValue(), this.getSub_product_code().getValue());
					xmlString.append("<bank>".substring(0,"<bank>".length() -1 ))
					.append(" mt798_enabled=\"").append(isMT798Enable).append("\"")
					.append(" lead_bank_access=\"").append(hasLeadBankAccess).append("\"")
					.append(">")
					.append(mainBank.toXML(((GTPUser)data.getUser()).getLanguage()))
					.append(GTPSecurity.getReferences(company).toXML(((GTPUser)data.getUser()).getEntities(productCode), ((GTPUser)data.getUser()).getLanguage(), 
							mainBank.getAbbv_name().getValue(),productCode))
							.append("</bank>");
					filterPartners.add(guaranteeCompany);
				}
			}
			// store this product banks xml into the internal field
			XMLTextField	field = (XMLTextField)BulkFieldFactory.
									newAdditionalField("xml_text");
			// The field is stored even when no bank qualified, and then holds an empty string.
			field.setValue(xmlString.toString());
			field.setName("avail_main_banks");
			getPresentationFields().addField("avail_main_banks", field);

			// main_bank : only when we have one bank available
			if (filterPartners.size() == 1) {
				GTPCompany singleBank = (GTPCompany) filterPartners.getCompanies().get(0);
				getMain_bank().getAbbv_name().setValue(singleBank.getAbbv_name());
				getMain_bank().getName().setValue(singleBank.getName());
				getMain_bank().getIso_code().setValue(singleBank.getIso_code());
			}
		} catch (GTPException e) {
			throw e;
		}
	}
	
	/**
	 * Delete the file
	 * @exception   GTPException   generic GTP exception
	 */
	public void delete() throws GTPException {
		// Every part is removed through its own deletePrevious, then each license link and each
		// entry of both variation lists. The base class is deleted last.
		issuedUndertaking.deletePrevious();
		recipient_bank.deletePrevious();
		issuing_bank.deletePrevious();
		confirming_bank.deletePrevious();
		advising_bank.deletePrevious();
		processing_bank.deletePrevious();
		advisethru_bank.deletePrevious();
		cu_recipient_bank.deletePrevious();
    credit_available_with_bank.deletePrevious();
    cu_credit_available_with_bank.deletePrevious();
		advisethru_bank_local.deletePrevious();
		requested_confirmation_party.deletePrevious();
		limit_details.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		narrative_additional_amount.deletePrevious();
		narrative_cancellation.deletePrevious();
		narrative_transfer_conditions.deletePrevious();
		narrative_underlying_transaction_details.deletePrevious();
		narrative_shipment_period.deletePrevious();
		narrative_presentation_instructions.deletePrevious();
		narrative_undertaking_terms_and_conditions_cu.deletePrevious();
		narrative_additional_amount_cu.deletePrevious();
		narrative_text_undertaking.deletePrevious();
		narrative_underlying_transaction_details_cu.deletePrevious();
		narrative_presentation_instructions_cu.deletePrevious();
		narrative_transfer_conditions_cu.deletePrevious();
		narrative_presentation_instructions_cu.deletePrevious();
		narrative_cancellation_cu.deletePrevious();
		cu_beneficiary.deletePrevious();
		cu_contact.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();
		amd_details_cu.deletePrevious();
		customer_contact_details.deletePrevious();
		bg_document.deletePrevious();
		xsl_fo.deletePrevious();
		return_comments.deletePrevious();
		
	Iterator ite = getListOfLicenses().iterator();
	while (ite.hasNext()) {
		ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
		lsLink.deletePrevious();
	}
	
	Iterator ite1 = getVariationList().iterator();
	while (ite1.hasNext()) {
		Variation variationList = (Variation) ite1.next();
		variationList.deletePrevious();
	}
	
	Iterator ite2 = getCuVariationList().iterator();
	while (ite2.hasNext()) {
		Variation cuVariationList = (Variation) ite2.next();
		cuVariationList.deletePrevious();
	}
		super.delete();
	}
	
	
	
	/**
	 * Fills the issued undertaking file from a map of bulk objects
	 * @param bulkObjects   the map of bulk objects
	 * @exception   GTPException   generic GTP exception
	 */
	public void fillFileWith(Map bulkObjects)
		throws GTPException {
		// bulkObjects maps a class name to the list of parsed objects of that class. Undertaking,
		// limit details, licenses, party details and variations are optional. The Bank and
		// Narrative entries must be present, because their lists are used without a null check.
		List bgSet;
		// retrieve the issued undertaking

		if ((bgSet = (List) bulkObjects.get(com.oblatro.portal.product.iu.common.IssuedUndertaking.class.getName())) != null) {
			// Only the first undertaking in the list is used. When the entry is missing, the
			// current undertaking object is kept.
			setIssuedUndertaking(((IssuedUndertaking) bgSet.iterator().next()));
		}

		// The product code is forced to BG, whatever the parsed data held.
		getProduct_code().setValue("BG");

		List bankSet = (List) bulkObjects.get(com.oblatro.portal.product.common.Bank.class.getName());
		Iterator iteratorBank = bankSet.iterator();
		for (int i = 0; i < bankSet.size() ; ++i)
		{
			Bank tmpBank = new Bank();
			tmpBank = (Bank) iteratorBank.next();
			// Link the bank to the undertaking key
			tmpBank.setBrch_code(issuedUndertaking.getBrch_code());
			tmpBank.setRef_id(issuedUndertaking.getRef_id());
			// The role code chooses the bank field. For example, role 01 goes to issuing_bank and
			// 09 to recipient_bank, the main bank. A bank with an unlisted role is dropped. When
			// two banks share a role, the later one in the list wins.
			if ("01".equals(tmpBank.getRole_code().getValue())){
								issuing_bank=tmpBank;
			}else if ("10".equals(tmpBank.getRole_code().getValue())){ 
								confirming_bank=tmpBank;
			}else if("02".equals(tmpBank.getRole_code().getValue())){
								advising_bank=tmpBank;
			}else if("09".equals(tmpBank.getRole_code().getValue())){	
								recipient_bank=tmpBank;
			}else if("16".equals(tmpBank.getRole_code().getValue())){
								processing_bank=tmpBank;
			}else if("20".equals(tmpBank.getRole_code().getValue())){
								cu_recipient_bank=tmpBank; 
			}else if ("03".equals(tmpBank.getRole_code().getValue())){
                                advisethru_bank=tmpBank;   
			}else if ("04".equals(tmpBank.getRole_code().getValue())){
				 				credit_available_with_bank=tmpBank; 
			}else if ("21".equals(tmpBank.getRole_code().getValue())){
				 				cu_credit_available_with_bank=tmpBank; 
			}else if ("22".equals(tmpBank.getRole_code().getValue())){
							    advisethru_bank_local=tmpBank; 
			}else if ("17".equals(tmpBank.getRole_code().getValue())){
                 				requested_confirmation_party=tmpBank; 
			}
		}	
		 
		
		// retrieve limit details from the bulkObjects map
		if ((bgSet = (List) bulkObjects
				.get(com.oblatro.portal.product.common.LimitProduct.class.getName())) != null) {
			setLimit_details(((LimitProduct) bgSet
					.iterator().next()));
		}  
		
		List narrativeSet = (List) bulkObjects.get(com.oblatro.portal.product.common.Narrative.class.getName());
		Iterator iteNarrative = narrativeSet.iterator();
		while (iteNarrative.hasNext())
		{
			Narrative tmpNarrative = new Narrative();
			tmpNarrative = (Narrative) iteNarrative.next();
			tmpNarrative.setBrch_code(issuedUndertaking.getBrch_code());
			tmpNarrative.setRef_id(issuedUndertaking.getRef_id());
		
			// The narrative type code chooses the field in the same way. For example, type 03 goes
			// to the additional instructions and 11 to the back-office comment. Unlisted types are
			// dropped, and a repeated type keeps the last one. These codes are the ones
			// retrieveFileFromTnx reads with.
			if ("03".equals(tmpNarrative.getType_code().getValue()))
                narrative_additional_instructions = tmpNarrative;
		    else if ("11".equals(tmpNarrative.getType_code().getValue()))
		    	bo_comment = tmpNarrative;
		    else if ("12".equals(tmpNarrative.getType_code().getValue()))
		    	free_format_text = tmpNarrative;
		    else if ("13".equals(tmpNarrative.getType_code().getValue()))
		    	amd_details  = tmpNarrative;
		    else if ("60".equals(tmpNarrative.getType_code().getValue()))
		    	amd_details_cu  = tmpNarrative;
		    else if ("61".equals(tmpNarrative.getType_code().getValue()))
		    	customer_contact_details = tmpNarrative;
		    else if ("18".equals(tmpNarrative.getType_code().getValue())){
		    	// A type 18 narrative is the guarantee document. When its text is non-empty, a
		    	// type 19 XSL-FO narrative is derived from it here: Tidy parses the text into a
		    	// DOM, the XHTML-to-XSL-FO stylesheet transforms it, and the result is serialized
		    	// back to text. A null or empty text leaves xsl_fo as it was.
		    	bg_document = tmpNarrative;
	    	  String text = bg_document.getText().getValue();
		      if (!(text == null) && !"".equals(text)) {
              Tidy tidy = new Tidy();	              
              // The text is encoded as ISO-8859-1 for Tidy, and the output is serialized and
              // decoded with the same charset. Characters outside that charset become '?' in
              // getBytes.
              ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes(Charset.forName("ISO-8859-1")));  	             
              Document	xhtmlDoc = tidy.parseDOM(bais,null);           

	            Document xslFoDoc = xml2FO(xhtmlDoc,
	                                 URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_XHTML_TO_XSLFO));
	            // Serialize the XML Document	            
	            OutputFormat  outputFormat  = new OutputFormat(xslFoDoc,
	            													"ISO-8859-1",
	            													false);
	            ByteArrayOutputStream	outputStream = new ByteArrayOutputStream();
	            XMLSerializer serializer     = new XMLSerializer(outputStream,
	            													 outputFormat);
	            try{
	            	serializer.asDOMSerializer();
	            	serializer.serialize(xslFoDoc);
	            } catch(IOException ioe){
	            	// Only a serialization failure is wrapped here. Transform failures already
	            	// arrive from xml2FO as GTPException.
	            	throw new GTPException(ioe);
	            }

	            // The derived narrative takes the reference, transaction, company and branch keys
	            // of the document it came from, so both rows carry the same keys.
	            xsl_fo.getType_code().setValue("19");
	            xsl_fo.setRef_id(bg_document.getRef_id());
	            xsl_fo.setTnx_id(bg_document.getTnx_id());
	            xsl_fo.setCompany_id(bg_document.getCompany_id());
	            xsl_fo.setBrch_code(bg_document.getBrch_code());
	            xsl_fo.getText().setValue(new String(outputStream.toByteArray(), Charset.forName("ISO-8859-1")));
		      }
		    	
		    }
		    else if ("20".equals(tmpNarrative.getType_code().getValue()))
		    	return_comments = tmpNarrative;
			else if("05".equals(tmpNarrative.getType_code().getValue()))
				narrative_additional_amount = tmpNarrative;
			else if("47".equals(tmpNarrative.getType_code().getValue()))
				narrative_cancellation = tmpNarrative;
			else if("48".equals(tmpNarrative.getType_code().getValue()))
				narrative_transfer_conditions = tmpNarrative;
			else if("49".equals(tmpNarrative.getType_code().getValue()))
				narrative_underlying_transaction_details = tmpNarrative;
			else if("08".equals(tmpNarrative.getType_code().getValue()))
				narrative_shipment_period = tmpNarrative;
			else if("50".equals(tmpNarrative.getType_code().getValue()))
				narrative_presentation_instructions = tmpNarrative;
			else if("58".equals(tmpNarrative.getType_code().getValue()))
				narrative_presentation_instructions_cu = tmpNarrative;
		    else if ("51".equals(tmpNarrative.getType_code().getValue()))
		    	narrative_undertaking_terms_and_conditions_cu = tmpNarrative;
			else if("53".equals(tmpNarrative.getType_code().getValue()))
				narrative_additional_amount_cu = tmpNarrative;
		    else if ("54".equals(tmpNarrative.getType_code().getValue()))
		    	narrative_text_undertaking = tmpNarrative;
		    else if ("55".equals(tmpNarrative.getType_code().getValue()))
		    	narrative_underlying_transaction_details_cu = tmpNarrative;
  		    else if ("56".equals(tmpNarrative.getType_code().getValue()))
		    	narrative_transfer_conditions_cu = tmpNarrative;
		    else if ("59".equals(tmpNarrative.getType_code().getValue()))
		    	narrative_cancellation_cu = tmpNarrative;  
		    
		}
		
		// License links are appended to whatever the list already holds, not substituted. Each
		// takes its reference, branch and company from the undertaking.
		if(bulkObjects.containsKey(com.oblatro.portal.product.ls.common.ProductLicenseLink.class.getName())){
			Iterator itr = ((List) bulkObjects.get(com.oblatro.portal.product.ls.common.ProductLicenseLink.class.getName())).iterator();
			while(itr.hasNext()){
				ProductLicenseLink bgLink = (ProductLicenseLink)itr.next();
				bgLink.setRef_id(getIssuedUndertaking().getRef_id());
				bgLink.setBrch_code(getIssuedUndertaking().getBrch_code());
				bgLink.setCompany_id(getIssuedUndertaking().getCompany_id());
				getListOfLicenses().add(bgLink);
			}
		}
		
		// Party details are optional. Type 05 becomes the CU beneficiary and type 06 the CU
		// contact, and other types are dropped.
		if(bulkObjects.containsKey(com.oblatro.portal.product.common.ProductPartyDetails.class.getName())){
			List productPartyDetailsSet = (List) bulkObjects.get(com.oblatro.portal.product.common.ProductPartyDetails.class.getName());
			Iterator iteProductPartyDetails = productPartyDetailsSet.iterator();
			while (iteProductPartyDetails.hasNext())
			{
				ProductPartyDetails tmpProductPartyDetails = new ProductPartyDetails();
				tmpProductPartyDetails = (ProductPartyDetails) iteProductPartyDetails.next();
				tmpProductPartyDetails.setBrch_code(issuedUndertaking.getBrch_code());
				tmpProductPartyDetails.setRef_id(issuedUndertaking.getRef_id());
				if("05".equals(tmpProductPartyDetails.getType_code().getValue())){
					cu_beneficiary=tmpProductPartyDetails;	
				}else if("06".equals(tmpProductPartyDetails.getType_code().getValue())){
					cu_contact =tmpProductPartyDetails;	
				}
			}
		}

		// Variations are appended by section type: 01 to the main list and 02 to the CU list. A
		// blank or other section type is dropped. Each keeps the undertaking's reference, branch
		// and company.
		if(bulkObjects.containsKey(com.oblatro.portal.product.common.Variation.class.getName())){
      Iterator itr = ((List) bulkObjects.get(com.oblatro.portal.product.common.Variation.class.getName())).iterator();
			while(itr.hasNext()){
        Variation variationList = (Variation)itr.next();
        variationList.setRef_id(getIssuedUndertaking().getRef_id());
        variationList.setBrch_code(getIssuedUndertaking().getBrch_code());
        variationList.setCompany_id(getIssuedUndertaking().getCompany_id());
        if(StringUtils.isNotBlank(variationList.section_type.getValue()) && variationList.section_type.getValue().equals("01")) {
          getVariationList().add(variationList);
        } else if(StringUtils.isNotBlank(variationList.section_type.getValue()) && variationList.section_type.getValue().equals("02")) {
          getCuVariationList().add(variationList);
        }
      }
    }
		
		// clear the expiry field that does not match the expiry type
		
		if("01".equals(issuedUndertaking.getCu_exp_date_type_code().getValue())){
		    	  issuedUndertaking.getCu_exp_date().setValue(null);
		}else if("02".equals(issuedUndertaking.getCu_exp_date_type_code().getValue())){
			  issuedUndertaking.getCu_exp_event().setValue(null);
		}
		
		if("01".equals(issuedUndertaking.getExp_date_type_code().getValue())){
	    	  issuedUndertaking.getExp_date().setValue(null);
	    }else if("02".equals(issuedUndertaking.getExp_date_type_code().getValue())){
		  issuedUndertaking.getExp_event().setValue(null);
		}
		// The base class is filled last, after all parts of this class have been placed.
		super.fillFileWith(bulkObjects);
	}

	/**
	 * get the advising_bank
	 * 
	 * @return the advising bank.
	 */
	public Bank getAdvising_bank() {
		return advising_bank;
	}

	/**
	 * Gets the amd_details
	 * @return the amd_details.
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}
	
		/**
	 * Gets the amd_details_cu
	 * @return the amd_details_cu.
	 */
	public Narrative getAmd_details_cu() {
		return amd_details_cu;
	}


	public IssuedUndertaking getIssuedUndertaking() {
		return issuedUndertaking;
	}

@Override
	public AmountField getPrincipalAmt() {
		// Delegates to the private helper with this file, so the cast in the helper always
		// succeeds on this path.
		return getPrincipalAmt(this);
	}
	
    private AmountField getPrincipalAmt(TransactionProductFile file) {
	    IssuedUndertakingFile iuFile = (IssuedUndertakingFile)file;
         
	    // The CU amount is the principal only when all of these hold: the purpose is not 01
	    // (compared ignoring case), the CU amount is set, and the transaction status is 03, 05 or
	    // 06, or the transaction type is 15 with no status yet. For example, purpose 02 with a CU
	    // amount and status 05 returns cu_amt. Purpose 01 always returns bg_amt.
	    if(!"01".equalsIgnoreCase(iuFile.getIssuedUndertaking().getPurpose().getValue()) &&
           !iuFile.getIssuedUndertaking().getCu_amt().isNull() &&
           ("03".equals(iuFile
                   .getIssuedUndertaking().getTnx_stat_code().getValue())
            || "06"
               .equals(iuFile.getIssuedUndertaking().getTnx_stat_code()
                             .getValue()) 
            || "05"
               .equals(iuFile.getIssuedUndertaking().getTnx_stat_code()
                             .getValue()) || 
            ("15"
                     .equals(iuFile.getIssuedUndertaking()
                             .getTnx_type_code()
                             .getValue()) && iuFile
                     .getIssuedUndertaking().getTnx_stat_code().isNull()))) {
           return iuFile.getIssuedUndertaking().getCu_amt();
       } else {
           return iuFile.getIssuedUndertaking().getBg_amt();
       }
   }

	/**
	 * Gets the bg_document.
	 * @return the bg_document.
	 */
	public Narrative getBg_document() {
		return bg_document;
	}

	/**
	 * Gets the bo_comment
	 * @return the bo_comment label
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * get the confirming
	 * 
	 * @return the confirming bank.
	 */
	public Bank getConfirming_bank() {
		return confirming_bank;
	}
	
	/**
	 * get the requested_confirmation_party
	 * 
	 * @return the requested_confirmation_party bank.
	 */
	public Bank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	/**
	 * Gets the Free Format Text.
	 * 
	 * @return the Free Format Text
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}
	
	/**
	 * Gets the issue date
	 * @return the iss_date
	 */
	public DateField getIss_date() {
        return (getIssuedUndertaking().getIss_date());
    }
	
	/**
	 * Gets the amendment date
	 * @return the amd_date
	 */
	public DateField getAmd_date() {
        return (getIssuedUndertaking().getAmd_date());
    }
	
	/**
	 * Gets the maturity date
	 * @return the maturity date
	 */
	public DateField getMaturity_date() {
		return (getIssuedUndertaking().getMaturity_date());
	}

	/**
	 * get the issuing
	 * 
	 * @return the issuing bank.
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Gets the limit
	 * @return the limit label
	 */
	public LimitProduct getLimit_details(){
		return limit_details;
	}
	
	// Returns the live list. The constructors, fillFileWith and retrieveFileFromTnx append to it,
	// and save, delete and toXML iterate over it.
	public List<ProductLicenseLink> getListOfLicenses(){
		return listOfLicenses;
	}
	
	/**
	 * get the recipient_bank
	 * 
	 * @return the main bank.
	 */
	public Bank getMain_bank() {
		// The main bank is the recipient bank field. getMain_bank, getRecipient_bank,
		// setMain_bank, setRecipient_bank and setRecipient_banks all act on the same field.
		return recipient_bank;
	}	
	
	public String getMain_bank_role_code() {
		// Role 09 is the role under which recipient_bank is placed in fillFileWith and read in
		// retrieveFileFromTnx.
		return "09";
	}
   
	/**
	 * Gets the narrative_additional_instructions
	 * @return the narrative_additional_instructions
	 */
	public Narrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	} 
	
    /**
     * Gets the processing bank
     * @return the processing_bank
     */
    public Bank getProcessing_bank(){
        return processing_bank;
    }
    
    /**
	 * get the recipient_bank
	 * 
	 * @return the main bank.
	 */
	public Bank getRecipient_bank() {
		return recipient_bank;
	}	
	
   /**
    * Gets the return comments
    * @return return comments.
    */
   public Narrative getReturn_comments() {
      return return_comments;
   }

	public TransactionProduct getTransactionProduct()
	{
		// The transaction product of this file is its IssuedUndertaking, and setTransactionProduct
		// accepts only that type.
		return getIssuedUndertaking();
	}
	
	/**
	 * Gets the xsl_fo.
	 * @return the xsl_fo.
	 */
	public Narrative getXsl_fo() {
		return xsl_fo;
	}
	
	
	/**
	 * Gets the the narrative_additional_amount
	 * @return the narrative_additional_amount.
	 */
	public Narrative getNarrative_additional_amount() {
		return narrative_additional_amount;
	}
	
	/**
	 * Gets the the narrative_cancellation
	 * @return the narrative_cancellation.
	 */
	public Narrative getNarrative_cancellation() {
		return narrative_cancellation;
	}
	
	
	/**
	 * Gets the the narrative_transfer_conditions
	 * @return the narrative_transfer_conditions.
	 */
	public Narrative getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}
	
	/**
	 * Gets the the narrative_presentation_instructions_cu
	 * @return the narrative_presentation_instructions_cu.
	 */
	public Narrative getNarrative_presentation_instructions_cu() {
		return narrative_presentation_instructions_cu;
	}
	
	/**
	 * Gets the the narrative_underlying_transaction_details
	 * @return the narrative_underlying_transaction_details.
	 */
	public Narrative getNarrative_underlying_transaction_details() {
		return narrative_underlying_transaction_details;
	}
	
	/**
	 * Gets the the narrative_shipment_period
	 * @return the narrative_shipment_period.
	 */
	public Narrative getNarrative_shipment_period() {
		return narrative_shipment_period;
	}
	
	/**
	 * Gets the the narrative_presentation_instructions
	 * @return the narrative_presentation_instructions.
	 */
	public Narrative getNarrative_presentation_instructions() {
		return narrative_presentation_instructions;
	}
	
	/**
	 * Gets the the narrative_undertaking_terms_and_conditions_cu
	 * @return the narrative_undertaking_terms_and_conditions_cu.
	 */
	public Narrative getNarrative_undertaking_terms_and_conditions_cu() {
		return narrative_undertaking_terms_and_conditions_cu;
	}
	
	/**
	 * Gets the the narrative_additional_amount_cu
	 * @return the narrative_additional_amount_cu.
	 */
	public Narrative getNarrative_additional_amount_cu() {
		return narrative_additional_amount_cu;
	}
	
	/**
	 * Gets the the narrative_text_undertaking
	 * @return the narrative_text_undertaking.
	 */
	public Narrative getNarrative_text_undertaking() {
		return narrative_text_undertaking;
	}
	
	/**
	 * Gets the the narrative_underlying_transaction_details_cu
	 * @return the narrative_underlying_transaction_details_cu.
	 */
	public Narrative getNarrative_underlying_transaction_details_cu() {
		return narrative_underlying_transaction_details_cu;
	}
	
	/**
	 * Gets the the narrative_transfer_conditions_cu
	 * @return the narrative_transfer_conditions_cu.
	 */
	public Narrative getNarrative_transfer_conditions_cu() {
		return narrative_transfer_conditions_cu;
	}

	/**
	 * Gets the cu_recipient_bank
	 * @return the cu_recipient_bank.
	 */
	public Bank getCu_recipient_bank() {
		return cu_recipient_bank;
	}	
	
	/**
	 * Gets the cu_beneficiary
	 * @return the cu_beneficiary.
	 */
	public ProductPartyDetails getCu_beneficiary() {
		return cu_beneficiary;
	}
	
	/**
	 * Gets the cu_contact
	 * @return the cu_contact.
	 */
	public ProductPartyDetails getCu_contact() {
		return cu_contact;
	}
	
	/**
	 * Gets the customer_contact_details
	 * @return the customer_contact_details label
	 */
	public Narrative getCustomer_contact_details() {
		return customer_contact_details;
	}

	/**
	 * Gets List of Variation
	 * @return List of Variation
	 */

  public List<Variation> getVariationList() {
    return variationList;
  }

  /**
   * Sets List of Variation
   * @param variationList 
   */
  public void setVariationList(List<Variation> variationList) {
    // The given list is stored as is, without a copy. Later changes made by the caller are
    // therefore seen by save, delete and toXML.
    this.variationList = variationList;
  }

  /**
	 * Gets List of CU Variations
	 * @return List of CU Variations
	 */

  public List<Variation> getCuVariationList() {
    return cuVariationList;
  }

  /**
   * Sets List of CU Variation
   * @param cuVariationList 
   */
  public void setCuVariationList(List<Variation> cuVariationList) {
    this.cuVariationList = cuVariationList;
  }

	/**
	 * Gets the CreditAvailablewithBank
	 * @return the credit_available_with_bank.
	 */

	public Bank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}
	

    /**
	 * Sets the CreditAvailablewithBank
	 * @param credit_available_with_bank.
	 */

	public void setCredit_available_with_bank(Bank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	
	/**
	 * Gets the CreditAvailablewithBank
	 * @return the cu_credit_available_with_bank.
	 */
  public Bank getCu_credit_available_with_bank() {
    return cu_credit_available_with_bank;
  }
	
	
    /**
	 * Sets the CreditAvailablewithBank
	 * @param cu_credit_available_with_bank.
	 */
  public void setCu_credit_available_with_bank(Bank cu_credit_available_with_bank) {
    this.cu_credit_available_with_bank = cu_credit_available_with_bank;
  }
	
	
	  /**
	   * Gets the advisethru_bank_local
	   * @return the advisethru_bank_local.
	   */

	public Bank getAdvisethru_bank_local() {
		return advisethru_bank_local;
	}
	 
	
	    /**
		 * Sets the advisethru_bank_local
		 * @param advisethru_bank_local.
		 */

		public void setAdvisethru_bank_local(Bank advisethru_bank_local) {
			this.advisethru_bank_local = advisethru_bank_local;
		}

	
   
	/**
	 * Sets the data into the presentation fields
	 * @param data    current RunData object
	 */
    public void preparePresentationFields(RunData data) throws GTPException {       	
    	// Base presentation fields are prepared first. Facility details are added only when limit
    	// details exist with a non-empty limit reference. Whether the current user is a bank is
    	// passed on to that lookup.
    	super.preparePresentationFields(data);
    	
        boolean isBank 		= GTPSecurity.isBank(data); 
    	
        if ((getLimit_details() != null) &&
    		!StringUtils.isEmpty(getLimit_details()
    							 .getLimit_reference().getStringValue()))
        		FacilityFile.getBankReportingFacilityDetails(this,
						    								 isBank);	
    }
   
	
    /**
     * Set the issued undertaking file with an already saved transaction data
     * @param refId       original reference id
     * @param tnxId       original transaction id
     * @exception  com.oblatro.portal.common.tracer.GTPException   generic GTP exception
     */
    public void retrieveFileFromTnx(String refId,
                            		String tnxId)
    	throws GTPException {	
    	
       	// The undertaking is loaded first. Each bank is then read by the role code that
       	// fillFileWith uses for its field, followed by limit details, each narrative by its type
       	// code, and the two CU parties by types 05 and 06. This method only supplies the
       	// reference, transaction and code for each load.
       	issuedUndertaking.retrieveFromTnx(refId, tnxId);
       	Bank tempBank = new Bank();
    	tempBank.retrieveBankFromProductTnx(refId, tnxId, "09");
    	recipient_bank.retrieveBankFromProductTnx(refId, tnxId, "09");
    	issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
    	confirming_bank.retrieveBankFromProductTnx(refId, tnxId, "10");
    	advising_bank.retrieveBankFromProductTnx(refId, tnxId, "02");
     	processing_bank.retrieveBankFromProductTnx(refId, tnxId, "16");
        advisethru_bank.retrieveBankFromProductTnx(refId, tnxId, "03");
        cu_recipient_bank.retrieveBankFromProductTnx(refId, tnxId, "20");
    	credit_available_with_bank.retrieveBankFromProductTnx(refId, tnxId, "04");
    	cu_credit_available_with_bank.retrieveBankFromProductTnx(refId, tnxId, "21");
    	advisethru_bank_local.retrieveBankFromProductTnx(refId, tnxId, "22");
    	requested_confirmation_party.retrieveBankFromProductTnx(refId, tnxId, "17");
    	
    	limit_details.retrieveLimitFromTnx(refId, tnxId);
    	narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");
    	narrative_additional_amount.retrieveNarrativeFromTnx(refId, tnxId, "05");
        narrative_cancellation.retrieveNarrativeFromTnx(refId, tnxId, "47");
        narrative_transfer_conditions.retrieveNarrativeFromTnx(refId, tnxId, "48");
        narrative_underlying_transaction_details.retrieveNarrativeFromTnx(refId, tnxId, "49");
        narrative_shipment_period.retrieveNarrativeFromTnx(refId, tnxId, "08");
        narrative_presentation_instructions.retrieveNarrativeFromTnx(refId, tnxId, "50");
        narrative_undertaking_terms_and_conditions_cu.retrieveNarrativeFromTnx(refId, tnxId, "51");
        narrative_additional_amount_cu.retrieveNarrativeFromTnx(refId, tnxId, "53");
        narrative_text_undertaking.retrieveNarrativeFromTnx(refId, tnxId, "54");
        narrative_underlying_transaction_details_cu.retrieveNarrativeFromTnx(refId, tnxId, "55");
        narrative_transfer_conditions_cu.retrieveNarrativeFromTnx(refId, tnxId, "56");
        narrative_presentation_instructions_cu.retrieveNarrativeFromTnx(refId, tnxId, "58");
        cu_beneficiary.retrieveProductPartyDetailsFromProductTnx(refId, tnxId, "05");
        cu_contact.retrieveProductPartyDetailsFromProductTnx(refId, tnxId, "06");
        narrative_cancellation_cu.retrieveNarrativeFromTnx(refId, tnxId, "59");
	    bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
	    free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
	    amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
	    amd_details_cu.retrieveNarrativeFromTnx(refId, tnxId, "60");
	    customer_contact_details.retrieveNarrativeFromTnx(refId, tnxId, "61");
	    bg_document.retrieveNarrativeFromTnx(refId, tnxId, "18");
	    xsl_fo.retrieveNarrativeFromTnx(refId, tnxId, "19");
	    return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");
	    
	    // Each row from getLinkedLicenses is read by position as reference id, transaction id and
	    // license reference id. Each link is loaded from those three values and appended to the
	    // existing list.
	    List references = Utils.getLinkedLicenses(refId, tnxId);
	    Iterator itr = references.iterator();
	    while(itr.hasNext()){	
	    	List ref = (List)itr.next();
	    	String ref_id = (String)ref.get(0);
	    	String tnx_id = (String)ref.get(1);
	    	String ls_ref_id = (String)ref.get(2);
	    	ProductLicenseLink lsLink = new ProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
			getListOfLicenses().add(lsLink);
		}

    // Variation rows are read by position as reference id, section type and sequence, and each is
    // loaded with the transaction id passed to this method. Section 01 goes to the main list, and
    // every other section goes to the CU list.
    List variationLists = Utils.getVariationList(refId, tnxId);
    Iterator itr1 = variationLists.iterator();
    while (itr1.hasNext()) {
      List variation = (List) itr1.next();
      String ref_id = (String) variation.get(0);
      String section_type = (String) variation.get(1);
      String sequence = (String) variation.get(2);
      Variation variations = new Variation();
      variations.retrieveVariationDetailsFromProductTnx(ref_id, tnxId, section_type, sequence);
      if ("01".equals(section_type)) {
        getVariationList().add(variations);
      } else {
        getCuVariationList().add(variations);
      }
    }
    
    // The first main variation is mirrored into the undertaking's object data under bg_ names.
    // Type 01 copies operation, first date, frequency, period, maximum days, day in month,
    // percentage, currency and amount, together with the advise settings. Type 02 copies only the
    // advise flag and reduction days. Any other type copies only the type itself.
    if (getVariationList().size() > 0) {
      Variation variation = getVariationList().get(0);
      issuedUndertaking.getObjectData().addField("bg_variation_type", variation.getType());
      if ("01".equals(variation.getType().getValue())) {
        issuedUndertaking.getObjectData().addField("bg_operation_type", variation.getOperation());
        issuedUndertaking.getObjectData().addField("bg_variation_first_date", variation.getFirst_date());
        issuedUndertaking.getObjectData().addField("bg_advise_flag", variation.getAdvise_flag());
        issuedUndertaking.getObjectData().addField("bg_advise_reduction_days", variation.getAdvise_reduction_days());
        issuedUndertaking.getObjectData().addField("bg_variation_frequency", variation.getFrequency());
        issuedUndertaking.getObjectData().addField("bg_variation_period", variation.getPeriod());
        issuedUndertaking.getObjectData().addField("bg_maximum_nb_days", variation.getMaximum_nb_days());
        issuedUndertaking.getObjectData().addField("bg_variation_day_in_month", variation.getDay_in_month());
        issuedUndertaking.getObjectData().addField("bg_variation_percentage", variation.getPercentage());
        issuedUndertaking.getObjectData().addField("bg_variation_cur_code", variation.getCur_code());
        issuedUndertaking.getObjectData().addField("bg_variation_amount", variation.getAmount());
      } else if ("02".equals(variation.getType().getValue())) {
        issuedUndertaking.getObjectData().addField("bg_advise_flag", variation.getAdvise_flag());
        issuedUndertaking.getObjectData().addField("bg_advise_reduction_days", variation.getAdvise_reduction_days());
      }
    }
    
    // The first CU variation is mirrored the same way under cu_ names, with the same split between
    // types 01 and 02.
    if (getCuVariationList().size() > 0) {
      Variation variation = getCuVariationList().get(0);
      issuedUndertaking.getObjectData().addField("cu_variation_type", variation.getType());
      if ("01".equals(variation.getType().getValue())) {
        issuedUndertaking.getObjectData().addField("cu_operation_type", variation.getOperation());
        issuedUndertaking.getObjectData().addField("cu_variation_first_date", variation.getFirst_date());
        issuedUndertaking.getObjectData().addField("cu_advise_flag", variation.getAdvise_flag());
        issuedUndertaking.getObjectData().addField("cu_advise_reduction_days", variation.getAdvise_reduction_days());
        issuedUndertaking.getObjectData().addField("cu_variation_frequency", variation.getFrequency());
        issuedUndertaking.getObjectData().addField("cu_variation_period", variation.getPeriod());
        issuedUndertaking.getObjectData().addField("cu_maximum_nb_days", variation.getMaximum_nb_days());
        issuedUndertaking.getObjectData().addField("cu_variation_day_in_month", variation.getDay_in_month());
        issuedUndertaking.getObjectData().addField("cu_variation_percentage", variation.getPercentage());
        issuedUndertaking.getObjectData().addField("cu_variation_cur_code", variation.getCur_code());
        issuedUndertaking.getObjectData().addField("cu_variation_amount", variation.getAmount());
      } else if ("02".equals(variation.getType().getValue())) {
        issuedUndertaking.getObjectData().addField("cu_advise_flag", variation.getAdvise_flag());
        issuedUndertaking.getObjectData().addField("cu_advise_reduction_days", variation.getAdvise_reduction_days());
      }
    }

    
    
    // With isSwift2019Enabled on, the master record for this reference is loaded. For transaction
    // type 03, its bg_amt is exposed as org_bg_amt in the undertaking's object data.
    if (DefaultResourceProvider.isSwift2019Enabled()) {
          MasterIssuedUndertakingFile masterFile = new MasterIssuedUndertakingFile();
          masterFile.retrieveFileFromExisting(refId);
          if ("03".equals(
            issuedUndertaking.getTnx_type_code().getValue())) {
          issuedUndertaking.getObjectData().addField("org_bg_amt", 
                    masterFile.getIssuedUndertaking().getBg_amt());
          }
    }
	// The base class is loaded after all parts of this class.
	super.retrieveFileFromTnx(refId, tnxId);
    }
   
    @Override
    public List retrieveTenorTypeCode(String language,
            String tenorDays)throws GTPException {
    	if("STBY".equals(this.getSub_product_code().toString())) return null;
    	
        	List<String> tenorTypeCodeList = new ArrayList<>();
          ListComparator tmpComparator = null;
          tmpComparator = new ListComparator("product_code", "code_val", true);
          // Codes of table C015 are fetched for the undertaking's company and product, with a
          // wildcard sub product and a comparator on product_code and code_val.
          ListElementSet tmpSet = CodeData.retrieveCodeData(
          "00001", this.getIssuedUndertaking().getCompany_id().getStringValue(),
                   this.getIssuedUndertaking().getProduct_code().getValue(),
          		   "*",
          		   "C015", language, tmpComparator, false, null);
          
          
          Iterator itr = tmpSet.elements();
          ListElement element;
          while (itr.hasNext()) {
        	 boolean flag = false;
             element = (ListElement) itr.next();
             String codeProductCode = (String) element.getData("product_code");
             String fileProductCode = this.getIssuedUndertaking().getProduct_code().getValue();     
             String shortDescription =(String)element.getData("short_desc","");
             // A short description of * is not a range, so the entry is skipped.
             if("*".equals(shortDescription)){
                 continue;
             }
             // The short description holds a day range, either lo-hi or a lower bound lo alone. An
             // empty lower part becomes -1, and a part that is not a number throws a
             // NumberFormatException. flag records that an upper bound was given.
             String[] short_desc_array = (shortDescription).split("-");
             int short_desc_1 =(!StringUtils.isEmpty(short_desc_array[0]))?Integer.valueOf(short_desc_array[0]):-1;
             int short_desc_2 =0;
             if(short_desc_array.length==2){
            	 short_desc_2 =(!StringUtils.isEmpty(short_desc_array[0]))? Integer.valueOf(short_desc_array[1]):-1;
            	 flag=true;
             }
             // With null tenor days nothing is added, and an empty list is returned. Only codes of
             // the file's own product are matched, and bounds are inclusive. Example with 45 days:
             // 31-90 matches, 0-30 does not, and 30 alone matches because 45 >= 30. With 100 days,
             // 31-90 fails both tests, since an entry with an upper bound never falls back to the
             // lower-bound test.
             if(tenorDays != null)
             {
                int value=Integer.valueOf(tenorDays);
                if(fileProductCode.equals(codeProductCode)){
                	if( value>= short_desc_1 &&value<=short_desc_2){
                    	tenorTypeCodeList.add((String)element.getData("code_val",""));
                    }else if(!flag && value >= short_desc_1){
                		tenorTypeCodeList.add((String)element.getData("code_val",""));
                		
                	}
                }
             }
          }  
          return tenorTypeCodeList;
    }
	

    /**
	 * Save the file in the database
	 * @exception  com.oblatro.portal.common.tracer.GTPException   generic GTP exception
	 */

 public void save() throws GTPException {
	// The base save runs first. The keys read just after it (transaction id, branch, company and
	// reference) are then stamped on the parts, so they take the values the base save left.
	super.save();
	
    TransactionIdField tnxId = getTnx_id();
    StringField brchCode = getBrch_code();
    IdField companyId = getCompany_id();
    ReferenceIdField refId = getRef_id();
	 
	// Most parts get only the transaction id here. Their reference and branch come from how they
	// were filled; fillFileWith, for example, copies both from the undertaking.
	issuedUndertaking.setTnx_id(tnxId);
	recipient_bank.setTnx_id(tnxId);
	issuing_bank.setTnx_id(tnxId);
	confirming_bank.setTnx_id(tnxId);
	advising_bank.setTnx_id(tnxId);
	processing_bank.setTnx_id(tnxId);
	advisethru_bank.setTnx_id(tnxId);
	cu_recipient_bank.setTnx_id(tnxId);
	credit_available_with_bank.setTnx_id(tnxId);
	cu_credit_available_with_bank.setTnx_id(tnxId);
	advisethru_bank_local.setTnx_id(tnxId);
	requested_confirmation_party.setTnx_id(tnxId);
	// Limit details get the transaction id only when both the limit and facility references are
	// filled. They are still written below whenever the object exists, after the previous limit
	// row has been removed.
	if(getLimit_details() != null && !StringUtils.isEmpty(getLimit_details().getLimit_reference().getStringValue())&& !StringUtils.isEmpty(getLimit_details().getFacility_reference().getStringValue()))
		limit_details.setTnx_id(tnxId);
	narrative_additional_instructions.setTnx_id(tnxId);
	narrative_additional_amount.setTnx_id(tnxId);
	narrative_cancellation.setTnx_id(tnxId);
	narrative_transfer_conditions.setTnx_id(tnxId);
	narrative_underlying_transaction_details.setTnx_id(tnxId);
	narrative_shipment_period.setTnx_id(tnxId);
	narrative_presentation_instructions.setTnx_id(tnxId);
  narrative_undertaking_terms_and_conditions_cu.setTnx_id(tnxId);
	narrative_additional_amount_cu.setTnx_id(tnxId);
	narrative_text_undertaking.setTnx_id(tnxId);
	narrative_underlying_transaction_details_cu.setTnx_id(tnxId);
	narrative_transfer_conditions_cu.setTnx_id(tnxId);
	narrative_presentation_instructions_cu.setTnx_id(tnxId);
    narrative_cancellation_cu.setTnx_id(tnxId);
    cu_beneficiary.setTnx_id(tnxId);
    cu_contact.setTnx_id(tnxId);
	bo_comment.setTnx_id(tnxId);
	free_format_text.setTnx_id(tnxId);
	amd_details.setTnx_id(tnxId);
	amd_details_cu.setTnx_id(tnxId);
	customer_contact_details.setTnx_id(tnxId);
	bg_document.setTnx_id(tnxId);
	xsl_fo.setTnx_id(tnxId);
	
	issuedUndertaking.saveIntoDB();
	recipient_bank.saveIntoDB();
	issuing_bank.saveIntoDB();
	confirming_bank.saveIntoDB();
	advising_bank.saveIntoDB();
	processing_bank.saveIntoDB();
	advisethru_bank.saveIntoDB();
	cu_recipient_bank.saveIntoDB();
    credit_available_with_bank.saveIntoDB();
    cu_credit_available_with_bank.saveIntoDB();
    advisethru_bank_local.saveIntoDB();
    requested_confirmation_party.saveIntoDB();
    deletePreviousLimitProduct();
	if(getLimit_details() != null )
		limit_details.saveIntoDB();
	narrative_additional_instructions.saveIntoDB();
	narrative_additional_amount.saveIntoDB();
	// The cancellation narrative, both CU parties and the return comments also get reference,
	// branch and company from the file before they are written. They are therefore keyed to this
	// file even when fillFileWith never filled them.
	narrative_cancellation.setTnx_id(tnxId);
	narrative_cancellation.setRef_id(refId);
	narrative_cancellation.setBrch_code(brchCode);
	narrative_cancellation.setCompany_id(companyId);
	narrative_cancellation.saveIntoDB();
	narrative_transfer_conditions.saveIntoDB();
	narrative_underlying_transaction_details.saveIntoDB();
	narrative_shipment_period.saveIntoDB();
	narrative_presentation_instructions.saveIntoDB();
    narrative_undertaking_terms_and_conditions_cu.saveIntoDB();
	narrative_additional_amount_cu.saveIntoDB();
	narrative_text_undertaking.saveIntoDB();
	narrative_underlying_transaction_details_cu.saveIntoDB();
	narrative_transfer_conditions_cu.saveIntoDB();
    narrative_presentation_instructions_cu.saveIntoDB();
    narrative_cancellation_cu.saveIntoDB();
    customer_contact_details.saveIntoDB();
	cu_beneficiary.setTnx_id(tnxId);
	cu_beneficiary.setRef_id(refId);
	cu_beneficiary.setBrch_code(brchCode);
	cu_beneficiary.setCompany_id(companyId);
	cu_beneficiary.saveIntoDB();
	cu_contact.setTnx_id(tnxId);
	cu_contact.setRef_id(refId);
	cu_contact.setBrch_code(brchCode);
	cu_contact.setCompany_id(companyId);
	cu_contact.saveIntoDB();
	bo_comment.saveIntoDB();
	free_format_text.saveIntoDB();
	amd_details.saveIntoDB();
	amd_details_cu.saveIntoDB();
	customer_contact_details.saveIntoDB();
	bg_document.saveIntoDB();
	xsl_fo.saveIntoDB();
	return_comments.setTnx_id(tnxId);
	return_comments.setRef_id(refId);
	return_comments.setBrch_code(brchCode);
	return_comments.setCompany_id(companyId);
	return_comments.saveIntoDB(); 
	// Licenses are rewritten. Existing links for this reference and transaction are deleted first,
	// then each link in the list is saved with the undertaking's transaction id, which is tnxId
	// after the stamping above.
	deleteLicensesFromList(getRef_id().getValue(),getTnx_id().getValue());
	Iterator ite = getListOfLicenses().iterator();
	while (ite.hasNext()) {
		ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
		lsLink.setTnx_id(getIssuedUndertaking().getTnx_id());
		lsLink.setRef_id(refId);
		lsLink.setCompany_id(companyId);
		lsLink.saveIntoDB();
	}
	// Variations follow the same delete-then-insert order. All rows of both sections for this
	// reference and transaction are removed, then both lists are written, so a variation dropped
	// from a list also disappears from the table.
	deletePreviousVariations();
	Iterator ite1 = getVariationList().iterator();
	while (ite1.hasNext()) {
    Variation variation = (Variation) ite1.next();
    variation.setTnx_id(getIssuedUndertaking().getTnx_id());
    variation.setRef_id(refId);
    variation.setCompany_id(companyId);
    variation.saveIntoDB();
  }
  Iterator ite2 = getCuVariationList().iterator();
  while (ite2.hasNext()) {
    Variation cuVariation = (Variation) ite2.next();
    cuVariation.setTnx_id(getIssuedUndertaking().getTnx_id());
    cuVariation.setRef_id(refId);
    cuVariation.setCompany_id(companyId);
    cuVariation.saveIntoDB();
  }
}

/* (non-Javadoc)
 * @see com.oblatro.portal.common.bulk.BulkObject#saveBatch(java.sql.Connection, java.util.Map)
 */
@Override
public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
		throws GTPException {
	// Batch form of save. The base class is batched first, then the parts named in this method
	// using the shared statement map, including the six narratives written only here. No keys are
	// set on the parts in this method, so they must already carry them.
	super.saveBatch(con, psMap);
	
	issuedUndertaking.saveIntoBatch(con, psMap);
	recipient_bank.saveIntoBatch(con, psMap);
	issuing_bank.saveIntoBatch(con, psMap);
	confirming_bank.saveIntoBatch(con, psMap);
	advising_bank.saveIntoBatch(con, psMap);
	processing_bank.saveIntoBatch(con, psMap);
	advisethru_bank.saveIntoBatch(con, psMap);
	advisethru_bank_local.saveIntoBatch(con, psMap);
	credit_available_with_bank.saveIntoBatch(con, psMap);
    requested_confirmation_party.saveIntoBatch(con, psMap);
	
	narrative_additional_instructions.saveIntoBatch(con, psMap);
	narrative_additional_amount.saveIntoBatch(con, psMap);
	narrative_cancellation.saveIntoBatch(con, psMap);
	narrative_transfer_conditions.saveIntoBatch(con, psMap);
	narrative_underlying_transaction_details.saveIntoBatch(con, psMap);
	narrative_shipment_period.saveIntoBatch(con, psMap);
	narrative_presentation_instructions.saveIntoBatch(con, psMap);
	narrative_text_undertaking.saveIntoBatch(con, psMap);
	customer_contact_details.saveIntoBatch(con, psMap);
	bo_comment.saveIntoBatch(con, psMap);
	free_format_text.saveIntoBatch(con, psMap);
	amd_details.saveIntoBatch(con, psMap);
	bg_document.saveIntoBatch(con, psMap);
	xsl_fo.saveIntoBatch(con, psMap);
	return_comments.saveIntoBatch(con, psMap);
	narrative_charges.saveIntoBatch(con, psMap);
	narrative_sender_to_receiver.saveIntoBatch(con, psMap);
	narrative_full_details.saveIntoBatch(con, psMap);
	narrative_amend_charges_other.saveIntoBatch(con, psMap);
	narrative_delivery_to.saveIntoBatch(con, psMap);
	narrative_special_recvbank.saveIntoBatch(con, psMap);
	
	// With ME_TO_AUTHORISE_ENABLED, a delete of the previous next authorisers for this reference
	// and transaction is queued first. For transaction status 02, each next authoriser is then
	// batched after that delete, so the stored list is replaced by the current one.
	if (DefaultResourceProvider.ME_TO_AUTHORISE_ENABLED) {
        deletePreviousNextAuthorisers(con, psMap);
        if ("02".equals(this
                .getTnx_stat_code().getValue())) {
            for (NextAuthoriser authoriser : this.getListOfNextAuthorisers()) {
                authoriser.saveIntoBatch(con, psMap);
            }
            return;
        }
    }
	
}

	/**
	 * Sets the advising_bank
	 * @param newAdvising_bank  the advising-bank
	 */
	public void setAdvising_bank(Bank newAdvising_bank) {
		advising_bank = newAdvising_bank;
	}

	/**
	 * Sets the amd_details
	 * @param narrative active amd_details
	 */
	public void setAmd_details(Narrative narrative) {
		amd_details = narrative;
	}
	
		
	/**
	 * Sets the amd_details_cu
	 * @param  narrative amd_details_cu
	 */

	public void setAmd_details_cu(Narrative narrative) {
		amd_details_cu = narrative;
	}

	/**
	 * Sets the issued undertaking
	 * @param newIssuedUndertaking   the issued undertaking
	 */
	
	public final void setIssuedUndertaking(IssuedUndertaking newIssuedUndertaking) {
		// Final, so the calls from the constructors and fillFileWith always reach this method,
		// even in a subclass.
		issuedUndertaking = newIssuedUndertaking;
	}


	/**
	 * Sets the bg_document
	 * @param narrative bg_document
	 */
	public void setBg_document(Narrative narrative) {
		bg_document = narrative;
	}

	/**
	 * Sets the bo_comment
	 * @param narrative bo_comment
	 */
	public void setBo_comment(Narrative narrative) {
		bo_comment = narrative;
	}
	
		
	/**
	 * Sets the confirming_bank
	 * @param newConfirming_bank confirming bank
	 */
		public void setConfirming_bank(Bank newConfirming_bank) {
		confirming_bank = newConfirming_bank;
	}
	
	/**
	 * Sets the requested_confirmation_party
	 * @param newRequested_confirmation_party requested_confirmation_party
	 */
	public void setRequested_confirmation_party(Bank newRequested_confirmation_party) {
		requested_confirmation_party = newRequested_confirmation_party;
	}
	/**
	 * Sets the Free Format Text
	 * @param narrative free_format_text
	 */
	public void setFree_format_text(Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * Sets the issuing_bank
	 * @param newIssuing_bank  the issuing-bank
	 */
	public void setIssuing_bank(Bank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * Sets the limit details
	 * 
	 */
	public void setLimit_details(LimitProduct limit){
		limit_details = limit;
	}

	
	public void setListOfLicenses(List <ProductLicenseLink> list){
		listOfLicenses = list;
	}
	
	/**
	 * Sets the main bank
	 * 
	 * @param bank main bank
	 */
	public void setMain_bank(Bank bank) {
		recipient_bank = bank;
	}

	/**
	 * Sets the narrative_additional_instructions
	 * @param newNarrative_additional_instructions  narrative_additional_instructions 
	 */
	public void setNarrative_additional_instructions(Narrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

    
    /**
	 * Sets the processing bank
	 * @param processing_bank.
	 */
	public void setProcessing_bank(Bank processing_bank) {
        this.processing_bank = processing_bank;
    }
	
    /**
	 * Sets the recipientBank
	 * @param recipientBanks.
	 */
	public void setRecipient_banks(Bank recipientBanks) {
		this.recipient_bank = recipientBanks;
	}
	
	/**
	 * Sets the subject for a return to be performed
	 * @param return_comments
	 */
	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}
	
	 public void setTransactionProduct(TransactionProduct transactionProduct) {
	        // Any TransactionProduct other than an IssuedUndertaking fails the cast with a
	        // ClassCastException.
	        setIssuedUndertaking(((IssuedUndertaking) transactionProduct));
	         
	  }
	/**
	 * Sets the xsl_fo
	 * @param narrative xsl_fo
	 */
	public void setXsl_fo(Narrative narrative) {
		xsl_fo = narrative;
	}
	
	 public void setRecipient_bank(Bank recipient_bank) {
		this.recipient_bank = recipient_bank;
	}
	/**
	 * Sets the narrative_additional_amount
	 * @param narrative_additional_amount.
	 */
	public void setNarrative_additional_amount(Narrative narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	} 
	
	 /**
	 * Sets the narrative_cancellation
	 * @param narrative_cancellation.
	 */
	public void setNarrative_cancellation(Narrative narrative_cancellation) {
		this.narrative_cancellation = narrative_cancellation;
	}
	
	 /**
	 * Sets the narrative_transfer_conditions
	 * @param narrative_transfer_conditions.
	 */
	public void setNarrative_transfer_conditions(Narrative narrative_transfer_conditions) {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}
	
	/**
	 * Sets the narrative_underlying_transaction_details
	 * @param narrative_underlying_transaction_details.
	 */
	public void setNarrative_underlying_transaction_details(Narrative narrative_underlying_transaction_details) {
		this.narrative_underlying_transaction_details = narrative_underlying_transaction_details;
	}
	
     /**
	 * Sets the narrative_shipment_period
	 * @param narrative_shipment_period.
	 */
	public void setNarrative_shipment_period(Narrative narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}
	
	/**
	 * Sets the narrative_presentation_instructions
	 * @param narrative_presentation_instructions.
	 */
	public void setNarrative_presentation_instructions(Narrative narrative_presentation_instructions) {
		this.narrative_presentation_instructions = narrative_presentation_instructions;
	}

  /**
	 * Sets the narrative_undertaking_terms_and_conditions_cu
	 * @param narrative_undertaking_terms_and_conditions_cu.
	 */
	public void setNarrative_undertaking_terms_and_conditions_cu(Narrative narrative_undertaking_terms_and_conditions_cu) {
    this.narrative_undertaking_terms_and_conditions_cu = narrative_undertaking_terms_and_conditions_cu;
	}
	
	/**
	 * Sets the narrative_additional_amount_cu
	 * @param narrative_additional_amount_cu.
	 */
	public void setNarrative_additional_amount_cu(Narrative narrative_additional_amount_cu) {
		this.narrative_additional_amount_cu = narrative_additional_amount_cu;
	}
	
	
/**
	 * Sets the narrative_text_undertaking
	 * @param narrative_text_undertaking.
	 */
	public void setNarrative_text_undertaking(Narrative narrative_text_undertaking) {
		this.narrative_text_undertaking = narrative_text_undertaking;
	}
	
	  
    
	/**
	 * Sets the narrative_underlying_transaction_details_cu
	 * @param narrative_underlying_transaction_details_cu.
	 */
	public void setNarrative_underlying_transaction_details_cu(Narrative narrative_underlying_transaction_details_cu) {
		this.narrative_underlying_transaction_details_cu = narrative_underlying_transaction_details_cu;
	}
	
	 
    
	/**
	 * Sets the narrative_transfer_conditions_cu
	 * @param narrative_transfer_conditions_cu.
	 */
	public void setNarrative_transfer_conditions_cu(Narrative narrative_transfer_conditions_cu) {
		this.narrative_transfer_conditions_cu = narrative_transfer_conditions_cu;
	}
	
	
	/**
	 * Sets the narrative_presentation_instructions_cu
	 * @param narrative_presentation_instructions_cu.
	 */

	public void setNarrative_presentation_instructions_cu(Narrative narrative_presentation_instructions_cu) {
		this.narrative_presentation_instructions_cu = narrative_presentation_instructions_cu;
	}
	

	/**
	 * Sets the cu_recipient_bank
	 * @param cu_recipient_bank.
	 */
	public void setcu_recipient_bank(Bank cu_recipient_bank) {
		this.cu_recipient_bank = cu_recipient_bank;
	}

	
	/**
	 * Sets the cu_beneficiary
	 * @param   cu_beneficiary.
	 */

	public void setCu_beneficiary(ProductPartyDetails cu_beneficiary) {
		this.cu_beneficiary = cu_beneficiary;
	}
	
	
	/**
	 * Sets the cu_contact.
	 * @param cu_contact
	 */

	public void setCu_contact(ProductPartyDetails cu_contact) {
		this.cu_contact = cu_contact;
	}
	 
	
	  /**
	 * Sets the customer_contact_details
	 * @param customer_contact_details  label
	 */
	
	public void setCustomer_contact_details(Narrative customer_contact_details) {
		this.customer_contact_details = customer_contact_details;
	}
	
	
	/**
	 * Gets the advisethru bank
	 * @return the advisethru_bank.
	 */

	public Bank getAdvisethru_bank() {
		return advisethru_bank;
	}

	
   /**
	 * Sets the advisethru_bank.
	 * @param advisethru_bank
	 */
	public void setAdvisethru_bank(Bank advisethru_bank) {	
			this.advisethru_bank = advisethru_bank;
	}
	
	/**
	 * Gets the narrative_cancellation_cu
	 * @return the narrative_cancellation_cu
	 */
	public Narrative getNarrative_cancellation_cu() {
		return narrative_cancellation_cu;
	}
	
	/**
	 * Sets the narrative_cancellation_cu
	 * @param narrative_cu_cancellation
	 */
	public void setNarrative_cancellation_cu(Narrative narrative_cu_cancellation) {
		this.narrative_cancellation_cu = narrative_cu_cancellation;
	}
	


	/**
	 * Sign the file
	 * @param data			current RunData object
	 * @param operation		the screen mode
	 * @param tnxTypeCode	transaction type code
	 * @exception   GTPException   generic GTP exception
	 */
	public GTPAuthorisation signProductFile(RunData data, 
			 								String  operation, 
											String  tnxTypeCode)
		throws GTPException {

		// The base class decides authorisation. When the file is authorised and the issuing bank
		// type code equals the value of business code N028_DIRECT, the issuing bank is completed
		// from the recipient bank.
		GTPAuthorisation authorised =
			super.signProductFile(data, operation, tnxTypeCode);
		
		if ((authorised.isAuthorised()) && 
			BusinessCodesResourceProvider.getValueOfBusinessCode("N028_DIRECT").equals(
						getIssuedUndertaking().getIssuing_bank_type_code().getValue())) {
			// update issuing bank
			getIssuing_bank().completeWith(this.getRecipient_bank());  
		}
		
		return authorised;
	}  
	
	// Builds the same bg_tnx_record envelope as toXML from each part's toFakeXML output. It covers
	// the undertaking, the banks, limit details, the narratives and the CU parties, and it
	// contains no license, variation or base-class elements.
	public String toFakeXML(String language){
		StringBuilder xmlString   = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<bg_tnx_record>");
	
		xmlString.append(issuedUndertaking.toFakeXML(language));
		xmlString.append("<recipient_bank>").append(recipient_bank.toFakeXML(language)).append("</recipient_bank>");
		xmlString.append("<issuing_bank>").append(issuing_bank.toFakeXML(language)).append("</issuing_bank>");
		xmlString.append("<confirming_bank>").append(confirming_bank.toFakeXML(language)).append("</confirming_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toFakeXML(language)).append("</advising_bank>");
		xmlString.append("<processing_bank>").append(processing_bank.toFakeXML(language)).append("</processing_bank>");
		xmlString.append("<advisethru_bank>").append(advisethru_bank.toFakeXML(language)).append("</advisethru_bank>");
		xmlString.append("<cu_recipient_bank>").append(cu_recipient_bank.toFakeXML(language)).append("</cu_recipient_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toFakeXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<cu_credit_available_with_bank>").append(cu_credit_available_with_bank.toFakeXML(language)).append("</cu_credit_available_with_bank>");
		
		// The local advise-through bank is written only when isSwift2023Enabled is on, so the
		// element set depends on configuration. toXML follows the same rule.
		if(DefaultResourceProvider.isSwift2023Enabled()){
			xmlString.append("<advisethru_bank_local>").append(advisethru_bank_local.toFakeXML(language)).append("</advisethru_bank_local>");
		}
		xmlString.append("<limit_details>").append(limit_details.toFakeXML(language)).append("</limit_details>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toFakeXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<bo_comment>").append(bo_comment.toFakeXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toFakeXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toFakeXML(language)).append("</amd_details>");
		xmlString.append("<amd_details_cu>").append(amd_details_cu.toFakeXML(language)).append("</amd_details_cu>");
		xmlString.append("<customer_contact_details>").append(customer_contact_details.toFakeXML(language)).append("</customer_contact_details>");
		xmlString.append("<bg_document>").append(bg_document.toFakeXML(language)).append("</bg_document>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toFakeXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_cancellation>").append(narrative_cancellation.toFakeXML(language)).append("</narrative_cancellation>");
		xmlString.append("<narrative_transfer_conditions>").append(narrative_transfer_conditions.toFakeXML(language)).append("</narrative_transfer_conditions>");
		xmlString.append("<narrative_underlying_transaction_details>").append(narrative_underlying_transaction_details.toFakeXML(language)).append("</narrative_underlying_transaction_details>");
    	xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toFakeXML(language)).append("</narrative_shipment_period>");
    	xmlString.append("<narrative_presentation_instructions>").append(narrative_presentation_instructions.toFakeXML(language)).append("</narrative_presentation_instructions>");
    	xmlString.append("<narrative_undertaking_terms_and_conditions_cu>").append(narrative_undertaking_terms_and_conditions_cu.toFakeXML(language)).append("</narrative_undertaking_terms_and_conditions_cu>");
    	xmlString.append("<narrative_additional_amount_cu>").append(narrative_additional_amount_cu.toFakeXML(language)).append("</narrative_additional_amount_cu>");
    xmlString.append("<narrative_text_undertaking>").append(narrative_text_undertaking.toFakeXML(language)).append("</narrative_text_undertaking>");
	xmlString.append("<narrative_underlying_transaction_details_cu>").append(narrative_underlying_transaction_details_cu.toFakeXML(language)).append("</narrative_underlying_transaction_details_cu>");
	xmlString.append("<narrative_transfer_conditions_cu>").append(narrative_transfer_conditions_cu.toFakeXML(language)).append("</narrative_transfer_conditions_cu>");
	xmlString.append("<narrative_presentation_instructions_cu>").append(narrative_presentation_instructions_cu.toFakeXML(language)).append("</narrative_presentation_instructions_cu>");
    	xmlString.append("<narrative_cancellation_cu>").append(narrative_cancellation_cu.toFakeXML(language)).append("</narrative_cancellation_cu>");
    	xmlString.append("<cu_beneficiary>").append(cu_beneficiary.toFakeXML(language)).append("</cu_beneficiary>");
    	xmlString.append("<cu_contact>").append(cu_contact.toFakeXML(language)).append("</cu_contact>");

		xmlString.append("</bg_tnx_record>");
		
		return xmlString.toString();
	}

	/**
	 * Convert the file to an XMLdatastream
	 * @return the generated XMLdatastream
	 */     
	public String toXML(String language) {

	   // The undertaking's own fields go straight under the root, while each part is wrapped in an
	   // element named after its field. Lists become container elements that are written even when
	   // empty, for example <linked_licenses></linked_licenses>. The base-class XML is added last,
	   // still inside the root.
	   StringBuilder xmlString   = new StringBuilder();

	   xmlString.append("<?xml version=\"1.0\"?>");
	   xmlString.append("<bg_tnx_record>");
	   /* Proper tags for objects */
	   xmlString.append(issuedUndertaking.toXML(language));
	   xmlString.append("<recipient_bank>").append(recipient_bank.toXML(language)).append("</recipient_bank>");
	   xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
	   xmlString.append("<confirming_bank>").append(confirming_bank.toXML(language)).append("</confirming_bank>");
	   xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
	   xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
	   xmlString.append("<processing_bank>").append(processing_bank.toXML(language)).append("</processing_bank>");
	   xmlString.append("<advisethru_bank>").append(advisethru_bank.toXML(language)).append("</advisethru_bank>");
	   xmlString.append("<cu_recipient_bank>").append(cu_recipient_bank.toXML(language)).append("</cu_recipient_bank>");
	   xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
	   xmlString.append("<cu_credit_available_with_bank>").append(cu_credit_available_with_bank.toXML(language)).append("</cu_credit_available_with_bank>");
		
		if(DefaultResourceProvider.isSwift2023Enabled()){
			xmlString.append("<advisethru_bank_local>").append(advisethru_bank_local.toXML(language)).append("</advisethru_bank_local>");
		}
		xmlString.append("<linked_licenses>");
		Iterator ite = getListOfLicenses().iterator();
		while (ite.hasNext()) {
		  xmlString.append("<license>");
		  ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
		  xmlString.append(lsLink.toXML(language));
		  xmlString.append("</license>");
		} 
		xmlString.append("</linked_licenses>");
		xmlString.append("<limit_details>").append(limit_details.toXML(language)).append("</limit_details>");

		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");

		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");

		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");

		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");

		xmlString.append("<amd_details_cu>").append(amd_details_cu.toXML(language)).append("</amd_details_cu>");

		xmlString.append("<customer_contact_details>").append(customer_contact_details.toXML(language)).append("</customer_contact_details>");

		xmlString.append("<bg_document>").append(bg_document.toXML(language)).append("</bg_document>");

      	xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");

      	xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");

		xmlString.append("<narrative_cancellation>").append(narrative_cancellation.toXML(language)).append("</narrative_cancellation>");

		xmlString.append("<narrative_transfer_conditions>").append(narrative_transfer_conditions.toXML(language)).append("</narrative_transfer_conditions>");

		xmlString.append("<narrative_underlying_transaction_details>").append(narrative_underlying_transaction_details.toXML(language)).append("</narrative_underlying_transaction_details>");

    	xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");

    	xmlString.append("<narrative_presentation_instructions>").append(narrative_presentation_instructions.toXML(language)).append("</narrative_presentation_instructions>");

    	xmlString.append("<narrative_additional_amount_cu>").append(narrative_additional_amount_cu.toXML(language)).append("</narrative_additional_amount_cu>");

      	xmlString.append("<narrative_text_undertaking>").append(narrative_text_undertaking.toXML(language)).append("</narrative_text_undertaking>");

		xmlString.append("<narrative_underlying_transaction_details_cu>").append(narrative_underlying_transaction_details_cu.toXML(language)).append("</narrative_underlying_transaction_details_cu>");

		xmlString.append("<narrative_transfer_conditions_cu>").append(narrative_transfer_conditions_cu.toXML(language)).append("</narrative_transfer_conditions_cu>");

		xmlString.append("<narrative_presentation_instructions_cu>").append(narrative_presentation_instructions_cu.toXML(language)).append("</narrative_presentation_instructions_cu>");

    	xmlString.append("<narrative_cancellation_cu>").append(narrative_cancellation_cu.toXML(language)).append("</narrative_cancellation_cu>");
    	
		xmlString.append("<narrative_undertaking_terms_and_conditions_cu>").append(narrative_undertaking_terms_and_conditions_cu.toXML(language)).append("</narrative_undertaking_terms_and_conditions_cu>");

		xmlString.append("<cu_beneficiary>").append(cu_beneficiary.toXML(language)).append("</cu_beneficiary>");

    	xmlString.append("<cu_contact>").append(cu_contact.toXML(language)).append("</cu_contact>");

    	// Main and CU variations each become a container, variation and cu_variation, with one
    	// variation_line_item per entry in list order.
    	xmlString.append("<variation>");
        Iterator ite1 = getVariationList().iterator();
        while (ite1.hasNext() ) {
          xmlString.append("<variation_line_item>");
          Variation variationList = (Variation) ite1.next();
          xmlString.append(variationList.toXML(language));
          xmlString.append("</variation_line_item>");
        }
    xmlString.append("</variation>");
    
    xmlString.append("<cu_variation>");
      Iterator ite2 = getCuVariationList().iterator();
      while (ite2.hasNext() ) {
        xmlString.append("<variation_line_item>");
        Variation cuVariationList = (Variation) ite2.next();
        xmlString.append(cuVariationList.toXML(language));
        xmlString.append("</variation_line_item>");
              }
    xmlString.append("</cu_variation>");

		xmlString.append(super.toXML(language));
		xmlString.append("</bg_tnx_record>");
		return xmlString.toString();
	}


	/**
	 * Update specific object values upon successful authentication
	 * @param	productCode		product code (to recognize the product)
	 * @param  authorised      authorisation status object
	 * @param  operation       the selected operation
	 * @param  mode			   the screen mode
	 * @param  tnxTypeCode     the selected tnxTypeCode
	 * @param  user			   the authenticated user
	 * @exception   com.oblatro.portal.common.tracer.GTPException   generic GTP exception
	 */
	public void updateValues(String           productCode,
                             GTPAuthorisation authorised,
                             String           operation,
                             String           mode,
                             String           tnxTypeCode,
                             GTPUser          user)
		throws GTPException {

		// The base class updates first. The rules below then adjust statuses starting from the
		// values it left.
		super.updateValues(productCode,
                           authorised,
                           operation,
                           mode,
                           tnxTypeCode,
                           user);
		// non-bank submission of sub transaction 62, 63 or 25 on product status 84
		if(("84".equals(this.getIssuedUndertaking().getProd_stat_code().getValue())) &&
				    "SUBMIT".equals(operation) &&
					!(GTPSecurity.isBank(user)) &&
					(("62".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue())) ||
							"63".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue()) || 
							"25".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue()))
					&& authorised.isAuthorised()){
			this.getIssuedUndertaking().getTnx_stat_code().setValue("03");
			this.getIssuedUndertaking().getAction_req_code().setValue(null);
			if ("25".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue()) || 
					"62".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue())){
				this.getIssuedUndertaking().getProd_stat_code().setValue("87");
			}
			else if("63".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue()))
				this.getIssuedUndertaking().getProd_stat_code().setValue("88");
		}else if("05".equals(this.getIssuedUndertaking().getSub_tnx_type_code().getValue()) && authorised.isAuthorised()){
			this.getIssuedUndertaking().getProd_stat_code().setValue("03");
		}
	
	}
	
    /**
     * 
     * @return String amendment Exported Xml
     * @throws GTPException
     */
	public String amendmentExportedXML() throws GTPException{
		// Builds an XML fragment of the amendment, without a root element. Identifying fields are
		// always written, and most others only when they differ from the master record loaded for
		// the same reference. A failed master load is rethrown with its own message.
		StringBuffer xmlString = new StringBuffer();
		MasterIssuedUndertakingFile masterFile = new MasterIssuedUndertakingFile();
		IssuedUndertaking iu = getIssuedUndertaking();
		try {
			masterFile.retrieveFileFromExisting(getRef_id().getValue());
		} catch (GTPException e) {
			throw new GTPException(null, "Error fetching Master IU Record: ", e);
		}
	  
		MasterIssuedUndertaking masterIU = masterFile.getIssuedUndertaking();
		StringField requestedConfPartyFlag = iu.getReq_conf_party();
		
		// Branch, back-office and portal ids, company, user, input time, type and status codes,
		// product code, value date and application date are written with no condition, so every
		// export carries its keys.
		xmlString.append(iu.brch_code.toExportedXML());
		xmlString.append(iu.bo_ref_id.toExportedXML());
		xmlString.append(iu.bo_tnx_id.toExportedXML());
		xmlString.append(iu.company_id.toExportedXML());
		xmlString.append(iu.company_name.toExportedXML());
		xmlString.append(iu.inp_user_id.toExportedXML());
		xmlString.append(iu.inp_dttm.toExportedXML());
		xmlString.append(iu.tnx_type_code.toExportedXML());
		xmlString.append(iu.sub_tnx_type_code.toExportedXML());
		xmlString.append(iu.prod_stat_code.toExportedXML());
		xmlString.append(iu.tnx_stat_code.toExportedXML());
		xmlString.append(iu.sub_tnx_stat_code.toExportedXML());
		xmlString.append(iu.product_code.toExportedXML());
		xmlString.append(iu.tnx_val_date.toExportedXML());
		xmlString.append(iu.ref_id.toExportedXML());
		xmlString.append(iu.tnx_id.toExportedXML());
		xmlString.append(iu.appl_date.toExportedXML());
		// Amendment date and number appear only when non-empty.
		if (StringUtils.isNotEmpty(iu.amd_date.getStringValue()))
			xmlString.append(iu.amd_date.toExportedXML());
		if (StringUtils.isNotEmpty(iu.amd_no.getStringValue()))
			xmlString.append(iu.amd_no.toExportedXML());
		xmlString.append(iu.cust_ref_id.toExportedXML());
		if (StringUtils.isNotEmpty(iu.customer_identifier.getStringValue()))
			xmlString.append(iu.customer_identifier.toExportedXML());
		if (StringUtils.isNotEmpty(iu.customer_identifier_other.getStringValue()))
			xmlString.append(iu.customer_identifier_other.toExportedXML());
		// For most fields below, a field is written when it is non-empty and toCompare against the
		// master's value returns false.
		if (StringUtils.isNotEmpty(iu.beneficiary_reference.getStringValue()) &&
				!iu.beneficiary_reference.toCompare(masterIU.getBeneficiary_reference()))
			xmlString.append(iu.beneficiary_reference.toExportedXML());
		if (StringUtils.isNotEmpty(iu.adv_send_mode.getStringValue()) &&
				!iu.adv_send_mode.toCompare(masterIU.getAdv_send_mode()))
			xmlString.append(iu.adv_send_mode.toExportedXML());
		xmlString.append(iu.sub_product_code.toExportedXML());
		xmlString.append(iu.entity.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_abbv_name.getStringValue()) &&
				!iu.applicant_abbv_name.toCompare(masterIU.getApplicant_abbv_name()))
			xmlString.append(iu.applicant_abbv_name.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_name.getStringValue()) &&
				!iu.applicant_name.toCompare(masterIU.getApplicant_name()))
			xmlString.append(iu.applicant_name.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_address_line_1.getStringValue()) &&
				!iu.applicant_address_line_1.toCompare(masterIU.getApplicant_address_line_1()))
			xmlString.append(iu.applicant_address_line_1.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_address_line_2.getStringValue()) &&
				!iu.applicant_address_line_2.toCompare(masterIU.getApplicant_address_line_2()))
			xmlString.append(iu.applicant_address_line_2.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_dom.getStringValue()) &&
				!iu.applicant_dom.toCompare(masterIU.getApplicant_dom()))
			xmlString.append(iu.applicant_dom.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_address_line_4.getStringValue()) &&
				!iu.applicant_address_line_4.toCompare(masterIU.getApplicant_address_line_4()))
			xmlString.append(iu.applicant_address_line_4.toExportedXML());
		if (StringUtils.isNotEmpty(iu.applicant_country.getStringValue()) &&
				!iu.applicant_country.toCompare(masterIU.getApplicant_country()))
			xmlString.append(iu.applicant_country.toExportedXML());
		xmlString.append(iu.applicant_reference.toExportedXML());
		// for_account, and further down renew_flag, advise_renewal_flag, rolling_renewal_flag,
		// rolling_cancellation_days and bg_rule, skip the emptiness test. They are written
		// whenever toCompare returns false, even when now empty.
		if (!iu.for_account.toCompare(masterIU.getFor_account()))
			xmlString.append(iu.for_account.toExportedXML());
		if (StringUtils.isNotEmpty(iu.alt_applicant_name.getStringValue()) &&
				!iu.alt_applicant_name.toCompare(masterIU.getAlt_applicant_name()))
			xmlString.append(iu.alt_applicant_name.toExportedXML());
		if (StringUtils.isNotEmpty(iu.alt_applicant_address_line_1.getStringValue()) &&
				!iu.alt_applicant_address_line_1.toCompare(masterIU.getAlt_applicant_address_line_1()))
			xmlString.append(iu.alt_applicant_address_line_1.toExportedXML());
		if (StringUtils.isNotEmpty(iu.alt_applicant_address_line_2.getStringValue()) &&
				!iu.alt_applicant_address_line_2.toCompare(masterIU.getAlt_applicant_address_line_2()))
			xmlString.append(iu.alt_applicant_address_line_2.toExportedXML());
		if (StringUtils.isNotEmpty(iu.alt_applicant_dom.getStringValue()) &&
				!iu.alt_applicant_dom.toCompare(masterIU.getAlt_applicant_dom()))
			xmlString.append(iu.alt_applicant_dom.toExportedXML());
		if (StringUtils.isNotEmpty(iu.alt_applicant_address_line_4.getStringValue()) &&
				!iu.alt_applicant_address_line_4.toCompare(masterIU.getAlt_applicant_address_line_4()))
			xmlString.append(iu.alt_applicant_address_line_4.toExportedXML());
		if (StringUtils.isNotEmpty(iu.alt_applicant_country.getStringValue()) &&
				!iu.alt_applicant_country.toCompare(masterIU.getAlt_applicant_country()))
			xmlString.append(iu.alt_applicant_country.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_abbv_name.getStringValue()) &&
				!iu.beneficiary_abbv_name.toCompare(masterIU.getBeneficiary_abbv_name()))
			xmlString.append(iu.beneficiary_abbv_name.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_name.getStringValue()) &&
				!iu.beneficiary_name.toCompare(masterIU.getBeneficiary_name()))
			xmlString.append(iu.beneficiary_name.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_address_line_1.getStringValue()) &&
				!iu.beneficiary_address_line_1.toCompare(masterIU.getBeneficiary_address_line_1()))
			xmlString.append(iu.beneficiary_address_line_1.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_address_line_2.getStringValue()) &&
				!iu.beneficiary_address_line_2.toCompare(masterIU.getBeneficiary_address_line_2()))
			xmlString.append(iu.beneficiary_address_line_2.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_dom.getStringValue()) &&
				!iu.beneficiary_dom.toCompare(masterIU.getBeneficiary_dom()))
			xmlString.append(iu.beneficiary_dom.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_address_line_4.getStringValue()) &&
				!iu.beneficiary_address_line_4.toCompare(masterIU.getBeneficiary_address_line_4()))
			xmlString.append(iu.beneficiary_address_line_4.toExportedXML());
		if (StringUtils.isNotEmpty(iu.beneficiary_country.getStringValue()) &&
				!iu.beneficiary_country.toCompare(masterIU.getBeneficiary_country()))
			xmlString.append(iu.beneficiary_country.toExportedXML());
		if (StringUtils.isNotEmpty(iu.contact_name.getStringValue()) &&
				!iu.contact_name.toCompare(masterIU.getContact_name()))
			xmlString.append(iu.contact_name.toExportedXML());
		if (StringUtils.isNotEmpty(iu.contact_address_line_1.getStringValue()) &&
				!iu.contact_address_line_1.toCompare(masterIU.getContact_address_line_1()))
			xmlString.append(iu.contact_address_line_1.toExportedXML());
		if (StringUtils.isNotEmpty(iu.contact_address_line_2.getStringValue()) &&
				!iu.contact_address_line_2.toCompare(masterIU.getContact_address_line_2()))
			xmlString.append(iu.contact_address_line_2.toExportedXML());
		if (StringUtils.isNotEmpty(iu.contact_dom.getStringValue()) &&
				!iu.contact_dom.toCompare(masterIU.getContact_dom()))
			xmlString.append(iu.contact_dom.toExportedXML());
		if (StringUtils.isNotEmpty(iu.contact_dom.getStringValue()) &&
				!iu.contact_dom.toCompare(masterIU.getContact_dom()))
			xmlString.append(iu.contact_country.toExportedXML());
		if (StringUtils.isNotEmpty(iu.contact_country.getStringValue()) &&
				!iu.contact_country.toCompare(masterIU.getContact_country()))
			xmlString.append(iu.contact_country.toExportedXML());
		if (StringUtils.isNotEmpty(iu.bg_type_code.getStringValue()) &&
				!iu.bg_type_code.toCompare(masterIU.getBg_type_code()))
			xmlString.append(iu.bg_type_code.toExportedXML());
		if (StringUtils.isNotEmpty(iu.bg_type_details.getStringValue()) &&
				!iu.bg_type_details.toCompare(masterIU.getBg_type_details()))
			xmlString.append(iu.bg_type_details.toExportedXML());
		xmlString.append(iu.iss_date_type_code.toExportedXML());
		xmlString.append(iu.iss_date.toExportedXML());

		if (StringUtils.isNotEmpty(iu.exp_date_type_code.getStringValue()) &&
				!iu.exp_date_type_code.toCompare(masterIU.getExp_date_type_code()))
			xmlString.append(iu.exp_date_type_code.toExportedXML());

		if (StringUtils.isNotEmpty(iu.exp_date.getStringValue()) &&
				!iu.exp_date.toCompare(masterIU.getExp_date()))
			xmlString.append(iu.exp_date.toExportedXML());
		if (StringUtils.isNotEmpty(iu.projected_expiry_date.getStringValue()) &&
				!iu.projected_expiry_date.toCompare(masterIU.getProjected_expiry_date()))
			xmlString.append(iu.projected_expiry_date.toExportedXML());
		if (StringUtils.isNotEmpty(iu.exp_event.getStringValue()) &&
				!iu.exp_event.toCompare(masterIU.getExp_event()))
			xmlString.append(iu.exp_event.toExportedXML());
		
		// A changed guarantee amount writes the guarantee currency and amount together with the
		// transaction currency and amount.
		if (StringUtils.isNotEmpty(iu.bg_amt.getStringValue()) &&
				!iu.bg_amt.toCompare(masterIU.getBg_amt())) {
			xmlString.append(iu.bg_cur_code.toExportedXML());
			xmlString.append(iu.bg_amt.toExportedXML());
            xmlString.append(iu.tnx_cur_code.toExportedXML());
            xmlString.append(iu.tnx_amt.toExportedXML());
        }

        if (StringUtils.isNotEmpty(iu.bg_liab_amt.getStringValue()) &&
                !iu.bg_liab_amt.toCompare(masterIU.getBg_liab_amt()))
            xmlString.append(iu.bg_liab_amt.toExportedXML());
        if (StringUtils.isNotEmpty(iu.bg_outstanding_amt.getStringValue()) &&
                !iu.bg_outstanding_amt.toCompare(masterIU.getBg_outstanding_amt()))
            xmlString.append(iu.bg_outstanding_amt.toExportedXML());
        if (StringUtils.isNotEmpty(iu.bg_available_amt.getStringValue()) &&
                !iu.bg_available_amt.toCompare(masterIU.getBg_available_amt()))
            xmlString.append(iu.bg_available_amt.toExportedXML());
        // Renewal Details Specific Fields
        if (!iu.renew_flag.toCompare(masterIU.getRenew_flag()))
            xmlString.append(iu.renew_flag.toExportedXML());
        if (StringUtils.isNotEmpty(iu.renewal_type.getStringValue()) &&
                !iu.renewal_type.toCompare(masterIU.getRenewal_type()))
            xmlString.append(iu.renewal_type.toExportedXML());
        if (StringUtils.isNotEmpty(iu.renew_on_code.getStringValue()) &&
                !iu.renew_on_code.toCompare(masterIU.getRenew_on_code()))
            xmlString.append(iu.renew_on_code.toExportedXML());
        if (StringUtils.isNotEmpty(iu.renewal_calendar_date.getStringValue()) &&
                !iu.renewal_calendar_date.toCompare(masterIU.getRenewal_calendar_date()))
            xmlString.append(iu.renewal_calendar_date.toExportedXML());
        if (StringUtils.isNotEmpty(iu.renew_for_nb.getStringValue()) &&
                !iu.renew_for_nb.toCompare(masterIU.getRenew_for_nb()))
            xmlString.append(iu.renew_for_nb.toExportedXML());
        if (StringUtils.isNotEmpty(iu.renew_for_period.getStringValue()) &&
                !iu.renew_for_period.toCompare(masterIU.getRenew_for_period()))
            xmlString.append(iu.renew_for_period.toExportedXML());
        if (!iu.advise_renewal_flag.toCompare(masterIU.getAdvise_renewal_flag()))
            xmlString.append(iu.advise_renewal_flag.toExportedXML());
        if (StringUtils.isNotEmpty(iu.advise_renewal_days_nb.getStringValue()) &&
                !iu.advise_renewal_days_nb.toCompare(masterIU.getAdvise_renewal_days_nb()))
            xmlString.append(iu.advise_renewal_days_nb.toExportedXML());
        if (!iu.rolling_renewal_flag.toCompare(masterIU.getRolling_renewal_flag()))
            xmlString.append(iu.rolling_renewal_flag.toExportedXML());
        if (StringUtils.isNotEmpty(iu.rolling_renewal_nb.getStringValue()) &&
                !iu.rolling_renewal_nb.toCompare(masterIU.getRolling_renewal_nb()))
            xmlString.append(iu.rolling_renewal_nb.toExportedXML());
        if (StringUtils.isNotEmpty(iu.rolling_day_in_month.getStringValue()) &&
                !iu.rolling_day_in_month.toCompare(masterIU.getRolling_day_in_month()))
            xmlString.append(iu.rolling_day_in_month.toExportedXML());
        if (StringUtils.isNotEmpty(iu.rolling_renew_for_nb.getStringValue()) &&
                !iu.rolling_renew_for_nb.toCompare(masterIU.getRolling_renew_for_nb()))
            xmlString.append(iu.rolling_renew_for_nb.toExportedXML());
        if (StringUtils.isNotEmpty(iu.rolling_renew_on_code.getStringValue()) &&
                !iu.rolling_renew_on_code.toCompare(masterIU.getRolling_renew_on_code()))
            xmlString.append(iu.rolling_renew_on_code.toExportedXML());
        if (StringUtils.isNotEmpty(iu.rolling_renew_for_period.getStringValue()) &&
                !iu.rolling_renew_for_period.toCompare(masterIU.getRolling_renew_for_period()))
            xmlString.append(iu.rolling_renew_for_period.toExportedXML());
        if (StringUtils.isNotEmpty(iu.final_expiry_date.getStringValue()) &&
                !iu.final_expiry_date.toCompare(masterIU.getFinal_expiry_date()))
            xmlString.append(iu.final_expiry_date.toExportedXML());
        if (StringUtils.isNotEmpty(iu.renew_amt_code.getStringValue()) &&
                !iu.renew_amt_code.toCompare(masterIU.getRenew_amt_code()))
            xmlString.append(iu.renew_amt_code.toExportedXML());
        
        if (!iu.rolling_cancellation_days.toCompare(masterIU.getRolling_cancellation_days()))
            xmlString.append(iu.rolling_cancellation_days.toExportedXML()); 
        
        if (StringUtils.isNotEmpty(iu.contract_ref.getStringValue()) && !iu.contract_ref.toCompare(masterIU.getContract_ref()))
        	xmlString.append(iu.contract_ref.toExportedXML());
        if (StringUtils.isNotEmpty(iu.contract_narrative.getStringValue()) && !iu.contract_narrative.toCompare(masterIU.getContract_narrative()))
        	xmlString.append(iu.contract_narrative.toExportedXML());
        if (StringUtils.isNotEmpty(iu.contract_date.getStringValue()) && !iu.contract_date.toCompare(masterIU.getContract_date()))
        	xmlString.append(iu.contract_date.toExportedXML());
        if (StringUtils.isNotEmpty(iu.tender_expiry_date.getStringValue()) && !iu.tender_expiry_date.toCompare(masterIU.getTender_expiry_date()))
        	xmlString.append(iu.tender_expiry_date.toExportedXML());
        // A changed contract amount writes its currency first, then the amount.
        if (StringUtils.isNotEmpty(iu.contract_amt.getStringValue()) && !iu.contract_amt.toCompare(masterIU.getContract_amt())) {
        	xmlString.append(iu.contract_cur_code.toExportedXML());
        	xmlString.append(iu.contract_amt.toExportedXML());
        }
        if (StringUtils.isNotEmpty(iu.contract_pct.getStringValue()) && !iu.contract_pct.toCompare(masterIU.getContract_pct()))
        	xmlString.append(iu.contract_pct.toExportedXML());
        if (!iu.bg_rule.toCompare(masterIU.getBg_rule()))
            xmlString.append(iu.bg_rule.toExportedXML());
        if (StringUtils.isNotEmpty(iu.bg_rule_other.getStringValue()) &&
                !iu.bg_rule_other.toCompare(masterIU.getBg_rule_other()))
            xmlString.append(iu.bg_rule_other.toExportedXML());
        if (StringUtils.isNotEmpty(iu.bg_text_type_code.getStringValue()) &&
                !iu.bg_text_type_code.toCompare(masterIU.getBg_text_type_code()))
            xmlString.append(iu.bg_text_type_code.toExportedXML());
        if (StringUtils.isNotEmpty(iu.bg_text_type_details.getStringValue()) &&
                !iu.bg_text_type_details.toCompare(masterIU.getBg_text_type_details()))
            xmlString.append(iu.bg_text_type_details.toExportedXML()); 

		// Account Details
		if (StringUtils.isNotEmpty(iu.principal_act_no.getStringValue()) &&
				!iu.principal_act_no.toCompare(masterIU.getPrincipal_act_no()))
			xmlString.append(iu.principal_act_no.toExportedXML());
		if (StringUtils.isNotEmpty(iu.fee_act_no.getStringValue()) &&
				!iu.fee_act_no.toCompare(masterIU.getFee_act_no()))
			xmlString.append(iu.fee_act_no.toExportedXML());

		// Delivery to
		if (StringUtils.isNotEmpty(iu.delivery_to.getStringValue()) &&
				!iu.delivery_to.toCompare(masterIU.getDelivery_to()))
			xmlString.append(iu.delivery_to.toExportedXML());
		if (StringUtils.isNotEmpty(iu.delivery_to_other.getStringValue()) &&
				!iu.delivery_to_other.toCompare(masterIU.getDelivery_to_other()))
			xmlString.append(iu.delivery_to_other.toExportedXML());

		xmlString.append(iu.additional_cust_ref.toExportedXML());
		// Purpose, and further down the cancellation request flag, are written whenever non-empty,
		// without any master comparison.
		if (StringUtils.isNotEmpty(iu.purpose.getStringValue())) {
		    xmlString.append(iu.purpose.toExportedXML());    
        }
		
		if (StringUtils.isNotEmpty(iu.bg_transfer_indicator.getStringValue())&&!iu.bg_transfer_indicator.toCompare(masterIU.getBg_transfer_indicator()))
			xmlString.append(iu.bg_transfer_indicator.toExportedXML());	
		if(StringUtils.isNotEmpty(iu.bg_conf_instructions.getStringValue())&&!(iu.bg_conf_instructions.toCompare(masterIU.getBg_conf_instructions())))
			xmlString.append(iu.bg_conf_instructions.toExportedXML());
		if(StringUtils.isNotEmpty(iu.approx_expiry_date.getStringValue())&&!(iu.approx_expiry_date.toCompare(masterIU.getApprox_expiry_date())))
			xmlString.append(iu.approx_expiry_date.toExportedXML());		
		if (StringUtils.isNotEmpty(iu.bei_code.getStringValue()) &&	!iu.bei_code.toCompare(masterIU.getBeneficiary_reference()))
			xmlString.append(iu.bei_code.toExportedXML());	
		if (StringUtils.isNotEmpty(iu.bg_tolerance_positive_pct.getStringValue())&&
				!iu.bg_tolerance_positive_pct.toCompare(masterIU.getBg_tolerance_positive_pct()))
			xmlString.append(iu.bg_tolerance_positive_pct.toExportedXML());
		if (StringUtils.isNotEmpty(iu.bg_tolerance_negative_pct.getStringValue())&&
				!iu.bg_tolerance_negative_pct.toCompare(masterIU.getBg_tolerance_negative_pct()))
			xmlString.append(iu.bg_tolerance_negative_pct.toExportedXML());	
		if(StringUtils.isNotEmpty(iu.cancellation_req_flag.getStringValue()))
			xmlString.append(iu.cancellation_req_flag.toExportedXML());	

        if (StringUtils.isNotEmpty(iu.adv_send_mode_text.getStringValue()) &&
                !iu.adv_send_mode_text.toCompare(masterIU.getAdv_send_mode_text()))
            xmlString.append(iu.adv_send_mode_text.toExportedXML());
        if (StringUtils.isNotEmpty(iu.delv_org_undertaking.getStringValue()) &&
                !iu.delv_org_undertaking.toCompare(masterIU.getDelv_org_undertaking()))
            xmlString.append(iu.delv_org_undertaking.toExportedXML());
        if (StringUtils.isNotEmpty(iu.delv_org_undertaking_text.getStringValue()) &&
                !iu.delv_org_undertaking_text.toCompare(masterIU.getDelv_org_undertaking_text()))
            xmlString.append(iu.delv_org_undertaking_text.toExportedXML());
        if (StringUtils.isNotEmpty(iu.send_attachments_by.getStringValue()) &&
                !iu.send_attachments_by.toCompare(masterIU.getSend_attachments_by()))
            xmlString.append(iu.send_attachments_by.toExportedXML()); 

		// Confirming Bank
        if ( (getConfirming_bank() != null) &&
			 !getConfirming_bank().name.toCompare(masterFile.getConfirming_bank().name) ) {
		   xmlString.append("<confirming_bank>").append(confirming_bank.toExportedXML()).append("</confirming_bank>");
		}    
					
		// Requested Confirmation Party 
		
		    if (requestedConfPartyFlag.getValue() != null) {
		        if (StringUtils.isEmpty(masterIU.getReq_conf_party().getStringValue())
		               || (StringUtils.isNotEmpty(iu.req_conf_party.getStringValue())
		               && !iu.req_conf_party.toCompare(masterIU.getReq_conf_party()))) {
		            xmlString.append("<req_conf_party_flag>")
		                    .append(iu.req_conf_party.getStringValue())
		                    .append("</req_conf_party_flag>");
		        }

		        if (requestedConfPartyFlag.getValue().equals("Advising Bank")) {
		            xmlString.append("<requested_confirmation_party>")
		                    .append(getAdvising_bank().toExportedXML())
		                    .append("</requested_confirmation_party>");
		        } else {
		            xmlString.append("<requested_confirmation_party>")
		                    .append(getRequested_confirmation_party().toExportedXML())
		                    .append("</requested_confirmation_party>");
		        }
		    }
		    // Beneficiary's Counter Guarantee
		    if (StringUtils.isNotEmpty(iu.cu_exp_date_type_code.getStringValue())
		            && !iu.cu_exp_date_type_code.toCompare(masterIU.getCu_exp_date_type_code())) {
		        xmlString.append(iu.cu_exp_date_type_code.toExportedXML());
		    }

		    if (StringUtils.isNotEmpty(iu.cu_exp_date.getStringValue())
		            && !iu.cu_exp_date.toCompare(masterIU.getCu_exp_date()))
		        xmlString.append(iu.cu_exp_date.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.cu_exp_event.getStringValue())
		            && !iu.cu_exp_event.toCompare(masterIU.getCu_exp_event()))
		        xmlString.append(iu.cu_exp_event.toExportedXML());
		    
		    // A changed CU amount writes CU currency, CU amount and CU transaction amount
		    // together.
		    if (StringUtils.isNotEmpty(iu.cu_amt.getStringValue())
		            && !iu.cu_amt.toCompare(masterIU.getCu_amt())) {
		        xmlString.append(iu.cu_cur_code.toExportedXML());
		        xmlString.append(iu.cu_amt.toExportedXML());
		        xmlString.append(iu.cu_tnx_amt.toExportedXML());
		    }
		    if (StringUtils.isNotEmpty(iu.cu_liab_amt.getStringValue())
		            && !iu.cu_liab_amt.toCompare(masterIU.getCu_liab_amt()))
		        xmlString.append(iu.cu_liab_amt.toExportedXML());

		    if (StringUtils.isNotEmpty(iu.cu_available_amt.getStringValue())
		            && !iu.cu_available_amt.toCompare(masterIU.getCu_available_amt()))
		        xmlString.append(iu.cu_available_amt.toExportedXML());
		    
		    if (StringUtils.isNotEmpty(iu.cr_avl_by_code.getStringValue())
		           && !iu.cr_avl_by_code.toCompare(masterIU.getCr_avl_by_code()))
		        xmlString.append(iu.cr_avl_by_code.toExportedXML());
		    
		    if (StringUtils.isNotEmpty(iu.ship_from.getStringValue()) && !iu.ship_from.toCompare(masterIU.getShip_from()))
		        xmlString.append(iu.ship_from.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.ship_loading.getStringValue()) && !iu.ship_loading.toCompare(masterIU.getShip_loading()))
		        xmlString.append(iu.ship_loading.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.ship_discharge.getStringValue()) && !iu.ship_discharge.toCompare(masterIU.getShip_discharge()))
		        xmlString.append(iu.ship_discharge.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.ship_to.getStringValue()) && !iu.ship_to.toCompare(masterIU.getShip_to()))
		        xmlString.append(iu.ship_to.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.ship_name.getStringValue()) && !iu.ship_name.toCompare(masterIU.getShip_name()))
		        xmlString.append(iu.ship_name.toExportedXML());

		    if (StringUtils.isNotEmpty(iu.ship_period.getStringValue()) && !iu.ship_period.toCompare(masterIU.getShip_period()))
		        xmlString.append(iu.ship_period.toExportedXML());

		    if (StringUtils.isNotEmpty(iu.earliest_ship_date.getStringValue()) && !iu.earliest_ship_date.toCompare(masterIU.getEarliest_ship_date()))
		        xmlString.append(iu.earliest_ship_date.toExportedXML());

		    if (StringUtils.isNotEmpty(iu.part_ship_detl.getStringValue()) && !iu.part_ship_detl.toCompare(masterIU.getPart_ship_detl()))
		        xmlString.append(iu.part_ship_detl.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.tran_ship_detl.getStringValue()) && !iu.tran_ship_detl.toCompare(masterIU.getTran_ship_detl()))
		        xmlString.append(iu.tran_ship_detl.toExportedXML());

		    if (StringUtils.isNotEmpty(iu.last_ship_date.getStringValue()) && !iu.last_ship_date.toCompare(masterIU.getLast_ship_date()))
		        xmlString.append(iu.last_ship_date.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.inco_term_year.getStringValue()) && !iu.inco_term_year.toCompare(masterIU.getInco_term_year()))
		        xmlString.append(iu.inco_term_year.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.inco_term.getStringValue()) && !iu.inco_term.toCompare(masterIU.getInco_term()))
		        xmlString.append(iu.inco_term.toExportedXML());
		    if (StringUtils.isNotEmpty(iu.inco_place.getStringValue()) && !iu.inco_place.toCompare(masterIU.getInco_place()))
		        xmlString.append(iu.inco_place.toExportedXML());
		
		 // Narrative - Increase/Reduce Details
		    
		    xmlString.append("<variation>");
		    for (int i = 0; i < getVariationList().size(); i++) {
		      if (i == 0) {
		        xmlString.append(getVariationList().get(0).getType().toExportedXML());
		        xmlString.append(getVariationList().get(0).getAdvise_flag().toExportedXML());
		        xmlString.append(getVariationList().get(0).getAdvise_reduction_days().toExportedXML());
		        if("01".equals(getVariationList().get(0).getType().getValue())) {
		          xmlString.append(getVariationList().get(0).getMaximum_nb_days().toExportedXML());
		          xmlString.append(getVariationList().get(0).getFrequency().toExportedXML());
		          xmlString.append(getVariationList().get(0).getPeriod().toExportedXML());
		          xmlString.append(getVariationList().get(0).getDay_in_month().toExportedXML());
		        }
		        xmlString.append("<variation_lines>");
		      }
		      StringBuilder xmlVariationString = new StringBuilder("");
		      xmlVariationString.append("<variation_line_item>");
		      xmlVariationString.append(getVariationList().get(i).getSequence().toExportedXML());
		      xmlVariationString.append(getVariationList().get(i).getOperation().toExportedXML());
		      xmlVariationString.append(getVariationList().get(i).getFirst_date().toExportedXML());
		      // The percentage is written by hand as a percent element through
		      // normalizeExportedXML, and left out when null.
		      if(!getVariationList().get(i).getPercentage().isNull())
			      xmlVariationString.append("<percent>")
			                        .append(ConvertTools.normalizeExportedXML(getVariationList().get(i).getPercentage().getValue()))
			                        .append("</percent>");
		      xmlVariationString.append(getVariationList().get(i).getAmount().toExportedXML());        
		      xmlVariationString.append(getVariationList().get(i).getCur_code().toExportedXML());
		      xmlVariationString.append("</variation_line_item>");
		      xmlString.append(xmlVariationString);
		      if (i == getVariationList().size() - 1) {
		        xmlString.append("</variation_lines>");
		      }

		    }
		    xmlString.append("</variation>");
		    
		// Credit Available With Bank
		
		 if ( (getCredit_available_with_bank() != null) &&
		      !getCredit_available_with_bank().name.toCompare(masterFile.getCredit_available_with_bank().name) ) {
		     xmlString.append("<credit_available_with_bank>"); 
      String creditAvailableType = Utils.fetchAdditionalField(this, "credit_available_with_bank_type");
      xmlString.append(Utils.getCreditAvailableBankDetails(getCredit_available_with_bank(), creditAvailableType));
      xmlString.append("</credit_available_with_bank>");
		  }

       /* Free Format Text Narrative */
        if(getFree_format_text() != null){
            if (!getFree_format_text().getText().isNull()) 
                xmlString.append("<free_format_text>").append(getFree_format_text().toExportedXML())
                    .append("</free_format_text>");
        }

		if (getAmd_details() != null) {
            if (!getAmd_details().getText().isNull()) {
               xmlString.append("<amd_details>").append(getAmd_details().toExportedXML()).append("</amd_details>");
            }
        }
		// Narrative - Transfer Conditions
		
		if ( ( getNarrative_transfer_conditions()!= null)&&
		     ((!getNarrative_transfer_conditions().getText().isNull())&&
			  getNarrative_transfer_conditions().toCompare(masterFile.getNarrative_transfer_conditions()) )) {
		   xmlString.append("<narrative_transfer_conditions>").append(getNarrative_transfer_conditions().toExportedXML()).append("</narrative_transfer_conditions>");
		}
		
		// Narrative - Cancellation
		
        if (getNarrative_cancellation().toCompare(masterFile.getNarrative_cancellation())) {
           xmlString.append("<narrative_cancellation>").append(getNarrative_cancellation().toExportedXML()).append("</narrative_cancellation>");
        }
        
		// Narrative - Additional Amount
        
        if (getNarrative_additional_amount().toCompare(masterFile.getNarrative_additional_amount())) {
              xmlString.append("<narrative_additional_amount>").append(getNarrative_additional_amount().toExportedXML()).append("</narrative_additional_amount>");
           }
        
        /* Customer Contact Details Narrative */
        if(getCustomer_contact_details()!= null){
            if (!getCustomer_contact_details().getText().isNull()) 
                xmlString.append("<customer_contact_details>").append(getCustomer_contact_details()
                    .toExportedXML()).append("</customer_contact_details>");
        }
        if(getAmd_details_cu() !=null){
            if(!getAmd_details_cu().getText().isNull()){
                xmlString.append("<amd_details_cu>").append(getAmd_details_cu()
                        .toExportedXML()).append("</amd_details_cu>");
            }
        }
		//retrieving linked licenses
    xmlString.append("<linked_licenses>");
    Iterator ite = getListOfLicenses().iterator();
    while (ite.hasNext()) {
      xmlString.append("<license>");
      ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
      xmlString.append(lsLink.toExportedXML());
      xmlString.append("</license>");
    }
		xmlString.append("</linked_licenses>");
		
  
			
		return xmlString.toString();
			
		}		
	
	/**
	 * To validate in details a file.
	 *
	 * @throws GTPBusinessValidationException
	 */
	public void validate() throws GTPBusinessValidationException{
		// Two validators run in order: the non-customer product validator for BG, then the IU
		// validator service. A GTPBusinessValidationException from the first one stops the second.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("BG");
		nonCustServiceImpl.validate(this);
		IUValidatorService iuValidatorService = (IUValidatorService)TurbineServices.getInstance().getService("IUValidatorService");
		iuValidatorService.validate(this);
	}
	
	/**
	 * To validate in details a file.
	 *
	 * @param context   the validation context
	 * @throws GTPBusinessValidationException
	 */
	public void validateContext(Map<String,Object> context) throws GTPBusinessValidationException{
		// Same order as validate, with the context map passed to both validators.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("BG");
		nonCustServiceImpl.validateContext(this,context);
		IUValidatorService iuValidatorService = (IUValidatorService)TurbineServices.getInstance().getService("IUValidatorService");
		iuValidatorService.validateContext(this,context);
		
	}
    /**
     * Method Name:manageActionRequired
     * 
     * @throws GTPException
     * @see com.oblatro.portal.product.util.TransactionProductFile#manageActionRequired()
     */
    public void manageActionRequired() throws GTPException {
        // With an action required set, this ensures one open type 01 self reference: reference and
        // child reference both this file's, the same product, this transaction, and no child
        // transaction. If one already exists nothing changes, otherwise one is added. The
        // reference, product and transaction id values are dereferenced, so they must not be null.
        if (!getActionRequired().isNull()) {
            Iterator ite = getCrossReferences().iterator();
            CrossReference crossRef;
            while (ite.hasNext()) {
                crossRef = (CrossReference)ite.next();
                if (getRef_id().getValue().equals(crossRef.getRef_id().getValue()) &&
                    getProduct_code().getValue().equals(crossRef.getProduct_code().getValue()) &&
                    getRef_id().getValue().equals(crossRef.getChild_ref_id().getValue()) &&
                    getProduct_code().getValue().equals(crossRef.getChild_product_code().getValue()) &&
                    getTnx_id().getValue().equals(crossRef.getTnx_id().getValue()) &&
                    "01".equals(crossRef.getType_code().getValue()) &&
                    crossRef.getChild_tnx_id().isNull()) {
                    return;
                }
            }
            // create a new ID
            CrossReference reference = new CrossReference();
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
        else if ("01".equals(getProd_stat_code().getValue()) 
                  && !"88".equals(getIssuedUndertaking().getSub_tnx_type_code().getValue())
                  && !"89".equals(getIssuedUndertaking().getSub_tnx_type_code().getValue())){
            // Traverse the crossReferences list to update the ChildTnx Id 
            // whose ref_id and tnx_id is matching with relevant details of the current file
            Iterator ite = getCrossReferences().iterator();
            while (ite.hasNext()) {
                CrossReference crossRef = (CrossReference)ite.next();
                if (getRef_id().getValue().equals(crossRef.getRef_id().getValue()) &&
                      getProduct_code().getValue().equals(crossRef.getProduct_code().getValue()) &&
                      getRef_id().getValue().equals(crossRef.getChild_ref_id().getValue()) &&
                      getProduct_code().getValue().equals(crossRef.getChild_product_code().getValue()) &&
                      getTnx_id().getValue().equals(crossRef.getChild_tnx_id().getValue()) &&
                      "01".equals(crossRef.getType_code().getValue()) &&
                      crossRef.getTnx_id() != null) {
                      crossRef.getChild_tnx_id().setValue(null);
                }
            }
        }
    }
    
    /**
     * Method Name:deletePreviousCrossReferences
     * The Method deletes cross references form the table.
     * 
     * @throws GTPException
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#deletePreviousCrossReferences()
     */
    public void deletePreviousCrossReferences() throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        StringBuilder statement = null;
        try {
            con = PoolBrokerService.getConnection();
            statement = new StringBuilder();
            // First, every cross reference that is not type 01 and has this file as parent or
            // child is deleted.
            statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX")
                .append(" where ").
                append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ").
                append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").
                append("and type_code !='").append("01").append("'");
            preparedStmt = con.prepareStatement(statement.toString());
            preparedStmt.setString(1, getRef_id().getValue());
            preparedStmt.setString(2, getTnx_id().getValue());
            preparedStmt.setString(3, getProduct_code().getValue());
            preparedStmt.setString(4, getRef_id().getValue());
            preparedStmt.setString(5, getTnx_id().getValue());
            preparedStmt.setString(6, getProduct_code().getValue());
            preparedStmt.executeUpdate();
            preparedStmt.close();
            // The builder is emptied so the update statement can be built in it.
            statement.setLength(0);
            // Type 01 rows then have CHILD_TNX_ID cleared according to the product status.
            // Statuses 32, 33 and 82 leave them untouched. 78 and 79 clear rows on both the parent
            // and child side. 01 and 03 clear only rows where this file is the parent. Every other
            // status clears both sides. For example, status 03 runs the update with three
            // parameters and status 78 with six.
            if (!"78".equals(getProd_stat_code().getValue())
                && !"79".equals(getProd_stat_code().getValue())
                && !"01".equals(getProd_stat_code().getValue())
                && !"03".equals(getProd_stat_code().getValue())){
                // Reset the child transaction on both sides unless the status is ignored
                if (!Arrays.asList(IGNORE_CROSS_REFERENCE_UPDATE).contains(getProd_stat_code().getValue())) {
                    statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").
                    append(" set CHILD_TNX_ID=null ").append(" where ").
                    append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ").
                    append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").
                    append("and type_code ='").append("01").append("'");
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
            }
            else{            	
                statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").
                append(" set CHILD_TNX_ID=null ").append(" where ").
                append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ");
                if ("78".equals(getProd_stat_code().getValue())
                    || "79".equals(getProd_stat_code().getValue())){
                  statement.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ");
                } else{
                  statement.append(") ");
                }
                statement.append("and type_code ='").append("01").append("'");
                preparedStmt = con.prepareStatement(statement.toString());
                preparedStmt.setString(1, getRef_id().getValue());
                preparedStmt.setString(2, getTnx_id().getValue());
                preparedStmt.setString(3, getProduct_code().getValue());
                // Parameters 4 to 6 are bound only when the child clause was added, so the number
                // of bound values matches the placeholders.
                if ("78".equals(getProd_stat_code().getValue())
                  || "79".equals(getProd_stat_code().getValue())){
                  preparedStmt.setString(4, getRef_id().getValue());
                  preparedStmt.setString(5, getTnx_id().getValue());
                  preparedStmt.setString(6, getProduct_code().getValue());
                }
                preparedStmt.executeUpdate();
                preparedStmt.close();
            }
            // Cleared after the explicit close, so the finally block does not close the statement
            // again.
            preparedStmt = null;
        } catch (Exception e) {
            throw new GTPException("unable to deletePreviousCrossReferences", e);
        } finally {
            if (preparedStmt != null) {
                try {
                    preparedStmt.close();
                } catch (Exception ee) {
                    LOG.debug("Ignoring the exception", ee);
                }
            }

            // The pooled connection is released in every case, on success or failure.
            PoolBrokerService.releaseConnection(con);
        }
    }
    
    // Deletes every variation row of both sections for this reference and transaction. save calls
    // it before both lists are written again. Statement and connection are closed through
    // Utils.closeResources.
    public void deletePreviousVariations() throws GTPException {
      Connection con = null;
      PreparedStatement preparedStmt = null;
      StringBuilder statement = null;
      try {
          con = PoolBrokerService.getConnection();
          statement = new StringBuilder();
          statement.append("DELETE FROM ").append("GTP_PRODUCT_BG_VARIATION_TNX")
                   .append(" WHERE REF_ID = ? and TNX_ID = ?");
          preparedStmt = con.prepareStatement(statement.toString());
          preparedStmt.setString(1, getRef_id().getValue());
          preparedStmt.setString(2, getTnx_id().getValue());
          preparedStmt.executeUpdate();
      } catch (Exception e) {
          throw new GTPException("unable to deletePreviousVariations", e);
      } finally {
        Utils.closeResources(con, preparedStmt);
      }
      
    }
    
    /**
     * Override function to retrieve audit text for the variation lists of the file
     * @param data		the Rundata object
     * @return String	the audit text
     */
    public String getAuditText(RunData data) {
    	// Adds a VARIATIONS LIST section to the base audit text. Each main and then each CU
    	// variation contributes one NAME: value line per BulkField found by reflection, as long as
    	// the field is not an id, transaction id, binary, temporary or audit-excluded field and
    	// has a non-empty value.
    	String strAuditText = super.getAuditText(data); 
 
      List listVariations = getVariationList();
      List listCuVariations = getCuVariationList();
      
      List variationList = new ArrayList();
      variationList.addAll(listVariations);
      variationList.addAll(listCuVariations);
      
      StringBuilder buffer = new StringBuilder();
      
      TimeZone bankTz = MultiBankUtils.retreiveRespectiveBankTimeZone(data);
      
            
      for(int j=0; j< variationList.size(); j++){
    	  Variation variation = (Variation) variationList.get(j) ;  
        
          Field []myFields = BulkFields.getAllfields(variation);
          
          try{
        	  BulkField field = null;
        	  for (int i = 0; i < myFields.length; i++) {
        		  if (myFields[i]
        		              .get(variation) instanceof BulkField) {
        			  field = (BulkField) myFields[i].get(variation);
        			  
        			  String value = field.getStringValue();
        			  if (!(field instanceof IdField)
        					  && !(field instanceof TransactionIdField)
        					  && !(field instanceof BinaryField)
        					  && (field != null)
        					  && !field.isTemp()
        					  && !Audit.getExcludeFields().contains(field.getName()) && !StringUtils.isEmpty(value)){
        				  // Code fields show the decoded label in the default language followed by
        				  // the raw code in brackets, in the form label(01).
        				  if ((field instanceof CodeField) && !StringUtils.isEmpty(value)) {
      					    StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(DefaultResourceProvider.LANGUAGE,
      							    ((CodeField) field).getPrefix() , value)).append('(').append(value).append(')');
      					    value = modifiedvalue.toString();
        				  }
        				  // Dates and times are formatted in the bank's time zone: date fields
        				  // without the time and time fields with it. A value that formats to
        				  // empty drops the line.
        				  if ((field instanceof DateField))
        					  value = Utils.transformOnlyNiceDateWithoutTimeZone((Timestamp) field.getValue(), bankTz);
        				  if ((field instanceof TimeField))
        					  value = Utils.transformNiceDateWithoutTimeZone((Timestamp) field.getValue(), bankTz);        		
        				  if (!StringUtils.isEmpty(value))
      					    buffer.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
        			  }  
        		  }
        	  } 
          }   catch (Exception e) {
                  // A reflection or formatting failure is logged and the remaining fields of that
                  // variation are skipped. The other variations still contribute.
                  GTPException.log("Unable to build audit text representation of: " + this.getClass().getName(), e); 
          }   	
      }
 
      // The section header is added only when at least one line was produced.
      if(!StringUtils.isEmpty(buffer.toString())){
          strAuditText += "\n" + "VARIATIONS LIST :" + "\n" + buffer.toString();
      }
      return strAuditText;
    }
    
    /**
     * @param con
     * @param psMap
     * @throws GTPException
     */
    public void deletePreviousNextAuthorisers(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
        // The delete is only added to the batch of a statement taken from psMap for this SQL, and
        // nothing is executed in this method. Any failure is logged and rethrown as a
        // GTPException.
        try {
            PreparedStatement preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap,
                    MIG_SQL_DELETE_PREVIOUS_AUTHORISER_TNX);
            preparedStmt.setString(1, getRef_id().getValue());
            preparedStmt.setString(2, getTnx_id().getValue());
            preparedStmt.addBatch();
        } catch (Exception e) {
            LOG.error("Error while deleting previous next authoriser");
            throw new GTPException("Error while deleting previous next authoriser", e);
        }
    }
  
}
