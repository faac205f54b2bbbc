/*
 * Stand-in for the MuPDF viewer's DocumentActivity (the viewer AAR is not served and renders with
 * native code). It shows the file name of the document in the Intent's data, nothing more.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class DocumentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        Uri uri = getIntent().getData();
        if (uri != null && uri.getLastPathSegment() != null) {
            name.setText(uri.getLastPathSegment());
        }
        setContentView(name);
    }
}
