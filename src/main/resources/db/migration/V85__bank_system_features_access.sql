-- The bank's "System Features" menu (main_menu.xml, menu banksystem) shows to the holders of sy_bank_access, the bank
-- administrator: the permissions of its entries (sy_user_access, ...) are also those of a customer's administrator
-- (V90), who administers the users of the customer (url/module_csf.xml) and not the bank's.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (850, 'sy_bank_access', 'sy_bank_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 850);
