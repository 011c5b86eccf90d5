-- Online help maintenance: the bank administrator adds, modifies and deletes help sections
-- (OnlineHelpScreen, operations ADD/MODIFY/SAVE/DELETE_FEATURES of url/module_help.xml, OnlineHelpPortlet), under the
-- permission that GTPHelpSection reads as the help's administration.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3450, 'admin_help', 'admin_help');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3450);
