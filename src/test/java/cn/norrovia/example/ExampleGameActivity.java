/*
 * Stands for the game's own activity. It shows one TextView and, in each lifecycle and window
 * callback, runs the platform's handling first and then passes the same call and arguments to the
 * static NorroViaManager. The tests reach the SDK's views through this activity's window.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;

/**
 * The example game's activity (the sample config's main_activity): it shows a line of text and
 * forwards its lifecycle to NorroViaManager, as a game integrating the SDK does.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Example game");
        // The content view is set before the manager sees the activity, so the manager gets an
        // activity whose window content already exists.
        setContentView(textView);
        // The activity itself is passed in, so whatever the SDK shows for the game goes into this
        // window.
        NorroViaManager.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From here on, the manager gets each lifecycle call only after the platform's own
        // handling of that step has finished.
        NorroViaManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaManager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NorroViaManager.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorroViaManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are passed on unchanged, so the SDK can match
        // answers to requests it started itself.
        NorroViaManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The manager is notified after the platform's default back handling has already run.
        NorroViaManager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorroViaManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NorroViaManager.onNewIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager learns here that this activity's window is attached.
        NorroViaManager.onAttachedToWindow();
    }
}
