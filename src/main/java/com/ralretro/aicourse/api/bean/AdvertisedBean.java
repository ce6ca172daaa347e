/*
 * Plain serializable data tree with no logic of its own. Each level only stores values and hands
 * them back through getters and setters. The top-level list holds keyed entries, each entry holds
 * a Value, each Value holds a list of Materials, and each Materials holds a list of Tags. Every
 * nested class is static and Serializable, so a whole tree can go through Java serialization, but
 * only if the List implementations placed in it are serializable too. Fields left unset stay null
 * (objects) or 0 (ints).
 */
package com.ralretro.aicourse.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * adList stays null until setAdList is called, so code that reads it must check for null before
 * iterating.
 */
public class AdvertisedBean implements Serializable {
    private List<AdList> adList;

    /**
     * Returns the stored list reference, not a copy, so changes made through the returned list
     * show up in this bean.
     */
    public List<AdList> getAdList() {
        return adList;
    }

    public void setAdList(List<AdList> adList) {
        this.adList = adList;
    }

    /**
     * Pairs a key string with a Value. Nothing here keeps keys unique across the list, so
     * duplicate keys can sit side by side and any lookup by key must decide which one wins.
     */
    public static class AdList implements Serializable{
        private String key;

        private Value value;
        public String getKey() {
            return key;
        }

        public Value getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(Value value) {
            this.value = value;
        }
        /**
         * Groups an icon string, a label string and a material list. All three are independent and
         * may be null when they were never set.
         */
        public static class Value implements Serializable{
            private String ad_pos_icon;
            private String ad_pos_label;
            /**
             * Spelled meterials here and in its accessors, so any name-based mapping must use that
             * exact spelling.
             */
            private List<Materials> meterials;
            public String getAd_pos_icon() {
                return ad_pos_icon;
            }

            public String getAd_pos_label() {
                return ad_pos_label;
            }

            public List<Materials> getMeterials() {
                return meterials;
            }

            public void setAd_pos_icon(String ad_pos_icon) {
                this.ad_pos_icon = ad_pos_icon;
            }

            public void setAd_pos_label(String ad_pos_label) {
                this.ad_pos_label = ad_pos_label;
            }

            public void setMeterials(List<Materials> meterials) {
                this.meterials = meterials;
            }

            /**
             * Int fields here (action_type, id, show_time, type) default to 0 when never set, so a
             * stored 0 cannot be told apart from a missing value. String fields default to null.
             */
            public static class Materials implements Serializable{
                private String action_param;
                private int action_type;
                private String ad_pos_code;
                private String android_param1;
                private String android_param2;
                private int id;
                private String label;
                /**
                 * order is a String, so sorting on it compares text rather than numbers. For
                 * example, "10" sorts before "9" because '1' < '9'.
                 */
                private String order;
                private int show_time;
                private List<Tags> tags;
                private int type;
                private String url;

                public String getAction_param() {
                    return action_param;
                }

                public int getAction_type() {
                    return action_type;
                }

                public String getAd_pos_code() {
                    return ad_pos_code;
                }

                public String getAndroid_param1() {
                    return android_param1;
                }

                public String getAndroid_param2() {
                    return android_param2;
                }

                public int getId() {
                    return id;
                }

                public String getLabel() {
                    return label;
                }

                public String getOrder() {
                    return order;
                }

                public int getShow_time() {
                    return show_time;
                }

                public List<Tags> getTags() {
                    return tags;
                }

                public int getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public void setAction_param(String action_param) {
                    this.action_param = action_param;
                }

                public void setAction_type(int action_type) {
                    this.action_type = action_type;
                }

                public void setAd_pos_code(String ad_pos_code) {
                    this.ad_pos_code = ad_pos_code;
                }

                public void setAndroid_param1(String android_param1) {
                    this.android_param1 = android_param1;
                }

                public void setAndroid_param2(String android_param2) {
                    this.android_param2 = android_param2;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public void setOrder(String order) {
                    this.order = order;
                }

                public void setShow_time(int show_time) {
                    this.show_time = show_time;
                }

                public void setTags(List<Tags> tags) {
                    this.tags = tags;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
                /**
                 * A color and a text, both kept as raw strings with no format check.
                 */
                public static class Tags implements Serializable{
                    private String color;
                    private String text;

                    public String getColor() {
                        return color;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }
}
