-- Loan fee payment (issue 27, F4): the bulk mapper line of Demo Bank that the submission of a bulk of fund transfers
-- reads (NCBulkServicesValidatorServiceImpl.validateProductGroupAndType, P340: bank, manual, bulk type, payroll type,
-- child sub product -> the bulk's sub product): a manual bulk of loan fee payments (LNFP) is of sub product BLFP; the
-- fee payment names no bulk type, so the line holds for any (**).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, DATA_1, DATA_2)
  VALUES ('00001', '*', 'P340', 'DEMOBANK', 'M', '**', '**', 'LNFP', 'BLFP', 'Loan fee payments');
-- the permission of the fee payment's product (P120, read by GTPSecurityCheck.getProductPermission for the entity check
-- of the submission: BK_BLFP_ACCESS is no permission of the portal) is the loans' one, which the loan fee payment screen
-- asks for (url/module_lnfp.xml) and the customer user and the entity's role 600 hold (V230)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
  VALUES ('00001', '**', 'P120', 'BK', 'BLFP', 'ln_access');
