-- The bank's customers (url/module_bsf.xml, the main menu): the bank administrator's permissions to
-- list and display them (sy_customer_access) and to change a customer's profile (sy_customer_update).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3590, 'sy_customer_access', 'sy_customer_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3591, 'sy_customer_update', 'sy_customer_update');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3590);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3591);
