-- Cash: a pooling structure of Demo Customer that takes effect in the future (GBP sweeps from
-- 01/01/2099): LiquidityPortletMC.deletePoolingStructureMC deletes a structure only before its effective date.
INSERT INTO GTP_LIQ_STRUCTURE (STRUCTURE_ID, COMPANY_ID, STRUCTURE_CODE, DESCRIPTION, EFFECTIVE_DATE, REFERENCE)
  VALUES (2290, 2, 'POOLGBP', 'GBP cash pool', TIMESTAMP '2099-01-01 00:00:00', 'LQ-2290');
INSERT INTO GTP_LIQ_BAL_GROUP (GROUP_ID, GROUP_CODE, STRUCTURE_CODE, DESCRIPTION, FREQUENCY, BALANCE_TYPE, CURRENCY, MINIMUM, ROUNDING, BAL_GRP_ORDER, COMPANY_ID, STRUCTURE_ID)
  VALUES (2290, 'GBP', 'POOLGBP', 'Sterling pool', '1', 'LEDGER', 'GBP', 500, 10, 1, 2, 2290);
-- Cash: the hand-off to the cash management application (CashManagementPortlet, permission
-- cmeq_access of PermissionsResourceProvider) for the demo customer user's role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 2291, 'cmeq_access', 'cmeq_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'cmeq_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'cmeq_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
