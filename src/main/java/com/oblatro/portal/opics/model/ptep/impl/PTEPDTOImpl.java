/*
 * Holds one PTEP record of 107 single-valued fields and two repeating child lists, and converts it
 * to and from flat child elements named after the fields. serializeBody walks the fields in
 * declaration order and skips nulls. It prints the five OpicsBigDecimal amounts through
 * DecimalFormatter.print and writes each RECEIPT or PAYMENT item as a nested element whose content
 * the child supplies. The inner Unmarshaller keeps an int state: a start tag picks the field, the
 * text is stored by the matching eatText method, and the end tag returns it to idle. Both
 * directions share the fields and the two lazily created lists.
 */
package com.oblatro.portal.opics.model.ptep.impl;


import com.oblatro.portal.opics.model.ptep.PTEPDTO;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.ptep.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingContext;
import com.oblatro.portal.opics.model.ptep.impl.runtime.UnmarshallingEventHandler;
import com.oblatro.portal.opics.model.ptep.impl.runtime.Util;
import com.oblatro.portal.opics.model.ptep.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializable;
import com.oblatro.portal.opics.model.ptep.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The PTEP deal: its fields are written in the order of the PTEPDTO interface and read in any order.
 * RECEIPT and PAYMENT repeat; amounts go through DecimalFormatter.
 */
public class PTEPDTOImpl
    implements PTEPDTO, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * These 109 fields are declared in the order serializeBody writes them and the order
     * enterElement tests names. A field's 1-based position i fixes its reader states: 2i-1 after
     * its start tag, 2i after its text, and eatText i stores it. _DEBITACCTNAME is i = 1, so it
     * uses states 1 and 2 and eatText1.
     */
    protected String _DEBITACCTNAME;
    /**
     * _SETTDATE, position 2, states 3 and 4, eatText2. It holds the raw element text with no date
     * parsing or check, so any string read is written back unchanged, second in the output.
     */
    protected String _SETTDATE;
    /**
     * _POLLFREQ, position 3, states 5 and 6, eatText3. It is held as text, not a number, so no
     * range or unit applies in this class.
     */
    protected String _POLLFREQ;
    /**
     * _FEECCY, position 4, states 7 and 8, eatText4. It is a plain String, written well ahead of
     * _FEEAMT, which is position 64.
     */
    protected String _FEECCY;
    /**
     * _DEBITACCTNO, position 5, states 9 and 10, eatText5. It is stored as delivered, with no
     * trimming or format check in this class.
     */
    protected String _DEBITACCTNO;
    /**
     * _DEBITBALANCE, position 6, states 11 and 12, is a String. Unlike the five OpicsBigDecimal
     * fields, it never passes through DecimalFormatter on read or on write.
     */
    protected String _DEBITBALANCE;
    /**
     * _XFERBALANCE, position 7, states 13 and 14, eatText7. It is also raw text, so separators or
     * scale are kept exactly as received.
     */
    protected String _XFERBALANCE;
    /**
     * _DEBITBRNAME, position 8, states 15 and 16, eatText8. It is independent of _DEBITBR
     * (position 30); each is filled only from its own element name.
     */
    protected String _DEBITBRNAME;
    /**
     * _SHCONTCTPHONE, position 9, states 17 and 18, eatText9. It is free text with no format
     * check.
     */
    protected String _SHCONTCTPHONE;
    /**
     * _CCYWIZDISPLAYIND, position 10, states 19 and 20, eatText10. It is a plain String, so no
     * indicator values are enforced.
     */
    protected String _CCYWIZDISPLAYIND;
    /**
     * _OCACCTNO, position 11, states 21 and 22, eatText11. It is the eleventh element written when
     * non-null.
     */
    protected String _OCACCTNO;
    /**
     * _BENAME, position 12, states 23 and 24, eatText12.
     */
    protected String _BENAME;
    /**
     * _INBIC, position 13, states 25 and 26, eatText13. It is stored as received, with no length
     * or character check.
     */
    protected String _INBIC;
    /**
     * _XFERBALANCEDATE, position 14, states 27 and 28, is the last simple field before the first
     * list. Position 15 belongs to RECEIPT, which is why no eatText15 exists.
     */
    protected String _XFERBALANCEDATE;
    /**
     * _RECEIPT, position 15: state 29 spawns a RECEIPTImpl for the content and state 30 waits for
     * the end tag. It stays null until _getRECEIPT runs, and serializeBody treats null and empty
     * alike, writing no RECEIPT element.
     */
    protected ListImpl _RECEIPT;
    /**
     * _AWADDRESS, position 16, states 31 and 32, eatText16. The numbering carries on past the list
     * slot rather than restarting.
     */
    protected String _AWADDRESS;
    /**
     * _SIRECID, position 17, states 33 and 34, eatText17. It is unrelated in code to _RECID
     * (position 57); each is filled only from its own element name.
     */
    protected String _SIRECID;
    /**
     * _PAYMENTDEALNO, position 18, states 35 and 36, eatText18. It is a String with no link in
     * code to the _PAYMENT list, and names are compared whole, so a PAYMENT element never fills
     * it.
     */
    protected String _PAYMENTDEALNO;
    /**
     * _SHCONTCTPREF, position 19, states 37 and 38, eatText19.
     */
    protected String _SHCONTCTPREF;
    /**
     * _INCITYSTATE, position 20, states 39 and 40, eatText20. It is one String, so nothing here
     * splits its parts.
     */
    protected String _INCITYSTATE;
    /**
     * _CCYWIZACCEPTIND, position 21, states 41 and 42, eatText21. It is indicator text with no
     * allowed-value check.
     */
    protected String _CCYWIZACCEPTIND;
    /**
     * _TRADREMARKS, position 22, states 43 and 44, eatText22. It is free text, written through the
     * same text call as every other String field.
     */
    protected String _TRADREMARKS;
    /**
     * _BRPROCDATE, position 23, states 45 and 46, eatText23. The date text is kept unparsed.
     */
    protected String _BRPROCDATE;
    /**
     * _PAYADDLINSTRIND, position 24, states 47 and 48, eatText24.
     */
    protected String _PAYADDLINSTRIND;
    /**
     * _CCYWIZCURRENTCCYAMT, position 25, states 49 and 50, holds an amount-like value as a String.
     * Unlike _PAYCCYAMT, it is stored and written verbatim.
     */
    protected String _CCYWIZCURRENTCCYAMT;
    /**
     * _AWACCTNO, position 26, states 51 and 52, eatText26.
     */
    protected String _AWACCTNO;
    /**
     * _PRODID, position 27, states 53 and 54, eatText27.
     */
    protected String _PRODID;
    /**
     * _OCCOUNTRY, position 28, states 55 and 56, eatText28. Its element name differs in form from
     * INCOUN, AWCOUN and BECOUN, and names are matched exactly, so each must be spelled as
     * declared.
     */
    protected String _OCCOUNTRY;
    /**
     * _BEADDRESS, position 29, states 57 and 58, eatText29.
     */
    protected String _BEADDRESS;
    /**
     * _DEBITBR, position 30, states 59 and 60, eatText30.
     */
    protected String _DEBITBR;
    /**
     * _DEBITBALANCEDATE, position 31, states 61 and 62, eatText31. It is written well after
     * _DEBITBALANCE (position 6).
     */
    protected String _DEBITBALANCEDATE;
    /**
     * _REQUESTNO, position 32, states 63 and 64, eatText32. It is a plain String with no
     * uniqueness or format rule in this class.
     */
    protected String _REQUESTNO;
    /**
     * _INNAME, position 33, states 65 and 66, eatText33.
     */
    protected String _INNAME;
    /**
     * _INCOUN, position 34, states 67 and 68, eatText34.
     */
    protected String _INCOUN;
    /**
     * _FXDEALNO, position 35, states 69 and 70, eatText35. Like _XFERDEALNO and _PAYMENTDEALNO it
     * is a separate String, with no link between them in this class.
     */
    protected String _FXDEALNO;
    /**
     * _OCCITYSTATE, position 36, states 71 and 72, eatText36.
     */
    protected String _OCCITYSTATE;
    /**
     * _XFERCUSTSN, position 37, states 73 and 74, eatText37. It is separate from _CUSTSN (position
     * 80).
     */
    protected String _XFERCUSTSN;
    /**
     * _CCYWIZCURRENTCCY, position 38, states 75 and 76, eatText38.
     */
    protected String _CCYWIZCURRENTCCY;
    /**
     * _SHPROBDESC, position 39, states 77 and 78, eatText39. It is free text.
     */
    protected String _SHPROBDESC;
    /**
     * _EXCHANGERATE, position 40, states 79 and 80, is the first of the five OpicsBigDecimal
     * fields. eatText40 fills it with DecimalFormatter.parse and serializeBody writes it with
     * DecimalFormatter.print, so both directions go through that formatter pair instead of copying
     * text.
     */
    protected OpicsBigDecimal _EXCHANGERATE;
    /**
     * _DRCRIND, position 41, states 81 and 82, eatText41. Any indicator text is accepted.
     */
    protected String _DRCRIND;
    /**
     * _OCNAME, position 42, states 83 and 84, eatText42.
     */
    protected String _OCNAME;
    /**
     * _DEBITSETTDATE, position 43, states 85 and 86, eatText43. It is independent of _SETTDATE.
     */
    protected String _DEBITSETTDATE;
    /**
     * _EXPTIME, position 44, states 87 and 88, eatText44. The time text is kept as given.
     */
    protected String _EXPTIME;
    /**
     * _PAYSICODE, position 45, states 89 and 90, eatText45.
     */
    protected String _PAYSICODE;
    /**
     * _DEBITCHARGESTO, position 46, states 91 and 92, eatText46.
     */
    protected String _DEBITCHARGESTO;
    /**
     * _PAYSPECROUNTINSTR6, position 47, states 93 and 94. It is declared before 5 and 2, then
     * _XFERCCY, then 1, 4 and 3, and the output follows this declaration order, not the numeric
     * suffix.
     */
    protected String _PAYSPECROUNTINSTR6;
    /**
     * _PAYSPECROUNTINSTR5, position 48, states 95 and 96, eatText48.
     */
    protected String _PAYSPECROUNTINSTR5;
    /**
     * _PAYSPECROUNTINSTR2, position 49, states 97 and 98, eatText49.
     */
    protected String _PAYSPECROUNTINSTR2;
    /**
     * _XFERCCY, position 50, states 99 and 100, eatText50. It is declared among the
     * PAYSPECROUNTINSTR fields, so it is written between suffixes 2 and 1.
     */
    protected String _XFERCCY;
    /**
     * _PAYSPECROUNTINSTR1, position 51, states 101 and 102, eatText51. It is written after
     * _XFERCCY although its suffix is the lowest.
     */
    protected String _PAYSPECROUNTINSTR1;
    /**
     * _PAYSPECROUNTINSTR4, position 52, states 103 and 104, eatText52.
     */
    protected String _PAYSPECROUNTINSTR4;
    /**
     * _PAYSPECROUNTINSTR3, position 53, states 105 and 106, eatText53. It is the last of the six.
     */
    protected String _PAYSPECROUNTINSTR3;
    /**
     * _XFERACCTNAME, position 54, states 107 and 108, eatText54.
     */
    protected String _XFERACCTNAME;
    /**
     * _SHCONTCTEMAIL, position 55, states 109 and 110, eatText55. No address format is checked.
     */
    protected String _SHCONTCTEMAIL;
    /**
     * _AWCOUN, position 56, states 111 and 112, eatText56.
     */
    protected String _AWCOUN;
    /**
     * _RECID, position 57, states 113 and 114, eatText57.
     */
    protected String _RECID;
    /**
     * _OCSTREET, position 58, states 115 and 116, eatText58.
     */
    protected String _OCSTREET;
    /**
     * _INACCOUNTNO, position 59, states 117 and 118, eatText59.
     */
    protected String _INACCOUNTNO;
    /**
     * _PRODTYPE, position 60, states 119 and 120. _PRODID (position 27) and _PRODCODE (position
     * 74) are independent String fields, each read and written separately.
     */
    protected String _PRODTYPE;
    /**
     * _PAYCCY, position 61, states 121 and 122, eatText61. It is plain text, linked in name only
     * to the decimal _PAYCCYAMT (position 94).
     */
    protected String _PAYCCY;
    /**
     * _AWNAME, position 62, states 123 and 124, eatText62.
     */
    protected String _AWNAME;
    /**
     * _XFERBR, position 63, states 125 and 126, eatText63.
     */
    protected String _XFERBR;
    /**
     * _FEEAMT, position 64, states 127 and 128, is the second OpicsBigDecimal. It is parsed by
     * eatText64 and printed in the FEEAMT block, while _FEECCY (position 4) is a plain String.
     */
    protected OpicsBigDecimal _FEEAMT;
    /**
     * _AWBIC, position 65, states 129 and 130, eatText65.
     */
    protected String _AWBIC;
    /**
     * _DEBITCCY, position 66, states 131 and 132, eatText66.
     */
    protected String _DEBITCCY;
    /**
     * _BECOUN, position 67, states 133 and 134, eatText67.
     */
    protected String _BECOUN;
    /**
     * _TRADEDATE, position 68, states 135 and 136, eatText68. The date text is kept unparsed, as
     * is _TRADETIME (position 93).
     */
    protected String _TRADEDATE;
    /**
     * _XFERAMT, position 69, states 137 and 138, is the third OpicsBigDecimal. It is converted by
     * eatText69 on read and by DecimalFormatter.print on write.
     */
    protected OpicsBigDecimal _XFERAMT;
    /**
     * _ALLOWFREEFORMATIND, position 70, states 139 and 140, eatText70.
     */
    protected String _ALLOWFREEFORMATIND;
    /**
     * _CCYWIZRECOMCCY, position 71, states 141 and 142, eatText71.
     */
    protected String _CCYWIZRECOMCCY;
    /**
     * _PAYINSTRSELECTED, position 72, states 143 and 144, eatText72.
     */
    protected String _PAYINSTRSELECTED;
    /**
     * _BEADDLINFO, position 73, states 145 and 146, eatText73.
     */
    protected String _BEADDLINFO;
    /**
     * _PRODCODE, position 74, states 147 and 148, eatText74.
     */
    protected String _PRODCODE;
    /**
     * _POLLDUR, position 75, states 149 and 150, eatText75. It is text, not a number.
     */
    protected String _POLLDUR;
    /**
     * _XFERBRNAME, position 76, states 151 and 152, eatText76.
     */
    protected String _XFERBRNAME;
    /**
     * _PAYSAVECCYAMT, position 77, states 153 and 154, is a String although it holds an amount, so
     * it bypasses DecimalFormatter.
     */
    protected String _PAYSAVECCYAMT;
    /**
     * _XFERDEALNO, position 78, states 155 and 156, eatText78.
     */
    protected String _XFERDEALNO;
    /**
     * _CROSSDEALIND, position 79, states 157 and 158, eatText79.
     */
    protected String _CROSSDEALIND;
    /**
     * _CUSTSN, position 80, states 159 and 160, eatText80.
     */
    protected String _CUSTSN;
    /**
     * _AWBRNAME, position 81, states 161 and 162, eatText81.
     */
    protected String _AWBRNAME;
    /**
     * _FUNCTIONCODE, position 82, states 163 and 164. _RETURNFUNCTIONCODE (position 91, states 181
     * and 182) is a distinct field with its own element.
     */
    protected String _FUNCTIONCODE;
    /**
     * _SWIFTCHARGES, position 83, states 165 and 166, eatText83.
     */
    protected String _SWIFTCHARGES;
    /**
     * _PAYADDLDETIND, position 84, states 167 and 168, eatText84.
     */
    protected String _PAYADDLDETIND;
    /**
     * _PREMDISC, position 85, states 169 and 170, eatText85.
     */
    protected String _PREMDISC;
    /**
     * _SUPPLEMENTAL, position 86, states 171 and 172, eatText86.
     */
    protected String _SUPPLEMENTAL;
    /**
     * _OPERATOR, position 87, states 173 and 174, eatText87.
     */
    protected String _OPERATOR;
    /**
     * _AWCITYSTATE, position 88, states 175 and 176, eatText88.
     */
    protected String _AWCITYSTATE;
    /**
     * _POLLIND, position 89, states 177 and 178, eatText89.
     */
    protected String _POLLIND;
    /**
     * _XFERACCTNO, position 90, states 179 and 180, eatText90.
     */
    protected String _XFERACCTNO;
    /**
     * _RETURNFUNCTIONCODE, position 91, states 181 and 182, eatText91.
     */
    protected String _RETURNFUNCTIONCODE;
    /**
     * _TRANSTYPE, position 92, states 183 and 184, eatText92.
     */
    protected String _TRANSTYPE;
    /**
     * _TRADETIME, position 93, states 185 and 186, eatText93.
     */
    protected String _TRADETIME;
    /**
     * _PAYCCYAMT, position 94, states 187 and 188, is the fourth OpicsBigDecimal. It is handled by
     * eatText94 and the PAYCCYAMT block, while _PAYCCY (position 61) is a plain String.
     */
    protected OpicsBigDecimal _PAYCCYAMT;
    /**
     * _RECINSTRSELECTED, position 95, states 189 and 190, eatText95.
     */
    protected String _RECINSTRSELECTED;
    /**
     * _TIMEUNITIND, position 96, states 191 and 192, eatText96.
     */
    protected String _TIMEUNITIND;
    /**
     * _BEACCTNO, position 97, states 193 and 194, eatText97.
     */
    protected String _BEACCTNO;
    /**
     * _DEALTYPE, position 98, states 195 and 196, eatText98.
     */
    protected String _DEALTYPE;
    /**
     * _BECITYSTATE, position 99, states 197 and 198, eatText99.
     */
    protected String _BECITYSTATE;
    /**
     * _PAYSAVECCY, position 100, states 199 and 200, eatText100. It is the last field before the
     * PAYMENT slot.
     */
    protected String _PAYSAVECCY;
    /**
     * _PAYMENT, position 101: state 201 spawns a PAYMENTImpl that is appended here, and state 202
     * waits for the PAYMENT end tag. Like _RECEIPT it is created lazily by _getPAYMENT, and
     * position 101 has no eatText method.
     */
    protected ListImpl _PAYMENT;
    /**
     * _INADDRESS, position 102, states 203 and 204, eatText102.
     */
    protected String _INADDRESS;
    /**
     * _DEBITAMT, position 103, states 205 and 206, is the fifth and last OpicsBigDecimal. It is
     * read by eatText103 and written with DecimalFormatter.print right after INADDRESS.
     */
    protected OpicsBigDecimal _DEBITAMT;
    /**
     * _PAYDETAIL1, position 104, states 207 and 208, eatText104.
     */
    protected String _PAYDETAIL1;
    /**
     * _PAYDETAIL2, position 105, states 209 and 210, eatText105.
     */
    protected String _PAYDETAIL2;
    /**
     * _PAYDETAIL3, position 106, states 211 and 212, eatText106.
     */
    protected String _PAYDETAIL3;
    /**
     * _RECOMMENDCCYAMT, position 107, states 213 and 214, is held as a String and copied verbatim,
     * unlike the five decimal fields.
     */
    protected String _RECOMMENDCCYAMT;
    /**
     * _PAYSPECHAND, position 108, states 215 and 216, eatText108.
     */
    protected String _PAYSPECHAND;
    /**
     * _PAYDETAIL4, position 109, is the last slot. States 217 and 218 are the highest the reader
     * uses, and it is written after _PAYSPECHAND, apart from _PAYDETAIL1 to 3.
     */
    protected String _PAYDETAIL4;
    public final static Class version = (com.oblatro.portal.opics.model.ptep.impl.JAXBVersion.class);
    /**
     * Shared by every instance. It stays null until the first createRawValidator call fills it,
     * and is reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (PTEPDTO.class);
    }

    /**
     * The String accessors do no conversion or checking. The getter returns the stored reference,
     * or null when neither a setter nor an element has supplied one, and the setter stores its
     * argument as given. Setting null drops the element from the next serializeBody output,
     * because each block skips null fields.
     */
    public String getDEBITACCTNAME() {
        return _DEBITACCTNAME;
    }

    public void setDEBITACCTNAME(String value) {
        _DEBITACCTNAME = value;
    }

    public String getSETTDATE() {
        return _SETTDATE;
    }

    /**
     * No date check happens here. An empty string is still non-null, so it produces a SETTDATE
     * element with no text, whereas null produces no element at all.
     */
    public void setSETTDATE(String value) {
        _SETTDATE = value;
    }

    public String getPOLLFREQ() {
        return _POLLFREQ;
    }

    public void setPOLLFREQ(String value) {
        _POLLFREQ = value;
    }

    public String getFEECCY() {
        return _FEECCY;
    }

    public void setFEECCY(String value) {
        _FEECCY = value;
    }

    public String getDEBITACCTNO() {
        return _DEBITACCTNO;
    }

    public void setDEBITACCTNO(String value) {
        _DEBITACCTNO = value;
    }

    /**
     * Returns the balance text exactly as read. A caller needing a number must convert it, unlike
     * getDEBITAMT, which already returns an OpicsBigDecimal.
     */
    public String getDEBITBALANCE() {
        return _DEBITBALANCE;
    }

    public void setDEBITBALANCE(String value) {
        _DEBITBALANCE = value;
    }

    public String getXFERBALANCE() {
        return _XFERBALANCE;
    }

    public void setXFERBALANCE(String value) {
        _XFERBALANCE = value;
    }

    public String getDEBITBRNAME() {
        return _DEBITBRNAME;
    }

    public void setDEBITBRNAME(String value) {
        _DEBITBRNAME = value;
    }

    public String getSHCONTCTPHONE() {
        return _SHCONTCTPHONE;
    }

    public void setSHCONTCTPHONE(String value) {
        _SHCONTCTPHONE = value;
    }

    public String getCCYWIZDISPLAYIND() {
        return _CCYWIZDISPLAYIND;
    }

    public void setCCYWIZDISPLAYIND(String value) {
        _CCYWIZDISPLAYIND = value;
    }

    public String getOCACCTNO() {
        return _OCACCTNO;
    }

    public void setOCACCTNO(String value) {
        _OCACCTNO = value;
    }

    public String getBENAME() {
        return _BENAME;
    }

    public void setBENAME(String value) {
        _BENAME = value;
    }

    public String getINBIC() {
        return _INBIC;
    }

    public void setINBIC(String value) {
        _INBIC = value;
    }

    public String getXFERBALANCEDATE() {
        return _XFERBALANCEDATE;
    }

    public void setXFERBALANCEDATE(String value) {
        _XFERBALANCEDATE = value;
    }

    /**
     * Creates the backing list on the first call, a ListImpl around a new ArrayList, and returns
     * that same instance afterwards. The unmarshaller appends through this method, so a RECEIPT
     * arriving before any caller touched the list still has somewhere to go.
     */
    protected ListImpl _getRECEIPT() {
        if (_RECEIPT == null) {
            _RECEIPT = new ListImpl(new ArrayList());
        }
        return _RECEIPT;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller are what
     * serializeBody later writes. Every item added must be a JAXBObject because serializeBody
     * casts each one. Calling this on a new object turns the null field into an empty list, which
     * serializes the same way.
     */
    public List getRECEIPT() {
        return _getRECEIPT();
    }

    public String getAWADDRESS() {
        return _AWADDRESS;
    }

    public void setAWADDRESS(String value) {
        _AWADDRESS = value;
    }

    public String getSIRECID() {
        return _SIRECID;
    }

    public void setSIRECID(String value) {
        _SIRECID = value;
    }

    public String getPAYMENTDEALNO() {
        return _PAYMENTDEALNO;
    }

    public void setPAYMENTDEALNO(String value) {
        _PAYMENTDEALNO = value;
    }

    public String getSHCONTCTPREF() {
        return _SHCONTCTPREF;
    }

    public void setSHCONTCTPREF(String value) {
        _SHCONTCTPREF = value;
    }

    public String getINCITYSTATE() {
        return _INCITYSTATE;
    }

    public void setINCITYSTATE(String value) {
        _INCITYSTATE = value;
    }

    public String getCCYWIZACCEPTIND() {
        return _CCYWIZACCEPTIND;
    }

    public void setCCYWIZACCEPTIND(String value) {
        _CCYWIZACCEPTIND = value;
    }

    public String getTRADREMARKS() {
        return _TRADREMARKS;
    }

    public void setTRADREMARKS(String value) {
        _TRADREMARKS = value;
    }

    public String getBRPROCDATE() {
        return _BRPROCDATE;
    }

    public void setBRPROCDATE(String value) {
        _BRPROCDATE = value;
    }

    public String getPAYADDLINSTRIND() {
        return _PAYADDLINSTRIND;
    }

    public void setPAYADDLINSTRIND(String value) {
        _PAYADDLINSTRIND = value;
    }

    public String getCCYWIZCURRENTCCYAMT() {
        return _CCYWIZCURRENTCCYAMT;
    }

    public void setCCYWIZCURRENTCCYAMT(String value) {
        _CCYWIZCURRENTCCYAMT = value;
    }

    public String getAWACCTNO() {
        return _AWACCTNO;
    }

    public void setAWACCTNO(String value) {
        _AWACCTNO = value;
    }

    public String getPRODID() {
        return _PRODID;
    }

    public void setPRODID(String value) {
        _PRODID = value;
    }

    public String getOCCOUNTRY() {
        return _OCCOUNTRY;
    }

    public void setOCCOUNTRY(String value) {
        _OCCOUNTRY = value;
    }

    public String getBEADDRESS() {
        return _BEADDRESS;
    }

    public void setBEADDRESS(String value) {
        _BEADDRESS = value;
    }

    public String getDEBITBR() {
        return _DEBITBR;
    }

    public void setDEBITBR(String value) {
        _DEBITBR = value;
    }

    public String getDEBITBALANCEDATE() {
        return _DEBITBALANCEDATE;
    }

    public void setDEBITBALANCEDATE(String value) {
        _DEBITBALANCEDATE = value;
    }

    public String getREQUESTNO() {
        return _REQUESTNO;
    }

    /**
     * Stores the value only. Reading XML into this object later replaces it if a REQUESTNO element
     * appears and leaves it untouched otherwise.
     */
    public void setREQUESTNO(String value) {
        _REQUESTNO = value;
    }

    public String getINNAME() {
        return _INNAME;
    }

    public void setINNAME(String value) {
        _INNAME = value;
    }

    public String getINCOUN() {
        return _INCOUN;
    }

    public void setINCOUN(String value) {
        _INCOUN = value;
    }

    public String getFXDEALNO() {
        return _FXDEALNO;
    }

    public void setFXDEALNO(String value) {
        _FXDEALNO = value;
    }

    public String getOCCITYSTATE() {
        return _OCCITYSTATE;
    }

    public void setOCCITYSTATE(String value) {
        _OCCITYSTATE = value;
    }

    public String getXFERCUSTSN() {
        return _XFERCUSTSN;
    }

    public void setXFERCUSTSN(String value) {
        _XFERCUSTSN = value;
    }

    public String getCCYWIZCURRENTCCY() {
        return _CCYWIZCURRENTCCY;
    }

    public void setCCYWIZCURRENTCCY(String value) {
        _CCYWIZCURRENTCCY = value;
    }

    public String getSHPROBDESC() {
        return _SHPROBDESC;
    }

    public void setSHPROBDESC(String value) {
        _SHPROBDESC = value;
    }

    /**
     * Returns the stored OpicsBigDecimal reference, null until a setter call or an EXCHANGERATE
     * element supplies one.
     */
    public OpicsBigDecimal getEXCHANGERATE() {
        return _EXCHANGERATE;
    }

    /**
     * Keeps the value as given. It is turned into text only when serializeBody calls
     * DecimalFormatter.print, so a value that call cannot print is reported there, through
     * Util.handlePrintConversionException, not here.
     */
    public void setEXCHANGERATE(OpicsBigDecimal value) {
        _EXCHANGERATE = value;
    }

    public String getDRCRIND() {
        return _DRCRIND;
    }

    public void setDRCRIND(String value) {
        _DRCRIND = value;
    }

    public String getOCNAME() {
        return _OCNAME;
    }

    public void setOCNAME(String value) {
        _OCNAME = value;
    }

    public String getDEBITSETTDATE() {
        return _DEBITSETTDATE;
    }

    public void setDEBITSETTDATE(String value) {
        _DEBITSETTDATE = value;
    }

    public String getEXPTIME() {
        return _EXPTIME;
    }

    public void setEXPTIME(String value) {
        _EXPTIME = value;
    }

    public String getPAYSICODE() {
        return _PAYSICODE;
    }

    public void setPAYSICODE(String value) {
        _PAYSICODE = value;
    }

    public String getDEBITCHARGESTO() {
        return _DEBITCHARGESTO;
    }

    public void setDEBITCHARGESTO(String value) {
        _DEBITCHARGESTO = value;
    }

    public String getPAYSPECROUNTINSTR6() {
        return _PAYSPECROUNTINSTR6;
    }

    public void setPAYSPECROUNTINSTR6(String value) {
        _PAYSPECROUNTINSTR6 = value;
    }

    public String getPAYSPECROUNTINSTR5() {
        return _PAYSPECROUNTINSTR5;
    }

    public void setPAYSPECROUNTINSTR5(String value) {
        _PAYSPECROUNTINSTR5 = value;
    }

    public String getPAYSPECROUNTINSTR2() {
        return _PAYSPECROUNTINSTR2;
    }

    public void setPAYSPECROUNTINSTR2(String value) {
        _PAYSPECROUNTINSTR2 = value;
    }

    public String getXFERCCY() {
        return _XFERCCY;
    }

    public void setXFERCCY(String value) {
        _XFERCCY = value;
    }

    public String getPAYSPECROUNTINSTR1() {
        return _PAYSPECROUNTINSTR1;
    }

    public void setPAYSPECROUNTINSTR1(String value) {
        _PAYSPECROUNTINSTR1 = value;
    }

    public String getPAYSPECROUNTINSTR4() {
        return _PAYSPECROUNTINSTR4;
    }

    public void setPAYSPECROUNTINSTR4(String value) {
        _PAYSPECROUNTINSTR4 = value;
    }

    public String getPAYSPECROUNTINSTR3() {
        return _PAYSPECROUNTINSTR3;
    }

    public void setPAYSPECROUNTINSTR3(String value) {
        _PAYSPECROUNTINSTR3 = value;
    }

    public String getXFERACCTNAME() {
        return _XFERACCTNAME;
    }

    public void setXFERACCTNAME(String value) {
        _XFERACCTNAME = value;
    }

    public String getSHCONTCTEMAIL() {
        return _SHCONTCTEMAIL;
    }

    public void setSHCONTCTEMAIL(String value) {
        _SHCONTCTEMAIL = value;
    }

    public String getAWCOUN() {
        return _AWCOUN;
    }

    public void setAWCOUN(String value) {
        _AWCOUN = value;
    }

    public String getRECID() {
        return _RECID;
    }

    public void setRECID(String value) {
        _RECID = value;
    }

    public String getOCSTREET() {
        return _OCSTREET;
    }

    public void setOCSTREET(String value) {
        _OCSTREET = value;
    }

    public String getINACCOUNTNO() {
        return _INACCOUNTNO;
    }

    public void setINACCOUNTNO(String value) {
        _INACCOUNTNO = value;
    }

    public String getPRODTYPE() {
        return _PRODTYPE;
    }

    public void setPRODTYPE(String value) {
        _PRODTYPE = value;
    }

    public String getPAYCCY() {
        return _PAYCCY;
    }

    public void setPAYCCY(String value) {
        _PAYCCY = value;
    }

    public String getAWNAME() {
        return _AWNAME;
    }

    public void setAWNAME(String value) {
        _AWNAME = value;
    }

    public String getXFERBR() {
        return _XFERBR;
    }

    public void setXFERBR(String value) {
        _XFERBR = value;
    }

    public OpicsBigDecimal getFEEAMT() {
        return _FEEAMT;
    }

    /**
     * Same rule as setEXCHANGERATE: the object is kept unconverted, and a later FEEAMT element
     * read by the unmarshaller replaces it with the result of DecimalFormatter.parse.
     */
    public void setFEEAMT(OpicsBigDecimal value) {
        _FEEAMT = value;
    }

    public String getAWBIC() {
        return _AWBIC;
    }

    public void setAWBIC(String value) {
        _AWBIC = value;
    }

    public String getDEBITCCY() {
        return _DEBITCCY;
    }

    public void setDEBITCCY(String value) {
        _DEBITCCY = value;
    }

    public String getBECOUN() {
        return _BECOUN;
    }

    public void setBECOUN(String value) {
        _BECOUN = value;
    }

    public String getTRADEDATE() {
        return _TRADEDATE;
    }

    public void setTRADEDATE(String value) {
        _TRADEDATE = value;
    }

    public OpicsBigDecimal getXFERAMT() {
        return _XFERAMT;
    }

    /**
     * Stores the transfer amount as given; passing null removes the XFERAMT element from the
     * output.
     */
    public void setXFERAMT(OpicsBigDecimal value) {
        _XFERAMT = value;
    }

    public String getALLOWFREEFORMATIND() {
        return _ALLOWFREEFORMATIND;
    }

    public void setALLOWFREEFORMATIND(String value) {
        _ALLOWFREEFORMATIND = value;
    }

    public String getCCYWIZRECOMCCY() {
        return _CCYWIZRECOMCCY;
    }

    public void setCCYWIZRECOMCCY(String value) {
        _CCYWIZRECOMCCY = value;
    }

    public String getPAYINSTRSELECTED() {
        return _PAYINSTRSELECTED;
    }

    public void setPAYINSTRSELECTED(String value) {
        _PAYINSTRSELECTED = value;
    }

    public String getBEADDLINFO() {
        return _BEADDLINFO;
    }

    public void setBEADDLINFO(String value) {
        _BEADDLINFO = value;
    }

    public String getPRODCODE() {
        return _PRODCODE;
    }

    public void setPRODCODE(String value) {
        _PRODCODE = value;
    }

    public String getPOLLDUR() {
        return _POLLDUR;
    }

    public void setPOLLDUR(String value) {
        _POLLDUR = value;
    }

    public String getXFERBRNAME() {
        return _XFERBRNAME;
    }

    public void setXFERBRNAME(String value) {
        _XFERBRNAME = value;
    }

    public String getPAYSAVECCYAMT() {
        return _PAYSAVECCYAMT;
    }

    public void setPAYSAVECCYAMT(String value) {
        _PAYSAVECCYAMT = value;
    }

    public String getXFERDEALNO() {
        return _XFERDEALNO;
    }

    public void setXFERDEALNO(String value) {
        _XFERDEALNO = value;
    }

    public String getCROSSDEALIND() {
        return _CROSSDEALIND;
    }

    public void setCROSSDEALIND(String value) {
        _CROSSDEALIND = value;
    }

    public String getCUSTSN() {
        return _CUSTSN;
    }

    public void setCUSTSN(String value) {
        _CUSTSN = value;
    }

    public String getAWBRNAME() {
        return _AWBRNAME;
    }

    public void setAWBRNAME(String value) {
        _AWBRNAME = value;
    }

    public String getFUNCTIONCODE() {
        return _FUNCTIONCODE;
    }

    public void setFUNCTIONCODE(String value) {
        _FUNCTIONCODE = value;
    }

    public String getSWIFTCHARGES() {
        return _SWIFTCHARGES;
    }

    public void setSWIFTCHARGES(String value) {
        _SWIFTCHARGES = value;
    }

    public String getPAYADDLDETIND() {
        return _PAYADDLDETIND;
    }

    public void setPAYADDLDETIND(String value) {
        _PAYADDLDETIND = value;
    }

    public String getPREMDISC() {
        return _PREMDISC;
    }

    public void setPREMDISC(String value) {
        _PREMDISC = value;
    }

    public String getSUPPLEMENTAL() {
        return _SUPPLEMENTAL;
    }

    public void setSUPPLEMENTAL(String value) {
        _SUPPLEMENTAL = value;
    }

    public String getOPERATOR() {
        return _OPERATOR;
    }

    public void setOPERATOR(String value) {
        _OPERATOR = value;
    }

    public String getAWCITYSTATE() {
        return _AWCITYSTATE;
    }

    public void setAWCITYSTATE(String value) {
        _AWCITYSTATE = value;
    }

    public String getPOLLIND() {
        return _POLLIND;
    }

    public void setPOLLIND(String value) {
        _POLLIND = value;
    }

    public String getXFERACCTNO() {
        return _XFERACCTNO;
    }

    public void setXFERACCTNO(String value) {
        _XFERACCTNO = value;
    }

    public String getRETURNFUNCTIONCODE() {
        return _RETURNFUNCTIONCODE;
    }

    public void setRETURNFUNCTIONCODE(String value) {
        _RETURNFUNCTIONCODE = value;
    }

    public String getTRANSTYPE() {
        return _TRANSTYPE;
    }

    public void setTRANSTYPE(String value) {
        _TRANSTYPE = value;
    }

    public String getTRADETIME() {
        return _TRADETIME;
    }

    public void setTRADETIME(String value) {
        _TRADETIME = value;
    }

    public OpicsBigDecimal getPAYCCYAMT() {
        return _PAYCCYAMT;
    }

    /**
     * Stores the value as given. On read, a PAYCCYAMT element that fails to parse leaves whatever
     * this setter stored in place, because eatText94 assigns only after parse returns.
     */
    public void setPAYCCYAMT(OpicsBigDecimal value) {
        _PAYCCYAMT = value;
    }

    public String getRECINSTRSELECTED() {
        return _RECINSTRSELECTED;
    }

    public void setRECINSTRSELECTED(String value) {
        _RECINSTRSELECTED = value;
    }

    public String getTIMEUNITIND() {
        return _TIMEUNITIND;
    }

    public void setTIMEUNITIND(String value) {
        _TIMEUNITIND = value;
    }

    public String getBEACCTNO() {
        return _BEACCTNO;
    }

    public void setBEACCTNO(String value) {
        _BEACCTNO = value;
    }

    public String getDEALTYPE() {
        return _DEALTYPE;
    }

    public void setDEALTYPE(String value) {
        _DEALTYPE = value;
    }

    public String getBECITYSTATE() {
        return _BECITYSTATE;
    }

    public void setBECITYSTATE(String value) {
        _BECITYSTATE = value;
    }

    public String getPAYSAVECCY() {
        return _PAYSAVECCY;
    }

    public void setPAYSAVECCY(String value) {
        _PAYSAVECCY = value;
    }

    /**
     * Same lazy creation as _getRECEIPT: the list exists only after the first call, and every
     * later call, from the unmarshaller or from getPAYMENT, returns the same ListImpl.
     */
    protected ListImpl _getPAYMENT() {
        if (_PAYMENT == null) {
            _PAYMENT = new ListImpl(new ArrayList());
        }
        return _PAYMENT;
    }

    /**
     * Returns the live PAYMENT list. Items added by callers must implement JAXBObject for
     * serializeBody's cast, and clearing the list removes every PAYMENT element from the next
     * output.
     */
    public List getPAYMENT() {
        return _getPAYMENT();
    }

    public String getINADDRESS() {
        return _INADDRESS;
    }

    public void setINADDRESS(String value) {
        _INADDRESS = value;
    }

    public OpicsBigDecimal getDEBITAMT() {
        return _DEBITAMT;
    }

    /**
     * Stores the value as given; DEBITAMT is printed with DecimalFormatter.print during
     * serializeBody, after INADDRESS and before PAYDETAIL1.
     */
    public void setDEBITAMT(OpicsBigDecimal value) {
        _DEBITAMT = value;
    }

    public String getPAYDETAIL1() {
        return _PAYDETAIL1;
    }

    public void setPAYDETAIL1(String value) {
        _PAYDETAIL1 = value;
    }

    public String getPAYDETAIL2() {
        return _PAYDETAIL2;
    }

    public void setPAYDETAIL2(String value) {
        _PAYDETAIL2 = value;
    }

    public String getPAYDETAIL3() {
        return _PAYDETAIL3;
    }

    public void setPAYDETAIL3(String value) {
        _PAYDETAIL3 = value;
    }

    public String getRECOMMENDCCYAMT() {
        return _RECOMMENDCCYAMT;
    }

    public void setRECOMMENDCCYAMT(String value) {
        _RECOMMENDCCYAMT = value;
    }

    public String getPAYSPECHAND() {
        return _PAYSPECHAND;
    }

    public void setPAYSPECHAND(String value) {
        _PAYSPECHAND = value;
    }

    public String getPAYDETAIL4() {
        return _PAYDETAIL4;
    }

    public void setPAYDETAIL4(String value) {
        // Like every String setter, this touches only its own field, never the lists or any other
        // value.
        _PAYDETAIL4 = value;
    }

    /**
     * Returns a new handler bound to this object. Reading into an object that already has values
     * overwrites only the fields whose elements appear, and appends to the RECEIPT and PAYMENT
     * lists rather than replacing them.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PTEPDTOImpl.Unmarshaller(context);
    }

    /**
     * Writes only the child elements, never a start or end tag for this object itself, so the
     * caller must already have opened the surrounding element and will close it. Every simple
     * field follows one pattern: skip if null, otherwise start tag, then endNamespaceDecls and
     * endAttributes with nothing between, then the text, then the end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The try covers only the text call. A conversion failure is handed to
        // Util.handlePrintConversionException, and if that returns, endElement below still runs,
        // so start and end tags stay balanced.
        if (_DEBITACCTNAME!= null) {
            context.startElement("", "DEBITACCTNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // The element name appears twice in each block, in startElement and here. A copied
                // block needs both literals changed together so the text stays labelled with its
                // own element.
                context.text(_DEBITACCTNAME, "DEBITACCTNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // A null field produces no element at all rather than an empty one, so after a round trip
        // a missing element and a null field look the same.
        if (_SETTDATE!= null) {
            context.startElement("", "SETTDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SETTDATE, "SETTDATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_POLLFREQ!= null) {
            context.startElement("", "POLLFREQ");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_POLLFREQ, "POLLFREQ");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FEECCY!= null) {
            context.startElement("", "FEECCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FEECCY, "FEECCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITACCTNO!= null) {
            context.startElement("", "DEBITACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITACCTNO, "DEBITACCTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // DEBITBALANCE is written as the stored string with no formatting step, so the text read
        // by eatText6 comes back out character for character.
        if (_DEBITBALANCE!= null) {
            context.startElement("", "DEBITBALANCE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITBALANCE, "DEBITBALANCE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // XFERBALANCE, seventh in the output, is raw text like DEBITBALANCE.
        if (_XFERBALANCE!= null) {
            context.startElement("", "XFERBALANCE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERBALANCE, "XFERBALANCE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITBRNAME!= null) {
            context.startElement("", "DEBITBRNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITBRNAME, "DEBITBRNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SHCONTCTPHONE!= null) {
            context.startElement("", "SHCONTCTPHONE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SHCONTCTPHONE, "SHCONTCTPHONE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CCYWIZDISPLAYIND!= null) {
            context.startElement("", "CCYWIZDISPLAYIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CCYWIZDISPLAYIND, "CCYWIZDISPLAYIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OCACCTNO!= null) {
            context.startElement("", "OCACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OCACCTNO, "OCACCTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BENAME!= null) {
            context.startElement("", "BENAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BENAME, "BENAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_INBIC!= null) {
            context.startElement("", "INBIC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INBIC, "INBIC");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // XFERBALANCEDATE is the last simple element before the RECEIPT list, so any RECEIPT
        // elements appear between it and AWADDRESS in the output.
        if (_XFERBALANCEDATE!= null) {
            context.startElement("", "XFERBALANCEDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERBALANCEDATE, "XFERBALANCEDATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The length is read once before looping, and null counts as 0, so a missing list writes
        // nothing and is not created here. With three receipts the loop runs idx 0, 1 and 2 and
        // emits three consecutive RECEIPT elements in list order.
        int lenRECEIPT = ((_RECEIPT == null)?0 :_RECEIPT.size());
        for (int idx = 0; idx != lenRECEIPT; idx++) {
            // Unlike the simple fields, each item supplies its own namespace declarations,
            // attributes and content through childAsURIs, childAsAttributes and childAsBody. These
            // are placed before endNamespaceDecls, endAttributes and endElement respectively.
            context.startElement("", "RECEIPT");
            // The cast requires every list item to implement JAXBObject. An item of any other type
            // added through getRECEIPT makes this line throw ClassCastException, which no catch
            // here handles.
            context.childAsURIs(((JAXBObject) _RECEIPT.get(idx)), "RECEIPT");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _RECEIPT.get(idx)), "RECEIPT");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _RECEIPT.get(idx)), "RECEIPT");
            context.endElement();
        }
        // Simple fields resume after the RECEIPT loop with AWADDRESS, position 16.
        if (_AWADDRESS!= null) {
            context.startElement("", "AWADDRESS");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWADDRESS, "AWADDRESS");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SIRECID!= null) {
            context.startElement("", "SIRECID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SIRECID, "SIRECID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // PAYMENTDEALNO is an ordinary text element written near the top; it has no connection to
        // the PAYMENT loop further down.
        if (_PAYMENTDEALNO!= null) {
            context.startElement("", "PAYMENTDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYMENTDEALNO, "PAYMENTDEALNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SHCONTCTPREF!= null) {
            context.startElement("", "SHCONTCTPREF");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SHCONTCTPREF, "SHCONTCTPREF");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_INCITYSTATE!= null) {
            context.startElement("", "INCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INCITYSTATE, "INCITYSTATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CCYWIZACCEPTIND!= null) {
            context.startElement("", "CCYWIZACCEPTIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CCYWIZACCEPTIND, "CCYWIZACCEPTIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_TRADREMARKS!= null) {
            context.startElement("", "TRADREMARKS");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_TRADREMARKS, "TRADREMARKS");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BRPROCDATE!= null) {
            context.startElement("", "BRPROCDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BRPROCDATE, "BRPROCDATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYADDLINSTRIND!= null) {
            context.startElement("", "PAYADDLINSTRIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYADDLINSTRIND, "PAYADDLINSTRIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CCYWIZCURRENTCCYAMT!= null) {
            context.startElement("", "CCYWIZCURRENTCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CCYWIZCURRENTCCYAMT, "CCYWIZCURRENTCCYAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AWACCTNO!= null) {
            context.startElement("", "AWACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWACCTNO, "AWACCTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PRODID!= null) {
            context.startElement("", "PRODID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PRODID, "PRODID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OCCOUNTRY!= null) {
            context.startElement("", "OCCOUNTRY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OCCOUNTRY, "OCCOUNTRY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BEADDRESS!= null) {
            context.startElement("", "BEADDRESS");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BEADDRESS, "BEADDRESS");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITBR!= null) {
            context.startElement("", "DEBITBR");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITBR, "DEBITBR");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITBALANCEDATE!= null) {
            context.startElement("", "DEBITBALANCEDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITBALANCEDATE, "DEBITBALANCEDATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_REQUESTNO!= null) {
            context.startElement("", "REQUESTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_REQUESTNO, "REQUESTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_INNAME!= null) {
            context.startElement("", "INNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INNAME, "INNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_INCOUN!= null) {
            context.startElement("", "INCOUN");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INCOUN, "INCOUN");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FXDEALNO!= null) {
            context.startElement("", "FXDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FXDEALNO, "FXDEALNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OCCITYSTATE!= null) {
            context.startElement("", "OCCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OCCITYSTATE, "OCCITYSTATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERCUSTSN!= null) {
            context.startElement("", "XFERCUSTSN");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERCUSTSN, "XFERCUSTSN");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CCYWIZCURRENTCCY!= null) {
            context.startElement("", "CCYWIZCURRENTCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CCYWIZCURRENTCCY, "CCYWIZCURRENTCCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SHPROBDESC!= null) {
            context.startElement("", "SHPROBDESC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SHPROBDESC, "SHPROBDESC");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // EXCHANGERATE is the first of five blocks that print through DecimalFormatter.print.
        // Since that call sits inside the try, a formatter exception goes to the same handler as a
        // text failure, and the element is still closed if the handler returns.
        if (_EXCHANGERATE!= null) {
            context.startElement("", "EXCHANGERATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_EXCHANGERATE), "EXCHANGERATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DRCRIND!= null) {
            context.startElement("", "DRCRIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DRCRIND, "DRCRIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OCNAME!= null) {
            context.startElement("", "OCNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OCNAME, "OCNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITSETTDATE!= null) {
            context.startElement("", "DEBITSETTDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITSETTDATE, "DEBITSETTDATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_EXPTIME!= null) {
            context.startElement("", "EXPTIME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_EXPTIME, "EXPTIME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYSICODE!= null) {
            context.startElement("", "PAYSICODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSICODE, "PAYSICODE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITCHARGESTO!= null) {
            context.startElement("", "DEBITCHARGESTO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITCHARGESTO, "DEBITCHARGESTO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // The PAYSPECROUNTINSTR blocks are neither adjacent nor in suffix order: 6, 5 and 2 are
        // written here, then XFERCCY, then 1, 4 and 3.
        if (_PAYSPECROUNTINSTR6!= null) {
            context.startElement("", "PAYSPECROUNTINSTR6");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECROUNTINSTR6, "PAYSPECROUNTINSTR6");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYSPECROUNTINSTR5!= null) {
            context.startElement("", "PAYSPECROUNTINSTR5");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECROUNTINSTR5, "PAYSPECROUNTINSTR5");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYSPECROUNTINSTR2!= null) {
            context.startElement("", "PAYSPECROUNTINSTR2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECROUNTINSTR2, "PAYSPECROUNTINSTR2");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERCCY!= null) {
            context.startElement("", "XFERCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERCCY, "XFERCCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // PAYSPECROUNTINSTR1 is written 51st, after XFERCCY, even though its suffix is the lowest.
        if (_PAYSPECROUNTINSTR1!= null) {
            context.startElement("", "PAYSPECROUNTINSTR1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECROUNTINSTR1, "PAYSPECROUNTINSTR1");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYSPECROUNTINSTR4!= null) {
            context.startElement("", "PAYSPECROUNTINSTR4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECROUNTINSTR4, "PAYSPECROUNTINSTR4");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYSPECROUNTINSTR3!= null) {
            context.startElement("", "PAYSPECROUNTINSTR3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECROUNTINSTR3, "PAYSPECROUNTINSTR3");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERACCTNAME!= null) {
            context.startElement("", "XFERACCTNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERACCTNAME, "XFERACCTNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SHCONTCTEMAIL!= null) {
            context.startElement("", "SHCONTCTEMAIL");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SHCONTCTEMAIL, "SHCONTCTEMAIL");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AWCOUN!= null) {
            context.startElement("", "AWCOUN");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWCOUN, "AWCOUN");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RECID!= null) {
            context.startElement("", "RECID");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RECID, "RECID");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OCSTREET!= null) {
            context.startElement("", "OCSTREET");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OCSTREET, "OCSTREET");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_INACCOUNTNO!= null) {
            context.startElement("", "INACCOUNTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INACCOUNTNO, "INACCOUNTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PRODTYPE!= null) {
            context.startElement("", "PRODTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PRODTYPE, "PRODTYPE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYCCY!= null) {
            context.startElement("", "PAYCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYCCY, "PAYCCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AWNAME!= null) {
            context.startElement("", "AWNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWNAME, "AWNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERBR!= null) {
            context.startElement("", "XFERBR");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERBR, "XFERBR");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // FEEAMT is the second decimal block: its value is printed by DecimalFormatter.print,
        // while FEECCY, written much earlier, is plain text.
        if (_FEEAMT!= null) {
            context.startElement("", "FEEAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_FEEAMT), "FEEAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AWBIC!= null) {
            context.startElement("", "AWBIC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWBIC, "AWBIC");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEBITCCY!= null) {
            context.startElement("", "DEBITCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEBITCCY, "DEBITCCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BECOUN!= null) {
            context.startElement("", "BECOUN");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BECOUN, "BECOUN");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_TRADEDATE!= null) {
            context.startElement("", "TRADEDATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_TRADEDATE, "TRADEDATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // XFERAMT is the third decimal block, printed by DecimalFormatter.print; a null amount
        // writes no element.
        if (_XFERAMT!= null) {
            context.startElement("", "XFERAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_XFERAMT), "XFERAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ALLOWFREEFORMATIND!= null) {
            context.startElement("", "ALLOWFREEFORMATIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ALLOWFREEFORMATIND, "ALLOWFREEFORMATIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CCYWIZRECOMCCY!= null) {
            context.startElement("", "CCYWIZRECOMCCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CCYWIZRECOMCCY, "CCYWIZRECOMCCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYINSTRSELECTED!= null) {
            context.startElement("", "PAYINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYINSTRSELECTED, "PAYINSTRSELECTED");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BEADDLINFO!= null) {
            context.startElement("", "BEADDLINFO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BEADDLINFO, "BEADDLINFO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PRODCODE!= null) {
            context.startElement("", "PRODCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PRODCODE, "PRODCODE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_POLLDUR!= null) {
            context.startElement("", "POLLDUR");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_POLLDUR, "POLLDUR");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERBRNAME!= null) {
            context.startElement("", "XFERBRNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERBRNAME, "XFERBRNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // PAYSAVECCYAMT is written verbatim although it holds an amount, since its field is a
        // String.
        if (_PAYSAVECCYAMT!= null) {
            context.startElement("", "PAYSAVECCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSAVECCYAMT, "PAYSAVECCYAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERDEALNO!= null) {
            context.startElement("", "XFERDEALNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERDEALNO, "XFERDEALNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CROSSDEALIND!= null) {
            context.startElement("", "CROSSDEALIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CROSSDEALIND, "CROSSDEALIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_CUSTSN!= null) {
            context.startElement("", "CUSTSN");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CUSTSN, "CUSTSN");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AWBRNAME!= null) {
            context.startElement("", "AWBRNAME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWBRNAME, "AWBRNAME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_FUNCTIONCODE!= null) {
            context.startElement("", "FUNCTIONCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FUNCTIONCODE, "FUNCTIONCODE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SWIFTCHARGES!= null) {
            context.startElement("", "SWIFTCHARGES");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SWIFTCHARGES, "SWIFTCHARGES");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYADDLDETIND!= null) {
            context.startElement("", "PAYADDLDETIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYADDLDETIND, "PAYADDLDETIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PREMDISC!= null) {
            context.startElement("", "PREMDISC");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PREMDISC, "PREMDISC");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_SUPPLEMENTAL!= null) {
            context.startElement("", "SUPPLEMENTAL");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_SUPPLEMENTAL, "SUPPLEMENTAL");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_OPERATOR!= null) {
            context.startElement("", "OPERATOR");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OPERATOR, "OPERATOR");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_AWCITYSTATE!= null) {
            context.startElement("", "AWCITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AWCITYSTATE, "AWCITYSTATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_POLLIND!= null) {
            context.startElement("", "POLLIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_POLLIND, "POLLIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_XFERACCTNO!= null) {
            context.startElement("", "XFERACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_XFERACCTNO, "XFERACCTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // RETURNFUNCTIONCODE comes nine positions after FUNCTIONCODE and is written from its own
        // field.
        if (_RETURNFUNCTIONCODE!= null) {
            context.startElement("", "RETURNFUNCTIONCODE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RETURNFUNCTIONCODE, "RETURNFUNCTIONCODE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_TRANSTYPE!= null) {
            context.startElement("", "TRANSTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_TRANSTYPE, "TRANSTYPE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_TRADETIME!= null) {
            context.startElement("", "TRADETIME");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_TRADETIME, "TRADETIME");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // PAYCCYAMT is the fourth decimal block, printed by DecimalFormatter.print; PAYCCY,
        // written earlier, is plain text.
        if (_PAYCCYAMT!= null) {
            context.startElement("", "PAYCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_PAYCCYAMT), "PAYCCYAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RECINSTRSELECTED!= null) {
            context.startElement("", "RECINSTRSELECTED");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RECINSTRSELECTED, "RECINSTRSELECTED");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_TIMEUNITIND!= null) {
            context.startElement("", "TIMEUNITIND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_TIMEUNITIND, "TIMEUNITIND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BEACCTNO!= null) {
            context.startElement("", "BEACCTNO");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BEACCTNO, "BEACCTNO");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_DEALTYPE!= null) {
            context.startElement("", "DEALTYPE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_DEALTYPE, "DEALTYPE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_BECITYSTATE!= null) {
            context.startElement("", "BECITYSTATE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_BECITYSTATE, "BECITYSTATE");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // PAYSAVECCY is the last simple element before the PAYMENT loop.
        if (_PAYSAVECCY!= null) {
            context.startElement("", "PAYSAVECCY");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSAVECCY, "PAYSAVECCY");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Same loop as for RECEIPT: lenPAYMENT is fixed before iterating, and a null _PAYMENT
        // writes nothing and stays null. Two items yield two PAYMENT elements between PAYSAVECCY
        // and INADDRESS.
        int lenPAYMENT = ((_PAYMENT == null)?0 :_PAYMENT.size());
        for (int idx = 0; idx != lenPAYMENT; idx++) {
            context.startElement("", "PAYMENT");
            // Each item must implement JAXBObject, as for RECEIPT; the same item is cast three
            // times, once per child callback.
            context.childAsURIs(((JAXBObject) _PAYMENT.get(idx)), "PAYMENT");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _PAYMENT.get(idx)), "PAYMENT");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PAYMENT.get(idx)), "PAYMENT");
            context.endElement();
        }
        if (_INADDRESS!= null) {
            context.startElement("", "INADDRESS");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_INADDRESS, "INADDRESS");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // DEBITAMT is the fifth and last decimal block, printed with DecimalFormatter.print right
        // after INADDRESS.
        if (_DEBITAMT!= null) {
            context.startElement("", "DEBITAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DecimalFormatter.print(_DEBITAMT), "DEBITAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYDETAIL1!= null) {
            context.startElement("", "PAYDETAIL1");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYDETAIL1, "PAYDETAIL1");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYDETAIL2!= null) {
            context.startElement("", "PAYDETAIL2");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYDETAIL2, "PAYDETAIL2");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYDETAIL3!= null) {
            context.startElement("", "PAYDETAIL3");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYDETAIL3, "PAYDETAIL3");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_RECOMMENDCCYAMT!= null) {
            context.startElement("", "RECOMMENDCCYAMT");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_RECOMMENDCCYAMT, "RECOMMENDCCYAMT");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_PAYSPECHAND!= null) {
            context.startElement("", "PAYSPECHAND");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYSPECHAND, "PAYSPECHAND");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // PAYDETAIL4 is written last, after PAYSPECHAND and RECOMMENDCCYAMT, so it is not adjacent
        // to PAYDETAIL1 to 3.
        if (_PAYDETAIL4!= null) {
            context.startElement("", "PAYDETAIL4");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_PAYDETAIL4, "PAYDETAIL4");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Empty: every field is a child element and none is an attribute, so a container asking this
     * object for attributes gets none.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Also empty: nothing at this level declares a namespace, while RECEIPT and PAYMENT items
     * declare their own through childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Always returns PTEPDTO.class because the literal is fixed, so a subclass that does not
     * override this still reports PTEPDTO.
     */
    public Class getPrimaryInterface() {
        return (PTEPDTO.class);
    }

    /**
     * Deserializes the grammar only while the static schemaFragment is null, then reuses it for
     * every later call on any instance. Each call still returns a new REDocumentDeclaration around
     * that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the child elements in any order, each as often as it comes: state 0 waits for a child
     * element (or hands the end of the content back to the parent), 2i+1 reads the content of the
     * i-th element and 2i+2 waits for its end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
        }

        /**
         * Resumes at a chosen state: this(context) runs the base constructor first, and the
         * assignment then replaces its state. For example, startState 30 expects the RECEIPT end
         * tag next.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing PTEPDTOImpl, the object that every eatText method and both list
         * appends write into, not the handler.
         */
        public Object owner() {
            return PTEPDTOImpl.this;
        }

        /**
         * In state 0 a start tag is tested against the 109 names in declaration order, and the
         * first match sets state 2i-1. A start tag in any state other than 0, 29 or 201, or an
         * unknown name in state 0, falls through to super.enterElement. The == tests compare
         * String references, so a match relies on the context passing interned names.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // DEBITACCTNAME, i = 1: state 0 to 1. This pushAttributes is undone by
                    // popAttributes when the end tag takes state 2 back to 0, so each start branch
                    // must stay paired with its leave branch.
                    if (("DEBITACCTNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    // Worked example: <SETTDATE>x</SETTDATE> goes 0 to 3 here, 3 to 4 on the text
                    // and 4 to 0 on the end tag, leaving _SETTDATE holding x.
                    if (("SETTDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 3;
                        return ;
                    }
                    if (("POLLFREQ" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 5;
                        return ;
                    }
                    if (("FEECCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    if (("DEBITACCTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 9;
                        return ;
                    }
                    // DEBITBALANCE, i = 6: 2 × 6 - 1 = 11.
                    if (("DEBITBALANCE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 11;
                        return ;
                    }
                    if (("XFERBALANCE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    if (("DEBITBRNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 15;
                        return ;
                    }
                    if (("SHCONTCTPHONE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 17;
                        return ;
                    }
                    if (("CCYWIZDISPLAYIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    if (("OCACCTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 21;
                        return ;
                    }
                    if (("BENAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 23;
                        return ;
                    }
                    if (("INBIC" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    // XFERBALANCEDATE, i = 14: state 27, the last odd state before the RECEIPT
                    // slot at 29.
                    if (("XFERBALANCEDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 27;
                        return ;
                    }
                    // RECEIPT differs from the simple elements: pushAttributes gets false, and
                    // state 29 waits for the first event inside the element, which is what spawns
                    // the RECEIPTImpl. This start tag is consumed here and is not passed to the
                    // child.
                    if (("RECEIPT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 29;
                        return ;
                    }
                    // AWADDRESS, position 16, state 31. Because states are numbered by position,
                    // inserting a new element earlier would shift every later state number and
                    // eatText suffix.
                    if (("AWADDRESS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 31;
                        return ;
                    }
                    if (("SIRECID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 33;
                        return ;
                    }
                    if (("PAYMENTDEALNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 35;
                        return ;
                    }
                    if (("SHCONTCTPREF" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 37;
                        return ;
                    }
                    if (("INCITYSTATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 39;
                        return ;
                    }
                    if (("CCYWIZACCEPTIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 41;
                        return ;
                    }
                    if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return ;
                    }
                    if (("BRPROCDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 45;
                        return ;
                    }
                    if (("PAYADDLINSTRIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 47;
                        return ;
                    }
                    if (("CCYWIZCURRENTCCYAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 49;
                        return ;
                    }
                    if (("AWACCTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 51;
                        return ;
                    }
                    if (("PRODID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 53;
                        return ;
                    }
                    if (("OCCOUNTRY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 55;
                        return ;
                    }
                    if (("BEADDRESS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 57;
                        return ;
                    }
                    if (("DEBITBR" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 59;
                        return ;
                    }
                    if (("DEBITBALANCEDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 61;
                        return ;
                    }
                    // REQUESTNO, i = 32: 2 × 32 - 1 = 63.
                    if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 63;
                        return ;
                    }
                    if (("INNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 65;
                        return ;
                    }
                    if (("INCOUN" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 67;
                        return ;
                    }
                    if (("FXDEALNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 69;
                        return ;
                    }
                    if (("OCCITYSTATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 71;
                        return ;
                    }
                    if (("XFERCUSTSN" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 73;
                        return ;
                    }
                    if (("CCYWIZCURRENTCCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 75;
                        return ;
                    }
                    if (("SHPROBDESC" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 77;
                        return ;
                    }
                    // EXCHANGERATE, i = 40: state 79; its text is later parsed rather than stored
                    // directly.
                    if (("EXCHANGERATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 79;
                        return ;
                    }
                    if (("DRCRIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 81;
                        return ;
                    }
                    if (("OCNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 83;
                        return ;
                    }
                    if (("DEBITSETTDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 85;
                        return ;
                    }
                    if (("EXPTIME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 87;
                        return ;
                    }
                    if (("PAYSICODE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 89;
                        return ;
                    }
                    if (("DEBITCHARGESTO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 91;
                        return ;
                    }
                    // PAYSPECROUNTINSTR6, i = 47: state 93. The six PAYSPECROUNTINSTR tests follow
                    // declaration order, so 6 is matched first.
                    if (("PAYSPECROUNTINSTR6" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 93;
                        return ;
                    }
                    if (("PAYSPECROUNTINSTR5" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 95;
                        return ;
                    }
                    if (("PAYSPECROUNTINSTR2" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 97;
                        return ;
                    }
                    if (("XFERCCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 99;
                        return ;
                    }
                    if (("PAYSPECROUNTINSTR1" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 101;
                        return ;
                    }
                    if (("PAYSPECROUNTINSTR4" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 103;
                        return ;
                    }
                    if (("PAYSPECROUNTINSTR3" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 105;
                        return ;
                    }
                    if (("XFERACCTNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 107;
                        return ;
                    }
                    if (("SHCONTCTEMAIL" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 109;
                        return ;
                    }
                    if (("AWCOUN" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 111;
                        return ;
                    }
                    // RECID, i = 57: state 113. SIRECID is a different name tested earlier at
                    // state 33, and since whole local names are compared, neither matches the
                    // other.
                    if (("RECID" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 113;
                        return ;
                    }
                    if (("OCSTREET" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 115;
                        return ;
                    }
                    if (("INACCOUNTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 117;
                        return ;
                    }
                    if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 119;
                        return ;
                    }
                    if (("PAYCCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 121;
                        return ;
                    }
                    if (("AWNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 123;
                        return ;
                    }
                    if (("XFERBR" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 125;
                        return ;
                    }
                    // FEEAMT, i = 64: state 127, the second decimal field.
                    if (("FEEAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 127;
                        return ;
                    }
                    if (("AWBIC" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 129;
                        return ;
                    }
                    if (("DEBITCCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 131;
                        return ;
                    }
                    if (("BECOUN" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 133;
                        return ;
                    }
                    if (("TRADEDATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 135;
                        return ;
                    }
                    // XFERAMT, i = 69: state 137, the third decimal field.
                    if (("XFERAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 137;
                        return ;
                    }
                    if (("ALLOWFREEFORMATIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 139;
                        return ;
                    }
                    if (("CCYWIZRECOMCCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 141;
                        return ;
                    }
                    if (("PAYINSTRSELECTED" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 143;
                        return ;
                    }
                    if (("BEADDLINFO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 145;
                        return ;
                    }
                    if (("PRODCODE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 147;
                        return ;
                    }
                    if (("POLLDUR" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 149;
                        return ;
                    }
                    if (("XFERBRNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 151;
                        return ;
                    }
                    if (("PAYSAVECCYAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 153;
                        return ;
                    }
                    if (("XFERDEALNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 155;
                        return ;
                    }
                    if (("CROSSDEALIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 157;
                        return ;
                    }
                    if (("CUSTSN" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 159;
                        return ;
                    }
                    if (("AWBRNAME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 161;
                        return ;
                    }
                    // FUNCTIONCODE, i = 82: state 163; RETURNFUNCTIONCODE has its own branch at
                    // 181.
                    if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 163;
                        return ;
                    }
                    if (("SWIFTCHARGES" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 165;
                        return ;
                    }
                    if (("PAYADDLDETIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 167;
                        return ;
                    }
                    if (("PREMDISC" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 169;
                        return ;
                    }
                    if (("SUPPLEMENTAL" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 171;
                        return ;
                    }
                    if (("OPERATOR" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 173;
                        return ;
                    }
                    if (("AWCITYSTATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 175;
                        return ;
                    }
                    if (("POLLIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 177;
                        return ;
                    }
                    if (("XFERACCTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 179;
                        return ;
                    }
                    if (("RETURNFUNCTIONCODE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 181;
                        return ;
                    }
                    if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 183;
                        return ;
                    }
                    if (("TRADETIME" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 185;
                        return ;
                    }
                    // PAYCCYAMT, i = 94: state 187, the fourth decimal field.
                    if (("PAYCCYAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 187;
                        return ;
                    }
                    if (("RECINSTRSELECTED" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 189;
                        return ;
                    }
                    if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 191;
                        return ;
                    }
                    if (("BEACCTNO" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 193;
                        return ;
                    }
                    if (("DEALTYPE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 195;
                        return ;
                    }
                    if (("BECITYSTATE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 197;
                        return ;
                    }
                    if (("PAYSAVECCY" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 199;
                        return ;
                    }
                    // PAYMENT, position 101: as with RECEIPT, pushAttributes gets false, and state
                    // 201 waits for the first inner event to spawn a PAYMENTImpl.
                    if (("PAYMENT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 201;
                        return ;
                    }
                    if (("INADDRESS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 203;
                        return ;
                    }
                    // DEBITAMT, i = 103: state 205, the fifth decimal field; numbering resumes
                    // after PAYMENT's 201 and 202.
                    if (("DEBITAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 205;
                        return ;
                    }
                    if (("PAYDETAIL1" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 207;
                        return ;
                    }
                    if (("PAYDETAIL2" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 209;
                        return ;
                    }
                    if (("PAYDETAIL3" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 211;
                        return ;
                    }
                    if (("RECOMMENDCCYAMT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 213;
                        return ;
                    }
                    if (("PAYSPECHAND" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 215;
                        return ;
                    }
                    // PAYDETAIL4, i = 109: 2 × 109 - 1 = 217, the highest start state.
                    if (("PAYDETAIL4" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 217;
                        return ;
                    }
                    // An unknown name in state 0 reaches here and goes to super.enterElement with
                    // the state still 0.
                    break;
                // The first start tag inside RECEIPT creates a RECEIPTImpl through
                // spawnChildFromEnterElement, given this tag's details and 30 as the state to
                // continue in. The returned child is appended through _getRECEIPT, which creates
                // the list if needed.
                case  29 :
                    _getRECEIPT().add(((RECEIPTImpl) spawnChildFromEnterElement((RECEIPTImpl.class), 30, ___uri, ___local, ___qname, __atts)));
                    return ;
                // Same for PAYMENT: the spawned PAYMENTImpl is appended to the lazily created
                // list, and 202 is the state to continue in.
                case  201 :
                    _getPAYMENT().add(((PAYMENTImpl) spawnChildFromEnterElement((PAYMENTImpl.class), 202, ___uri, ___local, ___qname, __atts)));
                    return ;
            }
            // Reached for states with no start-tag case, for example any even state, so an element
            // nested inside a simple text element is not handled here.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * An end tag moves an even state back to 0 only when its name matches the element that
         * state belongs to. A mismatched name, or an odd simple state where no text event was
         * seen, is not handled here and goes to super.leaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // An end tag while idle is the parent's closing tag, since every child element's
                // end tag is consumed in its even state. It is handed back, which ends the reading
                // of this object.
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // DEBITACCTNAME's end tag after its text pops the attributes pushed at state 0 and
                // returns to 0. The handler is then ready for any element, including another
                // DEBITACCTNAME that would overwrite the first.
                case  2 :
                    if (("DEBITACCTNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // After SETTDATE text, in state 4, the end tag must be SETTDATE; any other name
                // falls to the break and then to super.leaveElement with the state unchanged.
                case  4 :
                    if (("SETTDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  6 :
                    if (("POLLFREQ" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  8 :
                    if (("FEECCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  10 :
                    if (("DEBITACCTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // DEBITBALANCE, state 12 = 2 × 6. Only the local name and URI are checked; the
                // qualified name is ignored.
                case  12 :
                    if (("DEBITBALANCE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  14 :
                    if (("XFERBALANCE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  16 :
                    if (("DEBITBRNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  18 :
                    if (("SHCONTCTPHONE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  20 :
                    if (("CCYWIZDISPLAYIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  22 :
                    if (("OCACCTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  24 :
                    if (("BENAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  26 :
                    if (("INBIC" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // XFERBALANCEDATE, state 28, the last simple even state before RECEIPT's 29 and
                // 30.
                case  28 :
                    if (("XFERBALANCEDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // An end tag straight after <RECEIPT> means the element is empty. A RECEIPTImpl is
                // still spawned and appended, so an empty RECEIPT adds one item, not none.
                case  29 :
                    _getRECEIPT().add(((RECEIPTImpl) spawnChildFromLeaveElement((RECEIPTImpl.class), 30, ___uri, ___local, ___qname)));
                    return ;
                // Reached once the RECEIPTImpl handler has finished and control is back here. The
                // matching end tag pops the attributes pushed at state 0 and returns to 0, ready
                // for another RECEIPT or any other element.
                case  30 :
                    if (("RECEIPT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // AWADDRESS, state 32: simple-element handling resumes after the list slot.
                case  32 :
                    if (("AWADDRESS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  34 :
                    if (("SIRECID" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  36 :
                    if (("PAYMENTDEALNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  38 :
                    if (("SHCONTCTPREF" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  40 :
                    if (("INCITYSTATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  42 :
                    if (("CCYWIZACCEPTIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  44 :
                    if (("TRADREMARKS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  46 :
                    if (("BRPROCDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  48 :
                    if (("PAYADDLINSTRIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  50 :
                    if (("CCYWIZCURRENTCCYAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  52 :
                    if (("AWACCTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  54 :
                    if (("PRODID" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  56 :
                    if (("OCCOUNTRY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  58 :
                    if (("BEADDRESS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  60 :
                    if (("DEBITBR" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  62 :
                    if (("DEBITBALANCEDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  64 :
                    if (("REQUESTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  66 :
                    if (("INNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  68 :
                    if (("INCOUN" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  70 :
                    if (("FXDEALNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  72 :
                    if (("OCCITYSTATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  74 :
                    if (("XFERCUSTSN" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  76 :
                    if (("CCYWIZCURRENTCCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  78 :
                    if (("SHPROBDESC" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // EXCHANGERATE end tag, state 80. This state is reached even when parsing failed,
                // because handleText sets it before eatText40 runs.
                case  80 :
                    if (("EXCHANGERATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  82 :
                    if (("DRCRIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  84 :
                    if (("OCNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  86 :
                    if (("DEBITSETTDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  88 :
                    if (("EXPTIME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  90 :
                    if (("PAYSICODE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  92 :
                    if (("DEBITCHARGESTO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // PAYSPECROUNTINSTR6 end tag, state 94 = 2 × 47.
                case  94 :
                    if (("PAYSPECROUNTINSTR6" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  96 :
                    if (("PAYSPECROUNTINSTR5" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  98 :
                    if (("PAYSPECROUNTINSTR2" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  100 :
                    if (("XFERCCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  102 :
                    if (("PAYSPECROUNTINSTR1" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  104 :
                    if (("PAYSPECROUNTINSTR4" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  106 :
                    if (("PAYSPECROUNTINSTR3" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  108 :
                    if (("XFERACCTNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  110 :
                    if (("SHCONTCTEMAIL" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  112 :
                    if (("AWCOUN" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  114 :
                    if (("RECID" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  116 :
                    if (("OCSTREET" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  118 :
                    if (("INACCOUNTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  120 :
                    if (("PRODTYPE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  122 :
                    if (("PAYCCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  124 :
                    if (("AWNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  126 :
                    if (("XFERBR" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // FEEAMT end tag, state 128. Like every decimal field, it is accepted whether or
                // not the parse succeeded.
                case  128 :
                    if (("FEEAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  130 :
                    if (("AWBIC" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  132 :
                    if (("DEBITCCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  134 :
                    if (("BECOUN" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  136 :
                    if (("TRADEDATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // XFERAMT end tag, state 138 = 2 × 69.
                case  138 :
                    if (("XFERAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  140 :
                    if (("ALLOWFREEFORMATIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  142 :
                    if (("CCYWIZRECOMCCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  144 :
                    if (("PAYINSTRSELECTED" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  146 :
                    if (("BEADDLINFO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  148 :
                    if (("PRODCODE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  150 :
                    if (("POLLDUR" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  152 :
                    if (("XFERBRNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  154 :
                    if (("PAYSAVECCYAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  156 :
                    if (("XFERDEALNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  158 :
                    if (("CROSSDEALIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  160 :
                    if (("CUSTSN" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  162 :
                    if (("AWBRNAME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // FUNCTIONCODE end tag, state 164 = 2 × 82.
                case  164 :
                    if (("FUNCTIONCODE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  166 :
                    if (("SWIFTCHARGES" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  168 :
                    if (("PAYADDLDETIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  170 :
                    if (("PREMDISC" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  172 :
                    if (("SUPPLEMENTAL" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  174 :
                    if (("OPERATOR" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  176 :
                    if (("AWCITYSTATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  178 :
                    if (("POLLIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  180 :
                    if (("XFERACCTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  182 :
                    if (("RETURNFUNCTIONCODE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  184 :
                    if (("TRANSTYPE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  186 :
                    if (("TRADETIME" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // PAYCCYAMT end tag, state 188 = 2 × 94.
                case  188 :
                    if (("PAYCCYAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  190 :
                    if (("RECINSTRSELECTED" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  192 :
                    if (("TIMEUNITIND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  194 :
                    if (("BEACCTNO" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  196 :
                    if (("DEALTYPE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  198 :
                    if (("BECITYSTATE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  200 :
                    if (("PAYSAVECCY" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // An end tag straight after <PAYMENT> still spawns a PAYMENTImpl and appends it,
                // so an empty PAYMENT adds one item to the list.
                case  201 :
                    _getPAYMENT().add(((PAYMENTImpl) spawnChildFromLeaveElement((PAYMENTImpl.class), 202, ___uri, ___local, ___qname)));
                    return ;
                // After the PAYMENTImpl handler finishes, the PAYMENT end tag pops the attributes
                // and returns to 0, so several PAYMENT elements in a row each add one item.
                case  202 :
                    if (("PAYMENT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  204 :
                    if (("INADDRESS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // DEBITAMT end tag, state 206 = 2 × 103.
                case  206 :
                    if (("DEBITAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  208 :
                    if (("PAYDETAIL1" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  210 :
                    if (("PAYDETAIL2" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  212 :
                    if (("PAYDETAIL3" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  214 :
                    if (("RECOMMENDCCYAMT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  216 :
                    if (("PAYSPECHAND" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                // PAYDETAIL4 end tag, state 218, the highest state used; a new element added after
                // it would take states 219 and 220.
                case  218 :
                    if (("PAYDETAIL4" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
            }
            // Covers mismatched names and states with no end-tag case, such as the odd simple
            // states when no text arrived.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are taken only in state 0, where they go back to the parent, and in
         * states 29 and 201, where the first event inside RECEIPT or PAYMENT spawns the child. In
         * every other state, including all simple text states, they go to super.enterAttribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                // An attribute event as the first thing inside RECEIPT spawns and appends the
                // RECEIPTImpl exactly as a start tag or text would, continuing in state 30.
                case  29 :
                    _getRECEIPT().add(((RECEIPTImpl) spawnChildFromEnterAttribute((RECEIPTImpl.class), 30, ___uri, ___local, ___qname)));
                    return ;
                case  201 :
                    _getPAYMENT().add(((PAYMENTImpl) spawnChildFromEnterAttribute((PAYMENTImpl.class), 202, ___uri, ___local, ___qname)));
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: only states 0, 29 and 201 have cases, and the others go to
         * super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                // Same spawn-and-append as the enterAttribute branch, so whichever event comes
                // first inside RECEIPT creates exactly one RECEIPTImpl and moves to 30.
                case  29 :
                    _getRECEIPT().add(((RECEIPTImpl) spawnChildFromLeaveAttribute((RECEIPTImpl.class), 30, ___uri, ___local, ___qname)));
                    return ;
                case  201 :
                    _getPAYMENT().add(((PAYMENTImpl) spawnChildFromLeaveAttribute((PAYMENTImpl.class), 202, ___uri, ___local, ___qname)));
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text moves each odd state to the even state after it and only then calls the matching
         * eatText, so the state advances even when conversion fails. Text in state 0 belongs to
         * the parent. Text in an even state, or in 30 or 202, matches no case and is dropped.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    // Idle text lies outside any field element, so it is handed back to the parent
                    // together with control.
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    // State 1 becomes 2 before eatText1 runs. A second text event for the same
                    // element would find state 2, which has no case, so only the first is stored.
                    case  1 :
                        state = 2;
                        eatText1(value);
                        return ;
                    case  3 :
                        state = 4;
                        eatText2(value);
                        return ;
                    case  5 :
                        state = 6;
                        eatText3(value);
                        return ;
                    case  7 :
                        state = 8;
                        eatText4(value);
                        return ;
                    // DEBITACCTNO: state 9 to 10, and eatText5, since (9 + 1) / 2 = 5.
                    case  9 :
                        state = 10;
                        eatText5(value);
                        return ;
                    case  11 :
                        state = 12;
                        eatText6(value);
                        return ;
                    case  13 :
                        state = 14;
                        eatText7(value);
                        return ;
                    case  15 :
                        state = 16;
                        eatText8(value);
                        return ;
                    case  17 :
                        state = 18;
                        eatText9(value);
                        return ;
                    case  19 :
                        state = 20;
                        eatText10(value);
                        return ;
                    case  21 :
                        state = 22;
                        eatText11(value);
                        return ;
                    case  23 :
                        state = 24;
                        eatText12(value);
                        return ;
                    case  25 :
                        state = 26;
                        eatText13(value);
                        return ;
                    // XFERBALANCEDATE: 27 to 28, eatText14, the last text case before RECEIPT's
                    // spawn case.
                    case  27 :
                        state = 28;
                        eatText14(value);
                        return ;
                    // Text directly inside RECEIPT also spawns a RECEIPTImpl, given that text and
                    // 30 as the state to continue in, and appends it to the list.
                    case  29 :
                        _getRECEIPT().add(((RECEIPTImpl) spawnChildFromText((RECEIPTImpl.class), 30, value)));
                        return ;
                    // Suffix 16, not 15: the eatText number is the element position (state + 1) /
                    // 2, here (31 + 1) / 2 = 16, and 15 is the RECEIPT slot.
                    case  31 :
                        state = 32;
                        eatText16(value);
                        return ;
                    case  33 :
                        state = 34;
                        eatText17(value);
                        return ;
                    case  35 :
                        state = 36;
                        eatText18(value);
                        return ;
                    case  37 :
                        state = 38;
                        eatText19(value);
                        return ;
                    case  39 :
                        state = 40;
                        eatText20(value);
                        return ;
                    case  41 :
                        state = 42;
                        eatText21(value);
                        return ;
                    case  43 :
                        state = 44;
                        eatText22(value);
                        return ;
                    case  45 :
                        state = 46;
                        eatText23(value);
                        return ;
                    case  47 :
                        state = 48;
                        eatText24(value);
                        return ;
                    case  49 :
                        state = 50;
                        eatText25(value);
                        return ;
                    case  51 :
                        state = 52;
                        eatText26(value);
                        return ;
                    case  53 :
                        state = 54;
                        eatText27(value);
                        return ;
                    case  55 :
                        state = 56;
                        eatText28(value);
                        return ;
                    case  57 :
                        state = 58;
                        eatText29(value);
                        return ;
                    case  59 :
                        state = 60;
                        eatText30(value);
                        return ;
                    case  61 :
                        state = 62;
                        eatText31(value);
                        return ;
                    // REQUESTNO: 63 to 64, eatText32.
                    case  63 :
                        state = 64;
                        eatText32(value);
                        return ;
                    case  65 :
                        state = 66;
                        eatText33(value);
                        return ;
                    case  67 :
                        state = 68;
                        eatText34(value);
                        return ;
                    case  69 :
                        state = 70;
                        eatText35(value);
                        return ;
                    case  71 :
                        state = 72;
                        eatText36(value);
                        return ;
                    case  73 :
                        state = 74;
                        eatText37(value);
                        return ;
                    case  75 :
                        state = 76;
                        eatText38(value);
                        return ;
                    case  77 :
                        state = 78;
                        eatText39(value);
                        return ;
                    // (79 + 1) / 2 = 40, so eatText40, the first of the five cases that parse
                    // their text instead of assigning it.
                    case  79 :
                        state = 80;
                        eatText40(value);
                        return ;
                    case  81 :
                        state = 82;
                        eatText41(value);
                        return ;
                    case  83 :
                        state = 84;
                        eatText42(value);
                        return ;
                    case  85 :
                        state = 86;
                        eatText43(value);
                        return ;
                    case  87 :
                        state = 88;
                        eatText44(value);
                        return ;
                    case  89 :
                        state = 90;
                        eatText45(value);
                        return ;
                    case  91 :
                        state = 92;
                        eatText46(value);
                        return ;
                    // PAYSPECROUNTINSTR6: 93 to 94, eatText47.
                    case  93 :
                        state = 94;
                        eatText47(value);
                        return ;
                    case  95 :
                        state = 96;
                        eatText48(value);
                        return ;
                    case  97 :
                        state = 98;
                        eatText49(value);
                        return ;
                    case  99 :
                        state = 100;
                        eatText50(value);
                        return ;
                    case  101 :
                        state = 102;
                        eatText51(value);
                        return ;
                    case  103 :
                        state = 104;
                        eatText52(value);
                        return ;
                    case  105 :
                        state = 106;
                        eatText53(value);
                        return ;
                    case  107 :
                        state = 108;
                        eatText54(value);
                        return ;
                    case  109 :
                        state = 110;
                        eatText55(value);
                        return ;
                    case  111 :
                        state = 112;
                        eatText56(value);
                        return ;
                    case  113 :
                        state = 114;
                        eatText57(value);
                        return ;
                    case  115 :
                        state = 116;
                        eatText58(value);
                        return ;
                    case  117 :
                        state = 118;
                        eatText59(value);
                        return ;
                    case  119 :
                        state = 120;
                        eatText60(value);
                        return ;
                    case  121 :
                        state = 122;
                        eatText61(value);
                        return ;
                    case  123 :
                        state = 124;
                        eatText62(value);
                        return ;
                    case  125 :
                        state = 126;
                        eatText63(value);
                        return ;
                    // FEEAMT: 127 to 128, eatText64, a parsing case.
                    case  127 :
                        state = 128;
                        eatText64(value);
                        return ;
                    case  129 :
                        state = 130;
                        eatText65(value);
                        return ;
                    case  131 :
                        state = 132;
                        eatText66(value);
                        return ;
                    case  133 :
                        state = 134;
                        eatText67(value);
                        return ;
                    case  135 :
                        state = 136;
                        eatText68(value);
                        return ;
                    // XFERAMT: 137 to 138, eatText69, a parsing case.
                    case  137 :
                        state = 138;
                        eatText69(value);
                        return ;
                    case  139 :
                        state = 140;
                        eatText70(value);
                        return ;
                    case  141 :
                        state = 142;
                        eatText71(value);
                        return ;
                    case  143 :
                        state = 144;
                        eatText72(value);
                        return ;
                    case  145 :
                        state = 146;
                        eatText73(value);
                        return ;
                    case  147 :
                        state = 148;
                        eatText74(value);
                        return ;
                    case  149 :
                        state = 150;
                        eatText75(value);
                        return ;
                    case  151 :
                        state = 152;
                        eatText76(value);
                        return ;
                    case  153 :
                        state = 154;
                        eatText77(value);
                        return ;
                    case  155 :
                        state = 156;
                        eatText78(value);
                        return ;
                    case  157 :
                        state = 158;
                        eatText79(value);
                        return ;
                    case  159 :
                        state = 160;
                        eatText80(value);
                        return ;
                    case  161 :
                        state = 162;
                        eatText81(value);
                        return ;
                    case  163 :
                        state = 164;
                        eatText82(value);
                        return ;
                    case  165 :
                        state = 166;
                        eatText83(value);
                        return ;
                    case  167 :
                        state = 168;
                        eatText84(value);
                        return ;
                    case  169 :
                        state = 170;
                        eatText85(value);
                        return ;
                    case  171 :
                        state = 172;
                        eatText86(value);
                        return ;
                    case  173 :
                        state = 174;
                        eatText87(value);
                        return ;
                    case  175 :
                        state = 176;
                        eatText88(value);
                        return ;
                    case  177 :
                        state = 178;
                        eatText89(value);
                        return ;
                    case  179 :
                        state = 180;
                        eatText90(value);
                        return ;
                    case  181 :
                        state = 182;
                        eatText91(value);
                        return ;
                    case  183 :
                        state = 184;
                        eatText92(value);
                        return ;
                    case  185 :
                        state = 186;
                        eatText93(value);
                        return ;
                    // PAYCCYAMT: 187 to 188, eatText94, a parsing case.
                    case  187 :
                        state = 188;
                        eatText94(value);
                        return ;
                    case  189 :
                        state = 190;
                        eatText95(value);
                        return ;
                    case  191 :
                        state = 192;
                        eatText96(value);
                        return ;
                    case  193 :
                        state = 194;
                        eatText97(value);
                        return ;
                    case  195 :
                        state = 196;
                        eatText98(value);
                        return ;
                    case  197 :
                        state = 198;
                        eatText99(value);
                        return ;
                    // PAYSAVECCY: 199 to 200, eatText100, the last text case before the PAYMENT
                    // slot.
                    case  199 :
                        state = 200;
                        eatText100(value);
                        return ;
                    // Text directly inside PAYMENT spawns a PAYMENTImpl, appended to the lazily
                    // created list, continuing in 202.
                    case  201 :
                        _getPAYMENT().add(((PAYMENTImpl) spawnChildFromText((PAYMENTImpl.class), 202, value)));
                        return ;
                    // Suffix 102 after the gap at 101: (203 + 1) / 2 = 102.
                    case  203 :
                        state = 204;
                        eatText102(value);
                        return ;
                    // DEBITAMT: 205 to 206, eatText103, the last parsing case.
                    case  205 :
                        state = 206;
                        eatText103(value);
                        return ;
                    case  207 :
                        state = 208;
                        eatText104(value);
                        return ;
                    case  209 :
                        state = 210;
                        eatText105(value);
                        return ;
                    case  211 :
                        state = 212;
                        eatText106(value);
                        return ;
                    case  213 :
                        state = 214;
                        eatText107(value);
                        return ;
                    case  215 :
                        state = 216;
                        eatText108(value);
                        return ;
                    // PAYDETAIL4: 217 to 218, eatText109, the final case.
                    case  217 :
                        state = 218;
                        eatText109(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Catches a RuntimeException from anywhere in the switch, such as one escaping
                // spawnChildFromText or revertToParentFromText; exceptions inside the eatText
                // methods are caught first by their own catch blocks.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text unchanged. A String assignment cannot throw, so only the five parsing
         * methods can reach handleParseConversionException. A repeated DEBITACCTNAME element calls
         * this again, and the last value wins.
         */
        private void eatText1(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITACCTNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores SETTDATE text as is: the value is the single text event delivered for the
         * element, with no trimming here.
         */
        private void eatText2(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SETTDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _POLLFREQ = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _FEECCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITACCTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * DEBITBALANCE text is kept character for character, so 1,000.00 is stored as exactly
         * those eight characters and written back the same way.
         */
        private void eatText6(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITBALANCE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERBALANCE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITBRNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText9(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SHCONTCTPHONE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText10(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCYWIZDISPLAYIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText11(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OCACCTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText12(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BENAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText13(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INBIC = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores XFERBALANCEDATE, position 14. The next method is eatText16 because position 15 is
         * read by the spawned RECEIPTImpl.
         */
        private void eatText14(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERBALANCEDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * No eatText15 exists: position 15 is RECEIPT, whose content goes into RECEIPTImpl
         * objects, so AWADDRESS at position 16 keeps its own suffix.
         */
        private void eatText16(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWADDRESS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText17(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SIRECID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText18(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYMENTDEALNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText19(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SHCONTCTPREF = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText20(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INCITYSTATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText21(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCYWIZACCEPTIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText22(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _TRADREMARKS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText23(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BRPROCDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText24(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYADDLINSTRIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * CCYWIZCURRENTCCYAMT is stored as a plain String, so no decimal parsing or failure can
         * occur here.
         */
        private void eatText25(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCYWIZCURRENTCCYAMT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText26(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWACCTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText27(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PRODID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText28(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OCCOUNTRY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText29(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BEADDRESS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText30(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITBR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText31(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITBALANCEDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * REQUESTNO: a later REQUESTNO element in the same record replaces this value.
         */
        private void eatText32(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _REQUESTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText33(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText34(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INCOUN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText35(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _FXDEALNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText36(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OCCITYSTATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText37(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERCUSTSN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText38(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCYWIZCURRENTCCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText39(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SHPROBDESC = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses with DecimalFormatter.parse. If that throws, the assignment never happens, so
         * _EXCHANGERATE keeps its earlier value, null on a fresh object. State has already moved
         * to 80, and the end tag is still accepted if handleParseConversionException returns.
         */
        private void eatText40(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _EXCHANGERATE = DecimalFormatter.parse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText41(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DRCRIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText42(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OCNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText43(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITSETTDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText44(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _EXPTIME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText45(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSICODE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText46(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITCHARGESTO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * PAYSPECROUNTINSTR6, position 47; method numbers follow position, so suffix 47 has no
         * link to the field's own 6.
         */
        private void eatText47(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECROUNTINSTR6 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText48(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECROUNTINSTR5 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText49(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECROUNTINSTR2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText50(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERCCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * PAYSPECROUNTINSTR1 lands in eatText51, after XFERCCY's eatText50, matching the
         * declaration order.
         */
        private void eatText51(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECROUNTINSTR1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText52(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECROUNTINSTR4 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText53(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECROUNTINSTR3 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText54(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERACCTNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText55(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SHCONTCTEMAIL = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText56(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWCOUN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText57(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RECID = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText58(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OCSTREET = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText59(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INACCOUNTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText60(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PRODTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText61(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYCCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText62(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText63(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERBR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same parse pattern as eatText40: a failed FEEAMT parse leaves _FEEAMT unchanged and is
         * reported through handleParseConversionException.
         */
        private void eatText64(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _FEEAMT = DecimalFormatter.parse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText65(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWBIC = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText66(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITCCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText67(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BECOUN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText68(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _TRADEDATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses XFERAMT with DecimalFormatter.parse. On success the previous OpicsBigDecimal is
         * replaced; on failure it stays.
         */
        private void eatText69(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERAMT = DecimalFormatter.parse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText70(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _ALLOWFREEFORMATIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText71(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CCYWIZRECOMCCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText72(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYINSTRSELECTED = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText73(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BEADDLINFO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText74(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PRODCODE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText75(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _POLLDUR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText76(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERBRNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * PAYSAVECCYAMT is assigned directly, not parsed, because its field is a String.
         */
        private void eatText77(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSAVECCYAMT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText78(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERDEALNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText79(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CROSSDEALIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText80(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CUSTSN = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText81(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWBRNAME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText82(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _FUNCTIONCODE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText83(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SWIFTCHARGES = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText84(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYADDLDETIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText85(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PREMDISC = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText86(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _SUPPLEMENTAL = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText87(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _OPERATOR = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText88(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _AWCITYSTATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText89(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _POLLIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText90(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _XFERACCTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * RETURNFUNCTIONCODE goes to its own field; nothing here copies it to or from
         * _FUNCTIONCODE.
         */
        private void eatText91(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RETURNFUNCTIONCODE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText92(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _TRANSTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText93(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _TRADETIME = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * PAYCCYAMT parse, the fourth decimal conversion, with the same keep-old-value behaviour
         * on failure.
         */
        private void eatText94(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYCCYAMT = DecimalFormatter.parse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText95(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RECINSTRSELECTED = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText96(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _TIMEUNITIND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText97(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BEACCTNO = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText98(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEALTYPE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText99(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _BECITYSTATE = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * PAYSAVECCY, position 100. The next method is eatText102 because position 101 is the
         * PAYMENT list.
         */
        private void eatText100(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSAVECCY = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * INADDRESS, position 102, is the first simple field after the PAYMENT slot.
         */
        private void eatText102(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _INADDRESS = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The fifth and last parsing method: DEBITAMT text goes through DecimalFormatter.parse,
         * and a failure leaves _DEBITAMT as it was.
         */
        private void eatText103(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DEBITAMT = DecimalFormatter.parse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText104(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYDETAIL1 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText105(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYDETAIL2 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText106(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYDETAIL3 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText107(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _RECOMMENDCCYAMT = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText108(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYSPECHAND = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * PAYDETAIL4, position 109, is the last field. Numbers 1 to 109, minus the two list slots,
         * give 107 text-storing methods.
         */
        private void eatText109(final String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PAYDETAIL4 = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
