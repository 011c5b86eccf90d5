/*
 * Registers the FA client overdue analysis aliases as a report candidate. The constructor sets the
 * superclass name, type and instance from an incoming interface class and records product code FA.
 * getReference returns null for every name and field names pass through unchanged.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class FAClientOverdueAnalysis extends Transaction {
	private static final String PRODUCT_CODE = "FA";

	public FAClientOverdueAnalysis( )
	{
		super( "FAClientContractInfo" );
		type = com.oblatro.portal.interfaces.incoming.FAClientContractInfo.class;
		instance = new  com.oblatro.portal.interfaces.incoming.FAClientContractInfo ();
		this.productCode= PRODUCT_CODE;
	}

		public String[] getAliases()
		{
			// Two aliases, one starting with "fA" and one matching the class name.
			final List aliases = new ArrayList( 2 );
			aliases.add( "fAClientOverdueAnalysis" );
			aliases.add( "FAClientOverdueAnalysis" );
			return ( String[] ) aliases.toArray( new String[ 2 ] );
		}

		/* (non-Javadoc)
		 * @see com.oblatro.portal.report.Candidate#getReference(java.lang.String)
		 */
		public ReferenceField getReference(final String fieldName)
		{
			// Every reference name yields null.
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

			// A null company type returns false; only company type 03 goes on to the fa_access
			// check against the user's entities.
			if ("03".equals(user.getCompanyType())){
				return GTPSecurityCheck.hasPermission( ( ( GTPRunData ) rundata ).getUserAcl(), "fa_access",((GTPUser)rundata.getUser()).getEntities());
			}else{
				//Factoring permission is not allowed 
				return false;
			}
		}

}
