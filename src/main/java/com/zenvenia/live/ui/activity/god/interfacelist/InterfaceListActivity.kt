/*
 * Hosts one InterfaceListFragment in a container view; other screens open it through createIntent,
 * and the back icon closes it. onCreate must set binding before initViews runs, because initViews
 * reads binding to wire the back click and then commits the fragment transaction.
 */
package com.zenvenia.live.ui.activity.god.interfacelist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import fendefen.student.app.mobile.R
import com.zenvenia.live.binding.ActivityInterfaceListBinding
import com.zenvenia.live.ui.activity.BaseActivity

class InterfaceListActivity : BaseActivity() {


    private lateinit var binding: ActivityInterfaceListBinding

    private fun initViews() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        showFragment(InterfaceListFragment())
    }

    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.activity_start_enter,
                R.anim.activity_start_exit,
                R.anim.activity_finish_enter,
                R.anim.activity_finish_exit
        )
        // replace removes any fragment already in the container. The transaction is not added to
        // the back stack, so the system back action finishes the activity instead of popping the
        // fragment.
        transaction.replace(com.google.android.material.R.id.container, fragment)
        transaction.commit()
    }

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, InterfaceListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterfaceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()

    }

}
