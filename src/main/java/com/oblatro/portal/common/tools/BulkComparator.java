/*
 * Orders transaction product files by ascending transaction id, comparing the getTnx_id() values
 * as longs.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Comparator;

class BulkComparator implements Comparator<TransactionProductFile> {
    
    @Override
    public int compare(TransactionProductFile o1, TransactionProductFile o2){
        return new Long(o1.getTnx_id().getValue()).compareTo(new Long(o2.getTnx_id().getValue()));
    }
}
