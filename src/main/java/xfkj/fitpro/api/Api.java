/*
 * Constants for the app's backend domain and two static resource base URLs, plus privacy and
 * user-agreement texts read from string resources.
 */
package xfkj.fitpro.api;

import com.blankj.utilcode.util.StringUtils;

import xfkj.fitpro.R;

public interface Api {
    String APP_SERVICE_DOMAIN = "https://fpapi.fitband.example";
    String QI_NIU_YUN = "http://static.fitband.example/";
    String QI_NIU_YUN2 = "https://res.fitband.example/";
    String PRIVACY_CN = StringUtils.getString(R.string.privacy_cn);
    String USER_PROTOCOL_CN = StringUtils.getString(R.string.user_protcol_cn);
}
