package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A beneficiary in a transaction is commonly known also as a "counterparty".
 * This file manages counterparties of a template.
 *
 */
public class TemplateCounterparty extends TemplateElementProduct
{
    /**
     * generateId.
     * @throws GTPException
     */
    private static Integer generateId()
        throws GTPException
    {
        // Draws the next number from the "GTP_COUNTERPARTY_SEQ" sequence. Any exception, checked
        // or runtime, is wrapped in a GTPException, so callers only handle that one type.
        try
        {
            return new Integer(Utils.getNextId("GTP_COUNTERPARTY_SEQ"));
        }
        catch(Exception e)
        {
            throw new GTPException(null, "Counterparty Id Generator", e);
        }
    }

    /**
     * This is part of the key listed in getKeys. It stays null on a new counterparty until
     * saveIntoDB assigns it from the sequence.
     */
    public IdField          counterparty_id       = new IdField();                                 //Counterparty Identifier
    public AccountField     counterparty_act_no   = new AccountField(34);                          //Account Number
    public BankIsoCodeField counterparty_act_iso_code = new BankIsoCodeField();                    //Account Number Bank ISO Code
    public StringField      counterparty_label    = new StringField(34);                           //Cpty Label
    public StringField      counterparty_abbv_name= new StringField(35);                           //Counterparty Abbreviated Name
    /**
     * The length comes from a shared constant rather than a literal, so changing
     * DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME changes what this field accepts.
     */
    public StringField      counterparty_name     = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);   //Counterparty Name
    public StringField      counterparty_address_line_1 = new StringField(35);                     //Counterparty Address Line 1
    public StringField      counterparty_address_line_2 = new StringField(35);                     //Counterparty Address Line 2
    public StringField      counterparty_dom      = new StringField(35);                           //Counterparty Dom
    public StringField      counterparty_reference= new StringField(64);                           //Customer's Reference
    public CurrencyField    counterparty_cur_code = new CurrencyField();                           //Counterparty's Account Currency
    /**
     * The amount is linked to its currency by the string "counterparty_cur_code". Renaming the
     * currency field without updating this string breaks that link.
     */
    public AmountField      counterparty_amt      = new AmountField("counterparty_cur_code");     //Counterparty's Transaction Amount
    public CodeField        counterparty_type     = new CodeField("N079") ;
    //CounterpartyBank information
    public StringField      cpty_bank_code        = new StringField(5)  ;                          //Bank Code
    public BankIsoCodeField cpty_bank_swift_bic_code = new BankIsoCodeField()  ;                   //Bank Swift Code
    public StringField      cpty_bank_name        = new StringField(120)  ;                        //Bank Name
    public StringField      cpty_bank_address_line_1 = new StringField(35) ;                       //Bank Address Line 1
    public StringField      cpty_bank_address_line_2 = new StringField(35) ;                       //Bank Address Line 2
    public StringField      cpty_bank_dom = new StringField(35) ;                                  //Bank Dom
    //CounterpartyBankBranch information
    public StringField      cpty_branch_code = new StringField(35) ;
    public StringField      cpty_branch_name = new StringField(35) ;
    public StringField      cpty_branch_address_line_1 = new StringField(35) ;
    public StringField      cpty_branch_address_line_2 = new StringField(35) ;
    public StringField      cpty_branch_dom = new StringField(35) ;
    //CounterpartyCountry information
    public CountryCodeField counterparty_country = new CountryCodeField() ;
    public CountryCodeField cpty_bank_country         = new CountryCodeField();
    public CodeField        product_code          = new CodeField("N001");
    public CodeField        sub_product_code      = new CodeField("N047");

    // Getters

    /**
     * @return the counterparty_abbv_name
     */
    public StringField getCounterparty_abbv_name()
    {
        return counterparty_abbv_name;
    }

    /**
     * @return the counterparty_act_iso_code
     */
    public BankIsoCodeField getCounterparty_act_iso_code()
    {
        return counterparty_act_iso_code;
    }

    /**
     * @return the counterparty_act_no
     */
    public AccountField getCounterparty_act_no()
    {
        return counterparty_act_no;
    }

    /**
     * @return the counterparty_address_line_1
     */
    public StringField getCounterparty_address_line_1()
    {
        return counterparty_address_line_1;
    }

    /**
     * @return the counterparty_address_line_2
     */
    public StringField getCounterparty_address_line_2()
    {
        return counterparty_address_line_2;
    }

    /**
     * @return the counterparty_amt
     */
    public AmountField getCounterparty_amt()
    {
        return counterparty_amt;
    }

    /**
     * @return the counterparty_country
     */
    public CountryCodeField getCounterparty_country()
    {
        return counterparty_country;
    }

    /**
     * @return the counterparty_cur_code
     */
    public StringField getCounterparty_cur_code()
    {
        return counterparty_cur_code;
    }

    /**
     * @return the counterparty_dom
     */
    public StringField getCounterparty_dom()
    {
        return counterparty_dom;
    }

    /**
     * @return the counterparty_id
     */
    public IdField getCounterparty_id()
    {
        return counterparty_id;
    }

    /**
     * @return the counterparty_label
     */
    public StringField getCounterparty_label()
    {
        return counterparty_label;
    }

    /**
     * @return the counterparty_name
     */
    public StringField getCounterparty_name()
    {
        return counterparty_name;
    }

    /**
     * @return the counterparty_reference
     */
    public StringField getCounterparty_reference()
    {
        return counterparty_reference;
    }

    /**
     * @return the counterparty_type
     */
    public CodeField getCounterparty_type()
    {
        return counterparty_type;
    }

    /**
     * @return the cpty_bank_address_line_1
     */
    public StringField getCpty_bank_address_line_1()
    {
        return cpty_bank_address_line_1;
    }

    /**
     * @return the cpty_bank_address_line_2
     */
    public StringField getCpty_bank_address_line_2()
    {
        return cpty_bank_address_line_2;
    }

    /**
     * @return the cpty_bank_code
     */
    public StringField getCpty_bank_code()
    {
        return cpty_bank_code;
    }

    /**
     * @return the cpty_bank_country
     */
    public CountryCodeField getCpty_bank_country()
    {
        return cpty_bank_country;
    }

    /**
     * @return the cpty_bank_dom
     */
    public StringField getCpty_bank_dom()
    {
        return cpty_bank_dom;
    }

    /**
     * @return the cpty_bank_name
     */
    public StringField getCpty_bank_name()
    {
        return cpty_bank_name;
    }

    /**
     * @return the cpty_bank_swift_bic_code
     */
    public BankIsoCodeField getCpty_bank_swift_bic_code()
    {
        return cpty_bank_swift_bic_code;
    }

    /**
     * @return the cpty_branch_address_line_1
     */
    public StringField getCpty_branch_address_line_1()
    {
        return cpty_branch_address_line_1;
    }

    /**
     * @return the cpty_branch_address_line_2
     */
    public StringField getCpty_branch_address_line_2()
    {
        return cpty_branch_address_line_2;
    }

    /**
     * @return the cpty_branch_code
     */
    public StringField getCpty_branch_code()
    {
        return cpty_branch_code;
    }

    /**
     * @return the cpty_branch_dom
     */
    public StringField getCpty_branch_dom()
    {
        return cpty_branch_dom;
    }

    /**
     * @return the cpty_branch_name
     */
    public StringField getCpty_branch_name()
    {
        return cpty_branch_name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDatabaseTableName()
    {
        return "GTP_TEMPLATE_COUNTERPARTY";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getKeys()
    {
        // This is a five-part key. Each name must match a field name here and a reference name
        // used in retrieveCounterpartyFromTemplate.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("template_id");
        arrayOfKeys.add("company_id");
        arrayOfKeys.add("counterparty_id");
        arrayOfKeys.add("product_code");
        arrayOfKeys.add("sub_product_code");

        return arrayOfKeys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getObjectDataTableName()
    {
        // Used together with hasObjectData, which always returns true for counterparties.
        return "GTP_TEMPLATE_CPTY_OBJECTDATA";
    }

    /**
     * @return the product_code
     */
    public CodeField getProduct_code()
    {
        return product_code;
    }

    /**
     * @return the sub_product_code
     */
    public CodeField getSub_product_code()
    {
        return sub_product_code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasObjectData()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty()
    {
        // Only ownership and key fields are tested. A counterparty with a name or account filled
        // in but these five null still counts as empty. counterparty_id is not tested.
        if ( brch_code.isNull()    &&
             company_id.isNull()    &&
             template_id.isNull() &&
             product_code.isNull() &&
             sub_product_code.isNull())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid()
    {
        // brch_code is required although it is not in getKeys. counterparty_id is not required,
        // because saveIntoDB fills it in.
        return !brch_code.isNull()    &&
               !company_id.isNull()    &&
               !template_id.isNull() &&
               !product_code.isNull() &&
               !sub_product_code.isNull();
    }

    /**
     * Retrieves a counterparty object from the database
     * @throws GTPException
     */
    public void retrieveCounterpartyFromTemplate(String templateId, int companyId, int counterparty_id, String productCode, String subProductCode)
    throws GTPException
    {
        // String.valueOf turns a null templateId, productCode or subProductCode into the
        // four-letter text "null", not a null reference.
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("template_id", String.valueOf(templateId)));
        referenceSet.add(new BulkReference("company_id", String.valueOf(companyId)));
        // The id is taken as a primitive int, so it cannot be null here. For example, 7 becomes
        // "7".
        referenceSet.add(new BulkReference("counterparty_id", Integer.toString(counterparty_id)));
        referenceSet.add(new BulkReference("product_code", String.valueOf(productCode)));
        referenceSet.add(new BulkReference("sub_product_code", String.valueOf(subProductCode)));
        retrieveFromDB(referenceSet);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveIntoDB()
    throws GTPException
    {
        // An id is generated only when none is set, so saving an already stored counterparty keeps
        // its id. This must run before super.saveIntoDB, because counterparty_id is part of the
        // key.
        if (this.getCounterparty_id().getValue() == null)
        {
            // If the sequence fails, the GTPException is thrown before anything is written.
            this.getCounterparty_id().setValue(generateId());
        }

        super.saveIntoDB();
    }

    // Setters

    /**
     * @param counterparty_abbv_name the counterparty_abbv_name to set
     */
    public void setCounterparty_abbv_name(StringField counterparty_abbv_name)
    {
        // Setters replace the field object itself, not its value. Any reference kept to the
        // previous object no longer reflects this counterparty.
        this.counterparty_abbv_name = counterparty_abbv_name;
    }

    /**
     * @param counterparty_act_iso_code the counterparty_act_iso_code to set
     */
    public void setCounterparty_act_iso_code(BankIsoCodeField counterparty_act_iso_code)
    {
        this.counterparty_act_iso_code = counterparty_act_iso_code;
    }

    /**
     * @param counterparty_act_no the counterparty_act_no to set
     */
    public void setCounterparty_act_no(AccountField counterparty_act_no)
    {
        this.counterparty_act_no = counterparty_act_no;
    }

    /**
     * @param counterparty_address_line_1 the counterparty_address_line_1 to set
     */
    public void setCounterparty_address_line_1(StringField counterparty_address_line_1)
    {
        this.counterparty_address_line_1 = counterparty_address_line_1;
    }

    /**
     * @param counterparty_address_line_2 the counterparty_address_line_2 to set
     */
    public void setCounterparty_address_line_2(StringField counterparty_address_line_2)
    {
        this.counterparty_address_line_2 = counterparty_address_line_2;
    }

    /**
     * @param counterparty_amt the counterparty_amt to set
     */
    public void setCounterparty_amt(AmountField counterparty_amt)
    {
        this.counterparty_amt = counterparty_amt;
    }

    /**
     * @param counterparty_country the counterparty_country to set
     */
    public void setCounterparty_country(CountryCodeField counterparty_country)
    {
        this.counterparty_country = counterparty_country;
    }

    /**
     * @param counterparty_cur_code the counterparty_cur_code to set
     */
    public void setCounterparty_cur_code(CurrencyField counterparty_cur_code)
    {
        this.counterparty_cur_code = counterparty_cur_code;
    }

    /**
     * @param counterparty_dom the counterparty_dom to set
     */
    public void setCounterparty_dom(StringField counterparty_dom)
    {
        this.counterparty_dom = counterparty_dom;
    }

    /**
     * @param counterparty_id the counterparty_id to set
     */
    public void setCounterparty_id(IdField counterparty_id)
    {
        // A field passed in with a non-null value makes saveIntoDB keep that id instead of
        // generating one.
        this.counterparty_id = counterparty_id;
    }

    /**
     * @param counterparty_label the counterparty_label to set
     */
    public void setCounterparty_label(StringField counterparty_label)
    {
        this.counterparty_label = counterparty_label;
    }

    /**
     * @param counterparty_name the counterparty_name to set
     */
    public void setCounterparty_name(StringField counterparty_name)
    {
        this.counterparty_name = counterparty_name;
    }

    /**
     * @param counterparty_reference the counterparty_reference to set
     */
    public void setCounterparty_reference(StringField counterparty_reference)
    {
        this.counterparty_reference = counterparty_reference;
    }

    /**
     * @param counterparty_type the counterparty_type to set
     */
    public void setCounterparty_type(CodeField counterparty_type)
    {
        this.counterparty_type = counterparty_type;
    }

    /**
     * @param cpty_bank_address_line_1 the cpty_bank_address_line_1 to set
     */
    public void setCpty_bank_address_line_1(StringField cpty_bank_address_line_1)
    {
        this.cpty_bank_address_line_1 = cpty_bank_address_line_1;
    }

    /**
     * @param cpty_bank_address_line_2 the cpty_bank_address_line_2 to set
     */
    public void setCpty_bank_address_line_2(StringField cpty_bank_address_line_2)
    {
        this.cpty_bank_address_line_2 = cpty_bank_address_line_2;
    }

    /**
     * @param cpty_bank_code the cpty_bank_code to set
     */
    public void setCpty_bank_code(StringField cpty_bank_code)
    {
        this.cpty_bank_code = cpty_bank_code;
    }

    /**
     * @param cpty_bank_country the cpty_bank_country to set
     */
    public void setCpty_bank_country(CountryCodeField cpty_bank_country)
    {
        this.cpty_bank_country = cpty_bank_country;
    }

    /**
     * @param cpty_bank_dom the cpty_bank_dom to set
     */
    public void setCpty_bank_dom(StringField cpty_bank_dom)
    {
        this.cpty_bank_dom = cpty_bank_dom;
    }

    /**
     * @param cpty_bank_name the cpty_bank_name to set
     */
    public void setCpty_bank_name(StringField cpty_bank_name)
    {
        this.cpty_bank_name = cpty_bank_name;
    }

    /**
     * @param cpty_bank_swift_bic_code the cpty_bank_swift_bic_code to set
     */
    public void setCpty_bank_swift_bic_code(BankIsoCodeField cpty_bank_swift_bic_code)
    {
        this.cpty_bank_swift_bic_code = cpty_bank_swift_bic_code;
    }

    /**
     * @param cpty_branch_address_line_1 the cpty_branch_address_line_1 to set
     */
    public void setCpty_branch_address_line_1(StringField cpty_branch_address_line_1)
    {
        this.cpty_branch_address_line_1 = cpty_branch_address_line_1;
    }

    /**
     * @param cpty_branch_address_line_2 the cpty_branch_address_line_2 to set
     */
    public void setCpty_branch_address_line_2(StringField cpty_branch_address_line_2)
    {
        this.cpty_branch_address_line_2 = cpty_branch_address_line_2;
    }

    /**
     * @param cpty_branch_code the cpty_branch_code to set
     */
    public void setCpty_branch_code(StringField cpty_branch_code)
    {
        this.cpty_branch_code = cpty_branch_code;
    }

    /**
     * @param cpty_branch_dom the cpty_branch_dom to set
     */
    public void setCpty_branch_dom(StringField cpty_branch_dom)
    {
        this.cpty_branch_dom = cpty_branch_dom;
    }

    /**
     * @param cpty_branch_name the cpty_branch_name to set
     */
    public void setCpty_branch_name(StringField cpty_branch_name)
    {
        this.cpty_branch_name = cpty_branch_name;
    }

    /**
     * @param product_code the product_code to set
     */
    public void setProduct_code(CodeField product_code)
    {
        this.product_code = product_code;
    }

    /**
     * @param sub_product_code the sub_product_code to set
     */
    public void setSub_product_code(CodeField sub_product_code)
    {
        this.sub_product_code = sub_product_code;
    }
}
