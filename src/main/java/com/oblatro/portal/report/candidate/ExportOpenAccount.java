/*
 * Describes export open account transactions as a report candidate. The constructor loads the
 * product's bulk class by name and adds a global filter that keeps only rows with product code EA.
 * getReference splits a field name of the form reference@column and returns a ReferenceField for
 * one of two cases: a new bank candidate restricted to the main bank role, or a new seller charge
 * candidate. Other references go to the superclass. getTranslatedFieldName maps generic report
 * names onto this product's columns, and hasPermission checks product permission for EA.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportOpenAccount extends Transaction {
	private static final Logger LOG = LoggerFactory.getLogger( ExportOpenAccount.class );
	private static final String PRODUCT_CODE = "EA";
	/**
	 * Resolved once when the class is initialised, then reused as the role_code filter value for
	 * every MainBank reference.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode( PRODUCT_CODE );
	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount";
	
	protected ExportOpenAccount()
	{
		super( "export_open_account" );

//		 load the class in the classpath
		try
		{
			// The product class is looked up through CandidateFactory's class loader and
			// instantiated reflectively; if either step throws, only a warning is logged and
			// construction continues with the filter below.
			type =  CandidateFactory.class.getClassLoader().loadClass( PRODUCT_CLASS_NAME );
			instance = ( BulkObject ) type.newInstance();
		}
		catch ( Exception e ) 
		{
			LOG.warn( "[Candidate ExportOpenAccount] The product ExportOpenAccount was not found in the classpath." );
		}
		
		// Marked global and added to the inherited filters list so that reports on this candidate
		// only see rows whose product_code is EA.
		final Filter simpleFilter1 = new Filter();
		simpleFilter1.setGlobal( true );
		simpleFilter1.add( "product_code", Criteria.EQUAL, PRODUCT_CODE );
		this.filters.add( simpleFilter1 );
		this.productCode = PRODUCT_CODE;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.Candidate#getAliases()
	 */
	public String[] getAliases()
	{
		// The array given to toArray has exactly three slots, matching the three names added, so
		// that array is filled and returned.
		final Vector aliases = new Vector( 3 );
		aliases.add( "ExportOpenAccount" );
		aliases.add( "export_open_account" );
		aliases.add( "EATnx" );
		return ( String[] ) aliases.toArray( new String[ 3 ] );
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.Candidate#getReference(java.lang.String)
	 */
	public ReferenceField getReference(final String fieldName)
	{
		// Field names must contain '@': for "MainBank@name" the reference is "MainBank" and the
		// column is "name". Without '@', indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		final String referenceName = fieldName.substring(0, fieldName.indexOf( '@' ) );
		// MainBank is matched without regard to case, while Charge below must match exactly.
		if ( referenceName.equalsIgnoreCase( "MainBank" ) )
		{
			// A fresh bank candidate is created on each call and given its own global role_code
			// filter, so only bank rows with the main bank role take part.
			final Candidate bank = CandidateFactory.newCandidate( "bank" );
			Filter filter = new Filter();
			filter.setGlobal( true );
			filter.add( "role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE );
			bank.addFilter( filter );
			// The variable is reused for a second filter that joins on both ref_id and tnx_id
			// under the alias MainBank; this one goes into the ReferenceField, not onto the bank
			// candidate.
			filter = new Filter();
			filter.addJoin( "ref_id", bank, "ref_id", "MainBank" );
			filter.addJoin( "tnx_id", bank, "tnx_id", "MainBank" );
			
			return new ReferenceField( "MainBank", bank.getField( new Column( fieldName.substring( fieldName.indexOf( '@') + 1 ) ) ), bank, filter );
		}
		
		if ( referenceName.equals( "Charge" ) )
		{
			final Candidate charge = CandidateFactory.newCandidate( "ChargeSeller" );
			Filter filter = new Filter();
			// The charge candidate is linked through addOuterJoin rather than addJoin, on ref_id
			// and tnx_id under the alias Charge, and gets no role filter.
			filter.addOuterJoin( "ref_id", charge, "ref_id", "Charge" );
			filter.addOuterJoin( "tnx_id", charge, "tnx_id", "Charge" );
			
			return new ReferenceField( "Charge", charge.getField( new Column( fieldName.substring( fieldName.indexOf( '@') + 1 ) ) ), charge, filter );
		}
		
		// Any other reference prefix is resolved by the superclass.
		return super.getReference( fieldName );
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.Candidate#getTranslatedFieldName(java.lang.String)
	 */
	public String getTranslatedFieldName( String fieldName )
	{
		// Maps generic report field names to this product's columns. Counterparty fields map to
		// buyer columns and customer fields map to seller columns.
		if ( fieldName.equals( "amt" ) )
		{
			// Amount, currency and liability column names are looked up from ProductFactory for EA
			// rather than fixed here, as are the counterparty and customer names below.
			return ProductFactory.getTnxAmtName( PRODUCT_CODE );
		}
		else if ( fieldName.equals( "cur_code" ) )
		{
			return ProductFactory.getTnxCurCodeName( PRODUCT_CODE );
		}
		else if ( fieldName.equals( "liab_amt" ) )
		{
			return ProductFactory.getTnxLiabAmtName( PRODUCT_CODE );
		}
		else if ( fieldName.equals( "counterparty_name" ) )
		{
			return ProductFactory.getCounterpartyName( PRODUCT_CODE );
		}
		else if ( fieldName.equals( "counterparty_address_line_1" ) )
		{
			return "buyer_address_line_1";
		}
		else if ( fieldName.equals( "counterparty_address_line_2" ) )
		{
			return "buyer_address_line_2";
		}
		else if (fieldName.equals( "counterparty_dom" ) )
		{
			return "buyer_dom";
		}
		else if ( fieldName.equals( "counterparty_reference" ) )
		{
			return "buyer_reference";
		}
		else if ( fieldName.equals( "customer_name" ) )
		{
			return ProductFactory.getCustomerName( PRODUCT_CODE );
		}
		else if ( fieldName.equals( "customer_address_line_1" ) )
		{
			return "seller_address_line_1";
		}		
		else if ( fieldName.equals( "customer_address_line_2" ) )
		{
			return "seller_address_line_2";
		}	
		else if ( fieldName.equals( "customer_dom" ) )
		{
			return "seller_dom";
		}	
		else if ( fieldName.equals( "customer_reference" ) )
		{
			return "seller_reference";
		}
		else if ( fieldName.equals( "creation_date" ) )
		{
			// A report asking for creation_date reads iss_date.
			return "iss_date";
		}
		else if ( fieldName.equals( "maturity_date" ) )
		{
			// maturity_date has no column for this product, so callers receive null instead of a
			// name.
			return null;
		}
		else
		{
			// Names not listed pass through unchanged, for example ref_id stays ref_id.
			return fieldName;
		}
	}

	@Override
	public boolean hasPermission( final RunData runData )
	{
		// The casts require a GTPRunData carrying a GTPUser, otherwise ClassCastException is
		// thrown; the ACL, company type and entities are checked against EA with null as the
		// fourth argument.
		return GTPSecurityCheck.hasProductPermission( ( ( GTPRunData ) runData ).getUserAcl(),
                                                      ( ( GTPUser ) runData.getUser() ).getCompanyType(),
                                                        PRODUCT_CODE, null,
                                                      ( ( GTPUser ) runData.getUser() ).getEntities() );
	}
}
