/*
 * Exposes incoming FA client transactions as a report candidate. The constructor sets type and
 * instance directly from the incoming interface class. Every reference lookup returns null, field
 * names are used untranslated, and hasPermission grants access only to company type 03 users
 * holding fa_access for their entities.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class FAClientTransaction extends Transaction
{
   
   public FAClientTransaction()
   {
      super("FAClientTransaction");
      type = com.oblatro.portal.interfaces.incoming.FAClientTransaction.class;
      instance = new  com.oblatro.portal.interfaces.incoming.FAClientTransaction ();
   }
   
   /**
    * {@inheritDoc}
    * @see com.oblatro.portal.report.Candidate#getAliases()
    */
   @Override
   public String[] getAliases()
   {
      // Two aliases, lower and upper camel case, in an array sized exactly two.
      final List aliases = new ArrayList( 2 );
      aliases.add( "faClientTransaction" );
      aliases.add( "FAClientTransaction" );
      return ( String[] ) aliases.toArray( new String[ 2 ] );
   }
   
   /**
    * {@inheritDoc}
    * @see com.oblatro.portal.report.Candidate#getReference(java.lang.String)
    */
   @Override
   public ReferenceField getReference( String fieldName )
   {
      // No references are resolvable, so every name yields null.
      return null;
   }
   
   /**
    * {@inheritDoc}
    * @see com.oblatro.portal.report.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
   public String getTranslatedFieldName( String fieldName )
   {
      // Field names are used exactly as given.
      return fieldName;
   }

   /**
    * Checks the factoring access permission of the current user.
    */
   @Override
   public boolean hasPermission( final RunData rundata )
   {
      final GTPUser user = (GTPUser)rundata.getUser();
      
      // Using the literal as the receiver makes a null company type fall to the false branch; the
      // ACL is read only for company type 03.
      if ("03".equals(user.getCompanyType()))
      {
         return GTPSecurityCheck.hasPermission( ( ( GTPRunData ) rundata ).getUserAcl(), "fa_access",((GTPUser)rundata.getUser()).getEntities());
      }
      else
      {
         //Factoring permission is not allowed 
         return false;
      }
   }
}
