-- Online help: the help sections (GTPHelpSection, GTPHelpData), a tree by PARENT_ID under the root 0;
-- the customers' help starts at section 10 in English (HelpResourceProvider.getCustomerRootSectionId), shown by
-- OnlineHelpScreen (url/module_help.xml, OnlineHelpPortlet.displaySection).
CREATE TABLE GTP_HELP_SECTION (
  SECTION_ID INTEGER NOT NULL,
  PARENT_ID INTEGER,
  LANGUAGE VARCHAR(2),
  TITLE VARCHAR(255),
  CONTENT TEXT,
  USER_ID INTEGER,
  MODIFIED_DATE TIMESTAMP,
  PERMISSION VARCHAR(255),
  ACCESS_KEY VARCHAR(255),
  DISPLAY_ORDER INTEGER,
  SAVE_TYPE VARCHAR(2),
  PRIMARY KEY (SECTION_ID)
);
INSERT INTO GTP_HELP_SECTION (SECTION_ID, PARENT_ID, LANGUAGE, TITLE, CONTENT, DISPLAY_ORDER)
  VALUES (0, -1, 'en', 'Online help', 'The help of the portal.', 0);
INSERT INTO GTP_HELP_SECTION (SECTION_ID, PARENT_ID, LANGUAGE, TITLE, CONTENT, DISPLAY_ORDER, ACCESS_KEY)
  VALUES (10, 0, 'en', 'Corporate help', 'How to use the portal of your bank.', 1, 'HOME');
INSERT INTO GTP_HELP_SECTION (SECTION_ID, PARENT_ID, LANGUAGE, TITLE, CONTENT, DISPLAY_ORDER, ACCESS_KEY)
  VALUES (101, 10, 'en', 'Import letters of credit',
  'Choose Import Letter of Credit, then Create from scratch: type the beneficiary, the amount and the expiry date, save the draft and submit it.', 1, 'LC_01');
INSERT INTO GTP_HELP_SECTION (SECTION_ID, PARENT_ID, LANGUAGE, TITLE, CONTENT, DISPLAY_ORDER, ACCESS_KEY)
  VALUES (102, 10, 'en', 'Message centre',
  'Pending approval lists the transactions that wait for your authorisation: tick them and press Approve.', 2, 'MC_01');
-- the bank's help (section 2 and below), which customers may not read
INSERT INTO GTP_HELP_SECTION (SECTION_ID, PARENT_ID, LANGUAGE, TITLE, CONTENT, DISPLAY_ORDER)
  VALUES (2, 0, 'en', 'Bank help', 'How the bank runs the portal.', 2);
INSERT INTO GTP_HELP_SECTION (SECTION_ID, PARENT_ID, LANGUAGE, TITLE, CONTENT, DISPLAY_ORDER, ACCESS_KEY)
  VALUES (201, 2, 'en', 'Trade administration',
  'Pending customer submissions lists the transactions that the customers have submitted: open one and report it.', 1, 'TRADEADMIN_01');
-- the screen of the menu entry (P131)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'ONLINE_HELP_SCREEN', 'OnlineHelpScreen');
