/*
 * Creates a Processor bound to the given ListDef.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.ListDef;

public class ProcessorFactory {
    public static Processor newProcessor(ListDef listDef) {
        return new Processor(listDef);
    }
}
