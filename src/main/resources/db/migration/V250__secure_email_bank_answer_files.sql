-- the bank answers its customers' secure e-mails (TradeAdminScreen, the form trade/xsl/SE/se_bank.xsl).
-- tradeadmin_se_access shows the bank the secure e-mails in its lists (the list candidate secure_email checks it); the
-- bank's answer is signed as its LC reporting is (V80): a matrix line of DEMOBANK for SE that the level BANK_AUTHORISER
-- alone satisfies.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2500, 'tradeadmin_se_access', 'tradeadmin_se_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2500);
-- the bank's permission on the customers' messages (sub product SEEML), which the list's sub product filter asks for
-- (GTPSecurityCheck.getProductPermission: PermissionsResourceProvider.TRADEADMIN_SE_SEEML_ACCESS)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2501, 'tradeadmin_se_seeml_access', 'tradeadmin_se_seeml_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2501);
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (2500, '00001', '00001', 1, 'SE', '*', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (2500, 1, 800, 1, 1);
-- the files of the customer's secure e-mails (trade/listdef/customer/SE/inquirySEFiles.xml): the parameter of the
-- download link (P131: technical resource key -> request parameter of GTPDownloadFile)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'ATTACHMENT_ID', 'attachmentid');
