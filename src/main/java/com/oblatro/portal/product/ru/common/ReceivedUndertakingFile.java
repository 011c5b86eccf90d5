/*
 * Models one received undertaking transaction as the undertaking record plus its banks,
 * narratives, licence links and variations, and moves it between submitted XML, the database and
 * XML output. Submitted XML becomes bulk objects keyed by class name; fillFileWith sorts them into
 * fields by bank role code or narrative type code, copying the undertaking's ref id and branch
 * code onto each part. A file can also be copied from a master file, or loaded by ref and tnx id
 * through retrieveFileFromTnx using the same codes. save and saveBatch write each part against the
 * transaction id, and delete removes each part's previous rows before the parent's delete. A
 * narrative of type 18 is tidied from HTML and turned into an XSL-FO narrative of type 19 through
 * an XSLT stylesheet.
 */
package com.oblatro.portal.product.ru.common;

import com.oblatro.portal.TenorService.ReceivedBankerGuranteeCalculateTenorService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.MasterRuVariation;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.common.RuVariation;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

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
 * Product code BR is set by the no-argument constructor and again by fillFileWith, and the
 * advising bank doubles as the main bank, so parent-class logic that works on the main bank acts
 * on the advising bank.
 */
public class ReceivedUndertakingFile extends TransactionProductFile
{
	/** Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(ReceivedUndertakingFile.class);
	
	public static final String BG_DOCUMENT_FILENAME = "bg_document.pdf";
	
	/** SQL deleting the previous next authorisers. */
	private static final String MIG_SQL_DELETE_PREVIOUS_AUTHORISER_TNX =
	    "DELETE FROM GTP_PRODUCT_AUTHORISER_TNX WHERE REF_ID = ? AND TNX_ID = ? ";

	
	/**
	 * utility method to execute transformation of an XML DOM into XSLFO from an
	 * Stylesheet URL
	 * 
	 * @param xmlDoc
	 * @param stylesheetURL
	 * @return Document
	 * @throws GTPException
	 */
	private static Document xml2FO(Document xmlDoc, URL stylesheetURL) throws GTPException
	{
		// The transform writes into an empty DOMResult whose node is read back afterwards; null is
		// passed as the last argument of the service's transform call.
		DOMSource xmlDomSource = new DOMSource(xmlDoc);
		DOMResult domResult = new DOMResult();
		try
		{
			((XSLTService)TurbineServices.getInstance().
					getService("XSLTService")).transform(xmlDomSource, 
							stylesheetURL, 
							domResult, null);
		} 
		catch (SAXException se)
		{
			// in case the root exception was a GTPException : then rethrow it
			if (se.getException() instanceof GTPException)
				throw (GTPException) se.getException();
			// A SAXException that wraps a GTPException is unwrapped above so callers see the
			// original error; any other SAXException is wrapped here in a new GTPException with no
			// message.
			throw new GTPException(null, se);
		} 
		catch (Exception te)
		{
			// Any other failure from looking up the service or running the transform is wrapped
			// the same way, so callers only need to handle GTPException.
			throw new GTPException(null, te);
		}

		// The cast to Document expects the XSLT service to build a whole new document in the empty
		// DOMResult; a transform that produced some other node type would throw ClassCastException
		// here.
		return (Document) domResult.getNode();
	}
    
    /**
     * Core record of the transaction. fillFileWith copies its ref id, branch code and company id
     * onto the banks, licence links, variations and narratives, so it must be set before those
     * parts are sorted.
     */
    private ReceivedUndertaking receivedUndertaking = new ReceivedUndertaking();
    /**
     * Every bank field starts as an empty Bank, so completeWith, delete, save, toXML and saveBatch
     * can run on every role even when the input held no bank of that role.
     */
    private Bank recipient_bank = new Bank();
    private Bank issuing_bank = new Bank();
    private Bank confirming_bank = new Bank();
    private Bank advising_bank = new Bank();
    private Bank advisethru_bank = new Bank();
    private Bank credit_available_with_bank = new Bank();
    /**
     * Filled by the master-copy constructor, fillFileWith or retrieveFileFromTnx; each of these
     * appends to the existing list rather than replacing it.
     */
    private List<ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();
    /**
     * Each narrative also starts empty; fillFileWith and retrieveFileFromTnx swap in or load the
     * one matching its type code, so an absent narrative stays an empty object, never null.
     */
    private Narrative bo_comment = new Narrative();
    private Narrative free_format_text = new Narrative();
    private Narrative narrative_cancellation = new Narrative();
    private Narrative narrative_transfer_conditions = new Narrative();
    private Narrative narrative_undertaking_terms_and_conditions = new Narrative();
    private Narrative narrative_text_undertaking = new Narrative();
    private Narrative narrative_underlying_transaction_details = new Narrative();
    private Narrative narrative_shipment_period = new Narrative();
    private Narrative narrative_presentation_instructions = new Narrative();
    private Narrative narrative_additional_amount = new Narrative();
    private Narrative amd_details = new Narrative();
    /**
     * Holds the narrative of type 18. fillFileWith strips its line breaks and builds xsl_fo from
     * its text.
     */
    private Narrative bg_document = new Narrative();
    /**
     * Narrative of type 19. fillFileWith never takes it from the bulk narratives; it only fills it
     * by converting bg_document, while retrieveFileFromTnx loads it directly from the transaction.
     */
    private Narrative xsl_fo = new Narrative(); 
    private Narrative return_comments = new Narrative();
    /**
     * Variations in load order. retrieveFileFromTnx also exposes the first one as extra fields on
     * the undertaking record.
     */
    private List<RuVariation> variations = new ArrayList<RuVariation>();
    
 // SQL cross reference
    /** SQL_DELETE_CROSS_REFERENCE_TNX. */
    private static final String SQL_DELETE_CROSS_REFERENCE_TNX =
        "DELETE FROM GTP_"
        + "PRODUCT_CROSS_REF_TNX WHERE "
        + " ((ref_id = ? and tnx_id = ? and product_code = ?) "
        + " or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) and type_code not in('01','04','03','09')";
    
    // Additional narratives
    private Narrative	narrative_charges = new Narrative();
    /**
     * These additional narratives, like narrative_charges above and requested_confirmation_party
     * below, are written by saveBatch. save, delete, fillFileWith, retrieveFileFromTnx,
     * completeWith and toXML do not touch them.
     */
    private Narrative	narrative_sender_to_receiver = new Narrative();
    private Narrative	narrative_full_details = new Narrative();
    private Narrative	narrative_delivery_to = new Narrative();
    private Narrative	narrative_special_recvbank = new Narrative();
    private Narrative	narrative_amend_charges_other = new Narrative();
    
	// Additional bank
    private Bank requested_confirmation_party = new Bank();
    
    
    /**
     * This constructor is to be called when constructing a new
     * ReceivedUndertakingFile
     */
    public ReceivedUndertakingFile()
    {
    	// Every other constructor calls this one first, so each file starts with product code BR
    	// and with the empty parts made by the field initialisers.
    	getProduct_code().setValue("BR");
    }
    
    /**
     * Builds a transaction file as a copy of the given master file
     */
    public ReceivedUndertakingFile(MasterReceivedUndertakingFile masterFile)throws GTPException 
    {
    	// After this call the undertaking, the six role banks, bg_document and xsl_fo are replaced
    	// by copies built from the master. Licence links and variations are converted and
    	// appended.
    	this();  //forces creation of every objects which are not set when copying the file 
    	
    	setReceivedUndertaking(new ReceivedUndertaking(masterFile.getReceivedUndertaking()));
        this.recipient_bank = new Bank(masterFile.getRecipient_bank());
        this.issuing_bank = new Bank(masterFile.getIssuing_bank());
        this.confirming_bank = new Bank(masterFile.getConfirming_bank());
        this.advising_bank = new Bank(masterFile.getAdvising_bank());
        this.advisethru_bank = new Bank(masterFile.getAdvisethru_bank());
        this.credit_available_with_bank = new Bank(masterFile.getCredit_available_with_bank());
        // The remaining narratives are reset to empty ones, so a copied file carries no master
        // text for them. return_comments keeps the empty narrative made by the field initialiser.
        this.bo_comment = new Narrative();      
        this.free_format_text = new Narrative();
        this.narrative_cancellation = new Narrative();
        this.narrative_transfer_conditions = new Narrative();
        this.narrative_undertaking_terms_and_conditions = new Narrative();
        this.narrative_text_undertaking = new Narrative();
        this.narrative_underlying_transaction_details = new Narrative();
        this.narrative_shipment_period = new Narrative();
        this.narrative_presentation_instructions = new Narrative();
        this.narrative_additional_amount = new Narrative();
        this.amd_details = new Narrative(); 
        this.bg_document = new Narrative(masterFile.getBg_document());
        this.xsl_fo = new Narrative(masterFile.getXsl_fo());
        // Each master licence link and each master variation is converted to its transaction form
        // and appended in the master's iteration order. The casts require the master lists to hold
        // only the master types.
        for (final Iterator licenseIterator = masterFile.getListOfLicenses().iterator();licenseIterator.hasNext();)
       	{
        	final ProductLicenseLink lsLink=new ProductLicenseLink((MasterProductLicenseLink)licenseIterator.next());
       		getListOfLicenses().add(lsLink);
       	}
        for (final Iterator variationIterator = masterFile.getVariations().iterator();variationIterator.hasNext();)
       	{
        	final RuVariation variation = new RuVariation((MasterRuVariation)variationIterator.next());
        	getVariations().add(variation);
       	}
    }
    
    /**
     * Parses the XML through the RU save stylesheet into bulk objects, sorts them with
     * fillFileWith, then loads validation steps for the resulting ids. fillFileWith must run
     * first, since ref and tnx id come from the parsed data.
     */
    public ReceivedUndertakingFile(String xmlString, String language) throws GTPException
    {
   		this();
   		Map bulkObjects;
		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_RU_SAVE_URL),
					language);
		} catch (IOException ioe)
		{
			// Only IOException is wrapped here; the constructor's throws clause lets GTPException
			// from parsing pass through unchanged.
			throw new GTPException(ioe);
		}
   		fillFileWith(bulkObjects);
   		retrieveListOfValidationSteps(this.getRef_id().getValue(), this.getTnx_id().getValue());   		
    }

    /**
	 * Returns tenor days.
	 */
	@Override
	public String calculateTenorDays()
	{
		// Only the expiry date is required. Issue and application dates may be null and are passed
		// to the tenor service unchanged.
		final Timestamp expTime = this.getReceivedUndertaking().getExp_date().getValue();
		final Timestamp issTime = this.getReceivedUndertaking().getIss_date().getValue();
		final Timestamp applTime = this.getReceivedUndertaking().getAppl_date().getValue();
		if(null != expTime)
		{
			ReceivedBankerGuranteeCalculateTenorService receivedBankerGuranteeCalculateTenorService = 
				(ReceivedBankerGuranteeCalculateTenorService)TurbineServices.getInstance().getService(
						"ReceivedBankerGuranteeCalculateTenorService");
			return  receivedBankerGuranteeCalculateTenorService.calculateTenorDays(expTime, issTime, applTime);
		} 
		// With no expiry date no tenor is computed and null is returned; callers must handle a
		// null tenor.
		return null;
	}
    
    
    /**
     * @param visitor - visitor
     */
    @Override
    public void accept(FileVisitor visitor)
    {
    	// Double dispatch: the visitor receives this concrete type, so it can pick its overload
    	// for received undertaking files.
    	visitor.visit(this);
    }
    
    /**
     * Merges another transaction file into this one part by part: the object from getProduct, the
     * six role banks and the narratives, including return_comments. Licence links, variations,
     * requested_confirmation_party and the additional narratives are left as they are.
     */
    public void completeWith(ReceivedUndertakingFile tnxFile)throws GTPException
    {
    	this.getProduct().completeWith(tnxFile.getProduct());
    	this.recipient_bank.completeWith(tnxFile.getRecipient_bank());
    	this.issuing_bank.completeWith(tnxFile.getIssuing_bank());
    	this.confirming_bank.completeWith(tnxFile.getConfirming_bank());
    	this.advising_bank.completeWith(tnxFile.getAdvising_bank());
    	this.advisethru_bank.completeWith(tnxFile.getAdvisethru_bank());
    	this.credit_available_with_bank.completeWith(tnxFile.getCredit_available_with_bank());
    	this.bo_comment.completeWith(tnxFile.getBo_comment()); 
    	this.free_format_text.completeWith(tnxFile.getFree_format_text());
    	this.narrative_cancellation.completeWith(tnxFile.getNarrative_cancellation());
    	this.narrative_transfer_conditions.completeWith(tnxFile.getNarrative_transfer_conditions());
    	this.narrative_undertaking_terms_and_conditions.completeWith(tnxFile.getNarrative_undertaking_terms_and_conditions());
    	this.narrative_text_undertaking.completeWith(tnxFile.getNarrative_text_undertaking());
    	this.narrative_underlying_transaction_details.completeWith(tnxFile.getNarrative_underlying_transaction_details());
    	this.narrative_shipment_period.completeWith(tnxFile.getNarrative_shipment_period());
    	this.narrative_presentation_instructions.completeWith(tnxFile.getNarrative_presentation_instructions());
    	this.narrative_additional_amount.completeWith(tnxFile.getNarrative_additional_amount());
    	this.amd_details.completeWith(tnxFile.getAmd_details()); 
    	this.bg_document.completeWith(tnxFile.getBg_document()); 
    	this.xsl_fo.completeWith(tnxFile.getXsl_fo());  
    	this.return_comments.completeWith(tnxFile.getReturn_comments());  
    }
    
    @Override
    public void delete() throws GTPException
    {
    	// Each part removes its previous rows before super.delete runs at the end, so the parent
    	// transaction record is deleted last.
    	this.receivedUndertaking.deletePrevious();
    	this.recipient_bank.deletePrevious();
    	this.issuing_bank.deletePrevious();
    	this.confirming_bank.deletePrevious();
    	this.advising_bank.deletePrevious();
    	this.advisethru_bank.deletePrevious();
    	this.credit_available_with_bank.deletePrevious();
    	this.bo_comment.deletePrevious();    	
    	this.free_format_text.deletePrevious();
    	this.narrative_cancellation.deletePrevious();
    	this.narrative_transfer_conditions.deletePrevious();
    	this.narrative_undertaking_terms_and_conditions.deletePrevious();
    	this.narrative_text_undertaking.deletePrevious();
    	this.narrative_underlying_transaction_details.deletePrevious();
    	this.narrative_shipment_period.deletePrevious();
    	this.narrative_presentation_instructions.deletePrevious();
    	this.narrative_additional_amount.deletePrevious();
    	this.amd_details.deletePrevious(); 
    	this.bg_document.deletePrevious();
    	this.xsl_fo.deletePrevious();  
    	this.return_comments.deletePrevious();    	
    	// Licence links and variations are removed one by one through the objects held in memory,
    	// so only those currently in the lists are deleted.
    	for (final Iterator licenseIterator=getListOfLicenses().iterator();licenseIterator.hasNext();)
   		{
   			final ProductLicenseLink lsLink=(ProductLicenseLink)licenseIterator.next();
   			lsLink.deletePrevious();
   		}
    	for (final Iterator variationIterator=getVariations().iterator();variationIterator.hasNext();)
   		{
    		final RuVariation variation=(RuVariation)variationIterator.next();
    		variation.deletePrevious();
   		}
    	
    	// The parent delete runs only after every part has deleted without throwing, since any
    	// GTPException above stops the method.
    	super.delete();
    }
    
    /**
     * Deletes the previous cross references of the transaction, keeping the
     * references of type '01' and updating their child transaction id.
     */
    @Override
    public void deletePreviousCrossReferences()
    throws GTPException
    {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        StringBuilder statement = null;
        try
        { 
        	con = PoolBrokerService.getConnection();
        	statement = new StringBuilder();
        	// The first statement deletes the non-kept cross references. The type 01 rows that
        	// remain are then updated or left alone depending on prod_stat_code.
        	preparedStmt = con.prepareStatement(SQL_DELETE_CROSS_REFERENCE_TNX);
            preparedStmt.setString(1, this.getRef_id().getValue());
            preparedStmt.setString(2, this.getTnx_id().getValue());
            preparedStmt.setString(3, this.getProduct_code().getValue());
            preparedStmt.setString(4, this.getRef_id().getValue());
            preparedStmt.setString(5, this.getTnx_id().getValue());
            preparedStmt.setString(6, this.getProduct_code().getValue());
            preparedStmt.executeUpdate();
            preparedStmt.close();
            statement.setLength(0);
            
            // For these product status codes the cross reference is linked to the current transaction,
            // otherwise (except for '34') its child transaction id is cleared.
			 if ("08".equals(getProd_stat_code()
							.getValue())
					|| "32".equals(getProd_stat_code()
							.getValue())
					|| "06".equals(getProd_stat_code()
							.getValue())
					|| "82"
							.equals(getProd_stat_code().getValue())) {
               
				// prepare the statement for the update reference
				statement.append("update ").append (
								"GTP_").append (
								"PRODUCT_CROSS_REF_TNX").append(
								" set CHILD_TNX_ID=? ").append(" where ").append(
								" (ref_id = ? and tnx_id = ? and product_code = ?) ").append(
								"and type_code ='").append("01").append("'");
				
				// Example: ref R1, tnx T5, product BR and status 06 update the type 01 rows with
				// ref_id R1, tnx_id T5 and product_code BR to CHILD_TNX_ID T5, so the row points
				// at the transaction as its own child.
				preparedStmt = con.prepareStatement(statement
																.toString());
				
				
				preparedStmt.setString(1, this.getTnx_id().getValue()); //new TnxID
				preparedStmt.setString(2, this.getRef_id().getValue());
				preparedStmt.setString(3, this.getTnx_id().getValue());
				preparedStmt.setString(4, this.getProduct_code().getValue());
				
				//execute the statement
				preparedStmt.executeUpdate();
				
				preparedStmt.close();
			} else if (!("34".equals(getProd_stat_code()
					.getValue()))) {

				// prepare the statement for the update reference
				statement.setLength(0);
				// For any status other than 08, 32, 06, 82 or 34, CHILD_TNX_ID is set to null on
				// type 01 rows where this transaction is either the parent or the child. Status 34
				// runs neither update and leaves type 01 rows unchanged.
				statement.append("update ").append(
								"GTP_").append(
								"PRODUCT_CROSS_REF_TNX").append(
								" set CHILD_TNX_ID=null ").append(" where ").append(
								" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
								" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").append(
								"and type_code ='").append("01").append("'");
				
				preparedStmt = con.prepareStatement(statement
																.toString());
				
				// Fill in the ref_id condition
				preparedStmt.setString(1, this.getRef_id().getValue());
				preparedStmt.setString(2, this.getTnx_id().getValue());
				preparedStmt.setString(3, this.getProduct_code().getValue());
				preparedStmt.setString(4, this.getRef_id().getValue());
				preparedStmt.setString(5, this.getTnx_id().getValue());
				preparedStmt.setString(6, this.getProduct_code().getValue());
				
				preparedStmt.executeUpdate();
				preparedStmt.close();
			}
     
            // Set to null after each path has closed its statement, so the finally block only
            // closes a statement left open when an exception interrupted the work.
            preparedStmt = null;
             }    
        
        catch(Exception e)
        {
            // Any failure, including a SQL error from either statement, is reported as one
            // GTPException with this message. Updates already run are not undone in this method.
            throw new GTPException("unable to delete Previous CrossReferences", e);
        }
        finally
        {
            // Closing the statement and releasing the connection are tried separately, so a
            // failure to close still lets the connection go back to the pool.
            if (preparedStmt != null)
            {
                try
                {
                    // free the database resources
                	preparedStmt.close();
                
                }
                catch (Exception ee)
                {
                    LOG.error("Ignoring the exception", ee);
                }
            }
            try
            {
                // release the connection
                PoolBrokerService.releaseConnection(con);
            } catch (Exception ee)
            {
            	// Errors while cleaning up are only logged, so they cannot hide the exception that
            	// is already being thrown.
            	LOG.error("Ignoring the exception", ee);
            }
        }
        
    }
    
    
    /**
     * Populates the object from Bulk objects
     * @param bulkObjects
     */
    @Override
    public void fillFileWith(Map bulkObjects) throws GTPException
    {
        List guaranteeReceivedSet = null;
        // Only the first element of the undertaking list is used. If the map has no undertaking,
        // the one already held is kept, and the parts below copy its ids.
        if ((guaranteeReceivedSet = (List) bulkObjects.get("com.oblatro.portal.product.ru.common.ReceivedUndertaking")) != null)
        	setReceivedUndertaking((ReceivedUndertaking) guaranteeReceivedSet.iterator().next());
        // The product code is forced back to BR whatever the bulk data held.
        this.getProduct_code().setValue("BR");
         
        // Each bank gets the undertaking's branch code and ref id and is stored by role code: 01
        // issuing, 10 confirming, 02 advising, 09 recipient, 03 advise-through, 04
        // credit-available-with. Other role codes are dropped, and a later bank with the same role
        // replaces an earlier one.
        List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Bank");
        Iterator iteratorBank = bankSet.iterator();
        for (int i = 0; i < bankSet.size(); i++)
        {
            Bank tmpBank = new Bank();
            tmpBank = (Bank) iteratorBank.next();
            tmpBank.setBrch_code(this.receivedUndertaking.getBrch_code());
            tmpBank.setRef_id(this.receivedUndertaking.getRef_id());      
                        
            if ("01".equals(tmpBank.getRole_code().getValue()))
            	this.issuing_bank = tmpBank;
            else if ("10".equals(tmpBank.getRole_code().getValue()))
            	this.confirming_bank = tmpBank;
            else if ("02".equals(tmpBank.getRole_code().getValue()))
            	this.advising_bank = tmpBank; 
            else if ("09".equals(tmpBank.getRole_code().getValue()))
            	this.recipient_bank = tmpBank; 
            else if ("03".contentEquals(tmpBank.getRole_code().getValue()))
                this.advisethru_bank = tmpBank;
            else if ("04".contentEquals(tmpBank.getRole_code().getValue()))
                this.credit_available_with_bank = tmpBank;
        }
        
        // Licence links and variations are optional in the bulk data. Each one found takes the
        // undertaking's ref id, branch code and company id and is appended to the list already
        // held.
        if (bulkObjects.containsKey("com.oblatro.portal.product.ls.common.ProductLicenseLink"))
        {
        	for (final Iterator licenseIterator = ((List) bulkObjects.get("com.oblatro.portal.product.ls.common.ProductLicenseLink")).iterator(); licenseIterator.hasNext();)
        	{
        		final ProductLicenseLink lsLink = (ProductLicenseLink) licenseIterator.next();
        		lsLink.setRef_id(this.getReceivedUndertaking().getRef_id());
        		lsLink.setBrch_code(this.getReceivedUndertaking().getBrch_code());
        		lsLink.setCompany_id(this.getReceivedUndertaking().getCompany_id());
        		getListOfLicenses().add(lsLink);
        	}
        }
        
        if (bulkObjects.containsKey("com.oblatro.portal.product.common.RuVariation"))
        {
        	for (final Iterator variationIterator = ((List) bulkObjects.get("com.oblatro.portal.product.common.RuVariation")).iterator(); variationIterator.hasNext();)
        	{
        		final RuVariation variation = (RuVariation) variationIterator.next();
        		variation.setRef_id(this.getReceivedUndertaking().getRef_id());
        		variation.setBrch_code(this.getReceivedUndertaking().getBrch_code());
        		variation.setCompany_id(this.getReceivedUndertaking().getCompany_id());
        		getVariations().add(variation);
        	}
        }
        
        // Each narrative gets the undertaking's branch code and ref id and is stored by type code.
        // Codes not listed, including 19, are dropped, and a repeated type code keeps the last
        // narrative.
        List narrativeSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Narrative");
        Iterator iteNarrative = narrativeSet.iterator();        
       
    
        while (iteNarrative.hasNext())
        {
            Narrative tmpNarrative = new Narrative();
            tmpNarrative = (Narrative) iteNarrative.next();
            tmpNarrative.setBrch_code(this.receivedUndertaking.getBrch_code());
            tmpNarrative.setRef_id(this.receivedUndertaking.getRef_id());
           
            if ("11".equals(tmpNarrative.getType_code().getValue()))
                this.bo_comment = tmpNarrative; 
            else if ("12".equals(tmpNarrative.getType_code().getValue()))
                this.free_format_text = tmpNarrative;
            else if ("47".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_cancellation = tmpNarrative;
            else if ("48".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_transfer_conditions = tmpNarrative;
            else if ("63".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_undertaking_terms_and_conditions = tmpNarrative;
            else if ("54".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_text_undertaking = tmpNarrative;             	
            else if ("49".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_underlying_transaction_details = tmpNarrative;
            else if ("08".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_shipment_period = tmpNarrative;
            else if ("50".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_presentation_instructions = tmpNarrative; 
            else if ("05".equals(tmpNarrative.getType_code().getValue()))
            	this.narrative_additional_amount = tmpNarrative; 
            else if ("13".equals(tmpNarrative.getType_code().getValue()))
            	this.amd_details = tmpNarrative;  
            else if ("20".equals(tmpNarrative.getType_code().getValue()))
            	this.return_comments = tmpNarrative;              
            else if ("18".equals(tmpNarrative.getType_code().getValue()))
            {
            	this.bg_document = tmpNarrative; 
            	// build the XSL-FO narrative from the document text
                String stringToTrim = this.bg_document.getText().getValue();
                // A null document text skips both the stripping and the FO build, so xsl_fo keeps
                // whatever it held before.
                if(stringToTrim != null)
                {
                	final StringBuilder trimmedString = new StringBuilder();
                	
                	// Example: the text "a\r\nb" becomes "ab". Every CR and LF is removed, not
                	// turned into a space, so words split only by a line break end up joined.
                	for (int counter = 0; counter < stringToTrim.length(); counter++)
                	{
                	      // get the current character 
                	      final char character = stringToTrim.charAt(counter);
                	      
                	      if (character != '\n' && character != '\r')
                	      {
                	    	  trimmedString.append(character);
                	      }
                	}
                    
                	// The stripped text is written back into bg_document itself, so the narrative
                	// that is saved has no line breaks.
                	this.bg_document.getText().setValue(trimmedString.toString());
                    
                	// JTidy reads the HTML text and repairs its markup into a DOM, which gives the
                	// stylesheet step a well-formed document to transform.
                	Tidy tidy = new Tidy();
                	
                	ByteArrayInputStream bais = new ByteArrayInputStream(this.bg_document.getText().getValue().getBytes());
                	Document xhtmlDoc = tidy.parseDOM(bais, null);
                	OutputFormat outputFormat = new OutputFormat(xhtmlDoc);
                	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                	XMLSerializer serializer = new XMLSerializer(outputStream, outputFormat);
                	try
                	{
						serializer.asDOMSerializer();
						// Serialization errors at this step and at the FO step below are wrapped
						// in GTPException, which ends the fill with no xsl_fo text set.
						serializer.serialize(xhtmlDoc);
					} 
                	catch (IOException ioe)
					{
						throw new GTPException(ioe);
					}
					
					// The tidied DOM is turned into XSL-FO by the XHTML-to-XSL-FO stylesheet,
					// resolved from its URL alias, through xml2FO.
					Document xslFoDoc = xml2FO(xhtmlDoc,
							URLAliasesResourceProvider.resolveURL(
							URLAliasesResourceProvider.STYLESHEET_XHTML_TO_XSLFO));                	
					outputFormat = new OutputFormat(xslFoDoc);
					// A fresh stream and serializer are used, so the text stored below holds only
					// the serialized FO document.
					outputStream = new ByteArrayOutputStream();
					serializer = new XMLSerializer(outputStream, outputFormat);
					try
					{
						serializer.asDOMSerializer();
						serializer.serialize(xslFoDoc);
					} 
					catch (IOException ioe)
					{
						throw new GTPException(ioe);
					}             

                	// xsl_fo takes type 19 and the ref id, company id and branch code of
                	// bg_document, so it is saved under the same keys as the document it came
                	// from.
                	this.xsl_fo.getType_code().setValue("19");
                	this.xsl_fo.setRef_id(this.bg_document.getRef_id());
                	this.xsl_fo.setCompany_id(this.bg_document.getCompany_id());
                	this.xsl_fo.setBrch_code(this.bg_document.getBrch_code());
                	
                    // ByteArrayOutputStream.toString decodes the bytes with the platform default
                    // charset.
                    this.xsl_fo.getText().setValue(outputStream.toString());
                }
            }
        }
        // The parent fill runs last, after this class has taken its parts from the same map.
        super.fillFileWith(bulkObjects);
    }

    public Bank getAdvising_bank()
    {
        return advising_bank;
    }

    public Narrative getAmd_details()
    {
        return amd_details;
    }
    
    public Narrative getBg_document()
    {
        return bg_document;
    }
    
    @Override
    public Narrative getBo_comment()
    {
        return bo_comment;
    }
    
    public Bank getConfirming_bank()
    {
        return confirming_bank;
    } 
       
    @Override
    public Narrative getFree_format_text()
    {
        return free_format_text;
    }
    
    public Narrative getNarrative_cancellation()
    {
        return narrative_cancellation;
    }

    public Narrative getNarrative_transfer_conditions()
    {
        return narrative_transfer_conditions;
    }

    public Narrative getNarrative_undertaking_terms_and_conditions()
    {
        return narrative_undertaking_terms_and_conditions;
    }

    public Narrative getNarrative_text_undertaking()
    {
        return narrative_text_undertaking;
    }
    
    public Narrative getNarrative_underlying_transaction_details()
    {
        return narrative_underlying_transaction_details;
    }
    
    public Narrative getNarrative_shipment_period()
    {
        return narrative_shipment_period;
    }
    
    public Narrative getNarrative_presentation_instructions()
    {
        return narrative_presentation_instructions;
    }
    
    public Narrative getNarrative_additional_amount()
    {
        return narrative_additional_amount;
    }
       
    public ReceivedUndertaking getReceivedUndertaking()
    {
        return receivedUndertaking;
    }

    /**
     * These date accessors read through to the undertaking record, so they return its fields
     * themselves and follow a record swapped in by setReceivedUndertaking.
     */
    public DateField getIss_date()
    {
    	return getReceivedUndertaking().getIss_date();
    }
    
    public DateField getAmd_date()
    {
    	return getReceivedUndertaking().getAmd_date();
    }
    
    public DateField getMaturity_date()
    {
    	return getReceivedUndertaking().getMaturity_date();
    }
    
    public Bank getIssuing_bank()
    {
        return issuing_bank;
    }

    public List<ProductLicenseLink> getListOfLicenses()
   	{
   	  return listOfLicenses;
   	}
    
    /**
     * The advising bank is the main bank, matching role code 02 from getMain_bank_role_code;
     * setMain_bank writes the same field.
     */
    @Override
    public Bank getMain_bank()
    {
    	return advising_bank;
    }
    
    @Override
    public String getMain_bank_role_code()
    {
    	return "02";
    }

	public Bank getRecipient_bank()
    {
        return recipient_bank;
    }

    /* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getReturn_comments()
	 */
	@Override
	public Narrative getReturn_comments() 
	{
		return return_comments;
	}
	
    /**
     * The undertaking record is the transaction product the parent class works with;
     * setTransactionProduct casts back to it.
     */
    @Override
    public TransactionProduct getTransactionProduct()
    {
    	return getReceivedUndertaking();
    }

    public Narrative getXsl_fo()
    {
        return xsl_fo;
    } 
    
    @Override
    public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
    {
    	// Each part is loaded for the same ref and tnx id using the role codes and narrative types
    	// that fillFileWith maps, plus type 19 for xsl_fo.
    	this.receivedUndertaking.retrieveFromTnx(refId, tnxId);

        Bank tempBank = new Bank();
        tempBank.retrieveBankFromProductTnx(refId, tnxId, "09");
        this.recipient_bank.retrieveBankFromProductTnx(refId, tnxId, "09");
        this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
        this.confirming_bank.retrieveBankFromProductTnx(refId, tnxId, "10");
        this.advising_bank.retrieveBankFromProductTnx(refId, tnxId, "02");
        this.advisethru_bank.retrieveBankFromProductTnx(refId, tnxId, "03");
        this.credit_available_with_bank.retrieveBankFromProductTnx(refId, tnxId, "04");
         
        this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
        this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
        this.narrative_cancellation.retrieveNarrativeFromTnx(refId, tnxId, "47");
        this.narrative_transfer_conditions.retrieveNarrativeFromTnx(refId, tnxId, "48");
        this.narrative_undertaking_terms_and_conditions.retrieveNarrativeFromTnx(refId, tnxId, "63");
        this.narrative_text_undertaking.retrieveNarrativeFromTnx(refId, tnxId, "54");
        this.narrative_underlying_transaction_details.retrieveNarrativeFromTnx(refId, tnxId, "49");
        this.narrative_shipment_period.retrieveNarrativeFromTnx(refId, tnxId, "08");
        this.narrative_presentation_instructions.retrieveNarrativeFromTnx(refId, tnxId, "50");
        this.narrative_additional_amount.retrieveNarrativeFromTnx(refId, tnxId, "05");
        this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
        this.bg_document.retrieveNarrativeFromTnx(refId, tnxId, "18");
        this.xsl_fo.retrieveNarrativeFromTnx(refId, tnxId, "19");
        this.return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");
        
        
        /*
         * retrieves linked ProductLicenseLinks
         */
    
		
    	List references = Utils.getLinkedLicenses(refId, tnxId);
        
        // Each row from getLinkedLicenses is a list holding ref id, tnx id and licence ref id at
        // indexes 0 to 2. A link is loaded from the database with them and appended.
        for (final Iterator licenseIterator = references.iterator(); licenseIterator.hasNext();)
        {
        	final List ref = (List) licenseIterator.next();
        	final String ref_id = (String) ref.get(0);
        	final String tnx_id = (String) ref.get(1);
        	final String ls_ref_id = (String) ref.get(2);
        	
        	final ProductLicenseLink lsLink = new ProductLicenseLink();
	        lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
	        
	        getListOfLicenses().add(lsLink);
        	
        }
        
        /*
         * retrieves linked RuVariations
         */
        
        List  variationLists = Utils.getRuVariations(refId, tnxId);
        
        for (final Iterator variationIterator = variationLists.iterator(); variationIterator.hasNext();)
        {
        	// Each variation row gives ref id and sequence at indexes 0 and 1. The tnx id used to
        	// load it is this method's tnxId argument, not a value from the row.
        	final List variation = (List) variationIterator.next();
        	final String ref_id = (String) variation.get(0);
        	final String sequence = (String) variation.get(1);
        	
        	final RuVariation variationList = new RuVariation();
        	variationList.retrieveVariationDetailsFromProductTnx(ref_id, tnxId,sequence);
        	
        	getVariations().add(variationList);
        	
        }
        
        final RuVariation variation;
        // Only the first variation, if any, is exposed on the undertaking's object data. Type 01
        // adds all its schedule fields, type 02 adds only the advise flag and advise reduction
        // days, and any other type adds only bg_variation_type.
        if(getVariations().size()>0)
        {
        	variation = getVariations().get(0);
        	this.receivedUndertaking.getObjectData().addField("bg_variation_type",variation.getType());
        	if("01".equals(variation.getType().getValue()))
        	{
        		this.receivedUndertaking.getObjectData().addField("bg_operation_type",variation.getOperation());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_first_date",variation.getFirst_date());
        		this.receivedUndertaking.getObjectData().addField("bg_advise_flag",variation.getAdvise_flag());
        		this.receivedUndertaking.getObjectData().addField("bg_advise_reduction_days",variation.getAdvise_reduction_days());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_frequency",variation.getFrequency());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_period",variation.getPeriod());
        		this.receivedUndertaking.getObjectData().addField("bg_maximum_nb_days",variation.getMaximum_nb_days());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_day_in_month",variation.getDay_in_month());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_percentage",variation.getPercentage());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_cur_code",variation.getCur_code());
        		this.receivedUndertaking.getObjectData().addField("bg_variation_amount",variation.getAmount());
        	}
        	else if("02".equals(variation.getType().getValue()))
        	{
        		this.receivedUndertaking.getObjectData().addField("bg_advise_flag",variation.getAdvise_flag());
        		this.receivedUndertaking.getObjectData().addField("bg_advise_reduction_days",variation.getAdvise_reduction_days());
        	}
        }
        // The parent retrieval runs last, after this class's parts are loaded.
        super.retrieveFileFromTnx(refId, tnxId);
       
    }


    @Override
    public void save() throws GTPException
    {
    	super.save();
    	
    	// These ids are read after super.save has run, so they reflect whatever the parent save
    	// left on this file.
    	final ReferenceIdField refId = getRef_id();
    	final TransactionIdField tnxId = getTnx_id();
    	final StringField brchCode = getBrch_code();
    	final IdField companyId = getCompany_id();
    	
    	// Every role bank and listed narrative takes the file's tnx id before it is written, so
    	// all rows of one save share a transaction.
    	this.recipient_bank.setTnx_id(tnxId);
    	this.issuing_bank.setTnx_id(tnxId);
    	this.confirming_bank.setTnx_id(tnxId);
    	this.advising_bank.setTnx_id(tnxId);
    	this.advisethru_bank.setTnx_id(tnxId);
    	this.credit_available_with_bank.setTnx_id(tnxId);
    	this.bo_comment.setTnx_id(tnxId);	
    	this.free_format_text.setTnx_id(tnxId);	
    	this.narrative_cancellation.setTnx_id(tnxId);	
    	this.narrative_transfer_conditions.setTnx_id(tnxId);	
    	this.narrative_undertaking_terms_and_conditions.setTnx_id(tnxId);	
    	this.narrative_text_undertaking.setTnx_id(tnxId);
    	this.narrative_underlying_transaction_details.setTnx_id(tnxId);	
    	this.narrative_shipment_period.setTnx_id(tnxId);	
    	this.narrative_presentation_instructions.setTnx_id(tnxId);	
    	this.narrative_additional_amount.setTnx_id(tnxId);	
    	this.amd_details.setTnx_id(tnxId);
    	this.bg_document.setTnx_id(tnxId);	
    	this.xsl_fo.setTnx_id(tnxId);	
    	this.return_comments.setTnx_id(tnxId);	
    	// Only return_comments also receives ref id, branch code and company id here; the other
    	// parts keep the keys they already hold from fillFileWith, retrieval or copying.
    	this.return_comments.setRef_id(refId);
    	this.return_comments.setBrch_code(brchCode);
    	this.return_comments.setCompany_id(companyId);

    	
    	// The undertaking record is written first, then banks and narratives in field order. An
    	// exception stops the save midway, and later parts stay unwritten.
    	this.receivedUndertaking.saveIntoDB();
    	this.recipient_bank.saveIntoDB();
    	this.issuing_bank.saveIntoDB();
    	this.confirming_bank.saveIntoDB();
    	this.advising_bank.saveIntoDB();
    	this.advisethru_bank.saveIntoDB();
    	this.credit_available_with_bank.saveIntoDB();
    	this.bo_comment.saveIntoDB();	
    	this.free_format_text.saveIntoDB();	
    	this.narrative_cancellation.saveIntoDB();	
    	this.narrative_transfer_conditions.saveIntoDB();	
    	this.narrative_undertaking_terms_and_conditions.saveIntoDB();	
    	this.narrative_text_undertaking.saveIntoDB();
    	this.narrative_underlying_transaction_details.saveIntoDB();	
    	this.narrative_shipment_period.saveIntoDB();	
    	this.narrative_presentation_instructions.saveIntoDB();	
		this.narrative_additional_amount.saveIntoDB();	
    	this.amd_details.saveIntoDB();
    	this.bg_document.saveIntoDB();	
    	this.xsl_fo.saveIntoDB();	
    	this.return_comments.saveIntoDB();	
    	
    	// The stored licence links for this ref and tnx are deleted before the current list is
    	// written, so saving again replaces the set instead of adding to it.
    	deleteLicensesFromList(this.getRef_id().getValue(),this.getTnx_id().getValue());
    	
    	for(final Iterator licenseIterator=getListOfLicenses().iterator();licenseIterator.hasNext();)
    	{
    		final ProductLicenseLink lsLink=(ProductLicenseLink)licenseIterator.next();
    		// Licence links and variations take their tnx id from the undertaking record rather
    		// than from getTnx_id, along with this file's ref id and company id.
    		lsLink.setTnx_id(this.getReceivedUndertaking().getTnx_id());
    		lsLink.setRef_id(refId);
    		lsLink.setCompany_id(companyId);
    		lsLink.saveIntoDB();
    	}
    	
    	// The variation rows are cleared the same way before the current variations are written.
    	deletePreviousVariations();
    	
    	final Iterator variationIterator = getVariations().iterator();
    	
    	while(variationIterator.hasNext())
    	{
    		final RuVariation variation=(RuVariation)variationIterator.next();
    		variation.setTnx_id(this.getReceivedUndertaking().getTnx_id());
    		variation.setRef_id(refId);
    		variation.setCompany_id(companyId);
    		variation.saveIntoDB();
    	}
    }

    public void setAdvising_bank(Bank newAdvising_bank)
    {
        advising_bank = newAdvising_bank;
    }

    public void setAmd_details(Narrative narrative)
    {
        amd_details = narrative;
    }

    public void setBg_document(Narrative narrative)
    {
        bg_document = narrative;
    }

    @Override
    public void setBo_comment(Narrative narrative)
    {
        bo_comment = narrative;
    }

    public void setConfirming_bank(Bank newConfirming_bank)
    {
        confirming_bank = newConfirming_bank;
    }

    @Override
    public void setFree_format_text(Narrative narrative)
    {
        free_format_text = narrative;
    }

    public void setNarrative_cancellation(Narrative newNarrative_cancellation) 
    {
    	narrative_cancellation = newNarrative_cancellation;
    	
    }

    public void setNarrative_transfer_conditions(Narrative narrative_transfer_conditions) 
    {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}

    public void setNarrative_undertaking_terms_and_conditions(Narrative narrative_undertaking_terms_and_conditions) 
	{
    	this.narrative_undertaking_terms_and_conditions = narrative_undertaking_terms_and_conditions;
	}

    public void setNarrative_text_undertaking(Narrative narrative_text_undertaking) 
    {
		this.narrative_text_undertaking = narrative_text_undertaking;
	}

    public void setNarrative_underlying_transaction_details(Narrative narrative_underlying_transaction_details) 
    {
		this.narrative_underlying_transaction_details = narrative_underlying_transaction_details;
	}

	public void setNarrative_shipment_period(Narrative narrative_shipment_period) 
	{
		this.narrative_shipment_period = narrative_shipment_period;
	}

	public void setNarrative_presentation_instructions(Narrative narrative_presentation_instructions) 
	{
		this.narrative_presentation_instructions = narrative_presentation_instructions;
	}

	public void setNarrative_additional_amount(Narrative narrative_additional_amount) 
	{
		this.narrative_additional_amount = narrative_additional_amount;
	}
	
	/**
	 * Declared final because the copy constructor calls it, so a subclass cannot change what runs
	 * during construction.
	 */
	public final void setReceivedUndertaking(ReceivedUndertaking newGuaranteeReceived)
    {
        receivedUndertaking = newGuaranteeReceived;
    }
    
    public void setIssuing_bank(Bank newIssuing_bank)
    {
        issuing_bank = newIssuing_bank;
    }
    
    /**
     * Replaces the list object itself, so save, toXML and delete then work on the caller's list.
     */
    public void setListOfLicenses(List<ProductLicenseLink> listOfLicenses) 
   	{
   		this.listOfLicenses=listOfLicenses;
   	}
   
    @Override
    public void setMain_bank(Bank bank) 
    {
    	advising_bank=bank;
    }
    
    public void setRecipient_banks(Bank recipientBanks)
    {
        recipient_bank = recipientBanks;
    }

    /* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setReturn_comments(com.oblatro.portal.product.common.Narrative)
	 */
	@Override
	public void setReturn_comments(Narrative return_comments) 
	{
		this.return_comments = return_comments;
	}
	
    @Override
    public void setTransactionProduct(TransactionProduct transactionProduct)
    {
    	// Throws ClassCastException if given any TransactionProduct other than a
    	// ReceivedUndertaking.
    	setReceivedUndertaking((ReceivedUndertaking)transactionProduct);
    }
    
    public void setXsl_fo(Narrative narrative)
    {
        xsl_fo = narrative;
    }

    @Override
    public GTPAuthorisation signProductFile(RunData data, String mode, String tnxTypeCode)throws GTPException
    {
    	
    	final GTPAuthorisation authorised = super.signProductFile(data, mode, tnxTypeCode);
    	 
    	// Runs only when the parent signing authorised the file, and compares the undertaking's
    	// issuing bank type code with the value configured for business code N028_DIRECT.
    	if (authorised.isAuthorised() && BusinessCodesResourceProvider.getValueOfBusinessCode("N028_DIRECT").equals(this.getReceivedUndertaking().getIssuing_bank_type_code().getValue()))
    	{
    		this.getIssuing_bank().completeWith(this.getRecipient_bank()); //completes the issuing bank with the recipient bank
    	}
    	
    	return authorised;  		
    }

    @Override
    public String toXML(String language)
    {
        // The record is built by string concatenation under br_tnx_record. Each part's toXML
        // output is inserted as it is, wrapped in an element named after its field.
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<br_tnx_record>");
        
        xmlString.append(this.receivedUndertaking.toXML(language));
     
        xmlString.append("<recipient_bank>").append(this.recipient_bank.toXML(language)).append("</recipient_bank>");
        xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append("<confirming_bank>").append(this.confirming_bank.toXML(language)).append("</confirming_bank>");
        xmlString.append("<advising_bank>").append(this.advising_bank.toXML(language)).append("</advising_bank>");
        xmlString.append("<advisethru_bank>").append(this.advisethru_bank.toXML(language)).append("</advisethru_bank>");
        xmlString.append("<credit_available_with_bank>").append(this.credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
         
        xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>"); 
        xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>");
        xmlString.append("<narrative_cancellation>").append(this.narrative_cancellation.toXML(language)).append("</narrative_cancellation>");
        xmlString.append("<narrative_transfer_conditions>").append(this.narrative_transfer_conditions.toXML(language)).append("</narrative_transfer_conditions>");
        xmlString.append("<narrative_undertaking_terms_and_conditions>").append(this.narrative_undertaking_terms_and_conditions.toXML(language)).append("</narrative_undertaking_terms_and_conditions>");
        xmlString.append("<narrative_text_undertaking>").append(this.narrative_text_undertaking.toXML(language)).append("</narrative_text_undertaking>");
        xmlString.append("<narrative_underlying_transaction_details>").append(this.narrative_underlying_transaction_details.toXML(language)).append("</narrative_underlying_transaction_details>");
        xmlString.append("<narrative_shipment_period>").append(this.narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
        xmlString.append("<narrative_presentation_instructions>").append(this.narrative_presentation_instructions.toXML(language)).append("</narrative_presentation_instructions>");
        xmlString.append("<narrative_additional_amount>").append(this.narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
        
        xmlString.append("<amd_details>").append(this.amd_details.toXML(language)).append("</amd_details>"); 
        
        // Only bg_document carries the document. xsl_fo, requested_confirmation_party and the
        // additional narratives are not written into the XML.
        xmlString.append("<bg_document>").append(this.bg_document.toXML(language)).append("</bg_document>");        
        xmlString.append("<return_comments>").append(this.return_comments.toXML(language)).append("</return_comments>");
        
        
        // An empty licence list still produces an empty linked_licenses element, and the same
        // holds for variation, so readers can rely on both elements being present.
        xmlString.append("<linked_licenses>"); 
        for (final Iterator licenseIterator = getListOfLicenses().iterator(); licenseIterator.hasNext();)
		{
         	final ProductLicenseLink lsLink = (ProductLicenseLink) licenseIterator.next();
         	xmlString.append("<license>");
    		xmlString.append(lsLink.toXML(language));
    		xmlString.append("</license>");
		}
	    xmlString.append("</linked_licenses>"); 
	    
	    xmlString.append("<variation>"); 
        for (final Iterator variationIterator = getVariations().iterator(); variationIterator.hasNext();)
		{
         	final RuVariation variation = (RuVariation) variationIterator.next();
         	xmlString.append("<variation_line_item>");
    		xmlString.append(variation.toXML(language));
    		xmlString.append("</variation_line_item>");
		}
	    xmlString.append("</variation>");
        // The parent's XML goes inside the root element, after all of this class's parts.
        xmlString.append(super.toXML(language));
        
        xmlString.append("</br_tnx_record>");
        return xmlString.toString();
    }
    
    
    /**
     * Delete Previous Variations of the transaction from Data Base
     * @throws GTPException
     */
    public void deletePreviousVariations() throws GTPException
    {
    	//cleaning previous RuVariations
        Connection con = null;
        PreparedStatement preparedStmt = null;
        
        StringBuilder statement = null;
        try
        {
        	con = PoolBrokerService.getConnection();
        	statement = new StringBuilder();
        	// Deletes every stored variation row for this ref and tnx id, so save can rewrite the
        	// current list. Only the table name is concatenated; the ids are bound as parameters.
        	statement.append("DELETE FROM ").append("GTP_PRODUCT_BR_VARIATION_TNX").append(" WHERE REF_ID = ? and TNX_ID = ?");
        	preparedStmt = con.prepareStatement(statement.toString());
        	
        	preparedStmt.setString(1, this.getRef_id().getValue());
        	preparedStmt.setString(2, this.getTnx_id().getValue());
            
            preparedStmt.executeUpdate();
            
        }
        catch (Exception e)
        {
            throw new GTPException("unable to deletePreviousVariations", e);
        }
        finally
        {
            // Statement and connection are released through Utils whether or not the delete
            // succeeded.
            Utils.closeResources(con, preparedStmt);
        }
    }
    /**
     * Both validation hooks have empty bodies, so this file raises no
     * GTPBusinessValidationException of its own.
     */
    @Override
    public void validate() throws GTPBusinessValidationException {
		
	}

	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		
	}
	

	public Bank getAdvisethru_bank() {
		return advisethru_bank;
	}

	public void setAdvisethru_bank(Bank advisethru_bank) {
		this.advisethru_bank = advisethru_bank;
	}

	public Bank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	public void setCredit_available_with_bank(Bank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	/**
	 * Returns the held list itself, so callers that add to it change what save, delete and toXML
	 * see.
	 */
	public List<RuVariation> getVariations() {
		return variations;
	}

	public void setVariations(List<RuVariation> variations) {
		this.variations = variations;
	}

	public Narrative getNarrative_charges() {
		return narrative_charges;
	}

	public void setNarrative_charges(Narrative narrative_charges) {
		this.narrative_charges = narrative_charges;
	}

	public Narrative getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}

	public void setNarrative_sender_to_receiver(Narrative narrative_sender_to_receiver) {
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

	public void setNarrative_amend_charges_other(Narrative narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}
	
	public Bank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	public void setRequested_confirmation_party(Bank newRequested_confirmation_party) {
		requested_confirmation_party = newRequested_confirmation_party;
	}
	
	/**
	 * 
	 * @param con
	 * @param psMap
	 * @throws GTPException
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
	throws GTPException 
	{
		// Unlike save, this adds every part to statements taken from psMap on the given
		// connection, including requested_confirmation_party and the additional narratives. It
		// does not set tnx ids or write licence links and variations.
		super.saveBatch(con,psMap);
		
		receivedUndertaking.saveIntoBatch(con, psMap);
		recipient_bank.saveIntoBatch(con, psMap);
		issuing_bank.saveIntoBatch(con, psMap);
		confirming_bank.saveIntoBatch(con, psMap);
		advising_bank.saveIntoBatch(con, psMap);
		advisethru_bank.saveIntoBatch(con, psMap);
		credit_available_with_bank.saveIntoBatch(con, psMap);
		requested_confirmation_party.saveIntoBatch(con, psMap);
		narrative_additional_amount.saveIntoBatch(con, psMap);
    	narrative_cancellation.saveIntoBatch(con, psMap);
    	narrative_transfer_conditions.saveIntoBatch(con, psMap);
    	narrative_undertaking_terms_and_conditions.saveIntoBatch(con, psMap);
    	narrative_underlying_transaction_details.saveIntoBatch(con, psMap);
    	narrative_shipment_period.saveIntoBatch(con, psMap);
    	narrative_presentation_instructions.saveIntoBatch(con, psMap);
    	narrative_text_undertaking.saveIntoBatch(con, psMap);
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
    	// save into DB next authoriser 
    	if(DefaultResourceProvider.ME_TO_AUTHORISE_ENABLED)
    	{
	    	// With ME_TO_AUTHORISE_ENABLED on, the delete of previous next authorisers is batched
	    	// before any new ones are added. New ones are batched only when tnx_stat_code is 02.
	    	deletePreviousNextAuthorisers(con,psMap);
	    	if("02".equals(this.getTnx_stat_code().getValue()))
	    	{
	    		final Iterator nextAuthorisersIterator = getListOfNextAuthorisers().iterator();
	    		while(nextAuthorisersIterator.hasNext())
	    		{
	    			final NextAuthoriser nextAuthoriser = (NextAuthoriser)nextAuthorisersIterator.next();
	    			nextAuthoriser.saveIntoBatch(con, psMap);
	    		}
	    	}
    	}
	}
	
	/**
	 * delete any previous next authoriser from the GTP_PRODUCT_AUTHORISER_TNX table
	 */
	public void deletePreviousNextAuthorisers(Connection con, Map<String, PreparedStatement> psMap)throws GTPException
	{

		try
		{
			// The statement for this SQL comes from psMap through BulkObject. This method only
			// binds ref id and tnx id and calls addBatch, so no row is deleted until the caller
			// executes the batch.
			PreparedStatement preparedStmt = BulkObject.getPreparedStatementFromMap(con, psMap, MIG_SQL_DELETE_PREVIOUS_AUTHORISER_TNX);
			preparedStmt.setString(1, this.getRef_id().getValue());
            preparedStmt.setString(2, this.getTnx_id().getValue());
			preparedStmt.addBatch();
		}
		catch (Exception e)
		{
			// The log line carries no cause; the cause travels in the thrown GTPException.
			LOG.error("Error while deleting previous next authoriser");
			throw new GTPException("Error while deleting previous next authoriser", e);
		}
		
	}
	
	/**
   	 * Returns <code>true</code> in case the file is signed, the operation is 'SUBMIT',
   	 * the current user is a bank user and the prod_stat_code is not '01',
   	 * '31', '32', 'C3' or 'B5' (nor '18' when in-progress transactions are not
   	 * merged to the master), <code>false</code> otherwise
   	 * @param operation the operation (SAVE, SUBMIT ...)
   	 * @param isBank <code>true</code> if current user is bank type user
   	 * @param isSigned <code>true</code> if the file is signed, <code>false</code> if not
   	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned)
	{
		// Example: a signed SUBMIT by a bank user with prod_stat_code 03 returns true. With 18 it
		// returns true only when DONOT_MERGE_INPROGRESS_TNX_TOMASTER is false, and with 01, 31,
		// 32, C3 or B5 it is always false.
		if (isSigned && 
				"SUBMIT".equals(operation) && 
				!"01".equals(getProd_stat_code().getValue()) &&
				!"31".equals(getProd_stat_code().getValue()) &&
				!"32".equals(getProd_stat_code().getValue()) &&
				(!DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER || 
				 !"18".equals(getProd_stat_code().getValue())) &&
				!"C3".equals(getProd_stat_code().getValue()) &&
				!"B5".equals(getProd_stat_code().getValue()) &&
				isBank)
		{
			return true;
		}
		return false;
	}

	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised,
			String operation, String mode, String tnxTypeCode, GTPUser user)
	throws GTPException {
		
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
		
		// After the parent update, the action required code is cleared only for sub type 66 or 67,
		// on a SUBMIT by a user who is not a bank user, and only when the file was authorised.
		if (("66".equals(getReceivedUndertaking().getSub_tnx_type_code().getValue())
		        || "67".equals(getReceivedUndertaking().getSub_tnx_type_code().getValue()))
		    && "SUBMIT".equals(operation)
		    && !GTPSecurity.isBank(user)
		    && authorised.isAuthorised()) 
		{
        // Example: sub type 67, SUBMIT, customer user, authorised leaves action_req_code null. The
        // same request from a bank user, or with SAVE, keeps its current value.
        getReceivedUndertaking().getAction_req_code().setValue(null);
		}		
	}
}
