/*
 * Holds one list or menu entry: an id or key, a name, an optional bitmap, display texts and the
 * model's JSON extra. Every constructor chains down to (int id, String name), which sets the
 * visible, enabled and checkable defaults; the int-type constructor then picks either one label
 * (text) or a pair (firstText, secondText) from the type, and the key-based chain adds category,
 * code, tips and tag on top. The getters for tip, tipTitle, summary, remark and detail turn empty
 * strings into null, so callers test only for null.
 */
package com.robot.td.minirobot.model.bean;

import android.graphics.Bitmap;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelBean {

    public String label;
    public String subtitle;
    public String code;
    public int id;
    public Bitmap bitmap;
    public String name;
    public String key;
    /**
     * Selects the button labels in the typed constructor, and type 3 counts as custom in isCustom.
     */
    public int type;
    public String category;
    public String tip;
    public String tipTitle;
    public String summary;
    public String remark;
    public String detail;
    public String tag;
    public boolean supportControl;
    /**
     * Set by the (int, String, boolean) constructor; makes isCustom true whatever the type.
     */
    public boolean checkable;
    public JSONObject extra;
    /**
     * Drives isEditable; starts false and is set through setSelectable.
     */
    public boolean selectable;
    /**
     * firstText and secondText form a two-label pair and text is a single label; the typed
     * constructor fills one form and sets the other to null.
     */
    public String firstText;
    public String secondText;
    public String text;
    public boolean visible;
    public boolean enabled;

    public ModelBean(int id, String name, boolean checkable) {
        this(id, name);
        this.checkable = checkable;
    }

    /**
     * Every other constructor reaches this one first, so these defaults apply to all entries
     * before any field is overridden.
     */
    public ModelBean(int id, String name) {
        this.checkable = false;
        this.visible = true;
        this.enabled = true;
        this.tipTitle = null;
        this.extra = null;
        this.id = id;
        this.name = name;
    }

    /**
     * Bitmap entries get id 0 and the labels of their type; the bitmap is set after the labels.
     */
    public ModelBean(Bitmap bitmap, String name, int type) {
        this(0, name, type);
        this.bitmap = bitmap;
    }

    /**
     * Types 0, 5 and 8 produce a firstText/secondText pair with text null; every other type from 1
     * to 29 produces a single text; any other value, such as -1 or 30, leaves all three null.
     * Labels come from string resources through ResUtils, except the language names, which are
     * literals so that each shows in its own script in every locale.
     */
    public ModelBean(int id, String name, int type) {
        this(id, name);
        this.type = type;
        switch (type) {
            case 0:
                this.firstText = ResUtils.getString(R.string.itemBtn_build);
                this.text = null;
                this.secondText = ResUtils.getString(R.string.itemBtn_control);
                return;
            case 1:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.itemBtn_build);
                this.secondText = null;
                return;
            case 2:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.itemBtn_select);
                this.secondText = null;
                return;
            case 3:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.itemBtn_control);
                this.secondText = null;
                return;
            case 4:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.program);
                this.secondText = null;
                return;
            case 5:
                // The two language names form the pair, independent of the app's locale.
                this.firstText = "中文";
                this.text = null;
                this.secondText = "English";
                return;
            case 6:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.settings);
                this.secondText = null;
                return;
            case 7:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.link);
                this.secondText = null;
                return;
            case 8:
                this.firstText = ResUtils.getString(R.string.scratch_video);
                this.text = null;
                this.secondText = ResUtils.getString(R.string.teach_textAttribute);
                return;
            case 9:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.practice);
                this.secondText = null;
                return;
            case 10:
                this.firstText = null;
                this.text = "中文";
                this.secondText = null;
                return;
            case 11:
                this.firstText = null;
                this.text = "English";
                this.secondText = null;
                return;
            case 12:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.mine);
                this.secondText = null;
                return;
            case 13:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.language);
                this.secondText = null;
                return;
            case 14:
                this.firstText = null;
                this.text = "繁體";
                this.secondText = null;
                return;
            case 15:
                this.firstText = null;
                this.text = "简体";
                this.secondText = null;
                return;
            case 16:
                this.firstText = null;
                this.text = "Español";
                this.secondText = null;
                return;
            case 17:
                this.firstText = null;
                this.text = "Português";
                this.secondText = null;
                return;
            case 18:
                this.firstText = null;
                this.text = "Français";
                this.secondText = null;
                return;
            case 19:
                this.firstText = null;
                this.text = "Italiano";
                this.secondText = null;
                return;
            case 20:
                this.firstText = null;
                this.text = "日本語";
                this.secondText = null;
                return;
            case 21:
                this.firstText = null;
                this.text = "Polski";
                this.secondText = null;
                return;
            case 22:
                this.firstText = null;
                this.text = "Deutsch";
                this.secondText = null;
                return;
            case 23:
                this.firstText = null;
                this.text = "ខ្មែរ";
                this.secondText = null;
                return;
            case 24:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.scratch_video);
                this.secondText = null;
                return;
            case 25:
                this.firstText = null;
                this.text = ResUtils.getString(R.string.itemBtn_buy);
                this.secondText = null;
                return;
            case 26:
                this.firstText = null;
                this.text = "русский";
                this.secondText = null;
                return;
            case 27:
                this.firstText = null;
                this.text = "한국어";
                this.secondText = null;
                return;
            case 28:
                this.firstText = null;
                this.text = "Türkçe";
                this.secondText = null;
                return;
            case 29:
                this.firstText = null;
                this.text = "Українська";
                this.secondText = null;
                return;
            // Returns without labels, so firstText, text and secondText stay null.
            default:
                return;
        }
    }

    /**
     * org.json's getBoolean throws JSONException when IsSupportControl is missing or not
     * boolean-like; the catch prints the trace and supportControl stays false.
     */
    public ModelBean(String key, String name, String category, String code, JSONObject extra, String tag) {
        this(key, name, category, code, extra);
        this.tag = tag;
        try {
            this.supportControl = extra.getBoolean("IsSupportControl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds tip texts on top of the (key, name, category, code, extra) chain; empty ones read back
     * as null through the getters.
     */
    public ModelBean(String key, String name, String category, String code, String tipTitle, String tip, String summary, String remark, String detail, JSONObject extra) {
        this(key, name, category, code, extra);
        this.tipTitle = tipTitle;
        this.tip = tip;
        this.summary = summary;
        this.remark = remark;
        this.detail = detail;
    }

    /**
     * Each key-based level adds one field on top of the next shorter one: key and extra first,
     * then category, then code.
     */
    public ModelBean(String key, String name, String category, String code, JSONObject extra) {
        this(key, name, category, extra);
        this.code = code;
    }

    public ModelBean(String key, String name, String category, JSONObject extra) {
        this(key, name, extra);
        this.category = category;
    }

    /**
     * Key-based entries get id 0 and type 0 without labels, since this goes through (int, String)
     * and not the typed constructor.
     */
    public ModelBean(String key, String name, JSONObject extra) {
        this(0, name);
        this.key = key;
        this.extra = extra;
    }

    /**
     * Unlike (key, name, extra), this runs the typed constructor, so the entry also gets the
     * labels of its type.
     */
    public ModelBean(String key, String name, int type, JSONObject extra) {
        this(0, name, type);
        this.key = key;
        this.extra = extra;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getTip() {
        if (this.tip == null || this.tip.length() == 0) {
            return null;
        }
        return this.tip;
    }

    public String getTipTitle() {
        if (this.tipTitle == null || this.tipTitle.length() == 0) {
            return null;
        }
        return this.tipTitle;
    }

    public String getSummary() {
        if (this.summary == null || this.summary.length() == 0) {
            return null;
        }
        return this.summary;
    }

    public boolean isCheckable() {
        return this.checkable;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    /**
     * True for entries built without extra, such as those from the id-based constructors, or with
     * null passed in.
     */
    public boolean isExtraNull() {
        return this.extra == null;
    }

    public int getId() {
        return this.id;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCode() {
        return this.code;
    }

    public String getRemark() {
        if (this.remark == null || this.remark.length() == 0) {
            return null;
        }
        return this.remark;
    }

    public String getDetail() {
        if (this.detail == null || this.detail.length() == 0) {
            return null;
        }
        return this.detail;
    }

    public boolean isSupportControl() {
        return this.supportControl;
    }

    public void setSupportControl(boolean supportControl) {
        this.supportControl = supportControl;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setSelectable(boolean value) {
        this.selectable = value;
    }

    /**
     * Custom models: the control models saved in the database (type 3) and the new-built entry.
     */
    public boolean isCustom() {
        // Example: (5, name, true) is custom at type 0, and (5, name, 3) is custom without being
        // checkable.
        return this.type == 3 || this.checkable;
    }

    /**
     * Models in the menu's edit mode (switchDeleteMode marks them selectable): these open in the
     * editor instead of driving.
     */
    public boolean isEditable() {
        // Same flag that isSelectable reports.
        return this.selectable;
    }
}
