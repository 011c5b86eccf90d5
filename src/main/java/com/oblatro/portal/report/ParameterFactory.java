/*
 * Builds report Parameter objects from XML parameter nodes. getParameterFromNode first maps the
 * node's "type" attribute, compared ignoring case, onto a concrete subclass. A "list" value of "y"
 * makes a batch parameter. Otherwise searchParameterType finds the column the parameter is
 * compared against, first in the ListDef's candidate DOM nodes and then in its Filter objects, and
 * picks the class from the static types table, the business code resources or a plain Parameter.
 * The chosen object then reads its own settings through fromNode, and the types table is filled
 * once at class load and only read afterwards.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.report.tools.DOMTools;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParameterFactory {
    private static final Logger LOG = LoggerFactory
            .getLogger(ParameterFactory.class);

    /**
     * Maps a column name to the Parameter subclass that searchParameterType creates with
     * newInstance, so each class needs a no-argument constructor it can call. The key is either
     * the part after the last '@' or the whole column path.
     */
    private static Map types;

    static {
        // Fills types before any call can look a column up.
        init();
    }

    public static Parameter getParameterFromNode(final Node argNode,
            final ListDef listDef) {
        // A missing "type" attribute yields the empty string, which matches none of the named
        // types below and so ends in the batch check or the column search.
        String type = argNode.getAttributes().getNamedItem("type") != null ? argNode
                .getAttributes().getNamedItem("type").getNodeValue() : "";
        // Only the exact lower-case value "y" marks a batch parameter; "Y" or any other value does
        // not.
        final String isBatchParameter = argNode.getAttributes().getNamedItem(
                "list") != null ? argNode.getAttributes().getNamedItem("list")
                .getNodeValue() : "";

        Parameter parameter = null;

        // Types backed by a fixed set of allowed values all become ConstrainedParameter; the
        // comparison ignores case, so "availableproducts" also matches.
        if (type.equalsIgnoreCase(ParameterType.AVAILABLE_PRODUCTS)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_REPORTS)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_MASTER_PRODUCTS)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_MASTER_REPORTS)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_CUSTOMER_REFERENCE)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_LN_BORROWER_REFERENCE)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_DEAL_FOR_CUSTOMER)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_FACILITY_FOR_DEAL)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_PRICING_OPTION_FOR_FACILITY)
                || type.equalsIgnoreCase(ParameterType.DEAL_CURRENCY)
                || type.equalsIgnoreCase(ParameterType.AVALIABLE_SUB_PRODUCT_TYPE)
                || type
                        .equalsIgnoreCase(ParameterType.CLIENT_FILEUPLOAD_AVALIABLE_FILE_TYPE)
                || type.equalsIgnoreCase(ParameterType.ELIGIBILITY_STATUS)
                || type.equalsIgnoreCase(ParameterType.LICENSE_TYPES)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_REFERENCE)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_LOAN_STATUS)
                || type
                        .equalsIgnoreCase(ParameterType.AVAILABLE_LOAN_TRANSACTION_TYPE)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_LOAN_TRANSACTION_STATUS)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_FEE_STATUS)
                || type.equalsIgnoreCase(ParameterType.PAYMENT_STATUS)
                || type.equalsIgnoreCase(ParameterType.BANK_INVOICE_STATUS)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_FEE_PRODUCT)
                || type.equalsIgnoreCase(ParameterType.AVAILABLE_BOOLEAN_STRINGS)
                || ParameterType.AVAILABLE_CHARGE_CODE.equalsIgnoreCase(type) ) {
            parameter = new ConstrainedParameter();
        } else if (type.equalsIgnoreCase(ParameterType.SEARCH_POPUP)) {
            // The optional "subtype" attribute, or the empty string when it is absent, is handed
            // to the popup parameter.
            final String subType = argNode.getAttributes().getNamedItem(
                    "subtype") != null ? argNode.getAttributes().getNamedItem(
                    "subtype").getNodeValue() : "";
            parameter = new SearchPopupParameter(subType);
        } else if (type.equalsIgnoreCase(ParameterType.AMOUNT)) {
            parameter = new AmountParameter();
        } else if (type.equalsIgnoreCase(ParameterType.DATE)) {
            parameter = new DateParameter();
        } else if (type.equalsIgnoreCase(ParameterType.RANGE)) {
            parameter = new RangeParameter();
        } else if (type.equalsIgnoreCase(ParameterType.EXPORT)) {
            parameter = new ParameterExport();
        } else if (type.equalsIgnoreCase(ParameterType.COUNTER_CURRENCY)) {
            parameter = new ParameterCounterCurrency();
        } else if ("y".equals(isBatchParameter)) {
            // The batch check comes after the explicit types but before the second constrained
            // group. A node with type "Date" and list "y" is still a DateParameter, while type
            // "autoRollOver" with list "y" becomes a plain batch Parameter.
            parameter = new Parameter();
            parameter.setBatchParameter(true);
        } else if ("AvaliableProductStatus".equalsIgnoreCase(type)
                || "AvaliableTransactionStatus".equalsIgnoreCase(type)
                || "SEAdvicesType".equalsIgnoreCase(type)
                || "AvailableSubTransactionStatus".equalsIgnoreCase(type)
                || "AvailableTMAStatus".equalsIgnoreCase(type)
                || "TMAMessageType".equalsIgnoreCase(type)
                || "intendNoticeDaysValidation".equalsIgnoreCase(type)
                || "autoRollOver".equalsIgnoreCase(type)
                || ParameterType.FEE_RID.equalsIgnoreCase(type)) {
            // Reached only when list is not "y"; these names are matched as string literals,
            // several of them equal to ParameterType constants.
            parameter = new ConstrainedParameter();
        } else if (type.equalsIgnoreCase(ParameterType.AMOUNT_RANGE)) {
            parameter = new AmountRangeParameter();
        } else
            parameter = searchParameterType(argNode, listDef, parameter);

        // Every branch ends here, including the result of searchParameterType, so each chosen
        // object reads its settings from the same node.
        parameter.fromNode(argNode);

        return parameter;
    }

    private static void init() {
        // Keys are matched exactly and with case, unlike the type attribute checks in
        // getParameterFromNode.
        types = new Hashtable();
        // Amount Type
        types.put("amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("tnx_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("bg_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("bg_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("contract_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("dm_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("ec_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("ec_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("fin_amt", com.oblatro.portal.report.AmountParameter.class);
        types
                .put("fin_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("ft_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("ic_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("ic_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("lc_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("lc_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("bg_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("bg_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("lmt_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("sg_amt", com.oblatro.portal.report.AmountParameter.class);
        types.put("sg_liab_amt", com.oblatro.portal.report.AmountParameter.class);
        // Date Type
        types.put("amd_date", com.oblatro.portal.report.DateParameter.class);
        types.put("appl_date", com.oblatro.portal.report.DateParameter.class);
        types.put("contract_date", com.oblatro.portal.report.DateParameter.class);
        types.put("evt_date", com.oblatro.portal.report.DateParameter.class);
        types.put("exp_date", com.oblatro.portal.report.DateParameter.class);
        types.put("int_maturity_date",
                com.oblatro.portal.report.DateParameter.class);
        types.put("int_start_date", com.oblatro.portal.report.DateParameter.class);
        types.put("iss_date", com.oblatro.portal.report.DateParameter.class);
        types.put("validation_dttm", com.oblatro.portal.report.DateParameter.class);
        types.put("last_ship_date", com.oblatro.portal.report.DateParameter.class);
        types.put("maturity_date", com.oblatro.portal.report.DateParameter.class);
        types.put("prep_date", com.oblatro.portal.report.DateParameter.class);
        types.put("tenor_maturity_date",
                com.oblatro.portal.report.DateParameter.class);
        types.put("tenor_start_date", com.oblatro.portal.report.DateParameter.class);
        types.put("tnx_val_date", com.oblatro.portal.report.DateParameter.class);
        types
                .put("bo_ctl_dttm", com.oblatro.portal.report.DateParameter.class);
        types
                .put("bo_inp_dttm", com.oblatro.portal.report.DateParameter.class);
        types.put("bo_release_dttm",
                com.oblatro.portal.report.DateParameter.class);
        types.put("ctl_dttm", com.oblatro.portal.report.DateParameter.class);
        types.put("inp_dttm", com.oblatro.portal.report.DateParameter.class);
        types.put("release_dttm", com.oblatro.portal.report.DateParameter.class);
        types
                .put("inception_date", com.oblatro.portal.report.DateParameter.class);
        types.put("settlement_date",
                com.oblatro.portal.report.DateParameter.class);
        types.put("date_time", com.oblatro.portal.report.DateParameter.class);

        types.put("status",
                com.oblatro.portal.report.ConstrainedParameter.class);

        types.put("chrg_code",
                com.oblatro.portal.report.ConstrainedParameter.class);
        // The entity entries are keyed both by the short column name and by full '@'-separated
        // paths. Those paths end in "abbv_name", which has no entry of its own, so
        // searchParameterType matches them only through its full-name lookup.
        types.put("entity", com.oblatro.portal.report.DynamicParameter.class);
        types.put("EntityAccount@entity@abbv_name",
                com.oblatro.portal.report.DynamicParameter.class);
        types.put("UserAccount@EntityAccount@entity@abbv_name",
                com.oblatro.portal.report.DynamicParameter.class);
        types.put("outstanding_repayment_amt",
                com.oblatro.portal.report.AmountParameter.class);
        types.put("chrg_code",
                com.oblatro.portal.report.ConstrainedParameter.class);
    }

    /**
     * Chooses a Parameter from the column that a list filter compares this parameter against. The
     * parameter argument is returned unchanged only when creating the class by reflection fails.
     */
    private static Parameter searchParameterType(final Node argNode,
            final ListDef listDef, Parameter parameter) throws DOMException {
        // The parameter's "name" attribute, or the empty string, is what filter values of type
        // parameter must equal, ignoring case.
        final String parameterName = argNode.getAttributes().getNamedItem(
                "name") != null ? argNode.getAttributes().getNamedItem("name")
                .getNodeValue() : "";
        // Stays null unless a criteria referring to this parameter is found; null leads to a
        // hidden Parameter below.
        String fullColumnName = null;

        LOG.debug("\tSearching use of parameter: " + parameterName);

        // a column found in the candidate nodes skips the filter search
        search: {
            // Walks each candidate node's filter children, their criteria children and each
            // criteria's value children. It looks for a value whose "type" attribute is
            // "parameter" and whose trimmed text equals the parameter name, ignoring case.
            for (Iterator ite = listDef.getCandidateNodes(); ite.hasNext();) {
                final Node candidateNode = (Node) ite.next();

                final NodeList children = candidateNode.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    final String name = children.item(i).getNodeName();
                    if (name.equals("filter")) {
                        final Node filterNode = children.item(i);
                        final NodeList filterChildren = filterNode.getChildNodes();
                        for (int j = 0; j < filterChildren.getLength(); j++) {
                            if (filterChildren.item(j).getNodeName().equals(
                                    "criteria")) {
                                final Node criteriaNode = filterChildren.item(j);

                                final NodeList criteriaChildren = criteriaNode
                                        .getChildNodes();

                                for (int k = 0; k < criteriaChildren.getLength(); k++) {
                                    final Node child = criteriaChildren.item(k);
                                    if (child.getNodeName().equalsIgnoreCase(
                                            "value")) {
                                        try {
                                            if (child
                                                    .getAttributes()
                                                    .getNamedItem(
                                                            "type") != null
                                                    && child
                                                    .getAttributes()
                                                    .getNamedItem(
                                                            "type")
                                                    .getNodeValue()
                                                    .equalsIgnoreCase(
                                                            "parameter")
                                                    && DOMTools.getNodeValue(child)
                                                            .trim()
                                                            .equalsIgnoreCase(
                                                                    parameterName)) {
                                                // Got it!

                                                for (int l = 0; l < criteriaChildren
                                                        .getLength(); l++) {
                                                    // On a match, the first column element among the
                                                    // same criteria's children supplies the column name,
                                                    // whether it comes before or after the value.
                                                    final Node child2 = criteriaChildren
                                                            .item(l);

                                                    if (child2
                                                            .getNodeName()
                                                            .equalsIgnoreCase(
                                                                    "column")) {

                                                        fullColumnName = child2
                                                                .getAttributes()
                                                                .getNamedItem(
                                                                        "name")
                                                                .getNodeValue();
                                                        LOG.debug("\t\tFound use with column: "
                                                                + fullColumnName);
                                                        // Leaves the labeled block at the first DOM match,
                                                        // so the Filter objects below are not searched and
                                                        // cannot override it.
                                                        break search;
                                                    }
                                                }
                                            }
                                        } catch (final DOMException e) {
                                            // A DOMException on one value is logged and the scan
                                            // goes on with the next child.
                                            LOG.error("Error occured", e);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

            // Reached only when no candidate node matched. Every filter is visited, and a later
            // filter with a match overwrites the column from an earlier one. A filter without a
            // match leaves the column unchanged.
            for (final Iterator ite = listDef.getFilters().iterator(); ite.hasNext();) {
                final Filter filter = (Filter) ite
                        .next();

                // Records the field name of a criteria whose value has XML tag "parameter" and
                // whose string form equals the parameter name, ignoring case; a later match in the
                // same filter replaces an earlier one. Unlike the DOM scan, the string is not
                // trimmed.
                final class InnerVisitor implements FilterVisitor {
                    private final Logger LOG = LoggerFactory
                            .getLogger(InnerVisitor.class);

                    private String columnName;

                    public String getColomnName() {
                        return columnName;
                    }

                    @Override
					public void visit(final Criteria aCriteria) {
                        if (aCriteria.getValue().getXMLTag().equals("parameter")) {
                            if (aCriteria.getValue().toString().equalsIgnoreCase(
                                    parameterName)) {
                                columnName = aCriteria.getField().getName();
                                LOG.debug("\t\tFound use with column: "
                                        + columnName);
                            }
                        }
                    }

                    @Override
					public void visit(final Filter aFilter) {
                        // Each element of the filter is handed this same visitor, so a match
                        // reached through any element sets columnName.
                        for (final Iterator iteElts = aFilter.elements(); iteElts
                                .hasNext();) {
                            final FilterElement element = (FilterElement) iteElts
                                    .next();

                            element.accept(this);
                        }
                    }
                }
                // A fresh visitor for each filter keeps one filter's result from carrying into the
                // next.
                final InnerVisitor visitor = new InnerVisitor();
                filter.accept(visitor);

                if (visitor.getColomnName() != null)
                    fullColumnName = visitor.getColomnName();
            }
        }
        // Detect the type
        if (fullColumnName == null) {
            // An unused parameter is still returned, but hidden, so this path never returns null.
            parameter = new Parameter();
            parameter.setHidden(true);
            LOG.warn("\t\tCannot found use of parameter: " + parameterName
                    + ", it is discarded.");
        } else {
            String columnName = null;

            // The column name is the part after the last '@'; for
            // "UserAccount@EntityAccount@entity@abbv_name" that is "abbv_name". Without an '@',
            // columnName stays null and only the full name is looked up.
            if (fullColumnName.lastIndexOf('@') != -1)
                columnName = fullColumnName.substring(fullColumnName
                        .lastIndexOf('@') + 1);

            // The short name is tried first, so "x@tnx_amt" gives an AmountParameter whose column
            // name is "tnx_amt". When the short name has no entry, the full path is tried, so
            // "EntityAccount@entity@abbv_name" gives a DynamicParameter.
            if ((columnName != null) && types.containsKey(columnName))
                try {

                    // Any exception from newInstance is logged, and parameter keeps the value
                    // passed in.
                    parameter = (Parameter) ((Class) types.get(columnName))
                            .newInstance();
                    // the column name is set only when a known type has been found
                    parameter.setColumnName(columnName);
                } catch (final Exception e) {
                    LOG.error("Error occured", e);
                }
            else if (types.containsKey(fullColumnName)) {
                try {
                    parameter = (Parameter) ((Class) types.get(fullColumnName))
                            .newInstance();
                    parameter.setColumnName(fullColumnName);
                } catch (final Exception e) {
                    LOG.error("Error occured", e);
                }
            } else if (BusinessCodesResourceProvider.containsKey(fullColumnName)) {
                // Columns known to the business code resources become constrained parameters typed
                // with the full column name.
                parameter = new ConstrainedParameter();
                parameter.setType(fullColumnName);
                parameter.setColumnName(fullColumnName);
            } else
                parameter = new Parameter();
        }
        // A found column with no known type yields a plain Parameter with no column name set.
        return parameter;
    }
}
