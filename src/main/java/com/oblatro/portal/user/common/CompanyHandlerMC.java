/*
 * Turns the SAX events produced when a company XML document runs through the company-save
 * stylesheet into a company object, a role set with an access control list, attached banks,
 * customer references and customer accounts. processCompany or processNewCompany resets the parse
 * state and passes this handler to the XSLT service as the transform's result. Once the transform
 * ends, it builds the access control list from the collected roles under the "global" group.
 * During the transform, startElement clears or extends a shared text buffer and sets context
 * flags, characters fills the buffer, and endElement routes the buffered text by element name and
 * by those flags. Callers read the results through the getters, and mergeWithCompanyTnx needs a
 * process call to have run first.
 */
package com.oblatro.portal.user.common;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPTransaction;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * All parse state lives in instance fields shared by the SAX callbacks and the process methods,
 * and none of it is synchronized, so one instance serves one transform at a time.
 */
public class CompanyHandlerMC implements ContentHandler {

	/**
	 * Stylesheet parameter key carrying the type of the user's company.
	 */
	private static final String COMPANY_TYPE_KEY = "companyType";

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CompanyHandlerMC.class);

	/**
	 * Holds the text of the internal_channel element; it can only be read through
	 * getInternalChannel.
	 */
	private String internal_channel;

	private String syndicated_channel;

	/**
	 * Receives most values in endElement; a process method or setCompany must set it before the
	 * transform starts, or those branches fail on null.
	 */
	private GTPCompany company;

	/**
	 * Becomes true only when create_admin holds exactly "Y"; nothing in this class sets it back to
	 * false.
	 */
	private boolean createAdmin;

	/**
	 * Raw text of password_confirm; this class never compares it with password.
	 */
	private String confirmPassword;

	/**
	 * Text of the element being read. It is created in startDocument and emptied at each element
	 * start, except inside references_record, where it keeps growing so that it holds the record's
	 * markup.
	 */
	private StringBuilder element;

	private String password;

	/**
	 * True between the start and end of static_company_info; only then does a name element set the
	 * company name.
	 */
	private boolean isCompanyInfo;

	protected String returnComments;

	/**
	 * Role looked up when the most recent role element closed.
	 */
	private GTPRole role;

	/**
	 * Text of a name element read while inside a role; it is reset to empty at each role start.
	 */
	private String rolename;

	/**
	 * Roles gathered from every role element; the process methods replace it with an empty set
	 * before the transform and build the access control list from it afterwards.
	 */
	private GTPRoleSet newRoles;

	/**
	 * Only set through setDefaultGroup; the parse never writes it.
	 */
	private GTPGroup defaultGroup;

	/**
	 * True between a role start and its end, so a name element's text is also kept as the role
	 * name.
	 */
	private boolean isRole;

	/**
	 * Built by the process methods after the transform, from newRoles under the global group.
	 */
	private GTPAccessControlList accessControlList;

	/**
	 * Set of Attached Banks
	 */
	protected CompanySet attachedBanks;

	/**
	 * Customer references record
	 */
	private boolean isReferencesRecord;

	/**
	 * Customer references
	 */
	private boolean isCustomerReferences;

	/**
	 * Customer reference
	 */
	private boolean isCustomerReference;

	/**
	 * List of customer reference
	 */
	protected CustomerReferenceSet customerReferenceSet;

	protected CustomerReference customerReference;
	/**
	 * Account being filled between an account start and end; each account start replaces it with a
	 * new Account.
	 */
	protected Account account;
	/**
	 * Completed accounts in document order. It is created only when an accounts element starts, so
	 * on a fresh handler whose output has none it stays null.
	 */
	private List<Account> accounts;
	/**
	 * True from the accounts start until the accounts end; together with isAccount it sends child
	 * elements to the account instead of the company.
	 */
	private boolean isAccounts;
	private boolean isAccount;
	/**
	 * Maps each account number to the customer_reference found inside that account; it is created
	 * together with accounts.
	 */
	private HashMap<String,String> accountReferenceMap;
	/**
	 * Last customer_reference value seen in the current account; it is cleared to null at each
	 * account start.
	 */
	private String referenceValue;
	/**
	 * Set from default_reference only outside a references record, so a default_reference inside
	 * the record stays part of the record text.
	 */
	private String defaultReference;
	private GTPCompany attachedBank;
	
	
	// Liquidity frequency and balance type multi-select values
	List<String> allfrequencies = new ArrayList<String>();
	/**
	 * Each list gets one raw element name for every liquidity option whose text is "true". The
	 * lists are created with the handler, and no method here clears them.
	 */
	List<String> allbalancetypes = new ArrayList<String>();
	
	/**
	 * Adds rawName only when the text is exactly "true" and returns the same field list, so the
	 * assignment in endElement keeps the same object. A null balanceType throws
	 * NullPointerException.
	 */
	public List<String> addLiquidityBalanceTpye(String balanceType, String rawName){
	
		if(balanceType.equals("true")){
		allbalancetypes.add(rawName);
		}
		return allbalancetypes;
		}

	/**
	 * Same rule as the balance type method: only a text of exactly "true" adds the element name,
	 * and the shared list is returned.
	 */
	public List<String> addLiquidityFrequency(String frequency, String rawName){
		
		if(frequency.equals("true")){
		allfrequencies.add(rawName);
		}
		return allfrequencies;
		}
	/**
	 * User's language used when setting locale-dependent account values
	 */
	private String userLanguage;

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(final char[] ch, final int start, final int len)
			throws SAXException {
		// SAX may deliver one element's text in several chunks, so each chunk is appended instead
		// of replacing the buffer.
		element.append(new String(ch, start, len));
	}

	/**
	 * Joins the names of the ticked balance types, with the element prefix cut off. For example,
	 * with rawName "balance_type_open" the cut index is 12, so the entries "balance_type_open" and
	 * "balance_type_close" give "open,close".
	 */
	public String convertListToStringLiquidityBalanceType(List<String> allbalancetypes,String rawName){
		StringBuilder str = new StringBuilder();
		int count = 0;
	    for(String s: allbalancetypes){
	    	// The cut position comes from the current rawName, not from each entry, so it only
	    	// matches entries whose prefix before the last underscore has the same length.
	    	int startIdx = rawName.lastIndexOf("_");
			int endTdx = s.length();
	    	s = s.substring(startIdx+1,endTdx);
	    	str = str.append(s);
	    	count++;
	    	// A comma follows every entry except the last, so three entries give two commas and
	    	// one entry gives none.
	    	if(count < allbalancetypes.size() && allbalancetypes.size() != 1 ) {
	    		str = str.append(",");
	    	}
		
	    }
	return str.toString();
	}
	
	/**
	 * Joins the ticked frequency names after the first underscore of rawName. For example,
	 * "frequency_daily" cuts at index 9, so the entries "frequency_daily" and "frequency_monthly"
	 * give "daily,monthly".
	 */
	public String convertListToStringLiquidityFrequency(List<String> allfrequencies, String rawName){
		StringBuilder str = new StringBuilder();
		int count = 0;
	    for(String s: allfrequencies){
	    	int startIdx = rawName.indexOf("_");
			int endTdx = s.length();
	    	s = s.substring(startIdx+1,endTdx);
	    	str = str.append(s);
	    	count++;
	    	if(count < allfrequencies.size() && allfrequencies.size() != 1 ) {
	    		str = str.append(",");
	    	}
		
	    }
	return str.toString();
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(final String uri, final String localName,
			final String rawName) throws SAXException {
		// First dispatch, which fills the company from the buffered text. Branches are tried in
		// order and the first match wins. A name whose extra condition fails falls through to the
		// later branches, and finally to the permission store.
		if ("create_admin".equals(rawName)) {
			if ("Y".equals(element.toString())) {
				createAdmin = true;
			}
		} else if ("password_value".equals(rawName)) {
			password = element.toString();
		} else if ("password_confirm".equals(rawName)) {
			confirmPassword = element.toString();
		} else if ("company_id".equals(rawName)
				&& element.length() > 0) {
			company.setId(new Integer(element.toString()));
		} else if ("company_group".equals(rawName)
				&& element.length() > 0) {
			company.setCompany_group(new BigDecimal(element.toString()));
		} else if ("owner_id".equals(rawName)
				&& element.length() > 0) {
			company.setOwner_id(new Integer(element.toString()));
		} else if ("abbv_name".equals(rawName)) {
			company.setAbbv_name(element.toString());
		} else if ("name".equals(rawName) && isCompanyInfo) {
			company.setName(element.toString());
		} else if ("address_line_1".equals(rawName)) {
			company.setAddress_line_1(element.toString());
		} else if ("address_line_2".equals(rawName)) {
			company.setAddress_line_2(element.toString());
		} else if ("dom".equals(rawName)) {
			company.setDom(element.toString());
		} else if ("country".equals(rawName)) {
			company.setCountry(element.toString());
		} else if ("reference".equals(rawName) && !isReferencesRecord) {
			company.setReference(element.toString());
		} else if ("type".equals(rawName) && !isAccount) {
			company.setType(element.toString());
		} else if ("base_cur_code".equals(rawName)) {
			company.setBase_cur_code(element.toString());
		} else if ("language".equals(rawName)) {
			company.setLanguage(element.toString());
		} else if ("contact_name".equals(rawName)) {
			company.setContact_name(element.toString());
		} else if ("phone".equals(rawName)) {
			company.setPhone(element.toString());
		} else if ("fax".equals(rawName)) {
			company.setFax(element.toString());
		} else if ("telex".equals(rawName)) {
			company.setTelex(element.toString());
		} else if ("email".equals(rawName)) {
			company.setEmail(element.toString());
		} else if ("web_address".equals(rawName)) {
			company.setWeb_address(element.toString());
		} else if ("time_zone".equals(rawName)) {
			company.setTimeZone(element.toString());
		} else if ("iso_code".equals(rawName)) {
			company.setIso_code(element.toString());
		} else if ("internal_channel".equals(rawName)) {
			setInternalChannel(element.toString());
		} else if ("syndicated_channel".equals(rawName)) {
			setSyndicatedChannel(element.toString());
		} else if ("static_company_info".equals(rawName)) {
			// Closing static_company_info ends the window in which name sets the company name.
			isCompanyInfo = false;
		} else if ("return_comments".equals(rawName) && element != null) {
			returnComments = element.toString();
		} else if ("default_reference".equals(rawName) && element != null
				&& !isReferencesRecord) {
			defaultReference = element.toString();
		} else if ("charge_account_address_line_1".equals(rawName)) {
			company.setCharge_account_address_line_1(element.toString());
		} else if ("charge_account_address_line_2".equals(rawName)) {
			company.setCharge_account_address_line_2(element.toString());
		} else if ("charge_account_address_line_3".equals(rawName)) {
			company.setCharge_account_address_line_3(element.toString());
		} else if ("charge_account_address_line_4".equals(rawName)) {
			company.setCharge_account_address_line_4(element.toString());
		} else if ("charge_account".equals(rawName)) {
			company.setCharge_account(element.toString());
		} else if ("crm_email".equals(rawName)) {
			company.setCRMEmail(element.toString());
	    } else if("dual_control".equals(rawName)){
			company.setDualControl(element.toString());
	    } else if("password_expiry".equals(rawName)){
			company.setPasswordExpiry(element.toString());
	    } else if("attachment_max_upload_size".equals(rawName)){
			company.setAttachmentMaxUploadSize(element.toString());
	    } else if("retention_period".equals(rawName)){
			company.setRetentionPeriod(element.toString());
	    } else if("authorize_own_transaction".equals(rawName)){
			company.setAuthorizeOwnTransaction(element.toString());
	    } else if("bulk_authorize_limit".equals(rawName)){
			company.setBulkAuthorizeLimit(element.toString());
	    } else if("auto_fwd_date".equals(rawName)){
			company.setAutoFwdDate(element.toString());
	    } else if("legal_id_type".equals(rawName)){
			company.setLegalIdType(element.toString());
		} else if ("legal_id_no".equals(rawName)) {
			company.setLegalIdNo(element.toString());
		} else if ("country_legalid".equals(rawName)) {
			company.setCountryLegalId(element.toString());
		} else if ("check_file_hash_value".equals(rawName)) {
			company.setCheckFileHashValue(element.toString());
		} else if ("check_duplicate_file".equals(rawName)) {
			company.setCheckDuplicateFile(element.toString());
		} else if ("file_encryption_method".equals(rawName)) {
			company.setFileEncryptionMethod(element.toString());
		} else if ("reject_file_on_error".equals(rawName)) {
			company.setRejectFileOnError(element.toString());
		} else if ("merge_demerge_allowed".equals(rawName)) {
			company.setMergeDemergeAllowed(element.toString());
		} else if ("bulk_draft_on_error".equals(rawName)) {
			company.setBulkDraftOnError(element.toString());
        } else if ("county".equals(rawName)) {
    	company.setCounty(element.toString());
        } else if ("country_name".equals(rawName)) {
        	company.setCountry_name(element.toString());
        } else if ("street_name".equals(rawName)) {
            company.setStreet_name(element.toString());
        } else if ("town_name".equals(rawName)) {
        	company.setTown_name(element.toString());
        } else if ("country_sub_div".equals(rawName)) {
        	company.setCountry_sub_div(element.toString());
        } else if ("post_code".equals(rawName)) {
        	company.setPost_code(element.toString());
        } else if ("bei".equals(rawName)){
        company.setBei(element.toString());
        }else if ("check_duplicate_cust_ref".equals(rawName)){
        	company.setCheckDuplicateCustRef(element.toString());
		} else if ("actv_flag".equals(rawName) && !isAccounts && !isAccount) {
			company.setActvFlag(element.toString());
	      }

		else if("treasury_branch_reference".equals(rawName)) {
			company.setTreasury_branch_reference(element.toString());
		}else if("psml_template".equals(rawName)){
			company.setPSMLTemplate(element.toString());
			
		}else if(rawName.startsWith("frequency_")){
			// Each frequency_ element rebuilds the full joined string from every ticked option so
			// far, so the last one leaves the complete value. For example, daily=true,
			// weekly=false and monthly=true end as "daily,monthly".
			String str = "";
			allfrequencies = addLiquidityFrequency(element.toString() ,rawName );
			str = convertListToStringLiquidityFrequency(allfrequencies, rawName );
			company.setLiquidityfrequency("");
			company.setLiquidityfrequency(str);

		}
		else if(rawName.startsWith("balance_type_")){
			// Works like the frequency branch: the joined balance types replace the company value
			// after each balance_type_ element.
			String str = "";
			allbalancetypes = addLiquidityBalanceTpye(element.toString() ,rawName );
			str = convertListToStringLiquidityBalanceType(allbalancetypes, rawName );
			company.setLiquiditybalancetype("");
			company.setLiquiditybalancetype(str);
		
		}
			else if("liquidity_ccy_cur_code".equals(rawName)){
				company.setLiquiditycurrency(element.toString());
        }else if ("rmGroup".equals(rawName)) {
			company.setRmGroup(element.toString());
		}else if(!isAccounts && !isAccount && !isReferencesRecord){
			//avoid to store customer accounts deatils in company permissions.
			company.setPerm(rawName, element.toString().replaceAll("&", "&amp;"));
		}

		// Second dispatch, independent of the first: role handling, then references record markup,
		// then account fields.
		if (isRole() && "name".equals(rawName)) {
			setRolename(element.toString());
		} else if ("role".equals(rawName)) {
			// Clears the boolean role flag; setRole is overloaded for the flag and for the role
			// object.
			setRole(false);
			try {
				// Looks up the role by the collected name. Any failure becomes a SAXException
				// carrying that name, which stops the transform.
				setRole(GTPSecurity.getRole(getRolename()));
			} catch (Exception e) {
				throw new SAXException(
						"Unknown role "
								+ getRolename()
								+ " found in CustomerPermissionsHandler : "
								+ e.getMessage());
			}
			// Every closed role is added, so the set ends with one entry per distinct role found.
			getNewRoles().add(getRole());
		} else if (isReferencesRecord) {
			if ("references_record".equals(rawName)) {
				try {
					// The rebuilt record text is filtered and every backslash-quote is replaced by
					// &apos; before it is parsed into the reference set. A parse failure is
					// rethrown as a SAXException and ends the transform.
					customerReferenceSet = new CustomerReferenceSet(
							DefaultResourceProvider.LANGUAGE,
							(ConvertTools.filterString(element.toString())).replace("\\'", "&apos;"));
				} catch (GTPException gtpException) {
					throw new SAXException(gtpException);
				}
				isReferencesRecord = false;
			} else {
				// Inside the record each closing tag is written back to the buffer. Opening tags
				// are written by startElement without attributes, so the rebuilt text keeps names
				// and text only.
				element.append("</").append(rawName).append(">");
			}
		} else if (isAccounts && isAccount) {
			if ("account_number".equals(rawName)) {
				account.getAccount_no().setValue(element.toString());
			} else if ("nickname".equals(rawName)) {
				account.getNickname().setValue(element.toString());
			} else if ("account_name".equals(rawName)) {
				account.getAcct_name().setValue(element.toString());
			} else if ("bank_abbv_name".equals(rawName)) {
				account.getBank_abbv_name().setValue(element.toString());
			} else if ("account_type".equals(rawName)) {
				account.getAccount_type().setValue(element.toString());
			} else if ("owner_type".equals(rawName)) {
				account.getOwner_type().setValue(element.toString());
			} else if ("ccy".equals(rawName)) {
				account.getCur_code().setValue(element.toString());
			} else if ("description".equals(rawName)) {
				account.getDescription().setValue(element.toString());
			} else if ("bank_id".equals(rawName)) {
				account.getBank_id().setValue(element.toString());
			} else if ("branch_code".equals(rawName)) {
				account.getBranch_no().setValue(element.toString());
			} else if ("routing_bic".equals(rawName)) {
				account.getRouting_bic().setValue(element.toString());
			} else if ("account_product_type".equals(rawName)) {
				// Bank product type, customer account type, nra and type have no dedicated setter,
				// so each is stored as an extra string field under a fixed name.
				StringField yfield = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				yfield.setValue(element.toString());
				yfield.setName("bank_account_product_type");
				account.getObjectData().addField("bank_account_product_type",
						yfield);
			} else if ("cust_account_type".equals(rawName)) {
				StringField yfield = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				yfield.setValue(element.toString());
				yfield.setName("customer_account_type");
				account.getObjectData().addField("customer_account_type",
						yfield);
			} else if ("nra".equals(rawName)) {
				StringField yfield = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				yfield.setValue(element.toString());
				yfield.setName("nra");
				account.getObjectData().addField("nra", yfield);
			} else if ("type".equals(rawName)) {
				StringField yfield = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				yfield.setValue(element.toString());
				yfield.setName("bank_account_type");
				account.getObjectData().addField("bank_account_type", yfield);
			} else if ("customer_reference".equals(rawName)) {
				// Only kept here; it is written to the account and the map when the account
				// closes.
				setReferenceValue(element.toString());
			} else if ("actv_flag".equals(rawName)) {
				account.getActv_flag().setValue(element.toString());
			} else if ("start_date".equals(rawName)) {
				// Dates, amounts and rates are parsed with the user's language taken by the
				// process method.
				account.getStart_date().setValue(element.toString(),
						userLanguage);
			} else if ("end_date".equals(rawName)) {
				account.getEnd_date().setValue(element.toString(), userLanguage);
			} else if ("principal_amount".equals(rawName)) {
				account.getPrincipal_amount().setValue(element.toString(),
						userLanguage);
			} else if ("maturity_amount".equals(rawName)) {
				account.getMaturity_amount().setValue(element.toString(),
						userLanguage);
			} else if ("interest_rate_credit".equals(rawName)) {
				account.getInterest_rate_credit().setValue(element.toString(),
						userLanguage);
			} else if ("interest_rate_debit".equals(rawName)) {
				account.getInterest_rate_debit().setValue(element.toString(),
						userLanguage);
			} else if ("interest_rate_maturity".equals(rawName)) {
				account.getInterest_rate_maturity().setValue(
						element.toString(), userLanguage);
			} else if ("account".equals(rawName)) {
				// The account number is mapped to the last customer_reference value.
				// referenceValue is cleared at each account start, so an account with no
				// customer_reference maps to null. A repeated account number replaces
				// its earlier map entry.
				accounts.add(account);
				accountReferenceMap.put(account.getAccount_no().getStringValue(),getReferenceValue());
				account.getBo_cust_number().setValue(getReferenceValue());
				// Ending the account returns later elements inside accounts to the accounts-level
				// rules.
				isAccount = false;
			} else {
				// Any other child of an account becomes an extra string field named after the
				// element.
				StringField yfield = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				yfield.setValue(element.toString());
				yfield.setName(rawName);
				account.getObjectData().addField(rawName, yfield);
			}
		} else if ("accounts".equals(rawName)) {
			// Only reached when no account is open, because while isAccount is true the branch
			// above takes every element.
			isAccounts = false;
		}

		// Runs after both dispatches and for every non-empty bank_abbv_name outside a references
		// record, account entries included. The named company is looked up and added to the
		// attached banks, and a GTPException from the lookup is rethrown as a SAXException.
		if ("bank_abbv_name".equals(rawName) && !isReferencesRecord) {
			try {
				if (StringUtils.isNotEmpty(element.toString())) {
					GTPCompany bank = GTPSecurity
							.getCompany(element.toString());
					attachedBanks.add(bank);
				}
			} catch (GTPException gtpException) {
				throw new SAXException(gtpException);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	@Override
	public void endPrefixMapping(final String prefix) throws SAXException {
	}

	public GTPAccessControlList getAccessControlList() {
		return accessControlList;
	}

	/**
	 * @return the accountReferenceMap
	 */
	public HashMap<String, String> getAccountReferenceMap() {
		// Stays null on a fresh handler until an accounts element has started.
		return accountReferenceMap;
	}

	public boolean getAdminCreationFlag() {
		return createAdmin;
	}

	/**
	 * @return the attachedBanks
	 */
	public CompanySet getAttachedBanks() {
		return attachedBanks;
	}

	public GTPCompany getCompany() {
		return company;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	/**
	 * @return the accounts
	 */
	public List<Account> getCustomerAccounts() {
		return accounts;
	}

	/**
	 * Get the CustomerReferenceSet
	 *
	 * @return CustomerReferenceSet
	 */
	public CustomerReferenceSet getCustomerReferences() {
		// Starts as an empty set in each process call; it is replaced only when a
		// references_record closes.
		return customerReferenceSet;
	}

	public GTPGroup getDefaultGroup() {
		return defaultGroup;
	}

	/**
	 * @return the defaultReference
	 */
	public String getDefaultReference() {
		return defaultReference;
	}

	public String getInternalChannel() {
		return internal_channel;
	}

	public GTPRoleSet getNewRoles() {
		return newRoles;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @return the referenceValue
	 */
	public String getReferenceValue() {
		return referenceValue;
	}

	/**
	 * @return Returns the returnComments.
	 */
	public String getReturnComments() {
		return returnComments;
	}

	public GTPRole getRole() {
		return role;
	}

	public String getRolename() {
		return rolename;
	}

	public String getSyndicatedChannel() {
		return syndicated_channel;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	@Override
	public void ignorableWhitespace(final char[] ch, final int start,
			final int length) throws SAXException {
	}

	public boolean isRole() {
		return isRole;
	}

	/**
	 * Fills the transaction from the parsed company, then copies its permission storage across.
	 * Call only after one of the process methods has run. The implementations that hold their fields
	 * in the permission storage alone (GTPCompanyImpl, GTPCompanyTnxImpl) are filled by the copy.
	 */
	public GTPTransaction mergeWithCompanyTnx(final GTPCompanyTnx companyTnx)
			throws GTPException {
		// The field-by-field completion only happens when both objects are bulk objects.
		if (companyTnx instanceof BulkObject && company instanceof BulkObject) {
			((BulkObject) companyTnx).completeWith((BulkObject) company);
		}
		// Runs for every pair, bulk or not, so the transaction always receives the company's
		// permission storage.
		companyTnx.setPermStorage(company.getPermStorage());
		return companyTnx;
	}

	public void processCompany(final String xmlDocument,
			final GTPCompany theCompany, final RunData data)
			throws GTPException {
		LOG.info("START :: processCompany()");

		// Set before the transform because endElement writes straight into this object.
		company = theCompany;
		final GTPUser user = (GTPUser) data.getUser();
		// Kept for the locale-dependent date, amount and rate values of accounts.
		userLanguage = user.getLanguage();

		// Fresh role and bank sets so results from an earlier call on this handler are not mixed
		// in.
		setNewRoles(new GTPRoleSet());
		attachedBanks = new CompanySet();

		// Flags are cleared so that flags left set by an earlier parse do not route elements.
		// accounts and accountReferenceMap are not reset here; they are replaced only when an
		// accounts element starts.
		isReferencesRecord = false;
		isCustomerReferences = false;
		isCustomerReference = false;
		customerReferenceSet = new CustomerReferenceSet();

		isAccounts = false;
		isAccount = false;

		try {
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_COMPANY_SAVE_URL;
			final String companyType = ((GTPUser) data.getUser())
					.getCompanyType();
			final SAXResult result = new SAXResult();
			// This handler receives the transform's output events, so endElement runs for each
			// element the stylesheet emits.
			result.setHandler(this);

			// The company type is passed to the stylesheet as a parameter under the companyType
			// key.
			final HashMap dic = new HashMap();
			dic.put(COMPANY_TYPE_KEY, companyType);

			((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlDocument)),
					PortalResources.getResource(stylesheet), result, dic);

			// Runs after the transform, so the access control list holds every role the output
			// listed, all under the global group.
			final GTPGroup group = GTPSecurity.getGroup("global");
			final Hashtable roles = new Hashtable();
			roles.put(group, getNewRoles());

			accessControlList = GTPSecurity.getAclInstance(roles, null);
			LOG.info("END :: processCompany()");
		} catch (final Exception e) {
			// Any failure, including SAXExceptions raised by the callbacks, is wrapped with the
			// "Process Company" label.
			throw new GTPException(data, "Process Company", e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void processingInstruction(final String target, final String data)
			throws SAXException {
	}

	/**
	 * Same steps as processCompany, without the start and end log lines, and failures are labelled
	 * "Process New Company".
	 */
	public void processNewCompany(final String xmlDocument,
			final GTPCompany theCompany, final RunData data)
			throws GTPException {
		userLanguage = ((GTPUser) data.getUser()).getLanguage();

		company = theCompany;

		setNewRoles(new GTPRoleSet());
		attachedBanks = new CompanySet();

		isReferencesRecord = false;
		isCustomerReferences = false;
		isCustomerReference = false;
		customerReferenceSet = new CustomerReferenceSet();

		isAccounts = false;
		isAccount = false;

		try {
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_COMPANY_SAVE_URL;
			final String companyType = ((GTPUser) data.getUser())
					.getCompanyType();
			final SAXResult result = new SAXResult();
			result.setHandler(this);

			final Map dic = new HashMap();
			dic.put(COMPANY_TYPE_KEY, companyType);

			((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlDocument)),
					PortalResources.getResource(stylesheet), result, dic);

			final GTPGroup group = GTPSecurity.getGroup("global");
			final Hashtable roles = new Hashtable();
			roles.put(group, getNewRoles());

			// Built from the role set filled during the transform, under the global group.
			accessControlList = GTPSecurity.getAclInstance(roles, null);
		} catch (final Exception e) {
			throw new GTPException(data, "Process New Company", e);
		}
	}

	public void setAccessControlList(
			final GTPAccessControlList accessControlList) {
		this.accessControlList = accessControlList;
	}

	/**
	 * @param attachedBanks
	 *            the attachedBanks to set
	 */
	public void setAttachedBanks(final CompanySet attachedBanks) {
		this.attachedBanks = attachedBanks;
	}

	public void setCompany(final GTPCompany company) {
		this.company = company;
	}

	@Override
	public void setDocumentLocator(final Locator locator) {
	}

	public void setDefaultGroup(final GTPGroup defaultGroup) {
		this.defaultGroup = defaultGroup;
	}

	/**
	 * @param defaultReference
	 *            the defaultReference to set
	 */
	public void setDefaultReference(final String defaultReference) {
		this.defaultReference = defaultReference;
	}

	private void setInternalChannel(final String string) {
		internal_channel = string;
	}

	public void setNewRoles(final GTPRoleSet newRoles) {
		this.newRoles = newRoles;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @param referenceValue
	 *            the referenceValue to set
	 */
	public void setReferenceValue(final String referenceValue) {
		this.referenceValue = referenceValue;
	}

	public void setRole(final boolean isRole) {
		this.isRole = isRole;
	}

	public void setRole(final GTPRole role) {
		this.role = role;
	}

	public void setRolename(final String rolename) {
		this.rolename = rolename;
	}

	private void setSyndicatedChannel(final String string) {
		syndicated_channel = string;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	@Override
	public void skippedEntity(final String name) throws SAXException {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		// Creates the shared buffer that characters and startElement use, so those callbacks need
		// startDocument to have run.
		element = new StringBuilder();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(final String uri, final String localName,
			final String rawName, final Attributes atts) throws SAXException {
		// Inside a references record the buffer keeps growing, and each opening tag is written by
		// name so the record text can be parsed as a whole later.
		if (!isReferencesRecord) {
			element.setLength(0);
		} else {
			element.append("<").append(rawName).append(">");
		}

		if ("static_company_info".equals(rawName)) {
			isCompanyInfo = true;
		}
		if ("role".equals(rawName)) {
			setRole(true);
			setRolename("");
		}
		// The flag is set after the buffer step, so the references_record tag itself is not
		// written into the text; only its children are.
		if ("references_record".equals(rawName)) {
			isReferencesRecord = true;
		}
		if ("customer_references".equals(rawName)) {
			isCustomerReferences = true;
		}
		if ("customer_reference".equals(rawName)) {
			isCustomerReference = true;
			customerReference = new CustomerReference();
		}
		if ("accounts".equals(rawName)) {
			accounts = new ArrayList<Account>();
			isAccounts = true;
			// The map is created together with the account list, so both reflect the same accounts
			// element.
			accountReferenceMap = new HashMap<String,String>();
		}
		if ("account".equals(rawName)) {
			account = new Account();
			isAccount = true;
			// Clears the reference so that an account without customer_reference maps to null
			// instead of the previous account's value.
			setReferenceValue(null);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void startPrefixMapping(final String prefix, final String uri)
			throws SAXException {
	}

}
