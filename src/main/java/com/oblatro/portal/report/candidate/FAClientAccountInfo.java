/*
 * Exposes incoming FA client account information as a report candidate. The constructor takes type
 * and instance straight from the incoming interface class and records product code FA.
 * getReference returns null for every name and field names pass through untranslated.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class FAClientAccountInfo extends Transaction {
	private static final String PRODUCT_CODE = "FA";

	public FAClientAccountInfo( )
	{
		super( "FAClientAccountInfo" );
		type = com.oblatro.portal.interfaces.incoming.FAClientAccountInfo.class;
		instance = new  com.oblatro.portal.interfaces.incoming.FAClientAccountInfo ();
		this.productCode= PRODUCT_CODE;
		
	}

		public String[] getAliases()
		{
			// Two aliases differing in the case of the first letters; the array is sized to match.
			final List aliases = new ArrayList( 2 );
			aliases.add( "faClientAccountInfo" );
			aliases.add( "FAClientAccountInfo" );
			return ( String[] ) aliases.toArray( new String[ 2 ] );
		}

		/* (non-Javadoc)
		 * @see com.oblatro.portal.report.Candidate#getReference(java.lang.String)
		 */
		public ReferenceField getReference(final String fieldName)
		{
			return null;
		}

		/* (non-Javadoc)
		 * @see com.oblatro.portal.report.Candidate#getTranslatedFieldName(java.lang.String)
		 */
		public String getTranslatedFieldName( final String fieldName )
		{
			return fieldName;
		}
		/**
		* Checks the factoring access permission of the current user.
		*/

		public boolean hasPermission( final RunData rundata )
		{
			final GTPUser user = (GTPUser)rundata.getUser();

			// Comparing from the "03" literal makes a null company type yield false; only company
			// type 03 reaches the fa_access check against the user's entities, and every other
			// type is refused without consulting the ACL.
			if ("03".equals(user.getCompanyType())){
				return GTPSecurityCheck.hasPermission( ( ( GTPRunData ) rundata ).getUserAcl(), "fa_access",((GTPUser)rundata.getUser()).getEntities());
			}else{
				//Factoring permission is not allowed 
				return false;
			}
		}

}
