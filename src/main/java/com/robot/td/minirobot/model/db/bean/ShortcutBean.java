/*
 * Mutable record holding a name, an icon number, a master switch and four numbered slots. Each
 * slot has a gear number, a Boolean orientation, a duration and an on/off Boolean. It only stores
 * values: the all-fields constructor and the setters copy them in without checks. The getters hand
 * back the stored boxed objects, any of which may be null.
 */
package com.robot.td.minirobot.model.db.bean;

public class ShortcutBean {

    /**
     * Boxed, and null until set by the constructor or setId.
     */
    private Long id;
    private String name;
    private Integer icon;
    /**
     * The no-arg constructor defaults this to true; every other field starts as null there.
     */
    private Boolean totalSwitch;
    /**
     * Slots 2 to 4 repeat these four fields, and nothing here links a slot's fields to each other
     * or limits their ranges.
     */
    private Integer interGear1;
    /**
     * Held as a Boolean, unlike the text orientation fields of ModeBean, so no string conversion
     * is involved.
     */
    private Boolean interOrient1;
    /**
     * Stored as given, with no unit or bound applied here.
     */
    private Integer duration1;
    private Boolean interSwitch1;
    private Integer interGear2;
    private Boolean interOrient2;
    private Integer duration2;
    private Boolean interSwitch2;
    private Integer interGear3;
    private Boolean interOrient3;
    private Integer duration3;
    private Boolean interSwitch3;
    private Integer interGear4;
    private Boolean interOrient4;
    private Integer duration4;
    private Boolean interSwitch4;

    /**
     * Copies each argument into the matching field in declaration order with no defaults, so
     * totalSwitch can be null here despite the no-arg default.
     */
    public ShortcutBean(Long id, String name, Integer icon, Boolean totalSwitch,
            Integer interGear1, Boolean interOrient1, Integer duration1, Boolean interSwitch1,
            Integer interGear2, Boolean interOrient2, Integer duration2, Boolean interSwitch2,
            Integer interGear3, Boolean interOrient3, Integer duration3, Boolean interSwitch3,
            Integer interGear4, Boolean interOrient4, Integer duration4, Boolean interSwitch4) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.totalSwitch = totalSwitch;
        this.interGear1 = interGear1;
        this.interOrient1 = interOrient1;
        this.duration1 = duration1;
        this.interSwitch1 = interSwitch1;
        this.interGear2 = interGear2;
        this.interOrient2 = interOrient2;
        this.duration2 = duration2;
        this.interSwitch2 = interSwitch2;
        this.interGear3 = interGear3;
        this.interOrient3 = interOrient3;
        this.duration3 = duration3;
        this.interSwitch3 = interSwitch3;
        this.interGear4 = interGear4;
        this.interOrient4 = interOrient4;
        this.duration4 = duration4;
        this.interSwitch4 = interSwitch4;
    }

    /**
     * Only totalSwitch gets a value; unboxing any other Integer or Boolean field right after this
     * constructor throws NullPointerException.
     */
    public ShortcutBean() {
        this.totalSwitch = true;
    }

    /**
     * Integer and Boolean getters return the boxed value as stored; assigning a null result to an
     * int or boolean throws NullPointerException.
     */
    public Integer getDuration1() {
        return this.duration1;
    }

    public Integer getDuration2() {
        return this.duration2;
    }

    public Integer getDuration3() {
        return this.duration3;
    }

    public Integer getDuration4() {
        return this.duration4;
    }

    public Integer getIcon() {
        return this.icon;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getInterGear1() {
        return this.interGear1;
    }

    public Integer getInterGear2() {
        return this.interGear2;
    }

    public Integer getInterGear3() {
        return this.interGear3;
    }

    public Integer getInterGear4() {
        return this.interGear4;
    }

    public Boolean getInterOrient1() {
        return this.interOrient1;
    }

    public Boolean getInterOrient2() {
        return this.interOrient2;
    }

    public Boolean getInterOrient3() {
        return this.interOrient3;
    }

    public Boolean getInterOrient4() {
        return this.interOrient4;
    }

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

    public String getName() {
        return this.name;
    }

    public Boolean getTotalSwitch() {
        return this.totalSwitch;
    }

    public void setDuration1(Integer duration1) {
        this.duration1 = duration1;
    }

    public void setDuration2(Integer duration2) {
        this.duration2 = duration2;
    }

    public void setDuration3(Integer duration3) {
        this.duration3 = duration3;
    }

    public void setDuration4(Integer duration4) {
        this.duration4 = duration4;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterGear1(Integer interGear1) {
        this.interGear1 = interGear1;
    }

    public void setInterGear2(Integer interGear2) {
        this.interGear2 = interGear2;
    }

    public void setInterGear3(Integer interGear3) {
        this.interGear3 = interGear3;
    }

    public void setInterGear4(Integer interGear4) {
        this.interGear4 = interGear4;
    }

    public void setInterOrient1(Boolean interOrient1) {
        this.interOrient1 = interOrient1;
    }

    public void setInterOrient2(Boolean interOrient2) {
        this.interOrient2 = interOrient2;
    }

    public void setInterOrient3(Boolean interOrient3) {
        this.interOrient3 = interOrient3;
    }

    public void setInterOrient4(Boolean interOrient4) {
        this.interOrient4 = interOrient4;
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

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accepts null, which replaces the true default set by the no-arg constructor.
     */
    public void setTotalSwitch(Boolean totalSwitch) {
        this.totalSwitch = totalSwitch;
    }
}
