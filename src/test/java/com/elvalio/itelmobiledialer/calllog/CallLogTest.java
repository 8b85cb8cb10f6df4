/*
 * Robolectric tests of the call history tab and the call details screen. Before each test, an
 * in-memory SQLite table registered under the call log authority holds three calls. The content
 * resolver also returns canned cursors: a lookup of number 555 gives a contact name and id 7, and
 * that contact's photo gives the bytes of the app icon. The first test starts without the call log
 * and contacts permissions, then grants them and checks that the list reloads on resume. The
 * second checks the per-number details screen for a known number and an unknown one.
 */
package com.elvalio.itelmobiledialer.calllog;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.*;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.farassoo.jer_just_talk.R;

import java.nio.file.*;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;

import androidx.test.platform.app.InstrumentationRegistry;

/** The History tab and call details, over a call log in SQLite and one contact. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    /**
     * Kept so that a test can add rows to the database while a screen is open.
     */
    private Calls calls;

    /** Stands in for the system call log. */
    public static class Calls extends ContentProvider {
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        public boolean onCreate() {
            db.execSQL("create table c(number,type,date,duration)");
            // Types 1, 2 and 3 are the platform's incoming, outgoing and missed values. Durations
            // are in seconds, so 65 shows as 01:05 and 7 as 00:07. The dates are 30 s apart; 555
            // has two calls and 777 has one missed call.
            db.execSQL("insert into c values('555',1,1709640000000,65),('777',3,1709640030000,0),('555',2,1709640060000,7)");
            return true;
        }

        /**
         * Ignores the URI and the grouping, so any call log query reads table c with the caller's
         * columns, selection and sort order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("c", p, s, a, null, null, o); }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static RoboCursor cursor(String columns, Object... row) {
        RoboCursor c = new RoboCursor();
        // Column names come from a comma-separated list, and the single row gives one value per
        // column.
        c.setColumnNames(Arrays.asList(columns.split(",")));
        c.setResults(new Object[][] {row});
        return c;
    }

    @Before
    public void setUp() throws Exception {
        TestSwitch.get();
        // Registers the provider under the call log authority so that the screens' queries reach
        // this table.
        calls = Robolectric.buildContentProvider(Calls.class).create(CallLog.AUTHORITY).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CALL_LOG, READ_CONTACTS);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only these two URIs have canned results: 555 resolves to contact 7, whose photo column
        // data15 holds real PNG bytes, while 777 gets no lookup result.
        shadowOf(resolver).setCursor(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, "555"), cursor("display_name,_id", "Alice", 7L));
        shadowOf(resolver).setCursor(Uri.parse("content://com.android.contacts/contacts/7/photo"),
                cursor("data15", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"))));
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static String row(Activity activity, int row) {
        ListView list = list(activity);
        // Builds the row's view from the adapter without attaching it, then reads its second text
        // line.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    /** The name shown and the resource of the picture shown (-1: not a resource). */
    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.contactNameCD)).getText() + " "
                + shadowOf(((ImageView) activity.findViewById(R.id.contactImageCD)).getDrawable()).getCreatedFromResId();
    }

    private static Activity details(String number) {
        return Robolectric.buildActivity(CallDetailsActivity.class, new Intent().putExtra("contactNumber", number)).setup().get();
    }

    @Test
    public void historyListsCallsOnceGrantedAndOpensDetails() throws Exception {
        // With these permissions denied, the launcher requests them; the asserted order is the
        // order it asks in.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_CALL_LOG, READ_CONTACTS);
        RootActivity root = Robolectric.setupActivity(RootActivity.class);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, READ_CALL_LOG, READ_CONTACTS},
                shadowOf(root).getLastRequestedPermission().requestedPermissions);
        CallLogActivity history = TestSwitch.openTab(root, RootActivity.TAB_HISTORY);
        // Without the permissions the history stays empty, and the details screen falls back to
        // the number and the placeholder picture, even for 555.
        assertEquals(0, list(history).getCount());
        assertEquals("555 " + R.drawable.pic_phonebook_no_image2, header(details("555")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CALL_LOG, READ_CONTACTS);
        calls.db.execSQL("insert into c values('999',1,1709640090000,5)");
        // Pausing and resuming the tab makes it query again, and idling the main looper runs the
        // work it posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(history);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(history);
        shadowOf(history.getMainLooper()).idle();
        // Newest first, the rows are 999, 555 outgoing, 777 missed and 555 incoming, so position 2
        // is the missed call of 777.
        assertEquals(4, list(history).getCount());
        assertTrue(row(history, 2).startsWith("Missed, "));
        list(history).performItemClick(null, 2, 2);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(CallDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("777", intent.getStringExtra("contactNumber"));
    }

    @Test
    public void detailsShowContactOrNumberAndOnlyItsCallsAndBackCloses() {
        Activity alice = details("555");
        // A value of -1 shows that the picture was decoded from the photo bytes and not taken from
        // a resource. Only the two calls of 555 are listed, with the later, outgoing one first.
        assertEquals("Alice -1", header(alice));
        assertEquals(2, list(alice).getCount());
        assertTrue(row(alice, 0).matches("Outgoing, March 5, 2024.*, 00:07"));
        assertTrue(row(alice, 1).matches("Incoming, .*, 01:05"));
        // Rows in the details list open nothing.
        list(alice).performItemClick(null, 0, 0);
        assertNull(shadowOf(alice).getNextStartedActivity());

        Activity unknown = details("777");
        assertEquals("777 " + R.drawable.pic_phonebook_no_image2, header(unknown));
        assertTrue(row(unknown, 0).startsWith("Missed, "));
        assertEquals(1, list(unknown).getCount());
        unknown.findViewById(R.id.back_button).performClick();
        assertTrue(unknown.isFinishing());
    }
}
