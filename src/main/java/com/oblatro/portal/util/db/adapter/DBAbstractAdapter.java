package com.oblatro.portal.util.db.adapter;

import org.apache.torque.adapter.IDMethod;

/**
 * General DBAdapter for all Databases.
 * 
 */
abstract public class DBAbstractAdapter implements DBAdapter, IDMethod
{
    /**
     * The name of the db that this adapter works with.
     */
    private String name;

    /**
     * @return the name of the adapter, e.g. "oracle".
     */
    @Override
    public String getName()
    {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(String aName)
    {
        this.name = aName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toCandidateNameColumn(String literal)
    {
        // Candidate names use the same literal form as the subclass's toLiteral.
        return toLiteral(literal);
    }
    
    @Override
    public String getLimitedRowsQuery(String query, String orderClause)
    {
    	// orderClause goes inside OVER(), so it must be a full ORDER BY clause. The first bind is
    	// the exclusive upper RN bound and the second is the inclusive lower bound; RN starts at
    	// 1. For example, binding 21 and 11 returns rows 11 to 20. Every row also carries the
    	// total row count in the count column.
    	String limitedRowsQuery = "";
    	
    		// Order by is compulsory for using ROW_NUMBER()
    		limitedRowsQuery = String.format("SELECT a.* FROM ( SELECT  b.*, "
    				+ "ROW_NUMBER() OVER(PARTITION BY 2 %1$s) as RN, "
    				+ "COUNT(*) OVER() AS count FROM (%2$s) b ) a  " 
    				+ "WHERE a.RN < ? AND a.RN >= ?", orderClause, query);
    
    	return limitedRowsQuery;
    }
}
