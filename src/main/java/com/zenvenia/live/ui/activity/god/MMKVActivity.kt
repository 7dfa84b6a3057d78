/*
 * Shows every key-value pair returned by KeyValueCache.getAllEntries as a read-only row in a
 * RecyclerView, reusing GodModeAdapter with type-0 rows and no icon. onCreate inflates the
 * binding, then initViews wires the back button, attaches the adapter and loads the rows once.
 */
package com.zenvenia.live.ui.activity.god

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvenia.live.adapter.GodModeAdapter
import com.zenvenia.live.binding.MmkvActivityBinding
import com.zenvenia.live.bean.GodModeData
import com.zenvenia.live.cache.KeyValueCache
import com.zenvenia.live.ui.activity.BaseActivity

class MMKVActivity : BaseActivity() {

    companion object{

        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, MMKVActivity::class.java)
        }
    }


    /**
     * Returns this activity; used as the Context for the layout manager.
     */
    val self: MMKVActivity
        get() = this
    private lateinit var mViewBinding: MmkvActivityBinding

    private val adapter by lazy { GodModeAdapter() }

    /**
     * Type 0 and a null icon; no click listener is set on this adapter, so rows only display.
     */
    private fun createItem(key:String,value:String): GodModeData {
        return GodModeData(0, key, value, null)
    }

    private val items = arrayListOf<GodModeData>()

    /**
     * A null map yields an empty list, and null keys or values show as empty strings; rows load
     * only once per onCreate, so later cache changes appear only when the screen is created again.
     */
    private fun loadItems() {
        items.clear()
        KeyValueCache.getAllEntries()?.entries?.forEach {
            val data = createItem(it.key.orEmpty(), it.value.orEmpty())
            items.add(data)
        }
        adapter.setItems(items)
    }

    private fun initViews() {
        //返回键逻辑
        mViewBinding.ivBack.setOnClickListener {
            finish()
        }
        mViewBinding.rvMmkv.adapter = adapter
        mViewBinding.rvMmkv.layoutManager = LinearLayoutManager(self)
        loadItems()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = MmkvActivityBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        initViews()
    }
}
