/*
 * Builds report ids from RP plus the next number that Utils.getNextId returns for GTP_REPORT_SEQ,
 * left-padded with zeros to eight digits.
 */
package com.oblatro.portal.report.common;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

public class ReportIdGenerator {

    public static String generate() throws GTPException {

        StringBuilder reportId = new StringBuilder();
        String reportSequence = "00000000";
        String sequence;
        try {
            sequence = Integer.toString(Utils.getNextId("GTP_REPORT_SEQ"));
        } catch (Exception e) {
            // A failure in the lookup becomes a GTPException holding only the cause's text.
            throw new GTPException(null, e.toString());
        }
        // left-pad the sequence with zeros to 8 digits
        reportSequence = reportSequence.substring(0, 8 - sequence.length())
                + sequence;
        // Example: a next id of 42 pads to 00000042, giving RP00000042.
        reportId.append("RP").append(reportSequence);
        return reportId.toString();
    }

}
