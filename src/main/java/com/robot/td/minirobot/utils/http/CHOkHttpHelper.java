/*
 * Wraps one shared OkHttpClient for the backend. Form POSTs, query GETs, JSON bodies and multipart
 * uploads each build an OkHttp Request and hand it to enqueue. enqueue turns the response into a
 * string or an IOException and posts the result to the callback through a main-looper Handler. The
 * download entry points first look for a cache file keyed by a hash of the URL and an update time,
 * and go to the network only on a miss, writing the body back through enqueue. The endpoint URLs
 * are static strings fixed when the class loads, and getErrorMessage turns numeric backend codes
 * into display text.
 */
package com.robot.td.minirobot.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * The app's HTTP client for its backend. Every URL is built on BASE_URL; callbacks run on the main thread.
 */
public class CHOkHttpHelper {

    /**
     * Read once when the class loads, from the system property robot.backend.url or else the
     * default; every URL constant below is concatenated from it at that moment, so changing the
     * property later does not change them.
     */
    public static final String BASE_URL = System.getProperty("robot.backend.url", "https://api.service.example");
    public static final String ACCESS_TOKEN = "robot-android-app";
    public static String accessToken = ACCESS_TOKEN;
    public static final String APP_NAME = "minirobot";
    public static final String FILE_MEDIA_TYPE = "image/jpeg";
    public static final String FILE_KEY = FILE_MEDIA_TYPE;

    public static final String CATALOG_URL = BASE_URL + "/api/catalog";
    public static final String LOGIN_URL = BASE_URL + "/api/login";
    public static final String REGISTER_URL = BASE_URL + "/api/register";
    public static final String UPDATE_PASSWORD_URL = BASE_URL + "/api/updatePassword";
    public static final String ONE_KEY_LOGIN_URL = BASE_URL + "/api/oneKeyLogin";
    public static final String THIRD_PARTY_LOGIN_URL = BASE_URL + "/api/thirdPartyLogin";
    public static final String ACCOUNT_INFO_URL = BASE_URL + "/api/accountInfo";
    /**
     * Holds the same string as ACCOUNT_INFO_URL, so both names reach one endpoint;
     * activateProductUrl, uploadGenderAgeUrl, userInfoUrl and ACCOUNT_TARIFF_URL are aliases in
     * the same way.
     */
    public static final String accountInfoUrl = ACCOUNT_INFO_URL;
    public static final String updateAccountNameUrl = BASE_URL + "/api/updateAccountName";
    public static final String bindThirdPartyUrl = BASE_URL + "/api/bindThirdParty";
    public static final String SEND_EMAIL_CODE_URL = BASE_URL + "/api/sendEmailCode";
    public static final String EMAIL_CODE_LOGIN_URL = BASE_URL + "/api/emailCodeLogin";
    public static final String PHONE_CODE_LOGIN_URL = BASE_URL + "/api/phoneCodeLogin";
    public static final String SMS_CODE_LOGIN_URL = BASE_URL + "/api/smsCodeLogin";
    public static final String VERIFY_EMAIL_CODE_URL = BASE_URL + "/api/verifyEmailCode";
    public static final String VERIFY_SMS_CODE_URL = BASE_URL + "/api/verifySmsCode";
    public static final String BIND_PHONE_URL = BASE_URL + "/api/bindPhone";
    public static final String STS_TOKEN_URL = BASE_URL + "/api/stsToken";
    /**
     * Ends with a slash, unlike the other endpoints, so text appended to it becomes a path
     * segment.
     */
    public static final String activatedKitsUrl = BASE_URL + "/api/activatedKits/";
    public static final String activateUrl = BASE_URL + "/api/activate";
    public static final String activateProductUrl = activateUrl;
    public static final String uploadUserInfoUrl = BASE_URL + "/api/uploadUserInfo";
    public static final String uploadGenderAgeUrl = uploadUserInfoUrl;
    public static final String userInfoUrl = uploadUserInfoUrl;
    public static final String appVersionUrl = BASE_URL + "/api/appVersion";
    public static final String appVersionBackupUrl = BASE_URL + "/api/appVersionBackup";
    public static final String qrCodeUrl = BASE_URL + "/api/qrCode";
    public static final String NEWS_URL = BASE_URL + "/api/news";
    public static final String ARTICLE_URL = BASE_URL + "/api/article";
    public static final String TARIFF_VIDEO_URL = BASE_URL + "/api/tariffVideos";
    public static final String ORDER_LIST_URL = BASE_URL + "/api/orderList";
    public static final String ACCOUNT_TARIFF_URL = ORDER_LIST_URL;
    public static final String URL_VIDEO_MATERIAL = BASE_URL + "/api/videoMaterial";
    public static final String URL_CREATE_ORDER = BASE_URL + "/api/createOrder";
    public static final String tradeQueryUrl = BASE_URL + "/api/tradeQuery";
    public static final String URL_REDEEM_COUPON = BASE_URL + "/api/redeemCoupon";
    public static final String AI_VIDEO_TYPE_URL = BASE_URL + "/api/aiVideoTypes";
    public static final String AI_VIDEO_LIST_URL = BASE_URL + "/api/aiVideoList";
    public static final String FACE_DETECT_URL = BASE_URL + "/api/faceDetect";
    public static final String FACE_ATTRIBUTES_URL = BASE_URL + "/api/faceAttributes";

    /**
     * Created lazily by getInstance; the synchronized getter makes concurrent first calls share
     * one instance, and with it one client connection pool and one handler.
     */
    private static CHOkHttpHelper instance;
    /**
     * A call that exceeds these limits (10 s to connect, 15 s between reads or writes) fails with
     * an IOException, which enqueue delivers to onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();
    /**
     * OkHttp runs Callback methods on its own worker threads, so each result is posted through
     * this handler before CHBaseCallback sees it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized CHOkHttpHelper getInstance() {
        if (instance == null) instance = new CHOkHttpHelper();
        return instance;
    }

    /**
     * Sends params as a form-encoded body. Null values are dropped and the rest go through
     * String.valueOf, so {name=Tom, age=7, note=null} becomes name=Tom&age=7. params itself must
     * not be null.
     */
    public void post(String url, Map<String, ?> params, CHBaseCallback cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), cb, null);
    }

    public void postForm(String url, Map<String, ?> params, CHBaseCallback cb) {
        post(url, params, cb);
    }

    public void request(String url, Map<String, ?> params, CHBaseCallback cb) {
        post(url, params, cb);
    }

    /**
     * Sends the same form POST as post; no token or header is added here, so any token has to be
     * inside params.
     */
    public void sendTokenRequest(String url, Map<String, ?> params, CHBaseCallback cb) {
        post(url, params, cb);
    }

    public void get(String url, CHBaseCallback cb) {
        enqueue(new Request.Builder().url(url).build(), cb, null);
    }

    /**
     * HttpUrl.get throws IllegalArgumentException for a malformed URL, on the caller's thread,
     * before anything is queued.
     */
    public void get(String url, Map<String, ?> params, CHBaseCallback cb) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        // Null values are skipped as in post; addQueryParameter percent-encodes names and values
        // and appends them after any query already in url.
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(new Request.Builder().url(b.build()).build(), cb, null);
    }

    public void sendRequest(String url, Map<String, ?> params, CHBaseCallback cb) {
        get(url, params, cb);
    }

    public void postJson(String url, String json, CHBaseCallback cb) {
        // The json string is sent unchanged as a UTF-8 body; nothing here checks that it is valid
        // JSON.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().url(url).post(body).build(), cb, null);
    }

    /**
     * Posts multipart/form-data with one part named formName, using the file's own name as
     * filename. The file is read while OkHttp writes the request, so a missing file reaches
     * onFailure, while an unparsable mediaType throws IllegalArgumentException here.
     */
    public void uploadFile(String url, String formName, String mediaType, File file, CHBaseCallback cb) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(formName, file.getName(), RequestBody.create(MediaType.get(mediaType), file)).build();
        enqueue(new Request.Builder().url(url).post(body).build(), cb, null);
    }

    /**
     * This method and the two below share the cached download.
     */
    public void downloadProgram(String url, String updateTime, CHBaseCallback cb) {
        download(url, updateTime, cb);
    }

    public void getDefaultProgram(String url, String updateTime, CHBaseCallback cb) {
        download(url, updateTime, cb);
    }

    public void requestModelData(String url, String updateTime, CHBaseCallback cb) {
        download(url, updateTime, cb);
    }

    /** Raw body of url, kept in the cache dir under url+updateTime so an unchanged file is read locally. */
    private void download(String url, String updateTime, CHBaseCallback cb) {
        // The cache directory may be cleared by Android; the next call then simply downloads
        // again.
        File dir = new File(Utils.getContext().getCacheDir(), "ch_http");
        // Named by the MD5 hex of url#updateTime, so a new updateTime for the same url misses and
        // downloads afresh, while earlier files stay where they are.
        File cached = new File(dir, md5(url + "#" + updateTime));
        // A hit is read synchronously on the calling thread, but the callback is still posted, so
        // it never runs before download returns.
        if (cached.isFile()) {
            try (BufferedSource source = Okio.buffer(Okio.source(cached))) {
                String text = source.readUtf8();
                mainHandler.post(() -> cb.onSuccess(text));
                return;
            } catch (IOException ignored) {
            }
        }
        // The directory must exist before enqueue writes its .tmp file there; if mkdirs fails, the
        // write error arrives later through onFailure.
        dir.mkdirs();
        enqueue(new Request.Builder().url(url).build(), cb, cached);
    }

    /**
     * cacheFile is null for ordinary requests; only download passes a file, and only then is the
     * body written to disk.
     */
    private void enqueue(Request request, CHBaseCallback cb, File cacheFile) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> cb.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status becomes an IOException with the code and the URL, so
                    // callers handle it through onFailure like a network error; a 404 gives HTTP
                    // 404 followed by the URL.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
                    // The whole body is read into memory, decoded with the charset from
                    // Content-Type or UTF-8 by default.
                    String text = body.string();
                    if (cacheFile != null) {
                        // Writing to a side file and then renaming it means the cache name only
                        // ever holds a complete body; an interrupted write leaves a .tmp that
                        // download never reads.
                        File tmp = new File(cacheFile.getPath() + ".tmp");
                        try (FileOutputStream out = new FileOutputStream(tmp)) {
                            out.write(text.getBytes(StandardCharsets.UTF_8));
                        }
                        // If the rename fails the body is still delivered; only the cache entry is
                        // lost.
                        if (!tmp.renameTo(cacheFile)) tmp.delete();
                    }
                    mainHandler.post(() -> cb.onSuccess(text));
                } catch (IOException e) {
                    mainHandler.post(() -> cb.onFailure(e));
                }
            }
        });
    }

    private static String md5(String s) {
        try {
            // %032x left-pads with zeros because BigInteger drops leading zero bytes; a digest
            // starting with 0x0a would otherwise yield only 31 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            // If the digest cannot be created, the key falls back to the hex of String.hashCode,
            // which is shorter and can collide.
            return Integer.toHexString(s.hashCode());
        }
    }

    /** Text for a backend errcode (or aicourse head.status). */
    public String getErrorMessage(Context context, int errcode) {
        // Codes 10004 and 11603 and the default come from string resources and follow the device
        // language, while the other texts are fixed English; an unlisted code such as 42 yields
        // the Unknown text followed by " (42)".
        switch (errcode) {
            case 10001: return "This account does not exist";
            case 10002: return "Wrong account name or password";
            case 10003: return "This account name is already registered";
            case 10004: return context.getString(R.string.VerifyCodeError);
            case 10005: return "A required value is missing";
            case 10006: return "One-key login is not available";
            case 11601: return "Unknown activation code";
            case 11602: return "This kit is already activated";
            case 11603: return context.getString(R.string.No_Such_Kit);
            case 11604: return "This course was not found";
            case 11605: return "Invalid coupon QR code";
            case 11606: return "Unknown coupon code or password";
            case 11607: return "This order does not exist";
            case 11609: return "Unknown course card";
            case 11610: return "This course card has already been used";
            case 11701: return "Face analysis is not available";
            case 600501: return "This account already has the most children allowed";
            default: return context.getString(R.string.Unknown) + " (" + errcode + ")";
        }
    }
}
