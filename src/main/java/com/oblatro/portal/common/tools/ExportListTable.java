package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.Viewer;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Writes an ECS HTML table straight to the response, either as CSV through an XSLT stylesheet or
 * as XLS through the report viewer.
 */
public class ExportListTable {

    /**
     * Type : comma separated values.
     */
    private static final String APPLICATION_CSV = "application/x-comma-separated-values";

    /**
     * Default format.
     */
    private static final String APPLICATION_DEFAULT = "application/octet-stream";

    /**
     * URL alias for csv sylesheet.
     */
    private static final String STYLESHEET_URL_CSV = URLAliasesResourceProvider.STYLESHEET_CSV;

    /**
     * Delete a column.
     * 
     * @param exportedTable
     *            the table to filter
     * @param columnPos
     *            the position of the column.
     * @return The filtered table
     */
    private static String deleteColumn(final String exportedTable,
            final int columnPos) {
        // columnPos is 1-based and counts "<td" openings in each row. The whole cell, from "<td"
        // through "</td>", is cut. "<th" cells are not counted. For example,
        // "<tr><td>a</td><td>b</td></tr>" with 2 gives "<tr><td>a</td></tr>".
        String resultTable = exportedTable;
        int posTR = 0;
        while (resultTable.indexOf("<tr", posTR) != -1) {
            final int endTR = resultTable.indexOf("</tr>",
                    resultTable.indexOf("<tr", posTR));
            int cptTD = 0;
            int posTD = posTR;
            while (resultTable.indexOf("<td", posTD) != -1
                    && (endTR == -1 || resultTable.indexOf("<td", posTD) < endTR)
                    && cptTD != columnPos) {
                cptTD++;
                posTD = resultTable.indexOf("<td", posTD);
                if (cptTD == columnPos) {
                    final String sub1 = resultTable.substring(0, posTD);
                    final int posEndTD = resultTable.indexOf("</td>", posTD);
                    final String sub2 = resultTable.substring(posEndTD + 5);
                    resultTable = sub1 + sub2;
                }
                posTD = resultTable.indexOf("</td>", posTD + 1);
            }
            posTR = resultTable.indexOf("</tr>", posTR + 1);
        }

        return resultTable;
    }

    /**
     * Delete a start tag in the table.
     * 
     * @param exportedTable
     *            the table to filter
     * @param deletedTag
     *            the name of the tag whose start is deleted
     * @return The filtered table
     */
    private static String deleteStartTag(final String exportedTable,
            final String deletedTag) {
        // Only the "<name" text is removed; the tag's attributes and closing ">" stay in the
        // string. A null tag leaves the table unchanged.
        if (deletedTag == null) {
            return exportedTable;
        }
        final String startTag = "<" + deletedTag;
        String resultTable = null;
        resultTable = StringUtils.remove(exportedTable, startTag);

        return resultTable;
    }

    /**
     * Delete a string in the table.
     * 
     * @param exportedTable
     *            the table to filter
     * @param deletedString
     *            the string to delete
     * @return The filtered table
     */
    private static String deleteString(final String exportedTable,
            final String deletedString) {
        // A null string leaves the table unchanged. Otherwise every occurrence is removed.
        if (deletedString == null) {
            return exportedTable;
        }
        String resultTable = null;
        resultTable = StringUtils.remove(exportedTable, deletedString);

        return resultTable;
    }

    /**
     * Export the specified HTML table in the specified format.
     * 
     * @param data
     * @param table
     *            the table to export
     * @param format
     *            the target format
     * @throws GTPException
     */
    public static void exportTable(final RunData data, final Table table,
            final String format)
            throws GTPException {
        // Any failure, including getting the output stream, is rethrown as GTPException carrying
        // the table markup and the format.
        try {
            ServletOutputStream outputStream;
            outputStream = data.getResponse().getOutputStream();
            exportTable(data, table, format, outputStream);
        } catch (Exception e) {
            throw new GTPException(
                    "Export List, unable to build data :" + table.toString()
                            + "\n on format " + format, e);
        }

    }

    /**
     * Export the specified HTML table in the specified format.
     * 
     * @param data
     * @param table
     *            the table to export
     * @param format
     *            the target format
     * @param deletedColumn
     *            the number (id) of the column to remove
     * @throws GTPException
     */
    public static void exportTable(final RunData data, final Table table,
            final String format,
            final int deletedColumn) throws GTPException {

        try {
            final ServletOutputStream outputStream = data.getResponse()
                    .getOutputStream();
            // Headers and content type are set before the first byte is written, since they cannot
            // change once the response is committed.
            setResponseParam(data, format);

            if ("xls".equals(format)) {

                transformXSL(data, filterTable(table, deletedColumn),
                        outputStream);
            } else {
                final String tmpResult = transformCSV(data,
                        filterTable(table, deletedColumn));
                // This overload encodes with the platform default charset and writes no BOM,
                // unlike the overload that takes the stream.
                final byte[] bytes = tmpResult.getBytes();
                data.getResponse().setContentLength(bytes.length);
                outputStream.write(bytes);
            }
        } catch (Exception e) {
            throw new GTPException(
                    "Export List, unable to build data :" + table.toString()
                            + "\n on format " + format, e);
        }

    }

    /**
     * Export the specified HTML table in the specified format.
     * 
     * @param data
     * @param table
     *            the table to export
     * @param format
     *            the target format
     * @throws GTPException
     */
    public static void exportTable(final RunData data, final Table table,
            final String format,
            final ServletOutputStream outputStream) throws GTPException {

        try {
            setResponseParam(data, format);

            if ("xls".equals(format)) {

                transformXSL(data, filterTable(table), outputStream);
            } else {
                final String tmpResult = transformCSV(data, filterTable(table));
                int contentLength = 0;
                // A BOM is written only when the default encoding is UTF-8, and Content-Length
                // counts it. In UTF-8 the BOM is 3 bytes, so a 100-byte body is declared as 103.
                final boolean usesBOM = DefaultResourceProvider.DEFAULT_ENCODING
                        .equalsIgnoreCase("UTF-8");
                final byte[] bom = "\uFEFF".getBytes(DefaultResourceProvider.DEFAULT_ENCODING);

                final byte[] bytes = tmpResult
                        .getBytes(DefaultResourceProvider.DEFAULT_ENCODING);

                if (usesBOM) {
                    contentLength += bom.length;
                }
                contentLength += bytes.length;

                data.getResponse().setContentLength(contentLength);
                if (usesBOM) {
                    outputStream.write(bom);
                }
                outputStream.write(bytes);
            }
        } catch (Exception e) {
            throw new GTPException(
                    "Export List, unable to build data :" + table.toString()
                            + "\n on format " + format, e);
        }

    }

    /**
     * Remove all useless stuff from the table to export.
     * 
     * @param table
     *            the table to filter
     * @return the filtered table
     */
    private static String filterTable(final Table table) {
        // Filter the HTML table.
        Table tempTable = table;
        // The order matters. &nbsp; becomes a space before "&" is escaped, otherwise it would
        // become "&amp;nbsp;". "&" is escaped before "<" and ">" so that "&lt;" and "&gt;" are not
        // escaped again. For example, "A&nbsp;&B<1" becomes "A &amp;B&lt;1". Only text nodes are
        // touched, so the markup itself stays intact.
        tempTable = (Table) replaceStringInTags(tempTable,
                "&nbsp;", " ");
        tempTable = (Table) replaceStringInTags(tempTable,
                "&", "&amp;");
        tempTable = (Table) replaceStringInTags(tempTable,
                "<", "&lt;");
        tempTable = (Table) replaceStringInTags(tempTable,
                ">", "&gt;");

        // Generate the String as XML
        String exportedTable = tempTable.toString();

        // These removals run on the serialized string, so "nowrap" is also removed from cell text.
        exportedTable = deleteString(exportedTable, "nowrap");
        exportedTable = deleteStartTag(exportedTable, "a");
        exportedTable = deleteString(exportedTable, "</a>");
        exportedTable = deleteStartTag(exportedTable, "img");
        exportedTable = deleteStartTag(exportedTable, "input");

        return exportedTable;
    }

    /**
     * Remove all useless stuff from the table to export.
     * 
     * @param table
     *            the table to filter
     * @param deletedColumn
     *            the number (id) of the column to remove
     * @return the filtered table
     */
    private static String filterTable(final Table table,
            final int deletedColumn) {
        String exportedTable = filterTable(table);
        // Zero or a negative value means no column is removed.
        if (deletedColumn > 0) {
            exportedTable = deleteColumn(exportedTable, deletedColumn);
        }
        return exportedTable;
    }

    /**
     * Replace a string by another in a larger string.
     * 
     * @param aString
     *            the large string in which we want to replace
     * @param oldString
     *            the string to be replaced
     * @param newString
     *            the string that is going to replace
     * @return the updated string
     */
    private static String replaceString(final String aString,
            final String oldString, final String newString) {
        // Scanning resumes after the inserted text, so a replacement that contains the searched
        // string does not match again. For example, "&" to "&amp;" on "a&b&c" gives
        // "a&amp;b&amp;c". A null oldString returns the input unchanged.
        if (oldString == null) {
            return aString;
        }
        String resultString = aString;
        int tagPos = 0;
        String beforTag;
        String afterTag;

        while ((tagPos = resultString.indexOf(oldString, tagPos)) != -1) {
            beforTag = resultString.substring(0, tagPos);
            afterTag = resultString.substring(tagPos + oldString.length());
            resultString = beforTag + newString + afterTag;
            tagPos += newString.length();
        }

        return resultString;
    }

    /**
     * Replace a string in all the available sub-elements of a element.
     * 
     * @param element
     *            the element in which the string is going to be replaced
     * @param oldString
     *            The string that will be replaced
     * @param newString
     *            The string that will be the new value
     * @return the updated element
     */
    @SuppressWarnings("unchecked")
    private static ConcreteElement replaceStringInTags(
            final ConcreteElement element, final String oldString,
            final String newString) {
        // Text nodes are modified in place, and the same element is always returned, so callers
        // can cast the result back to Table.
        if ((element instanceof StringElement)) {
            ((StringElement) element)
                    .setTagText(replaceString(
                            ((StringElement) element).getTagText(), oldString,
                            newString));
            return element;
        }

        ConcreteElement subEl;
        final Enumeration enu = element.elements();
        while (enu.hasMoreElements()) {
            subEl = (ConcreteElement) enu.nextElement();
            replaceStringInTags(subEl, oldString, newString);
        }
        return element;
    }

    /**
     * Set the data HttpResponse content type and header according to the
     * specified format.
     * 
     * @param data
     *            RunData
     * @param format
     *            String
     * @throws GTPException
     */
    private static void setResponseParam(final RunData data,
            final String format) throws GTPException {

        // Without a response object, no headers are set and no error is raised.
        if (data.getResponse() == null) {
            return;
        }
        try {
            // sets the content type

            if ("csv".equals(format)) {
                data.getResponse().setContentType(APPLICATION_CSV);
            } else {
                data.getResponse().setContentType(APPLICATION_DEFAULT);
            }

            // Forces browser to show download dialog
            data.getResponse().setHeader("Content-disposition",
                    "attachment;");
            data.getResponse().setHeader("Accept-Ranges", "bytes");
            // "inquiry.csv" is the file name for every format, XLS included, unless the template
            // temp "export_file_name" is set.
            String fileName = "inquiry.csv";
            if (data.getTemplateInfo().getTemp("export_file_name") != null) {
                fileName = (String) data.getTemplateInfo().getTemp(
                        "export_file_name");
            }
            data.getResponse().setHeader("Content-Disposition",
                    "attachment;filename=\"" + fileName + "\"");
            data.getResponse().setContentType("application/octet-stream");

            // the response is written directly
            data.declareDirectResponse();

        } catch (Exception e) {
            final String error = "Export Table, Exception, format" + format;
            throw new GTPException(data, error, e);
        }
    }

    /**
     * Perform an XSL transformation on the input document using the specified
     * transformation stylesheet.
     * 
     * @param data
     *            the data.
     * @param input
     *            the input
     * @return A String that contains the result of the transformation.
     * @throws Exception
     *             An exception is thrown if an error occurs with the
     *             transformation.
     */
    private static String transformCSV(final RunData data, final String input)
            throws Exception {
        final HashMap dic = new HashMap();
        dic.put("rundata", data);
        // The stylesheet receives the RunData as parameter "rundata". The whole CSV is built in
        // memory as a String before writing.
        return ((XSLTService) TurbineServices.getInstance().getService(
                "XSLTService")).transform(new StreamSource(
                new StringReader(input)), PortalResources
                .getResource(STYLESHEET_URL_CSV), dic);

    }

    /**
     * Convert the input table into an XLS document.
     * 
     * @param data
     *            the data.
     * @param input
     *            the input
     * @param outputSream
     *            The OutputStream when the output are written.
     * @throws GTPException
     *             An exception is thrown if an error occurs with the
     *             transformation.
     */
    private static void transformXSL(final RunData data, final String input,
            final OutputStream outputSream)
            throws GTPException {
        // The XLS path streams through the viewer and sets no Content-Length.
        final XLSHandler handler = new XLSHandler();
        handler.processTable(data, input);

        final Viewer xlsViewer = ViewerFactory.newViewer("xls");
        xlsViewer.transform(data, handler.getResult(), new ListDef(),
                outputSream);

    }

}
