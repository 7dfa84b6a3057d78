/*
 * Turns a comma-joined string of question ids into placeholder QuestionInfo entries with empty sub
 * type and answer, coin "0" and status 0. It also picks up to 20 bullets from the head of a list
 * in reverse order. The single instance is created lazily through the nested holder class.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;

import app.log.Logger;

import com.zenvenia.live.bean.QuestionInfo;
import com.zenvenia.live.bean.ResponseBullet;

import java.util.ArrayList;
import java.util.List;

public class QuestionListManager {

    // 静态内部类实现
    private static class InstanceHolder {
        private static final QuestionListManager INSTANCE = new QuestionListManager();
    }

    // 获取实例
    public static QuestionListManager getInstance() {
        return QuestionListManager.InstanceHolder.INSTANCE;
    }

    // 私有构造函数（防止实例化）
    private QuestionListManager() {}

    /**
     * 解析请求数据，构建出题目列表
     *
     * @param qids 题目id 列表，逗号拼接
     * @return 题目列表
     */
    public ArrayList<QuestionInfo> parseQuestions(String qids) {
        ArrayList<QuestionInfo> question = new ArrayList<>();
        // Null or empty input returns an empty list.
        if (qids != null && !TextUtils.isEmpty(qids)) {
            Logger.verbose("构建题列表 " + qids);
            String[] qidList = qids.split(",");
            for (String qid : qidList) {
                // -1 marks a failed parse, so a literal "-1" id is skipped too; pieces are not
                // trimmed, so "3, 5" keeps 3 and drops " 5".
                int reverseQid = -1;
                try {
                    reverseQid = Integer.valueOf(qid);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                if (reverseQid == -1) {
                    continue;
                }
                QuestionInfo questionInfo = new QuestionInfo();
                questionInfo.setQid(reverseQid);
                questionInfo.setSub_type("");
                questionInfo.setAnswer("");
                questionInfo.setCoin("0");
                questionInfo.setStatus(0);
                question.add(questionInfo);
            }
        }
        return question;
    }


    /**
     * 取列表前20条消息，并倒序返回
     */
    public ArrayList<ResponseBullet> takeLatestBulletsReversed(List<ResponseBullet> messages) {
        // 1. 校验输入数据是否有效
        if (messages == null || messages.isEmpty()) {
            return new ArrayList<>();
        }

        // 2. 计算需要返回的消息数量（取总数和20中较小的值）
        int limit = Math.min(messages.size(), 20);

        // 3. 创建结果集
        ArrayList<ResponseBullet> result = new ArrayList<>();

        // 4. 从后向前遍历列表，实现倒序效果
        for (int i = limit - 1; i >= 0; i--) {
            // Takes the first items, not the last: for 25 messages, indices 19 down to 0 are
            // returned.
            result.add(messages.get(i));
        }

        return result;
    }
}
