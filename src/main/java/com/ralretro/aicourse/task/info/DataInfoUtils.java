/*
 * Keeps the signed-in account, the selected sub-account, the device id and cached server responses
 * in one lazily created shared instance, backed by the single SPUtils preference file
 * "ralreTroDataInfo". Each save method turns a bean into JSON with Gson and stores it under a
 * fixed key. Its matching getter parses that key back and returns null when the value is empty or
 * fails to parse. The account id and sub-account are also held in fields that getters refill from
 * preferences when empty. saveSubAccount sends a local "Update_Avatar" broadcast, clearAccount
 * drops both, and the device id is resolved once, in the constructor.
 */
package com.ralretro.aicourse.task.info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.Utils;
import com.ralretro.aicourse.api.bean.AdvertisedBean;
import com.ralretro.aicourse.api.bean.ChildBean;
import com.ralretro.aicourse.api.bean.MyLessonsBean;
import com.ralretro.aicourse.api.bean.ProductSpecBean;
import com.ralretro.aicourse.api.entity.KeepCourseEntity;
import com.ralretro.aicourse.api.entity.PackagesUsedEntity;
import com.ralretro.makerzoid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 数据本地保存工具类
 */
public class DataInfoUtils {

    /**
     * Empty means not loaded yet; getAccountId then reloads it from the "accountId" preference, so
     * direct reads of this public field can miss an id that is already stored.
     */
    public String accountId = "";

    /**
     * 设备 ID（随机生成的 UUID，保存在外部文件中）
     */
    public String guid;


    /**
     * Runs once through getInstance, so Utils.getContext() must already return a context when the
     * first caller arrives. The keys "avatar1" to "avatar8" map to the drawable ids that
     * getAvatarRes looks up.
     */
    public DataInfoUtils() {
        initGuid(Utils.getContext());
        avatarMap.put("avatar1", R.mipmap.ic_child_avatar1);
        avatarMap.put("avatar2", R.mipmap.ic_child_avatar2);
        avatarMap.put("avatar3", R.mipmap.ic_child_avatar3);
        avatarMap.put("avatar4", R.mipmap.ic_child_avatar4);
        avatarMap.put("avatar5", R.mipmap.ic_child_avatar5);
        avatarMap.put("avatar6", R.mipmap.ic_child_avatar6);
        avatarMap.put("avatar7", R.mipmap.ic_child_avatar7);
        avatarMap.put("avatar8", R.mipmap.ic_child_avatar8);
    }

    /**
     * Double-checked locking: the volatile write makes the fully constructed instance visible to
     * other threads, and the synchronized recheck keeps two racing first callers from running the
     * constructor twice.
     */
    public volatile static DataInfoUtils instance = null;

    public static DataInfoUtils getInstance() {
        if (instance == null) {
            synchronized (DataInfoUtils.class) {
                if (instance == null) {
                    instance = new DataInfoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Empty or null ids are ignored, so this cannot clear the account; clearAccount does that. A
     * non-empty id is written to preferences before the field is set.
     */
    public void setAccountId(String accountId) {
        if (!TextUtils.isEmpty(accountId)) {
            SPUtils.getInstance("ralreTroDataInfo").put("accountId", accountId);
            this.accountId = accountId;
        }
    }

    /**
     * subAccountId is derived from subAccount by getSubAccountId and saveSubAccount; both start
     * empty and are reloaded from the "subAccount" preference on demand.
     */
    public String subAccountId = "";
    public ChildBean.AccountList subAccount = null;

    /**
     * Resolves the device id once per instance; a non-empty guid is never replaced. It tries the
     * "guid" file under the external "ralretro" dir first, then creates that file with a new UUID. If
     * the file step fails, the preference key "guiId" is used instead: an id already stored there
     * wins, otherwise the new UUID is stored. Renaming "guiId" would lose ids already kept there.
     */
    public final void initGuid(Context context) {
        if (TextUtils.isEmpty(guid)) {
            String dirPath = getExternalDirPath(context);
            File guidFile = dirPath == null ? null : new File(dirPath, "guid");
            if (FileUtils.isFileExists(guidFile)) {
                this.guid = FileIOUtils.readFile2String(guidFile);
            } else {
                // A fresh UUID is made before it is known where it will be kept; if the preference
                // fallback already holds an id, this one is discarded.
                this.guid = UUID.randomUUID().toString();
                if (FileUtils.createOrExistsFile(guidFile)) {
                    FileIOUtils.writeFileFromString(guidFile, this.guid);
                } else {
                    String tempGuid = SPUtils.getInstance("ralreTroDataInfo").getString("guiId");
                    if (TextUtils.isEmpty(tempGuid)) {
                        SPUtils.getInstance("ralreTroDataInfo").put("guiId", this.guid);
                    } else {
                        this.guid = tempGuid;
                    }
                }
            }
        }
    }


    /**
     * Raw map from avatar key strings to Integer resource ids, filled only in the constructor; a
     * capacity of 16 holds the eight entries without resizing.
     */
    public Map avatarMap = new HashMap(16);

    /**
     * The field is refilled from preferences on each call while it is empty, and the result is ""
     * rather than null when nothing is stored.
     */
    public String getAccountId() {
        if (TextUtils.isEmpty(accountId)) {
            accountId = SPUtils.getInstance("ralreTroDataInfo").getString("accountId", "");
        }
        return accountId;
    }


    /**
     * Returns the ad that saveAds stored under key, or null when it is absent. A value that fails
     * to parse is overwritten with "", so later calls return null without parsing again.
     */
    public final AdvertisedBean.AdList getCachedAd(String key) {
        String adJson = SPUtils.getInstance("ralreTroDataInfo").getString(key);
        if (!TextUtils.isEmpty(adJson)) {
            try {
                return GsonUtils.fromJson(adJson, AdvertisedBean.AdList.class);
            } catch (Throwable ex) {
                ex.printStackTrace();
                SPUtils.getInstance("ralreTroDataInfo").put(key, "");
                LogUtils.debugWithTag("getInit Ad fail , message = " + ex.getMessage(), "DataInfoUtils");
            }
        }
        return null;
    }


    /**
     * Follows the same pattern as the other cached getters: null for a missing, empty or
     * unparseable value. Unlike getCachedAd, a bad value is left in place and parsed again on
     * every call.
     */
    public ChildBean getChildBean() {
        try {
            String childJson = SPUtils.getInstance("ralreTroDataInfo").getString("all_subAccount");
            if (TextUtils.isEmpty(childJson)) {
                return null;
            } else {
                return GsonUtils.fromJson(childJson, ChildBean.class);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("get ChildBean fail , message = " + ex.getMessage(), "DataInfoUtils");
            return null;
        }
    }

    public MyLessonsBean getMyLessons() {
        try {
            String childJson = SPUtils.getInstance("ralreTroDataInfo").getString("all_user_lessons");
            if (TextUtils.isEmpty(childJson)) {
                return null;
            } else {
                return GsonUtils.fromJson(childJson, MyLessonsBean.class);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("get MyLessonsBean fail , message = " + ex.getMessage(), "DataInfoUtils");
            return null;
        }
    }


    public ProductSpecBean getProductSpec() {
        try {
            String childJson = SPUtils.getInstance("ralreTroDataInfo").getString("all_user_packages");
            if (TextUtils.isEmpty(childJson)) {
                return null;
            } else {
                return GsonUtils.fromJson(childJson, ProductSpecBean.class);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("get ProductSpecBean fail , message = " + ex.getMessage(), "DataInfoUtils");
            return null;
        }
    }

    /**
     * Returns only the in-memory value, which stays null until getSubAccountId or saveSubAccount
     * has filled it, so after a restart call getSubAccountId first.
     */
    public ChildBean.AccountList getSubAccount() {
        return subAccount;
    }

    /**
     * With no sub-account loaded the key is "", which getAvatarRes maps to the default avatar.
     */
    public int getCurrentAvatarRes() {
        return getAvatarRes(getSubAccount() != null ? getSubAccount().getAvater_no() : "");
    }

    /**
     * Unknown or null keys fall back to ic_child_avatar1; for example "avatar3" gives
     * ic_child_avatar3 while "avatar9" gives ic_child_avatar1.
     */
    public int getAvatarRes(String key) {
        Integer result = (Integer) avatarMap.get(key);
        if (null == result) {
            result = R.mipmap.ic_child_avatar1;
        }
        return result;
    }

    /**
     * Returns null when getExternalFilesDir does, for example when shared storage is unavailable;
     * initGuid then has no file to use.
     */
    public final String getExternalDirPath(Context context) {
        File dir = context.getExternalFilesDir("ralretro");
        return dir == null ? null : dir.getAbsolutePath();
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Each ad group builds a new list holding only the cached ads that parse, in key order, so the
     * list may be empty but is never null.
     */
    public List getAdsGroupOne() {
        List dataList = new ArrayList<>();
        AdvertisedBean.AdList ad = getCachedAd("AD00001");
        if (null != ad) dataList.add(ad);
        return dataList;
    }

    public List getAdsGroupTwo() {
        List dataList = new ArrayList();
        AdvertisedBean.AdList ad1 = getCachedAd("AD02001");
        AdvertisedBean.AdList ad2 = getCachedAd("AD02002");
        if (null != ad1) dataList.add(ad1);
        if (null != ad2) dataList.add(ad2);
        return dataList;
    }

    public List getAdsGroupThree() {
        List dataList = new ArrayList();
        AdvertisedBean.AdList ad1 = getCachedAd("AD01001");
        AdvertisedBean.AdList ad2 = getCachedAd("AD01002");
        AdvertisedBean.AdList ad3 = getCachedAd("AD01003");
        if (null != ad1) dataList.add(ad1);
        if (null != ad2) dataList.add(ad2);
        if (null != ad3) dataList.add(ad3);

        return dataList;
    }

    public List getAdsGroupFour() {
        List dataList = new ArrayList();
        AdvertisedBean.AdList ad = getCachedAd("AD03001");
        if (null != ad) dataList.add(ad);
        return dataList;
    }

    public KeepCourseEntity getRecentLessons() {
        try {
            String childJson = SPUtils.getInstance("ralreTroDataInfo").getString("recently_used_lessons");
            if (TextUtils.isEmpty(childJson)) {
                return null;
            } else {
                return GsonUtils.fromJson(childJson, KeepCourseEntity.class);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("get PackagesEntity list fail , message = " + ex.getMessage(), "DataInfoUtils");
            return null;
        }

    }


    public PackagesUsedEntity getRecentPackages() {
        try {
            String childJson = SPUtils.getInstance("ralreTroDataInfo").getString("recently_used_packages");
            if (TextUtils.isEmpty(childJson)) {
                return null;
            } else {
                return GsonUtils.fromJson(childJson, PackagesUsedEntity.class);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("get PackagesEntity list fail , message = " + ex.getMessage(), "DataInfoUtils");
            return null;
        }

    }

    /**
     * When subAccount is not in memory it is parsed from the "subAccount" preference, and
     * subAccountId is filled only if it is still empty, so an id set earlier wins. When subAccount
     * is already loaded, its id always replaces the field. A stored value that fails to parse is
     * cleared in preferences.
     */
    public String getSubAccountId() {
        if (null == subAccount) {
            String account = SPUtils.getInstance("ralreTroDataInfo").getString("subAccount");
            if (!TextUtils.isEmpty(account)) {
                try {
                    subAccount = GsonUtils.fromJson(account, ChildBean.AccountList.class);
                    if (TextUtils.isEmpty(subAccountId)) {
                        subAccountId = subAccount.getId();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    SPUtils.getInstance("ralreTroDataInfo").put("subAccount", "");
                    LogUtils.debugWithTag("getInit Ad fail , message = " + ex.getMessage(), "DataInfoUtils");
                }
            }
        } else {
            subAccountId = subAccount.getId();
        }
        // getId may return null; normalising it to "" lets callers rely on TextUtils.isEmpty and
        // never receive null.
        if (null == subAccountId) {
            subAccountId = "";
        }
        return subAccountId;
    }

    /**
     * Removes both keys with a synchronous commit and resets the three fields. The guid and the
     * cached lessons, packages and ads are left untouched.
     */
    public void clearAccount() {
        SPUtils.getInstance("ralreTroDataInfo").remove("accountId", true);
        SPUtils.getInstance("ralreTroDataInfo").remove("subAccount", true);
        accountId = "";
        subAccount = null;
        subAccountId = "";
    }

    /**
     * Stores each ad under its own key, which getCachedAd and the ad groups read back, and skips
     * items with an empty key. A failure part way, such as a null list, stops the loop but keeps
     * the items already written.
     */
    public void saveAds(AdvertisedBean obj) {
        try {
            List<AdvertisedBean.AdList> dataList = obj.getAdList();
            for (AdvertisedBean.AdList item : dataList) {
                if (!TextUtils.isEmpty(item.getKey())) {
                    String json = GsonUtils.toJson(item);//使用GSON
                    SPUtils.getInstance("ralreTroDataInfo").put(item.getKey(), json);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("saveInit Ad fail , message = " + ex.getMessage(), "DataInfoUtils");
        }
    }

    /**
     * The save methods swallow every error after logging it, so callers get no signal that nothing
     * was written.
     */
    public void saveChildBean(ChildBean obj) {
        try {
            String json = GsonUtils.toJson(obj);//使用GSON
            SPUtils.getInstance("ralreTroDataInfo").put("all_subAccount", json);
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("save ChildBean fail , message = " + ex.getMessage(), "DataInfoUtils");
        }
    }

    public void saveMyLessons(MyLessonsBean obj) {
        try {
            String json = GsonUtils.toJson(obj);//使用GSON
            SPUtils.getInstance("ralreTroDataInfo").put("all_user_lessons", json);
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("save MyLessonsBean fail , message = " + ex.getMessage(), "DataInfoUtils");
        }
    }

    public void saveProductSpec(ProductSpecBean obj) {
        try {
            String json = GsonUtils.toJson(obj);//使用GSON
            SPUtils.getInstance("ralreTroDataInfo").put("all_user_packages", json);
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("save ProductSpecBean fail , message = " + ex.getMessage(), "DataInfoUtils");
        }
    }

    public void saveRecentLessons(KeepCourseEntity obj) {
        try {
            String json = GsonUtils.toJson(obj);//使用GSON
            SPUtils.getInstance("ralreTroDataInfo").put("recently_used_lessons", json);
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("save PackagesEntity fail , message = " + ex.getMessage(), "DataInfoUtils");
        }
    }


    public void saveRecentPackages(PackagesUsedEntity obj) {
        try {
            String json = GsonUtils.toJson(obj);//使用GSON
            SPUtils.getInstance("ralreTroDataInfo").put("recently_used_packages", json);
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtils.debugWithTag("save PackagesEntity fail , message = " + ex.getMessage(), "DataInfoUtils");
        }
    }

    /**
     * Persists the sub-account, makes it the current in-memory one, then broadcasts
     * "Update_Avatar" locally so listeners can redraw with getCurrentAvatarRes. On any failure,
     * including a null obj reaching getId, the stored value and both fields are reset to empty.
     */
    public void saveSubAccount(ChildBean.AccountList obj) {
        try {
            String json = GsonUtils.toJson(obj);//使用GSON
            SPUtils.getInstance("ralreTroDataInfo").put("subAccount", json);
            this.subAccount = obj;
            this.subAccountId = subAccount.getId();
            LocalBroadcastManager.getInstance(Utils.getContext()).sendBroadcast(new Intent("Update_Avatar"));
        } catch (Throwable ex) {
            ex.printStackTrace();
            SPUtils.getInstance("ralreTroDataInfo").put("subAccount", "");
            this.subAccount = null;
            this.subAccountId = "";
            LogUtils.debugWithTag("saveInit Ad fail , message = " + ex.getMessage(), "DataInfoUtils");
        }

    }

}
