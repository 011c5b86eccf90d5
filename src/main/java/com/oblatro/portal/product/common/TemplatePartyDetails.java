package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulk object class for the party details of a template
 */
public class TemplatePartyDetails extends TemplateElementProduct
{
	public CodeField type_code = new CodeField("N434");
	public StringField abbv_name = new StringField(35);
	public StringField name = new StringField(1024);
	/**
	 * Each of these lengths is read and parsed on every construction. A value that is not a whole
	 * number makes parseInt throw NumberFormatException, and the object cannot be built.
	 */
	public StringField address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
	public StringField address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
	public StringField dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
	public StringField address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
	public CountryCodeField country = new CountryCodeField();
	public BankIsoCodeField bei_code = new BankIsoCodeField();
	public StringField reference = new StringField(64);
	public CodeField product_code = new CodeField("N001");
	public CodeField sub_product_code = new CodeField("N047");

	/**
	 * Default constructor
	 */
	public TemplatePartyDetails()
	{
		super();
		// Field initialisers run after super() returns, so initAllFields must be called here.
		this.initAllFields();
	}

	/**
	 * Returns the name of the database table
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_TEMPLATE_PARTY_DETAILS";
	}

	/**
	 * Returns the name of the primary key fields
	 */
	@Override
	public List<String> getKeys()
	{
		// With this five-part key, each party type appears at most once per template, company,
		// product and sub-product.
		List<String> arrayOfKeys;
		arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("type_code");
		arrayOfKeys.add("product_code");
		arrayOfKeys.add("sub_product_code");
		return arrayOfKeys;
	}

	/**
	 * Is the object empty
	 */
	@Override
	public boolean isEmpty()
	{
		// abbv_name counts towards non-emptiness but name does not. A party with only a name set
		// is still empty.
		if (brch_code.isNull() && company_id.isNull() && template_id.isNull() && type_code.isNull() && abbv_name.isNull())
		{
			return true;
		}
		return false;
	}

	/**
	 * Is the object valid
	 */
	@Override
	public boolean isValid()
	{
		// A party is valid when it is fully identified and named.
		boolean result = !brch_code.isNull() && !company_id.isNull() && !template_id.isNull() && !type_code.isNull()
		        && !name.isNull();

		// A non-null bei_code alone also makes the party valid, even when template_id, company_id
		// or name are null.
		if (!result && !getBei_code().isNull())
		{
			result = true;
		}
		return result;
	}

	/**
	 * Retrieve data from db that represents a party of a given template
	 * 
	 * @param _template_id
	 *            : template identifier
	 * @param _company_id
	 *            : company identifier
	 * @param _type_code
	 *            : party type
	 * @param _product_code
	 *            : product code
	 * @param _sub_product_code
	 *            : sub-product code
	 * @throws GTPException
	 *             : an error occurs
	 */
	public void retrievePartyDetailsFromTemplate(String _template_id, int _company_id, String _type_code, String _product_code,
	        String _sub_product_code) throws GTPException
	{
		// All five key fields are given, so at most one row matches.
		BulkReferencesSet rfs = new BulkReferencesSet();
		rfs.add(new BulkReference("template_id", _template_id));
		// company_id is passed as text, for example 42 becomes "42".
		rfs.add(new BulkReference("company_id", String.valueOf(_company_id)));
		rfs.add(new BulkReference("type_code", _type_code));
		rfs.add(new BulkReference("product_code", _product_code));
		rfs.add(new BulkReference("sub_product_code", _sub_product_code));

		retrieveFromDB(rfs);
	}

	/**
	 * @return the type_code
	 */
	public CodeField getType_code()
	{
		return type_code;
	}

	/**
	 * @param type_code
	 *            the type_code to set
	 */
	public void setType_code(CodeField type_code)
	{
		this.type_code = type_code;
	}

	/**
	 * @return the abbv_name
	 */
	public StringField getAbbv_name()
	{
		return abbv_name;
	}

	/**
	 * @param abbv_name
	 *            the abbv_name to set
	 */
	public void setAbbv_name(StringField abbv_name)
	{
		this.abbv_name = abbv_name;
	}

	/**
	 * @return the name
	 */
	public StringField getName()
	{
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(StringField name)
	{
		this.name = name;
	}

	/**
	 * @return the address_line_1
	 */
	public StringField getAddress_line_1()
	{
		return address_line_1;
	}

	/**
	 * @param address_line_1
	 *            the address_line_1 to set
	 */
	public void setAddress_line_1(StringField address_line_1)
	{
		this.address_line_1 = address_line_1;
	}

	/**
	 * @return the address_line_2
	 */
	public StringField getAddress_line_2()
	{
		return address_line_2;
	}

	/**
	 * @param address_line_2
	 *            the address_line_2 to set
	 */
	public void setAddress_line_2(StringField address_line_2)
	{
		this.address_line_2 = address_line_2;
	}

	/**
	 * @return the dom
	 */
	public StringField getDom()
	{
		return dom;
	}

	/**
	 * @param dom
	 *            the dom to set
	 */
	public void setDom(StringField dom)
	{
		this.dom = dom;
	}

	/**
	 * @return the address_line_4
	 */
	public StringField getAddress_line_4()
	{
		return address_line_4;
	}

	/**
	 * @param address_line_4
	 *            the address_line_4 to set
	 */
	public void setAddress_line_4(StringField address_line_4)
	{
		this.address_line_4 = address_line_4;
	}

	/**
	 * @return the country
	 */
	public CountryCodeField getCountry()
	{
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(CountryCodeField country)
	{
		this.country = country;
	}

	/**
	 * @return the bei_code
	 */
	public BankIsoCodeField getBei_code()
	{
		return bei_code;
	}

	/**
	 * @param bei_code
	 *            the bei_code to set
	 */
	public void setBei_code(BankIsoCodeField bei_code)
	{
		this.bei_code = bei_code;
	}

	/**
	 * @return the reference
	 */
	public StringField getReference()
	{
		return reference;
	}

	/**
	 * @param reference
	 *            the reference to set
	 */
	public void setReference(StringField reference)
	{
		this.reference = reference;
	}

	/**
	 * @return the product_code
	 */
	public CodeField getProduct_code()
	{
		return product_code;
	}

	/**
	 * @param product_code
	 *            the product_code to set
	 */
	public void setProduct_code(CodeField product_code)
	{
		this.product_code = product_code;
	}

	/**
	 * @return the sub_product_code
	 */
	public CodeField getSub_product_code()
	{
		return sub_product_code;
	}

	/**
	 * @param sub_product_code
	 *            the sub_product_code to set
	 */
	public void setSub_product_code(CodeField sub_product_code)
	{
		this.sub_product_code = sub_product_code;
	}

}
