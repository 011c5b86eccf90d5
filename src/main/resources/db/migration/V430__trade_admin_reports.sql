-- the bank reports to a customer a letter of indemnity given in its favour (TradeAdminScreen,
-- TRADEADMIN_RI_CREATE, the form trade/xsl/RI/ri_bank.xsl) or a factoring advance (TRADEADMIN_FA_CREATE,
-- trade/xsl/FA/fa_bank.xsl); the report is signed as its other reports are (V380): DEMOBANK's matrix lines for RI and
-- FA, that the level BANK_AUTHORISER alone satisfies.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (4300, '00001', '00001', 1, 'RI', '*', '*', 'N', 2), (4301, '00001', '00001', 1, 'FA', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (4300, 1, 800, 1, 1), (4301, 1, 800, 1, 1);
