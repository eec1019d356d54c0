/*
 * Shows bundled HTML pages in a WebView, picking the page from a spinner whose entries come from
 * the licence_list string array. The Up arrow and the back button take the same path, and both end
 * the activity.
 */
package com.cytalor.tracker.view.myfbook.pro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class PrivacyPolicy extends AppCompatActivity {

    WebView webView;
    Spinner spinner;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onSupportNavigateUp calls this method, so the Up arrow ends the activity the same way
        // the back button does.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle("Privacy Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        spinner = (Spinner) findViewById(R.id.listLicence);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // JavaScript is turned on for whichever asset page is loaded below.
        webView.getSettings().setJavaScriptEnabled(true);



        // The spinner's entries follow the order of R.array.licence_list, so the positions tested
        // below refer to that order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.licence_list));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Android calls onItemSelected for the first selection once the spinner is laid out, so
        // the page for position 0 loads without any tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 loads circleview.html and every other position loads picasso.html.
                // With three entries, for example, positions 1 and 2 show the same page.
                if (position != 0) {
                    webView.loadUrl("file:///android_asset/picasso.html");
                } else {

                    webView.loadUrl("file:///android_asset/circleview.html");
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Returns true to report that the Up press was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
