-- Cheque book request: a secure e-mail of sub product CQBKR (SecureEmailScreen option CQBKR,
-- url/module_se.xml). The customer user's role holds its permissions (PermissionsResourceProvider: se_cqbkr_access
-- lists, se_cqbkr_save asks); P997 the number of books a request may ask for (FundTransferUtils
-- .getChequeBookMinMaxConfiguration: DATA_1 minimum, DATA_2 maximum); P999 the delivery modes the bank offers for it
-- (buildDeliveryModesForPI: KEY_1 bank, KEY_2 CQBKR, KEY_3 FT; DATA_1 Y: 03, DATA_2 Y: 04, DATA_3 Y: 08, codes N018).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT MAX(PERMISSION_ID) + 1, 'se_cqbkr_access', 'se_cqbkr_access' FROM GTP_PERMISSION
  HAVING NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_cqbkr_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT MAX(PERMISSION_ID) + 1, 'se_cqbkr_save', 'se_cqbkr_save' FROM GTP_PERMISSION
  HAVING NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_cqbkr_save');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2)) AS r (ROLE_ID)
  WHERE p.PERMISSION IN ('se_cqbkr_access', 'se_cqbkr_save')
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
-- the request names the customer's entity: its role (600, V61) holds the product's permission (GTPSecurityCheck
-- .getProductPermission of SE/CQBKR) for the entity check, as V256 for the statements
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 600, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'se_cqbkr_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 600 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_1, DATA_2) VALUES ('00001', '**', 'P997', '1', '5');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '**', 'P999', 'DEMOBANK', 'CQBKR', 'FT', 'Y', 'Y', 'N');
-- the current account 0012345678 (id 1, V3) of the demo user's entity may be named by a cheque book request (context
-- "product" SE:CQBKR, ProductValidator's account check)
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID)
  SELECT 2, 1, 1, 'product', 'SE:CQBKR', MAX(USER_ACCOUNT_ID) + 1 FROM GTP_USER_ACCOUNT;
