/*
 * Base response handler for ApiClient requests. It shows an optional loading dialog while a
 * request runs, turns the server's JSON envelope into an entity of the subclass's type argument,
 * and routes the outcome to onEntityLoaded or onError. The entity class is read once from the
 * generic superclass in the constructor and is used for both network replies and the cached
 * replies loaded by setCacheKey. After setCacheKey, the first successful reply's data is written
 * to Prefs under that key. Certain negative statuses also move the user to another page when the
 * context is a JuShouAct.
 */
package com.lorvizo.tongxiao.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.account.RegisterStep3Fragment;
import com.lorvizo.tongxiao.account.AccountNoticeFragment;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback<T extends BaseEntity> extends RequestCallBack<String> {
    /**
     * Package-private so LogoutDialogListener can reach the activity. It is null with the
     * no-argument constructor, which leaves out both the dialog and the status-based navigation.
     */
    Context context;

    /**
     * Loads any cached reply at once, so onCacheLoaded runs inside this call, before the network
     * reply. It also arms saveCache for the next successful reply.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        this.cacheEnabled = true;
        loadFromCache();
    }

    private void loadFromCache() {
        // An empty key or an empty stored value delivers nothing; cached text is parsed with the
        // same entity class as network data.
        if (!StringUtils.isEmpty(cacheKey)) {
            String cache = Prefs.get(cacheKey);
            Logger.log("Cache:" + cache);
            if (!StringUtils.isEmpty(cache)) {
                onCacheLoaded((T) EntityParser.fromJson(cache, entityClass));
            }
        }
    }

    /**
     * Receives the cached entity, which is null when the cached text fails to parse.
     */
    public void onCacheLoaded(T entity) {
        //override me
    }

    private String responseText;
    private String cacheKey;
    /**
     * Cleared by saveCache after its first write, so one callback stores at most one reply.
     */
    private boolean cacheEnabled;

    /**
     * Null when the type argument could not be read; onSuccess then skips onEntityLoaded and only
     * logs.
     */
    private Class<?> entityClass;

    private Dialog progressDialog;
    /**
     * showProgress shows the dialog only while this is true, and hideProgress clears it. Once
     * dismissed, the dialog is not shown again unless initDialog runs again.
     */
    private boolean progressShowing = false;

    public void finishLoading() {
        hideProgress();
    }

    /**
     * Gets the whole response object on a successful reply, after onEntityLoaded.
     */
    public void onExtraData(JSONObject json) {
    }

    public abstract void onEntityLoaded(T entity);

    public abstract void onError(BaseEntity errorEntity);
    
    /**
     * ApiClient calls this instead of sending when no network is found, so in that case it is the
     * only call a subclass receives.
     */
    public void onInit() {}

    /**
     * A null context creates no dialog, so showProgress and hideProgress then do nothing.
     */
    public void initDialog(Context c) {
        this.context = c;
        if (c != null) {
            progressShowing = true;
            progressDialog = LoadingDialog.createLoadingDialog(c);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void parseEntityClass() {
        try {
            // This works only when the runtime class directly extends ApiCallback with a concrete
            // type; ToastCallback, declared as extends ApiCallback<BaseEntity>, yields BaseEntity.
            // A subclass of a subclass, a raw subclass or a type variable makes a cast fail, the
            // exception is swallowed and entityClass stays null.
            Type genType = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            entityClass = (Class<?>) params[0];
        } catch (Exception e) {

        }
    }

    private void showProgress() {
        if (progressDialog != null && progressShowing) {
        	progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressShowing = false;
        }
    }

    public ApiCallback(Context context) {
        this.context = context;
        parseEntityClass();
        initDialog(context);
    }

    public ApiCallback() {
        parseEntityClass();
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The dialog is closed before any subclass callback runs, on failure as on success.
        finishLoading();
        Logger.log("onFailure:" + error.getExceptionCode() + error.getMessage());
        // The library's exception code becomes the error entity's status.
        onError(new BaseEntity(error.getExceptionCode(), error.getMessage()));
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        finishLoading();
        responseText = response.result;
        if (Logger.debugEnabled) {
            try {
                Logger.log("onSuccess:" + URLDecoder.decode(responseText, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        //1.普通格式是{status:1,msg:'信息',data:{}}
        //2.data的列表格式为{status:1,msg:'信息',data:[{},{}]}
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int status = jsonObject.optInt("status", 0);
            String msg = jsonObject.optString("msg");
            Object dataObj = jsonObject.opt("data");
            // Missing data leaves an empty string, which EntityParser turns into null, so the
            // fallback below parses the whole response.
            String dataJson = "";
            if (dataObj != null) {
                dataJson = dataObj.toString();
            }

            // For list replies the entity class has to model the full envelope, because it
            // receives all of responseText.
            if (dataObj instanceof JSONArray) {
                // 列表数据时解析整个响应
                dataJson = responseText;
            }

            // A missing status reads as 0 and so takes the error branch; only positive values
            // count as success.
            if (status > 0) {
                BaseEntity entity;
                if (entityClass != null) {
                    entity = EntityParser.fromJson(dataJson, entityClass);
                    // When the data part yields nothing, the whole response is parsed instead, and
                    // then status and msg come only from fields the entity itself maps. The entity
                    // passed on can still be null if both parses fail.
                    if (entity == null) {
                        entity = EntityParser.fromJson(responseText, entityClass);
                    } else {
                        entity.setStatus(status);
                        entity.setMsg(msg);
                    }
                    onEntityLoaded((T) entity);
                } else {
                    Logger.log("class1 is null,deal json data");
                }
                onExtraData(jsonObject);
                // The cached text is the same text that was parsed first, so a later loadFromCache
                // parses it the same way.
                saveCache(dataJson);
            } else {
                // Navigation by status happens only with a JuShouAct context, and onError below is
                // still called in every branch. Status -1007 shows a dialog saying the account was
                // signed in on another device, with LogoutDialogListener handling its buttons.
                if (context != null && context instanceof JuShouAct && status == - 1007) {
                    AlertDialogHelper helper = new AlertDialogHelper(context,R.mipmap.alert_icon,"您的帐号在其他设备上登录，您已被迫下线！","知道了",null,new LogoutDialogListener(this));
                    helper.show();

                }else if(context != null && context instanceof JuShouAct && status == -1100){
                    // Status -1100 opens AccountNoticeFragment with the server message as note and
                    // backToLogin set, then finishes the current activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("className", AccountNoticeFragment.class.getName());
                    bundle.putBoolean("backToLogin", true);
                    bundle.putString("note", msg);
                    SubPageAct.start((JuShouAct) context , bundle);
                    ((JuShouAct) context).finish();
                }else if(context != null && context instanceof JuShouAct && (status == -1101 || status == -1102)){
                    // Statuses -1101 and -1102 open RegisterStep3Fragment with the same extras and
                    // also finish the current activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("className", RegisterStep3Fragment.class.getName());
                    bundle.putBoolean("backToLogin", true);
                    bundle.putString("note", msg);
                    SubPageAct.start((JuShouAct) context , bundle);
                    ((JuShouAct) context).finish();
                }
                onError(new BaseEntity(status, msg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that cannot be parsed as a JSON object is reported as status -1 with an empty
            // message.
            onError(new BaseEntity(-1, ""));
        }
    }

    public void saveCache(String dataJson) {
        // Does nothing unless setCacheKey has armed it and the key is non-empty.
        if (this.cacheEnabled && !StringUtils.isEmpty(this.cacheKey)) {
            Logger.log("do Cache");
            Prefs.put(this.cacheKey, dataJson);
            this.cacheEnabled = false;
        }
    }

}
