package com.dordator.xzard.data.models;

/**
 * Body of addBank, used for both a bank card and an Alipay account. text is the account number
 * (card number without spaces, or the Alipay account); bank and open (the opening branch) are
 * only filled for a bank card.
 */
public class AddBankRequest {
    private String name;
    private String text;
    private String bank;
    private String open;

    public AddBankRequest() {
    }

    public AddBankRequest(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
