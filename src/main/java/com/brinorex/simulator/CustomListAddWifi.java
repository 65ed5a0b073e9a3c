/*
 * Turns a list of DescWifiAdd entries into ListView rows. getCount reports the list size, and
 * getView inflates a row for a position and fills in its name, status and icon. It also colours
 * the name when the entry's BSSID matches the network the device is connected to. The list object
 * is shared with the caller, which must call notifyDataSetChanged after changing it.
 */
package com.brinorex.simulator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAddWifi extends BaseAdapter {
	Context context;
	ArrayList<DescWifiAdd> desc;	
	/**
	 * Static, so each new adapter replaces it, and every instance inflates with the context of the
	 * most recently built adapter.
	 */
	private static LayoutInflater inflater = null;

	public CustomListAddWifi(MainActivity mainActivity, ArrayList<DescWifiAdd> des) {

	 context=mainActivity;
	 desc=des;
	 
	 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Returns the position itself, not the DescWifiAdd entry, so callers that need the entry read
	 * the list directly.
	 */
	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	
    public class Holder
    {
        TextView Name;
        TextView Status;
        ImageView img;
    }
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
				
		Holder holder=new Holder();
		View rowView;
		// A new row is inflated on every call and convertView is ignored; that is why the
		// ViewHolder lint check is suppressed.
		rowView = inflater.inflate(R.layout.custom_list_view_addwifi, null);		
		holder.Name=(TextView) rowView.findViewById(R.id.textView1);
		holder.Status=(TextView) rowView.findViewById(R.id.textView2);				
		holder.Name.setText(desc.get(pos).Name);
		holder.Status.setText(desc.get(pos).Status);		
		holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
		holder.img.setImageResource(desc.get(pos).resource);
		
		
		// Highlight the network the device is currently connected to
		WifiManager wifi=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);	
		// equals is called on the entry's BSSID, so a null BSSID from the connection info simply
		// leaves the default colour.
		if (desc.get(pos).BSSID.equals(wifi.getConnectionInfo().getBSSID())){
				holder.Name.setTextColor(Color.parseColor("#1cbde5"));
		}
		return rowView;
	}
	@Override
	public int getCount() {
		return desc.size();
	}
}
