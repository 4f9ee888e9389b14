package com.pf.babytingrapidly.net.http.volley.api.bean;

import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;

/**
 * 登录及修改用户信息的应答，data为用户信息（时间为毫秒，gender为"M"/"F"/""）
 */
public class LoginResponse extends BaseHttpResponse<LoginResponse.ResultBean> {

    /**
     * Every value arrives as a string, even dates and flags; a field not set stays null.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String figure;
        /**
         * One of "M", "F", or "" when unset; compare with equals.
         */
        private String gender;
        /**
         * Milliseconds as text; parse with Long.parseLong before using it as a date.
         */
        private String birthday;
        private String district;
        private String tel;
        private String email;
        private String address;
        private String open_id;
        private String uin;
        private String token;
        private String mold;
        private String fack_id;
        private String user_vip;
        private String is_year_vip;
        /**
         * vip_start_date and vip_end_date are milliseconds as text; parse before comparing, since
         * as strings "999" sorts after "1000".
         */
        private String vip_start_date;
        private String vip_end_date;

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

        public String getFigure() {
            return figure;
        }

        public void setFigure(String figure) {
            this.figure = figure;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getUin() {
            return uin;
        }

        public void setUin(String uin) {
            this.uin = uin;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMold() {
            return mold;
        }

        public void setMold(String mold) {
            this.mold = mold;
        }

        public String getFack_id() {
            return fack_id;
        }

        public void setFack_id(String fack_id) {
            this.fack_id = fack_id;
        }

        public String getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(String user_vip) {
            this.user_vip = user_vip;
        }

        public String getIs_year_vip() {
            return is_year_vip;
        }

        public void setIs_year_vip(String is_year_vip) {
            this.is_year_vip = is_year_vip;
        }

        public String getVip_start_date() {
            return vip_start_date;
        }

        public void setVip_start_date(String vip_start_date) {
            this.vip_start_date = vip_start_date;
        }

        public String getVip_end_date() {
            return vip_end_date;
        }

        public void setVip_end_date(String vip_end_date) {
            this.vip_end_date = vip_end_date;
        }

    }
}
