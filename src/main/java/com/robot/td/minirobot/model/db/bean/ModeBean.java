/*
 * Mutable record holding a name, icon data, two program strings and two parallel groups of four
 * interface slots, left and right, plus one master switch per group. Each slot is a mode string,
 * an orientation string and an on/off Boolean. Values come in through the all-fields constructor
 * and the setters, or through updateLeftData and updateRightData. Those two read a JSON object
 * with a "type" number and an "interface" array and fill the icon and the first three slots of
 * their group. Neither clears a slot, and neither touches slot 4 or a master switch.
 */
package com.robot.td.minirobot.model.db.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeBean {

    /**
     * Boxed, so it stays null until assigned; the no-arg constructor does not set it.
     */
    private Long id;
    private String name;
    /**
     * An Integer icon and a string form are kept side by side; no code here converts one to the
     * other or keeps them in step.
     */
    private Integer icon;
    private String iconStr;
    private String program;

    private String horizontalProgram;

    /**
     * Overwritten with the "type" number each time updateLeftData runs, before any interface entry
     * is read.
     */
    private Integer leftIcon;

    /**
     * Overwritten with the "type" number by updateRightData, mirroring leftIcon.
     */
    private Integer rightIcon;

    /**
     * Left slots 1 to 3 take the first, second and third entries of the "interface" array in
     * updateLeftData, and each entry's first element becomes the mode string.
     */
    private String interMode1;

    /**
     * Although it holds a flag, this is text: the update methods store "true" when the entry's
     * second element is 0 and "false" for any other number.
     */
    private String interOrient1;

    /**
     * Null until set; the update methods only ever set it to true, never back to false.
     */
    private Boolean interSwitch1;

    private String interMode2;

    private String interOrient2;

    private Boolean interSwitch2;

    private String interMode3;

    private String interOrient3;

    private Boolean interSwitch3;

    /**
     * Slot 4 is filled only by the constructor or its setters, because the update methods stop
     * after the third entry.
     */
    private String interMode4;

    private String interOrient4;

    private Boolean interSwitch4;

    /**
     * The no-arg constructor defaults it to true; the all-fields constructor takes whatever is
     * passed, null included.
     */
    private Boolean totalSwitch;

    /**
     * The right group mirrors the left field for field and is filled by updateRightData from the
     * same JSON shape.
     */
    private String interModeRight1;

    private String interOrientRight1;

    private Boolean interSwitchRight1;

    private String interModeRight2;

    private String interOrientRight2;

    private Boolean interSwitchRight2;

    private String interModeRight3;

    private String interOrientRight3;

    private Boolean interSwitchRight3;

    private String interModeRight4;

    private String interOrientRight4;

    private Boolean interSwitchRight4;

    /**
     * Unlike totalSwitch, the no-arg constructor leaves this null, so unboxing it to a boolean
     * right after new ModeBean() throws NullPointerException.
     */
    private Boolean totalSwitchRight;

    /**
     * Copies each argument into the field of the same name with no checks or defaults, so
     * totalSwitch can be null here even though the no-arg constructor sets it to true.
     */
    public ModeBean(Long id, String name, Integer icon, String iconStr, String program,
                    String horizontalProgram, Integer leftIcon, Integer rightIcon, String interMode1,
                    String interOrient1, Boolean interSwitch1, String interMode2, String interOrient2,
                    Boolean interSwitch2, String interMode3, String interOrient3, Boolean interSwitch3,
                    String interMode4, String interOrient4, Boolean interSwitch4, Boolean totalSwitch,
                    String interModeRight1, String interOrientRight1, Boolean interSwitchRight1,
                    String interModeRight2, String interOrientRight2, Boolean interSwitchRight2,
                    String interModeRight3, String interOrientRight3, Boolean interSwitchRight3,
                    String interModeRight4, String interOrientRight4, Boolean interSwitchRight4,
                    Boolean totalSwitchRight) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.iconStr = iconStr;
        this.program = program;
        this.horizontalProgram = horizontalProgram;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.interMode1 = interMode1;
        this.interOrient1 = interOrient1;
        this.interSwitch1 = interSwitch1;
        this.interMode2 = interMode2;
        this.interOrient2 = interOrient2;
        this.interSwitch2 = interSwitch2;
        this.interMode3 = interMode3;
        this.interOrient3 = interOrient3;
        this.interSwitch3 = interSwitch3;
        this.interMode4 = interMode4;
        this.interOrient4 = interOrient4;
        this.interSwitch4 = interSwitch4;
        this.totalSwitch = totalSwitch;
        this.interModeRight1 = interModeRight1;
        this.interOrientRight1 = interOrientRight1;
        this.interSwitchRight1 = interSwitchRight1;
        this.interModeRight2 = interModeRight2;
        this.interOrientRight2 = interOrientRight2;
        this.interSwitchRight2 = interSwitchRight2;
        this.interModeRight3 = interModeRight3;
        this.interOrientRight3 = interOrientRight3;
        this.interSwitchRight3 = interSwitchRight3;
        this.interModeRight4 = interModeRight4;
        this.interOrientRight4 = interOrientRight4;
        this.interSwitchRight4 = interSwitchRight4;
        this.totalSwitchRight = totalSwitchRight;
    }

    public ModeBean() {
        this.totalSwitch = true;
    }

    public String getHorizontalProgram() {
        return this.horizontalProgram;
    }

    public Integer getIcon() {
        return this.icon;
    }

    public String getIconStr() {
        return this.iconStr;
    }

    public Long getId() {
        return this.id;
    }

    public String getInterMode1() {
        return this.interMode1;
    }

    public String getInterMode2() {
        return this.interMode2;
    }

    public String getInterMode3() {
        return this.interMode3;
    }

    public String getInterMode4() {
        return this.interMode4;
    }

    public String getInterModeRight1() {
        return this.interModeRight1;
    }

    public String getInterModeRight2() {
        return this.interModeRight2;
    }

    public String getInterModeRight3() {
        return this.interModeRight3;
    }

    public String getInterModeRight4() {
        return this.interModeRight4;
    }

    public String getInterOrient1() {
        return this.interOrient1;
    }

    public String getInterOrient2() {
        return this.interOrient2;
    }

    public String getInterOrient3() {
        return this.interOrient3;
    }

    public String getInterOrient4() {
        return this.interOrient4;
    }

    public String getInterOrientRight1() {
        return this.interOrientRight1;
    }

    public String getInterOrientRight2() {
        return this.interOrientRight2;
    }

    public String getInterOrientRight3() {
        return this.interOrientRight3;
    }

    public String getInterOrientRight4() {
        return this.interOrientRight4;
    }

    /**
     * Boolean getters return the stored object, which may be null; auto-unboxing such a value into
     * a boolean throws NullPointerException.
     */
    public Boolean getInterSwitch1() {
        return this.interSwitch1;
    }

    public Boolean getInterSwitch2() {
        return this.interSwitch2;
    }

    public Boolean getInterSwitch3() {
        return this.interSwitch3;
    }

    public Boolean getInterSwitch4() {
        return this.interSwitch4;
    }

    public Boolean getInterSwitchRight1() {
        return this.interSwitchRight1;
    }

    public Boolean getInterSwitchRight2() {
        return this.interSwitchRight2;
    }

    public Boolean getInterSwitchRight3() {
        return this.interSwitchRight3;
    }

    public Boolean getInterSwitchRight4() {
        return this.interSwitchRight4;
    }

    public Integer getLeftIcon() {
        return this.leftIcon;
    }

    public String getName() {
        return this.name;
    }

    public String getProgram() {
        return this.program;
    }

    public Integer getRightIcon() {
        return this.rightIcon;
    }

    public Boolean getTotalSwitch() {
        return this.totalSwitch;
    }

    public Boolean getTotalSwitchRight() {
        return this.totalSwitchRight;
    }

    public void setHorizontalProgram(String horizontalProgram) {
        this.horizontalProgram = horizontalProgram;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterMode1(String interMode1) {
        this.interMode1 = interMode1;
    }

    public void setInterMode2(String interMode2) {
        this.interMode2 = interMode2;
    }

    public void setInterMode3(String interMode3) {
        this.interMode3 = interMode3;
    }

    public void setInterMode4(String interMode4) {
        this.interMode4 = interMode4;
    }

    public void setInterModeRight1(String interModeRight1) {
        this.interModeRight1 = interModeRight1;
    }

    public void setInterModeRight2(String interModeRight2) {
        this.interModeRight2 = interModeRight2;
    }

    public void setInterModeRight3(String interModeRight3) {
        this.interModeRight3 = interModeRight3;
    }

    public void setInterModeRight4(String interModeRight4) {
        this.interModeRight4 = interModeRight4;
    }

    public void setInterOrient1(String interOrient1) {
        this.interOrient1 = interOrient1;
    }

    public void setInterOrient2(String interOrient2) {
        this.interOrient2 = interOrient2;
    }

    public void setInterOrient3(String interOrient3) {
        this.interOrient3 = interOrient3;
    }

    public void setInterOrient4(String interOrient4) {
        this.interOrient4 = interOrient4;
    }

    public void setInterOrientRight1(String interOrientRight1) {
        this.interOrientRight1 = interOrientRight1;
    }

    public void setInterOrientRight2(String interOrientRight2) {
        this.interOrientRight2 = interOrientRight2;
    }

    public void setInterOrientRight3(String interOrientRight3) {
        this.interOrientRight3 = interOrientRight3;
    }

    public void setInterOrientRight4(String interOrientRight4) {
        this.interOrientRight4 = interOrientRight4;
    }

    public void setInterSwitch1(Boolean interSwitch1) {
        this.interSwitch1 = interSwitch1;
    }

    public void setInterSwitch2(Boolean interSwitch2) {
        this.interSwitch2 = interSwitch2;
    }

    public void setInterSwitch3(Boolean interSwitch3) {
        this.interSwitch3 = interSwitch3;
    }

    public void setInterSwitch4(Boolean interSwitch4) {
        this.interSwitch4 = interSwitch4;
    }

    public void setInterSwitchRight1(Boolean interSwitchRight1) {
        this.interSwitchRight1 = interSwitchRight1;
    }

    public void setInterSwitchRight2(Boolean interSwitchRight2) {
        this.interSwitchRight2 = interSwitchRight2;
    }

    public void setInterSwitchRight3(Boolean interSwitchRight3) {
        this.interSwitchRight3 = interSwitchRight3;
    }

    public void setInterSwitchRight4(Boolean interSwitchRight4) {
        this.interSwitchRight4 = interSwitchRight4;
    }

    public void setLeftIcon(Integer leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setRightIcon(Integer rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setTotalSwitch(Boolean totalSwitch) {
        this.totalSwitch = totalSwitch;
    }

    public void setTotalSwitchRight(Boolean totalSwitchRight) {
        this.totalSwitchRight = totalSwitchRight;
    }

    /**
     * Reads {"type": n, "interface": [a, b, c, ...]} into leftIcon and left slots 1 to 3. For
     * example {"type":3,"interface":[["A",0],[],["B",2]]} gives leftIcon 3; slot 1 switch true,
     * mode "A", orient "true"; slot 2 unchanged; slot 3 switch true, mode "B", orient "false". A
     * null argument throws NullPointerException, which is not caught.
     */
    public void updateLeftData(JSONObject jsonObject) {
        try {
            // Assigned first, so if a later read throws, the new icon stays while some slots keep
            // their old values; nothing is rolled back.
            leftIcon = jsonObject.getInt("type");
            JSONArray array = jsonObject.getJSONArray("interface");
            // getJSONArray throws JSONException when "interface" is absent or an index past its
            // end is asked for, and any slot already written keeps its new value.
            JSONArray leftArray = array.getJSONArray(0);
            // An empty entry skips the slot, so its previous switch, mode and orientation survive.
            if (leftArray.length() > 0) {
                // Switch and mode are set before getInt(1) runs, so an entry with only one element
                // still turns the slot on and stores the mode before the exception.
                interSwitch1 = true;
                interMode1 = leftArray.getString(0);
                interOrient1 = (leftArray.getInt(1) == 0) ? "true" : "false";
            }
            JSONArray rightArray = array.getJSONArray(1);
            if (rightArray.length() > 0) {
                interSwitch2 = true;
                interMode2 = rightArray.getString(0);
                interOrient2 = (rightArray.getInt(1) == 0) ? "true" : "false";
            }
            JSONArray regulateArray = array.getJSONArray(2);
            if (regulateArray.length() > 0) {
                interSwitch3 = true;
                interMode3 = regulateArray.getString(0);
                interOrient3 = (regulateArray.getInt(1) == 0) ? "true" : "false";
            }
        } catch (JSONException e) {
            // Failures only print a stack trace; the caller gets no signal, and the bean keeps
            // whatever partial update has happened.
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as updateLeftData, but writes rightIcon and right slots 1 to 3; the two methods
     * share no code, so a change to the JSON layout has to be made in both.
     */
    public void updateRightData(JSONObject jsonObject) {
        try {
            // Set first here too, so a later parse failure still leaves the new rightIcon in
            // place.
            rightIcon = jsonObject.getInt("type");
            JSONArray array = jsonObject.getJSONArray("interface");
            JSONArray leftArray = array.getJSONArray(0);
            if (leftArray.length() > 0) {
                interSwitchRight1 = true;
                interModeRight1 = leftArray.getString(0);
                interOrientRight1 = (leftArray.getInt(1) == 0) ? "true" : "false";
            }
            JSONArray rightArray = array.getJSONArray(1);
            if (rightArray.length() > 0) {
                interSwitchRight2 = true;
                interModeRight2 = rightArray.getString(0);
                interOrientRight2 = (rightArray.getInt(1) == 0) ? "true" : "false";
            }
            JSONArray regulateArray = array.getJSONArray(2);
            if (regulateArray.length() > 0) {
                // Entries after the third in "interface" are ignored, as on the left.
                interSwitchRight3 = true;
                interModeRight3 = regulateArray.getString(0);
                interOrientRight3 = (regulateArray.getInt(1) == 0) ? "true" : "false";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
