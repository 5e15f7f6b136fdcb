package com.app.micaihu.bean.infor;

/**
 * The adjutant's quote of taskcenter/randTaskMsg.
 */
public class AdjutantMsg {
    private String quoteInfo;

    public String getQuoteInfo() {
        return quoteInfo;
    }
}
