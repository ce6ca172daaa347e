/*
 * Holds a flat list of ProductSpec records, each a set of stored values with getters and setters
 * and no logic. The parent link is only an id string, and ChildrenCount is a stored number, not
 * one counted from the list. Because of that it can disagree with how many entries actually name a
 * given ProductBranchId as their parent, and unmatched or null parent ids are not caught here.
 */
package com.ralretro.aicourse.api.bean;

import java.io.Serializable;
import java.util.List;

public class ProductSpecBean implements Serializable {
    private List<ProductSpec> product_spec_list;

    public List<ProductSpec> getProduct_spec_list() {
        return product_spec_list;
    }

    public void setProduct_spec_list(List<ProductSpec> product_spec_list) {
        this.product_spec_list = product_spec_list;
    }

    public static class ProductSpec implements Serializable {
        /**
         * Field names start with a capital letter, while the bean property names taken from the
         * accessors start lower case (activationRequired, childrenCount). A mapper working on
         * fields and one working on properties therefore see different names.
         */
        private boolean ActivationRequired;
        /**
         * Set directly and never recomputed from product_spec_list, so changing the list does not
         * update it.
         */
        private int ChildrenCount;
        private String Description;
        private int GpMode;
        private String IconUrl;
        private boolean IsSupportMarket;
        private String Name;
        private String ProductBranchId;
        private String ProductBranchParentId;// 父节点
        private String ProductId;
        private String ProductSpecificationId;
        /**
         * Plain int used for ordering; equal values are not broken by any tie rule here.
         */
        private int SortNum;
        private String TariffId;
        private boolean Visible;

        public int getChildrenCount() {
            return ChildrenCount;
        }

        public String getDescription() {
            return Description;
        }

        public int getGpMode() {
            return GpMode;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public String getName() {
            return Name;
        }

        public String getProductBranchId() {
            return ProductBranchId;
        }

        /**
         * Returned as stored; a null or an id matching no ProductBranchId in the list is passed
         * through unchecked.
         */
        public String getProductBranchParentId() {
            return ProductBranchParentId;
        }

        public String getProductId() {
            return ProductId;
        }

        public String getProductSpecificationId() {
            return ProductSpecificationId;
        }

        public int getSortNum() {
            return SortNum;
        }

        public String getTariffId() {
            return TariffId;
        }

        public boolean isActivationRequired() {
            return ActivationRequired;
        }

        /**
         * Reads field IsSupportMarket, but together with setSupportMarket it forms the bean
         * property supportMarket, not isSupportMarket.
         */
        public boolean isSupportMarket() {
            return IsSupportMarket;
        }

        public boolean isVisible() {
            return Visible;
        }

        public void setActivationRequired(boolean activationRequired) {
            ActivationRequired = activationRequired;
        }

        public void setChildrenCount(int childrenCount) {
            ChildrenCount = childrenCount;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public void setGpMode(int gpMode) {
            GpMode = gpMode;
        }

        public void setIconUrl(String iconUrl) {
            IconUrl = iconUrl;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setProductBranchId(String productBranchId) {
            ProductBranchId = productBranchId;
        }

        public void setProductBranchParentId(String productBranchParentId) {
            ProductBranchParentId = productBranchParentId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public void setProductSpecificationId(String productSpecificationId) {
            ProductSpecificationId = productSpecificationId;
        }

        public void setSortNum(int sortNum) {
            SortNum = sortNum;
        }

        public void setSupportMarket(boolean supportMarket) {
            IsSupportMarket = supportMarket;
        }

        public void setTariffId(String tariffId) {
            TariffId = tariffId;
        }

        public void setVisible(boolean visible) {
            Visible = visible;
        }

    }
}
