/*
 * Shows the user's drama watch history from DPSdk in a RecyclerView and opens DetailActivity for a
 * tapped item. loadHistory asks the SDK factory for the history asynchronously; an error, a null
 * or empty list, or an SDK that has not started puts ErrorFragment in the container instead. A
 * tapped drama is handed over through DetailActivity.setPendingDrama before that activity starts.
 * Analytics records the query start, its error message on failure and its success, which is
 * tracked even when the list is empty.
 */
package com.bravilor.jll.ui

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bravilor.jll.R
import databinding.ActivityHistoryBinding
import app.init.ToolbarHelper
import java.util.HashMap

class HistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        ToolbarHelper.apply {
            bindBackButton(this@HistoryActivity)
            setToolbarTitle(this@HistoryActivity, R.string.title_history)
        }

        Analytics.instance.track("mine_query_history_start")
        if (DPSdk.isStartSuccess()) {
            loadHistory()
        } else {
            showEmptyFragment()
        }
    }

    private fun loadHistory() {
        DPSdk.factory().getDramaHistory(0, 0, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
                showEmptyFragment()
                val params = HashMap<String, String>(1)
                // Only the message is reported, as errorMessage and empty when null; the error
                // code is not sent.
                params["errorMessage"] = msg ?: ""
                Analytics.instance.track("mine_query_history_error", params)
            }

            override fun onSuccess(dramaList: List<DPDrama>?, params: Map<String, Any>?) {
                if (dramaList.isNullOrEmpty()) {
                    showEmptyFragment()
                } else {
                    val adapter = HistoryDramaAdapter(
                        layoutInflater,
                        dramaList
                    ) { drama ->
                        openDetail(drama)
                    }
                    binding.recyclerView.adapter = adapter
                    binding.recyclerView.layoutManager = LinearLayoutManager(this@HistoryActivity)
                }
                Analytics.instance.track("mine_query_history_success", null)
            }
        })
    }

    private fun openDetail(drama: DPDrama) {
        // Must run before startActivity, since DetailActivity reads the pending drama in its
        // onCreate.
        DetailActivity.setPendingDrama(drama)
        startActivity(Intent(this, DetailActivity::class.java))
    }

    private fun showEmptyFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, ErrorFragment())
            .commitAllowingStateLoss()
    }
}
