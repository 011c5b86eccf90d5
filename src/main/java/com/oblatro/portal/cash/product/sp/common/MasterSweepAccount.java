/*
 * Describes one account taking part in a sweep, stored in GTP_PRODUCT_SWEEP_ACCOUNT and keyed by
 * ref_id plus sweep_account_id. It holds the account number, a coded account type, and two amounts
 * (minimum transfer and balance to keep), each linked by name to its own currency field. The copy
 * constructor fills the record from a SweepAccount. retrieveSweepAccountFromProduct loads one row
 * using the same two key names that getKeys lists. isEmpty and isValid each examine the same five
 * fields: branch, company, reference, type and account number.
 */
package com.oblatro.portal.cash.product.sp.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterSweepAccount extends MasterElementProduct
{
    public IdField sweep_account_id = new IdField();
    
    public StringField sweep_id = new StringField();
    
    public StringField account_no = new StringField();
   
    /**
     * The currency field is named by string, so the literal must follow any rename of
     * min_transfer_cur_code. The same applies to keep_balance_cur_code below.
     */
    public  AmountField   min_transfer_amount = new AmountField("min_transfer_cur_code");
    
    public  CurrencyField min_transfer_cur_code = new CurrencyField();
    
    public  AmountField   keep_balance_amount = new AmountField("keep_balance_cur_code");
    
    public  CurrencyField keep_balance_cur_code = new CurrencyField();
    
    // type of the account to sweep
    public  CodeField type = new CodeField("N419");
    
    public MasterSweepAccount() 
    {
        super();

        initAllFields();
    }
    
    
    public MasterSweepAccount(SweepAccount tnxSweepAccount) throws GTPException 
    {
        // this() registers the fields before completeWith copies values from the SweepAccount, and
        // the copy is skipped for a null argument.
        this();

        if(tnxSweepAccount != null) completeWith(tnxSweepAccount);
        if(tnxSweepAccount != null && tnxSweepAccount.getSweep_id().isNull() == true) 
        {
            this.getSweep_id().setValue(tnxSweepAccount.getSweep_id().getValue());
        }
    }
    
    public StringField getAccount_no()
    {
        return account_no;
    }

    public String getAuditType() 
    {
        // A fixed audit type code for sweep account records.
        return "12";
    }

    public String getDatabaseTableName() 
    {
        return "GTP_PRODUCT_SWEEP_ACCOUNT";
    }

    public AmountField getKeep_balance_amount()
    {
        return keep_balance_amount;
    }

    public StringField getKeep_balance_cur_code()
    {
        return keep_balance_cur_code;
    }

    public List getKeys() 
    {
        // Builds a new list on each call with ref_id then sweep_account_id. These are the same
        // names retrieveSweepAccountFromProduct uses.
        List arrayOfKeys = new ArrayList();

        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("sweep_account_id");

        return arrayOfKeys;
    }

    public AmountField getMin_transfer_amount()
    {
        return min_transfer_amount;
    }

    public StringField getMin_transfer_cur_code()
    {
        return min_transfer_cur_code;
    }

    public IdField getSweep_account_id()
    {
        return sweep_account_id;
    }

    public StringField getSweep_id()
    {
        return sweep_id;
    }

    public CodeField getType()
    {
        return type;
    }

    public boolean isEmpty() 
    {
        // True only when all five fields are null, while isValid is true only when all five are
        // set. A record with just account_no filled in is therefore neither empty nor valid.
        if(brch_code.isNull() && company_id.isNull() 
                && ref_id.isNull()
                && type.isNull()
                && account_no.isNull())
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    public boolean isValid() 
    {
        if(!brch_code.isNull() && !company_id.isNull() 
                && !ref_id.isNull()
                && !type.isNull()
                && !account_no.isNull())
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    public void retrieveSweepAccountFromProduct(String refId, int sweepAccountId) throws GTPException 
    {

        // Each key value is passed as a string, so a sweepAccountId of 7 becomes the reference
        // "7".
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        
        referenceSet.add(new BulkReference("ref_id", refId));
        referenceSet.add(new BulkReference("sweep_account_id", Integer.toString(sweepAccountId)));

        // The load is done by the inherited retrieveFromDB, and its GTPException reaches the
        // caller.
        retrieveFromDB(referenceSet);

    }
    
    public void saveIntoDB() throws GTPException 
    {
        // Delegates straight to the parent save, with no added logic here.
        super.saveIntoDB();
    }

    /**
     * setAccount and setAccount_no both replace the same account_no field object.
     */
    public void setAccount(StringField account)
    {
    	this.account_no = account;
    }


    public void setAccount_no(StringField account)
    {
        this.account_no = account;
    }


    public void setKeep_balance_amount(AmountField keppBalanceAmt)
    {
        this.keep_balance_amount = keppBalanceAmt;
    }


    public void setKeep_balance_cur_code(CurrencyField keppBalanceCurCode)
    {
        this.keep_balance_cur_code = keppBalanceCurCode;
    }


    public void setMin_transfer_amount(AmountField minTranferAmt)
    {
        this.min_transfer_amount = minTranferAmt;
    }


    public void setMin_transfer_cur_code(CurrencyField minTranferCurCode)
    {
        this.min_transfer_cur_code = minTranferCurCode;
    }


    public void setSweep_account_id(IdField sweepAccount_id)
    {
        this.sweep_account_id = sweepAccount_id;
    }


    public void setSweep_id(StringField sweep_id)
    {
        this.sweep_id = sweep_id;
    }


    public void setType(CodeField type)
    {
        this.type = type;
    }

}
