/*
 * Reports SIM, carrier, cell and network details for the device's SIM slots through one shared
 * instance. A per-device provider is picked once at construction and does the raw per-slot
 * lookups. This class adds guards and fallbacks: slot queries mostly ask getSimState first, go on
 * only for a card that counts as inserted and ready, and turn empty or failed results into
 * DEF_SIM_INFO. Operator codes fall back to the leading IMSI characters, MCC and MNC are cut from
 * the operator code, and carrier checks build on operator info. selectSimSlot combines these
 * checks to pick and cache a preferred slot. Nearly every method is synchronized on the instance,
 * and nested calls such as getMnc into getImsi rely on Java monitors being reentrant.
 */
package com.mirimex.common.phone.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.content.ContextCompat;

import cc.sts.StringUtils;
import cc.sts.ApnInfo;
import cc.sts.ApnUtils;
import cc.sts.NetworkUtils;
import cc.sts.DataSwitchType;
import cc.sts.NetworkType;
import cc.sts.SimTypeUtils;

import java.util.List;

public class SimInfoManager {

    /**
     * Single shared instance, created lazily by getInstance and never cleared in this class.
     */
    private static SimInfoManager mInstance = null;
    /**
     * Provider chosen once by initSimInfo; it stays null only when the instance was built with a
     * null context, and all per-slot lookups delegate to it.
     */
    private SimInfoProvider mSimInfo = null;
    /**
     * Context from the first getInstance call; later calls that pass another context do not
     * replace it.
     */
    private Context mContext = null;
    /**
     * Slot picked by selectSimSlot; once non-null it is returned by every later call and nothing
     * in this class resets it.
     */
    private SimSlot mSlot = null;

    /**
     * Returned in place of any value that is empty, unreadable, unavailable or no longer
     * collected.
     */
    private static final String DEF_SIM_INFO = "uk";
    /**
     * Length of a full operator code: the first OPERATOR_VALUE_LEN - 2 = 3 characters are read as
     * MCC and the rest as MNC, and this many IMSI characters are copied when an operator code is
     * rebuilt from the IMSI.
     */
    private static final int OPERATOR_VALUE_LEN = 5;

    /**
     * Used only by the permission check in getSimSn; other methods pass the Manifest constant with
     * the same text.
     */
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";


    /**
     * Private so instances come only from getInstance; mContext must be assigned before
     * initSimInfo, which reads it to choose the provider.
     */
    private SimInfoManager(Context context) {
        mContext = context;
        initSimInfo();
    }

    /**
     * 获取CDMA基站信息.
     *
     * @param location
     *            基站信息
     * @return 运营商与基站拼装字符串
     */
    private static synchronized String getCdmaCellLocation(
            final CellLocation location) {
        // Stays as the result when the cast yields null.
        String cellLocation = DEF_SIM_INFO;
        // A CellLocation of another subclass makes this cast throw ClassCastException, which
        // getCellLocation catches in order to try the GSM parser instead.
        final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
        if (cdmaCellLocation != null) {
            final int networkId = cdmaCellLocation.getNetworkId();
            final int baseStationId = cdmaCellLocation.getBaseStationId();
            // Joins network ID and base-station ID with an underscore, e.g. 13 and 2201 give
            // "13_2201".
            cellLocation = networkId + "_" + baseStationId;
        }
        return cellLocation;
    }

    /**
     * 获取基站信息，并拼装网络号与基站编号.
     *
     * @param location
     *            基站信息
     * @param phoneType
     *            运营商类型
     * @return 运营商与基站拼装字符串
     */
    public static synchronized String getCellLocation(
            final CellLocation location, final PhoneType phoneType) {
        // Returned unchanged for a null location, a null phone type, or any phone type other than
        // the CDMA and GSM values.
        String cellLocation = DEF_SIM_INFO;
        if (location != null && phoneType != null) {
            // The phone type only sets which parser runs first; if its cast fails the other parser
            // gets the same location, and if both throw the default is returned.
            if (PhoneType.SIM_PHONE_TYPE_CDMA == phoneType) {
                try {
                    cellLocation = getCdmaCellLocation(location);
                } catch (Exception e) {
                    try {
                        cellLocation = getGsmCellLocation(location);
                    } catch (Exception e2) {
                        cellLocation = DEF_SIM_INFO;
                    }
                }
            } else if (PhoneType.SIM_PPHONE_TYPE_GSM == phoneType) {
                {
                    try {
                        // For the GSM type the order is reversed: GSM fields first, CDMA fields
                        // only when the GSM cast throws.
                        cellLocation = getGsmCellLocation(location);
                    } catch (Exception e) {
                        try {
                            cellLocation = getCdmaCellLocation(location);
                        } catch (Exception e2) {
                            cellLocation = DEF_SIM_INFO;
                        }
                    }
                }
            }
        }
        return cellLocation;
    }

    /**
     * 获取GSM基站信息.
     *
     * @param location
     *            基站信息
     * @return 位置区码与小区编号拼装字符串
     */
    private static synchronized String getGsmCellLocation(
            final CellLocation location) {
        String cellLocation = DEF_SIM_INFO;
        // As in the CDMA parser, a mismatched subclass throws here and the caller falls back to
        // the other parser.
        final GsmCellLocation gsmLocation = (GsmCellLocation) location;
        if (gsmLocation != null) {
            final int lac = gsmLocation.getLac();
            final int cid = gsmLocation.getCid();
            // Location area code and cell ID joined with an underscore, e.g. 4100 and 52011 give
            // "4100_52011".
            cellLocation = lac + "_" + cid;
        }
        return cellLocation;
    }

    /**
     * 根据上下文信息创建并获取管理者对象.
     *
     * @param context
     *            上下文对象
     * @return SimInfoManager
     */
    public static synchronized SimInfoManager getInstance(final Context context) {
        // The class-level lock makes creation happen once even under concurrent callers; only the
        // first caller's context is kept.
        if (mInstance == null) {
            mInstance = new SimInfoManager(context);
        }
        return mInstance;
    }

    /**
     * 初始化手机卡信息提供者.
     */
    private synchronized void initSimInfo() {
        // Does nothing for a null context, leaving mSimInfo null; the null check on mSimInfo keeps
        // a provider from being replaced once set.
        if (mSimInfo == null && mContext != null) {
            // Checks run in this order and the first match wins, so a device that passes both the
            // dual-SIM and MTK checks gets DualSimInfo; DefaultSimInfo covers a device that passes
            // none.
            if (SimTypeUtils.isDualSimDevice(mContext)) {
                mSimInfo = new DualSimInfo();
            } else if (SimTypeUtils.isMtkDevice(mContext)) {
                mSimInfo = new MtkSimInfo();
            } else if (SimTypeUtils.isQualcommDevice(mContext)) {
                mSimInfo = new QualcommSimInfo();
            } else {
                mSimInfo = new DefaultSimInfo();
            }
        }
    }

    /**
     * 判断是否为合法参数.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    private synchronized boolean isValidParam(final SimSlot simSlot) {
        // 上下文为null以及卡槽为null或者不存在则参数非法
        return (mContext != null && simSlot != null && simSlot != SimSlot.SIM_UK);
    }

    /**
     * 获取apn名称.
     *
     * @param context
     *            上下文对象
     * @return String
     */
    public synchronized String getApnNm(final Context context) {
        // Kept as the result for a null context and for an APN lookup that returns null.
        String apnNm = DEF_SIM_INFO;
        if (context != null) {
            final boolean isWifi = NetworkUtils.isWifiConnected(context);
            // Wi-Fi takes priority: while it is connected, the name of the Wi-Fi network type is
            // returned and no APN is read.
            if (isWifi) {
                final NetworkType networkType = NetworkType.NETWORK_TYPE_WIFI;
                apnNm = networkType.toString();
            } else {
                final ApnInfo apnInfo = ApnUtils.getApnInfo(context);
                if (apnInfo != null) {
                    apnNm = apnInfo.apn;
                }
            }
        }
        // Also catches an empty or null apn field coming back from ApnInfo.
        if (StringUtils.isEmpty(apnNm)) {
            apnNm = DEF_SIM_INFO;
        }
        return apnNm;
    }

    /**
     * 获取基站信息.
     *
     * @param context
     *            上下文对象
     * @param simSlot
     *            手机卡槽
     * @return 基站信息：网络号_基站位置编码
     */
    public synchronized String getCellLocation(final Context context,
            final SimSlot simSlot) {
        // 定义返回值变量
        String cdmaGsmLocation = DEF_SIM_INFO;

        // The guard checks the stored context, while the argument context is what the provider
        // receives; a null slot returns the default.
        if (mContext != null && simSlot != null) {
            boolean isGsmPhone = isGsmPhoneType(simSlot);
            if (!isGsmPhone) {
                isCdmaPhoneType(simSlot);
            }
            // 获取cdma与gsm的信息
            cdmaGsmLocation = mSimInfo.getCellLocation(context, simSlot);
        }

        return cdmaGsmLocation;
    }

    /**
     * 获取设备串号.
     *
     * @return 设备串号，若获取失败，则返回uk
     */
    public synchronized String getImei(final Context context) {
        // 判断Android版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IMEI不再采集，直接返回默认值
            return DEF_SIM_INFO;
        }
        // 定义要返回的变量
        String imei = null;
        // 判断上下文
        if (context != null) {
            // 获取telephonyManager对象
            final TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 判断telephonyManager对象是否存在
            if (telephonyManager != null) {
                // 判断当前Android版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 判断是否具有读手机状态权限，如果不具有，直接返回默认值
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // On API 23 and above getDeviceId is called only after the runtime
                        // READ_PHONE_STATE check passes; without the permission the default is
                        // returned at once.
                        imei = telephonyManager.getDeviceId();
                    } else {
                        // 不具有读手机状态权限，直接返回默认值
                        return DEF_SIM_INFO;
                    }
                } else {
                    // Below API 23 the permission is granted at install time, so no runtime check
                    // is made.
                    imei = telephonyManager.getDeviceId();
                }
            }
        }
        // 判断获取的IMEI是否为空，如果为空，则提供默认值
        if (StringUtils.isEmpty(imei)) {
            // Covers a null context, a missing TelephonyManager and an empty device ID alike.
            imei = DEF_SIM_INFO;
        }
        return imei;
    }

    /**
     * 获取SIM卡国际移动用户识别码.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getImsi(final SimSlot simSlot,
                                       final String contServer) {
        // On API 29 and above no IMSI is read and contServer is ignored; callers slicing the
        // result get DEF_SIM_INFO, which is shorter than an operator code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IMSI不再采集，这里只提供默认值，避免影响现有逻辑
            return DEF_SIM_INFO;
        }
        // Kept when the card is inserted but not ready, or when the provider call throws, since
        // the catch below leaves imsi untouched.
        String imsi = DEF_SIM_INFO;
        // 判断手机卡槽卡是否插入
        if (!isSimInserted(simSlot)) {
            // An absent card yields the ABSENT state's name, so the returned string is not always
            // an IMSI.
            imsi = SimState.SIM_STATE_ABSENT.toString();
        } else {
            // 判断手机卡槽卡是否就绪
            if (isSimReady(simSlot)) {
                try {
                    // 判断当前Android版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 判断是否具有读手机状态权限，如果不具有，直接返回默认值
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            // Both the permission check and the provider use the stored context
                            // rather than any caller context.
                            imsi = mSimInfo.getImsi(mContext, simSlot);
                        } else {
                            return DEF_SIM_INFO;
                        }
                    } else {
                        imsi = mSimInfo.getImsi(mContext, simSlot);
                    }
                } catch (Exception e) {
                }
            }
        }
        // contServer is returned only when the provider gave an empty or null IMSI, since every
        // other path leaves a non-empty string; e.g. getImsi(slot, "x") returns "x" only in that
        // case.
        if (StringUtils.isNotEmpty(imsi)) {
            return imsi;
        } else {
            return contServer;
        }
    }

    /**
     * Slot numbers of inserted cards as the provider reports them; selectSimSlot turns each into a
     * SimSlot with SimSlot.obtain. Null when the instance has no context.
     */
    public synchronized List<Integer> getInsertSimNum() {
        List<Integer> simNums = null;
        if (mContext != null) {
            simNums = mSimInfo.getInsertSimNum(mContext);
        }
        return simNums;
    }

    /**
     * 获取插入sim卡的数量.
     *
     * @return 插入sim卡的数量
     */
    public synchronized int getInsertSimNums() {
        // Zero both for a null list and for an empty one.
        int simNum = 0;
        final List<Integer> simNums = getInsertSimNum();
        if (simNums != null) {
            simNum = simNums.size();
        }
        return simNum;
    }

    /**
     * 获取 mcc.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getMcc(final SimSlot simSlot) {
        // Default for an invalid slot, a code of 3 or fewer trimmed characters, or an exception
        // while reading the code.
        String mcc = DEF_SIM_INFO;
        if (isValidParam(simSlot)) {
            try {
                String networkOperatorCode = getNetworkOperatorCode(simSlot);
                // The trimmed code must be longer than 3 characters; e.g. "12345" gives MCC "123",
                // and a 4-character code also passes and gives its first 3 characters.
                if (!StringUtils.isEmpty(networkOperatorCode)
                        && networkOperatorCode.trim().length() > OPERATOR_VALUE_LEN - 2) {
                    mcc = networkOperatorCode.substring(0,
                            OPERATOR_VALUE_LEN - 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mcc;
    }

    /**
     * 获取mnc.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getMnc(final SimSlot simSlot) {
        String mnc = DEF_SIM_INFO;
        if (isValidParam(simSlot)) {
            try {
                String networkOperatorCode = getNetworkOperatorCode(simSlot);
                // Unlike getMcc, the trimmed code must be exactly 5 characters long, so "12345"
                // gives MNC "45" while a 6-character code keeps the default.
                if (!StringUtils.isEmpty(networkOperatorCode)
                        && networkOperatorCode.trim().length() == OPERATOR_VALUE_LEN) {
                    // Takes everything from index 3 on, which for a 5-character code is its last
                    // two characters.
                    mnc = networkOperatorCode.substring(OPERATOR_VALUE_LEN - 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mnc;
    }

    /**
     * 获取 移动手机网络开启的卡槽.
     *
     * @return SimSlot
     */
    public synchronized SimSlot getMobileDataOpen() {
        // Null unless the device reports mobile data as the active data switch; only then does the
        // provider name the slot carrying it.
        SimSlot mobileDataOpen = null;
        if (mContext != null && NetworkUtils
                .getDataSwitchType(mContext) == DataSwitchType.MOBILE_DATA) {
            mobileDataOpen = mSimInfo.getMobileDataOpen(mContext);
        }
        return mobileDataOpen;
    }

    public synchronized String getMobileDataOpenImsi() {
        String mobileDataOpenImsi = "";
        final SimSlot simSlot = getMobileDataOpen();
        if (isValidParam(simSlot)) {
            // Passes DEF_SIM_INFO as the fallback, so an empty provider IMSI also ends as the
            // default.
            mobileDataOpenImsi = getImsi(simSlot, DEF_SIM_INFO);
        } else {
            // Covers both a null slot from getMobileDataOpen and SIM_UK.
            mobileDataOpenImsi = DEF_SIM_INFO;
        }
        return mobileDataOpenImsi;
    }

    public synchronized String getMobileDataOpenSimSlotName() {
        String simSlotName = "";
        final SimSlot simSlot = getMobileDataOpen();
        if (isValidParam(simSlot)) {
            // Reached only for a valid slot, so simSlot is non-null here.
            simSlotName = simSlot.getSimSlotName();
        } else {
            simSlotName = DEF_SIM_INFO;
        }
        return simSlotName;
    }

    /**
     * Not synchronized and reads no instance state; it asks TelephonyManager from the given
     * context directly, with no slot provider involved.
     */
    public String getNetworkCountryIso(final Context context) {
        String networkCountryIso = null;
        if (context != null) {
            final TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                networkCountryIso = telephonyManager.getNetworkCountryIso();
            }
        }
        // Covers a null context, a missing TelephonyManager and an empty country ISO alike.
        if (StringUtils.isEmpty(networkCountryIso)) {
            networkCountryIso = DEF_SIM_INFO;
        }
        return networkCountryIso;
    }

    /**
     * 获取手机网络运营商编号.
     *
     * @param simSlot
     *            卡槽
     * @return 手机网络运营商编号
     */
    public synchronized String getNetworkOperatorCode(final SimSlot simSlot) {
        // 初始化手机网络运营商信息
        String operatorCode = DEF_SIM_INFO;
        // 判断sim卡是否插入
        if (!isSimInserted(simSlot)) {
            // An absent card yields the ABSENT state's name; the IMSI fallback below reacts only
            // to empty or SIM_STATE_UNKNOW values, so this name passes through.
            operatorCode = SimState.SIM_STATE_ABSENT.toString();
        } else {
            // 判断sim卡槽卡处于可用状态
            if (isSimReady(simSlot)) {
                // Inserted but not ready leaves the default in place, which the fallback below
                // does not treat as unknown.
                operatorCode = mSimInfo.getNetworkOperatorCode(mContext,
                        simSlot); // 获取手机网络运营商编号
            }
        }
        // 判断网络号是否为null或者uk，如果是uk，则通过imsi转换
        if (StringUtils.isEmpty(operatorCode)
                || operatorCode.equals(SimState.SIM_STATE_UNKNOW.toString())) {
            // Rebuilds the code from the IMSI only for a ready card; e.g. IMSI "123450000000000"
            // gives "12345". An IMSI shorter than 5 characters, such as the default returned on
            // API 29 and above, leaves the code as it was.
            if (isSimReady(simSlot)) {
                final String imsi = getImsi(simSlot,
                        DEF_SIM_INFO);
                if (imsi != null && imsi.length() >= OPERATOR_VALUE_LEN
                        && !imsi.equals(SimState.SIM_STATE_UNKNOW.toString())) {
                    operatorCode = imsi.substring(0, OPERATOR_VALUE_LEN);
                }
            }
        }
        return operatorCode;
    }

    /**
     * 获取手机网络运营商信息.
     *
     * @param simSlot
     *            卡槽
     * @return OperatorInfo
     */
    public synchronized OperatorInfo getNetworkOperatorInfo(
            final SimSlot simSlot) {
        // Null when the card is not ready; otherwise SimOperatorUtils maps whatever
        // getNetworkOperatorCode produced, which can be a state name or the default.
        OperatorInfo operatorInfo = null;
        if (isSimReady(simSlot)) {
            final String operatorCode = getNetworkOperatorCode(simSlot);
            operatorInfo = SimOperatorUtils.getOperatorInfo(operatorCode);
        }
        return operatorInfo;
    }

    /**
     * 获取手机网络运营商名称.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getNetworkOperatorName(final SimSlot simSlot) {
        String operatorName = DEF_SIM_INFO;
        final OperatorInfo operatorInfo = this.getNetworkOperatorInfo(simSlot);
        if (operatorInfo != null) {
            // The default stays when no operator info is found or the card is not ready.
            operatorName = operatorInfo.operatorName;
        }
        return operatorName;
    }

    /**
     * 获取当前手机网络类型.
     *
     * @param simSlot
     *            卡槽
     * @return NetworkType
     */
    public synchronized NetworkType getNetworkType(final SimSlot simSlot) {
        NetworkType networkType;
        // Wi-Fi wins over the slot's cellular type, so the slot is not queried at all while Wi-Fi
        // is connected.
        final boolean isWifi = NetworkUtils.isWifiConnected(mContext);
        if (isWifi) {
            networkType = NetworkType.NETWORK_TYPE_WIFI;
        } else {
            networkType = this.getSimNetworkType(simSlot);
        }
        return networkType;
    }

    /**
     * 获取当前手机网络类型名称.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getNetworkTypeName(final SimSlot simSlot) {
        String networkTypeName = DEF_SIM_INFO;
        final NetworkType networkType = this.getNetworkType(simSlot);
        // A null type (card inserted but not ready) and NETWORK_TYPE_UNKNOWN (card not inserted)
        // both map to the default.
        if (networkType != null && networkType != NetworkType.NETWORK_TYPE_UNKNOWN) {
            networkTypeName = networkType.toString();
        }
        return networkTypeName;
    }

    /**
     * 获取指定sim卡的手机服务供应商.
     *
     * @param simSlot
     *            卡槽
     * @return PhoneType
     */
    public synchronized PhoneType getPhoneType(final SimSlot simSlot) {
        // Three outcomes: SIM_PHONE_TYPE_UNKNOWN when no card is inserted, null when a card is
        // inserted but not ready, otherwise the provider's value.
        PhoneType phoneType = null;
        // 判断sim卡是否插入
        if (!isSimInserted(simSlot)) {
            phoneType = PhoneType.SIM_PHONE_TYPE_UNKNOWN;
        } else {
            // 判断该卡槽卡可用
            if (isSimReady(simSlot)) {
                phoneType = mSimInfo.getPhoneType(mContext, simSlot);
            }
        }
        return phoneType;
    }

    /**
     * 获取手机服务供应商名称.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getPhoneTypeName(final SimSlot simSlot) {
        String phoneTypeName = DEF_SIM_INFO;
        final PhoneType phoneType = this.getPhoneType(simSlot);
        // Null and SIM_PHONE_TYPE_UNKNOWN both map to the default, so callers get a name only for
        // a ready card of known type.
        if (phoneType != null && phoneType != PhoneType.SIM_PHONE_TYPE_UNKNOWN) {
            phoneTypeName = phoneType.toString();
        }
        return phoneTypeName;
    }

    /**
     * Same steps as getNetworkCountryIso, but reads the country ISO held on the SIM rather than
     * the one of the current network.
     */
    public String getSimCountryIso(final Context context) {
        String simCountryIso = null;
        if (context != null) {
            final TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simCountryIso = telephonyManager.getSimCountryIso();
            }
        }
        if (StringUtils.isEmpty(simCountryIso)) {
            simCountryIso = DEF_SIM_INFO;
        }
        return simCountryIso;
    }

    /**
     * 获取当前sim卡网络类型.
     *
     * @param simSlot
     *            卡槽
     * @return NetworkType
     */
    public synchronized NetworkType getSimNetworkType(final SimSlot simSlot) {
        // 定义变量保存卡槽卡网络类型
        NetworkType networkType = null;
        // 判断指定卡槽卡是否插入
        if (!isSimInserted(simSlot)) {
            // When the card is inserted but not ready, networkType stays null;
            // getSimNetworkTypeName treats null and NETWORK_TYPE_UNKNOWN alike.
            networkType = NetworkType.NETWORK_TYPE_UNKNOWN;
        } else {
            // 判断指定卡槽卡是否就绪
            if (isSimReady(simSlot)) {
                // 获取指定卡槽卡实际的网络类型
                networkType = mSimInfo.getSimNetworkType(mContext, simSlot);
            }
        }
        // 返回网络类型
        return networkType;
    }

    /**
     * 获取sim卡网络类型名称.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getSimNetworkTypeName(final SimSlot simSlot) {
        String networkTypeName = DEF_SIM_INFO;
        // Unlike getNetworkTypeName, the Wi-Fi state is not consulted here.
        NetworkType networkType = this.getSimNetworkType(simSlot);
        if (networkType != null && networkType != NetworkType.NETWORK_TYPE_UNKNOWN) {
            networkTypeName = networkType.toString();
        }
        return networkTypeName;
    }

    /**
     * 获取sim卡运营商编号.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getSimOperatorCode(final SimSlot simSlot) {
        // Returns before any state check on API 29 and above, so getSimOperatorInfo on those
        // versions maps the default string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 不再采集，这里只提供默认值，避免影响现有逻辑
            return DEF_SIM_INFO;
        }
        String simOperatorCode = DEF_SIM_INFO;
        // 判断sim卡是否插入
        if (!isSimInserted(simSlot)) {
            // Not caught by the fallback below, because that fallback requires a ready card, so an
            // absent card keeps this name.
            simOperatorCode = SimState.SIM_STATE_ABSENT.toString();
        } else {
            // 判断sim卡槽卡处于可用状态
            if (isSimReady(simSlot)) {
                simOperatorCode = mSimInfo.getSimOperatorCode(mContext,
                        simSlot); // 获取sim运营商编号
            }
        }
        // 判断网络号是否为null或者uk，如果是uk，则通过imsi转换
        if (StringUtils.isEmpty(simOperatorCode)
                || simOperatorCode.equals(SimState.SIM_STATE_UNKNOW.toString())
                || simOperatorCode.equals(SimState.SIM_STATE_ABSENT.toString())) {
            // Unlike getNetworkOperatorCode, the ABSENT name also triggers this fallback; e.g. a
            // ready card whose provider gives an empty code and IMSI "123450000000000" ends with
            // "12345".
            if (isSimReady(simSlot)) {
                final String imsi = getImsi(simSlot,
                        DEF_SIM_INFO);
                if (imsi != null && imsi.length() >= OPERATOR_VALUE_LEN
                        && !imsi.equals(SimState.SIM_STATE_UNKNOW.toString())) {
                    simOperatorCode = imsi.substring(0, OPERATOR_VALUE_LEN);
                }
            }
        }
        return simOperatorCode;
    }


    /**
     * 获取sim卡的运营商信息.
     *
     * @param simSlot
     *            卡槽
     * @return OperatorInfo
     */
    public synchronized OperatorInfo getSimOperatorInfo(final SimSlot simSlot) {
        // Null when the card is not ready, so the carrier checks that build on this method all see
        // null for such a slot.
        OperatorInfo operatorInfo = null;
        if (isSimReady(simSlot)) {
            // 获取sim卡运营商编号
            final String simOperatorCode = getSimOperatorCode(simSlot);
            // 获取sim卡信息
            operatorInfo = SimOperatorUtils.getOperatorInfo(simOperatorCode);
        }
        return operatorInfo;
    }

    /**
     * 获取sim卡的运营商名称.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getSimOperatorName(final SimSlot simSlot) {
        String simOperatorName = DEF_SIM_INFO;
        // 获取sim卡运营商信息
        final OperatorInfo operatorInfo = this.getSimOperatorInfo(simSlot);
        // 判断运营商信息是否为空
        if (operatorInfo != null) {
            // The default stays when no operator info is found for the code.
            simOperatorName = operatorInfo.operatorName;
        }
        return simOperatorName;
    }

    /**
     * 获取sim卡序列号(iccid)unique id.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getSimSerialNumber(final SimSlot simSlot) {
        // Absent card gives the ABSENT name, an inserted but not ready card gives the default, and
        // a ready card gets the provider's value with no empty check.
        String iccid = DEF_SIM_INFO;
        if (!isSimInserted(simSlot)) {
            iccid = SimState.SIM_STATE_ABSENT.toString();
        } else {
            if (isSimReady(simSlot)) {
                iccid = mSimInfo.getSimSerialNumber(mContext, simSlot);
            }
        }
        return iccid;
    }

    /**
     * 获取指定sim卡的插槽名称.
     *
     * @param simSlot
     *            卡槽
     * @return String
     */
    public synchronized String getSimSlotName(final SimSlot simSlot) {
        String slotName = DEF_SIM_INFO;
        // 判断参数是否合法
        if (isValidParam(simSlot)) {
            // Reached only for a valid slot, so the null and SIM_UK cases never get here.
            slotName = simSlot.getSimSlotName();
        }
        return slotName;
    }

    /**
     * 获得特定运营商sim卡的插槽名称.
     *
     * @param operatorCode
     *            运营商代码
     * @return 插槽名称
     */
    public synchronized String getSimSlotNameWithSpecialOperator(
            final String operatorCode) {
        String slotName = DEF_SIM_INFO;
        // A null slot from the lookup is turned into DEF_SIM_INFO by getSimSlotName's validity
        // check.
        final SimSlot slot = getSimSlotWithSpecialOperator(operatorCode);
        slotName = getSimSlotName(slot);
        return slotName;
    }

    /**
     * 获得特定运营商sim卡的插槽信息.
     *
     * @param operatorCode
     *            运营商代码
     * @return 插槽信息
     */
    public synchronized SimSlot getSimSlotWithSpecialOperator(
            final String operatorCode) {
        SimSlot simSlot = null;
        // SIM1 is checked before SIM2, so when both cards match, SIM1 is returned; the match is
        // case-insensitive against OperatorInfo.operatorCode. An empty code, no context or no
        // match returns null.
        if (mContext != null && !StringUtils.isEmpty(operatorCode)) {
            final OperatorInfo operatorInfo1 = getSimOperatorInfo(SimSlot.SIM1);
            if (operatorInfo1 != null
                    && operatorCode.equalsIgnoreCase(operatorInfo1
                    .operatorCode)) {
                simSlot = SimSlot.SIM1;
            }
            if (simSlot == null) {
                final OperatorInfo operatorInfo2 = getSimOperatorInfo(SimSlot.SIM2);
                if (operatorInfo2 != null
                        && operatorCode.equalsIgnoreCase(operatorInfo2
                        .operatorCode)) {
                    simSlot = SimSlot.SIM2;
                }
            }
        }
        return simSlot;
    }

    public synchronized String getSimSn(final Context context) {
        // On API 29 and above the serial is not read, whatever the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // SN不再采集，这里只提供默认值，避免影响现有逻辑
            return DEF_SIM_INFO;
        }
        // 定义需要返回的sim卡保存变量
        String simNumber = DEF_SIM_INFO;
        // 判断上下文是否合法
        if (mContext != null) {
            // The permission check uses the context argument while the read below uses the stored
            // context; an exception thrown by the check is ignored and the read still runs.
            try {
                // 判断android版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 判断当前APP是否具有读手机状态权限
                    if (ContextCompat.checkSelfPermission(context,
                            PERMISSION_READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // 如果没有，直接返回默认值
                        return DEF_SIM_INFO;
                    }
                }
            } catch (final Exception e) {
            }
            // Any exception here, including a missing TelephonyManager, leaves simNumber at the
            // default.
            try {
                // 获取TelephonyManager对象
                final TelephonyManager telephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // 获取Sim卡序列号
                simNumber = telephonyManager.getSimSerialNumber();
            } catch (final Exception e) {
            }
        }
        return simNumber;
    }

    /**
     * 获取当前手机卡的状态.
     *
     * @param simSlot
     *            卡槽
     * @return SimState
     */
    public synchronized SimState getSimState(final SimSlot simSlot) {
        // 定义变量保存
        SimState simState = SimState.SIM_STATE_UNKNOW;
        // 检测参数是否合法
        if (isValidParam(simSlot)) {
            // Single source of state for the slot checks: isSimInserted and isSimReady both come
            // through here, so a null or SIM_UK slot reads as SIM_STATE_UNKNOW and therefore as
            // neither inserted nor ready.
            simState = mSimInfo.getSimState(mContext, simSlot);
        }
        return simState;
    }

    /**
     * 获取短彩信中心.
     *
     * @param simSlot
     *            卡槽
     * @return SMSC
     */
    public synchronized String getSmsCenter(final SimSlot simSlot) {
        String smsCenter = DEF_SIM_INFO;
        // 检测参数合法性
        if (isValidParam(simSlot)) {
            smsCenter = mSimInfo.getSmsCenter(mContext, simSlot);
        }
        // Also catches an empty or null SMS center from the provider.
        if (StringUtils.isEmpty(smsCenter)) {
            smsCenter = DEF_SIM_INFO;
        }
        return smsCenter;
    }

    /**
     * 判断指定卡槽是否有sim卡.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean hasIccCard(final SimSlot simSlot) {
        // False unless the card is both inserted and ready; only then is the provider asked.
        boolean ret = false;
        // 判断指定卡槽是否插入sim卡
        if (isSimInserted(simSlot)) {
            // 判断卡槽sim卡是否可用
            if (isSimReady(simSlot)) {
                ret = mSimInfo.hasIccCard(mContext, simSlot);
            }
        }
        return ret;
    }

    /**
     * 判断是否CDMA.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isCdmaPhoneType(final SimSlot simSlot) {
        // Reads the MNC through getMnc, which may rebuild the operator code from the IMSI; true
        // only for "03" or "05", so the default returns false.
        boolean ret = false;
        final String mnc = getMnc(simSlot);
        if (!StringUtils.isEmpty(mnc)
                && ("03".equals(mnc) || "05".equals(mnc))) {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断是否中国运营商.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isChinaSimCard(final SimSlot simSlot) {
        // When the card is not ready, SimOperatorUtils receives a null OperatorInfo.
        boolean ret = false;
        // 获取sim卡运营商信息
        final OperatorInfo operatorInfo = getSimOperatorInfo(simSlot);
        // 判断运营商是否为中国的
        if (SimOperatorUtils.isChinaOperator(operatorInfo)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 是否中国移动.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isCmccSimCard(final SimSlot simSlot) {
        boolean ret = false;
        // Operator info comes from the SIM's own operator code, not the network's, as in the other
        // carrier checks.
        final OperatorInfo operatorInfo = this.getSimOperatorInfo(simSlot);
        if (SimOperatorUtils.isCmccOperator(operatorInfo)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断是否中国电信.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isCtccSimCard(final SimSlot simSlot) {
        boolean ret = false;
        // Same lookup path as the other carrier checks; a card that is not ready passes null to
        // SimOperatorUtils.
        final OperatorInfo operatorInfo = this.getSimOperatorInfo(simSlot);
        if (SimOperatorUtils.isCtccOperator(operatorInfo)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 是否为中国联通.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isCuccSimCard(final SimSlot simSlot) {
        boolean ret = false;
        // Same lookup path as the other carrier checks; a card that is not ready passes null to
        // SimOperatorUtils.
        final OperatorInfo operatorInfo = this.getSimOperatorInfo(simSlot);
        if (SimOperatorUtils.isCuccOperator(operatorInfo)) {
            ret = true;
        }
        return ret;
    }

    public synchronized boolean isGsmPhoneType(final SimSlot simSlot) {
        // True only for MNC "00", "01", "02", "06" or "07"; a card whose MNC is in neither this
        // list nor the CDMA list counts as neither type.
        boolean ret = false;
        final String mnc = getMnc(simSlot);
        if (!StringUtils.isEmpty(mnc)
                && ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc)
                || "01".equals(mnc) || "06".equals(mnc))) {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断指定卡槽的sim卡是否处于漫游状态.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isNetworkRoaming(final SimSlot simSlot) {
        boolean ret = false;
        // False for a missing or not-ready card without asking the provider.
        if (isSimInserted(simSlot) && isSimReady(simSlot)) {
            ret = mSimInfo.isNetworkRoaming(mContext, simSlot);
        }
        return ret;
    }

    /**
     * Not synchronized itself; it goes through the shared instance for the given context and
     * checks the slot picked by selectSimSlot. A null pick gives false because getSimState reports
     * SIM_STATE_UNKNOW for it.
     */
    public boolean isSimInserted(Context context) {
        boolean ret = false;
        if (context != null) {
            SimInfoManager mSimInfoManager = SimInfoManager.getInstance(context);
            SimSlot simSlot = mSimInfoManager.selectSimSlot();
            ret = mSimInfoManager.isSimInserted(simSlot);
        }
        return ret;
    }

    /**
     * 判断手机卡槽的sim卡是否插入.
     *
     * @param simSlot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isSimInserted(final SimSlot simSlot) {
        // True for any state other than ABSENT and UNKNOW, so a card that is present but not ready
        // still counts as inserted.
        final SimState simState = getSimState(simSlot);
        return SimState.SIM_STATE_ABSENT != simState
                && SimState.SIM_STATE_UNKNOW != simState;
    }

    /**
     * 判断该卡槽的sim卡是否可用.
     *
     * @param slot
     *            卡槽
     * @return boolean
     */
    public synchronized boolean isSimReady(final SimSlot slot) {
        final SimState simState = getSimState(slot);
        // Only SIM_STATE_READY counts; every other state, including an invalid slot, is false.
        return SimState.SIM_STATE_READY == simState;
    }

    /**
     * 根据网络类型选择active成功的卡槽号.
     *
     * @return SimSlot
     */
    public synchronized SimSlot selectSimSlot() {
        // 如果选择过便不选择
        if (mSlot != null) {
            // Cached pick; a null result is never cached, so selection runs again on each call
            // until a slot is found.
            return mSlot;
        }
        if (mContext != null) {
            // When mobile data is on, the slot carrying it wins outright and the other checks are
            // skipped; if the provider returns null, null is returned and nothing is cached.
            final DataSwitchType mobileDataStatus = NetworkUtils.getDataSwitchType(mContext);
            if (mobileDataStatus == DataSwitchType.MOBILE_DATA) {
                this.mSlot = getMobileDataOpen();
                return this.mSlot;
            }
            // 获取插入卡槽的sim卡数量
            final List<Integer> simNums = getInsertSimNum();
            // A null or empty list skips straight to the null return.
            if (simNums != null && !simNums.isEmpty()) {
                // With exactly one card, its slot is chosen without any carrier check.
                if (simNums.size() == 1) {
                    this.mSlot = SimSlot.obtain(simNums.get(0));
                    return this.mSlot;
                } else {
                    // 中国移动
                    for (final Integer simNum : simNums) {
                        // With several cards, carriers are tried in a fixed order, Cmcc then Cucc
                        // then Ctcc, and within each carrier in list order; e.g. for [0, 1] where
                        // card 1 passes isCmccSimCard and card 0 passes isCuccSimCard, slot 1 is
                        // picked.
                        if (isCmccSimCard(SimSlot.obtain(simNum))) {
                            this.mSlot = SimSlot.obtain(simNum);
                            return this.mSlot;
                        }
                    }
                    // 中国联通
                    for (final Integer simNum : simNums) {
                        if (isCuccSimCard(SimSlot.obtain(simNum))) {
                            this.mSlot = SimSlot.obtain(simNum);
                            return this.mSlot;
                        }
                    }
                    // 中国电信
                    for (final Integer simNum : simNums) {
                        if (isCtccSimCard(SimSlot.obtain(simNum))) {
                            this.mSlot = SimSlot.obtain(simNum);
                            return this.mSlot;
                        }
                    }
                }
            }
        }
        // Reached with no context, no inserted cards, or several cards none of which passes a
        // carrier check.
        return null;
    }
}
