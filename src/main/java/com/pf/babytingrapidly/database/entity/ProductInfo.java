package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * 宝贝豆充值商品，由服务端商品列表保存而来，id为服务端的商品uID
 */
public class ProductInfo extends Entity {
    /**
     * The id comes from the server and is not auto-incremented; getUnique returns it as the row
     * key.
     */
    @Unique(isAutoIncreament = false)
    public long id;
    /** 商店里的商品ID */
    public String productID;
    /** 价格，单位分 */
    public long price;
    public long type;
    /** 赠送的宝贝豆 */
    public long praise;
    /** 到账的宝贝豆，0时与价格相同 */
    public long bean;

    @Override
    public long getUnique() {
        return id;
    }
}
