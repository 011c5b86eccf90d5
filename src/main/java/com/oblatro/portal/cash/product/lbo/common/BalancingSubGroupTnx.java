/*
 * Holds one transaction-level row for a balancing sub-group, which the BulkObject base maps onto
 * table GTP_LIQ_SUB_GROUP_TNX. Each column is a public field object. Getters hand these objects
 * out directly, so callers change values in place, while setters swap in a whole new field object.
 * The row is keyed by sub_group_id together with tnx_id, and new ids come from the
 * GTP_BAL_GROUP_SUB_SEQ sequence. initialize reloads a row from the database by those keys, and
 * isValid and isEmpty apply the same five-field check with opposite results.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BalancingSubGroupTnx extends BulkObject {
    /**
     * Field initializers have already run when the constructor body starts, so initAllFields works
     * on the field objects declared below.
     */
    public BalancingSubGroupTnx() {
        initAllFields();
    }
     public String getAuditType() {
        return "42";
    }
     
     /**
      * Draws the next value of the sequence; any exception from the lookup or from the conversion
      * to Integer is rethrown as a GTPException that wraps the cause.
      */
     public static Integer generateId() throws GTPException {
            try {
                return new Integer(Utils.getNextId("GTP_BAL_GROUP_SUB_SEQ"));
            } catch (Exception e) {
                throw new GTPException("Account", e);
            }
        }

    
    
 
    
    
     public  StringField sub_group_code = new StringField(
            35);


    public StringField group_code =  new StringField(
            35);

	public IdField company_id = new IdField();

    public StringField description = new StringField(
            100);

    
    public StringField subGrpType = new StringField(
            35);

	public StringField subGrpPivot = new StringField(
            3);
    
	public DecimalField balance_target = new DecimalField();

	
	public DecimalField low_target = new DecimalField();
    
    public DecimalField high_target = new DecimalField();

	
    public IdField sub_group_id = new IdField();

    public IdField group_id = new IdField();

    public StringField tnx_id = new StringField(20);

    public DecimalField getBalance_target() {
		return balance_target;
	}


	public IdField getCompany_id() {
		return company_id;
	}


	public String getDatabaseTableName() {
            return "GTP_LIQ_SUB_GROUP_TNX";
        }
	
	public StringField getDescription() {
		return description;
	}


	public StringField getGroup_code() {
		return group_code;
	}


	public IdField getGroup_id() {
		return group_id;
	}


	public DecimalField getHigh_target() {
		return high_target;
	}

	
	/**
	 * The names must match the field names declared above; the pair means one sub_group_id can
	 * have a separate row for each tnx_id.
	 */
	public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("sub_group_id");
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }
	
	
	public DecimalField getLow_target() {
		return low_target;
	}


	public StringField getSub_group_code() {
		return sub_group_code;
	}


	public IdField getSub_group_id() {
		return sub_group_id;
	}


	public StringField getSubGrpPivot() {
		return subGrpPivot;
	}


	public StringField getSubGrpType() {
		return subGrpType;
	}


	public StringField getTnx_id() {
		return tnx_id;
	}


	/**
	 * Returns false only when all five of sub_group_id, group_id, group_code, company_id and
	 * tnx_id are set, so a single null among them makes the row count as empty; the targets,
	 * description, type and pivot are not checked.
	 */
	public boolean isEmpty() {
        if (!sub_group_id.isNull() &&  !group_id.isNull() &&   !group_code.isNull() && !company_id.isNull() && !tnx_id.isNull() )
        {
            return false;
        }
        else
        {
            return true;
        }
    }


	@Override
    protected void initialize(Map keys) throws GTPException {
            this.retrieveFromDB(this.getReferences(keys));
        }
	

	
	
	/**
	 * Exact complement of isEmpty: for any state of the five fields, isValid() equals !isEmpty().
	 */
	public boolean isValid() {
        return (!sub_group_id.isNull() &&  !group_id.isNull() &&   !group_code.isNull() && !company_id.isNull() && !tnx_id.isNull() );
    }
	
	 
    
    /**
     * Replaces the field object itself, so a DecimalField obtained earlier from getBalance_target
     * no longer reflects this object.
     */
    public void setBalance_target(DecimalField balance_target) {
		this.balance_target = balance_target;
	}


    /**
     * BigDecimal.valueOf(double) uses the canonical decimal string of the double. For example, 0.1
     * is stored as 0.1.
     */
    public void setBalance_target(double balance_target) {
                this.balance_target = new DecimalField(BigDecimal.valueOf(balance_target));
            }
    
    public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	
    public void setDescription(StringField description) {
		this.description = description;
	}

	
    public void setGroup_code(StringField group_code) {
		this.group_code = group_code;
	}

	
    public void setGroup_id(IdField group_id) {
		this.group_id = group_id;
	}
    
    public void setHigh_target(DecimalField high_target) {
		this.high_target = high_target;
	}



     /**
      * Wraps the double the same way as setBalance_target(double); for example 250000.5 becomes a
      * DecimalField holding 250000.5 rather than its binary expansion.
      */
     public void setHigh_target(double high_target) {
                this.high_target = new DecimalField(BigDecimal.valueOf(high_target));
            }


    public void setLow_target(DecimalField low_target) {
		this.low_target = low_target;
	}

    

         public void setLow_target(double low_target) {
                this.low_target = new DecimalField(BigDecimal.valueOf(low_target));
            }
    
    
    public void setSub_group_code(StringField sub_group_code) {
		this.sub_group_code = sub_group_code;
	}

	
    public void setSub_group_id(IdField sub_group_id) {
		this.sub_group_id = sub_group_id;
	}

	
    public void setSubGrpPivot(StringField subGrpPivot) {
		this.subGrpPivot = subGrpPivot;
	}

	
    public void setSubGrpType(StringField subGrpType) {
		this.subGrpType = subGrpType;
	}


	  public void setTnx_id(StringField tnx_id) {
                this.tnx_id = tnx_id;
            }


}
