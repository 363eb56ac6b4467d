package com.fenrozo.android.adlib.exception;

/**
 * 广告异常类
 * 
 * 用于表示广告SDK相关的异常信息，继承Exception类
 * 包含自定义的错误码，便于异常的分类和处理
 */
public class AdException extends Exception {
    
    /** 错误码，用于标识不同类型的错误 */
    private int errorCode;
    
    /**
     * 构造函数，使用默认错误码-1
     * 
     * @param message 异常信息
     */
    public AdException(String message) {
        super(message);
        // Constructors without an explicit code store -1, so callers cannot tell them apart from
        // an exception that was built with -1 on purpose.
        this.errorCode = -1;
    }
    
    /**
     * 构造函数，指定错误码
     * 
     * @param errorCode 错误码
     * @param message 异常信息
     */
    public AdException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
    
    /**
     * 构造函数，带有异常原因，使用默认错误码-1
     * 
     * @param message 异常信息
     * @param cause 导致此异常的原因
     */
    public AdException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = -1;
    }
    
    /**
     * 构造函数，带有异常原因，指定错误码
     * 
     * @param errorCode 错误码
     * @param message 异常信息
     * @param cause 导致此异常的原因
     */
    public AdException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
    
    /**
     * 获取错误码
     * 
     * @return 错误码
     */
    public int getErrorCode() {
        // Returns -1 unless one of the two code-taking constructors supplied another value.
        return errorCode;
    }
}
