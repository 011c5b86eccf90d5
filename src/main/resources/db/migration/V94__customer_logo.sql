-- The customer's logo: the customer's administrator opens the upload form (main menu "Administration"
-- / "Company logo", url/module_csf.xml, permission sy_logo_upload) and uploads an image to GTPUploadLogoScreen
-- (url/module_uploadlogo.xml) (UploadLogoPortlet.upload, through the upload service's image
-- extensions and the antivirus broker) into GTP_STATIC_LOGO (StaticLogo; ids from GTP_ATTACHMENT_SEQ of V22), which
-- GetCustomerLogo answers to the users of the company and of its bank.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (940, 'sy_logo_upload', 'sy_logo_upload');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 940);
CREATE TABLE IF NOT EXISTS GTP_STATIC_LOGO (
  LOGO_ID INTEGER NOT NULL,
  BRCH_CODE VARCHAR(5),
  COMPANY_ID INTEGER,
  FILE_NAME VARCHAR(255),
  FILE_ATTACHMENT BYTEA,
  STATUS VARCHAR(2),
  ACCESS_DTTM TIMESTAMP,
  PRIMARY KEY (LOGO_ID)
);
