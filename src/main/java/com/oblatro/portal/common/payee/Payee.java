package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;

/**
 * Accessors shared by payee records. Each value is held as a bulk field object, so a setter swaps
 * the whole field, while a getter in MasterPayeeTnx hands out the held field itself, whose value
 * callers can change in place.
 */
public interface Payee
{

    /**
     * Setters take field objects rather than raw values; the field passed in replaces the one the
     * implementation holds.
     */
    public void setAdditional_Info(StringField additional_Info);

    public void setBank_abbv_name(StringField bank_abbv_name);

    public void setBrch_code(StringField brch_code);

    public void setCompany_id(IdField company_id);

    public void setCreation_date(DateField creation_date);

    public void setCur_code(CurrencyField cur_code);

    public void setDescription(StringField description);

    public void setEnd_date(DateField end_date);

    public void setLast_maintenance_date(DateField last_maintenance_date);

    public void setLast_maintenance_user(IdField last_maintenance_user);

    /**
     * In MasterPayeeTnx the limit amount is tied to the currency held in cur_code, so both should
     * be set together.
     */
    public void setLimit_amt(AmountField limit_amt);

    public void setLocal_additional_Info(StringField local_additional_Info);

    public void setLocal_description(StringField local_description);

    public void setLocal_payee_name(StringField local_payee_name);

    /**
     * In MasterPayeeTnx this field is also the object key and the first part of its composite key.
     */
    public void setMaster_payee_id(IdField master_payee_id);

    public void setPayee_category(StringField payee_category);

    public void setPayee_code(StringField payee_code);

    public void setPayee_name(StringField payee_name);

    public void setPayee_type(StringField payee_type);

    public void setSamp_bill_path(StringField samp_bill_path);

    /**
     * Gets the additional info
     * 
     * @return StringField
     */
    public StringField getAdditional_Info();

    /**
     * Gets the bank abbreviated name
     * 
     * @return StringField
     */
    public StringField getBank_abbv_name();

    /**
     * Gets the branch code
     * 
     * @return StringField
     */
    public StringField getBrch_code();

    /**
     * Gets the company id
     * 
     * @return IdField
     */
    public IdField getCompany_id();

    /**
     * Gets the creation date
     * 
     * @return DateField
     */
    public DateField getCreation_date();

    /**
     * Gets the cur_code
     * 
     * @return CurrencyField
     */
    public CurrencyField getCur_code();

    /**
     * Gets the description
     * 
     * @return StringField
     */
    public StringField getDescription();

    /**
     * Gets the end date
     * 
     * @return DateField
     */
    public DateField getEnd_date();

    /**
     * Gets the last maintenance date
     * 
     * @return DateField
     */
    public DateField getLast_maintenance_date();

    /**
     * Gets the last maintenance user
     * 
     * @return IdField
     */
    public IdField getLast_maintenance_user();

    /**
     * Gets the limit amount
     * 
     * @return AmountField
     */
    public AmountField getLimit_amt();

    /**
     * Gets the local additional info
     * 
     * @return StringField
     */
    public StringField getLocal_additional_Info();

    /**
     * Gets the local description
     * 
     * @return StringField
     */
    public StringField getLocal_description();

    /**
     * Gets the local payee name
     * 
     * @return StringField
     */
    public StringField getLocal_payee_name();

    /**
     * Gets the master payee id
     * 
     * @return IdField
     */
    public IdField getMaster_payee_id();

    /**
     * Gets the payee category
     * 
     * @return StringField
     */
    public StringField getPayee_category();

    /**
     * Gets the payee code
     * 
     * @return StringField
     */
    public StringField getPayee_code();

    /**
     * Gets the payee name
     * 
     * @return StringField
     */
    public StringField getPayee_name();

    /**
     * Gets the payee type
     * 
     * @return StringField
     */
    public StringField getPayee_type();

    /**
     * Gets the sample bill path
     * 
     * @return StringField
     */
    public StringField getSamp_bill_path();
}
