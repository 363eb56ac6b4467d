/*
 * Fetches product data over HTTP through a lazily created singleton, saves it in the database and
 * records the fetch time in shared preferences. requestProductInfoIfNeeded fetches only when more
 * than 24 hours have passed since the stored time or when the database has no stored response.
 * requestProductInfo itself skips the network whenever DBHelper.getProductInfo returns non-null. A
 * successful response is saved, timestamped and posted on the event bus as network data, while
 * dispatchCachedProductInfo posts the stored copy marked as cached. Construction registers the
 * instance on the event bus, so a first-connection SoftVersionEvent triggers a fetch until destroy
 * unregisters it.
 */
package xfkj.fitpro.manager;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.ProductResponseEvent;
import xfkj.fitpro.event.SoftVersionEvent;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.ProductResponse;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.MySPUtils;

/**
 * 产品信息管理器
 * 负责请求产品信息，支持缓存机制
 */
public class ProductInfoManager {
    private static final String TAG = "ProductInfoManager";
    
    // 缓存键
    private static final String CACHE_KEY_PRODUCT_INFO = "cached_product_info";
    private static final String CACHE_KEY_LAST_REQUEST_TIME = "last_product_info_request_time";
    
    // 24小时缓存有效期（毫秒）
    private static final long CACHE_VALID_DURATION = 24 * 60 * 60 * 1000L;
    
    /**
     * Set once by getInstance and never reset in this class.
     */
    private static ProductInfoManager instance;
    private Gson gson;
    
    /**
     * Registering here means the event subscription starts as soon as getInstance is first called.
     */
    private ProductInfoManager() {
        gson = new Gson();
        
        // 注册EventBus
        EventBusUtils.register(this);
    }
    
    public static ProductInfoManager getInstance() {
        if (instance == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each building an instance.
            synchronized (ProductInfoManager.class) {
                if (instance == null) {
                    instance = new ProductInfoManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 检查是否需要请求产品信息
     * 
     * @return true 如果需要请求，false 如果可以使用缓存
     */
    public boolean shouldRequestProductInfo() {
        // 检查上次请求时间
        long lastRequestTime = getLastRequestTime();
        long currentTime = System.currentTimeMillis();
        
        // 如果距离上次请求超过24小时，需要重新请求
        if (currentTime - lastRequestTime > CACHE_VALID_DURATION) {
            Log.i(TAG, "产品信息缓存已过期，需要重新请求");
            return true;
        }
        
        // 检查数据库中是否有缓存的产品信息
        ProductResponse cachedInfo = DBHelper.getProductResponse();
        if (cachedInfo == null) {
            Log.i(TAG, "数据库中没有产品信息，需要请求");
            return true;
        }
        
        Log.i(TAG, "产品信息缓存有效，无需请求");
        return false;
    }
    
    /**
     * 请求产品信息（智能缓存版本）
     * 只有在需要时才进行网络请求，否则跳过
     */
    public void requestProductInfoIfNeeded() {
        if (shouldRequestProductInfo()) {
            requestProductInfo();
        } else {
            Log.i(TAG, "产品信息缓存有效，跳过请求");
        }
    }
    
    /**
     * 请求产品信息
     * 已有产品图信息时不请求
     */
    public void requestProductInfo() {
        Log.i(TAG, "开始请求产品信息");

        // This guard reads getProductInfo, not the getProductResponse that
        // shouldRequestProductInfo checks, so a stored record here stops the fetch even after that
        // method returned true.
        if(DBHelper.getProductInfo() !=null){
            Log.e(TAG,"产品图信息不为空，不请求默认产品图信息");
            return;
        }
        // 直接调用HTTP请求
        HttpHelper.getInstance().queryProductInfo(new Observer<BaseResponse<ProductResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "产品信息请求开始");
            }
            
            @Override
            public void onNext(BaseResponse<ProductResponse> response) {
                Log.i(TAG, "产品信息请求响应: " + response.toString());
                
                // On failure, null data or onError, nothing is saved and the stored time is left
                // unchanged, so the next requestProductInfoIfNeeded call sees the same state.
                if (response.isSuccess() && response.getData() != null) {
                    // 缓存产品信息
                    cacheProductInfo(response.getData());
                    
                    // 更新请求时间
                    updateLastRequestTime();
                    
                    Log.i(TAG, "产品信息请求成功并已缓存");
                    
                    // 分发产品信息事件
                   ProductResponseEvent event =  new ProductResponseEvent(response.getData(), false, "network_request");
                    // The false flag marks network data, as opposed to the true flag used in
                    // dispatchCachedProductInfo.
                    EventBusUtils.post(event);
                    Log.i(TAG, "产品信息事件已分发: " + event.toString());
                } else {
                    // A fixed message is used when the response carries no error object.
                    Log.e(TAG, "产品信息请求失败: " + (response.getError() != null ? 
                        response.getError().getMessage() : "未知错误"));
                }
            }
            
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "产品信息请求异常: " + e.getMessage());
            }
            
            @Override
            public void onComplete() {
                Log.i(TAG, "产品信息请求完成");
            }
        });
    }
    
    /**
     * 获取缓存的产品信息
     * 
     * @return 缓存的产品信息，如果没有则返回null
     */
    public ProductResponse getCachedProductInfo() {
        return DBHelper.getProductResponse();
    }

    /**
     * 分发缓存的产品信息
     */
    public void dispatchCachedProductInfo(String source) {
        ProductResponse cachedInfo = getCachedProductInfo();
        // When nothing is stored, no event is posted, so subscribers never receive a null payload.
        if (cachedInfo != null) {
            ProductResponseEvent event = new ProductResponseEvent(
                cachedInfo, true, source
            );
            EventBusUtils.post(event);
            Log.i(TAG, "缓存产品信息事件已分发: " + event.toString());
        } else {
            Log.i(TAG, "没有缓存的产品信息可分发");
        }
    }
    
    /**
     * 清除产品信息缓存
     */
    public void clearCache() {
        // This removes the database copy that shouldRequestProductInfo looks for.
        DBHelper.clearProductResponse();
        MySPUtils.clearProductInfoCache();
        Log.i(TAG, "产品信息缓存已清除");
    }
    
    /**
     * 缓存产品信息
     */
    private void cacheProductInfo(ProductResponse productInfo) {
        if (productInfo != null) {
            DBHelper.saveProductResponse(productInfo);
            Log.i(TAG, "产品信息已保存到数据库");
        }
    }
    
    /**
     * 更新上次请求时间
     */
    private void updateLastRequestTime() {
        // The time is taken when the successful response arrives, not when the request started.
        MySPUtils.saveProductInfoRequestTime(System.currentTimeMillis());
    }
    
    /**
     * 获取上次请求时间
     */
    private long getLastRequestTime() {
        return MySPUtils.getProductInfoRequestTime();
    }
    
    /**
     * 监听SoftVersionEvent事件
     * 首次连接时请求产品信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(SoftVersionEvent event) {
        Log.i(TAG, "收到SoftVersionEvent事件: " + event.toString());
        
        // 如果是首次连接，请求产品信息
        if (event.isFirst()) {
            Log.i(TAG, "首次连接，强制请求产品信息");
            requestProductInfo();
        } else {
            Log.i(TAG, "非首次连接，不请求");
        }
    }
    
    /**
     * 清理资源
     */
    public void destroy() {
        // 注销EventBus
        EventBusUtils.unregister(this);
        Log.i(TAG, "ProductInfoManager已注销EventBus监听");
    }
    
    /**
     * 产品信息回调接口
     */
    public interface ProductInfoCallback {
        void onSuccess(ProductResponse productInfo);
        void onError(String error);
    }
}
