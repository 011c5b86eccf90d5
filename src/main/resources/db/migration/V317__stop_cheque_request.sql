-- Stop cheque request: a secure e-mail of sub product COCQS (SecureEmailScreen option COCQS,
-- url/module_se.xml). The customer user's role holds its permissions (PermissionsResourceProvider: se_cocqs_access,
-- se_cocqs_save), the entity's role 600 the product's (the submission's entity check, as V313); P996 the most cheques
-- one request stops (FundTransferUtils.getChequeBookNumberRangeConfiguration and
-- TransactionProductFile.validateChequeTypeAndChequeNumber: DATA_1); the current account 0012345678 (id 1) may be
-- named by it (context "product" SE:COCQS).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT MAX(PERMISSION_ID) + 1, 'se_cocqs_access', 'se_cocqs_access' FROM GTP_PERMISSION
  HAVING NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_cocqs_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT MAX(PERMISSION_ID) + 1, 'se_cocqs_save', 'se_cocqs_save' FROM GTP_PERMISSION
  HAVING NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_cocqs_save');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION IN ('se_cocqs_access', 'se_cocqs_save')
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 600, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'se_cocqs_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 600 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_1) VALUES ('00001', '**', 'P996', '50');
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID)
  SELECT 2, 1, 1, 'product', 'SE:COCQS', MAX(USER_ACCOUNT_ID) + 1 FROM GTP_USER_ACCOUNT;
