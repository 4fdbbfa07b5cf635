/*
 * Gson fills the private fields from JSON keys of the same names; there are getters only, so the
 * values come from parsing alone.
 */
package com.fenritec.common.api.entry;

import com.google.gson.annotations.SerializedName;

/**
 * A created order with the WeChat pay request it needs.
 */
public class OrderBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so the field takes another name and this annotation
     * maps it back.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderid;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderid() {
        return orderid;
    }
}
