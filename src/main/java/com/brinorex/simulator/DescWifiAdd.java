package com.brinorex.simulator;

/**
 * Stauts holds display text such as "Secured, Connected"; clicks test it for "Secured".
 */
public class DescWifiAdd {

	String Stauts;	
	String Name;
	int resource;
	String capabilities;
	String BSSID;
	
	public DescWifiAdd(String name2, String status, int img_id, String capabilities_status, String bssid_add) {
		Name=name2;
		Stauts=status;	
		resource=img_id;	
		capabilities=capabilities_status;
		BSSID=bssid_add;
		
	}	
}
