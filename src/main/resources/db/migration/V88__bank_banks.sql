-- The bank's banks (TradeAdminScreen, issue 28, G2): the bank administrator lists, adds, modifies and saves the banks
-- its forms offer, with the currencies for which each is its correspondent bank (parameter P502: KEY_1 the bank, KEY_2
-- the currency), through url/module_tradeadmin.xml and the main menu (sy_bank_admin).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (880, 'sy_bank_admin', 'sy_bank_admin');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 880);
-- The banks of the companies (StaticBank, AbstractStaticData; ids from GTP_FEATURES_SEQ).
CREATE TABLE GTP_MASTER_BANK (
  BANK_ID INTEGER NOT NULL,
  BRCH_CODE VARCHAR(5),
  COMPANY_ID INTEGER,
  ENTITY VARCHAR(35),
  ABBV_NAME VARCHAR(35),
  NAME VARCHAR(35),
  ADDRESS_LINE_1 VARCHAR(35),
  ADDRESS_LINE_2 VARCHAR(35),
  DOM VARCHAR(35),
  COUNTRY VARCHAR(2),
  CONTACT_NAME VARCHAR(35),
  PHONE VARCHAR(32),
  FAX VARCHAR(32),
  TELEX VARCHAR(32),
  ISO_CODE VARCHAR(11),
  REFERENCE VARCHAR(34),
  EMAIL VARCHAR(255),
  WEB_ADDRESS VARCHAR(40),
  PRIMARY KEY (BANK_ID)
);
