package xfkj.fitpro.event;

import xfkj.fitpro.model.ProductInfoModel;

public class ProductInfoEvent {
    private ProductInfoModel model;

    public ProductInfoEvent(ProductInfoModel model) {
        this.model = model;
    }

    public ProductInfoModel getModel() {
        return model;
    }
}
