-- Treasury fund transfers: the screen the cash menu's entries name (P131) and the accounts offered to
-- DEMOCUST/USER for the treasury internal transfers (context "product" FT:TRINT), the accounts of V61's internal transfers.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'TRFT_SCREEN', 'TreasuryFundTransferScreen');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:TRINT', 730);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 61, 1, 'product', 'FT:TRINT', 731);
-- ft_trint_access opens the treasury internal transfer form; the entity DEMOCUST makes these transfers too
-- (getEntities("FT", "TRINT"): the entity's role 600 grants the sub product's permission on its group)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 730, 'ft_trint_access', 'ft_trint_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_trint_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 2, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'ft_trint_access';
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'ft_trint_access';
-- the authorisation matrix line of the treasury internal transfers of DEMOCUST's entity DEMOCUST, as V61's line of the
-- internal transfers: the customer authoriser level of V30 alone satisfies it
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (730, '00001', '00001', 2, 'DEMOCUST', 'FT', 'TRINT', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (730, 1, 300, 1, 2);
