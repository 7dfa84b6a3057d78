/*
 * Wraps a named MMKV store as a string key-value cache with static read, read-with-default and
 * write helpers. Each helper returns null or does nothing when the store is null. getAllEntries
 * builds a snapshot in key order from getAllKeys, reading each value through getValue.
 */
package com.zenvenia.live.cache

import app.log.Logger
import com.tencent.mmkv.MMKV

class KeyValueCache {
    companion object{
        val store: MMKV? = MMKV.mmkvWithID("LiMiCache")
        fun getAllEntries(): MutableMap<String?, String?>? {
            val ret: MutableMap<String?, String?> = LinkedHashMap()
            val keys = getAllKeys()
            if (keys != null) {
                for (key in keys) {
                    var value: String? = getValue(key)
                    // A key whose value decodes to null still appears in the snapshot, mapped to
                    // an empty string.
                    if (value == null) {
                        value = ""
                    }
                    ret[key] = value
                }
            }
            return ret
        }

        fun getAllKeys():Array<String?>? {
            return store?.allKeys()
        }

        @JvmStatic
        fun getValue(key:String?):String?{
            return store?.decodeString(key)
        }

        @JvmStatic
        fun getValueOrDefault(key: String?,defaultValue:String?):String?{
            return store?.decodeString(key,defaultValue)
        }

        @JvmStatic
        fun putValue(key:String?,value:String?){
          val saved =   store?.encode(key,value)
            Logger.debug("saveCache  "+key+" "+value+" "+saved)
        }
    }

}
