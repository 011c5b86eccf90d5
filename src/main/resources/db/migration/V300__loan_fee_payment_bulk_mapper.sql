-- Loan fee payment: the bulk mapper line of Demo Bank that the submission of a bulk of fund transfers
-- reads (NCBulkServicesValidatorServiceImpl.validateProductGroupAndType, P340: bank, manual, bulk type, payroll type,
-- child sub product -> the bulk's sub product): a manual bulk of loan fee payments (LNFP) is of sub product BLFP; the
-- fee payment names no bulk type, so the line holds for any (**).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, DATA_1, DATA_2)
  VALUES ('00001', '*', 'P340', 'DEMOBANK', 'M', '**', '**', 'LNFP', 'BLFP', 'Loan fee payments');
-- the permission of the fee payment's product (P120, read by GTPSecurityCheck.getProductPermission for the entity check
-- of the submission: BK_BLFP_ACCESS is no permission of the portal) is the bulks' one, bk_access, which the customer
-- user and the entity's role 600 hold (V65; the fee payment screen itself asks for ln_access, url/module_lnfp.xml). A P120
-- line of BK also answers the lookup of the bulk product itself (getPermissionFromDB(BK, null) searches KEY_2 '**', which
-- ParameterData does not restrict), so it must hold BK's own permission: tradeadmin_bk_access for the banks
-- (TransactionProductFile.setMainBank) that offer the cash bulk form
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
  VALUES ('00001', '**', 'P120', 'BK', 'BLFP', 'bk_access');
