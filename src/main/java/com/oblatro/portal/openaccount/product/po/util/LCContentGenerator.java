/*
 * Turns a list of master purchase orders into fixed-width text for letter of credit content, with
 * one row per line item. The static block reads the column names and the header elements from
 * resources once. The constructor builds the rows and, for each column, the width of its widest
 * value. Either format method then writes the header row, a rule, the rows, a rule and a footer,
 * padding every cell to its column width. generate and generateAddress stand apart: the first runs
 * the "po2lc" XCL process over the orders, and the second splits an address into two lines.
 */
package com.oblatro.portal.openaccount.product.po.util;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.xcl.URLProxyProvider;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItem;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.neomalogic.xcl.JavaInstanceValue;
import com.neomalogic.xcl.StreamOutputSource;
import com.neomalogic.xcl.XCLManager;
import com.neomalogic.xcl.XCLProcess;
import com.neomalogic.xcl.engine.StandaloneConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * To generate content of LC creation based on selected master purchase orders
 * 
 */
public class LCContentGenerator {

    /** Field names read from the Master Purchase Order */
    private static String[] POFieldsNames;

    /** Field names read from the Master Line Item */
    private static String[] LTFieldsNames;

    /** Header elements */
    private static Element[] fields;

    /** Maximum lengths */
    private int[] maxLengths;

    /** Data processed */
    private final List data;

    static {

        // Fields names
        StringTokenizer st = new StringTokenizer(
                JetspeedResources.getString("product.po.fields.names"), " ");

        // The array is sized from the token count, and index starts at -1 so that the
        // pre-increment puts the first name in slot 0.
        POFieldsNames = new String[st.countTokens()];
        int index = -1;
        while (st.hasMoreElements()) {
            String fieldName = (String) st.nextElement();
            POFieldsNames[++index] = fieldName;
        }

        // Line item field names are read the same way; in each row their columns come right after
        // the purchase order columns.
        st = new StringTokenizer(JetspeedResources.getString("product.po.lt.fields.names"), " ");

        LTFieldsNames = new String[st.countTokens()];
        index = -1;
        while (st.hasMoreElements()) {
            String fieldName = (String) st.nextElement();
            LTFieldsNames[++index] = fieldName;
        }

        // Field headers
        st = new StringTokenizer(JetspeedResources.getString("product.po.fields.headers"), " ");

        // initialize copies fields[k] for column k of both purchase order and line item columns,
        // so this header count sets the width of every row and of maxLengths.
        fields = new Element[st.countTokens()];
        index = -1;
        // <key>-<align>
        while (st.hasMoreElements()) {
            String value = (String) st.nextElement();

            // Each token has the form KEY-a: KEY is looked up as localized header text and a picks
            // the alignment ("l" left, "r" right, anything else center); a token without "-" makes
            // the second nextToken throw NoSuchElementException.
            StringTokenizer aSt = new StringTokenizer(value, "-");

            String key = aSt.nextToken();
            String align = aSt.nextToken();

            Element anElt = new Element();
            // These header elements have no name, so isHeader() is true and they are always
            // centered; the alignment set next only takes effect in the data cells copied from
            // them.
            anElt.setValue(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, key));
            anElt.setAlign(anElt.getAlign(align));
            fields[++index] = anElt;
        }
    }

    /**
     * @param POs
     *            list of master po to link to an LC
     * @return the first result of the po2lc XCL process
     * @throws Exception
     */
    public static String generate(final List POs) throws Exception {
        String result = "";

        // The provider's base directory must be set before XCLManager is initialized with it; the
        // process then gets the list as variable "listOfPOs" and writes to the "internal" stream
        // output.
        URLProxyProvider provider = new URLProxyProvider();

        provider.setBaseDirectory(URLAliasesResourceProvider.XCL_LOCATION);

        XCLManager.getInstance().initialize(new StandaloneConfiguration(), provider);

        XCLProcess process = new XCLProcess("po2lc");

        process.setVariable("listOfPOs", new JavaInstanceValue(POs));

        StreamOutputSource output = new StreamOutputSource("internal");
        process.setOutput(output);
        process.process();

        // Only the first result is returned; if the process produced no results, results[0] throws
        // ArrayIndexOutOfBoundsException.
        Object[] results = output.getResults();
        result = results[0].toString();

        return result;
    }

    /**
     * Split the given address into two lines
     * 
     * @param source
     *            address
     * @param addressLineLen addressLineLen
     * @return array of two lines from the given address
     */
    public static String[] generateAddress(final String source, final int addressLineLen) {

        String lines[] = new String[2];

        // A null source throws NullPointerException here.
        int sourceLen = source.length();

        if (sourceLen <= addressLineLen) {
            // Address takes only one line
            lines[0] = source;
            lines[1] = "";

        } else {
            // Address takes more than a line

            int separatorPosition = source.substring(0, addressLineLen + 1).lastIndexOf(" ");

            // No space in range: cut hard at addressLineLen, so the second line is the rest of the
            // string at whatever length it has.
            if (separatorPosition == -1) {
                // No separator
                lines[0] = source.substring(0, addressLineLen);
                lines[1] = source.substring(addressLineLen);

            } else {

                // The size of the remaining content is larger than the
                // line size, so if we break on what is found, the
                // second line would be too long.
                if (source.substring(addressLineLen + 1).length() > addressLineLen) {
                    // With the 10-character example, the rest after index 11 is "eet" (3 chars),
                    // so that case breaks at the space into "12 Main" and "Street"; a rest longer
                    // than 10 falls back to a hard cut here.
                    lines[0] = source.substring(0, addressLineLen);
                    lines[1] = source.substring(addressLineLen);
                } else {
                    lines[0] = source.substring(0, separatorPosition);
                    lines[1] = source.substring(separatorPosition + 1);
                }
            }
        }
        return lines;
    }

    /**
     * @param POs
     */
    public LCContentGenerator(final List POs) throws Exception {
        super();
        // Building the rows also fills maxLengths, which both format methods need.
        this.data = this.initialize(POs);
    }

    /**
     * @param delim
     * @param carriageReturns
     * @param hrChar
     * @param file
     *            file
     * @return
     * @throws Exception
     */
    public String format(final String delim, final String[] carriageReturns, final char hrChar,
            final LetterOfCreditFile file) throws Exception {

        // 65 caps the length of the rules and the width used to right-align the footer.
        int maxLineLen = 65;

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < LCContentGenerator.fields.length; i++) {

            // Columns are separated by delim only when no carriage return prefix is given; a
            // non-empty carriageReturns[i] starts column i instead. carriageReturns needs at least
            // fields.length entries.
            if (i > 0 && carriageReturns[i].length() == 0) {
                result.append(delim);
            }

            result.append(carriageReturns[i]);

            // Padding each header to its column width keeps headers and values aligned; an empty
            // value is padded from a single space.
            result.append(LCContentGenerator.fields[i].getPaddedValue(this.maxLengths[i]));

        }

        result.append("\n")
                .append(StringUtils.repeat(new StringBuilder().append(hrChar).toString(),
                        maxLineLen)).append("\n");

        Iterator iter = this.data.iterator();

        while (iter.hasNext()) {

            // Each row holds fields.length cells, in the column order built by initialize.
            Element[] aLine = (Element[]) iter.next();

            for (int i = 0; i < aLine.length; i++) {

                if (i > 0 && carriageReturns[i].length() == 0) {
                    result.append(delim);
                }

                result.append(carriageReturns[i]);

                result.append(aLine[i].getPaddedValue(this.maxLengths[i]));

            }

            result.append("\n");
        }

        result.append(
                StringUtils.repeat(new StringBuilder().append(hrChar).toString(), maxLineLen))
                .append("\n");

        // Footer
        String footerLabel = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                "PO_TOTAL_AMOUNT");

        // The footer amount is formatted with the letter of credit currency and the default
        // language.
        String lcAmount = ConvertTools.bigDecimalToAmountString(file.getAmt().getValue(), file
                .getCur_code().getValue(), DefaultResourceProvider.LANGUAGE);

        String footerValue = new StringBuilder(String.valueOf(file.getCur_code().getValue()))
                .append(" ").append(lcAmount).toString();

        result.append(footerLabel);

        int totalLen = 0;

        for (int i = 0; i < this.maxLengths.length; i++) {
            totalLen = totalLen + this.maxLengths[i];
        }

        // Width is the sum of column widths plus one for each gap between columns, capped at 65,
        // minus the label and value lengths; for example, widths 10, 20 and 15 give 45 + 2 = 47,
        // and with a 12-char label and a 12-char value that leaves 23 spaces. A negative result
        // makes repeat return an empty string.
        int nbSpaces = (((totalLen + this.maxLengths.length - 1) > maxLineLen) ? maxLineLen
                : (totalLen + this.maxLengths.length - 1))
                        - (footerLabel.length() + footerValue.length());

        result.append(StringUtils.repeat(" ", nbSpaces));
        result.append(footerValue);

        return result.toString();
    }

    /**
     * @param delim
     * @param carriageReturns
     * @param hrChar
     * @param footer
     * @return
     * @throws Exception
     */
    public String format(final String delim, final String[] carriageReturns, final char hrChar,
            final String footer) throws Exception {

        // Same layout as the other format, except that the footer text is supplied by the caller
        // and written as is.
        int maxLineLen = 65;

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < LCContentGenerator.fields.length; i++) {

            if (i > 0 && carriageReturns[i].length() == 0) {
                result.append(delim);
            }

            result.append(carriageReturns[i]);

            result.append(LCContentGenerator.fields[i].getPaddedValue(this.maxLengths[i]));
        }

        result.append("\n")
                .append(StringUtils.repeat(new StringBuilder().append(hrChar).toString(),
                        maxLineLen)).append("\n");

        Iterator iter = this.data.iterator();

        while (iter.hasNext()) {

            Element[] aLine = (Element[]) iter.next();

            for (int i = 0; i < aLine.length; i++) {

                if (i > 0 && carriageReturns[i].length() == 0) {
                    result.append(delim);
                }

                result.append(carriageReturns[i]);

                result.append(aLine[i].getPaddedValue(this.maxLengths[i]));

            }

            result.append("\n");
        }

        result.append(
                StringUtils.repeat(new StringBuilder().append(hrChar).toString(), maxLineLen))
                .append("\n");

        // Footer
        result.append(footer);

        return result.toString();
    }

    /**
     * @return Returns the data.
     */
    public List getData() {
        return this.data;
    }

    /**
     * @return Returns the maxLengths.
     */
    public int[] getMaxLengths() {
        return this.maxLengths;
    }

    /**
     * @param POs
     * @return
     * @throws Exception
     */
    private List initialize(final List POs) throws Exception {

        List result = new ArrayList();

        // Each column width starts at its header text length, so no column is narrower than its
        // header.
        this.maxLengths = new int[LCContentGenerator.fields.length];

        for (int i = 0; i < LCContentGenerator.fields.length; i++) {
            this.maxLengths[i] = LCContentGenerator.fields[i].getLen();
        }

        Iterator iterator = POs.iterator();

        while (iterator.hasNext()) {

            // index is reset for each order, so purchase order column k is always matched to
            // header fields[k].
            int index = -1;

            Element[] currentPOValues = new Element[LCContentGenerator.POFieldsNames.length];

            MasterPurchaseOrderFile masterPOFile = (MasterPurchaseOrderFile) iterator.next();

            MasterPurchaseOrder masterPO = masterPOFile.getPurchaseOrder();

            for (int i = 0; i < LCContentGenerator.POFieldsNames.length; i++) {

                index++;

                // The copy takes the header's alignment and text; setName makes the cell a
                // non-header, and setValue(bulk) then calls the getter "get" plus the capitalized
                // name through reflection and replaces the text.
                Element anElt = new Element(LCContentGenerator.fields[index]);

                anElt.setName(LCContentGenerator.POFieldsNames[i]);

                anElt.setValue(masterPO);

                // Widths grow with every value read, including those of orders that have no line
                // items and so give no row.
                if (this.maxLengths[index] < anElt.getLen()) {
                    this.maxLengths[index] = anElt.getLen();
                }

                currentPOValues[index] = anElt;
            }

            // Each line item of the order yields one row.
            Iterator ite = masterPOFile.getListOfItems().iterator();

            while (ite.hasNext()) {

                Element[] values = new Element[LCContentGenerator.fields.length];
                // arraycopy copies references, so all rows of one order share the same purchase
                // order cell objects.
                System.arraycopy(currentPOValues, 0, values, 0, currentPOValues.length);

                // Line item columns start right after the purchase order columns.
                index = currentPOValues.length;

                MasterLineItem masterLT = ((MasterLineItemFile) ite.next()).getLineItem();

                for (int j = 0; j < LCContentGenerator.LTFieldsNames.length; j++) {

                    Element anElt = new Element(LCContentGenerator.fields[index]);

                    anElt.setName(LCContentGenerator.LTFieldsNames[j]);

                    anElt.setValue(masterLT);

                    if (this.maxLengths[index] < anElt.getLen()) {
                        this.maxLengths[index] = anElt.getLen();
                    }

                    values[index] = anElt;
                    index++;
                }

                // Rows are kept in order of the purchase orders, then of their line items.
                result.add(values);
            }
        }
        return result;
    }

}
