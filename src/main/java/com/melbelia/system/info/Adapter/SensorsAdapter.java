/*
 * Lists device sensors in a RecyclerView, showing only each Sensor's name from the list it is
 * given. Each row's main layout gets an empty click listener, which makes the row clickable but
 * gives a tap no action.
 */
package com.melbelia.system.info.Adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelia.system.info.R;

import java.util.List;

public class SensorsAdapter extends RecyclerView.Adapter<SensorsAdapter.SensorListHolder> {
    /**
     * Kept by reference; item count and binding read it directly, so changes to the list appear
     * only after the adapter is notified.
     */
    List<Sensor> sensors;
    Context context;

    public SensorsAdapter(List<Sensor> sensors, Context context) {
        this.sensors = sensors;
        this.context = context;
    }

    @NonNull
    @Override
    public SensorListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SensorListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sensor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SensorListHolder sensorListHolder, int position) {
        Sensor sensor = sensors.get(position);
        // Only the name is shown; no other Sensor property is displayed.
        sensorListHolder.txt_s_name.setText(sensor.getName());
    }

    @Override
    public int getItemCount() {
        return sensors.size();
    }

    public class SensorListHolder extends RecyclerView.ViewHolder {
        TextView txt_s_name;
        RelativeLayout rl_main;

        public SensorListHolder(View itemView) {
            super(itemView);
            txt_s_name = itemView.findViewById(R.id.txt_s_name);
            rl_main = itemView.findViewById(R.id.rl_main);
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
