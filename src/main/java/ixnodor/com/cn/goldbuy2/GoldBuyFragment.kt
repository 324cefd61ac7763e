/*
 * Page for buying virtual coins. It shows Gold entries in a two-column grid, fills the grid from
 * the server's coin config, and shows the selected entry's price on the buy button, which opens a
 * payment dialog. onCreateView has to run setupRecyclerView before loadGoldConfig, because the
 * response callback appends to goldList and notifies the adapter, and both are created there.
 * selectedIndex links item clicks to the buy button.
 */
package ixnodor.com.cn.goldbuy2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseActivity
import ixnodor.com.cn.base.BaseFragment
import ixnodor.com.cn.common.paymanager.MoneyPayDialog
import ixnodor.com.cn.custom.MyToolBar
import ixnodor.com.cn.custom.grid.SpaceItemDecoration
import ixnodor.com.cn.goldbuy.GoldBuyAdapter
import ixnodor.com.cn.main.App
import ixnodor.com.cn.model.Gold
import ixnodor.com.cn.model.Goods
import ixnodor.com.cn.network.StringResponseCallback
import ixnodor.com.cn.utils.ApiClient
import ixnodor.com.cn.utils.DensityUtils
import ixnodor.com.cn.utils.JsonModelUtils
import ixnodor.com.cn.utils.JsonUtils

import com.lzy.okgo.model.Response

import org.json.JSONObject

class GoldBuyFragment : BaseFragment() {
    companion object {
        fun create(): GoldBuyFragment {
            return GoldBuyFragment()
        }
    }

    /**
     * The same list object is given to the adapter, so appending to it and then calling
     * notifyDataSetChanged refreshes the grid. It stays null until setupRecyclerView runs.
     */
    private var goldList: ArrayList<Gold>? = null
    private var adapter: GoldBuyAdapter? = null
    /**
     * Starts at 0 and changes only through updatePriceButton.
     */
    private var selectedIndex = 0

    private var buyButton: Button? = null

    private val spanCount = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        inflatedView = inflateViewInGroup(R.layout.fragment_gold_buy, container)
        setupRecyclerView()
        loadGoldConfig()
        return inflatedView
    }

    private fun loadGoldConfig() {
        ApiClient.loadVirtualCoinConfig(StringResponseCallback(object : StringResponseCallback.SuccessListener {
            override fun onsuccess(response: Response<String>?) {
                // A null response is ignored, so the grid stays empty.
                if (response != null) {
                    // Coins come from the virtual_coin_config_list array of the virtual coin config
                    // response.
                    val goldList = JsonModelUtils.parseModelList(
                            JsonUtils.getJSONArray(JsonUtils.parseArtJSONObject(response.body()) as JSONObject,
                                    "virtual_coin_config_list"), Gold::class.java)
                    // Appends to the empty list that setupRecyclerView created, so after one load
                    // it holds only this response's entries.
                    this@GoldBuyFragment.goldList?.addAll(goldList)
                    // The first entry, if any, is marked enabled and its price is shown.
                    val first = this@GoldBuyFragment.goldList?.getOrNull(0)
                    first?.enable = true
                    this@GoldBuyFragment.adapter?.notifyDataSetChanged()

                    // Called only when a first entry exists, because updatePriceButton uses get(),
                    // which throws on an empty list.
                    if (first != null) updatePriceButton(0)
                }
            }
        }))
    }

    private fun setupRecyclerView() {
        // Two columns, with the same 5dp pixel spacing passed for both arguments of the
        // decoration.
        val layoutManager = GridLayoutManager(activity, spanCount)
        val spacing = DensityUtils.dip2px(App.getInstance(), 5f)
        val spaceItemDecoration = SpaceItemDecoration(spacing, spacing)

        val recyclerView = inflatedView.requireViewById<RecyclerView>(R.id.rvGold)
        recyclerView.addItemDecoration(spaceItemDecoration)

        buyButton = inflatedView.findViewById<Button>(R.id.btnbuy)

        setupBackToolbar(inflatedView.findViewById<MyToolBar>(R.id.toolbar))

        recyclerView.setLayoutManager(layoutManager)

        goldList = ArrayList<Gold>()
        adapter = GoldBuyAdapter(activity as BaseActivity?, goldList)
        recyclerView.setAdapter(adapter)
        // Each item click records its position and shows that entry's price on the buy button.
        adapter?.setOnItemClickListener(object : GoldBuyAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                updatePriceButton(position)
            }
        })

        buyButton?.setOnClickListener {
            // Does nothing while the list is empty or selectedIndex is out of range; otherwise it
            // opens the dialog with the selected Gold converted to Goods.
            val gold = goldList?.getOrNull(selectedIndex) ?: return@setOnClickListener
            MoneyPayDialog.showGoodsDialog(activity, Goods.getGoldGoods(gold))
        }
    }

    /**
     * Callers pass 0 after a load that returned entries, or a position reported by the adapter;
     * any position outside goldList makes get() throw.
     */
    private fun updatePriceButton(position: Int) {
        selectedIndex = position
        buyButton?.setText(goldList?.get(position)?.priceBuyBtnString)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
