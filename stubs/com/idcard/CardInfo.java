// Stand-in for com.idcard.CardInfo (ID-card OCR SDK): a scanned card's name and number.
package com.idcard;

public class CardInfo {
    String name;
    String cardNum;

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }
}
