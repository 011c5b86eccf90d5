/*
 * Holds one entitlement granted to a company, stored in GTP_COMPANY_ENTITLEMENT under the keys
 * entitlement_id and company_id, together with the subsidiary entitlements that belong to it. An
 * instance is filled either from an XML string parsed through a stylesheet or from the database by
 * key, and fillFileWith gathers parsed SubsidiaryEntitlement objects into the subsidiaries list.
 * process() saves this row first and then each subsidiary in list order. Before writing,
 * saveIntoDB looks for a row with the same company and entitlement code. If it finds one, it
 * reuses that row's id and deletes the old subsidiary rows for that code, so the following
 * subsidiary saves replace them.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompanyEntitlement extends BulkObject implements BulkObjectHolder{

  /**
   * Returns every code and id pair the company holds, and checkEntitlementForCustomer scans these
   * rows for the code being saved.
   */
  private static final String ENTITLEMENT_CODE_FROM_CUST_REF = "select entitlement_code, entitlement_id from GTP_COMPANY_ENTITLEMENT where company_id = ?";
  /**
   * Removes all subsidiary rows for one company and entitlement code, so a resave replaces the
   * earlier mappings rather than adding to them.
   */
  private static final String SQL_DELETE_EXISTING_SUBSIDIARY = "delete from GTP_SUBSIDIARY_ENTITLEMENT where company_id = ? and " +
                                                                "entitlement_code = ?";

 
  /**
   * getKeys names entitlement_id and company_id by these exact field names.
   */
  public IdField entitlement_id = new IdField();
  public IdField company_id = new IdField();
  public StringField entitlement_code = new StringField(10);
  public StringField entitlement_description = new StringField(99);
  /**
   * These four values are plain Strings, not bulk fields, and are only reached through their
   * accessors.
   */
  private String entitlementDest;
  private String entitlementType;
  private String entitlementName;
  private String ownerId;
  public StringField active_flag = new StringField(1);
  /**
   * Filled by add and fillFileWith, and read by process, which saves each element after the parent
   * row.
   */
  public ArrayList<SubsidiaryEntitlement> subsidiaries = new ArrayList<SubsidiaryEntitlement>();
  private final ArrayList<SubsidiaryEntitlement> subsidiaryEntitlementList = new ArrayList<SubsidiaryEntitlement>();
 
  public CompanyEntitlement()
  {
    // Every construction path runs this, including the XML constructor through this().
    initAllFields();
  }
  
  public CompanyEntitlement(String xmlString, String language) throws GTPException
  {
    this();
    Map bulkObjects;
    try
    {
      // Parses the XML with the company entitlement save stylesheet into a map of lists keyed by
      // table name, and an IOException is rethrown wrapped in GTPException.
      bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_COMPANY_ENTITLEMENT_SAVE_URL), language);
    }
    catch (IOException ioe)
    {
     throw new GTPException(ioe);
    }
    
    CompanyEntitlement companyEntitlement = new CompanyEntitlement();

    //Getting the entitlement bulk object
    List companyEntitlements;
    // When the table key is absent, this object keeps its freshly initialised fields. When it is
    // present, only the first parsed record is used, and an empty list makes next() throw
    // NoSuchElementException.
    if((companyEntitlements = (List)bulkObjects.get("GTP_COMPANY_ENTITLEMENT")) != null)
    {
      companyEntitlement = (CompanyEntitlement)companyEntitlements.iterator().next();
      // Values are copied into this object's own field objects, so the parsed instance is not
      // shared.
      getEntitlement_id().setValue(companyEntitlement.getEntitlement_id().getValue());
      getCompany_id().setValue(companyEntitlement.getCompany_id().getValue());
      getEntitlement_code().setValue(companyEntitlement.getEntitlement_code().getValue());
      getEntitlement_description().setValue(companyEntitlement.getEntitlement_description().getValue());
      getActive_flag().setValue(companyEntitlement.getActive_flag().getValue());
    }
    
  }
  
  /**
   * 
   * add a subsidiary entitlement to subsidiaries
   * @param subsidiaryEntitlement
   */
  public void add(SubsidiaryEntitlement subsidiaryEntitlement)
  {
    // Appends without any check for duplicates.
    getSubsidiaries().add(subsidiaryEntitlement);
  }


  public static Integer generateId() throws GTPException
  {
    try
    {
    // Any failure while reading the sequence is rethrown as a GTPException labelled "Entitlement".
    return Utils.getNextId("GTP_ENTITLEMENT_SEQ");
    } 
    catch (Exception e)
    {
      throw new GTPException("Entitlement", e);
    }
  }

  @Override
  public String getAuditType()
  {
    return "55";
  }

  @Override
  public String getDatabaseTableName()
  {
    return "GTP_COMPANY_ENTITLEMENT";
  }

  /**
   * @return the company_id
   */
  public IdField getCompany_id()
  {
    return company_id;
  }
  @Override
  public List getKeys()
  {
    // The key order is entitlement_id first and company_id second.
    List arrayOfKeys = new ArrayList<String>();
    arrayOfKeys.add("entitlement_id");
    arrayOfKeys.add("company_id");
    return arrayOfKeys;
      
  }
  
  public String getOwnerId()
  {
    return ownerId;
  }

  /**
   * @return the entitlement_code
   */
  public StringField getEntitlement_code()
  {
    return entitlement_code;
  }

  /**
   * @return the entitlement_description
   */
  public StringField getEntitlement_description()
  {
    return entitlement_description;
  }

  /**
   * @return the entitlement_id
   */
  public IdField getEntitlement_id()
  {
    return entitlement_id;
  }

  public String getEntitlementDest()
  {
    return entitlementDest;
  }
  public String getEntitlementName()
  {
    return entitlementName;
  }
  
  public String getEntitlementType()
  {
    return entitlementType;
  }

  /**
   * @return the references (subsidiaries id)
   */
  public ArrayList<SubsidiaryEntitlement> getSubsidiaries()
  {
    return subsidiaries;
  }
  /**
   * @param subsidiaries the subsidiaries to set
   */
  public void setSubsidiaries(ArrayList<SubsidiaryEntitlement> subsidiaries)
  {
    this.subsidiaries = subsidiaries;
  }
  @Override
  public boolean isEmpty()
  {
    // isEmpty and isValid are exact opposites: a null in either key makes the object both empty
    // and invalid.
    if(entitlement_id.isNull() || company_id.isNull())
      return true;
    else
      return false;
  }

  @Override
  public boolean isValid()
  {
    return !(company_id.isNull() || entitlement_id.isNull());
  }

  /**
   * @param company_id the company_id to set
   */
  public void setCompany_id(IdField company_id)
  {
    this.company_id = company_id;
  } 
  /**
   * @return the active_flag
  */
  public StringField getActive_flag()
  {
    return active_flag;
  }

  
  public void setActive_flag(StringField active_flag)
  {
    this.active_flag = active_flag;
  }
 
  public void setOwnerId(String ownerId)
  {
    this.ownerId = ownerId;
  }

  /**
   * @param entitlement_code the entitlement_code to set
   */
  public void setEntitlement_code(StringField entitlement_code)
  {
    this.entitlement_code = entitlement_code;
  }

  /**
   * @param entitlement_description the entitlement_description to set
   */
  public void setEntitlement_description(StringField entitlement_description)
  {
    this.entitlement_description = entitlement_description;
  }

  /**
   * @param entitlement_id the entitlement_id to set
   */
  public void setEntitlement_id(IdField entitlement_id)
  {
    this.entitlement_id = entitlement_id;
  }
  
  public void setEntitlementDest(String entitlementDest)
  {
    this.entitlementDest = entitlementDest;
  }

  public void setEntitlementName(String entitlementName)
  {
    this.entitlementName = entitlementName;
  }

  public void setEntitlementType(String entitlementType)
  {
    this.entitlementType = entitlementType;
  }
  @Override
  protected void initialize(Map keys) throws GTPException
  {
    retrieveFromDB(getReferences(keys));
  }
  
  public void fillEntitlement()
  {
  }
  
  public void process() throws GTPException
  {
    // The parent is saved first so that its id is settled, and any old subsidiary rows for this
    // code are deleted, before the subsidiaries are written.
    saveIntoDB();
    for(SubsidiaryEntitlement subentitlement : subsidiaries){
      subentitlement.process();
    }
    
  }
  @Override
  public void saveIntoDB() throws GTPException
  {
    String companyId = getCompany_id().getStringValue();
    String entitlementCode = getEntitlement_code().getValue();
    // The lookup runs on every save, even when an id is already set. On a match it replaces
    // entitlement_id with the stored id and deletes the old subsidiary rows.
    boolean isExist = checkEntitlementForCustomer(entitlementCode, companyId) ;
    // A new id is generated only when no id is set and no row matches. For example, if company 7
    // already holds code ABC under id 12, then isExist is true, the id becomes 12 and
    // super.saveIntoDB receives 12. If the company has no ABC row and no id is set, a new value is
    // taken from the sequence.
    if (getEntitlement_id().isNull() && !isExist)
    {
      getEntitlement_id().setValue(generateId());
    }
    super.saveIntoDB();
  }
  
  private boolean checkEntitlementForCustomer(String categoryCode, String customerReference)
     throws GTPException
  {
    PreparedStatement statement = null;
    PreparedStatement statement2 = null;
    Connection connection = null;
    String result = null;
    ResultSet rset = null;
    boolean isExist = false;
    try
    {
      StringBuilder query = new StringBuilder(ENTITLEMENT_CODE_FROM_CUST_REF);
      connection = PoolBrokerService.getConnection();
      statement = connection.prepareStatement(query.toString());
      statement.setString(1, customerReference);

      rset = statement.executeQuery();
      // Rows are checked in query order, and the loop stops at the first one whose code matches.
      while (rset.next())
      {
        result = rset.getString(1);
        int entId = rset.getInt(2);
        
        // A null categoryCode never matches, so it leads to the new-id path.
        if (result.equals(categoryCode)) {
          isExist = true;
          getEntitlement_id().setValue(entId);
          
          // Remove the existing subsidiary mappings of this entitlement category for the customer in GTP_SUBSIDIARY_ENTITLEMENT
          StringBuilder deleteQuery = new StringBuilder(SQL_DELETE_EXISTING_SUBSIDIARY);
          // The delete runs on the same connection inside the lookup, before super.saveIntoDB and
          // before process writes the current subsidiaries.
          statement2 = connection.prepareStatement(deleteQuery.toString());
          
          statement2.setString(1, customerReference);
          statement2.setString(2, categoryCode);
  
          statement2.execute();
          statement2.close();
          statement2 = null;
          break;
        }
      }
     
    }
    catch (Exception e)
    {
      // Any failure, SQL errors included, is rethrown with the customer reference in the message.
      throw new GTPException("Error occured while fetching entitlement code for customer reference :"+customerReference , e);
    }
    finally
    {
      Utils.closeResources(connection, statement, rset);
      Utils.closeResources(connection, statement2);
    }

    return isExist;
  }


  @Override
  public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
  {
    // This lookup uses the fully qualified class name as its key, not the table name that the
    // constructor uses.
    Object subsidiaryEntitlementLists = bulkObjects.get("com.oblatro.portal.product.util.SubsidiaryEntitlement");
    Iterator<SubsidiaryEntitlement> subsidiaryIterator;
    
    
    // combine all subsidiary entitlements
    if(subsidiaryEntitlementLists != null){
      subsidiaryIterator = ((List<SubsidiaryEntitlement>)subsidiaryEntitlementLists).iterator();
      while (subsidiaryIterator.hasNext()) {
        SubsidiaryEntitlement subsidiaryBulk = subsidiaryIterator.next();
        getSubsidiaries().add(subsidiaryBulk);
      }
    }
    else
      return;
    
    
  }
}
