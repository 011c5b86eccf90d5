-- The static data popup (StaticDataListPopup, url/module_staticdata_popup.xml, admin): a form's bank picker opens
-- the list of the banks (StaticDataListPortlet.listOfBanks; its data: GetStaticData, option bank), whose "New bank"
-- (addBank, saveBank) the holders of sy_popup_bank_add see and use: the customer's users (role 2) and the bank's administrator.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (4480, 'sy_popup_bank_add', 'sy_popup_bank_add');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 4480);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 4480);
