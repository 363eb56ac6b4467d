/*
 * Mutable carrier for a ProductResponse, a flag saying whether it came from cache, and a free-text
 * source tag. Every field has a getter and a setter, and toString prints all three.
 */
package xfkj.fitpro.event;

import xfkj.fitpro.model.sever.reponse.ProductResponse;

public class ProductResponseEvent {
    private ProductResponse productResponse;
    private boolean isFromCache;
    private String source;
    
    /**
     * The single-argument form marks the data as not cached and sets the source to "unknown", so
     * callers that only hold a response get these defaults.
     */
    public ProductResponseEvent(ProductResponse productResponse) {
        this.productResponse = productResponse;
        this.isFromCache = false; // 默认为非缓存数据
        this.source = "unknown";
    }
    
    /**
     * Stores the arguments exactly as given. A null source is kept and printed as null by
     * toString.
     */
    public ProductResponseEvent(ProductResponse productResponse, boolean isFromCache, String source) {
        this.productResponse = productResponse;
        this.isFromCache = isFromCache;
        this.source = source;
    }
    
    public ProductResponse getProductResponse() {
        return productResponse;
    }
    
    public void setProductResponse(ProductResponse productResponse) {
        this.productResponse = productResponse;
    }
    
    public boolean isFromCache() {
        return isFromCache;
    }
    
    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    @Override
    public String toString() {
        return "ProductResponseEvent{" +
                "productResponse=" + productResponse +
                ", isFromCache=" + isFromCache +
                ", source='" + source + '\'' +
                '}';
    }
}
