-- Cash (issue 26, E10): a pooling structure of Demo Customer that takes effect in the future (GBP sweeps from
-- 01/01/2099): LiquidityPortletMC.deletePoolingStructureMC deletes a structure only before its effective date.
INSERT INTO GTP_LIQ_STRUCTURE (STRUCTURE_ID, COMPANY_ID, STRUCTURE_CODE, DESCRIPTION, EFFECTIVE_DATE, REFERENCE)
  VALUES (2290, 2, 'POOLGBP', 'GBP cash pool', TIMESTAMP '2099-01-01 00:00:00', 'LQ-2290');
INSERT INTO GTP_LIQ_BAL_GROUP (GROUP_ID, GROUP_CODE, STRUCTURE_CODE, DESCRIPTION, FREQUENCY, BALANCE_TYPE, CURRENCY, MINIMUM, ROUNDING, BAL_GRP_ORDER, COMPANY_ID, STRUCTURE_ID)
  VALUES (2290, 'GBP', 'POOLGBP', 'Sterling pool', '1', 'LEDGER', 'GBP', 500, 10, 1, 2, 2290);
