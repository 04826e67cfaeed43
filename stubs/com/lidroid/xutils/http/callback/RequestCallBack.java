/* Stand-in for xUtils 2's RequestCallBack: what HttpUtils.send reports to, on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * No onLoading or onCancelled exists here, unlike xUtils 2's RequestCallBack.
 */
public abstract class RequestCallBack<T> {

    /** Called before the request goes out; nothing to do unless a subclass wants it. */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
