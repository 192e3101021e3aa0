/*
 * Models a response that extends BaseData with one InfoBean and one untyped list, both reached
 * through plain getters and setters. InfoBean carries flat int, long and String settings, a list
 * of domain strings and five nested beans, each a static class with its own accessors. No method
 * validates, copies or derives anything: every getter returns the stored value or reference, and
 * every setter overwrites it, so any list handed out is shared with the bean. Two nested types add
 * persistence: WholeDomainListBean is Serializable, and PrivacyAgreementConfigBean is Parcelable
 * for only part of its state.
 */
package com.fendatro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Initialation extends BaseData {

    /**
     * Stays null until setInfo runs, because nothing here creates a default, so callers must check
     * it before reading any nested setting.
     */
    private InfoBean info;
    /**
     * The wildcard type means elements come back only as Object, and setLists accepts a list of
     * any element type.
     */
    private List<?> lists;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Returns the very list object that was set, so adding or removing elements through it changes
     * what this bean holds.
     */
    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Every field starts at Java's default (0, 0L or null) and keeps it unless its setter runs, so
     * a flag reading 0 cannot be told apart from one that was never set.
     */
    public static class InfoBean {

        /**
         * These switches and statuses are stored as int rather than boolean, so any value, not
         * only 0 or 1, is kept exactly as given and its meaning is left to the caller.
         */
        private int flag;
        private String url;
        private KfInfoBean kf_info;
        private ConfigBean config;
        private String agreement_url;
        private int domain_status;
        private int use_heart;
        private int check_login_virtual;
        private int heart_time;
        private int use_check_info;
        /**
         * Declared long, unlike heart_time, so it holds values beyond the int limit of 2147483647
         * without overflow.
         */
        private long check_info_time;
        private String check_reg_virtual_url;
        private int ymkg;
        private int can_one_click_login;
        private String check_login_virtual_url;
        private int check_reg_virtual;
        private int virtual_check_type;
        private int is_show_account_cancel;
        private String account_cancel_url;
        /**
         * The only field of InfoBean whose type is Serializable; InfoBean itself does not
         * implement it, so this nested bean can be serialized only on its own.
         */
        private WholeDomainListBean whole_domain_list;
        private Media_config media_config;
        private PrivacyAgreementConfigBean privacy_agreement_config;
        private int can_normal_login;
        private int can_mobile_login;
        private int can_normal_reg;
        /**
         * A flat list of strings kept apart from the per-category lists inside whole_domain_list;
         * either one may be null independently of the other.
         */
        private List<String> domain_list;
        private String local_check_key;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public KfInfoBean getKf_info() {
            return kf_info;
        }

        public void setKf_info(KfInfoBean kf_info) {
            this.kf_info = kf_info;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public void setAgreement_url(String agreement_url) {
            this.agreement_url = agreement_url;
        }

        public int getDomain_status() {
            return domain_status;
        }

        public void setDomain_status(int domain_status) {
            this.domain_status = domain_status;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public void setUse_heart(int use_heart) {
            this.use_heart = use_heart;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public void setHeart_time(int heart_time) {
            this.heart_time = heart_time;
        }

        public int getUse_check_info() {
            return use_check_info;
        }

        public void setUse_check_info(int use_check_info) {
            this.use_check_info = use_check_info;
        }

        public long getCheck_info_time() {
            return check_info_time;
        }

        /**
         * Takes a long, so an int argument widens without loss; no range check is made, and
         * negative values are stored as given.
         */
        public void setCheck_info_time(long check_info_time) {
            this.check_info_time = check_info_time;
        }

        public int getCheck_reg_virtual() {
            return check_reg_virtual;
        }

        public void setCheck_reg_virtual(int check_reg_virtual) {
            this.check_reg_virtual = check_reg_virtual;
        }

        public int getVirtual_check_type() {
            return virtual_check_type;
        }

        public void setVirtual_check_type(int virtual_check_type) {
            this.virtual_check_type = virtual_check_type;
        }

        public int getCheck_login_virtual() {
            return check_login_virtual;
        }

        public void setCheck_login_virtual(int check_login_virtual) {
            this.check_login_virtual = check_login_virtual;
        }

        public int getCan_normal_reg() {
            return can_normal_reg;
        }

        public void setCan_normal_reg(int can_normal_reg) {
            this.can_normal_reg = can_normal_reg;
        }

        public int getCan_normal_login() {
            return can_normal_login;
        }

        public void setCan_normal_login(int can_normal_login) {
            this.can_normal_login = can_normal_login;
        }

        public int getCan_mobile_login() {
            return can_mobile_login;
        }

        public void setCan_mobile_login(int can_mobile_login) {
            this.can_mobile_login = can_mobile_login;
        }

        public int getCan_one_click_login() {
            return can_one_click_login;
        }

        public void setCan_one_click_login(int can_one_click_login) {
            this.can_one_click_login = can_one_click_login;
        }

        public String getCheck_reg_virtual_url() {
            return check_reg_virtual_url;
        }

        public void setCheck_reg_virtual_url(String check_reg_virtual_url) {
            this.check_reg_virtual_url = check_reg_virtual_url;
        }

        public String getCheck_login_virtual_url() {
            return check_login_virtual_url;
        }

        public void setCheck_login_virtual_url(String check_login_virtual_url) {
            this.check_login_virtual_url = check_login_virtual_url;
        }

        public String getLocal_check_key() {
            return local_check_key;
        }

        public void setLocal_check_key(String local_check_key) {
            this.local_check_key = local_check_key;
        }

        public int getYmkg() {
            return ymkg;
        }

        public void setYmkg(int ymkg) {
            this.ymkg = ymkg;
        }

        /**
         * Returns null until set; even when non-null, an instance rebuilt from a Parcel has all of
         * its nested beans null.
         */
        public PrivacyAgreementConfigBean getPrivacy_agreement_config() {
            return privacy_agreement_config;
        }


        public void setPrivacy_agreement_config(PrivacyAgreementConfigBean privacy_agreement_config) {
            this.privacy_agreement_config = privacy_agreement_config;
        }

        public int getIs_show_account_cancel() {
            return is_show_account_cancel;
        }

        public void setIs_show_account_cancel(int is_show_account_cancel) {
            this.is_show_account_cancel = is_show_account_cancel;
        }

        public String getAccount_cancel_url() {
            return account_cancel_url;
        }

        public void setAccount_cancel_url(String account_cancel_url) {
            this.account_cancel_url = account_cancel_url;
        }

        /**
         * Returns null when never set, and each list inside may also be null, so reading a
         * category list needs two checks, one for the bean and one for the list.
         */
        public WholeDomainListBean getWhole_domain_list() {
            return whole_domain_list;
        }

        public void setWhole_domain_list(WholeDomainListBean whole_domain_list) {
            this.whole_domain_list = whole_domain_list;
        }

        public Media_config getMedia_config() {
            return media_config;
        }

        public void setMedia_config(Media_config media_config) {
            this.media_config = media_config;
        }

        public List<String> getDomain_list() {
            return domain_list;
        }

        /**
         * Stores the caller's list as is, so later changes the caller makes to that list appear
         * here, and passing null clears the field.
         */
        public void setDomain_list(List<String> domain_list) {
            this.domain_list = domain_list;
        }

        /**
         * Groups four media settings; is_switch is the only boolean field in this whole file and
         * reads false until setIs_switch runs.
         */
        public static class Media_config {

            private String media_user_action_id;
            private String media_key;
            private boolean is_switch;
            private String media_app_id;

            /**
             * Follows the JavaBeans boolean pattern of is plus the property name, which is why the
             * accessor repeats the prefix as isIs_switch.
             */
            public boolean isIs_switch() {
                return is_switch;
            }

            public void setIs_switch(boolean is_switch) {
                this.is_switch = is_switch;
            }

            public String getMedia_app_id() {
                return media_app_id;
            }

            public void setMedia_app_id(String media_app_id) {
                this.media_app_id = media_app_id;
            }

            public String getMedia_user_action_id() {
                return media_user_action_id;
            }

            public void setMedia_user_action_id(String media_user_action_id) {
                this.media_user_action_id = media_user_action_id;
            }

            public String getMedia_key() {
                return media_key;
            }

            public void setMedia_key(String media_key) {
                this.media_key = media_key;
            }
        }

        /**
         * A fixed serialVersionUID of -1 means the UID is not computed from the class shape, so a
         * stream written before a compatible change, such as an added field, still reads back,
         * with the new field at its default, instead of failing with InvalidClassException.
         */
        public static class WholeDomainListBean implements Serializable {
            private static final long serialVersionUID = -1;

            /**
             * List is not itself Serializable, so writing this bean succeeds only when every list
             * held is null or a serializable implementation such as ArrayList; otherwise
             * writeObject throws NotSerializableException.
             */
            private List<String> face;
            private List<String> image;
            private List<String> adnotify;
            private List<String> bdlogs;
            private List<String> poster;
            /**
             * Per-family address lists, in contrast to the IPV model, which carries a single ipv4
             * string and a single ipv6 string.
             */
            private List<String> ipv4;
            private List<String> ipv6;

            public List<String> getBdlogs() {
                return bdlogs;
            }

            public void setBdlogs(List<String> bdlogs) {
                this.bdlogs = bdlogs;
            }

            /**
             * Like every getter here, returns the shared list rather than a copy, so sorting or
             * clearing it alters this bean's contents.
             */
            public List<String> getFace() {
                return face;
            }

            public void setFace(List<String> face) {
                this.face = face;
            }

            public List<String> getPoster() {
                return poster;
            }

            public void setPoster(List<String> poster) {
                this.poster = poster;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

            public List<String> getAdnotify() {
                return adnotify;
            }

            public void setAdnotify(List<String> adnotify) {
                this.adnotify = adnotify;
            }

            public List<String> getIpv4() {
                return ipv4;
            }

            public void setIpv4(List<String> ipv4) {
                this.ipv4 = ipv4;
            }

            public List<String> getIpv6() {
                return ipv6;
            }

            public void setIpv6(List<String> ipv6) {
                this.ipv6 = ipv6;
            }

        }

        /**
         * Holds seven plain strings with no nested types; each defaults to null and is returned
         * exactly as stored.
         */
        public static class KfInfoBean {

            private String kfq;
            private String kft;
            /**
             * The only camelCase field in this bean, so its accessors are getContactURL and
             * setContactURL rather than the underscore form used by the others.
             */
            private String contactURL;
            private String pyq;
            private String pyq_key;
            private String kfq_url;
            private String pyq_url;

            public String getKfq() {
                return kfq;
            }

            public void setKfq(String kfq) {
                this.kfq = kfq;
            }

            public String getKft() {
                return kft;
            }

            public void setKft(String kft) {
                this.kft = kft;
            }

            public String getContactURL() {
                return contactURL;
            }

            public void setContactURL(String contactURL) {
                this.contactURL = contactURL;
            }

            public String getPyq() {
                return pyq;
            }

            public void setPyq(String pyq) {
                this.pyq = pyq;
            }

            public String getPyq_key() {
                return pyq_key;
            }

            public void setPyq_key(String pyq_key) {
                this.pyq_key = pyq_key;
            }

            public String getKfq_url() {
                return kfq_url;
            }

            public void setKfq_url(String kfq_url) {
                this.kfq_url = kfq_url;
            }

            public String getPyq_url() {
                return pyq_url;
            }

            public void setPyq_url(String pyq_url) {
                this.pyq_url = pyq_url;
            }
        }

        /**
         * Mixes int and String settings; UIType, UIForce, game_env, sPac and right_in are Strings,
         * so comparing them needs equals rather than the == used on the int fields.
         */
        public static class ConfigBean {

            private int game_type;
            private String UIType;
            private int webLeiXing;
            private String game_env;
            private String UIForce;
            private String sPac;
            private int mCus;
            private String right_in;
            private int sPub;
            private int pptype;
            private int sRec;
            private int welcome_img;
            private int float_window_icon;
            private int window_top_bg;
            private int sCus;
            /**
             * Wildcard element type, so each element read from it is an Object that the caller
             * must cast or inspect.
             */
            private List<?> localPushArr;

            /**
             * The accessor capitalises the letter after get, giving getSCus for the lower-case
             * field sCus; getMCus, getSPac, getSRec and getSPub follow the same pattern.
             */
            public int getSCus() {
                return sCus;
            }

            public void setSCus(int sCus) {
                this.sCus = sCus;
            }

            public int getMCus() {
                return mCus;
            }

            public void setMCus(int mCus) {
                this.mCus = mCus;
            }

            public int getPptype() {
                return pptype;
            }

            public void setPptype(int pptype) {
                this.pptype = pptype;
            }

            public String getGame_env() {
                return game_env;
            }

            public void setGame_env(String game_env) {
                this.game_env = game_env;
            }

            public int getWelcome_img() {
                return welcome_img;
            }

            public void setWelcome_img(int welcome_img) {
                this.welcome_img = welcome_img;
            }

            public int getFloat_window_icon() {
                return float_window_icon;
            }

            public void setFloat_window_icon(int float_window_icon) {
                this.float_window_icon = float_window_icon;
            }

            public int getWindow_top_bg() {
                return window_top_bg;
            }

            public void setWindow_top_bg(int window_top_bg) {
                this.window_top_bg = window_top_bg;
            }

            public String getUIType() {
                return UIType;
            }

            public void setUIType(String UIType) {
                this.UIType = UIType;
            }

            public String getUIForce() {
                return UIForce;
            }

            public void setUIForce(String UIForce) {
                this.UIForce = UIForce;
            }

            public String getRight_in() {
                return right_in;
            }

            public void setRight_in(String right_in) {
                this.right_in = right_in;
            }

            public int getGame_type() {
                return game_type;
            }

            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }

            public int getWebLeiXing() {
                return webLeiXing;
            }

            public void setWebLeiXing(int webLeiXing) {
                this.webLeiXing = webLeiXing;
            }


            public String getSPac() {
                return sPac;
            }

            public void setSPac(String sPac) {
                this.sPac = sPac;
            }

            public int getSRec() {
                return sRec;
            }

            public void setSRec(int sRec) {
                this.sRec = sRec;
            }

            public int getSPub() {
                return sPub;
            }

            public void setSPub(int sPub) {
                this.sPub = sPub;
            }


            /**
             * Returns the stored list itself, which is null until setLocalPushArr runs.
             */
            public List<?> getLocalPushArr() {
                return localPushArr;
            }

            public void setLocalPushArr(List<?> localPushArr) {
                this.localPushArr = localPushArr;
            }
        }


        /**
         * Implements Parcelable so it can travel inside an Android Parcel, such as an Intent extra
         * or a Bundle; writeToParcel and the Parcel constructor form a pair that must handle the
         * same fields in the same order.
         */
        public static class PrivacyAgreementConfigBean implements Parcelable {

            /**
             * Eight fields cross a Parcel, this url and the seven status ints; the seven
             * nested-bean references declared below are the rest of the state.
             */
            private String privacy_agreement_url;
            private int privacy_agreement_status;
            private int is_show_privacy_agreement;
            /**
             * Each _status int sits beside a bean with the same stem that holds a title and
             * content; after a Parcel round trip the status is kept, but the paired bean comes
             * back null.
             */
            private int auth_log_status;
            private AuthLogBean auth_log;
            private int auth_imei_status;
            private AuthImeiBean auth_imei;
            private int auth_store_status;
            private AuthStoreBean auth_store;
            private int auth_imei_desc_status;
            private AuthImeiDescBean auth_imei_desc;
            private int auth_store_desc_status;
            private AuthStoreDescBean auth_store_desc;
            /**
             * The two origin beans have no matching status int and each carries only a cancel_type
             * string.
             */
            private AuthImeiOrigin auth_imei_origin;
            private AuthStoreOrigin auth_store_origin;

            // Only the url and the status ints are parcelled; the nested beans are not.
            protected PrivacyAgreementConfigBean(Parcel in) {
                // This is the only constructor declared, so the compiler adds no no-argument one;
                // readString returns null at this position when a null url was written.
                privacy_agreement_url = in.readString();
                // Reads are positional and follow writeToParcel exactly: after the url come the
                // seven ints in the same order, so swapping two lines on either side silently
                // gives each value to the wrong field.
                privacy_agreement_status = in.readInt();
                is_show_privacy_agreement = in.readInt();
                auth_log_status = in.readInt();
                auth_imei_status = in.readInt();
                auth_store_status = in.readInt();
                auth_imei_desc_status = in.readInt();
                auth_store_desc_status = in.readInt();
            }

            /**
             * Android looks up a public static final field named CREATOR to rebuild Parcelable
             * objects; createFromParcel delegates to the Parcel constructor, so each rebuilt
             * object has its nested beans null.
             */
            public static final Creator<PrivacyAgreementConfigBean> CREATOR = new Creator<PrivacyAgreementConfigBean>() {
                @Override
                public PrivacyAgreementConfigBean createFromParcel(Parcel in) {
                    return new PrivacyAgreementConfigBean(in);
                }

                @Override
                public PrivacyAgreementConfigBean[] newArray(int size) {
                    // Returns an array of the requested size with every slot null; the caller
                    // fills it with instances.
                    return new PrivacyAgreementConfigBean[size];
                }
            };

            public int getPrivacy_agreement_status() {
                return privacy_agreement_status;
            }

            public void setPrivacy_agreement_status(int privacy_agreement_status) {
                this.privacy_agreement_status = privacy_agreement_status;
            }

            public String getPrivacy_agreement_url() {
                return privacy_agreement_url;
            }

            public void setPrivacy_agreement_url(String privacy_agreement_url) {
                this.privacy_agreement_url = privacy_agreement_url;
            }

            public int getIs_show_privacy_agreement() {
                return is_show_privacy_agreement;
            }

            public void setIs_show_privacy_agreement(int is_show_privacy_agreement) {
                this.is_show_privacy_agreement = is_show_privacy_agreement;
            }

            public int getAuth_log_status() {
                return auth_log_status;
            }

            public void setAuth_log_status(int auth_log_status) {
                this.auth_log_status = auth_log_status;
            }

            /**
             * Null after unparcelling even if it was set before writing, because only
             * auth_log_status is written to the Parcel.
             */
            public AuthLogBean getAuth_log() {
                return auth_log;
            }

            public void setAuth_log(AuthLogBean auth_log) {
                this.auth_log = auth_log;
            }

            public int getAuth_imei_status() {
                return auth_imei_status;
            }

            public void setAuth_imei_status(int auth_imei_status) {
                this.auth_imei_status = auth_imei_status;
            }

            public AuthImeiBean getAuth_imei() {
                return auth_imei;
            }

            public void setAuth_imei(AuthImeiBean auth_imei) {
                this.auth_imei = auth_imei;
            }

            public int getAuth_store_status() {
                return auth_store_status;
            }

            public void setAuth_store_status(int auth_store_status) {
                this.auth_store_status = auth_store_status;
            }

            public AuthStoreBean getAuth_store() {
                return auth_store;
            }

            public void setAuth_store(AuthStoreBean auth_store) {
                this.auth_store = auth_store;
            }

            public int getAuth_imei_desc_status() {
                return auth_imei_desc_status;
            }

            public void setAuth_imei_desc_status(int auth_imei_desc_status) {
                this.auth_imei_desc_status = auth_imei_desc_status;
            }

            public AuthImeiDescBean getAuth_imei_desc() {
                return auth_imei_desc;
            }

            public void setAuth_imei_desc(AuthImeiDescBean auth_imei_desc) {
                this.auth_imei_desc = auth_imei_desc;
            }

            public int getAuth_store_desc_status() {
                return auth_store_desc_status;
            }

            public void setAuth_store_desc_status(int auth_store_desc_status) {
                this.auth_store_desc_status = auth_store_desc_status;
            }

            public AuthStoreDescBean getAuth_store_desc() {
                return auth_store_desc;
            }

            public void setAuth_store_desc(AuthStoreDescBean auth_store_desc) {
                this.auth_store_desc = auth_store_desc;
            }

            /**
             * Never written to a Parcel, so it is null on any instance built through CREATOR until
             * set again.
             */
            public AuthImeiOrigin getAuth_imei_origin() {
                return auth_imei_origin;
            }

            public void setAuth_imei_origin(AuthImeiOrigin auth_imei_origin) {
                this.auth_imei_origin = auth_imei_origin;
            }

            public AuthStoreOrigin getAuth_store_origin() {
                return auth_store_origin;
            }

            public void setAuth_store_origin(AuthStoreOrigin auth_store_origin) {
                this.auth_store_origin = auth_store_origin;
            }



            @Override
            public int describeContents() {
                // Returns 0 because no field written is a file descriptor, so the
                // CONTENTS_FILE_DESCRIPTOR bit stays clear.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts a null url, and the reading side gets null back at the same
                // position.
                dest.writeString(privacy_agreement_url);
                // Must match the constructor's read order; a field added here needs a read at the
                // same position there, or every value after it shifts by one.
                dest.writeInt(privacy_agreement_status);
                dest.writeInt(is_show_privacy_agreement);
                dest.writeInt(auth_log_status);
                dest.writeInt(auth_imei_status);
                dest.writeInt(auth_store_status);
                dest.writeInt(auth_imei_desc_status);
                dest.writeInt(auth_store_desc_status);
            }

            /**
             * Has the same shape as AuthImeiOrigin, one cancel_type string, but is a distinct
             * class, so the two cannot be swapped between setAuth_store_origin and
             * setAuth_imei_origin.
             */
            public static class AuthStoreOrigin {

                private String cancel_type;

                public String getCancel_type() {
                    return cancel_type;
                }

                public void setCancel_type(String cancel_type) {
                    this.cancel_type = cancel_type;
                }
            }

            public static class AuthImeiOrigin {

                private String cancel_type;

                public String getCancel_type() {
                    return cancel_type;
                }

                public void setCancel_type(String cancel_type) {
                    this.cancel_type = cancel_type;
                }
            }
            /**
             * AuthStoreDescBean, AuthImeiDescBean, AuthStoreBean and AuthLogBean share a title and
             * content pair, yet each is its own class, so one cannot be passed where another is
             * expected.
             */
            public static class AuthStoreDescBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            public static class AuthImeiDescBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            public static class AuthStoreBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            /**
             * Adds cancel_type to the title and content pair, making it the only one of the five
             * title beans with a third field.
             */
            public static class AuthImeiBean {

                private String title;
                private String content;
                private String cancel_type;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCancel_type() {
                    return cancel_type;
                }

                public void setCancel_type(String cancel_type) {
                    this.cancel_type = cancel_type;
                }
            }

            /**
             * Paired with auth_log_status in the enclosing bean; only that int survives a Parcel
             * round trip, so a parcelled copy needs this bean set again before use.
             */
            public static class AuthLogBean {

                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
