/*
 * Fetches the product catalogue and mirrors it into the local ProductInfo table inside one
 * transaction, returning the stored entities. Each server product is matched by uID: an existing
 * row has its product id, price, type, praise and bean updated, and otherwise a new row is
 * inserted. The listener and the return array receive the list, which is empty when the reply is
 * missing or has no products.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetProductReq;
import KP.SGetProductRsp;
import KP.SProductInfo;

import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

//查询商品信息
public class RequestGetProductInfo extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getproductinfo";

    public RequestGetProductInfo() {
        super(FUNC_NAME);
        addRequestParam("req", new SGetProductReq(getSComm1()));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        // The list is created before the reply is checked, so callers never get a null list.
        ArrayList<ProductInfo> productInfos = new ArrayList<ProductInfo>();
        if (response != null) {
            SGetProductRsp rsp = (SGetProductRsp) response.get("rsp");
            try {
                EntityManager.getInstance().getWriter().beginTransaction();
                int size;
                // The assignment inside the condition keeps the product count for the loop.
                if (rsp != null && rsp.getProducts() != null && (size = rsp.getProducts().size()) > 0) {

                    // Products absent from this reply are not deleted here; only an empty or
                    // missing list clears the table.
                    for (int i = 0; i < size; i ++) {
                        SProductInfo product = rsp.getProducts().get(i);
                        ProductInfo productInfo = (ProductInfo) EntityManager.getInstance().findByUnique(ProductInfo.class, String.valueOf(product.uID));
                        if (productInfo != null){
                            productInfo.productID = product.productid;
                            productInfo.price = product.price;
                            productInfo.type = product.type;
                            productInfo.praise = product.praise;
                            productInfo.bean = product.bean;
                            EntityManager.getInstance().update(productInfo);
                        } else {
                            productInfo = new ProductInfo();
                            productInfo.id = product.uID;
                            productInfo.productID = product.productid;
                            productInfo.price = product.price;
                            productInfo.type = product.type;
                            productInfo.praise = product.praise;
                            productInfo.bean = product.bean;
                            EntityManager.getInstance().insert(productInfo);
                        }
                        productInfos.add(productInfo);
                    }

                } else {
                    // A missing "rsp" or an empty product list removes every stored product.
                    EntityManager.getInstance().removeAll(ProductInfo.class);
                }
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                // A swallowed exception skips setTransactionSuccessful, so endTransaction closes
                // the transaction without marking it successful, while productInfos keeps the
                // items added before the failure.
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(productInfos);
        }
        return new Object[]{productInfos};
    }
}
