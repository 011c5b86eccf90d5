/*
 * Abstract base for report columns that fold many records into one value. Subclasses read their
 * operand column names into operands, take records one at a time through accumulate, return the
 * result through getValue and clear their state with reset. The owning ListDef supplies the
 * columns and the request data.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.SimpleField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Aggregate Parents
 */

public abstract class Aggregate extends Column {

    /**
     * Request data cached from listDef, filled by setListDef or lazily by getRunData.
     */
    private RunData runData;
    
    protected ListDef listDef;
    
    private GroupInfo groupInfo;
    
    protected List operands = new ArrayList();
    
    public abstract void accumulate(Record record);
    
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }
    
    public ListDef getListDef() {
        return listDef;
    }
    
    public List getOperands() {
        return operands;
    }
    
    public abstract SimpleField getValue();
    
    public abstract void reset();
    
    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
    
    /**
     * Returns null while no ListDef has been set.
     */
    protected final RunData getRunData() {
        if (this.runData==null && this.listDef!=null)
            this.runData = this.listDef.getRunData();
        return this.runData;
    }    
    
    protected void setListDef(ListDef listDef) {
        this.listDef = listDef;
        if (this.listDef!=null)
            this.runData = this.listDef.getRunData();
    }
}
