-- Issue 28, G1: the bank reports back on its customers' guarantees (TradeAdminScreen, the form trade/xsl/BG/bg_bank.xsl);
-- the report is signed as its LC reporting is (V80): DEMOBANK's matrix lines for BG, one per type of guarantee as the
-- customer's (V31: the line's product type), that the level BANK_AUTHORISER alone satisfies.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, PRODUCT_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3800, '00001', '00001', 1, 'BG', '*', '*', '01', 'N', 2), (3801, '00001', '00001', 1, 'BG', '*', '*', '02', 'N', 2),
    (3802, '00001', '00001', 1, 'BG', '*', '*', '03', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3800, 1, 800, 1, 1), (3801, 1, 800, 1, 1), (3802, 1, 800, 1, 1);
