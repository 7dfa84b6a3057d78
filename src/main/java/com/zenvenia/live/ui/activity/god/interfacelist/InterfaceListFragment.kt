/*
 * Shows the map from ApiConfigManager as a searchable list of key/value rows. The map is copied
 * once into a TreeMap, so the rows come out sorted by key. applyFilter rebuilds the shared items
 * list from that copy and hands it to GodModeAdapter. It runs on first load and again after each
 * search edit that passes the length check.
 */
package com.zenvenia.live.ui.activity.god.interfacelist

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvenia.live.adapter.GodModeAdapter
import com.zenvenia.live.binding.FragmentInterfaceListBinding
import com.zenvenia.live.bean.GodModeData
import com.zenvenia.live.ui.fragment.BaseFragment
import com.zenvenia.live.utils.ApiConfigManager
import java.util.TreeMap

class InterfaceListFragment : BaseFragment<FragmentInterfaceListBinding>() {

    private val adapter by lazy { GodModeAdapter() }
    /**
     * The map is copied lazily on first access, so later changes to the map that getApiMap
     * returned do not show on this screen.
     */
    private val dictionary by lazy { TreeMap<String,String>(ApiConfigManager.getApiMap()) }

    private val items: MutableList<GodModeData> = ArrayList()

    private fun createItem(key: String,value: String): GodModeData {
        return GodModeData(0, key, value, null)
    }

    private fun loadAll() {
        applyFilter("")
    }

    /**
     * The filter is a case-sensitive substring match on keys only. For example, "login" keeps
     * "user/login" but drops "Login". Wrapping the result in a TreeMap keeps it sorted. items is
     * cleared and refilled in place, so the adapter gets the same list instance on every call.
     */
    private fun applyFilter(keyword: String) {
        items.clear()
        val data = if (TextUtils.isEmpty(keyword)) {
            dictionary
        } else {
            TreeMap(dictionary.filterKeys { k -> k.contains(keyword) })
        }
        data.forEach { (key, value) ->
            items.add(createItem(key, value))
        }
        adapter.setItems(items)
    }

    override fun initViews() {
        binding.rvInterfaceList.setHasFixedSize(true)
        binding.rvInterfaceList.adapter = adapter
        binding.rvInterfaceList.layoutManager = LinearLayoutManager(context)
        loadAll()
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(key: Editable?) {
                // Spaces are stripped, and one or two characters leave the current list unchanged
                // ("a b" becomes "ab" and is ignored); an emptied field shows the whole list again.
                val keyword = key.toString().replace(" ", "")
                if (keyword.isNotEmpty() && keyword.length < 3) return
                applyFilter(keyword)
            }

        })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentInterfaceListBinding {
        return FragmentInterfaceListBinding.inflate(inflater, container, false)
    }


}
