package com.pf.babytingrapidly.hardware.common.bluetooth.net;

/**
 * Implemented by the receiver. SocketEngine asks it for each packet's length, then hands it whole
 * packets or read errors.
 */
public interface IProtocolDataWrapper {

	/**
	 * @return 0 if invalid protocol header, otherwise valid protocol data length
	 * **/
	int getDatalen(byte[] buffer, int s);
	
	/**
	 * protocol data received
	 * @param data protocol data
	 * */
	void onReceiveData(byte[] data);
	
	/**
	 * get data from buffer based on parsed protocol length
	 * @param data byte array
	 * @param start start index of buffer
	 * @param len data length
	 * */
	void onReceiveData(byte[] data, int start, int len);
	
	/**
	 * some errors occurred
	 * */
	void onReceiveException(Exception e);
}
