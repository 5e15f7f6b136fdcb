package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * One day of the sign-in week: its gold and whether the user signed it.
 */
public class SignLasting implements Serializable {
    private String day;
    private String gold;
    private boolean sign;

    public String getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }

    public boolean isSign() {
        return sign;
    }
}
