/*
 * Abstracts one query that turns a content Uri into a Cursor.
 */
package provider;

import android.database.Cursor;
import android.net.Uri;

interface CursorQuery {

    Cursor query(Uri uri);
}
