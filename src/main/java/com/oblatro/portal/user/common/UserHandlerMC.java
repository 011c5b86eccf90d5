/*
 * Applies a user-save XML document to a GTPUser by running it through an XSLT stylesheet whose
 * output is streamed as SAX events back into this handler. processUser and processNewUser reset
 * the per-call state and start the transform. Once it returns, they build the access control list
 * from the group-to-role map the events filled and apply the language fallback. During parsing,
 * startElement clears the shared text buffer and sets mode flags, and characters appends text to
 * whichever buffers those flags select. endElement then copies that text into user fields,
 * password and comment holders, group role sets, or per-entity records, which callers read through
 * the getters after the process call returns.
 */
package com.oblatro.portal.user.common;

import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * All parse state lives in fields shared by the SAX callbacks, so an instance can follow only one
 * document at a time.
 */
public class UserHandlerMC implements ContentHandler
{
   /**
    * Target of the user setters in endElement; set by processUser or processNewUser before the
    * transform starts.
    */
   private GTPUser user;
   /**
    * Becomes true only when a change_password element holds exactly Y; nothing here sets it back
    * to false, so it stays true for later documents on the same instance.
    */
   private boolean changePassword;  
   protected String loginId;
   protected StringBuilder returnComments;
   protected StringBuilder oldPassword;
   protected StringBuilder confirmPassword;
   /**
    * Text of the element being read; cleared at every start tag and filled only while isElement is
    * true, so the end tag of a containing element sees the text of its last child rather than its
    * own.
    */
   protected StringBuilder element;
   protected StringBuilder password;
   /**
    * Set by the static_user_info start tag and cleared by its end tag; while set, group and role
    * tracking in startElement and parseRoleEndElement is skipped.
    */
   private boolean isStaticUserInfo;
   /**
    * Maps each GTPGroup to the GTPRoleSet gathered for it; rebuilt per process call and handed to
    * GTPSecurity.getAclInstance once the transform finishes.
    */
   private Hashtable groupSet;
   /**
    * Role set of the group being read; chosen when group_abbv_name ends and stored back into
    * groupSet when group_record ends.
    */
   private GTPRoleSet roles;
   private GTPAccessControlList accessControlList;   
   protected StringBuilder groupname;
   protected StringBuilder rolename;
   protected StringBuilder limitCurCode;
   protected StringBuilder limitAmt;
   protected GTPGroup group;
   protected GTPRole role;
   protected boolean isGroup;
   protected boolean isRole;
   protected boolean isRoleName;
   protected boolean isLimitCurCode;
   protected boolean isLimitAmt;
   /**
    * True between a start tag and the next end tag; gates appends to element.
    */
   boolean isElement;

   /**
    * Id of the target user as text, parsed to an int for each entity_id so every entity record is
    * tied to this user.
    */
   protected String userId; 
   
   /**
    * True from the user_entities_record start tag to its end tag; while set, endElement skips user
    * fields and role-set handling and fills entity records instead.
    */
   private boolean isUserEntityRecord;
   private boolean isEntityRecord;
   
   /**
    * Created once per instance and not cleared by the process methods, so a second call on the
    * same instance appends to the first call's entries.
    */
   protected List<UserEntityFile> userEntityFiles = new ArrayList<UserEntityFile>();
   
   /**
    * Per entity_record state: a new file, entity and role list are created at its start tag, and
    * the file is stored in userEntityFiles at its end tag.
    */
   protected List<GTPRole> userEntityRoles;
   protected UserEntity userEntity;
   protected UserEntityFile userEntityFile;
   /**
    * Role looked up by the latest name end tag inside entity records; added to userEntityRoles
    * when role ends.
    */
   protected GTPRole userEntityRole;
   
   
   /**
    * SAX may split one text node over several calls, so each piece is appended rather than
    * assigned; several buffers can take the same text, for example element and rolename inside a
    * role name.
    */
   public void characters(char[] ch, int start, int len) throws SAXException
   {
      if (isElement)
      {
         element.append(new String(ch, start, len));
      }      

      if (isGroup)
      {
         groupname.append(new String(ch, start, len));
      }
      if (isRole)
      {
         if (isRoleName)
         {
            rolename.append(new String(ch, start, len));
         }

         if (isLimitCurCode)
         {
            limitCurCode.append(new String(ch, start, len));
         }

         if (isLimitAmt )
         {
            limitAmt.append(new String(ch, start, len));
         }
      }
   }

   public void endDocument() throws SAXException
   {
   }

   /**
    * Dispatches on the tag that just closed. Outside user entity records, known tags go to user
    * setters or holders, and any other tag goes to setPerm with its lower-cased name. Then, unless
    * inside static_user_info, the same tag also goes to parseRoleEndElement. Inside user entity
    * records only entity fields and entity roles are filled.
    */
   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      isElement = false;
      
      if ( !isUserEntityRecord )
      {    
         if ("change_password".equals(rawName))
         {
            // Only an exact Y sets the flag; any other value leaves it as it was.
            if ("Y".equals(element.toString()))
            {
               changePassword = true;
            }
         }
         else if ("password_value".equals(rawName))
         {
            password = new StringBuilder(element.toString());
         }
         else if ("password_confirm".equals(rawName))
         {
            confirmPassword = new StringBuilder(element.toString());
         }
         else if ("old_password_value".equals(rawName))
         {
            oldPassword = new StringBuilder(element.toString());
         }
         else if ("first_name".equals(rawName))
         {
            user.setFirstName(element.toString());
         }
         else if ("last_name".equals(rawName))
         {
            user.setLastName(element.toString());
         }
         else if ("language".equals(rawName))
         {
            user.setLanguage(element.toString());
         }
         else if ("correspondence_language".equals(rawName))
         {
            user.setCorrespondenceLanguage(element.toString());
         }
         else if ("time_zone".equals(rawName))
         {
            user.setTime_zone(element.toString());
         }
         else if ("login_id".equals(rawName))
         {
            loginId = element.toString();
         }
         else if ("address_line_1".equals(rawName))
         {
            user.setAddress_line_1(element.toString());
         }
         else if ("address_line_2".equals(rawName))
         {
            user.setAddress_line_2(element.toString());
         }
         else if ("dom".equals(rawName))
         {
            user.setDom(element.toString());
         }
         else if ("base_cur_code".equals(rawName))
         { 
            user.setCur_code(element.toString());
         }
         else if ("phone".equals(rawName))
         {
            user.setPhone(element.toString());
         }
         else if ("fax".equals(rawName))
         {
            user.setFax(element.toString());
         }
         else if ("email".equals(rawName))
         {
            user.setEmail(element.toString());
         }
         else if ("actv_flag".equals(rawName))
         {
            user.setActvFlag(element.toString());
         }
         else if ("reauth_mode".equals(rawName))
         {
            user.setReauthMode(element.toString());
         }
         else  if ( "return_comments".equals(rawName) && (element != null) )
         {
           returnComments = new StringBuilder(element.toString());
         }       
         else if ("static_user_info".equals(rawName))
         {
            // Clearing the flag first means parseRoleEndElement below also sees this end tag, and
            // role tracking resumes after it.
            isStaticUserInfo = false;
         }
         else if ("country_sub_div".equals(rawName))
         {
           user.setCountry_sub_div(element.toString());
         }
         else if ("county".equals(rawName))
         {
           user.setCounty(element.toString());
         }
         else if ("country_name".equals(rawName))
         {
           user.setCountry_name(element.toString());
         }
         else if ("pending_trans_notify".equals(rawName))
         {
            user.setPendingTransNotify(element.toString());
         }
         else if ("legal_country".equals(rawName))
         {
           user.setLegalCountry(element.toString());
         }
         else if ("legal_type".equals(rawName))
         {
           user.setLegalType(element.toString());
         }
         else if ("legal_no".equals(rawName))
         {
           user.setLegalNo(element.toString());
         }
         else if ("employee_no".equals(rawName))
         {
           user.setEmployeeNo(element.toString());
         }
         else if ("employee_department".equals(rawName))
         {
           user.setEmployeeDepartment(element.toString());
         }
         else if ("company_abbv_name".equals(rawName))
         {
           user.setCompany_abbv_name(element.toString());
         }
         else if ("company_id".equals(rawName))
         {
           // A non-numeric value throws NumberFormatException from this callback.
           user.setCompanyId(Integer.parseInt(element.toString()));
         }
         else if ("country".equals(rawName))
         {
           user.setCountry(element.toString());
         }
         else if ("cur_code".equals(rawName))
         {
           // Both base_cur_code and cur_code feed setCur_code, so whichever closes later wins.
           user.setCur_code(element.toString());
         }
         else if ("org_login_id".equals(rawName))
         {
           user.setOrgUserName(element.toString());
         }
         else if ("reference".equals(rawName))
         {
            user.setReference(element.toString()); 
         }
         else if ("rmGroup".equals(rawName))
         {
            user.setRmGroup(element.toString()); 
         }
         else
         {         
            // set permissions with the element name
            user.setPerm(rawName.toLowerCase(), element.toString());
         }
         // Runs for every tag outside user entity records, including those matched above, so a tag
         // such as role both reaches setPerm and updates the role sets.
         if (!isStaticUserInfo)
         {
            parseRoleEndElement(uri, localName, rawName);
         }
      }
      
      if ( isUserEntityRecord )
      {
        // These element != null checks pass once startDocument has created the buffer.
        if ("entity_abbv_name".equals(rawName) && ( element != null ))
        {
           userEntity.getAbbv_name().setValue(element.toString()) ;
        }
        else  if (( "entity_id".equals(rawName) && ( element != null ) ))
        {
           // Example: entity_id 12 for a user whose id text is 7 sets entity id 12 and user id 7;
           // a non-numeric value in either throws NumberFormatException.
           userEntity.getEntity_id().setValue( Integer.valueOf( Integer.parseInt(element.toString())) ) ;
           userEntity.getUser_id().setValue( Integer.valueOf( Integer.parseInt(userId)) ); 
        } 
        else if   ( "default_entity".equals(rawName) && ( element != null ))
        {
           userEntity.getDefault_entity().setValue(element.toString()) ;
        }
        else if   ( "lmt_cur_code".equals(rawName) && ( element != null ) )
        {
           userEntity.setLimit_cur_code(new CurrencyField(element.toString()));
        }
        else if   ( "lmt_amt".equals(rawName) && ( element != null ) )
        {
           userEntity.getLimit_amt().setValue(new BigDecimal(element.toString())) ;
        }
        
        // The entity, role list and file are replaced at the next entity_record start tag, so each
        // stored file keeps its own objects.
        if ( isEntityRecord && "entity_record".equals(rawName) )
        {
           isEntityRecord = false ;
           userEntityFile.setEntity(userEntity);
           userEntityFile.setEntityRoles(userEntityRoles);
           userEntityFiles.add(userEntityFile);
        }
        if ( "user_entities_record".equals(rawName))
        {
           isUserEntityRecord = false ;
        }
        
        // The role added is the one looked up by the latest name end tag, so name must close
        // inside role before role closes; a role with no name adds the previous lookup, or null if
        // none happened.
        if ("role".equals(rawName) )
        {
           userEntityRoles.add(userEntityRole) ;
        }
        
        if ( "name".equals(rawName) && ( element != null ) )
        {
           try
           {
              // A lookup failure is rethrown as SAXException with the cause attached.
              userEntityRole = GTPSecurity.getRole( element.toString() );
           }
           catch (Exception e)
           {
              throw new SAXException("Unknown role  found in CustomerPermissionsHandler : ", e);
           }
        }  
      }
   }

   public void endPrefixMapping(String arg1) throws SAXException
   {
   }

   public GTPAccessControlList getAccessControlList()
   {
      return this.accessControlList;
   }

   public boolean getChangePasswordFlag()
   {
      return changePassword;
   }
   
   public String getConfirmPassword()
   {
      if ( confirmPassword == null )
      {
         return null ;
      }
      
      return confirmPassword.toString();
   }
   
   public String getOldPassword()
   {
      if ( oldPassword == null )
      {
         return null ;
      }
      
      return oldPassword.toString();
   }
   
   public String getPassword()
   {
      if ( password == null )
      {
         return null ;
      }
      
      return password.toString();
   }
   
   public String getReturnComments() {
       if ( returnComments == null )
       {
          return null ;
       }
       return returnComments.toString();
    }

   public List<UserEntityFile> getUserEntityFiles()
   {
      return userEntityFiles;
   }
   
   public void ignorableWhitespace(char[] arg1, int arg2, int arg3)
            throws SAXException
   {
   }

   /**
    * Builds the group-to-role map from group_record blocks. The group_abbv_name end tag must come
    * before the roles of its group_record, because it picks the set that each role end tag adds to
    * and that the group_record end tag stores.
    */
   public void parseRoleEndElement(String uri, String localName, String rawName) throws SAXException
   {
      if ("group_abbv_name".equals(rawName))
      {
         isGroup = false;

         try
         {
            group = GTPSecurity.getGroup(groupname.toString());
         }
         catch (Exception e)
         {
            throw new SAXException("Error accessing Group " + groupname.toString() + " found in UserPermissionsHandler : " + e.getMessage());
         }

         // A group seen in an earlier group_record keeps its set: the set is taken out here and
         // put back at group_record end. Example: two records for the same group with roles A and
         // B give that group one set holding both.
         if ((groupSet.containsKey(group)))
         {
            roles = (GTPRoleSet) groupSet.remove(group);
         }
         else
         {
            roles = new GTPRoleSet();
         }
      }
      if ("group_record".equals(rawName))
      {
         groupSet.put(group, roles);
      }
      else if ((isRole) && ("name".equals(rawName)))
      {
         isRoleName = false;
      }
      else if ((isRole) && ("limit_cur_code".equals(rawName)))
      {
         isLimitCurCode = false;
      }
      else if ((isRole) && ("limit_amt".equals(rawName)))
      {
         isLimitAmt = false;
      }
      else if ("role".equals(rawName))
      {
         isRole = false;

         // An empty or missing role name adds nothing to the set.
         if ((rolename != null) && (!"".equals(rolename.toString())))
         {
            try
            {
               GTPRole returnedRole = GTPSecurity.getRole(rolename.toString());

               // roles of type "02" get their own instance carrying the limit currency and amount
               if ("02".equals(returnedRole.getType()))
               {

                  GTPRole modifiedRole = GTPSecurity.getRoleInstance(rolename.toString());

                  // Each limit is set only when its text is non-empty; an unparsable amount throws
                  // NumberFormatException, which the catch below turns into a SAXException.
                  if (limitCurCode != null && (!"".equals(limitCurCode.toString())))
                  {
                     modifiedRole.setLimitCurCode(limitCurCode.toString());
                  }

                  if ((limitAmt != null) && (!"".equals(limitAmt.toString())))
                  {
                     modifiedRole.setLimitAmt(new BigDecimal(limitAmt.toString()));
                  }
                  // The limits set above are kept, and only these five attributes are copied from
                  // the looked-up role.
                  modifiedRole.setId(returnedRole.getId());
                  modifiedRole.setDescription(returnedRole.getDescription());
                  modifiedRole.setDest(returnedRole.getDest());
                  modifiedRole.setOwnerId(returnedRole.getOwnerId());
                  modifiedRole.setType(returnedRole.getType());
                  role = modifiedRole;
               }
               else
               {
                  role = returnedRole;
               }
            }
            catch (Exception e)
            {
               throw new SAXException("Error accessong Role " + rolename.toString() + " found in UserPermissionsHandler : " + e.getMessage());
            }

            roles.add(role);
         }
      }
   }

   public void processingInstruction(String arg1, String arg2) throws SAXException
   {
   }

   /**
    * Follows the same flow as processUser, and the login_id read from the document becomes the
    * user's name. The stylesheet receives the company type of the user held by data as
    * companyType, so the events can vary with who is saving. Any exception from the transform, the
    * callbacks or the ACL build is wrapped in a GTPException carrying data.
    */
   public void processNewUser(String xmlDocument, GTPUser newUser, RunData data) throws GTPException
   {
      user = newUser;
      // groupSet, the entity flags and userId are reset here because startDocument does not touch
      // them.
      groupSet = new Hashtable();
      isEntityRecord = false ;
      isUserEntityRecord = false;
      userId = user.getIdAsString();
      
      
      try
      {
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_USER_SAVE_URL;
         String companyType = ((GTPUser)data.getUser()).getCompanyType();
         SAXResult result = new SAXResult();
         // The transform's output is streamed as SAX events into this handler instead of being
         // built as a document.
         result.setHandler(this);
         HashMap dic = new HashMap();
         dic.put("companyType", companyType);
         ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlDocument)),
                  PortalResources.getResource(stylesheet), result, dic);

         // fall back to the default language when the user's one is not available
         String userLanguage = newUser.getLanguage();
         List<String> languages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
         // Example: an empty language is kept as is, while a language not in AVAILABLE_LANGUAGES
         // is replaced by DefaultResourceProvider.LANGUAGE.
         if (StringUtils.isNotEmpty(userLanguage) && !languages.contains(userLanguage))
         {
            newUser.setLanguage(DefaultResourceProvider.LANGUAGE);
         }

        
         // loginId keeps its previous value, null on a new instance, when the document has no
         // login_id element.
         newUser.setName(loginId);
         // The map is complete only once the last group_record has closed, so the ACL is built
         // after the transform returns.
         accessControlList = GTPSecurity.getAclInstance(groupSet, null);
         
      }
      catch (Exception e)
      {
         String error = "Process New User";
         throw new GTPException(data, error, e);
      }
   }

   /**
    * Same as processNewUser except that the user's name is left unchanged; building the ACL before
    * the language fallback makes no difference, as neither step reads the other's result.
    */
   public void processUser(String xmlDocument, GTPUser updatedUser, RunData data) throws GTPException
   {
      user = updatedUser;
      groupSet = new Hashtable();
      isEntityRecord = false ;
      isUserEntityRecord = false;
      userId = user.getIdAsString();

      try
      {
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_USER_SAVE_URL;
         String companyType = ((GTPUser)data.getUser()).getCompanyType();

         SAXResult result = new SAXResult();
         result.setHandler(this);
         HashMap dic = new HashMap();
         dic.put("companyType", companyType);
         ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlDocument)),
                  PortalResources.getResource(stylesheet), result, dic);

         accessControlList = GTPSecurity.getAclInstance(groupSet, null);

         // fall back to the default language when the user's one is not available
         String userLanguage = updatedUser.getLanguage();
         List<String> languages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
         if (StringUtils.isNotEmpty(userLanguage) && !languages.contains(userLanguage))
         {
            updatedUser.setLanguage(DefaultResourceProvider.LANGUAGE);
         }
      }

      catch (Exception e)
      {
         String error = "Process User";
         throw new GTPException(data, error, e);
      }
   }

   public void setAccessControlList(GTPAccessControlList accessControlList)
   {
      this.accessControlList = accessControlList;
   }

   /**
    * Lets a caller replace the held value; the matching getter returns null when it is null.
    */
   public void setConfirmPassword(StringBuilder confirmPassword)
   {
      this.confirmPassword = confirmPassword;
   }

   public void setDocumentLocator(Locator arg1)
   {
   }

   public void setPassword(StringBuilder password)
   {
      this.password = password;
   }

   public void setUserEntityFiles(List<UserEntityFile> userEntityFiles)
   {
      this.userEntityFiles = userEntityFiles;
   }

   public void skippedEntity(String arg1) throws SAXException
   {
   }

   /**
    * Runs at the start of each transform's output and resets the text buffers and group and role
    * state; isStaticUserInfo, isRoleName, the limit flags and the entity fields keep their values.
    */
   public void startDocument() throws SAXException
   {
      element = new StringBuilder();
      isElement = false;
      groupname = new StringBuilder();
      rolename = new StringBuilder();
      limitCurCode = new StringBuilder();
      limitAmt = new StringBuilder();
      role = null;
      group = null;
      isGroup = false;
      isRole = false;
   }

   public void startElement(String uri, String localName, String rawName, Attributes atts) throws SAXException
   {
      isElement = true;
      // Clearing at every start tag means text read before a child element is lost to its parent.
      element.setLength(0);
      
      // Entering user_entities_record switches endElement to entity handling until its end tag.
      if ( "user_entities_record".equals(rawName))
      {
         isUserEntityRecord = true ;
      }
      
      if ("static_user_info".equals(rawName))
      {
         isStaticUserInfo = true;
      }

      if (!isStaticUserInfo)
      {
         // A new group clears all role state so text from the previous group cannot carry into it.
         if ("group_abbv_name".equals(rawName))
         {
            isGroup = true;
            groupname.setLength(0);
            group = null;
            isRoleName = false;
            isRole = false;
            rolename.setLength(0);
            role = null;
            limitCurCode.setLength(0);
            limitAmt.setLength(0);
         }
         else if ("role".equals(rawName))
         {
            // Limits are cleared per role so a role without them does not inherit the previous
            // role's values; rolename is cleared only when its name tag starts.
            isRole = true;
            isRoleName = false;
            role = null;
            limitCurCode.setLength(0);
            limitAmt.setLength(0);
         }
         else if ((isRole) && ("name".equals(rawName)))
         {
            isRoleName = true;
            rolename.setLength(0);
         }
         else if ((isRole) && ("limit_cur_code".equals(rawName)))
         {
            isLimitCurCode = true;
            limitCurCode.setLength(0);
         }
         else if ((isRole) && ("limit_amt".equals(rawName)))
         {
            isLimitAmt = true;
            limitAmt.setLength(0);
         }
      }
      
      // Fresh objects per entity_record keep earlier stored files from being changed by later
      // records.
      if ( "entity_record".equals(rawName))
      {
         userEntityFile = new UserEntityFile() ;
         userEntity = new UserEntity() ;
         isEntityRecord = true ;
         userEntityRoles = new ArrayList<GTPRole>() ;
      }
   }

   public void startPrefixMapping(String arg1, String arg2) throws SAXException
   {
   }
}
