/*
 * Renders a maker-checker popup by reading the request's mc_feature parameter, picking one feature
 * portlet for that value, and returning the element that portlet builds. Before the delegate is
 * called, the request's option parameter is replaced and operation is set to DISPLAY_FEATURES. The
 * delegate gets the same RunData, so it sees those values. Each delegate is fetched from
 * PortletFactory by name and cast to its concrete class to reach a feature-specific display
 * method. An unknown or absent feature yields an empty container, and any exception while
 * selecting or rendering becomes a localized error element.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.cash.product.lq.portlets.LiquidityPortletMC;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFMasterPayeePortlet;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFSubscriptionPackagePortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFAuthorisationMatrixPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankProfileMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankUserMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerAccountMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerBeneficiaryMasterPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerBeneficiaryUploadPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerEntityMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerUserAccountsMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerUserMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFExternalAccountMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFRateMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFRoleMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFAuthorisationMatrixPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryMasterPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryUploadPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerUserAccountsMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerUserMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFRoleMCPortlet;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

/**
 * Popup portlet whose only behaviour is the content dispatch in getContent, keyed on the
 * mc_feature request parameter.
 */
public class MCMasterViewPopupPortlet extends GTPPopupPortlet{

    /**
     * Returns one of three things: the element built by the single matching delegate, an empty
     * ElementContainer when nothing matches, or an error element when the delegate lookup or
     * rendering throws.
     */
    @Override
    public ConcreteElement getContent(RunData data) 
	{
		// The user is cast and its language read before the try block so the catch can localize
		// its message; an exception on these lines is not handled by that catch.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		// Starts empty so that an mc_feature matching no branch returns an empty element rather
		// than null; a null mc_feature also lands here, because every test calls equals on the
		// literal.
		ElementContainer root = new ElementContainer();
		final ParameterParser params = data.getParameters();
		// ParameterParser can hold several values under one key, so clearing option first means
		// the value added in the chosen branch is the only option the delegate reads, not one
		// carried in on the request.
		params.remove("option");
		// Compared below against fixed literals with String.equals, so matching is exact and case
		// sensitive.
		final String mcFeature = params.get("mc_feature");
		
		// All delegate work sits inside this block, so a missing portlet, a failed cast or an
		// error inside a display method ends in the error element instead of propagating.
		try
		{
			// **************************
			// **
			// ** Customer User Profile
			// **
			// **************************
			if("BANK_CUST_USER".equals(mcFeature))
			{
				// This check and the COMPANY_USER check are standalone ifs, outside the else-if
				// chain that starts at BANK_USER; after a match here the chain is still evaluated,
				// but no later literal equals this value, so root keeps the element set here.
				params.add("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				// The name given to PortletFactory must resolve to an instance of the class in the
				// cast; a mismatch throws ClassCastException, which the catch turns into the error
				// element.
				root = ((BSFCustomerUserMCPortlet) PortletFactory.getPortlet("BSFCustomerUserMCPortlet", data)).displayCustomerUserProfileMC(data);
			} 
			if("COMPANY_USER".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				// COMPANY_USER sets the customer-profile option but renders through the bank-user
				// portlet's displayUserProfileMC, the same method BANK_USER uses with a different
				// option.
				root = ((BSFBankUserMCPortlet) PortletFactory.getPortlet("BSFBankUserMCPortlet", data)).displayUserProfileMC(data);
			} 
			// **************************
			// **
			// ** Bank User MC
			// **
			// **************************
			if("BANK_USER".equals(mcFeature))
			{
				// Start of the else-if chain: at most one of the branches from here down runs for
				// a given mc_feature.
				params.add("option", "BANK_USER_PROFILE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFBankUserMCPortlet) PortletFactory.getPortlet("BSFBankUserMCPortlet", data)).displayUserProfileMC(data);
			}
			else if("CUST_USER".equals(mcFeature))
			{
				params.add("option", "USER_ACCOUNT_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((CSFCustomerUserMCPortlet) PortletFactory.getPortlet("CSFCustomerUserMCPortlet", data)).displayCustomerUserProfileMC(data);
			}
			// ********************************
			// **
			// ** Subscription Package Features
			// **
			// ********************************
			else if("BANK_SUBSCRIPTION_PACKAGE".equals(mcFeature))
			{
				params.add("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFSubscriptionPackagePortlet) PortletFactory.getPortlet("BSFSubscriptionPackagePortlet", data)).displaySubscriptionPackageMC(data);
			}
			// *****************************
			// **
			// ** Bank Authorisation Features
			// **
			// *****************************
			else if("BANK_AUTHORISATION".equals(mcFeature))
			{
				params.add("option", "AUTHORISATION_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				// BANK_AUTHORISATION and BANK_CUSTOMER_AUTHORISATION share this portlet; the two
				// branches differ only in the option value and the display method called.
				root = ((BSFAuthorisationMatrixPortlet) PortletFactory.getPortlet("BSFAuthorisationMatrixPortlet", data)).displayAuthorisationMC(data);
			}
			// *****************************
			// **
			// ** Customer Authorisation Features
			// **
			// *****************************
			else if("BANK_CUSTOMER_AUTHORISATION".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_AUTHORISATION_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFAuthorisationMatrixPortlet) PortletFactory.getPortlet("BSFAuthorisationMatrixPortlet", data)).displayCustomerAuthorisationMC(data);
			}
			else if("CUSTOMER_AUTHORISATION".equals(mcFeature))
			{
				params.add("option", "AUTHORISATION_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				// CUSTOMER_AUTHORISATION reuses the AUTHORISATION_MAINTENANCE_MC option of the
				// bank branch but renders through the CSF portlet, so the option alone does not
				// identify the delegate.
				root = ((CSFAuthorisationMatrixPortlet) PortletFactory.getPortlet("CSFAuthorisationMatrixPortlet", data)).displayAuthorisationMC(data);
			}
			
			// *****************************
			// **
			// ** Bank Customer account
			// **
			// *****************************
			else if("CUSTOMER_ACCOUNT".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_ACCOUNT_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				// Each branch follows the same three steps in this order: option, then operation,
				// then the display call, because the delegate reads both parameters from the
				// shared RunData while rendering.
				root = ((BSFCustomerAccountMCPortlet) PortletFactory.getPortlet("BSFCustomerAccountMCPortlet", data)).displayCustomerAccountMC(data);
			}
			else if("BANK_CUST_ENTITY".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_ENTITY_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFCustomerEntityMCPortlet) PortletFactory.getPortlet("BSFCustomerEntityMCPortlet", data)).displayCustomerEntityMC(data);
			}
			// **************************
			// **
			// ** Customer User Accounts
			// **
			// **************************
			else if("BANK_CUST_USER_ACCOUNTS".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC");
				params.add("operation", "DISPLAY_FEATURES");				
				root = ((BSFCustomerUserAccountsMCPortlet) PortletFactory.getPortlet("BSFCustomerUserAccountsMCPortlet", data)).displayCustomerUserAccountsMC(data);
			}
			else if("CUST_USER_ACCOUNTS".equals(mcFeature))
			{
				params.add("option", "USER_ACCOUNTS_ASSIGNMENT_MC");
				params.add("operation", "DISPLAY_FEATURES");				
				root = ((CSFCustomerUserAccountsMCPortlet) PortletFactory.getPortlet("CSFCustomerUserAccountsMCPortlet", data)).displayCustomerUserAccountsMC(data);
			}
			// ******************************
			// **
			// ** Customer Beneficiary Master
			// **
			// ******************************
			else if("BANK_CUST_BENE_MASTER".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFCustomerBeneficiaryMasterPortlet) PortletFactory.getPortlet("BSFCustomerBeneficiaryMasterPortlet", data)).displayCustomerBeneficiaryMasterMC(data);
			}
			else if("CUST_BENE_MASTER".equals(mcFeature))
			{
				params.add("option", "BENEFICIARY_MASTER_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((CSFCustomerBeneficiaryMasterPortlet) PortletFactory.getPortlet("CSFCustomerBeneficiaryMasterPortlet", data)).displayCustomerBeneficiaryMasterMC(data);
			}
			// **************************
			// **
			// ** Role Management
			// **
			// **************************
			else if("BANK_ROLE".equals(mcFeature))
			{
				params.add("option", "ROLE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFRoleMCPortlet) PortletFactory.getPortlet("BSFRoleMCPortlet", data)).displayRoleMC(data);
			}
			
			else if("CUST_ROLE".equals(mcFeature))
			{
				// For example, mc_feature=CUST_ROLE adds option=ROLE_MAINTENANCE_MC and
				// operation=DISPLAY_FEATURES and then calls CSFRoleMCPortlet.displayRoleMC, while
				// BANK_ROLE adds the same two values but calls BSFRoleMCPortlet.
				params.add("option", "ROLE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((CSFRoleMCPortlet) PortletFactory.getPortlet("CSFRoleMCPortlet", data)).displayRoleMC(data);				
			}
			// **************************
			// **
			// ** External Account Management
			// **
			// **************************
			else if("BANK_CUST_EXTERNAL_ACCOUNTS".equals(mcFeature))
			{
				params.add("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFExternalAccountMCPortlet) PortletFactory.getPortlet("BSFExternalAccountMCPortlet", data)).displayExternalAccountMC(data);
			}
			// Bill Payment Feature - Start
			else if("BANK_CUST_MASTER_PAYEE".equals(mcFeature))
			{
				// The master payee feature uses the option value BILLP, unlike the
				// maintenance-style option names of the other branches.
				params.add("option", "BILLP");
				params.add("operation", "DISPLAY_FEATURES");			
				root = ((BSFMasterPayeePortlet) PortletFactory.getPortlet("BSFMasterPayeePortlet", data)).displayMasterPayeeMC(data);
			}
			// Bill Payment Feature - End
			
			// *******************Beneficiary Master Upload*************************
			
			else if("CUST_BENE_UPLOAD".equals(mcFeature))
			{
				params.add("option", "BENEFICIARY_FILE_UPLOAD_MC");
				params.add("operation", "DISPLAY_FEATURES");
				// CUST_BENE_UPLOAD and BANK_CUST_BENE_UPLOAD map to the CSF and BSF upload
				// portlets respectively, each with its own option value.
				root = ((CSFCustomerBeneficiaryUploadPortlet) PortletFactory.getPortlet("CSFCustomerBeneficiaryUploadPortlet", data)).displayCustomerBeneficiaryUploadMC(data);
			}
			else if("BANK_CUST_BENE_UPLOAD".equals(mcFeature))
			{
				params.add("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");
				root = ((BSFCustomerBeneficiaryUploadPortlet) PortletFactory.getPortlet("BSFCustomerBeneficiaryUploadPortlet", data)).displayCustomerBeneficiaryUploadMC(data);
			}
			
			//*****************Currency Master*****************************************
			else if ("BANK_RATE".equals(mcFeature))
			{
				params.add("option", "RATE_MAINTENANCE_MC");
				params.add("operation", "DISPLAY_FEATURES");
				root = ((BSFRateMCPortlet) PortletFactory.getPortlet("BSFRateMCPortlet", data)).displayRateMC(data);					
			} 
			else if("LIQUIDITY_STRUCTURE".equals(mcFeature))
			{
				params.add("option", "LIQUIDITY_MC");
				params.add("operation", "DISPLAY_FEATURES");
				// The liquidity delegate is fetched from PortletFactory the same way as the
				// system-feature portlets, under the name LiquidityPortletMC.
				root = ((LiquidityPortletMC) PortletFactory.getPortlet("LiquidityPortletMC", data)).displayLiquidityStructureMC(data);
			}
			//******************** Bank Account *********************************
			else if ("BANK_ACCOUNT".equals(mcFeature))
			{
				params.add("option", "BANK_ACCOUNT_MAINTENANCE");
				params.add("operation", "DISPLAY_FEATURES");
				// Last branch; any mc_feature not listed above falls past it with root still the
				// empty container from the start of the method.
				root = ((BSFBankProfileMCPortlet) PortletFactory.getPortlet("BSFBankProfileMCPortlet", data)).displayBankAccountMC(data);					
			}
		}
		catch(Exception e)
		{
			// Wraps whatever was thrown, checked or unchecked; the result of toECS replaces root,
			// so nothing a delegate built before failing is returned.
			GTPException ex = new GTPException(e);
			// Renders the error using the user's language and the message key
			// ERROR_MSG_GLOGAL_FORM, so the popup shows a form-level error instead of failing the
			// request.
			return ex.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}		
		// Reached only without an exception; root is either the delegate's element or the initial
		// empty container.
		return root;
	}
}
