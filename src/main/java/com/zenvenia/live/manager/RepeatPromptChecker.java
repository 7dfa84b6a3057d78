/*
 * Decides whether to prompt for a login/message device pair by remembering one pair as
 * "timestamp_login_msg". The first call, and any call more than two days (172,800,000 ms) after
 * the stored time, stores the new pair and returns true. Otherwise it returns true only when the
 * pair differs, leaving the stored pair and time unchanged.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;

public class RepeatPromptChecker {
    private String lastKey = "";

    private RepeatPromptChecker() {
    }

    // 静态内部类实现
    private static class InstanceHolder {
        private static final RepeatPromptChecker INSTANCE = new RepeatPromptChecker();
    }

    // 获取实例
    public static RepeatPromptChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean shouldPrompt(String loginDeviceNumber, String msgDeviceNumber) {
        String key = loginDeviceNumber + "_" + msgDeviceNumber;
        // 首次处理直接添加
        if (TextUtils.isEmpty(lastKey)) {
            lastKey = System.currentTimeMillis() + "_" + key;
            return true;
        } else {
            String[] parts = lastKey.split("_", -1);
            long previous = Long.valueOf(parts[0]);
            long current = System.currentTimeMillis();
            // 超出有效期
            if (current - previous > 1000 * 60 * 60 * 24 * 2) {
                lastKey = System.currentTimeMillis() + "_" + key;
                return true;
            } else {
                String subKey = parts[1] + "_" + parts[2];
                // 在有效期内，判断两个key是否匹配
                return !subKey.equals(key);
            }
        }

    }
}
