-- The bank's TSU / TMA messages (TMAScreen): the bank administrator's permission on the screen's list
-- (url/module_tma.xml and the trade administration menu), which is also the bank's permission on the product TM in
-- the lists (GTPSecurityCheck.getProductPermission: tradeadmin_ + tm_access), and the screen the menu names (P131).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3160, 'tradeadmin_tm_access', 'tradeadmin_tm_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3160);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'TMA_SCREEN', 'TMAScreen');
