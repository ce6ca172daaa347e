/*
 * Wraps a single Detail under package_detail, which stays null until setPackage_detail is called.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;

/**
 * @function 课程详情解析对象
 */
public class LessonsDetailBean implements Serializable {
    private Detail package_detail;
    public Detail getPackage_detail() {
        return package_detail;
    }

    public void setPackage_detail(Detail package_detail) {
        this.package_detail = package_detail;
    }

}
