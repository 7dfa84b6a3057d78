/*
 * Extends JCommonService without adding or overriding any behaviour.
 */
package com.zenvenia.live.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
