-- Static documents: GTPStaticDocumentDownloadScreen sends the document of GTP_STATIC_DOCUMENT (StaticDocument,
-- its CONTENT the bytes saveIntoDB binds) when a standby LC text parameter (P799) or a guarantee text parameter (P226)
-- of the user's company, or for a customer of a related company (its bank), names the document in DATA_9 (DATA_4 'Y': a
-- standard text, open to all the bank's customers). The demo bank's standard standby text ISP98 with its rules.
CREATE TABLE GTP_STATIC_DOCUMENT (
  DOCUMENT_ID INTEGER NOT NULL PRIMARY KEY,
  CONTENT BYTEA,
  TITLE VARCHAR(255),
  ACCESS_DTTM TIMESTAMP
);
INSERT INTO GTP_STATIC_DOCUMENT (DOCUMENT_ID, CONTENT, TITLE, ACCESS_DTTM)
  VALUES (1, convert_to('Demo Bank - standby letters of credit issued subject to the International Standby Practices (ISP98, ICC publication 590).', 'UTF8'),
    'ISP98 standby rules.txt', '2025-01-02 09:00:00');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_4, DATA_9) VALUES ('00001', '1', 'P799', 'ISP98', 'Y', '1');
