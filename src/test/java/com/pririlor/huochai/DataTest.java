/*
 * The local draft database: drafts per author, newest change first, read page by page from one
 * cursor, reopened by local id and deleted.
 */
package com.pririlor.huochai;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.db.DraftDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the draft database alone under Robolectric, with the application as its context; it needs
 * no server or login.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    static List<String> titles(List<Draft> drafts) {
        List<String> t = new ArrayList<>();
        for (Draft d : drafts) t.add(d.getTitle());
        return t;
    }

    @Test
    public void draftsListNewestChangeFirstPerAuthor() throws Exception {
        DraftDatabase db = new DraftDatabase(RuntimeEnvironment.getApplication());
        List<Draft> mine = new ArrayList<>();
        // Four drafts: three by author 7 and "other" by author 8.
        for (String title : new String[]{"a", "b", "c", "other"}) {
            Draft d = new Draft();
            d.setTitle(title);
            d.setCreator_id(title.equals("other") ? 8 : 7);
            db.insertDraft(d);
            mine.add(d);
            // Keeps successive inserts apart in time, so newest-change-first order is fixed.
            Thread.sleep(5);
        }
        mine.get(0).setTitle("a2");
        // Changing "a" makes it the newest change of author 7.
        db.updateDraft(mine.get(0));
        assertEquals(3, db.countDrafts(7));
        assertEquals("[a2, c, b]", titles(db.getDrafts(7, 1, 5)).toString());
        // With page size 2, page 2 holds only the third draft.
        assertEquals("[b]", titles(db.getDrafts(7, 2, 2)).toString());
        Cursor cursor = db.queryDrafts(7);
        // The same cursor is read twice; each readDrafts call goes on where the last one stopped.
        assertEquals("[a2, c]", titles(db.readDrafts(cursor, 2)).toString());
        assertEquals("[b]", titles(db.readDrafts(cursor, 2)).toString());
        Draft reopened = db.getDraft(mine.get(0).getLocal_id());
        assertEquals("a2", reopened.getTitle());
        assertEquals(mine.get(0).getLocal_id(), reopened.getLocal_id());
        db.deleteDraft(mine.get(0).getLocal_id());
        assertNull(db.getDraft(mine.get(0).getLocal_id()));
        assertEquals("[c, b]", titles(db.getDrafts(7, 1, 5)).toString());
        // Author 8's draft is untouched by author 7's delete.
        assertEquals(1, db.countDrafts(8));
    }
}
