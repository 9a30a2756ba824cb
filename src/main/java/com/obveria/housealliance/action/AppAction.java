/*
 * Builds the app's server requests and sends them through one shared AppAction. Each public method
 * passes one of the string keys below to BaseAction.getRequestUrl, together with an anonymous
 * OnGetRequestUrl. When that callback's onSuccess receives a URL, the method fills a fresh
 * Base64Prarams with its own arguments and passes it, with the caller's HttpResponseHandler, to
 * BaseHttpUtil.post. In onFail, every callback first runs the base onFail and then passes the same
 * reason and message to the handler's onResponeseFail, so the caller learns of a failed lookup
 * through the handler that would otherwise get the response. Four methods attach local images:
 * three compress paths with ImageCompressUtil into indexed streams, and getUploadPic attaches a
 * single File.
 */
package com.obveria.housealliance.action;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.zcx.android.widget.util.ImageCompressUtil;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * The only state is the singleton and the key constants. Every request method creates its
 * parameter object inside its own callback, so calls from different screens never share or
 * overwrite each other's fields.
 */
public class AppAction {

    /**
     * Marked volatile so that a thread seeing a non-null INSTANCE in the unsynchronized first
     * check of getInstance also sees the fully constructed object. Without it, the double-checked
     * pattern could hand out a reference before construction is visible to that thread.
     */
    private static volatile AppAction INSTANCE = null;

    /**
     * Uses double-checked locking. The outer test skips the lock on every call after the first.
     * The inner test, taken under the class lock, stops two threads that both saw null from each
     * creating an instance. The first caller to get the lock builds the object, and every later
     * caller receives that same one.
     */
    public static AppAction getInstance() {
        if (INSTANCE == null) {
            synchronized (AppAction.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppAction();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * These are lookup keys passed to getRequestUrl, not URLs. The string value, not the constant
     * name, is what gets looked up. For example, YZ_LOGIN_TIME sends "yz_judge", so a value must not
     * be renamed to match its constant.
     */
    public static final String INTEGRAL_LIST = "integral_list";
    /**
     * Sent by getNewShopAddress, which posts no fields.
     */
    public static final String INTEGRAL_MONEY = "integral_money";
    /**
     * Sent by getHomeMoney, which posts no fields.
     */
    public static final String XF_HOME_MONEY = "xf_home_money";
    public static final String YZ_REG = "yz_reg";
    public static final String TUP = "tup";
    public static final String YZ_LOGIN = "yz_login";
    public static final String INTEGRAL_HOME = "integral_home";
    public static final String INTEGRAL_HOME_TWO = "integral_home_two";
    public static final String YZ_HOME_TEL = "yz_home_tel";
    public static final String FYZ_PUBLISH = "fyz_publish";
    public static final String FYZ_HOME = "fyz_home";
    public static final String FYZ_PUBLISH_EDIT = "fyz_publish_edit";
    public static final String FYZ_HOME_EDIT = "fyz_home_edit";
    public static final String SEND_CODE = "send_code";
    public static final String YZ_FIND_PASS = "yz_find_pass";
    public static final String YZ_COLLECTION = "yz_collection";
    public static final String YZ_COLLECTION_ADD = "yz_collection_add";
    public static final String YZ_MY_COLLECTION = "yz_my_collection";
    public static final String YZ_YHOME = "yz_yhome";
    public static final String YZ_HOME_DEL = "yz_home_del";
    /**
     * Shared by getMessage and getProblem. Both requests resolve the same key and differ only in
     * the fields they post.
     */
    public static final String YZ_PROBLEM_MY = "yz_problem_my";
    public static final String USER_LOCK = "user_lock";
    public static final String YZ_LOGIN_TIME = "yz_judge";
    /**
     * Sent by getUserLogout, so when tracing that request, search by this constant rather than by
     * the method's name.
     */
    public static final String YZ_TIME = "yz_time";
    public static final String YZ_REG_GET_LIST = "yz_reg_get_list";
    public static final String YZ_UPLOAD_PIC = "yz_upload_pic";
    public static final String USER_EDIT = "user_edit";
    public static final String YZ_TUP = "yz_tup";
    public static final String ADD_FEEDBACK = "add_feedback";
    /**
     * Sent by getHouseCalculator, which posts no fields.
     */
    public static final String YZ_HOME_D = "yz_home_d";
    public static final String PIC_USER = "pic_user";
    public static final String YZ_TUP_EDIT = "yz_tup_edit";
    public static final String AC_YZ_DISNACE = "ac_yz_disnace";
    public static final String YZ_MAP = "yz_map";

    /**
     * Resolves the INTEGRAL_LIST key and, once a URL comes back, posts an empty parameter set to
     * it. The response, or a lookup failure, reaches lis.
     */
    public void getNewTakeoutCate(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INTEGRAL_LIST, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();

                // No fields are added before posting. This request differs from getNewShopAddress
                // and getHomeMoney only in its key.
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                // Runs OnGetRequestUrl's own failure handling first, then forwards the same reason
                // and message to the caller. Only onSuccess posts, so without this forward lis
                // would receive nothing when the key does not resolve. Every method below repeats
                // this same pair of calls.
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }

        });
    }

    /**
     * Same shape as getNewTakeoutCate, with key INTEGRAL_MONEY and no fields.
     */
    public void getNewShopAddress(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INTEGRAL_MONEY, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }

        });
    }

    /**
     * Posts no fields under key XF_HOME_MONEY.
     */
    public void getHomeMoney(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, XF_HOME_MONEY, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }

        });
    }

    /**
     * Registration request in which nine String arguments map onto nine form fields. Because every
     * argument is a String, swapping two of them at a call site still compiles and sends values
     * under the wrong names, so callers must follow the declared order exactly.
     */
    public void getRegister(final Context context, final String pics, final String zjName
            , final String zjAddress, final String frName
            , final String ID, final String contacts
            , final String tel, final String phone, final String password
            , final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_REG, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("yz_img", pics);
                params.put("yz_name", zjName);
                params.put("yz_address", zjAddress);
                params.put("yz_pname", frName);
                // ID goes out as yz_card and contacts as cat_contacts. The server receives the
                // field names, not the Java parameter names.
                params.put("yz_card", ID);
                params.put("cat_contacts", contacts);
                // tel is sent as yz_htel, while phone, two lines down, is sent as yz_tel. That is
                // the same field that getLogin, getSendCode and getFindPass send.
                params.put("yz_htel", tel);
                params.put("yz_pass", password);
                params.put("yz_tel", phone);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }

        });
    }

    /**
     * Uploads the images at the given local paths. Each path is compressed to bytes by
     * ImageCompressUtil and attached as an InputStream under an indexed name. One post is made
     * after the loop, carrying whichever images succeeded.
     */
    public void getTup(final Context context, final List<String> pics, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, TUP, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                // An empty list skips the loop and posts a request with no image fields at all. A
                // null list throws NullPointerException here, inside the callback, before any post
                // is made.
                for (int i = 0; i < pics.size(); i++) {
                    String path = pics.get(i);
                    try {
                        // Any exception from reading or compressing one image is caught below. A
                        // bad path therefore drops only that image and does not stop the rest of
                        // the upload.
                        byte[] b = ImageCompressUtil.bitmapToByte(path);
                        InputStream mbitmap = new ByteArrayInputStream(b);
                        // The index is the list position, not a count of successes. For paths [a,
                        // b, c] where b fails, the request carries yz_img[0] and yz_img[2] and has
                        // no yz_img[1].
                        params.put("yz_img[" + i + "]", mbitmap);
                    } catch (Exception e) {
                        Log.e("slg", "图片不存在：" + path);
                        e.printStackTrace();
                    }
                }
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Like getTup, but it also sends id, uid (taken from u_id) and user_rund ahead of the indexed
     * images. The same rules apply: a failed image is skipped and indices follow list position.
     */
    public void getYzTup(final Context context, final String user_rund, final String id, final String u_id, final List<String> pics, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_TUP, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", id);
                params.put("uid", u_id);
                params.put("user_rund", user_rund);
                for (int i = 0; i < pics.size(); i++) {
                    String path = pics.get(i);
                    try {
                        byte[] b = ImageCompressUtil.bitmapToByte(path);
                        InputStream mbitmap = new ByteArrayInputStream(b);
                        params.put("yz_img[" + i + "]", mbitmap);
                    } catch (Exception e) {
                        Log.e("slg", "图片不存在：" + path);
                        e.printStackTrace();
                    }
                }
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends the phone number and password as yz_tel and yz_pass. The response reaches only lis;
     * nothing from it is kept in this class.
     */
    public void getLogin(final Context context, final String yz_tel, final String yz_pass, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_LOGIN, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("yz_tel", yz_tel);
                params.put("yz_pass", yz_pass);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Paged listing query with optional filters. Seven filters treat "-1" as "no filter", and
     * cat_city treats the empty string that way. A filter equal to its sentinel is left out of the
     * request entirely rather than sent with that value.
     */
    public void getIntegral_home(final Context context,
                                 final String cat_did, final String cat_house,
                                 final String cat_finish, final String cat_floor,
                                 final String cat_cottage, final String yz_mname,
                                 final String cat_city, final String cat_type,
                                 final String lat, final String lng, final String page, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INTEGRAL_HOME, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                // The check calls cat_did.equals, so a null argument throws NullPointerException
                // instead of counting as absent. Example: with cat_did "-1", cat_house "3",
                // cat_city "" and the rest "-1", the request carries only cat_house, lat, lng and
                // page.
                if (!cat_did.equals("-1")) {
                    params.put("cat_did", cat_did);
                }
                if (!cat_house.equals("-1")) {
                    params.put("cat_house", cat_house);
                }
                if (!cat_finish.equals("-1")) {
                    params.put("cat_finish", cat_finish);
                }
                if (!cat_floor.equals("-1")) {
                    params.put("cat_floor", cat_floor);
                }
                if (!cat_cottage.equals("-1")) {
                    params.put("cat_cottage", cat_cottage);
                }
                if (!yz_mname.equals("-1")) {
                    params.put("yz_mname", yz_mname);
                }
                // Only cat_city is skipped on the empty string rather than on "-1". Passing "-1"
                // for the city sends it as a real value.
                if (!cat_city.equals("")) {
                    params.put("cat_city", cat_city);
                }
                if (!cat_type.equals("-1")) {
                    params.put("cat_type", cat_type);
                }
                // Location and page are always sent, whatever their values, so callers must supply
                // all three even when no filter is set.
                params.put("lat", lat);
                params.put("lng", lng);
                params.put("page", page);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Filters, sentinels and always-sent fields are identical to getIntegral_home; only the key
     * INTEGRAL_HOME_TWO differs. Any change to the filtering rules has to be made in both methods
     * to keep them matching.
     */
    public void getIntegral_home_two(final Context context,
                                     final String cat_did, final String cat_house,
                                     final String cat_finish, final String cat_floor,
                                     final String cat_cottage, final String yz_mname,
                                     final String cat_city, final String cat_type,
                                     final String lat, final String lng, final String page, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, INTEGRAL_HOME_TWO, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                if (!cat_did.equals("-1")) {
                    params.put("cat_did", cat_did);
                }
                if (!cat_house.equals("-1")) {
                    params.put("cat_house", cat_house);
                }
                if (!cat_finish.equals("-1")) {
                    params.put("cat_finish", cat_finish);
                }
                if (!cat_floor.equals("-1")) {
                    params.put("cat_floor", cat_floor);
                }
                if (!cat_cottage.equals("-1")) {
                    params.put("cat_cottage", cat_cottage);
                }
                if (!yz_mname.equals("-1")) {
                    params.put("yz_mname", yz_mname);
                }
                if (!cat_city.equals("")) {
                    params.put("cat_city", cat_city);
                }
                if (!cat_type.equals("-1")) {
                    params.put("cat_type", cat_type);
                }
                params.put("lat", lat);
                params.put("lng", lng);
                params.put("page", page);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }


    /**
     * Paged query by location with an optional yz_name. An empty yz_name is left out, while lat,
     * lng and page are always sent. A null yz_name throws on the equals check.
     */
    public void getYzHometel(final Context context, final String lat, final String lng, final String yz_name, final String page, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_HOME_TEL, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("lat", lat);
                params.put("lng", lng);
                if (!yz_name.equals("")) {
                    params.put("yz_name", yz_name);
                }
                params.put("page", page);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts only uid, taken from u_id, under key FYZ_PUBLISH.
     */
    public void getFyzPublish(final Context context, final String u_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, FYZ_PUBLISH, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("uid", u_id);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Same single uid field as getFyzPublish, under key FYZ_HOME.
     */
    public void getFyzHome(final Context context, final String u_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, FYZ_HOME, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("uid", u_id);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * id is the listing's id.
     */
    public void getPublishEdit(final Context context, final String id, final HttpResponseHandler lis) {
        // Posts the id as its only field under key FYZ_PUBLISH_EDIT.
        BaseAction.getInstance().getRequestUrl(context, FYZ_PUBLISH_EDIT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", id);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * As in getPublishEdit, id is the listing's id.
     */
    public void getHomeEdit(final Context context, final String id, final HttpResponseHandler lis) {
        // Same request as getPublishEdit except for the key, FYZ_HOME_EDIT.
        BaseAction.getInstance().getRequestUrl(context, FYZ_HOME_EDIT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", id);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends the phone number as yz_tel, the field name that getLogin and getFindPass also use.
     */
    public void getSendCode(final Context context, final String phone, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, SEND_CODE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("yz_tel", phone);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends phone, password and code as yz_tel, yz_pass and yz_code. None of the three values is
     * checked here before posting.
     */
    public void getFindPass(final Context context, final String phone, final String pwd, final String code, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_FIND_PASS, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("yz_tel", phone);
                params.put("yz_pass", pwd);
                params.put("yz_code", code);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts uid and sid under YZ_COLLECTION. getYzcollectionAdd sends the same pair plus judge.
     */
    public void getYzcollection(final Context context, final String u_id, final String sid, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_COLLECTION, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("uid", u_id);
                params.put("sid", sid);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * judge is passed through as given; this class gives no meaning to its value.
     */
    public void getYzcollectionAdd(final Context context, final String judge, final String u_id, final String sid, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_COLLECTION_ADD, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("judge", judge);
                params.put("uid", u_id);
                params.put("sid", sid);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Paged request with uid, cat_class and page, all sent unconditionally, including empty
     * strings.
     */
    public void getYzMyCollection(final Context context, final String page, final String u_id, final String cat_class, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_MY_COLLECTION, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("uid", u_id);
                params.put("cat_class", cat_class);
                params.put("page", page);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends id, page and cat_class. Unlike getYzMyCollection, the caller's id goes out under id,
     * not uid.
     */
    public void getYzYhome(final Context context, final String id, final String page, final String cat_class, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_YHOME, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", id);
                params.put("page", page);
                params.put("cat_class", cat_class);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts id and cat_zid under YZ_HOME_DEL.
     */
    public void getYzYhomeDel(final Context context, final String id, final String cat_zid, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_HOME_DEL, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", id);
                params.put("cat_zid", cat_zid);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Uses the same key as getProblem. dd is omitted when it equals "-1", so with dd "-1" and uid
     * "7" the request carries only uid. That is getProblem's field set without pid.
     */
    public void getMessage(final Context context, final String dd, final String uid, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_PROBLEM_MY, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                if (!dd.equals("-1")) {
                    params.put("dd", dd);
                }
                params.put("uid", uid);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Paged request with uid and page under USER_LOCK.
     */
    public void getUserLock(final Context context, final String u_id, final String page, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, USER_LOCK, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("uid", u_id);
                params.put("page", page);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts yz_tel and session_key. Neither value is checked for empty or null before sending.
     */
    public void getUserLoginTime(final Context context, final String yz_tel, final String session_key, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_LOGIN_TIME, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("yz_tel", yz_tel);
                params.put("session_key", session_key);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends key YZ_TIME with the user id under the field id. None of the constants carries a
     * separate logout key.
     */
    public void getUserLogout(final Context context, final String user_id, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_TIME, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", user_id);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts no fields under YZ_REG_GET_LIST.
     */
    public void getRegGetList(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_REG_GET_LIST, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends u_id under the field name u_id, not uid. When the path names an existing file, it also
     * attaches that file as pic.
     */
    public void getUploadPic(final Context context, final String u_id, final String pic, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_UPLOAD_PIC, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("u_id", u_id);

                File file = new File(pic);

                // A missing file is not treated as an error. The request is still posted with u_id
                // only, and nothing in this method tells lis that no picture was attached.
                if (file.exists()) {
                    try {
                        // put with a File declares FileNotFoundException. If it is thrown, the
                        // stack trace is printed and the post below still goes ahead.
                        params.put("pic", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * u_id goes out as id, while the three profile values keep their own names. All four are sent
     * even when empty.
     */
    public void getUserEdit(final Context context, final String u_id, final String yz_pname, final String yz_htel, final String yz_tel_two, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, USER_EDIT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", u_id);
                params.put("yz_pname", yz_pname);
                params.put("yz_htel", yz_htel);
                params.put("yz_tel_two", yz_tel_two);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Sends the feedback text as feed_desc and the user's id as u_id.
     */
    public void getFeedDesc(final Context context, final String u_id, final String feed_desc, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, ADD_FEEDBACK, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("u_id", u_id);
                params.put("feed_desc", feed_desc);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts no fields under YZ_HOME_D.
     */
    public void getHouseCalculator(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_HOME_D, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Shares YZ_PROBLEM_MY with getMessage, but always sends pid together with uid and has no
     * sentinel handling.
     */
    public void getProblem(final Context context, final String pid, final String uid, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_PROBLEM_MY, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("pid", pid);
                params.put("uid", uid);
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Posts no fields under AC_YZ_DISNACE.
     */
    public void getDisnace(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, AC_YZ_DISNACE, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Picture update by id with up to three optional fields. yz_img and cat_img are skipped on
     * "-1", and type is skipped on "0", so "0" can never be sent as a type. Example: yz_img
     * "a.jpg", cat_img "-1", type "0" posts id and yz_img only.
     */
    public void getPicUser(final Context context, final String id, final String yz_img, final String cat_img, final String type, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, PIC_USER, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                params.put("id", id);
                if (!yz_img.equals("-1")) {
                    params.put("yz_img", yz_img);
                }
                if (!cat_img.equals("-1")) {
                    params.put("cat_img", cat_img);
                }
                if (!type.equals("0")) {
                    params.put("type", type);
                }
                BaseHttpUtil.post(urlString, params, lis);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }

    /**
     * Image edit for the given id. Unlike getTup and getYzTup, compression runs in an AsyncTask
     * started from onSuccess, and the post is made when that task completes.
     */
    public void getYzTupEdit(final Context context, final String id, final List<String> yz_img, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_TUP_EDIT, new OnGetRequestUrl() {
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
            // Receives the resolved URL. It is final so that the AsyncTask below can still post to
            // it after the background work finishes.
            @Override
            public void onSuccess(final String urlString) {
                // Compress the images off the main thread, then post from the UI thread
                new AsyncTask<String, String, Base64Prarams>() {

                    @Override
                    protected Base64Prarams doInBackground(String... params) {
                        // The parameter object is built entirely in the background and handed to
                        // onPostExecute only when the loop ends. The UI thread therefore never
                        // sees it while images are still being added.
                        Base64Prarams urlparams = new Base64Prarams();
                        urlparams.put("id", id);
                        // Follows the same per-image rules as getTup: a failing path is logged and
                        // skipped, and indices follow list position, leaving gaps after failures.
                        for (int i = 0; i < yz_img.size(); i++) {
                            String path = yz_img.get(i);
                            try {
                                byte[] b = ImageCompressUtil.bitmapToByte(path);
                                InputStream mbitmap = new ByteArrayInputStream(b);
                                urlparams.put("yz_img[" + i + "]", mbitmap);
                            } catch (Exception e) {
                                Log.e("slg", "图片不存在：" + path);
                                e.printStackTrace();
                            }
                        }
                        return urlparams;
                    }

                    @Override
                    protected void onPostExecute(Base64Prarams urlparams) {
                        super.onPostExecute(urlparams);
                        BaseHttpUtil.post(urlString, urlparams, lis);
                    }

                }.execute("");
            }
        });
    }


    /**
     * Posts no fields under YZ_MAP.
     */
    public void getMapData(final Context context, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, YZ_MAP, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                Base64Prarams params = new Base64Prarams();
                BaseHttpUtil.post(urlString, params, lis);
            }
            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                lis.onResponeseFail(reason, e);
            }
        });
    }
}
