/*
 * Pairs an untyped page payload with a row count, which start as null and zero until each is set
 * on its own.
 */
package com.oblatro.portal.common.pagination;

public class PaginationResult {
    
    private Object result;
    
    private int numRows;
    
    public int getNumRows() {
        return numRows;
    }
    
    public Object getResult() {
        return result;
    }
    
    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }
    
    public void setResult(Object result) {
        this.result = result;
    }
}
