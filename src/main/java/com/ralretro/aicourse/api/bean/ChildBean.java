/*
 * Holds a list of account records, each a flat set of strings and ints with plain getters and
 * setters. Nothing is validated or computed. Both levels are Serializable, so they can be written
 * with Java serialization as long as the list used is serializable.
 */
package com.ralretro.aicourse.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @function 定义孩子Bean
 */
public class ChildBean implements Serializable {
    /**
     * Null until set, and the getter returns this same list object rather than a copy.
     */
    private List<AccountList> child_account_list;

    public List<AccountList> getChild_account_list() {
        return child_account_list;
    }

    public void setChild_account_list(List<AccountList> child_account_list) {
        this.child_account_list = child_account_list;
    }

    public static class AccountList implements Serializable {
        /**
         * Spelled avater_no here and in its accessors, so any name-based mapping must use that
         * spelling.
         */
        private String avater_no;
        /**
         * Kept as an unparsed String, so date format checks fall to whoever reads it.
         */
        private String birthday_day;
        private String id;
        private String name;
        /**
         * sex and total_score are ints that default to 0 when never set, and any int is accepted.
         */
        private int sex;
        private int total_score;
        private String user_id;

        public String getAvater_no() {
            return avater_no;
        }

        public String getBirthday_day() {
            return birthday_day;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public int getTotal_score() {
            return total_score;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAvater_no(String avater_no) {
            this.avater_no = avater_no;
        }

        public void setBirthday_day(String birthday_day) {
            this.birthday_day = birthday_day;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTotal_score(int total_score) {
            this.total_score = total_score;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
