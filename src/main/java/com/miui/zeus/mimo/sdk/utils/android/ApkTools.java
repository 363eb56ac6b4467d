/*
 * Gathers identifier strings for the running app and inspects the current thread's call stack.
 * getAppIdentifiers builds an ordered list from four sources: a field of ApplicationInfo read by
 * reflection, two values from PropertyReader, and a third PropertyReader value split into several
 * entries. It always appends one constant last. The two stack methods walk Thread.getStackTrace()
 * and compare class, file and method names against fixed strings through StringComparator. The
 * methods share no state, so they can be called in any order.
 */
package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.StringComparator;
import com.miui.zeus.mimo.sdk.PropertyReader;

import ijiami_1011.s.s.s;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时工具类，用来收集和应用相关的信息
 */
public final class ApkTools {
    private static final String fallbackName = s.d(new byte[]{}, "");

    private ApkTools() {
    }

    /**
     * 收集应用相关的标识，最后总会追加一个固定值
     */
    public static List<String> getAppIdentifiers(Context context) {
        // Entries follow the order of the sources below. Null or empty values are skipped, and
        // repeated values from different sources are kept as they are.
        List<String> identifiers = new ArrayList<String>();
        String fieldValue = getHiddenAppInfoField(context);
        if (!TextUtils.isEmpty(fieldValue)) {
            identifiers.add(fieldValue);
        }

        String propertyValue = PropertyReader.get(s.d(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(propertyValue)) {
            identifiers.add(propertyValue);
        }

        String extraPropertyValue = PropertyReader.get(s.d(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(extraPropertyValue)) {
            identifiers.add(extraPropertyValue);
        }

        // This property packs several values into one string. After the split, each non-empty
        // piece is added in order, so a value that splits into two non-empty pieces and one empty
        // piece adds two entries.
        String joinedValues = PropertyReader.get(s.d(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(joinedValues)) {
            String[] values = joinedValues.split(s.d(new byte[]{30}, ""));
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    if (!TextUtils.isEmpty(values[i])) {
                        identifiers.add(values[i]);
                    }
                }
            }
        }

        // This is added whatever the sources return, so the list is never empty and its last
        // element is always this constant.
        identifiers.add(fallbackName);

        return identifiers;
    }


    /**
     * Reads a non-public field of the context's ApplicationInfo by reflection. Any failure, such
     * as a missing class or field, refused access, a failed String cast or a null context, is
     * swallowed and gives null. getAppIdentifiers treats that null as an absent value.
     */
    public static String getHiddenAppInfoField(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Class<?> clazz = Class.forName(s.d(new byte[]{}, ""));
            Field declaredField = clazz.getDeclaredField(s.d(new byte[]{}, ""));
            declaredField.setAccessible(true);
            String id = (String) declaredField.get(applicationInfo);
            return id;
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Finds the first frame whose method name matches a fixed name, then checks the next frame,
     * its caller, against a fixed class, file and method. Returns false when that next index is
     * past the end of the stack or when any exception occurs.
     */
    public static boolean isCalledByExpectedCaller() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int i = 0;
            for (i = 0; i < stackTrace.length; i++) {
                if (StringComparator.isEqual(stackTrace[i].getMethodName(), s.d(new byte[]{}, ""))) {
                    break;
                }
            }
            // 没有找到时从栈顶开始
            if (i >= stackTrace.length) {
                // With no match, i becomes 0, so the frame at index 1 is the one examined.
                i = 0;
            }
            int nextElem = i + 1;
            if (nextElem >= stackTrace.length) {
                return false;
            }

            StackTraceElement element = stackTrace[nextElem];
            String clazzName = s.d(new byte[]{}, "");
            try {
                return StringComparator.isEqual(clazzName, element.getClassName()) && StringComparator.isEqual(element.getFileName(), s.d(new byte[]{}, ""))
                    && StringComparator.isEqual(element.getMethodName(), s.d(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断 调用是否在某个方法中
     */
    public static boolean hasMatchingStackFrame() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            String clsName = stackTraceElement.getClassName();
            String clazzName = s.d(new byte[]{}, "");
            if (StringComparator.isEqual(clazzName, clsName)
                && StringComparator.isEqual(stackTraceElement.getFileName(), s.d(new byte[]{}, ""))
                && StringComparator.isEqual(stackTraceElement.getMethodName(), s.d(new byte[]{}, ""))) {
                return true;
            }

        }
        return false;
    }

}
