-- Forward of a customer's submission by the bank (forward.enable): the permission that
-- TradeAdminPortlet.forwardTransaction checks and that the forward batch of core/listdef/bank/MO/pendingRecords.xml
-- names, given to the bank administrator's role (as V80's trade administration permissions).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3790, 'tradeadmin_forward_access', 'tradeadmin_forward_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3790);
-- The bank's check that a customer is its own (GTPSecurityCheck.checkBankCustomerPermission, made by
-- checkTransactionContext when the bank forwards a customer's transaction) reads the customer-bank links and their
-- maker/checker copy; the copy (DBSecurityService writes and reads it) with the columns the code names.
CREATE TABLE IF NOT EXISTS GTP_CUSTOMER_BANK_TNX (
  CUSTOMER_ID INTEGER NOT NULL,
  BANK_ID INTEGER NOT NULL,
  PROJECT_ID INTEGER,
  TNX_ID VARCHAR(255) NOT NULL,
  TNX_STAT_CODE VARCHAR(2),
  TNX_TYPE_CODE VARCHAR(2),
  MAKER_ID INTEGER,
  MAKER_DTTM TIMESTAMP,
  CHECKER_ID INTEGER,
  CHECKER_DTTM TIMESTAMP
);
