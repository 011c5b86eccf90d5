/*
 * Describes export open account master records as a report candidate. The constructor loads the
 * master product class by name and adds a global filter limiting rows to product code EA.
 * getReference splits names of the form reference@column and joins either to a bank master
 * candidate restricted to the main bank role or to a buyer charge master candidate, leaving other
 * references to the superclass. getTranslatedFieldName maps generic report names to this product's
 * columns, and hasPermission checks product permission for EA.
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

public class ExportOpenAccountMaster extends Master {
	private static final Logger LOG = LoggerFactory.getLogger( ExportOpenAccountMaster.class );
	private static final String PRODUCT_CODE = "EA";
	/**
	 * Computed at class initialisation and used as the role_code value for each MainBank
	 * reference.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode( PRODUCT_CODE );
	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount";
	
	protected ExportOpenAccountMaster()
	{
		super( "export_open_account_master" );
		
//		 load the class in the classpath
		try
		{
			// Loaded through CandidateFactory's class loader; a failure to load or instantiate is
			// only logged, and the filter and product code below are still set.
			type =  CandidateFactory.class.getClassLoader().loadClass( PRODUCT_CLASS_NAME );
			instance = ( BulkObject ) type.newInstance();
		}
		catch ( final Exception e ) 
		{
			LOG.warn( "[Candidate ExportOpenAccountMaster] The product ExportOpenAccountMaster was not found in the classpath." );
		}
		
		// Global filter added to the inherited list so every report on this candidate is limited
		// to product_code EA.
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
		final Vector aliases = new Vector( 3 );
		aliases.add( "ExportOpenAccountMaster" );
		aliases.add( "export_open_account_master" );
		// The third alias is the same string as the product code.
		aliases.add( "EA" );
		return ( String[] ) aliases.toArray( new String[ 3 ] );
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.Candidate#getReference(java.lang.String)
	 */
	public ReferenceField getReference(final String fieldName)
	{
		// Requires an '@': "Charge@amt" gives reference "Charge" and column "amt"; a name without
		// '@' makes substring throw StringIndexOutOfBoundsException.
		final String referenceName = fieldName.substring(0, fieldName.indexOf( '@' ) );
		// Unlike the transaction candidate, MainBank must match with exact case here.
		if ( referenceName.equals( "MainBank" ) )
		{
			// Each call builds a new bank_master candidate with its own global main bank role
			// filter.
			final Candidate bank = CandidateFactory.newCandidate( "bank_master" );
			Filter filter = new Filter();
			filter.setGlobal( true );
			filter.add( "role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE );
			bank.addFilter( filter );
			// The join filter links on ref_id alone, since master rows are joined without a
			// transaction id.
			filter = new Filter();
			filter.addJoin( "ref_id", bank, "ref_id", "MainBank" );
			
			return new ReferenceField( "MainBank", bank.getField( new Column( fieldName.substring( fieldName.indexOf( '@') + 1 ) ) ), bank, filter );
		}
		
		if ( referenceName.equals( "Charge" ) )
		{
			// The buyer charge master candidate is attached through addOuterJoin on ref_id only.
			final Candidate charge = CandidateFactory.newCandidate( "ChargeBuyerMaster" );
			Filter filter = new Filter();
			filter.addOuterJoin( "ref_id", charge, "ref_id", "Charge" );
			
			return new ReferenceField( "Charge", charge.getField( new Column( fieldName.substring( fieldName.indexOf( '@') + 1 ) ) ), charge, filter );
		}
		
		// Other prefixes are left to the superclass.
		return super.getReference( fieldName );
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.Candidate#getTranslatedFieldName(java.lang.String)
	 */
	public String getTranslatedFieldName( final String fieldName )
	{
		if ( fieldName.equals( "amt" ) )
		{
			// Amount, currency and liability names, and the counterparty and customer names below,
			// are taken from ProductFactory for EA.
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
			// creation_date is read from iss_date.
			return "iss_date";
		}
		else
		{
			// Anything unlisted, including maturity_date, is returned unchanged.
			return fieldName;
		}
	}

	@Override
	public boolean hasPermission( final RunData runData )
	{
		// Casts RunData to GTPRunData and the user to GTPUser, throwing ClassCastException
		// otherwise; checks product EA with null as the fourth argument.
		return GTPSecurityCheck.hasProductPermission( ( ( GTPRunData ) runData ).getUserAcl(),
                                                      ( ( GTPUser ) runData.getUser() ).getCompanyType(),
                                                        PRODUCT_CODE, null,
                                                      ( ( GTPUser ) runData.getUser() ).getEntities() );
	}
}
