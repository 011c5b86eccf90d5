-- News: the bank's internal news channels, their topics and news items (NewsChannel, NewsTopic, NewsItem;
-- ids from GTP_NEWS_ITEM_SEQ and GTP_NEWS_TOPIC_SEQ), maintained on NewsScreen (url/module_news.xml) and read by the
-- customers on their home page (InternalNewsPortlet: the channel of their company, GTP_COMPANY.INTERNAL_CHANNEL).
-- the channel's description (V83 holds the rest of GTP_NEWS_CHANNEL)
ALTER TABLE GTP_NEWS_CHANNEL ADD COLUMN IF NOT EXISTS DESCRIPTION VARCHAR(255);
CREATE TABLE GTP_NEWS_TOPIC (
  TOPIC_ID INTEGER NOT NULL,
  CHANNEL_ID INTEGER,
  TITLE VARCHAR(255),
  LINK VARCHAR(255),
  IMG_FILE_ID INTEGER,
  PRIMARY KEY (TOPIC_ID)
);
CREATE TABLE GTP_NEWS_ITEM (
  ITEM_ID INTEGER NOT NULL,
  TOPIC_ID INTEGER,
  TITLE VARCHAR(255),
  LINK VARCHAR(255),
  DESCRIPTION TEXT,
  LAST_MODIFIED TIMESTAMP,
  START_DISPLAY_DATE TIMESTAMP,
  END_DISPLAY_DATE TIMESTAMP,
  DISPLAY_ORDER INTEGER,
  PRIMARY KEY (ITEM_ID)
);
-- the item's attachments (NewsFile.synchronizeAttachment marks those no longer listed; V140 names the columns that
-- CleanOrphanAttachmentDaemon reads)
CREATE TABLE IF NOT EXISTS GTP_NEWS_ATTACHMENT (
  ATTACHMENT_ID INTEGER,
  ITEM_ID INTEGER,
  STATUS VARCHAR(2),
  ACCESS_DTTM TIMESTAMP,
  UPLOAD_DATE TIMESTAMP,
  DMS_ID VARCHAR(256),
  DOC_ID VARCHAR(256)
);
ALTER TABLE GTP_NEWS_ATTACHMENT ADD COLUMN IF NOT EXISTS ATTACHMENT_ID INTEGER;
ALTER TABLE GTP_NEWS_ATTACHMENT ADD COLUMN IF NOT EXISTS ITEM_ID INTEGER;
ALTER TABLE GTP_NEWS_ATTACHMENT ADD COLUMN IF NOT EXISTS ACCESS_DTTM TIMESTAMP;
CREATE SEQUENCE GTP_NEWS_ITEM_SEQ START WITH 100;
CREATE SEQUENCE GTP_NEWS_TOPIC_SEQ START WITH 100;
-- the internal channel that a customer's users read (GTPChannel.getDisplayChannel)
ALTER TABLE GTP_COMPANY ADD COLUMN INTERNAL_CHANNEL INTEGER;

-- the bank's channel "Demo Bank news" (internal, type 01) with the topic "Announcements" and its layout (P252: the
-- channel's stylesheet under core/xsl/news/); Demo Customer reads it
INSERT INTO GTP_NEWS_CHANNEL (CHANNEL_ID, CHANNEL_NAME, DESCRIPTION, CHANNEL_TYPE, COMPANY_ID, NEWS_DESTINATION)
  VALUES (1, 'Demo Bank news', 'News of Demo Bank for its customers', '01', 1, '03');
INSERT INTO GTP_NEWS_TOPIC (TOPIC_ID, CHANNEL_ID, TITLE) VALUES (1, 1, 'Announcements');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '1', 'P252', '1', 'news_default.xsl');
UPDATE GTP_COMPANY SET INTERNAL_CHANNEL = 1 WHERE ABBV_NAME = 'DEMOCUST';
-- the layouts a channel may take (P254: layout name -> stylesheet under core/xsl/news/)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P254', 'DEFAULT', 'news_default.xsl');

-- the bank administrator's permission on the news screen, the screen of the menu entry (P131)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1110, 'tradeadmin_news_maintenance', 'tradeadmin_news_maintenance');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 1110);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'NEWS_SCREEN', 'NewsScreen');

-- the customer's home page: the main menu and the news of its channel
UPDATE GTP_USER_PROFILE SET PROFILE = convert_to('<portlets><entry parent="TradeApplicationsMenuPortlet"><layout position="0"/><parameter name="menu_id" value="main"/></entry><entry parent="InternalNewsPortlet"><layout position="1"/></entry></portlets>', 'UTF8')
  WHERE COMPANY_NAME = 'DEMOCUST' AND PAGE = 'home';
