-- The bank moves its customers' transactions to another customer company (BankSystemFeaturesScreen, action
-- MigrateTransactionList of url/module_bsf.xml, its menu entry and the list's "Move to a company"), granted to the
-- bank's administrator.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2620, 'sy_transaction_migration_access', 'sy_transaction_migration_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2620);
