-- The pickers inside the forms: the customer's banks and phrases that the forms' look-ups list (Ajax
-- GetStaticData options bank and phrase, GetStaticDataSearchAction, GetSwiftBankDetails), with the columns that
-- StaticBank and Phrase (and AbstractStaticData: brch_code, company_id, entity) map and the pickers read.
CREATE TABLE GTP_MASTER_BANK (
  BANK_ID INTEGER NOT NULL PRIMARY KEY,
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
  REFERENCE VARCHAR(64),
  EMAIL VARCHAR(255),
  WEB_ADDRESS VARCHAR(255)
);
CREATE TABLE GTP_MASTER_PHRASE (
  PHRASE_ID INTEGER NOT NULL PRIMARY KEY,
  BRCH_CODE VARCHAR(5),
  COMPANY_ID INTEGER,
  ENTITY VARCHAR(35),
  ABBV_NAME VARCHAR(35),
  DESCRIPTION VARCHAR(100),
  TEXT TEXT,
  PRODUCT_CODE VARCHAR(2),
  CATEGORY VARCHAR(2),
  PHRASE_TYPE VARCHAR(2),
  XSL TEXT
);
-- a bank and a static phrase (type 01) of the import LC of Demo Customer (company 2, every entity)
INSERT INTO GTP_MASTER_BANK (BANK_ID, BRCH_CODE, COMPANY_ID, ENTITY, ABBV_NAME, NAME, ADDRESS_LINE_1, DOM, COUNTRY, CONTACT_NAME, PHONE, ISO_CODE)
  VALUES (1, '00001', 2, '*', 'HSBCHK', 'HSBC Hong Kong', '1 Queen''s Road Central', 'Hong Kong', 'HK', 'Trade Services', '+852 2822 1111', 'HSBCHKHHXXX');
INSERT INTO GTP_MASTER_PHRASE (PHRASE_ID, BRCH_CODE, COMPANY_ID, ENTITY, ABBV_NAME, DESCRIPTION, TEXT, PRODUCT_CODE, CATEGORY, PHRASE_TYPE)
  VALUES (1, '00001', 2, '*', 'INSURANCE', 'Insurance by the buyer', 'Insurance to be covered by the applicant.', 'LC', '01', '01');
-- the customer users' access to the static phrases (the phrase picker lists nothing without it)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (221, 'sy_static_phrase_access', 'sy_static_phrase_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 221);
