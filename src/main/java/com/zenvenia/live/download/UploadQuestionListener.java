/*
 * Single-method callback that receives one UploadQuestion at a time.
 */
package com.zenvenia.live.download;

import com.zenvenia.live.bean.UploadQuestion;

public interface UploadQuestionListener {

    void onQuestion(UploadQuestion question);

}
