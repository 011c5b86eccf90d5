-- the middle office reports on a TSU message (TMAScreen, TMA_REPORTING, the form
-- tsu/xsl/tm_bank.xsl, TMAPortlet.submitTransaction); the report is signed as the bank's other reports are (V430):
-- DEMOBANK's matrix line for TM, that the level BANK_AUTHORISER alone satisfies.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3640, '00001', '00001', 1, 'TM', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3640, 1, 800, 1, 1);
