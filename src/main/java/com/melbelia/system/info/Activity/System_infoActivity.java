/*
 * Wires five menu rows and the toolbar back icon to a single click handler that switches on the
 * clicked view's id. Rows start their detail screens from the application context. The back icon
 * goes through onBackPressed, so changing that method changes both ways out.
 */
package com.melbelia.system.info.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.ConstantMethod;

/**
 * Menu screen: each row opens one system detail activity, and both the back icon and the back key
 * finish it.
 */
public class System_infoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each field must match an id in activity_system_info; a missing id leaves it null, and
     * setOnClickListener in onCreate then throws.
     */
    RelativeLayout cpu_info, display_info, sensor_info, security_info, code_info;

    ImageView iv_back; // toolbar back icon

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);

        // On Lollipop and later this turns the navigation bar black; older devices keep their
        // default colour.
        ConstantMethod.BottomNavigationColor(System_infoActivity.this);

        cpu_info = findViewById(R.id.cpu_info);
        display_info = findViewById(R.id.display_info);
        sensor_info = findViewById(R.id.sensor_info);
        security_info = findViewById(R.id.security_info);
        code_info = findViewById(R.id.code_info);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        cpu_info.setOnClickListener(this);
        display_info.setOnClickListener(this);
        sensor_info.setOnClickListener(this);
        security_info.setOnClickListener(this);
        code_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A row added to the layout needs its id registered in onCreate and handled here, or its
        // clicks are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cpu_info:
                startActivity(new Intent(getApplicationContext(), CPUinfoActivity.class));
                break;
            case R.id.display_info:
                startActivity(new Intent(getApplicationContext(), Display_infoActivity.class));
                break;
            case R.id.sensor_info:
                startActivity(new Intent(getApplicationContext(), Sensor_infoActivity.class));
                break;
            case R.id.security_info:
                startActivity(new Intent(getApplicationContext(), Security_infoActivity.class));
                break;
            case R.id.code_info:
                startActivity(new Intent(getApplicationContext(), Code_infoActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish alone closes this screen and returns to the one below it in the task.
        finish();
    }
}
