/*
 * Static HTTP entry points for the app's JSON API, built on xUtils HttpUtils. Callers pass a path
 * relative to BASE_URL, usually one of the constants below or a result of the format getters, plus
 * parameters and a callback, usually an ApiCallback. postRequest, postForm and uploadFile send
 * POST, and getRequest sends GET with a query string. All of them check connectivity first and,
 * when offline, show a toast and call onInit instead of sending. Every request carries device-id
 * and app-version headers, plus the stored access token when there is one.
 */
package com.lorvizo.tongxiao.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvizo.tongxiao.JuShouApp;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ApiClient {
    /**
     * Read from the api.base system property, with a built-in default. It ends in a slash, so the
     * endpoint paths below have no leading slash and are simply appended.
     */
    public static final String BASE_URL = System.getProperty("api.base", "https://api.app.example/");

    /**
     * Plain endpoint paths, appended to BASE_URL exactly as they are.
     */
    public static String activityList = "activity/list";

    public static String imageUpload = "images/upload";
    public static String activityCreate = "activity/create";
    public static String activityConfig = "activity/config";

    public static String friendList = "user/friend/list";
    public static String friendAgreeList = "user/friend/agree_list";
    public static String friendAgree = "user/friend/agree";
    public static String friendDelete = "user/friend/del";
    public static String friendAdd = "user/friend/add";

    public static String userSearch = "user/search";
    public static String userMy = "user/my";
    public static String userEdit = "user/edit";
    public static String userImgDelete = "user/imgs/del";
    public static String userImgs = "user/imgs";

    public static String school = "school";
    public static String schoolHot = "school/hot";
    /**
     * areaPrefix and tagSearchPrefix are prefixes: the caller appends the remaining path segment
     * itself.
     */
    public static String areaPrefix = "area/";

    public static String inform = "inform";

    public static String chatUserInfo = "chat/user_info";
    public static String chatGroupInfos = "chat/group/infos";
    /**
     * Format paths take one %s, filled in by the matching getter through String.format.
     */
    private static String chatGroupUserInfosFormat = "chat/group/%s/user_infos";

    public static String newVersion = "newversion";
    public static String rongToken = "user/rytoken";

    public static String rank = "rank";

    public static String postCreate = "posts/create";
    public static String posts = "posts";
    public static String search = "search";
    public static String configs = "configs";

    public static String tagSearchPrefix = "tags/search/";
    public static String hotTags = "tags/hot";

    // 贴子api
    public static String postLikeFormat = "posts/%s/like";
    public static String postDislikeFormat = "posts/%s/dislike";
    public static String postCommentsFormat = "posts/%s/comments";
    public static String postCommentFormat = "posts/%s/comment";
    public static String postDeleteFormat = "posts/%s/del";
    public static String postHashtagFormat = "posts/hastag/%s";
    public static String postDetailFormat = "posts/%s/detail";
    public static String postLikesFormat = "posts/%s/likes";

    // 用户屏蔽
    public static String userShieldFormat = "v1/user/%s/shield";
    // 用户图片api
    private static String userImgsFormat = "user/%simgs";
    /**
     * As in userImgsFormat above, %s runs straight into imgs with no slash, so the value has to
     * bring its own separator.
     */
    private static String userImgsByDateFormat = "user/%simgs/group_by_dt";

    private static String activityDetailFormat = "activity/%s/detail";
    private static String activityJoinFormat = "activity/%s/join";
    private static String activityUnjoinFormat = "activity/%s/unjoin";
    /**
     * There is no slash between %s and detail here; getUserDetailUrl supplies it.
     */
    private static String userDetailFormat = "v1/user/%sdetail";

    /**
     * These three take an activity join id rather than an activity id, matching their getters'
     * parameters.
     */
    private static String activityJoinSelectFormat = "activity/join/%s/select";
    private static String activityJoinUnselectFormat = "activity/join/%s/unselect";
    private static String activityJoinCommentFormat = "activity/join/%s/comment";
    private static String activityHandUpersFormat = "activity/%s/hand_upers";

    private static String activityCancelFormat = "activity/%s/cancel";
    private static String activityUpdateFormat = "activity/%s/update";
    private static String academyFormat = "v1/academy/%s";

    public static String chatUpdateDate = "chat/update_chat_date";

    // 置顶显示请求
    public static String topNote = "top/note";

    private static String chatGroupMembersFormat = "chat/group/%s/user_infos";

    public static String getActivityDetailUrl(String activityId) {
        // Locale.CHINA has no effect on %s with a string argument; it matters only for number
        // formatting.
        return String.format(Locale.CHINA, activityDetailFormat, activityId);
    }

    public static String getPostVoteUrl(String postId, boolean isPositive) {
        // true gives posts/{id}/like and false gives posts/{id}/dislike.
        return String.format(Locale.CHINA, isPositive ? postLikeFormat : postDislikeFormat, postId);
    }

    /**
     * Sends the caller's RequestParams as the body and adds the headers to that same object.
     */
    public static void postRequest(String url, RequestParams params, final RequestCallBack<String> callback) {
        // When offline no request is sent and onStart never fires, so an ApiCallback's dialog
        // stays hidden and only onInit is called. Callbacks of other types get no call at all.
        if (!isNetworkAvailable(JuShouApp.getInstance())) {
            ToastUtil.show(JuShouApp.getInstance(), R.string.net_remind);
            if (callback instanceof ApiCallback) {
                ((ApiCallback) callback).onInit();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_URL).append(url);
            Logger.log("URL:" + sb.toString());
            final HttpUtils utils = new HttpUtils();
            utils.configDefaultHttpCacheExpiry(0);
            // PHONEID and APP-VERSION go on every request. APP-VERSION is Android followed by the
            // version name, e.g. Android2.3 for version name 2.3.
            params.addHeader("PHONEID", ScreenUtil.getPhoneId());
            params.addHeader("APP-VERSION", "Android" + ScreenUtil.getVersionName());
            String authToken = Prefs.get("accessToken");
            // The token header is added only when a non-empty value is stored under accessToken,
            // so requests made before login go out without it.
            if (StringUtils.isNotEmpty(authToken)) {
                params.addHeader("AUTH-TOKEN", authToken);
            }
            // POST requests here allow 3 retries, while getRequest allows only 2.
            utils.configRequestRetryCount(3);
            // send returns at once; the library then calls the callback's onStart, followed by
            // onSuccess or onFailure.
            utils.send(HttpRequest.HttpMethod.POST, sb.toString(), params, callback);
        }
    }


    public static void uploadPhoto(String filePath, RequestCallBack<String> callback) {
        uploadFile(ApiClient.imageUpload, filePath, callback);
    }

    public static void reportContent(String id, String type) {
        // Posts relatived_id and type, and ToastCallback shows the server's message whichever way
        // the request ends. HashMap gives these two fields no set order.
        Map<String, String> param = new HashMap<String, String>();
        param.put("relatived_id", id);
        param.put("type", type);

        postForm(ApiClient.inform, param, new ToastCallback());
    }


    /**
     * Sends the file as a single body parameter named photo, with no other fields.
     */
    public static void uploadFile(String url, String filePath, RequestCallBack<String> callback) {
        if (!isNetworkAvailable(JuShouApp.getInstance())) {
            ToastUtil.show(JuShouApp.getInstance(), R.string.net_remind);
            if (callback instanceof ApiCallback) {
                ((ApiCallback) callback).onInit();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_URL).append(url);
            Logger.log("URL:" + sb.toString());
            RequestParams params = new RequestParams("UTF-8");
            params.addBodyParameter("photo", new File(filePath));
            final HttpUtils utils = new HttpUtils();
            utils.configDefaultHttpCacheExpiry(0);
            params.addHeader("PHONEID", ScreenUtil.getPhoneId());
            params.addHeader("APP-VERSION", "Android" + ScreenUtil.getVersionName());
            String authToken = Prefs.get("accessToken");
            if (StringUtils.isNotEmpty(authToken)) {
                params.addHeader("AUTH-TOKEN", authToken);
            }
            utils.configRequestRetryCount(3);
            utils.send(HttpRequest.HttpMethod.POST, sb.toString(), params, callback);
        }
    }

    /**
     * Builds a UTF-8 form body from the map in its iteration order; a null map sends no fields at
     * all. Masking in the log matches only the exact key password.
     */
    public static void postForm(String url, Map<String, String> param, final RequestCallBack<String> callback) {
        if (!isNetworkAvailable(JuShouApp.getInstance())) {
            ToastUtil.show(JuShouApp.getInstance(), R.string.net_remind);
            if (callback instanceof ApiCallback) {
                ((ApiCallback) callback).onInit();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_URL).append(url);
            Logger.log("URL:" + sb.toString());
            RequestParams params = new RequestParams("UTF-8");
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    // 密码不写入日志
                    Logger.log(entry.getKey(), "password".equals(entry.getKey()) ? "***" : entry.getValue());
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
            final HttpUtils utils = new HttpUtils();
            utils.configDefaultHttpCacheExpiry(0);
            params.addHeader("PHONEID", ScreenUtil.getPhoneId());
            params.addHeader("APP-VERSION", "Android" + ScreenUtil.getVersionName());
            String authToken = Prefs.get("accessToken");
            if (StringUtils.isNotEmpty(authToken)) {
                params.addHeader("AUTH-TOKEN", authToken);
            }
            utils.configRequestRetryCount(3);
            utils.send(HttpRequest.HttpMethod.POST, sb.toString(), params, callback);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // Counts only Wi-Fi and mobile connections, so any other network type reports false.
        // getNetworkInfo returns null when the device lacks that type, hence the null checks.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected())) {
            return true;
        } else {
            return false;
        }

    }

    //真的带参的get
    public static void getRequest(String url, Map<String, String> param, final RequestCallBack<String> callback) {
        // Parameters travel in the query string, not in params, which here carries only headers.
        if (!isNetworkAvailable(JuShouApp.getInstance())) {
            ToastUtil.show(JuShouApp.getInstance(), R.string.net_remind);
            if (callback instanceof ApiCallback) {
                ((ApiCallback) callback).onInit();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_URL).append(url);
            // 拼接查询参数
            if (param != null && param.size() > 0) {
                StringBuilder urlBuilder = new StringBuilder();
                Iterator<java.util.Map.Entry<String, String>> iterator = param.entrySet().iterator();
                try {
                    sb.append("?");
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        urlBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        urlBuilder.append('=');
                        urlBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        // & goes only between pairs, never after the last one.
                        if (iterator.hasNext()) {
                            urlBuilder.append('&');
                        }
                    }
                    sb.append(urlBuilder.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Logger.log("URL:UnsupportedEncodingException" + sb.toString());
                }
            }

            Logger.log("URL:" + sb.toString());
            final HttpUtils utils = new HttpUtils();
            // Created only to carry headers, since a GET has no body.
            final RequestParams params = new RequestParams("UTF-8");
            params.addHeader("PHONEID", ScreenUtil.getPhoneId());
            params.addHeader("APP-VERSION", "Android" + ScreenUtil.getVersionName());
            String authToken = Prefs.get("accessToken");
            if (StringUtils.isNotEmpty(authToken)) {
                params.addHeader("AUTH-TOKEN", authToken);
            }
            // GET requests get 2 retries and a 10,000 ms socket timeout, unlike the POST methods
            // above.
            utils.configRequestRetryCount(2);
            utils.configSoTimeout(10000);
            utils.configDefaultHttpCacheExpiry(0);
            utils.send(HttpRequest.HttpMethod.GET, sb.toString(), params, callback);
        }

    }

    public static String getActivityUpdateUrl(String activityId) {
        return String.format(Locale.CHINA, activityUpdateFormat, activityId);
    }

    public static String getActivityUnjoinUrl(String activityId) {
        return String.format(Locale.CHINA, activityUnjoinFormat, activityId);
    }

    public static String getActivityJoinUrl(String activityId) {
        return String.format(Locale.CHINA, activityJoinFormat, activityId);
    }

    public static String getActivityCancelUrl(String activityId) {
        return String.format(Locale.CHINA, activityCancelFormat, activityId);
    }

    public static String getActivityJoinSelectUrl(String activityJoinId) {
        return String.format(Locale.CHINA, activityJoinSelectFormat, activityJoinId);
    }

    public static String getActivityJoinUnselectUrl(String activityJoinId) {
        return String.format(Locale.CHINA, activityJoinUnselectFormat, activityJoinId);
    }

    public static String getActivityJoinCommentUrl(String activityJoinId) {
        return String.format(Locale.CHINA, activityJoinCommentFormat, activityJoinId);
    }

    public static String getActivityHandUpersUrl(String activityId) {
        return String.format(Locale.CHINA, activityHandUpersFormat, activityId);
    }

    public static String getChatGroupUserInfosUrl(String gid) {
        return String.format(Locale.CHINA, chatGroupUserInfosFormat, gid);
    }

    public static String getUserDetailUrl(String uid) {
        // An empty uid gives v1/user/detail, and uid 42 gives v1/user/42/detail.
        return String.format(Locale.CHINA, userDetailFormat, !"".equals(uid) ? uid + "/" : uid);
    }

    public static String getPostLikesUrl(String id) {
        return String.format(Locale.CHINA, postLikesFormat, id);
    }

    public static String getPostDeleteUrl(String id) {
        return String.format(Locale.CHINA, postDeleteFormat, id);
    }

    public static String getPostHashtagUrl(String tag) {
        return String.format(Locale.CHINA, postHashtagFormat, tag);
    }

    public static String getPostCommentsUrl(String id) {
        return String.format(Locale.CHINA, postCommentsFormat, id);
    }

    public static String getPostDetailUrl(String id) {
        return String.format(Locale.CHINA, postDetailFormat, id);
    }

    public static String getPostCommentUrl(String id) {
        return String.format(Locale.CHINA, postCommentFormat, id);
    }

    public static String getUserShieldUrl(String uid) {
        return String.format(Locale.CHINA, userShieldFormat, uid);
    }

    public static String getAcademyUrl(String id) {
        return String.format(Locale.CHINA, academyFormat, id);
    }

    public static String getChatGroupMembersUrl(String id) {
        return String.format(Locale.CHINA, chatGroupMembersFormat, id);
    }
}
