-- the account statement asked for download (secure e-mail SE, sub product ASTMT, the REST call
-- requestAccountStatementGeneration): the permission of its product (P120, read by GTPSecurityCheck.getProductPermission
-- for the entity check of the request) is the account statement's.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1)
  VALUES ('00001', '**', 'P120', 'SE', 'ASTMT', 'ab_account_statement_access');
-- the request names the customer's entity: the entity's role (600, V61) holds that permission too
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 600, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'ab_account_statement_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 600 AND rp.PERMISSION_ID = p.PERMISSION_ID);
-- the saved request is read back under the entity it names (GenericProductDetailsServiceImpl
-- .getEventDetailsForSubmitTransaction: se_access on the group DEMOCUST/DEMOCUST of the user's ACL), so the demo
-- customer user holds a role with that permission on its entity's group (3, V1)
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (2560, 'ENTITY_MESSAGES', '01', '03', 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 2560, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'se_access';
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (2, 3, 2560);
