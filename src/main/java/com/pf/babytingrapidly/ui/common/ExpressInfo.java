package com.pf.babytingrapidly.ui.common;

import java.io.Serializable;

/**
 * 实物商品的收货信息：收货人、手机号、地址、备注。
 */
public class ExpressInfo implements Serializable {

    private String receiver;
    private String phoneNum;
    private String address;
    private String remark;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
