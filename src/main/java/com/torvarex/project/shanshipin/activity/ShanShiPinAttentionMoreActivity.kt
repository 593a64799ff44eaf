/*
 * Lists all followable accounts in a two-column grid by fetching pages of 10 one after another.
 * Each successful page is appended to the shared list on the UI thread, and when hasNextPage is
 * set the next page is requested, so the whole list loads without any scrolling. A failed or empty
 * response shows a toast and ends the chain.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.gson.Gson
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * 全部可关注的号（逐页取完）
 */
class ShanShiPinAttentionMoreActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ShanShiPinAttentionMoreActivity::class.java))
        }
    }

    private val data = mutableListOf<PageRecords>()
    private lateinit var adapter: ShanShiPinRecommendAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 2)
        adapter = ShanShiPinRecommendAdapter(this, data)
        list.adapter = adapter
        setContentView(list)
        load(1)
    }

    private fun load(page: Int) {
        DataInvokeUtil.guanzhuliebiao(page, 10, null, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    if (!isFinishing) {
                        Toast.makeText(this@ShanShiPinAttentionMoreActivity, "加载失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response, or a body that parses to null, gives a null model, and that
                // is handled as a failure.
                val model = if (response.isSuccessful) Gson().fromJson(response.body()!!.string(), GuanZhuModel::class.java) as GuanZhuModel? else null
                if (model?.data == null) {
                    // Reuses onFailure so both paths end in the same toast; no later page is
                    // requested after this.
                    onFailure(call, IOException(response.message()))
                    return
                }
                runOnUiThread {
                    // Appending and notifying happen on the main thread because the OkHttp
                    // callback runs off it and the adapter reads this same list.
                    data.addAll(model.data.pageRecords)
                    adapter.notifyDataSetChanged()
                    if (model.data.hasNextPage) load(page + 1)
                }
            }
        })
    }
}
