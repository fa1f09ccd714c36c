/*
 * Drives SeekActivity under Robolectric against the stub server as a signed-in driver, checking
 * its suggestions, results, stored search history and the requests it sends. seek opens the screen
 * for a search type, row reads the word shown in one row, and search runs a full keyword search
 * and returns once its result request has been seen. The address-book test depends on its order:
 * two searches write the history under "record_history_11", a second SeekActivity of the same type
 * reads it back, and clearing it empties the stored value. The digits test checks from which
 * length typed digits reach shop_search_v3 and with what limit.
 */
package com.example.xylogistics;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.AddressBookDetailActivity;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.util.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import stubserver.Data;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 搜索 (SeekActivity): suggestions by type, the search history and the address book. */
public class SearchTest extends AppTestBase {

    /**
     * Signs in first so the screen opens with a driver session; the "type" extra selects the
     * search, where "11" hits mobile_book_search and get_mobile_book and "4" hits shop_search_v3
     * in these tests.
     */
    private SeekActivity seek(String type) {
        signInAsDriver();
        Bundle extras = new Bundle();
        extras.putString("type", type);
        return launch(SeekActivity.class, extras);
    }

    private static String row(ListView list, int i) {
        // Builds a fresh row view from the adapter with a null convertView and reads its tv_word,
        // so it works without the ListView being laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_word)).getText().toString();
    }

    private void search(SeekActivity seek, String keywords) {
        click(seek, R.id.ll_close);
        type(seek, R.id.nr, keywords);
        // Waiting for the suggestion request first keeps it apart from the search request counted
        // below.
        waitForRequest("mobile_book_search");
        // The count is taken after the suggestion and before the click, so the wait ends only on
        // the get_mobile_book request this search sends.
        int before = count("get_mobile_book");
        click(seek, R.id.ll_seek);
        waitFor(() -> count("get_mobile_book") > before);
    }

    @Test
    public void addressBookSearchIsRememberedNewestFirstAndOpensTheContact() {
        // Typing "张" sends exactly one mobile_book_search, whose reply fills listView_history with
        // the single suggestion 张建国.
        SeekActivity seek = seek("11");
        type(seek, R.id.nr, "张");
        waitFor(() -> count("mobile_book_search") == 1);
        ListView words = seek.findViewById(R.id.listView_history);
        waitFor(() -> words.getAdapter().getCount() == 1);
        assertEquals("张建国", row(words, 0));

        click(seek, R.id.ll_seek);
        ListView found = seek.findViewById(R.id.order_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        View contact = found.getAdapter().getView(0, null, found);
        // The single contact row hides its tv_letter header, and clicking it opens
        // AddressBookDetailActivity, which shows the mobile with the "手机：" prefix.
        assertEquals(View.GONE, contact.findViewById(R.id.tv_letter).getVisibility());
        found.performItemClick(contact, 0, 0);
        AddressBookDetailActivity detail = follow(AddressBookDetailActivity.class);
        assertEquals("张建国", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("手机：13800000001", ((TextView) detail.findViewById(R.id.tv_mobile)).getText().toString());
        // With ten or more found the list may page on, and a pull-down still ends when the reply is in.
        for (int i = 0; i < 10; i++) {
            // Adds ten users, 张师傅0 to 张师傅9 with logins such as "1390000100" + 3 = "13900001003",
            // so that a search can find ten or more.
            Data.User u = new Data.User();
            u.userName = "张师傅" + i;
            u.login = "1390000100" + i;
            server.data().users.add(u);
        }
        SmartRefreshLayout pull = seek.findViewById(R.id.swipe_container);
        pull.autoRefresh();
        waitForRequest("get_mobile_book");
        // The layout returns to RefreshState.None once the refresh has ended.
        waitFor(() -> pull.getState() == RefreshState.None);

        search(seek, "李");
        search(seek, "张");
        // Searching 李 and then 张 stores the history as a JSON array with the newest first.
        assertEquals("[\"张\",\"李\"]", SpUtils.getString(app(), "record_history_11", ""));

        SeekActivity again = seek("11");
        ListView history = again.findViewById(R.id.listView_record);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("张", row(history, 0));
        click(again, R.id.tv_clear_history);
        // Clearing stores an empty string rather than removing the key, since a missing key would
        // return the null default; ll_record is then hidden.
        assertEquals("", SpUtils.getString(app(), "record_history_11", null));
        assertEquals(View.GONE, again.findViewById(R.id.ll_record).getVisibility());
    }

    @Test
    public void digitsAreLookedUpFromFourOnAtTheTypesEndpoint() {
        SeekActivity seek = seek("4");
        type(seek, R.id.nr, "139");
        // Three digits plus two seconds of looper time send no shop_search_v3, while four digits
        // send exactly one, with limit "10", whose reply fills six rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, count("shop_search_v3"));

        type(seek, R.id.nr, "1390");
        ListView words = seek.findViewById(R.id.listView_history);
        waitFor(() -> words.getAdapter().getCount() == 6);
        assertEquals(1, count("shop_search_v3"));
        assertEquals("10", server.lastForms.get("shop_search_v3").get("limit"));
        assertEquals("13900000001", row(words, 0));
    }
}
