/*
 * Holds an album record as plain mutable fields with getters and setters, along with nested value
 * types for its cargo, its related albums and story entries. Callers set fields and read them
 * back. Only the album's relation, pics and stories getters do more than return a field: they
 * substitute an empty list when the field is null. H5Album, CargoBean, RelationBean and CargoBeanX
 * implement Serializable, but StoriesBean and its nested classes do not. Accessor names copy the
 * field names, underscores included, so bean-style property names come out as cp_id, is_vip,
 * age_begin and so on.
 */
package com.pf.babytingrapidly.webapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization uses a default one computed from the
 * class's shape. Adding, removing or retyping a field changes that value, and streams written
 * before the change then fail to read. Writing an instance also needs every object it reaches to
 * be serializable at runtime: the H5Pic and H5Story elements, each fission element and the cargo.
 * Otherwise writeObject throws NotSerializableException.
 */
public class H5Album implements Serializable {



    /**
     * There is no constructor and no validation anywhere in this class. A fresh instance holds 0
     * in every int and long field and null in every reference field, and each setter stores
     * whatever it is given, negatives included.
     */
    private int cp_id;
    /**
     * del is held as a String, unlike the int fields around it, so it reads as null rather than 0
     * when never set, and callers must compare it as text.
     */
    private String del;
    private int user_vip;
    private int type;
    private int login;
    private int conner_mark;
    private String des;
    private String intro;
    private int is_online;
    /**
     * The album id is a long, but CargoBean, RelationBean, StoriesBean and PicsBeanXX all use int
     * ids. Copying an album id of 3000000000 into one of them with a cast would silently yield
     * -1294967296.
     */
    private long id;
    /**
     * May be null. Unlike the list getters below, getCargo returns the field as it stands, so
     * callers must check it before reading prices or discounts.
     */
    private CargoBean cargo;
    /**
     * Nothing ties age_begin to age_end. Either setter accepts any int, so a begin greater than
     * the end is stored as given.
     */
    private int age_end;
    private String intro_rich;
    private int quantity;
    private int age_begin;
    private int is_vip;
    private int purchase;
    private int share_mode;
    private int praise;
    private String name;
    private int favorite;
    private int browse;
    /**
     * These three list fields can stay null inside the object. Their getters hide that from
     * callers, but the field itself is only replaced when a setter is called.
     */
    private List<RelationBean> relation;
    private List<H5Pic> pics;
    /**
     * Declared as the concrete ArrayList rather than List, so setStories accepts only an
     * ArrayList, and getStories hands back that same type.
     */
    private ArrayList<H5Story> stories;
    /**
     * A wildcard list: elements come out only as Object, and nothing but null can be added through
     * this reference. The class never inspects its contents.
     */
    private List<?> fission;
    private String title;
    /**
     * The explicit 0 matches the default an int field would get anyway. Every new instance
     * therefore starts with toBuy at 0 until setToBuy is called.
     */
    private int toBuy=0;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getToBuy() {
        return toBuy;
    }

    public void setToBuy(int toBuy) {
        this.toBuy = toBuy;
    }

    private String origin;
    /**
     * Kept as a long, so values beyond 2147483647 fit here and in StoriesBean.stamp and
     * RelationBean.stamp, which are also long.
     */
    private long stamp;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public int getConner_mark() {
        return conner_mark;
    }

    public void setConner_mark(int conner_mark) {
        this.conner_mark = conner_mark;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CargoBean getCargo() {
        return cargo;
    }

    public void setCargo(CargoBean cargo) {
        this.cargo = cargo;
    }

    public int getAge_end() {
        return age_end;
    }

    public void setAge_end(int age_end) {
        this.age_end = age_end;
    }

    public String getIntro_rich() {
        return intro_rich;
    }

    public void setIntro_rich(String intro_rich) {
        this.intro_rich = intro_rich;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getAge_begin() {
        return age_begin;
    }

    public void setAge_begin(int age_begin) {
        this.age_begin = age_begin;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public int getShare_mode() {
        return share_mode;
    }

    public void setShare_mode(int share_mode) {
        this.share_mode = share_mode;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public List<RelationBean> getRelation() {
        // A null field yields a new empty ArrayList on every call, and that list is not stored
        // back. For example, if relation is null and a caller adds one RelationBean to the
        // returned list, the field stays null and the next call again returns an empty list. To
        // keep additions, call setRelation with a list first.
        if(relation==null){
            return new ArrayList<>();
        }else {
            // When the field is set, the stored list itself is returned, so changes made through
            // the result show up in this object.
            return relation;
        }

    }

    public void setRelation(List<RelationBean> relation) {
        this.relation = relation;
    }

    public List<H5Pic> getPics() {
        // Same rule as getRelation: a null field gives a fresh, unstored empty list, and a set
        // field returns the caller's own list. RelationBean.getPics has no such fallback and can
        // return null.
        if (pics == null) {

            return new ArrayList<>();
        } else {
            return pics;
        }
    }

    public void setPics(List<H5Pic> pics) {
        this.pics = pics;
    }

    public ArrayList<H5Story> getStories() {
        // The empty fallback is an ArrayList, to match the declared return type. Two calls while
        // the field is null give two distinct empty lists, so identity comparisons between them
        // are false.
        if (stories == null) {

            return new ArrayList<>();
        } else {
            return stories;
        }
    }

    /**
     * Stores the reference without copying. Passing null restores the empty-list behaviour of
     * getStories.
     */
    public void setStories(ArrayList<H5Story> stories) {
        this.stories = stories;
    }

    /**
     * Returns null when never set. There is no empty-list fallback here, unlike relation, pics and
     * stories.
     */
    public List<?> getFission() {
        return fission;
    }

    public void setFission(List<?> fission) {
        this.fission = fission;
    }

    /**
     * Static nested, so it holds no reference to an enclosing H5Album and can be created on its
     * own. It has the same seventeen field names and types as CargoBeanX, but the two are
     * unrelated types and cannot be assigned to each other.
     */
    public static class CargoBean implements Serializable {

        /**
         * Every amount-like field here is a plain int. The class does no arithmetic and no range
         * checks, so any combination of price, discount and balance values is stored exactly as
         * set.
         */
        private int balance_ios;
        private int classify;
        private int sub_id;
        private int price_ios;
        private int discount;
        private int discount_ios;
        private int sales;
        private String promo_ios;
        private String promo;
        private int free_expire;
        private int balance;
        private int price;
        private int wxsp_free_expire;
        /**
         * An int id, narrower than the long id of the enclosing album.
         */
        private int id;
        private String page;
        private int vip_discount;
        private String info;

        public int getBalance_ios() {
            return balance_ios;
        }

        public void setBalance_ios(int balance_ios) {
            this.balance_ios = balance_ios;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        public int getSub_id() {
            return sub_id;
        }

        public void setSub_id(int sub_id) {
            this.sub_id = sub_id;
        }

        public int getPrice_ios() {
            return price_ios;
        }

        public void setPrice_ios(int price_ios) {
            this.price_ios = price_ios;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getDiscount_ios() {
            return discount_ios;
        }

        public void setDiscount_ios(int discount_ios) {
            this.discount_ios = discount_ios;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public String getPromo_ios() {
            return promo_ios;
        }

        public void setPromo_ios(String promo_ios) {
            this.promo_ios = promo_ios;
        }

        public String getPromo() {
            return promo;
        }

        public void setPromo(String promo) {
            this.promo = promo;
        }

        public int getFree_expire() {
            return free_expire;
        }

        public void setFree_expire(int free_expire) {
            this.free_expire = free_expire;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getWxsp_free_expire() {
            return wxsp_free_expire;
        }

        public void setWxsp_free_expire(int wxsp_free_expire) {
            this.wxsp_free_expire = wxsp_free_expire;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public int getVip_discount() {
            return vip_discount;
        }

        public void setVip_discount(int vip_discount) {
            this.vip_discount = vip_discount;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Carries most album fields plus icon_url, user_id, description and pic_url. It has no
     * user_vip, login, purchase, favorite, title, toBuy, relation or stories. With no relation
     * field of its own, nesting stops at one level: a related entry cannot list further relations.
     */
    public static class RelationBean implements Serializable {

        private int age_end;
        private String icon_url;
        private int quantity;
        private int age_begin;
        private int user_id;
        private String origin;
        private String name;
        private String description;
        /**
         * An int, whereas H5Album.id is a long. The same narrowing concern applies when moving ids
         * between the two.
         */
        private int id;
        private String pic_url;
        private int praise;
        private int browse;
        private String intro_rich;
        private int is_vip;
        private int share_mode;
        private long stamp;
        private int cp_id;
        private String del;
        private int type;
        private int conner_mark;
        private String des;
        private String intro;
        private int is_online;
        /**
         * Typed as CargoBeanX, not CargoBean. A related entry's cargo therefore cannot be passed
         * to H5Album.setCargo without copying it field by field into a new CargoBean.
         */
        private CargoBeanX cargo;
        private List<?> fission;
        private List<H5Pic> pics;

        public int getAge_end() {
            return age_end;
        }

        public void setAge_end(int age_end) {
            this.age_end = age_end;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getAge_begin() {
            return age_begin;
        }

        public void setAge_begin(int age_begin) {
            this.age_begin = age_begin;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }

        public String getIntro_rich() {
            return intro_rich;
        }

        public void setIntro_rich(String intro_rich) {
            this.intro_rich = intro_rich;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getShare_mode() {
            return share_mode;
        }

        public void setShare_mode(int share_mode) {
            this.share_mode = share_mode;
        }

        public long getStamp() {
            return stamp;
        }

        public void setStamp(long stamp) {
            this.stamp = stamp;
        }

        public int getCp_id() {
            return cp_id;
        }

        public void setCp_id(int cp_id) {
            this.cp_id = cp_id;
        }

        public String getDel() {
            return del;
        }

        public void setDel(String del) {
            this.del = del;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getConner_mark() {
            return conner_mark;
        }

        public void setConner_mark(int conner_mark) {
            this.conner_mark = conner_mark;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getIs_online() {
            return is_online;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }

        public CargoBeanX getCargo() {
            return cargo;
        }

        public void setCargo(CargoBeanX cargo) {
            this.cargo = cargo;
        }

        public List<?> getFission() {
            return fission;
        }

        public void setFission(List<?> fission) {
            this.fission = fission;
        }

        /**
         * Returns the field directly, so the result is null until setPics is called. Code written
         * against H5Album.getPics, which never returns null, must add a null check here.
         */
        public List<H5Pic> getPics() {
            return pics;
        }

        public void setPics(List<H5Pic> pics) {
            this.pics = pics;
        }

        /**
         * Holds exactly the same seventeen fields as CargoBean, in a different declaration order.
         * Because the types are distinct, any conversion between them means copying each of the
         * seventeen values by hand.
         */
        public static class CargoBeanX implements Serializable {

            private int balance;
            private int balance_ios;
            private int classify;
            private int price;
            private int price_ios;
            private int discount;
            private int discount_ios;
            private int sub_id;
            private int sales;
            private String promo_ios;
            private String promo;
            private int wxsp_free_expire;
            private int free_expire;
            private int id;
            private String page;
            private int vip_discount;
            private String info;

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getBalance_ios() {
                return balance_ios;
            }

            public void setBalance_ios(int balance_ios) {
                this.balance_ios = balance_ios;
            }

            public int getClassify() {
                return classify;
            }

            public void setClassify(int classify) {
                this.classify = classify;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPrice_ios() {
                return price_ios;
            }

            public void setPrice_ios(int price_ios) {
                this.price_ios = price_ios;
            }

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public int getDiscount_ios() {
                return discount_ios;
            }

            public void setDiscount_ios(int discount_ios) {
                this.discount_ios = discount_ios;
            }

            public int getSub_id() {
                return sub_id;
            }

            public void setSub_id(int sub_id) {
                this.sub_id = sub_id;
            }

            public int getSales() {
                return sales;
            }

            public void setSales(int sales) {
                this.sales = sales;
            }

            public String getPromo_ios() {
                return promo_ios;
            }

            public void setPromo_ios(String promo_ios) {
                this.promo_ios = promo_ios;
            }

            public String getPromo() {
                return promo;
            }

            public void setPromo(String promo) {
                this.promo = promo;
            }

            public int getWxsp_free_expire() {
                return wxsp_free_expire;
            }

            public void setWxsp_free_expire(int wxsp_free_expire) {
                this.wxsp_free_expire = wxsp_free_expire;
            }

            public int getFree_expire() {
                return free_expire;
            }

            public void setFree_expire(int free_expire) {
                this.free_expire = free_expire;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPage() {
                return page;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public int getVip_discount() {
                return vip_discount;
            }

            public void setVip_discount(int vip_discount) {
                this.vip_discount = vip_discount;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }

    }

    /**
     * Static nested and, unlike the album, cargo and relation types, it does not implement
     * Serializable. H5Album has no field of this type; its stories list holds H5Story elements.
     */
    public static class StoriesBean {

        private int age_end;

        private String origin;

        private String del;

        /**
         * Stored as a String with no format check; the class never reads it.
         */
        private String h5_link;
        private int type;

        private String spell;
        private int test;
        private int age_begin;
        private int purchase;

        private long stamp;
        private String name;


        private int browse;

        private int id;
        /**
         * The only camelCase field among snake_case neighbours. Its bean property name is
         * therefore lengthSecond, while length_adv next to it keeps its underscore.
         */
        private int lengthSecond;
        private int length_adv;
        private int video_logo;
        private int user_vip;

        /**
         * These accessors appear before the announcer field they use. Java allows a field to be
         * used anywhere in its class body, so declaration order does not matter here.
         */
        public AnnouncerBean getAnnouncer() {
            return announcer;
        }

        public void setAnnouncer(AnnouncerBean announcer) {
            this.announcer = announcer;
        }

        /**
         * Null until setAnnouncer is called, and getAnnouncer returns it unchanged.
         */
        private AnnouncerBean announcer;



        /**
         * Stored separately from announcer. Setting announcer_id does not change announcer.id, and
         * setting announcer does not update announcer_id, so the two can disagree.
         */
        private int announcer_id;
        private int done;
        private int praise;
        private String story_des;



        private int favorite;
        private int fission_expire;

        /**
         * The pictures here use PicsBeanXX rather than the H5Pic type used by the album. lrcs is a
         * wildcard list, so its elements come out only as Object.
         */
        private List<?> lrcs;
        private List<PicsBeanXX> pics;

        private List<H5File> files;

        public int getLengthSecond() {
            return lengthSecond;
        }   public int getFission_expire() {
            return fission_expire;
        }

        public void setFission_expire(int fission_expire) {
            this.fission_expire = fission_expire;
        }


        public void setLengthSecond(int lengthSecond) {
            this.lengthSecond = lengthSecond;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public long getStamp() {
            return stamp;
        }

        public void setStamp(long stamp) {
            this.stamp = stamp;
        }

        public String getDel() {
            return del;
        }

        public void setDel(String del) {
            this.del = del;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public String getH5_link() {
            return h5_link;
        }

        public void setH5_link(String h5_link) {
            this.h5_link = h5_link;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }



        public int getAge_end() {
            return age_end;
        }

        public void setAge_end(int age_end) {
            this.age_end = age_end;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public int getVideo_logo() {
            return video_logo;
        }

        public void setVideo_logo(int video_logo) {
            this.video_logo = video_logo;
        }

        public int getTest() {
            return test;
        }

        public void setTest(int test) {
            this.test = test;
        }

        public int getAge_begin() {
            return age_begin;
        }

        public void setAge_begin(int age_begin) {
            this.age_begin = age_begin;
        }

        public int getPurchase() {
            return purchase;
        }

        public void setPurchase(int purchase) {
            this.purchase = purchase;
        }


        public int getAnnouncer_id() {
            return announcer_id;
        }

        public void setAnnouncer_id(int announcer_id) {
            this.announcer_id = announcer_id;
        }

        public int getLength_adv() {
            return length_adv;
        }

        public void setLength_adv(int length_adv) {
            this.length_adv = length_adv;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public String getStory_des() {
            return story_des;
        }

        public void setStory_des(String story_des) {
            this.story_des = story_des;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFavorite() {
            return favorite;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }



        /**
         * As in RelationBean, these list getters return their fields unchanged, so lrcs, pics and
         * files each read as null until set.
         */
        public List<?> getLrcs() {
            return lrcs;
        }

        public void setLrcs(List<?> lrcs) {
            this.lrcs = lrcs;
        }

        public List<PicsBeanXX> getPics() {
            return pics;
        }

        public void setPics(List<PicsBeanXX> pics) {
            this.pics = pics;
        }

        public List<H5File> getFiles() {
            return files;
        }

        public void setFiles(List<H5File> files) {
            this.files = files;
        }



        /**
         * Static nested inside StoriesBean. Its type field is a String, while the type fields of
         * the album, relation and story classes are ints, so values cannot move between them
         * without conversion.
         */
        public static class PicsBeanXX {

            private int size;
            /**
             * A plain int that the class never checks against any StoriesBean id.
             */
            private int story_id;
            private int id;
            private String type;
            private String url;

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getStory_id() {
                return story_id;
            }

            public void setStory_id(int story_id) {
                this.story_id = story_id;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Holds three fields with no link back to the story that owns it. Its id is an int,
         * independent of StoriesBean.announcer_id.
         */
        public static class AnnouncerBean {

            private String description;
            private String name;
            private int id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
