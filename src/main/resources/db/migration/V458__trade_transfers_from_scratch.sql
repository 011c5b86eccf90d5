-- the trade transfers from scratch (TradeFundTransferScreen, options SCRATCH_TINT / SCRATCH_TTPT,
-- sub products TINT and TTPT), as V181 for the treasury transfers: the permissions that open the forms (the user's
-- role, and the entity DEMOCUST's role 600 on its group), the accounts offered to DEMOCUST/USER for them (context
-- "product" FT:TINT / FT:TTPT, which the transfer lists read) and the authorisation matrix lines of the entity DEMOCUST
-- (the customer authoriser level of V30 alone satisfies them).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4580, 'ft_tint_access', 'ft_tint_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_tint_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4581, 'ft_ttpt_access', 'ft_ttpt_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_ttpt_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT R.ROLE_ID, P.PERMISSION_ID FROM GTP_PERMISSION P, (VALUES (2), (600)) AS R (ROLE_ID) WHERE P.PERMISSION IN ('ft_tint_access', 'ft_ttpt_access');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:TINT', 4580);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:TTPT', 4581);
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (4580, '00001', '00001', 2, 'DEMOCUST', 'FT', 'TINT', '*', '*', 'N', 2), (4581, '00001', '00001', 2, 'DEMOCUST', 'FT', 'TTPT', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (4580, 1, 300, 1, 2), (4581, 1, 300, 1, 2);
