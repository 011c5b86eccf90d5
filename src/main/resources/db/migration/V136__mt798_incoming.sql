-- the SWIFT MT798 messages and FileAct archives that the bank leaves in GTP_OUTPUT_KEYS/CONTENT: KEY_3 the
-- sender reference of the message set (its field 20), KEY_5, and the instance of the portal that wrote the row
ALTER TABLE GTP_OUTPUT_KEYS ADD COLUMN IF NOT EXISTS KEY_3 VARCHAR(255), ADD COLUMN IF NOT EXISTS KEY_5 VARCHAR(255),
  ADD COLUMN IF NOT EXISTS GTP_INSTANCE VARCHAR(255);
