/*
 * Builds the Aggregate subclass named by an XML node's computation attribute, or by its type
 * attribute when computation is absent, then configures it from that node and binds it to the
 * report's ListDef.
 */
package com.oblatro.portal.report.aggregate;

import com.oblatro.portal.report.ListDef;

import org.w3c.dom.Node;

/**
 * Aggregate Factory
 */

public class AggregateFactory {
    
    /**
     * Names are matched ignoring case, and the symbols +, -, * and / are accepted as aliases. The
     * names tested are all distinct, so at most one branch assigns; for example, computation="*"
     * yields a Mul.
     */
    public static Aggregate getAggregateFromNode(Node node, ListDef listDef)
            throws ClassNotFoundException {
        // extract the type definition from the incomming node
        final String type = node.getAttributes().getNamedItem("computation")!=null?
                node.getAttributes().getNamedItem("computation").getNodeValue() : 
                    node.getAttributes().getNamedItem("type").getNodeValue() ;
        // the class to be instantiate      
        Aggregate aggregate = null;
        
        // find the appropriate class based on the type defined
        if (type.equalsIgnoreCase("sum")||type.equalsIgnoreCase("+")) {
            aggregate = new Sum();
        }
        if (type.equalsIgnoreCase("sumchart")) {
            aggregate = new SumChart();
        }
        if (type.equalsIgnoreCase("subtract")||type.equalsIgnoreCase("-")) {
            aggregate = new Sub();
        }
        if (type.equalsIgnoreCase("multiplication")||type.equalsIgnoreCase("*")) {
            aggregate = new Mul();
        }
        if (type.equalsIgnoreCase(Div.DIV)||type.equalsIgnoreCase(Div.DIV_OPERATION)) {
            aggregate = new Div();
        }
        if (type.equalsIgnoreCase(Count.COUNT)) {
            aggregate = new Count();
        }
        if (type.equalsIgnoreCase(Max.MAX)) {
            aggregate = new Max();
        }
        if (type.equalsIgnoreCase(Min.MIN)) {
            aggregate = new Min();
        }
        if (type.equalsIgnoreCase(Average.AVERAGE)) {
            aggregate = new Average();
        }
        // Any other name, such as "median", is rejected here before any of the node is parsed.
        if (aggregate==null)
            throw new ClassNotFoundException(
                    "Unknown type: "+type);
        
        // set all attribute base on the node      
        aggregate.fromNode(node);
        // Runs after fromNode so the operands are already read; it also caches the list's RunData
        // for later getRunData calls.
        aggregate.setListDef(listDef);
        return aggregate;
    }
}
