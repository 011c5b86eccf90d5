package com.oblatro.portal.report;

import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.value.Join;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.report.value.Value;
import com.oblatro.portal.report.value.VectorValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.xml.XML;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a filter.
 * 
 */
public class Filter implements ListDefNode, FilterElement {

    /**
     * Copied into criteria built by add(column, comparison, Value) and by fromNode, so it must be
     * set before they are added. Changing it later does not reach existing criteria.
     */
    private boolean isGlobal = false;
    /**
     * Read from the "or" attribute; only "y" (any case) sets it to true.
     */
    private boolean isOr = false;
    /**
     * Holds FilterElement objects in insertion order, which is the order of elements() and
     * toXML().
     */
    private final List criterias = new ArrayList();

    /**
     * constructor.
     */
    public Filter() {
    }

    /**
     * Returns the live list, so changes made through it change this filter.
     */
    public List getCriterias() {
        return criterias;
    }

    /**
     * @param visitor
     *            The visitor.
     */
    public void accept(final FilterVisitor visitor) {
        // Only this filter is passed to the visitor; walking the elements is left to the visitor.
        visitor.visit(this);
    }

    /**
     * @param c
     *            criteria to add to filter.
     * 
     * @return returns the filter
     */
    public Filter add(final FilterElement c) {
        criterias.add(c);
        // Every add variant returns this, so calls can be chained.
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param type
     *            Type of business criteria.
     * 
     * @return returns the filter
     */
    public Filter add(final String type) {
        add(new BusinessCriteria(type));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param column
     *            business criteria column.
     * 
     * @param comparison
     *            business criteria comparison.
     * @see Criteria#Criteria(Column, Operator)
     * @return returns the filter
     */
    public Filter add(final String column, final Operator comparison) {
        // Unlike the Value overload, this overload and the subfilter one do not pass isGlobal.
        add(new Criteria(new Column(column), comparison));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param column
     *            business criteria column.
     * 
     * @param comparison
     *            business criteria comparison.
     * @param sf
     *            the subfilter.
     * @see Criteria#Criteria(Column, Operator, Filter)
     * @return returns the filter
     */
    public Filter add(final String column, final Operator comparison, Filter sf) {
        add(new Criteria(new Column(column), comparison, sf));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param column
     *            business criteria column.
     * 
     * @param comparison
     *            business criteria comparison.
     * 
     * @param value
     *            business criteria compare value.
     * 
     * @return returns the filter
     */
    public Filter add(final String column, final Operator comparison, final int value) {
        // The int is wrapped as a StringValue and goes through the Value overload, so the global
        // flag applies.
        add(column, comparison, new StringValue(value));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param column
     *            business criteria column.
     * 
     * @param comparison
     *            business criteria comparison.
     * 
     * @param value
     *            business criteria compare value.
     * 
     * @return returns the filter
     */
    public Filter add(final String column, final Operator comparison, final String value) {
        add(column, comparison, new StringValue(value));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param column
     *            business criteria column.
     * 
     * @param comparison
     *            business criteria comparison.
     * 
     * @param value
     *            business criteria compare value.
     * 
     * @return returns the filter
     */
    public Filter add(final String column, final Operator comparison, final Value value) {
        add(new Criteria(new Column(column), value, comparison, isGlobal()));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param name
     *            business criteria name.
     * 
     * @param values
     *            business criteria possible values.
     * @return returns the filter
     */
    public Filter addIn(final String name, final StringValue[] values) {
        // All values become a single VectorValue operand of one IN criterion.
        add(name, Criteria.IN, new VectorValue(Arrays.asList(values)));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param name
     *            name of field.
     * 
     * @return returns the filter
     */
    public Filter addIsNotNull(final String name) {
        // Uses the int overload with 0, so the criterion still carries the global flag.
        add(name, Criteria.IS_NOT_NULL, 0);
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param name
     *            name of field.
     * 
     * @return returns the filter
     */
    public Filter addIsNull(final String name) {
        add(name, Criteria.IS_NULL, 0);
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param left
     *            looks for foreign key in this field.
     * 
     * @param right
     *            looks for primary key
     * 
     * @param in
     *            this candidate.
     * 
     * @param leftAlias
     *            name of the join.
     * 
     * @return returns the filter
     */
    public Filter addJoin(String left, Candidate in, String right, String leftAlias) {
        // The Join holds the candidate, its key column and the alias for the joined side.
        add(left, Criteria.INNER_JOIN, new Join(in, right, leftAlias));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param name
     *            business criteria name.
     * 
     * @param values
     *            business criteria possible values.
     * @return returns the filter
     */
    public Filter addNotIn(final String name, final StringValue[] values) {
        add(name, Criteria.NOT_IN, new VectorValue(Arrays.asList(values)));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param left
     *            alias.
     * @param in
     *            this candidate.
     * @param useAlias
     *            useAlias.
     * @param outerAlias
     *            outerAlias.
     * @return returns the filter
     */
    public Filter addOuterJoin(String left, final Candidate in, String useAlias, String outerAlias) {
        add(left, Criteria.OUTER_JOIN, new Join(in, useAlias, outerAlias));
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param left
     *            alias.
     * @param in
     *            this candidate.
     * @param useAlias
     *            useAlias.
     * @param outerAlias
     *            outerAlias.
     * @param right
     *            join column.
     * @param rightAlias
     *            alias of join column.
     * 
     * @return returns the filter
     */
    public Filter addOuterJoin(String left, Candidate in, String useAlias, String outerAlias, String right,
            String rightAlias) {
        // Adds two criteria: the join on left, then right compared by OUTER_JOIN against
        // rightAlias wrapped as a string value.
        add(left, Criteria.OUTER_JOIN, new Join(in, useAlias, outerAlias));
        add(right, Criteria.OUTER_JOIN, rightAlias);
        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @param left
     *            alias.
     * @param right
     *            join column.
     * @return returns the filter
     */
    public Filter addOuterJoin(String left, String right) {
        // No Join object here; right is passed only as a string value under OUTER_EQUAL.
        add(left, Criteria.OUTER_EQUAL, new StringValue(right));

        return this; // This is a design pattern (chaining) in order to allow method chaining ...
    }

    /**
     * @return filter elements.
     */

    public Iterator<FilterElement> elements() {
        return criterias.iterator();
    }

    /** {@inheritDoc} */
    public void fromNode(final Node node) {
        // When the attribute is absent, isOr keeps its current value.
        if (node.getAttributes().getNamedItem("or") != null)
            setOr(node.getAttributes().getNamedItem("or").getNodeValue().equalsIgnoreCase("y"));

        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            // Tag names are matched case-sensitively, and text nodes and other tags are skipped.
            // Each criterion takes isGlobal as it is at this moment.
            if (children.item(i).getNodeName().equals("businesscriteria")) {
                BusinessCriteria criteria = new BusinessCriteria(isGlobal);
                criteria.fromNode(children.item(i));
                criterias.add(criteria);
            } else if (children.item(i).getNodeName().equals("criteria")) {
                Criteria criteria = new Criteria(isGlobal);
                criteria.fromNode(children.item(i));
                criterias.add(criteria);
            }
        }
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public boolean isOr() {
        return isOr;
    }

    public void setGlobal(boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public void setOr(boolean isOr) {
        this.isOr = isOr;
    }

    /** {@inheritDoc} */
    public String toString() {
        return criterias.toString();
    }

    /** {@inheritDoc} */
    public String toXML() {
        // Only the elements are written; the or and global flags do not appear in the XML.
        XML node = new XML("filter");
        Iterator ite = this.elements();
        FilterElement filt;
        while (ite.hasNext()) {
            filt = (FilterElement) ite.next();
            node.addElement(filt.toXML());
        }
        return node.toString();
    }
    
    
}
