-- The default rate board (bank '*') holds one rate per currency: V72's euro and pound and V84's US dollar. A database
-- once migrated with the withdrawn V122 (or built with its file left in target/classes) holds a second, dated row of
-- each of them (euro mid 1.08); the board keeps whichever row the database hands over last (no order), the look-up
-- of a rate not yet cached the first, so the conversions read 1.08 or 1.085 from run to run. The withdrawn rows go.
DELETE FROM GTP_XCH_RATES WHERE BANK_ABBV_NAME = '*' AND UPDATE_DATE = TIMESTAMP '2026-12-01 09:00:00';
