-- Customer administration (CustomerSystemFeaturesScreen), H5: the bill payees of the customer
-- (AccountsManagementPortlet openBillPayee / linkBillPayee, AccountsManagementListPortlet openAvailableBillList /
-- openUsedBillPayee): the customer links a biller account of its bank (GTP_ACCOUNT, owner type 04) with its own client
-- reference (BillPayee, which is only valid with it).
CREATE TABLE GTP_BILL (
  ENTITY VARCHAR(35),
  COMPANY_ID INTEGER NOT NULL,
  BRCH_CODE VARCHAR(5),
  ACCOUNT_ID INTEGER NOT NULL,
  DESCRIPTION VARCHAR(255),
  CLIENT_REFERENCE VARCHAR(35) NOT NULL,
  ACTV_FLAG VARCHAR(1),
  PRIMARY KEY (COMPANY_ID, ACCOUNT_ID)
);
-- a biller of Demo Bank that its customers may link
INSERT INTO GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, DESCRIPTION, ACCOUNT_TYPE, OWNER_TYPE, FORMAT, NAME, COUNTRY, BANK_ABBV_NAME, CUR_CODE, BRCH_CODE, ACTV_FLAG, COMPANY_ID)
  VALUES (970, '09700001', 'Thames Water', '00', '04', '99', 'Thames Water Utilities', 'GB', 'DEMOBANK', 'GBP', '00001', 'Y', 1);
