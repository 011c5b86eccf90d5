package com.oblatro.portal.security;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.turbine.util.RunData;

/**
 * Company transaction record whose attributes live in one Hashtable keyed by field name, while the
 * id is held apart in its own field. Keys mix upper case ("ABBV_NAME") and lower case
 * ("actv_flag"), and lookups are case sensitive, so a getter and its setter must spell the key
 * identically. Hashtable accepts no null values, which is why every typed setter skips a null
 * argument; a null therefore leaves the earlier value in place rather than clearing it.
 */
public class GTPCompanyTnxImpl implements GTPCompanyTnx {
	/**
	 * Fallback returned by getIdAsInt and getIdAsBigDecimal whenever the id is null or cannot be
	 * parsed.
	 */
	public static final int NEW_ID = -1;   // deliberately invalid

	private Hashtable permStorage = null;
 	private Object id = null;

	/**
	 * Creates a new instance of <code>GTPCompanyTnxImpl</code>.
	 */
	public GTPCompanyTnxImpl() {
		// The id stays null until setId is called, so getIdAsInt returns NEW_ID and getIdAsString
		// throws NullPointerException on a fresh instance.
		permStorage = new Hashtable(10);
      id = null;
	}

	/**
	 * Override of equals, based on company abbv name and id.
	 *
	 * @param object
	 */
	public boolean equals(Object object) {
		// The instanceof test also returns false for a null argument.
		if (!(object instanceof GTPCompanyTnx)) {
			return false;
		}
		// Identity is abbv_name plus numeric id. Because any unparsable or null id maps to NEW_ID,
		// two unsaved companies with the same abbv_name compare equal. This object's abbv_name
		// must be set, otherwise the call on it throws NullPointerException.
		if (   (this.getAbbv_name().equals(((GTPCompanyTnx) object).getAbbv_name())
  	            	&& (this.getIdAsInt() == ((GTPCompanyTnx) object).getIdAsInt()))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the company abbv_name.
	 * @return String
	 */
	public String getAbbv_name() {
		// Holds the value as stored by setAbbv_name, which may have upper-cased it; compare
		// against this value rather than against raw user input.
		return (String)this.getPerm("ABBV_NAME");
	}

	
	
     /**
     * get method for CompanyActivationFlag.
     *
     * @return String company activation flag value.
     **/
	public String getActvFlag() {
    	return (String) this.getPerm("actv_flag");
    }

	public String getAddress_line_1() {
		return (String)this.getPerm("ADDRESS_LINE_1");
	}

	public String getAddress_line_2() {
		return (String)this.getPerm("ADDRESS_LINE_2");
	}
	
		
	public String getAttachmentMaxUploadSize() {
		return (String) this.getPerm("attachment_max_upload_size");
	}

	

	/**
	* @return String
	*/
	public String getAuditItem_Id1() {
		// The abbv_name is the only key recorded for audit; the second id and the product code are
		// always null for this record type.
		return this.getAbbv_name();
	}

	/**
	* @return String
	*/
	public String getAuditItem_Id2() {
		return null;
	}

	/**
	* @return String
	*/
	public String getAuditProduct_code() {
		return null;
	}
	
	public String getAuditText(RunData data) {
    	StringBuilder buffer = new StringBuilder();
    	// Hashtable iteration order is unspecified, so the order of lines in the audit text can
    	// differ between runs. An empty storage gives an empty string.
    	Iterator ite = this.getPermStorage().keySet().iterator();
    	while (ite.hasNext()) {
    		String key = (String)ite.next();
    		// password entries are secrets and stay out of the audit
    		if (key.toLowerCase().indexOf("password") == -1) {
    			// Cannot be null here, because a Hashtable holds no null values and the key came
    			// from its own key set. Date and number values print through their toString.
    			String value = this.getPerm(key).toString();
    			// Each entry becomes one line, for example "NAME: Example Ltd" followed by a
    			// newline.
    			buffer.append(key).append(": ").append(value).append("\n");
    		}
    	}
    	return buffer.toString();
	}

	/**
	* @return String
	*/
	public String getAuditType() {
		return "03";
	}	
	
	public String getAuthorizeOwnTransaction() {
		return (String) this.getPerm("authorize_own_transaction");
	}

	public String getAutoFwdDate() {
		return (String) this.getPerm("auto_fwd_date");
	}

	/**
	 * @return String
	 */	
	public String getBase_cur_code() {
		return (String)this.getPerm("BASE_CUR_CODE");
	}

	public String getBei() {
		return (String)this.getPerm("bei");
	}
	
	public String getBulkAuthorizeLimit() {
		return (String) this.getPerm("bulk_authorize_limit");
	}
	
	public String getBulkDraftOnError() {
		return (String) this.getPerm("bulk_draft_on_error");
	}

	public String getCharge_account() {
		return (String)this.getPerm("CHARGE_ACCOUNT");
	}
	
	public String getCharge_account_address_line_1() {
		return (String)this.getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_1");
	}

	public String getCharge_account_address_line_2() {
		return (String)this.getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_2");
	}	

	public String getCharge_account_address_line_3() {
		return (String)this.getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_3");
	}	
	
	public String getCharge_account_address_line_4() {
		return (String)this.getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_4");
	}	
		
   	/**
    * Get method for Check Duplicate Customer Reference flag
    *
    * @return company check duplicate flag value
    */
   public String getCheckDuplicateCustRef() {
         return (String) this.getPerm("check_duplicate_cust_ref");
   }

   /**
    * get method for Check Duplicate File flag.
    *
    * @return company check duplicate file flag value.
    */
   public String getCheckDuplicateFile() {
       return (String) this.getPerm("check_duplicate_file");
   }

	/** Get the date/time this tnx was checked
	@return Date The date/time this tnx was checked
	*/
	public Date getCheckerDateTime() { 
		return (Date) getPerm("CHECKER_DTTM"); 
	 } // public Date getCheckerDateTime

    /** Get the id of the checker, this is the logged in user id of the person who checked this transaction.
      @return Integer Checker id
     */
    public Integer getCheckerId() {
    	return (Integer)getPerm("CHECKER_ID");
    } // public Integer getCheckerId
    
    /**
     * get method for CheckFileHash value.
     * 
     * @return String check file hash needed or not flag value.
     */
    public String getCheckFileHashValue() {
    	return (String) this.getPerm("check_file_hash_value");
    }
    
    /**
      @return BigDecimal the company_group this company belongs to.
     */
    public BigDecimal getCompany_group() {
	return (BigDecimal)getPerm("COMPANY_GROUP");
    } // public BigDecimal getCompany_group
    
    /**
     * @return Company contact name
     */
    public String getContact_name() {
	return (String)getPerm("CONTACT_NAME");
    } // public String getContact_name
    
    /**
     * @return Country of company
     */
    public String getCountry() {
	return (String)getPerm("COUNTRY");
    } // public String getCountry
    
    
    public String getCountry_name(){
    	return (String)getPerm("country_name");
    }
    public String getCountry_sub_div(){
    	return (String)getPerm("country_sub_div");
    }
    
    public String getCountryLegalId(){
    	return (String)getPerm("country_legalid");
    }

    public String getCounty() {
    	return (String)getPerm("county");
    }

    public Date getCreated() {
        return (Date)getPerm("created");
    }
    
    public String getCRMEmail() {
		return (String) this.getPerm("crm_email");
    } // public String getCRMEmail
    
    /**
      @return String dom
     */
    public String getDom() {
	return (String)getPerm("DOM");
    } // public String getDom
    
    /**
     * get method for Dual Control field
     * @return String dual control field
     */
    public String getDualControl() {
    	return (String) this.getPerm("dual_control");
    }
    
    /**
     * @return Email
     */
    public String getEmail() {
	return (String)getPerm("EMAIL");
    } // public String getEmail
    
    /**
     * @return Fax code
     */
    public String getFax() {
        return (String)getPerm("FAX");
    } // public String getFax
	
    /** 
     * get method for encryption method.
     * @return String encryption method value.
     */
    public String getFileEncryptionMethod() {
    	return (String) this.getPerm("file_encryption_method");
    }
    
    /**
      @return BigDecimal id
     */
    public BigDecimal getIdAsBigDecimal() {
	// Any failure, including the NullPointerException from a null id or a non-numeric id, yields
	// NEW_ID. For example an id of 42 gives 42 and a null id gives -1.
	BigDecimal bd = null;
	try {
	    bd = new BigDecimal(id.toString());
	} catch (Exception e) {
	    bd = new BigDecimal(GTPCompanyTnxImpl.NEW_ID);
	}
	return bd;
    }
    

    /**
      get the id
      @return int Company id
     */
    public int getIdAsInt() {
    	int idInt = GTPCompanyTnxImpl.NEW_ID;
    	try {
    	    // A value outside the int range, for example "3000000000", throws
    	    // NumberFormatException and so also falls back to NEW_ID.
    	    idInt = Integer.parseInt(id.toString());
    	} catch (Exception e) {
    		idInt = new Integer(GTPCompanyTnxImpl.NEW_ID);
    	}
    	return idInt;
    }

    /**
      get the id as an integer object
      @return Integer Company id
     */
    
    public Integer getIdAsInteger() {
	// The cast holds because setId is the only writer shown and it always stores an Integer; with
	// no id set this returns null.
	return (Integer)id;
    }
    /**
      get the id as an object
      @return Object Company id
     */
    public Object getIdAsObject() {
	return id;
    }
    
    /**
      get the id as a string
      @return String Company id
     */
    public String getIdAsString() {
        // Throws NullPointerException when no id has been set; toXML checks getIdAsObject first
        // for this reason, but toExportedXML does not.
        return id.toString();
    }
    
    public Integer getInternal_channel() {
        return (Integer)this.getPerm("internal_channel");
    }
     
    /**
      @return iso_code An specific association of
       a location, a currency, a language and decimal usage
    */
    public String getIso_code() {
	return (String)getPerm("ISO_CODE");
    } // public String getIso_code
    
    /**
     * @return Company language
     */
    public String getLanguage() {
	return (String)getPerm("LANGUAGE");
    } // public String getLanguage
    
    /**
     * get method for Legal ID
     * @return Legal ID Number (e.g. VAT, WTSN)
     */   
	public String getLegalIdNo() {
	   return (String) this.getPerm("legal_id_no");
	}
	
	/**
     * get method for Legal ID Type
     * 
     * @return Legal type i.e. VAT
     */
	public String getLegalIdType() {
		return (String) this.getPerm("legal_id_type");
	}

    public String getLiquiditybalancetype() {
        return (String)this.getPerm("liquidity_balance_type");
    }
    
    public String getLiquiditycurrency() {
    	return (String)this.getPerm("liquidity_ccy_cur_code");
    }
    
    public String getLiquidityfrequency() {
    	return (String)this.getPerm("liquidity_frequency");
    }

    /** Get the date/time this tnx was made
     @return Date The date/time this tnx was made
    */
    public Date getMakerDateTime() {
        return (Date) getPerm("MAKER_DTTM");
    } // public Date getMakerDateTime

    /** Get the id of the maker, this is the logged in user id of the person who created or replied to this transaction.
     @return Integer Maker id
    */
    public Integer getMakerId() {
    	return (Integer)getPerm("MAKER_ID");
    } // public Integer getMakerId

    /** Get the id of the maker userName, this is the logged in user userName of the person who created or replied to this transaction.
     @return String Maker userName
    */    
    public String getMakerUserName() {
        return (String)this.getPerm("MAKER_USER_NAME");
    }
	
    public String getMergeDemergeAllowed() {
    	return (String) this.getPerm("merge_demerge_allowed");
    }
    	
    /**
      @return name
    */
    public String getName() {
		return (String)getPerm("NAME");
    } // public String getName
    
    /**
      get the company owner id
      @return Integer company owner id
     */
    public Integer getOwner_id() {
        return (Integer)this.getPerm("OWNER_ID");
    } // public Integer getOwner_id

    /**
     * get method for password expiry.
     * 
     * @return String password expiry value.
     */
    public String getPasswordExpiry() {
    	return (String) this.getPerm("password_expiry");
    }
    
      /**
      Gets the perm attribute of the GTPCompanyTnxImpl object
    
        @param name String
        @return Object
     */
    public Object getPerm(String name) {
    	// Returns null for an absent key. A null name makes Hashtable.get throw
    	// NullPointerException. The typed getters cast the result, so a value stored under the
    	// same key with another type makes them throw ClassCastException.
    	return this.permStorage.get(name);
    }

    public Object getPerm(String name, Object def) {
        try {
            // Falls back to def both for an absent key and for a null name, because the
            // NullPointerException from Hashtable.get is caught.
            Object val = this.permStorage.get(name);
            if (val != null) {
                return val;
            }
            return def;
        }
        catch (Exception e) {
            return def;
        }
    }

    public Hashtable getPermStorage() {
	    // Lazy getter: the storage may have been set to null, return a new one in that case
	    if (permStorage == null) {
	        permStorage = new Hashtable();
	    }
	    return permStorage;
    }

    /**
    @return sting phone
    */
    public String getPhone() {
        return (String)getPerm("PHONE");
    } // public String getPhone
    
    /**
     * @return Post code for company address
     */
    public String getPost_code() {
	return (String)getPerm("post_code");
    } // public String getPost_code
    
    /**
     * get method for PSML_TEMPLATE
     * @return PSML_TEMPLATE value 
     */   
    public String getPSMLTemplate() {
    	return (String)this.getPerm("psml_template");
    }

    /**
      @return reference string
     */
    public String getReference() {
	return (String)getPerm("REFERENCE");
    } // public String getReference
    
    /**
     * get method for reject_file_on_error.
     * @return String reject_file_on_error value.
     */
    public String getRejectFileOnError() {
    	return (String) this.getPerm("reject_file_on_error");
    }
    
    public String getRetentionPeriod() {
        return (String)this.getPerm("retention_period");
    }
    
	/** Return a text with the reason of transaction's rejection
	@return String The tnx rejection text
	*/
	public String getReturnComments() {
		return (String) this.getPerm("RETURN_COMMENTS");
	}	
	
	
	/**
     * @return Street name
     */
    public String getStreet_name() {
	return (String)getPerm("street_name");
    } // public String getStreet_name

    


	
    /**
    * @return sting telex
    */
    public String getTelex() {
        return (String)getPerm("TELEX");
    } // public String getTelex
    
    /**
     * Get method for tnx_id
     *
     * @return String Transaction id
     */
    public String getTnxId() {
	return (String)getPerm("TNX_ID");
    }

    
    /**
      @return String the status of this tnx (e.g. accepted, rejected, etc.)
     */
    public String getTnxStatCode() {
	return (String)getPerm("TNX_STAT_CODE");
    } // public String getTnxStatCode

    /**
      @return String the type of this tnx (e.g new, amend, reply, etc.)
     */
    public String getTnxTypeCode() {
	return (String)getPerm("TNX_TYPE_CODE");
    } // public String getTnxTypeCode

    /**
     * @return town_name
     */
    public String getTown_name(){
    	return (String)getPerm("town_name");
    }

    /**
    * get method for treasury branch reference.
    * @return String treasury branch reference.
    */
	public String getTreasury_branch_reference() {
		return (String)getPerm("treasury_branch_reference");
	}


	/**
	 * @return company type
	 */
    public String getType() {
	return (String)getPerm("TYPE");
    } // public String getType
    
    
    /**
     * @return company webaddress
     */
    public String getWeb_address() {
	return (String)getPerm("WEB_ADDRESS");
    } // public String getWeb_address
    
    
    
   /**
    * Returns the hash value of company abbv_name.
    * @return int
    */
    public int hashCode() {
    	// Uses abbv_name alone, which stays consistent with equals because equal objects always
    	// share abbv_name. Like equals, it requires abbv_name to be set.
    	return this.getAbbv_name().hashCode();
    }

   /**
    * Sets the company abbv_name.
    * @param newAbbvName The abbv_name to set.
    */
    public void setAbbv_name(final String newAbbvName) {
    	// A null argument is ignored and keeps any earlier abbv_name. Unless case-sensitive
    	// company search is enabled, the name is stored upper-cased with the default locale,
    	// except for the exact lowercase string "global". For example "acme" becomes "ACME", while
    	// "Global" becomes "GLOBAL". Since equals and hashCode use this value, changing the rule
    	// changes which companies are equal.
    	if (newAbbvName != null) {
    		// If we are not case sensitive
    		if (!DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE && !newAbbvName.equals("global")) {
    			this.setPerm("ABBV_NAME",newAbbvName.toUpperCase());
    		} else {
    			// Else store it as provided
    			this.setPerm("ABBV_NAME",newAbbvName);
    		}
    	}
    }
    
    
    /**
    * 
    * Sets the actvflag
    * @param ActvFlag The value of the actvflag
    */
    public void setActvFlag(String ActvFlag) {
    	if (ActvFlag != null) {
    		this.setPerm("actv_flag",ActvFlag);
    	}
    }

	/**
	* @param newAddressLine1 customer address
	*/
	public void setAddress_line_1(String newAddressLine1) {
	    if (newAddressLine1 != null) {
	        this.setPerm("ADDRESS_LINE_1",newAddressLine1);
	    }
	}

	/**
	* @param newAddressLine2 customer address
	*/
	public void setAddress_line_2(String newAddressLine2) {
	    if (newAddressLine2 != null) {
	        this.setPerm("ADDRESS_LINE_2",newAddressLine2);
	    }
	}

	/**
    * set method for attachment maximum upload size.
    * 
    * @param attachmentMaxUploadSize Value
    */
	public void setAttachmentMaxUploadSize(String attachmentMaxUploadSize) {
		if (attachmentMaxUploadSize != null) {
			this.setPerm("attachment_max_upload_size", attachmentMaxUploadSize);
		}
	}

	/**
    * set method for authorize own transaction.
    * 
    * @param authorizeOwnTransaction Value
    */
	public void setAuthorizeOwnTransaction(String authorizeOwnTransaction) {
		if (authorizeOwnTransaction != null) {
			this.setPerm("authorize_own_transaction", authorizeOwnTransaction);
		}
	}

	/**
     * set method for auto fwd date
     *
     * @param autoFwdDate Value
     */
    public void setAutoFwdDate(String autoFwdDate) {
      if (autoFwdDate != null) {
    	  this.setPerm("auto_fwd_date", autoFwdDate);              
      }
    }

    /**
	* @param newCurCode base currency
	*/
	public void setBase_cur_code(String newCurCode) {
	    if (newCurCode != null) {
	        this.setPerm("BASE_CUR_CODE",newCurCode);
	    }
	}
	
    /**
	* @param newBei bei
	*/
    public void setBei(String newBei) {
        if (newBei != null) {
            this.setPerm("bei",newBei);
        }
    }
	
    /**
   	 * set method for bulk upload authorization limit.
   	 * @param bulkAuthorizeLimit Value
   	 */
    public void setBulkAuthorizeLimit(String bulkAuthorizeLimit) {
   		if (bulkAuthorizeLimit != null) {
   			this.setPerm("bulk_authorize_limit", bulkAuthorizeLimit);
   		}
	}

    /**
   	 * set method for bulk upload draft on error.
   	 * @param bulkDraftOnError - Y or N
   	 */
    public void setBulkDraftOnError(String bulkDraftOnError) {
    	if (bulkDraftOnError != null) {
    		this.setPerm("bulk_draft_on_error", bulkDraftOnError);
    	}
    }

    /**
	* @param newChargeAccount charge account
	*/    
    public void setCharge_account(String newChargeAccount) {
    	if (newChargeAccount != null) {
        	this.setPerm("CHARGE_ACCOUNT",newChargeAccount);
    	}
    }
    
    /**
	* @param newChargeAccountAddressLine1 charge account address line 1
	*/
	public void setCharge_account_address_line_1(String newChargeAccountAddressLine1) {
	    if (newChargeAccountAddressLine1 != null) {
	    	this.setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_1",newChargeAccountAddressLine1);
	    }
	}

	/**
	* @param newChargeAccountAddressLine2 charge account address line 2
	*/
	public void setCharge_account_address_line_2(String newChargeAccountAddressLine2) {
	    if (newChargeAccountAddressLine2 != null) {
	    	this.setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_2",newChargeAccountAddressLine2);
	    }
	}
	
	/**
	* @param newChargeAccountAddressLine3 charge account address line 3
	*/
	public void setCharge_account_address_line_3(String newChargeAccountAddressLine3) {
	    if (newChargeAccountAddressLine3 != null) {
	    	this.setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_3",newChargeAccountAddressLine3);
	    }
	}

	/**
	* @param newChargeAccountAddressLine4 charge account address line 4
	*/
	public void setCharge_account_address_line_4(String newChargeAccountAddressLine4) {
	    if (newChargeAccountAddressLine4 != null) {
	    	this.setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_4",newChargeAccountAddressLine4);
	    }
	}
	/**
    * set method for Check Duplicate Customer Reference flag
    * 	
    * @param checkDuplicateCustRef Check Duplicate Customer Reference flag
    */
   public void setCheckDuplicateCustRef(String checkDuplicateCustRef) {
       	if(checkDuplicateCustRef != null) {
       		this.setPerm("check_duplicate_cust_ref", checkDuplicateCustRef);
       	}
   }
   
   /**
    * set method for check_duplicate_file
    * @param checkDuplicateFile Check duplicate file flag
    */
   public void setCheckDuplicateFile(String checkDuplicateFile) {
       if (checkDuplicateFile != null) {
           this.setPerm("check_duplicate_file", checkDuplicateFile);
       }      
    }

	/** Set the date/time this tnx was checked
	 @param dateTime Date The date/time this tnx was checked
	*/
	public void setCheckerDateTime(Date dateTime) {
		if (dateTime != null) {
			this.setPerm("CHECKER_DTTM",dateTime);
		}
	} // setCheckerDateTime

    /** Set the id of the checker, this is the logged in user id of the person who checked this transaction.
         @param newChecker_id Integer id of the checker
    */
    public void setCheckerId(Integer newChecker_id) {
    	if (newChecker_id != null) {
        	this.setPerm("CHECKER_ID",newChecker_id);
    	}
    } // public void setCheckerId
	
	/**
	 * Set CheckFileHashValue value.
	 * 
	 * @param checkFileHashValue hash needed or not flag value.
	 */
	public void setCheckFileHashValue(String checkFileHashValue) {
		if (checkFileHashValue != null) {
			this.setPerm("check_file_hash_value", checkFileHashValue);
		}
	}
	
    public void setCompany_group(BigDecimal newCompany_group) {
    	if (newCompany_group != null) {
        	this.setPerm("COMPANY_GROUP",newCompany_group);
    	}
    } // public void setCompany_group
    
    /**
     * @param newContactName Company contact name
     */
    public void setContact_name(String newContactName) {
    	if (newContactName != null) {
        	this.setPerm("CONTACT_NAME",newContactName);
    	}
    } // public void setContact_name
    
    /**
     * @param newCountry Country of company
     */
    public void setCountry(String newCountry) {
    	if (newCountry != null) {
        	this.setPerm("COUNTRY",newCountry);
    	}
    } // public void setCountry

	/**
	* @param countryName Company country name
	*/	
	public void setCountry_name(String countryName){
		if (countryName != null) {
        	this.setPerm("country_name",countryName);
    	}
	}

	/**
	* @param newCountrySubDiv Company country sub div
	*/	
	public void setCountry_sub_div(String newCountrySubDiv){
		if (newCountrySubDiv != null) {
        	this.setPerm("country_sub_div",newCountrySubDiv);
    	}
	}

	public void setCountryLegalId(String countryLegalId){
		if (countryLegalId != null){
			this.setPerm("country_legalid",countryLegalId);
		}
	}
	public void setCounty(String county){
		if (county != null){
			this.setPerm("county",county);
		}
	}

    public void setCreated(Date date) {
        if (date != null) {
        	this.setPerm("created",date);
        }
    }
    
    /**
     * @param newContactRM Company contact Relationship manager
     */
    public void setCRMEmail(String newContactRM) {
    	if (newContactRM != null) {
        	this.setPerm("crm_email",newContactRM);
    	}
    } // public void setCRMEmail
    
    /**
      @param newDom Company dom
    */
    public void setDom(String newDom) {
    	if (newDom != null) {
        	this.setPerm("DOM",newDom);
    	}
    } // public void setDom
    
    /**
     * Sets company dual control field
     * @param dualControl
     */
	public void setDualControl(String dualControl) {
		if (dualControl != null) {
			this.setPerm("dual_control", dualControl);
		}
	}
    
    /**
      @param newEmail Email to set
    */
    public void setEmail(String newEmail) {
    	if (newEmail != null) {
        	this.setPerm("EMAIL",newEmail);
    	}
    } // public void setEmail
    
    /**
     * @param newFax Fax code
     */
	public void setFax(String newFax) {
		if (newFax != null) {
			this.setPerm("FAX",newFax);
		}
	} // public void setFax
	
	/**
     * set method for encryption method.
     * @param fileEncryptionMethod Value
     */
    public void setFileEncryptionMethod(String fileEncryptionMethod) {
      if (fileEncryptionMethod != null) {
              this.setPerm("file_encryption_method", fileEncryptionMethod);              
      }
    }
    
    /**
      @param newId
    */
    public void setId(int newId) {
        // Always stores an Integer, which getIdAsInteger relies on; an id cannot be reset to null
        // through this method.
        this.id = new Integer(newId);
    }
    
    public void setInternal_channel(Integer internalChannel) {
        if (internalChannel != null) {
        	this.setPerm("internal_channel",internalChannel);
        }
    }

    /**
      @param newIsoCode an specific association of
       a location, a currency, a language and decimal usage
    */
    public void setIso_code(String newIsoCode) {
    	if (newIsoCode != null) {
        	this.setPerm("ISO_CODE",newIsoCode);
    	}
    } // public void setIso_code
    
    /**
     * @param newLanguage Company language
     */
    public void setLanguage(String newLanguage) {
    	if (newLanguage != null) {
        	this.setPerm("LANGUAGE",newLanguage);
    	}
    } // public void setLanguage

    /**
	 * set Legal ID
	 * @param  legalIdNo Legal ID Number (e.g. VAT, WTSN)
	 */
   	public void setLegalIdNo(String legalIdNo) {
		if (legalIdNo != null) {
			this.setPerm("legal_id_no", legalIdNo);
		}
	}

   	/**
	 * set Legal ID type
	 * @param legalIdType Legal ID Type (e.g. VAT, WTSN)
	 */
	public void setLegalIdType(String legalIdType) {
		if (legalIdType != null) {
			this.setPerm("legal_id_type", legalIdType);
		}
	}

    public void setLiquiditybalancetype(String liquiditybalancetype) {
        if (liquiditybalancetype != null) {
            this.setPerm("liquidity_balance_type", liquiditybalancetype);
        }
    }
    
    public void setLiquiditycurrency(String liquiditycurrency) {
    	if (liquiditycurrency != null) {
    		this.setPerm("liquidity_ccy_cur_code", liquiditycurrency);
    	}
    }
    
    public void setLiquidityfrequency(String liquidityfrequency) {
    	if (liquidityfrequency != null) {
    		this.setPerm("liquidity_frequency", liquidityfrequency);
    	}
    }

    /** Set the date/time this tnx was made
     @param dateTime Date The date/time this tnx was made
    */
    public void setMakerDateTime(Date dateTime) {
        	if (dateTime != null) {
            	this.setPerm("MAKER_DTTM",dateTime);
        	}
    } // public void setMakerDateTime

    /** Set the id of the maker, this is the logged in user id of the person who created or replied to this transaction.
         @param newMaker_id Integer id of the maker
    */
    public void setMakerId(Integer newMaker_id) {
    	if (newMaker_id != null) {
        	this.setPerm("MAKER_ID",newMaker_id);
    	}
    } // public void setMakerId
	
	/** Set the maker user Name
		@param makerUserName Maker user Name
	*/
	public void setMakerUserName(String makerUserName) {
		if (makerUserName != null){
			this.setPerm("MAKER_USER_NAME",makerUserName);
		}
	}
    
    public void setMergeDemergeAllowed(String mergeDemergeAllowed) {
    	if (mergeDemergeAllowed != null) {
    		this.setPerm("merge_demerge_allowed", mergeDemergeAllowed);
    	}
    }
    
    /**
      @param newName to set
    */
    public void setName(String newName) {
    	if (newName != null) {
        	this.setPerm("NAME",newName);
    	}
    } // public void setName
    
    /**
      set the company owner id
    */
    public void setOwner_id(Integer newOwnerId) {
    	if (newOwnerId != null) {
        	this.setPerm("OWNER_ID",newOwnerId);
    	}
    } // public void setOwner_id

    /**
     * set method for password expiry.
     * @param passwordExpiry Value
     */
	public void setPasswordExpiry(String passwordExpiry) {
		if (passwordExpiry != null) {
			this.setPerm("password_expiry", passwordExpiry);
		}
	}

	/**
    * Sets the perm attribute of the GTPCompanyTnxImpl object.
    *
    * @param name String
    * @param value Object
    */
    public void setPerm(String name, Object value) {
    	// Overwrites any existing value for the name. Hashtable.put throws NullPointerException
    	// for a null name or value, so callers with possibly null values must check first, as the
    	// typed setters do.
    	this.permStorage.put(name, value);
    }

    public void setPermStorage(Hashtable stuff) {
        // The given table is kept by reference and is not copied; later setPerm calls write into
        // the caller's table, and changes the caller makes show up here.
        this.permStorage = stuff;
    }

    /**
     * @param newPhone
     */
    public void setPhone(String newPhone) {
    	if (newPhone != null) {
        	this.setPerm("PHONE",newPhone);
    	}
    } // public void setPhone
     
    /**
     * @param newPostCode Post code for company address
     */
	public void setPost_code(String newPostCode) {
		if (newPostCode != null) {
			this.setPerm("post_code", newPostCode);
		}
	} // public void setPost_code
	
	/**
     * set method for PSML_TEMPLATE
     * @param psmlTemplate Value
     */
	public void setPSMLTemplate(String psmlTemplate) {
		if (psmlTemplate != null) {
			this.setPerm("psml_template", psmlTemplate);
		}
	}

	/**
	@param newReference reference
	*/
	public void setReference(String newReference) {
	    if (newReference != null) {
	        this.setPerm("REFERENCE",newReference);
	    }
	}
		/**
     * set method for reject_file_on_error.
     * @param rejectFileOnError Value
     */
    public void setRejectFileOnError(String rejectFileOnError) {
    	if (rejectFileOnError != null) {
            this.setPerm("reject_file_on_error", rejectFileOnError);
        }
    }

    public void setRetentionPeriod(String retentionPeriod) {
        if (retentionPeriod != null) {
        	this.setPerm("retention_period",retentionPeriod);
        }
    }
    
	/** Set a text with the reason of transaction's rejection
		@param comments String
	*/
	public void setReturnComments(String comments) {
		if (comments != null) {
			this.setPerm("RETURN_COMMENTS",comments);
		}
	}

	
	/**
     * @param newStreetName Street name
     */
    public void setStreet_name(String newStreetName) {
    	if (newStreetName != null) {
        	this.setPerm("street_name", newStreetName);
    	}
    } // public void setStreet_name
	
    /**
     * @param newTelex
     */
    public void setTelex(String newTelex) {
    	if (newTelex != null) {
        	this.setPerm("TELEX",newTelex);
    	}
    } // public void setTelex
    
    /**
     * Set tnx_id
     * @param tnxId Transaction id
     */
    public void setTnxId(String tnxId) {
		if (tnxId != null) {
			this.setPerm("TNX_ID",tnxId);
		}
	}    
	
    /** Set the tnxStatCode, the status of this tnx (e.g. accepted, rejected, etc.)
		@param tnxStatCode String
     */
    public void setTnxStatCode(String tnxStatCode) {
    	if (tnxStatCode != null) {
        	this.setPerm("TNX_STAT_CODE",tnxStatCode);
    	}
    } // public void setTnxStatCode

    /** Set the tnxTypeCode, the type of this tnx (e.g. new, amend, reply, etc.)
		@param tnxTypeCode String
     */
    public void setTnxTypeCode(String tnxTypeCode) {
    	if (tnxTypeCode != null) {
        	this.setPerm("TNX_TYPE_CODE",tnxTypeCode);
    	}
    } // public void setTnxTypeCode
    

    /**
     * @param newTownName
     */
    public void setTown_name(String newTownName){
    	if (newTownName != null){
        	this.setPerm("town_name",newTownName);
    	}
    }

	/**
	* set treasury branch reference.
	* @param treasuryBranchReference Value
	*/
	public void setTreasury_branch_reference(String treasuryBranchReference) {
		if (treasuryBranchReference != null) {
			this.setPerm("treasury_branch_reference",treasuryBranchReference);
		}
	}

	
    /**
      @param newType Type of company
    */
    public void setType(String newType) {
    	if (newType != null) {
    		this.setPerm("TYPE",newType);
    	}
    } // public void setType
   
    
    /**
     * @param newWebAddress
     */
    public void setWeb_address(String newWebAddress) {
    	if (newWebAddress != null) {
        	this.setPerm("WEB_ADDRESS",newWebAddress);
    	}
    } 
    

    /**
     *  export object in XML format
     *
     * @return    Object as XML
     */
    public String toExportedXML() {
    	StringBuilder xmlString = new StringBuilder();    	
    	// Unlike toXML, this writes a fixed list of elements in a fixed order, each present even
    	// when its value is absent, so the element order here defines the exported layout.
    	xmlString.append("<company xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oblatro.com/portal/interfaces/xsd/company.xsd\">");
        // Requires the id to be set, because getIdAsString throws NullPointerException when it is
        // null.
        xmlString.append("<company_id>").append(ConvertTools.normalizeExportedXML(this.getIdAsString())).append("</company_id>");
        // Company group and owner id are non-String values, so they go through normalizeXML
        // instead of normalizeExportedXML.
        xmlString.append("<company_group>").append(ConvertTools.normalizeXML(this.getCompany_group())).append("</company_group>");
        xmlString.append("<abbv_name>").append(ConvertTools.normalizeExportedXML(this.getAbbv_name())).append("</abbv_name>");
        xmlString.append("<name>").append(ConvertTools.normalizeExportedXML(this.getName())).append("</name>");
        xmlString.append("<address_line_1>").append(ConvertTools.normalizeExportedXML(this.getAddress_line_1())).append("</address_line_1>");
        xmlString.append("<address_line_2>").append(ConvertTools.normalizeExportedXML(this.getAddress_line_2())).append("</address_line_2>");
        xmlString.append("<dom>").append(ConvertTools.normalizeExportedXML(this.getDom())).append("</dom>");
        xmlString.append("<charge_account_address_line_1>").append(ConvertTools.normalizeExportedXML(this.getCharge_account_address_line_1())).append("</charge_account_address_line_1>");
        xmlString.append("<charge_account_address_line_2>").append(ConvertTools.normalizeExportedXML(this.getCharge_account_address_line_2())).append("</charge_account_address_line_2>");
        xmlString.append("<charge_account_address_line_3>").append(ConvertTools.normalizeExportedXML(this.getCharge_account_address_line_3())).append("</charge_account_address_line_3>");
        xmlString.append("<charge_account_address_line_4>").append(ConvertTools.normalizeExportedXML(this.getCharge_account_address_line_4())).append("</charge_account_address_line_4>");
        xmlString.append("<charge_account>").append(ConvertTools.normalizeExportedXML(this.getCharge_account())).append("</charge_account>");
        xmlString.append("<country>").append(ConvertTools.normalizeExportedXML(this.getCountry())).append("</country>");
        xmlString.append("<contact_name>").append(ConvertTools.normalizeExportedXML(this.getContact_name())).append("</contact_name>");
        xmlString.append("<phone>").append(ConvertTools.normalizeExportedXML(this.getPhone())).append("</phone>");
        xmlString.append("<fax>").append(ConvertTools.normalizeExportedXML(this.getFax())).append("</fax>");
        xmlString.append("<telex>").append(ConvertTools.normalizeExportedXML(this.getTelex())).append("</telex>");
        xmlString.append("<iso_code>").append(ConvertTools.normalizeExportedXML(this.getIso_code())).append("</iso_code>");
        xmlString.append("<reference>").append(ConvertTools.normalizeExportedXML(this.getReference())).append("</reference>");
        xmlString.append("<email>").append(ConvertTools.normalizeExportedXML(this.getEmail())).append("</email>");
        xmlString.append("<web_address>").append(ConvertTools.normalizeExportedXML(this.getWeb_address())).append("</web_address>");
        xmlString.append("<company_type>").append(ConvertTools.normalizeExportedXML(this.getType())).append("</company_type>");
        xmlString.append("<owner_id>").append(ConvertTools.normalizeXML(this.getOwner_id())).append("</owner_id>");
        xmlString.append("<language>").append(ConvertTools.normalizeExportedXML(this.getLanguage())).append("</language>");
        xmlString.append("<base_cur_code>").append(ConvertTools.normalizeExportedXML(this.getBase_cur_code())).append("</base_cur_code>");
        xmlString.append("<actv_flag>").append(ConvertTools.normalizeExportedXML(this.getActvFlag())).append("</actv_flag>");
        xmlString.append("<bei>").append(ConvertTools.normalizeExportedXML(this.getBei())).append("</bei>");
        xmlString.append("<street_name>").append(ConvertTools.normalizeExportedXML(this.getStreet_name())).append("</street_name>");
        xmlString.append("<post_code>").append(ConvertTools.normalizeExportedXML(this.getPost_code())).append("</post_code>");
        xmlString.append("<town_name>").append(ConvertTools.normalizeExportedXML(this.getTown_name())).append("</town_name>");
        xmlString.append("<country_sub_div>").append(ConvertTools.normalizeExportedXML(this.getCountry_sub_div())).append("</country_sub_div>");
        xmlString.append("<contact_rm>").append(ConvertTools.normalizeExportedXML(this.getCRMEmail())).append("</contact_rm>");
        xmlString.append("<county>").append(ConvertTools.normalizeExportedXML(this.getCounty())).append("</county>");
        xmlString.append("<country_name>").append(ConvertTools.normalizeExportedXML(this.getCountry_name())).append("</country_name>");
        xmlString.append("<dual_control>").append(ConvertTools.normalizeExportedXML(this.getDualControl())).append("</dual_control>");
        // Only the password expiry setting is exported; no password value is written by this
        // method.
        xmlString.append("<password_expiry>").append(ConvertTools.normalizeExportedXML(this.getPasswordExpiry())).append("</password_expiry>");
        xmlString.append("<attachment_max_upload_size>").append(ConvertTools.normalizeExportedXML(this.getAttachmentMaxUploadSize())).append("</attachment_max_upload_size>");
        xmlString.append("<retention_period>").append(ConvertTools.normalizeExportedXML(this.getRetentionPeriod())).append("</retention_period>");
        xmlString.append("<authorize_own_transaction>").append(ConvertTools.normalizeExportedXML(this.getAuthorizeOwnTransaction())).append("</authorize_own_transaction>");
        xmlString.append("<bulk_authorize_limit>").append(ConvertTools.normalizeExportedXML(this.getBulkAuthorizeLimit())).append("</bulk_authorize_limit>");
        xmlString.append("<auto_fwd_date>").append(ConvertTools.normalizeExportedXML(this.getAutoFwdDate())).append("</auto_fwd_date>");
        xmlString.append("<legal_id_type>").append(ConvertTools.normalizeExportedXML(this.getLegalIdType())).append("</legal_id_type>");
        xmlString.append("<legal_id_no>").append(ConvertTools.normalizeExportedXML(this.getLegalIdNo())).append("</legal_id_no>");
        xmlString.append("<country_legalid>").append(ConvertTools.normalizeExportedXML(this.getCountryLegalId())).append("</country_legalid>");
        xmlString.append("<check_file_hash_value>").append(ConvertTools.normalizeExportedXML(this.getCheckFileHashValue())).append("</check_file_hash_value>");
        xmlString.append("<check_duplicate_file>").append(ConvertTools.normalizeExportedXML(this.getCheckDuplicateFile())).append("</check_duplicate_file>");
        xmlString.append("<check_duplicate_cust_ref>").append(ConvertTools.normalizeExportedXML(this.getCheckDuplicateCustRef())).append("</check_duplicate_cust_ref>");
        xmlString.append("<file_encryption_method>").append(ConvertTools.normalizeExportedXML(this.getFileEncryptionMethod())).append("</file_encryption_method>");
        xmlString.append("<reject_file_on_error>").append(ConvertTools.normalizeExportedXML(this.getRejectFileOnError())).append("</reject_file_on_error>");
        xmlString.append("<merge_demerge_allowed>").append(ConvertTools.normalizeExportedXML(this.getMergeDemergeAllowed())).append("</merge_demerge_allowed>");
        xmlString.append("<bulk_draft_on_error>").append(ConvertTools.normalizeExportedXML(this.getBulkDraftOnError())).append("</bulk_draft_on_error>");        
        // The element is written only when the flag is exactly "Y", so its content is always the
        // literal "Y"; any other value, or no value, omits the element entirely.
        if("Y".equals(this.getPerm("companyToBeRemoved")))
        {
        	xmlString.append("<to_be_removed>").append(this.getPerm("companyToBeRemoved")).append("</to_be_removed>");        
        }
        xmlString.append("</company>");
        return xmlString.toString();
    }

    /**
     * export object in XML format
     *
     * @return    Object as XML
     */
    public String toXML(String language) {
         StringBuilder xmlString = new StringBuilder();
         // Writes an empty element when no id is set, which avoids the NullPointerException that
         // getIdAsString would throw.
         if (this.getIdAsObject() != null) {
            xmlString.append("<company_id>").
                      append(SecurityUtils.encodeHTML(this.getIdAsString())).
                      append("</company_id>");
         }
         else {
             xmlString.append("<company_id/>");
         }
         
         // Every stored attribute is written, including ones without a typed getter such as
         // TIME_ZONE. Element order follows Hashtable enumeration and is therefore unspecified.
         Hashtable perm = this.getPermStorage();
         Enumeration enu = perm.keys();
         Object key=null,value=null;
         
         while(enu.hasMoreElements())
         {
        	 key = enu.nextElement();
        	 value = perm.get(key);
             // The comparison ignores case, so "PASSWORD_VALUE" is excluded as well; other keys
             // containing "password", such as password_expiry, are still written.
             if (value != null && !("password_value".equalsIgnoreCase(key.toString()))) {
           		// Element names are the keys lower-cased, so "ABBV_NAME" becomes <abbv_name>. Two
           		// keys differing only in case would produce two elements with the same name.
           		xmlString.append("<").append(key.toString().toLowerCase()).append(">").
           				append(ConvertTools.normalizeXML(value)).
           				append("</").append(key.toString().toLowerCase()).append(">");
             }
         }
         // the password value is never exported, only an empty element
         xmlString.append("<password_value/>");
         return xmlString.toString();
    }

    /**
     * Read by exact key "TIME_ZONE". Unlike toXML, toExportedXML does not include this value.
     */
    public String getTimeZone() {
        return (String)this.getPerm("TIME_ZONE");
    }

    public void setTimeZone(final String newTimeZone) {
        if (newTimeZone != null) {
        	this.setPerm("TIME_ZONE",newTimeZone);
        }
    }
    
    /**
     * The key "rmGroup" is mixed case; toXML writes it as <rmgroup>.
     */
    public String getRmGroup() {
		return (String)getPerm("rmGroup");
	}

	public void setRmGroup(String rmGroup) {
		if (rmGroup != null){
			this.setPerm("rmGroup", rmGroup);
		}
	}
	
}
