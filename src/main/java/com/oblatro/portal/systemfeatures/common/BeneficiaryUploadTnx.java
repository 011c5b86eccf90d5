/*
 * Represents one beneficiary file upload transaction, stored in GTP_BENE_FILE_UPLOAD_TNX and keyed
 * by bene_upload_id together with tnx_id, with its columns held as public BulkField objects. An
 * instance is either created empty or filled from bulk XML, which GTPDocumentParser parses with
 * the beneficiary upload save stylesheet before a subset of values is copied across. Three
 * initializer methods append Attachment objects to one shared list. toXML writes that list after
 * the inherited field XML and the product type XML. getAuditText walks the fields by reflection,
 * filters them, and formats codes, user ids and dates into readable lines.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.BeneficiaryUploadUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.util.RunData;

/**
 * BeneficiaryUploadTnx is used to perform Beneficiary upload file
 * related operations
 *
 */
public class BeneficiaryUploadTnx extends AbstractStaticData
implements Transaction
{
	/**
	 * Table column names
	 */
	public IdField              bene_upload_id                     	 = new IdField();
	public StringField          customer_abbv_name                   = new StringField(35);
	public IdField              bank_id                     	     = new IdField();
	public StringField          bank_abbv_name                   = new StringField(35);
	/**
	 * getAuditText turns this field's value into text with Localization.getDecode, using the
	 * prefix the CodeField returns from getPrefix.
	 */
	public CodeField            product_type                  		  = new CodeField("N117");
	public StringField          description								  = new StringField(70);
	public CodeField            status										= new CodeField("N801");
	/**
	 * Although this is a DecimalField, getAuditText parses its string with Integer.valueOf to look
	 * up a user name. A value such as "12.5" throws there and ends the audit text early through
	 * the outer catch.
	 */
	public DecimalField         last_maintenance_user				  = new DecimalField();
	public DateField            last_maintenance_date				  = new DateField();
	public DateField            creation_date							  = new DateField();
	public IntegerField         created_user						   = new IntegerField();
	public IdField              attachment_id                        = new IdField();
	/**
	 * XMLTextField values are always skipped by getAuditText, so error details never appear in
	 * audit text.
	 */
	public XMLTextField         error_details                        = new XMLTextField();

    /**
     * The maker/checker and transaction fields below back the overridden Transaction accessors.
     * The XML-parsing constructor does not copy them, so after that constructor they keep the
     * values they were created with.
     */
    public IntegerField         maker_id                             = new IntegerField();
    public IntegerField         checker_id                           = new IntegerField();
    /**
     * Forms the composite key with bene_upload_id; see getKeys.
     */
    public StringField          tnx_id                               = new StringField(20);
    public DateField          maker_dttm                           = new DateField();
    public DateField      checker_dttm                         = new DateField();
    public StringField          tnx_type_code                        = new StringField(2);
    public StringField          tnx_stat_code                        = new StringField(2);

    public StringField          return_comments							  = new StringField(250);

    /**
     * Filled only by the initializer methods, which append to it and never clear it. Calling two
     * initializers, or one initializer twice, adds both sets of attachments.
     */
    private final List<Attachment> listOfAttachments = new ArrayList<Attachment>( );

    /**
     * Used by toXML: the outer pair wraps the whole list and the inner pair wraps each attachment.
     */
    private static final String            ATTACHMENTS_CLOSING_TAG             = "</attachments>";
    private static final String            ATTACHMENTS_OPENING_TAG             = "<attachments>";

    private static final String            ATTACHMENT_CLOSING_TAG               = "</attachment>";
    private static final String            ATTACHMENT_OPENING_TAG               = "<attachment>";

    /**
     * A plain String, not a BulkField, so getAuditText's BulkField check leaves it out of the
     * audit text.
     */
    private String makerUserName = null;

	private static final Log LOG = LogFactory.getLog(BeneficiaryUploadTnx.class);

	/**
	 * The upload counters are not copied by the XML-parsing constructor.
	 */
	public IntegerField num_total                = new IntegerField();
	public IntegerField num_new                  = new IntegerField();
	public IntegerField num_modified             = new IntegerField();
	public IntegerField num_failed               = new IntegerField();

	/**
	 * Constructor : initialize all fields
	 */
	public BeneficiaryUploadTnx()
	{
		// Both constructors pass through here, so every field is initialized before any value is
		// copied into it.
		initAllFields();
	}

	/**
	 * Create the object representation and load it with the
	 * data contained in the bulk block
	 *
	 * @param xmlString    the data in bulk format
	 * @param language     the language representation of the data
	 * @throws GTPException
	 */
	public BeneficiaryUploadTnx(String xmlString, String language)throws GTPException
	{
		// Runs the no-argument constructor first, so the target fields exist and are initialized
		// before the copy steps below.
		this();
		Map bulkObjects = null;
		try
		{
			// The parser returns a map keyed by fully qualified class name. Each value is a list
			// of objects built from the XML.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					(PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_BENEFICIARYUPLOAD_SAVE_TNX_URL)), language);
		}
		catch(IOException ioe)
		{
			// Read failures are rethrown as GTPException, the only checked exception this
			// constructor declares.
			throw new GTPException(ioe);
		}

		// A blank fallback: if the parsed map has no entry for this class, every value copied
		// below comes from a freshly initialized instance.
		BeneficiaryUploadTnx beneficiaryUploadTnx = new BeneficiaryUploadTnx();
		List beneficiaryuploadTnx = (List)bulkObjects.get("com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx");
		if(beneficiaryuploadTnx!=null)
		{
			// Only the first parsed object is used; any further objects in the list are ignored.
			beneficiaryUploadTnx = (BeneficiaryUploadTnx) beneficiaryuploadTnx.iterator().next();
		}

		// Values are copied into this object's own field instances rather than replacing the field
		// objects. Entity, branch code and company id come through inherited getters.
		this.getEntity().setValue(beneficiaryUploadTnx.getEntity().getValue());
		this.getBene_upload_id().setValue(beneficiaryUploadTnx.getBene_upload_id().getValue());
		this.getCustomer_abbv_name().setValue(beneficiaryUploadTnx.getCustomer_abbv_name().getValue());
		this.getBrch_code().setValue(beneficiaryUploadTnx.getBrch_code().getValue());
		this.getCompany_id().setValue(beneficiaryUploadTnx.getCompany_id().getValue());
		this.getDescription().setValue(beneficiaryUploadTnx.getDescription().getValue());
		this.getBank_id().setValue(beneficiaryUploadTnx.getBank_id().getValue());
		this.getBank_abbv_name().setValue(beneficiaryUploadTnx.getBank_abbv_name().getValue());
		this.getProduct_type().setValue(beneficiaryUploadTnx.getProduct_type().getValue());
		this.getStatus().setValue(beneficiaryUploadTnx.getStatus().getValue());
		this.getLast_maintenance_user().setValue(beneficiaryUploadTnx.getLast_maintenance_user().getValue());
		this.getCreated_user().setValue(beneficiaryUploadTnx.getCreated_user().getValue());
		this.getAttachment_id().setValue(beneficiaryUploadTnx.getAttachment_id().getValue());
		this.getLast_maintenance_date().setValue(beneficiaryUploadTnx.getLast_maintenance_date().getValue());
		this.getCreation_date().setValue(beneficiaryUploadTnx.getCreation_date().getValue());
		// error_details, the counters, the maker/checker fields and the transaction id/type/status
		// fields are not copied here.
		this.getReturn_comments().setValue(beneficiaryUploadTnx.getReturn_comments().getValue());
	}

	/**
	 * @return the attachment_id
	 */
	public IdField getAttachment_id()
	{
		return attachment_id;
	}

	/**
	 * The description defines the audit item
	 *
	 * @return audit item
	 */
	@Override
	public String getAuditItem_Id1()
	{
		// The upload description becomes the first audit item identifier, so an empty description
		// gives an empty identifier.
		return getDescription().getStringValue();
	}

	/**
	 * Get the audit type
	 */
	@Override
	public String getAuditType()
	{
		return "32";
	}

	/**
	 * @return the bank_abbv_name
	 */
	public StringField getBank_abbv_name()
	{
		return bank_abbv_name;
	}

	/**
	 * @return the bank_id
	 */
	public IdField getBank_id()
	{
		return bank_id;
	}

	/**
	 * @return the bene_upload_id
	 */
	public IdField getBene_upload_id()
	{
		return bene_upload_id;
	}

	/**
	 * @return the checker_dttm
	 */
	@Override
	public DateField getChecker_dttm()
	{
		return checker_dttm;
	}

	/**
	 * @return the checker_id
	 */
	@Override
	public IntegerField getChecker_id()
	{
		return checker_id;
	}

	/**
	 * @return the created_user
	 */
	public IntegerField getCreated_user()
	{
		return created_user;
	}

	/**
	 * @return the creation_date
	 */
	public DateField getCreation_date()
	{
		return creation_date;
	}

	/**
	 * @return the customer_abbv_name
	 */
	public StringField getCustomer_abbv_name()
	{
		return customer_abbv_name;
	}

	
	/**
	 * The same table name appears literally in the query built by initializeListOfAttachments.
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_BENE_FILE_UPLOAD_TNX";
	}

	/**
	 * @return the description
	 * */
	public StringField getDescription()
	{
		return description;
	}

	/**
	 * @return the error_details
	 */
	public XMLTextField getError_details()
	{
		return error_details;
	}

	/**
	 * Returns only bene_upload_id, while getKeys reports both key columns.
	 */
	@Override
	public IdField getKey()
	{
		return getBene_upload_id();
	}
	@Override
	public List getKeys()
    {	ArrayList arrayOfKeys = new ArrayList(2);
    // Column names, not field values, in the order bene_upload_id then tnx_id.
    arrayOfKeys.add("bene_upload_id");
    arrayOfKeys.add("tnx_id");
    return arrayOfKeys;
    }

	/**
	 * @return the last_maintenance_date
	 */
	public DateField getLast_maintenance_date()
	{
		return last_maintenance_date;
	}

	/**
	 * @return the last_maintenance_user
	 */
	public DecimalField getLast_maintenance_user()
	{
		return last_maintenance_user;
	}

	/**
     * @return the list of attachments
     */
   public final List<Attachment> getListOfAttachments()
   {
       // Returns the live list, so attachments added by callers also show up in toXML.
       return listOfAttachments;
   }


	/**
	 * @return the maker_dttm
	 */
	@Override
	public DateField getMaker_dttm()
	{
		return maker_dttm;
	}

	/**
	 * @return the maker_id
	 */
	@Override
	public IntegerField getMaker_id()
	{
		return maker_id;
	}

	 /**
	 * @return the makerUserName
	 */
	@Override
	public String getMakerUserName()
	{

	   // Null unless setMakerUserName has been called; nothing else in this class assigns it.
	   return makerUserName;
	}

	/**
	 * @return the num_failed
	 */
	public IntegerField getNum_failed()
	{
		return num_failed;
	}

	/**
	 * @return the num_modified
	 */
	public IntegerField getNum_modified()
	{
		return num_modified;
	}

	/**
	 * @return the num_new
	 */
	public IntegerField getNum_new()
	{
		return num_new;
	}

	/**
	 * @return the num_total
	 */
	public IntegerField getNum_total()
	{
		return num_total;
	}

	/**
     * @return the product_type
     */
    public CodeField getProduct_type()
    {
        return product_type;
    }

	/**
	 * @return the return_comments
	 */
	public StringField getReturn_comments()
	{
		return return_comments;
	}

	/**
	 * @return the status
	 */
	public CodeField getStatus()
	{
		return status;
	}

	/**
	 * @return the tnx_id
	 */
	@Override
	public StringField getTnx_id()
	{
		return tnx_id;
	}

	/**
	 * @return the tnx_stat_code
	 */
	@Override
	public StringField getTnx_stat_code()
	{
		return tnx_stat_code;
	}

	/**
	 * @return the tnx_type_code
	 */
	@Override
	public StringField getTnx_type_code()
	{
		return tnx_type_code;
	}

	/**
    * Initializes the list of attachments
    *
    * @param beneuploadId
    *            The beneficiary upload id
    * @param tnxID
    *            The tnx id
    *
    * @exception GTPException
    */
   public final void initializeListOfAttachments(String beneuploadId, String tnxID)
           throws GTPException
   {
       // Selects the attachment_id of every row that matches both the upload id and the
       // transaction id. For each row it builds an Attachment and appends it to the shared list,
       // so two matching rows add two attachments. With no match the list is left unchanged.
       Connection con = null;
       PreparedStatement stmt = null;
       ResultSet rset = null;
       // These two locals are never assigned and are passed as null to retrieveAttachmentsFromTnx,
       // so the attachment id is the only identifier each Attachment receives.
       String referenceId = null;
       String tnxId = null;
       StringBuilder query = new StringBuilder();

       try
       {
           con = PoolBrokerService.getConnection();

           query.append("Select attachment_id ")
                   .append(" from ").append("GTP_BENE_FILE_UPLOAD_TNX")
                   .append(" where bene_upload_id= ? and tnx_id = ?");


           stmt = con.prepareStatement(query.toString());

           // The binding order matches the placeholders: the upload id first, then the transaction
           // id.
           stmt.setString(1, beneuploadId);
           stmt.setString(2, tnxID);

           rset = stmt.executeQuery();

           while (rset.next())
           {
               // A null attachment_id column is passed on as an empty string rather than null.
               String attId = rset.getString(1) != null ? rset
                       .getString(1)
                       : "";

                   Attachment tmpAtt = new Attachment();

                       // Instructs the attachment to initialize itself with
                       // the corresponding
                       // information
                           tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
                       // Attachment is added to the list
                       getListOfAttachments().add(tmpAtt);

           }

       }
       catch (GTPException gtpException)
       {
           // Listed before the generic catch so that a GTPException from Attachment loading passes
           // through unchanged instead of being wrapped again.
           throw gtpException;
       }
       catch (SQLException sqle)
       {
           // The query is still empty only if getConnection failed before the text was built; the
           // message then reads "InitializeListOfAttachments - No Statement".
           if (query.length() == 0)
           {
               query = new StringBuilder("No Statement");
           }
           throw new GTPException(null, new StringBuilder(
                   "InitializeListOfAttachments - ").append(query.toString())
                   .toString(), sqle);
       }
       catch (Exception e)
       {
           if (query.length() == 0)
           {
               query = new StringBuilder("No Statement");
           }
           throw new GTPException(null, new StringBuilder(
                   "InitializeListOfAttachments - ").append(query.toString())
                   .toString(), e);
       }
       finally
       {
           // Runs on success and on failure. Some of the three resources may still be null when
           // the failure happened early.
           Utils.closeResources(con, stmt, rset);
       }
   }
   
   
   /**
    * Initializes the list of attachments while updating
    *
    * @param attachmentId
    *            The attachment id
    * @param uploadType
    *            The upload type
    *
    * @exception GTPException
    */
    public final void initializeAttachments(String attachmentId,String uploadType)
           throws GTPException
   {
       // Looks up attachment_id in GTP_ATTACHMENT_TNX by the given id and appends one Attachment
       // per matching row. Zero matches leave the list unchanged.
       Connection con = null;
       PreparedStatement stmt = null;
       ResultSet rset = null;
       String referenceId = null;
       String tnxId = null;
       StringBuilder query = new StringBuilder();

       try
       {
           con = PoolBrokerService.getConnection();

           query.append("Select attachment_id ")
                   .append(" from ").append("GTP_ATTACHMENT_TNX")
                   .append(" where attachment_id= ?");


           stmt = con.prepareStatement(query.toString());

           // Only the attachment id is bound; the query has a single placeholder.
           stmt.setString(1, attachmentId);

           rset = stmt.executeQuery();

           while (rset.next())
           {
               String attId = rset.getString(1) != null ? rset
                       .getString(1)
                       : "";

                   Attachment tmpAtt = new Attachment();

                       // Instructs the attachment to initialize itself with
                       // the corresponding
                       // information
                           tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
                       // Attachment is added to the list
                       getListOfAttachments().add(tmpAtt);

           }

       }
       catch (GTPException gtpException)
       {
           throw gtpException;
       }
       catch (SQLException sqle)
       {
           if (query.length() == 0)
           {
               query = new StringBuilder("No Statement");
           }
           // Error messages carry the same "InitializeListOfAttachments" prefix as the other
           // initializer, so the query text in the message is what tells them apart.
           throw new GTPException(null, new StringBuilder(
                   "InitializeListOfAttachments - ").append(query.toString())
                   .toString(), sqle);
       }
       catch (Exception e)
       {
           if (query.length() == 0)
           {
               query = new StringBuilder("No Statement");
           }
           throw new GTPException(null, new StringBuilder(
                   "InitializeListOfAttachments - ").append(query.toString())
                   .toString(), e);
       }
       finally
       {
           Utils.closeResources(con, stmt, rset);
       }
   }

    /**
    * Initializes the list of attachments
    *
    * @param attachmentid
    *            The attachment id
    *
    * @exception GTPException
    */
   public final void initializeListOfAttachmentsData(String attachmentid)
           throws GTPException
   {
       // Builds exactly one Attachment without querying this table, and passes null reference and
       // transaction ids as the other initializers do.
       String referenceId = null;
       String tnxId = null;


           // A null id becomes an empty string before it is handed to the Attachment.
           String attId = attachmentid != null ? attachmentid
                   : "";

               // No catch here: a GTPException from retrieveAttachmentsFromTnx propagates directly
               // and nothing is appended.
               Attachment tmpAtt = new Attachment();

                   // Instructs the attachment to initialize itself with
                   // the corresponding
                   // information
                       tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
                   // Attachment is added to the list
                   getListOfAttachments().add(tmpAtt);


   }

	 /**
	  * Reports the object as non-empty whatever its field contents.
	  */
	 @Override
	 public boolean isEmpty()
	 {
		 return false;
	 }

	 /**
	  * Reports the object as valid whatever its field contents; no field check is done here.
	  */
	 @Override
	 public boolean isValid()
	 {
		 return true;
	 }


	 /**
	 * @param attachment_id the attachment_id to set
	 */
	 public void setAttachment_id(IdField attachment_id)
	 {
		 // Like the other field setters, this swaps in a new field object. References previously
		 // obtained from the getter no longer affect this instance.
		 this.attachment_id = attachment_id;
	 }

	 /**
	 * @param bank_abbv_name the bank_abbv_name to set
	 */
	 public void setBank_abbv_name(StringField bank_abbv_name)
	 {
		 this.bank_abbv_name = bank_abbv_name;
	 }

	 /**
	 * @param bank_id the bank_id to set
	 */
	 public void setBank_id(IdField bank_id) {
		 this.bank_id = bank_id;
	 }

	 /**
	 * @param bene_upload_id the bene_upload_id to set
	 */
	 public void setBene_upload_id(IdField bene_upload_id) {
		 this.bene_upload_id = bene_upload_id;
	 }

	 /**
	 * @param checker_dttm the checker_dttm to set
	 */
	 @Override
	 public void setChecker_dttm(DateField checker_dttm)
	 {
		 this.checker_dttm = checker_dttm;
	 }

	 /**
	 * @param checker_id the checker_id to set
	 */
	 @Override
	 public void setChecker_id(IntegerField checker_id)
	 {
		 this.checker_id = checker_id;
	 }

	 /**
	 * @param created_user the created_user to set
	 */
	 public void setCreated_user(IntegerField created_user)
	 {
		 this.created_user = created_user;
	 }

	 /**
	 * @param creation_date the creation_date to set
	 */
	 public void setCreation_date(DateField creation_date)
	 {
		 this.creation_date = creation_date;
	 }

	 /**
	 * @param customer_abbv_name the customer_abbv_name to set
	 */
	 public void setCustomer_abbv_name(StringField customer_abbv_name)
	 {
		 this.customer_abbv_name = customer_abbv_name;
	 }

	 /**
	 * @param description to set
	 */
	 public final void setDescription(StringField description)
	 {
		 this.description = description;
	 }

	 /**
	 * @param error_details the error_details to set
	 */
	 public void setError_details(XMLTextField error_details)
	 {
		 this.error_details = error_details;
	 }

	 /**
	  * Ignores its argument; the key can be changed only through setBene_upload_id.
	  */
	 @Override
	 public void setKey(IdField referenceId)
	 {
	 }

	 /**
	 * @param last_maintenance_date the last_maintenance_date to set
	 */
	 public void setLast_maintenance_date(DateField last_maintenance_date)
	 {
		 this.last_maintenance_date = last_maintenance_date;
	 }

	 /**
	 * @param last_maintenance_user the last_maintenance_user to set
	 */
	 public void setLast_maintenance_user(DecimalField last_maintenance_user)
	 {
		 this.last_maintenance_user = last_maintenance_user;
	 }

	 /**
	 * @param maker_dttm the maker_dttm to set
	 */
	 @Override
	 public void setMaker_dttm(DateField maker_dttm)
	 {
		this.maker_dttm = maker_dttm;
	 }

	 /**
	 * @param maker_id the maker_id to set
	 */
	 @Override
	 public void setMaker_id(IntegerField maker_id)
	 {
		 this.maker_id = maker_id;
	 }

	 /**
	 * @param makerUserName the makerUserName to set
	 */
	 public void setMakerUserName(String makerUserName)
	 {
		 this.makerUserName = makerUserName;
	 }

	 /**
	 * @param num_failed the num_failed to set
	 */
	 public void setNum_failed(IntegerField num_failed) {
		 this.num_failed = num_failed;
	 }

	 /**
	 * @param num_modified the num_modified to set
	 */
	 public void setNum_modified(IntegerField num_modified) {
		 this.num_modified = num_modified;
	 }

	 /**
	 * @param num_new the num_new to set
	 */
	 public void setNum_new(IntegerField num_new) {
		 this.num_new = num_new;
	 }

	 /**
	 * @param num_total the num_total to set
	 */
	 public void setNum_total(IntegerField num_total) {
		 this.num_total = num_total;
	 }

	 /**
     * @param product_type the product_type to set
     */
    public void setProduct_type(CodeField product_type)
    {
        this.product_type = product_type;
    }


	 /**
	 * @param return_comments the return_comments to set
	 */
	 @Override
	 public void setReturn_comments(StringField return_comments)
	 {
		 this.return_comments = return_comments;
	 }

	 /**
	 * @param status the status to set
	 */
	 public void setStatus(CodeField status)
	 {
		 this.status = status;
	 }

	 /**
	 * @param tnx_id the tnx_id to set
	 */
	 @Override
	 public void setTnx_id(StringField tnx_id)
	 {
		 this.tnx_id = tnx_id;
	 }

	 @Override
	 public void setTnx_stat_code(StringField tnx_stat_code)
	 {
		 this.tnx_stat_code = tnx_stat_code;
	 }

	 @Override
	 public void setTnx_type_code(StringField tnx_type_code)
	 {
		 this.tnx_type_code = tnx_type_code;
	 }

	 @Override
	 public String toExportedXML()
	 {
		 StringBuilder xmlString = new StringBuilder();

		 // The export header names DEFAULT_ENCODING in the declaration, while toXML's header has
		 // no encoding attribute.
		 xmlString.append(new StringBuilder("<?xml version=\"1.0\" encoding=\"")
		 .append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>").toString());
		 xmlString.append("<beneficiary_upload>");

		 // The superclass serializes the fields. This method adds only the declaration and the
		 // beneficiary_upload root element, with no product type and no attachments.
		 xmlString.append(super.toExportedXML());


		 xmlString.append("</beneficiary_upload>");

		 return xmlString.toString();
	 }

	 @Override
	 public String toXML(String language)
	 {
		 // Delegates with a header, so a standalone document starts with an XML declaration.
		 return toXML(language, true);
	 }

	 public String toXML(String language, boolean header)
	 {


		 StringBuilder xmlString = new StringBuilder();
		 String xmlBuffer = "";
		 try
		 {
			 // Product type XML is fetched on every call. On a GTPException the error is logged
			 // and the empty string stays, so the document is still produced without that block.
			 xmlBuffer = BeneficiaryUploadUtils.populateProductType();
		 }
		 catch(GTPException e)
		 {
			 GTPException.log("Exception while retreiving product type ", e);
		 }
		 if (header)
		 {
			 // Passing false leaves out the declaration, so the result can be embedded inside a
			 // larger document.
			 xmlString.append("<?xml version=\"1.0\"?>");
		 }
		 xmlString.append("<beneficiary_upload>");
		 xmlString.append(super.toXML(language));

		 // Output order inside the root element: inherited field XML, then product type XML, then
		 // attachments.
		 xmlString.append(xmlBuffer);



		 // Add the attachment list
		 xmlString.append(ATTACHMENTS_OPENING_TAG);
		 // An empty list still produces an empty attachments element, giving
		 // "<attachments></attachments>".
		 Iterator ite = listOfAttachments.iterator();
		 while (ite.hasNext())
		 {
		     xmlString.append(ATTACHMENT_OPENING_TAG).append(
		             ((Attachment) ite.next()).toXML(language)).append(ATTACHMENT_CLOSING_TAG);
		 }
		 xmlString.append(ATTACHMENTS_CLOSING_TAG);

		 xmlString.append("</beneficiary_upload>");

		 return xmlString.toString();
	 }

	 /**
	 * Returns the Audit text of the object. It serializes all the
	 * <code>BulkField</code>s that are included in the Audit.
	 *
	 * @return The human readable representation of the object
	 */
	 @Override
	 public String getAuditText(RunData data) {
		 StringBuffer buffer = new StringBuffer();
		// Holds the IdField names that are audited despite being ids. It applies only when the
		// runtime class is exactly this one, so a subclass gets an empty list and all its IdFields
		// are skipped.
		String bene_IncludeFields = "";
		String className = getClass().getName();
		if("com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx".equals(className)){
			// Matched with String.contains, so a substring counts: an IdField named "id" would
			// also be included, because "id" occurs inside "bank_id".
			bene_IncludeFields = "bank_id, attachment_id";
		}

		 // Get all fields of the object taking care in particular of the
		 // legacy transactions
		 Field[] myfields = BulkFields.getAllfields(this);
		 GTPUser user = (GTPUser)data.getUser();
		 TimeZone bankTz = null;
		 try {
		     // A user with a company abbreviation uses that company's bank time zone. Otherwise
		     // the "company" request parameter names the bank whose time zone string is used.
		     if (user.getCompany_abbv_name() != null){
		         GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		         bankTz = GTPSecurity.retrieveBankTimezone(company);
		     }
		     else{
		         String bankName = data.getParameters().getString("company");
		         GTPCompany bank = GTPSecurity.getCompany(bankName);
		         bankTz = TimeZone.getTimeZone(bank.getTimeZone());
		     }
		} catch (GTPException e) {
			// The failure is only logged; bankTz stays null and date formatting below receives
			// null.
			LOG.error("Company doesn't exist", e);
		}
		 try {
		     BulkField field = null;
		     for (int i=0; i<myfields.length; i++) {
		         if (myfields[i].get(this) instanceof BulkField) {
		             // Retrieve the original value
		             field = (BulkField) myfields[i].get(this);
		             String value = field.getStringValue();
		             // Replaces a stored user id with that user's name, for example "1042" becomes
		             // the name found by Utils.retrieveUserData.
		             if(field.getName().equals("last_maintenance_user") && StringUtils.isNotEmpty(value)){
		            	final Integer id = Integer.valueOf(value);
		         		final GTPUser userDetails = Utils.retrieveUserData(id);
		         		value = userDetails.getUserName();
		             }
		             // Skips unnamed, temporary, Audit-excluded and empty fields. It also skips
		             // binary, XML-text and transaction-id fields, and every IdField not named in
		             // bene_IncludeFields.
		             if ((field instanceof IdField && !bene_IncludeFields.contains(field.getName())) || field instanceof TransactionIdField || field instanceof BinaryField
		                     || field instanceof XMLTextField || field.getName() == null || field.isTemp()
		                     || Audit.getExcludeFields().contains(field.getName())
		                     || StringUtils.isEmpty(value)) {
		                 continue;
		             }
		             // Get the Preselected description if any
		             if (field instanceof CodeField && !StringUtils.isEmpty(value)) {
		                 // Rewrites a code as its decoded label followed by the raw code in
		                 // parentheses, so a value "03" becomes "label(03)". The decode uses the
		                 // default language, not the user's.
		                 StringBuffer modifiedvalue = new StringBuffer(Localization.getDecode(DefaultResourceProvider.LANGUAGE, ((CodeField) field).getPrefix(), value))
		                 .append('(').append(value).append(')');
		                 value = modifiedvalue.toString();
		             }
		             if(field instanceof DateField || field instanceof TimeField){
					 	// Date and time fields are formatted from the raw Timestamp in the bank's
					 	// time zone. This overrides the string value read earlier.
					 	value = Utils.transformNiceDateWithTimeZone((Timestamp)field.getValue(), bankTz);
					 }
		             // Each kept field becomes one line "NAME: value", for example "DESCRIPTION:
		             // Payroll list", with the field name in upper case.
		             buffer.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
		         }
		     }
		     // Never taken in this class because hasObjectData returns false; it applies only if a
		     // subclass overrides that method.
		     if (hasObjectData()) {
		         buffer.append(getObjectData().getAuditText(data));
		     }
		 } catch (Exception e) {
			 // Any exception, including a failed user id parse, stops the loop. The text built up
			 // to that point is still returned.
			 GTPException.log(new StringBuilder("Unable to build audit text representation of: ").append(getClass().getName()).toString(), e);
		 }
		 return buffer.toString();
	 }

	 @Override
	 protected boolean hasObjectData()
	 {
		 // Tells getAuditText that there is no nested object data to append.
		 return false;
	 }
}
