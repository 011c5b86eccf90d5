/*
 * Gathers account records, account holds, additional account details, notice withdrawals and
 * debit-card parameters into five lists, then processes them and supplies audit values. Items
 * arrive either through the add overloads or through fillFileWith, which reads lists out of a map
 * keyed by class name. process then handles the lists in a fixed order. The audit methods
 * summarise only the account list, and both validation hooks accept everything.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountAdditionalDetails;
import com.oblatro.portal.cash.product.ab.common.AccountHold;
import com.oblatro.portal.cash.product.ab.common.AccountNoticeWithdrawals;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSet implements StaticDataFile {

    // Logger initialisation
    private static final Logger LOG = LoggerFactory.getLogger(AccountSet.class);

    /**
     * Each list keeps items in the order they were added. None is ever cleared, so calling
     * fillFileWith twice on the same instance adds every item a second time.
     */
    private final ArrayList<Account> accountList = new ArrayList<>();
    private final ArrayList<Parameter> debitCardsList = new ArrayList<>();
    private final ArrayList<AccountHold> accountHold = new ArrayList<>();
    private final ArrayList<AccountAdditionalDetails> acctAdditionalDetails = new ArrayList<>();
    private final ArrayList<AccountNoticeWithdrawals> acctNoticeWithdrawls = new ArrayList<>();

    public void add(Account account) {
        this.accountList.add(account);
    }

    public void add(Parameter parameter) {
        this.debitCardsList.add(parameter);
    }
    public void add(AccountHold accountHold) {
        this.accountHold.add(accountHold);
    }

    public void add(AccountAdditionalDetails acctAdditionalDetails) {
        this.acctAdditionalDetails.add(acctAdditionalDetails);
    }

    public void add(AccountNoticeWithdrawals acctNoticeWithdrawls) {
        this.acctNoticeWithdrawls.add(acctNoticeWithdrawls);
    }

    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
        // Each entry is looked up by the fully qualified class name. A missing entry skips its
        // block. A value that is not a List throws ClassCastException, as does an element of the
        // wrong type, and any items read before that failure stay stored.
        final Object acctList = bulkObjects.get(Account.class.getName());
        if (acctList != null) {
            final Iterator<?> ite = ((List<?>) acctList).iterator();
            while (ite.hasNext()) {
                // Only accounts are passed through fillAccount before being stored. Every other
                // type is added exactly as it comes from the map.
                final Account bulk = (Account) ite.next();
                bulk.fillAccount();
                this.add(bulk);
            }
        }
        
        final Object cardList = bulkObjects.get(Parameter.class.getName());
        if (cardList != null) {
            final Iterator<?> ite = ((List<?>) cardList).iterator();
            while (ite.hasNext()) {
                this.add((Parameter) ite.next());
            }
        }
        
        final Object accountHold = bulkObjects.get(AccountHold.class.getName());
        if (accountHold != null) {
            final Iterator<?> ite = ((List<?>) accountHold).iterator();
            while (ite.hasNext()) {
                this.add((AccountHold) ite.next());
            }
        }         
        
        final Object accountAdditionalDetails = bulkObjects.get(AccountAdditionalDetails.class.getName());
        if (accountAdditionalDetails != null) {
            final Iterator<?> ite = ((List<?>) accountAdditionalDetails).iterator();
            while (ite.hasNext()) {
                this.add((AccountAdditionalDetails) ite.next());
            }
        }   
        
        final Object accountNoticeWithdrawls = bulkObjects.get(AccountNoticeWithdrawals.class.getName());
        if (accountNoticeWithdrawls != null) {
            final Iterator<?> ite = ((List<?>) accountNoticeWithdrawls).iterator();
            while (ite.hasNext()) {
                this.add((AccountNoticeWithdrawals) ite.next());
            }
        }           
    }

    /**
     * These getters return the internal lists themselves, so a caller that changes them also
     * changes what process and the audit methods see.
     */
    public List<Account> getAccounts() {
        return accountList;
    }
    
    public List<AccountHold> getAccountHolds() {
        return accountHold;
    }
    
    public List<AccountAdditionalDetails> getAccountAdditionalDetails() {
        return acctAdditionalDetails;
    }
    
    public List<AccountNoticeWithdrawals> getAccountNoticeWithdrawls() {
        return acctNoticeWithdrawls;
    }

    @Override
    public void process() throws Exception {
    	// Accounts are processed first, then holds, additional details, notice withdrawals and,
    	// last, debit-card parameters. If one item throws, the items and lists after it are not
    	// processed.
    	for (Account bulk : accountList) {
            bulk.process();
        }
    	for (AccountHold bulk : accountHold) {
    	    bulk.process();
    	}
        for (AccountAdditionalDetails bulk : acctAdditionalDetails) {
            bulk.process();
        }
        for (AccountNoticeWithdrawals bulk : acctNoticeWithdrawls) {
            bulk.process();
        }
        // Parameters are processed last and have no getter, so they are only reachable through
        // this loop.
        for (Parameter bulk : debitCardsList) {
            bulk.process();
        }

    }

    @Override
    public void validate() throws GTPBusinessValidationException {

    }

    /**
     * The audit id depends on how many accounts were loaded. One account gives that account's own
     * id, three accounts give "*", and an empty list gives null.
     */
    public String getAuditItem_Id1() {

        if (this.accountList.size() == 1) {
            return this.accountList.get(0).getAuditItem_Id1();
        } else if (this.accountList.size() > 1) {
            return "*";
        } else {
            return null;
        }
    }

    public String getAuditItem_Id2() {
        return null;
    }

    public String getAuditProduct_code() {
        return null;
    }

    /**
     * Each account's audit text is followed by a dashed separator, including after the last one.
     * Holds, details, withdrawals and parameters add nothing, and an empty account list yields "".
     */
    public String getAuditText(RunData data) {
        final StringBuilder buffer = new StringBuilder();
        for (Account bulk : accountList) {
            buffer.append(bulk.getAuditText(data));
            buffer.append("\n---------------------------------\n");
        }
        return buffer.toString();
    }

    public String getAuditType() {
        return "12";
    }

    @Override
    public GTPCompany getAuditCompany() throws GTPException {
        return null;
    }

    @Override
    public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
        
    }
}
