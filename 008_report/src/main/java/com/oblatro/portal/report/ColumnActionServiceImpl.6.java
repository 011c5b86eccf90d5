package com.oblatro.portal.report;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPUser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

/**
 * Builds the action list for one report row. Each action group belongs to a filter code and is
 * added only when that code's flag is TRUE. For viewers other than ViewerJSONStructure,
 * status-driven reporting, edit, sign, delete or bulk actions follow.
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService {

    /**
     * Products for which the request settlement action is not offered
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT = new String[] {"EC", "FT", "IR", "EL", "SR", "SE"};

    /**
     * Products for which the correspondence action is not offered
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_CORRESPONDENCE = new String[] {"FT", "SE"};

    /**
     * Products for which the discard action is not offered
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_DISCARD_ACTION = new String[] {};

    /**
     * {@inheritDoc}
     */
    @Override
    public List createTransactionActions(final Record record, final ListDef listDef, final Map candidateURLParameters,
                                                     final String screenName, final String actionName,
                                                     final String actionValue) throws GTPException
    {
        /**
         * The list of actions to be created
         */
        final List actions = new ArrayList();

        Action action = null;

        /**
         * Enabled state of each action filter
         */
        Map<String, Boolean> filterActionsMapListdef = new HashMap<String, Boolean>();
        // Every key read below with get(...).booleanValue() must be seeded here, and the map
        // returned by getFilteredAction must still hold it. A missing key makes get return null,
        // and unboxing that throws NullPointerException. All flags start FALSE, so a group is
        // added only when a filter makes getFilteredAction return TRUE for its key.
        filterActionsMapListdef.put("VEAR", Boolean.FALSE);
        filterActionsMapListdef.put("VCRD", Boolean.FALSE);
        filterActionsMapListdef.put("STMTD", Boolean.FALSE);
        filterActionsMapListdef.put("VDR", Boolean.FALSE);
        filterActionsMapListdef.put("VMD", Boolean.FALSE);
        filterActionsMapListdef.put("LN_VEAR", Boolean.FALSE);
        filterActionsMapListdef.put("BLFP_VEAR", Boolean.FALSE);
        filterActionsMapListdef.put("RD", Boolean.FALSE);
        filterActionsMapListdef.put("USER_AUDIT", Boolean.FALSE);
        filterActionsMapListdef.put("CANCEL", Boolean.FALSE);
        filterActionsMapListdef.put("CVDC", Boolean.FALSE);
        filterActionsMapListdef.put("VDC", Boolean.FALSE);
        filterActionsMapListdef.put("VDCRA", Boolean.FALSE);
        filterActionsMapListdef.put("REJECT_DEL", Boolean.FALSE);
        filterActionsMapListdef.put("CN_ACCEPT", Boolean.FALSE);
        filterActionsMapListdef.put("POA_ACCEPT", Boolean.FALSE);
        filterActionsMapListdef.put("VD", Boolean.FALSE);
        filterActionsMapListdef.put("CFE", Boolean.FALSE);

        /**
         * URL parameter currently examined
         */
        URLParameter par = null;

        // Check for VD
        if (candidateURLParameters.containsKey("ACTION_FILTER_VD"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VD");
            if (par.getColumn() != null)
            {
                // The VD, CFE and VMD filters pass the URL parameter's column, while every other
                // filter passes its value.
                filterActionsMapListdef = getFilteredAction(par.getColumn(), filterActionsMapListdef);
            }
        }
        // These flags are read before the ACTION_FILTER, RD, VDC and later filters are applied, so
        // a later filter that turns VD on adds no VD actions. VD and CFE actions always come ahead
        // of every other group in the list.
        if (filterActionsMapListdef.get("VD").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // Create from existing action
        if (candidateURLParameters.containsKey("ACTION_FILTER_CFE"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_CFE");
            if (par.getColumn() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getColumn(), filterActionsMapListdef);
            }
        }
        if (filterActionsMapListdef.get("CFE").booleanValue())
        {
            action = createFromExistingAction(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // The match ignores case. This runs after the VD and CFE groups and before the remaining
        // filters are applied.
        if ((StringUtils.isNotBlank(actionName)) && (actionName.equalsIgnoreCase("ACTIONS_LIST")))
        {
            handleActionsList(record, listDef, candidateURLParameters, actions, actionValue);
        }

        // Extract the action filter
        if (candidateURLParameters.containsKey("ACTION_FILTER"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for RD
        if (candidateURLParameters.containsKey("ACTION_FILTER_RD"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_RD");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for VDC
        if (candidateURLParameters.containsKey("ACTION_FILTER_VDC"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VDC");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for VMD
        if (candidateURLParameters.containsKey("ACTION_FILTER_VMD"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VMD");
            if (par.getColumn() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getColumn(), filterActionsMapListdef);
            }
        }
        if (filterActionsMapListdef.get("VMD").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            
            action = correspondenceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // Extract the action filter for VCRD
        if (candidateURLParameters.containsKey("ACTION_FILTER_VCRD"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VCRD");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for Reject delete
        if (candidateURLParameters.containsKey("ACTION_FILTER_REJECTDELETE"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_REJECTDELETE");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for VDCRA
        if (candidateURLParameters.containsKey("ACTION_FILTER_VDCRA"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VDCRA");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for view user audit log
        if (candidateURLParameters.containsKey("ACTION_USER_AUDIT"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_USER_AUDIT");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for the future dated cancel, view and detail actions
        if (candidateURLParameters.containsKey("ACTION_FILTER_CVDC"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_CVDC");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for cancel action
        if (candidateURLParameters.containsKey("ACTION_CANCEL"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_CANCEL");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for CN Accept action
        if (candidateURLParameters.containsKey("ACTION_FILTER_CN_ACCEPT"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_CN_ACCEPT");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for POA Accept action
        if (candidateURLParameters.containsKey("ACTION_FILTER_POA_ACCEPT"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_POA_ACCEPT");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // With STMTD enabled, FILE_UPLOAD_STATUS, ACCOUNT_NO and ENTITY must all be in
        // candidateURLParameters. Only FILE_UPLOAD_STATUS's column is checked; the other two
        // columns are read under that single check.
        if (filterActionsMapListdef.get("STMTD").booleanValue())
        {
            par = (URLParameter) candidateURLParameters.get("FILE_UPLOAD_STATUS");
            final URLParameter par1 = (URLParameter) candidateURLParameters.get("ACCOUNT_NO");
            final URLParameter par2 = (URLParameter) candidateURLParameters.get("ENTITY");
            String fileUploadStatusVal = "";
            String accountNoVal = "";
            String searchEntity = null;
            Account acc = null;
            boolean entityPermission = false;

            if (par.getColumn() != null)
            {
                // Row fields are compared as their toString values, so the status and account
                // number must match as exact strings.
                fileUploadStatusVal = record.get(listDef.getColumn(par.getColumn())).toString();
                accountNoVal = record.get(listDef.getColumn(par1.getColumn())).toString();
                searchEntity = record.get(listDef.getColumn(par2.getColumn())).toString();

                final GTPUser user = (GTPUser) listDef.getRunData().getUser();
                final Entity entity = user.getEntity(searchEntity);
                final UserAccountSet userAccounts = user.getAccounts();

                // The statement may be downloaded when the user may view statements of the row's account
                final Iterator iterator = userAccounts.getAccounts().values().iterator();
                // The loop has no break and only ever sets entityPermission to true. One matching
                // account with the property is enough, even if another account with the same
                // number lacks it.
                while (iterator.hasNext())
                {
                    acc = (Account) iterator.next();

                    if ((acc.getAccount_no().getValue() != null) && (acc.getAccount_id().getValue() != null))
                    {
                        if(acc.getAccount_no().getStringValue().equals(accountNoVal))
                        {
                            // When the user has no entity for the row's entity value, a null
                            // entity id is passed.
                            final List<String> viewStmt = userAccounts.getAccountProperties(acc.getAccount_id().getValue(),
                                                                                            entity == null ? null
                                                                                                          : entity.getEntity_id().getValue(),
                                                                                            "View STMT");
                            // Only the first property value counts, and it must be exactly "Y". An
                            // empty list grants nothing.
                            if (viewStmt.size() > 0 && viewStmt.get(0).equals("Y"))
                            {
                                entityPermission = true;
                            }
                        }
                    }
                }

                // Download is offered only when permission was found and the upload status column
                // reads exactly "2".
                if (entityPermission && fileUploadStatusVal.equals("2"))
                {
                    action = downloadActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        // Groups are independent. With VEAR and VDC both on, view and detail are added twice, and
        // nothing here removes repeats.
        if (filterActionsMapListdef.get("VEAR").booleanValue())
        {
            action = editActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = approveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = returnActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            SimpleField productCodeFieldValue = null;
            // PRODUCT_CODE must be present here, since get is dereferenced without a containsKey
            // check. The actions above are added even when its column is null; only discard
            // depends on it.
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        if (filterActionsMapListdef.get("VDC").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = cashCopyFromActionName(record, listDef, candidateURLParameters);
            actions.add(action);

        }

        if (filterActionsMapListdef.get("REJECT_DEL").booleanValue())
        {
            action = rejectDeleteActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }


        if (filterActionsMapListdef.get("CVDC").booleanValue())
        {
            action = futureDatedCancelActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = futureDatedViewActionName(record, listDef, candidateURLParameters);
            actions.add(action);


            action = futureDatedDetailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("VDCRA").booleanValue())
        {
            action = cashApproveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = cashCopyFromActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("VDR").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = deleteActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            SimpleField productCodeFieldValue = null;
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        if (filterActionsMapListdef.get("LN_VEAR").booleanValue())
        {
            action = loanEditActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = loanApproveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = returnActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            SimpleField productCodeFieldValue = null;
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        if (filterActionsMapListdef.get("BLFP_VEAR").booleanValue())
        {
            action = feePaymentEditActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = approveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = returnActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            SimpleField productCodeFieldValue = null;
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        if (filterActionsMapListdef.get("CN_ACCEPT").booleanValue())
        {
            action = acceptCNActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("POA_ACCEPT").booleanValue())
        {
            action = acceptPOAActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("VCRD").booleanValue())
        {
            // Unlike VEAR, VDR, LN_VEAR and BLFP_VEAR, this group checks for PRODUCT_CODE. When it
            // is missing or has no column, nothing at all is added, not even view and detail.
            if (candidateURLParameters.containsKey("PRODUCT_CODE"))
            {
                SimpleField productCodeFieldValue = null;
                par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
                if (par.getColumn() != null)
                {
                    productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                    // Example: FT is in both exclusion lists, so it gets only view and detail. EC
                    // gets correspondence but no settlement. A product in neither list gets
                    // settlement (when the status check and liability amount allow), then
                    // correspondence, view and detail, in that order.
                    if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT).contains(productCodeFieldValue.toString()))
                    {
                        // check the transaction product status
                        if (checkTransactionProdStat(record)) {
                            // check if the liability amount is available
                            boolean isAmtAvailable = isLiabilityAmountAvailable(record);
                            if (isAmtAvailable) {
                                action = requestSettlementActionName(record, listDef, candidateURLParameters);
                                actions.add(action);
                            }
                        }
                    }
                    if (!Arrays.asList(PRODUCTS_NOT_REQUIRED_CORRESPONDENCE).contains(productCodeFieldValue.toString()))
                    {
                        action = correspondenceActionName(record, listDef, candidateURLParameters);
                        actions.add(action);
                    }

                    action = viewActionName(record, listDef, candidateURLParameters);
                    actions.add(action);

                    action = detailActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        // The RD status is read only when RD is enabled; otherwise it stays empty until the status
        // is read again further down.
        String tnxStatCode = "";
        if (filterActionsMapListdef.get("RD").booleanValue())
        {
            tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
            // Example: status 04 gives respond, detail, discrepant; 01 gives edit, detail,
            // discrepant; any other or blank status gives detail and discrepant only.
            if (StringUtils.isNotBlank(tnxStatCode) && ("04".equalsIgnoreCase(tnxStatCode)))
            {
                action = respondActionName(record, listDef, candidateURLParameters);
                actions.add(action);
            }
            else if (StringUtils.isNotBlank(tnxStatCode) && ("01".equalsIgnoreCase(tnxStatCode)))
            {
                action = editActionName(record, listDef, candidateURLParameters);
                actions.add(action);
            }

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = discrepantActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("USER_AUDIT").booleanValue())
        {
            action = userAuditActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("CANCEL").booleanValue())
        {
            action = cancelActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // For any other viewer type, PRODUCT_CODE must be present with a column, because it is
        // read unconditionally. SUB_PRODUCT_CODE may be absent, which leaves the sub product code
        // null.
        if(!"ViewerJSONStructure".equalsIgnoreCase(listDef.getViewerType()))
        {
            // Get the product code field value
            URLParameter parProductCode = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            SimpleField productCode = record.get(listDef.getColumn(parProductCode.getColumn()));

            // Get the sub product code field value
            final URLParameter parSubProductCode = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
            final SimpleField subproductCode = (parSubProductCode != null ? (record.get(listDef.getColumn(parSubProductCode
                                                                                            .getColumn()))) : null);
            // Get the tnx status code field value

            tnxStatCode = "";
            
            /**
             * Depending on query, value for transaction type code can be taken either from transaction_type_code (column - VARCHAR) or business code
             */
            String tnxTypeCode = "";
            
            // The status was reset above so the RD value is not reused. A configured column takes
            // precedence over a business code. With neither, the status stays empty and the else
            // branch below adds no edit or sign action.
            if (candidateURLParameters.containsKey("TRANSACTION_STAT_CODE"))
            {
                final URLParameter par1 = (URLParameter) candidateURLParameters.get("TRANSACTION_STAT_CODE");
                if (par1.getColumn() != null)
                {
                    final SimpleField field = record.get(listDef.getColumn(par1.getColumn()));
                    tnxStatCode = field.toString();
                }
                else
                {
                    if (par1.getBusinessCode() != null)
                    {
                        tnxStatCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par1.getBusinessCode());
                    }
                }
            }
            if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE"))
            {
                final URLParameter par2 = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
                if (par2.getColumn() != null)
                {
                    final SimpleField field = record.get(listDef.getColumn(par2.getColumn()));
                    tnxTypeCode = field.toString();
                    
                }
                else
                {
                    if (par2.getBusinessCode() != null)
                    {
                        tnxTypeCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par2.getBusinessCode());
                    }
                }
            }
            
            // Status codes 03, 04, 06 and 09, and type 54 in status 01, 02 or 07, only get the reporting action
            if (("03".equals(tnxStatCode)) || ("04".equals(tnxStatCode)) ||("06".equals(tnxStatCode)) || ("09".equals(tnxStatCode)) || ("54".equals(tnxTypeCode) && (("02".equals(tnxStatCode)) || ("01".equals(tnxStatCode)) || ("07".equals(tnxStatCode)))))
            {
                // Example: type 54 with status 02 gets only the reporting action, so it never
                // reaches the sign action that status 02 would otherwise add.
                action = transactionReportingAction(record, listDef, candidateURLParameters, screenName);
                actions.add(action);
            }
            else
            {
                        boolean isTreasuryFX = false;
                        boolean isTreasuryFT = false;
                        boolean isTreasuryTD = false;

                        // check if product-code is FX
                        if ((productCode != null) && (StringUtils.isNotBlank(productCode.toString())))
                        {
                            isTreasuryFX = ("FX".equals(productCode.toString()) ? true : false);
                        }

                        // check if sub-product code is TRINT or TRTPT
                        if ((subproductCode != null) && (StringUtils.isNotBlank(subproductCode.toString())))
                        {
                            // A blank or absent sub product code leaves isTreasuryFT and
                            // isTreasuryTD false, so for status 02 only the product code can then
                            // block the edit action.
                            isTreasuryFT = (("TRINT".equals(subproductCode.toString())
                            		|| ("TRTPT".equals(subproductCode.toString()))) ? true : false);
                        }

                        // check if sub-product code is TRTD
                        if ((subproductCode != null) && (StringUtils.isNotBlank(subproductCode.toString())))
                        {
                            isTreasuryTD = (("TRTD".equals(subproductCode.toString())) ? true : false);
                        }
        
                        // && binds tighter than ||, so this reads as (status 02 and none of the
                        // three treasury flags) or status 01. For example, status 02 with product
                        // FX gives sign only, status 02 with any other non-treasury product gives
                        // edit then sign, and status 01 gives edit whatever the product.
                        if ((tnxStatCode.equals("02")) && (!isTreasuryFX) && (!isTreasuryFT) && (!isTreasuryTD) || (tnxStatCode.equals("01")))
                        {
            
                            action = transactionEditAction(record, listDef, candidateURLParameters, screenName);
                            actions.add(action);
                        }
                        if (tnxStatCode.equals("02"))
                        {
                            action = transactionSignAction(record, listDef, candidateURLParameters, screenName);
                            actions.add(action);
                        }
            }
            // Extract the action filter for bulk transaction details
            if (candidateURLParameters.containsKey("OPTION_CODE"))
            {
                Map<String, Boolean> filterActionsMap = new HashMap<String, Boolean>();
                filterActionsMap.put("DETAILS", Boolean.FALSE);
                filterActionsMap.put("HISTORY", Boolean.FALSE);
                filterActionsMap.put("USER_DELETE", Boolean.FALSE);
                par = (URLParameter) candidateURLParameters.get("OPTION_CODE");
                // A binding code that resolves to FULL_DELETE adds the delete action, and
                // OPERATION_BULK_TRANSACTION_DETAILS hands the all-FALSE map to
                // getActionsForBulkTransactions. With a null binding code, neither happens.
                if ((par.getBindingCode() != null)
                    && ("FULL_DELETE".equals(BindingCodesResourceProvider.getBindingCodeResource(par.getBindingCode()))))
                {
                    action = transactionDeleteAction(record, listDef, candidateURLParameters, screenName);
                    if (!filterActionsMap.get("USER_DELETE").booleanValue())
                    {
                        actions.add(action);
                    }
                    
                }
                else if ((par.getBindingCode() != null)
                    && ("OPERATION_BULK_TRANSACTION_DETAILS".equals(BindingCodesResourceProvider.getBindingCodeResource(par.getBindingCode()))))
                {
                    getActionsForBulkTransactions(record, listDef, candidateURLParameters, screenName, actions, filterActionsMap);
                }
            }
        }

        // Add the three dots menu data for the record

        getThreeDotsData(listDef, actions);

        return actions;
    }

}
