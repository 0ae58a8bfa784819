/*
 * Shows the list of recipients handed over in an Intent. The companion's getIntent packs a
 * parcelable list under EXTRA_PERSIONS, and onCreate reads that list back, writes the count into a
 * header and fills a four-column grid with each recipient's name. Launch the screen through
 * getIntent, or put the same extra, because onCreate stores the list in a lateinit field that
 * every later step reads.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.xzard.R
import com.dordator.xzard.data.models.GroupSendMsgBean
import com.dordator.xzard.workflow.wrapper.StyleActivity

class HistoryPersionActivity : StyleActivity() {
    companion object {
        const val EXTRA_PERSIONS = "extra_persions"
        fun getIntent(
            context: Context,
            persions: ArrayList<GroupSendMsgBean.ToBean>
        ): Intent {
            val intent = Intent(context, HistoryPersionActivity::class.java)
            // The list travels as parcelable extras, so the activity gets an unparcelled copy, not
            // the caller's instance.
            intent.putParcelableArrayListExtra(EXTRA_PERSIONS, persions)
            return intent
        }
    }

    private lateinit var persions: ArrayList<GroupSendMsgBean.ToBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so StyleActivity's own setup runs with the
        // views already inflated.
        setContentView(R.layout.act_history_persion)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("收件人")
        // The list is read once here, and the same list then feeds both the count header and the
        // grid adapter.
        persions =
            intent.getParcelableArrayListExtra<GroupSendMsgBean.ToBean>(EXTRA_PERSIONS)
        // With three recipients the header shows 3 followed by the fixed suffix.
        findViewById<TextView>(R.id.tv_count).text =
            persions.size.toString() + "位收件人:"
        findViewById<RecyclerView>(R.id.rv_name).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_name).adapter = object : BaseQuickAdapter<GroupSendMsgBean.ToBean, BaseViewHolder>(
            R.layout.layout_history_name_rv_item,
            persions
        ) {
            // Each grid cell only binds the recipient's name into tv_person_name.
            override fun convert(
                helper: BaseViewHolder, item: GroupSendMsgBean.ToBean,
            ) {
                helper.setText(
                    R.id.tv_person_name,
                    item.name
                )
            }
        }
    }
}
