/*
 * Wraps one shared OkHttpClient behind static helpers for GET, form POST, JSON POST, PUT and
 * DELETE. Every helper builds a Request and hands it to deliveryResult, which enqueues it without
 * blocking. On an OkHttp worker thread it reads the body, then either passes it on as a String or
 * parses it with Gson into the callback's mType. Success or failure is then posted to the main
 * thread through mDelivery. The returned Call lets callers cancel one request; cancelAll cancels
 * every request.
 */
package com.ralretro.aicourse.base.http;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.robot.td.minirobot.utils.LogUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpClientManager
{
    private static final String TAG = "OkHttpClientManager";


    /**
     * volatile is needed for the double-checked lock in getInstance, so other threads never see a
     * partly built instance.
     */
    private static volatile OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every ResultCallback method runs on the main thread.
     */
    private final Handler mDelivery;
    private final Gson mGson;
    /**
     * One dispatcher for all requests; at most 20 run at once and the rest wait in its queue, with
     * the per-host limit left at the default.
     */
    private final Dispatcher mDispatcher = new Dispatcher();

    //MediaType  设置Content-Type 标头中包含的媒体类型值
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only the constructor configures the client, and getInstance runs it once per process.
     */
    private OkHttpClientManager()
    {
        // Set before the client is built, since the builder takes this dispatcher instance.
        mDispatcher.setMaxRequests(20);
        // HTTP/1.1 only, so concurrent requests to one host use separate connections instead of
        // HTTP/2 multiplexing.
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1));

        //设置超时时间
        mOkHttpClient = mBuilder.connectTimeout(8, TimeUnit.SECONDS)//
                .readTimeout(8, TimeUnit.SECONDS)//
                .writeTimeout(8, TimeUnit.SECONDS).dispatcher(mDispatcher).build();

        mDelivery = new Handler(Looper.getMainLooper());

        // Shared by every parse in deliveryResult through getGson.
        mGson = GsonUtils.getGson();
    }

    //实现单例：同步锁+ 双重检查
    public static OkHttpClientManager getInstance()
    {
        // The fast path skips the lock once the instance exists.
        if (mInstance == null)
        {
            synchronized (OkHttpClientManager.class)
            {
                // The second check inside the lock stops two threads that both passed the first
                // check from building two instances.
                if (mInstance == null)
                {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null map gives an empty array; order follows the map's iteration order, for example
     * insertion order for a LinkedHashMap.
     */
    private Param[] map2Params(Map<String, String> map)
    {
        if (map == null)
            return new Param[0];
        Param[] params = new Param[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            params[i++] = new Param(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * A null array becomes an empty form; each Param becomes one url-encoded form field, in array
     * order.
     */
    private Request buildPostRequest(String url, Param[] paramArray)
    {
        if (paramArray == null)
        {
            paramArray = new Param[0];
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : paramArray)
        {
            builder.add(param.key, param.value);
        }

        RequestBody requestBody = builder.build();

        return new Request.Builder().url(url).post(requestBody).build();
    }


    private <T> Call apiGetAsync(String url, ResultCallback<T> callback)
    {
        final Request request = new Request.Builder().url(url).build();
        Call call = deliveryResult(callback, request);
        return call;
    }

    public static <T> Call getAsync(String url, ResultCallback<T> callback)
    {
        return getInstance().apiGetAsync(url, callback);
    }

    /**
     * Needs at least six params: the first is set with header(), which replaces any value already
     * set under that name, and the next five are appended. Extra params are ignored, and fewer
     * than six throw ArrayIndexOutOfBoundsException before any request is made.
     */
    private <T> Call apiGetAsyncWithHeader(String url, Param[] paramArray, ResultCallback<T> callback)
    {
        final Request request = new Request.Builder().url(url) //
                .header(paramArray[0].key, paramArray[0].value) //
                .addHeader(paramArray[1].key, paramArray[1].value) //
                .addHeader(paramArray[2].key, paramArray[2].value) //
                .addHeader(paramArray[3].key, paramArray[3].value) //
                .addHeader(paramArray[4].key, paramArray[4].value) //
                .addHeader(paramArray[5].key, paramArray[5].value) //
                .build();
        Call call = deliveryResult(callback, request);
        return call;
    }

    /**
     * Takes any number of params and appends each one as a header, so repeated names are all sent.
     */
    private <T> Call _getAsyncWithHeaderNew(String url, Param[] paramArray, ResultCallback<T> callback)
    {
        Request.Builder builder = new Request.Builder().url(url);
        for(Param param : paramArray)
        {
            builder = builder.addHeader(param.key, param.value);
        }

        Request request = builder.build();

        Call call = deliveryResult(callback, request);
        return call;
    }

    public static <T> Call getAsyncWithHeader(String url, Param[] paramArray, ResultCallback<T> callback)
    {
        return getInstance().apiGetAsyncWithHeader(url, paramArray, callback);
    }

    public static <T> Call getAsyncWithHeaderNew(String url, Param[] paramArray, ResultCallback<T> callback)
    {
        return getInstance()._getAsyncWithHeaderNew(url, paramArray, callback);
    }

    /**
     * The Map goes through map2Params and is sent as a form, not as JSON.
     */
    private <T> Call apiPostAsync(String url, ResultCallback<T> callback, Map<String, String> params)
    {
        Param[] paramsArray = map2Params(params);
        Call call = deliveryResult(callback, buildPostRequest(url, paramsArray));
        return call;
    }

    public static <T> Call postAsync(String url, ResultCallback<T> callback, Map<String, String> params)
    {
        return getInstance().apiPostAsync(url, callback, params);
    }

    private <T> Call apiPostAsync(String url, ResultCallback<T> callback, String jsonStr)
    {
        return deliveryResult(callback, buildPostRequest(url, jsonStr));
    }

    /**
     * jsonObj must be non-null, because toString is called on it here.
     */
    public static <T> Call postAsync(String url, ResultCallback<T> callback, JSONObject jsonObj)
    {
        return getInstance().apiPostAsync(url, callback, jsonObj.toString());
    }

    public static <T> Call postAsync(String url, ResultCallback<T> callback, String jsonStr)
    {
        return getInstance().apiPostAsync(url, callback, jsonStr);
    }

    /**
     * A null string is sent as "{}", so the POST always has a JSON body with the JSON media type.
     */
    private Request buildPostRequest(String url, String jsonStr)
    {

        if (null == jsonStr)
        {
            jsonStr = new JSONObject().toString();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonStr);

        return new Request.Builder().url(url).post(requestBody).build();
    }

    /**
     * Same null-to-"{}" handling as the JSON POST, but with the PUT method.
     */
    private Request buildPutRequest(String url, String jsonStr)
    {

        if (null == jsonStr)
        {
            jsonStr = new JSONObject().toString();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonStr);

        return new Request.Builder().url(url).put(requestBody).build();
    }

    /**
     * All the public request helpers end here, and this returns as soon as the call is queued.
     */
    private <T> Call deliveryResult(final ResultCallback<T> callback, Request request)
    {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback()
        {

            @Override
            public void onFailure(Call call, IOException e)
            {
                notifyFailure(OkHttpClientManager.this, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response)
            {
                try
                {
                    // string() reads the whole body on the worker thread and closes it; the HTTP
                    // status isn't checked, so a non-2xx response with a body takes the same path.
                    String string = response.body().string();

                    // A String type gets the raw text; any other type is parsed by Gson, for
                    // example into a HttpResponse of some bean type.
                    if (callback.mType == String.class)
                    {
                        notifySuccess(OkHttpClientManager.this, call, string, callback);
                    }
                    else
                    {
                        Object object = getGson(OkHttpClientManager.this).fromJson(string, callback.mType);
                        notifySuccess(OkHttpClientManager.this, call, object, callback);
                    }

                }
                catch (IOException e)
                {
                    // Only IOException and JsonParseException are turned into onError here.
                    notifyFailure(OkHttpClientManager.this, call, e, callback);
                }
                catch (JsonParseException e)//Json解析的错误
                {
                    notifyFailure(OkHttpClientManager.this, call, e, callback);
                }
            }

        });
        return call;
    }

    /**
     * These static bridges let the anonymous Callback reach the outer instance's private senders
     * and Gson through OkHttpClientManager.this.
     */
    public static void notifyFailure(OkHttpClientManager okHttpClientManager, Call call, Exception e, ResultCallback callback)
    {
        okHttpClientManager.sendFailedStringCallback(call, e, callback);
    }

    public static void notifySuccess(OkHttpClientManager okHttpClientManager, Call call, Object object, ResultCallback callback)
    {
        okHttpClientManager.sendSuccessResultCallback(call, object, callback);
    }

    public static Gson getGson(OkHttpClientManager okHttpClientManager)
    {
        return okHttpClientManager.mGson;
    }

    /**
     * Logs only the URL path and the message, then calls onError on the main thread; a null
     * callback is skipped silently.
     */
    private <T> void sendFailedStringCallback(final Call call, final Exception e, final ResultCallback<T> callback)
    {
        mDelivery.post(() ->
        {
            if (callback != null)
            {
                LogUtils.debugWithTag("request call fail, url = " + call.request().url().url().getPath() + ", message = " + e.getMessage(), TAG);
                callback.onError(call, e);
            }
        });
    }

    /**
     * The object is passed on uncast, as either the raw String or the Gson result for mType.
     */
    private void sendSuccessResultCallback(final Call call, final Object object, final ResultCallback callback)
    {
        mDelivery.post(() ->
        {
            if (callback != null)
            {
                callback.onResponse(call, object);
            }
        });
    }

    /**
     * jsonObj must be non-null; the body is sent with PUT and the JSON media type.
     */
    public static <T> Call putAsync(String url, JSONObject jsonObj, ResultCallback<T> callback)
    {
        return getInstance().apiPutAsync(url, callback, jsonObj.toString());
    }

    private <T> Call apiPutAsync(String url, ResultCallback<T> callback, String jsonStr)
    {
        return deliveryResult(callback, buildPutRequest(url, jsonStr));
    }


    /**
     * Sends a DELETE that carries a JSON body; jsonObj must be non-null because toString is called
     * here.
     */
    public static <T> Call deleteAsync(String url, JSONObject jsonObj, ResultCallback<T> callback)
    {
        return getInstance().apiDeleteAsync(url, callback, jsonObj.toString());
    }

    private <T> Call apiDeleteAsync(String url, ResultCallback<T> callback, String jsonStr)
    {
        return deliveryResult(callback, buildDeleteRequest(url, jsonStr));
    }

    private Request buildDeleteRequest(String url, String jsonStr)
    {

        if (null == jsonStr)
        {
            jsonStr = new JSONObject().toString();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);

        return new Request.Builder().url(url).delete(requestBody).build();
    }

    /**
     * Called with only url and callback, Java picks this varargs overload and sends an empty form
     * body.
     */
    public static <T> Call postAsync(String url, ResultCallback<T> callback, Param... params)
    {
        return getInstance().apiPostAsync(url, callback, params);
    }

    private <T> Call apiPostAsync(String url, ResultCallback<T> callback, Param... params)
    {

        return deliveryResult(callback, buildPostRequest(url, params));
    }

    /**
     * Cancels every queued and running call on the shared client; OkHttp reports cancelled calls
     * through onFailure, so their callbacks get onError on the main thread.
     */
    public static void cancelAll()
    {
        getInstance().apiCancelAll();
    }

    private void apiCancelAll()
    {
        mOkHttpClient.dispatcher().cancelAll();
    }

    /**
     * A plain key/value pair, used both as a form field and as a request header.
     */
    public static class Param
    {
        public String key;
        public String value;

        public Param(String key, String value)
        {
            this.key = key;
            this.value = value;
        }
    }
}
