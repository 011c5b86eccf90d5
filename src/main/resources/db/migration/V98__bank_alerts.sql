-- The bank's alerts (BankSystemFeaturesScreen): the bank administrator keeps the e-mail alerts sent on a
-- customer's submission (large parameter P200: the product, transaction type, status, amount, ... as keys, the
-- addresses as data) and on the dates of transactions (P201), its own or, for P200, those of its branches, through
-- url/module_bsf.xml and the main menu (sy_alert_access).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2820, 'sy_alert_access', 'sy_alert_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2820);
