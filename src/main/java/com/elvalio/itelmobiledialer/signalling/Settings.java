package com.elvalio.itelmobiledialer.signalling;

/**
 * Where the switch and its services are. The service addresses come from the switch's answer to a
 * successful registration; a port of 0 means the service is not offered.
 */
public final class Settings {
	public String switchIP = "203.0.113.10";
	public int switchPort = 5060;
	public String mobileTopUpServerIP = "";
	public int mobileTopUpServerPort = 0;
	public String moneyTransferIP = "";
	public int moneyTransferPort = 0;
	public boolean SMS = false;
}
