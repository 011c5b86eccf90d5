-- Trade administration: the export LCs the bank uploads from an MT700 (TradeAdminPortlet.uploadSubmitEL)
-- are signed against the bank's authorisation matrix: its line for the export LCs, which the bank administrator's
-- level (role 800, as the import LC line of V80) alone satisfies.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (2360, '00001', '00001', 1, 'EL', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (2360, 1, 800, 1, 1);
