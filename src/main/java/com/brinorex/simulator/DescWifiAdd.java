package com.brinorex.simulator;

/**
 * Status holds display text such as "Secured, Connected"; clicks test it for "Secured".
 */
public class DescWifiAdd {

	String Status;	
	String Name;
	int resource;
	String capabilities;
	String BSSID;
	
	public DescWifiAdd(String name, String status, int img_id, String capabilities_status, String bssid_add) {
		Name=name;
		Status=status;	
		resource=img_id;	
		capabilities=capabilities_status;
		BSSID=bssid_add;
		
	}	
}
