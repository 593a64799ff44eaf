/*
 * Checks the local video picker against a fake media store. Videos answers every query with one
 * DATA column that holds the paths in its static paths array. It is registered under the
 * MediaStore authority before the picker activity is built. The test lists one real temp file and
 * one path with no file behind it, then waits for the grid to show exactly one entry. It taps that
 * entry's thumbnail and expects the activity to finish with result code 5 and the tapped file's
 * path in the CHOICE_VIDEO extra.
 */
package com.example.circleandburst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.example.circleandburst.activity.JHPickVideoActivity;
import com.example.circleandburst.bean.JHPickVideoInfo;
import com.ralrevo.app.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The local video picker lists the media store's videos that still exist and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PickVideoTest {

    /** The device's media store, holding two video rows. */
    public static class Videos extends ContentProvider {
        /**
         * Rows that every query returns, in array order. The field is static so the test can set
         * it before Robolectric builds the provider, and it must be set before the first query or
         * the loop has nothing to iterate.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Uri, projection, selection and sort order are all ignored, so any query the picker
            // makes gets the same single-column cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsExistingVideosAndReturnsTheTappedOne() throws Exception {
        File video = Files.createTempFile("clip", ".mp4").toFile();
        // The temp file exists and the second path does not, so a grid count of one shows the
        // missing file was left out of the list.
        Videos.paths = new String[]{video.getPath(), "/no/such/clip.mp4"};
        // The provider must be registered under MediaStore.AUTHORITY before the activity is built,
        // so that the picker's media store query reaches Videos.
        Robolectric.buildContentProvider(Videos.class).create(MediaStore.AUTHORITY);

        JHPickVideoActivity picker = Robolectric.buildActivity(JHPickVideoActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gv_video);
        // The list fills asynchronously, so this polls for up to 5000 ms for an adapter holding
        // one item instead of asserting at once.
        assertTrue(Launch.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
        // Nothing lays out the grid in this test, so the row view is built straight from the
        // adapter and its thumbnail is clicked.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_video).performClick();

        assertEquals(5, shadowOf(picker).getResultCode());
        assertEquals(video.getPath(), ((JHPickVideoInfo) shadowOf(picker).getResultIntent()
                .getSerializableExtra(JHPickVideoActivity.CHOICE_VIDEO)).getPath());
        assertTrue(picker.isFinishing());
    }
}
