/*
 * On Android 7.0 (SDK_INT equal to N) only, nulls out by reflection the view references held by an
 * input connection; it does nothing for a null connection or on any other version. The TextView
 * reference is cleared before the target view, and each step catches its own exceptions, so a
 * failure in one does not stop the other.
 */
package com.zenvenia.live.utils;

import android.os.Build;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;

import java.lang.reflect.Field;

/**
 * 输入连接助手工具类
 * 處理不同版本的輸入法連接問題，特別是Android 7.0的問題
 */
public class InputConnectionHelper {
    
    /**
     * 修復輸入連接問題
     * 主要針對Android 7.0版本
     * 
     * @param inputConnection 輸入連接對象
     */
    public static void fixInputConnection(InputConnection inputConnection) {
        if (inputConnection == null) {
            return;
        }
        
        //Android 7.0 的坑和解決方案
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // 清除TextView引用
            clearTextView(inputConnection);
            // 清除Target View引用
            clearTargetView(inputConnection);
        }
    }
    
    /**
     * 清除Target View引用
     * 使用反射清除BaseInputConnection中的mTargetView引用
     * 
     * @param inputConnection 輸入連接對象
     */
    private static void clearTargetView(InputConnection inputConnection) {
        try {
            // The private framework field is read by reflection; if it is absent or access is
            // refused, the exception is printed and the reference stays set.
            Field TargetView = BaseInputConnection.class.getDeclaredField("mTargetView");
            TargetView.setAccessible(true);
            TargetView.set(inputConnection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 清除TextView引用
     * 使用反射清除EditableInputConnection中的mTextView引用
     * 
     * @param inputConnection 輸入連接對象
     */
    private static void clearTextView(InputConnection inputConnection) {
        try {
            // The internal class is loaded by name; the set succeeds only when inputConnection is
            // an instance of that class, and otherwise the thrown exception is caught and printed.
            Class<?> InputConnection = Class.forName("com.android.internal.widget.EditableInputConnection");
            Field TextViewField = InputConnection.getDeclaredField("mTextView");
            TextViewField.setAccessible(true);
            TextViewField.set(inputConnection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
