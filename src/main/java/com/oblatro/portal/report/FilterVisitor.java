package com.oblatro.portal.report;

/**
 * FilterVisitor interface.
 * 
 */
public interface FilterVisitor {
    /**
     * Visit a filter.
     * 
     * @param filter
     *            to visit.
     */
    void visit(final Filter filter);

    /**
     * Visit a criteria.
     * 
     * @param criteria
     *            to visit.
     */
    void visit(final Criteria criteria);
}
