-- Cash: pay a registered payee. The customer picks one of its registered payees (GTP_CUSTOMER_PAYEE of
-- V381) in its list ("Pay a registered payee": FundTransferPortlet.selectCustomerPayee, Ajax
-- GetCustomerPayeeSearchAction, option BILLP) and pays it by a transfer of sub product BILLP (featureid the customer
-- payee). As V226 for BILLS: the permission of the list and the form (ft_billp_access) for the demo customer user's
-- role and the entity's transfer role of V61; the bank offers BILLP to its customers (tradeadmin_ft_billp_access of its
-- administrator role); the debit account offered for these payments (FT:BILLP); the authorisation matrix line.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3820, 'ft_billp_access', 'ft_billp_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_billp_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3821, 'tradeadmin_ft_billp_access', 'tradeadmin_ft_billp_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_ft_billp_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'ft_billp_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 1, p.PERMISSION_ID FROM GTP_PERMISSION p WHERE p.PERMISSION = 'tradeadmin_ft_billp_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 1 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:BILLP', 3820);
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3820, '00001', '00001', 2, 'DEMOCUST', 'FT', 'BILLP', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3820, 1, 300, 1, 2);
