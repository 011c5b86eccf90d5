-- Attachments of the transactions (issue 22, B5): the ids of GTP_ATTACHMENT_TNX (Attachment.generateId)
CREATE SEQUENCE IF NOT EXISTS GTP_ATTACHMENT_SEQ START WITH 1;
