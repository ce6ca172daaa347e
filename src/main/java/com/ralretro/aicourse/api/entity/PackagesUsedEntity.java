/*
 * Holds one package of the "used" kind with the same fields as PackagesEntity (index, image
 * address, name, ProductSpec). It implements Serializable and has only getters and setters.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.api.bean.ProductSpecBean;

import java.io.Serializable;

public class PackagesUsedEntity implements Serializable {
    private int index;
    private String imgUrl;
    private String name;

    /**
     * Writing this object with Java serialization also writes productSpec, so that field's type
     * must be serializable for it to succeed.
     */
    private ProductSpecBean.ProductSpec productSpec;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public ProductSpecBean.ProductSpec getProductSpec() {
        return productSpec;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductSpec(ProductSpecBean.ProductSpec productSpec) {
        this.productSpec = productSpec;
    }
}
