/*
 * Builds an ID by joining the current user's uid, the time in milliseconds and five random decimal
 * digits, then hashing the result with Md5Utils.md5. If the hash throws NoSuchAlgorithmException,
 * the millisecond timestamp string is returned instead. For one user, calls in the same
 * millisecond differ only by the random digits.
 */
package com.zenvenia.live.utils;

import com.zenvenia.live.bean.UserInfo;
import com.ixnobex.baselibrary.utils.Md5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 唯一ID生成器
 * 用户id+系统时间戳+随机数后进行md5加密
 */
public class UniqueIdGenerator {
    
    /**
     * 生成唯一ID
     * @return 唯一ID的MD5值，失败时返回时间戳
     */
    public static String generateUniqueId() {
        String uid = UserInfo.getInstance().getUid();
        // 获取系统时间戳
        String timestamp = String.valueOf(System.currentTimeMillis());
        
        // 生成随机数（5位数）
        StringBuilder randomBuilder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            randomBuilder.append(random.nextInt(10));
        }
        String randomNum = randomBuilder.toString();
        
        // 组合：用户id+系统时间戳+随机数
        String combined = uid + timestamp + randomNum;
        
        // 进行MD5加密
        String uniqueId = timestamp;
        try {
            uniqueId = Md5Utils.md5(combined);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        return uniqueId;
    }
}
