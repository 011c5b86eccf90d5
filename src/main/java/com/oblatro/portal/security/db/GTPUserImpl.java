/*
 * Holds one portal user's attributes for the length of an HTTP session, in two lazily created
 * hashtables. The permanent table holds named user fields such as login id, names, address,
 * company and password dates. The temporary table holds per-session values such as the entity
 * list, the logged-in flag and the previous login time. Nearly every getter and setter reads or
 * writes a single key through getPerm/setPerm or getTemp/setTemp. The product-filtered entity
 * lookups combine the stored entity list, per-entity ACLs and the user ACL given to setACL into
 * one permission check. The object also renders itself as audit text and two XML strings, and logs
 * session details when it is unbound from the session.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.turbine.om.security.SecurityObject;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User object built on Turbine's SecurityObject, which supplies getId used by getPrimaryKey,
 * getIdAsString and both XML renderings. Attribute keys are case sensitive and mix upper-case
 * names (EMAIL, LOGIN_ID) with lower-case ones (legal_no, login_attempts), so a getter and its
 * setter must use exactly the same spelling to meet.
 */
public class GTPUserImpl extends SecurityObject implements GTPUser
{

   /** Logging Category */
   private static final Logger LOG = LoggerFactory.getLogger(GTPUserImpl.class);

   /** The date which this session was created. */
   private Date createDate;

   /**
    * Stays null until setLastAccessDate runs; getLastAccessDate fills it in with the current time
    * on first read.
    */
   private Date lastAccessDate;

   /**
    * Session timeout value, starting at 15; only getTimeout and setTimeout touch it and no unit is
    * applied in this class.
    */
   private int timeout = 15;

   /** A Hashtable of user attributes stored in the database */
   private Hashtable permStorage;

   /** A Hashtable of user attributes used during the current session */
   private Hashtable tempStorage;

   /**
    * User-level ACL, null until setACL is called; the product-filtered getEntities overloads
    * consult it for both the company/entity group and the "global" group.
    */
   private GTPAccessControlList acl = null;
   
   /**
    * Temporary-storage key under which updateLastLogin keeps the login time that was current
    * before the latest login.
    */
   private final String PREVIOUS_LOGIN_TIME = "PREVIOUS_LOGIN_TIME";

   /**
    * Constructor
    */
   public GTPUserImpl()
   {
      // Records the object's creation time, read back as the session create date and exported as
      // the <created> element.
      super();
      this.createDate = new Date();
      // Stores an explicit false flag, which also creates the temporary table, so hasLoggedIn
      // reports false until setHasLoggedIn(true) is called.
      setHasLoggedIn(new Boolean(false));
   }


   public int getAccessCounter()
   {
      try
      {
         // Any failure reads as zero: a missing key unboxes null and throws NullPointerException,
         // and a non-Integer value throws ClassCastException, and both are caught.
         return ((Integer) getPerm("_access_counter")).intValue();
      }
      catch (Exception e)
      {
         return 0;
      }
   }


   public int getAccessCounterForSession()
   {
      try
      {
         // Same zero fallback as getAccessCounter, but the count is kept in temporary storage, so
         // it covers the current session only.
         return ((Integer) getTemp("_session_access_counter")).intValue();
      }
      catch (Exception e)
      {
         return 0;
      }
   }


   public UserAccountSet getAccounts()
   {
	  UserAccountSet userAccountSet = null;
      try 
      {
    	  // Accounts are fetched through the application cache on every call rather than kept in
    	  // this object, which is why setAccounts stores nothing.
    	  userAccountSet = FAOApplicationCacheUtils.getUserAccounts(this);
      }
      catch (GTPException e) 
      {
    	  LOG.error("Error while retrieving user Accounts",e);
      }
      catch (DataBackendException e) 
      {
    	  LOG.error("Error while retrieving User Accounts from DB",e);
      }
	  // Null when either the cache lookup or the database read failed; both errors are only
	  // logged, so callers must check for null.
	  return userAccountSet;
   }


   public GTPAccessControlList getACL()
   {
      return this.acl;
   }


   /**
    * Retrieves User's activation flag.
    */
   public String getActvFlag()
   {
      return (String) getPerm("ACTV_FLAG");
   }


   /**
    * Retrieves User's address line 1.
    */
   public String getAddress_line_1()
   {
      return (String) getPerm("ADDRESS_LINE_1");
   }


   /**
    * Retrieves User's address line 2.
    */
   public String getAddress_line_2()
   {
      return (String) getPerm("ADDRESS_LINE_2");
   }


   /**
    * Builds the first audit identifier as "first last", for example "Ann" and "Lee" give "Ann
    * Lee".
    */
   public String getAuditItem_Id1()
   {
      String auditItem_Id;

      // Both names must be present and non-empty, because getFirstName and getLastName turn empty
      // strings into null; otherwise the identifier is the empty string.
      if (getFirstName() != null && getLastName() != null)
      {
         StringBuilder builder = new StringBuilder();
         auditItem_Id = builder.append(getFirstName()).append(" ").append(getLastName()).toString();
      }
      else
      {
         auditItem_Id = "";
      }

      return auditItem_Id;
   }


   public String getAuditItem_Id2()
   {
      // The second audit identifier is the company abbreviation, possibly upper-cased by
      // setCompany_abbv_name.
      return getCompany_abbv_name();
   }


   public String getAuditProduct_code()
   {
      return null;
   }


   public String getAuditText(RunData data)
   {
      StringBuilder buffer = new StringBuilder();
      StringBuilder comment = new StringBuilder();
      // Walks every permanent attribute in Hashtable order, which is not defined, so the line
      // order of the audit text can differ between runs.
      Iterator ite = getPermStorage().keySet().iterator();
      while (ite.hasNext())
      {
         String key = (String) ite.next();
         // skip password, question/answer and initial password fields
         if (key.toLowerCase().indexOf("password") == -1
            && key.toLowerCase().indexOf("question_answer") == -1
            && key.toLowerCase().indexOf("init_pass_mc") == -1)
         {
            {
               // Keys containing "return_comments" are gathered into a separate buffer so they end
               // up after all other attributes, each preceded by a blank line, for example
               // "\n\nRETURN_COMMENTS: ok\n".
               if (key.toLowerCase().indexOf("return_comments") != -1)
               {
                  // The value cannot be null here, because a Hashtable never holds null values, so
                  // toString is always callable on a present key.
                  String comments = getPerm(key).toString();
                  comment.append('\n').append('\n').append(key.toUpperCase()).append(": ").append(comments).append('\n');
               }
               else if (
            (key.toLowerCase().indexOf("password") != -1)
               && key.toLowerCase().indexOf("question_answer") != -1
               && key.toLowerCase().indexOf("init_pass_mc") != -1)
                  {
                  }
               else
               {
                  // Every other kept key becomes one "KEY: value" line with the key upper-cased,
                  // for example key "phone" with value 123 gives "PHONE: 123".
                  String value = getPerm(key).toString();
                  buffer.append(key.toUpperCase()).append(": ").append(value).append('\n');
               }
            }
         }
      }
      // Comments are appended only when at least one return_comments key was found, so ordinary
      // users produce no trailing blank lines.
      if (comment.length() != 0)
         buffer.append(comment.toString());
      return buffer.toString();
   }


   public String getAuditType()
   {
      return "02";
   }


   /**
    * Returns the abbreviated name of the company
    * with which to which the customer is
    * associated.
    */
   public String getCompany()
   {
      // Reads the abbreviation exactly as stored, which setCompany_abbv_name may already have
      // upper-cased.
      return (String) getPerm("COMPANY_ABBV_NAME");
   }


   /**
    * Returns the abbreviated name of the company
    * with which to which the customer is
    * associated.
    */
   public String getCompany_abbv_name()
   {
      return getCompany();
   }


   /**
    * Returns the company id of the company with
    * which the customer is associated.
    */
   public int getCompanyId()
   {
      // Parses the string form of whatever was stored, so both setCompanyId's Integer and a String
      // such as "42" give 42; a COMPANY_ID value is expected to be present.
      Object comp = getPerm("COMPANY_ID");
      String compnum = comp.toString();
      int idInt = -1;
      try
      {
         idInt = Integer.parseInt(compnum);
      }
      catch (Exception e)
      {
         // A value that does not parse, such as "ABC", is logged and the method returns -1.
         LOG.error("Error occured", e);
      }
      return idInt;
   }


   public String getCompanyType()
   {
      return (String) getPerm("COMPANY_TYPE");
   }



   public String getConfirmed()
   {
      // Raw confirmation value; setConfirmed stores "" for null, and isConfirmed compares this
      // value against "CONFIRMED".
      return (String) getPerm("CONFIRM_VALUE");
   }



   public String getCorrespondenceLanguage()
   {
      return (String) getPerm("CORRESPONDENCE_LANGUAGE");
   }


   /**
    * Retrieves User's country code.
    */
   public String getCountry()
   {
      return (String) getPerm("COUNTRY");
   }



   /**
    * Retrieves User's country name.
    */
   public String getCountry_name()
   {
      return (String) getPerm("COUNTRY_NAME");
   }


   /**
    * Retrieves User's country sub-division.
    */
   public String getCountry_sub_div()
   {
      return (String) getPerm("COUNTRY_SUB_DIV");
   }


   /**
    * Retrieves User's county.
    */
   public String getCounty()
   {
      return (String) getPerm("COUNTY");
   }


   /**
    * Returns the creation Date of this session object
    */
   public Date getCreateDate()
   {
      return createDate;
   }


   public String getCreatorCompany()
   {
      return (String) getPerm("CREATOR_COMPANY");
   }


   public int getCreatorId()
   {
      // Unboxes directly, so CREATOR_ID must be present as an Integer; setCreatorId autoboxes its
      // int to satisfy the cast.
      return ((Integer) getPerm("CREATOR_ID")).intValue();
   }


   /**
    * Retrieves creator user's login.
    */
   public String getCreatorLogin()
   {
      return (String) getPerm("CREATOR_LOGIN");
   }


   /**
    * Retrieves User's currency type.
    */
   public String getCur_code()
   {
      return (String) getPerm("CUR_CODE");
   }


   /**
    * Returns the deleted date of the user
    */
   public Date getDelete()
   {
      // Holds the time stamped by setDelete; null when the user has never been marked deleted.
      return (Date) getPerm("DELETED");
   }


   /**
    * Retrieves User's day of month.
    */
   public String getDom()
   {
      return (String) getPerm("DOM");
   }


   /**
    * Retrieves User's email.
    */
   public String getEmail()
   {
      return (String) getPerm("EMAIL");
   }


   public String getEmployeeDepartment()
   {
      // Lower-case key, unlike most attributes here; setEmployeeDepartment writes the same
      // spelling.
      return (String) getPerm("employee_department");
   }


   public String getEmployeeNo()
   {
      return (String) getPerm("employee_no");
   }


   /**
    * Retrieves the entities for this user
    */
   public List getEntities()
   {
      // Never returns null: an unset ENTITY list reads as a fresh empty list, so callers can
      // iterate without checking.
      if (getTemp("ENTITY") == null)
      {
         return new ArrayList();
      }
      // Returns the stored list itself, so changes a caller makes to it alter the entities held
      // for the session.
      return (List) getTemp("ENTITY");
   }


   /**
    * @see com.oblatro.portal.security.GTPUser#getEntities(String)
    */
   public List getEntities(String product_code) throws GTPException
   {
      // A "*" sub product is passed on, so the permission is built for the product as a whole.
      return getEntities(product_code, "*");
   }
   
   public List<Entity> getEntities(String product_code,Map<Integer,GTPAccessControlList> aclMap) throws GTPException   {
	   // Same as the single-argument form, but with a caller-supplied ACL map so the per-entity
	   // ACLs are not loaded again.
	   return getEntities(product_code, "*", aclMap);
   }

   public List getEntities(String product_code, String subProductCode) throws GTPException
   {
      // A "*" product code skips all permission checks and returns every stored entity.
      if ("*".equals(product_code))
      {
         return getEntities();
      }
      List entityList = getEntities();
      ArrayList result = new ArrayList();
      // An empty entity list returns at once, before any ACL is loaded.
      if (entityList.size() == 0)
         return result;
        // Loads the ACL of every entity in one call, keyed by entity id, so the loop only needs
        // map lookups.
        Map<Integer, GTPAccessControlList> aclMap = EntityFile.getEntityACL(entityList);
        String companyAbbvName = getCompany_abbv_name();
        Iterator ite;
        Entity entity;
        GTPAccessControlList entityAcl;
        try
        {
           // One builder is reused for every entity; setLength(0) clears the previous group before
           // the next one is built.
           StringBuilder group = new StringBuilder();
           ite = entityList.iterator();
           while (ite.hasNext())
           {
              entity = (Entity) ite.next();
               group.setLength(0);
               // The group name is the user's company abbreviation, a slash and the entity
               // abbreviation, for example "C1/E1".
               group.append(companyAbbvName).append('/').append(entity.getAbbv_name().getValue());
               entityAcl = aclMap.get(entity.getEntity_id().getValue());
               // The permission name depends only on the product, the sub product and whether this
               // user is a customer, so it is the same for every entity in the loop.
               final String permission =
                  GTPSecurityCheck.getProductPermission(
                    product_code,
                    subProductCode,
                    GTPSecurity.isCustomer(this));
               // An entity is kept only when it has an ACL, that ACL grants the permission for the
               // group, and the user ACL grants it either for the same group or for "global"; a
               // missing entity ACL excludes the entity without consulting the user ACL.
               if (entityAcl != null
                  && entityAcl.hasPermission(
                     permission,
                     group.toString())
                  && (getACL().hasPermission(permission, group.toString())
                     || getACL().hasPermission(permission, "global")))
               {
                  result.add(entity);
               }
            }
            return result;
         }
         catch (Exception e)
         {
        	 // Any exception from the checks, including a null user ACL once an entity ACL has
        	 // matched, becomes a GTPException that names the product.
        	 throw new GTPException("Could not get entities for the product: " + product_code, e);
         }

   }
   
   /**
    * Same filter as the two-string form, but it takes the ACL map from the caller, which can be
    * built once with getUserEntitiesACL.
    */
   public List<Entity> getEntities(String product_code, String subProductCode,Map<Integer, GTPAccessControlList> entityACLMap) throws GTPException   {
	      if ("*".equals(product_code))
	      {
	         return getEntities();
	      }
	      // Reads the stored list directly, without the empty-list default of getEntities(); when
	      // no list is stored the loop fails and the catch turns that into a GTPException.
	      List<Entity> entityList = (List<Entity>) getTemp("ENTITY");
	     List<Entity> result = new ArrayList<Entity>();
	      
	      String companyAbbvName = getCompany_abbv_name();
	      GTPAccessControlList entityAcl;
	      try
	      {
	         StringBuilder group = new StringBuilder();
	         for (Entity entity : entityList)
	         {
	            group.setLength(0);
	            group.append(companyAbbvName).append('/').append(entity.getAbbv_name().getValue());
	
	            // An entity whose id is missing from the supplied map gets a null ACL and is left
	            // out.
	            entityAcl = entityACLMap.get(entity.getEntity_id().getValue());
	            final String permission =
	               GTPSecurityCheck.getProductPermission(
	                 product_code,
	                 subProductCode,
	                 GTPSecurity.isCustomer(this));
	            if (entityAcl != null
	               && entityAcl.hasPermission(
	                  permission,
	                  group.toString())
	               && (getACL().hasPermission(permission, group.toString())
	                  || getACL().hasPermission(permission, "global")))
	            {
	               result.add(entity);
	            }
	         }
	         return result;
	      }
	      catch (Exception e)
	      {
	    	  // The message names both the product and the sub product.
	    	  throw new GTPException("Could not get entities for the product: "
	               + product_code
	               + "and sub product code:"
	               + subProductCode, e);
	      }

   }


   /**
    * Keeps an entity when at least one of the given sub products grants access for it.
    */
   public List getEntities(String product_code, String[] subProductCodes)
      throws GTPException
   {
      // A null or empty array falls back to the single-product form, which checks with the "*" sub
      // product.
      if (subProductCodes == null || subProductCodes.length == 0)
      {
         return getEntities(product_code);
      }
      else if ("*".equals(product_code))
      {
         return getEntities();
      }
      // Reads the stored list directly and loads the per-entity ACLs before the try, so a failure
      // there is not wrapped in GTPException.
      List entityList = (List) getTemp("ENTITY");
      Map<Integer, GTPAccessControlList> entityACLMap = EntityFile.getEntityACL(entityList);
      ArrayList result = new ArrayList();
      
      String companyAbbvName = getCompany_abbv_name();
      Iterator ite;
      Entity entity;
      GTPAccessControlList entityAcl;
      try
      {
         StringBuilder group = new StringBuilder();
         ite = entityList.iterator();
         while (ite.hasNext())
         {
            entity = (Entity) ite.next();
            group.setLength(0);
            group.append(companyAbbvName).append('/').append(entity.getAbbv_name().getValue());

            entityAcl = entityACLMap.get(entity.getEntity_id().getValue());
            // Each sub product yields its own permission name, tried in array order against the
            // same group.
            final String[] subProducts = subProductCodes;
            for (String subProductCode : subProducts)
            {
               final String permission =
                  GTPSecurityCheck.getProductPermission(
                    product_code,
                    subProductCode,
                    GTPSecurity.isCustomer(this));
               if (entityAcl != null
                  && entityAcl.hasPermission(
                     permission,
                     group.toString())
                  && (getACL().hasPermission(permission, group.toString())
                     || getACL().hasPermission(permission, "global")))
               {
                  result.add(entity);
                  // Stops at the first granted sub product so that an entity is added only once;
                  // with codes {"A","B"} both granted, it is added once, through "A".
                  break;
               }
            }
         }
         return result;
      }
      catch (Exception e)
      {
    	  throw new GTPException("Could not get entities for the product: "
               + product_code, e);
      }
   }

   	/**
	 * Gets Reference Data Entity for multibank enabled customer's party
	 * 
	 * @param data : RunData
	 */
	public List getMultiBankCustomerEntities(RunData data) throws GTPException
	{
		// Works on the user attached to the request data rather than on this object, filtering by
		// the request's productcode and subproductcode parameters.
		GTPUser user = (GTPUser) data.getUser();		
		// The "company" request parameter is taken as the bank abbreviation to match against each
		// entity reference.
		String  bankName = data.getParameters().get("company");

		List entities = new ArrayList();
		String product_code = data.getParameters().get(
				"productcode");
		String subProductCode = data.getParameters().get("subproductcode");
		// Only entities already permitted for the product and sub product are looked at for bank
		// references.
		List entitiesList = user.getEntities(product_code, subProductCode);
		
		Entity customerEntity = null;
		EntityReferenceSet entRefSet = null;
		
		for ( Iterator iterCustomerEntities = entitiesList.iterator(); iterCustomerEntities.hasNext(); )
		{
			customerEntity = (Entity)iterCustomerEntities.next();
			entRefSet = new EntityReferenceSet();
			// Loads the references of each permitted entity by the string form of its id.
			entRefSet.retrieveEntityReferenceFromEntity(customerEntity.getEntity_id().getStringValue());
			for ( EntityReference er : entRefSet.getListEntityReference() )
			{
				// An entity is added when any of its references belongs to the requested bank; the
				// contains check stops an entity with several matching references from being added
				// twice, and the result keeps the order of the permitted list.
				if ( er.getBank_abbv_name().getValue().equals(bankName) && 
					!entities.contains(customerEntity) )
					entities.add(customerEntity);
			}
		}
		
		return entities;
	}

   /**
    * Retrieves a specific entity using its abbreviated identifier
    * @param abbvName the abbreviated name of the entity (se-entity)
    * @return an entity
    */
   public Entity getEntity(String abbvName)
   {
      // Linear search over the stored entities that returns the first one whose abbreviation
      // equals the argument, or null when none does.
      Iterator ite = getEntities().iterator();
      Entity entity;

      while (ite.hasNext())
      {
         entity = (Entity) ite.next();
         if (entity.getAbbv_name().getValue().equals(abbvName))
         {
            return entity;
         }
      }
      return null;
   }


   /**
    * Retrieves User's fax.
    */
   public String getFax()
   {
      return (String) getPerm("FAX");
   }


   /**
    * Returns User's first name.
    */
   public String getFirstName()
   {
      // Missing and empty names both read as null: a missing key throws NullPointerException on
      // length(), which is caught and logged at debug level, and an empty string is set to null
      // explicitly.
      String tmp = null;
      try
      {
         tmp = (String) getPerm("FIRST_NAME");
         if (tmp.length() == 0)
            tmp = null;
      }
      catch (Exception e)
      {
         LOG.debug("Skipping the exception", e);
      }
      return tmp;
   }


   /**
    * Returns the primary key (USER_ID) of the user's row, on which the peers key its inserts and updates: its id
    */
   public ObjectKey getPrimaryKey()
   {
      // Wraps the inherited integer id in a Torque SimpleKey.
      return SimpleKey.keyFor(getId());
   }

   /**
    * Returns primary key as a String
    */
   public String getIdAsString()
   {
      // String form of the inherited integer id, used as <user_id> in toExportedXML.
      return new StringBuilder().append(getId()).toString();
   }


   /**
    * Returns isCompanyDefaultUser
    */
   public String getIsCompanyDefaultUser()
   {
      return (String) getPerm("FSCM_CPTY_DEFAULT_USER");
   }


   /**
    * Retrieves User's language.
    */
   public String getLanguage()
   {
      return (String) getPerm("LANGUAGE");
   }


   /**
    * The last time this session was accessed.  This is
    * NOT the last time this object was touched in the db.
    *
    * @return <code>Date</code> of last access
    */
   public Date getLastAccessDate()
   {
      // The first read stamps the current time, so an unset access date reads as the moment it was
      // first asked for.
      if (lastAccessDate == null)
         setLastAccessDate();
      return lastAccessDate;
   }


   /**
    * Retrieves the date & time of when the user was last locked
    */
   public Timestamp getLastLockedTime()
   {
      // Stored by setLastLocedTime, which ignores null.
      return (Timestamp) getPerm("locked_time");
   }


   /**
    * Retrieves User's last login date.
    */
   public Date getLastLogin()
   {
      // Written both by setLastlogin (Timestamp, null ignored) and setLastLogin (Date);
      // updateLastLogin uses the latter.
      return (Date) getPerm("LAST_LOGIN");
   }


   /**
    * Returns User's last name.
    */
   public String getLastName()
   {
      String tmp = null;
      try
      {
         tmp = (String) getPerm("LAST_NAME");
         if (tmp.length() == 0)
            tmp = null;
      }
      catch (Exception e)
      {
         LOG.debug("Skipping the exception", e);
      }
      return tmp;
   }


   /**
    * Retrieves User's legal country.
    */
   public String getLegalCountry()
   {
      return (String) getPerm("legal_country");
   }


   /**
    * Retrieves User's legal No.
    */
   public String getLegalNo()
   {
      return (String) getPerm("legal_no");
   }


   /**
    * Retrieves User's legal type.
    */
   public String getLegalType()
   {
      return (String) getPerm("legal_type");
   }


   /**
    * Retrieves number login attempts for user
    */
   public int getLoginAttempts()
   {
      // no failed attempt stored yet: none
      Object attempts = getPerm("login_attempts");
      return attempts == null ? 0 : ((Integer) attempts).intValue();
   }


   /**
    * Retrieves user's last modified date.
    */
   public Timestamp getModified()
   {
      return (Timestamp) getPerm("MODIFIED");
   }


   /**
    * Returns the login id of the user.
    */
   public String getName()
   {
      // Same key as getUserName; setName and setUserName may have upper-cased the value.
      return (String) getPerm("LOGIN_ID");
   }


   /**
    * Retrieves User's 1FA last login date.
    */
   public Date getOneFALastLogin()
   {
      return (Date) getPerm("ONE_FA_LAST_LOGIN");
   }


   /**
    * Get the stored Original Username.
    */
   public String getOrgUsername()
   {
      return (String) getPerm("ORG_LOGIN_ID");
   }


   /**
    * Get the temporary owner bank abbv name
    * This is a transient value
    */
   public String getOwnerBankAbbvname()
   {
      // Kept in temporary storage, so it is absent from the audit text and from the attribute dump
      // in toXML.
      return (String) getTemp("OWNER_BANK_ABBV_NAME");
   }


   /**
    * Retrieves User's password.
    */
   public String getPassword()
   {
      // Password keys are excluded from getAuditText and from toXML's attribute loop, since both
      // skip any key containing "password".
      return (String) getPerm("PASSWORD_VALUE");
   }


   /**
    * Retrieves the Authentication Password expiry date for the user
    * @return Timestamp password expiry date
    */
   public Timestamp getPasswordExpiryDate()
   {
      return (Timestamp) getPerm("password_expiry");
   }
   /**
    * Retrieves the Authentication last password change date for the user
    * @return Timestamp last password change date
    */
   public Timestamp getLastPasswordChangeDate()
   {
      return (Timestamp) getPerm("last_password_change_date");
   }

   /**
    * retrieves whether password is migrated from legacy system
    * @return Boolean password migrated flag
    */
   public Boolean getPasswordMigratedFlag()
   {
      return (Boolean) getPerm("PASSWORD_MIGRATED");
   }


   /**
    * Retrieves user's pending transaction notification flag.
    */
   public String getPendingTransNotify()
   {
      return (String) getPerm("PENDING_TRANS_NOTIFY");
   }


   /**
    * Gets a permanent User attribute.
    */
   public Object getPerm(String name)
   {
      // Returns null for a key that was never set; the table is created on first use.
      return getPermStorage().get(name);
   }


   /**
    * Gets a permanent User attribute. If no attribute exists
    * with a name matching the parameter, return the default value passed in
    */
   public Object getPerm(String name, Object def)
   {
      // Falls back to def both when the key is absent and when the lookup throws; a null name
      // makes Hashtable.get throw NullPointerException, so getPerm(null, d) returns d while
      // getPerm(null) throws.
      try
      {
         Object val = getPermStorage().get(name);
         if (val != null)
         {
            return val;
         }
         else
         {
            return def;
         }
      }
      catch (Exception e)
      {
         return def;
      }
   }


   /**
    * Gets the permanent attribute Storage.
    */
   public Hashtable getPermStorage()
   {
      // Created lazily with room for ten entries; if setPermStorage(null) is called, the next
      // access starts again from an empty table.
      if (permStorage == null)
      {
         permStorage = new Hashtable(10);
      }
      return permStorage;
   }


   /**
    * Retrieves User's phone.
    */
   public String getPhone()
   {
      return (String) getPerm("PHONE");
   }

   /**
    * Retrieves the code of the user's company entitlement.
    */
   public String getEntitlementCode()
   {
      return (String) getPerm("entitlement_code");
   }

   /**
    * Retrieves User's telephone number.
    */
   public String getTelephoneNumber()
   {
      return (String) getPerm("telephone_number");
   }

   /**
    * Retrieves the code of the user's external line of business.
    */
   public String getExternalLob()
   {
      return (String) getPerm("external_lob");
   }


   /**
    * Retrieves User's question and answer mapping.
    */
   public Map<String, Map<String, String>> getQuestionAnswer()
   {
      // Unchecked cast: whatever map setQuestionAnswer stored is returned as is, and keys
      // containing "question_answer" are left out of the audit text.
      return (Map<String, Map<String, String>>) getPerm("question_answer");
   }


   /**
    * Retrieves User's reauthorisation mode.
    */
   public String getReauthMode()
   {
      // An unset mode reads as "NO_REAUTH", the same value setReauthMode stores for null.
      String mode = (String) getPerm("reauth_mode");
      if (mode == null)
      {
         mode = "NO_REAUTH";
      }
      return mode;
   }


   /**
    * Retrieves user's last reference.
    */
   public String getReference()
   {
      return (String) getPerm("REFERENCE");
   }


   /**
    * Gets a temporary User attribute.
    */
   public Object getTemp(String name)
   {
      // Same lookup as getPerm, but on the per-session table.
      return getTempStorage().get(name);
   }


   /**
    * Gets a temporary User attribute. If no attribute exists
    * with a name matching the parameter, return the default value passed in
    */
   public Object getTemp(String name, Object def)
   {
      // Same default handling as getPerm(name, def), applied to temporary storage.
      try
      {
         Object val = getTempStorage().get(name);
         if (val != null)
         {
            return val;
         }
         else
         {
            return def;
         }
      }
      catch (Exception e)
      {
         return def;
      }
   }


   /**
    * Gets the temporary attribute Storage.
    */
   public Hashtable getTempStorage()
   {
      // Created lazily with room for ten entries; the constructor triggers this already through
      // setHasLoggedIn.
      if (tempStorage == null)
      {
         tempStorage = new Hashtable(10);
      }
      return tempStorage;
   }


   /**
    * Retrieves the Date for which the user user accepted the terms & cond notice
    * @return Timestamp terms & condition accepted date
    */
   public Timestamp getTermsCondAcceptDate()
   {
      return (Timestamp) getPerm("terms_conds_accept_date");
   }


   /**
    * Returns the timeout.
    */
   public int getTimeout()
   {
      return this.timeout;
   }


   /**
    * Retrieves User's time zone.
    */
   public String getTimeZone()
   {
      String tmp = null;
      try
      {
         // Passing "" as default means a missing key gives "" rather than null; only a stored
         // value that is not a String ends in the catch, and the method then returns null.
         tmp = (String) getPerm("TIME_ZONE", "");
         if (tmp.length() == 0)
            tmp = "";
      }
      catch (Exception e)
      {
         LOG.debug("Skipping the exception", e);
      }

      return tmp;
   }


   /**
    * Retrieves User's entities acl by using user's entities.
    */
   public Map<Integer,GTPAccessControlList> getUserEntitiesACL() throws GTPException{   
      // Builds the entity ACL map once so that callers can pass it to the map-taking getEntities
      // overloads instead of having it loaded again on each call.
      List entityList = (List) getTemp("ENTITY");
      return EntityFile.getEntityACL(entityList);
   }

   /**
    * Returns the actual login id of the user.
    */
   public String getUserName()
   {
      // Same key as getName, so both return the stored login id.
      return (String) getPerm("LOGIN_ID");
   }


   public boolean hasAccounts()
   {
      return false;
   }


   public boolean hasEntities()
   {
      // True exactly when the stored entity list has at least one element, since getEntities()
      // returns an empty list when none is stored.
      if (getEntities() == null)
         return false;
      return !getEntities().isEmpty();
   }


   public boolean hasEntities(String product_code)
   {
      // A null or empty product code never matches, and "*" matches as soon as the user has any
      // entity.
      if (product_code == null || product_code.length() == 0)
         return false;

      if ("*".equals(product_code))
      {
         return hasEntities();
      }

      if (getEntities() == null)
         return false;

      Iterator ite = getEntities().iterator();
      Entity entity;

      while (ite.hasNext())
      {
         entity = (Entity) ite.next();

         // Checks only the products listed on the entity itself; no ACL is consulted, unlike the
         // getEntities product filters.
         if (entity.getProducts().contains(product_code))
         {
            return true;
         }
      }
      return false;
   }


   public boolean hasEntity(String entity)
   {
      // Compares the argument with each entity abbreviation, case sensitive; a null or empty
      // argument returns false without searching.
      if (entity == null || entity.length() == 0 || getEntities() == null)
         return false;

      Iterator ite = getEntities().iterator();

      while (ite.hasNext())
      {
         if (entity.equals(((Entity) ite.next()).getAbbv_name().getValue()))
         {
            return true;
         }
      }
      return false;
   }



   public boolean hasLoggedIn()
   {
      // A missing flag counts as not logged in.
      Boolean tmp = getHasLoggedIn();
      if ((tmp != null) && tmp.booleanValue())
      {
         return true;
      }
      return false;
   }


   /**
    * Increments the number of accesses each time this session is accessed.
    * TODO we should ensure that this is thread safe.
    */
   public void incrementAccessCounter()
   {
      // Reads the counter with its zero fallback and stores it back plus one, so the first call on
      // a fresh user stores 1.
      setAccessCounter(getAccessCounter() + 1);
   }


   /**
    * Increments the number of accesses each time this session is accessed.
    * TODO we should ensure that this is thread safe.
    */
   public void incrementAccessCounterForSession()
   {
      setAccessCounterForSession(getAccessCounterForSession() + 1);
   }


   /**
    * Compares values for confirmation response against those from db
    */
   public boolean isConfirmed()
   {
      // Only the exact, case-sensitive value "CONFIRMED" counts; null, "" and "confirmed" all
      // return false.
      String value = getConfirmed();
      if (value != null && value.equals("CONFIRMED"))
      {
         return true;
      }
      return false;
   }


   /**
    * Remove an attribute from the temporary storage Hashtable
    */
   public Object removeTemp(String name)
   {
      // Returns the value that was removed, or null when the key was absent.
      return (getTempStorage().remove(name));
   }


   /**
    * Persist the UserImpl into the database
    * using the default DB source and connection.
    */
   public void save() throws Exception
   {
      throw new Exception("not implemented");
   }


   /**
    * Persist the UserImpl into the database
    * using a particular DB source with the default
    * connection.
    */
   public void save(Connection conn) throws Exception
   {
      throw new Exception("not implemented");
   }


   /**
    * Saves the user to the database with the specified name.
    */
   public void save(String dbname) throws Exception
   {
      throw new Exception("not implemented");
   }


   /**
    * Sets the number of accesses for this session.  Can be used to
    * preset the access count, eg to preserve state.
    * TODO we should ensure that this is thread safe.
    */
   public void setAccessCounter(int cnt)
   {
      // Stored as an Integer so that getAccessCounter's cast succeeds.
      setPerm("_access_counter", new Integer(cnt));
   }


   /**
    * Sets the session value to the number of accesses this session has had
    * per session.
    */
   public void setAccessCounterForSession(int cnt)
   {
      // Stored as an Integer in temporary storage, matching getAccessCounterForSession.
      setTemp("_session_access_counter", new Integer(cnt));
   }


   public void setACL(GTPAccessControlList acl)
   {
      // Replaces the user ACL that the product-filtered getEntities overloads check for the
      // company/entity group and for "global".
      this.acl = acl;
   }


   /**
    * Set activation flag.
    */
   public void setActvFlag(String actvFlag)
   {
      setPerm("ACTV_FLAG", actvFlag);
   }


   /**
    * Set address line 1.
    */
   public void setAddress_line_1(String newAddress1)
   {
      // A null argument leaves the previous value in place; the null checks in these setters also
      // keep setPerm from being handed a null value, which a Hashtable rejects.
      if (newAddress1 != null)
      {
         setPerm("ADDRESS_LINE_1", newAddress1);
      }
   }


   /**
    * Set address line 2.
    */
   public void setAddress_line_2(String newAddress2)
   {
      if (newAddress2 != null)
      {
         setPerm("ADDRESS_LINE_2", newAddress2);
      }
   }


   /**
    * Sets the company for the user
    */
   public void setCompany_abbv_name(String newCompany_abbv_name)
   {
      if (newCompany_abbv_name != null)
      {
    	  // Unless case-sensitive company search is enabled, the abbreviation is stored
    	  // upper-cased, for example "c1" becomes "C1"; the literal "global" is always kept as
    	  // given, since the entity filters check a group of that name.
    	  if(!(DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) && !(newCompany_abbv_name.equals("global")))
    	  {
    		  setPerm("COMPANY_ABBV_NAME", newCompany_abbv_name.toUpperCase());
    	  }
    	  else{
    		  setPerm("COMPANY_ABBV_NAME", newCompany_abbv_name);
    	  }         
      }
   }


   /**
    * Sets the company id for this user.
    */
   public void setCompanyId(int newCompany_id)
   {
      // Boxed as an Integer; getCompanyId reads it back through its string form.
      setPerm("COMPANY_ID", new Integer(newCompany_id));
   }


   public void setCompanyType(String newCompanyType)
   {
      if (newCompanyType != null)
      {
         setPerm("COMPANY_TYPE", newCompanyType);
      }
   }

   public void setConfirmed(String value)
   {
      // A null confirmation is stored as "", which isConfirmed treats as not confirmed.
      String val = "";
      if (value != null)
      {
         val = value;
      }
      setPerm("CONFIRM_VALUE", val);
   }


   public void setCorrespondenceLanguage(String newCorrespondenceLanguage)
   {
      if (newCorrespondenceLanguage != null)
      {
         setPerm("CORRESPONDENCE_LANGUAGE", newCorrespondenceLanguage);
      }
   }


   /**
    * Set country.
    */
   public void setCountry(String newCountry)
   {
      if (newCountry != null)
      {
         setPerm("COUNTRY", newCountry);
      }
   }


   /**
    * Set country name.
    */
   public void setCountry_name(String countryName)
   {
      if (countryName != null)
      {
         setPerm("COUNTRY_NAME", countryName);
      }
   }


   /**
    * Set country sub-division.
    */
   public void setCountry_sub_div(String newCountrySubDiv)
   {
      if (newCountrySubDiv != null)
      {
         setPerm("COUNTRY_SUB_DIV", newCountrySubDiv);
      }
   }


   /**
    * Set County.
    */
   public void setCounty(String newCounty)
   {
      if (newCounty != null)
      {
         setPerm("COUNTY", newCounty);
      }
   }


   /**
    * Set the create date of this session object
    */
   public void setCreateDate(Date date)
   {
      // Overrides the creation time recorded by the constructor.
      createDate = date;
   }


   public void setCreatorCompany(String creatorCompany)
   {
      if (creatorCompany != null)
      {
         setPerm("CREATOR_COMPANY", creatorCompany);
      }
   }


   public void setCreatorId(int creatorId)
   {
      // The int is autoboxed to Integer, matching the cast in getCreatorId.
      setPerm("CREATOR_ID", creatorId);
   }


   /**
    * Set creator user's login.
    */
   public void setCreatorLogin(String creatorLogin)
   {
      if (creatorLogin != null)
      {
         setPerm("CREATOR_LOGIN", creatorLogin);
      }
   }


   /**
    * Set User's currency.
    */
   public void setCur_code(String newCurCode)
   {
      if (newCurCode != null)
      {
         setPerm("CUR_CODE", newCurCode);
      }
   }




   /**
    * Set the user's deletion date
    */
   public void setDelete()
   {
      // Marks the user deleted by stamping the current time; it takes no argument, so the date
      // cannot be chosen by the caller.
      setPerm("DELETED", new Date());
   }


   /**
    * Set day of month.
    */
   public void setDom(String newDom)
   {
      if (newDom != null)
      {
         setPerm("DOM", newDom);
      }
   }


   /**
    * Set email address.
    */
   public void setEmail(String newEmail)
   {
      if (newEmail != null)
      {
         setPerm("EMAIL", newEmail);
      }
   }


   /**
    * Set employee department.
    */
   public void setEmployeeDepartment(String employeeDepartment)
   {
      if (employeeDepartment != null)
      {
         setPerm("employee_department", employeeDepartment);
      }
   }


   /**
    * Set employee number.
    */
   public void setEmployeeNo(String employeeNo)
   {
      if (employeeNo != null)
      {
         setPerm("employee_no", employeeNo);
      }
   }


   /**
    * Set entities for this customer.
    */
   public void setEntities(List entities)
   {
      // A null list is ignored and the previous one stays; the list is stored by reference, so
      // later changes to it are seen by every entity lookup.
      if (entities != null)
      {
         setTemp("ENTITY", entities);
      }
   }


   /**
    * Set fax.
    */
   public void setFax(String newFax)
   {
      if (newFax != null)
      {
         setPerm("FAX", newFax);
      }
   }


   /**
    * Set first name.
    */
   public void setFirst_name(String newFirst_name)
   {
      if (newFirst_name != null)
      {
         setPerm("FIRST_NAME", newFirst_name);
      }
   }


   /**
    * Set first name.
    */
   public void setFirstName(String firstName)
   {
      // Unlike setFirst_name there is no null check, so a null name reaches Hashtable.put and
      // throws NullPointerException.
      setPerm("FIRST_NAME", firstName);
   }


   /**
    * Set as has logged in.
    */
   public void setHasLoggedIn(Boolean b)
   {
      // The flag lives in temporary storage; hasLoggedIn reads it, and valueUnbound logs session
      // details only when it is true.
      setTemp("_has_logged_in", b);
   }


   /**
    * Sets passed in value of isCompanyDefaultUser
    */
   public void setIsCompanyDefaultUser(String value)
   {
      if (value != null)
      {
         setPerm("FSCM_CPTY_DEFAULT_USER", value);
      }
   }


   /**
    * Set language.
    */
   public void setLanguage(String newLanguage)
   {
      if (newLanguage != null)
      {
         setPerm("LANGUAGE", newLanguage);
      }
   }


   /**
    * Set last name.
    */
   public void setLast_name(String newLast_name)
   {
      if (newLast_name != null)
      {
         setPerm("LAST_NAME", newLast_name);
      }
   }


   public void setLastAccessDate()
   {
      // Stamps the current time; getLastAccessDate calls this itself when no time has been
      // recorded yet.
      lastAccessDate = new Date();
   }


   /**
    * Sets the date & time of when the user was last locked
    */
   public void setLastLocedTime(Timestamp timeStamp)
   {
      if (timeStamp != null)
      {
         setPerm("locked_time", timeStamp);
      }
   }


   /**
    * Set last login time.
    */
   public void setLastlogin(Timestamp newLastlogin)
   {
      if (newLastlogin != null)
      {
         setPerm("LAST_LOGIN", newLastlogin);
      }
   }


   /**
    * Set last login date.
    */
   public void setLastLogin(Date date)
   {
      // No null check, so a null date makes setPerm throw NullPointerException; updateLastLogin
      // always passes a new Date.
      setPerm("LAST_LOGIN", date);
   }


   /**
    * Set last name.
    */
   public void setLastName(String lastName)
   {
      setPerm("LAST_NAME", lastName);
   }


   /**
    * Set legal country.
    */
   public void setLegalCountry(String legalCountry)
   {
      if (legalCountry != null)
      {
         setPerm("legal_country", legalCountry);
      }
   }


   /**
    * Set legal No.
    */
   public void setLegalNo(String legalNo)
   {
      if (legalNo != null)
      {
         setPerm("legal_no", legalNo);
      }
   }


   /**
    * Set legal type.
    */
   public void setLegalType(String legalType)
   {
      if (legalType != null)
      {
         setPerm("legal_type", legalType);
      }
   }


   /**
    * Set number of user login attempts
    */
   public void setLoginAttempts(int loginAttempts)
   {
      // The int is autoboxed to Integer, matching the cast in getLoginAttempts.
      setPerm("login_attempts", loginAttempts);
   }


   /**
    * Set last modified timestamp.
    */
   public void setModified(Timestamp newModified)
   {
      if (newModified != null)
      {
         setPerm("MODIFIED", newModified);
      }
   }


   /**
    * Sets the login id of the user.
    */
   public void setName(String name)
   {
	   
	   // Unless case-sensitive user search is enabled, the login id is stored upper-cased, for
	   // example "jdoe" becomes "JDOE"; a null name then throws from toUpperCase.
	   if(!(DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE))
	   {
		   setPerm("LOGIN_ID", name.toUpperCase());
	   }
	   else{
	     setPerm("LOGIN_ID", name);
	   }
   }


   /**
    * Sets the 1FA last login date into the User store.
    */
   public void setOneFALastLogin(Date oneFALastLogin)
   {
      if (oneFALastLogin != null)
      {
         setPerm("ONE_FA_LAST_LOGIN", oneFALastLogin);
      }
   }


   /**
    * Set the Original Username.
    */
   public void setOrgUserName(String orgUserName)
   {
      // Stored as given, with none of the upper-casing that setName applies to LOGIN_ID.
      setPerm("ORG_LOGIN_ID", orgUserName);
   }


   /**
    * Set the temporary owner bank abbv name
    * This is a transient value
    */
   public void setOwnerBankAbbvName(String ownerBankAbbvName)
   {
      if (ownerBankAbbvName != null)
      {
         // Goes into temporary storage, so the value lasts only for the session and is left out of
         // the audit text and the XML output.
         setTemp("OWNER_BANK_ABBV_NAME", ownerBankAbbvName);
      }
   }


   /**
    * Sets the password of the user.
    */
   public void setPassword(String password)
   {
      setPerm("PASSWORD_VALUE", password);
   }


   /**
    * sets the Authentication Password expiry date for the user
    * @param passwordExpiryDate password expiry date
    */
   public void setPasswordExpiryDate(Timestamp passwordExpiryDate)
   {
      if (passwordExpiryDate != null)
      {
         setPerm("password_expiry", passwordExpiryDate);
      }
   }
   /**
    * sets the last password change date for the user
    * @param lastPasswordChangeDate last password change date
    */
   public void setLastPasswordChangeDate(Timestamp lastPasswordChangeDate)
   {
      if (lastPasswordChangeDate != null)
      {
         setPerm("last_password_change_date", lastPasswordChangeDate);
      }
   }
   
   /**
    * sets password migrated from legacy system flag
    * @param passwordMigratedFlag password migrated flag
    */
   public void setPasswordMigratedFlag(Boolean passwordMigratedFlag)
   {
      // No null check, so a null flag makes setPerm throw NullPointerException.
      setPerm("PASSWORD_MIGRATED", passwordMigratedFlag);
   }

   /**
    * Sets User's pending transaction notification flag.
    */
   public void setPendingTransNotify(String pendingNotifyFlag)
   {
      setPerm("PENDING_TRANS_NOTIFY", pendingNotifyFlag);
   }


   /**
    * Sets a permanent User attribute.
    */
   public void setPerm(String name, Object value)
   {
      // Hashtable.put throws NullPointerException for a null name or value, so callers that may
      // hold null must check first, as most setters here do.
      getPermStorage().put(name, value);
   }


   /**
    * Sets the permanent attribute Storage.
    */
   public void setPermStorage(Hashtable stuff)
   {
      // Replaces the whole table by reference; later setPerm calls write into the table that was
      // passed in.
      permStorage = stuff;
   }


   /**
    * Set phone.
    */
   public void setPhone(String newPhone)
   {
      if (newPhone != null)
      {
         setPerm("PHONE", newPhone);
      }
   }


   /**
    * Sets User's question and answer mapping.
    */
   public void setQuestionAnswer(Map<String, Map<String, String>> questionAnswer)
   {
      setPerm("question_answer", questionAnswer);
   }


   /**
    * Sets User's reauthorisation mode.
    */
   public void setReauthMode(String mode)
   {
      // Null is stored as "NO_REAUTH", so getReauthMode never sees a missing mode after this call.
      setPerm("reauth_mode", (mode == null ? "NO_REAUTH" : mode));
   }


   /**
    * Set last reference.
    */
   public void setReference(String reference)
   {
      setPerm("REFERENCE", reference);
   }


   /**
    * Sets a temporary User attribute.
    */
   public void setTemp(String name, Object value)
   {
      // Same null rules as setPerm, since the temporary table is also a Hashtable.
      getTempStorage().put(name, value);
   }


   /**
    * Sets the temporary attribute Storage.
    */
   public void setTempStorage(Hashtable storage)
   {
      tempStorage = storage;
   }


   /**
    * Sets the Date on which the user accepted the terms & conditions notice
    */
   public void setTermsCondtAcceptDate(Timestamp date)
   {
      setPerm("terms_conds_accept_date", date);
   }


   /**
    * Set time zone.
    */
   public void setTime_zone(String newTime_zone)
   {
      if (newTime_zone != null)
      {
         setPerm("TIME_ZONE", newTime_zone);
      }
   }


   public void setTimeout(int time)
   {
      timeout = time;
   }


   /**
    * Sets the user name (login name) of the user.
    */
   public void setUserName(String username)
   {
	   // Same case handling and key as setName, so either setter determines what getName and
	   // getUserName return.
	   if(!(DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE))
		   {
			  setPerm("LOGIN_ID", username.toUpperCase());
		   }
		 else{
		     setPerm("LOGIN_ID", username);
		     }	 
   }
   

   /**
    * exports the object in XML format.
    */
   public String toExportedXML()
   {
      // Builds the export document with a fixed element order; string values go through
      // normalizeExportedXML, while numbers, dates and the Boolean go through normalizeXML.
      StringBuilder xmlString = new StringBuilder();
      xmlString.append(
        "<user xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oblatro.com/portal/interfaces/xsd/user.xsd\">");
        xmlString.append("<user_id>");
        xmlString.append(ConvertTools.normalizeExportedXML(getIdAsString()));
        xmlString.append("</user_id>");
        xmlString.append("<login_id>");
        xmlString.append(ConvertTools.normalizeExportedXML(getName()));
        xmlString.append("</login_id>");
        // The password is always exported as an empty element, whatever is stored.
        xmlString.append("<password_value/>");
        xmlString.append("<first_name>");
        xmlString.append(ConvertTools.normalizeExportedXML(getFirstName()));
        xmlString.append("</first_name>");
        xmlString.append("<last_name>");
        xmlString.append(ConvertTools.normalizeExportedXML(getLastName()));
        xmlString.append("</last_name>");
        xmlString.append("<company_id>");
        // Exported as the parsed int, so an unparsable company id appears as -1.
        xmlString.append(ConvertTools.normalizeXML(Integer.valueOf(getCompanyId())));
        xmlString.append("</company_id>");
        xmlString.append("<company_abbv_name>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCompany_abbv_name()));
        xmlString.append("</company_abbv_name>");
        xmlString.append("<reference>");
        xmlString.append(ConvertTools.normalizeExportedXML(getReference()));
        xmlString.append("</reference>");
        xmlString.append("<address_line_1>");
        xmlString.append(ConvertTools.normalizeExportedXML(getAddress_line_1()));
        xmlString.append("</address_line_1>");
        xmlString.append("<address_line_2>");
        xmlString.append(ConvertTools.normalizeExportedXML(getAddress_line_2()));
        xmlString.append("</address_line_2>");
        xmlString.append("<dom>");
        xmlString.append(ConvertTools.normalizeExportedXML(getDom()));
        xmlString.append("</dom>");
        xmlString.append("<country>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCountry()));
        xmlString.append("</country>");
        xmlString.append("<phone>");
        xmlString.append(ConvertTools.normalizeExportedXML(getPhone()));
        xmlString.append("</phone>");
        xmlString.append("<fax>");
        xmlString.append(ConvertTools.normalizeExportedXML(getFax()));
        xmlString.append("</fax>");
        xmlString.append("<email>");
        xmlString.append(ConvertTools.normalizeExportedXML(getEmail()));
        xmlString.append("</email>");
        xmlString.append("<language>");
        xmlString.append(ConvertTools.normalizeExportedXML(getLanguage()));
        xmlString.append("</language>");
        xmlString.append("<cur_code>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCur_code()));
        xmlString.append("</cur_code>");
        xmlString.append("<time_zone>");
        xmlString.append(ConvertTools.normalizeExportedXML(getTimeZone()));
        xmlString.append("</time_zone>");
        xmlString.append("<actv_flag>");
        xmlString.append(ConvertTools.normalizeExportedXML(getActvFlag()));
        xmlString.append("</actv_flag>");
        xmlString.append("<modified>");
        xmlString.append(ConvertTools.normalizeXML(getModified()));
        xmlString.append("</modified>");
        xmlString.append("<created>");
        // The creation time of this object, set in the constructor or by setCreateDate, not a
        // stored attribute.
        xmlString.append(ConvertTools.normalizeXML(getCreateDate()));
        xmlString.append("</created>");
        xmlString.append("<deleted>");
        xmlString.append(ConvertTools.normalizeXML(getDelete()));
        xmlString.append("</deleted>");
        xmlString.append("<last_name>");
        xmlString.append(ConvertTools.normalizeExportedXML(getLastName()));
        xmlString.append("</last_name>");
        xmlString.append("<lastlogin>");
        xmlString.append(ConvertTools.normalizeXML(getLastLogin()));
        xmlString.append("</lastlogin>");
        xmlString.append("<org_login_id>");
        xmlString.append(ConvertTools.normalizeExportedXML(getOrgUsername()));
        xmlString.append("</org_login_id>");
        xmlString.append("<country_sub_div>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCountry_sub_div()));
        xmlString.append("</country_sub_div>");
        xmlString.append("<county>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCounty()));
        xmlString.append("</county>");
        xmlString.append("<country_name>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCountry_name()));
        xmlString.append("</country_name>");
        xmlString.append("<pending_trans_notify>");
        xmlString.append(ConvertTools.normalizeExportedXML(getPendingTransNotify()));
        xmlString.append("</pending_trans_notify>");
        xmlString.append("<access_counter>");
        // Zero when no access count has been stored.
        xmlString.append(ConvertTools.normalizeXML(Integer.valueOf(getAccessCounter())));
        xmlString.append("</access_counter>");
        xmlString.append("<creator_company>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCreatorCompany()));
        xmlString.append("</creator_company>");
        xmlString.append("<creator_id>");
        // getCreatorId unboxes directly, so the export needs CREATOR_ID to be present.
        xmlString.append(ConvertTools.normalizeXML(Integer.valueOf(getCreatorId())));
        xmlString.append("</creator_id>");
        xmlString.append("<creator_login>");
        xmlString.append(ConvertTools.normalizeExportedXML(getCreatorLogin()));
        xmlString.append("</creator_login>");
        xmlString.append("<employee_department>");
        xmlString.append(ConvertTools.normalizeExportedXML(getEmployeeDepartment()));
        xmlString.append("</employee_department>");
        xmlString.append("<employee_no>");
        xmlString.append(ConvertTools.normalizeExportedXML(getEmployeeNo()));
        xmlString.append("</employee_no>");
        xmlString.append("<legal_country>");
        xmlString.append(ConvertTools.normalizeExportedXML(getLegalCountry()));
        xmlString.append("</legal_country>");
        xmlString.append("<legal_no>");
        xmlString.append(ConvertTools.normalizeExportedXML(getLegalNo()));
        xmlString.append("</legal_no>");
        xmlString.append("<legal_type>");
        xmlString.append(ConvertTools.normalizeExportedXML(getLegalType()));
        xmlString.append("</legal_type>");
        xmlString.append("<locked_time>");
        xmlString.append(ConvertTools.normalizeXML(getLastLockedTime()));
        xmlString.append("</locked_time>");
        xmlString.append("<login_attempts>");
        // Zero when no failed attempts have been stored.
        xmlString.append(ConvertTools.normalizeXML(Integer.valueOf(getLoginAttempts())));
        xmlString.append("</login_attempts>");
        xmlString.append("<one_fa_last_login>");
        xmlString.append(ConvertTools.normalizeXML(getOneFALastLogin()));
        xmlString.append("</one_fa_last_login>");
        xmlString.append("<password_expiry>");
        xmlString.append(ConvertTools.normalizeXML(getPasswordExpiryDate()));
        xmlString.append("</password_expiry>");
        xmlString.append("<password_migrated>");
        xmlString.append(ConvertTools.normalizeXML(getPasswordMigratedFlag()));
        xmlString.append("</password_migrated>");
        xmlString.append("<reauth_mode>");
        // Exported as "NO_REAUTH" when no mode has been set.
        xmlString.append(ConvertTools.normalizeExportedXML(getReauthMode()));
        xmlString.append("</reauth_mode>");
        xmlString.append("<terms_cond_accept_date>");
        xmlString.append(ConvertTools.normalizeXML(getTermsCondAcceptDate()));
        xmlString.append("</terms_cond_accept_date>");
        xmlString.append("<company_default_user>");
        xmlString.append(ConvertTools.normalizeExportedXML(getIsCompanyDefaultUser()));
        xmlString.append("</company_default_user>");
        xmlString.append("<rmGroup>");
        xmlString.append(ConvertTools.normalizeExportedXML(getRmGroup()));
        xmlString.append("</rmGroup>");
        xmlString.append("</user>");
     return xmlString.toString();
   }


   /**
    * Returns the an XML representation of the object.
    *
    * @param language the language
    * @return <code>String</code> containing XML representation of this object.
    */
   public String toXML(String language)
   {
      // Emits a fixed list of elements and then one element per permanent attribute, with no
      // enclosing root element.
      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<address_line_1>").append(SecurityUtils.encodeHTML(getAddress_line_1())).append("</address_line_1>");
      xmlString.append("<address_line_2>").append(SecurityUtils.encodeHTML(getAddress_line_2())).append("</address_line_2>");
      xmlString.append("<country_sub_div>").append(SecurityUtils.encodeHTML(getCountry_sub_div())).append("</country_sub_div>");
      xmlString.append("<county>").append(SecurityUtils.encodeHTML(getCounty())).append("</county>");
      xmlString.append("<country_name>").append(SecurityUtils.encodeHTML(getCountry_name())).append("</country_name>");
      xmlString.append("<dom>").append(SecurityUtils.encodeHTML(getDom())).append("</dom>");
      xmlString.append("<company_abbv_name>").append(SecurityUtils.encodeHTML(getCompany_abbv_name())).append("</company_abbv_name>");
      // Email, first name and last name go through normalizeXML, while the other fixed fields go
      // through encodeHTML.
      xmlString.append("<email>").append(ConvertTools.normalizeXML(getEmail())).append("</email>");
      xmlString.append("<fax>").append(SecurityUtils.encodeHTML(getFax())).append("</fax>");
      xmlString.append("<first_name>").append(ConvertTools.normalizeXML(getFirstName())).append("</first_name>");
      xmlString.append("<language>").append(SecurityUtils.encodeHTML(getLanguage())).append("</language>");
      xmlString.append("<last_name>").append(ConvertTools.normalizeXML(getLastName())).append("</last_name>");
      xmlString.append("<login_id>").append(SecurityUtils.encodeHTML(getName())).append("</login_id>");
      xmlString.append("<phone>").append(SecurityUtils.encodeHTML(getPhone())).append("</phone>");
      xmlString.append("<country>").append(SecurityUtils.encodeHTML(getCountry())).append("</country>");
      xmlString.append("<time_zone>").append(SecurityUtils.encodeHTML(getTimeZone())).append("</time_zone>");
      // The user id comes from the inherited getId, not from a stored attribute.
      xmlString.append("<user_id>").append(SecurityUtils.encodeHTML(String.valueOf(getId()))).append("</user_id>");
      // Wrapped in a BigDecimal so it is formatted through the numeric normalizeXML overload.
      xmlString.append("<company_id>").append(ConvertTools.normalizeXML(new BigDecimal(getCompanyId()))).append("</company_id>");
      // The same currency code is written twice, once as base_cur_code and once as cur_code.
      xmlString.append("<base_cur_code>").append(SecurityUtils.encodeHTML(getCur_code())).append("</base_cur_code>");
      xmlString.append("<cur_code>").append(SecurityUtils.encodeHTML(getCur_code())).append("</cur_code>");
      xmlString.append("<actv_flag>").append(SecurityUtils.encodeHTML(getActvFlag())).append("</actv_flag>");
      xmlString.append("<pending_trans_notify>").append(SecurityUtils.encodeHTML(getPendingTransNotify())).append("</pending_trans_notify>");
      xmlString.append("<password_value/>");
      // Every permanent key without "password" in it becomes an element named by the lower-cased
      // key, for example PHONE with value 123 gives "<phone>123</phone>"; this also drops
      // password_expiry and PASSWORD_MIGRATED.
      Iterator ite = getPermStorage().keySet().iterator();
      while (ite.hasNext())
      {
         String key = (String) ite.next();
         if (key.toLowerCase().indexOf("password") == -1)
         {
            String value = getPerm(key).toString();
            xmlString.append("<").append(key.toLowerCase()).append(">").append(SecurityUtils.encodeHTML(value)).append("</").append(key.toLowerCase()).append(">");
         }
      }
      return xmlString.toString();
   }


   public void updateLastLogin() throws Exception
   {
      // The old login time is copied to temporary storage before it is overwritten, so the
      // previous login stays readable for the session; a first-ever login records the current time
      // as its previous login instead.
      if (getLastLogin() != null)
         setTemp(PREVIOUS_LOGIN_TIME, getLastLogin());
      else
         setTemp(PREVIOUS_LOGIN_TIME, new Date());
      // Must run after the copy above, otherwise the previous time would already be replaced.
      setLastLogin(new Date());
   }


   /**
    * Nothing is done when the user is bound to a session.
    */
   public void valueBound(HttpSessionBindingEvent hsbe)
   {
   }


   public void valueUnbound(HttpSessionBindingEvent hsbe)
   {
      try
      {
         // Session details are logged at debug level only for users who actually logged in.
         if (hasLoggedIn())
         {
            LOG.debug(
               "GTPUserImpl - valueUnbound - at session timeout - session ID and User: "
                  + hsbe.getSession().getId()
                  + " ----- "
                  + this.getName());
            LOG.debug("GTPUserImpl - valueUnbound - at session timeout "
               + " - session creation time: "
               + new Date(hsbe.getSession().getCreationTime()));
            LOG.debug("GTPUserImpl - valueUnbound - at session timeout "
               + "- session last access time: "
               + new Date(hsbe.getSession().getLastAccessedTime()));
            LOG.debug("GTPUserImpl - valueUnbound - at session timeout "
               + " - session max interval: "
               + hsbe.getSession().getMaxInactiveInterval());
         }
      }
      catch (Exception e)
      {
         // Any failure while reading the session details is caught and logged, so unbinding never
         // passes an exception to the servlet container.
         LOG.error("E00058 - TurbineUser : BaseUser.valueUnbobund(): ", e);
              LOG.debug("E00058 - TurbineUser : BaseUser.valueUnbobund(): ", e);
         ByteArrayOutputStream ostr = new ByteArrayOutputStream();
         LOG.error("Exception caught in Class - GTPUserImpl, Method - valueUnbound()");
         String stackTrace = ostr.toString();
         LOG.info(stackTrace);
      }
   }


   private Boolean getHasLoggedIn()
   {
      // Read by hasLoggedIn, which treats a missing flag as false.
      return (Boolean) getTemp("_has_logged_in");
   }
   
   /**
    * Set RM Groups.
    */
   public void setRmGroup(String rmGroup)
   {
      if (rmGroup != null)
      {
         // A null group is ignored and the previous value stays; the value is exported as the
         // <rmGroup> element.
         setPerm("RMGROUP", rmGroup);
      }
   }
   
   /**
    * Retrieves user's RM Groups.
    */
   public String getRmGroup()
   {
      return (String) getPerm("RMGROUP");
   }

/**
 * Stores nothing; getAccounts always fetches accounts from the application cache.
 */
@Override
public void setAccounts(UserAccountSet accounts) {
}
}
