/*
 * Queries accounts matching a fixed set of search criteria and fires an XML document that lists
 * each account number in its own account element. handle delegates to process, which calls
 * retrieveAllBySearchCriteria to build the criteria, load the matching accounts through AccountSet
 * and return them. process then wraps their numbers in an accounts root element and fires the
 * whole string once. Errors other than InterfaceException are wrapped in one, and because fire
 * runs only at the end, a failure never fires a partial document.
 */
package com.oblatro.portal.interfaces.components.ktp;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Builds the exported accounts list (XML :
 * <accounts><account>account_no</account></accounts>) and fires it
 * for KTP.
 * </p>
 * 
 */
public class AccountsExportProcessor extends AbstractObjectProducer implements ObjectConsumer
{
   public static final Logger LOG = LoggerFactory.getLogger(AccountsExportProcessor.class);

   public static final String ID = AccountsExportProcessor.class.getName();

   @Override
   public void init()
   {
      // Nothing to do
   }

   @Override
   public void handle(Object object) throws InterfaceException
   {
      try
      {
         process(object);
      }
      catch (InterfaceException ie)
      {
         // The exception is rethrown unchanged so the caller sees the original interface error
         // rather than a second wrapper around it.
         throw ie;
      }
      catch (Exception e)
      {
         throw new InterfaceException("An error occured.", e);
      }
   }

   private void process(Object object) throws Exception
   {
      StringBuilder exportedAccountsStr = new StringBuilder();
      exportedAccountsStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      exportedAccountsStr.append("<accounts>\n");
      
      // When no account matches, the fired document holds only the XML declaration and an empty
      // accounts root element.
      List<Account> accountsList = retrieveAllBySearchCriteria();
      Iterator<Account> accountsIterator = accountsList.iterator();
      while (accountsIterator.hasNext())
      {
         Account account = accountsIterator.next();
         // Each entry holds the account number value exactly as returned, so an account numbered
         // 1001 adds "<account>1001</account>".
         exportedAccountsStr.append("<account>").append(account.getAccount_no().getValue()).append("</account>\n");
      }
      
      exportedAccountsStr.append("</accounts>\n");
      fire(exportedAccountsStr.toString());
   }

   
   private List<Account> retrieveAllBySearchCriteria() throws GTPException, CompanyNotFoundException, Exception {
      List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
      // When the configuration allows inactive accounts to be displayed, no active-flag criterion
      // is added and inactive accounts are exported too; otherwise only rows with actv_flag Y are
      // requested.
      boolean isInactiveAcctDisplayAllowed = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
		if(!isInactiveAcctDisplayAllowed) {
			SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
			searchAccountDescriptionCriteria.setColumnName("a.actv_flag");
			searchAccountDescriptionCriteria.setValue("Y");
			searchAccountDescriptionCriteria.setColumnDataType("STRING");
			searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchAccountDescriptionCriteria);
		}
		SearchCriteria searchAccount = new SearchCriteria();
		searchAccount.setColumnName("a.owner_type");
		// The configured list of owner types is matched with IN, so only accounts whose owner_type
		// appears in that list are requested.
		searchAccount.setValue(DefaultResourceProvider.CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST);
		searchAccount.setColumnDataType("STRING");
		searchAccount.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchAccount);
		SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
		searchAccountDescriptionCriteria.setColumnName("a.account_type");
		searchAccountDescriptionCriteria.setValue("12");
		searchAccountDescriptionCriteria.setColumnDataType("STRING");
		// Accounts whose account_type equals "12" are excluded whatever the other settings are.
		searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
		searchCriteriaList.add(searchAccountDescriptionCriteria);
		AccountSet accountSet = new AccountSet();
		// All criteria go in one call, and the result is read back from the same AccountSet, so
		// this retrieval must run before getListAccount.
		accountSet.retrieveUserAccounts(searchCriteriaList);
		return accountSet.getListAccount();
   }

}
