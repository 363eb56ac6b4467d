/*
 * An activity that shows a menu of five buttons, each of which opens a different demo activity.
 * onCreate registers the activity itself as the click listener for every button, and onClick picks
 * the target screen from the clicked view's id.
 */
package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.akexorcist.bluetotohspp.library.R;

public class Main extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to contain all five button ids. Otherwise findViewById returns null and
        // the chained setOnClickListener call throws a NullPointerException.
        setContentView(R.layout.main);
        ((Button) findViewById(R.id.btnSimple)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnListener)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnAutoConnect)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnDeviceList)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnTerminal)).setOnClickListener(this);
    }

    @Override
    public void onClick(View src) {
        // Library resource ids are not constant, so an if-chain is used instead of a switch
        int id = src.getId();
        // Each branch returns after starting its activity, so one click launches at most one
        // screen. An id that matches no branch does nothing.
        if (id == R.id.btnSimple) {
            startActivity(new Intent(getApplicationContext(), SimpleActivity.class));
            return;
        }
        if (id == R.id.btnListener) {
            startActivity(new Intent(getApplicationContext(), ListenerActivity.class));
            return;
        }
        if (id == R.id.btnAutoConnect) {
            startActivity(new Intent(getApplicationContext(), AutoConnectActivity.class));
            return;
        }
        if (id == R.id.btnDeviceList) {
            startActivity(new Intent(getApplicationContext(), DeviceListActivity.class));
            return;
        }
        if (id == R.id.btnTerminal) {
            startActivity(new Intent(getApplicationContext(), TerminalActivity.class));
        }
    }
}
