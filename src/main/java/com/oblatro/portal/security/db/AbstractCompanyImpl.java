/*
 * Models a company record as a set of typed field objects, one per attribute. Each attribute is
 * read and written through a getter and setter pair that delegates to the field's getValue and
 * setValue. Most accessors pass values straight through, but several apply rules: the abbreviated
 * name may be upper-cased, three numeric settings report zero as null, the int and BigDecimal id
 * accessors fall back to NEW_ID, and some setters ignore null, so a null cannot clear those
 * values. A lazily created Hashtable holds named extra settings, the time zone among them, and
 * toXML appends them after the base class's XML. toExportedXML wraps the base export in a company
 * element and adds the owner company's abbreviated name, looked up through GTPSecurity.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class GTP Company
 */
public abstract class AbstractCompanyImpl extends BulkObject implements GTPCompany {
	/**
	 * Used only by toExportedXML, to log a warning when the owner company lookup throws
	 * GTPException.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AbstractCompanyImpl.class);
	
    /**
     * Value returned by getIdAsInt and getIdAsBigDecimal whenever the company id's string form
     * cannot be parsed as a number.
     */
    public static final int NEW_ID = -1;
    /**
     * Raw Hashtable of named extra settings, keyed by name. getPermStorage creates it on first use
     * and setPermStorage can replace it wholesale. getPerm, setPerm, getTimeZone, setTimeZone and
     * toXML all reach it through getPermStorage, so code that reads this field directly must allow
     * for null.
     */
    private Hashtable permStorage = null;
    
    /**
     * Declared through the IdField type but built as an IntegerField. getIdAsInteger and
     * getIdAsObject return its value as it stands. getIdAsInt and getIdAsBigDecimal instead parse
     * its string form and fall back to NEW_ID.
     */
    public IdField company_id = new IntegerField();
   
    public StringField abbv_name = new StringField(35);
    public StringField actv_flag = new StringField(1);
    public StringField address_line_1 = new StringField(35);
    public StringField address_line_2 = new StringField(35);
    public IntegerField attachment_max_upload_size = new IntegerField();
    /**
     * Every CodeField in this class is constructed with the same argument, N034, so all of them
     * share whatever that argument selects inside CodeField.
     */
    public CodeField authorize_own_transaction = new CodeField("N034");
    public CodeField auto_fwd_date = new CodeField("N034");
     
    public StringField base_cur_code = new StringField(3);
    public StringField bei = new StringField(11);
    public CodeField bulk_authorize_limit = new CodeField("N034");
    public StringField bulk_draft_on_error = new StringField(2);
    public StringField charge_account = new StringField(35);
    public StringField charge_account_address_line_1 = new StringField(
            35);
    public StringField charge_account_address_line_2 = new StringField(
            35);
    public StringField charge_account_address_line_3 = new StringField(
            35);
    public StringField charge_account_address_line_4 = new StringField(
            35);
    public CodeField check_duplicate_cust_ref = new CodeField("N034");

    public CodeField check_duplicate_file  = new CodeField("N034");
    public CodeField check_file_hash_value =  new CodeField("N034");

    public IntegerField company_group = new IntegerField();
    public StringField contact_name = new StringField(35);
    public CountryCodeField country = new CountryCodeField();
    public CountryCodeField country_legalid = new CountryCodeField();
    public StringField country_name = new StringField(40);
    public StringField country_sub_div = new StringField(35);
    public StringField county = new StringField(40);
    public StringField crm_email = new StringField(35);
    public StringField dom = new StringField(35);
    public StringField dual_control = new StringField(2);
    public StringField email = new StringField(255);
    public StringField fax = new StringField(32);
    public StringField file_encryption_method = new StringField(20);
    public StringField iso_code = new StringField(11);
    public StringField language = new StringField(5);
    public StringField legal_id_no = new StringField(30);
    public StringField legal_id_type = new StringField(5);
    public CodeField merge_demerge_allowed = new CodeField( "N034");
    /**
     * Unlike the other string fields, its constructor argument comes from the
     * MAXIMUM_ALLOWED_ENTITY_NAME resource, read and parsed each time an instance is built. If
     * that resource is absent or not an integer, Integer.parseInt throws NumberFormatException and
     * construction of the object fails.
     */
    public StringField name = new StringField(Integer.parseInt(
            DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));

    public IntegerField owner_id = new IntegerField();
    public IntegerField password_expiry = new IntegerField();

    public StringField phone = new StringField(32);
    public StringField post_code = new StringField(16);
    public StringField reference = new StringField(34);
    
    public StringField reject_file_on_error = new StringField(2);
    public IntegerField retention_period = new IntegerField();

    public StringField street_name = new StringField(35);
    public StringField telex = new StringField(32);
    public StringField town_name = new StringField(35);
    public StringField type = new StringField(2);
    public StringField web_address = new StringField(40);
    public StringField treasury_branch_reference = new StringField(2);
    /**
     * setCreated stores a java.sql.Timestamp here, built from the given Date's millisecond value,
     * and ignores null.
     */
    public DateField created = new DateField();
    public StringField psml_template = new StringField(255);
    public StringField liquidity_frequency = new StringField(255);
    public StringField liquidity_balance_type = new StringField(255);
    public StringField liquidity_ccy_cur_code = new StringField(3);
    public StringField rmGroup = new StringField(255);
    
    /**
     * Passed through as an Integer in both directions, with no zero-to-null mapping, unlike
     * attachment_max_upload_size, password_expiry and retention_period.
     */
    public IntegerField internal_channel = new IntegerField();

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getAbbv_name()
     */
    public String getAbbv_name() {
    	
        // Returns the value as setAbbv_name stored it: upper-cased unless case-sensitive company
        // search is enabled or the name is exactly "global".
        return this.abbv_name.getValue();
    }

    /**
	 * @return Returns the actv_flag.
	 */
	public String getActvFlag() {
		return this.actv_flag.getValue();
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getAddress_line_1()
     */
    public String getAddress_line_1() {
        return this.address_line_1.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getAddress_line_2()
     */
    public String getAddress_line_2() {
        return this.address_line_2.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getAttachmentMaxUploadSize()
     */
    public String getAttachmentMaxUploadSize() {
    	// An unset value and a stored zero both come back as null, so callers cannot tell them
    	// apart. For example, a stored 0 yields null and a stored 25 yields its string form. The
    	// isNull test runs first, so intValue is reached only when a value is present.
    	if (this.attachment_max_upload_size.isNull()
    			|| this.attachment_max_upload_size.getValue().intValue() == 0) {
    		return null;
    	} else {
    		return this.attachment_max_upload_size.getStringValue();
    	}
    }

    /**
     * Gets the AuditItem_Id.
     * 
     * @return
     */
    public String getAuditItem_Id1() {
        // The first audit identifier is the abbreviated name. Audit entries therefore carry the
        // value after setAbbv_name's case handling, not the text originally supplied.
        return this.getAbbv_name();
    }

    /**
     * No second audit identifier is provided; the result is null for every company.
     */
    public String getAuditItem_Id2() {
        return null;
    }

    /**
     * No product code is attached to company audit entries; the result is always null.
     */
    public String getAuditProduct_code() {
        return null;
    }

    /**
     * Gets the AuditType
     * 
     * @return
     */
    public String getAuditType() {
        // A fixed audit type code, the same for every instance whatever its field values.
        return "03";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getAuthorizeOwnTransaction()
     */
    public String getAuthorizeOwnTransaction() {
        return this.authorize_own_transaction.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getAutoFwdDate()
     */
    public String getAutoFwdDate() {
        return this.auto_fwd_date.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getBase_cur_code()
     */
    public String getBase_cur_code() {
        return this.base_cur_code.getValue();
    }

    /**
     * @return Returns the bei.
     */
    public String getBei() {
        return this.bei.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getBulkAuthorizeLimit()
     */
    public String getBulkAuthorizeLimit() {
        return this.bulk_authorize_limit.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getBulkDraftOnError()
     */
    public String getBulkDraftOnError() {
        return this.bulk_draft_on_error.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCharge_account()
     */
    public String getCharge_account() {
        return this.charge_account.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCharge_account_address_line_1()
     */
    public String getCharge_account_address_line_1() {
        return this.charge_account_address_line_1.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCharge_account_address_line_2()
     */
    public String getCharge_account_address_line_2() {
        return this.charge_account_address_line_2.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCharge_account_address_line_3()
     */
    public String getCharge_account_address_line_3() {
        return this.charge_account_address_line_3.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCharge_account_address_line_4()
     */
    public String getCharge_account_address_line_4() {
        return this.charge_account_address_line_4.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCheckDuplicateCustRef()
     */
    public String getCheckDuplicateCustRef() {
        return this.check_duplicate_cust_ref.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCheckDuplicateFile()
     */
    public String getCheckDuplicateFile() {
        return this.check_duplicate_file.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCheckFileHashValue()
     */
    public String getCheckFileHashValue() {
        return this.check_file_hash_value.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCompany_group()
     */
    public BigDecimal getCompany_group() {
    	// Widens the stored Integer to a BigDecimal of scale zero, so a stored 7 becomes
    	// BigDecimal 7. A missing value is returned as null, which avoids calling intValue on
    	// null.
    	if(company_group.getValue() != null) {
    		return new BigDecimal(this.company_group.getValue().intValue());
    	} else {
    		return null;
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getContact_name()
     */
    public String getContact_name() {
        return this.contact_name.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCountry()
     */
    public String getCountry() {
        return this.country.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCountry_name()
     */
    public String getCountry_name() {
        return this.country_name.getValue();
    }

    /**
     * @return Returns the country_sub_div.
     */
    public String getCountry_sub_div() {
        return this.country_sub_div.getValue();
    }

    /**
     * @return Returns the country_legalid.
     */ 
    public String getCountryLegalId() {
        return this.country_legalid.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCounty()
     */
    public String getCounty() {
        return this.county.getValue();
    }

    /**
     * @return Returns the created.
     */
    public Date getCreated() {
        return this.created.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getCRMEmail()
     */
    public String getCRMEmail() {
        return this.crm_email.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getDom()
     */
    public String getDom() {
        return this.dom.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getDualControl()
     */
    public String getDualControl() {
        return this.dual_control.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getEmail()
     */
    public String getEmail() {
        return this.email.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getFax()
     */
    public String getFax() {
        return this.fax.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getFileEncryptionMethod()
     */
    public String getFileEncryptionMethod() {
        return this.file_encryption_method.getValue();
    }	
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getIdAsBigDecimal()
     */
    public BigDecimal getIdAsBigDecimal() {
        BigDecimal bd = null;
        try {
            // Parses the id's string form rather than reading the Integer. If that string is null
            // or not numeric, the BigDecimal constructor throws, and the catch turns any such
            // exception into NEW_ID. For example, "42" gives 42, while an unset id gives -1.
            bd = new BigDecimal(this.company_id.getStringValue());
        } catch (Exception e) {
            bd = new BigDecimal(NEW_ID);
        }
        return bd;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getIdAsInt()
     */
    public int getIdAsInt() {
        // Starts from NEW_ID so that any failure below leaves -1 in place.
        int idInt = NEW_ID;

        try {
            // Integer.parseInt accepts only a plain integer string. A null, empty or decimal
            // string such as "12.0" throws NumberFormatException, which the catch maps to -1; for
            // "12" the result is 12.
            idInt = Integer.parseInt(this.company_id.getStringValue());
        } catch (Exception e) {
            idInt = new Integer(NEW_ID);
        }

        return idInt;
    }

    /**
     * @return Returns the company id.
     */
    public Integer getIdAsInteger() {
        // Returns the field value directly, with none of the NEW_ID fallback that getIdAsInt and
        // getIdAsBigDecimal apply.
        return this.company_id.getValue();
    }

    /**
     * @return Returns the company id.
     */
    public Object getIdAsObject() {
        return this.company_id.getValue();
    }

    /**
     * @return Returns the company id.
     */
    public String getIdAsString() {
        return this.company_id.getStringValue();
    }
    
    /**
     * @return Returns the internal_channel.
     */
    public Integer getInternal_channel() {
    	return this.internal_channel.getValue();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getIso_code()
     */
    public String getIso_code() {
        return this.iso_code.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getLanguage()
     */
    public String getLanguage() {
        return this.language.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getLegalIdNo()
     */
    public String getLegalIdNo() {
        return this.legal_id_no.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getLegalIdType()
     */
    public String getLegalIdType() {
        return this.legal_id_type.getValue();
    }

    /**
     * The liquidity getters and setters use names that differ from their fields: balance type maps
     * to liquidity_balance_type, currency to liquidity_ccy_cur_code, and frequency to
     * liquidity_frequency.
     */
    public String getLiquiditybalancetype(){
    	return liquidity_balance_type.getValue();
    }
    
    public String getLiquiditycurrency(){
    	return liquidity_ccy_cur_code.getValue();
    }
    
    public String getLiquidityfrequency(){
    	return liquidity_frequency.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getMergeDemergeAllowed()
     */
    public String getMergeDemergeAllowed() {
        return this.merge_demerge_allowed.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getName()
     */
    public String getName() {
        return this.name.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getOwner_id()
     */
    public Integer getOwner_id() {
        return this.owner_id.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getPasswordExpiry()
     */
    public String getPasswordExpiry() {
    	// Same zero-to-null rule as getAttachmentMaxUploadSize: an unset value or a stored 0
    	// returns null, and any other value returns its string form, for example "90".
    	if (this.password_expiry.isNull()
    			|| this.password_expiry.getValue().intValue() == 0) {
    		return null;
    	} else {
    		return this.password_expiry.getStringValue();
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getPerm(java.lang.String)
     */
    public Object getPerm(String permName) {
        // Returns null when no setting has that name. Hashtable rejects null keys, so a null
        // permName throws NullPointerException here, unlike the two-argument getPerm.
        return getPermStorage().get(permName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getPerm(java.lang.String,
     * java.lang.Object)
     */
    public Object getPerm(String permName, Object def) {
        // Any exception, such as the NullPointerException a null permName raises, returns def
        // instead of propagating. Hashtable cannot hold null values, so a null result means the
        // name is absent, and def is returned for that case too.
        try {
            Object val = getPermStorage().get(permName);

            if (val != null) {
                return val;
            } else {
                return def;
            }
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * @return Returns the permStorage.
     */
    public Hashtable getPermStorage() {
        // Lazy creation means every caller through this method sees a non-null table, even after
        // setPermStorage(null). The next call after that installs a fresh, empty table, and
        // settings stored before are no longer reachable through it.
        if (permStorage == null) {
            permStorage = new Hashtable();
        }

        return permStorage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getPhone()
     */
    public String getPhone() {
        return this.phone.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getPost_code()
     */
    public String getPost_code() {
        return this.post_code.getValue();
    }

    /**
     * @return Returns the psmlTemplate.
     */
    public String getPSMLTemplate() {
        return this.psml_template.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getReference()
     */
    public String getReference() {
        return this.reference.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getRejectFileOnError()
     */
    public String getRejectFileOnError() {
        return this.reject_file_on_error.getValue();
    }

	/*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getRetentionPeriod()
     */
    public String getRetentionPeriod() {
    	// Same zero-to-null rule as the other numeric settings: an unset value or a stored 0 gives
    	// null, and any other value gives its string form.
    	if (this.retention_period.isNull()
    			|| this.retention_period.getValue().intValue() == 0) {
    		return null;
    	} else {
    		return this.retention_period.getStringValue();
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getStreet_name()
     */
    public String getStreet_name() {
        return this.street_name.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getTelex()
     */
    public String getTelex() {
        return this.telex.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getTimeZone()
     */
    public String getTimeZone() {
        // Reads the TIME_ZONE entry of the settings table and casts it to String. The result is
        // null if no time zone was stored. The cast throws ClassCastException if setPerm placed a
        // non-String under that name.
        return (String) getPerm("TIME_ZONE");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getTown_name()
     */
    public String getTown_name() {
        return this.town_name.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getTreasury_branch_reference()
     */
    public String getTreasury_branch_reference() {
        return this.treasury_branch_reference.getValue();
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getType()
     */
    public String getType() {
        return this.type.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#getWeb_address()
     */
    public String getWeb_address() {
        return this.web_address.getValue();
    }

    protected boolean hasObjectData() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setAbbv_name(java.lang.String)
     */
    public void setAbbv_name(String newAbbvName) {
        // A null argument is ignored, leaving the previous value in place. The name is stored
        // unchanged when case-sensitive company search is enabled or when it is exactly "global".
        // Otherwise it is upper-cased in the default locale, so "acme" becomes "ACME" and "Global"
        // becomes "GLOBAL". Only the lower-case spelling is exempt.
        if (newAbbvName != null) {
            if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE
                    || newAbbvName.equals("global")) {
                this.abbv_name.setValue(newAbbvName);
            } else {
                this.abbv_name.setValue(newAbbvName.toUpperCase());
            }
        }
    }

    /**
	 * @param ActvFlag.
	 *            The actv_flag to set.
	 */
	public void setActvFlag(String ActvFlag) {
		this.actv_flag.setValue(ActvFlag);
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setAddress_line_1(java.lang.String)
     */
    public void setAddress_line_1(String newAddressLine1) {
        this.address_line_1.setValue(newAddressLine1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setAddress_line_2(java.lang.String)
     */
    public void setAddress_line_2(String newAddressLine2) {
        this.address_line_2.setValue(newAddressLine2);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setAttachmentMaxUploadSize(java.lang.String)
     */
    public void setAttachmentMaxUploadSize(String attachmentMaxUploadSize) {
     	// The string goes through the two-argument setValue with null as the second argument.
     	// getAttachmentMaxUploadSize later reports a stored zero as null, so setting "0" reads
     	// back as null.
     	this.attachment_max_upload_size.setValue(attachmentMaxUploadSize, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setAuthorizeOwnTransaction(java.lang.String)
     */
    public void setAuthorizeOwnTransaction(String authorizeOwnTransaction) {
        this.authorize_own_transaction.setValue(authorizeOwnTransaction);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setAutoFwdDate(java.lang.String)
     */
    public void setAutoFwdDate(String autoFwdDate) {
        this.auto_fwd_date.setValue(autoFwdDate);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setBase_cur_code(java.lang.String)
     */
    public void setBase_cur_code(String baseCurcode) {
        this.base_cur_code.setValue(baseCurcode);
    }

    /**
     * @param newBei
     *            The bei to set.
     */
    public void setBei(String newBei) {
        this.bei.setValue(newBei);    
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setBulkAuthorizeLimit(java.lang.String)
     */
    public void setBulkAuthorizeLimit(String bulkAuthorizeLimit) {
        this.bulk_authorize_limit.setValue(bulkAuthorizeLimit);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setBulkDraftOnError(java.lang.String)
     */
    public void setBulkDraftOnError(String bulkDraftOnError) {
        this.bulk_draft_on_error.setValue(bulkDraftOnError);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCharge_account(java.lang.String)
     */
    public void setCharge_account(String newChargeAccount) {
        this.charge_account.setValue(newChargeAccount);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCharge_account_address_line_1(java.lang.String)
     */
    public void setCharge_account_address_line_1(
            String newChargeAccountAddressLine1) {
        this.charge_account_address_line_1
                .setValue(newChargeAccountAddressLine1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCharge_account_address_line_2(java.lang.String)
     */
    public void setCharge_account_address_line_2(
            String newChargeAccountAddressLine2) {
        this.charge_account_address_line_2
                .setValue(newChargeAccountAddressLine2);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCharge_account_address_line_3(java.lang.String)
     */
    public void setCharge_account_address_line_3(
            String newChargeAccountAddressLine3) {
        this.charge_account_address_line_3
                .setValue(newChargeAccountAddressLine3);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCharge_account_address_line_4(java.lang.String)
     */
    public void setCharge_account_address_line_4(
            String newChargeAccountAddressLine4) {
        this.charge_account_address_line_4
                .setValue(newChargeAccountAddressLine4);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCheckDuplicateCustRef(java.lang.String)
     */
    public void setCheckDuplicateCustRef(String checkDuplicateCustRef) {
        this.check_duplicate_cust_ref.setValue(checkDuplicateCustRef);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCheckDuplicateFile(java.lang.String)
     */
    public void setCheckDuplicateFile(String checkDuplicateFile) {
        this.check_duplicate_file.setValue(checkDuplicateFile);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCheckFileHashValue(java.lang.String)
     */
    public void setCheckFileHashValue(String checkFileHashValue) {
        this.check_file_hash_value.setValue(checkFileHashValue);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCompany_group(java.math.BigDecimal)
     */
    public void setCompany_group(BigDecimal newCompany_group) {
    	if(newCompany_group != null) {
    		// intValueExact throws ArithmeticException when the value has a nonzero fractional
    		// part or lies outside the int range. For example, 5 and 5.00 are accepted, but 5.5
    		// throws. A null argument is ignored, so this setter cannot clear the group.
    		this.company_group.setValue(newCompany_group.intValueExact());
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setContact_name(java.lang.String)
     */
    public void setContact_name(String newContactName) {
        this.contact_name.setValue(newContactName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCountry(java.lang.String)
     */
    public void setCountry(String newCountry) {
        this.country.setValue(newCountry);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCountry_name(java.lang.String)
     */
    public void setCountry_name(String countryName) {
        this.country_name.setValue(countryName);
    }

    /**
     * @param newCountrySubDiv
     *            The country sub division.
     */
    public void setCountry_sub_div(String newCountrySubDiv) {
        this.country_sub_div.setValue(newCountrySubDiv);
    }

    /**
     * @param countryLegalId
     *            The countryLegalId to set.
     */
    public void setCountryLegalId(String countryLegalId) {
        this.country_legalid.setValue(countryLegalId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCounty(java.lang.String)
     */
    public void setCounty(String county) {
        this.county.setValue(county);
    }

    /**
     * @param date
     *            The created to set.
     */
    public void setCreated(Date date) {
        if (date != null) {
            // Converts the Date to a java.sql.Timestamp with the same millisecond value before
            // storing it. A null date is skipped, so the existing created value stays.
            this.created.setValue(new Timestamp(date.getTime()));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setCRMEmail(java.lang.String)
     */
    public void setCRMEmail(String newContactRM) {
        this.crm_email.setValue(newContactRM);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setDom(java.lang.String)
     */
    public void setDom(String newDom) {
        this.dom.setValue(newDom);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setDualControl(java.lang.String)
     */
    public void setDualControl(String dualControl) {
        this.dual_control.setValue(dualControl);
    }

    /**
     * @param newEmail
     *            The email to set.
     */
    public void setEmail(String newEmail) {
        this.email.setValue(newEmail);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setFax(java.lang.String)
     */
    public void setFax(String newFax) {
        this.fax.setValue(newFax);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setFileEncryptionMethod(java.lang.String)
     */
    public void setFileEncryptionMethod(String fileEncryptionMethod) {
        this.file_encryption_method.setValue(fileEncryptionMethod);
    }

    /**
     * @param companyId
     *            The company id to set.
     */ 
    public void setId(int companyId) {
        // Takes a primitive int, so this setter never stores a null id. getIdAsInt then returns
        // the same number, provided the field's string form parses back.
        this.company_id.setValue(companyId);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setInternal_channel(java.lang.Integer)
     */
    public void setInternal_channel(Integer internal_channel) {
    	this.internal_channel.setValue(internal_channel);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setIso_code(java.lang.String)
     */
    public void setIso_code(String newIsoCode) {
        this.iso_code.setValue(newIsoCode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setLanguage(java.lang.String)
     */
    public void setLanguage(String newLanguage) {
        this.language.setValue(newLanguage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setLegalIdNo(java.lang.String)
     */
    public void setLegalIdNo(String legalIdNo) {
        this.legal_id_no.setValue(legalIdNo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setLegalIdType(java.lang.String)
     */
    public void setLegalIdType(String legalIdType) {
        this.legal_id_type.setValue(legalIdType);
    }
    
    public void setLiquiditybalancetype(String liquiditybalancetype){
    	this.liquidity_balance_type.setValue(liquiditybalancetype);
    }
    
    public void setLiquiditycurrency(String liquiditycurrency){
    	this.liquidity_ccy_cur_code.setValue(liquiditycurrency);
    }
    
    public void setLiquidityfrequency(String liquidityfrequency){
    	this.liquidity_frequency.setValue(liquidityfrequency);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setMergeDemergeAllowed(java.lang.String)
     */
    public void setMergeDemergeAllowed(String mergeDemergeAllowed) {
        this.merge_demerge_allowed.setValue(mergeDemergeAllowed);
    }

    /**
     * @param Name
     *            The Name to set.
     */
    public void setName(String Name) {
        this.name.setValue(Name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setOwner_id(java.lang.Integer)
     */
    public void setOwner_id(Integer ownerId) {
        this.owner_id.setValue(ownerId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setPasswordExpiry(java.lang.String)
     */
    public void setPasswordExpiry(String passwordExpiry) {
        // Uses the same two-argument setValue as setAttachmentMaxUploadSize. A stored 0 later
        // reads back as null through getPasswordExpiry.
        this.password_expiry.setValue(passwordExpiry, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setPerm(java.lang.String, java.lang.Object)
     */
    public void setPerm(String name, Object value) {
        // Adds or replaces the entry for name in the settings table. Hashtable rejects null keys
        // and values, so a null name or a null value makes put throw NullPointerException.
        getPermStorage().put(name, value);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setPermStorage(java.util.Hashtable)
     */
    public void setPermStorage(Hashtable stuff) {
        // Keeps the given table itself rather than a copy, so later setPerm calls write into the
        // caller's Hashtable and the caller's changes show through getPerm. Passing null lets
        // getPermStorage create a new empty table on its next call.
        this.permStorage = stuff;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setPhone(java.lang.String)
     */
    public void setPhone(String newPhone) {
        this.phone.setValue(newPhone);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setPost_code(java.lang.String)
     */
    public void setPost_code(String newPostCode) {
        this.post_code.setValue(newPostCode);
    }

    /**
     * @param psmlTemplate
     *            The psmlTemplate to set.
     */
    public void setPSMLTemplate(String psmlTemplate) {
        this.psml_template.setValue(psmlTemplate);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setReference(java.lang.String)
     */
    public void setReference(String newReference) {
        this.reference.setValue(newReference);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setRejectFileOnError(java.lang.String)
     */
    public void setRejectFileOnError(String rejectFileOnError) {
        this.reject_file_on_error.setValue(rejectFileOnError);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setRetentionPeriod(java.lang.String)
     */
    public void setRetentionPeriod(String retentionPeriod) {
       // Same two-argument setValue as the other numeric settings; getRetentionPeriod reports a
       // stored 0 as null.
       this.retention_period.setValue(retentionPeriod, null);
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setStreet_name(java.lang.String)
     */
    public void setStreet_name(String newStreetName) {
        this.street_name.setValue(newStreetName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setTelex(java.lang.String)
     */
    public void setTelex(String newTelex) {
        this.telex.setValue(newTelex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setTimeZone(java.lang.String)
     */
    public void setTimeZone(String newTimeZone) {
        // The null check keeps Hashtable.put from throwing on a null value. As a result, a null
        // argument leaves any earlier time zone in place and cannot remove it.
        if (newTimeZone != null) {
            setPerm("TIME_ZONE", newTimeZone);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setTown_name(java.lang.String)
     */
    public void setTown_name(String newTownName) {
        this.town_name.setValue(newTownName);
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setTreasury_branch_reference(java.lang.String)
     */
    public void setTreasury_branch_reference(String treasuryBranchReferences) {
        this.treasury_branch_reference.setValue(treasuryBranchReferences);
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setType(java.lang.String)
     */
    public void setType(String type) {
        this.type.setValue(type);
    } 

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.security.GTPCompany#setWeb_address(java.lang.String)
     */
    public void setWeb_address(String newWebAddress) {
        this.web_address.setValue(newWebAddress);
    }
    
    /**
     * Exports the object as XML, including the owner company's abbreviated name.
     */
    public String toExportedXML() {
    	StringBuilder xmlString = new StringBuilder();
    	
    	// Opens the company root element before the base class's export, so the owner element
    	// below lands inside the same root.
    	xmlString.append("<company>");
    	
    	// Delegates the field export to the base class and adds this class's owner element after
    	// it.
    	xmlString.append(super.toExportedXML());
    	
    	GTPCompany ownerCompany = null;
    	try  {
    		// owner_id must be set, because intValue is called on it and only GTPException is
    		// caught here. The lookup runs before the opening owner tag is written, so a failed
    		// lookup leaves no partial owner element in the output.
    		ownerCompany = GTPSecurity.getCompany(this.getOwner_id().intValue());
    		xmlString.append("<owner_abbv_name>");
    		// Passes the owner's abbreviated name through ConvertTools.normalizeExportedXML before
    		// appending it, as this method does for every value it writes itself.
    		xmlString.append(ConvertTools.normalizeExportedXML(ownerCompany.getAbbv_name()));
    		xmlString.append("</owner_abbv_name>");
    	} catch ( GTPException e ) {
    		// On a failed lookup the export still completes without the owner element; only a
    		// warning naming this company is logged.
    		LOG.warn(new StringBuilder("Unable to retrieve owner company for ").append(this.getName()).toString());
    	}
        
    	// Closes the root element on both the success and the failure paths, because the catch
    	// does not return early.
    	xmlString.append("</company>");
    	
    	return xmlString.toString();
    }
    
    public String  toXML (String language){
        StringBuilder  companyXML = new StringBuilder();
        // Starts from the base class's XML and adds one element per settings entry. Unlike
        // toExportedXML, it adds no wrapping root element.
        companyXML.append(super.toXML(language));

        // Iterates the settings table's keys. Hashtable gives no fixed iteration order, so the
        // order of the appended elements can vary.
        Iterator ite =  getPermStorage().keySet().iterator();        
        while (ite.hasNext())
        {
            // Every key is cast to String, so a non-String key stored through setPerm or
            // setPermStorage makes this loop throw ClassCastException.
            String key   = (String) ite.next();
            // getPerm cannot return null for a key taken from the table itself, because Hashtable
            // holds no null values, so toString is called on an actual object.
            String value = getPerm(key).toString();
    		 
        	// The element name is the key lower-cased and the value is HTML-encoded, while the key
        	// itself is not encoded. For example, a TIME_ZONE entry of "Europe/Paris" becomes
        	// time_zone element text Europe/Paris.
        	companyXML.append("<"+ key.toLowerCase() + ">")     		
    		.append(SecurityUtils.encodeHTML(value))
    		.append("</"+ key.toLowerCase() + ">");
        }
        return companyXML.toString();
    }
    
    /**
     * @return The rmGroup to get.
     */
    public String getRmGroup() {
        return this.rmGroup.getValue();
    }
    
    /**
     * @param rmGroup
     *            The rmGroup to set.
     */
    public void setRmGroup(String rmGroup) {
    	// A null argument is ignored, so the stored group cannot be cleared through this setter.
    	if (rmGroup != null) {
    		this.rmGroup.setValue(rmGroup);
    	}
    }
    
}
