-- The delete of a customer by its bank (url/module_bsf.xml: CUSTOMER_ACCOUNT_MAINTENANCE DELETE_FEATURES,
-- the trash of "Customers"): the bank administrator's permission.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (4090, 'sy_customer_delete', 'sy_customer_delete');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 4090);
