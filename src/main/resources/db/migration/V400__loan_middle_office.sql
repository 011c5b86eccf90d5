-- The middle office's loan lists (TradeAdminScreen options LN_FACILITY_INQUIRY and LN_OUTSTANDING): the
-- bank's permission on the loans, which the bindings ask and which the loans' candidates want of a bank's user
-- (LoanMaster.hasPermission: tradeadmin_ln_access), given to the bank administrator's role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (4000, 'tradeadmin_ln_access', 'tradeadmin_ln_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 4000);
