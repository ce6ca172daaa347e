/*
 * Holds one course package for display: a position index, an image address, a name and the
 * ProductSpec it came from. It has only getters and setters and implements Serializable.
 */
package com.ralretro.aicourse.api.entity;

import com.ralretro.aicourse.api.bean.ProductSpecBean;

import java.io.Serializable;

public class PackagesEntity implements Serializable {
    private int index;
    private String imgUrl;
    private String name;

    /**
     * Serializing this object also serializes productSpec, which works only if that type is
     * serializable.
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
