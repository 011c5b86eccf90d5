/*
 * Returns canned CMEQ data by filling the caller's quote in place and returning that same object.
 * requestForCMEQ sets action CMDT and adds two activity deals. requestForCMEQFXDeals sets action
 * FXDEALS and adds two FX positions, each with day totals and the deal activity behind them. Both
 * methods take the branch and the Cno value from the applicant reference, and every date is worked
 * out relative to the current local date at call time. The activity and balance requests return
 * their input unchanged.
 */
package com.oblatro.portal.treasury.services.CMEQ;

import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;
import com.oblatro.portal.opics.beans.QuoteCMEQActivityDeal;
import com.oblatro.portal.opics.beans.QuoteCMEQFXDeal;
import com.oblatro.portal.opics.beans.QuoteCMEQNetFXDealsActivity;
import com.oblatro.portal.opics.beans.QuoteCMEQNetFXDealsByDay;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class DemoCMEQProcessingService extends DefaultCMEQProcessingService
{

    @Override
    public QuoteCMEQ requestForCMEQ(QuoteCMEQ quote)
    {
        // The reference is split on "/": the first part becomes the branch, the second the setCno
        // value. A null reference, or one with no "/", falls back to {"99", "123456"}. Empty
        // parts are kept, so "a/" gives an empty second part.
        String[] arr = quote.getApplicantReference() != null && quote.getApplicantReference().contains("/") ? quote.getApplicantReference().split("/", -1) : new String[] {"99", "123456"};
        
        // The action is set before any deal is built; the FX request sets FXDEALS instead.
        quote.setAction("CMDT");
        
        QuoteCMEQActivityDeal deal1 = new QuoteCMEQActivityDeal();
        
        quote.addDealsToList(deal1);
        
        @SuppressWarnings("deprecation")
        Date date = new Date();
        
        deal1.setAccountNo("1111111111");
        deal1.setAmount(new BigDecimal("23421.67"));
        deal1.setAmount_netDealNo("");
        deal1.setBo_ref_id("44444444");
        // Branch and Cno come from arr, so both deals carry the same branch and Cno taken from the
        // reference.
        deal1.setBranch(arr[0]);
        deal1.setBrprcondte(null);
        deal1.setCfn1("");
        deal1.setCheckNo("");
        deal1.setCmne("");
        deal1.setCno(arr[1]);
        deal1.setCounter_amount("");
        deal1.setCounter_amount_netDealNo("");
        deal1.setCounter_cur_code("");
        deal1.setCur_code("USD");
        deal1.setCustRefNo("Our Ref");
        deal1.setDate1(null);
        deal1.setDate2(null);
        // The deprecated Timestamp(year, month, day, ...) constructor is lenient, so day offsets
        // roll over month ends. On the 1st, getDate()-1 is 0, which becomes the last day of the
        // previous month. On the 31st of a 31-day month, +4 becomes the 4th of the next month.
        deal1.setDealDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()-1, 0, 0, 0, 0));
        deal1.setDisplayRecord("NO");
        deal1.setExtDescr("Test desc");
        deal1.setExtRefNo("Ref1");
        deal1.setInstuctionInd("C");
        deal1.setMaturityDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()+4, 0, 0, 0, 0));
        deal1.setNetInd("");
        deal1.setOffsettingodind("");
        deal1.setPsalind("P");
        deal1.setProdType("FXD");
        deal1.setProduct("FX");
        deal1.setRec_id("1234");
        deal1.setRevDate(null);
        // Seq is padded to four characters here, while the FX activity rows below use three.
        deal1.setSeq("0   ");
        deal1.setStatus("A");
        deal1.setSupInfoType("");
        deal1.setSyst("");
        // The value date is two days after today, before the maturity date at +4; deal2 uses +1
        // and +5.
        deal1.setValueDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()+2, 0, 0, 0, 0));

        
        // The second deal has the same shape as the first but uses GBP, a different account and
        // amount, and instruction R.
        QuoteCMEQActivityDeal deal2 = new QuoteCMEQActivityDeal();
        
        quote.addDealsToList(deal2);
        
        deal2.setAccountNo("2222222222");
        deal2.setAmount(new BigDecimal("78890.67"));
        deal2.setAmount_netDealNo("");
        deal2.setBo_ref_id("333333333");
        deal2.setBranch(arr[0]);
        deal2.setBrprcondte(null);
        deal2.setCfn1("");
        deal2.setCheckNo("");
        deal2.setCmne("");
        deal2.setCno(arr[1]);
        deal2.setCounter_amount("");
        deal2.setCounter_amount_netDealNo("");
        deal2.setCounter_cur_code("");
        deal2.setCur_code("GBP");
        deal2.setCustRefNo("Our Ref 2");
        deal2.setDate1(null);
        deal2.setDate2(null);
        deal2.setDealDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()-1, 0, 0, 0, 0));
        deal2.setDisplayRecord("NO");
        deal2.setExtDescr("desc");
        deal2.setExtRefNo("Ref1");
        deal2.setInstuctionInd("R");
        deal2.setMaturityDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()+5, 0, 0, 0, 0));
        deal2.setNetInd("");
        deal2.setOffsettingodind("");
        deal2.setPsalind("P");
        deal2.setProdType("FXD");
        deal2.setProduct("FX");
        deal2.setRec_id("4567");
        deal2.setRevDate(null);
        deal2.setSeq("0   ");
        deal2.setStatus("A");
        deal2.setSupInfoType("");
        deal2.setSyst("");
        deal2.setValueDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()+1, 0, 0, 0, 0));

        // The caller's own quote comes back, now holding action CMDT and two deals.
        return quote;
    }   
    
    
    @Override
    public QuoteCMEQ requestForCMEQFXDeals(QuoteCMEQ quote)
    {
        quote.setAction("FXDEALS");
        // Same reference split as in requestForCMEQ, with the same fallback and handling of empty
        // parts. In both methods, parts after the second are ignored.
        String[] arr = quote.getApplicantReference() != null && quote.getApplicantReference().contains("/") ? quote.getApplicantReference().split("/", -1) : new String[] {"99", "123456"};
        QuoteCMEQFXDeal deal1 = new QuoteCMEQFXDeal();
        
        quote.addFXDealsToList(deal1);
        
        deal1.setBranch(arr[0]);
        deal1.setBranchName("AUTOTEST");
        deal1.setCno(arr[1]);
        deal1.setCurrency("USD");
        deal1.setCustomer("TESTCUST");
        // The position is a fixed figure and is not derived from the day totals below.
        deal1.setPosition(new BigDecimal("12345.67"));
        
        // Day totals keep net = purchase - sales: here 500 - 300 = 200, matching the two activity
        // rows of 500 and 300.
        QuoteCMEQNetFXDealsByDay temp1 = new QuoteCMEQNetFXDealsByDay();
        deal1.addNetFXDealsByDay(temp1);
        
        @SuppressWarnings("deprecation")
        Date date = new Date();
        // Midnight two days ahead, built with the same lenient constructor, so it too rolls into
        // the next month near month end.
        temp1.setDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate() + 2, 0, 0, 0, 0));
        temp1.setNet(new BigDecimal("200"));
        temp1.setPurchase(new BigDecimal("500"));
        temp1.setSales(new BigDecimal("300"));
        
        QuoteCMEQNetFXDealsActivity temp11 = new QuoteCMEQNetFXDealsActivity();
        
        temp1.addNetFXDealsActivity(temp11);
        
        temp11.setAmount(new BigDecimal("500"));
        temp11.setAvl("NO");
        temp11.setCcyNetNo("");
        temp11.setCounterCurrency("GBP");
        temp11.setCtrNetNo("");
        temp11.setCurrency("USD");
        // Activity deal dates subtract milliseconds from the current instant rather than from
        // midnight. 172800000 ms is 2 days, so this keeps the current time of day, two days back.
        temp11.setDealDate(new Timestamp(new Date().getTime() - 172800000));
        temp11.setDealNo("9999999");
        temp11.setDescription("PUR USD/GBP 1.235677 0");
        temp11.setInstruction("R");
        temp11.setNet("");
        temp11.setSeq("0  ");
        
        QuoteCMEQNetFXDealsActivity temp12 = new QuoteCMEQNetFXDealsActivity();
        
        temp1.addNetFXDealsActivity(temp12);
        
        temp12.setAmount(new BigDecimal("300"));
        temp12.setAvl("NO");
        temp12.setCcyNetNo("");
        temp12.setCounterCurrency("USD");
        temp12.setCtrNetNo("");
        temp12.setCurrency("GBP");
        // 259200000 ms is 3 days before now.
        temp12.setDealDate(new Timestamp(new Date().getTime() - 259200000));
        temp12.setDealNo("8888888");
        temp12.setDescription("SOLD USD/GBP 1.235677 0");
        temp12.setInstruction("R");
        temp12.setNet("");
        temp12.setSeq("0  ");
        
        // The second position, in GBP, gets two day entries, at +1 and +3 days.
        QuoteCMEQFXDeal deal2 = new QuoteCMEQFXDeal();
        
        quote.addFXDealsToList(deal2);
        
        deal2.setBranch(arr[0]);
        deal2.setBranchName("AUTOTEST");
        deal2.setCno(arr[1]);
        deal2.setCurrency("GBP");
        deal2.setCustomer("TESTCUST");
        deal2.setPosition(new BigDecimal("66333.67"));
        
        QuoteCMEQNetFXDealsByDay temp2 = new QuoteCMEQNetFXDealsByDay();
        
        deal2.addNetFXDealsByDay(temp2);
        
        temp2.setDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()+1, 0, 0, 0, 0));
        // Net is negative here: purchase 300 minus sales 400 gives -100, backed by one 300
        // purchase row and one 400 sale row.
        temp2.setNet(new BigDecimal("-100"));
        temp2.setPurchase(new BigDecimal("300"));
        temp2.setSales(new BigDecimal("400"));
        
        QuoteCMEQNetFXDealsActivity temp21 = new QuoteCMEQNetFXDealsActivity();
        
        temp2.addNetFXDealsActivity(temp21);
        
        temp21.setAmount(new BigDecimal("300"));
        temp21.setAvl("NO");
        temp21.setCcyNetNo("");
        temp21.setCounterCurrency("USD");
        temp21.setCtrNetNo("");
        temp21.setCurrency("GBP");
        // 86400000 ms is one day before now.
        temp21.setDealDate(new Timestamp(new Date().getTime() - 86400000));
        temp21.setDealNo("7777777");
        temp21.setDescription("PUR GBP/USD 0.87564 0");
        temp21.setInstruction("R");
        temp21.setNet("");
        temp21.setSeq("0  ");
        
        QuoteCMEQNetFXDealsActivity temp22 = new QuoteCMEQNetFXDealsActivity();
        
        temp2.addNetFXDealsActivity(temp22);
        
        temp22.setAmount(new BigDecimal("400"));
        temp22.setAvl("NO");
        temp22.setCcyNetNo("");
        temp22.setCounterCurrency("GBP");
        temp22.setCtrNetNo("");
        temp22.setCurrency("USD");
        temp22.setDealDate(new Timestamp(new Date().getTime() - 259200000));
        temp22.setDealNo("6666666");
        temp22.setDescription("SOLD GBP/USD 0.87564 0");
        temp22.setInstruction("I");
        temp22.setNet("");
        temp22.setSeq("0  ");
        
        
        QuoteCMEQNetFXDealsByDay temp3 = new QuoteCMEQNetFXDealsByDay();
        
        deal2.addNetFXDealsByDay(temp3);
        
        temp3.setDate(new Timestamp(date.getYear(), date.getMonth(), date.getDate()+3, 0, 0, 0, 0));
        temp3.setNet(new BigDecimal("600"));
        temp3.setPurchase(new BigDecimal("600"));
        // Sales are zero, so net equals purchase at 600, with a single purchase row of 600.
        temp3.setSales(new BigDecimal("0"));
        
        QuoteCMEQNetFXDealsActivity temp31 = new QuoteCMEQNetFXDealsActivity();
        
        temp3.addNetFXDealsActivity(temp31);
        
        temp31.setAmount(new BigDecimal("600"));
        temp31.setAvl("NO");
        temp31.setCcyNetNo("");
        temp31.setCounterCurrency("USD");
        temp31.setCtrNetNo("");
        temp31.setCurrency("GBP");
        temp31.setDealDate(new Timestamp(new Date().getTime() - 172800000));
        temp31.setDealNo("5555555");
        temp31.setDescription("PUR GBP/USD 0.87564 0");
        temp31.setInstruction("C");
        temp31.setNet("");
        temp31.setSeq("0  ");
        
        // The caller's quote comes back holding action FXDEALS and two FX positions.
        return quote;
    }

    @Override
    public QuoteCMEQProjectedBalance requestForCMEQGetActivity(QuoteCMEQProjectedBalance quote)
    {
        // Returns the input untouched instead of the parent's null, so callers get their own
        // request back.
        return quote;
    }

    @Override
    public QuoteCMEQProjectedBalance requestForCMEQGetBalance(QuoteCMEQProjectedBalance quote)
    {
        // Like the activity request, this echoes the input instead of returning null.
        return quote;
    }

}
