/*
 * Represents one liquidity pooling structure row in GTP_LIQ_STRUCTURE, keyed by structure_id and
 * carrying its list of BalancingGroup children. save writes the structure and then each group
 * inside one PoolBrokerService transaction, copying the structure's id, code and company onto
 * every group first. Two static filter methods prune an in-memory list by reading a named field
 * reflectively, one by pattern and one by date range. Jackson binding skips the listed key and
 * bookkeeping properties, so those values come from local data rather than from JSON.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson ignores these properties in both directions, so id, code, company, reference,
 * description and effective date never come from or go into the JSON, while balGroupList and
 * entity are still bound.
 */
@JsonIgnoreProperties({"effective_date","structure_id","description","structure_code","company_id","reference"})
public class PoolingStructure extends BulkObject 
{
	
// Removes, in place, each structure whose named StringField does not match the pattern under
// Utils.match; both sides are upper-cased, so the test ignores case. getDeclaredField sees only
// fields declared on the structure's own class, and a name that is not found or a field that is
// not a StringField is logged and that element is kept.
public static void filter(final String fieldName, final String fieldPattern, final List<PoolingStructure> ps ) 
		{
	Iterator iter = ps.iterator();
		while(iter.hasNext()) { 
			PoolingStructure tempPS=(PoolingStructure)iter.next();
			try {
				Field f= tempPS.getClass().getDeclaredField(fieldName);
				f.setAccessible(true);
				StringField firstField = (StringField) f.get(tempPS);
				if (!Utils.match(fieldPattern.toUpperCase(), firstField.toString().toUpperCase())) {
					iter.remove(); 
				}
		
				} catch (Exception e) {
						LOG.warn( ERR_MSG,e);
					}
			}
		}
// Removes, in place, structures whose named DateField lies strictly before fromDate or strictly
// after toDate. An empty bound is not applied, a date equal to a bound is kept, and any exception
// while reading or converting is logged with that element left in the list.
public static void filter(final String fieldName,String fromDate, String toDate, final List<PoolingStructure> ps) {
	Iterator iter = ps.iterator();
	while(iter.hasNext()) 
		{ 
			PoolingStructure tempPS=(PoolingStructure)iter.next();
			try {
				Field f= tempPS.getClass().getDeclaredField(fieldName);
				f.setAccessible(true);
				DateField date = (DateField) f.get(tempPS);
 				Date currentDate =date.getValue();
				Date d_from=ConvertTools.stringDateToTimestamp(fromDate);
				Date d_to=ConvertTools.stringDateToTimestamp(toDate);
					
				if (StringUtils.isNotEmpty(fromDate) && (currentDate.before(d_from))){
					iter.remove();
				}
				if(StringUtils.isNotEmpty(toDate) && currentDate.after(d_to)){
					iter.remove();
				}
			}catch (Exception e) {
				LOG.warn(ERR_MSG,e);
			}
		}

				}
	/** Logger for PoolingStructure */
	private static final Logger LOG = LoggerFactory.getLogger(PoolingStructure.class);
	private static final String ERR_MSG = "Improper filter used for user";
	
	
    
    // Draws the next id from GTP_STRUCTURE_SEQ; any exception is wrapped in a GTPException.
    public static Integer generateId() throws GTPException {
        try {
            return new Integer(Utils.getNextId("GTP_STRUCTURE_SEQ"));
        } catch (Exception e) {
            throw new GTPException("Account", e);
        }
    }
    
    public PoolingStructure() {
	    super();
	    this.initAllFields();
	}

    // save iterates this list, so a null list makes save fail and roll back after the structure
    // row has been written.
    public List<BalancingGroup> balGroupList;

	public DateField effective_date = new DateField();

	public List<BalancingGroup> getBalGroupList() {
		return balGroupList;
	}

	public StringField description = new StringField(
            100);

	public StringField structure_code = new StringField(
            35);

	public IdField company_id = new IdField();

    public IdField structure_id = new IdField();
    
    public StringField reference = new StringField(35);

    /** The customer's entity the structure belongs to (the bank's search narrows to it: struct.ENTITY). */
    public StringField entity = new StringField(35);

    public StringField getEntity() {
        return entity;
    }

    public String getAuditType() {
        return "42";
    }


	public IdField getCompany_id() {
		return company_id;
	}


	public String getDatabaseTableName() {
        return "GTP_LIQ_STRUCTURE";
    }
	
	public StringField getDescription() {
		return description;
	}


	public DateField getEffective_date() {
		return effective_date;
	}


	public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("structure_id");
        return arrayOfKeys;
    }
           
	public StringField getReference() {
		return reference;
	}


	public StringField getStructure_code() {
		return structure_code;
	}


	public IdField getStructure_id() {
		return structure_id;
	}


	// A structure counts as empty unless both structure_id and company_id are set; isValid returns
	// the opposite.
	public boolean isEmpty() {
        if (!structure_id.isNull() &&  !company_id.isNull())
        {
            return false;
        }
        else
        {
            return true;
        }
    }
	
	// Does nothing, so this initialization path loads no data; structures are fetched through bulk
	// retrieval by reference instead, as the deletion path does.
	@Override
    protected void initialize(Map keys) throws GTPException {
    }
       
	
	public boolean isValid() {
        return (!structure_id.isNull() &&  !company_id.isNull() );
    }
	
        
        public void retriveFromCode(String resultCode2) {
	}
    
    // The id is generated before saveIntoDB, so it exists both for the structure row and for the
    // copy made onto every group. Groups are saved after the structure inside the same
    // transaction. Any exception rolls the transaction back and is rethrown unchanged, and a
    // failure of the rollback itself does not replace it.
    public void save() throws Exception {
		try {
			// If key is null, generate id
			if (this.getKey().isNull()) {
				this.getKey().setValue(generateId());
			}
			PoolBrokerService.beginTransaction();
			super.saveIntoDB();
			Iterator ite=this.getBalGroupList().iterator();
			while(ite.hasNext()){
				BalancingGroup balsubgrp=(BalancingGroup)ite.next();	
				// Each group receives the structure's id, code and company before its own save, so
				// the children point at the row just written.
				balsubgrp.getStructure_id().setValue(this.getStructure_id().getValue());
				balsubgrp.getStructure_code().setValue(this.getStructure_code().getValue());
				balsubgrp.getCompany_id().setValue(this.getCompany_id().getValue());
				balsubgrp.getStructure_id().setValue(this.structure_id.getValue());
				balsubgrp.save();
			}
			PoolBrokerService.commitTransaction();
		} catch (GTPException gtpException) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null,
						"Save structure Data, Unable to Rollback Transaction", ee);
			}
			throw gtpException;
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null,
						"Save strcuture Data, Unable to Rollback Transaction", ee);
			}
			throw e;
		}
	}
    

    

    public void setBalGroupList(List<BalancingGroup> balGroupList) {
		this.balGroupList = balGroupList;
	}

	
    public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	
    public void setDescription(StringField description) {
		this.description = description;
	}

	
    public void setEffective_date(DateField effective_date) {
		this.effective_date = effective_date;
	}

	
    public void setReference(StringField reference) {
		this.reference = reference;
	}

	
    public void setStructure_code(StringField structure_code) {
		this.structure_code = structure_code;
	}

	
    public void setStructure_id(IdField structure_id) {
		this.structure_id = structure_id;
	}
   
    // The only key column, matching the name returned by getKeys.
    private IdField getKey() {

        return this.structure_id;
    }
    
}
