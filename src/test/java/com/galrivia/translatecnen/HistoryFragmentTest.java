/*
 * Drives the history tab through the running activity. Rows come either from real translations
 * against the stub server or from direct DAO inserts before the tab is opened. The tests check
 * newest-first order, copying and speaking each side of a row, deleting one row at a time until
 * the empty view shows, and that delete-all acts only on the yes button.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnno.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HistoryFragmentTest extends AppTest {

    private TranslatedDataDao dao() {
        return MyApplication.getInstances().getTranslatedDataDao();
    }

    /**
     * Pairs alternate source and target, so the count must be even; rows are inserted after start
     * but before the tab opens, so the list loads them.
     */
    private void openHistoryWith(String... pairs) {
        start();
        for (int i = 0; i < pairs.length; i += 2) {
            dao().insert(new TranslatedData(null, 1, pairs[i], 2, pairs[i + 1]));
        }
        tap(R.id.result_page);
    }

    /**
     * A null convert view makes a fresh view each time, so a row read after a delete shows the
     * adapter's current data.
     */
    private View row(int position) {
        ListView list = find(R.id.result_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTranslationsNewestFirst() throws Exception {
        // Turning auto voice off keeps translation from playing speech.
        prefs().edit().putString("auto", "off").commit();
        start();
        EditText source = find(R.id.txtBox_sentence);
        TextView target = find(R.id.tv_translation);
        for (String text : new String[]{"你好", "猫"}) {
            source.setText(text);
            // Cleared so the wait below sees this translation and not the previous one.
            target.setText("");
            tap(R.id.btn_translate);
            waitFor(() -> target.length() > 0);
        }
        tap(R.id.result_page);
        assertEquals(2, ((ListView) find(R.id.result_list_view)).getCount());
        // The second translation comes first, because the newest rows lead the list.
        assertEquals("猫", text(row(0), R.id.source_text));
        assertEquals("katt", text(row(0), R.id.target_text));
        assertEquals("你好", text(row(1), R.id.source_text));
    }

    @Test
    public void copiesAndSpeaksEitherSide() throws Exception {
        openHistoryWith("谢谢", "takk");
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        row(0).findViewById(R.id.toCopy).performClick();
        // toCopy copies the target text and toCopy2 the source text.
        assertEquals("takk", clipboard.getText().toString());
        row(0).findViewById(R.id.toCopy2).performClick();
        assertEquals("谢谢", clipboard.getText().toString());

        row(0).findViewById(R.id.toSound).performClick();
        waitFor(() -> played.get() == 1);
        // The first sound button speaks the target in the second language, and the other speaks
        // the source in Chinese.
        assertTrue(lastSpeechRequest().endsWith("tl=no&q=takk"));
        row(0).findViewById(R.id.toSound2).performClick();
        waitFor(() -> played.get() == 2);
        assertTrue(lastSpeechRequest().contains("tl=zh-CN"));
    }

    @Test
    public void deletesOneRowThenShowsTheEmptyView() {
        openHistoryWith("猫", "katt", "狗", "hund");
        // Row 1 is the older 猫 row, so 狗 remains.
        row(1).findViewById(R.id.todelete).performClick();
        assertEquals(1, dao().count());
        assertEquals("狗", dao().loadAll().get(0).getSourceString());
        assertEquals("狗", text(row(0), R.id.source_text));

        row(0).findViewById(R.id.todelete).performClick();
        assertEquals(View.VISIBLE, find(R.id.historyEmpty).getVisibility());
        assertEquals(View.GONE, find(R.id.historyContent).getVisibility());
    }

    @Test
    public void deletesAllOnlyAfterConfirming() {
        openHistoryWith("猫", "katt", "狗", "hund");
        tap(R.id.delete_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, dao().count());

        tap(R.id.delete_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, dao().count());
        assertTrue(find(R.id.historyEmpty).isShown());
    }
}
