-- Cash: a pooling structure of Demo Customer whose changes go through maker/checker
-- (makerchecker.enabled and the company's dual control): USER modifies it (a GTP_LIQ_*_TNX transaction waiting for
-- approval), CHECKER approves it (LiquidityPortletMC.approveLiquidityPoolingStructureMC) and the structure takes the change.
INSERT INTO GTP_LIQ_STRUCTURE (STRUCTURE_ID, COMPANY_ID, STRUCTURE_CODE, DESCRIPTION, EFFECTIVE_DATE, REFERENCE)
  VALUES (2320, 2, 'POOLPAY', 'Payroll pool', TIMESTAMP '2026-12-01 00:00:00', 'LQ-2320');
INSERT INTO GTP_LIQ_BAL_GROUP (GROUP_ID, GROUP_CODE, STRUCTURE_CODE, DESCRIPTION, FREQUENCY, BALANCE_TYPE, CURRENCY, MINIMUM, ROUNDING, BAL_GRP_ORDER, COMPANY_ID, STRUCTURE_ID)
  VALUES (2320, 'PAY', 'POOLPAY', 'Payroll funding', '1', 'LEDGER', 'USD', 1000, 100, 1, 2, 2320);
