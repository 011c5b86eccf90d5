/*
 * Holds paging and sorting settings as plain mutable state: start and end indexes, a sort order,
 * order-by text, sort column names, a count index and rows per page. Values are only stored and
 * returned, so nothing here checks ranges or that the start index is below the end index.
 */
package com.oblatro.portal.common.pagination;

import java.util.ArrayList;
import java.util.List;

public class PaginationParams {
    
    public static final String ORDER_BY_ASC = "ASC";
    public static final String ORDER_BY_DESC = "DESC";

    private int startIndex;
    
    private int endIndex;
    
    private String sortOrder;
    
    private int countIndex;

    /**
     * Final and created empty, so callers fill it through the list that getSortColumnNames
     * returns, since no setter replaces it.
     */
    private final List<String> sortColumnNames = new ArrayList<>();
    
    private String orderBy;
    
    private int rowsPerPage;
    
    /**
     * Leaves sortOrder and orderBy null and countIndex and rowsPerPage zero until their setters
     * are called.
     */
    public PaginationParams(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
   
    public PaginationParams(int startIndex, int endIndex, String sortOrder) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.sortOrder = sortOrder;
    }
    
    public int getCountIndex() {
	return countIndex;
    }
    
    public int getEndIndex() {
	return endIndex;
    }
    
    public String getOrderBy() {
	return orderBy;
    }
    
    public int getRowsPerPage() {
	return rowsPerPage;
    }
    
    public List<String> getSortColumnNames() {
	return sortColumnNames;
    }
    
    public String getSortOrder() {
        return sortOrder;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setCountIndex(int countIndex) {
	this.countIndex = countIndex;
    }
    
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setOrderBy(String orderBy) {
	this.orderBy = orderBy;
    }
    
    public void setRowsPerPage(int rowsPerPage) {
	this.rowsPerPage = rowsPerPage;
    }
    
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
    
}
