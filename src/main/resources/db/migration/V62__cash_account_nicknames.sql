-- Cash: the nicknames of the customer's accounts (AccountNickNameScreen, url/module_nickname.xml): the
-- demo customer user's permission and the screen the menu entry names (P131).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 620, 'sy_account_nickname_access', 'sy_account_nickname_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'sy_account_nickname_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'sy_account_nickname_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'AB_NICKNAME_SCREEN', 'AccountNickNameScreen');
