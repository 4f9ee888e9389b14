package com.pf.babytingrapidly.net.http.volley.api.bean;

import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;

import java.util.List;

/**
 * 收藏列表（专辑）及添加/取消收藏的应答
 */
public class QueryFavoriteResponse extends BaseHttpResponse<List<QueryFavoriteResponse.ResultBean>> {

    /**
     * One favorite album; this bean is also the data of the add and remove replies.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String type;
        /**
         * A count as text; parse it and guard null before using it as a number.
         */
        private String quantity;
        private String origin;
        private String picUrl;
        private String icon_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }
    }
}
