/*
 * Stores one SubmitCache per task in its own MMKV store, under a key made of the current user's
 * uid followed by the task id, so each user's drafts stay apart. Reads, saves and deletes by task
 * id all build that key through resolveUserKey, which also overwrites the shared userKey field on
 * every call. loadSubmitCache and getAllKeys work on full keys instead.
 */
package com.zenvenia.live.cache

import app.log.Logger
import com.zenvenia.live.bean.SubmitCache
import com.zenvenia.live.bean.UserInfo
import com.tencent.mmkv.MMKV

class HomeworkSubmitCache {
    companion object{
        val store: MMKV? = MMKV.mmkvWithID("HomeworkSubmitCache")
        var userKey: String = ""


        /**
         * The uid is looked up on each call and kept as the current key.
         */
        fun resolveUserKey():String{
            userKey = UserInfo.getInstance().uid
            return userKey
        }

        @JvmStatic
        fun getSubmitCache(taskId:String?):SubmitCache?{
            // A null taskId is joined as the text "null", so uid "u1" with no task id reads key
            // "u1null".
            val key =  resolveUserKey()+taskId
            return  loadSubmitCache(key)
        }

        @JvmStatic
        fun getAllKeys():Array<String?>? {
            return store?.allKeys()
        }

        @JvmStatic
        fun loadSubmitCache(key:String?):SubmitCache?{
            return store?.decodeParcelable(key,SubmitCache::class.java)
        }

        fun deleteSubmitCache(taskId:String?){
            store?.removeValueForKey(resolveUserKey()+taskId)
            Logger.debug("deleteHomeSubmitCache  "+resolveUserKey()+taskId+"   ")
        }

        fun saveSubmitCache(taskId:String?,cache:SubmitCache?){
            val saved = store?.encode(resolveUserKey()+taskId,cache)
            Logger.debug("saveHomeSubmitCache  "+resolveUserKey()+taskId+"   "+cache+"  "+saved)
        }

    }
}
