/*
 * Holds one uploaded beneficiary file record as public bulk fields stored in table
 * GTP_BENE_FILE_UPLOAD and keyed by bene_upload_id. The XML constructor runs the input through
 * GTPDocumentParser with the beneficiary-upload save stylesheet and copies the first parsed
 * record's values into the new instance. initializeListOfAttachments fills an internal attachment
 * list from GTP_BENE_FILE_UPLOAD_TNX, and toXML must run after it to include those attachments.
 * getAuditText walks the bulk fields by reflection to build "NAME: value" lines, decoding codes,
 * formatting dates in the bank's time zone and expanding error_details XML into readable lines.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.ByteArrayInputStream;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The persistence object corresponding to BeneficiaryAccount file.
 */
public class BeneficiaryUpload extends AbstractStaticData
{
   /**
    * Used only by getAuditText, for its entry message and for company lookup failures.
    */
   private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryUpload.class);
   
   // XML tags for attachments list
   private static final String ATTACHMENTS_CLOSING_TAG        = "</attachments>";
   /**
    * toXML always writes the plural pair around the whole list and the singular pair around each
    * Attachment's XML, so an empty list still gives an empty attachments element.
    */
   private static final String ATTACHMENTS_OPENING_TAG        = "<attachments>";
   private static final String ATTACHMENT_CLOSING_TAG        = "</attachment>";
   private static final String ATTACHMENT_OPENING_TAG        = "<attachment>";
   
   /**
     * This string list all the fields that should be excluded from audit text representation
     */
   private static final String fieldsToExclude = "customer_abbv_name,bank_id,attachment_id";

   // Abstract method implementation
   public String getAuditItem_Id1()
   {
      // The audit item's first identifier is the upload's description text, not its numeric id.
      return getDescription().getStringValue();
   }

   // Abstract method implementation
   public String getAuditType()
   {
      return "32";
   }

   /**
    * The bene upload id
    */
   public IdField bene_upload_id        = new IdField();

   /**
    * @return Returns the bene_upload_id.
    */
   public IdField getBene_upload_id()
   {
      return bene_upload_id;
   }

   /**
    * @param beneUploadId
    *           The bene_upload_id to set.
    */
   public void setBene_upload_id(IdField beneUploadId)
   {
      bene_upload_id = beneUploadId;
   }

   /**
    * The customer abbv name
    */
   public StringField           customer_abbv_name = new StringField(35);

   /**
    * @return Returns the cust_abbv_name.
    */
   public StringField getCust_abbv_name()
   {
      return customer_abbv_name;
   }

   /**
    * @param customerAbbvName
    *           The cust_abbv_name to set.
    */
   public void setCust_abbv_name(StringField customerAbbvName)
   {
      customer_abbv_name = customerAbbvName;
   }

   /**
    * The bank id
    */
   public IdField               bank_id            = new IdField();

   /**
    * The bank abbv name
    */
   public StringField           bank_abbv_name     = new StringField(35);

   /**
    * @return the bank_abbv_name
    */
   public StringField getBank_abbv_name()
   {
      return bank_abbv_name;
   }

   /**
    * @param bankAbbvName
    *           the bank_abbv_name to set
    */
   public void setBank_abbv_name(StringField bankAbbvName)
   {
      bank_abbv_name = bankAbbvName;
   }

   /**
    * @return the bankId
    */
   public IdField getBank_id()
   {
      return bank_id;
   }

   /**
    * @param bankId
    *           the bankId to set
    */
   public void setBank_id(IdField bankId)
   {
      bank_id = bankId;
   }

   /**
    * The product type
    */
   public CodeField       product_type       = new CodeField("N117");

   /**
    * @return Returns the product_type.
    */
   public CodeField getProduct_type()
   {
      return product_type;
   }

   /**
    * @param aProductType
    *           The product_type to set.
    */
   public void setProduct_type(CodeField aProductType)
   {
      product_type = aProductType;
   }

   /**
    * The description
    */
   public StringField           description        = new StringField(70);


   /**
    * @return Returns the description.
    */
   public StringField getDescription()
   {
      return description;
   }

   /**
    * @param description
    *           The description to set.
    */
   public void setDescription(StringField description)
   {
      this.description = description;
   }

   /**
    * The bene upload status
    */
   public CodeField          status             = new CodeField("N801");

   /**
    * @return Returns the status.
    */
   public CodeField getStatus()
   {
      return status;
   }

   /**
    * @param status
    *           The status to set.
    */
   public void setStatus(CodeField status)
   {
      this.status = status;
   }

   /**
    * The last maintenance user
    */
   public DecimalField          last_maintenance_user = new DecimalField();

   /**
    * @return the last_maintenance_user
    */
   public DecimalField getLast_maintenance_user()
   {
      return last_maintenance_user;
   }

   /**
    * @param last_maintenance_user
    *           the last_maintenance_user to set
    */
   public void setLast_maintenance_user(DecimalField last_maintenance_user)
   {
      this.last_maintenance_user = last_maintenance_user;
   }

   /**
    * The last maintenance date
    */
   public DateField       last_maintenance_date = new DateField();

   /**
    * @return the last_maintenance_date
    */
   public DateField getLast_maintenance_date()
   {
      return last_maintenance_date;
   }

   /**
    * @param last_maintenance_date
    *           the last_maintenance_date to set
    */
   public void setLast_maintenance_date(DateField last_maintenance_date)
   {
      this.last_maintenance_date = last_maintenance_date;
   }

   /**
    * The creation date
    */
   public DateField       creation_date      = new DateField();

   /**
    * @return the creation_date
    */
   public DateField getCreation_date()
   {
      return creation_date;
   }

   /**
    * @param creation_date
    *           the creation_date to set
    */
   public void setCreation_date(DateField creation_date)
   {
      this.creation_date = creation_date;
   }

   /**
    * The created user
    */
   public DecimalField          created_user       = new DecimalField();

   /**
    * @return the created_user
    */
   public DecimalField getCreated_user()
   {
      return created_user;
   }

   /**
    * @param created_user
    *           the created_user to set
    */
   public void setCreated_user(DecimalField created_user)
   {
      this.created_user = created_user;
   }


   /**
    * The attachment id
    */
   public IdField               attachment_id      = new IdField();

   /**
    * @return Returns the attachment_id.
    */
   public IdField getAttachment_id()
   {
      return attachment_id;
   }

   /**
    * @param attachmentId
    *           The attachment_id to set.
    */
   public void setAttachment_id(IdField attachmentId)
   {
      attachment_id = attachmentId;
   }

   /**
    * The error details
    */
   public XMLTextField          error_details      = new XMLTextField();

   /**
    * @return Returns the error_details.
    */
   public XMLTextField getError_details()
   {
      return error_details;
   }

   /**
    * @param errorDetails
    *           The error_details to set.
    */
   public void setError_details(XMLTextField errorDetails)
   {
      error_details = errorDetails;
   }

   /**
    * The num_total field
    */
   public IntegerField          num_total          = new IntegerField();

   /**
    * @return Returns the numTotal.
    */
   public IntegerField getNum_total()
   {
      return num_total;
   }

   /**
    * @param numTotal
    *           The numTotal to set.
    */
   public void setNum_total(IntegerField numTotal)
   {
      num_total = numTotal;
   }

   /**
    * The num_new field
    */
   public IntegerField          num_new            = new IntegerField();

   /**
    * @return Returns the numNew.
    */
   public IntegerField getNum_new()
   {
      return num_new;
   }

   /**
    * @param numNew
    *           The numNew to set.
    */
   public void setNum_new(IntegerField numNew)
   {
      num_new = numNew;
   }

   /**
    * The num_modified field
    */
   public IntegerField          num_modified       = new IntegerField();

   /**
    * @return Returns the numModified.
    */
   public IntegerField getNum_modified()
   {
      return num_modified;
   }

   /**
    * @param numModified
    *           The numModified to set.
    */
   public void setNum_modified(IntegerField numModified)
   {
      num_modified = numModified;
   }

   /**
    * The num_failed field
    */
   public IntegerField          num_failed         = new IntegerField();

   /**
    * @return Returns the numFailed.
    */
   public IntegerField getNum_failed()
   {
      return num_failed;
   }

   /**
    * @param numFailed
    *           The numFailed to set.
    */
   public void setNum_failed(IntegerField numFailed)
   {
      num_failed = numFailed;
   }

   /**
    * Only initializeListOfAttachments adds to this list and toXML reads it. The list is final and
    * never cleared, so every initialization appends to the same list.
    */
   private final List<Attachment> listOfAttachments = new ArrayList<Attachment>();
   

   /**
    * initAllFields runs after the superclass constructor, so every field is ready before setters
    * or the XML constructor touch it.
    */
   public BeneficiaryUpload()
   {
      super();
      initAllFields();
   }

   /**
    * An IOException from loading the stylesheet resource or parsing is rethrown wrapped in
    * GTPException.
    */
   public BeneficiaryUpload(String xmlString, String localeCode) throws GTPException
   {
      // Chaining to this() sets up all field objects before values are copied into them below.
      this();
      Map bulkObjects;
      try
      {
         // The parser's result is a map looked up by class name, and each entry is cast to a list
         // of objects built from the XML.
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
            .getResource(URLAliasesResourceProvider.STYLESHEET_BENEFICIARYUPLOAD_SAVE_URL), localeCode);
      }
      catch (IOException ioe)
      {
         throw new GTPException(ioe);
      }

      // Fallback source: if the map has no entry for this class, the copies below read from this
      // empty record and leave the fields at their initial values.
      BeneficiaryUpload beneficiaryUpload = new BeneficiaryUpload();
      List beneficiaryAccounts;
      if ((beneficiaryAccounts = (List) bulkObjects.get(BeneficiaryUpload.class.getName())) != null)
      {
         // Only the first parsed object is used and any others are ignored. A present but empty
         // list makes next() throw NoSuchElementException.
         beneficiaryUpload = (BeneficiaryUpload) beneficiaryAccounts.iterator().next();
      }

      // Values are copied into this instance's own field objects instead of replacing them.
      // entity, brch_code and company_id come from the superclass. error_details and the
      // num_total, num_new, num_modified and num_failed counters are not copied and keep their
      // initial values.
      getEntity().setValue(beneficiaryUpload.getEntity().getValue());
      getBene_upload_id().setValue(beneficiaryUpload.getBene_upload_id().getValue());
      getCust_abbv_name().setValue(beneficiaryUpload.getCust_abbv_name().getValue());
      getBrch_code().setValue(beneficiaryUpload.getBrch_code().getValue());
      getCompany_id().setValue(beneficiaryUpload.getCompany_id().getValue());
      getDescription().setValue(beneficiaryUpload.getDescription().getValue());
      getBank_id().setValue(beneficiaryUpload.getBank_id().getValue());
      getBank_abbv_name().setValue(beneficiaryUpload.getBank_abbv_name().getValue());
      getProduct_type().setValue(beneficiaryUpload.getProduct_type().getValue());
      getStatus().setValue(beneficiaryUpload.getStatus().getValue());
      getLast_maintenance_user().setValue(beneficiaryUpload.getLast_maintenance_user().getValue());
      getCreated_user().setValue(beneficiaryUpload.getCreated_user().getValue());
      getAttachment_id().setValue(beneficiaryUpload.getAttachment_id().getValue());
      getLast_maintenance_date().setValue(beneficiaryUpload.getLast_maintenance_date().getValue());
      getCreation_date().setValue(beneficiaryUpload.getCreation_date().getValue());
   }

   public String getDatabaseTableName()
   {
      // Main table for this record; initializeListOfAttachments reads the related
      // GTP_BENE_FILE_UPLOAD_TNX table instead.
      return "GTP_BENE_FILE_UPLOAD";
   }

   /**
    * @return the key
    */
   public IdField getKey()
   {
      // The key is the bene_upload_id field object itself, so the key changes only through
      // setBene_upload_id or that field's value.
      return getBene_upload_id();
   }

   /**
    * @param referenceId
    *           the key to set
    */
   public void setKey(IdField referenceId)
   {
   }

   public List getKeys()
   {
      // A single key column, matching getKey. Each call builds a new list, so a caller can modify
      // its copy.
      List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("bene_upload_id");
      return arrayOfKeys;
   }

   /**
    * Initializing the list of Attachments for the given bene upload id
    * 
    * @param beneUploadId the bene upload id
    * @throws GTPException
    */
   public final void initializeListOfAttachments(String beneUploadId) throws GTPException
   {

      // Resources and query live outside the try so finally can release them and the catch blocks
      // can quote the SQL.
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      String attId = null;
      // referenceId and tnxId are never assigned, so every retrieveAttachmentsFromTnx call below
      // receives null for both.
      String referenceId = null;
      String tnxId = null;
      StringBuilder query = new StringBuilder();

      try
      {
         con = PoolBrokerService.getConnection();
         // Each linked transaction row yields one attachment_id, and the upload id is bound as a
         // statement parameter.
         query.append("Select attachment_id ").append(" from ").append("GTP_BENE_FILE_UPLOAD_TNX").append(
         " where bene_upload_id= ?");
         stmt = con.prepareStatement(query.toString());
         stmt.setString(1, beneUploadId);
         rset = stmt.executeQuery();


         // Rows are appended in result order and nothing is removed first, so a second call with
         // the same id adds every attachment again.
         while (rset.next())
         {
            // A null attachment_id column is turned into an empty string before the lookup.
            attId = (rset.getString(1) != null ? rset.getString(1) : "");
            Attachment tmpAtt = new Attachment();
            tmpAtt.retrieveAttachmentsFromTnx(referenceId, tnxId, attId);
            getListOfAttachments().add(tmpAtt);
         }
      }
      catch (GTPException gtpException)
      {
         // Caught ahead of the generic Exception handler, so a GTPException from the attachment
         // lookup is rethrown as is, not wrapped again.
         throw gtpException;
      }
      catch (SQLException sqle)
      {
         // query is still empty only when getConnection failed, and then the message reads "No
         // Statement".
         if (query.length() == 0)
         {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), sqle);
      }
      catch (Exception e)
      {
         if (query.length() == 0)
         {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("InitializeListOfAttachments - ").append(query.toString()).toString(), e);
      }
      finally
      {
         // Close errors are logged, not thrown, so they cannot replace the exception already in
         // flight, and the connection release below still runs.
         if (stmt != null)
         {
            try
            {
               stmt.close();
            }
            catch (Exception exc)
            {
               GTPException.log("Error in closing resource", exc);
            }
         }

         try
         {
            // Runs even when con is still null because getConnection failed, and any error here is
            // only logged.
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {
            GTPException.log("Error in closing resource", exc);
         }
      }
   }

   public boolean isEmpty()
   {
      // Fixed result: the record never reports itself empty, whatever its field values.
      return false;
   }

   public boolean isValid()
   {
      // Fixed result: validation always passes at this level.
      return true;
   }

   /**
    * @return the listOfAttachments
    */
   public final List<Attachment> getListOfAttachments()
   {
      // Returns the live list, not a copy, so changes made by a caller appear in later toXML
      // output.
      return listOfAttachments;
   }

   public String toXML(String localeCode)
   {
      // Defaults to including the XML declaration.
      return toXML(localeCode, true);
   }

   public String toXML(String localeCode, boolean withHeader)
   {
      StringBuilder xmlString = new StringBuilder();
      // Passing false lets the result be embedded inside a larger document, where a declaration
      // could not appear.
      if (withHeader)
      {
         xmlString.append("<?xml version=\"1.0\"?>");
      }
      // The superclass's field XML comes first inside the root, followed by the attachments block.
      xmlString.append("<beneficiary_upload>").append(super.toXML(localeCode));
     
        //Add Attachments
         xmlString.append(ATTACHMENTS_OPENING_TAG);
         for (Iterator ite = this.getListOfAttachments().iterator(); ite.hasNext();)
         {
           
            // If initializeListOfAttachments was never called, the loop adds nothing and the
            // output holds only the empty attachments pair.
            xmlString.append(ATTACHMENT_OPENING_TAG).append(((Attachment) ite.next()).toXML(localeCode)).append(ATTACHMENT_CLOSING_TAG);
         }          
         xmlString.append(ATTACHMENTS_CLOSING_TAG);      
         
      xmlString.append("</beneficiary_upload>");              
      return xmlString.toString();
   }


   public String toExportedXML()
   {
      // Unlike toXML, the declaration is always written and names DEFAULT_ENCODING, and no
      // attachments block is added.
      StringBuilder xmlString = new StringBuilder();
      xmlString.append(
         new StringBuilder("<?xml version=\"1.0\" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append(
            "\"?>").toString());
      xmlString.append("<beneficiary_upload>");
      xmlString.append(super.toExportedXML());
      xmlString.append("</beneficiary_upload>");
      return xmlString.toString();
   }

   /**
    * update the delete status of the attachment.
    * @throws GTPException 
    */
   public void updateDeleteStatus() throws GTPException
   {
      // Needs a non-null attachment_id value, otherwise toString throws NullPointerException. It
      // differs from synchronizeAttachment only by passing a fixed status instead of an empty one.
      String attachmentID= getAttachment_id().getValue().toString();
      String Status="02";
      Utils.synchronizeAttachment(attachmentID,Status);
   }
   
   /**
    * Update the status of the attachment reference.
    * @throws GTPException 
    */
   public void synchronizeAttachment() throws GTPException
   {
      
      // Same call as updateDeleteStatus but with an empty status string. A null attachment_id
      // value throws here too.
      String attachmentID= getAttachment_id().getValue().toString();
      Utils.synchronizeAttachment(attachmentID,"");
   }
   
   /**
    * Returns the audit text representation of this bulk capable object.
    *
    * @param data a RunData object
    * @return the audit text representation of this bulk capable object
    */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public String getAuditText(RunData data)
   {
      LOG.info("BeneficiaryUpload's overriden method getAuditText is called");
      ArrayList<String> bene_IdField_onlyInclusions = new ArrayList<String> ();
      bene_IdField_onlyInclusions.add("bank_id");
      bene_IdField_onlyInclusions.add("attachment_id");
      StringBuilder buffer = new StringBuilder();
      BulkField field = null;
      String value = null;
      // Non-empty only when the runtime class is exactly BeneficiaryUploadTnx, which is matched by
      // full name, so subclasses of that class do not count. The check at the IdField filter below
      // is a substring match on this text.
      String bene_IncludeFields = "";
      String className = this.getClass().getName();
      if(className.equals("com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx")){
    	  bene_IncludeFields = "bank_id, attachment_id";
      }
      // Fields are read by reflection from this instance, and only those whose current value is a
      // BulkField produce audit lines.
      Field[] myFields = BulkFields.getAllfields(this);
      // The bank time zone comes from the user's company when the user has a company name,
      // otherwise from the "company" request parameter.
      GTPUser user = (GTPUser) data.getUser();
      // Getting Bank related timezone
      TimeZone bankTz = null;
      try
      {
         if (user.getCompany_abbv_name() != null)
         {
            GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
            bankTz = GTPSecurity.retrieveBankTimezone(company);
         }
         else
         {
            String bankName = data.getParameters().getString("company");
            GTPCompany bank = GTPSecurity.getCompany(bankName);
            bankTz = TimeZone.getTimeZone(bank.getTimeZone());
         }
      }
      catch (GTPException e)
      {
         // On lookup failure bankTz stays null, and that null is what the date formatting below
         // receives.
         LOG.error("Company doesn't exist", e);
      }
     
      try
      {
    	  // The split does no trimming, so entries in fieldsToExclude must not contain spaces.
    	  List<String> exclusionList = Arrays.asList(fieldsToExclude.split(","));

         for (int i = 0; i < myFields.length; i++)
         {
            // Members whose value is not a BulkField, such as the attachment list, are skipped.
            if (myFields[i].get(this) instanceof BulkField)
            {
               field = (BulkField) myFields[i].get(this);
               value = field.getStringValue();
               // This field holds a numeric user id and is swapped for the user's name before the
               // filters run. A value that does not parse as an Integer throws
               // NumberFormatException, which ends the loop through the outer catch and returns
               // the lines built so far.
               if (field.getName().equals("last_maintenance_user") && StringUtils.isNotEmpty(value))
            {
                  GTPUser userDetails = Utils.retrieveUserData(Integer.valueOf(value));
                  value = userDetails.getUserName();
            }
               // check to exclude specific elements from the Bene IdFields list when getAuditText()
               // is called
               if((field instanceof IdField) && !bene_IncludeFields.contains(field.getName()))
               {
            	   continue;
               }
               // Exclude Transaction Id fields
               if (field instanceof TransactionIdField || field instanceof BinaryField  || field == null || field.getName() == null ||
                  field.isTemp() || Audit.getExcludeFields().contains(field.getName()) || exclusionList.contains(field.getName())
                  ||StringUtils.isEmpty(value))
               {
                  // Skips transaction ids, binaries, temporary fields, globally excluded names,
                  // this class's exclusion list and empty values.
                  continue;
               }

               // When the field is a code we need to decode its value
               if (field instanceof CodeField && !StringUtils.isEmpty(value))
               {
                  // A code is shown as its localized label followed by the raw code in brackets.
                  // For example, value "A" with label "Label" becomes "Label(A)".
                  StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(DefaultResourceProvider.LANGUAGE, ((CodeField) field)
                     .getPrefix(), value)).append('(').append(value).append(')');
                  value = modifiedvalue.toString();
               }
               // convert the date in nice date value to store in audit text when the field is date/time
               if(field instanceof DateField)
               {
                  // Replaces the string value with the raw Timestamp formatted in the bank zone: a
                  // DateField gives the date only, and a TimeField, tested separately below, gives
                  // date and time.
                  value=Utils.transformOnlyNiceDate((Timestamp)field.getValue(),bankTz);
               }
               if(field instanceof TimeField)
               {
                  value=Utils.transformNiceDateWithTimeZone((Timestamp)field.getValue(),bankTz);
               }
               if(field instanceof XMLTextField && "error_details".equalsIgnoreCase(field.getName()))
               {
            	    // Wrapping the text in root lets it parse as one document even when it holds
            	    // several sibling static_error elements.
            	    value =new StringBuilder("<root>").append(value).append("</root>").toString();
 		      		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
 		      		// no DTDs, so no external entities are resolved
 		      		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
 		      		DocumentBuilder newDocumentBuilder = factory.newDocumentBuilder();
 		      		// The text is encoded as UTF-8, the encoding the parser assumes when the
 		      		// document carries no declaration, so text outside ASCII does not depend on
 		      		// the platform charset.
 		      		Document parse = newDocumentBuilder.parse(new ByteArrayInputStream(value.getBytes("UTF-8")));
 		      		// Each static_error element becomes one line of line, column, beneficiary id,
 		      		// fail reason and offending value, each after a localized label. These tags
 		      		// are the ones BeneficiaryUploadErrorBean.toXML writes. A missing child makes
 		      		// item(0) return null, so getTextContent throws and the outer catch ends the
 		      		// audit text.
 		      		NodeList nList = parse.getElementsByTagName("static_error");
 		          StringBuilder modifiedValue = new StringBuilder();
 		          	for (int temp = 0; temp < nList.getLength(); temp++)
 		          	{
 		          		Node nNode = nList.item(temp);
 		          		if (nNode.getNodeType() == Node.ELEMENT_NODE)
 		          		{
 		          			Element ele = (Element) nNode;
 		          			modifiedValue.append("\n").append(
 		          			Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"XSL_LINE_NUMBER")).append(
 		          			ele.getElementsByTagName("lineno").item(0).getTextContent()).append(" ").append(  
 		          			Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"XSL_COLUMN_NUMBER")).append(
 		          			ele.getElementsByTagName("colno").item(0).getTextContent()).append(" ").append(
 		          			Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"XSL_REPORT_COL_bene_adv_beneficiary_id")).append(":").append(
 		          			ele.getElementsByTagName("benid").item(0).getTextContent()).append(" ").append(
		      	            Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"XSL_HEADER_FAIL_REASON")).append(":").append(
 		          			ele.getElementsByTagName("error_msg").item(0).getTextContent()).append(" ").append(
		      	            Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"XSL_HEADER_LINE_TEXT")).append(":").append(  
 		          			ele.getElementsByTagName("value").item(0).getTextContent());
 		          			}
 		          		}
 		         // With no static_error elements the value becomes empty, but the ERROR_DETAILS
 		         // line is still written, because the empty-value filter has already run.
 		         value=modifiedValue.toString();
                       }
               
               // One line per field with the name upper-cased, for example "DESCRIPTION: value".
               buffer.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
            }
         }

         // Runs inside the same try, so a failure in the nested audit text also cuts off only the
         // remaining output.
         if (hasObjectData())
         {
            buffer.append(getObjectData().getAuditText(data));
         }
      }
      catch (Exception e)
      {
         // Failures from the field loop onward are logged rather than thrown, and the caller gets
         // the partial text built up to that point.
         GTPException.log(new StringBuilder("Unable to build audit text representation of: ").append(this.getClass().getName()).toString(), e);
      }

      return buffer.toString();
   }

}
