// Stand-in for the ZXing barcode scanner (a camera device; none here): the user types the ICCID into one field; OK returns it as extra "iccid" with result code 4096 (Concast.Result_OK), Cancel returns RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    private static final int RESULT_SCANNED = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("ICCID");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.addView(code);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_SCANNED, new Intent().putExtra("iccid", code.getText().toString()));
                finish();
            }
        });
        box.addView(ok);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        box.addView(cancel);
        setContentView(box);
    }
}
