-- Treasury third-party transfers (TreasuryFundTransferScreen, option SCRATCH_TRTPT, sub product TRTPT), as
-- V73 for the treasury internal transfers: the account offered to DEMOCUST/USER for them (context "product" FT:TRTPT),
-- the permission ft_trtpt_access that opens the form (the user's role, and the entity DEMOCUST's role 600 on its group)
-- and the authorisation matrix line of the entity DEMOCUST (the customer authoriser level of V30 alone satisfies it).
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:TRTPT', 1810);
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 1810, 'ft_trtpt_access', 'ft_trtpt_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_trtpt_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 2, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'ft_trtpt_access';
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'ft_trtpt_access';
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (1810, '00001', '00001', 2, 'DEMOCUST', 'FT', 'TRTPT', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (1810, 1, 300, 1, 2);
