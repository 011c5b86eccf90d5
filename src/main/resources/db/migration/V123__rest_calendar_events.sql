-- Portal schema, version 123: the calendar's own events (Event, GTPCalendar.staticEventList), which the REST API's
-- calendar events (CalendarEventsListController) list with the product dates of core/conf/calendar: an event
-- of type 01 is shown to every user of its company.

CREATE TABLE GTP_EVENT (
  BRCH_CODE VARCHAR(5),
  COMPANY_ID INTEGER,
  EVT_ID INTEGER NOT NULL PRIMARY KEY,
  OWNER_ID INTEGER,
  ENTITY VARCHAR(35),
  PRODUCT_CODE VARCHAR(2),
  SUB_PRODUCT_CODE VARCHAR(8),
  REF_ID VARCHAR(20),
  TNX_ID VARCHAR(20),
  EVT_DATE TIMESTAMP,
  TITLE VARCHAR(255),
  DESCRIPTION VARCHAR(2000),
  TYPE VARCHAR(2),
  OCCURRENCE_ID VARCHAR(35)
);

INSERT INTO GTP_EVENT (BRCH_CODE, COMPANY_ID, EVT_ID, OWNER_ID, EVT_DATE, TITLE, DESCRIPTION, TYPE)
  VALUES ('00001', 2, 1, 2, TIMESTAMP '2026-12-21 10:00:00', 'Year-end cash review', 'Review of the balances with Demo Bank', '01');
