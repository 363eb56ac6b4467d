/*
 * Holds string keys for stored preferences, covering chat-app notification switches and extra
 * function configuration entries; several constants store a value that differs from the constant's
 * own name, so lookups must go through these constants.
 */
package xfkj.fitpro;

public class SPKey {

    public static final String MSG_NOTIFY_STATE_VIBER = "MSG_NOTIFY_STATE_VIBER";
    public static final String MSG_NOTIFY_STATE_VK = "INSTATE_VK";
    public static final String MSG_NOTIFY_STATE_TEN_CHAT = "INSTATE_TEN_CHAT";
    public static final String MSG_NOTIFY_STATE_ZALO = "MSG_NOTIFY_STATE_ZALO";
    public static final String MSG_NOTIFY_STATE_TELEGRAM = "INSTATE_TELEGRAM";
    public static final String MSG_NOTIFY_STATE_MESSENGER = "MSG_NOTIFY_STATE_MESSENGER";
    public static final String FUNCTION_CONFIG2 = "function_config2";
    public static final String FUNCTION_CONFIG3 = "function_config3";

    //Ok.ru
    public static final String MSG_NOTIFY_STATE_OK_RU = "INSTATE_OK_RU";


}
