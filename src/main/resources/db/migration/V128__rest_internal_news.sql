-- Portal schema, version 128: the REST API's internal news (InternalNewsController, InternalNewsAction): the
-- channels selected for Demo Customer (P253, a large parameter of the company: DATA_1 the channel id; the bank's
-- channel 1 of V111) and a news item of its topic "Announcements", shown for a year.

INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2)
  VALUES ('P253000002', 'P253', '00001', '2', '**', '**');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P253000002', '1');
INSERT INTO GTP_NEWS_ITEM (ITEM_ID, TOPIC_ID, TITLE, DESCRIPTION, LAST_MODIFIED, START_DISPLAY_DATE, END_DISPLAY_DATE,
    DISPLAY_ORDER)
  VALUES (1, 1, 'New cut-off times', 'Payments received after 16:00 are processed the next business day.',
    CURRENT_TIMESTAMP, CURRENT_DATE - 1, CURRENT_DATE + 365, 1);
-- the topics' pictures (StaticLogo, GetCustomerLogo; logo ids from GTP_ATTACHMENT_SEQ; the table of V94; an id the sequence does not reach soon): the bank's picture of the
-- topic "Announcements" (a PNG of one pixel), which the news answer carries in Base64
INSERT INTO GTP_STATIC_LOGO (BRCH_CODE, COMPANY_ID, LOGO_ID, FILE_NAME, FILE_ATTACHMENT, ACCESS_DTTM)
  VALUES ('00001', 1, 9001, 'announcements.png', decode('89504e470d0a1a0a0000000d4948445200000001000000010806000000'
    || '1f15c4890000000d49444154789c6360000002000001e221bc330000000049454e44ae426082', 'hex'), CURRENT_TIMESTAMP);
UPDATE GTP_NEWS_TOPIC SET IMG_FILE_ID = 9001 WHERE TOPIC_ID = 1;
