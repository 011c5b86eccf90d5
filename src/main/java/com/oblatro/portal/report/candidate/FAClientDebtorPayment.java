/*
 * Exposes incoming FA client debtor payments as a report candidate. The constructor assigns type
 * and instance from the incoming interface class and records product code FA. getReference returns
 * null for every name, field names are not translated, and access needs company type 03 plus
 * fa_access.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class FAClientDebtorPayment extends Transaction {
	private static final String PRODUCT_CODE = "FA";


	public FAClientDebtorPayment( )
	{
		super( "FAClientDebtorPayment" );
		type = com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment.class;
		instance = new  com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment ();
		this.productCode= PRODUCT_CODE;
	}

		public String[] getAliases()
		{
			// Two aliases, lower and upper camel case, copied into an array of exactly two.
			final List aliases = new ArrayList( 2 );
			aliases.add( "faClientDebtorPayment" );
			aliases.add( "FAClientDebtorPayment" );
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

			// With "03" as the receiver, a null company type returns false; other types are
			// refused before the ACL is consulted.
			if ("03".equals(user.getCompanyType())){
				return GTPSecurityCheck.hasPermission( ( ( GTPRunData ) rundata ).getUserAcl(), "fa_access",((GTPUser)rundata.getUser()).getEntities());
			}else{
				//Factoring permission is not allowed 
				return false;
			}
		}

}
