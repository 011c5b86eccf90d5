/*
 * Holds one row of table GTP_BANK_DATA as a BulkObject, with one public field per column and a
 * getter and setter for each. The row is identified by the pair id and type: getKeys names them,
 * isEmpty and isValid test only them, and initialize passes a key map through getReferences to
 * retrieveFromDB to load the row. For auditing, each record reports the fixed type "15" and its
 * bank_name value as the item id.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankData extends BulkObject
{
  /**
   * id and type are the two key fields named in getKeys, and both must be set for the record to
   * count as valid or non-empty.
   */
  public StringField  id = new StringField(10);
  public StringField  type = new StringField(2);
  public StringField  name = new StringField(35);
  public StringField  bank_name = new StringField(35);
  public StringField  status = new StringField(2);
  public StringField  parentId = new StringField(10);
  public StringField  address = new StringField(35);
  public StringField  postCode = new StringField(35);
  public StringField  city = new StringField(35);
  public CountryCodeField  country = new CountryCodeField();
  public StringField  bank_code = new StringField(5);
  public StringField  branch = new StringField(5);
  public StringField  inst_id_name = new StringField(35);
  public StringField  inst_id_value = new StringField(10);
  public BankIsoCodeField       bic = new BankIsoCodeField();
  public StringField  swiftCategory = new StringField(35);
  /**
   * internal is built from the code "N034" and is returned as a StringField by getInternal, so
   * CodeField is used through its StringField type.
   */
  public CodeField  internal = new CodeField("N034");
  public StringField  branch_indicator = new StringField(2);
  public StringField  alternate_code = new StringField(11);

  /**
   * <p>Constructor initializing all fields</p>
   */
  public BankData()
  {
    super();
	// Java runs all the field initializers above after super() returns and before this call, so
	// every field object already exists when initAllFields runs.
	initAllFields();
  }

  /**
   *
   * @return the address field
   */
  public StringField getAddress()
  {
    return this.address;
  }

  /**
   * return the id of the first data fields for that type of object
   * @return the bank name
   */
  public String getAuditItem_Id1()
  {
	  // The audit item id is the bank_name value, not the name field.
	  return getBankName().getValue();
  }

  /**
   * Get the audit type of that object
   * @return Audit Type of that object
   */
  public String getAuditType()
  {
	  return "15";
  }

  public StringField getBankCode()
  {
    return this.bank_code;
  }

  public StringField getBankName()
  {
    return this.bank_name;
  }

  public BankIsoCodeField getBic()
  {
    return this.bic;
  }

  public StringField getBranch()
  {
    return this.branch;
  }

  public StringField getBranchIndicator()
  {
    return this.branch_indicator;
  }

  public StringField getCity()
  {
    return this.city;
  }

  /**
   * The getter returns the CountryCodeField typed as a StringField, while setCountry accepts only
   * a CountryCodeField.
   */
  public StringField getCountry()
  {
    return this.country;
  }

  public String getDatabaseTableName()
  {
    return "GTP_BANK_DATA";
  }

  public StringField getId()
  {
    return this.id;
  }

  public StringField getInstIdName()
  {
    return this.inst_id_name;
  }

  public StringField getInstIdValue()
  {
    return this.inst_id_value;
  }

  public StringField getInternal()
  {
    return this.internal;
  }

  /**
   * A new list is built on each call, in the order id then type, so a caller that changes it does
   * not affect later calls.
   */
  public List getKeys()
  {
    List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("id");
    arrayOfKeys.add("type");
    return arrayOfKeys;
  }

  public StringField getName()
  {
    return this.name;
  }

  public StringField getParentId()
  {
    return this.parentId;
  }

  public StringField getPostCode()
  {
    return this.postCode;
  }

  public StringField getStatus()
  {
    return this.status;
  }

  public StringField getSwiftCategory()
  {
    return this.swiftCategory;
  }

  public StringField getType()
  {
    return this.type;
  }

  /* (non-Javadoc)
   * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
   */
  public boolean isEmpty()
  {
    // Returns false only when both keys are set. For example, an id with a null type still counts
    // as empty.
    if ( (!id.isNull()) &&  (!type.isNull())  )
    {
      return false;
    }
    return true;
  }

  public boolean isValid()
  {
    // Tests the same two fields as isEmpty, so isValid is always the opposite of isEmpty.
    return (!id.isNull() && !type.isNull());
  }

  public void setAddress(StringField address)
  {
    this.address = address;
  }

  public void setBankCode(StringField bankCode)
  {
    this.bank_code = bankCode;
  }

  /**
   * Replaces the bank_name field, not the name field.
   */
  public void setBankName(StringField name)
  {
    this.bank_name = name;
  }

  public void setBic(BankIsoCodeField bic)
  {
    this.bic = bic;
  }

  public void setBranch(StringField branch)
  {
    this.branch = branch;
  }

  public void setBranchIndicator(StringField branchIndicator)
  {
    this.branch_indicator = branchIndicator;
  }

  public void setCity(StringField city)
  {
    this.city = city;
  }

  public void setCountry(CountryCodeField country)
  {
    this.country = country;
  }

  public void setId(StringField id)
  {
    this.id = id;
  }

  public void setInstIdName(StringField instIdName)
  {
    this.inst_id_name = instIdName;
  }

  public void setInstIdValue(StringField instIdValue)
  {
    this.inst_id_value = instIdValue;
  }

  public void setInternal(CodeField internal)
  {
    this.internal = internal;
  }

  public void setName(StringField name)
  {
    this.name = name;
  }

  public void setParentId(StringField parentId)
  {
    this.parentId = parentId;
  }

  public void setPostCode(StringField postCode)
  {
    this.postCode = postCode;
  }

  public void setStatus(StringField status)
  {
    this.status = status;
  }

  public void setSwiftCategory(StringField swiftCategory)
  {
    this.swiftCategory = swiftCategory;
  }

  public void setType(StringField type)
  {
    this.type = type;
  }

  /**
   * This method will initialize an object with the retrieved data from the
   * database.
   *
   * @param keys    The list of keys that identify the object.
   */
  protected void initialize(Map keys) throws GTPException
  {
	  // The keys map is turned into references by getReferences, and retrieveFromDB fills the
	  // fields from the matching row.
	  retrieveFromDB(getReferences(keys));
  }
  
  
  
}
