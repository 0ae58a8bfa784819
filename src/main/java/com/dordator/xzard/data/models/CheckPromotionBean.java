package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Answer of checkPromotionsStatus, read through its fields. A non-null products list names the
 * products that block sending; title is the dialog title for them.
 */
public class CheckPromotionBean {
    public String title;
    public List<ProductsBean> products;

    public static class ProductsBean {
        public String name;
        public String specification;
    }
}
