/*
 * Opens WithdrawalRecordFragment through BaseReplaceFragmentActivity with a type argument and
 * checks the records it loads from AppServerStandIn, ten to a page. The first test's server holds
 * twelve type "1" records and one type "2", so both the paging and the filter by type show. The
 * second test's server has no records.
 */
package com.daltalin.gm.fragment

import android.app.Activity
import android.os.Bundle
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn

/** The withdraw record list, hosted as its screen starts it: the records of its type, a page at a time. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalRecordFragmentTest {
    @After
    fun tearDown() = AppServerStandIn.stop()

    private fun open(type: String): WithdrawalRecordFragment {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starts the host screen from a plain activity. Robolectric does not start activities by
        // itself, so the started intent is read back and built.
        BaseReplaceFragmentActivity.replaceFragmentByLauncher(WithdrawalRecordFragment(), from, Bundle().apply { putString("type", type) }, null)
        val host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Lets the fragment transaction and the first load run.
        ShadowLooper.idleMainLooper()
        // Exactly one record fragment must be attached.
        return host.supportFragmentManager.fragments.filterIsInstance<WithdrawalRecordFragment>().single()
    }

    /**
     * Polls for up to 5 seconds, idling the main looper so server answers reach the list; it
     * returns on timeout without failing.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun recordsOfTheTypeComeAPageAtATime() {
        val server = AppServerStandIn.start()
        // The amounts run from 0.0 to 0.11 by index, so the order of items shows in the money
        // values.
        repeat(12) { server.withdraws.add(mapOf("title" to "微信提现", "money" to "0.$it", "time" to "t", "status_text" to "提现成功", "type" to "1")) }
        server.withdraws.add(mapOf("title" to "支付宝提现", "money" to "9", "time" to "t", "status_text" to "提现成功", "type" to "2"))
        val list = open("1")
        // First page: 10 of the 12 type 1 records; the type 2 record never appears.
        await { list.mDatabind.recyclerView.items.size == 10 }
        assertEquals("cm;tx;记录", list.mDatabind.tvTitle.text.toString())

        // false loads the next page and appends it: 2 more records, on page 2.
        WithdrawalRecordFragment.refreshPage(list, false)
        await { list.mDatabind.recyclerView.items.size == 12 }
        assertEquals(2, list.mViewModel.pageNum)
        assertEquals(listOf("0.10", "0.11"), list.mDatabind.recyclerView.items.drop(10).map { it.money })

        // true reloads from the first page and replaces the list, so it runs from 0.0 to 0.9.
        WithdrawalRecordFragment.refreshPage(list, true)
        await { list.mDatabind.recyclerView.items.size == 10 }
        assertEquals(listOf("0.0", "0.9"), list.mDatabind.recyclerView.items.let { listOf(it.first().money, it.last().money) })
    }

    @Test
    fun aTypeWithNoRecordsShowsAnEmptyList() {
        AppServerStandIn.start()
        val list = open("2")
        // A non-null page value means the empty answer has arrived.
        await { list.mViewModel.pageData.value != null }
        assertEquals("tx;记录", list.mDatabind.tvTitle.text.toString())
        assertEquals(0, list.mDatabind.recyclerView.items.size)
    }
}
