package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The representation of the table GTP_PRODUCT_BANK
 *
 * @see com.oblatro.portal.product.common.util.MasterElementProduct
 */
public  class MasterBank extends MasterElementProduct
{
   /**
    * The bank's role.
    */
   public CodeField role_code = new CodeField("N008");

   /**
    * The bank's short name. This  field may be omitted.
    */
   public StringField abbv_name = new StringField(35);

   /**
    * The bank's long name. This  field may be omitted.
    */
   public StringField name = new StringField(
         Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));

   /**
    * The bank's address line 1. This  field may be omitted.
    */
   public StringField address_line_1 = new StringField(35);

   /**
    * The bank's address line 2. This  field may be omitted.
    */
   public StringField address_line_2 = new StringField(35);

   /**
    * The bank's address line 3. This  field may be omitted.
    */
   public StringField dom = new StringField(35);

   /**
    * The bank's address line 4. This  field may be omitted.
    */
   public StringField address_line_4 = new StringField(35);

   /**
    * The bank's country. This  field may be omitted.
    */
   public  CountryCodeField country = new CountryCodeField();

   /**
    * The bank's contact name. This  field may be omitted.
    */
   public StringField contact_name = new StringField(35);

   /**
    * The phone number. This  field may be omitted.
    */
   public StringField phone = new StringField(32);

   /**
    * The fax number. This  field may be omitted.
    */
   public StringField fax = new StringField(32);

   /**
    * The telex number. This  field may be omitted.
    */
   public StringField telex = new StringField(32);
     
   /**
    * The bank's ISO code. This  field may be omitted.
    */
   public BankIsoCodeField iso_code = new BankIsoCodeField();
   
   /**
    * The bank reference.
    */
   public StringField reference = new StringField(64);

   /**
    * The bank email.
    */
   public StringField email = new StringField(255);
   
   /**
    * The bank web_address.
    */
   public StringField web_address = new StringField(40);
   
   /**
    * Constructor
    */
   public MasterBank()
   {
      // Field initializers have already run, so every field object exists by now. Building name
      // parses the MAXIMUM_ALLOWED_COMP_NAME resource, so a missing or non-numeric value makes
      // every constructor throw NumberFormatException.
      initAllFields();
   }

   /**
    * Constructor
    * @param tnxBank tnxBank
    * @throws GTPException Temporary unavailability of the persistence mechanism.
    */
   public MasterBank(Bank tnxBank)
   throws GTPException
   {
      // Runs the field initializers and initAllFields before anything is copied in from tnxBank.
      this();

      // A null tnxBank throws here. An empty source is not copied, which leaves this bank as the
      // no-argument constructor built it.
      if (!tnxBank.isEmpty())
      {
         completeWith(tnxBank);
      }
   }

   /**
    * The getter method for the field abbv_name.
    * @return the abbv_name
    */
   public StringField getAbbv_name()
   {
      // Getters hand out the live field object, so changing it changes this bank.
      return abbv_name;
   }

   /**
    * The getter method for the field address_line_1.
    * @return the address_line_1
    */
   public StringField getAddress_line_1()
   {
      return address_line_1;
   }

   /**
    * The getter method for the field address_line_2.
    * @return the address_line_2
    */
   public StringField getAddress_line_2()
   {
      return address_line_2;
   }

   /**
    * The getter method for the field address_line_4.
    * @return the address_line_4
    */
   public StringField getAddress_line_4()
   {
      return address_line_4;
   }

   /**
    * The getter method for the field contact_name.
    * @return the contact_name
    */
   public StringField getContact_name()
   {
      return contact_name;
   }

   /**
    * The getter method for the field country.
    * @return the country
    */
   public  CountryCodeField getCountry()
   {
      return country;
   }

   /**
    * The method getDatabaseTableName returns the database table name.
    *
    * @return String
    */
   @Override
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_BANK";
   }

   /**
    * The getter method for the field dom.
    * @return the dom
    */
   public StringField getDom()
   {
      return dom;
   }

   /**
    * The getter method for the field bank's email.
    * @return email
    */
   public StringField getEmail()
   {
      return email;
   }

   /**
    * The getter method for the field fax.
    * @return the fax
    */
   public StringField getFax()
   {
      return fax;
   }

   /**
    * The getter method for the field iso_code.
    * @return the iso_code
    */
   public BankIsoCodeField getIso_code()
   {
      return iso_code;
   }

   /**
    * The method getKeys returns the columns making up the composite primary
    * key.
    *
    * @return List
    */
   @Override
   public List getKeys()
   {
      // The primary key is ref_id with role_code, in that order, so one product reference holds at
      // most one bank per role. Branch and company are not part of it.
      List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("ref_id");
      arrayOfKeys.add("role_code");
      return arrayOfKeys;
   }

   /**
    * The getter method for the field name.
    * @return the name
    */
   public StringField getName()
   {
      return name;
   }

   /**
    * The getter method for the field phone.
    * @return the phone
    */
   public StringField getPhone()
   {
      return phone;
   }

   /**
    * The getter method for the field reference.
    * @return the reference
    */
   public StringField getReference()
   {
      return reference;
   }

   /**
    * The getter method for the field role_code.
    * @return the role_code
    */
   public CodeField getRole_code()
   {
      return role_code;
   }

   /**
    * The getter method for the field telex.
    * @return the telex
    */
   public StringField getTelex()
   {
      return telex;
   }

   /**
    * The getter method for the field web_address.
    * @return web_address
    */
   public StringField getWeb_address()
   {
      return web_address;
   }

   /**
    * Method isEmpty
    * @return boolean
    */
   @Override
   public boolean isEmpty()
   {
      // A bank counts as empty only when all five of these are unset. The long name, ISO code and
      // address are not looked at, so a bank with only a name or an ISO code is empty.
      if (brch_code.isNull() &&
            company_id.isNull() &&
            ref_id.isNull() &&
            role_code.isNull() &&
            abbv_name.isNull())
      {
         return true;
      }
      return false;
   }

   /**
    * The method isValid verifies if a bank is filled. It checks:
    * <ul>
    * <li>brch_code
    * <li>company_id
    * <li>ref_id
    * <li>role_code
    * <li>name
    * </ul>
    * or, failing those, that iso_code is set.
    *
    * @return boolean It returns true if the bank is filled, false
    *         otherwise.
    *
    */
   @Override
   public boolean isValid()
   {
      // Valid means branch, company, both key columns and the long name are all set. abbv_name,
      // which isEmpty looks at, plays no part here.
      boolean result = !brch_code.isNull() && !company_id.isNull() && !ref_id.isNull() && !role_code.isNull()
                       && !name.isNull();
      // When any of those is missing, a set ISO code alone makes the bank valid. So a bank holding
      // only iso_code is both valid and, by isEmpty, empty.
      if (!result && !getIso_code().isNull())
      {
         result =true;
      }
      return result;
   }

   /**
    * The method retrieveBankFromProduct lets retrieve bank data for a product
    * instance
    *
    * @param referenceId product reference id of the bank to retrieve
    * @param roleCode role code of the bank to retrieve
    * @throws GTPException Temporary unavailability of the persistence mechanism.
    */
   public void retrieveBankFromProduct(String referenceId, String roleCode)
   throws GTPException
   {
      // Looks the row up by the same two key columns that getKeys lists. The values are passed on
      // as given, null included.
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      referenceSet.add(new BulkReference("ref_id", referenceId));
      referenceSet.add(new BulkReference("role_code", roleCode));
      retrieveFromDB(referenceSet);
   }

   /**
    * The setter method for the field abbv_name.
    * @param abbv_name the abbv_name to set
    */
   public void setAbbv_name(StringField abbv_name)
   {
      // Passing null makes isEmpty throw once brch_code, company_id, ref_id and role_code are all
      // unset, because abbv_name is checked last.
      this.abbv_name = abbv_name;
   }

   /**
    * The setter method for the field address_line_1.
    * @param address_line_1 the address_line_1 to set
    */
   public void setAddress_line_1(StringField address_line_1)
   {
      this.address_line_1 = address_line_1;
   }

   /**
    * The setter method for the field address_line_2.
    * @param address_line_2 the address_line_2 to set
    */
   public void setAddress_line_2(StringField address_line_2)
   {
      this.address_line_2 = address_line_2;
   }

   /**
    * The setter method for the field address_line_4.
    * @param address_line_4 the address_line_4 to set
    */
   public void setAddress_line_4(StringField address_line_4)
   {
      this.address_line_4 = address_line_4;
   }

   /**
    * The setter method for the field contact_name.
    * @param contact_name the contact_name to set
    */
   public void setContact_name(StringField contact_name)
   {
      this.contact_name = contact_name;
   }

   /**
    * The setter method for the field country.
    * @param country the country to set
    */
   public void setCountry(CountryCodeField country)
   {
      this.country = country;
   }

   /**
    * The setter method for the field dom.
    * @param dom the dom to set
    */
   public void setDom(StringField dom)
   {
      this.dom = dom;
   }

   /**
    * The setter method for the field email.
    * @param email bank's email
    */
   public void setEmail(StringField email)
   {
      this.email = email;
   }

   /**
    * The setter method for the field fax.
    * @param fax the fax to set
    */
   public void setFax(StringField fax)
   {
      this.fax = fax;
   }

   /**
    * The setter method for the field iso_code.
    * @param iso_code the iso_code to set
    */
   public void setIso_code(BankIsoCodeField iso_code)
   {
      // Passing null makes isValid throw whenever the five main fields are not all set.
      this.iso_code = iso_code;
   }

   /**
    * The setter method for the field name.
    * @param name the name to set
    */
  public void setName(StringField name)
   {
      // Passing null makes isValid throw whenever the four fields checked before it are all set.
      this.name = name;
   }

   /**
    * The setter method for the field phone.
    * @param phone the phone to set
    */
   public void setPhone(StringField phone)
   {
      this.phone = phone;
   }

   /**
    * The setter method for the field reference.
    * @param reference the reference to set
    */
   public void setReference(StringField reference)
   {
      this.reference = reference;
   }

   /**
    * The setter method for the field role_code.
    * @param role_code the role_code to set
    */
   public void setRole_code(CodeField role_code)
   {
      // The field object is replaced, not copied. Passing null makes both isEmpty and isValid
      // throw, as both call role_code.isNull().
      this.role_code = role_code;
   }

   /**
    * The setter method for the field telex.
    * @param telex the telex to set
    */
   public void setTelex(StringField telex)
   {
      this.telex = telex;
   }

   /**
    * The setter method for the field web_adress.
    * @param web_address bank's web address
    */
   public void setWeb_address(StringField web_address)
   {
      this.web_address = web_address;
   }

	/**
	 * The bank as one line of text, as a narrative quotes it: its name, address lines, town and
	 * BIC, those given, separated by a space.
	 *
	 * @return the text, or null when the bank holds none of them
	 */
	public String getBankDetails() {
		final StringBuilder details = new StringBuilder();
		final StringField[] parts = { getName(), getAddress_line_1(), getAddress_line_2(), getDom(),
				getAddress_line_4(), getIso_code() };
		for (final StringField part : parts) {
			if (part != null && part.getValue() != null && part.getValue().trim().length() > 0) {
				details.append(details.length() > 0 ? " " : "").append(part.getValue().trim());
			}
		}
		return details.length() > 0 ? details.toString() : null;
	}
}
